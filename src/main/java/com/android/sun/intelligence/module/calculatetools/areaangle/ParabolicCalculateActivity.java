/*
 * Computes the area and curve length of a parabolic segment from its base b and height h. initData
 * sets up two inputs and two result rows through setView. onCalculateButtonClick parses both
 * fields to doubles, evaluates both formulas with ArithUtil, and writes the Double.toString text
 * into oneResult and twoResult. The remaining handlers only record an option code in check or
 * rebuild the view with another input list.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.ArithUtil;

import java.util.ArrayList;

/**
 * @desc 类的作用: 抛物线形
 */
public class ParabolicCalculateActivity extends GraphicsBaseActivity {

    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<String> rgNameList;
    private ArrayList<String> resultList;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;

    /**
     * Option code written by the radio handlers. It starts at 3, matching inputBeanArrayList1, and
     * the calculation below does not branch on it.
     */
    private int check;

    @Override
    protected void initData() {
        setTitle("抛物线形计算");
        setformulaText("S = b * h * 2/3 \n l = √(b² + 1.3333*h²)");
        setmHeaderImages(R.mipmap.parabola);

        rgNameList = new ArrayList<>();
        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("底边长b：", "请输入底边长b"));
        inputBeanArrayList1.add(new InputBean("高度h：", "请输入高度h"));

        resultList = new ArrayList<>();
        resultList.add("面积S：");
        resultList.add("曲线长l：");

        setView(rgNameList, inputBeanArrayList1, resultList);

        check = 3;
    }

    @Override
    public void onCalculateButtonClick() {
        String edTextOne = getEdTextOne();
        String edTextTwo = getEdTextTwo();
        if (!TextUtils.isEmpty(edTextOne) && !TextUtils.isEmpty(edTextTwo)) {
            // Empty fields make the click do nothing, and a field that is exactly "0" also returns
            // early. Text that is not a number would make Double.parseDouble below throw
            // NumberFormatException.
            if (getEdTextOne().equals("0") || getEdTextTwo().equals("0")) {
                return;
            }
            // Example: b = 3 and h = 3 give S = 3·3·2/3 = 6 and l = √(9 + 9·1.3333) = √20.9997 ≈
            // 4.5825.
            double edTextOneD = Double.parseDouble(edTextOne);
            double edTextTwoD = Double.parseDouble(edTextTwo);
            //面积S
            // S = b * h * 2/3
            double lastOutPut = ArithUtil.div(ArithUtil.mul(ArithUtil.mul(edTextOneD, edTextTwoD), 2.0), 3.0);
            //曲线长l
            // l = √(b² + 1.3333*h²)
            double lOutPut = ArithUtil.sqrt(ArithUtil.add(
                    ArithUtil.mul(edTextOneD, edTextOneD),
                    ArithUtil.mul(ArithUtil.mul(edTextTwoD, edTextTwoD), 1.3333)));

            // Both rows receive the raw Double.toString text with no rounding at this point, so an
            // area of 6 is shown as "6.0".
            oneResult.setResultText(Double.toString(lastOutPut));
            twoResult.setResultText(Double.toString(lOutPut));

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
