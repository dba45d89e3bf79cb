package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for SwipeBackLayout (library not on Maven Central): wraps the activity's content; a
 * drag that starts at the left edge and ends more than a third of the width to the right (or
 * scrollToFinishActivity()) finishes the activity. No slide animation.
 */
public class SwipeBackLayout extends FrameLayout {
    private Activity activity;
    private boolean enableGesture = true;
    private final int edgeSize;
    private float downX = -1;

    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
    }

    /** Moves the decor view's content into this layout, as the real library does. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void scrollToFinishActivity() {
        if (activity != null && !activity.isFinishing()) activity.finish();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downX = ev.getX() <= edgeSize ? ev.getX() : -1;
        return downX >= 0 && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getX() - downX > edgeSize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableGesture || downX < 0) return super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            if (ev.getX() - downX > getWidth() / 3f) scrollToFinishActivity();
            downX = -1;
        }
        return true;
    }
}
