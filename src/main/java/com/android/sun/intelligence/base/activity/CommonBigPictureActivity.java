/*
 * Supplies the title bar of a paged picture viewer and keeps its "position/count" text in step
 * with the pager. setAdapter records the count, and setAdapter, setCurrentItem and onPageSelected
 * all rewrite the title. Deleting runs from onMoreClick's confirm dialog into startDeletePhoto,
 * which subclasses fill in and finish with notifyAfterDelete. forwardPicture and savePicture share
 * withLocalFile, which uses a local file directly or first downloads a remote one into a target
 * file.
 */
package com.android.sun.intelligence.base.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.chat.activity.ForwardingMainActivity;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.utils.BitmapUtils;
import com.android.sun.intelligence.utils.CacheTool;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.view.DoubleButtonDialog;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 大图浏览的通用标题栏：返回、"当前/总数" 标题、右侧按钮。EXTRA_CONTROL_TYPE 为 1 时是编辑模式，右侧按钮删除当前图片
 * （子类在 startDeletePhoto 中删除数据后调用 notifyAfterDelete），为 2 时只看。
 */
public abstract class CommonBigPictureActivity extends BaseBigPictureActivity {

    /**
     * Read by isInEditMode; any other value, including a missing extra, means view only.
     */
    public static final String EXTRA_CONTROL_TYPE = "EXTRA_CONTROL_TYPE";
    public static final int CONTROL_TYPE_EDIT = 1;
    public static final int CONTROL_TYPE_VIEW = 2;

    private View titleLayout;
    private ImageView backBtn;
    private ImageView controlBtn;
    private TextView titleTV;
    /**
     * The size last passed to setAdapter; onMoreClick bounds-checks against it, and the title
     * shows it as the total.
     */
    private int pictureCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleLayout is assigned only in initTitleView, so this needs initTitleView to have run
        // during super.onCreate.
        titleLayout.setBackgroundColor(getTitleBackgroundColor());
        if (isInEditMode()) {
            // Edit mode shows the delete icon; setTitleControlBtnRes also makes the button
            // visible.
            setTitleControlBtnRes(R.mipmap.big_picture_delete);
        }
    }

    @Override
    int getTitleLayoutRes() {
        return R.layout.common_big_picture_title_layout;
    }

    @Override
    void initTitleView(View view) {
        titleLayout = view;
        backBtn = (ImageView) view.findViewById(R.id.common_big_picture_backIV);
        controlBtn = (ImageView) view.findViewById(R.id.common_big_picture_controlIV);
        titleTV = (TextView) view.findViewById(R.id.common_big_picture_titleTV);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        controlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager's current item is the position the button acts on.
                onMoreClick(v, getCurrentItem());
            }
        });
    }

    @Override
    public int getBottomLayoutRes() {
        return 0;
    }

    @Override
    public void initBottomView(View view) {
    }

    public int getTitleBackgroundColor() {
        return Color.BLACK;
    }

    public boolean isInEditMode() {
        return getIntent().getIntExtra(EXTRA_CONTROL_TYPE, CONTROL_TYPE_VIEW) == CONTROL_TYPE_EDIT;
    }

    public void setTitleBackBtnVisibility(int visibility) {
        backBtn.setVisibility(visibility);
    }

    public void setTitleControlBtnRes(int resId) {
        controlBtn.setImageResource(resId);
        controlBtn.setVisibility(View.VISIBLE);
    }

    public void setTitleName(CharSequence title) {
        titleTV.setText(title);
    }

    /**
     * 右侧按钮：编辑模式下确认后删除当前图片
     */
    public void onMoreClick(View moreBtnView, final int position) {
        // Does nothing in view mode or for a position outside 0..pictureCount-1; with 3 pictures,
        // position 3 is ignored.
        if (!isInEditMode() || position < 0 || position >= pictureCount) {
            return;
        }
        final DoubleButtonDialog dialog = DialogUtils.getDoubleButtonDialog(this, "", getString(R.string.big_picture_delete_confirm));
        dialog.hidePromptTitle();
        dialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed first, then the captured position goes to the subclass.
                startDeletePhoto(position);
            }
        });
        dialog.show();
    }

    /**
     * 转发：把图片（网络图片先下载）发到选择的会话
     */
    public void forwardPicture(String path) {
        // A remote image is downloaded into the download cache under the name from pictureName; a
        // local one is forwarded from its own path.
        withLocalFile(path, new File(CacheTool.getDownloadPath(), pictureName(path)), new LocalFileCallBack() {
            @Override
            public void onFile(File file) {
                ArrayList<String> pathList = new ArrayList<>();
                pathList.add(file.getPath());
                Intent intent = new Intent(CommonBigPictureActivity.this, ForwardingMainActivity.class);
                intent.putStringArrayListExtra("EXTRA_LOCAL_PATH_LIST", pathList);
                startActivity(intent);
            }
        });
    }

    /**
     * 保存到系统相册（图片目录）
     */
    public void savePicture(String path) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // For a remote image, withLocalFile downloads straight into this file, so the callback
        // receives target itself.
        final File target = new File(dir, pictureName(path));
        withLocalFile(path, target, new LocalFileCallBack() {
            @Override
            public void onFile(File file) {
                // A local source is a different file and is copied into the pictures folder; a
                // downloaded one equals target and skips the copy.
                if (!file.equals(target) && !copy(file, target)) {
                    showShortToast(R.string.big_picture_save_failed);
                    return;
                }
                // The system album is refreshed only after the file is in place, then the saved
                // path is shown in a toast.
                BitmapUtils.refreshSystemAlbum(target.getPath(), CommonBigPictureActivity.this);
                showShortToast(getString(R.string.big_picture_saved, target.getPath()));
            }
        });
    }

    private static String pictureName(String path) {
        String name = FileUtils.getFileName(path);
        // Falls back to a timestamp name when the name from FileUtils is empty, has no dot, or
        // contains '?', so a name like "photo?id=1" becomes IMG_<millis>.jpg.
        if (TextUtils.isEmpty(name) || !name.contains(".") || name.contains("?")) {
            name = "IMG_" + System.currentTimeMillis() + ".jpg";
        }
        return name;
    }

    private interface LocalFileCallBack {
        void onFile(File file);
    }

    /** 本地图片直接用，网络图片下载到 target 后再用 */
    private void withLocalFile(String path, final File target, final LocalFileCallBack callBack) {
        // An empty path only shows the failure toast; the callback never runs.
        if (TextUtils.isEmpty(path)) {
            showShortToast(R.string.big_picture_save_failed);
            return;
        }
        // An existing file is used in place, and the callback runs at once on the calling thread.
        if (new File(path).exists()) {
            callBack.onFile(new File(path));
            return;
        }
        showProgressDialog(R.string.being_load);
        // Any other path is treated as a URL and downloaded into target while a progress dialog
        // shows.
        HttpManager.downloadFileAsync(path, target.getPath(), new HttpManager.ReqProgressCallBack() {
            @Override
            public void onProgress(long bytesWritten, long contentLength, boolean isDone) {
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                showShortToast(R.string.big_picture_save_failed);
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                dismissProgressDialog();
                // onFile is posted to the UI thread because the callbacks start activities and
                // show toasts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFile(target);
                    }
                });
            }
        });
    }

    private static boolean copy(File from, File to) {
        try (FileInputStream in = new FileInputStream(from); FileOutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks; try-with-resources closes both streams, also on failure.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Any IO error gives false, which savePicture turns into the failure toast.
            return false;
        }
    }

    /** 删除 position 处的图片数据，删除后调用 notifyAfterDelete */
    public void startDeletePhoto(int position) {
    }

    /**
     * 删除后刷新：停在被删位置（删的是最后一张时停在新的最后一张）；删光时关闭
     */
    public void notifyAfterDelete(int newCount, int deletePosition) {
        // An empty list closes the viewer through onBackPressed instead of rebuilding the pager.
        if (newCount <= 0) {
            onBackPressed();
            return;
        }
        setAdapter(newCount);
        // Example: with 5 pictures, deleting index 4 gives newCount 4 and min(4, 3) = 3, the new
        // last picture; deleting index 1 stays at 1, which now shows the next picture.
        setCurrentItem(Math.min(deletePosition, newCount - 1));
        updateIndexTitle();
    }

    @Override
    public void setAdapter(int size) {
        // Stored before super.setAdapter so that any title update that follows uses the new total.
        pictureCount = size;
        super.setAdapter(size);
        updateIndexTitle();
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        updateIndexTitle();
    }

    @Override
    public void onPageSelected(int position) {
        updateTitleName(position);
    }

    private void updateIndexTitle() {
        // Skipped before initTitleView has set titleTV, and while there are no pictures, so a
        // "1/0" title is never shown.
        if (titleTV != null && pictureCount > 0) updateTitleName(getCurrentItem());
    }

    /** 标题显示 "第几张/共几张" */
    public void updateTitleName(int position) {
        // Positions are 0-based, so index 0 of 5 shows "1/5"; the text goes through the overridden
        // setTitle into the custom title view.
        setTitle((position + 1) + "/" + pictureCount);
    }

    /** 点击图片时是否切换标题栏的显示 */
    public boolean isSupportHideTitle() {
        return true;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // When hiding is not supported, the tap is dropped and the base handling is skipped.
        if (isSupportHideTitle()) super.onViewTap(view, x, y);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Redirected so every setTitle call, including updateTitleName, writes the custom title
        // TextView instead of reaching Activity.setTitle.
        setTitleName(title);
    }

}
