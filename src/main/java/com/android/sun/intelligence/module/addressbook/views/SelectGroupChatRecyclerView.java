/*
 * Lists group chats for picking and returns the chosen one to the calling activity. setList
 * creates the inner adapter on the first call and swaps its data on later calls. Each row shows
 * the group avatar, the group name and an optional chat type label. Tapping a row puts the group
 * id in a result Intent, sets RESULT_OK and finishes the hosting activity. The context must
 * therefore be an Activity.
 */
package com.android.sun.intelligence.module.addressbook.views;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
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
import com.android.sun.intelligence.bitmap.BitmapManager;
import com.android.sun.intelligence.module.addressbook.bean.SelectChatBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.android.sun.intelligence.module.addressbook.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupChatRecyclerView extends BaseRecyclerView<SelectChatBean> {
    private boolean isSelectable = false;
    private boolean isAgree = false;
    /**
     * Bounds the rows reported by getItemCount.
     */
    private int maxShowNum = Integer.MAX_VALUE;
    private ContactAdapter contactAdapter;

    private AgreeClickListener agreeClickListener;
    private ArrayList<String> selectList = new ArrayList<>();

    public SelectGroupChatRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public SelectGroupChatRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectGroupChatRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                // Each row is followed by a gap equal to the divider height.
                outRect.set(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.divider_height));
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Skips the tap when the adapter's list is empty. contactAdapter must already
                // exist, which requires an earlier setList call.
                if (ListUtils.isEmpty(contactAdapter.contactList)) {
                    return;
                }

                SelectChatBean item = contactAdapter.contactList.get(position);
                if (item == null) {
                    return;
                }

                Intent data = new Intent();
                // The group id goes under the "has_select_group_chat" extra for the caller to read
                // from the result.
                if (!TextUtils.isEmpty(item.getGroupId())) {
                    data.putExtra("has_select_group_chat", item.getGroupId());
                } else {
                    // With an empty group id a toast appears, but the code still sets RESULT_OK,
                    // without the extra, and finishes the activity.
                    ToastManager.showShort(context, "选择群聊为空");
                }

                ((Activity) context).setResult(Activity.RESULT_OK, data);
                ((Activity) context).finish();
            }
        });
    }


    public boolean isSelectable() {
        return isSelectable;
    }

    public void setSelectable(boolean selectable) {
        isSelectable = selectable;
    }

    public void setAgree(boolean agree) {
        isAgree = agree;
    }

    public int getMaxShowNum() {
        return maxShowNum;
    }

    public void setMaxShowNum(int maxShowNum) {
        this.maxShowNum = maxShowNum;
    }


    @Override
    public void setList(List<SelectChatBean> list) {
        // First call builds and attaches the adapter. Later calls replace its list and refresh
        // every row.
        if (contactAdapter == null) {
            contactAdapter = new ContactAdapter(list);
            setAdapter(contactAdapter);
        } else {
            contactAdapter.setContactList(list);
            contactAdapter.notifyDataSetChanged();
        }
    }

    public List<SelectChatBean> getList() {
        // Null until setList has run.
        return contactAdapter == null ? null : contactAdapter.contactList;
    }


    public void setAgreeClickListener(AgreeClickListener agreeClickListener) {
        this.agreeClickListener = agreeClickListener;
    }

    private class ContactHolder extends ViewHolder {
        private CircleImageView headIconIV;
        private TextView nameTV;
        private TextView groupTV;


        ContactHolder(View itemView) {
            super(itemView);
            headIconIV = itemView.findViewById(R.id.item_contact_headIconIV);
            nameTV = itemView.findViewById(R.id.item_message_sender);
            groupTV = itemView.findViewById(R.id.item_message_groupType);


        }
    }

    private class ContactAdapter extends RecyclerView.Adapter<ContactHolder> {
        private List<SelectChatBean> contactList;
        private LayoutInflater inflater;
        private final NotificationManager manager;

        ContactAdapter(List<SelectChatBean> list) {
            this.contactList = list;
            inflater = LayoutInflater.from(getContext());
            manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        void setContactList(List<SelectChatBean> contactList) {
            this.contactList = contactList;
        }

        @Override
        public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_select_group_chat_layout, parent, false);
            return new ContactHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ContactHolder holder, final int position) {

            final SelectChatBean item = contactList.get(position);
            if (item == null) {
                return;
            }


            // BitmapManager receives the head URL, the avatar view and that view's current
            // measured width and height.
            BitmapManager.display(item.getHeadUrl(), holder.headIconIV, 0, 0,  holder.headIconIV.getMeasuredWidth(),  holder.headIconIV.getMeasuredHeight());
            if (!TextUtils.isEmpty(item.getGroupName())) {
                holder.nameTV.setText(item.getGroupName());
            } else {
                holder.nameTV.setText("");
            }
            // The chat type label is shown only when the bean has one, and is hidden otherwise so
            // a recycled row does not show a stale label.
            if (!TextUtils.isEmpty(item.getChatTypeName())) {
                holder.groupTV.setVisibility(View.VISIBLE);
                holder.groupTV.setText(item.getChatTypeName());
            } else {
                holder.groupTV.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // For example, 8 groups with maxShowNum 3 produce 3 rows.
            return Math.min(ListUtils.getCount(contactList), maxShowNum);
        }
    }

    public interface AgreeClickListener {
        /**
         * @param position 为item 的postion
         */
        void agreeClick(TextView v, int position);
    }
}
