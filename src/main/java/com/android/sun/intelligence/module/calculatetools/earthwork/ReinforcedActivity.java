/*
 * Computes the concrete volume of an isolated footing under a column, for either a stepped footing
 * or a frustum-shaped footing, with six numeric inputs. initData builds the label lists and shows
 * the stepped form first. The base class's option callbacks swap the input list, header image and
 * formula text. Each callback also stores a code in the shared field check. onCalculateButtonClick
 * reads the six fields and picks its formula from that code.
 */
package com.android.sun.intelligence.module.calculatetools.earthwork;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.ArithUtil;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

/**
 * 柱下独立
 */
public class ReinforcedActivity extends GraphicsBaseActivity {

    /**
     * Formula selector read by onCalculateButtonClick: 1 is the stepped formula, 2 the frustum
     * formula; the callbacks that set 3, 4 or 5 have no matching branch there, so a click then
     * computes nothing.
     */
    private int check;
    private ArrayList<String> rgNameList;
    /**
     * Stepped inputs in the order a, a1, b, b1, h1, h2, which is the order getEdTextOne through
     * getEdTextSix are read in during calculation.
     */
    private ArrayList<InputBean> inputBeanArrayList1;
    /**
     * Frustum inputs in the order a, a1, b, b1, h, h1, so in branch 2 the fifth field is the
     * frustum height and the sixth the base thickness.
     */
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;
    private ArrayList<String> resultList;

    @Override
    protected void initData() {
        this.setTitle("柱下钢筋砼独立基础计算");
        this.setformulaText("V = a*b*h1 + a1*b1*h2" + "\n" +
                "单位：m³");
        this.setmHeaderImages(R.mipmap.steps);
        rgNameList = new ArrayList<>();
        rgNameList.add("阶台形基础");
        rgNameList.add("锥台形基础");

        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("台阶长度a：", "请输入台阶长度a"));
        inputBeanArrayList1.add(new InputBean("台阶长度a1：", "请输入台阶长度a1"));
        inputBeanArrayList1.add(new InputBean("台阶宽度b：", "请输入台阶宽度b"));
        inputBeanArrayList1.add(new InputBean("台阶宽度b1：", "请输入台阶宽度b1"));
        inputBeanArrayList1.add(new InputBean("台阶高度h1：","请输入台阶高度h1"));
        inputBeanArrayList1.add(new InputBean("台阶高度h2：","请输入台阶高度h2"));

        inputBeanArrayList2 = new ArrayList<>();
        inputBeanArrayList2.add(new InputBean("锥台底边长a：", "请输入锥台底边长a"));
        inputBeanArrayList2.add(new InputBean("锥台上边长a1：", "请输入锥台上边长a1"));
        inputBeanArrayList2.add(new InputBean("锥台底边宽b：", "请输入锥台底边宽b"));
        inputBeanArrayList2.add(new InputBean("锥台上边宽b1：", "请输入锥台上边宽b1"));
        inputBeanArrayList2.add(new InputBean("锥台高度h：","请输入锥台高度h"));
        inputBeanArrayList2.add(new InputBean("底座厚度h1：","请输入底座厚度h1"));

        resultList = new ArrayList<>();
        resultList.add("基础体积V：");

        this.setView(rgNameList, inputBeanArrayList1, resultList);
        // Set after setView so the initial stepped form and the stepped formula branch agree.
        this.check = 1;
    }

    @Override
    public void onCalculateButtonClick() {

        String one = this.getEdTextOne();
        String two = this.getEdTextTwo();
        String three = this.getEdTextThree();
        String four = this.getEdTextFour();
        String five = this.getEdTextFive();
        String six = this.getEdTextSix();

        // Any empty field ends the click silently, leaving the previous result shown.
        if (TextUtils.isEmpty(one))
            return;
        if (TextUtils.isEmpty(two))
            return;
        if (TextUtils.isEmpty(three))
            return;
        if (TextUtils.isEmpty(four))
            return;
        if (TextUtils.isEmpty(five))
            return;
        if (TextUtils.isEmpty(six))
            return;

        // Only the exact text "0" is rejected; "0.0" or "00" pass on to the formulas.
        if (getEdTextOne().equals("0"))
            return;
        if (getEdTextTwo().equals("0"))
            return;
        if (getEdTextThree().equals("0"))
            return;
        if (getEdTextFour().equals("0"))
            return;
        if (getEdTextFive().equals("0"))
            return;
        if (getEdTextSix().equals("0"))
            return;

        // The keys given to addParamMap must match the variable names in the expression string.
        // Example a=2, b=3, h1=0.5, a1=1, b1=1.5, h2=0.4 gives 3 + 0.6 = 3.6.
        if (check == 1) {
            MathUtil mathUtil = new MathUtil();
            mathUtil.addParamMap("a", one);
            mathUtil.addParamMap("a1", two);
            mathUtil.addParamMap("b", three);
            mathUtil.addParamMap("b1", four);
            mathUtil.addParamMap("h1", five);
            mathUtil.addParamMap("h2", six);
            MathUtil.setResult(mathUtil, "a*b*h1 + a1*b1*h2", oneResult);
        } else if (check == 2) {

            // parseDouble throws NumberFormatException on non-numeric text, and nothing here
            // catches it.
            double v1 = Double.parseDouble(one);
            double v2 = Double.parseDouble(two);
            double v3 = Double.parseDouble(three);
            double v4 = Double.parseDouble(four);
            double v5 = Double.parseDouble(five);
            double v6 = Double.parseDouble(six);

            //a*b*h1
            double v7 = ArithUtil.mul(v1, v3);
            // v7 (a*b) is kept separately because the frustum term reuses it; v6 is the base
            // thickness h1.
            double v8 = ArithUtil.mul(v7, v6);
            //h*(a*b+(a+a1)(b+b1)+a1*b1)/6
            double v9 = ArithUtil.mul(ArithUtil.add(v1, v2), ArithUtil.add(v3, v4));
            double v10 = ArithUtil.mul(v2, v4);

            //结果
            //sum = a*b*h1+ h*(a*b+(a+a1)(b+b1)+a1*b1)/6
            double vsum = ArithUtil.add(v8, ArithUtil.div(ArithUtil.mul(ArithUtil.add(ArithUtil.add(v9, v7), v10), v5), 6.0));

            // Example a=2, a1=1, b=2, b1=1, h=0.6, h1=0.3: v8=1.2, v9=9, v10=1, (9+4+1)*0.6/6=1.4,
            // so V=2.6; the value is shown unrounded.
            oneResult.setResultText(Double.toString(vsum));
        }

    }

    /**
     * Switches back to the stepped form: setView rebuilds the inputs, initEnvent rebinds listeners
     * to them, and the clear empties stale values before the formula text is returned.
     */
    @Override
    protected String onTwoWithOneCheck() {
        this.check = 1;
        this.setmHeaderImages(R.mipmap.steps);
        this.setView(rgNameList, inputBeanArrayList1, resultList);
        this.initEnvent();
        this.onClearAllButtonClick();

        return " V = a*b*h1 + a1*b1*h2" + "\n" + "单位：m³";
    }

    /**
     * Same sequence for the frustum form, with its own header image and formula.
     */
    @Override
    protected String onTwoWithTwoCheck() {
        this.check = 2;
        this.setmHeaderImages(R.mipmap.cone_table);
        this.setView(rgNameList, inputBeanArrayList2, resultList);
        this.initEnvent();
        this.onClearAllButtonClick();
        return " V = a*b*h1 + h*(a*b+(a+a1)(b+b1)+a1*b1)/6" + "\n" + "单位：m³";

    }

    /**
     * Checks 3 to 5 reuse the footing input lists but return circle formulas.
     */
    @Override
    protected String onThreeWithOneCheck() {
        this.check = 3;
        this.setView(rgNameList, inputBeanArrayList1, resultList);
        this.initEnvent();
        this.onClearAllButtonClick();
        return " V = π*r²";
    }

    @Override
    protected String onThreeWithTwoCheck() {
        this.check = 4;
        this.setView(rgNameList, inputBeanArrayList2, resultList);
        this.initEnvent();
        this.onClearAllButtonClick();
        return "V = 0.25*π*d²";
    }

    @Override
    protected String onThreeWithThreeCheck() {
        this.check = 5;
        this.setView(rgNameList, inputBeanArrayList3, resultList);
        this.initEnvent();
        this.onClearAllButtonClick();
        return "V = 0.07958*p²";
    }

    @Override
    protected void sendImageResult() {
        sendResult(this);
    }

}
