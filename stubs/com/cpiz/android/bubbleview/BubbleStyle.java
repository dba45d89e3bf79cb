package com.cpiz.android.bubbleview;

import android.view.View;

/** Stand-in for BubbleView's BubbleStyle (library not on Maven Central): the looks of a bubble with an arrow. */
public interface BubbleStyle {
    enum ArrowDirection { None, Left, Up, Right, Down }

    void setArrowDirection(ArrowDirection arrowDirection);

    /** Points the arrow at the centre of that view (along the arrow's side). */
    void setArrowTo(View targetView);

    void setArrowWidth(float arrowWidth);

    void setArrowHeight(float arrowHeight);

    void setFillColor(int fillColor);

    void setBorderColor(int borderColor);

    void setBorderWidth(float borderWidth);
}
