/*
 * Shows one card per statistics period in a vertically stacked, refreshable list, each with a
 * period title, a weather grid and an optional warning grid. The two-argument constructor records
 * today's year, month and day as strings. The inner adapter compares each bean's date against them
 * to choose the title wording. setList creates the adapter on the first call and on later calls
 * swaps its data and refreshes, and then always hands the list to the base class. getItemCount
 * caps the visible rows at maxShowNum.
 */
package com.android.sun.intelligence.module.weather.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.todo.bean.AnnouncementsBean;
import com.android.sun.intelligence.module.weather.bean.StatisticalBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatisticalMainRecyclerView extends BaseRefreshRecyclerView<StatisticalBean> {
    private OnCheckBoxChangedListener listener;
    private boolean isSelectable = false;
    private boolean isAgree = false;
    /**
     * Row cap applied in getItemCount; the default of Integer.MAX_VALUE means the cap never bites
     * unless a caller lowers it.
     */
    private int maxShowNum = Integer.MAX_VALUE;
    private ContactAdapter contactAdapter;
    private ArrayList<String> selectList = new ArrayList<>();
    private boolean isSelect = false;
    /**
     * Today's date parts as strings, for example "MM" is zero-padded, so they compare with the
     * bean date text by equals rather than numerically.
     */
    private String year_c, month_c, day_c;

    public StatisticalMainRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public StatisticalMainRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        Date date = new Date();
        // The pattern yields a fixed "yyyy-MM-dd" string, so the split on "-" always gives year,
        // month and day at indexes 0, 1 and 2.
        String time = new SimpleDateFormat("yyyy-MM-dd").format(date);
        year_c = time.split("-")[0];
        month_c = time.split("-")[1];
        day_c = time.split("-")[2];
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Stores the flag and, once an adapter exists, pushes it down and redraws every row so bound
     * rows reflect the new mode.
     */
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
        if (contactAdapter != null) {
            contactAdapter.setSelect(isSelect);
            contactAdapter.notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        if (contactAdapter != null) {
            contactAdapter.notifyDataSetChanged();
        }
    }

    public boolean isSelect() {
        return isSelect;
    }

    public int getMaxShowNum() {
        return maxShowNum;
    }

    public void setMaxShowNum(int maxShowNum) {
        this.maxShowNum = maxShowNum;
    }

    @Override
    public void setList(List<StatisticalBean> contactList) {
        if (contactAdapter == null) {
            contactAdapter = new ContactAdapter(contactList);
            setAdapter(contactAdapter);
        } else {
            contactAdapter.setList(contactList);
            contactAdapter.notifyDataSetChanged();
        }
        // Runs after the adapter is in place, so the base class sees the same list the adapter
        // holds.
        super.setList(contactList);
    }

    public List<StatisticalBean> getList() {
        // Returns null until setList has been called at least once.
        return contactAdapter == null ? null : contactAdapter.getList();
    }

    public void setOnCheckBoxChangedListener(OnCheckBoxChangedListener listener) {
        this.listener = listener;
    }

    public interface OnCheckBoxChangedListener {
        void onCheckBoxChanged(int position, AnnouncementsBean bean, boolean isChecked);

        void onChildItemClick(View view, int pos);
    }

    public class ContactHolder extends ViewHolder {
        private TextView titleTv;
        private StatisticalGridView weatherGridView;
        private StatisticalGridView warningGridView;
        private TextView warningTitle;

        ContactHolder(View itemView, BaseRefreshRecyclerView recyclerView) {
            super(itemView, recyclerView);

            titleTv = (TextView) itemView.findViewById(R.id.id_title);
            weatherGridView = (StatisticalGridView) itemView.findViewById(R.id.id_weather_gridview);
            warningTitle = (TextView) itemView.findViewById(R.id.id_warning_title);
            warningGridView = (StatisticalGridView) itemView.findViewById(R.id.id_warning_gridview);
        }
    }

    private class ContactAdapter extends BaseAdapter<ContactHolder> {
        private LayoutInflater inflater;
        private boolean isSelect;

        public ContactAdapter(List<StatisticalBean> list) {
            super(list);
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        @Override
        public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContactHolder(getView(R.layout.item_statistical_list_layout, parent), StatisticalMainRecyclerView.this);
        }

        @Override
        public void onBindViewHolder(ContactHolder holder, final int position) {
            StatisticalBean bean = getItem(position);
            if (bean == null) return;

            //初始化数据
            holder.warningGridView.setList(null);
            // Holders are recycled, so the grids and the title are cleared before the new bean's
            // data is applied.
            holder.weatherGridView.setList(null);
            holder.titleTv.setText(null);

            // Title example: a bean date whose year equals year_c and whose month is "03" while
            // month_c differs gives "3月". With a different year it gives "<year>年-3月". With
            // dateNum "12" the title gains "-12天". An empty date gives "项目至今".
            StringBuffer timeStr = new StringBuffer();
            if (!TextUtils.isEmpty(bean.getDate())) {
                String time = bean.getDate();
                // Plain string equality, so the bean's month must be zero-padded like month_c for
                // "本月" to match.
                if (time.split("-")[0].equals(year_c)) {        //同年
                    if (time.split("-")[1].equals(month_c)) {   //同月
                        timeStr.append("本月");
                    } else {
                        // parseInt drops the leading zero, so "03" is shown as 3.
                        timeStr.append(Integer.parseInt(time.split("-")[1]) + "月");
                    }
                } else {
                    timeStr.append(time.split("-")[0] + "年-");
                    timeStr.append(Integer.parseInt(time.split("-")[1]) + "月");
                }
            } else {
                timeStr.append("项目至今");
            }
            if (!TextUtils.isEmpty(bean.getDateNum())) {
                timeStr.append("-");
                timeStr.append(bean.getDateNum() + "天");
            }

            holder.titleTv.setText(timeStr);

            //天气
            if (!ListUtils.isEmpty(bean.getWeatherList())) {
                // An empty weather list leaves the weather grid cleared from the reset above.
                holder.weatherGridView.setList(bean.getWeatherList());
            } else {
                // This also hides the warning section, but the warning block that follows runs
                // next and sets the final visibility from the warning list alone.
                holder.warningGridView.setList(null);
                holder.warningGridView.setVisibility(View.GONE);
                holder.warningTitle.setVisibility(View.GONE);
            }

            //预警
            if (!ListUtils.isEmpty(bean.getWarningList())) {
                holder.warningTitle.setVisibility(View.VISIBLE);
                holder.warningGridView.setVisibility(View.VISIBLE);
                // Passes a color resource id, not a resolved color value.
                holder.warningGridView.setTextColor(R.color.orange_ffFB963F);
                holder.warningGridView.setList(bean.getWarningList());
            } else {
                holder.warningGridView.setList(null);
                holder.warningGridView.setVisibility(View.GONE);
                holder.warningTitle.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Shows at most maxShowNum rows; a null list counts as zero through
            // ListUtils.getCount.
            return Math.min(ListUtils.getCount(getList()), maxShowNum);
        }
    }
}
