/*
 * Holds one diary module entry for a tree-style recycler list, with its text, attachment list,
 * display flags and selection state, and can be passed between Android components as a Parcel.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order: four
 * strings, one byte, then the attachment list.
 */
package com.android.sun.intelligence.module.diary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.treerecyclerview.base.BaseItemData;

import java.util.ArrayList;

public class DiaryModuleItemBean extends BaseItemData implements Parcelable  {
    /**
     * Starts as an empty list, so a new item returns a non-null list from getAttsList; setAttsList
     * can still replace it with null.
     */
    private ArrayList<AttsListBean> attsList =new ArrayList<>();
    private String id;
    private boolean isEdit;
    private boolean isSystemCollect;
    private boolean checked;
    private String checkType;
    private String enter;
    private String content;
    private boolean showBottomDivider;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isSystemCollect() {
        return isSystemCollect;
    }

    public void setSystemCollect(boolean systemCollect) {
        isSystemCollect = systemCollect;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public String getEnter() {
        return enter;
    }

    public void setEnter(String enter) {
        this.enter = enter;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isShowBottomDivider() {
        return showBottomDivider;
    }

    public void setShowBottomDivider(boolean showBottomDivider) {
        this.showBottomDivider = showBottomDivider;
    }

    public ArrayList<AttsListBean> getAttsList() {
        return attsList;
    }

    public void setAttsList(ArrayList<AttsListBean> attsList) {
        this.attsList = attsList;
    }

    public DiaryModuleItemBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; isEdit, isSystemCollect and
     * checked are not in the parcel, so a rebuilt item has them false.
     */
    protected DiaryModuleItemBean(Parcel in) {
        id = in.readString();
        checkType = in.readString();
        enter = in.readString();
        content = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        showBottomDivider = in.readByte() != 0;
        // A list written as null comes back null here rather than empty.
        attsList = in.createTypedArrayList(AttsListBean.CREATOR);
    }

    public static final Creator<DiaryModuleItemBean> CREATOR = new Creator<DiaryModuleItemBean>() {
        @Override
        public DiaryModuleItemBean createFromParcel(Parcel in) {
            return new DiaryModuleItemBean(in);
        }

        @Override
        public DiaryModuleItemBean[] newArray(int size) {
            return new DiaryModuleItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(checkType);
        dest.writeString(enter);
        dest.writeString(content);
        dest.writeByte((byte) (showBottomDivider ? 1 : 0));
        dest.writeTypedList(attsList);
    }
}
