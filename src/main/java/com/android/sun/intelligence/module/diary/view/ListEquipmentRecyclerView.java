/*
 * Provides an editable list of equipment rows, each with three EditTexts for standard, number and
 * unit plus a delete icon. TextWatchers write every edit back into the bean at that row, so the
 * adapter's list is the live data. addStandard and both remove methods change that list and pass
 * it back through setList. Once the adapter exists, setList swaps the list and redraws all rows. A
 * click on the delete icon is only reported to OnStandardListener with the row position. The view
 * does not remove the row itself.
 */
package com.android.sun.intelligence.module.diary.view;

import android.content.Context;
import android.support.annotation.NonNull;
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
import com.android.sun.intelligence.module.diary.bean.EquipmentBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ListEquipmentRecyclerView extends BaseRecyclerView<EquipmentBean> {
    /**
     * Created by the first setList call, and getList returns null until then.
     */
    private  AccessoryAdapter adapter;

    public ListEquipmentRecyclerView(Context context) {
        this(context, null);
    }

    public ListEquipmentRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListEquipmentRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Turns off nested scrolling so that the list does not take part in nested scrolling with
        // an enclosing scroll container.
        setNestedScrollingEnabled(false);
        setLayoutManager(new LinearLayoutManager(context));
        init(context, attrs);


    }

    private void init(Context context, AttributeSet attrs) {

    }

    /**
     * 设置列表数据
     */
    @Override
    public void setList(List<EquipmentBean> list) {
        if (adapter == null) {
            // Passes false as needEmptyView to the base adapter.
            adapter = new AccessoryAdapter(list, false);
            setAdapter(adapter);
        } else {
            adapter.setList(list);
            refreshAdapter();
        }
        super.setList(list);
    }
    /*刷新数据*/
    public void 	refreshAdapter(){
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends to the list returned by getList. If no adapter exists yet, it uses a new list, and
     * setList then creates the adapter around it.
     */
    public void addStandard(EquipmentBean equipmentBean) {
        List<EquipmentBean> list = getList();
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(equipmentBean);
        setList(list);
    }

    /**
     * Does nothing on a null or empty list, and throws IndexOutOfBoundsException for a position
     * outside the list, as List.remove does.
     */
    public void remove(int position) {
        List<EquipmentBean> list = getList();
        if (ListUtils.isEmpty(list)) return;
        list.remove(position);
        setList(list);
    }
    /**
     * Loops over a copy so that removing from the real list during the loop does not fail. Every
     * bean with an equal standard is removed, so for standards [A, B, A], removing A leaves [B].
     */
    public void remove(EquipmentBean kindListOfBean) {
        List<EquipmentBean> list = getList();
        if (ListUtils.isEmpty(list)) return;
        List<EquipmentBean> listKind = new ArrayList<>();
        listKind.addAll(list);
        for(EquipmentBean kindListOfBeenKind:listKind){
            if(kindListOfBeenKind.getStandard().equals(kindListOfBean.getStandard())){
                list.remove(kindListOfBeenKind);
            }
        }
        setList(list);
    }

    public List<EquipmentBean> getList() {
        if(adapter !=null){
            return adapter.getList();
        }

        return null;
    }

    /**
     * Holds the three edit fields and the delete icon that are found in
     * list_item_equipment_layout.
     */
    class NormalHolder extends BaseRecyclerView.ViewHolder {

        EditText standardTv,numUnit,numEdt;
        ImageView deleteIv;
        public NormalHolder(@NonNull View itemView) {
            super(itemView);
            standardTv = (EditText) itemView.findViewById(R.id.et_value2);
            numUnit = (EditText) itemView.findViewById(R.id.et_value3_1);
            numEdt = (EditText) itemView.findViewById(R.id.et_value3);
            deleteIv = (ImageView)itemView.findViewById(R.id.id_delete);
        }
    }
    class AccessoryAdapter extends BaseAdapter<NormalHolder> {
        private LayoutInflater inflater;

        public AccessoryAdapter(List<EquipmentBean> mList, boolean needEmptyView) {
            super(mList, needEmptyView);
            this.inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getItemCount() {
            return ListUtils.getCount(getList());


        }

        @Override
        public ListEquipmentRecyclerView.NormalHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new NormalHolder(getView(R.layout.list_item_equipment_layout, parent));
        }

        @Override
        public void onBindHolder(NormalHolder holder, final int position) {
            // With exactly one row, the delete icon shows the disabled image. Otherwise it shows
            // the normal delete image.
            if(getItemCount()==1){
                holder.deleteIv.setImageResource(R.mipmap.public_list_deleteitem_disabled);
            }else{
                holder.deleteIv.setImageResource(R.mipmap.list_deleat);
            }
            EquipmentBean pb = getItem(position);
            // The position is captured at bind time. Every list change goes through a full redraw,
            // so the click reports the row's current index.
            holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onStandardListener !=null){
                        onStandardListener.onDeleteClick(position);
                    }
                }
            });
            // Removes the watchers attached at the previous bind before calling setText.
            // Otherwise, refilling a recycled holder would fire old watchers and write this row's
            // text into another row's bean, and watchers would pile up on the view.
            if (holder.standardTv.getTag() instanceof TextWatcher) {
                holder.standardTv.removeTextChangedListener((TextWatcher) holder.standardTv.getTag());
            }
            if (holder.numEdt.getTag() instanceof TextWatcher) {
                holder.numEdt.removeTextChangedListener((TextWatcher) holder.numEdt.getTag());
            }
            if (holder.numUnit.getTag() instanceof TextWatcher) {
                holder.numUnit.removeTextChangedListener((TextWatcher) holder.numUnit.getTag());
            }
            // A null or empty field shows as blank, so no text is left over from a recycled row.
            if (!TextUtils.isEmpty(pb.getStandard()))
                holder.standardTv.setText(pb.getStandard());
            else
                holder.standardTv.setText("");

            if(!TextUtils.isEmpty(pb.getNumber())){
                holder.numEdt.setText(pb.getNumber());
            }else{
                holder.numEdt.setText("");
            }
            if(!TextUtils.isEmpty(pb.getMeasurementUnits())){
                holder.numUnit.setText(pb.getMeasurementUnits());
            }else{
                holder.numUnit.setText("");
            }
            // The new watchers are added only after the texts are set, so filling the fields does
            // not write back into the bean. Each watcher is kept in the view's tag so the next
            // bind can remove it.
            TextWatcher watcher1 = getWatcher(position, 0);
            TextWatcher watcher2 = getWatcher(position, 1);
            TextWatcher watcher3 = getWatcher(position, 2);
            holder.standardTv.addTextChangedListener(watcher1);
            holder.standardTv.setTag(watcher1);
            holder.numEdt.addTextChangedListener(watcher2);
            holder.numEdt.setTag(watcher2);
            holder.numUnit.addTextChangedListener(watcher3);
            holder.numUnit.setTag(watcher3);

        }
    }
    @NonNull
    private TextWatcher getWatcher(final int position, final int type) {

        return new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is empty or only whitespace is stored as an empty string rather than
                // null.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    if(type ==0){
                        getList().get(position).setStandard(""
                        );
                    }else if(type ==1){
                        getList().get(position).setNumber(""
                        );
                    }else{
                        getList().get(position).setMeasurementUnits(""
                        );
                    }

                } else {
                    if(type ==0){
                        getList().get(position).setStandard(s.toString().trim()
                        );
                    }else if(type ==1){
                        getList().get(position).setNumber(s.toString().trim()
                        );
                    }else{
                        getList().get(position).setMeasurementUnits(s.toString().trim()
                        );
                    }

                }
            }
        };
    }

    /**
     * Delete clicks are ignored while this is null.
     */
    private OnStandardListener onStandardListener;

    public void setOnStandardListener(OnStandardListener listener) {
        this.onStandardListener = listener;
    }

    public interface OnStandardListener {
        void onDeleteClick(int position);
    }


}
