/*
 * A modal dialog with three PickerView wheels and cancel/confirm buttons that reports the chosen
 * strings. Each wheel's select callback first forwards to an optional outside listener, then
 * stores the chosen text in pickers1, pickers2 or pickers3. Pressing a button dismisses the
 * dialog. If a button listener is set, the press then calls the cancel handler or hands the three
 * stored selections to the confirm handler. Back presses and outside touches don't close the
 * dialog.
 */
package com.android.sun.intelligence.module.schedule.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.List;

public class PickerViewDialog extends Dialog implements View.OnClickListener {

    private PickerView picker1;
    private PickerView picker2;
    private PickerView picker3;
    private TextView mLeftButton;
    private TextView mRightButton;

    /**
     * Last selection of each wheel; null until set by a select callback or, for the second and
     * third wheels, by an empty data list.
     */
    private String pickers1;
    private String pickers2;
    private String pickers3;
    private List<String> pickerList1;
    private List<String> pickerList2;

    public interface OnButtonClickListener {
        void onLeftButtonClick(View view);

        void onRightButtonClick(View view, String pickers1, String pickers2, String pickers3);
    }


    public interface onSelectListener {
        void onSelect(String text, int position);
    }

    private onSelectListener mSelectListener1;
    private onSelectListener mSelectListener2;
    private onSelectListener mSelectListener3;
    protected OnButtonClickListener mClickListener;

    /**
     * Fills the three wheels with their lists and default positions, passing VISIBLE, GONE and
     * INVISIBLE to the first, second and third wheel's setData.
     */
    public PickerViewDialog(Context context, List<String> list1, int def1, List<String> list2, int def2,List<String> list3,int def3) {
        this(context);
        pickerList1 = list1;
        pickerList2 = list2;
        picker1.setData(list1, def1, View.VISIBLE);
        picker2.setData(list2, def2, View.GONE);
        picker3.setData(list3,def3,View.INVISIBLE);

    }

    public PickerViewDialog(Context context) {
        // The list constructor delegates here, so views and listeners exist before any data is
        // set.
        super(context, R.style.dialogUpload);
        initView(context);
    }

    private void initView(Context mContext) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.picker_view_dialog_btn_layout, null);
        setContentView(view);
        picker1 = (PickerView) view.findViewById(R.id.id_picker1);
        picker2 = (PickerView) view.findViewById(R.id.id_picker2);
        picker3 = (PickerView) view.findViewById(R.id.id_picker3);
        mLeftButton = (TextView) view.findViewById(R.id.dialog_double_button_cancel);
        mRightButton = (TextView) view.findViewById(R.id.dialog_double_button_determine);
        // Neither outside touches nor the back key close the dialog; the two buttons dismiss it in
        // onClick.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        picker1.setOnSelectListener(selectListener1);
        picker2.setOnSelectListener(selectListener2);
        picker3.setOnSelectListener(selectListener3);
    }

    public void setLeftButton(CharSequence charSequence) {
        mLeftButton.setText(charSequence);
    }

    public void setRightButton(CharSequence charSequence) {
        mRightButton.setText(charSequence);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the listener check, so both buttons close the dialog even with no
        // listener set.
        dismiss();
        if (mClickListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.dialog_double_button_cancel:
                mClickListener.onLeftButtonClick(v);
                break;
            case R.id.dialog_double_button_determine:
                // Passes the stored selections, which are null for a wheel that never reported
                // one.
                mClickListener.onRightButtonClick(v, pickers1, pickers2, pickers3);
                break;
            default:
                break;
        }

    }


    public void hideLeftBtn() {
        mLeftButton.setVisibility(View.GONE);
    }

    public void setPicker1Default(int position) {
        picker1.setSelected(position);
    }

    public void setPicker1Data(List<String> data) {
        // Passes -1 as the default position; setPicker1Default can choose one afterwards.
        picker1.setData(data, -1, View.VISIBLE);
    }

    public String getPicker1Select() {
        return pickers1;
    }

    public String getPicker2Select() {
        return pickers2;
    }
    public String getPicker3Select(){
        return pickers3;
    }
    public void setPicker2Data(List<String> data) {
        // An empty list clears the stored second selection to an empty string, so confirm won't
        // report an old value.
        if (ListUtils.isEmpty(data)) {
            pickers2 ="";
        }
        picker2.setData(data, -1, View.GONE);
    }
    public void setPicker3Data(List<String> data){
        if (ListUtils.isEmpty(data)){
            pickers3 = "";
        }
        picker3.setData(data,-1,View.INVISIBLE);
    }
    public void setPicker3Visibility(boolean visible){
        // Hiding uses INVISIBLE, so the wheel keeps its space in the layout.
        picker3.setVisibility(visible ? View.VISIBLE:View.INVISIBLE);
    }
    public void setPicker2Default(int position) {
        picker2.setSelected(position);
    }

    public void setPicker3Default(int position) {
        picker3.setSelected(position);
    }
    PickerView.onSelectListener selectListener1 = new PickerView.onSelectListener() {

        @Override
        public void onSelect(String text, int position) {
            // The outside listener sees every callback, empty text included, before the stored
            // value is updated.
            if (null != mSelectListener1) {
                mSelectListener1.onSelect(text, position);
            }
            // Empty text is ignored, so the first selection keeps its previous value.
            if (!TextUtils.isEmpty(text))
            pickers1 = text;
        }
    };
    PickerView.onSelectListener selectListener2 = new PickerView.onSelectListener() {

        @Override
        public void onSelect(String text, int position) {
            if (null != mSelectListener2) {
                mSelectListener2.onSelect(text, position);
            }
            // With data present, empty text falls back to the entry at position; for example,
            // position 2 takes the third string in the wheel's list. With no data the selection
            // becomes empty.
            if (!ListUtils.isEmpty(picker2.getData())) {
                if (TextUtils.isEmpty(text)) {
                    pickers2 = picker2.getData().get(position);
                } else {
                    pickers2 = text;
                }
            } else {
                pickers2 ="";
            }

        }
    };
    PickerView.onSelectListener selectListener3 = new PickerView.onSelectListener(){

        @Override
        public void onSelect(String text, int position) {
            if (null != mSelectListener3){
                mSelectListener3.onSelect(text,position);
            }
            // Same rule as the second wheel, applied to the third.
            if (!ListUtils.isEmpty(picker3.getData())) {
                if (TextUtils.isEmpty(text)) {
                    pickers3 = picker3.getData().get(position);
                } else {
                    pickers3 = text;
                }
            } else {
                pickers3 ="";
            }
        }
    };

    public void setOnSelect1Listener(onSelectListener listener) {
        this.mSelectListener1 = listener;
    }

    public void setOnSelect2Listener(onSelectListener listener) {
        this.mSelectListener2 = listener;
    }

    public void setOnSelect3Listener(onSelectListener listener){
        this.mSelectListener3 = listener;
    }

    /**
     * Without a listener the buttons only dismiss the dialog.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.mClickListener = listener;
    }
}
