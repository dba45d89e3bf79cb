/*
 * Shows a full-screen pager of zoomable pictures, with optional title and bottom bars that
 * subclasses supply as layout resources inflated into view stubs in onCreate. A subclass gives the
 * picture path for each position and either calls setAdapter(int) for the built-in adapter or
 * passes its own adapter. The built-in adapter reuses PhotoView instances held weakly per position
 * and loads each picture through BitmapCreator. When a load succeeds it records the decoded width
 * and height per path, which getBitmapWid and getBitmapHei read back, returning 0 until then.
 * Tapping a picture in the built-in adapter toggles both bars.
 */
package com.android.sun.intelligence.base.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;

import com.android.sun.R;
import com.android.sun.album.widget.PhotoViewAttacher;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.view.BaseViewPager;
import com.android.sun.intelligence.view.PhotoView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 图片放大显示，可以放大，缩小
 */
public abstract class BaseBigPictureActivity extends CommonAfterLoginActivity implements ViewPager.OnPageChangeListener {

    /**
     * Intent extra key read by getClickPosition.
     */
    public static final String EXTRA_CLICK_POSITION = "EXTRA_CLICK_POSITION";
    private BaseViewPager mViewPager;
    private View mTitleLayout;
    private View mBottomLayout;
    /**
     * Pager views by position, held weakly so a view can be collected once nothing else holds it;
     * getCacheView then returns null and getPhotoView builds a new view.
     */
    private SparseArray<WeakReference<PhotoView>> viewCacheArr = new SparseArray<>();
    /**
     * Decoded picture size as {width, height}, keyed by picture path and filled only in the load
     * success callback of displayImage.
     */
    private HashMap<String, int[]> mBitSizeMap = new HashMap<>();

    //使用顶部tab的布局
    abstract int getTitleLayoutRes();

    abstract void initTitleView(View view);

    //使用底部tab的布局
    abstract int getBottomLayoutRes();

    abstract void initBottomView(View view);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_base_big_picture_layout);
        mViewPager = (BaseViewPager) findViewById(R.id.activity_base_big_picture_viewPager);
        ViewStub titleTab = (ViewStub) findViewById(R.id.activity_base_big_picture_titleVS);
        ViewStub bottomTab = (ViewStub) findViewById(R.id.activity_base_big_picture_bottomVS);

        // A value of 0 or below means no title bar: the stub stays uninflated and mTitleLayout
        // stays null, which onViewTap checks.
        int resId = getTitleLayoutRes();
        if (resId > 0) {
            titleTab.setLayoutResource(resId);
            mTitleLayout = titleTab.inflate();
            initTitleView(mTitleLayout);
        }
        resId = getBottomLayoutRes();
        if (resId > 0) {
            bottomTab.setLayoutResource(resId);
            mBottomLayout = bottomTab.inflate();
            initBottomView(mBottomLayout);
        }
        // The page change callbacks below are empty, so subclasses override the ones they need.
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * 点击图片的处理事件
     * 默认是顶部标题或者底部导航栏显示或者不显示
     */
    public void onViewTap(View view, float x, float y) {
        // Each bar toggles on its own between VISIBLE and GONE, and a bar that was never inflated
        // is skipped.
        if (mTitleLayout != null) {
            if (mTitleLayout.getVisibility() == View.VISIBLE) {
                mTitleLayout.setVisibility(View.GONE);
            } else {
                mTitleLayout.setVisibility(View.VISIBLE);
            }
        }

        if (mBottomLayout != null) {
            if (mBottomLayout.getVisibility() == View.VISIBLE) {
                mBottomLayout.setVisibility(View.GONE);
            } else {
                mBottomLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置当前显示的图片
     */
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
    }


    public int getClickPosition() {
        // Position the viewer was opened at, or 0 when the launching intent has no such extra.
        return getIntent().getIntExtra(EXTRA_CLICK_POSITION, 0);
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    public int getItemCount() {
        // Needs setAdapter to have run first, because ViewPager.getAdapter() returns null before
        // that.
        return mViewPager.getAdapter().getCount();
    }

    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
    }

    public void setAdapter(int size) {
        mViewPager.setAdapter(new DefaultAdapter(size));
    }

    /**
     * 获取网络图片宽度
     * 图片下载成功以后给的宽度
     */
    public int getBitmapWid(String path) {
        // Returns 0 for a path whose load has not succeeded yet, since only the success callback
        // stores an entry.
        int[] bitWidAttr = mBitSizeMap.get(path);
        if (bitWidAttr == null || bitWidAttr.length == 0) {
            return 0;
        }
        return bitWidAttr[0];
    }

    public int getBitmapHei(String path) {
        int[] bitWidAttr = mBitSizeMap.get(path);
        if (bitWidAttr == null || bitWidAttr.length == 0) {
            return 0;
        }
        return bitWidAttr[1];
    }

    /**
     * 图片的类型根据项目自已决定
     */
    public int getImageType() {
        // Passed to BitmapCreator.imageType in displayImage; subclasses override it to load
        // another image type.
        return BitmapCreator.IMAGE_TYPE_ORIGINAL;
    }

    /**
     * Adapter with a fixed page count whose pages are PhotoViews taken from the shared weak cache.
     */
    class DefaultAdapter extends PagerAdapter {
        private int itemCount;

        DefaultAdapter(int size) {
            this.itemCount = size;
        }

        /**
         * A view still alive in the cache is returned as is; otherwise a black-backed PhotoView is
         * built and cached weakly under this position.
         */
        PhotoView getPhotoView(int position) {
            PhotoView photoView = getCacheView(position);

            if (photoView != null) {
                return photoView;
            }

            photoView = new PhotoView(BaseBigPictureActivity.this);
            photoView.setBackgroundColor(Color.BLACK);
            viewCacheArr.put(position, new WeakReference<PhotoView>(photoView));
            return photoView;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            PhotoView photoView = getPhotoView(position);

            // The tap listener is set again on every instantiate, so a reused view also routes
            // taps to the activity's onViewTap.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    BaseBigPictureActivity.this.onViewTap(view, x, y);
                }
            });

            // The load starts before the view is added to the container, and it runs again for a
            // view taken from the cache.
            displayImage(photoView, position);
            container.addView(photoView);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Looks the view up in the cache rather than using object, and returns without
            // removing anything when no live view is cached for the position.
            PhotoView photoView = getCacheView(position);
            if (photoView == null) {
                return;
            }
            container.removeView(photoView);
        }

        @Override
        public int getCount() {
            return itemCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself, so an identity comparison is enough.
            return view == object;
        }

    }

    public abstract String getPicturePath(int position);

    public void displayImage(final PhotoView photoView, int position) {

        // The same path later serves as the key in mBitSizeMap.
        final String path = getPicturePath(position);

        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory for
        // large pictures; a placeholder shows while loading and photo_large_fail shows on error.
        BitmapCreator.with(this)
                .imageType(getImageType())
                .load(path)
                .showDefaultPlaceholder(true)
                .error(R.mipmap.photo_large_fail)
                .config(Bitmap.Config.RGB_565)
                .into(photoView, new BitmapCreator.BitmapCallBack() {
                    @Override
                    public void onSuccess() {
                        Drawable drawable = photoView.getDrawable();
                        if (drawable == null) {
                            return;
                        }
                        //获取下载成功以后的图片的宽度和高度
                        int wid = drawable.getIntrinsicWidth();
                        int hei = drawable.getIntrinsicHeight();
                        int[] bitSizeAttr = new int[]{wid, hei};   //图片的宽和高放进去
                        mBitSizeMap.put(path, bitSizeAttr);
                    }

                    @Override
                    public void onError(Exception e) {
                        // A failure is only logged, so no size is stored and the size getters keep
                        // returning 0 for this path.
                        Log.w("BitmapCreator", "download pic onError");
                    }
                });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns null both when the position was never cached and when its view has been collected.
     */
    private PhotoView getCacheView(int position) {
        WeakReference<PhotoView> photoViewWeakReference = viewCacheArr.get(position);
        if (photoViewWeakReference == null) {
            return null;
        }
        return photoViewWeakReference.get();
    }
}
