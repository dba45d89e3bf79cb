/*
 * Two-button prompt dialog with a title and a message. initView inflates the layout, reads the
 * title from the prompt string resource and makes the dialog non-cancelable, so only the two
 * buttons or an explicit dismiss close it. The constructors and setters then replace the texts. A
 * button tap dismisses the dialog first and then calls the left or right method of
 * OnButtonClickListener, chosen by view id.
 */
package com.android.sun.intelligence.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;

/**
 * 自定义两个TextView的Dialog
 * <p>
 * 其作用相当于{@link android.support.v7.app.AlertDialog}
 * <p>
 */
public class ButtonDialog extends Dialog implements View.OnClickListener {
    protected OnButtonClickListener mClickListener;
    private TextView mPromptContentTV, mPromptTitleTV, mLeftButton, mRightButton;
    /**
     * Shown in the message view until a constructor or setPromptContent replaces it.
     */
    private CharSequence mPromptContent = "提示内容";
    /**
     * Overwritten in initView by the prompt string resource before any caller can read it.
     */
    private CharSequence mPromptTitle = "提示";

    public ButtonDialog(Context context) {
        super(context, R.style.dialogUpload);
        initView(context);
    }

    /**
     * Title and message are set after initView, so they replace the resource title and the default
     * message.
     */
    public ButtonDialog(Context context, CharSequence title, CharSequence content) {
        this(context);
        this.mPromptTitle = title;
        this.mPromptContent = content;
        mPromptContentTV.setText(mPromptContent);
        mPromptTitleTV.setText(mPromptTitle);
    }

    /**
     * Keeps the resource title and replaces only the message.
     */
    public ButtonDialog(Context context, CharSequence content) {
        this(context);
        this.mPromptContent = content;
        this.mPromptContentTV.setText(content);
    }


    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_btn_layout, null);
        setContentView(rootView);
        mPromptContentTV = rootView.findViewById(R.id.dialog_double_button_message);
        mPromptTitleTV = rootView.findViewById(R.id.dialog_double_button_title);
        mLeftButton = rootView.findViewById(R.id.dialog_double_button_cancel);
        mRightButton = rootView.findViewById(R.id.dialog_double_button_determine);
        mPromptTitle = context.getResources().getString(R.string.prompt);
        mPromptTitleTV.setText(mPromptTitle);
        mPromptContentTV.setText(this.mPromptContent);
        // With both switches off, back presses and touches outside the dialog do not close it.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
    }

    /**
     * The message view is assigned in initView, so this check matters only if the layout lacks
     * that id.
     */
    public void setContentPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        if (mPromptContentTV == null) {
            return;
        }
        mPromptContentTV.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }


    public void setLeftButton(CharSequence content) {
        this.mLeftButton.setText(content);
    }

    public void setRightButton(CharSequence content) {
        this.mRightButton.setText(content);
    }


    public CharSequence getPromptTitle() {
        return mPromptTitle;
    }

    public void hidePromptTitle() {
        this.mPromptTitleTV.setVisibility(View.GONE);
    }

    /**
     * 左侧的按钮消失.
     */
    public void hideLeftBtn() {
        this.mLeftButton.setVisibility(View.GONE);
    }

    public void hidePromptContent() {
        this.mPromptContentTV.setVisibility(View.GONE);
    }

    public void setMsgGravityLeft() {
        this.mPromptContentTV.setGravity(Gravity.LEFT);
    }

    /**
     * Stores the title and shows it in the title view, like setPromptContent.
     */
    public void setPromptTitle(CharSequence promptTitle) {
        this.mPromptTitle = promptTitle;
        mPromptTitleTV.setText(promptTitle);
    }

    public CharSequence getPromptContent() {
        return mPromptContent;
    }

    public void setPromptContent(CharSequence msg) {
        this.mPromptContent = msg;
        mPromptContentTV.setText(msg);
    }

    public void setOnButtonClickListener(ButtonDialog.OnButtonClickListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed even when no listener is set, and before the callback runs, so a
        // listener that shows it again does so after it has closed.
        this.dismiss();
        if (mClickListener == null) {
            return;
        }
        // Ids are matched against the two button views wired in initView; a click from any other
        // view is ignored.
        switch (v.getId()) {
            case R.id.dialog_double_button_cancel:
                mClickListener.onLeftButtonClick(v);
                break;
            case R.id.dialog_double_button_determine:
                mClickListener.onRightButtonClick(v);
                break;
            default:
                break;
        }
    }

    public interface OnButtonClickListener {
        void onLeftButtonClick(View view);

        void onRightButtonClick(View view);
    }
}
