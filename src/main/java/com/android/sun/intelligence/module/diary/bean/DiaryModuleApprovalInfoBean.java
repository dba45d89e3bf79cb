/*
 * Wraps one ready-made text block as a BaseItemData, so the review note can sit in a tree list
 * beside other items.
 */
package com.android.sun.intelligence.module.diary.bean;

import com.android.treerecyclerview.base.BaseItemData;

/**
 * 日记审阅附注（审阅人、结果与意见拼成的一段文字）
 */
public class DiaryModuleApprovalInfoBean extends BaseItemData {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
