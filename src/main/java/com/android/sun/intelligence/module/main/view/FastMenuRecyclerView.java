/*
 * Grid list of FastMenuBean items, laid out four per row with spacing to the right of each cell.
 * setList builds the inner adapter on the first call and refreshes it on later calls. The adapter
 * binds each bean's name and icon into a FastMenuHolder, gives the icon a circle color that cycles
 * by position, and hides the control icon.
 */
package com.android.sun.intelligence.module.main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.main.bean.FastMenuBean;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.List;

public class FastMenuRecyclerView extends BaseRecyclerView<FastMenuBean> {
    private FastMenuAdapter fastMenuAdapter;

    public FastMenuRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public FastMenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FastMenuRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new GridLayoutManager(context, 4));
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                // Every cell gets the same right-hand offset from the sun_3 dimension and no
                // offset on its other sides.
                outRect.set(0, 0, getResources().getDimensionPixelOffset(R.dimen.sun_3), 0);
            }
        });
    }

    @Override
    public void setList(List<FastMenuBean> list) {
        // The first call creates and attaches the adapter; later calls replace its data and redraw
        // every row with notifyDataSetChanged.
        if (fastMenuAdapter == null) {
            fastMenuAdapter = new FastMenuAdapter(list);
            setAdapter(fastMenuAdapter);
        } else {
            fastMenuAdapter.setList(list);
            fastMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null until setList has created the adapter; otherwise the lookup goes to the
     * adapter.
     */
    public FastMenuBean getItem(int position) {
        if (fastMenuAdapter == null) {
            return null;
        }
        return fastMenuAdapter.getItem(position);
    }

    /**
     * Fill colors for the icon circles, cycled through by item position.
     */
    private static final String[] COLOR_ARR = {"#35B87F", "#F26D5F", "#5BB4DA", "#FFA200"};

    private class FastMenuAdapter extends BaseAdapter<FastMenuHolder> {

        FastMenuAdapter(List<FastMenuBean> list) {
            super(list);
        }

        @Override
        public FastMenuHolder onCreateHolder(ViewGroup parent, int type) {
            return new FastMenuHolder(getView(R.layout.item_fast_menu_layout, parent));
        }

        @Override
        public void onBindHolder(FastMenuHolder holder, int position) {
            FastMenuBean fastMenuBean = getItem(position);
            if (fastMenuBean == null) {
                return;
            }

            // This grid hides the control icon on every bind, and the check skips the call when a
            // recycled view already has it gone.
            if (holder.controlIV.getVisibility() != View.GONE) {
                holder.controlIV.setVisibility(View.GONE);
            }

            // Colors cycle by position modulo four; for example, position 5 picks index 1, the
            // second color.
            holder.iconCIV.setFillColor(Color.parseColor(COLOR_ARR[position % COLOR_ARR.length]));
            holder.nameTV.setText(fastMenuBean.getMenuName());

            // The icon load needs a context; if the view has none, binding stops after the name is
            // set.
            Context context = holder.iconCIV.getContext();
            if (context == null) {
                return;
            }

            BitmapCreator.with(context).load(fastMenuBean.getIconResId()).into(holder.iconCIV);
        }
    }
}
