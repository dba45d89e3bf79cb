/*
 * Collects the codes the diary screens share: diary and journal type codes, module type numbers,
 * module keys, review status values and filter values. The static helpers classify a type code by
 * testing it against explicit sets of codes; each Context overload reads the currently selected
 * type from SPAgreement and hands it to its String overload, so those results follow whatever
 * selection is stored at call time. Static initializers fill four ordered module-key lists, one
 * per diary type, plus one combined list when the class loads. The lists are public, non-final and
 * mutable, so a change made through any of them is seen by every caller.
 */
package com.android.sun.intelligence.module.diary.constant;

import android.content.Context;
import android.text.TextUtils;

import com.android.sun.intelligence.utils.SPAgreement;

import java.util.ArrayList;

public class DiaryConstant {
    /**
     * As a static final boolean set from a literal, this is a compile-time constant that Java
     * inlines into the classes reading it, so those classes see a new value only after they are
     * recompiled.
     */
    public static final boolean showInputCheck = false;
    public static final int ADD_NEW_MODULE_TYPE_COMMON = 0;
    public static final int ADD_NEW_MODULE_TYPE__KEY_VALUE = 1;
    public static final int REQUEST_ADD_IMAGE = 1003;
    public static final int DEFAULT_MAX_IMG_NUM = 10;
    public static final String local_tag = "local_";
    public static final int PAGE_ITEM_COUNT = 20;

    //查看类型
    public static final int VIEW_TYPE_CATEGORY = 1;
    public static final int VIEW_TYPE_LIST = 2;

    //日记type
    public static final String TYPE_SG_DIARY = "SGDIARY";
    /**
     * Diary codes end in DIARY and each has a journal counterpart below ending in DAILY; the
     * helpers list every code explicitly instead of parsing prefixes, so a new type code is
     * recognised by a helper only once it is added there.
     */
    public static final String TYPE_SG_SAFE_DIARY = "SGSAFEDIARY";
    public static final String TYPE_JL_DIARY = "JLDIARY";
    public static final String TYPE_JL_SAFE_DIARY = "JLSAFEDIARY";
    //日志type
    public static final String TYPE_SG_JOURNAL = "SGDAILY";
    public static final String TYPE_SG_SAFE_JOURNAL = "SGSAFEDAILY";
    public static final String TYPE_JL_JOURNAL = "JLDAILY";
    public static final String TYPE_JL_SAFE_JOURNAL = "JLSAFEDAILY";

    //模块类型
    public static final int MODULE_TYPE_ENVIRONMENT_INFLUENCE = 0; //现场环境影响
    /**
     * Module types are the distinct ints 0 to 28 with no gaps; nothing in this class maps them to
     * the string module keys further down.
     */
    public static final int MODULE_TYPE_QUALITY_CHECK = 1;         //质量巡检
    public static final int MODULE_TYPE_SAFE_CHECK = 2;            //安全巡检
    public static final int MODULE_TYPE_PRODUCTION = 3;            //进度汇总
    public static final int MODULE_TYPE_MATERIAL_ENTER = 4;        //材料进场
    public static final int MODULE_TYPE_WITNESS_CHECK = 5;         //见证点检查
    public static final int MODULE_TYPE_MACHINE_ENTER = 6;         //机械进场
    public static final int MODULE_TYPE_QUALITY_ACCEPTANCE = 7;    //质量验收
    public static final int MODULE_TYPE_SAFE_ACCEPTANCE = 8;       //安全检查
    public static final int MODULE_TYPE_OTHER_SITUATION = 9;       //其它情况整理
    public static final int MODULE_TYPE_SG_SAFE_DANGERSOURCE = 10; //重大危险源
    public static final int MODULE_TYPE_SG_SAFE_SAFEMANAGE = 11;   //安全管理
    public static final int MODULE_TYPE_SG_SAFE_SAFESGPROBLEM = 12;//安全巡检发现问题及处理情况
    public static final int MODULE_TYPE_SG_SAFE_SAFESGMEASURE = 13;//安全升级改进措施
    public static final int MODULE_TYPE_JL_SGPROGRESS = 14;        //施工进度
    public static final int MODULE_TYPE_JL_SUPERVISION = 15;       //指令文件
    public static final int MODULE_TYPE_JL_QUALITYVIEWCHECK = 16;  //质量巡检发现问题及处理情况
    public static final int MODULE_TYPE_JL_SECURITYVIEWCHECK = 17; //安全巡检发现问题及处理情况
    public static final int MODULE_TYPE_JL_INVEST = 18;            //监理调查
    public static final int MODULE_TYPE_JL_PROGRESSVIEWCHECK = 19; //控制性进度计划及安全监督情况
    public static final int MODULE_TYPE_JL_SAFE_SGCONTENT = 20;    //本月工程整体概况描述
    public static final int MODULE_TYPE_JL_SAFE_REFORMSUGGESTION = 21;//整改复查建议
    public static final int MODULE_TYPE_DESIGNCHANGE = 22;         //设计变更/变更洽商
    public static final int MODULE_TYPE_MEETRECODE = 23;           //会议纪要
    public static final int MODULE_TYPE_FILEHANDLE = 24;           //监理文件处理
    public static final int MODULE_TYPE_SGJL_QUALITYHANDLE = 25;   //质量整改复查建议单
    public static final int MODULE_TYPE_SAFE_SAFEHANDLE = 26; //安全整改复查建议单
    public static final int MODULE_TYPE_HIGHLEVEL = 27;            //高支模
    public static final int MODULE_TYPE_ZI_DING_YI = 28;           //自定义

    //监理、施工模块状态
// UNWROTE->未填写
// UNSUBMIT->未提交
// VIEWED->已审核
// AUTO_VIEWED->未审核（自动通过）
// UNPASSED->审核不通过
// UNVIEWED->待审核
// OTHER->其他状态

    public static final String STATUS_UN_WRITE = "UNWROTE";
    public static final String STATUS_UN_SUBMIT = "UNSUBMIT";
    public static final String STATUS_PASS = "VIEWED";
    public static final String STATUS_AUTO_PASS = "AUTO_VIEWED";
    public static final String STATUS_UN_PASS = "UNPASSED";
    public static final String STATUS_UN_VIEWED = "UNVIEWED";
    /**
     * Its text "OTHER" is the same as MODULE_KEY_SG_OTHER, so a bare string comparison cannot tell
     * this status from that module key.
     */
    public static final String STATUS_OTHER = "OTHER";

    //待审批类型
    public static final String STATUS_UNARRANGED = "UNARRANGED";//未编写:(不是待审批)
    public static final String STATUS_MY_APPROVAL = "MYVIEW";
    public static final String STATUS_OTHER_APPROVAL = "OTHERVIEW";
    public static final String STATUS_ALL = "ALL";

    /**
     * Returns true when the entry still needs writing: a null or empty status, UNWROTE, UNSUBMIT
     * or UNPASSED. VIEWED, AUTO_VIEWED, UNVIEWED, OTHER and any unknown text give false, and the
     * match is case-sensitive, so "unwrote" gives false. The emptiness test runs first, which
     * keeps the equals calls from ever seeing null.
     */
    public static boolean checkDiaryNeedWrite(String status) {
        if (TextUtils.isEmpty(status)
                || status.equals(STATUS_UN_WRITE)
                || status.equals(STATUS_UN_SUBMIT)
                || status.equals(STATUS_UN_PASS)) {
            return true;
        }
        return false;
    }

    /**
     * Maps each of the eight type codes to a display title and returns an empty string for null or
     * any other text. The SG and JL safety diaries share one title, as do the two safety journals,
     * so a title cannot be mapped back to a single type.
     */
    public static String getDiaryTitle(String type) {
        String title = "";
        if (TYPE_SG_DIARY.equals(type)) {
            title = "施工日记";
        } else if (TYPE_SG_SAFE_DIARY.equals(type)) {
            title = "安全日记";
        } else if (TYPE_JL_DIARY.equals(type)) {
            title = "监理日记";
        } else if (TYPE_JL_SAFE_DIARY.equals(type)) {
            title = "安全日记";
        } else  if (TYPE_SG_JOURNAL.equals(type)) {
            title = "施工日志";
        } else if (TYPE_SG_SAFE_JOURNAL.equals(type)) {
            title = "安全日志";
        } else if (TYPE_JL_JOURNAL.equals(type)) {
            title = "监理日志";
        } else if (TYPE_JL_SAFE_JOURNAL.equals(type)) {
            title = "安全日志";
        }
        return title;
    }

    /**
     * Uses the type code SPAgreement holds as the current selection; the Context overloads of
     * isDiaryTypeSG, isDiaryTypeJL and isDiaryTypeSecurity delegate the same way, each reading the
     * selection afresh on every call.
     */
    public static boolean checkIsDiaryType(Context context) {
        return checkIsDiaryType(SPAgreement.getInstance(context).getCurSelectDiaryType());
    }

    /**
     * True only for the four DIARY codes; the four journal codes, null and unknown text all give
     * false, so false alone does not mean the type is a journal.
     */
    public static boolean checkIsDiaryType(String type) {
        return (TYPE_SG_DIARY.equals(type)
                || TYPE_SG_SAFE_DIARY.equals(type)
                || TYPE_JL_DIARY.equals(type)
                || TYPE_JL_SAFE_DIARY.equals(type));
    }

    public static boolean isDiaryTypeSG(Context context) {
        return isDiaryTypeSG(SPAgreement.getInstance(context).getCurSelectDiaryType());
    }

    /**
     * Calls equals on the constant, so a null type just gives false.
     */
    public static boolean isDiaryTypeSG(String type) {
        return (TYPE_SG_DIARY.equals(type)
                || TYPE_SG_SAFE_DIARY.equals(type)
                || TYPE_SG_JOURNAL.equals(type)
                || TYPE_SG_SAFE_JOURNAL.equals(type));

    }

    public static boolean isDiaryTypeJL(Context context) {
        return isDiaryTypeJL(SPAgreement.getInstance(context).getCurSelectDiaryType());
    }

    /**
     * The SG and JL code sets share no member, so at most one of isDiaryTypeSG and isDiaryTypeJL
     * is true for a given string; both are false for null or unknown text.
     */
    public static boolean isDiaryTypeJL(String type) {
        return (TYPE_JL_DIARY.equals(type)
                ||TYPE_JL_SAFE_DIARY.equals(type)
                || TYPE_JL_JOURNAL.equals(type)
                || TYPE_JL_SAFE_JOURNAL.equals(type));
    }

    public static boolean isDiaryTypeSecurity(Context context) {
        return isDiaryTypeSecurity(SPAgreement.getInstance(context).getCurSelectDiaryType());
    }

    /**
     * Covers the safety codes of both sides and both kinds: "JLSAFEDAILY" gives true here and in
     * isDiaryTypeJL but false in checkIsDiaryType.
     */
    public static boolean isDiaryTypeSecurity(String type) {
        return (TYPE_SG_SAFE_DIARY.equals(type) || TYPE_SG_SAFE_JOURNAL.equals(type)
                || TYPE_JL_SAFE_DIARY.equals(type) || TYPE_JL_SAFE_JOURNAL.equals(type));
    }

    //模块key
    public static final String MODULE_KEY_SG_SGENVIRONMENT = "SGENVIRONMENT"; //现场环境影响
    /**
     * The SG and JL parts of these constant names do not restrict where a key is used; the JL
     * diary list below holds several SG-named keys such as SGENVIRONMENT and MATERIALENTER.
     */
    public static final String MODULE_KEY_SG_QUALITYCHECK = "QUALITYCHECK"; //质量巡检
    public static final String MODULE_KEY_SG_SECURITYCHECK = "SECURITYCHECK"; //安全巡检
    public static final String MODULE_KEY_SG_PRODUCTION = "PRODUCTION"; //进度汇总
    public static final String MODULE_KEY_SG_MATERIALENTER = "MATERIALENTER"; //材料进场
    public static final String MODULE_KEY_SG_WITNESSCHECK = "WITNESSCHECK"; //见证点检查
    public static final String MODULE_KEY_SG_EQUIPMENTENTER = "EQUIPMENTENTER"; //机械进场
    public static final String MODULE_KEY_SG_QUALITYACCEPT = "QUALITYACCEPT"; //质量验收
    public static final String MODULE_KEY_SG_SECURITYACCEPT = "SECURITYACCEPT"; //安全检查
    public static final String MODULE_KEY_SG_OTHER = "OTHER"; //其它情况整理
    public static final String MODULE_KEY_SG_SAFE_DANGERSOURCE = "DANGERSOURCE"; //重大危险源
    public static final String MODULE_KEY_SG_SAFE_MANAGE = "SAFEMANAGE"; //安全管理
    public static final String MODULE_KEY_SG_SAFE_SGPROBLEM = "SAFESGPROBLEM"; //安全巡检发现问题及处理情况
    public static final String MODULE_KEY_SG_SAFE_SGMEASURE = "SAFESGMEASURE"; //安全升级改进措施
    public static final String MODULE_KEY_SG_SAFE_SAFEHANDLE = "SAFEHANDLE"; //安全整改复查建议单
    public static final String MODULE_KEY_JL_SGPROGRESS = "SGPROGRESS"; //施工进度
    public static final String MODULE_KEY_JL_SUPERVISION = "SUPERVISION"; //指令文件
    public static final String MODULE_KEY_JL_QUALITYVIEWCHECK = "QUALITYVIEWCHECK"; //质量巡检发现问题及处理情况
    public static final String MODULE_KEY_JL_SECURITYVIEWCHECK = "SECURITYVIEWCHECK"; //安全巡检发现问题及处理情况
    public static final String MODULE_KEY_JL_INVEST = "INVEST"; //监理调查
    public static final String MODULE_KEY_JL_PROGRESSVIEWCHECK = "PROGRESSVIEWCHECK"; //控制性进度计划及安全监督情况
    public static final String MODULE_KEY_JL_SAFE_SGCONTENT = "SGCONTENT"; //本月工程整体概况描述
    public static final String MODULE_KEY_JL_SAFE_REFORMSUGGESTION = "REFORMSUGGESTION";//整改复查建议
    public static final String MODULE_KEY_SG_DESIGNCHANGE = "DESIGNCHANGE";//设计变更/变更洽商
    public static final String MODULE_KEY_SG_MEETRECODE = "MEETRECODE";//会议纪要
    public static final String MODULE_KEY_SG_FILEHANDLE = "FILEHANDLE";//监理文件处理
    public static final String MODULE_KEY_SG_QUALITYHANDLE = "QUALITYHANDLE";//质量整改复查建议单
    public static final String MODULE_KEY_SG_HIGHLEVEL = "HIGHLEVEL";//高支模

    //施工日记字段List
    public static ArrayList<String> moduleKeyListSGDiary = new ArrayList();

    static {
        // Fifteen keys whose add order fixes the list order, with OTHER added last, as it is in
        // each of the four per-type lists.
        moduleKeyListSGDiary.add(MODULE_KEY_SG_SGENVIRONMENT);
        moduleKeyListSGDiary.add(MODULE_KEY_SG_PRODUCTION);
        moduleKeyListSGDiary.add(MODULE_KEY_SG_QUALITYCHECK);
        moduleKeyListSGDiary.add(MODULE_KEY_SG_SECURITYCHECK);
        moduleKeyListSGDiary.add(MODULE_KEY_SG_MATERIALENTER);
        moduleKeyListSGDiary.add(MODULE_KEY_SG_WITNESSCHECK);
        moduleKeyListSGDiary.add(MODULE_KEY_SG_EQUIPMENTENTER);
        moduleKeyListSGDiary.add(MODULE_KEY_SG_QUALITYACCEPT);
        moduleKeyListSGDiary.add(MODULE_KEY_SG_SECURITYACCEPT);
        moduleKeyListSGDiary.add(MODULE_KEY_SG_DESIGNCHANGE);
        moduleKeyListSGDiary.add(MODULE_KEY_SG_MEETRECODE);
        moduleKeyListSGDiary.add(MODULE_KEY_SG_FILEHANDLE);
        moduleKeyListSGDiary.add(MODULE_KEY_SG_QUALITYHANDLE);
        moduleKeyListSGDiary.add(MODULE_KEY_SG_HIGHLEVEL);
        moduleKeyListSGDiary.add(MODULE_KEY_SG_OTHER);
    }

    //施工安全字段List
    public static ArrayList<String> moduleKeyListSGSafeDiary = new ArrayList();

    static {
        // Twelve keys; it reuses SG diary keys such as SGENVIRONMENT and SECURITYCHECK alongside
        // the safety-only keys.
        moduleKeyListSGSafeDiary.add(MODULE_KEY_SG_SGENVIRONMENT);
        moduleKeyListSGSafeDiary.add(MODULE_KEY_SG_SECURITYCHECK);
        moduleKeyListSGSafeDiary.add(MODULE_KEY_SG_EQUIPMENTENTER);
        moduleKeyListSGSafeDiary.add(MODULE_KEY_SG_SECURITYACCEPT);
        moduleKeyListSGSafeDiary.add(MODULE_KEY_SG_SAFE_DANGERSOURCE);
        moduleKeyListSGSafeDiary.add(MODULE_KEY_SG_SAFE_MANAGE);
        moduleKeyListSGSafeDiary.add(MODULE_KEY_SG_SAFE_SGPROBLEM);
        moduleKeyListSGSafeDiary.add(MODULE_KEY_SG_SAFE_SGMEASURE);
        moduleKeyListSGSafeDiary.add(MODULE_KEY_SG_MEETRECODE);
        moduleKeyListSGSafeDiary.add(MODULE_KEY_SG_SAFE_SAFEHANDLE);
        moduleKeyListSGSafeDiary.add(MODULE_KEY_SG_HIGHLEVEL);
        moduleKeyListSGSafeDiary.add(MODULE_KEY_SG_OTHER);
    }

    //监理日记字段List
    public static ArrayList<String> moduleKeyListJLDiary = new ArrayList();

    static {
        // Eighteen keys, mixing JL keys with SG-named keys such as WITNESSCHECK and
        // EQUIPMENTENTER.
        moduleKeyListJLDiary.add(MODULE_KEY_SG_SGENVIRONMENT);
        moduleKeyListJLDiary.add(MODULE_KEY_JL_SGPROGRESS);
        moduleKeyListJLDiary.add(MODULE_KEY_SG_MATERIALENTER);
        moduleKeyListJLDiary.add(MODULE_KEY_SG_WITNESSCHECK);
        moduleKeyListJLDiary.add(MODULE_KEY_SG_EQUIPMENTENTER);
        moduleKeyListJLDiary.add(MODULE_KEY_JL_SUPERVISION);
        moduleKeyListJLDiary.add(MODULE_KEY_JL_QUALITYVIEWCHECK);
        moduleKeyListJLDiary.add(MODULE_KEY_JL_SECURITYVIEWCHECK);
        moduleKeyListJLDiary.add(MODULE_KEY_SG_QUALITYACCEPT);
        moduleKeyListJLDiary.add(MODULE_KEY_SG_SECURITYACCEPT);
        moduleKeyListJLDiary.add(MODULE_KEY_JL_INVEST);
        moduleKeyListJLDiary.add(MODULE_KEY_JL_PROGRESSVIEWCHECK);
        moduleKeyListJLDiary.add(MODULE_KEY_SG_DESIGNCHANGE);
        moduleKeyListJLDiary.add(MODULE_KEY_SG_MEETRECODE);
        moduleKeyListJLDiary.add(MODULE_KEY_SG_FILEHANDLE);
        moduleKeyListJLDiary.add(MODULE_KEY_SG_QUALITYHANDLE);
        moduleKeyListJLDiary.add(MODULE_KEY_SG_HIGHLEVEL);
        moduleKeyListJLDiary.add(MODULE_KEY_SG_OTHER);
    }

    //监理安全字段List
    public static ArrayList<String> moduleKeyListJLSafeDiary = new ArrayList();

    static {
        // Ten keys; unlike the other three per-type lists it starts with SGCONTENT rather than
        // SGENVIRONMENT.
        moduleKeyListJLSafeDiary.add(MODULE_KEY_JL_SAFE_SGCONTENT);
        moduleKeyListJLSafeDiary.add(MODULE_KEY_JL_SECURITYVIEWCHECK);
        moduleKeyListJLSafeDiary.add(MODULE_KEY_SG_SECURITYACCEPT);
        moduleKeyListJLSafeDiary.add(MODULE_KEY_SG_SAFE_DANGERSOURCE);
        moduleKeyListJLSafeDiary.add(MODULE_KEY_SG_SAFE_MANAGE);
        moduleKeyListJLSafeDiary.add(MODULE_KEY_JL_SAFE_REFORMSUGGESTION);
        moduleKeyListJLSafeDiary.add(MODULE_KEY_SG_MEETRECODE);
        moduleKeyListJLSafeDiary.add(MODULE_KEY_SG_SAFE_SAFEHANDLE);
        moduleKeyListJLSafeDiary.add(MODULE_KEY_SG_HIGHLEVEL);
        moduleKeyListJLSafeDiary.add(MODULE_KEY_SG_OTHER);
    }

    //所有模块
    public static ArrayList<String> allModuleKeyListDiary = new ArrayList();

    static {
        // Twenty-two keys: every key of the four per-type lists except DESIGNCHANGE, MEETRECODE,
        // FILEHANDLE, QUALITYHANDLE, HIGHLEVEL and SAFEHANDLE, so this list is not their union and
        // a lookup of those six here finds nothing.
        allModuleKeyListDiary.add(MODULE_KEY_SG_SGENVIRONMENT);
        allModuleKeyListDiary.add(MODULE_KEY_SG_PRODUCTION);
        allModuleKeyListDiary.add(MODULE_KEY_SG_QUALITYCHECK);
        allModuleKeyListDiary.add(MODULE_KEY_SG_SECURITYCHECK);
        allModuleKeyListDiary.add(MODULE_KEY_SG_MATERIALENTER);
        allModuleKeyListDiary.add(MODULE_KEY_SG_WITNESSCHECK);
        allModuleKeyListDiary.add(MODULE_KEY_SG_EQUIPMENTENTER);
        allModuleKeyListDiary.add(MODULE_KEY_SG_QUALITYACCEPT);
        allModuleKeyListDiary.add(MODULE_KEY_SG_SECURITYACCEPT);
        allModuleKeyListDiary.add(MODULE_KEY_SG_OTHER);
        allModuleKeyListDiary.add(MODULE_KEY_SG_SAFE_DANGERSOURCE);
        allModuleKeyListDiary.add(MODULE_KEY_SG_SAFE_MANAGE);
        allModuleKeyListDiary.add(MODULE_KEY_SG_SAFE_SGPROBLEM);
        allModuleKeyListDiary.add(MODULE_KEY_SG_SAFE_SGMEASURE);
        allModuleKeyListDiary.add(MODULE_KEY_JL_SGPROGRESS);
        allModuleKeyListDiary.add(MODULE_KEY_JL_SUPERVISION);
        allModuleKeyListDiary.add(MODULE_KEY_JL_QUALITYVIEWCHECK);
        allModuleKeyListDiary.add(MODULE_KEY_JL_SECURITYVIEWCHECK);
        allModuleKeyListDiary.add(MODULE_KEY_JL_INVEST);
        allModuleKeyListDiary.add(MODULE_KEY_JL_PROGRESSVIEWCHECK);
        allModuleKeyListDiary.add(MODULE_KEY_JL_SAFE_SGCONTENT);
        allModuleKeyListDiary.add(MODULE_KEY_JL_SAFE_REFORMSUGGESTION);
    }

    /**
     * Turns null, the empty string and the literal text "null" into an empty string and returns
     * any other text unchanged; the match is case-sensitive, so "NULL" and " " come back as they
     * are.
     */
    public static String getString(String text) {
        return (text == null || TextUtils.isEmpty(text) || "null".equals(text)) ? "" : text.equals("null") ? "" : text;
    }
}
