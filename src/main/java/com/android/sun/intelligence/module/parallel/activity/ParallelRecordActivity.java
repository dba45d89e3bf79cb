package com.android.sun.intelligence.module.parallel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.bean.BottomToolBarBean;
import com.android.sun.intelligence.base.customview.BottomToolBar;
import com.android.sun.intelligence.module.annotate.AnnotateImgBean;
import com.android.sun.intelligence.module.annotate.AnnotateResultBean;
import com.android.sun.intelligence.module.parallel.bean.CheckItem;
import com.android.sun.intelligence.module.parallel.bean.Child;
import com.android.sun.intelligence.module.parallel.bean.FormValueBean;
import com.android.sun.intelligence.module.parallel.bean.ReplyBean;
import com.android.sun.intelligence.module.parallel.bean.ReviewBean;
import com.android.sun.intelligence.module.parallel.bean.ReviewItemBean;
import com.android.sun.intelligence.module.parallel.util.ParallelUtil;
import com.android.sun.intelligence.module.parallel.util.UploadAttUtils;
import com.android.sun.intelligence.module.parallel.view.CheckContentExpandView;
import com.android.sun.intelligence.module.parallel.view.ReplyRecordRecyclerView;
import com.android.sun.intelligence.module.parallel.view.ReviewRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 平行检验记录：表头、各检查项结果（点开看该项历史记录）、施工方的回复；待复查时检查方逐项记录复查结果后提交复查
 */
public class ParallelRecordActivity extends CommonAfterLoginActivity {

    private static final String EXTRA_ID = "EXTRA_ID";
    private static final int REQUEST_REVIEW = 1;

    private TextView infoTV;
    private CheckContentExpandView checkContentView;
    private ReplyRecordRecyclerView replyRV;
    private ReviewRecyclerView reviewRV;
    private View reviewLayout;
    private View replyLayout;
    private BottomToolBar bottomToolBar;

    private ReviewBean reviewBean;
    private String projectUnitId;
    private int reviewPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parallel_record);
        setTitle("平行检验记录");
        infoTV = findViewById(R.id.activity_parallel_record_infoTV);
        checkContentView = findViewById(R.id.activity_parallel_record_checkContentView);
        replyRV = findViewById(R.id.activity_parallel_record_replyRV);
        reviewRV = findViewById(R.id.activity_parallel_record_reviewRV);
        reviewLayout = findViewById(R.id.activity_parallel_record_reviewLayout);
        replyLayout = findViewById(R.id.activity_parallel_record_replyLayout);
        bottomToolBar = findViewById(R.id.activity_parallel_record_bottomBar);
        checkContentView.setEditModel(false);
        checkContentView.setShowTotalNum(false);
        checkContentView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
                Child bean = checkContentView.getChild(group, child);
                if (bean == null) return true;
                HistoryRecordActivity.enter(ParallelRecordActivity.this, bean.getId(),
                        CheckItem.ITEM_TYPE_OTHER.equals(checkContentView.getGroup(group).getKey()));
                return true;
            }
        });
        reviewRV.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                reviewPosition = position;
                ReviewItemBean item = reviewRV.getList().get(position);
                ReviewResultActivity.enter(ParallelRecordActivity.this, item, projectUnitId,
                        item.getEnterActualValue() == 0, CheckItem.ITEM_TYPE_OTHER.equals(item.getType()), REQUEST_REVIEW);
            }
        });
        ArrayList<BottomToolBarBean> tabs = new ArrayList<>();
        tabs.add(new BottomToolBarBean("提交复查", 0));
        bottomToolBar.setTabData(tabs);
        bottomToolBar.setOnTabClickListener(new BottomToolBar.OnTabClickListener() {
            @Override
            public void onTabClick(int i, String text) {
                submitReview();
            }
        });
        loadData();
    }

    @Override
    public void httpReLoadData() {
        loadData();
    }

    private void loadData() {
        load(this, "api/quality/parrellel/getParrellelDetail", "busiId", getIntent().getStringExtra(EXTRA_ID), new OnLoadedListener() {
            @Override
            public void onLoaded(JSONObject jsonObject) {
                showDetail(jsonObject);
            }
        });
    }

    /**
     * 取 jg 接口 path（参数 key=id）：失败时提示并显示重新加载，成功时在主线程交给 listener（整改反馈单、历史记录也用）
     */
    static void load(final CommonAfterLoginActivity activity, String path, String key, String id, final OnLoadedListener listener) {
        activity.showProgressDialog(R.string.being_load);
        RequestParams params = new RequestParams();
        params.addBodyParameter(key, id);
        HttpManager.httpPost(Agreement.getJgUrl() + path, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                activity.dismissProgressDialog();
                activity.showFailureToast(result);
                activity.setFailRefresh();
            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                activity.setHide();
                activity.dismissProgressDialog();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoaded(result);
                    }
                });
            }
        });
    }

    interface OnLoadedListener {
        void onLoaded(JSONObject jsonObject);
    }

    private void showDetail(JSONObject json) {
        FormValueBean form = JSONUtils.parseObject(JSONUtils.getJsonString(json, "formValue"), FormValueBean.class);
        if (form == null) form = new FormValueBean();
        projectUnitId = form.getProjectUnitId();
        StringBuilder builder = new StringBuilder();
        builder.append("平行检验记录表：").append(JSONUtils.getJsonString(json, "title")).append("\n");
        builder.append("状态：").append(JSONUtils.getJsonString(json, "statusDesc")).append("\n");
        builder.append("工程名称：").append(nonNull(form.getOrgName())).append("\n");
        builder.append("施工单位：").append(nonNull(form.getConstructName())).append("\n");
        builder.append("检验批：").append(nonNull(form.getLotName())).append("（").append(nonNull(form.getPartName())).append("）\n");
        builder.append("检查人：").append(ParallelUtil.getCheckUser(form.getCheckUserList())).append("\n");
        builder.append("检查日期：").append(nonNull(form.getCheckDateFmt())).append("\n");
        builder.append("整改期限：").append(nonNull(form.getReformDateFmt())).append("\n");
        builder.append("结论：").append(nonNull(form.getConclusion()));
        infoTV.setText(builder);
        List<CheckItem> checkItems = JSONUtils.parseArray(JSONUtils.getJsonString(json, "checkItem"), CheckItem.class);
        checkContentView.setList(checkItems == null ? new ArrayList<CheckItem>() : checkItems);
        for (int i = 0; checkItems != null && i < checkItems.size(); i++) checkContentView.expandGroup(i);
        List<ReplyBean> replies = JSONUtils.parseArray(JSONUtils.getJsonString(json, "replyList"), ReplyBean.class);
        replyLayout.setVisibility(ListUtils.isEmpty(replies) ? View.GONE : View.VISIBLE);
        replyRV.setList(replies == null ? new ArrayList<ReplyBean>() : replies);
        reviewBean = JSONUtils.parseObject(JSONUtils.getJsonString(json, "review"), ReviewBean.class);
        boolean canReview = JSONUtils.getJsonBoolean(json, "canReview") && reviewBean != null;
        reviewLayout.setVisibility(canReview ? View.VISIBLE : View.GONE);
        bottomToolBar.setVisibility(canReview ? View.VISIBLE : View.GONE);
        if (canReview) {
            reviewRV.setList(reviewBean.getChangeItem() == null ? new ArrayList<ReviewItemBean>() : reviewBean.getChangeItem());
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_REVIEW || resultCode != RESULT_OK || data == null) return;
        ReviewItemBean item = data.getParcelableExtra("EXTRA_RECTIFY_ITEM");
        reviewBean.getChangeItem().set(reviewPosition, item);
        reviewRV.setList(reviewBean.getChangeItem());
    }

    /** 每个整改项都要有复查结果；上传照片与图纸后提交 */
    private void submitReview() {
        final List<ReviewItemBean> items = reviewBean.getChangeItem();
        for (ReviewItemBean item : items) {
            if (item.getStatus() == -1) {
                showShortToast("请完成所有整改项的复查");
                return;
            }
        }
        UploadAttUtils uploadAttUtils = new UploadAttUtils(this);
        for (ReviewItemBean item : items) {
            if (item.getAnnotateBean() != null) {
                uploadAttUtils.addAnnotate(item.getAnnotateBean());
            } else {
                uploadAttUtils.addImageList(item.getAttList());
            }
        }
        uploadAttUtils.setUploadListener(new UploadAttUtils.UploadListener() {
            @Override
            public void allUpload(List<AnnotateImgBean> successImageList, List<AnnotateResultBean> successDrawingList) {
                postReview(items);
            }
        });
        showProgressDialog(R.string.being_submit);
        uploadAttUtils.startUpload();
    }

    private void postReview(List<ReviewItemBean> items) {
        JSONArray reviewData = new JSONArray();
        try {
            for (ReviewItemBean item : items) {
                AnnotateResultBean annotate = item.getAnnotateBean();
                JSONObject jo = new JSONObject();
                jo.put("changeItemId", item.getChangeItemId());
                jo.put("status", item.getStatus());
                jo.put("explain", item.getExplain());
                jo.put("record", item.getCheckContent());
                jo.put("standardDefine", item.getStandardTemp());
                jo.put("attIds", ParallelUtil.getAttIds(annotate, item.getAttList()));
                if (annotate != null) {
                    jo.put("picBaseId", annotate.getDrawingId());
                    JSONArray points = new JSONArray();
                    for (AnnotateImgBean img : annotate.getPointList()) {
                        Point point = img.getPoint();
                        if (point == null) continue;
                        points.put(new JSONObject().put("attaId", img.getId())
                                .put("picAddress", StringUtils.format("%1$d,%2$d", point.x, point.y)));
                    }
                    jo.put("picAddressArray", points);
                }
                reviewData.put(jo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("busiId", getIntent().getStringExtra(EXTRA_ID));
        params.addBodyParameter("reviewId", reviewBean.getId());
        params.addBodyParameter("reviewData", reviewData.toString());
        post(this, "api/quality/parrellel/saveReview", params, new Runnable() {
            @Override
            public void run() {
                showShortToast("复查已提交");
                loadData();
            }
        });
    }

    /**
     * 提交到 jg 接口 path：失败时提示，成功时返回结果 RESULT_OK 并在主线程执行 onDone（整改反馈单的回复也用）
     */
    static void post(final CommonAfterLoginActivity activity, String path, RequestParams params, final Runnable onDone) {
        HttpManager.httpPost(Agreement.getJgUrl() + path, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                activity.dismissProgressDialog();
                activity.showFailureToast(result);
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                activity.dismissProgressDialog();
                activity.setResult(RESULT_OK);
                activity.runOnUiThread(onDone);
            }
        });
    }

    public static Intent buildIntent(Context context, String id) {
        Intent intent = new Intent(context, ParallelRecordActivity.class);
        intent.putExtra(EXTRA_ID, id);
        return intent;
    }

    public static void enter(Activity activity, String id, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, id), requestCode);
    }

    public static void enter(Fragment fragment, String id, int requestCode) {
        fragment.startActivityForResult(buildIntent(fragment.getContext(), id), requestCode);
    }
}
