/*
 * Sends the app's HTTP calls through one shared OkHttp client that has a 10 MiB disk cache, a
 * cookie jar, logging and TLSv1.2 sockets, and turns each reply into a RequestCallBack onSuccess
 * or onFailed call. The static helpers fill the singleton's fields and call requestData.
 * requestData builds either a GET with a query string or a form POST and hands it to enqueue,
 * which attaches headers, checks connectivity, sends the call and parses the JSON reply. A 401,
 * whether an HTTP status or a code in the body, starts getLoginAgain. That logs in again,
 * re-authorises through httpGetAccessAuthorize and replays the request, and it gives up once a
 * stored counter passes 10. Downloads and multipart uploads of a byte array build their own calls
 * and handle their own replies, and many failure paths also write a record through
 * saveHttpAbnormality.
 */
package com.android.sun.intelligence.net;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.login.util.LoginUtils;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton. The setters write instance fields that every caller shares, and values
 * persist from one call to the next. Each static helper therefore sets every field its path reads
 * before calling requestData, holding the class's lock: a re-login calls them from OkHttp's threads
 * while the main thread makes its own requests. enqueue and the callbacks take request, callback and
 * code as arguments, so later setter calls do not change a request already queued.
 */
public class HttpManager {

    /**
     * Disk cache directory under the app's external cache dir; the Cache below allows 1024 * 1024
     * * 10 = 10485760 bytes there.
     */
    private static File cacheFile = new File(MyApplication.context.getExternalCacheDir(), "networkCache");
    private static Cache cache = new Cache(cacheFile, 1024 * 1024 * 10);

    //日志拦截器
    private static HttpLoggingInterceptor logging = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
    /**
     * Shared builder that getOkHttpClient finishes with the TLS socket factory and then builds.
     * Connect, write and read timeouts are 20, 10 and 30 seconds. The logging interceptor is an
     * application interceptor, so it sees each call once, while CacheInterceptor is a network
     * interceptor and runs only for requests that reach the network.
     */
    private static OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            //设置请求的Cookie
            .cookieJar(CookiesManager.getCookiesManager())
            .cache(cache)
            .addInterceptor(logging)
            .addNetworkInterceptor(new CacheInterceptor());//设置网络拦截器，这个拦截器就是会拦截每一个请求

    /**
     * Content type of the multipart file part built in localUpLoadFile.
     */
    private static final MediaType MEDIA_OBJECT_STREAM = MediaType.parse("application/octet-stream");
    /**
     * SimpleDateFormat is not thread-safe, and callbacks log from OkHttp's worker threads, so
     * every use goes through formatNow.
     */
    private static SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static String formatNow() {
        // Locking on the formatter itself keeps two threads from formatting through its shared
        // internal calendar at the same moment.
        synchronized (sf) {
            return sf.format(new Date(System.currentTimeMillis()));
        }
    }

    /**
     * Must stay below builder, cache, logging and sf, because static fields initialise in textual
     * order and building the instance runs getOkHttpClient, which reads builder.
     */
    private static HttpManager instance = new HttpManager();

    /**
     * Built once while the singleton is constructed; requests and downloads use it directly, and
     * uploads derive a client from it.
     */
    OkHttpClient client = getOkHttpClient();

    private HttpManager() {
    }

    /**
     * TLSv1.2 context with default key managers, trust managers and randomness, wrapped by
     * NoSSLv3SocketFactory. The trust manager is handed to OkHttp too, which cannot always dig it
     * out of a wrapped factory. Failure is rethrown unchecked.
     */
    private static OkHttpClient getOkHttpClient() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted CA
            // certificates.
            tmf.init((KeyStore) null);
            // If the first manager is not X.509 the cast throws, and the catch turns that into a
            // RuntimeException while the singleton is being built.
            X509TrustManager trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            SSLContext context = SSLContext.getInstance("TLSv1.2");
            context.init(null, new TrustManager[]{trustManager}, null);
            NoSSLv3SocketFactory sslSocketFactory = new NoSSLv3SocketFactory(context.getSocketFactory());
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Result contract for every request path. onSuccess can receive null when the reply carries no
     * data object. onFailed's code is an HTTP status, a code from the body, or a local code: 300
     * offline, 401 transport or login failure, 402 timeout, 404 parse or handler exception.
     * requestCode echoes the caller's reqCode, or -1 for downloads.
     */
    public interface RequestCallBack {
        /**
         * 请求成功
         */
        void onSuccess(JSONObject result, int requestCode);

        /**
         * 请求失败
         */
        void onFailed(int code, JSONObject result, int requestCode);
    }

    /**
     * Adds progress reports for downloads and uploads. bytesWritten and contentLength are byte
     * counts; isDone is true only when they are equal on the upload path, and always false while
     * downloading.
     */
    public interface ReqProgressCallBack extends RequestCallBack {
        /**
         * 上传进度
         */
        void onProgress(long bytesWritten, long contentLength, boolean isDone);
    }

    public static HttpManager getInstance() {
        return instance;
    }

    /**
     * These fields hold the pending request that requestData reads. They persist between calls, so
     * any field a helper leaves unset keeps the previous caller's value.
     */
    private RequestCallBack callBack;
    private String url;
    private RequestParams params;
    /**
     * Echoed back as requestCode in callbacks; -1 until a helper sets one.
     */
    private int reqCode = -1;
    private boolean isPost;
    /**
     * Preference key for the consecutive re-login counter kept by getLoginAgain; it is passed to
     * SPAgreement exactly as written.
     */
    private static final String KEY_LOGIN_COUNT = "%s_KEY_LOGIN_COUNT";
    /**
     * When true, GET requests are sent with max-age=0 instead of cacheTime.
     */
    private boolean isRefresh = true;
    /**
     * In seconds, since it is placed in the Cache-Control max-age value.
     */
    private final int CACHE_EXPIRED_TIME = 180;//默认缓存时间
    /**
     * Only setRefreshTime changes it and no helper resets it, so a value set once applies to every
     * later GET with isRefresh false.
     */
    private int cacheTime = CACHE_EXPIRED_TIME;
    private final int BUFFER_SIZE = 8192;//读写缓冲区大小


    /**
     * Each setter writes the shared field without validation and returns this for chaining.
     */
    public HttpManager setCallBack(RequestCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public HttpManager setUrl(String url) {
        this.url = url;
        return this;

    }

    public HttpManager setRequestParams(RequestParams params) {
        this.params = params;
        return this;

    }

    public HttpManager setRequestCode(int reqCode) {
        this.reqCode = reqCode;
        return this;

    }

    public HttpManager setIsPost(boolean isPost) {
        this.isPost = isPost;
        return this;

    }

    /**
     * Only localHttpGet reads it; POSTs ignore it.
     */
    public HttpManager setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
        return this;
    }

    public HttpManager setRefreshTime(int cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    /**
     * Needs url set; a null params sends no parameters. The current callBack and reqCode are
     * passed into enqueue here, so later setter calls cannot redirect this request's reply.
     */
    public void requestData() {
        if (isPost) {
            localHttpPost();
        } else {
            localHttpGet();
        }
    }

    private void localHttpGet() {
        // Example: with isRefresh false and cacheTime 180 the header becomes
        // public,only-if-cache,max-age=180; with isRefresh true it ends in max-age=0.
        int cacheSpend = cacheTime;
        if (isRefresh) {
            cacheSpend = 0;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        int i;
        if (params != null) {
            List<NameValuePair> bodyParams = params.getBodyParams();
            for (i = 0; i < bodyParams.size(); i++) {
                if (i == 0) {
                    sb.append("?");
                } else {
                    sb.append("&");
                }
                sb.append(bodyParams.get(i).getName());
                sb.append("=");
                sb.append(bodyParams.get(i).getValue());
            }
        }
        Request request = new Request.Builder().url(sb.toString())
                .addHeader("Cache-Control", "public,only-if-cache,max-age=" + cacheSpend).build();
        enqueue(request, callBack, reqCode);
    }

    private void localHttpPost() {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (NameValuePair nameValuePair : params.getBodyParams()) {
                String value = nameValuePair.getValue();
                // Null or empty values become an empty string, so FormBody.add never receives
                // null.
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                builder.add(nameValuePair.getName(), value);
            }
        }
        FormBody formBody = builder.build();
        // Unlike GET, no Cache-Control header is added, and isRefresh and cacheTime are ignored.
        Request request = new Request.Builder().url(url).post(formBody).build();
        enqueue(request, callBack, reqCode);

    }

    /**
     * Not synchronized itself; it takes the class lock through the five-argument overload with
     * isRefresh true, so the header carries max-age=0.
     */
    public static void httpGet(String url, RequestParams params, RequestCallBack callBack, int reqCode) {
        httpGet(url, params, callBack, reqCode, true);
    }

    /**
     * Synchronized on the class, so setting the shared fields and enqueueing happen as one step;
     * cacheTime is left as it was.
     */
    public static synchronized void httpGet(String url, RequestParams params, RequestCallBack callBack, int reqCode, boolean isRefresh) {
        HttpManager.getInstance().setIsPost(false)
                .setUrl(url)
                .setRequestParams(params)
                .setCallBack(callBack)
                .setRequestCode(reqCode)
                .setIsRefresh(isRefresh)
                .requestData();
    }

    /**
     * Always uses request code 0 and max-age=0.
     */
    public static synchronized void httpGetWithoutCache(String url, RequestParams params, RequestCallBack callBack) {
        HttpManager.getInstance().setIsPost(false)
                .setUrl(url)
                .setRequestParams(params)
                .setCallBack(callBack)
                .setRequestCode(0)
                .setIsRefresh(true)
                .requestData();
    }

    /**
     * Same as the overload above but with the caller's reqCode; httpGetAccessAuthorize calls it
     * with -1.
     */
    public static synchronized void httpGetWithoutCache(String url, RequestParams params, int reqCode, RequestCallBack callBack) {
        HttpManager.getInstance().setIsPost(false)
                .setUrl(url)
                .setRequestParams(params)
                .setCallBack(callBack)
                .setRequestCode(reqCode)
                .setIsRefresh(true)
                .requestData();
    }

    /**
     * Request code 0; isRefresh is left unchanged because POSTs do not read it.
     */
    public static synchronized void httpPost(String url, final RequestParams params, final RequestCallBack callBack) {
        HttpManager.getInstance().setIsPost(true)
                .setUrl(url)
                .setRequestCode(0)
                .setRequestParams(params)
                .setCallBack(callBack)
                .requestData();
    }

    public static synchronized void httpPost(String url, final RequestParams params, final RequestCallBack callBack, int reqCode) {
        HttpManager.getInstance().setIsPost(true)
                .setUrl(url)
                .setRequestCode(reqCode)
                .setRequestParams(params)
                .setCallBack(callBack)
                .requestData();
    }

    /**
     * Static and independent of the shared fields. It builds its own request, uses the singleton's
     * client directly, and skips enqueue's headers, connectivity check and re-login. destFile is
     * truncated when opened. callBack may be null, and the file is still written.
     */
    public static void downloadFileAsync(String url, String destFile, ReqProgressCallBack callBack) {
        Request request = new Request.Builder().url(url).build();
        outPutRecordLog(request);
        HttpManager.getInstance().client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Local codes: 402 for a timeout and 401 for any other I/O failure. dealFailure
                // passes both through with their own text, since only 404 and 500 get a
                // replacement message.
                int code = 401;
                String info = "下载数据失败";
                if (e instanceof SocketTimeoutException) {//判断超时异常
                    code = 402;
                    info = "请求数据超时";
                }
                outResultLog(false, code, info + e.getMessage(), url, null);
                HttpManager.getInstance().dealFailure(callBack, code, info, -1, e.getMessage(), url);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    int sum = 0;
                    // Only a successful status writes the body to destFile; success below is then
                    // judged by whether any bytes arrived, and a non-empty body is reported
                    // through onSuccess(null, -1). Other statuses write nothing and report onFailed.
                    if (response.isSuccessful()) {
                        fos = new FileOutputStream(destFile);
                        // contentLength is -1 when the server sent no length, and it is queried
                        // again for each chunk. Reads take at most 2048 bytes, so a 5000-byte body
                        // read in full chunks reports 2048, 4096 and 5000.
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum = sum + len;
                            if (callBack != null)
                                callBack.onProgress(sum, response.body().contentLength(), false);
                        }
                        fos.flush();
                    }
                    if (callBack != null) {
                        if (sum > 0) {
                            outResultLog(false, response.code(), response.message().toString(), url, null);
                            callBack.onSuccess(null, -1);
                        } else {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("code", response.code());
                                // 404 gets a file-not-found message and anything else a generic
                                // one. This object goes straight to onFailed without dealFailure,
                                // so it is neither recorded nor given the 404 text replacement.
                                object.put("info", response.code() == 404 ? "未找到要下载的文件" : "下载失败");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            outResultLog(true, response.code(), response.message().toString(), url, object);
                            callBack.onFailed(response.code(), object, -1);
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // The partly written file is deleted only if it was opened; an error before
                    // that leaves destFile untouched.
                    if (fos != null) new File(destFile).delete();
                    HttpManager.getInstance().dealFailure(callBack, 401, "下载数据失败", -1, e.getMessage(), url);
                } finally {
                    try {
                        if (fos != null) fos.close();
                        if (is != null) is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Log.d("tag", "文件下载成功");
            }
        });
    }


    /**
     * 文件上传
     *
     * @param actionUrl 目标路径
     * @param paramsMap 参数
     * @param callBack  回调
     */
    public static void upLoadFile(String actionUrl, byte[] file, RequestParams paramsMap, ReqProgressCallBack callBack, int reqCode) {
        HttpManager.getInstance().localUpLoadFile(actionUrl, file, paramsMap, callBack, reqCode);
    }

    /**
     * Replays from httpGetAccessAuthorize reuse the original callback and code because they arrive
     * as arguments. The User-Agent header replaces any existing one, and x-requested-with is
     * added.
     */
    private void enqueue(Request request, final RequestCallBack callBack, int reqCode) {
        Log.e("request", request.url().toString());
        outPutRecordLog(request);
        request = request.newBuilder()
                .header("User-Agent", "android/" + Build.VERSION.RELEASE + "(" + Build.MANUFACTURER + "  " + Build.MODEL + ")")
                .addHeader("x-requested-with", "XMLHttpRequest")
                .build();
        // The offline check runs only when a callback exists, so a request without one is sent
        // anyway. An offline reply uses local code 300 and is not recorded by saveHttpAbnormality.
        if (!HttpUtils.isConnect(MyApplication.context) && callBack != null) {//网络未连接时直接回调失败
            JSONObject result = new JSONObject();
            try {
                result.put("code", 300);
                result.put("info", "无法连接服务器，请检查你的网络");
                callBack.onFailed(300, result, reqCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        final Request finalRequest = request;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Same code choice as downloads. This 401 goes to dealFailure and never triggers
                // re-login; only a 401 from the server does that.
                int code = 401;
                String info = "请求数据失败";
                if (e instanceof SocketTimeoutException) {//判断超时异常
                    code = 402;
                    info = "请求数据超时";
                }
                outResultLog(false, code, info + e.getMessage(), finalRequest.url().toString(), null);
                dealFailure(callBack, code, info, reqCode, e.getMessage(), finalRequest.url().toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read before the callback check, so it is consumed and logged
                    // even when no callback is set.
                    String resultStr = response.body().string();
                    Log.i("*********result********", "=======>>>" + resultStr);
                    if (callBack == null) return;
                    if (!response.isSuccessful()) {//响应码不成功，请求失败
                        int code = response.code();
                        outResultLog(false, code, response.message(), finalRequest.url().toString(), null);
                        // HTTP 401 starts a re-login and replay; any other non-2xx status fails
                        // with the status line's message as both info and recorded reason.
                        if (code != 401) {
                            dealFailure(callBack, code, response.message(), reqCode, response.message(), finalRequest.url().toString());
                        } else {//用户未登录的情况
                            getLoginAgain(finalRequest, callBack, reqCode);
                        }
                    } else {
                        // A 2xx body that is not JSON throws here and ends in the catch below as
                        // local code 404.
                        JSONObject jsonObject = new JSONObject(resultStr);
                        outResultLog(true, response.code(), response.message(), finalRequest.url().toString(), jsonObject);

                        // Replies shaped as r/m/d are rewritten to code/info/data. Example:
                        // {"r":0,"m":"no"} becomes {"code":400,"info":"no"}. data is left out when
                        // d is absent, because opt returns null and put with null stores nothing.
                        // A missing m throws and lands in the catch.
                        if (jsonObject.has("r")) {
                            JSONObject newJson = new JSONObject();
                            newJson.put("code", rToCode(jsonObject.getInt("r")));
                            newJson.put("info", jsonObject.getString("m"));
                            newJson.put("data", jsonObject.opt("d"));
                            jsonObject = newJson;
                        }
                        // JSONUtils.isSuccess judges the rewritten object. Replies that had r now
                        // carry data, so a d key is seen only on replies without r. optJSONObject
                        // yields null when the value is not an object, for example an array.
                        if (JSONUtils.isSuccess(jsonObject)) {//判断请求是否返回数据且成功了
                            if (jsonObject.has("data")) {
                                callBack.onSuccess(jsonObject.optJSONObject("data"), reqCode);
                            } else if (jsonObject.has("d")) {
                                callBack.onSuccess(jsonObject.optJSONObject("d"), reqCode);
                            } else {
                                callBack.onSuccess(null, reqCode);
                            }
                        } else {//请求失败了
                            int code;
                            // Any r has already been rewritten into code at this point. A code in
                            // the body decides the failure, so a body code of 401 also re-logs.
                            // With neither key, the reported code is the HTTP status, which is 2xx
                            // on this branch.
                            if (jsonObject.has("code") || jsonObject.has("r")) {
                                code = 0;
                                if (jsonObject.has("code")) {
                                    code = jsonObject.getInt("code");
                                }
                                if (jsonObject.has("r")) {
                                    code = jsonObject.getInt("r");
                                }
                                if (code == 401) {
                                    getLoginAgain(finalRequest, callBack, reqCode);
                                } else {
                                    saveHttpAbnormality(code, JSONUtils.getJsonInfo(jsonObject), finalRequest.url().toString());

                                    callBack.onFailed(code, jsonObject, reqCode);
                                }

                            } else {
                                code = response.code();
                                saveHttpAbnormality(code, JSONUtils.getJsonInfo(jsonObject), finalRequest.url().toString());

                                callBack.onFailed(code, jsonObject, reqCode);
                            }

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Catches JSON errors and anything thrown inside the callbacks, so an
                    // exception in onSuccess leads to an onFailed call for the same request.
                    // dealFailure then replaces the text because the code is 404.
                    dealFailure(callBack, 404, "接口已丢失", reqCode, e.getMessage(), finalRequest.url().toString());
                }

            }
        });
    }

    /**
     * jsonObject must be non-null when isSuccess is true and is ignored otherwise. Success lines
     * go to Log.i and failures to Log.e, each prefixed with the formatted time.
     */
    private static void outResultLog(boolean isSuccess, int code, String msg, String url, JSONObject jsonObject) {
        String curTime = formatNow();
        if (isSuccess) {
            Log.i("****result****", curTime + "  <--  " + code + " " + msg + " " + url + "  ****result****: ==>>>" + jsonObject.toString());
        } else {
            Log.e("****result****", curTime + "  <--  " + code + " " + msg + " " + url);
        }
    }

    private static void outPutRecordLog(Request request) {
        RequestBody requestBody = request.body();
        String curTime = formatNow();
        String log = curTime + "  https--> " + request.method() + " " + request.url();
        // Only form bodies add detail, and only their encoded field names: fields a=1 and b=2 log
        // as POST url?a&b. Multipart and bodiless requests log the method and URL alone.
        if (requestBody != null && requestBody instanceof FormBody) {
            StringBuilder sb = new StringBuilder();
            FormBody body = (FormBody) requestBody;
            for (int i = 0; i < body.size(); i++) {
                if (i == 0) {
                    sb.append("?");
                } else {
                    sb.append("&");
                }
                sb.append(body.encodedName(i));
            }
            log += sb.toString();
        }
        Log.i("http-request", log);

    }

    /**
     * Synchronized on the singleton, so concurrent 401 replies update the counter one at a time. A
     * stored 0 or less becomes 1, and a stored 1 to 9 becomes 2 to 10; in these cases a login
     * proceeds. A stored 10 becomes 11, which resets the counter to 0 and sends the login
     * broadcast without calling callBack. Within this class only startLoginActivity resets the
     * counter.
     */
    private synchronized void getLoginAgain(final Request request, final RequestCallBack callBack, final int reqCode) {
        final SPAgreement sp = SPAgreement.getInstance(MyApplication.getInstance());
        builder.cookieJar(CookiesManager.getCookiesManager());
        int starCont = sp.getInteger(KEY_LOGIN_COUNT);
        if (starCont <= 0) {
            sp.putInt(KEY_LOGIN_COUNT, 1);
        } else {
            starCont++;
            if (starCont > 10) {
                startLoginActivity(sp);
                return;
            } else {
                sp.putInt(KEY_LOGIN_COUNT, starCont);
            }
        }

        // Logs in with the stored account and password. If that fails, the caller gets a 401 and
        // the login broadcast is sent; if it succeeds, cookies are stored and authorisation runs
        // before the replay.
        LoginUtils.loginIn(sp.getLoginAccount(), sp.getPassWord(), null, null, MyApplication.getInstance().getVersion(), 1, new RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                Log.e("login", "retry login failed");
                if (callBack != null) {
                    dealFailure(callBack, 401, "用户未登录", reqCode, null, null);
                }
                startLoginActivity(sp);
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // Stores cookies parsed from the original request's own headers under its URL
                // through CookiesManager, then logs the same list.
                CookiesManager.getCookiesManager().saveFromResponse(request.url(), Cookie.parseAll(request.url(), request.headers()));
                Log.i("CookiesManager", formatNow()
                        + "  CookiesManager Cookie更新  url:" + request.url() + " ; cookieList:" + Cookie.parseAll(request.url(), request.headers()).toString());
                httpGetAccessAuthorize(request, callBack, reqCode);
            }
        });

    }

    /**
     * Resets the re-login counter to 0 and sends the ACTION_START_LOGIN_ACTIVITY broadcast.
     */
    private void startLoginActivity(SPAgreement sp) {
        sp.putInt(KEY_LOGIN_COUNT, 0);
        MyApplication application = MyApplication.getInstance();

        Intent intent = new Intent("ACTION_START_LOGIN_ACTIVITY");
        application.sendBroadcast(intent);
    }

    /**
     * Re-authorises after a successful re-login, then replays the original request through
     * enqueue. A replay that gets 401 again comes back to getLoginAgain and bumps the counter, so
     * the retry loop ends once the counter passes 10. If authorisation fails, the original
     * callback gets a 401 failure and the login broadcast happens.
     */
    public void httpGetAccessAuthorize(final Request request, final RequestCallBack callBack, int reqCode) {
        final SPAgreement sp = SPAgreement.getInstance(MyApplication.getInstance());
        // Sends userId, companyId, orgId and the CookiesManager ticket, with accessAuthorize=1, as
        // a GET with request code -1. Because it goes through httpGetWithoutCache, it overwrites
        // the shared fields while holding the class lock.
        String accessAuthorize_url = Agreement.getJgUrl() + "api/home/accessAuthorize";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", sp.getUserId());
        params.addBodyParameter("companyId", sp.getCurCompanyId());
        params.addBodyParameter("orgId", sp.getCurSelectOrgId());
        params.addBodyParameter("ticket", CookiesManager.getCookiesManager().getTicket());
        params.addBodyParameter("accessAuthorize", "1");
        httpGetWithoutCache(accessAuthorize_url, params, -1, new RequestCallBack() {
            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                if (request.method().equalsIgnoreCase("GET")) {
                    // A GET replay adds a Cache-Control header with max-age=0; a POST is replayed
                    // unchanged.
                    Request newRequest = request.newBuilder().url(request.url()).addHeader("Cache-Control", "public,only-if-cache,max-age=" + 0).build();
                    enqueue(newRequest, callBack, reqCode);
                } else {
                    enqueue(request, callBack, reqCode);
                }
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dealFailure(callBack, 401, "用户未登录", reqCode, null, null);
                startLoginActivity(sp);
            }
        });
    }


    /**
     * Records the failure, then reports it. Codes 404 and 500 replace info with a fixed
     * server-error message whatever the caller passed; other codes keep info. Example: code 500,
     * info x, reqCode 3 calls onFailed(500, {code:500, info:<fixed text>}, 3).
     */
    private void dealFailure(RequestCallBack callBack, int code, String info, int reqCode, String errorInfo, String url) {
        saveHttpAbnormality(code, errorInfo, url);

        if (callBack != null) {
            JSONObject result = new JSONObject();
            try {
                result.put("code", code);
                if (code == 404 || code == 500) {
                    info = "服务器开小差了，请与客服联系";
                }

                result.put("info", info);
                callBack.onFailed(code, result, reqCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void saveHttpAbnormality(int code, String reason, String url) {
        // Nothing is written for a null or empty reason, which is why getLoginAgain's calls with a
        // null reason and null url are safe to make here. When a reason is present, url must be
        // non-null. Slashes in url and reason become # before the JSON line goes to FileUtils.
        if (!TextUtils.isEmpty(reason)) {
            JSONObject object = new JSONObject();
            try {
                SPAgreement spAgreement = SPAgreement.getInstance(MyApplication.getInstance());
                object.put("time", DateTool.getDetailTime(new Date()));
                object.put("url", url.replaceAll("/", "#"));
                object.put("userId", spAgreement.getUserId());
                object.put("realName", spAgreement.getRealName());
                object.put("mobile", spAgreement.getLoginAccount());
                object.put("status code", code);
                object.put("reason", reason.replaceAll("/", "#"));

                FileUtils.saveHttpAbnormalityInfo(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Upload counterpart of dealFailure: info is always empty, and 404 or 500 get no replacement
     * text.
     */
    private void dealUploadFailure(ReqProgressCallBack callBack, int code, int reqCode, String errorInfo, String url) {
        saveHttpAbnormality(code, errorInfo, url);

        if (callBack != null) {
            JSONObject result = new JSONObject();
            try {

                result.put("code", code);
                result.put("info", "");
                callBack.onFailed(code, result, reqCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * params must be non-null. Any exception while building the call is logged and reported to
     * the caller as a failure. This path does not map r/m/d and does not re-login on 401, unlike
     * enqueue.
     */
    public void localUpLoadFile(final String actionUrl, byte[] file, RequestParams params, final ReqProgressCallBack callBack, final int reqCode) {
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            List<NameValuePair> bodyParams = params.getBodyParams();
            for (NameValuePair nameValuePair : bodyParams) {
                builder.addFormDataPart(nameValuePair.getName(), nameValuePair.getValue());
            }

            // The file part is named file with filename fileName. Its body is the byte array,
            // written in one go by readAll, so no onProgress calls occur.
            builder.addFormDataPart("file", "fileName", createProgressRequestBody(MEDIA_OBJECT_STREAM, file, callBack));
            MultipartBody body = builder.build();
            final Request request = new Request.Builder().url(actionUrl).post(body).build();
            outPutRecordLog(request);
            // Uses a client derived from the shared one through newBuilder, keeping its timeouts,
            // cache, cookie jar and interceptors. It skips enqueue's headers and connectivity
            // check.
            client.newBuilder().build().newCall(request).enqueue(
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Every transport failure is reported as 401, with no separate timeout
                            // code.
                            Log.e("ContentValues", e.toString());
                            outResultLog(false, 401, e.getMessage(), actionUrl, null);
                            dealUploadFailure(callBack, 401, reqCode, e.getMessage(), actionUrl);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            try {
                                ResponseBody body = response.body();
                                // A null body returns without any callback; an exception caught
                                // below is reported as a failure.
                                if (body == null)
                                    return;
                                String resultStr = response.body().string();

                                Log.i("*********result********", "=======>>>" + resultStr);
                                if (callBack == null) return;
                                if (!response.isSuccessful()) {//响应码不成功，请求失败
                                    outResultLog(false, response.code(), response.message().toString(), actionUrl, null);
                                    dealUploadFailure(callBack, response.code(), reqCode, response.message().toString(), actionUrl);
                                } else {
                                    JSONObject jsonObject = new JSONObject(resultStr);
                                    outResultLog(true, response.code(), response.message().toString(), actionUrl, jsonObject);
                                    if (JSONUtils.isSuccess(jsonObject)) {//判断请求是否返回数据且成功了
                                        if (jsonObject.has("data")) {
                                            callBack.onSuccess(jsonObject.optJSONObject("data"), reqCode);
                                        } else {
                                            callBack.onSuccess(null, reqCode);
                                        }
                                    } else {//请求失败了
                                        int code = 0;
                                        // Uses the body code when present, otherwise the 2xx HTTP
                                        // status of this branch.
                                        if (jsonObject.has("code")) {
                                            code = jsonObject.getInt("code");
                                        } else {
                                            code = response.code();
                                        }
                                        saveHttpAbnormality(code, JSONUtils.getJsonInfo(jsonObject), request.url().toString());

                                        callBack.onFailed(code, jsonObject, reqCode);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Parse errors and exceptions from the callbacks both end here as
                                // 404, carrying the empty info of dealUploadFailure.
                                dealUploadFailure(callBack, 404, reqCode, e.getMessage(), actionUrl);
                            }

                        }
                    });
        } catch (Exception e) {
            Log.e("ContentValues", e.toString());
            dealUploadFailure(callBack, 401, reqCode, e.toString(), String.valueOf(actionUrl));
        }


    }

    /**
     * 上传进度
     */
    private void progressCallBack(long contentLength, long writeSum, ReqProgressCallBack callBack) {
        // isDone requires an exact match, so it is true only on the write that brings writeSum up
        // to contentLength.
        if (callBack != null)
            callBack.onProgress(writeSum, contentLength, writeSum == contentLength);
    }

    /**
     * 包装RequestBody,带有进度
     */
    public RequestBody createProgressRequestBody(final MediaType contentType, final File file, final
    ReqProgressCallBack callBack) {

        // Streams the file in reads of up to BUFFER_SIZE bytes and reports progress after each
        // one. Example: a 20000-byte file read in full chunks reports 8192, 16384, then 20000 with
        // isDone true. Exceptions while writing are printed, not rethrown.
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                // File.length() returns 0 for a file that does not exist.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(file);
                    Buffer buffer = new Buffer();
                    long contentLength = contentLength();
                    long writeSum = 0;
                    long read;


                    while ((read = source.read(buffer, BUFFER_SIZE)) != -1) {
                        sink.write(buffer, read);
                        writeSum += read;
                        progressCallBack(contentLength, writeSum, callBack);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        if (source != null) source.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * 包装RequestBody,带有进度
     */
    public RequestBody createProgressRequestBody(final MediaType contentType, final byte[] buffer,
                                                 final ReqProgressCallBack callBack) {

        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return buffer.length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Writes the whole array through readAll in a single writeAll, so this body
                // reports no progress.
                readAll(sink);

            }

            private void readAll(BufferedSink sink) {
                try {
                    Source source = Okio.source(new ByteArrayInputStream(buffer));
                    sink.writeAll(source);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            // Chunked variant that calls progressCallBack after each read of up to BUFFER_SIZE
            // bytes; writeTo calls readAll instead.
            private void read(BufferedSink sink) {
                try {
                    Source source = Okio.source(new ByteArrayInputStream(buffer));
                    Buffer rBuffer = new Buffer();
                    long contentLength = contentLength();
                    long writeSum = 0;
                    long read;
                    while ((read = source.read(rBuffer, BUFFER_SIZE)) != -1) {
                        sink.write(rBuffer, read);

                        writeSum += read;
                        progressCallBack(contentLength, writeSum, callBack);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
    }

    /**
     * Asks getTicket.do for a ticket for reqUrl through httpGetWithoutCache with request code 0.
     * The success handler reads the ticket field from the result, and the failure handler does
     * nothing.
     */
    private void getSTParams(String reqUrl) {
        String getTicket = Agreement.getImsInterf() + "getTicket.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("reqUrl", reqUrl);
        HttpManager.httpGetWithoutCache(getTicket, params, new RequestCallBack() {
            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                JSONUtils.getJsonValue(result, "ticket");
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {

            }
        });
    }

    /**
     * Maps the r field of r/m/d replies: 1 becomes JSONUtils.RESULT_CODE_SUCCESS, 0 becomes 400,
     * and any other value becomes 0.
     */
    private int rToCode(int r) {

        if (r == 1) {
            return JSONUtils.RESULT_CODE_SUCCESS;
        } else if (r == 0) {
            return 400;
        }

        return 0;
    }

}
