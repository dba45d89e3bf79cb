/*
 * Merges the result returned from a diary module's edit screen back into that module's in-memory
 * list, and reads and writes module arrays inside a diary JSON payload. Most static helpers share
 * one rule: when isDelete is true, the entry whose id equals the given id is removed; otherwise
 * the bean carried under the Intent extra "EXTRA_DATA_BEAN" replaces the entry with the same id or
 * is appended. Quality acceptance results instead are converted into ModuleContentBean and routed
 * into either the item list or the lot list of a ModulesContentListBean, chosen by accept type.
 * The JSON helpers act only on a "modulesContentMap" object inside the given result, and the count
 * helper totals entries over every module of a diary.
 */
package com.android.sun.intelligence.module.diary.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.sun.intelligence.module.diary.bean.EquipmentEnterBean;
import com.android.sun.intelligence.module.diary.bean.InvestBean;
import com.android.sun.intelligence.module.diary.bean.MaterialEnterBean;
import com.android.sun.intelligence.module.diary.bean.ModuleContentBean;
import com.android.sun.intelligence.module.diary.bean.ModulesContentListBean;
import com.android.sun.intelligence.module.diary.bean.ProductionBean;
import com.android.sun.intelligence.module.diary.bean.QualityAcceptResultBean;
import com.android.sun.intelligence.module.diary.bean.ReformSuggestionBean;
import com.android.sun.intelligence.module.diary.bean.SGDiaryBean;
import com.android.sun.intelligence.module.diary.bean.SecurityAcceptBean;
import com.android.sun.intelligence.module.diary.bean.SuperVisionBean;
import com.android.sun.intelligence.module.diary.bean.WitnessCheckBean;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModuleEditUtils {

    private Context context;

    public ModuleEditUtils(Context context) {
        this.context = context;
    }

    /**
     * 处理通用的moduleBean
     */
    public static ArrayList<ModuleContentBean> dealSgCommonModuleBeans(Intent data, boolean isDelete,
                                                                       String id, ArrayList<ModuleContentBean> modulesContentListBeans) {
        // Delete path: the Intent is not read, so data may be null here, and a null list is
        // returned as null without creating anything.
        if (isDelete) {
            if (modulesContentListBeans != null) {
                ModuleContentBean deleteBean = null;
                // The scan has no break, so when several beans share the id the last one found is
                // chosen; every bean in the list needs a non-null id, or getId().equals throws a
                // NullPointerException.
                for (ModuleContentBean contentListBean : modulesContentListBeans) {
                    if (contentListBean.getId().equals(id)) {
                        deleteBean = contentListBean;
                    }
                }
                if (deleteBean != null) {
                    // Removing after the loop avoids changing the list while the for-each iterator
                    // walks it, which would throw ConcurrentModificationException; only one entry
                    // is removed per call, even when several share the id.
                    modulesContentListBeans.remove(deleteBean);
                }
            }
        } else {
            // Upsert path: data must be non-null here; when the extra is absent, the list is
            // returned exactly as it came in, including null.
            ModuleContentBean moduleContentBean = data.getParcelableExtra("EXTRA_DATA_BEAN");
            if (moduleContentBean != null) {
                if (modulesContentListBeans == null) {
                    // A list created here is reachable only through the return value, so callers
                    // must store what this method returns rather than rely on the reference they
                    // passed in.
                    modulesContentListBeans = new ArrayList<>();
                }
                // An empty list can hold no match, so the bean is appended without scanning.
                if (ListUtils.isEmpty(modulesContentListBeans)) {
                    modulesContentListBeans.add(moduleContentBean);
                } else {
                    // A value of -1 means no entry has the same id. Example: ids [a, b] with
                    // incoming b give replaceIndex 1, and set() keeps the size at 2; incoming c
                    // leaves -1, so it is appended as the third entry.
                    int replaceIndex = -1;
                    for (int i = 0; i < modulesContentListBeans.size(); i++) {
                        if (moduleContentBean.getId().equals(modulesContentListBeans.get(i).getId())) {
                            replaceIndex = i;
                        }
                    }
                    if (replaceIndex < 0) {
                        modulesContentListBeans.add(moduleContentBean);
                    } else {
                        // set() keeps the edited entry at its old position, so list order does not
                        // change on an edit.
                        modulesContentListBeans.set(replaceIndex, moduleContentBean);
                    }
                }
            }
        }
        // Returns the same list object it was given, unless one had to be created above.
        return modulesContentListBeans;
    }

    /**
     * 处理进场材料
     *
     * @param data      回传回来的intent
     * @param isDelete  是否删除数据
     * @param id        删除的id
     * @param materialEnterBeans  源数据
     */
    public static ArrayList<MaterialEnterBean> dealMaterialEnterBeans(Intent data, boolean isDelete, String id,
                                                                      ArrayList<MaterialEnterBean> materialEnterBeans) {
        // Same delete-then-upsert flow as dealSgCommonModuleBeans, for MaterialEnterBean; the id
        // parameter is consulted only when isDelete is true.
        if (isDelete) {
            if (materialEnterBeans != null) {
                MaterialEnterBean deleteBean = null;
                for (MaterialEnterBean bean : materialEnterBeans) {
                    if (bean.getId().equals(id)) {
                        deleteBean = bean;
                    }
                }
                if (deleteBean != null) {
                    materialEnterBeans.remove(deleteBean);
                }
            }
        } else {
            // The incoming bean's own id, not the id parameter, decides which entry is replaced.
            MaterialEnterBean materialEnterBean = data.getParcelableExtra("EXTRA_DATA_BEAN");
            if (materialEnterBean != null) {
                if (materialEnterBeans == null) {
                    materialEnterBeans = new ArrayList<>();
                }
                if (ListUtils.isEmpty(materialEnterBeans)) {
                    materialEnterBeans.add(materialEnterBean);
                } else {
                    int replaceIndex = -1;
                    for (int i = 0; i < materialEnterBeans.size(); i++) {
                        if (materialEnterBean.getId().equals(materialEnterBeans.get(i).getId())) {
                            replaceIndex = i;
                        }
                    }
                    if (replaceIndex < 0) {
                        materialEnterBeans.add(materialEnterBean);
                    } else {
                        materialEnterBeans.set(replaceIndex, materialEnterBean);
                    }
                }
            }
        }
        return materialEnterBeans;
    }

    /**
     * 处理见证检查
     *
     * @param data        回传回来的intent
     * @param isDelete    是否删除数据
     * @param id          删除的id
     */
    public static ArrayList<WitnessCheckBean> dealWitnessCheckBeans(Intent data, boolean isDelete, String id,
                                                                    ArrayList<WitnessCheckBean> witnessCheckBeans) {
        // Same delete and upsert rules as dealSgCommonModuleBeans, applied to WitnessCheckBean and
        // matched on id.
        if (isDelete) {
            if (witnessCheckBeans != null) {
                WitnessCheckBean deleteBean = null;
                for (WitnessCheckBean bean : witnessCheckBeans) {
                    if (bean.getId().equals(id)) {
                        deleteBean = bean;
                    }
                }
                if (deleteBean != null) {
                    witnessCheckBeans.remove(deleteBean);
                }
            }
        } else {
            // If the extra holds a different Parcelable type, this typed assignment throws
            // ClassCastException, so data must come from the witness-check editor's result.
            WitnessCheckBean witnessCheckBean = data.getParcelableExtra("EXTRA_DATA_BEAN");
            if (witnessCheckBean != null) {
                if (witnessCheckBeans == null) {
                    witnessCheckBeans = new ArrayList<>();
                }
                if (ListUtils.isEmpty(witnessCheckBeans)) {
                    witnessCheckBeans.add(witnessCheckBean);
                } else {
                    int replaceIndex = -1;
                    for (int i = 0; i < witnessCheckBeans.size(); i++) {
                        if (witnessCheckBean.getId().equals(witnessCheckBeans.get(i).getId())) {
                            replaceIndex = i;
                        }
                    }
                    if (replaceIndex < 0) {
                        witnessCheckBeans.add(witnessCheckBean);
                    } else {
                        witnessCheckBeans.set(replaceIndex, witnessCheckBean);
                    }
                }
            }
        }
        return witnessCheckBeans;
    }

    /**
     * 处理到场机械设备
     *
     * @param data       回传回来的intent
     * @param isDelete   是否删除数据
     * @param id         删除的id
     * @param equipmentEnterBeans 源数据
     */
    public static ArrayList<EquipmentEnterBean> dealEquipmentEnterBeans(Intent data, boolean isDelete, String id,
                                                                        ArrayList<EquipmentEnterBean> equipmentEnterBeans) {
        // Delete path for equipment entries; a null list stays null.
        if (isDelete) {
            if (equipmentEnterBeans != null) {
                EquipmentEnterBean deleteBean = null;
                for (EquipmentEnterBean bean : equipmentEnterBeans) {
                    if (bean.getId().equals(id)) {
                        deleteBean = bean;
                    }
                }
                if (deleteBean != null) {
                    equipmentEnterBeans.remove(deleteBean);
                }
            }
        } else {
            // Every helper reads the same extra key, so the bean in data must be an
            // EquipmentEnterBean for this list.
            EquipmentEnterBean equipmentEnterBean =
                    data.getParcelableExtra("EXTRA_DATA_BEAN");
            if (equipmentEnterBean != null) {
                if (equipmentEnterBeans == null) {
                    equipmentEnterBeans = new ArrayList<>();
                }
                if (ListUtils.isEmpty(equipmentEnterBeans)) {
                    equipmentEnterBeans.add(equipmentEnterBean);
                } else {
                    int replaceIndex = -1;
                    for (int i = 0; i < equipmentEnterBeans.size(); i++) {
                        if (equipmentEnterBean.getId().equals(equipmentEnterBeans.get(i).getId())) {
                            replaceIndex = i;
                        }
                    }
                    if (replaceIndex < 0) {
                        equipmentEnterBeans.add(equipmentEnterBean);
                    } else {
                        equipmentEnterBeans.set(replaceIndex, equipmentEnterBean);
                    }
                }
            }
        }
        // The caller keeps the returned reference, because a new list is created when null was
        // passed and a bean arrived.
        return equipmentEnterBeans;
    }

    /**
     * 处理巡视
     */
    public static ArrayList<SuperVisionBean> dealSuperVisionBeans(Intent data, boolean isDelete, String tempId,
                                                                  ArrayList<SuperVisionBean> superVisionBeans) {
        // tempId is matched against getId() exactly as id is in the other helpers, and only on
        // deletion.
        if (isDelete) {
            if (superVisionBeans != null) {
                SuperVisionBean deleteBean = null;
                for (SuperVisionBean visionBean : superVisionBeans) {
                    if (visionBean.getId().equals(tempId)) {
                        deleteBean = visionBean;
                    }
                }
                if (deleteBean != null) {
                    superVisionBeans.remove(deleteBean);
                }
            }
        } else {
            // Without the extra, the patrol list is returned untouched.
            SuperVisionBean superVisionBean = data.getParcelableExtra("EXTRA_DATA_BEAN");
            if (superVisionBean != null) {
                if (superVisionBeans == null) {
                    superVisionBeans = new ArrayList<>();
                }
                if (ListUtils.isEmpty(superVisionBeans)) {
                    superVisionBeans.add(superVisionBean);
                } else {
                    int replaceIndex = -1;
                    for (int i = 0; i < superVisionBeans.size(); i++) {
                        if (superVisionBean.getId().equals(superVisionBeans.get(i).getId())) {
                            replaceIndex = i;
                        }
                    }
                    if (replaceIndex < 0) {
                        superVisionBeans.add(superVisionBean);
                    } else {
                        // An existing entry with the same id is overwritten in place rather than
                        // duplicated.
                        superVisionBeans.set(replaceIndex, superVisionBean);
                    }
                }
            }
        }
        return superVisionBeans;
    }

    /**
     * 处理质量验收数据
     */
    public static ModulesContentListBean dealQualityAcceptBeans(QualityAcceptResultBean qualityAcceptResultBean,
                                                                boolean isDelete, String id, ModulesContentListBean moduleContentBeans) {
        // Deleting searches both the item list and the lot list, so an id present in both is
        // removed from each.
        if (isDelete) {
            if (moduleContentBeans != null) {
                List<ModuleContentBean> qualityItemAcceptList = moduleContentBeans.getQualityItemAcceptList();
                List<ModuleContentBean> qualityLotAcceptList = moduleContentBeans.getQualityLotAcceptList();
                if (qualityItemAcceptList  != null) {
                    //子项质量
                    ModuleContentBean deleteItemBean = null;
                    for (ModuleContentBean contentListBean : qualityItemAcceptList) {
                        if (contentListBean.getId().equals(id)) {
                            deleteItemBean = contentListBean;
                        }
                    }
                    if (deleteItemBean != null) {
                        // Removal waits until the for-each loop has finished, so the list is not
                        // changed while it is being iterated.
                        moduleContentBeans.getQualityItemAcceptList().remove(deleteItemBean);
                    }
                }
                if (qualityLotAcceptList  != null) {
                    //批次数据
                    ModuleContentBean deleteLotBean = null;
                    for (ModuleContentBean contentListBean : qualityLotAcceptList) {
                        if (contentListBean.getId().equals(id)) {
                            deleteLotBean = contentListBean;
                        }
                    }
                    if (deleteLotBean != null) {
                        moduleContentBeans.getQualityLotAcceptList().remove(deleteLotBean);
                    }
                }

            }
        } else {
            // A null result makes the upsert a no-op and returns the container unchanged, possibly
            // null.
            if (qualityAcceptResultBean != null) {
                if (moduleContentBeans == null) {
                    // A new container starts with both lists explicitly null, so the lazy creation
                    // below decides which one exists.
                    moduleContentBeans = new ModulesContentListBean();
                    moduleContentBeans.setQualityItemAcceptList(null);
                    moduleContentBeans.setQualityLotAcceptList(null);
                }
                ArrayList<ModuleContentBean> qualityItemAcceptList = moduleContentBeans.getQualityItemAcceptList();
                ArrayList<ModuleContentBean> qualityLotAcceptList = moduleContentBeans.getQualityLotAcceptList();
                // Accept type 1001 routes the result to the item list; every other value goes to
                // the lot list, so only one of the two lists changes per call.
                if (qualityAcceptResultBean.getAcceptType() == 1001) {
                    if (qualityItemAcceptList == null) {
                        qualityItemAcceptList = new ArrayList<>();
                    }
                    // The result is converted first because matching compares the converted bean's
                    // id, which is copied straight from the result.
                    ModuleContentBean itemAcceptBean = getItemAcceptBean(qualityAcceptResultBean);
                    if (ListUtils.isEmpty(qualityItemAcceptList)) {
                        qualityItemAcceptList.add(itemAcceptBean);
                    } else {
                        // Example: item ids [x, y] with a 1001 result of id y replace index 1; a
                        // result of id z is appended.
                        int replaceIndex = -1;
                        for (int i = 0; i < qualityItemAcceptList.size(); i++) {
                            if (itemAcceptBean.getId().equals(qualityItemAcceptList.get(i).getId())) {
                                replaceIndex = i;
                            }
                        }
                        if (replaceIndex < 0) {
                            qualityItemAcceptList.add(itemAcceptBean);
                        } else {
                            qualityItemAcceptList.set(replaceIndex, itemAcceptBean);
                        }
                    }
                } else {
                    if (qualityLotAcceptList == null) {
                        qualityLotAcceptList = new ArrayList<>();
                    }
                    // Lot entries use the wider field mapping from getLotAcceptBean before the
                    // same id-based replace-or-append.
                    ModuleContentBean lotAcceptBean = getLotAcceptBean(qualityAcceptResultBean);
                    if (ListUtils.isEmpty(qualityLotAcceptList)) {
                        qualityLotAcceptList.add(lotAcceptBean);
                    } else {
                        int replaceIndex = -1;
                        for (int i = 0; i < qualityLotAcceptList.size(); i++) {
                            if (lotAcceptBean.getId().equals(qualityLotAcceptList.get(i).getId())) {
                                replaceIndex = i;
                            }
                        }
                        if (replaceIndex < 0) {
                            qualityLotAcceptList.add(lotAcceptBean);
                        } else {
                            qualityLotAcceptList.set(replaceIndex, lotAcceptBean);
                        }
                    }
                }
                // Both lists are written back because a list created above is not yet attached to
                // the container; setting the untouched one again restores its current value.
                moduleContentBeans.setQualityItemAcceptList(qualityItemAcceptList);
                moduleContentBeans.setQualityLotAcceptList(qualityLotAcceptList);
            }
        }
        // Returns the container that was passed in, or the one created when null was passed and a
        // result arrived.
        return moduleContentBeans;
    }

    /**
     * Builds the lot-list form of a result: the project unit goes into projectUnitId and
     * projectUnitName, and the bean also carries the name, both enterprise id/name pairs, parts
     * and reformName; content becomes diyContent and stateDes becomes stateDesc.
     */
    private static ModuleContentBean getLotAcceptBean(QualityAcceptResultBean
                                                              qualityAcceptResultBean) {
        ModuleContentBean acceptContentBean = new ModuleContentBean();
        acceptContentBean.setId(qualityAcceptResultBean.getId());
        acceptContentBean.setEnter(qualityAcceptResultBean.getEnter());
        acceptContentBean.setChangeName(qualityAcceptResultBean.getChangeName());
        acceptContentBean.setProjectUnitId(qualityAcceptResultBean.getProjectUnitId());
        acceptContentBean.setProjectUnitName(qualityAcceptResultBean.getProjectUnit());
        acceptContentBean.setName(qualityAcceptResultBean.getName());
        acceptContentBean.setState(qualityAcceptResultBean.getState());
        acceptContentBean.setSgzId(qualityAcceptResultBean.getSgzId());
        acceptContentBean.setSgzEntName(qualityAcceptResultBean.getSgzEntName());
        acceptContentBean.setSgfId(qualityAcceptResultBean.getSgfId());
        acceptContentBean.setSgfEntName(qualityAcceptResultBean.getSgfEntName());
        acceptContentBean.setTimestamp(qualityAcceptResultBean.getTimestamp());
        acceptContentBean.setParts(qualityAcceptResultBean.getParts());
        acceptContentBean.setStateDesc(qualityAcceptResultBean.getStateDes());
        acceptContentBean.setReformName(qualityAcceptResultBean.getReformName());
        acceptContentBean.setAttsList(qualityAcceptResultBean.getAttsList());
        acceptContentBean.setWriteType(qualityAcceptResultBean.getWriteType());
        acceptContentBean.setDiyContent(qualityAcceptResultBean.getContent());
        return acceptContentBean;
    }

    /**
     * Builds the item-list form: the same project unit lands in unitId and unitName instead, the
     * branch, sub-branch and item ids are added, and the name, enterprise, parts and reform fields
     * of the lot form are not copied.
     */
    private static ModuleContentBean getItemAcceptBean(QualityAcceptResultBean
                                                               qualityAcceptResultBean) {
        ModuleContentBean acceptContentBean = new ModuleContentBean();
        acceptContentBean.setId(qualityAcceptResultBean.getId());
        acceptContentBean.setEnter(qualityAcceptResultBean.getEnter());
        acceptContentBean.setChangeName(qualityAcceptResultBean.getChangeName());
        acceptContentBean.setUnitId(qualityAcceptResultBean.getProjectUnitId());
        acceptContentBean.setUnitName(qualityAcceptResultBean.getProjectUnit());
        acceptContentBean.setBranchId(qualityAcceptResultBean.getBranchId());
        acceptContentBean.setSubBranchId(qualityAcceptResultBean.getSubBranchId());
        acceptContentBean.setItemId(qualityAcceptResultBean.getItemId());
        acceptContentBean.setState(qualityAcceptResultBean.getState());
        acceptContentBean.setTimestamp(qualityAcceptResultBean.getTimestamp());
        acceptContentBean.setStateDesc(qualityAcceptResultBean.getStateDes());
        acceptContentBean.setAttsList(qualityAcceptResultBean.getAttsList());
        acceptContentBean.setWriteType(qualityAcceptResultBean.getWriteType());
        acceptContentBean.setDiyContent(qualityAcceptResultBean.getContent());
        return acceptContentBean;
    }

    /**
     * 处理安全验收
     */
    public static ArrayList<SecurityAcceptBean> dealSecurityAcceptBeans(Intent data, boolean isDelete, String tempId,
                                                                        ArrayList<SecurityAcceptBean> securityAcceptBeans) {
        // Security acceptance entries follow the shared rules: delete by tempId, or upsert the
        // extra by its own id.
        if (isDelete) {
            if (securityAcceptBeans != null) {
                SecurityAcceptBean deleteBean = null;
                for (SecurityAcceptBean acceptBean : securityAcceptBeans) {
                    if (acceptBean.getId().equals(tempId)) {
                        deleteBean = acceptBean;
                    }
                }
                if (deleteBean != null) {
                    securityAcceptBeans.remove(deleteBean);
                }
            }
        } else {
            // A missing extra leaves the list as it was, including null.
            SecurityAcceptBean securityAcceptBean = data.getParcelableExtra("EXTRA_DATA_BEAN");
            if (securityAcceptBean != null) {
                if (securityAcceptBeans == null) {
                    securityAcceptBeans = new ArrayList<>();
                }
                if (ListUtils.isEmpty(securityAcceptBeans)) {
                    securityAcceptBeans.add(securityAcceptBean);
                } else {
                    int replaceIndex = -1;
                    for (int i = 0; i < securityAcceptBeans.size(); i++) {
                        if (securityAcceptBean.getId().equals(securityAcceptBeans.get(i).getId())) {
                            replaceIndex = i;
                        }
                    }
                    if (replaceIndex < 0) {
                        securityAcceptBeans.add(securityAcceptBean);
                    } else {
                        securityAcceptBeans.set(replaceIndex, securityAcceptBean);
                    }
                }
            }
        }
        return securityAcceptBeans;
    }

    /**
     * 人工、材料、机械投入统计
     */
    public static ArrayList<InvestBean> dealInvestBeans(Intent data, boolean isDelete, String id,
                                                        ArrayList<InvestBean> investBeans) {
        // Investment entries are removed by id; with a null list, nothing happens and null is
        // returned.
        if (isDelete) {
            if (investBeans != null) {
                InvestBean deleteBean = null;
                for (InvestBean bean : investBeans) {
                    if (bean.getId().equals(id)) {
                        deleteBean = bean;
                    }
                }
                if (deleteBean != null) {
                    investBeans.remove(deleteBean);
                }
            }
        } else {
            // The bean arriving under the extra is merged by its own id, whatever id was passed.
            InvestBean workInvestBean = data.getParcelableExtra("EXTRA_DATA_BEAN");
            if (workInvestBean != null) {
                if (investBeans == null) {
                    investBeans = new ArrayList<>();
                }
                if (ListUtils.isEmpty(investBeans)) {
                    investBeans.add(workInvestBean);
                } else {
                    int replaceIndex = -1;
                    for (int i = 0; i < investBeans.size(); i++) {
                        if (workInvestBean.getId().equals(investBeans.get(i).getId())) {
                            replaceIndex = i;
                        }
                    }
                    if (replaceIndex < 0) {
                        investBeans.add(workInvestBean);
                    } else {
                        investBeans.set(replaceIndex, workInvestBean);
                    }
                }
            }
        }
        return investBeans;
    }


    /**
     * Merges ProductionBean entries with the same id-keyed delete and upsert rules; it returns
     * null only when given null and nothing is added.
     */
    public static ArrayList<ProductionBean> dealProductionBeans(Intent data, boolean isDelete, String id,
                                                                ArrayList<ProductionBean> productionBeans) {
        if (isDelete) {
            if (productionBeans != null) {
                ProductionBean deleteBean = null;
                for (ProductionBean bean : productionBeans) {
                    if (bean.getId().equals(id)) {
                        deleteBean = bean;
                    }
                }
                if (deleteBean != null) {
                    productionBeans.remove(deleteBean);
                }
            }
        } else {
            // data must be non-null when isDelete is false, since the extra is read
            // unconditionally on this path.
            ProductionBean productionBean = data.getParcelableExtra("EXTRA_DATA_BEAN");
            if (productionBean != null) {
                if (productionBeans == null) {
                    productionBeans = new ArrayList<>();
                }
                if (ListUtils.isEmpty(productionBeans)) {
                    productionBeans.add(productionBean);
                } else {
                    int replaceIndex = -1;
                    for (int i = 0; i < productionBeans.size(); i++) {
                        if (productionBean.getId().equals(productionBeans.get(i).getId())) {
                            replaceIndex = i;
                        }
                    }
                    if (replaceIndex < 0) {
                        productionBeans.add(productionBean);
                    } else {
                        productionBeans.set(replaceIndex, productionBean);
                    }
                }
            }
        }
        return productionBeans;
    }


    /**
     * 处理整改信息
     *
     * @param data        回传回来的intent
     * @param isDelete    是否删除数据
     * @param reformId    删除的id
     */
    public static ArrayList<ReformSuggestionBean> dealReformSuggestionBeans(Intent data, boolean isDelete, String reformId,
                                                                            ArrayList<ReformSuggestionBean> reformBeans) {
        // Reform suggestions are deleted by reformId with the same last-match, single-removal rule
        // as the other helpers.
        if (isDelete) {
            if (reformBeans != null) {
                ReformSuggestionBean deleteBean = null;
                for (ReformSuggestionBean reformBean : reformBeans) {
                    if (reformBean.getId().equals(reformId)) {
                        deleteBean = reformBean;
                    }
                }
                if (deleteBean != null) {
                    reformBeans.remove(deleteBean);
                }
            }
        } else {
            // A reform suggestion returned by its editor replaces the entry with the same id, or
            // is appended when none matches.
            ReformSuggestionBean reformSuggestionBean = data.getParcelableExtra("EXTRA_DATA_BEAN");
            if (reformSuggestionBean != null) {
                if (reformBeans == null) {
                    reformBeans = new ArrayList<>();
                }
                if (ListUtils.isEmpty(reformBeans)) {
                    reformBeans.add(reformSuggestionBean);
                } else {
                    int replaceIndex = -1;
                    for (int i = 0; i < reformBeans.size(); i++) {
                        if (reformSuggestionBean.getId().equals(reformBeans.get(i).getId())) {
                            replaceIndex = i;
                        }
                    }
                    if (replaceIndex < 0) {
                        reformBeans.add(reformSuggestionBean);
                    } else {
                        reformBeans.set(replaceIndex, reformSuggestionBean);
                    }
                }
            }
        }
        return reformBeans;
    }

    /**
     * Reads one module's array from resultData's "modulesContentMap" and parses it with
     * JSONUtils.parseArray; whatever moduleKey names, the elements are parsed as
     * ReformSuggestionBean.
     */
    public static ArrayList<ReformSuggestionBean> getDataList(JSONObject resultData, String moduleKey) {
        // Without the map key, the method returns null without throwing.
        if (resultData.has("modulesContentMap")) {
            try {
                JSONObject moduleObj = resultData.getJSONObject("modulesContentMap");
                // getString throws JSONException when moduleKey is missing, and the catch below
                // turns that into a null return.
                String dataStr = moduleObj.getString(moduleKey);
                // Empty text or the literal text "null" means the module has no data, so null is
                // returned rather than an empty list.
                if (!TextUtils.isEmpty(dataStr) && !"null".equals(dataStr)) {
                    return JSONUtils.parseArray(dataStr, ReformSuggestionBean.class);
                }
            } catch (Exception ex) {
                // Any lookup or parse failure is printed and falls through to return null, so
                // callers must handle null.
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Stores diaryList under moduleKey in resultData's "modulesContentMap", replacing any earlier
     * value; resultData is changed in place and the same object is returned.
     */
    public static JSONObject setDataToJson(JSONObject resultData, String moduleKey, JSONArray diaryList) {
        // When the map is absent, nothing is written; the method does not create it.
        if (resultData.has("modulesContentMap")) {
            try {
                JSONObject moduleObj = resultData.getJSONObject("modulesContentMap");
                moduleObj.put(moduleKey, diaryList);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return resultData;
    }

    /**
     * JSONObject overload for modules whose content is a single object; it otherwise behaves like
     * the JSONArray overload, including doing nothing without "modulesContentMap".
     */
    public static JSONObject setDataToJson(JSONObject resultData, String moduleKey, JSONObject diaryJson) {
        if (resultData.has("modulesContentMap")) {
            try {
                JSONObject moduleObj = resultData.getJSONObject("modulesContentMap");
                moduleObj.put(moduleKey, diaryJson);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return resultData;
    }


    /**
     * 获取所有module的条目总数
     */
    public static int getModuleItemCount(
          String moduleKey, WriteModuleUtils moduleUtils, SGDiaryBean diaryBean,JSONObject moduleContent) {
        // diaryBean must be non-null; a null or empty module collection gives 0.
        if (diaryBean.getModulesContentMap() != null && !ListUtils.isEmpty(diaryBean.getModulesContentMap())) {
            int count = 0;
            // Example: modules [QUALITYACCEPT with 2 results, one with 3 items, one with a null
            // list] give 2 + 3 + 0 = 5.
            for (int i = 0; i < diaryBean.getModulesContentMap().size(); i++) {
                ModulesContentListBean contentListBean = diaryBean.getModulesContentMap().get(i);
                // Quality acceptance entries are counted through
                // moduleUtils.getQualityAcceptResultBean rather than through getModuleContentList.
                if ("QUALITYACCEPT".equals(contentListBean.getModuleKey())) {
                    ArrayList<QualityAcceptResultBean> resultBeans =
                          moduleUtils.getQualityAcceptResultBean(contentListBean);
                    if (resultBeans != null && resultBeans.size() > 0) {
                        count += resultBeans.size();
                    }
                } else {
                    // Every other module counts the size of its content list, and a null or empty
                    // list adds nothing.
                    ArrayList<ModuleContentBean> moduleItems = diaryBean.getModulesContentMap().get(i).getModuleContentList();
                    if (moduleItems != null && moduleItems.size() > 0) {
                        count = count + moduleItems.size();
                    }
                }
            }
            return count;
        }
        return 0;
    }
}
