/*
 * Computes the area of a rhombus from values typed into the GraphicsBaseActivity input screen, in
 * one of two modes chosen by option buttons. initData builds the label lists and opens in mode 1,
 * with side a and angle α. onTwoWithOneCheck and onTwoWithTwoCheck switch the input list and store
 * the mode in check. onCalculateButtonClick binds the raw field texts by name on a new MathUtil,
 * then passes it with an expression string and oneResult to MathUtil.setResult.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

public class DiamondCalculateActivity extends GraphicsBaseActivity {

    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;
    private ArrayList<String> resultList;
    private ArrayList<String> rgNameList;
    /**
     * Selects the branch in onCalculateButtonClick: 1 for side and angle, 2 for the diagonal
     * inputs.
     */
    private int check;

    @Override
    protected void initData() {
        setTitle("菱形计算");
        setformulaText("S = a * a * sinα");
        setmHeaderImages(R.mipmap.diamond);
        rgNameList = new ArrayList<>();
        rgNameList.add("a和α");
        rgNameList.add("d1和d2");

        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("边长a：","请输入边长a"));
        inputBeanArrayList1.add(new InputBean("夹角α：","请输入夹角α"));

        inputBeanArrayList2 = new ArrayList<>();
        inputBeanArrayList2.add(new InputBean("对角线d1：","请输入对角线d1"));
        inputBeanArrayList2.add(new InputBean("对角线d2：","请输入对角线d2"));

        resultList = new ArrayList<>();
        // There is a single result label, so only oneResult is written.
        resultList.add("面积：");

        setView(rgNameList,inputBeanArrayList1,resultList);
        check = 1;
    }

    //a*a*sinα，a*α/2
    @Override
    public void onCalculateButtonClick() {
        switch (check) {
            case 1:
                String aText = getEdTextOne();
                String beltaText = getEdTextTwo();
                // Blank input ends the click without a message.
                if (TextUtils.isEmpty(aText)||TextUtils.isEmpty(beltaText)){
                    return;
                }
                // Only the literal "0" is rejected here; the texts are passed on unparsed.
                if (getEdTextOne().equals("0")||getEdTextTwo().equals("0")){
                    return;
                }
                // A fresh MathUtil is made on each click, so values bound on one click are not on
                // the object used by the next.
                MathUtil utils = new MathUtil();
                // The keys "a" and "α" are the names that the expression string below refers to.
                utils.addParamMap("a",aText);
                utils.addParamMap("α",beltaText);
                MathUtil.setResult(utils,"a*a*sin(α)",oneResult);
                break;
            case 2:
                String aText2 = getEdTextOne();
                String beltaText2 = getEdTextTwo();
                if (TextUtils.isEmpty(aText2)||TextUtils.isEmpty(beltaText2)){
                    return;
                }
                if (getEdTextOne().equals("0")||getEdTextTwo().equals("0")){
                    return;
                }
                MathUtil utils2 = new MathUtil();
                utils2.addParamMap("a",aText2);
                utils2.addParamMap("α",beltaText2);
                MathUtil.setResult(utils2,"a*α/2",oneResult);
                break;
            default:
                break;
        }
    }

    @Override
    protected String onTwoWithOneCheck() {
        // Side-and-angle mode: the fields are cleared and the returned string is its formula text.
        check = 1;
        setView(rgNameList,inputBeanArrayList1,resultList);
        initEnvent();
        onClearAllButtonClick();
        return " S = a * a * sinα";
    }

    @Override
    protected String onTwoWithTwoCheck() {
        // Diagonal mode, with inputs labelled d1 and d2.
        check = 2;
        setView(rgNameList,inputBeanArrayList2,resultList);
        initEnvent();
        onClearAllButtonClick();
        return " S = (d1 * d2) / 2";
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
