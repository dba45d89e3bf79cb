/*
 * A password field whose visibility follows the View selected state. setSelected is overridden to
 * refresh the transformation method and the eye icon, and a touch released over the right padding
 * flips that state. The constructor sets a password input type and applies the hidden state, since
 * a view starts unselected.
 */
package com.android.sun.intelligence.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.sun.R;

/**
 * 密码输入框：右侧眼睛图标切换明文/密文，选中状态(isSelected)即明文显示。
 */
public class PasswordEditText extends AppCompatEditText {

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        updatePasswordVisible();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Calling setSelected from code updates the field the same way a tap does.
        updatePasswordVisible();
    }

    private void updatePasswordVisible() {
        boolean visible = isSelected();
        setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // The eye drawable is loaded and sized on each switch because setCompoundDrawables needs
        // bounds already set.
        Drawable eye = getResources().getDrawable(visible ? R.mipmap.password_visible : R.mipmap.password_invisible);
        eye.setBounds(0, 0, eye.getIntrinsicWidth(), eye.getIntrinsicHeight());
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], eye, drawables[3]);
        // The cursor is put at the end of the text after each switch.
        if (getText() != null) {
            setSelection(getText().length());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any release whose x lies right of the text area, inside the right padding that holds the
        // icon, toggles the state.
        if (event.getAction() == MotionEvent.ACTION_UP && event.getX() > getWidth() - getTotalPaddingRight()) {
            setSelected(!isSelected());
        }
        return super.onTouchEvent(event);
    }
}
