package com.android.sun.intelligence.module.dangerous.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.sun.R;
import com.android.sun.intelligence.module.dangerous.bean.RangBean;
import com.android.sun.intelligence.utils.ToastManager;

import java.util.ArrayList;

/**
 * 在TextView中实现输入框
 */
public class EditableTextView extends AppCompatTextView {
    private EditText input;
    private Button sure;
    private PopupWindow popupWindow;
    private ArrayList<RangBean> ranges;
    private ArrayList<String> answers;
    private SpannableStringBuilder ssb;
    onSureBtnClickListener onSureBtnClickListener;
    private ArrayList<Integer> inputTypeList;
    private TextWatcher textWatcher;
    private boolean lengthIs500;

    public EditableTextView(Context context) {
        super(context);
        init();
    }

    public EditableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ArrayList<RangBean> getRanges() {
        return ranges;
    }

    public ArrayList<String> getAnswers() {
        return answers;
    }

    /**
     * 清空填充的答案数据
     */
    public void clearAnwer() {
        answers.clear();
    }

    private void init() {
        answers = new ArrayList<>();
        ranges = new ArrayList<>();
        ssb = new SpannableStringBuilder();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        //1/3屏幕，大于这个高度则说明键盘打开
        softInputHeight = outMetrics.heightPixels / 3;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.editable_text_view_input, null);
        input = (EditText) view.findViewById(R.id.editable_textview_input);
        sure = (Button) view.findViewById(R.id.editable_textview_sure);
        textWatcher = getTextWatcher(input, 0, 9999);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //popupWindow以外的区域可以点击
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * @param text    要显示的文本
     * @param ranges  每个空在文本中的开始和结束下标
     * @param answers 每个空已填的答案，为null时全部置为空字符串
     */
    public void setData(String text, ArrayList<RangBean> ranges, ArrayList<String> answers) {
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(getContext(), "参数不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        //清空已有文本
        ssb.clear();
        ssb.append(text);
        this.ranges = ranges;
        this.answers = answers;
        if (this.answers == null) {
            this.answers = new ArrayList<>();
            for (int i = 0; i < this.ranges.size(); i++) {
                this.answers.add("");
            }
        }
        if (this.ranges != null && this.ranges.size() > 0) {
            for (int i = 0; i < this.ranges.size(); i++) {
                final RangBean bean = this.ranges.get(i);
                // 添加前景色 以及下划线
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#4DB6AC"));
                ssb.setSpan(span, bean.getStart(), bean.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                MyClickableSpan clickSpan = new MyClickableSpan(i);
                ssb.setSpan(clickSpan, bean.getStart(), bean.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                UnderlineSpan underlineSpan = new UnderlineSpan();
                ssb.setSpan(underlineSpan, bean.getStart(), bean.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        setText(ssb);
    }


    public void setInputTypeList(ArrayList<Integer> inputTypeList, boolean lengthIs500) {
        this.inputTypeList = inputTypeList;
        this.lengthIs500 = lengthIs500;
    }


    private class MyClickableSpan extends ClickableSpan {
        private int index;

        public MyClickableSpan(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View widget) {
            int type = inputTypeList.get(index);
            input.setInputType(type);
            if (type == 2) {
                input.removeTextChangedListener(textWatcher);
                input.addTextChangedListener(textWatcher);
            } else {
                input.removeTextChangedListener(textWatcher);
            }
            if (lengthIs500) {
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
            } else {
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
            }
            input.setText(answers.get(index));
            input.setSelection(input.length());
            popupWindow.showAtLocation(EditableTextView.this, Gravity.BOTTOM, 0, 0);
            //显示软键盘
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String replaceText = input.getText().toString();
                    answers.set(index, replaceText);
                    if (TextUtils.isEmpty(replaceText)) {
                        answers.set(index, "");
                        replaceText = "____";
                    }
                    RangBean bean = ranges.get(index);
                    ssb.replace(bean.getStart(), bean.getEnd(), replaceText);
                    int removeLen = (bean.getEnd() - bean.getStart()) - replaceText.length();
                    for (int i = index; i < ranges.size(); i++) {
                        RangBean next = ranges.get(i);
                        if (i != index) {
                            next.setStart(next.getStart() - removeLen);
                        }
                        next.setEnd(next.getEnd() - removeLen);
                    }
                    setText(ssb);
                    popupWindow.dismiss();
                    if (onSureBtnClickListener != null) {
                        onSureBtnClickListener.onSureBtnClick();
                    }
                }
            });
        }
    }

    public TextWatcher getTextWatcher(final EditText et, final int min, final int max) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()) {
                    try {
                        int inputNum = Integer.parseInt(s.toString());
                        if (s.toString().length() > 1 && s.toString().startsWith("0")) {
                            et.setText(String.valueOf("0"));
                            et.setSelection(String.valueOf("0").length());
                        }
                        if (inputNum < min) {
                            et.setText(String.valueOf(min));
                            et.setSelection(String.valueOf(min).length());
                            ToastManager.showShort(getContext(), "不能小于0");
                        } else if (inputNum > max) {
                            et.setText(String.valueOf(max));
                            et.setSelection(String.valueOf(max).length());
                            ToastManager.showShort(getContext(), "不能大于9999");
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    private int dp2px(float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
    }

    private int softInputHeight;

    private void initSoftListener(Activity activity) {
        if (Build.VERSION.SDK_INT >= 11) {
            activity.findViewById(android.R.id.content)
                    .addOnLayoutChangeListener(new OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right,
                                                   int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > softInputHeight) {
                                onOpenSoftInput();
                            } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > softInputHeight) {
                                onCloseSoftInput();
                            }
                        }
                    });
        }
    }

    private void onOpenSoftInput() {
        Log.i("EditableTextView", "软件盘打开");
    }

    public void onCloseSoftInput() {
        Log.i("EditableTextView", "软件盘关闭");
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public PopupWindow getPopupWindow() {
        if (popupWindow != null) {
            return popupWindow;
        }
        return null;
    }

    public void setOnSureBtnClickListener(onSureBtnClickListener listener) {
        this.onSureBtnClickListener = listener;
    }

    interface onSureBtnClickListener {
        void onSureBtnClick();
    }

}
