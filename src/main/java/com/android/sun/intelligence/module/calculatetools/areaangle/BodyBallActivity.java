/*
 * Calculator screen for a spherical zone. initData sets up four inputs (sphere radius R, end radii
 * r1 and r2, height h) and three result rows, and onCalculateButtonClick computes the volume,
 * lateral area and total area step by step with ArithUtil. The option callbacks inherited from
 * GraphicsBaseActivity store a mode number in check. The three-option callbacks also swap in
 * another input list, rebind events and clear the fields before returning a formula string.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.ArithUtil;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

public class BodyBallActivity extends GraphicsBaseActivity{
    private ArrayList<String> rgNameList;
    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;
    private ArrayList<String> resultList;
    /**
     * Mode number written by the callbacks, from 1 to 5. initData starts it at 3.
     */
    private int check;

    @Override
    protected String onTwoWithOneCheck()
    {
        check=1;
        return null;
    }

    @Override
    protected String onTwoWithTwoCheck()
    {
        check=2;
        return null;
    }

    @Override
    protected String onThreeWithOneCheck()
    {
        check=3;
        setView(rgNameList, inputBeanArrayList1, resultList);

        initEnvent();
        onClearAllButtonClick();
        return " V = \u03C0*r\u00B2";
    }

    @Override
    protected String onThreeWithTwoCheck() {
        check=4;
        setView(rgNameList, inputBeanArrayList2, resultList);

        initEnvent();
        onClearAllButtonClick();
        return "V = 0.25*\u03C0*d\u00B2";
    }

    @Override
    protected String onThreeWithThreeCheck() {
        check=5;
        setView(rgNameList, inputBeanArrayList3, resultList);

        initEnvent();
        onClearAllButtonClick();
        return "V = 0.07958*p\u00B2";
    }

    @Override
    protected void initData()
    {
        setTitle("球带体计算");
        setformulaText("V = \u03C0*h*(3*r1\u00B2 + 3*r2\u00B2 + h\u00B2)/6\nS1 =2*\u03C0*h*R\n S = 2*\u03C0*h*R + \u03C0*(r1\u00B2 + r2\u00B2)");
        setmHeaderImages(R.mipmap.half_ball);
        rgNameList = new ArrayList<>();
        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("球半径R：", "请输入球半径R"));
        inputBeanArrayList1.add(new InputBean("底面半径r1：", "请输入底面半径r1"));
        inputBeanArrayList1.add(new InputBean("底面半径r2：", "请输入底面半径r2"));
        inputBeanArrayList1.add(new InputBean("高h：", "请输入高h"));
        resultList = new ArrayList<>();
        resultList.add("体积V：");
        resultList.add("侧面积S1：");
        resultList.add("面积S：");
        setView(rgNameList, inputBeanArrayList1, resultList);
        check=3;
    }

    @Override
    public void onCalculateButtonClick()
    {
        String edTextOne = getEdTextOne();
        String edTextTwo = getEdTextTwo();
        String edTextThree = getEdTextThree();
        String edTextFour = getEdTextFour();
        if (!TextUtils.isEmpty(edTextOne) && !TextUtils.isEmpty(edTextTwo) && !TextUtils.isEmpty(edTextThree) && !TextUtils.isEmpty(edTextFour))
        {
            // All four fields must be non-empty, and none may be the exact text "0", before
            // anything is calculated; otherwise the results are left as they were.
            if (!getEdTextOne().equals("0") && !getEdTextTwo().equals("0") && !getEdTextThree().equals("0") && !getEdTextFour().equals("0")) {

                // Inputs are read in form order: R, r1, r2, h. The steps below are traced with R =
                // 5, r1 = 3, r2 = 4, h = 1.
                double R = Double.parseDouble(edTextOne);
                double r1 = Double.parseDouble(edTextTwo);
                double r2 = Double.parseDouble(edTextThree);
                double h = Double.parseDouble(edTextFour);
                double P = MathUtil.PI;

                //计算S1
                double area1 = ArithUtil.mul(ArithUtil.mul(ArithUtil.mul(2, P), R), h);

                //计算S2
                double r1R1 = ArithUtil.mul(r1, r1);
                // r1² and r2² are used for both the end-circle area and the volume. In the example
                // they are 9 and 16.
                double r2R2 = ArithUtil.mul(r2, r2);
                // area2 = π(r1² + r2²), the two end circles, which is 25π. The lateral area
                // computed just above is 2πRh = 10π, and the two sum to a total of 35π ≈ 109.96.
                double area2 = ArithUtil.mul(ArithUtil.add(r1R1, r2R2), P);


                //计算S
                double area = ArithUtil.add(area2, area1);

                //计算V
                double H1 = ArithUtil.mul(P, h);
                // The volume terms 3r1², 3r2² and h² (27, 48 and 1) are summed into d.
                double a = ArithUtil.mul(3, r1R1);
                double b = ArithUtil.mul(3, r2R2);
                double c = ArithUtil.mul(h, h);
                double d = ArithUtil.add(ArithUtil.add(a, b), c);
                // V = π·h·(3r1² + 3r2² + h²) / 6, which is 76π / 6 ≈ 39.79 in the example.
                double volume = ArithUtil.div(ArithUtil.mul(d, H1), 6);


                // Results go to the rows in resultList order: volume, lateral area S1, then total
                // area S.
                oneResult.setResultText(Double.toString(volume));
                twoResult.setResultText(Double.toString(area1));
                threeResult.setResultText(Double.toString(area));
            }
        }
    }

    @Override
    protected void sendImageResult()
    {
        sendResult(this);
    }
}
