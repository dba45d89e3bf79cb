/*
 * Shows the details of one cabinet file fetched from the server. onCreate reads the file id from
 * the intent, binds the views, shows a progress dialog and requests getFileDetail.do;
 * httpReLoadData repeats the same request. The callback switches between the content scroll view
 * and the empty layout. On success, processData fills in the icon, name, organization, formatted
 * creation time, size and directory path from the JSON.
 */
package com.android.sun.intelligence.module.cabinet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.cabinet.bean.BaseCabinetFileBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.JSONUtils;

import org.json.JSONObject;

/**
 * 文件详情
 */

public class CabinetFileDetailActivity extends CommonAfterLoginActivity {

    public static final String FILE_ID = "file_id";
    public static final String FILE_PATH_LIST = "file_path_list";
    public static final String EXTRA_ATT_ID = "EXTRA_ATT_ID";
    /**
     * Stays empty only when there is no intent; otherwise getStringExtra replaces it, with null if
     * the extra is missing.
     */
    private String fileId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cabinet_file_detail);

        Intent intent = getIntent();
        if(intent != null){
            fileId = intent.getStringExtra(FILE_ID);
        }

        initView();
        // Both callback branches dismiss this dialog.
        showProgressDialog(R.string.being_load);
        getFileDetailInfo(fileId);
    }

    private void initView() {
        setTitle("文件详情");
        emptyHintTV = ((TextView) findViewById(R.id.id_no_data_hint_text));
        emptyView = findViewById(R.id.activity_cabinet_file_detail_emptyLayout);
        contentSV = ((ScrollView) findViewById(R.id.activity_cabinet_file_detail_contentSV));

        id_icon = (ImageView) findViewById(R.id.id_icon);
        id_name = (TextView) findViewById(R.id.id_name);
        id_start_company_name = (TextView) findViewById(R.id.id_start_company_name);
        id_create_time = (TextView) findViewById(R.id.id_create_time);
        id_file_size = (TextView) findViewById(R.id.id_file_size);
        id_file_path = (TextView) findViewById(R.id.id_file_path);

        // The empty layout is shown only on failure, so its hint is fixed to the load-failure
        // text.
        emptyHintTV.setText("加载数据失败");
    }

    @Override
    public void httpReLoadData() {
        showProgressDialog(R.string.being_load);
        getFileDetailInfo(fileId);
    }

    private ImageView id_icon;
    private TextView id_name;
    private TextView id_start_company_name;
    private TextView id_create_time;
    private TextView id_file_size;
    private TextView id_file_path;
    private ScrollView contentSV;
    private View emptyView;
    private TextView emptyHintTV;

    private void getFileDetailInfo(String fileId) {
        String url = Agreement.getImsInterf() + "database/getFileDetail.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("id",fileId);
        String attaId = getIntent().getStringExtra(EXTRA_ATT_ID);
        // The attachment id is optional; a null or empty extra is sent as an empty string, so the
        // parameter is always present.
        params.addBodyParameter("attaId",TextUtils.isEmpty(attaId) ? "" : attaId);
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                // Called on the callback's own thread, before the switch to the UI thread.
                CabinetFileDetailActivity.this.setFailRefresh();
                // runOnUiThread runs the view changes at once when already on the UI thread and
                // queues them otherwise.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        contentSV.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        showFailureToast(result);
                    }
                });
            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                // Called on the callback's thread before the view updates, the same as
                // setFailRefresh in the failure branch.
                CabinetFileDetailActivity.this.setHide();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        contentSV.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        processData(result);
                    }
                });
            }
        }, 0);
    }

    /**
     * Reads fixed keys from the result; the format pattern for the creation time comes from the
     * server in createDateFmt.
     */
    private void processData(JSONObject jsonObject) {
        String fileFmt = JSONUtils.getJsonString(jsonObject,"fileFmt");
        id_icon.setImageDrawable(BaseCabinetFileBean.getHeaderIcon(fileFmt, this));
        id_name.setText(JSONUtils.getJsonString(jsonObject,"name"));
        id_start_company_name.setText(JSONUtils.getJsonString(jsonObject,"startOrgName"));

        // createDate must be a decimal long string; Long.valueOf throws NumberFormatException on
        // anything else.
        long createDate = Long.valueOf(JSONUtils.getJsonString(jsonObject,"createDate"));
        String timeFmt = JSONUtils.getJsonString(jsonObject,"createDateFmt");
        String time = DateTool.formatTimeInMillis(createDate,timeFmt);
        id_create_time.setText(time);

        // The size has the same numeric requirement before formatKBSize turns it into display
        // text.
        long size = Long.valueOf(JSONUtils.getJsonString(jsonObject,"size"));
        id_file_size.setText(FileUtils.formatKBSize(size));

        String dirPath = JSONUtils.getJsonString(jsonObject,"dirPath");
        id_file_path.setText(dirPath);
    }
}
