/*
 * Shows which members of a group have read a message and which have not, each with a count and a
 * row of heads. The base class inflates this layout, calls initView and then loadData. loadData
 * fetches the read status over HTTP when a connection exists and stores the raw reply in
 * SPAgreement under the message id. Without a connection it parses that stored reply instead.
 * resolveResult sorts members into readList and unReadList and posts message -1, which
 * runOnUiThread turns into counts and head lists, while message 0 shows a load-failure toast. The
 * same two lists back the parser, the head rows and the click handlers.
 */
package com.android.sun.intelligence.module.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.addressbook.activity.PersonalCardActivity;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.android.sun.intelligence.view.HeadHorizontalRecyclerView;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：群聊回执消息详情
 */
public class GroupReceiptDetailActivity extends ReceiptMsgDetailActivity {
    /**
     * The %s is filled with the message id taken from the intent in loadData.
     */
    private final String URL = Agreement.getOfInterf() + "dotoyo/msg/getGroupMessageReadStatus?messageId=%s";

    private TextView readNumTV, unReadNumTV;
    private HeadHorizontalRecyclerView readRV, unReadRV;

    /**
     * resolveResult appends to these lists, and the head binders and click listeners read them by
     * position, so a clicked position resolves to the same user name that was drawn there.
     */
    private ArrayList<String> readList = new ArrayList<>(),
            unReadList = new ArrayList<>();
    private SPAgreement spAgreement;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spAgreement = SPAgreement.getInstance(this);
    }

    /**
     * Splits msgStatusList into read and unread user names. If the list is missing or empty, it
     * posts the ready message with no entries, so zero counts are shown.
     */
    private void resolveResult(JSONObject jsonObj) {
        final JSONArray statusList = JSONUtils.getJsonArray(jsonObj, "msgStatusList");
        if (statusList == null || statusList.length() == 0) {
            mUIHandler.sendEmptyMessage(-1);
            return;
        }
        // Each entry is expected to carry a userName and a numeric status.
        int statusLen = statusList.length();
        JSONObject tempObj;
        for (int i = 0; i < statusLen; i++) {
            try {
                tempObj = statusList.getJSONObject(i);
                // A null entry is skipped without adding to either list.
                if (tempObj == null) {
                    continue;
                }
                String userName = tempObj.getString("userName");
                int status = tempObj.getInt("status"); // 2：已读；其余：未读
                if (status == 2) {
                    readList.add(userName);
                } else {
                    unReadList.add(userName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Posted once after the loop, even when every entry was skipped, so the counts and lists
        // are still rendered.
        mUIHandler.sendEmptyMessage(-1);
    }

    @Override
    protected void runOnUiThread(Message msg) {
        // The progress dialog shown in loadData is closed for both the success and the failure
        // message.
        dismissProgressDialog();
        switch (msg.what) {
            case -1:
                readNumTV.setText(getString(R.string.format_readNum, ListUtils.getCount(readList)));
                unReadNumTV.setText(getString(R.string.format_unReadNum,
                        ListUtils.getCount(unReadList)));
                // The binder looks the name up by position in the same list passed to setList, so
                // list and binder stay aligned.
                readRV.setList(readList, new HeadHorizontalRecyclerView.OnBindListener() {
                    @Override
                    public String getUserName(int position) {
                        return readList.get(position);
                    }
                });
                unReadRV.setList(unReadList, new HeadHorizontalRecyclerView.OnBindListener() {
                    @Override
                    public String getUserName(int position) {
                        return unReadList.get(position);
                    }
                });
                break;
            // Sent by the HTTP failure callback, or when the cached reply cannot be parsed
            // offline.
            case 0:
                showShortToast(R.string.load_failure);
                break;
        }
    }

    @Override
    void initView(View contentView) {
        readNumTV = (TextView) findViewById(R.id.activity_receipt_msg_detail_readNumTV);
        unReadNumTV = (TextView) findViewById(R.id.activity_receipt_msg_detail_unReadNumTV);
        readRV = (HeadHorizontalRecyclerView) findViewById(R.id.activity_receipt_msg_detail_readRV);
        unReadRV = (HeadHorizontalRecyclerView) findViewById(R.id.activity_receipt_msg_detail_unReadRV);
        // Tapping a head opens the personal card of the user at that position in the matching
        // list.
        readRV.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                intentToPersonActivity(readList.get(position));
            }
        });
        unReadRV.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                intentToPersonActivity(unReadList.get(position));
            }
        });
    }

    private void intentToPersonActivity(String userName) {
        Intent it = new Intent(this, PersonalCardActivity.class);
        it.putExtra("extra_staff_username", userName);
        startActivity(it);
    }

    @Override
    void loadData(ChatBean chatBean, Realm realm) {
        // Dismissed in runOnUiThread once message -1 or 0 arrives.
        showProgressDialog(R.string.being_load);
        final String msgId = getIntent().getStringExtra(EXTRA_MSG_ID);
        // Online requests go to the server, while offline requests fall back to the last reply
        // cached for this message id.
        if (HttpUtils.isConnect(this)) {
            HttpManager.httpGet(String.format(URL, msgId), null, new HttpManager.RequestCallBack() {
                @Override
                public void onFailed(int code, JSONObject result, int requestCode) {
                    mUIHandler.sendEmptyMessage(0);
                }

                @Override
                public void onSuccess(JSONObject result, int requestCode) {
                    resolveResult(result);
                    // The reply is cached only after it has been parsed, keyed by message id, and
                    // the offline branch below reads it back.
                    spAgreement.putString(msgId, result.toString());
                }
            }, 0, true);
        } else {
            try {
                // If the cached text is not valid JSON, the catch block logs it and posts the
                // failure message.
                resolveResult(new JSONObject(spAgreement.getString(msgId)));
            } catch (JSONException e) {
                e.printStackTrace();
                mUIHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    int getLayoutResId() {
        // Inflated by the base class into its ViewStub.
        return R.layout.vs_receipt_msg_detail_group_layout;
    }
}
