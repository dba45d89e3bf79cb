/*
 * Shows a list of organizations handed in by the caller and lets the user name the person
 * responsible for the one they tap. The person is either picked from a single-select staff list or
 * typed as free text, prefilled with the caller's name. The choice depends on whether the tapped
 * organization is the currently selected one, or whether the caller set the cooperation flag. The
 * child screen's result intent is tagged with EXTRA_TYPE, 0 for a typed name and 1 for a picked
 * staff member, then returned to the caller before this screen finishes.
 */
package com.android.sun.intelligence.module.check;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.activity.CommonInputActivity;
import com.android.sun.intelligence.module.addressbook.activity.SelectStaffActivity;
import com.android.sun.intelligence.module.check.bean.OrgBean;
import com.android.sun.intelligence.module.check.view.CheckPartStaffRV;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.ArrayList;

public class SelectCheckPartStaffActivity extends CommonAfterLoginActivity implements BaseRecyclerView.OnItemClickListener{

    /**
     * Request code for the staff picker; onActivityResult treats every code other than
     * CODE_INPUT_PERSON_NAME as a picker result, so any new child screen needs its own branch
     * there.
     */
    private final static int REQUEST_SELECT_STAFF = 10001;
    private final static int CODE_INPUT_PERSON_NAME = 24;
    private CheckPartStaffRV checkObjectRV;
    private ArrayList<OrgBean> dataList;
    private String personName;

    /**
     * The caller must start this with its own requestCode and read EXTRA_TYPE from the returned
     * intent to know which kind of result it got.
     */
    public static void entActivity(BaseActivity activity, ArrayList<OrgBean> list, boolean isInCoo,String personName,int requestCode) {
        Intent intent = new Intent(activity, SelectCheckPartStaffActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_DATA, list);
        intent.putExtra(IS_INCOO, isInCoo);
        intent.putExtra(INPUT_NAME, personName);
        activity.startActivityForResult(intent, requestCode);
    }

    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static String EXTRA_DATA = "EXTRA_DATA";
    private static final String IS_INCOO = "IS_INCOO";
    private static final String INPUT_NAME = "INPUT_NAME";
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_check_part_staff);
        dataList = getIntent().getParcelableArrayListExtra(EXTRA_DATA);
        // Read before any click is possible, so selectStaff always sees the caller's flag.
        isInCooOrgId = getIntent().getBooleanExtra(IS_INCOO,false);
        personName = getIntent().getStringExtra(INPUT_NAME);
        setTitle("检查对象");
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        checkObjectRV.setOnItemClickListener(this);
    }

    private void initData() {
        // A null or empty list leaves the recycler view without data, showing an empty list.
        if(dataList != null && !ListUtils.isEmpty(dataList)) {
            checkObjectRV.setList(dataList);
        }
    }

    private void initView() {
        checkObjectRV = (CheckPartStaffRV) findViewById(R.id.activity_check_part_object_dataRV);

    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        OrgBean bean = checkObjectRV.getItem(position);
        // A tap that resolves to no item is ignored rather than opening a picker with no
        // organization id.
        if(bean == null) {
            return;
        }
        selectStaff(bean.getId(), REQUEST_SELECT_STAFF);
    }
    private boolean isInCooOrgId;

    /**
     * 选择人员
     */
    private void selectStaff(String orgId, int requestCode) {
        // 当前组织或协作单位从人员中选择，否则手动输入整改人
        boolean isSelectInput = SPAgreement.getInstance(this).getCurSelectOrgId().equals(orgId) || isInCooOrgId;
        // The staff picker is opened in single-select mode, limited to the tapped organization via
        // PARENT_ORG_ID.
        if (isSelectInput) {
            Intent intent = new Intent(this, SelectStaffActivity.class);
            intent.putExtra("is_single_select", true);
            intent.putExtra("is_select_input", true);
            intent.putExtra("is_can_select_self", true);
            intent.putExtra("PARENT_ORG_ID", orgId);
            startActivityForResult(intent, requestCode);
        } else {
            // The typed name comes back under CODE_INPUT_PERSON_NAME, which onActivityResult uses
            // to mark the result as type 0.
            CommonInputActivity.startActivity(this, "输入整改人", (String)null, personName, 20, false, CODE_INPUT_PERSON_NAME);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves this screen open, so the user can tap another
        // organization.
        if (resultCode != RESULT_OK) {
            return;
        }
        if(requestCode == CODE_INPUT_PERSON_NAME) {
            data.putExtra(EXTRA_TYPE, 0);
        }else {
            data.putExtra(EXTRA_TYPE, 1);
        }
        // The child's own intent is forwarded with only EXTRA_TYPE added, so the caller reads the
        // child's extras directly.
        setResult(RESULT_OK, data);
        finish();
    }
}
