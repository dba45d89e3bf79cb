/*
 * Shows a fixed grid of five attachment actions, each an icon above a label, laid out four per
 * row. Every constructor runs init, which installs a GridLayoutManager and the inner adapter. The
 * adapter builds plain TextViews, binds a label and an icon by position, and fetches icons through
 * a cache of weak references keyed by position, so an icon is reused while it is still reachable.
 */
package com.android.sun.intelligence.module.chat.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.lang.ref.WeakReference;

/**
 * Description :消息主界面add 点击显示布局
 */

public class ChatBottomModelRV extends BaseRecyclerView {

    public ChatBottomModelRV(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ChatBottomModelRV(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ChatBottomModelRV(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    /**
     * The attributes go to the GridLayoutManager constructor, but the span count is then forced to
     * 4. Five items therefore fill one full row plus one item on the second row.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        GridLayoutManager manager = new GridLayoutManager(context, attrs, defStyleAttr, 0);
        manager.setSpanCount(4);
        setLayoutManager(manager);
        setAdapter(new BottomModelAdapter());
    }

    private class BottomModelAdapter extends RecyclerView.Adapter<BaseRecyclerView.ViewHolder> {

        /**
         * Icons and names are parallel arrays: index i of each describes the same item, and
         * getItemCount depends on their lengths matching.
         */
        private int modelIconReses[] = {
                R.mipmap.send_camera,
                R.mipmap.send_image,
                R.mipmap.send_file,
                R.mipmap.send_tool,
                R.mipmap.send_card
        };

        private String modelNames [] = {
                "拍摄", "相册","文件","小工具","个人名片"
        };

        /**
         * Icon cache keyed by position. Weak references let an icon be reclaimed once no row holds
         * it, and getModelDrawable then loads it again.
         */
        private SparseArray<WeakReference<Drawable>> drawableArr = new SparseArray<>(modelNames.length);
        private Resources resources;
        private float textSize;
        private int textColor;
        private int drawablePadding;
        private int padding;
        private int drawableSize;

        /**
         * Style values are read once here, so onCreateViewHolder does not query resources for
         * every row. drawableSize is 8.6 percent of the device height: on a 1920 pixel tall screen
         * that is 1920 * 8.6 / 100 = 165.12, cast to 165 pixels.
         */
        public BottomModelAdapter() {
            resources = getContext().getResources();
            textSize = resources.getDimensionPixelSize(R.dimen.sun_textSize_12);
            textColor = resources.getColor(R.color.gray_ff8e8e8e);
            drawablePadding = resources.getDimensionPixelOffset(R.dimen.sun_6);
            padding = resources.getDimensionPixelOffset(R.dimen.sun_20);
            drawableSize  = (int) (DeviceUtils.getDeviceHei(getContext()) * 8.6 / 100);
        }

        @Override
        public BaseRecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(getContext());
            // getDimensionPixelSize already returned pixels, so the pixel unit keeps the size from
            // being scaled a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setTextColor(textColor);
            textView.setCompoundDrawablePadding(drawablePadding);
            textView.setPadding(0, padding, 0, 0);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            return new BaseRecyclerView.ViewHolder(textView);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(BaseRecyclerView.ViewHolder holder, int position) {

            TextView textView = (TextView)holder.itemView;
            textView.setText(modelNames[position]);
            // The icon goes in the top slot so it sits above the label. setCompoundDrawables draws
            // it with the bounds set in getModelDrawable.
            textView.setCompoundDrawables(null,getModelDrawable(position),null,null);
            textView.setBackground(getResources().getDrawable(R.drawable.chat_item_add_selector));
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the two arrays differ in length, so a mismatch shows no items. With
            // the arrays as given it returns 5.
            return modelIconReses.length != modelNames.length ? 0 : modelIconReses.length;
        }


        /**
         * Returns the cached icon while its weak reference is still live. Otherwise it loads the
         * icon from resources, sizes it to a drawableSize square, and stores a fresh weak
         * reference that replaces any cleared one.
         */
        private Drawable getModelDrawable(int position) {
            if (drawableArr.get(position)!= null) {
                WeakReference<Drawable> drawableWeakReference = drawableArr.get(position);
                if (drawableWeakReference != null) {
                    Drawable cached = drawableWeakReference.get();
                    if (cached != null) {
                        return cached;
                    }
                }
            }

            Drawable drawable = resources.getDrawable(modelIconReses[position]);
            if (drawable != null) {
                // setCompoundDrawables uses the drawable's own bounds, so without this step the
                // freshly loaded icon would have no size.
                drawable.setBounds(0, 0,drawableSize,drawableSize);
            }
            drawableArr.put(position,new WeakReference<>(drawable));
            return drawable;
        }
    }
}
