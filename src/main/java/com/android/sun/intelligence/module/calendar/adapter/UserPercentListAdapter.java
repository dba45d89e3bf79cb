/*
 * Shows one row per user with the user's name, a seek bar from 0 to 100 and a percentage label.
 * Drags are reported to an optional OnSeekBarChangeListener along with the row's user id. Whether
 * a bar can be dragged depends on the status and creator id set by the caller and on the current
 * user id read from SPAgreement. Those values are read at bind time, so changing them affects only
 * rows bound afterwards.
 */
package com.android.sun.intelligence.module.calendar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.calendar.bean.UserPercentBean;
import com.android.sun.intelligence.utils.SPAgreement;

import java.util.ArrayList;

public class UserPercentListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<UserPercentBean> dataList;
    private Context context;
    private OnSeekBarChangeListener listener;
    /**
     * Compared with the current user id to decide whether the first row can be dragged.
     */
    private String createUserId;
    /**
     * The value "0" disables every bar. Null, empty or any other value leaves the per-row rules in
     * force.
     */
    private String status;

    public UserPercentListAdapter(ArrayList<UserPercentBean> dataList, Context context) {
        inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.context = context;
    }

    public void setListViewData(ArrayList<UserPercentBean> dataList) {
        this.dataList = dataList;
    }

    public void setCreateUserId(String userId) {
        this.createUserId = userId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public UserPercentBean getItem(int i) {
        return dataList == null ? null : dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_calendar_user_percent_layout, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final UserPercentBean bean = getItem(i);
        holder.tv_name.setText(bean.getSysUsersRealName());
        holder.sb_percent_seekbar.setMax(100);

        // The rules apply in order. Status "0" locks every row. Otherwise row 0 can be dragged
        // only by the creator, and each other row only by the user it belongs to. Example: with
        // status "1" and current user "u5", row 2 with sysUsersId "u5" is enabled, while row 0
        // stays locked unless createUserId is also "u5".
        if (!TextUtils.isEmpty(status) && status.equals("0")) {
            holder.sb_percent_seekbar.setEnabled(false);
        } else if (i == 0) { //第一个，普通项是创建人的时候才能拖动。
            //非发起人，都不可以进行操作
            if (SPAgreement.getInstance(context).getUserId().equals(createUserId)) {
                holder.sb_percent_seekbar.setEnabled(true);
            } else {
                holder.sb_percent_seekbar.setEnabled(false);
            }
        } else {
            //如果是自己则可以进行拖动
            if (SPAgreement.getInstance(context).getUserId().equals(bean.getSysUsersId())) {
                holder.sb_percent_seekbar.setEnabled(true);
            } else {
                holder.sb_percent_seekbar.setEnabled(false);
            }
        }

        // The listener is replaced on each bind, so a recycled bar reports the user id of the row
        // it now shows, not the row it showed before.
        final ViewHolder finalHolder = holder;
        holder.sb_percent_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            //拖动状态的改变，随着滑动会促发这个方法
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Forwards every change, including those made by setProgress during binding,
                // because fromUser is not checked.
                if (listener != null) {
                    listener.onProgressChanged(progress, bean.getSysUsersId());
                }
                // Updating the label here keeps it in step with the thumb for both drags and
                // programmatic progress changes.
                finalHolder.tv_percent_num.setText(progress + "%");
            }

            //开始滑动，手指触摸按下的时候触发这个方法
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch();
                }
            }

            //结束滑动，手指离开的时候触发这个方法
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(seekBar.getProgress(), bean.getSysUsersId());
                }
            }

        });

        // The listener is attached before the progress is set, so a setProgress that changes the
        // value passes through onProgressChanged with this row's id. An empty percentage shows 0.
        // Any other value must be a decimal integer string, since Integer.valueOf throws
        // NumberFormatException otherwise. The bar clamps values above 100 to its maximum, while
        // the label shows the raw text.
        if (TextUtils.isEmpty(bean.getPercentage())) {
            holder.sb_percent_seekbar.setProgress(0);
            holder.tv_percent_num.setText("0%");
        } else {
            holder.sb_percent_seekbar.setProgress(Integer.valueOf(bean.getPercentage()));
            holder.tv_percent_num.setText(bean.getPercentage() + "%");
        }

        return view;
    }

    public void setListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks receive the progress (0 to 100) and the row's sysUsersId. onStopTrackingTouch
     * carries the final value after the finger lifts.
     */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(int progress, String id);

        void onStartTrackingTouch();

        void onStopTrackingTouch(int progress, String id);
    }

    public static class ViewHolder {
        public View rootView;
        public TextView tv_name;
        public SeekBar sb_percent_seekbar;
        public TextView tv_percent_num;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            this.sb_percent_seekbar = (SeekBar) rootView.findViewById(R.id.sb_percent_seekbar);
            this.tv_percent_num = (TextView) rootView.findViewById(R.id.tv_percent_num);
        }
    }

}
