/*
 * Computes a frustum's volume, total surface area, lateral area and slant height from radii R and
 * r and height h. initData shows a three-field input set and four result rows in that order.
 * onCalculateButtonClick parses the texts to double and chains ArithUtil operations. It reuses the
 * slant height in the lateral area, and the lateral area and r²+R² in the totals. check is set by
 * the option callbacks, but the calculation does not read it.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.ArithUtil;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

public class RoundTableCalculateActivity extends GraphicsBaseActivity {

    private ArrayList<String> rgNameList;
    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;
    private ArrayList<String> resultList;
    private int check;

    @Override
    protected void initData() {
        setTitle("圆台计算");
        setformulaText("V = (R²+Rr+r²)*π*h/3\n" +
                "l =√[(R-r)²+h²]\n" +
                " S1 = π*l*(R+r)\n" +
                " S = S1+π*(R²+r²)");
        setmHeaderImages(R.mipmap.round_table);

        // Left empty, so this shape shows no option labels.
        rgNameList = new ArrayList<>();

        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("底面半径R：", "请输入底面半径R"));
        inputBeanArrayList1.add(new InputBean("底面半径r：", "请输入底面半径r"));
        inputBeanArrayList1.add(new InputBean("高h：", "请输入高h"));

        resultList = new ArrayList<>();
        resultList.add("体积V：");
        resultList.add("表面积S：");
        resultList.add("侧面积S1：");
        resultList.add("母线l：");

        setView(rgNameList, inputBeanArrayList1, resultList);
        // Starts at 3, matching onThreeWithOneCheck, which reshows this input set.
        check = 3;
    }

    @Override
    public void onCalculateButtonClick() {
        String mEdOneText = getEdTextOne();
        String mEdTwoText = getEdTextTwo();
        String mEdThrText = getEdTextThree();
        // An empty field, or the exact text "0" in any field, leaves all four results as they
        // were.
        if (TextUtils.isEmpty(mEdOneText) || TextUtils.isEmpty(mEdTwoText) || TextUtils.isEmpty(mEdThrText)) {
            return;
        }
        if (getEdTextOne().equals("0") || getEdTextTwo().equals("0") || getEdTextThree().equals("0")) {
            return;
        }
        double R = Double.parseDouble(mEdOneText);
        double r = Double.parseDouble(mEdTwoText);
        double h = Double.parseDouble(mEdThrText);
        // π is held once and reused in the lateral area, the surface area and the volume.
        double result1 = MathUtil.PI;
        // slant height l
        double tempSub = ArithUtil.sub(r, R);
        double total = ArithUtil.add(ArithUtil.mul(tempSub, tempSub), ArithUtil.mul(h, h));
        double result4 = ArithUtil.sqrt(total);
        // lateral area S1
        double result3 = ArithUtil.mul(ArithUtil.mul(ArithUtil.add(r, R), result1), result4);
        // r² + R²
        double result2 = ArithUtil.add(ArithUtil.mul(r, r), ArithUtil.mul(R, R));
        // Total surface is the lateral area plus both base areas: 17π + 25π = 42π in the example.
        double S = ArithUtil.add(ArithUtil.mul(result2, result1), result3);
        // Adds R*r to the shared r²+R², then multiplies by π and h and divides by 3; in the
        // example (4+17)*π*4/3 = 28π.
        double V = ArithUtil.div(ArithUtil.mul(ArithUtil.mul(ArithUtil.add(ArithUtil.mul(R, r), result2), result1), h), 3.0);
        // Each value is written to the row in the order of resultList: V, S, S1, then l.
        oneResult.setResultText(Double.toString(V));
        twoResult.setResultText(Double.toString(S));
        threeResult.setResultText(Double.toString(result3));
        fourResult.setResultText(Double.toString(result4));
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
        // Reshows the radius and height input set, rebinds events and clears the fields.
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
        // Hands this activity to the base class's sendResult.
        sendResult(this);
    }
}
