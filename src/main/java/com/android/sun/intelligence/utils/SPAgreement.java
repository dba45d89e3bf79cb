/*
 * Stores and reads the app's per-user settings, login data, server addresses and screen selections
 * in one private SharedPreferences file named "user_info". Callers get the shared object through
 * getInstance and then use typed get/put pairs. Those pairs all pass their keys through getSPKey,
 * which replaces a "%s" in a key with the current user name, so one file holds separate values for
 * each user. The user name is itself stored under a key built from the login account, so
 * setLoginAccount and then setUserName decide which user's entries every placeholder key reaches.
 * Keys without a placeholder, such as the server host entries, are shared by all users, and every
 * write is committed synchronously.
 */
package com.android.sun.intelligence.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.sun.intelligence.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SPAgreement {
    //客户端的版本更新
    private static final String IS_NEED_UPGRADE = "IS_NEED_UPGRADE";
    /**
     * Holds a placeholder. getVersionKey already puts the user name in front, and getSPKey then
     * fills this placeholder with the user name a second time: user "bob" and method "m" give
     * "bob_m_bob_CURRENT_APP_VERSION".
     */
    private static final String CURRENT_APP_VERSION = "%s_CURRENT_APP_VERSION";
    private static final String NEED_UPGRADE_CONTENT = "NEED_UPGRADE_CONTENT";


    /**
     * Shared instance, rebuilt by getInstance whenever it or the preferences handle is null.
     */
    private static SPAgreement mAgreement;

    /**
     * Static handle used by every getter and writer. clearStaticCache sets it to null, which makes
     * the next getInstance call build a new instance.
     */
    private static SharedPreferences mSharedPreferences;

    /**
     * Holds the application context taken from the passed context, so the singleton keeps no
     * reference to the caller's own context.
     */
    private Context context;
    /**
     * Has no placeholder, so the module-suffixed keys built from it are the same for every user
     * unless the module name itself contains one.
     */
    private static String KEY_IMAGE_MODULE_UNIT_ID = "_image_module_unit_id_";
    private static String KEY_IMAGE_MODULE_UNIT_TITLE_TYPE = "_image_module_unit_title_type_";

    private static final String KEY_UP_IMAGE_TAG = "KEY_UP_IMAGE_TAG";
    private static final String KEY_TO_BE_DONE_TAG = "KEY_TO_BE_DONE_TAG";
    private static final String KEY_REMIND_TAG = "KEY_REMIND_TAG";
    private static final String KEY_SET_NOTIFICATION_TAG = "KEY_SET_NOTIFICATION_TAG";
    private static final String KEY_SHOW_REMIND_DETAIL_TAG = "KEY_SHOW_REMIND_DETAIL_TAG";
    /**
     * The placeholder is filled inside putBoolean/getBoolean, so user "bob" reads and writes
     * "bob_KEY_HAS_ADD_REQUEST".
     */
    private static final String KEY_HAS_ADD_REQUEST = "%s_KEY_HAS_ADD_REQUEST";
    private static final String KEY_HAS_DEAL_REQUEST = "%s_KEY_HAS_DEAL_REQUEST";
    /**
     * There is no underscore after the placeholder, so user "bob" maps to "bobKEY_SHIFT_ID".
     */
    private static final String KEY_SHIFT_ID="%sKEY_SHIFT_ID";
    //当前选择在线协同组织ID
    private static final String SELECT_ORG_ID = "%s_SELECT_ORG_ID";
    //当前选择在线协同组织招聘智办ID
    private static final String SELECT_ZB_ORG_ID = "%s_SELECT_ZB_ORG_ID";
    //当前选择项目表单类型
    private static final String SELECT_ORG_PROJECT_FORM_TYPE = "%s_SELECT_ORG_PROJECT_FORM_TYPE";
    //当前选择组织类型ID
    private static final String SELECT_ORG_TYPE_ID = "%s_SELECT_ORG_TYPE_ID";

    //当前选择组织人员ID
    private static final String SELECT_ORG_USER_ID = "%s_SELECT_ORG_USER_ID";

    private static final String SELECT_ORG_SINGLE_PROJECT_NAME = "%s_SELECT_ORG_SINGLE_PROJECT_NAME";
    private static final String SELECT_ENT_ABB_NAME = "%s_SELECT_ENT_ABB_NAME";
    private static final String SELECT_ORG_SHOW_NAME = "%s_SELECT_ORG_SHOW_NAME";

    //当前选择项目ID
    private static final String SELECT_ORG_PROJECT_ID = "%s_SELECT_ORG_PROJECT_ID";
    //当前项目名称
    private static final String SELECT_ORG_PROJECT_NAME = "%s_SELECT_ORG_PROJECT_NAME";

    //当前选择项目中是否是负责人
    private static final String SELECT_ORG_PROJECT_IS_DIRECTOR = "%s_SELECT_ORG_PROJECT_IS_DIRECTOR";
    private static final String TEXT_SIZE = "%s_TEXT_SIZE";
    private static final String SELECT_DIARY_ID = "%s_SELECT_DIARY_ID";
    private static final String SELECT_DIARY_DATE = "%s_SELECT_DIARY_DATE";
    private static final String SELECT_DIARY_TYPE = "%s_SELECT_DIARY_TYPE";
    private static final String SELECT_DIARY_REVIEWER_ID = "%s_SELECT_DIARY_REVIEWER_ID";
    private static final String SELECT_DIARY_REVIEWER_NAME = "%s_SELECT_DIARY_NAME";
    private static final String FAST_MENU_DIARY_TYPE = "%s_FAST_MENU_DIARY_TYPE";
    private static final String FIRST_ENTER_JOURNAL = "%s_FIRST_ENTER_JOURNAL";





    // 当前用户ID
    private static final String USER_ID = "%s_USER_ID";
    // 当前用户姓名
    private static final String REAL_NAME = "%s_REAL_NAME";
    /**
     * Formatted with the login account rather than the user name (see setUserName), which makes
     * this key the link from account to user name.
     */
    private static final String USER_NAME = "%s_userName";
    /**
     * Passed unformatted to putString/getString, which fill the placeholder with the current user
     * name.
     */
    private static final String PASSWORD = "%s_password";
    private static final String IM_PASSWORD = "%s_im_password";
    // 键中替换为当前用户名的占位符
    private static final String PLACEHOLDER = "%s";
    /**
     * Fixed keys that are not scoped to a user; clearErrorInfo removes both of them together.
     */
    private static final String ERROR_INFO = "error_info";
    private static final String ERROR_USER_NAME = "error_userName";
    private static final String USER_CEC_USER_NAME = "%scec_userName";
    private static final String USER_CEC_PASSWORD = "%scec_password";
    private static final String FONT_SIZE = "%s_fontSize";
    private static final String USER_INFO = "user_info";
    private static final String TGT_ID = "%s_TGT_ID";
    /**
     * Unscoped start of the key chain: its value selects which user name is read, and that name in
     * turn scopes every placeholder key.
     */
    private static final String LOGIN_ACCOUNT = "_login_account";
    // 当前用户保存的字符串列表（如搜索历史）
    private static final String USER_INFO_TODO_SEARCH_HISTORY_POST = "%sUSER_INFO_TODO_SEARCH_HISTORY_POST";
    //当前用户的电话号码
    private static final String USER_INFO_PHONE_OFFICE_POST = "%s_USER_INFO_PHONE_OFFICE_POST";


    //当前用户ims服务资源
    private static final String IMSERVICE_RESOURCE = "%sIMSERVICE_RESOURCE";
    /**
     * No server key carries a placeholder, so one set of addresses serves every user on the
     * device.
     */
    private static final String SERVER_HOST_PREFIX = "server_host_";
    //ofinterF接口地址（服务器配置接口）
    private static String SERVER_OF_INTER_F = SERVER_HOST_PREFIX + "ofInterf";

    //OF-接口配置host
    private static String SERVER_OF_IP = SERVER_HOST_PREFIX + "ofIp";

    //OpenFire ip
    private static String SERVER_OPENFIRE_IP = SERVER_HOST_PREFIX + "openFireIp";
    //OpenFire port
    private static String SERVER_OPENFIRE_PORT = SERVER_HOST_PREFIX + "openFirePort";

    //ifInterF接口地址（基础信息接口）
    private static String SERVER_IF_INTER_F = SERVER_HOST_PREFIX + "ifInterf";
    //csInterF接口地址(上传文件接口)
    private static String SERVER_CS_INTER_F = SERVER_HOST_PREFIX + "csInterf";
    private static String SERVER_CXAPP_INTER_F = SERVER_HOST_PREFIX + "cxappInterf";
    private static String SERVER_KQNEW_INTER_F = SERVER_HOST_PREFIX + "kqnewInterf";
    private static String SERVER_CLUSTER_NODE_INTERF = SERVER_HOST_PREFIX + "cloudNodeInterf";

    //文件上传接口ftp
    private static String SERVER_FILE_URL = SERVER_HOST_PREFIX + "fileUrl";

    //IMS web接口
    private static String SERVER_IMS_HTML_URL = SERVER_HOST_PREFIX + "imsHtml";

    //消息推送
    private static String SERVER_JG_URL = SERVER_HOST_PREFIX + "jgUrl";
    //mobileInterF接口地址（OA接口）,是CAS的基础地址
    private static String SERVER_CAS_URL = SERVER_HOST_PREFIX + "casUrl";

    private static String SERVER_ATTENDANCE_NEW_GUIDANCE = SERVER_HOST_PREFIX + "attendanceNewGuidance";

    //IMSInterF接口地址
    private static String SERVER_IMS_INTER_F = SERVER_HOST_PREFIX + "imsInterf";
    private static String SERVER_BUS_CARD_URL = SERVER_HOST_PREFIX + "busCardUrl";
    /**
     * Scoped per user; getCurDownloadApkId returns 0 when nothing has been saved.
     */
    private static String KEY_DOWNLOAD_APK_ID = "%s_download_apk_id";
    private static String KEY_FUNC_MODULE_IDS = "_func_module_id_";
    private static String KEY_OPEN_FIRE_CONN_STATUS = "%s_open_fire_conn_status";

    /**
     * 是否已经取过企业分组信息
     */
    private static String KEY_ALREADY_GET_COMPANY_GROUP_INFO = "%s_already_get_company_group_info";
    //当前所在的企业id
    private static String KEY_CUR_COMPANY_ID = "%s_cur_company_id";
    private static String KEY_CUR_COMPANY_NAME = "%s_cur_company_name";
    private static String KEY_CUR_COMPANY_ABB_NAME = "%s_cur_company_abb_name";
    private static String KEY_CUR_COMPANY_IS_BOUND_MOBILE = "%s_is_bound_mobile";
    private static String KEY_CUR_COMPANY_IS_SECURE = "%s_is_secure";
    private static final String KEY_CABINET_MANAGER_ROOT_PATH_ID = "%s_cabinet_manager_root";
    private static final String KEY_CABINET_ARCHIVED_ROOT_PATH_ID = "%s_cabinet_archived_root";

    /**
     * Private, so instances come only from getInstance. Each construction opens the same
     * "user_info" file and overwrites the static handle.
     */
    private SPAgreement(Context context) {
        this.context = context.getApplicationContext();
        mSharedPreferences = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
    }

    /**
     * The key comes from getToBeDoneKey, and a flag that was never set reads as false.
     */
    public boolean isExistToBeDone(String method) {
        return getBoolean(getToBeDoneKey(method));
    }

    public void setToBeDoneTag(String method, boolean tag) {
        putBoolean(getToBeDoneKey(method), tag);
    }

    public boolean isExistRemind(String method) {
        return getBoolean(getRemindKey(method));
    }

    public void setRemindTag(String method, boolean tag) {
        putBoolean(getRemindKey(method), tag);
    }

    /**
     * Puts the user name in front by hand and then relies on getSPKey to fill the placeholder
     * inside CURRENT_APP_VERSION.
     */
    private String getVersionKey(String method) {
        return getUserName() + "_" + method + "_" + CURRENT_APP_VERSION;
    }
    public String getAppVersion(String method) {
        return getString(getVersionKey(method));
    }

    public void setAppVersion(String method, String tag) {
        putString(getVersionKey(method), tag);
    }

    public boolean isShowRemindDetail() {
        return getBoolean(getRemindDetailKey());
    }

    public void setShowRemindDetail(boolean tag) {
        putBoolean(getRemindDetailKey(), tag);
    }

    /**
     * The key returned by getsettingChannelKey has no user name, so this flag is device-wide.
     */
    public boolean isSettingChannel() {
        return getBoolean(getsettingChannelKey());
    }

    public void setIsSettingChennel(boolean tag) {
        putBoolean(getsettingChannelKey(), tag);
    }
    /**
     * Joins the user name, method and tag with underscores: user "bob" and method "mail" give
     * "bob_mail_KEY_REMIND_TAG". The result has no placeholder, so getSPKey passes it through
     * unchanged.
     */
    private String getRemindKey(String method) {
        return getUserName() + "_" + method + "_" + KEY_REMIND_TAG;
    }

    private String getRemindDetailKey() {
        return getUserName() + "_" + KEY_SHOW_REMIND_DETAIL_TAG;
    }

    private String getToBeDoneKey(String method) {
        return getUserName() + "_" + method + "_" + KEY_TO_BE_DONE_TAG;
    }

    public void saveSelectTextSize(int position) {
        putInt(getSPKey(TEXT_SIZE), position);
    }

    /**
     * getInteger returns -1 for a missing entry, and -1 is mapped to 16, so an explicitly stored
     * -1 also reads as 16.
     */
    public int getSelectTextSize() {
        int textSize = getInteger(getSPKey(TEXT_SIZE));
        if ( textSize == -1 ) {
            textSize = 16;
        }
        return textSize;
    }

    /**
     * The key is the user name followed directly by the message id: user "bob" and id "42" give
     * "bob42".
     */
    public void saveChatDraftByMessageId(String messageId, String draftMsg) {
        putString("%s" + messageId, draftMsg);
    }

    /**
     * Returns an empty string when no draft exists.
     */
    public String getChatDraftByMessageId(String messageId) {
        String draftMsg = getString("%s" + messageId);
        if ( TextUtils.isEmpty(draftMsg) ) {
            draftMsg = "";
        }
        return draftMsg;
    }

    public void saveAddRequestState( boolean state) {
        putBoolean(KEY_HAS_ADD_REQUEST, state);
    }
    public void saveShiftId( String shiftId) {
        putString(KEY_SHIFT_ID, shiftId);
    }
    public String getShiftId() {
        return getString(KEY_SHIFT_ID);
    }
    public boolean getAddRequestState() {
        return getBoolean(KEY_HAS_ADD_REQUEST);
    }

    public void saveDealRequest( boolean state) {
        putBoolean(KEY_HAS_DEAL_REQUEST, state);
    }

    public boolean getDealRequest() {
        return getBoolean(KEY_HAS_DEAL_REQUEST);
    }


    /**
     * The passed context is used only when a new instance is built, which happens on the first
     * call and again after clearStaticCache; otherwise it is ignored.
     */
    public static SPAgreement getInstance(Context context) {
        if ( mAgreement == null || mSharedPreferences == null ) {
            mAgreement = new SPAgreement(context);
        }
        return mAgreement;
    }

    /**
     * 清空存储的用户数据
     */
    public void deleteSharedPreferences() {
        // Clears every entry in the file for all users, including server addresses and the login
        // account, not only the current user's values.
        SharedPreferences.Editor editor = getEditor();
        if ( editor == null ) {
            return;
        }
        // commit writes synchronously before returning.
        editor.clear().commit();
    }

    public void setRealName(String realName) {
        putString(getSPKey(REAL_NAME), realName);
    }

    public void setUserId(String userId) {
        putString(getSPKey(USER_ID), userId);
    }

    public String getUserId() {
        return getString(getSPKey(USER_ID));
    }

    public void setTgtId(String tgtId) {
        putString(getSPKey(TGT_ID), tgtId);
    }

    public String getTgtId() {
        return getString(getSPKey(TGT_ID));
    }

    public String getRealName() {
        return getString(getSPKey(REAL_NAME));
    }

    /**
     * Stores the current time in milliseconds under a user-scoped key.
     */
    private void setOpenfireIPUpdateTime() {
        putLong("%s_ipUpdateTime", new Date().getTime());
    }

    private long getOpenfireIPUpdateTime() {
        return getLong("%s_ipUpdateTime");
    }

    /**
     * Reads the flag for the running version, so version "1.2" reads "IS_NEED_UPGRADE1.2". With an
     * empty version it returns false without reading anything.
     */
    public boolean isNeedUpgrade() {
        final String versoin = MyApplication.getInstance().getVersion();
        if (TextUtils.isEmpty(versoin)) {
            return false;
        }
        return getBoolean(IS_NEED_UPGRADE+versoin);
    }

    /**
     * With an empty version nothing is stored.
     */
    public void setNeedUpgrade(boolean tag) {
        final String versoin = MyApplication.getInstance().getVersion();
        if (TextUtils.isEmpty(versoin)) {
            return;
        }
        putBoolean(IS_NEED_UPGRADE+versoin, tag);
    }
    /**
     * Not keyed by version or user, so each new message replaces the previous one.
     */
    public void setNeedUpgradeContent(String content) {
        putString(NEED_UPGRADE_CONTENT, content);
    }
    public String getNeedUpgradeContent() {
        return getString(NEED_UPGRADE_CONTENT);
    }

    /**
     * The key is used as given and is filled with the user name only if it contains a placeholder.
     */
    public String getCloudCheckCompanyId(String key) {
        return getString(key);
    }

    /**
     * Only the handle is cleared. getInstance must run again before any getter or writer, because
     * getEditor and the getters all dereference the handle.
     */
    public void clearStaticCache() {
        mSharedPreferences = null;
    }

    /**
     * FONT_SIZE has a placeholder, so the value is stored per user.
     */
    public void setFontSize(float tag) {
        putFloat(FONT_SIZE, tag);
    }

    /**
     * Both keys are fixed, so removing them directly matches what setErrorInfo and setErrorNum
     * wrote.
     */
    public void clearErrorInfo() {
        SharedPreferences.Editor editor = getEditor();
        if ( editor == null ) {
            return;
        }
        editor.remove(ERROR_INFO);
        editor.remove(ERROR_USER_NAME);
        editor.commit();
    }

    public void setErrorInfo(String errorInfo) {
        putString(ERROR_INFO, errorInfo);
    }

    /**
     * Reads the handle directly without getSPKey and returns null when unset, unlike getString,
     * which returns an empty string.
     */
    public String getErrorInfo() {
        return mSharedPreferences.getString(ERROR_INFO, null);
    }

    public void setErrorNum(String errorNum) {
        putString(ERROR_USER_NAME, errorNum);
    }

    /**
     * Falls back to the current user name when no value is stored.
     */
    public String getErrorNum() {
        return mSharedPreferences.getString(ERROR_USER_NAME, getUserName());
    }

    /**
     * The key is formatted with the login account, so account "acc1" gives "acc1_userName".
     * setLoginAccount must run first, or the name is filed under the previous account.
     */
    public void setUserName(String userName) {
        putString(String.format(Locale.CHINA, USER_NAME, getLoginAccount()), userName);
    }

    /**
     * Changing the login account makes this return a different name and so redirects every
     * placeholder key in the file.
     */
    public String getUserName() {
        return getString(String.format(Locale.CHINA, USER_NAME, getLoginAccount()));
    }


    /**
     * Read without user scoping because it is the start of the chain.
     */
    public String getLoginAccount() {
        return getString(LOGIN_ACCOUNT);
    }

    public void setLoginAccount(String account) {
        putString(LOGIN_ACCOUNT, account);
    }

    public String getPassWord() {
        return getString(PASSWORD);
    }

    public void setPassword(String PassWord) {
        putString(PASSWORD, PassWord);
    }

    public void setIMPassword(String password) {
        putString(IM_PASSWORD, password);
    }

    public String getIMPassword() {
        return getString(IM_PASSWORD);
    }

    /**
     * Fixed key, shared by all users.
     */
    public void setMysuccess(boolean mysuccess) {
        putBoolean("loginState", mysuccess);
    }

    // 手动刷新标题显示时间
    public void setLastUpdated(Context context, String text) {
        // The key is the runtime class string of the context, such as "class ...MainActivity", so
        // each screen class keeps one value shared by all users.
        putString(context.getClass().toString(), text);
    }

    public String getLastUpdated(Context context) {
        return getString(context.getClass().toString());
    }

    /**
     * Every writer passes its key through getSPKey, so callers may hand in either a template or a
     * key getSPKey already formatted. The first pass removes the placeholder, so a second pass
     * leaves the key unchanged.
     */
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = getEditor();
        if ( editor == null ) {
            return;
        }
        editor.putString(getSPKey(key), value).commit();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        if ( editor == null ) {
            return;
        }
        editor.putLong(getSPKey(key), value).commit();
    }


    /**
     * 获取编辑器
     */
    private SharedPreferences.Editor getEditor() {
        // Creates a new editor from the static handle on each call.
        return mSharedPreferences.edit();
    }

    /**
     * Missing entries read as an empty string.
     */
    public String getString(String key) {
        return mSharedPreferences.getString(getSPKey(key), "");
    }

    /**
     * Missing entries read as 0.
     */
    public long getLong(String key) {
        return mSharedPreferences.getLong(getSPKey(key), 0);
    }

    /**
     * Missing entries read as -1, which getSelectTextSize and getServerOpenFirePort receive when
     * nothing was saved.
     */
    public int getInteger(String key) {
        return mSharedPreferences.getInt(getSPKey(key), -1);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = getEditor();
        if ( editor == null ) {
            return;
        }
        editor.putInt(getSPKey(key), value).commit();
    }

    public void putFloat(String key, float value) {
        SharedPreferences.Editor editor = getEditor();
        if ( editor == null ) {
            return;
        }
        editor.putFloat(getSPKey(key), value).commit();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getEditor();
        if ( editor == null ) {
            return;
        }
        editor.putBoolean(getSPKey(key), value).commit();
    }

    /**
     * Missing entries read as false. The overload below lets the caller choose the default, as
     * getFirstEnterJournal does with true.
     */
    public boolean getBoolean(String key) {
        return mSharedPreferences.getBoolean(getSPKey(key), false);
    }
    public boolean getBoolean(String key,boolean isDefaultOpened) {
        return mSharedPreferences.getBoolean(getSPKey(key), isDefaultOpened);
    }

    /**
     * Null or empty keys and keys without "%s" are returned as they are. Otherwise String.format
     * puts the current user name into the placeholder: "%s_USER_ID" for user "bob" becomes
     * "bob_USER_ID". getUserName reaches this method with a key that has no placeholder, so for an
     * ordinary account the lookup does not call getUserName again.
     */
    private String getSPKey(String key) {
        if (TextUtils.isEmpty(key) || !key.contains(PLACEHOLDER)) {
            return key;
        }
        return String.format(Locale.CHINA, key, getUserName());
    }


    /**
     * Entries are joined with "&". A stored "111&&222" yields [111, 222] because empty pieces are
     * skipped, and a value without "&" gives a one-item list, or an empty list when the value is
     * empty.
     */
    public List<String> getMyPhoneList() {
        List<String> phoneList = new ArrayList<>();
        String phones = getString(USER_INFO_PHONE_OFFICE_POST);
        if (phones == null || !phones.contains("&")) {
            if (!TextUtils.isEmpty(phones)) {
                phoneList.add(phones);
            }
        } else {
            String[] phone = phones.split("&");
            for (String aPhone : phone) {
                if (aPhone.length() > 0) {
                    phoneList.add(aPhone);
                }
            }
        }
        return phoneList;
    }

    /**
     * Joins the items with "&" and adds no trailing separator. An item that contains "&" comes
     * back from getMyPhoneList as several items, and an empty list is stored as "".
     */
    public void saveMyPhoneList(List<String> data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            sb.append(data.get(i));
            if (i != data.size() - 1) {
                sb.append("&");
            }
        }
        putString(USER_INFO_PHONE_OFFICE_POST, sb.toString());
    }
    /**
     * The key is the user-scoped search-history template plus the given suffix. A stored empty
     * string splits into one empty piece, which is skipped, so the result is an empty list.
     */
    public List<String> getSaveStringList(String key) {
        List<String> data = new ArrayList<>();
        String datas = getString(USER_INFO_TODO_SEARCH_HISTORY_POST + key);
        if (datas != null) {
            String[] dataStrings = datas.split("&");
            for (String dataString : dataStrings) {
                if (dataString.length() > 0) {
                    data.add(dataString);
                }
            }
        }
        return data;
    }

    /**
     * Input that ListUtils.isEmpty rejects is stored as "", which getSaveStringList reads back as
     * an empty list.
     */
    public void saveStringList(String key, List<String> data) {
        StringBuilder sb = new StringBuilder();
        if ( !ListUtils.isEmpty(data) ) {
            for (int i = 0; i < data.size(); i++) {
                sb.append(data.get(i));
                if (i != data.size() - 1) {
                    sb.append("&");
                }
            }
        }
        putString(USER_INFO_TODO_SEARCH_HISTORY_POST + key, sb.toString());
    }

    /*****************服务器地址的动态配置************************/
    public String getServerImsInterF() {
        // Each server getter below returns an empty string when no address has been saved.
        return getString(SERVER_IMS_INTER_F);
    }

    public String getServerOfInterF() {
        return getString(SERVER_OF_INTER_F);
    }

    public String getServerOfIp() {
        return getString(SERVER_OF_IP);
    }

    public String getServerOpenFireIp() {
        return getString(SERVER_OPENFIRE_IP);
    }

    /**
     * Returns -1 when no port has been saved.
     */
    public int getServerOpenFirePort() {
        return getInteger(SERVER_OPENFIRE_PORT);
    }

    public String getServerIfInterF() {
        return getString(SERVER_IF_INTER_F);
    }

    public String getServerCxappInterF() {
        return getString(SERVER_CXAPP_INTER_F);
    }

    public String getServerKqnewInterF() {
        return getString(SERVER_KQNEW_INTER_F);
    }

    public String getServerClusterNodeInterf() {
        return getString(SERVER_CLUSTER_NODE_INTERF);
    }

    public String getServerFileUrl() {
        return getString(SERVER_FILE_URL);
    }

    public String getServerBusCardUrl() {
        return getString(SERVER_BUS_CARD_URL);
    }

    public String getServerCsInterF() {
        return getString(SERVER_CS_INTER_F);
    }

    public String getServerJgUrl() {
        return getString(SERVER_JG_URL);
    }

    public String getServerImsHtml() {
        return getString(SERVER_IMS_HTML_URL);
    }

    public String getServerAttendanceNewGuidance() {
        return getString(SERVER_ATTENDANCE_NEW_GUIDANCE);
    }

    public String getServerCasUrl() {
        return getString(SERVER_CAS_URL);
    }

    public void setServerImsInterF(String ServerImsInterF) {
        putString(SERVER_IMS_INTER_F, ServerImsInterF);
    }

    public void setServerOfInterF(String ServerOfInterF) {
        putString(SERVER_OF_INTER_F, ServerOfInterF);
    }

    public void setServerOfIp(String ServerOfIp) {
        putString(SERVER_OF_IP, ServerOfIp);
    }

    public void setServerOpenFireIp(String ServerOpenFireIp) {
        putString(SERVER_OPENFIRE_IP, ServerOpenFireIp);
    }

    public void setServerOpenFirePort(int port) {
        putInt(SERVER_OPENFIRE_PORT, port);
    }

    public void setServerIfInterF(String url) {
        putString(SERVER_IF_INTER_F, url);
    }

    public void setServerCxappInterF(String url) {
        putString(SERVER_CXAPP_INTER_F, url);
    }

    public void setServerKqnewInterF(String url) {
        putString(SERVER_KQNEW_INTER_F, url);
    }

    public void setServerClusterNodeInterf(String url) {
        putString(SERVER_CLUSTER_NODE_INTERF, url);
    }

    public void setServerFileUrl(String url) {
        putString(SERVER_FILE_URL, url);
    }

    public void setServerBusCardUrl(String url) {
        putString(SERVER_BUS_CARD_URL, url);
    }

    public void setServerCsInterF(String url) {
        putString(SERVER_CS_INTER_F, url);
    }

    public void setServerJgUrl(String url) {
        putString(SERVER_JG_URL, url);
    }

    public void setServerImsHtmlUrl(String url) {
        putString(SERVER_IMS_HTML_URL, url);
    }

    public void setServerAttendanceNewGuidance(String url) {
            putString(SERVER_ATTENDANCE_NEW_GUIDANCE, url);
    }

    public void setServerCasUrl(String url) {
        putString(SERVER_CAS_URL, url);
    }
    /*****************服务器地址的动态配置 end************************/
    /**
     * 当前企业ID
     */
    public String getCurCompanyId() {
        // Company keys have a placeholder, so each user keeps their own current company.
        return getString(KEY_CUR_COMPANY_ID);
    }

    public String getCurCompanyName() {
        return getString(KEY_CUR_COMPANY_NAME);
    }

    /**
     * 设置登录企业是否启动手机认证
     */
    public void setIsBoundMobile(boolean isBoundMobile) {
        // Stored per user; reads as false until it is set.
        putBoolean(KEY_CUR_COMPANY_IS_BOUND_MOBILE, isBoundMobile);
    }

    public boolean getIsBoundMobile() {
        return getBoolean(KEY_CUR_COMPANY_IS_BOUND_MOBILE);
    }

    /**
     * 设置登录企业是否启动安全登录
     */
    public void setIsSecure(boolean isSecure) {
        putBoolean(KEY_CUR_COMPANY_IS_SECURE, isSecure);
    }

    public boolean getIsSecure() {
        return getBoolean(KEY_CUR_COMPANY_IS_SECURE);
    }

    public void setCurCompanyId(String companyId) {
        putString(KEY_CUR_COMPANY_ID, companyId);
    }


    /**
     * 设置wocec用户名密码
     */
    public void setCecUserName(String userName) {
        putString(USER_CEC_USER_NAME, userName);
    }
    public void setCecPassword(String password) {
        putString(USER_CEC_PASSWORD, password);
    }
    public String getCecUserName() {
        return getString(USER_CEC_USER_NAME);
    }
    public String getCecPassword() {
        return getString(USER_CEC_PASSWORD);
    }

    public void setCurCompanyName(String currentCompanyName) {
        putString(KEY_CUR_COMPANY_NAME, currentCompanyName);
    }

    public void setCurCompanyAbbName(String abbName) {
        putString(KEY_CUR_COMPANY_ABB_NAME, abbName);
    }

    public String getCurCompanyAbbName() {
        return getString(KEY_CUR_COMPANY_ABB_NAME);
    }

    public String getOpenFireConnStatus(){
        return getString(KEY_OPEN_FIRE_CONN_STATUS);
    }
    /**
     * Appends the new status after a newline, so the stored text grows with each call. On first
     * use or after clearOpenFireConnStatus the result starts with a newline, for example
     * "\nconnected".
     */
    public void setOpenFireConnStatus(String connStatus){
            connStatus = getOpenFireConnStatus()+"\n"+connStatus;
        putString(KEY_OPEN_FIRE_CONN_STATUS, connStatus);
    }
    /**
     * Stores "" rather than removing the key; getOpenFireConnStatus returns the same value either
     * way.
     */
    public void clearOpenFireConnStatus(){
        putString(KEY_OPEN_FIRE_CONN_STATUS, "");
    }

    /**
     * 是否存在网络查到的企业分组信息
     */
    public boolean getAlreadyGetCompanyGroupInfo() {
        return getBoolean(KEY_ALREADY_GET_COMPANY_GROUP_INFO);
    }

    public void setAlreadyGetCompanyGroupInfo(boolean alreadyGetCompanyGroupInfo) {
        putBoolean(KEY_ALREADY_GET_COMPANY_GROUP_INFO, alreadyGetCompanyGroupInfo);
    }

    /**
     * 获取公文管理根目录ID
     */
    public String getCabinetManagerRootPathId() {
        return getString(KEY_CABINET_MANAGER_ROOT_PATH_ID);
    }

    public void setCabinetManagerRootPathId(String pathId) {
        putString(KEY_CABINET_MANAGER_ROOT_PATH_ID, pathId);
    }
    /**
     * 获取个人文库根目录ID
     */
    public String getCabinetArchivedRootPathId() {
        return getString(KEY_CABINET_ARCHIVED_ROOT_PATH_ID);
    }
    public void setCabinetArchivedRootPathId(String pathId){
        putString(KEY_CABINET_ARCHIVED_ROOT_PATH_ID, pathId);
    }

    /**
     * Every selection key below follows the "%s_" scheme, so switching users brings back that
     * user's own last selections.
     */
    public void saveCurSelectOrgId(String orgId) {
        putString(SELECT_ORG_ID, orgId);
    }

    public String getCurSelectOrgId() {
        return getString(SELECT_ORG_ID);
    }

    public void saveCurSelectZbOrgId(String orgId) {
        putString(SELECT_ZB_ORG_ID, orgId);
    }

    public String getCurSelectZbOrgId() {
        return getString(SELECT_ZB_ORG_ID);
    }

    //ims服务资源
    public void saveImServiceResource(String resource) {
        putString(IMSERVICE_RESOURCE, resource);
    }

    public String getImServiceResource() {
        return getString(IMSERVICE_RESOURCE);
    }

    /**
     * 下载apk时的id
     * @param downloadId
     */
    public void setCurDownloadApkId(long downloadId){
        // Stored as a long under a user-scoped key.
        putLong(KEY_DOWNLOAD_APK_ID, downloadId);
    }
    public long getCurDownloadApkId(){
        return getLong(KEY_DOWNLOAD_APK_ID);
    }
    /**
     * Goes through saveStringList, so the final key is the user-scoped search-history template
     * followed by "_func_module_id_" and the module name. Ids that contain "&" are split apart on
     * read.
     */
    public void setFuncModuleIds(String moduleName, List<String> ids) {
        saveStringList(KEY_FUNC_MODULE_IDS+moduleName, ids);
    }
    public List<String> getFuncModuleIds(String moduleName) {
       return getSaveStringList(KEY_FUNC_MODULE_IDS+moduleName);
    }

    /**
     * Not scoped to a user: there is one value per module name for the whole device.
     */
    public void setCurrentImageUnitId(String moduleName, String unitId) {
        putString(KEY_IMAGE_MODULE_UNIT_ID+moduleName, unitId);
    }
    public String getCurrentImageUnitId(String moduleName) {
        return getString(KEY_IMAGE_MODULE_UNIT_ID+moduleName);
    }

    public void setCurrentImageUnitTitleType(String moduleName, String titleType) {
        putString(KEY_IMAGE_MODULE_UNIT_TITLE_TYPE+moduleName, titleType);
    }
    public String getCurrentImageUnitTitleType(String moduleName) {
        return getString(KEY_IMAGE_MODULE_UNIT_TITLE_TYPE+moduleName);
    }

    /**
     * 保存当前选择的日志id
     *
     * @param diaryId
     */
    public void saveCurSelectDiaryId(String diaryId) {
        putString(SELECT_DIARY_ID, diaryId);
    }

    public String getCurSelectDiaryId() {
        return getString(SELECT_DIARY_ID);
    }

    /**
     * 是否第一次进入要闻
     *
     * @param isFirstEnterJournal
     */
    public void saveFirstEnterJournal(boolean isFirstEnterJournal) {
        putBoolean(FIRST_ENTER_JOURNAL, isFirstEnterJournal);
    }

    /**
     * Reads true until something is saved, unlike the false default of the single-argument
     * getBoolean.
     */
    public boolean getFirstEnterJournal() {
        return getBoolean(FIRST_ENTER_JOURNAL, true);
    }

    /**
     * 保存当前选择的日志创建日期
     *
     * @param diaryDate
     */
    public void saveCurSelectDiaryDate(String diaryDate) {
        putString(SELECT_DIARY_DATE, diaryDate);
    }

    public String getCurSelectDiaryDate() {
        return getString(SELECT_DIARY_DATE);
    }

    /**
     * 保存当前选择的日志类型
     *
     * @param diaryType
     */
    public void saveCurSelectDiaryType(String diaryType) {
        putString(SELECT_DIARY_TYPE, diaryType);
    }

    public String getCurSelectDiaryType() {
        return getString(SELECT_DIARY_TYPE);
    }

    /**
     * 保存快捷菜单当前选择的日志类型
     *
     * @param fastMenuDiaryType
     */
    public void saveFastMenuDiaryType(String fastMenuDiaryType) {
        putString(FAST_MENU_DIARY_TYPE, fastMenuDiaryType);
    }

    public String getFastMenuDiaryType() {
        return getString(FAST_MENU_DIARY_TYPE);
    }
    /**
     * 当前选择组织类型ID
     *
     * @param typeId
     */
    public void saveCurSelectOrgTypeId(String typeId) {
        putString(SELECT_ORG_TYPE_ID, typeId);
    }

    /**
     * 当前选择组织类型ID
     *
     * @return
     */
    public String getCurSelectOrgTypeId() {
        return getString(SELECT_ORG_TYPE_ID);
    }

    /**
     * 当前选择组织人员ID
     *
     * @param userId
     */
    public void saveCurSelectOrgUserId(String userId) {
        putString(SELECT_ORG_USER_ID, userId);
    }


    public String getCurSelectOrgUserId() {
        return getString(SELECT_ORG_USER_ID);
    }

    /**
     * 当前选择项目Id
     *
     * @param projectId
     */
    public void saveSelectCooProjectId(String projectId) {
        putString(SELECT_ORG_PROJECT_ID, projectId);
    }

    public String getSelectCooProjectId() {
        return getString(SELECT_ORG_PROJECT_ID);
    }

    public void saveSelectSimpleProjectName(String projectName) {
        putString(SELECT_ORG_SINGLE_PROJECT_NAME, projectName);
    }

    public String getSelectSimpleProjectName() {
        return getString(SELECT_ORG_SINGLE_PROJECT_NAME);
    }

    public void saveIsDirectorInSelectProject(boolean isDirectorInSelectProject) {
        putBoolean(SELECT_ORG_PROJECT_IS_DIRECTOR, isDirectorInSelectProject);
    }
    public void saveSelectEntAbbName(String entAbbName) {
        putString(SELECT_ENT_ABB_NAME, entAbbName);
    }
    public void saveSelectShowName(String showName) {
        putString(SELECT_ORG_SHOW_NAME, showName);
    }

    public void saveOrgFormType(String type) {

        putString(SELECT_ORG_PROJECT_FORM_TYPE, type);
    }
    public String getCurOrgFormType() {

        return getString(SELECT_ORG_PROJECT_FORM_TYPE);
    }

    public String getSelectEntAbbName() {

        return getString(SELECT_ENT_ABB_NAME);
    }

    public String getSelectShowName() {

        return getString(SELECT_ORG_SHOW_NAME);
    }

    public boolean getIsDirectorInSelectProject() {
        return getBoolean(SELECT_ORG_PROJECT_IS_DIRECTOR);
    }

    /**
     * 当前选择项目名称
     *
     * @param projectName
     */
    public void saveSelectProjectName(String projectName) {
        putString(SELECT_ORG_PROJECT_NAME, projectName);
    }

    public String getSelectProjectName() {
        return getString(SELECT_ORG_PROJECT_NAME);
    }

    /**
     * Follows the same pattern as getRemindKey: user "bob" and method "upload" give
     * "bob_upload_KEY_UP_IMAGE_TAG".
     */
    private String getUpImageKey(String method) {
        return getUserName() + "_" + method + "_" + KEY_UP_IMAGE_TAG;
    }

    public void saveLastUPImageType(String method,String type) {
        putString(getUpImageKey(method), type);
    }

    public String getLastUPImageType(String method) {
        return getString(getUpImageKey(method));
    }
    /**
     * Returns the constant without a user name, so the notification flag is shared by all users.
     */
    private String getsettingChannelKey() {
        return KEY_SET_NOTIFICATION_TAG;
    }
}
