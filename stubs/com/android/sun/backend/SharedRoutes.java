package com.android.sun.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Backend stand-in, shared components part:
 * - ims file/doFragmentApp.do (announces an upload: guid, fileName, fileType, fragmentCount, belongSys, userId, ...)
 *   and file/doFragmentUpload.do (multipart: guid, fragmentnum, fileSize, file), answering data.isAllFinish
 *   "false" until every fragment is in, then "true" with id (= guid), url, name, size, type, belongSys, guid;
 *   the file is kept in table files {id, fileName, fileType, size, belongSys, userId, orgId, toUser, content
 *   (base64), fragments {num: base64}}.
 * - ims file/getChatFile.do?id= : the kept file's bytes; with a "Range: bytes=N-" request header (when the
 *   Backend passes headers) only the bytes from N on, so a paused download resumes.
 * - jg api/organization/getOrgsByLongitudeAndLatitude (longitude, latitude, companyId, userId): the user's
 *   organisation whose project site (table projectSites {projectId, lat, lng, radiusMeters}) holds the position,
 *   as data {orgId, orgName, simpleName}; an empty data object when none does.
 * - web pages for the web-view screens: imshtml newfn/termOfService.html, jg attendance/IntroductionList.
 */
public class SharedRoutes implements Backend.Routes {

    @Override
    public Object handle(Backend b, Backend.Call c) throws Exception {
        // A base URL ends with "/" and some callers add another, e.g. imsHtml + "/newfn/...".
        switch (c.base + ":" + c.path.replaceFirst("^/+", "")) {
            case "ims:file/doFragmentApp.do":
                return announce(b, c);
            case "ims:file/doFragmentUpload.do":
                return fragment(b, c);
            case "ims:file/getChatFile.do":
                return download(b, c);
            case "jg:api/organization/getOrgsByLongitudeAndLatitude":
                return orgByPosition(b, c);
            case "imshtml:newfn/termOfService.html":
                return page("服务协议", "<p>使用本应用即表示您同意遵守本服务协议。</p>"
                        + "<p>您的账号仅限本人使用，请妥善保管密码。</p>");
            case "jg:attendance/IntroductionList":
                return page("新功能介绍", "<ul><li>拍照自动添加项目、人员、地点水印</li>"
                        + "<li>图片支持画图、涂鸦、文字和裁剪</li><li>扫一扫：扫码登录电脑端、添加联系人</li></ul>");
            default:
                return null;
        }
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    /** The start of an upload: a record for the guid, with the announced name and owner. */
    private static JSONObject announce(Backend b, Backend.Call c) throws JSONException {
        String guid = c.get("guid");
        if (guid.isEmpty()) return Backend.fail(500, "缺少文件标识");
        int count;
        try {
            count = Integer.parseInt(c.get("fragmentCount"));
        } catch (NumberFormatException e) {
            return Backend.fail(500, "分片数错误");
        }
        JSONObject f = b.find("files", "id", guid);
        if (f == null) b.table("files").put(f = new JSONObject().put("id", guid));
        f.put("fileName", c.get("fileName")).put("fileType", c.get("fileType")).put("fragmentCount", count)
                .put("belongSys", c.get("belongSys")).put("fragmentType", c.get("fragmentType"))
                .put("userId", c.get("userId")).put("userName", c.get("userName")).put("orgId", c.get("orgId"))
                .put("toUser", c.get("toUser")).put("fragments", new JSONObject()).remove("content");
        return Backend.ok(new JSONObject().put("guid", guid));
    }

    /** One fragment; when all are in, the file is put together in fragment order. */
    private static JSONObject fragment(Backend b, Backend.Call c) throws JSONException {
        Map<String, byte[]> parts = multipart(c.body);
        String guid = text(parts, "guid");
        JSONObject f = b.find("files", "id", guid);
        if (f == null || !f.has("fragments")) return Backend.fail(500, "上传未登记");
        byte[] content = parts.get("file");
        if (content == null) return Backend.fail(500, "缺少文件内容");
        JSONObject fragments = f.getJSONObject("fragments");
        fragments.put(text(parts, "fragmentnum"), Base64.getEncoder().encodeToString(content));
        int count = f.getInt("fragmentCount");
        if (fragments.length() < count) {
            return Backend.ok(new JSONObject().put("isAllFinish", "false").put("guid", guid));
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (int i = 1; i <= count; i++) {
            String part = fragments.optString(String.valueOf(i), null);
            if (part == null) return Backend.fail(500, "分片缺失：" + i);
            byte[] bytes = Base64.getDecoder().decode(part);
            all.write(bytes, 0, bytes.length);
        }
        f.put("content", Base64.getEncoder().encodeToString(all.toByteArray())).put("size", all.size()).remove("fragments");
        f.put("url", b.baseUrl("ims") + "file/getChatFile.do?id=" + guid).put("time", System.currentTimeMillis());
        return Backend.ok(new JSONObject().put("isAllFinish", "true").put("id", guid).put("guid", guid)
                .put("url", f.getString("url")).put("name", f.optString("fileName")).put("size", all.size())
                .put("type", f.optString("fileType")).put("belongSys", f.optString("belongSys")));
    }

    private static Object download(Backend b, Backend.Call c) throws JSONException {
        JSONObject f = b.find("files", "id", c.get("id"));
        if (f == null || !f.has("content")) return Backend.fail(404, "文件不存在");
        byte[] content = Base64.getDecoder().decode(f.getString("content"));
        long from = rangeStart(c);
        if (from <= 0) return content;
        if (from >= content.length) return new byte[0];
        byte[] rest = new byte[content.length - (int) from];
        System.arraycopy(content, (int) from, rest, 0, rest.length);
        return rest;
    }

    /**
     * The N of a "Range: bytes=N-" request header, or 0. Request headers reach a Routes only when the Backend
     * passes them (a "headers" map on Call, names in lower case); until then every download starts at 0.
     */
    @SuppressWarnings("unchecked")
    static long rangeStart(Backend.Call c) {
        try {
            Field field = Backend.Call.class.getField("headers");
            Object range = ((Map<String, String>) field.get(c)).get("range");
            if (range != null && range.toString().matches("bytes=\\d+-.*")) {
                return Long.parseLong(range.toString().substring(6, range.toString().indexOf('-')));
            }
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
        return 0;
    }

    /** The user's org whose project site holds the position (nearest first). */
    private static JSONObject orgByPosition(Backend b, Backend.Call c) throws JSONException {
        double lng, lat;
        try {
            lng = Double.parseDouble(c.get("longitude"));
            lat = Double.parseDouble(c.get("latitude"));
        } catch (NumberFormatException e) {
            return Backend.fail(500, "位置错误");
        }
        JSONObject best = null;
        double bestDistance = Double.MAX_VALUE;
        JSONArray orgs = b.table("orgs");
        for (int i = 0; i < orgs.length(); i++) {
            JSONObject org = orgs.getJSONObject(i);
            if (!isMember(org, c.get("userId"))) continue;
            if (org.has("entId") && !c.get("companyId").isEmpty() && !org.optString("entId").equals(c.get("companyId"))) continue;
            JSONObject site = b.find("projectSites", "projectId", org.optString("cooProjectId"));
            if (site == null) continue;
            double d = meters(lat, lng, site.getDouble("lat"), site.getDouble("lng"));
            if (d <= site.optDouble("radiusMeters", 1000) && d < bestDistance) {
                bestDistance = d;
                best = org;
            }
        }
        if (best == null) return Backend.ok(null);
        JSONObject project = b.find("projects", "projectId", best.optString("cooProjectId"));
        return Backend.ok(new JSONObject().put("orgId", best.optString("orgId")).put("orgName", best.optString("orgName"))
                .put("simpleName", project == null ? best.optString("orgName") : project.optString("simpleProjectName")));
    }

    private static boolean isMember(JSONObject org, String userId) {
        JSONArray members = org.optJSONArray("members");
        for (int i = 0; members != null && i < members.length(); i++) {
            JSONObject m = members.optJSONObject(i);
            if (m != null && userId.equals(m.optString("userId"))) return true;
        }
        return false;
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** The parts of a multipart/form-data body by field name; the boundary is the body's first line. */
    static Map<String, byte[]> multipart(byte[] body) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        if (body == null) return parts;
        String latin = new String(body, StandardCharsets.ISO_8859_1);
        int eol = latin.indexOf("\r\n");
        if (!latin.startsWith("--") || eol < 0) return parts;
        String delimiter = "\r\n" + latin.substring(0, eol);
        int pos = eol + 2;
        while (true) {
            int headersEnd = latin.indexOf("\r\n\r\n", pos);
            int next = latin.indexOf(delimiter, headersEnd < 0 ? pos : headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = latin.substring(pos, headersEnd);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (m.find()) {
                byte[] content = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                parts.put(m.group(1), content);
            }
            pos = next + delimiter.length() + 2;
            if (latin.startsWith("--", next + delimiter.length())) break;
        }
        return parts;
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] v = parts.get(name);
        return v == null ? "" : new String(v, StandardCharsets.UTF_8);
    }
}
