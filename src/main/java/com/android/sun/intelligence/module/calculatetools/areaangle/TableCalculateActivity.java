/*
 * Computes the volume of a spherical segment (zone) from two base radii and its height. initData
 * sets the title, the formula text, the image, three inputs and one result label through setView.
 * onCalculateButtonClick parses the three fields, evaluates π*h*(3(r1²+r2²)+h²)/6 with ArithUtil,
 * and shows it in oneResult. The option handlers record a code in check, and the three-option ones
 * also reset the view.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.ArithUtil;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

public class TableCalculateActivity extends GraphicsBaseActivity {

    /**
     * Passed to setView empty.
     */
    private ArrayList<String> rgNameList;
    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;
    private ArrayList<String> resultList;
    /**
     * Last option code; starts at 3 to match the initial layout.
     */
    private int check;

    @Override
    protected void initData() {

        setTitle("球台计算");

        setformulaText("V = π*h[3*(r2²+r1²)+h²]/6");

        setmHeaderImages(R.mipmap.table);

        rgNameList = new ArrayList<String>();

        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("半径r1：", "请输入半径r1"));
        inputBeanArrayList1.add(new InputBean("半径r2：", "请输入半径r2"));
        // The order of the fields fixes which getter reads each value: the first gives r1, the
        // second r2, the third h.
        inputBeanArrayList1.add(new InputBean("高h：", "请输入高h"));

        resultList = new ArrayList<>();
        resultList.add("体积V：");

        setView(rgNameList, inputBeanArrayList1, resultList);

        check = 3;

    }


    //Your definition of the method of formula calculation and set the result
    @Override
    public void onCalculateButtonClick() {

        String s1 = getEdTextOne(); //代表第一个半径r1
        String s2 = getEdTextTwo(); //代表第二个半径r2
        String s3 = getEdTextThree(); //代表第三个参数h

        // A missing field ends the method with the old result kept.
        if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2) || TextUtils.isEmpty(s3)) {
            return;
        }

        // Only the literal text "0" is refused; "0.0" is parsed and used.
        if (getEdTextOne().equals("0") || getEdTextTwo().equals("0") || getEdTextThree().equals("0")) {
            return;
        }
        double r1 = Double.parseDouble(s1);
        double r2 = Double.parseDouble(s2);
        double h = Double.parseDouble(s3);

        double r1_2 = ArithUtil.mul(r1, r1);
        double r2_2 = ArithUtil.mul(r2, r2);
        double h_2 = ArithUtil.mul(h, h);
        // This is the bracket 3*(r1²+r2²)+h²; for r1=1, r2=2, h=1 it is 3*5+1 = 16.
        double image = ArithUtil.add(ArithUtil.mul(ArithUtil.add(r1_2, r2_2), 3), h_2);
        //V
        double volume = ArithUtil.div(ArithUtil.mul(ArithUtil.mul(image, MathUtil.PI), h), 6);

        // Only oneResult is set, because resultList holds one label.
        oneResult.setResultText(Double.toString(volume));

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

        // Code 3 restores the three-field layout, then clears the fields and the result.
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
