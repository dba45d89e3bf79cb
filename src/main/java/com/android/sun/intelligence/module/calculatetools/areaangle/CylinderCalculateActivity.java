/*
 * Computes the volume, lateral area and total area of a solid or hollow cylinder from radii and
 * height typed into the GraphicsBaseActivity input screen. initData fills the labels and opens in
 * solid mode. onTwoWithOneCheck and onTwoWithTwoCheck swap between the two-field and three-field
 * input lists and store the mode in check. onCalculateButtonClick branches on check, multiplies
 * through ArithUtil with MathUtil.PI and writes to the three shared result views.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.ArithUtil;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

public class CylinderCalculateActivity extends GraphicsBaseActivity {

    /**
     * Solid mode inputs: base radius R, then height h.
     */
    private ArrayList<InputBean> inputBeanArrayList1;
    /**
     * Hollow mode inputs, read in this order: outer radius R, inner radius r, height h.
     */
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;
    private ArrayList<String> resultList;
    private ArrayList<String> rgNameList;
    /**
     * 1 selects the solid branch and 2 the hollow branch. Other values reach the default branch
     * and compute nothing.
     */
    private int check;

    @Override
    protected void initData() {
        setTitle("圆柱体计算");
        // The starting formula text matches solid mode, the mode initData opens in.
        setformulaText("V = π*R²*h\n S1 = 2*π*R*h\n S = S1 + 2*π*R²");
        setmHeaderImages(R.mipmap.cylinder);
        rgNameList = new ArrayList<>();
        rgNameList.add("实心圆柱");
        rgNameList.add("空心圆柱");

        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("底面半径R：","请输入半径R"));
        inputBeanArrayList1.add(new InputBean("高度h：","请输入高度h"));

        inputBeanArrayList2 = new ArrayList<>();
        inputBeanArrayList2.add(new InputBean("外半径R：","请输入外半径R"));
        inputBeanArrayList2.add(new InputBean("内半径r：","请输入内半径r"));
        inputBeanArrayList2.add(new InputBean("圆柱高h：","请输入高度h"));

        resultList = new ArrayList<>();
        resultList.add("体积V：");
        resultList.add("侧面积S1：");
        resultList.add("面积S：");
        // The starting view is the solid list, which matches check = 1 below.
        setView(rgNameList,inputBeanArrayList1,resultList);
        check = 1;
    }

    //空心圆柱：V = π*h*(R² - r²), S1 = 2*π*h*(R+r), S = S1 + 2*π*(R² - r²)
    //实心圆柱：V = π*h*R², S1 = 2*π*R*h, S = S1 + 2*π*R²， r=0;
    @Override
    public void onCalculateButtonClick() {
        double R,h,r;
        switch (check) {
            case 1:
                String rText = getEdTextOne();
                String hText = getEdTextTwo();
                // A blank field returns with no message and leaves earlier results shown.
                if (TextUtils.isEmpty(rText) || TextUtils.isEmpty(hText)){
                    return;
                }
                // Only the literal text "0" is caught. Double.parseDouble below throws
                // NumberFormatException on any text it cannot parse.
                if (getEdTextOne().equals("0") || getEdTextTwo().equals("0")){
                    return;
                }
                R = Double.parseDouble(rText);
                h = Double.parseDouble(hText);
                // baseArea is π·R². It feeds both S and V. Example with R=2, h=3:
                // baseArea=4π≈12.566, s1=12π≈37.699, s=20π≈62.832, v=12π≈37.699.
                double baseArea = ArithUtil.mul(R, ArithUtil.mul(R, MathUtil.PI));
                // s1 is the curved side, 2·π·R·h.
                double s1 = ArithUtil.mul(ArithUtil.mul(ArithUtil.mul(R, MathUtil.PI), 2.0), h);
                double s = ArithUtil.add(s1, ArithUtil.mul(baseArea, 2.0));
                double v = ArithUtil.mul(baseArea, h);
                // Results go to the views in resultList order: volume, lateral area, total area.
                oneResult.setResultText(Double.toString(v));
                twoResult.setResultText(Double.toString(s1));
                threeResult.setResultText(Double.toString(s));
                break;
            case 2:
                String RText = getEdTextOne();
                String rTtext = getEdTextTwo();
                String hTtext = getEdTextThree();
                if (TextUtils.isEmpty(RText)||TextUtils.isEmpty(rTtext)||TextUtils.isEmpty(hTtext)){
                    return;
                }
                if (getEdTextOne().equals("0")||getEdTextTwo().equals("0")||getEdTextThree().equals("0")){
                    return;
                }
                // the outer radius must be larger than the inner one
                if (Double.parseDouble(RText) <= Double.parseDouble(rTtext)){
                    // Equal or reversed radii end the click silently, and earlier results stay in
                    // place.
                    return;
                }
                R = Double.parseDouble(RText);
                r = Double.parseDouble(rTtext);
                h = Double.parseDouble(hTtext);
                // s1 is declared in case 1. All cases of a switch share one block scope, so this
                // line assigns that variable rather than declaring a new one. Here it covers the
                // outer and inner side surfaces, 2·π·h·(R+r).
                s1 = ArithUtil.mul(ArithUtil.mul(ArithUtil.mul(h, MathUtil.PI), 2.0), ArithUtil.add(R, r));
                // ringArea is π(R²−r²). It is reused for the volume and for both end faces.
                // Example with R=3, r=1, h=2: ringArea=8π≈25.133, v2=16π≈50.265, s1=16π≈50.265,
                // s2=32π≈100.531.
                double ringArea = ArithUtil.mul(ArithUtil.sub(ArithUtil.mul(R, R), ArithUtil.mul(r, r)), MathUtil.PI);
                double v2 = ArithUtil.mul(ringArea, h);
                double s2 = ArithUtil.add(s1, ArithUtil.mul(ringArea, 2.0));
                // The values are written in reverse order, but each one still lands in the view
                // whose label matches it.
                threeResult.setResultText(Double.toString(s2));
                twoResult.setResultText(Double.toString(s1));
                oneResult.setResultText(Double.toString(v2));
                break;
            default:
                break;
        }
    }

    @Override
    protected String onTwoWithOneCheck() {
        // Solid mode uses two inputs and clears the fields. It returns the solid formulas as the
        // formula text.
        check = 1;
        setView(rgNameList,inputBeanArrayList1,resultList);
        initEnvent();
        onClearAllButtonClick();
        return " V = π*R²*h\n" +
                "S1 = 2*π*R*h\n" +
                " S = S1 + 2*π*R²";
    }

    @Override
    protected String onTwoWithTwoCheck() {
        // Hollow mode uses three inputs. The returned text gives the ring-based formulas.
        check = 2;
        setView(rgNameList,inputBeanArrayList2,resultList);
        initEnvent();
        onClearAllButtonClick();
        return " V = π*h*(R² - r²)\n" +
                " S1 = 2*π*h*(R+r)\n" +
                "S = S1 + 2*π*(R² - r²)";
    }

    @Override
    protected String onThreeWithOneCheck() {
        check = 3;
        setView(rgNameList,inputBeanArrayList1,resultList);
        initEnvent();
        onClearAllButtonClick();
        return " V = π*r²";
    }

    @Override
    protected String onThreeWithTwoCheck() {
        check = 4;
        setView(rgNameList,inputBeanArrayList2,resultList);
        initEnvent();
        onClearAllButtonClick();
        return "V = 0.25*π*d²";
    }

    @Override
    protected String onThreeWithThreeCheck() {
        check = 5;
        setView(rgNameList,inputBeanArrayList3,resultList);
        initEnvent();
        onClearAllButtonClick();
        return "V = 0.07958*p²";
    }

    @Override
    protected void sendImageResult() {
        sendResult(this);
    }
}
