/*
 * Records one free-hand stroke as a list of integer points together with the paint to draw it
 * with. Float coordinates are truncated, so 10.9 is stored as 10. getPathList returns the live
 * list, and init replaces it with a new empty one instead of clearing it.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;

/**
 * 定制的画笔
 */
public class CustomPaintItem {

    private ArrayList<Point> pathList = new ArrayList<Point>();// 用于保存View中的点

    private Paint paint;// 画笔

    public CustomPaintItem() {
    }

    public void init() {
        pathList = new ArrayList<Point>();
    }

    public void addPoint(Point point) {
        pathList.add(point);
    }

    public void addPoint(float x, float y) {
        pathList.add(new Point((int) x, (int) y));
    }

    public ArrayList<Point> getPathList() {
        return pathList;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

}
