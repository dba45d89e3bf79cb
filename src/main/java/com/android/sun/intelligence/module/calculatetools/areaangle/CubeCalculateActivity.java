/*
 * Computes the volume, lateral area and total area of a cuboid or a cube from edge lengths typed
 * into the input screen that GraphicsBaseActivity provides. initData builds the label lists and
 * opens in cuboid mode. The mode callbacks swap the input list, header image and formula text, and
 * record the mode in check. onCalculateButtonClick reads the edit fields, branches on check and
 * writes three numbers to oneResult, twoResult and threeResult, which both modes share.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.ArithUtil;
import com.android.sun.intelligence.utils.ToastManager;

import java.util.ArrayList;

public class CubeCalculateActivity extends GraphicsBaseActivity {

    /**
     * One input, edge a, used by cube mode.
     */
    private ArrayList<InputBean> inputBeanArrayList1;
    /**
     * Three inputs used by cuboid mode; onCalculateButtonClick reads the third field as the height
     * h.
     */
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;
    private ArrayList<String> resultList;
    private ArrayList<String> rgNameList;
    /**
     * Mode selector read by onCalculateButtonClick: 1 is cuboid and 2 is cube. Other values reach
     * the default branch and write nothing.
     */
    private int check;

    @Override
    protected void initData() {
        setTitle("立(长)方体计算");
        setformulaText("V = a*b*h\nS1 = 2*h*(a+b)\n S = S1 + 2*a*b\nd=√(a²+b²+h²)");
        setmHeaderImages(R.mipmap.cuboid);
        rgNameList = new ArrayList<>();
        rgNameList.add("长方体");
        rgNameList.add("正方体");

        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("边长a：","请输入边长a"));

        inputBeanArrayList2 = new ArrayList<>();
        inputBeanArrayList2.add(new InputBean("边长a：","请输入边长a"));
        inputBeanArrayList2.add(new InputBean("边长b：","请输入边长b"));
        inputBeanArrayList2.add(new InputBean("边长c：","请输入边长c"));

        resultList = new ArrayList<>();
        resultList.add("体积V：");
        resultList.add("侧面积S1：");
        resultList.add("面积S：");
        // The screen opens with the three-field list, so check must be 1 for
        // onCalculateButtonClick to read three fields.
        setView(rgNameList,inputBeanArrayList2,resultList);
        check = 1;
    }

    //正方体：V = a*a*a，S1 = 4*a²，S = 6*a*a，d=√(3*a²)
    //长方体：V = a * b * h,  S = 2*(a*b + a*h + b*h),d=√(a²+b²+h²)
    @Override
    public void onCalculateButtonClick() {
        double a,b,h;
        switch (check) {
            case 1:
                String aText = getEdTextOne();
                String bText = getEdTextTwo();
                String hText = getEdTextThree();
                // A blank field ends the click with no message and leaves the previous results on
                // screen.
                if (TextUtils.isEmpty(aText)||TextUtils.isEmpty(bText)||TextUtils.isEmpty(hText)){
                    return;
                }
                // Only the exact text "0" is rejected; text such as "0.0" goes on.
                // Double.parseDouble throws NumberFormatException for text it cannot parse.
                if (getEdTextOne().equals("0")||getEdTextTwo().equals("0")||getEdTextThree().equals("0")){
                    return;
                }
                a = Double.parseDouble(aText);
                b = Double.parseDouble(bText);
                h = Double.parseDouble(hText);
                // ab is reused for the volume and the total area. Example with a=2, b=3, h=4: v=24,
                // s1=2*4*5=40, s=40+12=52, d=√29≈5.385.
                double ab = ArithUtil.mul(a, b);
                double v = ArithUtil.mul(ab, h);
                // s1 covers the four side faces, 2·h·(a+b). The top and bottom, 2·a·b, are added
                // next to give s.
                double s1 = ArithUtil.mul(ArithUtil.mul(h, ArithUtil.add(a, b)), 2.0);
                double s = ArithUtil.add(s1, ArithUtil.mul(ab, 2.0));
                double d = ArithUtil.sqrt(ArithUtil.add(ArithUtil.add(ArithUtil.mul(a, a), ArithUtil.mul(b, b)), ArithUtil.mul(h, h)));
                // The writes follow resultList order: volume, lateral area, total area.
                oneResult.setResultText(Double.toString(v));
                twoResult.setResultText(Double.toString(s1));
                threeResult.setResultText(Double.toString(s));
                break;
            case 2:
                String aTtext = getEdTextOne();
                // Unlike the cuboid branch, a blank edge here shows a toast before returning.
                if (TextUtils.isEmpty(aTtext)){
                    ToastManager.showShort(this,"请输入立方体边长");
                    return;
                }
                if (getEdTextOne().equals("0")){
                    return;
                }
                a = Double.parseDouble(aTtext);
                // aa = a² feeds all three results. Example with a=3: aa=9, total area b1=54,
                // lateral area hfs=36, volume mV=27.
                double aa = ArithUtil.mul(a, a);
                double b1 = ArithUtil.mul(aa, 6.0);
                double hfs = ArithUtil.mul(aa, 4.0);
                double mV = ArithUtil.mul(aa, a);
                ArithUtil.round(ArithUtil.sqrt(ArithUtil.mul(aa, 3.0)),8);
                oneResult.setResultText(Double.toString(mV));
                twoResult.setResultText(Double.toString(hfs));
                threeResult.setResultText(Double.toString(b1));
                break;
            default:
                break;
        }
    }

    @Override
    protected String onTwoWithOneCheck() {
        // Switches back to cuboid mode with the three-field list, the cuboid image and cleared
        // fields. The returned string is this mode's formula text.
        check = 1;
        setView(rgNameList,inputBeanArrayList2,resultList);
        initEnvent();
        setmHeaderImages(R.mipmap.cuboid);
        onClearAllButtonClick();
        return " V = a*b*h\n S1 = 2*h*(a+b)\nS = S1 + 2*a*b\nd = √(a²+b²+h²)";
    }

    @Override
    protected String onTwoWithTwoCheck() {
        // Cube mode shows only edge a, so onCalculateButtonClick must take case 2 and read a
        // single field.
        check = 2;
        setView(rgNameList,inputBeanArrayList1,resultList);
        initEnvent();
        setmHeaderImages(R.mipmap.cube);
        onClearAllButtonClick();
        return " V = a*a*a\n" +
                "S1 = 4*a²\n" +
                "S = 6*a*a";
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
