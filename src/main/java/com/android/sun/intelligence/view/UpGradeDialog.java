/*
 * Shows a modal upgrade prompt with a title, a message and two buttons. Every constructor first
 * runs initView, which inflates the layout, binds the views and sets the title from a string
 * resource; the overloads then replace the content and, in the three-argument form, the title too.
 * Setters keep each stored text and its shown text in step, and onClick dismisses before routing
 * the press to the listener.
 */
package com.android.sun.intelligence.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.customview.LargeButton;

public class UpGradeDialog extends Dialog implements View.OnClickListener {


	private LargeButton mLeftButton;
	private LargeButton mRightButton;

	private TextView mPromptContentTV;

	private CharSequence mPromptContent = "提示内容";

	private TextView mPromptTitleTV;
	/**
	 * initView overwrites this with the dialog_up_grade_title string, so this literal is only the
	 * field's initial value.
	 */
	private CharSequence mPromptTitle = "提示";

	/**
	 * Null until setOnButtonClickListener is called; onClick then closes the dialog without any
	 * callback.
	 */
	protected OnButtonClickListener mClickListener;

	public UpGradeDialog(Context context) {
		super(context, R.style.dialogUpload);
		initView(context);
	}

	public UpGradeDialog(Context context, CharSequence title, CharSequence content) {
		// this(context) has already set the resource title, and the lines below replace it with
		// the given title.
		this(context);
		this.mPromptTitle = title;
		this.mPromptContent = content;
		mPromptContentTV.setText(mPromptContent);
		mPromptTitleTV.setText(mPromptTitle);
	}

	public UpGradeDialog(Context context, CharSequence promptText) {
		// Only the content changes here, so the resource title from initView stays.
		this(context);
		mPromptContent = promptText;
		mPromptContentTV.setText(promptText);
	}

	private void initView(Context context) {
		// Inflated with a null parent because setContentView attaches it to the dialog window.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_up_grade_btn_layout, null);
		setContentView(view);

		mPromptContentTV = (TextView) view.findViewById(R.id.dialog_double_button_message);
		mPromptTitleTV = (TextView) view.findViewById(R.id.dialog_double_button_title);
		mLeftButton = (LargeButton) view.findViewById(R.id.dialog_double_button_cancel);
		mRightButton = (LargeButton) view.findViewById(R.id.dialog_double_button_determine);
		mPromptTitle = context.getResources().getString(R.string.dialog_up_grade_title);
		mPromptTitleTV.setText(mPromptTitle);
		mPromptContentTV.setText(mPromptContent);
		// With both flags off, neither an outside touch nor the back key closes the dialog, so the
		// user has to press a button.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		mLeftButton.setOnClickListener(this);
		mRightButton.setOnClickListener(this);
	}

	public void setContentPadding(int left, int top, int right, int bottom) {
		if (this.mPromptContentTV == null) {
			return;
		}
		mPromptContentTV.setPadding(left, top, right, bottom);
	}

	public void setLeftButton(CharSequence text) {
		mLeftButton.setText(text);
	}

	public void setRightButton(CharSequence text) {
		mRightButton.setText(text);
	}

	/**
	 * Returns the resource title unless one was passed to the constructor or to setPromptTitle.
	 */
	public CharSequence getPromptTitle() {
		return this.mPromptTitle;
	}

	public void hidePromptTitle() {
		mPromptTitleTV.setVisibility(View.GONE);
	}

	public void hideLeftBtn() {
		mLeftButton.setVisibility(View.GONE);
	}

	public void hidePromptContent() {
		mPromptContentTV.setVisibility(View.GONE);
	}

	public void setMsgGravityLeft() {
		mPromptContentTV.setGravity(Gravity.LEFT);
	}

	/**
	 * Like setPromptContent, this stores the value and updates the shown title text.
	 */
	public void setPromptTitle(CharSequence title) {
		this.mPromptTitle = title;
		mPromptTitleTV.setText(mPromptTitle);
	}

	public CharSequence getPromptContent() {
		return this.mPromptContent;
	}

	public void setPromptContent(CharSequence str) {
		this.mPromptContent = str;
		mPromptContentTV.setText(mPromptContent);
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		this.mClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Dismissing before the null check means either button closes the dialog even with no
		// listener, and any callback runs after dismissal.
		dismiss();
		if (mClickListener == null) {
			return;
		}
		// The cancel id maps to the left callback and the determine id to the right one.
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

	public static interface OnButtonClickListener {
		public abstract void onLeftButtonClick(View view);

		public abstract void onRightButtonClick(View view);
	}
}
