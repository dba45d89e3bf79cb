/*
 * Represents one diary module as a fixed key, a display title and three lists of ModuleContentBean
 * entries, and builds the default ordered module list for a diary type. initBean compares conType
 * against four pairs of type codes and fills a new list with a fixed sequence of modules for the
 * matching pair. Each module's title is read from string resources through the MyApplication
 * singleton, and all three of its lists are left null. Setters return the same instance, so calls
 * can be chained, and the getters return null for any list that no setter or constructor has
 * supplied.
 */
package com.android.sun.intelligence.module.diary.bean;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;

import java.util.ArrayList;

/**
 * Plain holder with no validation: any field may be null, and nothing stops two beans from sharing
 * a key or sharing the same list objects.
 */
public class ModulesContentListBean {
    /**
     * Within the lists built by initBean, the key is a fixed uppercase code such as
     * "SGENVIRONMENT", while the name is resolved per locale. Code that must tell modules apart
     * should therefore match on the key, not the name.
     */
    private String moduleKey;   // 模块key
    private String moduleName;   //模块名称
    /**
     * Starts as null under both constructors as used by initBean, so readers must null-check
     * before iterating.
     */
    private ArrayList<ModuleContentBean> moduleContentList;   //模块内容的实体类
    /**
     * Same element type as moduleContentList. Which list a ModuleContentBean belongs in is decided
     * only by the setter or constructor argument chosen.
     */
    private ArrayList<ModuleContentBean> qualityItemAcceptList;   //检验项目实体类
    private ArrayList<ModuleContentBean> qualityLotAcceptList;   //检验批实体类

    /**
     * Leaves every field null; fill it through the chained setters, e.g. new
     * ModulesContentListBean().setModuleKey(k).setModuleName(n).
     */
    public ModulesContentListBean() {
    }

    /**
     * Stores the three list references as given, without copying, so later changes a caller makes
     * to those lists are visible through this bean's getters.
     */
    public ModulesContentListBean(String moduleKey, String moduleName, ArrayList<ModuleContentBean> moduleContentList, ArrayList<ModuleContentBean> qualityItemAcceptList, ArrayList<ModuleContentBean> qualityLotAcceptList) {
        this.moduleKey = moduleKey;
        this.moduleName = moduleName;
        this.moduleContentList = moduleContentList;
        this.qualityItemAcceptList = qualityItemAcceptList;
        this.qualityLotAcceptList = qualityLotAcceptList;
    }

    public String getModuleName() {
        return moduleName;
    }

    /**
     * Returns this rather than void so several setters can be chained on one expression.
     */
    public ModulesContentListBean setModuleName(String moduleName) {
        this.moduleName = moduleName;
        return this;
    }

    public String getModuleKey() {
        return moduleKey;
    }

    public ModulesContentListBean setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
        return this;
    }

    /**
     * Returns the stored reference itself, so adding to the returned list changes this bean's
     * content directly. It is null until set.
     */
    public ArrayList<ModuleContentBean> getModuleContentList() {
        return moduleContentList;
    }

    /**
     * Replaces the whole reference; the previous list is not merged or cleared, just no longer
     * held by this bean.
     */
    public ModulesContentListBean setModuleContentList(ArrayList<ModuleContentBean> moduleContentList) {
        this.moduleContentList = moduleContentList;
        return this;
    }

    public ArrayList<ModuleContentBean> getQualityItemAcceptList() {
        return qualityItemAcceptList;
    }

    /**
     * Chainable like the other setters; passing null clears the reference.
     */
    public ModulesContentListBean setQualityItemAcceptList(ArrayList<ModuleContentBean> qualityItemAcceptList) {
        this.qualityItemAcceptList = qualityItemAcceptList;
        return this;
    }

    public ArrayList<ModuleContentBean> getQualityLotAcceptList() {
        return qualityLotAcceptList;
    }

    /**
     * Chainable; the last setter in this group, completing the builder-style API used alongside
     * the five-argument constructor.
     */
    public ModulesContentListBean setQualityLotAcceptList(ArrayList<ModuleContentBean> qualityLotAcceptList) {
        this.qualityLotAcceptList = qualityLotAcceptList;
        return this;
    }


    // Builds the default module list for the given diary type; unknown types give an empty list.
    public static ArrayList<ModulesContentListBean> initBean(String conType) {
        // A fresh list per call, so a caller may reorder or edit the result without affecting any
        // later call to initBean.
        ArrayList<ModulesContentListBean> beanList = new ArrayList<>();
        // conType.equals is called on the argument itself, so a null conType throws
        // NullPointerException. Matching is exact and case-sensitive, so "sgdiary" falls through
        // every branch and yields an empty list. Each branch accepts two codes, a DIARY and a
        // DAILY form, which produce identical lists.
        if (conType.equals("SGDIARY") || conType.equals("SGDAILY")) {
            // First family: fifteen modules, from SGENVIRONMENT at index 0 to OTHER at index 14.
            // The order of these add calls is the order of the returned list.
            beanList.add(new ModulesContentListBean(
                    "SGENVIRONMENT", MyApplication.getInstance().getString(R.string.diary_title_sg_environment), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "PRODUCTION", MyApplication.getInstance().getString(R.string.diary_title_production), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "QUALITYCHECK", MyApplication.getInstance().getString(R.string.diary_title_quality_check), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "SECURITYCHECK", MyApplication.getInstance().getString(R.string.diary_title_security_check), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "MATERIALENTER", MyApplication.getInstance().getString(R.string.diary_title_material_enter), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "WITNESSCHECK", MyApplication.getInstance().getString(R.string.diary_title_witness_check), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "EQUIPMENTENTER", MyApplication.getInstance().getString(R.string.diary_title_equipment_enter), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "QUALITYACCEPT", MyApplication.getInstance().getString(R.string.diary_title_quality_accept), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "SECURITYACCEPT", MyApplication.getInstance().getString(R.string.diary_title_security_accept), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "DESIGNCHANGE", MyApplication.getInstance().getString(R.string.diary_title_designchange), null, null, null));
            // The key "MEETRECODE" also appears, with the same title resource, in all three other
            // families, so code matching on it works for every diary type.
            beanList.add(new ModulesContentListBean(
                    "MEETRECODE", MyApplication.getInstance().getString(R.string.diary_title_meetRecord), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "FILEHANDLE", MyApplication.getInstance().getString(R.string.diary_title_fileHandle), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "QUALITYHANDLE", MyApplication.getInstance().getString(R.string.diary_title_qualityHandle), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "HIGHLEVEL", MyApplication.getInstance().getString(R.string.diary_title_highLevel), null, null, null));
            // OTHER is the last entry in every family, so for a non-empty result it is always at
            // index size() - 1.
            beanList.add(new ModulesContentListBean(
                    "OTHER", MyApplication.getInstance().getString(R.string.diary_title_other_situation), null, null, null));
        } else if (conType.equals("SGSAFEDIARY") || conType.equals("SGSAFEDAILY")) {
            // Second family: twelve modules. It shares SGENVIRONMENT, SECURITYCHECK,
            // EQUIPMENTENTER and SECURITYACCEPT with the first family but adds DANGERSOURCE
            // through SAFESGMEASURE and SAFEHANDLE.
            beanList.add(new ModulesContentListBean(
                    "SGENVIRONMENT", MyApplication.getInstance().getString(R.string.diary_title_sg_environment), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "SECURITYCHECK", MyApplication.getInstance().getString(R.string.diary_title_security_check), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "EQUIPMENTENTER", MyApplication.getInstance().getString(R.string.diary_title_equipment_enter), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "SECURITYACCEPT", MyApplication.getInstance().getString(R.string.diary_title_security_accept), null, null, null));
            // DANGERSOURCE and SAFEMANAGE map to the same string resources here as in the JLSAFE
            // branch, so a key shared between families always carries the same title.
            beanList.add(new ModulesContentListBean(
                    "DANGERSOURCE", MyApplication.getInstance().getString(R.string.diary_title_safe_danger_source), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "SAFEMANAGE", MyApplication.getInstance().getString(R.string.diary_title_safe_manager), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "SAFESGPROBLEM", MyApplication.getInstance().getString(R.string.diary_title_safe_problem), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "SAFESGMEASURE", MyApplication.getInstance().getString(R.string.diary_title_safe_measure), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "MEETRECODE", MyApplication.getInstance().getString(R.string.diary_title_meetRecord), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "SAFEHANDLE", MyApplication.getInstance().getString(R.string.diary_title_safeHandle), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "HIGHLEVEL", MyApplication.getInstance().getString(R.string.diary_title_highLevel), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "OTHER", MyApplication.getInstance().getString(R.string.diary_title_other_situation), null, null, null));
        } else if (conType.equals("JLDIARY") || conType.equals("JLDAILY")) {
            // Third family: eighteen modules, the longest list. SGENVIRONMENT comes first as in
            // the first two families, but PRODUCTION, QUALITYCHECK and SECURITYCHECK are replaced
            // by keys such as SGPROGRESS, SUPERVISION and the *VIEWCHECK entries.
            beanList.add(new ModulesContentListBean(
                    "SGENVIRONMENT", MyApplication.getInstance().getString(R.string.diary_title_sg_environment), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "SGPROGRESS", MyApplication.getInstance().getString(R.string.diary_title_progress), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "MATERIALENTER", MyApplication.getInstance().getString(R.string.diary_title_material_enter), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "WITNESSCHECK", MyApplication.getInstance().getString(R.string.diary_title_witness_check), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "EQUIPMENTENTER", MyApplication.getInstance().getString(R.string.diary_title_equipment_enter), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "SUPERVISION", MyApplication.getInstance().getString(R.string.diary_title_supervision), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "QUALITYVIEWCHECK", MyApplication.getInstance().getString(R.string.diary_title_quality_view_check), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "SECURITYVIEWCHECK", MyApplication.getInstance().getString(R.string.diary_title_security_view_check), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "QUALITYACCEPT", MyApplication.getInstance().getString(R.string.diary_title_quality_accept), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "SECURITYACCEPT", MyApplication.getInstance().getString(R.string.diary_title_security_accept), null, null, null));
            // INVEST and PROGRESSVIEWCHECK occur only in this branch, so modules with these keys
            // come only from JLDIARY or JLDAILY.
            beanList.add(new ModulesContentListBean(
                    "INVEST", MyApplication.getInstance().getString(R.string.diary_title_invest), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "PROGRESSVIEWCHECK", MyApplication.getInstance().getString(R.string.diary_title_progressive_view_check), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "DESIGNCHANGE", MyApplication.getInstance().getString(R.string.diary_title_designchange), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "MEETRECODE", MyApplication.getInstance().getString(R.string.diary_title_meetRecord), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "FILEHANDLE", MyApplication.getInstance().getString(R.string.diary_title_fileHandle), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "QUALITYHANDLE", MyApplication.getInstance().getString(R.string.diary_title_qualityHandle), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "HIGHLEVEL", MyApplication.getInstance().getString(R.string.diary_title_highLevel), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "OTHER", MyApplication.getInstance().getString(R.string.diary_title_other_situation), null, null, null));
        } else if (conType.equals("JLSAFEDIARY") || conType.equals("JLSAFEDAILY")) {
            // Fourth family: ten modules. It is the only branch that starts with SGCONTENT instead
            // of SGENVIRONMENT, so code assuming index 0 is SGENVIRONMENT fails for JLSAFEDIARY
            // and JLSAFEDAILY.
            beanList.add(new ModulesContentListBean(
                    "SGCONTENT", MyApplication.getInstance().getString(R.string.diary_title_sg_content), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "SECURITYVIEWCHECK", MyApplication.getInstance().getString(R.string.diary_title_security_view_check), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "SECURITYACCEPT", MyApplication.getInstance().getString(R.string.diary_title_security_accept), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "DANGERSOURCE", MyApplication.getInstance().getString(R.string.diary_title_safe_danger_source), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "SAFEMANAGE", MyApplication.getInstance().getString(R.string.diary_title_safe_manager), null, null, null));
            // REFORMSUGGESTION appears only in this branch.
            beanList.add(new ModulesContentListBean(
                    "REFORMSUGGESTION", MyApplication.getInstance().getString(R.string.diary_title_reform_suggestion), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "MEETRECODE", MyApplication.getInstance().getString(R.string.diary_title_meetRecord), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "SAFEHANDLE", MyApplication.getInstance().getString(R.string.diary_title_safeHandle), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "HIGHLEVEL", MyApplication.getInstance().getString(R.string.diary_title_highLevel), null, null, null));
            beanList.add(new ModulesContentListBean(
                    "OTHER", MyApplication.getInstance().getString(R.string.diary_title_other_situation), null, null, null));
        }
        // An unmatched conType returns an empty list rather than null, so callers can iterate
        // without a null check but should test isEmpty() to detect an unknown type.
        return beanList;
    }
}
