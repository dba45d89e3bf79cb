package com.android.sun.intelligence.module.schedule.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.sun.R;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.schedule.bean.ImageProgressBean;

import java.util.ArrayList;

/**
 * The photos of one week as a grid that is as tall as all its rows (it sits in a list row). A
 * photo not loaded yet (empty URL) shows the placeholder. In select mode each photo shows its
 * check mark and a tap reports the check box instead of opening the photo.
 */
public class ImageGridView extends GridView {

    public interface OnGridCheckBoxClickListener {
        void onGridCheckBoxClick(ImageGridView imageGridView, View view, ImageProgressBean imageProgressBean);

        void onGridItemLongClick(GridView parent, View view, int index);

        void onItemClick(GridView parent, View view, int index);
    }

    private ArrayList<ImageProgressBean> list = new ArrayList<>();
    private boolean isSelectImage;
    private OnGridCheckBoxClickListener listener;
    private final GridAdapter adapter = new GridAdapter();

    public ImageGridView(Context context) {
        this(context, null);
    }

    public ImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) return;
                if (isSelectImage) {
                    listener.onGridCheckBoxClick(ImageGridView.this, view, list.get(position));
                } else {
                    listener.onItemClick(ImageGridView.this, view, position);
                }
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onGridItemLongClick(ImageGridView.this, view, position);
                }
                return true;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unbounded height lets the grid show every row inside the scrolling week list.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public void setSelectImage(boolean selectImage) {
        isSelectImage = selectImage;
    }

    public void setList(ArrayList<ImageProgressBean> list) {
        this.list = list == null ? new ArrayList<ImageProgressBean>() : list;
        refreshAdapter();
    }

    public ArrayList<ImageProgressBean> getList() {
        return list;
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public void setOnGridCheckBoxClickListener(OnGridCheckBoxClickListener listener) {
        this.listener = listener;
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ImageProgressBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_image_grid_layout, parent, false);
            }
            ImageView image = convertView.findViewById(R.id.item_image_grid_iv);
            ImageView check = convertView.findViewById(R.id.item_image_grid_check);
            ImageProgressBean bean = getItem(position);
            if (TextUtils.isEmpty(bean.getAttURL())) {
                image.setImageResource(R.mipmap.pic_three);
            } else {
                BitmapCreator.with(getContext()).imageType(2).load(bean.getAttURL())
                        .placeholder(R.mipmap.pic_three).error(R.mipmap.photo_small_fail).into(image);
            }
            check.setVisibility(isSelectImage ? VISIBLE : GONE);
            check.setSelected(bean.isSelected());
            return convertView;
        }
    }
}
