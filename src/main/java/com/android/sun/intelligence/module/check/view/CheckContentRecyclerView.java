/*
 * Shows check-content items as rounded, bordered text chips in a two-column staggered grid,
 * coloured by who has selected each item. setList builds the adapter on its first call and
 * afterwards swaps the adapter's list and redraws everything. getList, getItem and
 * notifyItemChanged all delegate to that adapter, so setList must run before any of them. Inside
 * the adapter, getItemViewType compares each bean's selecting user with the logged-in user's id.
 * onCreateHolder then styles a new chip by that type, so colour is fixed per view type and
 * onBindHolder only sets the text.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.module.check.bean.ArrangeCheckContentBean;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.android.sun.intelligence.view.RoundTextView;

import java.util.List;

public class CheckContentRecyclerView extends BaseRecyclerView<ArrangeCheckContentBean> {
    private ContentAdapter contentAdapter;

    public CheckContentRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public CheckContentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckContentRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Two spans laid out vertically, so items of different heights are packed into columns
        // instead of aligned rows.
        setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                // Each item gets only right and bottom spacing from dimension resources; the left
                // and top offsets stay zero.
                outRect.set(0, 0, getResources().getDimensionPixelOffset(R.dimen.sun_13), getResources().getDimensionPixelOffset(R.dimen.sun_14));
            }
        });
    }

    /**
     * contentAdapter exists only after the first setList call, so this needs setList to have run
     * first.
     */
    public void notifyItemChanged(int position) {
        contentAdapter.notifyItemChanged(position);
    }


    @Override
    public void setList(List<ArrangeCheckContentBean> list) {
        // The first call creates and attaches the adapter; later calls reuse it and force a full
        // rebind, because any item may have changed.
        if (contentAdapter == null) {
            contentAdapter = new ContentAdapter(list);
            setAdapter(contentAdapter);
        } else {
            contentAdapter.setList(list);
            contentAdapter.notifyDataSetChanged();
        }
    }

    public List<ArrangeCheckContentBean> getList() {
        return contentAdapter.getList();
    }

    public ArrangeCheckContentBean getItem(int position) {
        return contentAdapter.getItem(position);
    }

    private class ContentViewHolder extends ViewHolder {

        public ContentViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class ContentAdapter extends BaseAdapter<ContentViewHolder> {
        /**
         * Codes returned by getItemViewType and read back in onCreateHolder; they only need to
         * differ from one another.
         */
        private final int STATE_UNSELECT = 11, STATE_SELECT = 12, STATE_OTHER_SELECT = 13;
        /**
         * This initial literal is overwritten in the constructor with the stored user id before
         * any comparison runs.
         */
        private String loginUserId = "402881955969cf1f015969f4be1e000d";
        private int horizontalPadding, verticalPadding;
        private int textSize;
        private int corners;

        ContentAdapter(List<ArrangeCheckContentBean> list) {
            super(list, false);
            // Read once when the adapter is built; later setList calls reuse this adapter and keep
            // this id.
            loginUserId = SPAgreement.getInstance(getContext()).getUserId();
            horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.sun_15);
            verticalPadding = getResources().getDimensionPixelOffset(R.dimen.sun_10);
            // A whole-pixel size, applied in px units in onCreateHolder so it is not scaled a
            // second time.
            textSize = getResources().getDimensionPixelSize(R.dimen.sun_textSize_15);
            corners = getResources().getDimensionPixelOffset(R.dimen.sun_21);
        }

        @Override
        public void onBindHolder(ContentViewHolder holder, int position) {
            ArrangeCheckContentBean bean = getItem(position);
            if (bean == null)
                return;
            // The whole item view is the RoundTextView built in onCreateHolder, so the cast holds.
            RoundTextView tv = (RoundTextView) holder.itemView;
            tv.setText(bean.getName());
        }

        @Override
        public ContentViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            RoundTextView content = new RoundTextView(getContext());
            content.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            content.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            content.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            content.setRoundCorner(corners);
            // Colours are chosen here by view type rather than in onBindHolder. This works because
            // RecyclerView only reuses a holder for an item of the same view type, so a recycled
            // chip already has the right colours.
            if (viewType == STATE_UNSELECT) {
                content.setTextColor(Color.parseColor("#428eeb"));
                content.setBorderColor(Color.parseColor("#428eeb"));
            } else if (viewType == STATE_SELECT) {
                content.setTextColor(Color.BLACK);
                content.setBorderColor(Color.BLACK);
            } else {
                // STATE_OTHER_SELECT, and any other type value, gets this third colour.
                content.setTextColor(Color.parseColor("#b2b2b2"));
                content.setBorderColor(Color.parseColor("#b2b2b2"));
            }
            return new ContentViewHolder(content);
        }

        /**
         * A null bean counts as unselected. A null or empty selectUserId gives STATE_UNSELECT, an
         * id equal to loginUserId gives STATE_SELECT, and any other non-empty id gives
         * STATE_OTHER_SELECT.
         */
        @Override
        public int getItemViewType(int position) {
            ArrangeCheckContentBean bean = getItem(position);
            if (bean == null) {
                return STATE_UNSELECT;
            }
            String userId = bean.getSelectUserId();
            if (TextUtils.isEmpty(userId)) {
                return STATE_UNSELECT;
            }
            if (userId.equals(loginUserId)) {
                return STATE_SELECT;
            }
            return STATE_OTHER_SELECT;
        }
    }
}
