/*
 * Gathers work saved locally but not yet uploaded for the currently selected org, and shows it in
 * OfflineListRecyclerView. It reads four Realm tables (check arrangements, check records, added
 * inspections and diaries) and turns each row into an OfflineTaskBean. onCreate opens the Realm,
 * builds the views, runs a first load and then registers change listeners, in that order. Every
 * load runs the four collector methods in an async Realm transaction that appends into the shared
 * taskList field, then passes the filled list to setData on the UI thread. Tapping a row or the
 * upload menu item hands tasks to OfflineManager, a long press offers deletion, and onDestroy
 * closes the Realm.
 */
package com.android.sun.intelligence.module.common.offline;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.check.bean.AddInSpectionLocalBean;
import com.android.sun.intelligence.module.check.bean.AddInspectionBean;
import com.android.sun.intelligence.module.check.bean.CheckArrangeLocalBean;
import com.android.sun.intelligence.module.check.bean.CheckDetailsBean;
import com.android.sun.intelligence.module.check.bean.CheckRecordLocalBean;
import com.android.sun.intelligence.module.check.bean.TroubleDetailsBean;
import com.android.sun.intelligence.module.check.utils.CheckAgreement;
import com.android.sun.intelligence.module.common.offline.bean.OfflineTaskBean;
import com.android.sun.intelligence.module.common.offline.enumerate.TaskState;
import com.android.sun.intelligence.module.common.offline.utils.OfflineManager;
import com.android.sun.intelligence.module.common.offline.utils.OfflineTypeUtils;
import com.android.sun.intelligence.module.diary.bean.DiaryLocalBean;
import com.android.sun.intelligence.module.diary.bean.SGDiaryBean;
import com.android.sun.intelligence.module.diary.constant.DiaryConstant;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线列表界面
 */

public class OfflineListActivity extends CommonAfterLoginActivity implements BaseRefreshRecyclerView.OnItemClickListener {


    /**
     * The adapter list behind this view is what clicks, deletes and uploads read from; taskList is
     * only the buffer for the load in progress.
     */
    private OfflineListRecyclerView contentRV;//数据展示区
    private ViewGroup mEmptyView;
    private Realm realm;
    private SPAgreement spAgreement;
    /**
     * Target list that the collector methods append to; getLocalData points it at a fresh list
     * before each run, so rows from an earlier load are not carried over.
     */
    private ArrayList<OfflineTaskBean> taskList;
    /**
     * These four query results are kept in fields so they stay referenced for as long as the
     * change listeners added in initData are meant to fire.
     */
    private RealmResults<CheckArrangeLocalBean> arrangeResults;
    private RealmResults<CheckRecordLocalBean> recordResults;
    private RealmResults<AddInSpectionLocalBean> inspectionResults;
    private RealmResults<DiaryLocalBean> diaryResults;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_list_layout);
        setTitle("离线列表");
        this.spAgreement = SPAgreement.getInstance(this);
        this.realm = DBHelper.getInstance(this).getModuleRealm();
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        contentRV.setOnItemClickListener(this);
        // A long press opens a dialog with one "删除" entry; the row is looked up by position only
        // once that entry is chosen.
        contentRV.setOnItemLongClickListener(new BaseRefreshRecyclerView.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(RecyclerView recyclerView, View view, final int position) {
                new AlertDialog.Builder(OfflineListActivity.this).setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final OfflineTaskBean taskBean = contentRV.getList().get(position);
                        if (taskBean == null) {
                            return;
                        }
                        // This transaction runs synchronously on the activity's own Realm, so the
                        // record is deleted, the row is removed from the adapter list and the list
                        // is refreshed before the dialog callback returns.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                OfflineTaskBean.deleteByOfflineTaskBean(realm, taskBean);
                                contentRV.getList().remove(position);
                                contentRV.getAdapter().notifyDataSetChanged();
                                // Removing the last row leaves an empty adapter, so setData is
                                // called with an empty list to swap the list for the empty-hint
                                // view.
                                if (contentRV.getList() == null || ListUtils.isEmpty(contentRV.getList())) {
                                    setData(new ArrayList<OfflineTaskBean>());
                                }

                            }
                        });

                    }
                }).create().show();

            }
        });
    }

    /**
     * The progress dialog shown here is dismissed by the success callback of the load started on
     * the next line.
     */
    private void initData() {
        taskList = new ArrayList<>();
        showProgressDialog(getString(R.string.being_load));
        getLocalData(realm);
        // Each watched table reruns a full reload on change, filtered by the org selected at this
        // moment. Only these four tables are watched.
        arrangeResults = CheckArrangeLocalBean.findCheckArrangeLocalBeanList(realm, spAgreement.getCurSelectOrgId());
        arrangeResults.addChangeListener(new RealmChangeListener<RealmResults<CheckArrangeLocalBean>>() {
            @Override
            public void onChange(RealmResults<CheckArrangeLocalBean> element) {
                getLocalData(realm);
            }
        });
        recordResults = CheckRecordLocalBean.findCheckRecordLocalBeanList(realm, spAgreement.getCurSelectOrgId());
        recordResults.addChangeListener(new RealmChangeListener<RealmResults<CheckRecordLocalBean>>() {
            @Override
            public void onChange(RealmResults<CheckRecordLocalBean> element) {
                getLocalData(realm);
            }
        });
        inspectionResults = AddInSpectionLocalBean.findAddInSpectionLocalBeanList(realm, spAgreement.getCurSelectOrgId());
        inspectionResults.addChangeListener(new RealmChangeListener<RealmResults<AddInSpectionLocalBean>>() {
            @Override
            public void onChange(RealmResults<AddInSpectionLocalBean> element) {
                getLocalData(realm);
            }
        });
        diaryResults = DiaryLocalBean.findDiaryLocalBeanList(realm, spAgreement.getCurSelectOrgId());
        diaryResults.addChangeListener(new RealmChangeListener<RealmResults<DiaryLocalBean>>() {
            @Override
            public void onChange(RealmResults<DiaryLocalBean> element) {
                getLocalData(realm);
            }
        });

    }

    /**
     * Each call creates its own list, which is captured by both the transaction and the success
     * callback, so setData receives exactly what this run collected. The collectors query through
     * the Realm passed into execute by the async transaction, not the activity's field. Rows are
     * appended in the order arrangements, records, inspections, diaries, and that is the order
     * shown: for example 2 arrangements, 1 record, 0 inspections and 3 diaries give 6 rows with
     * the arrangements first.
     */
    private void getLocalData(Realm realm) {
        final ArrayList<OfflineTaskBean> loaded = new ArrayList<>();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                taskList = loaded;
                getCheckArrangeLocalBeanList(realm);
                getCheckRecordLocalBeanList(realm);
                getAddInSpectionLocalBeanList(realm);
                getDiaryLocalBeanListList(realm);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // The dialog dismissal and the list update touch views, so they are posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        setData(loaded);
                    }
                });
            }
        });

    }

    /**
     * An empty list hides the list and shows the empty hint. A non-empty list is shown and handed
     * to the view, which creates or refreshes its adapter.
     */
    private void setData(ArrayList<OfflineTaskBean> taskList) {
        if (ListUtils.isEmpty(taskList)) {
            mEmptyView.setVisibility(View.VISIBLE);
            contentRV.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            contentRV.setVisibility(View.VISIBLE);
            contentRV.setList(taskList);
        }
    }

    /**
     * Swipe-to-refresh and load-more are switched off; the list changes only through getLocalData
     * and the delete path.
     */
    private void initView() {
        this.mEmptyView = (ViewGroup) findViewById(R.id.activity_view_emptyHint);
        this.contentRV = (OfflineListRecyclerView) findViewById(R.id.activity_offline_list_contentRV);
        contentRV.setSwipeEnable(false);
        contentRV.setEnableLoadMore(false);

    }

    /**
     * Each arrangement row becomes an INIT task of type TYPE_WEEK_MONTH_ARRANGE. The module label
     * is "安全" when the row type equals CheckAgreement.getTypeTag(true), and "质量" otherwise. The
     * raw content JSON is kept as the task content.
     */
    private void getCheckArrangeLocalBeanList(Realm realm) {
        List<CheckArrangeLocalBean> checkArrangeLocalBeanList = CheckArrangeLocalBean.findCheckArrangeLocalBeanList(realm, spAgreement.getCurSelectOrgId());
        if (checkArrangeLocalBeanList != null && !ListUtils.isEmpty(checkArrangeLocalBeanList)) {
            for (CheckArrangeLocalBean bean : checkArrangeLocalBeanList) {
                OfflineTaskBean offlineTaskBean = new OfflineTaskBean();
                offlineTaskBean.setTaskId(bean.getId());
                offlineTaskBean.setModelName(CheckAgreement.getTypeTag(true).equals(bean.getType()) ? "安全" : "质量");
                offlineTaskBean.setContent(bean.getContentJson());
                try {
                    // Wrapping the content in a JSONObject first makes malformed JSON throw
                    // JSONException here; the task is then still added, only without a save time.
                    CheckDetailsBean checkDetailsBean = JSONUtils.parseObject(new JSONObject(bean.getContentJson()).toString(), CheckDetailsBean.class);
                    offlineTaskBean.setSaveTime(checkDetailsBean.getUpdateDate());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                offlineTaskBean.setTaskState(TaskState.INIT.getState());
                offlineTaskBean.setTaskType(OfflineTypeUtils.TYPE_WEEK_MONTH_ARRANGE);
                offlineTaskBean.setTaskName("周月检安排");
                taskList.add(offlineTaskBean);
            }
        }
    }

    /**
     * Works the same way as the arrangement collector, but parses the content as AddInspectionBean
     * and tags the task TYPE_ADD_IN_SPECTION.
     */
    private void getAddInSpectionLocalBeanList(Realm realm) {
        List<AddInSpectionLocalBean> addInSpectionLocalBeanList = AddInSpectionLocalBean.findAddInSpectionLocalBeanList(realm, spAgreement.getCurSelectOrgId());
        if (addInSpectionLocalBeanList != null && !ListUtils.isEmpty(addInSpectionLocalBeanList)) {
            for (AddInSpectionLocalBean bean : addInSpectionLocalBeanList) {
                OfflineTaskBean offlineTaskBean = new OfflineTaskBean();
                offlineTaskBean.setTaskId(bean.getId());
                offlineTaskBean.setModelName(CheckAgreement.getTypeTag(true).equals(bean.getType()) ? "安全" : "质量");
                offlineTaskBean.setContent(bean.getContentJson());
                try {
                    AddInspectionBean addInspectionBean = JSONUtils.parseObject(new JSONObject(bean.getContentJson()).toString(), AddInspectionBean.class);
                    offlineTaskBean.setSaveTime(addInspectionBean.getUpdateDate());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                offlineTaskBean.setTaskState(TaskState.INIT.getState());
                offlineTaskBean.setTaskType(OfflineTypeUtils.TYPE_ADD_IN_SPECTION);
                offlineTaskBean.setTaskName("日常巡检");
                taskList.add(offlineTaskBean);
            }
        }
    }

    /**
     * Works the same way as the arrangement collector, but parses the content as
     * TroubleDetailsBean and tags the task TYPE_CHECK_RECORD_ADD.
     */
    private void getCheckRecordLocalBeanList(Realm realm) {
        List<CheckRecordLocalBean> checkRecordLocalBeanList = CheckRecordLocalBean.findCheckRecordLocalBeanList(realm, spAgreement.getCurSelectOrgId());
        if (checkRecordLocalBeanList != null && !ListUtils.isEmpty(checkRecordLocalBeanList)) {
            for (CheckRecordLocalBean bean : checkRecordLocalBeanList) {
                OfflineTaskBean offlineTaskBean = new OfflineTaskBean();
                offlineTaskBean.setTaskId(bean.getId());
                offlineTaskBean.setModelName(CheckAgreement.getTypeTag(true).equals(bean.getType()) ? "安全" : "质量");
                offlineTaskBean.setContent(bean.getContentJson());
                try {
                    TroubleDetailsBean checkRecordBean = JSONUtils.parseObject(new JSONObject(bean.getContentJson()).toString(), TroubleDetailsBean.class);
                    offlineTaskBean.setSaveTime(checkRecordBean.getUpdateDate());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                offlineTaskBean.setTaskState(TaskState.INIT.getState());
                offlineTaskBean.setTaskType(OfflineTypeUtils.TYPE_CHECK_RECORD_ADD);
                offlineTaskBean.setTaskName("检查记录");
                taskList.add(offlineTaskBean);
            }
        }
    }

    /**
     * The module label is "日记" when DiaryConstant.checkIsDiaryType accepts the row's diary type,
     * and "日志" otherwise. The save time comes from the diary's timestamp rather than an update
     * date.
     */
    private void getDiaryLocalBeanListList(Realm realm) {
        List<DiaryLocalBean> diaryLocalBeanList = DiaryLocalBean.findDiaryLocalBeanList(realm, spAgreement.getCurSelectOrgId());
        if (diaryLocalBeanList != null && !ListUtils.isEmpty(diaryLocalBeanList)) {
            for (DiaryLocalBean bean : diaryLocalBeanList) {
                OfflineTaskBean offlineTaskBean = new OfflineTaskBean();
                offlineTaskBean.setTaskId(bean.getId());
                offlineTaskBean.setModelName(DiaryConstant.checkIsDiaryType(bean.getDiaryType())?"日记":"日志");
                offlineTaskBean.setContent(bean.getContentJson());
                try {
                    SGDiaryBean sgDiaryBean = JSONUtils.parseObject(new JSONObject(bean.getContentJson()).toString(), SGDiaryBean.class);
                    offlineTaskBean.setSaveTime(sgDiaryBean.getTimestamp());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                offlineTaskBean.setTaskState(TaskState.INIT.getState());
                offlineTaskBean.setTaskType(OfflineTypeUtils.TYPE_ADD_WRITE_DIARY);
                offlineTaskBean.setTaskName("日记日志");
                taskList.add(offlineTaskBean);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a single "上传" action that is always shown in the action bar.
        menu.add("上传").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The selected item is not checked, so any option item triggers the upload loop below;
        // with no rows it falls through to the default handling.
        if (ListUtils.isEmpty(contentRV.getList())) {
            return super.onOptionsItemSelected(item);
        }
        List<OfflineTaskBean> taskList = contentRV.getList();
        for (int i = 0; i < taskList.size(); i++) {
            OfflineTaskBean taskBean = taskList.get(i);
            // Rows with an empty task id are skipped, and every other row gets its own
            // OfflineManager job keyed by its task id. Unlike onItemClick, this loop does not mark
            // rows as UPLOADING.
            if (!TextUtils.isEmpty(taskBean.getTaskId())) {
                OfflineManager.getInstance().build(taskBean.getTaskId(), taskBean).start(this);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {
        // A row with an empty task id only shows a toast. Otherwise its upload is started, the row
        // is marked UPLOADING and only that row is rebound, so it reads "上传中...".
        OfflineTaskBean taskBean = contentRV.getList().get(position);
        if (TextUtils.isEmpty(taskBean.getTaskId())) {
            showShortToast("未找到该离线任务数据");
            return;
        }
        OfflineManager.getInstance().build(taskBean.getTaskId(), taskBean).start(this);
        contentRV.getList().get(position).setTaskState(TaskState.UPLOADING.getState());
        contentRV.getAdapter().notifyItemChanged(position);
    }


    @Override
    protected void onDestroy() {
        // Closes the Realm opened in onCreate, which the async loads and delete transactions use.
        if (realm != null) {
            DBHelper.closeRealm(realm);
        }
        super.onDestroy();
    }
}
