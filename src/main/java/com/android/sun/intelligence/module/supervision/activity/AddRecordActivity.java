/*
 * Creates, edits or displays one on-site supervision record, depending on the EXTRA_BEAN_TYPE
 * extra: "2" is a read-only view, and any other value is an editable form. In editable mode a
 * draft can be loaded from Realm by id and copied into editBean. The user picks the project,
 * subcontractor and unit through child activities, whose results are held in orgListBean,
 * subcontractBean and unitEngineerBean. Saving a draft writes a LocalRecordBean back to Realm.
 * Finishing or submitting builds a RecordDetailBean in commitBean, uploads every attachment that
 * has no server id, then posts the record with the collected ids. In view mode the record is
 * fetched over HTTP, and the reply reaches the UI through a main-looper Handler.
 */
package com.android.sun.intelligence.module.supervision.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.album.Album;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.bean.BottomToolBarBean;
import com.android.sun.intelligence.base.customview.BaseGridImageRecyclerView;
import com.android.sun.intelligence.base.customview.BottomToolBar;
import com.android.sun.intelligence.base.customview.ListAttRecyclerView;
import com.android.sun.intelligence.module.addressbook.activity.SelectStaffActivity;
import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.module.mine.view.BaseTextShowView;
import com.android.sun.intelligence.module.supervision.bean.AccessoryImageBean;
import com.android.sun.intelligence.module.supervision.bean.DividerBean;
import com.android.sun.intelligence.module.supervision.bean.LocalRecordBean;
import com.android.sun.intelligence.module.supervision.bean.OrgListBean;
import com.android.sun.intelligence.module.supervision.bean.ProjectBean;
import com.android.sun.intelligence.module.supervision.bean.RecordDetailBean;
import com.android.sun.intelligence.module.supervision.bean.SubcontractBean;
import com.android.sun.intelligence.module.supervision.bean.UnitEngineerBean;
import com.android.sun.intelligence.module.supervision.view.AddAndDeleteImageRecyclerView;
import com.android.sun.intelligence.module.supervision.view.ContainsEmojiEditText;
import com.android.sun.intelligence.module.todo.bean.AccessoryBean;
import com.android.sun.intelligence.module.todo.view.AccessoryListView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.utils.UploadFileUtils;
import com.android.sun.intelligence.utils.UploadImageUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.android.sun.intelligence.view.ButtonDialog;
import com.android.sun.intelligence.view.DoubleButtonDialog;
import com.android.sun.intelligence.view.TimePickerView.DatePickerDialogView;
import com.android.sun.intelligence.view.TimePickerView.data.PickerTimeType;
import com.android.sun.intelligence.view.TimePickerView.listener.OnDateSetListener;

import io.realm.Realm;
import io.realm.RealmList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 旁站记录新增
 */
public class AddRecordActivity extends CommonAfterLoginActivity implements View.OnClickListener,
        BaseGridImageRecyclerView.OnControlClickListener, BaseGridImageRecyclerView.OnSmallControlClickListener, ListAttRecyclerView.OnDeleteListener {
    /**
     * Request code for the album picker; onActivityResult passes the returned intent to
     * selectImageResult.
     */
    private static final int CODE_SELECT_IMAGE = 10002;
    private static final String DATE_FORMATE = "yyyy-MM-dd";
    /**
     * Cap on attachments per record; clickAddImage asks the album only for the remaining slots, so
     * 4 existing images allow 6 more.
     */
    private static final int DEFAULT_MAX_IMG_NUM = 10;
    //选单位工程
    private static final int REQUEST_SELECT_UNIT = 10001;
    //选工程
    private static final int REQUEST_SELECT_PROJECT = 10008;
    //选分包
    private static final int REQUEST_SELECT_DIVIDER = 10009;
    //选择主责任人
    private static final int REQUEST_FOR_MAIN_CONTACT = 10004;
    /**
     * Request code for the large-image preview activity; its returned list replaces or trims the
     * visible attachment list.
     */
    private static final int REQUEST_FOR_LARGE_EDIT = 10006;
    /**
     * Request code for the key-process input screen; the returned EXTRA_CONTENT becomes the
     * process text.
     */
    private static final int REQUEST_FOR_SEARCH_PROCESS = 10007;
    /**
     * Passed to HttpManager.httpGet as the request code; the callback echoes it back as msg.what,
     * so the handler's switch can match it.
     */
    private static final int MESSAGE_GET_DETAIL_INFO = 10005;//查看详情

    private static final int RECORD_DATA_GET_INFO = 10003;
    /**
     * Mode value: "2" opens the read-only view; other values open the editable form. It is also
     * echoed back in every result intent.
     */
    public static final String EXTRA_BEAN_TYPE = "EXTRA_BEAN_TYPE";//类型
    /**
     * Id of the Realm draft to edit, or the server id of the record to view when the mode is "2".
     */
    public static final String EXTRA_BEAN_ID = "EXTRA_BEAN_ID";//草稿Id
    /**
     * Set to true in the result intent only when a draft is written to Realm.
     */
    public static final String EXTRA_SAVE_TYPE = "EXTRA_SAVE_TYPE";
    private BaseTextShowView numberTv;
    private BaseTextShowView totalCompanyTv;
    private BaseTextShowView dividerCompanyTv;
    private BaseTextShowView dividerProjectTv;
    private BaseTextShowView processShowTv;
    private String currentDate;
    /**
     * onCreate replaces this default with the intent extra before initView reads it.
     */
    private String beanType = "1";
    /**
     * Hour of the moment the screen opened, padded to two digits by getCurrentDate; it is used for
     * the default start and end times.
     */
    private String selectHour;
    /**
     * Minute counterpart of selectHour, padded the same way; for example 7 becomes "07".
     */
    private String selectMinute;
    private View dividerView;
    private BaseTextShowView processSelectTv;
    private BaseTextShowView sideNameTv;
    private BaseTextShowView buildTimeTv;
    private BaseTextShowView mainNameTv;
    private ContainsEmojiEditText workEdt;
    private ContainsEmojiEditText problemEdt;
    private TextView workEdtNum;
    private TextView problemEdtNum;
    private ContainsEmojiEditText processEdt;
    private ListAttRecyclerView editImageLv;
    private BaseTextShowView startTimeTv;
    private BaseTextShowView endTimeTv;
    private AddAndDeleteImageRecyclerView addImageRV;
    private TextView processEdtNameTv;
    private TextView accessoryHintTv;
    private ViewGroup accessoryHintLayout;
    private BottomToolBar bottomToolBar;

    /**
     * Set only from the detail's idDirector flag. When it is true the main-contact field is hidden
     * and the main-contact check is skipped on submit.
     */
    private boolean isDirector;
    private ViewGroup titleLayout;
    private ViewGroup oneBtnLayout;
    private ViewGroup processEdtLayout;
    private BaseTextShowView projectNameTv;
    private Button leftBtn, rightBtn;
    /**
     * Shared "yyyy-MM-dd HH:mm" format for the time fields; comparisons and requests append ":00"
     * to reach a seconds-precision string.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Plain copy of the stored draft. Its id is reused when saving, so insertOrUpdate overwrites
     * the same row, and its beans are fallbacks when the user has not reselected anything.
     */
    private LocalRecordBean editBean;//编辑传入
    /**
     * Currently selected project and contractor; it is copied from the draft in setEditRecordData
     * or built from the project picker's result.
     */
    private OrgListBean orgListBean;
    /**
     * Org id of the selected project; the subcontractor and unit pickers refuse to open while it
     * is empty.
     */
    private String projectId;
    /**
     * Id of the selected unit, passed back to the unit picker so it can mark the current choice.
     */
    private String unitId;
    /**
     * Entity id of the selected subcontractor, passed to the subcontractor picker as the current
     * choice; null when none is chosen.
     */
    private String dividerId;
    /**
     * Next recipient picked in the staff selector; submitRecord sends its user id as nextUserId
     * only when it is set.
     */
    private ContactDetailBean contactDetailBean;
    private SPAgreement spAgreement;
    private UnitEngineerBean unitEngineerBean;
    /**
     * Count of attachments that already have a server id. uploadImage resets it, and
     * isAllImgUploadSuccess compares it with the failures against the list size.
     */
    private int uploadSuccessNum;
    private SubcontractBean subcontractBean;//分包公司


    /**
     * Record parsed from the detail request in view mode; submitting in that mode edits it in
     * place and sends it.
     */
    private RecordDetailBean recordDetailBean;//查看时从详情接口获取
    private String beanId;//草稿箱传入
    private Realm realm;
    /**
     * Server ids of uploaded attachments, kept across retry rounds and merged with ids found on
     * the visible list before submitting.
     */
    private List<String> imgAttIds;
    /**
     * Set by text watchers, pickers and list edits; onBackPressed asks for confirmation while it
     * is true.
     */
    private boolean hasDataChange;//记录是否有编辑

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_record);
        spAgreement = SPAgreement.getInstance(this);
        // The extras must be read before initView, because the layout, title and toolbar tabs all
        // depend on beanType.
        beanId = getIntent().getStringExtra(EXTRA_BEAN_ID);
        beanType = getIntent().getStringExtra(EXTRA_BEAN_TYPE);
        // The module Realm opened here stays open for the activity's life and is closed in
        // onDestroy.
        realm = DBHelper.getInstance(AddRecordActivity.this).getModuleRealm();
        // Must run before initData, which writes currentDate, selectHour and selectMinute into the
        // start and end time fields.
        getCurrentDate();
        initView();
        initData();

        // Editable modes try to load a draft; the view mode instead requests the server record
        // when a network is available.
        if(!beanType.equals("2")) {
            if (!TextUtils.isEmpty(beanId)) {
                // Looks up the draft row by the id passed in; when no row matches, editBean stays
                // null and the form keeps its defaults.
                LocalRecordBean bean = realm.where(LocalRecordBean.class).equalTo("id", beanId).findFirst();
                if (bean != null) {
                    // Builds a separate LocalRecordBean carrying only the non-empty fields of the
                    // stored row; empty strings and empty image lists are left unset.
                    editBean = new LocalRecordBean();
                    if (!TextUtils.isEmpty(bean.getId())) {
                        editBean.setId(bean.getId());
                    }
                    if (!TextUtils.isEmpty(bean.getAppSelectOrgId())) {
                        editBean.setAppSelectOrgId(bean.getAppSelectOrgId());
                    }
                    if (!TextUtils.isEmpty(bean.getEndTime())) {
                        editBean.setEndTime(bean.getEndTime());
                    }
                    if (!TextUtils.isEmpty(bean.getProblemDesc())) {
                        editBean.setProblemDesc(bean.getProblemDesc());
                    }
                    if (!TextUtils.isEmpty(bean.getProcessDesc())) {
                        editBean.setProcessDesc(bean.getProcessDesc());
                    }
                    if (!TextUtils.isEmpty(bean.getPartName())) {
                        editBean.setPartName(bean.getPartName());
                    }
                    if (!TextUtils.isEmpty(bean.getStartTime())) {
                        editBean.setStartTime(bean.getStartTime());
                    }
                    if (!TextUtils.isEmpty(bean.getType())) {
                        editBean.setType(bean.getType());
                    }
                    if (!TextUtils.isEmpty(bean.getWorkDesc())) {
                        editBean.setWorkDesc(bean.getWorkDesc());
                    }
                    if (!ListUtils.isEmpty(bean.getImageList())) {
                        editBean.setImageList(bean.getImageList());
                    }
                    if (bean.getOrgListBean() != null) {
                        editBean.setOrgListBean(bean.getOrgListBean());
                    }
                    if (bean.getSubcontractBean() != null) {
                        editBean.setSubcontractBean(bean.getSubcontractBean());
                    }
                    if (bean.getUnitEngineerBean() != null) {
                        editBean.setUnitEngineerBean(bean.getUnitEngineerBean());
                    }
                }
            }
        }else{//查看(设置只读)
            // With no network in view mode, nothing is requested, the fields stay blank, and a
            // later submit returns silently because recordDetailBean is null.
            if(HttpUtils.isConnect(this)){
                showProgressDialog(R.string.being_load);
                httpGetDetailInfo();
            }
        }
        // Runs in every mode but does nothing unless a draft was loaded above.
        setEditRecordData();
    }

    /**
     * Copies the draft into the widgets and into the selection fields. Because orgListBean,
     * subcontractBean and unitEngineerBean come from the draft, a later save or commit keeps them
     * unless the user picks again.
     */
    private void setEditRecordData() {
        if(editBean!=null){
            if(editBean.getOrgListBean()!=null){
                orgListBean = editBean.getOrgListBean();
                projectId = editBean.getOrgListBean().getOrgId();
                projectNameTv.setResultText(editBean.getOrgListBean().getOrgName());
                totalCompanyTv.setResultText(editBean.getOrgListBean().getEntName());
                // Category "3" (a specialty subcontract split) relabels the contractor row as the
                // first-party subcontractor instead of the general contractor.
                if("3".equals(editBean.getOrgListBean().getCategory())){//专业分包甩单
                    totalCompanyTv.setShowName("甲分包单位");
                }else{
                    totalCompanyTv.setShowName("总承包单位");
                }
            }
            if(editBean.getSubcontractBean()!=null){
                subcontractBean = editBean.getSubcontractBean();
                dividerId = editBean.getSubcontractBean().getEntId();
                dividerCompanyTv.setVisibility(View.VISIBLE);
                dividerCompanyTv.setResultText(editBean.getSubcontractBean().getEntName());
            }else{
                // With no saved subcontractor, the row is shown with the "请选择" placeholder only
                // when the project offers subcontractors; otherwise it stays hidden.
                if(ListUtils.isEmpty(editBean.getOrgListBean().getFbList())){//本身不含分包单位
                    dividerCompanyTv.setVisibility(View.GONE);
                }else{//本身含分包单位，但是暂时没选中分包单位
                    dividerCompanyTv.setVisibility(View.VISIBLE);
                    dividerCompanyTv.setResultText("请选择");
                }
            }
            if(editBean.getUnitEngineerBean()!=null){
                unitEngineerBean = editBean.getUnitEngineerBean();
                unitId = editBean.getUnitEngineerBean().getId();
                dividerProjectTv.setResultText(editBean.getUnitEngineerBean().getName());
            }
            if(!TextUtils.isEmpty(editBean.getPartName())){
                processEdt.setText(editBean.getPartName());
                // Moves the cursor to the end of the restored text.
                processEdt.setSelection(editBean.getPartName().length());
            }
            if(!TextUtils.isEmpty(editBean.getProcessDesc())){
                processSelectTv.setResultText(editBean.getProcessDesc());
            }
            if(!TextUtils.isEmpty(editBean.getWorkDesc())){
                workEdt.setText(editBean.getWorkDesc());
                workEdt.setSelection(editBean.getWorkDesc().length());
            }
            if(!TextUtils.isEmpty(editBean.getProblemDesc())){
                problemEdt.setText(editBean.getProblemDesc());
            }
            // Draft images are stored as AccessoryImageBean; only URL and type are carried into
            // the AccessoryBean items that the lists display.
            if(!ListUtils.isEmpty(editBean.getImageList())){//编辑图片
                List<AccessoryBean> tempList = new ArrayList<>();
                for(AccessoryImageBean accessoryImageBean :editBean.getImageList()){
                    AccessoryBean bean = new AccessoryBean();
                    bean.setAttURL(accessoryImageBean.getAttURL());
                    bean.setType(accessoryImageBean.getAttType());
                    tempList.add(bean);
                }
                // Only one of the two attachment lists is visible, as set by initView for the
                // mode, so the images go to that one.
                if(addImageRV.getVisibility()==View.VISIBLE){
                    addImageRV.setList(tempList);
                }else{
                    editImageLv.setList(tempList);
                }
            }
            // Overwrites the current-time defaults that initData put into both time fields.
            startTimeTv.setResultText(editBean.getStartTime());
            endTimeTv.setResultText(editBean.getEndTime());
            // Attached after the restored text is set, so filling the form does not mark
            // hasDataChange; the counters show the restored lengths.
            setTextChanger();
        }
    }

    /**
     * Bound to the main looper so that getDetailInfoData touches views on the UI thread, whichever
     * thread the HTTP callback runs on.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_GET_DETAIL_INFO:
                    JSONObject obj = (JSONObject) msg.obj;
                    // Parses the reply and fills the read-only form before the loading dialog
                    // started in onCreate is closed.
                    getDetailInfoData(obj);
                    dismissProgressDialog();
                    break;
                default:
                    break;
            }
        }
    };

    private void initData() {
        // Tabs are dispatched by their text, so these strings must match the names given to
        // BottomToolBarBean in initView.
        bottomToolBar.setOnTabClickListener(new BottomToolBar.OnTabClickListener() {
            @Override
            public void onTabClick(int position, String tabName) {
                switch (tabName) {
                    case "提交":
                        clickToCommit();
                        break;
                    case "存草稿":
                        clickSaveLocalBtn();
                        break;
                    case "完成":
                        clickFinishBtn();
                        break;
                }
            }
        });
        // The subcontractor row starts hidden; setEditRecordData, setData or the project picker
        // make it visible when there is something to show.
        dividerCompanyTv.setVisibility(View.GONE);
        // Both times default to the moment the screen opened, in the same "yyyy-MM-dd HH:mm" form
        // that sf parses.
        startTimeTv.setResultText(currentDate + " " + selectHour + ":" + selectMinute);
        endTimeTv.setResultText(currentDate + " " + selectHour + ":" + selectMinute);
        // Selector rows open pickers only in editable modes; the main-contact row stays clickable
        // in every mode.
        if(!beanType.equals("2")) {
            projectNameTv.setOnClickListener(this);
            dividerCompanyTv.setOnClickListener(this);
            dividerProjectTv.setOnClickListener(this);
            processSelectTv.setOnClickListener(this);
        }
        mainNameTv.setOnClickListener(this);

        // The edit list is visible only in view mode, so these listeners are attached only there.
        if(editImageLv.getVisibility()==View.VISIBLE){
            editImageLv.setOnDeleteListener(this);
            editImageLv.setOnAddClickListener(new ListAttRecyclerView.OnAddClickListener(){
                @Override
                public void onAdd() {
                    clickAddImage();
                }
            });

            editImageLv.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener(){
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    // Images open in the large preview as a one-item list at index 0; other files
                    // are opened through ListAttRecyclerView.clickFile.
                    AccessoryBean accessoryBean = editImageLv.getList().get(position);
                    if(FileUtils.isBitmap(accessoryBean.getAttURL())){//为图片
                        ArrayList<AccessoryBean> tempList = new ArrayList<>();
                        tempList.add(accessoryBean);
                        AddRecordImageDetailActivity.enterActivity(AddRecordActivity.this, tempList, 0, beanType, REQUEST_FOR_LARGE_EDIT);
                    }else{
                        ListAttRecyclerView.clickFile(AddRecordActivity.this, accessoryBean);
                    }
                }
            });
        }
        if(addImageRV.getVisibility()==View.VISIBLE){
            addImageRV.setOnControlClickListener(this);
            addImageRV.setOnSmallControlClickListener(this);
            addImageRV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AccessoryBean accessoryBean = addImageRV.getList().get(position);
                    if (FileUtils.isBitmap(accessoryBean.getAttURL())) {
                        // The add list passes its whole list and the tapped position, so the
                        // preview can page through all attachments and return an edited list.
                        AddRecordImageDetailActivity.enterActivity(AddRecordActivity.this, (ArrayList) addImageRV.getList(), position,  beanType, REQUEST_FOR_LARGE_EDIT);
                    } else {
                        AccessoryListView.clickFile(AddRecordActivity.this, accessoryBean);
                    }
                }
            });
        }

        // Mode "0" attaches the watchers here. Other modes attach them only when setEditRecordData
        // finds a draft or setData runs.
        if (beanType.equals("0")) {
            setTextChanger();
        }

    }

    /**
     * The initial counter uses the trimmed length, so "  ab " shows "2/500". The watchers then
     * show the untrimmed length of each change, and every change marks hasDataChange.
     */
    private void setTextChanger(){
        if (!TextUtils.isEmpty(workEdt.getText().toString().trim())) {
            workEdtNum.setText(workEdt.getText().toString().trim().length() + "/500");
        } else {
            workEdtNum.setText("0/500");
        }
        if (!TextUtils.isEmpty(problemEdt.getText().toString().trim())) {
            problemEdtNum.setText(problemEdt.getText().toString().trim().length() + "/500");
        } else {
            problemEdtNum.setText("0/500");
        }
        processEdt.setOnTextWatcher(new ContainsEmojiEditText.OnTextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                hasDataChange = true;
            }
        });
        workEdt.setOnTextWatcher(new ContainsEmojiEditText.OnTextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                hasDataChange = true;
                if (!TextUtils.isEmpty(text)) {
                    workEdtNum.setText(text.length() + "/500");
                } else {
                    workEdtNum.setText("0/500");
                }
            }
        });
        problemEdt.setOnTextWatcher(new ContainsEmojiEditText.OnTextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                hasDataChange = true;
                if (!TextUtils.isEmpty(text)) {
                    problemEdtNum.setText(text.length() + "/500");
                } else {
                    problemEdtNum.setText("0/500");
                }
            }
        });
    }

    private void initView() {
        // Default title; it stays in place when beanType is empty, and in that case no toolbar
        // tabs are set either.
        setTitle("新增");
        numberTv = (BaseTextShowView) findViewById(R.id.activity_add_number);
        projectNameTv = (BaseTextShowView) findViewById(R.id.activity_add_project_name);
        totalCompanyTv = (BaseTextShowView) findViewById(R.id.activity_add_all_company);
        dividerCompanyTv = (BaseTextShowView) findViewById(R.id.activity_add_divider_company);
        dividerProjectTv = (BaseTextShowView) findViewById(R.id.activity_add_divider_project);
        processShowTv = (BaseTextShowView) findViewById(R.id.activity_add_process_edit_show_layout);
        processSelectTv = (BaseTextShowView) findViewById(R.id.activity_add_process_edit_select_layout);
        dividerView = findViewById(R.id.activity_add_process_edit_select_divider);
        processEdt = (ContainsEmojiEditText) findViewById(R.id.activity_add_process_edit);
        processEdt.setShowClearImage(false);

        accessoryHintTv = (TextView) findViewById(R.id.id_edit_1_accessory_hint_tv);
        accessoryHintLayout = (ViewGroup) findViewById(R.id.id_edit_2_accessory_hint_layout);

        workEdt = (ContainsEmojiEditText) findViewById(R.id.activity_add_work_edit);
        workEdtNum = (TextView) findViewById(R.id.activity_add_work_edit_num_tv);
        problemEdt = (ContainsEmojiEditText) findViewById(R.id.activity_add_problem_edit);
        problemEdtNum = (TextView) findViewById(R.id.activity_add_problem_edit_num_tv);
        startTimeTv = (BaseTextShowView) findViewById(R.id.activity_add_start_time);
        endTimeTv = (BaseTextShowView) findViewById(R.id.activity_add_end_time);
        addImageRV = (AddAndDeleteImageRecyclerView) findViewById(R.id.id_add_image_rv);
        editImageLv = (ListAttRecyclerView) findViewById(R.id.id_add_and_edit_Image_lv);
        processEdtNameTv = (TextView) findViewById(R.id.activity_add_process_name);
        oneBtnLayout = (ViewGroup) findViewById(R.id.id_bottom_one_btn_layout);
        titleLayout = (ViewGroup) findViewById(R.id.activity_add_record_title_layout);
        processEdtLayout = (ViewGroup) findViewById(R.id.activity_add_process_edit_layout);
        sideNameTv = (BaseTextShowView) findViewById(R.id.activity_add_side_record_name);
        buildTimeTv = (BaseTextShowView) findViewById(R.id.activity_add_build_time);
        mainNameTv = (BaseTextShowView) findViewById(R.id.activity_add_main_contact);
        bottomToolBar = (BottomToolBar) findViewById(R.id.id_bottom_bar_record);

        if (!TextUtils.isEmpty(beanType)) {
            // Only "1" and "2" change the title; "0" keeps "新增".
            if(beanType.equals("1")) {//编辑
                setTitle("编辑现场记录");
            }else if(beanType.equals("2")){
                setTitle("查看");
            }
            List<BottomToolBarBean> list = new ArrayList<>();
            // The read-only layout hides the add grid and the part editor, shows the record number
            // and the part display row, removes the selector arrows and switches the rows to a
            // compact left-aligned style.
            if(beanType.equals("2")){//只读
                accessoryHintLayout.setVisibility(View.GONE);
                accessoryHintTv.setVisibility(View.GONE);
                editImageLv.setVisibility(View.VISIBLE);
                editImageLv.setOnDeleteListener(this);
                editImageLv.setIsEditMode(true);
                addImageRV.setVisibility(View.GONE);
                numberTv.setVisibility(View.VISIBLE);
                projectNameTv.setDrawableRight(null);
                dividerCompanyTv.setDrawableRight(null);
                dividerProjectTv.setDrawableRight(null);
                processSelectTv.setDrawableRight(null);
                processShowTv.setVisibility(View.VISIBLE);
                oneBtnLayout.setVisibility(View.VISIBLE);
                processEdtLayout.setVisibility(View.GONE);
                numberTv.setShowName("编号:");
                projectNameTv.setShowName("工程名称:");
                totalCompanyTv.setShowName("总承包单位:");
                dividerCompanyTv.setShowName("分包单位:");
                dividerProjectTv.setShowName("单位工程:");
                processShowTv.setShowName("旁站关键部位:");
                processSelectTv.setShowName("旁站关键工序:");
                setTextViewPadding(numberTv);
                setTextViewPadding(projectNameTv);
                setTextViewPadding(totalCompanyTv);
                setTextViewPadding(dividerCompanyTv);
                setTextViewPadding(dividerProjectTv);
                setTextViewPadding(processShowTv);
                setTextViewPadding(processSelectTv);
                titleLayout.setPadding(titleLayout.getLeft(), getResources().getDimensionPixelOffset(R.dimen.sun_10), titleLayout.getRight(), getResources().getDimensionPixelOffset(R.dimen.sun_10));
                // View mode offers a single 提交 tab, so clickToCommit is the only action available
                // there.
                list.add(new BottomToolBarBean("提交", 0));
            }else {//编辑
                accessoryHintLayout.setVisibility(View.GONE);
                accessoryHintTv.setVisibility(View.VISIBLE);
                addImageRV.setVisibility(View.VISIBLE);
                editImageLv.setVisibility(View.GONE);
                numberTv.setVisibility(View.GONE);
                oneBtnLayout.setVisibility(View.GONE);
                processShowTv.setVisibility(View.GONE);
                processEdtLayout.setVisibility(View.VISIBLE);
                // Editable modes offer saving a draft to Realm or finishing, which uploads and
                // submits.
                list.add(new BottomToolBarBean("存草稿", 0));
                list.add(new BottomToolBarBean("完成", 0));
            }
            bottomToolBar.setTabData(list);
        }
    }

    /**
     * Also hides the divider under the process selector on every call, then left-aligns the value
     * and applies compact padding without a row divider.
     */
    private void setTextViewPadding(BaseTextShowView textShowView){
        dividerView.setVisibility(View.GONE);
        textShowView.setResultGravity(Gravity.LEFT);
        textShowView.setIsShowParentPadding(true);
        textShowView.setShowDivider(false);
        textShowView.setPadding(getResources().getDimensionPixelOffset(R.dimen.sun_12), getResources().getDimensionPixelOffset(R.dimen.sun_5), getResources().getDimensionPixelOffset(R.dimen.sun_12), getResources().getDimensionPixelOffset(R.dimen.sun_5));
    }

    /**
     * The left "不再提示" button stores the addRecordNoHint preference when type is 1 and then saves.
     * The right button saves only when type is 1; both save with mode "1", and saving closes the
     * activity.
     */
    private void showSaveLocalDialog(int type,LocalRecordBean localRecordBean,String title,String content){
        ButtonDialog resendDialog = DialogUtils.getButtonDialog(this, title,content);
        resendDialog.setLeftButton("不再提示");
        resendDialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                if (type == 1) {//存草稿
                    spAgreement.putBoolean("addRecordNoHint", true);
                }
                saveLocalBean("1",localRecordBean);
                resendDialog.dismiss();
            }

            @Override
            public void onRightButtonClick(View view) {
                if (type == 1) {//存草稿
                    saveLocalBean("1",localRecordBean);
                }
            }
        });
        if (TextUtils.isEmpty(content)) {
            resendDialog.hidePromptContent();
        }
        resendDialog.show();
    }

    /**
     * Asks for confirmation before finishing; the right button starts finishBean, which uploads
     * attachments and then submits, and the left button only closes the dialog.
     */
    private void showFinishDialog(RecordDetailBean recordDetailBean,String title,String content){
        ButtonDialog resendDialog = DialogUtils.getButtonDialog(this, title,content);
        resendDialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                resendDialog.dismiss();
            }

            @Override
            public void onRightButtonClick(View view) {
                finishBean(recordDetailBean);
            }
        });
        if (TextUtils.isEmpty(content)) {
            resendDialog.hidePromptContent();
        }
        resendDialog.show();
    }

    /**
     * 本地存储
     */
    public void clickSaveLocalBtn() {
        // Drafts are always stored with type "1", so reopening one shows the edit title.
        saveLocalRecordBean("1");
    }

    /**
     * 完成
     */
    public void clickFinishBtn(){
        if(HttpUtils.isConnect(this)){
            // Type "0" sends the editable form through the full validation and the confirmation
            // dialog.
            commitRecordBean("0");//提交
        }else{
            showShortToast(R.string.network_link_unavailable);
        }
    }

    /**
     * 提交
     */
    public void clickToCommit() {
        if(HttpUtils.isConnect(this)){
            // Only the view mode shows the 提交 tab, so beanType here is "2" and the fetched record
            // is resubmitted without a dialog.
            commitRecordBean(beanType);
        }else{
            showShortToast(R.string.network_link_unavailable);
        }
    }

    /**
     * type=“0”完成现场记录，type=“2”提交查看中的记录
     */
    private void commitRecordBean(String type){
        String orgTotalName = totalCompanyTv.getResultText();
        String orgDividerName = dividerCompanyTv.getResultText();
        String unitName = dividerProjectTv.getResultText();
        String buildSidePartName;
        // In view mode the part name is shown in processShowTv, because the part editor is hidden
        // there.
        if(type.equals("2")){
            buildSidePartName = processShowTv.getResultText();
        }else{
            buildSidePartName = processEdt.getText().toString();
        }
        String buildSideProcessName = processSelectTv.getResultText();
        String buildSituation = workEdt.getText().toString();
        String buildProblem = problemEdt.getText().toString();
        List<AccessoryBean> imageList;
        // Reads whichever attachment list the mode made visible.
        if(addImageRV.getVisibility()==View.VISIBLE){
            imageList = addImageRV.getList();
        }else{
            imageList = editImageLv.getList();
        }
        String startTime = startTimeTv.getResultText();
        String endTime = endTimeTv.getResultText();
        String selectedMainContact = mainNameTv.getResultText();
        String sideRecordTime = buildTimeTv.getResultText();


        // A fresh bean for each attempt; the view path replaces it with recordDetailBean, and
        // isAllImgUploadSuccess later submits whatever this field holds.
        commitBean = new RecordDetailBean();
        if(type.equals("2")){//现场记录
            if (TextUtils.isEmpty(startTime)) {
                showShortToast(getString(R.string.add_record_4));
                return;
            }
            if (TextUtils.isEmpty(endTime)) {
                showShortToast(getString(R.string.add_record_5));
                return;
            }
            // isBig(end, start) is true only when the start is later than the end; a start of
            // 10:00 with an end of 09:30 on the same day is rejected, and equal times pass.
            if (isBig(endTime + ":00", startTime + ":00")) {
                showShortToast(R.string.record_select_time_hint);
                return;
            }
            if (TextUtils.isEmpty(buildSituation)) {
                showShortToast(getString(R.string.add_record_6));
                return;
            }
            if (TextUtils.isEmpty(buildProblem)) {
                showShortToast(getString(R.string.add_record_7));
                return;
            }
            // Unless the record has two responsible people, a main contact is required; the "必填"
            // placeholder counts as empty.
            if(!isDirector) {
                if (TextUtils.isEmpty(selectedMainContact)||selectedMainContact.equals("必填")) {
                    showShortToast(getString(R.string.add_record_8));
                    return;
                }
            }
            // Edits the fetched record in place, so the org, unit and process values it came with
            // are sent unchanged and only the editable fields are overwritten.
            if(recordDetailBean!=null){
                if(!TextUtils.isEmpty(beanId)){
                    recordDetailBean.setId(beanId);
                }
                if(!TextUtils.isEmpty(buildSituation)){
                    recordDetailBean.setConstructionSituation(buildSituation);
                }
                if(!TextUtils.isEmpty(buildProblem)){
                    recordDetailBean.setTrouble(buildProblem);
                }
                if(!ListUtils.isEmpty(imageList)){
                    recordDetailBean.setAttList(imageList);
                }
                recordDetailBean.setStartDate(startTime);
                recordDetailBean.setEndDate(endTime);
                if(!TextUtils.isEmpty(sideRecordTime)){
                    recordDetailBean.setDate(sideRecordTime);
                }
                commitBean = recordDetailBean;
            }else{
                // No fetched record, because of no network or a parse failure, so there is nothing
                // to resubmit and the method returns without a message.
                return;
            }
        }else{//编辑
            if (TextUtils.isEmpty(orgTotalName)) {
                showShortToast(getString(R.string.add_record_1));
                return;
            }
            // "请选择" is the placeholder set when the project changes, so it counts as no unit
            // chosen.
            if (TextUtils.isEmpty(unitName)||unitName.equals("请选择")) {
                showShortToast(getString(R.string.add_record_2));
                return;
            }
            // "请输入关键工序" is the process placeholder and is rejected like an empty value.
            if (TextUtils.isEmpty(buildSideProcessName)||buildSideProcessName.equals("请输入关键工序")) {
                showShortToast(getString(R.string.add_record_15));
                return;
            }
            if (TextUtils.isEmpty(startTime)) {
                showShortToast(getString(R.string.add_record_4));
                return;
            }
            if (TextUtils.isEmpty(endTime)) {
                showShortToast(getString(R.string.add_record_5));
                return;
            }

            if(isBig(endTime + ":00", startTime + ":00")){
                showShortToast(R.string.record_select_time_hint);
                return;
            }
            if (TextUtils.isEmpty(buildSituation)) {
                showShortToast(getString(R.string.add_record_6));
                return;
            }
            if (TextUtils.isEmpty(buildProblem)) {
                showShortToast(getString(R.string.add_record_7));
                return;
            }

            // Uses the draft's project when none is selected now; the contractor fields are filled
            // only in the branch below, where a project is selected.
            if(orgListBean==null&&editBean!=null){//旧的
                commitBean.setOrgName(editBean.getOrgListBean().getOrgName());
                commitBean.setOrgId(editBean.getOrgListBean().getOrgId());
                commitBean.setGeneralContractorCompanyName(editBean.getOrgListBean().getEntName());
                commitBean.setGeneralContractorCompanyId(editBean.getOrgListBean().getEntId());
            }else if(orgListBean!=null){//新的
                commitBean.setOrgName(orgListBean.getOrgName());
                commitBean.setOrgId(orgListBean.getOrgId());
                commitBean.setGeneralContractorCompanyName(orgListBean.getEntName());
                commitBean.setGeneralContractorCompanyId(orgListBean.getEntId());
                // The subcontractor comes from the draft when none was reselected, from the new
                // choice, or is cleared. Choosing "请选择" also clears the draft's copy, so the
                // fallback finds nothing. The company id sent is the subcontractor's org id.
                if(subcontractBean==null&&editBean!=null){//旧的
                    if(editBean.getSubcontractBean()!=null){
                        commitBean.setContractorCompanyName(editBean.getSubcontractBean().getEntName());
                        commitBean.setContractorCompanyId(editBean.getSubcontractBean().getOrgId());
                    }
                }else if(subcontractBean!=null){//新的
                    commitBean.setContractorCompanyName(subcontractBean.getEntName());
                    commitBean.setContractorCompanyId(subcontractBean.getOrgId());
                }else{//无.直接总承包单位//新的
                    commitBean.setContractorCompanyId(null);
                    commitBean.setContractorCompanyName(null);
                }
            }
            // The unit falls back to the draft's unit when none was picked in this session.
            if(unitEngineerBean==null&&editBean!=null){
                commitBean.setUnitName(editBean.getUnitEngineerBean().getName());
                commitBean.setUnitId(editBean.getUnitEngineerBean().getId());
            }else if(unitEngineerBean!=null){
                commitBean.setUnitName(unitEngineerBean.getName());
                commitBean.setUnitId(unitEngineerBean.getId());
            }
            if(!TextUtils.isEmpty(buildSidePartName)){
                commitBean.setPartName(buildSidePartName);
            }
            // The "请选择" check here differs from the process placeholder rejected above, so a
            // validated value always passes.
            if(!TextUtils.isEmpty(buildSideProcessName)&&!buildSideProcessName.equals("请选择")){
                commitBean.setProcessName(buildSideProcessName);
            }
            if(!TextUtils.isEmpty(buildSituation)){
                commitBean.setConstructionSituation(buildSituation);
            }
            if(!TextUtils.isEmpty(buildProblem)){
                commitBean.setTrouble(buildProblem);
            }
            if(!ListUtils.isEmpty(imageList)){
                commitBean.setAttList(imageList);
            }
            commitBean.setStartDate(startTime);
            commitBean.setEndDate(endTime);
            // The submitter's real name from preferences is sent as the role name.
            commitBean.setUserRoleName(spAgreement.getRealName());
        }
        // View-mode resubmission starts immediately; the editable form first asks for
        // confirmation.
        if(type.equals("2")){
            finishBean(commitBean);
        }else{
            showFinishDialog(commitBean,getString(R.string.record_add_finish_hint),"");
        }
    }
    /**
     * Shared with isAllImgUploadSuccess, which submits this bean once every attachment upload has
     * ended without failures.
     */
    RecordDetailBean commitBean;
    /**
     * With attachments, the progress dialog shows image 1 and submitting is left to the upload
     * callbacks; without attachments, the record is posted at once with no attsIds.
     */
    private void finishBean(RecordDetailBean recordDetailBean) {
        if(!ListUtils.isEmpty(recordDetailBean.getAttList())){
            showProgressDialog(getString(R.string.being_up_image,1));
            uploadImage(recordDetailBean.getAttList());
        }else{
            submitRecord(recordDetailBean,null);
        }
    }

    /**
     * 存草稿
     */
    private void saveLocalRecordBean(String type) {
        String orgTotalName = totalCompanyTv.getResultText();
        String orgDividerName = dividerCompanyTv.getResultText();
        String unitName = dividerProjectTv.getResultText();
        String buildSidePartName = processEdt.getText().toString();
        String buildSideProcessName = processSelectTv.getResultText();
        String buildSituation = workEdt.getText().toString();
        String buildProblem = problemEdt.getText().toString();
        String startTime = startTimeTv.getResultText();
        String endTime = endTimeTv.getResultText();

        if (TextUtils.isEmpty(orgTotalName)) {
            showShortToast(getString(R.string.add_record_1));
            return;
        }
        if (TextUtils.isEmpty(unitName)||unitName.equals("请选择")) {
            showShortToast(getString(R.string.add_record_2));
            return;
        }
        if (TextUtils.isEmpty(buildSideProcessName)||buildSideProcessName.equals("请输入关键工序")) {
            showShortToast(getString(R.string.add_record_15));
            return;
        }
        if (TextUtils.isEmpty(startTime)) {
            showShortToast(getString(R.string.add_record_4));
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            showShortToast(getString(R.string.add_record_5));
            return;
        }

        if(isBig(endTime + ":00", startTime + ":00")){
            showShortToast(R.string.record_select_time_hint);
            return;
        }
        // Converts the visible attachments into a RealmList of AccessoryImageBean, keeping URL,
        // type, name and size, so they can be stored with the draft.
        RealmList<AccessoryImageBean> attList = new RealmList<>();
        List<AccessoryBean> imgList;
        if(addImageRV.getVisibility()==View.VISIBLE){
            imgList = addImageRV.getList();
        }else{
            imgList = editImageLv.getList();
        }

        if(!ListUtils.isEmpty(imgList)) {
            for (AccessoryBean accessoryBean : imgList) {
                AccessoryImageBean accessoryImageBean = new AccessoryImageBean();
                accessoryImageBean.setAttURL(accessoryBean.getAttURL());
                accessoryImageBean.setAttType(accessoryBean.getType());
                accessoryImageBean.setAttName(accessoryBean.getAttName());
                accessoryImageBean.setAttSize(accessoryBean.getAttSize());
                attList.add(accessoryImageBean);
            }
        }
        LocalRecordBean localRecordBean = new LocalRecordBean();
        // Reusing the draft's id makes the save overwrite that row; a new draft is keyed by the
        // current time in milliseconds.
        if(editBean!=null){
            localRecordBean.setId(editBean.getId());
        }else{
            localRecordBean.setId(String.valueOf(System.currentTimeMillis()));
        }
        localRecordBean.setAppSelectOrgId(spAgreement.getCurSelectOrgId());
        // A new draft needs at least one picker selection to have been made in this session.
        if(editBean==null&&orgListBean==null&&subcontractBean==null&&unitEngineerBean==null) {
            showShortToast(getString(R.string.add_record_0));
            return;
        }
        // Mirrors the fallbacks in commitRecordBean: the draft's project when none is selected,
        // otherwise the selection, with the subcontractor taken from the draft, from the new
        // choice, or cleared.
        if(orgListBean==null&&editBean!=null){
            localRecordBean.setOrgListBean(editBean.getOrgListBean());
        }else{
            localRecordBean.setOrgListBean(orgListBean);
            if(subcontractBean==null&&editBean!=null){
                localRecordBean.setSubcontractBean(editBean.getSubcontractBean());
            }else if(subcontractBean!=null){
                localRecordBean.setSubcontractBean(subcontractBean);
            }else{
                localRecordBean.setSubcontractBean(null);
            }
        }
        if(unitEngineerBean==null&&editBean!=null){
            localRecordBean.setUnitEngineerBean(editBean.getUnitEngineerBean());
        }else if(unitEngineerBean!=null){
            localRecordBean.setUnitEngineerBean(unitEngineerBean);
        }

        localRecordBean.setProcessDesc(buildSideProcessName);
        localRecordBean.setPartName(buildSidePartName);
        if(!TextUtils.isEmpty(buildSituation)){
            localRecordBean.setWorkDesc(buildSituation);
        }
        if(!TextUtils.isEmpty(buildProblem)){
            localRecordBean.setProblemDesc(buildProblem);
        }
        if(!ListUtils.isEmpty(attList)){
            localRecordBean.setImageList(attList);
        }
        localRecordBean.setStartTime(startTime);
        localRecordBean.setEndTime(endTime);
        localRecordBean.setType(type);

        // Once the user has ticked "不再提示", drafts are saved without the confirmation dialog.
        if(spAgreement.getBoolean("addRecordNoHint")){
            saveLocalBean(type, localRecordBean);
        }else{
            showSaveLocalDialog(1,localRecordBean, getString(R.string.record_add_hint),"");
        }
    }

    /**
     * Writes the draft in a transaction, then finishes. The result intent carries
     * REQUEST_SELECT_UNIT as its result code, and EXTRA_SAVE_TYPE marks it as a draft save.
     */
    private void saveLocalBean(String beanType,LocalRecordBean localRecordBean) {
            realm.beginTransaction();
            realm.insertOrUpdate(localRecordBean);
            realm.commitTransaction();
        Intent intent = new Intent();
        intent.putExtra(EXTRA_BEAN_TYPE,beanType);
        intent.putExtra(EXTRA_SAVE_TYPE,true);
        setResult(REQUEST_SELECT_UNIT, intent);
        finish();
    }

    /**
     * 提交完整的信息
     */
    private void submitRecord(RecordDetailBean recordDetailBean, String attsIds) {
        // Can be reached from an upload callback thread, so the progress dialog is shown directly
        // only on the main thread.
        if(Looper.getMainLooper()==Looper.myLooper()){
            showProgressDialog(R.string.being_submit);
        }else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog(R.string.being_submit);
                }
            });
        }

        String requestUrl = Agreement.getImsInterf() + "side/savaFormSupervision.do";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userId", spAgreement.getUserId());
        requestParams.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        requestParams.addBodyParameter("companyId", spAgreement.getCurCompanyId());
        // The UI keeps minutes only, so ":00" is appended to both times to send full seconds.
        requestParams.addBodyParameter("startDate", recordDetailBean.getStartDate()+":00");
        requestParams.addBodyParameter("endDate", recordDetailBean.getEndDate()+":00");
        requestParams.addBodyParameter("unitId", recordDetailBean.getUnitId());
        requestParams.addBodyParameter("generalContractorId", recordDetailBean.getOrgId());
        // Optional fields are added only when present; contractorId is left out when the record
        // goes directly to the general contractor.
        if(!TextUtils.isEmpty(recordDetailBean.getContractorCompanyId())){//contractorId
            requestParams.addBodyParameter("contractorId", recordDetailBean.getContractorCompanyId());
        }
        if(!TextUtils.isEmpty(recordDetailBean.getTrouble())){
            requestParams.addBodyParameter("trouble", recordDetailBean.getTrouble());
        }
        if(!TextUtils.isEmpty(recordDetailBean.getConstructionSituation())){
            requestParams.addBodyParameter("constructionSituation", recordDetailBean.getConstructionSituation());
        }
        requestParams.addBodyParameter("processName", recordDetailBean.getProcessName());
        requestParams.addBodyParameter("partName", recordDetailBean.getPartName());
        if(!TextUtils.isEmpty(attsIds)){
            requestParams.addBodyParameter("attsIds", attsIds);
        }
        requestParams.addBodyParameter("userRoleName", recordDetailBean.getUserRoleName());
        if(!TextUtils.isEmpty(recordDetailBean.getId())){
            requestParams.addBodyParameter("id", recordDetailBean.getId());
        }
        // nextUserId is sent only after a main contact has been picked in this session.
        if(contactDetailBean!=null){//若设置下一步主送人
            requestParams.addBodyParameter("nextUserId", contactDetailBean.getUserId());
        }
        HttpManager.httpPost(requestUrl, requestParams, new HttpManager.RequestCallBack() {

            public void onFailed(int code, JSONObject result, int requestCode) {
                showFailureToast(result);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A submitted draft is deleted from Realm through its own Realm instance,
                        // which is closed afterwards. The result code tells the caller what
                        // happened: 10001 for a submitted draft, 10008 for a resubmitted record,
                        // 10009 for a new submit.
                        if (editBean != null) {
                            Realm realm = DBHelper.getInstance(AddRecordActivity.this).getModuleRealm();
                            LocalRecordBean localRecordBeans = realm.where(LocalRecordBean.class).equalTo("id", editBean.getId()).findFirst();
                            if (localRecordBeans != null) {
                                realm.beginTransaction();
                                localRecordBeans.deleteFromRealm();
                                realm.commitTransaction();
                            }
                            DBHelper.closeRealm(realm);
                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_BEAN_TYPE, beanType);
                            setResult(REQUEST_SELECT_UNIT, intent);
                        } else if (AddRecordActivity.this.recordDetailBean != null) {//重提
                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_BEAN_TYPE, beanType);
                            setResult(REQUEST_SELECT_PROJECT, intent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_BEAN_TYPE, beanType);
                            setResult(REQUEST_SELECT_DIVIDER, intent);
                        }
                        finish();
                    }
                });
            }

        });
    }

    /**
     * Fetches the record to view by beanId. The success callback only forwards the JSON to the
     * handler with MESSAGE_GET_DETAIL_INFO as its what value.
     */
    private void httpGetDetailInfo() {
        String requestUrl = Agreement.getImsInterf() + "side/getFormSupervisionDetail.do";
        RequestParams requestParams = new RequestParams();//现场记录详情
        requestParams.addBodyParameter("userId", spAgreement.getUserId());
        requestParams.addBodyParameter("id", beanId);
        HttpManager.httpGet(requestUrl, requestParams, new HttpManager.RequestCallBack() {

            public void onFailed(int code, JSONObject result, int requestCode) {
                showFailureToast(result);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                Message message = Message.obtain();
                message.obj = result;
                message.what = requestCode;
                handler.sendMessage(message);
            }

        }, MESSAGE_GET_DETAIL_INFO, true);
    }

    /**
     * A parse exception is only printed, leaving recordDetailBean unchanged and the form empty.
     */
    public void getDetailInfoData(JSONObject jsonObject) {
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            try {
                recordDetailBean = JSONUtils.parseObject(jsonObject.toString(), RecordDetailBean.class);
                setData(recordDetailBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the read-only form from the server record; setTextChanger runs at the end even when
     * the bean is null.
     */
    private void setData(RecordDetailBean bean){
        if(bean!=null) {
            if (!TextUtils.isEmpty(bean.getFormCode())) {
                numberTv.setResultText(bean.getFormCode());
            }
            if (!TextUtils.isEmpty(bean.getOrgName())) {
                projectNameTv.setResultText(bean.getOrgName());
            }
            if("3".equals(bean.getCategory())){//专业分包甩单
                totalCompanyTv.setShowName("甲分包单位");
            }else{
                totalCompanyTv.setShowName("总承包单位");
            }
            if (!TextUtils.isEmpty(bean.getGeneralContractorCompanyName())) {
                totalCompanyTv.setResultText(bean.getGeneralContractorCompanyName());
            }
            // In view mode the subcontractor row is always shown, and it is blank when the record
            // has none.
            dividerCompanyTv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getContractorCompanyName())) {
                dividerCompanyTv.setResultText(bean.getContractorCompanyName());
            }else{
                dividerCompanyTv.setResultText("");
            }
            if (!TextUtils.isEmpty(bean.getUnitName())) {
                dividerProjectTv.setResultText(bean.getUnitName());
            }
            if (!TextUtils.isEmpty(bean.getProcessName())) {
                processSelectTv.setResultText(bean.getProcessName());
            }
            if (!TextUtils.isEmpty(bean.getPartName())) {
                processShowTv.setResultText(bean.getPartName());
            }
            if (!TextUtils.isEmpty(bean.getStartDate())) {
                // Drops the seconds by cutting at the last colon, so a value ending in "10:30:00"
                // becomes one ending in "10:30", which sf can parse and submitRecord extends again
                // with ":00".
                if(bean.getStartDate().contains(":")){//去掉秒
                    startTimeTv.setResultText(bean.getStartDate().substring(0,bean.getStartDate().lastIndexOf(":")));
                }else{
                    startTimeTv.setResultText(bean.getStartDate());
                }
            }
            if (!TextUtils.isEmpty(bean.getEndDate())) {
                if(bean.getEndDate().contains(":")){//去掉秒
                    endTimeTv.setResultText(bean.getEndDate().substring(0,bean.getEndDate().lastIndexOf(":")));
                }else{
                    endTimeTv.setResultText(bean.getEndDate());
                }
            }
            if (!TextUtils.isEmpty(bean.getUserRoleName())) {
                sideNameTv.setResultText(bean.getUserRoleName());
            }
            if (!TextUtils.isEmpty(bean.getDate())) {
                buildTimeTv.setResultText(bean.getDate());
            }
            if (!TextUtils.isEmpty(bean.getConstructionSituation())) {
                workEdt.setText(bean.getConstructionSituation());
                workEdt.setSelection(bean.getConstructionSituation().length());
            }
            if (!TextUtils.isEmpty(bean.getTrouble())) {
                problemEdt.setText(bean.getTrouble());
            }
            // An idDirector of "1" marks two responsible people, which hides the main-contact row
            // and lifts its requirement.
            if(!TextUtils.isEmpty(bean.getIdDirector())){//双责任人
                isDirector = bean.getIdDirector().equals("1");
                mainNameTv.setVisibility(isDirector?View.GONE:View.VISIBLE);
            }
            // The server's attachment list goes to the visible list, which is the edit list in
            // view mode.
            if(!ListUtils.isEmpty(bean.getAttList())){//编辑图片
                List<AccessoryBean> tempList = bean.getAttList();
                if(addImageRV.getVisibility()==View.VISIBLE){
                    addImageRV.setList(tempList);
                }else{
                    editImageLv.setList(tempList);
                }
            }
        }
        setTextChanger();
    }

    /**
     * 去选择照片
     */
    private void clickAddImage(){
        if(addImageRV.getVisibility()==View.VISIBLE){
            if(ListUtils.getCount(addImageRV.getList())>= DEFAULT_MAX_IMG_NUM) {
                showShortToast(getString(R.string.add_record_9));
            }else{
                Album.with(this)
                        .putBtnName(getString(R.string.determine))
                        .putLimitCount(DEFAULT_MAX_IMG_NUM - ListUtils.getCount(addImageRV.getList()))
                        .putMultiple(true)
                        .startActivityForResult(CODE_SELECT_IMAGE);
            }
        }
        if(editImageLv.getVisibility()==View.VISIBLE) {
            if(ListUtils.getCount(editImageLv.getList())>= DEFAULT_MAX_IMG_NUM) {
                showShortToast(getString(R.string.add_record_9));
            }else{
                Album.with(this)
                        .putBtnName(getString(R.string.determine))
                        .putLimitCount(DEFAULT_MAX_IMG_NUM - ListUtils.getCount(editImageLv.getList()))
                        .putMultiple(true)
                        .startActivityForResult(CODE_SELECT_IMAGE);
            }
        }
    }

    /**
     * Zero-pads the current hour and minute, so 9:05 becomes "09" and "05", which keeps the
     * default times parseable by sf.
     */
    private void getCurrentDate() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMATE);
        currentDate = simpleDateFormat.format(date);
        Calendar calendars = Calendar.getInstance();
        int hour = calendars.get(Calendar.HOUR_OF_DAY);
        selectHour = String.valueOf(hour);
        int minute = calendars.get(Calendar.MINUTE);
        selectMinute = String.valueOf(minute);
        if (selectHour.length() == 1) {
            selectHour = "0" + selectHour;
        }
        if (selectMinute.length() == 1) {
            selectMinute = "0" + selectMinute;
        }
    }

    /**
     * Calendar months are zero-based, so a caller passes 0 for January.
     */
    private Calendar createSelectDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar;
    }

    /**
     * The start picker receives 0 and the current time as its two time arguments, per the
     * parameter order of createDateDialog.
     */
    public void clickToSelectStartDate(View view) {
        createDateDialog(0,System.currentTimeMillis(),startTimeTv);
    }

    /**
     * The end picker is seeded with the parsed start time for both arguments; if the start text
     * cannot be parsed, the exception is printed and no dialog opens.
     */
    public void clickToSelectEndDate(View view) {
        try {
            Date date = sf.parse(startTimeTv.getResultText().toString());
            createDateDialog(date.getTime(),date.getTime(),endTimeTv);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the form as changed as soon as the picker opens, and writes the chosen millis back
     * into the given row in sf's format.
     */
    private void createDateDialog(long defaultLong,long maxLong, final BaseTextShowView textShowView) {
        hasDataChange = true;
        DialogUtils.getDatePickerDialogView(this,"请选择时间",defaultLong,maxLong, PickerTimeType.ALL, new OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialogView view, long millis) {
                Date dates = new Date(millis);
                String restartTime = sf.format(dates);
                textShowView.setResultText(restartTime);
            }
        });
    }

    /**
     * True when time2 is later than time1. For example, time1 at 09:00:00 and time2 at 10:00:00
     * give compareTo = 1, so true; equal times give false. A parse failure shows a toast and
     * leaves that calendar at the current time.
     */
    private boolean isBig(String time1,String time2){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        try {
            calendar1.setTime(simpleDateFormat.parse(time2));
            calendar2.setTime(simpleDateFormat.parse(time1));
        } catch (ParseException e) {
            e.printStackTrace();
            showShortToast("格式不正确");
        }
        int result = calendar1.compareTo(calendar2);
        if(result==0){
            return false;
        }else{
            return result>=0;
        }
    }

    /**
     * Turns each picked path into an attachment with file name, formatted size, URL and type, and
     * appends the batch to the visible list.
     */
    private void selectImageResult(Intent data){
        hasDataChange = true;
        List<String> images = Album.parsePathResult(data);
        List<AccessoryBean> accessoryBeanList = new ArrayList<>(ListUtils.getCount(images));
        for(String path : images) {
            AccessoryBean accessoryBean = new AccessoryBean();
            String attName = FileUtils.getFileName(path);
            long attSize = FileUtils.getFileSize(path);
            accessoryBean.setAttName(attName);
            accessoryBean.setAttSize(FileUtils.formatFileSize(attSize));
            accessoryBean.setAttURL(path);
            if(!TextUtils.isEmpty(path)){
                accessoryBean.setType(FileUtils.getFileType(path));
            }
            accessoryBeanList.add(accessoryBean);
        }
        if(addImageRV.getVisibility()==View.VISIBLE){
            addImageRV.addImageList(accessoryBeanList);
        }else{
            editImageLv.addImageList(accessoryBeanList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or non-OK results are ignored for every request code.
        if (resultCode != RESULT_OK) {//点击物理返回键
            return;
        }
        switch (requestCode) { // 根据请求码区别请求
            case CODE_SELECT_IMAGE:
                if(data==null)return;
                selectImageResult(data);
                break;
            case REQUEST_SELECT_UNIT://RESULT_OK
                resolveUnitProjectResult(data);
                break;
            case REQUEST_SELECT_PROJECT:
                resolveSelectProjectResult(data);
                break;
            case REQUEST_SELECT_DIVIDER:
                resolveDividerProjectResult(data);
                break;
            case REQUEST_FOR_MAIN_CONTACT://选择下一步人 RESULT_OK
                if(data==null)return;
                hasDataChange = true;
                contactDetailBean = SelectStaffActivity.parseSingleResult(data);
                if (contactDetailBean != null) {
                    if (!TextUtils.isEmpty(contactDetailBean.getRealName())) {
                        mainNameTv.setResultText(contactDetailBean.getRealName());
                    } else {
                        showShortToast(getString(R.string.add_record_10));
                    }
                }
                break;
            case REQUEST_FOR_LARGE_EDIT:
                // The preview returns the full list, which replaces the add grid; a size change
                // means an image was deleted there.
                if(addImageRV.getVisibility()==View.VISIBLE) {
                    List<AccessoryBean> oldList = addImageRV.getList();
                    ArrayList<AccessoryBean> imageDetailList = data.getParcelableArrayListExtra("EXTRA_DATA_LIST");
                    if(oldList.size()!=imageDetailList.size()){//大图列表个数变化
                        hasDataChange = true;
                    }
                    addImageRV.setList(imageDetailList);
                }else if(editImageLv.getVisibility()==View.VISIBLE){//id_add_and_edit_Image_lv
                    // In view mode the preview was opened with one item, and its first returned
                    // item is removed from the edit list.
                    ArrayList<AccessoryBean> imageDetailList = data.getParcelableArrayListExtra("EXTRA_DATA_LIST");
                    if(!ListUtils.isEmpty(imageDetailList)){//大图列表个数变化
                        hasDataChange = true;
                        editImageLv.remove(imageDetailList.get(0));
                    }
                }
                break;
            case REQUEST_FOR_SEARCH_PROCESS:
                hasDataChange = true;
                // The keyboard is hidden after returning from the process input screen, and a
                // non-empty entry replaces the process text.
                hideSoftInputFromWindow();
                String inputName = data.getStringExtra("EXTRA_CONTENT");
                if (!TextUtils.isEmpty(inputName)) {
                    processSelectTv.setResultText(inputName);
                }
                break;
        }
    }

    /**
     * Copies the chosen project into a new OrgListBean and wraps its subcontractors in a RealmList
     * so the bean can be stored with a draft.
     */
    private void resolveSelectProjectResult(Intent data){
        ProjectBean projectBean = (ProjectBean) data.getSerializableExtra("RESULT_CHOICE");
        //赋值
        orgListBean = new OrgListBean();
        orgListBean.setCategory(projectBean.getCategory());
        orgListBean.setEntId(projectBean.getEntId());
        orgListBean.setEntName(projectBean.getEntName());
        ArrayList<SubcontractBean> subcontractBeans = projectBean.getFbList();
        if (!ListUtils.isEmpty(subcontractBeans)) {
            RealmList<SubcontractBean> realmList = new RealmList<>();
            for (SubcontractBean subcontractBean : subcontractBeans) {
                realmList.add(subcontractBean);
            }
            orgListBean.setFbList(realmList);
        }
        orgListBean.setOrgId(projectBean.getOrgId());
        orgListBean.setOrgName(projectBean.getOrgName());
        orgListBean.setSimpleName(projectBean.getSimpleName());
        hasDataChange = true;
        if (orgListBean == null) {
            projectId = null;
            totalCompanyTv.setResultText(null);
            projectNameTv.setResultText(null);
        } else {
            projectId = orgListBean.getOrgId();
            projectNameTv.setResultText(orgListBean.getOrgName());
            totalCompanyTv.setResultText(orgListBean.getEntName());
            if("3".equals(orgListBean.getCategory())){//专业分包甩单
                totalCompanyTv.setShowName("甲分包单位");
            }else{
                totalCompanyTv.setShowName("总承包单位");
            }
            // The subcontractor row is shown, with the placeholder, only when the new project has
            // subcontractors.
            if(ListUtils.isEmpty(orgListBean.getFbList())){//本身不含分包单位
                dividerCompanyTv.setVisibility(View.GONE);
            }else{//本身含分包单位，但是暂时没选中分包单位
                dividerCompanyTv.setVisibility(View.VISIBLE);
                dividerCompanyTv.setResultText("请选择");
            }
            // The unit and subcontractor belong to the previous project, so both selections and
            // the draft's subcontractor are cleared and the unit row returns to "请选择".
            dividerProjectTv.setResultText("请选择");
            dividerId = null;
            subcontractBean = null;
            if(editBean!=null){
                editBean.setSubcontractBean(null);
            }
            unitId = null;
            unitEngineerBean = null;
        }
    }
    /**
     * The picker's "请选择" entry clears the subcontractor, including the draft's copy, so commit and
     * save fallbacks do not bring it back.
     */
    private void resolveDividerProjectResult(Intent data){
        DividerBean dividerBean = data.getParcelableExtra("RESULT_CHOICE");
        if(dividerBean!=null&&"请选择".equals(dividerBean.getEntName())){//为“请选择”时，需清空值
            subcontractBean = null;
        }else {
            subcontractBean = new SubcontractBean();
            subcontractBean.setEntId(dividerBean.getEntId());
            subcontractBean.setEntName(dividerBean.getEntName());
            subcontractBean.setOrgId(dividerBean.getOrgId());
            subcontractBean.setOrgName(dividerBean.getOrgName());
        }
        hasDataChange = true;
        if(subcontractBean==null){
            dividerId = null;
            if(editBean!=null){
                editBean.setSubcontractBean(null);
            }
            dividerCompanyTv.setResultText("请选择");
        }else{
            dividerId = subcontractBean.getEntId();
            dividerCompanyTv.setResultText(subcontractBean.getEntName());
        }
    }
    /**
     * Stores the picked unit; a missing result clears both the id and the row text.
     */
    private void resolveUnitProjectResult(Intent data){
        unitEngineerBean = (UnitEngineerBean) data.getSerializableExtra("RESULT_CHOICE");
        hasDataChange = true;
        if (unitEngineerBean == null) {
            unitId = null;
            dividerProjectTv.setResultText(null);
        } else {
            unitId = unitEngineerBean.getId();
            dividerProjectTv.setResultText(unitEngineerBean.getName());
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInputFromWindow() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void clickToSelectImage(View view) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_add_project_name:
                SideSelectProjectActivity.enter(this, projectId, REQUEST_SELECT_PROJECT);
                break;
            case R.id.activity_add_divider_company:
                if(TextUtils.isEmpty(projectId)){
                    showShortToast(getString(R.string.add_record_11));
                }else{
                    // The subcontractor list starts with a "请选择" entry so the user can clear the
                    // choice; when the project has no subcontractors, an empty list is passed.
                    RealmList<SubcontractBean> fbList = orgListBean.getFbList();
                    ArrayList<DividerBean> dividerBeanArrayList = new ArrayList<>();
                    if(!ListUtils.isEmpty(fbList)){
                        DividerBean dividerBean = new DividerBean();
                        dividerBean.setEntName("请选择");
                        dividerBeanArrayList.add(dividerBean);
                        for(SubcontractBean bean:fbList){
                            DividerBean dividerBean1 = new DividerBean();
                            dividerBean1.setEntId(bean.getEntId());
                            dividerBean1.setEntName(bean.getEntName());
                            dividerBean1.setOrgId(bean.getOrgId());
                            dividerBean1.setOrgName(bean.getOrgName());
                            dividerBeanArrayList.add(dividerBean1);
                        }
                    }
                    SideSelectDividerActivity.enter(this,dividerBeanArrayList,dividerId,REQUEST_SELECT_DIVIDER);
                }
                break;
            case R.id.activity_add_divider_project:
                if(TextUtils.isEmpty(projectId)){
                    showShortToast(getString(R.string.add_record_11));
                }else {
                    SideSelectUnitActivity.enter(this, projectId, unitId, REQUEST_SELECT_UNIT);
                }
                break;
            case R.id.activity_add_main_contact:
                SelectStaffActivity.startActivityForSingleSelect(this, spAgreement.getCurSelectOrgId(), false, REQUEST_FOR_MAIN_CONTACT);
                break;
            case R.id.activity_add_process_edit_select_layout:
                Intent intent = new Intent(this, SelectEditUnitActivity.class);
                // The current process text, unless it is the placeholder, is passed so the input
                // screen can prefill it.
                if (!TextUtils.isEmpty(processSelectTv.getResultText())&&!processSelectTv.getResultText().equals("请输入关键工序")) {
                    intent.putExtra("HAS_INPUT", processSelectTv.getResultText());
                }
                startActivityForResult(intent, REQUEST_FOR_SEARCH_PROCESS);
                break;
        }
    }
    /**
     * Counts attachments that already have an attId as done and uploads the rest. With 3 images, 2
     * of them with ids, the loop leaves the count at 2 of 3, and the third upload's success brings
     * it to 3 and triggers the submit.
     */
    private void uploadImage(final List<AccessoryBean> allImgList) {
        uploadSuccessNum = 0;
        final ArrayList<AccessoryBean> failureList = new ArrayList<>();//保存文件上传失败的图片
        for (final AccessoryBean imgBean : allImgList) {
            if (!TextUtils.isEmpty(imgBean.getAttId())) {
                uploadSuccessNum++;
                // Checked after each already-uploaded item, so a list where every item has an id
                // submits from inside this loop.
                isAllImgUploadSuccess(allImgList, failureList);
            } else {//不包含ID
                if(imgAttIds==null){
                    imgAttIds = new ArrayList<>();
                }
                UploadImageUtils.getInstance(AddRecordActivity.this).startUploadImage(imgBean.getAttURL(), StringUtils.getUUID(), "attachment", new UploadFileUtils.UploadCallBack() {

                    @Override
                    public void onLoading(long count, long current, boolean isUploading, String tag) {
                    }

                    @Override
                    public void onSuccess(Object response, String tag) {
                        uploadSuccessNum++;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                // Upload callbacks are handled off the UI thread here, so the
                                // progress text is refreshed through runOnUiThread with the new
                                // count.
                                showProgressDialog(getString(R.string.being_up_image, uploadSuccessNum));
                            }
                        });
                        JSONObject jsonObject = (JSONObject) response;
                        String url = JSONUtils.getJsonString(jsonObject, "url");//attURL
                        String id = JSONUtils.getJsonString(jsonObject, "id");//attId
                        // Writes the server id onto the bean, so a retry round counts it as done
                        // and getImgAttIds can find it on the visible list.
                        imgBean.setAttId(id);
                        if(!imgAttIds.contains(id)){
                            imgAttIds.add(id);
                        }
                        isAllImgUploadSuccess(allImgList, failureList);//上传成功时判断
                    }

                    @Override
                    public void onFailure(String tag) {
                        // Failed items are collected so the retry dialog can upload just those.
                        failureList.add(imgBean);
                        isAllImgUploadSuccess(allImgList, failureList);
                    }
                });
            }
        }
    }

    /**
     * Acts only when successes plus failures reach the list size. No failures submits commitBean
     * with the joined ids; any failure offers a retry instead.
     */
    private void isAllImgUploadSuccess(List<AccessoryBean> allImg, ArrayList<AccessoryBean> failureList) {
        int passCount = uploadSuccessNum + failureList.size();
        if (passCount == allImg.size()) {//上传完成(既有成功也有失败)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            });
            if (failureList.size() == 0) {//图片全部上传成功
                submitRecord(commitBean, getImgAttIds());//提交对应数据
            } else {//有图片上传失败, 弹框提示是否重传
                showFailureDialog(failureList);
            }
        }
    }

    /**
     * Merges the ids recorded during uploads with those already on the visible list without
     * duplicates; ids "a" and "b" join to "a,b", and an empty visible list gives "".
     */
    private String getImgAttIds() {
        List<AccessoryBean> imgList;
        if (addImageRV.getVisibility() == View.VISIBLE) {
            imgList = addImageRV.getList();
        } else {
            imgList = editImageLv.getList();
        }
        if(ListUtils.isEmpty(imgList))return "";
        if(imgAttIds==null){
            imgAttIds = new ArrayList<>();
        }
        for(AccessoryBean imgBean:imgList){
            if(!TextUtils.isEmpty(imgBean.getAttId())) {
                if (!imgAttIds.contains(imgBean.getAttId())) {
                    imgAttIds.add(imgBean.getAttId());
                }
            }
        }
        return ListUtils.toStringBySeparator(imgAttIds,",");
    }

    /**
     * Yes/no dialog with no title, used to offer re-uploading failed images.
     */
    private DoubleButtonDialog getFailureDialog(String message) {
        DoubleButtonDialog failureDialog = DialogUtils.getDoubleButtonDialog(this, "", message);
        failureDialog.hidePromptTitle();
        failureDialog.setLeftButton("否");
        failureDialog.setRightButton("是");
        return failureDialog;
    }

    /**
     * "是" re-runs uploadImage on the failed images only, so the counter and the completion check
     * then count that shorter list; "否" leaves the record unsubmitted.
     */
    private void showFailureDialog(final ArrayList<AccessoryBean> failureList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                DoubleButtonDialog fDialog = getFailureDialog(StringUtils.format("有%s张图片上传失败，是否重新上传?", ListUtils.getCount(failureList)));
                fDialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
                    @Override
                    public void onRightButtonClick(View view) {
                        showProgressDialog(R.string.being_save);
                        uploadImage(failureList);
                    }

                    @Override
                    public void onLeftButtonClick(View view) {

                    }
                });
                fDialog.show();
            }
        });

    }


    @Override
    public void onBackPressed() {
        if (hasDataChange) {
            final ButtonDialog buttonDialog = DialogUtils.getButtonDialog(this, "提示", "要放弃当前修改吗？");
            buttonDialog.setRightButton("确定");
            buttonDialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    buttonDialog.dismiss();
                }

                @Override
                public void onRightButtonClick(View v) {
                    AddRecordActivity.super.onBackPressed();
                }
            });
            buttonDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate.
        DBHelper.closeRealm(realm);
    }

    @Override
    public void onControl(View view, int position) {
        hasDataChange = true;
        addImageRV.remove(position);
    }

    @Override
    public void onControl(View view) {
        clickAddImage();
    }

    @Override
    public void onDelete(int position) {
        hasDataChange = true;
        editImageLv.remove(position);
    }


}
