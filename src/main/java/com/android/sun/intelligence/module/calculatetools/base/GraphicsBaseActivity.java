/*
 * Base screen for calculator tools: a subclass supplies the layout and data in initData, usually
 * through setView, and computes results in onCalculateButtonClick. The base class shows one of
 * four option areas (two, three or four radio buttons, or a static eight-option block), up to
 * eight inputs and up to seven result rows, and hides the rest. Every edit in a listened input
 * reruns the calculation, and any failure resets the results to "0". The send action becomes
 * active only while the first result holds a non-zero value. Sending saves headerView as an image
 * and either returns its path to the caller or forwards it to the chat forwarding screen.
 */
package com.android.sun.intelligence.module.calculatetools.base;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.calculatetools.bean.InputBean;
import com.android.sun.intelligence.module.calculatetools.views.CalculateEditText;
import com.android.sun.intelligence.module.calculatetools.views.CalculateResultView;
import com.android.sun.intelligence.module.chat.activity.ForwardingMainActivity;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.QrCodeUtils;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.ListPopupWindow;
import com.cpiz.android.bubbleview.BubbleStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: (基类)
 */
public abstract class GraphicsBaseActivity extends CommonAfterLoginActivity implements
        CalculateEditText.onEditTextChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener,
        CalculateResultView.onEditTextChangeListener {

    /**
     * Result rows three to seven are protected so subclasses can write computed values into them
     * directly.
     */
    protected CalculateResultView threeResult, fourResult, fiveResult, sixResult, sevenResult;
    private RadioGroup rg_four, rg_three, rg_two;
    private ImageView mHeaderImage;
    private CalculateEditText fiveEdText, sixEdText, sevenEdText, eightEdText;
    protected CalculateResultView oneResult, twoResult;
    private RadioButton two_button_calculate_one, two_button_calculate_two,
            three_button_calculate_one, three_button_calculate_two, three_button_calculate_three,
            rg_four_four, rg_three_three, rg_three_two, rg_four_one, rg_four_three, rg_two_two, rg_four_two;
    /**
     * Both bottom controls are protected so subclasses can re-bind them after overriding
     * addDefaultButtonClick.
     */
    protected TextView mClearAllButton;
    private CalculateEditText oneEdText, twoEdText, threeEdText, fourEdText;
    protected Button mCompulateButton;
    private LinearLayout rg_eight;
    private TextView formulaText;
    /**
     * Read once in onCreate from the SEND_BTN_VISIBLE extra. True means sendResult hands the image
     * path back to the calling activity; false means it opens the forwarding screen.
     */
    private boolean isChatSend;
    /**
     * The container that sendResult and the popup menu save to the gallery as the shared result
     * image.
     */
    private ViewGroup headerView;
    private TextView titleName, sendTv;
    private ScrollView scrollView;
    private ViewGroup showSelectClose;
    private TextView cutTitleName;
    private ImageView ivBack;
    /**
     * Intent extra key read in onCreate. If the extra is absent it defaults to true, which means
     * chat-return mode.
     */
    public static final String SEND_BTN_VISIBLE = "SEND_BTN_VISIBLE";

    /**
     * 菜单第一项：保存截图到相册
     */
    private AdapterView.OnItemClickListener contactMenuItemClickListener = new AdapterView.OnItemClickListener() {
        // Only the first menu row (position 0) does anything. It saves headerView and reports
        // success if the returned path is non-empty, and failure otherwise.
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            if (position == 0) {
                String path = QrCodeUtils.saveImageToGallery(GraphicsBaseActivity.this, headerView, null);
                showShortToast(TextUtils.isEmpty(path) ? "保存失败" : "保存成功");
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order of these calls matters. initView must bind every field before initData,
        // because initData may call setView, which uses those fields. initEnvent runs last because
        // it attaches listeners only to views that are visible at that moment.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // A missing extra yields true, so callers that want forwarding instead of a returned
        // result must pass false explicitly.
        isChatSend = getIntent().getBooleanExtra(SEND_BTN_VISIBLE, true);
        initBottomView();
        initView();
        initData();
        initEnvent();


    }


    /**
     * 显示带箭头的弹出菜单
     */
    private void setPopupWindow(Context context, final int[] images, String[] text, AdapterView.OnItemClickListener
            listener, View view) {
        // Item padding comes from dimension resources. The left padding applies to the start side,
        // the top padding applies to both top and bottom, and the right padding is zero.
        int paddingleft = getResources().getDimensionPixelOffset(R.dimen.sun_20);
        int paddingtop = getResources().getDimensionPixelOffset(R.dimen.sun_15);
        // The popup width is nine twenty-fifths of the device width in integer pixels. For
        // example, a 1080 px wide device gives 1080 * 9 / 25 = 388 px, since the fraction is
        // dropped.
        ListPopupWindow window = ListPopupWindow.
                getPopupWindow((Activity) context, images, text, DeviceUtils.getDeviceWid(context) * 9 / 25);
        window.setItemPadding(paddingleft, paddingtop, 0, paddingtop);
        int arrowSidePadding = getResources().getDimensionPixelOffset(R.dimen.sun_5);
        window.setPadding(arrowSidePadding);
        window.setOnItemClickListener(listener);
        window.setCancelOnTouch(true);
        // The popup is shown as a bubble anchored under view, with its arrow pointing up at it.
        window.showArrowTo(view, BubbleStyle.ArrowDirection.Up);

    }

    /**
     * Called first in onCreate. It finds the calculate and clear-all controls, then wires them
     * through the overridable addDefaultButtonClick.
     */
    protected void initBottomView() {
        mCompulateButton = (Button) findViewById(R.id.button_compulate);
        mClearAllButton = (TextView) findViewById(R.id.delete_all);
        addDefaultButtonClick();
    }

    /**
     * Routes both bottom controls to onClick. Subclasses may override this to attach different
     * handlers. The fields are already bound when it runs.
     */
    protected void addDefaultButtonClick() {

        mCompulateButton.setOnClickListener(this);
        mClearAllButton.setOnClickListener(this);
    }

    /**
     * 忽略参数，始终以 false 初始化标题栏
     */
    @Override
    protected void initTitleView(boolean visibly) {
        super.initTitleView(false);

    }

    /**
     * 设置标题
     */
    @Override
    public void setTitle(CharSequence title) {
        // The visible title is limited to 7 ems and ends with an ellipsis when longer, while
        // cutTitleName receives the full text unchanged.
        titleName.setMaxEms(7);
        titleName.setEllipsize(TextUtils.TruncateAt.END);
        titleName.setText(title);
        cutTitleName.setText(title);
    }

    /**
     * Inside this class a String argument resolves to this more specific private overload, which
     * sets both title views without applying the length limit or ellipsis. Callers elsewhere reach
     * the CharSequence version.
     */
    private void setTitle(String string) {
        titleName.setText(string);
        cutTitleName.setText(string);
    }

    public void setChatSend(boolean visibly) {
        // sendTv is only assigned in initView, so this guard lets the method run before initView
        // without failing.
        if (sendTv != null)
            sendTv.setVisibility(visibly ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds every view field by id. The layout returned by getLayoutId must contain all of these
     * ids, because the fields are later dereferenced without null checks. The send control is
     * shown in a muted colour and gets no click listener here; onResultTextChange attaches one
     * later.
     */
    protected void initView() {
        titleName = (TextView) findViewById(R.id.activity_base_title_name);
        ivBack = (ImageView) findViewById(R.id.id_back);
        TextView tvSelectBack = (TextView) findViewById(R.id.id_select_back_tv);
        tvSelectBack.setVisibility(View.VISIBLE);
        tvSelectBack.setOnClickListener(this);
        showSelectClose = (ViewGroup) findViewById(R.id.select_close_layout);
        sendTv = (TextView) findViewById(R.id.id_select_all);
        sendTv.setVisibility(View.VISIBLE);
        sendTv.setText("发送");
        sendTv.setTextColor(getResources().getColor(R.color.white_ff436FB8));
        showSelectClose.setVisibility(View.VISIBLE);
        showSelectClose.setOnClickListener(this);
        TextView selectClose = (TextView) findViewById(R.id.id_select_close);
        ivBack.setOnClickListener(this);
        mHeaderImage = (ImageView) findViewById(R.id.header_imageview);
        rg_two = (RadioGroup) findViewById(R.id.radio_group_two);
        rg_three = (RadioGroup) findViewById(R.id.radio_group_three);
        rg_four = (RadioGroup) findViewById(R.id.radio_group_four);
        rg_eight = (LinearLayout) findViewById(R.id.radio_group_eight);
        two_button_calculate_one = (RadioButton) findViewById(R.id.two_button_calculate_one);
        two_button_calculate_two = (RadioButton) findViewById(R.id.two_button_calculate_two);
        three_button_calculate_one = (RadioButton) findViewById(R.id.three_button_calculate_one);
        three_button_calculate_two = (RadioButton) findViewById(R.id.three_button_calculate_two);
        three_button_calculate_three = (RadioButton) findViewById(R.id.three_button_calculate_three);
        rg_four_one = (RadioButton) findViewById(R.id.four_button_calculate_one);
        rg_four_two = (RadioButton) findViewById(R.id.four_button_calculate_two);
        rg_four_three = (RadioButton) findViewById(R.id.four_button_calculate_three);
        rg_four_four = (RadioButton) findViewById(R.id.four_button_calculate_four);
        formulaText = (TextView) findViewById(R.id.formula_text);

        cutTitleName = (TextView) findViewById(R.id.cut_title_name);
        oneEdText = (CalculateEditText) findViewById(R.id.one_editText);
        twoEdText = (CalculateEditText) findViewById(R.id.two_editText);
        threeEdText = (CalculateEditText) findViewById(R.id.three_editText);
        fourEdText = (CalculateEditText) findViewById(R.id.four_editText);
        fiveEdText = (CalculateEditText) findViewById(R.id.five_editText);
        sixEdText = (CalculateEditText) findViewById(R.id.six_editText);
        sevenEdText = (CalculateEditText) findViewById(R.id.seven_editText);
        eightEdText = (CalculateEditText) findViewById(R.id.eight_editText);

        oneResult = (CalculateResultView) findViewById(R.id.result_1_text);
        twoResult = (CalculateResultView) findViewById(R.id.result_2_text);
        threeResult = (CalculateResultView) findViewById(R.id.result_3_text);
        fourResult = (CalculateResultView) findViewById(R.id.result_4_text);
        fiveResult = (CalculateResultView) findViewById(R.id.result_5_text);
        sixResult = (CalculateResultView) findViewById(R.id.result_6_text);
        sevenResult = (CalculateResultView) findViewById(R.id.result_7_text);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // headerView is the container saved as the result image by sendResult and by the popup
        // menu.
        headerView = (ViewGroup) findViewById(R.id.bootom_height_linear);
    }


    /**
     * Listeners are attached only to views that are visible at this point, so visibility set
     * during initData decides which inputs and option groups react. Views shown later by another
     * setView call get no listener. Inputs one and two and the first result are always listened
     * to.
     */
    protected void initEnvent() {

        oneEdText.addTextChangeListener(this);
        twoEdText.addTextChangeListener(this);
        if (threeEdText.getVisibility() == View.VISIBLE) {
            threeEdText.addTextChangeListener(this);
        }
        if (fourEdText.getVisibility() == View.VISIBLE) {
            fourEdText.addTextChangeListener(this);
        }
        if (fiveEdText.getVisibility() == View.VISIBLE) {
            fiveEdText.addTextChangeListener(this);
        }
        if (sixEdText.getVisibility() == View.VISIBLE) {
            sixEdText.addTextChangeListener(this);
        }
        if (sevenEdText.getVisibility() == View.VISIBLE) {
            sevenEdText.addTextChangeListener(this);
        }
        if (eightEdText.getVisibility() == View.VISIBLE) {
            eightEdText.addTextChangeListener(this);
        }


        if (rg_two.getVisibility() == View.VISIBLE)
            rg_two.setOnCheckedChangeListener(this);
        if (rg_three.getVisibility() == View.VISIBLE)
            rg_three.setOnCheckedChangeListener(this);
        if (rg_four.getVisibility() == View.VISIBLE)
            rg_four.setOnCheckedChangeListener(this);

        // Only the first result row is watched. Its value alone decides whether the send control
        // is active.
        oneResult.addTextChangeListener(this);


    }


    public void setmHeaderImages(int resId) {
        mHeaderImage.setImageResource(resId);
    }

    public void setmHeaderImageVisibly(boolean visibly) {
        mHeaderImage.setVisibility(visibly ? View.VISIBLE : View.GONE);
    }

    public void setformulaText(String string) {
        formulaText.setText(string);
    }

    public void setformulaTextGravity(int gravity) {
        formulaText.setGravity(gravity);
    }


    /**
     * Chooses which views to show based on the three list sizes, then fills in the labels. For
     * example, radio of size 3, two inputs and one result shows the three-option group with three
     * labels, input fields one and two, and result row one. Radio sizes other than 2, 3, 4 or 8
     * hide all option areas. Input counts outside 1 to 8 and result counts outside 1 to 7 leave
     * those views unchanged. Lists must be non-null.
     */
    public void setView(List<String> radio, List<InputBean> inputBean, List<String> result) {
        if (radio.size() == 2) {
            setRgView(true, false, false, false);
            two_button_calculate_one.setText(radio.get(0));
            two_button_calculate_two.setText(radio.get(1));
        } else if (radio.size() == 3) {
            setRgView(false, true, false, false);
            three_button_calculate_one.setText(radio.get(0));
            three_button_calculate_two.setText(radio.get(1));
            three_button_calculate_three.setText(radio.get(2));
        } else if (radio.size() == 8) {
            setRgView(false, false, true, false);
        } else if (radio.size() == 4) {
            setRgView(false, false, false, true);
            rg_four_one.setText(radio.get(0));
            rg_four_two.setText(radio.get(1));
            rg_four_three.setText(radio.get(2));
            rg_four_four.setText(radio.get(3));
        } else {
            setRgView(false, false, false, false);
        }
        if (inputBean.size() == 1) {
            setInputView(true, false, false, false, false, false, false, false);
            setEdText(oneEdText, inputBean.get(0));
        } else if (inputBean.size() == 2) {
            setInputView(true, true, false, false, false, false, false, false);
            setEdText(oneEdText, inputBean.get(0));
            setEdText(twoEdText, inputBean.get(1));
        } else if (inputBean.size() == 3) {
            setInputView(true, true, true, false, false, false, false, false);
            setEdText(oneEdText, inputBean.get(0));
            setEdText(twoEdText, inputBean.get(1));
            setEdText(threeEdText, inputBean.get(2));
        } else if (inputBean.size() == 4) {
            setInputView(true, true, true, true, false, false, false, false);
            setEdText(oneEdText, inputBean.get(0));
            setEdText(twoEdText, inputBean.get(1));
            setEdText(threeEdText, inputBean.get(2));
            setEdText(fourEdText, inputBean.get(3));
        } else if (inputBean.size() == 5) {
            setInputView(true, true, true, true, true, false, false, false);
            setEdText(oneEdText, inputBean.get(0));
            setEdText(twoEdText, inputBean.get(1));
            setEdText(threeEdText, inputBean.get(2));
            setEdText(fourEdText, inputBean.get(3));
            setEdText(fiveEdText, inputBean.get(4));
        } else if (inputBean.size() == 6) {
            setInputView(true, true, true, true, true, true, false, false);
            setEdText(oneEdText, inputBean.get(0));
            setEdText(twoEdText, inputBean.get(1));
            setEdText(threeEdText, inputBean.get(2));
            setEdText(fourEdText, inputBean.get(3));
            setEdText(fiveEdText, inputBean.get(4));
            setEdText(sixEdText, inputBean.get(5));
        } else if (inputBean.size() == 7) {
            setInputView(true, true, true, true, true, true, true, false);
            setEdText(oneEdText, inputBean.get(0));
            setEdText(twoEdText, inputBean.get(1));
            setEdText(threeEdText, inputBean.get(2));
            setEdText(fourEdText, inputBean.get(3));
            setEdText(fiveEdText, inputBean.get(4));
            setEdText(sixEdText, inputBean.get(5));
            setEdText(sevenEdText, inputBean.get(6));
        } else if (inputBean.size() == 8) {
            setInputView(true, true, true, true, true, true, true, true);
            setEdText(oneEdText, inputBean.get(0));
            setEdText(twoEdText, inputBean.get(1));
            setEdText(threeEdText, inputBean.get(2));
            setEdText(fourEdText, inputBean.get(3));
            setEdText(fiveEdText, inputBean.get(4));
            setEdText(sixEdText, inputBean.get(5));
            setEdText(sevenEdText, inputBean.get(6));
            setEdText(eightEdText, inputBean.get(7));
        }
        if (result.size() == 1) {
            setResultView(true, false, false, false, false, false, false);
            oneResult.setViewResultName(result.get(0));
        } else if (result.size() == 2) {
            setResultView(true, true, false, false, false, false, false);
            oneResult.setViewResultName(result.get(0));
            twoResult.setViewResultName(result.get(1));
        } else if (result.size() == 3) {
            setResultView(true, true, true, false, false, false, false);
            oneResult.setViewResultName(result.get(0));
            twoResult.setViewResultName(result.get(1));
            threeResult.setViewResultName(result.get(2));
        } else if (result.size() == 4) {
            setResultView(true, true, true, true, false, false, false);
            oneResult.setViewResultName(result.get(0));
            twoResult.setViewResultName(result.get(1));
            threeResult.setViewResultName(result.get(2));
            fourResult.setViewResultName(result.get(3));
        } else if (result.size() == 5) {
            setResultView(true, true, true, true, true, false, false);
            oneResult.setViewResultName(result.get(0));
            twoResult.setViewResultName(result.get(1));
            threeResult.setViewResultName(result.get(2));
            fourResult.setViewResultName(result.get(3));
            fiveResult.setViewResultName(result.get(4));
        } else if (result.size() == 6) {
            setResultView(true, true, true, true, true, true, false);
            oneResult.setViewResultName(result.get(0));
            twoResult.setViewResultName(result.get(1));
            threeResult.setViewResultName(result.get(2));
            fourResult.setViewResultName(result.get(3));
            fiveResult.setViewResultName(result.get(4));
            sixResult.setViewResultName(result.get(5));
        } else if (result.size() == 7) {
            setResultView(true, true, true, true, true, true, true);
            oneResult.setViewResultName(result.get(0));
            twoResult.setViewResultName(result.get(1));
            threeResult.setViewResultName(result.get(2));
            fourResult.setViewResultName(result.get(3));
            fiveResult.setViewResultName(result.get(4));
            sixResult.setViewResultName(result.get(5));
            sevenResult.setViewResultName(result.get(6));
        }
    }

    /**
     * Copies the label and hint from the bean onto one input field. The bean must be non-null.
     */
    private void setEdText(CalculateEditText editText, InputBean inputBean) {
        editText.setInputName(inputBean.getInputName());
        editText.setInputHintName(inputBean.getInputHint());
    }

    /**
     * Returns the field's text only while it is visible, and null when hidden. The seven getters
     * below follow the same rule, so callers can treat null as "this screen has no such input".
     */
    public String getEdTextOne() {
        if (oneEdText.getVisibility() == View.VISIBLE)
            return oneEdText.getInputText();
        return null;
    }

    public String getEdTextTwo() {
        if (twoEdText.getVisibility() == View.VISIBLE)
            return twoEdText.getInputText();
        return null;
    }

    public String getEdTextThree() {
        if (threeEdText.getVisibility() == View.VISIBLE)
            return threeEdText.getInputText();
        return null;
    }

    public String getEdTextFour() {
        if (fourEdText.getVisibility() == View.VISIBLE)
            return fourEdText.getInputText();
        return null;
    }

    public String getEdTextFive() {
        if (fiveEdText.getVisibility() == View.VISIBLE)
            return fiveEdText.getInputText();
        return null;
    }

    public String getEdTextSix() {
        if (sixEdText.getVisibility() == View.VISIBLE)
            return sixEdText.getInputText();
        return null;
    }

    public String getEdTextSeven() {
        if (sevenEdText.getVisibility() == View.VISIBLE)
            return sevenEdText.getInputText();
        return null;
    }

    public String getEdTextEight() {
        if (eightEdText.getVisibility() == View.VISIBLE)
            return eightEdText.getInputText();
        return null;
    }

    /**
     * 显示或隐藏选择区
     */
    private void setRgView(boolean one, boolean two, boolean three, boolean four) {
        // The parameter order is not the view order: the third flag controls the eight-option
        // block and the fourth controls the four-option group. setView passes its flags in this
        // same order.
        setViewVisibility(rg_two, one);
        setViewVisibility(rg_three, two);
        setViewVisibility(rg_four, four);
        setViewVisibility(rg_eight, three);
    }

    /**
     * 显示或隐藏输入区
     */
    private void setInputView(boolean one, boolean two, boolean three, boolean four, boolean five, boolean six,
                              boolean seven, boolean eight) {
        // Flags map positionally to input fields one to eight. true shows a field; false hides it
        // according to setViewVisibility's rules.
        setViewVisibility(oneEdText, one);
        setViewVisibility(twoEdText, two);
        setViewVisibility(threeEdText, three);
        setViewVisibility(fourEdText, four);
        setViewVisibility(fiveEdText, five);
        setViewVisibility(sixEdText, six);
        setViewVisibility(sevenEdText, seven);
        setViewVisibility(eightEdText, eight);
    }


    /**
     * 显示或隐藏结果区
     */
    private void setResultView(boolean one, boolean two, boolean three, boolean four, boolean five, boolean six,
                               boolean seven) {
        // Flags map positionally to result rows one to seven.
        setViewVisibility(oneResult, one);
        setViewVisibility(twoResult, two);
        setViewVisibility(threeResult, three);
        setViewVisibility(fourResult, four);
        setViewVisibility(fiveResult, five);
        setViewVisibility(sixResult, six);
        setViewVisibility(sevenResult, seven);
    }

    /**
     * A true flag makes the view VISIBLE, and a false flag turns a VISIBLE view into GONE. A view
     * that is INVISIBLE and gets false is left INVISIBLE, because neither branch touches it.
     */
    private void setViewVisibility(View view, boolean visibility) {
        if (view.getVisibility() != View.VISIBLE) {
            if (visibility)
                view.setVisibility(View.VISIBLE);
        }
        if (view.getVisibility() == View.VISIBLE)
            if (!visibility)
                view.setVisibility(View.GONE);

    }


    /**
     * Inputs one and two are always cleared. The others are cleared only when visible. All visible
     * results are then reset to "0", which also makes onResultTextChange deactivate send.
     */
    public void onClearAllButtonClick() {
        oneEdText.setInputText(null);
        twoEdText.setInputText(null);
        if (threeEdText.getVisibility() == View.VISIBLE)
            threeEdText.setInputText(null);
        if (fourEdText.getVisibility() == View.VISIBLE)
            fourEdText.setInputText(null);
        if (fiveEdText.getVisibility() == View.VISIBLE)
            fiveEdText.setInputText(null);
        if (sixEdText.getVisibility() == View.VISIBLE)
            sixEdText.setInputText(null);
        if (sevenEdText.getVisibility() == View.VISIBLE)
            sevenEdText.setInputText(null);
        if (eightEdText.getVisibility() == View.VISIBLE)
            eightEdText.setInputText(null);
        clearResultView();

    }

    /**
     * Handles an edit in any listened input. Empty text resets the results, and any other text
     * reruns the subclass calculation. Any exception thrown by the calculation, such as a parse
     * failure on partial input like "-", is caught and also resets the results to "0".
     */
    @Override
    public void onTextChange(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s.toString())) {
            clearResultView();
        } else {
            try {
                onCalculateButtonClick();
            } catch (Exception e) {
                clearResultView();
            }
        }
    }

    /**
     * The first result is always reset; the others only when visible. "0" is the value
     * onResultTextChange treats as "no result".
     */
    private void clearResultView() {
        oneResult.setResultText("0");
        if (twoResult.getVisibility() == View.VISIBLE)
            twoResult.setResultText("0");
        if (threeResult.getVisibility() == View.VISIBLE)
            threeResult.setResultText("0");
        if (fourResult.getVisibility() == View.VISIBLE)
            fourResult.setResultText("0");
        if (fiveResult.getVisibility() == View.VISIBLE)
            fiveResult.setResultText("0");
        if (sixResult.getVisibility() == View.VISIBLE)
            sixResult.setResultText("0");
        if (sevenResult.getVisibility() == View.VISIBLE)
            sevenResult.setResultText("0");
    }


    /**
     * First updates the formula text for the newly checked option, then resets the results, so
     * values computed under the previous option are not left on screen.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        onCheckId(checkedId);
        clearResultView();

    }

    /**
     * Maps the checked button to a subclass formula string. The four-option group reuses the same
     * callbacks as the two- and three-option groups: buttons one to four call onTwoWithOne,
     * onTwoWithTwo, onThreeWithOne and onThreeWithTwo. An unknown id leaves the formula text
     * unchanged. Subclasses may override this to add cases.
     */
    protected void onCheckId(int checkedId) {
        switch (checkedId) {
            case R.id.two_button_calculate_one:
                setformulaText(onTwoWithOneCheck());
                break;
            case R.id.two_button_calculate_two:
                setformulaText(onTwoWithTwoCheck());
                break;
            case R.id.three_button_calculate_one:
                setformulaText(onThreeWithOneCheck());
                break;
            case R.id.three_button_calculate_two:
                setformulaText(onThreeWithTwoCheck());
                break;
            case R.id.three_button_calculate_three:
                setformulaText(onThreeWithThreeCheck());
                break;
            case R.id.four_button_calculate_one:
                setformulaText(onTwoWithOneCheck());
                break;
            case R.id.four_button_calculate_two:
                setformulaText(onTwoWithTwoCheck());
                break;
            case R.id.four_button_calculate_three:
                setformulaText(onThreeWithOneCheck());
                break;
            case R.id.four_button_calculate_four:
                setformulaText(onThreeWithTwoCheck());
                break;
        }
    }

    /**
     * Each of these returns the formula text shown in formulaText for one option button, as
     * dispatched by onCheckId.
     */
    protected abstract String onTwoWithOneCheck();

    protected abstract String onTwoWithTwoCheck();

    protected abstract String onThreeWithOneCheck();

    protected abstract String onThreeWithTwoCheck();

    protected abstract String onThreeWithThreeCheck();

    @Override
    public void onClick(View v) {

        // Dispatches on the view id. Both back controls share onBackPressed. The send id reaches
        // sendImageResult only while onResultTextChange has attached the click listener.
        switch (v.getId()) {
            case R.id.base_title_rightBtnId:
                openJS();
                break;
            // Both bottom controls hide the keyboard and then run onClearAllButtonClick.
            case R.id.button_compulate:
                hideSoftInputKeybord();
                onClearAllButtonClick();
                break;
            case R.id.delete_all:
                hideSoftInputKeybord();
                onClearAllButtonClick();
                break;
            case R.id.select_close_layout:
                destroyActivitiesToChat();
                break;
            case R.id.id_select_back_tv:
            case R.id.id_back:
                onBackPressed();
                break;

            case R.id.id_select_all:
                sendImageResult();
                break;
        }

    }

    /**
     * 点击"发送"时由子类实现
     */
    protected abstract void sendImageResult();

    /**
     * Saves headerView and acts on the returned path. In chat-return mode a non-empty path is put
     * in the RESULT_IMAGE_PATH extra with RESULT_OK and the given activity is finished, while an
     * empty path shows a failure toast. In forwarding mode a non-empty path is wrapped in a
     * one-element list for ForwardingMainActivity, and an empty path does nothing at all.
     */
    public void sendResult(Activity context) {
        String path = QrCodeUtils.saveImageToGallery(this, headerView, null);
        if (isChatSend) {
            if (!TextUtils.isEmpty(path)) {
                Intent intent = new Intent();
                intent.putExtra("RESULT_IMAGE_PATH", path);
                context.setResult(Activity.RESULT_OK, intent);
                context.finish();
            } else {
                ToastManager.showShort(this, "发送结果失败");
            }
        } else {
            if (!TextUtils.isEmpty(path)) {
                ArrayList<String> pathList = new ArrayList<>();
                pathList.add(path);
                Intent intent = new Intent(this, ForwardingMainActivity.class);
                intent.putStringArrayListExtra("EXTRA_LOCAL_PATH_LIST", pathList);
                startActivity(intent);
            }
        }

    }

    /**
     * getCurrentFocus is null when no view has focus. In that case there is no window token to
     * pass, so nothing is hidden.
     */
    private void hideSoftInputKeybord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null)
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }


    /**
     * Looks for an installed package whose name matches either keyword and starts its launcher
     * activity. A missing match and a package without a launch intent both show the same "not
     * found" toast.
     */
    public void openJS() {
        PackageInfo info = getAllApps(GraphicsBaseActivity.this, "Calculator", "calculator");
        if (info != null) {
            Intent launcher = new Intent();
            launcher = getPackageManager().getLaunchIntentForPackage(info.packageName);
            if (launcher != null)
                startActivity(launcher);
            else
                Toast.makeText(GraphicsBaseActivity.this, "未找到计算器", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(GraphicsBaseActivity.this, "未找到计算器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 返回第一个包名包含任一关键字的已安装应用
     */
    public PackageInfo getAllApps(Context context, String key1, String key2) {
        // Lists all installed packages with no extra flags.
        PackageManager pManager = context.getPackageManager();
        //获取手机内所有应用
        List<PackageInfo> installedPackages = pManager.getInstalledPackages(0);
        // Returns the first package in the list order the package manager reports, so if several
        // packages match, which one is launched depends on that order.
        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo pak = installedPackages.get(i);
            String str = pak.packageName;

            // The match is a case-sensitive substring test on the package name. That is why the
            // caller passes both capitalisations; for example, a name like com.example.calculator
            // matches the second keyword.
            if ((str.contains(key1)) || (str.contains(key2))) {
                return pak;
            }
        }
        return null;
    }


    /**
     * Called when the first result's text changes. A non-empty value other than exactly "0" makes
     * the send control white and clickable. Empty text or "0" restores the muted colour and
     * removes the listener. A value such as "0.0" counts as a result.
     */
    @Override
    public void onResultTextChange(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s)) {
            if (!s.toString().equals("0")) {
                sendTv.setTextColor(getResources().getColor(R.color.white));
                sendTv.setOnClickListener(this);
            } else {
                sendTv.setTextColor(getResources().getColor(R.color.white_ff436FB8));
                sendTv.setOnClickListener(null);
            }
        } else {
            sendTv.setTextColor(getResources().getColor(R.color.white_ff436FB8));
            sendTv.setOnClickListener(null);
        }
    }


    /**
     * Subclasses read the inputs through the getEdText methods, compute, and write the results. It
     * is called on every non-empty edit, and any exception it throws is absorbed by onTextChange.
     */
    public abstract void onCalculateButtonClick();

    /**
     * Overridable layout resource. A replacement layout must still define every id looked up in
     * initView and initBottomView.
     */
    protected int getLayoutId() {
        return R.layout.graphic_base_layout;
    }

    /**
     * Runs after initView and before initEnvent. This is where a subclass typically calls setView,
     * setTitle and the formula setters so that initEnvent sees the final visibility.
     */
    protected abstract void initData();
}
