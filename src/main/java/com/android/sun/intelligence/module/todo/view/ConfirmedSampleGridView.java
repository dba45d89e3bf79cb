/*
 * Grid of image cells backed by a list of image link strings, each cell showing the picture loaded
 * from its link and a delete button that removes that link. setData creates the adapter on the
 * first call and later swaps the list into it and refreshes. onMeasure lets the grid take the full
 * height of all its rows instead of scrolling on its own.
 */
package com.android.sun.intelligence.module.todo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.sun.R;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.bitmap.BitmapManager;
import com.android.sun.intelligence.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class ConfirmedSampleGridView extends NoScrollGridView {

    public ConfirmedSampleGridView(Context context) {
        super(context);
    }

    public ConfirmedSampleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置不滚动
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two bits so it fits beside the mode bits a MeasureSpec
        // stores in the top two bits of the int.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Null until the first setData; refreshAdapter must not run before that.
     */
    private ReplayGridViewAdapter adapter ;

    public void setData(Context context, ArrayList<String> imgLinks) {
        if(adapter == null) {
            adapter = new ReplayGridViewAdapter(context, imgLinks);
            this.setAdapter(adapter);
        } else {
            adapter.setListViewList(imgLinks);
            refreshAdapter();
        }
    }

    public void refreshAdapter(){
        adapter.notifyDataSetChanged();
    }

    class ReplayGridViewAdapter extends BaseAdapter {

        private List<String> imgLinks ;
        private Context context ;
        /**
         * Holds the caller's list itself, so deletions made in the grid change that list too.
         */
        public ReplayGridViewAdapter(Context context, List<String> imgLinks) {
            this.context = context ;
            this.imgLinks = imgLinks ;
        }

        public void setListViewList(ArrayList<String> imgLinks) {
            this.imgLinks = imgLinks;
        }

        @Override
        public int getCount() {
            return imgLinks.size();
        }

        @Override
        public Object getItem(int i) {
            return imgLinks.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            //如果是第一次加载该item的话，就创建一个viewHolder
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.confirm_sample_child_item_layout, viewGroup, false);
                viewHolder = new ViewHolder();
                //这里是找到上面创建的缓存的控件
                viewHolder.img_head = (ImageView) view.findViewById(R.id.img_head);
                viewHolder.delete_phone = (ImageView) view.findViewById(R.id.delete_phone);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // A non-empty link first shows the placeholder as background, then hands the link and
            // the view to BitmapManager to load the picture.
            if(!TextUtils.isEmpty(imgLinks.get(i))) {
                viewHolder.img_head.setBackgroundResource(R.mipmap.nonlist_pic);
                BitmapManager.display(imgLinks.get(i), viewHolder.img_head);
            } else {
                // A load still pending for the cell's previous link would overwrite it.
                BitmapCreator.with(context).getPicasso().cancelRequest(viewHolder.img_head);
                viewHolder.img_head.setImageDrawable(null);
            }

            // 第item项的点击删除事件
            viewHolder.delete_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position i is captured at bind time; after the removal, notifyDataSetChanged
                    // rebinds every cell, so each delete button gets its new index. Example:
                    // deleting index 1 of [a, b, c] leaves [a, c], and c's button then removes
                    // index 1.
                    imgLinks.remove(i);
                    notifyDataSetChanged();
                }
            });
            return view;
        }

        public class ViewHolder {
            public ImageView img_head ;
            public ImageView delete_phone ;
        }

    }
}
