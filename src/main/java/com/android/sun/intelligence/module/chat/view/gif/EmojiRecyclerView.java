/*
 * Shows emoji asset paths as a grid of square images: setList installs a GridLayoutManager with
 * DEFAULT_COUNT / 3 = 7 columns and then an EmojiAdapter, which opens and decodes a path from the
 * assets on every bind. The layout manager has to be set first, because the adapter's constructor
 * reads its span count to size the cells.
 */
package com.android.sun.intelligence.module.chat.view.gif;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.sun.R;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class EmojiRecyclerView extends BaseRecyclerView<String> {

    public EmojiRecyclerView(Context context) {
        super(context);
    }

    public EmojiRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setList(List<String> list){
        setLayoutManager(new GridLayoutManager(getContext(), EmojiHelper.DEFAULT_COUNT / 3, GridLayoutManager.VERTICAL, false));
        setAdapter(new EmojiAdapter(list));
    }

    class EmojiAdapter extends RecyclerView.Adapter<ViewHolder>{

        private List<String> pathList;
        private int size;
        private AssetManager mAssetManager;
        private int verticalPadding;
        private LayoutInflater inflater;

        EmojiAdapter(List<String> pathList){
            this.pathList = pathList;
            int spanCount = ((GridLayoutManager)getLayoutManager()).getSpanCount();
            // Cell edge is the DeviceUtils.getDeviceWid value scaled by (spanCount + 1) / 100 in
            // integer math, e.g. 1080 * 8 / 100 = 86 pixels with 7 columns.
            size = DeviceUtils.getDeviceWid(getContext()) * (spanCount + 1) / 100;
            mAssetManager = getContext().getAssets();
            verticalPadding = getResources().getDimensionPixelOffset(R.dimen.sun_10);

            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the RecyclerView as parent but not attached gives the view
            // GridLayoutManager.LayoutParams, which the cast below needs; FIT_XY then stretches
            // each bitmap over the square cell.
            ImageView imageView = (ImageView)inflater.inflate(R.layout.item_emoji_layout, parent,false);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) imageView.getLayoutParams();
            // Forces each cell square at the computed size, with the sun_10 dimension as margin
            // above and below.
            params.width = params.height = size;
            params.topMargin = verticalPadding;
            params.bottomMargin = verticalPadding;
            imageView.setLayoutParams(params);

            return new ViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            InputStream in = null;

            try {
                in = mAssetManager.open(pathList.get(position));

                // Decodes at full size on every bind, without EmojiHelper's cache; if opening
                // fails, a recycled view keeps whatever image it showed before.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                ((ImageView)holder.itemView).setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return ListUtils.getCount(pathList);
        }
    }
}
