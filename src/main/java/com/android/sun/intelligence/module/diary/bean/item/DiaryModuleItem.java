/*
 * Tree-list group for one diary module entry in its expanded form. It shows the entry text in an
 * asset font, an optional label and an edit button. Its children are one image row per attachment
 * plus an optional bottom divider. The edit button sends a broadcast carrying the key of the
 * enclosing DiaryModuleItemParent and this entry's id.
 */
package com.android.sun.intelligence.module.diary.bean.item;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.module.diary.bean.DiaryModuleItemBean;
import com.android.treerecyclerview.base.ViewHolder;
import com.android.treerecyclerview.factory.ItemHelperFactory;
import com.android.treerecyclerview.item.TreeItem;
import com.android.treerecyclerview.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 展开的日志item
 */

public class DiaryModuleItem extends TreeItemGroup<DiaryModuleItemBean> {
    @Override
    protected List<TreeItem> initChildsList(DiaryModuleItemBean data) {
        // The factory builds one DiaryModuleItemImage per attachment, with this group as their
        // parent; the null check below covers the case where it returns no list.
        List<TreeItem> childList = ItemHelperFactory.createTreeItemList(data.getAttsList(), DiaryModuleItemImage.class, this);

        if (data.isShowBottomDivider()) {
            if (null == childList) {
                childList = new ArrayList<>();
            }
            // The divider is appended after all image rows, so it renders beneath them; with no
            // attachment list the children hold only the divider.
            childList.add(new DiaryModuleItemDivider());
        }

        return childList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // The font is loaded from the app assets on every bind, through the title view's context,
        // and applied through the holder.
        Typeface typeface = Typeface.createFromAsset(holder.getView(R.id.tv_title).getContext().getResources().getAssets(), "code/ds.ttf");
        holder.setTypeface(typeface);
        holder.setText(R.id.tv_title, getData().getContent());

        // Only the exact string "0" hides the label; null or any other value shows it.
        if ("0".equals(getData().getEnter())) {
            holder.setVisible(R.id.id_enter_journal_label, false);
        } else {
            holder.setVisible(R.id.id_enter_journal_label, true);
        }

        if (getData().isEdit()) {
            holder.setVisible(R.id.iv_edit, true);
            holder.setOnClickListener(R.id.iv_edit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The parent is looked up at click time, not at bind time. If it is not a
                    // DiaryModuleItemParent, the click sends nothing.
                    TreeItemGroup parentItem = DiaryModuleItem.this.getParentItem();
                    if (parentItem instanceof DiaryModuleItemParent) {
                        String moduleKey = ((DiaryModuleItemParent) parentItem).getData().getModuleKey();
                        Intent intent = new Intent("ACTION_EDIT_DIARY_MODULE_ITEM");
                        intent.putExtra("EXTRA_MODULE_KEY", moduleKey);
                        intent.putExtra("EXTRA_MODULE_ITEM_ID", DiaryModuleItem.this.getData().getId());
                        holder.getView(R.id.tv_title).getContext().sendBroadcast(intent);
                    }
                }
            });
        } else {
            holder.setVisible(R.id.iv_edit, false);
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.diary_module_item_content_layout;
    }
}
