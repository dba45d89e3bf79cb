/*
 * Computes a pyramid's volume, lateral area and total surface area from base area F, height h,
 * face area f and face count n. initData builds four inputs and three result rows.
 * onCalculateButtonClick binds the four fields to those letters in one MathUtil instance and
 * evaluates one expression into each of oneResult, twoResult and threeResult. The other handlers
 * only set check or rebuild the view with another list.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

/**
 * @desc 类的作用: 棱锥体
 */
public class PyramidCalculateActivity extends GraphicsBaseActivity {

    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<String> rgNameList;
    private ArrayList<String> resultList;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;

    /**
     * Option code written by the radio handlers. It starts at 3, the value onThreeWithOneCheck
     * assigns when it reinstalls inputBeanArrayList1, and the calculation does not branch on it.
     */
    private int check;

    @Override
    protected void initData() {
        setTitle("棱锥体计算");
        setformulaText("V = F*h/3\nS1 = n*f\nS = n*f + F");
        setmHeaderImages(R.mipmap.pyramid);

        rgNameList = new ArrayList<>();
        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("底面积F：", "请输入底面积F"));
        inputBeanArrayList1.add(new InputBean("高h：", "请输入高h"));
        inputBeanArrayList1.add(new InputBean("组合三角形面积f：", "请输入底面积f"));
        inputBeanArrayList1.add(new InputBean("组合个数n：", "请输入个数n"));

        resultList = new ArrayList<>();
        resultList.add("体积V：");
        resultList.add("侧面积S1：");
        resultList.add("面积S：");

        setView(rgNameList, inputBeanArrayList1, resultList);

        check = 3;
    }

    @Override
    public void onCalculateButtonClick() {
        String edTextOne = getEdTextOne();
        String edTextTwo = getEdTextTwo();
        String edTextThree = getEdTextThree();
        String edTextFour = getEdTextFour();
        // All four fields must hold text. Any field that is exactly "0" ends the click before
        // anything is evaluated.
        if (!TextUtils.isEmpty(edTextOne) && !TextUtils.isEmpty(edTextThree) && !TextUtils.isEmpty(edTextFour) && !TextUtils.isEmpty(edTextTwo)) {
            if (getEdTextOne().equals("0") || getEdTextTwo().equals("0") || getEdTextThree().equals("0")|| getEdTextFour().equals("0")) {
                return;
            }
            MathUtil mathUtil = new MathUtil();
            // The fields appear on screen in the order F, h, f, n, so the second field binds to h
            // and the third to f.
            mathUtil.addParamMap("F", edTextOne);
            mathUtil.addParamMap("f", edTextThree);
            mathUtil.addParamMap("h", edTextTwo);
            mathUtil.addParamMap("n", edTextFour);
            // The three expressions share the same bindings but do not depend on each other. For
            // example, F = 6, h = 3, f = 2 and n = 4 give S1 = 8, S = 14 and V = 6.
            MathUtil.setResult(mathUtil, "n*f", twoResult);
            MathUtil.setResult(mathUtil, "n*f + F", threeResult);
            MathUtil.setResult(mathUtil, "F*h/3", oneResult);
        }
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
        sendResult(this);
    }
}
