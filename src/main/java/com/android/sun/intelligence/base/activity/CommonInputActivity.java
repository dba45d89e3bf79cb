/*
 * Collects one line of text from the user and returns it to the calling activity as a result.
 * Callers launch it through the static starters, which pack the title, button label, initial text,
 * length cap and empty-allowed flag into the Intent. onCreate reads those extras back, caps the
 * EditText with a length filter and keeps a live "n/max" counter beside it. The save menu item
 * calls submit, which finishes with RESULT_OK. Subclasses pass their own class through start and
 * can adjust the field in initInput, which runs before the watcher and the initial text are set.
 */
package com.android.sun.intelligence.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sun.R;

/**
 * 通用单项输入：标题、初始内容、最大长度；保存时以 "RESULT" 返回去掉首尾空白的内容。
 * 不允许为空时，空内容提示后不返回。
 */
public class CommonInputActivity extends CommonAfterLoginActivity {

    /**
     * Public key under which the trimmed text comes back in the result Intent; callers read it in
     * onActivityResult.
     */
    public static final String EXTRA_RESULT = "RESULT";
    /**
     * Protected so subclass starters and the base onCreate read and write the same keys.
     */
    protected static final String EXTRA_TITLE = "EXTRA_TITLE";
    protected static final String EXTRA_BTN_NAME = "EXTRA_BTN_NAME";
    protected static final String EXTRA_CONTENT = "EXTRA_CONTENT";
    protected static final String EXTRA_MAX_LENGTH = "EXTRA_MAX_LENGTH";
    protected static final String EXTRA_CAN_EMPTY = "EXTRA_CAN_EMPTY";
    /**
     * Fallback cap, used when the extra is missing and when the caller passes zero or a negative
     * length.
     */
    private static final int DEFAULT_MAX_LENGTH = 50;
    /**
     * Item id of the single save action, matched in onOptionsItemSelected.
     */
    private static final int MENU_SAVE = 1;

    private EditText inputET;
    private TextView countTV;
    private int maxLength;

    /**
     * Shortest start: no button label, so the menu falls back to the "determine" string; no
     * initial text; a 50-character cap; empty input rejected.
     */
    public static void startActivity(Activity activity, String title, int requestCode) {
        startActivity(activity, title, null, null, DEFAULT_MAX_LENGTH, false, requestCode);
    }

    public static void startActivity(Activity activity, String title, String btnName, String content,
                                     int maxLength, boolean canEmpty, int requestCode) {
        start(activity, CommonInputActivity.class, title, btnName, content, maxLength, canEmpty, requestCode);
    }

    /**
     * Shared launcher behind both starters. cls lets a subclass reuse the same extras, and the
     * result arrives in activity.onActivityResult under requestCode.
     */
    protected static void start(Activity activity, Class<? extends CommonInputActivity> cls, String title, String btnName,
                                String content, int maxLength, boolean canEmpty, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_BTN_NAME, btnName);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_MAX_LENGTH, maxLength);
        intent.putExtra(EXTRA_CAN_EMPTY, canEmpty);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_input_layout);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        inputET = (EditText) findViewById(R.id.activity_common_input_et);
        countTV = (TextView) findViewById(R.id.activity_common_input_countTV);
        maxLength = getIntent().getIntExtra(EXTRA_MAX_LENGTH, DEFAULT_MAX_LENGTH);
        // An explicit 0 or -5 is replaced by 50 too, so the LengthFilter and the counter never get
        // a limit that is not positive.
        if (maxLength <= 0) maxLength = DEFAULT_MAX_LENGTH;
        // setFilters replaces any filters already on the field; this one stops typed or pasted
        // text from going past maxLength.
        inputET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // The same hint is later shown as the toast when submit rejects empty input; a null title
        // is substituted as "".
        inputET.setHint(getString(R.string.common_input_hint, title == null ? "" : title));
        // Subclass hook; it runs after the filter is set and before the watcher and the initial
        // text.
        initInput(inputET);
        // The watcher refreshes the counter after every edit, including the setText below.
        inputET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
            }
        });
        String content = getIntent().getStringExtra(EXTRA_CONTENT);
        if (!TextUtils.isEmpty(content)) {
            // Preset text longer than the cap is cut to its first maxLength characters, e.g. 60
            // characters with a cap of 50 keep the first 50.
            inputET.setText(content.length() > maxLength ? content.substring(0, maxLength) : content);
            // Puts the cursor at the end so the user continues the existing text.
            inputET.setSelection(inputET.length());
        }
        // Needed when there is no initial content, since the watcher has not fired yet; the
        // counter then starts at "0/50".
        updateCount();
    }

    /** 子类调整输入框（输入法类型等） */
    protected void initInput(EditText editText) {
    }

    private void updateCount() {
        // Counts the characters the field holds, untrimmed, e.g. "12/50".
        countTV.setText(inputET.length() + "/" + maxLength);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String btnName = getIntent().getStringExtra(EXTRA_BTN_NAME);
        // An empty or missing label falls back to the "determine" string; SHOW_AS_ACTION_ALWAYS
        // keeps the item in the bar rather than the overflow menu.
        menu.add(0, MENU_SAVE, 0, TextUtils.isEmpty(btnName) ? getString(R.string.determine) : btnName)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SAVE) {
            submit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Protected so subclasses can change validation or result handling.
     */
    protected void submit() {
        // Trimming makes "  ab " return "ab" and makes whitespace-only input count as empty.
        String value = inputET.getText().toString().trim();
        // A missing flag reads as false, so empty input is refused unless the caller allowed it;
        // the screen then stays open.
        if (TextUtils.isEmpty(value) && !getIntent().getBooleanExtra(EXTRA_CAN_EMPTY, false)) {
            showShortToast(inputET.getHint());
            return;
        }
        // When empty input is allowed, the result is "".
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, value);
        setResult(RESULT_OK, data);
        finish();
    }
}
