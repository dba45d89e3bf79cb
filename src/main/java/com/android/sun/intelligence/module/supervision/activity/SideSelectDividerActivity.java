/*
 * Single-choice picker for a subcontracting unit, working entirely from the list passed in, so
 * httpReLoadData makes no request. enter sends the DividerBean list and the entId of the current
 * choice. onCreate shows the whole list with paging and swipe turned off and preselects the bean
 * whose entId matches. A click that leaves isSingleSelect true returns the first chosen bean under
 * RESULT_CHOICE with RESULT_OK and closes the screen.
 */
package com.android.sun.intelligence.module.supervision.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.customview.SelectableRecyclerView;
import com.android.sun.intelligence.module.supervision.bean.DividerBean;
import com.android.sun.intelligence.module.supervision.view.SideSelectDividerRecyclerView;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检记录列表选择分包单位，单选
 */

public class SideSelectDividerActivity extends CommonAfterLoginActivity {
    public static final String RESULT_CHOICE = "RESULT_CHOICE";
    private static final String EXTRA_LIST = "EXTRA_LIST";
    private static final String EXTRA_SELECT_ID = "EXTRA_SELECT_ID";
    private SideSelectDividerRecyclerView selectDividerRecyclerView;
    private SPAgreement spAgreement;

    @Override
    public void httpReLoadData() {

    }

    /**
     * The caller gets the chosen bean in onActivityResult under RESULT_CHOICE for the given
     * requestCode.
     */
    public static void enter(Activity activity, ArrayList<DividerBean> list, String selectId, int requestCode){
        Intent intent = new Intent(activity, SideSelectDividerActivity.class);
        intent.putExtra(EXTRA_SELECT_ID, selectId);
        intent.putParcelableArrayListExtra(EXTRA_LIST, list);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_side_select_divider);

        setTitle("分包单位");
        spAgreement = SPAgreement.getInstance(this);

        selectDividerRecyclerView = (SideSelectDividerRecyclerView) findViewById(R.id.id_list_rv);
        // The list is complete as passed in, so loading more and swipe are both turned off.
        selectDividerRecyclerView.setHasMoreList(false);
        selectDividerRecyclerView.setEnableLoadMore(false);
        selectDividerRecyclerView.setSwipeEnable(false);

        Intent intent = getIntent();
        ArrayList<DividerBean> dividerList = intent.getParcelableArrayListExtra(EXTRA_LIST);
        // The preselected index is set before the list; getSelectIndex gives -1 when no id was
        // passed or none matches.
        selectDividerRecyclerView.addChoiceIndex(getSelectIndex(dividerList));
        selectDividerRecyclerView.setList(dividerList);
        selectDividerRecyclerView.setOnSingleClickListener(new SelectableRecyclerView.OnSingleClickListener() {
            @Override
            public void onItemClickAfter(RecyclerView parent, View view, int position) {
                if (selectDividerRecyclerView.isSingleSelect()) {
                    Intent intent = new Intent();
                    // The cast picks the Parcelable overload of putExtra; the item is a
                    // DividerBean, which is Parcelable since the list travelled through
                    // putParcelableArrayListExtra.
                    intent.putExtra(RESULT_CHOICE, (Parcelable) selectDividerRecyclerView.getChoiceList().get(0));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    /**
     * Linear scan for the first bean whose entId equals EXTRA_SELECT_ID; for entIds [x, y, z] and
     * selected id "y" it returns 1.
     */
    private int getSelectIndex(List<DividerBean> dividerList){
        String entId = getIntent().getStringExtra(EXTRA_SELECT_ID);
        // Without a selected id nothing is preselected.
        if(entId != null && !TextUtils.isEmpty(entId)){
            int len = ListUtils.getCount(dividerList);
            int selectIndex = -1;
            for (int i=0;i<len;i++){
                DividerBean divider = dividerList.get(i);
                if(entId.equals(divider.getEntId())) {
                    selectIndex = i;
                    break;
                }
            }
            return selectIndex;
        }
        return -1;
    }

}
