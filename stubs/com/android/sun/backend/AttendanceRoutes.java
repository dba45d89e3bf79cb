/*
 * Answers only calls whose base is "jg", and returns null for any path it does not match so that
 * other routes can try it. Page paths are rendered as HTML through page. API paths first resolve
 * the caller through caller, reply 401 when no caller is found, and are then dispatched by
 * sub-path. All state is kept in Backend tables and changed in place: signIn adds or overwrites
 * rows in attendanceSignIns, which signInIndex and monthRecord read back by schedule id, time id
 * and date, while submit appends to attendanceApplies and the approve page moves PENDING rows to
 * PASS or REJECT. Late and early checks compare "HH:mm" strings of the current clock against each
 * shift time.
 */
package com.android.sun.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;
import java.util.UUID;

/**
 * Backend stand-in, attendance part (jg api/attendance/org/...): registered before CalendarRoutes, so a path answered
 * here wins. Tables (seeds in AttendanceRoutes.json):
 * attendanceSchedules {id, orgId, userId, scheduleUserId, name, registerAddress, registerCoordinate "lng,lat",
 * errorRange m, weekDays [0 Sunday..6], times [{id, type *_START_WORK / *_END_WORK, typeDesc, time HH:mm}]} give
 * today's shift (signIn/index), its details and the monthly record; sign-ins posted by signIn/saveSignInRecord go to
 * attendanceSignIns (late after a start time, early before an end time); attendanceDepts {id, entId, deptName,
 * userIds[]} are the approver picker's departments; requests made on the stand-in's own web pages (attendance/page/*,
 * the links of the urlMap) go to attendanceApplies {id, userId, type, typeDesc, startTime, endTime, reason, approver
 * (user name), state PENDING/PASS/REJECT} and are listed to their applicant and approver, who passes or rejects them.
 * The caller: the user whose login ticket a "tGt" cookie carries (the app's cookie jar sends what a server sets),
 * else the userId param where the app sends one (the monthly record), else the user logged in last here (the one
 * holding a login ticket; the jg server knows its caller from the session the app opens after logging in).
 */
public class AttendanceRoutes implements Backend.Routes {

    private static final String API = "api/attendance/org/";
    private static final String PAGE = "attendance/page/";
    /** The request pages: urlMap key, request type, its name. */
    private static final String[][] KINDS = {{"leaveApplication", "LEAVE", "请假"}, {"overTimeCreatePager", "OVERTIME", "加班"},
            {"cardMendList", "CARD_MEND", "补卡"}, {"complainList", "COMPLAIN", "异常申诉"},
            {"goOutApplicationEvection", "EVECTION", "出差"}, {"goOutApplicationGoOut", "GO_OUT", "外出"}};

    @Override
    public Object handle(Backend b, Backend.Call c) throws Exception {
        if (!"jg".equals(c.base)) return null;
        if (c.path.startsWith(PAGE)) return page(b, c, c.path.substring(PAGE.length()));
        if (!c.path.startsWith(API)) return null;
        JSONObject user = caller(b, c);
        if (user == null) return Backend.fail(401, "用户未登录");
        String userId = user.getString("userId");
        switch (c.path.substring(API.length())) {
            case "signIn/index":
                return signInIndex(b, userId);
            case "signIn/saveSignInRecord":
                return signIn(b, c, userId);
            case "schedule/getScheduleDetail":
                return shiftDetail(b, c.get("scheduleId"));
            case "applyStep/getPendingApplyStepCount":
                return pendingCount(b, user);
            case "signInRecord/findPersonalDailyReportList":
                return monthRecord(b, userId, c.get("year"), c.get("month"));
            case "attUserMail/getAppUserMails":
                return approverTop(b, userId, c.get("filterUser"));
            case "attUserMail/getDeptUserMailsByDeptId":
                return approverUsers(b, userId, c.get("deptId"), c.get("searchName"), c.get("filterUser"));
            default:
                return null;
        }
    }

    static JSONObject caller(Backend b, Backend.Call c) {
        String cookie = c.headers.get("cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && "tGt".equals(kv[0])) return b.find("users", "tGt", kv[1]);
            }
        }
        if (!c.get("userId").isEmpty()) return b.find("users", "userId", c.get("userId"));
        JSONArray users = b.table("users");
        for (int i = users.length() - 1; i >= 0; i--) {
            JSONObject u = users.optJSONObject(i);
            if (u != null && !u.optString("tGt").isEmpty()) return u;
        }
        return null;
    }

    private static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String day(Calendar at) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(at.getTime());
    }

    private static JSONObject scheduleOf(Backend b, String userId) {
        return b.find("attendanceSchedules", "userId", userId);
    }

    private static boolean workDay(JSONObject s, Calendar at) {
        JSONArray days = s.optJSONArray("weekDays");
        return days == null || days.toString().contains(String.valueOf(at.get(Calendar.DAY_OF_WEEK) - 1));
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

    /** 迟到 after a start time, 早退 before an end time, else 正常. */
    private static String state(JSONObject time, long signInTime) {
        String at = new SimpleDateFormat("HH:mm", Locale.CHINA).format(signInTime), rule = time.optString("time");
        if (time.optString("type").endsWith("START_WORK") && at.compareTo(rule) > 0) return "迟到";
        if (time.optString("type").endsWith("END_WORK") && at.compareTo(rule) < 0) return "早退";
        return "正常";
    }

    /** Today's shift with its times: signed ones with their record, the first unsigned one with the sign-in button. */
    private static JSONObject signInIndex(Backend b, String userId) throws JSONException {
        JSONObject s = scheduleOf(b, userId);
        Calendar now = Calendar.getInstance();
        JSONObject out = new JSONObject();
        if (s == null) return Backend.ok(out.put("attendanceType", "WORK_DAY"));
        out.put("attendanceType", workDay(s, now) ? "WORK_DAY" : "REST_DAY");
        JSONObject org = b.find("orgs", "orgId", s.optString("orgId"));
        out.put("orgId", s.optString("orgId")).put("orgName", org == null ? "" : org.optString("orgName"));
        String date = day(now);
        out.put("schedule", new JSONObject().put("id", s.getString("id")).put("name", s.optString("name"))
                .put("registerAddress", s.optString("registerAddress")).put("registerCoordinate", s.optString("registerCoordinate"))
                .put("errorRange", s.optInt("errorRange")).put("attendanceDateFmt", date)
                .put("attendanceDate", now.getTimeInMillis()).put("week", now.get(Calendar.DAY_OF_WEEK) - 1)
                .put("scheduleUserType", "NORMAL").put("scheduleUserId", s.optString("scheduleUserId")));
        JSONArray times = s.optJSONArray("times"), shifts = new JSONArray();
        boolean next = true;
        for (int i = 0; times != null && i < times.length(); i++) {
            JSONObject t = times.getJSONObject(i), r = signInOf(b, s.getString("id"), t.optString("id"), date);
            JSONObject shift = new JSONObject().put("id", t.optString("id")).put("type", t.optString("type"))
                    .put("typeDesc", t.optString("typeDesc")).put("sort", i).put("signIn", r == null ? 0 : 1).put("appeals", 0)
                    .put("description", r == null ? "" : r.optString("state")).put("showReSignInBtn", 0)
                    .put("showSignInBtn", r == null && next ? 1 : 0);
            if (r == null) next = false;
            else shift.put("signInRecord", new JSONObject().put("id", r.optString("id"))
                    .put("signInTime", r.optLong("signInTime")).put("signInAddress", r.optString("signInAddress"))
                    .put("late", "迟到".equals(r.optString("state")) ? 1 : 0).put("leaveEarly", "早退".equals(r.optString("state")) ? 1 : 0));
            shifts.put(shift);
        }
        return Backend.ok(out.put("shiftsTimes", shifts));
    }

    private static JSONObject signIn(Backend b, Backend.Call c, String userId) throws JSONException {
        JSONObject s = b.find("attendanceSchedules", "id", c.get("scheduleId"));
        if (s == null || !userId.equals(s.optString("userId")) || !s.optString("scheduleUserId").equals(c.get("scheduleUserId"))) {
            return Backend.fail(500, "无排班，无需打卡");
        }
        if (!day(Calendar.getInstance()).equals(c.get("attendanceDate"))) return Backend.fail(500, "只能打当天的卡");
        JSONObject time = null;
        JSONArray times = s.optJSONArray("times");
        for (int i = 0; times != null && i < times.length(); i++) {
            if (c.get("shiftsTimeId").equals(times.getJSONObject(i).optString("id"))) time = times.getJSONObject(i);
        }
        if (time == null) return Backend.fail(500, "班次不存在");
        JSONObject r = signInOf(b, s.getString("id"), c.get("shiftsTimeId"), c.get("attendanceDate"));
        if (r != null && !"RE_SIGN_IN".equals(c.get("type"))) return Backend.fail(500, "已打卡");
        if (r == null) {
            b.table("attendanceSignIns").put(r = new JSONObject().put("id", id()).put("scheduleId", s.getString("id"))
                    .put("shiftsTimeId", c.get("shiftsTimeId")).put("attendanceDate", c.get("attendanceDate")).put("userId", userId));
        }
        long now = System.currentTimeMillis();
        r.put("signInTime", now).put("signInAddress", c.get("signInAddress")).put("terminalSign", c.get("terminalSign"))
                .put("state", state(time, now));
        return Backend.ok(new JSONObject().put("id", r.getString("id")));
    }

    /** The shift's place, range, work week and times, as ShiftDetailsBean reads them. */
    private static JSONObject shiftDetail(Backend b, String scheduleId) throws JSONException {
        JSONObject s = b.find("attendanceSchedules", "id", scheduleId);
        if (s == null) return Backend.fail(500, "班次不存在");
        JSONArray times = s.optJSONArray("times"), shifts = new JSONArray();
        for (int i = 0; times != null && i < times.length(); i++) {
            JSONObject t = times.getJSONObject(i);
            shifts.put(new JSONObject().put("type", t.optString("type")).put("typeDesc", t.optString("typeDesc"))
                    .put("registerTime", t.optString("time")).put("canDelayMinute", 0));
        }
        JSONArray days = s.optJSONArray("weekDays");
        return Backend.ok(new JSONObject().put("scheduleName", s.optString("name"))
                .put("registerAddress", s.optString("registerAddress")).put("errorRange", s.optInt("errorRange"))
                .put("allowLateTime", 0).put("allowLateNum", 0)
                .put("startTime", times == null || times.length() == 0 ? "" : times.getJSONObject(0).optString("time"))
                .put("workWeeks", new JSONArray().put(new JSONObject().put("type", "FIXED_WEEK").put("typeDesc", "固定周")
                        .put("workDays", days == null ? 7 : days.length())))
                .put("shiftsTimes", shifts));
    }

    /** The days of a month up to today, latest first, each with its times: when signed and how, or 未打卡. */
    private static JSONObject monthRecord(Backend b, String userId, String year, String month) throws JSONException {
        JSONObject s = scheduleOf(b, userId);
        LinkedList<JSONObject> list = new LinkedList<>();
        Calendar at = Calendar.getInstance(), now = Calendar.getInstance();
        try {
            at.setTime(new SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(year + "-" + month + "-1"));
        } catch (ParseException e) {
            return Backend.fail(500, "年月格式错误");
        }
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        String today = day(now), nowTime = new SimpleDateFormat("HH:mm", Locale.CHINA).format(now.getTime());
        int m = at.get(Calendar.MONTH);
        for (; s != null && at.get(Calendar.MONTH) == m && !at.after(now); at.add(Calendar.DAY_OF_MONTH, 1)) {
            String date = day(at);
            boolean work = workDay(s, at);
            JSONArray msgs = new JSONArray(), times = s.optJSONArray("times");
            for (int i = 0; work && times != null && i < times.length(); i++) {
                JSONObject t = times.getJSONObject(i), r = signInOf(b, s.getString("id"), t.optString("id"), date);
                if (r == null && date.equals(today) && nowTime.compareTo(t.optString("time")) < 0) continue;
                msgs.put(new JSONObject().put("signInType", t.optString("type")).put("ruleTimeFmt", t.optString("time"))
                        .put("signInTypeDesc", r == null ? "未打卡" : r.optString("state"))
                        .put("realTimeFmt", r == null ? "" : new SimpleDateFormat("HH:mm", Locale.CHINA).format(r.optLong("signInTime")))
                        .put("signInAddress", r == null ? "" : r.optString("signInAddress")));
            }
            list.addFirst(new JSONObject().put("dateFmt", date).put("date", at.getTimeInMillis())
                    .put("dateDesc", weeks[at.get(Calendar.DAY_OF_WEEK) - 1]).put("workDayType", work ? "WORK_DAY" : "REST_DAY")
                    .put("workDayTypeDesc", work ? s.optString("name") : "休息").put("exceptionDayMsgs", msgs));
        }
        return Backend.ok(new JSONObject().put("data", new JSONArray(list)));
    }

    /** The requests waiting for this user's approval, whether the user has a shift, and the request pages' links. */
    private static JSONObject pendingCount(Backend b, JSONObject user) throws JSONException {
        JSONArray t = b.table("attendanceApplies");
        int count = 0;
        for (int i = 0; i < t.length(); i++) {
            JSONObject a = t.getJSONObject(i);
            if (user.optString("userName").equals(a.optString("approver")) && "PENDING".equals(a.optString("state"))) count++;
        }
        String base = b.baseUrl("jg") + PAGE, who = "?userId=" + user.getString("userId");
        JSONObject urls = new JSONObject().put("myApplyAll", base + "mine" + who).put("myApproveAll", base + "approve" + who);
        for (String[] k : KINDS) urls.put(k[0], base + "apply" + who + "&type=" + k[1]);
        boolean have = scheduleOf(b, user.getString("userId")) != null;
        JSONObject out = new JSONObject().put("count", count).put("haveSchedule", have).put("urlMap", urls);
        if (!have) out.put("errorMsg", "当前无排班，不能申请");
        return Backend.ok(out);
    }

    private static JSONObject ent(Backend b, String userId) {
        JSONObject u = b.find("users", "userId", userId);
        return u == null ? null : b.find("ents", "entId", u.optString("entId"));
    }

    private static JSONObject mail(JSONObject u, String deptName) throws JSONException {
        return new JSONObject().put("realName", u.optString("name")).put("username", u.optString("userName")).put("deptName", deptName);
    }

    /** The departments of the user's company, then its people in no department; filterUser (user names) left out. */
    private static JSONObject approverTop(Backend b, String userId, String filter) throws JSONException {
        JSONObject ent = ent(b, userId);
        if (ent == null) return Backend.fail(500, "未找到所在企业");
        String entId = ent.getString("entId");
        JSONArray depts = b.table("attendanceDepts"), departs = new JSONArray(), users = new JSONArray(), all = b.table("users");
        StringBuilder inDepts = new StringBuilder();
        for (int i = 0; i < depts.length(); i++) {
            JSONObject d = depts.getJSONObject(i);
            if (!entId.equals(d.optString("entId"))) continue;
            departs.put(new JSONObject().put("id", d.getString("id")).put("deptName", d.optString("deptName")));
            inDepts.append(d.optJSONArray("userIds"));
        }
        for (int i = 0; i < all.length(); i++) {
            JSONObject u = all.getJSONObject(i);
            if (entId.equals(u.optString("entId")) && !inDepts.toString().contains("\"" + u.getString("userId") + "\"")
                    && !filtered(filter, u)) users.put(mail(u, ""));
        }
        return Backend.ok(new JSONObject().put("entOrgData", new JSONObject().put("entName", ent.optString("entName")))
                .put("dataMap", new JSONObject().put("departs", departs).put("userList", users)));
    }

    private static boolean filtered(String filter, JSONObject u) {
        for (String f : filter.split(",")) if (f.trim().equals(u.optString("userName"))) return true;
        return false;
    }

    /** A department's people, or (no department) the company's people whose name holds searchName. */
    private static JSONObject approverUsers(Backend b, String userId, String deptId, String search, String filter) throws JSONException {
        JSONObject ent = ent(b, userId);
        if (ent == null) return Backend.fail(500, "未找到所在企业");
        JSONObject d = deptId.isEmpty() ? null : b.find("attendanceDepts", "id", deptId);
        if (!deptId.isEmpty() && (d == null || !ent.getString("entId").equals(d.optString("entId")))) return Backend.fail(500, "部门不存在");
        JSONArray all = b.table("users"), users = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject u = all.getJSONObject(i);
            boolean in = d != null ? d.optJSONArray("userIds").toString().contains("\"" + u.getString("userId") + "\"")
                    : ent.getString("entId").equals(u.optString("entId")) && u.optString("name").contains(search);
            if (in && !filtered(filter, u)) users.put(mail(u, d == null ? "" : d.optString("deptName")));
        }
        return Backend.ok(new JSONObject().put("userList", users));
    }

    // ---- the request pages (HTML the app's web view shows; the approver is picked through imsApp.selectApprover) ----

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>";
    }

    private static String kindName(String type) {
        for (String[] k : KINDS) if (k[1].equals(type)) return k[2];
        return null;
    }

    private static String page(Backend b, Backend.Call c, String name) throws JSONException {
        JSONObject user = caller(b, c);
        if (user == null) return html("请登录", "<p>用户未登录</p>");
        String who = "?userId=" + user.getString("userId");
        switch (name) {
            case "apply":
                return applyForm(c.get("type"), who, "", user);
            case "submit":
                return submit(b, c, user, who);
            case "mine":
            case "approve":
                if ("approve".equals(name) && !c.get("id").isEmpty()) {
                    JSONObject a = b.find("attendanceApplies", "id", c.get("id"));
                    if (a == null || !user.optString("userName").equals(a.optString("approver"))) {
                        return html("我审批的", "<p class=\"error\">该申请不存在</p>");
                    }
                    if ("PENDING".equals(a.optString("state"))) a.put("state", "PASS".equals(c.get("result")) ? "PASS" : "REJECT");
                }
                return list(b, user, "approve".equals(name), who);
            default:
                return null;
        }
    }

    private static String applyForm(String type, String who, String error, JSONObject user) {
        String kind = kindName(type);
        if (kind == null) return html("申请", "<p class=\"error\">没有这种申请</p>");
        return html(kind, (error.isEmpty() ? "" : "<p class=\"error\">" + esc(error) + "</p>")
                + "<form method=\"post\" action=\"submit" + who + "\"><input type=\"hidden\" name=\"type\" value=\"" + type + "\">"
                + "<p>开始时间 <input name=\"startTime\" placeholder=\"yyyy-MM-dd HH:mm\"></p>"
                + "<p>结束时间 <input name=\"endTime\" placeholder=\"yyyy-MM-dd HH:mm\"></p>"
                + "<p>事由 <textarea name=\"reason\"></textarea></p>"
                + "<p>审批人 <input type=\"hidden\" name=\"approver\" id=\"approver\">"
                + "<span id=\"approverName\" onclick=\"imsApp.selectApprover('{&quot;filterUser&quot;:&quot;"
                + esc(user.optString("userName")) + "&quot;}')\">请选择</span></p>"
                + "<button type=\"submit\">提交</button></form>"
                + "<script>function imsApp4AndroidCallBack(f,r){if(f=='selectApprover'){var a=JSON.parse(r);"
                + "document.getElementById('approver').value=a.username;"
                + "document.getElementById('approverName').innerText=a.realName;}}</script>");
    }

    private static String submit(Backend b, Backend.Call c, JSONObject user, String who) throws JSONException {
        String type = c.get("type"), error = "";
        long start = 0, end = 0;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        f.setLenient(false);
        try {
            start = f.parse(c.get("startTime")).getTime();
            end = f.parse(c.get("endTime")).getTime();
        } catch (ParseException e) {
            error = "请填写开始和结束时间";
        }
        JSONObject approver = b.find("users", "userName", c.get("approver"));
        if (scheduleOf(b, user.getString("userId")) == null) error = "当前无排班，不能申请";
        else if (error.isEmpty() && end < start) error = "结束时间不能早于开始时间";
        else if (error.isEmpty() && c.get("reason").trim().isEmpty()) error = "请填写事由";
        else if (error.isEmpty() && (approver == null || approver == user)) error = "请选择审批人";
        if (!error.isEmpty() || kindName(type) == null) return applyForm(type, who, error, user);
        b.table("attendanceApplies").put(new JSONObject().put("id", id()).put("userId", user.getString("userId"))
                .put("type", type).put("typeDesc", kindName(type)).put("startTime", c.get("startTime"))
                .put("endTime", c.get("endTime")).put("reason", c.get("reason").trim())
                .put("approver", approver.getString("userName")).put("state", "PENDING"));
        return list(b, user, false, who);
    }

    /** The user's own requests, or those waiting for / decided by the user, each with its state. */
    private static String list(Backend b, JSONObject user, boolean approving, String who) throws JSONException {
        JSONArray t = b.table("attendanceApplies");
        StringBuilder rows = new StringBuilder("<ul>");
        for (int i = t.length() - 1; i >= 0; i--) {
            JSONObject a = t.getJSONObject(i);
            boolean mine = approving ? user.optString("userName").equals(a.optString("approver"))
                    : user.getString("userId").equals(a.optString("userId"));
            if (!mine) continue;
            JSONObject applicant = b.find("users", "userId", a.optString("userId"));
            String state = a.optString("state");
            rows.append("<li>").append(esc(a.optString("typeDesc"))).append(' ')
                    .append(esc(applicant == null ? "" : applicant.optString("name"))).append(' ')
                    .append(esc(a.optString("startTime"))).append(" 至 ").append(esc(a.optString("endTime"))).append(' ')
                    .append(esc(a.optString("reason"))).append(' ')
                    .append("PENDING".equals(state) ? "待审批" : "PASS".equals(state) ? "已通过" : "已驳回");
            if (approving && "PENDING".equals(state)) {
                for (String[] r : new String[][]{{"PASS", "通过"}, {"REJECT", "驳回"}}) {
                    rows.append(" <form method=\"post\" action=\"approve").append(who).append("\"><input type=\"hidden\" name=\"id\" value=\"")
                            .append(a.getString("id")).append("\"><input type=\"hidden\" name=\"result\" value=\"").append(r[0])
                            .append("\"><button type=\"submit\">").append(r[1]).append("</button></form>");
                }
            }
            rows.append("</li>");
        }
        return html(approving ? "我审批的" : "我申请的", rows.append("</ul>").toString());
    }
}
