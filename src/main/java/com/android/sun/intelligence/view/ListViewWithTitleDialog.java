/*
 * Shows a list of strings in a dialog with an optional title, limits the dialog's height, and
 * passes the tapped string to a listener before closing. The public constructor inflates the
 * layout and finds the title and list views, so setTitle and hideTitle work before the dialog is
 * shown. The adapter and click wiring wait for onCreate, which runs the first time the dialog is
 * shown. After the list has been laid out with a nonzero height, the window height is capped at
 * five eighths of the screen. The dialog and its adapter hold the same list reference, and the
 * click handler reads items from it.
 */
package com.android.sun.intelligence.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sun.R;

import java.util.List;

/**
 * 带标题的List对话框
 */
public class ListViewWithTitleDialog extends Dialog {
    private TextView tvTitle;

    private ListView mContentLv;
    private MyAdapter myAdapter;
    private List<String> mList;
    private Context context;
    protected onListItemClickListener onListItemClickListener;

    /**
     * The list must not be null, because the adapter's getCount calls size on it. The layout is
     * inflated with no parent, and setTitle, hideTitle and initView all depend on the view fields
     * set here.
     */
    public ListViewWithTitleDialog(Context context, List<String> list) {
        this(context);
        mList = list;
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_list_with_title_layout, null);
        setContentView(view);
        tvTitle = (TextView) view.findViewById(R.id.id_title);
        mContentLv = (ListView) view.findViewById(R.id.listview);
    }

    /**
     * Applies the dialog style and is reachable only through the public constructor, which then
     * sets up the content.
     */
    private ListViewWithTitleDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the context stored by the public constructor. The wiring needs views that exist
        // only after setContentView has run.
        initView(context);
    }

    private void initView(Context context) {
        // Creates the adapter the first time through; after that, points the existing adapter at
        // the current list instead of replacing it.
        if (myAdapter == null) {
            myAdapter = new MyAdapter(context, mList);
            mContentLv.setAdapter(myAdapter);
        } else {
            myAdapter.setList(mList);
        }
        mContentLv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Layouts with zero height are ignored, because the list's measured height means
                // something only after it has really been laid out.
                if (bottom - top > 0) {
                    // 能获取到view的高度了之后再获取dialog的最大高度
                    measureDialogHei();
                }
            }
        });

        mContentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is optional, and the tapped string is read by position from the
                // same list the adapter shows. A tap closes a showing dialog whether or not a
                // listener is set.
                if (onListItemClickListener != null) {
                    onListItemClickListener.onListItemClick(parent, view, position, id,
                            mList.get(position));
                }
                if (ListViewWithTitleDialog.this.isShowing()) {
                    ListViewWithTitleDialog.this.dismiss();
                }
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void hideTitle() {
        tvTitle.setVisibility(View.GONE);
    }

    /**
     * 测量Dialog的高度
     */
    private void measureDialogHei() {

        //获取屏幕高度
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        //设置dialog最大高度为屏幕的5/8
        int maxDialogHei = display.getHeight() * 5 / 8;
        Window window = getWindow();
        //获取当前窗体属性，设置dialog高度
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            // The window height changes only when the list is taller than the cap; a shorter list
            // keeps the height the window already has.
            if (mContentLv.getMeasuredHeight() > maxDialogHei) {
                //当前listview高度大于dialog规定最大高度时重新设置dialog高度为最大高度
                wlp.height = maxDialogHei;
            }
            wlp.gravity = Gravity.CENTER;
            window.setAttributes(wlp);
        }
    }

    /**
     * Keeps the row's title view in the row tag, so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView title;
    }

    private class MyAdapter extends BaseAdapter {
        private final Context context;
        private List<String> list;

        public MyAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means no recycled row is available, so a new row is inflated and
            // given a holder. Otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_list_title_left_blue_layout, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.id_item_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(list.get(position));
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * dialog中ListView的item点击回调接口
     */
    public interface onListItemClickListener {
        void onListItemClick(AdapterView<?> parent, View view, int position, long id, String item);
    }

    /**
     * Can be called before or after the dialog is shown, because the click handler reads the field
     * at tap time.
     */
    public void setOnItemClickListener(onListItemClickListener listener) {
        this.onListItemClickListener = listener;
    }
}
