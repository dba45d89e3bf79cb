/*
 * Runs an earthwork excavation calculator on GraphicsBaseActivity with two modes, a trench and a
 * pit, offered through the two option names in rgNameList. Each mode has its own five-row input
 * list and header image. onTwoWithOneCheck and onTwoWithTwoCheck swap the form and the image,
 * reset the fields and set check. onCalculateButtonClick then switches on check to bind the five
 * fields to the letters of the matching formula. Both modes send the excavated volume to the first
 * result slot and that volume times 1.3 to the second.
 */
package com.android.sun.intelligence.module.calculatetools.earthwork;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

/**
 * @category 土方开挖计算
 */
public class BaseTankActivity extends GraphicsBaseActivity {

    private ArrayList<String> rgNameList;
    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;
    private ArrayList<String> resultList;
    /**
     * A value of 1 selects the trench formula and 2 the pit formula. The three-way handlers set 3
     * to 5, which match no case, so the calculate handler then reaches no formula.
     */
    private int check;

    @Override
    protected void initData() {
        setTitle("土方开挖计算");
        setformulaText("V = (a + 2*c + k*h)*h*L\n V1 = V * 1.3\n单位：m³");
        setmHeaderImages(R.mipmap.excavation);
        rgNameList = new ArrayList<>();
        rgNameList.add("基槽开挖");
        rgNameList.add("基坑开挖");

        // Trench rows in read order: a, c, k, h, L.
        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("基础底宽a：", "请输入基础底宽a"));
        inputBeanArrayList1.add(new InputBean("工作面宽度c：", "请输入工作面宽度c"));
        inputBeanArrayList1.add(new InputBean("放坡系数k：", "请输入放坡系数k"));
        inputBeanArrayList1.add(new InputBean("挖土深度h：", "请输入挖土深度h"));
        inputBeanArrayList1.add(new InputBean("基槽长度L：", "请输入基槽长度L"));

        // The pit rows put b second, so the same five text fields bind to a, b, c, k, h here.
        inputBeanArrayList2 = new ArrayList<>();
        inputBeanArrayList2.add(new InputBean("地坑或土方底面长度a：", "请输入长度a"));
        inputBeanArrayList2.add(new InputBean("地坑或土方底面宽度b：", "请输入宽度b"));
        inputBeanArrayList2.add(new InputBean("工作面宽度c：", "请输入工作面宽度c"));
        inputBeanArrayList2.add(new InputBean("放坡系数k：", "请输入放坡系数k"));
        inputBeanArrayList2.add(new InputBean("挖土深度h：", "请输入挖土深度h"));

        resultList = new ArrayList<>();
        resultList.add("开挖体积V：");
        resultList.add("虚土方体积：");
        setView(rgNameList, inputBeanArrayList1, resultList);
        // Matches the trench list just passed to setView, so the first calculation uses the trench
        // formula.
        check = 1;
    }

    @Override
    public void onCalculateButtonClick() {
        String one = getEdTextOne();
        String two = getEdTextTwo();
        String three = getEdTextThree();
        String four = getEdTextFour();
        String five = getEdTextFive();
        if (TextUtils.isEmpty(one) || TextUtils.isEmpty(two) || TextUtils.isEmpty(three)
                || TextUtils.isEmpty(four) || TextUtils.isEmpty(five)
                ) {
            return;
        }
        // The zero test compares text, so only an exact "0" is rejected; a field holding "0.0"
        // still reaches the formulas.
        if (getEdTextOne().equals("0") || getEdTextTwo().equals("0") || getEdTextThree().equals("0")
                || getEdTextFour().equals("0") || getEdTextFive().equals("0")) {
            return;
        }

        switch (check) {
            case 1:
                MathUtil mathUtil = new MathUtil();
                mathUtil.addParamMap("a", one);
                mathUtil.addParamMap("c", two);
                mathUtil.addParamMap("k", three);
                mathUtil.addParamMap("h", four);
                mathUtil.addParamMap("L", five);
                // Worked case: a=1, c=0.5, k=0.5, h=2, L=10 gives (1+1+1)*2*10 = 60, and 60*1.3 =
                // 78 for the second slot.
                MathUtil.setResult(mathUtil, "(a + 2*c + k*h)*h*L", oneResult);
                MathUtil.setResult(mathUtil, "(a + 2*c + k*h)*h*L*1.3", twoResult);
                break;
            case 2:
                mathUtil = new MathUtil();
                mathUtil.addParamMap("a", one);
                mathUtil.addParamMap("b", two);
                mathUtil.addParamMap("c", three);
                mathUtil.addParamMap("k", four);
                mathUtil.addParamMap("h", five);
                // Worked case: a=2, b=3, c=0.5, k=0.5, h=2 gives 4*5*2 = 40 plus 0.25*8/3 ≈ 0.667,
                // about 40.667. The second expression scales both terms by 1.3, for about 52.867.
                MathUtil.setResult(mathUtil, "(a + 2*c + k*h)*(b + 2*c + k*h)*h + k*k*h*h*h/3", oneResult);
                MathUtil.setResult(mathUtil, "(a + 2*c + k*h)*(b + 2*c + k*h)*h*1.3 + 1.3*k*k*h*h*h/3", twoResult);
                break;
        }
    }

    @Override
    protected String onTwoWithOneCheck() {
        check = 1;
        // The trench rows are put in place first, so initEnvent and onClearAllButtonClick run
        // after them; the returned string is the trench formula text.
        setView(rgNameList, inputBeanArrayList1, resultList);
        setmHeaderImages(R.mipmap.excavation);
        initEnvent();
        onClearAllButtonClick();
        return "V = (a + 2*c + k*h)*h*L\n V1 = V * 1.3\n单位：m³";
    }

    @Override
    protected String onTwoWithTwoCheck() {
        check = 2;
        setView(rgNameList, inputBeanArrayList2, resultList);
        // Switches to the pit rows and the pit image in the same order as the trench handler, and
        // returns the pit formula text.
        setmHeaderImages(R.mipmap.excavation_second);
        initEnvent();
        onClearAllButtonClick();
        return "V=(a+2*c+k*h)(b+2*c+k*h)*h+k²*h³/3\n V1 = V * 1.3\n单位：m³";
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
