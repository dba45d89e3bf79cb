package com.android.sun.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in, address book part (ims contact/..., user/getUserInfo.do, group/... of the address book).
 * The contact list of a user is built from the shared tables: the company (ents, users by entId, departments),
 * the projects of the orgs the user is a member of (orgs, projects) and the accepted external contacts
 * (contactRelations); VIP marks (vips), contact requests (contactApplies) and the group chats saved to the
 * address book (groups) change with what the app posts. Seeds and table fields: AddressBookRoutes.json.
 * Which groups the address book shows a user: users showContacts {isVIP, isOther} (data.json), isProject when the
 * user is in a project.
 */
public class AddressBookRoutes implements Backend.Routes {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final int PAGE_SIZE = 20;

    @Override
    public Object handle(Backend b, Backend.Call c) throws Exception {
        if (!"ims".equals(c.base)) return null;
        switch (c.path) {
            case "contact/getIsShowContacts.do": {
                JSONObject u = b.find("users", "userId", c.get("userId"));
                JSONObject show = u == null || !u.has("showContacts") ? new JSONObject() : u.getJSONObject("showContacts");
                return Backend.ok(new JSONObject().put("isVIP", show.optBoolean("isVIP")).put("isOther", show.optBoolean("isOther"))
                        .put("isProject", !projectIds(b, c.get("userId")).isEmpty()));
            }
            case "contact/getContactList.do":
                return contactList(b, c.get("userId"), c.get("entId"));
            case "contact/getVIPList.do":
                return vipList(b, c.get("userId"));
            case "contact/setVipUser.do":
                return setVip(b, c.get("userId"), c.get("toUserId"), true);
            case "contact/cancelVIPuser.do":
                return setVip(b, c.get("userId"), c.get("toUserId"), false);
            case "contact/findByMobile.do":
                return findByMobile(b, c.get("mobile"));
            case "contact/findAppUserRelationApplyList.do":
                return applyList(b, c.get("userId"));
            case "contact/dealAppUserRelationApply.do":
                return dealApply(b, c.get("id"), c.get("status"));
            case "contact/doAppUserRelationApply.do":
                return doApply(b, c.get("userId"), c.get("toUserId"), c.get("source"));
            case "user/getUserInfo.do":
                return userInfo(b, c.get("userName"), c.get("toUserName"));
            case "group/getGroupListInContract.do":
                return groupList(b, c.get("userName"), c.get("sysCreateFlag"), c.get("name"), c.get("page"));
            case "group/updateGroupUserContractFlag.do":
                return updateContractFlag(b, c.get("userName"), c.get("groupId"), c.get("joinInContract"));
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ contact list

    /** data {userList: [ContactDetailBean], structureList: [StructureTypeBean]} */
    private static JSONObject contactList(Backend b, String userId, String entId) throws JSONException {
        JSONObject me = b.find("users", "userId", userId);
        if (me == null) return Backend.fail(500, "用户不存在");
        if (entId.isEmpty()) entId = me.optString("entId");
        Map<String, JSONObject> structures = new LinkedHashMap<>();
        JSONArray rows = new JSONArray();
        Map<String, Set<String>> membersOf = new LinkedHashMap<>();

        // the company and its departments
        JSONObject ent = b.find("ents", "entId", entId);
        if (ent != null) {
            structures.put(entId, structure(entId, ent.optString("entName"), "", "3", null, null));
            JSONArray depts = b.table("departments");
            for (int i = 0; i < depts.length(); i++) {
                JSONObject d = depts.getJSONObject(i);
                if (entId.equals(d.optString("entId"))) {
                    structures.put(d.getString("id"), structure(d.getString("id"), d.optString("name"), entId, "2", null, null));
                }
            }
            JSONArray users = b.table("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                if (!entId.equals(u.optString("entId"))) continue;
                List<String> strIds = new ArrayList<>();
                for (int k = 0; k < depts.length(); k++) {
                    JSONObject d = depts.getJSONObject(k);
                    if (entId.equals(d.optString("entId")) && contains(d.optJSONArray("userIds"), u.getString("userId"))) {
                        strIds.add(d.getString("id"));
                    }
                }
                if (strIds.isEmpty()) strIds.add(entId);
                for (String strId : strIds) {
                    rows.put(row(b, userId, u, strId, "1", "", ""));
                    member(membersOf, strId, u.getString("userId"));
                    member(membersOf, entId, u.getString("userId"));
                }
            }
        }

        // the projects of the user's orgs, each with all its orgs and their members
        for (String projectId : projectIds(b, userId)) {
            JSONObject project = b.find("projects", "projectId", projectId);
            structures.put(projectId, structure(projectId, project == null ? projectId : project.optString("projectName"), "", "4", null, null));
            JSONArray orgs = sortedOrgs(b, projectId);
            for (int i = 0; i < orgs.length(); i++) {
                JSONObject org = orgs.getJSONObject(i);
                String orgId = org.getString("orgId");
                structures.put(orgId, structure(orgId, org.optString("orgName"), projectId, "5", org.optString("orgTypeId"),
                        orgTypeName(org.optString("orgTypeId"))));
                JSONArray members = org.optJSONArray("members");
                for (int k = 0; members != null && k < members.length(); k++) {
                    JSONObject m = members.getJSONObject(k);
                    JSONObject u = b.find("users", "userId", m.optString("userId"));
                    if (u == null) continue;
                    rows.put(row(b, userId, u, orgId, "1", m.optString("orgRoleName"), ""));
                    member(membersOf, orgId, u.getString("userId"));
                    member(membersOf, projectId, u.getString("userId"));
                }
            }
        }

        // external contacts, grouped by their company
        for (JSONObject r : relationsOf(b, userId)) {
            String otherId = userId.equals(r.optString("userId")) ? r.optString("toUserId") : r.optString("userId");
            JSONObject u = b.find("users", "userId", otherId);
            if (u == null) continue;
            JSONObject otherEnt = b.find("ents", "entId", u.optString("entId"));
            String strId = "ext_" + (otherEnt == null ? "personal" : otherEnt.getString("entId"));
            if (!structures.containsKey(strId)) {
                structures.put(strId, structure(strId, otherEnt == null ? "个人用户" : otherEnt.optString("entName"), "", "1", null, null));
            }
            rows.put(row(b, userId, u, strId, "0", "", r.optString("source")));
            member(membersOf, strId, otherId);
        }

        JSONArray structureList = new JSONArray();
        for (JSONObject s : structures.values()) {
            Set<String> ids = membersOf.get(s.getString("id"));
            s.put("members", (ids == null ? 0 : ids.size()) + "人");
            structureList.put(s);
        }
        return Backend.ok(new JSONObject().put("userList", rows).put("structureList", structureList));
    }

    private static JSONObject structure(String id, String name, String parentId, String type, String orgType, String orgTypeName)
            throws JSONException {
        JSONObject s = new JSONObject().put("id", id).put("name", name).put("parentId", parentId).put("type", type);
        s.put("orgType", orgType == null ? "" : orgType).put("orgTypeName", orgTypeName == null ? "" : orgTypeName);
        return s;
    }

    /** One ContactDetailBean row: the user u as seen by viewerId in the structure strId. */
    private static JSONObject row(Backend b, String viewerId, JSONObject u, String strId, String isCompanyUser, String roleName,
                                  String source) throws JSONException {
        String uid = u.getString("userId");
        JSONObject ent = b.find("ents", "entId", u.optString("entId"));
        JSONObject p = profile(b, uid);
        return new JSONObject().put("id", strId + "_" + uid).put("strId", strId).put("busId", strId + "_" + uid)
                .put("userId", uid).put("userName", u.optString("userName")).put("realName", u.optString("name"))
                .put("headUrl", u.optString("headURL")).put("isVIP", isVip(b, viewerId, uid) ? "1" : "0")
                .put("isCompanyUser", isCompanyUser).put("companyName", ent == null ? "" : ent.optString("entName"))
                .put("abbName", ent == null ? "" : ent.optString("abbName")).put("pinyin", p.optString("pinyin"))
                .put("fullPinYin", p.optString("fullPinYin")).put("sex", p.optString("sex")).put("roleName", roleName)
                .put("sourceFrom", source);
    }

    private static void member(Map<String, Set<String>> membersOf, String strId, String userId) {
        Set<String> set = membersOf.get(strId);
        if (set == null) membersOf.put(strId, set = new LinkedHashSet<>());
        set.add(userId);
    }

    /** Projects of the orgs the user is a member of. */
    private static Set<String> projectIds(Backend b, String userId) throws JSONException {
        Set<String> ids = new LinkedHashSet<>();
        JSONArray orgs = b.table("orgs");
        for (int i = 0; i < orgs.length(); i++) {
            JSONObject org = orgs.getJSONObject(i);
            if (memberOf(org, userId) != null && !org.optString("cooProjectId").isEmpty()) ids.add(org.getString("cooProjectId"));
        }
        return ids;
    }

    /** The project's orgs, owner, supervisor, construction, others (the app heads each org type once). */
    private static JSONArray sortedOrgs(Backend b, String projectId) throws JSONException {
        JSONArray orgs = b.table("orgs"), out = new JSONArray();
        for (String type : new String[]{"建设单位", "监理单位", "施工单位", "参建单位"}) {
            for (int i = 0; i < orgs.length(); i++) {
                JSONObject org = orgs.getJSONObject(i);
                if (projectId.equals(org.optString("cooProjectId")) && type.equals(orgTypeName(org.optString("orgTypeId")))) out.put(org);
            }
        }
        return out;
    }

    private static String orgTypeName(String orgTypeId) {
        switch (orgTypeId) {
            case "f396262ec56a4705909d4a3f320bbf70":
                return "建设单位";
            case "016adc2ba5c24589b04b400888e94f78":
                return "监理单位";
            case "cc077cc4e2024ea383a0fb14624e07f1":
                return "施工单位";
            default:
                return "参建单位";
        }
    }

    private static JSONObject memberOf(JSONObject org, String userId) {
        JSONArray members = org.optJSONArray("members");
        for (int i = 0; members != null && i < members.length(); i++) {
            JSONObject m = members.optJSONObject(i);
            if (m != null && userId.equals(m.optString("userId"))) return m;
        }
        return null;
    }

    private static JSONObject profile(Backend b, String userId) {
        JSONObject p = b.find("contactProfiles", "userId", userId);
        return p == null ? new JSONObject() : p;
    }

    // ------------------------------------------------------------------ VIP

    private static boolean isVip(Backend b, String userId, String toUserId) throws JSONException {
        return indexOfVip(b, userId, toUserId) >= 0;
    }

    private static int indexOfVip(Backend b, String userId, String toUserId) throws JSONException {
        JSONArray vips = b.table("vips");
        for (int i = 0; i < vips.length(); i++) {
            JSONObject v = vips.getJSONObject(i);
            if (userId.equals(v.optString("userId")) && toUserId.equals(v.optString("touserId"))) return i;
        }
        return -1;
    }

    private static JSONObject vipList(Backend b, String userId) throws JSONException {
        JSONArray vips = b.table("vips"), list = new JSONArray();
        for (int i = 0; i < vips.length(); i++) {
            JSONObject v = vips.getJSONObject(i);
            if (userId.equals(v.optString("userId"))) list.put(new JSONObject(v.toString()));
        }
        return Backend.ok(new JSONObject().put("list", list));
    }

    /** toUserId may list several ids, comma separated. */
    private static JSONObject setVip(Backend b, String userId, String toUserIds, boolean set) throws JSONException {
        if (b.find("users", "userId", userId) == null) return Backend.fail(500, "用户不存在");
        List<String> ids = new ArrayList<>();
        for (String id : toUserIds.split(",")) {
            if (id.trim().isEmpty()) continue;
            if (b.find("users", "userId", id.trim()) == null) return Backend.fail(500, "联系人不存在");
            ids.add(id.trim());
        }
        if (ids.isEmpty()) return Backend.fail(500, "请选择联系人");
        for (String id : ids) {
            int index = indexOfVip(b, userId, id);
            if (set && index < 0) b.table("vips").put(new JSONObject().put("userId", userId).put("touserId", id));
            if (!set && index >= 0) b.table("vips").remove(index);
        }
        return Backend.ok(null);
    }

    // ------------------------------------------------------------------ adding contacts

    private static JSONObject findByMobile(Backend b, String mobile) throws JSONException {
        JSONArray list = new JSONArray(), users = b.table("users");
        for (int i = 0; i < users.length() && !mobile.isEmpty(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (mobile.equals(u.optString("mobile"))) {
                list.put(new JSONObject().put("id", u.getString("userId")).put("userName", u.optString("userName"))
                        .put("realName", u.optString("name")).put("headURL", u.optString("headURL")));
            }
        }
        return Backend.ok(new JSONObject().put("list", list));
    }

    private static List<JSONObject> relationsOf(Backend b, String userId) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray relations = b.table("contactRelations");
        for (int i = 0; i < relations.length(); i++) {
            JSONObject r = relations.getJSONObject(i);
            if (userId.equals(r.optString("userId")) || userId.equals(r.optString("toUserId"))) out.add(r);
        }
        return out;
    }

    private static JSONObject relation(Backend b, String userId, String otherId) throws JSONException {
        for (JSONObject r : relationsOf(b, userId)) {
            if (otherId.equals(r.optString("userId")) || otherId.equals(r.optString("toUserId"))) return r;
        }
        return null;
    }

    /** createDate of a request, fixed on first use from daysAgo for the seeds. */
    private static long createDate(JSONObject apply) throws JSONException {
        if (!apply.has("createDate")) {
            apply.put("createDate", System.currentTimeMillis() - apply.optLong("daysAgo") * DAY);
        }
        return apply.getLong("createDate");
    }

    private static boolean expired(JSONObject apply) throws JSONException {
        return (System.currentTimeMillis() - createDate(apply)) / DAY > 15;
    }

    private static JSONObject applyList(Backend b, String userId) throws JSONException {
        JSONArray applies = b.table("contactApplies"), list = new JSONArray();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        for (int i = applies.length() - 1; i >= 0; i--) {
            JSONObject a = applies.getJSONObject(i);
            if (!userId.equals(a.optString("toUserId"))) continue;
            if (a.optInt("status") == 0 && expired(a)) a.put("status", -1);
            JSONObject from = b.find("users", "userId", a.optString("userId"));
            if (from == null) continue;
            JSONObject ent = b.find("ents", "entId", from.optString("entId"));
            list.put(new JSONObject().put("id", a.getString("id")).put("userId", a.getString("userId"))
                    .put("toUserId", userId).put("createDate", createDate(a)).put("createDateFmt", fmt.format(new Date(createDate(a))))
                    .put("status", a.optInt("status")).put("headURL", from.optString("headURL"))
                    .put("entName", ent == null ? "" : ent.optString("entName")).put("userName", from.optString("userName"))
                    .put("userRealName", from.optString("name")));
        }
        return Backend.ok(new JSONObject().put("list", list));
    }

    /** status 1 accepts (within 15 days), which makes the two external contacts of each other. */
    private static JSONObject dealApply(Backend b, String id, String status) throws JSONException {
        JSONObject a = b.find("contactApplies", "id", id);
        if (a == null) return Backend.fail(500, "申请不存在");
        if ("1".equals(status)) {
            if (expired(a)) {
                a.put("status", -1);
                return Backend.fail(500, "申请已过期，请主动添加对方");
            }
            a.put("status", 1);
            if (relation(b, a.getString("userId"), a.getString("toUserId")) == null) {
                b.table("contactRelations").put(new JSONObject().put("userId", a.getString("userId"))
                        .put("toUserId", a.getString("toUserId")).put("source", a.optString("source"))
                        .put("createDate", System.currentTimeMillis()));
            }
        } else {
            a.put("status", status.isEmpty() ? 2 : Integer.parseInt(status));
        }
        return Backend.ok(null);
    }

    private static JSONObject doApply(Backend b, String userId, String toUserId, String source) throws JSONException {
        if (b.find("users", "userId", userId) == null || b.find("users", "userId", toUserId) == null) {
            return Backend.fail(500, "用户不存在");
        }
        if (userId.equals(toUserId)) return Backend.fail(500, "不能添加自己为联系人");
        if (relation(b, userId, toUserId) != null) return Backend.fail(500, "对方已是您的联系人");
        JSONArray applies = b.table("contactApplies");
        for (int i = 0; i < applies.length(); i++) {
            JSONObject a = applies.getJSONObject(i);
            if (userId.equals(a.optString("userId")) && toUserId.equals(a.optString("toUserId")) && a.optInt("status") == 0) {
                a.put("createDate", System.currentTimeMillis()).put("source", source);
                return Backend.ok(null);
            }
        }
        applies.put(new JSONObject().put("id", "ap" + System.nanoTime()).put("userId", userId).put("toUserId", toUserId)
                .put("source", source).put("createDate", System.currentTimeMillis()).put("status", 0));
        return Backend.ok(null);
    }

    private static String sourceName(String source) {
        switch (source) {
            case "1":
                return "通过扫一扫添加";
            case "2":
                return "通过手机号搜索添加";
            default:
                return "通过名片添加";
        }
    }

    // ------------------------------------------------------------------ person card

    /** data: PersonCardBean fields of toUserName as seen by userName. */
    private static JSONObject userInfo(Backend b, String userName, String toUserName) throws JSONException {
        JSONObject me = b.find("users", "userName", userName), to = b.find("users", "userName", toUserName);
        if (to == null) return Backend.fail(500, "用户不存在");
        String toId = to.getString("userId");
        JSONObject p = profile(b, toId), ent = b.find("ents", "entId", to.optString("entId"));
        JSONObject out = new JSONObject().put("id", toId).put("userName", to.optString("userName"))
                .put("realName", to.optString("name")).put("mobile", to.optString("mobile")).put("email", p.optString("email"))
                .put("telephone", p.optString("telephone")).put("headUrl", to.optString("headURL")).put("sex", p.optString("sex"))
                .put("tdCode", "").put("entName", ent == null ? "" : ent.optString("entName"))
                .put("isCompanyUser", ent == null ? 0 : 1);
        String meId = me == null ? "" : me.getString("userId");
        String roleName = "", sourceName = "", isRelation = "0";
        boolean inContact = me != null && (toId.equals(meId) || (!to.optString("entId").isEmpty()
                && to.optString("entId").equals(me.optString("entId"))));
        JSONArray orgs = b.table("orgs");
        for (int i = 0; i < orgs.length(); i++) {
            JSONObject org = orgs.getJSONObject(i), m = memberOf(org, toId);
            if (m == null) continue;
            if (roleName.isEmpty()) roleName = m.optString("orgRoleName");
            if (me != null && projectIds(b, meId).contains(org.optString("cooProjectId"))) inContact = true;
        }
        JSONObject r = me == null ? null : relation(b, meId, toId);
        if (r != null) {
            isRelation = "1";
            inContact = true;
            sourceName = sourceName(r.optString("source"));
        } else if (me != null) {
            JSONArray applies = b.table("contactApplies");
            for (int i = 0; i < applies.length(); i++) {
                JSONObject a = applies.getJSONObject(i);
                if (toId.equals(a.optString("userId")) && meId.equals(a.optString("toUserId")) && a.optInt("status") == 0) {
                    sourceName = sourceName(a.optString("source"));
                }
            }
        }
        out.put("roleName", roleName).put("isRelation", isRelation).put("inContact", inContact ? "1" : "0")
                .put("source", r == null ? "" : r.optString("source")).put("sourceName", sourceName)
                .put("isVIP", me != null && isVip(b, meId, toId) ? "1" : "0");
        return Backend.ok(out);
    }

    // ------------------------------------------------------------------ group chats

    /** System groups the user is a member of, or custom groups the user saved to the address book; 20 a page. */
    private static JSONObject groupList(Backend b, String userName, String flag, String name, String page) throws JSONException {
        JSONArray groups = b.table("groups");
        List<JSONObject> hits = new ArrayList<>();
        for (int i = 0; i < groups.length(); i++) {
            JSONObject g = groups.getJSONObject(i);
            if (!flag.equals(g.optString("sysCreateFlag", "0"))) continue;
            boolean listed = "1".equals(flag) ? contains(g.optJSONArray("members"), userName)
                    : contains(g.optJSONArray("contractUsers"), userName);
            if (listed && g.optString("name").contains(name)) hits.add(g);
        }
        int p = Math.max(1, page.isEmpty() ? 1 : Integer.parseInt(page));
        JSONArray dataList = new JSONArray();
        for (int i = (p - 1) * PAGE_SIZE; i < hits.size() && i < p * PAGE_SIZE; i++) {
            JSONObject g = hits.get(i);
            dataList.put(new JSONObject().put("id", g.getString("id")).put("name", g.optString("name"))
                    .put("headUrl", g.optString("headUrl")));
        }
        return Backend.ok(new JSONObject().put("total", hits.size()).put("dataList", dataList));
    }

    /** joinInContract 1 saves the group to the user's address book, 0 takes it out. */
    private static JSONObject updateContractFlag(Backend b, String userName, String groupId, String join) throws JSONException {
        JSONObject g = b.find("groups", "id", groupId);
        if (g == null) return Backend.fail(500, "群聊不存在");
        if (b.find("users", "userName", userName) == null) return Backend.fail(500, "用户不存在");
        JSONArray users = g.optJSONArray("contractUsers");
        if (users == null) g.put("contractUsers", users = new JSONArray());
        for (int i = users.length() - 1; i >= 0; i--) {
            if (userName.equals(users.optString(i))) users.remove(i);
        }
        if ("1".equals(join)) users.put(userName);
        return Backend.ok(null);
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (value.equals(array.optString(i))) return true;
        }
        return false;
    }
}
