/*
 * Screen for adding or editing one reform-suggestion entry of a diary module, built on the shared
 * add/edit base activity. One of the two start overloads opens it, and passing a bean puts it in
 * edit mode. initParam reads the extras, and then initView fills either the free-input text or the
 * organisation and content fields. submit copies the form into the bean and, in add mode, collects
 * the checked list items. When connected it hands images to uploadImageList; offline it calls
 * saveDiarySuccess directly, which returns the results to the caller and closes the screen.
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
import com.android.sun.intelligence.module.diary.bean.ModuleContentBean;
import com.android.sun.intelligence.utils.HttpUtils;

import java.util.ArrayList;

/**
 * 整改意见
 */
public class AddNewReformSuggestionActivity extends AddNewBaseActivity {
    /**
     * title becomes the screen title after an add or edit prefix; moduleKey is only passed back
     * unchanged in the result.
     */
    private String title, moduleKey;

    private EditText mTvProjectName;
    private EditText mEtProblemHandle;
    private ModuleContentBean mReformSuggestionBean;
    /**
     * Rebuilt on every submit: in add mode it holds the checked list items followed by the current
     * bean, and the base class reads it through getDiaryModuleBeanList and getAttsListBean.
     */
    public ArrayList<ModuleContentBean> returnedList = new ArrayList<>();

    /**
     * 编辑
     *
     * @param listItemPosition 列表中的position
     */
    public static void start(Activity activity, String title, String moduleKey, ModuleContentBean contentBean, int listItemPosition, int requestCode) {
        Intent intent = new Intent(activity, AddNewReformSuggestionActivity.class);
        intent.putExtra("EXTRA_DIARY_TITLE", title);
        intent.putExtra("EXTRA_DATA_BEAN", contentBean);
        intent.putExtra("EXTRA_MODULE_KEY", moduleKey);
        intent.putExtra("EXTRA_LIST_ITEM_POSITION", listItemPosition);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 新增
     */
    public static void start(Activity activity, String title, String moduleKey, int requestCode) {
        Intent intent = new Intent(activity, AddNewReformSuggestionActivity.class);
        intent.putExtra("EXTRA_DIARY_TITLE", title);
        intent.putExtra("EXTRA_MODULE_KEY", moduleKey);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which reads isEditType and the bean to choose the title and
        // prefill the fields.
        initParam();
        setContentView(R.layout.activity_add_new_reform_suggestion);
        enableShowSgOrgNameSelect();
        initView();
    }

    private void initParam() {
        title = getIntent().getStringExtra("EXTRA_DIARY_TITLE");
        mReformSuggestionBean = getIntent().getParcelableExtra("EXTRA_DATA_BEAN");
        moduleKey = getIntent().getStringExtra("EXTRA_MODULE_KEY");

        // A bean in the intent marks edit mode, and its id is kept as the diary entry being
        // edited.
        if (mReformSuggestionBean != null) {
            isEditType = true;
            curEditedModuleDiaryId = mReformSuggestionBean.getId();
        }
    }

    private void initView() {
        if (isEditType) {
            setTitle("编辑" + title);
        } else {
            setTitle("新增" + title);
        }

        mTvProjectName = ((EditText) findViewById(R.id.tv_project_name));
        mTvProjectName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSgOrgNameSelectList(mTvProjectName);
            }
        });

        mEtProblemHandle = ((EditText) findViewById(R.id.et_problem_handle));

        if (isEditType) {
            // An enter value of "1" turns the custom switch off; any other value leaves the switch
            // as it is.
            if ("1".equals(mReformSuggestionBean.getEnter()))
                mCustomEnterSwitch.setChecked(false);

            // A writeType of "1" means free input; any other value restores the organisation and
            // content fields instead.
            if ("1".equals(mReformSuggestionBean.getWriteType())) {
                mFreeInputSwitch.setChecked(true);
                switchInputType(true);//自定义输入

                mCommonInputEdt.setText(mReformSuggestionBean.getDiyContent());
                if (!TextUtils.isEmpty(mReformSuggestionBean.getDiyContent())) {
                    mCommonInputEdt.setSelection(mReformSuggestionBean.getDiyContent().length());
                }
            } else {
                mFreeInputSwitch.setChecked(false);
                switchInputType(false);//分项输入

                // Restores the current organisation selection, so resubmitting without picking
                // again keeps the same organisation.
                curSelectedSgOrgName.setId(mReformSuggestionBean.getOrgId());
                curSelectedSgOrgName.setValue(mReformSuggestionBean.getOrgName());
                mTvProjectName.setText(mReformSuggestionBean.getOrgName());
                mEtProblemHandle.setText(mReformSuggestionBean.getContent());
                if (!TextUtils.isEmpty(mReformSuggestionBean.getContent()))
                    mEtProblemHandle.setSelection(mReformSuggestionBean.getContent().length());
            }

            setAlreadyExistImageList(mReformSuggestionBean.getAttsList());
        } else {
            // New entries start in free-input mode.
            mFreeInputSwitch.setChecked(true);
            switchInputType(true);
        }
    }

    @Override
    protected void submit() {
        String projectName = mTvProjectName.getText().toString().trim();
        String problemHandle = mEtProblemHandle.getText().toString().trim();
        String commonInput = mCommonInputEdt.getText().toString().trim();

        // Cleared first so that repeated submits do not pile up entries.
        returnedList.clear();

        //勾选需要复制的条目
        if (!isEditType) {
            if (getAdapter() != null) {
                ArrayList listData = getAdapter().getListData();

                // checkBoxStateList indexes line up with listData; for example, states [true,
                // false, true] copy items 0 and 2, and the bean appended later makes three
                // entries.
                for (int i = 0; i < checkBoxStateList.size(); i++) {
                    if (checkBoxStateList.get(i)) {
                        ((ArrayList) returnedList).add(listData.get(i));
                    }
                }
            }

            // The bean is created only once, so a second submit in add mode reuses it and its id.
            if (mReformSuggestionBean == null) {
                mReformSuggestionBean = new ModuleContentBean();
                if (HttpUtils.isConnect(this)) {
                    // The id is the current milliseconds, with a "local_" prefix when offline; for
                    // example, 1234 gives "1234" online and "local_1234" offline.
                    mReformSuggestionBean.setId(System.currentTimeMillis() + "");
                } else {
                    mReformSuggestionBean.setId("local_" + System.currentTimeMillis());
                }
            }
        }

        // The timestamp is refreshed on every submit and follows the same prefix rule.
        if (!HttpUtils.isConnect(this)) {
            mReformSuggestionBean.setTimestamp("local_" + System.currentTimeMillis());
        } else {
            mReformSuggestionBean.setTimestamp(System.currentTimeMillis() + "");
        }
        mReformSuggestionBean.setEnter(isCustomDiaryEnter);
        mReformSuggestionBean.setWriteType(isFreeInput);

        // Only the fields of the active input mode are overwritten; fields of the other mode keep
        // their earlier values.
        if ("1".equals(isFreeInput)) {
            mReformSuggestionBean.setDiyContent(commonInput);
        } else {
            mReformSuggestionBean.setOrgId(curSelectedSgOrgName.getId());
            mReformSuggestionBean.setOrgName(curSelectedSgOrgName.getValue());
            mReformSuggestionBean.setContent(problemHandle);
        }

        mReformSuggestionBean.setAttsList(mGridViewMyPic.getAttsList());

        returnedList.add(mReformSuggestionBean);


        // Online, the images that still need uploading go to uploadImageList; offline, the result
        // is returned at once.
        if (HttpUtils.isConnect(this)) {
            uploadImageList(getNeedUploadImageList());
        } else {
            saveDiarySuccess();
        }
    }

    @Override
    protected void saveDiarySuccess() {
        super.saveDiarySuccess();

        // Returns the bean, the full list, the edit flag and the list position, so the caller can
        // replace one row or add several.
        Intent intent = new Intent();
        intent.putExtra("EXTRA_DATA_BEAN", mReformSuggestionBean);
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
    protected ArrayList<AttsListBean> getAttsListBean(int index) {
        // index follows returnedList order: checked items first, then the edited bean.
        return returnedList.get(index).getAttsList();
    }
}
