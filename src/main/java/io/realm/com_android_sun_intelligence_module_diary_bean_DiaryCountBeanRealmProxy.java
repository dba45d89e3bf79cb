/*
 * Binds DiaryCountBean to a Realm table of twelve nullable string columns keyed by orgId, through
 * a proxy subclass whose getters and setters read and write one database row instead of Java
 * fields. DiaryCountBeanColumnInfo resolves each column index from the schema once, and every
 * accessor pairs that index with the ProxyState, which holds the Realm, the row and the
 * construction flags. Writing helpers take a JSONObject, a JSON stream, unmanaged objects or
 * iterators, find a row by orgId or create one carrying that key, and then copy the other eleven
 * columns one by one, while createDetachedCopy goes the other way into a plain object. A proxy
 * works only after the thread-local object context has been filled and realm$injectObjectContext
 * has run, so callers set that context, construct the proxy and clear the context in a finally
 * block.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.android.sun.intelligence.module.diary.bean.DiaryCountBean;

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
 * Managed form of DiaryCountBean: it never stores field values itself, so every read or write goes
 * to the row held in proxyState, and it is compared by Realm path, table name and row index rather
 * than by field contents.
 */
public class com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxy extends DiaryCountBean
    implements RealmObjectProxy, com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface {

    /**
     * Caches the column index of each of the twelve properties for one schema, so accessors do not
     * look up column names on every call; one instance is shared by all proxies of this class in a
     * Realm and reaches them through the object context.
     */
    static final class DiaryCountBeanColumnInfo extends ColumnInfo {
        /**
         * Index of the primary key column; the lookups in createOrUpdateUsingJsonObject,
         * copyOrUpdate, insert and insertOrUpdate all search this column.
         */
        long orgIdIndex;
        /**
         * This and the ten fields below each hold the index of one optional string column, filled
         * by name in the schema constructor and copied across in copy(ColumnInfo, ColumnInfo).
         */
        long USER_ALLIndex;
        long USER_UNPASSEDIndex;
        long USER_VIEWEDIndex;
        long USER_UNSUBMITIndex;
        long USER_UNVIEWEDIndex;
        long PROJECT_ALLIndex;
        long PROJECT_UNPASSEDIndex;
        long PROJECT_MYVIEWIndex;
        long PROJECT_VIEWEDIndex;
        long PROJECT_UNSUBMITIndex;
        long PROJECT_UNVIEWEDIndex;

        /**
         * Builds the index table from a live schema; each addColumnDetails call passes the Java
         * field name and the column name, which are the same string here, and returns the column's
         * index within the DiaryCountBean object schema.
         */
        DiaryCountBeanColumnInfo(OsSchemaInfo schemaInfo) {
            // Twelve is the number of columns registered below; a property added to the class
            // needs this count, a new field, a new addColumnDetails call and a new line in copy
            // changed together.
            super(12);
            // The name must match getSimpleClassName and ClassNameHelper.INTERNAL_CLASS_NAME,
            // since all three refer to the same table.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("DiaryCountBean");
            this.orgIdIndex = addColumnDetails("orgId", "orgId", objectSchemaInfo);
            this.USER_ALLIndex = addColumnDetails("USER_ALL", "USER_ALL", objectSchemaInfo);
            this.USER_UNPASSEDIndex = addColumnDetails("USER_UNPASSED", "USER_UNPASSED", objectSchemaInfo);
            this.USER_VIEWEDIndex = addColumnDetails("USER_VIEWED", "USER_VIEWED", objectSchemaInfo);
            this.USER_UNSUBMITIndex = addColumnDetails("USER_UNSUBMIT", "USER_UNSUBMIT", objectSchemaInfo);
            this.USER_UNVIEWEDIndex = addColumnDetails("USER_UNVIEWED", "USER_UNVIEWED", objectSchemaInfo);
            this.PROJECT_ALLIndex = addColumnDetails("PROJECT_ALL", "PROJECT_ALL", objectSchemaInfo);
            this.PROJECT_UNPASSEDIndex = addColumnDetails("PROJECT_UNPASSED", "PROJECT_UNPASSED", objectSchemaInfo);
            this.PROJECT_MYVIEWIndex = addColumnDetails("PROJECT_MYVIEW", "PROJECT_MYVIEW", objectSchemaInfo);
            this.PROJECT_VIEWEDIndex = addColumnDetails("PROJECT_VIEWED", "PROJECT_VIEWED", objectSchemaInfo);
            this.PROJECT_UNSUBMITIndex = addColumnDetails("PROJECT_UNSUBMIT", "PROJECT_UNSUBMIT", objectSchemaInfo);
            this.PROJECT_UNVIEWEDIndex = addColumnDetails("PROJECT_UNVIEWED", "PROJECT_UNVIEWED", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean); the superclass receives the mutable flag and
         * then every index is taken over from src.
         */
        DiaryCountBeanColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            // Runs after super so the superclass part exists first; without this line the new
            // instance would keep all twelve indexes at zero, pointing every accessor at the first
            // column.
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new DiaryCountBeanColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final DiaryCountBeanColumnInfo src = (DiaryCountBeanColumnInfo) rawSrc;
            final DiaryCountBeanColumnInfo dst = (DiaryCountBeanColumnInfo) rawDst;
            dst.orgIdIndex = src.orgIdIndex;
            dst.USER_ALLIndex = src.USER_ALLIndex;
            dst.USER_UNPASSEDIndex = src.USER_UNPASSEDIndex;
            dst.USER_VIEWEDIndex = src.USER_VIEWEDIndex;
            dst.USER_UNSUBMITIndex = src.USER_UNSUBMITIndex;
            dst.USER_UNVIEWEDIndex = src.USER_UNVIEWEDIndex;
            dst.PROJECT_ALLIndex = src.PROJECT_ALLIndex;
            dst.PROJECT_UNPASSEDIndex = src.PROJECT_UNPASSEDIndex;
            dst.PROJECT_MYVIEWIndex = src.PROJECT_MYVIEWIndex;
            dst.PROJECT_VIEWEDIndex = src.PROJECT_VIEWEDIndex;
            dst.PROJECT_UNSUBMITIndex = src.PROJECT_UNSUBMITIndex;
            dst.PROJECT_UNVIEWEDIndex = src.PROJECT_UNVIEWEDIndex;
        }
    }

    /**
     * Built once when the class loads and shared afterwards; getExpectedObjectSchemaInfo returns
     * this same instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only in realm$injectObjectContext; until then every accessor would throw
     * NullPointerException on a column lookup.
     */
    private DiaryCountBeanColumnInfo columnInfo;
    /**
     * Holds the Realm, row, default-value flag and excluded fields; it stays null until
     * realm$injectObjectContext runs, which is what that method's early return tests.
     */
    private ProxyState<DiaryCountBean> proxyState;

    /**
     * Package-private, so outside code cannot construct a proxy directly; the shown callers
     * construct it only while the thread-local object context holds a Realm and a row.
     */
    com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxy() {
        // Dereferences proxyState, so realm$injectObjectContext must already have run for this
        // instance; after this call isUnderConstruction no longer holds and setters write through
        // the row directly.
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the Realm, row, column info and flags from the thread-local context into this proxy,
     * turning it into a view of that row.
     */
    @Override
    public void realm$injectObjectContext() {
        // A second call leaves the existing state in place, so the proxy stays bound to the row it
        // first received.
        if (this.proxyState != null) {
            return;
        }

        // The context is per thread and is filled by whoever constructs the proxy; the callers in
        // this class fill it just before construction and clear it in finally, so it only lives
        // for that one construction.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context was filled with this class's column info;
        // createOrUpdateUsingJsonObject and copyOrUpdate pass
        // realm.getSchema().getColumnInfo(DiaryCountBean.class) for that reason.
        columnInfo = (DiaryCountBeanColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<DiaryCountBean>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Decides whether setters called during construction write to the row or are dropped; both
        // lookup paths in this class set it to false.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Taken over from the context as given; none of the accessors shown read it.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads orgId from the row each time, so the result follows the database and not a Java field.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$orgId() {
        // Checks the Realm before touching the row, so a call on a closed Realm fails here rather
        // than at the row read.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.orgIdIndex);
    }

    /**
     * The primary key can only be set while the row is being created; at any other time this
     * setter refuses the change.
     */
    @Override
    public void realmSet$orgId(String value) {
        if (proxyState.isUnderConstruction()) {
            // the primary key is already set when the row is created
            return;
        }
        // Validity is checked before throwing, so a closed Realm reports that problem instead of
        // the primary key message.
        proxyState.getRealm$realm().checkIfValid();
        // Reached for every call after construction, even when value equals the stored key;
        // changing a key means creating a new row with the new orgId.
        throw new RealmException("Primary key field 'orgId' cannot be changed after object was created.");
    }

    /**
     * Returns null when the stored USER_ALL column is null, since the column is optional in the
     * schema.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$USER_ALL() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.USER_ALLIndex);
    }

    /**
     * Writes in two phases: while the proxy is under construction it writes through the Table with
     * the row index, and afterwards through the Row after a validity check; null becomes a null
     * cell in both phases.
     */
    @Override
    public void realmSet$USER_ALL(String value) {
        // During construction the row already exists but the proxy may not accept default values;
        // in that case the value is dropped and the cell keeps what the row was created with.
        if (proxyState.isUnderConstruction()) {
            // For example, when createOrUpdateUsingJsonObject builds a proxy for an existing row,
            // the flag is false, so any setter call made during that construction is dropped.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Goes through row.getTable() with an explicit row index because this path writes at
            // table level, passing true as the final argument, unlike the later Row calls.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.USER_ALLIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.USER_ALLIndex, row.getIndex(), value, true);
            }
            // Returns so the finished-construction path below, with its validity check, is not run
            // for the same value.
            return;
        }
        // Outside construction every write first checks the Realm; the write itself happens on the
        // row bound in realm$injectObjectContext.
        proxyState.getRealm$realm().checkIfValid();
        // Null is stored with setNull rather than setString, because the column is nullable and
        // setString takes a non-null string.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.USER_ALLIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.USER_ALLIndex, value);
        }
    }

    /**
     * Same row read as the other getters, aimed at USER_UNPASSEDIndex.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$USER_UNPASSED() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.USER_UNPASSEDIndex);
    }

    /**
     * Same two-phase write as realmSet$USER_ALL, aimed at USER_UNPASSEDIndex; a null value clears
     * the cell in either phase.
     */
    @Override
    public void realmSet$USER_UNPASSED(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.USER_UNPASSEDIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.USER_UNPASSEDIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.USER_UNPASSEDIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.USER_UNPASSEDIndex, value);
        }
    }

    /**
     * Reads the USER_VIEWED column through USER_VIEWEDIndex after the validity check.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$USER_VIEWED() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.USER_VIEWEDIndex);
    }

    /**
     * Same two-phase write as realmSet$USER_ALL, using USER_VIEWEDIndex for both the
     * construction-time table write and the later row write.
     */
    @Override
    public void realmSet$USER_VIEWED(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.USER_VIEWEDIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.USER_VIEWEDIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.USER_VIEWEDIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.USER_VIEWEDIndex, value);
        }
    }

    /**
     * Reads the USER_UNSUBMIT column, returning null when the cell is null.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$USER_UNSUBMIT() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.USER_UNSUBMITIndex);
    }

    /**
     * Same two-phase write as realmSet$USER_ALL on USER_UNSUBMITIndex; during construction without
     * default-value acceptance the call is dropped.
     */
    @Override
    public void realmSet$USER_UNSUBMIT(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.USER_UNSUBMITIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.USER_UNSUBMITIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.USER_UNSUBMITIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.USER_UNSUBMITIndex, value);
        }
    }

    /**
     * Reads the USER_UNVIEWED column through USER_UNVIEWEDIndex.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$USER_UNVIEWED() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.USER_UNVIEWEDIndex);
    }

    /**
     * Same two-phase write as realmSet$USER_ALL on USER_UNVIEWEDIndex.
     */
    @Override
    public void realmSet$USER_UNVIEWED(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.USER_UNVIEWEDIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.USER_UNVIEWEDIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.USER_UNVIEWEDIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.USER_UNVIEWEDIndex, value);
        }
    }

    /**
     * Reads the PROJECT_ALL column, the first of the six PROJECT columns.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$PROJECT_ALL() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.PROJECT_ALLIndex);
    }

    /**
     * Same two-phase write as realmSet$USER_ALL on PROJECT_ALLIndex.
     */
    @Override
    public void realmSet$PROJECT_ALL(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.PROJECT_ALLIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.PROJECT_ALLIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.PROJECT_ALLIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.PROJECT_ALLIndex, value);
        }
    }

    /**
     * Reads the PROJECT_UNPASSED column through PROJECT_UNPASSEDIndex.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$PROJECT_UNPASSED() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.PROJECT_UNPASSEDIndex);
    }

    /**
     * Same two-phase write as realmSet$USER_ALL on PROJECT_UNPASSEDIndex.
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
     * Reads the PROJECT_MYVIEW column, which has no USER counterpart among the fields.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$PROJECT_MYVIEW() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.PROJECT_MYVIEWIndex);
    }

    /**
     * Same two-phase write as realmSet$USER_ALL on PROJECT_MYVIEWIndex.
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
     * Reads the PROJECT_VIEWED column through PROJECT_VIEWEDIndex.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$PROJECT_VIEWED() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.PROJECT_VIEWEDIndex);
    }

    /**
     * Same two-phase write as realmSet$USER_ALL on PROJECT_VIEWEDIndex.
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
     * Reads the PROJECT_UNSUBMIT column through PROJECT_UNSUBMITIndex.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$PROJECT_UNSUBMIT() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.PROJECT_UNSUBMITIndex);
    }

    /**
     * Same two-phase write as realmSet$USER_ALL on PROJECT_UNSUBMITIndex.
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
     * Reads the PROJECT_UNVIEWED column, the last of the twelve.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$PROJECT_UNVIEWED() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.PROJECT_UNVIEWEDIndex);
    }

    /**
     * Same two-phase write as realmSet$USER_ALL on PROJECT_UNVIEWEDIndex.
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
     * Describes the table this class expects, which the Realm schema is built from or checked
     * against; the property order here matches the order of addColumnDetails calls in
     * DiaryCountBeanColumnInfo.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The counts are twelve persisted properties and zero computed ones; the first must change
        // with every added or removed column.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("DiaryCountBean", 12, 0);
        // The flags after the type are primary key, indexed and required; orgId is the indexed
        // primary key yet not required, so one row can hold a null key, which the findFirstNull
        // lookups below cater for.
        builder.addPersistedProperty("orgId", RealmFieldType.STRING, true, true, false);
        // This and the ten lines below declare plain optional strings: no key, no index, not
        // required, so null is a legal stored value.
        builder.addPersistedProperty("USER_ALL", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("USER_UNPASSED", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("USER_VIEWED", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("USER_UNSUBMIT", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("USER_UNVIEWED", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("PROJECT_ALL", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("PROJECT_UNPASSED", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("PROJECT_MYVIEW", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("PROJECT_VIEWED", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("PROJECT_UNSUBMIT", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("PROJECT_UNVIEWED", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Hands out the shared schema description built at class load.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a fresh index table from the given schema each call; instances are not cached here.
     */
    public static DiaryCountBeanColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new DiaryCountBeanColumnInfo(schemaInfo);
    }

    /**
     * Fills a managed object from a JSONObject; with update true it reuses the row whose orgId
     * matches, otherwise it creates a row, and only keys present in the JSON are written, so
     * absent keys leave existing cells as they were.
     */
    @SuppressWarnings("cast")
    public static DiaryCountBean createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // An empty list, so createObjectInternal below excludes no field.
        final List<String> excludeFields = Collections.<String> emptyList();
        com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxy obj = null;
        // With update false this lookup is skipped and a new row is always requested, so an
        // existing orgId then leads to whatever createObjectInternal does with a duplicate key.
        if (update) {
            Table table = realm.getTable(DiaryCountBean.class);
            DiaryCountBeanColumnInfo columnInfo = (DiaryCountBeanColumnInfo) realm.getSchema().getColumnInfo(DiaryCountBean.class);
            long pkColumnIndex = columnInfo.orgIdIndex;
            long rowIndex = Table.NO_MATCH;
            // With org.json, isNull is also true when the key is missing, so with update true and
            // no orgId key this searches for the row with a null key; if one exists it is updated
            // instead of throwing the missing-key error below.
            if (json.isNull("orgId")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                // getString coerces non-string values, so {"orgId": 42} looks up the key "42".
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("orgId"));
            }
            // Table.NO_MATCH means no row has this key, leaving obj null so the creation branch
            // below runs.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Fills the thread-local context with the found row and this class's column
                    // info, with default values refused, so the proxy built on the next line binds
                    // to that row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(DiaryCountBean.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxy();
                } finally {
                    // Clearing in finally keeps a failed construction from leaving a stale row in
                    // the context for the next object built on this thread.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no matching row was found.
        if (obj == null) {
            // Uses has rather than isNull, so an absent key is told apart from an explicit JSON
            // null; only an explicit null creates a row with a null key.
            if (json.has("orgId")) {
                if (json.isNull("orgId")) {
                    // The true argument asks for default values to be accepted during construction
                    // of the new row.
                    obj = (io.realm.com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxy) realm.createObjectInternal(DiaryCountBean.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxy) realm.createObjectInternal(DiaryCountBean.class, json.getString("orgId"), true, excludeFields);
                }
            } else {
                // Only thrown when a new row is needed; an update that found its row never reaches
                // this check.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'orgId'.");
            }
        }
        // From here both the found row and the new row are written the same way, through the
        // finished proxy's setters.
        final com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface objProxy = (com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) obj;
        // Each of the eleven fields follows this pattern: a missing key leaves the cell alone,
        // JSON null writes null, anything else is stored via getString, so {"USER_ALL": 5} stores
        // "5".
        if (json.has("USER_ALL")) {
            if (json.isNull("USER_ALL")) {
                objProxy.realmSet$USER_ALL(null);
            } else {
                objProxy.realmSet$USER_ALL((String) json.getString("USER_ALL"));
            }
        }
        if (json.has("USER_UNPASSED")) {
            if (json.isNull("USER_UNPASSED")) {
                objProxy.realmSet$USER_UNPASSED(null);
            } else {
                objProxy.realmSet$USER_UNPASSED((String) json.getString("USER_UNPASSED"));
            }
        }
        if (json.has("USER_VIEWED")) {
            if (json.isNull("USER_VIEWED")) {
                objProxy.realmSet$USER_VIEWED(null);
            } else {
                objProxy.realmSet$USER_VIEWED((String) json.getString("USER_VIEWED"));
            }
        }
        if (json.has("USER_UNSUBMIT")) {
            if (json.isNull("USER_UNSUBMIT")) {
                objProxy.realmSet$USER_UNSUBMIT(null);
            } else {
                objProxy.realmSet$USER_UNSUBMIT((String) json.getString("USER_UNSUBMIT"));
            }
        }
        if (json.has("USER_UNVIEWED")) {
            if (json.isNull("USER_UNVIEWED")) {
                objProxy.realmSet$USER_UNVIEWED(null);
            } else {
                objProxy.realmSet$USER_UNVIEWED((String) json.getString("USER_UNVIEWED"));
            }
        }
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
        // Returns the managed proxy, not an unmanaged copy.
        return obj;
    }

    /**
     * Reads one JSON object from a stream into an unmanaged DiaryCountBean and then copies it into
     * the Realm; unlike the JSONObject path it never looks up an existing row.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static DiaryCountBean createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        // A plain object, not a proxy, collects the values while the stream is read.
        final DiaryCountBean obj = new DiaryCountBean();
        final com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface objProxy = (com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) obj;
        // Tracks whether the name orgId appeared at all; an explicit null still counts as present.
        boolean jsonHasPrimaryKey = false;
        // Expects the reader to be positioned at the start of an object; beginObject fails
        // otherwise.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("orgId")) {
                // Peeks rather than reads so a JSON null can be consumed with skipValue, since
                // nextString does not accept a null token.
                if (reader.peek() != JsonToken.NULL) {
                    // nextString also returns numbers in string form, so an orgId written as 7 is
                    // stored as "7".
                    objProxy.realmSet$orgId((String) reader.nextString());
                } else {
                    // The null token must be consumed before the next nextName call, or the reader
                    // would be out of step.
                    reader.skipValue();
                    objProxy.realmSet$orgId(null);
                }
                // Set in both branches, so {"orgId": null} passes the check below and yields an
                // object with a null key.
                jsonHasPrimaryKey = true;
            } else if (name.equals("USER_ALL")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$USER_ALL((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$USER_ALL(null);
                }
            } else if (name.equals("USER_UNPASSED")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$USER_UNPASSED((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$USER_UNPASSED(null);
                }
            } else if (name.equals("USER_VIEWED")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$USER_VIEWED((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$USER_VIEWED(null);
                }
            } else if (name.equals("USER_UNSUBMIT")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$USER_UNSUBMIT((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$USER_UNSUBMIT(null);
                }
            } else if (name.equals("USER_UNVIEWED")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$USER_UNVIEWED((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$USER_UNVIEWED(null);
                }
            } else if (name.equals("PROJECT_ALL")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$PROJECT_ALL((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$PROJECT_ALL(null);
                }
            } else if (name.equals("PROJECT_UNPASSED")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$PROJECT_UNPASSED((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$PROJECT_UNPASSED(null);
                }
            } else if (name.equals("PROJECT_MYVIEW")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$PROJECT_MYVIEW((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$PROJECT_MYVIEW(null);
                }
            } else if (name.equals("PROJECT_VIEWED")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$PROJECT_VIEWED((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$PROJECT_VIEWED(null);
                }
            } else if (name.equals("PROJECT_UNSUBMIT")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$PROJECT_UNSUBMIT((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$PROJECT_UNSUBMIT(null);
                }
            } else if (name.equals("PROJECT_UNVIEWED")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$PROJECT_UNVIEWED((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$PROJECT_UNVIEWED(null);
                }
            } else {
                // Unknown names are skipped along with their values, including nested objects or
                // arrays, so extra JSON members do not stop parsing.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, leaving the reader after this object for the caller.
        reader.endObject();
        // Checked only after the whole object is read, so a missing key fails after the stream has
        // already moved past the object.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'orgId'.");
        }
        // Hands the filled unmanaged object to copyToRealm, which produces the managed object
        // returned to the caller.
        return realm.copyToRealm(obj);
    }

    /**
     * Turns any DiaryCountBean into a managed one in this Realm: an object already in this Realm
     * is returned as it is, a matching orgId is updated when update is true, and anything else is
     * copied into a new row.
     */
    public static DiaryCountBean copyOrUpdate(Realm realm, DiaryCountBean object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Only proxies can already belong to a Realm; a plain DiaryCountBean goes straight to the
        // cache check.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
                // Objects from a Realm opened on another thread are rejected before anything is
                // written.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file path means the object already lives in this Realm, so no copy is made
                // and the same instance is returned.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to results within one copy operation, so the same source
        // passed twice yields one managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (DiaryCountBean) cachedRealmObject;
        }

        DiaryCountBean realmObject = null;
        // Starts as the caller's wish and drops to false when no row has the key, which sends the
        // object down the copy path below.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(DiaryCountBean.class);
            DiaryCountBeanColumnInfo columnInfo = (DiaryCountBeanColumnInfo) realm.getSchema().getColumnInfo(DiaryCountBean.class);
            long pkColumnIndex = columnInfo.orgIdIndex;
            long rowIndex = Table.NO_MATCH;
            String value = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$orgId();
            // A null key is looked up as the row whose orgId cell is null, matching the schema
            // where orgId is not required.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // Binds the found row into a new proxy with default values refused, the same
                    // way as createOrUpdateUsingJsonObject.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(DiaryCountBean.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxy();
                    // Cached before update runs, so a repeat of the same source inside this
                    // operation returns this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // update writes the eleven non-key fields onto the found row; copy creates a new row keyed
        // by the object's orgId.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new managed row from an unmanaged or foreign object, setting the key at creation
     * and then the other eleven fields.
     */
    public static DiaryCountBean copy(Realm realm, DiaryCountBean newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (DiaryCountBean) cachedRealmObject;
        }

        // The key is passed to createObjectInternal because realmSet$orgId throws once
        // construction is over; false means default values are not accepted during that
        // construction.
        DiaryCountBean realmObject = realm.createObjectInternal(DiaryCountBean.class, ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) newObject).realmGet$orgId(), false, Collections.<String>emptyList());
        // Registered before the fields are written, so a lookup of the same source during the rest
        // of this operation finds this row.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface realmObjectSource = (com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) newObject;
        com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface realmObjectCopy = (com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) realmObject;

        // Each line reads from the source and writes through the new proxy's setter, which runs
        // the checked Row write path; null fields become null cells.
        realmObjectCopy.realmSet$USER_ALL(realmObjectSource.realmGet$USER_ALL());
        realmObjectCopy.realmSet$USER_UNPASSED(realmObjectSource.realmGet$USER_UNPASSED());
        realmObjectCopy.realmSet$USER_VIEWED(realmObjectSource.realmGet$USER_VIEWED());
        realmObjectCopy.realmSet$USER_UNSUBMIT(realmObjectSource.realmGet$USER_UNSUBMIT());
        realmObjectCopy.realmSet$USER_UNVIEWED(realmObjectSource.realmGet$USER_UNVIEWED());
        realmObjectCopy.realmSet$PROJECT_ALL(realmObjectSource.realmGet$PROJECT_ALL());
        realmObjectCopy.realmSet$PROJECT_UNPASSED(realmObjectSource.realmGet$PROJECT_UNPASSED());
        realmObjectCopy.realmSet$PROJECT_MYVIEW(realmObjectSource.realmGet$PROJECT_MYVIEW());
        realmObjectCopy.realmSet$PROJECT_VIEWED(realmObjectSource.realmGet$PROJECT_VIEWED());
        realmObjectCopy.realmSet$PROJECT_UNSUBMIT(realmObjectSource.realmGet$PROJECT_UNSUBMIT());
        realmObjectCopy.realmSet$PROJECT_UNVIEWED(realmObjectSource.realmGet$PROJECT_UNVIEWED());
        return realmObject;
    }

    /**
     * Adds one object straight through the native table calls without building a proxy and returns
     * its row index; an orgId already present throws instead of overwriting.
     */
    public static long insert(Realm realm, DiaryCountBean object, Map<RealmModel,Long> cache) {
        // An object already managed by this same Realm file is not inserted again; its existing
        // row index is returned and nothing is cached.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(DiaryCountBean.class);
        // The native pointer is read once so the set calls below skip the Table wrapper for each
        // column.
        long tableNativePtr = table.getNativePtr();
        DiaryCountBeanColumnInfo columnInfo = (DiaryCountBeanColumnInfo) realm.getSchema().getColumnInfo(DiaryCountBean.class);
        long pkColumnIndex = columnInfo.orgIdIndex;
        String primaryKeyValue = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$orgId();
        long rowIndex = Table.NO_MATCH;
        // A null key is searched as a null cell, so two objects with null orgId collide like any
        // other duplicate.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            // Creates the row with its key in one step, so the row never exists without a key.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            // Reached when the key already exists; the throw stops the method before any column is
            // written or the cache is touched.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before the fields are written; the map records which row each inserted object
        // landed in.
        cache.put(object, rowIndex);
        String realmGet$USER_ALL = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$USER_ALL();
        // Null fields are skipped rather than written, unlike insertOrUpdate, which writes an
        // explicit null for them.
        if (realmGet$USER_ALL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.USER_ALLIndex, rowIndex, realmGet$USER_ALL, false);
        }
        String realmGet$USER_UNPASSED = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$USER_UNPASSED();
        if (realmGet$USER_UNPASSED != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.USER_UNPASSEDIndex, rowIndex, realmGet$USER_UNPASSED, false);
        }
        String realmGet$USER_VIEWED = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$USER_VIEWED();
        if (realmGet$USER_VIEWED != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.USER_VIEWEDIndex, rowIndex, realmGet$USER_VIEWED, false);
        }
        String realmGet$USER_UNSUBMIT = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$USER_UNSUBMIT();
        if (realmGet$USER_UNSUBMIT != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.USER_UNSUBMITIndex, rowIndex, realmGet$USER_UNSUBMIT, false);
        }
        String realmGet$USER_UNVIEWED = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$USER_UNVIEWED();
        if (realmGet$USER_UNVIEWED != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.USER_UNVIEWEDIndex, rowIndex, realmGet$USER_UNVIEWED, false);
        }
        String realmGet$PROJECT_ALL = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$PROJECT_ALL();
        if (realmGet$PROJECT_ALL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_ALLIndex, rowIndex, realmGet$PROJECT_ALL, false);
        }
        String realmGet$PROJECT_UNPASSED = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$PROJECT_UNPASSED();
        if (realmGet$PROJECT_UNPASSED != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_UNPASSEDIndex, rowIndex, realmGet$PROJECT_UNPASSED, false);
        }
        String realmGet$PROJECT_MYVIEW = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$PROJECT_MYVIEW();
        if (realmGet$PROJECT_MYVIEW != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_MYVIEWIndex, rowIndex, realmGet$PROJECT_MYVIEW, false);
        }
        String realmGet$PROJECT_VIEWED = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$PROJECT_VIEWED();
        if (realmGet$PROJECT_VIEWED != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_VIEWEDIndex, rowIndex, realmGet$PROJECT_VIEWED, false);
        }
        String realmGet$PROJECT_UNSUBMIT = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$PROJECT_UNSUBMIT();
        if (realmGet$PROJECT_UNSUBMIT != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_UNSUBMITIndex, rowIndex, realmGet$PROJECT_UNSUBMIT, false);
        }
        String realmGet$PROJECT_UNVIEWED = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$PROJECT_UNVIEWED();
        if (realmGet$PROJECT_UNVIEWED != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_UNVIEWEDIndex, rowIndex, realmGet$PROJECT_UNVIEWED, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert: looks up the table, native pointer and column indexes once and applies
     * the same rules to each object from the iterator.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(DiaryCountBean.class);
        long tableNativePtr = table.getNativePtr();
        DiaryCountBeanColumnInfo columnInfo = (DiaryCountBeanColumnInfo) realm.getSchema().getColumnInfo(DiaryCountBean.class);
        long pkColumnIndex = columnInfo.orgIdIndex;
        // Declared outside the loop and reassigned each round; each round reads only the current
        // object.
        DiaryCountBean object = null;
        while (objects.hasNext()) {
            object = (DiaryCountBean) objects.next();
            // Objects already in the cache were handled earlier in this operation and are skipped,
            // so repeats in the iterator are inserted once.
            if(!cache.containsKey(object)) {
                // An object already in this Realm file is recorded with its current row index and
                // left unchanged, unlike the single-object insert, which does not cache it.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$orgId();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                } else {
                    // A duplicate key anywhere in the sequence throws, and objects after it in the
                    // iterator are not reached.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Recorded before the fields are written, so a repeat of this object later in the
                // iterator hits the containsKey check.
                cache.put(object, rowIndex);
                String realmGet$USER_ALL = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$USER_ALL();
                if (realmGet$USER_ALL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.USER_ALLIndex, rowIndex, realmGet$USER_ALL, false);
                }
                String realmGet$USER_UNPASSED = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$USER_UNPASSED();
                if (realmGet$USER_UNPASSED != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.USER_UNPASSEDIndex, rowIndex, realmGet$USER_UNPASSED, false);
                }
                String realmGet$USER_VIEWED = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$USER_VIEWED();
                if (realmGet$USER_VIEWED != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.USER_VIEWEDIndex, rowIndex, realmGet$USER_VIEWED, false);
                }
                String realmGet$USER_UNSUBMIT = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$USER_UNSUBMIT();
                if (realmGet$USER_UNSUBMIT != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.USER_UNSUBMITIndex, rowIndex, realmGet$USER_UNSUBMIT, false);
                }
                String realmGet$USER_UNVIEWED = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$USER_UNVIEWED();
                if (realmGet$USER_UNVIEWED != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.USER_UNVIEWEDIndex, rowIndex, realmGet$USER_UNVIEWED, false);
                }
                String realmGet$PROJECT_ALL = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$PROJECT_ALL();
                if (realmGet$PROJECT_ALL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_ALLIndex, rowIndex, realmGet$PROJECT_ALL, false);
                }
                String realmGet$PROJECT_UNPASSED = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$PROJECT_UNPASSED();
                if (realmGet$PROJECT_UNPASSED != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_UNPASSEDIndex, rowIndex, realmGet$PROJECT_UNPASSED, false);
                }
                String realmGet$PROJECT_MYVIEW = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$PROJECT_MYVIEW();
                if (realmGet$PROJECT_MYVIEW != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_MYVIEWIndex, rowIndex, realmGet$PROJECT_MYVIEW, false);
                }
                String realmGet$PROJECT_VIEWED = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$PROJECT_VIEWED();
                if (realmGet$PROJECT_VIEWED != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_VIEWEDIndex, rowIndex, realmGet$PROJECT_VIEWED, false);
                }
                String realmGet$PROJECT_UNSUBMIT = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$PROJECT_UNSUBMIT();
                if (realmGet$PROJECT_UNSUBMIT != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_UNSUBMITIndex, rowIndex, realmGet$PROJECT_UNSUBMIT, false);
                }
                String realmGet$PROJECT_UNVIEWED = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$PROJECT_UNVIEWED();
                if (realmGet$PROJECT_UNVIEWED != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_UNVIEWEDIndex, rowIndex, realmGet$PROJECT_UNVIEWED, false);
                }
            }
        }
    }

    /**
     * Same as insert except that an existing orgId reuses its row and every field is written,
     * nulls included, so the stored row ends up matching the object exactly.
     */
    public static long insertOrUpdate(Realm realm, DiaryCountBean object, Map<RealmModel,Long> cache) {
        // An object already in this Realm file keeps its row; its index is returned without any
        // write or cache entry.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(DiaryCountBean.class);
        long tableNativePtr = table.getNativePtr();
        DiaryCountBeanColumnInfo columnInfo = (DiaryCountBeanColumnInfo) realm.getSchema().getColumnInfo(DiaryCountBean.class);
        long pkColumnIndex = columnInfo.orgIdIndex;
        String primaryKeyValue = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$orgId();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // No duplicate error here: a found row is simply overwritten by the writes below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$USER_ALL = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$USER_ALL();
        if (realmGet$USER_ALL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.USER_ALLIndex, rowIndex, realmGet$USER_ALL, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.USER_ALLIndex, rowIndex, false);
        }
        String realmGet$USER_UNPASSED = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$USER_UNPASSED();
        if (realmGet$USER_UNPASSED != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.USER_UNPASSEDIndex, rowIndex, realmGet$USER_UNPASSED, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.USER_UNPASSEDIndex, rowIndex, false);
        }
        String realmGet$USER_VIEWED = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$USER_VIEWED();
        if (realmGet$USER_VIEWED != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.USER_VIEWEDIndex, rowIndex, realmGet$USER_VIEWED, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.USER_VIEWEDIndex, rowIndex, false);
        }
        String realmGet$USER_UNSUBMIT = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$USER_UNSUBMIT();
        if (realmGet$USER_UNSUBMIT != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.USER_UNSUBMITIndex, rowIndex, realmGet$USER_UNSUBMIT, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.USER_UNSUBMITIndex, rowIndex, false);
        }
        String realmGet$USER_UNVIEWED = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$USER_UNVIEWED();
        if (realmGet$USER_UNVIEWED != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.USER_UNVIEWEDIndex, rowIndex, realmGet$USER_UNVIEWED, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.USER_UNVIEWEDIndex, rowIndex, false);
        }
        String realmGet$PROJECT_ALL = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$PROJECT_ALL();
        if (realmGet$PROJECT_ALL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_ALLIndex, rowIndex, realmGet$PROJECT_ALL, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.PROJECT_ALLIndex, rowIndex, false);
        }
        String realmGet$PROJECT_UNPASSED = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$PROJECT_UNPASSED();
        if (realmGet$PROJECT_UNPASSED != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_UNPASSEDIndex, rowIndex, realmGet$PROJECT_UNPASSED, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.PROJECT_UNPASSEDIndex, rowIndex, false);
        }
        String realmGet$PROJECT_MYVIEW = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$PROJECT_MYVIEW();
        if (realmGet$PROJECT_MYVIEW != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_MYVIEWIndex, rowIndex, realmGet$PROJECT_MYVIEW, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.PROJECT_MYVIEWIndex, rowIndex, false);
        }
        String realmGet$PROJECT_VIEWED = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$PROJECT_VIEWED();
        if (realmGet$PROJECT_VIEWED != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_VIEWEDIndex, rowIndex, realmGet$PROJECT_VIEWED, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.PROJECT_VIEWEDIndex, rowIndex, false);
        }
        String realmGet$PROJECT_UNSUBMIT = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$PROJECT_UNSUBMIT();
        if (realmGet$PROJECT_UNSUBMIT != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_UNSUBMITIndex, rowIndex, realmGet$PROJECT_UNSUBMIT, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.PROJECT_UNSUBMITIndex, rowIndex, false);
        }
        String realmGet$PROJECT_UNVIEWED = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$PROJECT_UNVIEWED();
        if (realmGet$PROJECT_UNVIEWED != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_UNVIEWEDIndex, rowIndex, realmGet$PROJECT_UNVIEWED, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.PROJECT_UNVIEWEDIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate: resolves table and column indexes once, then creates or
     * overwrites one row per object.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(DiaryCountBean.class);
        long tableNativePtr = table.getNativePtr();
        DiaryCountBeanColumnInfo columnInfo = (DiaryCountBeanColumnInfo) realm.getSchema().getColumnInfo(DiaryCountBean.class);
        long pkColumnIndex = columnInfo.orgIdIndex;
        DiaryCountBean object = null;
        while (objects.hasNext()) {
            object = (DiaryCountBean) objects.next();
            // Skips objects already handled in this operation, so an object listed twice is
            // written once.
            if(!cache.containsKey(object)) {
                // Objects already in this Realm file are recorded with their row index and not
                // rewritten.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$orgId();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // A missing key creates the row; a present key reuses it, and the writes below
                // then overwrite all eleven columns.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$USER_ALL = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$USER_ALL();
                if (realmGet$USER_ALL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.USER_ALLIndex, rowIndex, realmGet$USER_ALL, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.USER_ALLIndex, rowIndex, false);
                }
                String realmGet$USER_UNPASSED = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$USER_UNPASSED();
                if (realmGet$USER_UNPASSED != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.USER_UNPASSEDIndex, rowIndex, realmGet$USER_UNPASSED, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.USER_UNPASSEDIndex, rowIndex, false);
                }
                String realmGet$USER_VIEWED = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$USER_VIEWED();
                if (realmGet$USER_VIEWED != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.USER_VIEWEDIndex, rowIndex, realmGet$USER_VIEWED, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.USER_VIEWEDIndex, rowIndex, false);
                }
                String realmGet$USER_UNSUBMIT = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$USER_UNSUBMIT();
                if (realmGet$USER_UNSUBMIT != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.USER_UNSUBMITIndex, rowIndex, realmGet$USER_UNSUBMIT, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.USER_UNSUBMITIndex, rowIndex, false);
                }
                String realmGet$USER_UNVIEWED = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$USER_UNVIEWED();
                if (realmGet$USER_UNVIEWED != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.USER_UNVIEWEDIndex, rowIndex, realmGet$USER_UNVIEWED, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.USER_UNVIEWEDIndex, rowIndex, false);
                }
                String realmGet$PROJECT_ALL = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$PROJECT_ALL();
                if (realmGet$PROJECT_ALL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_ALLIndex, rowIndex, realmGet$PROJECT_ALL, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.PROJECT_ALLIndex, rowIndex, false);
                }
                String realmGet$PROJECT_UNPASSED = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$PROJECT_UNPASSED();
                if (realmGet$PROJECT_UNPASSED != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_UNPASSEDIndex, rowIndex, realmGet$PROJECT_UNPASSED, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.PROJECT_UNPASSEDIndex, rowIndex, false);
                }
                String realmGet$PROJECT_MYVIEW = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$PROJECT_MYVIEW();
                if (realmGet$PROJECT_MYVIEW != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_MYVIEWIndex, rowIndex, realmGet$PROJECT_MYVIEW, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.PROJECT_MYVIEWIndex, rowIndex, false);
                }
                String realmGet$PROJECT_VIEWED = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$PROJECT_VIEWED();
                if (realmGet$PROJECT_VIEWED != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_VIEWEDIndex, rowIndex, realmGet$PROJECT_VIEWED, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.PROJECT_VIEWEDIndex, rowIndex, false);
                }
                String realmGet$PROJECT_UNSUBMIT = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$PROJECT_UNSUBMIT();
                if (realmGet$PROJECT_UNSUBMIT != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_UNSUBMITIndex, rowIndex, realmGet$PROJECT_UNSUBMIT, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.PROJECT_UNSUBMITIndex, rowIndex, false);
                }
                String realmGet$PROJECT_UNVIEWED = ((com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) object).realmGet$PROJECT_UNVIEWED();
                if (realmGet$PROJECT_UNVIEWED != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.PROJECT_UNVIEWEDIndex, rowIndex, realmGet$PROJECT_UNVIEWED, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.PROJECT_UNVIEWEDIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, limited by depth and shared through the cache
     * so the same source yields one copy per call graph.
     */
    public static DiaryCountBean createDetachedCopy(DiaryCountBean realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Depth beyond the limit, or a null source, gives null; for example with maxDepth 0 a call
        // at depth 0 copies and a call at depth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache records the copy together with the smallest depth it was filled at.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        DiaryCountBean unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new DiaryCountBean();
            // Cached before the fields are copied, with the current depth as its minimum.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy already made at this depth or a shallower one is reused as it is; for example
            // one filled at depth 1 is returned unchanged when reached again at depth 2.
            if (currentDepth >= cachedObject.minDepth) {
                return (DiaryCountBean)cachedObject.object;
            }
            // Reached from a shallower depth than before, so the same copy is refilled and its
            // recorded minimum lowered; for example depth 2 recorded, now reached at 1, minDepth
            // becomes 1.
            unmanagedObject = (DiaryCountBean)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface unmanagedCopy = (com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) unmanagedObject;
        com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface realmSource = (com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) realmObject;
        // orgId can be set here because the target is a plain object, not a proxy, so the key
        // restriction does not apply.
        unmanagedCopy.realmSet$orgId(realmSource.realmGet$orgId());
        unmanagedCopy.realmSet$USER_ALL(realmSource.realmGet$USER_ALL());
        unmanagedCopy.realmSet$USER_UNPASSED(realmSource.realmGet$USER_UNPASSED());
        unmanagedCopy.realmSet$USER_VIEWED(realmSource.realmGet$USER_VIEWED());
        unmanagedCopy.realmSet$USER_UNSUBMIT(realmSource.realmGet$USER_UNSUBMIT());
        unmanagedCopy.realmSet$USER_UNVIEWED(realmSource.realmGet$USER_UNVIEWED());
        unmanagedCopy.realmSet$PROJECT_ALL(realmSource.realmGet$PROJECT_ALL());
        unmanagedCopy.realmSet$PROJECT_UNPASSED(realmSource.realmGet$PROJECT_UNPASSED());
        unmanagedCopy.realmSet$PROJECT_MYVIEW(realmSource.realmGet$PROJECT_MYVIEW());
        unmanagedCopy.realmSet$PROJECT_VIEWED(realmSource.realmGet$PROJECT_VIEWED());
        unmanagedCopy.realmSet$PROJECT_UNSUBMIT(realmSource.realmGet$PROJECT_UNSUBMIT());
        unmanagedCopy.realmSet$PROJECT_UNVIEWED(realmSource.realmGet$PROJECT_UNVIEWED());

        // The returned object is unmanaged and keeps these values after the source row changes or
        // its Realm closes.
        return unmanagedObject;
    }

    /**
     * Copies the eleven non-key fields from newObject onto the managed realmObject and returns
     * that managed object.
     */
    static DiaryCountBean update(Realm realm, DiaryCountBean realmObject, DiaryCountBean newObject, Map<RealmModel, RealmObjectProxy> cache) {
        com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface realmObjectTarget = (com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) realmObject;
        com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface realmObjectSource = (com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxyInterface) newObject;
        // orgId is left out because the rows already share the key and realmSet$orgId throws once
        // construction is over; each setter below writes through the checked Row path, nulls
        // included.
        realmObjectTarget.realmSet$USER_ALL(realmObjectSource.realmGet$USER_ALL());
        realmObjectTarget.realmSet$USER_UNPASSED(realmObjectSource.realmGet$USER_UNPASSED());
        realmObjectTarget.realmSet$USER_VIEWED(realmObjectSource.realmGet$USER_VIEWED());
        realmObjectTarget.realmSet$USER_UNSUBMIT(realmObjectSource.realmGet$USER_UNSUBMIT());
        realmObjectTarget.realmSet$USER_UNVIEWED(realmObjectSource.realmGet$USER_UNVIEWED());
        realmObjectTarget.realmSet$PROJECT_ALL(realmObjectSource.realmGet$PROJECT_ALL());
        realmObjectTarget.realmSet$PROJECT_UNPASSED(realmObjectSource.realmGet$PROJECT_UNPASSED());
        realmObjectTarget.realmSet$PROJECT_MYVIEW(realmObjectSource.realmGet$PROJECT_MYVIEW());
        realmObjectTarget.realmSet$PROJECT_VIEWED(realmObjectSource.realmGet$PROJECT_VIEWED());
        realmObjectTarget.realmSet$PROJECT_UNSUBMIT(realmObjectSource.realmGet$PROJECT_UNSUBMIT());
        realmObjectTarget.realmSet$PROJECT_UNVIEWED(realmObjectSource.realmGet$PROJECT_UNVIEWED());
        return realmObject;
    }

    /**
     * Reads every field from the row, so the text reflects the current database values; for
     * example "DiaryCountBean = proxy[{orgId:7},{USER_ALL:null},...]".
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object, such as one whose row was deleted, gives a fixed text instead of
        // failing on the row reads below.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("DiaryCountBean = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("orgId:");
        // Each getter is called twice, once for the null test and once for the value; a null value
        // prints as the word null.
        stringBuilder.append(realmGet$orgId() != null ? realmGet$orgId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{USER_ALL:");
        stringBuilder.append(realmGet$USER_ALL() != null ? realmGet$USER_ALL() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{USER_UNPASSED:");
        stringBuilder.append(realmGet$USER_UNPASSED() != null ? realmGet$USER_UNPASSED() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{USER_VIEWED:");
        stringBuilder.append(realmGet$USER_VIEWED() != null ? realmGet$USER_VIEWED() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{USER_UNSUBMIT:");
        stringBuilder.append(realmGet$USER_UNSUBMIT() != null ? realmGet$USER_UNSUBMIT() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{USER_UNVIEWED:");
        stringBuilder.append(realmGet$USER_UNVIEWED() != null ? realmGet$USER_UNVIEWED() : "null");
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
        // Closes the bracket opened in the first StringBuilder call.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives the library access to the row and Realm behind this proxy; the copy and insert helpers
     * use it to tell managed objects from plain ones.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines Realm path, table name and row index with the usual 31-multiplier scheme, matching
     * what equals compares.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Starting from 17, each part is folded in as result = 31 * result + part.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits by XOR of its halves; for example index 5 gives 5,
        // and index 4294967297 gives 4294967296, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index of the same table in the same
     * Realm file, whatever their field values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass comparison means a plain DiaryCountBean never equals a proxy, even with
        // identical values.
        if (o == null || getClass() != o.getClass()) return false;

        com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxy aDiaryCountBean = (com_android_sun_intelligence_module_diary_bean_DiaryCountBeanRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aDiaryCountBean.proxyState.getRealm$realm().getPath();
        // Null-aware comparison of the two paths: both null counts as a match.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aDiaryCountBean.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Compared last, after path and table already matched.
        if (proxyState.getRow$realm().getIndex() != aDiaryCountBean.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * The name this model is registered under, the same string used for the schema and column
     * lookup.
     */
    public static String getSimpleClassName() {
        return "DiaryCountBean";
    }

    /**
     * Exposes the same class name as a compile-time constant.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "DiaryCountBean";
    }
}
