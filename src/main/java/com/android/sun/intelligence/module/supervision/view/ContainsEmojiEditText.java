/*
 * Rejects typed or pasted input that holds characters outside a set of allowed ranges, restoring
 * the text from before the change and showing a hint toast. beforeTextChanged saves the text
 * before each change, and onTextChanged checks only the inserted range. The resetText flag keeps
 * the restore itself from being saved or checked again. Turning off the clear image also stops the
 * parent's focus and text handling, while the optional OnTextWatcher still gets every change.
 */
package com.android.sun.intelligence.module.supervision.view;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.ClearEditText;

public class ContainsEmojiEditText extends ClearEditText {

    private Context mContext;
    private OnTextWatcher onTextWatcher;
    private int cursorPos;
    private String inputAfterText;
    private boolean resetText;
    private boolean isShowClearImage = true;

    public ContainsEmojiEditText(Context context) {
        super(context);
        this.mContext = context;
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void setShowClearImage(boolean showClearImage) {
        isShowClearImage = showClearImage;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!isShowClearImage) {
            return;
        }
        super.onFocusChange(v, hasFocus);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Skipped during a restore so the saved text stays the last accepted one.
        if (!resetText) {
            cursorPos = getSelectionEnd();
            inputAfterText = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s) && !resetText) {
            if (count >= 2) {//表情符号的字符长度最小为2
                CharSequence input = null;
                // The inserted range starts at the start of the change. For positive starts it is
                // bounds-checked first.
                if (start > 0) {
                    if ((start + count) <= s.length()) {
                        input = s.subSequence(start, start + count);
                    }
                } else
                    input = s.subSequence(start, start + count);
                if (!TextUtils.isEmpty(input)) {
                    if (ContainsEmojiEditText.containsEmoji(input.toString())) {
                        // Set before setText, because setText re-enters beforeTextChanged and
                        // onTextChanged. The nested onTextChanged sees the flag, takes the else
                        // branch and clears it.
                        resetText = true;
                        //替换表情
                        ToastManager.showShort(mContext, mContext.getString(R.string.add_record_edit_hint));
                        setText(inputAfterText);
                        CharSequence text = getText();
                        if (text instanceof Spannable) {
                            Spannable spanText = (Spannable) text;
                            Selection.setSelection(spanText, text.length()); //光标在最后显示
                        }
                    }
                }
            }
        } else {
            // Also reached for empty text, which clears any pending flag.
            resetText = false;
        }
        // The parent gets the change only while the clear image is enabled.
        if (isShowClearImage) {
            super.onTextChanged(s, start, before, count);
        }
        if (onTextWatcher != null) {
            onTextWatcher.onTextChanged(s, start, before, count);
        }
    }

    public void setOnTextWatcher(OnTextWatcher onTextWatcher) {
        this.onTextWatcher = onTextWatcher;
    }

    /**
     * Returns true at the first character outside the allowed ranges. Each half of a surrogate
     * pair lies between 0xD800 and 0xDFFF, outside every range, so any character beyond the basic
     * plane, including most emoji, makes the result true. "abc" gives false.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }

    public interface OnTextWatcher {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

}
