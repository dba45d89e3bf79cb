/*
 * Builds a compound input row: it inflates a layout with a name label, an EditText, a clear icon
 * and a divider, then configures them from XML attributes. One TextWatcher keeps the clear icon
 * and the hasInput flag in line with the text, and while auto-compute is on it passes every change
 * to the registered onEditTextChangeListener. onFocusChange reads hasInput, so the icon is visible
 * only while the field is focused and not empty. Tapping the icon empties the field, which runs
 * the watcher again and hides the icon.
 */
package com.android.sun.intelligence.module.calculatetools.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sun.R;

public class CalculateEditText extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {
    private EditText  inputEdit;
    private TextView viewInputName;
    private ImageView imageClear;
    private View divider;
    private String inputName;
    private boolean isAutoCompulate;
    private String inputHintName;
    private TextWatcher mTextWatcher;
    private onHasFocusListener onHasFocusListener;
    private boolean isDeviderderVisible;
    private boolean isDefaultBorderVisible;

    /**
     * Read in init before getPadding is first used, and used for any side whose padding is not
     * positive.
     */
    private int defaultPadding;
    private Boolean isEditFocusable= true;

    /**
     * Written only by the watcher, so it reflects the text after the latest change.
     */
    private boolean hasInput;
    public CalculateEditText(Context context) {
        super(context);
        init(context,null);
    }

    public CalculateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public CalculateEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.calculate_edittext_layout, this);
        if (attrs!=null){
            TypedArray arr = context.obtainStyledAttributes(attrs,R.styleable.CalculateEditText);
            // Without attrs, every flag stays false, which hides the divider and turns
            // auto-compute off.
            inputName = arr.getString(R.styleable.CalculateEditText_ce_inputName);
            inputHintName = arr.getString(R.styleable.CalculateEditText_ce_hintName);
            isDefaultBorderVisible = arr.getBoolean(R.styleable.CalculateEditText_ce_borderVisible,false);
            // These defaults of true apply only when attrs are present.
            isDeviderderVisible = arr.getBoolean(R.styleable.CalculateEditText_ce_dividerVisible,true);
            isAutoCompulate = arr.getBoolean(R.styleable.CalculateEditText_ce_isAutoCompulate,true);
            arr.recycle();
        }

        inputEdit = (EditText) findViewById(R.id.input_editText);
        inputEdit.setInputType(8194);
        viewInputName = (TextView) findViewById(R.id.compulate_input_name);
        imageClear = (ImageView) findViewById(R.id.image_clear);
        divider = findViewById(R.id.view_divider);

        // With no attrs the hint and name are null, and setText(null) shows empty text.
        inputEdit.setHint(inputHintName);
        viewInputName.setText(inputName);
        if (isDeviderderVisible){
            divider.setVisibility(View.VISIBLE);
        }else {
            divider.setVisibility(View.GONE);
        }
        // Must be loaded before the setPadding call below, which reads it through getPadding.
        defaultPadding = getResources().getDimensionPixelOffset(R.dimen.sun_10);

        inputEdit.setInputType(8194);

        // Copies the container's padding onto the EditText and replaces any zero or negative side
        // with sun_10, e.g. paddingLeft 0 becomes defaultPadding.
        inputEdit.setPadding(getPadding(getPaddingLeft()), getPadding(getPaddingTop()), getPadding(getPaddingRight()), getPadding(getPaddingBottom()));
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.setOnFocusChangeListener(this);
        inputEdit.setOnClickListener(this);
        // textWatcher is a field initialiser, which runs after super(...) returns and before init,
        // so it is already set here.
        inputEdit.addTextChangedListener(textWatcher);
        inputEdit.setOnEditorActionListener(this);
        imageClear.setOnClickListener(this);
    }

    private int getPadding(int padding) {
        return padding <= 0 ? defaultPadding : padding;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On focus gain the icon follows hasInput; on focus loss it always hides.
        if (hasFocus) {
            if (hasInput){
                imageClear.setVisibility(VISIBLE);
            }else {
                imageClear.setVisibility(GONE);
            }
        } else {
            imageClear.setVisibility(GONE);
        }
    }

    public void addHasFocusListener(onHasFocusListener onHasFocusListener){
        this.onHasFocusListener = onHasFocusListener;
    }

    private onEditTextChangeListener onEditTextChangeListener;


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s.toString())){
                imageClear.setVisibility(GONE);
                hasInput = false;
            }else {
                // The focus check keeps the icon hidden when text is set from code while the field
                // is not focused.
                imageClear.setVisibility(inputEdit.hasFocus() ? VISIBLE : GONE);
                hasInput = true;
            }
            // With auto-compute on, a listener must be set through addTextChangeListener before
            // the first text change, because it is called directly here.
            if (isAutoCompulate){
                onEditTextChangeListener.onTextChange(s, start, before, count);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public void addTextChangeListener(onEditTextChangeListener listener){
        // Only one listener is kept; a later call replaces it.
        this.onEditTextChangeListener = listener;
    }

    public interface onHasFocusListener{
        void onHasFocus(View view,boolean isFocus);
    }

    public interface onEditTextChangeListener{

        void onTextChange(CharSequence s, int start, int before, int count);

    }

    @Override
    public void onClick(View view) {
        // One handler serves both the clear icon and the EditText, told apart by view id.
        int id = view.getId();
        if (id == R.id.image_clear) {
            inputEdit.setText(null);
        } else if (id == R.id.input_editText) {
            // Focus is requested on this container in touch mode, not on the EditText directly.
            requestFocusFromTouch();
        }
    }
    //编辑框输入的文字
    public String getInputText(){
        String edtText = inputEdit.getText().toString();
        // Empty text is reported as null, so callers should test for null rather than "".
        if( !TextUtils.isEmpty(edtText)){

            return edtText;
        }
        return null;
    }
    public void setInputText(String text){
        inputEdit.setText(text);
    }

    //设置输入框是否可编辑
    public void setInPutFocusable(Boolean isFocusable){
        // Only the input type changes here; focus and click handling stay as init set them.
        this.isEditFocusable =isFocusable;
        if (isFocusable){
            inputEdit.setInputType(8194);
        }else {
            inputEdit.setInputType(0);
        }
    }
    //获取输入框的名称,如“高度“
    public String getInputName(){
        return inputName;
    }

    //设置输入框的名称,如“高度“
    public void setInputName(String name){
        // Updates both the field and the label so that getInputName matches what is shown.
        inputName = name;
        viewInputName.setText(name);
    }
    //设置输入框的提示
    public void setInputHintName(String inputHintname){
        inputHintName = inputHintname;
        inputEdit.setHint(inputHintname);
    }
    public void setDividerVisibly(boolean b){
        if(b){
            divider.setVisibility(View.VISIBLE);
        }
        else {
            divider.setVisibility(View.GONE);
        }
    }
    public void setInputbackground(boolean isFoucs){
        if (isFoucs){
           inputEdit.setBackgroundResource(R.color.color_white);
        }else {
            inputEdit.setBackgroundResource(R.color.gray_ffcccccc);
        }
    }
    public void setInputNameViewVisibly(boolean c){
        if (c){
            viewInputName.setVisibility(View.VISIBLE);
        }else {
           viewInputName.setVisibility(GONE);
        }
    }
}
