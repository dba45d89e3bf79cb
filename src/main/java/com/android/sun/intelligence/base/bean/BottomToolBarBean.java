/*
 * Mutable holder that pairs a toolbar label with an image resource id. Both setters return the
 * same instance, so calls can be chained, e.g. new BottomToolBarBean(t, i).setText(u).
 */
package com.android.sun.intelligence.base.bean;

public class BottomToolBarBean {
    private  String Text;

    private  int imageIcon;

    public BottomToolBarBean(String text, int image) {
        Text = text;
        this.imageIcon = image;
    }

    public String getText() {
        return Text;
    }

    public BottomToolBarBean setText(String text) {
        Text = text;
        return  this;
    }

    public int getImageIcon() {
        return imageIcon;
    }

    public BottomToolBarBean setImageIcon(int image) {
        this.imageIcon = image;
        return  this;
    }
}
