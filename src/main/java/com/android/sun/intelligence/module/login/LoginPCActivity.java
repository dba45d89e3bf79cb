/*
 * Confirms or cancels a desktop QR-code login after the code has been scanned. The launcher passes
 * tokenId, code and an isLogin flag, and the flag picks between a confirm view and an expired-code
 * view. The same send button either posts a confirm request or reopens the scanner. getPcLogin
 * sends tokenId, code, a ticket id and the user id to the CAS qrcodeLogin endpoint with type
 * confirm or cancel. A confirm reply whose state is SUCCESSFUL_AUTHENTICATION closes the screen,
 * and any other reply switches to the expired view, while leaving through the cancel button or
 * Back sends a cancel request whose reply is ignored.
 */
package com.android.sun.intelligence.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.customview.LargeButton;
import com.android.sun.intelligence.module.scanning.activity.ScanningActivity;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.CookiesManager;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPCActivity extends CommonAfterLoginActivity {

    private TextView hintTv, sendTv;
    private LargeButton cancelBtn;
    private String tokenId;
    private String code;
    /**
     * Current screen mode; setShowViewData rewrites it, so the send button follows the last view
     * shown rather than the launch extra.
     */
    private boolean isLogin;
    public static final String EXTRA_IS_LOGIN = "isLogin";
    /**
     * Private, so only enterActivity fills this extra; a launch without it leaves code null in the
     * request.
     */
    private static final String EXTRA_CODE = "EXTRA_CODE";
    public static String EXTRA_TOKEN_ID = "EXTRA_TOKEN_ID";
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pc);
        // Views must be looked up before initData, because setShowViewData writes to them straight
        // away.
        initView();
        initData();
    }

    private void initData() {
        setTitle("扫码登录");
        tokenId = getIntent().getStringExtra(EXTRA_TOKEN_ID);
        code = getIntent().getStringExtra(EXTRA_CODE);
        isLogin = getIntent().getBooleanExtra(EXTRA_IS_LOGIN, false);
        setShowViewData(isLogin);
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time: after a failed confirm the view flips to false,
                // and the same button then opens the scanner instead of retrying.
                if (isLogin) {
                    getPcLogin(false);
                } else {
                    //跳转到扫描页面
                    Intent intent = new Intent(LoginPCActivity.this, ScanningActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel request is fired and the activity finishes at once without waiting;
                // getPcLogin's callbacks return early for cancels, so nothing beyond dismissing
                // the dialog touches the closed screen.
                getPcLogin(true);
                finish();
            }
        });
    }

    /**
     * Posts a confirm or a cancel for the scanned token. Only confirms show a progress dialog and
     * react to the reply; cancels are fire-and-forget.
     */
    public void getPcLogin(final boolean isCancel) {
        if (!isCancel) {
            showProgressDialog(R.string.being_load);
        }
        String url = Agreement.getCasUrl() + "login/qrcodeLogin";
        RequestParams params = new RequestParams();
        String tgtId = SPAgreement.getInstance(this).getTgtId();
        // The ticket id comes from shared preferences and falls back to the cookie store's TGT
        // when that value is null or empty.
        if (tgtId == null || TextUtils.isEmpty(tgtId)) {
            tgtId = CookiesManager.getCookiesManager().getTGt();
        }
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("code", code);
        params.addBodyParameter("tgtId", tgtId);
        params.addBodyParameter("type", isCancel ? "cancel" : "confirm");
        params.addBodyParameter("imsUserId", SPAgreement.getInstance(this).getUserId());
        HttpManager.httpGetWithoutCache(url, params, 0, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                // Cancel failures are silent because the user has already left the screen.
                if (isCancel) {
                    return;
                }
                showShortToast(JSONUtils.getJsonInfo(result));
                // A failed confirm is treated as an expired code, so the view switches to the
                // rescan state.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setShowViewData(false);
                    }
                });
            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                dismissProgressDialog();
                if (isCancel) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only state SUCCESSFUL_AUTHENTICATION counts as success; e.g. a missing
                        // state key, an empty state or any other value shows the expired view. A
                        // JSONException is only logged and leaves the screen unchanged.
                        if (result != null && result.has("state")) {
                            try {
                                String state = result.getString("state");
                                if (state == null || TextUtils.isEmpty(state)) {
                                    setShowViewData(false);
                                } else if (state.equals("SUCCESSFUL_AUTHENTICATION")) {
                                    showShortToast("登录成功");
                                    finish();
                                } else {
                                    setShowViewData(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            setShowViewData(false);
                        }
                    }
                });
            }
        });
    }

    private void setShowViewData(boolean isLogin) {
        // Stores the mode so later send clicks use it, then sets title, image, button text and
        // hint for either the confirm or the expired state.
        this.isLogin = isLogin;
        if (isLogin) {
            setTitle("账户登录");
            imageView.setImageResource(R.mipmap.page_scan_success);
            sendTv.setText(R.string.sure_login);
            hintTv.setText(R.string.sure_login_sucess_hint);
        } else {
            setTitle("二维码失效");
            imageView.setImageResource(R.mipmap.page_scan_refresh);
            sendTv.setText(R.string.scan_again);
            hintTv.setText(R.string.sure_login_failed_hint);
        }
    }

    private void initView() {
        imageView = (ImageView) findViewById(R.id.id_scan_pc_login_image);
        hintTv = (TextView) findViewById(R.id.id_scan_pc_login_hint);
        sendTv = (TextView) findViewById(R.id.id_scan_pc_login_send);
        cancelBtn = (LargeButton) findViewById(R.id.id_scan_pc_login_cancel);
    }

    @Override
    public void onBackPressed() {
        // Back is handled like the cancel button: the server is told to cancel before the activity
        // closes.
        getPcLogin(true);
        super.onBackPressed();
    }

    /**
     * Single entry point that sets all three extras; isLogin true opens the confirm view, false
     * opens the expired view.
     */
    public static void enterActivity(BaseActivity activity, boolean isLogin, String tokenId, String code) {
        Intent intent = new Intent(activity, LoginPCActivity.class);
        intent.putExtra(EXTRA_IS_LOGIN, isLogin);
        intent.putExtra(EXTRA_TOKEN_ID, tokenId);
        intent.putExtra(EXTRA_CODE, code);
        activity.startActivity(intent);
    }
}
