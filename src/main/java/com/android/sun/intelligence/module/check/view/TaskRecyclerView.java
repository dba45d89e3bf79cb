/*
 * Shows inspection tasks in a vertical list that can switch into a selection mode. setList creates
 * the TaskAdapter on its first call, later swaps its list and notifies it, and in both cases then
 * passes the list to BaseRefreshRecyclerView.setList. While isShowSelect is true, each bind shows
 * the select icon and adds or removes the task's id in selectTaskIdList according to the task's
 * isSelected flag, so that list reflects only tasks bound since the flag or the selection last
 * changed. notifyItemChanged and getItem go through the adapter and so need setList to have been
 * called first.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.check.bean.TaskBean;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TaskRecyclerView extends BaseRefreshRecyclerView<TaskBean> {

    /**
     * Read only when rows are bound; changing it does not redraw rows already shown.
     */
    private boolean isShowSelect = false;

    /**
     * Task ids collected during binding while isShowSelect is true; tasks never bound in that mode
     * never enter it.
     */
    private ArrayList<String> selectTaskIdList = new ArrayList<>();

    private TaskAdapter taskAdapter;

    public TaskRecyclerView(Context context) {
        // The shorter constructors chain to the three-argument one with null attrs and
        // defStyleAttr 0, so the layout manager is set exactly once.
        this(context, null);
    }

    public TaskRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void setList(List<TaskBean> list) {
        if (taskAdapter == null) {
            taskAdapter = new TaskAdapter(list);
            setAdapter(taskAdapter);
        } else {
            taskAdapter.setList(list);
            taskAdapter.notifyDataSetChanged();
        }
        super.setList(list);
    }

    public void setShowSelect(boolean showSelect) {
        // Does not refresh; call setList or notify the adapter so rows show or hide their select
        // icons.
        this.isShowSelect = showSelect;
    }

    public ArrayList<String> getSelectTaskIdList() {
        // Returns the live list, so callers see later bind-time changes and their own changes
        // affect it.
        return selectTaskIdList;
    }

    public boolean isShowSelect() {
        return isShowSelect;
    }

    public void notifyItemChanged(int index) {
        // Requires a prior setList, since taskAdapter is null until then.
        taskAdapter.notifyItemChanged(index);
    }

    public TaskBean getItem(int position){
        return taskAdapter.getItem(position);
    }

    private class TaskAdapter extends BaseAdapter<TaskViewHolder> {

        private String troubleNumFormat;
        private String inspectionTypeFormat;
        private String inspectionObjectFormat;
        private String inspectionTimeFormat;
        private String taskStateFormat;

        TaskAdapter(List<TaskBean> list) {
            super(list);
            // Format strings are read once when the adapter is created.
            troubleNumFormat = getContext().getString(R.string.format_trouble_num);
            inspectionTypeFormat = getContext().getString(R.string.format_inspection_type);
            inspectionObjectFormat = getContext().getString(R.string.format_inspection_object);
            inspectionTimeFormat = getContext().getString(R.string.format_inspection_time);
            taskStateFormat = getContext().getString(R.string.format_task_state);
        }

        @Override
        public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The holder is also given this view for its base class.
            return new TaskViewHolder(getView(R.layout.item_task_layout, parent), TaskRecyclerView.this);
        }

        @Override
        public void onBindViewHolder(TaskViewHolder holder, int position) {
            TaskBean taskBean = getItem(position);
            if (taskBean == null) return;

            // Visibility is set on every bind so recycled rows follow the current mode.
            holder.selectStateIV.setVisibility(isShowSelect ? View.VISIBLE : View.GONE);
            if (isShowSelect) {
                // A task marked selected has its id added once; one now unselected has its id
                // removed on its next bind.
                if (taskBean.isSelected()) {
                    // rebinding the same item must not add its id twice
                    if (!selectTaskIdList.contains(taskBean.getId()))
                        selectTaskIdList.add(taskBean.getId());
                } else
                    selectTaskIdList.remove(taskBean.getId());
                // The icon's selected state mirrors the task, letting state-based drawables show
                // checked or unchecked.
                holder.selectStateIV.setSelected(taskBean.isSelected());
            }

            holder.taskNameTV.setText(taskBean.getSecurityScoreName());
            holder.inspectionTypeTV.setText(StringUtils.format(inspectionTypeFormat, taskBean.getCheckTypeName()));
            holder.inspectionObjectTV.setText(String.format(inspectionObjectFormat, taskBean.getCheckOrgNames()));
            holder.inspectionTimeTV.setText(String.format(inspectionTimeFormat, taskBean.getDateStr()));
            holder.taskStateTV.setText(String.format(taskStateFormat, taskBean.getStatusStr()));

            int troubleNum = taskBean.getTroubleNum();
            // Only exactly zero hides the count; any other value, e.g. 4, is shown through
            // troubleNumFormat.
            if (troubleNum == 0)
                holder.troubleNumTV.setVisibility(View.GONE);
            else {
                holder.troubleNumTV.setVisibility(View.VISIBLE);
                holder.troubleNumTV.setText(String.format(troubleNumFormat, troubleNum));
            }
        }
    }

    /**
     * Finds each row view once by id when the holder is created, so binding only sets values.
     */
    private class TaskViewHolder extends BaseRefreshRecyclerView.ViewHolder {
        private ImageView selectStateIV;
        private TextView taskNameTV;
        private TextView inspectionTypeTV;
        private TextView inspectionObjectTV;
        private TextView inspectionTimeTV;
        private TextView taskStateTV;
        private TroubleNumTextView troubleNumTV;

        TaskViewHolder(View itemView, BaseRefreshRecyclerView recyclerView) {
            super(itemView, recyclerView);
            selectStateIV = itemView.findViewById(R.id.item_task_selectIconIV);
            taskNameTV = itemView.findViewById(R.id.item_task_nameTV);
            inspectionTypeTV = itemView.findViewById(R.id.item_task_inspectionTypeTV);
            inspectionObjectTV = itemView.findViewById(R.id.item_task_inspectionObjectTV);
            inspectionTimeTV = itemView.findViewById(R.id.item_task_inspectionTimeTV);
            taskStateTV = itemView.findViewById(R.id.item_task_taskStateTV);
            troubleNumTV = itemView.findViewById(R.id.item_task_troubleNumTV);
        }
    }

}
