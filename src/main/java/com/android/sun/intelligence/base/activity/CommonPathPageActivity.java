/*
 * Pages through full-size pictures identified by path strings, on top of CommonBigPictureActivity.
 * The path list travels in the Intent, and onCreate gives its size and the tapped position to the
 * base pager. The base then asks for each path by position. In edit mode, deletes remove entries
 * from the same list, and the remaining paths are returned when the user presses back.
 */
package com.android.sun.intelligence.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 按路径（本地文件或网址）浏览多张大图；编辑模式下可删除，返回时带回剩下的路径
 */
public class CommonPathPageActivity extends CommonBigPictureActivity {

    public static final String EXTRA_PATH_LIST = "EXTRA_PATH_LIST";

    private ArrayList<String> pathList;

    /**
     * View-only start. A negative requestCode means Android delivers no onActivityResult, which
     * matches view mode never setting a result.
     */
    public static void enterActivity(Activity activity, List<String> pathList, int clickPosition) {
        enterActivity(activity, pathList, clickPosition, false, -1);
    }

    public static void enterActivity(Activity activity, List<String> pathList, int clickPosition, boolean isEditMode, int requestCode) {
        Intent intent = new Intent(activity, CommonPathPageActivity.class);
        // The extra gets a new copy of the caller's list, so later changes by the caller do not
        // reach it; null becomes an empty list.
        intent.putStringArrayListExtra(EXTRA_PATH_LIST, pathList == null ? new ArrayList<String>() : new ArrayList<>(pathList));
        intent.putExtra(EXTRA_CLICK_POSITION, clickPosition);
        intent.putExtra(EXTRA_CONTROL_TYPE, isEditMode ? CONTROL_TYPE_EDIT : CONTROL_TYPE_VIEW);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pathList = getIntent().getStringArrayListExtra(EXTRA_PATH_LIST);
        // Covers a launch that did not go through enterActivity.
        if (pathList == null) pathList = new ArrayList<>();
        setAdapter(pathList.size());
        setCurrentItem(getClickPosition());
    }

    @Override
    public String getPicturePath(int position) {
        // position must lie within the current size, which shrinks after each delete.
        return pathList.get(position);
    }

    @Override
    public void startDeletePhoto(int position) {
        // Removes in place so positions passed to getPicturePath match the pager once
        // notifyAfterDelete has run.
        pathList.remove(position);
        notifyAfterDelete(pathList.size(), position);
    }

    @Override
    public void onBackPressed() {
        // Only edit mode sets a result, holding the remaining paths under the same key; view mode
        // finishes without one.
        if (isInEditMode()) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra(EXTRA_PATH_LIST, pathList);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
