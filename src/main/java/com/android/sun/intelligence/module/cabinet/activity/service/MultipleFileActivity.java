/*
 * Shows the files of one multi-file entry in a list and opens a tapped file, downloading it first
 * when no local copy exists. loadData fills the list once from the server; an item tap either
 * opens the cached file or goes through previewFile, onClickDownload and startDownload, which
 * create or reuse a Realm download record and start DownloadService. While a download runs, the
 * task runnable and mHandler poll that record every 100 ms to move the progress dialog, and
 * updateDownloadState stops polling and opens the file or reports failure. previewFileId and
 * previewFilesBean name the file being polled, so they must be set before the dialog and polling
 * start.
 */
package com.android.sun.intelligence.module.cabinet.activity.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.cabinet.activity.CabinetFileDetailActivity;
import com.android.sun.intelligence.module.cabinet.bean.BaseCabinetFileBean;
import com.android.sun.intelligence.module.cabinet.bean.CabinetFilesBean;
import com.android.sun.intelligence.module.cabinet.view.DataContentRecyclerView;
import com.android.sun.intelligence.module.download.DownloadManager;
import com.android.sun.intelligence.module.download.bean.DownLoadRealmObject;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.CacheTool;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;
import com.android.sun.intelligence.view.DoubleButtonDialog;
import com.android.sun.intelligence.view.DownloadProgressDialog;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 多文件页面
 *
 */

public class MultipleFileActivity extends CommonAfterLoginActivity{

    /**
     * Intent extra key that enterActivity writes and onCreate and the detail listener read.
     */
    private static final String EXTRA_MULTIPLE_ID = "EXTRA_MULTIPLE_ID";

    private DataContentRecyclerView contentRV;

    /**
     * Id of the multi-file entry; it is the request id for loadData and the directory key for the
     * local save path.
     */
    private String multipleId;

    private DownloadManager downloadManager;
    /**
     * Module Realm opened in onCreate and closed in onDestroy; the handler and every download
     * lookup read through it.
     */
    private Realm realm;
    /**
     * Id of the file whose download record the handler polls; the cancel button pauses this id.
     */
    private String previewFileId;

    private DownloadProgressDialog progressDialog;

    /**
     * Bean of the file being previewed; getDialog reads its size for the progress maximum and
     * updateDownloadState uses its name to open the finished file.
     */
    private CabinetFilesBean previewFilesBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is filled by a single request, so pull-to-refresh and load-more are turned off
        // before loading.
        setContentView(R.layout.activity_multiple_file_layout);
        setTitle("文件列表");
        multipleId = getIntent().getStringExtra(EXTRA_MULTIPLE_ID);

        downloadManager = DownloadManager.getInstance();
        DBHelper dbHelper = DBHelper.getInstance(getMyApplication().getApplicationContext());
        realm = dbHelper.getModuleRealm();

        contentRV = (DataContentRecyclerView) findViewById(R.id.activity_multiple_file_contentRV);
        contentRV.setSwipeEnable(false);
        contentRV.setEnableLoadMore(false);
        contentRV.setDirId(multipleId);
        contentRV.setMultiple(true);
        loadData();

        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Polling stops before the Realm is closed, because each handler message queries the
        // Realm.
        mHandler.removeCallbacksAndMessages(null);
        if (realm != null){
            DBHelper.closeRealm(realm);
        }
    }

    private void initListener(){
        contentRV.setOnDetailListener(new DataContentRecyclerView.OnDetailListener() {
            @Override
            public void onClickDetail(String fileId, String attId) {
                Intent intent = new Intent(MultipleFileActivity.this,CabinetFileDetailActivity.class);
                // The detail page gets the multi-file id as its file id, with the tapped
                // attachment id alongside.
                intent.putExtra("file_id",getIntent().getStringExtra(EXTRA_MULTIPLE_ID));
                intent.putExtra("EXTRA_ATT_ID",attId);
                startActivity(intent);
            }
        });
        contentRV.setOnItemClickListener(new BaseRefreshRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                CabinetFilesBean bean = (CabinetFilesBean) contentRV.getItem(position);
                // The local path is the save directory for multipleId plus the file name; if that
                // file exists it opens at once with no network request.
                String localPath = CacheTool.getCabinetsSavePath(multipleId)
                        + CabinetFilesBean.getFileName(bean,true);
                if (FileUtils.exists(localPath)){
                    FileUtils.openFile(MultipleFileActivity.this,new File(localPath));
                }else {
                    previewFile(bean,position);
                }
            }
        });
    }

    private void loadData(){
        showProgressDialog(R.string.being_load);
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", multipleId);
        HttpManager.httpPost(Agreement.getImsInterf() + "database/getMulDtl.do",
                params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                showFailureToast(result);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // A null or empty parse result still produces an empty list, so the view is
                // cleared rather than left stale.
                final List<CabinetFilesBean> fileList = JSONUtils.parseArray(JSONUtils.getDataListString(result),CabinetFilesBean.class);
                // List changes and dialog dismissal are posted to the UI thread so the view is
                // only touched there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<BaseCabinetFileBean> list = new ArrayList<>();
                        if (!ListUtils.isEmpty(fileList)){
                            list.addAll(fileList);
                        }
                        contentRV.setList(list);
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * 预览文档
     * @param bean
     */
    private void previewFile(CabinetFilesBean bean,int position){
        String url = bean.getDownLoadUrl();
        previewFileId = CabinetFilesBean.getFileId(bean,true);
        // The URL is rejected when empty or when it is the literal text "null".
        if (!TextUtils.isEmpty(url) && !"null".equals(url)){
            DownLoadRealmObject object = DownLoadRealmObject.findBeanById(realm, previewFileId);
            // A completed record whose local file is gone is reset so the download starts again.
            // A running download reopens the progress dialog.
            if (object != null && object.getDownloadStatus() == 5) {
                String fileName = CabinetFilesBean.getFileName(bean,true);
                insertDownload(position,bean,fileName,FileUtils.getFileType(fileName));
            }
            // Whether or not the record was reset, onClickDownload then decides from the stored
            // status what to do.
            onClickDownload(position,previewFileId,url);
        }else {
            ToastManager.showShort(MyApplication.context,"文件下载链接不存在");
        }
    }

    /**
     * 下载点击
     * @param fileUrl
     */
    public void onClickDownload(int position,String fileId,String fileUrl){
        DownLoadRealmObject downLoadRealmObject = DownLoadRealmObject.findBeanById(realm, fileId);
        // An existing record decides the action by status: 2 reopens the dialog and polling, 6
        // resumes through DownloadManager first, any status other than 5 restarts the download
        // with the stored name, type and directory, and 5 only re-attaches the listener.
        if (downLoadRealmObject != null){
            previewFilesBean = (CabinetFilesBean) contentRV.getList().get(position);
            if (downLoadRealmObject.getDownloadStatus() == 2){
                getDialog();
                // A zero delay starts the polling loop at once; the runnable then keeps reposting
                // itself.
                mHandler.postDelayed(task, 0);
            }else if (downLoadRealmObject.getDownloadStatus() == 6){
                downloadManager.resume(fileId);
                getDialog();
                mHandler.postDelayed(task, 0);
            }else if (downLoadRealmObject.getDownloadStatus() != 5){
                startDownload(fileId,fileUrl,downLoadRealmObject.getFileName(),downLoadRealmObject.getFileType(),downLoadRealmObject.getSaveDirPath());
            }
            addChangeListener(previewFilesBean,downLoadRealmObject,position);
        } else {
            // With no record yet, the list is scanned for the bean whose file id matches; the
            // first match gets a new record and a download, and no match does nothing.
            List<BaseCabinetFileBean> list = contentRV.getList();
            for (int i = 0; i < list.size(); i++) {
                BaseCabinetFileBean baseCabinetFileBean = list.get(i);
                if (baseCabinetFileBean instanceof CabinetFilesBean) {
                    CabinetFilesBean bean = (CabinetFilesBean) baseCabinetFileBean;
                    if (bean != null && CabinetFilesBean.getFileId(bean, true).equals(fileId)) {
                        String fileName = CabinetFilesBean.getFileName(bean, true);
                        String fileType = FileUtils.getFileType(fileName);
                        insertDownload(position,bean,fileName,fileType);

                        // insertDownload runs first so its listener call has set previewFilesBean
                        // before getDialog reads the size.
                        startDownload(fileId,fileUrl,fileName,fileType,getDownloadPath());
                        break;
                    }
                }
            }

        }
    }

    /**
     * 插入下载内容
     * @param bean
     * @param fileName
     * @param fileType
     */
    private void insertDownload(final int position,final CabinetFilesBean bean,final String fileName,final String fileType){
        final String fileId = CabinetFilesBean.getFileId(bean,true);
        // Inside one transaction the record for the file id is created if absent, or reused, and
        // reset to status 1 with zero completed bytes.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                DownLoadRealmObject object = DownLoadRealmObject.findBeanById(realm, fileId);
                if (object == null) {
                    object = realm.createObject(DownLoadRealmObject.class, fileId);
                }
                object.setDownloadStatus(1);
                object.setFileName(fileName);
                object.setFileType(fileType);
                object.setCompletedSize(0);
                // Size text is taken as a decimal number times 1024, so "2.5" gives 2560; empty
                // size stores 0, and text that is not a number throws from parseDouble.
                object.setTotalSize(!TextUtils.isEmpty(bean.getSize()) ? (long) (Double.parseDouble(bean.getSize()) * 1024) : 0);
                object.setUrl(bean.getDownLoadUrl());
                object.setSaveDirPath(getDownloadPath());
                object.setStartTime(System.currentTimeMillis());
                object.setDirId(multipleId);
            }
        });
        // The record is looked up again on the activity's Realm so the listener is attached
        // outside the transaction.
        DownLoadRealmObject downLoadRealmObject = DownLoadRealmObject.findBeanById(realm, fileId);
        if (downLoadRealmObject == null) return;

        addChangeListener(bean,downLoadRealmObject,position);
    }

    private void addChangeListener(final CabinetFilesBean bean,DownLoadRealmObject object,final int position){
        previewFilesBean = bean;
        //添加监听
        object.removeAllChangeListeners();
        object.addChangeListener(new RealmChangeListener<DownLoadRealmObject>() {
            @Override
            public void onChange(DownLoadRealmObject downLoadRealmObject) {
                Log.e("onChange","getCompletedSize:   "+downLoadRealmObject.getCompletedSize());
                Log.e("onChange","getDownloadStatus:    "+downLoadRealmObject.getDownloadStatus());
                // Each record change redraws only the row at the position captured when the
                // listener was added.
                contentRV.notifyItemChanged(position);
            }
        });
    }

    /**
     *  更新下载状态
     * @param bean
     * @param downLoadRealmObject
     */
    private void updateDownloadState(CabinetFilesBean bean,DownLoadRealmObject downLoadRealmObject){
        // A missing record is handled as a failure: the dialog closes, a toast shows and polling
        // stops.
        if (downLoadRealmObject == null){
            if (progressDialog != null){
                progressDialog.dismiss();
            }
            showShortToast("加载失败");
            mHandler.removeCallbacks(task);
            return;
        }
        if (downLoadRealmObject.getDownloadStatus() == 3){
            if (progressDialog != null){
                progressDialog.dismiss();
            }
            showShortToast("加载失败");
            mHandler.removeCallbacks(task);
        }else if (downLoadRealmObject.getDownloadStatus() == 5 || downLoadRealmObject.getDownloadStatus() == 9){
            Log.e("updateDownloadState", "getCompletedSize:   " + downLoadRealmObject.getCompletedSize());
            Log.e("updateDownloadState", "getDownloadStatus:    " + downLoadRealmObject.getDownloadStatus());
            mHandler.removeCallbacks(task);
            if (progressDialog != null){
                progressDialog.dismiss();
            }
            // The view's dir id was set to multipleId in onCreate, so this is the same directory
            // getDownloadPath returns.
            String path = CacheTool.getCabinetsSavePath(contentRV.getDirId()) + CabinetFilesBean.getFileName(bean, true);
            if (FileUtils.exists(path)) {
                FileUtils.openFile(this, new File(path));
            }
        }else if (downLoadRealmObject.getDownloadStatus() == 6 || downLoadRealmObject.getDownloadStatus() == 1 || downLoadRealmObject.getDownloadStatus() == 2){
            //正在下载
        }else if (downLoadRealmObject.getDownloadStatus() == 4 || downLoadRealmObject.getDownloadStatus() == 8 || downLoadRealmObject.getDownloadStatus() == 7){
            if (progressDialog != null){
                progressDialog.dismiss();
            }
            showShortToast("加载失败");
            mHandler.removeCallbacks(task);
        }else {
            if (progressDialog != null){
                progressDialog.dismiss();
            }
            showShortToast("加载失败");
            mHandler.removeCallbacks(task);
        }
    }

    /**
     * 开始下载
     * @param fileId
     * @param url
     * @param fileName
     * @param fileType
     * @param downloadPath
     */
    private void startDownload(final String fileId,final String url,final String fileName,final String fileType,final String downloadPath){
        // An empty URL stops here with a toast before any network check or dialog.
        if (TextUtils.isEmpty(url)){
            ToastManager.showShort(MyApplication.context,"文件下载链接不存在");
            return;
        }
        // On mobile data the user must confirm first; on Wi-Fi the dialog, polling and service
        // start straight away.
        HttpUtils.checkNetworkStatus(this, new HttpUtils.DefaultNetworkCallBack() {
            @Override
            public void isMobile() {
                showMobileDownloadDialog(fileId,url,fileName,fileType,downloadPath);
            }

            @Override
            public void isWifi() {
                getDialog();
                mHandler.postDelayed(task, 0);
                DownloadService.startService(MultipleFileActivity.this,fileId,url,fileName,fileType,downloadPath);
            }
        });
    }

    /**
     * Every download for this screen is saved under the directory derived from multipleId, which
     * is also where item taps look for a cached copy.
     */
    private String getDownloadPath(){
        return CacheTool.getCabinetsSavePath(multipleId);
    }

    /**
     * 显示移动网络下下载提示
     * @param fileId
     * @param url
     * @param fileName
     * @param fileType
     * @param downloadPath
     */
    private void showMobileDownloadDialog(final String fileId, final String url, final String fileName,final String fileType,final String downloadPath){
        DoubleButtonDialog dialog = DialogUtils.getDoubleButtonDialog(this,"",
                "您当前正在使用移动网络下载可能会产生费用，是否继续？");
        dialog.hidePromptTitle();
        dialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
            // Declining does nothing, so no dialog, polling or service is started.
            @Override
            public void onLeftButtonClick(View view) {
            }

            @Override
            public void onRightButtonClick(View view) {
                // Confirming follows the same three steps as the Wi-Fi path.
                getDialog();
                mHandler.postDelayed(task, 0);
                DownloadService.startService(MultipleFileActivity.this,fileId,url,fileName,fileType,downloadPath);
            }
        });
        dialog.show();
    }

    /**
     * Built with the no-argument constructor during field initialization, so messages run on the
     * thread that created the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 comes from the task runnable; a missing record just skips this tick while
            // the loop keeps running.
            if (msg.what == 1) {
                DownLoadRealmObject downloadBean = DownLoadRealmObject.findBeanById(realm,previewFileId );
                if (downloadBean == null) return;
                if (progressDialog != null){
                    // Progress is the completed size cast to int, measured against the maximum
                    // that getDialog derived from the bean size.
                    progressDialog.setProgress((int) downloadBean.getCompletedSize());
                }
                updateDownloadState(previewFilesBean,downloadBean);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Polling loop that reposts itself every 100 ms and asks the handler to refresh progress. It
     * runs until something calls removeCallbacks(task): cancel, a finished download or a failure
     * status.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
            mHandler.postDelayed(this, 100);
        }
    };

    /**
     * Each call builds a new progress dialog and stores it in progressDialog; the dialog's cancel
     * button pauses the current download and stops polling.
     */
    public void getDialog(){
        progressDialog = DialogUtils.getDownloadProgressDialog(this, "打开文件", "正在尝试打开，请稍等...", new DownloadProgressDialog.OnCancelClickListener() {
            @Override
            public void onCancelButtonClick(View view) {
                downloadManager.pause(previewFileId);
                mHandler.removeCallbacks(task);
                if (progressDialog != null){
                    progressDialog.dismiss();
                }
            }
        });
        if (previewFilesBean != null){
            // The maximum uses the same size-times-1024 rule as insertDownload, so "1.5" gives
            // 1536, and empty size gives 0.
            progressDialog.setMax(TextUtils.isEmpty(previewFilesBean.getSize()) ? 0 : (int)(Double.parseDouble(previewFilesBean.getSize()) * 1024));
            progressDialog.setProgress(0);
        }
    }

    /**
     * Static entry point; the id passed here becomes multipleId in onCreate.
     */
    public static void enterActivity(Context context,String multipleId){
        Intent intent = new Intent(context,MultipleFileActivity.class);
        intent.putExtra(EXTRA_MULTIPLE_ID,multipleId);
        context.startActivity(intent);
    }
}
