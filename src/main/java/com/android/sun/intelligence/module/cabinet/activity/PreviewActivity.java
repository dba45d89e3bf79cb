/*
 * Shows a cabinet file's preview in the inherited web view, with one download button under it
 * whose label follows the file's download record in Realm. onCreate reads the file bean, directory
 * id and multiple flag from the launch intent. It looks up the record keyed by the file id and
 * adds a change listener, so writes to that record, made here or by DownloadService's receiver,
 * refresh the label. A click does one of four things: it creates the record and starts a download,
 * marks a running download with status 6, opens a finished file, or restarts an unfinished one.
 * Starting checks the network: on Wi-Fi DownloadService starts at once, and on mobile data only
 * after the user confirms in a dialog.
 */
package com.android.sun.intelligence.module.cabinet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonWebViewActivity;
import com.android.sun.intelligence.module.cabinet.activity.service.DownloadService;
import com.android.sun.intelligence.module.cabinet.bean.CabinetFilesBean;
import com.android.sun.intelligence.module.download.bean.DownLoadRealmObject;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.CacheTool;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.view.DoubleButtonDialog;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.io.File;
import java.text.DecimalFormat;

public class PreviewActivity extends CommonWebViewActivity implements View.OnClickListener {
    private static final String EXTRA_FILE_BEAN = "EXTRA_FILE_BEAN";
    private static final String EXTRA_DIR_ID = "EXTRA_DIR_ID";
    private static final String EXTRA_IS_MULTIPLE = "EXTRA_IS_MULTIPLE";
    private CabinetFilesBean filesBean;
    private TextView downloadBtn;
    /**
     * Realm record for this file's download, or null until the first click creates it in
     * clickDownload; onClick branches on its status.
     */
    private DownLoadRealmObject downloadBean;
    private Realm realm;
    private String dirId;
    private boolean isMultiple;
    /**
     * The record that currently carries a change listener, kept so onDestroy can remove the
     * listener; null if no record existed and none was created.
     */
    private DownLoadRealmObject listenedBean;
    /**
     * File type chosen in startDownload on mobile data and read later by the dialog's confirm
     * button, because showMobileDownloadDialog takes no type parameter.
     */
    private String mobileFileType;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity must be launched through enterActivity, since filesBean is used below
        // without a null check.
        filesBean = (CabinetFilesBean) getIntent().getSerializableExtra(EXTRA_FILE_BEAN);
        realm = DBHelper.getInstance(this).getModuleRealm();
        dirId = getIntent().getStringExtra(EXTRA_DIR_ID);
        isMultiple = getIntent().getBooleanExtra(EXTRA_IS_MULTIPLE,false);
        // The file id is both the record's primary key and the download id passed to
        // DownloadService, which lets the service's status broadcasts find this record.
        downloadBean = DownLoadRealmObject.findBeanById(realm,filesBean.getFileId(filesBean,isMultiple));
        loadUrl(filesBean.getPreviewUrl());
        // Relies on initBottomVS having already inflated downloadBtn, which updateDownloadText
        // writes to.
        updateDownloadText(downloadBean);
        if (downloadBean != null) {
            downloadBean.addChangeListener(new RealmChangeListener<DownLoadRealmObject>() {
                @Override
                public void onChange(DownLoadRealmObject element) {
                    updateDownloadText(element);
                }
            });
            listenedBean = downloadBean;
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops Realm from calling updateDownloadText for this destroyed
        // activity.
        if (listenedBean != null && listenedBean.isValid()) {
            listenedBean.removeAllChangeListeners();
        }
        super.onDestroy();
    }

    /**
     * Label mapping: a null record or an unlisted status gives 下载 (download), statuses 3, 4, 6 and
     * 8 give 继续下载 (continue), 2 gives 下载中... (downloading) and 5 gives 用其它应用打开 (open with another
     * app). Example: after onClick writes 6 on a running record, the listener calls this and the
     * button reads 继续下载.
     */
    private void updateDownloadText(DownLoadRealmObject downloadBean){
        String text;
        if (downloadBean == null){
            //未下载过
            text = "下载";
        } else if (downloadBean.getDownloadStatus() == 6 || downloadBean.getDownloadStatus() == 4 || downloadBean.getDownloadStatus() == 8
                || downloadBean.getDownloadStatus() == 3){
            //继续下载
            text = "继续下载";
        } else if (downloadBean.getDownloadStatus() == 2){
            text = "下载中...";
        } else if (downloadBean.getDownloadStatus() == 5){
            //已下载完成
            text = "用其它应用打开";
        } else {
            text = "下载";
        }
        downloadBtn.setText(text);
    }

    /**
     * Returns an average speed string, not a percentage, based on the completed bytes since the
     * start time that DownloadService stores on a status-1 broadcast; it returns 0kb/s while no
     * start time is stored.
     */
    public String formatDownloadPercent(DownLoadRealmObject bean) {
        if (bean.getStartTime() == null) {
            return "0kb/s";
        }
        // The 1.0f factor forces floating-point math; bytes become KB and the elapsed milliseconds
        // become seconds, so 2,097,152 bytes over 1000 ms gives 2048.
        double s = 1.0f * bean.getCompletedSize() / 1024 * 1000 / (System.currentTimeMillis() - bean.getStartTime());
        DecimalFormat df = new DecimalFormat("###.00");
        // Above 1024 the value is shown in m/s, so the 2048 example prints 2.00m/s.
        if (s > 1024) {
            return df.format(s / 1024) + "m/s";
        }
        return df.format(s) + "kb/s";
    }

    @Override
    protected void initBottomVS(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.vs_preview_bottom_layout);
        // The stub's layout root is used as a TextView; downloadBtn is the button that every
        // updateDownloadText call relabels.
        downloadBtn = (TextView) viewStub.inflate();
        ViewGroup.LayoutParams layoutParams = downloadBtn.getLayoutParams();
        // The height is set to the sun_45 dimension, whatever the layout file declares.
        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.sun_45);
        downloadBtn.setLayoutParams(layoutParams);
        downloadBtn.setOnClickListener(this);
    }

    @Override
    protected String getDownloadPath() {
        // Per-directory save folder, used both as DownloadService's target and to locate the
        // finished file in onClick.
        return CacheTool.getCabinetsSavePath(dirId);
    }

    /**
     * The bean is stored as a Serializable extra and read back with getSerializableExtra in
     * onCreate.
     */
    public static void enterActivity(Context context, CabinetFilesBean bean, String dirId,boolean isMultiple) {
        Intent intent = new Intent(context,PreviewActivity.class);
        intent.putExtra(EXTRA_FILE_BEAN,bean);
        intent.putExtra(EXTRA_DIR_ID,dirId);
        intent.putExtra(EXTRA_IS_MULTIPLE,isMultiple);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (downloadBean == null){
            //没下载过
            clickDownload(filesBean);
        } else {
            if (downloadBean.getDownloadStatus() == 2){
                //正在下载
                final String downloadId = downloadBean.getDownloadId();
                // Status 6 is written on the stored record; the lookup by id inside the
                // transaction skips the write if the record is gone, and the change listener then
                // relabels the button.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        DownLoadRealmObject downloadBean = DownLoadRealmObject.findBeanById(realm,downloadId);
                        if (downloadBean == null){
                            return;
                        }
                        downloadBean.setDownloadStatus(6);
                    }
                });
            } else {
                if (downloadBean.getDownloadStatus() == 5){
                    //下载完成了
                    FileUtils.openFile(this,new File(getDownloadPath(),new File(downloadBean.getFileName()).getName()));
                } else {
                    //没下载完
                    startDownload(filesBean.getFileId(filesBean,isMultiple),filesBean.getDownLoadUrl(),filesBean.getName(),filesBean.getFileType(),getDownloadPath());
                }
            }
        }
    }

    /**
     * First-download path: it creates the record with status 2 inside a transaction, attaches the
     * label listener, then starts the download. Because downloadBean is reassigned in the
     * transaction, later clicks take the existing-record branches of onClick.
     */
    private void clickDownload(final CabinetFilesBean bean) {
        final String fileId = CabinetFilesBean.getFileId(bean,isMultiple);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                downloadBean = realm.createObject(DownLoadRealmObject.class, fileId);
                downloadBean.setDownloadStatus(2);
                downloadBean.setFileName(bean.getName());
                downloadBean.setFileType(CabinetFilesBean.getFileType(bean,isMultiple));
                downloadBean.setCompletedSize(0L);
                // The size string is parsed as a double and scaled by 1024, so "1.5" stores 1536;
                // an empty size stores 0.
                downloadBean.setTotalSize(!TextUtils.isEmpty(bean.getSize()) ? (long) (Double.parseDouble(bean.getSize()) * 1024) : 0);
                downloadBean.setUrl(bean.getDownLoadUrl());
                downloadBean.setSaveDirPath(getDownloadPath());
                // Needed here because the change listener is attached only after this transaction,
                // so nothing else would relabel the button to 下载中....
                updateDownloadText(downloadBean);
            }
        });
        DownLoadRealmObject bean1 = DownLoadRealmObject.findBeanById(realm,fileId);
        bean1.addChangeListener(new RealmChangeListener<DownLoadRealmObject>() {
            @Override
            public void onChange(DownLoadRealmObject element) {
                updateDownloadText(element);
            }
        });
        listenedBean = bean1;
        startDownload(fileId,bean.getDownLoadUrl(),bean.getName(),bean.getFileType(),getDownloadPath());
    }

    /**
     * 发送下载这个广播
     */
    private void sendUpdateBroadcast() {
        // Sent just before every DownloadService start, both on Wi-Fi and after the mobile-data
        // confirmation.
        Intent intent = new Intent("ACTION_UPDATE_DOWNLOADING_NUM");
        sendBroadcast(intent);
    }

    private void startDownload(final String downloadId, final String url, final String fileName, final String fileType, final String downloadPath) {
        HttpUtils.checkNetworkStatus(this, new HttpUtils.DefaultNetworkCallBack() {
            @Override
            public void isWifi() {
                sendUpdateBroadcast();
                // When the bean has no type, the type is guessed from the file name.
                DownloadService.startService(PreviewActivity.this, downloadId, url, fileName, TextUtils.isEmpty(fileType) ? FileUtils.getFileType(fileName) : fileType, downloadPath);
            }

            @Override
            public void isMobile() {
                // Kept in a field so the confirm button can pass the same type later.
                mobileFileType = TextUtils.isEmpty(fileType) ? FileUtils.getFileType(fileName) : fileType;
                showMobileDownloadDialog(downloadId, url, fileName, downloadPath);
            }
        });
    }

    private void showMobileDownloadDialog(final String downloadId, final String url, final String fileName, final String downloadPath) {
        DoubleButtonDialog dialog = DialogUtils.getDoubleButtonDialog(this, "", "您当前正在使用移动网络下载可能会产生费用，是否继续？");
        dialog.hidePromptTitle();
        dialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
            // Declining closes the dialog; a record still marked as downloading is set to paused.
            @Override
            public void onLeftButtonClick(View view) {
                // clickDownload has already written status 2 before the network check, so
                // declining resets it; without this the button would stay on 下载中... for a download
                // that never started.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        DownLoadRealmObject bean = DownLoadRealmObject.findBeanById(realm, downloadId);
                        if (bean != null && bean.getDownloadStatus() == 2) {
                            bean.setDownloadStatus(6);
                        }
                    }
                });
            }

            @Override
            public void onRightButtonClick(View view) {
                sendUpdateBroadcast();
                // Starts the same download as the Wi-Fi path, using the type stored in
                // mobileFileType.
                DownloadService.startService(PreviewActivity.this, downloadId, url, fileName, mobileFileType, downloadPath);
            }
        });
        dialog.show();
    }
}
