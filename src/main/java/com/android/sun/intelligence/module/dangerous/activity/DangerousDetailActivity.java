/*
 * Fetches one patrol record by the id given to enter and fills a read-only detail screen with the
 * name, a multi-line info block, the main problem, the handling suggestion and a list of check
 * contents. onCreate binds the views first, then loadData posts the id. The success callback
 * parses the whole response into dangerousContentBean and hands it to resolveResult on the UI
 * thread. A failure shows the server message and sets the fail-refresh state, whose retry comes
 * back through httpReLoadData. Tapping the images of a check item opens them in
 * DangerBigImageActivity in view mode.
 */
package com.android.sun.intelligence.module.dangerous.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.dangerous.bean.DangerousContentBean;
import com.android.sun.intelligence.module.dangerous.bean.ImageDangerBean;
import com.android.sun.intelligence.module.dangerous.view.ContentDetailRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class DangerousDetailActivity extends CommonAfterLoginActivity
        implements ContentDetailRecyclerView.OnAddImageListener{

    private static final String EXTRA_ID = "EXTRA_ID";

    private TextView dangerousNameTv;
    private TextView dangerousInfoTv;
    private TextView dangerousProblemTv;
    private TextView dangerousIdeaTv;
    private ContentDetailRecyclerView contentRv;

    /**
     * Last parsed record, replaced on each successful load.
     */
    private DangerousContentBean dangerousContentBean;

    private String dangetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dangerous_detail);

        dangetId = getIntent().getStringExtra(EXTRA_ID);

        setTitle("巡查记录详情");

        // Views must be found before loadData, because the response fills them through
        // resolveResult.
        initView();
        loadData();
    }

    private void loadData() {
        showProgressDialog(R.string.being_load);
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", dangetId);

        HttpManager.httpPost(Agreement.getImsInterf() +
                "hazardousProject/findCheckRecordById.do", params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                // Shows the message taken from the error response, then clears the dialog and
                // switches to the retry state.
                showShortToast(JSONUtils.getJsonInfo(result));
                dismissProgressDialog();
                setFailRefresh();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                setHide();
                dismissProgressDialog();

                // The whole response object is parsed as the record, not a nested field of it.
                dangerousContentBean = JSONUtils.parseObject(result.toString(), DangerousContentBean.class);

                // The view updates are posted to the UI thread, while setHide and the dialog
                // dismissal above run directly in the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resolveResult(dangerousContentBean);
                    }
                });

            }
        }, 0);
    }

    private void resolveResult(DangerousContentBean bean) {
        // Text that is null or empty is shown as an empty string.
        dangerousNameTv.setText(TextUtils.isEmpty(bean.getHazardousProjectName()) ? "" : bean.getHazardousProjectName());
        dangerousInfoTv.setText(getDetailInfo(bean));
        dangerousProblemTv.setText(TextUtils.isEmpty(bean.getMainProblem()) ? "" : bean.getMainProblem());
        dangerousIdeaTv.setText(TextUtils.isEmpty(bean.getHandleSuggestion()) ? "" : bean.getHandleSuggestion());
        contentRv.setList(bean.getCheckContents());
        // The listener is set only after the list arrives, so image taps reach onAddImage only
        // once data is loaded.
        contentRv.setOnAddImageListener(this);
    }

    @Override
    public void httpReLoadData() {
        loadData();
    }

    private void initView() {
        dangerousNameTv = findViewById(R.id.item_dangerous_nameTV);

        dangerousInfoTv = findViewById(R.id.item_check_record_InfoATV);

        dangerousProblemTv = findViewById(R.id.item_check_record_problemTV);
        dangerousIdeaTv = findViewById(R.id.item_check_record_ideaTV);

        contentRv = findViewById(R.id.id_content_detail_list_Rv);
    }

    /**
     * Builds seven labelled lines joined by newlines, with no newline after the last. Each label
     * always appears and is left blank when its value is null or empty. The patrol time is shown
     * only when both ends exist, as begin + "至" + end, so "A" and "B" give "A至B". With only one
     * end present, the line holds just its label.
     */
    private String getDetailInfo(DangerousContentBean bean) {
        StringBuilder builder = new StringBuilder();
        builder.append("编号：");
        if (!TextUtils.isEmpty(bean.getNumber())) {
            builder.append(bean.getNumber());
        }
        builder.append("\n");
        builder.append("施工工程：");
        if (!TextUtils.isEmpty(bean.getOrgName())) {
            builder.append(bean.getOrgName());
        }
        builder.append("\n");
        builder.append("巡查人：");
        if (!TextUtils.isEmpty(bean.getCheckUserName())) {
            builder.append(bean.getCheckUserName());
        }
        builder.append("\n");
        builder.append("巡查时间：");
        if (!TextUtils.isEmpty(bean.getCheckBeginTimeFmt()) && !TextUtils.isEmpty(bean.getCheckEndTimeFmt())) {
            builder.append(bean.getCheckBeginTimeFmt());
            builder.append("至");
            builder.append(bean.getCheckEndTimeFmt());
        }
        builder.append("\n");
        builder.append("监理单位名称：");
        if (!TextUtils.isEmpty(bean.getJlCompanyName())) {
            builder.append(bean.getJlCompanyName());
        }
        builder.append("\n");
        builder.append("所属施工阶段：");
        if (!TextUtils.isEmpty(bean.getConstructionStage())) {
            builder.append(bean.getConstructionStage());
        }
        builder.append("\n");
        builder.append("巡查具体区域：");
        if (!TextUtils.isEmpty(bean.getCheckArea())) {
            builder.append(bean.getCheckArea());
        }

        return builder.toString();
    }

    public static void enter(Context context, String dangetId) {
        Intent intent = new Intent(context, DangerousDetailActivity.class);
        intent.putExtra(EXTRA_ID, dangetId);
        context.startActivity(intent);
    }

    @Override
    public void onAddImage(int position) {
        // position indexes the list held by contentRv, which is the list resolveResult passed in.
        ArrayList<ImageDangerBean> list = contentRv.getList().get(position).getImgAttMaps();

        // A check item without images opens nothing.
        if (ListUtils.isEmpty(list)) {
            return;
        }
        // Opens in view mode at the first image. A negative request code makes
        // startActivityForResult deliver no result, so nothing comes back here.
        DangerBigImageActivity.enter(this, list, false,
                0, -1);
    }
}
