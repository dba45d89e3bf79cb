/*
 * Shows the app's about screen and checks the server for a newer version. onCreate starts a check
 * at once: checkUPGrade sends a GET with the user id and current version, failures are routed to
 * getFailData on the main thread, and successes are posted to the main-looper handler. The handler
 * stores whether an upgrade is needed in SPAgreement, which initData reads to show or hide the red
 * point. Only after a tap on checkGrade(View) does the handler also open a dialog. Other click
 * handlers open pages by URL through other activities, or open the instruction screen.
 */
package com.android.sun.intelligence.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.attendance.activity.WorkAttendanceWebViewActivity;
import com.android.sun.intelligence.module.main.activity.ContractMainActivity;
import com.android.sun.intelligence.module.mine.util.UpgradeUtils;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.ButtonDialog;
import com.flyco.tablayout.widget.MsgView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :关于工程
 */
public class AboutEntActivity extends CommonAfterLoginActivity implements View.OnClickListener {

    private static final String EXTRA_UPGRADE_CONTENT = "extra_upgrade_content";

    /**
     * Passed as the request code and compared with msg.what in handler, so both sides must use
     * this same value.
     */
    private static final int MINE_GET_CHECK_GRADER = 100;

    private TextView version;
    private TextView function;
    private TextView score;
    private ViewGroup updateNew;
    private MsgView redPoint;
    private ImageView codeImage;

    /**
     * False for the automatic check in onCreate, so that response only refreshes the stored flag.
     * Once a tap sets it true, it is never reset, and every later response opens a dialog while
     * the screen is still open.
     */
    private boolean isClick = false;
    private SPAgreement spAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_ent);
        spAgreement = SPAgreement.getInstance(this);

        // Starts the check before initView runs. The success response is queued on handler, and
        // neither response path touches the views that initView looks up.
        httpCheckGrade();

        initView();
        initData();
    }

    private void initData() {
        version.setText(getString(R.string.app_version_name) + getVersion());
        function.setOnClickListener(this);
        score.setOnClickListener(this);
        // Reads the flag stored by an earlier check, so on first show the red point reflects the
        // previous response, not the one just requested. The new response only updates the stored
        // flag.
        if (spAgreement.isNeedUpgrade()) {
            redPoint.setVisibility(View.VISIBLE);
        } else {
            redPoint.setVisibility(View.GONE);
        }

    }

    private void initView() {
        setTitle("关于智慧工程");
        version = (TextView) findViewById(R.id.current_app_version);
        function = (TextView) findViewById(R.id.about_function);
        score = (TextView) findViewById(R.id.about_score);
        updateNew = (ViewGroup) findViewById(R.id.about_version_update);
        redPoint = (MsgView) findViewById(R.id.about_version_update_new_red_point);
        codeImage = (ImageView) findViewById(R.id.code_image);
    }


    /**
     * Hides the red point at once, before the answer arrives, then repeats the request with
     * isClick set.
     */
    public void checkGrade(View view) {
        redPoint.setVisibility(View.GONE);
        isClick = true;
        httpCheckGrade();
    }

    private void httpCheckGrade(){
        showProgressDialog(R.string.being_load);
        checkUPGrade();
    }

    /**
     * Chooses the dialog from the flag that handler has just stored. If an upgrade is needed,
     * UpgradeUtils' dialog opens with the server content and version. Otherwise a single-button
     * dialog shows the content, or, when content is empty, the latest_version text filled with the
     * current version.
     */
    private void checkGrade( String content, String latestVersion) {
        if (spAgreement.isNeedUpgrade()) {
            UpgradeUtils upgradeUtils = new UpgradeUtils(this);
            upgradeUtils.showUpgradeDialog(true, content, latestVersion);
        } else {
            final ButtonDialog buttonDialog = DialogUtils.getButtonDialog(this,
                    TextUtils.isEmpty(content) ? getString(R.string.latest_version, getVersion()) : content, "");
            buttonDialog.hidePromptContent();
            // Only the right button stays visible, and its click just dismisses the dialog; the
            // left callback is left empty.
            buttonDialog.hideLeftBtn();
            buttonDialog.show();
            buttonDialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {

                }

                @Override
                public void onRightButtonClick(View v) {
                    buttonDialog.dismiss();
                }
            });
        }
    }

    /**
     * 点击官网
     *
     * @param view
     */
    public void clickToWebsite(View view) {
        ContractMainActivity.enterActivity(this, "http://wap.company.example");
    }

    /**
     * 点击软件许可及服务协议
     *
     * @param view
     */
    public void clickToService(View view) {
        ContractMainActivity.enterActivity(this,Agreement.getImsHtml()+"/newfn/termOfService.html");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_function:
                WorkAttendanceWebViewActivity.enterActivity(this,
                        Agreement.getJgUrl() + "attendance/IntroductionList", "新功能介绍");
                break;
            case R.id.about_score:
                ToastManager.showShort(this, "去评分");
                break;
        }
    }
    /**
     * 关于载入其它界面
     * @param title 标题
     * @param content 内容
     */

    public void clickAboutCompany(String title,CharSequence content){
        // Opens InstructionActivity with the title and content as extras under these two key
        // strings.
        Intent intent = new Intent(this,InstructionActivity.class);
        intent.putExtra("EXTRA_INSTRUCTION_TITLE",title);
        intent.putExtra("EXTRA_INSTRUCTION_CONTENT",content);
        startActivity(intent);
    }
    /**
     * 检查版本更新
     */
    private void checkUPGrade() {
        // userId and version go as body parameters of a GET, and the request code given below
        // comes back in each callback.
        String url = Agreement.getImsInterf() + "user/checkUpgrade.do";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userId", spAgreement.getUserId());
        requestParams.addBodyParameter("version", getVersion());

        HttpManager.httpGet(url, requestParams, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                // Callbacks may arrive off the main thread. getFailData dismisses the dialog and
                // shows a toast, so it runs directly only when already on the main looper and is
                // posted otherwise.
                if (getMainLooper() == Looper.myLooper()) {
                    getFailData(result);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getFailData(result);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // Success is handed to handler, which runs on the main looper, with the JSON as
                // obj and the request code as what.
                Message message = Message.obtain();
                message.obj = result;
                message.what = requestCode;
                handler.sendMessage(message);
            }
        }, MINE_GET_CHECK_GRADER, true);
    }


    /**
     *  接口返回失败
     * @param object json数据
     */
    private void getFailData(JSONObject object) {
        dismissProgressDialog();
        // Any non-empty JSON text, even "{}", leads to an attempt to toast its info field. If info
        // is absent, the JSONException is only printed and no toast appears.
        if (!TextUtils.isEmpty(object.toString())) {
            try {
                ToastManager.showShort(this, object.getString("info"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MINE_GET_CHECK_GRADER) {
                dismissProgressDialog();
                JSONObject data = (JSONObject) msg.obj;
                String upgrade = JSONUtils.getJsonValue(data, "upgrade");
                final String content = JSONUtils.getJsonValue(data, "content");
                final String latestVersion = JSONUtils.getJsonValue(data, "version");

                // Only the exact value "0" clears the flag; any other value, such as "1", stores
                // that an upgrade is needed.
                if (upgrade.equals("0")) {
                    spAgreement.setNeedUpgrade(false);
                } else {
                    spAgreement.setNeedUpgrade(true);
                }

                // Skips the dialog for the automatic check and when the activity is finishing, so
                // no dialog is opened on a screen that is going away.
                if (isClick && !isFinishing()) {
                    checkGrade( content, latestVersion);
                }
            }

        }
    };

}
