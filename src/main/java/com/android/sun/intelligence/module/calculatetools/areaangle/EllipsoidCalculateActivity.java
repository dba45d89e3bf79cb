/*
 * Computes an ellipsoid's volume and surface area from three semi-axes entered on a
 * GraphicsBaseActivity screen. initData builds one three-field input list and a two-row result
 * list and passes them to setView. onCalculateButtonClick then reads the three fields, binds them
 * as a, b and c in a MathUtil instance, and writes each evaluated expression into oneResult and
 * twoResult. The onTwo and onThree handlers only change the shared check value or re-run setView
 * with another list.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

/**
 * @desc 类的作用: 椭球体计算
 */
public class EllipsoidCalculateActivity extends GraphicsBaseActivity {

    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<String> rgNameList;
    private ArrayList<String> resultList;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;

    /**
     * Option code written by the radio handlers. initData starts it at 3, the same value
     * onThreeWithOneCheck assigns when it reinstalls inputBeanArrayList1.
     */
    private int check;

    @Override
    protected void initData() {
        setTitle("椭球体计算");
        setformulaText("V = π*a*b*c*4/3\nS = 2√2*π*b*√(a² + b²)");
        setmHeaderImages(R.mipmap.ellipse_ball);

        rgNameList = new ArrayList<>();
        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("半轴a：", "请输入半轴a"));
        inputBeanArrayList1.add(new InputBean("半轴b：", "请输入半轴b"));
        inputBeanArrayList1.add(new InputBean("半轴c：", "请输入半轴c"));

        resultList = new ArrayList<>();
        resultList.add("体积V：");
        resultList.add("表面积S：");

        setView(rgNameList, inputBeanArrayList1, resultList);

        check = 3;
    }

    @Override
    public void onCalculateButtonClick() {
        String edTextOne = getEdTextOne();
        String edTextTwo = getEdTextTwo();
        String edTextThree = getEdTextThree();
        // Nothing is computed until all three fields hold text. A field holding exactly "0" also
        // stops the calculation, but other zero spellings such as "0.0" are not caught here.
        if (!TextUtils.isEmpty(edTextOne) && !TextUtils.isEmpty(edTextTwo) && !TextUtils.isEmpty(edTextThree)) {
            if (getEdTextOne().equals("0") || getEdTextTwo().equals("0")|| getEdTextThree().equals("0")) {
                return;
            }
            MathUtil mathUtil = new MathUtil();
            mathUtil.addParamMap("a", edTextOne);
            mathUtil.addParamMap("b", edTextTwo);
            mathUtil.addParamMap("c", edTextThree);
            // The expressions name pi as P, so its value is bound under that key. With a = b = c =
            // 1 the volume evaluates to 4π/3 ≈ 4.1888 and the surface to 2√2·π·√2 = 4π ≈ 12.566.
            mathUtil.addParamMap("P", String.valueOf(MathUtil.PI));
            MathUtil.setResult(mathUtil, "P*a*b*c*4/3", oneResult);
            MathUtil.setResult(mathUtil, "2*sqrt(2)*P*b*sqrt(a*a + b*b)", twoResult);
        }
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
