/*
 * Lets the user write a comment on a check result, submit it, and return RESULT_OK to the caller.
 * enterActivity puts the previous comment, the number of unscored check tables and the check id
 * into the intent. onCreate shows a warning when that number is not zero and prefills the editor.
 * The submit menu item then posts the text with the check id and user id.
 */
package com.android.sun.intelligence.module.check;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StringUtils;

import org.json.JSONObject;

/**
 * [检查结果评语]
 */
public class CommentsActivity extends CommonAfterLoginActivity {
    private static final String EXTRA_COMMENTS = "EXTRA_COMMENTS";
    private static final String EXTRA_UNSUBMIT_TASK_NUM = "EXTRA_UNSUBMIT_TASK_NUM";
    private EditText inputET;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments_layout);
        setTitle("检查结果评语");
        TextView noteTV = (TextView) findViewById(R.id.activity_comments_noteTV);
        inputET = (EditText) findViewById(R.id.activity_comments_inputET);
        // A missing extra reads as 0, which clears the note; with 3, the note says three tables
        // are still unscored and will count as missing once submitted.
        int unsubmitTaskNum = getIntent().getIntExtra(EXTRA_UNSUBMIT_TASK_NUM, 0);
        if (unsubmitTaskNum == 0) {
            noteTV.setText(null);
        } else {
            noteTV.setText(StringUtils.format("注：还有%d张表未评分完成，提交后将作为缺表处理", unsubmitTaskNum));
        }
        inputET.setText(getIntent().getStringExtra(EXTRA_COMMENTS));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.submit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item routed here starts a submission before the base class handles it, not only
        // the submit entry added in onCreateOptionsMenu.
        submitComments();
        return super.onOptionsItemSelected(item);
    }

    /**
     * 提交评语。
     */
    private void submitComments() {
        // Only an empty field is rejected; text made only of spaces passes and is sent.
        if (TextUtils.isEmpty(inputET.getText())) {
            showShortToast("请输入检查结果评语");
            return;
        }
        showProgressDialog(R.string.submit);
        RequestParams params = new RequestParams();
        // This plain string key is also written in enterActivity, so both literals must stay
        // equal.
        params.addBodyParameter("checkId", getIntent().getStringExtra("EXTRA_CHECK_ID"));
        params.addBodyParameter("userId", SPAgreement.getInstance(this).getUserId());
        params.addBodyParameter("comment", inputET.getText().toString());
        HttpManager.httpPost(Agreement.getImsInterf() + "check4Security/doCheckCommit.do", params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                // On failure the screen stays open with the text intact, so the user can submit
                // again.
                showFailureToast(result);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                dismissProgressDialog();
                // The caller receives RESULT_OK through the requestCode it gave to enterActivity.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * 进入[检查结果评语]
     *
     * @param activity         activity
     * @param comments         原来填写的评语
     * @param unsubmitTaskNum  检查表未评分的张数
     * @param checkId          此次检查的id
     * @param requestCode      请求码
     */
    public static void enterActivity(BaseActivity activity, String comments, String checkId, int unsubmitTaskNum, int requestCode) {
        // Arguments come in the order comments, checkId, unsubmitTaskNum, and callers must follow
        // that order rather than the order of the tags above.
        Intent intent = new Intent(activity, CommentsActivity.class);
        intent.putExtra(EXTRA_COMMENTS, comments);
        intent.putExtra(EXTRA_UNSUBMIT_TASK_NUM, unsubmitTaskNum);
        intent.putExtra("EXTRA_CHECK_ID", checkId);
        activity.startActivityForResult(intent, requestCode);
    }
}
