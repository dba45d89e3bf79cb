/*
 * Pops up a full-width, content-high menu of three buttons. The first two buttons take their
 * labels from a two-element array, given either as string resource ids or as plain strings. Each
 * show method dims the host Activity window through isShowLayer, and dismiss undims it. A button
 * tap closes the menu and reports a zero-based position to the listener set with
 * setOnMenuItemClickListener.
 */
package com.android.sun.intelligence.module.mine.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.sun.R;

/**
 * desc:只适用于2个选项的
 */
public class BottomMenuView extends PopupWindow implements View.OnClickListener {

    protected OnMenuItemClickListener mMenuClickListener;
    private OnDismissListener mDismissListener;

    /**
     * Number of labels the constructors expect, and how many buttons get text from the array.
     */
    private final static int ARRAY_LENGTH = 2;

    public BottomMenuView(Context context, int[] strs) {
        // A wrong length is only logged: the exception is thrown and caught at once, so
        // construction goes on.
        if (strs == null || strs.length != ARRAY_LENGTH) {
            try {
                throw new Exception("array  length must be " + ARRAY_LENGTH);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With a null context no content view is built.
        if (null == context) return;

        // Resource ids are resolved to strings one by one, then follow the same path as the String
        // constructor.
        String[] array = new String[strs.length];
        for (int i = 0; i < strs.length; i++) {
            array[i] = context.getString(strs[i]);
        }
        initView(context, array);
    }

    public BottomMenuView(Context context, String[] strs) {
        if (strs == null || strs.length != ARRAY_LENGTH) {
            try {
                throw new Exception("array  length must be " + ARRAY_LENGTH);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null == context) return;

        initView(context, strs);

    }

    private void initView(Context context, String[] strs) {
        View mView = LayoutInflater.from(context).inflate(R.layout.bottom_menu_layout, null);
        Button bt1 = (Button) mView.findViewById(R.id.bottom_menu_first);
        Button bt2 = (Button) mView.findViewById(R.id.bottom_menu_second);
        // The third button keeps the text its layout gives it and reports position 2 when tapped.
        Button bt3 = (Button) mView.findViewById(R.id.bottom_menu_last);
        bt1.setText(strs[0]);
        bt2.setText(strs[1]);

        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setAnimationStyle(R.style.bottom_menu_animstyle);
        // Slides the content down from one full height above its resting place to zero offset. The
        // motion slows toward the end, lasts 300 ms and holds the final position.
        TranslateAnimation mShowAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        mShowAnimation.setInterpolator(new DecelerateInterpolator());
        mShowAnimation.setDuration(300);
        mShowAnimation.setFillAfter(true);
        getContentView().setAnimation(mShowAnimation);

        // Focusable and outside-touchable with a non-null transparent background, so an outside
        // tap or the back key closes the menu. That goes through the overridden dismiss, which
        // undims the window.
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        bt1.setOnClickListener(this);
        bt2.setOnClickListener(this);
        bt3.setOnClickListener(this);
    }

    public void showAsDropDown(View position) {
        super.showAsDropDown(position);
        isShowLayer(true);
    }

    public void showAsDropDown(View position, int x, int y) {
        super.showAsDropDown(position, x, y);
        isShowLayer(true);
    }

    public void showAsDropDown(View position, int x, int y, int gravity) {
        super.showAsDropDown(position, x, y, gravity);
        isShowLayer(true);
    }

    public void showAtLocation(View position, int gravity, int x, int y) {
        super.showAtLocation(position, gravity, x, y);
        isShowLayer(true);
    }

    /**
     * Sets window alpha to 0.7 when b is true and back to 1.0 when false. It acts only when the
     * content view's context is an Activity, and it adds FLAG_DIM_BEHIND on every call, including
     * the restore.
     */
    protected void isShowLayer(boolean b) {
        Context mContext = getContentView().getContext();
        if (mContext != null) {
            if (mContext instanceof Activity) {
                Window window = ((Activity) mContext).getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = b ? 0.7f : 1.0f;
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setAttributes(params);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Without a listener the click is ignored and the menu stays open.
        if (null == mMenuClickListener) return;
        // The menu is closed and the window undimmed before the listener runs.
        this.dismiss();
        switch (view.getId()) {
            case R.id.bottom_menu_first:
                mMenuClickListener.onClick(view, 0);
                break;
            case R.id.bottom_menu_second:
                mMenuClickListener.onClick(view, 1);
                break;
            case R.id.bottom_menu_last:
                mMenuClickListener.onClick(view, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        // The listener is kept in a field as well as passed to PopupWindow.
        super.setOnDismissListener(listener);
        this.mDismissListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener mMenuItemListener) {
        this.mMenuClickListener = mMenuItemListener;
    }

    @Override
    public void dismiss() {
        // Restores full window alpha after every dismissal, however it was triggered.
        super.dismiss();
        isShowLayer(false);
    }

    public interface OnMenuItemClickListener {
        /**
         * pos is 0, 1 or 2 for the first, second and last button.
         */
        void onClick(View view, int pos);
    }
}
