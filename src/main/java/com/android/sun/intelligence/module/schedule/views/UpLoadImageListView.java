/*
 * Shows a list of images to upload. Each row has a thumbnail, an editable description and a delete
 * button revealed by swiping through the SwipeListView base. setData copies the beans into mData
 * and installs a new adapter. The adapter reads mData directly and writes description edits back
 * into the same beans, so getSelectImageList returns the beans with their typed text. Delete and
 * image taps are only reported to OnItemControllListener; removing a row is left to the caller,
 * for instance through removeItem.
 */
package com.android.sun.intelligence.module.schedule.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.bitmap.BitmapManager;
import com.android.sun.intelligence.module.addressbook.views.SwipeListView;
import com.android.sun.intelligence.module.schedule.bean.ImageProgressBean;

import java.util.ArrayList;
import java.util.List;

public class UpLoadImageListView extends SwipeListView {
    private DataListAdapter mDataListAdapter;
    private List<ImageProgressBean> mData = new ArrayList<ImageProgressBean>();
    /**
     * Pixel width of the delete button (sun_58). It is used both as the swipe reveal width and as
     * each row's delete-button width, so a swipe uncovers exactly the button.
     */
    private int mDeleteIconWid;
    private Context context;
    private OnItemControllListener mControllListener;

    public UpLoadImageListView(Context context) {
        this(context, null);
    }

    public UpLoadImageListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpLoadImageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        mDeleteIconWid = getResources().getDimensionPixelOffset(R.dimen.sun_58);
        setRightViewWidth(mDeleteIconWid);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the height spec with AT_MOST Integer.MAX_VALUE >> 2, the largest size a
        // MeasureSpec can carry because its top two bits hold the mode. The list therefore
        // measures all rows at full height instead of scrolling on its own, which suits placement
        // inside a scrolling parent.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 初始化数目
     *
     * @param data
     */
    public void setData(List<ImageProgressBean> data) {
        // Lists longer than 20 keep only their first 20 entries. Every list is copied into a list
        // owned by this view.
        if (data.size() > 20) {
            this.mData = new ArrayList<ImageProgressBean>(data.subList(0, 20));
        } else {
            this.mData.clear();
            this.mData.addAll(data);
        }
        // A new adapter is installed on every call instead of notifying the old one.
        mDataListAdapter = new DataListAdapter(context);
        setAdapter(mDataListAdapter);
    }

    public void notifyDataSetChanged() {
        // Does nothing before setData, because the adapter does not exist until then.
        if (mDataListAdapter != null) {
            mDataListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取list中已选择的图片列表
     */
    public List<ImageProgressBean> getSelectImageList() {
        // Returns mData itself, so changes the caller makes to it reach the rows after
        // notifyDataSetChanged.
        return mData;
    }

    /**
     * 可以外部移除Item
     */
    public void removeItem(int index) {
        // Indexes outside 0..size-1 are ignored. setData must have run first, because the adapter
        // notified here is created there.
        if (index >= 0 && index <= mData.size() - 1) {
            mData.remove(index);
            mDataListAdapter.notifyDataSetChanged();
        }
    }

    public void setOnItemControllListener(OnItemControllListener listener) {
        mControllListener = listener;
    }

    public interface OnItemControllListener {
        void onDelete(View v, int position);

        void onImageItemClick(View v, int position);
    }

    public class DataListAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private Context context = null;

        /**
         * 构造函数
         *
         * @param context 上下文
         */
        DataListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * 使用activity_up_load_picture_list_date布局设置每个条目的显示形式
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View row;
            // A new row is inflated only when no recycled view is offered, and its holder is
            // stored in the row's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                row = inflater.inflate(R.layout.activity_up_load_picture_list_date, parent, false);
                holder.image = (ImageView) row.findViewById(R.id.id_image);
                holder.editText = (EditText) row.findViewById(R.id.id_edit);
                holder.delete = (TextView) row.findViewById(R.id.delete);
                // The watcher is attached once per inflated row, not once per bind, so a recycled
                // row never collects extra watchers.
                holder.editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s,
                                                  int start,
                                                  int count,
                                                  int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        ImageProgressBean bean = (ImageProgressBean) holder.editText.getTag();
                        // Non-empty text is stored trimmed; empty text stores null, so a cleared
                        // field leaves no empty-string description.
                        if (!TextUtils.isEmpty(s)) {
                            bean.setDescription(s.toString().trim());
                        } else {
                            bean.setDescription(null);
                        }
                    }
                });
                row.setTag(holder);
            } else {
                row = convertView;
                holder = (ViewHolder) row.getTag();
            }
            // 设置每个条目的显示内容

            ImageProgressBean imageProgressBean = mData.get(position);
            // The tag always holds the bean currently bound to this row. The row's one watcher reads
            // the bean from the tag instead of capturing it, so a recycled row writes into the
            // bean it now shows.
            holder.editText.setTag(imageProgressBean);

            // Loads the thumbnail from attURL at sun_35 by sun_35 pixels. Without a path the
            // drawable is cleared, so a recycled row does not keep the previous image.
            if (!TextUtils.isEmpty(imageProgressBean.getAttURL())) {
                BitmapManager.getBitmapFromPath(imageProgressBean.getAttURL(),
                        holder.image,
                        getResources().getDimensionPixelSize(R.dimen.sun_35),
                        getResources().getDimensionPixelSize(R.dimen.sun_35));
            } else {
                holder.image.setImageDrawable(null);
            }
            holder.editText.setHint("请输入描述文字...");
            // The tag is set before this setText, so the watcher fired by setText writes into the
            // bean being shown. Setting null text makes it store null, which matches an empty
            // description.
            if (TextUtils.isEmpty(imageProgressBean.getDescription())) {
                holder.editText.setText(null);
            } else {
                holder.editText.setText(imageProgressBean.getDescription());
            }

            // Each bind sets the delete view to mDeleteIconWid wide and full row height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mDeleteIconWid, LinearLayout.LayoutParams.MATCH_PARENT);
            holder.delete.setLayoutParams(params);

            // New listeners are set on every bind, so the positions they report belong to the
            // row's current item rather than an earlier one.
            holder.delete.setOnClickListener(new DeleteClickListener(position));
            holder.image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mControllListener != null) {
                        mControllListener.onImageItemClick(v, position);
                    }
                }
            });

            return row;
        }

        /**
         * content对应的count
         */
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public ImageProgressBean getItem(int position) {
            ImageProgressBean progressBean = null;
            // Out-of-range positions return null instead of throwing.
            if (position < getCount() && position >= 0) {
                progressBean = mData.get(position);
            }
            return progressBean;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Keeps the position given at bind time and forwards delete taps to mControllListener when one
     * is set.
     */
    private class DeleteClickListener implements View.OnClickListener {
        private int position;

        public DeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (mControllListener != null) {
                mControllListener.onDelete(v, position);
            }
        }
    }

    /**
     * 列表条目中的控件
     */
    public class ViewHolder {
        private ImageView image;
        private EditText editText;
        private TextView delete;

    }
}
