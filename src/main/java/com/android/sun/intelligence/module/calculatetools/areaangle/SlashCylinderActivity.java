/*
 * Computes the volume, lateral area and total area of a cylinder cut by a slanted plane, from a
 * lowest height, a highest height and a radius. initData sets the title, formula text, header
 * image, three input fields and three result labels, and passes them to setView.
 * onCalculateButtonClick reads the fields in that order, computes step by step with ArithUtil, and
 * writes to oneResult, twoResult and threeResult. The option handlers store a code in check, and
 * the three-option ones also rebuild the view and clear inputs and results.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.ArithUtil;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

public class SlashCylinderActivity extends GraphicsBaseActivity {

    /**
     * Passed to setView empty.
     */
    private ArrayList<String> rgNameList;
    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;
    private ArrayList<String> resultList;
    /**
     * Code of the last option chosen, per the table above the handlers.
     */
    private int check;

    @Override
    protected void initData() {

        setTitle("斜线直圆柱计算");

        setformulaText("V = π*r²*(h1 + h2)/2" + '\n' + "S1 =π*r*(h1 + h2)" + '\n' + "  S = S1+π*r²*(1 + 1/cosα) ");

        setmHeaderImages(R.mipmap.cylinder_other);

        rgNameList = new ArrayList<String>();

        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("最小高度h1：", "请输入最小高度h1"));
        inputBeanArrayList1.add(new InputBean("最大高度h2：", "请输入最大高度h2"));
        inputBeanArrayList1.add(new InputBean("底面半径r：", "请输入底面半径r"));

        resultList = new ArrayList<>();
        resultList.add("体积V：");
        resultList.add("侧面积S1：");
        resultList.add("面积S：");

        setView(rgNameList, inputBeanArrayList1, resultList);

        // Code 3 pairs with onThreeWithOneCheck, which shows the same inputBeanArrayList1 layout
        // that is set up here.
        check = 3;

    }


    //Your definition of the method of formula calculation and set the result
    @Override
    public void onCalculateButtonClick() {

        String s1 = getEdTextOne(); //代表最小高度h1
        String s2 = getEdTextTwo(); //代表最大高度h2
        String s3 = getEdTextThree(); //代表圆柱底面半径r

        // If any field is empty the method returns silently and the earlier results stay on
        // screen.
        if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2) || TextUtils.isEmpty(s3)) {
            return;
        }

        // Only the exact text "0" is rejected, so "0.0" gets through; non-numeric text makes
        // Double.parseDouble throw NumberFormatException.
        if (getEdTextOne().equals("0") || getEdTextTwo().equals("0") || getEdTextThree().equals("0")) {
            return;
        }
        double h1 = Double.parseDouble(s1);
        double h2 = Double.parseDouble(s2);
        double r = Double.parseDouble(s3);

        double πr = ArithUtil.mul(r, MathUtil.PI);
        //S1
        double πr_h = ArithUtil.mul(ArithUtil.add(h1, h2), πr);
        double r_2 = ArithUtil.mul(r, r);
        double h2_h1 = ArithUtil.sub(h2,h1);
        double h2_h1_2 = ArithUtil.mul(h2_h1, h2_h1);
        // s = sqrt((h2-h1)² + 4r²) and f = 2r/s; in the example s = √8 ≈ 2.828 and f ≈ 0.7071.
        double n = ArithUtil.add(h2_h1_2,ArithUtil.mul(4,r_2));
        double s = ArithUtil.sqrt(n);
        double f = ArithUtil.div(ArithUtil.mul(2,r),s);
        // 1 + 1/cosα
        double cosα = ArithUtil.div(ArithUtil.add(f, 1), f);
        double πr_2 = ArithUtil.mul(r_2, MathUtil.PI);
        //S
        double te = ArithUtil.mul(πr_2, cosα);
        // S = S1 + π*r² times that factor; in the example 12.566 + 3.1416*2.414 ≈ 20.15.
        double area = ArithUtil.add(πr_h, te);
        //V
        double volume = ArithUtil.mul(ArithUtil.div(ArithUtil.add(h1, h2), 2), πr_2);

        // The three results follow the resultList order and are written unrounded by
        // Double.toString.
        oneResult.setResultText(Double.toString(volume));
        twoResult.setResultText(Double.toString(πr_h));
        threeResult.setResultText(Double.toString(area));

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

        // Sets code 3, resets the labels to the initial layout, then empties the fields and
        // results.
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
