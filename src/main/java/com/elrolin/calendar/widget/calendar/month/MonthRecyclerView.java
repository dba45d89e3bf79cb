/*
 * A vertical RecyclerView that pages through a long run of months, mapping each adapter position
 * to a year and month by its offset from the current month, which sits at the middle position.
 * Callers set a select mode and optional start and end dates. On each bind the adapter copies
 * these values into the row's MonthView, except in day mode. Day, month and free-range selections
 * made in a row are relayed to the registered listeners after the adapter rebinds the rows whose
 * highlight must change.
 */
package com.elrolin.calendar.widget.calendar.month;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrolin.calendar.library.R;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

public class MonthRecyclerView extends RecyclerView {

    /**
     * Only the first setStartTime call that gets past the null and day-mode checks scrolls the
     * list; later calls just update the start fields.
     */
    private boolean isFirstInit;

    private int selectMode;
    private int monthCount;
    private int mStartSelectYear;
    private int mStartSelectMonth;
    private int mStartSelectDay;
    private int mEndSelectYear;
    private int mEndSelectMonth;
    private int mEndSelectDay;
    /**
     * Adapter position that shows the current month: position p shows the current month plus (p -
     * halfMinus) months.
     */
    private int halfMinus;

    private OnDaySelectListener onDaySelectListener;
    private OnFreeSelectListener onFreeSelectListener;
    private OnMonthSelectListener onMonthSelectListener;

    public MonthRecyclerView(Context context) {
        this(context, null);
    }

    public MonthRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public MonthRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isFirstInit = true;
        //防止item刷新时闪烁
        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        setAdapter(new MonthAdapter(LayoutInflater.from(getContext())));
        // For current year Y this gives 24*Y items and a midpoint of 12*Y, so about Y years of
        // months lie on each side of today.
        monthCount = Calendar.getInstance().get(Calendar.YEAR) * 2 * 12;
        halfMinus = monthCount / 2;
        // Starts the list on the current month; setStartTime may move it later.
        scrollToPosition(halfMinus);
    }

    //setting
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public void resetSelectData() {
        // Stores -1 in all six fields; rows pick these up only when they are next bound.
        mStartSelectYear = mStartSelectMonth = mStartSelectDay = mEndSelectYear = mEndSelectMonth = mEndSelectDay = -1;
    }

    public void setStartTime(Date startTime) {
        if (startTime == null) return;
        // In day mode the start date is ignored entirely, including the initial scroll.
        if (selectMode == MonthView.MODE_DAY) return;
        Calendar instance = Calendar.getInstance();
        instance.setTime(startTime);
        mStartSelectYear = instance.get(Calendar.YEAR);
        mStartSelectMonth = instance.get(Calendar.MONTH);
        mStartSelectDay = instance.get(Calendar.DAY_OF_MONTH);

        if (!isFirstInit) return;
        isFirstInit = false;
        Calendar instance1 = Calendar.getInstance();
        int currentYear = instance1.get(Calendar.YEAR);
        int currentMonth = instance1.get(Calendar.MONTH);
        if (mStartSelectYear > currentYear) {
            // Counts months forward from now. Example: current month March (2), start May (4) of
            // next year: 12 - 2 + 0*12 + 4 = 14 positions past the middle.
            int v = 12 - currentMonth + (mStartSelectYear - currentYear - 1) * 12 + mStartSelectMonth;
            scrollToPosition(halfMinus + v);
        } else if (mStartSelectYear < currentYear) {
            // Counts months back from now. Example: start October (9) of last year, current month
            // March (2): 12 - 9 + 0 + 2 = 5 positions before the middle.
            int v = 12 - mStartSelectMonth + (currentYear - mStartSelectYear - 1) * 12 + currentMonth;
            scrollToPosition(halfMinus - v);
        } else if (mStartSelectMonth < currentMonth) {
            int v = currentMonth - mStartSelectMonth;
            scrollToPosition(halfMinus - v);
        } else if (mStartSelectMonth > currentMonth) {
            int v = mStartSelectMonth - currentMonth;
            scrollToPosition(halfMinus + v);
        }
    }

    /**
     * Unlike setStartTime, this applies in every mode and never scrolls.
     */
    public void setEndTime(Date endTime) {
        if (endTime == null) return;
        Calendar instance = Calendar.getInstance();
        instance.setTime(endTime);
        mEndSelectYear = instance.get(Calendar.YEAR);
        mEndSelectMonth = instance.get(Calendar.MONTH);
        mEndSelectDay = instance.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Adds the position's offset from the middle to the present moment with Joda-Time, then turns
     * its 1-based month into the 0-based form that Calendar.MONTH uses. Example: one position past
     * the middle in December gives next year with month 0.
     */
    public int[] getYearAndMonth(int position) {
        int year, month;
        DateTime dateTime = new DateTime();
        DateTime plusMonth = dateTime.plusMonths(position - halfMinus);
        year = plusMonth.getYear();
        month = plusMonth.getMonthOfYear() - 1;
        return new int[]{year, month};
    }

    //listener
    public void setOnDaySelectListener(OnDaySelectListener onDaySelectListener) {
        this.onDaySelectListener = onDaySelectListener;
    }

    public void setOnFreeSelectListener(OnFreeSelectListener onFreeSelectListener) {
        this.onFreeSelectListener = onFreeSelectListener;
    }

    public void setOnMonthSelectListener(OnMonthSelectListener onMonthSelectListener) {
        this.onMonthSelectListener = onMonthSelectListener;
    }

    private class MonthAdapter extends RecyclerView.Adapter<MonthViewHolder> {

        private LayoutInflater inflater;
        /**
         * Position of the row that last reported a day or month selection, or -1 before any; that
         * row is rebound so its highlight is redrawn.
         */
        private int lastClickPosition = -1;

        MonthAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MonthViewHolder(inflater.inflate(R.layout.item_month_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(final MonthViewHolder holder, final int position) {
            int[] yearAndMonth = getYearAndMonth(position);
            final int year = yearAndMonth[0];
            final int month = yearAndMonth[1];
            holder.monthView.setIsFromArrange(true);
            holder.monthView.setYearAndMonth(year, month);
            // Day mode leaves the view's range fields as they were; other modes always push the
            // shared start and end values, so every row shows the same range.
            if (selectMode != MonthView.MODE_DAY) {
                holder.monthView.setStartSelectYear(mStartSelectYear);
                holder.monthView.setStartSelectMonth(mStartSelectMonth);
                holder.monthView.setStartSelectDay(mStartSelectDay);
                holder.monthView.setEndSelectYear(mEndSelectYear);
                holder.monthView.setEndSelectMonth(mEndSelectMonth);
                holder.monthView.setEndSelectDay(mEndSelectDay);
            }
            holder.monthView.resetData();
            // The view's id is set to its adapter position.
            holder.monthView.setId(position);
            holder.monthView.setIsOnlyDrawThisMonth(true);
            // Every bind passes -1 as the selected day, so a rebound row loses any day picked
            // through its own touch handling.
            holder.monthView.setSelDay(-1);
            holder.monthView.setSelectMode(selectMode);
            holder.monthView.setOnDaySelectListener(new OnDaySelectListener() {
                @Override
                public void onDaySelect(MonthView monthView, int year, int month, int day) {
                    // Only the previous row is rebound, and only when it is a different row; the
                    // current row is not rebound, so its new selection stays as drawn.
                    if (lastClickPosition != -1) {
                        if (lastClickPosition != position) {
                            notifyItemChanged(lastClickPosition);
                        }
                    }
                    lastClickPosition = position;
                    if (onDaySelectListener != null) {
                        onDaySelectListener.onDaySelect(monthView, year, month, day);
                    }
                }
            });
            holder.monthView.setOnMonthSelectListener(new OnMonthSelectListener() {
                @Override
                public void onMonthSelect(MonthView monthView, int year, int month, int firstDay, int lastDay) {
                    // Unlike the day case, the current row is always rebound as well, after the
                    // previous one.
                    if (lastClickPosition == -1) {
                        lastClickPosition = position;
                        notifyItemChanged(position);
                    } else {
                        notifyItemChanged(lastClickPosition);
                        lastClickPosition = position;
                    }
                    notifyItemChanged(position);
                    if (onMonthSelectListener != null) {
                        onMonthSelectListener.onMonthSelect(monthView, year, month, firstDay, lastDay);
                    }
                }
            });
            holder.monthView.setOnFreeSelectListener(new OnFreeSelectListener() {
                @Override
                public void onFreeSelect(MonthView monthView, int selectYear, int selectMonth, int startDay, int endYear, int endMonth, int endDay) {
                    //重置其他monthView的free数据
                    notifyItemRangeChanged(0, getItemCount());
                    if (onFreeSelectListener != null) {
                        onFreeSelectListener.onFreeSelect(monthView, selectYear, selectMonth, startDay, endYear, endMonth, endDay);
                    }
                }
            });
            holder.monthView.postInvalidate();
        }

        @Override
        public int getItemCount() {
            return monthCount;
        }
    }

    private class MonthViewHolder extends RecyclerView.ViewHolder {

        MonthView monthView;

        MonthViewHolder(View itemView) {
            super(itemView);
            // The item layout must hold a MonthView with this id, or the cast fails.
            monthView = (MonthView) itemView.findViewById(R.id.item_month_monthView);
        }
    }
}
