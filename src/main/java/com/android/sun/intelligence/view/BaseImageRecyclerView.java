/*
 * A GridView of images backed by an inner adapter over a List<T>. When a control resource id is
 * set, it adds one extra "control" cell, placed first or last. Subclasses supply each image's path
 * or resource id. getRealPosition maps adapter positions to list indexes, shifting by one when the
 * control cell comes first. Image cells can also show a small control icon and an editable content
 * field. Clicks on the control cell, the small control, the content field and the image each go to
 * their own listener. The list helpers read the adapter's list, change it and hand it back through
 * setList.
 */
package com.android.sun.intelligence.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.sun.R;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选中的Recycler View
 */
public abstract class BaseImageRecyclerView<T> extends GridView {

    /**
     * Null until setList first runs. init calls setList only when a control resource is set;
     * otherwise getList and getItem have no adapter until data is given.
     */
    private BaseImageRecyclerView<T>.ImageAdapter imageAdapter;
    private int mImageSize;
    private int     mSmallControlResId;
    private int     mControlResId;
    private boolean isControlFirst; // 控制按钮是否在第一个
    private int mNumColumns;
    private OnControlClickListener      onControlClickListener;
    private OnSmallControlClickListener onSmallControlClickListener;
    private OnItemClickListener         onItemClickListener;
    private OnContentClickListener      onContentClickListener;
    private boolean                     isShowContent;

    public BaseImageRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public BaseImageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseImageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public T getItem(int pos) {
        return imageAdapter.getItem(pos);
    }

    protected void init(Context context, AttributeSet attrs) {
        // Attributes are read by index within the styleable: 0 control resource, 1 show content, 2
        // control first, 3 image size (default 30 px), 4 column count (default 1), 5 small control
        // resource.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseImageRecyclerView);

        isControlFirst = typedArray.getBoolean(2, false);
        mControlResId = typedArray.getResourceId(0, 0);
        mSmallControlResId = typedArray.getResourceId(5, 0);
        mImageSize = typedArray.getDimensionPixelOffset(3, 30);
        mNumColumns = typedArray.getInt(4, 1);
        isShowContent = typedArray.getBoolean(1, false);

        typedArray.recycle();

        setVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.sun_10));

        setNumColumns(mNumColumns);

        // With a control resource, the adapter is created with no data, so the control cell still
        // appears: the count is 0 + 1.
        if (mControlResId == 0) {
            return;
        }

        setList(null);
    }

    @Override
    public int getNumColumns() {
        return mNumColumns;
    }

    /**
     * The first call creates and attaches the adapter. Later calls swap its list and notify it.
     */
    public void setList(List<T> list) {
        if (imageAdapter == null) {
            imageAdapter = new ImageAdapter(list);
            setAdapter(imageAdapter);
        } else {
            imageAdapter.setList(list);
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The list passed in must not be null, because addAll is called on it. When an adapter exists,
     * the list it holds is changed in place before being handed back.
     */
    public void addImageList(List<T> list) {
        List<T> imageList = getList();

        if (imageList == null) {
            imageList = new ArrayList<>();
        }

        imageList.addAll(list);

        setList(imageList);
    }

    public void addImage(T image) {
        List<T> imageList = getList();

        if (imageList == null) {
            imageList = new ArrayList<>();
        }

        imageList.add(image);

        setList(imageList);
    }

    /**
     * position is a list index, not an adapter position. An out-of-range index throws from
     * List.remove.
     */
    public void remove(final int position) {
        List<T> imageList = getList();
        if (ListUtils.isEmpty(imageList)) {
            return;
        }
        imageList.remove(position);

        setList(imageList);
    }

    @Override
    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        // Kept here rather than passed to GridView. The adapter calls it from image clicks with
        // the list index.
        onItemClickListener = listener;
    }

    public List<T> getList() {
        return imageAdapter == null ? null : imageAdapter.getList();
    }

    protected abstract String getImagePath(int position);


    protected abstract int getImageResId(int position);


    /**
     * Example: with the control cell first, adapter position 3 maps to list index 2. With the
     * control cell last, or none at all, the position is unchanged.
     */
    protected int getRealPosition(int position) {
        if (mControlResId == 0) {
            return position;
        }

        if (!isControlFirst) {
            return position;
        }

        return position - 1;
    }

    public boolean isSelected(ImageView controlIV, int position) {
        // The default returns the icon's current selected state. The adapter passes the adapter
        // position here, not the list index.
        return controlIV.isSelected();
    }

    public void setOnControlClickListener(OnControlClickListener onControlClickListener) {
        this.onControlClickListener = onControlClickListener;
    }

    public void setOnSmallControlClickListener(OnSmallControlClickListener onSmallControlClickListener) {
        this.onSmallControlClickListener = onSmallControlClickListener;
    }

    public void setOnContentClickListener(OnContentClickListener onContentClickListener) {
        this.onContentClickListener = onContentClickListener;
    }


    public interface OnControlClickListener {
        void onControl(View view);
    }

    public interface OnSmallControlClickListener {
        void onControl(View view, int position);
    }

    public interface OnContentClickListener {
        void onContentClick(View view, int position, String content);
    }


    public void setSmallControlResId(int smallControlResId) {
        // Bound cells are not refreshed; the new icon appears when cells are next bound.
        mSmallControlResId = smallControlResId;
    }

    public void setControlResId(int controlResId) {
        // getCount and the control-cell check read this field directly, so the grid changes only
        // after the adapter is next notified, for example by setList.
        mControlResId = controlResId;
    }

    private class ImageAdapter extends BaseAdapter {
        private List<T>       list;
        private LayoutInflater inflater;

        ImageAdapter(List<T> list) {
            this.list = list;
            inflater = LayoutInflater.from(getContext());
        }

        public List<T> getList() {
            return list;
        }

        public void setList(List<T> list) {
            this.list = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageViewHolder holder;
            if (convertView == null) {
                // Image size is applied only when a cell is inflated. Recycled cells keep the
                // holder stored in their tag.
                convertView = inflater.inflate(R.layout.item_common_image_layout, parent, false);
                holder = new ImageViewHolder();
                holder.imageIV = (ImageView) convertView.findViewById(R.id.item_common_image_imageIV);
                holder.smallControlIV = (ImageView) convertView.findViewById(R.id.item_common_image_controlIV);
                holder.contentTv = (EditText) convertView.findViewById(R.id.item_common_edit);
                ViewGroup.LayoutParams params = holder.imageIV.getLayoutParams();
                params.width = mImageSize;
                params.height = mImageSize;
                holder.imageIV.setLayoutParams(params);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }

            onBindHolder(holder, position);
            return convertView;
        }

        public void onBindHolder(final ImageViewHolder holder, int position) {

            // The control cell is position 0 when it comes first, otherwise the last position.
            // Example: 3 items with the control last give a count of 4, and position 3 is the
            // control.
            boolean isCanControl = mControlResId != 0 && ((isControlFirst && position == 0) || (!isControlFirst && position == getCount() - 1));
            if (isCanControl) {
                BitmapCreator.with(getContext()).load(mControlResId)
                        .resize(mImageSize, mImageSize).centerInside()
                        .into(holder.imageIV);
                // Recycled views may have had these visible as image cells, so they are hidden
                // explicitly.
                holder.smallControlIV.setVisibility(GONE);
                holder.contentTv.setVisibility(GONE);
                holder.imageIV.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.imageIV.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onControlClickListener != null) {
                            onControlClickListener.onControl(v);
                        }
                    }
                });
            } else {
                holder.imageIV.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // 设置选择图片
                if (mSmallControlResId == 0) {
                    holder.smallControlIV.setVisibility(GONE);
                } else {
                    holder.smallControlIV.setVisibility(VISIBLE);
                    holder.smallControlIV.setImageResource(mSmallControlResId);
                }

                // Captured by the click handlers below, so each handler reports the index the cell
                // had when it was bound.
                final int realPosition = getRealPosition(position);

                if (holder.smallControlIV.getVisibility() == VISIBLE) {
                    holder.smallControlIV.setSelected(isSelected(holder.smallControlIV, position));
                }

                // A non-empty path takes precedence. The resource id is used only without a path,
                // and an id of 0 leaves the ImageView unchanged.
                String imagePath = getImagePath(realPosition);
                if (!TextUtils.isEmpty(imagePath)) {
                    BitmapCreator.with(getContext()).imageType(BitmapCreator.IMAGE_TYPE_THUMBNAIL_TWO)
                            .load(imagePath)
                            .centerCrop()
                            .resize(mImageSize, mImageSize)
                            .into(holder.imageIV);
                } else {
                    int imageResId = 0;
                    imageResId = getImageResId(realPosition);
                    if (imageResId != 0) {
                        holder.imageIV.setImageResource(imageResId);
                    }
                }

                if (isShowContent) {
                    holder.contentTv.setVisibility(VISIBLE);
                    holder.contentTv.setText(getImageContent(realPosition));
                } else {
                    holder.contentTv.setVisibility(GONE);
                }

                // 只有设置了监听时才添加
                if (onSmallControlClickListener != null) {
                    holder.smallControlIV.setOnClickListener(new View.OnClickListener() {
                                                                 @Override
                                                                 public void onClick(View view) {
                                                                     onSmallControlClickListener.onControl(view, realPosition);
                                                                 }
                                                             }
                    );
                }

                if(onContentClickListener != null){
                    holder.contentTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onContentClickListener.onContentClick(view,realPosition, holder.contentTv.getText().toString());
                        }
                    });
                }

                holder.imageIV.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View view) {
                                                          if (onItemClickListener != null) {
                                                              // getItemId returns its argument, so the id passed
                                                              // here equals the list index.
                                                              onItemClickListener.onItemClick(BaseImageRecyclerView.this, view, realPosition, getItemId(realPosition));
                                                          }
                                                      }
                                                  }
                );
            }

        }


        @Override
        public int getCount() {
            if (mControlResId != 0) {
                // One extra cell for the control. A null list counts as whatever
                // ListUtils.getCount returns for it.
                return ListUtils.getCount(list) + 1;
            }
            return ListUtils.getCount(list);
        }

        @Override
        public T getItem(int position) {
            // Indexes the list directly, with no control-cell shift, so callers must pass a list
            // index.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Default empty text for the content field. Subclasses override it to fill the field.
     */
    public String getImageContent(int position) {
        return "";
    }

    private class ImageViewHolder{
        ImageView smallControlIV;
        ImageView imageIV;
        EditText contentTv;
    }

}
