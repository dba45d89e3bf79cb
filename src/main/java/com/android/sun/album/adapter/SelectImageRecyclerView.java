/*
 * Shows the chosen AlbumImage entries as a horizontal strip of square thumbnails. Callers only
 * need setList: the first call creates the inner SelectImageAdapter and attaches it, and later
 * calls hand the new list to that same adapter and refresh every row. Each row is a bare
 * ImageView, so binding casts itemView and loads the path through BitmapCreator. It applies the
 * same AlbumUtils invalidation check the album's other adapters use.
 */
package com.android.sun.album.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.sun.R;
import com.android.sun.album.entity.AlbumImage;
import com.android.sun.album.util.AlbumUtils;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.List;

public class SelectImageRecyclerView extends BaseRecyclerView<AlbumImage> {

    private SelectImageAdapter imageAdapter;

    public SelectImageRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public SelectImageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectImageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Turns off change animations so refreshed thumbnails redraw in place without a cross-fade,
     * lays items out left to right, and adds a right-hand gap to each item. The cast works because
     * the default RecyclerView animator is a SimpleItemAnimator.
     */
    private void init(Context context) {
        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item, the last one included, gets a right gap of horizontal_dimen pixels
                // and no other margin.
                int width = getResources().getDimensionPixelOffset(R.dimen.horizontal_dimen);
                outRect.set(0, 0, width, 0);
            }
        });
    }


    @Override
    public void setList(List<AlbumImage> list) {
        // The adapter is created on the first call and reused afterwards. Each call stores the
        // caller's list reference in it rather than a copy.
        if (imageAdapter == null) {
            imageAdapter = new SelectImageAdapter(list);
            setAdapter(imageAdapter);
        } else {
            imageAdapter.setAlbumImageList(list);
            imageAdapter.notifyDataSetChanged();
        }
    }

    private class ImageViewHolder extends ViewHolder {
        ImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class SelectImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {
        private Context context = getContext();
        private List<AlbumImage> albumImageList;
        private int imageSize;

        public SelectImageAdapter(List<AlbumImage> albumImageList) {
            this.albumImageList = albumImageList;
            // Thumbnail edge in pixels, used as both the width and the height of every row.
            imageSize = context.getResources().getDimensionPixelOffset(R.dimen.sun_50);
        }

        public List<AlbumImage> getAlbumImageList() {
            return albumImageList;
        }

        public void setAlbumImageList(List<AlbumImage> albumImageList) {
            this.albumImageList = albumImageList;
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The ImageView is the whole row, which is why binding casts holder.itemView to
            // ImageView.
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(imageSize, imageSize);
            imageView.setLayoutParams(params);
            return new ImageViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            AlbumImage albumImage = getItem(position);
            // A null item or an empty path cancels the recycled view's pending load and clears
            // its previous image.
            if (albumImage == null || TextUtils.isEmpty(albumImage.getPath())) {
                BitmapCreator.with(context).getPicasso().cancelRequest((ImageView) holder.itemView);
                ((ImageView) holder.itemView).setImageDrawable(null);
                return;
            }
            BitmapCreator creator = BitmapCreator.with(context).load(albumImage.getPath());
            // Paths that AlbumUtils flags for invalidation are loaded with skipCache and
            // skipStore, as in the album grid.
            if (AlbumUtils.getInstance().isNeedInvalidate(albumImage.getPath())) {
                creator = creator.skipCache().skipStore();
            }
            creator.fit().centerInside().into((ImageView) holder.itemView);
        }

        public AlbumImage getItem(int position) {
            // Throws for an index outside the list, as List.get does; binding only asks for
            // positions below getItemCount.
            return albumImageList.get(position);
        }

        @Override
        public int getItemCount() {
            // Counts the current list through ListUtils, so the count follows whichever list
            // setList last supplied.
            return ListUtils.getCount(albumImageList);
        }
    }
}
