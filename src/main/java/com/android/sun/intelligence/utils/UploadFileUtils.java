/*
 * Uploads one file to the server in numbered fragments and reports progress, success or failure
 * through a callback registered per guid. Each public entry point builds request parameters from a
 * path or from a caller's stream, then hands them to the private overload. That overload registers
 * the callback, resets the read counters and asks the server to open the upload. Each confirmed
 * fragment either ends the upload, when the server answers that all fragments arrived, or triggers
 * the read and post of the next one, so fragments go strictly one after another. The file position
 * fields describe one file at a time, while the progress and callback maps are keyed by guid.
 */
package com.android.sun.intelligence.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.NameValuePair;
import com.android.sun.intelligence.net.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分片传输工具类
 */
public class UploadFileUtils {

    private String filePath;                    //文件总路径
    private long fileSize;                      //文件总大小
    /**
     * Bytes the server has confirmed per guid, grown fragment by fragment in the upload success
     * handler and dropped on completion or failure.
     */
    private HashMap<String, Long> mUploadSizeMap = new HashMap<>();       //已经上传的大小
    /**
     * Callbacks keyed by guid; an entry is removed the first time its upload finishes or fails,
     * which stops a callback from being told twice.
     */
    private HashMap<String, UploadCallBack> callBackHashMap = new HashMap<>();
    /**
     * When non-null, fragments are read from this stream; when null they are read from filePath.
     */
    private InputStream inputStream = null;     //上传输入流
    private long hasReadLength = 0;             //已经读取的大小
    /**
     * Number of the last fragment read, 1 for the first; the same number is sent with that
     * fragment.
     */
    private int fragmentNum = 0;                //当前传输大小的片数
    private Context context;

    public UploadFileUtils(Context context) {
        this.context = context;
    }

    /**
     * Stream entry point: the stream's available() count becomes fileSize and decides
     * fragmentCount, so params must already carry any file name and type the server needs.
     * available() may throw IOException before any request is sent.
     */
    public void requestUploadFragment(@NonNull InputStream inputStream, @NonNull String guid, @NonNull RequestParams params,
                                      @NonNull UploadCallBack callBack) throws IOException {
        this.inputStream = inputStream;
        this.fileSize = this.inputStream.available();
        params.addBodyParameter("fragmentCount", String.valueOf(FileUtils.getFragmentCount(this.fileSize)));
        requestUploadFragment(params, guid, callBack);
    }

    /**
     * 请求上传
     *
     * @param pathName 传递文件路径
     */
    public void requestUploadFragment(String pathName, String guid, String belongSys, UploadCallBack callBack) {
        // An empty path returns without calling the callback at all.
        if (TextUtils.isEmpty(pathName)) return;
        this.filePath = pathName;
        this.inputStream = null;
        final String fileName = FileUtils.getFileName(this.filePath);
        this.fileSize = FileUtils.getFileSize(this.filePath);
        // Unlike the other path overload, this one fills in the user and organisation ids from
        // stored preferences and fixes fragmentType to "attFile".
        SPAgreement spAgreement = SPAgreement.getInstance(this.context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("fragmentCount", String.valueOf(FileUtils.getFragmentCount(this.fileSize)));
        params.addBodyParameter("fileName", fileName);
        params.addBodyParameter("fileType", FileUtils.getFileType(fileName));
        params.addBodyParameter("belongSys", belongSys);
        params.addBodyParameter("fragmentType", "attFile");
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        requestUploadFragment(params, guid, callBack);
    }

    /**
     * 请求上传
     *
     * @param pathName 传递文件路径
     */
    public void requestUploadFragment(String pathName, String guid, RequestParams uploadParams, UploadCallBack callBack) {
        if (TextUtils.isEmpty(pathName)) return;
        this.filePath = pathName;
        this.inputStream = null;
        final String fileName = FileUtils.getFileName(this.filePath);
        this.fileSize = FileUtils.getFileSize(this.filePath);
        RequestParams params = new RequestParams();
        params.addBodyParameter("fragmentCount", String.valueOf(FileUtils.getFragmentCount(this.fileSize)));
        params.addBodyParameter("fileName", fileName);
        params.addBodyParameter("fileType", FileUtils.getFileType(fileName));
        // Caller parameters are added after the computed ones; a null uploadParams adds nothing.
        if (uploadParams != null)
            for (NameValuePair pair : uploadParams.getBodyParams()) {
                params.addBodyParameter(pair.getName(), pair.getValue());
            }
        requestUploadFragment(params, guid, callBack);
    }

    /**
     * Common start for every overload. The callback is stored before the request because both
     * handlers look it up by guid, and the counters reset so a reused instance starts again from
     * fragment 1. Success of this opening request sends the first fragment; failure goes to
     * uploadFailure.
     */
    private void requestUploadFragment(RequestParams params, final String guid, UploadCallBack callBack) {
        callBackHashMap.put(guid, callBack);
        this.hasReadLength = 0;
        this.fragmentNum = 0;
        params.addBodyParameter("imei", DeviceUtils.getImei(this.context));
        params.addBodyParameter("userName", MyApplication.getInstance().getUserName());
        params.addBodyParameter("guid", guid);
        HttpManager.httpPost(Agreement.getImsInterf() + "file/doFragmentApp.do", params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                uploadFragment(guid);
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                uploadFailure(guid);
            }
        }, 0);
    }

    /**
     * 上传片段
     */
    private void uploadFragment(final String guid) {
        try {
            // Once the bytes read reach fileSize (at once for an empty file), nothing more can be
            // sent, so the upload is reported as failed rather than left waiting.
            if (this.hasReadLength >= this.fileSize) {
                uploadFailure(guid);
                return;
            }
            byte[] fragmentContent;
            if (null != this.inputStream) {
                // The counter is incremented before the read, so the first call asks for fragment
                // 1 and the value matches the fragmentnum that startUploadFragment sends.
                fragmentContent = FileUtils.readFromInputStream(this.inputStream, ++this.fragmentNum);
            } else {
                fragmentContent = FileUtils.readFileByRandomAccess(this.filePath, ++this.fragmentNum);
            }

            if (null == fragmentContent) {//读文件失败
                uploadFailure(guid);
                return;
            }
            startUploadFragment(fragmentContent, guid);
            this.hasReadLength += fragmentContent.length;
        } catch (Exception e) {
            e.printStackTrace();
            uploadFailure(guid);
        }
    }

    /**
     * 开始上传HTTP
     */
    private void startUploadFragment(final byte[] fragmentContent, final String guid) {
        // Each fragment request carries the guid, the fragment's number and the whole file size.
        RequestParams params = new RequestParams();
        params.addBodyParameter("guid", guid);
        params.addBodyParameter("fragmentnum", String.valueOf(this.fragmentNum));
        params.addBodyParameter("fileSize", String.valueOf(this.fileSize));
        HttpManager.upLoadFile(Agreement.getImsInterf() + "file/doFragmentUpload.do", fragmentContent, params, new HttpManager.ReqProgressCallBack() {
            @Override
            public void onProgress(long total, long current, boolean isUploading) {
                UploadCallBack callBack = callBackHashMap.get(guid);
                if (callBack != null) {
                    // Progress adds the handler's total argument to the bytes already confirmed
                    // for this guid: with 300 bytes confirmed and total 120, onLoading receives
                    // 420 against fileSize.
                    callBack.onLoading(mUploadSizeMap.containsKey(guid) ? mUploadSizeMap.get(guid) + total : total, fileSize, false, guid);
                }
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                UploadCallBack callBack = callBackHashMap.get(guid);
                // The confirmed size grows by this fragment's length before the response is
                // checked, so later progress reports include it.
                long newSize = mUploadSizeMap.containsKey(guid) ? mUploadSizeMap.get(guid) + fragmentContent.length : fragmentContent.length;
                mUploadSizeMap.put(guid, newSize);
                if (result == null) {
                    uploadFailure(guid);
                } else {
                    try {
                        // The server's "isAllFinish" flag decides completion, not the local byte
                        // count. A missing key throws JSONException, which is reported as failure below.
                        if (result.getString("isAllFinish").equals("true")) {
                            mUploadSizeMap.remove(guid);
                            if (callBack != null)
                                allUploadSuccess(guid, result);
                        } else {
                            if (callBack != null) callBack.onLoading(newSize, fileSize, false, guid);
                            // The next fragment is read and sent only after this one has been
                            // confirmed.
                            uploadFragment(guid);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        uploadFailure(guid);
                    }
                }
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                uploadFailure(guid);
            }
        }, 0);
    }

    /**
     * 上传完成
     */
    private void allUploadSuccess(String guid, JSONObject response) throws JSONException {
        // The callback is removed before it is notified, so a later failure for this guid finds no
        // callback and stays silent. The stream is closed only after onSuccess returns.
        UploadCallBack callBack = callBackHashMap.get(guid);
        this.callBackHashMap.remove(guid);
        if (response == null) {
            callBack.onFailure(guid);
        } else {
            callBack.onSuccess(response, guid);
            if (this.inputStream != null)
                try {
                    this.inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * 上传失败
     */
    private void uploadFailure(String guid) {
        // Progress for the guid is cleared even when no callback remains. Returning early once the
        // callback is gone means repeated failures notify at most once; the stream is then closed.
        if (mUploadSizeMap.containsKey(guid)) {
            mUploadSizeMap.remove(guid);
        }
        if (!callBackHashMap.containsKey(guid)) return;
        UploadCallBack callBack = callBackHashMap.get(guid);
        if (callBack != null) callBack.onFailure(guid);
        this.callBackHashMap.remove(guid);
        if (this.inputStream != null)
            try {
                this.inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    /**
     * onLoading receives confirmed plus in-flight bytes against fileSize, onSuccess receives the
     * server's final JSON response, and onFailure receives only the guid.
     */
    public interface UploadCallBack {
        void onLoading(long current, long total, boolean isUploading, String guid);

        void onSuccess(Object object, String guid);

        void onFailure(String guid);
    }

}
