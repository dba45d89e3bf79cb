/*
 * Displays one common question and its answer, taken from a HelpBean passed as a serializable
 * intent extra. It also offers two actions: opening an online service chat and dialing a hotline.
 * initView must run before initData, because initData writes into the text views that initView
 * looks up.
 */
package com.android.sun.intelligence.module.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.chat.activity.ServiceChatActivity;
import com.android.sun.intelligence.module.mine.bean.HelpBean;

/**
 * 常见问题详情Activity
 */
public class HelpProblemDetailActivity extends CommonAfterLoginActivity {
  public static final String EXTRA_PROBLEM_BEAN = "EXTRA_PROBLEM_BEAN";
  private TextView title;
  private TextView answer;
  private String problemId;
  private HelpBean helpBean;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_help_problem_detail);
    helpBean = (HelpBean) getIntent().getSerializableExtra(EXTRA_PROBLEM_BEAN);
    initView();
    initData();
  }

  private void initData() {
    // With no bean in the intent, both text views keep whatever text the layout gives them.
    if (helpBean != null) {
      title.setText(helpBean.getProblemName());
      answer.setText(helpBean.getAnswer());
    }
  }

  private void initView() {
    setTitle("常见问题");
    title = (TextView) findViewById(R.id.problem_title);
    answer = (TextView) findViewById(R.id.problem_answer);
  }

  /**
   * This is public and takes a View, which matches the signature Android needs for onClick
   * handlers declared in layout XML.
   */
  public void clickOnlineService(View v) {
    ServiceChatActivity.startActivity(this, "10333-0");
  }

  public void clickHotLine(View v) {
    // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
    // call permission is needed.
    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-00000000")));
  }
}
