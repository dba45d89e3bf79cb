package com.android.sun.intelligence.module.annotate;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开图纸标注页面（AnnotateActivity）的构造器；requestCode 不小于 0 时，标注结果以 RESULT_IMG_LIST
 * （AnnotateResultBean）返回
 */
public class Annotate {

    static final String EXTRA_IS_ANNOTATED = "EXTRA_IS_ANNOTATED";
    static final String EXTRA_IMG_LIST = "EXTRA_IMG_LIST";
    static final String EXTRA_UNIT_PROJECT_ID = "EXTRA_UNIT_PROJECT_ID";
    static final String EXTRA_ANNOTATE_BEAN = "EXTRA_ANNOTATE_BEAN";
    static final String EXTRA_DRAWING_ID = "EXTRA_DRAWING_ID";
    static final String EXTRA_IS_SHOW = "EXTRA_IS_SHOW";
    public static final String RESULT_IMG_LIST = "RESULT_IMG_LIST";

    private final Activity activity;
    private final Intent intent;
    private int requestCode = -1;

    private Annotate(Activity activity) {
        this.activity = activity;
        intent = new Intent(activity, AnnotateActivity.class);
    }

    public static Annotate with(Activity activity) {
        return new Annotate(activity);
    }

    /** 是否已有标注（有则先载入已有的图纸与标注） */
    public Annotate setAnnotated(boolean isAnnotated) {
        intent.putExtra(EXTRA_IS_ANNOTATED, isAnnotated);
        return this;
    }

    /** 可标注到图纸上的现场照片 */
    public Annotate setImgList(List<AnnotateImgBean> imgList) {
        intent.putParcelableArrayListExtra(EXTRA_IMG_LIST, imgList == null ? null : new ArrayList<>(imgList));
        return this;
    }

    public Annotate setUnitProjectId(String unitProjectId) {
        intent.putExtra(EXTRA_UNIT_PROJECT_ID, unitProjectId);
        return this;
    }

    public Annotate setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Annotate setAnnotateBean(AnnotateResultBean annotateBean) {
        intent.putExtra(EXTRA_ANNOTATE_BEAN, annotateBean);
        return this;
    }

    /** 已保存的图纸定位id */
    public Annotate setDrawingId(String drawingId) {
        intent.putExtra(EXTRA_DRAWING_ID, drawingId);
        return this;
    }

    /** 只查看图纸与其上标注的照片，不可修改 */
    public Annotate setIsShowImgAnnotate(boolean isShow) {
        intent.putExtra(EXTRA_IS_SHOW, isShow);
        return this;
    }

    public void startActivity() {
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
