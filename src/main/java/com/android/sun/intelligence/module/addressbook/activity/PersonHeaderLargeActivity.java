/*
 * Shows full-size head images in a swipeable view, starting at the item the user tapped. The two
 * enterActivity overloads put either a JSON string or an AccessoryBean list into the Intent,
 * together with the tapped index. onCreate prefers the JSON, falls back to the list, hands the
 * result to the base class through setList and moves to getClickPosition(). For each position,
 * displayImage takes the bean's URL, strips its size suffix and loads it through BitmapCreator.
 */
package com.android.sun.intelligence.module.addressbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.DragPhotoActivity;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.todo.bean.AccessoryBean;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class PersonHeaderLargeActivity extends DragPhotoActivity<AccessoryBean> {

    /**
     * Extra key for the list form that enterActivity's second overload fills.
     */
    public static final String EXTRA_IMAGE_LIST = "EXTRA_IMAGE_LIST";
    public static final String EXTRA_LIST_JSON = "EXTRA_LIST_JSON";

    private List<AccessoryBean> mImageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The JSON extra takes priority: if it is non-empty, any list extra is ignored.
        String json = getIntent().getStringExtra(EXTRA_LIST_JSON);
        if (!TextUtils.isEmpty(json)) {
            mImageList = JSONUtils.parseArray(this, json, AccessoryBean.class);
        } else {
            mImageList = getIntent().getParcelableArrayListExtra(EXTRA_IMAGE_LIST);
        }

        // A null or empty list returns before setList, so the base class is never given any items.
        if (ListUtils.isEmpty(mImageList)) {
            return;
        }
        setList(mImageList);
        // Both enterActivity overloads store the tapped index under the literal key
        // "EXTRA_CLICK_POSITION".
        setCurrentItem(getClickPosition());
    }

    @Override
    public void displayImage(PhotoView imageView, int position) {
        // An entry with an empty URL leaves its view untouched.
        if (!TextUtils.isEmpty(mImageList.get(position).getAttURL())) {
            setStaffHeaderImage(imageView, mImageList.get(position).getAttURL());
        }
    }

    private void setStaffHeaderImage(ImageView headImage, String url) {
        // Strip the size suffix to load the original image
        if (url.contains("_2.")) {
            url = url.replace("_2.", ".");
        } else if (url.contains("_1.")) {
            url = url.replace("_1.", ".");
        }
        // fit with centerInside scales the whole image to sit inside the view without cropping.
        BitmapCreator.with(this).imageType(0)
                .load(url)
                .fit()
                .centerInside()
                .into(headImage);
    }

    /**
     * The JSON must parse as an array of AccessoryBean, which onCreate does through
     * JSONUtils.parseArray.
     */
    public static void enterActivity(BaseActivity activity, String json, int clickPosition) {
        Intent intent = new Intent(activity, PersonHeaderLargeActivity.class);
        intent.putExtra("EXTRA_CLICK_POSITION", clickPosition);
        intent.putExtra(EXTRA_LIST_JSON, json);
        activity.startActivity(intent);
    }

    /**
     * 进入该Activity
     *
     * @param activity      activity
     * @param imageList     图片list
     * @param clickPosition 点击的Item下标
     */
    public static void enterActivity(BaseActivity activity, ArrayList<AccessoryBean> imageList, int clickPosition) {
        Intent intent = new Intent(activity, PersonHeaderLargeActivity.class);
        intent.putExtra("EXTRA_CLICK_POSITION", clickPosition);
        intent.putExtra(EXTRA_IMAGE_LIST, imageList);
        activity.startActivity(intent);
    }
}
