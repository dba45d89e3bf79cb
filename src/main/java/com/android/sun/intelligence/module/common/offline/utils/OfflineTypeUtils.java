/*
 * Sends an offline task's upload to the matching module HTTP helper, chosen by the int type code
 * stored in the task. The four constants here are the values written into taskType. An unknown
 * code marks the task failed with a hint instead of uploading it. The singleton accessor is
 * package-private, so only classes in this package, such as OfflineService, can reach it.
 */
package com.android.sun.intelligence.module.common.offline.utils;

import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.check.utils.CheckArrangeHttpUtils;
import com.android.sun.intelligence.module.check.utils.CheckHttpUtils;
import com.android.sun.intelligence.module.check.utils.InspectionHttpUtils;
import com.android.sun.intelligence.module.common.offline.bean.OfflineTaskBean;
import com.android.sun.intelligence.module.common.offline.enumerate.TaskState;
import com.android.sun.intelligence.orm.DBHelper;

import io.realm.Realm;

public class OfflineTypeUtils {

    //检查记录添加
    public static final int TYPE_CHECK_RECORD_ADD = 100;
    //周月巡回检查安排
    public static final int TYPE_WEEK_MONTH_ARRANGE = 101;
    //专项巡回检查安排
    public static final int TYPE_ADD_IN_SPECTION = 102;
    //施工作业日志添加
    public static final int TYPE_ADD_WRITE_DIARY = 103;

    private static final OfflineTypeUtils ourInstance = new OfflineTypeUtils();

    static OfflineTypeUtils getInstance() {
        return ourInstance;
    }

    private OfflineTypeUtils() {
    }

    /**
     * 离线上传
     *
     * @param offlineTaskBean
     */
    public void upload(OfflineTaskBean offlineTaskBean) {
        // Check-record, week/month arrange and daily patrol tasks pass only the taskId to their HTTP
        // helpers. The diary type takes no action. Any other code is marked failed.
        switch (offlineTaskBean.getTaskType()) {
            case TYPE_CHECK_RECORD_ADD:
                // Each helper is built on the application context rather than on the calling
                // service, and is given only the task id.
                CheckHttpUtils checkHttpUtils = new CheckHttpUtils(MyApplication.getInstance(), false);
                checkHttpUtils.submitCheckRecord(offlineTaskBean.getTaskId());
                break;
            // Type 102 is the special patrol inspection arrangement, submitted through the
            // inspection helper.
            case TYPE_ADD_IN_SPECTION:
                new InspectionHttpUtils(MyApplication.getInstance()).submitInspection(offlineTaskBean.getTaskId());
                break;
            case TYPE_ADD_WRITE_DIARY:
                break;
            case TYPE_WEEK_MONTH_ARRANGE:
                CheckArrangeHttpUtils arrangeHttpUtils = new CheckArrangeHttpUtils(MyApplication.getInstance(), false);
                arrangeHttpUtils.submitCheckArrange(offlineTaskBean.getTaskId());
                break;
            default:
                unSupportType(offlineTaskBean);
                break;
        }
    }

    private void unSupportType(OfflineTaskBean taskBean){
        // The realm is opened for this one transaction and closed through the application right
        // after it.
        Realm realm = DBHelper.getInstance(MyApplication.getInstance()).getModuleRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The changes are made on the passed bean; taskState becomes 2 (FAILURE).
                taskBean.setTaskState(TaskState.FAILURE.getState());
                taskBean.setFailHint("不支持离线上传的功能");
            }
        });
        MyApplication.getInstance().closeRealm(realm);
    }
}
