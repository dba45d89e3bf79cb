/*
 * Shows a centred, content-sized loading dialog that cannot be closed by touching outside it. The
 * layout is only set in onCreate, so setMessage's null check makes a call made before the layout
 * exists do nothing.
 */
package com.android.sun.intelligence.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.sun.R;

/**
 * 自定义加载对话框, 自定义界面
 *
 */
public class CustomProgressDialog extends Dialog {
	
	/**
	 * Every instance uses the CustomProgressDialog style, because the private constructor ignores
	 * its theme argument.
	 */
	public CustomProgressDialog(Context context) {
		this(context, 0);
	}	


	/**
	 *
	 * @param context
	 * @param theme 该参数没有用
	 */
	private CustomProgressDialog(Context context, int theme) {
		super(context, R.style.CustomProgressDialog);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup runs on creation rather than in the constructor, so the content view exists only
		// from then on.
		init(getContext());
	}


	private void init(Context context) {
		// Taps outside the window leave the dialog open.
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dialog_progress_layout);
		
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lay = window.getAttributes();
		// Both sides wrap the content, so the window sizes itself to the layout.
		lay.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lay.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lay);
	}


	public CustomProgressDialog setTitile(String strTitle) {
		return this;
	}
	
	/**
	 * 显示的文字
	 *
	 * @param message
	 */
	public void setMessage(CharSequence message) {
		// The null check covers calls made before onCreate has set the layout.
		TextView txtContent = (TextView) findViewById(R.id.tv_load_dialog);
		if (txtContent != null) {
			txtContent.setText(message);
		}
	}
}
