/*
 * Holds the details of one check record as plain fields with getters and setters, with nested
 * types for an improvement summary, a list of reply-and-urge entries and a list of position
 * entries. The @SerializedName annotation shows that Gson maps JSON onto these fields. Gson
 * matches each field by its own name, except the top-level imageList, which it reads from the key
 * dtlImageList. Nothing here validates or derives values: paired fields such as status and
 * statusStr, or createDate and createDateFmt, are filled separately and are not kept in step. Only
 * the position entry type can be written to an Android Parcel, so only it can go into an Intent or
 * Bundle as it stands.
 */
package com.android.sun.intelligence.module.check.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only the implicit no-argument constructor, so every field starts as null, 0 or false until a
 * setter or Gson fills it. No list is created up front, so callers must null-check repAndUrgeList,
 * posJsonArr and imageList before iterating.
 */
public class TroubleDetailsBean {
    private String id;
    private String checkId; //检查记录id
    private String checkTaskId; // 飞检id
    private String checkUserId; //检查人id
    private String improveUserId; //整改人id
    private String deductionId; //扣分项id
    private String checkDeductionId; //检查扣分项id
    private String segmentItemId; // 标段对应项目单位
    private String orgId; //组织机构id
    /**
     * Numeric status code, with statusStr below holding its display text; setStatus does not touch
     * statusStr, so changing one needs a matching change to the other.
     */
    private int status; //状态
    private String statusStr; // 状态
    private int checkResult; //检查结果
    private String checkResultStr; // 检查结果
    private String createDateFmt; // 检查日期
    /**
     * Raw date stored as a long beside the text form in createDateFmt; neither setter derives one
     * from the other, and the same holds for improveDate and improveDateFmt.
     */
    private long createDate; // 检查日期
    private String improveDateFmt; // 整改日期
    private long improveDate; // 整改日期
    private String checkContent; //检查内容
    private String ssiInfo; //分部分项信息字符串
    private String posNames; //部位名称
    private String createOrgName; // 所属单位
    private String checkUserName; // 检查人
    private String preRequire; // 检查要求
    private String impOrgId; // 整改单位id
    private String impOrgName; // 整改单位
    /**
     * Unlike the create and improve dates, this date has no formatted text twin.
     */
    private long updateDate;
    /**
     * Gson matches the JSON key isCoo to this field by name, while the accessors are isCoo() and
     * setCoo(), so renaming the field changes the JSON key but leaves the accessor names
     * unchanged.
     */
    private boolean isCoo;
    private String improveUserName; // 整改人
    private String improveDesc; //整改描述
    private String improveOrgId; // 整改单位所属
    private String improveOrgName;
    /**
     * Nested summary with its own improvement date and description, stored apart from the
     * top-level improveDate and improveDesc; nothing copies values between the two sets.
     */
    private ImproveInfoBean improveInfo;
    private List<RepAndUrgeListBean> repAndUrgeList;
    private List<PosJsonArrBean> posJsonArr;
    /**
     * Gson reads and writes this list under the JSON key dtlImageList rather than imageList; the
     * imageList inside PosJsonArrBean has no such annotation and uses its own field name.
     */
    @SerializedName("dtlImageList")
    private List<CheckRecordImgBean> imageList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public String getCheckTaskId() {
        return checkTaskId;
    }

    public void setCheckTaskId(String checkTaskId) {
        this.checkTaskId = checkTaskId;
    }

    public String getCheckUserId() {
        return checkUserId;
    }

    public String getImproveUserId() {
        return improveUserId;
    }

    public void setImproveUserId(String improveUserId) {
        this.improveUserId = improveUserId;
    }

    public void setCheckUserId(String checkUserId) {
        this.checkUserId = checkUserId;
    }

    public String getDeductionId() {
        return deductionId;
    }

    public void setDeductionId(String deductionId) {
        this.deductionId = deductionId;
    }

    public String getCheckDeductionId() {
        return checkDeductionId;
    }

    public void setCheckDeductionId(String checkDeductionId) {
        this.checkDeductionId = checkDeductionId;
    }

    public String getSegmentItemId() {
        return segmentItemId;
    }

    public void setSegmentItemId(String segmentItemId) {
        this.segmentItemId = segmentItemId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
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

    public int getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(int checkResult) {
        this.checkResult = checkResult;
    }

    public String getCheckResultStr() {
        return checkResultStr;
    }

    public void setCheckResultStr(String checkResultStr) {
        this.checkResultStr = checkResultStr;
    }

    public String getCreateDateFmt() {
        return createDateFmt;
    }

    public void setCreateDateFmt(String createDateFmt) {
        this.createDateFmt = createDateFmt;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getImproveDateFmt() {
        return improveDateFmt;
    }

    public void setImproveDateFmt(String improveDateFmt) {
        this.improveDateFmt = improveDateFmt;
    }

    public long getImproveDate() {
        return improveDate;
    }

    public void setImproveDate(long improveDate) {
        this.improveDate = improveDate;
    }

    public String getCheckContent() {
        return checkContent;
    }

    public void setCheckContent(String checkContent) {
        this.checkContent = checkContent;
    }

    public String getSsiInfo() {
        return ssiInfo;
    }

    public void setSsiInfo(String ssiInfo) {
        this.ssiInfo = ssiInfo;
    }

    public String getPosNames() {
        return posNames;
    }

    public void setPosNames(String posNames) {
        this.posNames = posNames;
    }

    public String getCreateOrgName() {
        return createOrgName;
    }

    public void setCreateOrgName(String createOrgName) {
        this.createOrgName = createOrgName;
    }

    public String getCheckUserName() {
        return checkUserName;
    }

    public void setCheckUserName(String checkUserName) {
        this.checkUserName = checkUserName;
    }

    public String getPreRequire() {
        return preRequire;
    }

    public void setPreRequire(String preRequire) {
        this.preRequire = preRequire;
    }

    public String getImproveUserName() {
        return improveUserName;
    }

    public void setImproveUserName(String improveUserName) {
        this.improveUserName = improveUserName;
    }

    public String getImproveDesc() {
        return improveDesc;
    }

    public void setImproveDesc(String improveDesc) {
        this.improveDesc = improveDesc;
    }

    public String getImproveOrgId() {
        return improveOrgId;
    }

    public void setImproveOrgId(String improveOrgId) {
        this.improveOrgId = improveOrgId;
    }

    public String getImproveOrgName() {
        return improveOrgName;
    }

    public void setImproveOrgName(String improveOrgName) {
        this.improveOrgName = improveOrgName;
    }

    public ImproveInfoBean getImproveInfo() {
        return improveInfo;
    }

    public void setImproveInfo(ImproveInfoBean improveInfo) {
        this.improveInfo = improveInfo;
    }

    public List<RepAndUrgeListBean> getRepAndUrgeList() {
        return repAndUrgeList;
    }

    public void setRepAndUrgeList(List<RepAndUrgeListBean> repAndUrgeList) {
        this.repAndUrgeList = repAndUrgeList;
    }

    public List<PosJsonArrBean> getPosJsonArr() {
        return posJsonArr;
    }

    public void setPosJsonArr(List<PosJsonArrBean> posJsonArr) {
        this.posJsonArr = posJsonArr;
    }

    public List<CheckRecordImgBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<CheckRecordImgBean> imageList) {
        this.imageList = imageList;
    }

    public String getImpOrgId() {
        return impOrgId;
    }

    /**
     * This setter and the three after it return this, so they can be chained, for example
     * bean.setImpOrgId(a).setImpOrgName(b).setCoo(true); the earlier setters return void and end a
     * chain.
     */
    public TroubleDetailsBean setImpOrgId(String impOrgId) {
        this.impOrgId = impOrgId;
        return this;
    }

    public String getImpOrgName() {
        return impOrgName;
    }

    public TroubleDetailsBean setImpOrgName(String impOrgName) {
        this.impOrgName = impOrgName;
        return this;
    }

    public boolean isCoo() {
        return isCoo;
    }

    /**
     * The parameter name drops the is prefix, so the assignment to isCoo needs no this qualifier.
     */
    public TroubleDetailsBean setCoo(boolean coo) {
        isCoo = coo;
        return this;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public TroubleDetailsBean setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
        return this;
    }

    /**
     * Its checkResult is a String, while the outer class stores checkResult as an int, so moving a
     * value between the two needs an explicit conversion.
     */
    public static class ImproveInfoBean {
        private String id;
        private String checkResult;
        private String checkResultStr;
        private String improveDateFmt;
        private long improveDate;
        private String improveDesc;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCheckResult() {
            return checkResult;
        }

        public void setCheckResult(String checkResult) {
            this.checkResult = checkResult;
        }

        public String getCheckResultStr() {
            return checkResultStr;
        }

        public void setCheckResultStr(String checkResultStr) {
            this.checkResultStr = checkResultStr;
        }

        public String getImproveDateFmt() {
            return improveDateFmt;
        }

        public void setImproveDateFmt(String improveDateFmt) {
            this.improveDateFmt = improveDateFmt;
        }

        public long getImproveDate() {
            return improveDate;
        }

        public void setImproveDate(long improveDate) {
            this.improveDate = improveDate;
        }

        public String getImproveDesc() {
            return improveDesc;
        }

        public void setImproveDesc(String improveDesc) {
            this.improveDesc = improveDesc;
        }
    }

    /**
     * Groups urge, reply, recheck and close data for one list entry. Each of these keeps a long
     * date and a separate formatted string, and the class enforces no rule between them, such as a
     * reply date being set only after an urge date.
     */
    public static class RepAndUrgeListBean {
        private String id;
        private String content;
        private String urgeDateFmt;
        private long urgeDate;
        private String realName;
        private String type;
        private int status;
        private String replyUserId;
        private String replyUserRealName;
        private String replyDateFmt;
        private long replyDate;
        private String replyContent;
        /**
         * Reply images exist both as this single string and as replayImageList below. Nothing here
         * builds one from the other, and the same holds for recheckImages and recheckImageList.
         */
        private String replyImages;
        private String recheckUserId;
        private String recheckUserRealName;
        private String recheckDateFmt;
        private long recheckDate;
        private String recheckContent;
        private String recheckImages;
        private long closeDate;
        private String closeDateFmt;
        private List<CheckRecordImgBean> recheckImageList;
        /**
         * Gson maps this field under the key replayImageList, so JSON that uses any other key for
         * these images leaves the field null.
         */
        private List<CheckRecordImgBean> replayImageList;

        public String getCloseDateFmt() {
            return closeDateFmt;
        }

        public void setCloseDateFmt(String closeDateFmt) {
            this.closeDateFmt = closeDateFmt;
        }

        public long getCloseDate() {
            return closeDate;
        }

        public void setCloseDate(long closeDate) {
            this.closeDate = closeDate;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrgeDateFmt() {
            return urgeDateFmt;
        }

        public void setUrgeDateFmt(String urgeDateFmt) {
            this.urgeDateFmt = urgeDateFmt;
        }

        public long getUrgeDate() {
            return urgeDate;
        }

        public void setUrgeDate(long urgeDate) {
            this.urgeDate = urgeDate;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getReplyUserId() {
            return replyUserId;
        }

        public void setReplyUserId(String replyUserId) {
            this.replyUserId = replyUserId;
        }

        public String getReplyUserRealName() {
            return replyUserRealName;
        }

        public void setReplyUserRealName(String replyUserRealName) {
            this.replyUserRealName = replyUserRealName;
        }

        public String getReplyDateFmt() {
            return replyDateFmt;
        }

        public void setReplyDateFmt(String replyDateFmt) {
            this.replyDateFmt = replyDateFmt;
        }

        public long getReplyDate() {
            return replyDate;
        }

        public void setReplyDate(long replyDate) {
            this.replyDate = replyDate;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public void setReplyContent(String replyContent) {
            this.replyContent = replyContent;
        }

        public String getReplyImages() {
            return replyImages;
        }

        public void setReplyImages(String replyImages) {
            this.replyImages = replyImages;
        }

        public String getRecheckUserId() {
            return recheckUserId;
        }

        public void setRecheckUserId(String recheckUserId) {
            this.recheckUserId = recheckUserId;
        }

        public String getRecheckUserRealName() {
            return recheckUserRealName;
        }

        public void setRecheckUserRealName(String recheckUserRealName) {
            this.recheckUserRealName = recheckUserRealName;
        }

        public String getRecheckDateFmt() {
            return recheckDateFmt;
        }

        public void setRecheckDateFmt(String recheckDateFmt) {
            this.recheckDateFmt = recheckDateFmt;
        }

        public long getRecheckDate() {
            return recheckDate;
        }

        public void setRecheckDate(long recheckDate) {
            this.recheckDate = recheckDate;
        }

        public String getRecheckContent() {
            return recheckContent;
        }

        public void setRecheckContent(String recheckContent) {
            this.recheckContent = recheckContent;
        }

        public String getRecheckImages() {
            return recheckImages;
        }

        public void setRecheckImages(String recheckImages) {
            this.recheckImages = recheckImages;
        }

        public List<CheckRecordImgBean> getRecheckImageList() {
            return recheckImageList;
        }

        public void setRecheckImageList(List<CheckRecordImgBean> recheckImageList) {
            this.recheckImageList = recheckImageList;
        }

        public List<CheckRecordImgBean> getReplayImageList() {
            return replayImageList;
        }

        public void setReplayImageList(List<CheckRecordImgBean> replayImageList) {
            this.replayImageList = replayImageList;
        }
    }

    /**
     * Implements Parcelable so an entry can travel in an Intent or Bundle. writeToParcel and the
     * Parcel constructor must keep the same field order and types, because a Parcel carries no
     * field names.
     */
    public static class PosJsonArrBean implements Parcelable {
        private String id;
        private String projectUnitId;
        private String projectSubUnit;
        private String posName;
        private String posDtl;
        private String posOther;
        private String graphId;
        private String graphUrl;
        /**
         * imgNum is a stored count, not computed from imageList, so it can differ from
         * imageList.size(); remarkNum is likewise a plain stored int.
         */
        private int imgNum;
        private int remarkNum;
        private List<CheckRecordImgBean> imageList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProjectUnitId() {
            return projectUnitId;
        }

        public void setProjectUnitId(String projectUnitId) {
            this.projectUnitId = projectUnitId;
        }

        public String getProjectSubUnit() {
            return projectSubUnit;
        }

        public void setProjectSubUnit(String projectSubUnit) {
            this.projectSubUnit = projectSubUnit;
        }

        public String getPosName() {
            return posName;
        }

        public void setPosName(String posName) {
            this.posName = posName;
        }

        public String getPosDtl() {
            return posDtl;
        }

        /**
         * Unlike the other setters in this class, this one returns this, which allows a chain such
         * as new PosJsonArrBean().setPosDtl(d).
         */
        public PosJsonArrBean setPosDtl(String posDtl) {
            this.posDtl = posDtl;
            return this;
        }

        public String getPosOther() {
            return posOther;
        }

        public void setPosOther(String posOther) {
            this.posOther = posOther;
        }

        public String getGraphId() {
            return graphId;
        }

        public void setGraphId(String graphId) {
            this.graphId = graphId;
        }

        public String getGraphUrl() {
            return graphUrl;
        }

        public void setGraphUrl(String graphUrl) {
            this.graphUrl = graphUrl;
        }

        public int getImgNum() {
            return imgNum;
        }

        public void setImgNum(int imgNum) {
            this.imgNum = imgNum;
        }

        public int getRemarkNum() {
            return remarkNum;
        }

        public void setRemarkNum(int remarkNum) {
            this.remarkNum = remarkNum;
        }

        public List<CheckRecordImgBean> getImageList() {
            return imageList;
        }

        public void setImageList(List<CheckRecordImgBean> imageList) {
            this.imageList = imageList;
        }


        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor, which is the only content flag
            // describeContents reports.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes eight strings, then two ints, then the list. The Parcel constructor reads in
            // exactly this order, so adding, removing or reordering a line here without the same
            // change there shifts every later value.
            dest.writeString(this.id);
            dest.writeString(this.projectUnitId);
            dest.writeString(this.projectSubUnit);
            dest.writeString(this.posName);
            dest.writeString(this.posDtl);
            dest.writeString(this.posOther);
            dest.writeString(this.graphId);
            dest.writeString(this.graphUrl);
            dest.writeInt(this.imgNum);
            dest.writeInt(this.remarkNum);
            // writeList writes each element through Parcel.writeValue, so every element must be a
            // type that writeValue supports, or writing fails with a runtime exception.
            dest.writeList(this.imageList);
        }

        /**
         * Declaring the Parcel constructor removes the implicit default one, so this explicit
         * no-argument constructor is what lets ordinary code or Gson create an entry without a
         * Parcel.
         */
        public PosJsonArrBean() {
        }

        /**
         * Protected, so only CREATOR, subclasses and code in this package build entries from a
         * Parcel, and it must run in the same order as writeToParcel.
         */
        protected PosJsonArrBean(Parcel in) {
            this.id = in.readString();
            this.projectUnitId = in.readString();
            this.projectSubUnit = in.readString();
            this.posName = in.readString();
            this.posDtl = in.readString();
            this.posOther = in.readString();
            this.graphId = in.readString();
            this.graphUrl = in.readString();
            this.imgNum = in.readInt();
            this.remarkNum = in.readInt();
            // The list is created before readList fills it, so imageList is never null after
            // unparceling. The class loader passed to readList lets Parcel rebuild the
            // CheckRecordImgBean elements.
            this.imageList = new ArrayList<CheckRecordImgBean>();
            in.readList(this.imageList, CheckRecordImgBean.class.getClassLoader());
        }

        /**
         * Android finds this public static field by the name CREATOR when unparceling.
         * createFromParcel delegates to the Parcel constructor, and newArray returns an array of
         * the given size that holds only nulls.
         */
        public static final Parcelable.Creator<PosJsonArrBean> CREATOR = new Parcelable.Creator<PosJsonArrBean>() {
            @Override
            public PosJsonArrBean createFromParcel(Parcel source) {
                return new PosJsonArrBean(source);
            }

            @Override
            public PosJsonArrBean[] newArray(int size) {
                return new PosJsonArrBean[size];
            }
        };
    }
}
