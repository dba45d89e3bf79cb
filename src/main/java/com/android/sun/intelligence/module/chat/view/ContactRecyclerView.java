/*
 * Shows contacts as a vertical list with a gap under each row, and tapping a row opens a single
 * chat with that contact. The first setList call creates and attaches the adapter. Later calls
 * swap the adapter's list and refresh every row. Each row shows the real name and an avatar loaded
 * from the head URL, falling back to the name on a color fill. It also shows a selection marker,
 * but only in selectable mode. maxShowNum caps how many rows the adapter reports.
 */
package com.android.sun.intelligence.module.chat.view;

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
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.module.addressbook.views.CircleImageView;
import com.android.sun.intelligence.module.chat.activity.SearchActivity;
import com.android.sun.intelligence.module.chat.activity.SingleChatActivity;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ContactRecyclerView extends BaseRecyclerView<ContactDetailBean> {
    private ContactAdapter contactAdapter;

    /**
     * When true, each bound row shows its state marker. A change reaches only rows bound after it,
     * since the setter does not refresh the adapter.
     */
    private boolean isSelectable = false;

    /**
     * Upper bound on the row count: with 12 contacts and maxShowNum 5, getItemCount returns 5. The
     * default leaves the list uncapped.
     */
    private int maxShowNum = Integer.MAX_VALUE;

    /**
     * User names of selected contacts. A row's marker is set selected when its bean's user name is
     * found here by equals.
     */
    private ArrayList<String> selectList = new ArrayList<>();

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

    public ContactRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public ContactRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContactRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Run by every constructor after super, so layout manager, spacing and click handling are set
     * up the same way whichever constructor inflation uses.
     */
    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the bottom offset is set, so rows are separated by divider_height pixels
                // and nothing is added above the first row.
                outRect.set(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.divider_height));
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The position indexes the adapter's current list directly; a null entry ends the
                // click without opening a chat.
                ContactDetailBean bean = contactAdapter.contactList.get(position);
                if (bean == null) {
                    return;
                }
                // The user name identifies the chat partner, and REQUEST_ENTER_CHAT is the request code passed
                // to the chat screen.
                SingleChatActivity.startActivityForResult(context, bean.getUserName(), null, SearchActivity.REQUEST_ENTER_CHAT);
            }
        });
    }

    @Override
    public void setList(List<ContactDetailBean> list) {
        // Reusing the adapter keeps it attached; notifyDataSetChanged makes all visible rows
        // rebind against the new list.
        if (contactAdapter == null) {
            contactAdapter = new ContactAdapter(list);
            setAdapter(contactAdapter);
        } else {
            contactAdapter.setContactList(list);
            contactAdapter.notifyDataSetChanged();
        }
    }

    public List<ContactDetailBean> getList() {
        // Null until the first setList; afterwards it is the list reference last passed in, not a
        // copy.
        return contactAdapter == null ? null : contactAdapter.contactList;
    }

    private class ContactAdapter extends RecyclerView.Adapter<ContactHolder> {
        private List<ContactDetailBean> contactList;
        private LayoutInflater inflater;

        ContactAdapter(List<ContactDetailBean> contactList) {
            this.contactList = contactList;
            inflater = LayoutInflater.from(getContext());
        }

        void setContactList(List<ContactDetailBean> contactList) {
            this.contactList = contactList;
        }

        @Override
        public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContactHolder(inflater.inflate(R.layout.item_contact_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(final ContactHolder holder, int position) {
            // Holders are reused, so a null entry returns early and leaves whatever the holder
            // showed from its previous binding.
            final ContactDetailBean contactBean = contactList.get(position);
            if (contactBean == null) {
                return;
            }
            // Visibility is set in both branches because a reused holder keeps its marker visible
            // from an earlier selectable binding unless it is hidden here.
            if (isSelectable) {
                holder.stateIV.setSelected(selectList.contains(contactBean.getUserName()));
                holder.stateIV.setVisibility(VISIBLE);
            } else if (holder.stateIV.getVisibility() != GONE) {
                holder.stateIV.setVisibility(GONE);
            }

            // With no head URL the avatar shows the real name over a fill picked by
            // getRandomColorIndex; the same fallback runs if loading the URL fails.
            if (TextUtils.isEmpty(contactBean.getHeadUrl())) {
                holder.headIconIV.setText(contactBean.getRealName());
                holder.headIconIV.setFillColorIndex(holder.headIconIV.getRandomColorIndex());
            } else {
                BitmapCreator.with(getContext()).load(contactBean.getHeadUrl()).into(holder.headIconIV, new BitmapCreator.BitmapCallBack() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception exception) {
                        holder.headIconIV.setText(contactBean.getRealName());
                        holder.headIconIV.setFillColorIndex(holder.headIconIV.getRandomColorIndex());
                    }
                });
            }
            holder.nameTV.setText(contactBean.getRealName());
        }

        @Override
        public int getItemCount() {
            // Never more than maxShowNum, so rows past the cap are neither created nor bound.
            return Math.min(ListUtils.getCount(contactList), maxShowNum);
        }
    }


    private class ContactHolder extends ViewHolder {
        private ImageView stateIV;
        private CircleImageView headIconIV;
        private TextView nameTV;

        ContactHolder(View root) {
            super(root);
            stateIV = (ImageView) root.findViewById(R.id.item_contact_stateIV);
            headIconIV = (CircleImageView) root.findViewById(R.id.item_contact_headIconIV);
            nameTV = (TextView) root.findViewById(R.id.item_contact_contactName);
        }
    }
}
