/*
 * Feeds the photo grid shown by AlbumActivity. Adapter position 0 is always an add-photo button
 * and each later position shows one AlbumImage, so the image index is the adapter position minus
 * one throughout. The activity supplies images through notifyDataSetChanged(List) and listeners
 * through setters, and the adapter passes those listeners to each holder on bind. Holders report
 * clicks and check requests with the image index and leave the state change to the listener. Badge
 * numbers come from the activity's checked image list, and paths given through
 * setCheckedImgPathList are selected on bind by simulating a checkbox click.
 */
package com.android.sun.album.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.sun.R;
import com.android.sun.album.AlbumActivity;
import com.android.sun.album.entity.AlbumImage;
import com.android.sun.album.impl.OnCompatCompoundCheckListener;
import com.android.sun.album.impl.OnCompatItemClickListener;
import com.android.sun.album.util.AlbumUtils;
import com.android.sun.album.util.SelectorUtils;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.CheckNumBox;

import java.util.ArrayList;
import java.util.List;

public class AlbumContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_BUTTON = 1;
    /**
     * Square cell edge in pixels. It is static so the static holder classes can size their item
     * views, and every constructor resets it, so all instances share the last value set.
     */
    private static int size;
    private static final int TYPE_IMAGE = 2;
    private LayoutInflater mLayoutInflater;
    private List<AlbumImage> mAlbumImages;
    private ArrayList<String> mCheckedImgPathList;
    private OnCompatCompoundCheckListener mOnCompatCheckListener;
    private OnCompatItemClickListener mItemClickListener;
    private View.OnClickListener mAddPhotoClickListener;
    private ColorStateList mColorStateList;
    private AlbumActivity albumActivity;

    public AlbumContentAdapter(AlbumActivity albumActivity, int toolbarColor, int statusColor) {
        this.mColorStateList = SelectorUtils.createColorStateList(toolbarColor
                , statusColor);
        this.albumActivity = albumActivity;
        size = albumActivity.getResources().getDimensionPixelSize(R.dimen.sun_90);
    }

    private void initLayoutInflater(Context context) {
        if (mLayoutInflater == null)
            mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference rather than a copy, then refreshes every row, the button
     * included.
     */
    public void notifyDataSetChanged(List<AlbumImage> albumImages) {
        this.mAlbumImages = albumImages;
        super.notifyDataSetChanged();
    }

    public ArrayList<String> getCheckedImgPathList() {
        return mCheckedImgPathList;
    }

    public void setCheckedImgPathList(ArrayList<String> mCheckedImgPathList) {
        this.mCheckedImgPathList = mCheckedImgPathList;
    }

    public List<AlbumImage> getAlbumImages() {
        return mAlbumImages;
    }

    /**
     * Takes an image index and shifts it past the button row: image index 3 refreshes adapter
     * position 4.
     */
    public void notifyItemChangedCompat(int position) {
        super.notifyItemChanged(position + 1);
    }

    public void setAddPhotoClickListener(View.OnClickListener addPhotoClickListener) {
        this.mAddPhotoClickListener = addPhotoClickListener;
    }

    public void setItemClickListener(OnCompatItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the button: 5 images give 6 items, and a null list still shows the
        // button on its own.
        return mAlbumImages != null ? 1 + mAlbumImages.size() : 1;

    }

    public void setOnCheckListener(OnCompatCompoundCheckListener onCompatCheckListener) {
        this.mOnCompatCheckListener = onCompatCheckListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        initLayoutInflater(parent.getContext());
        // Any unexpected view type falls back to the image cell.
        switch (viewType) {
            case TYPE_BUTTON:
                return new GalleryContentButtonHolder(mLayoutInflater.inflate(R.layout.album_item_album_content_button, parent, false));
            case TYPE_IMAGE:
                return new GalleryContentImageHolder(mLayoutInflater.inflate(R.layout.album_item_album_content_image, parent, false));
            default:
                return new GalleryContentImageHolder(mLayoutInflater.inflate(R.layout.album_item_album_content_image, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type != TYPE_BUTTON) {
            // Subtracts the button slot to get the image index: adapter position 1 maps to the
            // first image.
            int realPosition = holder.getAdapterPosition() - 1;
            AlbumImage albumImage = mAlbumImages.get(realPosition);
            GalleryContentImageHolder galleryContentImageHolder = (GalleryContentImageHolder) holder;
            String path = albumImage.getPath();
            BitmapCreator creator = BitmapCreator.with(albumActivity).load(path);
            // For paths that AlbumUtils flags as needing invalidation, the request is built with
            // skipCache and skipStore before it is cropped to the square cell size.
            if (AlbumUtils.getInstance().isNeedInvalidate(path)) {
                creator = creator.skipCache().skipStore();
            }
            creator.centerCrop().resize(size, size).into(galleryContentImageHolder.mIvImage);
            galleryContentImageHolder.mCompatCheckBox.setSelected(albumImage.isChecked());
            // The badge number is the image's 1-based order in the activity's checked list, so the
            // third checked image shows 3. indexOf matches entries using AlbumImage equality.
            if (albumImage.isChecked())
                galleryContentImageHolder.mCompatCheckBox.setSelectNum(albumActivity.getCheckedImageList().indexOf(albumImage) + 1);
            // Listeners are attached to the holder before the preselection click below, so that
            // click reaches the current check listener.
            galleryContentImageHolder.setItemClickListener(mItemClickListener);
            galleryContentImageHolder.setOnCompatCheckListener(mOnCompatCheckListener);
            // Preselection goes through the normal check path: performClick fires the checkbox
            // listener, which asks the check listener to select the image. The isSelected guard
            // prevents a second click when the image is already checked, since that click would
            // request unchecking.
            if (!ListUtils.isEmpty(mCheckedImgPathList) && mCheckedImgPathList.contains(albumImage.getPath()) && !galleryContentImageHolder.mCompatCheckBox.isSelected()) {
                galleryContentImageHolder.mCompatCheckBox.performClick();
            }
        } else {
            // Used only at position 0; the button cell just receives the add-photo listener.
            GalleryContentButtonHolder galleryContentButtonHolder = (GalleryContentButtonHolder) holder;
            galleryContentButtonHolder.setAddPhotoClickListener(mAddPhotoClickListener);
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_BUTTON;
        } else {
            return TYPE_IMAGE;
        }
    }

    public void shutDown() {

    }

    /**
     * Image cell that keeps no selection state of its own and only forwards clicks, each tagged
     * with the image index.
     */
    private static class GalleryContentImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mIvImage;
        private CheckNumBox mCompatCheckBox;
        private ViewGroup mCheckBoxLayout;
        private OnCompatItemClickListener mItemClickListener;
        private OnCompatCompoundCheckListener mOnCompatCheckListener;

        public GalleryContentImageHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // Forces a square cell of the shared size, overriding the inflated layout's
            // dimensions.
            itemView.getLayoutParams().width = size;
            itemView.getLayoutParams().height = size;
            itemView.requestLayout();
            mIvImage = (ImageView) itemView.findViewById(R.id.iv_album_content_image);
            mCompatCheckBox = (CheckNumBox) itemView.findViewById(R.id.cb_album_check);
            mCheckBoxLayout = (ViewGroup) itemView.findViewById(R.id.cb_album_checkLayout);
            mCheckBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the image index and the requested new state, which is the inverse of
                    // the checkbox's selection, not the clicked layout's. The listener decides
                    // whether to apply it.
                    if (mOnCompatCheckListener != null)
                        mOnCompatCheckListener.onCheck(mCompatCheckBox, getAdapterPosition() - 1, !mCompatCheckBox.isSelected());
                }
            });
            mCompatCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here v is the checkbox itself, so this sends the same request as a tap on
                    // the surrounding layout.
                    if (mOnCompatCheckListener != null)
                        mOnCompatCheckListener.onCheck(mCompatCheckBox, getAdapterPosition() - 1, !v.isSelected());
                }
            });
        }

        public void setButtonTint(ColorStateList colorStateList) {

        }

        public void setItemClickListener(OnCompatItemClickListener itemClickListener) {
            this.mItemClickListener = itemClickListener;
        }

        public void setOnCompatCheckListener(OnCompatCompoundCheckListener onCompatCheckListener) {
            this.mOnCompatCheckListener = onCompatCheckListener;
        }

        @Override
        public void onClick(View v) {
            // A tap elsewhere on the cell reports an item click with the image index; without a
            // listener the tap is ignored.
            if (mItemClickListener != null)
                mItemClickListener.onItemClick(v, getAdapterPosition() - 1);
        }
    }

    /**
     * Add-photo cell at position 0, sized like the image cells, which forwards taps to the
     * listener set on the adapter.
     */
    private static class GalleryContentButtonHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View.OnClickListener mClickListener;

        public GalleryContentButtonHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.getLayoutParams().width = size;
            itemView.getLayoutParams().height = size;
            itemView.requestLayout();
        }

        public void setAddPhotoClickListener(View.OnClickListener addPhotoClickListener) {
            this.mClickListener = addPhotoClickListener;
        }

        @Override
        public void onClick(View v) {
            if (mClickListener != null)
                mClickListener.onClick(v);
        }
    }
}
