/*
 * Computes a torus volume from the ring radius R and the tube radius r. initData sets the title,
 * formula, image, two inputs and one result label through setView. onCalculateButtonClick parses
 * both fields, multiplies 2π² by r² and R with ArithUtil, and shows the volume in oneResult. The
 * option handlers store a code in check, and the three-option ones also rebuild and clear the
 * view.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.ArithUtil;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

public class TorusCalculateActivity extends GraphicsBaseActivity {

    /**
     * Passed to setView empty.
     */
    private ArrayList<String> rgNameList;
    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;
    private ArrayList<String> resultList;
    /**
     * Last option code; initData sets it to 3.
     */
    private int check;

    @Override
    protected void initData() {

        setTitle("圆环体计算");

        setformulaText("V = 2*π²*r²*R");

        setmHeaderImages(R.mipmap.ring_body);

        rgNameList = new ArrayList<String>();

        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("半径R：", "请输入半径R"));
        // R is the first field and r the second, and onCalculateButtonClick reads them in that
        // order.
        inputBeanArrayList1.add(new InputBean("半径r：", "请输入半径r"));

        resultList = new ArrayList<>();
        resultList.add("体积V：");

        setView(rgNameList, inputBeanArrayList1, resultList);

        check = 3;

    }


    //Your definition of the method of formula calculation and set the result
    @Override
    public void onCalculateButtonClick() {

        String s1 = getEdTextOne();
        String s2 = getEdTextTwo();

        // An empty field returns early and leaves the earlier result.
        if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2)) {
            return;
        }

        // Only the exact text "0" is blocked; other zero spellings pass to parseDouble.
        if (getEdTextOne().equals("0") || getEdTextTwo().equals("0")) {
            return;
        }
        double R = Double.parseDouble(s1);
        double r = Double.parseDouble(s2);

        // This is the constant 2π² ≈ 19.739; it does not depend on the inputs.
        double ππ = ArithUtil.mul(ArithUtil.mul(MathUtil.PI, MathUtil.PI), 2);
        double rr = ArithUtil.mul(r, r);
        double ir = ArithUtil.mul(rr, ππ);
        //V
        double volume = ArithUtil.mul(R, ir);


        // The single volume goes to oneResult, the only slot in resultList.
        oneResult.setResultText(Double.toString(volume));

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

        // Code 3 puts back the R/r layout and then clears the fields and the result.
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
