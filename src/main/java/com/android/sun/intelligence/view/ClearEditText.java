/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it has focus and
 * holds text. init picks the icon and registers the view as its own focus listener and text
 * watcher. Focus changes and text changes then call setClearIconVisible. A touch released over the
 * icon empties the text, which hides the icon again through onTextChanged.
 */
package com.android.sun.intelligence.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.sun.R;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击图标清空内容。
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    private Drawable mClearDrawable;
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        // 布局中给了右侧图标就用它，否则用默认的清除图标
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.mipmap.clear);
        }
        // setCompoundDrawables draws a drawable only with bounds already set, unlike the
        // WithIntrinsicBounds variant, so the icon is sized once here.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // A View holds one focus listener, so a later setOnFocusChangeListener from outside
        // replaces this one, and the icon stops following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public Drawable getClearDrawable() {
        return mClearDrawable;
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // 子类再次注册自己时不重复回调
        if (watcher == this) {
            removeTextChangedListener(this);
        }
        super.addTextChangedListener(watcher);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The release counts only while the icon is shown and x lies inside the right padding
        // area, past the inner padding edge. E.g. with width 300, total right padding 48 and
        // padding right 8, x must fall in (252, 292).
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mClearDrawable && mClearDrawable != null
                && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
        }
        // The event goes on to super in every case, clear tap or not.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        // Text without focus hides the icon, as does focus on an empty field.
        setClearIconVisible(hasFocus && getText() != null && getText().length() > 0);
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged, so only the right slot
        // changes.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Without focus, changes such as setText from code leave the icon as it is; onFocusChange
        // decides it later.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
