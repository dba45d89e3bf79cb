/*
 * Runs a single-span frame-beam rebar calculator screen with four options: top through-bar length,
 * end-support negative-bar lengths, tie-bar length, and stirrup length and count. Each option
 * handler sets the check state and rebuilds the form from one of three input lists and one of four
 * result-label lists. It then clears the inputs and returns its formula text. On a calculate
 * click, onCalculateButtonClick reads up to eight text fields and uses check to choose which
 * formula to evaluate through MathUtil.
 */
package com.android.sun.intelligence.module.calculatetools.reinforcement;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.ArithUtil;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

public class FrameBeamActivity extends GraphicsBaseActivity {

    /**
     * Option labels; the same list is passed to setView for every option.
     */
    private ArrayList<String> rgNameList;
    /**
     * Five inputs in this order: beam length, support width, Lae, bar diameter d, cover. Options 1
     * and 2 read them as lineOne to lineFive.
     */
    private ArrayList<InputBean> inputBeanArrayList1;  //上部贯通筋、负筋长度
    /**
     * Eight inputs used only by option 4: width, cover, height h, d, then dense-zone length and
     * spacing, and non-dense length and spacing.
     */
    private ArrayList<InputBean> inputBeanArrayList2;  //箍筋长度、根数
    private ArrayList<InputBean> inputBeanArrayList3;  //拉筋长度
    /**
     * Result-label lists; each list's size matches how many result slots its case in
     * onCalculateButtonClick fills.
     */
    private ArrayList<String> resultList;
    private ArrayList<String> resultList2;
    private ArrayList<String> resultList3;
    private ArrayList<String> resultList4;
    /**
     * Selects the branch in onCalculateButtonClick; every handler below sets it before calling
     * setView, so state and layout stay in step.
     */
    private int check;

    @Override
    protected void initData() {
        setTitle("框架梁(单跨)计算");
        setformulaText("上部贯通筋长度 = (梁长-2*支座宽) + 2*锚固值");
        setmHeaderImages(R.mipmap.steel_girder);
        rgNameList = new ArrayList<>();
        rgNameList.add("上部贯通筋");
        rgNameList.add("负筋");
        rgNameList.add("拉筋");
        rgNameList.add("箍筋");

        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("梁长：", "请输入梁长"));
        inputBeanArrayList1.add(new InputBean("支座宽：", "请输入支座宽"));
        inputBeanArrayList1.add(new InputBean("抗震锚固长度Lae：", "请输入抗震锚固长度Lae"));
        inputBeanArrayList1.add(new InputBean("钢筋直径d：", "请输入钢筋直径d"));
        inputBeanArrayList1.add(new InputBean("保护层：", "请输入保护层"));

        inputBeanArrayList3 = new ArrayList<>();
        inputBeanArrayList3.add(new InputBean("梁宽：", "请输入梁宽"));
        inputBeanArrayList3.add(new InputBean("保护层：", "请输入保护层"));
        inputBeanArrayList3.add(new InputBean("钢筋直径d：", "请输入钢筋直径d"));

        inputBeanArrayList2 = new ArrayList<>();
        inputBeanArrayList2.add(new InputBean("梁宽：", "请输入梁宽"));
        inputBeanArrayList2.add(new InputBean("保护层：", "请输入保护层"));
        inputBeanArrayList2.add(new InputBean("梁高h：", "请输入梁高h"));
        inputBeanArrayList2.add(new InputBean("钢筋直径d：", "请输入钢筋直径d"));
        inputBeanArrayList2.add(new InputBean("加密区长度：", "请输入加密区长度"));
        inputBeanArrayList2.add(new InputBean("加密区间距：", "请输入加密区间距"));
        inputBeanArrayList2.add(new InputBean("非加密区长度：", "请输入非加密区长度"));
        inputBeanArrayList2.add(new InputBean("非加密区间距：", "请输入非加密区间距"));

        resultList = new ArrayList<>();
        resultList.add("上部贯通筋长度：");

        resultList2 = new ArrayList<>();
        resultList2.add("第一排端支座负筋长度：");
        resultList2.add("第二排端支座负筋长度：");

        resultList3 = new ArrayList<>();
        resultList3.add("拉筋长度：");

        resultList4 = new ArrayList<>();
        resultList4.add("箍筋长度：");
        resultList4.add("箍筋根数：");

        // The initial layout matches check = 1 set below, so a calculation before any option is
        // picked uses the through-bar formula.
        setView(rgNameList, inputBeanArrayList1, resultList);

        check = 1;
    }

    @Override
    public void onCalculateButtonClick() {
        String lineOne = getEdTextOne();
        String lineTwo = getEdTextTwo();
        String lineThree = getEdTextThree();
        String lineFour = getEdTextFour();
        String lineFive = getEdTextFive();
        String lineSix = getEdTextSix();
        String lineSeven = getEdTextSeven();
        String lineEight = getEdTextEight();
        MathUtil mathUtil;
        switch (check) {
            case 1:
                //上部贯通筋 = (梁长-2*支座宽) + 2*锚固值
                if (!TextUtils.isEmpty(lineOne) && !TextUtils.isEmpty(lineTwo) && !TextUtils.isEmpty(lineThree)
                        && !TextUtils.isEmpty(lineFour) && !TextUtils.isEmpty(lineFive)) {
                    // Only emptiness is checked, so non-numeric text reaches Double.parseDouble,
                    // which throws NumberFormatException. Letters c, d and e are bound, but the
                    // chosen expression reads only a, b and f or g.
                    mathUtil = new MathUtil();
                    mathUtil.addParamMap("a", lineOne);
                    mathUtil.addParamMap("b", lineTwo);
                    mathUtil.addParamMap("c", lineThree);
                    mathUtil.addParamMap("d", lineFour);
                    mathUtil.addParamMap("e", lineFive);
                    double three = Double.parseDouble(lineThree);
                    double two = Double.parseDouble(lineTwo);
                    double four = Double.parseDouble(lineFour);
                    double five = Double.parseDouble(lineFive);
                    // six = 0.5*support width + 5*d and seven = support width - cover + 15*d are
                    // two candidate anchor values. Each one is raised to at least Lae by the max
                    // calls below.
                    double six = ArithUtil.add(ArithUtil.mul(0.5, two), ArithUtil.mul(5.0, four));
                    double seven = ArithUtil.add(ArithUtil.sub(two, five), ArithUtil.mul(four, 15.0));
                    double max1 = Math.max(three, six);
                    double max2 = Math.max(three, seven);
                    mathUtil.addParamMap("f", String.valueOf(max1));
                    mathUtil.addParamMap("g", String.valueOf(max2));
                    // When the support width is at least both Lae and six, the anchor f = max(Lae,
                    // six) is used; otherwise g = max(Lae, seven) is used. For example, with
                    // support 600, Lae 500, d 20, cover 25 and length 6000: six = 400, f = 500,
                    // result (6000-1200)+2*500 = 5800. With support 400 instead, g = max(500, 675)
                    // = 675 and the result is 5200+1350 = 6550.
                    if (two >= three && two >= six) {
                        MathUtil.setResult(mathUtil, "(a - 2*b) + 2*f", oneResult);
                    } else {
                        MathUtil.setResult(mathUtil, "(a - 2*b) + 2*g", oneResult);
                    }
                }
                break;
            case 2:
                //第一排端支座负筋 = (梁长-2*支座宽)/3+锚固值
                //第二排端支座负筋 = (梁长-2*支座宽)/4+锚固值
                if (!TextUtils.isEmpty(lineOne) && !TextUtils.isEmpty(lineTwo) && !TextUtils.isEmpty(lineThree)
                        && !TextUtils.isEmpty(lineFour) && !TextUtils.isEmpty(lineFive)) {
                    // Uses the same anchor choice as case 1, but fills two slots. With length
                    // 6000, support 600 and f = 500, row one gives 4800/3+500 = 2100 and row two
                    // gives 4800/4+500 = 1700.
                    mathUtil = new MathUtil();
                    mathUtil.addParamMap("a", lineOne);
                    mathUtil.addParamMap("b", lineTwo);
                    mathUtil.addParamMap("c", lineThree);
                    mathUtil.addParamMap("d", lineFour);
                    mathUtil.addParamMap("e", lineFive);
                    double three = Double.parseDouble(lineThree);
                    double two = Double.parseDouble(lineTwo);
                    double four = Double.parseDouble(lineFour);
                    double five = Double.parseDouble(lineFive);
                    double six = ArithUtil.add(ArithUtil.mul(0.5, two), ArithUtil.mul(5.0, four));
                    double seven = ArithUtil.add(ArithUtil.sub(two, five), ArithUtil.mul(four, 15.0));
                    double max1 = Math.max(three, six);
                    double max2 = Math.max(three, seven);
                    mathUtil.addParamMap("f", String.valueOf(max1));
                    mathUtil.addParamMap("g", String.valueOf(max2));
                    if (two >= three && two >= six) {
                        MathUtil.setResult(mathUtil, "(a - 2*b)/3 + f", oneResult);
                        MathUtil.setResult(mathUtil, "(a - 2*b)/4 + f", twoResult);
                    } else {
                        MathUtil.setResult(mathUtil, "(a - 2*b)/3 + g", oneResult);
                        MathUtil.setResult(mathUtil, "(a - 2*b)/4 + g", twoResult);
                    }
                }

                break;
            case 3:
                //拉筋长度 =(梁宽-2*保护层)+ 2*11.9*d(抗震弯钩值)+2*d
                if (!TextUtils.isEmpty(lineOne) && !TextUtils.isEmpty(lineTwo) && !TextUtils.isEmpty(lineThree)) {
                    mathUtil = new MathUtil();
                    // The letters are bound out of input order: c is the cover (second field) and
                    // b is the diameter (third field). For example, width 300, cover 25 and d 8
                    // give 250 + 190.4 + 16 = 456.4.
                    mathUtil.addParamMap("a", lineOne);
                    mathUtil.addParamMap("c", lineTwo);
                    mathUtil.addParamMap("b", lineThree);
                    MathUtil.setResult(mathUtil, "(a - 2*c) + 2*11.9*b + 2*b", oneResult);
                }

                break;

            case 4:
                //箍筋长度 =(梁宽-2*保护层+梁高h-2*保护层)*2+2*11.9*d+8*d
                //箍筋根数=(加密区长度/加密区间距+1)*2+(非加密区长度/非加密区间距-1)
                if (!TextUtils.isEmpty(lineOne) && !TextUtils.isEmpty(lineTwo) && !TextUtils.isEmpty(lineThree)
                        && !TextUtils.isEmpty(lineFour) && !TextUtils.isEmpty(lineFive) && !TextUtils.isEmpty(lineSix)
                        && !TextUtils.isEmpty(lineSeven) && !TextUtils.isEmpty(lineEight)) {
                    // Here b is the beam height and d the diameter, and e, h, i, j hold the four
                    // zone values. In the count expression, h is the dense spacing, not the
                    // height.
                    mathUtil = new MathUtil();
                    mathUtil.addParamMap("a", lineOne);
                    mathUtil.addParamMap("c", lineTwo);
                    mathUtil.addParamMap("b", lineThree);
                    mathUtil.addParamMap("d", lineFour);
                    mathUtil.addParamMap("e", lineFive);
                    mathUtil.addParamMap("h", lineSix);
                    mathUtil.addParamMap("i", lineSeven);
                    mathUtil.addParamMap("j", lineEight);

                    // Length example: width 300, cover 25, height 600 and d 8 give (250+550)*2 +
                    // 190.4 + 64 = 1854.4. Count example: dense 900/100 and non-dense 3000/200
                    // give (9+1)*2 + (15-1) = 34. The count is not rounded here.
                    MathUtil.setResult(mathUtil, "(a - 2*c + b - 2 * c)*2 + 2*11.9*d + 8*d", oneResult);
                    MathUtil.setResult(mathUtil, "(e/h + 1)*2 + (i/j - 1)", twoResult);

                }
                break;
            default:
                break;
        }
    }


    @Override
    protected String onTwoWithOneCheck() {
        // Each option handler follows the same order: set check first, rebuild the form with
        // setView, call initEnvent for the rebuilt views, then clear the old values, and finally
        // return the formula text.
        check = 1;
        setView(rgNameList, inputBeanArrayList1, resultList);
        initEnvent();
        onClearAllButtonClick();
        return "上部贯通筋长度 = (梁长-2*支座宽) + 2*锚固值";
    }

    @Override
    protected String onTwoWithTwoCheck() {
        check = 2;
        // Reuses the option-1 inputs, because the negative-bar formulas need the same five values,
        // and swaps in the two-slot result labels.
        setView(rgNameList, inputBeanArrayList1, resultList2);
        initEnvent();
        onClearAllButtonClick();
        return "第一排负筋=(梁长-2*支座宽)/3+锚固值\n第二排负筋=(梁长-2*支座宽)/4+锚固值";
    }

    @Override
    protected String onThreeWithOneCheck() {
        check = 3;
        setView(rgNameList, inputBeanArrayList3, resultList3);
        initEnvent();
        onClearAllButtonClick();
        return "拉筋长度 =(梁宽-2*保护层)+ 2*11.9*d(抗震弯钩值)+2*d";
    }

    @Override
    protected String onThreeWithTwoCheck() {
        check = 4;
        setView(rgNameList, inputBeanArrayList2, resultList4);
        initEnvent();
        onClearAllButtonClick();
        return "箍筋长度 =(梁宽-2*保护层+梁高h-2*保护层)*2+2*11.9*d+8*d\n箍筋根数=(加密区长度/加密区间距+1)*2+(非加密区长度/非加密区间距-1)";
    }

    @Override
    protected String onThreeWithThreeCheck() {
        // There is no case 5 in onCalculateButtonClick, so with this option a calculation reaches
        // the default branch. This option borrows the tie-bar inputs and the single through-bar
        // result label.
        check = 5;
        setView(rgNameList, inputBeanArrayList3, resultList);
        initEnvent();
        onClearAllButtonClick();
        return "V = 0.07958*p²";
    }

    @Override
    protected void sendImageResult() {
        // Passes this activity to the base class's sendResult.
        sendResult(FrameBeamActivity.this);
    }



}
