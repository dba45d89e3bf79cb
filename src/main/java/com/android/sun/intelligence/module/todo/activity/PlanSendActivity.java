/*
 * Form for planned sampling and inspection with six choosers: the first and fourth open a date
 * picker, and the second, third, fifth and sixth open SelectStaffActivity. A click is routed by
 * comparing its title with each chooser's result title, and the real name of the picked person is
 * looked up in the module Realm and written into the chooser that asked. Confirming the commit
 * dialog opens PlanOpenActivity. The Realm is opened in onCreate and closed in
 * onDetachedFromWindow.
 */
package com.android.sun.intelligence.module.todo.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.addressbook.activity.SelectStaffActivity;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.todo.view.ConfirmChooseView;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.view.ButtonDialog;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;

/**
 * 计划取样送检
 */
public class PlanSendActivity extends CommonAfterLoginActivity implements ConfirmChooseView.ChooseClickListener, View.OnClickListener {
    /**
     * Request code n maps back to chooser n in onActivityResult, so codes and choosers must keep
     * the same numbering.
     */
    private static final int REQUEST_SELECT_1 = 0x0001;
    private static final int REQUEST_SELECT_2 = 0x0002;
    private static final int REQUEST_SELECT_3 = 0x0003;
    private static final int REQUEST_SELECT_4 = 0x0004;
    private static final int REQUEST_SELECT_5 = 0x0005;
    private static final int REQUEST_SELECT_6 = 0x0006;

    private static final String DATE_FORMATE = "yyyy-MM-dd";


    private ConfirmChooseView chooseView1, chooseView2, chooseView3, chooseView4, chooseView5, chooseView6;

    /**
     * Holds the last date picked in either date chooser; each pick overwrites it.
     */
    private Date mSelectDate;
    private Realm realm;
    private TextView commitBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_send);
        // The Realm is opened before the views are set up, so it is ready before any picker result
        // arrives.
        realm = DBHelper.getInstance(this).getModuleRealm();
        initView();
        initData();
    }

    private void initData() {
        chooseView1.setChooseOnClickListener(this);
        chooseView2.setChooseOnClickListener(this);
        chooseView3.setChooseOnClickListener(this);
        chooseView4.setChooseOnClickListener(this);
        chooseView5.setChooseOnClickListener(this);
        chooseView6.setChooseOnClickListener(this);
        commitBtn.setOnClickListener(this);

    }

    private void initView() {
        setTitle("计划取样送检");
        chooseView1 = (ConfirmChooseView) findViewById(R.id.choose_view_1);
        chooseView2 = (ConfirmChooseView) findViewById(R.id.choose_view_2);
        chooseView3 = (ConfirmChooseView) findViewById(R.id.choose_view_3);
        chooseView4 = (ConfirmChooseView) findViewById(R.id.choose_view_4);
        chooseView5 = (ConfirmChooseView) findViewById(R.id.choose_view_5);
        chooseView6 = (ConfirmChooseView) findViewById(R.id.choose_view_6);
        commitBtn= (TextView) findViewById(R.id.confirm_bottom_commit);
    }


    /**
     * The choosers are checked in order by title text, so if two choosers had the same title,
     * clicks on either would always go to the earlier one.
     */
    @Override
    public void onChooseClick(String resultTitle) {
        //结果名称
        if (resultTitle.equals(chooseView1.getResultTitleName())) {
            createDateDialog(chooseView1);
        } else if (resultTitle.equals(chooseView2.getResultTitleName())) {
            selectPerson(REQUEST_SELECT_2);
        } else if (resultTitle.equals(chooseView3.getResultTitleName())) {
            selectPerson(REQUEST_SELECT_3);
        } else if (resultTitle.equals(chooseView4.getResultTitleName())) {
            createDateDialog(chooseView4);
        } else if (resultTitle.equals(chooseView5.getResultTitleName())) {
            selectPerson(REQUEST_SELECT_5);
        } else if (resultTitle.equals(chooseView6.getResultTitleName())) {
            selectPerson(REQUEST_SELECT_6);
        }
    }

    private void selectPerson(int requestCode) {
        Intent intent = new Intent(PlanSendActivity.this, SelectStaffActivity.class);
        // Passes null so the picker starts with no staff marked as already chosen.
        intent.putStringArrayListExtra("HAS_EXTRA_IN_GROUP", null);
        startActivityForResult(intent, requestCode);
    }

    private void createDateDialog(final ConfirmChooseView chooseView) {
        DatePickerDialog dialog = DialogUtils.getDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // The date is read from the picker widget, kept in mSelectDate and shown in
                // DATE_FORMATE in the chooser that opened the dialog.
                mSelectDate = DateTool.getDate(datePicker);
                chooseView.setResultText(DateTool.getTime(mSelectDate, DATE_FORMATE));
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent leaves every chooser unchanged.
        if (resultCode != RESULT_OK || data == null) return;
        switch (requestCode) {
            case REQUEST_SELECT_1:
                chooseView1.setResultText(getResultName(data));
                break;
            case REQUEST_SELECT_2:
                chooseView2.setResultText(getResultName(data));
                break;
            case REQUEST_SELECT_3:
                chooseView3.setResultText(getResultName(data));
                break;
            case REQUEST_SELECT_4:
                chooseView4.setResultText(getResultName(data));
                break;
            case REQUEST_SELECT_5:
                chooseView5.setResultText(getResultName(data));
                break;
            case REQUEST_SELECT_6:
                chooseView6.setResultText(getResultName(data));
                break;
        }

    }

    /**
     * Only the first returned user name is used. It is looked up as a PersonCardBean, and an
     * unknown name returns an empty string, which blanks the chooser's text.
     */
    private String getResultName(Intent data) {
        ArrayList<String> hasSelectStaffList = data.getStringArrayListExtra("has_select_staff_list");
        String userName = hasSelectStaffList.get(0);
        PersonCardBean personCardBean = realm.where(PersonCardBean.class).equalTo("userName", userName).findFirst();
        if (personCardBean == null) {
            return "";
        } else {
            return personCardBean.getRealName();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The Realm is closed when the window detaches, so getResultName queries have to run
        // before then.
        DBHelper.closeRealm(realm);
    }

    @Override
    public void onClick(View view) {
        // Every clicked view gets the same confirmation text; only its id is passed on.
        showConfirmedDialog(view.getId(), "确定送检?",
                "确定后,请到pc端发起材料报审");
    }

    private void showConfirmedDialog(int id,String title,String content){
        ButtonDialog buttonDialog = DialogUtils.getButtonDialog(this, title, content);
        buttonDialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
            }

            @Override
            public void onRightButtonClick(View v) {
                // Confirming with the right button moves on to PlanOpenActivity; the left button
                // has no handler here.
                startActivity(new Intent(PlanSendActivity.this, PlanOpenActivity.class));
            }
        });
        // An empty content string hides the dialog's prompt area.
        if (TextUtils.isEmpty(content)) {
            buttonDialog.hidePromptContent();
        }
        buttonDialog.show();
    }

}
