/*
 * Shows a vertical list of AreaPartBean rows, each with the item's name and a state icon that is
 * visible only when the bean reports itself selected. setList builds the private adapter on its
 * first call and afterwards swaps the new list into that same adapter and refreshes it, so getList
 * returns null until setList has run. Each row gets a bottom gap of one divider height, and the
 * row count is capped by maxShowNum.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.schedule.bean.AreaPartBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.List;

public class SelectQuTypeRecyclerView extends BaseRecyclerView<AreaPartBean> {
    private HelpAdapter helpAdapter;
    /**
     * Upper bound used by getItemCount; at Integer.MAX_VALUE the cap has no effect, so every row
     * of the list is shown.
     */
    private int maxShowNum = Integer.MAX_VALUE;
    private AreaPartBean selectItem;

    public SelectQuTypeRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public SelectQuTypeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectQuTypeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Runs from every constructor. The decoration adds only bottom space, divider_height pixels,
     * beneath each row and leaves the other three sides at zero, so rows are separated by a gap
     * rather than a drawn line.
     */
    private void init(final Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect,
                                       View view,
                                       RecyclerView parent,
                                       RecyclerView.State state) {
                outRect.set(0,
                        0,
                        0,
                        context.getResources().getDimensionPixelOffset(R.dimen.divider_height));
            }
        });
    }


    @Override
    public void setList(List<AreaPartBean> list) {
        // The adapter is created on the first call with the list it receives. Later lists reuse
        // it, and notifyDataSetChanged makes the RecyclerView rebind its rows against the new
        // list.
        if (helpAdapter == null) {
            helpAdapter = new HelpAdapter(list);
            setAdapter(helpAdapter);
        } else {
            helpAdapter.setContactList(list);
            helpAdapter.notifyDataSetChanged();
        }
    }

    public List<AreaPartBean> getList() {
        return helpAdapter == null ? null : helpAdapter.contactList;
    }

    public void setSelectItem(AreaPartBean selectItem) {
        this.selectItem = selectItem;
    }

    private class HelpAdapter extends RecyclerView.Adapter<ContactHolder> {
        private List<AreaPartBean> contactList;
        private LayoutInflater inflater;

        HelpAdapter(List<AreaPartBean> contactList) {

            this.contactList = contactList;
            this.inflater = LayoutInflater.from(getContext());
        }

        /**
         * Only replaces the reference; the caller must notify the adapter afterwards, as setList
         * does.
         */
        void setContactList(List<AreaPartBean> contactList) {
            this.contactList = contactList;
        }

        @Override
        public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContactHolder(inflater.inflate(R.layout.item_area_part_list_layout,
                    parent,
                    false));
        }

        @Override
        public void onBindViewHolder(ContactHolder holder, int position) {
            AreaPartBean item = contactList.get(position);
            // A null entry still takes a row, shown with empty text and a hidden icon, so a
            // recycled holder does not keep the previous item's name or icon.
            if (item == null) {
                holder.nameTV.setText("");
                holder.stateIv.setVisibility(View.GONE);
                return;
            }

            String name = item.getName();
            if (!TextUtils.isEmpty(name)) {
                holder.nameTV.setText(name);
            } else {
                holder.nameTV.setText("");
            }
            // Visibility is set in both branches because holders are reused; otherwise a row would
            // keep the icon state of the last item it showed.
            if (item.isSelected()) {
                holder.stateIv.setVisibility(View.VISIBLE);
            } else {
                holder.stateIv.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // The row count is the smaller of the list size from ListUtils.getCount and
            // maxShowNum. For example, 8 items with a cap of 5 show 5 rows.
            return Math.min(ListUtils.getCount(contactList), maxShowNum);
        }
    }

    /**
     * Looks up the name text view and the state icon once from the inflated item layout, so
     * binding does not search the view tree on every bind.
     */
    private class ContactHolder extends BaseRecyclerView.ViewHolder {

        private TextView nameTV;
        private ImageView stateIv;


        ContactHolder(View itemView) {
            super(itemView);
            nameTV = itemView.findViewById(R.id.activity_select_type_name_tv);
            stateIv = itemView.findViewById(R.id.activity_select_type_state_iv);
        }

    }

}
