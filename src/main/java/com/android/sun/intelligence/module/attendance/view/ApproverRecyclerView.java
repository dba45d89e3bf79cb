/*
 * Shows a vertical list of approver entries, where each entry is drawn either as a department
 * header or as a user row with a head icon, a name and a department. Callers push data through
 * setList: the first call builds the adapter and attaches it, and later calls swap the list into
 * that adapter and refresh every row. Each item's row kind comes from whether its id is non-empty.
 * That one decision picks the layout when a holder is created and the holder cast when it is
 * bound.
 */
package com.android.sun.intelligence.module.attendance.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.bitmap.BitmapManager;
import com.android.sun.intelligence.module.addressbook.views.CircleImageView;
import com.android.sun.intelligence.module.attendance.bean.ApproverBean;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;

import java.util.List;

public class ApproverRecyclerView extends BaseRefreshRecyclerView<ApproverBean> {
    private ApproverAdapter approverAdapter;

    public ApproverRecyclerView(Context context) {
        super(context);
    }

    public ApproverRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ApproverRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        // A LinearLayoutManager built from only a context lays rows out vertically in a single
        // column.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
    }

    public ApproverBean getItem(int position) {
        // Returns null until setList has been called at least once, because the adapter only
        // exists after that.
        return approverAdapter == null ? null : approverAdapter.getItem(position);
    }

    @Override
    public void setList(List<ApproverBean> list) {
        // The adapter is created once. Later lists reuse it, so the RecyclerView keeps the same
        // adapter and only rebinds its rows.
        if (approverAdapter == null) {
            approverAdapter = new ApproverAdapter(list);
            setAdapter(approverAdapter);
        } else {
            approverAdapter.setList(list);
            approverAdapter.notifyDataSetChanged();
        }
    }

    private class DepartHolder extends BaseRefreshRecyclerView.ViewHolder {
        TextView departNameTV;

        public DepartHolder(View rootView) {
            super(rootView, ApproverRecyclerView.this);
            departNameTV = (TextView) findViewById(R.id.item_approver_depart_nameTV);
        }
    }

    private class UserHolder extends BaseRefreshRecyclerView.ViewHolder {
        CircleImageView headIconIV;
        TextView userNameTV;
        TextView positionTV;

        public UserHolder(View rootView) {
            super(rootView, ApproverRecyclerView.this);
            headIconIV = (CircleImageView) findViewById(R.id.item_approver_user_iconIV);
            userNameTV = (TextView) findViewById(R.id.item_approver_user_nameTV);
            positionTV = (TextView) findViewById(R.id.item_approver_user_positionTV);
        }
    }

    private class ApproverAdapter extends BaseRefreshRecyclerView<ApproverBean>.BaseAdapter<ViewHolder> {
        /**
         * These are arbitrary view type keys. They only need to differ from each other and match
         * what onCreateViewHolder and onBindViewHolder compare against.
         */
        private final int TYPE_DEPART = 10;
        private final int TYPE_USER = 11;

        public ApproverAdapter(List list) {
            super(list);
        }

        @Override
        public int getItemViewType(int position) {
            ApproverBean approverBean = getItem(position);
            // A non-empty id marks a department header, and a null or empty id marks a user row.
            // The bean at every position must be non-null, because getId is called on it directly.
            if (!TextUtils.isEmpty(approverBean.getId()))
                return TYPE_DEPART;

            return TYPE_USER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_DEPART)
                return new DepartHolder(getView(R.layout.item_approver_depart_layout, parent));

            return new UserHolder(getView(R.layout.item_approver_user_layout, parent));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The type is recomputed from the bean here. The cast below relies on it being the
            // same type that created this holder.
            int viewType = getItemViewType(position);
            ApproverBean approverBean = getItem(position);
            if (viewType == TYPE_DEPART) {
                DepartHolder departHolder = (DepartHolder) holder;
                departHolder.departNameTV.setText(approverBean.getDeptName());
            } else {
                UserHolder userHolder = (UserHolder) holder;
                BitmapManager.loadHeadIcon(userHolder.headIconIV, "", approverBean.getRealName(), approverBean.getUsername());
                userHolder.userNameTV.setText(approverBean.getRealName());
                // The user row's position field shows the department name, the same value a
                // department header displays.
                userHolder.positionTV.setText(approverBean.getDeptName());
            }

        }
    }
}
