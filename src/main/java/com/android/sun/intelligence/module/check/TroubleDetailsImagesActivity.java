/*
 * Shows check-record images full screen and, when opened in edit mode, lets the user delete images
 * and hands the remaining list back on exit. getPicturePath and startDeletePhoto serve the base
 * picture viewer by position over one list owned here.
 */
package com.android.sun.intelligence.module.check;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonBigPictureActivity;
import com.android.sun.intelligence.module.check.bean.CheckRecordImgBean;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.ArrayList;

/**
 * 隐患详情显示图片界面
 */
public class TroubleDetailsImagesActivity extends CommonBigPictureActivity {

    /**
     * Holds the images on display. Deleting removes entries from it, and in edit mode it is the
     * list returned to the caller.
     */
    private ArrayList<CheckRecordImgBean> mImageList;
    public static final String EXTRA_IMAGE_LIST = "EXTRA_IMAGE_LIST";
    public static final String EXTRA_LIST_JSON = "EXTRA_LIST_JSON";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String extraListJson = getIntent().getStringExtra(EXTRA_LIST_JSON);
        // A non-empty JSON extra takes priority. Otherwise the parcelable list extra is used.
        if (!TextUtils.isEmpty(extraListJson)) {
            mImageList = JSONUtils.parseArray(this, extraListJson, CheckRecordImgBean.class);
        } else {
            mImageList = getIntent().getParcelableArrayListExtra(EXTRA_IMAGE_LIST);
        }

        // With no images, no adapter is set and the screen shows nothing.
        if (ListUtils.isEmpty(mImageList)) {
            return;
        }

        setAdapter(ListUtils.getCount(mImageList));
        setCurrentItem(getClickPosition());
    }

    @Override
    public void onBackPressed() {
        // A result is set only in edit mode and must come before super.onBackPressed, which
        // finishes the activity.
        if (isInEditMode()) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra(EXTRA_IMAGE_LIST, mImageList);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public String getPicturePath(int position) {
        return mImageList.get(position).getUrl();
    }

    @Override
    public void startDeletePhoto(int position) {
        // Example: with three images, deleting index 1 leaves two, so the viewer is told 2 and 1.
        mImageList.remove(position);
        // 传入删除图片后的总张数和所删除图片的下标
        notifyAfterDelete(ListUtils.getCount(mImageList), position);
    }

    /**
     * This overload uses startActivity, so no result comes back, and it sets no control type.
     */
    public static void enterActivity(BaseActivity activity, String extraListJson, int clickPosition) {
        Intent intent = new Intent(activity, TroubleDetailsImagesActivity.class);
        intent.putExtra("EXTRA_CLICK_POSITION", clickPosition);
        intent.putExtra(EXTRA_LIST_JSON, extraListJson);
        activity.startActivity(intent);
    }

    public static void enterActivity(BaseActivity activity, ArrayList<CheckRecordImgBean> imageList, int clickPosition) {
        // Request code -1 makes startActivityForResult deliver no result, so the view-only screen
        // behaves like a plain start.
        enterActivity(activity, imageList, false, clickPosition, -1);
    }

    public static void enterActivity(BaseActivity activity, ArrayList<CheckRecordImgBean> imageList, boolean isEditMode, int clickPosition, int requestCode) {
        Intent intent = new Intent(activity, TroubleDetailsImagesActivity.class);
        intent.putExtra("EXTRA_CLICK_POSITION", clickPosition);
        intent.putExtra(EXTRA_IMAGE_LIST, imageList);
        intent.putExtra("EXTRA_CONTROL_TYPE", isEditMode ? CONTROL_TYPE_EDIT : CONTROL_TYPE_VIEW);
        activity.startActivityForResult(intent, requestCode);
    }
}
