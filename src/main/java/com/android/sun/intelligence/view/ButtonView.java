/*
 * Rounded button whose enabled state follows one or more bound EditText fields. Each bound field
 * gets a TextWatcher. After any change, the button checks every bound field against its rule,
 * which is either an exact length or a min-max range. It becomes clickable with the normal fill
 * only if all fields pass; otherwise it is unclickable with the pale fill. While clickable, touch
 * down and touch up switch between the pressed and normal fills.
 */
package com.android.sun.intelligence.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;

import java.util.ArrayList;

public class ButtonView extends RoundTextView {
    //绑定的EditText最小长度
    private SparseIntArray minLengthArr = new SparseIntArray();
    //绑定的EditText最大长度
    private SparseIntArray maxLengthArr = new SparseIntArray();
    //绑定的EditText长度
    private SparseIntArray lengthArr = new SparseIntArray();

    /**
     * Holds the bound fields in binding order; a watcher acts only while its field is still in
     * this list.
     */
    private ArrayList<EditText> editTextList = new ArrayList<>();
    private int mUnClickableColor, mNormalColor, mClickColor;

    public ButtonView(Context context) {
        super(context);
    }

    public ButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The button starts unclickable with the pale fill, so it stays disabled until a bound field
     * passes.
     */
    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        setGravity(Gravity.CENTER);
        mUnClickableColor = Color.parseColor("#ff89BCF8");
        mNormalColor = Color.parseColor("#428eeb");
        mClickColor = Color.parseColor("#2a7ee0");
        updateFillColor(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An unclickable button keeps its pale fill on touch.
        if (!isClickable()) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setFillColor(mClickColor);
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                setFillColor(mNormalColor);
                postInvalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 根据是否可点击更新填充色
     *
     * @param clickable
     */
    public void updateFillColor(boolean clickable) {
        if (clickable) {
            setFillColor(mNormalColor);
        } else {
            setFillColor(mUnClickableColor);
        }
        setClickable(clickable);
        postInvalidate();
    }

    /**
     * 不确定长度，添加绑定
     *
     * @param editText
     */
    public void addBindEditText(EditText editText) {
        // A range of 0 to Integer.MAX_VALUE means any non-empty text passes, since empty text
        // fails the check anyway.
        addBindEditText(editText, 0, Integer.MAX_VALUE);
    }

    /**
     * 确定长度，添加绑定
     *
     * @param editText
     * @param length
     */
    public void addBindEditText(EditText editText, int length) {
        // Only the exact length is stored, so the check uses it instead of a range.
        lengthArr.put(editText.getId(), length);
        editTextList.add(editText);
        addTextChangedListener(editText);
    }

    /**
     * The list and the rules are cleared. The watchers already added stay attached but ignore
     * fields that are no longer bound.
     */
    public void clearAllBindView() {
        // Clears the rules as well, then disables the button; binding a field again adds a second
        // watcher to a field already watched.
        editTextList.clear();
        minLengthArr.clear();
        maxLengthArr.clear();
        lengthArr.clear();
        updateFillColor(false);
    }

    /**
     * 按钮的状态和编辑框紧密的绑定在一起
     * 绑定的长度范围
     *
     * @param editText
     */

    public void addBindEditText(EditText editText, int minLength, int maxLength) {
        minLengthArr.put(editText.getId(), minLength);
        maxLengthArr.put(editText.getId(), maxLength);
        editTextList.add(editText);
        addTextChangedListener(editText);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach, the watchers find their fields missing and stop changing the button.
        editTextList.clear();
    }

    private void addTextChangedListener(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips fields unbound by clearAllBindView or by detach.
                if (!editTextList.contains(editText)) {
                    return;
                }
                // The state is recomputed only on text changes, so binding a field alone does not
                // enable the button.
                boolean isSatisfy = isBindEditTextSatisfy();
                updateFillColor(isSatisfy);
            }
        });
    }

    /**
     * 绑定的EditText是否满足
     */
    private boolean isBindEditTextSatisfy() {
        // With no bound fields the loop is skipped and the result is true.
        boolean isSatisfy = true;
        for (EditText editText : editTextList) {
            if (editText == null) {
                continue;
            }
            // -1 marks a missing entry: a field bound with an exact length has no min or max, and
            // a range-bound field has no exact length.
            int minLength = minLengthArr.get(editText.getId(), -1);
            int maxLength = maxLengthArr.get(editText.getId(), -1);
            int length = lengthArr.get(editText.getId(), -1);
            Editable editable = editText.getText();
            // Empty text fails every rule, even a range starting at 0.
            if (TextUtils.isEmpty(editable)) {
                isSatisfy = false;
                break;
            }

            // Example: an exact length of 11 fails for 10 characters; a range of 6 to 16 fails for
            // "abc" (3) and passes for 8 characters.
            if (length != -1) {
                if (editable.length() != length) {
                    isSatisfy = false;
                    break;
                }
            } else {
                if (editable.length() < minLength || editable.length() > maxLength) {
                    isSatisfy = false;
                    break;
                }
            }
        }
        return isSatisfy;
    }
}
