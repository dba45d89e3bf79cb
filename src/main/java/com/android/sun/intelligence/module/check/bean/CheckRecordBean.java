/*
 * Holds one check record item as a plain mutable object. It groups the record's id and check user,
 * the result and rectification status codes with their display text, and display-only fields such
 * as content, image paths and dates. It has only getters and setters, with no conversion between
 * raw and formatted values. setLocalChange returns this so it can be chained.
 */
package com.android.sun.intelligence.module.check.bean;

/**
 * All fields start at their Java defaults (null, 0 or false) until a setter fills them, since only
 * the implicit no-argument constructor exists.
 */
public class CheckRecordBean {
    private String id;//检查记录ID
    private String simpleName;//检查分部描述
    private String checkUserId;//检查人员ID
    private String checkUserName;//检查人员姓名
    private String checkResult;//检查结果 0-优良 1-合格 2-不合格 3-未检查
    private String checkResultStr;//检查结果描述
    private int status;//状态（0-拟整改；1-整改中；2-完成整改；3-委托复查；4-自行整改）
    private String statusStr;//状态
    private String posStr;//位置
    private String ssiInfo;//检查内容
    /**
     * Set through setLocalChange, which returns this, so a call such as
     * record.setLocalChange(true).getId() works in one chain.
     */
    private boolean isLocalChange;//是否有本地修改

    //以下仅于界面显示
    private boolean isSelected;//用于详情的展示---是否选中为不合格项
    private String checkContent;//检查事项简述
    private String checkTypeName;//指定检查项类别
    private String imageUrl;//图片路径，多张图片以逗号分隔
    private String improveDateFmt;//格式化后的要求整改日期
    /**
     * Kept as a String alongside improveDateFmt. Nothing here formats one from the other, so
     * callers must set both.
     */
    private String improveDate;//要求整改日期
    private String improveUserName;//整改人员名称
    /**
     * createDate and createDateFmt are two independent strings, the raw and the formatted creation
     * date, each set on its own.
     */
    private String createDate;
    private String createDateFmt;
    private int delay; // 是否延期 0否 1是

    /**
     * Returns the stored int as is. Only 1 means delayed by the field's comment, and no boolean
     * helper exists here.
     */
    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public String getCheckUserId() {
        return checkUserId;
    }

    public void setCheckUserId(String checkUserId) {
        this.checkUserId = checkUserId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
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

    public String getCheckContent() {
        return checkContent;
    }

    public void setCheckContent(String checkContent) {
        this.checkContent = checkContent;
    }

    public String getCheckTypeName() {
        return checkTypeName;
    }

    public void setCheckTypeName(String checkTypeName) {
        this.checkTypeName = checkTypeName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImproveDateFmt() {
        return improveDateFmt;
    }

    public void setImproveDateFmt(String improveDateFmt) {
        this.improveDateFmt = improveDateFmt;
    }

    public String getImproveDate() {
        return improveDate;
    }

    public void setImproveDate(String improveDate) {
        this.improveDate = improveDate;
    }

    public String getCreateDateFmt() {
        return createDateFmt;
    }

    public void setCreateDateFmt(String createDateFmt) {
        this.createDateFmt = createDateFmt;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCheckUserName() {
        return checkUserName;
    }

    public void setCheckUserName(String checkUserName) {
        this.checkUserName = checkUserName;
    }

    public String getImproveUserName() {
        return improveUserName;
    }

    public void setImproveUserName(String improveUserName) {
        this.improveUserName = improveUserName;
    }

    public String getPosStr() {
        return posStr;
    }

    public void setPosStr(String posStr) {
        this.posStr = posStr;
    }

    public String getSsiInfo() {
        return ssiInfo;
    }

    public void setSsiInfo(String ssiInfo) {
        this.ssiInfo = ssiInfo;
    }

    public boolean isLocalChange() {
        return isLocalChange;
    }

    /**
     * Returns this instead of void, unlike the other setters in this class, so it can start or
     * continue a chain.
     */
    public CheckRecordBean setLocalChange(boolean localChange) {
        isLocalChange = localChange;
        return this;
    }
}
