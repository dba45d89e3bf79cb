/*
 * Computes an approximate perimeter and the area of an ellipse from axes a and b typed into the
 * GraphicsBaseActivity input screen. There is a single input list and no option names.
 * onCalculateButtonClick does not read check and runs the same steps on every click.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.ArithUtil;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

public class EllipseCalculateActivity extends GraphicsBaseActivity {

    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;
    private ArrayList<String> resultList;
    private ArrayList<String> rgNameList;
    private int check;

    @Override
    protected void initData() {
        setTitle("椭圆计算");
        setformulaText("S = π*a*b");
        setmHeaderImages(R.mipmap.oval);
        // Left empty, so setView receives no option names for this screen.
        rgNameList = new ArrayList<>();

        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("主轴a：","请输入主轴a"));
        inputBeanArrayList1.add(new InputBean("主轴b：","请输入主轴b"));

        resultList = new ArrayList<>();
        resultList.add("周长：");
        resultList.add("面积：");
        setView(rgNameList,inputBeanArrayList1,resultList);
        check = 3;
    }

    @Override
    public void onCalculateButtonClick() {
        String aText = getEdTextOne();
        String bText = getEdTextTwo();
        // A blank axis ends the click silently.
        if (TextUtils.isEmpty(aText) || TextUtils.isEmpty(bText)){
            return;
        }
        // Only the literal "0" is rejected. Double.parseDouble throws NumberFormatException on
        // text it cannot parse.
        if (getEdTextOne().equals("0")|| getEdTextTwo().equals("0")){
            return;
        }
        double a = Double.parseDouble(aText);
        double b = Double.parseDouble(bText);
        //实际上椭圆周长是没有精确公式的，使用近似公式计算:4*(a-b) + 2*π*b
        double s1 = ArithUtil.add(ArithUtil.mul(ArithUtil.sub(a,b),4.0), ArithUtil.mul(ArithUtil.mul(MathUtil.PI,2.0),b));
        // s2 is π·a·b. Example with a=3, b=2: s1 = 4·1 + 4π ≈ 16.566 and s2 = 6π ≈ 18.850. With a
        // = b the perimeter formula reduces to 2πa, a circle's circumference.
        double s2 = ArithUtil.mul(MathUtil.PI,ArithUtil.mul(a,b));
        double s3 = ArithUtil.mul(ArithUtil.sqrt(ArithUtil.sub(ArithUtil.mul(a,a), ArithUtil.mul(b,b))),2.0);
        double s4 = ArithUtil.round(s3,8);
        // Two values are shown, matching the two labels in resultList: perimeter, then area.
        oneResult.setResultText(Double.toString(s1));
        twoResult.setResultText(Double.toString(s2));
    }

    @Override
    protected String onTwoWithOneCheck() {
        // Only records the mode and returns null; the view, fields and formula text are left as
        // they are.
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
        // Rebuilds the axis inputs and clears the fields. check goes back to 3, the value initData
        // sets.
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
