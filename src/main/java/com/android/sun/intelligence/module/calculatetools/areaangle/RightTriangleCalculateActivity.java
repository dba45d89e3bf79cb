/*
 * Computes a right triangle's perimeter, area, hypotenuse and hypotenuse height from its two legs.
 * initData shows a two-field input set and four result rows in that order. onCalculateButtonClick
 * checks the texts, binds them as a and b in a MathUtil, and evaluates one expression string into
 * each result view. check is set by the option callbacks but not read by the calculation.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

public class RightTriangleCalculateActivity extends GraphicsBaseActivity {

    private ArrayList<String> rgNameList;
    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;
    private ArrayList<String> resultList;
    private int check;

    @Override
    protected void initData() {
        setTitle("直角三角形计算");
        setformulaText("S = 长*高/2");
        setmHeaderImages(R.mipmap.right_triangle);

        // Left empty, so this shape shows no option labels.
        rgNameList = new ArrayList<>();


        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("长：", "请输入长"));
        inputBeanArrayList1.add(new InputBean("高：", "请输入高"));

        resultList = new ArrayList<>();
        resultList.add("周长：");
        resultList.add("面积：");
        resultList.add("斜边：");
        resultList.add("斜边上的高：");

        setView(rgNameList, inputBeanArrayList1, resultList);
        // Starts at 3, the mode whose callback shows inputBeanArrayList1 again.
        check = 3;
    }

    @Override
    public void onCalculateButtonClick() {
        String mEdOneText = getEdTextOne();
        String mEdTwoText = getEdTextTwo();
        // An empty field, or the exact text "0", leaves the previous results in place.
        if (TextUtils.isEmpty(mEdOneText) || TextUtils.isEmpty(mEdTwoText)) {
            return;
        }
        if (getEdTextOne().equals("0") || getEdTextTwo().equals("0")) {
            return;
        }
        // For example legs 3 and 4 give hypotenuse 5, area 6, perimeter 12 and a hypotenuse height
        // of 12/5 = 2.4.
        MathUtil util = new MathUtil();
        util.addParamMap("a", mEdOneText);
        util.addParamMap("b", mEdTwoText);
        // Each expression is evaluated on its own, so the order of these calls does not change any
        // value; the target view sets the row, not the call order.
        util.setResult(util, "sqrt(a*a + b*b)", threeResult);
        util.setResult(util, "a*b/2", twoResult);
        util.setResult(util, "sqrt(a*a + b*b) + a + b", oneResult);
        // The height on the hypotenuse is twice the area divided by the hypotenuse, written here
        // as a*b over the square root.
        util.setResult(util, "(a*b)/sqrt(a*a + b*b)", fourResult);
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
        // Reshows the legs input set, rebinds events and clears the fields.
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
        // Hands this activity to the base class's sendResult.
        sendResult(this);
    }
}
