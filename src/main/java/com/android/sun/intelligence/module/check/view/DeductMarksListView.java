/*
 * Lists deduction items in a NoScrollListView, each row a BaseTextShowView inflated from a layout.
 * setList builds a new adapter on every call from the given list and flag. That flag decides
 * whether rows get a right arrow and, outside summary mode, whether the score text is shown.
 * setSummaryTable(true) makes rows show the score whatever the flag is. isEffective and getItem
 * delegate to the adapter, so setList must be called before them.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.sun.R;
import com.android.sun.intelligence.module.check.bean.DedListBean;
import com.android.sun.intelligence.module.mine.view.BaseTextShowView;
import com.android.sun.intelligence.module.todo.view.NoScrollListView;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.List;

public class DeductMarksListView extends NoScrollListView {
    private DeductMarksAdapter marksAdapter;

    public DeductMarksListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeductMarksListView(Context context) {
        super(context);
    }

    public DeductMarksListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isCanManager;

    public void setCanManager(boolean canManager) {
        isCanManager = canManager;
    }

    /**
     * 是否是概要表里面的评测显示
     */
    private boolean isSummaryTable;

    public void setSummaryTable(boolean summaryTable) {
        isSummaryTable = summaryTable;
    }

    public void setList(List<DedListBean> dedList, boolean isCanChecked) {
        // Each call replaces any previous adapter, so the flag passed here sets the row state for
        // the whole new list.
        marksAdapter = new DeductMarksAdapter(dedList, isCanChecked);
        setAdapter(marksAdapter);
    }

    public boolean isEffective() {
        return marksAdapter.isEffective();
    }

    public DedListBean getItem(int position) {
        return marksAdapter.getItem(position);
    }

    private class DeductMarksAdapter extends BaseAdapter {
        private List<DedListBean> dedList;
        private boolean isEffective;
        private LayoutInflater inflater;
        private Drawable mRightDrawable;

        DeductMarksAdapter(List<DedListBean> dedList, boolean isEffective) {
            this.dedList = dedList;
            this.isEffective = isEffective;
            // The arrow is loaded once per adapter and its bounds are set to its intrinsic size,
            // so it has a size when attached to a row.
            mRightDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.arrow_right);
            inflater = LayoutInflater.from(getContext());
            if (mRightDrawable != null) {
                mRightDrawable.setBounds(0, 0, mRightDrawable.getIntrinsicWidth(), mRightDrawable.getIntrinsicHeight());
            }
        }

        void setDedList(List<DedListBean> dedList) {
            this.dedList = dedList;
        }

        void setEffective(boolean effective) {
            isEffective = effective;
        }

        boolean isEffective() {
            return isEffective;
        }

        @Override
        public int getCount() {
            return ListUtils.getCount(dedList);
        }

        @Override
        public DedListBean getItem(int position) {
            return dedList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BaseTextShowView baseTextShowView;
            // A recycled row is reused by casting, which assumes convertView came from this
            // adapter as a BaseTextShowView.
            if (convertView == null) {
                baseTextShowView = (BaseTextShowView) inflater.inflate(R.layout.item_deduct_marks_layout, parent, false);
            } else {
                baseTextShowView = (BaseTextShowView) convertView;
            }
            DedListBean dedListBean = getItem(position);
            if (dedListBean == null) return baseTextShowView;
            // Both branches set the drawable, so a recycled row never keeps an arrow left over
            // from an earlier state.
            if (!isEffective) {
                baseTextShowView.setDrawableRight(null);
            } else {
                baseTextShowView.setDrawableRight(mRightDrawable);
            }
            // The rule description is appended after a comma only when it is non-empty. Name A
            // with rule B shows as "A,B", while an empty or null rule shows just "A".
            if (!TextUtils.isEmpty(dedListBean.getDedRuleDesc())) {
                baseTextShowView.setShowName(dedListBean.getName() + "," + dedListBean.getDedRuleDesc());
            } else {
                baseTextShowView.setShowName(dedListBean.getName());
            }
            String num = dedListBean.getScoreStr();
            // In summary mode the score is always shown. Otherwise the later setResultText call
            // wins, so the score is blanked whenever the list is not effective.
            if (isSummaryTable) {
                baseTextShowView.setResultText(dedListBean.getScoreStr());
            } else {
                baseTextShowView.setResultText(num);
                if (!isEffective) {
                    baseTextShowView.setResultText("");
                } else {
                    baseTextShowView.setResultText(num);
                }
            }
            return baseTextShowView;
        }
    }
}
