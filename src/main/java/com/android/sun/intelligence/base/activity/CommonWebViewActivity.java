/*
 * An abstract activity that hosts a WebView and connects its pages to native features. The
 * activity registers itself as a JavaScript interface, so pages can keep string values in a cache,
 * set the title bar, preview images, pick and upload files, download files and log in again.
 * Native code answers a page by loading a javascript: URL that calls one page-side function with a
 * function name and a JSON string, which setJSCallBack builds. File inputs on the page and the
 * page's own upload request share the REQUEST_ELSE request code, and onActivityResult tells them
 * apart by whether a WebView file callback is still pending. Subclasses must supply
 * getDownloadPath and should load pages through loadUrl, which first copies the app's HTTP cookies
 * into the WebView.
 */
package com.android.sun.intelligence.base.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.album.Album;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.bean.TitleRightBean;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.annotate.AnnotateImgBean;
import com.android.sun.intelligence.module.annotate.AnnotateResultBean;
import com.android.sun.intelligence.module.camera.activity.TakePictureActivity;
import com.android.sun.intelligence.module.login.util.LoginUtils;
import com.android.sun.intelligence.module.main.bean.UserOrgInfoBean;
import com.android.sun.intelligence.module.parallel.util.UploadAttUtils;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.CookiesManager;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.PersistentCookieStore;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.DoubleButtonDialog;
import com.android.sun.intelligence.view.ListPopupWindow;
import com.cpiz.android.bubbleview.BubbleStyle;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;

import io.realm.Realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Cookie;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonWebViewActivity extends CommonAfterLoginActivity {

    /**
     * MIME type used when a file chooser request names no accept type.
     */
    private static final String DEFAULT_ACCEPT_TYPE = "file/*";
    private static final String SELECT_IMAGE_HINT = "请选择要上传的文件";
    /**
     * Request codes routed by onActivityResult: camera and album results answer a WebView file
     * input, CODE_SELECT_IMAGE answers the page's uploadFile bridge call, and REQUEST_ELSE below
     * serves both paths.
     */
    private static final int REQUEST_CAMERA = 10;
    private static final int REQUEST_ALBUM = 11;
    private static final int CODE_SELECT_IMAGE = 20;
    /*选择文件*/
    private static final int REQUEST_ELSE = 12;
    /**
     * Cookie names looked up in the cookie store; they are also the JSON keys under which the
     * values are sent to pages.
     */
    private static final String KEY_TOKENID = "tokenId";
    private static final String KEY_TICKET = "ticket";
    /**
     * Pending file-input callback from openFileChooser; it is answered once and then set back to
     * null, so it is never invoked twice.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending file-input callback from onShowFileChooser; like mUploadMessage, it is cleared right
     * after it is answered.
     */
    private ValueCallback<Uri[]> uploadMessage;
    private WebView webView;
    /**
     * Right-hand title button config from setHeader; it is read when the options menu is built and
     * cleared on each URL override.
     */
    private TitleRightBean mTitleRightBean;
    private ViewGroup titleLayout;
    /*webView下载文件使用的线程池*/
    private ExecutorService executorService;
    /**
     * Selected-organization snapshot built once in onCreate; it stays null when no matching
     * database row exists.
     */
    private JSONObject orgJSONObject;
    private ViewStub bottomVS;
    /**
     * Attachment category passed to the uploader; uploadFile(String) sets it and falls back to
     * "attachment" when the page sends none.
     */
    private String belongSys;
    private Realm realm;
    /**
     * Maps a download URL to its target file so repeat requests reuse the same file; pool threads
     * access it only inside synchronized blocks.
     */
    private HashMap<String, File> cacheFileMap = new HashMap<>();
    /**
     * Per-file size limit from the page, compared against fileSingleSizeLimit * 1024; zero or a
     * negative value disables the check.
     */
    private int fileSingleSizeLimit;
    SPAgreement spAgreement = SPAgreement.getInstance(this);
    /*暴漏给js缓存数据*/
    private HashMap<String, String> cacheMap = new HashMap<>();
    /*默认最大选择图片的数量为10*/
    private final int DEFAULT_LIMIT_NUM = 10;
    /**
     * Handler on the main looper, used to post the delayed progress-dialog dismissal after
     * uploads.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /*标题栏左侧按钮*/
    private View titleLeftView;

    /**
     * The realm is opened before getOrgJSONObject, which queries it, and initWebView runs last so
     * a subclass hook sees the settings, clients and bridge already in place.
     */
    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview_layout);
        executorService = Executors.newCachedThreadPool();
        realm = DBHelper.getInstance(this).getModuleRealm();
        titleLayout = (ViewGroup) findViewById(R.id.activity_common_webView_titleLayout);
        webView = (WebView) findViewById(R.id.activity_common_webView_interWV);
        // A layout without the WebView stops here, so the clients, the bridge and the org snapshot
        // are not set up.
        if (webView == null) {
            return;
        }
        ViewStub bottomVS = (ViewStub) findViewById(R.id.activity_common_webview_bottomVS);
        /*给定一个展示出来的空间*/
        initBottomVS(bottomVS);
        initWebSettings(webView.getSettings());
        webView.requestFocus();
        // Goes through the overridable setter, so a subclass can supply its own client instead.
        setWebViewClient(new CommonWebViewClient());
        webView.setWebChromeClient(new CommonWebChromeClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads started by ordinary page links only show their URL; real file
                // downloads go through the downloadFile bridge method.
                showShortToast(url);
            }
        });
        /*配置一个与js交互的接口*/
        webView.addJavascriptInterface(this, "imsApp");
        // On a JSON error, orgJSONObject stays null and getCurAppInfo then leaves out
        // selectedOrgInfo.
        try {
            orgJSONObject = getOrgJSONObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initWebView(webView);
    }

    /**
     * Hook for subclasses to inflate the bottom stub; the default does nothing.
     */
    protected void initBottomVS(ViewStub bottomVS) {

    }

    /**
     * Hook run at the end of onCreate; subclasses that override it keep the scroll-bar settings
     * only by calling super.
     */
    protected void initWebView(WebView webView) {
        webView.setHorizontalScrollBarEnabled(false);//设置水平滚动条是否显示
        webView.setVerticalScrollBarEnabled(false); //垂直滚动条是否显示
    }

    /**
     * Expects {"key": k} and replies under "getData" with {"value": v} from cacheMap. For a
     * missing key the value is null, and org.json's put with null drops the entry, so the page
     * receives "{}". The reply is posted to the UI thread because bridge calls arrive on a WebView
     * background thread.
     */
    @JavascriptInterface
    public void getData(final String params) {
        try {
            JSONObject param = new JSONObject(params);
            final JSONObject resultJO = new JSONObject();
            resultJO.put("value", cacheMap.get(JSONUtils.getJsonString(param, "key")));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setJSCallBack("getData", resultJO.toString());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects {"curIndex": n, "imgList": "[...]"}, where imgList is read as a string and then
     * parsed into a list of URLs. curIndex defaults to 0.
     */
    @JavascriptInterface
    public void perviewImgs(String params) {
        try {
            JSONObject param = new JSONObject(params);
            int curIndex = JSONUtils.getJsonInt(param, "curIndex", 0);
            String stringArray =
                    JSONUtils.getJsonString(param, "imgList");
            List<String> imgs = JSONUtils.parseArray(stringArray, String.class);
            CommonPathPageActivity.enterActivity(this, imgs, curIndex, false, -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * WebView methods must be called on the main thread, so calls from other threads are posted
     * there. Example: funcName "getData" with {"value":"it's"} loads
     * javascript:imsApp4AndroidCallBack('getData','{"value":"it\'s"}').
     */
    public void setJSCallBack(final String funcName, final String resultJson) {
        if (!(Looper.getMainLooper() == Looper.myLooper())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(StringUtils.format("javascript:imsApp4AndroidCallBack('%s','%s')"
                            , funcName, escapeJsString(resultJson)));
                }
            });
        } else {
            webView.loadUrl(StringUtils.format("javascript:imsApp4AndroidCallBack('%s','%s')"
                    , funcName, escapeJsString(resultJson)));
        }

    }

    /**
     * Backslashes are doubled before quotes are escaped. The reverse order would double the
     * backslash just added before each quote. Example: C:\a'b becomes C:\\a\'b.
     */
    private static String escapeJsString(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Stores the "value" string under "key" for later getData calls; a repeated key replaces the
     * earlier value.
     */
    @JavascriptInterface
    public void setData(String params) {
        try {
            JSONObject param = new JSONObject(params);
            final String key = JSONUtils.getJsonString(param, "key");
            final String value = JSONUtils.getJsonString(param, "value");
            cacheMap.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the organization whose id is the one currently selected in preferences and copies
     * ten of its fields into JSON. It returns null when no row matches.
     */
    private JSONObject getOrgJSONObject() throws JSONException {
        String curSelectOrgId = spAgreement.getCurSelectOrgId();
        UserOrgInfoBean first = realm.where(UserOrgInfoBean.class).equalTo("orgId",
                curSelectOrgId).findFirst();
        if (first == null) {
            return null;
        }
        JSONObject selectedOrgInfo = new JSONObject();
        selectedOrgInfo.put("orgId", first.getOrgId());
        selectedOrgInfo.put("orgName", first.getOrgName());
        selectedOrgInfo.put("orgRoleName", first.getOrgRoleName());
        selectedOrgInfo.put("orgUserId", first.getOrgUserId());
        selectedOrgInfo.put("cooProjectId", first.getCooProjectId());
        selectedOrgInfo.put("simpleProjectName", first.getSimpleProjectName());
        selectedOrgInfo.put("projectName", first.getProjectName());
        selectedOrgInfo.put("jlOrgId", first.getJlOrgId());
        selectedOrgInfo.put("zbOrgId", first.getZbOrgId());
        selectedOrgInfo.put("orgType", first.getOrgType());
        return selectedOrgInfo;
    }


    /**
     * The hardware back button shares the bridge method's history handling.
     */
    @Override
    public void onBackPressed() {
        onBackPressed("");
    }

    /**
     * Steps back through the page history while any remains and closes the activity once it is
     * empty. The work runs on the UI thread because WebView history must be read there.
     */
    @JavascriptInterface
    public void onBackPressed(String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * RESULT_OK lets the calling screen know it should refresh.
     */
    @JavascriptInterface
    public void backAndRefresh(String params) {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Replies under "getCurAppInfo" with
     * {"loginUserInfo":{userId,userName,realName,entId},"appInfo":{tokenId,ticket,appVersion},"selectedOrgInfo":{...}}.
     * The JSON is built on the bridge thread, but the host check and reply run on the UI thread,
     * where webView.getUrl() may be called.
     */
    @JavascriptInterface
    public void getCurAppInfo(String args) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("userId", spAgreement.getUserId());
        data.put("userName", spAgreement.getUserName());
        data.put("realName", spAgreement.getRealName());
        data.put("entId", spAgreement.getCurCompanyId());
        jsonObject.put("loginUserInfo", data);
        JSONObject header = new JSONObject();
        header.put(KEY_TOKENID, getCookieValue(KEY_TOKENID));
        header.put(KEY_TICKET, getCookieValue(KEY_TICKET));
        header.put("appVersion", getVersion());
        jsonObject.put("appInfo", header);
        // When the snapshot is null, put drops the key, so selectedOrgInfo is absent from the
        // reply rather than set to null.
        jsonObject.put("selectedOrgInfo", orgJSONObject == null ? null : orgJSONObject);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The session's token and ticket go only to pages of the server whose cookies they are
                if (!TextUtils.equals(Uri.parse(String.valueOf(webView.getUrl())).getHost(), Uri.parse(Agreement.getImsInterf()).getHost())) {
                    header.remove(KEY_TOKENID);
                    header.remove(KEY_TICKET);
                }
                webView.loadUrl("javascript:imsApp4AndroidCallBack('getCurAppInfo','"
                        + escapeJsString(jsonObject.toString()) + "')");
            }
        });
    }

    public String getCookieValue(String key) {
        List<Cookie> cookies = CookiesManager.getCookiesManager().getCookieStore().getCookies();
        for (Cookie cookie : cookies) {
            if (Agreement.getImsInterf().contains(cookie.domain()) && cookie.name().equals(key)) {
                return cookie.value();
            }
        }
        return "";
    }

    /**
     * Handles a REQUEST_ELSE result when no WebView callback is pending, meaning the file was
     * picked for the page's uploadFile call. Lollipop and later resolve the content Uri to a path
     * through FileUtils; older versions use the Uri path directly and return when there is no Uri.
     */
    public void uploadFile(int resultCode, Intent intent) {
        if (resultCode != RESULT_OK) {
            return;
        } else {
            String filePath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                filePath = FileUtils.getRealPathFromUri(CommonWebViewActivity.this, intent.getData());
            } else {
                Uri uri = intent.getData();
                if (uri == null) {
                    return;
                }
                filePath = uri.getPath();
            }
            long fileSize = FileUtils.getFileSize(filePath);
            // Example: a limit of 2048 gives 2048 * 1024 = 2,097,152, so a file size of 3,000,000
            // is rejected with a toast and nothing is uploaded.
            if (fileSingleSizeLimit > 0 && fileSize > fileSingleSizeLimit * 1024) {
                showShortToast(StringUtils.format("允许上传的文件最大为%1$dM,当前文件大小为%2$dM", FileUtils.formatKBSize(fileSingleSizeLimit),
                        FileUtils.formatFileSize(fileSize)));
            } else {
                List<String> pathList = new ArrayList<>();
                pathList.add(filePath);
                uploadImage(pathList);
            }
        }
    }

    /*跳转到选图界面*/
    @JavascriptInterface
    public void uploadFile(String param) {
        // Expects fileSingleSizeLimit, fileNumLimit, fileType and belongSys. The limit and
        // belongSys are kept in fields because the picked files come back later, through
        // onActivityResult. Image requests open the album, and any other type opens the system
        // chooser with REQUEST_ELSE.
        try {
            JSONObject paramJson = new JSONObject(param);
            /*文件大小限制*/
            fileSingleSizeLimit = JSONUtils.getJsonInt(paramJson, "fileSingleSizeLimit");
            /*文件数量限制*/
            int fileNumLimit = JSONUtils.getJsonInt(paramJson, "fileNumLimit");
            String fileType = JSONUtils.getJsonString(paramJson, "fileType");
            belongSys = JSONUtils.getJsonString(paramJson, "belongSys");
            if (TextUtils.isEmpty(belongSys)) {
                belongSys = "attachment";
            }
            // A fileNumLimit of -1 allows DEFAULT_LIMIT_NUM images, so -1 becomes 10. Any other
            // value, including 0, is passed through unchanged.
            if ("image".equals(fileType)) {
                Album.with(this)
                        .putBtnName(R.string.determine)
                        .putLimitCount(fileNumLimit == -1 ? DEFAULT_LIMIT_NUM : fileNumLimit)
                        .startActivityForResult(CODE_SELECT_IMAGE);
            } else {
                chooseFile(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_ELSE) {
            // A pending WebView callback means a file input on the page asked for the file, so it
            // gets the Uri. Otherwise the file goes to the native upload path.
            if (uploadMessage != null || mUploadMessage != null) {
                resolveElseResult(resultCode, intent);
            } else {
                uploadFile(resultCode, intent);
            }
        } else if (requestCode == REQUEST_CAMERA) {
            resolveCameraResult(intent);
        } else if (requestCode == REQUEST_ALBUM) {
            resolveAlbumResult(intent);
        } else if (requestCode == CODE_SELECT_IMAGE) {
            // A cancelled album selection uploads nothing and sends the page no reply.
            if (resultCode != RESULT_OK) {
                return;
            }
            List<String> pathResult = Album.parsePathResult(intent);
            uploadImage(pathResult);
        }
    }

    /**
     * A cancelled pick or missing data answers the pending callback with null, so the page's file
     * input can be used again. On Lollipop and later the array callback is answered first.
     */
    private void resolveElseResult(int resultCode, Intent intent) {
        Uri uri = resultCode == RESULT_OK && intent != null ? intent.getData() : null;
        if (uri == null) {
            resetUploadMsg();
        } else if (uploadMessage != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            uploadMessage.onReceiveValue(new Uri[]{uri});
            uploadMessage = null;
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        }
    }

    /**
     * Only the first path is used, because the album is opened with a limit of 1 for WebView file
     * inputs.
     */
    private void resolveAlbumResult(Intent data) {
        if (data == null) {
            uploadSelectFile(null);
        } else {
            List<String> strings = Album.parsePathResult(data);
            if (ListUtils.isEmpty(strings)) {
                uploadSelectFile(null);
            } else {
                uploadSelectFile(strings.get(0));
            }
        }
    }

    /**
     * The camera screen returns its file path in the "saved_picture_path" extra; an absent intent
     * or extra counts as a cancel.
     */
    private void resolveCameraResult(Intent data) {
        String savedPath = data == null ? null : data.getStringExtra("saved_picture_path");
        uploadSelectFile(savedPath);
    }

    /**
     * Turns the local path into a file Uri and hands it to the pending callback, choosing the
     * array form on Lollipop and later. An empty path answers the callback with null instead.
     */
    private void uploadSelectFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            resetUploadMsg();
        } else {
            Uri fromFile = Uri.fromFile(new File(filePath));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri[] uris = new Uri[]{fromFile};
                if (uploadMessage == null) {
                    return;
                }
                uploadMessage.onReceiveValue(uris);
                uploadMessage = null;
            } else {
                mUploadMessage.onReceiveValue(fromFile);
                mUploadMessage = null;
            }
        }
    }

    /**
     * Routes URL overrides and request interception through the activity, so subclasses can change
     * them without replacing the client.
     */
    public class CommonWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Clears the right-hand button config on each overridden navigation; the new page can
            // set it again through setHeader.
            mTitleRightBean = null;
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Delegates to the activity's overridable method, whose default null lets the WebView
            // load the request normally.
            return CommonWebViewActivity.this.shouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel(); // 证书无效时不加载
        }
    }

    /**
     * Forwards page titles and file-input requests to the activity.
     */
    public class CommonWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Forwarded so subclasses can override onReceivedTitle instead of replacing the chrome
            // client.
            CommonWebViewActivity.this.onReceivedTitle(view, title);
        }

        // For Android  > 5.0，这个方法是android5.0以上系统调用的方法
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // An earlier callback still waiting is answered with null before it is replaced, so
            // that file input is not left waiting forever.
            if (CommonWebViewActivity.this.uploadMessage != null) {
                CommonWebViewActivity.this.uploadMessage.onReceiveValue(null);
                CommonWebViewActivity.this.uploadMessage = null;
            }
            CommonWebViewActivity.this.uploadMessage = filePathCallback;
            // The intent built from the page's accept types is used only when the user chooses the
            // third option, "other".
            Intent intent = fileChooserParams.createIntent();
            CommonWebViewActivity.this.showOpenFileChooserDialog(intent);
            // Returning true tells the WebView that the app takes charge of the callback and will
            // answer it.
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            openFileChooser(uploadFile, acceptType, null);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            // 设置默认的接收文件类型
            openFileChooser(uploadFile, DEFAULT_ACCEPT_TYPE);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            // The single-Uri callback is stored for resolveElseResult, resolveAlbumResult,
            // resolveCameraResult or resetUploadMsg to answer.
            CommonWebViewActivity.this.mUploadMessage = uploadFile;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // An empty accept type from the page falls back to DEFAULT_ACCEPT_TYPE.
            if (TextUtils.isEmpty(acceptType)) acceptType = DEFAULT_ACCEPT_TYPE;
            intent.setType(acceptType);
            CommonWebViewActivity.this.showOpenFileChooserDialog(intent);
        }
    }

    @Override
    @JavascriptInterface
    public String getUserName() {
        return super.getUserName();
    }


    /**
     * Runs on the thread pool because getFileNameFromUrl may open an HTTP connection, which is not
     * allowed on the main thread. Expects {"url": u}. An existing file is opened directly;
     * otherwise the user is asked to confirm a download.
     */
    @JavascriptInterface
    public void downloadFile(final String params) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject param = new JSONObject(params);
                    final String url = JSONUtils.getJsonString(param, "url");
                    if (TextUtils.isEmpty(url)) {
                        showShortToast("未获取到下载链接");
                        return;
                    }
                    /*判断是否有缓存*/
                    File file = null;
                    // A URL handled before reuses its recorded target file and skips the name
                    // lookup.
                    synchronized (cacheFileMap) {
                        if (cacheFileMap.containsKey(url)) {
                            file = cacheFileMap.get(url);
                        }
                    }
                    if (file == null) {
                        String fileName = getFileNameFromUrl(url);
                        if (TextUtils.isEmpty(fileName)) {
                            showShortToast("未获取到下载的文件的类型");
                            return;
                        }
                        String downloadPath = getDownloadPath();
                        file = new File(downloadPath, fileName);
                        // Canonical-path containment rejects names such as ../x that would resolve
                        // outside the download folder.
                        if (!isInsideFolder(new File(downloadPath, ""), file)) {
                            showShortToast("未获取到下载的文件的类型");
                            return;
                        }
                    }
                    if (file.exists()) {
                        FileUtils.openFile(CommonWebViewActivity.this, file);
                    } else {
                        synchronized (cacheFileMap) {
                            // The target is recorded before the confirm dialog, so a repeat
                            // request for this URL reuses the same file.
                            cacheFileMap.put(url, file);
                        }
                        final File finalFile = file;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showDownloadDialog(url, finalFile);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, from bad JSON and malformed URLs to I/O errors, closes the
                    // progress dialog and shows a toast.
                    dismissProgressDialog();
                    showShortToast("下载异常");
                }
            }
        });
    }

    /**
     * A separator is appended to the base path so that a sibling folder sharing the prefix does
     * not count. Example: base /sdcard/dl gives prefix /sdcard/dl/, so /sdcard/dl2/a.pdf is
     * rejected.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    /**
     * The right button shows a progress dialog and starts an asynchronous download to the file's
     * path. The left button only closes the dialog.
     */
    public void showDownloadDialog(final String url, final File file) {
        DoubleButtonDialog dialog = DialogUtils.getDoubleButtonDialog(CommonWebViewActivity.this, "", "确定下载该文件？");
        dialog.hidePromptTitle();
        dialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
            @Override
            public void onRightButtonClick(View v) {
                showProgressDialog(R.string.being_load);
                HttpManager.downloadFileAsync(url, file.getPath(), new DownloadCallBack(file));
            }

            @Override
            public void onLeftButtonClick(View v) {
            }
        });
        dialog.show();
    }

    /**
     * Keeps the target file so the success handler can open it; progress reports are ignored here.
     */
    public class DownloadCallBack implements HttpManager.ReqProgressCallBack {

        private File file;

        public DownloadCallBack(File file) {
            this.file = file;
        }

        @Override
        public void onProgress(long total, long current, boolean isDone) {
        }

        @Override
        public void onFailed(int code, JSONObject result, int requestCode) {
            downloadFailure(result);
        }

        @Override
        public void onSuccess(JSONObject result, int requestCode) {
            downloadSuccess(result, file);
        }
    }

    /**
     * Overridable failure handler; the default shows a toast and closes the progress dialog.
     */
    protected void downloadFailure(JSONObject errorInfo) {
        showShortToast("下载失败");
        dismissProgressDialog();
    }

    /**
     * Opening the file is posted to the UI thread because it starts an activity.
     */
    protected void downloadSuccess(JSONObject result, final File file) {
        showShortToast("文件已成功保存至" + file.getPath());
        dismissProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FileUtils.openFile(CommonWebViewActivity.this, file);
            }
        });
    }

    protected void downloadProgress(long total, long current, boolean isDone) {

    }

    /**
     * Folder where downloads are saved; it is also the base of the containment check in
     * downloadFile.
     */
    protected abstract String getDownloadPath();

    /**
     * Uses the name in the URL when it has a dot and no ".do"; otherwise it asks the server.
     * Example: .../report.pdf gives report.pdf, while .../get.do?id=1 triggers a request.
     */
    protected String getFileNameFromUrl(String url) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String fileName = FileUtils.getFileName(url);
        if (!TextUtils.isEmpty(fileName) && fileName.contains(".") && !fileName.contains(".do")) {
            return fileName;
        }
        String tokenId = getCookieValue(KEY_TOKENID);
        URL urlDown = new URL(url);
        boolean imsHost = !TextUtils.isEmpty(urlDown.getHost()) && Agreement.getImsInterf().contains(urlDown.getHost());
        String str = imsHost ? url + (url.contains("?") ? "&" : "?") + "tokenId=" + tokenId : url; // 获取下载地址
        urlDown = new URL(str);

        HttpURLConnection connection = (HttpURLConnection) urlDown.openConnection();
        try {
            if (imsHost) {
                connection.setRequestProperty("tokenId", tokenId);
            }

            // On HTTP 200, the text after the last "filename=" is used with its quotes removed.
            // Example: attachment; filename="a.pdf" gives a.pdf. Otherwise the name from the URL
            // is returned, which may be empty.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 获取文件名
                String fileNameStr = connection.getHeaderField("Content-Disposition");
                if (!TextUtils.isEmpty(fileNameStr) && fileNameStr.contains("filename=")) {
                    fileNameStr = fileNameStr.substring(fileNameStr.lastIndexOf("filename=") + "filename=".length());
                    return fileNameStr.replaceAll("\"", "");
                }
            }
        } finally {
            // Runs even when getResponseCode throws, so the connection is always released.
            connection.disconnect();
        }
        return fileName;
    }

    /**
     * Shutting down the pool lets queued downloads finish but accepts no new work. The bridge is
     * removed before destroy, and webView is nulled afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
        MyApplication.getInstance().closeRealm(realm);
        webView.removeJavascriptInterface("imsApp");
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Cookies are copied first so the first request for the page already carries the session.
     */
    protected void loadUrl(String url) {
        syncCookie(url);
        webView.loadUrl(url);
    }

    protected void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    protected void setWebChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    /**
     * Subclasses can serve a request locally; returning null lets the network handle it.
     */
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    /**
     * JavaScript must stay enabled for the bridge and for setJSCallBack replies to work. The cache
     * mode comes from the setCacheMode hook.
     */
    protected void initWebSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        //设置支持缩放
        settings.setSupportZoom(true);
        //隐藏缩放按钮
        settings.setDisplayZoomControls(false);
        //支持手势缩放
        settings.setBuiltInZoomControls(true);
        // 开启 Application Caches 功能
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(false);
        settings.setAllowFileAccess(true); // 允许访问文件
        // 支持通过JS打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 将图片调整到适合webView的大小
        settings.setUseWideViewPort(true);// 关键点
        // 缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);
        setCacheMode(settings);
        // The app version is appended to the default user agent. Example: version 1.0 makes the
        // string end in _android_1.0.
        settings.setUserAgentString(StringUtils.format("%s_dotoyo_android_%s", settings.getUserAgentString(), getVersion()));
    }

    /**
     * Hook for subclasses; the default makes every load bypass the cache.
     */
    protected void setCacheMode(WebSettings settings) {
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭webview中缓存
    }

    /**
     * 刷新token
     */
    @JavascriptInterface
    public void reLogin(String params) {
        // Logs in again with the stored account and password. On success, the fresh tokenId and
        // ticket cookie values are sent to the page under "reLogin" from the UI thread. On
        // failure, an app-wide broadcast asks for the login screen.
        SPAgreement sp = SPAgreement.getInstance(MyApplication.getInstance());
        LoginUtils.loginIn(sp.getLoginAccount(), sp.getPassWord(), null,
                null, MyApplication.getInstance().getVersion(),
                new HttpManager.RequestCallBack() {
                    @Override
                    public void onFailed(int code, JSONObject result, int requestCode) {
                        MyApplication.getInstance().sendBroadcast(new Intent("ACTION_START_LOGIN_ACTIVITY"));
                    }

                    @Override
                    public void onSuccess(JSONObject result, int requestCode) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject header = new JSONObject();
                                try {
                                    header.put(KEY_TOKENID, getCookieValue(KEY_TOKENID));
                                    header.put(KEY_TICKET, getCookieValue(KEY_TICKET));
                                    webView.loadUrl("javascript:imsApp4AndroidCallBack('reLogin','"
                                            + header.toString() + "')");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
        );
    }

    /**
     * 隐藏标题栏
     */
    public void hideTitleLayout() {
        setTitleLayoutVisibility(View.GONE);
    }

    @JavascriptInterface
    public void hideTitleLayout(String params) {
        // Posted to the UI thread because the bridge call arrives on a WebView background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitleLayoutVisibility(View.GONE);
            }
        });

    }

    /**
     * 显示标题栏
     */
    @JavascriptInterface
    public void showTitleLayout(String params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitleLayoutVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Single point through which every title-bar visibility change passes, so subclasses can
     * override it.
     */
    protected void setTitleLayoutVisibility(int visibility) {
        titleLayout.setVisibility(visibility);
    }

    /**
     * Expects {"title":{...},"left":{...},"right":{...}} and first makes the title bar visible.
     * The title is handled first and is required, so a missing or bad title throws and also skips
     * the left and right buttons.
     */
    @JavascriptInterface
    public void setHeader(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitleLayoutVisibility(View.VISIBLE);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    updateTitleName(jsonObject);
                    updateTitleLeftBtn(jsonObject);
                    updateTitleRightBtn(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses the right-button config into a TitleRightBean. invalidateOptionsMenu makes
     * onCreateOptionsMenu run again with the new config.
     */
    private void updateTitleRightBtn(JSONObject jsonObject) throws JSONException {
        if (!jsonObject.has("right")) {
            return;
        }
        JSONObject titleRight = jsonObject.getJSONObject("right");
        String jsonString = titleRight.toString();
        mTitleRightBean = new Gson().fromJson(jsonString, TitleRightBean.class);
        /*强制渲染界面*/
        invalidateOptionsMenu();
    }

    /**
     * The previous custom left view is removed first, so repeated setHeader calls do not stack
     * buttons. An icon URL produces an image button and hides the navigation icon; otherwise a
     * text button shows the name.
     */
    private void updateTitleLeftBtn(JSONObject jsonObject) throws JSONException {
        if (!jsonObject.has("left")) {
            return;
        }
        JSONObject titleLeft = jsonObject.getJSONObject("left");
        final String imageUrl = JSONUtils.getJsonString(titleLeft, "icon");
        String name = JSONUtils.getJsonString(titleLeft, "name");
        Toolbar toolbar = getToolbar();
        if (titleLeftView != null) {
            toolbar.removeView(titleLeftView);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            AppCompatImageButton ib = getTitleImageBtn();
            BitmapCreator.with(this).imageType(BitmapCreator.IMAGE_TYPE_THUMBNAIL_TWO).load(imageUrl).fit().centerInside().into(ib);
            toolbar.addView(ib, 0);
            titleLeftView = ib;
            toolbar.setNavigationIcon(null);
        } else {
            TextView tv = getTitleTextBtn();
            tv.setText(name);
            toolbar.addView(tv, 0);
            titleLeftView = tv;
        }
    }

    /**
     * With an icon, one item is added with a fixed more-operation image and an empty title.
     * Otherwise the item is titled with the configured name. onOptionsItemSelected relies on these
     * titles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mTitleRightBean == null) {
            return super.onCreateOptionsMenu(menu);
        }
        if (!TextUtils.isEmpty(mTitleRightBean.getIcon())) {
            menu.add(0, 0, 0, "").setIcon(R.mipmap.more_operation).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            menu.add(mTitleRightBean.getName()).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Without options, a tap runs the main callback. With options, a tap on the item whose title
     * is empty or equals the name opens the popup; any other title is matched against option names
     * and runs that option's callback.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mTitleRightBean == null) {
            return super.onOptionsItemSelected(item);
        }
        final List<TitleRightBean.OptListBean> optList = mTitleRightBean.getOptList();
        /*如果没有下拉选项，则不显示下拉框*/
        if (ListUtils.isEmpty(optList)) {
            loadCallback(mTitleRightBean.getCallback());
        } else {
            CharSequence title = item.getTitle();
            if (TextUtils.isEmpty(title) || title.equals(mTitleRightBean.getName())) {
                showMorePopupWindow(item, optList);
            } else {
                for (TitleRightBean.OptListBean bean : mTitleRightBean.getOptList()) {
                    if (bean.getName().equals(title)) {
                        loadCallback(bean.getCallback());
                        break;
                    }
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Popup width is 9/25 of the screen width, in integer math. Example: 1080 px gives 9720 / 25 =
     * 388 px. The arrow points at the view found by the menu item's id.
     */
    private void showMorePopupWindow(MenuItem item, final List<TitleRightBean.OptListBean> optList) {
        String[] items = new String[optList.size()];
        for (TitleRightBean.OptListBean bean : optList) {
            items[optList.indexOf(bean)] = bean.getName();
        }
        int screenWid = DeviceUtils.getDeviceWid(this);
        ListPopupWindow popupWindow = ListPopupWindow.getPopupWindow(this, null, items, screenWid * 9 / 25);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loadCallback(optList.get(position).getCallback());
            }
        });
        int paddingL = getResources().getDimensionPixelOffset(R.dimen.sun_20);
        int paddingV = getResources().getDimensionPixelOffset(R.dimen.sun_15);
        popupWindow.setItemPadding(paddingL, paddingV, 0, paddingV);
        popupWindow.setPadding(getResources().getDimensionPixelOffset(R.dimen.sun_5));
        popupWindow.setCancelOnTouch(true);
        popupWindow.showArrowTo(findViewById(item.getItemId()), BubbleStyle.ArrowDirection.Up);
    }

    /**
     * Runs the page-supplied callback string as JavaScript in the current page.
     */
    protected void loadCallback(String callback) {
        webView.loadUrl("javascript:" + callback);
    }

    /**
     * Text button for the title bar, with the title button color and pixel size.
     */
    private TextView getTitleTextBtn() {
        TextView textView = new TextView(this);
        textView.setTextColor(ContextCompat.getColor(this, R.color.titleBtnColor));
        int size = getResources().getDimensionPixelSize(R.dimen.activity_titleBtn_size);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return textView;
    }

    /**
     * Uses the toolbar navigation-button style so the custom left icon looks like the standard
     * back button.
     */
    private AppCompatImageButton getTitleImageBtn() {
        return new AppCompatImageButton(this, null, R.attr.toolbarNavigationButtonStyle);
    }

    /**
     * The type "tablist" builds segment tabs whose callbacks share the tab indexes. Any other type
     * sets a plain title from "name". Entries in the list that are not objects leave a null name
     * and callback at that index.
     */
    private void updateTitleName(JSONObject jsonObject) throws JSONException {
        JSONObject title = jsonObject.getJSONObject("title");
        String type = JSONUtils.getJsonString(title, "type");
        if (type.equals("tablist")) {
            showTitleTab(true);
            JSONArray tablist = JSONUtils.getJsonArray(title, "tablist");
            // An empty list shows the tab layout but keeps its previous tabs and listener.
            if (tablist.length() == 0) {
                return;
            }
            String[] titles = new String[tablist.length()];
            final String[] callbacks = new String[tablist.length()];
            JSONObject curJSON;
            for (int i = 0, len = tablist.length(); i < len; i++) {
                curJSON = tablist.optJSONObject(i);
                if (curJSON != null) {
                    titles[i] = JSONUtils.getJsonString(curJSON, "name");
                    callbacks[i] = JSONUtils.getJsonString(curJSON, "callback");
                }
            }
            SegmentTabLayout titleTabLayout = getTitleTabLayout();
            titleTabLayout.setTabData(titles);
            titleTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    loadCallback(callbacks[position]);
                }

                @Override
                public void onTabReselect(int position) {
                }
            });
        } else {
            showTitleTab(false);
            setTitle(JSONUtils.getJsonString(title, "name"));
        }
    }

    /**
     * All WebView cookies are cleared, then each stored cookie is written for the given url with
     * its domain and path. Example: a cookie for domain d and path / is written as
     * "<cookie>;domain=d;path=/". CookieSyncManager is needed only below Lollipop.
     */
    protected void syncCookie(String url) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);//允许使用Cookie
        cookieManager.removeAllCookie();
        //同步Cookie
        PersistentCookieStore cookieStore = CookiesManager.getCookiesManager().getCookieStore();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().startSync();
        }
        List<Cookie> cookies = cookieStore.getCookies();
        for (Cookie cookie : cookies) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(cookie.toString());
            stringBuilder.append(";");
            stringBuilder.append("domain=").append(cookie.domain());
            stringBuilder.append(";");
            stringBuilder.append("path=").append(cookie.path());
            cookieManager.setCookie(url, stringBuilder.toString());
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Wraps a local file as a UTF-8 response for request interception; it returns null when the
     * file cannot be opened.
     */
    private WebResourceResponse getWebResourceResponse(String mimeType, File file) {
        WebResourceResponse response = null;
        try {
            response = new WebResourceResponse(mimeType, "UTF-8", new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Uploads the given paths under the current belongSys. When all uploads finish, the page
     * receives {"dataList":[...]} under "uploadFile". The progress dialog is dismissed at once and
     * again 500 ms later on the main handler.
     */
    public void uploadImage(List<String> filePaths) {
        UploadAttUtils utils = new UploadAttUtils(this);
        utils.addPathList(filePaths);
        utils.setBelongSys(belongSys);
        utils.setUploadListener(new UploadAttUtils.UploadListener() {
            @Override
            public void allUpload(List<AnnotateImgBean> successList, List<AnnotateResultBean> list) {
                JSONArray jsonArray = new JSONArray();
                try {
                    for (AnnotateImgBean bean : successList) {
                        // Null beans are skipped, so dataList can hold fewer entries than were
                        // uploaded.
                        if (bean == null) {
                            continue;
                        }
                        JSONObject itemJson = new JSONObject();
                        itemJson.put("id", bean.getId());
                        itemJson.put("url", bean.getUrl());
                        itemJson.put("belongSys", bean.getBelongSys());
                        itemJson.put("isAllFinish", true);
                        itemJson.put("size", bean.getSize());
                        itemJson.put("name", bean.getName());
                        itemJson.put("guid", bean.getGuid());
                        itemJson.put("type", bean.getType());
                        jsonArray.put(itemJson);
                    }
                    JSONObject resultJo = new JSONObject();
                    resultJo.put("dataList", jsonArray);
                    setJSCallBack("uploadFile", resultJo.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                }, 500);
                dismissProgressDialog();
            }
        });
        utils.startUpload();
    }

    /*更改界面的标题*/
    public void onReceivedTitle(WebView view, String title) {
        // Default sets the activity title from the page title; subclasses can override this
        // instead of the chrome client.
        setTitle(title);
    }

    /**
     * open WebFileChooser to choose which kind of file to upload
     */
    public void chooseFile(String acceptType) {
        // The result comes back as REQUEST_ELSE. With no WebView callback pending,
        // onActivityResult sends it to uploadFile(int, Intent).
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? DEFAULT_ACCEPT_TYPE : acceptType);
        startActivityForResult(Intent.createChooser(intent, SELECT_IMAGE_HINT), REQUEST_ELSE);
    }

    /**
     * The dialog cannot be cancelled by touch or back, so the user must pick an option. This
     * ensures the pending callback is eventually answered, either by a result or by resetUploadMsg
     * on "cancel".
     */
    private void showOpenFileChooserDialog(final Intent intent) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setItems(new String[]{"相机", "相册", "其它", "取消"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        switch (which) {
                            case 0:
                                // Camera result returns as REQUEST_CAMERA and is handled by
                                // resolveCameraResult.
                                TakePictureActivity.startSingleShoot(CommonWebViewActivity.this, REQUEST_CAMERA);
                                break;
                            case 1:
                                // The album is limited to one picture because a single-file input
                                // expects one Uri.
                                Album.with(CommonWebViewActivity.this)
                                        .putBtnName("确定")
                                        .putLimitCount(1)
                                        .startActivityForResult(REQUEST_ALBUM);
                                break;
                            case 2:
                                startActivityForResult(Intent.createChooser(intent, SELECT_IMAGE_HINT), REQUEST_ELSE);
                                break;
                            case 3:
                                resetUploadMsg();
                                dialogInterface.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Answers whichever callback is pending with null, checking the array form first on Lollipop
     * and later, and clears it so it is not invoked again.
     */
    private void resetUploadMsg() {
        if (uploadMessage != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }
}
