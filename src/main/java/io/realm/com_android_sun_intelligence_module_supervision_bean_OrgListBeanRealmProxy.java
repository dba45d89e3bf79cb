/*
 * Maps an OrgListBean object onto one row of a Realm table. Each realmGet$/realmSet$ override
 * reads or writes a column of the row held in proxyState, using column indices cached in
 * OrgListBeanColumnInfo. The static helpers describe the expected schema, which has seven
 * properties, with orgId as an indexed, nullable string primary key and fbList as a list of links
 * to SubcontractBean rows. They also build managed objects from JSON, copy or update unmanaged
 * objects into a Realm, write rows directly through native table calls, and produce detached
 * unmanaged copies. SubcontractBean items are always handed to that class's proxy, which shares
 * the caller's cache map so each source object resolves to a single row.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.android.sun.intelligence.module.supervision.bean.OrgListBean;
import com.android.sun.intelligence.module.supervision.bean.SubcontractBean;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A subclass of OrgListBean that also implements its accessor interface. Every field access goes
 * to the backing row, not to Java fields, and works only after realm$injectObjectContext has set
 * columnInfo and proxyState.
 */
@SuppressWarnings("all")
public class com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxy extends com.android.sun.intelligence.module.supervision.bean.OrgListBean
    implements RealmObjectProxy, com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface {

    /**
     * Holds the column index of each persisted field, looked up by name in the "OrgListBean"
     * object schema. Every accessor reads these indices, so they must match the table the row
     * belongs to.
     */
    static final class OrgListBeanColumnInfo extends ColumnInfo {
        long orgIdIndex;
        long orgNameIndex;
        long entNameIndex;
        long entIdIndex;
        long simpleNameIndex;
        long fbListIndex;
        long categoryIndex;

        /**
         * super(7) reserves room for the seven columns. Each addColumnDetails call maps a Java
         * field name to its column name, which is identical here, and returns the column's index.
         */
        OrgListBeanColumnInfo(OsSchemaInfo schemaInfo) {
            super(7);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("OrgListBean");
            this.orgIdIndex = addColumnDetails("orgId", "orgId", objectSchemaInfo);
            this.orgNameIndex = addColumnDetails("orgName", "orgName", objectSchemaInfo);
            this.entNameIndex = addColumnDetails("entName", "entName", objectSchemaInfo);
            this.entIdIndex = addColumnDetails("entId", "entId", objectSchemaInfo);
            this.simpleNameIndex = addColumnDetails("simpleName", "simpleName", objectSchemaInfo);
            this.fbListIndex = addColumnDetails("fbList", "fbList", objectSchemaInfo);
            this.categoryIndex = addColumnDetails("category", "category", objectSchemaInfo);
        }

        /**
         * Builds a copy of another column info. The base constructor handles the mutable flag,
         * then copy(src, this) transfers the seven indices.
         */
        OrgListBeanColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Creates a duplicate through the copy constructor, passing on whether the duplicate may
         * be changed later.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new OrgListBeanColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to OrgListBeanColumnInfo, so passing column info of another
         * class throws ClassCastException. Every index field must be listed here; one left out
         * would stay at the default 0 in a copy and point at a different column.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final OrgListBeanColumnInfo src = (OrgListBeanColumnInfo) rawSrc;
            final OrgListBeanColumnInfo dst = (OrgListBeanColumnInfo) rawDst;
            dst.orgIdIndex = src.orgIdIndex;
            dst.orgNameIndex = src.orgNameIndex;
            dst.entNameIndex = src.entNameIndex;
            dst.entIdIndex = src.entIdIndex;
            dst.simpleNameIndex = src.simpleNameIndex;
            dst.fbListIndex = src.fbListIndex;
            dst.categoryIndex = src.categoryIndex;
        }
    }

    /**
     * Built once when the class loads, from createExpectedObjectSchemaInfo, and returned unchanged
     * by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both columnInfo and proxyState stay null until realm$injectObjectContext runs; every
     * accessor dereferences them.
     */
    private OrgListBeanColumnInfo columnInfo;
    private ProxyState<OrgListBean> proxyState;
    /**
     * Caches the RealmList wrapper built on first read of fbList, so later reads return the same
     * instance instead of wrapping the native list again.
     */
    private RealmList<SubcontractBean> fbListRealmList;

    /**
     * The constructor body dereferences proxyState, so proxyState must already have been set by
     * realm$injectObjectContext before this body runs. Marking construction finished switches the
     * setters from their construction path to their normal path.
     */
    com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the realm, row, column info, default-value flag and excluded field names from the
     * thread-local object context. Callers in this class fill that context with objectContext.set
     * just before constructing a proxy and clear it afterwards.
     */
    @Override
    public void realm$injectObjectContext() {
        // A second call returns at once, so a proxy that already has state keeps its original row
        // even if the thread-local context has since changed.
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (OrgListBeanColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<OrgListBean>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Checks that the Realm can still be used, then reads the orgId string from the row; a null
     * cell comes back as null.
     */
    @SuppressWarnings("cast")
    public String realmGet$orgId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.orgIdIndex);
    }

    /**
     * orgId is the primary key, so it can only be supplied while the object is being created. Any
     * later call fails.
     */
    public void realmSet$orgId(String value) {
        if (proxyState.isUnderConstruction()) {
            // the primary key is given when the object is created
            return;
        }
        // The validity check runs before the exception, so using a closed Realm reports that
        // problem instead of the primary key message.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'orgId' cannot be changed after object was created.");
    }

    /**
     * Same read pattern as the orgId getter, for the orgName column.
     */
    @SuppressWarnings("cast")
    public String realmGet$orgName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.orgNameIndex);
    }

    /**
     * Has two paths. While the object is being constructed, a value is written only when the
     * context accepts default values, through the table with a trailing true flag. After
     * construction, the value is written through the row. In both paths null becomes setNull,
     * because the column is not required.
     */
    public void realmSet$orgName(String value) {
        if (proxyState.isUnderConstruction()) {
            // When default values are rejected, as in copy, the value is dropped and the column
            // keeps whatever the row was created with.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orgNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.orgNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        // The normal path after construction; the value is written directly into the row after the
        // Realm validity check.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orgNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.orgNameIndex, value);
        }
    }

    /**
     * Reads the entName column; it follows the same pattern as the other string getters.
     */
    @SuppressWarnings("cast")
    public String realmGet$entName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.entNameIndex);
    }

    /**
     * Follows the same two-path pattern as realmSet$orgName, for the entName column.
     */
    public void realmSet$entName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.entNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.entNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.entNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.entNameIndex, value);
        }
    }

    /**
     * Reads the entId column, returning null for a null cell.
     */
    @SuppressWarnings("cast")
    public String realmGet$entId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.entIdIndex);
    }

    /**
     * Follows the same two-path pattern as realmSet$orgName, for the entId column.
     */
    public void realmSet$entId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.entIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.entIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.entIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.entIdIndex, value);
        }
    }

    /**
     * Reads the simpleName column, returning null for a null cell.
     */
    @SuppressWarnings("cast")
    public String realmGet$simpleName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.simpleNameIndex);
    }

    /**
     * Follows the same two-path pattern as realmSet$orgName, for the simpleName column.
     */
    public void realmSet$simpleName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.simpleNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.simpleNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.simpleNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.simpleNameIndex, value);
        }
    }

    /**
     * Returns a live RealmList over the row's link list, so adding or removing items changes the
     * stored links directly.
     */
    @SuppressWarnings("cast")
    public RealmList<SubcontractBean> realmGet$fbList() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (fbListRealmList != null) {
            return fbListRealmList;
        } else {
            // getModelList returns the native list of links to SubcontractBean rows stored in this
            // row's fbList column.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.fbListIndex);
            fbListRealmList = new RealmList<SubcontractBean>(SubcontractBean.class, osList, proxyState.getRealm$realm());
            return fbListRealmList;
        }
    }

    /**
     * Replaces the stored links with the items of value. During construction, unmanaged items are
     * first copied into the Realm. Unlike the string setters, the construction path does not
     * return early; it falls through to the link-writing code below.
     */
    public void realmSet$fbList(RealmList<SubcontractBean> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject puts "fbList" in the excluded fields when the JSON has
            // that key. That lets the JSON code fill the list itself, rather than writing default
            // links here first.
            if (proxyState.getExcludeFields$realm().contains("fbList")) {
                return;
            }
            // A managed list is used as it is. An unmanaged list is rebuilt so that every non-null
            // item is managed: already-managed or null items are kept, and the others are copied
            // with copyToRealm.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<SubcontractBean> original = value;
                value = new RealmList<SubcontractBean>();
                for (SubcontractBean item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // From this point on, every item must be a managed object, because its row index is read
        // through the RealmObjectProxy cast.
        proxyState.getRealm$realm().checkIfValid();
        OsList modelList = proxyState.getRow$realm().getModelList(columnInfo.fbListIndex);
        // With equal sizes, each position is overwritten with setRow. For example, 3 stored links
        // and 3 new items give setRow(0..2), with no removal or addition.
        if (value != null && value.size() == modelList.size()) {
            // For lists of equal size, assume that the list is unchanged
            int listCount = value.size();
            for (int i = 0; i < listCount; i++) {
                RealmModel linkedObject = value.get(i);
                // Each item is validated before its row index is taken, so an object that cannot
                // be linked from this row fails here instead of writing a bad link.
                proxyState.checkValidObject(linkedObject);
                modelList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // For lists of non-equal lengths, update all links individually
            modelList.removeAll();
            if (value == null) {
                return;
            }
            int listCount = value.size();
            for (int i = 0; i < listCount; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                modelList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Reads the category column, returning null for a null cell.
     */
    @SuppressWarnings("cast")
    public String realmGet$category() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.categoryIndex);
    }

    /**
     * Follows the same two-path pattern as realmSet$orgName, for the category column.
     */
    public void realmSet$category(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.categoryIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.categoryIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.categoryIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.categoryIndex, value);
        }
    }

    /**
     * Declares the schema this class expects for "OrgListBean": seven persisted properties and no
     * computed ones. orgId is the indexed, nullable primary key, the other strings are nullable,
     * and fbList is a link list whose target class is "SubcontractBean".
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("OrgListBean", 7, 0);
        builder.addPersistedProperty("orgId", RealmFieldType.STRING, Property.PRIMARY_KEY, Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("orgName", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("entName", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("entId", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("simpleName", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedLinkProperty("fbList", RealmFieldType.LIST, "SubcontractBean");
        builder.addPersistedProperty("category", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        return builder.build();
    }

    /**
     * Returns the schema built once at class load.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves the column indices for this class from the given schema; the schema must contain an
     * "OrgListBean" object schema.
     */
    public static OrgListBeanColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new OrgListBeanColumnInfo(schemaInfo);
    }

    /**
     * The internal class name, which matches the object schema name used throughout this file.
     */
    public static String getSimpleClassName() {
        return "OrgListBean";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "OrgListBean";
    }

    /**
     * Builds or updates a managed OrgListBean from a JSONObject. With update set, an existing row
     * whose orgId matches is reused. Otherwise a new row is created, which requires the "orgId"
     * key. After that, only the keys present in the JSON are written, so missing keys keep the
     * existing values on update, or the defaults on create.
     */
    @SuppressWarnings("cast")
    public static OrgListBean createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(1);
        com.android.sun.intelligence.module.supervision.bean.OrgListBean obj = null;
        if (update) {
            Table table = realm.getTable(com.android.sun.intelligence.module.supervision.bean.OrgListBean.class);
            OrgListBeanColumnInfo columnInfo = (OrgListBeanColumnInfo) realm.getSchema().getColumnInfo(com.android.sun.intelligence.module.supervision.bean.OrgListBean.class);
            long pkColumnIndex = columnInfo.orgIdIndex;
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is true both for a JSON null and for a missing key, so with update
            // set and no "orgId" key, the row searched for is the one with a null key.
            if (json.isNull("orgId")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("orgId"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The proxy for the found row is built with default values rejected and no
                    // excluded fields. The finally block clears the context so a later
                    // construction on this thread cannot pick up this row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.android.sun.intelligence.module.supervision.bean.OrgListBean.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // "fbList" is excluded so that default values from the bean do not fill the new row's
            // list. The JSON array, when not null, is written below; a JSON null clears the list
            // through realmSet$fbList(null).
            if (json.has("fbList")) {
                excludeFields.add("fbList");
            }
            // The key must be present even when its value is null. A null value creates the row
            // with a null primary key, and a missing key throws IllegalArgumentException.
            if (json.has("orgId")) {
                if (json.isNull("orgId")) {
                    obj = (io.realm.com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxy) realm.createObjectInternal(com.android.sun.intelligence.module.supervision.bean.OrgListBean.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxy) realm.createObjectInternal(com.android.sun.intelligence.module.supervision.bean.OrgListBean.class, json.getString("orgId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'orgId'.");
            }
        }
        // An explicit JSON null clears the column, while an absent key leaves it untouched; the
        // same rule holds for each string field below.
        if (json.has("orgName")) {
            if (json.isNull("orgName")) {
                ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface) obj).realmSet$orgName(null);
            } else {
                ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface) obj).realmSet$orgName((String) json.getString("orgName"));
            }
        }
        if (json.has("entName")) {
            if (json.isNull("entName")) {
                ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface) obj).realmSet$entName(null);
            } else {
                ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface) obj).realmSet$entName((String) json.getString("entName"));
            }
        }
        if (json.has("entId")) {
            if (json.isNull("entId")) {
                ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface) obj).realmSet$entId(null);
            } else {
                ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface) obj).realmSet$entId((String) json.getString("entId"));
            }
        }
        if (json.has("simpleName")) {
            if (json.isNull("simpleName")) {
                ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface) obj).realmSet$simpleName(null);
            } else {
                ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface) obj).realmSet$simpleName((String) json.getString("simpleName"));
            }
        }
        // A JSON null clears the links. An array replaces them: the list is cleared, then each
        // element is created or updated through SubcontractBean's JSON helper with the same update
        // flag and appended in order, so a 2-element array always ends as exactly 2 links.
        if (json.has("fbList")) {
            if (json.isNull("fbList")) {
                ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface) obj).realmSet$fbList(null);
            } else {
                ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface) obj).realmGet$fbList().clear();
                JSONArray array = json.getJSONArray("fbList");
                for (int i = 0; i < array.length(); i++) {
                    com.android.sun.intelligence.module.supervision.bean.SubcontractBean item = com_android_sun_intelligence_module_supervision_bean_SubcontractBeanRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface) obj).realmGet$fbList().add(item);
                }
            }
        }
        if (json.has("category")) {
            if (json.isNull("category")) {
                ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface) obj).realmSet$category(null);
            } else {
                ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface) obj).realmSet$category((String) json.getString("category"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a new unmanaged OrgListBean, then copies it into
     * the Realm. Unlike the JSONObject path, this never looks up or updates an existing row.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("cast")
    public static OrgListBean createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // This is a plain OrgListBean, not a proxy, so the setters called on objProxy are the
        // bean's own and do not touch any row.
        OrgListBean obj = new OrgListBean();
        final com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface objProxy = (com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface) obj;
        reader.beginObject();
        // Records whether the key was seen at all; a JSON null for orgId still counts as present.
        boolean hasOrgId = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("orgId")) {
                // A NULL token must be consumed with skipValue, or the reader would stay on it and
                // the next nextName call would fail.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$orgId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$orgId(null);
                }
                hasOrgId = true;
            } else if (name.equals("orgName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$orgName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$orgName(null);
                }
            } else if (name.equals("entName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$entName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$entName(null);
                }
            } else if (name.equals("entId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$entId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$entId(null);
                }
            } else if (name.equals("simpleName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$simpleName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$simpleName(null);
                }
            } else if (name.equals("fbList")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$fbList(null);
                } else {
                    // A fresh unmanaged list is set first, then filled with items read by
                    // SubcontractBean's stream helper until the array ends.
                    objProxy.realmSet$fbList(new RealmList<SubcontractBean>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        SubcontractBean item = com_android_sun_intelligence_module_supervision_bean_SubcontractBeanRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$fbList().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("category")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$category((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$category(null);
                }
            } else {
                // Unknown names are skipped together with their whole value, nested objects
                // included, so they do not break parsing of the fields that follow.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The check runs only after the whole object has been read, so a missing key fails after
        // the stream has already moved past this object.
        if (!hasOrgId) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'orgId'.");
        }
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed OrgListBean for the given object. An object already managed by a Realm at
     * the same path is returned unchanged. Otherwise, with update set, the row with the same orgId
     * is updated if it exists, and in every other case a new row is created by copy.
     */
    public static OrgListBean copyOrUpdate(Realm realm, OrgListBean object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm realm$realm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // Objects from a Realm opened on another thread are rejected before any path
                // comparison.
                if (realm$realm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (realm$realm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to the proxy made for it during the current operation.
        // An object reached twice, including through a cycle, therefore resolves to the same row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (OrgListBean) cachedRealmObject;
        } else {
            com.android.sun.intelligence.module.supervision.bean.OrgListBean realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(com.android.sun.intelligence.module.supervision.bean.OrgListBean.class);
                OrgListBeanColumnInfo columnInfo = (OrgListBeanColumnInfo) realm.getSchema().getColumnInfo(OrgListBean.class);
                long pkColumnIndex = columnInfo.orgIdIndex;
                String value = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface) object).realmGet$orgId();
                long rowIndex = Table.NO_MATCH;
                if (value == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, value);
                }
                if (rowIndex == Table.NO_MATCH) {
                    // No row has this key, so the object is copied as new; update is still passed
                    // to copy so that nested SubcontractBean items can be updated.
                    canUpdate = false;
                } else {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(OrgListBean.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxy();
                        // The existing-row proxy is cached before update runs, so references back
                        // to this source object during the list copy reuse it.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            // Ends with update when a matching row was found, otherwise with copy.
            return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row keyed by the source orgId, then copies the other fields onto it through
     * the proxy setters. Nested items come from the cache or from SubcontractBean's copyOrUpdate
     * with the same update flag.
     */
    public static OrgListBean copy(Realm realm, OrgListBean newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (OrgListBean) cachedRealmObject;
        } else {
            // rejecting default values to avoid creating unexpected objects from RealmModel/RealmList fields.
            OrgListBean realmObject = realm.createObjectInternal(com.android.sun.intelligence.module.supervision.bean.OrgListBean.class, ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface) newObject).realmGet$orgId(), false, Collections.<String>emptyList());
            // The new proxy is cached before any field is copied, so a nested item that refers
            // back to this source finds it instead of creating a second row.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface realmObjectSource = (com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface) newObject;
            com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface realmObjectCopy = (com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface) realmObject;
            realmObjectCopy.realmSet$orgName(realmObjectSource.realmGet$orgName());
            realmObjectCopy.realmSet$entName(realmObjectSource.realmGet$entName());
            realmObjectCopy.realmSet$entId(realmObjectSource.realmGet$entId());
            realmObjectCopy.realmSet$simpleName(realmObjectSource.realmGet$simpleName());

            // A null source list leaves the new row's list untouched. Otherwise the list is
            // cleared and refilled in source order.
            RealmList<com.android.sun.intelligence.module.supervision.bean.SubcontractBean> fbListList = realmObjectSource.realmGet$fbList();
            if (fbListList != null) {
                RealmList<com.android.sun.intelligence.module.supervision.bean.SubcontractBean> fbListRealmList = realmObjectCopy.realmGet$fbList();
                fbListRealmList.clear();
                for (int i = 0; i < fbListList.size(); i++) {
                    com.android.sun.intelligence.module.supervision.bean.SubcontractBean fbListItem = fbListList.get(i);
                    com.android.sun.intelligence.module.supervision.bean.SubcontractBean cachefbList = (com.android.sun.intelligence.module.supervision.bean.SubcontractBean) cache.get(fbListItem);
                    if (cachefbList != null) {
                        fbListRealmList.add(cachefbList);
                    } else {
                        fbListRealmList.add(com_android_sun_intelligence_module_supervision_bean_SubcontractBeanRealmProxy.copyOrUpdate(realm, fbListItem, update, cache));
                    }
                }
            }

            // category is copied after the list, matching the column order used in the rest of
            // this file.
            realmObjectCopy.realmSet$category(realmObjectSource.realmGet$category());
            return realmObject;
        }
    }

    /**
     * Writes the object to a new row through native table calls, without building proxy objects,
     * and returns the row index. An object already managed by a Realm at the same path returns its
     * own row index and writes nothing.
     */
    public static long insert(Realm realm, OrgListBean object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(com.android.sun.intelligence.module.supervision.bean.OrgListBean.class);
        long tableNativePtr = table.getNativePtr();
        OrgListBeanColumnInfo columnInfo = (OrgListBeanColumnInfo) realm.getSchema().getColumnInfo(OrgListBean.class);
        long pkColumnIndex = columnInfo.orgIdIndex;
        String primaryKeyValue = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface)object).realmGet$orgId();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // A plain insert never overwrites. If a row with the same key exists, the duplicate-key
        // exception is thrown; otherwise a row is created carrying the key.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row index is cached before the links are written, so a nested item that leads back
        // to this object gets this row instead of a second insert.
        cache.put(object, rowIndex);
        // Only non-null strings are written. A null field leaves the new row's column as created,
        // with no setNull call.
        String realmGet$orgName = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface)object).realmGet$orgName();
        if (realmGet$orgName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orgNameIndex, rowIndex, realmGet$orgName, false);
        }
        String realmGet$entName = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface)object).realmGet$entName();
        if (realmGet$entName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.entNameIndex, rowIndex, realmGet$entName, false);
        }
        String realmGet$entId = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface)object).realmGet$entId();
        if (realmGet$entId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.entIdIndex, rowIndex, realmGet$entId, false);
        }
        String realmGet$simpleName = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface)object).realmGet$simpleName();
        if (realmGet$simpleName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.simpleNameIndex, rowIndex, realmGet$simpleName, false);
        }

        // Each item's row index comes from the cache, or from SubcontractBean's insert on first
        // sight. For a list [a, b, a], a and b are each inserted once and the stored list holds
        // three links, two of them to a's row.
        RealmList<com.android.sun.intelligence.module.supervision.bean.SubcontractBean> fbListList = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface) object).realmGet$fbList();
        if (fbListList != null) {
            OsList fbListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.fbListIndex);
            for (com.android.sun.intelligence.module.supervision.bean.SubcontractBean fbListItem : fbListList) {
                Long cacheItemIndexfbList = cache.get(fbListItem);
                if (cacheItemIndexfbList == null) {
                    cacheItemIndexfbList = com_android_sun_intelligence_module_supervision_bean_SubcontractBeanRealmProxy.insert(realm, fbListItem, cache);
                }
                fbListOsList.addRow(cacheItemIndexfbList);
            }
        }

        String realmGet$category = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface)object).realmGet$category();
        if (realmGet$category != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.categoryIndex, rowIndex, realmGet$category, false);
        }
        return rowIndex;
    }

    /**
     * Inserts many objects with the same rules as the single-object insert. The table, native
     * pointer and column info are looked up once for the whole loop.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.android.sun.intelligence.module.supervision.bean.OrgListBean.class);
        long tableNativePtr = table.getNativePtr();
        OrgListBeanColumnInfo columnInfo = (OrgListBeanColumnInfo) realm.getSchema().getColumnInfo(OrgListBean.class);
        long pkColumnIndex = columnInfo.orgIdIndex;
        OrgListBean object = null;
        while (objects.hasNext()) {
            object = (OrgListBean) objects.next();
            // Objects already in the cache are skipped, for example those inserted earlier as
            // nested items, so none is written twice in one call.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                    // A managed object of this Realm only has its row index recorded; nothing is
                    // written for it.
                    if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                // From here on the steps match the single-object insert: duplicate keys throw,
                // only non-null strings are written, and list items are inserted or taken from the
                // cache.
                String primaryKeyValue = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface)object).realmGet$orgId();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$orgName = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface)object).realmGet$orgName();
                if (realmGet$orgName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orgNameIndex, rowIndex, realmGet$orgName, false);
                }
                String realmGet$entName = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface)object).realmGet$entName();
                if (realmGet$entName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.entNameIndex, rowIndex, realmGet$entName, false);
                }
                String realmGet$entId = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface)object).realmGet$entId();
                if (realmGet$entId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.entIdIndex, rowIndex, realmGet$entId, false);
                }
                String realmGet$simpleName = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface)object).realmGet$simpleName();
                if (realmGet$simpleName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.simpleNameIndex, rowIndex, realmGet$simpleName, false);
                }

                RealmList<com.android.sun.intelligence.module.supervision.bean.SubcontractBean> fbListList = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface) object).realmGet$fbList();
                if (fbListList != null) {
                    OsList fbListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.fbListIndex);
                    for (com.android.sun.intelligence.module.supervision.bean.SubcontractBean fbListItem : fbListList) {
                        Long cacheItemIndexfbList = cache.get(fbListItem);
                        if (cacheItemIndexfbList == null) {
                            cacheItemIndexfbList = com_android_sun_intelligence_module_supervision_bean_SubcontractBeanRealmProxy.insert(realm, fbListItem, cache);
                        }
                        fbListOsList.addRow(cacheItemIndexfbList);
                    }
                }

                String realmGet$category = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface)object).realmGet$category();
                if (realmGet$category != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.categoryIndex, rowIndex, realmGet$category, false);
                }
            }
        }
    }

    /**
     * Like insert, but an existing row with the same key is reused instead of throwing. Every
     * field is written, and nulls are written as setNull, so stale values from an earlier version
     * of the row are cleared.
     */
    public static long insertOrUpdate(Realm realm, OrgListBean object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(com.android.sun.intelligence.module.supervision.bean.OrgListBean.class);
        long tableNativePtr = table.getNativePtr();
        OrgListBeanColumnInfo columnInfo = (OrgListBeanColumnInfo) realm.getSchema().getColumnInfo(OrgListBean.class);
        long pkColumnIndex = columnInfo.orgIdIndex;
        String primaryKeyValue = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface)object).realmGet$orgId();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // A missing row is created, while an existing one is simply overwritten below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$orgName = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface)object).realmGet$orgName();
        if (realmGet$orgName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orgNameIndex, rowIndex, realmGet$orgName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orgNameIndex, rowIndex, false);
        }
        String realmGet$entName = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface)object).realmGet$entName();
        if (realmGet$entName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.entNameIndex, rowIndex, realmGet$entName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.entNameIndex, rowIndex, false);
        }
        String realmGet$entId = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface)object).realmGet$entId();
        if (realmGet$entId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.entIdIndex, rowIndex, realmGet$entId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.entIdIndex, rowIndex, false);
        }
        String realmGet$simpleName = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface)object).realmGet$simpleName();
        if (realmGet$simpleName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.simpleNameIndex, rowIndex, realmGet$simpleName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.simpleNameIndex, rowIndex, false);
        }

        // The native list is opened even when the source list is null, so that a null source can
        // clear the stored links in the unequal-size branch.
        OsList fbListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.fbListIndex);
        RealmList<com.android.sun.intelligence.module.supervision.bean.SubcontractBean> fbListList = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface) object).realmGet$fbList();
        // A null source never takes the equal-size branch. For example, 2 stored links and 3 new
        // items give removeAll followed by 3 addRow calls, and nested items are written with
        // insertOrUpdate.
        if (fbListList != null && fbListList.size() == fbListOsList.size()) {
            // For lists of equal size, assume that the list is unchanged
            int objects = fbListList.size();
            for (int i = 0; i < objects; i++) {
                com.android.sun.intelligence.module.supervision.bean.SubcontractBean fbListItem = fbListList.get(i);
                Long cacheItemIndexfbList = cache.get(fbListItem);
                if (cacheItemIndexfbList == null) {
                    cacheItemIndexfbList = com_android_sun_intelligence_module_supervision_bean_SubcontractBeanRealmProxy.insertOrUpdate(realm, fbListItem, cache);
                }
                fbListOsList.setRow(i, cacheItemIndexfbList);
            }
        } else {
            // For lists of non-equal lengths, update all links individually
            fbListOsList.removeAll();
            if (fbListList != null) {
                for (com.android.sun.intelligence.module.supervision.bean.SubcontractBean fbListItem : fbListList) {
                    Long cacheItemIndexfbList = cache.get(fbListItem);
                    if (cacheItemIndexfbList == null) {
                        cacheItemIndexfbList = com_android_sun_intelligence_module_supervision_bean_SubcontractBeanRealmProxy.insertOrUpdate(realm, fbListItem, cache);
                    }
                    fbListOsList.addRow(cacheItemIndexfbList);
                }
            }
        }

        // category is written last, with the same null handling as the other string columns.
        String realmGet$category = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface)object).realmGet$category();
        if (realmGet$category != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.categoryIndex, rowIndex, realmGet$category, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.categoryIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Applies insertOrUpdate to each object, sharing one table lookup and skipping objects already
     * in the cache or already managed by this Realm.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.android.sun.intelligence.module.supervision.bean.OrgListBean.class);
        long tableNativePtr = table.getNativePtr();
        OrgListBeanColumnInfo columnInfo = (OrgListBeanColumnInfo) realm.getSchema().getColumnInfo(OrgListBean.class);
        long pkColumnIndex = columnInfo.orgIdIndex;
        OrgListBean object = null;
        while (objects.hasNext()) {
            object = (OrgListBean) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                    if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                // The per-object steps match the single-object insertOrUpdate: the row is found or
                // created, every string is written including nulls, and the link list is
                // rewritten.
                String primaryKeyValue = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface)object).realmGet$orgId();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$orgName = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface)object).realmGet$orgName();
                if (realmGet$orgName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orgNameIndex, rowIndex, realmGet$orgName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orgNameIndex, rowIndex, false);
                }
                String realmGet$entName = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface)object).realmGet$entName();
                if (realmGet$entName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.entNameIndex, rowIndex, realmGet$entName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.entNameIndex, rowIndex, false);
                }
                String realmGet$entId = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface)object).realmGet$entId();
                if (realmGet$entId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.entIdIndex, rowIndex, realmGet$entId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.entIdIndex, rowIndex, false);
                }
                String realmGet$simpleName = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface)object).realmGet$simpleName();
                if (realmGet$simpleName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.simpleNameIndex, rowIndex, realmGet$simpleName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.simpleNameIndex, rowIndex, false);
                }

                // Same list rule as the single-object version: equal sizes overwrite positions in
                // place, and other cases clear the list and re-add.
                OsList fbListOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.fbListIndex);
                RealmList<com.android.sun.intelligence.module.supervision.bean.SubcontractBean> fbListList = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface) object).realmGet$fbList();
                if (fbListList != null && fbListList.size() == fbListOsList.size()) {
                    // For lists of equal size, assume that the list is unchanged
                    int listCount = fbListList.size();
                    for (int i = 0; i < listCount; i++) {
                        com.android.sun.intelligence.module.supervision.bean.SubcontractBean fbListItem = fbListList.get(i);
                        Long cacheItemIndexfbList = cache.get(fbListItem);
                        if (cacheItemIndexfbList == null) {
                            cacheItemIndexfbList = com_android_sun_intelligence_module_supervision_bean_SubcontractBeanRealmProxy.insertOrUpdate(realm, fbListItem, cache);
                        }
                        fbListOsList.setRow(i, cacheItemIndexfbList);
                    }
                } else {
                    // For lists of non-equal lengths, update all links individually
                    fbListOsList.removeAll();
                    if (fbListList != null) {
                        for (com.android.sun.intelligence.module.supervision.bean.SubcontractBean fbListItem : fbListList) {
                            Long cacheItemIndexfbList = cache.get(fbListItem);
                            if (cacheItemIndexfbList == null) {
                                cacheItemIndexfbList = com_android_sun_intelligence_module_supervision_bean_SubcontractBeanRealmProxy.insertOrUpdate(realm, fbListItem, cache);
                            }
                            fbListOsList.addRow(cacheItemIndexfbList);
                        }
                    }
                }

                String realmGet$category = ((com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface)object).realmGet$category();
                if (realmGet$category != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.categoryIndex, rowIndex, realmGet$category, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.categoryIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, following fbList links down to maxDepth.
     * Returns null when realmObject is null or currentDepth is past maxDepth. The cache is keyed
     * by the managed object and records the shallowest depth at which each copy was filled.
     */
    public static OrgListBean createDetachedCopy(OrgListBean realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        OrgListBean unmanagedObject;
        // First visit: the new copy is cached with its depth before its fields are filled, so a
        // cycle back to this object returns the same copy.
        if (cachedObject == null) {
            unmanagedObject = new OrgListBean();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Already copied at this depth or a shallower one, so the existing copy is
                // returned without refilling it.
                return (OrgListBean)cachedObject.object;
            }
            // Reached at a shallower depth than before, so the same copy is refilled and can now
            // hold deeper links. With maxDepth 1, an object first reached at depth 1 got a null
            // fbList; if it is reached again at depth 0, it is refilled with its list.
            unmanagedObject = (OrgListBean)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface unmanagedCopy = (com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface) unmanagedObject;
        com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface realmSource = (com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface) realmObject;
        // orgId can be set here because the target is a plain OrgListBean; only the proxy's setter
        // rejects key changes.
        unmanagedCopy.realmSet$orgId(realmSource.realmGet$orgId());
        unmanagedCopy.realmSet$orgName(realmSource.realmGet$orgName());
        unmanagedCopy.realmSet$entName(realmSource.realmGet$entName());
        unmanagedCopy.realmSet$entId(realmSource.realmGet$entId());
        unmanagedCopy.realmSet$simpleName(realmSource.realmGet$simpleName());

        // Deep copy of fbList
        if (currentDepth == maxDepth) {
            // At the depth limit, the copy gets a null list rather than an empty one.
            unmanagedCopy.realmSet$fbList(null);
        } else {
            RealmList<com.android.sun.intelligence.module.supervision.bean.SubcontractBean> managedfbListList = realmSource.realmGet$fbList();
            RealmList<com.android.sun.intelligence.module.supervision.bean.SubcontractBean> unmanagedfbListList = new RealmList<com.android.sun.intelligence.module.supervision.bean.SubcontractBean>();
            // The empty list is attached before it is filled, so the copy already holds it while
            // nested items are being copied.
            unmanagedCopy.realmSet$fbList(unmanagedfbListList);
            // Items are copied one level deeper. Any item beyond maxDepth comes back as null and
            // is still added at its position.
            int nextDepth = currentDepth + 1;
            int size = managedfbListList.size();
            for (int i = 0; i < size; i++) {
                com.android.sun.intelligence.module.supervision.bean.SubcontractBean item = com_android_sun_intelligence_module_supervision_bean_SubcontractBeanRealmProxy.createDetachedCopy(managedfbListList.get(i), nextDepth, maxDepth, cache);
                unmanagedfbListList.add(item);
            }
        }

        unmanagedCopy.realmSet$category(realmSource.realmGet$category());
        return unmanagedObject;
    }

    /**
     * Overwrites every non-key field of the managed realmObject with the values of newObject and
     * returns realmObject; orgId is never touched. Nested items come from the cache or from
     * SubcontractBean's copyOrUpdate with update forced to true.
     */
    static com.android.sun.intelligence.module.supervision.bean.OrgListBean update(Realm realm, com.android.sun.intelligence.module.supervision.bean.OrgListBean realmObject, com.android.sun.intelligence.module.supervision.bean.OrgListBean newObject, Map<RealmModel, RealmObjectProxy> cache) {
        com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface realmObjectTarget = (com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface) realmObject;
        com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface realmObjectSource = (com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$orgName(realmObjectSource.realmGet$orgName());
        realmObjectTarget.realmSet$entName(realmObjectSource.realmGet$entName());
        realmObjectTarget.realmSet$entId(realmObjectSource.realmGet$entId());
        realmObjectTarget.realmSet$simpleName(realmObjectSource.realmGet$simpleName());
        RealmList<com.android.sun.intelligence.module.supervision.bean.SubcontractBean> fbListList = realmObjectSource.realmGet$fbList();
        RealmList<com.android.sun.intelligence.module.supervision.bean.SubcontractBean> fbListRealmList = realmObjectTarget.realmGet$fbList();
        // Equal sizes replace positions in place with set(i). Otherwise the list is cleared and,
        // unless the source list is null, refilled in order, so a null source leaves the list
        // empty.
        if (fbListList != null && fbListList.size() == fbListRealmList.size()) {
            // For lists of equal size, assume that the list is unchanged
            int objects = fbListList.size();
            for (int i = 0; i < objects; i++) {
                com.android.sun.intelligence.module.supervision.bean.SubcontractBean fbListItem = fbListList.get(i);
                com.android.sun.intelligence.module.supervision.bean.SubcontractBean cachefbList = (com.android.sun.intelligence.module.supervision.bean.SubcontractBean) cache.get(fbListItem);
                if (cachefbList != null) {
                    fbListRealmList.set(i, cachefbList);
                } else {
                    fbListRealmList.set(i, com_android_sun_intelligence_module_supervision_bean_SubcontractBeanRealmProxy.copyOrUpdate(realm, fbListItem, true, cache));
                }
            }
        } else {
            // For lists of non-equal lengths, update all links individually
            fbListRealmList.clear();
            if (fbListList != null) {
                for (int i = 0; i < fbListList.size(); i++) {
                    com.android.sun.intelligence.module.supervision.bean.SubcontractBean fbListItem = fbListList.get(i);
                    com.android.sun.intelligence.module.supervision.bean.SubcontractBean cachefbList = (com.android.sun.intelligence.module.supervision.bean.SubcontractBean) cache.get(fbListItem);
                    if (cachefbList != null) {
                        fbListRealmList.add(cachefbList);
                    } else {
                        fbListRealmList.add(com_android_sun_intelligence_module_supervision_bean_SubcontractBeanRealmProxy.copyOrUpdate(realm, fbListItem, true, cache));
                    }
                }
            }
        }
        realmObjectTarget.realmSet$category(realmObjectSource.realmGet$category());
        return realmObject;
    }

    /**
     * A detached or deleted object prints "Invalid object". Otherwise each string prints as its
     * value or "null", and fbList prints only its size. For example, orgId "A1" with two links
     * gives "OrgListBean = proxy[{orgId:A1},...,{fbList:RealmList<SubcontractBean>[2]},...]".
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("OrgListBean = proxy[");
        stringBuilder.append("{orgId:");
        stringBuilder.append(realmGet$orgId() != null ? realmGet$orgId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orgName:");
        stringBuilder.append(realmGet$orgName() != null ? realmGet$orgName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{entName:");
        stringBuilder.append(realmGet$entName() != null ? realmGet$entName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{entId:");
        stringBuilder.append(realmGet$entId() != null ? realmGet$entId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{simpleName:");
        stringBuilder.append(realmGet$simpleName() != null ? realmGet$simpleName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fbList:");
        stringBuilder.append("RealmList<SubcontractBean>[").append(realmGet$fbList().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{category:");
        stringBuilder.append(realmGet$category() != null ? realmGet$category() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns null if the proxy's context has not been injected yet.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes on identity, not on field values: the Realm path, the table name and the row index.
     * Two proxies for the same row therefore hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int; for row 5 the high half is zero, so this term
        // adds 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they have the same class, the same Realm path, the same table
     * name and the same row index, even if they are distinct instances. This matches the inputs
     * used by hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass must match exactly, so a plain OrgListBean is never equal to a proxy, even if
        // it holds the same data.
        if (o == null || getClass() != o.getClass()) return false;

        com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxy aOrgListBean = (com_android_sun_intelligence_module_supervision_bean_OrgListBeanRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aOrgListBean.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aOrgListBean.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aOrgListBean.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
