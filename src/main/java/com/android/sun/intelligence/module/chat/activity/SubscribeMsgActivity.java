package com.android.sun.intelligence.module.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.activity.TestWebViewActivity;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.chat.bean.SubscribeMsgBean;
import com.android.sun.intelligence.module.chat.util.InfoUtils;
import com.android.sun.intelligence.module.main.bean.MessageBean;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.view.BaseRecyclerView;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 订阅号消息：一个订阅号（EXTRA_PUBLIC_ID，没有时为全部订阅号）推送的图文，按时间排列，点开看详情链接。
 */
public class SubscribeMsgActivity extends CommonAfterLoginActivity {
    private static final String EXTRA_PUBLIC_ID = "EXTRA_PUBLIC_ID";
    private Realm realm;
    private String publicId;

    public static void enterActivity(Context context, String publicId) {
        Intent intent = new Intent(context, SubscribeMsgActivity.class);
        intent.putExtra(EXTRA_PUBLIC_ID, publicId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_msg_layout);
        setTitle(getString(R.string.chat_subscribe_msg));
        realm = MyApplication.getInstance().getRealm();
        publicId = getIntent().getStringExtra(EXTRA_PUBLIC_ID);
        RealmQuery<SubscribeMsgBean> query = realm.where(SubscribeMsgBean.class);
        if (!TextUtils.isEmpty(publicId)) {
            query.equalTo("publicId", publicId);
            InfoUtils.getInstance(this).displayUserInfo(publicId, "", new InfoUtils.CallBack<PersonCardBean>() {
                @Override
                public void onSuccess(PersonCardBean bean) {
                    setTitle(bean.getRealName());
                }

                @Override
                public void onFailure(int code, JSONObject result, int requestCode) {
                }
            });
            MessageBean messageBean = MessageBean.findBeanById(realm, publicId);
            if (messageBean != null && messageBean.getUnReadNum() > 0) {
                realm.beginTransaction();
                messageBean.setUnReadNum(0);
                realm.commitTransaction();
            }
        }
        RealmResults<SubscribeMsgBean> list = query.findAll().sort("timeStamp", Sort.ASCENDING);
        View emptyView = findViewById(R.id.activity_subscribe_msg_emptyTV);
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        SubscribeRecyclerView recyclerView = (SubscribeRecyclerView) findViewById(R.id.activity_subscribe_msg_recyclerView);
        recyclerView.setList(list);
        if (!list.isEmpty()) recyclerView.scrollToPosition(list.size() - 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().closeRealm(realm);
    }

    /**
     * 图文列表：标题、时间、摘要；有链接的点开进网页。
     */
    public static class SubscribeRecyclerView extends BaseRecyclerView<SubscribeMsgBean> {
        private SubscribeAdapter adapter;

        public SubscribeRecyclerView(Context context, android.util.AttributeSet attrs) {
            super(context, attrs);
            setLayoutManager(new LinearLayoutManager(context));
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    SubscribeMsgBean bean = adapter == null ? null : adapter.getItem(position);
                    if (bean == null || TextUtils.isEmpty(bean.getUrl())) return;
                    Intent intent = new Intent(getContext(), TestWebViewActivity.class);
                    intent.putExtra(TestWebViewActivity.EXTRA_HOME_URL, bean.getUrl());
                    getContext().startActivity(intent);
                }
            });
        }

        @Override
        public void setList(List<SubscribeMsgBean> list) {
            adapter = new SubscribeAdapter(list);
            setAdapter(adapter);
        }

        private class SubscribeAdapter extends BaseAdapter<ViewHolder> {
            SubscribeAdapter(List<SubscribeMsgBean> list) {
                super(list, false);
            }

            @Override
            public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(getView(R.layout.item_subscribe_msg_layout, parent));
            }

            @Override
            public void onBindHolder(ViewHolder holder, int position) {
                SubscribeMsgBean bean = getItem(position);
                ((TextView) holder.findViewById(R.id.item_subscribe_msg_titleTV)).setText(
                        TextUtils.isEmpty(bean.getName()) ? bean.getContent() : bean.getName());
                ((TextView) holder.findViewById(R.id.item_subscribe_msg_timeTV)).setText(
                        TextUtils.isEmpty(bean.getPublishDate()) ? DateTool.getChatTime(new Date(bean.getTimeStamp())) : bean.getPublishDate());
                ((TextView) holder.findViewById(R.id.item_subscribe_msg_descTV)).setText(
                        TextUtils.isEmpty(bean.getDesc()) ? bean.getContent() : bean.getDesc());
            }
        }
    }
}
