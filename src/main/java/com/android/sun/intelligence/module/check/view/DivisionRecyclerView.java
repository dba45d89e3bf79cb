/*
 * Shows DivisionBean names as a vertical list of centred TextViews with at most one highlighted
 * row. init sets the layout manager, adds a decoration that reserves and paints a divider gap
 * below rows, and reads the two background colours from the DivisionRecyclerView styleable
 * attributes. setSelectPosition tracks the highlighted index and asks the adapter to rebind only
 * the old and new rows. setList resets the selection to -1 and either creates the adapter or
 * refreshes it. divisionBean is simply stored and returned.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.check.bean.DivisionBean;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.List;

public class DivisionRecyclerView extends BaseRecyclerView<DivisionBean> {
    private final String TAG = "tag";

    public DivisionRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public DivisionRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DivisionRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // The decoration below captures this paint and reuses it for every divider it draws.
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#f0f0f0"));
        setLayoutManager(new LinearLayoutManager(context));
        setHasFixedSize(true);
        final int dividerHeight = getResources().getDimensionPixelOffset(R.dimen.divider_height);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                // Every row, including the last, gets dividerHeight pixels of space below it.
                outRect.set(0, 0, 0, dividerHeight);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, State state) {
                int count = parent.getChildCount();
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                // Stops at count - 1, so nothing is painted under the last child currently laid
                // out, although its gap is still reserved.
                for (int i = 0; i < count - 1; i++) {
                    View child = parent.getChildAt(i);
                    c.drawRect(left, child.getBottom(), right, child.getBottom() + dividerHeight, paint);
                }
            }
        });
        // init runs after super, so the field initialisers have already set the default colours;
        // without XML attributes those defaults stay.
        if (attrs == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DivisionRecyclerView);
        // Index 1 gives the selected colour and index 0 the normal one, by position in the
        // styleable array. Each falls back to the field's current value when the attribute is
        // absent.
        mSelectBGColor = typedArray.getColor(1, mSelectBGColor);
        mNormalBGColor = typedArray.getColor(0, mNormalBGColor);
        typedArray.recycle();
    }

    private int mSelectPosition = -1;

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public void setSelectPosition(int position) {
        // Repeating the current position does nothing. Otherwise only the affected rows are
        // refreshed: -1 to 2 rebinds row 2, 2 to -1 rebinds row 2, and 2 to 5 rebinds rows 2 and
        // 5.
        if (position == mSelectPosition) return;
        int temp = mSelectPosition;
        mSelectPosition = position;
        // With no adapter yet only the field changes, and a later setList resets it to -1 anyway.
        if (divisionAdapter == null) return;
        if (temp == -1) {
            // TAG is passed as the change payload for the rebound row.
            divisionAdapter.notifyItemChanged(mSelectPosition, TAG);
        } else if (mSelectPosition == -1) {
            divisionAdapter.notifyItemChanged(temp, TAG);
        } else {
            divisionAdapter.notifyItemChanged(temp, TAG);
            divisionAdapter.notifyItemChanged(mSelectPosition, TAG);
        }
    }

    public DivisionBean getItem(int position) {
        return divisionAdapter.getItem(position);
    }

    private DivisionBean divisionBean;

    public void setDivisionBean(DivisionBean divisionBean) {
        this.divisionBean = divisionBean;
    }

    public DivisionBean getDivisionBean() {
        return divisionBean;
    }

    private DivisionAdapter divisionAdapter;
    private int mSelectBGColor = Color.parseColor("#f2f2f2");
    private int mNormalBGColor = Color.WHITE;

    @Override
    public void setList(List<DivisionBean> list) {
        // The selection is cleared for every new list, so the highlight does not carry over to a
        // different item at the same index.
        mSelectPosition = -1;
        if (divisionAdapter == null) {
            divisionAdapter = new DivisionAdapter(list);
            setAdapter(divisionAdapter);
        } else {
            divisionAdapter.setList(list);
            divisionAdapter.notifyDataSetChanged();
        }
    }

    private class DivisionAdapter extends BaseAdapter<ViewHolder> {
        private int horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.sun_11);
        private int verticalPadding = getResources().getDimensionPixelOffset(R.dimen.sun_12);

        DivisionAdapter(List<DivisionBean> list) {
            super(list, false);
        }

        @Override
        public void onBindHolder(ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            // The background is chosen on every bind, so a recycled view drops an old highlight.
            textView.setBackgroundColor(mSelectPosition == position ? mSelectBGColor : mNormalBGColor);
            // getItem(position) is used directly, so the list must not hold null entries.
            textView.setText(getItem(position).getName());
        }

        @Override
        public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(getContext());
            textView.setBackgroundColor(mNormalBGColor);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER);
            // getDimensionPixelSize returns pixels, hence COMPLEX_UNIT_PX instead of the default
            // sp unit.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sun_textSize_15));
            textView.setTextColor(Color.BLACK);
            textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            return new ViewHolder(textView);
        }
    }
}
