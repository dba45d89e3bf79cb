/*
 * Shows the cabinet's current folder path as a horizontal row of directory names, one per
 * FilePathStackBean. setList creates the inner PathAdapter on first use, and after that it swaps
 * in the new list and refreshes. addItem appends one entry to the adapter's own list and scrolls
 * to it. PathAdapter draws a separator icon to the right of every name except the last, so the
 * final entry reads as the current location.
 */
package com.android.sun.intelligence.module.cabinet.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.cabinet.bean.FilePathStackBean;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 整理柜当前位置的路径，通过RecyclerView展示
 *
 */

public class FilePathRecyclerView extends BaseRecyclerView<FilePathStackBean> {
    /**
     * Stays null until the first setList or addItem call, and getList returns null until then.
     */
    private PathAdapter pathAdapter;

    /**
     * FilePathRecyclerView构造函数
     * @param context context
     */
    public FilePathRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * FilePathRecyclerView构造函数
     * @param context context
     * @param attrs attrs
     */
    public FilePathRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * FilePathRecyclerView构造函数
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public FilePathRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化FilePathRecyclerView
     * @param context context
     * @param attrs attrs
     */
    private void init(Context context, AttributeSet attrs) {
        // The layout is horizontal and not reversed, so index 0 is the leftmost entry and appended
        // entries appear at the right end.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * 设置List
     * @param list list
     */
    @Override
    public void setList(List<FilePathStackBean> list) {
        // The first call builds the adapter around the given list. Later calls reuse it and only
        // refresh, so the separator drawable is loaded once.
        if (pathAdapter == null) {
            pathAdapter = new PathAdapter(list);
            setAdapter(pathAdapter);
        } else {
            pathAdapter.setList(list);
            pathAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取List
     * @return List<FilePathStackBean> FilePathStackBean集合
     */
    public List<FilePathStackBean> getList() {
        return (pathAdapter == null) ? null : pathAdapter.getList();
    }

    /**
     * Appends to the same list object the adapter holds, then passes it back through setList to
     * refresh. With entries [A, B], adding C gives [A, B, C] and scrolls to position 2.
     */
    public void addItem(FilePathStackBean itemBean) {
        List<FilePathStackBean> list;
        if (pathAdapter == null) {
            list = new ArrayList<>();
        } else {
            list = pathAdapter.getList();
        }
        list.add(itemBean);
        setList(list);
        smoothScrollToPosition(list.size() - 1);
    }

    /**
     * PathAdapter
     */
    private class PathAdapter extends BaseAdapter<ViewHolder>{

        private Drawable drawable;

        PathAdapter(List<FilePathStackBean> list) {
            super(list);
            drawable = ContextCompat.getDrawable(getContext(), R.mipmap.title_interval);
            if (drawable != null) {
                // Drawables given to setCompoundDrawables need explicit bounds, and this uses the
                // image's own size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindHolder(ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            FilePathStackBean item = getItem(position);
            if (item == null) {
                return;
            }
            textView.setText(item.getDirName());
            // Only the last position has no separator: with three entries, positions 0 and 1 get
            // the icon and position 2 gets none. When an entry is appended, the old last entry
            // must gain its icon, so setList refreshes the whole list rather than one item.
            if (position == getItemCount() - 1) {
                textView.setCompoundDrawables(null, null, null, null);
            } else {
                textView.setCompoundDrawables(null, null, drawable, null);
            }
        }

        @Override
        public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // The inflated root view is cast directly to a TextView in onBindHolder, so the
            // layout's root must be a TextView.
            return new ViewHolder(getView(R.layout.item_cabinets_navigation_layout, parent));
        }
    }
}
