/*
 * Lets the user pick a photo category from a fixed list and returns the category's numeric id
 * string to the caller. onCreate builds the list from the organization form type saved in
 * SPAgreement: TYPE_YZ gets four entries, TYPE_SG_FB two and any other type three. setResult maps
 * a title to its id and getSelectIndex maps the incoming id back to a title. Both mappings must
 * use the same pairs.
 */
package com.android.sun.intelligence.module.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.customview.SelectableRecyclerView;
import com.android.sun.intelligence.module.main.bean.OrgFormType;
import com.android.sun.intelligence.module.schedule.views.SelectImageTypeRecyclerView;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加照片选择分类的界面
 */
public class AddImageSelectTypeActivity extends CommonAfterLoginActivity {

    /**
     * RESULT_CHECK_BEAN_ID holds an id string here, not a bean.
     */
    private static final String EXTRA_CHECK_ID = "EXTRA_CHECK_ID";
    public static final String RESULT_CHECK_BEAN_ID = "RESULT_CHECK_BEAN_ID";

    /**
     * Category id chosen earlier ("1" to "4"); null or empty means nothing is preselected.
     */
    private String checkId;


    private ArrayList<String> dataList;

    private SelectImageTypeRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_image_select_type);
        setTitle("选择照片分类");
        checkId = getIntent().getStringExtra(EXTRA_CHECK_ID);
        recyclerView = (SelectImageTypeRecyclerView) findViewById(R.id.activity_add_image_select_type);
        recyclerView.setHasMoreList(false);
        recyclerView.setEnableLoadMore(false);
        recyclerView.setSwipeEnable(false);
        recyclerView.setOnSingleClickListener(new SelectableRecyclerView.OnSingleClickListener() {
            @Override
            public void onItemClickAfter(RecyclerView parent, View view, int position) {
                AddImageSelectTypeActivity.this.onItemClick(position);
            }
        });
        dataList = new ArrayList<>();
        // Example: TYPE_YZ gives [项目全景, 工程全景, 单位工程, 分部分项], TYPE_SG_FB gives [单位工程, 分部分项], and any
        // other type gives the last three.
        OrgFormType formType = OrgFormType.getItem(SPAgreement.getInstance(this).getCurOrgFormType());
        if (formType != OrgFormType.TYPE_SG_FB) {
            if (formType == OrgFormType.TYPE_YZ) {
                dataList.add("项目全景");
            }
            dataList.add("工程全景");
        }
        dataList.add("单位工程");
        dataList.add("分部分项");
        // The preselection index depends on which entries were added, so it is computed after the
        // list is built.
        recyclerView.addChoiceIndex(getSelectIndex(dataList));
        recyclerView.setList(dataList);
    }


    private void setResult(String title) {
        Intent intent = new Intent();
        String resultId = null;
        // Titles map to ids 项目全景→"4", 工程全景→"1", 单位工程→"2", 分部分项→"3"; a title outside these leaves
        // resultId null.
        switch (title) {
            case "项目全景":
                resultId = "4";
                break;
            case "工程全景":
                resultId = "1";
                break;
            case "单位工程":
                resultId = "2";
                break;
            case "分部分项":
                resultId = "3";
                break;
        }
        intent.putExtra(RESULT_CHECK_BEAN_ID, resultId);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 进入该界面
     *
     * @param context
     * @param requestCode
     */
    public static void enterActivity(BaseActivity context, String checkId, int requestCode) {
        Intent intent = new Intent(context, AddImageSelectTypeActivity.class);
        intent.putExtra(EXTRA_CHECK_ID, checkId);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 根据 checkId 对应的分类名称获取应选中的位置
     *
     * @param dataList
     * @return 应选中的位置，没有则返回 -1
     */
    private int getSelectIndex(List<String> dataList) {
        if (TextUtils.isEmpty(checkId)) return -1;
        int selectIndex = -1;
        String checkTitle = null;
        // Reverse of the mapping in setResult; an unknown id leaves checkTitle null, so no name
        // matches and -1 is returned.
        switch (checkId) {
            case "4":
                checkTitle = "项目全景";
                break;
            case "1":
                checkTitle = "工程全景";
                break;
            case "2":
                checkTitle = "单位工程";
                break;
            case "3":
                checkTitle = "分部分项";
                break;

        }
        // The index depends on the built list, e.g. checkId "2" gives 2 for TYPE_YZ but 0 for
        // TYPE_SG_FB.
        int listCount = ListUtils.getCount(dataList);
        for (int i = 0; i < listCount; i++) {
            String name = dataList.get(i);
            if (name.equals(checkTitle)) {
                selectIndex = i;
                break;
            }
        }
        return selectIndex;
    }


    public void onItemClick(int position) {
        // Positions past the end and null entries are ignored, so the screen stays open.
        if (position >= dataList.size()) return;
        if (dataList.get(position) == null) return;
        setResult(dataList.get(position));

    }
}
