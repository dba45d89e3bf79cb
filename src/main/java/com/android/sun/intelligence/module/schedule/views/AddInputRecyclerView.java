/*
 * A vertical RecyclerView list of hint texts, with a gap under each row equal to divider_height.
 * Taps are forwarded to an optional OnChildItemClickListener together with their position and
 * bean. Each constructor runs init, which sets the layout manager, the row gap and an internal
 * item-click handler. setList creates the adapter on the first call and afterwards swaps its list.
 * Empty lists and null beans produce no callback.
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
import com.android.sun.intelligence.module.schedule.bean.AddInputHintBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.List;

public class AddInputRecyclerView extends BaseRecyclerView<AddInputHintBean> {


    private MyAdapter myAdapter;
    private OnChildItemClickListener listener;

    public AddInputRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public AddInputRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddInputRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Field initialisers run before the rest of the constructor body, so this cap is already set
     * when init runs. Nothing here changes it.
     */
    private int maxShowNum = Integer.MAX_VALUE;

    private void init(final Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,
                false));
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                // Only a bottom offset is set, so rows are separated by divider_height and the
                // first row has no top gap.
                outRect.set(0, 0, 0, context.getResources()
                        .getDimensionPixelOffset(R.dimen.divider_height));
            }
        });

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // A null or empty adapter list ignores the tap. This handler reads myAdapter, so
                // setList must have been called before any tap can arrive.
                if (ListUtils.isEmpty(myAdapter.contactList)) {
                    return;
                }
                AddInputHintBean contactBean = myAdapter.contactList.get(position);
                // Null entries in the list are skipped, so listeners never receive a null bean.
                if (contactBean == null) {
                    return;
                }
                if (listener != null) {
                    listener.onChildItemClick(view, position, contactBean);
                }
            }
        });
    }


    @Override
    public void setList(List<AddInputHintBean> contactList) {
        if (myAdapter == null) {
            myAdapter = new MyAdapter(contactList);
            setAdapter(myAdapter);
        } else {
            myAdapter.setContactList(contactList);
            myAdapter.notifyDataSetChanged();
        }
    }

    public List<AddInputHintBean> getList() {
        // Returns null until setList has run.
        return myAdapter == null ? null : myAdapter.contactList;
    }

    public void setOnChildItemClickListener(OnChildItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * position is the adapter position of the tapped row, and contactBean is the non-null bean at
     * that position.
     */
    public interface OnChildItemClickListener {
        void onChildItemClick(View view, final int position, final AddInputHintBean contactBean);
    }

    private class MyAdapter extends RecyclerView.Adapter<ContactHolder> {
        private List<AddInputHintBean> contactList;
        private LayoutInflater inflater;

        MyAdapter(List<AddInputHintBean> contactList) {
            this.contactList = contactList;
            this.inflater = LayoutInflater.from(getContext());
        }

        void setContactList(List<AddInputHintBean> contactList) {
            this.contactList = contactList;
        }

        @Override
        public ContactHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            View itemView = inflater.inflate(R.layout.item_add_memorabilia_list_layout, viewGroup, false);
            return new ContactHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ContactHolder holder, int position) {
            // Holders are reused, so every branch sets the text explicitly.
            AddInputHintBean bean = contactList.get(position);
            // A null bean or empty content clears the text a recycled holder last showed.
            if (bean == null) {
                holder.nameTV.setText(null);
                return;
            }
            String content = bean.getContent();
            if (!TextUtils.isEmpty(content)) {
                holder.nameTV.setText(content);
            } else {
                holder.nameTV.setText(null);
            }
        }

        @Override
        public int getItemCount() {
            // The list size is capped by maxShowNum, which keeps onBindViewHolder within the list
            // bounds.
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
}
