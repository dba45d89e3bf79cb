/*
 * Answers "ims" calls by path and returns null for any other base or unknown path. Each handler
 * reads and changes the JSON tables held by Backend, then answers with Backend.ok or Backend.fail.
 * Photos and events are matched to the caller organisation's project, sorted newest first, and
 * events and records are paged 20 at a time. Photo weeks are grouped by the Monday of each photo's
 * week. Only the poster can delete a photo or event, or edit an event, within three days of
 * posting. Each record save adds the saver to the participants and sets the next handler, and an
 * empty next handler marks the record done.
 */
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Backend stand-in, schedule and supervision records part (ims shedule/*.do, side/*.do, org/getJLorgList.do,
 * projSet/getProjectUnitFloor.do, projSet/queryProjectSetmentItem.do). Tables (seeds in ScheduleRoutes.json):
 * scheEvents (大事记: id, type 1 project / 2 our side, orgId, projectId, userId, date, content, time ms);
 * scheEventTips (input suggestions); schePhotos (progress photos: id, attId (files.id), orgId, projectId, userId,
 * type 1 工程全景 / 2 单位工程 / 3 分部分项 / 4 项目全景, units, subId, floor, position, partName, description, time);
 * scheAreaParts (区段轴线 per project); sideProcessNames (key processes offered while typing); sideRecords (旁站监理
 * records: orgId of the supervision organisation, creatorId, handlerId, participants[], state doing|done, the
 * posted fields). Units, floors and divisions are CheckRoutes' checkUnits and checkSegments. A photo or a 大事记
 * may be changed or deleted by the one who posted it within three days. A record is pending on its handler
 * (state 0 for them), in progress for the others who took part (1), finished when submitted without a next
 * handler (2, also shown to the owner's project through org/getJLorgList.do).
 */
public class ScheduleRoutes implements Backend.Routes {

    private static final long THREE_DAYS = 3L * 24 * 3600 * 1000;
    private static final int PAGE = 20;
    private static final String JL = "016adc2ba5c24589b04b400888e94f78";

    @Override
    public Object handle(Backend b, Backend.Call c) throws Exception {
        if (!"ims".equals(c.base)) return null;
        switch (c.path) {
            case "shedule/getHomeiInformations.do":
                return home(b, c);
            case "shedule/getProjectUnits.do":
                return Backend.ok(new JSONObject().put("dataList", units(b, projectOf(b, c.get("orgId")))));
            case "shedule/getPhotoWeeks.do":
                return weeks(b, c);
            case "shedule/getPhotosList.do":
                return photos(b, c);
            case "shedule/savePhotos.do":
                return savePhotos(b, c);
            case "shedule/delPhoto.do":
                return delete(b, "schePhotos", c, "照片");
            case "shedule/getScheAreaPartList.do":
                return Backend.ok(new JSONObject().put("dataList", rowsOf(b, "scheAreaParts", "projectId", projectOf(b, c.get("orgId")))));
            case "shedule/getScheEventsList.do":
                return events(b, c);
            case "shedule/saveUpdateEvents.do":
                return saveEvent(b, c);
            case "shedule/delectScheEvents.do":
                return delete(b, "scheEvents", c, "大事记");
            case "shedule/getEventsTipsList.do":
                return Backend.ok(new JSONObject().put("list", b.table("scheEventTips")));
            case "projSet/getProjectUnitFloor.do": {
                JSONObject unit = b.find("checkUnits", "id", c.get("projectUnitId"));
                return Backend.ok(new JSONObject().put("dataList", unit == null ? new JSONArray() : unit.optJSONArray("floorList")));
            }
            case "projSet/queryProjectSetmentItem.do":
                return segments(b, c);
            case "org/getJLorgList.do":
                return supervisionOrgs(b, c.get("orgId"));
            case "side/getFormSupervisionList.do":
                return records(b, c);
            case "side/getFormSupervisionDetail.do":
                return record(b, c.get("id"), c.get("userId"));
            case "side/savaFormSupervision.do":
                return saveRecord(b, c);
            case "side/queryProcessName.do":
                return processNames(b, c.get("key"));
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------------------------------------ helpers

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    private static long parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    private static String projectOf(Backend b, String orgId) {
        JSONObject org = b.find("orgs", "orgId", orgId);
        return org == null ? "" : org.optString("cooProjectId");
    }

    private static String userName(Backend b, String userId) {
        JSONObject u = b.find("users", "userId", userId);
        return u == null ? "" : u.optString("name");
    }

    private static JSONObject member(Backend b, String orgId, String userId) {
        JSONObject org = b.find("orgs", "orgId", orgId);
        for (JSONObject m : list(org == null ? null : org.optJSONArray("members"))) {
            if (m.optString("userId").equals(userId)) return m;
        }
        return null;
    }

    private static JSONArray rowsOf(Backend b, String table, String field, String value) {
        JSONArray out = new JSONArray();
        for (JSONObject o : list(b.table(table))) if (o.optString(field).equals(value)) out.put(o);
        return out;
    }

    private static String fileUrl(Backend b, String attId) {
        JSONObject f = b.find("files", "id", attId);
        return f != null && f.has("url") ? f.optString("url") : b.baseUrl("ims") + "file/getChatFile.do?id=" + attId;
    }

    /** Posted by this user less than three days ago: still theirs to change or delete. */
    private static boolean changeable(JSONObject row, String userId) {
        return row.optString("userId").equals(userId) && System.currentTimeMillis() - row.optLong("time") < THREE_DAYS;
    }

    /** Deletes a photo or a 大事记 of the user's last three days. */
    private static JSONObject delete(Backend b, String table, Backend.Call c, String what) throws JSONException {
        JSONArray rows = b.table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (!row.optString("id").equals(c.get("id"))) continue;
            if (!changeable(row, c.get("userId"))) return Backend.fail(500, "只能删除自己三天内提交的" + what);
            rows.remove(i);
            return Backend.ok(null);
        }
        return Backend.fail(404, what + "不存在");
    }

    // ------------------------------------------------------------------------------------------------ 进度总览

    private static JSONArray units(Backend b, String projectId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject u : list(b.table("checkUnits"))) {
            if (u.optString("projectId").equals(projectId)) {
                out.put(new JSONObject().put("id", u.optString("id")).put("name", u.optString("name"))
                        .put("hasFloor", u.optString("hasFloor")).put("unitTypeId", u.optString("unitTypeId")));
            }
        }
        return out;
    }

    /** The photos of the organisation's project of one type (and unit for type 2), newest first. */
    private static List<JSONObject> photosOf(Backend b, Backend.Call c) {
        String projectId = projectOf(b, c.get("orgId")), type = c.get("type");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : list(b.table("schePhotos"))) {
            if (!p.optString("projectId").equals(projectId) || !p.optString("type").equals(type)) continue;
            if ("2".equals(type) && !c.get("units").isEmpty() && !p.optString("units").equals(c.get("units"))) continue;
            out.add(p);
        }
        Collections.sort(out, (x, y) -> Long.compare(y.optLong("time"), x.optLong("time")));
        return out;
    }

    /** The Monday of the photo's week. */
    private static String weekOf(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        if (cal.getTimeInMillis() > time) cal.add(Calendar.DAY_OF_MONTH, -7);
        return format("yyyy-MM-dd", cal.getTimeInMillis());
    }

    private static JSONObject weeks(Backend b, Backend.Call c) throws JSONException {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject p : photosOf(b, c)) {
            String week = weekOf(p.optLong("time"));
            counts.put(week, counts.containsKey(week) ? counts.get(week) + 1 : 1);
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            long monday = parse("yyyy-MM-dd", e.getKey());
            String weekStr = format("yyyy年MM月dd日", monday) + "-" + format("MM月dd日", monday + 6 * 24 * 3600 * 1000L);
            out.put(new JSONObject().put("weekDay", e.getKey()).put("weekStr", weekStr).put("allSum", e.getValue()));
        }
        return Backend.ok(new JSONObject().put("dataList", out));
    }

    private static JSONObject photos(Backend b, Backend.Call c) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject p : photosOf(b, c)) {
            if (!weekOf(p.optLong("time")).equals(c.get("weekDate"))) continue;
            out.put(photo(b, p, c.get("userId")));
        }
        return Backend.ok(new JSONObject().put("dataList", out));
    }

    /** An ImageProgressBean: the picture, when, what it shows and who took it. */
    private static JSONObject photo(Backend b, JSONObject p, String userId) throws JSONException {
        StringBuilder name = new StringBuilder();
        JSONObject unit = b.find("checkUnits", "id", p.optString("units"));
        if (unit != null) name.append(unit.optString("name")).append(' ');
        for (JSONObject sg : list(b.table("checkSegments"))) {
            for (JSONObject sub : list(sg.optJSONArray("subList"))) {
                if (sub.optString("id").equals(p.optString("subId"))) name.append(sg.optString("name")).append('/').append(sub.optString("name")).append(' ');
            }
        }
        for (JSONObject f : list(unit == null ? null : unit.optJSONArray("floorList"))) {
            if (f.optString("id").equals(p.optString("floor"))) name.append(f.optString("floorNum")).append("层 ");
        }
        name.append(p.optString("partName")).append(' ').append(p.optString("position"));
        long time = p.optLong("time");
        return new JSONObject().put("id", p.optString("id")).put("attId", p.optString("attId")).put("attType", "jpg")
                .put("attURL", fileUrl(b, p.optString("attId"))).put("week", weekOf(time)).put("dateTime", time)
                .put("dateTimeFmt", format("yyyy-MM-dd HH:mm", time)).put("description", p.optString("description"))
                .put("name", name.toString().trim()).put("updateUserRealName", userName(b, p.optString("userId")))
                .put("isThreeDate", changeable(p, userId));
    }

    private static JSONObject savePhotos(Backend b, Backend.Call c) throws JSONException {
        String type = c.get("type"), projectId = projectOf(b, c.get("orgId"));
        if (member(b, c.get("orgId"), c.get("userId")) == null) return Backend.fail(500, "您不是该项目成员");
        if (!"1234".contains(type) || type.length() != 1) return Backend.fail(500, "请选择照片分类");
        if (("2".equals(type) || "3".equals(type)) && c.get("units").isEmpty()) return Backend.fail(500, "请选择单位工程");
        JSONArray atts = c.get("attJson").isEmpty() ? new JSONArray() : new JSONArray(c.get("attJson"));
        if (atts.length() == 0) return Backend.fail(500, "请添加照片");
        for (JSONObject att : list(atts)) {
            if (b.find("files", "id", att.optString("attId")) == null) return Backend.fail(500, "照片未上传完成");
        }
        long now = System.currentTimeMillis();
        int n = b.table("schePhotos").length();
        for (JSONObject att : list(atts)) {
            b.table("schePhotos").put(new JSONObject().put("id", "sp" + now + "_" + (n++)).put("attId", att.optString("attId"))
                    .put("description", att.optString("description")).put("orgId", c.get("orgId")).put("projectId", projectId)
                    .put("userId", c.get("userId")).put("type", type).put("zbOrgId", c.get("zbOrgId")).put("units", c.get("units"))
                    .put("subId", c.get("subId")).put("floor", c.get("floor")).put("position", c.get("position"))
                    .put("partId", c.get("partId")).put("partName", c.get("partName")).put("time", now));
        }
        return Backend.ok(null);
    }

    /** 大事记 shown on the overview, and for each photo type the newest picture with the counts (mine/all). */
    private static JSONObject home(Backend b, Backend.Call c) throws JSONException {
        String orgId = c.get("orgId"), projectId = projectOf(b, orgId), userId = c.get("userId");
        JSONObject project = latestEvent(b, "1", "projectId", projectId, userId), mine = latestEvent(b, "2", "orgId", orgId, userId);
        JSONArray pics = new JSONArray();
        for (String type : new String[]{"1", "2", "3", "4"}) {
            int all = 0, own = 0;
            String url = "";
            for (JSONObject p : list(b.table("schePhotos"))) {
                if (!p.optString("projectId").equals(projectId) || !p.optString("type").equals(type)) continue;
                if (all++ == 0) url = fileUrl(b, p.optString("attId"));
                if (p.optString("userId").equals(userId)) own++;
            }
            pics.put(new JSONObject().put("type", type).put("url", url).put("orgSum", String.valueOf(all)).put("userSum", String.valueOf(own)));
        }
        return Backend.ok(new JSONObject().put("proScheEvent", project == null ? new JSONObject() : project)
                .put("myScheEvent", mine == null ? new JSONObject() : mine).put("planPic", pics));
    }

    // ------------------------------------------------------------------------------------------------ 大事记

    /** The 大事记 of one side: the project's (type 1) for everyone on it, our side's (type 2) for the organisation. */
    private static List<JSONObject> eventsOf(Backend b, String type, String field, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : list(b.table("scheEvents"))) {
            if (e.optString("type").equals(type) && e.optString(field).equals(value)) out.add(e);
        }
        Collections.sort(out, (x, y) -> {
            int byDate = y.optString("date").compareTo(x.optString("date"));
            return byDate != 0 ? byDate : Long.compare(y.optLong("time"), x.optLong("time"));
        });
        return out;
    }

    private static JSONObject latestEvent(Backend b, String type, String field, String value, String userId) throws JSONException {
        List<JSONObject> events = eventsOf(b, type, field, value);
        return events.isEmpty() ? null : event(b, events.get(0), userId);
    }

    /** A MemorabiliaBean. */
    private static JSONObject event(Backend b, JSONObject e, String userId) throws JSONException {
        JSONObject org = b.find("orgs", "orgId", e.optString("orgId"));
        return new JSONObject().put("id", e.optString("id")).put("content", e.optString("content")).put("date", e.optString("date"))
                .put("orgSimpleName", org == null ? "" : org.optString("showName")).put("isThreeDate", changeable(e, userId));
    }

    private static JSONObject events(Backend b, Backend.Call c) throws JSONException {
        String type = c.get("type");
        List<JSONObject> all = "1".equals(type) ? eventsOf(b, "1", "projectId", projectOf(b, c.get("orgId")))
                : eventsOf(b, "2", "orgId", c.get("orgId"));
        int page = Math.max(1, c.get("page").isEmpty() ? 1 : Integer.parseInt(c.get("page")));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) out.put(event(b, all.get(i), c.get("userId")));
        return Backend.ok(new JSONObject().put("list", out));
    }

    private static JSONObject saveEvent(Backend b, Backend.Call c) throws JSONException {
        String orgId = c.get("orgId"), content = c.get("content").trim(), date = c.get("date");
        if (member(b, orgId, c.get("userId")) == null) return Backend.fail(500, "您不是该项目成员");
        if (content.isEmpty()) return Backend.fail(500, "请输入大事记内容");
        if (parse("yyyy-MM-dd", date) < 0) return Backend.fail(500, "请选择日期");
        JSONObject e;
        if (!c.get("id").isEmpty()) {
            e = b.find("scheEvents", "id", c.get("id"));
            if (e == null) return Backend.fail(404, "大事记不存在");
            if (!changeable(e, c.get("userId"))) return Backend.fail(500, "只能修改自己三天内提交的大事记");
        } else {
            String type = c.get("type");
            if (!"1".equals(type) && !"2".equals(type)) return Backend.fail(500, "大事记类型错误");
            e = new JSONObject().put("id", "ev" + System.currentTimeMillis() + "_" + b.table("scheEvents").length())
                    .put("type", type).put("orgId", orgId).put("projectId", projectOf(b, orgId)).put("userId", c.get("userId"))
                    .put("time", System.currentTimeMillis());
            b.table("scheEvents").put(e);
        }
        e.put("content", content).put("date", date);
        return Backend.ok(null);
    }

    /** Divisions of the project (checkSegments' items) whose name holds the key: QueryProjectBean. */
    private static JSONObject segments(Backend b, Backend.Call c) throws JSONException {
        String projectId = c.get("cooProjectId").isEmpty() ? projectOf(b, c.get("orgId")) : c.get("cooProjectId");
        JSONArray out = new JSONArray();
        for (JSONObject sg : list(b.table("checkSegments"))) {
            if (!sg.optString("projectId").equals(projectId)) continue;
            for (JSONObject sub : list(sg.optJSONArray("subList"))) {
                String info = sg.optString("name") + "/" + sub.optString("name");
                if (!info.contains(c.get("name"))) continue;
                out.put(new JSONObject().put("id", sub.optString("id")).put("name", sub.optString("name")).put("segmentInfo", info)
                        .put("isFoundation", "地基与基础".equals(sg.optString("name")) ? "1" : "0")
                        .put("hasFloor", "地基与基础".equals(sg.optString("name")) ? "0" : "1"));
            }
        }
        return Backend.ok(new JSONObject().put("dataList", out));
    }

    // ------------------------------------------------------------------------------------------------ 旁站监理

    /** The supervision organisations of the owner's project: JlOrgBean. */
    private static JSONObject supervisionOrgs(Backend b, String orgId) throws JSONException {
        String projectId = projectOf(b, orgId);
        JSONArray out = new JSONArray();
        for (JSONObject org : list(b.table("orgs"))) {
            if (!JL.equals(org.optString("orgTypeId")) || !org.optString("cooProjectId").equals(projectId)) continue;
            JSONObject ent = b.find("ents", "entId", org.optString("entId"));
            String abb = ent == null ? org.optString("orgName") : ent.optString("abbName");
            out.put(new JSONObject().put("orgId", org.optString("orgId")).put("orgName", org.optString("orgName"))
                    .put("abbName", abb).put("showName", abb));
        }
        return Backend.ok(new JSONObject().put("dataList", out));
    }

    private static String unitName(Backend b, String unitId) {
        JSONObject u = b.find("checkUnits", "id", unitId);
        return u == null ? "" : u.optString("name");
    }

    private static boolean inList(String csv, String value) {
        if (csv.isEmpty()) return true;
        for (String s : csv.split(",")) if (s.equals(value)) return true;
        return false;
    }

    private static JSONObject records(Backend b, Backend.Call c) throws JSONException {
        String state = c.get("state"), userId = c.get("userId"), key = c.get("name");
        long from = parse("yyyy-MM-dd", c.get("startTime")), to = parse("yyyy-MM-dd", c.get("endTime"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : list(b.table("sideRecords"))) {
            if (!r.optString("orgId").equals(c.get("orgId"))) continue;
            boolean done = "done".equals(r.optString("state")), mine = r.optString("handlerId").equals(userId);
            boolean took = r.optJSONArray("participants") != null && r.getJSONArray("participants").toString().contains("\"" + userId + "\"");
            if ("0".equals(state) && (done || !mine)) continue;
            if ("1".equals(state) && (done || mine || !took)) continue;
            if ("2".equals(state) && !done) continue;
            String text = unitName(b, r.optString("unitId")) + r.optString("partName") + r.optString("processName");
            if (!key.isEmpty() && !text.contains(key)) continue;
            long day = parse("yyyy-MM-dd", r.optString("startDate").split(" ")[0]);
            if ((from >= 0 && day < from) || (to >= 0 && day > to)) continue;
            if (!inList(c.get("zbOrgId"), r.optString("generalContractorId")) || !inList(c.get("fbOrgId"), r.optString("contractorId"))
                    || !inList(c.get("units"), r.optString("unitId"))) continue;
            rows.add(r);
        }
        Collections.sort(rows, (x, y) -> Long.compare(y.optLong("time"), x.optLong("time")));
        int page = Math.max(1, c.get("page").isEmpty() ? 1 : Integer.parseInt(c.get("page")));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(rows.size(), page * PAGE); i++) {
            JSONObject r = rows.get(i);
            out.put(new JSONObject().put("id", r.optString("id")).put("date", r.optString("startDate"))
                    .put("userRealName", userName(b, r.optString("creatorId")))
                    .put("name", "[" + unitName(b, r.optString("unitId")) + "][" + r.optString("processName") + "]旁站监理"));
        }
        return Backend.ok(new JSONObject().put("dataList", out));
    }

    /** A RecordDetailBean; idDirector "1" when the viewer directs the supervision organisation (no next handler needed). */
    private static JSONObject record(Backend b, String id, String userId) throws JSONException {
        JSONObject r = b.find("sideRecords", "id", id);
        if (r == null) return Backend.fail(404, "记录不存在");
        JSONObject zb = b.find("orgs", "orgId", r.optString("generalContractorId"));
        JSONObject zbEnt = zb == null ? null : b.find("ents", "entId", zb.optString("entId"));
        JSONObject fb = b.find("orgs", "orgId", r.optString("contractorId"));
        JSONObject m = member(b, r.optString("orgId"), userId);
        JSONArray atts = new JSONArray();
        for (String attId : r.optString("attsIds").split(",")) {
            JSONObject f = b.find("files", "id", attId.trim());
            if (f == null) continue;
            atts.put(new JSONObject().put("id", attId).put("attId", attId).put("attName", f.optString("fileName"))
                    .put("attSize", size(f.optLong("size"))).put("attType", f.optString("fileType")).put("attURL", fileUrl(b, attId)));
        }
        return Backend.ok(new JSONObject().put("id", id).put("category", "1").put("formCode", r.optString("formCode"))
                .put("date", format("yyyy-MM-dd HH:mm", r.optLong("time"))).put("startDate", r.optString("startDate"))
                .put("endDate", r.optString("endDate")).put("orgId", r.optString("generalContractorId"))
                .put("orgName", zb == null ? "" : zb.optString("orgName"))
                .put("generalContractorCompanyId", r.optString("generalContractorId"))
                .put("generalContractorCompanyName", zbEnt == null ? "" : zbEnt.optString("entName"))
                .put("contractorCompanyId", r.optString("contractorId")).put("contractorCompanyName", fb == null ? "" : fb.optString("orgName"))
                .put("unitId", r.optString("unitId")).put("unitName", unitName(b, r.optString("unitId")))
                .put("processName", r.optString("processName")).put("partName", r.optString("partName"))
                .put("constructionSituation", r.optString("constructionSituation")).put("trouble", r.optString("trouble"))
                .put("userRoleName", r.optString("userRoleName")).put("idDirector", m != null && m.optBoolean("isDirector") ? "1" : "0")
                .put("attList", atts));
    }

    /** A file size as shown beside an attachment: 512B, 1.5KB, 2.0MB. */
    private static String size(long bytes) {
        if (bytes < 1024) return bytes + "B";
        if (bytes < 1024 * 1024) return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
        return String.format(Locale.US, "%.1fMB", bytes / 1024.0 / 1024);
    }

    private static JSONObject saveRecord(Backend b, Backend.Call c) throws JSONException {
        String userId = c.get("userId"), next = c.get("nextUserId");
        JSONObject r;
        if (c.get("id").isEmpty()) {
            if (member(b, c.get("orgId"), userId) == null) return Backend.fail(500, "您不是该项目成员");
            if (c.get("generalContractorId").isEmpty()) return Backend.fail(500, "请选择工程名称");
            if (c.get("unitId").isEmpty()) return Backend.fail(500, "请选择单位工程");
            if (c.get("processName").isEmpty()) return Backend.fail(500, "请输入旁站关键工序");
            int n = b.table("sideRecords").length() + 1;
            r = new JSONObject().put("id", "sr" + System.currentTimeMillis() + "_" + n).put("formCode", String.format(Locale.US, "PZJL-%04d", n))
                    .put("orgId", c.get("orgId")).put("creatorId", userId).put("participants", new JSONArray())
                    .put("time", System.currentTimeMillis());
            for (String f : new String[]{"generalContractorId", "contractorId", "unitId", "processName", "partName", "userRoleName"}) {
                r.put(f, c.get(f));
            }
        } else {
            r = b.find("sideRecords", "id", c.get("id"));
            if (r == null) return Backend.fail(404, "记录不存在");
            if (!userId.equals(r.optString("handlerId")) || "done".equals(r.optString("state"))) return Backend.fail(500, "该记录已处理");
        }
        long start = parse("yyyy-MM-dd HH:mm:ss", c.get("startDate")), end = parse("yyyy-MM-dd HH:mm:ss", c.get("endDate"));
        if (start < 0 || end < 0) return Backend.fail(500, "请选择开始和结束时间");
        if (end < start) return Backend.fail(500, "结束时间不能早于开始时间");
        if (!next.isEmpty() && b.find("users", "userId", next) == null) return Backend.fail(500, "主送人不存在");
        for (String f : new String[]{"startDate", "endDate", "trouble", "constructionSituation", "attsIds"}) {
            if (c.params.containsKey(f)) r.put(f, c.get(f));
        }
        if (!r.getJSONArray("participants").toString().contains("\"" + userId + "\"")) r.getJSONArray("participants").put(userId);
        r.put("handlerId", next).put("state", next.isEmpty() ? "done" : "doing");
        if (c.get("id").isEmpty()) b.table("sideRecords").put(r);
        return Backend.ok(new JSONObject().put("id", r.optString("id")));
    }

    private static JSONObject processNames(Backend b, String key) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject p : list(b.table("sideProcessNames"))) {
            if (p.optString("name").contains(key)) out.put(p.optString("name"));
        }
        return Backend.ok(new JSONObject().put("dataList", out));
    }
}
