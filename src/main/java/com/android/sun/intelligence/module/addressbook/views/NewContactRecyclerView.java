/*
 * Shows incoming contact requests as a vertical list and lets the user accept pending ones. The
 * caller passes a list to setList, which creates the inner adapter once and later swaps its data.
 * Each row binds the requester's avatar, name and company, plus a status button whose look and
 * click behaviour depend on the request status. Tapping a row opens PersonalCardActivity for that
 * user. Tapping the agree button calls the registered AgreeClickListener. If isAgree has been set,
 * the button then switches to the agreed look.
 */
package com.android.sun.intelligence.module.addressbook.views;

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
import com.android.sun.im.smack.IMReceivedMsgObservable;
import com.android.sun.intelligence.module.addressbook.activity.PersonalCardActivity;
import com.android.sun.intelligence.module.addressbook.bean.ContactApplyBean;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookUtil;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class NewContactRecyclerView extends BaseRecyclerView<ContactApplyBean> {
    private boolean isSelectable = false;
    /**
     * Read only inside the agree button's click handler, after the listener has run, so a listener
     * that calls setAgree(true) during agreeClick makes the tapped button flip to the agreed look
     * at once.
     */
    private boolean isAgree = false;
    /**
     * Upper bound on the number of rows; getItemCount returns the smaller of the list size and
     * this value.
     */
    private int maxShowNum = Integer.MAX_VALUE;
    private ContactAdapter contactAdapter;

    private AgreeClickListener agreeClickListener;
    private ArrayList<String> selectList = new ArrayList<>();

    public NewContactRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public NewContactRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewContactRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                // Adds a bottom gap of the divider height under every row, with no offset on the
                // other sides.
                outRect.set(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.divider_height));
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // contactAdapter is only created by setList, so a row tap assumes setList has
                // already been called.
                if (ListUtils.isEmpty(contactAdapter.contactList)) {
                    return;
                }

                // The click position indexes the adapter's list directly; rows past maxShowNum are
                // never laid out, so a tapped position stays below the list size.
                ContactApplyBean item = contactAdapter.contactList.get(position);
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(context, PersonalCardActivity.class);
                // The source flag tells PersonalCardActivity the card was opened from the
                // new-request list; the user name identifies whose card to load.
                intent.putExtra("EXTRA_INTENT_SOURCE", PersonalCardActivity.SOURCE_VIEW_NEW_LIST);
                intent.putExtra("extra_staff_username", item.getUserName());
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
    public void setList(List<ContactApplyBean> list) {
        // The first call creates and attaches the adapter. Later calls reuse it, swap in the new
        // list reference and redraw every row with notifyDataSetChanged.
        if (contactAdapter == null) {
            contactAdapter = new ContactAdapter(list);
            setAdapter(contactAdapter);
        } else {
            contactAdapter.setContactList(list);
            contactAdapter.notifyDataSetChanged();
        }
    }

    public List<ContactApplyBean> getList() {
        // Returns null until setList has been called; afterwards it returns the same list object
        // the adapter binds from.
        return contactAdapter == null ? null : contactAdapter.contactList;
    }


    public void setAgreeClickListener(AgreeClickListener agreeClickListener) {
        this.agreeClickListener = agreeClickListener;
    }

    private class ContactHolder extends ViewHolder {
        private CircleImageView headIconIV;
        private TextView nameTV;
        private TextView companyTV;

        private TextView agreeBtn;


        ContactHolder(View itemView) {
            super(itemView);
            headIconIV = itemView.findViewById(R.id.item_contact_headIconIV);
            nameTV = itemView.findViewById(R.id.item_contact_contactName);
            companyTV = itemView.findViewById(R.id.item_contact_company);
            agreeBtn = itemView.findViewById(R.id.agree_tv);


        }
    }

    private class ContactAdapter extends RecyclerView.Adapter<ContactHolder> {
        private List<ContactApplyBean> contactList;
        private LayoutInflater inflater;
        private final NotificationManager manager;

        ContactAdapter(List<ContactApplyBean> list) {
            this.contactList = list;
            inflater = LayoutInflater.from(getContext());
            // Used while binding pending requests to cancel the matching system notification.
            manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        void setContactList(List<ContactApplyBean> contactList) {
            this.contactList = contactList;
        }

        @Override
        public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_new_contact_layout, parent, false);
            return new ContactHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ContactHolder holder, final int position) {

            final ContactApplyBean item = contactList.get(position);
            if (item == null) {
                return;
            }


            // The avatar helper receives the real name, the image URL and the user name together.
            AddressBookUtil.getInstance(getContext()).setStaffHeaderImage(holder.headIconIV, item.getUserRealName(), item.getHeadURL(), item.getUserName());
            // Empty names and company names are set to "" rather than skipped, so a recycled
            // holder does not keep text from an earlier row.
            if (!TextUtils.isEmpty(item.getUserRealName())) {
                holder.nameTV.setText(item.getUserRealName());
            } else {
                holder.nameTV.setText("");
            }
            if (!TextUtils.isEmpty(item.getEntName())) {
                holder.companyTV.setText(item.getEntName());
            } else {
                holder.companyTV.setText("");
            }


            // 状态: 0 待处理, 1 已同意, -1 已过期
            holder.agreeBtn.setOnClickListener(null);
            // The click listener is cleared first so that only status 0 rows get a clickable
            // button. For example, status 0 gives a white "同意" (agree) button on the primary
            // colour. Status 1 shows gray "已同意" (agreed) and status -1 shows gray "已过期" (expired),
            // both on white.
            if (item.getStatus() == 0) {
                holder.agreeBtn.setText("同意");
                holder.agreeBtn.setTextColor(getResources().getColor(R.color.white));
                holder.agreeBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                // Binding a pending request cancels the notification posted with this user id as
                // its tag and ID_ADD_USER as its id.
                manager.cancel(item.getUserId(), IMReceivedMsgObservable.ID_ADD_USER);
                holder.agreeBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (agreeClickListener != null) {
                            // The listener receives the tapped TextView and the position captured
                            // when this row was bound.
                            agreeClickListener.agreeClick((TextView) v, position);
                        }
                        // Checked after the listener returns, so the flag's value at that moment
                        // decides whether the button turns to the agreed style.
                        if (isAgree) {
                            holder.agreeBtn.setText("已同意");
                            holder.agreeBtn.setTextColor(getResources().getColor(R.color.gray_ff8e8e8e));
                            holder.agreeBtn.setBackgroundColor(getResources().getColor(R.color.color_white));

                        }
                    }
                });
            } else if (item.getStatus() == 1) {
                holder.agreeBtn.setText("已同意");
                holder.agreeBtn.setTextColor(getResources().getColor(R.color.gray_ff8e8e8e));
                holder.agreeBtn.setBackgroundColor(getResources().getColor(R.color.color_white));
            } else if (item.getStatus() == -1) {
                holder.agreeBtn.setText("已过期");
                holder.agreeBtn.setTextColor(getResources().getColor(R.color.gray_ff8e8e8e));
                holder.agreeBtn.setBackgroundColor(getResources().getColor(R.color.color_white));
            }

        }

        @Override
        public int getItemCount() {
            // With 12 requests and maxShowNum 5, this returns 5 and only the first five rows are
            // shown.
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
