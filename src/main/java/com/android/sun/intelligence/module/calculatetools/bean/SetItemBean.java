/*
 * Pairs a drawable resource id with display text for one item, using plain getters and setters and
 * no checks on either value.
 */
package com.android.sun.intelligence.module.calculatetools.bean;

public class SetItemBean {

    private int drawableId;
    private CharSequence itemContent;

    /**
     * Both values must be given at construction, since there is no empty constructor.
     */
    public SetItemBean(int drawableId, CharSequence itemContent) {
        this.drawableId = drawableId;
        this.itemContent = itemContent;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public CharSequence getItemContent() {
        return itemContent;
    }

    public void setItemContent(CharSequence itemContent) {
        this.itemContent = itemContent;
    }
}
