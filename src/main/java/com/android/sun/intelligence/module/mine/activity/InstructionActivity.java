/*
 * Shows an instruction: the title extra becomes the screen title, and the content extra fills a
 * single text view. The content is read as a CharSequence rather than a String.
 */
package com.android.sun.intelligence.module.mine.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;

/**
 * 说明书点击查看Activity，展示说明书详情
 */
public class InstructionActivity extends CommonAfterLoginActivity {
  public static final String EXTRA_INSTRUCTION_TITLE = "EXTRA_INSTRUCTION_TITLE";
  public static final String EXTRA_INSTRUCTION_CONTENT = "EXTRA_INSTRUCTION_CONTENT";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_instruction);
    initView();
  }

  private void initView() {
    setTitle(getIntent().getStringExtra(EXTRA_INSTRUCTION_TITLE));
    TextView instruction = (TextView) findViewById(R.id.instruction_activity_instruction);
    instruction.setText(getIntent().getCharSequenceExtra(EXTRA_INSTRUCTION_CONTENT));
  }
}
