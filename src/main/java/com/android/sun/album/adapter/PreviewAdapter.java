/*
 * Pages through AlbumImage entries in a ViewPager, with one full-page ImageView per image.
 * instantiateItem builds the view, tags it with its position and starts loading the image. That
 * ImageView is itself the page key, so isViewFromObject compares identity and destroyItem removes
 * it from the container. On a data-set change, getItemPosition reads the tag back and asks
 * AlbumUtils whether the path needs invalidation, so the pager rebuilds only those pages.
 */
package com.android.sun.album.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.sun.album.entity.AlbumImage;
import com.android.sun.album.util.AlbumUtils;
import com.android.sun.intelligence.bitmap.BitmapCreator;

import java.util.List;

public class PreviewAdapter extends PagerAdapter {

    private List<AlbumImage> mAlbumImages;

    private int contentHeight;

    private Context context;

    public PreviewAdapter(Context context, List<AlbumImage> albumImages, int height) {
        this.mAlbumImages = albumImages;
        this.contentHeight = height;
        this.context = context;
    }

    @Override
    public int getItemPosition(Object object) {
        // Each page view carries the Integer position tag set in instantiateItem.
        int position = (int) ((View) object).getTag();
        if (position < 0) {
            // Negative tags fall back to the PagerAdapter default.
            return super.getItemPosition(position);
        } else {
            AlbumImage albumImage = mAlbumImages.get(position);
            String path = albumImage.getPath();
            // POSITION_NONE makes the ViewPager destroy and re-instantiate the page, which reloads
            // its image; pages returning POSITION_UNCHANGED stay as they are.
            return AlbumUtils.getInstance().isNeedInvalidate(path) ? PagerAdapter.POSITION_NONE : PagerAdapter.POSITION_UNCHANGED;
        }

    }

    @Override
    public int getCount() {
        return null == mAlbumImages
                ? 0
                : mAlbumImages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // PagerAdapter requires the view to be added to the container before it is returned, and
        // the returned view is the key passed back to the other callbacks.
        container.addView(imageView);
        imageView.setTag(position);
        String path = mAlbumImages.get(position).getPath();
        BitmapCreator creator = BitmapCreator.with(context).load(path);
        // Invalidated paths are loaded with skipCache and skipStore. Both branches then fit the
        // image to the view, centered inside it.
        if (AlbumUtils.getInstance().isNeedInvalidate(path)) {
            creator.skipCache()
                    .skipStore()
                    .fit()
                    .centerInside()
                    .into(imageView);
        } else {
            creator.fit()
                    .centerInside()
                    .into(imageView);

        }
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
