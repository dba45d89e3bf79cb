/*
 * Horizontally paged month calendar over 1200 pages, where page 600 is the month current at
 * construction and every other page is a whole number of months away from it. The inner adapter
 * builds MonthView pages lazily and caches them in views by position until the pager destroys
 * them. That cache is how style changes, the current-page lookup and the page-change callback
 * reach live pages. Day taps on any page are forwarded as onClickDate, and settling on a page
 * reports onPageChange with that page's selected day, or 1.
 */
package com.elrolin.calendar.widget.calendar.month;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;

import java.util.Calendar;

/**
 * 左右翻页的月历，打开时在本月。点击某天回调 onClickDate，翻页回调 onPageChange（月份从 0 起）。
 */
public class MonthCalendarView extends ViewPager {

    /**
     * 1200 pages put 600 months before the starting month and 599 after it.
     */
    private static final int MONTH_COUNT = 1200;
    private static final int CENTER = MONTH_COUNT / 2;

    private final SparseArray<MonthView> views = new SparseArray<>();
    /**
     * Read once at construction, so page offsets and the page that selects today stay fixed even
     * if the view outlives the day or month.
     */
    private final int todayYear, todayMonth, todayDay;
    private int monthViewStyle = 1;
    private OnCalendarClickListener onCalendarClickListener;

    public MonthCalendarView(Context context) {
        this(context, null);
    }

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        todayYear = today.get(Calendar.YEAR);
        todayMonth = today.get(Calendar.MONTH);
        todayDay = today.get(Calendar.DAY_OF_MONTH);
        setAdapter(new MonthAdapter());
        // The page listener is added after this jump, so opening on the starting month reports no
        // page change.
        setCurrentItem(CENTER, false);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (onCalendarClickListener != null) {
                    int[] ym = getYearAndMonth(position);
                    MonthView view = views.get(position);
                    // The page may not be cached yet, or may have no selection (-1); in both cases
                    // day 1 is reported.
                    int day = view != null && view.getSelectDay() > 0 ? view.getSelectDay() : 1;
                    onCalendarClickListener.onPageChange(ym[0], ym[1], day);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A pager does not size itself to its pages; take the month view's height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // A fresh MonthView has no title row, so its height is the weekday header plus six
            // rows (30 + 6 × 44 = 294 dp); it is only measured, never attached.
            MonthView probe = new MonthView(getContext());
            probe.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(probe.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int[] getYearAndMonth(int position) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Starting from day 1 keeps the month arithmetic free of day overflow. E.g. with the start
        // in month 0 of some year, position 598 adds -2 months and gives month 10 of the year
        // before.
        c.set(todayYear, todayMonth, 1);
        c.add(Calendar.MONTH, position - CENTER);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH)};
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        onCalendarClickListener = listener;
    }

    public void setMonthViewStyle(int style) {
        monthViewStyle = style;
        // Only cached pages are updated here; pages built later take the style in instantiateItem.
        for (int i = 0; i < views.size(); i++) views.valueAt(i).setMonthViewStyle(style);
    }

    public MonthView getCurrentMonthView() {
        // Null when the current page has not been instantiated.
        return views.get(getCurrentItem());
    }

    /** 回到本月并选中今天 */
    public void setTodayToView() {
        setCurrentItem(CENTER, true);
        // After a long scroll the center page may not be cached yet; then nothing is set here, but
        // instantiateItem selects today when it builds that page.
        MonthView view = views.get(CENTER);
        if (view != null) view.setSelDay(todayDay);
    }

    private class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return MONTH_COUNT;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses a cached page, otherwise builds one for the month at this offset.
            MonthView view = views.get(position);
            if (view == null) {
                int[] ym = getYearAndMonth(position);
                view = new MonthView(getContext(), ym[0], ym[1]);
                // Only the starting month opens with today selected.
                if (position == CENTER) view.setSelDay(todayDay);
                view.setOnDaySelectListener(new OnDaySelectListener() {
                    @Override
                    public void onDaySelect(MonthView monthView, int year, int month, int day) {
                        if (onCalendarClickListener != null) {
                            onCalendarClickListener.onClickDate(year, month, day);
                        }
                    }
                });
                views.put(position, view);
            }
            // Applied on every instantiation, so a reused page matches the current style.
            view.setMonthViewStyle(monthViewStyle);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Dropping the cache entry means a page scrolled back into range is rebuilt and loses
            // its selected day, except for today on the center page.
            views.remove(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is also its own key object.
            return view == object;
        }
    }
}
