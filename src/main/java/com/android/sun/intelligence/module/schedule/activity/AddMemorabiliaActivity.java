/*
 * Lets the user enter or edit a dated text entry and submit it to the server. onCreate reads the
 * current org type, fetches input-hint rows from the server once if the local Realm table has
 * none, reads the type and an optional existing bean from the Intent, then builds the views and
 * wires their listeners. Watchers on the date field and the edit text enable the finish button
 * only while both are non-empty; for two specific org type ids, typing also filters the stored
 * hints by substring. Tapping finish posts the date and content, and a success reply returns
 * RESULT_OK and closes the screen. The activity's own Realm is opened in onCreate and closed in
 * onDestroy.
 */
package com.android.sun.intelligence.module.schedule.activity;

import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.schedule.bean.AddInputHintBean;
import com.android.sun.intelligence.module.schedule.bean.MemorabiliaBean;
import com.android.sun.intelligence.module.schedule.views.AddInputRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.PermissionManager;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.ClearEditText;
import com.android.sun.intelligence.view.TimePickerView.DatePickerDialogView;
import com.android.sun.intelligence.view.TimePickerView.data.PickerTimeType;
import com.android.sun.intelligence.view.TimePickerView.listener.OnDateSetListener;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMemorabiliaActivity extends CommonAfterLoginActivity implements View.OnClickListener,AddInputRecyclerView.OnChildItemClickListener {

    private TextView  dateTv;
    private ClearEditText editText;
    private AddInputRecyclerView inputHintRv;
    private Realm realm;
    private PermissionManager permissionManager;
    private SPAgreement spAgreement;
    /**
     * Read once in onCreate and compared against two fixed ids in initView and in the edit text
     * watcher, so it must be non-null before initView runs, since equals is called on it.
     */
    private String  orgTypeId;
    private ImageView ivBack;
    private TextView cancelTv,finishTv,titleName;
    /**
     * EXTERA_TYPE carries the string sent as the "type" request parameter; EXTERA_BEAN carries an
     * optional existing entry whose date and content prefill the form and whose id is sent on
     * submit.
     */
    public final static String EXTERA_TYPE = "EXTERA_TYPE";
    public final static String EXTERA_BEAN = "EXTERA_BEAN";
    private MemorabiliaBean memorabiliaBean;
    private String type;
    /**
     * The same formatter parses the shown date into millis for the picker and formats the picked
     * millis back, so both directions agree on the yyyy-MM-dd pattern.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
    private String currentDate;
    private static final String DATE_FORMATE = "yyyy-MM-dd";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_memorabilia);
        // Must run before initView, which writes currentDate into dateTv as the default date.
        getCurrentDate();
        spAgreement = SPAgreement.getInstance(this);
        realm = DBHelper.getInstance(this).getModuleRealm();
        permissionManager = PermissionManager.getInstance(this);
        orgTypeId = spAgreement.getCurSelectOrgTypeId();
        //加载日历  输入提示数据
        AddInputHintBean addInputHint = realm.where(AddInputHintBean.class).findFirst();
        if (addInputHint==null) {
            if (HttpUtils.isConnect(this)) {
                httGetInputHintListInfo();
            }else {
                showShortToast(R.string.network_link_unavailable);
            }
        }
        // Both extras are read before initData, which overwrites the default current date with the
        // bean's date when one is present.
        type = getIntent().getStringExtra(EXTERA_TYPE);
        memorabiliaBean = (MemorabiliaBean) getIntent().getSerializableExtra(EXTERA_BEAN);
        initView();
        initData();
    }
    //获取当前时间日期
    private void getCurrentDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMATE);
        currentDate = sdf.format(date);
    }

    /**
     * The watchers are attached only after the prefill, so the setText calls here do not fire
     * them; that is why the finish button is enabled explicitly when prefilled content exists.
     */
    private void initData() {
        if (memorabiliaBean!=null) {
            if (!TextUtils.isEmpty(memorabiliaBean.getDate())) {
                dateTv.setText(memorabiliaBean.getDate());
            }
            if (!TextUtils.isEmpty(memorabiliaBean.getContent())) {
                editText.setText(memorabiliaBean.getContent());
                // Places the cursor after the prefilled text.
                editText.setSelection(editText.getText().length());
                setCanFinishBtn(true);
            }
        }
        inputHintRv.setOnChildItemClickListener(this);
        dateTv.addTextChangedListener(textWatcher);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Finish is enabled only when both the new text and the date are non-empty; for
                // example, clearing the text disables it even though a date is still shown.
                if (!TextUtils.isEmpty(charSequence)&&!TextUtils.isEmpty(dateTv.getText())) {
                    setCanFinishBtn(true);
                }else {
                    setCanFinishBtn(false);
                }
                // Input hints are only offered for these organization types
                if (orgTypeId.equals("f396262ec56a4705909d4a3f320bbf70")||orgTypeId.equals("016adc2ba5c24589b04b400888e94f78")) {
                    // For any other org type id this block is skipped, so the hint list's
                    // visibility is never changed while typing.
                    if (!TextUtils.isEmpty(charSequence)){
                        // Matching is a plain substring test, e.g. typing "ab" finds the hints
                        // "abc" and "cab" but not "acb".
                        List<AddInputHintBean> searchFromDBList = searchFromDB(charSequence.toString());
                        if (!ListUtils.isEmpty(searchFromDBList)){
                            inputHintRv.setVisibility(View.VISIBLE);
                            inputHintRv.setList(searchFromDBList);
                        }else {
                            inputHintRv.setVisibility(View.GONE);
                        }
                    }else {
                        inputHintRv.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }
    private void initView() {
        titleName = (TextView) findViewById(R.id.activity_base_title_name);
        ivBack = (ImageView) findViewById(R.id.id_back);
        cancelTv = (TextView) findViewById(R.id.id_select);
        finishTv = (TextView) findViewById(R.id.id_select_all);
        finishTv.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.GONE);
        cancelTv.setVisibility(View.VISIBLE);
        // The labels read Done and Cancel; finish starts in the dimmed color with no click
        // listener until setCanFinishBtn(true) is called.
        finishTv.setText("完成");
        cancelTv.setText("取消");
        finishTv.setTextColor(getResources().getColor(R.color.white_ff436FB8));
        cancelTv.setOnClickListener(this);
        setTitle("新增");
        dateTv = (TextView) findViewById(R.id.id_tv_time);
        TextView addMindTv = (TextView) findViewById(R.id.id_tv_add_mind);
        editText = (ClearEditText) findViewById(R.id.id_edit);
        dateTv.setText(currentDate);
        inputHintRv = (AddInputRecyclerView) findViewById(R.id.id_recycler_view_add_input_hint);
        // The edit hint depends on matching either of the two ids, while the label below depends
        // only on the first one.
        if (orgTypeId.equals("f396262ec56a4705909d4a3f320bbf70")||orgTypeId.equals("016adc2ba5c24589b04b400888e94f78")) {
            editText.setHint(getString(R.string.add_memorabilia_edit_hint1));
        }else{
            editText.setHint(getString(R.string.add_memorabilia_edit_hint2));
        }
        if (orgTypeId.equals("f396262ec56a4705909d4a3f320bbf70")) {
            addMindTv.setText(getString(R.string.add_memorabilia_text));
        }else{
            addMindTv.setText(getString(R.string.add_memorabilia_text1));
        }
    }

    @Override
    protected void initTitleView(boolean showHomeBtn) {
        // Always passes false to the base title setup, whatever value the caller gives.
        super.initTitleView(false);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleName.setText(title);
    }
    /**
     * The call setTitle("新增") in initView resolves to this String overload; it needs titleName, so
     * it must follow the findViewById for the title.
     */
    private void setTitle(String title) {
        titleName.setText(title);
    }

    /**
     * Fetches the hint list for the current user and org with an uncached GET and stores each
     * entry in Realm as a new bean holding only its id and content.
     */
    private void httGetInputHintListInfo() {
        showProgressDialog(R.string.being_load);
        String url = Agreement.getImsInterf()+"shedule/getEventsTipsList.do";
        RequestParams requestParams= new RequestParams();
        requestParams.addBodyParameter("userId",spAgreement.getUserId());
        requestParams.addBodyParameter("orgId",spAgreement.getCurSelectOrgId());
        HttpManager.httpGetWithoutCache(url,requestParams, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                // The failure callback may arrive on any thread; off the main thread the work is
                // posted to the UI thread, while on the main thread getFailData dismisses the
                // dialog itself.
                if (getMainLooper() == Looper.myLooper()) {
                    getFailData(result);
                } else {
                    AddMemorabiliaActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            getFailData(result);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(JSONObject result,int requestCode) {
                dismissProgressDialog();
                // A fresh Realm instance is obtained inside the callback and closed in finally
                // whatever happens, separate from the activity's field.
                Realm realm = DBHelper.getInstance(AddMemorabiliaActivity.this).getModuleRealm();
                try {
                    // A reply without a "list" key stores nothing, but the dialog is still
                    // dismissed in finally.
                    if (result.has("list")) {
                        List<AddInputHintBean> list = JSONUtils.parseArray(result.getString("list"), AddInputHintBean.class);
                        realm.beginTransaction();
                        for (int i = 0; i < list.size(); i++) {
                            AddInputHintBean remoteBean = list.get(i);
                            AddInputHintBean localOnlineBean = new AddInputHintBean();
                            localOnlineBean.setId(remoteBean.getId());
                            localOnlineBean.setContent(remoteBean.getContent());
                            // insertOrUpdate matches rows on the bean class's primary key, so a
                            // fetched row whose key already exists replaces the stored one.
                            realm.insertOrUpdate(localOnlineBean);
                        }
                        realm.commitTransaction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DBHelper.closeRealm(realm);
                    dismissProgressDialog();
                }

            }

        });


    }

    /**
     * Submits the form; the id parameter is added only when non-empty, which is how editing an
     * existing bean differs from a new entry in the request.
     */
    private void httpToUpInfo(String id) {
        showProgressDialog(R.string.being_submit);
        String url = Agreement.getImsInterf()+"shedule/saveUpdateEvents.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        params.addBodyParameter("type", type);
        if (!TextUtils.isEmpty(id)) {
            params.addBodyParameter("id", id);
        }
        // Date and content are read from the views at the moment of the call.
        params.addBodyParameter("date", dateTv.getText().toString());
        params.addBodyParameter("content", editText.getText().toString());
        HttpManager.httpPost(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                if (getMainLooper() == Looper.myLooper()) {
                    getFailData(result);
                } else {
                    AddMemorabiliaActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            getFailData(result);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // Success always switches to the UI thread before dismissing the dialog, setting
                // the result and finishing.
                AddMemorabiliaActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Shows the reply's "info" field as a toast; if "info" is absent the JSONException is only
     * logged and nothing is shown.
     */
    private void getFailData(JSONObject jsonObject) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            try {
                ToastManager.showShort(AddMemorabiliaActivity.this, jsonObject.getString("info"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the shown date into epoch millis so the picker opens on that day; if the text cannot
     * be parsed the error is logged and no dialog opens.
     */
    public void clickToSelectDate(View view) {

        try {
            long millis = sf.parse(dateTv.getText().toString()).getTime();
            createDateDialog(millis);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    private void createDateDialog(final long mils) {
        // Setting dateTv with the picked day fires textWatcher, which re-checks whether finish may
        // be enabled.
        DialogUtils.getDatePickerDialogView(this, "请选择日期", 0, mils, PickerTimeType.YEAR_MONTH_DAY, new OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialogView view, long millseconds) {
                Date date = new Date(millseconds);
                String time = sf.format(date);
                dateTv.setText(time);
            }
        });
    }
    /**
     * Mirrors the edit text watcher from the date side, so a change in either field re-evaluates
     * the finish button against the other.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s)&&!TextUtils.isEmpty(editText.getText())) {
                setCanFinishBtn(true);
            }else {
                setCanFinishBtn(false);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Enabling works by attaching or removing the click listener; the color change only signals
     * the state visually.
     */
    private void setCanFinishBtn(boolean b){
        if (b){
            finishTv.setTextColor(getResources().getColor(R.color.white));
            finishTv.setOnClickListener(this);
        }else {
            finishTv.setTextColor(getResources().getColor(R.color.white_ff436FB8));
            finishTv.setOnClickListener(null);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_select:
                onBackPressed();
                break;
            case R.id.id_select_all:
                 // Without a connection the tap does nothing; otherwise an existing bean's id is
                 // passed so the request carries it.
                 if (HttpUtils.isConnect(this)) {
                     if (memorabiliaBean!=null) {
                         httpToUpInfo(memorabiliaBean.getId());
                     }else {
                         httpToUpInfo(null);
                     }
                 }

                break;
        }
    }

    /**
     * Scans every stored hint and copies each match into a new unmanaged bean, so the returned
     * list is not tied to the Realm instance; an empty key would match every hint, but the watcher
     * never passes one.
     */
    public List<AddInputHintBean> searchFromDB(String key) {
        List<AddInputHintBean> addInputHints = new ArrayList<>();
        realm.beginTransaction();
        List<AddInputHintBean> all = realm.where(AddInputHintBean.class).findAll();
        for (AddInputHintBean hint : all) {
            if (hint.getContent().contains(key)) {
                AddInputHintBean addInputHintBean = new AddInputHintBean();
                addInputHintBean.setContent(hint.getContent());
                addInputHintBean.setId(hint.getId());
                addInputHints.add(addInputHintBean);
            }
        }
        realm.commitTransaction();
        return addInputHints;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate.
        DBHelper.closeRealm(realm);
    }

    @Override
    public void onChildItemClick(View view, int pos, AddInputHintBean addInputHintBean) {
        String content = addInputHintBean.getContent();
        if (!TextUtils.isEmpty(content)){
            editText.setText(content);
            editText.setSelection(editText.getText().length());
            // Hiding must follow setText, because setText fires the edit watcher, which finds the
            // hint matching itself and would otherwise leave the list visible.
            inputHintRv.setVisibility(View.GONE);
        }
    }
}
