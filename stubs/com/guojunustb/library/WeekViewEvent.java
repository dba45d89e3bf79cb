/*
 * Stores one event; start, end and colour have no getters, unlike the library's event.
 */
package com.guojunustb.library;

import java.util.Calendar;

/** Stand-in for the week-view calendar library's WeekViewEvent (com.guojunustb, not on Maven Central): one calendar event. */
public class WeekViewEvent {
    private String mId;
    private String mName;
    private int mType;
    private Calendar mStartTime;
    private Calendar mEndTime;
    private int mColor;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setStartTime(Calendar startTime) {
        mStartTime = startTime;
    }

    public void setEndTime(Calendar endTime) {
        mEndTime = endTime;
    }

    public void setColor(int color) {
        mColor = color;
    }
}
