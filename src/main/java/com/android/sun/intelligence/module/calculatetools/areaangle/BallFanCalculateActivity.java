/*
 * Calculator screen for a spherical sector. initData fills in the title, formula text, header
 * image, three input rows (r, d, h) and two result rows, and onCalculateButtonClick reads the
 * three inputs and writes the volume and surface area. The option callbacks from the base activity
 * record a mode number in check. The three-option callbacks also rebuild the form from another
 * input list, rebind events and clear all fields before returning a formula string to show; the
 * two-option callbacks return null.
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
 * 球扇形计算所用类
 *
 */
public class BallFanCalculateActivity extends GraphicsBaseActivity{

    private ArrayList<String> rgNameList;
    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;
    private ArrayList<String> resultList;
    /**
     * Mode number written by the callbacks, from 1 to 5. initData starts it at 3, which matches
     * the input list it builds.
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

        // Events are rebound after setView because setView replaces the input rows. The clear that
        // follows leaves no old values in the new fields.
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
        setTitle("球扇形计算");
        setformulaText("V = \u03C0*r\u00B2*h*2/3\n S = \u03C0*r*(4*h+d)/2");
        setmHeaderImages(R.mipmap.ball_sector);
        rgNameList = new ArrayList<>();

        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("球半径r：", "请输入球半径r"));
        inputBeanArrayList1.add(new InputBean("弓形底圆直径d：", "请输入弓形底圆直径d"));
        inputBeanArrayList1.add(new InputBean("弓形高h：", "请输入弓形高h"));

        resultList = new ArrayList<>();
        resultList.add("体积V：");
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
        if (!TextUtils.isEmpty(edTextOne) && !TextUtils.isEmpty(edTextTwo) && !TextUtils.isEmpty(edTextThree))
        {
            // Only the exact text "0" is rejected. Together with the empty checks, this means all
            // three fields must be filled before anything is computed.
            if (!getEdTextOne().equals("0") && !getEdTextTwo().equals("0") && !getEdTextThree().equals("0")) {

                double r = Double.parseDouble(edTextOne);
                double d = Double.parseDouble(edTextTwo);
                double h = Double.parseDouble(edTextThree);

                // e = π·r, shared by both results.
                double e = ArithUtil.mul(r, MathUtil.PI);

                // S = (4h + d)·π·r / 2. With r = 3, d = 4, h = 2: (8 + 4)·3π / 2 = 18π ≈ 56.55.
                double s = ArithUtil.div(ArithUtil.mul(ArithUtil.add(ArithUtil.mul(h, 4), d), e), 2);

                // V = π·r·r·2·h / 3, two thirds of π·r²·h. With r = 3, h = 2: 3π·3·2·2 / 3 = 12π ≈
                // 37.70.
                double v = ArithUtil.div(ArithUtil.mul(ArithUtil.mul(ArithUtil.mul(e, r), 2), h), 3);

                // The volume goes to the first result row and the area to the second, in the order
                // of resultList.
                oneResult.setResultText(Double.toString(v));
                twoResult.setResultText(Double.toString(s));

            }
        }
    }

    @Override
    protected void sendImageResult()
    {
        sendResult(this);
    }
}
