/*
 * Attachment of a to-do item, passed between screens as a Parcelable. It holds the id, attachment
 * id, name, size, type and download URL as strings. When no type is given, the type is filled from
 * the file name the first time it is read. The parcel constructor reads the fields back in exactly
 * the order writeToParcel writes them.
 */
package com.android.sun.intelligence.module.todo.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.sun.intelligence.utils.FileUtils;

/**
 * 代办事项-附件*
 *
 */

public class AccessoryBean implements Parcelable{
    private String id;
    public void setId(String id){
        this.id = id;
    }

    /**
     * 附件id
     */
   private  String attId;
    /**
     * 附件名
     * **/
  private  String attName;
    /**
     * 附件大小
     * **/
  private  String attSize;
    /** 附件类型**/
  private  String attType;
    /** 附件下载地址**/
  private  String attURL;

    public String getId(){
        return id;
    }

    public String getAttId() {
        return attId;
    }

    public void setAttId(String attId) {
        this.attId = attId;
    }

    public void setAttName(String attName){
        this.attName = attName;
    }
    public void setAttURL(String attURL){
        this.attURL = attURL;
    }
    public void setType(String attType){
        this.attType = attType;
    }
   public void setAttSize(String attSize){
        this.attSize = attSize;
    }

    public String getAttName() {
        return attName;
    }

    public String getAttURL() {
        return attURL;
    }

    public String getType() {
        // When no type is set but the name contains a dot, the type becomes "." followed by
        // whatever FileUtils.getFileType returns for the name. It is stored in attType, so later
        // calls and parcelling return it. With no name, or a name without a dot, the type is
        // returned unchanged.
        if (TextUtils.isEmpty(attType)&&!TextUtils.isEmpty(attName)){
            if (attName.contains(".")){
                attType="."+ FileUtils.getFileType(attName);
            }
        }
        return attType;
    }

    public String getAttSize() {
        return attSize;

    }

    public AccessoryBean() {
    }

    /**
     * attId is not a parameter, so it stays null until setAttId is called.
     */
    public AccessoryBean(String id, String attName, String attSize, String attType, String attURL) {
        this.id = id;
        this.attName = attName;
        this.attSize = attSize;
        this.attType = attType;
        this.attURL = attURL;
    }

    protected AccessoryBean(Parcel in) {
        // The read order must stay id, attId, attName, attSize, attType, attURL, the same as in
        // writeToParcel. Changing either side alone would put values into the wrong fields.
        this.id = in.readString();
        this.attId=in.readString();
        this.attName = in.readString();
        this.attSize = in.readString();
        this.attType = in.readString();
        this.attURL = in.readString();
    }

    public static final Creator<AccessoryBean> CREATOR = new Creator<AccessoryBean>() {
        @Override
        public AccessoryBean createFromParcel(Parcel in) {
            return new AccessoryBean(in);
        }

        @Override
        public AccessoryBean[] newArray(int size) {
            return new AccessoryBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(attId);
        dest.writeString(attName);
        dest.writeString(attSize);
        dest.writeString(attType);
        dest.writeString(attURL);
    }
}
