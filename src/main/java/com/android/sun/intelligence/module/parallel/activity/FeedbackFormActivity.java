package com.android.sun.intelligence.module.parallel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.album.Album;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.bean.BottomToolBarBean;
import com.android.sun.intelligence.base.customview.BaseGridImageRecyclerView;
import com.android.sun.intelligence.base.customview.BottomToolBar;
import com.android.sun.intelligence.module.annotate.AnnotateImgBean;
import com.android.sun.intelligence.module.annotate.AnnotateResultBean;
import com.android.sun.intelligence.module.parallel.bean.FeedbackFormBean;
import com.android.sun.intelligence.module.parallel.bean.ReplyBean;
import com.android.sun.intelligence.module.parallel.util.ParallelUtil;
import com.android.sun.intelligence.module.parallel.util.UploadAttUtils;
import com.android.sun.intelligence.module.parallel.view.AddImageRecyclerView;
import com.android.sun.intelligence.module.parallel.view.FeedbackFormRecyclerView;
import com.android.sun.intelligence.module.parallel.view.ReplyRecordRecyclerView;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 整改反馈单（施工方）：检查方提出的整改项及其照片、图纸、历史记录；待整改时填写回复内容与照片后回复
 */
public class FeedbackFormActivity extends CommonAfterLoginActivity {

    private static final String EXTRA_ID = "EXTRA_ID";
    private static final int REQUEST_ADD_IMAGE = 1;
    private static final int REQUEST_LARGE_IMAGE = 2;

    private TextView infoTV;
    private FeedbackFormRecyclerView formRV;
    private ReplyRecordRecyclerView replyRV;
    private View replyHistoryLayout;
    private View replyLayout;
    private EditText replyET;
    private AddImageRecyclerView replyImageRV;
    private BottomToolBar bottomToolBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_form);
        setTitle("整改反馈");
        infoTV = findViewById(R.id.activity_feedback_form_infoTV);
        formRV = findViewById(R.id.activity_feedback_form_RV);
        replyRV = findViewById(R.id.activity_feedback_form_replyRV);
        replyHistoryLayout = findViewById(R.id.activity_feedback_form_replyHistoryLayout);
        replyLayout = findViewById(R.id.activity_feedback_form_replyLayout);
        replyET = findViewById(R.id.activity_feedback_form_replyET);
        replyImageRV = findViewById(R.id.common_live_photo_addImageRV);
        findViewById(R.id.common_live_photo_emptyTV).setVisibility(View.GONE);
        replyImageRV.setControlResId(R.mipmap.add_to_pic);
        replyImageRV.setSmallControlResId(R.mipmap.public_tag_delete);
        replyImageRV.setList(new ArrayList<AnnotateImgBean>());
        replyImageRV.setOnControlClickListener(new BaseGridImageRecyclerView.OnControlClickListener() {
            @Override
            public void onControl(View view) {
                Album.with(FeedbackFormActivity.this).putLimitCount(9).putMultiple(true).startActivityForResult(REQUEST_ADD_IMAGE);
            }
        });
        replyImageRV.setOnSmallControlClickListener(new BaseGridImageRecyclerView.OnSmallControlClickListener() {
            @Override
            public void onControl(View view, int pos) {
                replyImageRV.remove(pos);
            }
        });
        replyImageRV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LargeImageActivity.enter(FeedbackFormActivity.this, (ArrayList) replyImageRV.getList(), true, position, REQUEST_LARGE_IMAGE);
            }
        });
        bottomToolBar = findViewById(R.id.activity_feedback_form_bottomBar);
        ArrayList<BottomToolBarBean> tabs = new ArrayList<>();
        tabs.add(new BottomToolBarBean("回复", 0));
        bottomToolBar.setTabData(tabs);
        bottomToolBar.setOnTabClickListener(new BottomToolBar.OnTabClickListener() {
            @Override
            public void onTabClick(int i, String text) {
                reply();
            }
        });
        loadData();
    }

    @Override
    public void httpReLoadData() {
        loadData();
    }

    private void loadData() {
        ParallelRecordActivity.load(this, "api/quality/parrellel/getReformInfo", "busiId", getIntent().getStringExtra(EXTRA_ID),
                new ParallelRecordActivity.OnLoadedListener() {
            @Override
            public void onLoaded(JSONObject jsonObject) {
                showForm(JSONUtils.parseObject(jsonObject.toString(), FeedbackFormBean.class), JSONUtils.getJsonBoolean(jsonObject, "canReply"));
            }
        });
    }

    private void showForm(FeedbackFormBean bean, boolean canReply) {
        FeedbackFormBean.ReformInfoBean reformInfo = bean.getReformInfo();
        StringBuilder builder = new StringBuilder();
        builder.append("平行检验记录表：").append(nonNull(bean.getTitle())).append("\n");
        builder.append("状态：").append(nonNull(bean.getStatusDesc())).append("\n");
        builder.append("检验批：").append(nonNull(bean.getLotName())).append("\n");
        builder.append("检查人：").append(nonNull(bean.getCheckUserName())).append("\n");
        builder.append("检查日期：").append(nonNull(bean.getCheckDateFmt())).append("\n");
        builder.append("整改人：").append(reformInfo == null ? "" : nonNull(reformInfo.getReformUser())).append("\n");
        builder.append("整改期限：").append(reformInfo == null ? "" : nonNull(reformInfo.getReformDateFmt()));
        infoTV.setText(builder);
        formRV.setList(reformInfo == null || reformInfo.getReformInfos() == null
                ? new ArrayList<FeedbackFormBean.ReformInfoBean.ReformInfosBean>() : reformInfo.getReformInfos());
        List<ReplyBean> replies = bean.getReplyList();
        replyHistoryLayout.setVisibility(ListUtils.isEmpty(replies) ? View.GONE : View.VISIBLE);
        replyRV.setList(replies == null ? new ArrayList<ReplyBean>() : replies);
        replyLayout.setVisibility(canReply ? View.VISIBLE : View.GONE);
        bottomToolBar.setVisibility(canReply ? View.VISIBLE : View.GONE);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** 回复内容必填；照片上传后提交回复 */
    private void reply() {
        final String content = replyET.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showShortToast("请输入回复内容");
            return;
        }
        final List<AnnotateImgBean> images = replyImageRV.getList();
        UploadAttUtils uploadAttUtils = new UploadAttUtils(this);
        uploadAttUtils.addImageList(images);
        uploadAttUtils.setUploadListener(new UploadAttUtils.UploadListener() {
            @Override
            public void allUpload(List<AnnotateImgBean> successImageList, List<AnnotateResultBean> successDrawingList) {
                postReply(content, ParallelUtil.getAttIds(null, images));
            }
        });
        showProgressDialog(R.string.being_submit);
        uploadAttUtils.startUpload();
    }

    private void postReply(String content, String attIds) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("busiId", getIntent().getStringExtra(EXTRA_ID));
        params.addBodyParameter("answerContent", content);
        params.addBodyParameter("attIds", attIds);
        ParallelRecordActivity.post(this, "api/quality/parrellel/saveReply", params, new Runnable() {
            @Override
            public void run() {
                showShortToast("回复成功");
                replyET.setText("");
                replyImageRV.setList(new ArrayList<AnnotateImgBean>());
                loadData();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == REQUEST_ADD_IMAGE) {
            List<String> paths = Album.parsePathResult(data);
            ArrayList<AnnotateImgBean> list = new ArrayList<>();
            if (paths != null) {
                for (String path : paths) list.add(new AnnotateImgBean(path, path));
            }
            replyImageRV.addImageList(list);
        } else if (requestCode == REQUEST_LARGE_IMAGE) {
            ArrayList<AnnotateImgBean> list = data.getParcelableArrayListExtra(LargeImageActivity.EXTRA_IMAGE_LIST);
            replyImageRV.setList(list == null ? new ArrayList<AnnotateImgBean>() : list);
        }
    }

    public static Intent buildIntent(Context context, String id) {
        Intent intent = new Intent(context, FeedbackFormActivity.class);
        intent.putExtra(EXTRA_ID, id);
        return intent;
    }

    public static void enter(Fragment fragment, String id, int requestCode) {
        fragment.startActivityForResult(buildIntent(fragment.getContext(), id), requestCode);
    }
}
