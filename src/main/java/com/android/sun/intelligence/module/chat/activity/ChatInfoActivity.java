/*
 * Base for chat info screens: onCreate inflates the subclass layout from getLayoutRes into a stub,
 * opens a Realm, and sets the mute switch from the stored conversation. Taps on the switch go to
 * the subclass through clickNotDisturb, and updateDisturbState shows and stores the outcome; the
 * Realm is closed in onDestroy.
 */
package com.android.sun.intelligence.module.chat.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.BaseChatActivity;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.chat.util.InfoUtils;
import com.android.sun.intelligence.module.main.bean.MessageBean;

import io.realm.Realm;

/**
 * 聊天信息界面的公共部分：会话 id（EXTRA_CHAT_ID）、消息免打扰开关，以及子类的内容（getLayoutRes，
 * 载入后显示）。子类取到会话信息后在 onSuccess 中填充界面。
 */
public abstract class ChatInfoActivity<T> extends CommonAfterLoginActivity implements View.OnClickListener, InfoUtils.CallBack<T> {
    protected Realm realm;
    private String id;
    private View notDisturbView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_info_layout);
        realm = MyApplication.getInstance().getRealm();
        id = getIntent().getStringExtra(BaseChatActivity.EXTRA_CHAT_ID);
        ViewStub contentVS = (ViewStub) findViewById(R.id.activity_chat_info_contentVS);
        // The layout resource must be set on the stub before inflate, which replaces the stub with
        // the subclass content.
        contentVS.setLayoutResource(getLayoutRes());
        contentVS.inflate();
        notDisturbView = findViewById(R.id.activity_chat_info_notDisturbTV);
        notDisturbView.setOnClickListener(this);
        MessageBean messageBean = MessageBean.findBeanById(realm, id);
        // With no stored conversation for the id, the switch starts off.
        notDisturbView.setSelected(messageBean != null && messageBean.isNotDisturb());
    }

    public String getId() {
        return id;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_chat_info_notDisturbTV) {
            clickNotDisturb(v);
        }
    }

    /**
     * 免打扰状态：开关的选中状态，并记到会话上（不提醒、不计入总未读数）。
     */
    protected void updateDisturbState(boolean notDisturb) {
        notDisturbView.setSelected(notDisturb);
        MessageBean messageBean = MessageBean.findBeanById(realm, id);
        // The switch is updated in any case, but the stored flag is written only when the
        // conversation exists and the value differs, so no empty transaction is opened.
        if (messageBean != null && messageBean.isNotDisturb() != notDisturb) {
            realm.beginTransaction();
            messageBean.setNotDisturb(notDisturb);
            realm.commitTransaction();
        }
    }

    protected abstract void clickNotDisturb(View view);

    public abstract void clickAddGroupMember();

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract int getLayoutRes();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().closeRealm(realm);
    }
}
