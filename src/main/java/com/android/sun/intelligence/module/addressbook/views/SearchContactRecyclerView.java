/*
 * Shows contact search results as a vertical list of avatar and name rows. An optional selection
 * marker on each row reflects membership in selectList. setList creates the inner adapter on the
 * first call and swaps its data on later calls. Tapping a row opens PersonalCardActivity for that
 * user, marked as opened from search. maxShowNum limits how many results appear.
 */
package com.android.sun.intelligence.module.addressbook.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.addressbook.activity.PersonalCardActivity;
import com.android.sun.intelligence.module.addressbook.bean.AddSearchBean;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookUtil;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchContactRecyclerView extends BaseRecyclerView<AddSearchBean> {
    private boolean isSelectable = false;
    /**
     * Caps the row count through getItemCount; the default of Integer.MAX_VALUE leaves the list
     * uncapped.
     */
    private int maxShowNum = Integer.MAX_VALUE;
    private ContactAdapter contactAdapter;
    /**
     * User names whose rows show the selected state when isSelectable is true.
     */
    private ArrayList<String> selectList = new ArrayList<>();

    public SearchContactRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public SearchContactRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchContactRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                // Every row gets a bottom offset equal to the divider height.
                outRect.set(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.divider_height));
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Indexes the adapter's list with the click position; contactAdapter exists only
                // after setList has been called.
                AddSearchBean item = contactAdapter.contactList.get(position);
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(context, PersonalCardActivity.class);

                intent.putExtra("extra_staff_username", item.getUserName());
                // Uses the search source flag, so PersonalCardActivity can tell this entry apart
                // from the new-request list.
                intent.putExtra("EXTRA_INTENT_SOURCE", PersonalCardActivity.SOURCE_FROM_SEACH);
                context.startActivity(intent);
            }
        });
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public void setSelectable(boolean selectable) {
        isSelectable = selectable;
    }

    public int getMaxShowNum() {
        return maxShowNum;
    }

    public void setMaxShowNum(int maxShowNum) {
        this.maxShowNum = maxShowNum;
    }

    @Override
    public void setList(List<AddSearchBean> list) {
        // The adapter is built once and then reused; later lists replace the reference and trigger
        // a full redraw.
        if (contactAdapter == null) {
            contactAdapter = new ContactAdapter(list);
            setAdapter(contactAdapter);
        } else {
            contactAdapter.setContactList(list);
            contactAdapter.notifyDataSetChanged();
        }
    }

    public List<AddSearchBean> getList() {
        // Null before the first setList, otherwise the list currently bound.
        return contactAdapter == null ? null : contactAdapter.contactList;
    }

    private class ContactHolder extends ViewHolder {
        private CircleImageView headIconIV;
        private TextView nameTV;
        private ImageView stateIV;

        ContactHolder(View itemView) {
            super(itemView);
            // The state icon is the selection marker that onBindViewHolder shows or hides.
            stateIV = itemView.findViewById(R.id.item_contact_stateIV);
            headIconIV = itemView.findViewById(R.id.item_contact_headIconIV);
            nameTV = itemView.findViewById(R.id.item_contact_contactName);
        }
    }

    private class ContactAdapter extends RecyclerView.Adapter<ContactHolder> {
        private List<AddSearchBean> contactList;
        private LayoutInflater inflater;

        ContactAdapter(List<AddSearchBean> list) {
            this.contactList = list;
            inflater = LayoutInflater.from(getContext());
        }

        void setContactList(List<AddSearchBean> contactList) {
            this.contactList = contactList;
        }

        @Override
        public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_add_contact_layout, parent, false);
            return new ContactHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ContactHolder holder, int position) {
            AddSearchBean item = contactList.get(position);
            if (item == null) {
                return;
            }
            // In selectable mode the marker is visible and is selected only if selectList holds
            // this row's user name. Otherwise the marker is hidden and takes no space.
            if (isSelectable) {
                holder.stateIV.setSelected(selectList.contains(item.getUserName()));
                holder.stateIV.setVisibility(VISIBLE);
            } else {
                // Skips setVisibility when the marker is already GONE, so repeated binds do no
                // extra work.
                if (holder.stateIV.getVisibility() != GONE) {
                    holder.stateIV.setVisibility(GONE);
                }
            }
            // The avatar helper receives the real name, head URL and user name; the same real name
            // fills the name label.
            AddressBookUtil.getInstance(getContext()).setStaffHeaderImage(holder.headIconIV, item.getRealName(), item.getHeadUrl(), item.getUserName());
            holder.nameTV.setText(item.getRealName());
        }

        @Override
        public int getItemCount() {
            // For example, 30 results with maxShowNum 10 give 10 rows; 4 results with the default
            // cap give 4 rows.
            return Math.min(ListUtils.getCount(contactList), maxShowNum);
        }
    }

}
