/*
 * Turns raw diary module data into display beans for a list: each public generate method builds
 * one DiaryModuleBean header (view type 200) and fills its module list with one
 * DiaryModuleItemBean (view type 201) per input record. Every generator follows the same path:
 * getModuleBean for the header, generateModuleItemBean for each record's shared fields (id, enter
 * flag, attachments, divider), then the item text. That text is the record's own content when its
 * writeType is "1". Otherwise it is a multi-line label/value summary specific to the module. The
 * only instance state is the Context, read through DiaryConstant.isDiaryTypeJL to decide whether
 * extra unit lines are added. Quality acceptance input is first flattened by
 * getQualityAcceptResultBean into one list before items are built.
 */
package com.android.sun.intelligence.module.diary.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.sun.intelligence.module.diary.bean.AttsListBean;
import com.android.sun.intelligence.module.diary.bean.DiaryModuleBean;
import com.android.sun.intelligence.module.diary.bean.DiaryModuleItemBean;
import com.android.sun.intelligence.module.diary.bean.EquipmentBean;
import com.android.sun.intelligence.module.diary.bean.ModuleContentBean;
import com.android.sun.intelligence.module.diary.bean.ModulesContentListBean;
import com.android.sun.intelligence.module.diary.bean.QualityAcceptResultBean;
import com.android.sun.intelligence.module.diary.bean.StandardBean;
import com.android.sun.intelligence.module.diary.constant.DiaryConstant;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call returns newly built beans and keeps nothing between calls. The one exception is the
 * attachment beans passed in: generateModuleItemBean changes them in place, so the caller's
 * objects end up tagged with the attachment view type.
 */
public class WriteModuleUtils {

    /**
     * Used only as the argument to DiaryConstant.isDiaryTypeJL, which decides whether a unit line
     * such as "施工单位" or the main/sub contractor lines appear in generated summaries.
     */
    private Context context;

    /**
     * The context is stored as given and not checked here; generators that reach the isDiaryTypeJL
     * branch need it to be usable at that point.
     */
    public WriteModuleUtils(Context context) {
        this.context = context;
    }

    /**
     * Builds only the header bean: edit and system-collect flags, the module key, the title, and
     * view type 200. The caller attaches the item list afterwards with setModuleList.
     */
    public DiaryModuleBean getModuleBean(String moudleKey, String titleName, boolean isEdit,
                                         boolean isSystemCollect) {
        DiaryModuleBean moduleBean = new DiaryModuleBean();
        moduleBean.setEdit(isEdit);
        moduleBean.setSystemCollect(isSystemCollect);
        moduleBean.setModuleKey(moudleKey);
        moduleBean.setTitleName(titleName);
        // 200: module title item
        moduleBean.setViewItemType(200);

        return moduleBean;
    }

    /**
     * Fills the fields shared by every module's items. position and moduleSize are the item's
     * index and the total count of the list it came from, and they are used only to decide the
     * bottom divider. Content and any module-specific fields are left for the calling generator to
     * set.
     */
    public DiaryModuleItemBean generateModuleItemBean(String id,
                                                      String enter,
                                                      ArrayList<AttsListBean> attsList,
                                                      int position,
                                                      int moduleSize,
                                                      boolean isEdit,
                                                      boolean isSystemCollect) {
        DiaryModuleItemBean moduleItemBean = new DiaryModuleItemBean();
        // Ids are generated only for system-collected records that arrive without one. A
        // non-system-collected record with a null or empty id keeps that value unchanged.
        if(isSystemCollect){
            if(TextUtils.isEmpty(id)){
                try {
                    // The 2 ms pause makes consecutive calls inside a generator loop read
                    // different currentTimeMillis values. Without it, two id-less records built in
                    // the same millisecond would receive the same id.
                    Thread.sleep(2);
                } catch (Exception e) {
                    // If the sleep is interrupted, the trace is printed and an id is still
                    // assigned from the clock, so in that case it may match the previous item's
                    // id.
                    e.printStackTrace();
                }
                // The id is the decimal text of the clock reading. For example, a reading of
                // 1700000000123 gives the id "1700000000123".
                id = "" + System.currentTimeMillis();
            }
        }
        moduleItemBean.setId(id);
        moduleItemBean.setEdit(isEdit);
        // Every item is created in the checked state, whatever the input record holds.
        moduleItemBean.setChecked(true);
        moduleItemBean.setSystemCollect(isSystemCollect);
        moduleItemBean.setEnter(enter);
        // 201: module detail item
        moduleItemBean.setViewItemType(201);
        // The divider is shown on all items except the last. For moduleSize 3, positions 0 and 1
        // get true and position 2 gets false. For moduleSize 1, the single item at position 0 gets
        // false.
        if(position != moduleSize - 1){
            moduleItemBean.setShowBottomDivider(true);
        }else {
            moduleItemBean.setShowBottomDivider(false);
        }


        // Each attachment is tagged with view type 202 directly on the caller's objects. A null
        // list skips tagging and is stored as null.
        if (attsList != null) {
            for (AttsListBean attsListBean : attsList) {
                // 202: attachment item
                attsListBean.setViewItemType(202);
            }
        }
        // The item stores the same list reference it received, not a copy, so later changes to
        // that list show up in the item.
        moduleItemBean.setAttsList(attsList);

        return moduleItemBean;
    }

    /**
     * 公共模块内容组装
     */
    public DiaryModuleBean generateCommonModuleBean(String moduleKey,
                                                    String titleName,
                                                    ArrayList<ModuleContentBean> moduleContentBeans,
                                                    boolean isEdit,
                                                    boolean isSystemCollect) {
        // Common modules use the record's plain content field as the summary. This is the only
        // generator that also copies checkType onto the item.
        DiaryModuleBean commonModuleBean = getModuleBean(moduleKey, titleName, isEdit, isSystemCollect);

        ArrayList<DiaryModuleItemBean> moduleItemBeans = new ArrayList<>();
        // A null input list still produces a header with an empty, non-null module list.
        if (moduleContentBeans != null) {
            for (int i = 0; i < moduleContentBeans.size(); i++) {
                ModuleContentBean moduleContentBean = moduleContentBeans.get(i);
                // i and the full list size are passed so generateModuleItemBean can tell whether
                // this item is the last one and hide its divider.
                DiaryModuleItemBean moduleItemBean = generateModuleItemBean(
                        moduleContentBean.getId(),
                        moduleContentBean.getEnter(),
                        moduleContentBean.getAttsList(),
                        i,
                        moduleContentBeans.size(),
                        isEdit,
                        isSystemCollect);

                // writeType "1" selects the record's diyContent. Any other value, including null,
                // falls to the else branch.
                if("1".equals(moduleContentBean.getWriteType()) ){
                    moduleItemBean.setContent(moduleContentBean.getDiyContent());
                }else{
                    moduleItemBean.setContent(moduleContentBean.getContent());
                }

                // checkType is copied whether or not the diy content was chosen above.
                moduleItemBean.setCheckType(moduleContentBean.getCheckType());
                moduleItemBeans.add(moduleItemBean);
            }
        }

        // The item list is attached only after the loop, so the header never exposes a partly
        // filled list.
        commonModuleBean.setModuleList(moduleItemBeans);

        return commonModuleBean;
    }

    /**
     * 生产
     */
    public DiaryModuleBean generateProductionModuleBean(String moduleKey,
                                                        String titleName,
                                                        ArrayList<ModuleContentBean> moduleContentBeans,
                                                        boolean isEdit,
                                                        boolean isSystemCollect) {
        // Production records become a five-line summary: check location, staff, machinery,
        // material use, and problems with their handling. The summary is built from the record's
        // fields in that fixed order.
        DiaryModuleBean productionModuleBean = getModuleBean(moduleKey, titleName, isEdit, isSystemCollect);

        ArrayList<DiaryModuleItemBean> moduleItemBeans = new ArrayList<>();
        if (moduleContentBeans != null) {
            for (int i = 0; i < moduleContentBeans.size(); i++) {
                ModuleContentBean moduleContentBean = moduleContentBeans.get(i);
                DiaryModuleItemBean moduleItemBean = generateModuleItemBean(
                        moduleContentBean.getId(),
                        moduleContentBean.getEnter(),
                        moduleContentBean.getAttsList(),
                        i,
                        moduleContentBeans.size(),
                        isEdit,
                        isSystemCollect);

                if("1".equals(moduleContentBean.getWriteType()) ){
                    moduleItemBean.setContent(moduleContentBean.getDiyContent());
                }else{
                    // These fields are concatenated without getNoEmptyString, so a null value
                    // appears as the text "null". The last line has no trailing newline, unlike
                    // the StringBuilder-based summaries.
                    String content = "检查部位：" + moduleContentBean.getCheckPoint() + "\n"
                            + "人员安排：" + moduleContentBean.getPersonArrange() + "\n"
                            + "机械安排：" + moduleContentBean.getMachineArrange() + "\n"
                            + "材料使用：" + moduleContentBean.getMaterialUse() + "\n"
                            + "存在问题及处理：" + moduleContentBean.getProblemHandle();
                    moduleItemBean.setContent(content);
                }

                moduleItemBeans.add(moduleItemBean);
            }
        }

        productionModuleBean.setModuleList(moduleItemBeans);
        return productionModuleBean;
    }

    /**
     * 材料进场
     */
    public DiaryModuleBean generateMaterialEnterModuleBean(String moduleKey,
                                                           String titleName,
                                                           ArrayList<ModuleContentBean> moduleContentBeans,
                                                           boolean isEdit,
                                                           boolean isSystemCollect) {
        // Material entry summaries list the material, its producer, one spec/quantity pair per
        // standard, and the acceptance state. A unit line is placed first when isDiaryTypeJL is
        // true.
        DiaryModuleBean materialEnterModuleBean = getModuleBean(moduleKey, titleName, isEdit, isSystemCollect);

        ArrayList<DiaryModuleItemBean> moduleItemBeans = new ArrayList<>();
        if (moduleContentBeans != null) {
            for (int i = 0; i < moduleContentBeans.size(); i++) {
                ModuleContentBean moduleContentBean = moduleContentBeans.get(i);
                DiaryModuleItemBean moduleItemBean = generateModuleItemBean(
                        moduleContentBean.getId(),
                        moduleContentBean.getEnter(),
                        moduleContentBean.getAttsList(),
                        i,
                        moduleContentBeans.size(),
                        isEdit,
                        isSystemCollect);

                if("1".equals(moduleContentBean.getWriteType()) ){
                    moduleItemBean.setContent(moduleContentBean.getDiyContent());
                }else{
                    StringBuilder stringBuilder = new StringBuilder();
                    // Only the unit name passes through getNoEmptyString, so a missing unit shows
                    // as a blank value rather than "null".
                    if (DiaryConstant.isDiaryTypeJL(context)) {
                        stringBuilder.append("施工单位：" + getNoEmptyString(moduleContentBean.getEntName()) + "\n");
                    }
                    stringBuilder.append("材料名称：" + moduleContentBean.getName() + "\n");
                    stringBuilder.append("生产单位：" + moduleContentBean.getProducer() + "\n");

                    ArrayList<StandardBean> materialStandardList = moduleContentBean.getMaterialStandardList();
                    if(!ListUtils.isEmpty(materialStandardList)){
                        // Each StandardBean adds two lines, so a material with three specs adds
                        // six lines between the producer and the acceptance lines.
                        for (int j = 0; j < materialStandardList.size(); j++) {
                            StandardBean standardBean = materialStandardList.get(j);
                            stringBuilder.append("规格：" + standardBean.getStandard() + "\n");
                            // Quantity and unit are joined with no separator. For example,
                            // quantity "20" and unit "t" give "进场数量：20t".
                            stringBuilder.append("进场数量：" + standardBean.getAdmissionQuantity()
                                    + standardBean.getMeasurementUnits() + "\n");
                        }
                    }
                    // The state description is appended for every record, even when the standard
                    // list is empty.
                    stringBuilder.append("验收情况：" + moduleContentBean.getStateDesc() + "\n");
                    moduleItemBean.setContent(stringBuilder.toString());
                }

                moduleItemBeans.add(moduleItemBean);
            }
        }

        materialEnterModuleBean.setModuleList(moduleItemBeans);
        return materialEnterModuleBean;
    }

    /**
     * 见证送检
     */
    public DiaryModuleBean generateWitnessModuleBean(String moduleKey,
                                                     String titleName,
                                                     ArrayList<ModuleContentBean> moduleContentBeans,
                                                     boolean isEdit,
                                                     boolean isSystemCollect) {
        // Witness-inspection summaries pick a name label from the record's type, then list date,
        // group count, testing company, inspection form number and report numbers.
        DiaryModuleBean witnessModuleBean = getModuleBean(moduleKey, titleName, isEdit, isSystemCollect);

        ArrayList<DiaryModuleItemBean> moduleItemBeans = new ArrayList<>();
        if (moduleContentBeans != null) {
            for (int i = 0; i < moduleContentBeans.size(); i++) {
                ModuleContentBean moduleContentBean = moduleContentBeans.get(i);
                DiaryModuleItemBean moduleItemBean = generateModuleItemBean(
                        moduleContentBean.getId(),
                        moduleContentBean.getEnter(),
                        moduleContentBean.getAttsList(),
                        i,
                        moduleContentBeans.size(),
                        isEdit,
                        isSystemCollect);

                if("1".equals(moduleContentBean.getWriteType()) ){
                    moduleItemBean.setContent(moduleContentBean.getDiyContent());
                }else {

                    StringBuilder stringBuilder = new StringBuilder();
                    if (DiaryConstant.isDiaryTypeJL(context)) {
                        stringBuilder.append("施工单位：" + getNoEmptyString(moduleContentBean.getEntName()) + "\n");
                    }
                    // type 0 试块  1 试件  其他 材料
                    if ("0".equals(moduleContentBean.getType())) {
                        // Type "0" and "1" choose the two specific labels. Any other value,
                        // including null, uses the material label, and all three print
                        // getChangeName.
                        stringBuilder.append("试块名称/规格：" + moduleContentBean.getChangeName() + "\n");
                    } else if ("1".equals(moduleContentBean.getType())) {
                        stringBuilder.append("试件名称/规格：" + moduleContentBean.getChangeName() + "\n");
                    } else {
                        stringBuilder.append("材料名称/规格：" + moduleContentBean.getChangeName() + "\n");
                    }

                    // The group count gets its unit only when present. For example, checkNumber
                    // "3" gives "送检组数：3 组", while an empty or null checkNumber leaves the value
                    // after the label blank.
                    String groups = "";
                    if (!TextUtils.isEmpty(moduleContentBean.getCheckNumber())) {
                        groups = moduleContentBean.getCheckNumber() + " 组";
                    }
                    // The date passes through getNoEmptyString, so an empty date, a null date or
                    // the literal "null" shows as blank.
                    stringBuilder.append("送检日期：" + getNoEmptyString(moduleContentBean.getInspectionDateFmt()) + "\n");
                    stringBuilder.append("送检组数：" + groups + "\n");
                    stringBuilder.append("检测单位：" + moduleContentBean.getCheckCompany() + "\n");
                    stringBuilder.append("送检单编号：" + moduleContentBean.getCheckNo() + "\n");
                    stringBuilder.append("检测报告单号：" + moduleContentBean.getReportNos() + "\n");
                    moduleItemBean.setContent(stringBuilder.toString());
                }

                moduleItemBeans.add(moduleItemBean);
            }
        }

        witnessModuleBean.setModuleList(moduleItemBeans);
        return witnessModuleBean;
    }

    /**
     * 设备/机具
     */
    public DiaryModuleBean generateEquipmentModuleBean(String moduleKey,
                                                       String titleName,
                                                       ArrayList<ModuleContentBean> moduleContentBeans,
                                                       boolean isEdit,
                                                       boolean isSystemCollect) {
        // Equipment summaries list the name, then a model/quantity pair for each EquipmentBean,
        // then the entry acceptance state. A unit line is placed first when isDiaryTypeJL is true.
        DiaryModuleBean equipmentModuleBean = getModuleBean(moduleKey, titleName, isEdit, isSystemCollect);

        ArrayList<DiaryModuleItemBean> moduleItemBeans = new ArrayList<>();
        if (moduleContentBeans != null) {
            for (int i = 0; i < moduleContentBeans.size(); i++) {
                ModuleContentBean moduleContentBean = moduleContentBeans.get(i);
                DiaryModuleItemBean moduleItemBean = generateModuleItemBean(
                        moduleContentBean.getId(),
                        moduleContentBean.getEnter(),
                        moduleContentBean.getAttsList(),
                        i,
                        moduleContentBeans.size(),
                        isEdit,
                        isSystemCollect);

                if("1".equals(moduleContentBean.getWriteType()) ){
                    moduleItemBean.setContent(moduleContentBean.getDiyContent());
                }else{

                    StringBuilder stringBuilder = new StringBuilder();
                    if (DiaryConstant.isDiaryTypeJL(context)) {
                        stringBuilder.append("施工单位：" + getNoEmptyString(moduleContentBean.getEntName()) + "\n");
                    }
                    stringBuilder.append("设备名称：" + moduleContentBean.getName() + "\n");

                    ArrayList<EquipmentBean> equipmentStandardList = moduleContentBean.getEquipmentStandardList();
                    if(!ListUtils.isEmpty(equipmentStandardList)){
                        for (int j = 0; j < equipmentStandardList.size(); j++) {
                            EquipmentBean equipmentBean = equipmentStandardList.get(j);
                            stringBuilder.append("型号：" + equipmentBean.getStandard() + "\n");

                            // The quantity is number, a space, and unit, and it is used only when
                            // number is non-empty. For example, "2" and "台" give "数量：2 台", and an
                            // empty number leaves the line as just "数量：".
                            String quality = "";
                            if (!TextUtils.isEmpty(equipmentBean.getNumber())) {
                                quality = equipmentBean.getNumber() + " " + equipmentBean.getMeasurementUnits();
                            }
                            stringBuilder.append("数量：" + quality + "\n");
                        }
                    }

                    // The acceptance state line is appended once per record, after all model
                    // lines.
                    stringBuilder.append("进场验收情况：" + moduleContentBean.getStateDesc() + "\n");
                    moduleItemBean.setContent(stringBuilder.toString());
                }

                moduleItemBeans.add(moduleItemBean);
            }
        }

        equipmentModuleBean.setModuleList(moduleItemBeans);
        return equipmentModuleBean;
    }

    /**
     * 质量验收
     */
    public DiaryModuleBean generateQualityAcceptModuleBean(String moduleKey,
                                                           String titleName,
                                                           ModulesContentListBean contentListBean,
                                                           boolean isEdit,
                                                           boolean isSystemCollect) {
        // Unlike the other generators, this one takes the combined list bean and first flattens it
        // into QualityAcceptResultBean entries. acceptType then chooses the text for each entry.
        DiaryModuleBean qualityAcceptModuleBean = getModuleBean(moduleKey, titleName, isEdit, isSystemCollect);

        ArrayList<DiaryModuleItemBean> moduleItemBeans = new ArrayList<>();

        // The converter returns an empty list for null input, so the null check below does not
        // skip anything. Item acceptances come before lot acceptances in the result.
        ArrayList<QualityAcceptResultBean> acceptResultBeans = getQualityAcceptResultBean(contentListBean);

        if (acceptResultBeans != null) {
            for (int i = 0; i < acceptResultBeans.size(); i++) {
                QualityAcceptResultBean acceptBean = acceptResultBeans.get(i);
                // Indexes run across the combined list, so only the final lot entry, or the final
                // item entry if there are no lots, has its divider hidden.
                DiaryModuleItemBean moduleItemBean = generateModuleItemBean(
                        acceptBean.getId(),
                        acceptBean.getEnter(),
                        acceptBean.getAttsList(),
                        i,
                        acceptResultBeans.size(),
                        isEdit,
                        isSystemCollect);
                // getContent here holds the source record's diyContent, copied by the converter,
                // so this matches the diy branch of the other generators.
                if("1".equals(acceptBean.getWriteType()) ){
                    moduleItemBean.setContent(acceptBean.getContent());
                }else{
                    StringBuilder stringBuilder = new StringBuilder();
                    // The main and sub contractor lines are added only when both conditions hold:
                    // isDiaryTypeJL is true and the entry is a lot acceptance.
                    if (DiaryConstant.isDiaryTypeJL(context)) {
                        // 1000: lot acceptance
                        if (1000 == acceptBean.getAcceptType()) {
                            stringBuilder.append("总包单位：" + acceptBean.getSgzEntName() + "\n");
                            stringBuilder.append("分包单位：" + acceptBean.getSgfEntName() + "\n");
                        }
                    }
                    stringBuilder.append("验收部位：" + acceptBean.getChangeName() + "\n");

                    // The label before the state differs by diary type, but the value appended
                    // after it is chosen by acceptType alone.
                    if (DiaryConstant.isDiaryTypeJL(context)) {
                        stringBuilder.append("存在问题：");
                    } else {
                        stringBuilder.append("验收情况：");
                    }
                    
                    // 1000: lot acceptance, 1001: item acceptance
                    if (acceptBean.getAcceptType() == 1000) {
                        // Lot entries add the reform name after a space, for example "合格 整改中".
                        // Item entries (1001) show only the state text. Any other acceptType would
                        // leave the label with no value and no newline.
                        stringBuilder.append(acceptBean.getStateDes() + " " + acceptBean.getReformName() + "\n");
                    } else if (acceptBean.getAcceptType() == 1001) {
                        stringBuilder.append(acceptBean.getStateDes() + "\n");
                    }

                    moduleItemBean.setContent(stringBuilder.toString());
                }

                moduleItemBeans.add(moduleItemBean);
            }
        }

        qualityAcceptModuleBean.setModuleList(moduleItemBeans);
        return qualityAcceptModuleBean;
    }

    /**
     * 安全验收
     */
    public DiaryModuleBean generateSecurityAcceptModuleBean(String moduleKey,
                                                            String titleName,
                                                            ArrayList<ModuleContentBean> moduleContentBeans,
                                                            boolean isEdit,
                                                            boolean isSystemCollect) {
        // Safety acceptance summaries list category, project, unit project, position and state. A
        // unit line is placed first when isDiaryTypeJL is true.
        DiaryModuleBean securityAcceptModuleBean = getModuleBean(moduleKey, titleName, isEdit, isSystemCollect);

        ArrayList<DiaryModuleItemBean> moduleItemBeans = new ArrayList<>();
        if (moduleContentBeans != null) {
            for (int i = 0; i < moduleContentBeans.size(); i++) {
                ModuleContentBean moduleContentBean = moduleContentBeans.get(i);
                DiaryModuleItemBean moduleItemBean = generateModuleItemBean(
                        moduleContentBean.getId(),
                        moduleContentBean.getEnter(),
                        moduleContentBean.getAttsList(),
                        i,
                        moduleContentBeans.size(),
                        isEdit,
                        isSystemCollect);

                if("1".equals(moduleContentBean.getWriteType()) ){
                    moduleItemBean.setContent(moduleContentBean.getDiyContent());
                }else{

                    StringBuilder stringBuilder = new StringBuilder();
                    if (DiaryConstant.isDiaryTypeJL(context)) {
                        stringBuilder.append("施工单位：" + getNoEmptyString(moduleContentBean.getEntName()) + "\n");
                    }
                    // The two dictionary names are joined by one space. If both are empty, the
                    // line becomes "验收类别： " with a single trailing space.
                    stringBuilder.append("验收类别：" + getNoEmptyString(moduleContentBean.getDictionary1Name()) + " "
                            + getNoEmptyString(moduleContentBean.getDictionary2Name()) + "\n");
                    stringBuilder.append("验收项目：" + moduleContentBean.getAcceptanceProject() + "\n");
                    stringBuilder.append("单位工程：" + getNoEmptyString(moduleContentBean.getUnitName()) + "\n");
                    stringBuilder.append("验收部位：" + moduleContentBean.getAcceptancePosition() + "\n");
                    stringBuilder.append("验收情况：" + moduleContentBean.getStateDesc() + "\n");

                    moduleItemBean.setContent(stringBuilder.toString());
                }

                moduleItemBeans.add(moduleItemBean);
            }
        }

        securityAcceptModuleBean.setModuleList(moduleItemBeans);
        return securityAcceptModuleBean;
    }

    /**
     * 安全整改
     */
    public DiaryModuleBean generateSafeReformModuleBean(String moduleKey,
                                                        String titleName,
                                                        ArrayList<ModuleContentBean> moduleContentBeans,
                                                        boolean isEdit,
                                                        boolean isSystemCollect) {
        // Safety reform summaries have two lines, the project name and the inspection situation,
        // and the second line is taken from the record's plain content field.
        DiaryModuleBean safeReformModuleBean = getModuleBean(moduleKey, titleName, isEdit, isSystemCollect);

        ArrayList<DiaryModuleItemBean> moduleItemBeans = new ArrayList<>();
        if (moduleContentBeans != null) {
            for (int i = 0; i < moduleContentBeans.size(); i++) {
                ModuleContentBean moduleContentBean = moduleContentBeans.get(i);
                DiaryModuleItemBean moduleItemBean = generateModuleItemBean(
                        moduleContentBean.getId(),
                        moduleContentBean.getEnter(),
                        moduleContentBean.getAttsList(),
                        i,
                        moduleContentBeans.size(),
                        isEdit,
                        isSystemCollect);

                if("1".equals(moduleContentBean.getWriteType()) ){
                    moduleItemBean.setContent(moduleContentBean.getDiyContent());
                }else{

                    // Starting from an empty string and concatenating gives the same result as
                    // building the two lines directly.
                    String content = "";

                    content = content
                            + "工程名称："+getNoEmptyString(moduleContentBean.getOrgName()) + "\n"
                            + "检查情况：" + moduleContentBean.getContent() + "\n";

                    moduleItemBean.setContent(content);
                }

                moduleItemBeans.add(moduleItemBean);
            }
        }

        safeReformModuleBean.setModuleList(moduleItemBeans);
        return safeReformModuleBean;
    }

    /**
     * 旁站监理
     */
    public DiaryModuleBean generateSuperVisionModuleBean(String moduleKey,
                                                         String titleName,
                                                         ArrayList<ModuleContentBean> moduleContentBeans,
                                                         boolean isEdit,
                                                         boolean isSystemCollect) {
        // Side-station supervision summaries list contractors, unit project, key part and process,
        // the time range, supervisor, record code, construction situation and problems. Each line
        // ends with a newline.
        DiaryModuleBean superVisionModuleBean = getModuleBean(moduleKey, titleName, isEdit, isSystemCollect);

        ArrayList<DiaryModuleItemBean> moduleItemBeans = new ArrayList<>();
        if (moduleContentBeans != null) {
            for (int i = 0; i < moduleContentBeans.size(); i++) {
                ModuleContentBean moduleContentBean = moduleContentBeans.get(i);
                DiaryModuleItemBean moduleItemBean = generateModuleItemBean(
                        moduleContentBean.getId(),
                        moduleContentBean.getEnter(),
                        moduleContentBean.getAttsList(),
                        i,
                        moduleContentBeans.size(),
                        isEdit,
                        isSystemCollect);

                if("1".equals(moduleContentBean.getWriteType()) ){
                    moduleItemBean.setContent(moduleContentBean.getDiyContent());
                }else{

                    String content = "";
                    // Some fields pass through getNoEmptyString and others do not: start and end
                    // time, supervisor name and code are appended as they are, so a null among
                    // them prints as "null".
                    content = content
                            + "总包单位：" + getNoEmptyString(moduleContentBean.getSgzEntName()) + "\n"
                            + "分包单位：" + getNoEmptyString(moduleContentBean.getSgfEntName()) + "\n"
                            + "单位工程：" + getNoEmptyString(moduleContentBean.getUnitName()) + "\n"
                            + "关键部位：" + getNoEmptyString(moduleContentBean.getPartName()) + "\n"
                            + "关键工序：" + getNoEmptyString(moduleContentBean.getProcessName()) + "\n"
                            + "开始时间：" + moduleContentBean.getStartDateFmt() + "\n"
                            + "结束时间：" + moduleContentBean.getEndDateFmt() + "\n"
                            + "旁站人：" + moduleContentBean.getVisionUserName() + "\n"
                            + "旁站监理编号：" + moduleContentBean.getCode() + "\n"
                            + "施工情况：" + getNoEmptyString(moduleContentBean.getConstructionSituation()) + "\n"
                            + "发现问题及处理情况：" + getNoEmptyString(moduleContentBean.getTrouble()) + "\n";

                    moduleItemBean.setContent(content);
                }

                moduleItemBeans.add(moduleItemBean);
            }
        }

        superVisionModuleBean.setModuleList(moduleItemBeans);
        return superVisionModuleBean;
    }

    /**
     * Used by the summary builders to turn missing values into blank text. It returns "" for null,
     * for an empty string, and for the literal text "null", and returns any other input unchanged.
     */
    public String getNoEmptyString(String string) {
        // Only the exact lowercase "null" is matched, so "NULL" is kept as it is.
        // TextUtils.isEmpty checks length only, so a string of spaces is also kept as it is.
        if (TextUtils.isEmpty(string) || "null".equals(string)) {
            return "";
        }
        return string;
    }

    /**
     * 巡检
     */
    public DiaryModuleBean generateInvestModuleBean(String moduleKey,
                                                    String titleName,
                                                    ArrayList<ModuleContentBean> moduleContentBeans,
                                                    boolean isEdit,
                                                    boolean isSystemCollect) {

        // Inspection summaries list document type, document number, project name, and handling and
        // existing problems. Only the document number is appended without getNoEmptyString.
        DiaryModuleBean investModuleBean = getModuleBean(moduleKey, titleName, isEdit, isSystemCollect);

        ArrayList<DiaryModuleItemBean> moduleItemBeans = new ArrayList<>();
        if (moduleContentBeans != null) {
            for (int i = 0; i < moduleContentBeans.size(); i++) {
                ModuleContentBean moduleContentBean = moduleContentBeans.get(i);
                DiaryModuleItemBean moduleItemBean = generateModuleItemBean(
                        moduleContentBean.getId(),
                        moduleContentBean.getEnter(),
                        moduleContentBean.getAttsList(),
                        i,
                        moduleContentBeans.size(),
                        isEdit,
                        isSystemCollect);

                if("1".equals(moduleContentBean.getWriteType()) ){
                    moduleItemBean.setContent(moduleContentBean.getDiyContent());
                }else{

                    String content = "";
                    // Every line, including the last, ends with a newline.
                    content = content
                            + "文件类型：" + getNoEmptyString(moduleContentBean.getTypeDesc()) + "\n"
                            + "文件编号：" + moduleContentBean.getNo() + "\n"
                            + "工程名称：" + getNoEmptyString(moduleContentBean.getOrgName()) + "\n"
                            + "处理情况及存在问题：" + getNoEmptyString(moduleContentBean.getProblem()) + "\n";

                    moduleItemBean.setContent(content);
                }

                moduleItemBeans.add(moduleItemBean);
            }
        }

        investModuleBean.setModuleList(moduleItemBeans);
        return investModuleBean;
    }

    /**
     * 质量验收接口转换数据
     */
    public ArrayList<QualityAcceptResultBean> getQualityAcceptResultBean(ModulesContentListBean contentListBean) {

        // Flattens the two acceptance lists into one list, item acceptances first and then lot
        // acceptances. acceptType is set to 1001 or 1000 on each entry so later code can tell them
        // apart.
        ArrayList<QualityAcceptResultBean> acceptResultBeans = new ArrayList<>();
        // Returning an empty list instead of null lets callers iterate without a null check.
        if (contentListBean == null) {
            return acceptResultBeans;
        }

        // The two lists are read separately because item and lot records fill different fields on
        // the result bean.
        List<ModuleContentBean> qualityItemAcceptList = contentListBean.getQualityItemAcceptList();
        List<ModuleContentBean> lotAcceptList = contentListBean.getQualityLotAcceptList();

        // Each source record becomes one new result bean; the source records themselves are not
        // changed.
        if (qualityItemAcceptList != null && !ListUtils.isEmpty(qualityItemAcceptList)) {
            for (int i = 0; i < qualityItemAcceptList.size(); i++) {
                QualityAcceptResultBean acceptResultItem = new QualityAcceptResultBean();

                acceptResultItem.setId(qualityItemAcceptList.get(i).getId());
                acceptResultItem.setEnter(qualityItemAcceptList.get(i).getEnter());
                // 1001: item acceptance
                acceptResultItem.setAcceptType(1001);
                acceptResultItem.setChangeName(qualityItemAcceptList.get(i).getChangeName());
                // Item records take their project unit from unitId and unitName, while lot records
                // below use projectUnitId and projectUnitName.
                acceptResultItem.setProjectUnitId(qualityItemAcceptList.get(i).getUnitId());
                acceptResultItem.setProjectUnit(qualityItemAcceptList.get(i).getUnitName());
                acceptResultItem.setBranchId(qualityItemAcceptList.get(i).getBranchId());
                acceptResultItem.setSubBranchId(qualityItemAcceptList.get(i).getSubBranchId());
                // Branch, sub-branch and item ids are copied only for item acceptances; lot
                // entries leave them unset.
                acceptResultItem.setItemId(qualityItemAcceptList.get(i).getItemId());
                acceptResultItem.setState(qualityItemAcceptList.get(i).getState());
                acceptResultItem.setStateDes(qualityItemAcceptList.get(i).getStateDesc());
                acceptResultItem.setTimestamp(qualityItemAcceptList.get(i).getTimestamp());
                acceptResultItem.setAttsList(qualityItemAcceptList.get(i).getAttsList());
                // diyContent is stored in content, which generateQualityAcceptModuleBean shows
                // when writeType is "1".
                acceptResultItem.setContent(qualityItemAcceptList.get(i).getDiyContent());
                acceptResultItem.setWriteType(qualityItemAcceptList.get(i).getWriteType());
                acceptResultBeans.add(acceptResultItem);
            }
        }

        // Lots are appended after all items, so in the generated module every item acceptance
        // appears above every lot acceptance.
        if (lotAcceptList != null && !ListUtils.isEmpty(lotAcceptList)) {

            for (int i = 0; i < lotAcceptList.size(); i++) {
                QualityAcceptResultBean acceptResultItem = new QualityAcceptResultBean();

                acceptResultItem.setId(lotAcceptList.get(i).getId());
                acceptResultItem.setEnter(lotAcceptList.get(i).getEnter());
                // 1000: lot acceptance
                acceptResultItem.setAcceptType(1000);
                acceptResultItem.setChangeName(lotAcceptList.get(i).getChangeName());
                acceptResultItem.setProjectUnitId(lotAcceptList.get(i).getProjectUnitId());
                acceptResultItem.setProjectUnit(lotAcceptList.get(i).getProjectUnitName());
                // Name, contractor ids and names, parts and reform name are copied only for lot
                // acceptances. The generator reads the contractor names and reform name for lot
                // entries only.
                acceptResultItem.setName(lotAcceptList.get(i).getName());
                acceptResultItem.setState(lotAcceptList.get(i).getState());
                acceptResultItem.setSgzId(lotAcceptList.get(i).getSgzId());
                acceptResultItem.setSgzEntName(lotAcceptList.get(i).getSgzEntName());
                acceptResultItem.setSgfId(lotAcceptList.get(i).getSgfId());
                acceptResultItem.setSgfEntName(lotAcceptList.get(i).getSgfEntName());
                acceptResultItem.setParts(lotAcceptList.get(i).getParts());
                acceptResultItem.setStateDes(lotAcceptList.get(i).getStateDesc());
                acceptResultItem.setReformName(lotAcceptList.get(i).getReformName());
                acceptResultItem.setTimestamp(lotAcceptList.get(i).getTimestamp());
                acceptResultItem.setAttsList(lotAcceptList.get(i).getAttsList());
                acceptResultItem.setWriteType(lotAcceptList.get(i).getWriteType());
                // As for item entries, diyContent goes into content, so both acceptance kinds read
                // their diy text from the same field.
                acceptResultItem.setContent(lotAcceptList.get(i).getDiyContent());
                acceptResultBeans.add(acceptResultItem);
            }
        }

        // The list keeps both orders: items before lots, and within each group the order of the
        // source list.
        return acceptResultBeans;
    }

}
