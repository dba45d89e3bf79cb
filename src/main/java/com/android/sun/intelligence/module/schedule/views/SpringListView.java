/*
 * Acts as a single-choice drop-down. A text view shows the current choice, and tapping it opens a
 * PopupWindow that holds a ListView of strings. mList is shared by the adapter, the item-click
 * handler and setData, so callers load it through setData before the user picks. Picking a row
 * writes the string into the text view, closes the popup and, when enabled, reports the position
 * to the registered listener. setCanChoice controls whether the popup opens at all.
 */
package com.android.sun.intelligence.module.schedule.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义单选下拉框
 */

public class SpringListView extends RelativeLayout {
    private TextView mEdt_edt;
    private List<String> mList = new ArrayList<String>();
    private PopupWindow mPopupWindow;
    private String data;
    private onListViewItemChangeListener onItemChangeListener;
    /**
     * An item pick reaches onItemChangeListener only while this is true. Registering a listener is
     * not enough on its own; setIsItemChangeListener(true) is also needed.
     */
    private boolean isItemChangeListener = false;
    /**
     * When this is false, taps still build the popup on first use, but it is never shown.
     */
    private boolean isCanChoice = true;
    private ImageView allowIv;

    public SpringListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.spring_listview_view_layout, this);
        mEdt_edt = (TextView) findViewById(R.id.edt_edt);
        allowIv = (ImageView) findViewById(R.id.iv_allow);
        initEnvent();
    }


    private void initEnvent() {
        mEdt_edt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
    }


    protected void showPopupWindow() {
        // The popup is built once, on the first tap, and then reused. Its width is read from the
        // text view at that moment, so later size changes of the text view do not resize it.
        if (mPopupWindow == null) {
            int width = mEdt_edt.getWidth();
            mPopupWindow = new PopupWindow(width, LayoutParams.WRAP_CONTENT);
            ListView listView = new ListView(getContext());
            listView.setAdapter(mBaseAdapter);
            listView.setBackgroundResource(R.drawable.compulate_springview_item_normal);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes mList, the same list the adapter draws from, so the
                    // picked string matches the tapped row.
                    data = mList.get(position);
                    mEdt_edt.setText(data);
                    mPopupWindow.dismiss();
                    if (isItemChangeListener) {
                        onItemChangeListener.onItemChange(view, position);
                    }
                }
            });

            mPopupWindow.setAnimationStyle(R.style.spinner_title_PopupWindow);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            // A background drawable is set together with focusable and outside-touchable, so a
            // touch outside the popup closes it.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setContentView(listView);

        }
        if (isCanChoice) {
            // The popup drops below the text view, shifted down by sun_5 pixels.
            mPopupWindow.showAsDropDown(mEdt_edt, 0,
                    getResources().getDimensionPixelSize(R.dimen.sun_5));
        }
    }

    /**
     * Replaces the list reference, refreshes the adapter and shows the entry at position as the
     * current choice. The position must be a valid index of data, for example 0 for a non-empty
     * list; otherwise get throws IndexOutOfBoundsException.
     */
    public void setData(List<String> data, int position) {
        mList=data;
        mBaseAdapter.notifyDataSetChanged();
        mEdt_edt.setText(mList.get(position));
    }

    public void addListViewItemChangeListener(onListViewItemChangeListener listener) {
        this.onItemChangeListener = listener;
    }


    /**
     * Returns the displayed text, which is the last picked or set entry, not its index.
     */
    public String getListViewCheck() {
        return mEdt_edt.getText().toString();
    }


    public void setIsItemChangeListener(Boolean is) {
        isItemChangeListener = is;
    }

    public void setCanChoice(Boolean is) {
        isCanChoice = is;
    }

    /**
     * Shows mList's entry at position without opening the popup or notifying the listener; it
     * follows the same index rule as setData.
     */
    public void setEditText(int position) {
        mEdt_edt.setText(mList.get(position));
    }

    /**
     * Changes only the text view's background; whether the popup opens is still governed by
     * setCanChoice.
     */
    public void setInputbackground(boolean isEnable) {
        if (isEnable) {
            mEdt_edt.setBackgroundResource(R.drawable.compulate_springview_normal);
        } else {
            mEdt_edt.setBackgroundResource(R.color.gray_ffcccccc);
        }
    }

    public interface onListViewItemChangeListener {
        void onItemChange(View view, int position);
    }


    private BaseAdapter mBaseAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder holder = null;
            // A recycled convertView is reused with the holder kept in its tag, so inflation
            // happens only for new rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.spring_list_view_item_view_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String mb = mList.get(position);// 获得当前item的数据
            holder.mTv_id.setText(mb);
            // The last row hides its divider line and every other row shows it. Both branches are
            // set because rows are recycled.
            if (position == mList.size() - 1) {
                holder.dividerLine.setVisibility(View.GONE);
            } else {
                holder.dividerLine.setVisibility(View.VISIBLE);
            }
            return convertView; // 返回一个View
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return mList.size();
        }
    };

    private static class ViewHolder {
        TextView mTv_id;
        View dividerLine;

        public ViewHolder(View mView) {
            mTv_id = (TextView) mView.findViewById(R.id.tv_id);
            dividerLine = mView.findViewById(R.id.divider_line);
        }
    }


}
