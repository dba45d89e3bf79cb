/*
 * Computes the volume of a barrel-shaped solid from the middle diameter D, the end diameter d and
 * the height l, using both a parabolic-profile formula and a circular-profile formula. initData
 * builds the three input rows and two result rows and hands them to the base activity through
 * setView. onCalculateButtonClick then reads the three fields, binds them as named parameters on a
 * MathUtil and evaluates one expression into each result view. The option callbacks each call
 * setView, initEnvent and onClearAllButtonClick in that order, then return a formula string.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

/**
 * 水桶计算
 */
public class BucketCalculateActivity extends GraphicsBaseActivity {

    /**
     * Records which option callback ran last, from 1 to 5; onCalculateButtonClick here evaluates
     * both formulas whatever its value.
     */
    private int check;
    /**
     * Holds the rows in the order D, d, l, which must match the order in which getEdTextOne,
     * getEdTextTwo and getEdTextThree are read and bound on click.
     */
    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;
    /**
     * The first label belongs to oneResult, filled by the parabolic expression, and the second to
     * twoResult, filled by the circular one.
     */
    private ArrayList<String> resultList;
    private ArrayList<String> rgNameList;



    @Override
    protected void initData() {
        setTitle("桶形计算");
        setformulaText("V抛物线=π*l*(2*D²+D*d+3*d²/4)/15\nV圆形 = π*l*(2*D² + d²)/12");
        setmHeaderImages(R.mipmap.bucket);
        rgNameList = new ArrayList<>();

        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("中间断面直径D：", "请输入断面直径D"));
        inputBeanArrayList1.add(new InputBean("底直径d：", "请输入底直径d"));
        inputBeanArrayList1.add(new InputBean("桶高l：", "请输入桶高l"));


        resultList = new ArrayList<>();
        resultList.add("抛物线桶形体体积V：");
        resultList.add("圆形桶体体积V：") ;

        // The first layout uses the D, d, l rows, and check starts at 1 to match
        // onTwoWithOneCheck.
        setView(rgNameList, inputBeanArrayList1, resultList);
        check = 1;
    }

    @Override
    public void onCalculateButtonClick() {
        String one = getEdTextOne();
        String two = getEdTextTwo();
        String three = getEdTextThree();




        // An empty field ends the click without touching either result view.
        if (TextUtils.isEmpty(one) || TextUtils.isEmpty(two) || TextUtils.isEmpty(three)) {
            return;
        } else if (getEdTextOne().equals("0")
                || getEdTextTwo().equals("0") || getEdTextThree().equals("0")) {
            // Only the exact text "0" is rejected here, so "0.0" or a negative value still reaches
            // the formulas.
            return;
        } else {

            // Binds the raw entered strings, so parsing them is left to MathUtil.
            MathUtil mathUtil = new MathUtil();
            mathUtil.addParamMap("D", one);
            mathUtil.addParamMap("d", two);
            mathUtil.addParamMap("l", three);

            // Binds π under the name P, because the expressions refer to it as a variable. For
            // example, D = 2, d = 1, l = 3 gives P*3*(8 + 2 + 0.75)/15 = 2.15π ≈ 6.754.
            mathUtil.addParamMap("P", String.valueOf(MathUtil.PI));

           MathUtil.setResult(mathUtil, "P*l*(2*D*D +D*d + 3*d*d/4)/15",  oneResult);
            // With the same inputs this gives P*3*(8 + 1)/12 = 2.25π ≈ 7.069 in twoResult.
            MathUtil.setResult(mathUtil, "P*l*(2*D*D + d*d)/12",  twoResult);

        }
    }

    /**
     * 抛物线桶体积
     */
    @Override
    protected String onTwoWithOneCheck() {
        // Reinstalls the D, d, l rows, calls initEnvent and onClearAllButtonClick, then returns
        // the parabolic formula text.
        check = 1;


        setView(rgNameList, inputBeanArrayList1, resultList);
        initEnvent();
        onClearAllButtonClick();
        return " V = π*l*(2D² +Dd + 3d²/4)/15";
    }

    /**
     * 体积
     */
    @Override
    protected String onTwoWithTwoCheck() {
        // Runs the same sequence as option 1 on the same rows; only check and the returned
        // circular formula text differ.
        check = 2;

        setView(rgNameList, inputBeanArrayList1, resultList);
        initEnvent();
        onClearAllButtonClick();
        return " V = π*l*(2D² + d²)/12";
    }

    @Override
    protected String onThreeWithOneCheck() {
        // Returns the same circular formula text as option 2, but sets check to 3.
        check = 3;

        setView(rgNameList, inputBeanArrayList1, resultList);
        initEnvent();
        onClearAllButtonClick();
        return " V = π*l*(2D² + d²)/12";
    }

    @Override
    protected String onThreeWithTwoCheck() {
        // Sets check to 4 and passes inputBeanArrayList2 to setView as the input rows.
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
        // Passes this activity to the base class's sendResult.
        sendResult(this);
    }


}
