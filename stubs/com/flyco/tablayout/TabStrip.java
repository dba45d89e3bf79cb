package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

import java.util.List;

/**
 * Part of the FlycoTabLayout stand-in (library not on Maven Central): the row of tabs shared by
 * CommonTabLayout and SegmentTabLayout. Each tab is a clickable TextView with a MsgView badge;
 * a click on another tab selects it and fires onTabSelect, a click on the current one onTabReselect.
 */
abstract class TabStrip extends FrameLayout {
    protected final LinearLayout tabsContainer;
    protected int currentTab;
    protected int textSelectColor = Color.parseColor("#FF3F8CE8");
    protected int textUnselectColor = Color.parseColor("#FF666666");
    protected float tabWidthDp;
    private List<Integer> selectedIcons, unselectedIcons;
    private OnTabSelectListener listener;

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Rebuilds the tabs: titles[i] with the icon (0 = none) for its state drawn above the text. */
    protected void buildTabs(List<String> titles, List<Integer> selectedIcons, List<Integer> unselectedIcons) {
        this.selectedIcons = selectedIcons;
        this.unselectedIcons = unselectedIcons;
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            FrameLayout tab = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(titles.get(i));
            title.setGravity(Gravity.CENTER);
            title.setSingleLine();
            final int position = i;
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentTab != position) {
                        setCurrentTab(position);
                        if (listener != null) listener.onTabSelect(position);
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            tab.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            MsgView msg = new MsgView(getContext());
            msg.setVisibility(GONE);
            tab.addView(msg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            LinearLayout.LayoutParams lp = tabWidthDp > 0
                    ? new LinearLayout.LayoutParams(dp(tabWidthDp), LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            tabsContainer.addView(tab, lp);
        }
        updateTabs();
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setTextUnselectColor(int textUnselectColor) {
        this.textUnselectColor = textUnselectColor;
        updateTabs();
    }

    public void setTabWidth(float tabWidthDp) {
        this.tabWidthDp = tabWidthDp;
        for (int i = 0; i < getTabCount(); i++) {
            tabsContainer.getChildAt(i).setLayoutParams(tabWidthDp > 0
                    ? new LinearLayout.LayoutParams(dp(tabWidthDp), LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public TextView getTitleView(int tab) {
        return (TextView) ((FrameLayout) tabsContainer.getChildAt(tab)).getChildAt(0);
    }

    public MsgView getMsgView(int position) {
        return (MsgView) ((FrameLayout) tabsContainer.getChildAt(position)).getChildAt(1);
    }

    /** Shows the badge of a tab: a dot for num <= 0, else the number ("99+" above 99). */
    public void showMsg(int position, int num) {
        // A position past the last tab is ignored in this stub, while FlycoTabLayout moves it onto
        // the last tab instead.
        if (position >= getTabCount()) return;
        MsgView msg = getMsgView(position);
        msg.setVisibility(VISIBLE);
        ViewGroup.LayoutParams lp = msg.getLayoutParams();
        if (num <= 0) {
            msg.setText("");
            lp.width = lp.height = dp(6);
        } else {
            msg.setText(num > 99 ? "99+" : String.valueOf(num));
            lp.height = dp(16);
            lp.width = num < 10 ? dp(16) : LayoutParams.WRAP_CONTENT;
            msg.setPadding(num < 10 ? 0 : dp(4), 0, num < 10 ? 0 : dp(4), 0);
        }
        msg.setLayoutParams(lp);
    }

    public void showDot(int position) {
        showMsg(position, 0);
    }

    public void hideMsg(int position) {
        // Out-of-range positions are likewise ignored here rather than moved onto the last tab as
        // FlycoTabLayout does.
        if (position < getTabCount()) getMsgView(position).setVisibility(GONE);
    }

    /** Applies selected / unselected looks to every tab. */
    protected void updateTabs() {
        for (int i = 0; i < getTabCount(); i++) {
            TextView title = getTitleView(i);
            title.setSelected(i == currentTab);
            title.setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
            if (selectedIcons != null) {
                // The icon is a compound drawable on the title here, whereas FlycoTabLayout shows
                // tab icons in their own ImageView.
                title.setCompoundDrawablesWithIntrinsicBounds(0, (i == currentTab ? selectedIcons : unselectedIcons).get(i), 0, 0);
            }
        }
    }

    protected int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
