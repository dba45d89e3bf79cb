package com.android.sun.intelligence.module.calculatetools.electrical;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.module.calculatetools.utils.ArithUtil;
import com.android.sun.intelligence.module.calculatetools.views.CalculateEditText;
import com.android.sun.intelligence.module.calculatetools.views.SpringView;
import com.android.sun.intelligence.utils.ToastManager;

import java.util.ArrayList;

/**
 * 功能 : 电路截面积计算
 */
public class ElectricalCalculateActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Mode toggle; clicks on it reach performOnClick, which flips the radio group's visibility and
     * with it the whole input mode.
     */
    private TextView mIbutton;
    private SpringView springView_01;
    private SpringView springView_02;
    private SpringView springView_03;
    private SpringView springView_04;
    private SpringView springView_05;
    private CalculateEditText i_input;
    private CalculateEditText u_input;
    private CalculateEditText p_input;
    private CalculateEditText pp_input;
    private LinearLayout check_number;
    private RadioGroup rg_group;
    /**
     * Phase count picked in the radio group, 1 or 3, read by onCalculateButtonClick to choose the
     * formula; starts at 1.
     */
    private int i_type = 1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, otherwise findViewById finds nothing.
        this.setContentView(R.layout.activity_electrical_calculate);
        initView();
        initData();
        initEnvent();

    }

    /**
     * The startup visibility of rg_group fixes the first mode, and the phase listener is
     * registered only when the group is visible at that moment.
     */
    protected void initEnvent() {
        mIbutton.setOnClickListener(this);
        if(rg_group.getVisibility()==View.VISIBLE){
            setInputView(true);
            rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int id) {
                    switch (id){
                        case R.id.radio_group_1:
                            i_type = 1;
                            break;
                        case R.id.radio_group_3:
                            i_type = 3;
                            break;
                        default:break;
                    }
                }
            });
        }else{
            setInputView(false);
        }

        //第一个方案改变时
        springView_01.setIsItemChangeListener(true);
        springView_01.addListViewItemChangeListener(new SpringView.onListViewItemChangeListener() {
            @Override
            public void onItemChange(View view, int position) {
                // Choosing item 0 of the first selector resets the second to item 0 and locks it,
                // so check_number is hidden here too because that item never shows it.
                if(position==0){
                    springView_02.setEditText(0);
                    springView_02.setCanChoice(false);
                    springView_02.setInputbackground(false);
                    check_number.setVisibility(View.GONE);
                }else {
                    springView_02.setCanChoice(true);
                    springView_02.setInputbackground(true);
                }
            }
        });

        //第二个方案改变时
        springView_02.setIsItemChangeListener(true);
        springView_02.addListViewItemChangeListener(new SpringView.onListViewItemChangeListener() {
            @Override
            public void onItemChange(View view, int position) {
                // Only item 1 of the second selector shows the extra check_number row; any other
                // item hides it.
                if(position==1){
                    check_number.setVisibility(View.VISIBLE);
                }else {
                    check_number.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Fills the five selectors with their fixed option lists; the integer passed with each list
     * goes straight to SpringView.setData.
     */
    protected void initData() {
        ArrayList<String> groups1 = new ArrayList<>();
        groups1.add("绝缘线空气环境");
        groups1.add("敷设在隔热墙中导管内");
        groups1.add("敷设在明敷导管内");
        groups1.add("敷设在埋地的管道内");
        springView_01.setData(groups1,1);
        ArrayList<String> groups2 = new ArrayList<>();
        groups2.add("YJ(L)V电缆线(3芯)");
        groups2.add("BV电线");
        springView_02.setData(groups2,0);
        ArrayList<String> groups3 = new ArrayList<>();
        groups3.add("25");
        groups3.add("30");
        groups3.add("35");
        groups3.add("40");
        springView_03.setData(groups3,1);
        ArrayList<String> groups4 = new ArrayList<>();
        groups4.add("铜芯");
        groups4.add("铝芯");
        springView_04.setData(groups4,0);
        ArrayList<String> groups5 = new ArrayList<>();
        groups5.add("2");
        groups5.add("3");
        groups5.add("4");
        groups5.add("5或6");
        springView_05.setData(groups5,1);
    }

    /**
     * Looks up every view once and stores it in a field; later methods rely on these fields being
     * non-null.
     */
    protected void initView() {
        setTitle("截面积计算");
        mIbutton = (TextView)findViewById(R.id.text_I_button);
        rg_group = (RadioGroup)findViewById(R.id.rg_group_electrical);
        i_input = (CalculateEditText)findViewById(R.id.I_editText);
        i_input.setInputbackground(false);
        u_input = (CalculateEditText)findViewById(R.id.U_editText);
        p_input = (CalculateEditText)findViewById(R.id.P_editText);
        pp_input = (CalculateEditText)findViewById(R.id.PP_editText);
        springView_01 = (SpringView) findViewById(R.id.springview_01);
        springView_02 = (SpringView) findViewById(R.id.springview_02);
        springView_03 = (SpringView) findViewById(R.id.springview_03);
        springView_04 = (SpringView) findViewById(R.id.springview_04);
        springView_05 = (SpringView) findViewById(R.id.springview_05);
        check_number = (LinearLayout)findViewById(R.id.linear_check_number);
    }

    private void setInputView(Boolean flag){
        i_input.setInPutFocusable(!flag);
        u_input.setInPutFocusable(flag);
        p_input.setInPutFocusable(flag);
        pp_input.setInPutFocusable(flag);
        i_input.setInputbackground(!flag);
        u_input.setInputbackground(flag);
        p_input.setInputbackground(flag);
        pp_input.setInputbackground(flag);
        if(flag){
            i_input.setInputHintName("无需输入");
            u_input.setInputHintName("单位伏特");
            p_input.setInputHintName("单位千瓦");
            pp_input.setInputHintName("输入区间0~1");
        }else{
            i_input.setInputHintName("单位安培");
            u_input.setInputHintName("无需输入");
            p_input.setInputHintName("无需输入");
            pp_input.setInputHintName("无需输入");
        }
    }
    public void onCalculateButtonClick(){
        springView_01.getListViewCheck();
        springView_02.getListViewCheck();
        springView_03.getListViewCheck();
        springView_04.getListViewCheck();
        // Compute mode, recognised by the radio group being visible: I = P*1000/(U*PP), with P in
        // kilowatts so the 1000 turns it into watts.
        if(rg_group.getVisibility()==View.VISIBLE){//I=P*1000/(U*PP)
            String U = u_input.getInputText();
            String P = p_input.getInputText();
            String PP= pp_input.getInputText();
            // All three fields must be filled; if any is empty, no value is computed and a toast
            // asks for the full set.
            if(!TextUtils.isEmpty(U)&&!TextUtils.isEmpty(P)&&!TextUtils.isEmpty(PP)){
                double U_value = Double.parseDouble(U);
                double P_value = Double.parseDouble(P);
                double PP_value = Double.parseDouble(PP);
                switch (i_type){
                    case 1:
                        // Single phase, for example P=2, U=220, PP=0.8: U*PP=176, 2000/176 gives
                        // about 11.3636, rounded through ArithUtil.round with scale 8.
                        Double mul1 = ArithUtil.mul(U_value,PP_value);
                        Double S1 = ArithUtil.div(ArithUtil.mul(P_value,1000.0),mul1);
                        S1 = ArithUtil.round(S1,8);
                        i_input.setInputText(String.valueOf(S1));
                        break;
                    case 3:
                        // Three phase adds the factor 1.732 to the divisor, for example P=10,
                        // U=380, PP=0.8: 380*0.8*1.732=526.528, and 10000/526.528 is about 18.99.
                        Double mul3 = ArithUtil.mul(ArithUtil.mul(U_value,PP_value),1.732);
                        Double S3 = ArithUtil.div(ArithUtil.mul(P_value,1000.0),mul3);
                        S3 = ArithUtil.round(S3,8);
                        i_input.setInputText(String.valueOf(S3));
                        break;
                    default:break;
                }
            }else{
                ToastManager.showShort(this,"请输入完整的参数，再进行计算");
            }
        }else{
            String I = i_input.getInputText();
            if(!TextUtils.isEmpty(I)){
                double I_value = Double.parseDouble(I);
            }
        }
    }

    /**
     * Called on every mode switch so that a value typed or computed in one mode does not stay
     * behind in the other.
     */
    public void onClearAllButtonClick(){
        i_input.setInputText(null);
        u_input.setInputText(null);
        p_input.setInputText(null);
        pp_input.setInputText(null);
    }

    /**
     * Only the mode toggle is handled; each branch swaps the toggle icon, clears all fields and
     * then sets the editable fields for the new mode.
     */
    protected void performOnClick(View view) {
        if(view.getId()== R.id.text_I_button){
            if(rg_group.getVisibility()==View.VISIBLE){
                rg_group.setVisibility(View.GONE);
                Drawable drawable = getResources().getDrawable(R.mipmap.switch_on);
                // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
                // minimum size first or the icon would not show.
                drawable.setBounds(0,0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                mIbutton.setCompoundDrawables(null,null,drawable,null);
                onClearAllButtonClick();
                setInputView(false);
            }else{
                rg_group.setVisibility(View.VISIBLE);
                Drawable drawable = getResources().getDrawable(R.mipmap.switch_off);
                drawable.setBounds(0,0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                mIbutton.setCompoundDrawables(null,null,drawable,null);
                onClearAllButtonClick();
                setInputView(true);
            }
        }

    }

    /**
     * The only click listener registered is the mode toggle's, so every click ends up in
     * performOnClick.
     */
    @Override
    public void onClick(View view) {
        performOnClick(view);
    }
}
