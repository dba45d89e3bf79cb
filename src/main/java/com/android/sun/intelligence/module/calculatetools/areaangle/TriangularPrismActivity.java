/*
 * Triangular prism screen with five inputs (base area F, height h and sides a, b, c) and three
 * results (volume, surface area and lateral area). onCalculateButtonClick computes V = F*h with
 * ArithUtil as soon as F and h are present. Only when all three sides are also filled does it
 * evaluate the surface and lateral areas, through MathUtil expressions that reuse the names
 * registered for each input. The option handlers record check, and three of them also rebuild the
 * view and clear the inputs.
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
 * Description:三棱柱计算 S1 = (a+b+c)*h S = S1 + 2*F
 */
public class TriangularPrismActivity extends GraphicsBaseActivity {


    private int check;
    private ArrayList<String> resultList;
    private ArrayList<String> rgNameList;
    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;

    @Override
    protected void initData() {
        setTitle("三棱柱计算");
        setformulaText("V = F*h\n S1 = (a+b+c)*h \nS = S1 + 2*F");

        setmHeaderImages(R.mipmap.triangular_column);
        rgNameList = new ArrayList<String>();
        inputBeanArrayList1 = new ArrayList<InputBean>();
        inputBeanArrayList1.add(new InputBean("底面积F：", "请输入底面积F"));
        inputBeanArrayList1.add(new InputBean("高h：", "请输入高度h"));
        inputBeanArrayList1.add(new InputBean("边长a：", "请输入边长a"));
        inputBeanArrayList1.add(new InputBean("边长b：", "请输入边长b"));
        inputBeanArrayList1.add(new InputBean("边长c：", "请输入边长c"));
        resultList = new ArrayList<String>();
        resultList.add("体积V：");
        resultList.add("表面积S：");
        resultList.add("侧面积S1：");

        //android初始化代码
        setView(rgNameList, inputBeanArrayList1, resultList);
        // Starts at 3, matching onThreeWithOneCheck, which rebuilds this same five-input group.
        check = 3;
    }

    @Override
    public void onCalculateButtonClick() {

        String F = getEdTextOne();
        String h = getEdTextTwo();
        String a = getEdTextThree();
        String b = getEdTextFour();
        String c = getEdTextFive();
        // A "0" in any of the five fields, sides included, stops the click before the volume is
        // computed, so V stays unchanged as well.
        if (F.equals("0") || h.equals("0") || a.equals("0") || b.equals("0") || c.equals("0")) {
            return;
        }

        if (TextUtils.isEmpty(F) || TextUtils.isEmpty(h)) {
            return;
        }
        // e.g. F = 6 and h = 10 give V = 60.0.
        double f = Double.parseDouble(F);
        double hh = Double.parseDouble(h);
        double v = ArithUtil.mul(f, hh);
        oneResult.setResultText(Double.toString(v));
        // If any side is empty the method returns after V is written; twoResult and threeResult
        // are not touched and keep whatever they showed before.
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b) || TextUtils.isEmpty(c)) {
            return;
        }
        if (getEdTextThree().equals("0") || getEdTextFour().equals("0") || getEdTextFive().equals("0")) {
            return;
        }
        MathUtil mathUtil = new MathUtil();
        mathUtil.addParamMap("F", F);
        mathUtil.addParamMap("h", h);
        mathUtil.addParamMap("a", a);
        mathUtil.addParamMap("b", b);
        mathUtil.addParamMap("c", c);


        // Surface area S = S1 + 2*F and lateral area S1 = (a+b+c)*h; e.g. F = 6, h = 10 and sides
        // 3, 4, 5 give S1 = 120 and S = 132.
        MathUtil.setResult(mathUtil, "(a+b+c)*h + 2*F", twoResult);
        MathUtil.setResult(mathUtil, "(a+b+c)*h", threeResult);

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
