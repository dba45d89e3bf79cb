/*
 * Computes the area of an arbitrary quadrilateral on a screen whose input fields, result rows and
 * option callbacks come from GraphicsBaseActivity. initData builds two input sets, one for a
 * diagonal with two heights and one for two diagonals with their included angle, and shows the
 * first. The option callbacks swap which set is shown and record the mode in check.
 * onCalculateButtonClick switches on check to choose the formula, binds the field texts into a
 * MathUtil under fixed variable names, and lets MathUtil.setResult evaluate the expression into
 * the single area row.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

public class QuadrilateralCalculateActivity extends GraphicsBaseActivity {

    /**
     * Option labels handed to setView with whichever input set is active; its two entries
     * correspond to the two check values that onCalculateButtonClick handles.
     */
    private ArrayList<String> rgNameList;
    /**
     * Input set for mode 1 (d1, h1, h2); the field order here fixes which getEdText call returns
     * which quantity.
     */
    private ArrayList<InputBean> inputBeanArrayList1;
    /**
     * Input set for mode 2 (d1, d2 and the angle between them), read back in the same order as
     * getEdTextOne, Two and Three.
     */
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;
    private ArrayList<String> resultList;
    /**
     * Active calculation mode: 1 uses diagonal and heights, 2 uses diagonals and angle, and any
     * other value falls to the default branch and computes nothing.
     */
    private int check;

    @Override
    protected void initData() {
        setTitle("任意四边形计算");
        setformulaText("S = d1*(h1+h2)/2");
        setmHeaderImages(R.mipmap.arbitrary_quadrilateral);

        rgNameList = new ArrayList<>();
        rgNameList.add("对角线和高");
        rgNameList.add("对角线和夹角");


        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("对角线d1：", "请输入对角线d1"));
        inputBeanArrayList1.add(new InputBean("高度h1：", "请输入高度h1"));
        inputBeanArrayList1.add(new InputBean("高度h2：", "请输入高度h2"));

        inputBeanArrayList2 = new ArrayList<>();
        inputBeanArrayList2.add(new InputBean("对角线d1：", "请输入对角线AC"));
        inputBeanArrayList2.add(new InputBean("对角线d2：", "请输入对角线BD"));
        inputBeanArrayList2.add(new InputBean("对角线夹角α：", "请输入对角线夹角"));


        resultList = new ArrayList<>();
        resultList.add("面积：");

        setView(rgNameList, inputBeanArrayList1, resultList);
        // Starts in mode 1 so the formula choice agrees with inputBeanArrayList1, the set just
        // passed to setView.
        check = 1;
    }

    @Override
    public void onCalculateButtonClick() {
        String mEdOneText;
        String mEdTwoText;
        String mEdThrText;
        switch (check) {
            case 1:
                mEdOneText = getEdTextOne();
                mEdTwoText = getEdTextTwo();
                mEdThrText = getEdTextThree();
                // An empty field ends the calculation silently, so the result row keeps whatever
                // it showed before.
                if (TextUtils.isEmpty(mEdOneText) || TextUtils.isEmpty(mEdTwoText) ||
                        TextUtils.isEmpty(mEdThrText)) {
                    return;
                }
                // Only the exact text "0" is rejected here; a zero written another way, such as
                // "0.0", passes this string comparison.
                if (getEdTextOne().equals("0") || getEdTextTwo().equals("0") ||
                        getEdTextThree().equals("0")) {
                    return;
                }
                // The names given to addParamMap must match the identifiers in the expression
                // string; for example d1=4, h1=2, h2=3 gives 4*(2+3)/2 = 10.
                MathUtil util = new MathUtil();
                util.addParamMap("d1", mEdOneText);
                util.addParamMap("h1", mEdTwoText);
                util.addParamMap("h2", mEdThrText);
                MathUtil.setResult(util, "d1*(h1+h2)/2", oneResult);
                break;
            case 2:
                mEdOneText = getEdTextOne();
                mEdTwoText = getEdTextTwo();
                mEdThrText = getEdTextThree();
                if (TextUtils.isEmpty(mEdOneText) || TextUtils.isEmpty(mEdTwoText) ||
                        TextUtils.isEmpty(mEdThrText)) {
                    return;
                }
                if (getEdTextOne().equals("0") || getEdTextTwo().equals("0") ||
                        getEdTextThree().equals("0")) {
                    return;
                }
                // A new MathUtil per click keeps bindings from mode 1 out of this evaluation; for
                // example d1=6 and d2=4 with an angle whose sine is 0.5 gives 6*4*0.5/2 = 6.
                MathUtil util1 = new MathUtil();
                util1.addParamMap("d1", mEdOneText);
                util1.addParamMap("d2", mEdTwoText);
                util1.addParamMap("α", mEdThrText);
                MathUtil.setResult(util1, "d1*d2*sin(α)/2", oneResult);
                break;
            default:
                break;
        }
    }

    @Override
    protected String onTwoWithOneCheck() {
        // Each mode switch reruns setView with the matching input set, then calls initEnvent and
        // clears all fields, so stale values from the other mode are never computed; the returned
        // string is the formula text given back to the base class.
        check = 1;
        setView(rgNameList, inputBeanArrayList1, resultList);
        initEnvent();
        onClearAllButtonClick();
        return " S = d1*(h1+h2)/2";
    }

    @Override
    protected String onTwoWithTwoCheck() {
        check = 2;
        setView(rgNameList, inputBeanArrayList2, resultList);
        initEnvent();
        onClearAllButtonClick();
        return " S = d1*d2*(sinα)/2";
    }

    @Override
    protected String onThreeWithOneCheck() {
        // Modes 3 to 5 are accepted, but onCalculateButtonClick has no branch for them, so a
        // calculation in these modes does nothing.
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
