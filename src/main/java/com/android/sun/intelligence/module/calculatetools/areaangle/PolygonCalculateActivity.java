/*
 * Computes the area of a regular polygon either from circumradius R and side count n, or from
 * inradius r and perimeter P. initData registers two options and two input lists. The onTwoWith
 * handlers switch between the lists with setView and set check to 1 or 2, and the switch on check
 * in onCalculateButtonClick picks the formula. Values parsed from the fields are combined with
 * ArithUtil, and the area is written as Double.toString text into oneResult.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.ArithUtil;

import java.util.ArrayList;

public class PolygonCalculateActivity extends GraphicsBaseActivity {

    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;
    private ArrayList<String> resultList;
    private ArrayList<String> rgNameList;
    /**
     * The values 1 and 2 select the two switch cases. The onThreeWith handlers store 3, 4 or 5,
     * which match no case, so a click then changes nothing.
     */
    private int check;

    @Override
    protected void initData() {
        setTitle("正多边形计算");
        setformulaText("S = R² *(sin2α)*n/2");
        setmHeaderImages(R.mipmap.regular_polygon);

        rgNameList = new ArrayList<>();
        rgNameList.add("外径和边数");
        rgNameList.add("内径和周长");
        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("外径R：", "请输入外径R"));
        inputBeanArrayList1.add(new InputBean("边数n：", "请输入边数n"));

        inputBeanArrayList2 = new ArrayList<>();
        inputBeanArrayList2.add(new InputBean("内径r：", "请输入内径r"));
        inputBeanArrayList2.add(new InputBean("周长P：", "请输入周长P"));

        resultList = new ArrayList<>();
        resultList.add("面积S：");

        setView(rgNameList, inputBeanArrayList1, resultList);

        // Starts at 1 so that the first click uses the radius-and-side-count case, which matches
        // inputBeanArrayList1.
        check = 1;
    }

    @Override
    public void onCalculateButtonClick() {
        switch (check) {
            case 1: {
                String edTextOne = getEdTextOne();
                String edTextTwo = getEdTextTwo();
                // Both fields must hold text. A field that is exactly "0" ends the click early,
                // which keeps a literal 0 out of the division 360/n.
                if (!TextUtils.isEmpty(edTextOne) && !TextUtils.isEmpty(edTextTwo)) {
                    if (getEdTextOne().equals("0") || getEdTextTwo().equals("0")) {
                        return;
                    }

                    double e = Double.parseDouble(edTextOne);
                    double n = Double.parseDouble(edTextTwo);
                    //S = R² *(sin2α)*n/2
                    double res1 = ArithUtil.mul(e, e);
                    // res2 is the central angle per side in degrees, 360/n. It is converted to
                    // radians on the next line because Math.sin takes radians.
                    double res2 = ArithUtil.div(360, n);
                    double res3 = ArithUtil.round(res2, 0);
                    double res4 = Math.sin(Math.toRadians(res2));
                    double res5 = ArithUtil.mul(ArithUtil.mul(res1, res4), n);
                    double res6 = ArithUtil.div(res5, 2);

                    // 以下中间量计算后未被使用
                    double z = Math.toRadians(ArithUtil.div(res2, 2));
                    double y = Math.sin(z);
                    double g = ArithUtil.round(ArithUtil.mul(ArithUtil.mul(2, e), y), 8);

                    double h = Math.cos(z);
                    h = ArithUtil.round(ArithUtil.mul(h, e), 8);

                    double w = ArithUtil.sub(180, res3);
                    double x = ArithUtil.mul(g, n);


                    // With R = 2 and n = 4 the steps give res1 = 4, res2 = 90, sin 90° = 1 and
                    // res5 = 4·1·4 = 16, so the area shown is 8.0.
                    oneResult.setResultText(Double.toString(res6));

                }
                break;
            }

            case 2: {
                String edTextOne = getEdTextOne();
                String edTextTwo = getEdTextTwo();
                if (!TextUtils.isEmpty(edTextOne) && !TextUtils.isEmpty(edTextTwo)) {
                    if (getEdTextOne().equals("0") || getEdTextTwo().equals("0")) {
                        return;
                    }
                    //S = P*r/2
                    double r = Double.parseDouble(edTextOne);
                    double P = Double.parseDouble(edTextTwo);
                    // r is reused to hold first r·P and then half of that. For r = 2 and P = 16
                    // the area shown is 16.0.
                    r = ArithUtil.mul(r, P);
                    r = ArithUtil.div(r, 2);
                    oneResult.setResultText(Double.toString(r));
                }
                break;
            }

        }
    }

    @Override
    protected String onTwoWithOneCheck() {
        check = 1;
        // Each switch handler rebuilds the inputs with setView, then runs initEnvent and
        // onClearAllButtonClick before returning the formula text for its option.
        setView(rgNameList, inputBeanArrayList1, resultList);
        initEnvent();
        onClearAllButtonClick();
        return " S = R² *sin(2α)*n/2";
    }

    @Override
    protected String onTwoWithTwoCheck() {
        check = 2;
        setView(rgNameList, inputBeanArrayList2, resultList);
        initEnvent();
        onClearAllButtonClick();
        return " S = P*r/2";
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
