/*
 * Lists punch-time entries as a vertical timeline, where each row pairs a DashView node with a
 * punch time, a status label colored by AttendanceUtils, and a round punch button. Each row's
 * texts, colors and button state come from the entry's appeal flag, sign-in record, description
 * and two button flags. The in-area flag from setCircleContains is stored on the view and copied
 * into the adapter, where it both styles the button and gates its clicks. Clicks that pass the
 * gate go to the registered OnPunchCardListener along with the row's position at click time.
 */
package com.android.sun.intelligence.module.attendance.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.attendance.bean.PunchCardBean;
import com.android.sun.intelligence.module.attendance.util.AttendanceUtils;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.android.sun.intelligence.view.RoundTextView;

import java.util.List;

/**
 * 展示打卡时间记录控件
 */
public class PunchCardDetailsView extends BaseRecyclerView<PunchCardBean.ShiftsTimesBean> {
    private DetailsAdapter detailsAdapter;
    private OnPunchCardListener onPunchCardListener;
    private boolean circleContains;

    public PunchCardDetailsView(Context context) {
        super(context);
        init(context);
    }

    public PunchCardDetailsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PunchCardDetailsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        setLayoutManager(linearLayoutManager);
    }

    @Override
    public void setList(List<PunchCardBean.ShiftsTimesBean> list) {
        // The first call creates the adapter and copies in the stored in-area flag. Later calls
        // replace the list and rebind every row.
        if (detailsAdapter == null) {
            detailsAdapter = new DetailsAdapter(list);
            detailsAdapter.setCircleContains(circleContains);
            setAdapter(detailsAdapter);
        } else {
            detailsAdapter.setList(list);
            detailsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 当前用户是否在打卡指定区域内
     */
    public void setCircleContains(boolean circleContains) {
        // Calls made before the first setList are kept here and applied when the adapter is
        // created.
        this.circleContains = circleContains;
        if (detailsAdapter == null)
            return;

        // An unchanged flag skips the full rebind. A changed one rebinds all rows because the
        // button text and colors depend on it.
        if (detailsAdapter.isCircleContains() == circleContains)
            return;

        detailsAdapter.setCircleContains(circleContains);
        detailsAdapter.notifyDataSetChanged();
    }

    public void setOnPunchCardListener(OnPunchCardListener onPunchCardListener) {
        this.onPunchCardListener = onPunchCardListener;
    }

    public interface OnPunchCardListener {
        void onPunchCard(RecyclerView recyclerView, View view, int position);
    }

    private class DetailsAdapter extends BaseAdapter<DetailsHolder> {
        private boolean isCircleContains;

        public DetailsAdapter(List<PunchCardBean.ShiftsTimesBean> list) {
            super(list, false);
        }

        public boolean isCircleContains() {
            return isCircleContains;
        }

        public void setCircleContains(boolean circleContains) {
            isCircleContains = circleContains;
        }

        @Override
        public DetailsHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new DetailsHolder(getView(R.layout.item_punch_card_details_layout, parent));
        }

        @Override
        public void onBindHolder(final DetailsHolder holder, int position) {
            PunchCardBean.ShiftsTimesBean shiftsTimesBean = getItem(position);
            PunchCardBean.ShiftsTimesBean.SignInRecordBean signInRecordBean = shiftsTimesBean.getSignInRecord();
            // Rows are recycled, so the status label is hidden first and shown again only by the
            // branches below. The time text, button visibility and circle color are set on every
            // path through those branches.
            holder.unPunchTV.setVisibility(View.GONE);

            if (shiftsTimesBean.isAppeals()) {
                // 申诉完成状态，展示申诉后的打卡时间
                String appealsTime = DateTool.formatTimeInMillis(shiftsTimesBean.getAppealsSignInTime(), "HH:mm");
                holder.punchTimeTV.setText(StringUtils.format("打卡时间 %s", appealsTime));
                holder.unPunchTV.setText("申诉完成");
                holder.unPunchTV.setVisibility(View.VISIBLE);
                holder.punchCardBtn.setVisibility(View.GONE);
                holder.dashView.setCircleColor(Color.parseColor("#bbbbbb"));
            } else {
                if (signInRecordBean != null) {
                    // 展示打卡时间
                    String time = DateTool.formatTimeInMillis(signInRecordBean.getSignInTime(), "HH:mm");
                    holder.punchTimeTV.setText(StringUtils.format("打卡时间 %s", time));
                } else {
                    holder.punchTimeTV.setText("");
                }

                if (!TextUtils.isEmpty(shiftsTimesBean.getDescription())) {
                    // 展示未打卡或者迟到状态
                    holder.unPunchTV.setText(shiftsTimesBean.getDescription());
                    holder.unPunchTV.setVisibility(View.VISIBLE);
                }

                // Either flag shows the button. In showExpandView the re-sign-in flag takes
                // precedence when choosing the label.
                if (shiftsTimesBean.isShowSignInBtn() || shiftsTimesBean.isShowReSignInBtn()) {
                    showExpandView(holder, position);
                } else {
                    // 不显示打卡按钮，只显示圆圈
                    holder.punchCardBtn.setVisibility(View.GONE);
                    holder.dashView.setCircleColor(Color.parseColor("#bbbbbb"));
                }
            }

            // The color is picked from the label's text as it stands after the branches above.
            // "申诉完成" and any description other than AttendanceUtils' three listed states therefore
            // get the default color.
            holder.unPunchTV.setTextColor(AttendanceUtils.getInstance().getColorFromState(holder.unPunchTV.getText().toString()));

            // Only the two start-work shift types get the first label. Any other value returned by
            // valueOfType gets the second.
            if (isToWork(shiftsTimesBean)) {
                holder.dashView.setText("上");
            } else {
                holder.dashView.setText("下");
            }

            // The first row hides its upper line and the last hides its lower one, so the timeline
            // starts and ends on a circle. Both setters are called on every path because recycled
            // DashViews keep their earlier flags. With a single row, position 0 matches first and
            // its lower line stays visible.
            if (position == 0) {
                holder.dashView.setShowTop(false);
                holder.dashView.setShowBottom(true);
            } else if (position == getItemCount() - 1) {
                holder.dashView.setShowBottom(false);
                holder.dashView.setShowTop(true);
            } else {
                holder.dashView.setShowBottom(true);
                holder.dashView.setShowTop(true);
            }

            // A fresh listener is set on every bind. Taps do nothing while isCircleContains is
            // false. The position is read when the tap happens, and it can be
            // RecyclerView.NO_POSITION if the row is no longer in the adapter.
            holder.punchCardBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isCircleContains)
                        return;

                    if (onPunchCardListener != null)
                        onPunchCardListener.onPunchCard(getRecyclerView(), v, holder.getAdapterPosition());
                }
            });
        }

        /**
         * 是否是上班打卡
         */
        private boolean isToWork(PunchCardBean.ShiftsTimesBean shiftsTimesBean) {
            // Maps the entry's raw type through ShiftType and checks it against the first and last
            // start-of-work values.
            ShiftType shiftType = ShiftType.valueOfType(shiftsTimesBean.getType());

            return shiftType == ShiftType.FIRST_START_WORK ||
                    shiftType == ShiftType.LAST_START_WORK;
        }

        /**
         * 显示打卡按钮
         */
        private void showExpandView(DetailsHolder holder, int position) {
            holder.punchCardBtn.setVisibility(View.VISIBLE);
            // Rows whose button is shown get this resource color for the circle. Rows without a
            // button get the grey set in onBindHolder.
            holder.dashView.setCircleColor(ContextCompat.getColor(getContext(), R.color.blue_428ee8));
            PunchCardBean.ShiftsTimesBean shiftsTimesBean = getItem(position);

            // 展示打卡按钮
            holder.punchCardBtn.setFillColor(Color.WHITE);
            holder.punchCardBtn.setBorderColor(Color.parseColor("#428eeb"));
            holder.punchCardBtn.setBorderWid(getResources().getDimensionPixelOffset(R.dimen.sun_3));

            // When outside the area, the button shows the two-line not-in-area text with its own
            // fill and border, and the method returns before any punch label is set. The click
            // handler also ignores taps in this state.
            if (!isCircleContains) {
                // 告诉用户不在区域内不能打卡
                holder.punchCardBtn.setText("未在打\n卡区域");
                holder.punchCardBtn.setFillColor(Color.parseColor("#F8FDFD"));
                holder.punchCardBtn.setBorderColor(Color.parseColor("#dfeeff"));
                holder.punchCardBtn.setBorderWid(getResources().getDimensionPixelOffset(R.dimen.sun_3));
                return;
            }

            // The re-sign-in flag is checked before the start or end of work choice, so an entry
            // with both flags set shows the re-punch label.
            if (shiftsTimesBean.isShowReSignInBtn()) {
                // 重打卡
                holder.punchCardBtn.setText("重新打卡");
            } else {

                String buttonName = isToWork(getItem(position)) ? "上班打卡" : "下班打卡";
                holder.punchCardBtn.setText(buttonName);
            }
        }
    }


    /**
     * These lookups use the row layout's ids. The DashView and RoundTextView casts require the
     * layout to declare views of those types.
     */
    private class DetailsHolder extends BaseRecyclerView.ViewHolder {
        DashView dashView;
        TextView punchTimeTV;
        RoundTextView punchCardBtn;
        TextView unPunchTV;

        DetailsHolder(View itemView) {
            super(itemView);
            dashView = (DashView) findViewById(R.id.item_punchCardDetails_dashView);
            punchCardBtn = (RoundTextView) findViewById(R.id.item_punchCardDetails_punchCardBtn);
            punchTimeTV = (TextView) findViewById(R.id.item_punchCardDetails_punchTime);
            unPunchTV = (TextView) findViewById(R.id.item_punch_card_details_unPunchTV);
        }
    }
}
