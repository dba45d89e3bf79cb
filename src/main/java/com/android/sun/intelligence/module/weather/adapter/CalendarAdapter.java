/*
 * Builds a six-week month grid for the barometer calendar. The constructor moves the current year
 * and month by the jump offsets, then gets the shown month's length and its count of leading cells
 * from SpecialCalendar. getDateByClickItem turns any cell position into a "day.month" string,
 * rolling into the neighbouring months. getView splits that string back apart to choose the lunar
 * day, the text colour and the weather icon. The selected day comes from the static fields in
 * Constants, today comes from the constructor's current date, and icons come from the WeatherBean
 * list matched by day and month.
 */
package com.android.sun.intelligence.module.weather.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.weather.bean.WeatherBean;
import com.android.sun.intelligence.module.weather.view.Constants;
import com.android.sun.intelligence.module.weather.view.LunarCalendar;
import com.android.sun.intelligence.module.weather.view.SpecialCalendar;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The barometer's month grid: 42 cells, the shown month's days after the leading weekday cells, each cell's date
 * text as "day.month". Positions handed out by getStartPositon/getEndPosition count a week-name row of 7 cells
 * before the grid, so a cell at position p belongs to the month when start <= p + 7 and p <= end - 7.
 */
public class CalendarAdapter extends BaseAdapter {

    /**
     * Six rows of seven cells, so there is room for the leading cells, the whole month and the
     * trailing cells of the next month.
     */
    private static final int CELLS = 42;
    private final Context context;
    private final Resources res;
    /**
     * dayOfWeek is the number of cells before day 1: position dayOfWeek shows day 1 and position
     * dayOfWeek + daysOfMonth - 1 shows the last day.
     */
    private final int showYear, showMonth, dayOfWeek, daysOfMonth;
    private final int curYear, curMonth, curDay;
    private final List<WeatherBean> dataList;

    public CalendarAdapter(Context context, Resources res, int jumpMonth, int jumpYear, int year_c, int month_c,
                           int day_c, List<WeatherBean> dataList) {
        this.context = context;
        this.res = res;
        this.dataList = dataList;
        curYear = year_c;
        curMonth = month_c;
        curDay = day_c;
        // floorDiv and floorMod keep negative jumps right, where / and % would round toward zero.
        // Example: January with jumpMonth -1 gives i = 0, so year is year_c - 1 and the month is
        // 12. December with jumpMonth 1 gives i = 13, so year is year_c + 1 and the month is 1.
        int i = month_c + jumpMonth;
        int year = year_c + jumpYear + Math.floorDiv(i - 1, 12);
        showMonth = Math.floorMod(i - 1, 12) + 1;
        showYear = year;
        SpecialCalendar sc = new SpecialCalendar();
        daysOfMonth = sc.getDaysOfMonth(sc.isLeapYear(showYear), showMonth);
        dayOfWeek = sc.getWeekdayOfMonth(showYear, showMonth);
    }

    @Override
    public int getCount() {
        return CELLS;
    }

    @Override
    public Object getItem(int position) {
        return getDateByClickItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The cell's date as "day.month": days of the previous or next month outside the shown one. */
    public String getDateByClickItem(int position) {
        // Example: dayOfWeek 3 and position 0 give day -2. When the previous month has 31 days
        // this becomes 29 of that month. For January, getMonthDays is passed month 0, which rolls
        // to the previous December. With 30 days, position 40 gives 38, which becomes 8 of the
        // next month.
        int day = position - dayOfWeek + 1;
        int month = showMonth;
        if (day < 1) {
            day += LunarCalendar.getMonthDays(showYear, showMonth - 1);
            month = showMonth == 1 ? 12 : showMonth - 1;
        } else if (day > daysOfMonth) {
            day -= daysOfMonth;
            month = showMonth == 12 ? 1 : showMonth + 1;
        }
        return day + "." + month;
    }

    public int getStartPositon() {
        return dayOfWeek + 7;
    }

    public int getEndPosition() {
        return dayOfWeek + daysOfMonth + 7 - 1;
    }

    public String getShowYear() {
        return String.valueOf(showYear);
    }

    public String getShowMonth() {
        return String.valueOf(showMonth);
    }

    public List<WeatherBean> getDataList() {
        return dataList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells keep their old text, colour, background and image, which is why every one
        // of them is set again below.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_barometer_calendar_day, parent, false);
        TextView dayTV = (TextView) convertView.findViewById(R.id.item_barometer_calendar_dayTV);
        ImageView weatherIV = (ImageView) convertView.findViewById(R.id.item_barometer_calendar_weatherIV);
        String day = getDateByClickItem(position).split("\\.")[0];
        // Compares plain grid positions 0 to 41, without the 7-cell offset of getStartPositon and
        // getEndPosition.
        boolean inMonth = position >= dayOfWeek && position < dayOfWeek + daysOfMonth;
        dayTV.setText(day);
        String[] date = getDateByClickItem(position).split("\\.");
        int month = Integer.parseInt(date[1]);
        // A neighbouring-month cell can lie in another year, and the lunar lookup needs that year.
        // Example: with January shown, a December cell takes showYear - 1.
        int year = month == showMonth ? showYear : month == 12 && showMonth == 1 ? showYear - 1
                : month == 1 && showMonth == 12 ? showYear + 1 : showYear;
        ((TextView) convertView.findViewById(R.id.item_barometer_calendar_lunarTV)).setText(
                LunarCalendar.getLunarDay(year, month, Integer.parseInt(day)));
        // Constants.zMonth holds the month zero-padded, so showMonth is padded the same way before
        // comparing. zDay is compared as a number, so "5" and "05" both match. An empty zDay means
        // no selection and is checked before parseInt.
        String padMonth = showMonth < 10 ? "0" + showMonth : String.valueOf(showMonth);
        boolean selected = inMonth && String.valueOf(showYear).equals(Constants.zYear) && padMonth.equals(Constants.zMonth)
                && !TextUtils.isEmpty(Constants.zDay) && Integer.parseInt(Constants.zDay) == Integer.parseInt(day);
        boolean today = inMonth && showYear == curYear && showMonth == curMonth && curDay == Integer.parseInt(day);
        // The first match wins: another month's colour first, then selected, then today, then
        // black. A selected cell that is also today therefore shows the selected style.
        dayTV.setTextColor(res.getColor(!inMonth ? R.color.barometer_other_month : selected ? R.color.color_white
                : today ? R.color.barometer_today : R.color.black));
        // A background of 0 clears a highlight left by a recycled cell.
        dayTV.setBackgroundColor(selected ? res.getColor(R.color.barometer_selected) : 0);
        // Cleared before the asynchronous Picasso load, so a recycled cell with no weather shows
        // no old icon.
        weatherIV.setImageDrawable(null);
        WeatherBean bean = inMonth ? find(day) : null;
        if (bean != null && !TextUtils.isEmpty(bean.getWeatherPicUrl()))
            Picasso.get().load(bean.getWeatherPicUrl()).into(weatherIV);
        return convertView;
    }

    /**
     * Splits each bean's date on "-" and matches the third part against the zero-padded day and
     * the second part against showMonth. It returns the first match, and skips beans with a null
     * date or a date that does not have three parts.
     */
    private WeatherBean find(String day) {
        if (dataList == null) return null;
        String padDay = day.length() == 1 ? "0" + day : day;
        for (WeatherBean b : dataList) {
            String[] s = b.getDate() == null ? new String[0] : b.getDate().split("-");
            if (s.length == 3 && s[2].equals(padDay) && Integer.parseInt(s[1]) == showMonth) return b;
        }
        return null;
    }
}
