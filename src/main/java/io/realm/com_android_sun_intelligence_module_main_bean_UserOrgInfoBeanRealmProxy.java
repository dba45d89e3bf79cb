/*
 * Maps the UserOrgInfoBean model onto a Realm table row. The proxy subclass overrides all sixteen
 * field accessors so that every read and write goes directly to the row, using column indexes that
 * UserOrgInfoBeanColumnInfo looks up by name in the schema. Static helpers bring data in from an
 * org.json object, from a streaming JsonReader, from unmanaged beans by copy or update keyed on
 * the string primary key orgId, and through native bulk inserts that build no proxies.
 * createDetachedCopy turns managed rows back into plain beans. A proxy works only after
 * realm$injectObjectContext has taken the realm, row, column info and default-value flag from
 * BaseRealm.objectContext. The lookup paths here fill that context just before construction and
 * clear it in a finally block.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.android.sun.intelligence.module.main.bean.UserOrgInfoBean;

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
 * Managed form of UserOrgInfoBean. Each getter reads the row held by proxyState, and each setter
 * writes to it. Identity is the row's location: equals and hashCode use the Realm path, table name
 * and row index, not field values.
 */
public class com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxy extends UserOrgInfoBean
    implements RealmObjectProxy, com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface {

    /**
     * Holds the column index of each persisted field for one opened schema, so accessors address
     * cells by number instead of by name on every call. The indexes depend on the table layout of
     * the opened file, so they are read from OsSchemaInfo at runtime rather than fixed as
     * constants.
     */
    static final class UserOrgInfoBeanColumnInfo extends ColumnInfo {
        /**
         * One index per persisted property, in the same order as the schema built by
         * createExpectedObjectSchemaInfo. Every getter, setter and bulk insert routine reads these
         * fields. Both copy paths must list all sixteen, or a copied ColumnInfo would keep the
         * Java default of 0 for the missing one.
         */
        long orgIdIndex;
        long orgNameIndex;
        long orgTypeIdIndex;
        long orgTypeIndex;
        long orgRoleNameIndex;
        long orgUserIdIndex;
        long cooProjectIdIndex;
        long simpleProjectNameIndex;
        long projectNameIndex;
        long entAbbNameIndex;
        long jlOrgIdIndex;
        long zbOrgIdIndex;
        long orgFormTypeIndex;
        long showNameIndex;
        long isDirectorIndex;
        long addressIndex;

        /**
         * Resolves every index from the "UserOrgInfoBean" table description. Each addColumnDetails
         * call receives the Java field name and the stored column name, which are identical here,
         * and returns the column index kept in the matching field.
         */
        UserOrgInfoBeanColumnInfo(OsSchemaInfo schemaInfo) {
            // The 16 matches both the number of addColumnDetails calls below and the property
            // count given to the schema builder; keep all three in step when a field is added or
            // removed.
            super(16);
            // The table is found by this literal internal name, the same string that
            // getSimpleClassName and ClassNameHelper return, not by the Java class name.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("UserOrgInfoBean");
            this.orgIdIndex = addColumnDetails("orgId", "orgId", objectSchemaInfo);
            this.orgNameIndex = addColumnDetails("orgName", "orgName", objectSchemaInfo);
            this.orgTypeIdIndex = addColumnDetails("orgTypeId", "orgTypeId", objectSchemaInfo);
            this.orgTypeIndex = addColumnDetails("orgType", "orgType", objectSchemaInfo);
            this.orgRoleNameIndex = addColumnDetails("orgRoleName", "orgRoleName", objectSchemaInfo);
            this.orgUserIdIndex = addColumnDetails("orgUserId", "orgUserId", objectSchemaInfo);
            this.cooProjectIdIndex = addColumnDetails("cooProjectId", "cooProjectId", objectSchemaInfo);
            this.simpleProjectNameIndex = addColumnDetails("simpleProjectName", "simpleProjectName", objectSchemaInfo);
            this.projectNameIndex = addColumnDetails("projectName", "projectName", objectSchemaInfo);
            this.entAbbNameIndex = addColumnDetails("entAbbName", "entAbbName", objectSchemaInfo);
            this.jlOrgIdIndex = addColumnDetails("jlOrgId", "jlOrgId", objectSchemaInfo);
            this.zbOrgIdIndex = addColumnDetails("zbOrgId", "zbOrgId", objectSchemaInfo);
            this.orgFormTypeIndex = addColumnDetails("orgFormType", "orgFormType", objectSchemaInfo);
            this.showNameIndex = addColumnDetails("showName", "showName", objectSchemaInfo);
            this.isDirectorIndex = addColumnDetails("isDirector", "isDirector", objectSchemaInfo);
            this.addressIndex = addColumnDetails("address", "address", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean). The base class receives the mutability flag,
         * then the override below copies each index from src into this instance.
         */
        UserOrgInfoBeanColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new column-info object with the same indexes and the mutability the caller
         * asks for.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new UserOrgInfoBeanColumnInfo(this, mutable);
        }

        /**
         * Copies fields one by one between two instances of this class. Both arguments are cast
         * without a check, so passing another model's ColumnInfo fails with ClassCastException.
         * Every index field must appear here, because the copy constructor relies on this method
         * alone.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final UserOrgInfoBeanColumnInfo src = (UserOrgInfoBeanColumnInfo) rawSrc;
            final UserOrgInfoBeanColumnInfo dst = (UserOrgInfoBeanColumnInfo) rawDst;
            dst.orgIdIndex = src.orgIdIndex;
            dst.orgNameIndex = src.orgNameIndex;
            dst.orgTypeIdIndex = src.orgTypeIdIndex;
            dst.orgTypeIndex = src.orgTypeIndex;
            dst.orgRoleNameIndex = src.orgRoleNameIndex;
            dst.orgUserIdIndex = src.orgUserIdIndex;
            dst.cooProjectIdIndex = src.cooProjectIdIndex;
            dst.simpleProjectNameIndex = src.simpleProjectNameIndex;
            dst.projectNameIndex = src.projectNameIndex;
            dst.entAbbNameIndex = src.entAbbNameIndex;
            dst.jlOrgIdIndex = src.jlOrgIdIndex;
            dst.zbOrgIdIndex = src.zbOrgIdIndex;
            dst.orgFormTypeIndex = src.orgFormTypeIndex;
            dst.showNameIndex = src.showNameIndex;
            dst.isDirectorIndex = src.isDirectorIndex;
            dst.addressIndex = src.addressIndex;
        }
    }

    /**
     * Built once when the class is loaded and returned by getExpectedObjectSchemaInfo, so every
     * caller receives the same schema description of what the table should contain.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column indexes for the Realm that owns this proxy's row. Set only in
     * realm$injectObjectContext and read by every accessor.
     */
    private UserOrgInfoBeanColumnInfo columnInfo;
    /**
     * Realm, row and construction state of this proxy. It is null until realm$injectObjectContext
     * runs, and every accessor, as well as equals and hashCode, dereferences it.
     */
    private ProxyState<UserOrgInfoBean> proxyState;

    /**
     * The body assumes proxyState is already set. Only realm$injectObjectContext assigns it, from
     * the object context, so that context has to be filled before the proxy is created, as
     * createOrUpdateUsingJsonObject and copyOrUpdate do. Marking construction finished moves the
     * setters from their default-value branch to the normal validated writes.
     */
    com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the realm, row, column info, default-value flag and excluded-field list
     * that the creating code stored in BaseRealm.objectContext. It takes effect at most once per
     * instance: once proxyState is non-null, later calls return at the guard, so the binding
     * cannot be swapped.
     */
    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        // The context must carry a UserOrgInfoBeanColumnInfo; the cast fails if it was filled for
        // a different model.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (UserOrgInfoBeanColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<UserOrgInfoBean>(this);

        // All four values are captured while the context is still set, because the creating code
        // clears the context right after construction.
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The default-value flag decides whether setters called during construction write
        // anything. Lookups of existing rows pass false, so setter calls made while the proxy is
        // being built leave stored data alone.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());

    }

    /**
     * Reads the primary key from the row. getString gives null for a null cell, which the nullable
     * orgId column permits.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$orgId() {
        // Checked first on every read, so a closed Realm, or one used from the wrong thread, fails
        // here before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.orgIdIndex);
    }

    /**
     * The key is fixed when the row is created. During construction this call is ignored, so the
     * key passed at creation stays. Afterwards the call always throws, even when value equals the
     * stored key. For this reason createOrUpdateUsingJsonObject, copy and update never call it on
     * a managed object.
     */
    public void realmSet$orgId(String value) {
        if (proxyState.isUnderConstruction()) {
            // The primary key is set when the row is created, so nothing is written here.
            return;
        }

        // The validity check comes before the exception, so a closed Realm reports its own error
        // first rather than a key-change error.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'orgId' cannot be changed after object was created.");
    }

    /**
     * Nullable string column. A null cell comes back as null, and toString prints it as the text
     * null.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$orgName() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.orgNameIndex);
    }

    /**
     * Write pattern shared by every nullable string setter. During construction, the value is
     * written only if the context accepted defaults, and it uses the table-level call. Otherwise
     * the Realm is validated and the value is written through the row. Null is mapped to setNull,
     * because setString only ever receives non-null values.
     */
    public void realmSet$orgName(String value) {
        if (proxyState.isUnderConstruction()) {
            // False for proxies bound to existing rows, so setter calls made during construction
            // cannot overwrite a stored orgName.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // No Realm validity check is made on this branch; it only runs while the object is
            // still being set up.
            Row row = proxyState.getRow$realm();
            if (value == null) {
                // The table-level calls take the row index explicitly and pass true as the final
                // flag. The insert routines further down pass that same flag as false.
                row.getTable().setNull(columnInfo.orgNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.orgNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        // After construction, every write is checked against the Realm first.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orgNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.orgNameIndex, value);
        }
    }

    /**
     * Read from the row on each call; the proxy keeps no copy of the value.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$orgTypeId() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.orgTypeIdIndex);
    }

    /**
     * Writes null through setNull and any other string through setString. JSON object input, copy
     * and update all route orgTypeId through this setter.
     */
    public void realmSet$orgTypeId(String value) {
        if (proxyState.isUnderConstruction()) {
            // Refusing defaults here is what lets copyOrUpdate bind a proxy to an existing row
            // without disturbing orgTypeId.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orgTypeIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.orgTypeIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orgTypeIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.orgTypeIdIndex, value);
        }
    }

    /**
     * Like the other string getters, it throws before reading if the Realm check fails.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$orgType() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.orgTypeIndex);
    }

    /**
     * During construction with defaults refused, the value is dropped without error, and the
     * caller gets no signal that nothing was written.
     */
    public void realmSet$orgType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orgTypeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.orgTypeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orgTypeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.orgTypeIndex, value);
        }
    }

    /**
     * Nullable string read through getString; nothing is cached, so each call goes back to the
     * row.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$orgRoleName() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.orgRoleNameIndex);
    }

    /**
     * An empty string is stored as an empty string; only a Java null becomes a null cell through
     * setNull.
     */
    public void realmSet$orgRoleName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orgRoleNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.orgRoleNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orgRoleNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.orgRoleNameIndex, value);
        }
    }

    /**
     * Throws before reading if the Realm check fails, so a closed Realm produces an exception
     * rather than a value.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$orgUserId() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.orgUserIdIndex);
    }

    /**
     * Example: on a managed proxy, realmSet$orgUserId(null) calls setNull, and the next
     * realmGet$orgUserId returns null.
     */
    public void realmSet$orgUserId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orgUserIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.orgUserIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orgUserIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.orgUserIdIndex, value);
        }
    }

    /**
     * Returns null when the cell is null, for example after insertOrUpdate wrote a bean whose
     * cooProjectId was null.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$cooProjectId() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.cooProjectIdIndex);
    }

    /**
     * Outside construction, a write needs the Realm check to pass. Inside construction the check
     * is skipped, and the context's default-value flag decides whether anything is written.
     */
    public void realmSet$cooProjectId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.cooProjectIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.cooProjectIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.cooProjectIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.cooProjectIdIndex, value);
        }
    }

    /**
     * Plain column read. The column index comes from the columnInfo bound when the proxy was
     * created.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$simpleProjectName() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.simpleProjectNameIndex);
    }

    /**
     * update calls this with newObject's value, so a null there clears this column on the managed
     * row.
     */
    public void realmSet$simpleProjectName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.simpleProjectNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.simpleProjectNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.simpleProjectNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.simpleProjectNameIndex, value);
        }
    }

    /**
     * Read through getString on the bound row; null cells come back as null.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$projectName() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.projectNameIndex);
    }

    /**
     * createOrUpdateUsingJsonObject calls this only when the JSON has a projectName key. An
     * explicit JSON null arrives here as null and clears the column.
     */
    public void realmSet$projectName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.projectNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.projectNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.projectNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.projectNameIndex, value);
        }
    }

    /**
     * Nullable string read from the row. It works only while the owning Realm passes checkIfValid.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$entAbbName() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.entAbbNameIndex);
    }

    /**
     * During construction, the write goes through the row's table with the row index taken from
     * the row; afterwards it goes through the row itself.
     */
    public void realmSet$entAbbName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.entAbbNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.entAbbNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.entAbbNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.entAbbNameIndex, value);
        }
    }

    /**
     * Not part of the key. Only orgId identifies the row, and the schema sets no index or
     * uniqueness on this column.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$jlOrgId() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.jlOrgIdIndex);
    }

    /**
     * Same null mapping as the other string setters: null goes to setNull, which the nullable
     * column allows.
     */
    public void realmSet$jlOrgId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.jlOrgIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.jlOrgIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.jlOrgIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.jlOrgIdIndex, value);
        }
    }

    /**
     * Stored as an ordinary nullable, unindexed string column, as the schema builder declares.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$zbOrgId() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.zbOrgIdIndex);
    }

    /**
     * When defaults are refused during construction, the call returns before touching the row, so
     * a stored zbOrgId is kept.
     */
    public void realmSet$zbOrgId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.zbOrgIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.zbOrgIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.zbOrgIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.zbOrgIdIndex, value);
        }
    }

    /**
     * Read through the validated row like the other string getters. JSON object input sets this
     * field only when its key is present.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$orgFormType() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.orgFormTypeIndex);
    }

    /**
     * No conversion is applied; the string is stored exactly as given, or as a null cell for null.
     */
    public void realmSet$orgFormType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orgFormTypeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.orgFormTypeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orgFormTypeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.orgFormTypeIndex, value);
        }
    }

    /**
     * String read from the row; toString prints it in the showName group.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$showName() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.showNameIndex);
    }

    /**
     * Outside construction this runs checkIfValid first, then setNull or setString on the row.
     */
    public void realmSet$showName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.showNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.showNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.showNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.showNameIndex, value);
        }
    }

    /**
     * Boolean column marked required in the schema, so the cell holds true or false and there is
     * no null case to map.
     */
    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$isDirector() {
        proxyState.getRealm$realm().checkIfValid();
        // getBoolean already returns a primitive; the cast only restates the type, and the
        // annotation silences the cast warning.
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isDirectorIndex);
    }

    /**
     * The parameter is a primitive, so unlike the string setters there is no null branch. The JSON
     * readers reject a JSON null for this field before calling here.
     */
    public void realmSet$isDirector(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // During construction the boolean is written with the same table-level call and true
            // flag as the string fields.
            row.getTable().setBoolean(columnInfo.isDirectorIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isDirectorIndex, value);
    }

    /**
     * Last property in the schema and the last group that toString prints.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$address() {
        proxyState.getRealm$realm().checkIfValid();
        return (String) proxyState.getRow$realm().getString(columnInfo.addressIndex);
    }

    /**
     * Same pattern as the other nullable string setters. address is the last column written by
     * copy, update and the insert routines.
     */
    public void realmSet$address(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.addressIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.addressIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.addressIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.addressIndex, value);
        }
    }

    /**
     * Describes the table this model requires. The builder receives the internal class name and
     * property counts, and each addPersistedProperty call supplies a name, a type and three flags.
     * Property order here matches UserOrgInfoBeanColumnInfo. The flags must agree with the
     * accessors: the boolean setter has no null branch precisely because isDirector is required.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("UserOrgInfoBean", 16, 0);
        // Flags: primary key, indexed, required.
        builder.addPersistedProperty("orgId", RealmFieldType.STRING, true, true, false);
        // Every string property apart from orgId is neither key nor indexed and may hold null.
        // This is why its setter and the JSON readers accept null for it.
        builder.addPersistedProperty("orgName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("orgTypeId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("orgType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("orgRoleName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("orgUserId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("cooProjectId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("simpleProjectName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("projectName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("entAbbName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("jlOrgId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("zbOrgId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("orgFormType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("showName", RealmFieldType.STRING, false, false, false);
        // The only required property. createOrUpdateUsingJsonObject and createUsingJsonStream both
        // throw IllegalArgumentException for a JSON null here instead of passing it on.
        builder.addPersistedProperty("isDirector", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("address", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the schema built once in the static field; nothing is rebuilt per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates column info for an opened schema. schemaInfo must contain the UserOrgInfoBean table,
     * because the constructor looks it up by that name.
     */
    public static UserOrgInfoBeanColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new UserOrgInfoBeanColumnInfo(schemaInfo);
    }

    /**
     * Internal table name, independent of the Java package.
     */
    public static String getSimpleClassName() {
        return "UserOrgInfoBean";
    }

    /**
     * Exposes the same internal table name as a compile-time constant.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "UserOrgInfoBean";
    }

    /**
     * Creates or updates a managed object from a JSONObject. With update set, the row whose orgId
     * matches the JSON value is reused. Otherwise, or when no row matches, a new row is created
     * with that key. Each other field present in the JSON is then written through the proxy
     * setters, while absent keys leave the column unchanged. Example: with update true and a
     * stored row orgId "a", orgName "x", the input {"orgId":"a","showName":"s"} returns that row
     * with orgName still "x" and showName "s".
     */
    @SuppressWarnings("cast")
    public static UserOrgInfoBean createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // No fields are excluded from default values when a new object is created here.
        final List<String> excludeFields = Collections.<String> emptyList();
        UserOrgInfoBean obj = null;
        // The lookup runs only when update is requested. Without it, the code goes straight to
        // creating a row.
        if (update) {
            Table table = realm.getTable(UserOrgInfoBean.class);
            UserOrgInfoBeanColumnInfo columnInfo = (UserOrgInfoBeanColumnInfo) realm.getSchema().getColumnInfo(UserOrgInfoBean.class);
            long pkColumnIndex = columnInfo.orgIdIndex;
            long rowIndex = Table.NO_MATCH;
            // isNull is true both for an explicit JSON null and for a missing orgId key, so either
            // case searches for the row whose key is null.
            if (json.isNull("orgId")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("orgId"));
            }
            // A proxy is built for the existing row only on a match; otherwise obj stays null and
            // the creation branch below runs.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Passing false for default values means setter calls made while the proxy is
                    // constructed leave the stored columns untouched. The context must be set
                    // before new, because the proxy reads it during construction.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(UserOrgInfoBean.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxy();
                } finally {
                    // Cleared in finally, so the context holds these values only for this one
                    // construction, even if construction throws.
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Creation requires the key to be present. Unlike the update search, a missing orgId
            // is rejected here, while an explicit null creates a row with a null key.
            if (!json.has("orgId")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'orgId'.");
            }
            if (json.isNull("orgId")) {
                // The true argument accepts default values, so setter calls during construction
                // may write defaults into the new row before the JSON fields are applied.
                obj = (io.realm.com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxy) realm.createObjectInternal(UserOrgInfoBean.class, null, true, excludeFields);
            } else {
                obj = (io.realm.com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxy) realm.createObjectInternal(UserOrgInfoBean.class, json.getString("orgId"), true, excludeFields);
            }
        }

        // From here on obj is a constructed proxy, so these setters take the validated write path.
        // orgId is not set again, because its setter would throw.
        if (json.has("orgName")) {
            if (json.isNull("orgName")) {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$orgName(null);
            } else {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$orgName((String) json.getString("orgName"));
            }
        }
        if (json.has("orgTypeId")) {
            if (json.isNull("orgTypeId")) {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$orgTypeId(null);
            } else {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$orgTypeId((String) json.getString("orgTypeId"));
            }
        }
        if (json.has("orgType")) {
            if (json.isNull("orgType")) {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$orgType(null);
            } else {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$orgType((String) json.getString("orgType"));
            }
        }
        if (json.has("orgRoleName")) {
            if (json.isNull("orgRoleName")) {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$orgRoleName(null);
            } else {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$orgRoleName((String) json.getString("orgRoleName"));
            }
        }
        if (json.has("orgUserId")) {
            if (json.isNull("orgUserId")) {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$orgUserId(null);
            } else {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$orgUserId((String) json.getString("orgUserId"));
            }
        }
        if (json.has("cooProjectId")) {
            if (json.isNull("cooProjectId")) {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$cooProjectId(null);
            } else {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$cooProjectId((String) json.getString("cooProjectId"));
            }
        }
        if (json.has("simpleProjectName")) {
            if (json.isNull("simpleProjectName")) {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$simpleProjectName(null);
            } else {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$simpleProjectName((String) json.getString("simpleProjectName"));
            }
        }
        if (json.has("projectName")) {
            if (json.isNull("projectName")) {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$projectName(null);
            } else {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$projectName((String) json.getString("projectName"));
            }
        }
        if (json.has("entAbbName")) {
            if (json.isNull("entAbbName")) {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$entAbbName(null);
            } else {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$entAbbName((String) json.getString("entAbbName"));
            }
        }
        if (json.has("jlOrgId")) {
            if (json.isNull("jlOrgId")) {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$jlOrgId(null);
            } else {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$jlOrgId((String) json.getString("jlOrgId"));
            }
        }
        if (json.has("zbOrgId")) {
            if (json.isNull("zbOrgId")) {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$zbOrgId(null);
            } else {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$zbOrgId((String) json.getString("zbOrgId"));
            }
        }
        if (json.has("orgFormType")) {
            if (json.isNull("orgFormType")) {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$orgFormType(null);
            } else {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$orgFormType((String) json.getString("orgFormType"));
            }
        }
        if (json.has("showName")) {
            if (json.isNull("showName")) {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$showName(null);
            } else {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$showName((String) json.getString("showName"));
            }
        }
        // Because isDirector is required, a JSON null is rejected rather than stored. When the key
        // is missing, the column keeps its current or default value.
        if (json.has("isDirector")) {
            if (json.isNull("isDirector")) {
                // When this throws, the row has already been found or created and the earlier
                // fields written.
                throw new IllegalArgumentException("Trying to set non-nullable field 'isDirector' to null.");
            } else {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$isDirector((boolean) json.getBoolean("isDirector"));
            }
        }
        if (json.has("address")) {
            if (json.isNull("address")) {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$address(null);
            } else {
                ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$address((String) json.getString("address"));
            }
        }
        // Returns the managed proxy, not a copy of the input.
        return obj;
    }

    /**
     * Parses one JSON object from a JsonReader into a plain UserOrgInfoBean, then passes it to
     * realm.copyToRealm. Names are handled in stream order: unknown names are skipped, and a name
     * that appears twice has its setter called twice, with the later value last. orgId must
     * appear, even if its value is null, or IllegalArgumentException is thrown once the whole
     * object has been read.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static UserOrgInfoBean createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The bean is not in the Realm yet; nothing reaches the database until copyToRealm at the
        // end.
        UserOrgInfoBean obj = new UserOrgInfoBean();
        // Records only whether the key name appeared. A null value still counts, so {"orgId":null}
        // passes the final check.
        boolean hasOrgId = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("orgId")) {
                // peek tells a value from null without consuming it. nextString would fail on a
                // null token, which is why the null is skipped explicitly.
                if (reader.peek() != JsonToken.NULL) {
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$orgId((String) reader.nextString());
                } else {
                    // skipValue consumes the null token so the reader advances to the next name.
                    reader.skipValue();
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$orgId(null);
                }
                // Set in both branches, so the check after the loop cares only that the name was
                // present.
                hasOrgId = true;
            } else if (name.equals("orgName")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$orgName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$orgName(null);
                }
            } else if (name.equals("orgTypeId")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$orgTypeId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$orgTypeId(null);
                }
            } else if (name.equals("orgType")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$orgType((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$orgType(null);
                }
            } else if (name.equals("orgRoleName")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$orgRoleName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$orgRoleName(null);
                }
            } else if (name.equals("orgUserId")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$orgUserId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$orgUserId(null);
                }
            } else if (name.equals("cooProjectId")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$cooProjectId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$cooProjectId(null);
                }
            } else if (name.equals("simpleProjectName")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$simpleProjectName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$simpleProjectName(null);
                }
            } else if (name.equals("projectName")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$projectName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$projectName(null);
                }
            } else if (name.equals("entAbbName")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$entAbbName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$entAbbName(null);
                }
            } else if (name.equals("jlOrgId")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$jlOrgId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$jlOrgId(null);
                }
            } else if (name.equals("zbOrgId")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$zbOrgId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$zbOrgId(null);
                }
            } else if (name.equals("orgFormType")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$orgFormType((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$orgFormType(null);
                }
            } else if (name.equals("showName")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$showName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$showName(null);
                }
            } else if (name.equals("isDirector")) {
                // Null is rejected for the required boolean. The token is consumed first, so the
                // reader is already past it when the exception propagates.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isDirector' to null.");
                } else {
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$isDirector((boolean) reader.nextBoolean());
                }
            } else if (name.equals("address")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$address((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) obj).realmSet$address(null);
                }
            } else {
                // An unrecognised name is skipped together with its whole value, including nested
                // objects or arrays, so extra fields in the input do not stop parsing.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, leaving the caller's reader just after this object.
        reader.endObject();
        // Because the check runs only after the loop, orgId may appear anywhere in the object.
        if (!hasOrgId) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'orgId'.");
        }
        // Returns the managed object produced by copyToRealm, not the parsed bean.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed UserOrgInfoBean for object. A proxy already in a Realm at the same path is
     * returned unchanged, and a proxy from another thread is rejected. Otherwise the cache returns
     * any copy already made in this operation. With update set, an existing row with the same
     * orgId is refreshed from object through update; in every other case copy creates a new row.
     */
    public static UserOrgInfoBean copyOrUpdate(Realm realm, UserOrgInfoBean object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            // Only proxies still bound to a Realm are checked. A proxy whose Realm reference is
            // null falls through and is copied like an unmanaged bean.
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
                // Thread identity is checked before the path, so an object from another thread is
                // rejected even if it belongs to the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // A matching path means the object is already managed here, so nothing is copied.
                // A proxy from a different file on the same thread continues and is copied into
                // this one.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to managed results for the whole copy operation, so a
        // source met twice yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (UserOrgInfoBean) cachedRealmObject;
        }
        UserOrgInfoBean realmObject = null;
        // canUpdate starts as the caller's request and drops to false when no row has the key,
        // which sends the object to copy instead.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(UserOrgInfoBean.class);
            UserOrgInfoBeanColumnInfo columnInfo = (UserOrgInfoBeanColumnInfo) realm.getSchema().getColumnInfo(UserOrgInfoBean.class);
            long pkColumnIndex = columnInfo.orgIdIndex;
            long rowIndex = Table.NO_MATCH;
            String value = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgId();
            // A null key is looked up as a null cell, matching how a null orgId is stored.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // Binds the new proxy to the found row with default values refused, so
                    // construction leaves the row as stored; update writes the fields next.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(UserOrgInfoBean.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxy();
                    // Cached before update runs, so any re-entry for the same source during the
                    // update receives this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        // When no row matched, copy creates a row with object's key; the update flag is passed on
        // unchanged.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row keyed by newObject's orgId and copies the fifteen other fields into it
     * through the proxy setters. It does not itself check for an existing row. copyOrUpdate
     * reaches it only after a failed lookup, or when no update was requested.
     */
    public static UserOrgInfoBean copy(Realm realm, UserOrgInfoBean newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // A source already copied in this operation returns its existing managed object instead of
        // a second row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (UserOrgInfoBean) cachedRealmObject;
        }
        // false refuses default values during construction, so setter calls made then write
        // nothing. The columns are filled by the copies that follow.
        UserOrgInfoBean realmObject = (UserOrgInfoBean) realm.createObjectInternal(UserOrgInfoBean.class, ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$orgId(), false, Collections.<String>emptyList());
        // The cache entry is added before any field is copied, so the same source reached again
        // during this operation maps to this row instead of creating another.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$orgName(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$orgName());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$orgTypeId(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$orgTypeId());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$orgType(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$orgType());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$orgRoleName(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$orgRoleName());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$orgUserId(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$orgUserId());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$cooProjectId(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$cooProjectId());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$simpleProjectName(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$simpleProjectName());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$projectName(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$projectName());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$entAbbName(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$entAbbName());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$jlOrgId(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$jlOrgId());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$zbOrgId(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$zbOrgId());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$orgFormType(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$orgFormType());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$showName(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$showName());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$isDirector(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$isDirector());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$address(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$address());
        // Returns the managed proxy; newObject itself is not modified here.
        return realmObject;
    }

    /**
     * Writes one object directly into the table through native calls, without building a proxy,
     * and returns the row index. A proxy already in this Realm's file is not written again; its
     * current row index is returned instead. An existing row with the same orgId, including a null
     * key, makes the call fail through throwDuplicatePrimaryKeyException.
     */
    public static long insert(Realm realm, UserOrgInfoBean object, Map<RealmModel,Long> cache) {
        // Path equality decides whether the object is already here. A managed object from another
        // file is read through its getters and written as a new row.
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        // The table, native pointer and column info are looked up on every call. The iterator
        // overload below fetches them once for the whole batch.
        Table table = realm.getTable(UserOrgInfoBean.class);
        long tableNativePtr = table.getNativePtr();
        UserOrgInfoBeanColumnInfo columnInfo = (UserOrgInfoBeanColumnInfo) realm.getSchema().getColumnInfo(UserOrgInfoBean.class);
        long pkColumnIndex = columnInfo.orgIdIndex;
        String primaryKeyValue = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgId();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // A new row is created with the key already set, and createRowWithPrimaryKey returns its
        // index for the writes that follow.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            // Throws on a duplicate key, so insert never overwrites. insertOrUpdate is the variant
            // that reuses the found row.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before the fields are written, mapping the source object to its row index for
        // the caller.
        cache.put(object, rowIndex);
        String realmGet$orgName = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgName();
        // A null string is skipped rather than written, leaving the new row's column at the value
        // it was created with.
        if (realmGet$orgName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orgNameIndex, rowIndex, realmGet$orgName, false);
        }
        String realmGet$orgTypeId = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgTypeId();
        if (realmGet$orgTypeId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orgTypeIdIndex, rowIndex, realmGet$orgTypeId, false);
        }
        String realmGet$orgType = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgType();
        if (realmGet$orgType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orgTypeIndex, rowIndex, realmGet$orgType, false);
        }
        String realmGet$orgRoleName = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgRoleName();
        if (realmGet$orgRoleName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orgRoleNameIndex, rowIndex, realmGet$orgRoleName, false);
        }
        String realmGet$orgUserId = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgUserId();
        if (realmGet$orgUserId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orgUserIdIndex, rowIndex, realmGet$orgUserId, false);
        }
        String realmGet$cooProjectId = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$cooProjectId();
        if (realmGet$cooProjectId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cooProjectIdIndex, rowIndex, realmGet$cooProjectId, false);
        }
        String realmGet$simpleProjectName = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$simpleProjectName();
        if (realmGet$simpleProjectName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.simpleProjectNameIndex, rowIndex, realmGet$simpleProjectName, false);
        }
        String realmGet$projectName = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$projectName();
        if (realmGet$projectName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.projectNameIndex, rowIndex, realmGet$projectName, false);
        }
        String realmGet$entAbbName = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$entAbbName();
        if (realmGet$entAbbName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.entAbbNameIndex, rowIndex, realmGet$entAbbName, false);
        }
        String realmGet$jlOrgId = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$jlOrgId();
        if (realmGet$jlOrgId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.jlOrgIdIndex, rowIndex, realmGet$jlOrgId, false);
        }
        String realmGet$zbOrgId = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$zbOrgId();
        if (realmGet$zbOrgId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.zbOrgIdIndex, rowIndex, realmGet$zbOrgId, false);
        }
        String realmGet$orgFormType = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgFormType();
        if (realmGet$orgFormType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orgFormTypeIndex, rowIndex, realmGet$orgFormType, false);
        }
        String realmGet$showName = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$showName();
        if (realmGet$showName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.showNameIndex, rowIndex, realmGet$showName, false);
        }
        // Always written, since a primitive has no null case. Here the final flag is false, unlike
        // the setters' construction branch.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isDirectorIndex, rowIndex, ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$isDirector(), false);
        String realmGet$address = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$address();
        if (realmGet$address != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.addressIndex, rowIndex, realmGet$address, false);
        }
        // Index of the row just created.
        return rowIndex;
    }

    /**
     * Batch form of insert. Objects are processed in iterator order, each with the same lookup,
     * create-or-reject step and null-skipping writes as the single-object version. Objects already
     * in cache are skipped, so a source listed twice is written once. A duplicate key shared by
     * two different objects still throws, and this method does not undo the rows written before
     * that point.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        // Table, pointer and column info are fetched once and reused for every element.
        Table table = realm.getTable(UserOrgInfoBean.class);
        long tableNativePtr = table.getNativePtr();
        UserOrgInfoBeanColumnInfo columnInfo = (UserOrgInfoBeanColumnInfo) realm.getSchema().getColumnInfo(UserOrgInfoBean.class);
        long pkColumnIndex = columnInfo.orgIdIndex;
        RealmModel object = null;
        while (objects.hasNext()) {
            // The cast requires every element to be a UserOrgInfoBean; any other model type fails
            // with ClassCastException.
            object = (UserOrgInfoBean) objects.next();
            // The cache also serves as a visited set across the batch and across any earlier calls
            // that share the map.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object in the same file is only recorded with its row index, not
                    // rewritten.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgId();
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
                String realmGet$orgName = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgName();
                if (realmGet$orgName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orgNameIndex, rowIndex, realmGet$orgName, false);
                }
                String realmGet$orgTypeId = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgTypeId();
                if (realmGet$orgTypeId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orgTypeIdIndex, rowIndex, realmGet$orgTypeId, false);
                }
                String realmGet$orgType = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgType();
                if (realmGet$orgType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orgTypeIndex, rowIndex, realmGet$orgType, false);
                }
                String realmGet$orgRoleName = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgRoleName();
                if (realmGet$orgRoleName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orgRoleNameIndex, rowIndex, realmGet$orgRoleName, false);
                }
                String realmGet$orgUserId = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgUserId();
                if (realmGet$orgUserId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orgUserIdIndex, rowIndex, realmGet$orgUserId, false);
                }
                String realmGet$cooProjectId = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$cooProjectId();
                if (realmGet$cooProjectId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.cooProjectIdIndex, rowIndex, realmGet$cooProjectId, false);
                }
                String realmGet$simpleProjectName = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$simpleProjectName();
                if (realmGet$simpleProjectName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.simpleProjectNameIndex, rowIndex, realmGet$simpleProjectName, false);
                }
                String realmGet$projectName = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$projectName();
                if (realmGet$projectName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.projectNameIndex, rowIndex, realmGet$projectName, false);
                }
                String realmGet$entAbbName = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$entAbbName();
                if (realmGet$entAbbName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.entAbbNameIndex, rowIndex, realmGet$entAbbName, false);
                }
                String realmGet$jlOrgId = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$jlOrgId();
                if (realmGet$jlOrgId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.jlOrgIdIndex, rowIndex, realmGet$jlOrgId, false);
                }
                String realmGet$zbOrgId = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$zbOrgId();
                if (realmGet$zbOrgId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.zbOrgIdIndex, rowIndex, realmGet$zbOrgId, false);
                }
                String realmGet$orgFormType = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgFormType();
                if (realmGet$orgFormType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orgFormTypeIndex, rowIndex, realmGet$orgFormType, false);
                }
                String realmGet$showName = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$showName();
                if (realmGet$showName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.showNameIndex, rowIndex, realmGet$showName, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isDirectorIndex, rowIndex, ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$isDirector(), false);
                String realmGet$address = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$address();
                if (realmGet$address != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.addressIndex, rowIndex, realmGet$address, false);
                }
            }
        }
    }

    /**
     * Like insert, but an existing row with the same orgId is reused instead of rejected, and
     * every column is rewritten, with a null string stored as null. Example: a stored row has
     * orgId "a" and orgName "x". Inserting an unmanaged bean with orgId "a" and orgName null
     * returns that row's index and leaves orgName null, where insert would have thrown.
     */
    public static long insertOrUpdate(Realm realm, UserOrgInfoBean object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(UserOrgInfoBean.class);
        long tableNativePtr = table.getNativePtr();
        UserOrgInfoBeanColumnInfo columnInfo = (UserOrgInfoBeanColumnInfo) realm.getSchema().getColumnInfo(UserOrgInfoBean.class);
        long pkColumnIndex = columnInfo.orgIdIndex;
        String primaryKeyValue = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgId();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // A row is created only when the key is absent; a found row keeps its index and is
        // overwritten below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        // Recorded before the writes, for both new and reused rows.
        cache.put(object, rowIndex);
        String realmGet$orgName = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgName();
        if (realmGet$orgName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orgNameIndex, rowIndex, realmGet$orgName, false);
        } else {
            // Unlike insert, null clears the stored value, since the row may already hold data.
            Table.nativeSetNull(tableNativePtr, columnInfo.orgNameIndex, rowIndex, false);
        }
        String realmGet$orgTypeId = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgTypeId();
        if (realmGet$orgTypeId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orgTypeIdIndex, rowIndex, realmGet$orgTypeId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orgTypeIdIndex, rowIndex, false);
        }
        String realmGet$orgType = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgType();
        if (realmGet$orgType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orgTypeIndex, rowIndex, realmGet$orgType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orgTypeIndex, rowIndex, false);
        }
        String realmGet$orgRoleName = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgRoleName();
        if (realmGet$orgRoleName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orgRoleNameIndex, rowIndex, realmGet$orgRoleName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orgRoleNameIndex, rowIndex, false);
        }
        String realmGet$orgUserId = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgUserId();
        if (realmGet$orgUserId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orgUserIdIndex, rowIndex, realmGet$orgUserId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orgUserIdIndex, rowIndex, false);
        }
        String realmGet$cooProjectId = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$cooProjectId();
        if (realmGet$cooProjectId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cooProjectIdIndex, rowIndex, realmGet$cooProjectId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.cooProjectIdIndex, rowIndex, false);
        }
        String realmGet$simpleProjectName = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$simpleProjectName();
        if (realmGet$simpleProjectName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.simpleProjectNameIndex, rowIndex, realmGet$simpleProjectName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.simpleProjectNameIndex, rowIndex, false);
        }
        String realmGet$projectName = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$projectName();
        if (realmGet$projectName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.projectNameIndex, rowIndex, realmGet$projectName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.projectNameIndex, rowIndex, false);
        }
        String realmGet$entAbbName = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$entAbbName();
        if (realmGet$entAbbName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.entAbbNameIndex, rowIndex, realmGet$entAbbName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.entAbbNameIndex, rowIndex, false);
        }
        String realmGet$jlOrgId = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$jlOrgId();
        if (realmGet$jlOrgId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.jlOrgIdIndex, rowIndex, realmGet$jlOrgId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.jlOrgIdIndex, rowIndex, false);
        }
        String realmGet$zbOrgId = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$zbOrgId();
        if (realmGet$zbOrgId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.zbOrgIdIndex, rowIndex, realmGet$zbOrgId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.zbOrgIdIndex, rowIndex, false);
        }
        String realmGet$orgFormType = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgFormType();
        if (realmGet$orgFormType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orgFormTypeIndex, rowIndex, realmGet$orgFormType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orgFormTypeIndex, rowIndex, false);
        }
        String realmGet$showName = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$showName();
        if (realmGet$showName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.showNameIndex, rowIndex, realmGet$showName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.showNameIndex, rowIndex, false);
        }
        // isDirector is overwritten with the object's value on both new and existing rows.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isDirectorIndex, rowIndex, ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$isDirector(), false);
        String realmGet$address = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$address();
        if (realmGet$address != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.addressIndex, rowIndex, realmGet$address, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.addressIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. Table data is fetched once, and objects already in cache are
     * skipped. Two different objects sharing an orgId land on the same row, and the one processed
     * later overwrites the earlier one's values.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(UserOrgInfoBean.class);
        long tableNativePtr = table.getNativePtr();
        UserOrgInfoBeanColumnInfo columnInfo = (UserOrgInfoBeanColumnInfo) realm.getSchema().getColumnInfo(UserOrgInfoBean.class);
        long pkColumnIndex = columnInfo.orgIdIndex;
        RealmModel object = null;
        while (objects.hasNext()) {
            object = (UserOrgInfoBean) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgId();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    // Created only when the key is absent; this path has no duplicate-key
                    // exception.
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$orgName = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgName();
                if (realmGet$orgName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orgNameIndex, rowIndex, realmGet$orgName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orgNameIndex, rowIndex, false);
                }
                String realmGet$orgTypeId = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgTypeId();
                if (realmGet$orgTypeId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orgTypeIdIndex, rowIndex, realmGet$orgTypeId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orgTypeIdIndex, rowIndex, false);
                }
                String realmGet$orgType = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgType();
                if (realmGet$orgType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orgTypeIndex, rowIndex, realmGet$orgType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orgTypeIndex, rowIndex, false);
                }
                String realmGet$orgRoleName = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgRoleName();
                if (realmGet$orgRoleName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orgRoleNameIndex, rowIndex, realmGet$orgRoleName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orgRoleNameIndex, rowIndex, false);
                }
                String realmGet$orgUserId = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgUserId();
                if (realmGet$orgUserId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orgUserIdIndex, rowIndex, realmGet$orgUserId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orgUserIdIndex, rowIndex, false);
                }
                String realmGet$cooProjectId = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$cooProjectId();
                if (realmGet$cooProjectId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.cooProjectIdIndex, rowIndex, realmGet$cooProjectId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.cooProjectIdIndex, rowIndex, false);
                }
                String realmGet$simpleProjectName = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$simpleProjectName();
                if (realmGet$simpleProjectName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.simpleProjectNameIndex, rowIndex, realmGet$simpleProjectName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.simpleProjectNameIndex, rowIndex, false);
                }
                String realmGet$projectName = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$projectName();
                if (realmGet$projectName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.projectNameIndex, rowIndex, realmGet$projectName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.projectNameIndex, rowIndex, false);
                }
                String realmGet$entAbbName = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$entAbbName();
                if (realmGet$entAbbName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.entAbbNameIndex, rowIndex, realmGet$entAbbName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.entAbbNameIndex, rowIndex, false);
                }
                String realmGet$jlOrgId = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$jlOrgId();
                if (realmGet$jlOrgId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.jlOrgIdIndex, rowIndex, realmGet$jlOrgId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.jlOrgIdIndex, rowIndex, false);
                }
                String realmGet$zbOrgId = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$zbOrgId();
                if (realmGet$zbOrgId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.zbOrgIdIndex, rowIndex, realmGet$zbOrgId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.zbOrgIdIndex, rowIndex, false);
                }
                String realmGet$orgFormType = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$orgFormType();
                if (realmGet$orgFormType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.orgFormTypeIndex, rowIndex, realmGet$orgFormType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.orgFormTypeIndex, rowIndex, false);
                }
                String realmGet$showName = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$showName();
                if (realmGet$showName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.showNameIndex, rowIndex, realmGet$showName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.showNameIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isDirectorIndex, rowIndex, ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$isDirector(), false);
                String realmGet$address = ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) object).realmGet$address();
                if (realmGet$address != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.addressIndex, rowIndex, realmGet$address, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.addressIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged UserOrgInfoBean holding the current values of realmObject, following the
     * depth rules used for linked objects. It returns null past maxDepth or for a null input. The
     * cache maps each managed object to its copy and to the shallowest depth at which it was
     * copied, so one source yields one detached object per operation.
     */
    public static UserOrgInfoBean createDetachedCopy(UserOrgInfoBean realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Example: with maxDepth 0, the top object at depth 0 is copied, while a call at depth 1
        // returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        UserOrgInfoBean unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new UserOrgInfoBean();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (UserOrgInfoBean)cachedObject.object;
            }
            // Example: an object cached at minDepth 2 and now reached at depth 1 has the same
            // instance refilled, and minDepth becomes 1, so later visits at depth 1 or deeper
            // reuse it.
            unmanagedObject = (UserOrgInfoBean)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) unmanagedObject).realmSet$orgId(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmGet$orgId());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) unmanagedObject).realmSet$orgName(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmGet$orgName());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) unmanagedObject).realmSet$orgTypeId(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmGet$orgTypeId());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) unmanagedObject).realmSet$orgType(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmGet$orgType());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) unmanagedObject).realmSet$orgRoleName(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmGet$orgRoleName());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) unmanagedObject).realmSet$orgUserId(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmGet$orgUserId());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) unmanagedObject).realmSet$cooProjectId(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmGet$cooProjectId());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) unmanagedObject).realmSet$simpleProjectName(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmGet$simpleProjectName());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) unmanagedObject).realmSet$projectName(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmGet$projectName());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) unmanagedObject).realmSet$entAbbName(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmGet$entAbbName());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) unmanagedObject).realmSet$jlOrgId(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmGet$jlOrgId());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) unmanagedObject).realmSet$zbOrgId(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmGet$zbOrgId());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) unmanagedObject).realmSet$orgFormType(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmGet$orgFormType());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) unmanagedObject).realmSet$showName(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmGet$showName());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) unmanagedObject).realmSet$isDirector(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmGet$isDirector());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) unmanagedObject).realmSet$address(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmGet$address());
        return unmanagedObject;
    }

    /**
     * Overwrites the fifteen non-key fields of the managed realmObject with newObject's values,
     * nulls included, and returns realmObject. orgId is left alone because the key setter throws
     * after construction; the key already matches, since copyOrUpdate found this row by it.
     */
    static UserOrgInfoBean update(Realm realm, UserOrgInfoBean realmObject, UserOrgInfoBean newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$orgName(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$orgName());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$orgTypeId(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$orgTypeId());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$orgType(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$orgType());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$orgRoleName(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$orgRoleName());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$orgUserId(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$orgUserId());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$cooProjectId(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$cooProjectId());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$simpleProjectName(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$simpleProjectName());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$projectName(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$projectName());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$entAbbName(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$entAbbName());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$jlOrgId(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$jlOrgId());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$zbOrgId(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$zbOrgId());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$orgFormType(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$orgFormType());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$showName(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$showName());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$isDirector(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$isDirector());
        ((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) realmObject).realmSet$address(((com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxyInterface) newObject).realmGet$address());
        return realmObject;
    }

    /**
     * Returns "Invalid object" when the proxy is no longer valid, without reading the row.
     * Otherwise it produces one {name:value} group per field in schema order, for example
     * UserOrgInfoBean = proxy[{orgId:a},{orgName:null},...,{isDirector:false},{address:null}].
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("UserOrgInfoBean = proxy[");
        stringBuilder.append("{orgId:");
        // A non-null string is read twice, once for the test and once for the value; null prints
        // as the text null.
        stringBuilder.append(realmGet$orgId() != null ? realmGet$orgId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orgName:");
        stringBuilder.append(realmGet$orgName() != null ? realmGet$orgName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orgTypeId:");
        stringBuilder.append(realmGet$orgTypeId() != null ? realmGet$orgTypeId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orgType:");
        stringBuilder.append(realmGet$orgType() != null ? realmGet$orgType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orgRoleName:");
        stringBuilder.append(realmGet$orgRoleName() != null ? realmGet$orgRoleName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orgUserId:");
        stringBuilder.append(realmGet$orgUserId() != null ? realmGet$orgUserId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cooProjectId:");
        stringBuilder.append(realmGet$cooProjectId() != null ? realmGet$cooProjectId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{simpleProjectName:");
        stringBuilder.append(realmGet$simpleProjectName() != null ? realmGet$simpleProjectName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{projectName:");
        stringBuilder.append(realmGet$projectName() != null ? realmGet$projectName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{entAbbName:");
        stringBuilder.append(realmGet$entAbbName() != null ? realmGet$entAbbName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{jlOrgId:");
        stringBuilder.append(realmGet$jlOrgId() != null ? realmGet$jlOrgId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{zbOrgId:");
        stringBuilder.append(realmGet$zbOrgId() != null ? realmGet$zbOrgId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orgFormType:");
        stringBuilder.append(realmGet$orgFormType() != null ? realmGet$orgFormType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{showName:");
        stringBuilder.append(realmGet$showName() != null ? realmGet$showName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isDirector:");
        // Appended as a primitive, printing true or false with no null check.
        stringBuilder.append(realmGet$isDirector());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{address:");
        stringBuilder.append(realmGet$address() != null ? realmGet$address() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives access to this proxy's realm and row. copyOrUpdate, insert and insertOrUpdate use it
     * to tell whether an object is already managed, and where.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the row's location, not its field values, which keeps it consistent with equals. Two
     * proxies for the same row in the same file hash alike whatever their contents.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17/31 combination; a null path or table name contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR of its high and low halves; for example,
        // index 5 gives 5 ^ 0 = 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index of the same table in the same
     * Realm file; field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only this exact proxy class qualifies, so an unmanaged UserOrgInfoBean never equals a
        // proxy, even with identical values.
        if (o == null || getClass() != o.getClass()) return false;

        com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxy aUserOrgInfoBean = (com_android_sun_intelligence_module_main_bean_UserOrgInfoBeanRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aUserOrgInfoBean.proxyState.getRealm$realm().getPath();
        // Compares paths with nulls handled: two null paths count as equal, while one null and one
        // non-null path do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aUserOrgInfoBean.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row indexes are compared last, after path and table name agree.
        if (proxyState.getRow$realm().getIndex() != aUserOrgInfoBean.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
