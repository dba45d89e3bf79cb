/*
 * Shows a list where each row pairs a subclass-supplied content layout with a check icon, on the
 * left for multi-select and on the right for single-select. Chosen adapter positions are kept in
 * choicePositionList. The click listener finds a row's icon by its position tag, toggles it and
 * updates the list. onBindViewHolder sets each tag and restores the selected state from isChecked,
 * so both paths share that list. setList creates or refreshes the private adapter, and
 * getChoiceList maps the stored positions back to items.
 */
package com.android.sun.intelligence.base.customview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.android.sun.R;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableRecyclerView<T> extends BaseRefreshRecyclerView<T> {

    /**
     * Holds adapter positions, not items. After a click or addChoiceIndex in single-select mode it
     * holds at most one entry.
     */
    protected List<Integer> choicePositionList = new ArrayList<>();
    protected OnSingleClickListener mClickListener;
    private recyclerViewAdapter selectableAdapter;

    /***为false时，设置列表不再调用父类的setList**/
    private boolean hasMoreList = true;

    public SelectableRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public SelectableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectableRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 内容布局资源，大于0时会填充到条目的ViewStub中
     */
    public abstract int getContentLayoutRes();


    public abstract boolean isSingleSelect();


    public abstract void onBindHolder(SelectableViewHolder holder, View contentView, int position);

    /**
     * 该位置的条目是否可以选择
     *
     * @param position 点击的位置
     */
    public abstract boolean isSelectable(int position);

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item gets a bottom gap of the sun_1 dimension as a divider.
                outRect.set(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.sun_1));
            }
        });

        setOnItemClickListener(new BaseRefreshRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // A click on a row that isn't selectable changes nothing, and the outer listener
                // is not called.
                if (!isSelectable(position)) return;

                //更新上一个选取的对象
                if (isSingleSelect() && !ListUtils.isEmpty(choicePositionList)) {
                    int lastPosition = choicePositionList.get(0);
                    if (lastPosition != position) {
                        // The icon is found through the Integer position tag set in
                        // onBindViewHolder; if the previous row is off screen nothing is found and
                        // only its list entry changes.
                        ImageView lastCheckBox = (ImageView) parent.findViewWithTag(lastPosition);
                        if (lastCheckBox != null) {
                            lastCheckBox.setSelected(false);
                        }
                    }
                }

                //更新当前的显示
                ImageView checkBox = (ImageView) parent.findViewWithTag(position);
                //更新选中状态
                if (checkBox.isSelected()) {
                    int index = choicePositionList.indexOf(position);
                    if (index >= 0 && index < choicePositionList.size()) {
                        checkBox.setSelected(false);
                        choicePositionList.remove(index);
                    }
                } else {
                    checkBox.setSelected(true);
                    choicePositionList.add(position);
                }

                //单选处理
                if (isSingleSelect()) {
                    // In single-select mode the list always ends up holding just the clicked
                    // position, and its icon stays selected.
                    choicePositionList.clear();
                    choicePositionList.add(position);
                    checkBox.setSelected(true);
                }

                if (mClickListener != null) {
                    mClickListener.onItemClickAfter(parent, view, position);
                }
            }
        });
    }

    @Override
    public void setList(List<T> list) {
        // The first call creates and attaches the adapter; later calls reuse it and only swap its
        // data.
        if (selectableAdapter == null) {
            selectableAdapter = new recyclerViewAdapter(list);
            setAdapter(selectableAdapter);
        } else {
            selectableAdapter.setList(list);
            selectableAdapter.notifyDataSetChanged();
        }
        // While hasMoreList is true the list also goes to BaseRefreshRecyclerView's setList;
        // otherwise only this view's adapter gets it.
        if (hasMoreList) {
            super.setList(list);
        }
    }

    public void setHasMoreList(boolean hasMoreList) {
        this.hasMoreList = hasMoreList;
    }

    public void addChoiceIndex(int position) {
        // Negative and duplicate positions are ignored. Icons aren't touched, so the change shows
        // when rows are next bound.
        if (position < 0 || choicePositionList.contains(position)) return;
        if (isSingleSelect()) choicePositionList.clear();
        choicePositionList.add(position);
    }

    public void setChoicePositionList(List<Integer> choicePositionList) {
        // The given list object is stored directly, so later changes to it by the caller change
        // the selection.
        this.choicePositionList = choicePositionList;
    }

    public ArrayList<T> getChoiceList() {
        ArrayList<T> choiceList = new ArrayList<>();
        // Positions index the adapter's current list, so setList must have run and each stored
        // position must still be in range.
        for (int index : choicePositionList) {
            choiceList.add(selectableAdapter.getList().get(index));
        }
        return choiceList;
    }

    public List<T> getList() {
        return selectableAdapter == null ? null : selectableAdapter.getList();
    }

    /**
     * 当前的item是否选中
     */
    public boolean isChecked(int position) {
        // Positions at or past the list size count as unchecked, which guards stale entries after
        // the list shrinks.
        if (position >= getList().size()) return false;
        return choicePositionList.contains(position) ? true : false;
    }

    public void setOnSingleClickListener(OnSingleClickListener l) {
        mClickListener = l;
    }


    /**
     * Called after the selection list and icons have been updated for the click.
     */
    public interface OnSingleClickListener {

        void onItemClickAfter(RecyclerView parent, View view, int position);
    }

    public class SelectableViewHolder extends BaseRefreshRecyclerView.ViewHolder {

        /***复选框**/
        private ImageView leftCheckBox;
        private ImageView rightCheckBox;
        private View contentView;
        private ViewStub contentVS;

        /**
         * Looks up both check icons and the content stub from item_base_check_list_layout.
         */
        public SelectableViewHolder(View itemView, BaseRefreshRecyclerView brrv) {
            super(itemView, brrv);
            leftCheckBox = (ImageView) itemView.findViewById(R.id.id_left_checkBox);
            rightCheckBox = (ImageView) itemView.findViewById(R.id.id_right_checkBox);
            contentVS = (ViewStub) itemView.findViewById(R.id.id_content_viewStub);

        }
    }

    private class recyclerViewAdapter extends BaseRefreshRecyclerView<T>.BaseAdapter<SelectableViewHolder> {

        public recyclerViewAdapter(List<T> list) {
            super(list);
        }

        @Override
        public SelectableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SelectableViewHolder(getView(R.layout.item_base_check_list_layout, parent), SelectableRecyclerView.this);
        }

        @Override
        public void onBindViewHolder(SelectableViewHolder holder, int position) {
            // Only the icon for the current mode is made visible and tagged, so findViewWithTag in
            // the click handler finds that one.
            if (isSingleSelect()) {
                holder.rightCheckBox.setVisibility(VISIBLE);
                holder.rightCheckBox.setTag(position);
            } else {
                holder.leftCheckBox.setVisibility(VISIBLE);
                holder.leftCheckBox.setTag(position);
            }
            // Both icons' enabled state follows isSelectable, so their selectors can show
            // unselectable rows differently.
            holder.leftCheckBox.setEnabled(isSelectable(position));
            holder.rightCheckBox.setEnabled(isSelectable(position));

            boolean selected = isChecked(position);
            //设置左侧或者右侧选中的图标
            holder.leftCheckBox.setSelected(selected);
            holder.rightCheckBox.setSelected(selected);
            //设置内容
            int layoutRes = getContentLayoutRes();
            // The stub is inflated once per holder; recycled holders reuse contentView. If
            // layoutRes is 0 or less, onBindHolder gets null.
            if (layoutRes > 0 && holder.contentView == null) {
                holder.contentVS.setLayoutResource(layoutRes);
                holder.contentView = holder.contentVS.inflate();
            }
            onBindHolder(holder, holder.contentView, position);
        }
    }
}
