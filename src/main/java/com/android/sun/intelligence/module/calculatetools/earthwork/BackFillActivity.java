/*
 * Runs a backfill volume calculator on GraphicsBaseActivity with no header image. The user enters
 * an excavation volume and a foundation volume, and the calculate handler passes four expressions
 * built on their difference to MathUtil.setResult, one per result slot. The natural soil volume is
 * a - b, and the next three results scale it by the factors written in the formula text. The
 * remaining overrides answer the base activity's option callbacks by storing a value in check and,
 * for the three-way ones, calling setView with an input list.
 */
package com.android.sun.intelligence.module.calculatetools.earthwork;

import android.text.TextUtils;

import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

/**
 * @category 基础回填计算
 */
public class BackFillActivity extends GraphicsBaseActivity {

    private ArrayList<String> rgNameList;
    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;
    private ArrayList<String> resultList;
    private int check;

    @Override
    protected void initData() {
        setTitle("基础回填计算");
        // Each formula sits on its own line, in the same order as the four entries of resultList.
        setformulaText("天然土体积 = 开挖体积 - 基础体积\n" +
                "松填土体积 = 天然土体积 * 1.08\n" +
                "虚土方体积 = 天然土体积 * 1.3\n" +
                "夯实后体积 = 天然土体积 * 0.87");
        setformulaTextGravity(2);
        setmHeaderImageVisibly(false);
        rgNameList = new ArrayList<>();

        inputBeanArrayList1 = new ArrayList<>();
        // The calculate handler reads the first row as a and the second as b.
        inputBeanArrayList1.add(new InputBean("开挖体积：", "请输入开挖体积"));
        inputBeanArrayList1.add(new InputBean("基础体积：", "请输入基础体积"));
        resultList = new ArrayList<>();
        resultList.add("天然土体积：");
        resultList.add("松填土体积：");
        resultList.add("虚土方体积：");
        resultList.add("夯实后体积：");
        setView(rgNameList, inputBeanArrayList1, resultList);
        check = 3;
    }

    @Override
    public void onCalculateButtonClick() {
        String one = getEdTextOne();
        String two = getEdTextTwo();
        // Only blank fields stop the calculation. There is no zero test here, so 0 or a foundation
        // volume larger than the excavation is passed on, and the latter gives negative volumes.
        if (TextUtils.isEmpty(one) || TextUtils.isEmpty(two) ) {
            return;
        }


        MathUtil mathUtil = new MathUtil();
        mathUtil.addParamMap("a", one);
        mathUtil.addParamMap("b", two);
        // Worked case: a=10, b=4 gives 6, then 6*1.08 = 6.48, 6*1.3 = 7.8 and 6*0.87 = 5.22 for
        // the four result slots.
        MathUtil.setResult(mathUtil, "(a - b)", oneResult);
        MathUtil.setResult(mathUtil, "(a - b)*1.08", twoResult);
        MathUtil.setResult(mathUtil, "(a - b)*1.3", threeResult);
        MathUtil.setResult(mathUtil, "(a - b)*0.87", fourResult);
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

        // Calls setView with the first input list before initEnvent and onClearAllButtonClick run,
        // then returns a formula string to the base view.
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
