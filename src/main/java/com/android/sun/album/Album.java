/*
 * Builds and launches the image-picking AlbumActivity and reads its results back. A caller wraps
 * an Activity or a support Fragment in an Album and chains put* calls, each of which writes one
 * extra into a single Intent aimed at AlbumActivity. It then calls startActivityForResult, which
 * launches from whichever host was given. When the result comes back, the static parse methods
 * pull the chosen paths or AlbumImage objects out of the returned Intent, using the public KEY_*
 * strings as extra names.
 */
package com.android.sun.album;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.android.sun.album.entity.AlbumImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Album {

    /*定义*/
    private static final String DEFAULT_BTN_NAME = "发送";
    public static String KEY_INPUT_LIMIT_COUNT = "KEY_INPUT_LIMIT_COUNT";
    public static String KEY_IS_MULTIPLE = "KEY_IS_MULTIPLE";
    public static String KEY_INPUT_TOOLBAR_COLOR = "KEY_INPUT_TOOLBAR_COLOR";
    public static String KEY_INPUT_STATUS_COLOR = "KEY_INPUT_STATUS_COLOR";
    public static String KEY_BUTTON_NAME = "KEY_BUTTON_NAME";
    public static String KEY_OUTPUT_IMAGE_PATH_LIST = "KEY_OUTPUT_IMAGE_PATH_LIST";//返回图片路径的key
    public static String KEY_OUTPUT_IMAGE_BEAN_LIST = "KEY_OUTPUT_IMAGE_BEAN_LIST";//返回图片实体的key

    /**
     * Only one of activity and fragment is set, by the constructor that was used. That field
     * decides which host launches the picker and resolves string resources.
     */
    private Activity activity;
    private Fragment fragment;
    /**
     * Created once per Album, so each put* call adds to the same Intent and extras set by earlier
     * calls stay on it.
     */
    private Intent intent;

    /**
     * 路径解析
     */
    @NonNull
    public static List<String> parsePathResult(Intent intent) {
        // Returns the path list extra, or an immutable empty list when the extra is absent, so the
        // result never needs a null check.
        List<String> result = intent.getStringArrayListExtra(KEY_OUTPUT_IMAGE_PATH_LIST);
        if (result == null)
            return Collections.emptyList();
        else
            return result;
    }

    /**
     * Same contract as parsePathResult, applied to the Parcelable AlbumImage list stored under
     * KEY_OUTPUT_IMAGE_BEAN_LIST.
     */
    public static List<AlbumImage> parseBeanResult(Intent intent) {
        List<AlbumImage> result = intent.getParcelableArrayListExtra(KEY_OUTPUT_IMAGE_BEAN_LIST);
        if (result == null)
            return Collections.emptyList();
        else
            return result;
    }

    public Album(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, AlbumActivity.class);
    }

    public Album(Fragment fragment) {
        this.fragment = fragment;
        // The Fragment must already be attached, because its Activity supplies the Context the
        // Intent is built with.
        this.intent = new Intent(fragment.getActivity(), AlbumActivity.class);
    }

    public static Album with(Activity activity) {
        return new Album(activity);
    }

    public Album putLimitCount(int limitCount) {
        intent.putExtra(Album.KEY_INPUT_LIMIT_COUNT, limitCount);
        return this;
    }

    public Album putMultiple(boolean isMultiple) {
        intent.putExtra(Album.KEY_IS_MULTIPLE, isMultiple);
        return this;
    }

    public Album putToolbarColor(@ColorInt int toolbarColor) {
        intent.putExtra(Album.KEY_INPUT_TOOLBAR_COLOR, toolbarColor);
        return this;
    }

    public Album putStatusColor(@ColorInt int statusColor) {
        intent.putExtra(Album.KEY_INPUT_STATUS_COLOR, statusColor);
        return this;
    }

    /**
     * Uses the same key that parsePathResult reads from the result, so preselected paths go in
     * under the name the chosen paths come back under.
     */
    public Album putCheckedImgPathList(ArrayList<String> checkedImgPathList) {
        intent.putExtra(Album.KEY_OUTPUT_IMAGE_PATH_LIST, checkedImgPathList);
        return this;
    }

    public Album putBtnName(CharSequence btnName) {
        intent.putExtra(Album.KEY_BUTTON_NAME, btnName);
        return this;
    }


    /**
     * Resolves the resource to text at this point, through the Activity if there is one and
     * otherwise through the Fragment, and stores the resulting string.
     */
    public Album putBtnName(@StringRes int resId) {
        intent.putExtra(Album.KEY_BUTTON_NAME, activity != null ? activity.getString(resId) : fragment.getString(resId));
        return this;
    }


    /**
     * The result is delivered to onActivityResult of whichever host was given. If neither host is
     * set, nothing is launched.
     */
    public void startActivityForResult(int requestCode) {
        if (activity != null)
            activity.startActivityForResult(intent, requestCode);
        else if (fragment != null)
            fragment.startActivityForResult(intent, requestCode);
    }

}
