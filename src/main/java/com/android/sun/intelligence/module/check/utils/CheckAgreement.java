/*
 * Picks between safety-check and quality-check server endpoints, titles and tags. One lazily
 * created shared instance holds the isSafetyCheck flag, which defaults to true; callers switch it
 * with setSafetyCheck before reading. Most getters add a path under a security or quality prefix
 * to Agreement.getImsInterf() according to that flag. A few methods take their own boolean
 * instead, and some return the same value for both types. Because the instance is shared, a switch
 * affects every later caller.
 */
package com.android.sun.intelligence.module.check.utils;

import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.SPAgreement;

/**
 * 安全检查与质量检查的协议地址
 */

public class CheckAgreement {
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static CheckAgreement checkAgreement;
    /**
     * Starts as safety check, so every getter returns the safety variant until
     * setSafetyCheck(false) is called.
     */
    private boolean isSafetyCheck = true;

    public static CheckAgreement getInstance() {
        if (checkAgreement == null) {
            checkAgreement = new CheckAgreement();
        }
        return checkAgreement;
    }

    /**
     * 动态设置标题名字
     *
     * @return 检查标题名字
     */
    public String getTitleName() {
        return isSafetyCheck ? "安全检查" : "质量检查";
    }

    /**
     * 是否安全检查
     */
    public void setSafetyCheck(boolean isSafetyCheck) {
        this.isSafetyCheck = isSafetyCheck;
    }

    /**
     * 获取检查记录列表url
     *
     * @return url
     */
    public String getCheckRecordListUrl() {
        // For example, with the flag true this returns the base address followed by
        // check4SecurityDtl/findCheckDtlListByOrgId.do.
        return isSafetyCheck ?
                Agreement.getImsInterf() + "check4SecurityDtl/findCheckDtlListByOrgId.do" :
                Agreement.getImsInterf() + "check4QualityDtl/findCheckDtlListByOrgId.do";
    }

    /**
     * 获取删除检查单url
     *
     * @return url
     */
    public String getDeleteInspectionUrl() {
        // Returns the same paths as getDeleteArrangeUrl.
        return isSafetyCheck ?
                Agreement.getImsInterf() + "check4Security/delByCheckId.do" :
                Agreement.getImsInterf() + "check4Quality/delByCheckId.do";
    }

    /**
     * 获取整改转发url
     *
     * @return url
     */
    public String getForwardRectifyUrl() {
        return isSafetyCheck ?
                Agreement.getImsInterf() + "check4SecurityDtl/doCheckDtlTransmit.do" :
                Agreement.getImsInterf() + "check4QualityDtl/doCheckDtlTransmit.do";
    }

    /**
     * 获取隐患详情url
     *
     * @return url
     */
    public String getTroubleDetailsUrl() {
        // Returns the same paths as getCheckRecordDetailUrl.
        return isSafetyCheck ?
                Agreement.getImsInterf() + "check4SecurityDtl/getCheckDtlInfo.do" :
                Agreement.getImsInterf() + "check4QualityDtl/getCheckDtlInfo.do";
    }

    /**
     * 获取结束整改url
     *
     * @return url
     */
    public String getCloseTroubleUrl() {
        return isSafetyCheck ?
                Agreement.getImsInterf() + "check4SecurityDtl/doCheckDtlClose.do" :
                Agreement.getImsInterf() + "check4QualityDtl/doCheckDtlClose.do";
    }

    /**
     * 获取被检单位的url
     *
     * @param isCheckObject 是否为检查对象
     * @return url
     */
    public String getCheckObjectUrl(boolean isCheckObject) {
        // The outer choice is isCheckObject: true gives the flag-dependent getCheckImpOrg path,
        // while false gives org/getOrgListCanManageByOrgId.do for both types, the address
        // loadTotalWorksList also posts to.
        return isCheckObject ?
                isSafetyCheck ? Agreement.getImsInterf() + "check4Security/getCheckImpOrg.do" : Agreement.getImsInterf() + "check4Quality/getCheckImpOrg.do" :
                Agreement.getImsInterf() + "org/getOrgListCanManageByOrgId.do"; // 安全检查和质量检查都是一样

    }

    /**
     * 获取检查记录提交url
     *
     * @param isSafety 是否安全检查
     * @return url
     */
    public String getSubmitCheckRecordUrl(boolean isSafety) {
        // Chooses by the isSafety argument rather than the shared flag, so a submit for one type
        // does not depend on the last setSafetyCheck call.
        return isSafety ?
                Agreement.getImsInterf() + "check4SecurityDtl/addOrUpdateCheckDtl.do" :
                Agreement.getImsInterf() + "check4QualityDtl/addOrUpdateCheckDtl.do";
    }

    /**
     * @return 是否安全检查
     */
    public boolean isSafetyCheck() {
        return isSafetyCheck;
    }

    /**
     * @return 类型
     */
    public String getTypeTag() {
        // Same mapping as the static getTypeTag(boolean), applied to the shared flag.
        return isSafetyCheck ? "safe" : "quality";
    }

    /**
     * @return 复查整改url
     */
    public String getRectifyReviewUrl() {
        return isSafetyCheck ?
                Agreement.getImsInterf() + "check4SecurityDtl/doCheckRecheck.do" :
                Agreement.getImsInterf() + "check4QualityDtl/doCheckRecheck.do";
    }

    /**
     * @return 检查记录详情url
     */
    public String getCheckRecordDetailUrl() {
        return isSafetyCheck ?
                Agreement.getImsInterf() + "check4SecurityDtl/getCheckDtlInfo.do" :
                Agreement.getImsInterf() + "check4QualityDtl/getCheckDtlInfo.do";
    }

    /**
     * @return 复查全部通过url
     */
    public String getReviewPassAllUrl() {
        return isSafetyCheck ?
                Agreement.getImsInterf() + "check4SecurityDtl/doCheckRecheckPassAll.do" :
                Agreement.getImsInterf() + "check4QualityDtl/doCheckRecheckPassAll.do";
    }

    /**
     * @return 回复url
     */
    public String getRectifyReplyUrl() {
        return isSafetyCheck ?
                Agreement.getImsInterf() + "check4SecurityDtl/doCheckReply.do" :
                Agreement.getImsInterf() + "check4QualityDtl/doCheckReply.do";
    }

    /**
     * @return 催办url
     */
    public String getUrgeUrl() {
        return isSafetyCheck ?
                Agreement.getImsInterf() + "check4SecurityDtl/addCheckUrge.do" :
                Agreement.getImsInterf() + "check4QualityDtl/addCheckUrge.do";
    }

    /**
     * @return 整改跟踪
     */
    public String getRectifyTrackingUrl() {
        return isSafetyCheck ?
                Agreement.getImsInterf() + "check4SecurityDtl/findMyImpOrRecheckList.do" :
                Agreement.getImsInterf() + "check4QualityDtl/findMyImpOrRecheckList.do";
    }

    /**
     * @return 日常检查列表url
     */
    public String getDailyInspectionListUrl() {
        return isSafetyCheck ?
                Agreement.getImsInterf() + "check4Security/findNormalCheckList.do" :
                Agreement.getImsInterf() + "check4Quality/findNormalCheckList.do";
    }

    /**
     * @return 日常检查详情
     */
    public String getInspectionDetailUrl() {
        return isSafetyCheck ?
                Agreement.getImsInterf() + "check4SecurityDtl/getNormalCheckDtl.do" :
                Agreement.getImsInterf() + "check4QualityDtl/getNormalCheckDtl.do";
    }

    /**
     * @param isSafety 是否安全检查
     * @return 创建或更新安排单url
     */
    public String getAddOrUpdateArrangeUrl(boolean isSafety) {
        // Like getSubmitCheckRecordUrl, this chooses by its argument, not by the shared flag.
        return isSafety ?
                Agreement.getImsInterf() + "check4Security/doAddOrUpdateCheck.do" :
                Agreement.getImsInterf() + "check4Quality/doAddOrUpdateCheck.do";
    }

    /**
     * @return 删除安排单url
     */
    public String getDeleteArrangeUrl() {
        return isSafetyCheck ?
                Agreement.getImsInterf() + "check4Security/delByCheckId.do" :
                Agreement.getImsInterf() + "check4Quality/delByCheckId.do";
    }


    /**
     * @return 日常检查删除检查记录
     */
    public String getDeleteCheckUrl() {
        return isSafetyCheck ?
                Agreement.getImsInterf() + "check4SecurityDtl/delCheckDtl.do" :
                Agreement.getImsInterf() + "check4QualityDtl/delCheckDtl.do";
    }

    /**
     * @return 日常检查更新名字
     */
    public String getUpdateInspectionNameUrl() {
        return isSafetyCheck ?
                Agreement.getImsInterf() + "check4Security/doUpdateNormalCheckName.do" :
                Agreement.getImsInterf() + "check4Quality/doUpdateNormalCheckName.do";
    }

    /**
     * @return 获取日常检查路线url
     */
    public String getCheckPathUrl() {
        return isSafetyCheck ?
                Agreement.getImsInterf() + "check4Security/getNormalCheckPath.do" :
                Agreement.getImsInterf() + "check4Quality/getNormalCheckPath.do";
    }

    /**
     * @return 提交日常检查路线url
     */
    public String getUpdateCheckPathUrl() {
        return isSafetyCheck ?
                Agreement.getImsInterf() + "check4Security/doNormalCheckSubmit.do" :
                Agreement.getImsInterf() + "check4Quality/doNormalCheckSubmit.do";
    }

    /**
     * 日常检查获取检查id的url
     *
     * @return 获取日常检查id的url
     */
    public String getInspectionIdUrl() {
        return isSafetyCheck ?
                Agreement.getImsInterf() + "check4Security/doAddNormalCheck.do" :
                Agreement.getImsInterf() + "check4Quality/doAddNormalCheck.do";
    }

    /**
     * @return 获取检查安排列表的url
     */
    public String getArrangementListUrl() {
        return isSafetyCheck ?
                Agreement.getImsInterf() + "check4Security/getMyCheckList.do" :
                Agreement.getImsInterf() + "check4Quality/getMyCheckList.do";
    }

    /**
     * @return 获取安排单详情的url
     */
    public String getArrangementDetailUrl() {
        return isSafetyCheck ?
                Agreement.getImsInterf() + "check4Security/getCheckDtl.do" :
                Agreement.getImsInterf() + "check4Quality/getCheckDtl.do";
    }

    /**
     * @return 获取取消检查的url
     */
    public String getCancelArrangementUrl() {
        return isSafetyCheck ?
                Agreement.getImsInterf() + "check4Security/doCheckCancel.do" :
                Agreement.getImsInterf() + "check4Quality/doCheckCancel.do";
    }

    /**
     * @return 获取一周内检查结果统计 url
     */
    public String getWeeklyCheckStatisticsUrl() {
        // The two paths differ in more than the prefix: safety uses cntByCheckResult, while
        // quality uses cntByOrg, the same path getTotalWorksStatisticsUrl gives for quality.
        return isSafetyCheck ?
                Agreement.getImsInterf() + "check4SecurityDtl/cntByCheckResult.do" :
                Agreement.getImsInterf() + "check4QualityDtl/cntByOrg.do";
    }

    /**
     * @return 获取按分类统计 url
     */
    public String getClassifyStatisticsUrl() {
        // Ignores the flag and returns the security path for both check types.
        return Agreement.getImsInterf() + "check4SecurityDtl/cntByBelongProjectId.do";
    }

    /**
     * @return 获取按单位统计 url
     */
    public String getTotalWorksStatisticsUrl() {
        return isSafetyCheck ?
                Agreement.getImsInterf() + "check4SecurityDtl/cntByOrg.do" :
                Agreement.getImsInterf() + "check4QualityDtl/cntByOrg.do";
    }

    /**
     * @return 获取按工程单位统计 url
     */
    public String getUnitWorksStatisticsUrl() {
        return isSafetyCheck ?
                Agreement.getImsInterf() + "check4SecurityDtl/cntByProjectUnit.do" :
                Agreement.getImsInterf() + "check4QualityDtl/cntByProjectUnit.do";
    }


    /**
     * 按指定类型加载组织机构列表
     */
    public void loadTotalWorksList(BaseActivity attachContext, HttpManager.RequestCallBack requestCallBack, int requestCode) {
        // Posts the current organisation id with requireType 2 and the given excludeType to a
        // fixed address for both types; the result goes to the caller's callback under the
        // caller's requestCode.
        SPAgreement spAgreement = SPAgreement.getInstance(attachContext);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        requestParams.addBodyParameter("requireType", "2");
        requestParams.addBodyParameter("excludeType", "YJsKDd ");
        HttpManager.httpPost(Agreement.getImsInterf() + "org/getOrgListCanManageByOrgId.do", requestParams, requestCallBack, requestCode);
    }

    /**
     * 检查文件所属系统
     */
    public String getCheckBelongSys() {
        // Returns check4se or check4qu, the system tag for check files of the current type.
        return isSafetyCheck ? "check4se" : "check4qu";
    }

    /**
     * 整改文件所属系统
     */
    public String getRectifyBelongSys() {
        // Same pattern as getCheckBelongSys, with an rp suffix for rectification files.
        return isSafetyCheck ? "check4serp" : "check4qurp";
    }

    /**
     * 图则文件所属系统
     */
    public String getDrawingBelongSys() {
        // Same pattern, with a gp suffix for drawing files.
        return isSafetyCheck ? "check4segp" : "check4qugp";
    }

    /**
     * 静态获取类型
     */
    public static String getTypeTag(boolean isSafety) {
        // Static form of getTypeTag, for callers that have a boolean and do not want to read or
        // change the shared flag.
        return isSafety ? "safe" : "quality";
    }


}
