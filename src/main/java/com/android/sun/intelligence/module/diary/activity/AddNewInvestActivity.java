/*
 * Hosts the screen for adding or editing one contract and investment management item of a diary
 * module, as free text or as structured fields, plus photos. The structured fields are a file type
 * picked from a fixed list, a file number, an organisation picked from a list, and a
 * problem-handling note. initParam builds the file-type choices and reads the intent, and initView
 * fills the form. The two pickers keep curSelectedFileTypeBean and curSelectedSgOrgName in step
 * with their text fields. submit writes the item from those selections, and saveDiarySuccess hands
 * it back to the caller with RESULT_OK; no list of the module's other items is passed in or
 * updated.
 */
package com.android.sun.intelligence.module.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.diary.base.AddNewBaseActivity;
import com.android.sun.intelligence.module.diary.bean.AttsListBean;
import com.android.sun.intelligence.module.diary.bean.KeyValueBean;
import com.android.sun.intelligence.module.diary.bean.ModuleContentBean;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.view.ListViewDialog;

import java.util.ArrayList;

public class AddNewInvestActivity extends AddNewBaseActivity implements View.OnClickListener {

    private ModuleContentBean mInvestBean;

    private RelativeLayout llFileType;
    private EditText mTvFileType;

    private EditText mEtFileNo;

    private RelativeLayout llProjectName;
    private EditText mTvProjectName;

    private EditText mEtProblemHandle;

    private String moduleKey;

    public ArrayList<ModuleContentBean> returnedList = new ArrayList<>(); // 返回前一界面的日志条目集合


    /**
     * The five file-type choices, in the order initParam adds them; a picker position is used
     * directly as an index into this list.
     */
    private ArrayList<KeyValueBean> fileTypeArrayList = new ArrayList<>();

    /**
     * Holds the chosen type's id and label, and submit stores these rather than the text field's
     * contents. After a pick it is the same object as the list entry, so changing it in place
     * would also change the choice list.
     */
    public KeyValueBean curSelectedFileTypeBean = new KeyValueBean(); // 当前选中的文件类型

    /**
     * Opens the screen in edit mode with the module key fixed to INVEST; the position is handed
     * back in the result so the caller can find the entry.
     */
    public static void start(Activity activity, ModuleContentBean bean, int listItemPosition, int requestCode) {
        Intent intent = new Intent(activity, AddNewInvestActivity.class);
        intent.putExtra("EXTRA_DATA_BEAN", bean);
        intent.putExtra("EXTRA_MODULE_KEY", "INVEST");
        intent.putExtra("EXTRA_LIST_ITEM_POSITION", listItemPosition);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the screen in add mode; no item or position is passed.
     */
    public static void start(Activity activity, String moduleKey, int requestCode) {
        Intent intent = new Intent(activity, AddNewInvestActivity.class);
        intent.putExtra("EXTRA_MODULE_KEY", moduleKey);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initView, which needs isEditType and the bean set here.
        initParam();
        setContentView(R.layout.activity_add_new_invest);

        enableShowSgOrgNameSelect();

        if (HttpUtils.isConnect(this)) {  // 联网情况下可以获取系统采集内容
            enableShowSystemCollectionContent();
        }

        initView();
    }

    private void initParam() {
        // Cleared first so that a second call does not duplicate the five choices.
        fileTypeArrayList.clear();
        initFileTypeData("BG", "现场变更");
        initFileTypeData("QZ", "现场签证");
        initFileTypeData("YS", "预算审核");
        initFileTypeData("ZF_SEND", "支付申请");
        initFileTypeData("ZF_APPLY", "支付审核");
        mInvestBean = getIntent().getParcelableExtra("EXTRA_DATA_BEAN");
        moduleKey = getIntent().getStringExtra("EXTRA_MODULE_KEY");
        if (mInvestBean != null) {  // != null,表示当前是编辑状态
            isEditType = true;
            curEditedModuleDiaryId = mInvestBean.getId();
        }
    }

    /**
     * Appends one id and label choice; the order of calls sets the order in the picker.
     */
    private void initFileTypeData(String id, String value) {
        KeyValueBean keyValueBean = new KeyValueBean();
        keyValueBean.setId(id);
        keyValueBean.setValue(value);
        fileTypeArrayList.add(keyValueBean);
    }

    private void initView() {
        if (isEditType) {
            setTitle("编辑合同、投资管理");
        } else {
            setTitle("新增合同、投资管理");
        }
        llFileType = (RelativeLayout) findViewById(R.id.ll_file_type);
        llFileType.setOnClickListener(this);
        mTvFileType = (EditText) findViewById(R.id.tv_file_type);
        mTvFileType.setOnClickListener(this);
        mEtFileNo = (EditText) findViewById(R.id.et_file_no);
        llProjectName = (RelativeLayout) findViewById(R.id.ll_project_name);
        llProjectName.setOnClickListener(this);
        mTvProjectName = (EditText) findViewById(R.id.tv_project_name);
        mTvProjectName.setOnClickListener(this);
        mEtProblemHandle = (EditText) findViewById(R.id.et_problem_handle);
        if (isEditType) {
            // An enter value of "1" unchecks the custom-enter switch; any other value leaves it as
            // the layout set it.
            if ("1".equals(mInvestBean.getEnter())) {
                mCustomEnterSwitch.setChecked(false);
            }
            if ("1".equals(mInvestBean.getWriteType())) { // 自由填写模式
                mFreeInputSwitch.setChecked(true);
                switchInputType(true);
                mCommonInputEdt.setText(mInvestBean.getDiyContent());
                if (!TextUtils.isEmpty(mInvestBean.getDiyContent())) {
                    mCommonInputEdt.setSelection(mInvestBean.getDiyContent().length());
                }
            } else { // 0
                mFreeInputSwitch.setChecked(false);
                switchInputType(false);

                mTvFileType.setText(mInvestBean.getTypeDesc());
                mEtFileNo.setText(mInvestBean.getNo());
                if (!TextUtils.isEmpty(mInvestBean.getNo())) {
                    mEtFileNo.setSelection(mInvestBean.getNo().length());
                }
                // Both selection beans are refilled from the item, so a structured resave without
                // picking again keeps the stored type and organisation. The project name field
                // shows the organisation name.
                curSelectedSgOrgName.setId(mInvestBean.getOrgId());
                curSelectedSgOrgName.setValue(mInvestBean.getOrgName());
                curSelectedFileTypeBean.setId(mInvestBean.getType());
                curSelectedFileTypeBean.setValue(mInvestBean.getTypeDesc());
                mTvProjectName.setText(mInvestBean.getOrgName());
                mEtProblemHandle.setText(mInvestBean.getProblem());
                if (!TextUtils.isEmpty(mInvestBean.getProblem())) {
                    mEtProblemHandle.setSelection(mInvestBean.getProblem().length());
                }
            }

            setAlreadyExistImageList(mInvestBean.getAttsList());
        } else { // 默认为自由输入模式
            mFreeInputSwitch.setChecked(true);
            switchInputType(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The row and its text field open the same picker, so a tap on either one works.
        switch (v.getId()) {
            case R.id.ll_file_type:
            case R.id.tv_file_type:
                showFileTypeSelectList(mTvFileType);
                break;
            case R.id.ll_project_name:
            case R.id.tv_project_name:
                showSgOrgNameSelectList(mTvProjectName);
                break;
            default:
                break;
        }
    }

    @Override
    protected void submit() {
        String fileTypeName = mTvFileType.getText().toString().trim();
        String fileNo = mEtFileNo.getText().toString().trim();
        String projectName = mTvProjectName.getText().toString().trim();
        String problemHandle = mEtProblemHandle.getText().toString().trim();
        String value = mCommonInputEdt.getText().toString().trim();

        // Cleared so that a repeated submit does not return items twice.
        returnedList.clear();

        if (!isEditType) { // 只有在非编辑情况下才需要将系统采集内容追加进去
            if (getAdapter() != null) {
                ArrayList<ModuleContentBean> dataList = getAdapter().getListData();
                // Checkbox states and adapter data are paired by index; for example, states
                // [false, true] return only data item 1, switched to manual write type.
                for (int i = 0; i < checkBoxStateList.size(); i++) {
                    if (checkBoxStateList.get(i)) {
                        ModuleContentBean bean = dataList.get(i);
                        bean.setWriteType("0");  // 系统采集的Bean设为手动填写模式
                        returnedList.add(bean);
                    }
                }
            }
            if (null == mInvestBean) {  // 新增
                mInvestBean = new ModuleContentBean();
                // A new item's id is the current time in milliseconds, with a local_ prefix when
                // offline.
                if (HttpUtils.isConnect(this)) {
                    mInvestBean.setId("" + System.currentTimeMillis());
                } else {
                    mInvestBean.setId("local_" + System.currentTimeMillis());
                }
            }
        }
        // The timestamp is refreshed on every save, new or edited, with the same prefix rule.
        if (!HttpUtils.isConnect(this)) {
            mInvestBean.setTimestamp("local_" + System.currentTimeMillis());
        } else {
            mInvestBean.setTimestamp("" + System.currentTimeMillis());

        }
        mInvestBean.setEnter(isCustomDiaryEnter);
        mInvestBean.setWriteType(isFreeInput);
        if ("1".equals(isFreeInput)) { // 自由输入模式
            mInvestBean.setDiyContent(value);
        } else { // 结构化输入模式
            // Type and organisation come from the selection beans, so text typed straight into
            // those fields is not saved; the file number and problem note come from their text
            // fields.
            mInvestBean.setType(curSelectedFileTypeBean.getId());
            mInvestBean.setTypeDesc(curSelectedFileTypeBean.getValue());
            mInvestBean.setNo(fileNo);
            mInvestBean.setOrgId(curSelectedSgOrgName.getId());
            mInvestBean.setOrgName(curSelectedSgOrgName.getValue());
            mInvestBean.setProblem(problemHandle);
        }
        mInvestBean.setAttsList(mGridViewMyPic.getAttsList());

        // The screen's own item always goes last, after any ticked system items.
        returnedList.add(mInvestBean);

        // Offline saves skip the image upload and finish at once.
        if (HttpUtils.isConnect(this)) {
            uploadImageList(getNeedUploadImageList());
        } else {
            saveDiarySuccess();
        }
    }

    @Override
    protected void saveDiarySuccess() {
        super.saveDiarySuccess();

        // Returns the item, the module key, this submit's items, the edit flag and the position,
        // then closes the screen.
        Intent intent = new Intent();
        intent.putExtra("EXTRA_DATA_BEAN", mInvestBean);
        intent.putExtra("EXTRA_MODULE_KEY", moduleKey);
        intent.putExtra("EXTRA_BEAN_LIST", returnedList);
        intent.putExtra("EXTRA_IS_EDIT_TYPE", isEditType);
        intent.putExtra("EXTRA_LIST_ITEM_POSITION", listItemPosition);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected ArrayList<ModuleContentBean> getDiaryModuleBeanList() {
        return returnedList;
    }

    @Override
    protected ArrayList<AttsListBean> getAttsListBean(int position) {
        // position indexes returnedList, so it must be below that list's size.
        return returnedList.get(position).getAttsList();
    }

    public void showFileTypeSelectList(final TextView textView) {
        final ListViewDialog listViewDialog = DialogUtils.getBeanListViewDialog(this, fileTypeArrayList);
        listViewDialog.setOnItemClickListener(new ListViewDialog.onListItemClickListener() {
            @Override
            public void onListItemClick(AdapterView<?> parent, View view, int position, long id, String obj) {
                // Dismisses the dialog first, then records the pick; position indexes
                // fileTypeArrayList, which relies on the dialog listing its entries in that list's
                // order.
                listViewDialog.dismiss();
                curSelectedFileTypeBean = fileTypeArrayList.get(position);
                textView.setText(curSelectedFileTypeBean.getValue());
            }
        });
        listViewDialog.show();
    }

}
