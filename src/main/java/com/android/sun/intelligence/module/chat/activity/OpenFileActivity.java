/*
 * Shows one chat file's name and formatted size, plus a button that opens the file or downloads it
 * first. The file bean comes from a parcelable extra or, failing that, from the Realm message
 * found by file id. A path that FileUtils does not consider an HTTP file is opened in place. A
 * remote file maps to a local copy named after the file in CacheTool's download folder. A
 * non-empty copy is opened directly; otherwise the button hides, a progress bar tracks the
 * download, and on success the file is opened and the media scanner is notified. A read receipt is
 * sent before the download only when the screen was entered from the chat's top list and the
 * message was found.
 */
package com.android.sun.intelligence.module.chat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.im.smack.ReceiptHelper;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.module.chat.bean.FileBean;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.utils.CacheTool;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.JSONUtils;

import io.realm.Realm;

import java.io.File;

import org.json.JSONObject;

/**
 * 类描述：打开本地文件或网络文件详情
 */
public class OpenFileActivity extends CommonAfterLoginActivity {
    /**
     * File id used both to look up the FileBean when no bean extra is given and to find the
     * message for the read receipt.
     */
    public static final String EXTRA_FILE_ID = "EXTRA_FILE_ID";
    /**
     * A FileBean passed directly takes precedence over the EXTRA_FILE_ID lookup.
     */
    public static final String EXTRA_FILE_BEAN = "EXTRA_FILE_BEAN";
    /**
     * True only when launched from the chat screen's top list, and it is the condition for sending
     * a read receipt.
     */
    public static final String EXTRA_FROM_TOP_LISTVIEW = "EXTRA_FROM_TOP_LISTVIEW";

    private ImageView fileIconIV;
    private TextView fileInfoTV;
    private TextView fileBtn;
    private Realm realm;
    private ProgressBar progressBar;
    /**
     * Set in onCreate before initBtn runs, because initBtn reads it to choose the button label.
     */
    private boolean isLocalFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_file_layout);
        fileIconIV = (ImageView) findViewById(R.id.activity_open_file_iconIV);
        fileInfoTV = (TextView) findViewById(R.id.activity_open_file_infoTV);
        fileBtn = (TextView) findViewById(R.id.activity_open_file_btn);
        progressBar = (ProgressBar) findViewById(R.id.activity_open_file_progress);
        realm = MyApplication.getInstance().getRealm();

        final FileBean fileBean = getFileBean();
        // Without a file bean the layout shows but the button gets no click handler.
        if (fileBean == null) {
            return;
        }
        final boolean isFromTopLV = getIntent().getBooleanExtra(EXTRA_FROM_TOP_LISTVIEW, false);
        final String filePath = fileBean.getUrl();
        // Must be computed before initBtn below, which reads isLocalFile.
        isLocalFile = !FileUtils.isHttpFile(filePath);
        // The bean's recorded size, not the server's content length, is the denominator for
        // download progress.
        final long fileSize = fileBean.getSize();
        initBtn(fileBean.getName());
        setFileInfo(fileBean.getName(), fileBean.getSize());

        // Looked up separately from getFileBean because the receipt needs the message itself, even
        // when the bean came from the parcelable extra.
        final ChatBean tempBean = ChatBean.findBeanByFileId(
                realm, getIntent().getStringExtra(EXTRA_FILE_ID));

        fileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLocalFile) {
                    FileUtils.openFile(OpenFileActivity.this, new File(filePath));
                } else /* HTTP文件 */ {
                    final File file = getDownloadFile(fileBean.getName());
                    // An existing file with non-zero length counts as downloaded, while a
                    // zero-length leftover is downloaded again.
                    if (file.exists() && file.length() > 0) {
                        // 本地文件已经存在
                        FileUtils.openFile(OpenFileActivity.this, file);
                    } else /* 本地文件不存在 */ {
                        // 只有从聊天界面的顶部listView进入
                        // 该界面才需要发送已读回执
                        if (isFromTopLV && tempBean != null) {
                            ReceiptHelper.getInstance(OpenFileActivity.this).
                                    sendReadReceipt(tempBean);
                        }
                        // Hiding the button during the transfer stops a second download from being
                        // started.
                        fileBtn.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        HttpManager.downloadFileAsync(filePath, file.getPath(), new HttpManager.ReqProgressCallBack() {
                            @Override
                            public void onProgress(final long bytesRead, final long contentLength, boolean done) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A recorded size of zero skips the update, avoiding a
                                        // division by zero.
                                        if (fileSize == 0) {
                                            return;
                                        }
                                        // For example, 512 of 2048 bytes read gives 512 / 2048 ×
                                        // 100 = 25 percent.
                                        progressBar.setProgress((int) (bytesRead * 1f / fileSize * 100));
                                    }
                                });
                            }

                            @Override
                            public void onFailed(int code, final JSONObject result, int requestCode) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On failure the server message is shown and the button
                                        // comes back labelled download, so the user can retry.
                                        showShortToast(JSONUtils.getJsonInfo(result));
                                        progressBar.setVisibility(View.GONE);
                                        fileBtn.setText(getString(R.string.download));
                                        fileBtn.setVisibility(View.VISIBLE);
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(JSONObject result, int requestCode) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // After success the button label switches to open,
                                        // matching what initBtn would choose now that the file
                                        // exists.
                                        fileBtn.setText(getString(R.string.open_file));
                                        fileBtn.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                        FileUtils.openFile(OpenFileActivity.this, file);
                                        // 通知媒体库扫描下载的文件
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                Uri.parse("file://" + file.getAbsolutePath())));
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate.
        MyApplication.getInstance().closeRealm(realm);
    }

    private void initBtn(String name) {
        final File file = getDownloadFile(name);
        // A local file, or a remote file whose non-empty copy is already downloaded, gets the open
        // label; anything else gets download.
        if (isLocalFile || (file.exists() && file.length() > 0)) {
            fileBtn.setText(R.string.open_file);
        } else {
            fileBtn.setText(R.string.download);
        }
    }

    /* ============================================ 查询本地数据库 ============================================ */
    private FileBean getFileBean() {
        // The parcelable extra is checked first, and the database is queried only without it.
        final FileBean extra = getIntent().getParcelableExtra(EXTRA_FILE_BEAN);
        if (extra != null) {
            return extra;
        }
        final String fileId = getIntent().getStringExtra(EXTRA_FILE_ID);
        if (TextUtils.isEmpty(fileId)) {
            return null;
        }
        // Finds the chat message that owns this file id and returns its file bean.
        final ChatBean cb = ChatBean.findBeanByFileId(realm, fileId);
        if (cb == null) {
            return null;
        }
        return cb.getFileBean();
    }

    private File getDownloadFile(String name) {
        // Only the last path segment of the name is kept, so "docs/a.pdf" maps to a.pdf in the
        // download folder.
        return new File(CacheTool.getDownloadFilePath(), new File(name).getName());
    }

    private void setFileInfo(String name, long size) {
        setTitle(name);
        // The first line holds the name, and the second holds the size formatted by FileUtils.
        SpannableStringBuilder ssb = new SpannableStringBuilder(name);
        ssb.append("\n").append(FileUtils.formatFileSize(size));
        // The name range 0 to name.length() is black and sized sun_17. The rest, from the newline
        // to the end, is gray and sized sun_13; for "a.pdf" that split falls at index 5.
        ssb.setSpan(new ForegroundColorSpan(0xff000000), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(
                getResources().getDimensionPixelSize(R.dimen.sun_17)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.gray_ff8e8e8e)), name.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(
                getResources().getDimensionPixelSize(R.dimen.sun_13)), name.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fileInfoTV.setText(ssb);
    }
}
