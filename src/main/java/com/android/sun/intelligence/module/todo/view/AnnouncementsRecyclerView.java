/*
 * Shows announcements in a vertical list that mixes category header rows with announcement rows,
 * using each bean's view type to pick between them. The adapter is created on the first setList
 * and reused afterwards. An optional selection mode shows a checkbox on each announcement row. The
 * checked state lives on the beans, not on the views; the checkbox icon and the bean flag are
 * toggled together, and the registered listener is told about every toggle and row click.
 * setMaxShowNum caps how many rows are shown.
 */
package com.android.sun.intelligence.module.todo.view;

import android.content.Context;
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
import com.android.sun.intelligence.module.addressbook.utils.AddressBookUtil;
import com.android.sun.intelligence.module.addressbook.views.CircleImageView;
import com.android.sun.intelligence.module.todo.bean.AnnouncementsBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;
import com.flyco.tablayout.widget.MsgView;

import java.util.List;

/**
 * 文件描述：自定义公告通知
 */

public class AnnouncementsRecyclerView extends BaseRefreshRecyclerView<AnnouncementsBean> {

    private ContactAdapter contactAdapter;
    /**
     * Integer.MAX_VALUE means no cap on the number of rows shown.
     */
    private int maxShowNum = Integer.MAX_VALUE;
    private boolean isSelect = false;
    private OnCheckBoxChangedListener listener;

    public AnnouncementsRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public AnnouncementsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * The outer flag is always stored, but the adapter copy changes only if the adapter exists, so
     * rows show checkboxes only when this is called after setList.
     */
    public void setSelect(boolean select) {
        isSelect = select;
        if (contactAdapter != null) {
            contactAdapter.setSelect(select);
            contactAdapter.notifyDataSetChanged();
        }
    }

    public void setIsSearchAll(boolean isSearchAll){
        if (contactAdapter != null){
            contactAdapter.setIsSearchAll(isSearchAll);
            contactAdapter.notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        if (contactAdapter != null) {
            contactAdapter.notifyDataSetChanged();
        }
    }

    public boolean isSelect() {
        return isSelect;
    }

    public int getMaxShowNum() {
        return maxShowNum;
    }

    public void setMaxShowNum(int maxShowNum) {
        this.maxShowNum = maxShowNum;
    }


    /**
     * The first call creates and attaches the adapter, and later calls replace its list and
     * refresh it. The base class receives the same list afterwards in both cases.
     */
    @Override
    public void setList(List<AnnouncementsBean> list) {
        if (contactAdapter == null) {
            contactAdapter = new ContactAdapter(list);
            setAdapter(contactAdapter);
        } else {
            contactAdapter.setList(list);
            contactAdapter.notifyDataSetChanged();
        }
        super.setList(list);
    }

    public List<AnnouncementsBean> getList() {
        // Returns null until setList has been called.
        return contactAdapter == null ? null : contactAdapter.getList();
    }

    public void setOnCheckBoxChangedListener(OnCheckBoxChangedListener listener) {
        this.listener = listener;
    }

    public interface OnCheckBoxChangedListener {
        void onCheckBoxChanged(int position, AnnouncementsBean entity, boolean isChecked);

        void onChildItemClick(View v, int position);
    }
    private class ContactAdapter extends BaseAdapter<ViewHolder> {
        private LayoutInflater inflater;
        private boolean isSelect;
        private String positionId;
        private boolean isSearchAll;
        private int mPosition;

        public ContactAdapter(List<AnnouncementsBean> l) {
            super(l);
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        public void setIsSearchAll(boolean isSearchAll) {
            this.isSearchAll = isSearchAll;
        }

        @Override
        public int getItemViewType(int position) {

            // Row kinds come from the data: a bean whose view type is 1 is a category header, and
            // any other value is an announcement row.
            return getItem(position).getViewType();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // view type 1 is the category title row
            if (viewType == 1){
                return new CategoryViewHolder(getView(R.layout.item_category_text_layout,parent),  AnnouncementsRecyclerView.this);

            }
            return new ContactHolder(getView(R.layout.item_announcements_list_layout, parent), AnnouncementsRecyclerView.this);

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final AnnouncementsBean entity = getItem(position);
            if (entity == null) {
                return;
            }
            // The row kind is checked again here, and the holder is cast to match, because
            // onCreateViewHolder chose the holder class from the same view type.
            int type = getItem(position).getViewType();
            if (type == 1) {
                CategoryViewHolder vh = (CategoryViewHolder) holder;
                // The header text depends only on the bean's type. A type equal to the first
                // literal gets the first title, and every other type, including null, gets the
                // second.
                String text = "内部".equals(entity.getType())?"内部通知公告":"项目通知公告";
                vh.mTvTitle.setText(text);

            } else {
                ContactHolder vh = (ContactHolder) holder;
                // Title, time and summary are cleared explicitly when empty, so a recycled row
                // never keeps old text.
                if (!TextUtils.isEmpty(entity.getTitle())) {
                    vh.nameTV.setText(entity.getTitle());
                } else {
                    vh.nameTV.setText("");
                }
                if (!TextUtils.isEmpty(entity.getSource())){
                    vh.contentTv.setText(entity.getSource());
                }else{
                    vh.contentTv.setText("");
                }
                if (!TextUtils.isEmpty(entity.getDateTime())){
                    vh.timeTv.setText(entity.getDateTime());
                } else {
                    vh.timeTv.setText("");
                }
                // The attachment marker is shown only for a positive attachment count, so zero or
                // negative counts hide it.
                if (entity.getAttaNum() > 0){
                    vh.accessoryPoint.setVisibility(View.VISIBLE);
                }else {
                    vh.accessoryPoint.setVisibility(View.GONE);
                }
                AddressBookUtil.getInstance(getContext()).setStaffHeaderImage(vh.headIconIV, entity.getSenderName(), entity.getHeadUrl());
                vh.nameTV.setTag(holder);
                //是否显示已读未读标记
                vh.redPoint.setVisibility(entity.getIsRead() ? View.GONE : View.VISIBLE);

                // In selection mode, the checkbox is tagged with its bean so the item click
                // handler can find that exact view with findViewWithTag. Outside selection mode,
                // each bound bean is unchecked, so leaving selection mode clears the selections as
                // rows are bound again.
                if (isSelect) {
                    vh.checkBox.setVisibility(View.VISIBLE);
                    vh.checkBox.setTag(entity);
                } else {
                    entity.setIsChecked(false);
                    vh.checkBox.setSelected(entity.isChecked());
                    vh.checkBox.setVisibility(View.GONE);
                }
                // Each holder keeps one click listener and only updates its position, so rebinding
                // a recycled row points the checkbox at its new item without creating a new
                // listener.
                if (vh.childOnClickListener==null){
                    vh.childOnClickListener = new ChildOnClickListener();
                }
                vh.childOnClickListener.setData( position);
                vh.checkBox.setOnClickListener(vh.childOnClickListener);


                // Sets a single list-wide item click handler, replaced on each bind. It toggles
                // the clicked bean in selection mode, and always reports the click through
                // onChildItemClick.
                setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(RecyclerView parent, View v, int position) {
                        if (isSelect) {
                            AnnouncementsBean entity = getList().get(position);
                            ImageView checkBox = (ImageView) findViewWithTag(entity);
                            if (entity.isChecked()) {
                                checkBox.setSelected(false);
                                entity.setIsChecked(false);
                            } else {
                                checkBox.setSelected(true);
                                entity.setIsChecked(true);

                            }
                            if (listener != null) listener.onCheckBoxChanged(position, entity, entity.isChecked());
                        }
                        if (listener != null) listener.onChildItemClick(v, position);

                    }
                });

                // The checkbox icon is synced from the bean last, so a recycled row never shows
                // the checked state of the item it held before.
                vh.checkBox.setSelected(getList().get(position).isChecked());
            }
        }

        @Override
        public int getItemCount() {
            // The list size is clamped by maxShowNum. For example, 12 announcements with a cap of
            // 5 show only the first 5.
            return Math.min(ListUtils.getCount(getList()), maxShowNum);
        }

    }

    public class ContactHolder extends ViewHolder {
        private TextView nameTV;
        public ImageView checkBox;
        private CircleImageView headIconIV;
        private MsgView redPoint;
        private TextView sortTitle;
        private TextView timeTv,contentTv;
        private ImageView accessoryPoint;
        private ChildOnClickListener childOnClickListener;

        ContactHolder(View view, BaseRefreshRecyclerView recyclerView) {
            super(view, recyclerView);
            headIconIV = (CircleImageView) view.findViewById(R.id.iv_header_icon);
            redPoint = (MsgView) view.findViewById(R.id.about_version_update_new_red_point);
            nameTV = (TextView) view.findViewById(R.id.id_title);
            accessoryPoint = (ImageView) view.findViewById(R.id.accessory_point);
            timeTv = (TextView) view.findViewById(R.id.id_time);
            contentTv = (TextView) view.findViewById(R.id.id_title_summary);
            checkBox = (ImageView) view.findViewById(R.id.checkbox);
            sortTitle = (TextView) view.findViewById(R.id.address_company_list_title_sort);

        }
    }
    /**
     * Toggles the checked flag of the bean at the stored position together with the clicked
     * checkbox view, then reports the new state to the listener.
     */
    private class ChildOnClickListener implements View.OnClickListener {
        private int position;
        public void setData(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            AnnouncementsBean entity = getList().get(position);
            ImageView checkBox = (ImageView) v;
            if (entity.isChecked()) {
                checkBox.setSelected(false);
                entity.setIsChecked(false);
            } else {
                checkBox.setSelected(true);
                entity.setIsChecked(true);

            }
            if (listener != null) listener.onCheckBoxChanged( position, entity,entity.isChecked());
        }

    }

    public static class CategoryViewHolder extends ViewHolder {
        public View rootView;
        public TextView mTvTitle;


        public CategoryViewHolder(View itemView, BaseRefreshRecyclerView rv) {
            super(itemView, rv);
            this.rootView = itemView;
            mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);

        }
    }
}
