package com.android.sun.intelligence.module.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.module.calendar.bean.AttachmentCommonBean;
import com.android.sun.intelligence.module.common.adapter.AttachmentListAdapter;
import com.android.sun.intelligence.module.download.DownloadManager;
import com.android.sun.intelligence.module.download.DownloadTask;
import com.android.sun.intelligence.module.download.DownloadTaskListener;
import com.android.sun.intelligence.utils.CacheTool;
import com.android.sun.intelligence.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 附件列表
 */
public class AttachmentListActivity extends BaseActivity {

    /**
     * This key is shared by start(), which writes the extra, and initParam(), which reads it.
     */
    private static final String EXTRA_ATTACHMENT_LIST = "attachment_list";

    private ListView listView;
    private AttachmentListAdapter adapter;
    private ArrayList<AttachmentCommonBean> dataList;

    /**
     * The list is read back with getParcelableArrayListExtra, so the beans travel as Parcelables.
     */
    public static void start(Activity from, ArrayList<AttachmentCommonBean> dataList) {
        Intent intent = new Intent(from, AttachmentListActivity.class);
        intent.putExtra(EXTRA_ATTACHMENT_LIST, dataList);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment_list);
        initView();
        initParam();
    }

    private void initView() {
        setTitle("附件");
        listView = findViewById(R.id.id_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = dataList.get(position).getAttURL();// 文件url
                String parentFilePath = CacheTool.getDownloadFilePath();// 文件目录
                String fileSuffix = dataList.get(position).getAttType();// 文件后缀名

                // The name is the click time in milliseconds followed by the attachment type, for
                // example 1234 and ".pdf" give "1234.pdf". Because of this, each tap normally
                // targets a new path.
                String fileName = (System.currentTimeMillis() + fileSuffix);
                File saveFile = new File(parentFilePath, fileName);
                if (!saveFile.exists()) {
                    showProgressDialog("下载中");
                    // Both the task id and the download URL are the attachment URL, and the file
                    // is saved under the generated name in the download directory.
                    DownloadTask task = new DownloadTask.Builder()
                            .setId(url)
                            .setFileName(fileName)
                            .setSaveDirPath(parentFilePath)
                            .setUrl(url)
                            .setListener(new MyDownloadTaskListener())
                            .build();
                    DownloadManager.getInstance().addDownloadTask(task);
                } else {
                    // When a file already exists at the computed path, it is opened directly and
                    // no download is started.
                    FileUtils.openFile(AttachmentListActivity.this, saveFile);
                }
            }
        });
    }

    private void initParam() {
        dataList = getIntent().getParcelableArrayListExtra(EXTRA_ATTACHMENT_LIST);
        adapter = new AttachmentListAdapter(dataList, this);
        listView.setAdapter(adapter);
        // The adapter already holds the list from its constructor, and this call forces the rows
        // to be drawn from it.
        adapter.notifyDataSetChanged();
    }

    /**
     * Each ending callback dismisses the dialog shown when the download started. onDownloading
     * leaves the dialog as it is while data arrives.
     */
    private class MyDownloadTaskListener implements DownloadTaskListener {

        @Override
        public void onPause(DownloadTask task, long fileSize, long downSize, String resultMsg) {
            dismissProgressDialog();
        }

        @Override
        public void onCancel(DownloadTask task) {
            dismissProgressDialog();
        }

        @Override
        public void onDownloadSuccess(DownloadTask task, File saveFile) {
            dismissProgressDialog();
            // The downloaded file is opened only after the dialog is closed.
            FileUtils.openFile(AttachmentListActivity.this, saveFile);
        }

        @Override
        public void onError(DownloadTask task, int errCode) {
            dismissProgressDialog();
        }

        @Override
        public void onDownloading(DownloadTask task, long fileSize, long downSize, String fileSavePath) {

        }
    }
}
