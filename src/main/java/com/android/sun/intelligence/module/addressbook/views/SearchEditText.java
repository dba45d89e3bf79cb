/*
 * Builds a single-line search box with a search icon on the left. A clear icon appears on the
 * right only while there is text. The view listens to its own text changes and touches. Every text
 * change moves the cursor to the end, reports the text to OnSearchListener and updates the clear
 * icon. A tap on the clear icon empties the field and restores the hint. The isSearching flag is
 * only stored and returned for callers.
 */
package com.android.sun.intelligence.module.addressbook.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.EditText;

import com.android.sun.R;
import com.android.sun.intelligence.view.ClearEditText;

public class SearchEditText extends ClearEditText implements TextWatcher, OnTouchListener {
    /**
     * Always holds the left drawable last passed to setCompoundDrawables, because the override
     * below records it.
     */
    private Drawable mETSearchDrawable;
    /**
     * Hint shown while the field is empty; setSearchHint replaces it.
     */
    private CharSequence mSearchHintSSB;
    private OnSearchListener mSearchListener;
    private boolean isSearching = false;//默认为false ，没有正在搜索

    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        mETSearchDrawable = getResources().getDrawable(R.mipmap.search);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its intrinsic size.
        mETSearchDrawable.setBounds(0, 0, mETSearchDrawable.getIntrinsicWidth(), mETSearchDrawable.getIntrinsicHeight());
        setCursorVisible(true);
        setSingleLine(true);
        final int padding = getResources().getDimensionPixelSize(R.dimen.sun_10);
        setPadding(padding, 0, padding, 0);
        setCompoundDrawablePadding(padding);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("想搜张三，输入首字母ZS试试");
        // 高亮示例姓名和对应的首字母
        stringBuilder.setSpan(new ForegroundColorSpan(Color.GREEN), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Span ends are exclusive: indices 10 and 11 are the initials "ZS", matching the example
        // name at indices 2 and 3.
        stringBuilder.setSpan(new ForegroundColorSpan(Color.GREEN), 10, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSearchHintSSB = stringBuilder;


        // The right slot gets the clear drawable only if the field already holds text when init
        // runs.
        setCompoundDrawables(mETSearchDrawable, null, TextUtils.isEmpty(getText()) ? null : getClearDrawable(), null);
        addTextChangedListener(this);
        setOnTouchListener(this);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        // Recording the left drawable keeps the search icon in place when afterTextChanged
        // rebuilds the drawables.
        mETSearchDrawable = left;
    }

    public void setSearchHint(CharSequence hint) {
        mSearchHintSSB = hint;
        setHint(mSearchHintSSB);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (!TextUtils.isEmpty(text)) {
            // Keeps the cursor after the last character whenever text is present.
            setSelection(text.length());
        }

        if (mSearchListener != null) {
            //不论怎样，只要文本发生变化，都需要回调，交给外部处理
            mSearchListener.onSearch(this, text);
        }
        if (TextUtils.isEmpty(text)) {
            // With no text, the right slot is emptied, which removes the clear icon.
            setCompoundDrawables(mETSearchDrawable, null, null, null);
        } else {
            // Index 2 is the right drawable. If it is already showing, the drawables are left as
            // they are.
            Drawable clearDrawable = getCompoundDrawables()[2];
            if (clearDrawable != null) {
                return;
            }
            setCompoundDrawables(mETSearchDrawable, null, getClearDrawable(), null);
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return touchSearchETUP(motionEvent);
    }

    public void setSearchComplete() {
        // Only resets the flag; this class never reads it.
        isSearching = false;
    }

    private boolean touchSearchETUP(MotionEvent event) {
        // Only finger-up events are handled. Returning false lets EditText process other touches
        // normally.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        boolean textIsEmpty = TextUtils.isEmpty(getText());
        if (textIsEmpty) {
            setHint(mSearchHintSSB);
        } else {
            setHint(getContext().getString(R.string.search));
        }
        Drawable clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            return false;
        }
        // The hit zone is the right padding plus the clear icon's width. For example, width 600,
        // right padding 20 and an icon 40 wide make any x above 540 count as a tap on the icon.
        if (event.getX() > getWidth() - getPaddingRight() - getClearDrawable().getIntrinsicWidth()) {
            // Clearing the text runs afterTextChanged, which reports "" to the listener and
            // removes the clear icon. Returning true consumes the tap.
            setText("");
            setHint(mSearchHintSSB);
            return true;
        }
        return false;
    }

    public boolean isSearching() {
        return isSearching;
    }

    public void setSearching(boolean searching) {
        isSearching = searching;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        mSearchListener = listener;
    }

    public interface OnSearchListener {
        void onSearch(EditText editText, CharSequence text);
    }
}
