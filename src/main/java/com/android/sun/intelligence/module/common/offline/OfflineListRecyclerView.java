/*
 * RecyclerView subclass with a linear layout that displays OfflineTaskBean rows for the offline
 * list screen. setList creates the adapter on its first call and afterwards swaps the adapter's
 * list and refreshes it. getList returns the adapter's list, or null before any setList call, and
 * callers read and edit the shown data through it. Each row shows the module label, task name,
 * save time and a state label, and the failure message is visible only for FAILURE.
 */
package com.android.sun.intelligence.module.common.offline;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.common.offline.bean.OfflineTaskBean;
import com.android.sun.intelligence.module.common.offline.enumerate.TaskState;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;
import com.android.sun.intelligence.view.RoundTextView;

import java.util.List;

/**
 * 离线列表类
 */

public class OfflineListRecyclerView extends BaseRefreshRecyclerView<OfflineTaskBean> {

    /**
     * Created lazily by the first setList and null until then, which is why getList can return
     * null.
     */
    private OfflineAdapter offlineAdapter;

    public OfflineListRecyclerView(Context context) {
        super(context);
    }

    public OfflineListRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OfflineListRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        // A LinearLayoutManager built with only a context lays rows out vertically.
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void setList(List<OfflineTaskBean> list) {
        // On the first call, the adapter is built around the given list and attached; on later
        // calls, the same adapter takes the new list and redraws every row.
        if (offlineAdapter == null) {
            offlineAdapter=new OfflineAdapter(list);
            setAdapter(offlineAdapter);
        } else {
            offlineAdapter.setList(list);
            offlineAdapter.notifyDataSetChanged();
        }
    }

    public List<OfflineTaskBean> getList() {
        return offlineAdapter==null?null:offlineAdapter.getList();
    }

    private class OfflineAdapter extends BaseAdapter<OfflineHolder> {

        OfflineAdapter(List<OfflineTaskBean> list) {
            super(list);
        }

        @Override
        public OfflineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OfflineHolder(getView(R.layout.item_offline_list_layout, parent), OfflineListRecyclerView.this);
        }

        @Override
        public void onBindViewHolder(OfflineHolder holder, int position) {
            // When the item is null, the holder keeps whatever it showed from its previous
            // binding.
            OfflineTaskBean bean = getItem(position);
            if (bean == null) {
                return;
            }
            holder.moduleNameRTV.setText(bean.getModelName());
            holder.taskNameTV.setText(bean.getTaskName());
            // saveTime is formatted as a millisecond timestamp in the pattern yyyy-MM-dd HH:mm.
            holder.timeTV.setText(DateTool.formatTimeInMillis(bean.getSaveTime(), "yyyy-MM-dd HH:mm"));
            holder.failureMsgTV.setText(bean.getFailHint());

            String stateHint = null;
            // Each of the four states sets its label and decides whether the failure message view
            // is shown; only FAILURE makes it visible.
            switch (TaskState.valueOf(bean.getTaskState())) {
                case INIT:
                    stateHint = "未上传";
                    holder.failureMsgTV.setVisibility(View.GONE);
                    break;
                case FAILURE:
                    stateHint = "上传失败";
                    holder.failureMsgTV.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    stateHint = "上传成功";
                    holder.failureMsgTV.setVisibility(View.GONE);
                    break;
                case UPLOADING:
                    stateHint = "上传中...";
                    holder.failureMsgTV.setVisibility(View.GONE);
                    break;
            }

            // If the state matched no case, stateHint stays null and the state view becomes
            // INVISIBLE, which keeps its space in the row layout.
            if (TextUtils.isEmpty(stateHint)) {
                holder.stateTV.setVisibility(View.INVISIBLE);
            } else {
                holder.stateTV.setText(stateHint);
                holder.stateTV.setVisibility(View.VISIBLE);

            }
        }

    }

    private class OfflineHolder extends ViewHolder {
        RoundTextView moduleNameRTV;
        TextView taskNameTV, timeTV, failureMsgTV, stateTV;

        /**
         * Views are looked up once per inflated row and reused each time onBindViewHolder rebinds
         * the holder.
         */
        private OfflineHolder(View itemView, BaseRefreshRecyclerView refreshRecyclerView) {
            super(itemView, refreshRecyclerView);
            moduleNameRTV = (RoundTextView) findViewById(R.id.item_offline_list_moduleNameTV);
            taskNameTV = (TextView) findViewById(R.id.item_offline_list_taskNameTV);
            timeTV = (TextView) findViewById(R.id.item_offline_list_timeTV);
            failureMsgTV = (TextView) findViewById(R.id.item_offline_list_failureMsgTV);
            stateTV = (TextView) findViewById(R.id.item_offline_list_stateTV);
        }

    }
}
