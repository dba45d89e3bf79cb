/*
 * Each default setter is handed on to bubble(), so a host view only has to supply its BubbleImpl.
 */
package com.cpiz.android.bubbleview;

import android.view.View;

/** Part of the BubbleView stand-in: a view drawn as a bubble hands each BubbleStyle call on to its BubbleImpl. */
public interface BubbleHost extends BubbleStyle {
    BubbleStyle bubble();

    @Override
    default void setArrowDirection(ArrowDirection arrowDirection) {
        bubble().setArrowDirection(arrowDirection);
    }

    @Override
    default void setArrowTo(View targetView) {
        bubble().setArrowTo(targetView);
    }

    @Override
    default void setArrowWidth(float arrowWidth) {
        bubble().setArrowWidth(arrowWidth);
    }

    @Override
    default void setArrowHeight(float arrowHeight) {
        bubble().setArrowHeight(arrowHeight);
    }

    @Override
    default void setFillColor(int fillColor) {
        bubble().setFillColor(fillColor);
    }

    @Override
    default void setBorderColor(int borderColor) {
        bubble().setBorderColor(borderColor);
    }

    @Override
    default void setBorderWidth(float borderWidth) {
        bubble().setBorderWidth(borderWidth);
    }
}
