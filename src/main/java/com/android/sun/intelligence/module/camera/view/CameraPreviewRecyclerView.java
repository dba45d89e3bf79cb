/*
 * Shows a horizontal strip of Drawable photos, each with a delete button, on top of
 * BaseRefreshRecyclerView. setList builds the PartImgAdapter on its first call and afterwards
 * swaps the adapter's data and redraws. getList and refreshUI both go through that adapter, so
 * setList must run before either of them. Tapping an item's delete button removes that entry from
 * the adapter's list and animates the removal. The registered OnDeleteClickListener is then told
 * which position was removed.
 */
package com.android.sun.intelligence.module.camera.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.sun.R;
import com.android.sun.intelligence.module.check.view.PartImgRecyclerView;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;

import java.util.List;

public class CameraPreviewRecyclerView extends BaseRefreshRecyclerView<Drawable>
{
    private final String TAG = CameraPreviewRecyclerView.class.getSimpleName();
    private PartImgAdapter partImgAdapter;
    public PartImgRecyclerView.OnViewTouchListener listener;
    private OnDeleteClickListener onDeleteClickListener;

    public CameraPreviewRecyclerView(Context context)
    {
        this(context, null);
    }

    public CameraPreviewRecyclerView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CameraPreviewRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        addItemDecoration(new RecyclerView.ItemDecoration()
        {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
            {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a right gap of the sun_1 dimension after every item and none on the other
                // sides, spacing the images apart along the horizontal row.
                outRect.set(0, 0, getResources().getDimensionPixelOffset(R.dimen.sun_1), 0);
            }
        });
    }

    public List<Drawable> getList()
    {
        return partImgAdapter.getList();
    }

    @Override
    public void setList(List<Drawable> list)
    {
        // Only the first call creates and attaches an adapter; later calls reuse it, replace its
        // list and redraw every row.
        if (partImgAdapter == null)
        {
            partImgAdapter = new PartImgAdapter(list);
            setAdapter(partImgAdapter);
        } else
        {
            partImgAdapter.setList(list);
            partImgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws all rows after the list has been changed elsewhere, using the adapter that setList
     * created.
     */
    public void refreshUI()
    {
        partImgAdapter.notifyDataSetChanged();
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener)
    {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public interface OnDeleteClickListener
    {
        /**
         * position is the index the item held before removal; the item is already gone from the
         * list when this runs.
         */
        void onDelete(View view, int position);
    }

    private class PartImgAdapter extends BaseAdapter<PartImgHolder>
    {
        private LayoutInflater inflater = LayoutInflater.from(getContext());

        PartImgAdapter(List<Drawable> list)
        {
            super(list);
        }

        @Override
        public PartImgHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Passes the outer view to the holder, because the ViewHolder base constructor takes
            // the owning BaseRefreshRecyclerView.
            return new PartImgHolder(inflater.inflate(R.layout.item_map_label_part_img_layout, parent, false), CameraPreviewRecyclerView.this);
        }

        @Override
        public void onBindViewHolder(final PartImgHolder holder, int position)
        {
            // Uses the holder's current adapter position rather than the position argument; a null
            // entry leaves the row unbound.
            Drawable item = getItem(holder.getAdapterPosition());
            if (item == null)
                return;
            holder.ivCheckBox.setBackgroundResource(R.mipmap.camera_pic_del);
            holder.ivCheckBox.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while a row is
                    // pending removal or not yet laid out, and a stale index could run past the
                    // list end; both cases return before the list is touched.
                    if (holder.getAdapterPosition() < 0 || holder.getAdapterPosition() >= ListUtils.getCount(getList()))
                    {
                        return;
                    }
                    // Reads the position once so that remove, notifyItemRemoved and the listener
                    // all use the same index; for example, deleting index 2 of 4 items leaves 3
                    // and reports 2.
                    int position = holder.getAdapterPosition();
                    getList().remove(position);
                    notifyItemRemoved(position);
                    if (onDeleteClickListener != null)
                    {
                        onDeleteClickListener.onDelete(v, position);
                    }
                }
            });

            holder.ivPhoto.setImageDrawable(item);
        }


    }

    private class PartImgHolder extends ViewHolder
    {
        private ImageView ivPhoto;
        private ImageView ivCheckBox;

        /**
         * Looks up the photo and delete-button views once per holder, so binding only has to set
         * their content.
         */
        PartImgHolder(View itemView, BaseRefreshRecyclerView recyclerView)
        {
            super(itemView, recyclerView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.id_photo);
            ivCheckBox = (ImageView) itemView.findViewById(R.id.id_check_box);
        }
    }
}
