package com.android.sun.intelligence.module.chat.activity;

import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.module.chat.enumerate.MsgState;
import com.android.sun.intelligence.module.chat.util.InfoUtils;

import io.realm.Realm;

import org.json.JSONObject;

/**
 * 单聊回执消息详情：对方是否已读。
 */
public class SingleReceiptDetailActivity extends ReceiptMsgDetailActivity {
    private TextView receiverTV;
    private TextView stateTV;

    @Override
    int getLayoutResId() {
        return R.layout.vs_receipt_msg_detail_single_layout;
    }

    @Override
    void initView(View contentView) {
        receiverTV = (TextView) contentView.findViewById(R.id.activity_receipt_msg_detail_receiverTV);
        stateTV = (TextView) contentView.findViewById(R.id.activity_receipt_msg_detail_stateTV);
    }

    @Override
    void loadData(ChatBean chatBean, Realm realm) {
        boolean read = chatBean.getReadNum() > 0 || MsgState.valueOf(chatBean.getState()) == MsgState.READ_RECEIPT;
        stateTV.setText(read ? R.string.already_read : R.string.not_read);
        receiverTV.setText(chatBean.getTo());
        InfoUtils.getInstance(this).displayUserInfo(chatBean.getTo(), "", new InfoUtils.CallBack<PersonCardBean>() {
            @Override
            public void onSuccess(PersonCardBean bean) {
                receiverTV.setText(bean.getRealName());
            }

            @Override
            public void onFailure(int code, JSONObject result, int requestCode) {
            }
        });
    }
}
