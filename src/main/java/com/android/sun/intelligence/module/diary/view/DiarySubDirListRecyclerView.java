/*
 * Shows a refreshable vertical list of diary entries mixed with category header rows, with each
 * bean's viewType choosing the row kind. Entry rows show a trimmed title, a recorder or reviewer
 * line, a local-change marker, a colored status badge and either a right arrow or a checkbox. What
 * appears depends on state set from outside: categoryStatus, diaryListType, the diary type stored
 * in SPAgreement, and checkbox mode. In checkbox mode, ticks are kept per adapter position in
 * checkedStates and reported through OnCheckBoxClickListener.
 */
package com.android.sun.intelligence.module.diary.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.diary.bean.DiarySubDirListBean;
import com.android.sun.intelligence.module.diary.constant.DiaryConstant;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;

import java.util.List;

public class DiarySubDirListRecyclerView extends BaseRefreshRecyclerView<DiarySubDirListBean> {


    private MyAdapter adapter;
    private OnCheckBoxClickListener listener;

    private boolean showCheckbox = false;
    /**
     * Checked flags keyed by adapter position; a position never ticked reads as false.
     */
    private final SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * When the stored diary type passes checkIsDiaryType, the value 3 shows the recorder name and
     * any other value hides it.
     */
    private int diaryListType = 2;
    /**
     * ALL shows both the status badge and the local-change marker, UNSUBMIT shows only the marker,
     * and other values hide the badge and leave the marker as it was last bound.
     */
    private String categoryStatus = "ALL";

    public DiarySubDirListRecyclerView(Context context) {
        super(context);
    }

    public DiarySubDirListRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DiarySubDirListRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public MyAdapter getAdapter() {
        // Null until setList is first called.
        return adapter;
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setCategoryStatus(String categoryStatus) {
        this.categoryStatus = categoryStatus;
    }

    @Override
    public void setList(List<DiarySubDirListBean> list) {
        // The first call creates and attaches the adapter, later calls swap its list and refresh
        // every row, and in both cases the base class also receives the list.
        if (adapter == null) {
            adapter = new MyAdapter(list);
            setAdapter(adapter);
        } else {
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }
        super.setList(list);
    }

    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
        // Each checkbox mode starts with nothing ticked, as the callers reset their checked lists.
        checkedStates.clear();
    }

    public void setDiaryListType(int diaryListType) {
        this.diaryListType = diaryListType;
    }

    /**
     * Delegates to the adapter, so setList must have run first.
     */
    public DiarySubDirListBean getItem(int pos) {
        return adapter.getItem(pos);
    }

    public void setListener(OnCheckBoxClickListener listener) {
        this.listener = listener;
    }

    public interface OnCheckBoxClickListener {
        void onCheckBoxClicked(int pos, boolean checked);
    }

    public class MyAdapter extends BaseAdapter<ViewHolder> {
        public MyAdapter(List<DiarySubDirListBean> list) {
            super(list);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // VIEW_TYPE_CATEGORY gets a header row and every other value an entry row;
            // onBindViewHolder casts the holder by the same test on the bean.
            if (viewType == DiaryConstant.VIEW_TYPE_CATEGORY) {
                return new CategoryViewHolder(getView(R.layout.item_category_text_layout, parent), DiarySubDirListRecyclerView.this);
            } else {
                return new ListViewHolder(getView(R.layout.item_simple_preference_layout, parent), DiarySubDirListRecyclerView.this);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            DiarySubDirListBean item = getItem(position);

            if (getItem(position).getViewType() == DiaryConstant.VIEW_TYPE_CATEGORY) {
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                categoryViewHolder.mTvTitle.setText(item.getName());
            } else {
                final ListViewHolder itemView = (ListViewHolder) holder;
                String name = item.getName();
                // Drops everything up to and including the first 年. Without one, indexOf gives -1
                // and the whole name stays, so "A年B" shows "B" and "AB" shows "AB".
                name = name.substring(name.indexOf("年") + 1);
                itemView.mTvTitle.setText(name);
                // For diary types the recorder line appears only when diaryListType is 3; for any
                // other type it always shows the recorder name.
                if (DiaryConstant.checkIsDiaryType(SPAgreement.getInstance(getContext()).getCurSelectDiaryType())) {
                    if (diaryListType == 3) {
                        itemView.mTvRecorder.setVisibility(View.VISIBLE);
                        itemView.mTvRecorder.setText(item.getRecordUserName());
                    } else {
                        itemView.mTvRecorder.setVisibility(View.GONE);
                    }
                } else {
                    itemView.mTvRecorder.setVisibility(View.VISIBLE);
                    itemView.mTvRecorder.setText(item.getRecordUserName());
                }

                if (showCheckbox) {
                    itemView.checkBox.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the arrow's space, so the row layout does
                    // not shift when checkbox mode toggles.
                    itemView.mTvRightIcon.setVisibility(View.INVISIBLE);

                    // The old listener is detached before setChecked. Otherwise, restoring a
                    // recycled row's tick would fire the previous binding's listener, writing into
                    // checkedStates under its old position and notifying the outer listener.
                    itemView.checkBox.setOnCheckedChangeListener(null);
                    itemView.checkBox.setChecked(checkedStates.get(position));
                    itemView.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            checkedStates.put(position, isChecked);
                            if (listener != null) {
                                listener.onCheckBoxClicked(position, isChecked);
                            }
                        }
                    });
                } else {
                    itemView.checkBox.setVisibility(View.GONE);
                    itemView.mTvRightIcon.setVisibility(View.VISIBLE);
                }

                //审阅人

                if ("MYVIEW".equals(item.getStatus()) || "UNVIEWED".equals(item.getStatus())
                        || "OTHERVIEW".equals(item.getStatus()) || "OTHER".equals(item.getStatus())) {
                    String reviewer = item.getReviewUserName();
                    if (item.getReadType() == 1) {
                        reviewer = reviewer + "(已阅读)";
                    } else {
                        reviewer = reviewer + "(未阅读)";
                    }

                    itemView.mTvRecorder.setVisibility(View.VISIBLE);
                    itemView.mTvRecorder.setText(reviewer);
                }

                if ("ALL".equals(categoryStatus) || "UNSUBMIT".equals(categoryStatus)) {
                    // The marker shows only for a non-empty isLocalChange.
                    String isLocalChange = item.getIsLocalChange();
                    if (isLocalChange == null || TextUtils.isEmpty(isLocalChange)) {
                        itemView.mTvLocalChange.setVisibility(View.GONE);
                    } else {
                        itemView.mTvLocalChange.setVisibility(View.VISIBLE);
                    }
                }

                if ("ALL".equals(categoryStatus)) {
                    itemView.mTvStatus.setText(item.getStatusDesc());
                    itemView.mTvStatus.setVisibility(View.VISIBLE);

                    // Badge colors follow the status string; a status not listed here, including
                    // null, falls through to the gray style.
                    if ("UNSUBMIT".equals(item.getStatus())) {
                        itemView.mTvStatus.setTextColor(getResources().getColor(R.color.text_tips_green));
                        itemView.mTvStatus.setBackgroundResource(R.drawable.shape_round_corner_green);
                    } else if ("MYVIEW".equals(item.getStatus())) {
                        itemView.mTvStatus.setTextColor(getResources().getColor(R.color.status_orange));
                        itemView.mTvStatus.setBackgroundResource(R.drawable.shape_round_corner_orange);
                    } else if ("UNVIEWED".equals(item.getStatus()) || "OTHERVIEW".equals(item.getStatus()) || "OTHER".equals(item.getStatus())) {
                        itemView.mTvStatus.setTextColor(getResources().getColor(R.color.status_light_blue));
                        itemView.mTvStatus.setBackgroundResource(R.drawable.shape_round_corner_light_blue);
                    } else if ("UNPASSED".equals(item.getStatus())) {
                        itemView.mTvStatus.setTextColor(getResources().getColor(R.color.status_red));
                        itemView.mTvStatus.setBackgroundResource(R.drawable.shape_round_corner_red);

                    } else if ("VIEWED".equals(item.getStatus())) {
                        itemView.mTvStatus.setTextColor(getResources().getColor(R.color.status_blue));
                        itemView.mTvStatus.setBackgroundResource(R.drawable.shape_round_corner_blue);
                    } else {
                        itemView.mTvStatus.setTextColor(getResources().getColor(R.color.text_tips_gray));
                        itemView.mTvStatus.setBackgroundResource(R.drawable.shape_round_corner_gray);
                    }

                } else {
                    itemView.mTvStatus.setVisibility(View.GONE);
                }

                Drawable imgDrawable = ContextCompat.getDrawable(MyApplication.context, R.mipmap.arrow_right);
                itemView.mTvRightIcon.setImageDrawable(imgDrawable);

            }
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the bean's own viewType, which onCreateViewHolder uses to pick the layout.
            return getItem(position).getViewType();
        }
    }

    public static class ListViewHolder extends ViewHolder {
        public View rootView;
        public TextView mTvTitle;
        public TextView mTvStatus;
        public TextView mTvRecorder;
        public TextView mTvLocalChange;
        public ImageView mTvRightIcon;
        public RelativeLayout mLlTitle;
        public CheckBox checkBox;

        /**
         * Looks up each child view once per holder so binding does not search the row again.
         */
        public ListViewHolder(View rootView, BaseRefreshRecyclerView recyclerView) {
            super(rootView, recyclerView);
            this.rootView = rootView;
            mTvTitle = this.rootView.findViewById(R.id.tv_title);
            mTvStatus = this.rootView.findViewById(R.id.tv_status);
            mTvRecorder = this.rootView.findViewById(R.id.tv_recorder);
            mTvLocalChange = this.rootView.findViewById(R.id.tv_local_change);
            mTvRightIcon = this.rootView.findViewById(R.id.iv_right_icon);
            mLlTitle = this.rootView.findViewById(R.id.ll_title);
            checkBox = this.rootView.findViewById(R.id.id_checkbox);
        }
    }

    public static class CategoryViewHolder extends ViewHolder {
        public View rootView;
        public TextView mTvTitle;

        /**
         * Header rows only need their title view.
         */
        public CategoryViewHolder(View rootView, BaseRefreshRecyclerView recyclerView) {
            super(rootView, recyclerView);
            this.rootView = rootView;
            mTvTitle = this.rootView.findViewById(R.id.tv_title);
        }
    }

}
