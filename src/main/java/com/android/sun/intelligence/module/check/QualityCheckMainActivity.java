/*
 * Builds the quality-check home grid from the user's permissions and sends each tapped tile to its
 * screen. initPermissionData appends an icon id and a label to two parallel lists for each
 * permission the PermissionManager grants, in a fixed order. onCreate then copies those lists into
 * arrays and passes them to the base grid through setData. The click listener switches on the icon
 * id at the tapped position, so the icon, not the label, decides which activity opens. The lists
 * must be filled before the arrays are built, which is why onCreate calls initPermissionData
 * first.
 */
package com.android.sun.intelligence.module.check;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.module.check.utils.CheckAgreement;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.PermissionManager;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.ArrayList;

public class QualityCheckMainActivity extends BaseCheckMainActivity {


    /**
     * Icon resource ids and labels are index-aligned: entry i of both arrays describes the same
     * tile, because both are appended together for each permission.
     */
    private int[] mIconArr;
    private String[] mNameArr;
    /**
     * Working lists filled only by initPermissionData; they start empty, so a user with none of
     * the checked permissions gets zero-length arrays.
     */
    ArrayList<Integer> iconList = new ArrayList<>();
    ArrayList<String> nameList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("质量");
        initPermissionData();
        mIconArr = getARR_ICON();
        mNameArr = getARR_NAME();
        setData(mIconArr, mNameArr);
        setOnItemClickListener(modelItemClickListener);
        // Clears the safety-check flag on the shared CheckAgreement singleton, which is
        // process-wide state rather than state of this activity.
        CheckAgreement.getInstance().setSafetyCheck(false);
        setTypeName("质量检查");

        findViewById(R.id.activity_check_main_qualityHintVG).setVisibility(View.VISIBLE);
    }

    /**
     * Each granted permission adds one tile, and the order of the checks is the order of the
     * tiles. Example: with only check4Quality_rcxj and check4Quality_jcjl granted, the lists
     * become [quality_patrol, quality_record] and [日常巡检, 检查记录].
     */
    private void initPermissionData() {
        PermissionManager manager = PermissionManager.getInstance(this);
        //日常巡检
        if (manager.hasPermission("check4Quality_rcxj")) {
            iconList.add(R.mipmap.quality_patrol);
            nameList.add("日常巡检");

        }
        //周月检安排
        if (manager.hasPermission("check4Quality_zyjap")) {
            iconList.add(R.mipmap.quality_week);
            nameList.add("周月检安排");

        }
        //检查记录
        if (manager.hasPermission("check4Quality_jcjl")) {
            iconList.add(R.mipmap.quality_record);
            nameList.add("检查记录");

        }
        //整改跟踪
        if (manager.hasPermission("check4Quality_zggz")) {
            iconList.add(R.mipmap.quality_correction);
            nameList.add("整改跟踪");

        }
        //总包工程整改统计
        if (manager.hasPermission("check4Quality_zbgctj")) {
            iconList.add(R.mipmap.quailty_total);
            // The embedded newline splits the label over two lines in the tile.
            nameList.add("总包工程\n整改统计");

        }
        //单位工程整改统计
        if (manager.hasPermission("check4Quality_dwgctj")) {
            iconList.add(R.mipmap.quailty_company);
            nameList.add("单位工程\n整改统计");

        }
        //周月检查统计
        if (manager.hasPermission("check4Quality_zyjctj")) {
            iconList.add(R.mipmap.quailty_statistics);
            nameList.add("周月\n检查统计");

        }
    }

    private BaseRecyclerView.OnItemClickListener modelItemClickListener = new BaseRecyclerView.OnItemClickListener() {

        @Override
        public void onItemClick(RecyclerView parent, View view, int i) {
            // With the two-tile example above, i = 1 yields quality_record and opens the record
            // list; an icon with no matching case does nothing.
            switch (mIconArr[i]) {
                case R.mipmap.quality_patrol:   //巡检
                    startActivity(new Intent(QualityCheckMainActivity.this, DailyInspectionActivity.class));
                    break;
                case R.mipmap.quality_record:   //记录
                    // Only this screen is started for a result, with request code 13; the others
                    // are started without one.
                    startActivityForResult(new Intent(QualityCheckMainActivity.this, CheckRecordListActivity.class), 13);
                    break;
                case R.mipmap.quality_correction:   //整改
                    startActivity(new Intent(QualityCheckMainActivity.this, RectifyTrackingActivity.class));
                    break;
                case R.mipmap.quailty_total:    //总包
                    startActivity(new Intent(QualityCheckMainActivity.this, TotalWorksStatisticsActivity.class));
                    break;
                case R.mipmap.quailty_company:  //单位
                    startActivity(new Intent(QualityCheckMainActivity.this, UnitWorksStatisticsActivity.class));
                    break;
                case R.mipmap.quality_week:     //周月
                    startActivity(new Intent(QualityCheckMainActivity.this, QualityArrangementActivity.class));
                    break;
                case R.mipmap.quailty_statistics:   //周月统计
                    startActivity(new Intent(QualityCheckMainActivity.this, QualityWeeklyCheckStatisticsActivity.class));
                    break;
            }
        }
    };

    private int[] getARR_ICON() {
        // Unboxes each Integer id into a primitive array sized from the list count.
        int[] icons = new int[ListUtils.getCount(iconList)];
        int size = iconList.size();
        for (int i = 0; i < size; i++) {
            icons[i] = iconList.get(i);
        }
        return icons;
    }

    private String[] getARR_NAME() {
        return ListUtils.toStringArray(nameList);
    }
}
