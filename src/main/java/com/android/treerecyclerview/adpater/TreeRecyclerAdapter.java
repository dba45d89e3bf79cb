/*
 * Flattens a tree of TreeItems into the list RecyclerView shows. A depth-first pre-order walk adds
 * each node, then goes into a TreeItemGroup's children when the type is SHOW_ALL or the group
 * reports isExpand. A row's view type is its layout id, which ViewHolder.createViewHolder inflates
 * directly. A click calls the item's onClick and re-flattens only if this toggled the group's
 * expansion; any other change to the data needs refresh.
 */
package com.android.treerecyclerview.adpater;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.treerecyclerview.base.ViewHolder;
import com.android.treerecyclerview.item.TreeItem;
import com.android.treerecyclerview.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 把树形节点按显示方式展开成一维列表：SHOW_ALL 显示全部子孙，SHOW_EXPAND / SHOW_DEFUTAL 只显示展开的节点的子节点。
 * 点击行交给节点的 onClick，节点组展开状态变化后刷新列表。
 */
public class TreeRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final TreeRecyclerType type;
    private List<TreeItem> roots = new ArrayList<>();
    /**
     * Visible rows in display order; the position in every adapter callback is an index into this
     * list.
     */
    private final List<TreeItem> shown = new ArrayList<>();

    public TreeRecyclerAdapter(TreeRecyclerType type) {
        this.type = type;
    }

    public void setDatas(List<TreeItem> items) {
        // Null becomes an empty list; a non-null list is kept as is, so later edits to it appear
        // only after refresh.
        roots = items == null ? new ArrayList<TreeItem>() : items;
        refresh();
    }

    /** 节点数据或展开状态改变后重新展开并刷新 */
    public void refresh() {
        shown.clear();
        flatten(roots);
        // Rebinds everything, with no per-item animations.
        notifyDataSetChanged();
    }

    private void flatten(List<TreeItem> items) {
        for (TreeItem item : items) {
            shown.add(item);
            if (item instanceof TreeItemGroup) {
                TreeItemGroup group = (TreeItemGroup) item;
                if (type == TreeRecyclerType.SHOW_ALL || group.isExpand()) {
                    // Pre-order: group A with children a1 and a2, followed by B, yields A, a1, a2,
                    // B.
                    flatten(group.getChilds());
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id is also the view type, so items with the same layout share recycled
        // holders.
        return shown.get(position).getLayoutId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = ViewHolder.createViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at click time because the holder may have moved since
                // it was bound; NO_POSITION appears while layout updates are pending.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                TreeItem item = shown.get(position);
                // Expansion is read before onClick so a change can be detected afterwards.
                boolean wasExpand = item instanceof TreeItemGroup && ((TreeItemGroup) item).isExpand();
                item.onClick(holder);
                if (item instanceof TreeItemGroup && ((TreeItemGroup) item).isExpand() != wasExpand) {
                    refresh();
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        shown.get(position).onBindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int span = shown.get(position).getSpanSize();
                    // e.g. with 4 spans, an item returning 0 takes all 4 and one returning 2 takes
                    // half the row.
                    return span <= 0 ? manager.getSpanCount() : span;
                }
            });
        }
    }
}
