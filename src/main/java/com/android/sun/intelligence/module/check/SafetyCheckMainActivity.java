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

/**
 * 安全检查首页：只显示当前用户有权限的功能，点击按图标分发（同质量检查首页）
 */
public class SafetyCheckMainActivity extends BaseCheckMainActivity {

    private int[] mIconArr;
    private ArrayList<Integer> iconList = new ArrayList<>();
    private ArrayList<String> nameList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("安全");
        initPermissionData();
        mIconArr = new int[iconList.size()];
        for (int i = 0; i < mIconArr.length; i++) {
            mIconArr[i] = iconList.get(i);
        }
        setData(mIconArr, ListUtils.toStringArray(nameList));
        setOnItemClickListener(modelItemClickListener);
        CheckAgreement.getInstance().setSafetyCheck(true);
        setTypeName("安全检查");
    }

    private void addModel(String permission, int iconRes, String name) {
        if (PermissionManager.getInstance(this).hasPermission(permission)) {
            iconList.add(iconRes);
            nameList.add(name);
        }
    }

    private void initPermissionData() {
        addModel("check4Security_rcxj", R.mipmap.safety_patrol, "日常巡检");
        addModel("check4Security_zyjap", R.mipmap.safety_week, "周月检安排");
        addModel("check4Security_jcjl", R.mipmap.safety_record, "检查记录");
        addModel("check4Security_zggz", R.mipmap.safety_correction, "整改跟踪");
        addModel("check4Security_zbgctj", R.mipmap.safety_total, "总包工程\n整改统计");
        addModel("check4Security_dwgctj", R.mipmap.safety_company, "单位工程\n整改统计");
        addModel("check4Security_fltj", R.mipmap.safety_classify, "分类统计");
        addModel("check4Security_zyjctj", R.mipmap.safety_statistics, "周月\n检查统计");
    }

    private BaseRecyclerView.OnItemClickListener modelItemClickListener = new BaseRecyclerView.OnItemClickListener() {

        @Override
        public void onItemClick(RecyclerView parent, View view, int i) {
            Class<?> target = null;
            switch (mIconArr[i]) {
                case R.mipmap.safety_patrol:
                    target = DailyInspectionActivity.class;
                    break;
                case R.mipmap.safety_week:
                    target = QualityArrangementActivity.class;
                    break;
                case R.mipmap.safety_record:
                    startActivityForResult(new Intent(SafetyCheckMainActivity.this, CheckRecordListActivity.class), 13);
                    return;
                case R.mipmap.safety_correction:
                    target = RectifyTrackingActivity.class;
                    break;
                case R.mipmap.safety_total:
                    target = TotalWorksStatisticsActivity.class;
                    break;
                case R.mipmap.safety_company:
                    target = UnitWorksStatisticsActivity.class;
                    break;
                case R.mipmap.safety_classify:
                    target = ClassifyStatisticsActivity.class;
                    break;
                case R.mipmap.safety_statistics:
                    target = SafetyWeeklyCheckStatisticsActivity.class;
                    break;
            }
            if (target != null) {
                startActivity(new Intent(SafetyCheckMainActivity.this, target));
            }
        }
    };
}
