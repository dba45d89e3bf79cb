/*
 * Grid cell showing one attachment image, one span wide. On click, it gathers the URLs of all
 * sibling items in its group and opens the image pager at the clicked image. It acts only when its
 * grandparent is a DiaryModuleItemParent.
 */
package com.android.sun.intelligence.module.diary.bean.item;

import android.content.Context;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonPathPageActivity;
import com.android.sun.intelligence.module.diary.bean.AttsListBean;
import com.android.treerecyclerview.base.ViewHolder;
import com.android.treerecyclerview.item.TreeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 图片
 */

public class DiaryModuleItemImage extends TreeItem<AttsListBean> {

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        holder.setImageBitmap(R.id.item_common_image_imageIV, getData().getUrl());
    }

    @Override
    public void onClick(ViewHolder holder) {
        super.onClick(holder);

        // The expected nesting is module, then DiaryModuleItem, then image. An image placed any
        // other way ignores clicks.
        if (getParentItem() == null || !(getParentItem().getParentItem() instanceof DiaryModuleItemParent)) {
            return;
        }

        String targetId = getData().getId();
        Context context = holder.getView(R.id.item_common_image_imageIV).getContext();

        //这里可以查看大图
        ArrayList<String> imageLinks = new ArrayList<>();
        List<TreeItem> childs = getParentItem().getChilds();
        int currentPosition = 0;
        // Children with null data are left out of the URL list. The position is the index i among
        // the children, matched by attachment id. For example, with images A, B and C and C
        // clicked, the position is 2 and there are three links.
        for (int i = 0; i < childs.size(); i++) {
            AttsListBean attsListBean = (AttsListBean) childs.get(i).getData();
            if (attsListBean != null) {
                if (targetId.equals(attsListBean.getId())) {
                    currentPosition = i;
                }

                imageLinks.add(attsListBean.getUrl());
            }
        }

        CommonPathPageActivity.enterActivity((BaseActivity) context, imageLinks, currentPosition);
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.diary_module_item_image_layout;
    }
}
