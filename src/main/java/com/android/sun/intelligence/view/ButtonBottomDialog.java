/*
 * Shows a bottom sheet with a list of string buttons and a cancel text. init inflates the layout,
 * makes this dialog the list's item click listener and makes the cancel text dismiss the sheet.
 * setButtonData feeds the list. A tap on a non-empty button reports its position and text to
 * OnButtonItemClickListener and then closes the sheet.
 */
package com.android.sun.intelligence.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;

import java.util.List;

public class ButtonBottomDialog extends BottomSheetDialog implements BaseRecyclerView.OnItemClickListener {
    /**
     * 底部选择多个按钮对话框
     */
    private TextView cancelTv;
    private ButtonBottomRecyclerView buttonRv;
    private OnButtonItemClickListener onButtonItemClickListener;

    public ButtonBottomDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ButtonBottomDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected ButtonBottomDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Called by every constructor right after super, so both views exist before any setter runs.
     */
    private void init(Context context) {
        View contentView = View.inflate(context, R.layout.dialog_bottom_select_button_layout, null);
        cancelTv = contentView.findViewById(R.id.id_bottom_cancel_tv);
        buttonRv = contentView.findViewById(R.id.dialog_button_select_modelRV);
        //设置setContentView
        this.setContentView(contentView);
        //设置RecyclerView的事件点击监听
        buttonRv.setOnItemClickListener(this);
        //设置按钮取消的逻辑
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Each call hands the list to ButtonBottomRecyclerView.setList, which creates its adapter on
     * the first call.
     */
    public void setButtonData(List<String> model) {
        if (buttonRv != null) {
            buttonRv.setList(model);
        }
    }

    /**
     * GONE removes the cancel text from the layout rather than leaving an empty gap.
     */
    public void setCancelTvVisibility(boolean visibility) {
        if (cancelTv != null) {
            cancelTv.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {

        String data = buttonRv.getItem(position);
        // Blank entries ignore the tap and the dialog stays open.
        if (data != null && !TextUtils.isEmpty(data)) {
            if (onButtonItemClickListener != null) {
                onButtonItemClickListener.OnButtonItemClick(position, data);
            }
            //当点击后，对话框也消失
            dismiss();
        }
    }

    public void setOnButtonItemClickListener(OnButtonItemClickListener onButtonItemClickListener) {
        this.onButtonItemClickListener = onButtonItemClickListener;
    }

    public interface OnButtonItemClickListener {
        void OnButtonItemClick(int position, String data);
    }
}
