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
 * Attendance part (jg): attendanceSchedules {id, orgId, userId, scheduleUserId, name, registerAddress,
 * registerCoordinate "lng,lat", errorRange m, times [{id, type, typeDesc, time HH:mm}]} give today's shift
 * (signIn/index) and sign-ins posted by signIn/saveSignInRecord are kept in attendanceSignIns and shown on it.
 * The jg calls carry no user (the real server reads its session cookie, which Backend.Call does not hold), so a
 * userId param is used when sent, else the first schedule.
 * Seeds in CalendarRoutes.json.
 */
public class CalendarRoutes implements Backend.Routes {

    @Override
    public Object handle(Backend b, Backend.Call c) throws Exception {
        if ("jg".equals(c.base) && "api/attendance/org/signIn/index".equals(c.path)) return signInIndex(b, c);
        if ("jg".equals(c.base) && "api/attendance/org/signIn/saveSignInRecord".equals(c.path)) return signIn(b, c);
        if ("jg".equals(c.base) && "api/attendance/org/schedule/getScheduleDetail".equals(c.path)) {
            return shiftDetail(b, c.get("scheduleId"));
        }
        if ("jg".equals(c.base) && "api/attendance/org/applyStep/getPendingApplyStepCount".equals(c.path)) {
            return Backend.ok(new JSONObject().put("count", b.table("attendanceApplySteps").length())
                    .put("haveSchedule", scheduleOf(b, c.get("userId")) != null));
        }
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

    private static JSONObject scheduleOf(Backend b, String userId) throws JSONException {
        JSONArray t = b.table("attendanceSchedules");
        for (int i = 0; i < t.length(); i++) {
            JSONObject s = t.getJSONObject(i);
            if (userId.isEmpty() || userId.equals(s.optString("userId"))) return s;
        }
        return null;
    }

    private static JSONObject signInOf(Backend b, String scheduleId, String timeId, String date) throws JSONException {
        JSONArray t = b.table("attendanceSignIns");
        for (int i = 0; i < t.length(); i++) {
            JSONObject r = t.getJSONObject(i);
            if (scheduleId.equals(r.optString("scheduleId")) && timeId.equals(r.optString("shiftsTimeId"))
                    && date.equals(r.optString("attendanceDate"))) return r;
        }
        return null;
    }

    /** Today's shift with its times: signed ones with their record, the first unsigned one with the sign-in button. */
    private static JSONObject signInIndex(Backend b, Backend.Call c) throws JSONException {
        JSONObject s = scheduleOf(b, c.get("userId"));
        java.util.Calendar now = java.util.Calendar.getInstance();
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now.getTime());
        JSONObject out = new JSONObject().put("attendanceType", "WORK_DAY");
        if (s == null) return Backend.ok(out);
        JSONObject org = b.find("orgs", "orgId", s.optString("orgId"));
        out.put("orgId", s.optString("orgId")).put("orgName", org == null ? "" : org.optString("orgName"));
        out.put("schedule", new JSONObject().put("id", s.getString("id")).put("name", s.optString("name"))
                .put("registerAddress", s.optString("registerAddress")).put("registerCoordinate", s.optString("registerCoordinate"))
                .put("errorRange", s.optInt("errorRange")).put("attendanceDateFmt", date)
                .put("attendanceDate", now.getTimeInMillis()).put("week", now.get(java.util.Calendar.DAY_OF_WEEK) - 1)
                .put("scheduleUserType", "NORMAL").put("scheduleUserId", s.optString("scheduleUserId")));
        JSONArray times = s.optJSONArray("times"), shifts = new JSONArray();
        boolean next = true;
        for (int i = 0; times != null && i < times.length(); i++) {
            JSONObject t = times.getJSONObject(i), r = signInOf(b, s.getString("id"), t.optString("id"), date);
            JSONObject shift = new JSONObject().put("id", t.optString("id")).put("type", t.optString("type"))
                    .put("typeDesc", t.optString("typeDesc")).put("sort", i).put("signIn", r == null ? 0 : 1).put("appeals", 0)
                    .put("description", r == null ? "" : "正常").put("showReSignInBtn", 0)
                    .put("showSignInBtn", r == null && next ? 1 : 0);
            if (r == null) next = false;
            else shift.put("signInRecord", new JSONObject().put("id", r.optString("id"))
                    .put("signInTime", r.optLong("signInTime")).put("signInAddress", r.optString("signInAddress")));
            shifts.put(shift);
        }
        return Backend.ok(out.put("shiftsTimes", shifts));
    }

    private static JSONObject signIn(Backend b, Backend.Call c) throws JSONException {
        JSONObject s = b.find("attendanceSchedules", "id", c.get("scheduleId"));
        if (s == null || !s.optString("scheduleUserId").equals(c.get("scheduleUserId"))) return Backend.fail(500, "无排班，无需打卡");
        if (!s.optJSONArray("times").toString().contains("\"" + c.get("shiftsTimeId") + "\"")) return Backend.fail(500, "班次不存在");
        JSONObject r = signInOf(b, s.getString("id"), c.get("shiftsTimeId"), c.get("attendanceDate"));
        if (r != null && !"RE_SIGN_IN".equals(c.get("type"))) return Backend.fail(500, "已打卡");
        if (r == null) {
            b.table("attendanceSignIns").put(r = new JSONObject().put("id", UUID.randomUUID().toString().replace("-", ""))
                    .put("scheduleId", s.getString("id")).put("shiftsTimeId", c.get("shiftsTimeId"))
                    .put("attendanceDate", c.get("attendanceDate")).put("userId", s.optString("userId")));
        }
        r.put("signInTime", System.currentTimeMillis()).put("signInAddress", c.get("signInAddress"))
                .put("terminalSign", c.get("terminalSign"));
        return Backend.ok(new JSONObject().put("id", r.getString("id")));
    }

    /** The shift's place, range and times, as ShiftDetailsBean reads them. */
    private static JSONObject shiftDetail(Backend b, String scheduleId) throws JSONException {
        JSONObject s = b.find("attendanceSchedules", "id", scheduleId);
        if (s == null) return Backend.fail(500, "班次不存在");
        JSONArray times = s.optJSONArray("times"), shifts = new JSONArray();
        for (int i = 0; times != null && i < times.length(); i++) {
            JSONObject t = times.getJSONObject(i);
            shifts.put(new JSONObject().put("type", t.optString("type")).put("typeDesc", t.optString("typeDesc"))
                    .put("registerTime", t.optString("time")).put("canDelayMinute", 0));
        }
        return Backend.ok(new JSONObject().put("scheduleName", s.optString("name"))
                .put("registerAddress", s.optString("registerAddress")).put("errorRange", s.optInt("errorRange"))
                .put("allowLateTime", 0).put("allowLateNum", 0)
                .put("startTime", times == null || times.length() == 0 ? "" : times.getJSONObject(0).optString("time"))
                .put("workWeeks", new JSONArray()).put("shiftsTimes", shifts));
    }
}
