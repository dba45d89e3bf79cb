/*
 * Looks up display data for chat users and groups and keeps a few of their string fields in a
 * process-wide memory cache. The cache is one static map whose keys are an id followed by a field
 * suffix; the Realm lookups here fill it, and the has and get methods read it. Each lookup first
 * checks InfoHandler for a load already running for the id and, if there is one, queues the
 * callback there. Otherwise it answers from Realm when no refresh is forced or the device is
 * offline, and else sends an HTTP request whose result or failure goes to a new InfoHandler. The
 * class is a singleton that holds the application context in a static field.
 */
package com.android.sun.intelligence.module.chat.util;

import android.content.Context;

import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookHttp;
import com.android.sun.intelligence.module.chat.bean.GroupInfoBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.ListUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class InfoUtils {

    /**
     * Suffixes appended to an id to build cache keys, so one map holds several fields per id; for
     * id "g1" the name is stored under "g1KEY_NAME" and the head URL under "g1KEY_HEAD_URL".
     */
    private final static String KEY_NAME = "KEY_NAME";
    private final static String KEY_HEAD_URL = "KEY_HEAD_URL";
    private final static String KEY_IS_VIP = "KEY_IS_VIP";
    private final static String KEY_GROUP_TYPE = "KEY_GROUP_TYPE";

    /**
     * Static, so every caller shares it through the singleton; no method here removes entries, so
     * a value stays until a setter overwrites it.
     */
    private static HashMap<String, String> infoCacheMap = new HashMap<>();

    /**
     * Result contract for the lookups: onSuccess receives the bean or list, and onFailure receives
     * the HTTP code, the response JSON and the request code.
     */
    public interface CallBack<T> {
        void onSuccess(T t);

        void onFailure(int code, JSONObject result, int requestCode);
    }

    // ```````````````````````````````````````` 缓存 ～～～～～～～～～～～～～～～～～～～～
    public boolean isHasCacheName(String msgListBeanId) {
        // Checks only that the key is present, so an id stored with a null value still counts as
        // cached.
        return infoCacheMap.containsKey(msgListBeanId + KEY_NAME);
    }

    public String getCacheName(String msgListBeanId) {
        // Returns null both when nothing is cached and when null was stored.
        return isHasCacheName(msgListBeanId) ? infoCacheMap.get(msgListBeanId + KEY_NAME) : null;
    }

    public void setCacheName(String msgListBeanId, String value) {
        infoCacheMap.put(msgListBeanId + KEY_NAME, value);
    }

    public boolean isHasCacheUrl(String msgListBeanId) {
        return infoCacheMap.containsKey(msgListBeanId + KEY_HEAD_URL);
    }

    public String getCacheHeadUrl(String msgListBeanId) {
        return isHasCacheUrl(msgListBeanId) ? infoCacheMap.get(msgListBeanId + KEY_HEAD_URL) : null;
    }

    public void setCacheHeadUrl(String msgListBeanId, String value) {
        infoCacheMap.put(msgListBeanId + KEY_HEAD_URL, value);
    }

    public boolean isHasCacheVip(String msgListBeanId) {
        return infoCacheMap.containsKey(msgListBeanId + KEY_IS_VIP);
    }

    public boolean isVip(String msgListBeanId) {
        // True only when a VIP entry exists and equals the string "1"; any other value or an
        // absent entry gives false.
        return isHasCacheVip(msgListBeanId) && infoCacheMap.get(msgListBeanId + KEY_IS_VIP).equals("1");
    }

    public void setVip(String msgListBeanId, String value) {
        infoCacheMap.put(msgListBeanId + KEY_IS_VIP, value);
    }

    public void setGroupType(String msgListBeanId, String value) {
        infoCacheMap.put(msgListBeanId + KEY_GROUP_TYPE, value);
    }

    public String getGroupType(String msgListBeanId) {
        // Unlike the other getters there is no presence check, so a missing entry simply returns
        // null from the map.
        return infoCacheMap.get(msgListBeanId + KEY_GROUP_TYPE);
    }

    // ```````````````````````````````````````` 缓存 ～～～～～～～～～～～～～～～～～～～～

    private static MyApplication context;
    private static InfoUtils infoUtils;

    /**
     * Keeps the application context, cast to MyApplication, in the static field that the
     * connectivity and HTTP calls below use.
     */
    private InfoUtils(Context cxt) {
        context = (MyApplication) cxt.getApplicationContext();
    }

    /**
     * Creates the instance on the first call only; later calls ignore cxt and return the same
     * object.
     */
    public static InfoUtils getInstance(Context cxt) {
        if (null == infoUtils) {
            synchronized (InfoUtils.class) {
                infoUtils = new InfoUtils(cxt);
            }
        }
        return infoUtils;
    }

    /**
     * 请求用户信息
     *
     * @param userNames 批量用户id
     * @param requestId 作为userId参数传给接口
     * @param back      回调
     */
    public void displayUserInfo(final ArrayList<String> userNames, String requestId, final CallBack<ArrayList<PersonCardBean>> back) {
        // Offline, the callback is answered synchronously from Realm with every stored
        // PersonCardBean whose userName is in userNames, so the list can be shorter than the
        // request and nothing goes to the server.
        if (!HttpUtils.isConnect(context)) {
            // 网络未连接时获取本地用户数据列表
            Realm realm = MyApplication.getInstance().getRealm();
            RealmResults<PersonCardBean> results = realm.where(PersonCardBean.class)
                    .in("userName", ListUtils.toStringArray(userNames))
                    .findAll();

            // Copies the Realm results into an ArrayList because the callback is typed to
            // ArrayList.
            ArrayList<PersonCardBean> data = new ArrayList<>(results.size());
            data.addAll(results);

            back.onSuccess(data);
            return;
        }
        String httpGetPersonDataV3 = "user/getUserInfoList.do?guserNames=%s&userId=%s";
        StringBuffer buffer = new StringBuffer(userNames.toString());
        // Turns the list's toString into a comma list: the list of "a" and "b" prints as "[a, b]",
        // dropping the last and first characters gives "a, b", and removing spaces gives "a,b"; an
        // empty list yields an empty string.
        String urlParam = buffer.deleteCharAt(buffer.length() - 1).deleteCharAt(0).toString().replaceAll(" ", "");
        String format = String.format(httpGetPersonDataV3, urlParam, requestId);
        String url = Agreement.getImsInterf() + format;
        // InfoHandler.onPersonListSuccess receives the success response for this callback;
        // failures go to its onFailure with the code and the request code.
        HttpManager.httpGet(url, null, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                new InfoHandler<ArrayList<PersonCardBean>>(context, back, result)
                        .onPersonListSuccess();
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                new InfoHandler<ArrayList<PersonCardBean>>(context, back, result)
                        .onFailure(code, requestCode);
            }
        }, 0, true);
    }

    /**
     * Ignores requestId and delegates with getNewData false, so a stored Realm record is preferred
     * over the network.
     */
    public void displayUserInfo(String msgListBeanId, String requestId, final CallBack<PersonCardBean> back) {
        displayUserInfo(msgListBeanId, false, back);
    }

    /**
     * 请求用户信息
     */
    public void displayUserInfo(final String msgListBeanId, final boolean getNewData, final CallBack<PersonCardBean> back) {
        // If InfoHandler reports a load in progress for this id, the callback is queued there and
        // no lookup starts here.
        if (InfoHandler.isLoading(msgListBeanId)) {
            InfoHandler.addCallBack(msgListBeanId, back);
            return;
        }

        Realm realm = MyApplication.getInstance().getRealm();

        // Reads Realm unless a refresh is forced while online. If no row matches or back is null,
        // control falls through to the HTTP request, even when offline.
        if (!getNewData || !HttpUtils.isConnect(context)) {
            PersonCardBean personCardBean = realm.where(PersonCardBean.class).equalTo("userName", msgListBeanId).findFirst();
            if (personCardBean != null && back != null) {
                back.onSuccess(personCardBean);
                // 同步写入缓存
                InfoUtils infoUtils = InfoUtils.getInstance(MyApplication.getInstance());
                infoUtils.setCacheHeadUrl(personCardBean.getUserName(), personCardBean.getHeadURL());
                infoUtils.setCacheName(personCardBean.getUserName(), personCardBean.getRealName());
                return;
            }
        }

        AddressBookHttp addressBookHttp = new AddressBookHttp(context);
        // When online or on a local miss, the person is fetched through AddressBookHttp, and the
        // response goes to InfoHandler.onPersonSuccess with the same id.
        addressBookHttp.httpGetPersonData(msgListBeanId, new HttpManager.RequestCallBack() {

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                new InfoHandler<PersonCardBean>(context, back, result).onPersonSuccess(msgListBeanId);
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                new InfoHandler<PersonCardBean>(context, back, result).onFailure(code, requestCode);
            }
        });
    }

    public void displayGroupInfo(String msgListBeanId, final CallBack<GroupInfoBean> back) {
        // Defaults getNewData to false, so a stored Realm group is preferred.
        displayGroupInfo(msgListBeanId, back, false);
    }

    public void displayGroupInfo(final String msgListBeanId, final CallBack<GroupInfoBean> back, boolean getNewData) {
        if (InfoHandler.isLoading(msgListBeanId)) {
            InfoHandler.addCallBack(msgListBeanId, back);
            return;
        }
        InfoUtils infoUtils = InfoUtils.getInstance(MyApplication.getInstance());

        // Follows the same local-first rule as for users. On a hit, the group's name, group type
        // and head URL are cached under the group id after the callback runs. A miss or a null
        // callback falls through to the request.
        if (!getNewData || !HttpUtils.isConnect(context)) {
            Realm realm = MyApplication.getInstance().getRealm();
            GroupInfoBean groupInfoBean = realm.where(GroupInfoBean.class).equalTo("id", msgListBeanId).findFirst();
            if (groupInfoBean != null && back != null) {
                back.onSuccess(groupInfoBean);

                // 同步写入缓存
                infoUtils.setCacheName(msgListBeanId, groupInfoBean.getGroupName());
                infoUtils.setGroupType(msgListBeanId, groupInfoBean.getGtypeStr());
                infoUtils.setCacheHeadUrl(msgListBeanId, groupInfoBean.getHeadUrl());
                return;
            }
        }

        // The request carries the group id and the signed-in user's name as body parameters.
        RequestParams params = new RequestParams();
        params.addBodyParameter("groupId", msgListBeanId);
        params.addBodyParameter("userName", MyApplication.getInstance().getUserName());

        String httpGetGroupData = "group/getGroupInfo.do";
        String url = Agreement.getImsInterf() + httpGetGroupData;
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // InfoHandler.onGroupSuccess receives the group id along with the response.
                new InfoHandler<GroupInfoBean>(context, back, result)
                        .onGroupSuccess(msgListBeanId);
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                new InfoHandler<GroupInfoBean>(context, back, result).onFailure(code, requestCode);
            }
        }, 0, true);
    }
}
