/*
 * Computes a parallelogram's area from one of three input sets: two sides with their angle, base
 * with height, or the two diagonals with the angle between them. initData builds a three-entry
 * option list, three input lists and a single result row. The onThreeWith handlers swap the active
 * input list through setView and store 3, 4 or 5 in check. onCalculateButtonClick branches on that
 * shared check value, binds the entered text to variable names in a MathUtil instance, and
 * evaluates the matching expression into oneResult.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

/**
 * @desc 类的作用: 平行四边形
 */
public class ParallelogramCalculateActivity extends GraphicsBaseActivity {

    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<String> rgNameList;
    private ArrayList<String> resultList;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;

    /**
     * Selects the formula branch in onCalculateButtonClick: 3 for sides and angle, 4 for base and
     * height, 5 for diagonals and angle. The values 1 and 2 match no branch, so a click then does
     * nothing.
     */
    private int check;

    @Override
    protected void initData() {
        setTitle("平行四边形计算");
        setformulaText("S = a*b*sinα");
        setmHeaderImages(R.mipmap.quadrilateral);

        rgNameList = new ArrayList<>();
        rgNameList.add("a和b和α");
        rgNameList.add("b和h");
        rgNameList.add("对角线和β");
        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("边长a：", "请输入边长a"));
        inputBeanArrayList1.add(new InputBean("边长b：", "请输入边长b"));
        inputBeanArrayList1.add(new InputBean("夹角α：", "请输入夹角α"));

        inputBeanArrayList2 = new ArrayList<>();
        inputBeanArrayList2.add(new InputBean("边长b：", "请输入边长b"));
        inputBeanArrayList2.add(new InputBean("高度h：", "请输入高度h"));

        inputBeanArrayList3 = new ArrayList<>();
        inputBeanArrayList3.add(new InputBean("对角线AC：", "请输入对角线AC"));
        inputBeanArrayList3.add(new InputBean("对角线BD：", "请输入对角线BD"));
        inputBeanArrayList3.add(new InputBean("夹角β：", "请输入夹角β"));

        resultList = new ArrayList<>();
        resultList.add("面积：");
        setView(rgNameList, inputBeanArrayList1, resultList);
        // Starts at 3 so that the first click uses the sides-and-angle formula, which matches
        // inputBeanArrayList1 just passed to setView.
        check = 3;
    }

    @Override
    public void onCalculateButtonClick() {
        // Each branch reads only as many fields as its input list has. It skips the calculation
        // when any of those fields is empty or is exactly "0".
        if (check == 3) {
            String edTextOne = getEdTextOne();
            String edTextTwo = getEdTextTwo();
            String edTextThree = getEdTextThree();
            if (!TextUtils.isEmpty(edTextOne) && !TextUtils.isEmpty(edTextTwo) && !TextUtils.isEmpty(edTextThree)) {
                if (getEdTextOne().equals("0") || getEdTextTwo().equals("0") || getEdTextThree().equals("0")) {
                    return;
                }
                MathUtil mathUtil = new MathUtil();
                mathUtil.addParamMap("a", getEdTextOne());
                mathUtil.addParamMap("b", getEdTextTwo());
                // The names given to addParamMap must match the names inside the expression
                // string, including the Greek letter α.
                mathUtil.addParamMap("α", getEdTextThree());
                //a*b*sin(α)
                MathUtil.setResult(mathUtil, "a*b*sin(α)", oneResult);
            }
        } else if (check == 4) {
            String edTextOne = getEdTextOne();
            String edTextTwo = getEdTextTwo();
            if (!TextUtils.isEmpty(edTextOne) && !TextUtils.isEmpty(edTextTwo)) {
                if (getEdTextOne().equals("0") || getEdTextTwo().equals("0")) {
                    return;
                }
                MathUtil mathUtil = new MathUtil();
                // Example: b = 5 and h = 2 evaluate b*h to 10.
                mathUtil.addParamMap("b", getEdTextOne());
                mathUtil.addParamMap("h", getEdTextTwo());
                //S = b*h
                MathUtil.setResult(mathUtil, "b*h", oneResult);
            }
        } else if (check == 5) {
            String edTextOne = getEdTextOne();
            String edTextTwo = getEdTextTwo();
            String edTextThree = getEdTextThree();
            if (!TextUtils.isEmpty(edTextOne) && !TextUtils.isEmpty(edTextTwo) && !TextUtils.isEmpty(edTextThree)) {
                if (getEdTextOne().equals("0") || getEdTextTwo().equals("0")|| getEdTextThree().equals("0")) {
                    return;
                }
                MathUtil mathUtil = new MathUtil();
                // The diagonals are bound as AC and BD and the angle as β, following the field
                // order of inputBeanArrayList3.
                mathUtil.addParamMap("AC", getEdTextOne());
                mathUtil.addParamMap("BD", getEdTextTwo());
                mathUtil.addParamMap("β", getEdTextThree());

                //S = AC * BD * (sinβ) / 2
                MathUtil.setResult(mathUtil, "AC * BD * sin(β) / 2", oneResult);
            }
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
        // setView installs this option's inputs. initEnvent and onClearAllButtonClick then run on
        // the rebuilt view before the formula text for the option is returned.
        setView(rgNameList, inputBeanArrayList1, resultList);
        initEnvent();
        onClearAllButtonClick();
        return " S = a*b*sinα";
    }

    @Override
    protected String onThreeWithTwoCheck() {
        check = 4;
        setView(rgNameList, inputBeanArrayList2, resultList);
        initEnvent();
        onClearAllButtonClick();
        return " S = b*h";
    }

    @Override
    protected String onThreeWithThreeCheck() {
        check = 5;
        setView(rgNameList, inputBeanArrayList3, resultList);
        initEnvent();
        onClearAllButtonClick();
        return " S = AC * BD * (sinβ) / 2";
    }

    @Override
    protected void sendImageResult() {
        sendResult(this);
    }
}
