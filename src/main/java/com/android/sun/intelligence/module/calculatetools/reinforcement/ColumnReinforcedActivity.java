/*
 * Column rebar calculator screen with two tabs: foundation dowel bars and mid-storey longitudinal
 * bars. initData builds the tab names, each tab's input rows and result captions, then shows the
 * first tab. Each tab callback records its choice in check, rebuilds the view, re-runs initEnvent,
 * clears the inputs and returns the formula text for that tab. onCalculateButtonClick reads the
 * text fields, fills a MathUtil parameter map with letter keys for the tab in check, and hands it
 * an expression together with oneResult.
 */
package com.android.sun.intelligence.module.calculatetools.reinforcement;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.base.GraphicsBaseActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.utils.ArithUtil;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;

import java.util.ArrayList;

public class ColumnReinforcedActivity extends GraphicsBaseActivity{
    private ArrayList<String> rgNameList,resultList,resultList2,resultList3,resultList4;
    private  ArrayList<InputBean> inputBeanArrayList1,inputBeanArrayList2,inputBeanArrayList3; //List Bean集合
    /**
     * Active tab. onCalculateButtonClick switches on it, and the tab callbacks set it to a value
     * from 1 to 5.
     */
    private  int check;//标记tab

    @Override
    protected void initData() {
        setTitle("柱钢筋计算");
        setformulaText("基础插筋=基础底板厚度-保护层+伸入上层的钢筋长度+Max{10d,200mm}");
        setmHeaderImages(R.mipmap.steel);
        //TAB名称集合
        rgNameList = new ArrayList<>();
        rgNameList.add("基础插筋");
        rgNameList.add("中间层纵筋");

        //第一个集合
        inputBeanArrayList1 = new ArrayList<>();
        inputBeanArrayList1.add(new InputBean("基础底板厚度：","请输入基础底板厚度"));
        inputBeanArrayList1.add(new InputBean("保护层：","请输入保护层"));
        inputBeanArrayList1.add(new InputBean("伸入上层的钢筋长度：","请输入钢筋长度"));
        inputBeanArrayList1.add(new InputBean("钢筋直径d：","请输入钢筋直径d"));

        //第二个集合
        inputBeanArrayList2 = new ArrayList<>();
        inputBeanArrayList2.add(new InputBean("层高：","请输入层高"));
        inputBeanArrayList2.add(new InputBean("当前层伸出地面高度：","请输入高度"));
        inputBeanArrayList2.add(new InputBean("上一层伸出楼地面高度：","请输入高度"));

       // 结果集合1
        resultList = new ArrayList<>();
        resultList.add("基础插筋：");
        //结果集合2
        resultList2 = new ArrayList<>();
        resultList2.add("中间层的纵向钢筋：");

        // Shows the first tab at start. Setting check to 1 keeps the calculate path in step with
        // the inputs on screen.
        setView(rgNameList,inputBeanArrayList1,resultList);
        check = 1;
    }

    @Override
    protected void sendImageResult() {
        sendResult(this);
    }

    @Override
    public void onCalculateButtonClick() {
        String one = getEdTextOne();
        String two = getEdTextTwo();
        String three = getEdTextThree();
        String four = getEdTextFour();


        MathUtil mathUtil = null;
        switch (check){
            case 1 : //基础插筋
                // Calculates only when all four fields are filled. Otherwise the click does
                // nothing.
                if (!TextUtils.isEmpty(one) && !TextUtils.isEmpty(two) && !TextUtils.isEmpty(three)&& !TextUtils.isEmpty(four)){
                    mathUtil = new MathUtil();
                    mathUtil.addParamMap("a" , one); //基础底板厚度
                    // Letters do not follow field order: d is the cover from field two and b is
                    // the bar length from field three, so the expression below must use the same
                    // letters.
                    mathUtil.addParamMap("b" , three); //伸入上层的钢筋长度
                    mathUtil.addParamMap("c" , four); //钢筋直径d
                    mathUtil.addParamMap("d" , two); //保护层
                    // e is Max{10d, 200}. With d = 25, 10d = 250 and e = 250; with d = 16, 10d =
                    // 160 and e = 200. parseDouble throws if the diameter text is not a number.
                    mathUtil.addParamMap("e" , String.valueOf(Math.max(ArithUtil.mul(10, Double.parseDouble(four)),200))); //Max{10d,200mm}
                    // With a = 1000, d = 40, b = 800 and e = 250, the expression reads 1000 - 40 +
                    // 800 + 250 = 2010.
                    MathUtil.setResult(mathUtil,"a - d + b + e" , oneResult);
                }
                break;
            case 2 : //中间层的纵向钢筋   层高-当前层伸出地面的高度+上一层伸出楼地面的高度
                // Tab two has only three input rows, so this case ignores field four.
                if (!TextUtils.isEmpty(one) && !TextUtils.isEmpty(two) && !TextUtils.isEmpty(three)){
                    mathUtil = new MathUtil();
                    mathUtil.addParamMap("a" , one); //层高
                    mathUtil.addParamMap("b" , two); //当前层伸出地面高度
                    mathUtil.addParamMap("c" , three); //上一层伸出楼地面
                    // A storey height of 3000, a current stub of 500 and a next stub of 600 give
                    // 3000 - 500 + 600 = 3100.
                    MathUtil.setResult(mathUtil,"a - b + c" , oneResult);
                }
                break;
        }

    }

    @Override
    protected String onTwoWithOneCheck() {
        check = 1;
        setView(rgNameList,inputBeanArrayList1,resultList); //设置界面
        // Runs after setView so it works on the newly built rows. The clear that follows drops
        // values typed on the previous tab.
        initEnvent(); //初始化界面
        onClearAllButtonClick();
        return "基础插筋=基础底板厚度-保护层+伸入上层的钢筋长度+Max{10d,200mm}";
    }

    @Override
    protected String onTwoWithTwoCheck() {
        check = 2;
        setView(rgNameList,inputBeanArrayList2,resultList2); //设置界面
        initEnvent(); //初始化界面
        onClearAllButtonClick();
        return "中间层的纵向钢筋=层高-当前层伸出地面的高度+上一层伸出楼地面的高度";
    }

    @Override
    protected String onThreeWithOneCheck() {
        check = 3;
        setView(rgNameList,inputBeanArrayList1,resultList3); //设置界面
        initEnvent(); //初始化界面
        onClearAllButtonClick();
        return "拉筋长度 =(梁宽-2×保护层)+ 2×11.9d(抗震弯钩值)+2d";
    }


    @Override
    protected String onThreeWithTwoCheck() {
        check = 4;
        setView(rgNameList,inputBeanArrayList2,resultList4); //设置界面
        initEnvent(); //初始化界面
        onClearAllButtonClick();
        return "箍筋长度 =(梁宽-2×保护层+梁高h-2×保护层)×2+2×11.9d+8d\n箍筋根数=(加密区长度/加密区间距+1)×2+(非加密区长度/非加密区间距-1)";
    }

    @Override
    protected String onThreeWithThreeCheck() {
        check = 5;
        setView(rgNameList,inputBeanArrayList3,resultList); //设置界面
        initEnvent(); //初始化界面
        onClearAllButtonClick();
        return "V = 0.07958*p²";
    }
}
