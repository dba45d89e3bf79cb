/*
 * Shows schedule progress photos in a full-screen pager, where the photos arrive grouped in
 * PicListBean entries. The code flattens the groups into a single list for the pager, and the
 * title shows the photo's position within its own group. When a page whose photo has no URL is
 * selected, the code fetches that group from the server and rebuilds the flat list. A long press
 * offers saving the image, with a storage-permission check on Android M and later, and can also
 * offer deleting it, which calls the server and rebuilds the list. Once anything is deleted, the
 * activity returns result code 10004 with EXTRA_BEAN_TYPE set to true.
 */
package com.android.sun.intelligence.module.schedule.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.sun.R;
import com.android.sun.album.widget.PhotoViewAttacher;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.schedule.bean.ImageProgressBean;
import com.android.sun.intelligence.module.schedule.bean.PicListBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.CacheTool;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages are ImageProgressBean items; the base class supplies the pager, title, caption setters,
 * the progress dialog and the click positions that callers put in the intent.
 */
public class ImageProgressDetailActivity extends ImageProgressLargeBaseActivity<ImageProgressBean> {

    public static final String EXTRA_LIST_JSON = "EXTRA_LIST_JSON";
    public static final String EXTRA_IMAGE_LIST = "EXTRA_IMAGE_LIST";
    public static final String EXTRA_ALL_IMAGE_LIST = "EXTRA_ALL_IMAGE_LIST";
    public static final String EXTRA_CLICK_TYPE = "EXTRA_CLICK_TYPE";
    public static final String EXTRA_CLICK_IS_ALL = "EXTRA_CLICK_IS_ALL";
    public static final String EXTRA_CLICK_UNIT_ID = "EXTRA_CLICK_UNIT_ID";

    private SPAgreement spAgreement;
    /**
     * 点中的图片列表
     */
    private List<ImageProgressBean> mClickImageList;

    /**
     * 是否有删除操作
     */
    private boolean isDeleted;

    /**
     * 全部数据
     */
    private List<PicListBean> mDataList;
    /**
     * 摊开一级后的数据
     */
    private List<ImageProgressBean> mImageList;
    /**
     * 当前图片地址
     */
    private String imgPath;
    /**
     * 实际 滑动 Item
     */
    private int reallyPosition;
    /**
     * 一级的位置，用于查本地数据
     */
    private int mCurrentParentPosition;

    /**
     * spAgreement is set before initEvent because initEvent can reach onScrollPageSelected, which
     * may start a fetch that reads the user and organisation ids from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        spAgreement = SPAgreement.getInstance(this);

        initEvent();

    }

    @SuppressWarnings("unchecked")
    private void initEvent() {
        // 禁止拖动
        setCanDrag(false);

        getIntent().getStringExtra(EXTRA_LIST_JSON);
        mClickImageList = getIntent().getParcelableArrayListExtra(EXTRA_IMAGE_LIST);

        mDataList = getIntent().getParcelableArrayListExtra(EXTRA_ALL_IMAGE_LIST);

        // Only the first enterActivity puts EXTRA_ALL_IMAGE_LIST. When it is absent or empty, this
        // returns before the flat list, title and current item are set.
        if (ListUtils.isEmpty(mDataList)) {
            return;
        }

        // reallyPosition becomes the flat index of the clicked photo: the sizes of all groups
        // before the clicked group, plus the click position inside it. For example, with group
        // sizes 3, 2 and 4, parent 1 and click 0, it is 3 + 0 = 3.
        mImageList = new ArrayList<>();
        reallyPosition = 0;

        for (int i = 0; i < mDataList.size(); i++) {
            ArrayList<ImageProgressBean> imageProgressBeanArrayList = mDataList.get(i).getImageProgressBeanArrayList();
            if ( i < getParentClickPosition()){
                reallyPosition += imageProgressBeanArrayList.size();
            }
            mImageList.addAll(imageProgressBeanArrayList);
        }
        reallyPosition += getClickPosition();

        mCurrentParentPosition = getParentClickPosition();
        setList(mImageList);
        // The title is the one-based click position over the clicked group's size, which is "1/2"
        // in the example above.
        setTitle((getClickPosition() + 1) + "/" + mDataList.get(getParentClickPosition()).getImageProgressBeanArrayList().size());

        setCurrentItem(reallyPosition);

        // The captions, imgPath and the long-press menu for the opening page are all set in
        // onScrollPageSelected, so it is called directly for the first page.
        onScrollPageSelected(reallyPosition);

        // Only the second enterActivity sets this extra, so paging is off unless the caller asks
        // for it.
        setScrollable(getIntent().getBooleanExtra("EXTRA_CAN_SCROLLABLE", false));

    }

    @Override
    public void displayImage(PhotoView iv, int position) {
        // The position can run past the list after a deletion shrinks it, so out-of-range and null
        // entries are skipped. Pages with an empty URL stay blank until the group fetch fills
        // them.
        if (position > mImageList.size() - 1) {
            return;
        }

        if (mImageList.get(position) == null) {
            return;
        }

        String attURL = mImageList.get(position).getAttURL();
        if (!TextUtils.isEmpty(attURL)) {
            BitmapCreator.with(getApplicationContext()).imageType(1).load(attURL).into(iv);
        }
    }

    /**
     * Deletes one photo by its id on the server. Both callbacks dismiss the progress dialog that
     * is shown here.
     */
    private void httpToDeleteInfo(final ImageProgressBean bean, final int position) {
        showProgressDialog(R.string.being_delete);

        String url = Agreement.getImsInterf() + "shedule/delPhoto.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", SPAgreement.getInstance(this).getUserId());
        params.addBodyParameter("id", bean.getId());

        HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {

                // On the main thread the failure is handled directly. Otherwise it is posted, and
                // the dialog is dismissed before getFailData shows the server's info text.
                if (getMainLooper() == Looper.myLooper()) {
                    getFailData(result);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            getFailData(result);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        isDeleted = true;

                        // The photo is removed from the group list where it lives, not from
                        // mImageList. upList then rebuilds the flat list from the groups, so the
                        // two lists stay in step.
                        ArrayList<ImageProgressBean> imageProgressBeanArrayList = mDataList.get(mCurrentParentPosition).getImageProgressBeanArrayList();
                        // getCurrentInChildPosition is one-based, so subtracting 1 gives the index
                        // within the group list.
                        int childDeletePosition = getCurrentInChildPosition(position) - 1;
                        if (childDeletePosition < imageProgressBeanArrayList.size()) {
                            imageProgressBeanArrayList.remove(childDeletePosition);
                        }
                        upList(mCurrentParentPosition, imageProgressBeanArrayList);
                        showShortToast("删除成功");
                        // If no photos are left, the activity closes and tells the caller that
                        // something was deleted.
                        if (ListUtils.isEmpty(mImageList)) {
                            Intent intent = new Intent();
                            intent.putExtra("EXTRA_BEAN_TYPE", isDeleted);
                            setResult(10004, intent);
                            finish();
                        } else {
                            // After removal, the old one-based position can exceed the new group
                            // size. For example, deleting the third of three leaves a count of 3
                            // against a size of 2, so the title is clamped to "2/2".
                            int currentInChildPosition = getCurrentInChildPosition(position);
                            int size = mDataList.get(mCurrentParentPosition).getImageProgressBeanArrayList().size();
                            if (currentInChildPosition <= size) {
                                setTitle(currentInChildPosition + "/" + size);
                            } else {
                                setTitle(size + "/" + size);
                            }
                        }
                    }
                });
            }
        });
    }

    // 当前图片在所属分组中的序号（从1开始）
    private int getCurrentInChildPosition(int position) {
        // size starts at -1 and grows by each group's size, so after group i it holds that group's
        // last flat index. The loop stops at the first group whose last index reaches position.
        // With sizes 3, 2 and 4 and position 4, the loop stops at group 1 with size 4.
        int size = -1;
        int count = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            int size1 = mDataList.get(i).getImageProgressBeanArrayList().size();
            size += size1;
            if (size >= position) {
                break;
            }
        }
        // This assumes mCurrentParentPosition is the group the loop stopped at. The count is
        // position+1 for group 0, and otherwise the group size minus the distance to its last
        // index: 2 - (4 - 4) = 2.
        if (mCurrentParentPosition == 0) {
            count = position + 1;
        } else {
            int size1 = mDataList.get(mCurrentParentPosition).getImageProgressBeanArrayList().size();
            count = size1 - (size - position);
        }

        return count;
    }

    /**
     * 如果图片被删除，则返回标志未true，反之，为false
     */
    @Override
    public void onBackPressed() {
        // A result is set only after a deletion. Otherwise the caller gets the default result from
        // the back press.
        if (isDeleted) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_BEAN_TYPE", isDeleted);
            setResult(10004, intent);
        }
        super.onBackPressed();
    }

    private void getFailData(JSONObject jsonObject) {
        dismissProgressDialog();

        // The failure toast shows the "info" field. A missing field is only logged.
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            try {
                ToastManager.showShort(this, jsonObject.getString("info"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void saveImage(String url) {
        // The saved file is named after the URL's file name in the schedule save folder. A
        // non-empty file with that name counts as already saved, so nothing is downloaded again.
        final File file = new File(CacheTool.getScheduleImageSavePath(), FileUtils.getFileName(url));
        if (file.exists() && file.length() != 0) {
            showShortToast("该图片已存在手机上");
        } else {
            showProgressDialog(R.string.being_save);
            HttpManager.downloadFileAsync(url, file.getPath(), new HttpManager.ReqProgressCallBack() {
                @Override
                public void onProgress(long current, long max, boolean done) {

                }

                @Override
                public void onFailed(int code, JSONObject result, int requestCode) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            showShortToast("保存失败");
                        }
                    });
                }

                @Override
                public void onSuccess(JSONObject result, int requestCode) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            // A media-scanner broadcast for the new file makes it visible to
                            // gallery apps.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                            showShortToast("图片已保存至" + CacheTool.getScheduleImageSavePath() + "文件夹");
                        }
                    });
                }
            });
        }
    }


    /**
     * @see {@link #saveImage(String)}
     */
    public void downloadFileClick() {
        // From Android M onward, writing to storage needs a runtime permission, so the download
        // starts only after the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            readFileWithPermissionsCheck();
        } else {
            clickToDownloadFile();
        }
    }

    private void clickToDownloadFile() {
        saveImage(imgPath);
    }

    @TargetApi(23)
    private void readFileWithPermissionsCheck() {
        // If the permission is missing, it is requested, and the download resumes in
        // onRequestPermissionsResult when it is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_WRITE_PERMISSION);
        } else {
            clickToDownloadFile();
        }
    }

    /**
     * 读写权限
     */
    private static final int REQUEST_STORAGE_WRITE_PERMISSION = 10003;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_STORAGE_WRITE_PERMISSION:
                // Only the first grant result is checked, because only one permission is requested
                // under this code.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    clickToDownloadFile();
                } else {
                    Toast.makeText(this, " WRITE EXTERNAL STORAGE PERMISSION DENIED", Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public void onScrollPageSelected(int position) {
        // This runs both on user swipes and from upList after the list is rebuilt, so it guards
        // against a stale position.
        if (position > mImageList.size() - 1) {
            return;
        }

        if (mImageList.get(position) == null) {
            return;
        }

        // The selected page is remembered so that upList can keep the view near it after a reload
        // or deletion.
        reallyPosition = position;

        // This uses the same group search as getCurrentInChildPosition, but it also stores the
        // containing group in mCurrentParentPosition. Delete and fetch both act on that group.
        int size = -1;
        int count = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            int size1 = mDataList.get(i).getImageProgressBeanArrayList().size();
            size += size1;
            if (size >= position) {
                mCurrentParentPosition = i;
                break;
            }
        }
        if (mCurrentParentPosition == 0) {
            count = position + 1;
        } else {
            int size1 = mDataList.get(mCurrentParentPosition).getImageProgressBeanArrayList().size();
            count = size1 - (size - position);
        }

        setTitle(count + "/" + mDataList.get(mCurrentParentPosition).getImageProgressBeanArrayList().size());

        final ImageProgressBean imageProgressBean = mImageList.get(position);

        // A photo without a URL means its group has not been loaded, so the whole group is fetched
        // for the current week.
        if (TextUtils.isEmpty(imageProgressBean.getAttURL())) {


            new Thread(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog(R.string.being_load);

                    httpGetPhotosListInfo(getParentClickType(), mDataList.get(mCurrentParentPosition), getParentClickUnitId(), mCurrentParentPosition);

                }
            }).start();

        } else {

            // Empty name, uploader and description fields are shown as blank text, so text from a
            // previously shown page is cleared.
            setOneTextTv(imageProgressBean.getDateTimeFmt());
            if (!TextUtils.isEmpty(imageProgressBean.getName())) {
                setTwoTextTv(imageProgressBean.getName());
            } else {
                setTwoTextTv("");
            }

            if (!TextUtils.isEmpty(imageProgressBean.getUpdateUserRealName())) {
                setThreeTextTv(imageProgressBean.getUpdateUserRealName());
            } else {
                setThreeTextTv("");
            }

            if (!TextUtils.isEmpty(imageProgressBean.getDescription())) {
                setFourTextTv(imageProgressBean.getDescription());
            } else {
                setFourTextTv("");
            }


            // imgPath is the URL of the last selected page, and the save action reads it when the
            // menu item is chosen.
            imgPath = imageProgressBean.getAttURL();

            PhotoView photoView = getPhotoView(position);
            if (photoView == null) {
                return;
            }
            // The view is only configured after getPhotoView returns a non-null view for this
            // position.
            photoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            // Tapping toggles the bars only when the caller allowed clicks through
            // EXTRA_CAN_CLICK.
            if (getCanClick() && photoView != null) {
                photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        setBarAndBottomLayoutVisible(view);
                    }
                });
            }

            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The menu appears only for an empty path or a path starting with "http".
                    if (TextUtils.isEmpty(imgPath) || imgPath.startsWith("http")) {
                        int resId;
                        // isThreeDate selects the array that has a delete entry. Otherwise the
                        // menu comes from Image_longClickArr.
                        if (imageProgressBean.isThreeDate()) {
                            resId = R.array.Image_delete_longClickArr;
                        } else {
                            resId = R.array.Image_longClickArr;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(ImageProgressDetailActivity.this);
                        builder.setItems(resId, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Item 0 saves and item 1 deletes. Item 1 only acts when the
                                // chosen array has a second entry.
                                switch (i) {
                                    case 0:
                                        downloadFileClick();
                                        break;

                                    case 1:
                                        httpToDeleteInfo(imageProgressBean, position);
                                        break;
                                }
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }

                    // Returning true consumes the long press, even when no menu is shown.
                    return true;
                }
            });
        }
    }

    /**
     * These read the caller's filter values from the intent, and the group fetch sends them back
     * to the server.
     */
    public String getParentClickType() {
        return getIntent().getStringExtra(EXTRA_CLICK_TYPE);
    }

    public String getParentClickIsAll() {
        return getIntent().getStringExtra(EXTRA_CLICK_IS_ALL);
    }

    public String getParentClickUnitId() {
        return getIntent().getStringExtra(EXTRA_CLICK_UNIT_ID);
    }

    /**
     * This is called on a new background thread. Being synchronized lets only one call at a time
     * build and send its request.
     */
    private synchronized void httpGetPhotosListInfo(String type, PicListBean picListBean, String unitId, final int parentPosition) {
        String url = Agreement.getImsInterf() + "shedule/getPhotosList.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        params.addBodyParameter("isAll", getParentClickIsAll());
        params.addBodyParameter("type", type);
        // Units are sent only for type "2".
        if (type.equals("2")) {
            params.addBodyParameter("units", unitId);
        }
        params.addBodyParameter("weekDate", picListBean.getWeekDate());

        HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                showShortToast(JSONUtils.getJsonInfo(result));
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                dismissProgressDialog();
                if (result.has("dataList")) {
                    JSONArray jsonArray = JSONUtils.getJsonArray(result, "dataList");
                    // A missing or empty dataList leaves the group unchanged. Only the dialog is
                    // dismissed.
                    if (jsonArray.length() > 0) {

                        // The list is parsed on the callback thread, but upList changes the pager
                        // data and is therefore posted to the UI thread.
                        final ArrayList<ImageProgressBean> list = JSONUtils.parseArray(jsonArray.toString(), ImageProgressBean.class);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                upList(parentPosition, list);

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The only way the group lists and the flat pager list are rebuilt after a fetch or a
     * deletion.
     */
    private void upList(int parentPosition, ArrayList<ImageProgressBean> list) {
        mDataList.get(parentPosition).setImageProgressBeanArrayList(list);

        // A group left empty is dropped, which shifts the later groups' indices down by one.
        if (mDataList.get(parentPosition).getImageProgressBeanArrayList().size() == 0) {
            mDataList.remove(parentPosition);
        }

        // The flat list is cleared and refilled in group order, so its indices match the search in
        // onScrollPageSelected.
        mImageList.clear();

        if (!ListUtils.isEmpty(mDataList)) {

            for (int i = 0; i < mDataList.size(); i++) {
                ArrayList<ImageProgressBean> imageProgressBeanArrayList = mDataList.get(i).getImageProgressBeanArrayList();
                mImageList.addAll(imageProgressBeanArrayList);
            }

            setList(mImageList);
            // The index is clamped in case the removed group was the last one.
            // onScrollPageSelected then replaces this provisional title.
            setTitle("1" + "/" + mDataList.get(Math.min(parentPosition, mDataList.size() - 1)).getImageProgressBeanArrayList().size());

            if (!ListUtils.isEmpty(mImageList)) {
                // The old position is clamped to the new last index, so after deleting the final
                // photo the view moves to the one before it.
                reallyPosition = Math.min(reallyPosition, mImageList.size() - 1);
                setCurrentItem(reallyPosition);
                onScrollPageSelected(reallyPosition);
            }

        } else {
            // When every group is gone, there is nothing left to show. The activity finishes with
            // result 10004 and the current deletion flag.
            Intent intent = new Intent();
            intent.putExtra("EXTRA_BEAN_TYPE", isDeleted);
            setResult(10004, intent);
            finish();
        }

    }


    /**
     * 查看大图
     */
    public static void enterActivity(BaseActivity activity,
                                     String type, String isAll,
                                     String unitId, ArrayList<PicListBean> imageList,
                                     int parentClickPosition,
                                     ArrayList<ImageProgressBean> imageProgressBeanLeadList, int clickPosition, boolean canClick, int requestCode) {
        // Opens the grouped view. parentClickPosition selects the group and clickPosition selects
        // the index inside it, and initEvent combines the two into a flat index.
        Intent intent = new Intent(activity, ImageProgressDetailActivity.class);
        intent.putExtra("EXTRA_CLICK_POSITION", clickPosition);
        intent.putExtra(EXTRA_CLICK_TYPE, type);
        intent.putExtra(EXTRA_CLICK_IS_ALL, isAll);
        intent.putExtra(EXTRA_CLICK_UNIT_ID, unitId);
        intent.putExtra("EXTRA_CAN_CLICK", canClick);
        intent.putParcelableArrayListExtra(EXTRA_IMAGE_LIST, imageProgressBeanLeadList);
        intent.putParcelableArrayListExtra(EXTRA_ALL_IMAGE_LIST, imageList);
        intent.putExtra("EXTRA_PARENT_CLICK_POSITION", parentClickPosition);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Opens with only the clicked list. EXTRA_ALL_IMAGE_LIST is not set, so initEvent stops at its
     * empty-list check.
     */
    public static void enterActivity(BaseActivity activity, ArrayList<ImageProgressBean> list, int clickPosition, boolean canClick, boolean canScrollable, int requestCode) {
        Intent intent = new Intent(activity, ImageProgressDetailActivity.class);
        intent.putExtra("EXTRA_CLICK_POSITION", clickPosition);
        intent.putExtra("EXTRA_CAN_CLICK", canClick);
        intent.putExtra("EXTRA_CAN_SCROLLABLE", canScrollable);
        intent.putParcelableArrayListExtra(EXTRA_IMAGE_LIST, list);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Intentionally empty: only page selection matters here.
     */
    @Override
    public void onScrollPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

}
