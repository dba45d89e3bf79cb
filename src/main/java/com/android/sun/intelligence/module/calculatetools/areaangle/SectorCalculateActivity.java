/*
 * Computes sector and circular-segment (bow) measurements from two known quantities and shows
 * seven results. Tapping a mode button (BtnSelected) sets the shared field select, relabels both
 * CalculateEditText inputs and the three extra result views, and zeroes every result. After that,
 * each edit of either input reruns onCalculateButtonClick, which parses both inputs, branches on
 * select and writes all outputs through setResultViewText. The sector-area view reports its text
 * back to onResultTextChange, which enables sending only for a nonzero area. Sending captures the
 * header layout as an image and either returns its path to the caller or forwards it to a chat
 * screen.
 */
package com.android.sun.intelligence.module.calculatetools.areaangle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.calculatetools.utils.ArithUtil;
import com.android.sun.intelligence.module.calculatetools.utils.MathUtil;
import com.android.sun.intelligence.module.calculatetools.views.CalculateEditText;
import com.android.sun.intelligence.module.calculatetools.views.CalculateResultView;
import com.android.sun.intelligence.module.chat.activity.ForwardingMainActivity;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.QrCodeUtils;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.ListPopupWindow;
import com.cpiz.android.bubbleview.BubbleStyle;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener for the title-bar and clear controls, and
 * CalculateResultView.onEditTextChangeListener so that the sector-area result view can switch the
 * send action on and off.
 */
public class SectorCalculateActivity extends CommonAfterLoginActivity implements View.OnClickListener, CalculateResultView.onEditTextChangeListener {

    private TextView titleName,clearButton;
    private ImageView mHeaderImage,ivBack;
    private ViewGroup showSelectClose,headerView;
    private TextView cutTitleName,gongshi_view,sendTv;
    /**
     * Read from the SEND_BTN_VISIBLE extra and defaults to true when the extra is absent.
     * sendResult uses it to choose between returning the image path to the caller and forwarding
     * it.
     */
    private boolean isChatSend;
    private CalculateEditText one_Input, two_Input;
    /**
     * The seven outputs are written only through setResultViewText. The three *_view_name views
     * get new labels in each mode through setResultViewName, because the quantities they hold
     * depend on which two values are entered.
     */
    private CalculateResultView one_view_name,two_view_name,three_view_name,shan_area_view,shan_L_View,gong_area_view,gong_L_view;
    /**
     * setRadioCheck clears every one of these groups except the one passed false. initView hides
     * groups three and four.
     */
    private RadioGroup rg_one,rg_two,rg_three,rg_four,rg_five;
    private RadioButton button_one,button_two,button_three,button_four,button_five,button_six,button_seven,button_eight,button_nine,button_ten;
    /**
     * Current mode, compared in the switch of onCalculateButtonClick. It starts at 1, so the
     * radius-and-central-angle formulas apply before any mode button is tapped.
     */
    int select =1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sector_calculate);
        isChatSend = getIntent().getBooleanExtra("SEND_BTN_VISIBLE", true);
        // initView must run before initData, because initData attaches listeners to the views that
        // initView looks up and writes the title into them. In the reverse order those fields
        // would still be null.
        initView();
        initData();
    }

    @Override
    protected void initTitleView(boolean isShow) {
        // Passes false to the base implementation whatever the caller asks for. This screen fills
        // its own titleName and cutTitleName views through setTitle.
        super.initTitleView(false);
    }

    /**
     * Writes the title into both title views, so it is only valid after initView has assigned
     * them.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleName.setText(title);
        cutTitleName.setText(title);
    }

    /**
     * A String argument, such as the literal passed in initData, binds to this overload rather
     * than to the CharSequence override; both have the same effect.
     */
    private void setTitle(String title) {
        titleName.setText(title);
        cutTitleName.setText(title);
    }

    /**
     * Looks up every view once and stores it in a field. The rest of the activity uses these
     * fields without null checks.
     */
    protected void initView() {
        titleName = findViewById(R.id.activity_base_title_name);
        ivBack = findViewById(R.id.id_back);
        showSelectClose = findViewById(R.id.select_close_layout);
        TextView selectBackTv = findViewById(R.id.id_select_back_tv);
        selectBackTv.setVisibility(View.VISIBLE);
        selectBackTv.setOnClickListener(this);
        // The id_select_all view serves as the send action. It is shown with the label 发送 in the
        // dimmed color, but no click listener is attached here; onResultTextChange attaches one
        // once a nonzero sector area appears.
        sendTv = findViewById(R.id.id_select_all);
        sendTv.setVisibility(View.VISIBLE);
        sendTv.setText("发送");
        sendTv.setTextColor(getResources().getColor(R.color.white_ff436FB8));
        showSelectClose.setVisibility(View.VISIBLE);
        // In onClick, tapping this layout leads to destroyActivitiesToChat.
        showSelectClose.setOnClickListener(this);
        TextView id_select_close = findViewById(R.id.id_select_close);
        ivBack.setOnClickListener(this);
        mHeaderImage = (ImageView) findViewById(R.id.header_imageview);
        mHeaderImage.setImageResource(R.mipmap.sector);
        gongshi_view = (TextView) findViewById(R.id.tv_gongshi);
        clearButton = (TextView) findViewById(R.id.button_compulate);
        one_Input = findViewById(R.id.bottom_editText);
        two_Input = findViewById(R.id.height_editText);
        shan_area_view = findViewById(R.id.area_text);
        shan_L_View = findViewById(R.id.a_text);
        gong_area_view = findViewById(R.id.bian_text);
        gong_L_view = findViewById(R.id.L_text);
        one_view_name = (CalculateResultView) findViewById(R.id.one_text);
        two_view_name = (CalculateResultView) findViewById(R.id.two_text);
        three_view_name = (CalculateResultView)findViewById(R.id.three_text);
        rg_one = (RadioGroup) findViewById(R.id.rg_group_one);
        rg_two = (RadioGroup) findViewById(R.id.rg_group_two);
        rg_three = (RadioGroup) findViewById(R.id.rg_group_three);
        rg_four = (RadioGroup) findViewById(R.id.rg_group_four);
        rg_five = (RadioGroup) findViewById(R.id.rg_group_five);
        rg_four.setVisibility(View.GONE);
        rg_three.setVisibility(View.GONE);

        button_one = (RadioButton) findViewById(R.id.one_margin_title_tv);
        button_two = (RadioButton) findViewById(R.id.two_margin_title_tv);
        button_three = (RadioButton) findViewById(R.id.three_margin_title_tv);
        button_four = (RadioButton) findViewById(R.id.four_margin_title_tv);
        button_five = (RadioButton) findViewById(R.id.five_margin_title_tv);
        button_six = (RadioButton) findViewById(R.id.six_margin_title_tv);
        button_seven = (RadioButton) findViewById(R.id.seven_margin_title_tv);
        button_eight = findViewById(R.id.eight_margin_title_tv);
        button_nine = (RadioButton) findViewById(R.id.nine_margin_title_tv);
        button_ten = (RadioButton) findViewById(R.id.ten_margin_title_tv);
        // headerView is the layout that sendResult and the save menu item capture as an image.
        headerView = (ViewGroup) findViewById(R.id.bootom_height_linear);
        cutTitleName = (TextView) findViewById(R.id.cut_title_name);

    }

    protected void initData() {
        setTitle("扇形/弓形计算");
        // Each of the ten mode buttons gets its own BtnSelected instance; the string that instance
        // carries decides the mode in BtnSelected.onClick.
        button_one.setOnClickListener(btnListener1);
        button_two.setOnClickListener(btnListener2);
        button_three.setOnClickListener(btnListener3);
        button_four.setOnClickListener(btnListener4);
        button_five.setOnClickListener(btnListener5);
        button_six.setOnClickListener(btnListener6);
        button_seven.setOnClickListener(btnListener7);
        button_eight.setOnClickListener(btnListener8);
        button_nine.setOnClickListener(btnListener9);
        button_ten.setOnClickListener(btnListener10);
        // Although its id is button_compulate, onClick routes this view to onClearAllButtonClick.
        clearButton.setOnClickListener(this);
        // Recalculates on every text change. Empty text zeroes all seven results; otherwise
        // onCalculateButtonClick reads both inputs again from their fields.
        one_Input.addTextChangeListener(new CalculateEditText.onEditTextChangeListener() {
            @Override
            public void onTextChange(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                if (TextUtils.isEmpty(text.toString())) {
                    setResultViewText("0", "0", "0", "0", "0", "0", "0");
                } else {
                    // Any exception from parsing or computing zeroes the results instead of ending
                    // the activity. One example is the NumberFormatException that
                    // Double.parseDouble throws on partial input such as ".".
                    try {
                        onCalculateButtonClick();
                    } catch (Exception e) {
                        setResultViewText("0", "0", "0", "0", "0", "0", "0");
                    }
                }
            }
        });
        // Same handling for the second input, so editing either field reruns the calculation with
        // both current values.
        two_Input.addTextChangeListener(new CalculateEditText.onEditTextChangeListener() {
            @Override
            public void onTextChange(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                if (TextUtils.isEmpty(text.toString())) {
                    setResultViewText("0", "0", "0", "0", "0", "0", "0");
                } else {
                    try {
                        onCalculateButtonClick();
                    } catch (Exception e) {
                        setResultViewText("0", "0", "0", "0", "0", "0", "0");
                    }
                }
            }
        });
        // Only the sector-area view reports back, so its text alone decides whether sending is
        // enabled.
        shan_area_view.addTextChangeListener(this);
    }


    // 点击弹出popupWindow
    private void setPopupWindow(Context context, int[] imageIds, String[] strings, AdapterView.OnItemClickListener listener, View parent) {
        // Builds a ListPopupWindow 9/25 of the device width wide; for example, 1080 px gives 9720
        // / 25 = 388 px after integer division. The item padding comes from the sun_20 and sun_15
        // dimensions, and the window is shown with an upward arrow anchored to parent. context is
        // cast to Activity, so an Activity must be passed.
        int leftMargin = getResources().getDimensionPixelOffset(R.dimen.sun_20);
        int paddingMargin = getResources().getDimensionPixelOffset(R.dimen.sun_15);
        int deviceWid = DeviceUtils.getDeviceWid(context);
        ListPopupWindow listPopupWindow = ListPopupWindow.getPopupWindow((Activity) context, imageIds, strings, deviceWid * 9 / 25);
        listPopupWindow.setItemPadding(leftMargin, paddingMargin, 0, paddingMargin);
        listPopupWindow.setPadding(getResources().getDimensionPixelOffset(R.dimen.sun_5));
        listPopupWindow.setOnItemClickListener(listener);
        listPopupWindow.setCancelOnTouch(true);
        listPopupWindow.showArrowTo(parent, BubbleStyle.ArrowDirection.Up);
    }

    /**
     * 打开计算器
     */
    public void openJS() {
        // Uses getAllApps to find the first installed package whose name contains Calculator or
        // calculator, then starts that package's launch intent. When no package matches, a toast
        // shows 未找到计算器.
        PackageInfo packageInfo = getAllApps(this, "Calculator", "calculator");
        if (null != packageInfo) {
            Intent starttIntent = new Intent();
            starttIntent = getPackageManager().getLaunchIntentForPackage(packageInfo.packageName);
            startActivity(starttIntent);
        } else {
            Toast.makeText(this, "未找到计算器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 返回包名中包含 s 或 lowcaseS 的第一个已安装应用，未找到时返回 null。
     */
    public PackageInfo getAllApps(Context context, String s, String lowcaseS) {
        PackageInfo packageInfo;
        PackageManager pm = context.getPackageManager();
        // Scans getInstalledPackages(0) in list order and returns on the first match, so list
        // order decides the result when several packages match. String.contains is case-sensitive,
        // which is why two spellings are checked.
        List<PackageInfo> pakageinfo = pm.getInstalledPackages(0);
        for (int j = 0; j < pakageinfo.size(); j++) {
            packageInfo = pakageinfo.get(j);
            if (packageInfo.packageName.contains(s) || packageInfo.packageName.contains(lowcaseS)) {
                return packageInfo;
            }
        }
        return null;
    }


    // 面积计算
    public void onCalculateButtonClick() {
        // Both inputs are read as text on every call, so the results always follow the current
        // field contents. The seven result strings start as "0", and only the case for the active
        // mode overwrites them.
        String one_input = one_Input.getInputText();
        String two_input = two_Input.getInputText();
        String shan_area = "0";
        String shan_L = "0";
        String gong_area = "0";
        String gong_L = "0";
        String one_name_view = "0";
        String two_name_view = "0";
        String three_name_view = "0";
        double pi = MathUtil.PI; // π
        // If either field is empty, all results show zeros and nothing is computed.
        if (TextUtils.isEmpty(one_input) || TextUtils.isEmpty(two_input)) {
            setResultViewText(shan_area, shan_L, gong_area, gong_L, one_name_view, two_name_view, three_name_view);
        } else {
            // Parsing happens before the zero check, so text that Double cannot parse throws to
            // the caller, and the caller's catch zeroes the results.
            double d = Double.parseDouble(one_input);
            double h = Double.parseDouble(two_input);
            // 任一输入为 0 时保持当前结果不变
            if (!one_input.equals("0") && !two_input.equals("0")) {
                // The zero test compares the raw text, so only an input of exactly "0" is held
                // back here.
                double s;
                // d is always the first input and h the second; what each one means depends on
                // select, as the first comment of each case states.
                switch (select){
                    case 1:
                        // 已知半径 r(d) 与圆心角 a(h)
                        // 扇形面积
                        s = ArithUtil.div(ArithUtil.mul(h, ArithUtil.mul(pi, ArithUtil.mul(d, d))), 360);
                        // 弧长
                        double r = ArithUtil.div(ArithUtil.div(ArithUtil.mul(h, ArithUtil.mul(pi, ArithUtil.mul(d, d))), d), 180);
                        // Here the variable r holds the arc length, not the radius. With radius 10
                        // and angle 90: s = 90·π·100/360 ≈ 78.540, arc = 90·π·100/10/180 ≈ 15.708,
                        // c = 20 (the diameter), so the sector perimeter l = 20 + 15.708 ≈ 35.708.
                        double c = ArithUtil.mul(d, 2.0f);
                        // 扇形周长
                        double l = ArithUtil.add(c, r);
                        // The chord and height formulas use half the central angle, converted to
                        // radians: π/4 for an angle of 90.
                        double centerAngle = Math.toRadians(ArithUtil.div(h, 2));
                        // 弦长
                        double chordHeight = ArithUtil.mul(c, Math.sin(centerAngle));
                        // chordHeight holds the chord 2r·sin(a/2), 14.142 in the example, and
                        // arch_radius holds the distance from centre to chord r·cos(a/2), 7.071.
                        // The segment height is r minus that distance: 10 − 7.071 ≈ 2.929.
                        double arch_radius = ArithUtil.mul(d, Math.cos(centerAngle));
                        // 弦高
                        double chordRadius = ArithUtil.sub(d , arch_radius);
                        // Area of the triangle formed by the centre and the chord ends: chord ×
                        // centre distance / 2 = 14.142 × 7.071 / 2 = 50. The bow area is the
                        // sector minus this triangle: 78.540 − 50 ≈ 28.540.
                        double arch_Area = ArithUtil.div(ArithUtil.mul(chordHeight, arch_radius), 2.0);
                        // The bow perimeter is arc plus chord: 15.708 + 14.142 ≈ 29.850.
                        double gongheight = ArithUtil.add(r,chordHeight);
                        //弓面积
                        double bow_area = ArithUtil.sub(s, arch_Area);
                        // These values are shown unrounded through Double.toString, unlike modes 5
                        // to 9, which pass their values through ArithUtil.round first.
                        shan_area = Double.toString(s);
                        shan_L = Double.toString(l);
                        gong_area = Double.toString(bow_area);
                        gong_L = Double.toString(gongheight);
                        one_name_view = Double.toString(r);
                        two_name_view = Double.toString(chordHeight);
                        three_name_view = Double.toString(chordRadius);
                        break;
                    case 2:
                        // 已知半径 r(d) 与弧长 l(h)
                        // 圆心角a
                        double a = ArithUtil.div(ArithUtil.mul(180.0, h), ArithUtil.mul(pi, d));
                        // The line above solves arc l = a·π·r/180 for a = 180·l/(π·r); r = 10 and
                        // l = 15.708 give a ≈ 90. From here the steps match mode 1, with h now the
                        // entered arc, and b is the sector area.
                        double b = ArithUtil.div(ArithUtil.mul(a, ArithUtil.mul(pi, ArithUtil.mul(d, d))), 360);
                        double c_1 = ArithUtil.mul(d, 2.0f);
                        // The sector perimeter uses the entered arc h directly: diameter plus arc.
                        double l_1 = ArithUtil.add(c_1, h);
                        double centerAngle_1 = Math.toRadians(ArithUtil.div(a, 2));
                        double chordHeight_1 = ArithUtil.mul(c_1, Math.sin(centerAngle_1));
                        double arch_radius_1= ArithUtil.mul(d, Math.cos(centerAngle_1));
                        double chordRadius_1 = ArithUtil.sub(d,arch_radius_1);
                        // Centre-to-chord triangle, which is subtracted from the sector area b to
                        // give the bow area.
                        double arch_Area_1 = ArithUtil.div(ArithUtil.mul(arch_radius_1, chordHeight_1), 2);
                        // The bow perimeter is the entered arc plus the computed chord.
                        double gongheight_1 = ArithUtil.add(h,chordHeight_1);
                        //拱面积
                        double bow_area_1 = ArithUtil.sub(b, arch_Area_1);
                        shan_area = Double.toString(b);
                        shan_L = Double.toString(l_1);
                        gong_area = Double.toString(bow_area_1);
                        gong_L = Double.toString(gongheight_1);
                        one_name_view = Double.toString(a);
                        two_name_view = Double.toString(chordHeight_1);
                        three_name_view = Double.toString(chordRadius_1);
                        break;
                    case 3:
                        // 已知半径 r(d) 与弦长 c(h)
                        double chord_height = ArithUtil.div(h, ArithUtil.mul(d, 2.0));
                        // chord_height holds c/(2r), the sine of half the central angle, and asin
                        // returns that half angle in degrees. With r = 10 and c = 14.142 the ratio
                        // is 0.7071, which gives 45° and a = 90. A ratio above 1, meaning a chord
                        // longer than the diameter, makes asin return NaN.
                        double radian = Math.toDegrees(Math.asin(chord_height));
                        // 圆心角a
                        double a_1 = ArithUtil.mul(radian,2.0);
                        // b_1 is a·π·r², so b_1/360 is the sector area and b_1/r/180 is the arc
                        // a·π·r/180, about 15.708 in the example.
                        double b_1 = ArithUtil.mul(a_1,ArithUtil.mul(pi, ArithUtil.mul(d, d)));
                        // 扇形面积
                        double c_2 = ArithUtil.div(b_1, 360);
                        double chord_large = ArithUtil.div(b_1,d);
                        // 弧长
                        double chord = ArithUtil.div(chord_large,180);
                        // The sector perimeter is the diameter plus the arc.
                        double l_2 = ArithUtil.mul(d, 2.0f);
                        double l_2_add = ArithUtil.add(l_2,chord);
                        // 弦高
                        double arch_radius_2 = ArithUtil.sub(d, ArithUtil.mul(d,Math.cos(Math.toRadians(radian))));
                        // The bow perimeter is the computed arc plus the entered chord.
                        double chordHeight_2 = ArithUtil.add(chord,h);
                        // 弓面积
                        MathUtil mathUtil = new MathUtil();
                        // In this mode the bow area comes from MathUtil's expression evaluator. It
                        // binds r and c to the raw input text, a to the computed angle and P to π,
                        // then evaluates the sector area minus the r²·sin(a)/2 triangle.
                        mathUtil.addParamMap("r", one_input);
                        mathUtil.addParamMap("c", two_input);
                        mathUtil.addParamMap("a", Double.toString(a_1));
                        mathUtil.addParamMap("P", String.valueOf(pi));
                        BigDecimal computeResult = mathUtil.compute("a*P*r*r/360-r*r*sin(a)/2");
                        // The pattern groups thousands and keeps up to 8 fraction digits, so this
                        // one result can contain separators, while the other results come from
                        // Double.toString.
                        DecimalFormat decimalFormat = new DecimalFormat("#,##0.########");
                        shan_area = Double.toString(c_2);
                        shan_L = Double.toString(l_2_add);
                        gong_area = decimalFormat.format(computeResult);
                        gong_L = Double.toString(chordHeight_2);
                        one_name_view = Double.toString(a_1);
                        two_name_view = Double.toString(chord);
                        three_name_view = Double.toString(arch_radius_2);
                        break;
                    case 4:
                        // 已知半径 r(d) 与弦高 h(h)
                        double chordd_radius_3 = ArithUtil.sub(d, h);
                        double a_2 = ArithUtil.div(chordd_radius_3,d);
                        double radian_1 = Math.toDegrees(Math.acos(a_2));
                        // 圆心角a
                        double a_3 = ArithUtil.mul(radian_1,2.0);

                        double b_3 = ArithUtil.mul(a_3,ArithUtil.mul(pi, ArithUtil.mul(d, d)));
                        // 扇形面积
                        double c_3 = ArithUtil.div(b_3, 360);
                        double chord_large_3 = ArithUtil.div(b_3,d);
                        // 弧长
                        double chord_3 = ArithUtil.div(chord_large_3,180);
                        // The sector perimeter is the diameter plus the arc chord_3.
                        double l_3 = ArithUtil.mul(d, 2.0f);
                        double l_3_add = ArithUtil.add(l_3,chord_3);

                        // 弦长
                        double arch_radius_3 = ArithUtil.mul(l_3,Math.sin(Math.toRadians(radian_1)));

                        // 弓面积
                        double bow_area_3 = ArithUtil.sub(c_3, ArithUtil.div(ArithUtil.mul(arch_radius_3, chordd_radius_3), 2.0));
                        // arch_radius_3 holds the chord 2r·sin(a/2) ≈ 14.142 and chordd_radius_3
                        // holds the centre distance, so the subtracted triangle is 50 and the bow
                        // area is ≈ 28.540. The bow perimeter is arc plus chord.
                        double chordHeight_3 = ArithUtil.add(chord_3,arch_radius_3);
                        shan_area = Double.toString(c_3);
                        shan_L = Double.toString(l_3_add);
                        gong_area = Double.toString(bow_area_3);
                        gong_L = Double.toString(chordHeight_3);
                        one_name_view = Double.toString(a_3);
                        two_name_view = Double.toString(chord_3);
                        three_name_view = Double.toString(arch_radius_3);
                        break;
                    case 5:
                        // 已知圆心角 a(d) 与弧长 l(h)
                        // 半径r
                        double r_1 = ArithUtil.div(ArithUtil.mul(180.0, h), ArithUtil.mul(pi,d));
                        // The radius comes from r = 180·l/(a·π); a = 90 and l = 15.708 give r ≈
                        // 10. From here on, only the radius passed through ArithUtil.round (scale
                        // 8) is used.
                        double r_11 = ArithUtil.round(r_1,8);
                        // 扇形面积
                        double b_4 = ArithUtil.div(ArithUtil.mul(d, ArithUtil.mul(pi, ArithUtil.mul(r_11, r_11))), 360);
                        // Only the displayed copies (names ending in 1) are rounded. b_4,
                        // chordHeight_4 and arch_radius_4 stay unrounded for the bow-area
                        // arithmetic, which is rounded once at the end.
                        double b_41 = ArithUtil.round(b_4,8);

                        double c_4 = ArithUtil.mul(r_11, 2.0f);
                        double l_4 = ArithUtil.add(c_4, h);
                        double l_41 = ArithUtil.round(l_4,8);

                        // Half of the entered angle in degrees, converted to radians for sin and
                        // cos.
                        double centerAngle_4 = Math.toRadians(ArithUtil.div(d, 2));
                        // 弦长
                        double chordHeight_4 = ArithUtil.mul(c_4, Math.sin(centerAngle_4));
                        double chordHeight_41 = ArithUtil.round(chordHeight_4,8);
                        // Centre-to-chord distance r·cos(a/2); the segment height is the radius
                        // minus this value.
                        double arch_radius_4= ArithUtil.mul(r_11, Math.cos(centerAngle_4));
                        // 弦高
                        double chordRadius_4 = ArithUtil.sub(r_11,arch_radius_4);
                        double chordRadius_41= ArithUtil.round(chordRadius_4,8);
                        double arch_Area_4 = ArithUtil.div(ArithUtil.mul(arch_radius_4, chordHeight_4), 2);
                        // The bow perimeter is the entered arc plus the computed chord.
                        double gongheight_4 = ArithUtil.add(h, chordHeight_4);
                        double gongheight_41= ArithUtil.round(gongheight_4,8);
                        // 弓面积
                        double bow_area_4 = ArithUtil.sub(b_4, arch_Area_4);
                        bow_area_4 = ArithUtil.round(bow_area_4,8);
                        shan_area = String.valueOf(b_41);
                        shan_L = String.valueOf(l_41);
                        gong_area = String.valueOf(bow_area_4);
                        gong_L = String.valueOf(gongheight_41);
                        one_name_view = String.valueOf(r_11);
                        two_name_view = String.valueOf(chordHeight_41);
                        three_name_view = String.valueOf(chordRadius_41);
                        break;
                    case 6:
                        // 已知圆心角 a(d) 与弦长 c(h)
                        double centerAngle_5 = Math.toRadians(ArithUtil.div(d, 2.0));
                        double chordHeight_5 = Math.sin(centerAngle_5);
                        double r1 = ArithUtil.div(h,2.0);
                        double c1 = ArithUtil.div(r1,chordHeight_5);
                        // 半径r
                        double r_4 = ArithUtil.round(c1,8);
                        // b_5 is a·π·r² built from the rounded radius: dividing by 360 gives the
                        // sector area, and dividing by r and then by 180 gives the arc.
                        double b_5 = ArithUtil.mul(d, ArithUtil.mul(pi, ArithUtil.mul(r_4, r_4)));
                        // 扇形面积
                        double b_5_1 = ArithUtil.div(b_5, 360);
                        double b_5_11 = ArithUtil.round(b_5_1,8);
                        double s_5 = ArithUtil.div(b_5, r_4);
                        // 弧长
                        double s_5_5 = ArithUtil.div(s_5,180);
                        double s_5_51 = ArithUtil.round(s_5_5,8);
                        // The perimeter is built from the unrounded arc s_5_5, and only the sum is
                        // rounded.
                        double l_5 = ArithUtil.add(ArithUtil.mul(r_4,2),s_5_5);

                        double l_5_1 = ArithUtil.round(l_5,8);
                        double arch_radius_5= ArithUtil.mul(r_4, Math.cos(centerAngle_5));
                        // 弦高
                        double arch_radius_5_1= ArithUtil.round(ArithUtil.sub(r_4, arch_radius_5),8);

                        // Triangle area = entered chord × centre distance / 2; it is subtracted
                        // from the unrounded sector area.
                        double arch_Area_5 = ArithUtil.div(ArithUtil.mul(h, arch_radius_5), 2);
                        double gongheight_5 = ArithUtil.add(s_5_5,h);
                        double gongheight_5_5 = ArithUtil.round(gongheight_5,8);
                        // 弓面积
                        double bow_area_5 = ArithUtil.sub(b_5_1, arch_Area_5);
                        double bow_area_5_5 = ArithUtil.round(bow_area_5,8);

                        shan_area = String.valueOf(b_5_11);
                        shan_L = String.valueOf(l_5_1);
                        gong_area = String.valueOf(bow_area_5_5);
                        gong_L = String.valueOf(gongheight_5_5);
                        one_name_view = String.valueOf(r_4);
                        two_name_view = String.valueOf(s_5_51);
                        three_name_view = String.valueOf(arch_radius_5_1);
                        break;

                    case 7:
                        // 已知圆心角 a(d) 与弦高 h(h)
                        double centerAngle_6 = Math.toRadians(ArithUtil.div(d, 2.0));
                        // h = r·(1 − cos(a/2)) is solved for r on the next lines; a = 90 and h =
                        // 2.929 give 2.929 / 0.2929 ≈ 10. sin is kept here for the chord.
                        double sin = Math.sin(centerAngle_6);
                        // 半径r
                        double r_6 = ArithUtil.div(h, ArithUtil.sub(1.0, Math.cos(centerAngle_6)));
                        double r_6_6 = ArithUtil.round(r_6,8);
                        // The sector area and the arc come from a·π·r² just as in mode 6, using
                        // the rounded radius.
                        double b_6 = ArithUtil.mul(d, ArithUtil.mul(pi, ArithUtil.mul(r_6_6, r_6_6)));
                        // 扇形面积
                        double b_6_1 = ArithUtil.div(b_6, 360);
                        double b_6_2 = ArithUtil.round(b_6_1,8);
                        double s_6 = ArithUtil.div(b_6, r_6_6);
                        // 弧长
                        double s_6_6 = ArithUtil.div(s_6,180);

                        double s_6_61 = ArithUtil.round(s_6_6,8);
                        double l_6 = ArithUtil.add(ArithUtil.mul(r_6_6,2),s_6_6);
                        double l_61 = ArithUtil.round(l_6,8);

                        // 弦长
                        double arch_radius_6= ArithUtil.mul(r_6_6*2, sin);
                        double arch_radius_6_6= ArithUtil.round(arch_radius_6,8);

                        // Triangle area = chord × (r − h) / 2, where the centre distance is the
                        // radius minus the entered height.
                        double arch_Area_6 = ArithUtil.div(ArithUtil.mul(arch_radius_6, ArithUtil.sub(r_6_6, h)), 2);
                        // The bow perimeter is the computed arc plus the computed chord.
                        double gongheight_6 = ArithUtil.add(s_6_6,arch_radius_6);
                        double gongheight_6_6 = ArithUtil.round(gongheight_6,8);
                        // 弓面积
                        double bow_area_6 = ArithUtil.sub(b_6_1, arch_Area_6);
                        double bow_area_6_6 = ArithUtil.round(bow_area_6,8);

                        shan_area = String.valueOf(b_6_2);
                        shan_L = String.valueOf(l_61);
                        gong_area = String.valueOf(bow_area_6_6);
                        gong_L = String.valueOf(gongheight_6_6);
                        one_name_view = String.valueOf(r_6_6);
                        two_name_view = String.valueOf(s_6_61);
                        three_name_view = String.valueOf(arch_radius_6_6);
                        break;
                    case 8:
                        // 已知弧长 l(d) 与弦长 c(h)
                        // 圆心角a
                        double centerAngle_7 = 2 * Math.toDegrees(halfAngle(ArithUtil.div(h, d), true));
                        // halfAngle solves sin(x)/x = c/l for the half angle x, which is then
                        // doubled and converted to degrees. For example, l = π ≈ 3.14159 and c = 2
                        // give a ratio of 0.6366, x = π/2 and a = 180, after which r = l·180/(a·π)
                        // = 1. A chord at least as long as the arc has no solution, and the
                        // bisection then drives the angle toward zero.
                        double centerAngle_71 = ArithUtil.round(centerAngle_7,8);

                        // 半径r
                        double r_7 = ArithUtil.div(ArithUtil.mul(ArithUtil.div(d,centerAngle_71),180),pi);

                        // The radius comes from the arc, r = l·180/(a·π), using the rounded angle.
                        double r_77 = ArithUtil.round(r_7,8);

                        double b_7 = ArithUtil.mul(centerAngle_71,ArithUtil.mul(pi, ArithUtil.mul(r_77, r_77)));
                        // 扇形面积
                        double b_7_2 = ArithUtil.div(b_7, 360);

                        double b_7_21 = ArithUtil.round(b_7_2,8);
                        // The sector perimeter is the diameter plus the entered arc.
                        double l_7 = ArithUtil.add(ArithUtil.mul(r_77,2),d);
                        double l_7_7 = ArithUtil.round(l_7,8);
                        // Centre-to-chord distance r·cos(a/2); the segment height is the radius
                        // minus this value.
                        double arch_radius_7= ArithUtil.mul(r_77, Math.cos(Math.toRadians(ArithUtil.div(centerAngle_71,2))));
                        // 弦高
                        double arch_radius_7_7= ArithUtil.round(ArithUtil.sub(r_77,arch_radius_7),8);

                        // Triangle area = entered chord × centre distance / 2.
                        double arch_Area_7 = ArithUtil.div(ArithUtil.mul(h, arch_radius_7), 2);
                        // Both inputs are given, so the bow perimeter is simply arc plus chord.
                        double gongheight_7 = ArithUtil.add(d,h);
                        double gongheight_7_7 = ArithUtil.round(gongheight_7,8);
                        // 弓面积
                        double bow_area_7 = ArithUtil.sub(b_7_2, arch_Area_7);
                        double bow_area_7_7 = ArithUtil.round(bow_area_7,8);


                        shan_area = String.valueOf(b_7_21);
                        shan_L = String.valueOf(l_7_7);
                        gong_area = String.valueOf(bow_area_7_7);
                        gong_L = String.valueOf(gongheight_7_7);
                        one_name_view = String.valueOf(r_77);
                        two_name_view = String.valueOf(centerAngle_71);
                        three_name_view = String.valueOf(arch_radius_7_7);
                        break;
                    case 9:
                        // 已知弧长 l(d) 与弦高 h(h)
                        // 圆心角a
                        double centerAngle_8 = 2 * Math.toDegrees(halfAngle(ArithUtil.div(h, d), false));
                        // With chordLength false, halfAngle solves (1 − cos x)/(2x) = h/l. For a
                        // semicircle of radius 1, l = π and h = 1 give a ratio of 1/π ≈ 0.318, so
                        // x ≈ π/2 and a ≈ 180.
                        double centerAngle_81 = ArithUtil.round(centerAngle_8,8);

                        // 半径r
                        double r_8 = ArithUtil.div(ArithUtil.mul(ArithUtil.div(d,centerAngle_81),180),pi);
                        // Radius from the arc and the rounded angle, as in mode 8.
                        double r_88 = ArithUtil.round(r_8,8);

                        double b_8 = ArithUtil.mul(centerAngle_81,ArithUtil.mul(pi, ArithUtil.mul(r_88, r_88)));
                        // 扇形面积
                        double b_8_1 = ArithUtil.div(b_8, 360);

                        double b_8_11 = ArithUtil.round(b_8_1,8);
                        double l_8 = ArithUtil.add(ArithUtil.mul(r_88,2),d);
                        double l_8_8 = ArithUtil.round(l_8,8);

                        // Centre-to-chord distance, used below for the triangle that is subtracted
                        // from the sector.
                        double arch_radius_8= ArithUtil.mul(r_88, Math.cos(Math.toRadians(ArithUtil.div(centerAngle_81,2))));
                        ArithUtil.sub(r_88, arch_radius_8);

                        // The sine of half the angle gives the chord 2r·sin(a/2).
                        double sinAngle_8 = Math.sin(Math.toRadians(ArithUtil.div(centerAngle_81,2)));

                        // 弦长
                        double chord_8 = ArithUtil.mul(ArithUtil.mul(r_88, 2), sinAngle_8);
                        double chord_8_8= ArithUtil.round(chord_8,8);

                        // The bow perimeter is the entered arc plus the computed chord.
                        double gongheight_8 = ArithUtil.add(d, chord_8);
                        double gongheight_8_8 = ArithUtil.round(gongheight_8,8);
                        // 弓面积
                        double bow_area_8 = ArithUtil.sub(b_8_1, ArithUtil.div(ArithUtil.mul(chord_8, arch_radius_8), 2));
                        // Bow area = sector minus the chord × centre-distance / 2 triangle,
                        // rounded once at the end.
                        double bow_area_8_8 = ArithUtil.round(bow_area_8,8);

                        shan_area = String.valueOf(b_8_11);
                        shan_L = String.valueOf(l_8_8);
                        gong_area = String.valueOf(bow_area_8_8);
                        gong_L = String.valueOf(gongheight_8_8);
                        one_name_view = String.valueOf(r_88);
                        two_name_view = String.valueOf(centerAngle_81);
                        three_name_view = String.valueOf(chord_8_8);
                        break;
                    default:
                        break;
                }
                // Runs after the switch for any value of select; a value that no case handles
                // keeps the "0" defaults.
                setResultViewText(shan_area, shan_L, gong_area, gong_L, one_name_view, two_name_view, three_name_view);

            }
        }
    }

    /**
     * 按钮点击事件
     */
    public void onClearAllButtonClick() {
        // Empties both inputs and zeroes every result; the current mode, labels and formula text
        // stay as they are.
        one_Input.setInputText(null);
        two_Input.setInputText(null);
        setResultViewText("0", "0", "0", "0", "0","0","0");
    }

    public void onClick(View view) {
        // Shared handler for the title-bar views and the clear button. Clicks on id_select_all
        // reach it only after onResultTextChange has attached the listener.
        switch (view.getId()) {
            case R.id.button_compulate:
                onClearAllButtonClick();
                break;
            case R.id.select_close_layout:
                destroyActivitiesToChat();
                break;
            case R.id.id_back:
            case R.id.id_select_back_tv:
                onBackPressed();
                break;
            case R.id.id_select_all:
                sendResult(SectorCalculateActivity.this);
                break;
            default:
                break;
        }
    }

    public void sendResult(Activity activity){
        // The headerView image is captured first in either branch; an empty returned name is
        // treated as a failure.
        String shortPicName = QrCodeUtils.saveImageToGallery(this, headerView, null);
        // When opened for chat (the default), the image path is returned in RESULT_IMAGE_PATH with
        // RESULT_OK and the activity finishes. Otherwise the path goes to ForwardingMainActivity
        // and this screen stays open.
        if (isChatSend){
            if (!TextUtils.isEmpty(shortPicName)){
                Intent data = new Intent();
                data.putExtra("RESULT_IMAGE_PATH",shortPicName);
                activity.setResult(Activity.RESULT_OK,data);
                activity.finish();
            }else {
                ToastManager.showShort(this,"发送结果失败");
            }
        }else {
            // In the forwarding branch, an empty name leads to no message.
            if (!TextUtils.isEmpty(shortPicName)){
                List<String> imagePaths = new ArrayList<>();
                imagePaths.add(shortPicName);
                Intent intent = new Intent(this,ForwardingMainActivity.class);
                // The cast holds because imagePaths was created as an ArrayList.
                intent.putStringArrayListExtra("EXTRA_LOCAL_PATH_LIST", (ArrayList<String>) imagePaths);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onResultTextChange(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // The text here is the sector area. Sending is active (white and clickable) only when that
        // text is non-empty and not exactly "0". Otherwise the dimmed color returns and the
        // listener is removed, so taps do nothing.
        if (!TextUtils.isEmpty(text)){
            if (!text.toString().equals("0")){
                sendTv.setTextColor(getResources().getColor(R.color.white));
                sendTv.setOnClickListener(this);
            }else {
                sendTv.setTextColor(getResources().getColor(R.color.white_ff436FB8));
                sendTv.setOnClickListener(null);
            }
        }else {
            sendTv.setTextColor(getResources().getColor(R.color.white_ff436FB8));
            sendTv.setOnClickListener(null);
        }
    }

    private void setResultViewText(String sectorArea,String sectorPerimeter,String bowArea,String bowPerimeter,String r1,String r2,String r3){
        // The only place that writes the seven outputs. The argument order is sector area, sector
        // perimeter, bow area, bow perimeter, then the three values whose labels change with the
        // mode.
        shan_area_view.setResultText(sectorArea);
        shan_L_View.setResultText(sectorPerimeter);
        gong_area_view.setResultText(bowArea);
        gong_L_view.setResultText(bowPerimeter);
        one_view_name.setResultText(r1);
        two_view_name.setResultText(r2);
        three_view_name.setResultText(r3);
    }

    private void setInputView(String one_text,String two_text,String one_name,String one_hint,String two_name,String two_hint){
        // Every mode switch passes null texts, so both fields start empty under their new labels
        // and hints.
        one_Input.setInputText(one_text);
        two_Input.setInputText(two_text);
        one_Input.setInputName(one_name);
        one_Input.setInputHintName(one_hint);
        two_Input.setInputName(two_name);
        two_Input.setInputHintName(two_hint);
    }

    /**
     * Half the central angle in radians, found by bisection on (0, π). With chordLength the ratio
     * is chord/arc = sin(x)/x; otherwise it is height/arc = (1 − cos x)/(2x).
     */
    private static double halfAngle(double ratio, boolean chordLength) {
        // Each of the 100 halvings keeps the half of [lo, hi] that holds the target, leaving an
        // interval of π/2^100, far below double precision; the midpoint is returned. sin(x)/x
        // falls from 1 toward 0 on this interval, so f > ratio means the root lies higher and lo
        // moves up. The height branch moves lo up when f < ratio.
        double lo = 0, hi = Math.PI;
        for (int i = 0; i < 100; i++) {
            double mid = (lo + hi) / 2;
            double f = chordLength ? Math.sin(mid) / mid : (1 - Math.cos(mid)) / (2 * mid);
            if (chordLength ? f > ratio : f < ratio) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        return (lo + hi) / 2;
    }

    private void setResultViewName(String r1,String r2,String r3){
        // The label order matches the order in which each case fills one_name_view, two_name_view
        // and three_name_view.
        one_view_name.setViewResultName(r1);
        two_view_name.setViewResultName(r2);
        three_view_name.setViewResultName(r3);
    }

    private void setRadioCheck(Boolean one,Boolean two,Boolean three,Boolean four,Boolean five){
        // Passing true clears that group. Every mode passes false for exactly one group, so the
        // other four lose any earlier check.
        if (one){
            rg_one.clearCheck();
        }
        if (two){
            rg_two.clearCheck();
        }
        if (three){
            rg_three.clearCheck();
        }
        if (four){
            rg_four.clearCheck();
        }
        if (five){
            rg_five.clearCheck();
        }
    }

    /**
     * One listener per mode button; its ID string is the mode number that BtnSelected.onClick
     * compares.
     */
    BtnSelected btnListener1 = new BtnSelected("1");
    BtnSelected btnListener2 = new BtnSelected("2");
    BtnSelected btnListener3 = new BtnSelected("3");
    BtnSelected btnListener4 = new BtnSelected("4");
    BtnSelected btnListener5 = new BtnSelected("5");
    BtnSelected btnListener6 = new BtnSelected("6");
    BtnSelected btnListener7 = new BtnSelected("7");
    BtnSelected btnListener8 = new BtnSelected("8");
    BtnSelected btnListener9 = new BtnSelected("9");
    BtnSelected btnListener10 = new BtnSelected("10");

    /**
     * 根据id来监听点击事件
     */
    public class BtnSelected implements View.OnClickListener {
        /**
         * Mode key, "1" to "10", set once at construction.
         */
        public final String bntID;

        public BtnSelected(String id) {
            bntID = id;
        }

        /**
         * Every branch follows the same order: set select, reset the inputs with the mode's labels
         * and hints, zero the results, relabel the outputs and clear the other radio groups.
         * Because select is set first, any recalculation after that uses the new mode.
         */
        public void onClick(View v) {
            /**
             * 比较是哪个按钮被点击了
             */
            if (bntID.equals("1")) {
                select = 1;
                setInputView(null,null,"半径r:","请输入半径","圆心角a:","请输入圆心角");
                setResultViewText("0","0","0","0","0","0","0");
                gongshi_view.setText("S = a*π*r²/360");
                setResultViewName("弧长l:","弦长c:","弦高h:");
                setRadioCheck(false,true,true,true,true);
            } else if (bntID.equals("2")) {
                select = 2;
                setInputView(null,null,"半径r:","请输入半径","弧长l:","请输入弧长");
                setResultViewText("0","0","0","0","0","0","0");
                gongshi_view.setText("a = 180*l/π*r\nS = a*π*r²/360");
                setResultViewName("圆心角a:","弦长c:","弦高h:");

                setRadioCheck(false,true,true,true,true);
            } else if (bntID.equals("3")) {
                select = 3;
                setInputView(null,null,"半径r:","请输入半径","弦长c:","请输入弦长");
                setResultViewText("0","0","0","0","0","0","0");
                gongshi_view.setText("a = 2*arcsin(c/(2*r))\nS = a*π*r²/360");
                setResultViewName("圆心角a:","弧长l:","弦高h:");
                setRadioCheck(true,false,true,true,true);
            } else if (bntID.equals("4")) {
                select = 4;
                setInputView(null,null,"半径r:","请输入半径","弦高h:","请输入弦高");
                setResultViewText("0","0","0","0","0","0","0");
                gongshi_view.setText("a = 2*arccos((r-h)/r))\nS = a*π*r²/360");
                setResultViewName("圆心角a:","弧长l:","弦长c:");
                setRadioCheck(true,false,true,true,true);
            } else if (bntID.equals("5")) {
                select = 5;
                setInputView(null,null,"圆心角a:","请输入圆心角","弧长l:","请输入弧长");
                setResultViewText("0","0","0","0","0","0","0");
                gongshi_view.setText("r = 180l/aπ\nS = a*π*r²/360");
                setResultViewName("半径r:","弦长c:","弦高h:");
                setRadioCheck(true,true,false,true,true);
            } else if (bntID.equals("6")) {
                select = 6;
                setInputView(null,null,"圆心角a:","请输入圆心角","弦长c:","请输入弦长");
                setResultViewText("0","0","0","0","0","0","0");
                gongshi_view.setText("r = (c/2)/sin(a/2)\nS = a*π*r²/360");
                setResultViewName("半径r:","弧长l:","弦高h:");
                setRadioCheck(true,true,false,true,true);
            } else if (bntID.equals("7")) {
                select = 7;
                setInputView(null,null,"圆心角a:","请输入圆心角","弦高h:","请输入弦高");
                setResultViewText("0","0","0","0","0","0","0");
                gongshi_view.setText("r = h/(1-cos(a/2))\nS = a*π*r²/360");
                setResultViewName("半径r:","弧长l:","弦长c:");
                setRadioCheck(true,true,true,false,true);
            } else if (bntID.equals("8")) {
                select = 8;
                setInputView(null,null,"弧长l:","请输入弧长","弦长c:","请输入弦长");
                setResultViewText("0","0","0","0","0","0","0");
                setResultViewName("半径r:","圆心角a:","弦高h:");
                setRadioCheck(true,true,true,false,true);
            }else if (bntID.equals("9")) {
                select = 9;
                setInputView(null,null,"弧长l:","请输入弧长","弦高h:","请输入弦高");
                setResultViewText("0","0","0","0","0","0","0");
                setResultViewName("半径r:","圆心角a:","弦长c:");
                setRadioCheck(true,true,true,true,false);
            } else if (bntID.equals("10")) {
                select = 10;
                setInputView(null,null,"弦长c:","请输入弦长","弦高h:","请输入弦高");
                setResultViewText("0","0","0","0","0","0","0");
                setResultViewName("半径r:","圆心角a:","弧长l:");
                setRadioCheck(true,true,true,true,false);
            }
        }

    }

    /**
     * Item handler for a popup such as the one setPopupWindow builds. Position 0 saves headerView
     * to the gallery and shows 保存成功; position 1 opens a calculator app through openJS; other
     * positions do nothing.
     */
    private AdapterView.OnItemClickListener contactMenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    QrCodeUtils.saveImageToGallery(SectorCalculateActivity.this, headerView, null);
                    showShortToast("保存成功");
                    break;
                case 1:
                    openJS();
                    break;
                default:
                    break;
            }
        }
    };
}
