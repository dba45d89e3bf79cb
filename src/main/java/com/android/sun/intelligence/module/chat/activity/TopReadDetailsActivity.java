package com.android.sun.intelligence.module.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.BaseChatActivity;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.module.chat.util.InfoUtils;
import com.android.sun.intelligence.module.chat.view.ChatTextView;

import io.realm.Realm;

import org.json.JSONObject;

/**
 * 置顶消息详情：发送人、时间与完整内容。
 */
public class TopReadDetailsActivity extends CommonAfterLoginActivity {
    private static final String EXTRA_MSG_ID = "EXTRA_MSG_ID";
    private Realm realm;

    public static void enterActivity(Context context, String msgId) {
        Intent intent = new Intent(context, TopReadDetailsActivity.class);
        intent.putExtra(EXTRA_MSG_ID, msgId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_read_details_layout);
        setTitle(getString(R.string.chat_top_detail));
        realm = MyApplication.getInstance().getRealm();
        ChatBean chatBean = ChatBean.findBeanById(realm, getIntent().getStringExtra(EXTRA_MSG_ID));
        if (chatBean == null) {
            showShortToast(R.string.chat_msg_not_found);
            return;
        }
        final TextView nameTV = (TextView) findViewById(R.id.activity_top_read_details_nameTV);
        TextView timeTV = (TextView) findViewById(R.id.activity_top_read_details_timeTV);
        ChatTextView contentTV = (ChatTextView) findViewById(R.id.activity_top_read_details_contentTV);
        nameTV.setText(chatBean.getFrom());
        timeTV.setText(chatBean.getChatTime());
        contentTV.setGifText(BaseChatActivity.getChatContent(chatBean));
        InfoUtils.getInstance(this).displayUserInfo(chatBean.getFrom(), "", new InfoUtils.CallBack<PersonCardBean>() {
            @Override
            public void onSuccess(PersonCardBean bean) {
                nameTV.setText(bean.getRealName());
            }

            @Override
            public void onFailure(int code, JSONObject result, int requestCode) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().closeRealm(realm);
    }
}
