/*
 * Shows a swipeable set of attachment images passed in by the caller and returns the list,
 * possibly shortened, as the activity result under EXTRA_DATA_LIST. enterActivity starts it for a
 * result with the list, the clicked position and an optional edit type. onCreate reads these back
 * and sizes the adapter, and getPicturePath gives each page its URL from mImageList. Deleting
 * removes an entry and re-pages. With edit type "2", a delete removes nothing: the unchanged list
 * is returned and the screen closes, and back press sets no result.
 */
package com.android.sun.intelligence.module.supervision.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonBigPictureActivity;
import com.android.sun.intelligence.module.todo.bean.AccessoryBean;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.ArrayList;

public class AddRecordImageDetailActivity extends CommonBigPictureActivity {

    public static final String EXTRA_IMAGE_LIST = "EXTRA_IMAGE_LIST";

    public static final String EXTRA_DATA_LIST = "EXTRA_DATA_LIST";

    public static final String EXTRA_EDIT_TYPE = "EXTRA_EDIT_TYPE";

    /**
     * The same list instance is edited in place by deletes and handed back in the result.
     */
    private ArrayList<AccessoryBean> mImageList;

    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageList = getIntent().getParcelableArrayListExtra(EXTRA_IMAGE_LIST);
        type = getIntent().getStringExtra(EXTRA_EDIT_TYPE);
        // With a null or empty list, no adapter is set and no page is selected.
        if (ListUtils.isEmpty(mImageList)) {
            return;
        }

        setAdapter(ListUtils.getCount(mImageList));
        setCurrentItem(getClickPosition());
    }


    @Override
    public String getPicturePath(int position) {
        return mImageList.get(position).getAttURL();
    }

    @Override
    public void startDeletePhoto(int position) {

        // A position past the end is ignored.
        if (position >= mImageList.size()) {
            return;
        }

        if ("2".equals(type)) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra(EXTRA_DATA_LIST, mImageList);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }

        mImageList.remove(position);
        // Removing the last image returns the empty list and closes the screen, so the caller sees
        // that every image is gone.
        if (ListUtils.isEmpty(mImageList)) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra(EXTRA_DATA_LIST, mImageList);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            setAdapter(ListUtils.getCount(mImageList));

            // Picks the page after removal. With 3 images, deleting index 2 leaves size 2, which
            // equals the position, so index 1 is selected. Deleting index 0 selects 0, which is
            // the image that slid into its place.
            if (mImageList.size() == 1) {
                setCurrentItem(0);
            } else if (mImageList.size() == position) {
                setCurrentItem(position - 1);
            } else {
                setCurrentItem(position);
            }


        }
    }

    @Override
    public void onBackPressed() {
        // For any edit type other than "2", back press returns the current list so deletions made
        // so far reach the caller.
        if (!"2".equals(type)) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra(EXTRA_DATA_LIST, mImageList);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    /**
     * Puts the list, the clicked position and control type 1 under string keys, then starts the
     * screen for a result; the caller receives EXTRA_DATA_LIST in onActivityResult.
     */
    public static void enterActivity(BaseActivity activity, ArrayList<AccessoryBean> urlList, int clickPosition, int requestCode) {
        Intent intent = new Intent(activity, AddRecordImageDetailActivity.class);
        intent.putExtra("EXTRA_CLICK_POSITION", clickPosition);
        intent.putExtra(EXTRA_IMAGE_LIST, urlList);
        intent.putExtra("EXTRA_CONTROL_TYPE", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the other overload but also passes the edit type that onCreate stores in type.
     */
    public static void enterActivity(BaseActivity activity, ArrayList<AccessoryBean> urlList, int clickPosition, String editType, int requestCode) {
        Intent intent = new Intent(activity, AddRecordImageDetailActivity.class);
        intent.putExtra("EXTRA_CLICK_POSITION", clickPosition);
        intent.putExtra(EXTRA_IMAGE_LIST, urlList);
        intent.putExtra("EXTRA_CONTROL_TYPE", 1);
        intent.putExtra(EXTRA_EDIT_TYPE, editType);
        activity.startActivityForResult(intent, requestCode);
    }
}
