/*
 * Triangular cone volume screen using V = h*s/3. initData builds two input rows, base area first
 * and height second, plus one volume result row, and shows them through setView with an empty
 * option list. onCalculateButtonClick reads both inputs, stops if either is empty or equals "0",
 * and lets MathUtil evaluate h*s/3 into oneResult.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

/**
 * Description:三角锥计算:h*s/3
 */
public class TriangularConeActivity extends GraphicsBaseActivity {


    private int check;
    private ArrayList<String> resultList;
    private ArrayList<String> rgNameList;
    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;

    @Override
    protected void initData() {
        setTitle("三角锥计算");
        setformulaText("V = h*s/3");

        setmHeaderImages(R.mipmap.triangular_cone);
        rgNameList = new ArrayList<String>();
        inputBeanArrayList1 = new ArrayList<InputBean>();
        inputBeanArrayList1.add(new InputBean("底面积s：", "请输入底面积"));
        inputBeanArrayList1.add(new InputBean("底高：", "请输入底高"));

        resultList = new ArrayList<String>();
        resultList.add("体积V：");
        //android初始化代码
        setView(rgNameList, inputBeanArrayList1, resultList);
        // Starts at 3, the value onThreeWithOneCheck sets when it rebuilds this same input group.
        check = 3;


    }

    @Override
    public void onCalculateButtonClick() {

        // The first row holds the base area and the second the height; h*s/3 is symmetric in its
        // two names, so the order in which they are registered does not change the result.
        String h = getEdTextOne();
        String s = getEdTextTwo();
        if (TextUtils.isEmpty(h) || TextUtils.isEmpty(s)) {
            return;
        }
        // Only the exact text "0" stops the click; "0.0" or an empty-looking value with spaces
        // passes on to MathUtil.
        if (getEdTextOne().equals("0") || getEdTextTwo().equals("0")) {
            return;
        }
        MathUtil mathUtil = new MathUtil();
        mathUtil.addParamMap("h", h);
        mathUtil.addParamMap("s", s);

        // e.g. a base area of 9 and a height of 4 give 4*9/3 = 12.
        MathUtil.setResult(mathUtil, "h*s/3", oneResult);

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
     * Passes this activity to sendResult for the image result.
     */
    @Override
    protected void sendImageResult() {
        sendResult(this);
    }
}
