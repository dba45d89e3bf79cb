/*
 * Realm-stored pair of an id and a text content, keyed by id; both setters return this so calls
 * can be chained, and Serializable lets the object travel in an Intent.
 */
package com.android.sun.intelligence.module.schedule.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class AddInputHintBean extends RealmObject implements Serializable {

    @PrimaryKey
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public AddInputHintBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getContent() {
        return content;
    }

    public AddInputHintBean setContent(String content) {
        this.content = content;
        return this;
    }
}
