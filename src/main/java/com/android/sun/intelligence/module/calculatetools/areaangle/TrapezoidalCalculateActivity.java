/*
 * Trapezoid area screen. initData sets the title, the formula S = (a + b)*h/2 and the image,
 * builds three input rows for a, b and h and one area result row, and hands them to setView with
 * an empty option-name list. A calculate click reads the three inputs and stops if any is empty or
 * equals "0". Otherwise it registers the inputs by name with a MathUtil, and MathUtil.setResult
 * evaluates the formula into oneResult.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

public class TrapezoidalCalculateActivity extends GraphicsBaseActivity {

    /**
     * Set to a distinct value from 1 to 5 by each option handler; initData starts it at 3, the
     * value onThreeWithOneCheck sets when it rebuilds this same input group.
     */
    private int check;
    private ArrayList<String> resultList;
    private ArrayList<String> rgNameList;
    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;

    @Override
    protected void initData() {
        setTitle("梯形计算");
        setformulaText("S = (a + b)*h/2");

        setmHeaderImages(R.mipmap.trapezoid);
        rgNameList = new ArrayList<String>();
        inputBeanArrayList1 = new ArrayList<InputBean>();
        inputBeanArrayList1.add(new InputBean("上底a：", "请输入上底a"));
        inputBeanArrayList1.add(new InputBean("下底b：", "请输入下底b"));
        inputBeanArrayList1.add(new InputBean("高度h：", "请输入高度h"));

        resultList = new ArrayList<String>();
        resultList.add("面积：");
        //android初始化代码
        setView(rgNameList, inputBeanArrayList1, resultList);
        check = 3;


    }

    @Override
    public void onCalculateButtonClick() {

        String a = getEdTextOne();
        String b = getEdTextTwo();
        String h = getEdTextThree();
        // Any empty input ends the click without touching oneResult, so the previous result stays
        // shown.
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b) || TextUtils.isEmpty(h)) {
            return;
        }
        // Only the exact text "0" is rejected here; an entry such as "0.0" passes on to the
        // formula.
        if (getEdTextOne().equals("0") || getEdTextTwo().equals("0") || getEdTextThree().equals("0")) {
            return;
        }
        MathUtil mathUtil = new MathUtil();
        mathUtil.addParamMap("a", a);
        mathUtil.addParamMap("b", b);
        mathUtil.addParamMap("h", h);

        // The names in the expression must match the keys registered above; e.g. a = 2, b = 4 and
        // h = 3 give (2 + 4)*3/2 = 9.
        MathUtil.setResult(mathUtil, "(a + b)*h/2", oneResult);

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
     * Sets check, rebuilds the view from the first input group, calls initEnvent on the rebuilt
     * view and then onClearAllButtonClick, and returns the formula text to the caller.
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
