/*
 * Displays an editable, non-scrolling grid of quick-menu entries in two sections, a "mine" section
 * and a recommended section. Each section is headed by a hint row, and the mine section also holds
 * a placeholder cell. setList creates the inner adapter on its first call and attaches it, so
 * getList, getItem and getSpecialTypeIndex return null or -1 until then. A long click on an
 * ordinary entry hands its holder to the ItemTouchHelper, whose onMove looks up the hint and
 * placeholder positions with getSpecialTypeIndex, refuses some moves and reorders the shared list
 * by adjacent swaps. The item decoration and the adapter's colour choice also derive column and
 * colour from those positions, so both change as entries move.
 */
package com.android.sun.intelligence.module.main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.main.bean.FastMenuBean;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.Collections;
import java.util.List;

/**
 * 快捷设置列表
 */

public class FastMenuSetRecyclerView extends BaseRecyclerView<FastMenuBean> {

    /**
     * Default cap for maxAddNum; isCanAdd compares the count of mine entries against it.
     */
    public static final int DEFAULT_MAX_ADD_NUM = 4;

    /**
     * Fill colours for entry icons; getRealPosition picks one by an entry's offset within its
     * section, so colours cycle every four entries and restart in each section.
     */
    private static final String[] COLOR_ARR = new String[]{"#35B87F", "#F26D5F", "#5BB4DA", "#FFA200"};

    private int maxAddNum = DEFAULT_MAX_ADD_NUM;
    private MenuSetAdapter menuSetAdapter;
    private int horizontalMargin;
    private int horizontalDimen;

    /**
     * Drag handler attached in init; swipe flags are zero, so entries can only be dragged, never
     * swiped away.
     */
    private ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        /*
            允许上下左右拖动，不允许滑动
         */
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        // Called as a dragged entry passes over another; every branch returns true, but only the
        // last branch changes the list and notifies the adapter, while the earlier ones leave both
        // as they are.
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        /*
            将source 移动到 target 的位置，更新数据和ui （通知adapter  itemMove）
         */
            int srcPosition = srcViewHolder.getAdapterPosition();
            int targetPosition = targetViewHolder.getAdapterPosition();
            // Positions of the two hint rows and the placeholder are looked up on each call
            // because every accepted move shifts them; each is -1 when its type is absent.
            int myModelHintPosition = getSpecialTypeIndex(FastMenuBean.TYPE_MINE_HINT);
            int unDeleteMenuIndex = getSpecialTypeIndex(FastMenuBean.TYPE_MINE_PLACEHOLDER);
            int unUseMenuHintIndex = getSpecialTypeIndex(FastMenuBean.TYPE_RECOMMEND_HINT);
            // Hint rows and the placeholder never move themselves.
            if (srcPosition == unDeleteMenuIndex || srcPosition == myModelHintPosition || srcPosition == unUseMenuHintIndex) {
                return true;
            }
            // Nothing may be dropped onto the mine header.
            if (targetPosition == myModelHintPosition) {
                return true;
            }

            // Dropping a mine-section entry onto the placeholder is refused unless the placeholder
            // sits at index 1, directly under the mine header.
            if (targetPosition == unDeleteMenuIndex && unDeleteMenuIndex != 1
                    && srcPosition < unUseMenuHintIndex) {
                return true;
            }

            // The recommended header is a drop target only at index 1 or as the last row; there
            // the cross-section check below lets the move through, since the target is not
            // strictly on either side of the header. E.g. with 8 rows and the header at 7,
            // dragging entry 3 onto 7 swaps it down to 7 and the header up to 6, so the entry ends
            // up past the header.
            if (targetPosition == unUseMenuHintIndex && targetPosition != 1
                    && targetPosition != (ListUtils.getCount(getList()) - 1)) {
                return true;
            }

            // Otherwise an entry may only move within its own section, judged against the
            // recommended header.
            if ((srcPosition > unUseMenuHintIndex && targetPosition < unUseMenuHintIndex)
                    || (srcPosition < unUseMenuHintIndex && targetPosition > unUseMenuHintIndex)) {
                return true;
            }

            if (unUseMenuHintIndex == 6 && srcPosition > unUseMenuHintIndex && targetPosition < unUseMenuHintIndex) {
                ToastManager.showShort(getContext(), "最多4个快捷应用");
                return true;
            }

            // Moves the entry by adjacent swaps so the rows in between shift one step toward the
            // source; e.g. source 2, target 5 swaps 2-3, 3-4, 4-5, leaving the entry at 5 and the
            // old rows 3..5 at 2..4.
            if (srcPosition < targetPosition) {
                for (int i = srcPosition; i < targetPosition; i++) {
                    Collections.swap(getList(), i, i + 1);
                }
            } else {
                for (int i = srcPosition; i > targetPosition; i--) {
                    Collections.swap(getList(), i, i - 1);
                }
            }
            // Besides the move, rebinds the rows from the lower position onward, because icon
            // colours and column offsets depend on position.
            menuSetAdapter.notifyItemMoved(srcPosition, targetPosition);
            menuSetAdapter.notifyItemRangeChanged(Math.min(srcPosition, targetPosition), ListUtils.getCount(getList()) - 1);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
        }

        /*
            长按拖拽不可用
         */
        @Override
        public boolean isLongPressDragEnabled() {
            // Drags begin only through startDrag in the long-click listener, which skips hint and
            // placeholder rows.
            return false;
        }
    });

    public FastMenuSetRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public FastMenuSetRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FastMenuSetRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors. Change animations are turned off so the range rebinds
     * issued after each move update rows in place without a cross-fade; the widths read here are
     * also used by the decoration and by onCreateHolder.
     */
    private void init(Context context) {
        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
        horizontalMargin = getResources().getDimensionPixelOffset(R.dimen.horizontal_dimen);
        itemTouchHelper.attachToRecyclerView(this);
        // Rows of at most five views, top aligned and centred, with the manager's own scrolling
        // disabled.
        setLayoutManager(
                ChipsLayoutManager.newBuilder(context)
                        //set vertical gravity for all items in a row
                        .setChildGravity(Gravity.TOP)
                        //whether RecyclerView can scroll
                        .setScrollingEnabled(false)
                        //set maximum views count in a particular row
                        .setMaxViewsInRow(5)
                        //set gravity resolver where you can determine gravity for item in position
                        .setGravityResolver(new IChildGravityResolver() {
                            @Override
                            public int getItemGravity(int position) {
                                return Gravity.CENTER;
                            }
                        })
                        .setOrientation(RecyclerView.VERTICAL)
                        //row strategy for views in completed row
                        .setRowStrategy(1)
                        //whether strategy is applied to last row
                        .withLastRow(true)
                        .build());
        horizontalDimen = getResources().getDimensionPixelOffset(R.dimen.sun_3);
        final int verticalMargin = getResources().getDimensionPixelOffset(R.dimen.sun_7);
        // Spaces entries in four columns within each section; header rows get only the bottom gap.
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                int adapterPosition = getChildAdapterPosition(view);
                FastMenuBean item = menuSetAdapter.getItem(adapterPosition);
                if (item == null) return;
                int type = item.getType();
                int unUseMenuHintIndex = getSpecialTypeIndex(FastMenuBean.TYPE_RECOMMEND_HINT);
                if (type == FastMenuBean.TYPE_RECOMMEND_HINT || type == FastMenuBean.TYPE_MINE_HINT) {
                    outRect.set(0, 0, 0, verticalMargin);
                    return;
                }
                // Offset of the entry inside its section. The mine header is at 0, so the first
                // mine entry is 1; recommended entries count from their header, so the one right
                // after it is also 1. Offset % 4 == 1 is the first column, which gets the outer
                // left margin. 0 is the fourth column, which gets the outer right margin. The rest
                // get the inner gap on the left. E.g. with the header at 6, position 7 gives
                // offset 1 and position 10 gives 4, the fourth column.
                int adapterPosition2 = adapterPosition < unUseMenuHintIndex ? adapterPosition : adapterPosition - unUseMenuHintIndex;
                if (adapterPosition2 % 4 == 1) {
                    outRect.set(horizontalMargin, 0, 0, verticalMargin);
                } else if ((adapterPosition < unUseMenuHintIndex ? adapterPosition : adapterPosition - unUseMenuHintIndex) % 4 == 0) {
                    outRect.set(horizontalDimen, 0, horizontalMargin, verticalMargin);
                } else {
                    outRect.set(horizontalDimen, 0, 0, verticalMargin);
                }
            }
        });
        // Starts a drag for ordinary entries only, reading the holder's current adapter position
        // so the lookup stays right after earlier moves.
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(RecyclerView parent, View view, int position) {
                RecyclerView.ViewHolder viewHolder = getChildViewHolder(view);
                FastMenuBean item = menuSetAdapter.getItem(viewHolder.getAdapterPosition());
                int type = item.getType();
                if (type == FastMenuBean.TYPE_MINE_HINT
                        || type == FastMenuBean.TYPE_MINE_PLACEHOLDER
                        || type == FastMenuBean.TYPE_RECOMMEND_HINT) {
                    return;
                }
                itemTouchHelper.startDrag(viewHolder);
            }
        });
    }

    public int getMaxAddNum() {
        return maxAddNum;
    }

    public void setMaxAddNum(int maxAddNum) {
        this.maxAddNum = maxAddNum;
    }

    /**
     * True while fewer than maxAddNum entries have tempType TYPE_MINE.
     */
    public boolean isCanAdd() {
        return getCurrentAddNum() < maxAddNum;
    }

    /**
     * Counts entries whose tempType is TYPE_MINE across the whole list; the list must already be
     * set.
     */
    public int getCurrentAddNum() {
        List<FastMenuBean> list = getList();
        int count = 0;
        for (FastMenuBean bean : list) {
            if (bean.getTempType() != FastMenuBean.TYPE_MINE) continue;
            if (bean.getTempType() == FastMenuBean.TYPE_MINE_PLACEHOLDER) break;
            count++;
        }
        return count;
    }

    /**
     * Returns the index of the first entry whose type equals type, skipping null entries. Returns
     * -1 when there is no adapter yet, the list is empty or no entry matches. The decoration calls
     * this scan for every row it offsets, and onMove calls it three times per move step.
     */
    public int getSpecialTypeIndex(int type) {
        if (menuSetAdapter == null) return -1;
        List<FastMenuBean> list = menuSetAdapter.getList();
        if (ListUtils.isEmpty(list)) return -1;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            FastMenuBean item = list.get(i);
            if (item == null) continue;
            if (item.getType() == type) return i;
        }
        return -1;
    }

    /**
     * The first call creates and attaches the adapter; later calls swap the list and redraw all
     * rows.
     */
    @Override
    public void setList(List<FastMenuBean> list) {
        if (menuSetAdapter == null) {
            menuSetAdapter = new MenuSetAdapter(list);
            setAdapter(menuSetAdapter);
        } else {
            menuSetAdapter.setList(list);
            menuSetAdapter.notifyDataSetChanged();
        }
    }

    public FastMenuBean getItem(int position) {
        return menuSetAdapter == null ? null : menuSetAdapter.getItem(position);
    }

    public List<FastMenuBean> getList() {
        return menuSetAdapter == null ? null : menuSetAdapter.getList();
    }

    private class MenuSetAdapter extends BaseAdapter<ViewHolder> {

        private int verticalDimen;

        public MenuSetAdapter(List<FastMenuBean> list) {
            super(list);
            verticalDimen = getResources().getDimensionPixelOffset(R.dimen.sun_7);
        }

        /**
         * Mine and recommended entries share the base view type and the FastMenuHolder layout;
         * every other type uses its own constant as the view type, which onCreateHolder switches
         * on.
         */
        @Override
        public int getItemViewType(int position) {
            int type = getItem(position).getType();
            if (type == FastMenuBean.TYPE_MINE || type == FastMenuBean.TYPE_RECOMMEND) {
                return super.getItemViewType(position);
            }
            return type;
        }

        @Override
        public void onBindHolder(ViewHolder holder, int position) {
            // Header and placeholder rows are static, so only menu entries are bound.
            int itemViewType = getItemViewType(position);
            if (itemViewType == FastMenuBean.TYPE_RECOMMEND_HINT
                    || itemViewType == FastMenuBean.TYPE_MINE_HINT
                    || itemViewType == FastMenuBean.TYPE_MINE_PLACEHOLDER) {
                return;
            }
            final FastMenuHolder menuHolder = (FastMenuHolder) holder;
            FastMenuBean item = getItem(position);
            if (item == null) return;

            // The adapter position is read when the click happens, not at bind time, so the
            // listener reports the right row after drags have moved it.
            menuHolder.controlIV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onControlClickListener != null) {
                        onControlClickListener.onControl(FastMenuSetRecyclerView.this,
                                menuHolder.itemView, menuHolder.getAdapterPosition());
                    }
                }
            });
            // tempType chooses the control icon: delete for mine entries, add for the rest.
            menuHolder.controlIV.setImageResource(item.getTempType() == FastMenuBean.TYPE_MINE
                    ? R.mipmap.list_deleat : R.mipmap.public_list_additem);
            menuHolder.iconCIV.setFillColor(Color.parseColor(COLOR_ARR[getRealPosition(position) % COLOR_ARR.length]));
            BitmapCreator.with(getContext()).load(item.getIconResId()).into(menuHolder.iconCIV);
            menuHolder.nameTV.setText(item.getMenuName());
        }

        /**
         * Offset used for colour: position - 1 in the mine section, whose header is at 0, and
         * position - header - 1 after the recommended header; e.g. with the header at 6, position
         * 9 gives 2 and picks the third colour.
         */
        private int getRealPosition(int position) {
            int unUseMenuHintIndex = getSpecialTypeIndex(FastMenuBean.TYPE_RECOMMEND_HINT);
            return position >= unUseMenuHintIndex ? position - unUseMenuHintIndex - 1 : position - 1;
        }

        @Override
        public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            if (viewType == FastMenuBean.TYPE_MINE_HINT) {
                return new ViewHolder(getView(R.layout.item_fast_menu_set_my_model_hint_layout, parent));
            }
            // Built in code as a full-width grey strip of fixed height, its text indented by
            // horizontalMargin to line up with the first column.
            if (viewType == FastMenuBean.TYPE_RECOMMEND_HINT) {
                TextView textView = new TextView(getContext());
                textView.setBackgroundColor(Color.parseColor("#f0f0f0"));
                textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                         getResources().getDimensionPixelOffset(R.dimen.sun_25)));
                textView.setText("为你推荐");
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_ff6d6d6d));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.sun_textSize_13));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(horizontalMargin, 0, 0, 0);
                return new ViewHolder(textView);
            }
            // Same width as a menu cell, so the add image takes one grid slot.
            if (viewType == FastMenuBean.TYPE_MINE_PLACEHOLDER) {
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(new LayoutParams(
                        (DeviceUtils.getDeviceWid(getContext()) - 2 * horizontalMargin - 3 * horizontalDimen) / 4, LayoutParams.WRAP_CONTENT));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(R.mipmap.fast_menu_add);
                return new ViewHolder(imageView);
            }
            // Cell width (device width - 2 * horizontalMargin - 3 * horizontalDimen) / 4 matches
            // the decoration's margins, so four cells fill a row; e.g. 1080 px with 30 and 10
            // gives 990 / 4 = 247 px, the half pixel dropped by integer division.
            View view = getView(R.layout.item_fast_menu_layout, parent);
            view.setLayoutParams(new LayoutParams(
                    (DeviceUtils.getDeviceWid(getContext()) - 2 * horizontalMargin - 3 * horizontalDimen) / 4, LayoutParams.WRAP_CONTENT));
            view.setBackgroundResource(R.drawable.bg_fast_menu_set);
            return new FastMenuHolder(view);
        }


    }

    /**
     * Receives clicks on an entry's control icon; while it is null, those clicks do nothing.
     */
    private OnControlClickListener onControlClickListener;

    public void setOnControlClickListener(OnControlClickListener onControlClickListener) {
        this.onControlClickListener = onControlClickListener;
    }

    public interface OnControlClickListener {
        void onControl(FastMenuSetRecyclerView parent, View view, int position);
    }
}
