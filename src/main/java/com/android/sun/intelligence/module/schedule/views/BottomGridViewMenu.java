/*
 * A full-width popup of area parts in a grid, shown with a slide-in animation. Tapping any item
 * but the last reports it through OnMenuItemClickListener and closes the popup. Tapping the last
 * item opens a text row with the soft keyboard. The confirm button then reports the typed text
 * through onSureClick and closes the popup. Every show method calls isShowLayer(true) after
 * showing, and dismiss calls isShowLayer(false), so subclasses can react to both.
 */
package com.android.sun.intelligence.module.schedule.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.schedule.bean.AreaPartBean;
import com.android.sun.intelligence.utils.ToastManager;
import com.obrovio.common.util.DeviceUtils;

import java.util.ArrayList;

/**
 * 底部弹出菜单
 */
public class BottomGridViewMenu extends PopupWindow implements View.OnClickListener {
    private ViewGroup editLayout;
    private EditText editText;
    private TextView sureBtn;
    private AddImageSelectQuRecyclerView recyclerView;
    protected OnMenuItemClickListener mMenuClickListener;
    private PopupWindow.OnDismissListener mDismissListener;

    /**
     * A null context makes the constructor return before initView, leaving the popup with no
     * content view. A null list only prints a stack trace and is still passed on.
     */
    public BottomGridViewMenu(Context context, final ArrayList<AreaPartBean> list, AreaPartBean item) {
        if (list == null) {
            try {
                throw new Exception("array  length must be ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (context == null) {
            return;
        }
        initView(context, list, item);
    }

    private void initView(final Context context, final ArrayList<AreaPartBean> list, AreaPartBean item) {
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.bottom_gridview_menu_layout, null);
        editLayout = (ViewGroup) rootView.findViewById(R.id.id_select_edit_layout);
        editText = (EditText) rootView.findViewById(R.id.id_input_edit);
        sureBtn = (TextView) rootView.findViewById(R.id.id_sure_btn);
        recyclerView = (AddImageSelectQuRecyclerView) rootView.findViewById(R.id.activity_select_type_rv);
        // The select item is set before the list, so the first binding already highlights it.
        recyclerView.setSelectItem(item);
        recyclerView.setList(list);

        this.setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 动画效果
        this.setAnimationStyle(R.style.bottom_menu_animstyle);
        // The content slides from one own height above its place down to its final position over
        // 300 ms, slowing as it ends. fillAfter keeps it at the end position.
        TranslateAnimation tranAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        tranAnim.setInterpolator(new DecelerateInterpolator());
        tranAnim.setDuration(300);
        tranAnim.setFillAfter(true);
        this.getContentView().setAnimation(tranAnim);

        // Being focusable lets the EditText receive keyboard input. Being outside-touchable with a
        // transparent background drawable lets a tap outside dismiss the popup.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        sureBtn.setOnClickListener(this);

        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last position always opens the custom-input row instead of reporting an
                // item. With five parts, tapping position 4 shows the edit row and the popup stays
                // open.
                if (position == list.size() - 1) {
                    editLayout.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    DeviceUtils.openSoftInput(context, editText);
                    return;
                }
                // Reads the same list passed to the constructor, through the grid's adapter.
                AreaPartBean areaPartBean = recyclerView.getList().get(position);
                if (mMenuClickListener != null) {
                    mMenuClickListener.onMenuItemClickListener(position, areaPartBean);
                }
                // The keyboard is closed before dismissing, so it does not stay up after the popup
                // is gone.
                DeviceUtils.closeSoftInput(context, editText);
                dismiss();
            }
        });

    }


    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        isShowLayer(true);
    }


    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        isShowLayer(true);
    }


    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        isShowLayer(true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        isShowLayer(true);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_sure_btn) {
            // Text is trimmed first. Blank input shows a toast and keeps the popup open for
            // another try.
            String inputString = editText.getText().toString().trim();
            if (TextUtils.isEmpty(inputString)) {
                ToastManager.showShort(getContentView().getContext(), "请输入部位");
                return;
            }
            if (mMenuClickListener != null) {
                mMenuClickListener.onSureClick(inputString);
            }
            DeviceUtils.closeSoftInput(getContentView().getContext(), editText);
            dismiss();
        }
    }


    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
        // The listener is also kept in a field as well as being handed to PopupWindow.
        mDismissListener = onDismissListener;
    }


    public void setOnMenuItemClickListener(
            OnMenuItemClickListener menuClickListener) {
        mMenuClickListener = menuClickListener;
    }

    public interface OnMenuItemClickListener {

        void onMenuItemClickListener(int position, AreaPartBean areaPartBean);

        void onSureClick(String inputString);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShowLayer(false);
    }


    /**
     * Empty here. It is called with true right after each show method and with false right after
     * dismiss, for subclasses to override.
     */
    protected void isShowLayer(boolean isShowLayer) {

    }
}
