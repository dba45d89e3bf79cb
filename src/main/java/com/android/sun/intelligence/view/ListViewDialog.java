/*
 * The same list dialog as ListViewWithTitleDialog, with its title hidden right after construction.
 */
package com.android.sun.intelligence.view;

import android.content.Context;

import java.util.List;

/**
 * 不带标题的List对话框，点击某项回调onListItemClickListener并关闭。
 */
public class ListViewDialog extends ListViewWithTitleDialog {

    public ListViewDialog(Context context, List<String> list) {
        super(context, list);
        hideTitle();
    }
}
