/*
 * Shows download records stored in Realm as two lists, one for downloads still in progress and one
 * for finished ones, each backed by a live RealmResults query and its own DownloadListAdapter.
 * Realm change listeners push fresh results into the adapters and then recompute which sections,
 * counts and the empty view are visible. Per-item pause and resume go to DownloadManager and are
 * mirrored as a status write in Realm, where 2 marks running and 6 marks paused. An edit mode
 * shared by both adapters gathers checked records from either list into one selection list. That
 * list drives the title count, the select-all label and the batch deletion of files and records.
 */
package com.android.sun.intelligence.module.cabinet.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.bean.BottomToolBarBean;
import com.android.sun.intelligence.base.customview.BottomToolBar;
import com.android.sun.intelligence.module.cabinet.activity.service.DownloadService;
import com.android.sun.intelligence.module.cabinet.adapter.DownloadListAdapter;
import com.android.sun.intelligence.module.cabinet.view.NoScrollSwipeListView;
import com.android.sun.intelligence.module.download.DownloadManager;
import com.android.sun.intelligence.module.download.bean.DownLoadRealmObject;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.DoubleButtonDialog;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;

public class DownLoadListActivity extends CommonAfterLoginActivity implements View.OnClickListener {
    private NoScrollSwipeListView mLoadingListview, mFinishedListview;
    private DownloadListAdapter mFinishedAdapter, mLoadingAdapter;
    private Button delBtn;
    private ImageView ivBack, ivEdit;
    /**
     * Checked records from both lists together, filled by the checkbox callbacks and by
     * select-all; emptied when edit mode ends or when updateTitleName finds an adapter outside
     * edit mode.
     */
    private ArrayList<DownLoadRealmObject> mSelectList = new ArrayList<>();
    private View mMenuBtnLayout, delLayout;
    private TextView tvSelectAll, tvCancel;
    /**
     * Set only by updateTitleName: true when both adapters are in edit mode and at least one
     * record is selected. It gates the bottom-bar delete tab.
     */
    private boolean isCanDelete;
    private BottomToolBar bottomToolBar;
    private TextView titleName;
    private DownloadManager downloadManager;
    /**
     * Module Realm opened in onCreate and closed in onDestroy; the queries, transactions and
     * change listeners in this activity run on it.
     */
    Realm realm;
    /**
     * Preference key read with a default of true, so the hint dialog keeps appearing until
     * showHintDialog stores false.
     */
    private final String KEY_SHOW_DOWNLOAD_HINT = "KEY_SHOW_DOWNLOAD_HINT";
    private TextView loadingCategoryText;
    private TextView finishedCategoryText;
    private TextView allPausedBtn;
    private TextView emptyHintTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_load_list);

        downloadManager = DownloadManager.getInstance();
        realm = DBHelper.getInstance(this).getModuleRealm();
        // Realm must be open before initView, because updateButtonText inside it queries the
        // database; initAdapter then needs the list views that initView looks up.
        initView();
        initAdapter();
        showHintDialog();
    }

    private void showHintDialog() {
        SPAgreement instance = SPAgreement.getInstance(this);
        if(!instance.getBoolean(KEY_SHOW_DOWNLOAD_HINT,true)){
            return;
        }
        // The flag is cleared before the dialog is shown, so the hint appears only once for as
        // long as the stored preference lasts, however the dialog is closed.
        instance.putBoolean(KEY_SHOW_DOWNLOAD_HINT,false);
        DoubleButtonDialog dialog = DialogUtils.getDoubleButtonDialog(this, "", "文件下载成功后将存储至【个人中心-下载的文件】，您可前往查看编辑");
        dialog.hidePromptTitle();
        dialog.hideLeftBtn();
        dialog.show();
    }

    @Override
    protected void initTitleView(boolean enableMenu) {
        // Always passes false whatever the caller requests, so the base title view is built
        // without its menu.
        super.initTitleView(false);
    }

    private void initView() {
        mMenuBtnLayout = findViewById(R.id.id_menu_btn_layout);
        // The menu area stays hidden until updateListViewVisibility finds at least one record.
        mMenuBtnLayout.setVisibility(View.GONE);
        titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText("下载列表");
        ivBack = (ImageView) findViewById(R.id.id_back);
        ivBack.setOnClickListener(this);
        ivEdit = (ImageView) findViewById(R.id.id_edit);
        ivEdit.setOnClickListener(this);
        tvSelectAll = (TextView) findViewById(R.id.id_select_all);
        tvSelectAll.setOnClickListener(this);
        tvCancel = (TextView) findViewById(R.id.id_cancel);
        tvCancel.setOnClickListener(this);
        loadingCategoryText = (TextView) findViewById(R.id.id_downloading_category_text);
        finishedCategoryText = (TextView) findViewById(R.id.id_downloaded_category_text);
        allPausedBtn = (TextView) findViewById(R.id.id_all_pause);
        allPausedBtn.setOnClickListener(this);

        bottomToolBar = (BottomToolBar) findViewById(R.id.id_bottom_bar_down);
        ArrayList<BottomToolBarBean> initTabList = new ArrayList<BottomToolBarBean>();
        // Deletion from this tab goes through showDeleteDialog only after updateTitleName has set
        // isCanDelete; otherwise a toast reports that nothing is selected.
        initTabList.add(new BottomToolBarBean("删除", 0));
        bottomToolBar.setTabData(initTabList);
        bottomToolBar.setOnTabClickListener(new BottomToolBar.OnTabClickListener() {
            @Override
            public void onTabClick(int position, String title) {
                if (isCanDelete) {
                    showDeleteDialog();
                } else {
                    showShortToast("未选中删除文件");
                }
            }
        });
        delLayout = findViewById(R.id.id_bottom_layout);
        delLayout.setVisibility(View.GONE);
        emptyHintTV = (TextView) findViewById(R.id.id_no_data_hint_text);
        emptyHintTV.setText("你还没有下载文件哦~");
        mLoadingListview = (NoScrollSwipeListView) findViewById(R.id.id_downloading_list);
        mFinishedListview = (NoScrollSwipeListView) findViewById(R.id.id_finished_list);

        // Sets the pause/resume label from stored statuses before any adapter exists.
        updateButtonText();
    }

    private void updateButtonText() {
        // Queries records with status 2 (running). If any exist, the button offers to pause all,
        // otherwise to resume all; for example, one running record and two paused ones give the
        // pause label.
        RealmResults<DownLoadRealmObject> runningResult = realm.where(DownLoadRealmObject.class).equalTo("downloadStatus", Integer.valueOf(2)).findAll();
        if(!ListUtils.isEmpty(runningResult)) {
            allPausedBtn.setText("全部暂停下载");
        }else {
            allPausedBtn.setText("全部恢复下载");
        }
    }

    private void updateListViewVisibility() {
        // A section is hidden when its adapter is missing or its list is empty; otherwise it is
        // shown with its item count.
        if(mLoadingAdapter == null || ListUtils.isEmpty(mLoadingAdapter.getDataList())) {
            hideLoadingArea();
        }else {
            showLoadingArea();
            setDownLoadingCategoryText(mLoadingAdapter.getCount());
        }
        if(mFinishedAdapter == null || ListUtils.isEmpty(mFinishedAdapter.getDataList())) {
            hideFinishedArea();
        } else {
            showFinishedArea();
            setCompletedCategoryText(mFinishedAdapter.getCount());
        }
        // The empty view replaces the menu only when both adapters exist and both lists are empty.
        // A call made before both adapters exist therefore leaves the empty view hidden and the
        // menu visible.
        if(mLoadingAdapter != null && mFinishedAdapter != null && ListUtils.isEmpty(mLoadingAdapter.getDataList()) && ListUtils.isEmpty(mFinishedAdapter.getDataList())) {
            findViewById(R.id.id_empty_view).setVisibility(View.VISIBLE);
            mMenuBtnLayout.setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_empty_view).setVisibility(View.GONE);
            mMenuBtnLayout.setVisibility(View.VISIBLE);
        }
    }


    private void hideLoadingArea() {
        loadingCategoryText.setVisibility(View.GONE);
        allPausedBtn.setVisibility(View.GONE);
        mLoadingListview.setVisibility(View.GONE);
    }

    private void showLoadingArea() {
        loadingCategoryText.setVisibility(View.VISIBLE);
        allPausedBtn.setVisibility(View.VISIBLE);
        mLoadingListview.setVisibility(View.VISIBLE);
    }

    private void hideFinishedArea(){
        finishedCategoryText.setVisibility(View.GONE);
        mFinishedListview.setVisibility(View.GONE);
    }

    private void showFinishedArea(){
        finishedCategoryText.setVisibility(View.VISIBLE);
        mFinishedListview.setVisibility(View.VISIBLE);

    }

    private void startDownload(String fileId, String url, String fileName, String fileType, String saveDirPath) {
        // Hands the whole download, with the id, source, name, type and target directory, to
        // DownloadService instead of running it here.
        DownloadService.startService(this, fileId, url, fileName, fileType, saveDirPath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-attaches the listeners removed in onPause so the lists and counts refresh again while
        // the screen is visible.
        if(mLoadingAdapter != null) {
            mLoadingAdapter.getDataList().addChangeListener(loadingChangeListener);
        }
        if(mFinishedAdapter != null) {
            mFinishedAdapter.getDataList().addChangeListener(finishChangeListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaching here stops adapter and visibility updates while the screen is not in the
        // foreground.
        if(mLoadingAdapter != null) {
            mLoadingAdapter.getDataList().removeChangeListener(loadingChangeListener);
        }
        if(mFinishedAdapter != null) {
            mFinishedAdapter.getDataList().removeChangeListener(finishChangeListener);
        }
    }


    /**
     * 重启记录为下载中但没有下载任务的文件
     */
    private void restartDownloading(RealmResults<DownLoadRealmObject> downLoadRealmObjects){
        for (DownLoadRealmObject downLoadRealmObject : downLoadRealmObjects) {
            int status = downLoadRealmObject.getDownloadStatus();
            // A record is restarted only when its stored status is 2 and DownloadManager holds no
            // task for its id. This restarts records still marked running whose task is gone, and
            // leaves paused records (6) untouched.
            if (!downloadManager.isHasTask(downLoadRealmObject.getDownloadId()) && status == 2) {
                startDownload(downLoadRealmObject.getDownloadId(), downLoadRealmObject.getUrl(), downLoadRealmObject.getFileName(), downLoadRealmObject.getFileType(), downLoadRealmObject.getSaveDirPath());
            }
        }
    }

    private void initAdapter() {
        /**
         * 下载进行中列表
         */
        RealmResults<DownLoadRealmObject> downLoadingList = DownLoadRealmObject.findDownloadingList(realm).findAll();
        // The listener is registered before the adapter is built. Realm delivers change
        // notifications after this setup returns, by which time mLoadingAdapter is set.
        downLoadingList.addChangeListener(loadingChangeListener);
        // Restarts orphaned downloads from the same live results the list will display.
        restartDownloading(downLoadingList);
        mLoadingAdapter = new DownloadListAdapter(downLoadingList, this);
        mLoadingListview.setAdapter(mLoadingAdapter);
        mLoadingAdapter.setOnDeleteListener(new DownloadListAdapter.OnDeleteListener() {
            @Override
            public void onDelete(View view, int position) {
                DownLoadRealmObject downLoadRealmObject = mLoadingAdapter.getItem(position);
                // A per-row delete asks for confirmation, then removes the record through the
                // downloading path so only this adapter is refreshed.
                showDeleteDialog(true, downLoadRealmObject.getDownloadId());
            }
        });
        mLoadingAdapter.setOnProgressStatusChangedListener(new DownloadListAdapter.OnProgressStatusChangedListener() {
            @Override
            public void onProgressStatusChanged(final String fileId, int position, final int status) {
                // 2：继续下载  6：暂停下载
                if(status == 2) {
                    downloadManager.resume(fileId);
                }else if(status == 6) {
                    downloadManager.pause(fileId);
                }
                // The status write follows the manager call so the stored status matches the
                // requested state; a record already deleted is skipped without error.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        DownLoadRealmObject downLoadRealmObject = DownLoadRealmObject.findBeanById(realm, fileId);
                        if(downLoadRealmObject == null){
                            return;
                        }
                        downLoadRealmObject.setDownloadStatus(status);
                        // Runs after the status write inside the same transaction, so its status-2
                        // query sees the new value and the all-pause label follows the change.
                        updateButtonText();
                    }
                });
            }

            @Override
            public void onCheckBoxChanged(int position, String fileId, boolean isChecked) {
                DownLoadRealmObject item = mLoadingAdapter.getItem(position);
                // The contains checks keep the shared selection free of duplicates, so a repeated
                // callback for the same row changes nothing.
                if (isChecked && !mSelectList.contains(item)) {
                    mSelectList.add(item);
                } else if (!isChecked && mSelectList.contains(item)) {
                    mSelectList.remove(item);
                }
                updateTitleName();
            }
        });

        /**
         * 下载完成列表
         */
        RealmResults<DownLoadRealmObject> downLoadFinishList = DownLoadRealmObject.findDownloadFinishList(realm).findAll();
        downLoadFinishList.addChangeListener(finishChangeListener);
        mFinishedAdapter = new DownloadListAdapter(downLoadFinishList, this);
        mFinishedListview.setAdapter(mFinishedAdapter);
        mFinishedAdapter.setOnDeleteListener(new DownloadListAdapter.OnDeleteListener() {
            @Override
            public void onDelete(View view, int position) {
                DownLoadRealmObject item = mFinishedAdapter.getItem(position);
                showDeleteDialog(false, item.getDownloadId());
            }
        });
        // Finished records cannot be paused or resumed, so only the checkbox callback does work
        // here; it feeds the same shared selection as the downloading list.
        mFinishedAdapter.setOnProgressStatusChangedListener(new DownloadListAdapter.OnProgressStatusChangedListener() {
            @Override
            public void onCheckBoxChanged(int position, String fileId, boolean isChecked) {
                Log.e("download test", "download test check changed in mFinishedListView : " + isChecked);
                DownLoadRealmObject item = mFinishedAdapter.getItem(position);
                if (isChecked && !mSelectList.contains(item)) {
                    mSelectList.add(item);
                } else if (!isChecked && mSelectList.contains(item)) {
                    mSelectList.remove(item);
                }
                updateTitleName();
            }

            @Override
            public void onProgressStatusChanged(String fileId, int position, int status) {
            }
        });
        // Runs once both adapters exist, so the empty-view check can see both lists.
        updateListViewVisibility();
    }

    /**
     * Declared as a field initializer, so it already exists when initAdapter registers it in
     * onCreate. Each change to the downloading results swaps them into the adapter and refreshes
     * counts and section visibility.
     */
    private RealmChangeListener<RealmResults<DownLoadRealmObject>> loadingChangeListener = new RealmChangeListener<RealmResults<DownLoadRealmObject>>() {
        @Override
        public void onChange(RealmResults<DownLoadRealmObject> downLoadRealmObjects) {
            mLoadingAdapter.setDataList(downLoadRealmObjects);
            mLoadingAdapter.notifyDataSetChanged();
            updateListViewVisibility();
        }
    };

    /**
     * Same role as loadingChangeListener for the finished results and their adapter.
     */
    private RealmChangeListener<RealmResults<DownLoadRealmObject>> finishChangeListener = new RealmChangeListener<RealmResults<DownLoadRealmObject>>() {
        @Override
        public void onChange(RealmResults<DownLoadRealmObject> downLoadRealmObjects) {
            mFinishedAdapter.setDataList(downLoadRealmObjects);
            mFinishedAdapter.notifyDataSetChanged();
            updateListViewVisibility();
        }
    };

    /**
     * Deletes a single record: the right button confirms, and isDownloading tells
     * deleteRecordFromList which adapter to refresh. The left button does nothing here.
     */
    private void showDeleteDialog(final boolean isDownloading, final String downloadSerialNo) {
        showDeleteDialog(new DoubleButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {

            }

            @Override
            public void onRightButtonClick(View view) {
                deleteRecordFromList(isDownloading, downloadSerialNo);
            }
        });
    }

    /**
     * Shared confirmation dialog for single and batch deletes; the caller's listener decides what
     * confirming does.
     */
    private void showDeleteDialog(DoubleButtonDialog.OnButtonClickListener onButtonClickListener) {
        DoubleButtonDialog doubleButtonDialog = DialogUtils.getDoubleButtonDialog(this, "", "是否删除下载的文件？");
        doubleButtonDialog.hidePromptTitle();
        doubleButtonDialog.setOnButtonClickListener(onButtonClickListener);
        doubleButtonDialog.show();
    }

    /**
     * 删除本地文件
     */
    private void deleteLocalFile(String fileId) {
        DownLoadRealmObject downloadFileBean = DownLoadRealmObject.findBeanById(realm, fileId);
        // An id with no stored record does nothing, leaving both the file and the lists untouched.
        if (downloadFileBean == null) return;
        // The path joins the save directory and file name with no separator, so the stored
        // directory must end with one; for example, /dl/ plus a.pdf gives /dl/a.pdf.
        File file = new File(downloadFileBean.getSaveDirPath() + downloadFileBean.getFileName());
        if (FileUtils.exists(file.getPath())) {
            file.delete();
        }
        // The record is deleted only after the file, because the record holds the path needed to
        // find that file.
        realm.beginTransaction();
        downloadFileBean.deleteFromRealm();
        realm.commitTransaction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Realm obtained in onCreate once the screen is gone.
        DBHelper.closeRealm(realm);
    }

    /**
     * 删除记录
     */
    private void deleteRecordFromList(final boolean isDownloading, final String fileId) {
        // After the file and record are removed, the matching list is queried again and handed to
        // its adapter. isDownloading picks which list is refreshed; the other one is left as it
        // is.
        deleteLocalFile(fileId);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (isDownloading) {
                    RealmResults<DownLoadRealmObject> downLoadRealmObjects = DownLoadRealmObject.findDownloadingList(realm).findAll();
                    mLoadingAdapter.setDataList(downLoadRealmObjects);
                    mLoadingAdapter.notifyDataSetChanged();
                } else {
                    RealmResults<DownLoadRealmObject> downLoadRealmObjects = DownLoadRealmObject.findDownloadFinishList(realm).findAll();
                    mFinishedAdapter.setDataList(downLoadRealmObjects);
                    mFinishedAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * 更新下载列表名字的状态
     */
    private void updateTitleName() {
        // Outside edit mode (either adapter missing or not editing), the selection is dropped, the
        // plain title comes back and deletion is disabled.
        if (mFinishedAdapter == null || mLoadingAdapter == null || !mFinishedAdapter.isEditMode() || !mLoadingAdapter.isEditMode()) {
            mSelectList.clear();
            titleName.setText("下载列表");
            updateSelectAllBtn(true);
            isCanDelete = false;
        } else {
            titleName.setText(StringUtils.format("已选择(%d)", mSelectList.size()));
            // The label switches to cancel-all only when the selection covers every record in both
            // lists; for example, 2 downloading plus 3 finished with 5 selected shows cancel-all,
            // and 4 selected shows select-all.
            updateSelectAllBtn(mSelectList.size() != ListUtils.getCount(mLoadingAdapter.getDataList()) + ListUtils.getCount(mFinishedAdapter.getDataList()));
            if (!ListUtils.isEmpty(mSelectList)) {
                isCanDelete = true;
            } else {
                isCanDelete = false;
            }
        }
    }

    private void setDeleteBtnState(boolean isEnabled) {
        if (isEnabled) {
            delBtn.setEnabled(true);
            delBtn.setTextColor(getResources().getColor(R.color.blue_428ee8));
        } else {
            delBtn.setEnabled(false);
            delBtn.setTextColor(getResources().getColor(R.color.gray_ff8e8e8e));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                onBackPressed();
                break;
            case R.id.id_select_all:
                TextView textView = (TextView) v;
                setSelAll(textView);
                break;
            case R.id.id_del:
                showDeleteDialog();
                break;
            case R.id.id_cancel:
                switchToEditMode(false);
                break;
            case R.id.id_edit:
                switchToEditMode(true);
                break;
            case R.id.id_all_pause:
                boolean pause;
                TextView textView1 = (TextView) v;
                // The current label decides the direction: if it shows the pause-all text, every
                // loading item is paused and the label switches to resume-all; otherwise they are
                // resumed and it switches back.
                if (textView1.getText().equals(getString(R.string.pause_all))) {
                    textView1.setText(R.string.restart_all);
                    pause = true;
                } else {
                    textView1.setText(R.string.pause_all);
                    pause = false;
                }
                // One transaction wraps the whole loop, so each loading item found in Realm gets
                // status 6 when pausing or 2 when resuming, all in a single commit. Items with no
                // stored record still get the manager call but no write.
                realm.beginTransaction();
                for (DownLoadRealmObject downLoadRealmObject : mLoadingAdapter.getDataList()) {
                    if(pause){
                        downloadManager.pause(downLoadRealmObject.getDownloadId());
                    }else{
                        downloadManager.resume(downLoadRealmObject.getDownloadId());
                    }
                    DownLoadRealmObject beanRealmObject = DownLoadRealmObject.findBeanById(realm, downLoadRealmObject.getDownloadId());
                    if(beanRealmObject == null){
                        continue;
                    }
                    beanRealmObject.setDownloadStatus(pause ? 6 : 2);
                }
                realm.commitTransaction();
                break;
        }
    }

    private void showDeleteDialog(){
       // Batch delete of the current selection; nothing happens when nothing is selected.
       if(ListUtils.isEmpty(mSelectList)){
            return;
       }
        showDeleteDialog(new DoubleButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {

            }

            @Override
            public void onRightButtonClick(View view) {
                for (DownLoadRealmObject downLoadRealmObject : mSelectList) {
                    if(downLoadRealmObject == null){
                        continue;
                    }
                    // A record whose status is not 5 is treated as part of the downloading list.
                    // This choice only decides which adapter is refreshed after deletion.
                    deleteRecordFromList(downLoadRealmObject.getDownloadStatus() != 5,downLoadRealmObject.getDownloadId());
                }
                // Leaving edit mode afterwards clears the selection and resets the checkboxes,
                // title and bottom bar.
                switchToEditMode(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * 编辑模式与非编辑模式切换
     */
    private void switchToEditMode(boolean isEditMode) {
        // Both adapters switch mode together, which updateTitleName relies on when it checks that
        // both are in edit mode.
        if (isEditMode) {
            mLoadingAdapter.setEditMode(true);
            mFinishedAdapter.setEditMode(true);
            mLoadingAdapter.notifyDataSetChanged();
            mFinishedAdapter.notifyDataSetChanged();
            delLayout.setVisibility(View.VISIBLE);
            tvSelectAll.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
            ivEdit.setVisibility(View.GONE);
        } else {
            mLoadingAdapter.setEditMode(false);
            mFinishedAdapter.setEditMode(false);
            mLoadingAdapter.notifyDataSetChanged();
            mFinishedAdapter.notifyDataSetChanged();
            delLayout.setVisibility(View.GONE);
            tvSelectAll.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            ivEdit.setVisibility(View.VISIBLE);
            // Checks are reset only on exit. On entry the shared selection is already empty,
            // because updateTitleName clears it whenever edit mode is off.
            reSetCheckState();
        }
        // Called last so the title, select-all label and isCanDelete match the new mode.
        updateTitleName();
    }

    /**
     * 重置全部的check状态
     */
    private void reSetCheckState() {
        // Clears the shared selection and every row check in both adapters, then redraws both
        // lists.
        mSelectList.clear();
        mLoadingAdapter.setSelectAll(false);
        mFinishedAdapter.setSelectAll(false);
        mLoadingAdapter.notifyDataSetChanged();
        mFinishedAdapter.notifyDataSetChanged();
    }


    private void updateSelectAllBtn(boolean showSelectAll) {
        // setSelAll compares the button text with this same select-all literal, so the two strings
        // must stay identical.
        tvSelectAll.setText(showSelectAll ? "全选" : "取消全选");
    }

    private void setSelAll(TextView textSelAll) {
        // Select-all clears the selection before copying every record from both lists into it, so
        // no record is counted twice; the opposite branch empties everything.
        if (textSelAll.getText().equals("全选")) {
            mLoadingAdapter.setSelectAll(true);
            mFinishedAdapter.setSelectAll(true);
            mSelectList.clear();
            if(!ListUtils.isEmpty(mLoadingAdapter.getDataList())){
                mSelectList.addAll(mLoadingAdapter.getDataList());
            }
            if(!ListUtils.isEmpty(mFinishedAdapter.getDataList())){
                mSelectList.addAll(mFinishedAdapter.getDataList());
            }
            updateSelectAllBtn(false);
            updateTitleName();
        } else {
            mLoadingAdapter.setSelectAll(false);
            mFinishedAdapter.setSelectAll(false);
            mSelectList.clear();
            updateSelectAllBtn(true);
            updateTitleName();
        }
        mLoadingAdapter.notifyDataSetChanged();
        mFinishedAdapter.notifyDataSetChanged();
    }

    private void setCompletedCategoryText(int count){
        // Builds the finished-section header with its count; for example, a count of 3 gives 下载完成
        // (3).
        finishedCategoryText.setText("下载完成 (" + String.valueOf(count) + ")");
    }

    private void setDownLoadingCategoryText(int count){
        // Builds the downloading-section header the same way; for example, a count of 2 gives 正在下载
        // (2).
        loadingCategoryText.setText("正在下载 (" + String.valueOf(count) + ")");
    }
}
