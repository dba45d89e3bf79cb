/*
 * Prepares images and hands them to UploadFileUtils for fragmented upload. A chat image is first
 * rotated on disk when BitmapUtils reports a non-zero degree. It is then sent either by path or as
 * a stream, depending on whether its bean is marked as artwork. A batch method starts one upload
 * per path, each with its own UploadFileUtils and random guid, and gathers the per-image outcomes
 * into a single allUpload call once every image has reported.
 */
package com.android.sun.intelligence.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.module.chat.bean.ImageBean;
import com.android.sun.intelligence.net.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class UploadImageUtils {

    private MyApplication context;
    private UploadFileUtils fileUtils;
    private static UploadImageUtils imageUtils;
    private static ExecutorService executorService;

    /**
     * Each call builds a new instance and replaces the static one, so every caller gets a fresh
     * UploadFileUtils.
     */
    public static UploadImageUtils getInstance(Context context) {
        imageUtils = new UploadImageUtils(context);
        return imageUtils;
    }

    private UploadImageUtils(Context context) {
        // Only the application context is kept, cast to MyApplication.
        this.context = (MyApplication) context.getApplicationContext();
        fileUtils = new UploadFileUtils(context);
        executorService = Executors.newCachedThreadPool();
    }

    public void uploadChatImage(@NonNull ChatBean chatBean, @Nullable UploadFileUtils.UploadCallBack callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("toUser", chatBean.getTo());
        params.addBodyParameter("fragmentType", "chatFile");
        // The image bean's id doubles as the upload guid, so callback calls can be matched to the
        // chat message's image.
        String guid = chatBean.getImageBean().getId();
        uploadImage(chatBean.getImageBean(), params, guid, callBack);
    }

    private void uploadImage(@NonNull ImageBean imageBean, @NonNull final RequestParams params, final String guid, final UploadFileUtils.UploadCallBack callBack) {
        final String imagePath = imageBean.getArtworkUrl();
        int degree = BitmapUtils.getBitmapDegree(imagePath);
        // A zero degree needs no rotation, so the file is uploaded as it is.
        if (degree == 0) {
            startUploadImage(imageBean, params, guid, callBack);
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        FileOutputStream fileOut = null;
        try {
            //执行旋转
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // The rotated bitmap is encoded as PNG and written over the original file, so the
            // upload that follows reads the rotated image. Any failure here, including compress
            // returning false, reaches onFailure and no upload starts.
            bitmap = BitmapUtils.rotateBitmapByDegree(bitmap, degree);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
                throw new IOException("compress failed");
            fileOut = new FileOutputStream(imagePath);
            fileOut.write(out.toByteArray());
            startUploadImage(imageBean, params, guid, callBack);
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) callBack.onFailure(guid);
        } finally {
            // Recycling and closing run after startUploadImage has been called, whether it
            // succeeded or not.
            BitmapUtils.recycle(bitmap);
            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void startUploadImage(@NonNull ImageBean imageBean, @NonNull RequestParams params, final String guid, final UploadFileUtils.UploadCallBack callBack) {
        String imagePath = imageBean.getArtworkUrl();
        // Artwork images go by path, with the given params merged in. Other images get fileName
        // and fileType added here because the stream overload does not compute them. Their bytes
        // come from getUploadSDInputStream, and a failure to open the stream is reported straight
        // to the callback.
        if (imageBean.isArtwork()) {
            fileUtils.requestUploadFragment(imagePath, guid, params, callBack);
        } else {
            params.addBodyParameter("fileName", FileUtils.getFileName(imagePath));
            params.addBodyParameter("fileType", FileUtils.getFileType(imagePath));
            try {
                fileUtils.requestUploadFragment(getUploadSDInputStream(imagePath), guid, params, callBack);
            } catch (Exception e) {
                e.printStackTrace();
                if (callBack != null) callBack.onFailure(guid);
            }
        }
    }

    public void startUploadImage(@NonNull String imagePath, String guid, String belongSys, UploadFileUtils.UploadCallBack callBack) {
        // Uses the instance's shared UploadFileUtils, unlike the batch method below.
        fileUtils.requestUploadFragment(imagePath, guid, belongSys, callBack);
    }

    public void startUploadImage(@NonNull final List<String> imagePaths, final String belongSys, final CallBack callBack) {
        final ArrayList<String> successPaths = new ArrayList<>();
        final ArrayList<String> failurePaths = new ArrayList<>();
        final ArrayList<String> guidList = new ArrayList<>();
        for (final String imagePath : imagePaths) {
            // A separate UploadFileUtils per image keeps each upload's file position and fragment
            // counter apart.
            UploadFileUtils fileUtils = new UploadFileUtils(context);
            final String guid = StringUtils.getUUID();
            fileUtils.requestUploadFragment(imagePath, guid, belongSys, new UploadFileUtils.UploadCallBack() {
                @Override
                public void onLoading(long current, long total, boolean isUploading, String guid) {
                }

                @Override
                public void onSuccess(Object object, String guid) {
                    if (callBack == null) return;
                    if (object instanceof JSONObject) {
                        callBack.onSuccess(guid, (JSONObject) object);
                        String id = ((JSONObject) object).optString("id");
                        // guidList collects the server's "id" (an empty string when it is absent),
                        // not the local guid.
                        guidList.add(id);
                        successPaths.add(imagePath);
                        // allUpload fires when successes plus failures equal the number of paths:
                        // with three paths, two successes and one failure trigger it on the third
                        // result. An empty list never triggers it.
                        if (ListUtils.getCount(successPaths) + ListUtils.getCount(failurePaths) == imagePaths.size()) {
                            callBack.allUpload(successPaths, guidList, failurePaths);
                        }
                    }
                }

                @Override
                public void onFailure(String guid) {
                    if (callBack == null) return;
                    callBack.onFailure(guid);
                    failurePaths.add(imagePath);
                    if (ListUtils.getCount(successPaths) + ListUtils.getCount(failurePaths) == imagePaths.size()) {
                        callBack.allUpload(successPaths, guidList, failurePaths);
                    }
                }
            });
        }
    }

    /**
     * Bitmap files larger than 1024 * 1024 = 1,048,576 bytes go through
     * BitmapUtils.fileToInputStream; smaller or non-bitmap files are streamed unchanged.
     */
    private InputStream getUploadSDInputStream(String filePath) throws FileNotFoundException {
        if (FileUtils.isBitmap(filePath) && FileUtils.getFileSize(filePath) > 1024 * 1024)
            return BitmapUtils.fileToInputStream(filePath);
        else
            return new FileInputStream(filePath);
    }

    /**
     * onSuccess and onFailure are empty defaults with package access; only allUpload must be
     * implemented.
     */
    public static abstract class CallBack {

        void onSuccess(String guid, JSONObject object) {
        }

        void onFailure(String guid) {
        }

        public abstract void allUpload(ArrayList<String> successPaths, ArrayList<String> guidList, ArrayList<String> failurePaths);
    }
}
