/*
 * Abstract grid of image cells. Its data rows come from a list of T held by an inner adapter, with
 * an optional extra control cell placed first or last. Styled attributes read once in init set the
 * column count, cell size, control icons and whether a text field shows under each image. The list
 * mutators all end in setList, which creates the adapter on its first call and afterwards swaps
 * the adapter's list and notifies it. Subclasses supply each cell's image through getImagePath or
 * getImageResId, keyed by the data index that getRealPosition derives from the grid position, and
 * clicks reach the stored listeners with that data index.
 */
package com.android.sun.intelligence.base.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
 * 选择图片
 */

public abstract class BaseGridImageRecyclerView<T> extends GridView {

    /**
     * Created lazily by the first setList call. Until then it is null, so getList returns null and
     * notifyDataSetChanged does nothing.
     */
    private ImageAdapter imageAdapter;

    private int mNumColumns;
    private int mImageSize;
    private boolean isShowContent;
    private boolean isControlFirst;
    /**
     * Kept here instead of on GridView, so clicks come from each cell's image view carrying the
     * data index rather than the grid position.
     */
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Zero means no control cell. Any other value is both the control icon and the switch that
     * adds one slot to the adapter count.
     */
    private int mControlResId;
    /**
     * Zero hides the small control icon on data cells.
     */
    private int mSmallControlResId;
    private BaseGridImageRecyclerView.OnControlClickListener onControlClickListener;

    private BaseGridImageRecyclerView.OnSmallControlClickListener onSmallControlClickListener;

    private BaseGridImageRecyclerView.OnContentClickListener onContentClickListener;

    public BaseGridImageRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public BaseGridImageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseGridImageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Delegates straight to the adapter, which indexes its list with the position as given, so
     * pass a data index here.
     */
    public T getItem(int position) {
        return imageAdapter.getItem(position);
    }

    /**
     * Attributes are read by index into the BaseImageRecyclerView styleable: 0 control icon, 1
     * show content, 2 control first, 3 image size (default 30 px), 4 column count (default 1), 5
     * small control icon. The TypedArray is recycled once the values are copied.
     */
    protected void init(Context context, AttributeSet attrs) {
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
        // With a control icon, the adapter is created now with a null list, so the grid has an
        // adapter before any images are set.
        if (mControlResId != 0) {
            setList(null);
        }
    }

    public void setSmallControlResId(int smallControlResId) {
        this.mSmallControlResId = smallControlResId;
    }

    /**
     * Changes the adapter count and the results of getRealPosition, but nothing is refreshed here,
     * so call notifyDataSetChanged afterwards.
     */
    public void setControlResId(int controlResId) {
        this.mControlResId = controlResId;
    }

    @Override
    public int getNumColumns() {
        // Returns the value read from the styled attributes instead of asking GridView.
        return mNumColumns;
    }

    /**
     * The first call creates and attaches the adapter. Later calls replace the adapter's list
     * reference without copying it and notify the adapter so visible cells rebind.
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
     * Appends to the adapter's own list object in place, or to a new list if there is none, then
     * goes through setList to refresh.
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
     * index addresses the data list, not a grid position. A null or empty list makes this a no-op.
     */
    public void remove(int index) {
        List<T> imageList = getList();
        if (ListUtils.isEmpty(imageList)) return;
        imageList.remove(index);
        setList(imageList);
    }

    @Override
    public void setOnItemClickListener(@Nullable AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public List<T> getList() {
        return imageAdapter == null ? null : imageAdapter.getList();
    }

    public void notifyDataSetChanged() {
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps a grid position to a data index, and only a leading control cell shifts it. With
     * control first and three images, the count is 4, grid position 0 is the control, and position
     * 2 maps to index 1. With no control, or with control last, the position is returned
     * unchanged.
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

    /**
     * By default this keeps the view's current selected state, and subclasses can override it to
     * decide selection. It is called with the grid position, not the data index.
     */
    public boolean isSelected(ImageView imageView, int position) {
        return imageView.isSelected();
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

    /**
     * Text for a cell's content field when content display is on. It returns an empty string
     * unless a subclass overrides it.
     */
    public String getImageContent(int position) {
        //设置内容
        return "";
    }

    /**
     * Fallback drawable resource for a data index, used only when getImagePath gives an empty
     * path. Returning 0 clears the image.
     */
    protected abstract int getImageResId(int position);

    /**
     * Thumbnail path for a data index. An empty value makes the cell fall back to getImageResId.
     */
    protected abstract String getImagePath(int position);

    public interface OnControlClickListener {
        void onControl(View view);
    }

    public interface OnSmallControlClickListener {
        void onControl(View view, int pos);
    }

    public interface OnContentClickListener {
        void onContentClick(View view, int position, String content);
    }

    /**
     * BaseAdapter backing the grid. The control cell has no list entry, so it adds one slot beyond
     * the list size when a control icon is set.
     */
    private class ImageAdapter extends BaseAdapter {
        private List<T> list;
        private LayoutInflater inflater;

        ImageAdapter(List<T> list) {
            this.list = list;
            this.inflater = LayoutInflater.from(getContext());
        }

        public List<T> getList() {
            return list;
        }

        public void setList(List<T> list) {
            this.list = list;
        }

        /**
         * Binds one recycled cell. Visibility, scale type and the image click listener are set
         * again on each bind because the same holder may have shown a control or a different item
         * before.
         */
        public void onBindHolder(ImageViewHolder imageViewHolder, int position) {

            // && binds tighter than ||, so this is true only when a control icon exists and the
            // position is either 0 with control first or the last slot (getCount() - 1) otherwise.
            // For example, with control last and three images, position 3 is the control.
            boolean isControl = mControlResId != 0 && (isControlFirst && position == 0 || (!isControlFirst && position == (getCount() - 1)));

            if (isControl) {
                BitmapCreator.with(getContext()).load(mControlResId)
                        .resize(mImageSize, mImageSize).centerInside()
                        .into(imageViewHolder.imageIV);
                imageViewHolder.smallControlIV.setVisibility(View.GONE);
                imageViewHolder.contentLayout.setVisibility(View.GONE);
                imageViewHolder.imageIV.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageViewHolder.imageIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onControlClickListener != null) {
                            onControlClickListener.onControl(v);
                        }
                    }
                });
                // Returns before any data lookup, since the control cell has no list entry.
                return;
            }

            imageViewHolder.imageIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (mSmallControlResId == 0) {
                imageViewHolder.smallControlIV.setVisibility(View.GONE);
            } else {
                imageViewHolder.smallControlIV.setVisibility(View.VISIBLE);
                imageViewHolder.smallControlIV.setImageResource(mSmallControlResId);
            }

            // Declared final so the click listeners below capture this bind's data index.
            final int realPosition = getRealPosition(position);

            if (imageViewHolder.smallControlIV.getVisibility() == View.VISIBLE) {
                // The selection query receives the grid position, while the data lookups below use
                // realPosition.
                imageViewHolder.smallControlIV.setSelected(isSelected(imageViewHolder.smallControlIV, position));
            }

            String path = getImagePath(realPosition);
            if (!TextUtils.isEmpty(path)) {
                BitmapCreator.with(getContext()).imageType(BitmapCreator.IMAGE_TYPE_THUMBNAIL_TWO).load(path)
                        .centerCrop()
                        .resize(mImageSize, mImageSize)
                        .into(imageViewHolder.imageIV);
            } else {
                // A load still pending for the cell's previous item would overwrite it.
                BitmapCreator.with(getContext()).getPicasso().cancelRequest(imageViewHolder.imageIV);
                int res = getImageResId(realPosition);
                if (res != 0) {
                    imageViewHolder.imageIV.setImageResource(res);
                } else {
                    imageViewHolder.imageIV.setImageDrawable(null);
                }
            }

            // Content visibility is set in both branches so a recycled cell does not keep the
            // previous item's state.
            if (isShowContent) {
                imageViewHolder.contentLayout.setVisibility(View.VISIBLE);
                imageViewHolder.contentTv.setText(getImageContent(realPosition));
            } else {
                imageViewHolder.contentLayout.setVisibility(View.GONE);
            }

            // The listener is attached only when one exists, and it receives the data index.
            if (onSmallControlClickListener != null) {
                imageViewHolder.smallControlIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSmallControlClickListener.onControl(v, realPosition);
                    }
                });
            }

            if (onContentClickListener != null) {
                imageViewHolder.contentTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onContentClickListener.onContentClick(v, realPosition, imageViewHolder.contentTv.getText().toString());
                    }
                });
            }

            // Replaces any control listener a recycled holder may carry. getItemId returns its
            // argument, so the id passed equals realPosition.
            imageViewHolder.imageIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(BaseGridImageRecyclerView.this, v, realPosition, getItemId(realPosition));
                    }
                }
            });
        }

        @Override
        public int getCount() {
            // One extra slot for the control cell.
            if (mControlResId != 0) {
                return ListUtils.getCount(list) + 1;
            }
            return ListUtils.getCount(list);
        }

        @Override
        public T getItem(int position) {
            // Indexes the list with the position unchanged; no control offset is applied here.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageViewHolder imageViewHolder;
            // Holder pattern: child views are looked up once at inflation and cached in the tag.
            // The image is sized to an mImageSize square only at that point.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_common_image_layout, parent, false);
                imageViewHolder = new ImageViewHolder();
                imageViewHolder.imageIV = (ImageView) convertView.findViewById(R.id.item_common_image_imageIV);
                imageViewHolder.smallControlIV = (ImageView) convertView.findViewById(R.id.item_common_image_controlIV);
                imageViewHolder.contentTv = (EditText) convertView.findViewById(R.id.item_common_edit);
                imageViewHolder.contentLayout = (ViewGroup) convertView.findViewById(R.id.id_image_content_layout);
                ViewGroup.LayoutParams layoutParams = imageViewHolder.imageIV.getLayoutParams();
                layoutParams.width = mImageSize;
                layoutParams.height = mImageSize;
                imageViewHolder.imageIV.setLayoutParams(layoutParams);
                convertView.setTag(imageViewHolder);
            } else {
                imageViewHolder = (ImageViewHolder) convertView.getTag();
            }
            onBindHolder(imageViewHolder, position);
            return convertView;
        }

    }

    /**
     * Cached child views of one grid cell, stored as that cell's tag.
     */
    private class ImageViewHolder {
        ImageView imageIV;
        ImageView smallControlIV;
        EditText contentTv;
        ViewGroup contentLayout;
    }
}
