/*
 * Collapsed tree-list row for one diary module entry in edit mode. It shows either a no-data hint
 * or the entry text with a preview of the first image and an image count. Tapping the preview
 * opens the image pager over all attachment URLs, starting at the first one. Tapping the row sends
 * the edit broadcast with the parent's module key and this entry's id. The context is captured on
 * bind and reused by the preview click handler, so a bind must come before that click.
 */
package com.android.sun.intelligence.module.diary.bean.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonPathPageActivity;
import com.android.sun.intelligence.module.diary.bean.AttsListBean;
import com.android.sun.intelligence.module.diary.bean.DiaryModuleItemBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.treerecyclerview.base.ViewHolder;
import com.android.treerecyclerview.item.TreeItem;
import com.android.treerecyclerview.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 收缩的日志item
 */

public class DiaryModuleItemEdit extends TreeItem<DiaryModuleItemBean> {
    /**
     * Reassigned on every bind from the content wrapper view; the preview click handler casts it
     * to BaseActivity.
     */
    private Context mContext;

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        mContext = holder.getView(R.id.ll_content_wrapper_layout).getContext();

        // An entry counts as empty only when its id, content and attachment list are all empty.
        // For example, an entry with text but no id still shows its content.
        if (TextUtils.isEmpty(getData().getId()) && TextUtils.isEmpty(getData().getContent())
                && ListUtils.isEmpty(getData().getAttsList())) {
            holder.setVisible(R.id.ll_no_data_hint, true);
            holder.setVisible(R.id.ll_content_wrapper_layout, false);
        } else {
            holder.setVisible(R.id.ll_no_data_hint, false);
            holder.setVisible(R.id.ll_content_wrapper_layout, true);

            if (ListUtils.isEmpty(getData().getAttsList())) {
                holder.setVisible(R.id.ll_right_layout, false);
            } else {
                holder.setVisible(R.id.ll_right_layout, true);
                holder.setImageBitmap(R.id.iv_pic_preview, getData().getAttsList().get(0).getUrl());
                // The count is followed by the unit character, so a count of 3 displays as "3张".
                holder.setText(R.id.tv_pic_num, ListUtils.getCount(getData().getAttsList()) + "张");
            }

            Typeface typeface = Typeface.createFromAsset(mContext.getResources().getAssets(), "code/ds.ttf");
            holder.setTypeface(typeface);
            holder.setText(R.id.tv_title, getData().getContent());

            // Exactly "0" hides the label and allows four title lines. Any other value, null
            // included, shows the label and limits the title to three lines.
            if ("0".equals(getData().getEnter())) {
                holder.setVisible(R.id.id_enter_journal_label, false);
                holder.setMaxLines(R.id.tv_title, 4);
            } else {
                holder.setVisible(R.id.id_enter_journal_label, true);
                holder.setMaxLines(R.id.tv_title, 3);
            }
        }

        // The listener is registered on every bind, whichever branch ran above. The URL list is
        // rebuilt from the current data at click time, not captured at bind.
        holder.setOnClickListener(R.id.iv_pic_preview, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> imageList = new ArrayList<>();
                List<AttsListBean> attsList = DiaryModuleItemEdit.this.getData().getAttsList();
                for (int i = 0; i < attsList.size(); i++) {
                    imageList.add(attsList.get(i).getUrl());
                }

                // Index 0 opens the pager at the first image, the same one shown in the preview
                // thumbnail.
                CommonPathPageActivity.enterActivity((BaseActivity) DiaryModuleItemEdit.this.mContext, imageList, 0);
            }
        });
    }

    @Override
    public void onClick(ViewHolder holder) {
        // The base click handling runs first. The broadcast follows only when the parent group is
        // a DiaryModuleItemParent.
        super.onClick(holder);

        TreeItemGroup parentItem = DiaryModuleItemEdit.this.getParentItem();
        if (parentItem instanceof DiaryModuleItemParent) {
            String moduleKey = ((DiaryModuleItemParent) parentItem).getData().getModuleKey();
            Intent intent = new Intent("ACTION_EDIT_DIARY_MODULE_ITEM");
            intent.putExtra("EXTRA_MODULE_KEY", moduleKey);
            intent.putExtra("EXTRA_MODULE_ITEM_ID", DiaryModuleItemEdit.this.getData().getId());
            holder.getView(R.id.tv_title).getContext().sendBroadcast(intent);
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.diary_module_item_edit_layout;
    }
}
