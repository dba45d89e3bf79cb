/*
 * Online-help screen that builds five question-and-answer HelpBean items from string resources and
 * shows them in an OnlineHelpRecyclerView created in code and added to the layout's container. Two
 * click handlers either start an online customer-service session through CustomerUtils or open the
 * phone dialer with the hotline number.
 */
package com.android.sun.intelligence.module.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.common.utils.CustomerUtils;
import com.android.sun.intelligence.module.mine.bean.HelpBean;
import com.android.sun.intelligence.module.mine.view.OnlineHelpRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class OnlineHelpActivity extends CommonAfterLoginActivity {
    private ViewGroup mFragmentContainer;
    private OnlineHelpRecyclerView helpRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_help);
        initView();
        initData();
    }

    private void initView() {
        setTitle("在线帮助");
        mFragmentContainer = findViewById(R.id.activity_base_fragmentContainer);
    }

    private void initData() {
        List<HelpBean> list=new ArrayList<>();
        // Items are numbered "1" to "5" with matching "问题N" labels, and each takes its question
        // and answer text from the paired help_problem_name and help_problem_answer resources.
        list.add(new HelpBean("1","问题1",getString(R.string.help_problem_name1),getString(R.string.help_problem_answer1)));
        list.add(new HelpBean("2","问题2",getString(R.string.help_problem_name2),getString(R.string.help_problem_answer2)));
        list.add(new HelpBean("3","问题3",getString(R.string.help_problem_name3),getString(R.string.help_problem_answer3)));
        list.add(new HelpBean("4","问题4",getString(R.string.help_problem_name4),getString(R.string.help_problem_answer4)));
        list.add(new HelpBean("5","问题5",getString(R.string.help_problem_name5),getString(R.string.help_problem_answer5)));
        // The list view is built in code rather than inflated, so its white background is set
        // here; setList is called after it is attached to the container.
        helpRv = new OnlineHelpRecyclerView(this);
        helpRv.setBackgroundColor(ContextCompat.getColor(this,R.color.color_white));
        mFragmentContainer.addView(helpRv);
        helpRv.setList(list);
    }

    /*在线客服*/
    public void clickOnlineService(View v){
        CustomerUtils.getInstance().loginCustomer(this);
    }
    /*拨打热线*/
    public void clickHotLine(View v){
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is involved.
        Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000-00000000"));
        startActivity(call);
    }
}
