/*
 * Shows a two-button prompt dialog with a title, a message and an optional text input. The view is
 * inflated in the constructor, so setters work before show. Both buttons go to onClick. With no
 * listener set, either button just dismisses. Otherwise the left button calls onLeftButtonClick,
 * and the right button first enforces the empty-input hint, then calls onRightButtonClick, and the
 * dialog is dismissed after the callback. Back presses and outside touches are ignored, so the
 * buttons or an explicit dismiss close it.
 */
package com.android.sun.intelligence.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.utils.ToastManager;

/**
 * 双按钮对话框
 *
 */
public class DoubleButtonDialog extends Dialog implements View.OnClickListener {
    private TextView mPromptContentTV;
    /**
     * Placeholder message shown until a constructor or setPromptContent replaces it.
     */
    private CharSequence mPromptContent = "提示内容";

    /**
     * initView overwrites this with the prompt string resource, so this initial value is never
     * displayed.
     */
    private CharSequence mPromptTitle = "提示";
    private TextView mPromptTitleTV;

    private TextView mLeftButton;
    private TextView mRightButton;
    private EditText mInputET;
    private TextView mInputDesTV;
    protected OnButtonClickListener mClickListener;
    private CharSequence mInputEmptyHint;

    public DoubleButtonDialog(Context context) {
        super(context, R.style.dialogUpload);
        initView(context);
    }

    /**
     * The title is assigned after this(context), so it replaces the resource title set in
     * initView.
     */
    public DoubleButtonDialog(Context context, CharSequence promptTitle, CharSequence promptContent) {
        this(context);
        mPromptTitle = promptTitle;
        mPromptContent = promptContent;
        mPromptContentTV.setText(this.mPromptContent);
        mPromptTitleTV.setText(this.mPromptTitle);
    }

    public DoubleButtonDialog(Context context, CharSequence promptContent) {
        this(context);
        mPromptContent = promptContent;
        mPromptContentTV.setText(promptContent);
    }

    private void initView(Context context) {
        // The layout is inflated without a parent and then set as the content, so the child
        // lookups below search that inflated tree.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_double_button_layout, null);
        setContentView(view);
        mPromptContentTV = (TextView) view.findViewById(R.id.dialog_double_button_message);
        mPromptTitleTV = (TextView) view.findViewById(R.id.dialog_double_button_title);
        mLeftButton = (TextView) view.findViewById(R.id.dialog_double_button_cancel);
        mRightButton = (TextView) view.findViewById(R.id.dialog_double_button_determine);
        mInputDesTV = (TextView) view.findViewById(R.id.dialog_double_button_inputDescTV);
        mInputET = (EditText) view.findViewById(R.id.dialog_double_button_inputET);

        // Default title from resources; the constructor that takes a title overrides it
        // afterwards.
        mPromptTitle = context.getResources().getString(R.string.prompt);
        mPromptTitleTV.setText(mPromptTitle);
        mPromptContentTV.setText(mPromptContent);

        setCanceledOnTouchOutside(false);
        // Together with the previous line this blocks both back-press and outside-touch
        // cancelling.
        setCancelable(false);
        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
    }


    /**
     * 显示EditText布局
     */
    public void showInputLayout() {
        // The input field takes the message's place; the message view is hidden rather than shown
        // beside it.
        mInputET.setVisibility(View.VISIBLE);
        mPromptContentTV.setVisibility(View.GONE);
    }

    /**
     * 设置提示信息居左
     */
    public void setMsgGravityLeft() {
        mPromptContentTV.setGravity(Gravity.LEFT);
    }

    public CharSequence getInputMsg() {
        // Returns the field's editable text object rather than a String copy, so later edits show
        // through it.
        return mInputET.getText();
    }

    /**
     * 设置左边按钮文字
     * @param strLefTextButton
     */
    public void setLeftButton(CharSequence strLefTextButton){
        mLeftButton.setText(strLefTextButton);
    }

    /**
     * 设置右边按钮文字
     * @param strRightTextButton
     */
    public void setRightButton(CharSequence strRightTextButton){
        mRightButton.setText(strRightTextButton);
    }

    /**
     * 获取提示的标题信息
     */
    public CharSequence getPromptTitle() {
        return mPromptTitle;
    }

    /**
     * 隐藏 标题信息
     */
    public void hidePromptTitle() {
        this.mPromptTitleTV.setVisibility(View.GONE);
    }

    /**
     * 隐藏 提示信息
     */
    public void hidePromptContent() {
        this.mPromptContentTV.setVisibility(View.GONE);
    }

    /**
     * 隐藏 左边按钮 信息
     */
    public void hideLeftBtn() {
        this.mLeftButton.setVisibility(View.GONE);
    }

    /**
     * 设置显示EditText输入提示框
     * @param showDesc true 显示Edit 描述信息
     */
    public void showInputDesTv(boolean showDesc){
        this.mInputDesTV.setVisibility(showDesc ? View.VISIBLE:View.GONE);
    }

    public void setPromptTitle(CharSequence promptTitle) {
        this.mPromptTitle = promptTitle;
        mPromptTitleTV.setText(promptTitle);
    }

    public void setInputDesTV(String content) {
        // Null or empty input both end up as an empty description.
        if(content == null || TextUtils.isEmpty(content)){
            content="";
        }
        this.mInputDesTV.setText(content);
    }

    public CharSequence getPromptContent() {
        return mPromptContent;
    }

    public void setPromptContent(CharSequence promptContent) {
        this.mPromptContent = promptContent;
        mPromptContentTV.setText(promptContent);
    }

    /**
     * 输入内容为空时Toast提示的内容
     * @param inputEmptyHint
     */
    public void setInputEmptyHint(CharSequence inputEmptyHint) {
        // When this is non-empty, the right button refuses to proceed while the input field is
        // empty.
        this.mInputEmptyHint = inputEmptyHint;
    }

    public void setMaxEms(int maxEms) {
        mInputET.setMaxEms(maxEms);
    }

    /**
     * 设置 输入框 显示的文字
     * @param hintString
     */
    public void setEditHint(String hintString) {
        mInputET.setHint(hintString);
    }

    public void setLengthFilter(int maxLength) {
        // Replaces every existing filter with a single length limit.
        mInputET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * 设置左右按钮点击监听器
     * @param listener
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Without a listener, a click on either button closes the dialog with no input check.
        if (mClickListener == null) {
            dismiss();
        } else {
            switch (view.getId()) {
                case R.id.dialog_double_button_cancel:
                    mClickListener.onLeftButtonClick(view);
                    break;
                case R.id.dialog_double_button_determine:
                    // Checked only when a hint is set; e.g. hint set and input empty shows a toast
                    // and returns early, so the callback is skipped and the dialog stays open.
                    if (!TextUtils.isEmpty(mInputEmptyHint) && TextUtils.isEmpty(mInputET.getText())) {
                        ToastManager.showShort(getContext(), mInputEmptyHint);
                        return;
                    }
                    mClickListener.onRightButtonClick(view);
                    break;
            }
            // Dismissal follows the callback, so a listener cannot keep the dialog open after
            // handling a click.
            dismiss();
        }
    }

    /**
     * 监听点击按钮事件
     */
    public interface OnButtonClickListener {

        /**
         * 左边按钮被点击
         * 默认行为是退出对话框
         */
        void onLeftButtonClick(View view);

        /**
         * 右边按钮被点击
         * 默认行为是退出对话框
         */
        void onRightButtonClick(View view);

    }
}
