/*
 * Shows the calculation tool categories as a list whose rows each hold an icon and a name taken
 * from a SetItemBean; setList builds the adapter that fills them.
 */
package com.android.sun.intelligence.module.calculatetools.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.addressbook.views.DividerListView;
import com.android.sun.intelligence.module.calculatetools.bean.SetItemBean;

import java.util.List;

/**
 * 计算工具的分类列表：每行一个图标和名称，可在指定位置插入分节。
 */
public class ToolsListView extends DividerListView<Object, SetItemBean> {

    public ToolsListView(Context context) {
        super(context);
    }

    public ToolsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces the current adapter with a new one built over the given list.
     */
    public void setList(List<SetItemBean> list) {
        setAdapter(new DividerBaseAdapter<SetItemBean>(list) {
            @Override
            public View getItemView(int position, View itemView, ViewGroup parent) {
                // A recycled row is reused and only its icon and text are overwritten; a null one
                // is inflated against parent without attaching, so the list adds it itself.
                if (itemView == null)
                    itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_tools_list_layout, parent, false);
                SetItemBean bean = list.get(position);
                ((ImageView) itemView.findViewById(R.id.item_tools_list_iconIV)).setImageResource(bean.getDrawableId());
                ((TextView) itemView.findViewById(R.id.item_tools_list_nameTV)).setText(bean.getItemContent());
                return itemView;
            }
        });
    }
}
