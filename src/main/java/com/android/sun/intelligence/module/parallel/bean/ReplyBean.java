/*
 * Holds a reply, meaning an id, answer text, raw and formatted creation dates and a list of image
 * attachments, as a Parcelable. writeToParcel and the Parcel constructor share one field order:
 * four strings, then the attachment list.
 */
package com.android.sun.intelligence.module.parallel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.sun.intelligence.module.annotate.AnnotateImgBean;

import java.util.List;

public class ReplyBean implements Parcelable {

    private String id;
    private String answerContent;
    private String createDate;
    private String createDateFmt;
    /**
     * The elements are AnnotateImgBean and are parceled through that class's CREATOR. The setter
     * keeps the caller's list reference.
     */
    private List<AnnotateImgBean> attaList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateDateFmt() {
        return createDateFmt;
    }

    public void setCreateDateFmt(String createDateFmt) {
        this.createDateFmt = createDateFmt;
    }

    public List<AnnotateImgBean> getAttaList() {
        return attaList;
    }

    public void setAttaList(List<AnnotateImgBean> attaList) {
        this.attaList = attaList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Swapping any two writeString calls would move values into the wrong fields on read,
        // because the reader only counts positions.
        dest.writeString(this.id);
        dest.writeString(this.answerContent);
        dest.writeString(this.createDate);
        dest.writeString(this.createDateFmt);
        // A null attaList is written as a null marker and read back as null. An empty list comes
        // back as an empty list.
        dest.writeTypedList(this.attaList);
    }

    public ReplyBean() {
    }

    protected ReplyBean(Parcel in) {
        this.id = in.readString();
        this.answerContent = in.readString();
        this.createDate = in.readString();
        this.createDateFmt = in.readString();
        // createTypedArrayList builds a new ArrayList and asks AnnotateImgBean.CREATOR to rebuild
        // each element.
        this.attaList = in.createTypedArrayList(AnnotateImgBean.CREATOR);
    }

    /**
     * The platform's entry point for rebuilding a ReplyBean, for example from an Intent extra or a
     * Bundle.
     */
    public static final Creator<ReplyBean> CREATOR = new Creator<ReplyBean>() {
        @Override
        public ReplyBean createFromParcel(Parcel source) {
            return new ReplyBean(source);
        }

        @Override
        public ReplyBean[] newArray(int size) {
            return new ReplyBean[size];
        }
    };
}
