/*
 * Hosts the screen for adding or editing one equipment-entry item of a diary module, as free text
 * or as structured fields (name, specification rows, check state and description), plus photos.
 * The static start methods pack the item, its position and the module's item list into the intent.
 * onCreate reads them through initParam, and initView then fills the form and picks the title.
 * submit builds or updates the item and gathers any ticked system-collected items; online it
 * uploads images, offline it calls saveDiarySuccess at once, which returns everything to the
 * caller with RESULT_OK. Spec rows live in a ListEquipmentRecyclerView, whose add and delete
 * events come back through onClick and onDeleteClick.
 */
package com.android.sun.intelligence.module.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.sun.R;
import com.android.sun.intelligence.module.diary.base.AddNewBaseActivity;
import com.android.sun.intelligence.module.diary.bean.AttsListBean;
import com.android.sun.intelligence.module.diary.bean.EquipmentBean;
import com.android.sun.intelligence.module.diary.bean.EquipmentEnterBean;
import com.android.sun.intelligence.module.diary.bean.ModuleContentBean;
import com.android.sun.intelligence.module.diary.constant.DiaryConstant;
import com.android.sun.intelligence.module.diary.view.DiaryImgGridView;
import com.android.sun.intelligence.module.diary.view.ListEquipmentRecyclerView;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import java.util.ArrayList;
import java.util.List;

public class AddNewEquipmentEnterActivity extends AddNewBaseActivity implements ListEquipmentRecyclerView.OnStandardListener{

    private DiaryImgGridView mGridViewMyPic;

    private EditText mEtName;

    private EditText mEtModel;

    private EditText mEtNumber;

    private EditText mEtNumberUnit;

    /**
     * The item being edited, or null when adding until submit creates it; whether it arrived in
     * the intent is what puts the screen into edit mode.
     */
    private ModuleContentBean mEquipmentEnterBean;

    /**
     * Every item of the module as passed in by the caller; submit removes the edited entry or
     * appends new ones here, and getDiaryModuleAllBeanList exposes it.
     */
    private ArrayList<ModuleContentBean> beanArrayList;

    private String moduleKey;

    /**
     * Items produced by one submit: ticked system-collected items first, then this screen's own
     * item last.
     */
    private ArrayList<ModuleContentBean> returnedList = new ArrayList<>(); // 返回前一界面的日志条目集合

    /**
     * Opens the screen in edit mode: the module key is fixed to EQUIPMENTENTER, and the position
     * tells submit which entry of the list to replace.
     */
    public static void start(Activity activity, ModuleContentBean bean, int listItemPosition, ArrayList<ModuleContentBean> diaryModuleBeanArrayList, int requestCode) {
        Intent intent = new Intent(activity, AddNewEquipmentEnterActivity.class);
        intent.putExtra("EXTRA_DATA_BEAN", bean);
        intent.putParcelableArrayListExtra("EXTRA_BEAN_LIST", diaryModuleBeanArrayList);
        intent.putExtra("EXTRA_MODULE_KEY", "EQUIPMENTENTER");
        intent.putExtra("EXTRA_LIST_ITEM_POSITION", listItemPosition);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the screen in add mode with no item and no position; the caller chooses the module
     * key.
     */
    public static void start(Activity activity, String moduleKey, ArrayList<EquipmentEnterBean> diaryModuleBeanArrayList, int requestCode) {
        Intent intent = new Intent(activity, AddNewEquipmentEnterActivity.class);
        intent.putExtra("EXTRA_MODULE_KEY", moduleKey);
        intent.putParcelableArrayListExtra("EXTRA_BEAN_LIST", diaryModuleBeanArrayList);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before initView, because initView reads isEditType and the bean set here.
        initParam();

        setContentView(R.layout.activity_add_new_equipment_enter);

        if (HttpUtils.isConnect(this)) {  // 联网情况下可以获取系统采集内容
            enableShowSystemCollectionContent();
        }
        enableShowSgOrgNameSelect();

        initView();
    }

    private ListEquipmentRecyclerView listEquipmentRecyclerView;

    private void initParam() {
        mEquipmentEnterBean = getIntent().getParcelableExtra("EXTRA_DATA_BEAN");
        beanArrayList = getIntent().getParcelableArrayListExtra("EXTRA_BEAN_LIST");
        moduleKey = getIntent().getStringExtra("EXTRA_MODULE_KEY");
        // A missing list becomes an empty one, so submit can always append to it.
        if (null == beanArrayList) {
            beanArrayList = new ArrayList<>();
        }
        if (mEquipmentEnterBean != null) {  // != null,表示当前是编辑状态
            isEditType = true;
            curEditedModuleDiaryId = mEquipmentEnterBean.getId();
        }
    }

    private void initView() {
        String diaryName = "";
        // The title noun follows the saved current diary type: either of the two safety diary
        // types gives the safety-facility wording, and any other type gives the equipment wording.
        if ("SGSAFEDIARY".equals(SPAgreement.getInstance(this).getCurSelectDiaryType()) ||
                "SGSAFEDAILY".equals(SPAgreement.getInstance(this).getCurSelectDiaryType())) {
            diaryName = "安全设施用品进场记录";
        } else {
            diaryName = "设备进场";
        }
        if (isEditType) {
            setTitle("编辑" + diaryName);
        } else {
            setTitle("新增" + diaryName);
        }

        mEtName = findViewById(R.id.et_value1);
        mEtModel = findViewById(R.id.et_value2);
        mEtNumber = findViewById(R.id.et_value3);
        mEtNumberUnit = findViewById(R.id.et_value3_1);

        findViewById(R.id.id_standard_add).setOnClickListener(this);
        listEquipmentRecyclerView = findViewById(R.id.id_standard_list);
        // One blank spec row is shown by default; structured edit mode below swaps in the item's
        // own rows.
        List<EquipmentBean> mList = new ArrayList<>();
        mList.add(new EquipmentBean("","",""));
        listEquipmentRecyclerView.setList(mList);
        listEquipmentRecyclerView.setOnStandardListener(this);
        mGridViewMyPic = findViewById(R.id.grid_view_my_pic);
        if (isEditType) {
            // An enter value of "1" turns the custom-enter switch off; any other value leaves it
            // as the layout set it.
            if ("1".equals(mEquipmentEnterBean.getEnter())) {
                mCustomEnterSwitch.setChecked(false);
            }
            if ("1".equals(mEquipmentEnterBean.getWriteType())) { // 自由填写模式
                mFreeInputSwitch.setChecked(true);
                switchInputType(true);
                mCommonInputEdt.setText(mEquipmentEnterBean.getDiyContent());
                if (!TextUtils.isEmpty(mEquipmentEnterBean.getDiyContent())) {
                    mCommonInputEdt.setSelection(mEquipmentEnterBean.getDiyContent().length());
                }
            } else { // 0
                mFreeInputSwitch.setChecked(false);
                switchInputType(false);

                // The enterprise fields are restored only for the JL diary type, matching submit,
                // which writes them only in that case.
                if(DiaryConstant.isDiaryTypeJL(this)){
                    curSelectedSgEntName.setId(mEquipmentEnterBean.getOrgId());
                    curSelectedSgEntName.setValue(mEquipmentEnterBean.getEntName());
                    mTvEntName.setText(mEquipmentEnterBean.getEntName());
                }
                mEtName.setText(mEquipmentEnterBean.getName());
                if (!TextUtils.isEmpty(mEquipmentEnterBean.getName())) {
                    mEtName.setSelection(mEquipmentEnterBean.getName().length());
                }

                listEquipmentRecyclerView.setList(mEquipmentEnterBean.getEquipmentStandardList());

                setCheckState(mEquipmentEnterBean.getState());
                mTvCheckResult.setText(mEquipmentEnterBean.getStateDesc());
            }

            // Photos are restored in both input modes.
            setAlreadyExistImageList(mEquipmentEnterBean.getAttsList());
        } else { // 默认为自由输入模式
            mFreeInputSwitch.setChecked(true);
            switchInputType(true);
        }
    }

    @Override
    protected void submit() {
        String entNameJL="";
        if(DiaryConstant.isDiaryTypeJL(this)){
            entNameJL=mTvEntName.getText().toString().trim();
        }
        String name = mEtName.getText().toString().trim();
        List<EquipmentBean> list = listEquipmentRecyclerView.getList();
        String stateDesc = mTvCheckResult.getText().toString().trim();
        String value = mCommonInputEdt.getText().toString().trim();

        // Clearing first keeps a repeated submit from returning the same items twice.
        returnedList.clear();

        if (!isEditType) { // 只有在非编辑情况下才需要将系统采集内容追加进去
            if (getAdapter() != null) {
                ArrayList<ModuleContentBean> dataList = getAdapter().getListData();
                // checkBoxStateList is read by index against the adapter's data, so the two must
                // keep the same order and length; for example, states [true, false, true] return
                // data items 0 and 2.
                for (int i = 0; i < checkBoxStateList.size(); i++) {
                    if (checkBoxStateList.get(i)) {
                        ModuleContentBean bean = dataList.get(i);
                        bean.setWriteType("0");  // 系统采集的Bean设为手动填写模式
                        returnedList.add(bean);
                    }
                }
            }
            // A new item's id is the current time in milliseconds, prefixed with local_ when
            // offline, so items made offline can be told apart by that prefix.
            if (null == mEquipmentEnterBean) {  // 新增
                mEquipmentEnterBean = new ModuleContentBean();
                if (HttpUtils.isConnect(this)) {
                    mEquipmentEnterBean.setId("" + System.currentTimeMillis());
                } else {
                    mEquipmentEnterBean.setId("local_" + System.currentTimeMillis());
                }
            }
        }
        // The timestamp is refreshed on every save, whether new or edited, using the same local_
        // prefix rule.
        if (!HttpUtils.isConnect(this)) {
            mEquipmentEnterBean.setTimestamp("local_" + System.currentTimeMillis());
        } else {
            mEquipmentEnterBean.setTimestamp("" + System.currentTimeMillis());

        }
        mEquipmentEnterBean.setEnter(isCustomDiaryEnter);
        mEquipmentEnterBean.setWriteType(isFreeInput);
        // Only the active mode's fields are written; in edit mode, values from the other mode stay
        // on the bean unchanged.
        if ("1".equals(isFreeInput)) { // 自由输入模式
            mEquipmentEnterBean.setDiyContent(value);
        } else { // 结构化输入模式

            if(DiaryConstant.isDiaryTypeJL(this)){
                mEquipmentEnterBean.setOrgId(curSelectedSgEntName.getId());
                mEquipmentEnterBean.setEntName(curSelectedSgEntName.getValue());
            }

            mEquipmentEnterBean.setName(name);
            mEquipmentEnterBean.setEquipmentStandardList((ArrayList<EquipmentBean>) list);

            mEquipmentEnterBean.setState(getCheckState());
            mEquipmentEnterBean.setStateDesc(stateDesc);
        }
        mEquipmentEnterBean.setAttsList(mGridViewMyPic.getAttsList());

        returnedList.add(mEquipmentEnterBean);

        // In edit mode the old entry is removed and the rebuilt one is appended, so it moves to
        // the end: editing position 1 of [A, B, C] gives [A, C, B']. In add mode the ticked system
        // items and the new item are appended in that order.
        if (beanArrayList != null) {
            if (isEditType) {
                beanArrayList.remove(listItemPosition);
            }
            beanArrayList.addAll(returnedList);
        }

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

        // The caller gets this submit's items together with the edit flag and the position, so it
        // can replace or append entries on its side.
        Intent intent = new Intent();
        intent.putExtra("EXTRA_DATA_BEAN", mEquipmentEnterBean);
        intent.putExtra("EXTRA_MODULE_KEY", moduleKey);
        intent.putExtra("EXTRA_BEAN_LIST", returnedList);
        intent.putExtra("EXTRA_IS_EDIT_TYPE", isEditType);
        intent.putExtra("EXTRA_LIST_ITEM_POSITION", listItemPosition);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.id_standard_add) {
            listEquipmentRecyclerView.addStandard(new EquipmentBean("","",""));
        }
    }

    /**
     * Returns only this submit's items, unlike getDiaryModuleAllBeanList, which returns the
     * module's full list.
     */
    @Override
    protected ArrayList<ModuleContentBean> getDiaryModuleBeanList() {
        return returnedList;
    }

    @Override
    protected ArrayList<ModuleContentBean> getDiaryModuleAllBeanList() {
        return beanArrayList;
    }

    /**
     * position indexes returnedList, so it must be below that list's size.
     */
    @Override
    protected ArrayList<AttsListBean> getAttsListBean(int position) {
        return returnedList.get(position).getAttsList();
    }

    @Override
    protected ArrayList<AttsListBean> getAllAttsListBean(int position) {
        // Here position indexes the full module list instead.
        return beanArrayList.get(position).getAttsList();
    }

    @Override
    public void onDeleteClick(int position) {
        // Deletion is refused when the list is empty or holds a single row, so the form always
        // keeps at least one spec row.
        List<EquipmentBean> list = listEquipmentRecyclerView.getList();
        if (ListUtils.isEmpty(list)) {
            return;
        }
        if (list.size() == 1) { // 至少保留一条规格
            return;
        }
        listEquipmentRecyclerView.remove(position);
    }
}
