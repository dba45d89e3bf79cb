/*
 * Lets the user view and edit the inspection route of one check, identified by the
 * "EXTRA_CHECK_ID" extra. On creation it posts the check id to the route URL and fills the text
 * box with the returned "path" field. The confirm menu item posts the id and the edited text to
 * the update URL. On success the screen finishes with RESULT_OK, so the caller that used
 * enterActivity can react in its result handler. Each request shows a progress dialog that both of
 * its callbacks dismiss.
 */
package com.android.sun.intelligence.module.check;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.check.utils.CheckAgreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;

import org.json.JSONObject;

/**
 * 描述：巡检路线
 */
public class CheckPathActivity extends CommonAfterLoginActivity {
    /**
     * Route text box: loadData fills it from the server and submitPath reads it back.
     */
    private EditText inputET;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_path_layout);
        setTitle("巡检路线");
        inputET = (EditText) findViewById(R.id.activity_check_path_inputET);
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the single confirm item. onOptionsItemSelected does not check the item id, so every
        // item passed to it triggers a submit.
        menu.add(R.string.determine).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        submitPath();
        return super.onOptionsItemSelected(item);
    }

    public void submitPath() {
        String path = inputET.getText().toString();
        // TextUtils.isEmpty only tests for null or zero length, so a route of only spaces still
        // gets through and is sent. An empty route shows a toast and sends no request.
        if (TextUtils.isEmpty(path)) {
            showShortToast("请输入巡检路线");
            return;
        }
        showProgressDialog(R.string.being_submit);
        RequestParams params = new RequestParams();
        // The id comes from the extra that enterActivity sets; the load request reads the same
        // key.
        params.addBodyParameter("checkId", getIntent().getStringExtra("EXTRA_CHECK_ID"));
        params.addBodyParameter("checkPath", path);
        HttpManager.httpPost(CheckAgreement.getInstance().getUpdateCheckPathUrl(),
                params, new HttpManager.RequestCallBack() {
                    @Override
                    public void onFailed(int code, final JSONObject result, int requestCode) {
                        showFailureToast(result);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(JSONObject result, int requestCode) {
                        dismissProgressDialog();
                        // The result must be set before finish() so that the caller receives
                        // RESULT_OK with its request code.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    private void loadData() {
        showProgressDialog(R.string.being_load);
        RequestParams params = new RequestParams();
        params.addBodyParameter("checkId", getIntent().getStringExtra("EXTRA_CHECK_ID"));
        HttpManager.httpPost(CheckAgreement.getInstance().getCheckPathUrl(),
                params, new HttpManager.RequestCallBack() {
                    @Override
                    public void onFailed(int code, final JSONObject result, int requestCode) {
                        showFailureToast(result);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(final JSONObject result, int requestCode) {
                        dismissProgressDialog();
                        // The EditText is updated through runOnUiThread, so the view is touched
                        // only on the main thread whichever thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                inputET.setText(JSONUtils.getJsonString(result, "path"));
                            }
                        });
                    }
                });
    }

    /**
     * Starts the screen for a result, storing checkId under the "EXTRA_CHECK_ID" key that loadData
     * and submitPath read back.
     */
    public static void enterActivity(BaseActivity activity, String checkId, int requestCode) {
        Intent intent = new Intent(activity, CheckPathActivity.class);
        intent.putExtra("EXTRA_CHECK_ID", checkId);
        activity.startActivityForResult(intent, requestCode);
    }
}
