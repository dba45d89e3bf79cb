/*
 * Draws one month as a Sunday-first grid of six weeks, with an optional title row, and turns
 * single taps into selections. getDayAt maps a tap to a day, and clickDay handles it according to
 * selectMode. That is either a single day kept per view, or a range whose start and end are static
 * fields shared by every MonthView, so a range chosen on one page shows on the others when they
 * next redraw. Dates are compared as numeric keys. firstWeek and monthDays drive both hit testing
 * and drawing, and style 2 adds diary colours and dots from lists of day numbers.
 */
package com.elrolin.calendar.widget.calendar.month;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.elrolin.calendar.widget.calendar.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 一个月的日历格（周日开头，6 行）。点击一天按选择方式处理：
 * -1 选单天（OnDaySelectListener），0 选所在的周一至周日、1 选整月（OnMonthSelectListener）、2 自由选起止日（OnFreeSelectListener）。
 * 区间的起止日对所有月份共用（静态），跨月区间在每个月里都画出来。
 * 样式 2 时画日记状态：可写日记的日子蓝字加点，已有日记的日子绿点。
 */
public class MonthView extends View {

    public static final int MODE_DAY = -1;
    public static final int MODE_WEEK = 0;
    public static final int MODE_MONTH = 1;
    public static final int MODE_FREE = 2;
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Shared by every instance; -1 means unset. A range-mode tap in any view overwrites them, and
     * resetSelectData clears them for all views.
     */
    private static int mStartSelectYear = -1, mStartSelectMonth = -1, mStartSelectDay = -1;
    private static int mEndSelectYear = -1, mEndSelectMonth = -1, mEndSelectDay = -1;

    private int mYear, mMonth;
    /**
     * Selected day in single-day mode; -1 for none.
     */
    private int mSelDay = -1;
    private int selectMode = MODE_DAY;
    private int monthViewStyle = 1;
    /**
     * When set, a 40 dp title with year and month sits above the weekday header and pushes the
     * grid down.
     */
    private boolean isFromArrange;
    private boolean isOnlyDrawThisMonth;
    /**
     * firstWeek is the column of day 1 (0 is Sunday) and monthDays is the month length; resetData
     * must refresh both whenever mYear or mMonth changes.
     */
    private int firstWeek, monthDays;
    private List<Integer> diaryStateCanWriteList = new ArrayList<>();
    private List<Integer> diaryStateHasDiaryList = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final GestureDetector gestureDetector;

    private OnDaySelectListener onDaySelectListener;
    private OnMonthSelectListener onMonthSelectListener;
    private OnFreeSelectListener onFreeSelectListener;

    public MonthView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MonthView(Context context, int year, int month) {
        this(context, (AttributeSet) null);
        setYearAndMonth(year, month);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        Calendar today = Calendar.getInstance();
        setYearAndMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the rest of the gesture and report
                // the tap.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int day = getDayAt(e.getX(), e.getY());
                // Taps on the header rows or on neighbouring-month cells give -1 and are ignored.
                if (day > 0) {
                    clickDay(day);
                }
                return true;
            }
        });
    }

    /**
     * Clears the shared range for every view; each view shows the change only on its next redraw.
     */
    public static void resetSelectData() {
        mStartSelectYear = mStartSelectMonth = mStartSelectDay = -1;
        mEndSelectYear = mEndSelectMonth = mEndSelectDay = -1;
    }

    public void setYearAndMonth(int year, int month) {
        mYear = year;
        mMonth = month;
        // Keeps firstWeek and monthDays in step with the new month; no redraw is requested here.
        resetData();
    }

    public int getSelectDay() {
        return mSelDay;
    }

    public void resetData() {
        firstWeek = CalendarUtils.getFirstDayWeek(mYear, mMonth);
        monthDays = CalendarUtils.getMonthDays(mYear, mMonth);
    }

    public void setSelDay(int day) {
        mSelDay = day;
        invalidate();
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public void setMonthViewStyle(int style) {
        monthViewStyle = style;
        invalidate();
    }

    public void setIsFromArrange(boolean isFromArrange) {
        this.isFromArrange = isFromArrange;
    }

    public void setIsOnlyDrawThisMonth(boolean isOnlyDrawThisMonth) {
        this.isOnlyDrawThisMonth = isOnlyDrawThisMonth;
    }

    /**
     * These instance setters write the shared static range, so setting them on one view changes
     * the range every view draws. None of them requests a redraw.
     */
    public void setStartSelectYear(int year) {
        mStartSelectYear = year;
    }

    public void setStartSelectMonth(int month) {
        mStartSelectMonth = month;
    }

    public void setStartSelectDay(int day) {
        mStartSelectDay = day;
    }

    public void setEndSelectYear(int year) {
        mEndSelectYear = year;
    }

    public void setEndSelectMonth(int month) {
        mEndSelectMonth = month;
    }

    public void setEndSelectDay(int day) {
        mEndSelectDay = day;
    }

    public void setDiaryStateCanWriteList(List<Integer> list) {
        // Null becomes an empty list; otherwise the caller's list is held as is, so later changes
        // to it appear on the next draw.
        diaryStateCanWriteList = list == null ? new ArrayList<Integer>() : list;
    }

    public void setDiaryStateHasDiaryList(List<Integer> list) {
        diaryStateHasDiaryList = list == null ? new ArrayList<Integer>() : list;
    }

    public void setOnDaySelectListener(OnDaySelectListener listener) {
        onDaySelectListener = listener;
    }

    public void setOnMonthSelectListener(OnMonthSelectListener listener) {
        onMonthSelectListener = listener;
    }

    public void setOnFreeSelectListener(OnFreeSelectListener listener) {
        onFreeSelectListener = listener;
    }

    /**
     * 按选择方式处理点击的一天
     */
    public void clickDay(int day) {
        switch (selectMode) {
            case MODE_WEEK: {
                Calendar start = Calendar.getInstance();
                start.clear();
                start.set(mYear, mMonth, day);
                // Steps back to Monday. DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so (d
                // + 5) % 7 is 0 on Monday and 6 on Sunday; e.g. a Thursday (5) moves back 3 days.
                // Calendar.add carries over into the previous month or year.
                start.add(Calendar.DAY_OF_MONTH, -((start.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                Calendar end = (Calendar) start.clone();
                // The Sunday end can fall in the next month, and the range is drawn on both pages.
                end.add(Calendar.DAY_OF_MONTH, 6);
                setRange(start, end);
                invalidate();
                // Week picks report through the free-select listener with the full
                // Monday-to-Sunday range.
                if (onFreeSelectListener != null) {
                    onFreeSelectListener.onFreeSelect(this, mStartSelectYear, mStartSelectMonth, mStartSelectDay,
                            mEndSelectYear, mEndSelectMonth, mEndSelectDay);
                }
                break;
            }
            case MODE_MONTH:
                mStartSelectYear = mEndSelectYear = mYear;
                mStartSelectMonth = mEndSelectMonth = mMonth;
                mStartSelectDay = 1;
                // The range runs from day 1 to the last day; e.g. month 1 of a leap year gives 1
                // to 29.
                mEndSelectDay = monthDays;
                invalidate();
                if (onMonthSelectListener != null) {
                    onMonthSelectListener.onMonthSelect(this, mYear, mMonth, 1, monthDays);
                }
                break;
            case MODE_FREE: {
                long clicked = key(mYear, mMonth, day);
                boolean hasStart = mStartSelectDay > 0;
                // An end counts only when it differs from the start, because a first tap sets both
                // to the same day.
                boolean hasEnd = mEndSelectDay > 0 && key(mEndSelectYear, mEndSelectMonth, mEndSelectDay)
                        != key(mStartSelectYear, mStartSelectMonth, mStartSelectDay);
                // Only a tap strictly after a pending start completes the range. E.g. tapping the
                // 5th sets start = end = 5, tapping the 12th then sets end = 12, and a third tap
                // starts over.
                if (hasStart && !hasEnd && clicked > key(mStartSelectYear, mStartSelectMonth, mStartSelectDay)) {
                    mEndSelectYear = mYear;
                    mEndSelectMonth = mMonth;
                    mEndSelectDay = day;
                } else {
                    // First tap, a tap before the start, or a new range after a complete one.
                    mStartSelectYear = mEndSelectYear = mYear;
                    mStartSelectMonth = mEndSelectMonth = mMonth;
                    mStartSelectDay = mEndSelectDay = day;
                }
                invalidate();
                if (onFreeSelectListener != null) {
                    onFreeSelectListener.onFreeSelect(this, mStartSelectYear, mStartSelectMonth, mStartSelectDay,
                            mEndSelectYear, mEndSelectMonth, mEndSelectDay);
                }
                break;
            }
            default:
                mSelDay = day;
                invalidate();
                if (onDaySelectListener != null) {
                    onDaySelectListener.onDaySelect(this, mYear, mMonth, day);
                }
                break;
        }
    }

    private static void setRange(Calendar start, Calendar end) {
        mStartSelectYear = start.get(Calendar.YEAR);
        mStartSelectMonth = start.get(Calendar.MONTH);
        mStartSelectDay = start.get(Calendar.DAY_OF_MONTH);
        mEndSelectYear = end.get(Calendar.YEAR);
        mEndSelectMonth = end.get(Calendar.MONTH);
        mEndSelectDay = end.get(Calendar.DAY_OF_MONTH);
    }

    private static long key(int year, int month, int day) {
        // Packs a date into one sortable number: day and month are both under 100, so year × 10000
        // + month × 100 + day orders by year, then month, then day. Unset fields (all -1) give a
        // negative key.
        return year * 10000L + month * 100L + day;
    }

    private float titleHeight() {
        return isFromArrange ? 40 * density : 0;
    }

    private float weekHeight() {
        return 30 * density;
    }

    private float rowHeight() {
        return 44 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no title the height is 30 + 6 × 44 = 294 dp, and 334 dp with a title; resolveSize
        // lets the parent's spec cap or fix it, while the width is taken from the spec size.
        int height = (int) (titleHeight() + weekHeight() + rowHeight() * 6);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** 坐标处是本月的第几天，不在本月的格子返回 -1 */
    private int getDayAt(float x, float y) {
        float top = titleHeight() + weekHeight();
        // Returns -1 for taps on the header and before layout, which also avoids using a zero cell
        // width.
        if (y < top || getWidth() <= 0) return -1;
        int col = (int) (x / (getWidth() / 7f));
        int row = (int) ((y - top) / rowHeight());
        // Cell index minus the blank leading cells; e.g. with firstWeek 3, row 0 column 3 is day 1
        // and row 1 column 0 is day 5.
        int day = row * 7 + col - firstWeek + 1;
        // col < 7 rejects a tap on the right edge, where x / cellW reaches 7; rows past the sixth
        // give days above monthDays.
        return day >= 1 && day <= monthDays && col < 7 ? day : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f;
        textPaint.setTextSize(14 * density);
        if (isFromArrange) {
            textPaint.setColor(Color.BLACK);
            canvas.drawText(mYear + "年" + (mMonth + 1) + "月", getWidth() / 2f, titleHeight() * 0.65f, textPaint);
        }
        textPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_NAMES[i], cellW * (i + 0.5f), titleHeight() + weekHeight() * 0.65f, textPaint);
        }
        // hasRange ignores the shared range in single-day mode, so those views never show a range
        // chosen on another page.
        long start = key(mStartSelectYear, mStartSelectMonth, mStartSelectDay);
        long end = key(mEndSelectYear, mEndSelectMonth, mEndSelectDay);
        boolean hasRange = selectMode != MODE_DAY && mStartSelectDay > 0 && mEndSelectDay > 0;
        float top = titleHeight() + weekHeight();
        Calendar today = Calendar.getInstance();
        for (int i = 0; i < 42; i++) {
            // Cell i holds day i - firstWeek + 1, which is below 1 or above monthDays for
            // neighbouring-month cells.
            int day = i - firstWeek + 1;
            float cx = cellW * (i % 7 + 0.5f);
            float cy = top + rowHeight() * (i / 7 + 0.5f);
            if (day < 1 || day > monthDays) {
                if (isOnlyDrawThisMonth) continue;
                Calendar other = Calendar.getInstance();
                other.clear();
                other.set(mYear, mMonth, 1);
                // Offsetting from day 1 gives the neighbouring month's real date: day 0 becomes
                // the previous month's last day, and monthDays + 1 becomes the next month's 1st.
                other.add(Calendar.DAY_OF_MONTH, day - 1);
                textPaint.setColor(Color.LTGRAY);
                canvas.drawText(String.valueOf(other.get(Calendar.DAY_OF_MONTH)), cx, cy + 5 * density, textPaint);
                continue;
            }
            long k = key(mYear, mMonth, day);
            int textColor = Color.BLACK;
            // Cells in the inclusive range are circled, with the start and end in the darker fill
            // and white text. The range takes priority over mSelDay and over today's blue text.
            if (hasRange && k >= start && k <= end) {
                bgPaint.setColor(k == start || k == end ? Color.parseColor("#2a7ee0") : Color.parseColor("#cfe2fa"));
                canvas.drawCircle(cx, cy, rowHeight() * 0.4f, bgPaint);
                textColor = k == start || k == end ? Color.WHITE : Color.BLACK;
            } else if (day == mSelDay) {
                bgPaint.setColor(Color.parseColor("#2a7ee0"));
                canvas.drawCircle(cx, cy, rowHeight() * 0.4f, bgPaint);
                textColor = Color.WHITE;
            } else if (mYear == today.get(Calendar.YEAR) && mMonth == today.get(Calendar.MONTH) && day == today.get(Calendar.DAY_OF_MONTH)) {
                textColor = Color.parseColor("#2a7ee0");
            }
            // Only text that is still black turns blue for writable days, so selection and range
            // colours are kept.
            if (monthViewStyle == 2 && diaryStateCanWriteList.contains(day) && textColor == Color.BLACK) {
                textColor = Color.parseColor("#2a7ee0");
            }
            textPaint.setColor(textColor);
            canvas.drawText(String.valueOf(day), cx, cy + 5 * density, textPaint);
            // Diary dots sit below the number: a blue dot on the left for writable days, a green
            // dot on the right for days that already have a diary.
            if (monthViewStyle == 2) {
                if (diaryStateCanWriteList.contains(day)) {
                    bgPaint.setColor(Color.parseColor("#2a7ee0"));
                    canvas.drawCircle(cx - 4 * density, cy + 13 * density, 2 * density, bgPaint);
                }
                if (diaryStateHasDiaryList.contains(day)) {
                    bgPaint.setColor(Color.parseColor("#4caf50"));
                    canvas.drawCircle(cx + 4 * density, cy + 13 * density, 2 * density, bgPaint);
                }
            }
        }
    }
}
