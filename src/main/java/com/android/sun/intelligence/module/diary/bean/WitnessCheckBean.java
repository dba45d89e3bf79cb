/*
 * Carries one sampling record for the diary, with sample details, unit and part data and
 * attachments, as a Parcelable that Android components can pass to one another. The public
 * constructor defaults most string fields to empty strings. The Parcel constructor restores every
 * field in the order writeToParcel writes them, and CREATOR exposes that path to the framework.
 * Several number and company getters pass values through the local getString to hide null and the
 * text "null", and getEntName runs its field through StringUtils and stores the result before
 * returning it.
 */
package com.android.sun.intelligence.module.diary.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.sun.intelligence.utils.StringUtils;

import java.util.ArrayList;

/**
 * @Description:见证取样 日志
 */

public class WitnessCheckBean implements Parcelable {
    private String id;
    private String enter;
    private String orgId;
    private String name;
    private String orgName;
    private String entName;
    private String usersId;
    private String userName;
    private String changed;
    private String type;
    private String changeName;
    private String sgId;
    private String part; //施工部位
    private String unitId;
    private String unitName;
    private String genre;//种类
    private String norms;//规格
    private String intensity;//强度等级
    private String impervious;//抗渗等级
    private String pieceKeepType;//取样编号前缀
    private String pieceKeepTypeDesc;//选择单位
    private String daysTemp;
    private String checkNo;//取样编号
    private String checkCompany;//选择单位
    private String reportNos;//试验编号
    private String checkNumber;//检测机构编号
    private String timestamp;
    /**
     * Parceled with writeList and restored with readList into a freshly created ArrayList, so
     * after unparceling this field is never null, even if it was null when written.
     */
    private ArrayList<AttsListBean> attsList;

    private String inspectionDateFmt; //检测日期
    private String writeType;  //编辑类型 1-手动 2-语音
    private String diyContent; //手动输入事件内容

    /**
     * Sets changed to "0" and 24 other string fields to empty strings; id, enter, attsList,
     * inspectionDateFmt, writeType and diyContent are left null.
     */
    public WitnessCheckBean() {
        orgId = "";
        name = "";
        orgName = "";
        entName = "";
        usersId = "";
        userName = "";
        changed = "0";
        type = "";
        changeName = "";
        sgId = "";
        part = "";
        unitId = "";
        unitName = "";
        genre = "";
        norms = "";
        intensity = "";
        impervious = "";
        pieceKeepType = "";
        pieceKeepTypeDesc = "";
        daysTemp = "";
        checkNo = "";
        checkCompany = "";
        reportNos = "";
        checkNumber = "";
        timestamp = "";
    }

    /**
     * Restores fields in exactly the order writeToParcel wrote them, because a Parcel is read by
     * position; any change to one method's sequence must be made in the other as well.
     */
    protected WitnessCheckBean(Parcel in) {
        id = in.readString();
        enter = in.readString();
        orgId = in.readString();
        name = in.readString();
        orgName = in.readString();
        entName = in.readString();
        usersId = in.readString();
        userName = in.readString();
        changed = in.readString();
        type = in.readString();
        changeName = in.readString();
        sgId = in.readString();
        part = in.readString();
        unitId = in.readString();
        unitName = in.readString();
        genre = in.readString();
        norms = in.readString();
        intensity = in.readString();
        impervious = in.readString();
        pieceKeepType = in.readString();
        pieceKeepTypeDesc = in.readString();
        daysTemp = in.readString();
        checkNo = in.readString();
        checkCompany = in.readString();
        reportNos = in.readString();
        checkNumber = in.readString();
        timestamp = in.readString();
        // readList appends into an existing list rather than returning one, so a new list is
        // created first; the class loader lets the parcel instantiate the AttsListBean elements.
        attsList = new ArrayList<>();
        in.readList(attsList, AttsListBean.class.getClassLoader());
        inspectionDateFmt = in.readString();
        writeType = in.readString();
        diyContent = in.readString();
    }

    /**
     * Framework entry point for unparceling. createFromParcel delegates to the protected
     * constructor, and newArray returns an array of null slots.
     */
    public static final Creator<WitnessCheckBean> CREATOR = new Creator<WitnessCheckBean>() {
        @Override
        public WitnessCheckBean createFromParcel(Parcel in) {
            return new WitnessCheckBean(in);
        }

        @Override
        public WitnessCheckBean[] newArray(int size) {
            return new WitnessCheckBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEnter() {
        return enter;
    }

    public void setEnter(String enter) {
        this.enter = enter;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * Stores the result of StringUtils.toStringNull back into entName before returning it, so a
     * read also changes the value that writeToParcel later sends; setEntName stores its argument
     * untouched.
     */
    public String getEntName() {
        entName = StringUtils.toStringNull(entName);
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getUsersId() {
        return usersId;
    }

    public void setUsersId(String usersId) {
        this.usersId = usersId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getChanged() {
        return changed;
    }

    public void setChanged(String changed) {
        this.changed = changed;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Filtered through getString, so null, "" and "null" all come back as ""; getters such as
     * getType return the raw field.
     */
    public String getChangeName() {
        return getString(changeName);
    }

    public void setChangeName(String changeName) {
        this.changeName = changeName;
    }

    public String getSgId() {
        return sgId;
    }

    public void setSgId(String sgId) {
        this.sgId = sgId;
    }

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getNorms() {
        return norms;
    }

    public void setNorms(String norms) {
        this.norms = norms;
    }

    public String getIntensity() {
        return intensity;
    }

    public void setIntensity(String intensity) {
        this.intensity = intensity;
    }

    public String getImpervious() {
        return impervious;
    }

    public void setImpervious(String impervious) {
        this.impervious = impervious;
    }

    public String getPieceKeepType() {
        return pieceKeepType;
    }

    public void setPieceKeepType(String pieceKeepType) {
        this.pieceKeepType = pieceKeepType;
    }

    public String getPieceKeepTypeDesc() {
        return pieceKeepTypeDesc;
    }

    public void setPieceKeepTypeDesc(String pieceKeepTypeDesc) {
        this.pieceKeepTypeDesc = pieceKeepTypeDesc;
    }

    public String getDaysTemp() {
        return daysTemp;
    }

    public void setDaysTemp(String daysTemp) {
        this.daysTemp = daysTemp;
    }

    /**
     * This and the three getters below share the getString rule, hiding null and the text "null"
     * behind an empty string.
     */
    public String getCheckNo() {
        return getString(checkNo);
    }

    public void setCheckNo(String checkNo) {
        this.checkNo = checkNo;
    }

    public String getCheckCompany() {
        return getString(checkCompany);
    }

    public void setCheckCompany(String checkCompany) {
        this.checkCompany = checkCompany;
    }

    public String getReportNos() {
        return getString(reportNos);
    }

    public void setReportNos(String reportNos) {
        this.reportNos = reportNos;
    }

    public String getCheckNumber() {
        return getString(checkNumber);
    }

    public void setCheckNumber(String checkNumber) {
        this.checkNumber = checkNumber;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Returns this so it can be chained with setWriteType and setContent in one expression.
     */
    public WitnessCheckBean setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public ArrayList<AttsListBean> getAttsList() {
        return attsList;
    }

    public void setAttsList(ArrayList<AttsListBean> attsList) {
        this.attsList = attsList;
    }

    public String getInspectionDateFmt() {
        return inspectionDateFmt;
    }

    public void setInspectionDateFmt(String inspectionDateFmt) {
        this.inspectionDateFmt = inspectionDateFmt;
    }

    public String getWriteType() {
        return writeType;
    }

    public WitnessCheckBean setWriteType(String writeType) {
        this.writeType = writeType;
        return this;
    }

    public String getContent() {
        return diyContent;
    }

    /**
     * Writes the field read by getContent and returns this for chaining.
     */
    public WitnessCheckBean setContent(String diyContent) {
        this.diyContent = diyContent;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(enter);
        dest.writeString(orgId);
        dest.writeString(name);
        dest.writeString(orgName);
        dest.writeString(entName);
        dest.writeString(usersId);
        dest.writeString(userName);
        dest.writeString(changed);
        dest.writeString(type);
        dest.writeString(changeName);
        dest.writeString(sgId);
        dest.writeString(part);
        dest.writeString(unitId);
        dest.writeString(unitName);
        dest.writeString(genre);
        dest.writeString(norms);
        dest.writeString(intensity);
        dest.writeString(impervious);
        dest.writeString(pieceKeepType);
        dest.writeString(pieceKeepTypeDesc);
        dest.writeString(daysTemp);
        dest.writeString(checkNo);
        dest.writeString(checkCompany);
        dest.writeString(reportNos);
        dest.writeString(checkNumber);
        dest.writeString(timestamp);
        // writeList records each element's type alongside it, unlike the writeTypedList form used
        // in SuperVisionBean; the reader must use readList to match.
        dest.writeList(attsList);
        dest.writeString(inspectionDateFmt);
        dest.writeString(writeType);
        dest.writeString(diyContent);
    }

    /**
     * Same rule as SuperVisionBean.getString: returns "" for null, an empty string or the exact
     * text "null", and otherwise returns the argument. The check is case-sensitive, so "NULL"
     * passes through unchanged.
     */
    public static String getString(String content) {
        if (TextUtils.isEmpty(content) || "null".equals(content)) {
            return "";
        }
        return content;
    }
}
