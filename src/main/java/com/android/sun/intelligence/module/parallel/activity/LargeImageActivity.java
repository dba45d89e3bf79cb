package com.android.sun.intelligence.module.parallel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.sun.intelligence.base.activity.CommonBigPictureActivity;
import com.android.sun.intelligence.module.annotate.AnnotateImgBean;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.ArrayList;

/**
 * 平行检验照片大图；编辑模式下可删除，返回时以 EXTRA_IMAGE_LIST 带回剩下的照片
 */
public class LargeImageActivity extends CommonBigPictureActivity {

    public static final String EXTRA_IMAGE_LIST = "EXTRA_IMAGE_LIST";

    private ArrayList<AnnotateImgBean> imgList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imgList = getIntent().getParcelableArrayListExtra(EXTRA_IMAGE_LIST);
        if (imgList == null) imgList = new ArrayList<>();
        setAdapter(imgList.size());
        setCurrentItem(getClickPosition());
    }

    @Override
    public String getPicturePath(int position) {
        return imgList.get(position).getUrl();
    }

    @Override
    public void startDeletePhoto(int position) {
        imgList.remove(position);
        if (ListUtils.isEmpty(imgList)) {
            onBackPressed();
        } else {
            notifyAfterDelete(imgList.size(), position);
        }
    }

    @Override
    public void onBackPressed() {
        if (isInEditMode()) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra(EXTRA_IMAGE_LIST, imgList);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    public static void enter(Activity activity, ArrayList<AnnotateImgBean> imageList, boolean isEditMode, int position, int requestCode) {
        Intent intent = new Intent(activity, LargeImageActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_IMAGE_LIST, imageList);
        intent.putExtra(EXTRA_CONTROL_TYPE, isEditMode ? CONTROL_TYPE_EDIT : CONTROL_TYPE_VIEW);
        intent.putExtra(EXTRA_CLICK_POSITION, position);
        activity.startActivityForResult(intent, requestCode);
    }
}
