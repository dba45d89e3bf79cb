/*
 * A ListView that interleaves divider rows, plain or titled, among an adapter's data rows. Divider
 * positions are stored as list positions that already count earlier dividers: addDividerIndex
 * shifts each data position by the number of dividers added before it, and getActualPosition maps
 * a list position back to a data index. DividerBaseAdapter sorts these positions when built and
 * when given a non-empty list, reports data plus divider rows, and in getView either builds a
 * divider or delegates to getItemView with the mapped index. Row click and long-click listeners
 * set in getView report that data index to the listeners stored by this view.
 */
package com.android.sun.intelligence.module.addressbook.views;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 带分组的列表
 */

public class DividerListView<G, T> extends SingleLayoutListView {
    /**
     * List positions of divider rows, not data indices; getActualPosition and getView expect them
     * in ascending order, which the adapter sorts into.
     */
    private ArrayList<Integer> mDividerIndexList = new ArrayList<Integer>();
    /**
     * Paired with mDividerIndexList by index, and used only while both lists have the same size;
     * empty titles are not stored, so one untitled divider among titled ones leaves every divider
     * plain.
     */
    private ArrayList<String> mDividerIndexTitleList = new ArrayList<String>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public DividerListView(Context context) {
        this(context, null);
    }

    public DividerListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        // The listener is kept here rather than passed to ListView; clicks reach it through the
        // per-row listeners that getView attaches.
        this.onItemClickListener = listener;
    }

    private void init(Context context) {
    }

    /**
     * Marker type that lets getView recognise a recycled plain divider and keep it away from
     * getItemView.
     */
    private static class DividerView extends View {

        public DividerView(Context context) {
            super(context);
        }
    }

    /**
     * 获取分节元素
     */
    private View getDividerView() {
        Resources resources = getResources();
        // A new plain divider is built on each call, full width and sun_15 high.
        View view = new DividerView(getContext());
        view.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelOffset(R.dimen.sun_15)));
        view.setBackgroundColor(resources.getColor(R.color.gray_fff0f0f0));
        return view;
    }

    /**
     * 获取带标题的分节元素
     *
     * @param string 标题
     */
    private View getDividerTitleView(String string) {
        Resources resources = getResources();
        // Titled dividers are plain TextViews sun_25 high; getView therefore discards any recycled
        // TextView instead of handing it to getItemView.
        TextView view = new TextView(getContext());
        view.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelOffset(R.dimen.sun_25)));
        view.setTextColor(resources.getColor(R.color.gray_ff6d6d6d));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(getResources().getDimensionPixelOffset(R.dimen.sun_12), 0, 0, 0);
        view.setText(string);
        view.setBackgroundColor(resources.getColor(R.color.gray_fff0f0f0));
        return view;
    }

    /**
     * 增加一个分节并设置标题
     *
     * @param position 位置
     * @param title    标题
     */
    public void addDividerIndex(int position, String title) {
        // Each divider added so far shifts the new one down by one row. Adding data positions 0
        // then 3 stores 0 and 4, giving rows: divider, data 0 to 2, divider, data 3. The shift
        // counts every earlier call, so it lines up only when positions are added in ascending
        // data order.
        mDividerIndexList.add(position + ListUtils.getCount(mDividerIndexList));
        if (!TextUtils.isEmpty(title)) {
            mDividerIndexTitleList.add(title);
        }
    }

    /**
     * 设置一个分节并设置标题
     *
     * @param position 位置
     * @param title    标题
     */
    public void setDividerIndex(int position, String title) {
        mDividerIndexList.clear();
        mDividerIndexTitleList.clear();
        // A single divider needs no shift, so the position is stored as given.
        mDividerIndexList.add(position);
        if (!TextUtils.isEmpty(title)) {
            mDividerIndexTitleList.add(title);
        }
    }

    /**
     * 清除分节索引
     */
    public void clearDividerIndex() {
        mDividerIndexList.clear();
        mDividerIndexTitleList.clear();
    }


    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        if (!isLongClickable()) {
            setLongClickable(true);
        }
        this.onItemLongClickListener = listener;
    }

    /**
     * 将传入位置调整为真实位置
     */
    private int getActualPosition(int position) {
        // Worked case with dividers at 0 and 4: list position 5 lies past the last divider and
        // maps to 5 - 2 = 3; position 2 lies between them, the loop counts one divider below it
        // and maps it to 1.
        if (ListUtils.getCount(mDividerIndexList) == 0) {
            return position;
        }
        if (position < mDividerIndexList.get(0).intValue()) {
            return position;
        } else if (position > mDividerIndexList.get(mDividerIndexList.size() - 1).intValue()) {
            return position - ListUtils.getCount(mDividerIndexList);
        } else {
            int dividersBefore = 0;
            for (Integer i : mDividerIndexList) {
                // Only dividers strictly before the position are counted; one equal to it is
                // skipped, and divider positions themselves never reach this method from getView.
                if (position > i.intValue()) {
                    dividersBefore++;
                } else if (position < i.intValue()) {
                    break;
                }
            }
            if (dividersBefore > 0) {
                return position - dividersBefore;
            } else {
                return position;
            }
        }
    }

    public abstract class DividerBaseAdapter<E> extends BaseAdapter {
        private Comparator<Integer> comparator = new Comparator<Integer>() {//相同的话返回0
            @Override
            public int compare(Integer lhs, Integer rhs) {
                if (lhs.intValue() > rhs.intValue()) {
                    return 1;
                } else if (lhs.intValue() < rhs.intValue()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        };
        protected List<E> list;

        public DividerBaseAdapter(List<E> list) {
            this.list = list;
            // Sorting here lets dividers be added in any order before the adapter is built.
            Collections.sort(mDividerIndexList, comparator);
        }

        public List<E> getList() {
            return list;
        }

        public void setList(List<E> list) {
            this.list = list;
            if (!ListUtils.isEmpty(this.list)) {
                Collections.sort(mDividerIndexList, comparator);
            } else {
                // With no data, all dividers are dropped so the list does not show divider rows
                // alone. The titles are dropped with them.
                mDividerIndexList.clear();
                mDividerIndexTitleList.clear();
            }
        }

        @Override
        public final int getCount() {
            // Final so the row count always includes divider rows; e.g. 4 data items and 2
            // dividers give 6.
            return ListUtils.getCount(list) + ListUtils.getCount(mDividerIndexList);
        }

        @Override
        public Object getItem(int position) {
            // Positions at or beyond the data size return null.
            if (position >= ListUtils.getCount(list)) {
                return null;
            }
            return list != null ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // contains compares by Integer equality, so autoboxing the int position matches stored
            // values.
            if (mDividerIndexList.contains(position)) {
                // The matching title is found by the divider's index in the sorted position list.
                if (!ListUtils.isEmpty(mDividerIndexTitleList) && mDividerIndexList.size() == mDividerIndexTitleList.size()) {
                    for (int i = 0; i < mDividerIndexList.size(); i++) {
                        if (mDividerIndexList.get(i).intValue() == position) {
                            return getDividerTitleView(mDividerIndexTitleList.get(i));
                        }
                    }
                }
                return getDividerView();
            } else {
                // Dividers are never reused as data rows: a DividerView is caught by its class and
                // a titled divider by being a TextView, so getItemView then gets null and must
                // inflate its own view.
                convertView = convertView instanceof DividerView ? null : convertView;
                convertView = convertView instanceof TextView ? null : convertView;
                convertView = getItemView(getActualPosition(position), convertView, parent);
                if (convertView != null) {
                    // Fresh listeners are attached on every bind, each capturing the mapped data
                    // index, so a recycled row reports its current item.
                    convertView.setOnClickListener(new MyClickListener(getActualPosition(position)));
                    convertView.setOnLongClickListener(new MyLongClickListener(getActualPosition(position)));
                }
                return convertView;
            }
        }

        /**
         * Receives the data index, with dividers already removed, and a view that may be null.
         */
        public abstract View getItemView(int position, View itemView, ViewGroup parent);

        private class MyClickListener implements View.OnClickListener {
            private int position;

            public MyClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getItemId returns the position, so the id passed equals the data index.
                    onItemClickListener.onItemClick(DividerListView.this, v, position, getItemId(position));
                }
            }
        }

        private class MyLongClickListener implements View.OnLongClickListener {
            private int position;

            public MyLongClickListener(int position) {
                this.position = position;
            }

            @Override
            public boolean onLongClick(View v) {
                // Returns the listener's result; with no listener the long press is not consumed.
                if (onItemLongClickListener != null) {
                    return onItemLongClickListener.onItemLongClick(DividerListView.this, v, position, getItemId(position));
                }
                return false;
            }
        }
    }
}
