/*
 * Coordinates a chat input bar's soft keyboard with two bottom panels, an emoji layout and a model
 * list, plus a switch between text entry and a voice record button. It is configured by chaining
 * with(), the bind and set methods and finally build(). Click handlers later read the bound views,
 * so the edit text, left button and view stubs must be supplied before the user taps. Each panel
 * is inflated from its ViewStub on first show and sized to the measured keyboard height, which is
 * cached in SharedPreferences for when the keyboard is hidden. While one input is swapped for
 * another, the content view's height is frozen and released 200 ms later.
 */
package com.android.sun.intelligence.module.chat.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.sun.R;
import com.android.sun.intelligence.module.chat.view.RecordButton;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.BaseRecyclerView;

/**
 * host提供键盘接口控制
 */

public class EmotionKeyboard {

    /**
     * Holds the last positive keyboard height measured by getSupportSoftInputHeight, which
     * getKeyBoardHeight reads back.
     */
    private SharedPreferences sp;

    private static final String SHARE_PREFERENCE_NAME = "EmotionKeyboard";
    private static final String SHARE_PREFERENCE_SOFT_INPUT_HEIGHT = "soft_input_height";

    /**
     * The model and emotion button handlers click this to leave voice mode, so bindToLeftButton
     * must run before those buttons are used.
     */
    private View leftBtn;
    private EditText mEditText;
    private View mContentView;

    /**
     * Null until the emotion stub is first inflated; once set, it marks the stub as used up.
     */
    private View mEmotionLayout;
    private ViewStub mEmotionVS;
    /**
     * Follows the same lazy rule as the emotion layout, inflated from mModelVS on first show.
     */
    private BaseRecyclerView mModelRV;
    private ViewStub mModelVS;
    private ImageView emotionIV;
    private BaseRecyclerView.OnItemClickListener mModelItemClickListener;

    private OnEmotionInitListener emotionInitListener;

    private Activity mActivity;
    private InputMethodManager mInputManager;

    /**
     * keyboardResId is shown on a button whose next tap leads back to text input; voiceResId and
     * emotionResId are the icons restored when that happens.
     */
    private int keyboardResId = R.mipmap.tabbar_keyboard;
    private int voiceResId = R.mipmap.tabbar_voice;
    private int emotionResId = R.mipmap.tabbar_emoji;

    /**
     * @param keyboardResId 键盘切换图标
     */
    public void setKeyboardResId(int keyboardResId) {
        this.keyboardResId = keyboardResId;
    }

    /**
     * @param voiceResId 语音切换图标
     */
    public void setVoiceResId(int voiceResId) {
        this.voiceResId = voiceResId;
    }

    public interface OnEmotionInitListener {
        void init(View layout);
    }

    /**
     * 表情初始化监听
     *
     * @param emotionInitListener 表情初始化监听
     * @return EmotionKeyboard实例
     */
    public EmotionKeyboard setOnEmotionInitListener(OnEmotionInitListener emotionInitListener) {
        this.emotionInitListener = emotionInitListener;
        return this;
    }

    /**
     * 模组点击监听
     *
     * @param mModelItemClickListener 模组点击事件
     * @return EmotionKeyboard实例
     */
    public EmotionKeyboard setModelItemClickListener(BaseRecyclerView.OnItemClickListener mModelItemClickListener) {
        this.mModelItemClickListener = mModelItemClickListener;
        return this;
    }

    private EmotionKeyboard() {
    }

    /**
     * 外部获取EmotionKeyboard实例
     *
     * @param activity activity
     * @return EmotionKeyboard实例
     */
    public static EmotionKeyboard with(Activity activity) {
        // The constructor is private, so with() is the only entry point; it fetches the input
        // manager and the private preference file up front.
        EmotionKeyboard emotionInputHandler = new EmotionKeyboard();
        emotionInputHandler.mActivity = activity;
        emotionInputHandler.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        emotionInputHandler.sp = activity.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return emotionInputHandler;
    }

    /**
     * 绑定内容
     *
     * @param contentView 绑定内容布局
     * @return EmotionKeyboard实例
     */
    public EmotionKeyboard bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    /**
     * 绑定编辑框
     *
     * @param editText EditText
     * @return EmotionKeyboard实例
     */
    public EmotionKeyboard bindToEditText(EditText editText) {
        mEditText = editText;
        // Focus is taken at bind time so the edit text is the target for later show and hide
        // requests.
        mEditText.requestFocus();
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reacts only on ACTION_UP while a panel is open. Returning false leaves the
                // EditText's own touch handling (cursor, focus) intact.
                if (event.getAction() == MotionEvent.ACTION_UP && (isEmotionShown() || isModelShown())) {
                    touchEditText();
                }
                return false;
            }
        });
        return this;
    }

    public void touchEditText() {
        lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
        hideLayout(mEmotionLayout, true);//隐藏表情布局，显示软件盘
        hideLayout(mModelRV, true);
        // The unlock is posted after 200 ms and itself waits another 200 ms, so here the content
        // height stays fixed for about 400 ms, against 200 ms in the button handlers.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                unlockContentHeightDelayed();//软件盘显示后，释放内容高度
            }
        }, 200L);
    }

    /**
     * 是否显示
     *
     * @return true为显示
     */
    private boolean isEmotionShown() {
        return mEmotionLayout != null && mEmotionLayout.getVisibility() == View.VISIBLE;
    }

    private boolean isModelShown() {
        return mModelRV != null && mModelRV.getVisibility() == View.VISIBLE;
    }

    /**
     * 绑定语音录制按钮
     *
     * @param leftBtn 语音录制按钮
     * @return EmotionKeyboard实例
     */
    public EmotionKeyboard bindToLeftButton(final ImageView leftBtn, final RecordButton btn) {
        this.leftBtn = leftBtn;
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever is open is closed first, without reopening the keyboard (showInput
                // false), before the mode switches.
                if (isSoftInputShown()) {//同时隐藏软件盘
                    hideSoftInput();//隐藏软件盘
                } else if (isModelShown()) {
                    hideLayout(mModelRV, false);
                } else if (isEmotionShown()) {
                    hideLayout(mEmotionLayout, false);
                }
                int resId;
                // A visible EditText means a switch to voice: the record button is shown, the edit
                // text goes and the icon becomes the keyboard one. The else branch reverses all
                // three.
                if (mEditText.getVisibility() == View.VISIBLE) {
                    resId = keyboardResId;
                    btn.setVisibility(View.VISIBLE);
                    mEditText.setVisibility(View.GONE);
                } else {
                    resId = voiceResId;
                    btn.setVisibility(View.GONE);
                    mEditText.setVisibility(View.VISIBLE);
                }
                leftBtn.setImageResource(resId);
            }
        });
        return this;
    }

    /**
     * Also runs touchEditText's panel closing, which only acts if a panel is open, since
     * hideLayout checks this.
     */
    public void editTextRequestFocus() {
        mEditText.requestFocus();
        touchEditText();
    }

    public EmotionKeyboard bindToModelButton(View btn) {
        return bindToModelButton(btn, false);
    }

    public EmotionKeyboard bindToModelButton(View btn, boolean removed) {
        // With removed true, no click listener is attached at all; only a toast is shown, so the
        // button does nothing when tapped.
        if (removed) {
            ToastManager.showShort(mActivity, mActivity.getString(R.string.already_exit_group));
            return this;
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping while the model list is open does nothing; the list is closed by the
                // edit text, the left button or back.
                if (isModelShown()) {
                    return;
                }
                if (mEditText.getVisibility() != View.VISIBLE) {//如果为语音输入，则先选中键盘输入框。
                    leftBtn.performClick();//执行软键盘输入选中
                }
                // With the keyboard open, the height is locked before showModelLayout hides the
                // keyboard. This stops the content from growing into the freed space and then
                // shrinking again when the list appears.
                if (isSoftInputShown()) {//同时显示软件盘与表情布局
                    lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
                    if (isEmotionShown()) {
                        hideLayout(mEmotionLayout, true);//隐藏表情布局，显示软件盘
                    }
                    showModelLayout();//显示模组布局
                    unlockContentHeightDelayed();//软件盘显示后，释放内容高度
                } else {//只显示模组布局
                    // With the keyboard closed, an open emoji layout is hidden without summoning
                    // the keyboard, so the model list takes its place.
                    hideLayout(mEmotionLayout, false);//隐藏已经显示的表情布局
                    showModelLayout();//显示模组布局
                }
            }
        });
        return this;
    }

    /**
     * 重置图标样式
     */
    private void resetEmotionIcon() {
        if (emotionIV != null) {
            emotionIV.setImageResource(emotionResId);
        }
    }

    /**
     * 绑定表情按钮
     *
     * @param emotionButton 表情按钮
     * @return EmotionKeyboard实例
     */
    public EmotionKeyboard bindToEmotionButton(final ImageView emotionButton) {
        this.emotionIV = emotionButton;
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditText.getVisibility() != View.VISIBLE) {//如果为语音输入，则先选中键盘输入框。
                    leftBtn.performClick();//执行软键盘输入选中
                }
                if (isEmotionShown()) {//点击显示表情布局。如果已经显示，则显示输入法
                    emotionButton.setImageResource(emotionResId);
                    lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
                    hideLayout(mEmotionLayout, true);//隐藏表情布局，显示软件盘
                    unlockContentHeightDelayed();//软件盘显示后，释放内容高度
                } else {//显示表情布局
                    emotionButton.setImageResource(keyboardResId);
                    if (isSoftInputShown()) {//同时显示软件盘与表情布局
                        lockContentHeight();
                        showEmotionLayout();
                        unlockContentHeightDelayed();
                    } else {//只显示表情布局
                        // With the keyboard closed, the model list is hidden first so the emoji
                        // layout takes its place.
                        hideLayout(mModelRV, false);
                        showEmotionLayout();
                    }
                }
            }
        });
        return this;
    }


    /**
     * 设置模组布局的VeiwStub
     *
     * @param viewStub viewStub
     * @return EmotionKeyboard实例
     */
    public EmotionKeyboard setModelView(ViewStub viewStub) {
        mModelVS = viewStub;
        return this;
    }

    /**
     * 设置表情布局的VeiwStub
     *
     * @param viewStub viewStub
     * @return EmotionKeyboard实例
     */
    public EmotionKeyboard setEmotionView(ViewStub viewStub) {
        mEmotionVS = viewStub;
        return this;
    }

    /**
     * 使用建造器模式之后必须调用
     *
     * @return EmotionKeyboard实例
     */
    public EmotionKeyboard build() {
        //设置软件盘的模式：SOFT_INPUT_ADJUST_RESIZE  这个属性表示Activity的主窗口总是会被调整大小，从而保证软件键盘显示空间。
        //从而方便我们计算软件盘的高度
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //隐藏软件盘
        hideSoftInput();
        // hideSoftInput above reads mEditText's window token, so bindToEditText must come before
        // build().
        return this;
    }

    /**
     * 拦截返回事件
     *
     * @return true拦截返回事件，否则不拦截
     */
    public boolean interceptBackPress() {
        // Back closes one thing per press, in the order emoji layout, model list, keyboard. It
        // returns false only when none is open, leaving back to the Activity.
        if (isEmotionShown()) {
            hideLayout(mEmotionLayout, false);
            return true;
        }

        if (isModelShown()) {
            hideLayout(mModelRV, false);
            return true;
        }

        if (isSoftInputShown()) {
            hideSoftInput();
            return true;
        }

        return false;
    }

    /**
     * 显示模组布局
     */
    private void showModelLayout() {
        // Measured before hideSoftInput, since afterwards the reading would be zero. A zero
        // reading falls back to the last stored height, or 787 if none was stored.
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight == 0) {//默认 787或者 getKeyBoardHeight()
            softInputHeight = getKeyBoardHeight();
        }
        hideSoftInput();

        if (mModelRV == null) {
            // A ViewStub inflates once, so the result is kept and the item listener is attached
            // only here. A listener set after the first show does not reach the list.
            mModelRV = (BaseRecyclerView) mModelVS.inflate();
            mModelRV.setOnItemClickListener(mModelItemClickListener);
        }
        // The panel height matches the keyboard: a measured 840 px keyboard gives an 840 px list,
        // so swapping one for the other leaves the content height unchanged.
        mModelRV.getLayoutParams().height = softInputHeight;
        mModelRV.setVisibility(View.VISIBLE);
    }

    /**
     * 显示表情布局
     */
    private void showEmotionLayout() {
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight == 0) {//默认 787或者 getKeyBoardHeight()
            softInputHeight = getKeyBoardHeight();
        }
        hideSoftInput();

        if (mEmotionLayout == null) {
            // The init listener runs only on this first inflation, not on later shows.
            mEmotionLayout = mEmotionVS.inflate();
            if (emotionInitListener != null) {
                emotionInitListener.init(mEmotionLayout);
            }
        }
        mEmotionLayout.getLayoutParams().height = softInputHeight;
        mEmotionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏表情栏和模组栏同时显示输入法
     */
    private void hideLayout(View hideLayout, boolean showInput) {
        // The emoji icon is reset whenever the emoji layout is open, even if the view being hidden
        // is the model list.
        boolean emotionShown = isEmotionShown();
        if (emotionShown) {
            resetEmotionIcon();
        }

        // Nothing happens if neither panel is open, so callers may call this unconditionally. The
        // view passed in may be null if its panel was never inflated.
        if (emotionShown || isModelShown()) {
            if (hideLayout != null) {
                hideLayout.setVisibility(View.GONE);
            }
            if (showInput) {
                showSoftInput();
            }
        }
    }

    /**
     * 锁定内容高度，防止跳闪
     */
    private void lockContentHeight() {
        // Requires mContentView's layout params to be LinearLayout params. It pins the view to its
        // current pixel height and drops its weight, so it stops stretching while the keyboard or
        // a panel changes.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        params.height = mContentView.getHeight();
        params.weight = 0.0F;
    }

    /**
     * 释放被锁定的内容高度
     */
    private void unlockContentHeightDelayed() {
        // Restores weight 1 after 200 ms; the pixel height set by lockContentHeight is left in
        // place.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayout.LayoutParams) mContentView.getLayoutParams()).weight = 1.0F;
            }
        }, 200L);
    }

    /**
     * 编辑框获取焦点，并显示软件盘
     */
    private void showSoftInput() {
        mEditText.requestFocus();
        // The show request is posted after requestFocus rather than made in the same call.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    /**
     * 隐藏软件盘
     */
    private void hideSoftInput() {
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }


    /**
     * 是否显示输入法
     *
     * @return true为显示
     */
    private boolean isSoftInputShown() {
        // Each check also re-measures the height and, when it is positive, saves it to
        // preferences.
        return getSupportSoftInputHeight() > 0;
    }

    /**
     * 获取输入法高度
     *
     * @return 输入法高度
     */
    public int getSupportSoftInputHeight() {
        Rect r = new Rect();
        /*
         * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
         * 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
         */
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
        //计算软件盘高度
        int softInputHeight = screenHeight - r.bottom;

        // For example, a root height of 1920 and a visible bottom of 1080 give 840, or 714 once a
        // 126 px navigation bar is subtracted. With the keyboard hidden and that bar present, a
        // bottom of 1794 gives 126 − 126 = 0.
        int softButtonsBarHeight = getSoftButtonsBarHeight();
        /* 有虚拟键 */
        if (softButtonsBarHeight > 0) {
            /*
             * 某些Android版本下，没有显示软件盘时，screenHeight = usableHeight + navigationBarHeight，
             * 而有软件盘时，screenHeight = usableHeight + softInputHeight + navigationBarHeight。
             * 所以要根据是否有软件盘分别计算出softInputHeight的准确值。
             */
            softInputHeight = softInputHeight - softButtonsBarHeight;
        }
        // A negative value is only logged and returned as it is; isSoftInputShown treats it as
        // hidden, and only positive values are stored.
        if (softInputHeight < 0) {
            Log.w("tag", "EmotionKeyboard--Warning: value of softInputHeight is below zero!");
        }
        if (softInputHeight > 0) {
            //存一份到本地
            sp.edit().putInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, softInputHeight).apply();
        }
        return softInputHeight;
    }

    /**
     * 底部虚拟按键栏的高度
     *
     * @return 高度
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        // getMetrics excludes the bottom button bar and getRealMetrics includes it, so a real
        // height of 1920 and a usable height of 1794 give 126, while equal heights give 0.
        // getRealMetrics needs API 17, hence the target annotation.
        DisplayMetrics metrics = new DisplayMetrics();
        // 这个方法获取可能不是真实屏幕的高度
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //获取当前屏幕的可用高度（不包括虚拟功能高度）
        int usableHeight = metrics.heightPixels;
        // 获取当前屏幕的真实高度（包括虚拟功能键高度）
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {//有虚拟功能键
            //虚拟功能键高度 = 真实的高度 - 已有的高度
            return realHeight - usableHeight;
        } else {//无虚拟功能键
            return 0;
        }
    }

    private int getKeyBoardHeight() {
        // Returns the last stored positive height, or 787 before any measurement has been saved.
        return sp.getInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, 787);
    }
}
