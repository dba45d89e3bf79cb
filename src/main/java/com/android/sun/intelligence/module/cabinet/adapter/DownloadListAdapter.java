/*
 * Binds download records from Realm results to list rows that show a file icon, the file name, a
 * circular progress ring, and text that depends on the record's status code. Edit mode shows
 * per-row checkboxes. Checkbox taps, delete taps and progress-ring taps are passed to the
 * registered listeners. Tapping the ring toggles it locally and reports status 6 or 2. Rows with
 * status 5 show the finish time and open the saved file when the row is clicked.
 */
package com.android.sun.intelligence.module.cabinet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.cabinet.bean.BaseCabinetFileBean;
import com.android.sun.intelligence.module.download.bean.DownLoadRealmObject;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.view.CustomCircleProgress;

import io.realm.RealmResults;

import java.io.File;
import java.text.DecimalFormat;

public class DownloadListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Live Realm query results. setDataList swaps the reference without calling
     * notifyDataSetChanged.
     */
    private RealmResults<DownLoadRealmObject> dataList;
    private OnProgressStatusChangedListener listener;
    private Context context;
    private OnDeleteListener onDeleteListener;

    public void setSelectAll(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
    }

    /**
     * isEditMode controls checkbox visibility. isSelectAll overrides each checkbox on every bind,
     * because a tap only changes the view's selected state and no per-row selection is stored
     * here.
     */
    private boolean isEditMode = false;
    private boolean isSelectAll = false;

    public RealmResults<DownLoadRealmObject> getDataList() {
        return dataList;
    }

    public void setDataList(RealmResults<DownLoadRealmObject> dataList) {
        this.dataList = dataList;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public DownloadListAdapter(RealmResults<DownLoadRealmObject> objectRealmList, Context context) {
        inflater = LayoutInflater.from(context);
        this.dataList = objectRealmList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public DownLoadRealmObject getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the click listeners below can reach this row's views.
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_download_list_layout, parent, false);

            holder.mCheckBox = (ImageView) convertView.findViewById(R.id.ic_checkbox_icon);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.id_header_icon);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.id_download_file_name);
            holder.percent = (TextView) convertView.findViewById(R.id.id_download_percent);
            holder.totalSize = (TextView) convertView.findViewById(R.id.id_total_size);
            holder.progress = (CustomCircleProgress) convertView.findViewById(R.id.id_circle_progress);
            holder.deleteBtn = convertView.findViewById(R.id.item_download_list_deleteBtn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DownLoadRealmObject bean = getItem(position);
        if (isEditMode) {
            holder.mCheckBox.setVisibility(View.VISIBLE);
        } else {
            holder.mCheckBox.setVisibility(View.GONE);
        }
        if (isSelectAll) {
            holder.mCheckBox.setSelected(true);
        } else {
            holder.mCheckBox.setSelected(false);
        }
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inverts the view's current selected state and reports the new value together
                // with the record's download id.
                boolean isSelected = !v.isSelected();
                holder.mCheckBox.setSelected(isSelected);
                if (listener != null) {
                    listener.onCheckBoxChanged(position, bean.getDownloadId(), isSelected);
                }
            }
        });

        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete(v, position);
                }
            }
        });

        // Reset on every bind because a recycled row may still carry the red color from the
        // failure branch.
        holder.totalSize.setTextColor(Color.parseColor("#8e8e8e"));
        switch (bean.getDownloadStatus()) {
            case 1:
            case 2:
                holder.progress.setVisibility(View.VISIBLE);
                holder.progress.setStatus(CustomCircleProgress.Status.Starting);
                holder.totalSize.setVisibility(View.VISIBLE);

                double speed;
                String downloadDefaultStartTime = "0";
                // A null start time falls back to 0. The elapsed time is then the whole current
                // epoch time, so the shown speed comes out near zero.
                Long startTimeLong = bean.getStartTime() == null ? Long.valueOf(downloadDefaultStartTime) : bean.getStartTime();
                // Completed bytes / 1024 gives KB, and * 1000 / elapsed ms gives KB per second.
                // Example: 2,048,000 bytes after 2000 ms gives 2000 * 1000 / 2000 = 1000 kb/s.
                speed = bean.getCompletedSize() * 1.0f / 1024 * 1000 / (System.currentTimeMillis() - startTimeLong);

                // The pattern always prints two decimals and drops a leading zero, so 0.5 prints
                // as ".50".
                DecimalFormat df = new DecimalFormat("###.00");
                String strSpeed = "";
                // Above 1024 KB/s the value is shown in MB. Example: 2048 becomes "2.00m/s".
                if (speed > 1024) {
                    strSpeed = df.format(speed / 1024) + "m/s";
                } else {
                    strSpeed = df.format(speed) + "kb/s";
                }

                holder.totalSize.setText(strSpeed);
                break;
            // Status codes 4, 7 and 8 share this branch: the ring ends, the red failure text is
            // shown, and the completed/total size pair is shown in the percent view.
            case 4:
            case 7:
            case 8:
                holder.progress.setVisibility(View.VISIBLE);
                holder.progress.setStatus(CustomCircleProgress.Status.End);
                holder.totalSize.setVisibility(View.VISIBLE);
                holder.totalSize.setTextColor(Color.parseColor("#F01F45"));
                holder.totalSize.setText("下载失败");

                holder.percent.setVisibility(View.VISIBLE);
                holder.percent.setText(FileUtils.formatFileSize(bean.getCompletedSize()) + "/" + FileUtils.formatFileSize(bean.getTotalSize()));
                break;
            // Status 6 keeps the ring in its End state and hides the size/speed text.
            case 6:
                holder.progress.setVisibility(View.VISIBLE);
                holder.progress.setStatus(CustomCircleProgress.Status.End);
                holder.totalSize.setVisibility(View.GONE);
                break;
            default:
                holder.progress.setVisibility(View.GONE);
                holder.totalSize.setVisibility(View.VISIBLE);
                holder.totalSize.setText(FileUtils.formatFileSize(bean.getTotalSize()));
                break;

        }

        // The percentage is truncated to an int. Example: 999 of 1000 bytes gives 99.9, and the
        // ring shows 99.
        holder.progress.setProgress((int) getDownLoadPercent(bean.getCompletedSize(), bean.getTotalSize()));

        holder.progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                            /*根据当前的状态判断是如何更新事件*/
                if (holder.progress.getStatus() == CustomCircleProgress.Status.Starting) {
                    holder.progress.setStatus(CustomCircleProgress.Status.End);
                    if (listener != null)
                        listener.onProgressStatusChanged(bean.getDownloadId(), position, 6);
                } else {
                    holder.progress.setStatus(CustomCircleProgress.Status.Starting);
                    if (listener != null)
                        listener.onProgressStatusChanged(bean.getDownloadId(), position, 2);
                }

            }
        });

        holder.tvTitle.setText(bean.getFileName());
        holder.ivIcon.setImageDrawable(BaseCabinetFileBean.getHeaderIcon(bean.getFileType(), context));
        // Clears any click handler left by a recycled status-5 row. setClickable(false) follows
        // because setting a listener also makes the view clickable, and status 5 is the only case
        // that attaches a new one.
        convertView.setOnClickListener(null);
        convertView.setClickable(false);

        // A second pass over the same status fills the percent text. Statuses 1, 2 and 6 show
        // completed/total size, and status 5 shows the finish time instead.
        switch (bean.getDownloadStatus()) {
            case 1:
            case 2:
            case 6:
                try {
                    holder.percent.setText(FileUtils.formatFileSize(bean.getCompletedSize()) + "/" + FileUtils.formatFileSize(bean.getTotalSize()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                holder.totalSize.setText(FileUtils.formatFileSize(bean.getTotalSize()));
                holder.percent.setText(DateTool.formatTimeInMillis(bean.getFinishTime(), "yyyy-MM-dd HH:mm"));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The file is located as the record's file name inside its save directory.
                        FileUtils.openFile(context, new File(bean.getSaveDirPath(), bean.getFileName()));
                    }
                });
                break;

        }
        return convertView;
    }

    public void setOnProgressStatusChangedListener(OnProgressStatusChangedListener l) {
        this.listener = l;
    }

    public void setOnDeleteListener(OnDeleteListener l) {
        this.onDeleteListener = l;
    }

    /**
     * 获取百分比
     */
    private double getDownLoadPercent(long completed, long total) {
        double m_completed = completed * 1.0;
        double m_total = total * 1.0;
        // A total of zero or less returns 0, so there is no division by zero. Example: 512 of 2048
        // bytes gives 25.0.
        if (m_total > 0) {
            return m_completed / m_total * 100;
        }
        return 0;
    }


    public interface OnDeleteListener {
        void onDelete(View v, int position);
    }

    /**
     * 下载过程中的进度改变的接口
     */
    public interface OnProgressStatusChangedListener {
        /**
         * @param downloadId 本次下载的ID
         * @param position   本次下载在列表中的位置
         * @param status     本次目前的状态
         */
        void onProgressStatusChanged(String downloadId, int position, int status);

        /**
         * The argument order differs from onProgressStatusChanged: position comes first, then the
         * download id.
         */
        void onCheckBoxChanged(int position, String downloadId, boolean isChecked);
    }

    /**
     * Stored in each row's tag so a recycled row skips the findViewById lookups.
     */
    public class ViewHolder {
        TextView tvTitle;
        TextView percent;
        TextView totalSize;
        ImageView ivIcon;
        ImageView mCheckBox;
        CustomCircleProgress progress;
        View deleteBtn;
    }
}
