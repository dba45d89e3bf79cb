/*
 * Shows a full-screen pager of images and closes it with an animation back toward the rectangle
 * the caller passes as the left, top, width and height extras. Pages are built by getPhotoView,
 * cached by position through weak references and filled by the subclass's displayImage. When the
 * EXTRA_SHOW_TITLE extra is false, pages are DragPhotoViews: a tap, a drag out or the back key
 * runs performExitAnimation, which finishes the activity. Otherwise pages are plain PhotoViews
 * whose tap toggles the title bar and full-screen mode.
 */
package com.android.sun.intelligence.base.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.sun.R;
import com.android.sun.album.widget.PhotoViewAttacher;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseViewPager;
import com.android.sun.intelligence.view.DragPhotoView;
import com.android.sun.intelligence.view.PhotoView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Description:拖动图片消失页面
 */
abstract public class DragPhotoActivity<T> extends CommonAfterLoginActivity {
    /**
     * These are the intent extra keys; the origin rectangle is read from the plain keys left, top,
     * width and height instead.
     */
    public static final String EXTRA_CLICK_POSITION = "EXTRA_CLICK_POSITION";
    public static final String EXTRA_IMAGE_LIST = "EXTRA_IMAGE_LIST";
    public static final String EXTRA_SHOW_TITLE = "EXTRA_SHOW_TITLE";

    /**
     * The size of the source image on the calling screen, 0 when the extra is missing.
     */
    protected int mOriginWidth;
    protected int mOriginHeight;
    private BaseViewPager mViewPager;
    private ViewGroup mParentLayout;
    /**
     * Chooses the page type in getPhotoView, so a change only affects pages not yet cached.
     */
    private boolean isCanDrag = true;
    private View mTitleLayout;
    /**
     * Weak references let pages the system frees be rebuilt later instead of being kept alive by
     * this cache.
     */
    private SparseArray<WeakReference<PhotoView>> viewCacheArr = new SparseArray<>();
    /**
     * Set only by setCurrentItem; onBackPressed reads the pager's own current item instead.
     */
    int mCurrentItem;

    int mOriginLeft;
    int mOriginTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout extends under the status bar, so the title gets top padding equal to the
        // status bar height below.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN); //布局占满整个屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); //允许布局延伸到屏幕之外


        setContentView(R.layout.activity_drag_photo_layout);
        mViewPager = (BaseViewPager) findViewById(R.id.activity_drag_photo_viewPager);
        mParentLayout = (ViewGroup) findViewById(R.id.activity_drag_photo_parentLayout);
        mTitleLayout = findViewById(R.id.activity_drag_photo_titleLayout);
        mTitleLayout.setPadding(0, DeviceUtils.getStatusBarHeight(), 0, 0);


        mOriginLeft = getIntent().getIntExtra("left", 0);
        mOriginTop = getIntent().getIntExtra("top", 0);
        mOriginHeight = getIntent().getIntExtra("height", 0);
        mOriginWidth = getIntent().getIntExtra("width", 0);
        boolean isShowTitle = getIntent().getBooleanExtra(EXTRA_SHOW_TITLE, false);
        mTitleLayout.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
        // Dragging is off whenever the title is shown, so a tap then toggles the title instead of
        // closing the page.
        isCanDrag = !isShowTitle;
    }

    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
        mViewPager.setCurrentItem(currentItem);
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    public void setCanDrag(boolean isCanDrag) {
        this.isCanDrag = isCanDrag;
    }

    public int getClickPosition() {
        return getIntent().getIntExtra(EXTRA_CLICK_POSITION, 0);
    }

    /**
     * The list is only used for its size; each page's content comes from displayImage.
     */
    public void setList(final List<T> list) {
        mViewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return ListUtils.getCount(list);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A cached view is reused while its reference is alive, and displayImage runs on
                // every instantiation.
                PhotoView photoView = getPhotoView(position);
                displayImage(photoView, position);
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // If the weak reference was cleared, there is no view to remove.
                PhotoView cacheView = getCacheView(position);
                if (cacheView == null) {
                    return;
                }
                container.removeView(cacheView);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so identity decides the
                // match.
                return view == object;
            }
        });
    }

    private PhotoView getCacheView(int position) {
        WeakReference<PhotoView> photoViewWeakReference = viewCacheArr.get(position);
        if (photoViewWeakReference == null) {
            return null;
        }
        return photoViewWeakReference.get();
    }

    abstract public void displayImage(PhotoView photoView, int position);

    /**
     * Returns the cached view for the position if there is one; otherwise it builds one whose type
     * follows isCanDrag and caches it.
     */
    public PhotoView getPhotoView(int position) {
        PhotoView cachePhotoView = getCacheView(position);
        if (cachePhotoView != null) {
            return cachePhotoView;
        }
        if (!isCanDrag) {
            PhotoView photoView = new PhotoView(this);
            photoView.setBackgroundColor(Color.BLACK);
            // A tap toggles the title bar and full screen together: hiding the title enters full
            // screen, and showing it leaves full screen.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (mTitleLayout.getVisibility() == View.VISIBLE) {
                        mTitleLayout.setVisibility(View.GONE);
                        DeviceUtils.setFullScreen(DragPhotoActivity.this, true);
                    } else {
                        mTitleLayout.setVisibility(View.VISIBLE);
                        DeviceUtils.setFullScreen(DragPhotoActivity.this, false);
                    }
                }
            });
            viewCacheArr.put(position, new WeakReference<>(photoView));
            return photoView;
        }
        DragPhotoView dragPhotoView = (DragPhotoView) View.inflate(this, R.layout.item_drag_photo_layout, null);
        dragPhotoView.setOnTapListener(new DragPhotoView.OnTapListener() {
            @Override
            public void onTap(DragPhotoView dragPhotoView) {
                // A plain tap passes zeros, which performExitAnimation takes as the shrink-back
                // path.
                performExitAnimation(dragPhotoView, 0, 0, 0, 0);
            }
        });
        dragPhotoView.setOnExitListener(new DragPhotoView.OnExitListener() {
            @Override
            public void onExit(DragPhotoView dragPhotoView, float x, float y, float width, float height) {
                performExitAnimation(dragPhotoView, x, y, width, height);
            }
        });
        viewCacheArr.put(position, new WeakReference<>(dragPhotoView));
        return dragPhotoView;
    }

    /**
     * Zero x and y select the tap or back path, where the view shrinks first and then moves and
     * fades toward the origin. Otherwise the view moves from its dragged spot to the origin's
     * top-left corner and fades over 400 ms.
     */
    private void performExitAnimation(final DragPhotoView dragPhotoView, float x, float y, float width, float height) {
        dragPhotoView.finishAnimationCallBack();
        int wid = DeviceUtils.getDeviceWid(this);
        int hei = DeviceUtils.getDeviceHei(this);
        float beforeScaleLeft;
        float beforeScaleTop;
        float afterScaleLeft;
        float afterScaleTop;
        if (x == 0 && y == 0) {
            // The parent background is cleared to transparent at once, before the motion starts.
            mParentLayout.setBackgroundColor(0);
            dragPhotoView.setPaintAlpha(0);
            beforeScaleLeft = 0;
            beforeScaleTop = 0;
            // These offsets bring the centre of the full-screen view onto the centre of the origin
            // rectangle. For example, a 1920-pixel-high screen with the origin at top 300 and
            // height 400 gives 300 - (1920 - 400) / 2 = -460.
            afterScaleTop = mOriginTop - (hei - mOriginHeight) * 1.0f / 2;
            afterScaleLeft = mOriginLeft - (wid - mOriginWidth) * 1.0f / 2;
        } else {
            beforeScaleLeft = dragPhotoView.getCurrentLeft();
            beforeScaleTop = dragPhotoView.getCurrentTop();
            afterScaleLeft = mOriginLeft;
            afterScaleTop = mOriginTop;
        }
        ObjectAnimator animatorLeft = ObjectAnimator.ofFloat(dragPhotoView, "translationX", beforeScaleLeft, afterScaleLeft);
        ObjectAnimator animatorTop = ObjectAnimator.ofFloat(dragPhotoView, "translationY", beforeScaleTop, afterScaleTop);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(dragPhotoView, "alpha", 1f, 0f);
        final AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = animatorSet.play(animatorLeft).with(animatorTop).with(animatorAlpha);

        if (x == 0 && y == 0) {
            float scale;
            // The scale follows the origin's longer side; for example, a 400 by 300 origin on a
            // 1080-wide screen gives 400 / 1080, about 0.37.
            if (mOriginWidth > mOriginHeight) {
                scale = mOriginWidth * 1.0f / wid;
            } else {
                scale = mOriginHeight * 1.0f / hei;
            }
            ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(dragPhotoView, "scaleX", 1f, scale);
            ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(dragPhotoView, "scaleY", 1f, scale);
            // after makes the move and fade wait for both scale animators, and setDuration applies
            // to each child, so this path takes about 200 ms to scale plus 200 ms to move.
            builder.after(animatorScaleX).after(animatorScaleY);
            animatorSet.setDuration(200);
        } else {
            animatorSet.setDuration(400);
        }
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animatorSet.removeAllListeners();
                // Finishing here means the activity closes only after the exit motion has played.
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    @Override
    public void onBackPressed() {
        // In drag mode the back key plays the same shrink-back exit as a tap on the current page;
        // otherwise it behaves as usual.
        if (isCanDrag) {
            performExitAnimation((DragPhotoView) getPhotoView(mViewPager.getCurrentItem()), 0, 0, 0, 0);
        } else {
            super.onBackPressed();
        }
    }
}
