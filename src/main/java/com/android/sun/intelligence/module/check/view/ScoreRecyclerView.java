/*
 * A five-column grid of round score buttons with single selection. setList creates or refreshes
 * ScoreAdapter. selectPosition holds the chosen index, or -1 for none. With manage permission, a
 * click moves the selection, rebinds the old and new cells and asks the Activity to rebuild its
 * options menu. getSelectScore reads the chosen value back.
 */
package com.android.sun.intelligence.module.check.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.base.customview.BaseRoundTextView;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.List;

/**
 * 选择质量评估分数的自定义RecyclerView
 */
public class ScoreRecyclerView extends BaseRecyclerView<Integer> {
    private ScoreAdapter scoreAdapter;
    /**
     * Index of the selected score in the list; -1 means nothing is selected, and getSelectScore
     * then returns null.
     */
    private int selectPosition = -1;
    private boolean isCanManager;

    public ScoreRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public ScoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ScoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Called from every constructor after the superclass has finished. It sets up a grid of 5
     * columns that measures its own size and adds sun_12 of space below each cell.
     */
    protected void init(Context context, AttributeSet attrs) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        layoutManager.setAutoMeasureEnabled(true);
        setLayoutManager(layoutManager);
        final int verticalDimen = getResources().getDimensionPixelOffset(R.dimen.sun_12);
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, verticalDimen);
            }
        });
    }

    public void setSelectPosition(int position) {
        // Only stores the index without notifying the adapter, so cells that are already bound
        // keep their old look until they are rebound.
        this.selectPosition = position;
    }

    public boolean isCanManager() {
        return isCanManager;
    }

    public void setCanManager(boolean canManager) {
        isCanManager = canManager;
    }

    @Override
    public void setList(List<Integer> scoreList) {
        if (scoreAdapter == null) {
            scoreAdapter = new ScoreAdapter(scoreList);
            setAdapter(scoreAdapter);
        } else {
            scoreAdapter.setList(scoreList);
            scoreAdapter.notifyDataSetChanged();
        }
    }

    public Integer getItem(int position) {
        return scoreAdapter.getItem(position);
    }

    public Integer getSelectScore() {
        // Depends on setList having created the adapter when a selection exists.
        if(selectPosition == -1){
            return null;
        }
        return scoreAdapter.getItem(selectPosition);
    }

    private class ScoreAdapter extends BaseAdapter<BaseRecyclerView.ViewHolder> {
        private int textSize = getResources().getDimensionPixelSize(R.dimen.sun_textSize_17);
        private int size = getResources().getDimensionPixelOffset(R.dimen.sun_45);

        ScoreAdapter(List<Integer> list) {
            super(list);
        }

        /**
         * The selected look has accent fill and white text; the unselected look has white fill
         * with accent text. Both keep the accent border.
         */
        private void setScoreSelect(BaseRoundTextView brtv, boolean isSelected) {
            if (isSelected) {
                brtv.setBorderColor(Color.parseColor("#428eeb"));
                brtv.setFillColor(Color.parseColor("#428eeb"));
                brtv.setBackgroundColor(Color.parseColor("#428eeb"));
                brtv.setTextColor(Color.WHITE);

            } else {
                brtv.setBorderColor(Color.parseColor("#428eeb"));
                brtv.setFillColor(Color.WHITE);
                brtv.setBackgroundColor(Color.WHITE);
                brtv.setTextColor(Color.parseColor("#428eeb"));
            }

        }

        @Override
        public void onBindHolder(final BaseRecyclerView.ViewHolder holder, int position) {
            BaseRoundTextView rtv = (BaseRoundTextView) holder.itemView;
            rtv.setText(getItem(position) + "");
            setScoreSelect(rtv, position == selectPosition);
            rtv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without manage permission, taps do nothing.
                    if(!isCanManager){
                        return;
                    }
                    // Reads the holder's current adapter position, not the bound position, so the
                    // click stays correct after the list has shifted.
                    int position = holder.getAdapterPosition();
                    if(position == selectPosition){
                        return;
                    }
                    int lastSelPosition = selectPosition;
                    selectPosition = position;
                    // Both the old and new cells are rebound so only one stays highlighted; for
                    // example, moving from 2 to 4 refreshes 2 and then 4, and the first pick from
                    // -1 refreshes only the new one.
                    if(lastSelPosition != -1) {
                        notifyItemChanged(lastSelPosition);
                    }
                    notifyItemChanged(position);
                    //刷新选项菜单
                    ((Activity)getContext()).invalidateOptionsMenu();
                }
            });
        }

        @Override
        public BaseRecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // Each cell is a circular view of sun_45 px square with pixel text size. It starts in
            // the unselected look, and onBindHolder sets the real state.
            BaseRoundTextView rtv = new BaseRoundTextView(getContext());
            rtv.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            rtv.setCircle(true);
            rtv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            setScoreSelect(rtv, false);
            return new BaseRecyclerView.ViewHolder(rtv);
        }
    }
}
