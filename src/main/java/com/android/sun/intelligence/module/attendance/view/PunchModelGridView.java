/*
 * Shows a grid of six fixed attendance request entries, each a label with an icon above it, and
 * opens a web page for the tapped entry. The icon array and the name array are parallel and
 * indexed by position, both in the adapter and in the click handler. A tap first checks the
 * schedule flag and shows errorMsg as a toast when it is false. It then needs a UrlMapBean to have
 * been set, after which the tapped icon id picks which URL and label are passed to
 * WorkAttendanceWebViewActivity.
 */
package com.android.sun.intelligence.module.attendance.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sun.R;
import com.android.sun.intelligence.module.attendance.activity.WorkAttendanceWebViewActivity;
import com.android.sun.intelligence.module.attendance.bean.UrlMapBean;
import com.android.sun.intelligence.view.NoScrollGridView;

public class PunchModelGridView extends NoScrollGridView implements AdapterView.OnItemClickListener {
    /**
     * The order here defines the grid order and must stay aligned with modelNameRes. onItemClick
     * maps a position back to a URL through this array's icon ids.
     */
    private int[] modelIconRes = {
            R.mipmap.attendance_complaint,
            R.mipmap.attendance_leave,
            R.mipmap.attendance_overtime,
            R.mipmap.attendance_supplement,
            R.mipmap.attendance_travel,
            R.mipmap.attendance_goout
    };
    private String[] modelNameRes = {
            "异常申诉",
            "请假",
            "加班",
            "补卡",
            "出差",
            "外出"
    };

    /**
     * This defaults to false, so every tap only shows errorMsg until setHaveSchedule(true) is
     * called.
     */
    private boolean isHaveSchedule;
    private String errorMsg = "当前无排班，不能申请";
    private UrlMapBean urlMapBean;

    public PunchModelGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The adapter and listener are set in the three-argument constructor. The other two
        // constructors delegate here, so every construction path gets them.
        setAdapter(new PunchModelAdapter());
        setOnItemClickListener(this);
    }

    public boolean isHaveSchedule() {
        return isHaveSchedule;
    }

    public void setHaveSchedule(boolean haveSchedule) {
        isHaveSchedule = haveSchedule;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public PunchModelGridView(Context context) {
        this(context, null);
    }

    public PunchModelGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UrlMapBean getUrlMapBean() {
        return urlMapBean;
    }

    public void setUrlMapBean(UrlMapBean urlMapBean) {
        this.urlMapBean = urlMapBean;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isHaveSchedule()) {
            Toast.makeText(getContext(), getErrorMsg(), Toast.LENGTH_SHORT).show();
            return;
        }

        // With a schedule but no UrlMapBean set yet, taps are ignored without any message.
        if (urlMapBean == null)
            return;

        // The switch uses the icon id rather than the position, so each destination follows its
        // icon if the arrays are reordered. For example, position 3 holds the supplement icon and
        // opens getCardMendList().
        int drawable = modelIconRes[position];
        switch (drawable) {
            case R.mipmap.attendance_complaint:
                enterActivity(urlMapBean.getComplainList(), "异常申诉");
                break;
            case R.mipmap.attendance_leave:
                enterActivity(urlMapBean.getLeaveApplication(), "请假");
                break;
            case R.mipmap.attendance_overtime:
                enterActivity(urlMapBean.getOverTimeCreatePager(), "加班");
                break;
            case R.mipmap.attendance_supplement:
                enterActivity(urlMapBean.getCardMendList(), "补卡");
                break;
            case R.mipmap.attendance_travel:
                enterActivity(urlMapBean.getGoOutApplicationEvection(), "出差");
                break;
            case R.mipmap.attendance_goout:
                enterActivity(urlMapBean.getGoOutApplicationGoOut(), "外出");
                break;
        }
    }

    private void enterActivity(String url, String tag) {
        // Passes the URL chosen in onItemClick and the entry's label as the tag.
        WorkAttendanceWebViewActivity.enterActivity(getContext(), url, tag);
    }

    private class PunchModelAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public PunchModelAdapter() {
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            return modelIconRes.length;
        }

        @Override
        public Integer getItem(int position) {
            // Returns the icon resource id, not the label.
            return modelIconRes[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            // On inflation the TextView is stored as the row's tag, so recycled rows reuse it
            // without calling findViewById again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_punch_model_layout, parent, false);
                tv = (TextView) convertView.findViewById(R.id.item_punch_modelTV);
                convertView.setTag(tv);
            } else
                tv = (TextView) convertView.getTag();

            tv.setText(modelNameRes[position]);
            Drawable drawable = getResources().getDrawable(modelIconRes[position]);
            if (drawable != null) {
                // The bounds must be set before setCompoundDrawables, which draws the drawable at
                // its bounds. Using the intrinsic size keeps the icon at its natural size above
                // the text.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tv.setCompoundDrawables(null, drawable, null, null);
            }

            return convertView;
        }
    }


}
