package com.android.sun.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

/**
 * Backend stand-in, calendar part: work arrangements saved by AddNewWorkEventActivity go into the shared
 * schedules table (type "1", times in ms, userIds = the creator; MainRoutes' org/getIndexScheduleList.do lists
 * them), their detail with each member's progress (arrangUsers {sysUsersId, percentage}), progress updates and
 * deletion (type 0 this one, 1 this one and the later ones of its series).
 * Weather part: the shared weather table {id, orgId, date yyyy-MM-dd, weatherCond, weatherPY, tempMin, tempMax,
 * windDir, windGrade, warnId, ruleDes, ...WeatherDayBean fields} gives the month grid and a day's detail; a
 * correction (weatherJson) rewrites a day of the org; weatherTypes {id, pinYin, hanZi, orgId, isDel} are the
 * system types (no orgId) and the org's custom ones, added when a correction names a new custom weather.
 * Seeds in CalendarRoutes.json.
 */
public class CalendarRoutes implements Backend.Routes {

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
        if (s == null) {
            String id = UUID.randomUUID().toString().replace("-", "");
            s = new JSONObject().put("id", id).put("seriesId", id).put("orgId", c.get("orgId")).put("type", "1")
                    .put("createUserId", c.get("userId")).put("userIds", new JSONArray().put(c.get("userId")))
                    .put("percentage", "0");
            b.table("schedules").put(s);
        } else if (!c.get("userId").equals(s.optString("createUserId"))) {
            return Backend.fail(500, "只有创建人可以修改");
        }
        s.put("name", c.get("name").trim()).put("startDate", start).put("endDate", end)
                .put("address", c.get("address")).put("content", c.get("content"));
        return Backend.ok(new JSONObject().put("id", s.getString("id")));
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
                .put("participationUser", participants.toString()).put("workType", s.optString("workType", "0"))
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
    private static JSONObject weatherOf(Backend b, String orgId, String date) throws JSONException {
        JSONArray t = b.table("weather");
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
}
