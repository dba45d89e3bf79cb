/*
 * A horizontal strip of square image thumbnails for map annotation that turns a downward drag out
 * of the strip into an add-label gesture. setList creates or refreshes PartImgAdapter. The scroll
 * listener keeps scrollX so the touch handler can map a touch x to an item index.
 * onInterceptTouchEvent moves through idle, select and add-map-label states, marks the dragged
 * image and reports the move, up and label calls to OnViewTouchListener. The adapter draws a check
 * mark on images that already carry a label, and tapping the mark removes that label.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.sun.R;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.check.bean.CheckRecordImgBean;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

import java.util.List;

/**
 * 仅供地图批注使用
 */
public class PartImgRecyclerView extends BaseRefreshRecyclerView<CheckRecordImgBean> {
    private PartImgAdapter partImgAdapter;
    /**
     * Not read by any code in this class.
     */
    private final String TAG = "DrawingAnnotateActivity";
    /**
     * Touch states: ACTION_DOWN enters STATE_SELECT, dragging below the item height enters
     * STATE_ADD_MAP_LABEL, and UP or CANCEL in that state returns to STATE_IDLE.
     */
    private static final int STATE_IDLE = 0, STATE_SELECT = 1, STATE_ADD_MAP_LABEL = 2;
    private int curState = STATE_IDLE;
    private int curSelIndex = 0;
    private boolean isCanAnnotate = true;

    /** 水平滚动的偏移量 */
    private int scrollX;

    public PartImgRecyclerView(Context context) {
        this(context, null);
    }

    public PartImgRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartImgRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a right gap of sun_1 after each item; onInterceptTouchEvent uses the same
                // dimension so its index arithmetic matches this layout.
                outRect.set(0, 0, getResources().getDimensionPixelOffset(R.dimen.sun_1), 0);
            }
        });

        addOnScrollListener(new PullToRefreshRecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollX += dx;
            }

            @Override
            public void onScroll(RecyclerView recyclerView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


    }

    public boolean isCanAnnotate() {
        return isCanAnnotate;
    }

    public void setCanAnnotate(boolean canAnnotate) {
        isCanAnnotate = canAnnotate;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!isCanAnnotate){
            return super.onInterceptTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                curState = STATE_SELECT;

                int itemSize = partImgAdapter.getItemSize();
                int space = getResources().getDimensionPixelOffset(R.dimen.sun_1);
                int total = itemSize + space;
                // Converts the touch to content coordinates and divides by the item pitch; for
                // example, with an item of 180 px and a gap of 3 px the pitch is 183, so x = 400
                // with scrollX = 200 gives 600 / 183 = 3.
                curSelIndex = ((int) ev.getX() + scrollX) / total;
                // A touch past the last item clamps to the last index; with an empty list the
                // index becomes -1, and the move branch then refuses to leave STATE_SELECT.
                if (curSelIndex >= partImgAdapter.getItemCount()) {
                    curSelIndex = partImgAdapter.getItemCount() - 1;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (curState == STATE_SELECT && curSelIndex >= 0) {
                    //触摸点的Y坐标超出子项高度时，把状态切换为添加批注
                    if(ev.getY() > partImgAdapter.getItemSize()) {
                        curState = STATE_ADD_MAP_LABEL;
                    }
                }
                // Runs on every move while in this state, so the item is marked selected, rebound,
                // and delMapLabel plus onMotionEventMove are sent once per move event.
                if (curState == STATE_ADD_MAP_LABEL) {
                    CheckRecordImgBean checkRecordImgBean = partImgAdapter.getItem(curSelIndex);
                    checkRecordImgBean.setSelected(true);
                    partImgAdapter.notifyItemChanged(curSelIndex);
                    if (listener != null) {
                        listener.onMotionEventMove(ev);
                        listener.delMapLabel(checkRecordImgBean.getUrl());
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Ending the drag clears the selection highlight and flags the image as labelled,
                // so the rebind shows its check mark before addMapLabel receives the release event
                // and URL.
                if (curState == STATE_ADD_MAP_LABEL) {
                    curState = STATE_IDLE;
                    CheckRecordImgBean checkRecordImgBean = partImgAdapter.getItem(curSelIndex);
                    checkRecordImgBean.setSelected(false);
                    checkRecordImgBean.setAlreadyAddLabel(true);
                    partImgAdapter.notifyItemChanged(curSelIndex);
                    if (listener != null) {
                        listener.onMotionEventUp(ev);
                        String url = checkRecordImgBean.getUrl();
                        listener.addMapLabel(ev, url);
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private String getEventPosInfo(MotionEvent ev) {
        return "pos:[" + ev.getX() + "," + ev.getY() + "] raw:[" + ev.getRawX() + "," + ev.getRawY() + "]"
                + " scrolX:" + getScrollX();
    }

    public List<CheckRecordImgBean> getList() {
        return partImgAdapter.getList();
    }

    public OnViewTouchListener listener;

    /**
     * Callbacks that carry the drag to the host screen: moves and the release event, plus add or
     * delete of the label tied to an image URL.
     */
    public interface OnViewTouchListener {
        void delMapLabel(String path);

        void addMapLabel(MotionEvent event, String path);

        void onMotionEventMove(MotionEvent event);

        void onMotionEventUp(MotionEvent event);
    }

    public void setOnViewTouchListener(OnViewTouchListener onViewTouchListener) {
        this.listener = onViewTouchListener;
    }

    @Override
    public void setList(List<CheckRecordImgBean> data) {
        if (partImgAdapter == null) {
            partImgAdapter = new PartImgAdapter(data);
            setAdapter(partImgAdapter);
        } else {
            partImgAdapter.setList(data);
            partImgAdapter.notifyDataSetChanged();
        }
    }

    private class PartImgAdapter extends BaseAdapter<PartImgHolder> {
        private LayoutInflater inflater;
        /**
         * Each thumbnail is a square of sun_60 px; this value is also the width used in the index
         * arithmetic and the y limit that starts a drag.
         */
        private int imgSize = getContext().getResources().getDimensionPixelOffset(R.dimen.sun_60);

        public int getItemSize() {
            return imgSize;
        }

        PartImgAdapter(List<CheckRecordImgBean> data) {
            super(data);
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public PartImgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_map_label_part_img_layout, parent, false);
            return new PartImgHolder(view, PartImgRecyclerView.this);
        }

        @Override
        public void onBindViewHolder(PartImgHolder holder, int position) {

            CheckRecordImgBean checkRecordImgBean = getItem(position);
            if (checkRecordImgBean == null) {
                return;
            }

            if (checkRecordImgBean.isAlreadyAddLabel()) {
                holder.ivCheckBox.setVisibility(View.VISIBLE);
                holder.ivCheckBox.setBackgroundResource(R.mipmap.pic_select);

                final CheckRecordImgBean imgBean = checkRecordImgBean;
                holder.ivCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.delMapLabel(imgBean.getUrl());
                        }
                        imgBean.setAlreadyAddLabel(false);
                        imgBean.setPoint(null);
                        holder.ivCheckBox.setVisibility(View.GONE);
                    }
                });
            } else {
                holder.ivCheckBox.setVisibility(View.GONE);
            }

            // The image is loaded from the bean's URL, resized to the square item size and
            // center-cropped into ivPhoto.
            BitmapCreator.with(getContext())
                    .load(checkRecordImgBean.getUrl())
                    .resize(imgSize, imgSize)
                    .centerCrop()
                    .into(holder.ivPhoto);

        }
    }

    private class PartImgHolder extends BaseRefreshRecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private ImageView ivCheckBox;

        PartImgHolder(View itemView, BaseRefreshRecyclerView recyclerView) {
            super(itemView, recyclerView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.id_photo);
            ivCheckBox = (ImageView) itemView.findViewById(R.id.id_check_box);
        }
    }
}
