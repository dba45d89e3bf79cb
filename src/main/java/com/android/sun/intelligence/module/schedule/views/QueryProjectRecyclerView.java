/*
 * Shows QueryProjectBean segment info as a vertical list with a fixed gap below each row, and
 * reports row taps. setList builds the adapter on its first call; afterwards it swaps the
 * adapter's list and redraws. Taps arrive through the base class's item click listener. Each tap
 * is looked up in the adapter's current list and passed with its bean to an optional
 * OnChildItemClickListener.
 */
package com.android.sun.intelligence.module.schedule.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.schedule.bean.QueryProjectBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.List;

public class QueryProjectRecyclerView extends BaseRecyclerView<QueryProjectBean> {

    private MyAdapter myAdapter;

    /**
     * Upper bound on the number of rows shown; nothing in this class lowers it, so every item in
     * the list is shown.
     */
    private int maxShowNum = Integer.MAX_VALUE;

    private OnChildItemClickListener listener;

    public QueryProjectRecyclerView(Context context) {
        super(context);

        init(context);
    }

    public QueryProjectRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public QueryProjectRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                // Only a bottom offset, the divider_height dimension, applied to every row
                // including the last.
                outRect.set(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.divider_height));
            }
        });

        setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Taps on an empty list or on a null entry are dropped without calling the
                // listener.
                if (ListUtils.isEmpty(myAdapter.contactList)) {
                    return;
                }
                QueryProjectBean itemData = myAdapter.contactList.get(position);
                if (itemData == null) {
                    return;
                }
                if (listener != null) {
                    listener.onChildItemClick(view, position, itemData);
                }
            }
        });
    }

    @Override
    public void setList(List<QueryProjectBean> list) {
        if (myAdapter == null) {
            myAdapter = new MyAdapter(list);
            setAdapter(myAdapter);
        } else {
            // Keeps the existing adapter and only swaps its list before redrawing every row.
            myAdapter.setContactList(list);
            myAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Null before the first setList; afterwards the adapter's own list reference.
     */
    public List<QueryProjectBean> getList() {
        return myAdapter == null ? null : myAdapter.contactList;
    }

    private class MyAdapter extends RecyclerView.Adapter<ContactHolder> {
        private List<QueryProjectBean> contactList;

        MyAdapter(List<QueryProjectBean> list) {
            contactList = list;
            // The inflater comes from the recycler view's context, not from the parent passed at
            // creation.
            inflater = LayoutInflater.from(getContext());
        }

        void setContactList(List<QueryProjectBean> list) {
            contactList = list;
        }

        private LayoutInflater inflater;

        @Override
        public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContactHolder(inflater.inflate(R.layout.item_add_memorabilia_list_layout,parent,false));
        }

        @Override
        public void onBindViewHolder(ContactHolder holder, int position) {
            QueryProjectBean queryProjectBean = contactList.get(position);
            if (queryProjectBean == null) {
                // A null bean clears the row text, so a recycled row doesn't show the previous
                // row's segment info.
                holder.nameTV.setText(null);
                return;
            }
            String segmentInfo = queryProjectBean.getSegmentInfo();
            if (!TextUtils.isEmpty(segmentInfo)) {
                holder.nameTV.setText(segmentInfo);
            } else {
                holder.nameTV.setText(null);
            }

        }

        @Override
        public int getItemCount() {
            // The smaller of the item count from ListUtils and maxShowNum.
            return Math.min(ListUtils.getCount(contactList), maxShowNum);
        }
    }


    private class ContactHolder extends ViewHolder {
        private TextView nameTV;

        ContactHolder(View itemView) {
            super(itemView);
            nameTV = (TextView) itemView.findViewById(R.id.id_name);
        }
    }


    /**
     * Can be set or replaced at any time; without a listener, taps do nothing.
     */
    public void setOnChildItemClickListener(OnChildItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnChildItemClickListener {
        void onChildItemClick(View view, int position, QueryProjectBean queryProjectBean);
    }
}
