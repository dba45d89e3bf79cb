/*
 * Computes the volume of a solid with rectangular top and bottom faces, from bottom sides a and b,
 * height h and top sides a1 and b1. initData sets up five inputs and one result label through
 * setView. onCalculateButtonClick does not parse numbers itself: it puts the raw field texts into
 * a MathUtil parameter map under the names a, b, h, a1 and b1, evaluates helper expressions with
 * compute, registers their results as more parameters, and has MathUtil.setResult evaluate the
 * final expression into oneResult.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TrapezoidCalculateActivity extends GraphicsBaseActivity {

    /**
     * Passed to setView empty.
     */
    private ArrayList<String> rgNameList;
    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;
    private ArrayList<String> resultList;
    /**
     * Last option code; 3 matches the initial layout.
     */
    private int check;

    @Override
    protected void initData() {

        setTitle("梯形体计算");

        setformulaText("V=(a*b+(a+a1)(b+b1)+a1*b1)*h/6");

        setmHeaderImages(R.mipmap.trapezoid_table);

        rgNameList = new ArrayList<String>();

        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("下底边长a：", "请输入下底边长a"));
        inputBeanArrayList1.add(new InputBean("下底边长b：", "请输入下底边长b"));
        inputBeanArrayList1.add(new InputBean("上下底边距离h：", "请输入高度h"));
        inputBeanArrayList1.add(new InputBean("上底边长a1：", "请输入上底边长a1"));
        // The field order fixes the getters: One is a, Two is b, Three is h, Four is a1, Five is
        // b1.
        inputBeanArrayList1.add(new InputBean("上底边长b1：", "请输入上底边长b1"));

        resultList = new ArrayList<>();
        resultList.add("体积V：");

        setView(rgNameList, inputBeanArrayList1, resultList);

        check = 3;

    }


    //Your definition of the method of formula calculation and set the result
    @Override
    public void onCalculateButtonClick() {

        String small_poleRecent = getEdTextOne(); //下底边长a
        String small_poleFar = getEdTextTwo(); //下底边长b
        String height = getEdTextThree(); //上下底边距离h
        String large_poleRecent = getEdTextFour(); //上底边长a1
        String large_poleFar = getEdTextFive(); //上底边长b1

        // The method stops if any of the five fields is empty, and the shown result stays.
        if (TextUtils.isEmpty(small_poleRecent) || TextUtils.isEmpty(small_poleFar) || TextUtils.isEmpty(height) ||
                TextUtils.isEmpty(large_poleRecent) || TextUtils.isEmpty(large_poleFar)) {
            return;
        }

        // Only the literal "0" in any field stops the method.
        if (getEdTextOne().equals("0") || getEdTextTwo().equals("0") || getEdTextThree().equals("0") ||
                getEdTextFour().equals("0") || getEdTextFive().equals("0")) {
            return;
        }

        // A new MathUtil is built on each click, and the field strings go in under the names used
        // by the expressions below.
        MathUtil mathUtil = new MathUtil();
        mathUtil.addParamMap("a", small_poleRecent);
        mathUtil.addParamMap("b", small_poleFar);
        mathUtil.addParamMap("h", height);
        mathUtil.addParamMap("a1", large_poleRecent);
        mathUtil.addParamMap("b1", large_poleFar);
        // With c = 2a+a1 and d = 2a1+a, c*b + d*b1 expands to 2ab + a1b + ab1 + 2a1b1, which
        // equals ab + (a+a1)(b+b1) + a1b1 from the formula text.
        BigDecimal c = mathUtil.compute("2*a+a1");
        BigDecimal d = mathUtil.compute("2*a1+a");

        // c and d are registered only after they are computed, and this must happen before the
        // final expression, which uses them by name.
        mathUtil.addParamMap("c", c.toString());
        mathUtil.addParamMap("d", d.toString());

        // Example: a=2, b=3, h=6, a1=1, b1=1 give c=5 and d=4, so (5*3 + 4*1)*6/6 = 19.
        MathUtil.setResult(mathUtil, "(c*b+d*b1)*h/6", oneResult);

    }

    // button of click events check, which is encoded as follows
    // 1--onTwoWithOneCheck()
    // 2--onTwoWithTwoCheck()
    // 3--onThreeWithOneCheck()
    // 4--onThreeWithTwoCheck()
    // 5--onThreeWithThreeCheck()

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

        // Code 3 restores the five-field layout and then clears all inputs and the result.
        check = 3;
        setView(rgNameList, inputBeanArrayList1, resultList); // 对输入信息框重新设置名字
        initEnvent();// 置空EdittextView
        onClearAllButtonClick(); // 清空结果

        return " V = π*r²";
    }

    @Override
    protected String onThreeWithTwoCheck() {

        check = 4;
        setView(rgNameList, inputBeanArrayList2, resultList);
        initEnvent();// 置空EdittextView
        onClearAllButtonClick();

        return "V = 0.25*π*d²";
    }

    @Override
    protected String onThreeWithThreeCheck() {

        check = 5;
        setView(rgNameList, inputBeanArrayList3, resultList);
        initEnvent();// 置空EdittextView
        onClearAllButtonClick();

        return "V = 0.07958*p²";
    }

    @Override
    protected void sendImageResult() {
        sendResult(this);
    }

}
