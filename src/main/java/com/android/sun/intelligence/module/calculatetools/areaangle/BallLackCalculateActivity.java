/*
 * Calculator screen for a spherical segment. initData sets up two inputs (height h, radius r) and
 * four result rows, and onCalculateButtonClick fills in the volume, curved area, total surface
 * area and the diameter of the flat cut circle. The first three results come from expression
 * strings evaluated through MathUtil, with h, r and π bound by name; the diameter is computed
 * directly with ArithUtil. The option callbacks store a mode number, and the three-option ones
 * also rebuild and clear the form.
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
 * 球缺计算Activity
 *
 */
public class BallLackCalculateActivity extends GraphicsBaseActivity{

    private ArrayList<String> rgNameList;
    private ArrayList<InputBean> inputBeanArrayList1;
    private ArrayList<InputBean> inputBeanArrayList2;
    private ArrayList<InputBean> inputBeanArrayList3;
    private ArrayList<String> resultList;
    /**
     * Mode number written by the callbacks, from 1 to 5. initData starts it at 3.
     */
    private int check;

    @Override
    protected String onTwoWithOneCheck()
    {
        check=1;
        return null;
    }

    @Override
    protected String onTwoWithTwoCheck()
    {
        check=2;
        return null;
    }

    @Override
    protected String onThreeWithOneCheck()
    {
        check=3;
        setView(rgNameList, inputBeanArrayList1, resultList);

        initEnvent();
        onClearAllButtonClick();
        return " V = \u03C0*r\u00B2";
    }

    @Override
    protected String onThreeWithTwoCheck() {
        check=4;
        setView(rgNameList, inputBeanArrayList2, resultList);

        initEnvent();
        onClearAllButtonClick();
        return "V = 0.25*\u03C0*d\u00B2";
    }

    @Override
    protected String onThreeWithThreeCheck() {
        check=5;
        setView(rgNameList, inputBeanArrayList3, resultList);

        initEnvent();
        onClearAllButtonClick();
        return "V = 0.07958*p\u00B2";
    }

    @Override
    protected void initData()
    {
        setTitle("球缺计算");
        setformulaText("V = \u03C0*h\u00B2*(r-h/3)\nS\u66F2 = 2*\u03C0*r*h\nS = \u03C0*h*(4*r - h)\nd\u00B2 = 4*h*(2*r-h)");
        setmHeaderImages(R.mipmap.ball_lack);
        rgNameList = new ArrayList<>();
        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("球缺高h：", "请输入球缺高h"));
        inputBeanArrayList1.add(new InputBean("球缺半径r：", "请输入球缺半径r"));
        resultList = new ArrayList<>();
        resultList.add("体积V：");
        resultList.add("曲面积S：");
        resultList.add("表面积S：");
        resultList.add("平切圆直径d：");
        // The input order fixes how onCalculateButtonClick reads the fields: the first field is h
        // and the second is r.
        setView(rgNameList,inputBeanArrayList1, resultList);
        check=3;
    }

    @Override
    public void onCalculateButtonClick()
    {
        String edTextOne = getEdTextOne();
        String edTextTwo = getEdTextTwo();
        if (!TextUtils.isEmpty(edTextOne) && !TextUtils.isEmpty(edTextTwo))
        {
            if (!getEdTextOne().equals("0") && !getEdTextTwo().equals("0")) {
                // When r is less than h, every result is set to "0" instead of being computed.
                // When r equals h, the calculation goes ahead.
                if (Double.parseDouble(edTextTwo) < Double.parseDouble(edTextOne)) {

                    oneResult.setResultText("0");
                    twoResult.setResultText("0");
                    threeResult.setResultText("0");
                    fourResult.setResultText("0");

                } else {

                    MathUtil mathUtil = new MathUtil();
                    // These parameter names must match the letters used in the expression strings
                    // below, and P carries π.
                    mathUtil.addParamMap("r", edTextTwo);
                    mathUtil.addParamMap("h", edTextOne);
                    mathUtil.addParamMap("P", String.valueOf(MathUtil.PI));
                    try
                    {
                        // Each call evaluates one expression and writes the value into the given
                        // result row. With h = 1, r = 2: V = π·1·(2 − 1/3) ≈ 5.236, curved area =
                        // 4π ≈ 12.566, and surface area = 7π ≈ 21.991.
                        MathUtil.setResult(mathUtil,"P*h*h*(r-h/3)",oneResult);
                        MathUtil.setResult(mathUtil,"P*2*h*r",twoResult);
                        MathUtil.setResult(mathUtil,"P*h*(4*r - h)",threeResult);

                        double h = Double.parseDouble(edTextOne);
                        double r = Double.parseDouble(edTextTwo);

                        // d = √(4·h·(2r − h)). With h = 1, r = 2 this is √12 ≈ 3.464.
                        double d = ArithUtil.sqrt(ArithUtil.mul(ArithUtil.mul(4, ArithUtil.sub(ArithUtil.mul(2, r), h)), h));


                        fourResult.setResultText(Double.toString(d));
                    }catch (Exception e)
                    {
                        // Any exception thrown inside the try is shown as a short toast with its
                        // message. Rows written before the failure keep their new values, and rows
                        // after it keep their old text.
                        showShortToast(e.getMessage());
                    }

                }
            }
        }
    }


    @Override
    protected void sendImageResult()
    {
        sendResult(this);
    }
}
