/*
 * Shows one privacy switch, whether others can find the user, and keeps it in step with the
 * server's "allowFound" setting. initData fetches the current value. Replies are posted to
 * mUIHandler as messages keyed by request code and read by the runOnUiThread(Message) override,
 * which sets the switch and only then attaches its change listener. Each later toggle, from the
 * switch or the row, sends an update with "0" or "1". A failed update posts a message without obj
 * that carries the previous state, and the switch is put back while revertingFound keeps the
 * listener quiet.
 */
package com.android.sun.intelligence.module.mine.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.customview.SwitchButton;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import org.json.JSONObject;

/**
 * 我的-隐私
 */
public class MinePrivacyActivity extends CommonAfterLoginActivity implements View.OnClickListener {
    private SPAgreement spAgreement;
    private LinearLayout found;
    private SwitchButton foundSelect;
    /**
     * True only while a failed update is being undone. The listener checks it so that restoring
     * the switch does not send another update.
     */
    private boolean revertingFound;

    /**
     * Request codes, also used as the what of the messages that come back.
     */
    private final static int MINE_GET_CURRENT_PRIVILEGE_INFO = 1;
    private final static int MINE_INFO_PRIVACY_SET_FOUND = 2;
    private final static int MINE_INFO_PRIVACY_SET_PHONE = 3;
    private final static int MINE_INFO_PRIVACY_SET_EMAIL = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_privacy);
        spAgreement = SPAgreement.getInstance(this);
        initView();
        initData();
    }

    private void initData() {
        if (HttpUtils.isConnect(this)) {
            // Fetches only when connected. Offline, no listener is ever attached, so toggling the
            // switch sends nothing.
            getDatePrivacyInfo();
        } else {
            showShortToast(R.string.network_link_unavailable);
        }
        // A tap on the row flips the switch itself; see onClick.
        found.setOnClickListener(this);
    }

    private void initView() {
        setTitle("隐私");
        found = (LinearLayout) findViewById(R.id.mine_privacy_found);
        foundSelect = (SwitchButton) findViewById(R.id.found_select);
    }

    private void getDatePrivacyInfo() {
        String userId = spAgreement.getUserId();
        // The user id travels in the query string, and no body parameters are sent.
        String url = Agreement.getImsInterf() + "user/getUserPrivacyPrivilege.do?"+"userId="+ userId;

        HttpManager.httpGet(url, null, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                // Posts a message with no obj. The handler then only dismisses the dialog, and the
                // switch listener stays unattached.
                mUIHandler.sendEmptyMessage(MINE_GET_CURRENT_PRIVILEGE_INFO);
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                mUIHandler.sendMessage(mUIHandler.obtainMessage(
                        MINE_GET_CURRENT_PRIVILEGE_INFO, result));
            }
        }, MINE_GET_CURRENT_PRIVILEGE_INFO, true);
    }

    /**
     * For the discoverability code, setData "1" produces the query "userId=<id>&allowFound=1". On
     * failure, arg1 of the posted message holds the opposite of setData, which is the switch's
     * state before the toggle.
     */
    private void updatePrivacyInfo(final int currentRequestCode, final String setData) {
        String userId = spAgreement.getUserId();
        String allowFound = currentRequestCode == MINE_INFO_PRIVACY_SET_FOUND ? "&allowFound=" : null;
        String url = Agreement.getImsInterf() + "user/updateUserPrivacyPrivilege.do?"
                + "userId=" + userId + allowFound + setData;

        HttpManager.httpGet(url, null, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                showShortToast(JSONUtils.getJsonInfo(result));
                // arg1 carries the switch state to restore: 1 for checked, 0 for unchecked.
                mUIHandler.sendMessage(mUIHandler.obtainMessage(currentRequestCode,
                        "1".equals(setData) ? 0 : 1, 0));
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // Sends setData as obj. The switch already shows the new state, so the handler
                // needs no further change.
                mUIHandler.sendMessage(mUIHandler.obtainMessage(currentRequestCode, setData));
            }
        }, currentRequestCode, true);
    }

    @Override
    protected void runOnUiThread(Message msg) {
        // Every reply, success or failure, ends the progress dialog.
        super.runOnUiThread(msg);
        dismissProgressDialog();
        // Failures send messages without obj. A failed discoverability update restores the
        // switch to its previous state without sending another update.
        if (msg.obj == null) {
            if (msg.what == MINE_INFO_PRIVACY_SET_FOUND) {
                revertingFound = true;
                foundSelect.setChecked(msg.arg1 == 1);
                revertingFound = false;
            }
            return;
        }
        switch (msg.what) {
            case MINE_GET_CURRENT_PRIVILEGE_INFO:
                JSONObject result = (JSONObject) msg.obj;
                // The value "1" checks the switch and any other non-empty value unchecks it. A
                // missing or empty value leaves the layout's default.
                setImageSelected(JSONUtils.getJsonValue(result, "allowFound"), foundSelect);
                // Attached only after the initial state is set, so loading the server value does
                // not send an update back. Each successful fetch replaces the listener.
                foundSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (revertingFound) {
                            return;
                        }
                        if (!isChecked) {
                            updatePrivacyInfo(MINE_INFO_PRIVACY_SET_FOUND, "0");
                        }else {
                            updatePrivacyInfo(MINE_INFO_PRIVACY_SET_FOUND, "1");
                        }
                    }
                });
                break;
            case MINE_INFO_PRIVACY_SET_FOUND:
                String value = (String) msg.obj;
                break;
        }
    }

    /**
     * Maps the server's flag onto the switch, and leaves the switch untouched when the value is
     * empty.
     */
    private void setImageSelected(String value, SwitchButton switchButton) {
        if (!TextUtils.isEmpty(value)) {
            if (value.equals("1")) {
                switchButton.setChecked(true);
            } else {
                switchButton.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Flipping the switch fires its listener, which sends the update. Offline, the switch is
        // left unchanged and a toast is shown instead.
        if (v.getId() == R.id.mine_privacy_found) {
            if (HttpUtils.isConnect(this)) {
                boolean checked = foundSelect.isChecked();
                foundSelect.setChecked(!checked);
            } else {
                showShortToast(R.string.network_link_unavailable);
            }
        }
    }
}
