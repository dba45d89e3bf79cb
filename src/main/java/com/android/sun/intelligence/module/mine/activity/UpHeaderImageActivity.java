/*
 * Lets the user replace their avatar with a photo from the gallery or the camera, cropped square
 * and then uploaded. A button click checks the runtime permission on Android M and later, then
 * starts the gallery or the camera. onActivityResult sends the picked or captured image into a 1:1
 * crop, and the crop result is uploaded by updateHeader. The upload callbacks post a WHAT_UPLOAD
 * message whose arg1 is 1 on success and 0 on failure, and runOnUiThread turns it into a toast and
 * a refreshed preview. On back press the cropped file path goes back to the caller.
 */
package com.android.sun.intelligence.module.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.customview.LargeButton;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.bitmap.BitmapManager;
import com.android.sun.intelligence.module.mine.bean.MineInfoBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.BitmapUtils;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.FileProvider7;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.CustomProgressDialog;
import com.kevin.crop.UCrop;

import io.realm.Realm;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class UpHeaderImageActivity extends CommonAfterLoginActivity {
    /**
     * Request code for the CAMERA permission request; when it is granted,
     * onRequestPermissionsResult takes a photo.
     */
    private static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
    /**
     * Request code for READ_EXTERNAL_STORAGE, asked for before the gallery opens.
     */
    private static final int REQUEST_PERMISSON_SORAGE = 103;
    private static final int CAMERA_REQUEST_CODE = 6;
    private static final int GALLERY_REQUEST_CODE = 7;
    /**
     * Message what for the upload result, also passed to the upload as its request code.
     */
    private static final int WHAT_UPLOAD = 100;

    private Realm realm;
    /**
     * Device width in pixels, used for both sides of the square preview and of the bitmap decoded
     * after upload.
     */
    private int width;
    /**
     * Camera output file on external storage; it is deleted after a crop succeeds or fails.
     */
    private String mTempPhotoPath;
    private ImageView imageView;
    private AlertDialog mAlertDialog;
    private Uri mDestinationUri; //裁截图的存储路径
    private MineInfoBean mineInfoBean;
    /**
     * A new UUID is sent with each upload; runOnUiThread reports an empty value as failure.
     */
    private String guid;
    private CustomProgressDialog mProgressDialog;
    private SPAgreement spAgreement;
    /**
     * Local path of the last cropped image; non-null means a crop finished, and onBackPressed
     * returns it.
     */
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_header_image);
        realm = DBHelper.getInstance(this).getModuleRealm();
        spAgreement = SPAgreement.getInstance(this);
        // Null when no profile is cached for this user; then initData is skipped and no current
        // avatar is shown.
        mineInfoBean = realm.where(MineInfoBean.class).equalTo("userName",spAgreement.getUserName()).findFirst();
        initView();
        if (mineInfoBean != null){
            initData();
        }
    }

    private void initData() {
        if (!TextUtils.isEmpty(mineInfoBean.getHeadUrl())){
            setStaffHeaderImage(imageView,mineInfoBean.getHeadUrl());
        }
    }

    @Override
    protected void onResume() {
        // Each resume picks a new crop file name in the cache dir, with a number from 1000 to
        // 9999, so a new crop does not reuse the last file; the camera path stays the same.
        super.onResume();
        // 初始化文件路径
        mDestinationUri = Uri.fromFile(new File(getCacheDir(), getRandom() + "cropImage.jpeg"));
        // 拍照的照片存储位置
        mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";
    }

    private void initView() {
        setTitle("设置个人头像");
        imageView = (ImageView) findViewById(R.id.select_image);
        LargeButton photoAlbum = (LargeButton) findViewById(R.id.id_select_photo);
        LargeButton photoMake = (LargeButton) findViewById(R.id.id_select_camera);
        width = DeviceUtils.getDeviceWid(this);
        // The height equals the device width, so the preview is square and fills the width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
        imageView.setLayoutParams(params);
        photoAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImageAlbum(v);
            }
        });
        photoMake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTakePhoto(v);
            }
        });
    }

    @Override
    protected void runOnUiThread(Message msg) {
        super.runOnUiThread(msg);
        dismissProgressDialog();
        // A null obj means the callback carried no JSON, whatever arg1 says, and the generic
        // failure string is shown.
        if (msg.obj == null){
            if (mProgressDialog != null){
                mProgressDialog.dismiss();
            }
            showShortToast(R.string.failure_change_mine_info);
            return;
        }
        if (msg.what == WHAT_UPLOAD){
            JSONObject object = (JSONObject) msg.obj;
            JSONUtils.getJsonInfo(object);
            mProgressDialog.dismiss();
            if (TextUtils.isEmpty(guid)){
                ToastManager.showShort(this,"上传失败");
                return;
            }
            // arg1 comes from the callbacks: 1 from onSuccess, 0 from onFailed. On success the
            // preview shows the local cropped file, decoded at width by width, not a copy from the
            // server.
            boolean isSucceed = msg.arg1 == 1;
            if (isSucceed){
                BitmapManager.getBitmapFromPath(imagePath,imageView,width,width);
                ToastManager.showShort(this,"上传成功");
            }else {
                ToastManager.showShort(this,"上传失败");
            }
        }
    }

    private void updateHeader(String path) {
        // Builds the upload on the URL from Agreement.getImsInterf(), with body fields for the
        // user id, a new guid, the headFile fragment type and a file type taken from the file
        // name.
        String Url = Agreement.getImsInterf() + "file/doNormalUpload.do";
        RequestParams params = new RequestParams();
        String name = FileUtils.getFileName(path);
        guid = StringUtils.getUUID();
        params.addBodyParameter("userId",SPAgreement.getInstance(this).getUserId());
        params.addBodyParameter("guid",guid);
        params.addBodyParameter("fragmentType","headFile");
        params.addBodyParameter("fileType",FileUtils.getFileType(name));
        try {
            // Reads the whole file into memory before sending. The callbacks only post to
            // mUIHandler, so UI work happens in runOnUiThread; progress is ignored.
            HttpManager.upLoadFile(Url, FileUtils.readFromInputStream(getUploadSDInputStream(path),1), params, new HttpManager.ReqProgressCallBack() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean isDone) {

                }

                @Override
                public void onSuccess(JSONObject result, int requestCode) {
                    mUIHandler.sendMessage(mUIHandler.obtainMessage(WHAT_UPLOAD,1,0,result));
                }

                @Override
                public void onFailed(int code, JSONObject result, int requestCode) {
                    mUIHandler.sendMessage(mUIHandler.obtainMessage(WHAT_UPLOAD,0,0,result));
                }
            }, WHAT_UPLOAD);
        } catch (IOException e) {
            e.printStackTrace();
            // A read error never reaches the handler, so the dialog is closed and the failure is
            // shown here.
            mProgressDialog.dismiss();
            ToastManager.showShort(this,"上传失败");
        }
    }

    private InputStream getUploadSDInputStream(String path){
        InputStream is = null;
        // Returns null when FileUtils.isBitmap rejects the path.
        if (FileUtils.isBitmap(path)){
            is = BitmapUtils.fileToInputStream(path);
        }
        return is;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The crop comes back under request code 69 (UCrop.REQUEST_CROP), with result code 96
        // (UCrop.RESULT_ERROR) on an error; the camera counts only with RESULT_OK.
        switch (requestCode) {
            case 96:
                if (data != null)
                    handleCropError(data); // 裁截错误时回调
                break;
            case UCrop.REQUEST_CROP:
                // A crop error arrives as UCrop.RESULT_ERROR. Any other result that carries data
                // is taken as success, and a result without data is ignored.
                if (data != null && resultCode == UCrop.RESULT_ERROR)
                    handleCropError(data); // 裁截错误时回调
                else if (data != null)
                    handleCropResult(data); // 返回裁截成功的图片
                break;
            case GALLERY_REQUEST_CODE:
                // resultCode is not checked here, only that data is present.
                if (data != null)
                    startCropActivity(data.getData()); // 相册回调后开始裁截
                break;

            case CAMERA_REQUEST_CODE:
                // The camera writes to mTempPhotoPath through the EXTRA_OUTPUT set in doTakePhoto,
                // so there is no data to read and the file is reopened by a plain file URI.
                if (resultCode != RESULT_OK)
                    break;
                Uri uri = null;
                if (hasSdcard()) {
                    uri = Uri.fromFile(new File(mTempPhotoPath));
                    startCropActivity(uri); // 相机回调后裁截
                } else {
                    Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // 开始裁截
    public void startCropActivity(Uri uri) {
        // Crops into mDestinationUri at a 1:1 ratio, with output capped at 512 by 512, shown in
        // the app's CropActivity.
        UCrop startCropActivity = UCrop.of(uri, mDestinationUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(512, 512);
        startCropActivity.withTargetActivity(CropActivity.class)
                .start(this);
    }

    //裁截之后获取文件
    private void handleCropResult(@NonNull Intent result) {
        // The camera temp file is removed for gallery picks as well; deleteTempPhotoFile does
        // nothing when the file is missing.
        deleteTempPhotoFile(mTempPhotoPath);
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            Bitmap bitmap = null;
            try {
                // bitmap stays null if decoding throws, and onPictureSelected receives it either
                // way.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            onPictureSelected(resultUri,bitmap);
        }
    }

    // 删除拍照临时文件
    private void deleteTempPhotoFile(String tempFilePath) {
        File tempFile = new File(tempFilePath);
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }

    //裁截完成
    private void onPictureSelected(Uri uri, Bitmap bitmap) {
        // Uri.decode undoes percent escapes, so %20 becomes a space. imagePath is set before the
        // network check, so back press returns it even when offline and nothing was uploaded.
        imagePath = Uri.decode(uri.getEncodedPath());
        if (HttpUtils.isConnect(this)){
            mProgressDialog = DialogUtils.getProgressDialog(this,getString(R.string.being_upload),true,false);
            mProgressDialog.show();
            updateHeader(imagePath);
        }else {
            ToastManager.showShort(this,"离线状态不能修改头像");
        }
    }

    //裁截错误信息
    private void handleCropError(@NonNull Intent result) {
        deleteTempPhotoFile(mTempPhotoPath);
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(UpHeaderImageActivity.this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // 选取图片
    public void selectImageAlbum(View view) {
        // Below M, permissions are granted at install, so the gallery opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pickPhotoWithPermissionsCheck();
        } else {
            pickFromGallery();
        }
    }

    private void pickPhotoWithPermissionsCheck() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSON_SORAGE);
            return;
        }
        pickFromGallery();
    }

    // 拍照
    public void clickTakePhoto(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            takePhotoWithPermissionsCheck();
        } else {
            doTakePhoto();
        }
    }

    private void takePhotoWithPermissionsCheck() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_STORAGE_WRITE_ACCESS_PERMISSION);
            return;
        }
        doTakePhoto();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each branch goes on only when the first result is granted; a denied storage request ends
        // silently.
        if (requestCode == REQUEST_STORAGE_WRITE_ACCESS_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doTakePhoto();
            } else {
                Toast.makeText(this, "CAMERA PERMISSION DENIED", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == REQUEST_PERMISSON_SORAGE){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                pickFromGallery();
            }
        }
    }

    private void doTakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("orientation",0);
        // FileProvider7 supplies the URI for the temp file the camera writes into;
        // onActivityResult reads it back from the same path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(this,
                new File(mTempPhotoPath)));
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    //从相册获取图片
    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    private void setStaffHeaderImage(ImageView imageView,String path) {
        String newPath = null;
        // Strips a size marker, checking _2. before _1., so head_2.jpg becomes head.jpg and the
        // original image loads; String.replace changes every occurrence.
        if (path.contains("_2.")){
            newPath = path.replace("_2.",".");
        }else if (path.contains("_1.")){
            newPath  = path.replace("_1.",".");
        }else {
            newPath = path;
        }

        BitmapCreator.with(this).imageType(BitmapCreator.IMAGE_TYPE_ORIGINAL).load(newPath).fit().centerCrop().into(imageView);
    }

    private int getRandom() {
        // Math.random is in [0,1), so the result runs from 1000 to 9999; for example, 0.5 gives
        // 5500.
        return (int) (Math.random() * 9000 + 1000);
    }

    /**
     * 检查是否存在SDCard
     */
    private boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts; read-only media returns false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // setResult must run before super.onBackPressed finishes the activity. Without a crop no
        // result is set, so the caller gets the default cancel.
        if (imagePath != null){
            Intent intent = new Intent();
            intent.putExtra("UP_SET_HEADER_IMAGE",imagePath);
            setResult(RESULT_OK,intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DBHelper.closeRealm(realm);
    }


}
