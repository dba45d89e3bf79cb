package com.android.sun.intelligence.module.supervision.bean;

import io.realm.RealmObject;

/**
 * One photo or attachment of a locally saved side-supervision record (LocalRecordBean.ImageList):
 * its local path or URL, file type, name and formatted size.
 */
public class AccessoryImageBean extends RealmObject {

    private String attName;
    private String attSize;
    private String attType;
    private String attURL;

    public String getAttName() {
        return attName;
    }

    public void setAttName(String attName) {
        this.attName = attName;
    }

    public String getAttSize() {
        return attSize;
    }

    public void setAttSize(String attSize) {
        this.attSize = attSize;
    }

    public String getAttType() {
        return attType;
    }

    public void setAttType(String attType) {
        this.attType = attType;
    }

    public String getAttURL() {
        return attURL;
    }

    public void setAttURL(String attURL) {
        this.attURL = attURL;
    }
}
