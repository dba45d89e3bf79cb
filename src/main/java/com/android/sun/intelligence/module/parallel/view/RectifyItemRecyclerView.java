/*
 * Declares a list view for the rectification entries of a feedback form, typed to ReformInfosBean,
 * with an inner adapter that inflates each row from item_rectify_item_layout and a holder for
 * those rows. Unlike the refreshable lists next to it, it extends BaseRecyclerView, and its
 * adapter overrides onCreateHolder and onBindHolder.
 */
package com.android.sun.intelligence.module.parallel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.module.parallel.bean.FeedbackFormBean;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.List;

public class RectifyItemRecyclerView extends BaseRecyclerView<FeedbackFormBean.ReformInfoBean.ReformInfosBean> {
    public RectifyItemRecyclerView(Context context) {
        super(context);
    }

    public RectifyItemRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RectifyItemRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private class RectifyAdapter extends BaseAdapter<RectifyHolder> {
        public RectifyAdapter(List<FeedbackFormBean.ReformInfoBean.ReformInfosBean> list) {
            super(list);
        }

        @Override
        public RectifyHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new RectifyHolder(getView(R.layout.item_rectify_item_layout, parent));
        }

        @Override
        public void onBindHolder(RectifyHolder holder, int position) {

        }
    }

    private class RectifyHolder extends ViewHolder {
        public RectifyHolder(View itemView) {
            // The holder keeps no view references of its own and only passes the row to the base
            // ViewHolder.
            super(itemView);
        }
    }
}
