/*
 * Shows a row with a label and one clickable result text, set up from XML attributes. Two result
 * TextViews share the slot: a plain one and a date one. init shows only one of them, depending on
 * the select-date flag, and later reads and writes go to whichever is visible. A tap on either
 * result view reports the name from the attributes to the registered ChooseClickListener.
 */
package com.android.sun.intelligence.module.todo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sun.R;

public class ConfirmChooseView extends LinearLayout implements View.OnClickListener {
    private String resultViewText;//普通点样式的text
    private String resultName;
    private TextView mResultView;
    private int defaultPadding;

    private TextView viewResultName;

    public interface ChooseClickListener{
        void onChooseClick(String resultName);
    }

    private View mDividerView;
    private ChooseClickListener chooseClickListener;
    private TextView mDateResultView;
    private boolean isSelectDate;
    private boolean isDividerVisit;
    public ConfirmChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }
    public ConfirmChooseView(Context context) {
        super(context);
        init(context,null);
    }
    public ConfirmChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }
    /**
     * Attributes are read by index: 3 is the result text, 2 is the name, 1 is the select-date flag
     * (default false) and 0 is the divider flag (default true). Without attrs, both flags stay
     * false, so the divider starts hidden in code-built views but visible in XML views that omit
     * the attribute.
     */
    private void init(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.confirm_choose_view_layout,this);
        if (attrs!=null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ConfirmChooseView);
            resultViewText = typedArray.getString(3);
            resultName = typedArray.getString(2);
            isSelectDate = typedArray.getBoolean(1,false);
            isDividerVisit = typedArray.getBoolean(0,true);
            typedArray.recycle();
        }
        mResultView = (TextView) findViewById(R.id.input_editText);
        viewResultName = (TextView) findViewById(R.id.compulate_input_name);
        mDateResultView = (TextView) findViewById(R.id.input_editText_date);
        mDividerView = findViewById(R.id.divider);

        if (isSelectDate) {
            if (mDateResultView.getVisibility() != VISIBLE){
                mDateResultView.setVisibility(VISIBLE);
            }
            mDateResultView.setText(resultViewText);
            mResultView.setVisibility(GONE);
        }else{
            if (mResultView.getVisibility() != VISIBLE){
                mResultView.setVisibility(VISIBLE);
            }
            mResultView.setText(resultViewText);
            mDateResultView.setVisibility(GONE);
        }
        if (isDividerVisit){
            mDividerView.setVisibility(VISIBLE);
        }else {
            mDividerView.setVisibility(GONE);
        }

        viewResultName.setText(resultName);
        defaultPadding = getResources().getDimensionPixelOffset(R.dimen.sun_10);

        // Each side of this view's own padding that is zero or less becomes the sun_10 default on
        // the plain result view. For example, paddings 0, 5, 0, 0 become default, 5, default,
        // default. The date view keeps its layout padding.
        mResultView.setPadding(getPadding(getPaddingLeft()),
                getPadding(getPaddingTop()),
                getPadding(getPaddingRight()),
                getPadding(getPaddingBottom()));

        mResultView.setOnClickListener(this);
        mDateResultView.setOnClickListener(this);
    }
    private int getPadding(int padding) {
        return padding <= 0 ? defaultPadding : padding;
    }
    /**
     * Empty text is ignored, so an existing value is never cleared by this method. Non-empty text
     * goes to whichever result view is visible and turns black.
     */
    public void setResultText(String text) {
        if (!TextUtils.isEmpty(text)){
            if ( mResultView.getVisibility() == VISIBLE){
                mResultView.setText(text);
                mResultView.setTextColor(getResources().getColor(R.color.black));
            }else{
                mDateResultView.setText(text);
                mDateResultView.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }
    /**
     * Reads from the plain view when it is visible, and otherwise from the date view, matching
     * setResultText.
     */
    public String getResultText() {
        if (mResultView.getVisibility() == VISIBLE) {
            return mResultView.getText().toString();
        }
        return mDateResultView.getText().toString();
    }
    public String getResultTitleName() {
        return viewResultName.getText().toString();
    }
    public void setViewResultName(String str) {
        viewResultName.setText(str);
    }
    public void setIsSelectDate(boolean isSelectDate){
        this.isSelectDate = isSelectDate;
    }
    public void setChooseOnClickListener(ChooseClickListener chooseClickListener){
        this.chooseClickListener = chooseClickListener;
    }

    /**
     * Both result views send clicks here. The name passed on is the one read from the attributes,
     * so setViewResultName changes the label shown but not this value. A listener must be set
     * before the first click.
     */
    @Override
    public void onClick(View v) {
        chooseClickListener.onChooseClick(resultName);
    }
    public void setDividerVisibly(boolean dividerVisibly){
        if (dividerVisibly){
            mDividerView.setVisibility(VISIBLE);
        }else{
            mDividerView.setVisibility(GONE);
        }
    }
}
