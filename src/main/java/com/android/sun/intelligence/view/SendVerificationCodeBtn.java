/*
 * A text-view button that requests an SMS verification code for the phone number typed into a
 * bound EditText, then locks itself for a countdown. A click validates the number, fetches the app
 * configuration, and only then sends the code request. A success starts a runnable on timeHandler
 * that ticks once per second until the interval is used up. Results are shown as toasts and passed
 * to the optional CallBack on the main thread. bindToEditText must be called before the first
 * click, because the click handler reads the bound EditText.
 */
package com.android.sun.intelligence.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.android.sun.R;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.utils.ToastManager;

import org.json.JSONObject;

/**
 * @description:  发送验证码按钮
 */

public class SendVerificationCodeBtn extends AppCompatTextView {

    // 登錄
    public static final int TYPE_LOGIN = 1;

    // 找回密碼/忘記密碼
    public static final int TYPE_RETRIEVE_FORGET_PASSWORD = 2;

    // 綁定手機號或換綁手機號
    public static final int TYPE_RETRIEVE_PHONE = 3;


    /**
     * Handler on the main looper, so the toasts, enabled-state changes and countdown start from
     * the HTTP callbacks all run on the UI thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    // 发送验证码回调
    private CallBack callBack;

    private EditText editText;

    // 发送验证码类型
    private int sendType = TYPE_LOGIN;

    // 默认发送间隔时间
    private static final int DEFAULT_TIME_INTERVAL = 60000;
    /**
     * Milliseconds left in the current countdown; it is reset to 60000 on each
     * sendVerificationCode call and reduced by countdown on each tick.
     */
    private int sendTimeInterval = DEFAULT_TIME_INTERVAL;

    // 文字颜色
    private int clickableColor;
    /**
     * Both colors have built-in defaults that styled attributes can override; updateTextColor
     * picks one of them from the enabled state.
     */
    private int unClickableColor;

    // 倒计时间隔时间
    private int countdown = 1000;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the view.
     */
    private Handler timeHandler = new Handler();
    // 倒计时是否进行中
    private boolean counting;
    /**
     * One tick per run: subtracts the interval, then either ends the countdown or shows the
     * remaining seconds and schedules itself again.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // 剩余时间减去一次倒计时间隔
            sendTimeInterval -= countdown;
            // With 60000 and a step of 1000, the first tick shows 59 and the sixtieth tick reaches
            // 0, which re-enables the button and restores its label.
            if (sendTimeInterval == 0) {
                counting = false;
                setEnabled(true);
                updateTextColor();
                setText(R.string.send_verification_code);
            } else {
                // The button stays enabled after a successful send until this first tick disables
                // it.
                if (isEnabled()) {
                    setEnabled(false);
                    updateTextColor();
                }
                setText(getContext().getString(R.string.send_time_interval,sendTimeInterval / countdown));
                timeHandler.postDelayed(timeRunnable, countdown);
            }
        }
    };

    /**
     * Receives the response JSON after each toast; it is null when the configuration request
     * failed.
     */
    public interface CallBack {
        void callBack(JSONObject jsonObject);
    }

    public SendVerificationCodeBtn(Context context) {
        super(context);
        init(context, null);
    }

    public SendVerificationCodeBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SendVerificationCodeBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Defaults to the padding dimensions, and the styled attributes at indices 0 to 3 override
     * padding and colors when attributes are given.
     */
    private void init(Context context, AttributeSet attrs) {
        Resources resources = getResources();
        int horizontalPadding = resources.getDimensionPixelOffset(R.dimen.sun_10);
        int verticalPadding = resources.getDimensionPixelOffset(R.dimen.sun_8);

        clickableColor = Color.parseColor("#2782D7");
        unClickableColor = Color.parseColor("#888888");
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SendVerificationCodeBtn);
            horizontalPadding = typedArray.getDimensionPixelOffset(1, horizontalPadding);
            verticalPadding = typedArray.getDimensionPixelOffset(2, verticalPadding);
            clickableColor = typedArray.getColor(0, clickableColor);
            unClickableColor = typedArray.getColor(3, unClickableColor);
            // Recycling frees the TypedArray; none of its values may be read after this call.
            typedArray.recycle();
        }
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        setBackgroundResource(R.drawable.send_verification_code__btn_bg);
        // Applies the starting color, because setEnabled may not have run since the colors were
        // assigned.
        updateTextColor();


        // 设置默认的点击事件
        setOnClickListener(defaultListener);
    }

    /**需要獲取環境域名*/
    public void sendVerificationCode(final String phoneNum) {
        // Resetting here makes a new send always count down the full interval, even if an earlier
        // countdown was interrupted.
        sendTimeInterval = DEFAULT_TIME_INTERVAL;
        // The environment must be initialised from the config response before sendCode, because
        // sendCode builds its URL from Agreement.
        HttpManager.httpGet(Agreement.getHost() + "config/getAppConfig.do", null, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                Log.e("", "getAppConfig failed");
                // A null JSON makes showToast use the generic failure message.
                showToast(false, null);
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                Agreement.initEnvironment(result);
                sendCode(phoneNum);
            }
        }, 0);
    }

    /**
     * Sends the phone number and sendType as body parameters; the userId is added only for type 5.
     */
    private void sendCode(String phoneNum) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", phoneNum);
        params.addBodyParameter("type", String.valueOf(sendType));

        //类型为5时还需要传userId
        if (sendType == 5) {
            params.addBodyParameter("userId", SPAgreement.getInstance(getContext()).getUserId());
        }


        HttpManager.httpGet(Agreement.getImsInterf() + "verific/sendVerificationCodeToUser.do", params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                showToast(false, result);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Re-enables the button so the user can retry after a failed send.
                        setEnabled(true);
                    }
                });
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                showToast(true, result);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateTextColor();
                        counting = true;
                        // Removing pending ticks first keeps a second success from running two
                        // countdowns at once.
                        timeHandler.removeCallbacks(timeRunnable);
                        timeHandler.postDelayed(timeRunnable, countdown);
                    }
                });
            }
        }, 0, true);
    }

    /**
     * Re-posts the tick if a countdown was running when the view was detached, resuming from the
     * stored remaining time.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (counting) {
            timeHandler.removeCallbacks(timeRunnable);
            timeHandler.postDelayed(timeRunnable, countdown);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks while the view is off screen; the counting flag is kept for reattachment.
        timeHandler.removeCallbacks(timeRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * On success the message is fixed; on failure the server's info is used when a JSON body
     * exists.
     */
    private void showToast(final boolean success, final JSONObject json) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // 提示信息
                String msg = success ? "发送验证码成功" : json == null ? "发送验证码失败" : JSONUtils.getJsonInfo(json);
                ToastManager.showShort(getContext(), msg);

                if (callBack != null) {
                    callBack.callBack(json);
                }
            }
        });
    }

    private void updateTextColor() {
        // Called after every enabled change so the color always matches the clickable state.
        setTextColor(isEnabled() ? clickableColor : unClickableColor);
    }


    // 发送验证码点击事件
    private OnClickListener defaultListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores clicks while the button is disabled, which blocks resends during a
            // countdown.
            if (!v.isEnabled()) {
                return;
            }
            String phoneNum = editText.getText().toString();
            // Invalid numbers only raise a toast, and no request is made.
            if (StringUtils.isMobileNumber(phoneNum)) {
                sendVerificationCode(phoneNum);
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            } else {
                ToastManager.showShort(getContext(), R.string.error_phoneNum);
            }
        }
    };
    private OnClickListener clickListener;

    /**
     * The default listener is installed as is, while any other listener is also kept in
     * clickListener, which defaultListener calls after a valid send.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        if (l == defaultListener) {
            super.setOnClickListener(l);
        } else {
            this.clickListener = l;
            super.setOnClickListener(l);
        }
    }

    /**
     * 回调
     */
    public void addSendVerificationCodeCallBack(CallBack callBack) {
        // Only one callback is held, so each call replaces the previous one.
        this.callBack = callBack;
    }

    /**
     * 绑定与EditText
     */
    public void bindToEditText(EditText editText, int sendType, final TextWatcher textWatcher) {
        // Must be called before a click, because defaultListener reads editText without a null
        // check.
        this.editText = editText;
        this.sendType = sendType;
        this.editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textWatcher != null) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textWatcher != null) {
                    textWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
                // The button is enabled only when the text is exactly 11 characters long, so
                // typing the eleventh digit enables it and deleting one disables it.
                if (!TextUtils.isEmpty(s) && s.length() == 11) {
                    SendVerificationCodeBtn.this.setEnabled(true);
                } else {
                    SendVerificationCodeBtn.this.setEnabled(false);
                }
            }
        });
    }

    /**
     * Overridden so every enable or disable, including those in the countdown and the text
     * watcher, also updates the text color.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateTextColor();
    }
}
