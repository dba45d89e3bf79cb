/*
 * Maps the DailyCountBean model onto a table of seven nullable string columns whose primary key is
 * orgId. DailyCountBeanColumnInfo resolves each column's index from the schema once, and every
 * proxy reads and writes its own row through those indices and a ProxyState filled from
 * BaseRealm's shared object context. Static helpers bring data in from a JSONObject, from a
 * JsonReader stream, by copying an unmanaged bean, or by writing straight to the native table in
 * insert and insertOrUpdate. createDetachedCopy moves data back out into a plain bean. Callers
 * must fill the object context before constructing a proxy and clear it afterwards, and orgId
 * cannot change once the row exists.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.android.sun.intelligence.module.diary.bean.DailyCountBean;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of DailyCountBean that overrides every realmGet$/realmSet$ accessor so that field
 * access goes to the bound table row instead of Java fields. Instances are meaningful only after
 * realm$injectObjectContext has bound proxyState and columnInfo. Identity in equals and hashCode
 * is the realm path, table name and row index, not the field values.
 */
public class com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxy extends DailyCountBean
    implements RealmObjectProxy, com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface {

    /**
     * Holds the column index for each of the seven persisted fields. Every accessor and every
     * static insert path reads its column position from here rather than assuming a fixed order,
     * so the indices must come from the same schema as the table being written.
     */
    static final class DailyCountBeanColumnInfo extends ColumnInfo {
        /**
         * Each long below is the index that addColumnDetails returned for the column of the
         * matching name; they are set only by the constructors or by copy(src, dst).
         */
        long orgIdIndex;
        long PROJECT_ALLIndex;
        long PROJECT_UNPASSEDIndex;
        long PROJECT_MYVIEWIndex;
        long PROJECT_VIEWEDIndex;
        long PROJECT_UNSUBMITIndex;
        long PROJECT_UNVIEWEDIndex;

        /**
         * Looks up the "DailyCountBean" object schema and records each column by name. The Java
         * name and the stored column name are passed as the same string, so a column renamed in
         * storage would not be found here.
         */
        DailyCountBeanColumnInfo(OsSchemaInfo schemaInfo) {
            // The 7 is the number of columns registered below; it must match the addColumnDetails
            // calls and the seven properties declared in createExpectedObjectSchemaInfo.
            super(7);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("DailyCountBean");
            this.orgIdIndex = addColumnDetails("orgId", "orgId", objectSchemaInfo);
            this.PROJECT_ALLIndex = addColumnDetails("PROJECT_ALL", "PROJECT_ALL", objectSchemaInfo);
            this.PROJECT_UNPASSEDIndex = addColumnDetails("PROJECT_UNPASSED", "PROJECT_UNPASSED", objectSchemaInfo);
            this.PROJECT_MYVIEWIndex = addColumnDetails("PROJECT_MYVIEW", "PROJECT_MYVIEW", objectSchemaInfo);
            this.PROJECT_VIEWEDIndex = addColumnDetails("PROJECT_VIEWED", "PROJECT_VIEWED", objectSchemaInfo);
            this.PROJECT_UNSUBMITIndex = addColumnDetails("PROJECT_UNSUBMIT", "PROJECT_UNSUBMIT", objectSchemaInfo);
            this.PROJECT_UNVIEWEDIndex = addColumnDetails("PROJECT_UNVIEWED", "PROJECT_UNVIEWED", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean). After the base class copies its own state,
         * copy(src, this) carries over the seven indices, so the new instance matches src column
         * for column.
         */
        DailyCountBeanColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Lets the base class produce a mutable or immutable duplicate without knowing the
         * concrete type. It delegates to the copy constructor above.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new DailyCountBeanColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to DailyCountBeanColumnInfo, so passing any other ColumnInfo
         * subtype throws ClassCastException. All seven fields must be listed here, or a copied
         * instance would keep a zero index for a missing one.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final DailyCountBeanColumnInfo src = (DailyCountBeanColumnInfo) rawSrc;
            final DailyCountBeanColumnInfo dst = (DailyCountBeanColumnInfo) rawDst;
            dst.orgIdIndex = src.orgIdIndex;
            dst.PROJECT_ALLIndex = src.PROJECT_ALLIndex;
            dst.PROJECT_UNPASSEDIndex = src.PROJECT_UNPASSEDIndex;
            dst.PROJECT_MYVIEWIndex = src.PROJECT_MYVIEWIndex;
            dst.PROJECT_VIEWEDIndex = src.PROJECT_VIEWEDIndex;
            dst.PROJECT_UNSUBMITIndex = src.PROJECT_UNSUBMITIndex;
            dst.PROJECT_UNVIEWEDIndex = src.PROJECT_UNVIEWEDIndex;
        }
    }

    /**
     * Built once when the class loads and then shared. getExpectedObjectSchemaInfo hands out this
     * single instance instead of rebuilding it on each call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only by realm$injectObjectContext from the object context. Every accessor dereferences
     * it, so a proxy that was never injected fails with a NullPointerException on first field
     * access.
     */
    private DailyCountBeanColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs. After that it carries the realm, the row, the
     * accept-default flag and the excluded fields for this proxy.
     */
    private ProxyState<DailyCountBean> proxyState;

    /**
     * This body calls setConstructionFinished on proxyState, so proxyState must already be set
     * when it runs. That is why createOrUpdateUsingJsonObject and copyOrUpdate call
     * objectContext.set just before `new` and clear it in finally. Until this call, the setters
     * treat writes as default values.
     */
    com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the realm, row and column info that callers placed in
     * BaseRealm.objectContext just before construction. The null check makes repeated calls
     * harmless, because only the first call reads the context.
     */
    @Override
    public void realm$injectObjectContext() {
        // A second call must not replace a bound ProxyState, since the context may already have
        // been cleared or refilled for another object.
        if (this.proxyState != null) {
            return;
        }

        // The context carries the values set by objectContext.set(realm, row, columnInfo,
        // acceptDefault, excludeFields) in the callers. Reading it outside that set/clear window
        // would pick up whatever the context holds at that moment.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (DailyCountBeanColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<DailyCountBean>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Controls whether the field setters write values assigned while the object is still under
        // construction. createOrUpdateUsingJsonObject and copyOrUpdate pass false when they wrap
        // an existing row, so construction does not overwrite that row with the bean's defaults.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * checkIfValid runs before the read, so a proxy whose realm can no longer be used fails there
     * instead of touching the row. A null string in the column comes back as null.
     */
    @Override
    public String realmGet$orgId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.orgIdIndex);
    }

    /**
     * orgId is the primary key, so this setter never writes. During construction it returns
     * silently, and afterwards it runs the validity check and then always throws RealmException,
     * even if the new value equals the current one.
     */
    @Override
    public void realmSet$orgId(String value) {
        // Default values assigned by the bean's own initialisation arrive here while under
        // construction. They are dropped so they cannot clash with the key the row was created
        // with.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Primary key fields are not allowed to be changed.
        proxyState.getRealm$realm().checkIfValid();
        // copy and update deliberately skip orgId, because reaching this line on a constructed
        // proxy always fails.
        throw new RealmException("Primary key field 'orgId' cannot be changed after object was created.");
    }

    /**
     * Returns the stored PROJECT_ALL string, or null when the column holds null.
     */
    @Override
    public String realmGet$PROJECT_ALL() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.PROJECT_ALLIndex);
    }

    /**
     * Same two-phase pattern as the other non-key setters. During construction the value is a
     * default value and goes through the Table with the default flag set; otherwise it is an
     * ordinary write to the row.
     */
    @Override
    public void realmSet$PROJECT_ALL(String value) {
        // While under construction, the realm is not validated and writes bypass Row so that the
        // default flag can be passed.
        if (proxyState.isUnderConstruction()) {
            // When the proxy was built over an existing row (accept-default false), defaults from
            // the bean must not overwrite the stored data, so the value is ignored.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // The final true marks the write as a default value rather than an explicit
                // assignment.
                row.getTable().setNull(columnInfo.PROJECT_ALLIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.PROJECT_ALLIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Once construction is finished, every write is preceded by the validity check. Null
        // clears the column and any other value is stored as given, with no length or format
        // check.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.PROJECT_ALLIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.PROJECT_ALLIndex, value);
        }
    }

    /**
     * PROJECT_UNPASSED read. It returns null for a null column, like the other string getters.
     */
    @Override
    public String realmGet$PROJECT_UNPASSED() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.PROJECT_UNPASSEDIndex);
    }

    /**
     * Same construction rules as realmSet$PROJECT_ALL. A null value clears the column and any
     * other string is stored unchanged.
     */
    @Override
    public void realmSet$PROJECT_UNPASSED(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.PROJECT_UNPASSEDIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.PROJECT_UNPASSEDIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.PROJECT_UNPASSEDIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.PROJECT_UNPASSEDIndex, value);
        }
    }

    /**
     * PROJECT_MYVIEW read. The validity check comes before the row is touched.
     */
    @Override
    public String realmGet$PROJECT_MYVIEW() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.PROJECT_MYVIEWIndex);
    }

    /**
     * Writes PROJECT_MYVIEW. During construction it honours the accept-default flag; afterwards it
     * validates and writes through the row.
     */
    @Override
    public void realmSet$PROJECT_MYVIEW(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.PROJECT_MYVIEWIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.PROJECT_MYVIEWIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.PROJECT_MYVIEWIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.PROJECT_MYVIEWIndex, value);
        }
    }

    /**
     * PROJECT_VIEWED read using the index resolved in DailyCountBeanColumnInfo.
     */
    @Override
    public String realmGet$PROJECT_VIEWED() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.PROJECT_VIEWEDIndex);
    }

    /**
     * Writes PROJECT_VIEWED. The null branch uses setNull because the column is declared nullable
     * in the schema.
     */
    @Override
    public void realmSet$PROJECT_VIEWED(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.PROJECT_VIEWEDIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.PROJECT_VIEWEDIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.PROJECT_VIEWEDIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.PROJECT_VIEWEDIndex, value);
        }
    }

    /**
     * PROJECT_UNSUBMIT read. It returns the stored string or null.
     */
    @Override
    public String realmGet$PROJECT_UNSUBMIT() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.PROJECT_UNSUBMITIndex);
    }

    /**
     * Writes PROJECT_UNSUBMIT under the same two-phase construction rules as the other non-key
     * setters.
     */
    @Override
    public void realmSet$PROJECT_UNSUBMIT(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.PROJECT_UNSUBMITIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.PROJECT_UNSUBMITIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.PROJECT_UNSUBMITIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.PROJECT_UNSUBMITIndex, value);
        }
    }

    /**
     * PROJECT_UNVIEWED read. This is the last of the six non-key columns.
     */
    @Override
    public String realmGet$PROJECT_UNVIEWED() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.PROJECT_UNVIEWEDIndex);
    }

    /**
     * Writes PROJECT_UNVIEWED. Writes made during construction are dropped when the proxy wraps an
     * existing row.
     */
    @Override
    public void realmSet$PROJECT_UNVIEWED(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.PROJECT_UNVIEWEDIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.PROJECT_UNVIEWEDIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.PROJECT_UNVIEWEDIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.PROJECT_UNVIEWEDIndex, value);
        }
    }

    /**
     * Describes the table layout this class expects, which the library can compare with what is
     * stored. Column names and count must agree with DailyCountBeanColumnInfo, or index lookups
     * would not line up.
     */
    @SuppressWarnings("cast")
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares seven persisted properties and no computed ones for the "DailyCountBean" class.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("DailyCountBean", 7, 0);
        // orgId is flagged as primary key and indexed but not required, so a null key is allowed.
        // This is why every lookup path has a findFirstNull branch.
        builder.addPersistedProperty("orgId", RealmFieldType.STRING, true, true, false);
        // The six data columns are plain strings that are neither key, indexed nor required, so
        // each may hold null.
        builder.addPersistedProperty("PROJECT_ALL", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("PROJECT_UNPASSED", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("PROJECT_MYVIEW", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("PROJECT_VIEWED", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("PROJECT_UNSUBMIT", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("PROJECT_UNVIEWED", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the shared instance built at class load, not a fresh copy.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds column info against the given schema. Callers must pass the schema of the realm whose
     * table will be accessed, since indices can differ between files.
     */
    public static DailyCountBeanColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new DailyCountBeanColumnInfo(schemaInfo);
    }

    /**
     * Returns the same class name string used for the schema and the column lookup above.
     */
    public static String getSimpleClassName() {
        return "DailyCountBean";
    }

    /**
     * Exposes the internal class name as a compile-time constant for code that needs it without
     * calling a method.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "DailyCountBean";
    }

    /**
     * Turns a JSONObject into a managed DailyCountBean. With update true, it first looks for a row
     * whose orgId matches the JSON key and reuses it; otherwise it creates a new row with that
     * key. Only keys present in the JSON are applied, so absent keys leave existing or default
     * values in place.
     */
    @SuppressWarnings("cast")
    public static DailyCountBean createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // No fields are excluded when new objects are created from JSON.
        final List<String> excludeFields = Collections.<String> emptyList();
        DailyCountBean obj = null;
        // When update is false, no lookup happens; a new row is always requested, and creating a
        // key that already exists is left to createObjectInternal.
        if (update) {
            Table table = realm.getTable(DailyCountBean.class);
            DailyCountBeanColumnInfo columnInfo = (DailyCountBeanColumnInfo) realm.getSchema().getColumnInfo(DailyCountBean.class);
            long pkColumnIndex = columnInfo.orgIdIndex;
            long rowIndex = Table.NO_MATCH;
            // org.json's isNull is also true when the key is missing. With update true and no
            // orgId in the JSON, this path therefore searches for a row with a null key and reuses
            // it if one exists.
            if (json.isNull("orgId")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("orgId"));
            }
            // A hit wraps the existing row in a new proxy. A miss leaves obj null and falls
            // through to creation below.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The false disables default values, so the bean's initial values do not
                    // overwrite columns of the row being wrapped.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(DailyCountBean.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxy();
                } finally {
                    // Clearing in finally keeps the context from leaking into a later
                    // construction, even if the proxy constructor throws.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched. Creation needs the key to be present in
        // the JSON, either as a value or as an explicit null.
        if (obj == null) {
            // A JSON object with no orgId key at all is rejected here, while {"orgId": null} is
            // accepted and creates a row with a null key.
            if (!json.has("orgId")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'orgId'.");
            }
            // The true passed to createObjectInternal allows default values on the new object, so
            // fields missing from the JSON keep the bean's defaults.
            if (json.isNull("orgId")) {
                obj = (io.realm.com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxy) realm.createObjectInternal(DailyCountBean.class, null, true, excludeFields);
            } else {
                obj = (io.realm.com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxy) realm.createObjectInternal(DailyCountBean.class, json.getString("orgId"), true, excludeFields);
            }
        }

        // Both branches yield a proxy, so the cast to the accessor interface holds. Each setter
        // below now writes straight to the row.
        final com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface objProxy = (com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface) obj;
        // Each field is applied only when its key is present. For example,
        // {"orgId":"a","PROJECT_ALL":null} clears PROJECT_ALL and leaves the other five columns as
        // they were.
        if (json.has("PROJECT_ALL")) {
            if (json.isNull("PROJECT_ALL")) {
                objProxy.realmSet$PROJECT_ALL(null);
            } else {
                objProxy.realmSet$PROJECT_ALL((String) json.getString("PROJECT_ALL"));
            }
        }
        if (json.has("PROJECT_UNPASSED")) {
            if (json.isNull("PROJECT_UNPASSED")) {
                objProxy.realmSet$PROJECT_UNPASSED(null);
            } else {
                objProxy.realmSet$PROJECT_UNPASSED((String) json.getString("PROJECT_UNPASSED"));
            }
        }
        if (json.has("PROJECT_MYVIEW")) {
            if (json.isNull("PROJECT_MYVIEW")) {
                objProxy.realmSet$PROJECT_MYVIEW(null);
            } else {
                objProxy.realmSet$PROJECT_MYVIEW((String) json.getString("PROJECT_MYVIEW"));
            }
        }
        if (json.has("PROJECT_VIEWED")) {
            if (json.isNull("PROJECT_VIEWED")) {
                objProxy.realmSet$PROJECT_VIEWED(null);
            } else {
                objProxy.realmSet$PROJECT_VIEWED((String) json.getString("PROJECT_VIEWED"));
            }
        }
        if (json.has("PROJECT_UNSUBMIT")) {
            if (json.isNull("PROJECT_UNSUBMIT")) {
                objProxy.realmSet$PROJECT_UNSUBMIT(null);
            } else {
                objProxy.realmSet$PROJECT_UNSUBMIT((String) json.getString("PROJECT_UNSUBMIT"));
            }
        }
        if (json.has("PROJECT_UNVIEWED")) {
            if (json.isNull("PROJECT_UNVIEWED")) {
                objProxy.realmSet$PROJECT_UNVIEWED(null);
            } else {
                objProxy.realmSet$PROJECT_UNVIEWED((String) json.getString("PROJECT_UNVIEWED"));
            }
        }
        // Returns the managed proxy, not an unmanaged bean.
        return obj;
    }

    /**
     * Reads one JSON object from a stream into a plain DailyCountBean and then copies it into the
     * realm. Unlike createOrUpdateUsingJsonObject it never updates an existing row, because
     * copyToRealm inserts a new one.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static DailyCountBean createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain bean, not a proxy, so the realmSet$ calls below store into Java fields. The
        // orgId setter that throws belongs to the proxy and does not run here.
        DailyCountBean obj = new DailyCountBean();
        final com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface objProxy = (com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface) obj;
        reader.beginObject();
        // Tracks whether orgId appeared anywhere in the object. Key order does not matter because
        // this flag is checked only after the whole object has been read.
        boolean jsonHasPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("orgId")) {
                // An explicit JSON null must be consumed with skipValue before the null is stored,
                // or the reader would still be positioned on the null token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$orgId(null);
                } else {
                    objProxy.realmSet$orgId((String) reader.nextString());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("PROJECT_ALL")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$PROJECT_ALL(null);
                } else {
                    objProxy.realmSet$PROJECT_ALL((String) reader.nextString());
                }
            } else if (name.equals("PROJECT_UNPASSED")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$PROJECT_UNPASSED(null);
                } else {
                    objProxy.realmSet$PROJECT_UNPASSED((String) reader.nextString());
                }
            } else if (name.equals("PROJECT_MYVIEW")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$PROJECT_MYVIEW(null);
                } else {
                    objProxy.realmSet$PROJECT_MYVIEW((String) reader.nextString());
                }
            } else if (name.equals("PROJECT_VIEWED")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$PROJECT_VIEWED(null);
                } else {
                    objProxy.realmSet$PROJECT_VIEWED((String) reader.nextString());
                }
            } else if (name.equals("PROJECT_UNSUBMIT")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$PROJECT_UNSUBMIT(null);
                } else {
                    objProxy.realmSet$PROJECT_UNSUBMIT((String) reader.nextString());
                }
            } else if (name.equals("PROJECT_UNVIEWED")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$PROJECT_UNVIEWED(null);
                } else {
                    objProxy.realmSet$PROJECT_UNVIEWED((String) reader.nextString());
                }
            } else {
                // Unknown keys are skipped, so extra properties in the stream do not cause a
                // failure.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The whole object has already been consumed when this check fails, so the reader is
        // positioned after it.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'orgId'.");
        }
        // copyToRealm inserts the bean as a new row, so a duplicate orgId is handled by the
        // library's copy rules, not here.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed object for the given bean. Objects already managed by this same realm file
     * come back unchanged. Otherwise, with update true and an existing row for the key, that row
     * is overwritten through update; in every other case a new row is made through copy. The cache
     * maps sources to their managed results within one operation.
     */
    public static DailyCountBean copyOrUpdate(Realm realm, DailyCountBean object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Only proxies carry a realm. A plain bean skips straight to the cache and lookup steps.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // A managed object from a realm on a different thread is rejected before anything
                // is read from it.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same thread and same file means the object already lives in this realm, so it is
                // returned without copying. A different file on the same thread is copied instead.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source already handled in this operation maps to the managed object made for it, which
        // avoids creating it twice.
        RealmObjectProxy cachedProxy = cache.get(object);
        if (cachedProxy != null) {
            return (DailyCountBean) cachedProxy;
        }
        DailyCountBean realmObject = null;
        // canUpdate starts as the caller's flag and is turned off when no row holds the key, so
        // copy runs instead of update.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(DailyCountBean.class);
            DailyCountBeanColumnInfo columnInfo = (DailyCountBeanColumnInfo) realm.getSchema().getColumnInfo(DailyCountBean.class);
            long pkColumnIndex = columnInfo.orgIdIndex;
            String value = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface) object).realmGet$orgId();
            long rowIndex = Table.NO_MATCH;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            // Example: update true with orgId "x" and no "x" row present gives NO_MATCH, so the
            // object goes through copy and a new row is created.
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(DailyCountBean.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxy();
                    // The wrapped row is cached before its fields are overwritten, so later
                    // references to the same source in this operation reuse it.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        // update writes the six data columns into the wrapped row, while copy creates a fresh row
        // keyed by the bean's orgId.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row keyed by the source's orgId and copies the six data columns into it. The
     * update flag is accepted but not used in this body.
     */
    public static DailyCountBean copy(Realm realm, DailyCountBean newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedProxy = cache.get(newObject);
        if (cachedProxy != null) {
            return (DailyCountBean) cachedProxy;
        }
        // The false disables default values, so the copied fields below are the only values
        // written. A key already present is left for createObjectInternal to handle.
        DailyCountBean realmObject = realm.createObjectInternal(DailyCountBean.class, ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface) newObject).realmGet$orgId(), false, Collections.<String>emptyList());
        // Caching before the fields are copied lets a repeat of the same source in this operation
        // map to this object.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface realmObjectSource = (com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface) newObject;
        com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface realmObjectCopy = (com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface) realmObject;

        // Each setter runs on a constructed proxy, so it validates and writes directly. Null
        // source values clear the matching column.
        realmObjectCopy.realmSet$PROJECT_ALL(realmObjectSource.realmGet$PROJECT_ALL());
        realmObjectCopy.realmSet$PROJECT_UNPASSED(realmObjectSource.realmGet$PROJECT_UNPASSED());
        realmObjectCopy.realmSet$PROJECT_MYVIEW(realmObjectSource.realmGet$PROJECT_MYVIEW());
        realmObjectCopy.realmSet$PROJECT_VIEWED(realmObjectSource.realmGet$PROJECT_VIEWED());
        realmObjectCopy.realmSet$PROJECT_UNSUBMIT(realmObjectSource.realmGet$PROJECT_UNSUBMIT());
        realmObjectCopy.realmSet$PROJECT_UNVIEWED(realmObjectSource.realmGet$PROJECT_UNVIEWED());
        return realmObject;
    }

    /**
     * Writes one bean straight into the native table without building a proxy and returns its row
     * index. A bean already managed by this realm file is not written again. A new row is created
     * for the key, and an existing key raises the duplicate primary key error. Null fields are
     * skipped rather than written as null.
     */
    public static long insert(Realm realm, DailyCountBean object, Map<RealmModel, Long> cache) {
        // Same-file managed objects return their own row index, and nothing is written.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(DailyCountBean.class);
        long tableNativePtr = table.getNativePtr();
        DailyCountBeanColumnInfo columnInfo = (DailyCountBeanColumnInfo) realm.getSchema().getColumnInfo(DailyCountBean.class);
        long pkColumnIndex = columnInfo.orgIdIndex;
        String primaryKeyValue = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface) object).realmGet$orgId();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            // A null orgId is looked up with a null search, since the key column allows null.
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // The row is created with its key already set, so the key column is never written
        // separately.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            // Unlike insertOrUpdate, an existing key is an error here.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row index is recorded so that an iterator caller can skip this object if it appears
        // again.
        cache.put(object, rowIndex);
        String realmGet$PROJECT_ALL = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface)object).realmGet$PROJECT_ALL();
        // The row is brand new, so skipping a null leaves the column at its initial value instead
        // of writing null.
        if (realmGet$PROJECT_ALL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_ALLIndex, rowIndex, realmGet$PROJECT_ALL, false);
        }
        String realmGet$PROJECT_UNPASSED = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface)object).realmGet$PROJECT_UNPASSED();
        if (realmGet$PROJECT_UNPASSED != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_UNPASSEDIndex, rowIndex, realmGet$PROJECT_UNPASSED, false);
        }
        String realmGet$PROJECT_MYVIEW = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface)object).realmGet$PROJECT_MYVIEW();
        if (realmGet$PROJECT_MYVIEW != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_MYVIEWIndex, rowIndex, realmGet$PROJECT_MYVIEW, false);
        }
        String realmGet$PROJECT_VIEWED = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface)object).realmGet$PROJECT_VIEWED();
        if (realmGet$PROJECT_VIEWED != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_VIEWEDIndex, rowIndex, realmGet$PROJECT_VIEWED, false);
        }
        String realmGet$PROJECT_UNSUBMIT = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface)object).realmGet$PROJECT_UNSUBMIT();
        if (realmGet$PROJECT_UNSUBMIT != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_UNSUBMITIndex, rowIndex, realmGet$PROJECT_UNSUBMIT, false);
        }
        String realmGet$PROJECT_UNVIEWED = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface)object).realmGet$PROJECT_UNVIEWED();
        if (realmGet$PROJECT_UNVIEWED != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_UNVIEWEDIndex, rowIndex, realmGet$PROJECT_UNVIEWED, false);
        }
        // The returned index identifies the new row for the caller.
        return rowIndex;
    }

    /**
     * Batch form of insert. Table handle, column info and key index are resolved once and reused
     * for every element. Objects already in the cache are skipped, so the same instance listed
     * twice is written once. Two different beans with the same orgId make the second one hit the
     * duplicate key error.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(DailyCountBean.class);
        long tableNativePtr = table.getNativePtr();
        DailyCountBeanColumnInfo columnInfo = (DailyCountBeanColumnInfo) realm.getSchema().getColumnInfo(DailyCountBean.class);
        long pkColumnIndex = columnInfo.orgIdIndex;
        DailyCountBean object = null;
        while (objects.hasNext()) {
            object = (DailyCountBean) objects.next();
            // The cache is shared across the whole batch. Its entries are row indices, not
            // proxies.
            if(!cache.containsKey(object)) {
                // Managed objects from this realm file are recorded with their existing row index
                // and not copied.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface) object).realmGet$orgId();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                } else {
                    // An existing key, whether already in the table or inserted earlier in this
                    // batch, ends the batch with the duplicate key error.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$PROJECT_ALL = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface)object).realmGet$PROJECT_ALL();
                if (realmGet$PROJECT_ALL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_ALLIndex, rowIndex, realmGet$PROJECT_ALL, false);
                }
                String realmGet$PROJECT_UNPASSED = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface)object).realmGet$PROJECT_UNPASSED();
                if (realmGet$PROJECT_UNPASSED != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_UNPASSEDIndex, rowIndex, realmGet$PROJECT_UNPASSED, false);
                }
                String realmGet$PROJECT_MYVIEW = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface)object).realmGet$PROJECT_MYVIEW();
                if (realmGet$PROJECT_MYVIEW != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_MYVIEWIndex, rowIndex, realmGet$PROJECT_MYVIEW, false);
                }
                String realmGet$PROJECT_VIEWED = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface)object).realmGet$PROJECT_VIEWED();
                if (realmGet$PROJECT_VIEWED != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_VIEWEDIndex, rowIndex, realmGet$PROJECT_VIEWED, false);
                }
                String realmGet$PROJECT_UNSUBMIT = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface)object).realmGet$PROJECT_UNSUBMIT();
                if (realmGet$PROJECT_UNSUBMIT != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_UNSUBMITIndex, rowIndex, realmGet$PROJECT_UNSUBMIT, false);
                }
                String realmGet$PROJECT_UNVIEWED = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface)object).realmGet$PROJECT_UNVIEWED();
                if (realmGet$PROJECT_UNVIEWED != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_UNVIEWEDIndex, rowIndex, realmGet$PROJECT_UNVIEWED, false);
                }
            }
        }
    }

    /**
     * Like insert, but an existing key reuses that row instead of failing. Every data column is
     * then written, with null written explicitly, so the row ends up matching the bean exactly.
     */
    public static long insertOrUpdate(Realm realm, DailyCountBean object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(DailyCountBean.class);
        long tableNativePtr = table.getNativePtr();
        DailyCountBeanColumnInfo columnInfo = (DailyCountBeanColumnInfo) realm.getSchema().getColumnInfo(DailyCountBean.class);
        long pkColumnIndex = columnInfo.orgIdIndex;
        String primaryKeyValue = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface) object).realmGet$orgId();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // A new row is created only when the key is absent; otherwise the found row index is kept
        // and overwritten.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        // The cache records the row index whether the row was created or reused.
        cache.put(object, rowIndex);
        String realmGet$PROJECT_ALL = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface)object).realmGet$PROJECT_ALL();
        // An existing row may hold old data, so a null field is written as null instead of being
        // skipped as it is in insert.
        if (realmGet$PROJECT_ALL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_ALLIndex, rowIndex, realmGet$PROJECT_ALL, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.PROJECT_ALLIndex, rowIndex, false);
        }
        String realmGet$PROJECT_UNPASSED = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface)object).realmGet$PROJECT_UNPASSED();
        if (realmGet$PROJECT_UNPASSED != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_UNPASSEDIndex, rowIndex, realmGet$PROJECT_UNPASSED, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.PROJECT_UNPASSEDIndex, rowIndex, false);
        }
        String realmGet$PROJECT_MYVIEW = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface)object).realmGet$PROJECT_MYVIEW();
        if (realmGet$PROJECT_MYVIEW != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_MYVIEWIndex, rowIndex, realmGet$PROJECT_MYVIEW, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.PROJECT_MYVIEWIndex, rowIndex, false);
        }
        String realmGet$PROJECT_VIEWED = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface)object).realmGet$PROJECT_VIEWED();
        if (realmGet$PROJECT_VIEWED != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_VIEWEDIndex, rowIndex, realmGet$PROJECT_VIEWED, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.PROJECT_VIEWEDIndex, rowIndex, false);
        }
        String realmGet$PROJECT_UNSUBMIT = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface)object).realmGet$PROJECT_UNSUBMIT();
        if (realmGet$PROJECT_UNSUBMIT != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_UNSUBMITIndex, rowIndex, realmGet$PROJECT_UNSUBMIT, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.PROJECT_UNSUBMITIndex, rowIndex, false);
        }
        String realmGet$PROJECT_UNVIEWED = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface)object).realmGet$PROJECT_UNVIEWED();
        if (realmGet$PROJECT_UNVIEWED != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_UNVIEWEDIndex, rowIndex, realmGet$PROJECT_UNVIEWED, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.PROJECT_UNVIEWEDIndex, rowIndex, false);
        }
        // Returns the index of the row that now holds the bean's values.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. The same instance is written once because of the cache check.
     * Two different beans with the same orgId both target one row, and the one later in the
     * iteration overwrites the earlier one's columns.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(DailyCountBean.class);
        long tableNativePtr = table.getNativePtr();
        DailyCountBeanColumnInfo columnInfo = (DailyCountBeanColumnInfo) realm.getSchema().getColumnInfo(DailyCountBean.class);
        long pkColumnIndex = columnInfo.orgIdIndex;
        DailyCountBean object = null;
        while (objects.hasNext()) {
            object = (DailyCountBean) objects.next();
            // Objects handled earlier in this batch, or by a caller sharing the cache, are
            // skipped.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface) object).realmGet$orgId();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // No duplicate error here. A found row is reused and fully overwritten below.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$PROJECT_ALL = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface)object).realmGet$PROJECT_ALL();
                if (realmGet$PROJECT_ALL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_ALLIndex, rowIndex, realmGet$PROJECT_ALL, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.PROJECT_ALLIndex, rowIndex, false);
                }
                String realmGet$PROJECT_UNPASSED = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface)object).realmGet$PROJECT_UNPASSED();
                if (realmGet$PROJECT_UNPASSED != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_UNPASSEDIndex, rowIndex, realmGet$PROJECT_UNPASSED, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.PROJECT_UNPASSEDIndex, rowIndex, false);
                }
                String realmGet$PROJECT_MYVIEW = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface)object).realmGet$PROJECT_MYVIEW();
                if (realmGet$PROJECT_MYVIEW != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_MYVIEWIndex, rowIndex, realmGet$PROJECT_MYVIEW, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.PROJECT_MYVIEWIndex, rowIndex, false);
                }
                String realmGet$PROJECT_VIEWED = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface)object).realmGet$PROJECT_VIEWED();
                if (realmGet$PROJECT_VIEWED != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_VIEWEDIndex, rowIndex, realmGet$PROJECT_VIEWED, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.PROJECT_VIEWEDIndex, rowIndex, false);
                }
                String realmGet$PROJECT_UNSUBMIT = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface)object).realmGet$PROJECT_UNSUBMIT();
                if (realmGet$PROJECT_UNSUBMIT != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_UNSUBMITIndex, rowIndex, realmGet$PROJECT_UNSUBMIT, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.PROJECT_UNSUBMITIndex, rowIndex, false);
                }
                String realmGet$PROJECT_UNVIEWED = ((com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface)object).realmGet$PROJECT_UNVIEWED();
                if (realmGet$PROJECT_UNVIEWED != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_UNVIEWEDIndex, rowIndex, realmGet$PROJECT_UNVIEWED, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.PROJECT_UNVIEWEDIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Copies a managed object into a new plain DailyCountBean that no longer reads from the realm.
     * The cache maps each managed source to its copy and the shallowest depth it was copied at.
     * Returns null past maxDepth or for a null source.
     */
    public static DailyCountBean createDetachedCopy(DailyCountBean realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Example: maxDepth 0 and currentDepth 0 copies the object; currentDepth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        DailyCountBean unmanagedObject;
        // The first visit makes the copy and records the current depth as its minimum.
        if (cachedObject == null) {
            unmanagedObject = new DailyCountBean();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy made at depth 1 is reused as-is when met again at depth 1 or deeper.
            if (currentDepth >= cachedObject.minDepth) {
                return (DailyCountBean)cachedObject.object;
            }
            // Met at a shallower depth than before, for example 0 after 2, the existing copy is
            // refilled and its minimum depth lowered, so callers at any depth get the same
            // instance.
            unmanagedObject = (DailyCountBean)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface unmanagedCopy = (com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface) unmanagedObject;
        com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface realmSource = (com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface) realmObject;
        // The copy is a plain bean, so setting orgId here stores into its field. The proxy's key
        // setter that throws is not involved.
        unmanagedCopy.realmSet$orgId(realmSource.realmGet$orgId());
        unmanagedCopy.realmSet$PROJECT_ALL(realmSource.realmGet$PROJECT_ALL());
        unmanagedCopy.realmSet$PROJECT_UNPASSED(realmSource.realmGet$PROJECT_UNPASSED());
        unmanagedCopy.realmSet$PROJECT_MYVIEW(realmSource.realmGet$PROJECT_MYVIEW());
        unmanagedCopy.realmSet$PROJECT_VIEWED(realmSource.realmGet$PROJECT_VIEWED());
        unmanagedCopy.realmSet$PROJECT_UNSUBMIT(realmSource.realmGet$PROJECT_UNSUBMIT());
        unmanagedCopy.realmSet$PROJECT_UNVIEWED(realmSource.realmGet$PROJECT_UNVIEWED());
        return unmanagedObject;
    }

    /**
     * Overwrites the six data columns of a managed row with the values of newObject. orgId is left
     * alone because both objects share the key, and the proxy setter for it would throw.
     */
    static DailyCountBean update(Realm realm, DailyCountBean realmObject, DailyCountBean newObject, Map<RealmModel, RealmObjectProxy> cache) {
        com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface realmObjectTarget = (com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface) realmObject;
        com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface realmObjectSource = (com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxyInterface) newObject;
        // realmObject is a constructed proxy, so each setter validates the realm and writes
        // directly, with null clearing the column.
        realmObjectTarget.realmSet$PROJECT_ALL(realmObjectSource.realmGet$PROJECT_ALL());
        realmObjectTarget.realmSet$PROJECT_UNPASSED(realmObjectSource.realmGet$PROJECT_UNPASSED());
        realmObjectTarget.realmSet$PROJECT_MYVIEW(realmObjectSource.realmGet$PROJECT_MYVIEW());
        realmObjectTarget.realmSet$PROJECT_VIEWED(realmObjectSource.realmGet$PROJECT_VIEWED());
        realmObjectTarget.realmSet$PROJECT_UNSUBMIT(realmObjectSource.realmGet$PROJECT_UNSUBMIT());
        realmObjectTarget.realmSet$PROJECT_UNVIEWED(realmObjectSource.realmGet$PROJECT_UNVIEWED());
        return realmObject;
    }

    /**
     * Gives a readable dump of all seven columns. A null value is printed as the text null.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object returns this fixed text without touching the row, so logging a proxy
        // whose row is gone does not throw.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example output: DailyCountBean = proxy[{orgId:a},{PROJECT_ALL:null},...], with one brace
        // group per column in schema order.
        StringBuilder stringBuilder = new StringBuilder("DailyCountBean = proxy[");
        stringBuilder.append("{orgId:");
        stringBuilder.append(realmGet$orgId() != null ? realmGet$orgId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{PROJECT_ALL:");
        stringBuilder.append(realmGet$PROJECT_ALL() != null ? realmGet$PROJECT_ALL() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{PROJECT_UNPASSED:");
        stringBuilder.append(realmGet$PROJECT_UNPASSED() != null ? realmGet$PROJECT_UNPASSED() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{PROJECT_MYVIEW:");
        stringBuilder.append(realmGet$PROJECT_MYVIEW() != null ? realmGet$PROJECT_MYVIEW() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{PROJECT_VIEWED:");
        stringBuilder.append(realmGet$PROJECT_VIEWED() != null ? realmGet$PROJECT_VIEWED() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{PROJECT_UNSUBMIT:");
        stringBuilder.append(realmGet$PROJECT_UNSUBMIT() != null ? realmGet$PROJECT_UNSUBMIT() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{PROJECT_UNVIEWED:");
        stringBuilder.append(realmGet$PROJECT_UNVIEWED() != null ? realmGet$PROJECT_UNVIEWED() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives the library access to this proxy's realm and row. It is null until
     * realm$injectObjectContext has run.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the realm path, table name and row index, the same three values equals compares, so
     * equal proxies hash alike. Field contents play no part.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Example: null path and table name with row index 5 give 17 → 527 → 16337 → 31×16337+5 =
        // 506452.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR-ing its high half into its low half. For
        // 2^32+3 that gives 1 XOR 3 = 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in the same realm
     * file, even if they are separate instances.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another proxy of exactly this class can match. A plain DailyCountBean with the same
        // values is never equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxy aDailyCountBean = (com_android_sun_intelligence_module_diary_bean_DailyCountBeanRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aDailyCountBean.proxyState.getRealm$realm().getPath();
        // Paths are compared null-safely, so two null paths count as the same.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aDailyCountBean.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, after file and table have matched.
        if (proxyState.getRow$realm().getIndex() != aDailyCountBean.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
