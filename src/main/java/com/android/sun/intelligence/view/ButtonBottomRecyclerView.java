/*
 * Vertical list of text buttons used by ButtonBottomDialog. The adapter is created lazily on the
 * first setList and reused after that, and each row's root view shows one string.
 */
package com.android.sun.intelligence.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;

import java.util.List;

public class ButtonBottomRecyclerView extends BaseRecyclerView<String> {

    //快捷键Adapter
    private FastMenuAdapter fastMenuAdapter;

    public ButtonBottomRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public ButtonBottomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ButtonBottomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * The first call builds the adapter around the given list; later calls pass the list to the
     * existing adapter and refresh every row.
     */
    @Override
    public void setList(List<String> list) {
        if (fastMenuAdapter == null) {
            fastMenuAdapter = new FastMenuAdapter(list);
            setAdapter(fastMenuAdapter);
        } else {
            fastMenuAdapter.setList(list);
            fastMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null before the first setList, since no adapter exists until then.
     */
    public String getItem(int itemPosition) {
        return fastMenuAdapter == null ? null : fastMenuAdapter.getItem(itemPosition);
    }

    private class FastMenuAdapter extends BaseAdapter<ViewHolder> {
        FastMenuAdapter(List<String> list) {
            super(list);
        }

        @Override
        public void onBindHolder(ViewHolder holder, int position) {
            String data = getItem(position);
            // The row layout's root must be a TextView because the item view is cast to one; null
            // or empty entries clear the text so a recycled row does not keep an old label.
            if (data != null && !TextUtils.isEmpty(data)) {
                ((TextView) holder.itemView).setText(data);
            } else {
                ((TextView) holder.itemView).setText("");
            }
        }

        @Override
        public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(getView(R.layout.item_button_bottom_layout, parent));
        }
    }
}
