/*
 * Grid of selectable part tags for subclasses that supply each tag's name and whether it shows a
 * flag. The adapter is created lazily in setList, and setSelectPosition and getItem rely on it
 * existing. A single selectPosition field is shared by the programmatic setter and the tap
 * handler. Each change rebinds only the old and new cells, and binding draws the cell at
 * selectPosition as selected.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.android.sun.intelligence.view.NoScrollRecyclerView;
import com.android.sun.intelligence.view.RoundTextView;

import java.util.List;

/**
 * 选择部位列表
 */

public abstract class BaseCheckPartRecyclerView<T> extends NoScrollRecyclerView<T> {

    //已选择的位置  -1：表示没有选择
    private int selectPosition = -1;

    private PartsAdapter partsAdapter;

    public BaseCheckPartRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public BaseCheckPartRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseCheckPartRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Four columns. Each cell gets only right and bottom spacing (sun_10 and sun_11), with no left
     * or top offset.
     */
    protected void init(Context context) {
        setLayoutManager(new GridLayoutManager(context, 4));

        final int verticalDimen = getResources().getDimensionPixelOffset(R.dimen.sun_11);
        final int horizontalDimen = getResources().getDimensionPixelOffset(R.dimen.sun_10);
        //添加间距
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, horizontalDimen, verticalDimen);
            }
        });

    }


    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Does nothing when the value is unchanged. Passing -1 rebinds only the old cell. Any other
     * value rebinds the old cell if one was selected, then the new one; e.g. moving from 2 to 5
     * rebinds 2 and 5. setList must have run first.
     */
    public void setSelectPosition(int selectPosition) {
        if (this.selectPosition == selectPosition) {
            return;
        }

        //取消操作
        if (selectPosition == -1) {
            int lastPosition = this.selectPosition;
            this.selectPosition = selectPosition;
            partsAdapter.notifyItemChanged(lastPosition);
        } else {
            int lastPosition = this.selectPosition;
            this.selectPosition = selectPosition;
            if (lastPosition != -1) {
                partsAdapter.notifyItemChanged(lastPosition);
            }
            partsAdapter.notifyItemChanged(selectPosition);
        }


    }

    public T getItem(int position) {
        return partsAdapter.getItem(position);
    }

    /**
     * The first call creates and attaches the adapter; later calls swap its list and refresh every
     * cell.
     */
    @Override
    public void setList(List<T> list) {
        if (partsAdapter == null) {
            partsAdapter = new PartsAdapter(list);
            setAdapter(partsAdapter);
        } else {
            partsAdapter.setList(list);
            partsAdapter.notifyDataSetChanged();
        }
    }


    //获取部位的名字
    abstract String getPartName(int position);

    //是否显示flagBtn
    public boolean isShowFlag(int position) {
        return false;
    }

    private class PartsAdapter extends BaseAdapter<CheckPartHolder> {

        PartsAdapter(List<T> list) {
            super(list, false);
        }

        @Override
        public CheckPartHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new CheckPartHolder(getView(R.layout.item_base_check_part_layout, parent));
        }

        @Override
        public void onBindHolder(final CheckPartHolder holder, final int position) {
            holder.partsRTV.setText(getPartName(position));

            holder.partsRTV.setSelected(selectPosition == position);
            holder.flagRTV.setVisibility(isShowFlag(position) ? VISIBLE : GONE);

            // Tapping toggles. With 3 selected, tapping 3 sets -1 and rebinds 3; tapping 5 instead
            // rebinds 3 and then 5.
            holder.partsRTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int lastPosition = selectPosition;
                    // The holder's current adapter position sets the selection, while the listener
                    // below receives the position captured at bind time.
                    selectPosition = holder.getAdapterPosition();

                    if (lastPosition != -1) {
                        //取消
                        if (lastPosition == selectPosition) {
                            selectPosition = -1;
                        }

                        partsAdapter.notifyItemChanged(lastPosition);
                    }


                    if (selectPosition != -1) {
                        partsAdapter.notifyItemChanged(selectPosition);
                    }


                    // The outside listener is called for both selecting and deselecting taps.
                    if (getOnItemClickListener() != null) {
                        getOnItemClickListener().onItemClick(BaseCheckPartRecyclerView.this, v, position);
                    }

                }
            });

        }
    }


    private class CheckPartHolder extends BaseRecyclerView.ViewHolder {
        RoundTextView partsRTV;
        RoundTextView flagRTV;

        CheckPartHolder(View itemView) {
            super(itemView);
            partsRTV = itemView.findViewById(R.id.item_base_check_part_partsRTV);
            flagRTV = itemView.findViewById(R.id.item_base_check_part_flagRTV);
        }
    }

}
