/*
 * Lists strings vertically, one text row each, with a divider_height gap below every row. setList
 * builds the adapter on its first call and afterwards swaps the adapter's list and refreshes, so
 * the adapter holds the list that getList returns. Clicks reported by the base class are forwarded
 * with the row's string to the OnChildItemClickListener, unless the list or that string is empty.
 * maxShowNum caps how many rows the adapter reports.
 */
package com.android.sun.intelligence.module.supervision.view;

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
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.List;

public class InputProcessRecyclerView extends BaseRecyclerView<String> {

    private MyAdapter myAdapter;
    private OnChildItemClickListener listener;
    /**
     * Upper bound on the number of displayed rows; the default leaves the whole list visible.
     */
    private int maxShowNum = Integer.MAX_VALUE;

    public InputProcessRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public InputProcessRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InputProcessRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the bottom offset is set, so the gap also follows the last row.
                outRect.set(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.divider_height));
            }
        });


        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {

                // There is nothing to look up when the list is null or empty.
                if (ListUtils.isEmpty(myAdapter.contactList)) {
                    return;
                }
                String type = myAdapter.contactList.get(position);


                // Blank rows are not reported as clicks.
                if (TextUtils.isEmpty(type)) {
                    return;
                }
                // When no listener is set, clicks are dropped.
                if (listener != null) {
                    listener.onChildItemClick(view, position, type);
                }
            }
        });

    }

    @Override
    public void setList(List<String> list) {
        // The adapter is reused after the first call; notifyDataSetChanged is needed because
        // setContactList only replaces the reference.
        if (myAdapter == null) {
            myAdapter = new MyAdapter(list);
            setAdapter(myAdapter);
        } else {
            myAdapter.setContactList(list);
            myAdapter.notifyDataSetChanged();
        }
    }

    public List<String> getList() {
        // Null until setList has been called.
        return myAdapter == null ? null : myAdapter.contactList;
    }


    public void setOnChildItemClickListener(OnChildItemClickListener listener) {
        this.listener = listener;
    }

    private class MyAdapter extends RecyclerView.Adapter<ContactHolder> {

        private List<String> contactList;
        private LayoutInflater inflater;

        MyAdapter(List<String> contactList) {
            this.contactList = contactList;
            inflater = LayoutInflater.from(getContext());
        }

        void setContactList(List<String> contactList) {
            this.contactList = contactList;
        }

        @Override
        public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContactHolder(inflater.inflate(R.layout.item_add_memorabilia_list_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(ContactHolder holder, int position) {

            // Guards against a position past the end of the list.
            if (position >= contactList.size()) {
                return;
            }
            String type = contactList.get(position);

            // An empty entry clears the row's existing text.
            if (TextUtils.isEmpty(type)) {
                holder.nameTV.setText("");
                return;
            }
            holder.nameTV.setText(type);
        }


        @Override
        public int getItemCount() {
            // The row count is the smaller of the list size and the cap, e.g. 8 items with
            // maxShowNum 5 gives 5 rows.
            return Math.min(ListUtils.getCount(contactList), maxShowNum);
        }
    }

    private class ContactHolder extends ViewHolder {
        private TextView nameTV;

        ContactHolder(View itemView) {
            super(itemView);
            nameTV = itemView.findViewById(R.id.id_name);
        }
    }

    public interface OnChildItemClickListener {
        void onChildItemClick(View view, int position, String type);
    }
}
