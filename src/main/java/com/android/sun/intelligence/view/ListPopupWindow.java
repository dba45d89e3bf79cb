/*
 * Shows a bubble-shaped popup with an arrow that holds a list of text items, each with an optional
 * icon on its left. getPopupWindow checks the arrays and builds a BubbleFrameLayout around a
 * ListView. It then passes that layout both as content and as bubble style to the private
 * constructor. The setters only store values; showArrowTo applies them by attaching a new
 * MenuAdapter and a click handler before showing. Padding and listener settings therefore take
 * effect on the next showArrowTo call.
 */
package com.android.sun.intelligence.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sun.R;
import com.cpiz.android.bubbleview.BubbleFrameLayout;
import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.BubbleStyle;
import com.cpiz.android.bubbleview.RelativePos;

public class ListPopupWindow extends BubblePopupWindow {
    private Activity activity;
    private int[] iconIdArr;
    private String[] textArr;
    private AdapterView.OnItemClickListener listener;
    private boolean isCancelOnTouch;

    //物件之间的距离
    private int drawablePadding;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;

    /**
     * textArr must be non-empty. iconIdArr may be null or empty, but otherwise needs one icon per
     * text. screenWidth sets the list width in pixels.
     */
    public static ListPopupWindow getPopupWindow(Activity activity, int[] iconIdArr, String[] textArr, int screenWidth) {
        if (textArr == null || textArr.length == 0) {
            throw new RuntimeException("textArr的长度不能为空");
        }

        if (iconIdArr != null && iconIdArr.length != 0) {
            if (textArr.length != iconIdArr.length) {
                throw new RuntimeException("iconIdArr的长度必须与textArr的长度相等");
            }
        }
        ListView listView = new ListView(activity);
        BubbleFrameLayout bubbleView = new BubbleFrameLayout(activity);
        //设置列表宽度
        listView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        bubbleView.setArrowWidth(activity.getResources().getDimension(R.dimen.sun_10));
        bubbleView.setArrowHeight(activity.getResources().getDimension(R.dimen.sun_7));

        bubbleView.setFillColor(Color.WHITE);
        bubbleView.addView(listView);
        //设置边框宽度
        bubbleView.setBorderWidth(activity.getResources().getDimensionPixelOffset(R.dimen.divider_height));
        bubbleView.setBorderColor(ContextCompat.getColor(activity, R.color.title_button_select_background));


        // The BubbleFrameLayout serves as both the popup content and its BubbleStyle, so arrow and
        // border settings made above drive the bubble drawing.
        ListPopupWindow popupWindow = new ListPopupWindow(activity, bubbleView, bubbleView);
        popupWindow.init(iconIdArr, textArr);
        return popupWindow;
    }

    //保存图标和文字
    private void init(int[] iconIdArr, String[] textArr) {
        this.iconIdArr = iconIdArr;
        this.textArr = textArr;
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    /**
     * 设置条目的左顶右底的间距
     *
     * @param left   左边距
     * @param top    顶边距
     * @param right  右边距
     * @param bottom 底边距
     */
    public void setItemPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCancelOnTouch(boolean cancelOnTouch) {
        this.isCancelOnTouch = cancelOnTouch;
    }

    //设置物件之间的距离
    public void setDrawablePadding(int padding) {
        drawablePadding = padding;
    }

    //设置条目的高度，暂时不加
    public void setItemHeight(int height) {

    }

    @Override
    public void showArrowTo(View anchor, RelativePos pos, int offsetX, int offsetY) {
        // The content view is the BubbleFrameLayout from getPopupWindow, whose first child must be
        // the ListView; any other layout throws.
        ViewGroup contentView = (ViewGroup) getContentView();
        View viewItem = contentView.getChildAt(0);
        if (!(viewItem instanceof ListView)) {
            throw new RuntimeException();
        }
        ListView listView = (ListView) viewItem;

        // The user listener runs before dismissal, so it still sees the popup showing when an item
        // is clicked.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) listener.onItemClick(parent, view, position, id);
                if (isCancelOnTouch) dismiss();
            }
        });
        listView.setAdapter(new MenuAdapter(iconIdArr, textArr));
        super.showArrowTo(anchor, pos, offsetX, offsetY);
    }

    private ListPopupWindow(Activity activity, View contentView, BubbleStyle style) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBubbleView(style);
        this.activity = activity;
    }

    private class MenuAdapter extends BaseAdapter {

        private int[] iconIdArr;
        private String[] textArr;

        MenuAdapter(int[] iconIdArr, String[] textArr) {
            this.iconIdArr = iconIdArr;
            this.textArr = textArr;

            // Falls back to 20 pixels when no drawable padding was set, writing it into the outer
            // field so it persists for later shows.
            if (drawablePadding == 0) drawablePadding = 20;
        }

        @Override
        public int getCount() {
            // Rows come only from textArr; getItem and getItemId return placeholders, so click
            // listeners should rely on the position.
            return textArr.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView mTextView;
            if (convertView == null) {
                mTextView = new TextView(activity);

                // Full width, wrap height. Padding, colour and size are applied only when a new
                // view is built; reused views keep theirs.
                mTextView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mTextView.setCompoundDrawablePadding(drawablePadding);
                mTextView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                mTextView.setTextColor(Color.parseColor("#536470"));
                mTextView.setTextSize(15);
            } else {
                mTextView = (TextView) convertView;
            }
            mTextView.setText(textArr[position]);

            if (iconIdArr != null && iconIdArr.length != 0) {
                // Icons are looked up at the same position as the text, which is why
                // getPopupWindow requires equal lengths.
                Drawable drawable = ContextCompat.getDrawable(activity, iconIdArr[position]);
                //必须设置图片大小，否则不显示
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                mTextView.setCompoundDrawables(drawable, null, null, null);
            }

            return mTextView;
        }
    }
}
