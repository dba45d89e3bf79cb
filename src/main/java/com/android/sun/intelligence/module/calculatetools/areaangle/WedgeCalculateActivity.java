/*
 * Runs a wedge volume calculator on GraphicsBaseActivity. initData sets the title, formula text
 * and header image, and builds a four-row input form with one result row. onCalculateButtonClick
 * reads the four fields back in form order, binds them to a, b, c and h, and passes the volume
 * expression to MathUtil.setResult for the first result slot. The other overrides answer the base
 * activity's option callbacks by storing a value in check and, for the three-way ones, calling
 * setView with one of the input lists.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

/**
 * @category 楔体计算器
 */
public class WedgeCalculateActivity extends GraphicsBaseActivity {

    /**
     * Option names for the base view; left empty here and passed as is to setView.
     */
    private ArrayList<String> rgNameList;
    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;
    private ArrayList<String> resultList;
    private int check;

    @Override
    protected void initData() {
        setTitle("楔体计算");
        setformulaText("V = (2*a+c)*b*h/6");
        setmHeaderImages(R.mipmap.wedge);

        rgNameList = new ArrayList<>();

        // Row order matters: the calculate handler reads the first to fourth text fields as a, b,
        // c and h in this order.
        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("边长a：", "请输入边长a"));
        inputBeanArrayList1.add(new InputBean("边长b：", "请输入边长b"));
        inputBeanArrayList1.add(new InputBean("边长c：", "请输入边长c"));
        inputBeanArrayList1.add(new InputBean("高h：", "请输入高h"));
        resultList = new ArrayList<>();
        resultList.add("体积V：");
        setView(rgNameList, inputBeanArrayList1, resultList);
        check = 3;
    }

    @Override
    public void onCalculateButtonClick() {
        String one = getEdTextOne();
        String two = getEdTextTwo();
        String three = getEdTextThree();
        String four = getEdTextFour();
        // Any blank field ends the calculation silently, and nothing is written to the result
        // slot.
        if (TextUtils.isEmpty(one) || TextUtils.isEmpty(two) || TextUtils.isEmpty(three) || TextUtils.isEmpty(four)) {
            return;
        }
        // The zero test compares text, so only an exact "0" is rejected; an entry such as "0.0"
        // still reaches the formula.
        if (getEdTextOne().equals("0") || getEdTextTwo().equals("0") || getEdTextThree().equals("0") || getEdTextFour().equals("0")) {
            return;
        }
        MathUtil mathUtil = new MathUtil();
        mathUtil.addParamMap("a", one);
        mathUtil.addParamMap("b", two);
        mathUtil.addParamMap("c", three);
        mathUtil.addParamMap("h", four);
        // Worked case: a=2, b=3, c=4, h=6 gives (2*2+4)*3*6/6 = 24.
        MathUtil.setResult(mathUtil, "(2*a+c)*b*h/6", oneResult);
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

        // Calls setView with the initial four-row list before initEnvent and onClearAllButtonClick
        // run, then returns a formula string to the base view.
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
