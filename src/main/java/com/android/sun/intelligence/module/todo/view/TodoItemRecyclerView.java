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
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookUtil;
import com.android.sun.intelligence.module.addressbook.views.CircleImageView;
import com.android.sun.intelligence.module.todo.bean.TodoItemBean;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;

import java.util.List;

public class TodoItemRecyclerView extends BaseRefreshRecyclerView<TodoItemBean> {
    private ContactAdapter contactAdapter;
    /**
     * Within this class it is only stored by setSelectable and read back by isSelectable.
     */
    private boolean isSelectable = false;
    /**
     * Defaults to no limit; within this class only its setter and getter touch it.
     */
    private int maxShowNum = Integer.MAX_VALUE;
    /**
     * Target for row clicks; it is read when a click happens, so it can be set after rows are
     * bound.
     */
    private  OnCheckBoxChangedListener listener;
    /**
     * Changed through setSelect, which also redraws all rows once the adapter exists.
     */
    private boolean isSelect = false;


    private static final int[] COLOR_ARR = new int[]{R.color.cloud_check_qualification_header_color_3838b3,
            R.color.cloud_check_qualification_header_color_9f5ea2, R.color.cloud_check_qualification_header_color_5ebea5,
            R.color.cloud_check_qualification_header_color_58b2d4, R.color.cloud_check_qualification_header_color_e6a43c,
            R.color.cloud_check_qualification_header_color_9f81b9, R.color.cloud_check_qualification_header_color_5877b5,
            R.color.cloud_check_qualification_header_color_d87e3d, R.color.cloud_check_qualification_header_color_5fb85a};


    public TodoItemRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public TodoItemRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        setLayoutManager(new LinearLayoutManager(context));
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public void setSelectable(boolean selectable) {
        isSelectable = selectable;
    }

    public void setSelect(boolean select) {
        isSelect = select;
        if (contactAdapter!=null){
            contactAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Does nothing until setList has created the adapter.
     */
    public void notifyDataSetChanged(){
        if (contactAdapter!=null){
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
    public void setList(List<TodoItemBean> list) {
        // First call builds and attaches the adapter; later calls swap its list and redraw all
        // rows.
        if (contactAdapter==null){
            contactAdapter=new ContactAdapter(list);
            setAdapter(contactAdapter);
        }else {
            contactAdapter.setList(list);
            contactAdapter.notifyDataSetChanged();
        }
        // The list is also passed to the base class, after the adapter already holds it.
        super.setList(list);
    }
    public List<TodoItemBean> getList(){
        // Null until the first setList has created the adapter.
        return contactAdapter==null?null:contactAdapter.getList();
    }
    private class ContactAdapter extends BaseAdapter<ViewHolder>{
        private LayoutInflater inflater;
        public ContactAdapter(List<TodoItemBean> list) {
            super(list);
        }

        @Override
        public int getItemViewType(int position) {
            // The bean's own view type decides which row layout is used.
            return getItem(position).getViewType();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // view type 1 is a category header row
            if (viewType==1){
                return new CategoryViewHolder(getView(R.layout.item_category_text_layout,parent),TodoItemRecyclerView.this);
            }else {
                // Any view type other than 1 gets the sender row layout and holder.
                return new ContactHolder(getView(R.layout.item_todo_item_layout,parent),TodoItemRecyclerView.this);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            TodoItemBean todoApply=getItem(position);
            if(todoApply==null){
                return;
            }
            // Tests the same bean value as getItemViewType, so the holder made for that type
            // matches the cast.
            if (getItem(position).getViewType()==1){
                CategoryViewHolder viewHolder= (CategoryViewHolder) holder;
                viewHolder.mTvTitle.setText(todoApply.getTypeName());
            }else {
                final ContactHolder holder1= (ContactHolder) holder;
                if(!TextUtils.isEmpty(todoApply.getSenderName())){
                    holder1.nameTV.setText(todoApply.getSenderName());
                }else {
                    holder1.nameTV.setText("");
                }
                // Content reads "[type]title", e.g. type "A" and title "B" give "[A]B"; with no
                // title it is just "[A]".
                StringBuffer stringBuffer=new StringBuffer();
                if(!TextUtils.isEmpty(todoApply.getWaitTaskType())){
                    stringBuffer.append("[").append(todoApply.getWaitTaskType()).append("]");
                }

                if(!TextUtils.isEmpty(todoApply.getTitle())){
                    stringBuffer.append(todoApply.getTitle());
                }
                // Built afresh on every bind, so a recycled row never keeps the previous entry's
                // content.
                holder1.contentTv.setText(stringBuffer.toString());

                if(!TextUtils.isEmpty(todoApply.getTime())){
                    holder1.timeTv.setText(todoApply.getTime());
                }else {
                    holder1.timeTv.setText("");
                }
                // Head image is set from the sender name and header value together through
                // AddressBookUtil.
                AddressBookUtil.getInstance(getContext()).setStaffHeaderImage(holder1.headIconIV,
                        todoApply.getSenderName(), todoApply.getSenderHeader());
                // Each sender-row bind installs a new recycler-wide item click listener that
                // replaces the previous one; every such listener forwards the view and the clicked
                // position to listener, so the last one installed handles the clicks.
                TodoItemRecyclerView.this.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView parent, View view, int position) {
                        if (listener != null) {
                            listener.onChildItemClick(view,position);
                        }
                    }
                });
            }
        }

    }

    public void setOnCheckBoxChangedListener(OnCheckBoxChangedListener listener){
        this.listener=listener;
    }
    /**
     * Header row holder; it is static, so it keeps no link to an outer instance and gets the
     * recycler as an argument.
     */
    public static class CategoryViewHolder extends BaseRefreshRecyclerView.ViewHolder {
        public View rootView;
        public TextView mTvTitle;

        public CategoryViewHolder(View rootView, BaseRefreshRecyclerView recyclerView) {
            super(rootView,recyclerView);
            this.rootView = rootView;
            this.mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        }
    }
    /**
     * Holds the sender row views that onBindViewHolder fills; it is built with this recycler for
     * the base holder.
     */
    public class ContactHolder extends ViewHolder{
        private CircleImageView headIconIV;
        private TextView nameTV;
        private TextView contentTv;
        private TextView timeTv;
        private TextView sortTitle;
         ContactHolder(View itemView, BaseRefreshRecyclerView recyclerView) {
            super(itemView, recyclerView);
            headIconIV= (CircleImageView) itemView.findViewById(R.id.iv_header_icon);
            nameTV= (TextView) itemView.findViewById(R.id.id_title);
             timeTv= (TextView) itemView.findViewById(R.id.id_time);
             contentTv= (TextView) itemView.findViewById(R.id.id_title_summary);
            sortTitle= (TextView) itemView.findViewById(R.id.address_company_list_title_sort);
        }
    }
    /**
     * Called with the clicked view and its position when a row is clicked.
     */
    public interface OnCheckBoxChangedListener{
        void onChildItemClick(View view,int position);
    }
}
