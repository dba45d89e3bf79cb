/*
 * Frustum screen with inputs F1, F2, h, one trapezoid face area a and face count n, and results
 * for volume, surface area and lateral area. onCalculateButtonClick computes V = h*(F1 + F2 +
 * √(F1*F2))/3 directly with ArithUtil and zeroes the two area results. Only when a and n are
 * filled and non-zero does it evaluate S and S1 through MathUtil. Inputs are registered under the
 * names b, c, h, a and n, so F1 and F2 appear as b and c in the expressions.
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
 * Description:棱台计算S = a*n+ F1 + F2    S1 = a*n    V = h*(F1 + F2 + √F1*F2)/3
 * 下底面积F1 = b
 * 上底面积F2 = c
 * 高 = h
 * 一个组合梯形面积 = a
 * 组合梯形数 = n
 */
public class TrustumPyramidActivity extends GraphicsBaseActivity {


    /**
     * Set to a distinct value from 1 to 5 by each option handler; initData starts it at 3, the
     * value onThreeWithOneCheck sets for this same input group.
     */
    private int check;
    private ArrayList<String> resultList;
    private ArrayList<String> rgNameList;
    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;

    @Override
    protected void initData() {
        setTitle("棱台计算");
        setformulaText("S = a*n + F1 + F2\nS1 = a*n\nV = h*(F1 + F2 + √(F1*F2))/3 ");

        setmHeaderImages(R.mipmap.prism_table);
        rgNameList = new ArrayList<String>();
        inputBeanArrayList1 = new ArrayList<InputBean>();
        inputBeanArrayList1.add(new InputBean("下底面积F1：", "请输入下底面积F1"));
        inputBeanArrayList1.add(new InputBean("上底面积F2：", "请输入上底面积F2"));
        inputBeanArrayList1.add(new InputBean("高h：", "请输入高h"));
        inputBeanArrayList1.add(new InputBean("一个组合梯形面积a：", "请输入单个梯形面积a"));
        inputBeanArrayList1.add(new InputBean("组合梯形数n：", "请输入组合梯形数n"));

        resultList = new ArrayList<String>();
        resultList.add("体积V：");
        resultList.add("表面积S：");
        resultList.add("侧面积S1：");
        //android初始化代码
        setView(rgNameList, inputBeanArrayList1, resultList);
        check = 3;
    }

    @Override
    public void onCalculateButtonClick() {
        double b, c, h;//b是下底面积  c是上底面积  h是高
        double twoTrapezoidArea;//体积V
        String twoT = getEdTextOne();
        String td = getEdTextTwo();
        String hight = getEdTextThree();
        String trapezoidNO = getEdTextFour();
        String trapezoidAmount = getEdTextFive();
        // F1, F2 or h equal to "0" stops everything; a and n are checked later for the areas.
        if (twoT.equals("0") || td.equals("0") || hight.equals("0")) {
            return;
        }
        // An empty F1, F2 or h returns before any result is written, leaving all three results as
        // they were.
        if (TextUtils.isEmpty(twoT) || TextUtils.isEmpty(td) || TextUtils.isEmpty(hight)) {
            return;
        }
        // F1 is parsed into b and F2 into c, the same letters they get as MathUtil parameters
        // further down.
        b = Double.parseDouble(twoT);
        c = Double.parseDouble(td);
        h = Double.parseDouble(hight);
        //V = h*(F1 + F2 + √(F1*F2))/3
        twoTrapezoidArea = ArithUtil.div(ArithUtil.mul(ArithUtil.add(ArithUtil.add(ArithUtil.sqrt(ArithUtil.mul(b, c)), b), c), h), 3);

        // e.g. F1 = 4, F2 = 1 and h = 3: √4 = 2, 4 + 1 + 2 = 7, and 7*3/3 gives a volume of 7.0.
        oneResult.setResultText(Double.toString(twoTrapezoidArea));
        // Both areas are set to 0 before a and n are examined, so every later early return,
        // including a or n equal to "0", leaves them at 0 rather than at an earlier result.
        twoResult.setResultText("0");
        threeResult.setResultText("0");

        // With a or n empty, only the volume is shown and the two area results are reset to 0.
        if (TextUtils.isEmpty(trapezoidNO) || TextUtils.isEmpty(trapezoidAmount)) {
            return;
        }
        if (getEdTextFour().equals("0") || getEdTextFive().equals("0")) {
            return;
        }
        MathUtil mathUtil = new MathUtil();
        // F1 and F2 are registered as b and c, so "a*n + b + c" is S = S1 + F1 + F2; h is
        // registered though neither expression below uses it.
        mathUtil.addParamMap("b", twoT);
        mathUtil.addParamMap("c", td);
        mathUtil.addParamMap("h", hight);
        mathUtil.addParamMap("a", trapezoidNO);
        mathUtil.addParamMap("n", trapezoidAmount);
        // e.g. a = 5, n = 4, F1 = 4 and F2 = 1 give S1 = 20 and S = 25.
        MathUtil.setResult(mathUtil, "a*n + b + c", twoResult);
        MathUtil.setResult(mathUtil, "a*n", threeResult);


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

    /**
     * Sets check, rebuilds the view from the first input group, calls initEnvent and
     * onClearAllButtonClick, and returns its formula text.
     */
    @Override
    protected String onThreeWithOneCheck() {
        check = 3;
        setView(rgNameList, inputBeanArrayList1, resultList);
        initEnvent();
        onClearAllButtonClick();
        return " V = \u03c0*r\u00b2";
    }

    @Override
    protected String onThreeWithTwoCheck() {
        check = 4;
        setView(rgNameList, inputBeanArrayList2, resultList);
        initEnvent();
        onClearAllButtonClick();
        return "V = 0.25*\u03c0*d\u00b2";
    }

    @Override
    protected String onThreeWithThreeCheck() {
        check = 5;
        setView(rgNameList, inputBeanArrayList3, resultList);
        initEnvent();
        onClearAllButtonClick();
        return "V = 0.07958*p\u00b2";
    }

    /**
     * Passes this activity to sendResult when the base class asks for the image result.
     */
    @Override
    protected void sendImageResult() {
        sendResult(this);
    }
}
