/*
 * Top-level tree-list group for one diary module. Its header shows the module title and an add
 * button, and its children are one row per module entry. Entry rows are DiaryModuleItemEdit when
 * the module is editable and not system-collected, otherwise DiaryModuleItemPreview. On each bind
 * it reports its adapter position and module key to an optional listener. Its add button sends a
 * broadcast carrying the module key.
 */
package com.android.sun.intelligence.module.diary.bean.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.module.diary.bean.DiaryModuleBean;
import com.android.sun.intelligence.module.diary.bean.DiaryModuleItemBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.treerecyclerview.base.ViewHolder;
import com.android.treerecyclerview.factory.ItemHelperFactory;
import com.android.treerecyclerview.item.TreeItem;
import com.android.treerecyclerview.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 总的父布局
 */

public class DiaryModuleItemParent extends TreeItemGroup<DiaryModuleBean> {
    /**
     * Captured on each bind from the add button's view and used later by the add click handler.
     */
    private Context context;

    /**
     * Optional; when null, the bind skips the position report.
     */
    private OnBaseIndexPositionListener listener;

    @Override
    protected List<TreeItem> initChildsList(DiaryModuleBean data) {
        List<TreeItem> childList = null;

        DiaryModuleItemBean diaryModuleItemBean = new DiaryModuleItemBean();

        ArrayList<DiaryModuleItemBean> moduleList = new ArrayList<>();
        // An empty entry list is replaced by a single new bean, so the module always gets exactly
        // one child row even with no entries.
        if (ListUtils.isEmpty(data.getModuleList())) {
            moduleList.add(diaryModuleItemBean);
        } else {
            moduleList = data.getModuleList();
        }

        // The system-collected flag wins over the edit flag, so a module with both set still gets
        // preview rows.
        if (data.isSystemCollect()) {
            childList = ItemHelperFactory.createTreeItemList(moduleList, DiaryModuleItemPreview.class, this);
        } else {
            if (data.isEdit()) {
                childList = ItemHelperFactory.createTreeItemList(moduleList, DiaryModuleItemEdit.class, this);
            } else {
                childList = ItemHelperFactory.createTreeItemList(moduleList, DiaryModuleItemPreview.class, this);
            }
        }

        return childList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        context = holder.getView(R.id.tv_add_new).getContext();
        holder.setText(R.id.tv_sub_module_title, getData().getTitleName());

        if (listener != null) {
            // This fires on every bind, so the same key can be reported again each time the header
            // scrolls back into view.
            listener.onBaseIndexPosition(holder.getLayoutPosition(), getData().getModuleKey());
        }

        if (getData().isSystemCollect()) {
            holder.setVisible(R.id.tv_add_new, false);
            // Clearing the listener keeps a recycled holder from retaining another module's add
            // handler.
            holder.setOnClickListener(R.id.tv_add_new, null);
        } else {
            if (getData().isEdit()) {
                holder.setVisible(R.id.tv_add_new, true);

                holder.setOnClickListener(R.id.tv_add_new, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String moduleKey = DiaryModuleItemParent.this.getData().getModuleKey();
                        Intent intent = new Intent("ACTION_ADD_NEW_DIARY_MODULE_ITEM");
                        intent.putExtra("EXTRA_MODULE_KEY", moduleKey);
                        DiaryModuleItemParent.this.context.sendBroadcast(intent);
                    }
                });
            } else {
                holder.setVisible(R.id.tv_add_new, false);
                holder.setOnClickListener(R.id.tv_add_new, null);
            }
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.diary_module_parent_title_layout;
    }

    public void setOnBaseIndexPositionListener(OnBaseIndexPositionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the header's layout position and module key each time the header is bound.
     */
    public interface OnBaseIndexPositionListener {
        void onBaseIndexPosition(int position, String moduleKey);
    }
}
