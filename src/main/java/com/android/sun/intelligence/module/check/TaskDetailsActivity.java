package com.android.sun.intelligence.module.check;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.check.fragment.EvaluateFormFragment;
import com.android.sun.intelligence.module.check.fragment.TroubleItemsFragment;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.Arrays;
import java.util.List;

/**
 * 检查任务详情：评分表（打分、缺项、提交）与本任务的隐患记录
 */
public class TaskDetailsActivity extends CommonAfterLoginActivity {
    private Fragment[] fragments;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_details_layout);
        setTitle("检查任务");
        String taskId = getIntent().getStringExtra(CommonExtra.EXTRA_TASK_ID);
        fragments = new Fragment[]{EvaluateFormFragment.getFragment(taskId), TroubleItemsFragment.getFragment(taskId)};
        final ViewPager viewPager = (ViewPager) findViewById(R.id.activity_task_details_viewPager);
        setPages(this, viewPager, Arrays.asList(fragments), new String[]{"评分表", "隐患记录"}, null);
    }

    /**
     * viewPager 显示 fragments；tabs 不为空时用标题栏分段标签切换，换页后再执行 onPageSelected（可空）。整改跟踪、周月检安排也用
     */
    static void setPages(BaseActivity activity, final ViewPager viewPager, final List<? extends Fragment> fragments, String[] tabs,
                         final Runnable onPageSelected) {
        viewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        if (tabs == null) return;
        activity.showTitleTab(true);
        final SegmentTabLayout tabLayout = activity.getTitleTabLayout();
        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                if (onPageSelected != null) onPageSelected.run();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 隐患记录页打开的记录编辑、详情（请求码20）返回后刷新记录与评分
        if (resultCode == RESULT_OK && requestCode == 20 && fragments[1].getView() != null) {
            ((TroubleItemsFragment) fragments[1]).loadData();
            ((EvaluateFormFragment) fragments[0]).loadData();
        }
    }

    public static Intent buildIntent(Context context, String taskId, String checkId) {
        Intent intent = new Intent(context, TaskDetailsActivity.class);
        intent.putExtra(CommonExtra.EXTRA_TASK_ID, taskId);
        intent.putExtra(CommonExtra.EXTRA_CHECK_ID, checkId);
        return intent;
    }

    public static void enterActivity(BaseActivity activity, String taskId, String checkId, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, taskId, checkId), requestCode);
    }
}
