/*
 * Carries one work item's details as plain string fields plus a list of UserPercentBean entries,
 * filled through setters or rebuilt from an Android Parcel. writeToParcel and the Parcel
 * constructor form a pair that writes and reads the same fifteen fields in the same order, and
 * CREATOR hands createFromParcel to that constructor. A bean sent through a Parcel therefore comes
 * back with the same field values. Adding, removing or moving a field means changing both methods
 * in step, or every later field is read from the wrong slot.
 */
package com.android.sun.intelligence.module.calendar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WorkDetailInfoBean implements Parcelable
{
    private String createUserId;
    private String participationUser;
    private String address;
    private String endDate;
    private String workStauts;
    private String createUserName;
    private String content;
    /**
     * The only non-string field, parcelled as a typed list so each element goes through
     * UserPercentBean's own Parcelable code.
     */
    private ArrayList<UserPercentBean> arrangUsers;
    private String percentage;
    private String name;
    private String workType;
    private String leve;
    private String startDate;
    private String effectiveDate;
    private String status;

    public String getCreateUserId()
    {
        return createUserId;
    }

    public String getParticipationUser()
    {
        return participationUser;
    }

    public String getAddress()
    {
        return address;
    }

    public String getEndDate()
    {
        return endDate;
    }

    public String getWorkStauts()
    {
        return workStauts;
    }

    public String getCreateUserName()
    {
        return createUserName;
    }

    public String getContent()
    {
        return content;
    }

    public ArrayList<UserPercentBean> getArrangUsers()
    {
        return arrangUsers;
    }

    public String getPercentage()
    {
        return percentage;
    }

    public String getName()
    {
        return name;
    }

    public String getWorkType()
    {
        return workType;
    }

    public String getEffectiveDate()
    {
        return effectiveDate;
    }

    public String getLeve()
    {
        return leve;
    }

    public String getStartDate()
    {
        return startDate;
    }

    public String getStatus()
    {
        return status;
    }

    public void setCreateUserId(String createUserId)
    {
        this.createUserId = createUserId;
    }

    public void setParticipationUser(String participationUser)
    {
        this.participationUser = participationUser;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setEndDate(String endDate)
    {
        this.endDate = endDate;
    }

    public void setWorkStauts(String workStauts)
    {
        this.workStauts = workStauts;
    }

    public void setCreateUserName(String createUserName)
    {
        this.createUserName = createUserName;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setArrangUsers(ArrayList<UserPercentBean> arrangUsers)
    {
        this.arrangUsers = arrangUsers;
    }

    public void setPercentage(String percentage)
    {
        this.percentage = percentage;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setWorkType(String workType)
    {
        this.workType = workType;
    }

    public void setLeve(String leve)
    {
        this.leve = leve;
    }

    public void setStartDate(String startDate)
    {
        this.startDate = startDate;
    }

    public void setEffectiveDate(String effectiveDate)
    {
        this.effectiveDate = effectiveDate;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    @Override
    public int describeContents()
    {
        // Zero declares that the parcelled form holds no file descriptors, which matches what is
        // written here: only strings and a typed list.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeString and readString carry null through, so a field that was never set is still
        // null after a round trip.
        dest.writeString(this.createUserId);
        dest.writeString(this.participationUser);
        dest.writeString(this.address);
        dest.writeString(this.endDate);
        dest.writeString(this.workStauts);
        dest.writeString(this.createUserName);
        dest.writeString(this.content);
        // A null list is written as a -1 length marker, which createTypedArrayList turns back into
        // null, not an empty list; an empty list comes back empty.
        dest.writeTypedList(this.arrangUsers);
        dest.writeString(this.percentage);
        dest.writeString(this.name);
        dest.writeString(this.workType);
        dest.writeString(this.leve);
        dest.writeString(this.startDate);
        dest.writeString(this.effectiveDate);
        dest.writeString(this.status);
    }

    /**
     * Android requires this public static CREATOR to unparcel the type; createFromParcel passes
     * the Parcel to the protected constructor, and newArray sizes arrays for bulk reads.
     */
    public static final Creator<WorkDetailInfoBean> CREATOR = new Creator<WorkDetailInfoBean>()
    {
        @Override
        public WorkDetailInfoBean createFromParcel(Parcel source)
        {
            return new WorkDetailInfoBean(source);
        }

        @Override
        public WorkDetailInfoBean[] newArray(int size)
        {
            return new WorkDetailInfoBean[size];
        }
    };

    /**
     * Returns the one shared CREATOR instance; no new Creator is built per call.
     */
    public static Creator<WorkDetailInfoBean> getCREATOR()
    {
        return CREATOR;
    }

    /**
     * Leaves every field null, for callers that fill the bean through its setters.
     */
    public WorkDetailInfoBean()
    {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; the Parcel holds no field names,
     * so order alone matches each value to its field.
     */
    protected WorkDetailInfoBean(Parcel in)
    {
        this.createUserId = in.readString();
        this.participationUser = in.readString();
        this.address = in.readString();
        this.endDate = in.readString();
        this.workStauts = in.readString();
        this.createUserName = in.readString();
        this.content = in.readString();
        // Needs UserPercentBean.CREATOR to rebuild each element from what writeTypedList stored.
        this.arrangUsers = in.createTypedArrayList(UserPercentBean.CREATOR);
        this.percentage = in.readString();
        this.name = in.readString();
        this.workType = in.readString();
        this.leve = in.readString();
        this.startDate = in.readString();
        this.effectiveDate = in.readString();
        this.status = in.readString();
    }
}
