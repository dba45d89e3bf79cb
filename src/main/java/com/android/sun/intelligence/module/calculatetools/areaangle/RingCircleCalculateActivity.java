/*
 * Computes the area of a ring, π*(R²-r²), from an outer radius R and an inner radius r. Unlike the
 * expression-string screens, it parses both texts to double and builds the result step by step
 * with ArithUtil. Double.toString of the value goes straight into the single result row. check is
 * set by the option callbacks, but the calculation does not read it.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.ArithUtil;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

public class RingCircleCalculateActivity extends GraphicsBaseActivity {

    private ArrayList<String> rgNameList;
    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;
    private ArrayList<String> resultList;
    private int check;

    @Override
    protected void initData() {
        setTitle("圆环计算");
        setformulaText("S = π*(R²-r²)");
        setmHeaderImages(R.mipmap.ring);

        // Left empty, so this shape shows no option labels.
        rgNameList = new ArrayList<>();

        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("外圆半径R：", "请输入外圆半径R"));
        inputBeanArrayList1.add(new InputBean("内圆半径r：", "请输入内圆半径r"));

        resultList = new ArrayList<>();
        resultList.add("面积：");

        setView(rgNameList, inputBeanArrayList1, resultList);
        // Starts at 3, matching onThreeWithOneCheck, which reshows this input set.
        check = 3;
    }

    @Override
    public void onCalculateButtonClick() {
        String mEdOneText = getEdTextOne();
        String mEdTwoText = getEdTextTwo();
        // An empty field, or the exact text "0", ends the calculation without changing the result.
        if (TextUtils.isEmpty(mEdOneText) || TextUtils.isEmpty(mEdTwoText)) {
            return;
        }
        if (getEdTextOne().equals("0") || getEdTextTwo().equals("0")) {
            return;
        }
        double R = Double.parseDouble(mEdOneText);
        double r = Double.parseDouble(mEdTwoText);
        // an inner radius not smaller than the outer one leaves no ring
        if (r >= R) {
            // A ring that cannot exist shows "0", not a negative area; for example R=2 and r=3
            // reaches this branch.
            oneResult.setResultText("0");
            return;
        }
        // For example R=5 and r=3 give 25-9=16, which is then multiplied by MathUtil.PI for
        // roughly 50.27.
        double result1 = ArithUtil.sub(ArithUtil.mul(R, R), ArithUtil.mul(r, r));
        double S = ArithUtil.mul(MathUtil.PI, result1);
        oneResult.setResultText(Double.toString(S));
    }

    @Override
    protected String onTwoWithOneCheck() {
        check = 1;
        return null;
    }

    @Override
    protected String onTwoWithTwoCheck() {
        check = 2;
        return null;
    }

    @Override
    protected String onThreeWithOneCheck() {
        // Reshows the radius input set, rebinds events and clears the fields.
        check = 3;
        setView(rgNameList, inputBeanArrayList1, resultList);
        initEnvent();
        onClearAllButtonClick();
        return " V = π*r²";
    }

    @Override
    protected String onThreeWithTwoCheck() {
        check = 4;
        setView(rgNameList, inputBeanArrayList2, resultList);
        initEnvent();
        onClearAllButtonClick();
        return "V = 0.25*π*d²";
    }

    @Override
    protected String onThreeWithThreeCheck() {
        check = 5;
        setView(rgNameList, inputBeanArrayList3, resultList);
        initEnvent();
        onClearAllButtonClick();
        return "V = 0.07958*p²";
    }

    @Override
    protected void sendImageResult() {
        // Hands this activity to the base class's sendResult.
        sendResult(this);
    }
}
