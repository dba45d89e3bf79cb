/*
 * Shows a list of images full screen, one per page, and lets the user swipe between them. onCreate
 * reads the thumbnail's screen rectangle from the Intent extras "left", "top", "width" and
 * "height", and pads the bars for the status bar and navigation keys. Subclasses call setList to
 * install an adapter that gets each page from getPhotoView. getPhotoView caches views per position
 * behind weak references, and the abstract displayImage fills each page. Pager events go to the
 * abstract onScrollPageScrolled and onScrollPageSelected. When dragging is allowed, a tap, a drag
 * release or a back press runs performExitAnimation, which moves and fades the image toward the
 * thumbnail rectangle and finishes the activity when the animation ends.
 */
package com.android.sun.intelligence.module.schedule.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.DragPhotoView;
import com.android.sun.intelligence.view.NoScrollViewPager;
import com.android.sun.intelligence.view.PhotoView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 单个图片全屏展示页面
 *
 */
public abstract class ImageProgressLargeBaseActivity<T> extends CommonAfterLoginActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Extra key for the Intent
     */
    public static final String EXTRA_IMAGE_LIST = "EXTRA_IMAGE_LIST";
    /**
     * 点击的item位置
     */
    public static final String EXTRA_CLICK_POSITION = "EXTRA_CLICK_POSITION";

    /**
     * 上一个界面点击的位置
     */
    public static final String EXTRA_PARENT_CLICK_POSITION = "EXTRA_PARENT_CLICK_POSITION";

    /**
     * 是否可以点击
     */
    public static final String EXTRA_CAN_CLICK = "EXTRA_CAN_CLICK";
    public static final String EXTRA_CAN_SCROLLABLE = "EXTRA_CAN_SCROLLABLE";
    /**
     * Chooses between plain black PhotoView pages and DragPhotoView pages that have exit
     * listeners, and decides whether back plays the exit animation. It only affects pages built
     * after it changes, because cached views are returned as they are.
     */
    private boolean isCanDrag = true;
    private AppBarLayout appBarLayout;
    private ViewGroup bottomLayout;

    private TextView oneTextTv, twoTextTv, threeTextTv, fourTextTv;


    private NoScrollViewPager mViewPager;
    private ViewGroup mParentLayout;
    /**
     * These four fields hold the thumbnail rectangle the exit animation returns to. Each defaults
     * to 0 when its Intent extra is absent.
     */
    protected int mOriginWidth;
    protected int mOriginHeight;
    int mOriginLeft;
    int mOriginTop;
    /**
     * setCurrentItem records the page here, but onBackPressed asks the pager for its current item
     * instead.
     */
    int mCurrentItem;

    /**
     * Holds one weak reference per page position, so a page the pager has dropped can be garbage
     * collected. getCacheView then returns null and a fresh view is built.
     */
    private SparseArray<WeakReference<PhotoView>> viewCacheArr =
            new SparseArray<WeakReference<PhotoView>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the window draw under the status bar and past the screen limits, which
        // is why the bars get extra padding below.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_lage_image_base_layout);
        mViewPager = (NoScrollViewPager) findViewById(R.id.activity_drag_photo_viewPager);
        mParentLayout = (ViewGroup) findViewById(R.id.activity_drag_photo_parentLayout);

        oneTextTv = (TextView) findViewById(R.id.activity_large_image_text_one);
        twoTextTv = (TextView) findViewById(R.id.activity_large_image_text_two);
        threeTextTv = (TextView) findViewById(R.id.activity_large_image_text_three);
        fourTextTv = (TextView) findViewById(R.id.activity_large_image_text_four);
        bottomLayout = (ViewGroup) findViewById(R.id.activity_large_image_bottom_layout);
        appBarLayout = getTitleBarLayout();

        mViewPager.addOnPageChangeListener(this);
        mParentLayout.setOnClickListener(this);

        mOriginLeft = getIntent().getIntExtra("left", 0);
        mOriginTop = getIntent().getIntExtra("top", 0);
        mOriginHeight = getIntent().getIntExtra("height", 0);
        mOriginWidth = getIntent().getIntExtra("width", 0);
        // Adding the status bar height as top padding keeps the title bar content out from under
        // the status bar, since the window now draws beneath it.
        appBarLayout.setPadding(0, DeviceUtils.getStatusBarHeight(), 0, 0);
        bottomLayout
                .setPadding(0, 0, 0, DeviceUtils.getBottomKeyboardHeight(ImageProgressLargeBaseActivity.this));
        // Both bars are shown only when EXTRA_CAN_CLICK is true; it defaults to false, so the bars
        // start hidden.
        setTopVisible(getCanClick());
        setBottomVisible(getCanClick());
    }

    public void setScrollable(boolean isCan) {
        mViewPager.setScrollable(isCan);
    }

    public void setTopVisible(boolean isVisible) {
        appBarLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setBottomVisible(boolean isVisible) {
        bottomLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置bar的隐藏和显示
     */

    public void setBarVisible(View view) {
        // Toggles only the title bar, together with full-screen mode: hiding the bar enters full
        // screen and showing it leaves full screen.
        if (appBarLayout.getVisibility() == View.VISIBLE) {
            appBarLayout.setVisibility(View.GONE);
            DeviceUtils.setFullScreen(ImageProgressLargeBaseActivity.this, true);
        } else {
            appBarLayout.setVisibility(View.VISIBLE);
            DeviceUtils.setFullScreen(ImageProgressLargeBaseActivity.this, false);
        }
    }

    public void setBarAndBottomLayoutVisible(View v) {
        // Reads the state from the bottom panel alone and sets both bars to the opposite state. If
        // the two bars differ, for example after setBarVisible, the title bar simply follows the
        // bottom panel.
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
            appBarLayout.setVisibility(View.GONE);
            DeviceUtils.setFullScreen(ImageProgressLargeBaseActivity.this, true);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            appBarLayout.setVisibility(View.VISIBLE);
            DeviceUtils.setFullScreen(ImageProgressLargeBaseActivity.this, false);
        }
    }

    public void setOneTextTv(String oneText) {
        oneTextTv.setText(oneText);
    }

    public void setTwoTextTv(String twoText) {
        twoTextTv.setText(twoText);
    }

    public void setThreeTextTv(String threeText) {
        threeTextTv.setText(threeText);
    }

    public void setFourTextTv(String fourText) {
        fourTextTv.setText(fourText);
    }

    public void setCurrentItem(int item) {
        mCurrentItem = item;
        mViewPager.setCurrentItem(item);
    }

    public void setCanDrag(boolean canDrag) {
        isCanDrag = canDrag;
    }

    /**
     * 点击的item的位置
     */
    public int getClickPosition() {
        // Returns 0 when the extra is absent.
        return getIntent().getIntExtra(EXTRA_CLICK_POSITION, 0);
    }


    /**
     * 上一个界面点击的item的位置
     */
    public int getParentClickPosition() {
        return getIntent().getIntExtra(EXTRA_PARENT_CLICK_POSITION, 0);
    }

    public boolean getCanClick() {
        return getIntent().getBooleanExtra(EXTRA_CAN_CLICK, false);
    }


    /**
     * The adapter keeps this list reference and takes its page count from ListUtils.getCount.
     */
    public void setList(final List<T> list) {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return ListUtils.getCount(list);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Reuses a cached view if one is still alive, but calls displayImage every time,
                // so the image is bound again whenever the page is created.
                PhotoView photoView = getPhotoView(position);
                displayImage(photoView, position);
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Finds the view through the cache instead of the object argument. When no live
                // entry exists, it returns without removing anything.
                PhotoView photoView = getCacheView(position);
                if (photoView == null) {
                    return;
                }
                container.removeView(photoView);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the view itself, so identity comparison is enough.
                return view == object;
            }
        });
    }

    public abstract void displayImage(PhotoView imageView, int position);

    /**
     * Returns null both when the position was never cached and when its view has already been
     * collected.
     */
    private PhotoView getCacheView(int position) {
        WeakReference<PhotoView> photoViewWeakReference = viewCacheArr.get(position);
        if (photoViewWeakReference == null) {
            return null;
        }
        return photoViewWeakReference.get();
    }

    public PhotoView getPhotoView(int position) {
        PhotoView photoView = getCacheView(position);
        if (photoView != null) {
            return photoView;
        }
        // Without dragging, the page is a plain PhotoView on black with no tap or exit handling.
        if (!isCanDrag) {
            photoView = new PhotoView(ImageProgressLargeBaseActivity.this);
            photoView.setBackgroundColor(Color.BLACK);
            viewCacheArr.put(position, new WeakReference<PhotoView>(photoView));
            return photoView;
        }
        // The root of item_drag_photo_layout must be a DragPhotoView, or this cast fails.
        DragPhotoView dragPhotoView = (DragPhotoView) View.inflate(ImageProgressLargeBaseActivity.this,
                R.layout.item_drag_photo_layout, null);
        dragPhotoView.setOnTapListener(new DragPhotoView.OnTapListener() {
            @Override
            public void onTap(DragPhotoView view) {
                // Passing zeros selects the shrink-to-thumbnail branch of performExitAnimation.
                performExitAnimation(view, 0, 0, 0, 0);
            }
        });

        dragPhotoView.setOnExitListener(new DragPhotoView.OnExitListener() {
            @Override
            public void onExit(DragPhotoView view, float finalX, float finalY, float animationX,
                               float animationY) {
                // Passes the drag end position, so the animation starts from the current drag
                // offset. A release at exactly (0, 0) would take the tap branch instead.
                performExitAnimation(view, finalX, finalY, animationX, animationY);
            }
        });
        viewCacheArr.put(position, new WeakReference<PhotoView>(dragPhotoView));
        return dragPhotoView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        onScrollPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public abstract void onScrollPageScrolled(int position, float positionOffset,
                                              int positionOffsetPixels);

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        onScrollPageSelected(position);
    }

    public abstract void onScrollPageSelected(int position);

    @Override
    public void onClick(View v) {
        // A tap on the parent layout shows or hides both bars together.
        setBarAndBottomLayoutVisible(v);
    }

    private void performExitAnimation(DragPhotoView photoView, float finalX, float finalY,
                                      float animationX, float animationY) {
        photoView.finishAnimationCallBack();
        float currentLeft;
        float currentTop;
        float finalLeft;
        float finalTop;

        int deviceWid = DeviceUtils.getDeviceWid(ImageProgressLargeBaseActivity.this);
        int deviceHei = DeviceUtils.getDeviceHei(ImageProgressLargeBaseActivity.this);

        // A zero finalX and finalY means a tap or back press. The target offset centres the scaled
        // view on the thumbnail. For example, with a device width of 1080 and a thumbnail 270 wide
        // at left 100: finalLeft = 100 - (1080 - 270) / 2 = -305. After scaling by 0.25 around the
        // centre, the 270-wide view sits 405 from the left, and -305 moves it to 100.
        if (finalX == 0 && finalY == 0) {
            mParentLayout.setBackgroundColor(Color.TRANSPARENT);
            photoView.setPaintAlpha(0);

            currentTop = 0;
            currentLeft = 0;
            finalLeft = mOriginLeft - (deviceWid - mOriginWidth) * 1F / 2F;
            finalTop = mOriginTop - (deviceHei - mOriginHeight) * 1F / 2F;
        } else {
            // After a drag, the animation starts from where the view was released and moves to the
            // thumbnail's raw left and top, with no scaling.
            currentLeft = photoView.getCurrentLeft();
            currentTop = photoView.getCurrentTop();
            finalLeft = mOriginLeft;
            finalTop = mOriginTop;
        }
        ObjectAnimator animatorLeft = ObjectAnimator.ofFloat(photoView, "translationX",
                new float[]{currentLeft, finalLeft});
        ObjectAnimator animatorTop = ObjectAnimator.ofFloat(photoView, "translationY",
                new float[]{currentTop, finalTop});
        // The view fades from fully opaque to fully transparent in both branches.
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(photoView, "alpha",
                new float[]{1.0f, 0f});

        // 组合动画对象
        final AnimatorSet animationSet = new AnimatorSet();
        // Translation on both axes and the fade run together as one group.
        AnimatorSet.Builder builder =
                animationSet.play(animatorLeft).with(animatorTop).with(animatorAlpha);

        if (finalX == 0 && finalY == 0) {
            float toScale;
            // The scale comes from the thumbnail's larger side. For a 270 x 200 thumbnail on a
            // 1080-wide screen, toScale = 270 / 1080 = 0.25.
            if (mOriginWidth > mOriginHeight) {
                toScale = mOriginWidth * 1F / deviceWid; // 计算最终的缩放大小
            } else {
                toScale = mOriginHeight * 1F / deviceHei;
            }
            ObjectAnimator animatorDrawScaleX =
                    ObjectAnimator.ofFloat(photoView, "scaleX", new float[]{1, toScale});
            ObjectAnimator animatorDrawScaleY =
                    ObjectAnimator.ofFloat(photoView, "scaleY", new float[]{1, toScale});
            // The move-and-fade group starts only after both scale animators finish, and the two
            // scales run at the same time. The set's duration applies to every child, so 200 each
            // gives about 400 in total.
            builder.after(animatorDrawScaleX).after(animatorDrawScaleY);
            animationSet.setDuration(200);
        } else {
            // For a drag exit, all three animators run in parallel for 400 ms.
            animationSet.setDuration(400);
        }

        animationSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Removes the listeners before finishing the activity once the whole set has
                // ended.
                animationSet.removeAllListeners();
                ImageProgressLargeBaseActivity.this.finish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }
        });
        animationSet.start();
    }

    @Override
    public void onBackPressed() {
        // With dragging on, back gets the current page's view (building one if none is cached) and
        // runs the tap-style exit instead of closing immediately.
        if (isCanDrag) {
            DragPhotoView photoView = (DragPhotoView) getPhotoView(mViewPager.getCurrentItem());
            performExitAnimation(photoView, 0, 0, 0, 0);
        } else {
            super.onBackPressed();
        }
    }
}
