/*
 * Settings screen that shows or hides a red point according to SPAgreement's upgrade flag, opens
 * one sub-screen from each click handler, and handles logout through a confirmation dialog. The
 * single bottom-bar tab and clickLogout both lead to showExitDialog. Confirming there runs
 * UserInfoUtils.exitLogin and then clearDataAfterExitLogin, whose callback closes the progress
 * dialog.
 */
package com.android.sun.intelligence.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.bean.BottomToolBarBean;
import com.android.sun.intelligence.base.customview.BottomToolBar;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.UserInfoUtils;
import com.android.sun.intelligence.view.ButtonDialog;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;

/**
 * 设置
 */

public class MineSetActivity extends CommonAfterLoginActivity implements View.OnClickListener {

    private LinearLayout setTextSize;
    /**
     * Visibility follows spAgreement.isNeedUpgrade(): VISIBLE when true, GONE otherwise.
     */
    private MsgView redPoint;
    private SPAgreement spAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_set);
        spAgreement = SPAgreement.getInstance(this);
        iniView();
        initData();
    }

    private void initData() {
        if(spAgreement.isNeedUpgrade()){//是否需要升级
            redPoint.setVisibility(View.VISIBLE);
        }else{
            redPoint.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks the upgrade flag each time the screen returns to the foreground, so a flag
        // changed while another screen was open shows without recreating the activity.
        if(spAgreement.isNeedUpgrade()){//是否需要升级
            redPoint.setVisibility(View.VISIBLE);
        }else{
            redPoint.setVisibility(View.GONE);
        }
    }

    private void iniView() {
        setTitle("设置");
        redPoint = findViewById(R.id.about_version_update_new_red_point);
        BottomToolBar commitBtn = findViewById(R.id.id_login_out_btn);
        // The bottom bar gets a one-item list, so any tab click means logout. Position and text
        // are ignored, and clickLogout is called with a null View, which it never reads.
        ArrayList<BottomToolBarBean> bottomToolBarBeanList = new ArrayList<>();
        BottomToolBarBean tabButtonData = new BottomToolBarBean("退出登录", 0);
        bottomToolBarBeanList.add(tabButtonData);
        commitBtn.setTabData(bottomToolBarBeanList);
        commitBtn.setOnTabClickListener(new BottomToolBar.OnTabClickListener() {
            @Override
            public void onTabClick(int position, String text) {
                clickLogout(null);
            }
        });
    }

    /*
     * 账号安全
     */
    public void clickSafe(View v) {
        // Like the other click handlers here, this ignores its View argument and only starts the
        // target screen.
        Intent intent = new Intent(this, AccountSecurityActivity.class);
        startActivity(intent);
    }

    public void clickNews(View v) {
        Intent intent = new Intent(this, MessageAlertActivity.class);
        startActivity(intent);
    }

    public void clickPrivacy(View v) {
        Intent intent = new Intent(this, MinePrivacyActivity.class);
        startActivity(intent);
    }

    public void clickGeneral(View v) {
        Intent intent = new Intent(this, SetGeneralActivity.class);
        startActivity(intent);
    }

    /*
     * 关于
     */
    public void clickAbout(View v) {
        Intent intent = new Intent();
        intent.setClass(this, AboutEntActivity.class);
        startActivity(intent);
    }



    /**
     * 退出登录
     */
    public void clickLogout(View v) {
        showExitDialog("退出登录", getString(R.string.app_exit_out_hint));
    }

    private void showExitDialog(String title, String content) {
        // The left button only dismisses the dialog. The right button shows the exiting progress
        // dialog, calls exitLogin, then clearDataAfterExitLogin; the progress dialog is dismissed
        // whether clearing reports success or failure.
        final ButtonDialog exitDialog = DialogUtils.getButtonDialog(this, title, content);
        exitDialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                exitDialog.dismiss();
            }

            @Override
            public void onRightButtonClick(View v) {
                showProgressDialog(R.string.being_exit);
                UserInfoUtils.exitLogin(MineSetActivity.this);
                UserInfoUtils.clearDataAfterExitLogin(MineSetActivity.this, spAgreement, new UserInfoUtils.ExitCallBack() {
                    @Override
                    public void onSuccess() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(CharSequence message) {
                        dismissProgressDialog();
                    }
                });
            }
        });
        // With an empty content string, the dialog's prompt content is hidden instead of being
        // shown blank.
        if (TextUtils.isEmpty(content)) {
            exitDialog.hidePromptContent();
        }
        exitDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
