/*
 * Solves for current, voltage or power from two typed values and, for AC, a power factor. Supply
 * types are single-phase AC, three-phase AC and DC. The radio group chooses which quantity is
 * solved, relabels the inputs and clears them. The supply-type picker sets the multiplier p and
 * recalculates at once. Every text change in any input reruns onCalculateButtonClick through
 * onTextChange, so results update live.
 */
package com.android.sun.intelligence.module.calculatetools.electrical;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.module.calculatetools.utils.ArithUtil;
import com.android.sun.intelligence.module.calculatetools.views.CalculateEditText;
import com.android.sun.intelligence.module.calculatetools.views.CalculateResultView;
import com.android.sun.intelligence.module.calculatetools.views.SpringView;
import com.android.sun.intelligence.utils.ToastManager;

import java.util.ArrayList;

/**
 * 电流计算
 */

public class CurrentCalculateActivity extends BaseActivity implements CalculateEditText.onEditTextChangeListener {

    private ViewGroup mHeaderView;
    private CalculateEditText oneInput;
    private CalculateEditText twoInput;
    private CalculateEditText threeInput;
    private RadioGroup rg_group;
    private CalculateResultView resultView;
    private TextView gongshi;
    private SpringView electrialType;
    /**
     * Supply multiplier shared between the picker and the calculation: 1 for single-phase, 1.732
     * for three-phase, 0 for DC; branches compare it by exact equality with these literals. It
     * starts at 1 to match item 0, which initData selects.
     */
    private double p = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views must be looked up before initData and initEnvent, which use these fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_calculate);
        initView();
        initData();
        initEnvent();
    }

    protected void initView() {
        this.setTitle("电流/电压/功率");
        this.oneInput = (CalculateEditText) this.findViewById(R.id.one_editText);
        this.twoInput = (CalculateEditText) this.findViewById(R.id.two_editText);
        this.threeInput = (CalculateEditText) this.findViewById(R.id.three_editText);
        this.rg_group = (RadioGroup) this.findViewById(R.id.rg_group_circle);
        this.gongshi = (TextView) this.findViewById(R.id.tv_gongshi);
        this.electrialType = (SpringView) this.findViewById(R.id.springview_01);
        this.resultView = (CalculateResultView) this.findViewById(R.id.result_area_text);
    }

    /**
     * The list order fixes the picker indexes handled in onItemChange: 0 single-phase, 1
     * three-phase, 2 DC.
     */
    protected void initData() {
         ArrayList<String> list = new ArrayList<>();
         list.add("交流单相");
         list.add("交流三相");
         list.add("直流电");
         electrialType.setData(list,0);
    }
    /**
     * For DC (true) the cosθ input is disabled, emptied and hinted as not needed; otherwise it is
     * re-enabled with the cosθ hint.
     */
    private void setTypeView(Boolean threeFlag){
         threeInput.setInPutFocusable(!threeFlag);
         threeInput.setInputbackground(!threeFlag);
         if(threeFlag) {
             threeInput.setInputText(null);
             threeInput.setInputHintName("无需输入");
         }
         else threeInput.setInputHintName("请输入cosθ");
    }

    protected void initEnvent() {

        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Each option relabels the first two inputs, the formula and the result label,
                // then clears everything, so values typed for one quantity are not reused for
                // another.
                switch (i) {
                    case R.id.circle_compulate_one:
                        setInputView("电压:", "单位:伏特", "功率:", "单位:千瓦", "请输入cosθ", "I = P/U", "电流(A):");
                        onClearAllButtonClick();
                        break;
                    case R.id.circle_compulate_two:
                        setInputView("电流:", "单位:安培", "功率:", "单位:千瓦", "请输入cosθ", "U = P/I", "电压(V):");
                        onClearAllButtonClick();
                        break;
                    case R.id.circle_compulate_three:
                        setInputView("电流:", "单位:安培", "电压:", "单位:伏特", "请输入cosθ", "P = UI", "功率(KW):");
                        onClearAllButtonClick();
                        break;
                }

            }
        });
        electrialType.setIsItemChangeListener(true);
        electrialType.addListViewItemChangeListener(new SpringView.onListViewItemChangeListener() {
            @Override
            public void onItemChange(View view, int index) {
                // Besides setting p, each choice recalculates immediately with whatever is already
                // typed.
                switch (index){
                    case 0:
                        setTypeView(false);
                        p = 1;
                        onCalculateButtonClick();
                        break;
                    case 1:
                        setTypeView(false);
                        p = 1.732;
                        onCalculateButtonClick();
                        break;
                    case 2:
                        setTypeView(true);
                        p = 0;
                        onCalculateButtonClick();
                        break;
                }
            }
        });
        this.oneInput.addTextChangeListener(this);
        this.twoInput.addTextChangeListener(this);
        this.threeInput.addTextChangeListener(this);

    }


    public void onCalculateButtonClick() {

        String oneText = this.oneInput.getInputText();
        String twoText = this.twoInput.getInputText();

        // Both main inputs are required; while one is still empty each keystroke in the other
        // shows this toast.
        if (TextUtils.isEmpty(oneText) || TextUtils.isEmpty(twoText)) {
            ToastManager.showShort(this, "请输入完整参数计算");
            return;
        }

        // Text that is not a number makes parseDouble throw; such input shows 0 until complete.
        double data1;
        double data2;
        try {
            data1 = Double.parseDouble(oneText);
            data2 = Double.parseDouble(twoText);
            // The cosθ text is parsed here only so bad input falls into the catch; the value is
            // parsed again in the branches.
            if (!TextUtils.isEmpty(threeInput.getInputText())) Double.parseDouble(threeInput.getInputText());
        } catch (NumberFormatException e) {
            resultView.setResultText("0");
            return;
        }
        // sum stays 0 when an AC branch finds cosθ empty, so 0 is shown alongside the toast.
        double data3 = 0;
        double sum = 0;
        // The checked radio button decides the quantity; with no case matching, the result view is
        // left unchanged.
        int checkedId = this.rg_group.getCheckedRadioButtonId();

        switch (checkedId) {
            case R.id.circle_compulate_one:
                // Power is entered in kilowatts and converted to watts. Example single-phase
                // U=220, P=2.2, cosθ=0.8: 2200/220=10, 10/0.8=12.5 A. Three-phase also divides by
                // 1.732, giving about 7.21709 A. Results are rounded to 8 decimals.
                data2 = ArithUtil.mul(data2,1000);
                if(p==0) sum = ArithUtil.round(ArithUtil.div(data2,data1),8);
                else if(p==1){
                    String inputData = threeInput.getInputText();
                    if (!TextUtils.isEmpty(inputData)) {
                        data3 = Double.parseDouble(inputData);
                        sum = ArithUtil.round(ArithUtil.div(ArithUtil.div(data2, data1), data3), 8);
                    }else ToastManager.showShort(this, "请输入cosθ的值再计算");
                }
                else if (p==1.732){
                    String inputData = threeInput.getInputText();
                    if (!TextUtils.isEmpty(inputData)) {
                        data3 = Double.parseDouble(inputData);
                        sum = ArithUtil.round(ArithUtil.div(ArithUtil.div(ArithUtil.div(data2,data1),data3),p),8);
                    } else ToastManager.showShort(this, "请输入cosθ的值再计算");
                }

                resultView.setResultText(String.valueOf(sum));
                break;
            // Same division with roles swapped: data1 is current, data2 is power. Example I=10,
            // P=2.2, cosθ=1, single-phase: 2200/10/1 = 220 V.
            case R.id.circle_compulate_two:
                data2 = ArithUtil.mul(data2,1000);
                if (p == 0.0) {
                    sum = ArithUtil.round(ArithUtil.div(data2,data1), 8);
                }
                else if (p ==  1) {
                    String inputData = threeInput.getInputText();
                    if (!TextUtils.isEmpty(inputData)) {
                        data3 = Double.parseDouble(inputData);
                        sum = ArithUtil.round(ArithUtil.div(ArithUtil.div(data2, data1), data3), 8);
                    } else ToastManager.showShort(this, "请输入cosθ的值再计算");
                }
                else if (p==1.732){
                    String inputData = threeInput.getInputText();
                    if (!TextUtils.isEmpty(inputData)) {
                        data3 = Double.parseDouble(inputData);
                        sum = ArithUtil.round(ArithUtil.div(ArithUtil.div(ArithUtil.div(data2,data1),data3),p),8);
                    } else ToastManager.showShort(this, "请输入cosθ的值再计算");
                }
                resultView.setResultText(String.valueOf(sum));
                break;
            // Power is the product divided by 1000 to give kilowatts. Example three-phase I=10,
            // U=380, cosθ=0.8: 3800*0.8=3040, times 1.732 is 5265.28, so 5.26528 kW. For DC the
            // same product is used without cosθ.
            case R.id.circle_compulate_three:
                if(p==0.0) sum = ArithUtil.round(ArithUtil.div(ArithUtil.mul(data2,data1),1000),8);
                else if(p==1.0){
                    String inputData = threeInput.getInputText();
                    if (!TextUtils.isEmpty(inputData)) {
                        data3 = Double.parseDouble(inputData);
                        sum = ArithUtil.round(ArithUtil.div(ArithUtil.mul(ArithUtil.mul(data2, data1),data3),1000), 8);
                    }else ToastManager.showShort(this, "请输入cosθ的值再计算");
                }else if(p==1.732){
                    String inputData = threeInput.getInputText();
                    if (!TextUtils.isEmpty(inputData)) {
                      data3 = Double.parseDouble(inputData);
                      sum = ArithUtil.round(ArithUtil.div(ArithUtil.mul(ArithUtil.mul(ArithUtil.mul(data2, data1),data3),p),1000), 8);
                    } else ToastManager.showShort(this, "请输入cosθ的值再计算");
                }
                resultView.setResultText(String.valueOf(sum));

                break;
        }

    }

    public void onClearAllButtonClick() {

        this.oneInput.setInputText(null);
        this.twoInput.setInputText(null);
        this.threeInput.setInputText(null);
        // The result is reset to "0" after the inputs are emptied.
        this.resultView.setResultText("0");

    }

    /**
     * Only the hint of the third input changes; its label stays as laid out, and every caller
     * passes the same cosθ hint.
     */
    private void setInputView(String one_name, String one_hint, String tow_name, String two_hint, String three_hint
            , String gongshi, String result_txt) {
        this.oneInput.setInputName(one_name);
        this.oneInput.setInputHintName(one_hint);

        this.twoInput.setInputName(tow_name);
        this.twoInput.setInputHintName(two_hint);

        this.threeInput.setInputHintName(three_hint);

        this.gongshi.setText(gongshi);
        this.resultView.setViewResultName(result_txt);

    }

    @Override
    public void onTextChange(CharSequence charSequence, int i, int i1, int i2) {
        // An emptied field resets the result to "0" instead of recalculating; any other change
        // runs the full calculation with all three inputs.
        if (TextUtils.isEmpty(charSequence.toString()))
            resultView.setResultText("0");
        else onCalculateButtonClick();
    }
}
