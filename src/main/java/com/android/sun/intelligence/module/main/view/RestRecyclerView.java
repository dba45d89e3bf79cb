/*
 * Shows a fixed list of two rest options in a RecyclerView, each row with an icon, a name and a
 * time text. Each constructor calls init, which builds the two RestBean items and installs a
 * RestAdapter over them. The adapter inflates item_rest_layout rows, and RestViewHolder caches
 * their three views for binding.
 */
package com.android.sun.intelligence.module.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 休息界面
 */
public class RestRecyclerView extends BaseRecyclerView<RestRecyclerView.RestBean> {

    public RestRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public RestRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RestRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs after the base constructor in all three constructors, so the list is built and an
     * adapter set however the view is created. The items are fixed here, and nothing in this class
     * lets callers change them.
     */
    private void init(Context context) {
        List<RestBean> list = new ArrayList<>();
        list.add(new RestBean(R.mipmap.rest, "小休", "休息一小时"));
        list.add(new RestBean(R.mipmap.leave, "下班", "休息到明天九点"));

        setAdapter(new RestAdapter(list));
    }

    private class RestAdapter extends BaseAdapter<RestViewHolder> {

        public RestAdapter(List<RestBean> mList) {
            super(mList);
        }

        @Override
        public void onBindHolder(RestViewHolder holder, int position) {
            // A null item returns early without touching the holder, so a recycled row keeps
            // whatever it showed before.
            RestBean restBean = getItem(position);
            if (restBean == null) {
                return;
            }
            holder.iconIV.setImageResource(restBean.getIconResId());
            holder.nameTV.setText(restBean.getRestName());
            holder.timeTV.setText(restBean.getRestTime());
        }

        @Override
        public RestViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // Inflation goes through the base adapter's getView with the real parent, and the
            // holder then looks up its views once.
            View itemView = getView(R.layout.item_rest_layout, parent);
            return new RestViewHolder(itemView);
        }
    }

    private class RestViewHolder extends ViewHolder {

        private ImageView iconIV;
        private TextView nameTV;
        private TextView timeTV;

        public RestViewHolder(View itemView) {
            super(itemView);
            // The icon is found on itemView directly, while the two texts use the findViewById of
            // the base ViewHolder. All three ids must exist in item_rest_layout for onBindHolder
            // to set them.
            iconIV = (ImageView) itemView.findViewById(R.id.item_rest_iconIV);
            nameTV = (TextView) findViewById(R.id.item_rest_nameTV);
            timeTV = (TextView) findViewById(R.id.item_rest_timeTV);
        }

    }

    /**
     * Plain value for one row: an icon resource id plus two display strings, which onBindHolder
     * reads through the getters.
     */
    static class RestBean {

        int iconResId;
        String restName;
        String restTime;

        public int getIconResId() {
            return iconResId;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }

        public String getRestName() {
            return restName;
        }

        public void setRestName(String restName) {
            this.restName = restName;
        }

        public String getRestTime() {
            return restTime;
        }

        public void setRestTime(String restTime) {
            this.restTime = restTime;
        }

        RestBean(int iconResId, String restName, String restTime) {
            this.iconResId = iconResId;
            this.restName = restName;
            this.restTime = restTime;
        }

    }

}
