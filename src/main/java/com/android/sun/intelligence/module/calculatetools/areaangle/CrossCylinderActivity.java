/*
 * Computes the volume of two crossing cylinders that share a radius r, with lengths l and l1, as V
 * = π·r²·(l + l1 − 2r/3). initData installs three input rows and one result row.
 * onCalculateButtonClick binds the entered strings plus π on a MathUtil and evaluates the
 * expression into oneResult. The two-option callbacks only set check; the three-option ones also
 * swap in an input list, call initEnvent and onClearAllButtonClick, and return formula text.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

/**
 * 交叉圆柱体计算
 */
public class CrossCylinderActivity extends GraphicsBaseActivity {

    private int check;
    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;
    private ArrayList<String> resultList;
    private ArrayList<String> rgNameList;



    @Override
    protected void initData() {
        setTitle("交叉圆柱体计算");
        setformulaText("V = π*r²*(l + l1 - 2*r/3)");
        setmHeaderImages(R.mipmap.cross_cylindrical);
        rgNameList = new ArrayList<>();

        // The rows are in the order r, l1, l, so the second field holds l1 and the third holds l,
        // and the bindings below follow that order.
        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("圆柱半径r：", "请输入圆柱半径r"));
        inputBeanArrayList1.add(new InputBean("圆柱长l1：", "请输入圆柱长l1"));
        inputBeanArrayList1.add(new InputBean("圆柱长l：", "请输入圆柱长l"));

        resultList = new ArrayList<>();
        resultList.add("体积V：");

        setView(rgNameList, inputBeanArrayList1, resultList);
        check =3;
    }

    @Override
    public void onCalculateButtonClick() {
        String one = getEdTextOne();
        String two = getEdTextTwo();
        String three = getEdTextThree();




        // An empty field ends the click without touching oneResult.
        if (TextUtils.isEmpty(one) || TextUtils.isEmpty(two) || TextUtils.isEmpty(three)) {
            return;
        } else if (getEdTextOne().equals("0")
                || getEdTextTwo().equals("0") || getEdTextThree().equals("0")) {
            // Only the exact text "0" is rejected; "0.0" and negative values continue.
            return;
        } else {

            MathUtil mathUtil = new MathUtil();
            mathUtil.addParamMap("r", one);
            mathUtil.addParamMap("l", three);
            mathUtil.addParamMap("l1",two);

            // Binds π under the name P for use in the expression.
            mathUtil.addParamMap("P", String.valueOf(MathUtil.PI));

            // For example, r = 3, l1 = 10, l = 10 gives 9π·(20 − 2) = 162π ≈ 508.94.
            MathUtil.setResult(mathUtil, "P*r*r*(l + l1 - 2*r/3)",  oneResult);
        }
    }

    @Override
    protected String onTwoWithOneCheck() {
        // The two-option callbacks only set check and return null.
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

        // Reinstalls the r, l1, l rows, calls initEnvent and onClearAllButtonClick, then returns a
        // formula string.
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
        // Passes this activity to the base class's sendResult.
        sendResult(this);
    }


}
