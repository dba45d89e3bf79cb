/*
 * Variant of the single-line input screen that sets a visible-password text input type on the
 * field. Keyboards commonly answer that type with a plain letters-and-digits layout. Launching,
 * the length cap and result handling are inherited unchanged from CommonInputActivity.
 */
package com.android.sun.intelligence.base.activity;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

/**
 * 编码类输入（规格、型号等）：只用英文字母、数字和符号键盘，其余同 CommonInputActivity
 */
public class CommonInputCodeActivity extends CommonInputActivity {

    /**
     * Takes the same parameters as the base starter; passing this class to start is what makes the
     * base onCreate run the override below.
     */
    public static void startActivity(Activity activity, String title, String btnName, String content,
                                     int maxLength, boolean canEmpty, int requestCode) {
        start(activity, CommonInputCodeActivity.class, title, btnName, content, maxLength, canEmpty, requestCode);
    }

    @Override
    protected void initInput(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }
}
