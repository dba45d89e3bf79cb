package com.android.sun.intelligence.module.parallel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.parallel.util.ParallelUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 填写验收标准中的可变值：标准形如 "###text=允许偏差±A mm###define=A"，define 后以逗号分隔的每个名称各填一个值。
 * 返回 EXTRA_STANDARD（代入后的标准）与 EXTRA_STANDARD_DEFINE（名称到值的 JSON）。
 */
public class InputAcceptanceCriteriaActivity extends CommonAfterLoginActivity {

    private static final String EXTRA_STANDARD = "EXTRA_STANDARD";
    private static final String EXTRA_STANDARD_DEFINE = "EXTRA_STANDARD_DEFINE";

    private String standard;
    private final List<String> keys = new ArrayList<>();
    private final List<EditText> inputs = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_acceptance_criteria);
        setTitle("验收标准");
        standard = getIntent().getStringExtra(EXTRA_STANDARD);
        ((TextView) findViewById(R.id.activity_input_acceptance_criteria_standardTV))
                .setText(ParallelUtil.resolveStandard(standard));
        JSONObject define = null;
        try {
            String json = getIntent().getStringExtra(EXTRA_STANDARD_DEFINE);
            define = TextUtils.isEmpty(json) ? null : new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LinearLayout inputLayout = findViewById(R.id.activity_input_acceptance_criteria_inputLayout);
        Matcher matcher = Pattern.compile("###define=([^#]+)").matcher(standard == null ? "" : standard.replaceAll("\\n", ""));
        if (matcher.find()) {
            for (String key : matcher.group(1).split(",")) {
                if (TextUtils.isEmpty(key.trim())) continue;
                keys.add(key.trim());
                EditText editText = new EditText(this);
                editText.setHint(key.trim());
                editText.setText(define == null ? "" : define.optString(key.trim()));
                inputLayout.addView(editText);
                inputs.add(editText);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.menu_parallel_determine, 0, "确定").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_parallel_determine) {
            return super.onOptionsItemSelected(item);
        }
        JSONObject define = new JSONObject();
        try {
            for (int i = 0; i < keys.size(); i++) {
                String value = inputs.get(i).getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    showShortToast("请填写" + keys.get(i));
                    return true;
                }
                define.put(keys.get(i), value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_STANDARD, ParallelUtil.getStandard(standard, define.toString()));
        intent.putExtra(EXTRA_STANDARD_DEFINE, define.toString());
        setResult(RESULT_OK, intent);
        finish();
        return true;
    }

    public static void enter(Activity activity, String standard, String standardDefine, int requestCode) {
        Intent intent = new Intent(activity, InputAcceptanceCriteriaActivity.class);
        intent.putExtra(EXTRA_STANDARD, standard);
        intent.putExtra(EXTRA_STANDARD_DEFINE, standardDefine);
        activity.startActivityForResult(intent, requestCode);
    }
}
