/*
 * Runs a camera screen that shoots either one photo or a batch, stamps each JPEG with a logo, the
 * location address, a project name, the user name and the shot time, writes it to a cache file and
 * registers that file with the media store. A CameraView callback hands the raw bytes to one
 * background handler thread for watermarking and writing. In batch mode an AsyncTask also builds a
 * preview thumbnail that is appended to the recycler list on the UI thread. Single mode opens the
 * image editor straight after saving and returns the edited path; batch mode lets the user open or
 * delete any thumbnail and confirm to return the whole path list. A location listener and a server
 * lookup feed the watermark text, and a static click timer throttles both shutter presses and
 * thumbnail taps.
 */
package com.android.sun.intelligence.module.camera.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.camera.view.CameraPreviewRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.BitmapUtils;
import com.android.sun.intelligence.utils.CacheTool;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.PermissionUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;
import com.android.sun.location.service.LocationListener;
import com.android.sun.location.service.LocationService;
import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.utils.DensityUtil;
import com.xinlan.imageeditlibrary.editimage.utils.ListUtil;
import com.xinlan.imageeditlibrary.editimage.utils.Poster;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

/**
 * Implements the compat permission callback so that results of permission requests made against
 * this activity, including those sent from ConfirmationDialogFragment, arrive in
 * onRequestPermissionsResult.
 */
public class TakePictureActivity extends CommonAfterLoginActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = "TakePictureActivity";

    /**
     * The three flash arrays are parallel: index i of FLASH_OPTIONS, FLASH_ICONS and FLASH_TITLES
     * describes the same mode, and mCurrentFlash indexes all of them, starting at 0, the auto
     * mode.
     */
    private static final int[] FLASH_OPTIONS = {
            CameraView.FLASH_AUTO,
            CameraView.FLASH_OFF,
            CameraView.FLASH_ON,
    };

    private static final int[] FLASH_ICONS = {
            R.mipmap.flash_lamp,
            R.mipmap.flash_lamp_off,
            R.mipmap.flash_lamp_on
    };

    private static final int[] FLASH_TITLES = {
            R.string.flash_auto,
            R.string.flash_off,
            R.string.flash_on,
    };

    /**
     * Index into the flash arrays; the flash button advances it modulo the array length.
     */
    private int mCurrentFlash;

    /**
     * Request codes this activity uses when it opens the image editor; onActivityResult uses them
     * to tell a batch-thumbnail edit from the single-shot edit.
     */
    public static final int REQUEST_TAKE_PICTURE_SINGLE = 10001;
    public static final int REQUEST_TAKE_PICTURE_MULTI = 10002;

    /**
     * Compared against the lowercased build brand and manufacturer; a match forces a fixed
     * 90-degree rotation instead of the degree BitmapUtils.getBitmapDegree reads from the bytes.
     */
    private static final String SAMSUNG = "samsung";

    /**
     * Result extras: the single path is set only by the single-shot flow and the list only by the
     * confirm button in batch mode; the next two keys are inputs read from the starting intent.
     */
    public static final String EXTRA_SAVED_PICTURE_PATH = "saved_picture_path";
    public static final String EXTRA_SAVED_PICTURE_PATH_LIST = "saved_picture_path_list";
    public static final String EXTRA_CURRENT_SELECT_NUM = "EXTRA_CURRENT_SELECT_NUM";
    public static final String EXTRA_MAX_SELECT_NUM = "EXTRA_MAX_SELECT_NUM";

    /**
     * Cap on shots per batch session, checked against takePicNum independently of the caller's own
     * maximum.
     */
    public static final int DEFAULT_MAX_NUM = 10;

    private CameraPreviewRecyclerView preViewRecyclerView;

    /**
     * Written on the background save thread and read by the thumbnail tap handler on the UI
     * thread, hence volatile; false from the moment a shot arrives until its file has been
     * written.
     */
    private volatile boolean isSaveFinish;

    public static void startSingleShoot(Activity activity, int requestCode) {
        // A maxNum of 1 is what makes initParam choose single mode.
        start(activity, 0, 1, requestCode);
    }

    /**
     * @param currentSelectNum 已经选中的个数
     * @param maxNum           最大可选中的个数
     * @param requestCode      请求码
     */
    public static void start(Activity activity, int currentSelectNum, int maxNum, int requestCode) {
        Intent intent = new Intent(activity, TakePictureActivity.class);
        // Any maxNum other than 1, including 0, makes initParam choose batch mode.
        intent.putExtra(EXTRA_MAX_SELECT_NUM, maxNum);
        intent.putExtra(EXTRA_CURRENT_SELECT_NUM, currentSelectNum);
        activity.startActivityForResult(intent, requestCode);
    }

    private static final int REQUEST_CAMERA_PERMISSION = 1;

    private static final String FRAGMENT_DIALOG = "dialog";

    private CameraView mCameraView;

    /**
     * paint draws white text, strokePaint an outlined copy beneath it, and failedPaint the
     * fallback text when no address is known; all three get their text size reset for each
     * picture.
     */
    private Paint paint, failedPaint, strokePaint;

    private OrientationEventListener mScreenOrientationEventListener;

    private ImageView mTakePicBtn,
            mFlashBtn,
            mConfirmBtn, //确认按钮
            mCancelBtn, //取消按钮
            mSwitchCameraBtn;

    private String savedPicPath;

    private Handler mBackgroundHandler;

    /**
     * Last device orientation rounded to 0, 90, 180 or 270 degrees; it adds an extra rotation to
     * both the saved image and its thumbnail.
     */
    private int mOrientation;

    /**
     * Screen density, used to size thumbnails at 80 density-independent units.
     */
    private float density;

    /**
     * When false, the camera bytes are written to the file unchanged.
     */
    public boolean isAddProjectInfoWaterMark = true;

    private Bitmap bpCompanyLogo, bpLocationLogo;
    private Paint mBitPaint;

    /**
     * Set once in initParam from the max-count extra and not reassigned afterwards; it selects
     * between the editor-first single flow and the thumbnail list flow.
     */
    private boolean isMultiTakePicture = false;

    /**
     * Watermark text parts: the address is read when drawing, the user name once at startup, and
     * the time when the shutter is pressed.
     */
    private String waterMarkInfoAddress, waterMarkInfoUserName, waterMarkInfoTime;

    /**
     * Filled by the project lookup; null or empty leaves the project prefix out of the watermark's
     * bottom line.
     */
    private String httpProjectName = "";

    /**
     * Base text size, multiplied by the scaled density of each picture.
     */
    private int textSize = 13;

    private LocationService locationService;
    private LocationListener locationListener;

    /**
     * Shots taken in this session; compared against DEFAULT_MAX_NUM and the caller's limit,
     * lowered by deletions, and reset to 0 when a single shot is discarded or fails to save.
     */
    private int takePicNum = 0;

    /**
     * Last thumbnail bitmap built by the AsyncTask; recycled when the activity confirms or goes
     * back.
     */
    private Bitmap bitmap;

    /**
     * Static, so one timestamp is shared by every caller of isFastDoubleClick, including the
     * shutter and the thumbnail taps, and across instances of this activity.
     */
    private static long lastClickTime;

    private MediaPlayer shootMP;

    /**
     * True until the first onResume, which skips relaxZoom on that first start.
     */
    private boolean isFirst;

    /**
     * Index of the thumbnail last sent to the editor; onActivityResult uses it to replace or
     * remove that entry.
     */
    private int editPicPosition = 0;

    private ExtractThumbnailAsyncTask mSaveTask;

    /**
     * Saved file paths in shot order, appended on the UI thread after each write; item taps and
     * deletes use the same position for this list and for the preview list.
     */
    private ArrayList<String> savedPicPathList = new ArrayList<>();

    /**
     * Thumbnail drawables shown by the preview list, appended in onPostExecute of each thumbnail
     * task.
     */
    private ArrayList<Drawable> pictureDataList;

    /**
     * Preview ratio used when the camera's current ratio is not among the supported ones.
     */
    AspectRatio DEFAULT_ASPECT_RATIO = AspectRatio.of(4, 3);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_picture);

        initListener();

        // Starts as null, so watermarks drawn before the first successful lookup carry no project
        // prefix.
        httpProjectName = null;

        isFirst = true;

        //注册监听函数
        initParam();
        // initParam must run first because initView reads isMultiTakePicture and pictureDataList,
        // which initParam sets.
        initView();
    }

    private void initListener() {

        mScreenOrientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Unknown is reported when the device lies close to flat; the last rounded value
                // is kept.
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }

                // Rounds to the nearest quarter turn: 100 gives (145 / 90) = 1, so 90; 350 gives
                // 395 / 90 = 4, so 360, and % 360 turns that into 0.
                int roundOrientation = 90 * ((orientation + 45) / 90) % 360;

                if (roundOrientation != orientation) {

                    mOrientation = roundOrientation;

                }
            }
        };

        // Without a usable sensor the listener stays disabled and mOrientation keeps its initial
        // 0, so no extra rotation is applied.
        if (mScreenOrientationEventListener.canDetectOrientation()) {
            mScreenOrientationEventListener.enable();
        }
    }

    private void initParam() {
        density = DeviceUtils.getDensity(this);//获取密度
        waterMarkInfoUserName = SPAgreement.getInstance(this).getRealName();
        locationService = MyApplication.getInstance().locationService;
        locationListener = new LocationListener(this);

        // The location service is started here and stopped in onDestroy; its listener supplies the
        // coordinates and address used by the watermark and the project lookup.
        locationService.start();
        paint = new Paint();
        paint.setColor(Color.WHITE);

        failedPaint = new Paint();
        failedPaint.setColor(getResources().getColor(R.color.orange_ffFB963F));

        // Draws a three-pixel black outline of each text, placed under the white fill by
        // addWaterMarkAndSaveFile.
        strokePaint = new Paint();
        strokePaint.setColor(Color.BLACK);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(3);
        strokePaint.setStyle(Paint.Style.STROKE);

        // 加快展示;去除毛边
        mBitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitPaint.setFilterBitmap(true);
        mBitPaint.setDither(true);

        // The literal key equals EXTRA_MAX_SELECT_NUM; a missing extra defaults to 1, so the
        // activity then runs in single mode.
        int maxNum = getIntent().getIntExtra("EXTRA_MAX_SELECT_NUM", 1);

        isMultiTakePicture = (maxNum != 1);

        pictureDataList = new ArrayList<>();

        locationService.registerListener(locationListener);

    }

    /**
     * Returns true when called again within intervalTime ms of the last accepted call; only
     * accepted calls move lastClickTime, so taps are measured from the last accepted one. Example
     * with 1000: accepted at 0 ms, a tap at 400 ms is rejected, one at 1200 ms is accepted. A zero
     * or negative gap counts as accepted.
     */
    public static boolean isFastDoubleClick(int intervalTime) {

        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;

        if (0 < timeD && timeD < intervalTime) {
            return true;
        }

        lastClickTime = time;
        lastClickTime = time;

        return false;
    }

    private void initView() {

        // Both logos are decoded once and drawn into every watermark at the per-picture scale.
        bpCompanyLogo = BitmapFactory.decodeResource(getResources(), R.drawable.pic_company_logo);
        bpLocationLogo = BitmapFactory.decodeResource(getResources(), R.drawable.pic_location);
        preViewRecyclerView = (CameraPreviewRecyclerView) findViewById(R.id.id_preview_list);
        preViewRecyclerView.setSwipeEnable(false);
        preViewRecyclerView.setEnableLoadMore(false);

        // The thumbnail list and its tap and delete handlers are wired only in batch mode.
        if (isMultiTakePicture) {
            preViewRecyclerView.setList(pictureDataList);

            preViewRecyclerView.setOnItemClickListener(new BaseRefreshRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {

                    // Thumbnails appear asynchronously while paths are appended after each write,
                    // so a tap position is checked against the path list before use.
                    if (position < 0 || position >= savedPicPathList.size()) {

                        return;
                    }

                    // The newest entry may still be in the middle of its write; opening it in the
                    // editor waits until isSaveFinish turns true.
                    if (position == savedPicPathList.size() - 1 && !isSaveFinish) {
                        return;
                    }

                    // Uses the shared click timer, so a tap within a second of an accepted shutter
                    // press is ignored as well.
                    if (!isFastDoubleClick(1000)) {
                        editPicPosition = position;

                        // The editor result returns under REQUEST_TAKE_PICTURE_MULTI and is
                        // matched to the entry through editPicPosition.
                        EditImageActivity.start(TakePictureActivity.this, savedPicPathList.get(position), true, false, REQUEST_TAKE_PICTURE_MULTI);
                    }
                }
            });

            preViewRecyclerView.setOnDeleteClickListener(new CameraPreviewRecyclerView.OnDeleteClickListener() {
                @Override
                public void onDelete(View view, int position) {
                    deletePreviewPic(position);
                }
            });
        }

        mCameraView = (CameraView) findViewById(R.id.camera_pre);

        if (mCameraView != null) {
            mCameraView.addCallback(mCallback);
        }

        // Keeps the camera's current ratio when the supported set contains it, otherwise switches
        // to 4:3; for example a current ratio absent from the set ends up as 4:3.
        Set<AspectRatio> ratioSet = mCameraView.getSupportedAspectRatios();
        AspectRatio curRatio = mCameraView.getAspectRatio();
        AspectRatio adjustRatio = DEFAULT_ASPECT_RATIO;
        Iterator<AspectRatio> it = ratioSet.iterator();
        while (it.hasNext()) {
            AspectRatio ratio = it.next();

            if (ratio.equals(curRatio)) {
                adjustRatio = ratio;
            }
        }
        mCameraView.setAspectRatio(adjustRatio);

        mTakePicBtn = (ImageView) findViewById(R.id.take_picture);
        if (mTakePicBtn != null) {
            mTakePicBtn.setOnClickListener(mOnClickListener);
        }

        mFlashBtn = (ImageView) findViewById(R.id.id_flash_btn);
        mCancelBtn = (ImageView) findViewById(R.id.id_cancel);
        mConfirmBtn = (ImageView) findViewById(R.id.id_confirm);
        // Hidden until the first batch shot has been saved.
        mConfirmBtn.setVisibility(View.GONE);
        mSwitchCameraBtn = (ImageView) findViewById(R.id.id_switch_camera);

        mFlashBtn.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCameraView != null) {
                    // Cycles auto, off, on and back to auto: from index 2, (2 + 1) % 3 gives 0.
                    mCurrentFlash = (mCurrentFlash + 1) % FLASH_OPTIONS.length;

                    mFlashBtn.setBackgroundResource(FLASH_ICONS[mCurrentFlash]);
                    mCameraView.setFlash(FLASH_OPTIONS[mCurrentFlash]);
                }
            }
        });

        mConfirmBtn.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The last thumbnail bitmap is released before the activity finishes.
                if (bitmap != null) {
                    BitmapUtils.recycle(bitmap);
                }

                Intent intent = new Intent();

                // The caller receives every path saved in this batch; the files stay on disk.
                intent.putExtra(EXTRA_SAVED_PICTURE_PATH_LIST, savedPicPathList);

                setResult(RESULT_OK, intent);

                finish();
            }
        });

        mCancelBtn.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel shares the back-key handling, which deletes batch files.
                onBackPressed();
            }
        });

        mSwitchCameraBtn.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCameraView != null) {

                    int facing = mCameraView.getFacing();
                    // Toggles between front and back; any facing other than front switches to
                    // front.
                    mCameraView.setFacing(facing == CameraView.FACING_FRONT ? CameraView.FACING_BACK : CameraView.FACING_FRONT);
                }
            }
        });
    }

    /**
     * 获取项目名称
     *
     * @param longitude
     * @param latitude
     */
    private void httpGetProjectName(double longitude, double latitude) {
        // Sends the coordinates plus the current company and user ids from shared preferences; the
        // answer's simpleName becomes the project prefix of later watermarks.
        String url = Agreement.getJgUrl() + "api/organization/getOrgsByLongitudeAndLatitude";
        RequestParams params = new RequestParams();
        params.addBodyParameter("longitude", String.valueOf(longitude));
        params.addBodyParameter("latitude", String.valueOf(latitude));
        params.addBodyParameter("companyId", SPAgreement.getInstance(this).getCurCompanyId());
        params.addBodyParameter("userId", SPAgreement.getInstance(this).getUserId());
        HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                // On failure the previous project name stays in place.
                showShortToast(JSONUtils.getJsonInfo(result));
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                dismissProgressDialog();

                // A missing result or key clears the name, so no earlier prefix is drawn.
                if (result != null && result.has("simpleName")) {
                    httpProjectName = JSONUtils.getJsonString(result, "simpleName");
                } else {
                    httpProjectName = "";
                }

            }
        });
    }

    private View.OnClickListener mOnClickListener = new ImageView.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.take_picture:

                    if (isFastDoubleClick(1000)) {
                        return;
                    }

                    // Storage and location permissions are checked on every press; when one is
                    // missing the press only logs and no shot is taken.
                    if (!PermissionUtils.checkWriteExternalStoragePermission(TakePictureActivity.this)) {
                        Log.i("", "REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION failed");
                        return;
                    }

                    if (!PermissionUtils.checkLocationPermission(TakePictureActivity.this)) {
                        Log.i("", "REQUEST_LOCATION_PERMISSION failed");
                        return;
                    }

                    // takePicNum counts shots in this session, while the extra counts photos the
                    // caller already holds.
                    int currentSelectNum = takePicNum;
                    int oldSelectNum = getIntent().getIntExtra(EXTRA_CURRENT_SELECT_NUM, 0);
                    int maxNum = getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, Integer.MAX_VALUE);

                    // Example: with 10 shots already taken in this session the press is refused
                    // whatever maxNum is.
                    if (currentSelectNum >= DEFAULT_MAX_NUM) {

                        showShortToast("一次连拍操作最多" + DEFAULT_MAX_NUM + "张，请先保存此次操作再继续");
                        return;

                    }

                    // Example: the caller holds 3 with maxNum 5; shots are allowed while
                    // takePicNum is 0 or 1, and at 2 the sum 5 reaches the limit.
                    if (oldSelectNum + currentSelectNum >= maxNum) {
                        showShortToast("已超出当前功能对照片张数的限制");
                        return;
                    }

                    if (mCameraView != null) {
                        mCameraView.takePicture();
                        // The time is taken at the press, before the picture callback, and is
                        // printed into the watermark.
                        waterMarkInfoTime = DateTool.getTime(new Date(), "yyyy-MM-dd HH:mm");
                        shootSound();
                    }
                    break;
            }
        }
    };

    private CameraView.Callback mCallback
            = new CameraView.Callback() {

        @Override
        public void onCameraOpened(CameraView cameraView) {
            Log.d(TAG, "onCameraOpened");
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            Log.d(TAG, "onCameraClosed");
        }

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            // Marks the newest entry as unsaved so thumbnail taps wait for its write.
            isSaveFinish = false;
            // Starts a project lookup from the latest coordinates; the watermark uses whatever
            // value httpProjectName holds when it is drawn.
            httpGetProjectName(locationListener.getLongitude(), locationListener.getLatitude());
            takePicNum++;

            if (isMultiTakePicture) {
                // Each thumbnail task runs to completion, so every shot's thumbnail is added to
                // pictureDataList.
                mSaveTask = new ExtractThumbnailAsyncTask();
                mSaveTask.execute(data);
            }

            // File writes all run on the one background handler thread, so successive shots are
            // saved one after another in the order they arrive.
            getBackgroundHandler().post(new Runnable() {
                @Override
                public void run() {
                    File file = CacheTool.getCameraPictureSavePath();

                    final String strPicPath = file.getAbsolutePath();

                    OutputStream os = null;

                    try {

                        os = new FileOutputStream(file);

                        if (isAddProjectInfoWaterMark) {

                            // The watermarked JPEG replaces the camera bytes. When it comes back
                            // empty, the camera bytes are written instead.
                            byte[] bytes = addWaterMarkAndSaveFile(data);

                            if (bytes.length != 0) {
                                os.write(bytes);
                            } else {
                                os.write(data);
                            }

                        } else {
                            os.write(data);
                        }

                        // refreshPicView makes the preview list visible.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshPicView();
                            }
                        });
                        // Batch mode publishes the path on the UI thread, where the tap handler
                        // reads the list; single mode keeps it in savedPicPath for the editor and
                        // for onActivityResult.
                        if (isMultiTakePicture) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    savedPicPathList.add(strPicPath);
                                    mConfirmBtn.setVisibility(View.VISIBLE);
                                }
                            });
                        } else {
                            savedPicPath = strPicPath;
                        }

                        isSaveFinish = true;

                        // Registers the written file with the media store through insertPic.
                        insertPic(file);

                        // Single mode goes straight to the editor; its result decides whether the
                        // file is returned or deleted.
                        if (!isMultiTakePicture) {
                            EditImageActivity.start(TakePictureActivity.this, savedPicPath, true, true, REQUEST_TAKE_PICTURE_SINGLE);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.w(TAG, "Cannot write to " + file, e);
                        // Only single mode resets the counter and shows the failure toast; in
                        // batch mode the failed shot keeps its count and its thumbnail.
                        if (!isMultiTakePicture) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    takePicNum = 0;
                                    showShortToast("照片保存失败");
                                }
                            });
                        }
                    } finally {
                        // The stream is closed whether the write succeeded or not; a failing close
                        // is only printed.
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * Removes a saved shot: lowers the session count, hides the list and confirm button when the
     * preview list is empty, then deletes the file and its path entry and hands the containing
     * folder to BitmapUtils.refreshSystemAlbum.
     */
    private void deletePreviewPic(int position) {
        takePicNum--;
        if (ListUtils.isEmpty(preViewRecyclerView.getList())) {
            preViewRecyclerView.setVisibility(View.GONE);
            mConfirmBtn.setVisibility(View.GONE);
        }

        //没有照片或位置越界时直接return
        if (ListUtils.isEmpty(savedPicPathList) || position >= ListUtils.getCount(savedPicPathList))
            return;

        // The path is read before removal because the folder refresh below still needs it.
        String strPath = savedPicPathList.get(position);
        FileUtils.delete(strPath);

        savedPicPathList.remove(position);
        BitmapUtils.refreshSystemAlbum(new File(strPath).getParent(), this);
    }

    @Override
    public void onBackPressed() {
        if (bitmap != null) {
            BitmapUtils.recycle(bitmap);
        }

        //对于多选按返回键的处理
        if (isMultiTakePicture && !ListUtil.isEmpty(savedPicPathList)) {

            // Each existing file is removed both from disk and from the media store row that
            // insertPic added.
            for (String path : savedPicPathList) {

                File file = new File(path);

                if (file.exists()) {
                    file.delete();

                    deletePic(file);
                }
            }
            // Only the folder of the first path is refreshed.
            BitmapUtils.refreshSystemAlbum(new File(savedPicPathList.get(0)).getParent(), this);
        }

        // RESULT_CANCELED is set before super.onBackPressed finishes the activity.
        setResult(Activity.RESULT_CANCELED);

        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // The camera starts only when the camera permission check passes.
            if (PermissionUtils.checkPermission(this, android.Manifest.permission.CAMERA, R.string.camera_permission_confirmation,
                    R.string.camera_permission_not_granted, REQUEST_CAMERA_PERMISSION)) {

                mCameraView.start();
                // relaxZoom runs on every resume after the first.
                if (!isFirst) {
                    mCameraView.relaxZoom();
                } else {
                    isFirst = false;
                }

                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                //检查GPS是否开启
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                    showShortToast("未打开位置开关，可能导致定位失败或定位不准，请打开定位服务");
                }
            }
            // The project lookup runs 500 ms after each resume with whatever coordinates the
            // listener holds by then, even when the camera permission check failed.
            Poster.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {

                    httpGetProjectName(locationListener.getLongitude(), locationListener.getLatitude());
                }
            }, 500);
        } catch (Exception e) {
            // Any exception from this start sequence is printed and the activity stays open.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // The camera is stopped on each pause and started again in onResume.
        mCameraView.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the location listener and service started in initParam.
        locationService.unregisterListener(locationListener);
        locationService.stop();

        mScreenOrientationEventListener.disable();

        if (shootMP != null) {
            shootMP.release();
            shootMP = null;
        }

        if (mBackgroundHandler != null) {

            // quitSafely lets messages already due, such as a pending save, run before the looper
            // stops; on older platforms quit drops pending messages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBackgroundHandler.getLooper().quitSafely();
            } else {
                mBackgroundHandler.getLooper().quit();
            }

            // A later getBackgroundHandler call would start a fresh thread.
            mBackgroundHandler = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // Only a denied first result shows the toast; an empty result array shows nothing.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this,
                            R.string.camera_permission_not_granted,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case PermissionUtils.REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this,
                            R.string.write_external_storage_permission_not_granted,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case PermissionUtils.REQUEST_LOCATION_PERMISSION:
                // An interrupted request delivers empty arrays and counts as not granted. Otherwise
                // the location request must return exactly two results, or this throws.
                // Both must be granted to avoid the toast.
                if (grantResults.length > 0 && (permissions.length != 2 || grantResults.length != 2)) {
                    throw new RuntimeException("Error on requesting location permission.");
                }

                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this,
                            R.string.location_permission_not_granted,
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Lazily creates one background thread and reuses its handler for every save until onDestroy
     * quits its looper.
     */
    private Handler getBackgroundHandler() {

        if (mBackgroundHandler == null) {

            HandlerThread thread = new HandlerThread("background");
            thread.start();
            mBackgroundHandler = new Handler(thread.getLooper());
        }

        return mBackgroundHandler;
    }

    /**
     * 添加到系统相册中可以直接看到
     */
    private void insertPic(File file) {

        ContentValues values = new ContentValues();
        ContentResolver cr = this.getContentResolver();

        // The DATA column holds the absolute path, which deletePic later matches.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.TITLE, file.getName());
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

    }

    /**
     * 从系统相册中删除该照片
     * @param file
     */
    private void deletePic(File file) {
        String path = file.getPath();
        String selection = MediaStore.Images.Media.DATA + " LIKE ?";
        ContentResolver cr = this.getContentResolver();
        String[] args = new String[]{path};
        // The path is bound as the LIKE argument, matching the row insertPic created for the same
        // path.
        cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, args);
    }

    /**
     * 添加水印和文件保存
     *
     * @param imageBytes 原始图像bytes数据
     */
    private byte[] addWaterMarkAndSaveFile(byte[] imageBytes) {

        // With no location fix the address is empty, which later selects the one-line layout and
        // the warning text.
        waterMarkInfoAddress = (locationListener.getBdLocation() == null) ? "" : locationListener.getBdLocation().getAddrStr();

        //利用原始image bytes数据生成相同尺寸的图像
        Bitmap bitmap = BitmapUtils.getNormalBitmap(imageBytes, DeviceUtils.getDeviceWid(this), DeviceUtils.getDeviceHei(this));

        //三星机型固定旋转90度
        if (Build.BRAND.toLowerCase().contains(SAMSUNG)
                || Build.MANUFACTURER.toLowerCase().contains(SAMSUNG)) {

            bitmap = BitmapUtils.rotateBitmapByDegree(bitmap, 90);

        } else {
            //获取图像旋转的角度
            int degree = BitmapUtils.getBitmapDegree(BitmapUtils.byte2Input(imageBytes));

            if (degree != 0) {
                bitmap = BitmapUtils.rotateBitmapByDegree(bitmap, degree);
            }
        }

        // The rounded device orientation adds a further rotation: a degree of 90 from the bytes
        // plus mOrientation 90 gives 180 in total.
        if (mOrientation != 0) {
            bitmap = BitmapUtils.rotateBitmapByDegree(bitmap, mOrientation);
        }

        // An empty array makes the caller write the raw camera bytes instead.
        if (bitmap == null) {
            return new byte[0];
        }

        Canvas canvas = new Canvas(bitmap);

        //比例
        float scale = (float) canvas.getHeight() / DeviceUtils.getDeviceHei(this);
        float density = DensityUtil.getDensity(this) * scale;

        //水印坐标
        int leftX = (int) (12 * density);
        int rightX = (int) (40 * density);

        // Baselines and logo tops are measured upward from the bottom edge in scaled units.
        int upY = canvas.getHeight();

        // Addresses over 25 characters take two lines, so the block starts higher: the company
        // logo sits 90 units above the bottom instead of 75 and the title baseline at 78 instead
        // of 62.
        if (!TextUtils.isEmpty(waterMarkInfoAddress) && waterMarkInfoAddress.length() > 25) {
            //公司图标位置
            Rect src = new Rect(0, 0, bpCompanyLogo.getWidth(), bpCompanyLogo.getHeight());
            Rect dst = new Rect(leftX, (int) (upY - 90 * density), leftX + (int) (bpCompanyLogo.getWidth() * scale), (int) (upY - 90 * density) + (int) (bpCompanyLogo.getHeight() * scale));
            //地址图标位置
            Rect src2 = new Rect(0, 0, bpLocationLogo.getWidth(), bpLocationLogo.getHeight());
            Rect dst2 = new Rect(leftX, (int) (upY - 45 * density), leftX + (int) (bpLocationLogo.getWidth() * scale), (int) (upY - 45 * density) + (int) (bpLocationLogo.getHeight() * scale));

            paint.setTextSize(textSize * density);
            strokePaint.setTextSize(textSize * density);
            failedPaint.setTextSize(textSize * density);

            // Each text is drawn twice: a black stroked copy shifted one scaled unit right and
            // down, then the white fill at the exact position on top.
            int splitLine = (int) (1 * density);
            //公司标识-智慧工程
            canvas.drawBitmap(bpCompanyLogo, src, dst, mBitPaint);
            canvas.drawText("智慧工程", rightX + splitLine, upY - 78 * density + splitLine, strokePaint);
            canvas.drawText("智慧工程", rightX, upY - 78 * density, paint);
            //地址，超过25个字符分两行显示
            canvas.drawBitmap(bpLocationLogo, src2, dst2, mBitPaint);
            canvas.drawText(waterMarkInfoAddress, 0, 25, rightX + splitLine, upY - 55 * density + splitLine, strokePaint);
            canvas.drawText(waterMarkInfoAddress, 0, 25, rightX, upY - 55 * density, paint);
            canvas.drawText(waterMarkInfoAddress, 25, waterMarkInfoAddress.length(), rightX + splitLine, upY - 38 * density + splitLine, strokePaint);
            canvas.drawText(waterMarkInfoAddress, 25, waterMarkInfoAddress.length(), rightX, upY - 38 * density, paint);
            //项目名称-用户名 时间
            String waterMarkInfoUserNameAndTitle = (TextUtils.isEmpty(httpProjectName) ? "" : (httpProjectName + "-")) + waterMarkInfoUserName + " " + waterMarkInfoTime;
            canvas.drawText(waterMarkInfoUserNameAndTitle, rightX + splitLine, upY - 20 * density + splitLine, strokePaint);
            canvas.drawText(waterMarkInfoUserNameAndTitle, rightX, upY - 20 * density, paint);

        } else {
            //公司图标位置
            Rect src = new Rect(0, 0, bpCompanyLogo.getWidth(), bpCompanyLogo.getHeight());
            Rect dst = new Rect(leftX, (int) (upY - 75 * density), leftX + (int) (bpCompanyLogo.getWidth() * scale), (int) (upY - 75 * density) + (int) (bpCompanyLogo.getHeight() * scale));
            //地址图标位置
            Rect src2 = new Rect(0, 0, bpLocationLogo.getWidth(), bpLocationLogo.getHeight());
            Rect dst2 = new Rect(leftX, (int) (upY - 45 * density), leftX + (int) (bpLocationLogo.getWidth() * scale), (int) (upY - 45 * density) + (int) (bpLocationLogo.getHeight() * scale));

            paint.setTextSize(textSize * density);
            strokePaint.setTextSize(textSize * density);
            failedPaint.setTextSize(textSize * density);

            int splitLine = (int) (1 * density);
            //公司标识-智慧工程
            canvas.drawBitmap(bpCompanyLogo, src, dst, mBitPaint);
            canvas.drawText("智慧工程", rightX + splitLine, upY - 62 * density + splitLine, strokePaint);
            canvas.drawText("智慧工程", rightX, upY - 62 * density, paint);
            //地址
            canvas.drawBitmap(bpLocationLogo, src2, dst2, mBitPaint);
            // With no address the location line shows the fixed warning text in failedPaint,
            // without an outline.
            if (!TextUtils.isEmpty(waterMarkInfoAddress)) {
                canvas.drawText(waterMarkInfoAddress, rightX + splitLine, upY - 38 * density + splitLine, strokePaint);
                canvas.drawText(waterMarkInfoAddress, rightX, upY - 38 * density, paint);
            } else {
                canvas.drawText("! 无法定位", rightX, upY - 38 * density, failedPaint);
            }

            //项目名称-用户名 时间
            String waterMarkInfoUserNameAndTitle = (TextUtils.isEmpty(httpProjectName) ? "" : (httpProjectName + "-")) + waterMarkInfoUserName + " " + waterMarkInfoTime;
            canvas.drawText(waterMarkInfoUserNameAndTitle, rightX + splitLine, upY - 20 * density + splitLine, strokePaint);
            canvas.drawText(waterMarkInfoUserNameAndTitle, rightX, upY - 20 * density, paint);
        }

        byte[] bitmapBytes;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Encodes as JPEG at quality 85; the bitmap is then recycled because only the bytes leave
        // this method, and the caller does the file write.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);

        bitmapBytes = baos.toByteArray();

        BitmapUtils.recycle(bitmap);

        return bitmapBytes;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            //用于多选
            case TakePictureActivity.REQUEST_TAKE_PICTURE_MULTI: {

                if (resultCode == RESULT_OK) {

                    if (data == null) {
                        return;
                    }
                    // The editor reports through image_is_edit whether it changed the file; only
                    // then is the thumbnail rebuilt from the file at the same path.
                    boolean isEdit = data.getBooleanExtra("image_is_edit", false);

                    if (isEdit) {
                        float density = DeviceUtils.getDensity(this);

                        String strPath = savedPicPathList.get(editPicPosition);

                        // Rebuilt at 80 scaled units and set at the same index, so the thumbnail
                        // and path lists stay aligned.
                        Bitmap b = BitmapUtils.getSmallBitmap(strPath, (int) (80 * density), (int) (80 * density));

                        Drawable bitmapDrawable = BitmapUtils.Bitmap2Drawable(this, b);

                        pictureDataList.set(editPicPosition, bitmapDrawable);

                        preViewRecyclerView.getAdapter().notifyItemChanged(editPicPosition);

                    }
                } else if (resultCode == RESULT_CANCELED) {

                    // Cancelling the editor removes the thumbnail at editPicPosition, then the
                    // file and path through deletePreviewPic.
                    if (!ListUtils.isEmpty(preViewRecyclerView.getList())
                            && editPicPosition < preViewRecyclerView.getList().size()) {
                        preViewRecyclerView.getList().remove(editPicPosition);
                        preViewRecyclerView.getAdapter().notifyItemRemoved(editPicPosition);
                        //删除缓存图片
                        deletePreviewPic(editPicPosition);
                    }
                }

            }
            break;

            case REQUEST_TAKE_PICTURE_SINGLE: { //单张拍照

                // Any non-OK result deletes the single saved file and resets the counter, leaving
                // the camera open for another shot.
                if (resultCode != RESULT_OK) {
                    takePicNum = 0;
                    //删除已经保存的图片
                    File file = new File(savedPicPath);

                    if (file.exists()) {
                        file.delete();
                    }

                    BitmapUtils.refreshSystemAlbum(file.getParent(), this);
                } else {

                    // The path returned to the caller is the editor's extra_output, not the file
                    // this activity wrote.
                    savedPicPath = data.getStringExtra("extra_output");

                    Intent result = new Intent();
                    result.putExtra(EXTRA_SAVED_PICTURE_PATH, savedPicPath);
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
            break;
        }
    }

    /**
     * Plays the click only when the notification stream volume is non-zero; the player is created
     * once from a system sound file and reused, and MediaPlayer.create can return null, which the
     * second check covers.
     */
    public void shootSound() {

        AudioManager meng = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        int volume = meng.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

        if (volume != 0) {

            if (shootMP == null) {
                shootMP = MediaPlayer.create(this, Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
            }

            if (shootMP != null) {
                shootMP.start();
            }
        }

    }

    /**
     * 第一次展示图片要刷新相关东西
     */
    private void refreshPicView() {
        // Shows the preview list after each save.
        preViewRecyclerView.setVisibility(View.VISIBLE);

        if (preViewRecyclerView.getVisibility() != View.VISIBLE) {
            preViewRecyclerView.setVisibility(View.GONE);
        }
    }

    /***************异步线程生成缩略图***************/
    private final class ExtractThumbnailAsyncTask extends AsyncTask<byte[], Void, Drawable> {
        @Override
        protected Drawable doInBackground(byte[]... params) {
            // Bounded by 80 scaled units on each side and stored in the activity's bitmap field,
            // which confirm and back later recycle; the rotations below follow the same rules as
            // the watermarked image, so the thumbnail matches the saved file.
            bitmap = BitmapUtils.getSmallBitmap(BitmapUtils.byte2Input(params[0]), (int) (density * 80), (int) (80 * density));

            if (Build.BRAND.toLowerCase().contains(SAMSUNG)
                    || Build.MANUFACTURER.toLowerCase().contains(SAMSUNG)) {

                bitmap = BitmapUtils.rotateBitmapByDegree(bitmap, 90);

            } else {
                //获取图像旋转的角度
                int degree = BitmapUtils.getBitmapDegree(BitmapUtils.byte2Input(params[0]));

                if (degree != 0) {
                    bitmap = BitmapUtils.rotateBitmapByDegree(bitmap, degree);
                }
            }

            if (mOrientation != 0) {
                bitmap = BitmapUtils.rotateBitmapByDegree(bitmap, mOrientation);
            }

            return BitmapUtils.Bitmap2Drawable(TakePictureActivity.this, bitmap);
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            // Runs on the UI thread; thumbnails are appended in the order the tasks finish.
            pictureDataList.add(drawable);

            // The list is handed to the view again after each addition.
            preViewRecyclerView.setList(pictureDataList);
            super.onPostExecute(drawable);
        }
    }

    /**
     * 确认权限的提示
     */
    public static class ConfirmationDialogFragment extends DialogFragment {

        private static final String ARG_MESSAGE = "message";
        private static final String ARG_PERMISSIONS = "permissions";
        private static final String ARG_REQUEST_CODE = "request_code";
        private static final String ARG_NOT_GRANTED_MESSAGE = "not_granted_message";


        /**
         * All four values go into the argument bundle, which the framework restores when the
         * fragment is recreated.
         */
        public static ConfirmationDialogFragment newInstance(@StringRes int message,
                                                             String[] permissions, int requestCode, @StringRes int notGrantedMessage) {
            ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_MESSAGE, message);
            args.putStringArray(ARG_PERMISSIONS, permissions);
            args.putInt(ARG_REQUEST_CODE, requestCode);
            args.putInt(ARG_NOT_GRANTED_MESSAGE, notGrantedMessage);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Bundle args = getArguments();
            // OK requests the stored permissions with the stored code, so the answer reaches the
            // activity's onRequestPermissionsResult; Cancel only shows the not-granted message.
            return new AlertDialog.Builder(getActivity())
                    .setMessage(args.getInt(ARG_MESSAGE))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String[] permissions = args.getStringArray(ARG_PERMISSIONS);
                            // A bundle without the permission array fails with
                            // IllegalArgumentException instead of sending an empty request.
                            if (permissions == null) {
                                throw new IllegalArgumentException();
                            }
                            ActivityCompat.requestPermissions(getActivity(),
                                    permissions, args.getInt(ARG_REQUEST_CODE));
                        }
                    })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Toast.makeText(getActivity(),
                                            args.getInt(ARG_NOT_GRANTED_MESSAGE),
                                            Toast.LENGTH_SHORT).show();
                                }
                            })
                    .create();
        }

    }

}
