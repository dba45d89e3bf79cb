package com.android.sun.backend;

import static com.android.sun.backend.Backend.list;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Backend stand-in, work diary part (ims diary/*.do, and projSet/getProjectUnit.do, org/getJurisdictionOrgList.do).
 * Tables (seeds in DiaryRoutes.json): diaryModuleDefs (the modules of each diary type, in order), diaryRefData
 * (material units, safety acceptance types, test block options, lot areas), diarySystemContents (what the system
 * collects into a day's diary, per organisation and module, in the item's fields: content, or for PRODUCTION
 * checkPoint, personArrange, machineArrange, materialUse, problemHandle), journals (the journals, 日志, compiled on the PC:
 * id, orgId, dailyType, date, state); what the app posts goes to diaries (one per user, organisation, type and
 * date: state UNWROTE/UNSUBMIT/UNVIEWED/VIEWED/UNPASSED, modules {key: {moduleContentList, qualityItemAcceptList,
 * qualityLotAcceptList}}) and diaryModuleSets (the modules a user chose). A diary is reviewed by a director of
 * its organisation (data.json orgs[].members isDirector), who sees it as MYVIEW. A journal's content is the
 * items entered into the journal (enter "1") of that day's diaries of its organisation. Quality and safety check
 * records (checkDtls, posted through CheckRoutes) of the day are collected into QUALITYCHECK and SECURITYCHECK.
 * Material units, lot areas and safety acceptance types are those of the organisations their rows name (orgIds):
 * of the current one, and for the safety types, whose request names none, of the user's.
 */
public class DiaryRoutes implements Backend.Routes {

    private static final int PAGE = 20;
    private static final String SG = "cc077cc4e2024ea383a0fb14624e07f1";
    private static final String JL = "016adc2ba5c24589b04b400888e94f78";
    private static final String[] DIARY_TYPES = {"SGDIARY", "JLDIARY", "SGSAFEDIARY", "JLSAFEDIARY"};
    private static final String[] DAILY_TYPES = {"SGDAILY", "JLDAILY", "SGSAFEDAILY", "JLSAFEDAILY"};

    @Override
    public Object handle(Backend b, Backend.Call c) throws Exception {
        if (!"ims".equals(c.base)) return null;
        switch (c.path) {
            case "diary/getDiaryCnt.do":
                return diaryCount(b, c);
            case "diary/getDiaryState.do":
                return todayState(b, c);
            case "diary/getDiaryStateList.do":
                return stateList(b, c);
            case "diary/getDiaryDetail.do":
                return Backend.ok(detail(b, diaryFor(b, c, true), c.get("userId")));
            case "diary/saveDairyContent.do":
                return saveContent(b, c);
            case "diary/editDiaryDetail.do":
                return editContent(b, c);
            // submitDiary, recallDiary, getSystemDiary(Content): no first-commit file names a path for these steps;
            // the names are those the added WriteDiaryMainNewActivity / AddNewBaseActivity call
            case "diary/submitDiary.do":
                return changeState(b, c.get("diaryId"), c.get("userId"), "UNSUBMIT,UNPASSED", "UNVIEWED", "只有草稿可以提交");
            case "diary/recallDiary.do":
                return changeState(b, c.get("diaryId"), c.get("userId"), "UNVIEWED", "UNSUBMIT", "日记已审阅，不能撤回");
            case "diary/batchReviewDiary.do":
                return review(b, "diaries", c.get("diaryIds"), c.get("userId"));
            case "diary/batchReviewDaily.do":
                return review(b, "journals", c.get("dailyIds"), c.get("userId"));
            case "diary/getUserDiaryList.do":
                return diaryList(b, c, false);
            case "diary/getProjectPersonDiaryList.do":
                return diaryList(b, c, true);
            case "diary/getDiaryModule.do":
                return moduleSettings(b, c);
            case "diary/saveDiaryModule.do":
                return saveModuleSettings(b, c);
            case "diary/getSystemDiary.do":
                return Backend.ok(new JSONObject().put("dataList", systemDiary(b, c.get("orgId"), c.get("date"), c.get("diaryType"))));
            case "diary/getSystemDiaryContent.do":
                return systemModule(b, c);
            case "diary/getDailyCnt.do":
                return dailyCount(b, c);
            case "diary/getDailyRrcordList.do":
                return journalList(b, c, Collections.singletonList(c.get("orgId")), c.get("dailyType"));
            case "diary/getOrgDailyRrcordList.do":
                return journalList(b, c, c.get("cjfOrgId").isEmpty() ? projectOrgs(b, c.get("orgId")) : Collections.singletonList(c.get("cjfOrgId")),
                        !c.get("dailyType").isEmpty() ? c.get("dailyType") : "2".equals(c.get("type")) ? "SGDAILY" : "JLDAILY");
            case "diary/getDailyCntByOrg.do":
                return journalCountByOrg(b, c);
            case "diary/getDailyRecordDetail.do":
                return journalDetail(b, c);
            case "diary/getMaterialUnits.do":
                return Backend.ok(new JSONObject().put("dataArr", ref(b, "materialUnits", Collections.singletonList(c.get("orgId")))));
            case "diary/getSecurityInitData.do":
                return Backend.ok(new JSONObject().put("dataList", ref(b, "securityAcceptTypes", userOrgs(b, c.get("userId")))));
            case "diary/getPieceInitData.do":
                return Backend.ok(b.find("diaryRefData", "name", "pieceInitData").getJSONObject("value"));
            case "diary/getLotArea.do":
                return Backend.ok(new JSONObject().put("dataList", ref(b, "lotAreas", Collections.singletonList(c.get("orgId")))));
            case "projSet/getProjectUnit.do":
                return projectUnits(b, c.get("orgId"));
            case "org/getJurisdictionOrgList.do":
                return jurisdictionOrgs(b, c.get("orgId"));
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------------------------------------ helpers

    /** The lists of this name that diaryRefData gives these organisations (rows whose orgIds name one), joined. */
    private static JSONArray ref(Backend b, String name, List<String> orgIds) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject row : list(b.table("diaryRefData"))) {
            JSONArray orgs = row.optJSONArray("orgIds");
            boolean forOrg = false;
            for (int i = 0; orgs != null && i < orgs.length(); i++) forOrg |= orgIds.contains(orgs.optString(i));
            for (int i = 0; forOrg && name.equals(row.optString("name")) && i < row.getJSONArray("value").length(); i++) {
                out.put(row.getJSONArray("value").get(i));
            }
        }
        return out;
    }

    /** The organisations the user is a member of (the request names no organisation, only the user). */
    private static List<String> userOrgs(Backend b, String userId) {
        List<String> out = new ArrayList<>();
        for (JSONObject org : list(b.table("orgs"))) {
            for (JSONObject m : list(org.optJSONArray("members"))) {
                if (userId.equals(m.optString("userId"))) out.add(org.optString("orgId"));
            }
        }
        return out;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static String dayName(String date) {
        String[] week = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
        return date + " " + week[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static String userName(Backend b, String userId) {
        JSONObject u = b.find("users", "userId", userId);
        return u == null ? "" : u.optString("name");
    }

    private static boolean isDirector(Backend b, String orgId, String userId) {
        JSONObject org = b.find("orgs", "orgId", orgId);
        for (JSONObject m : list(org == null ? null : org.optJSONArray("members"))) {
            if (userId.equals(m.optString("userId"))) return m.optBoolean("isDirector");
        }
        return false;
    }

    private static String stateDesc(String state) {
        switch (state) {
            case "UNWROTE": return "未写";
            case "UNSUBMIT": return "草稿";
            case "UNVIEWED": case "OTHERVIEW": return "审阅中";
            case "MYVIEW": return "待审阅";
            case "VIEWED": return "通过";
            case "UNPASSED": return "不通过";
            default: return "";
        }
    }

    /** The state as the viewer sees it: a diary waiting for this viewer's review is MYVIEW, others' OTHERVIEW. */
    private static String stateFor(Backend b, JSONObject d, String viewerId) {
        String state = d.optString("state");
        if (!"UNVIEWED".equals(state) || viewerId.equals(d.optString("userId"))) return state;
        return isDirector(b, d.optString("orgId"), viewerId) ? "MYVIEW" : "OTHERVIEW";
    }

    private static JSONObject findDiary(Backend b, String userId, String orgId, String type, String date) {
        for (JSONObject d : list(b.table("diaries"))) {
            if (d.optString("userId").equals(userId) && d.optString("orgId").equals(orgId)
                    && d.optString("diaryType").equals(type) && d.optString("date").equals(date)) return d;
        }
        return null;
    }

    /** The diary by id, else the user's diary of that organisation, type and date (created when asked). */
    private static JSONObject diaryFor(Backend b, Backend.Call c, boolean create) throws JSONException {
        String id = c.get("id").isEmpty() ? c.get("diaryId") : c.get("id");
        JSONObject d = id.isEmpty() ? null : b.find("diaries", "id", id);
        if (d != null) return d;
        String date = c.get("date").isEmpty() ? today() : c.get("date");
        d = findDiary(b, c.get("userId"), c.get("orgId"), c.get("diaryType"), date);
        if (d == null && create) {
            d = new JSONObject().put("id", "dy" + (System.nanoTime() % 1000000000L)).put("userId", c.get("userId"))
                    .put("orgId", c.get("orgId")).put("diaryType", c.get("diaryType")).put("date", date)
                    .put("state", "UNWROTE").put("modules", new JSONObject()).put("timestamp", System.currentTimeMillis());
            b.table("diaries").put(d);
        }
        return d;
    }

    private static List<JSONObject> diariesOf(Backend b, String orgId, String type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : list(b.table("diaries"))) {
            if (d.optString("orgId").equals(orgId) && d.optString("diaryType").equals(type)) out.add(d);
        }
        return out;
    }

    /** The module keys and names of a diary type (a journal type uses its diary type's), as the user chose them. */
    private static List<JSONObject> modulesOf(Backend b, String userId, String orgId, String type) {
        String diaryType = type.replace("DAILY", "DIARY");
        JSONObject def = b.find("diaryModuleDefs", "diaryType", diaryType);
        List<JSONObject> all = list(def == null ? null : def.optJSONArray("modules"));
        JSONObject set = null;
        for (JSONObject s : list(b.table("diaryModuleSets"))) {
            if (s.optString("userId").equals(userId) && s.optString("orgId").equals(orgId)
                    && s.optString("diaryType").equals(diaryType)) set = s;
        }
        if (set == null) return all;
        List<JSONObject> chosen = new ArrayList<>();
        String keys = "," + set.optString("moduleKeys") + ",";
        for (JSONObject m : all) if (keys.contains("," + m.optString("moduleKey") + ",")) chosen.add(m);
        return chosen;
    }

    private static JSONArray items(JSONObject module, String list) {
        JSONArray a = module == null ? null : module.optJSONArray(list);
        return a == null ? new JSONArray() : a;
    }

    /** The diary in SGDiaryBean's shape, with the modules the user chose. */
    private static JSONObject detail(Backend b, JSONObject d, String viewerId) throws JSONException {
        String state = stateFor(b, d, viewerId);
        JSONArray dataList = new JSONArray();
        JSONObject modules = d.optJSONObject("modules");
        for (JSONObject m : modulesOf(b, d.optString("userId"), d.optString("orgId"), d.optString("diaryType"))) {
            JSONObject stored = modules == null ? null : modules.optJSONObject(m.optString("moduleKey"));
            dataList.put(new JSONObject().put("moduleKey", m.optString("moduleKey")).put("moduleName", m.optString("moduleName"))
                    .put("moduleContentList", items(stored, "moduleContentList"))
                    .put("qualityItemAcceptList", items(stored, "qualityItemAcceptList"))
                    .put("qualityLotAcceptList", items(stored, "qualityLotAcceptList")));
        }
        return new JSONObject().put("id", d.optString("id")).put("recordUserName", userName(b, d.optString("userId")))
                .put("state", state).put("stateDesc", stateDesc(state)).put("name", dayName(d.optString("date")))
                .put("weatherContent", weatherContent(b, d.optString("orgId"), d.optString("date")))
                .put("hasData", dataList.length() > 0 ? "1" : "0")
                .put("reviewUserId", d.optString("reviewUserId")).put("reviewUserName", d.optString("reviewUserName"))
                .put("reviewDate", d.optString("reviewDate")).put("remark", d.optString("remark"))
                .put("timestamp", d.optLong("timestamp")).put("dataList", dataList);
    }

    /** The organisation's weather of the day (the weather table), as the diary header shows it. */
    private static String weatherContent(Backend b, String orgId, String date) throws JSONException {
        JSONObject w = CalendarRoutes.weatherOf(b, orgId, date);
        return w == null ? "" : w.optString("weatherCond") + " " + w.optString("tempMin") + "~" + w.optString("tempMax") + "℃";
    }

    // ------------------------------------------------------------------------------------------------ diary home

    private static JSONObject diaryCount(Backend b, Backend.Call c) throws JSONException {
        String userId = c.get("userId"), orgId = c.get("orgId");
        JSONObject out = new JSONObject();
        for (String type : DIARY_TYPES) {
            int[] n = new int[10];
            for (JSONObject d : diariesOf(b, orgId, type)) {
                String state = stateFor(b, d, userId);
                if (userId.equals(d.optString("userId"))) {
                    if (!"UNWROTE".equals(state)) n[0]++;
                    if ("UNSUBMIT".equals(state)) n[1]++;
                    if ("UNVIEWED".equals(state)) n[2]++;
                    if ("VIEWED".equals(state)) n[3]++;
                    if ("UNPASSED".equals(state)) n[4]++;
                }
                if (!"UNWROTE".equals(state) && !"UNSUBMIT".equals(state)) n[5]++;
                if ("MYVIEW".equals(state)) n[6]++;
                if ("OTHERVIEW".equals(state) || ("UNVIEWED".equals(state))) n[7]++;
                if ("VIEWED".equals(state)) n[8]++;
                if ("UNPASSED".equals(state)) n[9]++;
            }
            out.put(type, new JSONObject().put("USER_ALL", "" + n[0]).put("USER_UNSUBMIT", "" + n[1])
                    .put("USER_UNVIEWED", "" + n[2]).put("USER_VIEWED", "" + n[3]).put("USER_UNPASSED", "" + n[4])
                    .put("PROJECT_ALL", "" + n[5]).put("PROJECT_MYVIEW", "" + n[6]).put("PROJECT_UNVIEWED", "" + n[7])
                    .put("PROJECT_VIEWED", "" + n[8]).put("PROJECT_UNPASSED", "" + n[9]));
        }
        return Backend.ok(out);
    }

    /** What today's diary allows: FETCH (not written yet), EDIT (a draft or sent back), SHEDULE (submitted). */
    private static JSONObject todayState(Backend b, Backend.Call c) throws JSONException {
        String date = c.get("date").isEmpty() ? today() : c.get("date");
        JSONObject d = findDiary(b, c.get("userId"), c.get("orgId"), c.get("diaryType"), date);
        String state = d == null ? "UNWROTE" : d.optString("state");
        String target = "UNWROTE".equals(state) ? "FETCH" : "UNSUBMIT".equals(state) || "UNPASSED".equals(state) ? "EDIT" : "SHEDULE";
        return Backend.ok(new JSONObject().put("target", target).put("id", d == null ? "" : d.optString("id"))
                .put("state", state));
    }

    private static JSONObject stateList(Backend b, Backend.Call c) throws JSONException, ParseException {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar day = Calendar.getInstance();
        day.setTime(f.parse(c.get("beginDate")));
        Date end = f.parse(c.get("endDate"));
        String today = today();
        JSONArray rows = new JSONArray();
        for (int i = 0; i < 62 && !day.getTime().after(end); i++, day.add(Calendar.DATE, 1)) {
            String date = f.format(day.getTime());
            JSONObject d = findDiary(b, c.get("userId"), c.get("orgId"), c.get("diaryType"), date);
            rows.put(new JSONObject().put("id", d == null ? "" : d.optString("id")).put("diaryDateFmt", date)
                    .put("state", d == null ? "UNWROTE" : d.optString("state"))
                    .put("outDate", date.compareTo(today) > 0 ? "1" : "0").put("noNeed", "0"));
        }
        return Backend.ok(new JSONObject().put("dataList", rows));
    }

    // ------------------------------------------------------------------------------------------------ writing

    /** An item as the app sends it (attaIds "id1,id2") made into the shape it reads (attsList [{id, url}]). */
    private static JSONObject item(Backend b, JSONObject in) throws JSONException {
        JSONObject out = new JSONObject(in.toString());
        JSONArray atts = new JSONArray();
        for (String id : out.optString("attaIds").split(",")) {
            if (id.trim().isEmpty()) continue;
            JSONObject f = b.find("files", "id", id.trim());
            String url = f != null && f.has("url") ? f.optString("url") : b.baseUrl("ims") + "file/getChatFile.do?id=" + id.trim();
            atts.put(new JSONObject().put("id", id.trim()).put("url", url));
        }
        out.remove("attaIds");
        out.put("attsList", atts);
        String ts = out.optString("timestamp");
        if (ts.startsWith("local_")) out.put("timestamp", ts.substring("local_".length()));
        if (out.optString("id").isEmpty() || "null".equals(out.optString("id"))) {
            out.put("id", "it" + (System.nanoTime() % 1000000000L));
        }
        return out;
    }

    /**
     * A lot acceptance sent online has no display name: made from its unit, floors, position, area and name, as the
     * part editor shows them ("1#楼 2,3 层 1-3 钢筋安装检验批").
     */
    private static JSONObject lotName(JSONObject lot) throws JSONException {
        if (!lot.optString("changeName").isEmpty()) return lot;
        JSONObject part = lot.optJSONArray("parts") == null ? null : lot.optJSONArray("parts").optJSONObject(0);
        StringBuilder floors = new StringBuilder();
        for (int i = 0; part != null && part.optJSONArray("floorNames") != null && i < part.optJSONArray("floorNames").length(); i++) {
            floors.append(i == 0 ? "" : ",").append(part.optJSONArray("floorNames").optString(i));
        }
        String name = (lot.optString("projectUnitName") + " " + floors + (floors.length() == 0 ? "" : " 层") + " " + (part == null ? "" : part.optString("postion")
                + part.optString("qualityAreaName")) + " " + lot.optString("name")).trim();
        return lot.put("changeName", name);
    }

    /** An item acceptance's display name: its unit project, division and item (checkSegments), as the editor shows it. */
    private static JSONObject itemName(Backend b, JSONObject item) throws JSONException {
        if (!item.optString("changeName").isEmpty()) return item;
        String segment = "";
        for (JSONObject sg : list(b.table("checkSegments"))) {
            for (JSONObject sub : list(sg.optJSONArray("subList"))) {
                if (sub.optString("id").equals(item.optString("itemId"))) segment = sg.optString("name") + "/" + sub.optString("name");
            }
        }
        return item.put("changeName", (item.optString("unitName") + " " + segment).trim());
    }

    /** Adds the item, or replaces the one with its id. */
    private static void upsert(JSONObject module, String listName, JSONObject item) throws JSONException {
        JSONArray list = module.optJSONArray(listName);
        if (list == null) module.put(listName, list = new JSONArray());
        for (int i = 0; i < list.length(); i++) {
            if (item.optString("id").equals(list.optJSONObject(i).optString("id"))) {
                list.put(i, item);
                return;
            }
        }
        list.put(item);
    }

    private static JSONObject module(JSONObject diary, String key) throws JSONException {
        JSONObject modules = diary.optJSONObject("modules");
        if (modules == null) diary.put("modules", modules = new JSONObject());
        JSONObject m = modules.optJSONObject(key);
        if (m == null) modules.put(key, m = new JSONObject());
        return m;
    }

    private static boolean writable(JSONObject d) {
        String state = d.optString("state");
        return "UNWROTE".equals(state) || "UNSUBMIT".equals(state) || "UNPASSED".equals(state);
    }

    /**
     * New items: jsonData {module, moduleContent: {KEY: [items]}} or, for quality acceptance,
     * {KEY: {lotAccept: [], itemAccept: []}}.
     */
    private static JSONObject saveContent(Backend b, Backend.Call c) throws JSONException {
        JSONObject data;
        try {
            data = new JSONObject(c.get("jsonData"));
        } catch (JSONException e) {
            return Backend.fail(500, "日记内容格式错误");
        }
        JSONObject d = diaryFor(b, c, true);
        if (!writable(d)) return Backend.fail(500, "日记已提交，不能修改");
        JSONObject content = data.optJSONObject("moduleContent");
        if (content == null) return Backend.fail(500, "缺少日记内容");
        for (Iterator<String> k = content.keys(); k.hasNext(); ) {
            String key = k.next();
            JSONObject m = module(d, key);
            Object value = content.get(key);
            if (value instanceof JSONArray) {
                for (JSONObject it : list((JSONArray) value)) upsert(m, "moduleContentList", item(b, it));
            } else if (value instanceof JSONObject) {
                JSONObject qa = (JSONObject) value;
                for (JSONObject it : list(qa.optJSONArray("lotAccept"))) upsert(m, "qualityLotAcceptList", lotName(item(b, it)));
                for (JSONObject it : list(qa.optJSONArray("itemAccept"))) upsert(m, "qualityItemAcceptList", itemName(b, item(b, it)));
                for (JSONObject it : list(qa.optJSONArray("qualityLotAcceptList"))) upsert(m, "qualityLotAcceptList", item(b, it));
                for (JSONObject it : list(qa.optJSONArray("qualityItemAcceptList"))) upsert(m, "qualityItemAcceptList", item(b, it));
            }
        }
        if ("UNWROTE".equals(d.optString("state"))) d.put("state", "UNSUBMIT");
        d.put("timestamp", System.currentTimeMillis());
        return Backend.ok(new JSONObject().put("diaryId", d.optString("id")));
    }

    /** An edited item: jsonData is the item; for quality acceptance an item acceptance has itemId. */
    private static JSONObject editContent(Backend b, Backend.Call c) throws JSONException {
        JSONObject d = diaryFor(b, c, false);
        if (d == null) return Backend.fail(500, "日记不存在");
        if (!writable(d)) return Backend.fail(500, "日记已提交，不能修改");
        JSONObject it;
        try {
            it = item(b, new JSONObject(c.get("jsonData")));
        } catch (JSONException e) {
            return Backend.fail(500, "日记内容格式错误");
        }
        String key = c.get("module");
        String list = !"QUALITYACCEPT".equals(key) ? "moduleContentList" : it.has("itemId") ? "qualityItemAcceptList" : "qualityLotAcceptList";
        if ("QUALITYACCEPT".equals(key)) it = it.has("itemId") ? itemName(b, it) : lotName(it);
        upsert(module(d, key), list, it);
        if ("UNWROTE".equals(d.optString("state"))) d.put("state", "UNSUBMIT");
        return Backend.ok(new JSONObject().put("diaryId", d.optString("id")));
    }

    private static JSONObject changeState(Backend b, String id, String userId, String from, String to, String refused) throws JSONException {
        JSONObject d = b.find("diaries", "id", id);
        if (d == null) return Backend.fail(500, "日记不存在");
        if (!userId.equals(d.optString("userId"))) return Backend.fail(500, "只能操作自己的日记");
        if (!("," + from + ",").contains("," + d.optString("state") + ",")) return Backend.fail(500, refused);
        d.put("state", to);
        return Backend.ok(null);
    }

    private static JSONObject review(Backend b, String table, String ids, String userId) throws JSONException {
        int n = 0;
        for (String id : ids.split(",")) {
            JSONObject d = b.find(table, "id", id.trim());
            if (d == null || !"UNVIEWED".equals(d.optString("state")) || userId.equals(d.optString("userId"))
                    || !isDirector(b, d.optString("orgId"), userId)) continue;
            d.put("state", "VIEWED").put("reviewUserId", userId).put("reviewUserName", userName(b, userId))
                    .put("reviewDate", today()).put("remark", "同意");
            n++;
        }
        return n == 0 ? Backend.fail(500, "没有可审阅的记录") : Backend.ok(new JSONObject().put("count", n));
    }

    // ------------------------------------------------------------------------------------------------ lists

    private static JSONObject listRow(Backend b, JSONObject d, String state, String dateKey) throws JSONException {
        return new JSONObject().put("id", d.optString("id")).put("name", dayName(d.optString("date")))
                .put("state", state).put("stateDesc", stateDesc(state)).put(dateKey, d.optString("date"))
                .put("recordUserName", userName(b, d.optString("userId"))).put("recordUserId", d.optString("userId"))
                .put("reviewUserName", d.optString("reviewUserName")).put("reviewUserId", d.optString("reviewUserId"))
                .put("addFlag", "0").put("readType", 0);
    }

    private static boolean matches(String filter, String state) {
        if ("ALL".equals(filter) || filter.isEmpty()) return true;
        if ("UNVIEWED".equals(filter)) return "UNVIEWED".equals(state) || "MYVIEW".equals(state) || "OTHERVIEW".equals(state);
        return filter.equals(state);
    }

    private static JSONObject page(List<JSONObject> rows, String pageText, String title) throws JSONException {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(pageText));
        } catch (NumberFormatException ignored) {
        }
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * PAGE; i < rows.size() && i < page * PAGE; i++) out.put(rows.get(i));
        return Backend.ok(new JSONObject().put("dataListTitle", title).put("dataList", out));
    }

    private static void byDateDesc(List<JSONObject> rows) {
        Collections.sort(rows, (a, z) -> z.optString("date").compareTo(a.optString("date")));
    }

    /** The user's own diaries (project: the organisation's submitted diaries) with the state asked for. */
    private static JSONObject diaryList(Backend b, Backend.Call c, boolean project) throws JSONException {
        String userId = c.get("userId");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject d : diariesOf(b, c.get("orgId"), c.get("diaryType"))) {
            String state = stateFor(b, d, userId);
            if ("UNWROTE".equals(state)) continue;
            if (project ? "UNSUBMIT".equals(state) : !userId.equals(d.optString("userId"))) continue;
            if (matches(c.get("state"), state)) found.add(d);
        }
        byDateDesc(found);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : found) rows.add(listRow(b, d, stateFor(b, d, userId), "diaryDate"));
        return page(rows, c.get("page"), (project ? "工程日记" : "我的日记") + "(" + stateDesc(c.get("state")) + ")");
    }

    private static JSONObject moduleSettings(Backend b, Backend.Call c) throws JSONException {
        String type = c.get("diaryType");
        JSONObject def = b.find("diaryModuleDefs", "diaryType", type.replace("DAILY", "DIARY"));
        List<JSONObject> chosen = modulesOf(b, c.get("userId"), c.get("orgId"), type);
        JSONArray rows = new JSONArray();
        for (JSONObject m : list(def == null ? null : def.optJSONArray("modules"))) {
            boolean set = false;
            for (JSONObject x : chosen) set |= x.optString("moduleKey").equals(m.optString("moduleKey"));
            rows.put(new JSONObject().put("moduleKey", m.optString("moduleKey")).put("moduleName", m.optString("moduleName"))
                    .put("isSet", set ? "1" : "0"));
        }
        return Backend.ok(new JSONObject().put("dataList", rows));
    }

    private static JSONObject saveModuleSettings(Backend b, Backend.Call c) throws JSONException {
        if (c.get("moduleKeys").isEmpty()) return Backend.fail(500, "请至少选择一个日记模块");
        String type = c.get("diaryType").replace("DAILY", "DIARY");
        JSONObject set = null;
        for (JSONObject s : list(b.table("diaryModuleSets"))) {
            if (s.optString("userId").equals(c.get("userId")) && s.optString("orgId").equals(c.get("orgId"))
                    && s.optString("diaryType").equals(type)) set = s;
        }
        if (set == null) {
            b.table("diaryModuleSets").put(set = new JSONObject().put("userId", c.get("userId")).put("orgId", c.get("orgId"))
                    .put("diaryType", type));
        }
        set.put("moduleKeys", c.get("moduleKeys"));
        return Backend.ok(null);
    }

    // ------------------------------------------------------------------------------------------------ system collection

    /** What the system collected for the day: the seeded contents of the organisation and the day's check records. */
    private static JSONArray systemDiary(Backend b, String orgId, String date, String type) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject m : modulesOf(b, "", orgId, type)) {
            JSONArray items = systemItems(b, orgId, date, m.optString("moduleKey"));
            if (items.length() == 0) continue;
            out.put(new JSONObject().put("moduleKey", m.optString("moduleKey")).put("moduleName", m.optString("moduleName"))
                    .put("moduleContentList", items).put("qualityItemAcceptList", new JSONArray())
                    .put("qualityLotAcceptList", new JSONArray()));
        }
        return out;
    }

    private static JSONArray systemItems(Backend b, String orgId, String date, String key) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject s : list(b.table("diarySystemContents"))) {
            if (s.optString("orgId").equals(orgId) && s.optString("moduleKey").equals(key)) {
                out.put(new JSONObject(s.toString()).put("id", s.optString("id") + "_" + date)
                        .put("writeType", "0").put("enter", "1").put("attsList", new JSONArray()));
            }
        }
        String type = "QUALITYCHECK".equals(key) ? "quality" : "SECURITYCHECK".equals(key) ? "safe" : null;
        if (type == null) return out;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (JSONObject dtl : list(b.table("checkDtls"))) {
            if (!type.equals(dtl.optString("type")) || !orgId.equals(dtl.optString("orgId"))
                    || !date.equals(f.format(new Date(dtl.optLong("createDate"))))) continue;
            JSONArray atts = new JSONArray();
            for (JSONObject img : list(dtl.optJSONArray("images"))) {
                atts.put(new JSONObject().put("id", img.optString("id")).put("url", img.optString("url")));
            }
            out.put(new JSONObject().put("id", dtl.optString("id")).put("content", "检查内容：" + dtl.optString("checkContent"))
                    .put("writeType", "0").put("enter", "1").put("attsList", atts));
        }
        return out;
    }

    private static JSONObject systemModule(Backend b, Backend.Call c) throws JSONException {
        JSONArray items = systemItems(b, c.get("orgId"), c.get("date"), c.get("module"));
        if ("QUALITYACCEPT".equals(c.get("module"))) {
            return Backend.ok(new JSONObject().put("qualityItemAcceptList", new JSONArray()).put("qualityLotAcceptList", items));
        }
        return Backend.ok(new JSONObject().put("dataList", items));
    }

    // ------------------------------------------------------------------------------------------------ journals

    private static String journalState(Backend b, JSONObject j, String viewerId) {
        String state = j.optString("state");
        if (!"UNVIEWED".equals(state)) return state;
        return isDirector(b, j.optString("orgId"), viewerId) ? "MYVIEW" : "OTHERVIEW";
    }

    private static JSONObject dailyCount(Backend b, Backend.Call c) throws JSONException {
        JSONObject out = new JSONObject();
        for (String type : DAILY_TYPES) {
            int[] n = new int[6];
            for (JSONObject j : list(b.table("journals"))) {
                if (!j.optString("orgId").equals(c.get("orgId")) || !type.equals(j.optString("dailyType"))) continue;
                String state = journalState(b, j, c.get("userId"));
                n[0]++;
                if ("MYVIEW".equals(state)) n[1]++;
                if ("OTHERVIEW".equals(state)) n[2]++;
                if ("VIEWED".equals(state)) n[3]++;
                if ("UNPASSED".equals(state)) n[4]++;
                if ("UNSUBMIT".equals(state)) n[5]++;
            }
            out.put(type, new JSONObject().put("PROJECT_ALL", "" + n[0]).put("PROJECT_MYVIEW", "" + n[1])
                    .put("PROJECT_UNVIEWED", "" + n[2]).put("PROJECT_VIEWED", "" + n[3]).put("PROJECT_UNPASSED", "" + n[4])
                    .put("PROJECT_UNSUBMIT", "" + n[5]));
        }
        return Backend.ok(out);
    }

    private static List<String> projectOrgs(Backend b, String orgId) {
        JSONObject mine = b.find("orgs", "orgId", orgId);
        List<String> ids = new ArrayList<>();
        for (JSONObject org : list(b.table("orgs"))) {
            if (mine != null && org.optString("cooProjectId").equals(mine.optString("cooProjectId"))) ids.add(org.optString("orgId"));
        }
        return ids;
    }

    private static JSONObject journalList(Backend b, Backend.Call c, List<String> orgIds, String type) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject j : list(b.table("journals"))) {
            if (orgIds.contains(j.optString("orgId")) && j.optString("dailyType").equals(type)
                    && matches(c.get("state"), journalState(b, j, c.get("userId")))) found.add(j);
        }
        byDateDesc(found);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject j : found) {
            JSONObject org = b.find("orgs", "orgId", j.optString("orgId"));
            rows.add(listRow(b, j, journalState(b, j, c.get("userId")), "dailyDate")
                    .put("orgName", org == null ? "" : org.optString("orgName"))
                    .put("orgSimpleName", org == null ? "" : org.optString("showName")));
        }
        return page(rows, c.get("page"), "日志(" + stateDesc(c.get("state")) + ")");
    }

    /** The organisations of the project with their journal counts (orgType as the app counts: 2 construction, 1 supervision). */
    private static JSONObject journalCountByOrg(Backend b, Backend.Call c) throws JSONException {
        JSONObject mine = b.find("orgs", "orgId", c.get("orgId"));
        JSONArray rows = new JSONArray();
        for (JSONObject org : list(b.table("orgs"))) {
            if (mine == null || !org.optString("cooProjectId").equals(mine.optString("cooProjectId"))) continue;
            String typeId = "2".equals(c.get("orgType")) ? SG : "1".equals(c.get("orgType")) ? JL : null;
            if (typeId != null && !typeId.equals(org.optString("orgTypeId"))) continue;
            JSONObject row = new JSONObject().put("orgId", org.optString("orgId")).put("showName", org.optString("showName"));
            for (String type : DAILY_TYPES) {
                int n = 0;
                for (JSONObject j : list(b.table("journals"))) {
                    if (j.optString("orgId").equals(org.optString("orgId")) && type.equals(j.optString("dailyType"))) n++;
                }
                row.put(type + "_ALL", "" + n);
            }
            rows.put(row);
        }
        return Backend.ok(new JSONObject().put("dataList", rows));
    }

    /** A journal: the items entered into the journal of that day's diaries of its organisation. */
    private static JSONObject journalDetail(Backend b, Backend.Call c) throws JSONException {
        JSONObject j = b.find("journals", "id", c.get("id"));
        if (j == null) return Backend.fail(500, "日志不存在");
        String diaryType = j.optString("dailyType").replace("DAILY", "DIARY");
        JSONArray dataList = new JSONArray();
        for (JSONObject m : modulesOf(b, "", j.optString("orgId"), diaryType)) {
            String key = m.optString("moduleKey");
            JSONObject merged = new JSONObject().put("moduleKey", key).put("moduleName", m.optString("moduleName"));
            for (String listName : new String[]{"moduleContentList", "qualityItemAcceptList", "qualityLotAcceptList"}) {
                JSONArray all = new JSONArray();
                for (JSONObject d : diariesOf(b, j.optString("orgId"), diaryType)) {
                    if (!d.optString("date").equals(j.optString("date"))) continue;
                    JSONObject modules = d.optJSONObject("modules");
                    for (JSONObject it : list(items(modules == null ? null : modules.optJSONObject(key), listName))) {
                        if ("1".equals(it.optString("enter"))) all.put(it);
                    }
                }
                merged.put(listName, all);
            }
            dataList.put(merged);
        }
        String state = journalState(b, j, c.get("userId"));
        return Backend.ok(new JSONObject().put("id", j.optString("id")).put("name", dayName(j.optString("date")))
                .put("recordUserName", j.optString("recordUserName")).put("state", state).put("stateDesc", stateDesc(state))
                .put("weatherContent", weatherContent(b, j.optString("orgId"), j.optString("date")))
                .put("reviewUserName", j.optString("reviewUserName"))
                .put("reviewDate", j.optString("reviewDate")).put("remark", j.optString("remark")).put("dataList", dataList));
    }

    // ------------------------------------------------------------------------------------------------ reference data

    /** The unit projects of the organisation's project (CheckRoutes' checkUnits). */
    private static JSONObject projectUnits(Backend b, String orgId) throws JSONException {
        JSONObject org = b.find("orgs", "orgId", orgId);
        JSONArray rows = new JSONArray();
        for (JSONObject u : list(b.table("checkUnits"))) {
            if (org != null && u.optString("projectId").equals(org.optString("cooProjectId"))) {
                rows.put(new JSONObject().put("id", u.optString("id")).put("name", u.optString("name"))
                        .put("hasFloor", u.optString("hasFloor")));
            }
        }
        return Backend.ok(new JSONObject().put("dataList", rows));
    }

    /**
     * The construction organisations a supervision organisation oversees (their jlOrgId), or the organisation itself,
     * each with its subcontractors (the organisations whose zbOrgId names it).
     */
    private static JSONObject jurisdictionOrgs(Backend b, String orgId) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject org : list(b.table("orgs"))) {
            if (!orgId.equals(org.optString("jlOrgId")) && !orgId.equals(org.optString("orgId"))) continue;
            if (!SG.equals(org.optString("orgTypeId"))) continue;
            rows.put(orgRow(b, org).put("simpleName", org.optString("showName")).put("fbList", subcontractors(b, org.optString("orgId"))));
        }
        return Backend.ok(new JSONObject().put("dataList", rows));
    }

    private static JSONArray subcontractors(Backend b, String orgId) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject org : list(b.table("orgs"))) {
            if (orgId.equals(org.optString("zbOrgId"))) rows.put(orgRow(b, org));
        }
        return rows;
    }

    /** An organisation as the pickers list it: with its company's name (its own where the company is unknown). */
    private static JSONObject orgRow(Backend b, JSONObject org) throws JSONException {
        JSONObject ent = b.find("ents", "entId", org.optString("entId"));
        return new JSONObject().put("orgId", org.optString("orgId")).put("orgName", org.optString("orgName"))
                .put("entId", org.optString("entId")).put("entName", ent == null ? org.optString("orgName") : ent.optString("entName"));
    }
}
