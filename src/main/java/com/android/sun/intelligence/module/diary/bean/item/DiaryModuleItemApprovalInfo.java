/*
 * Tree-list leaf that shows the content text of an approval note in one text view.
 */
package com.android.sun.intelligence.module.diary.bean.item;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.module.diary.bean.DiaryModuleApprovalInfoBean;
import com.android.treerecyclerview.base.ViewHolder;
import com.android.treerecyclerview.item.TreeItem;

/**
 * 审批附注
 *
 */

public class DiaryModuleItemApprovalInfo extends TreeItem<DiaryModuleApprovalInfoBean> {

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        // When the content is null or empty, tv_content is cleared.
        if (!TextUtils.isEmpty(getData().getContent())) {
            // Text is set in both branches so that a recycled holder never keeps the text of the
            // row it showed before.
            viewHolder.setText(R.id.tv_content, getData().getContent());
        } else {
            viewHolder.setText(R.id.tv_content, "");
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.item_diary_approval_detail_info;
    }
}
