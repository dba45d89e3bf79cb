package com.android.sun.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Backend stand-in, main screen part: the user's organisations (title picker), the organisation's menu and
 * permissions, the work tab's red-dot counts, today's and tomorrow's schedule card with the weather, the
 * maintenance notice, the upgrade check, the access authorisation (of the user whose login ticket the tGt cookie
 * carries; else 401, on which the app logs in again) and log-out. Answers come from the data file:
 * orgs (UserOrgInfoBean fields, entId, members[] {userId, orgUserId, orgRoleName, isDirector, tabList[]}, menuIds[];
 * projectName/simpleProjectName from projects, entAbbName from ents),
 * menu {id, name, minVersion, photoUrl, url}, reminds {userId, orgId, isRead}, notices {orgId, readUserIds[]},
 * todos {userId, orgId, isDone}, schedules {id, orgId, userIds[], name, type, startDate, endDate},
 * weather {orgId, date yyyy-MM-dd or day (days from today: 0 today, -1 yesterday), ...WeatherDayBean fields}, sysNotices {remindId, title, msgContent, ...},
 * releases {version, content, isConstraintUpdate} (seeds in MainRoutes.json); a log-out is recorded in logouts; records other parts post into these
 * tables count as well.
 */
public class MainRoutes implements Backend.Routes {

    @Override
    public Object handle(Backend b, Backend.Call c) throws Exception {
        if ("jg".equals(c.base) && "api/home/accessAuthorize".equals(c.path)) {
            String ticket = "";
            for (String part : String.valueOf(c.headers.get("cookie")).split(";")) {
                if (part.trim().startsWith("tGt=")) ticket = part.trim().substring(4);
            }
            JSONObject u = ticket.isEmpty() ? null : b.find("users", "tGt", ticket);
            return u != null && u.getString("userId").equals(c.get("userId")) ? Backend.ok(null) : Backend.fail(401, "用户未登录");
        }
        if (!"ims".equals(c.base)) return null;
        switch (c.path) {
            case "org/getMyOrgList.do":
                return Backend.ok(new JSONObject().put("dataList", myOrgs(b, c.get("userId"), c.get("entId"))));
            case "org/getOrgUserResources.do":
                return orgUserResources(b, c.get("userId"), c.get("orgId"));
            case "remind/getWorkNum.do":
                return workNum(b, c.get("userId"), c.get("orgId"));
            case "org/getIndexScheduleList.do":
                return indexSchedule(b, c.get("userId"), c.get("orgId"), c.get("date"));
            case "remind/getSysMaintenceNotice.do":
                return Backend.ok(new JSONObject().put("map", latest(b.table("sysNotices"))));
            case "user/checkUpgrade.do":
                return checkUpgrade(b, c.get("version"));
            case "user/userLogOut.do":
                if (b.find("users", "userId", c.get("userId")) == null) return Backend.fail(500, "用户不存在");
                b.table("logouts").put(new JSONObject().put("userId", c.get("userId")).put("time", System.currentTimeMillis()));
                return Backend.ok(null);
            default:
                return null;
        }
    }

    /** The user's membership of an org, or null. */
    private static JSONObject member(JSONObject org, String userId) {
        JSONArray members = org.optJSONArray("members");
        for (int i = 0; members != null && i < members.length(); i++) {
            JSONObject m = members.optJSONObject(i);
            if (m != null && userId.equals(m.optString("userId"))) return m;
        }
        return null;
    }

    /** Orgs the user belongs to (in the given company when the org names one), as UserOrgInfoBean rows. */
    private static JSONArray myOrgs(Backend b, String userId, String entId) throws JSONException {
        JSONArray orgs = b.table("orgs"), out = new JSONArray();
        for (int i = 0; i < orgs.length(); i++) {
            JSONObject org = orgs.getJSONObject(i), m = member(org, userId);
            if (m == null || (org.has("entId") && !org.optString("entId").equals(entId))) continue;
            JSONObject row = new JSONObject();
            for (Iterator<String> k = org.keys(); k.hasNext(); ) {
                String key = k.next();
                if (!key.equals("members") && !key.equals("menuIds") && !key.equals("entId")) row.put(key, org.get(key));
            }
            // the app keeps orgType as the organisation type id (owner, supervisor, construction)
            if (org.has("orgTypeId")) row.put("orgType", org.getString("orgTypeId"));
            JSONObject project = b.find("projects", "projectId", org.optString("cooProjectId"));
            if (project != null) {
                row.put("projectName", project.optString("projectName"));
                row.put("simpleProjectName", project.optString("simpleProjectName"));
                row.put("address", project.optString("address"));
            }
            JSONObject ent = b.find("ents", "entId", org.optString("entId"));
            if (ent != null) row.put("entAbbName", ent.optString("abbName"));
            row.put("orgUserId", m.optString("orgUserId"));
            row.put("orgRoleName", m.optString("orgRoleName"));
            row.put("isDirector", m.optBoolean("isDirector"));
            out.put(row);
        }
        return out;
    }

    /** The org's menu (in the org's order, all menu when it names none) and the member's permissions. */
    private static JSONObject orgUserResources(Backend b, String userId, String orgId) throws JSONException {
        JSONObject org = b.find("orgs", "orgId", orgId), m = org == null ? null : member(org, userId);
        if (m == null) return Backend.fail(500, "您不是该项目成员");
        JSONArray menuList = new JSONArray(), ids = org.optJSONArray("menuIds"), menu = b.table("menu");
        if (ids == null) {
            menuList = new JSONArray(menu.toString());
        } else {
            for (int i = 0; i < ids.length(); i++) {
                JSONObject item = b.find("menu", "id", ids.getString(i));
                if (item != null) menuList.put(item);
            }
        }
        JSONArray tabList = m.optJSONArray("tabList");
        return Backend.ok(new JSONObject().put("menuList", menuList).put("tabList", tabList == null ? new JSONArray() : tabList));
    }

    /** Unread reminders, notices not yet read by the user, open to-dos, all in the org. */
    private static JSONObject workNum(Backend b, String userId, String orgId) throws JSONException {
        int msgNum = 0, formNum = 0, taskNum = 0;
        JSONArray reminds = b.table("reminds"), notices = b.table("notices"), todos = b.table("todos");
        for (int i = 0; i < reminds.length(); i++) {
            JSONObject r = reminds.getJSONObject(i);
            if (userId.equals(r.optString("userId")) && orgId.equals(r.optString("orgId")) && !r.optBoolean("isRead")) msgNum++;
        }
        for (int i = 0; i < notices.length(); i++) {
            JSONObject n = notices.getJSONObject(i);
            JSONArray read = n.optJSONArray("readUserIds");
            if (orgId.equals(n.optString("orgId")) && (read == null || !read.toString().contains("\"" + userId + "\""))) formNum++;
        }
        for (int i = 0; i < todos.length(); i++) {
            JSONObject t = todos.getJSONObject(i);
            if (userId.equals(t.optString("userId")) && orgId.equals(t.optString("orgId")) && !t.optBoolean("isDone")) taskNum++;
        }
        return Backend.ok(new JSONObject().put("msgNum", String.valueOf(msgNum)).put("formNum", String.valueOf(formNum))
                .put("taskNum", String.valueOf(taskNum)));
    }

    /**
     * Today's and tomorrow's schedule of the org (events for everyone or naming the user), with each day's weather;
     * a date (yyyy-MM-dd) makes that day the first.
     */
    private static JSONObject indexSchedule(Backend b, String userId, String orgId, String first) throws JSONException {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        JSONArray dataList = new JSONArray(), schedules = b.table("schedules");
        Calendar start = Calendar.getInstance();
        try {
            if (!first.isEmpty()) start.setTime(day.parse(first));
        } catch (java.text.ParseException e) {
            return Backend.fail(500, "日期格式错误");
        }
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        for (int d = 0; d < 2; d++) {
            long from = start.getTimeInMillis();
            start.add(Calendar.DAY_OF_MONTH, 1);
            long to = start.getTimeInMillis();
            String date = day.format(new Date(from));
            JSONArray list = new JSONArray();
            for (int i = 0; i < schedules.length(); i++) {
                JSONObject s = schedules.getJSONObject(i);
                JSONArray users = s.optJSONArray("userIds");
                long sStart = s.optLong("startDate"), sEnd = s.optLong("endDate", sStart);
                if (!orgId.equals(s.optString("orgId")) || sStart >= to || sEnd < from
                        || (users != null && !users.toString().contains("\"" + userId + "\""))) continue;
                list.put(new JSONObject().put("id", s.optString("id")).put("name", s.optString("name"))
                        .put("type", s.optString("type", "1")).put("startDate", sStart).put("endDate", sEnd)
                        .put("startDateFmt", time.format(new Date(sStart))).put("endDateFmt", time.format(new Date(sEnd))));
            }
            JSONObject item = new JSONObject().put("date", date).put("scheduleList", list)
                    .put("scheduleCnt", String.valueOf(list.length()));
            JSONArray weather = weather(b);
            for (int i = 0; i < weather.length(); i++) {
                JSONObject w = weather.getJSONObject(i);
                if (orgId.equals(w.optString("orgId")) && date.equals(w.optString("date"))) item.put("weatherMap", w);
            }
            dataList.put(item);
        }
        return Backend.ok(new JSONObject().put("dataList", dataList));
    }

    /** The weather table, each row that gives a day (days from today) dated that day. */
    static JSONArray weather(Backend b) throws JSONException {
        JSONArray t = b.table("weather");
        for (int i = 0; i < t.length(); i++) {
            JSONObject w = t.getJSONObject(i);
            if (!w.has("day")) continue;
            Calendar at = Calendar.getInstance();
            at.add(Calendar.DAY_OF_MONTH, w.getInt("day"));
            w.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(at.getTime()));
        }
        return t;
    }

    /** The newest record of a table, or an empty object. */
    private static JSONObject latest(JSONArray table) throws JSONException {
        return table.length() == 0 ? new JSONObject() : table.getJSONObject(table.length() - 1);
    }

    /** upgrade "1" when the newest release is above the app's version. */
    static JSONObject checkUpgrade(Backend b, String version) throws JSONException {
        JSONObject release = latest(b.table("releases"));
        String newest = release.optString("version", version);
        boolean newer = compareVersion(newest, version) > 0;
        return Backend.ok(new JSONObject().put("upgrade", newer ? "1" : "0").put("content", release.optString("content"))
                .put("isConstraintUpdate", newer && release.optBoolean("isConstraintUpdate") ? "1" : "0")
                .put("version", newest));
    }

    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
