/*
 * Computes a rectangle's perimeter, area and diagonal from its length a and width b. initData
 * shows one two-field input set with three result rows. onCalculateButtonClick checks both texts
 * and evaluates three expression strings through MathUtil, each written to its own result view.
 * check is updated by the option callbacks, but the calculation never reads it, so every click
 * uses the same three formulas.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;
import com.android.sun.intelligence.module.calculatetools.views.CalculateResultView;

import java.util.ArrayList;

public class RectangularCalculateActivity extends GraphicsBaseActivity {

    private ArrayList<String> rgNameList;

    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;

    private ArrayList<String> resultList;
    private int check;

    @Override
    protected void initData() {
        setTitle("矩形计算");
        setformulaText("S = a*b");
        setmHeaderImages(R.mipmap.rectangle);

        // Left empty, so setView receives no option labels for this shape.
        rgNameList = new ArrayList<>();

        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("长a：", "请输入长a"));
        inputBeanArrayList1.add(new InputBean("宽b：", "请输入宽b"));

        resultList = new ArrayList<>();
        resultList.add("周长：");
        resultList.add("面积：");
        resultList.add("对角线：");

        setView(rgNameList, inputBeanArrayList1, resultList);
        // Starts at 3, the value onThreeWithOneCheck sets when it shows the same input set.
        check = 3;
    }

    @Override
    public void onCalculateButtonClick() {
        String mEdOneText = getEdTextOne();
        String mEdTwoText = getEdTextTwo();
        // An empty field returns without touching the results, and so does the literal text "0"
        // below.
        if (TextUtils.isEmpty(mEdOneText) || TextUtils.isEmpty(mEdTwoText)) {
            return;
        }
        if (getEdTextOne().equals("0") || getEdTextTwo().equals("0")) {
            return;
        }
        // a and b are shared by all three expressions; for example a=3, b=4 gives perimeter 14,
        // area 12 and diagonal 5.
        MathUtil util = new MathUtil();
        util.addParamMap("a", mEdOneText);
        util.addParamMap("b", mEdTwoText);
        MathUtil.setResult(util, "2*(a + b)", oneResult);
        MathUtil.setResult(util, "a*b", twoResult);
        MathUtil.setResult(util, "sqrt(a*a+b*b)", threeResult);
    }

    /**
     * Evaluates the expression with util.compute, formats it through MathUtil.getResultString, and
     * writes it with setResultText2.
     */
    private void setResult(MathUtil util, String formula, CalculateResultView textView) {
        String result = MathUtil.getResultString(util.compute(formula));
        textView.setResultText2(result);
    }

    @Override
    protected String onTwoWithOneCheck() {
        // Unlike the three-way callbacks, these two only record the mode and return null, and they
        // leave the view as it was.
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
        // Rebuilds the view, rebinds the field events, and clears the inputs before returning the
        // formula text.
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
