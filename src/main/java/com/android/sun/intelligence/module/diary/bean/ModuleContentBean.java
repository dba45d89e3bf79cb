/*
 * A flat, mutable holder for one diary module entry: plain string fields plus four lists of nested
 * beans (attachments, material standards, parts and equipment standards), read and set through
 * chained accessors. Each setter returns the same instance, so several fields can be filled in one
 * expression. Instances cross Android component boundaries as a Parcelable: writeToParcel flattens
 * the fields in one fixed sequence and the protected Parcel constructor, reached through CREATOR,
 * reads them back in that same sequence. That shared sequence is the one rule that ties the two
 * halves together; reordering one side alone corrupts every value read after the change.
 */
package com.android.sun.intelligence.module.diary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable bean; apart from the Parcel round trip it has no behaviour, no validation and no
 * derived values, so callers own the meaning of each string.
 */
public class ModuleContentBean implements Parcelable {

    /**
     * Identifier of the entry, copied to the Parcel first and therefore read back first.
     */
    private String                  id;
    /**
     * 内容
     */
    private String                  content;
    /**
     * 日期
     */
    private String                  timestamp;
    /**
     * 0 未修改 1已修改
     */
    private String                  changed            = "0";
    /**
     * Left null by default, unlike the fields further down that start as empty strings.
     */
    private String                  checkType;
    /**
     * No default and no logic here; it is stored and parcelled as an opaque string.
     */
    private String                  enter;
    /**
     * 部门id
     */
    private String                  orgId;
    /**
     * 部门名称
     */
    private String                  orgName;
    /**
     * 公司名称
     */
    private String                  entName;
    /**
     * 用户id
     */
    private String                  usersId;
    /**
     * 用户名称
     */
    private String                  userName;
    private String  name;
    private String  producer;
    private String  state;
    private String  stateDesc;
    private String  writeType;
    private String  diyContent;
    /**
     * Initialised to the empty string so a freshly built bean returns "" rather than null from
     * getUnitId; a Parcel round trip keeps whatever was written, including null if a caller set
     * it.
     */
    private String  unitId = "";
    private String  unitName = "";
    private String  changeName;
    /**
     * The classification fields and their dictionary names start as "" for the same reason as
     * unitId; nothing in this class keeps the code and name pairs consistent.
     */
    private String  classifiOne = "";
    private String  dictionary1Name = "";
    private String  classifiOneChildren = "";
    private String  dictionary2Name = "";
    private String  acceptanceProject = "";
    private String  acceptancePosition = "";
    private String  branchId;
    private String  subBranchId;
    private String  itemId;
    private String  projectUnitId;
    private String  projectUnitName;
    private String  sgzId;
    private String  sgzName;
    private String  sgzEntName;
    private String  sgfId;
    private String  sgfName;
    private String  sgfEntName;
    private String  reformName;
    /**
     * This run of fields starts as empty strings, while the fields below inspectionDateFmt have no
     * initialiser and start as null.
     */
    private String    type = "";
    private String    sgId = "";
    private String    part = "";
    private String    genre = "";
    private String    norms = "";
    private String    intensity = "";
    private String    impervious = "";
    private String    pieceKeepType = "";
    private String    pieceKeepTypeDesc = "";
    private String    daysTemp = "";
    private String    checkNo = "";
    private String    checkCompany = "";
    private String    reportNos = "";
    private String    checkNumber = "";
    private String    inspectionDateFmt;
    private String    sourceType;
    private String    checkPoint;
    private String    personArrange;
    private String    machineArrange;
    private String    materialUse;
    private String    problemHandle;
    private String    userId;
    private String    roleId;
    private String    visionUserName;
    private String    processName;
    private String    partName;
    private String    startDateFmt;
    private String    endDateFmt;
    private String    code;
    private String    constructionSituation;
    private String    trouble;
    private String    typeDesc;
    private String    no;
    private String    problem;
    /**
     * Starts null and stays null until setParts is called or a Parcel supplies a list.
     */
    private ArrayList<PartsBean> parts;
    /**
     * Starts null; in the Parcel it sits between inspectionDateFmt and sourceType, not next to the
     * other lists.
     */
    private ArrayList<EquipmentBean> equipmentStandardList;
    /**
     * The only list that starts non-null, so a new bean reports an empty attachment list instead
     * of null; setAttsList can still replace it with null.
     */
    private ArrayList<AttsListBean> attsList = new ArrayList<>();
    /**
     * Declared last but parcelled right after producer, so declaration order is no guide to Parcel
     * order.
     */
    private ArrayList<StandardBean> materialStandardList;

    /**
     * Leaves every field at its initialiser, so string defaults such as changed = "0" and the
     * empty attsList apply only to beans built here, not to beans rebuilt from a Parcel.
     */
    public ModuleContentBean() {
    }

    public String getId() {
        return id;
    }

    /**
     * Setters return this so calls can be chained, for example new
     * ModuleContentBean().setId(a).setContent(b).
     */
    public ModuleContentBean setId(final String id) {
        this.id = id;
        return this;
    }

    public String getCheckType() {
        return checkType;
    }

    public ModuleContentBean setCheckType(final String checkType) {
        this.checkType = checkType;
        return this;
    }

    public String getEnter() {
        return enter;
    }

    public ModuleContentBean setEnter(final String enter) {
        this.enter = enter;
        return this;
    }

    public String getContent() {
        return content;
    }

    public ModuleContentBean setContent(final String content) {
        this.content = content;
        return this;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public ModuleContentBean setTimestamp(final String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this bean and what a later
     * writeToParcel sends.
     */
    public ArrayList<AttsListBean> getAttsList() {
        return attsList;
    }

    /**
     * Replaces the list reference outright; passing null is accepted and survives a Parcel round
     * trip as null, because writeTypedList records a null list and createTypedArrayList returns
     * null for it.
     */
    public ModuleContentBean setAttsList(final ArrayList<AttsListBean> attsList) {
        this.attsList = attsList;
        return this;
    }

    public String getOrgId() {
        return orgId;
    }

    public ModuleContentBean setOrgId(final String orgId) {
        this.orgId = orgId;
        return this;
    }

    public String getOrgName() {
        return orgName;
    }

    public ModuleContentBean setOrgName(final String orgName) {
        this.orgName = orgName;
        return this;
    }

    public String getEntName() {
        return entName;
    }

    public ModuleContentBean setEntName(final String entName) {
        this.entName = entName;
        return this;
    }

    public String getUsersId() {
        return usersId;
    }

    public ModuleContentBean setUsersId(final String usersId) {
        this.usersId = usersId;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public ModuleContentBean setUserName(final String userName) {
        this.userName = userName;
        return this;
    }

    public String getChanged() {
        return changed;
    }

    /**
     * Any string is stored; nothing restricts the value to the "0" and "1" described on the field.
     */
    public ModuleContentBean setChanged(final String changed) {
        this.changed = changed;
        return this;
    }

    public String getName() {
        return name;
    }

    public ModuleContentBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getProducer() {
        return producer;
    }

    public ModuleContentBean setProducer(String producer) {
        this.producer = producer;
        return this;
    }

    public String getState() {
        return state;
    }

    public ModuleContentBean setState(String state) {
        this.state = state;
        return this;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public ModuleContentBean setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
        return this;
    }

    public String getWriteType() {
        return writeType;
    }

    public ModuleContentBean setWriteType(String writeType) {
        this.writeType = writeType;
        return this;
    }

    public String getDiyContent() {
        return diyContent;
    }

    public ModuleContentBean setDiyContent(String diyContent) {
        this.diyContent = diyContent;
        return this;
    }

    public String getUnitId() {
        return unitId;
    }

    public ModuleContentBean setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    public String getUnitName() {
        return unitName;
    }

    public ModuleContentBean setUnitName(String unitName) {
        this.unitName = unitName;
        return this;
    }

    public String getChangeName() {
        return changeName;
    }

    public ModuleContentBean setChangeName(String changeName) {
        this.changeName = changeName;
        return this;
    }

    public String getClassifiOne() {
        return classifiOne;
    }

    public ModuleContentBean setClassifiOne(String classifiOne) {
        this.classifiOne = classifiOne;
        return this;
    }

    public String getDictionary1Name() {
        return dictionary1Name;
    }

    public ModuleContentBean setDictionary1Name(String dictionary1Name) {
        this.dictionary1Name = dictionary1Name;
        return this;
    }

    public String getClassifiOneChildren() {
        return classifiOneChildren;
    }

    public ModuleContentBean setClassifiOneChildren(String classifiOneChildren) {
        this.classifiOneChildren = classifiOneChildren;
        return this;
    }

    public String getDictionary2Name() {
        return dictionary2Name;
    }

    public ModuleContentBean setDictionary2Name(String dictionary2Name) {
        this.dictionary2Name = dictionary2Name;
        return this;
    }

    public String getAcceptanceProject() {
        return acceptanceProject;
    }

    public ModuleContentBean setAcceptanceProject(String acceptanceProject) {
        this.acceptanceProject = acceptanceProject;
        return this;
    }

    public String getAcceptancePosition() {
        return acceptancePosition;
    }

    public ModuleContentBean setAcceptancePosition(String acceptancePosition) {
        this.acceptancePosition = acceptancePosition;
        return this;
    }

    public String getBranchId() {
        return branchId;
    }

    public ModuleContentBean setBranchId(String branchId) {
        this.branchId = branchId;
        return this;
    }

    public String getSubBranchId() {
        return subBranchId;
    }

    public ModuleContentBean setSubBranchId(String subBranchId) {
        this.subBranchId = subBranchId;
        return this;
    }

    public String getItemId() {
        return itemId;
    }

    public ModuleContentBean setItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public String getProjectUnitId() {
        return projectUnitId;
    }

    public ModuleContentBean setProjectUnitId(String projectUnitId) {
        this.projectUnitId = projectUnitId;
        return this;
    }

    public String getProjectUnitName() {
        return projectUnitName;
    }

    public ModuleContentBean setProjectUnitName(String projectUnitName) {
        this.projectUnitName = projectUnitName;
        return this;
    }

    public String getSgzId() {
        return sgzId;
    }

    public ModuleContentBean setSgzId(String sgzId) {
        this.sgzId = sgzId;
        return this;
    }

    public String getSgzName() {
        return sgzName;
    }

    public ModuleContentBean setSgzName(String sgzName) {
        this.sgzName = sgzName;
        return this;
    }

    public String getSgzEntName() {
        return sgzEntName;
    }

    public ModuleContentBean setSgzEntName(String sgzEntName) {
        this.sgzEntName = sgzEntName;
        return this;
    }

    public String getSgfId() {
        return sgfId;
    }

    public ModuleContentBean setSgfId(String sgfId) {
        this.sgfId = sgfId;
        return this;
    }

    public String getSgfName() {
        return sgfName;
    }

    public ModuleContentBean setSgfName(String sgfName) {
        this.sgfName = sgfName;
        return this;
    }

    public String getSgfEntName() {
        return sgfEntName;
    }

    public ModuleContentBean setSgfEntName(String sgfEntName) {
        this.sgfEntName = sgfEntName;
        return this;
    }

    public String getReformName() {
        return reformName;
    }

    public ModuleContentBean setReformName(String reformName) {
        this.reformName = reformName;
        return this;
    }

    public ArrayList<PartsBean> getParts() {
        return parts;
    }

    /**
     * Stores the caller's list by reference; later changes the caller makes to that list show up
     * here too.
     */
    public ModuleContentBean setParts(ArrayList<PartsBean> parts) {
        this.parts = parts;
        return this;
    }

    public String getType() {
        return type;
    }

    public ModuleContentBean setType(String type) {
        this.type = type;
        return this;
    }

    public String getSgId() {
        return sgId;
    }

    public ModuleContentBean setSgId(String sgId) {
        this.sgId = sgId;
        return this;
    }

    public String getPart() {
        return part;
    }

    public ModuleContentBean setPart(String part) {
        this.part = part;
        return this;
    }

    public String getGenre() {
        return genre;
    }

    public ModuleContentBean setGenre(String genre) {
        this.genre = genre;
        return this;
    }

    public String getNorms() {
        return norms;
    }

    public ModuleContentBean setNorms(String norms) {
        this.norms = norms;
        return this;
    }

    public String getIntensity() {
        return intensity;
    }

    public ModuleContentBean setIntensity(String intensity) {
        this.intensity = intensity;
        return this;
    }

    public String getImpervious() {
        return impervious;
    }

    public ModuleContentBean setImpervious(String impervious) {
        this.impervious = impervious;
        return this;
    }

    public String getPieceKeepType() {
        return pieceKeepType;
    }

    public ModuleContentBean setPieceKeepType(String pieceKeepType) {
        this.pieceKeepType = pieceKeepType;
        return this;
    }

    public String getPieceKeepTypeDesc() {
        return pieceKeepTypeDesc;
    }

    public ModuleContentBean setPieceKeepTypeDesc(String pieceKeepTypeDesc) {
        this.pieceKeepTypeDesc = pieceKeepTypeDesc;
        return this;
    }

    public String getDaysTemp() {
        return daysTemp;
    }

    public ModuleContentBean setDaysTemp(String daysTemp) {
        this.daysTemp = daysTemp;
        return this;
    }

    public String getCheckNo() {
        return checkNo;
    }

    public ModuleContentBean setCheckNo(String checkNo) {
        this.checkNo = checkNo;
        return this;
    }

    public String getCheckCompany() {
        return checkCompany;
    }

    public ModuleContentBean setCheckCompany(String checkCompany) {
        this.checkCompany = checkCompany;
        return this;
    }

    public String getReportNos() {
        return reportNos;
    }

    public ModuleContentBean setReportNos(String reportNos) {
        this.reportNos = reportNos;
        return this;
    }

    public String getCheckNumber() {
        return checkNumber;
    }

    public ModuleContentBean setCheckNumber(String checkNumber) {
        this.checkNumber = checkNumber;
        return this;
    }

    public String getInspectionDateFmt() {
        return inspectionDateFmt;
    }

    public ModuleContentBean setInspectionDateFmt(String inspectionDateFmt) {
        this.inspectionDateFmt = inspectionDateFmt;
        return this;
    }

    public ArrayList<EquipmentBean> getEquipmentStandardList() {
        return equipmentStandardList;
    }

    /**
     * Stores the list by reference, with no copy and no null check.
     */
    public ModuleContentBean setEquipmentStandardList(ArrayList<EquipmentBean> equipmentStandardList) {
        this.equipmentStandardList = equipmentStandardList;
        return this;
    }

    public String getSourceType() {
        return sourceType;
    }

    public ModuleContentBean setSourceType(String sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public String getCheckPoint() {
        return checkPoint;
    }

    public ModuleContentBean setCheckPoint(String checkPoint) {
        this.checkPoint = checkPoint;
        return this;
    }

    public String getPersonArrange() {
        return personArrange;
    }

    public ModuleContentBean setPersonArrange(String personArrange) {
        this.personArrange = personArrange;
        return this;
    }

    public String getMachineArrange() {
        return machineArrange;
    }

    public ModuleContentBean setMachineArrange(String machineArrange) {
        this.machineArrange = machineArrange;
        return this;
    }

    public String getMaterialUse() {
        return materialUse;
    }

    public ModuleContentBean setMaterialUse(String materialUse) {
        this.materialUse = materialUse;
        return this;
    }

    public String getProblemHandle() {
        return problemHandle;
    }

    public ModuleContentBean setProblemHandle(String problemHandle) {
        this.problemHandle = problemHandle;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public ModuleContentBean setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public ModuleContentBean setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getVisionUserName() {
        return visionUserName;
    }

    public ModuleContentBean setVisionUserName(String visionUserName) {
        this.visionUserName = visionUserName;
        return this;
    }

    public String getProcessName() {
        return processName;
    }

    public ModuleContentBean setProcessName(String processName) {
        this.processName = processName;
        return this;
    }

    public String getPartName() {
        return partName;
    }

    public ModuleContentBean setPartName(String partName) {
        this.partName = partName;
        return this;
    }

    public String getStartDateFmt() {
        return startDateFmt;
    }

    public ModuleContentBean setStartDateFmt(String startDateFmt) {
        this.startDateFmt = startDateFmt;
        return this;
    }

    public String getEndDateFmt() {
        return endDateFmt;
    }

    public ModuleContentBean setEndDateFmt(String endDateFmt) {
        this.endDateFmt = endDateFmt;
        return this;
    }

    public String getCode() {
        return code;
    }

    public ModuleContentBean setCode(String code) {
        this.code = code;
        return this;
    }

    public String getConstructionSituation() {
        return constructionSituation;
    }

    public ModuleContentBean setConstructionSituation(String constructionSituation) {
        this.constructionSituation = constructionSituation;
        return this;
    }

    public String getTrouble() {
        return trouble;
    }

    public ModuleContentBean setTrouble(String trouble) {
        this.trouble = trouble;
        return this;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public ModuleContentBean setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
        return this;
    }

    public String getNo() {
        return no;
    }

    public ModuleContentBean setNo(String no) {
        this.no = no;
        return this;
    }

    public String getProblem() {
        return problem;
    }

    public ModuleContentBean setProblem(String problem) {
        this.problem = problem;
        return this;
    }

    public ArrayList<StandardBean> getMaterialStandardList() {
        return materialStandardList;
    }

    /**
     * Same reference semantics as the other list setters; a null here round-trips through the
     * Parcel as null.
     */
    public ModuleContentBean setMaterialStandardList(ArrayList<StandardBean> materialStandardList) {
        this.materialStandardList = materialStandardList;
        return this;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and lists are written in one fixed sequence that the Parcel constructor reads
        // back in the same sequence; a Parcel stores bare values with no field names, so adding,
        // removing or moving a field must be done identically in both methods or later fields
        // receive the wrong data.
        dest.writeString(this.id);
        dest.writeString(this.checkType);
        dest.writeString(this.enter);
        dest.writeString(this.content);
        dest.writeString(this.timestamp);
        // writeTypedList writes the element count followed by each element through its own
        // writeToParcel, or a -1 marker when the list is null; the empty default list therefore
        // writes a count of 0 and comes back empty.
        dest.writeTypedList(this.attsList);
        dest.writeString(this.orgId);
        dest.writeString(this.orgName);
        dest.writeString(this.entName);
        dest.writeString(this.usersId);
        dest.writeString(this.userName);
        // Written as is; a null here comes back as null, not as the "0" default, because the
        // Parcel constructor overwrites the field initialiser.
        dest.writeString(this.changed);
        dest.writeString(this.name);
        dest.writeString(this.producer);
        // Second list in the stream, placed after producer; the reader must call
        // createTypedArrayList with StandardBean.CREATOR at exactly this point.
        dest.writeTypedList(this.materialStandardList);
        dest.writeString(this.state);
        dest.writeString(this.stateDesc);
        dest.writeString(this.writeType);
        dest.writeString(this.diyContent);
        dest.writeString(this.unitId);
        dest.writeString(this.unitName);
        dest.writeString(this.changeName);
        dest.writeString(this.classifiOne);
        dest.writeString(this.dictionary1Name);
        dest.writeString(this.classifiOneChildren);
        dest.writeString(this.dictionary2Name);
        dest.writeString(this.acceptanceProject);
        dest.writeString(this.acceptancePosition);
        dest.writeString(this.branchId);
        dest.writeString(this.subBranchId);
        dest.writeString(this.itemId);
        dest.writeString(this.projectUnitId);
        dest.writeString(this.projectUnitName);
        dest.writeString(this.sgzId);
        dest.writeString(this.sgzName);
        dest.writeString(this.sgzEntName);
        dest.writeString(this.sgfId);
        dest.writeString(this.sgfName);
        dest.writeString(this.sgfEntName);
        dest.writeString(this.reformName);
        // Third list, between reformName and type; its element type must match the
        // PartsBean.CREATOR used on the read side.
        dest.writeTypedList(this.parts);
        dest.writeString(this.type);
        dest.writeString(this.sgId);
        dest.writeString(this.part);
        dest.writeString(this.genre);
        dest.writeString(this.norms);
        dest.writeString(this.intensity);
        dest.writeString(this.impervious);
        dest.writeString(this.pieceKeepType);
        dest.writeString(this.pieceKeepTypeDesc);
        dest.writeString(this.daysTemp);
        dest.writeString(this.checkNo);
        dest.writeString(this.checkCompany);
        dest.writeString(this.reportNos);
        dest.writeString(this.checkNumber);
        dest.writeString(this.inspectionDateFmt);
        // Fourth and last list, between inspectionDateFmt and sourceType.
        dest.writeTypedList(this.equipmentStandardList);
        dest.writeString(this.sourceType);
        dest.writeString(this.checkPoint);
        dest.writeString(this.personArrange);
        dest.writeString(this.machineArrange);
        dest.writeString(this.materialUse);
        dest.writeString(this.problemHandle);
        dest.writeString(this.userId);
        dest.writeString(this.roleId);
        dest.writeString(this.visionUserName);
        dest.writeString(this.processName);
        dest.writeString(this.partName);
        dest.writeString(this.startDateFmt);
        dest.writeString(this.endDateFmt);
        dest.writeString(this.code);
        dest.writeString(this.constructionSituation);
        dest.writeString(this.trouble);
        dest.writeString(this.typeDesc);
        dest.writeString(this.no);
        // Last value written; the constructor must also read problem last, otherwise it would read
        // past the data or leave bytes unread.
        dest.writeString(this.problem);
    }

    /**
     * Rebuilds a bean from a Parcel made by writeToParcel; field initialisers run first, and then
     * every one of them is overwritten by the value read here, so defaults never survive a round
     * trip on their own.
     */
    protected ModuleContentBean(Parcel in) {
        this.id = in.readString();
        this.checkType = in.readString();
        this.enter = in.readString();
        this.content = in.readString();
        this.timestamp = in.readString();
        // createTypedArrayList reads the count written by writeTypedList and builds each element
        // with AttsListBean.CREATOR; a -1 count yields null, so attsList can be null after
        // unparcelling even though the no-argument constructor never leaves it null.
        this.attsList = in.createTypedArrayList(AttsListBean.CREATOR);
        this.orgId = in.readString();
        this.orgName = in.readString();
        this.entName = in.readString();
        this.usersId = in.readString();
        this.userName = in.readString();
        // Restores exactly what was written, so a bean that had changed set to "1" comes back with
        // "1", and one whose changed was set to null comes back null.
        this.changed = in.readString();
        this.name = in.readString();
        this.producer = in.readString();
        // Read at the same position it was written, right after producer; reading it in
        // declaration order instead would treat a string's data as a list count.
        this.materialStandardList = in.createTypedArrayList(StandardBean.CREATOR);
        this.state = in.readString();
        this.stateDesc = in.readString();
        this.writeType = in.readString();
        this.diyContent = in.readString();
        // Reads unitId back as written; if the sender held "" it stays "", and if the sender had
        // set null it becomes null.
        this.unitId = in.readString();
        this.unitName = in.readString();
        this.changeName = in.readString();
        this.classifiOne = in.readString();
        this.dictionary1Name = in.readString();
        this.classifiOneChildren = in.readString();
        this.dictionary2Name = in.readString();
        this.acceptanceProject = in.readString();
        this.acceptancePosition = in.readString();
        this.branchId = in.readString();
        this.subBranchId = in.readString();
        this.itemId = in.readString();
        this.projectUnitId = in.readString();
        this.projectUnitName = in.readString();
        this.sgzId = in.readString();
        this.sgzName = in.readString();
        this.sgzEntName = in.readString();
        this.sgfId = in.readString();
        this.sgfName = in.readString();
        this.sgfEntName = in.readString();
        this.reformName = in.readString();
        // Mirrors writeTypedList(this.parts) and uses PartsBean.CREATOR to rebuild each element.
        this.parts = in.createTypedArrayList(PartsBean.CREATOR);
        this.type = in.readString();
        this.sgId = in.readString();
        this.part = in.readString();
        this.genre = in.readString();
        this.norms = in.readString();
        this.intensity = in.readString();
        this.impervious = in.readString();
        this.pieceKeepType = in.readString();
        this.pieceKeepTypeDesc = in.readString();
        this.daysTemp = in.readString();
        this.checkNo = in.readString();
        this.checkCompany = in.readString();
        this.reportNos = in.readString();
        this.checkNumber = in.readString();
        this.inspectionDateFmt = in.readString();
        // Mirrors the equipment list write, using EquipmentBean.CREATOR.
        this.equipmentStandardList = in.createTypedArrayList(EquipmentBean.CREATOR);
        this.sourceType = in.readString();
        this.checkPoint = in.readString();
        this.personArrange = in.readString();
        this.machineArrange = in.readString();
        this.materialUse = in.readString();
        this.problemHandle = in.readString();
        this.userId = in.readString();
        this.roleId = in.readString();
        this.visionUserName = in.readString();
        this.processName = in.readString();
        this.partName = in.readString();
        this.startDateFmt = in.readString();
        this.endDateFmt = in.readString();
        this.code = in.readString();
        this.constructionSituation = in.readString();
        this.trouble = in.readString();
        this.typeDesc = in.readString();
        this.no = in.readString();
        // Final read, matching the final writeString in writeToParcel.
        this.problem = in.readString();
    }

    /**
     * Android locates this static field by the name CREATOR to unparcel the class, including
     * inside createTypedArrayList calls made by other beans; renaming it or making it non-public
     * breaks unparcelling.
     */
    public static final Creator<ModuleContentBean> CREATOR = new Creator<ModuleContentBean>() {
        @Override
        public ModuleContentBean createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which carries the field-by-field read
            // sequence.
            return new ModuleContentBean(source);
        }

        @Override
        public ModuleContentBean[] newArray(int size) {
            // Returns an array of the requested size with all slots null; the framework fills them
            // in itself.
            return new ModuleContentBean[size];
        }
    };
}
