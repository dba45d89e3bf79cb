/*
 * Computes a right circular cone's volume, lateral area, slant height and total surface area from
 * the base radius r and the height h. initData sets up two input rows and four result rows.
 * onCalculateButtonClick parses both fields to doubles and chains ArithUtil operations, reusing r²
 * and the base area across the results, before writing each value as a string into oneResult
 * through fourResult. The option callbacks set check, and the three-option ones also swap input
 * lists via setView and return a formula string; the calculation does not read check.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.ArithUtil;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

/**
 * 圆锥体计算
 */
public class ConeCalculateActivity extends GraphicsBaseActivity {

    /**
     * Set to 3 at start and changed by the option callbacks; onCalculateButtonClick does not read
     * it.
     */
    private int check;
    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;
    private ArrayList<String> resultList;
    private ArrayList<String> rgNameList;



    @Override
    protected void initData() {
        setTitle("圆锥体计算");
        setformulaText("V = π*r²*h/3\nS1 = π*r*√(r²+h²) = π*r*l \nl = √(r²+h²)\n S = S1 + π*r² ");
        setmHeaderImages(R.mipmap.cone);
        rgNameList = new ArrayList<>();

        // The rows are in the order r, h, matching getEdTextOne and getEdTextTwo in the
        // calculation.
        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("底面半径r：", "请输入底面半径r"));
        inputBeanArrayList1.add(new InputBean("高h：", "请输入高h"));


        // These labels run in the order volume, lateral area, slant height and total surface,
        // matching oneResult through fourResult.
        resultList = new ArrayList<>();
        resultList.add("体积V：");
        resultList.add("侧面积S1：") ;
        resultList.add("母线长l：") ;
        resultList.add("表面积S：") ;
        setView(rgNameList, inputBeanArrayList1, resultList);
        check = 3;
    }

    @Override
    public void onCalculateButtonClick() {
        String one = getEdTextOne();
        String two = getEdTextTwo();


        double r,h;
        double v,s1,l,s;



        // An empty field ends the click before any parsing.
        if (TextUtils.isEmpty(one) || TextUtils.isEmpty(two)) {
            return;
        } else if (getEdTextOne().equals("0")
                || getEdTextTwo().equals("0")) {
            // Only the exact text "0" is rejected; every other value goes straight to
            // Double.parseDouble.
            return;
        } else {

            r = Double.parseDouble(one);
            h = Double.parseDouble(two);

            double PI = MathUtil.PI;

            // Computes r² once and reuses it for both the slant height and the base area.
            double rr = ArithUtil.mul(r,r);

            // slant height l = √(r² + h²)
            l = ArithUtil.sqrt(ArithUtil.add(rr,ArithUtil.mul(h,h)));

            // Gives the lateral area π·r·l. For example, r = 3, h = 4 gives l = 5 and s1 = 15π ≈
            // 47.12.
            s1 = ArithUtil.mul(ArithUtil.mul(r,l),PI);

            // base area π*r²
            double bottom = ArithUtil.mul(PI,rr);

            // The total surface adds the base to the lateral area: 15π + 9π = 24π ≈ 75.40 in the
            // example.
            s = ArithUtil.add(s1,bottom);

            // The volume reuses the base area: 9π·4/3 = 12π ≈ 37.70 in the example.
            v = ArithUtil.div(ArithUtil.mul(bottom,h),3.0);


            // Double.toString writes each value at full double precision, with no rounding applied
            // here.
            oneResult.setResultText(Double.toString(v));
            twoResult.setResultText(Double.toString(s1));
            threeResult.setResultText(Double.toString(l));
            fourResult.setResultText(Double.toString(s));
        }
    }


    @Override
    protected String onTwoWithOneCheck() {
        // The two-option callbacks only set check and return null, leaving the layout as it is.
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
        check = 3;

        // Reinstalls the r, h rows, calls initEnvent and onClearAllButtonClick, then returns a
        // formula string.
        setView(rgNameList, inputBeanArrayList1, resultList);
        initEnvent();
        onClearAllButtonClick();
        return " V = π*r²";
    }

    @Override
    protected String onThreeWithTwoCheck() {
        check = 4;

        // Sets check to 4 and passes inputBeanArrayList2 to setView as the input rows.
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
        // Passes this activity to the base class's sendResult.
        sendResult(this);
    }

}
