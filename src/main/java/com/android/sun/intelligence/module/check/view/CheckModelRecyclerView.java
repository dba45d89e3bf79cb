/*
 * Shows a four-column grid of icon-and-label tiles fed from two parallel arrays instead of a bean
 * list. setData builds the adapter on its first call and afterwards replaces both arrays and
 * redraws. The adapter counts tiles from the name array and reads both arrays at the same
 * position, so the arrays must line up index for index.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.view.BaseRecyclerView;

public class CheckModelRecyclerView extends BaseRecyclerView<String> {
    private ModelAdapter modelAdapter;

    public CheckModelRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public CheckModelRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckModelRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Four equal columns, filled row by row.
        setLayoutManager(new GridLayoutManager(context, 4));
        // Read once and kept final so the anonymous decoration below can capture it.
        final int verticalSpacing = getResources().getDimensionPixelOffset(R.dimen.sun_10);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only a bottom gap is added below each tile; the other three offsets stay zero.
                outRect.set(0, 0, 0, verticalSpacing);
            }
        });
    }

    /**
     * iconResArr[i] and nameArr[i] describe tile i. The tile count comes from nameArr, so
     * iconResArr needs at least that many entries; 5 names with 5 icons give 5 tiles.
     */
    public void setData(int[] iconResArr, String[] nameArr) {
        if (modelAdapter == null) {
            modelAdapter = new ModelAdapter(iconResArr, nameArr);
            setAdapter(modelAdapter);
        } else {
            modelAdapter.setIconResArr(iconResArr);
            modelAdapter.setNameArr(nameArr);
            modelAdapter.notifyDataSetChanged();
        }
    }

    private class ModelViewHolder extends ViewHolder {
        ImageView iconIV;
        TextView nameTV;

        ModelViewHolder(View itemView) {
            super(itemView);
            iconIV = (ImageView) itemView.findViewById(R.id.item_check_main_model_iconIV);
            nameTV = (TextView) itemView.findViewById(R.id.item_check_main_model_nameTV);
        }
    }

    private class ModelAdapter extends BaseAdapter<ModelViewHolder> {
        private int[] iconResArr;
        private String[] nameArr;
        private int normalColor, padding, size;

        public ModelAdapter(int[] iconResArr, String[] nameArr) {
            // No list is passed here; the tile count comes from the overridden getItemCount
            // instead.
            super(null, false);
            this.nameArr = nameArr;
            this.iconResArr = iconResArr;
            // Colour and sizes are resolved once per adapter from resources.
            normalColor = ContextCompat.getColor(getContext(), R.color.blue_428ee8);
            size = getResources().getDimensionPixelOffset(R.dimen.sun_80);
            padding = getResources().getDimensionPixelOffset(R.dimen.sun_3);
        }

        public int[] getIconResArr() {
            return iconResArr;
        }

        public void setIconResArr(int[] iconResArr) {
            this.iconResArr = iconResArr;
        }

        public String[] getNameArr() {
            return nameArr;
        }

        public void setNameArr(String[] nameArr) {
            this.nameArr = nameArr;
        }

        @Override
        public String getItem(int position) {
            return null;
        }

        @Override
        public int getItemCount() {
            // A null name array yields an empty grid rather than an exception.
            return nameArr == null ? 0 : nameArr.length;
        }

        @Override
        public void onBindHolder(ModelViewHolder holder, int position) {
            // Both arrays are read at the same index, so a shorter icon array throws once position
            // passes its end.
            holder.iconIV.setImageResource(iconResArr[position]);
            holder.nameTV.setText(nameArr[position]);

        }

        @Override
        public ModelViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new ModelViewHolder(getView(R.layout.item_check_main_model_layout, parent));
        }
    }
}
