/*
 * Shows a vertical list of EntInfoBean rows. setList creates the adapter with the given context on
 * its first call. Later calls replace the adapter's list and refresh all rows. Each row inflates
 * R.layout.item_mine_ent_list, and its holder looks up the name text and the select image once.
 */
package com.android.sun.intelligence.module.mine.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.mine.bean.EntInfoBean;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.List;

public class MineEntRecyclerView extends BaseRecyclerView {


    private EntListAdapter messageAdapter;


    public MineEntRecyclerView(Context context) {
        this(context,null);
    }

    public MineEntRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MineEntRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * The context is used only when the adapter is first created, and later calls ignore it.
     */
    public void setList(Context context, List<EntInfoBean> list) {
        if (messageAdapter == null) {
            messageAdapter = new EntListAdapter(context, list);
            setAdapter(messageAdapter);
        } else {
            messageAdapter.setListData(list);
            messageAdapter.notifyDataSetChanged();
        }
    }

    public class EntListAdapter extends RecyclerView.Adapter<EntListAdapter.MViewHolder> {
        private List<EntInfoBean> listData;
        private Context context;

        public EntListAdapter(Context context,List<EntInfoBean> listData){
            this.context = context;
            this.listData = listData;
        }

        public void setListData(List<EntInfoBean> listData) {
            this.listData = listData;
        }

        @Override
        public int getItemCount() {
            // listData must not be null here, because size() is called on it directly.
            return listData.size();
        }

        @Override
        public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without a parent, so the layout_ attributes of its root are not
            // resolved against the RecyclerView.
            View view = View.inflate(parent.getContext(), R.layout.item_mine_ent_list, null);
            return new MViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MViewHolder holder, final int position) {

        }

        /**
         * Keeps the name TextView and the select ImageView found when the row is created, so
         * binding needs no further lookups.
         */
        public class MViewHolder extends BaseRecyclerView.ViewHolder {
            public TextView mTextView;
            public ImageView image;

            public MViewHolder(View v) {
                super(v);
                mTextView = (TextView) v.findViewById(R.id.mine_ent_name);
                image = (ImageView) v.findViewById(R.id.select_image);
            }
        }
    }

}
