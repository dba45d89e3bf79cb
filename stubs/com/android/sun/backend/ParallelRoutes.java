/*
 * Answers the ims and jg calls that the class comment lists, and gives null for any other base or
 * path. handle first records the caller's userId and orgId from any non-jg call that names both;
 * later calls then use them for project scoping, ownership checks and the SG/JL view of a state.
 * Each helper reads or changes the JSON tables that Backend keeps and wraps its answer with
 * Backend.ok or Backend.fail. A parallel test goes through saveParallel, then reply while it is
 * REFORM, then review while it is RECHECK; review sends it back to REFORM or on to REVIEW_PASS.
 */
package com.android.sun.backend;

import static com.android.sun.backend.Backend.list;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Backend stand-in, hazardous works and parallel tests part.
 * Hazardous works (ims hazardousProject/*): hazardousProjects (seeds: id, name, orgId) and what the app saves in
 * dangerRecords (patrol records with checkContents; state "0" draft, "1" done; only its creator edits or deletes a
 * draft).
 * Parallel tests (jg api/quality/parrellel/*, api/completeAccept/*, api/contract/getCoo; ims parallel/getBranchModel.do
 * and parallel/getUnitBranchModel.do): seeds parallelSegments (divisions tree, type FWJZ/SWHJ), parallelFormModels,
 * parallelUnits, parallelTemplates (record tables with check items), parallelAcceptRecords, parallelLots; what the
 * app saves goes to parallels (state DRAFT, REFORM (rectification asked), RECHECK (replied, to recheck), CHECK_PASS,
 * REVIEW_PASS; changeItems with their history, replies) and parallelPicAddress (drawing locations).
 * An organisation gets the form models whose orgIds name it.
 * The jg calls carry no user: as the real jg server knows its caller from the session that api/home/accessAuthorize
 * opens, this stand-in takes the caller from the last call that named both userId and orgId (it must be registered
 * before MainRoutes, whose org/getOrgUserResources.do names them, to see those calls). A state is shown to the
 * supervisor (JL) and owner as DRAFT, REPLY, REVIEW,
 * CHECH_PASS, REVIEW_PASS and to the contractor (SG) as WAIT_REFORM, WAIT_RECHECK, REFORM_FINISH.
 */
public class ParallelRoutes implements Backend.Routes {

    private static final String SG = "cc077cc4e2024ea383a0fb14624e07f1";
    private static final String JL = "016adc2ba5c24589b04b400888e94f78";
    private static final String JG = "api/quality/parrellel/";

    private String userId = "";
    private String orgId = "";

    @Override
    public Object handle(Backend b, Backend.Call c) throws Exception {
        if (!c.get("userId").isEmpty() && !c.get("orgId").isEmpty() && !"jg".equals(c.base)) {
            userId = c.get("userId");
            orgId = c.get("orgId");
        }
        if ("ims".equals(c.base)) {
            switch (c.path) {
                case "hazardousProject/getHazardousProjectListByOrgId.do":
                    return Backend.ok(new JSONObject().put("list", hazardProjects(b, c.get("orgId"))));
                case "hazardousProject/findCheckRecordList.do":
                    return dangerList(b, c, userId);
                case "hazardousProject/findCheckRecordById.do":
                    return dangerRecord(b, c.get("id"));
                case "hazardousProject/addOrUpdateCheckRecord.do":
                    return saveDanger(b, c);
                case "hazardousProject/deleteCheckRecord.do":
                    return deleteDanger(b, c.get("id"));
                case "parallel/getBranchModel.do":
                    return Backend.ok(new JSONObject().put("branchModelList", branchModels(b, c.get("orgId"))));
                case "parallel/getUnitBranchModel.do":
                    return Backend.ok(new JSONObject().put("modelList", unitModels(b, c.get("orgId"))));
                default:
                    return null;
            }
        }
        if (!"jg".equals(c.base)) return null;
        switch (c.path) {
            case "api/completeAccept/getSgContractor":
                return Backend.ok(new JSONObject().put("contractorList", contractors(b)));
            case "api/completeAccept/getSgSon":
                return Backend.ok(new JSONObject().put("sgSonList", constructUnits(b, c.get("selectOrgId"))));
            case "api/contract/getCoo":
                return Backend.ok(new JSONObject().put("data", checkParties(b)));
            case JG + "getSegment":
                return segment(b, c.get("selectId"));
            case JG + "getInspectionLot":
                return lots(b, c);
            case JG + "dataList":
                return dataList(b, c);
            case JG + "parallelAbleList":
                return acceptList(b, c);
            case JG + "parallelSendFormList":
                return templateList(b, c);
            case JG + "getParrellelForm":
                return form(b, c);
            case JG + "batchSavePicAddress":
                return savePicAddress(b, c);
            case JG + "getPicAddress":
                return picAddress(b, c.get("id"));
            case JG + "saveParrellelData":
                return saveParallel(b, c);
            case JG + "delete":
                return deleteParallel(b, c.get("busiId"));
            case JG + "getParrellelDetail":
                return detail(b, c.get("busiId"));
            case JG + "getReformInfo":
                return reformInfo(b, c.get("busiId"));
            case JG + "saveReply":
                return reply(b, c);
            case JG + "saveReview":
                return review(b, c);
            case JG + "getHistoryRecord":
                return history(b, c.get("changeItemId"));
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ common

    private static JSONObject copy(JSONObject o) throws JSONException {
        return o == null ? null : new JSONObject(o.toString());
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    private static String userName(Backend b, String id) {
        JSONObject u = b.find("users", "userId", id);
        return u == null ? "" : u.optString("name");
    }

    private static JSONObject org(Backend b, String id) {
        return b.find("orgs", "orgId", id);
    }

    private static String orgName(Backend b, String id) {
        JSONObject o = org(b, id);
        return o == null ? "" : o.optString("orgName");
    }

    private static String projectOf(Backend b, String orgId) {
        JSONObject o = org(b, orgId);
        return o == null ? "" : o.optString("cooProjectId");
    }

    private String callerType(Backend b) {
        JSONObject o = org(b, orgId);
        return o == null ? "" : o.optString("orgTypeId");
    }

    private static String fileUrl(Backend b, String id) {
        JSONObject f = b.find("files", "id", id);
        return f != null && f.has("url") ? f.optString("url") : b.baseUrl("ims") + "file/getChatFile.do?id=" + id;
    }

    /** Attachments from "id1,id2": [{id, attId, url, name}]. */
    private static JSONArray files(Backend b, String ids) throws JSONException {
        JSONArray out = new JSONArray();
        if (ids == null) return out;
        for (String id : ids.split(",")) {
            id = id.trim();
            if (id.isEmpty() || "null".equals(id)) continue;
            JSONObject f = b.find("files", "id", id);
            out.put(new JSONObject().put("id", id).put("attId", id).put("url", fileUrl(b, id))
                    .put("name", f == null ? id : f.optString("fileName", id)));
        }
        return out;
    }

    private static JSONObject page(List<JSONObject> rows, String targetPage, String pageSize) throws JSONException {
        int page = 1, size = 20;
        try {
            page = Math.max(1, Integer.parseInt(targetPage));
        } catch (NumberFormatException e) {
            // first page
        }
        try {
            size = Math.max(1, Integer.parseInt(pageSize));
        } catch (NumberFormatException e) {
            // default size
        }
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) data.put(rows.get(i));
        return new JSONObject().put("data", data).put("pageSize", size).put("total", rows.size());
    }

    private static boolean contains(String text, String key) {
        return key == null || key.isEmpty() || (text != null && text.contains(key));
    }

    private static boolean matches(String value, String filter) {
        return filter == null || filter.isEmpty() || filter.equals(value);
    }

    private static int nextId(Backend b, String table) {
        return b.table(table).length() + 1;
    }

    // ------------------------------------------------------------------ hazardous works

    private static JSONArray hazardProjects(Backend b, String orgId) throws JSONException {
        String project = projectOf(b, orgId);
        JSONArray out = new JSONArray();
        for (JSONObject p : list(b.table("hazardousProjects"))) {
            if (orgId.equals(p.optString("orgId")) || (!project.isEmpty() && project.equals(projectOf(b, p.optString("orgId"))))) {
                out.put(copy(p).put("orgName", orgName(b, p.optString("orgId"))));
            }
        }
        return out;
    }

    /** type "0": the user's own records; "1": all of the organisation (others' drafts left out). */
    private static JSONObject dangerList(Backend b, Backend.Call c, String caller) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        String user = c.get("createUserId"), key = c.get("queryName");
        List<JSONObject> records = list(b.table("dangerRecords"));
        for (int i = records.size() - 1; i >= 0; i--) {
            JSONObject r = records.get(i);
            if (!c.get("createOrgId").equals(r.optString("createOrgId"))) continue;
            boolean mine = r.optString("createUserId").equals(user.isEmpty() ? caller : user);
            if ("0".equals(c.get("type")) && !mine) continue;
            if ("0".equals(r.optString("state")) && !mine) continue;
            JSONObject hp = b.find("hazardousProjects", "id", r.optString("hazardousProjectId"));
            String name = hp == null ? "" : hp.optString("name"), checker = userName(b, r.optString("checkUserId"));
            if (!key.isEmpty() && !name.contains(key) && !checker.contains(key)) continue;
            JSONObject org = org(b, hp == null ? "" : hp.optString("orgId"));
            rows.add(new JSONObject().put("id", r.optString("id")).put("number", r.optString("recordNumber"))
                    .put("hazardousProjectName", name).put("orgName", org == null ? "" : org.optString("orgName"))
                    .put("orgShortName", org == null ? "" : org.optString("showName")).put("checkUserName", checker)
                    .put("checkUserPositon", "").put("state", r.optInt("state"))
                    .put("checkBeginTime", r.optString("checkBeginTime")).put("checkBeginTimeFmt", r.optString("checkBeginTime"))
                    .put("checkEndTime", r.optString("checkEndTime")).put("checkEndTimeFmt", r.optString("checkEndTime")));
        }
        JSONObject pageData = page(rows, c.get("targetPage"), c.get("pageSize"));
        return Backend.ok(new JSONObject().put("list", pageData.getJSONArray("data")).put("total", rows.size()));
    }

    private static JSONObject dangerRecord(Backend b, String id) throws JSONException {
        JSONObject r = b.find("dangerRecords", "id", id);
        if (r == null) return Backend.fail(500, "巡查记录不存在");
        JSONObject out = copy(r);
        JSONObject hp = b.find("hazardousProjects", "id", r.optString("hazardousProjectId"));
        out.put("hazardousProjectName", hp == null ? "" : hp.optString("name"))
                .put("orgName", hp == null ? "" : orgName(b, hp.optString("orgId")))
                .put("jlCompanyName", hp == null ? "" : hp.optString("jlCompanyName"))
                .put("checkBeginTimeFmt", r.optString("checkBeginTime")).put("checkEndTimeFmt", r.optString("checkEndTime"))
                .put("checkUserName", userName(b, r.optString("checkUserId")));
        for (JSONObject item : list(out.optJSONArray("checkContents"))) {
            item.put("imgAttMaps", files(b, item.optString("attIds")));
        }
        return Backend.ok(out);
    }

    private static JSONObject saveDanger(Backend b, Backend.Call c) throws JSONException {
        if (c.get("hazardousProjectId").isEmpty()) return Backend.fail(500, "请选择危大工程名称");
        if (c.get("checkBeginTime").isEmpty() || c.get("checkEndTime").isEmpty()) return Backend.fail(500, "请选择巡查时间");
        if (c.get("checkBeginTime").compareTo(c.get("checkEndTime")) > 0) return Backend.fail(500, "结束时间不能早于开始时间");
        JSONObject r;
        if (!c.get("id").isEmpty()) {
            r = b.find("dangerRecords", "id", c.get("id"));
            if (r == null) return Backend.fail(500, "巡查记录不存在");
            if (!"0".equals(r.optString("state")) || !c.get("createUserId").equals(r.optString("createUserId"))) {
                return Backend.fail(500, "只能修改自己的草稿");
            }
        } else {
            int n = nextId(b, "dangerRecords");
            r = new JSONObject().put("id", "dr" + now("HHmmss") + n)
                    .put("recordNumber", "WD-" + now("yyyyMMdd") + "-" + String.format(Locale.CHINA, "%03d", n))
                    .put("createUserId", c.get("createUserId")).put("createOrgId", c.get("createOrgId"));
            b.table("dangerRecords").put(r);
        }
        for (String f : new String[]{"hazardousProjectId", "checkBeginTime", "checkEndTime", "constructionStage", "checkArea",
                "mainProblem", "handleSuggestion", "state", "checkUserId", "orgId"}) {
            r.put(f, c.get(f));
        }
        JSONArray contents = new JSONArray();
        if (!c.get("checkContents").isEmpty()) {
            // the app writes it with single quotes: {'data':[{...}]}
            JSONArray items = new JSONObject(c.get("checkContents")).optJSONArray("data");
            for (JSONObject item : list(items)) contents.put(item);
        }
        r.put("checkContents", contents);
        return Backend.ok(new JSONObject().put("id", r.getString("id")));
    }

    private static JSONObject deleteDanger(Backend b, String id) throws JSONException {
        JSONArray t = b.table("dangerRecords");
        for (int i = 0; i < t.length(); i++) {
            JSONObject r = t.optJSONObject(i);
            if (r != null && id.equals(r.optString("id"))) {
                if (!"0".equals(r.optString("state"))) return Backend.fail(500, "已完成的巡查记录不能删除");
                t.remove(i);
                return Backend.ok(null);
            }
        }
        return Backend.fail(500, "巡查记录不存在");
    }

    // ------------------------------------------------------------------ parallel tests: catalogues

    private static JSONArray segments(Backend b, String type) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject s : list(b.table("parallelSegments"))) {
            if (type == null || type.equals(s.optString("type"))) out.put(s);
        }
        return out;
    }

    /** The form models of the organisation (those whose orgIds name it). */
    private static JSONArray branchModels(Backend b, String orgId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject m : list(b.table("parallelFormModels"))) {
            JSONArray orgs = m.optJSONArray("orgIds");
            boolean forOrg = false;
            for (int i = 0; orgs != null && i < orgs.length(); i++) forOrg |= orgId.equals(orgs.optString(i));
            if (!forOrg) continue;
            JSONObject model = copy(m);
            for (JSONObject ut : list(model.optJSONArray("projectUnitTypeList"))) {
                ut.put("segList", segments(b, ut.optString("unitTypeCode")));
            }
            model.put("segList", segments(b, model.optString("projectType")));
            out.put(model);
        }
        return out;
    }

    private static JSONArray unitModels(Backend b, String orgId) throws JSONException {
        String project = projectOf(b, orgId);
        JSONArray out = new JSONArray();
        for (JSONObject u : list(b.table("parallelUnits"))) {
            if (!project.equals(u.optString("projectId"))) continue;
            out.put(copy(u).put("segList", segments(b, u.optString("type"))));
        }
        return out;
    }

    /** The node with this id in the divisions tree, or null. */
    private static JSONObject segmentNode(JSONArray nodes, String id) {
        for (JSONObject n : list(nodes)) {
            if (id.equals(n.optString("id"))) return n;
            JSONObject found = segmentNode(n.optJSONArray("childrenList"), id);
            if (found != null) return found;
        }
        return null;
    }

    /** Children of selectId (or the top divisions of each kind), under each first-level kind. */
    private static JSONObject segment(Backend b, String selectId) throws JSONException {
        JSONObject infos = new JSONObject();
        for (String type : new String[]{"FWJZ", "SWHJ"}) {
            JSONArray nodes;
            if (selectId.isEmpty()) {
                nodes = segments(b, type);
            } else {
                JSONObject n = segmentNode(b.table("parallelSegments"), selectId);
                nodes = n == null || n.optJSONArray("childrenList") == null ? new JSONArray() : n.optJSONArray("childrenList");
            }
            JSONArray rows = new JSONArray();
            for (JSONObject n : list(nodes)) rows.put(new JSONObject().put("id", n.optString("id")).put("name", n.optString("name")));
            infos.put(type, rows);
        }
        return Backend.ok(new JSONObject().put("segInfos", infos));
    }

    /** The construction projects (SG organisations) of the caller's project. */
    private JSONArray contractors(Backend b) throws JSONException {
        String project = projectOf(b, orgId);
        JSONArray out = new JSONArray();
        for (JSONObject o : list(b.table("orgs"))) {
            if (!SG.equals(o.optString("orgTypeId")) || (!project.isEmpty() && !project.equals(o.optString("cooProjectId")))) continue;
            JSONObject ent = b.find("ents", "entId", o.optString("entId"));
            out.put(new JSONObject().put("id", o.optString("orgId")).put("name", o.optString("orgName"))
                    .put("entCompanyName", ent == null ? "" : ent.optString("entName")));
        }
        return out;
    }

    private static JSONArray constructUnits(Backend b, String orgId) throws JSONException {
        JSONArray out = new JSONArray();
        JSONObject o = org(b, orgId);
        if (o == null) return out;
        JSONObject ent = b.find("ents", "entId", o.optString("entId"));
        if (ent != null) {
            out.put(new JSONObject().put("entId", ent.optString("entId")).put("orgId", orgId)
                    .put("name", ent.optString("entName")).put("simpleName", ent.optString("abbName")));
        }
        return out;
    }

    /** The supervisors (JL organisations) of the caller's project, for an owner's filter. */
    private JSONArray checkParties(Backend b) throws JSONException {
        String project = projectOf(b, orgId);
        JSONArray out = new JSONArray();
        for (JSONObject o : list(b.table("orgs"))) {
            if (JL.equals(o.optString("orgTypeId")) && project.equals(o.optString("cooProjectId"))) {
                out.put(new JSONObject().put("orgId", o.optString("orgId")).put("orgName", o.optString("orgName")));
            }
        }
        return out;
    }

    private static JSONObject lots(Backend b, Backend.Call c) throws JSONException {
        JSONArray names = new JSONArray(), parts = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (JSONObject lot : list(b.table("parallelLots"))) {
            if (!c.get("orgId").equals(lot.optString("orgId")) || !matches(lot.optString("itemId"), c.get("itemId"))) continue;
            if (!seen.contains(lot.optString("lotName"))) {
                seen.add(lot.optString("lotName"));
                names.put(lot);
            }
            if (lot.optString("lotName").equals(c.get("lotName"))) parts.put(lot);
        }
        return Backend.ok(new JSONObject().put("lotNames", names).put("partNames", parts));
    }

    private List<JSONObject> projectRows(Backend b, String table) {
        String project = projectOf(b, orgId);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : list(b.table(table))) {
            if (project.equals(projectOf(b, r.optString("orgId")))) out.add(r);
        }
        return out;
    }

    /** The project's acceptance records, each with checkCount: the tests sent from it (drafts not counted). */
    private JSONObject acceptList(Backend b, Backend.Call c) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : projectRows(b, "parallelAcceptRecords")) {
            if (!matches(r.optString("projectUnitId"), c.get("projectUnitId")) || !matches(r.optString("branchId"), c.get("branchId"))
                    || !matches(r.optString("subBranchId"), c.get("subBranchId")) || !matches(r.optString("itemId"), c.get("itemId"))) continue;
            if (!contains(r.optString("fileName"), c.get("name")) && !contains(r.optString("lotName"), c.get("name"))) continue;
            int sent = 0;
            for (JSONObject p : list(b.table("parallels"))) {
                if (r.optString("relateFileId").equals(p.optString("relateFileId")) && !"DRAFT".equals(p.optString("state"))) sent++;
            }
            rows.add(copy(r).put("checkCount", sent));
        }
        return Backend.ok(page(rows, c.get("targetPage"), c.get("pageSize")));
    }

    private static JSONObject templateList(Backend b, Backend.Call c) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : list(b.table("parallelTemplates"))) {
            if (!matches(t.optString("formModelId"), c.get("sendDirId")) || !matches(t.optString("unitTypeCode"), c.get("unitTypeCode"))
                    || !matches(t.optString("branchCode"), c.get("branchCode")) || !matches(t.optString("subBranchCode"), c.get("subBranchCode"))
                    || !matches(t.optString("itemCode"), c.get("itemCode")) || !contains(t.optString("name"), c.get("name"))) continue;
            rows.add(new JSONObject().put("id", t.optString("id")).put("name", t.optString("name")));
        }
        return Backend.ok(page(rows, c.get("targetPage"), c.get("pageSize")));
    }

    // ------------------------------------------------------------------ parallel tests: records

    /** The record's state as this caller sees it. */
    private String viewState(Backend b, JSONObject p) {
        String state = p.optString("state");
        boolean sg = SG.equals(callerType(b));
        switch (state) {
            case "REFORM":
                return sg ? "WAIT_REFORM" : "REPLY";
            case "RECHECK":
                return sg ? "WAIT_RECHECK" : "REVIEW";
            case "REVIEW_PASS":
                return sg ? "REFORM_FINISH" : "REVIEW_PASS";
            case "CHECK_PASS":
                return "CHECH_PASS";
            default:
                return "DRAFT";
        }
    }

    private static String stateDesc(String viewState) {
        switch (viewState) {
            case "REPLY":
            case "WAIT_REFORM":
                return "待整改";
            case "REVIEW":
            case "WAIT_RECHECK":
                return "待复查";
            case "REVIEW_PASS":
            case "REFORM_FINISH":
                return "复查合格";
            case "CHECH_PASS":
                return "检查合格";
            default:
                return "草稿";
        }
    }

    private static boolean isFinished(JSONObject p) {
        return p.optString("state").endsWith("PASS");
    }

    private JSONObject dataList(Backend b, Backend.Call c) throws JSONException {
        boolean sg = SG.equals(callerType(b)), finished = "true".equals(c.get("finishFlag"));
        String flag = c.get("reformUserFlag");
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> all = list(b.table("parallels"));
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject p = all.get(i);
            JSONObject form = p.optJSONObject("formValue");
            boolean draft = "DRAFT".equals(p.optString("state"));
            if (isFinished(p) != finished) continue;
            if (sg) {
                // the contractor sees the rectifications asked of its project
                if (draft || !orgId.equals(form.optString("orgId")) || p.optJSONArray("changeItems").length() == 0) continue;
                boolean mine = userId.equals(p.optString("aprovalUserId"));
                if (("myself".equals(flag) && !mine) || ("others".equals(flag) && mine)) continue;
            } else {
                if (!projectOf(b, orgId).equals(projectOf(b, p.optString("createOrgId")))) continue;
                boolean mine = userId.equals(p.optString("createUserId"));
                if (draft && !mine) continue;
                if (("myself".equals(flag) && !mine) || ("others".equals(flag) && mine)) continue;
                if (!matches(p.optString("createOrgId"), c.get("sendOrgId"))) continue;
            }
            String view = viewState(b, p);
            if (!matches(view, c.get("status")) || !matches(form.optString("branchId"), c.get("branchId"))
                    || !matches(form.optString("subBranchId"), c.get("subBranchId")) || !matches(form.optString("itemId"), c.get("itemId"))
                    || !matches(form.optString("lotId"), c.get("lotId"))) continue;
            if (!contains(p.optString("title"), c.get("name")) && !contains(form.optString("lotName"), c.get("name"))) continue;
            rows.add(new JSONObject().put("id", p.optString("id")).put("lotId", form.optString("lotId"))
                    .put("lotName", form.optString("lotName") + (form.optString("partName").isEmpty() ? "" : "（" + form.optString("partName") + "）"))
                    .put("title", p.optString("title")).put("fileName", p.optString("title"))
                    .put("checkDateFmt", form.optString("checkDateFmt")).put("reformDateFmt", form.optString("reformDateFmt"))
                    .put("reformCount", String.valueOf(p.optJSONArray("changeItems").length()))
                    .put("status", view).put("statusDesc", stateDesc(view))
                    .put("checkUsers", new JSONArray().put(new JSONObject().put("userId", p.optString("createUserId"))
                            .put("realName", userName(b, p.optString("createUserId")))))
                    .put("sgCompanyName", form.optString("constructName")).put("sendFlag", p.optInt("sendFlag"))
                    .put("createDateFmt", p.optString("createDateFmt")));
        }
        return Backend.ok(page(rows, c.get("targetPage"), c.get("pageSize")));
    }

    /** A form to fill: a draft, or a new one from an acceptance record or a record table. */
    private JSONObject form(Backend b, Backend.Call c) throws JSONException {
        if (!c.get("busiId").isEmpty()) {
            JSONObject p = b.find("parallels", "id", c.get("busiId"));
            if (p == null) return Backend.fail(500, "平行检验不存在");
            return Backend.ok(new JSONObject().put("title", p.optString("title")).put("state", p.optString("state"))
                    .put("aprovalOrgId", p.optString("aprovalOrgId")).put("aprovalUserId", p.optString("aprovalUserId"))
                    .put("aprovalUserName", p.optString("aprovalUserName")).put("formValue", p.optJSONObject("formValue"))
                    .put("checkItem", p.optJSONArray("draftCheckItem")).put("relateFileId", p.optString("relateFileId"))
                    .put("fileTemplateId", p.optString("fileTemplateId")).put("sendFlag", p.optInt("sendFlag")));
        }
        JSONObject form = new JSONObject(), record = null;
        String templateId = c.get("fileTemplateId");
        if (!c.get("relateFileId").isEmpty()) {
            record = b.find("parallelAcceptRecords", "relateFileId", c.get("relateFileId"));
            if (record == null) return Backend.fail(500, "验收记录不存在");
            templateId = record.optString("templateId");
        }
        JSONObject t = b.find("parallelTemplates", "id", templateId);
        if (t == null) return Backend.fail(500, "记录表不存在");
        form.put("branchId", t.optString("branchId")).put("subBranchId", t.optString("subBranchId")).put("itemId", t.optString("itemId"))
                .put("formModelName", t.optString("name"))
                .put("checkUserList", new JSONArray().put(new JSONObject().put("userId", userId).put("realName", userName(b, userId))));
        JSONObject answer = new JSONObject().put("title", t.optString("name")).put("fileTemplateId", templateId)
                .put("sendFlag", record == null ? 1 : 0).put("checkItem", t.optJSONArray("checkItem")).put("formValue", form);
        if (record != null) {
            String sgOrg = record.optString("orgId");
            JSONArray units = constructUnits(b, sgOrg);
            form.put("orgId", sgOrg).put("orgName", orgName(b, sgOrg)).put("projectUnitId", record.optString("projectUnitId"))
                    .put("lotId", record.optString("lotId")).put("lotName", record.optString("lotName"))
                    .put("partName", record.optString("partName"));
            if (units.length() > 0) {
                form.put("constructName", units.getJSONObject(0).optString("name"))
                        .put("constructComId", units.getJSONObject(0).optString("entId")).put("constructOrgId", sgOrg);
            }
            answer.put("relateFileId", record.optString("relateFileId"));
            approval(b, answer, sgOrg);
        }
        return Backend.ok(answer);
    }

    /** The rectification goes to the construction project's director. */
    private static void approval(Backend b, JSONObject target, String sgOrg) throws JSONException {
        JSONObject o = org(b, sgOrg);
        if (o == null) return;
        for (JSONObject m : list(o.optJSONArray("members"))) {
            if (m.optBoolean("isDirector")) {
                target.put("aprovalOrgId", sgOrg).put("aprovalUserId", m.optString("userId"))
                        .put("aprovalUserName", userName(b, m.optString("userId")));
                return;
            }
        }
        target.put("aprovalOrgId", sgOrg);
    }

    private static JSONObject savePicAddress(Backend b, Backend.Call c) throws JSONException {
        JSONObject answer = new JSONObject();
        for (JSONObject item : list(new JSONArray(c.get("picAddrressInfo")))) {
            answer.put(item.optString("key"), newPicAddress(b, item.optString("picBaseId"), item.optJSONArray("picAddressArray")));
        }
        return Backend.ok(answer);
    }

    private static String newPicAddress(Backend b, String picBaseId, JSONArray points) throws JSONException {
        String id = "pa" + now("HHmmss") + nextId(b, "parallelPicAddress");
        JSONArray stored = new JSONArray();
        for (JSONObject p : list(points)) {
            stored.put(new JSONObject().put("attaId", p.optString("attaId")).put("url", fileUrl(b, p.optString("attaId")))
                    .put("picAddress", p.optString("picAddress")));
        }
        b.table("parallelPicAddress").put(new JSONObject().put("id", id).put("picBaseId", picBaseId)
                .put("url", fileUrl(b, picBaseId)).put("picAddressArray", stored));
        return id;
    }

    private static JSONObject picAddress(Backend b, String id) throws JSONException {
        JSONObject p = b.find("parallelPicAddress", "id", id);
        return p == null ? Backend.fail(500, "图纸定位不存在") : Backend.ok(copy(p));
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /**
     * Saves a draft or sends the test: recordData holds each checked item (status 1 passed, 2 not), changeItem the
     * failed ones (rectification asked of the construction project); none failed: the test passed.
     */
    private JSONObject saveParallel(Backend b, Backend.Call c) throws JSONException {
        boolean draft = "true".equals(c.get("draftFlag"));
        JSONObject form = new JSONObject(decode(c.get("formValue")));
        JSONObject recordData = form.optJSONObject("recordData");
        if (recordData == null) recordData = new JSONObject();
        JSONArray changeItemsIn = new JSONArray(c.get("changeItem").isEmpty() ? "[]" : c.get("changeItem"));
        if (!draft) {
            if (form.optString("orgId").isEmpty()) return Backend.fail(500, "请选择工程名称");
            if (form.optString("lotId").isEmpty()) return Backend.fail(500, "请选择检验批部位");
            if (recordData.length() == 0) return Backend.fail(500, "请至少检查一项");
        }
        JSONObject p;
        if (!c.get("busiId").isEmpty()) {
            p = b.find("parallels", "id", c.get("busiId"));
            if (p == null) return Backend.fail(500, "平行检验不存在");
            if (!"DRAFT".equals(p.optString("state")) || !userId.equals(p.optString("createUserId"))) {
                return Backend.fail(500, "只能修改自己的草稿");
            }
        } else {
            p = new JSONObject().put("id", "par" + now("HHmmss") + nextId(b, "parallels")).put("createUserId", userId)
                    .put("createOrgId", orgId).put("createDateFmt", now("yyyy-MM-dd HH:mm"));
            b.table("parallels").put(p);
        }
        JSONObject t = b.find("parallelTemplates", "id", c.get("fileTemplateId"));
        form.remove("recordData");
        form.put("checkDateFmt", c.get("checkDate")).put("reformDateFmt", c.get("reformDate"))
                .put("checkUserList", new JSONArray().put(new JSONObject().put("userId", p.optString("createUserId"))
                        .put("realName", userName(b, p.optString("createUserId")))));
        p.put("title", t == null ? p.optString("title") : t.optString("name")).put("fileTemplateId", c.get("fileTemplateId"))
                .put("relateFileId", c.get("relateFileId")).put("sendFlag", "1".equals(c.get("sendFlag")) ? 1 : 0)
                .put("formValue", form).put("aprovalOrgId", c.get("reformOrgId")).put("aprovalUserId", c.get("reformUserId"))
                .put("aprovalUserName", c.get("reformUserName")).put("replies", new JSONArray()).put("round", 1);
        if (p.optString("aprovalOrgId").isEmpty() || p.optString("aprovalUserId").isEmpty()) approval(b, p, form.optString("orgId"));
        // the items as filled (kept for a draft) and the items as checked (for the record)
        JSONArray draftItems = new JSONArray(), checkedItems = new JSONArray(), changeItems = new JSONArray();
        JSONArray templateItems = t == null ? new JSONArray() : t.optJSONArray("checkItem");
        List<String> known = new ArrayList<>();
        for (JSONObject group : list(templateItems)) {
            JSONObject d = copy(group), v = copy(group);
            JSONArray dChildren = new JSONArray(), vChildren = new JSONArray();
            List<JSONObject> children = list(group.optJSONArray("child"));
            if ("OTHER".equals(group.optString("key"))) {
                for (Iterator<String> k = recordData.keys(); k.hasNext(); ) {
                    String id = k.next();
                    if (!isTemplateChild(templateItems, id)) children.add(new JSONObject().put("id", id).put("name", changeName(changeItemsIn, id)).put("sample", "1"));
                }
            }
            for (JSONObject child : children) {
                String id = child.optString("id");
                known.add(id);
                JSONObject rec = recordData.optJSONObject(id), ci = change(changeItemsIn, id);
                JSONObject dc = copy(child);
                int status = rec == null ? 0 : rec.optInt("status");
                dc.put("status", status);
                if (rec != null) {
                    dc.put("checkContent", rec.optString("record")).put("standardTemp", rec.optString("standardDefine"))
                            .put("changeItem", new JSONObject().put("id", id).put("name", child.optString("name"))
                                    .put("status", String.valueOf(status)).put("explain", ci == null ? "" : ci.optString("explain"))
                                    .put("drawingPosition", ci == null ? "" : ci.optString("dwgLocation"))
                                    .put("attList", files(b, rec.optString("attaIds"))));
                }
                dChildren.put(dc);
                if (status == 0) continue;
                String uid = p.getString("id") + "-" + id;
                JSONObject entry = new JSONObject().put("enterActualValue", child.optInt("enterActualValue"))
                        .put("record", rec.optString("record")).put("comment", ci == null ? "" : ci.optString("explain"))
                        .put("attaList", files(b, rec.optString("attaIds"))).put("drawingPosition", ci == null ? "" : ci.optString("dwgLocation"))
                        .put("status", status == 1 ? "1" : "0").put("createDateFmt", now("yyyy-MM-dd HH:mm"));
                JSONObject vc = copy(child).put("id", uid).put("status", status == 1 ? 1 : 0).put("checkContent", rec.optString("record"))
                        .put("history", new JSONArray().put(entry));
                vChildren.put(vc);
                if (status != 1) {
                    changeItems.put(new JSONObject().put("id", uid).put("name", child.optString("name"))
                            .put("type", "OTHER".equals(group.optString("key")) ? "OTHER" : "").put("explain", entry.optString("comment"))
                            .put("attIds", rec.optString("attaIds")).put("dwgLocation", entry.optString("drawingPosition"))
                            .put("status", "0").put("record", rec.optString("record")).put("standard", child.optString("standard"))
                            .put("enterActualValue", child.optInt("enterActualValue")).put("createDateFmt", entry.optString("createDateFmt")));
                }
            }
            if ("OTHER".equals(group.optString("key"))) d.put("checkCount", dChildren.length() + 1);
            draftItems.put(d.put("child", dChildren));
            v.put("child", vChildren).put("changeCount", vChildren.length());
            checkedItems.put(v);
        }
        p.put("draftCheckItem", draftItems).put("checkItem", checkedItems).put("changeItems", changeItems);
        p.put("state", draft ? "DRAFT" : changeItems.length() > 0 ? "REFORM" : "CHECK_PASS");
        return Backend.ok(new JSONObject().put("busiId", p.getString("id")));
    }

    private static boolean isTemplateChild(JSONArray groups, String id) {
        for (JSONObject g : list(groups)) {
            for (JSONObject ch : list(g.optJSONArray("child"))) if (id.equals(ch.optString("id"))) return true;
        }
        return false;
    }

    private static JSONObject change(JSONArray changeItems, String id) {
        for (JSONObject ci : list(changeItems)) if (id.equals(ci.optString("id"))) return ci;
        return null;
    }

    private static String changeName(JSONArray changeItems, String id) {
        JSONObject ci = change(changeItems, id);
        return ci == null ? "其他整改项" : ci.optString("name");
    }

    private JSONObject deleteParallel(Backend b, String id) throws JSONException {
        JSONArray t = b.table("parallels");
        for (int i = 0; i < t.length(); i++) {
            JSONObject p = t.optJSONObject(i);
            if (p != null && id.equals(p.optString("id"))) {
                if (!"DRAFT".equals(p.optString("state"))) return Backend.fail(500, "只能删除草稿");
                if (!userId.equals(p.optString("createUserId"))) return Backend.fail(500, "只能删除自己的草稿");
                t.remove(i);
                return Backend.ok(null);
            }
        }
        return Backend.fail(500, "平行检验不存在");
    }

    private static JSONArray replies(Backend b, JSONObject p) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject r : list(p.optJSONArray("replies"))) {
            out.put(copy(r).put("attaList", files(b, r.optString("attIds"))));
        }
        return out;
    }

    private JSONObject detail(Backend b, String id) throws JSONException {
        JSONObject p = b.find("parallels", "id", id);
        if (p == null) return Backend.fail(500, "平行检验不存在");
        String view = viewState(b, p);
        JSONArray items = new JSONArray();
        for (JSONObject group : list(p.optJSONArray("checkItem"))) {
            JSONObject g = copy(group);
            for (JSONObject child : list(g.optJSONArray("child"))) {
                JSONObject ci = change(p.optJSONArray("changeItems"), child.optString("id"));
                if (ci != null) child.put("status", ci.optInt("status"));
                child.remove("history");
            }
            items.put(g);
        }
        JSONArray reviewItems = new JSONArray();
        for (JSONObject ci : list(p.optJSONArray("changeItems"))) {
            if (!"0".equals(ci.optString("status"))) continue;
            reviewItems.put(new JSONObject().put("id", ci.optString("id")).put("changeItemId", ci.optString("id")).put("status", -1)
                    .put("name", ci.optString("name")).put("type", ci.optString("type")).put("standard", ci.optString("standard"))
                    .put("enterActualValue", ci.optInt("enterActualValue")).put("checkContent", ci.optString("record")));
        }
        JSONArray replies = replies(b, p);
        JSONObject review = new JSONObject().put("id", id + "-" + p.optInt("round")).put("hasReply", replies.length() > 0)
                .put("projectUnitId", p.optJSONObject("formValue").optString("projectUnitId"))
                .put("reformUser", p.optString("aprovalUserName")).put("reformDate", p.optJSONObject("formValue").optString("reformDateFmt"))
                .put("changeItem", reviewItems);
        if (replies.length() > 0) review.put("reply", replies.get(replies.length() - 1));
        boolean canReview = "RECHECK".equals(p.optString("state")) && !SG.equals(callerType(b))
                && projectOf(b, orgId).equals(projectOf(b, p.optString("createOrgId")));
        return Backend.ok(new JSONObject().put("id", id).put("title", p.optString("title")).put("status", view)
                .put("statusDesc", stateDesc(view)).put("formValue", p.optJSONObject("formValue")).put("checkItem", items)
                .put("replyList", replies).put("review", review).put("canReview", canReview));
    }

    private JSONObject reformInfo(Backend b, String id) throws JSONException {
        JSONObject p = b.find("parallels", "id", id);
        if (p == null) return Backend.fail(500, "平行检验不存在");
        String view = viewState(b, p);
        JSONObject form = p.optJSONObject("formValue");
        JSONArray infos = new JSONArray();
        for (JSONObject ci : list(p.optJSONArray("changeItems"))) {
            infos.put(new JSONObject().put("id", ci.optString("id")).put("name", ci.optString("name")).put("comment", ci.optString("explain"))
                    .put("type", ci.optString("type")).put("status", ci.optString("status")).put("drawingPosition", ci.optString("dwgLocation"))
                    .put("createDateFmt", ci.optString("createDateFmt")).put("attaList", files(b, ci.optString("attIds"))));
        }
        boolean canReply = "REFORM".equals(p.optString("state")) && SG.equals(callerType(b)) && orgId.equals(form.optString("orgId"));
        return Backend.ok(new JSONObject().put("id", id).put("title", p.optString("title"))
                .put("lotName", form.optString("lotName") + "（" + form.optString("partName") + "）")
                .put("checkUserName", userName(b, p.optString("createUserId"))).put("checkDateFmt", form.optString("checkDateFmt"))
                .put("status", view).put("statusDesc", stateDesc(view)).put("canReply", canReply)
                .put("reformInfo", new JSONObject().put("reformUser", p.optString("aprovalUserName"))
                        .put("reformDateFmt", form.optString("reformDateFmt")).put("reformInfos", infos))
                .put("replyList", replies(b, p)));
    }

    private JSONObject reply(Backend b, Backend.Call c) throws JSONException {
        JSONObject p = b.find("parallels", "id", c.get("busiId"));
        if (p == null) return Backend.fail(500, "平行检验不存在");
        if (!"REFORM".equals(p.optString("state"))) return Backend.fail(500, "当前不需要整改回复");
        if (!orgId.equals(p.optJSONObject("formValue").optString("orgId"))) return Backend.fail(500, "只有被检查的施工单位可以回复");
        if (c.get("answerContent").trim().isEmpty()) return Backend.fail(500, "请输入回复内容");
        p.getJSONArray("replies").put(new JSONObject().put("id", "rp" + now("HHmmss") + p.getJSONArray("replies").length())
                .put("answerContent", c.get("answerContent")).put("attIds", c.get("attIds")).put("userId", userId)
                .put("createDateFmt", now("yyyy-MM-dd HH:mm")));
        p.put("state", "RECHECK");
        return Backend.ok(null);
    }

    /** Each rechecked item: 1 passed, 2 closed, 0 still failing (asked again); all passed or closed: done. */
    private JSONObject review(Backend b, Backend.Call c) throws JSONException {
        JSONObject p = b.find("parallels", "id", c.get("busiId"));
        if (p == null) return Backend.fail(500, "平行检验不存在");
        if (!"RECHECK".equals(p.optString("state"))) return Backend.fail(500, "当前不需要复查");
        if (SG.equals(callerType(b))) return Backend.fail(500, "只有检查方可以复查");
        JSONArray data = new JSONArray(c.get("reviewData").isEmpty() ? "[]" : c.get("reviewData"));
        for (JSONObject r : list(data)) {
            if (r.optInt("status", -1) < 0) return Backend.fail(500, "请完成所有整改项的复查");
        }
        boolean allDone = true;
        for (JSONObject ci : list(p.optJSONArray("changeItems"))) {
            JSONObject r = change(dataById(data), ci.optString("id"));
            if (r == null) {
                if ("0".equals(ci.optString("status"))) allDone = false;
                continue;
            }
            String dwg = "";
            if (r.has("picBaseId") && !r.optString("picBaseId").isEmpty()) {
                dwg = newPicAddress(b, r.optString("picBaseId"), r.optJSONArray("picAddressArray"));
            }
            int status = r.optInt("status");
            ci.put("status", String.valueOf(status));
            if (status == 0) {
                allDone = false;
                ci.put("explain", r.optString("explain")).put("attIds", r.optString("attIds")).put("dwgLocation", dwg);
            }
            JSONArray history = historyOf(p, ci.optString("id"));
            history.put(new JSONObject().put("enterActualValue", ci.optInt("enterActualValue")).put("record", r.optString("record"))
                    .put("comment", r.optString("explain")).put("attaList", files(b, r.optString("attIds")))
                    .put("drawingPosition", dwg).put("status", String.valueOf(status)).put("createDateFmt", now("yyyy-MM-dd HH:mm")));
        }
        p.put("state", allDone ? "REVIEW_PASS" : "REFORM").put("round", p.optInt("round") + 1);
        return Backend.ok(null);
    }

    private static JSONArray dataById(JSONArray data) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject r : list(data)) out.put(copy(r).put("id", r.optString("changeItemId")));
        return out;
    }

    /** The history list of a checked item (kept on the record's item). */
    private static JSONArray historyOf(JSONObject p, String uid) throws JSONException {
        for (JSONObject group : list(p.optJSONArray("checkItem"))) {
            for (JSONObject child : list(group.optJSONArray("child"))) {
                if (uid.equals(child.optString("id"))) {
                    if (!child.has("history")) child.put("history", new JSONArray());
                    return child.getJSONArray("history");
                }
            }
        }
        return new JSONArray();
    }

    /** Newest first. */
    private static JSONObject history(Backend b, String uid) throws JSONException {
        for (JSONObject p : list(b.table("parallels"))) {
            if (!uid.startsWith(p.optString("id") + "-")) continue;
            JSONArray h = historyOf(p, uid), out = new JSONArray();
            for (int i = h.length() - 1; i >= 0; i--) out.put(h.get(i));
            return Backend.ok(new JSONObject().put("data", out));
        }
        return Backend.ok(new JSONObject().put("data", new JSONArray()));
    }
}
