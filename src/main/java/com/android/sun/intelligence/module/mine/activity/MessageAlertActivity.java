/*
 * Manages the new-message notification screen. It reports whether system notifications are enabled
 * and, only when they are, shows a message-detail switch that is synced with the server. Every
 * network callback posts a Message to mUIHandler, so runOnUiThread handles results on the UI
 * thread. There it dismisses the progress dialog and updates both the switch and the preference
 * stored through SPAgreement. The switch listener is attached only after the first successful
 * fetch, so setting the initial state sends no update request.
 */
package com.android.sun.intelligence.module.mine.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.customview.SwitchButton;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.NotificationsUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import org.json.JSONObject;

/**
 * 新消息提醒
 */
public class MessageAlertActivity extends CommonAfterLoginActivity {

  private TextView messageSelect;
  private SwitchButton detailSelect;
  private LinearLayout detailLinear;
  private SPAgreement spAgreement;
  /**
   * This is set while a failed update restores the switch, so the listener ignores that
   * programmatic change instead of sending another request.
   */
  private boolean revertingDetail;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_message_alert);
    spAgreement = SPAgreement.getInstance(this);
    initView();
    initData();
  }

  private void initData() {
    boolean isNotificationsEnable = NotificationsUtils.isNotificationEnabled(this);
    messageSelect.setText(isNotificationsEnable ? "已启用" : "已关闭");
    // With notifications off, the detail row is hidden and no request is made.
    if (isNotificationsEnable) {
      detailLinear.setVisibility(View.VISIBLE);
      if (HttpUtils.isConnect(this)) {
        getDatePrivacyInfo();
      } else {
        showShortToast(R.string.network_link_unavailable);
      }
    } else {
      detailLinear.setVisibility(View.GONE);
    }
  }

  private void initView() {
    setTitle("新消息通知");
    detailLinear = (LinearLayout) findViewById(R.id.mine_message_alert_detail);
    messageSelect = (TextView) findViewById(R.id.message_select);
    detailSelect = (SwitchButton) findViewById(R.id.detail_select);
  }

  /**
   * Tapping the row flips the switch. Once the listener is attached, that change sends an update.
   * With no connection, the switch stays as it is and a toast is shown.
   */
  public void clickSetMegDetail(View v) {
    if (detailLinear.getVisibility() == View.VISIBLE) {
      if (HttpUtils.isConnect(this)) {
        detailSelect.setChecked(!detailSelect.isChecked());
      } else {
        showShortToast(R.string.network_link_unavailable);
      }
    }
  }

  private void getDatePrivacyInfo() {
    HttpManager.httpGet(Agreement.getImsInterf()
            + "user/getUserPrivacyPrivilege.do?userId=" + spAgreement.getUserId(),
        null, new HttpManager.RequestCallBack() {
          @Override public void onFailed(int code, JSONObject result,
              int requestCode) {
            // A failed fetch still posts the message, with no obj, so the dialog is dismissed but
            // the listener is never attached.
            mUIHandler.sendEmptyMessage(MINE_GET_CURRENT_PRIVILEGE_INFO);
          }

          @Override public void onSuccess(JSONObject result, int requestCode) {
            mUIHandler.sendMessage(
                mUIHandler.obtainMessage(MINE_GET_CURRENT_PRIVILEGE_INFO, result));
          }
        }, MINE_GET_CURRENT_PRIVILEGE_INFO, true);
  }

  /**
   * setData is "1" or "0", as passed by the switch listener.
   */
  private void updatePrivacyInfo(final int currentRequestCode, final String setData) {
    String showDetail = null;
    if (currentRequestCode == MINE_SET_DATA_PRIVACY) {
      showDetail = "&isMsgDetail=";
    }
    HttpManager.httpGet(Agreement.getImsInterf()
            + "user/updateUserPrivacyPrivilege.do?userId=" + spAgreement.getUserId()
            + showDetail
            + setData, null, new HttpManager.RequestCallBack() {
          @Override public void onFailed(int code, JSONObject result, int requestCode) {
            // arg1 = 1 marks a failed update, and arg2 holds the state to restore. For example, if
            // sending "1" fails, arg2 is 0, so the switch goes back to off.
            mUIHandler.sendMessage(mUIHandler.obtainMessage(currentRequestCode, 1,
                "1".equals(setData) ? 0 : 1));
          }

          @Override public void onSuccess(JSONObject result, int requestCode) {
            // On success, the sent value travels as obj so the stored preference can be set to
            // match.
            mUIHandler.sendMessage(mUIHandler.obtainMessage(currentRequestCode, setData));
          }
        }, currentRequestCode, true);
  }

  /**
   * These values serve both as request codes given to HttpManager and as Message what values.
   */
  private static final int MINE_GET_CURRENT_PRIVILEGE_INFO = 1000;
  private static final int MINE_SET_DATA_PRIVACY = 1001;

  @Override protected void runOnUiThread(Message msg) {
    super.runOnUiThread(msg);
    dismissProgressDialog();
    // Failure callbacks send messages with no obj. The progress dialog is still dismissed; a
    // failed update also puts the switch back to its previous state.
    if (msg.what == MINE_SET_DATA_PRIVACY && msg.obj == null && msg.arg1 == 1) {
      revertingDetail = true;
      detailSelect.setChecked(msg.arg2 == 1);
      revertingDetail = false;
    }
    if (msg.obj == null) {
      return;
    }
    switch (msg.what) {
      case MINE_GET_CURRENT_PRIVILEGE_INFO:
        setImageSelected(JSONUtils.getJsonValue((JSONObject) msg.obj, "isMsgDetail"),
            detailSelect);
        // Each successful fetch installs a new listener, which replaces the previous one.
        detailSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override public void onCheckedChanged(CompoundButton switchButton, boolean isChecked) {
            if (revertingDetail) {
              return;
            }
            if (!isChecked) {
              updatePrivacyInfo(MINE_SET_DATA_PRIVACY, "0");
            } else {
              updatePrivacyInfo(MINE_SET_DATA_PRIVACY, "1");
            }
          }
        });
        break;
      case MINE_SET_DATA_PRIVACY:
        String setStr = (String) msg.obj;
        // Only the stored preference changes here, because the switch already shows the state the
        // user picked.
        spAgreement.setShowRemindDetail(setStr.equals("1"));
        break;
    }
  }

  /**
   * For example, isShow "1" checks the switch and stores true, "0" unchecks it and stores false,
   * and an empty or null value leaves both untouched.
   */
  private void setImageSelected(String isShow, SwitchButton switchButton) {
    if (!TextUtils.isEmpty(isShow)) {
      spAgreement.setShowRemindDetail(isShow.equals("1"));
      if (isShow.equals("1")) {
        switchButton.setChecked(true);
      } else {
        switchButton.setChecked(false);
      }
    }
  }
}
