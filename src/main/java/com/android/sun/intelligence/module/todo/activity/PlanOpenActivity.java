/*
 * Form screen for a planned unpacking acceptance, with one date chooser and two staff grids.
 * Tapping the last position of a grid opens SelectStaffActivity with that grid's current user
 * names, and tapping any other position removes that person. The user names that come back are
 * looked up as contacts in the module Realm, which is opened in onCreate and closed in onDestroy,
 * and are added to the grid that made the request. The commit button opens a confirmation dialog.
 */
package com.android.sun.intelligence.module.todo.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.addressbook.activity.SelectStaffActivity;
import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.module.addressbook.bean.StaffBean;
import com.android.sun.intelligence.module.todo.view.ConfirmChooseView;
import com.android.sun.intelligence.module.todo.view.PlanOpenGridView;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.ButtonDialog;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 待办-计划开箱验收
 */
public class PlanOpenActivity extends CommonAfterLoginActivity implements ConfirmChooseView.ChooseClickListener, PlanOpenGridView.OnGridItemClickListener, View.OnClickListener {
    /**
     * Request codes tie each picker result back to its grid: 1 goes to the first grid and 2 to the
     * second.
     */
    private static final int REQUEST_SELECT_PERSON_1 = 0x0001;
    private static final int REQUEST_SELECT_PERSON_2 = 0x0002;


    /**
     * Format for the chosen date: four-digit year, two-digit month and two-digit day, joined by
     * hyphens.
     */
    private static final String DATE_FORMATE = "yyyy-MM-dd";


    private ConfirmChooseView chooseView1;
    private PlanOpenGridView groupMemberRV1, groupMemberRV2;


    /**
     * Opened in onCreate and closed in onDestroy; getResultData queries it, so picks have to
     * arrive in between.
     */
    private Realm realm;
    private TextView commitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_open);
        // The Realm is opened before the views exist, so it is ready before any picker result can
        // arrive.
        realm= DBHelper.getInstance(this).getModuleRealm();
        initView();
        initData();
    }



    private void initData() {
        chooseView1.setChooseOnClickListener(this);
        groupMemberRV1.setOnGridItemClickListener(this);
        groupMemberRV2.setOnGridItemClickListener(this);
        commitBtn.setOnClickListener(this);
    }

    private void initView() {
        setTitle("开箱验收");
        chooseView1 = (ConfirmChooseView) findViewById(R.id.choose_view_1);
        groupMemberRV1 = (PlanOpenGridView) findViewById(R.id.plan_open_groupMemberRV);
        groupMemberRV2 = (PlanOpenGridView) findViewById(R.id.plan_open_groupMemberRV_1);
        commitBtn= (TextView) findViewById(R.id.confirm_bottom_commit);
    }

    private void selectPerson(PlanOpenGridView view, int requestCode) {
        Intent intent = new Intent(PlanOpenActivity.this, SelectStaffActivity.class);
        // The grid's current user names are sent as "HAS_EXTRA_IN_GROUP" so the picker knows who
        // is already selected.
        ArrayList<String> hasSelectStaffList = view.getSelectUserList();
        intent.putStringArrayListExtra("HAS_EXTRA_IN_GROUP", hasSelectStaffList);
        startActivityForResult(intent, requestCode);
    }


    @Override
    public void onChooseClick(String resultTitle) {
            // There is only one chooser, so the title is ignored and every click opens the date
            // dialog.
            createDateDialog(chooseView1);
    }

    private void createDateDialog(final ConfirmChooseView chooseView) {
        DatePickerDialog dialog = DialogUtils.getDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // The date is read from the picker widget rather than from the year, month and day
                // arguments, then formatted with DATE_FORMATE.
                Date datetime = DateTool.getDate(datePicker);
                chooseView.setResultText(DateTool.getTime(datetime, DATE_FORMATE));
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent leaves both grids unchanged.
        if (resultCode != RESULT_OK || data == null) return;
        switch (requestCode) {
            case REQUEST_SELECT_PERSON_1:
                getResultData(groupMemberRV1, data);
                break;
            case REQUEST_SELECT_PERSON_2:
                getResultData(groupMemberRV2, data);
                break;
        }

    }

    private void getResultData(PlanOpenGridView plan, Intent data) {
        // Each returned user name is matched to the first ContactDetailBean with that userName;
        // names without a contact are skipped, and the rest are added as StaffBeans with a null
        // first field.
        ArrayList<String> hasSelectStaffList = data.getStringArrayListExtra("has_select_staff_list");
        for (String userName : hasSelectStaffList) {
            ContactDetailBean detailBean = realm.where(ContactDetailBean.class).equalTo("userName", userName).findFirst();
            if (detailBean != null) {
                plan.addStaff(new StaffBean(null, detailBean.getRealName(), detailBean.getUserName(), detailBean.getHeadUrl()));
            }
        }
    }

    @Override
    public void onItemClick(GridView gridview, View view, int position) {
        // Both grids share this listener; the grid's view id selects which grid and which request
        // code are used.
        switch (gridview.getId()) {
            case R.id.plan_open_groupMemberRV:
                setOnItemClick(groupMemberRV1, REQUEST_SELECT_PERSON_1, position);
                break;
            case R.id.plan_open_groupMemberRV_1:
                setOnItemClick(groupMemberRV2, REQUEST_SELECT_PERSON_2, position);
                break;
        }
    }

    private void setOnItemClick(PlanOpenGridView gridView, int type, int position) {
        List<StaffBean> selectList = gridView.getSelectList();
        // Positions outside 0 to count minus one are ignored.
        if (position < 0 || position >= ListUtils.getCount(selectList))
            return;
        // With three entries, position 2 opens the staff picker, while positions 0 and 1 remove
        // that person from the grid.
        if (position == selectList.size() - 1) {
            selectPerson(gridView, type);
        } else {
            StaffBean messageStaffBean = selectList.get(position);
            if (messageStaffBean == null)
                return;
            gridView.removeItem(messageStaffBean);
        }
    }

    @Override
    public void onClick(View view) {
        // Every clicked view gets the same title and content; only its id is passed on.
        showConfirmedDialog(view.getId(),  "确定送检?",
                "确定后,请到pc端发起材料报审");
    }

    private void showConfirmedDialog(int id, String title, String content) {
        ButtonDialog buttonDialog = DialogUtils.getButtonDialog(this, title, content);
        buttonDialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
            }

            @Override
            public void onRightButtonClick(View v) {
            }
        });
        // An empty content string hides the dialog's prompt area.
        if (TextUtils.isEmpty(content)) {
            buttonDialog.hidePromptContent();
        }
        buttonDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate after the base teardown.
        DBHelper.closeRealm(realm);
    }
}
