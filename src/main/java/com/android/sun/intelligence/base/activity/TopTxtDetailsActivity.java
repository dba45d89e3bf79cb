/*
 * Full-screen view of a text whose content may contain GIFs, shown in a ChatTextView. Other
 * screens open it through enterActivity, which passes the text as an Intent extra.
 */
package com.android.sun.intelligence.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import com.android.sun.R;
import com.android.sun.intelligence.module.chat.view.ChatTextView;

public class TopTxtDetailsActivity extends CommonAfterLoginActivity {
    private static final String EXTRA_TXT = "EXTRA_TXT";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's root must be a ChatTextView for this cast; it is inflated without a parent
        // and then set as the whole content view.
        ChatTextView chatTextView = (ChatTextView) LayoutInflater.from(this).inflate(R.layout.activity_top_txt_details_layout, null);
        setContentView(chatTextView);
        if (chatTextView != null) {
            chatTextView.setGifText(getIntent().getStringExtra(EXTRA_TXT));
        }
    }

    /**
     * A Context that is not an Activity would need FLAG_ACTIVITY_NEW_TASK for startActivity, and
     * none is added here.
     */
    public static void enterActivity(Context context, String txt) {
        Intent intent = new Intent(context, TopTxtDetailsActivity.class);
        intent.putExtra(EXTRA_TXT, txt);
        context.startActivity(intent);
    }
}
