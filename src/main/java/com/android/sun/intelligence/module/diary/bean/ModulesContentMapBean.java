/*
 * Holds the content of one diary, with one slot per module: each public field carries that
 * module's entries, and QUALITYACCEPT holds a single QualityAcceptBean rather than a list. Callers
 * fill slots through the setters or the public fields and read them back through the getters. Most
 * list getters turn a null slot into an empty list, while the DESIGNCHANGE, MEETRECODE,
 * FILEHANDLE, QUALITYHANDLE, SAFEHANDLE, HIGHLEVEL and QUALITYACCEPT getters return the field as
 * stored. The static initBean factory creates a bean for a diary type string and groups the
 * modules each type uses.
 */
package com.android.sun.intelligence.module.diary.bean;

import java.util.ArrayList;

public class ModulesContentMapBean {
    /**
     * The fields are public and spelled in upper case like the module names listed below, so code
     * can read or assign them directly, bypassing the getters' null handling.
     */
    public ArrayList<SGCommonModuleBean> SGCONTENT;//施工内容
    public ArrayList<SGCommonModuleBean> DESIGNCHANGE;//设计变更
    public ArrayList<SGCommonModuleBean> MEETRECODE;//会议纪要
    public ArrayList<SGCommonModuleBean> SAFEHANDLE;//安全操作处理单
    public ArrayList<SGCommonModuleBean> FILEHANDLE;//文件收发资料
    public ArrayList<SGCommonModuleBean> QUALITYHANDLE;//质量操作处理单
    public ArrayList<SGCommonModuleBean> HIGHLEVEL;//重大变更
    public ArrayList<SGCommonModuleBean> QUALITYVIEWCHECK;//质量验收（日志）
    public ArrayList<SGCommonModuleBean> SECURITYVIEWCHECK;//安全验收 (日志）
    /**
     * The only slot holding a single bean instead of a list; its getter returns it unchanged, so
     * it may be null.
     */
    public QualityAcceptBean QUALITYACCEPT;//质量验收（总）
    public ArrayList<SecurityAcceptBean> SECURITYACCEPT;//安全验收
    public ArrayList<ReformSuggestionBean> REFORMSUGGESTION;//整改建议
    public ArrayList<ProductionBean> PRODUCTION;//生产进度
    public ArrayList<EquipmentEnterBean> EQUIPMENTENTER;//设备进场
    public ArrayList<MaterialEnterBean> MATERIALENTER;//材料进场
    public ArrayList<SGCommonModuleBean> QUALITYCHECK;//质量检查
    public ArrayList<SGCommonModuleBean> PROGRESSVIEWCHECK;//进度验收(日志)
    public ArrayList<SGCommonModuleBean> SECURITYCHECK;//安全检查
    public ArrayList<WitnessCheckBean> WITNESSCHECK;//见证检查
    public ArrayList<SGCommonModuleBean> DANGERSOURCE;//危大工程
    public ArrayList<SuperVisionBean> SUPERVISION;//旁站监督
    public ArrayList<SGCommonModuleBean> SGPROGRESS;//施工进度
    public ArrayList<InvestBean> INVEST;//投资验收
    public ArrayList<SGCommonModuleBean> SAFEMANAGE;//文明施工
    public ArrayList<SGCommonModuleBean> SAFESGPROBLEM;//安全问题
    public ArrayList<SGCommonModuleBean> SAFESGMEASURE;//安全措施
    /**
     * Working-condition and environment module, per the note in initBean; its getter turns null
     * into an empty list.
     */
    public ArrayList<SGCommonModuleBean> SGENVIRONMENT;
    /**
     * Catch-all module; every branch of initBean includes it.
     */
    public ArrayList<SGCommonModuleBean> OTHER;
    //可用数据模块name[SGCONTENT, DESIGNCHANGE, MEETRECODE, SAFEHANDLE, FILEHANDLE, QUALITYHANDLE, HIGHLEVEL,
    // QUALITYVIEWCHECK, QUALITYACCEPT, SECURITYVIEWCHECK, SECURITYACCEPT, REFORMSUGGESTION, PRODUCTION, EQUIPMENTENTER,
    // MATERIALENTER, QUALITYCHECK, SECURITYCHECK, WITNESSCHECK, DANGERSOURCE, SUPERVISION,
    // SGPROGRESS, PROGRESSVIEWCHECK, INVEST, SAFEMANAGE, SAFESGPROBLEM, SAFESGMEASURE, SGENVIRONMENT, OTHER]

    public ArrayList<SGCommonModuleBean> getDESIGNCHANGE() {
        // Returns the stored list as is, so a bean whose DESIGNCHANGE was never set, or was set to
        // null, yields null here, unlike getSGENVIRONMENT; the MEETRECODE, FILEHANDLE,
        // QUALITYHANDLE, SAFEHANDLE and HIGHLEVEL getters behave the same way.
        return DESIGNCHANGE;
    }

    public void setDESIGNCHANGE(ArrayList<SGCommonModuleBean> DESIGNCHANGE) {
        this.DESIGNCHANGE = DESIGNCHANGE;
    }

    public ArrayList<SGCommonModuleBean> getMEETRECODE() {
        return MEETRECODE;
    }

    public void setMEETRECODE(ArrayList<SGCommonModuleBean> MEETRECODE) {
        this.MEETRECODE = MEETRECODE;
    }

    public ArrayList<SGCommonModuleBean> getFILEHANDLE() {
        return FILEHANDLE;
    }

    public void setFILEHANDLE(ArrayList<SGCommonModuleBean> FILEHANDLE) {
        this.FILEHANDLE = FILEHANDLE;
    }

    public ArrayList<SGCommonModuleBean> getQUALITYHANDLE() {
        return QUALITYHANDLE;
    }

    public void setQUALITYHANDLE(ArrayList<SGCommonModuleBean> QUALITYHANDLE) {
        this.QUALITYHANDLE = QUALITYHANDLE;
    }

    public ArrayList<SGCommonModuleBean> getSAFEHANDLE() {
        return SAFEHANDLE;
    }

    /**
     * Returns this bean so the call can be chained, unlike the other setters, which return void.
     */
    public ModulesContentMapBean setSAFEHANDLE(ArrayList<SGCommonModuleBean> SAFEHANDLE) {
        this.SAFEHANDLE = SAFEHANDLE;
        return this;
    }

    public ArrayList<SGCommonModuleBean> getHIGHLEVEL() {
        return HIGHLEVEL;
    }

    public void setHIGHLEVEL(ArrayList<SGCommonModuleBean> HIGHLEVEL) {
        this.HIGHLEVEL = HIGHLEVEL;
    }

    public ArrayList<SGCommonModuleBean> getSGENVIRONMENT() {
        // When the field is null, each call returns a new empty list that is not stored, so items
        // added to it are lost; store a list with the setter first. Example: on a fresh bean,
        // getSGENVIRONMENT().add(x) leaves SGENVIRONMENT null. The later getters written in this
        // form behave the same way.
        return SGENVIRONMENT == null ? new ArrayList<>() : SGENVIRONMENT;
    }

    public void setSGENVIRONMENT(ArrayList<SGCommonModuleBean> SGENVIRONMENT) {
        this.SGENVIRONMENT = SGENVIRONMENT;
    }

    public ArrayList<SGCommonModuleBean> getQUALITYCHECK() {
        return QUALITYCHECK == null ? new ArrayList<>() : QUALITYCHECK;
    }

    public void setQUALITYCHECK(ArrayList<SGCommonModuleBean> QUALITYCHECK) {
        this.QUALITYCHECK = QUALITYCHECK;
    }

    public ArrayList<SGCommonModuleBean> getSECURITYCHECK() {
        return SECURITYCHECK == null ? new ArrayList<>() : SECURITYCHECK;
    }

    public void setSECURITYCHECK(ArrayList<SGCommonModuleBean> SECURITYCHECK) {
        this.SECURITYCHECK = SECURITYCHECK;
    }

    public ArrayList<MaterialEnterBean> getMATERIALENTER() {
        return MATERIALENTER == null ? new ArrayList<>() : MATERIALENTER;
    }

    public void setMATERIALENTER(ArrayList<MaterialEnterBean> MATERIALENTER) {
        this.MATERIALENTER = MATERIALENTER;
    }

    public ArrayList<SecurityAcceptBean> getSECURITYACCEPT() {
        return SECURITYACCEPT == null ? new ArrayList<>() : SECURITYACCEPT;
    }

    public void setSECURITYACCEPT(ArrayList<SecurityAcceptBean> SECURITYACCEPT) {
        this.SECURITYACCEPT = SECURITYACCEPT;
    }

    public ArrayList<SGCommonModuleBean> getOTHER() {
        return OTHER == null ? new ArrayList<>() : OTHER;
    }

    public void setOTHER(ArrayList<SGCommonModuleBean> OTHER) {
        this.OTHER = OTHER;
    }

    /**
     * May return null, so callers must check before using the result.
     */
    public QualityAcceptBean getQUALITYACCEPT() {
        return QUALITYACCEPT;
    }

    public void setQUALITYACCEPT(QualityAcceptBean QUALITYACCEPT) {
        this.QUALITYACCEPT = QUALITYACCEPT;
    }

    public ArrayList<WitnessCheckBean> getWITNESSCHECK() {
        return WITNESSCHECK == null ? new ArrayList<>() : WITNESSCHECK;
    }

    public void setWITNESSCHECK(ArrayList<WitnessCheckBean> WITNESSCHECK) {
        this.WITNESSCHECK = WITNESSCHECK;
    }

    public ArrayList<EquipmentEnterBean> getEQUIPMENTENTER() {
        return EQUIPMENTENTER == null ? new ArrayList<>() : EQUIPMENTENTER;
    }

    public void setEQUIPMENTENTER(ArrayList<EquipmentEnterBean> EQUIPMENTENTER) {
        this.EQUIPMENTENTER = EQUIPMENTENTER;
    }

    public ArrayList<ProductionBean> getPRODUCTION() {
        return PRODUCTION == null ? new ArrayList<>() : PRODUCTION;
    }

    public void setPRODUCTION(ArrayList<ProductionBean> PRODUCTION) {
        this.PRODUCTION = PRODUCTION;
    }

    public ArrayList<SGCommonModuleBean> getDANGERSOURCE() {
        return DANGERSOURCE == null ? new ArrayList<>() : DANGERSOURCE;
    }

    public void setDANGERSOURCE(ArrayList<SGCommonModuleBean> DANGERSOURCE) {
        this.DANGERSOURCE = DANGERSOURCE;
    }

    public ArrayList<SGCommonModuleBean> getSAFEMANAGE() {
        return SAFEMANAGE == null ? new ArrayList<>() : SAFEMANAGE;
    }

    public void setSAFEMANAGE(ArrayList<SGCommonModuleBean> SAFEMANAGE) {
        this.SAFEMANAGE = SAFEMANAGE;
    }

    public ArrayList<SGCommonModuleBean> getSAFESGPROBLEM() {
        return SAFESGPROBLEM == null ? new ArrayList<>() : SAFESGPROBLEM;
    }

    public void setSAFESGPROBLEM(ArrayList<SGCommonModuleBean> SAFESGPROBLEM) {
        this.SAFESGPROBLEM = SAFESGPROBLEM;
    }

    public ArrayList<SGCommonModuleBean> getSAFESGMEASURE() {
        return SAFESGMEASURE == null ? new ArrayList<>() : SAFESGMEASURE;
    }

    public void setSAFESGMEASURE(ArrayList<SGCommonModuleBean> SAFESGMEASURE) {
        this.SAFESGMEASURE = SAFESGMEASURE;
    }

    public ArrayList<SGCommonModuleBean> getSGPROGRESS() {
        return SGPROGRESS == null ? new ArrayList<>() : SGPROGRESS;
    }

    public void setSGPROGRESS(ArrayList<SGCommonModuleBean> SGPROGRESS) {
        this.SGPROGRESS = SGPROGRESS;
    }

    public ArrayList<SuperVisionBean> getSUPERVISION() {
        return SUPERVISION == null ? new ArrayList<>() : SUPERVISION;
    }

    public void setSUPERVISION(ArrayList<SuperVisionBean> SUPERVISION) {
        this.SUPERVISION = SUPERVISION;
    }

    public ArrayList<SGCommonModuleBean> getQUALITYVIEWCHECK() {
        return QUALITYVIEWCHECK == null ? new ArrayList<>() : QUALITYVIEWCHECK;
    }

    public void setQUALITYVIEWCHECK(ArrayList<SGCommonModuleBean> QUALITYVIEWCHECK) {
        this.QUALITYVIEWCHECK = QUALITYVIEWCHECK;
    }

    public ArrayList<SGCommonModuleBean> getSECURITYVIEWCHECK() {
        return SECURITYVIEWCHECK == null ? new ArrayList<>() : SECURITYVIEWCHECK;
    }

    public void setSECURITYVIEWCHECK(ArrayList<SGCommonModuleBean> SECURITYVIEWCHECK) {
        this.SECURITYVIEWCHECK = SECURITYVIEWCHECK;
    }

    public ArrayList<InvestBean> getINVEST() {
        return INVEST == null ? new ArrayList<>() : INVEST;
    }

    public void setINVEST(ArrayList<InvestBean> INVEST) {
        this.INVEST = INVEST;
    }

    public ArrayList<SGCommonModuleBean> getPROGRESSVIEWCHECK() {
        return PROGRESSVIEWCHECK == null ? new ArrayList<>() : PROGRESSVIEWCHECK;
    }

    public void setPROGRESSVIEWCHECK(ArrayList<SGCommonModuleBean> PROGRESSVIEWCHECK) {
        this.PROGRESSVIEWCHECK = PROGRESSVIEWCHECK;
    }

    public ArrayList<SGCommonModuleBean> getSGCONTENT() {
        return SGCONTENT == null ? new ArrayList<>() : SGCONTENT;
    }

    public void setSGCONTENT(ArrayList<SGCommonModuleBean> SGCONTENT) {
        this.SGCONTENT = SGCONTENT;
    }

    public ArrayList<ReformSuggestionBean> getREFORMSUGGESTION() {
        return REFORMSUGGESTION == null ? new ArrayList<>() : REFORMSUGGESTION;
    }

    public void setREFORMSUGGESTION(ArrayList<ReformSuggestionBean> REFORMSUGGESTION) {
        this.REFORMSUGGESTION = REFORMSUGGESTION;
    }

    /**
     * Creates an empty bean and lists, per diary type, which modules that type carries. type must
     * not be null, since type.equals would throw a NullPointerException. Matching is exact and
     * case-sensitive, and each DIARY/DAILY pair of names selects the same branch.
     */
    public static ModulesContentMapBean initBean(String type) {
        // The setter calls in every branch store null, so the returned bean has every slot null
        // whichever branch runs.
        ModulesContentMapBean mContentMapBean = new ModulesContentMapBean();
        // Construction diary types: the only branch touching PRODUCTION and QUALITYCHECK; it
        // shares DESIGNCHANGE, FILEHANDLE and QUALITYHANDLE with the JL branch.
        if (type.equals("SGDIARY") || type.equals("SGDAILY")) {
            mContentMapBean.setSGENVIRONMENT(null);//工况、环境相关
            mContentMapBean.setPRODUCTION(null);//生产进度
            mContentMapBean.setQUALITYCHECK(null);//质量检查
            mContentMapBean.setSECURITYCHECK(null);//安全检查
            mContentMapBean.setMATERIALENTER(null);//材料进场
            mContentMapBean.setWITNESSCHECK(null);//见证
            mContentMapBean.setEQUIPMENTENTER(null);//设备进场
            mContentMapBean.setQUALITYACCEPT(null);//质量验收
            mContentMapBean.setSECURITYACCEPT(null);//安全验收
            //新加模块 施工日志
            mContentMapBean.setDESIGNCHANGE(null);//设计变更
            mContentMapBean.setMEETRECODE(null);//会议纪要
            mContentMapBean.setFILEHANDLE(null);//文件收发
            mContentMapBean.setQUALITYHANDLE(null);//质量处理
            mContentMapBean.setHIGHLEVEL(null);//重大变更
            mContentMapBean.setOTHER(null);//其他
        } else if (type.equals("SGSAFEDIARY") || type.equals("SGSAFEDAILY")) {
            mContentMapBean.setSGENVIRONMENT(null);//工况、环境相关
            mContentMapBean.setSECURITYCHECK(null);//安全检查
            mContentMapBean.setEQUIPMENTENTER(null);//设备进场
            mContentMapBean.setSECURITYACCEPT(null);// 安全验收
            mContentMapBean.setDANGERSOURCE(null);//危大工程
            mContentMapBean.setSAFEMANAGE(null);//文明施工

            //以下模块适用于施工专业
            mContentMapBean.setSAFESGPROBLEM(null);//安全问题
            mContentMapBean.setSAFESGMEASURE(null);//安全措施

            //加入新增模块 安全日志
            mContentMapBean.setMEETRECODE(null);//会议纪要
            mContentMapBean.setSAFEHANDLE(null);//安全处理单
            mContentMapBean.setHIGHLEVEL(null);//重大变更
            mContentMapBean.setOTHER(null);//其他
        } else if (type.equals("JLDIARY") || type.equals("JLDAILY")) {
            mContentMapBean.setSGENVIRONMENT(null);//工况、环境相关
            mContentMapBean.setSGPROGRESS(null);//施工进度
            mContentMapBean.setMATERIALENTER(null);//材料进场
            mContentMapBean.setWITNESSCHECK(null);//见证检查
            mContentMapBean.setEQUIPMENTENTER(null);//设备进场
            mContentMapBean.setSUPERVISION(null);//旁站监督
            mContentMapBean.setQUALITYVIEWCHECK(null);//质量验收（日志）
            mContentMapBean.setSECURITYVIEWCHECK(null);//安全验收（日志）
            mContentMapBean.setQUALITYACCEPT(null);//质量验收（总）
            mContentMapBean.setSECURITYACCEPT(null);//安全验收
            mContentMapBean.setINVEST(null);//投资验收
            mContentMapBean.setPROGRESSVIEWCHECK(null);//进度验收（日志）

//          新加模块 专业管理日志字段
            mContentMapBean.setDESIGNCHANGE(null);//设计变更
            mContentMapBean.setMEETRECODE(null);//会议纪要
            mContentMapBean.setFILEHANDLE(null);//文件收发
            mContentMapBean.setQUALITYHANDLE(null);//质量处理
            mContentMapBean.setHIGHLEVEL(null);//重大变更
            mContentMapBean.setOTHER(null);//其他
        } else if (type.equals("JLSAFEDIARY") || type.equals("JLSAFEDAILY")) {
            mContentMapBean.setSGCONTENT(null);//施工内容
            mContentMapBean.setSECURITYVIEWCHECK(null);//安全验收 (日志）
            mContentMapBean.setSECURITYACCEPT(null);//安全验收
            mContentMapBean.setDANGERSOURCE(null);//危大工程
            mContentMapBean.setSAFEMANAGE(null);//文明施工
            mContentMapBean.setREFORMSUGGESTION(null);//整改建议

            //加入新增模块 安全日志
            mContentMapBean.setMEETRECODE(null);//会议纪要
            mContentMapBean.setSAFEHANDLE(null);//安全处理单
            mContentMapBean.setHIGHLEVEL(null);//重大变更
            mContentMapBean.setOTHER(null);//其他
        }
        // A type matching no branch gets the bean back exactly as constructed.
        return mContentMapBean;
    }
}
