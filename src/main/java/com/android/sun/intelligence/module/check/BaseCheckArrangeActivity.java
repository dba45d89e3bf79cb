/*
 * Drives a form for creating or editing a check arrangement, held in the shared detailBean and in
 * the plan, org and leader fields. Calling setContentView wires the views, then the listeners,
 * then loads either a passed bean or fresh defaults. Each picker screen returns through
 * onActivityResult, which updates the view, the fields and detailBean together. Save or submit is
 * validated in createOrUpdateSafetyCheck and confirmed in a dialog. It is then posted to the
 * server, or when offline a draft is stored in Realm under a key built from org, type tag and bean
 * id. Subclasses supply the staff list, the check content and the follow-up upload.
 */
package com.android.sun.intelligence.module.check;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.bean.BottomToolBarBean;
import com.android.sun.intelligence.base.customview.BottomToolBar;
import com.android.sun.intelligence.module.addressbook.activity.SelectStaffActivity;
import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.module.check.bean.CheckArrangeLocalBean;
import com.android.sun.intelligence.module.check.bean.CheckDetailsBean;
import com.android.sun.intelligence.module.check.bean.OrgBean;
import com.android.sun.intelligence.module.check.utils.CheckAgreement;
import com.android.sun.intelligence.module.mine.view.BaseTextShowView;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.DoubleButtonDialog;
import com.android.sun.intelligence.view.TimePickerView.DatePickerDialogView;
import com.android.sun.intelligence.view.TimePickerView.data.PickerTimeType;
import com.android.sun.intelligence.view.TimePickerView.listener.OnDateSetListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must implement the staff, content and upload hooks, and must call setContentView with
 * a layout that contains every id looked up in initView.
 */
public abstract class BaseCheckArrangeActivity extends CommonAfterLoginActivity {
    protected EditText checkNameET;
    protected TextView checkNumTV;
    protected BaseTextShowView checkTypeSV;
    protected BaseTextShowView planDataSV;
    protected BaseTextShowView planTimeSV;
    protected BaseTextShowView checkObjectSV;
    protected BaseTextShowView checkTeamLeaderSV;
    protected BaseTextShowView checkStaffTV;
    /**
     * Set in initData; it supplies the current user, org and project ids used as request
     * parameters and picker scopes.
     */
    SPAgreement spAgreement;
    private BottomToolBar bottomToolBar;
    /**
     * Set in onActivityResult when any picker returns OK. When true, back asks for confirmation
     * and an offline draft is written to Realm.
     */
    boolean isDataChanged;
    /**
     * Built in saveLocalData and deleteCheck as current org id + type tag + "_" + bean id.
     * startSubmitLocalBean's transaction reads whatever value was stored last.
     */
    String localSaveKey; //本地存储的标识
    /**
     * Once a local record has been uploaded, leaving without further changes still reports
     * RESULT_OK to the caller.
     */
    private boolean isUpdateLocal; //提交检查时更新本地记录
    /**
     * Sent as the "status" request parameter and stored on detailBean; the submit tab uses 5 and
     * the save tab uses 0.
     */
    public static final int TYPE_SUBMIT = 5; //提交
    public static final int TYPE_DRAFT = 0; //草稿
    /**
     * 1, 2 and 3 are the codes setCheckType maps to type names; new arrangements start at 1.
     */
    int checkType = 1;
    Realm realm;
    static final String EXTRA_CHECK_BEAN = "EXTRA_CHECK_BEAN";
    /**
     * Minute precision: parses planDate, and formats the value chosen in the date-time picker.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat sfs = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * planStartTime and planEndTime are day strings in "yyyy-MM-dd" form as produced by
     * getPlanTime; planDate also carries hour and minute.
     */
    String planStartTime;  //起始时间
    String planEndTime;   //结束时间
    String planDate;  //计划时间
    String teamLeaderId;  //检查组长

    /**
     * Distinct request codes let onActivityResult route each picker's result; the team-leader and
     * staff codes are chosen in startSelectStaffActivity.
     */
    static final int REQUEST_SELECT_TIME = 10;
    static final int REQUEST_SELECT_CHECK_TYPE = 11;
    static final int REQUEST_SELECT_CHECK_OBJECT = 12;
    static final int REQUEST_SELECT_TEAM_LEADER = 13;
    static final int REQUEST_SELECT_CHECK_STAFF = 14;
    static final int REQUEST_SELECT_CHECK_CONTENT = 15;
    /**
     * For a new arrangement its id is "local_" plus the creation time in milliseconds, which marks
     * it as not yet known to the server.
     */
    CheckDetailsBean detailBean;  //检查安排实体类
    /**
     * Outside safety-check mode this can hold several ids joined by commas, which initListener
     * splits before reopening the picker.
     */
    String selectOrgId;   //组织id

    /**
     * initView runs right after inflation, so every view field stays null until a subclass calls
     * this from its own setup.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        initView();
    }


    /**
     * With no changes, back still returns RESULT_OK if a local record was uploaded during this
     * session. Otherwise a confirmation is shown. Its right button leaves through the superclass
     * method, so the check is not repeated; the left button adds no action.
     */
    @Override
    public void onBackPressed() {
        if (!isDataChanged) {
            if (isUpdateLocal) {
                setResult(RESULT_OK);
            }
            super.onBackPressed();
            return;
        }
        DoubleButtonDialog dialog = DialogUtils.getDoubleButtonDialog(this, "", "退出后内容不会被保存，确定退出？");
        dialog.hidePromptTitle();
        dialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
            @Override
            public void onRightButtonClick(View view) {
                BaseCheckArrangeActivity.super.onBackPressed();
            }

            @Override
            public void onLeftButtonClick(View view) {

            }
        });
        dialog.show();
    }

    /**
     * Cancelled results are ignored, but any OK result marks the form dirty even if the same value
     * was picked again. Each branch writes the result to the view, the matching field and
     * detailBean.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        isDataChanged = true;
        if (requestCode == REQUEST_SELECT_TIME) {
            planStartTime = data.getStringExtra("RESULT_START_TIME");
            planEndTime = data.getStringExtra("RESULT_END_TIME");
            updateSelectDate(planStartTime, planEndTime);
            detailBean.setBeginDateFmt(planStartTime);
            detailBean.setEndDateFmt(planEndTime);
        } else if (requestCode == REQUEST_SELECT_CHECK_TYPE) {
            String checkName = data.getStringExtra("RESULT_CHECK_NAME");
            // Picking a new type resets the name and the plan range. For example, mode 2 chosen
            // mid-month yields the current month's first and last day, and mode 3 yields today for
            // both ends.
            checkType = data.getIntExtra("EXTRA_CHECK_MODE", 1);
            // Mode 3 shows a fixed label instead of the name returned by the picker.
            checkTypeSV.setResultText(checkType == 3 ? "专项检查" : checkName);
            updateCheckName(checkName);
            planStartTime = getPlanTime(true);
            planEndTime = getPlanTime(false);
            updateSelectDate(planStartTime, planEndTime);
            setCheckType();
            detailBean.setBeginDateFmt(planStartTime);
            detailBean.setEndDateFmt(planEndTime);
        } else if (requestCode == REQUEST_SELECT_CHECK_OBJECT) {
            resolveCheckObject(data);
        } else if (requestCode == REQUEST_SELECT_TEAM_LEADER) {
            resolveSelectTeamLear(data);
        } else if (requestCode == REQUEST_SELECT_CHECK_STAFF) {
            resolveSelectStaff(data);
        } else if (requestCode == REQUEST_SELECT_CHECK_CONTENT) {
            resolveSelectCheckContent(data);
        }
    }

    /**
     * Codes other than 1, 2 or 3 still set the numeric type but leave the type name unchanged. The
     * name is copied from the edit text, so updateCheckName must run first.
     */
    private void setCheckType() {
        detailBean.setCheckType(checkType);
        if (checkType == 1) {
            detailBean.setCheckTypeName("周检");
        } else if (checkType == 2) {
            detailBean.setCheckTypeName("月检");
        } else if (checkType == 3) {
            detailBean.setCheckTypeName("专项检查");
        }
        detailBean.setCheckName(checkNameET.getText().toString());
    }

    /**
     * Derives a default range end as a "yyyy-MM-dd" string. Type 1 takes the current week's start
     * or end from DateTool, type 2 the current month's first or last day, and any other type uses
     * today for both ends.
     */
    private String getPlanTime(boolean start) {
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        String planTime;
        switch (checkType) {
            case 1:
                planTime = DateTool.getTime(start ? DateTool.getWeekStartTime() : DateTool.getWeekEndTime(), "yyyy-MM-dd");   //一周的第一天
                break;
            case 2:
                planTime = DateTool.getTime(start ? DateTool.getMonthStartDay() : DateTool.getMonthEndDay(), "yyyy-MM-dd");
                break;
            default:
                planTime = DateTool.getTime(new Date(), "yyyy-MM-dd");
                break;
        }
        return planTime;
    }

    /**
     * A null parse result means nothing usable came back, so the previous object selection stays.
     */
    protected void resolveCheckObject(Intent data) {
        OrgBean bean = CheckObjectActivity.parseSingleSelect(data);
        if (bean == null) return;
        selectOrgId = bean.getId();
        checkObjectSV.setResultText(bean.getShowName());
        // The names come from the view after setResultText, so the bean stores exactly what is
        // displayed.
        detailBean.setCheckOrgNames(checkObjectSV.getResultText());
        detailBean.setCheckOrgIds(selectOrgId);
    }

    /**
     * Keeps the leader's user id for the request's groupLeader parameter and the real name for
     * display and for the bean.
     */
    protected void resolveSelectTeamLear(Intent data) {
        ContactDetailBean bean = SelectStaffActivity.parseSingleResult(data);
        if (bean == null) return;
        teamLeaderId = bean.getUserId();
        checkTeamLeaderSV.setResultText(bean.getRealName());
        detailBean.setGroupLeader(teamLeaderId);
        detailBean.setGroupLeaderName(bean.getRealName());
    }

    /**
     * Handles the multi-select staff result from startSelectStaffActivity.
     */
    abstract void resolveSelectStaff(Intent data);

    /**
     * Handles the result for REQUEST_SELECT_CHECK_CONTENT, whose screen is launched by subclass
     * code.
     */
    abstract void resolveSelectCheckContent(Intent data);

    /**
     * The emptiness test reads the fields rather than the arguments; every caller in this class
     * passes those same fields. When either is empty the display is cleared and dateStr on the
     * bean is left as it was.
     */
    private void updateSelectDate(String start, String end) {
        if (TextUtils.isEmpty(planStartTime) || TextUtils.isEmpty(planEndTime)) {
            planDataSV.setResultText(null);
            return;
        }
        // The display and detailBean.dateStr become "start至end", for example the two day strings
        // from getPlanTime joined by 至.
        String date = StringUtils.format("%s至%s", start, end);
        planDataSV.setResultText(date);
        detailBean.setDateStr(date);
    }

    /**
     * Listeners are attached before initData, which builds the bottom toolbar's tabs and fills the
     * views.
     */
    protected void initView() {
        checkNameET = (EditText) findViewById(R.id.common_check_arrange_checkNameET);
        checkNumTV = (TextView) findViewById(R.id.common_check_arrange_checkNumTV);
        checkTypeSV = (BaseTextShowView) findViewById(R.id.common_check_arrange_checkTypeSV);
        planDataSV = (BaseTextShowView) findViewById(R.id.common_check_arrange_planDateSV);
        planTimeSV = (BaseTextShowView) findViewById(R.id.common_check_arrange_planTimeSV);
        checkObjectSV = (BaseTextShowView) findViewById(R.id.common_check_arrange_checkObjectSV);
        checkTeamLeaderSV = (BaseTextShowView) findViewById(R.id.common_check_arrange_checkTeamLeaderSV);
        checkStaffTV = (BaseTextShowView) findViewById(R.id.common_check_arrange_checkStaffTV);
        bottomToolBar = (BottomToolBar) findViewById(R.id.id_bottom_bar);
        initListener();
        initData();
    }

    /**
     * The presence of a passed CheckDetailsBean decides the mode. Editing an existing arrangement
     * adds a delete tab and shows its stored values; otherwise defaults are created.
     */
    protected void initData() {
        spAgreement = SPAgreement.getInstance(this);
        realm = DBHelper.getInstance(this).getModuleRealm();
        detailBean = getIntent().getParcelableExtra(EXTRA_CHECK_BEAN);
        if (detailBean == null) {
            setBottomBarData(false);
            showDefaultData();
        } else {
            setBottomBarData(true);
            showInterData();
        }
    }

    /**
     * Restores the working fields from the bean so a later save or submit sends the stored values.
     * isDataChanged stays false, so backing out right away needs no confirmation.
     */
    protected void showInterData() {
        checkNameET.setText(detailBean.getCheckName());
        checkNumTV.setText(detailBean.getCheckNum());
        checkTypeSV.setResultText(detailBean.getCheckTypeName());
        checkType = detailBean.getCheckType();
        planDataSV.setResultText(detailBean.getDateStr());  //计划时间
        planTimeSV.setResultText(detailBean.getPlanDateFmt());  //选择日期
        checkObjectSV.setResultText(detailBean.getCheckOrgNames()); //检查对象
        checkTeamLeaderSV.setResultText(detailBean.getGroupLeaderName());  //检查组长
        planStartTime = detailBean.getBeginDateFmt();
        planEndTime = detailBean.getEndDateFmt();
        planDate = detailBean.getPlanDateFmt();
        selectOrgId = detailBean.getCheckOrgIds();
        teamLeaderId = detailBean.getGroupLeader();
    }

    /**
     * The leader defaults to the logged-in user, and the check number is hidden because no number
     * exists yet.
     */
    protected void showDefaultData() {
        detailBean = new CheckDetailsBean();
        teamLeaderId = spAgreement.getUserId();
        checkNumTV.setVisibility(View.GONE);
        updateCheckName(getString(R.string.week_check));
        checkType = 1;
        planStartTime = getPlanTime(true);
        planEndTime = getPlanTime(false);
        updateSelectDate(planStartTime, planEndTime);
        checkTypeSV.setResultText(getString(R.string.week_check));
        checkTeamLeaderSV.setResultText(spAgreement.getRealName());
        // The "local_" prefix is what startSubmitOrSave, startSubmitLocalBean and deleteCheck test
        // to treat the record as never sent.
        detailBean.setId("local_" + System.currentTimeMillis());
        detailBean.setGroupLeader(teamLeaderId);  //检查组长
        detailBean.setGroupLeaderName(checkTeamLeaderSV.getResultText()); //检查组长
        detailBean.setCheckType(checkType);  //检查类型
        detailBean.setCheckName(checkNameET.getText().toString());  //检查名称
        detailBean.setBeginDateFmt(planStartTime);  //计划时间
        detailBean.setEndDateFmt(planEndTime);
        detailBean.setCreateOrgName(spAgreement.getSelectEntAbbName());
        // Fills in the type name for type 1 and copies the name text again.
        setCheckType();
    }

    protected void initListener() {
        checkStaffTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Multi-select staff picker scoped to the selected cooperative project,
                // preselecting the subclass's current staff.
                startSelectStaffActivity(getCheckStaff(), false, spAgreement.getSelectCooProjectId());
            }
        });
        checkTeamLeaderSV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single-select picker scoped to the current org, used for the team leader.
                startSelectStaffActivity(null, true, spAgreement.getCurSelectOrgId());
            }
        });
        checkObjectSV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Safety checks pass the single org id; other modes pass a list, so "a,b" becomes
                // ["a","b"], and an empty id passes null.
                if (CheckAgreement.getInstance().isSafetyCheck()) {
                    CheckObjectActivity.enterActivity(BaseCheckArrangeActivity.this, selectOrgId, REQUEST_SELECT_CHECK_OBJECT);
                } else {
                    ArrayList<String> orgStr = TextUtils.isEmpty(selectOrgId) ? null : ListUtils.toStringList(selectOrgId.split(","));
                    CheckObjectActivity.enterActivity(BaseCheckArrangeActivity.this, orgStr, REQUEST_SELECT_CHECK_OBJECT);
                }
            }
        });
        planDataSV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps check types 1, 2 and others to calendar modes 0, 1 and 2.
                int type = checkType == 1 ? 0 : (checkType == 2 ? 1 : 2);
                CommonCalendarActivity.enterActivity(BaseCheckArrangeActivity.this, planStartTime, planEndTime, type, REQUEST_SELECT_TIME);
            }
        });

        planTimeSV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickToSelectDate();
            }
        });

        checkTypeSV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckTypeActivity.enterActivity(BaseCheckArrangeActivity.this, checkType, REQUEST_SELECT_CHECK_TYPE);
            }
        });

        bottomToolBar.setOnTabClickListener(new BottomToolBar.OnTabClickListener() {
            @Override
            public void onTabClick(int position, String tabName) {
                // Tabs are matched by their label text, so these cases must use the same strings
                // as setBottomBarData.
                switch (tabName) {
                    case "删除":
                        clickDelete();
                        break;
                    case "保存":
                        // The status is written to detailBean before validation, so it keeps the
                        // new status even if validation then stops the save.
                        detailBean.setStatus(TYPE_DRAFT);
                        detailBean.setStatusStr("草稿");
                        createOrUpdateSafetyCheck(TYPE_DRAFT);
                        break;
                    case "提交":
                        detailBean.setStatus(TYPE_SUBMIT);
                        detailBean.setStatusStr("待检查");
                        createOrUpdateSafetyCheck(TYPE_SUBMIT);
                        break;
                }
            }
        });
    }


    /**
     * The name is the mode prefix ("安全" in safety mode, "质量" otherwise) followed by the given type
     * text.
     */
    protected void updateCheckName(String checkTypeMode) {
        checkNameET.setText(String.format("%s%s", CheckAgreement.getInstance().isSafetyCheck() ? "安全" : "质量", checkTypeMode));
    }

    /**
     * Deletion runs only after the right button is pressed; the dialog is dismissed before the
     * request starts.
     */
    private void clickDelete() {
        DoubleButtonDialog deleteDialog = DialogUtils.getDoubleButtonDialog(this, "删除提醒", "是否确定删除本安排？");
        deleteDialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
            @Override
            public void onRightButtonClick(View view) {
                deleteDialog.dismiss();
                deleteCheck();
            }

            @Override
            public void onLeftButtonClick(View view) {

            }
        });
        deleteDialog.show();
    }

    /**
     * The delete tab appears only when editing an existing bean; save and submit are always
     * present, in that order.
     */
    private void setBottomBarData(boolean canDelete) {
        ArrayList<BottomToolBarBean> tabs = new ArrayList<>();
        if (canDelete) {
            tabs.add(new BottomToolBarBean("删除", 0));
        }
        tabs.add(new BottomToolBarBean("保存", 0));
        tabs.add(new BottomToolBarBean("提交", 0));
        bottomToolBar.setTabData(tabs);
    }

    /**
     * Opens the date-time picker. The preselected value is planDate, or now if it is empty. The
     * upper bound is 23:59 on the plan end day. The lower bound is 00:00 on the plan start day,
     * raised to today's 00:00 if that is earlier, so past days cannot be picked. An empty start or
     * end passes 0 for that bound.
     */
    public void clickToSelectDate() {
        try {
            long selectTime = TextUtils.isEmpty(planDate) ? System.currentTimeMillis() : sf.parse(planDate).getTime();
            long stateTime;
            long endTime = TextUtils.isEmpty(planEndTime) ? 0 : sf.parse(planEndTime + " 23:59").getTime();
            if (TextUtils.isEmpty(planStartTime)) {
                stateTime = 0;
            } else {
                stateTime = sf.parse(planStartTime + " 00:00").getTime();
                // The comparison point is today with hour and minute zeroed; seconds and
                // milliseconds keep the current time's values.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTimeInMillis(stateTime);
                if (calendar1.before(calendar)) {
                    stateTime = calendar.getTimeInMillis();
                }
            }

            createDateDialog(selectTime, stateTime, endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The chosen instant is formatted at minute precision and stored in the view, planDate and
     * detailBean.
     */
    private void createDateDialog(long selectTime, long stateTime, long endTime) {
        DialogUtils.getDatePickerDialogView(this, "请选择时间", stateTime, endTime, selectTime, PickerTimeType.ALL, new OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialogView timePickerView, long millSeconds) {
                Date d = new Date(millSeconds);
                String str = sf.format(d);
                planTimeSV.setResultText(str);
                planDate = str;
                detailBean.setPlanDateFmt(str);
            }
        });
    }

    /**
     * Offline, a record whose id starts with "local_" and that has a Realm entry is deleted from
     * Realm only, and the screen finishes as a delete. In every other case the delete request is
     * posted to the server.
     */
    private void deleteCheck() {
        showProgressDialog(R.string.being_delete);
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", detailBean.getId());
        params.addBodyParameter("userId", spAgreement.getUserId());
        if (!HttpUtils.isConnect(this)) {
            // Must match the key saveLocalData uses, or the local record would not be found.
            localSaveKey = spAgreement.getCurSelectOrgId() + CheckAgreement.getInstance().getTypeTag() + "_" + detailBean.getId();
            CheckArrangeLocalBean localBean = CheckArrangeLocalBean.findBeanById(realm, localSaveKey);
            if (localBean != null && detailBean.getId().startsWith("local_")) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Looks the record up again through the transaction's own Realm instance
                        // before deleting it.
                        CheckArrangeLocalBean localBean = CheckArrangeLocalBean.findBeanById(realm, localSaveKey);
                        if (localBean != null) {
                            localBean.deleteFromRealm();
                        }
                    }
                });
                dismissProgressDialog();
                showShortToast(R.string.delete_success);
                Intent data = new Intent();
                // Unlike save and submit, a delete returns an edit-type extra so the caller can
                // tell what happened.
                data.putExtra("EXTRA_EDIT_TYPE", CommonExtra.TYPE_DELETE);
                setResult(RESULT_OK, data);
                finish();
                return;
            }
        }
        HttpManager.httpPost(CheckAgreement.getInstance().getDeleteArrangeUrl(), params,
                new HttpManager.RequestCallBack() {
                    @Override
                    public void onFailed(int code, JSONObject result, int requestCode) {
                        String msg = JSONUtils.getJsonInfo(result);
                        showShortToast(TextUtils.isEmpty(msg) ? getString(R.string.delete_failure) : msg);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(JSONObject result, int requestCode) {
                        dismissProgressDialog();
                        showShortToast(R.string.delete_success);
                        Intent data = new Intent();
                        data.putExtra("EXTRA_EDIT_TYPE", CommonExtra.TYPE_DELETE);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
    }

    /**
     * The request code follows isSingleSelect, which decides whether the result is routed to the
     * leader or the staff handler. Preselected ids are sent only in multi-select mode.
     */
    protected void startSelectStaffActivity(ArrayList<String> selects, boolean isSingleSelect, String orgId) {
        Intent intent = new Intent(this, SelectStaffActivity.class);
        intent.putExtra("PARENT_ORG_ID", orgId);
        intent.putExtra("is_single_select", isSingleSelect);  //单选或多选
        intent.putExtra("HAS_EXTRA_SELECT_TYPE", "busId");
        intent.putExtra("is_can_select_self", true);
        if (!isSingleSelect) {
            intent.putExtra("EXTRA_SELECT_IN_GROUP", selects);
        }
        startActivityForResult(intent, isSingleSelect ? REQUEST_SELECT_TEAM_LEADER : REQUEST_SELECT_CHECK_STAFF);
    }

    /**
     * Online, the confirmed action goes to startSubmitOrSave. Offline, submit is refused. A draft
     * is written to Realm as JSON with state "1" only if something changed, and the screen then
     * finishes with RESULT_OK either way.
     */
    private void showHintDialog(final String checkStaff, final String checkContent, final int status) {
        DoubleButtonDialog dialog = DialogUtils.getDoubleButtonDialog(BaseCheckArrangeActivity.this, "", StringUtils.format("确认%s？", status == TYPE_DRAFT ? "保存" : "提交"));
        dialog.hidePromptTitle();
        dialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
            @Override
            public void onRightButtonClick(View view) {
                if (HttpUtils.isConnect(BaseCheckArrangeActivity.this)) {
                    startSubmitOrSave(checkStaff, checkContent, status);
                } else {
                    //提示无网时当前为提交  并不做任何操作，没有网时提交是无法进行的
                    if (status != TYPE_DRAFT) {
                        showShortToast("离线状态不可提交");
                        return;
                    }
                    if (isDataChanged) {
                        // serializeNulls keeps null fields as explicit keys in the stored JSON.
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        detailBean.setUpdateDate(System.currentTimeMillis());
                        detailBean.setCreateOrgName(spAgreement.getSelectEntAbbName());
                        try {
                            JSONObject object = new JSONObject(gson.toJson(detailBean));
                            saveLocalData(object, "1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("BaseCheckArrange", "saveLocalData:   " + CheckAgreement.getInstance().getTypeTag() + "----" + detailBean.toString());
                    }
                    showShortToast(status == TYPE_DRAFT ? "保存成功" : "提交成功");
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onLeftButtonClick(View view) {

            }
        });
        dialog.show();
    }

    /**
     * Sends the form from the activity fields rather than from detailBean. A "local_" or empty id
     * is sent as an empty id, for example "local_1700" becomes "".
     */
    private void startSubmitOrSave(String checkStaff, String checkContent, final int status) {
        showProgressDialog(status == TYPE_SUBMIT ? R.string.being_submit : R.string.being_save);
        RequestParams params = new RequestParams();
        String id = detailBean.getId();
        if (id != null && !TextUtils.isEmpty(id) && !id.startsWith("local_")) {
            params.addBodyParameter("id", id);
        } else {
            params.addBodyParameter("id", "");
        }
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        params.addBodyParameter("checkOrgIds", selectOrgId);
        params.addBodyParameter("beginDateStr", planStartTime);  //日期范围
        params.addBodyParameter("endDateStr", planEndTime);
        params.addBodyParameter("planDate", planDate);   //计划检查日期
        params.addBodyParameter("checkType", String.valueOf(checkType));
        params.addBodyParameter("checkName", checkNameET.getText().toString());
        params.addBodyParameter("checkOrgUserInJson", checkStaff);
        params.addBodyParameter("groupLeader", teamLeaderId);
        // The content parameter name depends on the mode: task JSON for safety checks, segment ids
        // otherwise.
        if (CheckAgreement.getInstance().isSafetyCheck()) {
            params.addBodyParameter("checkTaskJson", checkContent);
        } else {
            params.addBodyParameter("projectSegmentIds", checkContent);
        }
        params.addBodyParameter("status", String.valueOf(status));
        HttpManager.httpPost(CheckAgreement.getInstance().getAddOrUpdateArrangeUrl(CheckAgreement.getInstance().isSafetyCheck()), params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                // The toast shows the server's message from the response, or a fallback without one.
                String msg = JSONUtils.getJsonInfo(result);
                showShortToast(TextUtils.isEmpty(msg) ? (status == TYPE_DRAFT ? "保存失败" : "提交失败") : msg);
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                dismissProgressDialog();
                showShortToast(status == TYPE_DRAFT ? "保存成功" : "提交成功");
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Uploads a stored bean. Most values come from the bean, but staff and content come from the
     * subclass hooks. The server response must carry the new record id; without it the local copy
     * is kept.
     */
    protected void startSubmitLocalBean(final CheckDetailsBean bean) {
        showProgressDialog(bean.getStatus() == TYPE_SUBMIT ? R.string.being_submit : R.string.being_save);
        RequestParams params = new RequestParams();
        String id = bean.getId();
        if (id != null && !TextUtils.isEmpty(id) && !id.startsWith("local_")) {
            params.addBodyParameter("id", id);
        } else {
            params.addBodyParameter("id", "");
        }
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        params.addBodyParameter("checkOrgIds", bean.getCheckOrgIds());
        params.addBodyParameter("beginDateStr", bean.getBeginDateFmt());  //日期范围
        params.addBodyParameter("endDateStr", bean.getEndDateFmt());
        params.addBodyParameter("planDate", bean.getPlanDateFmt());   //计划检查日期
        params.addBodyParameter("checkType", String.valueOf(bean.getCheckType()));
        params.addBodyParameter("checkName", bean.getCheckName());
        params.addBodyParameter("checkOrgUserInJson", getCheckStaffList());
        params.addBodyParameter("groupLeader", bean.getGroupLeader());
        if (CheckAgreement.getInstance().isSafetyCheck()) {
            params.addBodyParameter("checkTaskJson", getStaffCheckContent(bean.getStatus()));
        } else {
            params.addBodyParameter("projectSegmentIds", getStaffCheckContent(bean.getStatus()));
        }
        params.addBodyParameter("status", String.valueOf(bean.getStatus()));
        HttpManager.httpPost(CheckAgreement.getInstance().getAddOrUpdateArrangeUrl(CheckAgreement.getInstance().isSafetyCheck()), params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                String msg = JSONUtils.getJsonInfo(result);
                showShortToast(TextUtils.isEmpty(msg) ? (bean.getStatus() == TYPE_DRAFT ? "保存失败" : "提交失败") : msg);
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                dismissProgressDialog();
                final String id = JSONUtils.getJsonString(result, "id");
                if (TextUtils.isEmpty(id)) {
                    showShortToast("获取记录id失败");
                    return;
                }
                // The Realm instance was opened in initData from setContentView, and Realm
                // instances are confined to their thread, so the delete is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                CheckArrangeLocalBean localBean = CheckArrangeLocalBean.findBeanById(realm, localSaveKey);
                                if (localBean != null) {
                                    localBean.deleteFromRealm();
                                }
                            }
                        });
                        // The local copy is removed before the subclass uploads the rest under the
                        // server id, and the flag makes a later back press report RESULT_OK.
                        isUpdateLocal = true;
                        upLoadData(id);
                    }
                });
                // Runs outside the posted runnable, so the toast can appear before the local
                // record is removed.
                showShortToast(bean.getStatus() == TYPE_DRAFT ? "保存成功" : "提交成功");
            }
        });
    }

    /**
     * Inserts or updates the Realm record keyed by current org id + type tag + "_" + bean id, for
     * example orgId + tag + "_local_1700". Any progress dialog is closed first.
     */
    protected void saveLocalData(final JSONObject finalJsonObject, final String state) {
        localSaveKey = spAgreement.getCurSelectOrgId() + CheckAgreement.getInstance().getTypeTag() + "_" + detailBean.getId();
        dismissProgressDialog();  //先关闭后再保存
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                CheckArrangeLocalBean localBean = CheckArrangeLocalBean.findBeanById(realm, localSaveKey);
                if (localBean == null) {
                    localBean = realm.createObject(CheckArrangeLocalBean.class, localSaveKey);
                }
                localBean.setContentJson(finalJsonObject.toString());
                localBean.setState(state);
                localBean.setType(CheckAgreement.getInstance().getTypeTag());
                localBean.setCheckId(detailBean.getId());
                // Online, the record is never marked local. Offline with state "1", it is marked
                // local only when the bean id starts with "local_". Other offline states leave the
                // flag as it was.
                if (HttpUtils.isConnect(BaseCheckArrangeActivity.this)) {
                    localBean.setIsLocalRecord(false);
                } else if ("1".equals(state)) {
                    localBean.setIsLocalRecord(TextUtils.isEmpty(detailBean.getId()) ? false : detailBean.getId().startsWith("local_"));
                }
                localBean.setOrgId(spAgreement.getCurSelectOrgId());
            }
        });
    }

    /**
     * Called with the server-assigned id after startSubmitLocalBean has removed the local record.
     */
    abstract void upLoadData(String id);

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: plan range, planned
     * date, object, leader, staff. The object check fails only when the view still shows its "请选择"
     * placeholder; empty text passes.
     */
    public void createOrUpdateSafetyCheck(final int status) {
        if (TextUtils.isEmpty(planStartTime) || TextUtils.isEmpty(planEndTime)) {
            showShortToast("请选择计划时间");
            return;
        }
        if (TextUtils.isEmpty(planDate)) {
            showShortToast("请选择计划检查时间");
            return;
        }
        String selectObject = checkObjectSV.getResultText();
        if (!TextUtils.isEmpty(selectObject) && "请选择".equals(selectObject)) {
            showShortToast("请选择检查对象");
            return;
        }
        if (TextUtils.isEmpty(teamLeaderId)) {
            showShortToast("请选择检查组长");
            return;
        }
        final String checkStaff = getCheckStaffList(); //检查人员
        if (TextUtils.isEmpty(checkStaff)) {
            showShortToast("请选择参检人员");
            return;
        }
        final String checkContent = getStaffCheckContent(status);
        // Check content is required only when submitting in safety mode; drafts and other modes
        // may leave it empty.
        if (CheckAgreement.getInstance().isSafetyCheck() && TextUtils.isEmpty(checkContent) && status == TYPE_SUBMIT) {
            showShortToast("检查内容不能为空");
            return;
        }
        showHintDialog(checkStaff, checkContent, status);
    }

    /**
     * Ids used to preselect people in the staff picker.
     */
    abstract ArrayList<String> getCheckStaff();

    /**
     * Staff serialized for the checkOrgUserInJson parameter; an empty result blocks save and
     * submit.
     */
    abstract String getCheckStaffList();

    /**
     * Content for the task or segment parameter; it receives the status so drafts and submits can
     * differ.
     */
    abstract String getStaffCheckContent(int status);

    /**
     * Closes the Realm instance from initData; the null check covers destruction before
     * setContentView ever ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            DBHelper.closeRealm(realm);
        }
    }
}
