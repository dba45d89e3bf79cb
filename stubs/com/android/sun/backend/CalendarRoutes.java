package com.android.sun.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Backend stand-in, calendar part: work arrangements saved by AddNewWorkEventActivity go into the shared
 * schedules table (type "1", times in ms, userIds = the creator; MainRoutes' org/getIndexScheduleList.do lists
 * them), their detail with each member's progress (arrangUsers {sysUsersId, percentage}), progress updates and
 * deletion (type 0 this one, 1 this one and the later ones of its series); a repeated one (workType DAY, WEEK,
 * MONTH) is saved as REPEAT_COUNT occurrences of a series, an edit with delType 1 renames the later ones too.
 * Weather part: the shared weather table {id, orgId, date yyyy-MM-dd, weatherCond, weatherPY, tempMin, tempMax,
 * windDir, windGrade, warnId, ruleDes, ...WeatherDayBean fields} gives the month grid and a day's detail; a
 * correction (weatherJson) rewrites a day of the org; weatherTypes {id, pinYin, hanZi, orgId, isDel} are the
 * system types (no orgId) and the org's custom ones, added when a correction names a new custom weather.
 * Meetings (type "2": userIds = members, compereId, address, content, attachments = ids of the files table) and
 * duty arrangements (type "3": duties [{orgId, date, time, leaderId, car, remark, userIds}]) are schedules too;
 * weather statistics count the org's weather table by month, 6 items a page.
 * Seeds in CalendarRoutes.json.
 */
public class CalendarRoutes implements Backend.Routes {

    /** Occurrences saved for a repeated work event. */
    private static final int REPEAT_COUNT = 10;

    @Override
    public Object handle(Backend b, Backend.Call c) throws Exception {
        if (!"ims".equals(c.base)) return null;
        switch (c.path) {
            case "rainsun/getCalendarWeatherList.do":
                return weatherList(b, c);
            case "rainsun/getOneDateRainDetail.do":
                return weatherDay(b, c.get("orgId"), c.get("weatherId"));
            case "rainsun/correctionWeather.do":
                return correctWeather(b, c);
            case "rainsun/getSystemWeather.do":
                return weatherTypes(b, c.get("orgId"));
            case "rainsun/delCustomWeatherType.do":
                return deleteWeatherType(b, c.get("id"));
            case "org/saveWorkArrang.do":
                return saveWork(b, c);
            case "org/getWorkArrandDetail.do":
                return workDetail(b, c.get("userId"), c.get("id"));
            case "org/removeWorkArrang.do":
                return removeWork(b, c.get("userId"), c.get("id"), c.get("type"));
            case "org/updateWorkProgress.do":
                return updateProgress(b, c);
            case "org/getMeetDetail.do":
                return meetingDetail(b, c.get("userId"), c.get("id"));
            case "org/getParticipantList.do":
                return participants(b, c.get("orgId"));
            case "org/getDutyArrangById.do":
                return dutyRoster(b, c.get("id"), c.get("orgId"), c.get("type"));
            case "rainsun/getWeatherCount.do":
                return weatherCount(b, c.get("orgId"), c.get("page"));
            default:
                return null;
        }
    }

    private static long parseTime(String s) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        f.setLenient(false);
        return f.parse(s).getTime();
    }

    private static JSONObject saveWork(Backend b, Backend.Call c) throws JSONException {
        if (c.get("name").trim().isEmpty()) return Backend.fail(500, "请输入日程名称");
        long start, end;
        try {
            start = parseTime(c.get("startDate"));
            end = parseTime(c.get("endDate"));
        } catch (ParseException e) {
            return Backend.fail(500, "时间格式错误");
        }
        if (end < start) return Backend.fail(500, "结束时间不能早于开始时间");
        JSONObject s = c.get("id").isEmpty() ? null : b.find("schedules", "id", c.get("id"));
        if (s == null && !c.get("id").isEmpty()) return Backend.fail(500, "该日程已删除");
        if (s != null && !c.get("userId").equals(s.optString("createUserId"))) return Backend.fail(500, "只有创建人可以修改");
        if (s != null) {
            // delType 1: the later ones of its series take the new name, address and content too
            JSONArray t = b.table("schedules");
            for (int i = 0; "1".equals(c.get("delType")) && i < t.length(); i++) {
                JSONObject o = t.getJSONObject(i);
                if (o != s && s.optString("seriesId").equals(o.optString("seriesId")) && o.optLong("startDate") > s.optLong("startDate")) {
                    o.put("name", c.get("name").trim()).put("address", c.get("address")).put("content", c.get("content"));
                }
            }
            s.put("name", c.get("name").trim()).put("startDate", start).put("endDate", end)
                    .put("address", c.get("address")).put("content", c.get("content"));
            return Backend.ok(new JSONObject().put("id", s.getString("id")));
        }
        // a repeated event (workType DAY, WEEK, MONTH) is saved as REPEAT_COUNT occurrences of one series
        String workType = c.get("workType").isEmpty() ? "ONE" : c.get("workType");
        int field = "DAY".equals(workType) ? java.util.Calendar.DAY_OF_MONTH : "WEEK".equals(workType)
                ? java.util.Calendar.WEEK_OF_YEAR : "MONTH".equals(workType) ? java.util.Calendar.MONTH : -1;
        String seriesId = UUID.randomUUID().toString().replace("-", ""), firstId = null;
        java.util.Calendar at = java.util.Calendar.getInstance();
        for (int n = 0; n < (field < 0 ? 1 : REPEAT_COUNT); n++) {
            at.setTimeInMillis(start);
            if (n > 0) at.add(field, n);
            String id = n == 0 ? seriesId : UUID.randomUUID().toString().replace("-", "");
            if (firstId == null) firstId = id;
            b.table("schedules").put(new JSONObject().put("id", id).put("seriesId", seriesId).put("orgId", c.get("orgId"))
                    .put("type", "1").put("workType", workType).put("createUserId", c.get("userId"))
                    .put("userIds", new JSONArray().put(c.get("userId"))).put("percentage", "0")
                    .put("name", c.get("name").trim()).put("startDate", at.getTimeInMillis())
                    .put("endDate", at.getTimeInMillis() + end - start).put("address", c.get("address")).put("content", c.get("content")));
        }
        return Backend.ok(new JSONObject().put("id", firstId));
    }

    private static String realName(Backend b, String userId) {
        JSONObject u = b.find("users", "userId", userId);
        return u == null ? "" : u.optString("name");
    }

    /** The detail with its members' progress, as WorkInfoDetailActivity reads it. */
    private static JSONObject workDetail(Backend b, String userId, String id) throws JSONException {
        JSONObject s = b.find("schedules", "id", id);
        if (s == null) return Backend.fail(500, "该日程已删除");
        long now = System.currentTimeMillis(), start = s.optLong("startDate"), end = s.optLong("endDate", start);
        JSONObject out = new JSONObject();
        String creator = s.optString("createUserId");
        JSONArray users = new JSONArray();
        JSONArray ids = s.optJSONArray("userIds");
        JSONObject progress = s.optJSONObject("progress");
        StringBuilder participants = new StringBuilder();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            String u = ids.getString(i);
            users.put(new JSONObject().put("id", s.optString("id") + "_" + u).put("sysUsersId", u)
                    .put("sysUsersRealName", realName(b, u))
                    .put("percentage", progress == null ? "0" : progress.optString(u, "0")));
            if (!u.equals(creator)) participants.append(participants.length() == 0 ? "" : ",").append(realName(b, u));
        }
        return Backend.ok(out.put("id", s.optString("id")).put("name", s.optString("name")).put("leve", s.optString("leve", "1"))
                .put("startDate", String.valueOf(start)).put("endDate", String.valueOf(end))
                .put("address", s.optString("address")).put("content", s.optString("content"))
                .put("createUserId", creator).put("createUserName", realName(b, creator))
                .put("participationUser", participants.toString()).put("workType", s.optString("workType", "ONE"))
                .put("percentage", s.optString("percentage", "0")).put("arrangUsers", users)
                .put("status", now < start ? "0" : now > end ? "-1" : "1"));
    }

    private static JSONObject removeWork(Backend b, String userId, String id, String type) throws JSONException {
        JSONObject s = b.find("schedules", "id", id);
        if (s == null) return Backend.fail(500, "该日程已删除");
        if (!userId.equals(s.optString("createUserId"))) return Backend.fail(500, "只有创建人可以删除");
        JSONArray t = b.table("schedules");
        for (int i = t.length() - 1; i >= 0; i--) {
            JSONObject o = t.getJSONObject(i);
            boolean later = "1".equals(type) && s.optString("seriesId").equals(o.optString("seriesId"))
                    && o.optLong("startDate") >= s.optLong("startDate");
            if (o == s || later) t.remove(i);
        }
        return Backend.ok(null);
    }

    private static JSONObject updateProgress(Backend b, Backend.Call c) throws JSONException {
        JSONObject s = b.find("schedules", "id", c.get("id"));
        if (s == null) return Backend.fail(500, "该日程已删除");
        JSONObject progress = s.optJSONObject("progress");
        if (progress == null) s.put("progress", progress = new JSONObject());
        if (!c.get("percentage").isEmpty()) progress.put(c.get("userId"), c.get("percentage"));
        if (!c.get("totalPercentage").isEmpty() && c.get("userId").equals(s.optString("createUserId"))) {
            s.put("percentage", c.get("totalPercentage"));
        }
        return Backend.ok(null);
    }

    private static boolean member(Backend b, String userId, String orgId) {
        JSONObject org = b.find("orgs", "orgId", orgId);
        return org != null && org.optJSONArray("members") != null
                && org.optJSONArray("members").toString().contains("\"" + userId + "\"");
    }

    /** The org's weather of a day, given an id when it has none. */
    static JSONObject weatherOf(Backend b, String orgId, String date) throws JSONException {
        JSONArray t = MainRoutes.weather(b);
        for (int i = 0; i < t.length(); i++) {
            JSONObject w = t.getJSONObject(i);
            if (!orgId.equals(w.optString("orgId")) || !date.equals(w.optString("date"))) continue;
            if (w.optString("id").isEmpty()) w.put("id", "w" + orgId + date.replace("-", ""));
            return w;
        }
        return null;
    }

    /** Each day from startDate to endDate (yyyy-MM-dd) with its weather id ("" when none). */
    private static JSONObject weatherList(Backend b, Backend.Call c) throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTime(day.parse(c.get("startDate")));
        long end = day.parse(c.get("endDate")).getTime();
        JSONArray list = new JSONArray();
        for (int n = 0; at.getTimeInMillis() <= end && n < 62; n++, at.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
            String date = day.format(at.getTime());
            JSONObject w = weatherOf(b, c.get("orgId"), date);
            list.put(new JSONObject().put("date", date).put("weatherId", w == null ? "" : w.getString("id"))
                    .put("weatherPicUrl", "").put("warnId", w == null ? "" : w.optString("warnId")));
        }
        return Backend.ok(new JSONObject().put("editable", member(b, c.get("userId"), c.get("orgId"))).put("list", list));
    }

    private static JSONObject weatherDay(Backend b, String orgId, String weatherId) throws JSONException {
        JSONObject w = b.find("weather", "id", weatherId);
        if (w == null || !orgId.equals(w.optString("orgId"))) return Backend.fail(500, "暂无天气数据");
        JSONObject out = new JSONObject(w.toString());
        JSONObject org = b.find("orgs", "orgId", orgId);
        JSONObject project = org == null ? null : b.find("projects", "projectId", org.optString("cooProjectId"));
        if (project != null) {
            out.put("projectName", project.optString("projectName")).put("projectAddress", project.optString("address"));
        }
        return Backend.ok(out);
    }

    /** weatherJson {id, weatherTypeId, weatherCond, weatherPic, tempMin, tempMax, windGrade, windDir}. */
    private static JSONObject correctWeather(Backend b, Backend.Call c) throws JSONException {
        JSONObject in = new JSONObject(c.get("weatherJson"));
        JSONObject w = b.find("weather", "id", in.optString("id"));
        if (w == null || !c.get("orgId").equals(w.optString("orgId"))) return Backend.fail(500, "该天没有天气数据");
        if (!member(b, c.get("userId"), c.get("orgId"))) return Backend.fail(500, "您没有修正天气的权限");
        String typeId = in.optString("weatherTypeId"), cond = in.optString("weatherCond").trim();
        JSONObject type = typeId.isEmpty() ? null : b.find("weatherTypes", "id", typeId);
        if (type == null && !typeId.isEmpty()) return Backend.fail(500, "该天气类型已删除");
        if (type == null && !cond.isEmpty() && !cond.equals(w.optString("weatherPY"))) {
            type = b.find("weatherTypes", "hanZi", cond);
            if (type == null) {
                if (cond.length() > 10) return Backend.fail(500, "自定义天气不能超过10个字");
                String id = UUID.randomUUID().toString().replace("-", "");
                type = new JSONObject().put("id", id).put("pinYin", "custom" + id).put("hanZi", cond)
                        .put("orgId", c.get("orgId")).put("isDel", true);
                b.table("weatherTypes").put(type);
            }
        }
        if (type != null) w.put("weatherCond", type.optString("hanZi")).put("weatherPY", type.optString("pinYin"));
        for (String k : new String[]{"tempMin", "tempMax", "windGrade", "windDir"}) {
            if (in.has(k)) w.put(k, in.optString(k));
        }
        return Backend.ok(new JSONObject().put("id", w.optString("id")));
    }

    /** The system types, then the org's custom ones (isDel: may be deleted). */
    private static JSONObject weatherTypes(Backend b, String orgId) throws JSONException {
        JSONArray t = b.table("weatherTypes"), list = new JSONArray();
        for (int i = 0; i < t.length(); i++) {
            JSONObject o = t.getJSONObject(i);
            if (o.optString("orgId").isEmpty() || orgId.equals(o.optString("orgId"))) list.put(o);
        }
        return Backend.ok(new JSONObject().put("list", list));
    }

    private static JSONObject deleteWeatherType(Backend b, String id) throws JSONException {
        JSONArray t = b.table("weatherTypes");
        for (int i = 0; i < t.length(); i++) {
            JSONObject o = t.getJSONObject(i);
            if (!id.equals(o.optString("id"))) continue;
            if (!o.optBoolean("isDel")) return Backend.fail(500, "系统天气不能删除");
            t.remove(i);
            return Backend.ok(null);
        }
        return Backend.fail(500, "该天气类型已删除");
    }

    /** A meeting (schedules type "2"): its members grouped by company and its attachments (ids of the files table). */
    private static JSONObject meetingDetail(Backend b, String userId, String id) throws JSONException {
        JSONObject m = b.find("schedules", "id", id);
        if (m == null || !"2".equals(m.optString("type"))) return Backend.fail(500, "该会议已删除");
        JSONArray ids = m.optJSONArray("userIds");
        if (ids == null || !ids.toString().contains("\"" + userId + "\"")) return Backend.fail(500, "您不是该会议的参会人员");
        JSONArray groups = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject u = b.find("users", "userId", ids.getString(i));
            if (u == null) continue;
            JSONObject group = null;
            for (int g = 0; g < groups.length() && group == null; g++) {
                if (u.optString("entId").equals(groups.getJSONObject(g).optString("conmanyId"))) group = groups.getJSONObject(g);
            }
            if (group == null) {
                JSONObject ent = b.find("ents", "entId", u.optString("entId"));
                groups.put(group = new JSONObject().put("conmanyId", u.optString("entId"))
                        .put("conmanyName", ent == null ? "" : ent.optString("entName")).put("userList", new JSONArray()));
            }
            group.getJSONArray("userList").put(new JSONObject().put("realName", u.optString("name")));
        }
        JSONArray attList = new JSONArray(), atts = m.optJSONArray("attachments");
        for (int i = 0; atts != null && i < atts.length(); i++) {
            JSONObject f = b.find("files", "id", atts.optString(i));
            if (f == null) continue;
            attList.put(new JSONObject().put("id", f.optString("id")).put("attId", f.optString("id"))
                    .put("attName", f.optString("fileName")).put("attSize", String.valueOf(f.optLong("size")))
                    .put("attType", f.optString("fileType"))
                    .put("attURL", b.baseUrl("ims") + "file/getChatFile.do?id=" + f.optString("id")));
        }
        long now = System.currentTimeMillis(), start = m.optLong("startDate"), end = m.optLong("endDate", start);
        return Backend.ok(new JSONObject().put("meetingName", m.optString("name")).put("startTime", String.valueOf(start))
                .put("endTime", String.valueOf(end)).put("meetingAddress", m.optString("address"))
                .put("meetingCompere", realName(b, m.optString("compereId"))).put("meetingContext", m.optString("content"))
                .put("meetingState", now < start ? "0" : now > end ? "-1" : "1").put("joinPerson", groups).put("attList", attList));
    }

    private static JSONObject entOfOrg(Backend b, String orgId) {
        JSONObject org = b.find("orgs", "orgId", orgId);
        return org == null ? null : b.find("ents", "entId", org.optString("entId"));
    }

    /** The organisations (with their companies) of the project that orgId belongs to. */
    private static JSONObject participants(Backend b, String orgId) throws JSONException {
        JSONObject own = b.find("orgs", "orgId", orgId);
        if (own == null) return Backend.fail(500, "组织不存在");
        JSONArray orgs = b.table("orgs"), list = new JSONArray();
        for (int i = 0; i < orgs.length(); i++) {
            JSONObject o = orgs.getJSONObject(i), ent = entOfOrg(b, o.optString("orgId"));
            if (!own.optString("cooProjectId").equals(o.optString("cooProjectId"))) continue;
            list.put(new JSONObject().put("orgId", o.optString("orgId")).put("orgName", o.optString("orgName"))
                    .put("orgTypeId", o.optString("orgTypeId")).put("companyId", o.optString("entId"))
                    .put("companyName", ent == null ? o.optString("orgName") : ent.optString("entName"))
                    .put("simpleName", ent == null ? "" : ent.optString("abbName")));
        }
        return Backend.ok(new JSONObject().put("data", list));
    }

    /** A duty arrangement (schedules type "3"): type 0 the whole project's roster, else only orgId's; by date, then company. */
    private static JSONObject dutyRoster(Backend b, String id, String orgId, String type) throws JSONException {
        JSONObject d = b.find("schedules", "id", id);
        if (d == null || !"3".equals(d.optString("type"))) return Backend.fail(500, "该值班已删除");
        JSONArray duties = d.optJSONArray("duties"), days = new JSONArray();
        for (int i = 0; duties != null && i < duties.length(); i++) {
            JSONObject e = duties.getJSONObject(i);
            if (!"0".equals(type) && !orgId.equals(e.optString("orgId"))) continue;
            JSONObject day = null, company = null;
            for (int k = 0; k < days.length() && day == null; k++) {
                if (e.optString("date").equals(days.getJSONObject(k).optString("datestr"))) day = days.getJSONObject(k);
            }
            if (day == null) days.put(day = new JSONObject().put("datestr", e.optString("date")).put("dutyOrgList", new JSONArray()));
            JSONObject ent = entOfOrg(b, e.optString("orgId"));
            String name = ent == null ? "" : ent.optString("entName");
            JSONArray orgList = day.getJSONArray("dutyOrgList");
            for (int k = 0; k < orgList.length() && company == null; k++) {
                if (name.equals(orgList.getJSONObject(k).optString("companyName"))) company = orgList.getJSONObject(k);
            }
            if (company == null) orgList.put(company = new JSONObject().put("companyName", name).put("dutyInfoList", new JSONArray()));
            JSONArray users = new JSONArray(), ids = e.optJSONArray("userIds");
            for (int k = 0; ids != null && k < ids.length(); k++) users.put(new JSONObject().put("usersRealName", realName(b, ids.getString(k))));
            company.getJSONArray("dutyInfoList").put(new JSONObject().put("dateStr", e.optString("time"))
                    .put("leader", realName(b, e.optString("leaderId"))).put("car", e.optString("car"))
                    .put("remark", e.optString("remark")).put("dutyUsers", users));
        }
        return Backend.ok(new JSONObject().put("dutyTitle", d.optString("name")).put("dataList", days));
    }

    /** The org's weather counted by type and warning: "项目至今" (date "") first, then each month, newest first; 6 a page. */
    private static JSONObject weatherCount(Backend b, String orgId, String page) throws JSONException {
        JSONArray t = MainRoutes.weather(b);
        List<JSONObject> rows = new ArrayList<>();
        Map<String, List<JSONObject>> byMonth = new TreeMap<>(Collections.<String>reverseOrder());
        for (int i = 0; i < t.length(); i++) {
            JSONObject w = t.getJSONObject(i);
            String date = w.optString("date");
            if (!orgId.equals(w.optString("orgId")) || date.length() < 7) continue;
            rows.add(w);
            if (!byMonth.containsKey(date.substring(0, 7))) byMonth.put(date.substring(0, 7), new ArrayList<JSONObject>());
            byMonth.get(date.substring(0, 7)).add(w);
        }
        JSONArray all = new JSONArray(), list = new JSONArray();
        if (!rows.isEmpty()) all.put(countItem("", rows));
        for (Map.Entry<String, List<JSONObject>> e : byMonth.entrySet()) all.put(countItem(e.getKey(), e.getValue()));
        int p = page.matches("[1-9][0-9]{0,5}") ? Integer.parseInt(page) : 1;
        for (int i = (p - 1) * 6; i < Math.min(all.length(), p * 6); i++) list.put(all.get(i));
        return Backend.ok(new JSONObject().put("dataList", list));
    }

    private static JSONObject countItem(String month, List<JSONObject> rows) throws JSONException {
        Map<String, Integer> weather = new LinkedHashMap<>(), warn = new LinkedHashMap<>();
        for (JSONObject w : rows) {
            String cond = w.optString("weatherCond"), desc = w.optString("simplePcDesc");
            if (!cond.isEmpty()) weather.put(cond, weather.containsKey(cond) ? weather.get(cond) + 1 : 1);
            if (!desc.isEmpty()) warn.put(desc, warn.containsKey(desc) ? warn.get(desc) + 1 : 1);
        }
        JSONArray wl = new JSONArray(), nl = new JSONArray();
        for (Map.Entry<String, Integer> e : weather.entrySet()) wl.put(e.getKey() + e.getValue() + "天");
        for (Map.Entry<String, Integer> e : warn.entrySet()) nl.put(e.getKey() + e.getValue() + "天");
        return new JSONObject().put("date", month).put("dateNum", String.valueOf(rows.size())).put("wetherList", wl).put("warnList", nl);
    }
}
