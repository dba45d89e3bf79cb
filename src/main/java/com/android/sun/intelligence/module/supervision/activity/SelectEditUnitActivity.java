/*
 * Text entry screen for a key process name that suggests names from the server while the user
 * types and returns the entered text as its result. setCanFinishBtn turns the confirm button on or
 * off by changing its colour and attaching or removing its click listener. The TextWatcher turns
 * it on only for text that is non-empty and differs from the HAS_INPUT text passed in. Each text
 * change posts the text to queryProcessName.do, and a response changes InputProcessRecyclerView
 * only if the box still holds the text it was requested for. Tapping a suggestion fills the box,
 * and confirm returns the trimmed text under EXTRA_CONTENT with RESULT_OK.
 */
package com.android.sun.intelligence.module.supervision.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.supervision.view.InputProcessRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.PermissionManager;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.ClearEditText;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 关键工序编辑页面，只是一个编辑框，带有输入实时提示功能
 */
public class SelectEditUnitActivity extends CommonAfterLoginActivity implements View.OnClickListener, InputProcessRecyclerView.OnChildItemClickListener {
    /**
     * Result extra holding the trimmed text returned on confirm.
     */
    public static final String EXTRA_CONTENT = "EXTRA_CONTENT";
    /**
     * Incoming extra with text that was submitted before; this text is prefilled and confirm stays
     * off until it changes.
     */
    public static final String HAS_INPUT = "HAS_INPUT";

    private ImageView ivBack;
    private TextView titleName;
    private TextView sureTv;// 确定

    private ClearEditText editText;
    private InputProcessRecyclerView inputHintRv;
    private String orgTypeId;
    private SPAgreement spAgreement;
    private PermissionManager permissionManager;
    private String hasContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_edit_unit);
        spAgreement = SPAgreement.getInstance(this);
        permissionManager = PermissionManager.getInstance(this);
        orgTypeId = spAgreement.getCurSelectOrgTypeId();
        hasContent = getIntent().getStringExtra(HAS_INPUT);
        // initView must run first because initData uses editText, inputHintRv and sureTv.
        initView();
        initData();
    }

    private void initView() {
        titleName = (TextView) findViewById(R.id.activity_base_title_name);
        ivBack = (ImageView) findViewById(R.id.id_back);
        sureTv = (TextView)findViewById(R.id.id_select_all);
        sureTv.setVisibility(View.VISIBLE);
        sureTv.setText("确定");
        sureTv.setTextColor(getResources().getColor(R.color.white_ff436FB8));
        sureTv.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        setTitle("关键工序");

        editText = (ClearEditText)findViewById(R.id.id_edit);
        inputHintRv = (InputProcessRecyclerView)findViewById(R.id.id_recycler_view_add_input_hint);
    }

    private void initData() {
        // The prefill runs before the TextWatcher is added, so it sends no hint request; confirm
        // is disabled because the text still equals hasContent.
        if (!TextUtils.isEmpty(hasContent)) {
            editText.setText(hasContent);
            editText.setSelection(editText.getText().length());
            setCanFinishBtn(false);
        }
        inputHintRv.setOnChildItemClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: with hasContent "A", typing "AB" enables confirm, going back to "A"
                // disables it, and an empty box disables it.
                if (!TextUtils.isEmpty(s)) {
                    // 如果之前有提交过，内容未改变时不能提交
                    if (!TextUtils.isEmpty(hasContent)) {
                        if (hasContent.equals(s.toString())) {
                            setCanFinishBtn(false);
                        } else {
                            setCanFinishBtn(true);
                        }
                    } else {
                        setCanFinishBtn(true);
                    }
                } else {
                    setCanFinishBtn(false);
                }
                if (!TextUtils.isEmpty(s)) {
                    // One request is sent per text change. Only a response for the current text
                    // updates the hint list.
                    getProcessNameFromServer(s.toString());
                } else {
                    inputHintRv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 根据关键字从服务器获取工序名称。
     *
     * @param key:关键字
     */
    private void getProcessNameFromServer(String key) {
        String url = Agreement.getImsInterf() + "side/queryProcessName.do";
        // Captured so the response can be checked against the text the box holds when the response
        // arrives.
        final String requestKey = key;
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("key", key);
        HttpManager.httpPost(url, requestParams, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                showFailureToast(result);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                if (result != null) {
                    if (result.has("dataList")) {
                        String dataJson = JSONUtils.getJsonString(result, "dataList");
                        // A response with no dataList, or with an empty one, leaves the hint list
                        // as it is.
                        if (!TextUtils.isEmpty(dataJson) && dataJson != "[]") {
                            final ArrayList<String> list = JSONUtils.parseArray(dataJson, String.class);
                            // Visibility and list changes are posted to the UI thread because the
                            // callback may run on another thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Drops stale responses: if requests for "a" and "ab" are both
                                    // pending and the box now holds "ab", the reply for "a" is
                                    // ignored.
                                    if (!requestKey.equals(editText.getText().toString())) {
                                        return;
                                    }
                                    if (!ListUtils.isEmpty(list)) {
                                        // A single suggestion that equals the typed text has
                                        // nothing to offer, so the list is hidden.
                                        if (list.size() == 1 && list.get(0).equals(editText.getText().toString())) {
                                            inputHintRv.setVisibility(View.GONE);
                                        } else {
                                            inputHintRv.setVisibility(View.VISIBLE);
                                            inputHintRv.setList(list);
                                        }
                                    } else {
                                        inputHintRv.setVisibility(View.GONE);
                                    }
                                }
                            });

                        }
                    }
                } else {
                    inputHintRv.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    protected void initTitleView(boolean isShow) {
        // Always passes false, whatever the caller asks for.
        super.initTitleView(false);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes into this screen's own title view instead of using the base title handling.
        titleName.setText(title);
    }

    private void setTitle(String title) {
        // A String argument, as in setTitle("关键工序"), picks this overload; it has the same effect
        // as the CharSequence one.
        titleName.setText(title);
    }

    /**
     * 设置是否可以完成
     */
    private void setCanFinishBtn(boolean flag) {
        // On: white text and the listener attached. Off: the lighter colour and no listener, so
        // taps do nothing.
        if (flag) {
            sureTv.setTextColor(getResources().getColor(R.color.white));
            sureTv.setOnClickListener(this);
        } else {
            sureTv.setTextColor(getResources().getColor(R.color.white_ff436FB8));
            sureTv.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View vid) {
        switch (vid.getId()) {
            case R.id.id_back:
                onBackPressed();
                break;
            case R.id.id_select_all:
                // 完成
                String content = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_CONTENT, content);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showShortToast("请输入关键工序");
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onChildItemClick(View view, int position, String name) {
        // 选中后直接设置输入框内容
        if (!TextUtils.isEmpty(name)) {
            // setText fires the TextWatcher, so confirm is worked out again and a new request is
            // sent for the chosen name.
            editText.setText(name);
            editText.setSelection(editText.getText().length());
            inputHintRv.setVisibility(View.GONE);
        }

    }
}
