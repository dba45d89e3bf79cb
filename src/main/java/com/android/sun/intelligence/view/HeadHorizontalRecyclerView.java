/*
 * Shows a horizontal strip of square head cells for a list of users, optionally followed by a
 * "more" icon and a "delete" icon. setList trims the caller's list to maxCount when the strip
 * cannot scroll and marks icon slots with null entries. PersonAdapter then picks each cell's type
 * from its position through isMoreIcon and isDeleteIcon. Each person cell asks OnBindListener for
 * a user name, loads the person asynchronously through InfoUtils, and ignores late results for
 * recycled cells. maxCount is measured from the view width after layout only when scrolling is
 * off, so trimming needs setList to run after that layout or after setMaxCount.
 */
package com.android.sun.intelligence.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookUtil;
import com.android.sun.intelligence.module.addressbook.views.CircleImageView;
import com.android.sun.intelligence.module.chat.util.InfoUtils;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.List;

import org.json.JSONObject;

public class HeadHorizontalRecyclerView<T> extends BaseRecyclerView {

    /**
     * View types: the delete cell is always the last position, and the more cell is the last
     * position, or the second-to-last when delete is shown.
     */
    private final static int TYPE_NORMAL = 1;
    private final static int TYPE_MORE = 2;
    private final static int TYPE_DELETE = 3;

    //显示头像的大小
    private int headSize;
    //头像间距
    private int spacing;
    //是否可滑动
    private boolean isCanScroll;
    //是否显示昵称
    private boolean isShowName;

    //是否显示更多
    private boolean isShowMore = false;
    //更多按钮图标
    private int moreResId = R.mipmap.group_member_more;
    //是否显示删除
    private boolean isShowDelete;

    //最大显示数量
    private int maxCount;

    private OnBindListener bindListener;
    private PersonAdapter personAdapter;
    private List<T> list;

    public HeadHorizontalRecyclerView(Context context) {
        this(context, null);
    }

    public HeadHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadHorizontalRecyclerView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeadHorizontalRecyclerView);
        // Styleable entries are read by index 0 to 3; the fallback 45 is taken as pixels, not dp.
        headSize = typedArray.getDimensionPixelSize(0, 45);
        spacing = typedArray.getDimensionPixelOffset(3, 0);
        isCanScroll = typedArray.getBoolean(1, true);
        isShowName = typedArray.getBoolean(2, false);
        typedArray.recycle();

        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                // Only position 0 gets no left gap, so n cells take n * headSize + (n - 1) *
                // spacing pixels.
                if (getChildAdapterPosition(view) == 0) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(spacing, 0, 0, 0);
                }
            }
        });
        // A scrollable strip keeps maxCount at 0 unless setMaxCount is called, so setList never
        // trims it.
        if (isCanScroll) return;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = getMeasuredWidth();
                // Fits as many cells as the width allows, counting one gap fewer than cells: width
                // 300, spacing 10, headSize 45 gives 310 / 55 = 5. The listener stays registered,
                // so this is recomputed on every layout pass.
                maxCount = (width + spacing) / (spacing + headSize);
            }
        });
    }

    public interface OnBindListener {
        String getUserName(int position);
    }

    //显示昵称
    public void setShowName(boolean showName) {
        isShowName = showName;
    }

    //显示更多
    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    //更多图标
    public void setMoreResId(int moreResId) {
        this.moreResId = moreResId;
    }

    //是否显示删除按钮
    public boolean isShowDelete() {
        return isShowDelete;
    }

    //设置最大显示数
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    //获取最大显示的数
    public int getMaxCount() {
        return maxCount;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Rewrites the given list in place, writing or appending null icon slots, so it must be
     * mutable. When delete is shown it must also be non-empty, because the last element is read.
     */
    public void setList(@NonNull List<T> list, @NonNull OnBindListener listener) {
        bindListener = listener;
        // Example: maxCount 5 and 8 users keeps the first 5 and turns the more cell on. subList is
        // a view, so the nulls set below land in the caller's list.
        if (!isCanScroll && maxCount > 0 && ListUtils.getCount(list) > maxCount) {
            list = list.subList(0, maxCount);
            isShowMore = true;
        }
        // Reserves the last slot for delete: it overwrites the last user when the list is already
        // full, otherwise it appends. An existing trailing null is left alone, so calling again
        // with the same list adds no second slot.
        if (isShowDelete && list.get(list.size() - 1) != null) {
            if (list.size() == maxCount) {
                list.set(list.size() - 1, null);
            } else {
                list.add(null);
            }
        }
        // Only runs once a trailing null exists. With delete on, 8 users and maxCount 5 become 3
        // users, more, delete. With delete off the last entry is usually a user, so this block is
        // skipped and isMoreIcon simply treats the last position as the more cell.
        if (isShowMore && list.size() >= 2 && list.get(list.size() - 1) == null) {
            if (list.size() == maxCount) {
                list.set(isShowDelete ? list.size() - 2 : list.size() - 1, null);
            } else if (isShowDelete) {
                list.add(null);
            }
        }
        this.list = list;
        // The adapter is created on the first call and reused afterwards, so later calls only swap
        // its list and redraw.
        if (personAdapter == null) {
            personAdapter = new PersonAdapter(list);
            setAdapter(personAdapter);
        } else {
            personAdapter.setList(list);
            personAdapter.notifyDataSetChanged();
        }
    }

    //是否是更多
    public boolean isMoreIcon(int position) {
        // Positions are counted from the adapter's item count, so these checks are only meaningful
        // after setList.
        if (personAdapter == null || !isShowMore) {
            return false;
        }
        if (!isShowDelete && position == personAdapter.getItemCount() - 1) {
            return true;
        } else if (isShowDelete && position == personAdapter.getItemCount() - 2) {
            return true;
        }
        return false;
    }

    //是否是删除
    public boolean isDeleteIcon(int position) {
        if (personAdapter == null) {
            return false;
        }
        if (isShowDelete && position == personAdapter.getItemCount() - 1) {
            return true;
        }
        return false;
    }

    private class PersonAdapter extends RecyclerView.Adapter<PersonViewHolder> {
        private List<T> list;

        PersonAdapter(List<T> list) {
            this.list = list;
        }

        void setList(List<T> list) {
            this.list = list;
        }

        @Override
        public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_MORE || viewType == TYPE_DELETE) {
                view = new ImageView(getContext());
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_horizontal_head_layout, parent, false);
            }
            return new PersonViewHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(final PersonViewHolder holder, int position) {
            // getUserName is called for every position, including the more and delete slots,
            // before the type is checked.
            final String id = bindListener.getUserName(position);
            int type = getItemViewType(position);
            if (type == TYPE_MORE) {
                holder.iconIV.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.iconIV.setImageResource(moreResId);
            } else if (type == TYPE_DELETE) {
                holder.iconIV.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.iconIV.setImageResource(R.mipmap.personnel_delete);
            } else {
                holder.iconIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The tag records which user this recycled holder currently shows; the callbacks
                // below compare against it and drop results for a user the holder no longer
                // displays.
                holder.itemView.setTag(R.id.item_horizontal_head_iconIV, id);
                // Person data arrives through a callback. If it fails, the cell's image and name
                // are cleared.
                InfoUtils.getInstance(getContext()).displayUserInfo(id, "", new InfoUtils.CallBack<PersonCardBean>() {
                    @Override
                    public void onSuccess(PersonCardBean person) {
                        if (!TextUtils.equals(id, (String) holder.itemView.getTag(R.id.item_horizontal_head_iconIV))) return;
                        AddressBookUtil.getInstance(getContext()).
                                setStaffHeaderImage((CircleImageView) holder.iconIV, person.getRealName(), person.getHeadURL(), person.getUserName());
                        // Without isShowName the name view keeps whatever visibility the item
                        // layout gives it.
                        if (!isShowName) return;
                        holder.nameTV.setText(person.getRealName());
                        holder.nameTV.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onFailure(int code, JSONObject result, int requestCode) {
                        if (!TextUtils.equals(id, (String) holder.itemView.getTag(R.id.item_horizontal_head_iconIV))) return;
                        holder.iconIV.setImageDrawable(null);
                        holder.nameTV.setText("");
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (isDeleteIcon(position)) {
                return TYPE_DELETE;
            } else if (isMoreIcon(position)) {
                return TYPE_MORE;
            } else {
                return TYPE_NORMAL;
            }
        }

        @Override
        public int getItemCount() {
            return ListUtils.getCount(list);
        }
    }

    private class PersonViewHolder extends ViewHolder {
        private ImageView iconIV;
        private TextView nameTV;

        PersonViewHolder(View itemView, int type) {
            super(itemView);
            // For icon cells the item view itself is the ImageView, sized headSize square; nameTV
            // stays null, which is safe only because icon cells never touch it.
            if (type == TYPE_MORE || type == TYPE_DELETE) {
                iconIV = (ImageView) itemView;
                iconIV.setLayoutParams(new RecyclerView.LayoutParams(headSize, headSize));
            } else {
                // The icon must be a CircleImageView, since onSuccess casts iconIV to that type
                // when drawing the head image.
                iconIV = (CircleImageView) itemView.findViewById(R.id.item_horizontal_head_iconIV);
                nameTV = (TextView) itemView.findViewById(R.id.item_horizontal_head_nameTV);
                iconIV.setLayoutParams(new RelativeLayout.LayoutParams(headSize, headSize));
                nameTV.setWidth(headSize);
            }
        }
    }
}
