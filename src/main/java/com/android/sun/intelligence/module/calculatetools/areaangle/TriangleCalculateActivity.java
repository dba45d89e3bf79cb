/*
 * Triangle area screen with two option buttons, "b和h" and "三边长度". Their handlers set check to 1 or
 * 2 and rebuild the view with the matching input group. onCalculateButtonClick branches on check:
 * option 1 evaluates base times height over two through MathUtil, and option 2 parses the three
 * sides and applies Heron's formula with ArithUtil, writing the area or 0 into oneResult. Each
 * option switch also calls onClearAllButtonClick after rebuilding the view.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.ArithUtil;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

/**
 * Description:三角形计算
 */
public class TriangleCalculateActivity extends GraphicsBaseActivity {


    /**
     * Selects the formula in onCalculateButtonClick: 1 for base and height, 2 for three sides;
     * values 3 to 5 match no branch below, so a click then does nothing.
     */
    private int check;
    private ArrayList<String> resultList;
    private ArrayList<String> rgNameList;
    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;

    @Override
    protected void initData() {
        setTitle("三角形计算");
        setformulaText("S = b*h/2");
        //图片
        setmHeaderImages(R.mipmap.triangle);
        //按钮文字
        rgNameList = new ArrayList<String>();
        rgNameList.add("b和h");
        rgNameList.add("三边长度");
        //第一组
        inputBeanArrayList1 = new ArrayList<InputBean>();
        inputBeanArrayList1.add(new InputBean("底边b：", "请输入底边b"));
        inputBeanArrayList1.add(new InputBean("高度h：", "请输入高度h"));
        //第二组
        inputBeanArrayList2 = new ArrayList<InputBean>();
        inputBeanArrayList2.add(new InputBean("边长a：", "请输入边长a"));
        inputBeanArrayList2.add(new InputBean("边长b：", "请输入边长b"));
        inputBeanArrayList2.add(new InputBean("边长c：", "请输入边长c"));
        //结果
        resultList = new ArrayList<String>();
        resultList.add("面积S：");
        //android初始化代码
        setView(rgNameList, inputBeanArrayList1, resultList);
        // Must agree with the input group passed to setView just above, otherwise the click would
        // read the fields with the other option's formula.
        check = 1;
    }

    @Override
    public void onCalculateButtonClick() {

        if (check == 1) {
            String b = getEdTextOne();
            String h = getEdTextTwo();
            // An empty field returns before any result is written, leaving the previous area
            // shown.
            if (TextUtils.isEmpty(b) || TextUtils.isEmpty(h)) {
                return;
            }
            if (getEdTextOne().equals("0") || getEdTextTwo().equals("0")) {
                return;
            }
            MathUtil mathUtil = new MathUtil();
            // The base b is registered under the name "a" because the expression below refers to
            // it as a; e.g. b = 6 and h = 4 give 6*4/2 = 12.
            mathUtil.addParamMap("a", b);
            mathUtil.addParamMap("h", h);

            MathUtil.setResult(mathUtil, "a*h/2", oneResult);
        } else if (check == 2) {
            double sideLength_a, sideLength_b, sideLength_c;
            double sideLengthSum;//三边长度之和
            double perimeter;//半周长
            double triangleArea;//三角形面积
            String triangleSideLength_a = getEdTextOne();
            String triangleSideLength_b = getEdTextTwo();
            String triangleSideLength_c = getEdTextThree();
            if (TextUtils.isEmpty(triangleSideLength_a) || TextUtils.isEmpty(triangleSideLength_b) || TextUtils.isEmpty(triangleSideLength_c)) {
                return;
            }
            if (getEdTextOne().equals("0") || getEdTextTwo().equals("0") || getEdTextThree().equals("0")) {
                return;
            }
            triangleSideLength_a = getEdTextOne();
            triangleSideLength_b = getEdTextTwo();
            triangleSideLength_c = getEdTextThree();
            // Double.parseDouble throws NumberFormatException on text that is not a number, such
            // as "-"; nothing in this method catches it.
            sideLength_a = Double.parseDouble(triangleSideLength_a);
            sideLength_b = Double.parseDouble(triangleSideLength_b);
            sideLength_c = Double.parseDouble(triangleSideLength_c);
            sideLengthSum = ArithUtil.add(sideLength_a, sideLength_b);
            ArithUtil.add(sideLength_a, sideLength_c);
            ArithUtil.add(sideLength_b, sideLength_c);
            // Semi-perimeter p = (a + b + c)/2, built from the pair sum plus c; e.g. sides 3, 4
            // and 5 give p = 6.
            perimeter = ArithUtil.div(ArithUtil.add(sideLengthSum, sideLength_c), 2.0);
            // Sides that cannot form a triangle, e.g. 1, 1, 3, give p=2.5 and a negative product
            // 2.5*1.5*1.5*(-0.5). ArithUtil.sqrt then returns -1, and the area is reset to 0.
            triangleArea = ArithUtil.sqrt(ArithUtil.mul(ArithUtil.mul(ArithUtil.mul(perimeter, ArithUtil.sub(perimeter, sideLength_a)),
                    ArithUtil.sub(perimeter, sideLength_b)), ArithUtil.sub(perimeter, sideLength_c)));
            if (triangleArea < 0) {
                oneResult.setResultText("0");
                return;
            }
            sideLengthSum = ArithUtil.add(ArithUtil.add(sideLength_a, sideLength_b), sideLength_c);
            // For sides 3, 4 and 5 the product under the root is 6*3*2*1 = 36, so the shown area
            // is 6.0 as formatted by Double.toString.
            oneResult.setResultText(Double.toString(triangleArea));

        }

    }


    /**
     * Switches to the base-and-height group: sets check first, rebuilds the view, calls initEnvent
     * and onClearAllButtonClick, then returns the formula text for this option.
     */
    @Override
    protected String onTwoWithOneCheck() {
        check = 1;
        setView(rgNameList, inputBeanArrayList1, resultList);
        initEnvent();
        onClearAllButtonClick();
        return " S = b*h/2";
    }

    /**
     * The returned text is the same area as the p form used in onCalculateButtonClick, written
     * with the full side sum instead of p.
     */
    @Override
    protected String onTwoWithTwoCheck() {
        check = 2;
        //第二组
        setView(rgNameList, inputBeanArrayList2, resultList);
        initEnvent();
        onClearAllButtonClick();
        return " S = (1/4)\u221a[(a+b+c)(a+b-c)(a+c-b)(b+c-a)]";
    }

    /**
     * Options 3 to 5 only record check and return null; the view is left as it is.
     */
    @Override
    protected String onThreeWithOneCheck() {
        check = 3;
        return null;
    }

    @Override
    protected String onThreeWithTwoCheck() {
        check = 4;
        return null;
    }

    @Override
    protected String onThreeWithThreeCheck() {
        check = 5;
        return null;
    }

    /**
     * Hands this activity to sendResult when the base class requests the image result.
     */
    @Override
    protected void sendImageResult() {
        sendResult(this);
    }
}
