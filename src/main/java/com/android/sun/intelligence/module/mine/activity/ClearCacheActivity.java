/*
 * Measures the app's cache size, shows it, and on tap calls DataCleanManager.clearAllCache with
 * the module Realm. It then steps a progress label from 1 to 100 percent and switches to a
 * finished view. The percentage comes from self-reposting handler messages whose delay depends on
 * the size unit, and the clear call is made before the first message is sent. onDestroy removes
 * pending messages and then closes the Realm opened in onCreate.
 */
package com.android.sun.intelligence.module.mine.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.customview.LargeButton;
import com.android.sun.intelligence.module.mine.util.DataCleanManager;
import com.android.sun.intelligence.orm.DBHelper;

import io.realm.Realm;

public class ClearCacheActivity extends CommonAfterLoginActivity {

    private static final int PROGRESS_CLEAR_CACHE = 0x111;
    private TextView ongoingSizeTv, totalSizeTv, finishSizeTv;
    private LargeButton clearBtn;
    private ViewGroup clearView, finishView;
    private Realm realm;
    private int progress = 0;
    private String totalSize;
    /**
     * Each PROGRESS_CLEAR_CACHE message adds one to progress and reposts itself, so a full run
     * takes 100 messages. For a size ending in "MB" each step waits 15 ms, about 1.5 s in all; an
     * unknown unit waits 50 ms.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PROGRESS_CLEAR_CACHE) {
                ongoingSizeTv.setText(getString(R.string.mine_ongoing_clear_cache, ++progress) + "%");
                // At 100 the run removes any pending step and re-enables the button. It resets
                // progress so a later run starts from zero, then swaps the clearing view for the
                // finished view showing totalSize.
                if (progress >= 100) {
                    handler.removeMessages(PROGRESS_CLEAR_CACHE);
                    clearBtn.setEnabled(true);
                    progress = 0;
                    finishSizeTv.setText(getString(R.string.mine_finish_clear_cache, totalSize));
                    clearView.setVisibility(View.GONE);
                    finishView.setVisibility(View.VISIBLE);
                    return;
                }
                // Progress speed depends on the unit of the cache size
                String substring = totalSize.substring(totalSize.length() - 2, totalSize.length());
                int delayed = 50;
                if (substring.equals("KB")) {
                    delayed = 5;
                } else if (substring.equals("MB")) {
                    delayed = 15;
                } else if (substring.equals("GB")) {
                    delayed = 30;
                }
                handler.sendEmptyMessageDelayed(PROGRESS_CLEAR_CACHE, delayed);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_cache);
        realm = DBHelper.getInstance(this).getModuleRealm();
        initView();
        initData();
    }

    private void initData() {
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled from the moment clearing starts until progress reaches
                // 100, so taps during a run are ignored.
                if (!clearBtn.isEnabled()) {
                    return;
                }
                clickClearCacheBtn(view);
            }
        });
        try {
            totalSize = DataCleanManager.getTotalCacheSize(this);
            // An empty or "0K" size hides the button. If measuring throws, the stack trace is
            // printed and totalSize keeps its previous value, null on first load, with the button
            // still visible.
            if (TextUtils.isEmpty(totalSize) || totalSize.equals("0K")) {
                clearBtn.setVisibility(View.GONE);
            } else {
                totalSizeTv.setText(totalSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        setTitle("清理缓存");
        ongoingSizeTv = (TextView) findViewById(R.id.mine_ongoing_size);
        totalSizeTv = (TextView) findViewById(R.id.mine_cache_size);
        clearBtn = (LargeButton) findViewById(R.id.activity_sure_Btn);
        clearView = (ViewGroup) findViewById(R.id.clear_linear);
        finishView = (ViewGroup) findViewById(R.id.finish_linear);
        finishSizeTv = (TextView) findViewById(R.id.finish_total_size_tv);
    }


    public void clickClearCacheBtn(View view) {
        if (TextUtils.isEmpty(totalSize) || totalSize.equals("0K")) {
            showShortToast("无缓存可清理，已是最佳状态");
            return;
        }
        DataCleanManager.clearAllCache(this, realm);
        // Disabling the button marks a run in progress; the handler re-enables it when progress
        // reaches 100.
        clearBtn.setEnabled(false);

        Message message = Message.obtain();
        message.what = PROGRESS_CLEAR_CACHE;
        handler.sendMessage(message);
    }

    @Override
    protected void onDestroy() {
        // Pending progress messages are removed first so the self-reposting loop cannot update
        // views after destruction. The Realm is closed only if one was obtained in onCreate.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (realm != null) {
            DBHelper.closeRealm(realm);
        }
    }
}
