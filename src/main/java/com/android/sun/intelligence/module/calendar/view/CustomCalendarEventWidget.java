/*
 * Shows one calendar event as a time text and a name text inside an inflated layout, with setters
 * that push text into those two views and color the whole widget.
 */
package com.android.sun.intelligence.module.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sun.R;

public class CustomCalendarEventWidget extends LinearLayout
{
    private View view;
    private TextView tvTime;
    private TextView tvName;

    public CustomCalendarEventWidget(Context context)
    {
        this(context, null);
    }

    public CustomCalendarEventWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // With attachToRoot true, inflate adds the layout's views under this LinearLayout and
        // returns the root, so view is the widget itself and setBackGroudColor colors all of it.
        view = LayoutInflater.from(context).inflate(R.layout.item_calendar_event_layout, this, true);
        tvTime = (TextView) view.findViewById(R.id.id_event_time);
        tvName = (TextView) view.findViewById(R.id.id_event_name);
    }

    public void setTime(String time)
    {
        tvTime.setText(time);
    }

    public void setName(String name)
    {
        tvName.setText(name);
    }

    public void setBackGroudColor(int color)
    {
        view.setBackgroundColor(color);
    }
}
