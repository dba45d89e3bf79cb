/*
 * Drives one screen for creating or editing a patrol check record of a hazardous project. When
 * type is "1" it starts from an empty record. Any other type makes it load the record by its id,
 * spread each item's inputs into parallel lists and fill the views. The user picks the project,
 * start and end times, phase, area and check contents on other screens, and their results come
 * back through onActivityResult. Two free-text fields show live character counters. The bottom bar
 * saves the record as draft "0" or finished "1", or deletes it in edit mode, and hasDataChange
 * decides whether pressing back asks for confirmation.
 */
package com.android.sun.intelligence.module.dangerous.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.activity.CommonInputActivity;
import com.android.sun.intelligence.base.bean.BottomToolBarBean;
import com.android.sun.intelligence.base.customview.BottomToolBar;
import com.android.sun.intelligence.module.dangerous.bean.DangerProjectBean;
import com.android.sun.intelligence.module.dangerous.bean.DangerousContentBean;
import com.android.sun.intelligence.module.dangerous.utils.DangerHttpUtils;
import com.android.sun.intelligence.module.mine.view.BaseTextShowView;
import com.android.sun.intelligence.module.supervision.view.ContainsEmojiEditText;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.ButtonDialog;
import com.android.sun.intelligence.view.TimePickerView.DatePickerDialogView;
import com.android.sun.intelligence.view.TimePickerView.data.PickerTimeType;
import com.android.sun.intelligence.view.TimePickerView.listener.OnDateSetListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Every field of the record is kept in its view until saveRecord copies them into
 * dangerousContentBean, so the getters below are the only source of the form's values.
 */
public class AddDangerousActivity extends CommonAfterLoginActivity implements View.OnClickListener {

    /**
     * 新增、编辑
     */
    private String type;

    /**
     * 危大工程名称
     */
    private BaseTextShowView dangerousNameTv;
    /**
     * 所属单位工程
     */
    private BaseTextShowView projectNameTv;
    /**
     * 开始时间
     */
    private BaseTextShowView startTimeTv;
    /**
     * 结束时间
     */
    private BaseTextShowView endTimeTv;
    /**
     * 所属施工阶段
     */
    private BaseTextShowView phaseTv;
    /**
     * 巡查具体区域
     */
    private BaseTextShowView areaTv;
    /**
     * 巡查内容
     */
    private BaseTextShowView contentTv;
    /**
     * 存在问题
     */
    private ContainsEmojiEditText problemEdit;
    /**
     * 处理建议及意见
     */
    private ContainsEmojiEditText ideaEdit;

    /**
     * 存在问题字数展示
     */
    private TextView problemNum;
    /**
     * 处理建议字数展示
     */
    private TextView ideaNum;

    /**
     * 最大输入数量
     */
    private String maxLength = "/500";

    /**
     * bottom
     */
    private BottomToolBar bottomToolBar;
    /**
     * 本地存储
     */
    private SPAgreement spAgreement;

    /**
     * Created in initData and used only by saveRecord to submit the filled bean.
     */
    private DangerHttpUtils dangerHttpUtils;

    /**
     * Request codes for the sub-screens; onActivityResult dispatches on them, so each must stay
     * distinct.
     */
    private static final int CODE_SELECT_DANGEROUS_PROJECT = 1003;
    private static final int REQUEST_PHASE = 1001;
    private static final int REQUEST_AREA = 1002;
    private static String EXTRA_TYPE = "EXTRA_TYPE";
    private static String EXTRA_ID = "EXTRA_ID";

    private static final int REQUEST_ADD_CONTENT = 1004;

    /**
     * Empty in new mode; in edit mode it is replaced by the parsed server response. saveRecord
     * writes the form into it, and the content screen gets its check contents.
     */
    private DangerousContentBean dangerousContentBean;

    /**
     * Set only from a loaded record; saveRecord sends the organisation currently selected in
     * spAgreement instead of this value.
     */
    private String orgId;
    /**
     * saveRecord refuses to save while this is empty. It is set by a loaded record or the project
     * picker, and cleared when the picker returns nothing.
     */
    private String hazardousProjectId;

    /**
     * Last list returned by the content screen; the bean keeps it too, or null when it is empty.
     */
    private ArrayList<DangerousContentBean.CheckContentItemBean> contentList;

    /**
     * 数据是否发生变化 默认不变化
     */
    private boolean hasDataChange;

    /**
     * Taken from a loaded record; saveRecord overwrites the bean's user with the logged-in user
     * from spAgreement.
     */
    private String checkUserId;


    /**
     * Starts the screen for a result under the caller's request code; recordId becomes the "id"
     * body parameter for both loading and deleting.
     */
    public static void enter(Activity context, String type, String recordId, int code) {
        Intent intent = new Intent(context, AddDangerousActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ID, recordId);
        context.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and type must be read before
        // initData, which picks the title, tabs and mode from it.
        setContentView(R.layout.activity_add_dangerous);
        this.spAgreement = SPAgreement.getInstance(this);
        type = getIntent().getStringExtra(EXTRA_TYPE);
        initView();
        initData();
    }


    private void initData() {
        dangerHttpUtils = new DangerHttpUtils(this);
        setTitle("1".equals(type) ? "新增巡查记录" : "编辑巡查记录");
        dangerousNameTv.setOnClickListener(this);
        phaseTv.setOnClickListener(this);
        areaTv.setOnClickListener(this);
        contentTv.setOnClickListener(this);
        initBottomBar();
        // In new mode the counters start at "0/500" right away; in edit mode setTextChanger waits
        // until resolveResult has filled the text fields.
        if ("1".equals(type)) {
            setTextChanger();
            dangerousContentBean = new DangerousContentBean();
        } else {
            loadData();
        }
    }


    @Override
    public void httpReLoadData() {
        loadData();
    }

    /**
     * Posts the record id, parses the whole JSON response into the bean and fills the form. On
     * failure it shows the server message and the refresh state, and the bean keeps its previous
     * value.
     */
    private void loadData() {
        showProgressDialog(R.string.being_load);
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", getIntent().getStringExtra(EXTRA_ID));
        HttpManager.httpPost(Agreement.getImsInterf() + "hazardousProject/findCheckRecordById.do", params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                showFailureToast(result);
                setFailRefresh();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                setHide();
                dismissProgressDialog();
                dangerousContentBean = JSONUtils.parseObject(result.toString(), DangerousContentBean.class);
                // View updates are wrapped in runOnUiThread, so they run on the main thread
                // whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The inputs are expanded before the form is filled, so the bean's check
                        // contents are already in list form when the content screen is opened.
                        setInputValues();
                        resolveResult(dangerousContentBean);
                    }
                });

            }
        });
    }

    /**
     * For each check item whose checkOutState is "1", this turns the eleven optional
     * InputValueBean fields into lists, always in the order chu, wxqu, aqjsbz, scglry, zyry,
     * zyrynum, aqjdnum, tzzyry, tzzyrynum, zjfhnum, other. Empty fields are skipped, and items in
     * any other state are left as they are.
     */
    private void setInputValues() {
        if (dangerousContentBean != null) {
            ArrayList<DangerousContentBean.CheckContentItemBean> checkContents = dangerousContentBean.getCheckContents();
            if (!ListUtils.isEmpty(checkContents)) {
                for (DangerousContentBean.CheckContentItemBean contentBean : checkContents) {
                    if (contentBean.getCheckOutState().equals("1")) {
                        ArrayList<String> inputValueList = new ArrayList<>();
                        DangerousContentBean.InputValueBean inputBeginIndexs = contentBean.getInputBeginIndexs();
                        // Built from getInputBeginIndexs separately from the values below, so its
                        // entries line up with the values only when the same fields are non-empty
                        // in both beans.
                        ArrayList<String> inputBeginIndex = new ArrayList<>();
                        if (inputBeginIndexs != null) {
                            if (!TextUtils.isEmpty(inputBeginIndexs.getChu())) {
                                inputBeginIndex.add(inputBeginIndexs.getChu());
                            }
                            if (!TextUtils.isEmpty(inputBeginIndexs.getWxqu())) {
                                inputBeginIndex.add(inputBeginIndexs.getWxqu());
                            }
                            if (!TextUtils.isEmpty(inputBeginIndexs.getAqjsbz())) {
                                inputBeginIndex.add(inputBeginIndexs.getAqjsbz());
                            }
                            if (!TextUtils.isEmpty(inputBeginIndexs.getScglry())) {
                                inputBeginIndex.add(inputBeginIndexs.getScglry());
                            }
                            if (!TextUtils.isEmpty(inputBeginIndexs.getZyry())) {
                                inputBeginIndex.add(inputBeginIndexs.getZyry());
                            }
                            if (!TextUtils.isEmpty(inputBeginIndexs.getZyrynum())) {
                                inputBeginIndex.add(inputBeginIndexs.getZyrynum());
                            }
                            if (!TextUtils.isEmpty(inputBeginIndexs.getAqjdnum())) {
                                inputBeginIndex.add(inputBeginIndexs.getAqjdnum());
                            }
                            if (!TextUtils.isEmpty(inputBeginIndexs.getTzzyry())) {
                                inputBeginIndex.add(inputBeginIndexs.getTzzyry());
                            }
                            if (!TextUtils.isEmpty(inputBeginIndexs.getTzzyrynum())) {
                                inputBeginIndex.add(inputBeginIndexs.getTzzyrynum());
                            }
                            if (!TextUtils.isEmpty(inputBeginIndexs.getZjfhnum())) {
                                inputBeginIndex.add(inputBeginIndexs.getZjfhnum());
                            }
                            if (!TextUtils.isEmpty(inputBeginIndexs.getOther())) {
                                inputBeginIndex.add(inputBeginIndexs.getOther());
                            }
                        }

                        // inputValueList and inputKey grow together, so index i in both pairs a
                        // value with its field name. For example, chu="3" and other="x" give
                        // values ["3","x"] and keys ["chu","other"].
                        DangerousContentBean.InputValueBean inputValues = contentBean.getInputValues();
                        ArrayList<String> inputKey = new ArrayList<>();
                        if (inputValues != null) {
                            if (!TextUtils.isEmpty(inputValues.getChu())) {
                                inputValueList.add(inputValues.getChu());
                                inputKey.add("chu");
                            }
                            if (!TextUtils.isEmpty(inputValues.getWxqu())) {
                                inputValueList.add(inputValues.getWxqu());
                                inputKey.add("wxqu");
                            }
                            if (!TextUtils.isEmpty(inputValues.getAqjsbz())) {
                                inputValueList.add(inputValues.getAqjsbz());
                                inputKey.add("aqjsbz");
                            }
                            if (!TextUtils.isEmpty(inputValues.getScglry())) {
                                inputValueList.add(inputValues.getScglry());
                                inputKey.add("scglry");
                            }
                            if (!TextUtils.isEmpty(inputValues.getZyry())) {
                                inputValueList.add(inputValues.getZyry());
                                inputKey.add("zyry");
                            }
                            if (!TextUtils.isEmpty(inputValues.getZyrynum())) {
                                inputValueList.add(inputValues.getZyrynum());
                                inputKey.add("zyrynum");
                            }
                            if (!TextUtils.isEmpty(inputValues.getAqjdnum())) {
                                inputValueList.add(inputValues.getAqjdnum());
                                inputKey.add("aqjdnum");
                            }
                            if (!TextUtils.isEmpty(inputValues.getTzzyry())) {
                                inputValueList.add(inputValues.getTzzyry());
                                inputKey.add("tzzyry");
                            }
                            if (!TextUtils.isEmpty(inputValues.getTzzyrynum())) {
                                inputValueList.add(inputValues.getTzzyrynum());
                                inputKey.add("tzzyrynum");
                            }
                            if (!TextUtils.isEmpty(inputValues.getZjfhnum())) {
                                inputValueList.add(inputValues.getZjfhnum());
                                inputKey.add("zjfhnum");
                            }
                            if (!TextUtils.isEmpty(inputValues.getOther())) {
                                inputValueList.add(inputValues.getOther());
                                inputKey.add("other");
                            }
                        }


                        contentBean.setInputBeginIndexList(inputBeginIndex);
                        contentBean.setInputKeys(inputKey);
                        contentBean.setInputValueList(inputValueList);
                    }
                }

                dangerousContentBean.setCheckContents(checkContents);
            }
        }

    }

    /**
     * Copies the ids into fields, shows each name with a "请选择" fallback, fills both text fields
     * with the cursor at the end, and shows the content count. It then starts the counters and
     * refreshes the options menu.
     */
    protected void resolveResult(DangerousContentBean contentBean) {
        if (contentBean != null) {
            checkUserId = contentBean.getCheckUserId();
            orgId = contentBean.getOrgId();
            hazardousProjectId = contentBean.getHazardousProjectId();
            setShowName(dangerousNameTv, contentBean.getHazardousProjectName());
            setShowName(projectNameTv, contentBean.getOrgName());
            setShowName(startTimeTv, contentBean.getCheckBeginTimeFmt());
            setShowName(endTimeTv, contentBean.getCheckEndTimeFmt());
            setShowName(phaseTv, contentBean.getConstructionStage());
            setShowName(areaTv, contentBean.getCheckArea());


            // An empty text is not set, so the field keeps its layout default.
            if (!TextUtils.isEmpty(contentBean.getMainProblem())) {
                problemEdit.setText(contentBean.getMainProblem());
                problemEdit.setSelection(contentBean.getMainProblem().length());
            }
            if (!TextUtils.isEmpty(contentBean.getHandleSuggestion())) {
                ideaEdit.setText(contentBean.getHandleSuggestion());
                ideaEdit.setSelection(contentBean.getHandleSuggestion().length());
            }
            setCheckContentShow(contentBean.getCheckContents());
            // The watchers are registered only after the loaded text has been set, so filling the
            // form cannot set hasDataChange and a back press right after loading leaves without
            // asking.
            setTextChanger();
            invalidateOptionsMenu();
        }
    }

    /**
     * 巡查内容展示——展示内容数量
     *
     * @param checkContents 数据
     */
    private void setCheckContentShow(ArrayList<DangerousContentBean.CheckContentItemBean> checkContents) {
        // A non-empty list shows its size through the format string, for example 3 items as the
        // formatted count for 3; null or empty shows the "请选择" placeholder.
        if (!ListUtils.isEmpty(checkContents)) {
            setShowName(contentTv, getString(R.string.format_danger_content_num, checkContents.size()));
        } else {
            setShowName(contentTv, "请选择");
        }
    }

    /**
     * The delete tab exists only in edit mode, so tab indices shift: "完成" is index 2 in edit mode
     * and index 1 in new mode. The listener therefore switches on the tab text, not on i.
     */
    private void initBottomBar() {
        ArrayList<BottomToolBarBean> data = new ArrayList<>();
        if (!"1".equals(type)) {
            //编辑模式下可以删除
            data.add(new BottomToolBarBean("删除", 0));
        }
        data.add(new BottomToolBarBean("存草稿", 0));
        data.add(new BottomToolBarBean("完成", 0));
        bottomToolBar.setTabData(data);
        bottomToolBar.setOnTabClickListener(new BottomToolBar.OnTabClickListener() {
            @Override
            public void onTabClick(int i, String text) {
                switch (text) {
                    case "完成":
                        saveRecord("1");
                        break;
                    case "存草稿":
                        saveRecord("0");
                        break;
                    case "删除":
                        httpDelete();
                        break;
                }
            }
        });
    }

    /**
     * 保存记录state 0草稿 1完成
     */
    private void saveRecord(String state) {
        // The checks run in order and the first failure shows a toast and returns, so the bean is
        // changed only when all five required values are present.
        if (TextUtils.isEmpty(hazardousProjectId)) {
            showShortToast("请选择危大工程名称");
            return;
        }
        if (TextUtils.isEmpty(getStartTime())) {
            showShortToast("请选择开始时间");
            return;
        }
        if (TextUtils.isEmpty(getEndTime())) {
            showShortToast("请选择结束时间");
            return;
        }
        // getPhaseName and getAreaName return "" for placeholder text, so an untouched field fails
        // this check just as an empty one does.
        if (TextUtils.isEmpty(getPhaseName())) {
            showShortToast("请填写所属施工阶段");
            return;
        }
        if (TextUtils.isEmpty(getAreaName())) {
            showShortToast("请填写巡查具体区域");
            return;
        }
        dangerousContentBean.setHazardousProjectId(hazardousProjectId);
        dangerousContentBean.setCheckBeginTime(getStartTime());
        dangerousContentBean.setCheckEndTime(getEndTime());
        dangerousContentBean.setConstructionStage(getPhaseName());
        dangerousContentBean.setCheckArea(getAreaName());
        // Both free-text fields may be empty; they are saved as whatever text they hold, without
        // trimming.
        dangerousContentBean.setMainProblem(problemEdit.getText().toString());
        dangerousContentBean.setHandleSuggestion(ideaEdit.getText().toString());
        dangerousContentBean.setState(state);
        // User and organisation come from local storage at save time and replace the values loaded
        // with the record.
        dangerousContentBean.setCheckUserId(spAgreement.getUserId());
        dangerousContentBean.setOrgId(spAgreement.getCurSelectOrgId());

        showProgressDialog(getString(R.string.being_submit));
        dangerHttpUtils.submitCheckRecord(dangerousContentBean);

    }

    /**
     * Deletes the record with the same id the screen was opened with, then closes the screen once
     * the server succeeds; on failure the screen stays open with the message shown.
     */
    private void httpDelete() {
        showProgressDialog(R.string.being_delete);
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", getIntent().getStringExtra(EXTRA_ID));
        HttpManager.httpPost(Agreement.getImsInterf() + "hazardousProject/deleteCheckRecord.do", params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                showFailureToast(result);
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AddDangerousActivity.this.finish();
                    }
                });

            }
        });
    }

    /**
     * Only looks up views; listeners and data are attached later in initData, which depends on
     * these being non-null.
     */
    private void initView() {
        dangerousNameTv = findViewById(R.id.activity_add_dangerous_project_name);
        projectNameTv = findViewById(R.id.activity_add_project_name);
        startTimeTv = findViewById(R.id.activity_add_start_time);
        endTimeTv = findViewById(R.id.activity_add_end_time);
        phaseTv = findViewById(R.id.activity_add_dangerous_phase);
        areaTv = findViewById(R.id.activity_add_dangerous_area);
        contentTv = findViewById(R.id.activity_add_dangerous_content);
        // Phase and area hold free text of any length, so their result lines are limited to one.
        phaseTv.setResultTextMaxLines(1);
        areaTv.setResultTextMaxLines(1);

        problemEdit = findViewById(R.id.activity_add_problem_edit);
        ideaEdit = findViewById(R.id.activity_add_idea_edit);
        problemNum = findViewById(R.id.activity_add_problem_edit_num_tv);
        ideaNum = findViewById(R.id.activity_add_idea_edit_num_tv);
        bottomToolBar = findViewById(R.id.id_bottom_bar_record);
    }

    /**
     * One format is used both to write picked times into the views and to parse them back for
     * preselection. Changing the pattern here changes both, and texts saved in another format
     * would fail to parse.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Opens the picker at the current start time, or at the present moment when none is set, and
     * passes 0 as the minimum. If the shown text does not parse, the stack trace is printed and no
     * dialog opens.
     */
    public void clickToSelectStartDate(View v) {
        final String startTime = getStartTime();
        if (!TextUtils.isEmpty(startTime)) {
            try {
                createDateDialog(0, sf.parse(startTime).getTime(), startTimeTv);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            createDateDialog(0, System.currentTimeMillis(), startTimeTv);
        }


    }

    /**
     * The minimum is the start time when one is set, otherwise 0. The preselected time is the end
     * time if set, otherwise the start time, otherwise now. For example, with only a start set,
     * the picker opens on the start time with the start as its floor.
     */
    public void clickToSelectEndDate(View v) {
        try {
            final String startTime = getStartTime();
            final String endTime = getEndTime();
            long minDate = 0;
            long selectedDate = System.currentTimeMillis();
            if (!TextUtils.isEmpty(startTime)) {
                minDate = sf.parse(startTime).getTime();
                selectedDate = sf.parse(startTime).getTime();
            }

            selectedDate = !TextUtils.isEmpty(endTime) ? sf.parse(endTime).getTime() : selectedDate;
            createDateDialog(minDate, selectedDate, endTimeTv);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The picked milliseconds are formatted with sf into the given view and mark the form as
     * changed; each picker writes only to the view it was opened for.
     */
    private void createDateDialog(long minDate, long selectedDate, BaseTextShowView showView) {
        DialogUtils.getDatePickerDialogView(this, "请选择时间", minDate, selectedDate, PickerTimeType.ALL, new OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialogView view, long millseconds) {
                Date date = new Date(millseconds);
                String time = sf.format(date);
                showView.setResultText(time);
                hasDataChange = true;
            }
        });
    }


    /**
     * 存在问题、处理建议字数展示及改变监听
     */
    private void setTextChanger() {
        //初始显示
        if (!TextUtils.isEmpty(problemEdit.getText().toString().trim())) {
            // maxLength is only a display suffix here: 12 characters show as "12/500".
            problemNum.setText(problemEdit.getText().toString().trim().length() + maxLength);
        } else {
            problemNum.setText("0" + maxLength);
        }
        //初始显示
        if (!TextUtils.isEmpty(ideaEdit.getText().toString().trim())) {
            ideaNum.setText(ideaEdit.getText().toString().trim().length() + maxLength);
        } else {
            ideaNum.setText("0" + maxLength);
        }

        problemEdit.setOnTextWatcher(new ContainsEmojiEditText.OnTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                hasDataChange = true;
                if (!TextUtils.isEmpty(charSequence)) {
                    problemNum.setText(charSequence.length() + maxLength);
                } else {
                    problemNum.setText("0" + maxLength);
                }
            }
        });

        ideaEdit.setOnTextWatcher(new ContainsEmojiEditText.OnTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                hasDataChange = true;
                if (!TextUtils.isEmpty(charSequence)) {
                    ideaNum.setText(charSequence.length() + maxLength);
                } else {
                    ideaNum.setText("0" + maxLength);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed sub-screen returns early, so the form and hasDataChange stay as
        // they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ADD_CONTENT:
                // An empty or missing list is stored in the bean as null, and the label goes back
                // to "请选择".
                contentList = data.getParcelableArrayListExtra("EXTRA_CONTENT_RESULT");
                hasDataChange = true;
                if (!ListUtils.isEmpty(contentList)) {
                    dangerousContentBean.setCheckContents(contentList);
                } else {
                    dangerousContentBean.setCheckContents(null);
                }
                setCheckContentShow(contentList);
                break;

            case REQUEST_PHASE:
                // A null or empty "RESULT" shows the "请选择" placeholder, which getPhaseName then
                // treats as unfilled.
                String phase = data.getStringExtra("RESULT");
                hasDataChange = true;
                setShowName(phaseTv, phase);
                break;

            case REQUEST_AREA:
                // Same handling as phase: an empty result leaves the area counted as unfilled when
                // saving.
                String area = data.getStringExtra("RESULT");
                hasDataChange = true;
                setShowName(areaTv, area);
                break;

            case CODE_SELECT_DANGEROUS_PROJECT:
                hasDataChange = true;
                // The change flag is set even if the picker clears the selection.
                resolveSelectUnitProjectResult(data);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //选择危大工程名称
            case R.id.activity_add_dangerous_project_name:
                // Passes the organisation currently selected in storage and the current project
                // id, so the picker can show the existing choice.
                SelectDangerProjectActivity.enter(this, spAgreement.getCurSelectOrgId(), hazardousProjectId, CODE_SELECT_DANGEROUS_PROJECT);
                break;
            case R.id.activity_add_dangerous_phase:
                // The current value is prefilled; getPhaseName gives "" rather than the
                // placeholder text.
                CommonInputActivity.startActivity(this, "所属施工阶段", null, getPhaseName(), 100, true, REQUEST_PHASE);
                break;
            case R.id.activity_add_dangerous_area:
                CommonInputActivity.startActivity(this, "巡查具体区域", null, getAreaName(), 100, true, REQUEST_AREA);
                break;

            case R.id.activity_add_dangerous_content:
                // The current check contents are handed over, and REQUEST_ADD_CONTENT brings back
                // the edited list.
                AddDangerContentActivity.enter(this, dangerousContentBean.getCheckContents(), REQUEST_ADD_CONTENT);

        }
    }


    /**
     * An empty name shows "请选择", which the getters below recognise and turn back into "".
     */
    private void setShowName(BaseTextShowView showView, String name) {
        if (TextUtils.isEmpty(name)) {
            showView.setResultText("请选择");
        } else {
            showView.setResultText(name);
        }
    }

    private String getPhaseName() {
        String phase = phaseTv.getResultText();
        // Returns "" for empty text or a placeholder ("请填写" from the layout, "请选择" from
        // setShowName), so saveRecord treats them as unfilled.
        if (TextUtils.isEmpty(phase) || phase.equals("请填写") || phase.equals("请选择")) {
            return "";
        }
        return phase;
    }

    /**
     * Same rule as getPhaseName: placeholder text counts as no area.
     */
    private String getAreaName() {
        String area = areaTv.getResultText();
        if (TextUtils.isEmpty(area) || area.equals("请填写") || area.equals("请选择")) {
            return "";
        }
        return area;
    }

    /**
     * The time views are filled only by setShowName or the picker, so "请选择" is the only
     * placeholder filtered here.
     */
    private String getStartTime() {
        String startTime = startTimeTv.getResultText();
        if (TextUtils.isEmpty(startTime) || startTime.equals("请选择")) {
            return "";
        }
        return startTime;
    }

    private String getEndTime() {
        String endTime = endTimeTv.getResultText();
        if (TextUtils.isEmpty(endTime) || endTime.equals("请选择")) {
            return "";
        }
        return endTime;
    }

    /**
     * 处理危大工程选择结果
     *
     * @param data intent
     */
    private void resolveSelectUnitProjectResult(Intent data) {
        // Only the first selected project is used. An empty or missing list clears the project id
        // and writes null into both views, so saveRecord then asks for a project again.
        ArrayList<DangerProjectBean> projectBeans = data.getParcelableArrayListExtra("RESULT_CHOICE");
        if (ListUtils.isEmpty(projectBeans)) {
            hazardousProjectId = null;
            dangerousNameTv.setResultText(null);
            projectNameTv.setResultText(null);
            return;
        }
        DangerProjectBean bean = projectBeans.get(0);
        hazardousProjectId = bean.getId();
        setShowName(dangerousNameTv, bean.getName());
        setShowName(projectNameTv, bean.getOrgName());
    }

    @Override
    public void onBackPressed() {
        if (!hasDataChange) {
            super.onBackPressed();
            return;
        }
        final ButtonDialog buttonDialog = DialogUtils.getButtonDialog(this, "提示", "要放弃当前修改吗？");
        buttonDialog.setRightButton("确定");
        buttonDialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                buttonDialog.dismiss();
            }

            @Override
            public void onRightButtonClick(View v) {
                AddDangerousActivity.super.onBackPressed();
            }
        });
        buttonDialog.show();
    }
}
