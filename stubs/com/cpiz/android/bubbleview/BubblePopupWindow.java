package com.cpiz.android.bubbleview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Stand-in for BubbleView's BubblePopupWindow (library not on Maven Central): a PopupWindow shown
 * next to an anchor view, its bubble's arrow pointing at the anchor; a touch outside closes it, and
 * so does a tap on the bubble while cancel-on-touch is on.
 */
public class BubblePopupWindow extends PopupWindow {
    private BubbleStyle bubbleView;
    private boolean cancelOnTouch = true;
    private int padding;

    public BubblePopupWindow(View contentView, BubbleStyle bubbleView) {
        this(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBubbleView(bubbleView);
    }

    public BubblePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelOnTouch) dismiss();
            }
        });
    }

    public void setBubbleView(BubbleStyle bubbleView) {
        this.bubbleView = bubbleView;
    }

    /** Least distance kept between the bubble and the screen's left and right edges. */
    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setCancelOnTouch(boolean cancelOnTouch) {
        this.cancelOnTouch = cancelOnTouch;
    }

    /** Shows the bubble on the side of the anchor opposite to the arrow (arrow Up = below the anchor). */
    public void showArrowTo(View anchor, BubbleStyle.ArrowDirection arrowDirection) {
        RelativePos pos;
        switch (arrowDirection) {
            case Down: pos = new RelativePos(RelativePos.CenterHorizontal, RelativePos.Above); break;
            case Left: pos = new RelativePos(RelativePos.ToRightOf, RelativePos.CenterVertical); break;
            case Right: pos = new RelativePos(RelativePos.ToLeftOf, RelativePos.CenterVertical); break;
            default: pos = new RelativePos(RelativePos.CenterHorizontal, RelativePos.Below); break;
        }
        showArrowTo(anchor, pos, 0, 0);
    }

    public void showArrowTo(View anchor, RelativePos pos, int offsetX, int offsetY) {
        int h = pos.getHorizontalRelate(), v = pos.getVerticalRelate();
        if (bubbleView != null) {
            bubbleView.setArrowDirection(v == RelativePos.Below ? BubbleStyle.ArrowDirection.Up
                    : v == RelativePos.Above ? BubbleStyle.ArrowDirection.Down
                    : h == RelativePos.ToRightOf ? BubbleStyle.ArrowDirection.Left
                    : h == RelativePos.ToLeftOf ? BubbleStyle.ArrowDirection.Right : BubbleStyle.ArrowDirection.None);
        }
        View content = getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = content.getMeasuredWidth(), ht = content.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        int aw = anchor.getWidth(), ah = anchor.getHeight();
        int x = h == RelativePos.AlignLeft ? loc[0] : h == RelativePos.AlignRight ? loc[0] + aw - w
                : h == RelativePos.ToLeftOf ? loc[0] - w : h == RelativePos.ToRightOf ? loc[0] + aw : loc[0] + (aw - w) / 2;
        int y = v == RelativePos.AlignTop ? loc[1] : v == RelativePos.AlignBottom ? loc[1] + ah - ht
                : v == RelativePos.Above ? loc[1] - ht : v == RelativePos.Below ? loc[1] + ah : loc[1] + (ah - ht) / 2;
        int screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
        x = Math.max(padding, Math.min(x + offsetX, screenWidth - w - padding));
        // The arrow's offset along its side is never aimed at the anchor here, since
        // bubbleView.setArrowTo is not called; the BubbleView library's popup also points the
        // arrow at the anchor's centre.
        showAtLocation(anchor, Gravity.TOP | Gravity.START, x, y + offsetY);
    }
}
