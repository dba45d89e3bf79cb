/*
 * Lays out a list of strings as wrapped chips in a non-scrolling RecyclerView, with at most five
 * per row. Each chip is centered and offset by a fixed margin. setList creates the adapter on its
 * first call and swaps the list in on later calls. Each item is bound as a single TextView drawn
 * in textColor, and the item count is limited by maxShowNum.
 */
package com.android.sun.intelligence.module.weather.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.List;

public class StatisticalGridView extends BaseRecyclerView<String> {
    private MyAdapter myAdapter;
    /**
     * Holds a color resource id, not a color value. It is resolved with getColor each time an item
     * is bound.
     */
    private int textColor = R.color.gray_ff8e8e8e;
    /**
     * Caps how many items are shown. At Integer.MAX_VALUE the cap never applies.
     */
    private int maxShowNum = Integer.MAX_VALUE;

    public StatisticalGridView(Context context) {
        super(context);
        init(context);
    }

    public StatisticalGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StatisticalGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Each row holds up to five chips before wrapping, and scrolling is turned off. Every item
        // is given CENTER gravity, whatever its position.
        setLayoutManager(ChipsLayoutManager.newBuilder(context)
                .setChildGravity(Gravity.TOP)
                .setScrollingEnabled(false)
                .setMaxViewsInRow(5)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int i) {
                        return Gravity.CENTER;
                    }
                })
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setRowStrategy(ChipsLayoutManager.STRATEGY_DEFAULT)
                .withLastRow(true)
                .build());

        // Only the right and bottom edges of each item are offset, by the sun_5 dimension in
        // pixels, which spaces the chips from their neighbours below and to the right.
        final int margin = getResources().getDimensionPixelOffset(R.dimen.sun_5);
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, margin, margin);
            }
        });
    }

    @Override
    public void setList(List<String> list) {
        // The first call attaches a new adapter. Later calls replace the adapter's list and redraw
        // every item through notifyDataSetChanged.
        if (myAdapter == null) {
            myAdapter = new MyAdapter(list);
            setAdapter(myAdapter);
        } else {
            myAdapter.setContactList(list);
            myAdapter.notifyDataSetChanged();
        }
    }

    public List<String> getList() {
        // Returns null until setList has been called once. After that it returns the list most
        // recently passed in.
        return myAdapter == null ? null : myAdapter.contactList;
    }

    /**
     * Only sets the field. Items already on screen keep their old color until they are bound
     * again, for example after the next setList.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    private class MyAdapter extends RecyclerView.Adapter<ContactHolder> {
        private List<String> contactList;
        private LayoutInflater inflater;

        MyAdapter(List<String> list) {
            contactList = list;
            inflater = LayoutInflater.from(getContext());
        }

        void setContactList(List<String> list) {
            contactList = list;
        }


        @Override
        public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContactHolder(inflater.inflate(R.layout.statistical_gridview_child_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(ContactHolder holder, int position) {
            String contact = contactList.get(position);
            // A null or empty string clears the text, so a recycled holder does not keep showing
            // its previous item.
            if (!TextUtils.isEmpty(contact)) {
                holder.text.setText(contact);
            } else {
                holder.text.setText(null);
            }
            holder.text.setTextColor(getResources().getColor(textColor));
        }

        @Override
        public int getItemCount() {
            // The count is the smaller of ListUtils.getCount(contactList) and maxShowNum. For
            // example, 8 entries with a cap of 5 show 5 items.
            return Math.min(ListUtils.getCount(contactList), maxShowNum);
        }
    }

    private class ContactHolder extends BaseRecyclerView.ViewHolder {
        private TextView text;

        ContactHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.id_text);
        }
    }
}
