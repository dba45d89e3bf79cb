package com.android.sun.intelligence.module.main.bean;

import java.io.Serializable;

public class TodoChildItemBean implements Serializable {
    private String iconUrl;
    private String sender;
    private String todoType;
    private String summary;
    private String time;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSender() {
        return sender;
    }

    public String getTodoType() {
        return todoType;
    }

    public String getSummary() {
        return summary;
    }

    public String getTime() {
        return time;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setTodoType(String todoType) {
        this.todoType = todoType;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
