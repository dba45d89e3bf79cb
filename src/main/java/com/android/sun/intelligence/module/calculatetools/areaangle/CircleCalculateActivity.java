/*
 * Computes a circle's area from one entered value, read as a radius, a diameter or a perimeter
 * depending on the option last chosen. initData registers three option names, one single-row input
 * list per option and one result row, then shows the radius layout with check set to 3. The
 * onThreeWith…Check callbacks swap in the matching input list, set check to 3, 4 or 5 and return
 * that option's formula text. onCalculateButtonClick branches on check to pick the expression that
 * MathUtil evaluates into oneResult.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

/**
 * 圆形
 */
public class CircleCalculateActivity extends GraphicsBaseActivity {

    /**
     * Selects the formula: 3 means radius, 4 diameter and 5 perimeter. The values 1 and 2, set by
     * the two-option callbacks, match no branch in onCalculateButtonClick.
     */
    private int check;
    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;
    private ArrayList<String> resultList;
    private ArrayList<String> rgNameList;



    @Override
    protected void initData() {
        setTitle("圆形计算");
        setformulaText("S = π*r²");
        setmHeaderImages(R.mipmap.circularity);
        rgNameList = new ArrayList<>();
        // Lists the names in the same order as input lists 1 to 3, which onThreeWithOneCheck,
        // onThreeWithTwoCheck and onThreeWithThreeCheck install in turn.
        rgNameList.add("半径算法");
        rgNameList.add("直径算法");
        rgNameList.add("周长算法");

        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("半径r：", "请输入半径r"));

        inputBeanArrayList2 = new ArrayList<>();
        inputBeanArrayList2.add(new InputBean("直径d：", "请输入直径d"));

        inputBeanArrayList3 = new ArrayList<>();
        inputBeanArrayList3.add(new InputBean("周长p：", "请输入周长p"));

        resultList = new ArrayList<>();
        resultList.add("面积：");

        setView(rgNameList, inputBeanArrayList1, resultList);
        // Starts at check 3, the radius branch, to match the radius list shown first.
        check =3;
    }

    @Override
    public void onCalculateButtonClick() {
        String one = getEdTextOne();

        if (TextUtils.isEmpty(one)) {
            return;
        } else if (Double.parseDouble(one) <= 0
                || getEdTextOne().equals("0")) {
            // Zero and negative values return without writing any result.
            return;
        } else {

            if (check == 3) {

                MathUtil mathUtil = new MathUtil();
                mathUtil.addParamMap("r", getEdTextOne());
                mathUtil.addParamMap("P", String.valueOf(MathUtil.PI));

                // For example, r = 2 gives P*2*2 = 4π ≈ 12.566.
                MathUtil.setResult(mathUtil, "P*r*r", oneResult);

            } else if (check == 4) {

                MathUtil mathUtil = new MathUtil();
                mathUtil.addParamMap("d", getEdTextOne());
                mathUtil.addParamMap("P", String.valueOf(MathUtil.PI));

                // A quarter of π·d² equals π·r² with r = d/2, so d = 4 gives 0.25*π*16 = 4π ≈
                // 12.566, the same circle as r = 2.
                MathUtil.setResult(mathUtil, "0.25*P*d*d",  oneResult);


            } else if (check == 5) {
                MathUtil mathUtil = new MathUtil();
                mathUtil.addParamMap("c", getEdTextOne());

                // The factor 0.07958 approximates 1/(4π), since area = p²/(4π). A perimeter of p ≈
                // 12.566 gives about 12.566, the same circle again.
                MathUtil.setResult(mathUtil, "0.07958*c*c",  oneResult);
            }
        }
    }

    @Override
    protected String onTwoWithOneCheck() {
        // The two-option callbacks only set check to 1 or 2; they change no layout and return
        // null.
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
        // Each three-option callback sets check, installs its input list with setView, calls
        // initEnvent and onClearAllButtonClick, and returns that option's formula text.
        check = 3;

        setView(rgNameList, inputBeanArrayList1, resultList);
        initEnvent();
        onClearAllButtonClick();
        return " S = π*r²";
    }

    @Override
    protected String onThreeWithTwoCheck() {
        check = 4;

        // Switches the single input row to the diameter list.
        setView(rgNameList, inputBeanArrayList2, resultList);
        initEnvent();
        onClearAllButtonClick();
        return "S = 0.25*π*d²";
    }

    @Override
    protected String onThreeWithThreeCheck() {
        check = 5;

        // Switches the single input row to the perimeter list.
        setView(rgNameList, inputBeanArrayList3, resultList);
        initEnvent();
        onClearAllButtonClick();
        return "S = 0.07958*p²";
    }

    @Override
    protected void sendImageResult() {
        // Passes this activity to the base class's sendResult.
        sendResult(this);
    }

}
