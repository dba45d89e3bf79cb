/*
 * Creates or edits one supervision record for a diary module and hands the result back to the
 * calling screen. The caller picks the mode: a launch with a bean opens edit mode with the fields
 * filled from it, and a launch without one opens create mode in free input. Date pickers write
 * formatted times into the start and end fields. submit checks the time order, builds or updates
 * mSuperVisionBean and appends it to returnedList. It then uploads images when online, or calls
 * saveDiarySuccess directly when offline. saveDiarySuccess packs everything into the result Intent
 * and finishes.
 */
package com.android.sun.intelligence.module.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sun.R;
import com.android.sun.intelligence.module.addressbook.activity.SelectStaffActivity;
import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.module.diary.base.AddNewBaseActivity;
import com.android.sun.intelligence.module.diary.bean.AttsListBean;
import com.android.sun.intelligence.module.diary.bean.ModuleContentBean;
import com.android.sun.intelligence.module.supervision.view.ContainsEmojiEditText;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.TimePickerView.DatePickerDialogView;
import com.android.sun.intelligence.view.TimePickerView.data.PickerTimeType;
import com.android.sun.intelligence.view.TimePickerView.listener.OnDateSetListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 新增/编辑旁站监理页面
 */
public class AddNewSuperVisionActivity extends AddNewBaseActivity implements View.OnClickListener {

    /**
     * Passed to SelectStaffActivity and matched again in onActivityResult to pick up the chosen
     * supervisor.
     */
    private final static int REQUEST_CODE_SELECT_SUPERVISOR = 1002; //选择监督人

    /**
     * Parcelled in by the caller in edit mode; in create mode it stays null until submit builds
     * it, so its presence at startup is what sets isEditType.
     */
    private ModuleContentBean mSuperVisionBean;  //当前编辑的旁站监理内容
    /**
     * Cleared and refilled on every submit: in create mode the checked list items come first, and
     * mSuperVisionBean is always added last. getDiaryModuleBeanList and getAttsListBean both read
     * this live list.
     */
    public ArrayList<ModuleContentBean> returnedList = new ArrayList<>(); //返回的模块内容数据列表

    private RelativeLayout mLlStartTime;
    private RelativeLayout mLlEndTime;
    private EditText mTvEndTime;
    private EditText mTvStartTime;


    private EditText mEtKeyPosition;
    private EditText mEtPartPosition;

    private TextView mTvSuperVisionPerson; // 监督人

    private EditText mEtSuperVisionNumber;

    /**
     * Taken from the launch Intent and echoed back unchanged in the result, so the caller can tell
     * which module the data belongs to.
     */
    private String moduleKey; //模块的key


    private String startTime; //开始时间
    private String endTime; //结束时间
    /**
     * Minute-precision pattern shared by formatting picked dates and by parsing the start text
     * before the end picker opens; seconds are dropped.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private String startDate;
    private String endDate;
    private String startHour;
    private String endHour;

    private ContainsEmojiEditText workEdt,problemEdt;
    private TextView workEdtNum,problemEdtNum;

    /**
     * Edit-mode launcher: the module key is fixed to "SUPERVISION", and the position is stored
     * under the same key that saveDiarySuccess later writes listItemPosition to.
     */
    public static void start(Activity context, ModuleContentBean bean, int position, int requestCode) {
        Intent intent = new Intent(context, AddNewSuperVisionActivity.class);
        intent.putExtra("EXTRA_DATA_BEAN", bean);
        intent.putExtra("EXTRA_MODULE_KEY", "SUPERVISION");
        intent.putExtra("EXTRA_LIST_ITEM_POSITION", position); //记录下点击位置
        context.startActivityForResult(intent, requestCode);
    }


    /**
     * Create-mode launcher: no bean is passed, so initParam leaves the screen in create mode and
     * initView switches it to free input.
     */
    public static void start(Activity context, String moduleKey, int requestCode) {
        Intent intent = new Intent(context, AddNewSuperVisionActivity.class);
        intent.putExtra("EXTRA_MODULE_KEY", moduleKey);
        context.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initView, which branches on isEditType and reads mSuperVisionBean;
        // setContentView must also precede the findViewById calls in initView.
        initParam();
        setContentView(R.layout.activity_add_new_super_vision);
        // The system collection content is only enabled when a network connection is present at
        // creation time.
        if (HttpUtils.isConnect(AddNewSuperVisionActivity.this)) {
            enableShowSystemCollectionContent();
        }

        enableShowSgOrgNameSelect();
        initView();

    }

    private void initParam() {
        mSuperVisionBean = getIntent().getParcelableExtra("EXTRA_DATA_BEAN");
        moduleKey = getIntent().getStringExtra("EXTRA_MODULE_KEY");

        if (mSuperVisionBean != null) {
            isEditType = true;
            // In edit mode the edited bean's id is recorded as curEditedModuleDiaryId.
            curEditedModuleDiaryId = mSuperVisionBean.getId();
        }
    }


    private void initView() {



        if (isEditType) {
            setTitle("编辑旁站监理");
        } else {
            setTitle("新增旁站监理");
        }

        mEtKeyPosition = findViewById(R.id.et_key_position);
        mEtPartPosition = findViewById(R.id.et_key_position_part);
        mLlStartTime = findViewById(R.id.ll_start_time);
        mLlStartTime.setOnClickListener(this);
        mTvStartTime = findViewById(R.id.tv_start_time);
        mTvStartTime.setOnClickListener(this);
        mLlEndTime = findViewById(R.id.ll_end_time);
        mLlEndTime.setOnClickListener(this);
        mTvEndTime = findViewById(R.id.tv_end_time);
        mTvEndTime.setOnClickListener(this);
        mTvSuperVisionPerson = findViewById(R.id.tv_super_vision_person);
        // The supervisor defaults to the logged-in user's real name and is replaced only when a
        // staff selection returns.
        mTvSuperVisionPerson.setText(SPAgreement.getInstance(this).getRealName());
        mEtSuperVisionNumber = findViewById(R.id.et_super_vision_number);

        workEdt=findViewById(R.id.activity_add_work_edit);
        workEdtNum=findViewById(R.id.activity_add_work_edit_num_tv);
        problemEdt=findViewById(R.id.activity_add_problem_edit);
        problemEdtNum=findViewById(R.id.activity_add_problem_edit_num_tv);


        if (isEditType) {

            // Only an Enter value of "1" touches the switch, turning it off; any other value
            // leaves its default state.
            if ("1".equals(mSuperVisionBean.getEnter())) {
                mCustomEnterSwitch.setChecked(false);
            }

            // WriteType "1" means free input: only the custom content is restored and the
            // structured fields stay empty; any other value restores the structured fields
            // instead.
            if ("1".equals(mSuperVisionBean.getWriteType())) {
                mFreeInputSwitch.setChecked(true);
                switchInputType(true);
                mCommonInputEdt.setText(mSuperVisionBean.getDiyContent());

                if (!TextUtils.isEmpty(mSuperVisionBean.getDiyContent())) { //调整光标
                    // Moves the cursor to the end of the restored text; the guard skips null or
                    // empty content.
                    mCommonInputEdt.setSelection(mSuperVisionBean.getDiyContent().length());
                }

            }else {

                mFreeInputSwitch.setChecked(false);
                switchInputType(false);

                //施工主体 设置值
                curSelectedSgEntName.setId(mSuperVisionBean.getSgzId());
                // Both id and value are copied into the selection holders, so a submit without
                // reselection writes the same ids and names back.
                curSelectedSgEntName.setValue(mSuperVisionBean.getSgzEntName());
                curSelectedSgSubEntName.setId(mSuperVisionBean.getSgfId());
                curSelectedSgSubEntName.setValue(mSuperVisionBean.getSgfEntName());
                mTvEntName.setText(mSuperVisionBean.getSgzEntName());
                mTvSubEntName.setText(mSuperVisionBean.getSgfEntName());

                //单位工程 赋值
                curSelectedUnitProject.setId(mSuperVisionBean.getUnitId());
                curSelectedUnitProject.setValue(mSuperVisionBean.getUnitName());
                mTvUnitProjectName.setText(mSuperVisionBean.getUnitName());

                mEtKeyPosition.setText(mSuperVisionBean.getProcessName());
                if (!TextUtils.isEmpty(mSuperVisionBean.getProcessName())) {
                    mEtKeyPosition.setSelection(mSuperVisionBean.getProcessName().length());
                }

                if (!TextUtils.isEmpty(mSuperVisionBean.getPartName())) {
                    mEtPartPosition.setText(mSuperVisionBean.getPartName());
                    if (!TextUtils.isEmpty(mSuperVisionBean.getPartName())) {
                        mEtPartPosition.setSelection(mSuperVisionBean.getPartName().length());
                    }
                }

                // These strings are shown as stored; the end picker later parses the start text
                // with sf, so it only opens when this text matches yyyy-MM-dd HH:mm.
                mTvStartTime.setText(mSuperVisionBean.getStartDateFmt());
                mTvEndTime.setText(mSuperVisionBean.getEndDateFmt());
                mEtSuperVisionNumber.setText(mSuperVisionBean.getCode());
                if (!TextUtils.isEmpty(mSuperVisionBean.getCode())) {
                    mEtSuperVisionNumber.setSelection(mSuperVisionBean.getCode().length());
                }
                if (!TextUtils.isEmpty(mSuperVisionBean.getConstructionSituation()))
                {
                    workEdt.setText(mSuperVisionBean.getConstructionSituation());
                }
                if (!TextUtils.isEmpty(mSuperVisionBean.getTrouble())){

                    problemEdt.setText(mSuperVisionBean.getTrouble());

                }

            }
            //封装图片数据的
            setAlreadyExistImageList(mSuperVisionBean.getAttsList());
        } else {
            // A new record always starts in free-input mode.
            mFreeInputSwitch.setChecked(true);
            switchInputType(true);
        }

        // Runs after prefilling so the counters start from the restored text.
        setTextChanger();

    }

    public void clickToSelectStartDate(View view) {
        // Passes 0 as the minimum and the current time as the maximum for the start picker.
        createDateDialog(0, System.currentTimeMillis(), true);
    }

    public void clickToSelectEndDate(View view) {
        // Parses the start text and passes its millis as both bounds; if the text is empty or does
        // not match the pattern, ParseException is caught and printed and no dialog is shown.
        try {
            Date date = sf.parse(mTvStartTime.getText().toString());
            createDateDialog(date.getTime(), date.getTime(), false);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param isStart 是否是开始时间
     */
    private void createDateDialog(long minTime, long maxTime, boolean isStart) {
        // The listener formats the chosen millis with sf and, based on isStart, writes the result
        // to the start or end field and its text view; submit reads only the text views.
        DialogUtils.getDatePickerDialogView(this, "请选择时间", minTime, maxTime, PickerTimeType.ALL,
                new OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialogView timePickerView, long millseconds) {
                        String text = sf.format(new Date(millseconds));
                        if (isStart) {
                            startTime = text;
                            mTvStartTime.setText(text);
                        } else {
                            endTime = text;
                            mTvEndTime.setText(text);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // super runs first so the base class handles its own view ids; the row layouts and text
        // views share a case, so tapping either opens the same picker.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start_time:
            case R.id.ll_start_time:
                    clickToSelectStartDate(v);
                break;

            case R.id.tv_end_time:
            case R.id.ll_end_time:
                clickToSelectEndDate(v);
                break;

            case R.id.tv_super_vision_person:  //选择监督人
                // Opens a single-select staff list for the currently selected org; the result
                // comes back under REQUEST_CODE_SELECT_SUPERVISOR.
                SelectStaffActivity.startActivityForSingleSelect(AddNewSuperVisionActivity.this, SPAgreement.getInstance(this).getCurSelectOrgId(),true,REQUEST_CODE_SELECT_SUPERVISOR);
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ContactDetailBean bean;
        // Cancelled or data-less results are dropped before any request code is checked.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SELECT_SUPERVISOR: //选择监督人
                bean = (ContactDetailBean) data.getSerializableExtra("has_select_single_item");
                // Only the returned contact's real name is displayed.
                mTvSuperVisionPerson.setText(bean.getRealName());
                break;
        }
    }

    @Override
    protected void submit() {

        // Every value is read trimmed from the views at submit time, not from fields cached
        // earlier.
        String orgName = mTvEntName.getText().toString().trim();
        String subEntNames=mTvSubEntName.getText().toString().trim();
        String unitProjectName=mTvUnitProjectName.getText().toString().trim();
        String keyPosition = mEtKeyPosition.getText().toString().trim();
        String partPosition = mEtPartPosition.getText().toString().trim();
        String startTimeStr = mTvStartTime.getText().toString().trim();  //开始时间
        String endTimeStr = mTvEndTime.getText().toString().trim();  //结束时间
        String superVisionNumber = mEtSuperVisionNumber.getText().toString().trim();  //监理编号
        final String constructStr=workEdt.getText().toString().trim();
        final String troubleStr=problemEdt.getText().toString().trim();

        int index = 0;
        try {
            // When DateTool.isBig returns true for the end versus the start text, submit stops
            // with a toast. Any exception it throws is only printed, and submission continues
            // without the check.
            if (DateTool.isBig(endTimeStr, startTimeStr, false)) {
                Toast.makeText(AddNewSuperVisionActivity.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read in both modes but stored only in free-input mode.
        String diyContent = mCommonInputEdt.getText().toString().trim();
        //收集列表中勾选的条目和当前条目
        returnedList.clear();
        // Only create mode gathers checked list items; edit mode returns just the edited bean.
        if(!isEditType){
            if (getAdapter() != null) {
                ArrayList<ModuleContentBean> listData = getAdapter().getListData();
                // checkBoxStateList and listData must be index-aligned: states [true, false, true]
                // add items 0 and 2, each forced to writeType "0", ahead of the current bean.
                for (; index < checkBoxStateList.size(); index++) {
                    if (checkBoxStateList.get(index)) {
                        ModuleContentBean bean = listData.get(index);
                        bean.setWriteType("0");
                        returnedList.add(bean);

                    }
                }
            }
            //新建条目并生成id
            if(mSuperVisionBean==null){
                // A bean is built only if none exists yet. Its id comes from the current millis,
                // prefixed "local_" when offline, e.g. 1700000000000 online versus
                // local_1700000000000 offline.
                mSuperVisionBean=new ModuleContentBean();
                if (HttpUtils.isConnect(AddNewSuperVisionActivity.this)) {
                    mSuperVisionBean.setId(System.currentTimeMillis() + ""); //有个id不能重复
                } else {
                    mSuperVisionBean.setId("local_" + System.currentTimeMillis());
                }
            }

        }
        // The supervisor name saved is always the logged-in user's, whatever the text view shows.
        mSuperVisionBean.setVisionUserName(SPAgreement.getInstance(AddNewSuperVisionActivity.this).getRealName()); //监督人名字

        // The timestamp is refreshed on every submit, using the same online/offline prefix rule as
        // the id.
        if (!HttpUtils.isConnect(this)) {
            mSuperVisionBean.setTimestamp("local_" + System.currentTimeMillis());
        } else {
            mSuperVisionBean.setTimestamp(System.currentTimeMillis() + "");
        }

        // Both flags are stored as strings; initView compares them with "1" when the record is
        // reopened.
        mSuperVisionBean.setEnter(isCustomDiaryEnter);
        mSuperVisionBean.setWriteType(isFreeInput); //设置是否是自由输入模式
        // Only the active mode's fields are written, so in free input the structured fields keep
        // whatever values the bean already held.
        if ("1".equals(isFreeInput)) { //自由输入模式数据提交处理
            mSuperVisionBean.setDiyContent(diyContent);

        } else { //施工主体 单位主体 封装
            //施工主体 设置值
            mSuperVisionBean.setSgzId(curSelectedSgEntName.getId());
            mSuperVisionBean.setSgzEntName(curSelectedSgEntName.getValue());
            mSuperVisionBean.setSgfId(curSelectedSgSubEntName.getId());
            mSuperVisionBean.setSgfEntName(curSelectedSgSubEntName.getValue());

            //单位工程 赋值
            mSuperVisionBean.setUnitId(curSelectedUnitProject.getId());
            mSuperVisionBean.setUnitName(curSelectedUnitProject.getValue());
            mSuperVisionBean.setProcessName(keyPosition);//设置工序名称
            mSuperVisionBean.setPartName(partPosition);

            mSuperVisionBean.setStartDateFmt(startTimeStr);
            mSuperVisionBean.setEndDateFmt(endTimeStr);

            mSuperVisionBean.setCode(superVisionNumber);

            mSuperVisionBean.setConstructionSituation(constructStr);
            mSuperVisionBean.setTrouble(troubleStr);
        }



        // The attachments shown in the picture grid replace the bean's list.
        mSuperVisionBean.setAttsList(mGridViewMyPic.getAttsList());


        // The current bean always goes last, at index returnedList.size() - 1.
        returnedList.add(mSuperVisionBean);

        // Online, the pending images are handed to uploadImageList; offline, the upload is skipped
        // and the screen finishes at once through saveDiarySuccess.
        if (HttpUtils.isConnect(this)) {
            uploadImageList(getNeedUploadImageList());
        } else {
            saveDiarySuccess();

        }
    }



    @Override
    protected void saveDiarySuccess() {
        // After the base handling, the result carries the bean, module key, full list, mode flag
        // and position, then finish closes the screen.
        super.saveDiarySuccess();
        Intent data = new Intent();
        data.putExtra("EXTRA_DATA_BEAN", mSuperVisionBean);
        data.putExtra("EXTRA_MODULE_KEY", moduleKey);
        data.putExtra("EXTRA_BEAN_LIST", returnedList);
        data.putExtra("EXTRA_IS_EDIT_TYPE", isEditType);
        data.putExtra("EXTRA_LIST_ITEM_POSITION", listItemPosition); //点击位置
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 动态计算提示字数
     */
    private void setTextChanger() {

        // The initial counters use the trimmed length, e.g. restored text of 12 characters shows
        // "12/1000", and empty text shows "0/1000".
        if(!TextUtils.isEmpty(workEdt.getText().toString().trim())){
            workEdtNum.setText(workEdt.getText().toString().trim().length()+"/1000");
        }else {
            workEdtNum.setText("0/1000");
        }
        if(!TextUtils.isEmpty(problemEdt.getText().toString().trim())){
            problemEdtNum.setText(problemEdt.getText().toString().trim().length()+"/1000");
        }else {
            problemEdtNum.setText("0/1000");
        }


        // The watchers recompute on every change using the raw length of s, and show "0/1000" when
        // the text is empty.
        workEdt.setOnTextWatcher(new ContainsEmojiEditText.OnTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!TextUtils.isEmpty(s)){
                    workEdtNum.setText(s.length()+"/1000");
                }else {
                    workEdtNum.setText("0/1000");
                }
            }
        });

        problemEdt.setOnTextWatcher(new ContainsEmojiEditText.OnTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!TextUtils.isEmpty(s)){
                    problemEdtNum.setText(s.length()+"/1000");
                }else {
                    problemEdtNum.setText("0/1000");
                }
            }
        });



    }



    @Override
    protected ArrayList<ModuleContentBean> getDiaryModuleBeanList() {
        // Returns the live list that submit fills; it is empty before the first submit.
        return returnedList;
    }

    @Override
    protected ArrayList<AttsListBean> getAttsListBean(int position) {
        // position indexes returnedList, so it is valid only after submit has filled the list; the
        // last index is the current bean.
        return returnedList.get(position).getAttsList();
    }
}
