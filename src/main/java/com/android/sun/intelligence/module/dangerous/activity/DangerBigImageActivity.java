/*
 * Shows a swipeable full-size viewer over a list of danger-project images passed in the intent. In
 * edit mode the user can delete images, and the remaining list is handed back to the caller. enter
 * packs the list, the mode and the start position. onCreate sizes the base pager from the list and
 * jumps to the clicked item. Deletions shrink the shared imgList, and leaving returns it.
 */
package com.android.sun.intelligence.module.dangerous.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.sun.intelligence.base.activity.CommonBigPictureActivity;
import com.android.sun.intelligence.base.activity.CommonPathPageActivity;
import com.android.sun.intelligence.module.dangerous.bean.ImageDangerBean;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.ArrayList;

//危大工程图片大图
public class DangerBigImageActivity extends CommonBigPictureActivity {



    /**
     * Key under which both enter and the edit-mode result carry the image list.
     */
    public static final String EXTRA_IMAGE_LIST = "EXTRA_IMAGE_LIST";
    private ArrayList<ImageDangerBean> imgList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imgList = getIntent().getParcelableArrayListExtra(EXTRA_IMAGE_LIST);
        setAdapter(ListUtils.getCount(imgList));
        setCurrentItem(getClickPosition());
    }

    @Override
    public String getPicturePath(int position) {
        return imgList.get(position).getUrl();
    }

    @Override
    public void onBackPressed() {
        if (isInEditMode()) {
            Intent intent = new Intent(this, CommonPathPageActivity.class);
            intent.putParcelableArrayListExtra(EXTRA_IMAGE_LIST, imgList);
            // Only edit mode sets a result, holding the list as it stands after any deletions; in
            // view mode the activity finishes without one.
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void startDeletePhoto(int position) {
        // Removing the last image closes the viewer through onBackPressed, so in edit mode the
        // caller still receives the now-empty list. Otherwise the pager is told the new count:
        // with 3 images, deleting index 2 gives notifyAfterDelete(2, 2).
        imgList.remove(position);
        if (ListUtils.isEmpty(imgList)) {
            onBackPressed();
        } else {
            notifyAfterDelete(ListUtils.getCount(imgList), position);
        }
    }

    public static void enter(Activity ac, ArrayList<ImageDangerBean> imageList, boolean isEditMode, int position, int requestCode) {
        Intent intent = new Intent(ac, DangerBigImageActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_IMAGE_LIST, imageList);
        // The mode and the start index go under literal keys rather than under constants of this
        // class.
        intent.putExtra("EXTRA_CONTROL_TYPE", isEditMode ? CONTROL_TYPE_EDIT : CONTROL_TYPE_VIEW);
        intent.putExtra("EXTRA_CLICK_POSITION", position);
        ac.startActivityForResult(intent, requestCode);
    }
}
