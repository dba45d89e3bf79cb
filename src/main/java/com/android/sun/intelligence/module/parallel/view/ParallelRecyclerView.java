/*
 * Shows parallel-inspection records as a vertical, refreshable list, one row per ParallelBean with
 * the lot name, a colored status label and a multi-line info block. setList builds the inner
 * adapter on its first call and reuses it afterwards, so getList returns null until data has been
 * set. The isFinished flag, set through setFinished, is read only when a row is bound, so it
 * should be set before setList or be followed by a refresh of the rows. The count line of the info
 * text changes its label by the user's company type, checked through PermissionManager.
 */
package com.android.sun.intelligence.module.parallel.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.customview.SelectLabelTextView;
import com.android.sun.intelligence.module.parallel.bean.CheckUserBean;
import com.android.sun.intelligence.module.parallel.bean.ParallelBean;
import com.android.sun.intelligence.module.parallel.bean.ParallelState;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.PermissionManager;
import com.android.sun.intelligence.view.AttributeTextView;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;

import java.util.List;

public class ParallelRecyclerView extends BaseRefreshRecyclerView<ParallelBean> {
    /**
     * Read only in showCheckState. When true, every row gets one status color whatever the
     * record's state, but changing it does not redraw rows that are already bound.
     */
    private boolean isFinished;//是否是已完成

    public ParallelRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public ParallelRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ParallelRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Vertical and not reversed, so rows run top to bottom in list order.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    private ParallelAdapter parallelAdapter;

    @Override
    public void setList(List<ParallelBean> list) {
        // The adapter is built once from the first list. Later calls hand the new list to the same
        // adapter and redraw every row with notifyDataSetChanged instead of replacing the adapter.
        if (parallelAdapter == null) {
            parallelAdapter = new ParallelAdapter(list);
            setAdapter(parallelAdapter);
        } else {
            parallelAdapter.setList(list);
            parallelAdapter.notifyDataSetChanged();
        }
        // The base class also receives the list, after the adapter has been updated.
        super.setList(list);
    }

    public List<ParallelBean> getList() {
        // Null before the first setList call, because the adapter does not exist yet.
        return parallelAdapter == null ? null : parallelAdapter.getList();
    }

    private class ParallelAdapter extends BaseRefreshRecyclerView<ParallelBean>.BaseAdapter<ParallelViewHolder> {

        ParallelAdapter(List<ParallelBean> list) {
            super(list);
        }

        @Override
        public ParallelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated from item_parallel_layout through the outer view's getView helper.
            return new ParallelViewHolder(ParallelRecyclerView.this.getView(R.layout.item_parallel_layout, parent));
        }

        @Override
        public void onBindViewHolder(ParallelViewHolder holder, int position) {
            ParallelBean parallelBean = getItem(position);
            holder.inspectionLotNameTV.setText(parallelBean.getLotName());
            // showCheckState looks the bean up again from the holder's adapter position, not from
            // the position passed in here.
            showCheckState(holder);
            holder.parallelInfoTV.setText(getParallelInfo(parallelBean));
        }

        /**
         * 拼接平行检验结果信息
         */
        private CharSequence getParallelInfo(ParallelBean parallelBean) {
            // Builds four lines: record file name, checkers, the count line and the creation date,
            // and the last line has no trailing newline. For a reform count of 3 the count line
            // reads "本次检查：3项".
            StringBuilder builder = new StringBuilder();
            builder.append("平行检验记录表：").append(parallelBean.getFileName()).append("\n");
            builder.append("检查人：").append(getCheckUsers(parallelBean)).append("\n");
            String content = null;
            // Users whose company type is SG see the count labelled as rectification and all
            // others see it labelled as inspection. In both cases the number appended is
            // getReformCount.
            if (PermissionManager.isUserCompanyTypeSG(getContext())) {
                content = "本次整改：";
            } else {
                content = "本次检查：";
            }
            builder.append(content).append(parallelBean.getReformCount()).append("项").append("\n");
            builder.append("创建时间：").append(parallelBean.getCreateDateFmt());
            // The StringBuilder itself is returned as the CharSequence, without building a String
            // from it.
            return builder;
        }


        /**
         * Joins the checkers' real names with commas, so A, B, C gives "A,B,C". Returns an empty
         * string for a null or empty list.
         */
        private String getCheckUsers(ParallelBean parallelBean) {
            List<CheckUserBean> checkUserBeens = parallelBean.getCheckUsers();
            if (ListUtils.isEmpty(checkUserBeens)) {
                return "";
            } else {
                StringBuilder builder = new StringBuilder();
                for (CheckUserBean bean : checkUserBeens) {
                    builder.append(bean.getRealName());
                    if (checkUserBeens.indexOf(bean) != (checkUserBeens.size() - 1)) {//不是最后一个
                        builder.append(",");//添加分隔符
                    }
                }
                return builder.toString();
            }
        }

        /**
         * 根据状态设置状态标签的文字与颜色
         */
        private void showCheckState(ParallelViewHolder holder) {
            int position = holder.getAdapterPosition();
            ParallelBean parallelBean = getItem(position);
            String statusDesc = parallelBean.getStatusDesc();
            int color;
            // In finished mode the status is never converted through ParallelState, and all rows
            // share one color.
            if (isFinished) {
                color = Color.parseColor("#5BB867");
            } else {
                // REPLY, WAIT_REFORM, REVIEW and WAIT_RECHECK all get the same color, and every
                // other state falls through to the default color.
                ParallelState parallelState = ParallelState.valueOfState(parallelBean.getStatus());
                switch (parallelState) {
                    case REPLY:
                    case WAIT_REFORM:
                        color = Color.parseColor("#F19D28");
                        break;
                    case REVIEW:
                    case WAIT_RECHECK:
                        color = Color.parseColor("#F19D28");
                        break;
                    default:
                        color = Color.parseColor("#89BCF8");
                }
            }
            // Fill and background get the same color. The label text is the bean's statusDesc as
            // given, not derived from the state.
            holder.checkStateTV.setFillColor(color);
            holder.checkStateTV.setBackgroundColor(color);
            holder.checkStateTV.setText(statusDesc);
        }
    }

    private class ParallelViewHolder extends ViewHolder {
        TextView inspectionLotNameTV;
        SelectLabelTextView checkStateTV;
        AttributeTextView parallelInfoTV;

        ParallelViewHolder(View itemView) {
            super(itemView, ParallelRecyclerView.this);
            // The three row views are looked up once per holder, so binding only sets their
            // content.
            inspectionLotNameTV = (TextView) itemView.findViewById(R.id.item_parallel_inspectionNameTV);
            checkStateTV = (SelectLabelTextView) itemView.findViewById(R.id.item_parallel_checkStateRTV);
            parallelInfoTV = (AttributeTextView) itemView.findViewById(R.id.item_parallel_infoATV);
        }
    }
}
