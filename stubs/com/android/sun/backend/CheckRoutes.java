/*
 * Answers the quality and safety check calls under the ims base. A first switch handles fixed
 * paths; the remaining paths are typed "safe" or "quality" by their prefix and dispatched on the
 * part after the first slash. All state lives in Backend tables that are changed in place: checks,
 * checkTasks, checkDtls and the score sheets. An arrangement saved with status 5 gets one
 * checkTask per posted task, and submitting the last task moves it from 5 to 10; the leader's
 * comment then sets it to 15 while any record is open, otherwise to 20. A record goes from 10 to
 * 15 by reply, from 15 to 25 or 20 by recheck, and to 35 by close. The statistics count these
 * records and the scores of the tasks.
 */
package com.android.sun.backend;

import static com.android.sun.backend.Backend.list;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Backend stand-in, quality and safety checks part (ims check4Security*, check4Quality*: "safe" and "quality").
 * Tables (seeds in CheckRoutes.json): checkScores (safety score sheets: id, name, type "1" = other table without
 * scores, items [{id, name, totalScore, deds [{id, name, dedRuleDesc, scores []}]}]), checkUnits (unit projects of
 * a project with floors), checkSegments (a project's divisions tree, subList), checkProblems (quality problem
 * phrases per division item); what the app posts goes to checks (week/month/special arrangements, checkType 1-3,
 * and daily patrols, checkType 4, with path), checkTasks (one per checker and score sheet of a safety arrangement:
 * lacks [item ids], dedScores {dedId: score}, status 0 not started, 2 done) and checkDtls (check records with
 * their rectification flow repAndUrgeList, replies and rechecks with their photos). Organisations, projects and users
 * come from data.json. The statistics are counted from checkDtls, the safety check results (cntByCheckResult) from
 * the scores of finished tasks. Also answers org/getOrgListCanManageByOrgId.do (organisations of the project, type
 * letters: Y owner, J supervisor, S construction, K survey, D design, d cost; excludeType lists the letters left
 * out) and projSet/getProjectSetment.do, projSet/getProjectUnitFloorWithGraph.do from these tables. A score sheet is
 * assigned in checking an organisation of the types it names (checkScores orgTypeIds).
 */
public class CheckRoutes implements Backend.Routes {

    private static final int PAGE = 10;
    private static final String[] RESULT = {"", "合格", "一般", "严重"};

    @Override
    public Object handle(Backend b, Backend.Call c) throws Exception {
        if (!"ims".equals(c.base)) return null;
        switch (c.path) {
            case "org/getOrgListCanManageByOrgId.do":
                return Backend.ok(new JSONObject().put("dataList", orgs(b, c, false)));
            case "projSet/getProjectSetment.do":
                return Backend.ok(new JSONObject().put("dataList", projectRows(b, "checkSegments", projectOf(b, c.get("cooProjectId"), null))));
            case "projSet/getProjectUnitFloorWithGraph.do": {
                JSONObject unit = b.find("checkUnits", "id", c.get("projectUnitId"));
                return Backend.ok(new JSONObject().put("dataList", unit == null ? new JSONArray() : unit.optJSONArray("floorList")));
            }
            case "check4Security/findCheckScoreListByOrgId.do":
                return Backend.ok(new JSONObject().put("dataList", contents(b, b.find("orgs", "orgId", c.get("orgId")))));
            case "check4Security/findAllCheckScoreList.do":
                return Backend.ok(new JSONObject().put("dataList", scoreTree(b)));
            case "check4Security/findCheckDedListByItemId.do":
                return Backend.ok(new JSONObject().put("dataList", dedsOfItem(b, c.get("itemId"))));
            case "check4QualityDtl/queryQualityProblem.do":
                return Backend.ok(new JSONObject().put("dataList", problems(b, c.get("name"), c.get("segmentItemId"))));
            case "check4Security/doCheckCommit.do":
                return commit(b, c);
            case "check4Security/getMyCheckTaskList.do":
                return taskList(b, c);
            case "check4Security/doCheckTaskTransmit.do":
                return transmitTasks(b, c);
            case "check4Security/getCheckTaskDtl.do":
                return taskForm(b, c.get("taskId"));
            case "check4Security/setCheckItemLacunary.do":
                return setLack(b, c);
            case "check4Security/setCheckTaskLacunary.do":
            case "check4Security/doTaskSubmit.do":
                return submitTask(b, c, c.path.contains("Lacunary"));
            case "check4Security/getCheckDedInfo.do":
                return dedInfo(b, c.get("id"));
            case "check4Security/doCheckDedScore.do":
                return dedScore(b, c);
            case "check4SecurityDtl/findCheckDtlListByTaskId.do":
                return Backend.ok(new JSONObject().put("dataList", rows(b, filter(b, "checkTaskId", c.get("taskId")))));
            case "check4SecurityDtl/cntByBelongProjectId.do":
                return classify(b, c);
            case "check4SecurityDtl/cntByCheckResult.do":
                return countByResult(b, c);
            default:
                break;
        }
        String type = c.path.startsWith("check4Security") ? "safe" : c.path.startsWith("check4Quality") ? "quality" : null;
        if (type == null) return null;
        String action = c.path.substring(c.path.indexOf('/') + 1);
        switch (action) {
            case "getCheckImpOrg.do":
                return Backend.ok(new JSONObject().put("dataList", orgs(b, c, true)));
            case "getMyCheckList.do":
                return arrangeList(b, c, type);
            case "doAddOrUpdateCheck.do":
                return saveArrange(b, c, type);
            case "getCheckDtl.do":
                return arrangeDetail(b, c.get("id"), c.get("userId"));
            case "delByCheckId.do":
                return deleteCheck(b, c);
            case "doCheckCancel.do":
                return cancelCheck(b, c);
            case "findNormalCheckList.do":
                return patrolList(b, c, type);
            case "doAddNormalCheck.do":
                return addPatrol(b, c, type);
            case "getNormalCheckPath.do": {
                JSONObject check = b.find("checks", "id", c.get("checkId"));
                return check == null ? Backend.fail(500, "巡检不存在") : Backend.ok(new JSONObject().put("path", check.optString("path")));
            }
            case "doNormalCheckSubmit.do":
                return savePath(b, c);
            case "doUpdateNormalCheckName.do": {
                JSONObject check = b.find("checks", "id", c.get("id"));
                if (check == null) return Backend.fail(500, "巡检不存在");
                if (c.get("checkName").isEmpty()) return Backend.fail(500, "请输入巡检名称");
                check.put("checkName", c.get("checkName"));
                return Backend.ok(null);
            }
            case "addOrUpdateCheckDtl.do":
                return saveRecord(b, c, type);
            case "findCheckDtlListByOrgId.do":
                return recordList(b, c, type);
            case "getCheckDtlInfo.do": {
                JSONObject dtl = b.find("checkDtls", "id", c.get("id"));
                return dtl == null ? Backend.fail(500, "检查记录不存在") : Backend.ok(detail(b, dtl));
            }
            case "findMyImpOrRecheckList.do":
                return trackingList(b, c, type);
            case "doCheckReply.do":
                return reply(b, c);
            case "doCheckRecheck.do":
                return recheck(b, c);
            case "doCheckRecheckPassAll.do":
                return passAll(b, c);
            case "addCheckUrge.do":
                return urge(b, c);
            case "doCheckDtlTransmit.do":
                return transmit(b, c);
            case "doCheckDtlClose.do":
                return close(b, c);
            case "cntByOrg.do":
                return countBy(b, c, type, "org");
            case "cntByProjectUnit.do":
                return countBy(b, c, type, "unit");
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ shared data

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    private static String format(long time, String pattern) {
        return time == 0 ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** "2024-06-01", "2024-6-1" or "2024-06-01 10:00" to millis (0 when empty or unreadable). */
    private static long parse(String date) {
        if (date == null || date.trim().isEmpty()) return 0;
        try {
            String pattern = date.contains(":") ? "yyyy-M-d HH:mm" : "yyyy-M-d";
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String userName(Backend b, String userId) {
        JSONObject user = b.find("users", "userId", userId);
        return user == null ? "" : user.optString("name");
    }

    private static JSONObject org(Backend b, String orgId) {
        return b.find("orgs", "orgId", orgId);
    }

    private static String orgName(Backend b, String orgId) {
        JSONObject org = org(b, orgId);
        return org == null ? "" : org.optString("showName", org.optString("orgName"));
    }

    /** The project of a project id, or of an org. */
    private static String projectOf(Backend b, String projectId, String orgId) {
        if (projectId != null && !projectId.isEmpty()) return projectId;
        JSONObject org = org(b, orgId);
        return org == null ? "" : org.optString("cooProjectId");
    }

    private static JSONArray projectRows(Backend b, String table, String projectId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject row : list(b.table(table))) {
            if (projectId.equals(row.optString("projectId"))) out.put(row);
        }
        return out;
    }

    private static List<JSONObject> filter(Backend b, String field, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list(b.table("checkDtls"))) {
            if (value.equals(o.optString(field))) out.add(o);
        }
        return out;
    }

    private static JSONArray page(List<JSONObject> rows, String pageNum) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(pageNum));
        } catch (NumberFormatException e) {
            // first page
        }
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * PAGE; i < rows.size() && i < page * PAGE; i++) out.put(rows.get(i));
        return out;
    }

    private static JSONArray parseArray(String json) {
        try {
            return json == null || json.trim().isEmpty() ? new JSONArray() : new JSONArray(json);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static boolean isMember(JSONObject org, String userId) {
        for (JSONObject m : list(org.optJSONArray("members"))) {
            if (userId.equals(m.optString("userId"))) return true;
        }
        return false;
    }

    private static String typeLetter(String orgTypeId) {
        switch (orgTypeId) {
            case "f396262ec56a4705909d4a3f320bbf70":
                return "Y";
            case "016adc2ba5c24589b04b400888e94f78":
                return "J";
            case "cc077cc4e2024ea383a0fb14624e07f1":
                return "S";
            case "786c51d166f64f708421a065c8f0f4c1":
                return "K";
            case "7b7206f510a34bde9819225e88b7b24e":
                return "D";
            default:
                return "d";
        }
    }

    private static String typeName(String letter) {
        switch (letter) {
            case "Y":
                return "业主单位";
            case "J":
                return "监理单位";
            case "S":
                return "施工单位";
            default:
                return "其他单位";
        }
    }

    /**
     * The organisations of the current org's project (without the excluded types), as OrgBean rows: with the
     * score sheets to assign (needCheckConten), or, for the rectification units (getCheckImpOrg), the unit
     * projects with their floors, the divisions and the score sheet tree.
     */
    private static JSONArray orgs(Backend b, Backend.Call c, boolean forRecord) throws JSONException {
        String projectId = projectOf(b, null, c.get("orgId"));
        String exclude = forRecord ? "Y" : c.get("excludeType");
        JSONArray out = new JSONArray();
        for (JSONObject org : list(b.table("orgs"))) {
            String letter = typeLetter(org.optString("orgTypeId"));
            if (!projectId.equals(org.optString("cooProjectId")) || exclude.contains(letter)) continue;
            JSONObject ent = b.find("ents", "entId", org.optString("entId"));
            JSONObject row = new JSONObject().put("id", org.optString("orgId")).put("orgName", org.optString("orgName"))
                    .put("showName", org.optString("showName", org.optString("orgName")))
                    .put("orgTypeId", org.optString("orgTypeId")).put("orgTypeName", typeName(letter))
                    .put("entCompanyName", ent == null ? "" : ent.optString("entName")).put("isCoo", false);
            if ("1".equals(c.get("needCheckConten"))) row.put("checkContentList", contents(b, org));
            if (forRecord) {
                row.put("projectUnitList", projectRows(b, "checkUnits", projectId))
                        .put("projectSegmentList", projectRows(b, "checkSegments", projectId))
                        .put("ssList", scoreTree(b));
            }
            out.put(row);
        }
        return out;
    }

    /** The score sheets to assign in checking this organisation (by its type): ArrangeCheckContentBean {id, name}. */
    private static JSONArray contents(Backend b, JSONObject org) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject sheet : list(b.table("checkScores"))) {
            JSONArray types = sheet.optJSONArray("orgTypeIds");
            boolean forOrg = false;
            for (int i = 0; org != null && types != null && i < types.length(); i++) forOrg |= org.optString("orgTypeId").equals(types.optString(i));
            if (!forOrg) continue;
            out.put(new JSONObject().put("id", sheet.optString("id")).put("name", sheet.optString("name")));
        }
        return out;
    }

    /** AllCheckScoreBean tree: sheets, their items, each item's deductions (ssiList). */
    private static JSONArray scoreTree(Backend b) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject sheet : list(b.table("checkScores"))) {
            JSONArray items = new JSONArray();
            for (JSONObject item : list(sheet.optJSONArray("items"))) {
                items.put(new JSONObject().put("id", item.optString("id")).put("name", item.optString("name"))
                        .put("ssiList", dedsOfItem(b, item.optString("id"))));
            }
            out.put(new JSONObject().put("id", sheet.optString("id")).put("name", sheet.optString("name")).put("itemList", items));
        }
        return out;
    }

    private static JSONObject findItem(Backend b, String itemId) {
        for (JSONObject sheet : list(b.table("checkScores"))) {
            for (JSONObject item : list(sheet.optJSONArray("items"))) {
                if (itemId.equals(item.optString("id"))) return item;
            }
        }
        return null;
    }

    /** The sheet and item holding a deduction: {sheet, item, ded}, or null. */
    private static JSONObject[] findDed(Backend b, String dedId) {
        for (JSONObject sheet : list(b.table("checkScores"))) {
            for (JSONObject item : list(sheet.optJSONArray("items"))) {
                for (JSONObject ded : list(item.optJSONArray("deds"))) {
                    if (dedId.equals(ded.optString("id"))) return new JSONObject[]{sheet, item, ded};
                }
            }
        }
        return null;
    }

    private static JSONArray dedsOfItem(Backend b, String itemId) throws JSONException {
        JSONArray out = new JSONArray();
        JSONObject item = findItem(b, itemId);
        for (JSONObject ded : list(item == null ? null : item.optJSONArray("deds"))) {
            out.put(new JSONObject().put("id", ded.optString("id")).put("name", ded.optString("name")));
        }
        return out;
    }

    private static JSONArray problems(Backend b, String name, String segmentItemId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject p : list(b.table("checkProblems"))) {
            if (p.optString("name").contains(name)
                    && (segmentItemId.isEmpty() || segmentItemId.equals(p.optString("segmentItemId")))) {
                out.put(p);
            }
        }
        return out;
    }

    /** Names of the divisions (any level) with these ids, in tree order. */
    private static void segments(JSONArray tree, List<String> ids, JSONArray out) throws JSONException {
        for (JSONObject s : list(tree)) {
            if (ids.contains(s.optString("id"))) out.put(new JSONObject().put("id", s.optString("id")).put("name", s.optString("name")));
            segments(s.optJSONArray("subList"), ids, out);
        }
    }

    // ------------------------------------------------------------------ arrangements

    private static String arrangeStatus(int status) {
        switch (status) {
            case -1:
                return "已取消";
            case 0:
                return "草稿";
            case 5:
                return "待检查";
            case 10:
                return "待确认";
            case 15:
                return "待处理";
            default:
                return "已闭合";
        }
    }

    private static String checkTypeName(String type, int checkType) {
        String prefix = "safe".equals(type) ? "安全" : "质量";
        switch (checkType) {
            case 1:
                return "周检";
            case 2:
                return "月检";
            case 3:
                return "专项检查";
            default:
                return prefix + "巡检";
        }
    }

    private static boolean inPlanDate(JSONObject check) {
        long now = System.currentTimeMillis();
        long begin = parse(check.optString("beginDateFmt"));
        long end = parse(check.optString("endDateFmt")) + 24L * 3600 * 1000;
        return begin != 0 && now >= begin && now < end;
    }

    private static List<String> staffIds(JSONObject check) {
        List<String> ids = new ArrayList<>();
        for (JSONObject u : list(check.optJSONArray("checkOrgUserInJson"))) {
            if (!ids.contains(u.optString("userId"))) ids.add(u.optString("userId"));
        }
        return ids;
    }

    /** A check as CheckDetailsBean: the list fields, and with details also tasks, staff, divisions and records. */
    private static JSONObject arrangeRow(Backend b, JSONObject check, String userId, boolean details) throws JSONException {
        int status = check.optInt("status");
        String orgIds = check.optString("checkOrgIds");
        StringBuilder orgNames = new StringBuilder();
        for (String id : orgIds.split(",")) {
            if (!id.isEmpty()) orgNames.append(orgNames.length() == 0 ? "" : "\n").append(orgName(b, id));
        }
        JSONArray users = new JSONArray();
        StringBuilder userNames = new StringBuilder();
        for (JSONObject u : list(check.optJSONArray("checkOrgUserInJson"))) {
            String name = userName(b, u.optString("userId"));
            users.put(new JSONObject().put("id", u.optString("userId")).put("userId", u.optString("userId"))
                    .put("orgUserId", u.optString("userId")).put("name", name));
            userNames.append(userNames.length() == 0 ? "" : ",").append(name);
        }
        JSONArray ps = new JSONArray();
        List<String> segIds = new ArrayList<>();
        for (String id : check.optString("projectSegmentIds").split(",")) if (!id.isEmpty()) segIds.add(id);
        segments(b.table("checkSegments"), segIds, ps);
        StringBuilder segNames = new StringBuilder();
        for (JSONObject s : list(ps)) segNames.append(segNames.length() == 0 ? "" : ",").append(s.optString("name"));
        String begin = check.optString("beginDateFmt"), end = check.optString("endDateFmt");
        JSONObject row = new JSONObject().put("id", check.optString("id")).put("orgId", check.optString("orgId"))
                .put("checkType", check.optInt("checkType")).put("checkTypeName", checkTypeName(check.optString("type"), check.optInt("checkType")))
                .put("checkName", check.optString("checkName")).put("checkNum", check.optString("checkNum"))
                .put("status", status).put("statusStr", arrangeStatus(status))
                .put("beginDateFmt", begin).put("endDateFmt", end).put("planDateFmt", check.optString("planDate"))
                .put("beginDate", parse(begin)).put("endDate", parse(end)).put("dateStr", begin.isEmpty() ? "" : begin + "至" + end)
                .put("groupLeader", check.optString("groupLeader")).put("groupLeaderName", userName(b, check.optString("groupLeader")))
                .put("checkOrgIds", orgIds).put("checkOrgNames", orgNames.toString())
                .put("createUserId", check.optString("createUserId")).put("creterName", userName(b, check.optString("createUserId")))
                .put("createOrgName", orgName(b, check.optString("orgId"))).put("checkUserNames", userNames.toString())
                .put("checkUserList", users).put("checkOrgUserInJson", check.optJSONArray("checkOrgUserInJson"))
                .put("psList", ps).put("segmentNames", segNames.toString()).put("comment", check.optString("comment"))
                .put("checkModelName", "safe".equals(check.optString("type")) ? "评分表检查" : "分部分项检查")
                .put("inPlanDate", inPlanDate(check) ? 1 : 0).put("updateDate", check.optLong("createDate"));
        List<JSONObject> tasks = new ArrayList<>();
        for (JSONObject t : list(b.table("checkTasks"))) if (check.optString("id").equals(t.optString("checkId"))) tasks.add(t);
        JSONArray taskJson = new JSONArray();
        int unSubmit = 0;
        if (tasks.isEmpty()) {
            // a draft's assignment as posted
            for (JSONObject t : list(check.optJSONArray("checkTaskJson"))) {
                JSONObject sheet = b.find("checkScores", "id", t.optString("securityScoreId"));
                taskJson.put(new JSONObject(t.toString()).put("checkUserName", userName(b, t.optString("userId")))
                        .put("securityScoreName", sheet == null ? "" : sheet.optString("name")));
            }
        }
        for (JSONObject t : tasks) {
            JSONObject sheet = b.find("checkScores", "id", t.optString("securityScoreId"));
            taskJson.put(new JSONObject().put("id", t.optString("id")).put("userId", t.optString("userId")).put("orgId", t.optString("orgId"))
                    .put("securityScoreId", t.optString("securityScoreId")).put("checkUserName", userName(b, t.optString("userId")))
                    .put("securityScoreName", sheet == null ? "" : sheet.optString("name")));
            if (t.optInt("status") != 2) unSubmit++;
        }
        row.put("checkTaskJson", taskJson).put("unSubmitTaskNum", unSubmit);
        List<JSONObject> dtls = filter(b, "checkId", check.optString("id"));
        row.put("troubleNum", dtls.size()).put("dtlNum", dtls.size());
        if (details) {
            List<JSONObject> mine = new ArrayList<>(), others = new ArrayList<>();
            for (JSONObject d : dtls) (userId.equals(d.optString("checkUserId")) ? mine : others).add(d);
            row.put("dtlList", rows(b, mine)).put("otherDtlList", rows(b, others));
        }
        return row;
    }

    private static JSONObject arrangeList(Backend b, Backend.Call c, String type) throws JSONException {
        String userId = c.get("userId");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject check : list(b.table("checks"))) {
            if (!type.equals(check.optString("type")) || !c.get("orgId").equals(check.optString("orgId"))
                    || check.optInt("checkType") == 4) continue;
            int status = check.optInt("status");
            if (status == 0 && !userId.equals(check.optString("createUserId"))) continue;
            if (!c.get("checkType").isEmpty() && !c.get("checkType").equals(check.optString("checkType"))) continue;
            if (!c.get("status").isEmpty() && !c.get("status").equals(String.valueOf(status))) continue;
            String mode = c.get("taskUserType");
            if ("1".equals(mode) && !staffIds(check).contains(userId)) continue;
            if ("2".equals(mode) && !userId.equals(check.optString("groupLeader"))) continue;
            if ("3".equals(mode) && !userId.equals(check.optString("createUserId"))) continue;
            found.add(check);
        }
        final String order = c.get("order").isEmpty() ? "createDate" : c.get("order");
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject x, JSONObject y) {
                return Long.compare(key(y), key(x));
            }

            private long key(JSONObject o) {
                return "createDate".equals(order) ? o.optLong("createDate") : parse(o.optString(order + "Fmt"));
            }
        });
        JSONArray rows = new JSONArray();
        for (JSONObject check : list(page(found, c.get("pageNum")))) rows.put(arrangeRow(b, check, userId, false));
        return Backend.ok(new JSONObject().put("dataList", rows));
    }

    private static JSONObject saveArrange(Backend b, Backend.Call c, String type) throws JSONException {
        String userId = c.get("userId");
        int status = "5".equals(c.get("status")) ? 5 : 0;
        if (c.get("checkName").trim().isEmpty()) return Backend.fail(500, "请输入检查名称");
        if (parse(c.get("beginDateStr")) == 0 || parse(c.get("endDateStr")) == 0) return Backend.fail(500, "请选择计划时间");
        if (c.get("checkOrgIds").isEmpty()) return Backend.fail(500, "请选择检查对象");
        if (c.get("groupLeader").isEmpty()) return Backend.fail(500, "请选择检查组长");
        JSONArray staff = parseArray(c.get("checkOrgUserInJson"));
        if (staff.length() == 0) return Backend.fail(500, "请选择参检人员");
        JSONArray tasks = parseArray(c.get("checkTaskJson"));
        if ("safe".equals(type) && status == 5 && tasks.length() == 0) return Backend.fail(500, "检查内容不能为空");
        JSONObject check = c.get("id").isEmpty() ? null : b.find("checks", "id", c.get("id"));
        if (check == null) {
            JSONArray checks = b.table("checks");
            check = new JSONObject().put("id", "ck" + (System.nanoTime() % 100000000L)).put("type", type)
                    .put("orgId", c.get("orgId")).put("createUserId", userId).put("createDate", System.currentTimeMillis())
                    .put("checkNum", ("safe".equals(type) ? "AQ" : "ZL") + now("yyyyMMdd") + String.format(Locale.CHINA, "%03d", checks.length() + 1));
            checks.put(check);
        } else if (check.optInt("status") != 0 || !userId.equals(check.optString("createUserId"))) {
            return Backend.fail(500, "只能修改自己的草稿");
        }
        check.put("checkType", c.get("checkType")).put("checkName", c.get("checkName").trim())
                .put("beginDateFmt", c.get("beginDateStr")).put("endDateFmt", c.get("endDateStr")).put("planDate", c.get("planDate"))
                .put("checkOrgIds", c.get("checkOrgIds")).put("groupLeader", c.get("groupLeader"))
                .put("checkOrgUserInJson", staff).put("checkTaskJson", tasks)
                .put("projectSegmentIds", c.get("projectSegmentIds")).put("status", status);
        if (status == 5) {
            for (JSONObject t : list(tasks)) {
                b.table("checkTasks").put(new JSONObject().put("id", "ct" + (System.nanoTime() % 100000000L))
                        .put("checkId", check.optString("id")).put("userId", t.optString("userId")).put("orgId", t.optString("orgId"))
                        .put("securityScoreId", t.optString("securityScoreId")).put("status", 0)
                        .put("lacks", new JSONArray()).put("dedScores", new JSONObject()));
            }
        }
        return Backend.ok(new JSONObject().put("id", check.optString("id")));
    }

    private static JSONObject arrangeDetail(Backend b, String id, String userId) throws JSONException {
        JSONObject check = b.find("checks", "id", id);
        return check == null ? Backend.fail(500, "检查安排不存在") : Backend.ok(arrangeRow(b, check, userId, true));
    }

    private static JSONObject deleteCheck(Backend b, Backend.Call c) throws JSONException {
        JSONArray checks = b.table("checks");
        for (int i = 0; i < checks.length(); i++) {
            JSONObject check = checks.getJSONObject(i);
            if (!c.get("id").equals(check.optString("id"))) continue;
            if (!c.get("userId").equals(check.optString("createUserId"))) return Backend.fail(500, "只能删除自己发起的检查");
            if (check.optInt("checkType") != 4 && check.optInt("status") != 0) return Backend.fail(500, "只能删除草稿");
            checks.remove(i);
            return Backend.ok(null);
        }
        return Backend.fail(500, "检查不存在");
    }

    private static JSONObject cancelCheck(Backend b, Backend.Call c) throws JSONException {
        JSONObject check = b.find("checks", "id", c.get("id"));
        if (check == null) return Backend.fail(500, "检查安排不存在");
        if (!c.get("userId").equals(check.optString("createUserId")) || check.optInt("status") != 5) {
            return Backend.fail(500, "只能取消自己发起的待检查安排");
        }
        check.put("status", -1);
        return Backend.ok(null);
    }

    /** The group leader's comment: the check is closed when all its records are closed, else it waits for them. */
    private static JSONObject commit(Backend b, Backend.Call c) throws JSONException {
        JSONObject check = b.find("checks", "id", c.get("checkId"));
        if (check == null) return Backend.fail(500, "检查安排不存在");
        if (!c.get("userId").equals(check.optString("groupLeader"))) return Backend.fail(500, "只有检查组长可以填写评语");
        if (c.get("comment").trim().isEmpty()) return Backend.fail(500, "请输入检查结果评语");
        boolean open = false;
        for (JSONObject d : filter(b, "checkId", check.optString("id"))) {
            int s = d.optInt("status");
            if (s != 30 && s != 35 && s != 25) open = true;
        }
        check.put("comment", c.get("comment")).put("status", open ? 15 : 20);
        return Backend.ok(null);
    }

    // ------------------------------------------------------------------ daily patrols

    private static JSONObject patrolList(Backend b, Backend.Call c, String type) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject check : list(b.table("checks"))) {
            if (type.equals(check.optString("type")) && c.get("orgId").equals(check.optString("orgId")) && check.optInt("checkType") == 4) {
                found.add(0, check);
            }
        }
        JSONArray rows = new JSONArray();
        for (JSONObject check : list(page(found, c.get("pageNum")))) {
            int unClosed = 0;
            for (JSONObject d : filter(b, "checkId", check.optString("id"))) {
                int s = d.optInt("status");
                if (s != 30 && s != 35 && s != 25) unClosed++;
            }
            boolean hasPath = !check.optString("path").isEmpty();
            rows.put(new JSONObject().put("id", check.optString("id")).put("checkName", check.optString("checkName"))
                    .put("checkNum", check.optString("checkNum")).put("creterName", userName(b, check.optString("createUserId")))
                    .put("createDateFmt", format(check.optLong("createDate"), "yyyy-MM-dd HH:mm"))
                    .put("status", hasPath ? 5 : 0).put("statusStr", hasPath ? "巡检中" : "未填路线").put("unCloseTroubleNum", unClosed));
        }
        return Backend.ok(new JSONObject().put("dataList", rows));
    }

    private static JSONObject addPatrol(Backend b, Backend.Call c, String type) throws JSONException {
        JSONArray checks = b.table("checks");
        JSONObject check = new JSONObject().put("id", "ck" + (System.nanoTime() % 100000000L)).put("type", type)
                .put("orgId", c.get("orgId")).put("createUserId", c.get("userId")).put("createDate", System.currentTimeMillis())
                .put("checkType", 4).put("status", 5).put("checkName", checkTypeName(type, 4))
                .put("checkNum", now("yyyyMMdd") + String.format(Locale.CHINA, "%03d", checks.length() + 1)).put("path", "");
        checks.put(check);
        return Backend.ok(new JSONObject().put("id", check.optString("id")));
    }

    private static JSONObject savePath(Backend b, Backend.Call c) throws JSONException {
        JSONObject check = b.find("checks", "id", c.get("checkId"));
        if (check == null) return Backend.fail(500, "巡检不存在");
        if (c.get("checkPath").trim().isEmpty()) return Backend.fail(500, "请输入巡检路线");
        check.put("path", c.get("checkPath").trim());
        return Backend.ok(null);
    }

    // ------------------------------------------------------------------ safety tasks and score sheets

    private static String taskStatus(int status) {
        return status == 2 ? "已完成" : status == 1 ? "检查中" : "待检查";
    }

    private static JSONObject taskList(Backend b, Backend.Call c) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject t : list(b.table("checkTasks"))) {
            JSONObject check = b.find("checks", "id", t.optString("checkId"));
            if (check != null && c.get("userId").equals(t.optString("userId")) && c.get("orgId").equals(check.optString("orgId"))
                    && check.optInt("status") > 0) {
                found.add(0, t);
            }
        }
        JSONArray rows = new JSONArray();
        for (JSONObject t : list(page(found, c.get("pageNum")))) {
            JSONObject check = arrangeRow(b, b.find("checks", "id", t.optString("checkId")), c.get("userId"), false);
            JSONObject sheet = b.find("checkScores", "id", t.optString("securityScoreId"));
            rows.put(new JSONObject().put("id", t.optString("id")).put("checkId", t.optString("checkId"))
                    .put("status", t.optInt("status")).put("statusStr", taskStatus(t.optInt("status")))
                    .put("securityScoreName", sheet == null ? "" : sheet.optString("name"))
                    .put("checkTypeName", check.optString("checkTypeName")).put("checkOrgNames", check.optString("checkOrgNames").replace("\n", ","))
                    .put("dateStr", check.optString("dateStr")).put("troubleNum", filter(b, "checkTaskId", t.optString("id")).size()));
        }
        return Backend.ok(new JSONObject().put("dataList", rows));
    }

    /** Hands not-started tasks of the user to another checker; the whole request is refused if any task is not the user's or has begun. */
    private static JSONObject transmitTasks(Backend b, Backend.Call c) throws JSONException {
        if (c.get("toUserId").isEmpty()) return Backend.fail(500, "请选择转发人员");
        List<JSONObject> tasks = new ArrayList<>();
        for (String id : c.get("ids").split(",")) {
            JSONObject t = b.find("checkTasks", "id", id);
            if (t == null || !c.get("userId").equals(t.optString("userId"))) return Backend.fail(500, "只能转发自己的检查任务");
            if (t.optInt("status") != 0) return Backend.fail(500, "只能转发未开始的检查任务");
            tasks.add(t);
        }
        for (JSONObject t : tasks) t.put("userId", c.get("toUserId"));
        return Backend.ok(null);
    }

    /** The task's score sheet: each item's score is its total less the deductions, a lacking item scores nothing. */
    private static JSONObject taskForm(Backend b, String taskId) throws JSONException {
        JSONObject task = b.find("checkTasks", "id", taskId);
        if (task == null) return Backend.fail(500, "检查任务不存在");
        JSONObject check = b.find("checks", "id", task.optString("checkId"));
        JSONObject sheet = b.find("checkScores", "id", task.optString("securityScoreId"));
        if (check == null || sheet == null) return Backend.fail(500, "检查任务不存在");
        JSONObject scores = task.optJSONObject("dedScores");
        String lacks = String.valueOf(task.optJSONArray("lacks"));
        JSONArray items = new JSONArray();
        int score = 0, total = 0;
        for (JSONObject item : list(sheet.optJSONArray("items"))) {
            String itemKey = taskId + "_" + item.optString("id");
            boolean lack = lacks.contains("\"" + itemKey + "\"");
            int itemTotal = item.optInt("totalScore"), deducted = 0;
            JSONArray deds = new JSONArray();
            for (JSONObject ded : list(item.optJSONArray("deds"))) {
                int s = scores == null ? 0 : scores.optInt(ded.optString("id"));
                deducted += s;
                deds.put(new JSONObject().put("id", taskId + "_" + ded.optString("id")).put("name", ded.optString("name"))
                        .put("dedRuleDesc", ded.optString("dedRuleDesc")).put("scoreStr", s == 0 ? "" : "-" + s));
            }
            int itemScore = Math.max(0, itemTotal - deducted);
            if (!lack) {
                score += itemScore;
                total += itemTotal;
            }
            items.put(new JSONObject().put("id", itemKey).put("name", item.optString("name")).put("needNotCheck", lack ? 1 : 0)
                    .put("score", String.valueOf(itemScore)).put("totalScore", String.valueOf(itemTotal))
                    .put("type", sheet.optString("type")).put("dedList", deds));
        }
        return Backend.ok(new JSONObject().put("id", taskId).put("checkId", task.optString("checkId")).put("name", sheet.optString("name"))
                .put("status", task.optInt("status") == 2 ? 1 : 0).put("inPlanDate", inPlanDate(check) ? 1 : 0)
                .put("checkUserId", task.optString("userId")).put("checkType", sheet.optString("type"))
                .put("score", String.valueOf(score)).put("totalScore", String.valueOf(total)).put("itemList", items));
    }

    private static JSONObject setLack(Backend b, Backend.Call c) throws JSONException {
        String key = c.get("checkItemId");
        JSONObject task = b.find("checkTasks", "id", key.contains("_") ? key.substring(0, key.indexOf('_')) : key);
        if (task == null) return Backend.fail(500, "检查项不存在");
        if (!c.get("userId").equals(task.optString("userId")) || task.optInt("status") == 2) return Backend.fail(500, "不能修改该评分表");
        JSONArray lacks = task.optJSONArray("lacks"), next = new JSONArray();
        for (int i = 0; lacks != null && i < lacks.length(); i++) if (!key.equals(lacks.optString(i))) next.put(lacks.optString(i));
        if ("1".equals(c.get("flag"))) next.put(key);
        task.put("lacks", next);
        return Backend.ok(null);
    }

    /** A task submitted (or the whole sheet marked as lacking): when all tasks are in, the check waits for confirmation. */
    private static JSONObject submitTask(Backend b, Backend.Call c, boolean lacking) throws JSONException {
        JSONObject task = b.find("checkTasks", "id", c.get("taskId"));
        if (task == null) return Backend.fail(500, "检查任务不存在");
        JSONObject check = b.find("checks", "id", task.optString("checkId"));
        if (!c.get("userId").equals(task.optString("userId"))) return Backend.fail(500, "只能提交自己的检查任务");
        if (task.optInt("status") == 2) return Backend.fail(500, "该评分表已提交");
        if (check == null || !inPlanDate(check)) return Backend.fail(500, "未到检查日期");
        task.put("status", 2).put("lacking", lacking);
        boolean all = true;
        for (JSONObject t : list(b.table("checkTasks"))) {
            if (check.optString("id").equals(t.optString("checkId")) && t.optInt("status") != 2) all = false;
        }
        if (all && check.optInt("status") == 5) check.put("status", 10);
        return Backend.ok(null);
    }

    private static JSONObject dedInfo(Backend b, String id) throws JSONException {
        int at = id.indexOf('_');
        JSONObject task = at < 0 ? null : b.find("checkTasks", "id", id.substring(0, at));
        JSONObject[] ded = at < 0 ? null : findDed(b, id.substring(at + 1));
        if (task == null || ded == null) return Backend.fail(500, "扣分项不存在");
        JSONObject scores = task.optJSONObject("dedScores");
        int score = scores == null ? 0 : scores.optInt(ded[2].optString("id"));
        JSONArray options = ded[2].optJSONArray("scores");
        return Backend.ok(new JSONObject().put("id", id).put("checkId", task.optString("checkId")).put("checkTaskId", task.optString("id"))
                .put("securityScoreDedId", ded[2].optString("id")).put("name", ded[2].optString("name"))
                .put("dedRuleDesc", ded[2].optString("dedRuleDesc")).put("dedList", options == null ? new JSONArray() : options)
                .put("score", score == 0 ? "" : String.valueOf(score)).put("taskStatus", task.optInt("status"))
                .put("needNotCheck", String.valueOf(task.optJSONArray("lacks")).contains(task.optString("id") + "_" + ded[1].optString("id")) ? 1 : 0)
                .put("troubleList", rows(b, filter(b, "checkDeductionId", id))));
    }

    private static JSONObject dedScore(Backend b, Backend.Call c) throws JSONException {
        String id = c.get("id");
        int at = id.indexOf('_');
        JSONObject task = at < 0 ? null : b.find("checkTasks", "id", id.substring(0, at));
        JSONObject[] ded = at < 0 ? null : findDed(b, id.substring(at + 1));
        if (task == null || ded == null) return Backend.fail(500, "扣分项不存在");
        if (!c.get("userId").equals(task.optString("userId")) || task.optInt("status") == 2) return Backend.fail(500, "不能修改该评分表");
        if (!String.valueOf(ded[2].optJSONArray("scores")).matches(".*[\\[,]" + c.get("score") + "[,\\]].*")) {
            return Backend.fail(500, "扣分不在可选范围内");
        }
        JSONObject scores = task.optJSONObject("dedScores");
        if (scores == null) task.put("dedScores", scores = new JSONObject());
        scores.put(ded[2].optString("id"), Integer.parseInt(c.get("score")));
        task.put("status", 1);
        return Backend.ok(null);
    }

    // ------------------------------------------------------------------ check records and rectification

    private static String recordStatus(int status) {
        switch (status) {
            case -1:
                return "取消";
            case 0:
                return "草稿";
            case 5:
                return "待确认";
            case 10:
                return "待整改";
            case 15:
                return "待复核";
            case 20:
                return "未通过";
            case 25:
                return "通过";
            case 30:
                return "合格";
            default:
                return "关闭";
        }
    }

    private static String fileUrl(Backend b, String attId) {
        JSONObject file = b.find("files", "id", attId);
        return file != null ? file.optString("url") : b.baseUrl("ims") + "file/getChatFile.do?id=" + attId;
    }

    /** The record's parts as shown: unit, floor, detail, or the typed part. */
    private static String posName(Backend b, JSONObject pos) {
        JSONObject unit = b.find("checkUnits", "id", pos.optString("projectUnitId"));
        StringBuilder s = new StringBuilder(unit == null ? pos.optString("posOther") : unit.optString("name"));
        for (JSONObject f : list(unit == null ? null : unit.optJSONArray("floorList"))) {
            if (f.optString("id").equals(pos.optString("projectSubUnit"))) s.append(f.optString("floorNum")).append("层");
        }
        return s.append(pos.optString("posDtl")).toString();
    }

    private static JSONObject saveRecord(Backend b, Backend.Call c, String type) throws JSONException {
        int result;
        try {
            result = Integer.parseInt(c.get("checkResult"));
        } catch (NumberFormatException e) {
            result = 0;
        }
        if (result < 1 || result > 3) return Backend.fail(500, "请选择检查结果");
        if (c.get("checkContent").trim().isEmpty()) return Backend.fail(500, "请填写隐患说明");
        if (result != 1 && (c.get("impOrgId").isEmpty() || c.get("improveUserName").isEmpty() || parse(c.get("improveDate")) == 0)) {
            return Backend.fail(500, "请填写整改单位、整改人和整改期限");
        }
        JSONObject dtl = c.get("id").isEmpty() ? null : b.find("checkDtls", "id", c.get("id"));
        if (dtl == null) {
            dtl = new JSONObject().put("id", "cd" + (System.nanoTime() % 100000000L)).put("type", type)
                    .put("createDate", System.currentTimeMillis()).put("repAndUrgeList", new JSONArray());
            b.table("checkDtls").put(dtl);
        } else if (!c.get("checkUserId").equals(dtl.optString("checkUserId")) || dtl.optInt("status") > 10) {
            return Backend.fail(500, "该记录已进入整改流程，不能修改");
        }
        JSONArray pos = parseArray(c.get("posJsonArr"));
        StringBuilder posNames = new StringBuilder();
        for (JSONObject p : list(pos)) posNames.append(posNames.length() == 0 ? "" : "，").append(posName(b, p));
        JSONArray images = images(b, c);
        String checkType = "4";
        JSONObject check = b.find("checks", "id", c.get("checkId"));
        if (check != null) checkType = check.optString("checkType");
        dtl.put("orgId", c.get("orgId")).put("checkId", c.get("checkId")).put("checkTaskId", c.get("checkTaskId"))
                .put("checkType", checkType).put("checkUserId", c.get("checkUserId"))
                .put("deductionId", c.get("deductionId")).put("segmentItemId", c.get("segmentItemId"))
                .put("checkDeductionId", c.get("checkDeductionId")).put("checkContent", c.get("checkContent").trim())
                .put("preRequire", c.get("preRequire")).put("checkResult", result)
                .put("improveUserId", c.get("improveUserId")).put("improveUserName", c.get("improveUserName"))
                .put("impOrgId", c.get("impOrgId")).put("improveOrgId", c.get("improveOrgId"))
                .put("improveDesc", c.get("improveDesc")).put("improveDateFmt", c.get("improveDate"))
                .put("posJsonArr", pos).put("posNames", posNames.toString()).put("images", images)
                .put("status", result == 1 ? 30 : 10);
        return Backend.ok(new JSONObject().put("id", dtl.optString("id")));
    }

    /** The uploaded photos a request posts as imgJsonArr [{attId}], as shown: {id, attId, url}. */
    private static JSONArray images(Backend b, Backend.Call c) throws JSONException {
        JSONArray images = new JSONArray();
        for (JSONObject img : list(parseArray(c.get("imgJsonArr")))) {
            String attId = img.optString("attId");
            if (!attId.isEmpty() && !"null".equals(attId)) {
                images.put(new JSONObject().put("id", attId).put("attId", attId).put("url", fileUrl(b, attId)));
            }
        }
        return images;
    }

    /** What the check record belongs to: the score sheet and item (safety) or the division (quality). */
    private static String ssiInfo(Backend b, JSONObject dtl) {
        JSONObject[] ded = findDed(b, dtl.optString("deductionId"));
        if (ded != null) return ded[0].optString("name") + "-" + ded[1].optString("name");
        JSONArray names = new JSONArray();
        List<String> ids = new ArrayList<>();
        ids.add(dtl.optString("segmentItemId"));
        try {
            segments(b.table("checkSegments"), ids, names);
        } catch (JSONException e) {
            return "";
        }
        return names.length() == 0 ? "" : names.optJSONObject(0).optString("name");
    }

    /** Check records as CheckRecordBean rows. */
    private static JSONArray rows(Backend b, List<JSONObject> dtls) throws JSONException {
        JSONArray out = new JSONArray();
        long today = parse(now("yyyy-MM-dd"));
        for (JSONObject d : dtls) {
            JSONArray images = d.optJSONArray("images");
            int status = d.optInt("status");
            boolean open = status == 10 || status == 15 || status == 20;
            long deadline = parse(d.optString("improveDateFmt"));
            out.put(new JSONObject().put("id", d.optString("id")).put("simpleName", orgName(b, d.optString("impOrgId")))
                    .put("checkUserId", d.optString("checkUserId")).put("checkUserName", userName(b, d.optString("checkUserId")))
                    .put("checkResult", String.valueOf(d.optInt("checkResult"))).put("checkResultStr", RESULT[d.optInt("checkResult")])
                    .put("status", status).put("statusStr", recordStatus(status)).put("posStr", d.optString("posNames"))
                    .put("ssiInfo", ssiInfo(b, d)).put("checkContent", d.optString("checkContent"))
                    .put("checkTypeName", checkTypeName(d.optString("type"), d.optInt("checkType")))
                    .put("imageUrl", images != null && images.length() > 0 ? images.getJSONObject(0).optString("url") : "")
                    .put("improveDateFmt", d.optString("improveDateFmt")).put("improveUserName", d.optString("improveUserName"))
                    .put("createDateFmt", format(d.optLong("createDate"), "yyyy-MM-dd HH:mm"))
                    .put("delay", open && deadline != 0 && deadline < today ? 1 : 0));
        }
        return out;
    }

    /** A check record as TroubleDetailsBean. */
    private static JSONObject detail(Backend b, JSONObject d) throws JSONException {
        JSONArray pos = new JSONArray();
        for (JSONObject p : list(d.optJSONArray("posJsonArr"))) pos.put(new JSONObject(p.toString()).put("posName", posName(b, p)));
        int status = d.optInt("status");
        return new JSONObject().put("id", d.optString("id")).put("checkId", d.optString("checkId")).put("checkTaskId", d.optString("checkTaskId"))
                .put("checkUserId", d.optString("checkUserId")).put("checkUserName", userName(b, d.optString("checkUserId")))
                .put("improveUserId", d.optString("improveUserId")).put("improveUserName", d.optString("improveUserName"))
                .put("deductionId", d.optString("deductionId")).put("checkDeductionId", d.optString("checkDeductionId"))
                .put("segmentItemId", d.optString("segmentItemId")).put("orgId", d.optString("orgId"))
                .put("status", status).put("statusStr", recordStatus(status))
                .put("checkResult", d.optInt("checkResult")).put("checkResultStr", RESULT[d.optInt("checkResult")])
                .put("createDate", d.optLong("createDate")).put("createDateFmt", format(d.optLong("createDate"), "yyyy-MM-dd HH:mm"))
                .put("improveDateFmt", d.optString("improveDateFmt")).put("improveDate", parse(d.optString("improveDateFmt")))
                .put("checkContent", d.optString("checkContent")).put("ssiInfo", ssiInfo(b, d)).put("posNames", d.optString("posNames"))
                .put("createOrgName", orgName(b, d.optString("orgId"))).put("preRequire", d.optString("preRequire"))
                .put("impOrgId", d.optString("impOrgId")).put("impOrgName", orgName(b, d.optString("impOrgId")))
                .put("improveOrgId", d.optString("improveOrgId")).put("improveDesc", d.optString("improveDesc"))
                .put("repAndUrgeList", d.optJSONArray("repAndUrgeList")).put("posJsonArr", pos)
                .put("dtlImageList", d.optJSONArray("images") == null ? new JSONArray() : d.optJSONArray("images"));
    }

    private static List<JSONObject> sorted(List<JSONObject> found, String order) {
        final boolean byStatus = "status".equals(order) || "comp".equals(order);
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject x, JSONObject y) {
                if (byStatus && x.optInt("status") != y.optInt("status")) return Integer.compare(x.optInt("status"), y.optInt("status"));
                return Long.compare(y.optLong("createDate"), x.optLong("createDate"));
            }
        });
        return found;
    }

    /** Check records of the org: type (1 arranged checks, 4 patrols), state, submitter (mine, my unit, other units), keyword. */
    private static JSONObject recordList(Backend b, Backend.Call c, String type) throws JSONException {
        String userId = c.get("userId"), checkType = c.get("checkType"), keyWord = c.get("keyWord");
        JSONObject org = org(b, c.get("orgId"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject d : list(b.table("checkDtls"))) {
            if (!type.equals(d.optString("type")) || !c.get("orgId").equals(d.optString("orgId"))) continue;
            if (!checkType.isEmpty() && !checkType.equals(d.optString("checkType"))) continue;
            if (!c.get("status").isEmpty() && !c.get("status").equals(d.optString("status"))) continue;
            boolean mine = userId.equals(d.optString("checkUserId"));
            boolean myUnit = org != null && isMember(org, d.optString("checkUserId"));
            String belong = c.get("belongFlag");
            if ("1".equals(belong) && !mine || "2".equals(belong) && (mine || !myUnit) || "3".equals(belong) && myUnit) continue;
            if (!keyWord.isEmpty() && !(userName(b, d.optString("checkUserId")) + orgName(b, d.optString("impOrgId"))
                    + d.optString("checkContent")).contains(keyWord)) continue;
            found.add(d);
        }
        return Backend.ok(new JSONObject().put("dataList", rows(b, list(page(sorted(found, c.get("orderType")), c.get("pageNum"))))));
    }

    /** To rectify (reply: I am the rectifier, pending or failed) or to recheck (recheck: I checked, awaiting recheck). */
    private static JSONObject trackingList(Backend b, Backend.Call c, String type) throws JSONException {
        String userId = c.get("userId");
        boolean reply = "reply".equals(c.get("type"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject d : list(b.table("checkDtls"))) {
            if (!type.equals(d.optString("type")) || !c.get("orgId").equals(d.optString("orgId"))) continue;
            int status = d.optInt("status");
            if (reply && !(userId.equals(d.optString("improveUserId")) && (status == 10 || status == 20 || status == 15))) continue;
            if (!reply && !(userId.equals(d.optString("checkUserId")) && status >= 10 && status <= 25)) continue;
            if (!c.get("checkResult").isEmpty() && !c.get("checkResult").equals(d.optString("checkResult"))) continue;
            if (!c.get("status").isEmpty() && !c.get("status").equals(String.valueOf(status))) continue;
            if ("0".equals(c.get("checkModel")) && d.optString("checkType").equals("4")) continue;
            if ("1".equals(c.get("checkModel")) && !d.optString("checkType").equals("4")) continue;
            found.add(d);
        }
        return Backend.ok(new JSONObject().put("dataList", rows(b, list(page(sorted(found, c.get("order")), c.get("pageNum"))))));
    }

    private static JSONObject entry(Backend b, String type, String userId) throws JSONException {
        return new JSONObject().put("id", "ru" + (System.nanoTime() % 100000000L)).put("type", type).put("realName", userName(b, userId));
    }

    private static JSONObject reply(Backend b, Backend.Call c) throws JSONException {
        JSONObject d = b.find("checkDtls", "id", c.get("id"));
        if (d == null) return Backend.fail(500, "检查记录不存在");
        int status = d.optInt("status");
        if (!c.get("userId").equals(d.optString("improveUserId")) || status != 10 && status != 20) return Backend.fail(500, "当前不能回复整改");
        if (c.get("content").trim().isEmpty()) return Backend.fail(500, "请输入整改回复");
        d.optJSONArray("repAndUrgeList").put(entry(b, "reply", c.get("userId")).put("status", 0).put("replyUserId", c.get("userId"))
                .put("replyUserRealName", userName(b, c.get("userId"))).put("replyDateFmt", now("yyyy-MM-dd HH:mm"))
                .put("replyContent", c.get("content").trim()).put("replayImageList", images(b, c)));
        d.put("status", 15);
        return Backend.ok(null);
    }

    private static void recheck(Backend b, JSONObject d, String userId, boolean pass, String content, JSONArray images) throws JSONException {
        JSONArray entries = d.optJSONArray("repAndUrgeList");
        for (int i = entries.length() - 1; i >= 0; i--) {
            JSONObject e = entries.getJSONObject(i);
            if (!"reply".equals(e.optString("type"))) continue;
            e.put("status", pass ? 5 : -1).put("recheckUserId", userId).put("recheckUserRealName", userName(b, userId))
                    .put("recheckDateFmt", now("yyyy-MM-dd HH:mm")).put("recheckContent", content).put("recheckImageList", images);
            break;
        }
        d.put("status", pass ? 25 : 20);
    }

    private static JSONObject recheck(Backend b, Backend.Call c) throws JSONException {
        JSONObject d = b.find("checkDtls", "id", c.get("id"));
        if (d == null) return Backend.fail(500, "检查记录不存在");
        if (!c.get("userId").equals(d.optString("checkUserId")) || d.optInt("status") != 15) return Backend.fail(500, "当前不能复查");
        boolean pass = "1".equals(c.get("recheckResult"));
        if (!pass && c.get("content").trim().isEmpty()) return Backend.fail(500, "请输入不通过的原因");
        recheck(b, d, c.get("userId"), pass, c.get("content").trim(), images(b, c));
        return Backend.ok(null);
    }

    private static JSONObject passAll(Backend b, Backend.Call c) throws JSONException {
        int n = 0;
        for (String id : c.get("ids").split(",")) {
            JSONObject d = b.find("checkDtls", "id", id);
            if (d != null && c.get("userId").equals(d.optString("checkUserId")) && d.optInt("status") == 15) {
                recheck(b, d, c.get("userId"), true, "复查通过", new JSONArray());
                n++;
            }
        }
        return n == 0 ? Backend.fail(500, "没有可复查的整改项") : Backend.ok(null);
    }

    private static JSONObject urge(Backend b, Backend.Call c) throws JSONException {
        JSONObject d = b.find("checkDtls", "id", c.get("id"));
        if (d == null) return Backend.fail(500, "检查记录不存在");
        int status = d.optInt("status");
        if (!c.get("userId").equals(d.optString("checkUserId")) || status < 10 || status > 20) return Backend.fail(500, "当前不能督促");
        if (c.get("content").trim().isEmpty()) return Backend.fail(500, "请输入督促内容");
        d.optJSONArray("repAndUrgeList").put(entry(b, "urge", c.get("userId")).put("urgeDateFmt", now("yyyy-MM-dd HH:mm"))
                .put("content", c.get("content").trim()));
        return Backend.ok(null);
    }

    /** Hands pending or failed items to another rectifier; the whole request is refused if any item is in another state. */
    private static JSONObject transmit(Backend b, Backend.Call c) throws JSONException {
        if (c.get("improveUserId").isEmpty()) return Backend.fail(500, "请选择整改人");
        List<JSONObject> items = new ArrayList<>();
        for (String id : c.get("ids").split(",")) {
            JSONObject d = b.find("checkDtls", "id", id);
            if (d == null) return Backend.fail(500, "检查记录不存在");
            int status = d.optInt("status");
            if (status != 10 && status != 20) return Backend.fail(500, "只能转发待整改和未通过的整改项");
            if (!c.get("userId").equals(d.optString("improveUserId")) && !c.get("userId").equals(d.optString("checkUserId"))) {
                return Backend.fail(500, "只能转发自己负责的整改项");
            }
            items.add(d);
        }
        String name = c.get("improveUserName").isEmpty() ? userName(b, c.get("improveUserId")) : c.get("improveUserName");
        for (JSONObject d : items) d.put("improveUserId", c.get("improveUserId")).put("improveUserName", name);
        return Backend.ok(null);
    }

    private static JSONObject close(Backend b, Backend.Call c) throws JSONException {
        JSONObject d = b.find("checkDtls", "id", c.get("id"));
        if (d == null) return Backend.fail(500, "检查记录不存在");
        int status = d.optInt("status");
        if (!c.get("userId").equals(d.optString("checkUserId")) || status < 10 || status > 20) return Backend.fail(500, "当前不能关闭");
        d.optJSONArray("repAndUrgeList").put(entry(b, "close", c.get("userId")).put("closeDateFmt", now("yyyy-MM-dd HH:mm")));
        d.put("status", 35);
        return Backend.ok(null);
    }

    // ------------------------------------------------------------------ statistics

    /** Rectification items (not qualified) of the org in the filters: check type, total works org, period. */
    private static List<JSONObject> rectifyItems(Backend b, Backend.Call c, String type) {
        long begin = parse(c.get("beginDate")), end = parse(c.get("endDate"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : list(b.table("checkDtls"))) {
            if (type != null && !type.equals(d.optString("type"))) continue;
            if (!c.get("orgId").equals(d.optString("orgId")) || d.optInt("checkResult") == 1) continue;
            String checkType = d.optString("checkType");
            if ("1".equals(c.get("checkType")) && "4".equals(checkType) || "4".equals(c.get("checkType")) && !"4".equals(checkType)) continue;
            if (!c.get("zbOrgId").isEmpty() && !c.get("zbOrgId").equals(d.optString("impOrgId"))) continue;
            long created = d.optLong("createDate");
            if (begin != 0 && created < begin || end != 0 && created >= end + 24L * 3600 * 1000) continue;
            out.add(d);
        }
        return out;
    }

    private static void count(Map<String, JSONObject> groups, String key, JSONObject seed, JSONObject d) throws JSONException {
        JSONObject g = groups.get(key);
        if (g == null) {
            groups.put(key, g = seed.put("totalNum", 0).put("closeNum", 0).put("rectifiedNum", 0).put("unRectifiedNum", 0));
        }
        int status = d.optInt("status");
        String field = status == 35 ? "closeNum" : status == 25 ? "rectifiedNum" : "unRectifiedNum";
        g.put("totalNum", g.optInt("totalNum") + 1).put(field, g.optInt(field) + 1);
    }

    private static JSONObject countBy(Backend b, Backend.Call c, String type, String by) throws JSONException {
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        for (JSONObject d : rectifyItems(b, c, type)) {
            if ("org".equals(by)) {
                String orgId = d.optString("impOrgId");
                count(groups, orgId, new JSONObject().put("orgId", orgId).put("orgName", orgName(b, orgId)), d);
            } else {
                for (JSONObject p : list(d.optJSONArray("posJsonArr"))) {
                    JSONObject unit = b.find("checkUnits", "id", p.optString("projectUnitId"));
                    if (unit == null) continue;
                    count(groups, unit.optString("id"), new JSONObject().put("projectUnitId", unit.optString("id"))
                            .put("projectUnitName", unit.optString("name")), d);
                }
            }
        }
        if ("org".equals(by) && "1".equals(c.get("isCntResult"))) {
            // the week and month checks of each checked org
            for (JSONObject check : list(b.table("checks"))) {
                if (!type.equals(check.optString("type")) || !c.get("orgId").equals(check.optString("orgId"))
                        || check.optInt("checkType") == 4 || check.optInt("status") <= 0) continue;
                for (String orgId : check.optString("checkOrgIds").split(",")) {
                    if (orgId.isEmpty()) continue;
                    JSONObject g = groups.get(orgId);
                    if (g == null) {
                        groups.put(orgId, g = new JSONObject().put("orgId", orgId).put("orgName", orgName(b, orgId)).put("totalNum", 0)
                                .put("closeNum", 0).put("rectifiedNum", 0).put("unRectifiedNum", 0));
                    }
                    g.put("checkTime", g.optInt("checkTime") + 1);
                }
            }
        }
        return Backend.ok(new JSONObject().put("dataList", new JSONArray(groups.values())));
    }

    /**
     * Safety week/month checks by result, per checked org: each finished check (all its tasks in) counts once for each org its
     * tasks scored, graded by the org's score rate on those sheets: 优良 from 80%, 合格 from 70%, else 不合格.
     */
    private static JSONObject countByResult(Backend b, Backend.Call c) throws JSONException {
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        for (JSONObject check : list(b.table("checks"))) {
            if (!"safe".equals(check.optString("type")) || !c.get("orgId").equals(check.optString("orgId"))
                    || check.optInt("checkType") == 4 || check.optInt("status") < 10) continue;
            Map<String, int[]> scores = new LinkedHashMap<>();
            for (JSONObject t : filterTasks(b, check.optString("id"))) {
                JSONObject form = taskForm(b, t.optString("id")).optJSONObject("data");
                if (form == null) continue;
                int[] s = scores.get(t.optString("orgId"));
                if (s == null) scores.put(t.optString("orgId"), s = new int[2]);
                s[0] += form.optInt("score");
                s[1] += form.optInt("totalScore");
            }
            for (Map.Entry<String, int[]> e : scores.entrySet()) {
                String orgId = e.getKey();
                JSONObject g = groups.get(orgId);
                if (g == null) {
                    groups.put(orgId, g = new JSONObject().put("orgId", orgId).put("orgName", orgName(b, orgId)).put("resultTotal", 0)
                            .put("resultFine", 0).put("resultQualified", 0).put("resultDisQualified", 0).put("totalTroubleNum", 0));
                }
                int rate = e.getValue()[1] == 0 ? 100 : e.getValue()[0] * 100 / e.getValue()[1];
                String field = rate >= 80 ? "resultFine" : rate >= 70 ? "resultQualified" : "resultDisQualified";
                int troubles = 0;
                for (JSONObject d : filter(b, "checkId", check.optString("id"))) if (orgId.equals(d.optString("impOrgId"))) troubles++;
                g.put("resultTotal", g.optInt("resultTotal") + 1).put(field, g.optInt(field) + 1)
                        .put("totalTroubleNum", g.optInt("totalTroubleNum") + troubles);
            }
        }
        return Backend.ok(new JSONObject().put("dataList", new JSONArray(groups.values())));
    }

    private static List<JSONObject> filterTasks(Backend b, String checkId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : list(b.table("checkTasks"))) if (checkId.equals(t.optString("checkId"))) out.add(t);
        return out;
    }

    /** Safety rectification items by score sheet. */
    private static JSONObject classify(Backend b, Backend.Call c) throws JSONException {
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        for (JSONObject d : rectifyItems(b, c, "safe")) {
            JSONObject[] ded = findDed(b, d.optString("deductionId"));
            String id = ded == null ? "" : ded[0].optString("id");
            count(groups, id, new JSONObject().put("id", id).put("name", ded == null ? "其他" : ded[0].optString("name")), d);
        }
        return Backend.ok(new JSONObject().put("dataList", new JSONArray(groups.values())));
    }
}
