/*
 * Holds the app's server endpoints as static state. switchEnvironment picks the API Host from the
 * compile-time TAG_ENVIRONMENT. getHostConfigFromServer then asks that Host for the other service
 * addresses. On success, initEnvironment stores them in memory and persists them through
 * SPAgreement, and the chat login address is then fetched from the cluster-node service. On
 * failure, the persisted copies are loaded instead. Each endpoint getter returns the in-memory
 * value when it is non-empty and otherwise falls back to the persisted one.
 */
package com.android.sun.intelligence.net;

import android.text.TextUtils;
import android.util.Log;

import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import org.json.JSONObject;

public class Agreement {
    public static final boolean DEBUG = false;
    public static final boolean openDataCache = true;

    /**
     * Fixed default port constant, kept apart from the dynamically fetched openFirePort.
     */
    private static final int DEFAULT_PORT = 5222;//openfire Port
    private static String Host;
    private static final int TAG_ENVIRONMENT = 1;
    private static String ofIp, imsInterf, ofInterf, cxappInterf, kqnewInterf, clusterNodeInterf, csInterf, fileUrl, busCardUrl, jgUrl, imsHtml, attendanceNewGuidance, casUrl;

    public static String getOfIp() {
        // An empty or null in-memory value falls through to the last value saved in SPAgreement,
        // so a value persisted by an earlier session is still served before the config request
        // completes.
        return !TextUtils.isEmpty(ofIp) ? ofIp : SPAgreement.getInstance(MyApplication.getInstance()).getServerOfIp();
    }

    private static String openFireIP;//动态获取

    public static String getOpenFireIP() {
        return !TextUtils.isEmpty(openFireIP) ? openFireIP : SPAgreement.getInstance(MyApplication.getInstance()).getServerOpenFireIp();
    }

    //用户注销需要重置
    public static void resetAfterExit() {
        openFireIP = "";
        openFirePort = 0;
    }

    public static void setOpenFireIP(String openFireIP) {
        Agreement.openFireIP = openFireIP;
    }

    /**
     * Zero means not yet fetched. getOpenFirePort then reads the saved port instead.
     */
    private static int openFirePort=0;//动态获取
    public static int getOpenFirePort() {
        return openFirePort!=0?openFirePort:SPAgreement.getInstance(MyApplication.getInstance()).getServerOpenFirePort();
    }
    public static void setOpenFirePort(int openFirePort) {
        Agreement.openFirePort = openFirePort;
    }

    /**
     * Returns null until switchEnvironment has run, and there is no persisted fallback, so
     * switchEnvironment must come before any request built on the Host.
     */
    public static String getHost() {
        return Host;
    }

    public static String getImsInterf() {
        return !TextUtils.isEmpty(imsInterf) ? imsInterf : SPAgreement.getInstance(MyApplication.getInstance()).getServerImsInterF();
    }

    public static String getOfInterf() {
        return !TextUtils.isEmpty(ofInterf) ? ofInterf : SPAgreement.getInstance(MyApplication.getInstance()).getServerOfInterF();
    }

    public static String getCxappInterf() {
        return !TextUtils.isEmpty(cxappInterf) ? cxappInterf : SPAgreement.getInstance(MyApplication.getInstance()).getServerCxappInterF();
    }

    public static String getKqnewInterf() {
        return !TextUtils.isEmpty(kqnewInterf) ? kqnewInterf : SPAgreement.getInstance(MyApplication.getInstance()).getServerKqnewInterF();
    }

    public static String getClusterNodeInterf() {
        return !TextUtils.isEmpty(clusterNodeInterf) ? clusterNodeInterf : SPAgreement.getInstance(MyApplication.getInstance()).getServerClusterNodeInterf();
    }

    public static String getCsInterf() {
        return !TextUtils.isEmpty(csInterf) ? csInterf : SPAgreement.getInstance(MyApplication.getInstance()).getServerCsInterF();
    }

    public static String getFileUrl() {
        return !TextUtils.isEmpty(fileUrl) ? fileUrl : SPAgreement.getInstance(MyApplication.getInstance()).getServerFileUrl();
    }

    public static String getBusCardUrl() {
        return !TextUtils.isEmpty(busCardUrl) ? busCardUrl : SPAgreement.getInstance(MyApplication.getInstance()).getServerBusCardUrl();
    }

    public static String getJgUrl() {
        return !TextUtils.isEmpty(jgUrl) ? jgUrl : SPAgreement.getInstance(MyApplication.getInstance()).getServerJgUrl();
    }

    public static String getImsHtml() {
        return !TextUtils.isEmpty(imsHtml) ? imsHtml : SPAgreement.getInstance(MyApplication.getInstance()).getServerImsHtml();
    }

    public static String getAttendanceNewGuidance() {
        return !TextUtils.isEmpty(attendanceNewGuidance) ? attendanceNewGuidance : SPAgreement.getInstance(MyApplication.getInstance()).getServerAttendanceNewGuidance();
    }

    public static String getCasUrl() {
        return !TextUtils.isEmpty(casUrl) ? casUrl : SPAgreement.getInstance(MyApplication.getInstance()).getServerCasUrl();
    }

    public static void switchEnvironment() {

        // TAG_ENVIRONMENT is the constant 1, so only the formal branch runs. Another Host is
        // chosen by changing that constant and rebuilding.
        switch (TAG_ENVIRONMENT) {
            case 1://正式
                switchToFormalEnvironment();
                break;
            case 2:
                switchTo_24();
                break;
            case 3:
                switchTo_138();
                break;
            case 4:
                switchTo_110();
                break;
            case 5:
                switchTo_238();
                break;
            case 6:
                switchTo_27();
                break;
            case 7:
                switchTo_branch();
                break;
            case 8:
                switchTo_15();
                break;
            default:
                break;
        }

    }

    private static void switchTo_15() {
        Host = "http://org.example/appApi/";
    }

    private static void switchTo_branch() {
        Host = "http://192.168.2.18:18008/";
    }


    /**
     * The first eleven keys use JSONObject.getString, which throws when a key is missing. The
     * catch then skips the remaining assignments and saveEnvironment, while any fields already
     * assigned keep their new values. The last two keys are read through JSONUtils.getJsonString
     * instead.
     */
    public static void initEnvironment(JSONObject json) {
        if (json != null) {
            try {
                Agreement.ofIp = json.getString("ofIp");
                Agreement.imsInterf = json.getString("imsInterf");
                Agreement.ofInterf = json.getString("ofInterf");
                Agreement.cxappInterf = json.getString("cxappInterf");
                Agreement.kqnewInterf = json.getString("kqnewInterf");
                Agreement.clusterNodeInterf = json.getString("clusterNodeInterf");
                Agreement.csInterf = json.getString("csInterf");
                Agreement.fileUrl = json.getString("fileUrl");
                Agreement.busCardUrl = json.getString("busCardUrl");
                Agreement.jgUrl = json.getString("jgUrl");
                Agreement.imsHtml = json.getString("imsHtml");
                Agreement.attendanceNewGuidance = JSONUtils.getJsonString(json, "attendanceNewGuidance");
                Agreement.casUrl = JSONUtils.getJsonString(json, "casUrl");
                saveEnvironment();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs Host to be set first, because the request URL is the Host plus
     * "config/getAppConfig.do".
     */
    public static void getHostConfigFromServer() {
        HttpManager.httpGet(Agreement.getHost() + "config/getAppConfig.do", null, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                Log.e("", "getAppConfig failed");
                // On failure every endpoint is reloaded from the persisted copies, so the app
                // keeps working with the last known configuration.
                initEnvironmentFromLocal();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                initEnvironment(result);
                // The chat login lookup is built on clusterNodeInterf, so it is started only once
                // that address is known.
                if (!TextUtils.isEmpty(clusterNodeInterf)){
                    Agreement.getOpenFireInfoFromServer();
                }
            }
        }, 0);
    }


    public static void getOpenFireInfoFromServer() {
        // The lookup is keyed by the logged-in user name. Without one, nothing is requested and
        // the chat address is left as it is.
        String userName = MyApplication.getInstance().getUserName();
        if (TextUtils.isEmpty(userName)){
            return;
        } 
        RequestParams params = new RequestParams();
        params.addBodyParameter("userName", userName);
        // Sent without the HTTP cache, because the address is assigned per request.
        HttpManager.httpGetWithoutCache(clusterNodeInterf + "chatRouter/getLoginIp.do", params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                Log.e("", "chatRouter/getLoginIp failed");
                // Failure clears only the in-memory values, so getOpenFireIP and getOpenFirePort
                // fall back to the persisted ones.
                openFireIP="";
                openFirePort=0;
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                String ip = "";
                String port = "";
                if (result.has("ip")) {
                    ip = JSONUtils.getJsonValue(result, "ip");
                }
                if (result.has("port")) {
                    port = JSONUtils.getJsonValue(result, "port");
                }
                // A non-empty ip or port replaces both the in-memory and the persisted value. A
                // missing one is reset to its unset state in memory only.
                if (!TextUtils.isEmpty(ip)) {
                    openFireIP = ip;
                    SPAgreement.getInstance(MyApplication.getInstance()).setServerOpenFireIp(openFireIP);
                } else {
                    openFireIP="";
                }
                if (!TextUtils.isEmpty(port)) {
                    // The port arrives as text and is converted here. For example, "5222" becomes
                    // 5222 and is then saved.
                    openFirePort=Integer.valueOf(port);
                    SPAgreement.getInstance(MyApplication.getInstance()).setServerOpenFirePort(openFirePort);
                } else {
                    openFirePort = 0;
                }
            }
        });
    }

    /**
     * Writes all thirteen endpoint fields to SPAgreement, mirroring the order of
     * initEnvironmentFromLocal, so the two stay symmetric.
     */
    public static void saveEnvironment() {
        MyApplication myApplication = MyApplication.getInstance();
        SPAgreement.getInstance(myApplication).setServerOfIp(Agreement.ofIp);
        SPAgreement.getInstance(myApplication).setServerImsInterF(Agreement.imsInterf);//im接口
        SPAgreement.getInstance(myApplication).setServerOfInterF(Agreement.ofInterf);
        SPAgreement.getInstance(myApplication).setServerCxappInterF(Agreement.cxappInterf);
        SPAgreement.getInstance(myApplication).setServerKqnewInterF(Agreement.kqnewInterf);
        SPAgreement.getInstance(myApplication).setServerClusterNodeInterf(Agreement.clusterNodeInterf);//getLoginIp
        SPAgreement.getInstance(myApplication).setServerCsInterF(Agreement.csInterf);
        SPAgreement.getInstance(myApplication).setServerFileUrl(Agreement.fileUrl);
        SPAgreement.getInstance(myApplication).setServerBusCardUrl(Agreement.busCardUrl);
        SPAgreement.getInstance(myApplication).setServerJgUrl(Agreement.jgUrl);
        SPAgreement.getInstance(myApplication).setServerImsHtmlUrl(Agreement.imsHtml);
        SPAgreement.getInstance(myApplication).setServerAttendanceNewGuidance(Agreement.attendanceNewGuidance);//新版考勤网页
        SPAgreement.getInstance(myApplication).setServerCasUrl(Agreement.casUrl);

    }

    /**
     * Restores every endpoint field from SPAgreement. The chat address and port are not touched
     * here because their getters read the persisted values directly.
     */
    public static void initEnvironmentFromLocal() {
        MyApplication myApplication = MyApplication.getInstance();
        Agreement.ofIp = SPAgreement.getInstance(myApplication).getServerOfIp();
        Agreement.imsInterf = SPAgreement.getInstance(myApplication).getServerImsInterF();//im接口
        Agreement.ofInterf = SPAgreement.getInstance(myApplication).getServerOfInterF();
        Agreement.cxappInterf = SPAgreement.getInstance(myApplication).getServerCxappInterF();
        Agreement.kqnewInterf = SPAgreement.getInstance(myApplication).getServerKqnewInterF();
        Agreement.clusterNodeInterf = SPAgreement.getInstance(myApplication).getServerClusterNodeInterf();//getLoginIp
        Agreement.csInterf = SPAgreement.getInstance(myApplication).getServerCsInterF();
        Agreement.fileUrl = SPAgreement.getInstance(myApplication).getServerFileUrl();
        Agreement.busCardUrl = SPAgreement.getInstance(myApplication).getServerBusCardUrl();
        Agreement.jgUrl = SPAgreement.getInstance(myApplication).getServerJgUrl();
        Agreement.imsHtml = SPAgreement.getInstance(myApplication).getServerImsHtml();
        Agreement.attendanceNewGuidance = SPAgreement.getInstance(myApplication).getServerAttendanceNewGuidance();//新版考勤网页
        Agreement.casUrl = SPAgreement.getInstance(myApplication).getServerCasUrl();
    }

    //正式
    private static void switchToFormalEnvironment() {
        Host = "http://app.example/";
    }

    private static void switchTo_238() {
        Host = "https://test.example/appApi/";
    }

    private static void switchTo_27() {
        Host = "http://192.168.1.27:9393/SunInterface/";
    }

    private static void switchTo_24() {
        Host = "http://staging.example/appApi/";
    }

    private static void switchTo_138() {
        Host = "http://192.168.30.11:8080/SunInterface/";
    }

    private static void switchTo_110() {
        Host = "http://192.168.30.15:8080/SunInterface/";
    }
}
