/*
 * Builds and sends the address book's HTTP requests and turns every reply into an Android Message
 * for one Handler. Each public method fills RequestParams, mostly with the user id, user name or
 * company id read from SPAgreement, and calls HttpManager.httpGet on a path under
 * Agreement.getImsInterf(). Each request carries its own request code. The shared callback puts
 * that code in Message.what, so the Handler can tell which call a reply belongs to. On failure,
 * any server info text is also shown as a toast.
 */
package com.android.sun.intelligence.module.addressbook.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import java.util.List;

import org.json.JSONObject;

/**
 * 通讯录HTTP请求
 */
public class AddressBookHttp {
    /**
     * 展示组织结构
     */
    public static final int REQUEST_ADDRESS_MAIN_STRUCTURE = 3;

    /**
     * 展示组织结构列表
     */
    public static final int REQUEST_ADDRESS_MAIN_LIST = 2;

    /**
     * VIP信息
     */
    public static final int REQUEST_ADDRESS_MAIN_VIP_LIST = 4;

    /**
     * 人员详情
     */
    public static final int REQUEST_ADDRESS_MAIN_PERSON_LIST = 5;

    /**
     * 人员设置vip
     */
    public static final int REQUEST_ADDRESS_MAIN_PERSON_SET_VIP = 6;

    /**
     * 人员删除vip
     */
    public static final int REQUEST_ADDRESS_MAIN_PERSON_DELETE_VIP = 7;
    /**
     * 根据关键字查询员工列表
     */
    public static final int SEARCH_STAFF_BY_KEY = 8;
    /**
     * 申请记录列表
     */
    public static final int REQUEST_ADDRESS_NEW_COTACT_LIST = 11;
    /**
     * 处理请求处理
     */
    public static final int REQUEST_ADDRESS_DEAL_APPLY_USER = 12;
    /**
     * 发送添加联系人申请
     */
    public static final int REQUEST_ADDRESS_DO_APPLY_USER = 13;
    /**
     * 查找用户
     */
    public static final int REQUEST_ADDRESS_SEARCH_TO_ADD_PERSON = 10;
    /**
     * 点击vip时批量添加vip
     */
    public static final int REQUEST_ADDRESS_MAIN_PERSON_ADD_VIP = 9;
    /**
     * Read again on every request, so each call uses the user and company that are current at the
     * moment it is sent.
     */
    private SPAgreement spAgreement;
    private final Context mContext;
    /**
     * Receives every reply that goes through the shared callback; null when the one-argument
     * constructor is used.
     */
    private Handler mHandler;

    public AddressBookHttp(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        spAgreement = SPAgreement.getInstance(context);
    }

    /**
     * With this constructor mHandler stays null, so a reply can only be handled without the
     * handler when httpGetPersonData is given its own non-null callback.
     */
    public AddressBookHttp(Context context) {
        mContext = context;
        spAgreement = SPAgreement.getInstance(context);
    }

    /**
     * Shared by every request method; it adds no logic of its own beyond the failure toast and
     * funnels success and failure into the same message format.
     */
    HttpManager.RequestCallBack callBack = new HttpManager.RequestCallBack() {
        @Override
        public void onSuccess(JSONObject result, int requestCode) {
            // 200 is passed as the state on success, so the Handler can test arg1 == 200 to tell
            // success from any failure code.
            httpSendMessage(200, result, requestCode);
        }

        @Override
        public void onFailed(int code, JSONObject result, int requestCode) {
            // The info text is only shown when present; the failure message still goes to the
            // Handler when it is empty.
            String info = JSONUtils.getJsonInfo(result);
            if (!TextUtils.isEmpty(info)) {
                showChildThreadToast(info);
            }
            httpSendMessage(code, result, requestCode);
        }
    };

    /**
     * 展示组织结构网络请求
     */
    public void httpGetMainStructure() {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userId", spAgreement.getUserId());
        requestParams.addBodyParameter("entId", spAgreement.getCurCompanyId());

        HttpManager.httpGet(Agreement.getImsInterf() + "contact/getIsShowContacts.do", requestParams, callBack, REQUEST_ADDRESS_MAIN_STRUCTURE, true);
    }

    /**
     * 展示组织结构列表网络请求
     */
    public void httpGetMainData() {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userId", spAgreement.getUserId());
        requestParams.addBodyParameter("entId", spAgreement.getCurCompanyId());

        HttpManager.httpGet(Agreement.getImsInterf() + "contact/getContactList.do", requestParams, callBack, REQUEST_ADDRESS_MAIN_LIST, true);
    }

    /**
     * 展示vip列表网络请求
     */
    public void httpGetVipData() {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userId", spAgreement.getUserId());
        requestParams.addBodyParameter("entId", spAgreement.getCurCompanyId());

        HttpManager.httpGet(Agreement.getImsInterf() + "contact/getVIPList.do", requestParams, callBack, REQUEST_ADDRESS_MAIN_VIP_LIST, true);
    }

    /**
     * 人员详情网络请求
     */
    public void httpGetPersonData(String toUserName, HttpManager.RequestCallBack requestCallBack) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userName", spAgreement.getUserName());
        requestParams.addBodyParameter("toUserName", toUserName);

        // A non-null requestCallBack replaces the shared callback, so that reply skips the Handler
        // and the failure toast entirely.
        HttpManager.httpGet(Agreement.getImsInterf() + "user/getUserInfo.do", requestParams, requestCallBack == null ? callBack : requestCallBack, REQUEST_ADDRESS_MAIN_PERSON_LIST, true);
    }

    /**
     * 人员设置vip
     */
    public void httpGetSetToVip(String toUserId) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userId", spAgreement.getUserId());
        requestParams.addBodyParameter("toUserId", toUserId);

        HttpManager.httpGet(Agreement.getImsInterf() + "contact/setVipUser.do", requestParams, callBack, REQUEST_ADDRESS_MAIN_PERSON_SET_VIP, true);
    }

    /**
     * 批量添加vip
     * @param list
     */
    public void httpGetAddToVip(List< String> list) {
        // Joins the ids with commas and no trailing comma, e.g. ["a","b","c"] becomes "a,b,c"; an
        // empty list gives an empty string.
        StringBuffer toUserId = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            if(i == list.size()-1){
                toUserId.append(s);
            }else{
                toUserId.append(s+",");
            }

        }

        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userId", spAgreement.getUserId());
        requestParams.addBodyParameter("toUserId", toUserId.toString());

        // Same endpoint as httpGetSetToVip, but the distinct request code lets the Handler tell a
        // batch add from a single one.
        HttpManager.httpGet(Agreement.getImsInterf() + "contact/setVipUser.do", requestParams, callBack, REQUEST_ADDRESS_MAIN_PERSON_ADD_VIP, true);
    }

    /**
     * 人员取消vip
     */
    public void httpGetDeleteVip(String toUserId) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userId", spAgreement.getUserId());
        requestParams.addBodyParameter("toUserId", toUserId);
        HttpManager.httpGet(Agreement.getImsInterf() + "contact/cancelVIPuser.do", requestParams, callBack, REQUEST_ADDRESS_MAIN_PERSON_DELETE_VIP, true);
    }

    /**
     * 添加联系人查询通讯录网络请求
     */
    public void httpFindByMobile(String mobile) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("mobile", mobile);

        HttpManager.httpGet(Agreement.getImsInterf() + "contact/findByMobile.do", requestParams, callBack, REQUEST_ADDRESS_SEARCH_TO_ADD_PERSON, true);
    }

    /**
     * 获取记录列表
     */
    public void httpGetNewCotactList() {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userId", spAgreement.getUserId());
        HttpManager.httpGet(Agreement.getImsInterf() + "contact/findAppUserRelationApplyList.do", requestParams, callBack, REQUEST_ADDRESS_NEW_COTACT_LIST, true);
    }

    /**
     * 处理申请
     *
     * @param id
     * @param status
     */
    public void httpDealApplyUser(String id, int status) {
        // The flag is saved before the request is sent, so it is set whether or not the request
        // later succeeds.
        spAgreement.saveDealRequest(true);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("id", id);
        requestParams.addBodyParameter("status", String.valueOf(status));
        HttpManager.httpGet(Agreement.getImsInterf() + "contact/dealAppUserRelationApply.do", requestParams, callBack, REQUEST_ADDRESS_DEAL_APPLY_USER, true);
    }

    /**
     * 发送添加联系人申请
     *
     * @param source
     * @param toUserId
     */
    public void httpDoApplyUser(String source, String toUserId) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userId", spAgreement.getUserId());
        requestParams.addBodyParameter("toUserId", toUserId);
        requestParams.addBodyParameter("source", source);
        // Uses the httpGet overload without the trailing boolean argument, unlike every other
        // method in this class.
        HttpManager.httpGet(Agreement.getImsInterf() + "contact/doAppUserRelationApply.do", requestParams, callBack, REQUEST_ADDRESS_DO_APPLY_USER);
    }

    /**
     * Message.obtain reuses a pooled Message; what holds the request code, arg1 the state (200 or
     * the failure code) and obj the raw JSON reply.
     */
    private void httpSendMessage(int state, JSONObject obj, int what) {
        Message message = Message.obtain();
        message.obj = obj;
        message.what = what;
        message.arg1 = state;
        mHandler.sendMessage(message);
    }

    private void showChildThreadToast(final String msg) {
        // A Toast has to be shown on the UI thread, so it is posted through runOnUiThread; when
        // the context is not an Activity, no toast is shown.
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
