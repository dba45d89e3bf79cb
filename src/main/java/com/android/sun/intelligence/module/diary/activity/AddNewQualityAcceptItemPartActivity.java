/*
 * Lets the user pick a unit project through the base activity and then a branch/item entry found
 * on ProjectSetItemSearchActivity, and returns both to the caller as a QualityAcceptResultBean
 * plus a display string. A caller launches it with one of the start methods, and a non-null bean
 * in EXTRA_DATA_BEAN switches it to edit mode with prefilled fields. Clicking the branch-and-item
 * row opens the search only once a unit project id is set. The search reply fills
 * selectQueryProjectBean and the text field, and picking another unit project clears both. submit
 * copies the selections into the bean and ends with RESULT_OK.
 */
package com.android.sun.intelligence.module.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.sun.R;
import com.android.sun.intelligence.module.diary.base.AddNewBaseActivity;
import com.android.sun.intelligence.module.diary.bean.KeyValueBean;
import com.android.sun.intelligence.module.diary.bean.QualityAcceptResultBean;
import com.android.sun.intelligence.module.schedule.activity.ProjectSetItemSearchActivity;
import com.android.sun.intelligence.module.schedule.bean.QueryProjectBean;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.SPAgreement;

/**
 * 新增 编辑验收部位(分项工程)
 */

public class AddNewQualityAcceptItemPartActivity extends AddNewBaseActivity implements View.OnClickListener {

    /**
     * Extra key used both to pass the current branch/item text in and to hand it back in the
     * result.
     */
    public static final String EXTRA_BRANCH_AND_ITEM = "EXTRA_BRANCH_AND_ITEM";
    /**
     * Request code that lets onActivityResult tell the search screen's reply apart from other
     * results.
     */
    private static final int REQUEST_FOR_SEARCH = 0x2714;
    private EditText mTvBranchAndItem;
    /**
     * Bean being edited; null in add mode until submit creates one.
     */
    private QualityAcceptResultBean mQualityAcceptBean;
    private String branchAndItem;
    /**
     * Last entry chosen on the search screen; its ids are written into the bean at submit only
     * when it is non-null, so an edit without a new search keeps the bean's existing ids.
     */
    private QueryProjectBean selectQueryProjectBean;
    private RelativeLayout mLlBranchAndItem;

    /**
     * @param context        上下文
     * @param dataBean       编辑的验收部位信息、没有时为null
     * @param branchAndItem  分部分项工程
     * @param requestCodeExt 请求码
     */
    public static void start(Activity context, QualityAcceptResultBean dataBean, String branchAndItem, int requestCodeExt) {
        Intent intent = new Intent(context, AddNewQualityAcceptItemPartActivity.class);
        intent.putExtra("EXTRA_DATA_BEAN", dataBean);
        intent.putExtra(EXTRA_BRANCH_AND_ITEM, branchAndItem);
        context.startActivityForResult(intent, requestCodeExt);
    }

    /**
     * @param context        上下文
     * @param dataBean       编辑的验收部位信息、没有时为null
     * @param branchAndItem  分部分项工程
     * @param orgId          项目id
     * @param requestCodeExt 请求码
     */
    public static void start(Activity context, QualityAcceptResultBean dataBean, String branchAndItem, String orgId, int requestCodeExt) {
        Intent intent = new Intent(context, AddNewQualityAcceptItemPartActivity.class);
        intent.putExtra("EXTRA_DATA_BEAN", dataBean);
        // The org id is handed to enableUnitProjectSelect in onCreate in place of the current org
        // saved in SPAgreement.
        intent.putExtra("EXTRA_DATA_ORG_ID", orgId);
        intent.putExtra(EXTRA_BRANCH_AND_ITEM, branchAndItem);
        context.startActivityForResult(intent, requestCodeExt);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first so isEditType is already set when initView picks the title.
        initParam();
        String orgId = getIntent().getStringExtra("EXTRA_DATA_ORG_ID");
        setContentView(R.layout.activity_add_new_quality_accept_item_part);
        // A missing or empty org id falls back to the currently selected org saved in SPAgreement.
        if (orgId == null || TextUtils.isEmpty(orgId)) {
            orgId = SPAgreement.getInstance(this).getCurSelectOrgId();
        }
        enableUnitProjectSelect(orgId);
        // initView runs last because edit mode writes into the inherited curSelectedUnitProject
        // and mTvUnitProjectName.
        initView();
    }

    private void initParam() {
        mQualityAcceptBean = getIntent().getParcelableExtra("EXTRA_DATA_BEAN");
        branchAndItem = getIntent().getStringExtra(EXTRA_BRANCH_AND_ITEM);
        if (mQualityAcceptBean != null) {
            isEditType = true;
        }
    }


    private void initView() {
        if (isEditType) {
            setTitle("编辑验收部位");
        } else {
            setTitle("新增验收部位");
        }

        mLlBranchAndItem = (RelativeLayout) findViewById(R.id.ll_branch_and_item);
        mLlBranchAndItem.setOnClickListener(this);
        mTvBranchAndItem = (EditText) findViewById(R.id.tv_branch_and_item);
        mTvBranchAndItem.setOnClickListener(this);

        // 编辑
        if (isEditType) {
            // Restoring the unit project id here lets the check in onClick pass, so the search can
            // be opened right away in edit mode.
            curSelectedUnitProject.setId(mQualityAcceptBean.getProjectUnitId());
            curSelectedUnitProject.setValue(mQualityAcceptBean.getProjectUnit());
            mTvUnitProjectName.setText(mQualityAcceptBean.getProjectUnit());

            // The branch/item text comes from the launch extra, not from the bean.
            mTvBranchAndItem.setText(branchAndItem);
        }
    }


    @Override
    protected void onUnitProjectSelected(KeyValueBean selectedUnitProject) {
        // 清空分部分项的选择
        branchAndItem = "";
        mTvBranchAndItem.setText(branchAndItem);
        selectQueryProjectBean = null;
        // 清空bean ID
        if (mQualityAcceptBean != null) {
            mQualityAcceptBean.setBranchId("");
            mQualityAcceptBean.setSubBranchId("");
            mQualityAcceptBean.setItemId("");
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_branch_and_item:
            case R.id.ll_branch_and_item:
                // The search needs a unit project id; without one, a toast asks the user to pick
                // one first.
                String id = curSelectedUnitProject.getId();
                if (TextUtils.isEmpty(id)) {
                    showShortToast("请选择单位工程");
                } else {
                    Intent intent = new Intent(this, ProjectSetItemSearchActivity.class);
                    intent.putExtra("PROJECT_UNIT_ID", id);
                    startActivityForResult(intent, REQUEST_FOR_SEARCH);
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty replies leave the current choice untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_FOR_SEARCH:
                this.selectQueryProjectBean = (QueryProjectBean) data.getSerializableExtra("EXTRA_SELECT_PROJECT");
                // The field has already been overwritten here, so a reply without
                // EXTRA_SELECT_PROJECT leaves the selection null while the text field keeps its
                // old value.
                if (selectQueryProjectBean == null) {
                    return;
                }
                branchAndItem = selectQueryProjectBean.getSegmentInfo();
                mTvBranchAndItem.setText(branchAndItem);
                break;
            default:
                break;
        }
    }

    @Override
    protected void submit() {
        String curSelectedUnitProjectName = mTvUnitProjectName.getText().toString().trim();
        String branchAndItem = mTvBranchAndItem.getText().toString().trim();

        // Add mode creates the bean here. Its id is the current millisecond time as text when
        // online, e.g. 1234 gives "1234", and "local_1234" when offline.
        if (mQualityAcceptBean == null) {
            mQualityAcceptBean = new QualityAcceptResultBean();
            if (HttpUtils.isConnect(this)) {
                mQualityAcceptBean.setId(System.currentTimeMillis() + "");
            } else {
                mQualityAcceptBean.setId("local_" + System.currentTimeMillis());
            }
        }

        mQualityAcceptBean.setProjectUnit(curSelectedUnitProject.getValue());
        mQualityAcceptBean.setProjectUnitId(curSelectedUnitProject.getId());
        if (selectQueryProjectBean != null) {
            mQualityAcceptBean.setBranchId(selectQueryProjectBean.getBranchId());
            mQualityAcceptBean.setSubBranchId(selectQueryProjectBean.getSubBranchId());
            mQualityAcceptBean.setItemId(selectQueryProjectBean.getId());
        }
        // The display name joins the unit project text and the branch/item text with one space,
        // e.g. "Block A" and "Main structure" give "Block A Main structure".
        mQualityAcceptBean.setChangeName(curSelectedUnitProjectName+" "+branchAndItem);

        Intent intent = new Intent();
        intent.putExtra("EXTRA_DATA_BEAN", mQualityAcceptBean);
        // The local branchAndItem shadows the field here; the result carries the field, which
        // holds the launch extra, the last search result, or an empty string after a unit project
        // change.
        intent.putExtra(EXTRA_BRANCH_AND_ITEM, this.branchAndItem);
        setResult(RESULT_OK, intent);
        finish();
    }
}
