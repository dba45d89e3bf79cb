/*
 * Screen for adding or editing one production-situation diary entry. It is launched for a result
 * and, when given a ModuleContentBean, fills its form from that bean. On submit it copies the form
 * into the bean and returns it to the caller. initParam must run before initView, because it
 * decides edit mode and supplies the bean the view reads from. When online, submit hands images to
 * uploadImageList; offline it calls saveDiarySuccess directly, which packs the bean, a one-element
 * list and the item position into the result.
 */
package com.android.sun.intelligence.module.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.android.sun.R;
import com.android.sun.intelligence.module.diary.base.AddNewBaseActivity;
import com.android.sun.intelligence.module.diary.bean.AttsListBean;
import com.android.sun.intelligence.module.diary.bean.ModuleContentBean;
import com.android.sun.intelligence.utils.HttpUtils;

import java.util.ArrayList;

public class AddNewProduceSituationActivity extends AddNewBaseActivity {
    public static final String EXTRA_DATA_BEAN = "EXTRA_DATA_BEAN";//当前传回的bean对象（也即最新数据对象）
    public static final String EXTRA_IS_EDIT_TYPE = "EXTRA_IS_EDIT_TYPE";//是否是编辑类型
    private ModuleContentBean mProductionBean;
    private EditText mEtCheckPosition;
    private EditText mEtPersonnelArrangement;
    private EditText mEtMachineArrangement;
    private EditText mEtMaterialUse;
    private EditText mEtProblemsAndSolutions;
    private String moduleKey;
    public int listItemPosition;//记录列表item位置
    /**
     * Rebuilt on every submit to hold exactly the one bean being saved; the base class reads it
     * through getDiaryModuleBeanList and getAttsListBean.
     */
    private ArrayList<ModuleContentBean> returnedList = new ArrayList<>();

    /**
     * Edit entry point: passing a bean is what makes initParam switch to edit mode, and
     * listItemPosition is echoed back in the result so the caller knows which row it concerns.
     */
    public static void start(Activity activity, ModuleContentBean bean, int listItemPosition, int requestCode) {
        Intent intent = new Intent(activity, AddNewProduceSituationActivity.class);
        intent.putExtra(EXTRA_DATA_BEAN, bean);
        intent.putExtra("EXTRA_MODULE_KEY", "PRODUCTION");
        intent.putExtra("EXTRA_LIST_ITEM_POSITION", listItemPosition);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Add entry point: no bean is passed, so initParam leaves edit mode off and the position falls
     * back to 0.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AddNewProduceSituationActivity.class);
        intent.putExtra("EXTRA_MODULE_KEY", "PRODUCTION");
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and initView because both the title and the form filling
        // depend on isEditType and mProductionBean.
        initParam();
        setContentView(R.layout.activity_add_new_produce_situation);
        initView();
    }

    private void initParam() {
        if (getIntent() != null) {
            mProductionBean = getIntent().getParcelableExtra(EXTRA_DATA_BEAN);
            listItemPosition = getIntent().getIntExtra("EXTRA_LIST_ITEM_POSITION", 0);
            moduleKey = getIntent().getStringExtra("EXTRA_MODULE_KEY");
            if (mProductionBean != null) {
                isEditType = true;
                // Edit mode also records the entry's id in the base class field
                // curEditedModuleDiaryId.
                curEditedModuleDiaryId = mProductionBean.getId();
            }
        }
    }

    private void initView() {
        if (isEditType) {
            setTitle("编辑生产情况");
        } else {
            setTitle("新增生产情况");
        }
        mEtCheckPosition = (EditText) findViewById(R.id.et_check_position);
        mEtPersonnelArrangement = (EditText) findViewById(R.id.et_personnel_arrangement);
        mEtMachineArrangement = (EditText) findViewById(R.id.et_machine_arrangement);
        mEtMaterialUse = (EditText) findViewById(R.id.et_material_use);
        mEtProblemsAndSolutions = (EditText) findViewById(R.id.et_problems_and_solutions);

        if (isEditType) {
            // Only the value "1" turns the custom-enter switch off; any other value leaves it in
            // its layout state.
            if ("1".equals(mProductionBean.getEnter())) {
                mCustomEnterSwitch.setChecked(false);
            }

            // writeType "1" shows only the free text; any other value fills the five structured
            // fields instead.
            if ("1".equals(mProductionBean.getWriteType())) {//自由录入
                mFreeInputSwitch.setChecked(true);
                switchInputType(true);
                mCommonInputEdt.setText(mProductionBean.getDiyContent());
                if (!TextUtils.isEmpty(mProductionBean.getDiyContent())) {//光标移动到文字最后面
                    mCommonInputEdt.setSelection(mProductionBean.getDiyContent().length());
                }
            } else {
                mFreeInputSwitch.setChecked(false);
                switchInputType(false);
                mEtCheckPosition.setText(mProductionBean.getCheckPoint());
                if (!TextUtils.isEmpty(mProductionBean.getCheckPoint())) {//光标移动到文字最后面
                    mEtCheckPosition.setSelection(mProductionBean.getCheckPoint().length());
                }
                mEtPersonnelArrangement.setText(mProductionBean.getPersonArrange());
                if (!TextUtils.isEmpty(mProductionBean.getPersonArrange())) {//光标移动到文字最后面
                    mEtPersonnelArrangement.setSelection(mProductionBean.getPersonArrange().length());
                }
                mEtMachineArrangement.setText(mProductionBean.getMachineArrange());
                if (!TextUtils.isEmpty(mProductionBean.getMachineArrange())) {//光标移动到文字最后面
                    mEtMachineArrangement.setSelection(mProductionBean.getMachineArrange().length());
                }
                mEtMaterialUse.setText(mProductionBean.getMaterialUse());
                if (!TextUtils.isEmpty(mProductionBean.getMaterialUse())) {//光标移动到文字最后面
                    mEtMaterialUse.setSelection(mProductionBean.getMaterialUse().length());
                }
                mEtProblemsAndSolutions.setText(mProductionBean.getProblemHandle());
                if (!TextUtils.isEmpty(mProductionBean.getProblemHandle())) {//光标移动到文字最后面
                    mEtProblemsAndSolutions.setSelection(mProductionBean.getProblemHandle().length());
                }
            }
            // Existing attachments are handed to the base class so the picture grid starts with
            // them.
            setAlreadyExistImageList(mProductionBean.getAttsList());
        } else {
            // New entries always open in free-input mode.
            mFreeInputSwitch.setChecked(true);
            switchInputType(true);
        }
    }

    @Override
    protected void submit() {
        // All inputs are read whatever the mode, but only the active mode's values are written
        // below, so the bean keeps its previous values for the other mode.
        String checkPosition = mEtCheckPosition.getText().toString().trim();
        String personnelArrangement = mEtPersonnelArrangement.getText().toString().trim();
        String machineArrangement = mEtMachineArrangement.getText().toString().trim();
        String materialUse = mEtMaterialUse.getText().toString().trim();
        String problemsAndSolutions = mEtProblemsAndSolutions.getText().toString().trim();
        String commonInput = mCommonInputEdt.getText().toString().trim();

        returnedList.clear();

        // A new entry gets an id from the current time in milliseconds, prefixed with "local_"
        // when offline; the null check makes a second submit on the same screen reuse that bean
        // and id.
        if (!isEditType) {
            if (mProductionBean == null) {
                mProductionBean = new ModuleContentBean();
                if (HttpUtils.isConnect(this)) {
                    mProductionBean.setId(System.currentTimeMillis() + "");
                } else {
                    mProductionBean.setId("local_" + System.currentTimeMillis());
                }
            }
        }

        // The timestamp is refreshed on every submit, edits included, with the same offline prefix
        // rule.
        if (!HttpUtils.isConnect(this)) {
            mProductionBean.setTimestamp("local_" + System.currentTimeMillis());
        } else {
            mProductionBean.setTimestamp(System.currentTimeMillis() + "");
        }
        // Both flags are strings kept by the base class; isFreeInput equal to "1" selects the
        // free-text branch below.
        mProductionBean.setEnter(this.isCustomDiaryEnter);
        mProductionBean.setWriteType(this.isFreeInput);

        if ("1".equals(this.isFreeInput)) {
            mProductionBean.setDiyContent(commonInput);
        } else {
            mProductionBean.setCheckPoint(checkPosition);
            mProductionBean.setPersonArrange(personnelArrangement);
            mProductionBean.setMachineArrange(machineArrangement);
            mProductionBean.setMaterialUse(materialUse);
            mProductionBean.setProblemHandle(problemsAndSolutions);
        }

        // The grid's current attachments replace whatever list the bean had.
        mProductionBean.setAttsList(mGridViewMyPic.getAttsList());
        returnedList.add(mProductionBean);
        // Connectivity is checked again here rather than reused from above, so this branch follows
        // the state at this moment.
        if (HttpUtils.isConnect(this)) {
            uploadImageList(getNeedUploadImageList());
        } else {
            saveDiarySuccess();
        }
    }

    @Override
    protected void saveDiarySuccess() {
        // The base handling runs first, then the result intent is built and the screen closes.
        super.saveDiarySuccess();
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DATA_BEAN, this.mProductionBean);
        intent.putExtra("EXTRA_MODULE_KEY", moduleKey);
        // The list holds the same bean object sent as EXTRA_DATA_BEAN, alongside the edit flag and
        // the original list position.
        intent.putExtra("EXTRA_BEAN_LIST", returnedList);
        intent.putExtra(AddNewProduceSituationActivity.EXTRA_IS_EDIT_TYPE, isEditType);
        intent.putExtra("EXTRA_LIST_ITEM_POSITION", listItemPosition);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected ArrayList<ModuleContentBean> getDiaryModuleBeanList() {
        return returnedList;
    }

    @Override
    protected ArrayList<AttsListBean> getAttsListBean(int index) {
        // Looks up attachments by position in returnedList; after a submit only index 0 exists, so
        // any other index throws.
        return returnedList.get(index).getAttsList();
    }
}
