package com.android.sun.intelligence.module.mine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.module.mine.bean.CollectMsgBean;
import com.android.sun.intelligence.module.mine.view.CollectMsgRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.BaseRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.realm.Sort;

/**
 * 我的收藏：收藏的聊天消息（服务器列表，离线时显示本地保存的），点击查看，长按转发或取消收藏
 */
public class CollectMsgActivity extends BaseCollectActivity implements BaseRecyclerView.OnItemLongClickListener {

    private static final int WHAT_LOAD = 1;
    private CollectMsgRecyclerView collectRV;
    private View emptyHint;
    /** 正在转发的消息 */
    private String forwardMsgId;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_msg);
        setTitle("我的收藏");
        userId = SPAgreement.getInstance(this).getUserId();
        collectRV = (CollectMsgRecyclerView) findViewById(R.id.collect_msg_list);
        emptyHint = findViewById(R.id.activity_search_base_emptyHint);
        collectRV.setOnItemLongClickListener(this);
        showLocal();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 详情页里取消收藏后回到这里也会重新获取
        if (HttpUtils.isConnect(this)) {
            loadCollects();
        }
    }

    private void showLocal() {
        List<CollectMsgBean> list = new ArrayList<>(realm.where(CollectMsgBean.class).equalTo("userId", userId)
                .sort("timeStamp", Sort.DESCENDING).findAll());
        collectRV.setList(list);
        emptyHint.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void loadCollects() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        HttpManager.httpPost(Agreement.getImsInterf() + "chatMsg/getMessageCollectList.do", params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                mUIHandler.sendMessage(mUIHandler.obtainMessage(WHAT_LOAD, result));
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                showFailureToast(result);
            }
        });
    }

    @Override
    protected void runOnUiThread(android.os.Message msg) {
        super.runOnUiThread(msg);
        if (msg.what != WHAT_LOAD || msg.obj == null) return;
        JSONArray list = ((JSONObject) msg.obj).optJSONArray("list");
        // 本地只保留服务器当前的收藏
        realm.beginTransaction();
        realm.where(CollectMsgBean.class).equalTo("userId", userId).findAll().deleteAllFromRealm();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            CollectMsgBean bean = new CollectMsgBean();
            bean.setId(JSONUtils.getJsonString(item, "id"));
            bean.setMsgId(JSONUtils.getJsonString(item, "msgId"));
            bean.setBodyType(JSONUtils.getJsonString(item, "bodyType"));
            bean.setGroupId(item.optString("groupId"));
            bean.setBody(JSONUtils.getJsonString(item, "body"));
            bean.setFromUser(JSONUtils.getJsonString(item, "fromUser"));
            bean.setTimeStamp(item.optLong("timeStamp"));
            bean.setUserId(userId);
            realm.insertOrUpdate(bean);
        }
        realm.commitTransaction();
        showLocal();
    }

    @Override
    public void onItemLongClick(RecyclerView parent, View view, int position) {
        final CollectMsgBean bean = collectRV.getItem(position);
        if (bean == null) return;
        new AlertDialog.Builder(this).setItems(collectMsgUtils.getModelArr(bean.getBodyType()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    forwardMsgId = bean.getMsgId();
                    collectMsgUtils.forwardMsg(realm, bean.getMsgId(), bean.getBodyType(), bean.getBody());
                } else {
                    cancelCollect(bean.getId());
                }
            }
        }).show();
    }

    private void cancelCollect(final String collectId) {
        cancelCollectMsg(collectId, new Runnable() {
            @Override
            public void run() {
                CollectMsgBean bean = realm.where(CollectMsgBean.class).equalTo("primaryId", collectId).findFirst();
                if (bean != null) {
                    realm.beginTransaction();
                    bean.deleteFromRealm();
                    realm.commitTransaction();
                }
                showShortToast("已取消收藏");
                showLocal();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        collectMsgUtils.onActivityResult(realm, forwardMsgId, requestCode, resultCode, data);
    }
}
