/*
 * Dialog listing MultiSelectListBean entries as check boxes and reporting the checked ones when
 * the confirm button is pressed. Ticking a box writes straight into its bean, and
 * getSelectedItemId and getSelectedItemValue read the beans back. onCreate builds the view from
 * the context and list passed to the two-argument constructor. The single-argument constructor
 * leaves both null, so showing a dialog built that way fails in initView. The window is centred
 * and capped at five eighths of the screen height when there are more than six entries.
 */
package com.android.sun.intelligence.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.android.sun.R;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ListViewMultiSelectDialog extends Dialog {


    private Context context;
    private ListView mContentLv;
    private MyAdapter myAdapter;
    private onConfirmBtnClickListener listener;
    private List<MultiSelectListBean> mList;

    public ListViewMultiSelectDialog(Context context, List<MultiSelectListBean> mList) {
        // The context is stored separately because initView uses this field rather than
        // getContext().
        this(context);
        this.mList = mList;
        this.context = context;
    }

    /**
     * Beans with an empty id are skipped here but not in getSelectedItemValue, so the two lists
     * can differ in length.
     */
    public ArrayList<String> getSelectedItemId() {
        ArrayList<String> idList = new ArrayList<>();
        for (MultiSelectListBean bean : mList) {
            if (bean.isChecked() && !TextUtils.isEmpty(bean.getId())) {
                idList.add(bean.getId());
            }
        }
        return idList;
    }

    public ArrayList<String> getSelectedItemValue() {
        ArrayList<String> valueList = new ArrayList<>();
        for (MultiSelectListBean bean : mList) {
            if (bean.isChecked()) {
                valueList.add(bean.getValue());
            }
        }
        return valueList;
    }

    public ListViewMultiSelectDialog(Context context) {
        super(context, R.style.dialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(context);
    }


    private void initView(Context context) {
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_multi_sel_layout, null);
        setContentView(mView);

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        //设置弹窗最大高度
        int maxHeight = windowManager.getDefaultDisplay().getHeight() * 5 / 8;

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        if (mList.size() > 6) {
            //条目较多时限制弹窗高度为屏幕的八分之五
            layoutParams.height = maxHeight;
        }
        //设置弹窗居中
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);

        mContentLv = (ListView) mView.findViewById(R.id.listview);

        // On the first onCreate the adapter is created; if the view is built again, the existing
        // adapter just receives the list.
        if (myAdapter == null) {
            myAdapter = new MyAdapter(context, mList);
            mContentLv.setAdapter(myAdapter);
        } else {
            myAdapter.setList(mList);
        }

        Button confirmBtn = (Button) mView.findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (!ListUtils.isEmpty(mList)) {
                        // Whether ids are present is decided from the first bean alone. An empty
                        // list never reaches the listener.
                        boolean hasId = !TextUtils.isEmpty(mList.get(0).getId());
                        listener.onClick(hasId, getSelectedItemId(), getSelectedItemValue());
                    }
                }
            }
        });

    }

    public void setOnConfirmBtnClickListener(ListViewMultiSelectDialog.onConfirmBtnClickListener listener) {
        this.listener = listener;
    }


    private class MyAdapter extends BaseAdapter {

        private final Context context;
        private List<MultiSelectListBean> list;

        public MyAdapter(Context context, List<MultiSelectListBean> list) {
            this.context = context;
            this.list = list;
        }

        public void setList(List<MultiSelectListBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_multi_selected_list_view_layout, null);
                holder = new ViewHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.id_checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.checkBox.setText(list.get(position).getValue());

            // The listener is replaced before setChecked so the call below writes to the bean at
            // this position. Otherwise a recycled row's old listener would overwrite the bean it
            // showed before.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    list.get(position).setChecked(b);
                }
            });
            if (list.get(position).isChecked()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            return convertView;
        }
    }

    class ViewHolder {
        private CheckBox checkBox;
    }


    public interface onConfirmBtnClickListener {
        public void onClick(boolean hasId, ArrayList<String> id, ArrayList<String> value);
    }

    /**
     * Plain holder for one row; checked starts false and is changed by the dialog's check boxes.
     */
    public static class MultiSelectListBean {
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        private String id;

        private String value;

        private boolean checked;

    }
}
