/*
 * Computes a crescent's area from a radius r and an angle α, using S = r²·(π(180 − α)/180 + sin
 * α). onCalculateButtonClick binds r, α and π on a MathUtil, evaluates the bracketed factor first
 * and stores it back as parameter c, then evaluates r*r*c into oneResult. An angle above 360, or
 * any exception raised during evaluation, produces "0" instead. The two-option callbacks only set
 * check; the three-option ones swap input lists, clear the fields and return formula text.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

/**
 * 新月形计算
 */
public class CrescentCalculateActivity extends GraphicsBaseActivity {

    /**
     * Starts at 3 and is changed by the option callbacks; the calculation does not branch on it.
     */
    private int check;
    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;
    private ArrayList<String> resultList;
    private ArrayList<String> rgNameList;



    @Override
    protected void initData() {
        setTitle("新月形计算");
        setformulaText("S = r²*(π(180 - α)/180 + sinα)");
        setmHeaderImages(R.mipmap.crescent);
        rgNameList = new ArrayList<>();

        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("半径r：", "请输入半径r"));
        // The angle is the second row, so it is read by getEdTextTwo.
        inputBeanArrayList1.add(new InputBean("夹角α：", "请输入夹角α"));

        resultList = new ArrayList<>();
        resultList.add("面积：");

        setView(rgNameList, inputBeanArrayList1, resultList);
        check =3;
    }

    @Override
    public void onCalculateButtonClick() {
        String one = getEdTextOne();
        String two = getEdTextTwo();

        // An empty field ends the click without touching oneResult.
        if (TextUtils.isEmpty(one) || TextUtils.isEmpty(two)) {
            return;
        } else if (
                 getEdTextOne().equals("0")|| getEdTextTwo().equals("0")) {
            // Only the exact text "0" is rejected here; other values continue.
            return;
        } else {

            MathUtil mathUtil = new MathUtil();

            mathUtil.addParamMap("r", one);
            // Binds the angle under the same α character that the expressions below use.
            mathUtil.addParamMap("α",two);

            mathUtil.addParamMap("P", Double.toString(MathUtil.PI));

            // An angle above 360 short-circuits to "0" before any evaluation, while 360 itself and
            // negative angles still pass through.
            if (Double.parseDouble(two) > 360)
            {
                oneResult.setResultText("0");
                return;
            }

            try {
                // P − P*α/180 equals π(180 − α)/180. The toString of the computed value becomes
                // parameter c, so the next expression only has to multiply r² by that factor.
                mathUtil.addParamMap("c", mathUtil.compute("P - P*α/180 + sin(α)").toString());
                MathUtil.setResult(mathUtil, "r*r*c", oneResult);
            } catch (Exception exception) {
                // An exception from either compute or setResult shows its message as a toast and
                // leaves "0" in the result.
                showShortToast(exception.getMessage());
                oneResult.setResultText("0");
            }

        }
    }

    @Override
    protected String onTwoWithOneCheck() {
        // The two-option callbacks only set check and return null.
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

        // Reinstalls the r, α rows, calls initEnvent and onClearAllButtonClick, then returns a
        // formula string.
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
        // Passes this activity to the base class's sendResult.
        sendResult(this);
    }

}
