/*
 * Text view that acts as a drop-down: a click toggles a focusable PopupWindow anchored below it,
 * whose content getContentView builds once in the constructor. By default the content is a
 * SimpleListView. Picking a row marks it selected, copies its String.valueOf text into this view,
 * closes the popup and then passes the click to each listener added so far. attachDataSource fills
 * that list and shows its first entry.
 */
package com.android.sun.intelligence.view.spinner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框：显示当前选中的文字，点击在下方弹出下拉内容（默认是attachDataSource给的文字列表，
 * 子类可重写getContentView换成自己的内容）。选中一项后显示它的文字、收起，并把它在数据中的位置
 * 回调给所有addOnItemClickListener加入的监听。
 */
public class NiceSpinner extends AppCompatTextView implements View.OnClickListener {
    private final List<AdapterView.OnItemClickListener> itemClickListeners = new ArrayList<>();
    /**
     * Set only by the default getContentView; it stays null when a subclass supplies other
     * content, and then attachDataSource does nothing.
     */
    private SimpleListView<Object> listView;
    private PopupWindow popupWindow;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // For subclasses this runs before their field initializers, so an overriding
        // getContentView cannot use subclass fields yet.
        popupWindow = new PopupWindow(getContentView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Transparent background; together with setOutsideTouchable, a tap outside the popup
        // closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        setOnClickListener(this);
    }

    /**
     * 下拉弹出的内容，在构造时调用一次
     */
    protected View getContentView(Context context) {
        listView = new SimpleListView<>(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection and text are updated before listeners run, so a listener that reads
                // getText sees the new value.
                listView.setSelectPosition(position);
                setText(String.valueOf(listView.getList().get(position)));
                dismissDropDown();
                // Iterates over a copy so a listener can add listeners during the callback without
                // a ConcurrentModificationException.
                for (AdapterView.OnItemClickListener listener : new ArrayList<>(itemClickListeners)) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        return listView;
    }

    /**
     * 设置下拉的数据，显示第一项
     */
    @SuppressWarnings("unchecked")
    public <T> void attachDataSource(List<T> list) {
        if (listView == null) {
            return;
        }
        // The unchecked cast shares the caller's list without copying it; setList also clears the
        // selection, so a null or empty list leaves the old text shown.
        listView.setList((List<Object>) list);
        if (list != null && !list.isEmpty()) {
            listView.setSelectPosition(0);
            setText(String.valueOf(list.get(0)));
        }
    }

    public void addOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListeners.add(listener);
    }

    public void showDropDown() {
        // These checks make show and dismiss safe to call repeatedly.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(this);
        }
    }

    public void dismissDropDown() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (popupWindow.isShowing()) {
            dismissDropDown();
        } else {
            showDropDown();
        }
    }
}
