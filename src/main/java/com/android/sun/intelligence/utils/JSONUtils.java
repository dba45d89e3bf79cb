/*
 * Wraps org.json and Gson for reading server responses: getJsonObject, getData and getJsonArray
 * pull nested nodes, and the typed getters return fallbacks instead of throwing. isSuccess and
 * getJsonInfo read the status envelope that putJsonObjectInfo writes. The Gson helpers turn
 * strings into beans and beans back into strings. Most org.json failures are caught and printed,
 * so callers see null, "" or a default rather than an exception. The Context overloads of
 * parseObject and parseArray also show a toast and store the error text with the raw JSON through
 * SPAgreement.
 */
package com.android.sun.intelligence.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.sun.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析工具类
 */
public class JSONUtils {
    /**
     * Shared by every parseObject and parseArray call; Gson can be reused across calls, so one
     * instance serves all deserialization here.
     */
    private static Gson gson = new Gson();

    /**
     * 默认成功的返回码
     */
    public static final int RESULT_CODE_SUCCESS = 200;
    /**
     * 默认失败的返回码
     */
    public static final int RESULT_CODE_FAILURE = 404;

    /**
     * 默认成功的提示信息
     */
    public static final String RESULT_INFO_SUCCESS="success";

    /**
     * 默认失败的提示信息
     */
    public static final String RESULT_INFO_FAILURE="error";

    /**
     * Empty or null input returns null before parsing; malformed text is printed and also yields
     * null, so callers cannot tell the two cases apart.
     */
    public static JSONObject getJsonObject(String jsonString) {
        JSONObject object = null;
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            object = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * A null or empty array returns null; an out-of-range position or a non-object element makes
     * getJSONObject throw, which is printed and gives null.
     */
    public static JSONObject getJsonObject(JSONArray jsonArray, int position) {

        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }

        JSONObject jsonObject = null;

        try {
            jsonObject = jsonArray.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * 解析出字符串类型
     *
     * @param jsonObject
     * @param name
     * @return
     */
    public static String getJsonString(JSONObject jsonObject, String name) {

        String value = null;

        try {
            if (jsonObject.has(name))
                value = jsonObject.getString(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A missing key leaves value null, and a JSON null read through getString can come back as
        // the text "null"; both, along with an empty string, collapse to "", so callers never
        // receive null.
        if (TextUtils.isEmpty(value))
            return "";
        if (value.equals("null"))
            return "";
        return value;
    }

    /**
     * 解析int 类型
     *
     * @param jsonObject
     * @param name
     * @return
     */
    public static int getJsonInt(JSONObject jsonObject, String name, int defValue) {

        // Unlike the two-argument overload, a missing key or null object returns defValue; a key
        // that is present but not numeric makes optInt return 0, not defValue.
        int value = defValue;

        if (jsonObject != null && jsonObject.has(name))
            value = jsonObject.optInt(name);
        return value;

    }

    public static int getJsonInt(JSONObject jsonObject, String name) {

        // -1 marks a missing key or a null object; e.g. {"n":"7"} gives 7, because optInt coerces
        // numeric strings.
        int value = -1;

        if (jsonObject != null && jsonObject.has(name))
            value = jsonObject.optInt(name);

        return value;

    }

    /**
     * 解析boolean类型
     *
     * @param jsonObject
     * @param name
     * @return
     */
    public static boolean getJsonBoolean(JSONObject jsonObject, String name) {

        // Stays false for a missing key, and for a value getBoolean cannot coerce, since the
        // exception is caught.
        boolean value = false;

        try {
            if (jsonObject.has(name))
                value = jsonObject.getBoolean(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * 解析dataList字符串
     *
     * @param object
     * @return
     */
    public static String getDataListString(JSONObject object) {
        // Delegates to getJsonString, so an absent or null "dataList" comes back as "" rather than
        // null.
        return getJsonString(object, "dataList");
    }

    /**
     * 返回是否成功
     *
     * @param object
     * @return
     */
    public static boolean isSuccess(JSONObject object) {

        if (object == null) {
            return false;
        }

        // The only true result is "code" equal to RESULT_CODE_SUCCESS (200); an object with
        // neither "code" nor "r", or with "r" other than 1, returns false before "code" is read.
        try {
            if (object.has("code")) {
            } else if (object.has("r")) {
                int tag = object.getInt("r");
                if (tag != 1) {
                    return false;
                }
            } else {
                return false;
            }

            if (object.getInt("code") == JSONUtils.RESULT_CODE_SUCCESS) {
                return true;
            }

            return false;

        } catch (JSONException e) {
            // A "code" or "r" value that is not an integer lands here and counts as failure.
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Prefers "info" over "m"; returns null when the object is null, has neither key, or the value
     * cannot be read.
     */
    public static String getJsonInfo(JSONObject object) {
        if (object == null) {
            return null;
        }
        try {
            if (object.has("info")) {
                return object.getString("info");
            } else if (object.has("m"))
                return object.getString("m");
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return null;
    }

    public static JSONArray getJsonArray(JSONObject obj, String key) {

        // isNull is true both for a missing key and for a JSON null, so both return null; a
        // present value that is not an array also gives null through optJSONArray.
        if (obj != null && !TextUtils.isEmpty(key) && !obj.isNull(key))
            return obj.optJSONArray(key);

        return null;
    }

    /**
     * Writes the envelope that isSuccess and getJsonInfo read: true stores code 200 with info
     * "success", false stores 404 with "error". It mutates and returns the same object; null
     * passes straight through.
     */
    public static JSONObject putJsonObjectInfo(JSONObject obj, boolean result) throws JSONException {

        if (obj == null) {
            return obj;
        }

        obj.put("code", result ? RESULT_CODE_SUCCESS : RESULT_CODE_FAILURE);

        obj.put("info", result ? RESULT_INFO_SUCCESS : RESULT_INFO_FAILURE);

        return obj;
    }

    /**
     * Catches every exception, so a null jsonObj, a missing key or a non-object value all give
     * null.
     */
    public static JSONObject getJsonObject(JSONObject jsonObj, String key) {

        try {

            return jsonObj.getJSONObject(key);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Unlike getJsonObject(JSONObject, String), a "data" value that is not an object throws
     * JSONException to the caller.
     */
    public static JSONObject getData(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return null;

        if (jsonObject.has("data"))
            return jsonObject.getJSONObject("data");
        return null;
    }

    /**
     * A missing key makes getString throw, and the empty catch leaves value null, so an absent key
     * returns null while JSON null returns "".
     */
    public static String getJsonValue(JSONObject jsonObject, String key) {
        String value = null;
        try {
            value = jsonObject.getString(key);
            if (value == null || value.equals("null")) {
                return "";
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 使用gson 解析对象
     *
     * @param json
     * @param clazz
     * @return
     */
    public static final <T> T parseObject(String json, Class<T> clazz) {
        // Empty input returns null; Gson's exception on malformed JSON reaches the caller, unlike
        // in the Context overload.
        if (TextUtils.isEmpty(json))
            return null;
        return gson.fromJson(json, clazz);
    }

    public static String parseBean2Str(Object object) {
        // serializeNulls writes null fields as explicit null entries instead of dropping them.
        GsonBuilder gsonBuilder = new GsonBuilder().serializeNulls();
        return gsonBuilder.create().toJson(object);
    }

    public static <T> String parseBeanList2Str(ArrayList<T> list) {
        // A null or empty list gives "" rather than "[]"; otherwise each element is serialized on
        // its own and joined with commas, e.g. two beans become "[{...},{...}]".
        if (ListUtils.isEmpty(list)) return "";

        StringBuilder builder = new StringBuilder();
        builder.append("[");
        GsonBuilder gsonBuilder = new GsonBuilder().serializeNulls();
        Gson gson = gsonBuilder.create();
        for (int i = 0; i < list.size(); i++) {
            builder.append(gson.toJson(list.get(i)));
            if (i < list.size() - 1) {
                builder.append(",");
            }
        }
        builder.append("]");

        return builder.toString();
    }

    /**
     * 使用gson 解析对象
     *
     * @param context
     * @param json
     * @param clazz
     * @return
     */
    public static final <T> T parseObject(Context context, String json, Class<T> clazz) {
        try {
            if (TextUtils.isEmpty(json))
                return null;
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            // On any parse failure the user sees a short toast, and the exception message plus the
            // raw JSON, ended by "----end---", is saved via SPAgreement; the method then returns
            // null.
            ToastManager.showShort(context, R.string.resolve_failure);
            SPAgreement.getInstance(context).setErrorInfo(e.getMessage() + "\r\n" + json + "----end---");

            e.printStackTrace();
        }

        return null;
    }

    public static int getPageDataNum(JSONObject data) {
        // getJsonValue gives null for a missing key and "" for JSON null, and both map to 0 here;
        // e.g. "dataNum":"25" yields 25.
        String num = JSONUtils.getJsonValue(data, "dataNum");
        return TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num);
    }

    /**
     * 使用gson 解析list
     *
     * @param json
     * @return
     */
    public static <T> ArrayList<T> parseArray(String json, Class<T> clazz) {
        // Each array element is converted separately with the shared Gson; input that is not a
        // JSON array makes getAsJsonArray throw to the caller.
        if (TextUtils.isEmpty(json))
            return null;
        ArrayList<T> data = new ArrayList<>();
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement elem : array) {
            data.add(gson.fromJson(elem, clazz));
        }
        return data;
    }

    /**
     * 解析list
     *
     * @param context
     * @param json
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> ArrayList<T> parseArray(Context context, String json, Class<T> clazz) {
        try {
            if (TextUtils.isEmpty(json))
                return null;
            ArrayList<T> data = new ArrayList<>();
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (final JsonElement elem : array) {
                data.add(gson.fromJson(elem, clazz));
            }

            return data;
        } catch (Exception e) {
            // Same failure handling as the Context parseObject: a toast, the stored error text
            // with the raw JSON, and a null result.
            ToastManager.showShort(context, R.string.resolve_failure);
            SPAgreement.getInstance(context).setErrorInfo(e.getMessage() + "\r\n" + json + "----end---");
            e.printStackTrace();
        }

        return null;
    }

    public static void sampleParseArray() {
        try {
            JSONArray jsonArray = new JSONArray("[{ \"id\": \"27JpL~jd99w9nM01c000qc\", \"version\": \"abc\" },{ \"id\": \"27JpL~j6UGE0LX00s001AH\", \"version\": \"bbc\" },{ \"id\": \"27JpL~j7YkM0LX01c000gt\", \"version\": \"Wa_\" }]");
            // Casts each element to JSONObject and reads its "id" and "version" strings; any
            // exception is swallowed by the empty catch.
            for (int i=0; i<jsonArray.length(); i++) {
                JSONObject job = (JSONObject) jsonArray.get(i);
                String id = job.getString("id");
                String version = job.getString("version");
            }
        } catch (Exception e) {


        }
    }

    /**
     * True only when the whole string parses as a JSONArray; null returns false without attempting
     * a parse.
     */
    public static boolean isJsonArray(String jsonStr) {
        if(jsonStr==null) return false;
        try {
            new JSONArray(jsonStr);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
