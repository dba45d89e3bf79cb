/*
 * Refreshable list of message alerts where each row shows a title, abstract, time and unread dot,
 * and can switch into a selection mode with a checkbox per row. setList creates the ContactAdapter
 * on the first call, passing it the current selection flag, or hands the existing adapter the new
 * list, and then passes the list to the base class. In selection mode a tap on the checkbox or on
 * the row toggles the bean's checked flag and reports it through OnCheckBoxChangedListener;
 * outside it, row taps go to onChildItemClick and each bound bean is unchecked. The outer view and
 * the adapter each keep a select flag, kept in step by setSelect and setList.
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
import com.android.sun.intelligence.module.todo.bean.MessageAlertBean;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;
import com.android.sun.intelligence.module.addressbook.views.CircleImageView;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;
import java.util.List;

public class MessageAlertRecyclerView  extends BaseRefreshRecyclerView<MessageAlertBean> {

    private ContactAdapter contactAdapter;

    private boolean isSelectable = false;

    private boolean isAgree = false;

    /**
     * Stays Integer.MAX_VALUE until setMaxShowNum changes it.
     */
    private int maxShowNum = Integer.MAX_VALUE;

    private OnCheckBoxChangedListener listener;

    private ArrayList<String> selectList = new ArrayList<>() ;

    /**
     * 全选
     */
    private boolean isSelect = false ;

    public MessageAlertRecyclerView(Context context) {
        super(context);
        init(context) ;
    }

    public MessageAlertRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context) ;
    }

    private void init(Context context) {
        this.setLayoutManager(new LinearLayoutManager(context));
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public void setSelectable(boolean isSelectable) {
        this.isSelectable = isSelectable;
    }

    public void setAgree(boolean agree) {
        this.isAgree = agree;
    }

    /**
     * The adapter keeps its own select flag. It is updated here when the adapter already exists;
     * setList gives a new adapter the current flag.
     */
    public void setSelect(boolean isSelect){
        this.isSelect = isSelect;
        if(contactAdapter != null) {
            contactAdapter.setSelect(isSelect);
            contactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refreshes only when setList has already created the adapter; before that it does nothing.
     */
    public void notifyDataSetChanged() {
        if(contactAdapter != null) {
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

    @Override
    public void setList(List<MessageAlertBean> detailBeens) {
        if (contactAdapter == null) {
            contactAdapter = new ContactAdapter(detailBeens) ;
            contactAdapter.setSelect(isSelect);
            this.setAdapter(contactAdapter);
        } else {
            contactAdapter.setList(detailBeens);
            contactAdapter.notifyDataSetChanged();
        }
        // The base class receives the same list after the adapter is set up.
        super.setList(detailBeens);
    }

    public List<MessageAlertBean> getList() {
        // Returns null until the first setList; the click handlers below read rows through it.
        return contactAdapter == null ? null : contactAdapter.getList() ;
    }

    /**
     * 设置逐个点击回调
     * @param listener
     */
    public void setOnCheckBoxChangedListener(OnCheckBoxChangedListener listener) {
        this.listener = listener ;
    }

    /**
     * 单个checkBox的设置
     */
    private class ChildOnClickListener implements View.OnClickListener {

        /**
         * One listener lives on each holder and is reused across binds; onBindViewHolder rewrites
         * this position each time, so a click acts on the row last bound to that holder.
         */
        private int position ;

        public ChildOnClickListener() {

        }

        public void setData(int position) {
            this.position = position ;
        }

        @Override
        public void onClick(View view) {
            // The view passed in is the checkbox itself, since this listener is only set on
            // holder.checkBox; the bean is looked up by the bound position.
            MessageAlertBean bean = getList().get(position) ;
            ImageView checkBox = (ImageView) view ;
            // 切换选中状态
            if(bean.isChecked()) {
                checkBox.setSelected(false);
                bean.setIsChecked(false);
            } else {
                checkBox.setSelected(true);
                bean.setIsChecked(true);
            }
            // 存在监听器则设置监听器
            if(listener != null) {
                listener.onCheckBoxChanged(position, bean, bean.isChecked());
            }
        }
    }

    public interface OnCheckBoxChangedListener {
        /**
         * Called after a toggle with the bean's new checked state, from either the checkbox or a
         * row tap in selection mode.
         */
        void onCheckBoxChanged(int position, MessageAlertBean bean, boolean isCheck) ;
        /**
         * Called for a row tap when selection mode is off.
         */
        void onChildItemClick(View view, int position) ;
    }

    /**
     * 联系人的bean适配器
     */
    class ContactAdapter extends BaseRefreshRecyclerView<MessageAlertBean>.BaseAdapter<ContactHolder> {

        private LayoutInflater inflater ;
        /**
         * Separate from the outer view's flag; setList and setSelect copy that flag in, so the two
         * agree only through those calls.
         */
        private boolean isSelect ;

        public ContactAdapter(List<MessageAlertBean> list) {
            super(list);
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect ;
        }

        @Override
        public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContactHolder(MessageAlertRecyclerView.this.getView(R.layout.item_message_alert_layout, parent), MessageAlertRecyclerView.this);
        }

        @Override
        public void onBindViewHolder(final ContactHolder holder, final int position) {
            MessageAlertBean bean = getItem(position) ;
            // A null item skips binding and leaves the recycled holder's old contents.
            if (bean == null) {
                return;
            }
            // Each text is set from its value when non-empty, and cleared otherwise.
            if (!TextUtils.isEmpty(bean.getTitle())){
                holder.nameTV.setText(bean.getTitle()) ;
            } else {
                holder.nameTV.setText("") ;
            }
            if (!TextUtils.isEmpty(bean.getMsgAbstract())){
                holder.contentTv.setText(StringUtils.replaceBlank(bean.getMsgAbstract())) ;
            } else {
                holder.contentTv.setText("") ;
            }
            if (!TextUtils.isEmpty(bean.getDateTime())){
                holder.timeTv.setText(bean.getDateTime()) ;
            } else {
                holder.timeTv.setText("") ;
            }

            holder.nameTV.setTag(holder) ;
            // The red dot shows only for unread messages.
            if(bean.getIsRead()) {
                holder.redPoint.setVisibility(View.GONE);
            } else {
                holder.redPoint.setVisibility(View.VISIBLE);
            }

            if(isSelect) { // 全选的样式
                holder.checkBox.setVisibility(View.VISIBLE);
                // The bean becomes the checkbox's tag so the row click handler can find this
                // checkbox with findViewWithTag.
                holder.checkBox.setTag(bean);
            } else {
                // Outside selection mode each bean is unchecked as it is bound, so earlier
                // selections do not carry into the next selection pass.
                bean.setIsChecked(false);
                holder.checkBox.setSelected(bean.isChecked());
                holder.checkBox.setVisibility(View.GONE);
            }

            if (holder.childOnClickListener == null) {
                holder.childOnClickListener = new ChildOnClickListener();
            }

            // Updated on every bind because a recycled holder may now show a different position.
            holder.childOnClickListener.setData(position);
            holder.checkBox.setOnClickListener(holder.childOnClickListener);

            // A new row click listener is installed on every bind; each one behaves the same,
            // reading the tapped position and the current select flag when clicked.
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    if(isSelect) {
                        MessageAlertBean bean = getList().get(position) ;
                        // Finds the row's checkbox by the bean tag set during binding, which
                        // happens only in selection mode.
                        ImageView checkBox = (ImageView)findViewWithTag(bean) ;
                        if(bean.isChecked()) {
                            checkBox.setSelected(false);
                            bean.setIsChecked(false);
                        } else {
                            checkBox.setSelected(true);
                            bean.setIsChecked(true);
                        }
                        // 存在监听器则设置监听器
                        if(listener != null) {
                            listener.onCheckBoxChanged(position, bean, bean.isChecked());
                        }
                    } else if(listener != null) {
                        listener.onChildItemClick(view, position);
                    }
                }
            });
            // The checkbox is set from the bean's current flag last, so a recycled holder never
            // keeps the previous row's checked look.
            holder.checkBox.setSelected(getList().get(position).isChecked());

        }
    }

    /**
     * 联系人的内部类
     */
    class ContactHolder extends BaseRefreshRecyclerView.ViewHolder {

        private CircleImageView headIconIV;

        private MsgView redPoint;

        private TextView nameTV;

        private TextView contentTv;

        private TextView timeTv;

        private ImageView accessoryPoint;

        public ImageView checkBox ;

        private ChildOnClickListener childOnClickListener;

        /**
         * Passes the owning view to the base holder along with the row; all widgets are looked up
         * once here.
         */
        ContactHolder(View itemView, BaseRefreshRecyclerView recyclerView) {
            super(itemView, recyclerView);
            headIconIV = (CircleImageView) itemView.findViewById(R.id.item_contact_headIconIV);
            redPoint = (MsgView) itemView.findViewById(R.id.about_version_update_new_red_point);
            nameTV = (TextView) itemView.findViewById(R.id.id_title);
            accessoryPoint = (ImageView) itemView.findViewById(R.id.accessory_point);
            timeTv = (TextView) itemView.findViewById(R.id.id_time);
            contentTv = (TextView) itemView.findViewById(R.id.id_title_summary);
            checkBox = (ImageView) itemView.findViewById(R.id.checkbox);
        }
    }

}
