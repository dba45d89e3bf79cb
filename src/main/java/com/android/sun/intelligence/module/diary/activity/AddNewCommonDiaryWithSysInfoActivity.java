/*
 * Adds or edits one diary module entry made of free text, attached images and an optional tip
 * line. The start overloads pack the intent extras, and only the overload that passes a
 * ModuleContentBean opens the screen in edit mode. submit builds returnedList from the checked
 * system rows (new entries only) plus the entry itself, and merges it into beanArrayList. It then
 * uploads images when online, or calls saveDiarySuccess directly when offline. saveDiarySuccess
 * returns the entry, returnedList, the edit flag and the list position as the activity result.
 */
package com.android.sun.intelligence.module.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.diary.base.AddNewBaseActivity;
import com.android.sun.intelligence.module.diary.bean.AttsListBean;
import com.android.sun.intelligence.module.diary.bean.ModuleContentBean;
import com.android.sun.intelligence.module.diary.constant.DiaryConstant;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import java.util.ArrayList;

/**
 * 包含系统信息的日志添加页面
 */
public class AddNewCommonDiaryWithSysInfoActivity extends AddNewBaseActivity implements View.OnClickListener {
    /**
     * Only these three keys are constants; the other extras use string literals, which must match
     * in start, initParam and saveDiarySuccess.
     */
    public static final String EXTRA_CHECK_TYPE = "EXTRA_CHECK_TYPE";
    public static final String EXTRA_DIARY_TIPS = "EXTRA_DIARY_TIPS";
    public static final String EXTRA_SHOW_SYSTEM_CONTENT = "EXTRA_SHOW_SYSTEM_CONTENT";

    private EditText mEtInputContent;
    private TextView mTvTipsContent;

    private String title;
    private String checkType;
    private String diaryTips;
    private String moduleKey;
    private ModuleContentBean mSGCommonModuleBean;
    /**
     * Replaced in initParam by the intent's list, or by a new empty list when none was passed.
     */
    private ArrayList<ModuleContentBean> beanArrayList = new ArrayList<>();
    private boolean isShowSystemContent = false;
    /**
     * Cleared at the start of every submit, so repeated submits do not add duplicates.
     */
    private ArrayList<ModuleContentBean> returnedList = new ArrayList<>();

    /**
     * Passes a null bean list; initParam turns that into an empty list.
     */
    public static void start(Activity activity, String title, boolean isShowSystemContent, String tips, String moduleKey, int requestCode) {
        start(activity, title, isShowSystemContent, tips, moduleKey, null, requestCode);
    }

    public static void start(Activity activity, String title, boolean isShowSystemContent, String tips, String moduleKey, ArrayList<ModuleContentBean> beanList, int requestCode) {
        Intent intent = new Intent(activity, AddNewCommonDiaryWithSysInfoActivity.class);
        intent.putExtra("EXTRA_DIARY_TITLE", title);
        intent.putExtra("EXTRA_MODULE_KEY", moduleKey);
        intent.putExtra(EXTRA_SHOW_SYSTEM_CONTENT, isShowSystemContent);
        intent.putExtra(EXTRA_DIARY_TIPS, tips);
        intent.putParcelableArrayListExtra("EXTRA_BEAN_LIST", beanList);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The only overload that sets EXTRA_CHECK_TYPE. In edit mode, initView replaces checkType with
     * the bean's own value.
     */
    public static void start(Activity activity, String checkType, String title, boolean isShowSystemContent, String tips, String moduleKey, ArrayList<ModuleContentBean> beanList, int requestCode) {
        Intent intent = new Intent(activity, AddNewCommonDiaryWithSysInfoActivity.class);
        intent.putExtra("EXTRA_DIARY_TITLE", title);
        intent.putExtra(EXTRA_CHECK_TYPE, checkType);
        intent.putExtra("EXTRA_MODULE_KEY", moduleKey);
        intent.putExtra(EXTRA_SHOW_SYSTEM_CONTENT, isShowSystemContent);
        intent.putExtra(EXTRA_DIARY_TIPS, tips);
        intent.putParcelableArrayListExtra("EXTRA_BEAN_LIST", beanList);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The only overload that passes EXTRA_DATA_BEAN, which switches initParam into edit mode. It
     * does not set EXTRA_SHOW_SYSTEM_CONTENT, so isShowSystemContent falls back to false.
     */
    public static void start(Activity activity, String moduleKey, String title, String tips, ModuleContentBean bean, int listItemPosition, ArrayList<ModuleContentBean> beanList, int requestCode) {
        Intent intent = new Intent(activity, AddNewCommonDiaryWithSysInfoActivity.class);
        intent.putExtra("EXTRA_DIARY_TITLE", title);
        intent.putExtra(EXTRA_DIARY_TIPS, tips);
        intent.putExtra("EXTRA_DATA_BEAN", bean);
        intent.putExtra("EXTRA_MODULE_KEY", moduleKey);
        intent.putParcelableArrayListExtra("EXTRA_BEAN_LIST", beanList);
        intent.putExtra("EXTRA_LIST_ITEM_POSITION", listItemPosition);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParam must run before initView, because initView reads moduleKey, title and
        // isEditType, and uses mSGCommonModuleBean in edit mode.
        initParam();
        setContentView(R.layout.activity_add_new_common_diary_with_sys_info);
        initView();

        //质量巡检、安全巡检、质量巡视、安全巡视需要获取系统日志
        if (("QUALITYCHECK".equals(moduleKey)
                || "SECURITYCHECK".equals(moduleKey)
                || "QUALITYVIEWCHECK".equals(moduleKey)
                || "SECURITYVIEWCHECK".equals(moduleKey))
                && HttpUtils.isConnect(this)) {
            enableShowSystemCollectionContent();
        }
    }

    /**
     * isEditType becomes true only when an EXTRA_DATA_BEAN is present, and the bean's id becomes
     * curEditedModuleDiaryId.
     */
    private void initParam() {
        mSGCommonModuleBean = getIntent().getParcelableExtra("EXTRA_DATA_BEAN");
        beanArrayList = getIntent().getParcelableArrayListExtra("EXTRA_BEAN_LIST");
        if (beanArrayList == null) {
            beanArrayList = new ArrayList<>();
        }
        if (mSGCommonModuleBean != null) {
            isEditType = true;
            curEditedModuleDiaryId = mSGCommonModuleBean.getId();
        }

        title = getIntent().getStringExtra("EXTRA_DIARY_TITLE");
        checkType = getIntent().getStringExtra(EXTRA_CHECK_TYPE);
        diaryTips = getIntent().getStringExtra(EXTRA_DIARY_TIPS);

        moduleKey = getIntent().getStringExtra("EXTRA_MODULE_KEY");
        isShowSystemContent = getIntent().getBooleanExtra(EXTRA_SHOW_SYSTEM_CONTENT, false);
    }

    private void initView() {
        // For SECURITYCHECK, the title depends on the diary type stored in SPAgreement. For
        // example, "SGDIARY" or "SGDAILY" on a new entry gives "新增安全检查", and any other type gives
        // "新增巡检情况".
        if ("SECURITYCHECK".equals(moduleKey)) {
            //工程部安全巡检
            String addTitle;
            if ("SGDIARY".equals(SPAgreement.getInstance(this).getCurSelectDiaryType()) || "SGDAILY".equals(SPAgreement.getInstance(this).getCurSelectDiaryType())) {
                addTitle = "安全检查";
            } else {
                addTitle = "巡检情况";
            }

            if (isEditType) {
                setTitle("编辑" + addTitle);
            } else {
                setTitle("新增" + addTitle);
            }

        } else if ("SGENVIRONMENT".equals(moduleKey)) {
            // For SGENVIRONMENT, the title field itself is overwritten, not just the screen title.
            if (DiaryConstant.isDiaryTypeJL(this)) {
                title = "施工环境情况";
                if (isEditType) {
                    setTitle("编辑" + title);
                } else {
                    setTitle("新增" + title);
                }
            } else {
                title = "施工环境影响";
                if (isEditType) {
                    setTitle("编辑" + title);
                } else {
                    setTitle("新增" + title);
                }
            }
        } else {
            if (isEditType) {
                setTitle("编辑" + title);
            } else {
                setTitle("新增" + title);
            }
        }


        mEtInputContent = (EditText) findViewById(R.id.et_input_content);
        mTvTipsContent = (TextView) findViewById(R.id.tv_tips_content);

        // In edit mode, the entry's saved check type replaces the one from the intent. An enter
        // value of "1" unchecks the switch. The cursor is moved to the end of the loaded text, and
        // only when there is text.
        if (isEditType) {
            checkType = mSGCommonModuleBean.getCheckType();
            //判断日志是否是自定义日志
            if ("1".equals(mSGCommonModuleBean.getEnter())) {
                mCustomEnterSwitch.setChecked(false);
            }
            mEtInputContent.setText(mSGCommonModuleBean.getContent());
            if (!TextUtils.isEmpty(mSGCommonModuleBean.getContent())) {
                mEtInputContent.setSelection(mSGCommonModuleBean.getContent().length());
            }
            //初始化已有的图片信息
            setAlreadyExistImageList(mSGCommonModuleBean.getAttsList());
        }

        // The tip line is shown only when the tip is non-empty; otherwise it takes no space.
        if (!TextUtils.isEmpty(diaryTips)) {
            mTvTipsContent.setVisibility(View.VISIBLE);
            mTvTipsContent.setText(diaryTips);
        } else {
            mTvTipsContent.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void submit() {
        //日志请求数据参数设置
        String content = mEtInputContent.getText().toString().trim();

        returnedList.clear();
        //新增全新的日志信息
        if (!isEditType) {
            if (getAdapter() != null) {
                ArrayList<ModuleContentBean> adapterList = getAdapter().getListData();
                for (int i = 0; i < checkBoxStateList.size(); i++) {
                    if (checkBoxStateList.get(i)) {
                        ModuleContentBean tempBean = adapterList.get(i);
                        tempBean.setWriteType("0");
                        returnedList.add(tempBean);
                    }
                }
            }
            // A new id uses the current milliseconds when online, and the same value prefixed with
            // "local_" when offline.
            if (mSGCommonModuleBean == null) {
                mSGCommonModuleBean = new ModuleContentBean();
                if (HttpUtils.isConnect(this)) {
                    mSGCommonModuleBean.setId(System.currentTimeMillis() + "");
                } else {
                    mSGCommonModuleBean.setId("local_" + System.currentTimeMillis());
                }
            }
        }

        // The timestamp follows the same online or offline scheme and is refreshed on every
        // submit, for new entries and edits alike.
        if (!HttpUtils.isConnect(this)) {
            mSGCommonModuleBean.setTimestamp("local_" + System.currentTimeMillis());
        } else {
            mSGCommonModuleBean.setTimestamp(System.currentTimeMillis() + "");
        }
        mSGCommonModuleBean.setCheckType(checkType);
        mSGCommonModuleBean.setEnter(isCustomDiaryEnter);
        mSGCommonModuleBean.setWriteType("0");
        mSGCommonModuleBean.setContent(content);
        mSGCommonModuleBean.setAttsList(mGridViewMyPic.getAttsList());
        // The entry itself is always appended last, after any checked system rows.
        returnedList.add(mSGCommonModuleBean);

        // In edit mode, the old item at listItemPosition is removed and returnedList is appended
        // at the end, so the edited entry moves to the end. For example, editing position 1 of 3
        // leaves the new bean at index 2. The removal happens only when the list is longer than
        // listItemPosition.
        if (beanArrayList != null) {
            if (isEditType && beanArrayList.size() > listItemPosition) {
                beanArrayList.remove(listItemPosition);
            }
            beanArrayList.addAll(returnedList);
        }
        // Offline, the result is returned at once without uploading images.
        if (HttpUtils.isConnect(this)) {
            uploadImageList(getNeedUploadImageList());
        } else {
            saveDiarySuccess();
        }
    }

    @Override
    protected void saveDiarySuccess() {
        super.saveDiarySuccess();
        Intent intent = new Intent();
        intent.putExtra("EXTRA_DATA_BEAN", mSGCommonModuleBean);
        intent.putExtra("EXTRA_MODULE_KEY", moduleKey);
        intent.putExtra("EXTRA_BEAN_LIST", returnedList);
        intent.putExtra("EXTRA_IS_EDIT_TYPE", isEditType);
        intent.putExtra("EXTRA_LIST_ITEM_POSITION", listItemPosition);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    @Override
    protected ArrayList<ModuleContentBean> getDiaryModuleBeanList() {
        return returnedList;
    }

    @Override
    protected ArrayList<ModuleContentBean> getDiaryModuleAllBeanList() {
        return beanArrayList;
    }

    /**
     * Here position indexes returnedList, the entries from this submit.
     */
    @Override
    protected ArrayList<AttsListBean> getAttsListBean(int position) {
        return returnedList.get(position).getAttsList();
    }

    /**
     * Here position indexes beanArrayList, the whole merged list.
     */
    @Override
    protected ArrayList<AttsListBean> getAllAttsListBean(int position) {
        return beanArrayList.get(position).getAttsList();
    }

}
