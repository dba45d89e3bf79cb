/*
 * Builds a display row with a name label and a result TextView, both filled from XML attributes,
 * and reports every change of the result text to one optional listener. Results arrive either as
 * raw number strings, which setResultText formats, or as text that is already formatted through
 * setResultText2, which MathUtil.setResult uses.
 */
package com.android.sun.intelligence.module.calculatetools.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sun.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CalculateResultView extends LinearLayout  {
    private TextView viewResultName;
    private TextView mResultView;
    private int defaultPadding;
    private String resultName;
    private String resultViewText;
    public CalculateResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public CalculateResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public CalculateResultView(Context context) {
        super(context);
        init(context,null);
    }
    private void init(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.calculate_result_view_layout, this);
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CompulateResultViewText);
            // Both stay null when no attrs are given.
            resultViewText = arr.getString(R.styleable.CompulateResultViewText_cr_resultText);
            resultName = arr.getString(R.styleable.CompulateResultViewText_cr_resultName);
            arr.recycle();
        }

        mResultView = (TextView) findViewById(R.id.input_editText);
        viewResultName = (TextView) findViewById(R.id.compulate_input_name);
        mResultView.setText(resultViewText);
        viewResultName.setText(resultName);
        defaultPadding = getResources().getDimensionPixelOffset(R.dimen.sun_10);
        // Copies the container's padding onto the result text and replaces any zero or negative
        // side with sun_10.
        mResultView.setPadding(getPadding(getPaddingLeft()), getPadding(getPaddingTop()), getPadding(getPaddingRight()), getPadding(getPaddingBottom()));
        // textWatcher is already assigned by its field initialiser, which runs before the
        // constructor body calls init.
        mResultView.addTextChangedListener(textWatcher);


    }
    private int getPadding(int padding) {
        return padding <= 0 ? defaultPadding : padding;
    }
    private onEditTextChangeListener onEditTextChangeListener;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The null check makes a listener optional; when one is set, it fires for each
            // setText, including the initial text set in init.
            if (onEditTextChangeListener!=null){
                onEditTextChangeListener.onResultTextChange(s, start, before, count);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    public void addTextChangeListener(onEditTextChangeListener listener){
        this.onEditTextChangeListener = listener;
    }

    public interface onEditTextChangeListener{
        void onResultTextChange(CharSequence s, int start, int before, int count);
    }

    public void setResultText(String str){
        // str must be a plain decimal string; grouped text such as "1,234" returned by
        // getResultText throws NumberFormatException here.
        BigDecimal bigDecimal = new BigDecimal(str);
        // Same pattern as MathUtil.getResultString, e.g. "1234.5678" shows as "1,234.5678".
        DecimalFormat df = new DecimalFormat("#,##0.########");
        mResultView.setText(df.format(bigDecimal));
    }



    public void setResultText2(String str){
        mResultView.setText(str);
    }

    public String getResultText(){
        // Returns the displayed text, which may include grouping separators.
        return mResultView.getText().toString();
    }


    public void setViewResultName(String name){
        viewResultName.setText(name);
    }

}
