/*
 * Holds one contact entry on top of AddressBookBaseBean, with several constructors for the ways an
 * entry is built and Parcelable support for passing it between Android components. The
 * constructors hand a parent code, a name, a selected flag and a type to the base class and then
 * fill this class's own fields, and which fields get set differs by constructor. writeToParcel and
 * the Parcel constructor copy the same fourteen values in the same order, and CREATOR ties them
 * together for Android.
 */
package com.android.sun.intelligence.module.addressbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StaffBean extends AddressBookBaseBean implements android.os.Parcelable {

    private String busId;
    private String userName;//对外展示名字
    private String namePinYin;//拼音
    private String sex;
    private String headerUrl;
    /**
     * These defaults hold only while a constructor leaves the field alone; the full constructor
     * and the Parcel constructor overwrite both, even with null.
     */
    private String isImportant = "0";//是否重要
    private String isCompanyUser = "1";//是否是企业内用户  1 是
    private String office;
    private String sourceFrom;
    private String roleName;

    public StaffBean() {}

    /**
     * Sets this class's parentId to null and type to 0 regardless of input; busId, sex and the
     * other optional fields stay null, isImportant stays "0" and isCompanyUser stays "1".
     */
    public StaffBean(String realName, String userName, boolean selected, String office) {
        super(null, realName, selected, 0);
        parentId = null;
        this.realName = realName;
        this.userName = userName;
        this.office = office;
        type = 0;
    }

    /**
     * Only userName and office are set in this class; its own parentId, realName and type stay
     * null, null and 0 unless set later, even though PCode, RealName and type go to the base
     * class.
     */
    public StaffBean(String PCode, String RealName, String userName, boolean selected, String office, int type) {
        super(PCode, RealName, selected, type);
        this.userName = userName;
        this.office = office;
    }

    /**
     * Copies every argument, so passing null for isCompanyUser or isImportant replaces the "1" and
     * "0" defaults with null.
     */
    public StaffBean(String PCode, String RealName, String userName, boolean check, String isCompanyUser, String isImportant, String headerUrl, String busId, String sex, String pinyin, String roleName, String sourceFrom, String userId, int type) {
        super(PCode, RealName, check, type);
        this.parentId = PCode;
        this.realName = RealName;//设置真实名字
        this.userName = userName;   //设置为对外展示名字
        this.isCompanyUser = isCompanyUser;
        this.isImportant = isImportant;
        this.headerUrl = headerUrl;
        this.sex = sex;
        this.busId = busId;
        this.namePinYin = pinyin;
        this.roleName = roleName;
        this.sourceFrom = sourceFrom;
        this.userId = userId;
        this.type = type;
    }

    /**
     * Uses the three-argument base constructor and stores the id argument in userName.
     */
    public StaffBean(String PCode, String RealName, String id, String imageViewUrl) {
        super(PCode, RealName, 0);
        this.parentId = PCode;
        this.realName = RealName;
        this.userName = id;    //用户id
        this.headerUrl = imageViewUrl;  //头像URL
        type = 0;
    }

    /**
     * Passes true as the selected flag and uses id both as the base class code and as parentId.
     */
    public StaffBean(String realName, String userName, String id) {
        super(id, realName, true, 0);
        this.parentId = id;
        this.realName = realName;
        this.userName = userName;
        type = 0;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getIsImportant() {
        return isImportant;
    }

    public void setIsImportant(String isImportant) {
        this.isImportant = isImportant;
    }

    public String getIsCompanyUser() {
        return isCompanyUser;
    }

    public void setIsCompanyUser(String isCompanyUser) {
        this.isCompanyUser = isCompanyUser;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNamePinYin() {
        return namePinYin;
    }

    public void setNamePinYin(String namePinYin) {
        this.namePinYin = namePinYin;
    }

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBusId() {
        return busId;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * These fields sit below the accessors but belong to this class, separate from any state in
     * AddressBookBaseBean; the constructors above write them directly.
     */
    private String parentId;

    public String getParentId() {
        return parentId;
    }

    public StaffBean setParentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    private String realName;

    public String getRealName() {
        return realName;
    }

    public StaffBean setRealName(String realName) {
        this.realName = realName;
        return this;
    }

    private int type;

    public int getType() {
        return type;
    }

    public StaffBean setType(int type) {
        this.type = type;
        return this;
    }

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Android's Parcelable machinery uses CREATOR to rebuild entries; newArray returns an array of
     * nulls of the given size.
     */
    public static final Creator<StaffBean> CREATOR = new Creator<StaffBean>() {
        @Override
        public StaffBean createFromParcel(Parcel in) {
            return new StaffBean(in);
        }

        @Override
        public StaffBean[] newArray(int size) {
            return new StaffBean[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: thirteen strings, then the int type. A
     * field added on one side must go at the same position on the other, or every later value
     * lands in the wrong field. The implicit super() runs first, and nothing here restores state
     * kept by the base class.
     */
    protected StaffBean(Parcel in) {
        busId = in.readString();
        userName = in.readString();
        namePinYin = in.readString();
        sex = in.readString();
        headerUrl = in.readString();
        isImportant = in.readString();
        isCompanyUser = in.readString();
        office = in.readString();
        sourceFrom = in.readString();
        roleName = in.readString();
        userId = in.readString();
        parentId = in.readString();
        realName = in.readString();
        type = in.readInt();
    }

    /**
     * 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(busId);
        dest.writeString(userName);
        dest.writeString(namePinYin);
        dest.writeString(sex);
        dest.writeString(headerUrl);
        dest.writeString(isImportant);
        dest.writeString(isCompanyUser);
        dest.writeString(office);
        dest.writeString(sourceFrom);
        dest.writeString(roleName);
        dest.writeString(userId);
        dest.writeString(parentId);
        dest.writeString(realName);
        dest.writeInt(type);
    }
}
