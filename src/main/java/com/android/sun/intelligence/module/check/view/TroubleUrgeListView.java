/*
 * Shows a hazard's list of urge, close and rectify/review records as a vertical list with a gap
 * under each row. setList creates a single adapter on the first call and swaps its list on later
 * calls. For each row, the adapter reads the record's type string to pick a view type. That type
 * chooses the layout, which view references the holder looks up, and which bind branch runs.
 * Rectify/review rows can open a record's image list in a full-screen image activity.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.module.check.TroubleDetailsImagesActivity;
import com.android.sun.intelligence.module.check.bean.CheckRecordImgBean;
import com.android.sun.intelligence.module.check.bean.TroubleDetailsBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.android.sun.intelligence.view.NoScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TroubleUrgeListView extends NoScrollRecyclerView<TroubleDetailsBean.RepAndUrgeListBean> {
    /**
     * Review status codes as read from getStatus(); getRectificationResultRes turns each one into
     * a status badge image.
     */
    private static final int STATE_RECTIFICATION_UNPASS = -1;
    private static final int STATE_RECTIFICATION_REVIEW = 0;//待审核
    private static final int STATE_RECTIFICATION_PASS = 5;//审核通过
    private static final int STATE_RECTIFICATION_CLOSE = 6;//已关闭

    /**
     * Created lazily by setList and reused afterwards, so the same adapter stays attached across
     * list updates.
     */
    private UrgeAdapter urgeAdapter;
    private JSONObject jsonObject;

    public TroubleUrgeListView(Context context) {
        super(context);
        init(context);
    }

    public TroubleUrgeListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TroubleUrgeListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the bottom offset is set, so each row, including the last, gets the sun_15
                // dimension of space below it and none on the other sides.
                outRect.set(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.sun_15));
            }
        });
    }

    @Override
    public void setList(List<TroubleDetailsBean.RepAndUrgeListBean> list) {
        // The first call attaches a new adapter. Later calls keep that adapter and replace its
        // list, then notify a full refresh, because swapping the list alone would not redraw the
        // rows.
        if(urgeAdapter == null) {
            urgeAdapter = new UrgeAdapter(list);
            setAdapter(urgeAdapter);
        } else {
            urgeAdapter.setList(list);
            urgeAdapter.notifyDataSetChanged();
        }
    }

    public void setJOSNObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * Maps a status code to a drawable, for example 5 gives record_state_pass and -1 gives
     * record_state_not_pass. Any code other than the four constants returns -1.
     */
    private int getRectificationResultRes(int state) {
        switch (state) {
            case STATE_RECTIFICATION_CLOSE:
                return R.mipmap.record_state_close;//关闭
            case STATE_RECTIFICATION_UNPASS:
                return R.mipmap.record_state_not_pass;//审核不通过
            case STATE_RECTIFICATION_REVIEW:
                return R.mipmap.record_state_review;//待审核
            case STATE_RECTIFICATION_PASS:
                return R.mipmap.record_state_pass;//审核通过
            default:
                return -1;
        }
    }

    //提醒 整改/审核holder
    private class UrgeHolder extends BaseRecyclerView.ViewHolder {
        //整改信息布局 begin
        ImageView rectifyResultIV;//单位整改结果
        TextView rectifyNameTV;//单位负责人姓名
        TextView rectifyTimeTV;//单位整改时间
        TextView rectifyInsTV;//单位整改说明
        TroubleImgGridView rectifyImgGV;//单位整改评论图片列表
        ViewGroup rectifyLayout;//单位整改布局
        //整改信息布局 end

        //审核信息布局 begin
        ViewGroup reviewLayout;//检查组复查布局
        TextView reviewNameTV;//检查组复查人姓名
        TextView reviewTimeTV;//检查组复查时间
        TextView reviewInsTV;//检查组复查说明
        TroubleImgGridView reviewImgGV;//检查组复查评论图片列表
        //审核信息布局 end

        //督促信息布局 begin
        TextView typeNameTV;//信息类型名
        TextView urgeNameTV;//督促姓名
        TextView urgeNameAttrTV;//配文 督促人 或者 关闭人
        TextView urgeTimeTV;//督促时间 或者 关闭时间
        TextView urgeInsTV;//督促说明
        //督促信息布局 end

        private boolean isUrge;

        /**
         * isUrge must match the layout that was inflated: true looks up only the urge/close views
         * and false only the rectify/review views. The other group of fields stays null, so
         * onBindViewHolder must only touch fields from the group that was looked up.
         */
        UrgeHolder(View itemView, boolean isUrge) {
            super(itemView);
            this.isUrge = isUrge;

            if(isUrge) {
                typeNameTV = (TextView) itemView.findViewById(R.id.item_trouble_urge_typeNameTV);
                urgeNameTV = (TextView) itemView.findViewById(R.id.item_trouble_urge_nameTV);
                urgeNameAttrTV = (TextView) itemView.findViewById(R.id.item_trouble_urge_nameAttrTV);
                urgeTimeTV = (TextView) itemView.findViewById(R.id.item_trouble_urge_timeTV);
                urgeInsTV = (TextView) itemView.findViewById(R.id.item_trouble_urge_insTV);
            } else {
                rectifyResultIV = (ImageView) itemView.findViewById(R.id.item_rectify_review_rectifyResultTV);
                rectifyNameTV = (TextView) itemView.findViewById(R.id.item_rectify_review_rectifyNameTV);
                rectifyTimeTV = (TextView) itemView.findViewById(R.id.item_rectify_review_rectifyTimeTV);
                rectifyInsTV = (TextView) itemView.findViewById(R.id.item_rectify_review_rectifyInsTV);
                rectifyImgGV = (TroubleImgGridView) itemView.findViewById(R.id.item_rectify_review_rectifyImgGV);
                reviewLayout = (ViewGroup) itemView.findViewById(R.id.item_rectify_review_reviewLayout);
                rectifyLayout = (ViewGroup) itemView.findViewById(R.id.item_rectify_review_rectifyLayout);
                reviewNameTV = (TextView) itemView.findViewById(R.id.item_rectify_review_reviewNameTV);
                reviewTimeTV = (TextView) itemView.findViewById(R.id.item_rectify_review_reviewTimeTV);
                reviewInsTV = (TextView) itemView.findViewById(R.id.item_rectify_review_reviewInsTV);
                reviewImgGV = (TroubleImgGridView) itemView.findViewById(R.id.item_rectify_review_reviewImgGV);

                // Both image grids are set to small-image mode once, when the holder is created,
                // rather than on every bind.
                rectifyImgGV.setShowSmall(true);
                reviewImgGV.setShowSmall(true);
            }
        }

    }

    //提醒 整改/审核 适配器
    private class UrgeAdapter extends RecyclerView.Adapter<UrgeHolder> {
        private LayoutInflater inflater;
        private List<TroubleDetailsBean.RepAndUrgeListBean> list;
        /**
         * View-type codes returned by getItemViewType and passed back into onCreateViewHolder.
         * Urge and close share one layout, and rectify uses the other.
         */
        private final int TYPE_URGE = 1;//督促
        private final int TYPE_RECTIFY = 2;//整改审核
        private final int TYPE_CLOSE = 3;//关闭

        UrgeAdapter(List<TroubleDetailsBean.RepAndUrgeListBean> list) {
            this.list = list;
            this.inflater = LayoutInflater.from(getContext());
        }

        public void setList(List<TroubleDetailsBean.RepAndUrgeListBean> list) {
            this.list = list;
        }

        public TroubleDetailsBean.RepAndUrgeListBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public UrgeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layoutRes;
            // Close rows reuse the urge layout, so both codes 1 and 3 inflate
            // item_trouble_urge_layout and build a holder with isUrge true. Every other code gets
            // the rectify/review layout.
            if(viewType == TYPE_URGE || viewType == TYPE_CLOSE) {
                layoutRes = R.layout.item_trouble_urge_layout;
            } else {
                layoutRes = R.layout.item_rectify_review_layout;
            }

            return new UrgeHolder(inflater.inflate(layoutRes, parent, false),
                    viewType == TYPE_URGE || viewType == TYPE_CLOSE);
        }

        @Override
        public void onBindViewHolder(UrgeHolder holder, int position) {
            final TroubleDetailsBean.RepAndUrgeListBean urgeBean = list.get(position);
            // When the record is null, nothing is bound and the holder's views keep whatever they
            // last showed.
            if(urgeBean == null) {
                return;
            }
            int type = getItemViewType(position);
            // The same test as in onCreateViewHolder decides the branch, so the urge fields used
            // here are always the ones the holder looked up.
            if(type == TYPE_URGE || type == TYPE_CLOSE) {
                holder.urgeNameTV.setText(urgeBean.getRealName());
                if(type == TYPE_URGE) {
                    holder.urgeTimeTV.setText(urgeBean.getUrgeDateFmt());
                    holder.typeNameTV.setText("督促");
                    holder.urgeInsTV.setText(urgeBean.getContent());
                    // This is set back to visible because a recycled holder that last showed a
                    // close row had this text hidden.
                    holder.urgeInsTV.setVisibility(View.VISIBLE);
                    holder.urgeNameAttrTV.setText("督促人：");
                } else {
                    holder.urgeTimeTV.setText(urgeBean.getCloseDateFmt());
                    holder.typeNameTV.setText("关闭");
                    holder.urgeNameAttrTV.setText("关闭人：");
                    holder.urgeInsTV.setVisibility(View.GONE);
                }
                // Returns here so the rectify/review code below, whose holder fields are null for
                // this layout, never runs for urge or close rows.
                return;
            }
            holder.rectifyResultIV.setImageResource(getRectificationResultRes(urgeBean.getStatus()));
            // The rectify block shows only when the reply user's real name is non-empty. A null or
            // empty name hides the whole block, even if the record has other reply data.
            if(TextUtils.isEmpty(urgeBean.getReplyUserRealName())) {//判断是否存在整改信息
                holder.rectifyLayout.setVisibility(View.GONE);
            } else {
                holder.rectifyLayout.setVisibility(View.VISIBLE);
                holder.rectifyNameTV.setText(urgeBean.getReplyUserRealName());
                holder.rectifyTimeTV.setText(urgeBean.getReplyDateFmt());
                holder.rectifyInsTV.setText(urgeBean.getReplyContent());
                holder.rectifyImgGV.setData(urgeBean.getReplayImageList());
                // The listener is rebound on every bind and captures this row's final urgeBean, so
                // a click on a recycled grid opens the current record's images, not an earlier
                // one's.
                holder.rectifyImgGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        viewLargeImage(urgeBean.getReplayImageList(), position);
                    }
                });
            }

            // The review block follows the same rule as above, keyed on the recheck user's real
            // name.
            if(TextUtils.isEmpty(urgeBean.getRecheckUserRealName())) {//判断是否存在审核信息
                holder.reviewLayout.setVisibility(View.GONE);
            } else {
                holder.reviewLayout.setVisibility(View.VISIBLE);
                holder.reviewNameTV.setText(urgeBean.getRecheckUserRealName());
                holder.reviewTimeTV.setText(urgeBean.getRecheckDateFmt());
                holder.reviewInsTV.setText(urgeBean.getRecheckContent());
                holder.reviewImgGV.setData(urgeBean.getRecheckImageList());
                holder.reviewImgGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        viewLargeImage(urgeBean.getRecheckImageList(), position);
                    }
                });
            }
        }

        /**
         * Needs the view's context to be a BaseActivity and the image list to be an ArrayList; the
         * casts throw ClassCastException otherwise. position is the tapped grid cell, passed on as
         * the starting image.
         */
        private void viewLargeImage(List<CheckRecordImgBean> imgList, int position) {
            TroubleDetailsImagesActivity.enterActivity((BaseActivity) getContext(),
                    (ArrayList<CheckRecordImgBean>) imgList, position);
        }

        @Override
        public int getItemCount() {
            return ListUtils.getCount(list);
        }

        @Override
        public int getItemViewType(int position) {
            // The type string decides the row's kind: "urge" gives 1 and "close" gives 3. Any
            // other value, a null type or a null record gives 2, the rectify/review layout.
            TroubleDetailsBean.RepAndUrgeListBean urgeBean = getItem(position);
            String type = urgeBean == null ? null : urgeBean.getType();
            if("urge".equals(type)) {
                return TYPE_URGE;
            } else if("close".equals(type)) {
                return TYPE_CLOSE;
            } else {
                return TYPE_RECTIFY;
            }
        }

        @Override
        public long getItemId(int position) {
            // The id is just the row's position, so it changes when rows move.
            return position;
        }
    }
}
