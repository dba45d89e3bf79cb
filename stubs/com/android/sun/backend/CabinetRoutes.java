package com.android.sun.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Backend stand-in, file cabinet part: the four libraries (library "self" = my data, "manage" = management data,
 * "unit" = summary catalogue, "segment" = archive catalogue) as folders cabinetDirs {id, orgId, library, parentId,
 * name, createDate} and files cabinetFiles {id, orgId, library, dirId, name, fileFmt, fileType, size (KB),
 * startOrgId, startOrgName, createDate, content, repeat (the content's count in the file, 1 when none)}; a folder
 * lists its sub-folders (dirList) and files (fileList), a name searches the library's files; a file's detail with
 * its folder path; its download (the content's bytes, from N on for a "Range: bytes=N-" header).
 * A multi-file record (multi 1) lists its attachments cabinetAttachments {id (attaId), fileId, name, fileFmt, size,
 * content}; the filter lists the organisations of the current organisation's project (data.json orgs); the archive
 * libraries filter by material type (belongType, "0" when a file has none). Seeds in CabinetRoutes.json.
 */
public class CabinetRoutes implements Backend.Routes {

    @Override
    public Object handle(Backend b, Backend.Call c) throws Exception {
        if (!"ims".equals(c.base)) return null;
        switch (c.path) {
            case "database/getOrgSlfFileList.do":
                return list(b, c, "self");
            case "database/getManagementDataFileList.do":
                return list(b, c, "manage");
            case "database/getArchiveFileList.do":
                return list(b, c, c.get("type").isEmpty() ? "unit" : c.get("type"));
            case "database/getFileDetail.do":
                return detail(b, c.get("id"), c.get("attaId"));
            case "database/downloadFile.do":
                JSONObject f = b.find(c.get("attaId").isEmpty() ? "cabinetFiles" : "cabinetAttachments", "id",
                        c.get("attaId").isEmpty() ? c.get("id") : c.get("attaId"));
                if (f == null) return Backend.fail(500, "文件不存在");
                StringBuilder content = new StringBuilder();
                for (int i = 0; i < f.optInt("repeat", 1); i++) content.append(f.optString("content"));
                byte[] bytes = content.toString().getBytes(StandardCharsets.UTF_8);
                return Arrays.copyOfRange(bytes, (int) Math.min(SharedRoutes.rangeStart(c), bytes.length), bytes.length);
            case "database/getMulDtl.do":
                return multi(b, c.get("id"));
            case "database/getProjectOrgList.do":
                return projectOrgs(b, c.get("orgId"));
            default:
                return null;
        }
    }

    private static boolean inLibrary(JSONObject o, Backend.Call c, String library) {
        return c.get("orgId").equals(o.optString("orgId")) && library.equals(o.optString("library"));
    }

    private static JSONObject list(Backend b, Backend.Call c, String library) throws JSONException {
        String dirId = c.get("dirId"), name = c.get("name"), startOrgId = c.get("startOrgId");
        JSONArray dirList = new JSONArray(), fileList = new JSONArray();
        JSONArray dirs = b.table("cabinetDirs"), files = b.table("cabinetFiles");
        for (int i = 0; name.isEmpty() && i < dirs.length(); i++) {
            JSONObject d = dirs.getJSONObject(i);
            if (!inLibrary(d, c, library) || !dirId.equals(d.optString("parentId"))) continue;
            int count = 0;
            for (int j = 0; j < files.length(); j++) {
                if (d.optString("id").equals(files.getJSONObject(j).optString("dirId"))) count++;
            }
            boolean empty = count == 0 && b.find("cabinetDirs", "parentId", d.optString("id")) == null;
            dirList.put(new JSONObject().put("id", d.optString("id")).put("name", d.optString("name"))
                    .put("createDate", d.optString("createDate")).put("createDateFmt", "yyyy-MM-dd")
                    .put("parentId", dirId).put("isEmpty", empty ? 1 : 0).put("fileCount", count));
        }
        for (int i = 0; i < files.length(); i++) {
            JSONObject f = files.getJSONObject(i);
            if (!inLibrary(f, c, library) || (!startOrgId.isEmpty() && !startOrgId.equals(f.optString("startOrgId")))) continue;
            if (!c.get("belongType").isEmpty() && !c.get("belongType").equals(f.optString("belongType", "0"))) continue;
            if (name.isEmpty() ? !dirId.equals(f.optString("dirId")) : !f.optString("name").contains(name)) continue;
            fileList.put(file(b, f));
        }
        return Backend.ok(new JSONObject().put("dirList", dirList).put("fileList", fileList));
    }

    private static JSONObject file(Backend b, JSONObject f) throws JSONException {
        return new JSONObject().put("id", f.optString("id")).put("name", f.optString("name"))
                .put("createDate", f.optString("createDate")).put("createDateFmt", "yyyy-MM-dd")
                .put("startOrgName", f.optString("startOrgName")).put("size", f.optString("size"))
                .put("fileFmt", f.optString("fileFmt")).put("fileType", f.optString("fileType"))
                .put("downLoadUrl", b.baseUrl("ims") + "database/downloadFile.do?id=" + f.optString("id"))
                .put("previewUrl", "").put("mulitiFile", f.optInt("multi")).put("orgDirectoryId", f.optString("dirId"));
    }

    /** The attachments of a multi-file record, as files keyed by attaId (the record's own fields otherwise). */
    private static JSONObject multi(Backend b, String id) throws JSONException {
        JSONObject f = b.find("cabinetFiles", "id", id);
        if (f == null) return Backend.fail(500, "文件不存在");
        JSONArray list = new JSONArray(), all = b.table("cabinetAttachments");
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            if (!id.equals(a.optString("fileId"))) continue;
            list.put(file(b, f).put("attaId", a.optString("id")).put("name", a.optString("name")).put("size", a.optString("size"))
                    .put("fileFmt", a.optString("fileFmt")).put("fileType", "." + a.optString("fileFmt")).put("mulitiFile", 0)
                    .put("downLoadUrl", b.baseUrl("ims") + "database/downloadFile.do?id=" + id + "&attaId=" + a.optString("id")));
        }
        return Backend.ok(new JSONObject().put("dataList", list));
    }

    /** The organisations of the organisation's project, each with its type's name (the filter's groups). */
    private static JSONObject projectOrgs(Backend b, String orgId) throws JSONException {
        JSONObject org = b.find("orgs", "orgId", orgId);
        if (org == null) return Backend.fail(500, "组织不存在");
        JSONArray list = new JSONArray(), orgs = b.table("orgs");
        for (int i = 0; i < orgs.length(); i++) {
            JSONObject o = orgs.getJSONObject(i);
            if (!org.optString("cooProjectId").equals(o.optString("cooProjectId"))) continue;
            list.put(new JSONObject().put("id", o.optString("orgId")).put("showName", o.optString("showName"))
                    .put("orgTypeName", "2".equals(o.optString("orgType")) ? "监理单位" : "施工单位"));
        }
        return Backend.ok(new JSONObject().put("orgList", list));
    }

    /** The file with the names of its folders from the library's root, e.g. "施工方案/基坑". */
    private static JSONObject detail(Backend b, String id, String attaId) throws JSONException {
        JSONObject f = b.find("cabinetFiles", "id", id), a = attaId.isEmpty() ? null : b.find("cabinetAttachments", "id", attaId);
        if (f == null || (!attaId.isEmpty() && (a == null || !id.equals(a.optString("fileId"))))) return Backend.fail(500, "文件不存在");
        StringBuilder path = new StringBuilder();
        for (JSONObject d = b.find("cabinetDirs", "id", f.optString("dirId")); d != null;
             d = b.find("cabinetDirs", "id", d.optString("parentId"))) {
            path.insert(0, path.length() == 0 ? d.optString("name") : d.optString("name") + "/");
        }
        JSONObject out = file(b, f).put("dirPath", path.toString());
        if (a != null) out.put("name", a.optString("name")).put("size", a.optString("size")).put("fileFmt", a.optString("fileFmt"));
        return Backend.ok(out);
    }
}
