/*
 * Shows an editable vertical list of StandardBean rows, each with a standard text, a measurement
 * unit and an admission quantity, with nested scrolling turned off. The adapter is created on the
 * first setList call; later calls hand it the new list and refresh every row. getList reads the
 * adapter's own list, so addStandardList and both remove methods change that list in place and
 * then push it back through setList. A per-row TextWatcher writes quantity edits straight into the
 * bean at the bound position. Taps on the delete icon, the standard field or the unit field are
 * passed by position to an optional OnStandardListener, which decides what happens.
 */
package com.android.sun.intelligence.module.diary.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.sun.R;
import com.android.sun.intelligence.module.diary.bean.StandardBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 执行标准
 */

public class ListStandardRecyclerView extends BaseRecyclerView<StandardBean> {


    /**
     * Optional: every click handler checks it for null, so taps are ignored until
     * setOnStandardListener is called.
     */
    private OnStandardListener onStandardListener;

    public ListStandardRecyclerView(Context context) {
        this(context,null);
    }

    public ListStandardRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ListStandardRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        setNestedScrollingEnabled(false);
        // Only the layout manager is set here; the adapter is attached later by the first setList
        // call.
        setLayoutManager(new LinearLayoutManager(context));
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {

    }

    /**
     * Holder for one inflated list_item_standard_layout row. Only the standard field gets the
     * typeface loaded from the app's assets; the unit and quantity fields keep the layout's font.
     */
    class NormalHolder extends BaseRecyclerView.ViewHolder {
        EditText standardTv;//执行标准施工或者监理
        EditText numUnit;//进场数量的计量单位
        EditText numEdt;//进场数量
        ImageView deleteIv;

        ViewGroup standardLayout;

        public NormalHolder(View itemView) {
            super(itemView);

            standardLayout = (ViewGroup) itemView.findViewById(R.id.list_id_standard_layout);
            standardTv = (EditText) itemView.findViewById(R.id.list_standard_et_value);
            numUnit = (EditText) itemView.findViewById(R.id.list_tv_num_unit);
            numEdt = (EditText) itemView.findViewById(R.id.list_num_et_value);
            deleteIv = (ImageView) itemView.findViewById(R.id.id_delete);
            standardTv.setTypeface(Typeface.createFromAsset(getResources().getAssets(),"code/ds.ttf"));

        }
    }

    class AccessoryAdapter extends BaseRecyclerView<StandardBean>.BaseAdapter<NormalHolder> {
        private LayoutInflater inflater;

        public AccessoryAdapter(List<StandardBean> list, boolean isShowEmptyView) {
            super(list, isShowEmptyView);
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getItemCount() {
            return ListUtils.getCount(getList());
        }

        @Override
        public NormalHolder onCreateHolder(ViewGroup parent, int viewType) {
            return  new NormalHolder(getView(R.layout.list_item_standard_layout, parent));
        }

        @Override
        public void onBindHolder(NormalHolder holder, final int position) {
            // With a single row the delete icon switches to its disabled image, but the click
            // listener below is still attached and still reports onDeleteClick, so the listener
            // decides whether the last row may go.
            if(getItemCount()==1){
                holder.deleteIv.setImageResource(R.mipmap.public_list_deleteitem_disabled);
            }else {
                holder.deleteIv.setImageResource(R.mipmap.list_deleat);
            }

            final StandardBean bean = getItem(position);
            // Empty or null values are set to "" explicitly because a recycled holder would
            // otherwise keep the previous row's text.
            if (!TextUtils.isEmpty(bean.getStandard())) {
                holder.standardTv.setText(bean.getStandard());
            }else{
                holder.standardTv.setText("");
            }
            if (!TextUtils.isEmpty(bean.getMeasurementUnits())) {
                holder.numUnit.setText(bean.getMeasurementUnits());
            }else{
                holder.numUnit.setText("");
            }
            // The watcher from the previous bind is kept in the view tag and removed before
            // setText, so loading this row's quantity does not write into the earlier row's bean
            // and watchers do not pile up on the reused EditText.
            if(holder.numEdt.getTag() instanceof TextWatcher){
                holder.numEdt.removeTextChangedListener((TextWatcher) holder.numEdt.getTag());
            }

            if (!TextUtils.isEmpty(bean.getAdmissionQuantity())) {
                holder.numEdt.setText(bean.getAdmissionQuantity());
            }else{
                holder.numEdt.setText("");
            }

            TextWatcher textWatcher=new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the trimmed text, so typing " 12 " saves "12" and whitespace alone
                    // saves "". The position is the one captured at bind time.
                    if(TextUtils.isEmpty(s.toString().trim())){
                        getList().get(position).setAdmissionQuantity("");
                    }else{
                        getList().get(position).setAdmissionQuantity(s.toString().trim());
                    }
                }
            };
            holder.numEdt.addTextChangedListener(textWatcher);
            holder.numEdt.setTag(textWatcher);

            holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onStandardListener!=null){
                        onStandardListener.onDeleteClick(position);
                    }

                }
            });
            // The layout and the standard EditText both report onStandardClick, so a tap on the
            // field itself reaches the listener as well as a tap elsewhere in the layout.
            holder.standardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onStandardListener!=null){
                        onStandardListener.onStandardClick(position);
                    }
                }
            });
            holder.standardTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onStandardListener!=null){
                        onStandardListener.onStandardClick(position);
                    }
                }
            });
            holder.numUnit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onStandardListener!=null){
                        onStandardListener.onNumUnitClick(position);
                    }
                }
            });
        }
    }

    /**
     * Null until the first setList; getList and refreshAdapter both depend on that.
     */
    private AccessoryAdapter adapter;


    @Override
    public void setList(List<StandardBean> list) {
        // The first call creates the adapter with no empty view and attaches it. Later calls swap
        // the list and redraw every row through refreshAdapter.
        if(adapter == null){
            adapter = new AccessoryAdapter(list,false);
            setAdapter(adapter);
        }else{
            adapter.setList(list);
            refreshAdapter();
        }

        super.setList(list);
    }

    public void refreshAdapter(){
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    public void addStandardList(List<StandardBean> list){
        // Before any setList the adapter is null, so getList returns null and a new list is
        // started. Otherwise the adapter's own list grows in place. For example, 2 existing rows
        // plus 3 new beans gives 5 rows.
        List<StandardBean> beans=getList();
        if(beans==null){
            beans=new ArrayList<>();
        }
        beans.addAll(list);

        setList(beans);
    }

    public void remove(int position) {
        List<StandardBean> list = getList();
        // A null or empty list returns with no change. A non-empty list needs position in
        // 0..size-1, or List.remove throws.
        if(ListUtils.isEmpty(list)){
            return;
        }
        list.remove(position);
        setList(list);
    }

    public void remove(StandardBean removeBean){
        List<StandardBean> list = getList();
        if(ListUtils.isEmpty(list)){
            return;
        }
        // Loops over a copy so that removing from the live list does not disturb the iteration.
        // Every bean whose standard equals removeBean's standard is removed, so duplicates all go.
        List<StandardBean> tmpBeans = new ArrayList<>();
        tmpBeans.addAll(list);
        for(StandardBean bean :tmpBeans){
            if(bean.getStandard().equals(removeBean.getStandard())){
                list.remove(bean);
            }
        }
        setList(list);
    }

    /**
     * Returns the adapter's live list, not a copy, or null before the first setList.
     */
    public List<StandardBean> getList(){
        if(adapter !=null){
            return adapter.getList();
        }else{
            return null;
        }
    }

    public void setOnStandardListener(OnStandardListener onStandardListener) {
        this.onStandardListener = onStandardListener;
    }

    /**
     * Each callback receives the adapter position captured when the row was bound.
     */
    public interface OnStandardListener{
        void onDeleteClick(int position);
        void onStandardClick(int position);
        void onNumUnitClick(int position);
    }
}
