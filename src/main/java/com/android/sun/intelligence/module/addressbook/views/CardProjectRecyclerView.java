/*
 * Shows a vertical list of projects from a contact card, one row per GroupItem, with a numbered
 * label, the project name and the role the given user holds in that project. setList creates the
 * adapter on its first call; later calls swap the list and user name and refresh. Each bind runs
 * two Realm queries on the view's module Realm: structure entries whose parentId is the item id,
 * then contact details under each entry, keeping one whose user name matches. The Realm is fetched
 * in init, closed in onDetachedFromWindow and fetched again in onAttachedToWindow if it is null or
 * closed.
 */
package com.android.sun.intelligence.module.addressbook.views;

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
import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.module.addressbook.bean.GroupItem;
import com.android.sun.intelligence.module.addressbook.bean.StructureTypeBean;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

/**
 * 名片中的项目列表
 */

public class CardProjectRecyclerView extends BaseRecyclerView {
    /**
     * Created lazily by the first setList call; until then getList returns null.
     */
    private ContactAdapter contactAdapter;
    /**
     * Queried by every row bind; its lifetime follows attach and detach of this view.
     */
    private Realm realm;
    private AgreeClickListener agreeClickListener;
    private boolean isSelectable = false;
    /**
     * Upper bound on visible rows, applied in getItemCount as min(list size, this value); for
     * example 5 projects with a cap of 3 show the first 3. The default Integer.MAX_VALUE leaves
     * the list uncapped.
     */
    private int maxShowNum = Integer.MAX_VALUE;

    public CardProjectRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public CardProjectRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CardProjectRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Fetched here rather than on attach only, so a list set before the view is attached still
        // has a Realm to bind against.
        realm = DBHelper.getInstance(context).getModuleRealm();
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        //---------------添加分割线
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row, the last included, gets a bottom offset of divider_height, which
                // leaves the gap below each row.
                outRect.set(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.divider_height));
            }
        });

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView rv, View view, int position) {
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow closes the Realm, so a view detached and attached again needs a
        // fresh instance before rows are bound.
        if (realm == null || realm.isClosed()) {
            realm = DBHelper.getInstance(getContext()).getModuleRealm();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closing here releases the Realm with the view; onAttachedToWindow reopens it if the view
        // comes back.
        DBHelper.closeRealm(realm);
    }

    /**
     * 是否可选中
     */
    public boolean isSelectable() {
        return isSelectable;
    }

    /**
     * 设置是否可选中
     */
    public void setSelectable(boolean selectable) {
        isSelectable = selectable;
    }


    /**
     * 获取最多显示的条目数
     */
    public int getMaxShowNum() {
        return maxShowNum;
    }

    /**
     * 设置最多显示的条目数
     */
    public void setMaxShowNum(int maxShowNum) {
        // Only stores the value; rows change after the adapter next recounts, such as after
        // setList.
        this.maxShowNum = maxShowNum;
    }

    /**
     * 设置项目的集合
     */
    public void setList(List<GroupItem> list, String userName) {
        // userName is what each row compares contact user names against when looking up the role.
        if (contactAdapter == null) {
            contactAdapter = new ContactAdapter(list, userName);
            setAdapter(contactAdapter);
        } else {
            contactAdapter.setContactList(list, userName);
            contactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取项目的集合
     */
    public List<GroupItem> getList() {
        // Returns the list the adapter holds, which is the object last passed to setList.
        return contactAdapter == null ? null : contactAdapter.contactList;
    }

    private class ContactHolder extends BaseRecyclerView.ViewHolder {
        private TextView positionTV;
        private TextView projectNameTV;//项目名称
        private TextView roleName;//岗位名称

        ContactHolder(View itemView) {
            super(itemView);
            positionTV = (TextView) itemView.findViewById(R.id.project_postion);
            projectNameTV = (TextView) itemView.findViewById(R.id.origanizaiton_name);
            roleName = (TextView) itemView.findViewById(R.id.origanizaiton_position);
        }
    }

    private class ContactAdapter extends RecyclerView.Adapter<ContactHolder> {
        private List<GroupItem> contactList;
        private String userName;
        private LayoutInflater inflater;

        ContactAdapter(List<GroupItem> list, String userName) {
            contactList = list;
            this.userName = userName;
            inflater = LayoutInflater.from(getContext());
        }


        void setContactList(List<GroupItem> list, String userName) {
            this.contactList = list;
            this.userName = userName;
        }

        @Override
        public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContactHolder(inflater.inflate(R.layout.item_card_project_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(final ContactHolder holder, final int position) {
            // A null entry clears the name and role views and skips the rest of the binding.
            final GroupItem item = contactList.get(position);
            if (item == null) {
                holder.projectNameTV.setText("");
                holder.roleName.setText("");
                return;
            }
            ContactDetailBean bean = null;

            // 查找该项目下当前用户的联系人信息
            RealmResults<StructureTypeBean> structureTypeBeen = realm.where(StructureTypeBean.class).equalTo("parentId", item.getId()).findAll();
            if (!ListUtils.isEmpty(structureTypeBeen)) {
                // Every structure entry and every contact under it is scanned, and each match
                // overwrites bean, so the last matching contact found wins.
                for (StructureTypeBean strutureBean : structureTypeBeen) {
                    RealmResults<ContactDetailBean> detailBeen = realm.where(ContactDetailBean.class).equalTo("strId", strutureBean.getId()).findAll();
                    for (ContactDetailBean contactDetailBean : detailBeen) {
                        if (contactDetailBean.getUserName().equals(userName))
                            bean = contactDetailBean;
                    }
                }
            }

            // Uses the full list size, not the capped row count. With more than one project,
            // position p shows "项目" followed by p + 1, so position 0 reads "项目1"; a single project
            // shows just "项目".
            if (contactList.size() > 1) {
                int num = 1;
                num = num + position;
                holder.positionTV.setText("项目" + num);
            } else
                holder.positionTV.setText("项目");

            // An empty name clears the name view.
            if (!TextUtils.isEmpty(item.getName())) {
                holder.projectNameTV.setText(item.getName());
            } else {
                holder.projectNameTV.setText("");
            }
            // With no matching contact the role view is cleared. With a contact but no role
            // name, the placeholder "未分配岗位" is shown.
            if (bean != null) {
                if(!TextUtils.isEmpty(bean.getRoleName())){
                    holder.roleName.setVisibility(View.VISIBLE);
                    holder.roleName.setText(bean.getRoleName());
                }else {
                    holder.roleName.setText("未分配岗位");
                }
            } else {
                holder.roleName.setText("");
            }
        }

        @Override
        public int getItemCount() {
            return Math.min(ListUtils.getCount(contactList), maxShowNum);
        }
    }

    public void setAgreeClickListener(AgreeClickListener agreeClickListener) {
        this.agreeClickListener = agreeClickListener;
    }

    /**
     * Callback taking a TextView and a position; setAgreeClickListener stores it in
     * agreeClickListener.
     */
    public interface AgreeClickListener {
        void agreeClick(TextView textView, int position);
    }
}
