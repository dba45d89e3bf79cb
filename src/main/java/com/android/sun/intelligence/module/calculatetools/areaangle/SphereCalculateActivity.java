/*
 * Computes a sphere's volume and surface area from a single radius field. initData sets up the
 * title, formula, image, one input and two result labels through setView. onCalculateButtonClick
 * parses the radius, builds r² and r³ with ArithUtil, and writes the volume and then the area to
 * the first two result slots.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.ArithUtil;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

public class SphereCalculateActivity extends GraphicsBaseActivity {

    /**
     * Passed to setView empty.
     */
    private ArrayList<String> rgNameList;
    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;
    private ArrayList<String> resultList;
    /**
     * Code of the last option chosen; initData starts it at 3.
     */
    private int check;

    @Override
    protected void initData() {

        setTitle("圆球体计算");

        setformulaText("V = 4*π*r³/3" + '\n' + "S =4*π*r² = π*d²");

        setmHeaderImages(R.mipmap.ball);

        rgNameList = new ArrayList<String>();

        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("球半径r：", "请输入球半径r"));

        resultList = new ArrayList<>();
        resultList.add("体积V：");
        resultList.add("面积S：");

        setView(rgNameList, inputBeanArrayList1, resultList);

        check = 3;

    }


    //Your definition of the method of formula calculation and set the result
    @Override
    public void onCalculateButtonClick() {

        String s1 = getEdTextOne();

        // An empty field stops the calculation without changing the shown results.
        if (TextUtils.isEmpty(s1)) {
            return;
        }

        // Only the literal "0" is caught; a value such as "0.00" still gets parsed.
        if (getEdTextOne().equals("0")) {
            return;
        }
        double r = Double.parseDouble(s1);

        // rr is r² and rrr is r³, and both are reused by the two formulas below.
        double rr = ArithUtil.mul(r, r);
        double rrr = ArithUtil.mul(r, rr);
        //V
        double rrr_4 = ArithUtil.mul(ArithUtil.mul(rrr, 4), MathUtil.PI);
        // V = 4πr³/3; for r=2 this is 32π ≈ 100.53 divided by 3, ≈ 33.51.
        double volume = ArithUtil.div(rrr_4, 3);
        //S
        double s = ArithUtil.mul(rr, MathUtil.PI);
        // S = 4πr², so r=2 gives 16π ≈ 50.27; the π*d² form in the formula text is not computed
        // separately.
        double area = ArithUtil.mul(s, 4);

        // The volume goes to the first slot and the area to the second, matching resultList.
        oneResult.setResultText(Double.toString(volume));
        twoResult.setResultText(Double.toString(area));

    }

    // button of click events check, which is encoded as follows
    // 1--onTwoWithOneCheck()
    // 2--onTwoWithTwoCheck()
    // 3--onThreeWithOneCheck()
    // 4--onThreeWithTwoCheck()
    // 5--onThreeWithThreeCheck()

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

        // Code 3 puts back the single-radius layout and then clears the inputs and results.
        check = 3;
        setView(rgNameList, inputBeanArrayList1, resultList); // 对输入信息框重新设置名字
        initEnvent();// 置空EdittextView
        onClearAllButtonClick(); // 清空结果

        return " V = π*r²";
    }

    @Override
    protected String onThreeWithTwoCheck() {

        check = 4;
        setView(rgNameList, inputBeanArrayList2, resultList);
        initEnvent();// 置空EdittextView
        onClearAllButtonClick();

        return "V = 0.25*π*d²";
    }

    @Override
    protected String onThreeWithThreeCheck() {

        check = 5;
        setView(rgNameList, inputBeanArrayList3, resultList);
        initEnvent();// 置空EdittextView
        onClearAllButtonClick();

        return "V = 0.07958*p²";
    }

    @Override
    protected void sendImageResult() {
        sendResult(this);
    }

}
