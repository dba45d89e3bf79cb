/*
 * Holds one safety check's details as a mutable data object that Android can pass between
 * components as a Parcelable. Gson name annotations appear on some nested fields. Nested static
 * classes carry the sub-records: project segments, checked organisations, check users, per-user
 * task scores, and organisation/user id pairs. CheckRecordBean items sit in dtlList and
 * otherDtlList. writeToParcel and the Parcel constructor must walk the fields in exactly the same
 * order, because a Parcel stores values without names. Several setters return this so calls can be
 * chained, while the rest return void.
 */
package com.android.sun.intelligence.module.check.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field starts at its Java default (null, 0 or false) until a setter or the Parcel
 * constructor sets it. The list getters return the stored list itself, so a caller that edits a
 * returned list changes this object too.
 */
public class CheckDetailsBean implements Parcelable {

    private String id;//安全检查ID
    private String orgId;//组织ID
    private String cooprojectId;//项目ID
    private int checkType;//类别（1-管理单位安全生产检查；0-施工承包单位安全生产检查，成员承包单位安全生产检查）
    private String checkName;//检查名称
    private String checkNum;//检查编号
    private String checkTypeName;//类别名称
    private int status;//登记状态（0-草稿；1-已提交；2-已下发；3-已完成）
    private String statusStr;//登记状态
    private long beginDate;//检查开始时间
    private String beginDateFmt;//检查开始时间格式化值
    private long endDate;//检查结束时间
    private String endDateFmt;//检查结束时间格式化值
    private long planDate;//计划检查时间
    private String planDateFmt;//计划检查时间格式化值
    /**
     * isInPlanDate reads this as a boolean. writeToParcel does not write it, so after a parcel
     * round trip it is 0.
     */
    private int inPlanDate;//是否在计划检查时间内(0-false;1-true)

    /**
     * Kept apart from checkOrgUserInJson. Nothing in this class parses this string into that list
     * or builds it from the list, so a caller that changes one must update the other itself.
     */
    private String checkOrgUserIds; // 被检单位及被检人，即json字符串
    /**
     * Parcelled with writeList and read back with the CheckOrgUserIdBean class loader. A null list
     * therefore arrives as an empty list on the other side.
     */
    private List<CheckOrgUserIdBean> checkOrgUserInJson;

    private String groupLeader;//检查组长ID
    private String groupLeaderName;//检查组长姓名
    /**
     * Held as a String even though the codes are digits, so compare it with "0" to "3", not with
     * ints.
     */
    private String checkResult;//检查结果(0-优良，1-合格,2-不合格,3-未检查)
    /**
     * writeToParcel does not write this, so it is null after a round trip even when checkResult
     * survives.
     */
    private String checkResultStr;//检查结果描述：0-优良，1-合格,2-不合格,3-未检查
    private int troubleNum;//检查隐患数
    private int correctNum;//已整改隐患数
    private String comment;//备注
    private String checkModelName;//检查模板
    /**
     * Written second to last in the Parcel, just before isLocalChange. Its setter returns this for
     * chaining.
     */
    private long updateDate;

    private String projectSegmentIds;//项目分部集合（传输时使用）


    /**
     * The only list parcelled with writeTypedList. Unlike the other lists, a null value here stays
     * null after a round trip instead of becoming empty.
     */
    private List<CheckTaskJsonBean> checkTaskJson;//检查人和打分


    //以下属性用于界面展示
    private String segmentNames;//项目分部名称
    private String checkOrgIds;//被检查单位ID
    private String checkOrgNames;//被检查单位
    private String checkUserNames;//被检查人
    private String creterName;//安全检查登记人
    private String dateStr;//指定检查时间区间
    /**
     * writeToParcel does not write this, so a parcelled copy always reads 0 here.
     */
    private int unSubmitTaskNum;//0-后台逻辑，是否存在未提交的检查记录数
    private String createUserId;//创建者ID
    private String createOrgName;//下发/草稿单位名称
    /**
     * Parcelled as a plain int right after createUserId, and read back at the same position.
     */
    private int checkTaskStatus; // 检查任务状态 0未开始 1进行中 2已完成
    private int dtlNum;//检查项总数


    //检查分部和检查项
    private List<DivisionBean> psList;
    //检查单位
    private List<CheckOrgBean> checkOrgList;
    //检查人员
    private List<CheckUserBean> checkUserList;
    //可能存在其他检查项
    private List<CheckRecordBean> dtlList;
    //复制检查--其他检查项
    private List<CheckRecordBean> otherDtlList;

    /**
     * Parcelled as one byte, 1 for true and 0 for false. setLocalChange returns this so it can be
     * chained, e.g. setLocalChange(true).setUpdateDate(value).
     */
    private boolean isLocalChange;
    public int getInPlanDate() {
        return inPlanDate;
    }

    public void setInPlanDate(int inPlanDate) {
        this.inPlanDate = inPlanDate;
    }

    /**
     * Tests for exactly 1. inPlanDate 1 gives true, while 0 or any other value, such as 2 or -1,
     * gives false.
     */
    public boolean isInPlanDate() {
        return inPlanDate == 1 ? true : false;
    }

    public String getCreateOrgName() {
        return createOrgName;
    }

    public void setCreateOrgName(String createOrgName) {
        this.createOrgName = createOrgName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getSegmentNames() {
        return segmentNames;
    }

    public void setSegmentNames(String segmentNames) {
        this.segmentNames = segmentNames;
    }

    /**
     * Leaves every list null. Callers must set psList, dtlList and the others before iterating
     * them, unless the bean came from a Parcel, whose constructor creates them.
     */
    public CheckDetailsBean() {
    }

    public String getCheckModelName() {
        return checkModelName;
    }

    public void setCheckModelName(String checkModelName) {
        this.checkModelName = checkModelName;
    }

    public int getUnSubmitTaskNum() {
        return unSubmitTaskNum;
    }

    public void setUnSubmitTaskNum(int unSubmitTaskNum) {
        this.unSubmitTaskNum = unSubmitTaskNum;
    }

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public List<CheckRecordBean> getOtherDtlList() {
        return otherDtlList;
    }

    public void setOtherDtlList(List<CheckRecordBean> otherDtlList) {
        this.otherDtlList = otherDtlList;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public int getCheckTaskStatus() {
        return checkTaskStatus;
    }

    public void setCheckTaskStatus(int checkTaskStatus) {
        this.checkTaskStatus = checkTaskStatus;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getCooprojectId() {
        return cooprojectId;
    }

    public void setCooprojectId(String cooprojectId) {
        this.cooprojectId = cooprojectId;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public String getCheckTypeName() {
        return checkTypeName;
    }

    public void setCheckTypeName(String checkTypeName) {
        this.checkTypeName = checkTypeName;
    }

    public String getCheckNum() {
        return checkNum;
    }

    public void setCheckNum(String checkNum) {
        this.checkNum = checkNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getBeginDateFmt() {
        return beginDateFmt;
    }

    public void setBeginDateFmt(String beginDateFmt) {
        this.beginDateFmt = beginDateFmt;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDateFmt() {
        return endDateFmt;
    }

    public void setEndDateFmt(String endDateFmt) {
        this.endDateFmt = endDateFmt;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getPlanDateFmt() {
        return planDateFmt;
    }

    /**
     * Returns this, like setPlanDate, so the pair can be chained as
     * setPlanDate(value).setPlanDateFmt(text). Neither value is derived from the other here, so
     * both must be set to stay consistent.
     */
    public CheckDetailsBean setPlanDateFmt(String planDateFmt) {
        this.planDateFmt = planDateFmt;
        return this;
    }

    public long getPlanDate() {
        return planDate;
    }

    public CheckDetailsBean setPlanDate(long planDate) {
        this.planDate = planDate;
        return this;
    }

    public String getGroupLeader() {
        return groupLeader;
    }

    public void setGroupLeader(String groupLeader) {
        this.groupLeader = groupLeader;
    }

    public String getGroupLeaderName() {
        return groupLeaderName;
    }

    public void setGroupLeaderName(String groupLeaderName) {
        this.groupLeaderName = groupLeaderName;
    }

    public String getCheckResultStr() {
        return checkResultStr;
    }

    public void setCheckResultStr(String checkResultStr) {
        this.checkResultStr = checkResultStr;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public int getTroubleNum() {
        return troubleNum;
    }

    public void setTroubleNum(int troubleNum) {
        this.troubleNum = troubleNum;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getCreterName() {
        return creterName;
    }

    public void setCreterName(String creterName) {
        this.creterName = creterName;
    }

    public String getCheckOrgIds() {
        return checkOrgIds;
    }

    public void setCheckOrgIds(String checkOrgIds) {
        this.checkOrgIds = checkOrgIds;
    }

    public String getCheckOrgNames() {
        return checkOrgNames;
    }

    public void setCheckOrgNames(String checkOrgNames) {
        this.checkOrgNames = checkOrgNames;
    }

    public String getCheckUserNames() {
        return checkUserNames;
    }

    public void setCheckUserNames(String checkUserNames) {
        this.checkUserNames = checkUserNames;
    }

    public List<CheckTaskJsonBean> getCheckTaskJson() {
        return checkTaskJson;
    }

    public void setCheckTaskJson(List<CheckTaskJsonBean> checkTaskJson) {
        this.checkTaskJson = checkTaskJson;
    }

    public int getCorrectNum() {
        return correctNum;
    }

    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }

    public int getDtlNum() {
        return dtlNum;
    }

    public void setDtlNum(int dtlNum) {
        this.dtlNum = dtlNum;
    }

    public String getCheckOrgUserIds() {
        return checkOrgUserIds;
    }

    public void setCheckOrgUserIds(String checkOrgUserIds) {
        this.checkOrgUserIds = checkOrgUserIds;
    }

    public String getProjectSegmentIds() {
        return projectSegmentIds;
    }

    public void setProjectSegmentIds(String projectSegmentIds) {
        this.projectSegmentIds = projectSegmentIds;
    }

    public List<CheckRecordBean> getDtlList() {
        return dtlList;
    }

    public void setDtlList(List<CheckRecordBean> dtlList) {
        this.dtlList = dtlList;
    }

    public List<DivisionBean> getPsList() {
        return psList;
    }

    public void setPsList(List<DivisionBean> psList) {
        this.psList = psList;
    }

    public List<CheckOrgBean> getCheckOrgList() {
        return checkOrgList;
    }

    public void setCheckOrgList(List<CheckOrgBean> checkOrgList) {
        this.checkOrgList = checkOrgList;
    }

    public List<CheckUserBean> getCheckUserList() {
        return checkUserList;
    }

    public void setCheckUserList(List<CheckUserBean> checkUserList) {
        this.checkUserList = checkUserList;
    }

    public List<CheckOrgUserIdBean> getCheckOrgUserInJson() {
        return checkOrgUserInJson;
    }

    /**
     * Replaces only the list. checkOrgUserIds keeps its old string, and the setter returns this
     * for chaining.
     */
    public CheckDetailsBean setCheckOrgUserInJson(List<CheckOrgUserIdBean> checkOrgUserInJson) {
        this.checkOrgUserInJson = checkOrgUserInJson;
        return this;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public CheckDetailsBean setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
        return this;
    }

    public boolean isLocalChange() {
        return isLocalChange;
    }

    public CheckDetailsBean setLocalChange(boolean localChange) {
        isLocalChange = localChange;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.orgId);
        dest.writeString(this.cooprojectId);
        dest.writeInt(this.checkType);
        // The order here is checkName, checkTypeName, checkNum, which differs from the declaration
        // order. The constructor reads in this same order; swapping either side alone would put
        // each string into the wrong field.
        dest.writeString(this.checkName);
        dest.writeString(this.checkTypeName);
        dest.writeString(this.checkNum);
        dest.writeInt(this.status);
        dest.writeString(this.statusStr);
        // Each formatted date string is written before its long value. Reading must follow the
        // same string-then-long pattern, since reading a long where a string was written shifts
        // every later field.
        dest.writeString(this.beginDateFmt);
        dest.writeLong(this.beginDate);
        dest.writeString(this.endDateFmt);
        dest.writeLong(this.endDate);
        dest.writeString(this.planDateFmt);
        dest.writeLong(this.planDate);
        dest.writeString(this.groupLeader);
        dest.writeString(this.groupLeaderName);
        dest.writeString(this.checkResult);
        dest.writeInt(this.troubleNum);
        dest.writeString(this.comment);
        dest.writeString(this.dateStr);
        dest.writeString(this.creterName);
        dest.writeString(this.checkOrgIds);
        dest.writeString(this.checkOrgNames);
        dest.writeString(this.checkUserNames);
        dest.writeString(this.checkModelName);
        dest.writeString(this.createUserId);
        dest.writeInt(this.checkTaskStatus);
        // writeTypedList writes a length and then each element's own writeToParcel, without class
        // names. It must therefore be read with createTypedArrayList and
        // CheckTaskJsonBean.CREATOR. A null list is written as length -1.
        dest.writeTypedList(this.checkTaskJson);
        dest.writeString(this.createOrgName);
        dest.writeInt(this.correctNum);
        dest.writeInt(this.dtlNum);
        dest.writeString(this.checkOrgUserIds);
        dest.writeString(this.projectSegmentIds);
        // writeList tags each element with its type through writeValue, so the reader needs a
        // class loader to rebuild the elements. For a null list it writes -1, which readList turns
        // into no elements.
        dest.writeList(this.dtlList);
        dest.writeList(this.otherDtlList);
        dest.writeList(this.psList);
        dest.writeList(this.checkOrgList);
        dest.writeList(this.checkUserList);
        dest.writeList(this.checkOrgUserInJson);
        dest.writeLong(this.updateDate);
        // A Parcel has no plain boolean writer used here, so the flag travels as a byte: true
        // becomes 1, false becomes 0.
        dest.writeByte(this.isLocalChange ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them. For example, id, orgId
     * and cooprojectId come first as strings, then checkType as an int. Any mismatch in order or
     * type corrupts every later field.
     */
    protected CheckDetailsBean(Parcel in) {
        this.id = in.readString();
        this.orgId = in.readString();
        this.cooprojectId = in.readString();
        this.checkType = in.readInt();
        this.checkName = in.readString();
        this.checkTypeName = in.readString();
        this.checkNum = in.readString();
        this.status = in.readInt();
        this.statusStr = in.readString();
        this.beginDateFmt = in.readString();
        this.beginDate = in.readLong();
        this.endDateFmt = in.readString();
        this.endDate = in.readLong();
        this.planDateFmt = in.readString();
        this.planDate = in.readLong();
        this.groupLeader = in.readString();
        this.groupLeaderName = in.readString();
        this.checkResult = in.readString();
        this.troubleNum = in.readInt();
        this.comment = in.readString();
        this.dateStr = in.readString();
        this.creterName = in.readString();
        this.checkOrgIds = in.readString();
        this.checkOrgNames = in.readString();
        this.checkUserNames = in.readString();
        this.checkModelName = in.readString();
        this.createUserId = in.readString();
        this.checkTaskStatus = in.readInt();
        // Returns null when the writer saw a null list (length -1). Otherwise it builds a new
        // ArrayList, with each element built by CheckTaskJsonBean.CREATOR.
        this.checkTaskJson = in.createTypedArrayList(CheckTaskJsonBean.CREATOR);
        this.createOrgName = in.readString();
        this.correctNum = in.readInt();
        this.dtlNum = in.readInt();
        this.checkOrgUserIds = in.readString();
        this.projectSegmentIds = in.readString();
        // readList appends into an existing list, so each target list is created first. As a
        // result, a list that was null when written arrives here as an empty ArrayList, not null.
        this.dtlList = new ArrayList<>();
        // The class loader lets readList find the element classes when it rebuilds each tagged
        // value.
        in.readList(this.dtlList, CheckRecordBean.class.getClassLoader());
        this.otherDtlList = new ArrayList<>();
        in.readList(this.otherDtlList, CheckRecordBean.class.getClassLoader());
        this.psList = new ArrayList<>();
        in.readList(this.psList, DivisionBean.class.getClassLoader());
        this.checkOrgList = new ArrayList<>();
        in.readList(this.checkOrgList, CheckOrgBean.class.getClassLoader());
        this.checkUserList = new ArrayList<>();
        in.readList(this.checkUserList, CheckUserBean.class.getClassLoader());
        this.checkOrgUserInJson = new ArrayList<>();
        in.readList(this.checkOrgUserInJson, CheckOrgUserIdBean.class.getClassLoader());
        this.updateDate = in.readLong();
        // Any non-zero byte reads as true, which matches the 1/0 written by writeToParcel.
        this.isLocalChange = in.readByte() != 0;
    }

    /**
     * Android looks this field up by name to rebuild the bean. createFromParcel hands the Parcel
     * to the protected constructor, and newArray only allocates an empty array of the requested
     * size.
     */
    public static final Creator<CheckDetailsBean> CREATOR = new Creator<CheckDetailsBean>() {
        @Override
        public CheckDetailsBean createFromParcel(Parcel source) {
            return new CheckDetailsBean(source);
        }

        @Override
        public CheckDetailsBean[] newArray(int size) {
            return new CheckDetailsBean[size];
        }
    };

    public static class PsListBean {
        /**
         * id : String 项目分部ID
         * name : String 项目分部名称
         */
        @SerializedName("id")
        private String id;
        private String name;

        /**
         * The X suffix is only on the accessor names. The JSON key stays "id" because Gson binds
         * the field, not these methods.
         */
        public String getIdX() {
            return id;
        }

        public void setIdX(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Value class read from JSON and parcelled as id, orgId, name. Field names, not the *X accessor
     * names, decide the JSON keys.
     */
    public static class CheckOrgBean implements Parcelable {
        /**
         * id : String ID
         * orgId : String 组织ID
         * name : String 名称
         */

        @SerializedName("id")
        private String id;
        @SerializedName("orgId")
        private String orgId;
        private String name;

        public String getIdX() {
            return id;
        }

        public void setIdX(String id) {
            this.id = id;
        }

        public String getOrgIdX() {
            return orgId;
        }

        public void setOrgIdX(String orgId) {
            this.orgId = orgId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Lets Gson or callers create an empty instance. All three strings stay null until set.
         */
        public CheckOrgBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes three strings in the order that the Parcel constructor reads them back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.orgId);
            dest.writeString(this.name);
        }

        /**
         * A string written as null by writeString reads back as null, so empty entries survive the
         * round trip unchanged.
         */
        protected CheckOrgBean(Parcel in) {
            this.id = in.readString();
            this.orgId = in.readString();
            this.name = in.readString();
        }

        /**
         * Needed by readList in the outer class, which rebuilds each tagged CheckOrgBean through
         * this field.
         */
        public static final Creator<CheckOrgBean> CREATOR = new Creator<CheckOrgBean>() {
            @Override
            public CheckOrgBean createFromParcel(Parcel source) {
                return new CheckOrgBean(source);
            }

            @Override
            public CheckOrgBean[] newArray(int size) {
                return new CheckOrgBean[size];
            }
        };
    }

    public static class CheckUserBean implements Parcelable {
        /**
         * id : String 检查人员ID
         * orgUserId : String 组织人员ID
         * userId : String 用户ID
         * name : String 名称
         */

        @SerializedName("id")
        private String id;//检查人员ID
        /**
         * Has no inline note, unlike its siblings. The class javadoc above gives its meaning.
         */
        private String orgUserId;
        private String userId;//检查人Id
        private String name;//检查姓名

        public String getIdX() {
            return id;
        }

        public void setIdX(String id) {
            this.id = id;
        }

        public String getOrgUserId() {
            return orgUserId;
        }

        /**
         * Returns this for chaining, while the other setters in this class return void.
         */
        public CheckUserBean setOrgUserId(String orgUserId) {
            this.orgUserId = orgUserId;
            return this;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public CheckUserBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order id, orgUserId, userId, name must match the Parcel constructor's reads exactly.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.orgUserId);
            dest.writeString(this.userId);
            dest.writeString(this.name);
        }

        protected CheckUserBean(Parcel in) {
            this.id = in.readString();
            this.orgUserId = in.readString();
            this.userId = in.readString();
            this.name = in.readString();
        }

        /**
         * The outer class's readList uses this, with the CheckUserBean class loader, to rebuild
         * each user.
         */
        public static final Creator<CheckUserBean> CREATOR = new Creator<CheckUserBean>() {
            @Override
            public CheckUserBean createFromParcel(Parcel source) {
                return new CheckUserBean(source);
            }

            @Override
            public CheckUserBean[] newArray(int size) {
                return new CheckUserBean[size];
            }
        };
    }

    /**
     * Holds one task row of check user and score as seven strings. Unlike the other nested beans,
     * its list in the outer class travels with writeTypedList, so its CREATOR is used directly.
     * setOrgId and setUserId return this for chaining.
     */
    public static class CheckTaskJsonBean implements Parcelable {
        /**
         * id : String 任务ID
         * checkOrgUserId : String 人员ID
         * checkUserName : String 人员名称
         * securityScoreId : String 评分等级ID
         * securityScoreName : String 评分等级名称
         */

        private String id;
        /**
         * Has no getter or setter, so only the Parcel constructor or reflection-based binding such
         * as Gson can set it. It still travels in the Parcel as the second string.
         */
        private String checkOrgUserId;
        private String securityScoreId;
        private String checkUserName;
        private String securityScoreName;
        private String orgId; // 检查组织id
        private String userId; // 检查用户id

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSecurityScoreId() {
            return securityScoreId;
        }

        public void setSecurityScoreId(String securityScoreId) {
            this.securityScoreId = securityScoreId;
        }

        public String getCheckUserName() {
            return checkUserName;
        }

        public void setCheckUserName(String checkUserName) {
            this.checkUserName = checkUserName;
        }

        public String getSecurityScoreName() {
            return securityScoreName;
        }

        public void setSecurityScoreName(String securityScoreName) {
            this.securityScoreName = securityScoreName;
        }

        public String getOrgId() {
            return orgId;
        }

        /**
         * Chainable, e.g. new CheckTaskJsonBean().setOrgId(org).setUserId(user).
         */
        public CheckTaskJsonBean setOrgId(String orgId) {
            this.orgId = orgId;
            return this;
        }

        public String getUserId() {
            return userId;
        }

        public CheckTaskJsonBean setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes seven strings in declaration order. The Parcel constructor reads them in the same
         * order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.checkOrgUserId);
            dest.writeString(this.securityScoreId);
            dest.writeString(this.checkUserName);
            dest.writeString(this.securityScoreName);
            dest.writeString(this.orgId);
            dest.writeString(this.userId);
        }

        public CheckTaskJsonBean() {
        }

        /**
         * Rebuilds the seven strings in the order they were written. A null written for any of
         * them reads back as null.
         */
        protected CheckTaskJsonBean(Parcel in) {
            this.id = in.readString();
            this.checkOrgUserId = in.readString();
            this.securityScoreId = in.readString();
            this.checkUserName = in.readString();
            this.securityScoreName = in.readString();
            this.orgId = in.readString();
            this.userId = in.readString();
        }

        /**
         * createTypedArrayList in the outer constructor calls this CREATOR once per element that
         * writeTypedList wrote.
         */
        public static final Parcelable.Creator<CheckTaskJsonBean> CREATOR = new Parcelable.Creator<CheckTaskJsonBean>() {
            @Override
            public CheckTaskJsonBean createFromParcel(Parcel source) {
                return new CheckTaskJsonBean(source);
            }

            @Override
            public CheckTaskJsonBean[] newArray(int size) {
                return new CheckTaskJsonBean[size];
            }
        };
    }



        /**
         * Pairs an organisation id with a user id. These pairs form the checkOrgUserInJson list,
         * which is parcelled via writeList and its class loader.
         */
        public static class CheckOrgUserIdBean implements Parcelable {
            private String orgId;
            private String userId;

            public String getOrgId() {
                return orgId;
            }

            /**
             * Returns this for chaining, while setUserId returns void, so a chain must end with
             * setUserId.
             */
            public CheckOrgUserIdBean setOrgId(String orgId) {
                this.orgId = orgId;
                return this;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public CheckOrgUserIdBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes orgId then userId. The Parcel constructor reads them in that same order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.orgId);
                dest.writeString(this.userId);
            }

            protected CheckOrgUserIdBean(Parcel in) {
                this.orgId = in.readString();
                this.userId = in.readString();
            }

            /**
             * Used through readList in the outer class to rebuild each id pair.
             */
            public static final Creator<CheckOrgUserIdBean> CREATOR = new Creator<CheckOrgUserIdBean>() {
                @Override
                public CheckOrgUserIdBean createFromParcel(Parcel source) {
                    return new CheckOrgUserIdBean(source);
                }

                @Override
                public CheckOrgUserIdBean[] newArray(int size) {
                    return new CheckOrgUserIdBean[size];
                }
            };
        }



}
