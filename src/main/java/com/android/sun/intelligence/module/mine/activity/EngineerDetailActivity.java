/*
 * Shows an engineer's details by reading a project organization id and an engineer id from the
 * launching intent's extras and building an EngineerFragment from them. That fragment is created
 * in onCreate before the replace transaction runs, so the container always receives this instance.
 */
package com.android.sun.intelligence.module.mine.activity;

import android.os.Bundle;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.mine.fragment.EngineerFragment;

/**
 * 工程师详情
 */
public class EngineerDetailActivity extends CommonAfterLoginActivity {
  public static final String PROJECT_ORGID = "PROJECT_ORGID";
  public static final String ENGINEER_ID = "ENGINEER_ID";
  public static final String ENGINEER_NAME = "ENGINEER_NAME";
  private EngineerFragment engineerFragment;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_engineer_detail);
    Bundle args = getIntent().getExtras();
    final String projectOrgId = args.getString(PROJECT_ORGID);
    final String engineerId = args.getString(ENGINEER_ID);
    args.getString(ENGINEER_NAME);
    engineerFragment = EngineerFragment.getInstance(projectOrgId, engineerId);
    repaceFragment();
  }

  private void repaceFragment() {
    // replace removes any fragment already in the container before adding this one, and commit
    // schedules the transaction rather than running it at once.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.address_orignization_fragment, engineerFragment)
        .commit();
  }
}
