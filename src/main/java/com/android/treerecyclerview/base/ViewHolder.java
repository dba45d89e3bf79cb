/*
 * RecyclerView holder for one inflated row, with fluent setters that find child views by id.
 * getView caches each lookup in a SparseArray, so binding again does not search the view tree
 * again. Each setter returns this, so calls can be chained, e.g. setText(...).setVisible(...).
 */
package com.android.treerecyclerview.base;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.intelligence.bitmap.BitmapCreator;

/**
 * 树形列表的通用 ViewHolder，按 id 缓存子视图并提供常用的设置方法
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public static ViewHolder createViewHolder(ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the view itself, while parent still
        // supplies the layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing id stores null, so it is searched for again on the next call.
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setMaxLines(int viewId, int maxLines) {
        TextView tv = getView(viewId);
        tv.setMaxLines(maxLines);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // Hiding means GONE, which frees the layout space, while setInvisible keeps that space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        // Checkable views such as CheckBox are checked; any other view gets the selected state,
        // which selector drawables can react to.
        if (view instanceof android.widget.Checkable) {
            ((android.widget.Checkable) view).setChecked(checked);
        } else {
            view.setSelected(checked);
        }
        return this;
    }

    public ViewHolder setInvisible(int viewId) {
        getView(viewId).setVisibility(View.INVISIBLE);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /** 按地址（网址或本地路径）加载图片 */
    public ViewHolder setImageBitmap(int viewId, String url) {
        ImageView view = getView(viewId);
        // Loading goes through BitmapCreator, scaled to fit the view and center-cropped.
        BitmapCreator.with(view.getContext()).load(url).fit().centerCrop().into(view);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /** 给指定的文字控件设置字体；不指定 id 时设置整行的全部文字控件 */
    public ViewHolder setTypeface(Typeface typeface, int... viewIds) {
        // With no ids the whole row is walked; with ids only those views change, and each must be
        // a TextView.
        if (viewIds.length == 0) {
            applyTypeface(itemView, typeface);
        }
        for (int viewId : viewIds) {
            TextView view = getView(viewId);
            view.setTypeface(typeface);
        }
        return this;
    }

    private static void applyTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The recursion reaches TextViews at any depth, and subclasses such as Button count as
            // TextViews.
            for (int i = 0; i < group.getChildCount(); i++) applyTypeface(group.getChildAt(i), typeface);
        }
    }
}
