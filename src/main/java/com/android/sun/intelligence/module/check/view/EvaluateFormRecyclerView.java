/*
 * A vertical list of evaluation-form items, built on the project's refresh list base. Each row
 * shows the item name, a score or a missing marker, a nested list of deductions and a tappable
 * prompt that switches the item between effective and missing. setList creates the adapter on its
 * first call; later calls swap the data and redraw every row. isOtherTable and isCanManager are
 * read at bind time, so changing them affects only rows bound afterwards unless the list is set
 * again. Taps on deductions and on the prompt are forwarded to the two optional listeners.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.check.bean.DedListBean;
import com.android.sun.intelligence.module.check.bean.EvaluateFormBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;

import java.util.List;

/**
 * 评量表
 */

public class EvaluateFormRecyclerView extends BaseRefreshRecyclerView<EvaluateFormBean.ItemListBean> {

    public final static int STATE_EFFECTIVE = 0;
    public final static int STATE_MISS_ITEM = 1;

    private FormAdapter mFormAdapter;
    private OnControlBtnClickListener mControlBtnClickListener;
    private OnDeductMarksItemClickListener mDeductMarksItemClickListener;
    /**
     * Defaults to true. Each row passes it to its deduction list, and it also decides whether the
     * prompt gets a click handler or is hidden.
     */
    private boolean isCanManager=true;//是否可以编辑其子控件；

    public EvaluateFormRecyclerView(Context context) {
        super(context);
    }

    public EvaluateFormRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EvaluateFormRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isCanManager() {
        return isCanManager;
    }

    public void setOtherTable(boolean otherTable) {
        isOtherTable = otherTable;
    }

    public void setFromSummaryTable(boolean fromSummaryTable) {
        isFromSummaryTable = fromSummaryTable;
    }

    public void setCanManager(boolean canManager) {
        isCanManager = canManager;
    }

    /**
     * When true, the score is made invisible and the block that sets the prompt's text and
     * visibility is skipped. From then on, only the final editable check can change the prompt's
     * visibility.
     */
    private boolean isOtherTable;//是否为其他表
    private boolean isFromSummaryTable = false;//是不是总合表的控件

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);

        this.setLayoutManager(new LinearLayoutManager(context));
        // Pixel gap used as a bottom offset under every row, including the last one.
        int dividerHei = getResources().getDimensionPixelOffset(R.dimen.divider_color_block_hei);
        this.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, dividerHei);
            }
        });

        setOnLoadMoreComplete();
    }

    /**
     * On the first call the adapter is created and attached. Later calls keep the same adapter and
     * rebind every visible row through notifyDataSetChanged.
     */
    public void setList(List<EvaluateFormBean.ItemListBean> list) {
        if (mFormAdapter == null) {
            mFormAdapter = new FormAdapter(list);
            this.setAdapter(mFormAdapter);
        } else {
            mFormAdapter.setList(list);
            mFormAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads through mFormAdapter, which stays null until the first setList. Call this only after a
     * list has been set.
     */
    public List<EvaluateFormBean.ItemListBean> getList() {
        return mFormAdapter.getList();
    }

    public void setOnDeductMarksItemClickListener(OnDeductMarksItemClickListener deductMarksItemClickListener) {
        mDeductMarksItemClickListener = deductMarksItemClickListener;
    }

    public void setOnControlBtnClickListener(OnControlBtnClickListener controlBtnClickListener) {
        mControlBtnClickListener = controlBtnClickListener;
    }

    private class FormViewHolder extends BaseRefreshRecyclerView.ViewHolder {
        TextView mNameTV;
        TextView mTotalScoreTV;
        DeductMarksListView mDeductMarksLV;
        TextView mControlRTV;

        FormViewHolder(View itemView, BaseRefreshRecyclerView parent) {
            super(itemView, parent);
            mNameTV = (TextView) findViewById(R.id.item_evaluate_form_nameTV);
            mTotalScoreTV = (TextView) findViewById(R.id.item_evaluate_form_totalScoreTV);
            mDeductMarksLV = (DeductMarksListView) findViewById(R.id.item_evaluate_form_deductMarksLV);
            mControlRTV = (TextView) findViewById(R.id.item_evaluate_form_controlRTV);
        }
    }


    private class FormAdapter extends BaseRefreshRecyclerView<EvaluateFormBean.ItemListBean>.BaseAdapter<FormViewHolder> {
        FormAdapter(List<EvaluateFormBean.ItemListBean> list) {
            super(list);
        }

        @Override
        public FormViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The outer view is passed as the holder's parent so the base holder knows which list
            // it belongs to.
            return new FormViewHolder(getView(R.layout.item_evaluate_form_layout, parent), EvaluateFormRecyclerView.this);
        }

        @Override
        public void onBindViewHolder(final FormViewHolder holder, int position) {
            final EvaluateFormBean.ItemListBean itemBean = getItem(position);
            // Rows whose item is null are left without new bindings.
            if (itemBean == null) {
                return;
            }
            holder.mNameTV.setText(itemBean.getName());
            // Only a needNotCheck value of exactly 0 counts as effective; any other value is shown
            // as missing.
            boolean effective = itemBean.getNeedNotCheck() == 0;//是否有效

            if (isOtherTable) {//其他表不显示分数
                // INVISIBLE rather than GONE, so the row keeps the space the score would take.
                holder.mTotalScoreTV.setVisibility(View.INVISIBLE);
            } else {
                holder.mTotalScoreTV.setVisibility(View.VISIBLE);
                if (!effective) {
                    holder.mTotalScoreTV.setText("缺项");
                } else {
                    // The format_score resource is filled with the score first and the total
                    // second.
                    holder.mTotalScoreTV.setText(StringUtils.format(getContext().getString(R.string.format_score), itemBean.getScore(), itemBean.getTotalScore()));
                }
                if (!effective) {
                    SpannableStringBuilder miss = new SpannableStringBuilder("若现场有此项，点击设置为有效");
                    // The span covers the last five characters. This prompt is 14 characters long,
                    // so indices 9 to 14 are blue, which is the "设置为有效" action text. The else
                    // branch does the same for "设置为缺项".
                    miss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_428ee8)), miss.length() - 5, miss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.mControlRTV.setText(miss);
                } else {
                    SpannableStringBuilder control = new SpannableStringBuilder("若现场无此项，点击设置为缺项");
                    control.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_428ee8)), control.length() - 5, control.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.mControlRTV.setText(control);
                }
                //类型为1时不显示控制按钮
                if (itemBean.getType().equals("1")) {
                    // A type equal to "1" hides the prompt. The editable check below can still
                    // hide it, but it never shows it again.
                    holder.mControlRTV.setVisibility(View.GONE);
                } else {
                    holder.mControlRTV.setVisibility(View.VISIBLE);
                }
            }


            final List<DedListBean> dedList = itemBean.getDedList();
            //扣分项列表
            holder.mDeductMarksLV.setCanManager(isCanManager);
            // The row's validity goes to the deduction list together with its items, and the click
            // handler below reads it back through isEffective().
            holder.mDeductMarksLV.setList(dedList, effective);
            // The listener is replaced on every bind so that it captures this holder and not one
            // from an earlier, recycled binding.
            holder.mDeductMarksLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!holder.mDeductMarksLV.isEffective()) {
                        ToastManager.showShort(getContext(), "无效扣分项");
                        return;
                    }
                    if (mDeductMarksItemClickListener != null) {
                        // getAdapterPosition() is read at click time, so the row index stays
                        // correct after inserts or removals made since the bind. The callback
                        // receives the row index, the deduction index and the deduction item.
                        mDeductMarksItemClickListener.onItemClick(parent, holder.getAdapterPosition(), position, holder.mDeductMarksLV.getItem(position));
                    }
                }
            });

            //不可编辑或没有扣分项时不显示控制
            if (isCanManager && !ListUtils.isEmpty(dedList)) {
                // This runs after the type check, so its else branch overrides any visibility set
                // there. The prompt stays clickable only when editing is allowed and the item has
                // at least one deduction.
                holder.mControlRTV.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mControlBtnClickListener != null) {
                            // The item captured at bind time is reported with the row's current
                            // adapter position. Acting on the toggle is left to the listener.
                            mControlBtnClickListener.onControlClick(v, itemBean, holder.getAdapterPosition());
                        }
                    }
                });
            } else {
                // In this branch no click handler is set, and the prompt is simply hidden.
                holder.mControlRTV.setVisibility(View.GONE);
            }

        }
    }

    public interface OnDeductMarksItemClickListener {
        /**
         * parentPosition is the form row; chilePosition is the index inside that row's deduction
         * list.
         */
        void onItemClick(AdapterView<?> parent, int parentPosition, int chilePosition, DedListBean item);
    }

    public interface OnControlBtnClickListener {
        /**
         * Fired only from the prompt of an editable row that has deductions.
         */
        void onControlClick(View view, EvaluateFormBean.ItemListBean item, int position);
    }

}
