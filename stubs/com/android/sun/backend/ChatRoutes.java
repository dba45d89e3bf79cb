/*
 * Answers the chat calls by dispatching on base and path, and reads and changes the users, groups
 * and collects tables held by Backend. Before every call, and again after each group change,
 * syncXmpp builds a snapshot of all accounts and group memberships and posts it to the local chat
 * server only when it differs from the last successful push; a failed push is retried no sooner
 * than 2 seconds later. As part of building that snapshot, an entGroup with no members is filled
 * with every user of its entId. Group changes then post an event to the same server, and
 * readStatus and collect fetch messages from it. An HTTP or parse failure is logged and gives
 * null, which those two methods turn into a 500 failure.
 */
package com.android.sun.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Backend stand-in, chat part: group chats (ims group/..., of dotoyo/...), user cards for chat lists
 * (user/getUserInfoList.do), collecting chat messages (chatMsg/saveMessageCollect.do).
 * Groups live in the shared table groups {id, name, headUrl, sysCreateFlag, members (userNames), contractUsers,
 * creator, notRemindUsers, entId, entGroup (the company group: every user of entId is a member)}.
 * The chat server (prosody with stubs/xmpp/mod_sun_im.lua, client port = system property xmpp.port, its push port
 * the next one) shares accounts and group membership: they are pushed to it (POST /sun/sync) whenever they change,
 * checked on every request (register this Routes first so that it sees them all); group changes send group events
 * (POST /sun/event); read receipts and message bodies come from it (GET /sun/message).
 */
public class ChatRoutes implements Backend.Routes {
    private static final int EVENT_CREATE = 201, EVENT_RENAME = 202, EVENT_ADD = 203, EVENT_DELETE = 204,
            EVENT_REMOVED = 205, EVENT_EXIT = 206;
    private String pushed;
    private long lastTry;

    @Override
    public Object handle(Backend b, Backend.Call c) throws Exception {
        syncXmpp(b);
        switch (c.base + ":" + c.path) {
            case "ims:group/getEntGroupId.do":
                return entGroupId(b, c.get("userName"), c.get("entId"));
            case "ims:group/getGroupInfo.do":
                return groupInfo(b, c.get("groupId"), c.get("userName"));
            case "ims:group/getGroupHead.do":
                return groupHead(c.get("id"));
            case "ims:group/getGroupUserV02.do":
                return groupUsers(b, c.get("gid"));
            case "ims:group/updateGroupUserMsgState.do":
                return msgState(b, c.get("groupId"), c.get("userName"), c.get("msgState"));
            case "ims:user/getUserInfoList.do":
                return userInfoList(b, c.get("guserNames"));
            case "ims:chatMsg/saveMessageCollect.do":
                return collect(b, c.get("userId"), c.get("msgIds"));
            case "of:dotoyo/group/createNewGroup":
                return createGroup(b, c.get("username"), names(c.get("participator")));
            case "of:dotoyo/groupuser/addGroupUser":
                return addMembers(b, c.get("username"), c.get("id"), names(c.get("participator")));
            case "of:dotoyo/groupuser/delGroupUser":
                return removeMembers(b, c.get("username"), c.get("id"), names(c.get("participator")));
            case "of:dotoyo/groupuser/exitDiscussGroup":
                return exitGroup(b, c.get("userName"), c.get("id"));
            case "of:dotoyo/group/updateGroupName":
                return rename(b, c.get("userName"), c.get("id"), c.get("name"));
            case "of:dotoyo/msg/getGroupMessageReadStatus":
                return readStatus(b, c.get("messageId"));
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ groups

    private static JSONObject entGroupId(Backend b, String userName, String entId) throws JSONException {
        JSONObject u = b.find("users", "userName", userName);
        if (u == null) return Backend.fail(1001, "用户不存在");
        if (entId.isEmpty()) entId = u.optString("entId");
        JSONArray groups = b.table("groups");
        for (int i = 0; i < groups.length(); i++) {
            JSONObject g = groups.getJSONObject(i);
            if (g.optBoolean("entGroup") && entId.equals(g.optString("entId"))) return Backend.ok(new JSONObject().put("id", g.getString("id")));
        }
        return Backend.ok(new JSONObject().put("id", ""));
    }

    /** The GroupInfoBean fields; joinInContract and msgState as seen by userName. */
    private static JSONObject groupInfo(Backend b, String id, String userName) throws JSONException {
        JSONObject g = b.find("groups", "id", id);
        if (g == null) return Backend.fail(404, "群聊不存在");
        List<String> members = list(g.optJSONArray("members"));
        boolean sys = "1".equals(g.optString("sysCreateFlag"));
        return Backend.ok(new JSONObject().put("id", id).put("creator", creator(g)).put("groupName", g.optString("name"))
                .put("gtype", sys ? 1 : 0).put("gtypeStr", sys ? "全员" : "")
                .put("headUrl", g.optString("headUrl").isEmpty() ? b.baseUrl("ims") + "group/getGroupHead.do?id=" + id : g.optString("headUrl"))
                .put("cooProjectId", g.optString("cooProjectId")).put("entId", g.optString("entId"))
                .put("totalCount", members.size()).put("groupUser", new JSONArray(members).toString())
                .put("joinInContract", list(g.optJSONArray("contractUsers")).contains(userName) ? 1 : 0)
                .put("managers", new JSONArray().put(creator(g)).toString()).put("sysCreateFlag", sys ? "1" : "0")
                .put("msgState", list(g.optJSONArray("notRemindUsers")).contains(userName) ? "NOT_REMIND" : "REMIND"));
    }

    /** A group's head picture: one colour square picked from its id. */
    private static byte[] groupHead(String id) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.getHSBColor((id.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static JSONObject groupUsers(Backend b, String id) throws JSONException {
        JSONObject g = b.find("groups", "id", id);
        if (g == null) return Backend.fail(404, "群聊不存在");
        JSONArray rows = new JSONArray();
        for (String name : list(g.optJSONArray("members"))) {
            JSONObject u = b.find("users", "userName", name);
            rows.put(new JSONObject().put("userName", name).put("realName", u == null ? name : u.optString("name"))
                    .put("headUrl", u == null ? "" : u.optString("headURL")).put("roleName", name.equals(creator(g)) ? "群主" : ""));
        }
        return Backend.ok(new JSONObject().put("dataList", rows));
    }

    private static JSONObject msgState(Backend b, String id, String userName, String state) throws JSONException {
        JSONObject g = b.find("groups", "id", id);
        if (g == null) return Backend.fail(404, "群聊不存在");
        List<String> users = list(g.optJSONArray("notRemindUsers"));
        users.remove(userName);
        if ("NOT_REMIND".equals(state)) users.add(userName);
        g.put("notRemindUsers", new JSONArray(users));
        return Backend.ok(null);
    }

    private JSONObject createGroup(Backend b, String creator, List<String> others) throws Exception {
        JSONObject u = b.find("users", "userName", creator);
        if (u == null) return Backend.fail(1001, "用户不存在");
        Set<String> members = new LinkedHashSet<>();
        members.add(creator);
        for (String n : others) if (b.find("users", "userName", n) != null) members.add(n);
        if (members.size() < 2) return Backend.fail(500, "请选择群成员");
        String id;
        int n = b.table("groups").length();
        do id = "g" + (1000 + ++n); while (b.find("groups", "id", id) != null);
        List<String> names = new ArrayList<>();
        for (String m : members) names.add(realName(b, m));
        String name = String.join("、", names);
        if (name.length() > 30) name = name.substring(0, 30);
        b.table("groups").put(new JSONObject().put("id", id).put("name", name).put("headUrl", "").put("sysCreateFlag", "0")
                .put("creator", creator).put("members", new JSONArray(members)).put("contractUsers", new JSONArray())
                .put("notRemindUsers", new JSONArray()).put("entId", u.optString("entId")));
        syncXmpp(b);
        List<String> invited = new ArrayList<>(members);
        invited.remove(creator);
        event(b, id, creator, members, EVENT_CREATE, realName(b, creator) + "邀请" + realNames(b, invited) + "加入了群聊", name);
        return Backend.ok(new JSONObject().put("id", id));
    }

    private JSONObject addMembers(Backend b, String actor, String id, List<String> names) throws Exception {
        JSONObject g = b.find("groups", "id", id);
        if (g == null) return Backend.fail(404, "群聊不存在");
        List<String> members = list(g.optJSONArray("members"));
        if (!members.contains(actor)) return Backend.fail(403, "你已不在该群聊中");
        List<String> added = new ArrayList<>();
        for (String n : names) if (!members.contains(n) && b.find("users", "userName", n) != null) added.add(n);
        if (added.isEmpty()) return Backend.ok(null);
        members.addAll(added);
        g.put("members", new JSONArray(members));
        syncXmpp(b);
        event(b, id, actor, members, EVENT_ADD, realName(b, actor) + "邀请" + realNames(b, added) + "加入了群聊", g.optString("name"));
        return Backend.ok(null);
    }

    /** Only the group's creator removes members. */
    private JSONObject removeMembers(Backend b, String actor, String id, List<String> names) throws Exception {
        JSONObject g = b.find("groups", "id", id);
        if (g == null) return Backend.fail(404, "群聊不存在");
        if (!actor.equals(creator(g))) return Backend.fail(403, "只有群主可以移除群成员");
        List<String> members = list(g.optJSONArray("members"));
        List<String> removed = new ArrayList<>();
        for (String n : names) if (!n.equals(actor) && members.remove(n)) removed.add(n);
        if (removed.isEmpty()) return Backend.ok(null);
        g.put("members", new JSONArray(members));
        syncXmpp(b);
        event(b, id, actor, members, EVENT_DELETE, realName(b, actor) + "将" + realNames(b, removed) + "移出了群聊", g.optString("name"));
        event(b, id, actor, removed, EVENT_REMOVED, "你已被" + realName(b, actor) + "移出群聊", g.optString("name"));
        return Backend.ok(null);
    }

    /** A member leaves a custom group; when the creator leaves, the next member becomes the creator. */
    private JSONObject exitGroup(Backend b, String userName, String id) throws Exception {
        JSONObject g = b.find("groups", "id", id);
        if (g == null) return Backend.fail(404, "群聊不存在");
        if ("1".equals(g.optString("sysCreateFlag"))) return Backend.fail(403, "不能退出系统群");
        List<String> members = list(g.optJSONArray("members"));
        if (!members.remove(userName)) return Backend.fail(403, "你已不在该群聊中");
        if (userName.equals(creator(g)) && !members.isEmpty()) g.put("creator", members.get(0));
        g.put("members", new JSONArray(members));
        List<String> saved = list(g.optJSONArray("contractUsers"));
        if (saved.remove(userName)) g.put("contractUsers", new JSONArray(saved));
        syncXmpp(b);
        event(b, id, userName, members, EVENT_EXIT, realName(b, userName) + "退出了群聊", g.optString("name"));
        return Backend.ok(null);
    }

    private JSONObject rename(Backend b, String userName, String id, String name) throws Exception {
        JSONObject g = b.find("groups", "id", id);
        if (g == null) return Backend.fail(404, "群聊不存在");
        List<String> members = list(g.optJSONArray("members"));
        if (!members.contains(userName)) return Backend.fail(403, "你已不在该群聊中");
        if ("1".equals(g.optString("sysCreateFlag"))) return Backend.fail(403, "暂无权限修改群名称");
        name = name.trim();
        if (name.isEmpty() || name.length() > 60) return Backend.fail(500, "群名称须为1-60个字");
        g.put("name", name);
        syncXmpp(b);
        event(b, id, userName, members, EVENT_RENAME, realName(b, userName) + "修改群名为“" + name + "”", name);
        return Backend.ok(null);
    }

    /** data.msgStatusList [{userName, status}]: every member but the sender, status 2 read, 1 not yet. */
    private static JSONObject readStatus(Backend b, String messageId) throws JSONException {
        JSONObject m = xmppGet("message?msgId=" + encode(messageId));
        if (m == null) return Backend.fail(500, "聊天服务器不可用");
        JSONObject g = b.find("groups", "id", m.optString("groupId"));
        if (g == null) return Backend.fail(404, "消息不存在");
        List<String> readers = list(m.optJSONArray("readers"));
        JSONArray rows = new JSONArray();
        for (String member : list(g.optJSONArray("members"))) {
            if (member.equals(m.optString("from"))) continue;
            rows.put(new JSONObject().put("userName", member).put("status", readers.contains(member) ? 2 : 1));
        }
        return Backend.ok(new JSONObject().put("msgStatusList", rows));
    }

    // ------------------------------------------------------------------ users, collects

    /** data.list: the PersonCardBean fields of each user named (comma separated). */
    private static JSONObject userInfoList(Backend b, String userNames) throws JSONException {
        JSONArray rows = new JSONArray();
        for (String name : names(userNames)) {
            JSONObject u = b.find("users", "userName", name);
            if (u == null) continue;
            JSONObject ent = b.find("ents", "entId", u.optString("entId"));
            rows.put(new JSONObject().put("id", u.optString("userId")).put("userName", name).put("realName", u.optString("name"))
                    .put("mobile", u.optString("mobile")).put("headUrl", u.optString("headURL"))
                    .put("entName", ent == null ? "" : ent.optString("entName")).put("isCompanyUser", ent == null ? 0 : 1));
        }
        return Backend.ok(new JSONObject().put("list", rows));
    }

    /** Collected messages go to the shared table collects (listed by chatMsg/getMessageCollectList.do). */
    private static JSONObject collect(Backend b, String userId, String msgIds) throws JSONException {
        JSONObject u = b.find("users", "userId", userId);
        if (u == null) return Backend.fail(1001, "用户不存在");
        List<JSONObject> found = new ArrayList<>();
        for (String id : names(msgIds)) {
            JSONObject m = xmppGet("message?msgId=" + encode(id));
            if (m == null) return Backend.fail(500, "聊天服务器不可用");
            if (!m.has("body")) return Backend.fail(404, "消息不存在");
            found.add(m.put("id", id));
        }
        JSONArray collects = b.table("collects");
        for (JSONObject m : found) {
            JSONObject old = null;
            for (int i = 0; i < collects.length(); i++) {
                JSONObject r = collects.getJSONObject(i);
                if (m.getString("id").equals(r.optString("msgId")) && userId.equals(r.optString("userId"))) old = r;
            }
            if (old != null) continue;
            String cid;
            int n = collects.length();
            do cid = "c" + (1000 + ++n); while (b.find("collects", "id", cid) != null);
            collects.put(new JSONObject().put("id", cid).put("userId", userId).put("msgId", m.getString("id"))
                    .put("bodyType", m.optString("bodyType", "txt")).put("body", m.optString("body"))
                    .put("fromUser", m.optString("from")).put("timeStamp", m.optLong("timeStamp", System.currentTimeMillis())));
        }
        return Backend.ok(null);
    }

    // ------------------------------------------------------------------ the chat server

    /** Pushes accounts (plain and login password) and group membership when they changed since the last push. */
    private synchronized void syncXmpp(Backend b) {
        try {
            JSONArray users = new JSONArray(), groups = new JSONArray();
            JSONArray ut = b.table("users");
            for (int i = 0; i < ut.length(); i++) {
                JSONObject u = ut.getJSONObject(i);
                users.put(new JSONObject().put("userName", u.optString("userName")).put("name", u.optString("name"))
                        .put("password", u.optString("password")).put("xmppPassword", LoginRoutes.savedPassword(u)));
            }
            JSONArray gt = b.table("groups");
            for (int i = 0; i < gt.length(); i++) {
                JSONObject g = gt.getJSONObject(i);
                if (g.optBoolean("entGroup") && list(g.optJSONArray("members")).isEmpty()) {
                    JSONArray all = new JSONArray();
                    for (int j = 0; j < ut.length(); j++) {
                        JSONObject u = ut.getJSONObject(j);
                        if (g.optString("entId").equals(u.optString("entId"))) all.put(u.optString("userName"));
                    }
                    g.put("members", all);
                }
                groups.put(new JSONObject().put("id", g.optString("id")).put("name", g.optString("name"))
                        .put("members", g.optJSONArray("members") == null ? new JSONArray() : g.getJSONArray("members")));
            }
            String body = new JSONObject().put("users", users).put("groups", groups).toString();
            if (body.equals(pushed) || (pushed == null && System.currentTimeMillis() - lastTry < 2000)) return;
            lastTry = System.currentTimeMillis();
            pushed = xmppPost("sync", body) == null ? null : body;
        } catch (JSONException e) {
            Backend.log("chat: " + e);
        }
    }

    private static void event(Backend b, String groupId, String from, java.util.Collection<String> to, int code,
                              String info, String groupName) throws JSONException {
        xmppPost("event", new JSONObject().put("groupId", groupId).put("from", from).put("to", new JSONArray(to))
                .put("event", new JSONObject().put("code", code).put("info", info).put("groupName", groupName)).toString());
    }

    private static String pushBase() {
        return "http://127.0.0.1:" + (Integer.getInteger("xmpp.port", 15222) + 1) + "/sun/";
    }

    private static JSONObject xmppPost(String path, String body) {
        return xmpp("POST", path, body);
    }

    private static JSONObject xmppGet(String path) {
        return xmpp("GET", path, null);
    }

    /** The chat server's push side, past the JVM's proxy setting (which points at this stand-in). */
    private static JSONObject xmpp(String method, String path, String body) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(pushBase() + path).openConnection(Proxy.NO_PROXY);
            con.setConnectTimeout(2000);
            con.setReadTimeout(5000);
            con.setRequestMethod(method);
            if (body != null) {
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/json");
                try (OutputStream os = con.getOutputStream()) {
                    os.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (con.getResponseCode() != 200) {
                Backend.log("chat server " + path + ": HTTP " + con.getResponseCode());
                return null;
            }
            try (InputStream in = con.getInputStream()) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
                return new JSONObject(new String(bos.toByteArray(), StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            Backend.log("chat server not reachable (" + path + "): " + e);
            return null;
        }
    }

    // ------------------------------------------------------------------ helpers

    private static String creator(JSONObject g) {
        String c = g.optString("creator");
        if (!c.isEmpty()) return c;
        JSONArray m = g.optJSONArray("members");
        return m == null || m.length() == 0 ? "" : m.optString(0);
    }

    private static String realName(Backend b, String userName) {
        JSONObject u = b.find("users", "userName", userName);
        return u == null ? userName : u.optString("name", userName);
    }

    private static String realNames(Backend b, List<String> userNames) {
        List<String> names = new ArrayList<>();
        for (String n : userNames) names.add(realName(b, n));
        return String.join("、", names);
    }

    private static List<String> names(String commaList) {
        List<String> out = new ArrayList<>();
        for (String s : commaList.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    private static List<String> list(JSONArray array) {
        List<String> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) out.add(array.optString(i));
        return out;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }
}
