package com.android.sun.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Backend stand-in, to-do / reminders / notices / mine part. Tables (MineRoutes.json adds rows; rows of other files
 * count too, missing fields get defaults):
 * todos {todoId, userId, orgId, title, typeName 催办|待办|已办|取消, waitTaskType, senderName, dateTime (ms), srcType,
 * visitBody, isDone}; reminds {remindId, userId, orgId, title, msgAbstract, senderName, dateTime, router, visitBody,
 * isRead}; reminderSnapshots {id, ..., list[]}; notices {noticeId, orgId, type PROJECT|INTERNAL, title, content,
 * source, startPerson, startCompanyName, dateTime, attachments [files.id], readUserIds[]}; files (SharedRoutes' table:
 * attachments and uploaded avatars, served by ims file/getChatFile.do); entDetails {entId, ...EntInfoBean fields};
 * projectDetails {projectId, ...ProjectDetailBean fields}; orgContracts {orgId, contractScope, contractDesc,
 * contractCost}; collects {id, userId, msgId, bodyType, body, fromUser, timeStamp}. Users' privacy switches are kept
 * on the users record (isProtect, isMsgDetail, allowFound), like LoginRoutes' devices, password and mobile.
 */
public class MineRoutes implements Backend.Routes {

    private static final int PAGE_SIZE = 20;
    /** The to-do groups in list order; a search's (status, beUrged) pair picks one (0/0: all). */
    private static final List<String> TODO_TYPES = Arrays.asList("催办", "待办", "已办", "取消");
    private static final String[][] TODO_SEARCH = {{"1", "1", "催办"}, {"1", "2", "待办"}, {"2", "0", "已办"}, {"3", "0", "取消"}};
    /** The user's own paths (answered for an existing userId only). */
    private static final List<String> MINE_PATHS = Arrays.asList("user/getUserDetail.do", "ent/getEntDetail.do",
            "org/getorgDetail.do", "org/getprojectDetail.do", "user/getUserPrivacyPrivilege.do",
            "user/updateUserPrivacyPrivilege.do", "user/getEquipmentList.do", "user/deleteEquipment.do", "user/updatePwd.do",
            "user/updateMobile.do", "file/doNormalUpload.do");

    @Override
    public Object handle(Backend b, Backend.Call c) throws Exception {
        if ("jg".equals(c.base) && "api/reminder/loadSnapshot".equals(c.path)) {
            JSONObject s = b.find("reminderSnapshots", "id", c.get("id"));
            return s == null ? Backend.fail(404, "报审信息不存在") : Backend.ok(new JSONObject().put("data", s));
        }
        if ("imshtml".equals(c.base) && "todo/detail.html".equals(c.path)) return todoPage(b, c.get("taskId"));
        if (!"ims".equals(c.base)) return null;
        // the avatar upload is a multipart post: its userId is one of the parts, not a parameter
        JSONObject user = b.find("users", "userId", "file/doNormalUpload.do".equals(c.path) ? new String(SharedRoutes
                .multipart(c.body).getOrDefault("userId", new byte[0]), StandardCharsets.UTF_8) : c.get("userId"));
        switch (c.path) {
            case "remind/getTaskList.do":
                return todoList(b, c);
            case "remind/getMsgRemindList.do":
                return remindList(b, c);
            case "remind/updateMsgRemindStatus.do":
            case "remind/doReadAllRemindMsg.do":
            case "remind/batchDropRemindMsg.do":
                return updateReminds(b, c);
            case "remind/getMessageFileList.do":
                return noticeList(b, c);
            case "remind/getMessageFileDetail.do":
                return noticeDetail(b, c.get("messageId"));
            case "remind/updateMessageFileStatus.do":
                for (String id : c.get("messageIds").split(",")) {
                    JSONObject n = b.find("notices", "noticeId", id);
                    if (n != null && !readBy(n, c.get("userId"))) readers(n).put(c.get("userId"));
                }
                return Backend.ok(null);
            case "chatMsg/getMessageCollectList.do":
                return collectList(b, user);
            case "chatMsg/cancelMessageCollect.do":
                return cancelCollect(b, c);
            default:
                break;
        }
        if (!MINE_PATHS.contains(c.path)) return null;
        if (user == null) return Backend.fail(1001, "用户不存在");
        switch (c.path) {
            case "user/getUserDetail.do":
                return Backend.ok(userDetail(b, user));
            case "ent/getEntDetail.do":
                return entDetail(b, user, c.get("entId"));
            case "org/getorgDetail.do":
                return orgDetail(b, user, c.get("orgId"), null);
            case "org/getprojectDetail.do":
                return orgDetail(b, user, c.get("orgId"), c.get("clickOrgId"));
            case "user/getUserPrivacyPrivilege.do":
                return Backend.ok(new JSONObject().put("secure", user.optString("isProtect", "0"))
                        .put("isMsgDetail", user.optString("isMsgDetail", "1")).put("allowFound", user.optString("allowFound", "1")));
            case "user/updateUserPrivacyPrivilege.do":
                return updatePrivacy(user, c.params);
            case "user/getEquipmentList.do":
                return equipmentList(user);
            case "user/deleteEquipment.do":
                return deleteEquipment(user, c.get("id"));
            case "user/updatePwd.do":
                return updatePassword(user, c);
            case "user/updateMobile.do":
                return updateMobile(b, user, c);
            case "file/doNormalUpload.do":
                return uploadHead(b, user, c);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- to-do

    private static String todoType(JSONObject t) {
        return t.optString("typeName", t.optBoolean("isDone") ? "已办" : "待办");
    }

    private static JSONObject todoList(Backend b, Backend.Call c) throws JSONException {
        String userId = c.get("userId"), orgId = c.get("orgId"), keyword = c.get("keyword"), type = null;
        for (String[] s : TODO_SEARCH) if (s[0].equals(c.get("status")) && s[1].equals(c.get("beUrged"))) type = s[2];
        List<JSONObject> rows = new ArrayList<>();
        int open = 0;
        JSONArray todos = b.table("todos");
        for (int i = 0; i < todos.length(); i++) {
            JSONObject t = todos.getJSONObject(i);
            if (!userId.equals(t.optString("userId")) || !orgId.equals(t.optString("orgId"))) continue;
            if (!t.optBoolean("isDone")) open++;
            if ((type == null || type.equals(todoType(t))) && matches(keyword, t, "title", "senderName", "waitTaskType")) rows.add(t);
        }
        Collections.sort(rows, (x, y) -> {
            int g = Integer.compare(TODO_TYPES.indexOf(todoType(x)), TODO_TYPES.indexOf(todoType(y)));
            return g != 0 ? g : Long.compare(y.optLong("dateTime"), x.optLong("dateTime"));
        });
        JSONArray list = new JSONArray();
        for (JSONObject t : page(rows, c.get("page"))) {
            String id = t.optString("taskId", t.optString("todoId"));
            list.put(new JSONObject().put("taskId", id).put("title", t.optString("title")).put("typeName", todoType(t))
                    .put("waitTaskType", t.optString("waitTaskType")).put("senderName", t.optString("senderName", "系统"))
                    .put("senderHeader", t.optString("senderHeader")).put("dateTime", time(t.optLong("dateTime")))
                    .put("srcType", t.optString("srcType")).put("visitBody", t.optJSONObject("visitBody"))
                    .put("appUrl", b.baseUrl("imshtml") + "todo/detail.html?taskId=" + id));
        }
        return Backend.ok(new JSONObject().put("list", list).put("taskNum", String.valueOf(open)));
    }

    /** The web detail of a to-do item (items that have no screen of their own). */
    private static Object todoPage(Backend b, String taskId) throws JSONException {
        JSONObject t = b.find("todos", "todoId", taskId);
        if (t == null) t = b.find("todos", "taskId", taskId);
        if (t == null) return Backend.fail(404, "待办事项不存在");
        return ("<html><head><meta charset=\"utf-8\"><title>待办详情</title></head><body><h3>" + esc(t.optString("title"))
                + "</h3><p>" + esc(todoType(t) + " " + t.optString("waitTaskType")) + "</p><p>" + esc(t.optString("content"))
                + "</p><p>" + esc(t.optString("senderName")) + " " + time(t.optLong("dateTime")) + "</p></body></html>");
    }

    // ---------------------------------------------------------------- reminders

    private static JSONObject remindList(Backend b, Backend.Call c) throws JSONException {
        String userId = c.get("userId"), orgId = c.get("orgId");
        List<JSONObject> rows = new ArrayList<>();
        int unread = 0;
        JSONArray reminds = b.table("reminds");
        for (int i = 0; i < reminds.length(); i++) {
            JSONObject r = reminds.getJSONObject(i);
            if (!userId.equals(r.optString("userId")) || !orgId.equals(r.optString("orgId"))) continue;
            if (!r.optBoolean("isRead")) unread++;
            if (matches(c.get("keyword"), r, "title", "msgAbstract", "senderName")) rows.add(r);
        }
        Collections.sort(rows, (x, y) -> Long.compare(y.optLong("dateTime"), x.optLong("dateTime")));
        JSONArray list = new JSONArray();
        for (JSONObject r : page(rows, c.get("page"))) {
            list.put(new JSONObject().put("remindId", r.optString("remindId")).put("title", r.optString("title"))
                    .put("msgAbstract", r.optString("msgAbstract", r.optString("title")))
                    .put("senderName", r.optString("senderName", "系统消息")).put("dateTime", time(r.optLong("dateTime")))
                    .put("dateTimeFmt", time(r.optLong("dateTime"))).put("status", r.optBoolean("isRead") ? "1" : "0")
                    .put("hasAccesory", "0").put("router", r.optString("router")).put("visitBody", r.optJSONObject("visitBody")));
        }
        return Backend.ok(new JSONObject().put("list", list).put("msgNum", String.valueOf(unread)));
    }

    /** Marks read (the given ids, or all of the org's) or deletes the given ids; only the user's own reminders. */
    private static JSONObject updateReminds(Backend b, Backend.Call c) throws JSONException {
        boolean all = c.path.contains("ReadAll"), drop = c.path.contains("Drop");
        List<String> ids = Arrays.asList(c.get("remindIds").split(","));
        JSONArray reminds = b.table("reminds");
        for (int i = reminds.length() - 1; i >= 0; i--) {
            JSONObject r = reminds.optJSONObject(i);
            if (r == null || !c.get("userId").equals(r.optString("userId"))) continue;
            if (all ? c.get("orgId").equals(r.optString("orgId")) : ids.contains(r.optString("remindId"))) {
                if (drop) reminds.remove(i);
                else r.put("isRead", true);
            }
        }
        return Backend.ok(null);
    }

    // ---------------------------------------------------------------- notices

    private static JSONArray readers(JSONObject n) throws JSONException {
        if (n.optJSONArray("readUserIds") == null) n.put("readUserIds", new JSONArray());
        return n.getJSONArray("readUserIds");
    }

    private static boolean readBy(JSONObject n, String userId) {
        JSONArray read = n.optJSONArray("readUserIds");
        for (int i = 0; read != null && i < read.length(); i++) if (userId.equals(read.optString(i))) return true;
        return false;
    }

    private static JSONObject noticeList(Backend b, Backend.Call c) throws JSONException {
        String userId = c.get("userId"), type = c.get("type");
        List<JSONObject> rows = new ArrayList<>();
        int unread = 0;
        JSONArray notices = b.table("notices");
        for (int i = 0; i < notices.length(); i++) {
            JSONObject n = notices.getJSONObject(i);
            if (!c.get("orgId").equals(n.optString("orgId")) || (!type.isEmpty() && !type.equals(n.optString("type", "PROJECT")))) continue;
            if (!readBy(n, userId)) unread++;
            if (matches(c.get("name"), n, "title", "content", "startPerson")) rows.add(n);
        }
        Collections.sort(rows, (x, y) -> Long.compare(y.optLong("dateTime"), x.optLong("dateTime")));
        JSONArray list = new JSONArray();
        for (JSONObject n : page(rows, c.get("page"))) {
            JSONArray atts = n.optJSONArray("attachments");
            int attaNum = atts == null ? 0 : atts.length();
            list.put(new JSONObject().put("id", n.optString("noticeId")).put("title", n.optString("title"))
                    .put("type", "INTERNAL".equals(n.optString("type")) ? "内部" : "项目").put("dateTime", time(n.optLong("dateTime")))
                    .put("status", readBy(n, userId) ? "1" : "0").put("hasAccesory", attaNum > 0 ? "1" : "0").put("attaNum", attaNum)
                    .put("source", n.optString("source")).put("senderName", n.optString("startPerson"))
                    .put("sourceCompanyName", n.optString("startCompanyName")));
        }
        return Backend.ok(new JSONObject().put("list", list).put("formNum", String.valueOf(unread)));
    }

    private static JSONObject noticeDetail(Backend b, String id) throws JSONException {
        JSONObject n = b.find("notices", "noticeId", id);
        if (n == null) return Backend.fail(404, "通知公告不存在");
        JSONArray attList = new JSONArray(), atts = n.optJSONArray("attachments");
        for (int i = 0; atts != null && i < atts.length(); i++) {
            JSONObject f = b.find("files", "id", atts.optString(i));
            if (f == null) continue;
            attList.put(new JSONObject().put("attId", f.optString("id")).put("attName", f.optString("fileName"))
                    .put("attSize", String.valueOf(f.optLong("size"))).put("attType", f.optString("fileType"))
                    .put("attURL", b.baseUrl("ims") + "file/getChatFile.do?id=" + f.optString("id")));
        }
        return Backend.ok(new JSONObject().put("title", n.optString("title")).put("content", n.optString("content"))
                .put("dateTime", time(n.optLong("dateTime"))).put("source", n.optString("source"))
                .put("startPerson", n.optString("startPerson")).put("startCompanyName", n.optString("startCompanyName"))
                .put("attCnt", String.valueOf(attList.length())).put("attList", attList));
    }

    // ---------------------------------------------------------------- favourites

    private static JSONObject collectList(Backend b, JSONObject user) throws JSONException {
        if (user == null) return Backend.fail(1001, "用户不存在");
        List<JSONObject> rows = new ArrayList<>();
        JSONArray collects = b.table("collects");
        for (int i = 0; i < collects.length(); i++) {
            JSONObject r = collects.getJSONObject(i);
            if (user.optString("userId").equals(r.optString("userId"))) rows.add(r);
        }
        Collections.sort(rows, (x, y) -> Long.compare(y.optLong("timeStamp"), x.optLong("timeStamp")));
        return Backend.ok(new JSONObject().put("list", new JSONArray(rows)));
    }

    /** userId is the user's id or user name (CollectMsgUtils names it userName). */
    private static JSONObject cancelCollect(Backend b, Backend.Call c) throws JSONException {
        JSONObject user = b.find("users", "userId", c.get("userId"));
        if (user == null) user = b.find("users", "userName", c.get("userId"));
        JSONArray collects = b.table("collects");
        for (int i = 0; user != null && i < collects.length(); i++) {
            JSONObject r = collects.optJSONObject(i);
            if (r != null && c.get("id").equals(r.optString("id")) && user.optString("userId").equals(r.optString("userId"))) {
                collects.remove(i);
                return Backend.ok(null);
            }
        }
        return Backend.fail(404, "收藏不存在");
    }

    // ---------------------------------------------------------------- mine

    private static JSONObject userDetail(Backend b, JSONObject u) throws JSONException {
        JSONObject ent = b.find("ents", "entId", u.optString("entId")), more = b.find("entDetails", "entId", u.optString("entId"));
        JSONObject profile = b.find("contactProfiles", "userId", u.optString("userId"));
        if (profile == null) profile = new JSONObject();
        return new JSONObject().put("userName", u.optString("userName")).put("realName", u.optString("name"))
                .put("mobile", u.optString("mobile")).put("headUrl", u.optString("headURL")).put("idCard", u.optString("idCard"))
                .put("sex", profile.optString("sex", u.optString("sex"))).put("email", profile.optString("email"))
                .put("telephone", profile.optString("telephone")).put("entId", u.optString("entId"))
                .put("entName", ent == null ? "" : ent.optString("entName"))
                .put("entRoleName", more == null ? "" : more.optString("entRoleName"))
                .put("tdCode", b.baseUrl("imshtml") + "card?userName=" + u.optString("userName"));
    }

    private static JSONObject entDetail(Backend b, JSONObject u, String entId) throws JSONException {
        JSONObject ent = b.find("ents", "entId", entId);
        if (ent == null) return Backend.fail(404, "企业不存在");
        if (!entId.equals(u.optString("entId"))) return Backend.fail(403, "您不是该企业成员");
        JSONObject out = new JSONObject().put("entId", entId).put("entName", ent.optString("entName"))
                .put("entShortName", ent.optString("abbName"));
        JSONObject more = b.find("entDetails", "entId", entId);
        for (java.util.Iterator<String> k = more == null ? Collections.<String>emptyIterator() : more.keys(); k.hasNext(); ) {
            String key = k.next();
            out.put(key, more.get(key));
        }
        return Backend.ok(out);
    }

    private static String orgTypeName(String orgTypeId) {
        switch (orgTypeId) {
            case "f396262ec56a4705909d4a3f320bbf70":
                return "建设单位";
            case "016adc2ba5c24589b04b400888e94f78":
                return "监理单位";
            default:
                return "施工单位";
        }
    }

    /** The project of an org the user belongs to; with clickOrgId, the engineering of that participant. */
    private static JSONObject orgDetail(Backend b, JSONObject u, String orgId, String clickOrgId) throws JSONException {
        JSONObject org = b.find("orgs", "orgId", orgId);
        JSONArray members = org == null ? null : org.optJSONArray("members");
        JSONObject member = null;
        for (int i = 0; members != null && i < members.length(); i++) {
            if (u.optString("userId").equals(members.getJSONObject(i).optString("userId"))) member = members.getJSONObject(i);
        }
        if (member == null) return Backend.fail(500, "您不是该项目成员");
        String projectId = org.optString("cooProjectId");
        JSONObject project = b.find("projects", "projectId", projectId), more = b.find("projectDetails", "projectId", projectId);
        JSONObject out = new JSONObject(more == null ? "{}" : more.toString());
        out.remove("projectId");
        out.put("id", projectId).put("name", project == null ? org.optString("orgName") : project.optString("projectName"))
                .put("simpleName", project == null ? org.optString("showName") : project.optString("simpleProjectName"))
                .put("address", project == null ? "" : project.optString("address"))
                .put("orgRoleName", member.optString("orgRoleName", orgTypeName(org.optString("orgTypeId"))));
        if (clickOrgId != null) {
            JSONObject contract = b.find("orgContracts", "orgId", clickOrgId);
            for (String key : new String[]{"contractScope", "contractDesc", "contractCost"}) {
                if (contract != null) out.put(key, contract.optString(key));
            }
        }
        JSONArray participations = new JSONArray(), orgs = b.table("orgs");
        for (int i = 0; i < orgs.length(); i++) {
            JSONObject o = orgs.getJSONObject(i);
            if (!projectId.equals(o.optString("cooProjectId")) || o.optString("orgId").equals(clickOrgId)) continue;
            JSONArray m = o.optJSONArray("members");
            participations.put(new JSONObject().put("id", o.optString("orgId")).put("name", o.optString("orgName"))
                    .put("simpleName", o.optString("showName")).put("typeId", o.optString("orgTypeId"))
                    .put("typeName", orgTypeName(o.optString("orgTypeId"))).put("role", m != null && m.length() > 0));
        }
        return Backend.ok(out.put("participations", participations));
    }

    private static JSONObject updatePrivacy(JSONObject u, Map<String, String> params) throws JSONException {
        String[][] keys = {{"secure", "isProtect"}, {"isMsgDetail", "isMsgDetail"}, {"allowFound", "allowFound"}};
        for (String[] k : keys) {
            String v = params.get(k[0]);
            if (v == null) continue;
            if (!v.equals("0") && !v.equals("1")) return Backend.fail(1009, "参数错误");
            u.put(k[1], v);
        }
        return Backend.ok(null);
    }

    private static JSONObject equipmentList(JSONObject u) throws JSONException {
        JSONArray list = new JSONArray(), devices = u.optJSONArray("devices");
        for (int i = 0; devices != null && i < devices.length(); i++) {
            JSONObject d = devices.getJSONObject(i);
            String name = d.optString("mobileName");
            list.put(new JSONObject().put("id", d.optString("imei")).put("date", time(d.optLong("time")))
                    .put("name", name.isEmpty() ? d.optString("mobileModel") : name));
        }
        return Backend.ok(new JSONObject().put("list", list));
    }

    private static JSONObject deleteEquipment(JSONObject u, String imei) throws JSONException {
        JSONArray devices = u.optJSONArray("devices");
        for (int i = 0; devices != null && i < devices.length(); i++) {
            if (imei.equals(devices.optJSONObject(i).optString("imei"))) {
                devices.remove(i);
                return Backend.ok(null);
            }
        }
        return Backend.fail(404, "设备不存在");
    }

    /** Both passwords arrive encrypted as at login; the new one (8-20 characters) is used from the next login on. */
    private static JSONObject updatePassword(JSONObject u, Backend.Call c) throws JSONException {
        String old = LoginRoutes.decrypt(c.get("oldPwd")), neu = LoginRoutes.decrypt(c.get("newPwd"));
        if (old == null || !old.equals(u.optString("password"))) return Backend.fail(1002, "原始密码错误");
        if (neu == null || neu.length() < 8 || neu.length() > 20) return Backend.fail(1007, "密码须为8-20位");
        u.put("password", neu);
        return Backend.ok(null);
    }

    /** The SMS code sent to the new number (LoginRoutes' smsCodes, valid 10 minutes) is used up here. */
    private static JSONObject updateMobile(Backend b, JSONObject u, Backend.Call c) throws JSONException {
        String mobile = c.get("mobile");
        if (!mobile.matches("1\\d{10}")) return Backend.fail(1005, "手机号码格式不正确");
        JSONObject owner = b.find("users", "mobile", mobile), sent = b.find("smsCodes", "mobile", mobile);
        if (owner != null && owner != u) return Backend.fail(1008, "该手机号已被其他账号使用");
        if (sent == null || c.get("verificationCode").isEmpty() || !c.get("verificationCode").equals(sent.optString("code"))
                || System.currentTimeMillis() - sent.optLong("time") > 10 * 60 * 1000L) {
            return Backend.fail(1006, "验证码错误或已过期");
        }
        sent.remove("code");
        u.put("mobile", mobile).put("isBoundMobile", "1");
        return Backend.ok(null);
    }

    /** A new avatar: kept in the files table and served by file/getChatFile.do; the user's headURL points at it. */
    private static JSONObject uploadHead(Backend b, JSONObject u, Backend.Call c) throws JSONException {
        Map<String, byte[]> parts = SharedRoutes.multipart(c.body);
        byte[] file = parts.get("file");
        if (file == null || file.length == 0) return Backend.fail(1012, "文件为空");
        String guid = parts.containsKey("guid") ? new String(parts.get("guid"), StandardCharsets.UTF_8) : String.valueOf(System.nanoTime());
        String type = parts.containsKey("fileType") ? new String(parts.get("fileType"), StandardCharsets.UTF_8) : ".jpg";
        String url = b.baseUrl("ims") + "file/getChatFile.do?id=" + guid;
        b.table("files").put(new JSONObject().put("id", guid).put("fileName", "head" + type).put("fileType", type)
                .put("size", file.length).put("userId", u.optString("userId")).put("url", url)
                .put("content", Base64.getEncoder().encodeToString(file)));
        u.put("headURL", url);
        return Backend.ok(new JSONObject().put("id", guid).put("url", url));
    }

    // ---------------------------------------------------------------- helpers

    private static boolean matches(String keyword, JSONObject row, String... fields) {
        if (keyword == null || keyword.isEmpty()) return true;
        for (String f : fields) if (row.optString(f).contains(keyword)) return true;
        return false;
    }

    private static List<JSONObject> page(List<JSONObject> rows, String page) {
        int p;
        try {
            p = Math.max(1, Integer.parseInt(page));
        } catch (NumberFormatException e) {
            p = 1;
        }
        int from = Math.min(rows.size(), (p - 1) * PAGE_SIZE);
        return rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
    }

    private static String time(long ms) {
        return ms <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
