/*
 * Upgrades a stored Realm database schema from the version it was saved at to the version the app
 * now expects. Realm calls migrate with the stored and target version numbers. The loop visits
 * each version in between and dispatches to the private step methods. Those methods all edit one
 * shared RealmSchema: they create classes, add fields, link classes and fill new fields from
 * existing columns. Steps must run in ascending order because later steps touch classes made
 * earlier, as version 6 does with a class created at version 5. A single instance, built when the
 * class loads, is handed out through getInstance.
 */
package com.android.sun.intelligence.orm;

import android.util.Log;

import com.android.sun.intelligence.utils.FileUtils;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class Migration implements RealmMigration {
    /**
     * Created once when the class loads, so every caller of getInstance receives this same object.
     */
    private static Migration migration = new Migration();

    /**
     * Private, so getInstance is the only way to obtain a Migration.
     */
    private Migration() {

    }

    public static Migration getInstance() {
        return migration;
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        // Every step method mutates this one schema object, so changes made by an earlier step are
        // visible to the later steps in the same run.
        RealmSchema schema = realm.getSchema();

        // Logs the two version numbers Realm passed in before any step runs.
        Log.d("--------migrate-------", "oldVersion = " + oldVersion + " newVersion = " + newVersion);

        // Apply each schema step between the stored version and the target version
        for (long i = oldVersion + 1; i <= newVersion; i++) {
            // Example: with stored version 0 and target 3, i takes the values 1, 2 and 3. That
            // runs this step, then the four version-2 methods, then updateToVersion_3. If the
            // stored version already equals the target, the loop body never runs.
            if (i == 1) {
                upDateAccessoryImageBean(schema);
            }

            // Version 2 is split across four methods run in this fixed order. Only
            // updateQueryProjectBean touches AccessoryImageBean, which already gained attType at
            // version 1.
            if (i == 2) {
                updateToVersion_2(schema);
                updateLocalRecordBean(schema);
                updateTotalOrgBean(schema);
                updateQueryProjectBean(schema);
            } else if (i == 3) {
                updateToVersion_3(schema);
            }

            if (i == 4) {
                updateToVersion_4(schema);
            }
            if (i == 5) {
                updateToVersion_5(schema);
            }
            // Each value of i matches at most one branch, and values above 6 match none, so no
            // step runs twice in one pass.
            if(i==6){
                updateToVersion_6(schema);
            }
        }

        if (oldVersion < 0) {
        } else if (oldVersion == 0) {
        } else {
        }
    }

    /**
     * Adds attType and fills it for every stored AccessoryImageBean from that row's attURL through
     * FileUtils.getFileType. Rows saved before the field existed get a derived value instead of
     * staying empty.
     */
    private void upDateAccessoryImageBean(RealmSchema schema) {
        schema.get("AccessoryImageBean")
                .addField("attType", String.class)
                .transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        // The cast expects attURL to be a String column in the existing schema.
                        obj.setString("attType", FileUtils.getFileType((String) obj.get("attURL")));
                    }
                });
    }

    /**
     * Creates ShareBean, TaskBean and SubscribeMsgBean, links ChatBean to ShareBean, extends
     * DownLoadRealmObject, and gives CollectMsgBean a new primary key copied from its old id.
     */
    private void updateToVersion_2(RealmSchema schema) {
        schema.create("ShareBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("type", String.class)
                .addField("url", String.class)
                .addField("size", String.class)
                .addField("width", String.class)
                .addField("height", String.class)
                .addField("name", String.class)
                .addField("content", String.class)
                .addField("previewImgUrl", String.class)
                .addField("busType", String.class)
                .addField("busTypeName", String.class)
                .addField("busParam", String.class)
                .addField("belongProject", String.class)
                .addField("belongOrg", String.class);

        // ShareBean must be created before this point, because addRealmObjectField takes the
        // target class schema. ChatBean gets a single link, not a list.
        RealmObjectSchema object = schema.get("ChatBean");
        object.addRealmObjectField("shareBean", schema.get("ShareBean"));
        RealmObjectSchema object2 = schema.get("DownLoadRealmObject");
        // The two timestamps are declared as primitive longs and then explicitly made nullable, so
        // a row with no start or finish time can hold null.
        object2.addField("startTime", long.class).setNullable("startTime", true)
                .addField("finishTime", long.class).setNullable("finishTime", true)
                .addField("dirId", String.class);


        // Order matters here: primaryId is added empty, filled from each row's id, and only then
        // made the primary key. Declaring the key first would meet an empty value in every
        // existing row. Rows sharing an id would give duplicate keys, which Realm rejects when the
        // key is added.
        RealmObjectSchema object3 = schema.get("CollectMsgBean");
        object3.addField("primaryId", String.class)
                .transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        obj.setString("primaryId", (String) obj.get("id"));
                    }
                })
                .addPrimaryKey("primaryId");
        // Boxed types followed by setNullable(false) make saveTime and the three Integer fields
        // required, while the String fields stay nullable.
        schema.create("TaskBean")
                .addField("taskId", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("taskName", String.class)
                .addField("modelName", String.class)
                .addField("saveTime", Long.class).setNullable("saveTime", false)
                .addField("failHint", String.class)
                .addField("taskState", Integer.class).setNullable("taskState", false)
                .addField("taskType", Integer.class).setNullable("taskType", false)
                .addField("requestCode", Integer.class).setNullable("requestCode", false)
                .addField("content", String.class);
        // msgId is the key, while the plain id field carries no uniqueness rule, so two rows may
        // share an id.
        schema.create("SubscribeMsgBean")
                .addField("msgId", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("id", String.class)
                .addField("publishDate", String.class)
                .addField("previewImgUrl", String.class)
                .addField("url", String.class)
                .addField("name", String.class)
                .addField("content", String.class)
                .addField("desc", String.class)
                .addField("publicId", String.class)
                .addField("bodyType", String.class)
                .addField("timeStamp", Long.class).setNullable("timeStamp", false);
    }

    /**
     * Adds an empty partName column to LocalRecordBean; existing rows are not filled.
     */
    private void updateLocalRecordBean(RealmSchema schema) {
        RealmObjectSchema object3 = schema.get("LocalRecordBean");
        object3.addField("partName", String.class);
    }

    /**
     * TotalOrgBean is created before UpImageLastBean links to it. GroupInfoBean then gains a
     * required joinInContract integer, where existing rows take the integer default.
     */
    private void updateTotalOrgBean(RealmSchema schema) {
        schema.create("TotalOrgBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("orgTypeId", String.class)
                .addField("orgName", String.class)
                .addField("showName", String.class)
                .addField("orgTypeName", String.class)
                .addField("entCompanyName", String.class);

        RealmObjectSchema object = schema.get("UpImageLastBean");
        object.addRealmObjectField("totalOrgBean", schema.get("TotalOrgBean"));
        RealmObjectSchema groupInfoBean = schema.get("GroupInfoBean");
        groupInfoBean.addField("joinInContract", Integer.class)
                .setNullable("joinInContract", false);
    }


    /**
     * Adds two String flags to QueryProjectBean and two derived columns to AccessoryImageBean,
     * each filled per row from attURL.
     */
    private void updateQueryProjectBean(RealmSchema schema) {
        RealmObjectSchema updataQueryProject = schema.get("QueryProjectBean");
        updataQueryProject.addField("isFoundation", String.class);
        updataQueryProject.addField("hasFloor", String.class);

        RealmObjectSchema object = schema.get("AccessoryImageBean");
        object.addField("attName", String.class)
                .transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        obj.setString("attName", FileUtils.getFileName((String) obj.get("attURL")));
                    }
                });
        // attSize chains two FileUtils calls, getFileSize on the attURL value and then
        // formatFileSize on that result, and stores the resulting string. The value is computed
        // when the migration runs, not when the row was first saved.
        object.addField("attSize", String.class)
                .transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        obj.setString("attSize", FileUtils.
                                formatFileSize(FileUtils.getFileSize((String) obj.get("attURL"))));
                    }
                });
    }

    /**
     * Unlike the version-2 steps, these lookups are checked for null, so a missing GroupInfoBean
     * or ChatBean is skipped instead of failing the migration. WithdrawBean is created in every
     * case.
     */
    private void updateToVersion_3(RealmSchema schema) {
        RealmObjectSchema groupInfoBean = schema.get("GroupInfoBean");
        if (groupInfoBean != null) {
            groupInfoBean.addField("msgState", String.class);
        }
        schema.create("WithdrawBean")
                .addField("msgId", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("info", String.class);
        RealmObjectSchema chatBean = schema.get("ChatBean");
        if (chatBean != null) {
            // Links each ChatBean to at most one WithdrawBean, which is keyed by msgId.
            chatBean.addRealmObjectField("withdrawBean", schema.get("WithdrawBean"));
        }
    }

    /**
     * Requires OrgListBean to exist: schema.get would otherwise return null and the next call
     * would throw a NullPointerException.
     */
    private void updateToVersion_4(RealmSchema schema) {
        RealmObjectSchema orgList = schema.get("OrgListBean");
        orgList.addField("category", String.class);
    }

    /**
     * Creates the count classes, the diary list classes and their wrappers, and a run of cache
     * classes. Every class from DiaryStateLocalBean onward holds only a String id key and a
     * contentJson String, storing one JSON string per id.
     */
    private void updateToVersion_5(RealmSchema schema) {
        schema.create("DailyCountBean")
                .addField("orgId", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("PROJECT_ALL", String.class)
                .addField("PROJECT_UNPASSED", String.class)
                .addField("PROJECT_MYVIEW", String.class)
                .addField("PROJECT_VIEWED", String.class)
                .addField("PROJECT_UNSUBMIT", String.class)
                .addField("PROJECT_UNVIEWED", String.class);
        // DiaryCountBean repeats the six PROJECT_ fields of DailyCountBean and adds five USER_
        // fields. Both classes are keyed by orgId, so each holds one row per org id.
        schema.create("DiaryCountBean")
                .addField("orgId", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("USER_ALL", String.class)
                .addField("USER_UNPASSED", String.class)
                .addField("USER_VIEWED", String.class)
                .addField("USER_UNSUBMIT", String.class)
                .addField("USER_UNVIEWED", String.class)
                .addField("PROJECT_ALL", String.class)
                .addField("PROJECT_UNPASSED", String.class)
                .addField("PROJECT_MYVIEW", String.class)
                .addField("PROJECT_VIEWED", String.class)
                .addField("PROJECT_UNSUBMIT", String.class)
                .addField("PROJECT_UNVIEWED", String.class);
        // Keyed by id rather than orgId, so several rows may share an orgId here.
        schema.create("DiaryCountByOrgBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("orgId", String.class)
                .addField("showName", String.class)
                .addField("SGDAILY_ALL", String.class)
                .addField("SGSAFEDAILY_ALL", String.class)
                .addField("JLDAILY_ALL", String.class)
                .addField("JLSAFEDAILY_ALL", String.class);
        // Keyed by orgId, so only one DiarySubDirListBean per orgId can be stored. viewType,
        // readType and isLocalDiary are made required.
        schema.create("DiarySubDirListBean")
                .addField("orgId", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("id", String.class)
                .addField("name", String.class)
                .addField("state", String.class)
                .addField("stateDesc", String.class)
                .addField("viewType", Integer.class).setNullable("viewType", false)
                .addField("date", String.class)
                .addField("recordUserId", String.class)
                .addField("recordUserName", String.class)
                .addField("reviewUserId", String.class)
                .addField("reviewUserName", String.class)
                .addField("orgName", String.class)
                .addField("orgSimpleName", String.class)
                .addField("addFlag", String.class)
                .addField("readType", Integer.class).setNullable("readType", false)
                .addField("isLocalChange", String.class)
                .addField("isLocalDiary", Boolean.class).setNullable("isLocalDiary", false)
                .addField("diaryDate", String.class)
                .addField("dailyDate", String.class);
        // Must come after DiarySubDirListBean is created, because addRealmListField needs that
        // class's schema. mRealmList holds an ordered list of links to it.
        schema.create("DiarySubDirListWrapper")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("title", String.class)
                .addRealmListField("mRealmList", schema.get("DiarySubDirListBean"));
        // Relies in the same way on DiaryCountByOrgBean having been created a few lines above.
        schema.create("DiaryCountByOrgBeanListWrapper")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addRealmListField("mRealmList", schema.get("DiaryCountByOrgBean"));
        // Unlike the cache classes that follow, this one keeps diaryType, diaryId, orgId and a
        // required isLocalDiary flag alongside its contentJson.
        schema.create("DiaryLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("state", String.class)
                .addField("diaryType", String.class)
                .addField("diaryId", String.class)
                .addField("orgId", String.class)
                .addField("isLocalDiary", Boolean.class).setNullable("isLocalDiary", false)
                .addField("contentJson", String.class);
        schema.create("DiaryStateLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("DiaryStateListLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("DiaryModuleSetLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("orgManagedByJianLiLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("MaterialUnitsLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("LotAreaLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("SecurityInitDataLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("ShiKuaiLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("DiarySystemLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("MessageAlertLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("TodoItemLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("AnnouncementLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("DailyInSpectionLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("AddInSpectionLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("TroubleDetailsLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("ArrangementListLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("ArrangementDetailLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("CheckRecordListLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("RectifyTrackingLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("DiarySubDirListLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("OrgListLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("ClassifyStatisticsLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("TotalStatisticsLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("UnitStatisticsLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("WeekStatisticsLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("IndexScheduleLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("SideSuperListLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("RecordDetailLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("ScheduleMainLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("MemorabiliaListLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("CabinetListLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);
        schema.create("DangerousListLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("contentJson", String.class);

    }
    /**
     * Creates CheckRecordLocalBean and CheckArrangeLocalBean with the same state, type, orgId,
     * checkId and required isLocalRecord fields, plus contentJson; only CheckRecordLocalBean also
     * has troubleId. AddInSpectionLocalBean, created at version 5, gains the same five fields so
     * that it matches CheckArrangeLocalBean.
     */
    private void updateToVersion_6(RealmSchema schema){
        schema.create("CheckRecordLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("state", String.class)
                .addField("type", String.class)
                .addField("troubleId", String.class)
                .addField("orgId", String.class)
                .addField("checkId", String.class)
                .addField("isLocalRecord", Boolean.class).setNullable("isLocalRecord", false)
                .addField("contentJson", String.class);
        // Guarded, so a schema without this class is left unchanged. Existing rows receive null
        // for the new Strings and the Boolean default for isLocalRecord.
        RealmObjectSchema addInSpectionLocalBean = schema.get("AddInSpectionLocalBean");
        if(addInSpectionLocalBean!=null){
            addInSpectionLocalBean.addField("state", String.class)
                    .addField("type", String.class)
                    .addField("orgId", String.class)
                    .addField("checkId", String.class)
                    .addField("isLocalRecord", Boolean.class).setNullable("isLocalRecord", false);
        }

        schema.create("CheckArrangeLocalBean")
                .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("state", String.class)
                .addField("type", String.class)
                .addField("orgId", String.class)
                .addField("checkId", String.class)
                .addField("isLocalRecord", Boolean.class).setNullable("isLocalRecord", false)
                .addField("contentJson", String.class);
        // appVersion is added empty, and nothing here fills it for existing FastMenuBean rows.
        RealmObjectSchema fastmenuBean = schema.get("FastMenuBean");
        if(fastmenuBean!=null){
            fastmenuBean.addField("appVersion", String.class);
        }
    }
}
