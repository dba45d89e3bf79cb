/*
 * Builds fixed, ordered lists of diary section settings, one list per diary variant, where each
 * entry holds a display name, a module key and an isSet flag. Each static factory creates a new
 * wrapper, appends newly built beans to its dataList in a set order and returns it, so no state is
 * shared between calls and a caller may change the returned list without affecting later calls.
 * Every entry in all four factories is created with isSet "1". Several keys appear in more than
 * one variant, and a few of them carry different display names depending on the variant.
 */
package com.android.sun.intelligence.module.diary.bean;

import java.util.ArrayList;

public class DiarySettingsPreferenceBeansWrapper {

    /**
     * Public and mutable, and it starts empty so the factories can add to it directly. As an
     * ArrayList it keeps insertion order, so the order of the add calls below is the order of the
     * entries. Each factory call fills its own new list.
     */
    public ArrayList<DiarySettingsPreferenceBean> dataList = new
            ArrayList<>();




    /**
     * Returns 15 entries. The list starts with SGENVIRONMENT and ends with HIGHLEVEL then OTHER,
     * the same opening as the two variants below that begin with SGENVIRONMENT and the same
     * closing as all four variants. Every bean is built the same way: set the flag, the name and
     * the key, then add it.
     */
    public static DiarySettingsPreferenceBeansWrapper getSGInstance() {

        DiarySettingsPreferenceBeansWrapper wrapper = new DiarySettingsPreferenceBeansWrapper();

        DiarySettingsPreferenceBean environment = new DiarySettingsPreferenceBean();
        // The flag is a String, not a boolean, so it must be compared by string value. "1" is the
        // only value any factory here assigns.
        environment.setIsSet("1");
        environment.setModuleName("施工环境影响");
        // The key is the stable identifier for the section. Other factories reuse the same key
        // string for the matching section even when they give it a different display name.
        environment.setModuleKey("SGENVIRONMENT");
        wrapper.dataList.add(environment);

        DiarySettingsPreferenceBean produce = new DiarySettingsPreferenceBean();
        produce.setIsSet("1");
        produce.setModuleName("生产情况");
        produce.setModuleKey("PRODUCTION");
        wrapper.dataList.add(produce);

        DiarySettingsPreferenceBean qualityCheck = new DiarySettingsPreferenceBean();
        qualityCheck.setIsSet("1");
        qualityCheck.setModuleName("质量检查");
        // This factory is the only one that uses QUALITYCHECK; the JL variant uses
        // QUALITYVIEWCHECK instead.
        qualityCheck.setModuleKey("QUALITYCHECK");
        wrapper.dataList.add(qualityCheck);

        DiarySettingsPreferenceBean safeCheck = new DiarySettingsPreferenceBean();
        safeCheck.setIsSet("1");
        safeCheck.setModuleName("安全检查");
        // SECURITYCHECK appears here and in getSGSafeInstance, each time with a different display
        // name.
        safeCheck.setModuleKey("SECURITYCHECK");
        wrapper.dataList.add(safeCheck);

        DiarySettingsPreferenceBean materialEnter = new DiarySettingsPreferenceBean();
        materialEnter.setIsSet("1");
        materialEnter.setModuleName("材料进场");
        materialEnter.setModuleKey("MATERIALENTER");
        wrapper.dataList.add(materialEnter);

        DiarySettingsPreferenceBean witnessCheck = new DiarySettingsPreferenceBean();
        witnessCheck.setIsSet("1");
        witnessCheck.setModuleName("见证送检");
        witnessCheck.setModuleKey("WITNESSCHECK");
        wrapper.dataList.add(witnessCheck);

        DiarySettingsPreferenceBean equipmentEnter = new DiarySettingsPreferenceBean();
        equipmentEnter.setIsSet("1");
        equipmentEnter.setModuleName("设备进场");
        equipmentEnter.setModuleKey("EQUIPMENTENTER");
        wrapper.dataList.add(equipmentEnter);

        DiarySettingsPreferenceBean qualityAccept = new DiarySettingsPreferenceBean();
        qualityAccept.setIsSet("1");
        qualityAccept.setModuleName("质量验收");
        // QUALITYACCEPT appears in this list and in getJLInstance, with a longer display name
        // there.
        qualityAccept.setModuleKey("QUALITYACCEPT");
        wrapper.dataList.add(qualityAccept);

        DiarySettingsPreferenceBean securityAccept = new DiarySettingsPreferenceBean();
        securityAccept.setIsSet("1");
        securityAccept.setModuleName("安全验收");
        securityAccept.setModuleKey("SECURITYACCEPT");
        wrapper.dataList.add(securityAccept);

        DiarySettingsPreferenceBean designChange = new DiarySettingsPreferenceBean();
        designChange.setIsSet("1");
        designChange.setModuleName("设计变更、商洽情况");
        designChange.setModuleKey("DESIGNCHANGE");
        wrapper.dataList.add(designChange);

        DiarySettingsPreferenceBean meetRecord = new DiarySettingsPreferenceBean();
        meetRecord.setIsSet("1");
        meetRecord.setModuleName("会议记录");
        // The key is spelled MEETRECODE identically in all four factories, and the meeting record
        // entry appears in every variant.
        meetRecord.setModuleKey("MEETRECODE");
        wrapper.dataList.add(meetRecord);

        DiarySettingsPreferenceBean fileHandle = new DiarySettingsPreferenceBean();
        fileHandle.setIsSet("1");
        fileHandle.setModuleName("文件办理情况");
        fileHandle.setModuleKey("FILEHANDLE");
        wrapper.dataList.add(fileHandle);

        DiarySettingsPreferenceBean qualityHandle = new DiarySettingsPreferenceBean();
        qualityHandle.setIsSet("1");
        qualityHandle.setModuleName("质量事故及处理情况");
        qualityHandle.setModuleKey("QUALITYHANDLE");
        wrapper.dataList.add(qualityHandle);

        DiarySettingsPreferenceBean highLevel = new DiarySettingsPreferenceBean();
        highLevel.setIsSet("1");
        highLevel.setModuleName("上级单位及部门到工地检查指导情况");
        highLevel.setModuleKey("HIGHLEVEL");
        wrapper.dataList.add(highLevel);

        DiarySettingsPreferenceBean other = new DiarySettingsPreferenceBean();
        other.setIsSet("1");
        other.setModuleName("其他情况");
        other.setModuleKey("OTHER");
        // OTHER is the last entry in every factory, directly after HIGHLEVEL.
        wrapper.dataList.add(other);


        // Returns the wrapper that was just built; no instance is cached, so every call allocates
        // 15 new beans.
        return wrapper;
    }


    /**
     * Returns 12 entries. It keeps SGENVIRONMENT first and keeps HIGHLEVEL and OTHER last, but
     * replaces the quality and material sections of getSGInstance with safety-related ones.
     */
    public static DiarySettingsPreferenceBeansWrapper getSGSafeInstance() {

        DiarySettingsPreferenceBeansWrapper wrapper = new DiarySettingsPreferenceBeansWrapper();

        DiarySettingsPreferenceBean environment = new DiarySettingsPreferenceBean();
        environment.setIsSet("1");
        environment.setModuleName("施工环境影响");
        environment.setModuleKey("SGENVIRONMENT");
        wrapper.dataList.add(environment);


        // This reuses the SECURITYCHECK key from getSGInstance with a different display name, so
        // anything that tells entries apart by key treats the two as the same section.
        DiarySettingsPreferenceBean safeCheck = new DiarySettingsPreferenceBean();
        safeCheck.setIsSet("1");
        safeCheck.setModuleName("巡检");
        safeCheck.setModuleKey("SECURITYCHECK");
        wrapper.dataList.add(safeCheck);

        // The EQUIPMENTENTER key is reused here with a safety-facility display name instead of the
        // equipment-entry name used in the SG and JL lists.
        DiarySettingsPreferenceBean equipmentEnter = new DiarySettingsPreferenceBean();
        equipmentEnter.setIsSet("1");
        equipmentEnter.setModuleName("安全设施用品进场记录");
        equipmentEnter.setModuleKey("EQUIPMENTENTER");
        wrapper.dataList.add(equipmentEnter);

        DiarySettingsPreferenceBean securityAccept = new DiarySettingsPreferenceBean();
        securityAccept.setIsSet("1");
        securityAccept.setModuleName("安全验收");
        securityAccept.setModuleKey("SECURITYACCEPT");
        wrapper.dataList.add(securityAccept);

        // DANGERSOURCE and SAFEMANAGE appear only in the two safe variants, in the same order in
        // both.
        DiarySettingsPreferenceBean dangerSource = new DiarySettingsPreferenceBean();
        dangerSource.setIsSet("1");
        dangerSource.setModuleName("重大危险源及危部工程情况");
        dangerSource.setModuleKey("DANGERSOURCE");
        wrapper.dataList.add(dangerSource);

        DiarySettingsPreferenceBean safeManage = new DiarySettingsPreferenceBean();
        safeManage.setIsSet("1");
        safeManage.setModuleName("安全管理和特种作业等人员检查情况");
        safeManage.setModuleKey("SAFEMANAGE");
        wrapper.dataList.add(safeManage);

        // SAFESGPROBLEM and SAFESGMEASURE are used only by this factory.
        DiarySettingsPreferenceBean safesgProblem = new DiarySettingsPreferenceBean();
        safesgProblem.setIsSet("1");
        safesgProblem.setModuleName("安全文明施工存在的其他问题");
        safesgProblem.setModuleKey("SAFESGPROBLEM");
        wrapper.dataList.add(safesgProblem);

        DiarySettingsPreferenceBean safesgMeasure = new DiarySettingsPreferenceBean();
        safesgMeasure.setIsSet("1");
        safesgMeasure.setModuleName("安全文明施工处理措施");
        safesgMeasure.setModuleKey("SAFESGMEASURE");
        wrapper.dataList.add(safesgMeasure);

        DiarySettingsPreferenceBean meetRecord = new DiarySettingsPreferenceBean();
        meetRecord.setIsSet("1");
        meetRecord.setModuleName("会议记录");
        meetRecord.setModuleKey("MEETRECODE");
        wrapper.dataList.add(meetRecord);

        // SAFEHANDLE takes the place that QUALITYHANDLE holds in the non-safe lists, and it
        // appears in both safe variants.
        DiarySettingsPreferenceBean safeHandle = new DiarySettingsPreferenceBean();
        safeHandle.setIsSet("1");
        safeHandle.setModuleName("安全事故及处理情况");
        safeHandle.setModuleKey("SAFEHANDLE");
        wrapper.dataList.add(safeHandle);

        DiarySettingsPreferenceBean highLevel = new DiarySettingsPreferenceBean();
        highLevel.setIsSet("1");
        highLevel.setModuleName("上级单位及部门到工地检查指导情况");
        highLevel.setModuleKey("HIGHLEVEL");
        wrapper.dataList.add(highLevel);

        DiarySettingsPreferenceBean other = new DiarySettingsPreferenceBean();
        other.setIsSet("1");
        other.setModuleName("其他情况");
        other.setModuleKey("OTHER");
        wrapper.dataList.add(other);


        // Returns a new wrapper holding 12 beans.
        return wrapper;
    }


    /**
     * Returns 18 entries, the longest of the four lists. It shares its start, SGENVIRONMENT, and
     * its end, HIGHLEVEL then OTHER, with getSGInstance, and adds several inspection and
     * management sections.
     */
    public static DiarySettingsPreferenceBeansWrapper getJLInstance() {

        DiarySettingsPreferenceBeansWrapper wrapper = new DiarySettingsPreferenceBeansWrapper();

        DiarySettingsPreferenceBean environment = new DiarySettingsPreferenceBean();
        environment.setIsSet("1");
        environment.setModuleName("施工环境影响");
        environment.setModuleKey("SGENVIRONMENT");
        wrapper.dataList.add(environment);

        // SGPROGRESS stands where PRODUCTION stands in getSGInstance; it is used only by this
        // factory.
        DiarySettingsPreferenceBean proCondition = new DiarySettingsPreferenceBean();
        proCondition.setIsSet("1");
        proCondition.setModuleName("施工进展情况");
        proCondition.setModuleKey("SGPROGRESS");
        wrapper.dataList.add(proCondition);

        DiarySettingsPreferenceBean materialEnter = new DiarySettingsPreferenceBean();
        materialEnter.setIsSet("1");
        materialEnter.setModuleName("材料进场");
        materialEnter.setModuleKey("MATERIALENTER");
        wrapper.dataList.add(materialEnter);

        DiarySettingsPreferenceBean witnessCheck = new DiarySettingsPreferenceBean();
        witnessCheck.setIsSet("1");
        witnessCheck.setModuleName("见证送检");
        witnessCheck.setModuleKey("WITNESSCHECK");
        wrapper.dataList.add(witnessCheck);

        DiarySettingsPreferenceBean equipmentEnter = new DiarySettingsPreferenceBean();
        equipmentEnter.setIsSet("1");
        equipmentEnter.setModuleName("设备进场");
        equipmentEnter.setModuleKey("EQUIPMENTENTER");
        wrapper.dataList.add(equipmentEnter);

        DiarySettingsPreferenceBean supervision = new DiarySettingsPreferenceBean();
        supervision.setIsSet("1");
        // SUPERVISION, INVEST and PROGRESSVIEWCHECK occur only in this factory.
        supervision.setModuleName("旁站监理");
        supervision.setModuleKey("SUPERVISION");
        wrapper.dataList.add(supervision);

        DiarySettingsPreferenceBean qualityViewCheck = new DiarySettingsPreferenceBean();
        qualityViewCheck.setIsSet("1");
        qualityViewCheck.setModuleName("质量巡视检查");
        qualityViewCheck.setModuleKey("QUALITYVIEWCHECK");
        wrapper.dataList.add(qualityViewCheck);

        // SECURITYVIEWCHECK appears here and in getJLSafeInstance with the same display name.
        DiarySettingsPreferenceBean securityViewCheck = new DiarySettingsPreferenceBean();
        securityViewCheck.setIsSet("1");
        securityViewCheck.setModuleName("安全巡视检查");
        securityViewCheck.setModuleKey("SECURITYVIEWCHECK");
        wrapper.dataList.add(securityViewCheck);

        DiarySettingsPreferenceBean qualityAccept = new DiarySettingsPreferenceBean();
        qualityAccept.setIsSet("1");
        // The same QUALITYACCEPT key as in getSGInstance, with a display name that also covers
        // parallel checks.
        qualityAccept.setModuleName("质量验收/平行检查");
        qualityAccept.setModuleKey("QUALITYACCEPT");
        wrapper.dataList.add(qualityAccept);

        DiarySettingsPreferenceBean securityAccept = new DiarySettingsPreferenceBean();
        securityAccept.setIsSet("1");
        securityAccept.setModuleName("安全验收");
        securityAccept.setModuleKey("SECURITYACCEPT");
        wrapper.dataList.add(securityAccept);

        DiarySettingsPreferenceBean invest = new DiarySettingsPreferenceBean();
        invest.setIsSet("1");
        invest.setModuleName("合同、投资管理");
        invest.setModuleKey("INVEST");
        wrapper.dataList.add(invest);

        DiarySettingsPreferenceBean progressViewCheck = new DiarySettingsPreferenceBean();
        progressViewCheck.setIsSet("1");
        progressViewCheck.setModuleName("进度巡视检查");
        progressViewCheck.setModuleKey("PROGRESSVIEWCHECK");
        wrapper.dataList.add(progressViewCheck);

        DiarySettingsPreferenceBean designChange = new DiarySettingsPreferenceBean();
        designChange.setIsSet("1");
        designChange.setModuleName("设计变更、商洽情况");
        designChange.setModuleKey("DESIGNCHANGE");
        wrapper.dataList.add(designChange);

        DiarySettingsPreferenceBean meetRecord = new DiarySettingsPreferenceBean();
        meetRecord.setIsSet("1");
        meetRecord.setModuleName("会议记录");
        meetRecord.setModuleKey("MEETRECODE");
        wrapper.dataList.add(meetRecord);

        DiarySettingsPreferenceBean fileHandle = new DiarySettingsPreferenceBean();
        fileHandle.setIsSet("1");
        fileHandle.setModuleName("文件办理情况");
        fileHandle.setModuleKey("FILEHANDLE");
        wrapper.dataList.add(fileHandle);

        DiarySettingsPreferenceBean qualityHandle = new DiarySettingsPreferenceBean();
        qualityHandle.setIsSet("1");
        qualityHandle.setModuleName("质量事故及处理情况");
        qualityHandle.setModuleKey("QUALITYHANDLE");
        wrapper.dataList.add(qualityHandle);

        DiarySettingsPreferenceBean highLevel = new DiarySettingsPreferenceBean();
        highLevel.setIsSet("1");
        highLevel.setModuleName("上级单位及部门到工地检查指导情况");
        highLevel.setModuleKey("HIGHLEVEL");
        wrapper.dataList.add(highLevel);

        DiarySettingsPreferenceBean other = new DiarySettingsPreferenceBean();
        other.setIsSet("1");
        other.setModuleName("其他情况");
        other.setModuleKey("OTHER");
        wrapper.dataList.add(other);

        // Returns a new wrapper holding 18 beans.
        return wrapper;
    }


    /**
     * Returns 10 entries, the shortest list. It is the only factory whose first entry is SGCONTENT
     * rather than SGENVIRONMENT.
     */
    public static DiarySettingsPreferenceBeansWrapper getJLSafeInstance() {

        DiarySettingsPreferenceBeansWrapper wrapper = new DiarySettingsPreferenceBeansWrapper();

        DiarySettingsPreferenceBean sgContent = new DiarySettingsPreferenceBean();
        sgContent.setIsSet("1");
        sgContent.setModuleName("施工内容");
        sgContent.setModuleKey("SGCONTENT");
        wrapper.dataList.add(sgContent);


        DiarySettingsPreferenceBean securityViewCheck = new DiarySettingsPreferenceBean();
        securityViewCheck.setIsSet("1");
        securityViewCheck.setModuleName("安全巡视检查");
        securityViewCheck.setModuleKey("SECURITYVIEWCHECK");
        wrapper.dataList.add(securityViewCheck);

        DiarySettingsPreferenceBean securityAccept = new DiarySettingsPreferenceBean();
        securityAccept.setIsSet("1");
        securityAccept.setModuleName("安全验收");
        securityAccept.setModuleKey("SECURITYACCEPT");
        wrapper.dataList.add(securityAccept);

        DiarySettingsPreferenceBean dangerSource = new DiarySettingsPreferenceBean();
        dangerSource.setIsSet("1");
        dangerSource.setModuleName("重大危险源及危部工程情况");
        dangerSource.setModuleKey("DANGERSOURCE");
        wrapper.dataList.add(dangerSource);

        DiarySettingsPreferenceBean safeManage = new DiarySettingsPreferenceBean();
        safeManage.setIsSet("1");
        safeManage.setModuleName("安全管理和特种作业等人员检查情况");
        safeManage.setModuleKey("SAFEMANAGE");
        wrapper.dataList.add(safeManage);

        // REFORMSUGGESTION is used only by this factory and sits between SAFEMANAGE and
        // MEETRECODE.
        DiarySettingsPreferenceBean reformSuggestion = new DiarySettingsPreferenceBean();
        reformSuggestion.setIsSet("1");
        reformSuggestion.setModuleName("隐患整改及意见");
        reformSuggestion.setModuleKey("REFORMSUGGESTION");
        wrapper.dataList.add(reformSuggestion);

        DiarySettingsPreferenceBean meetRecord = new DiarySettingsPreferenceBean();
        meetRecord.setIsSet("1");
        meetRecord.setModuleName("会议记录");
        meetRecord.setModuleKey("MEETRECODE");
        wrapper.dataList.add(meetRecord);

        DiarySettingsPreferenceBean safeHandle = new DiarySettingsPreferenceBean();
        safeHandle.setIsSet("1");
        safeHandle.setModuleName("安全事故及处理情况");
        safeHandle.setModuleKey("SAFEHANDLE");
        wrapper.dataList.add(safeHandle);

        DiarySettingsPreferenceBean highLevel = new DiarySettingsPreferenceBean();
        highLevel.setIsSet("1");
        highLevel.setModuleName("上级单位及部门到工地检查指导情况");
        highLevel.setModuleKey("HIGHLEVEL");
        wrapper.dataList.add(highLevel);

        // As in the other three factories, OTHER is added last.
        DiarySettingsPreferenceBean other = new DiarySettingsPreferenceBean();
        other.setIsSet("1");
        other.setModuleName("其他情况");
        other.setModuleKey("OTHER");
        wrapper.dataList.add(other);

        // Returns a new wrapper holding 10 beans.
        return wrapper;
    }



}
