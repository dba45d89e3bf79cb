/*
 * Lets the user pick up to limitCount device images from a four-column grid and hands them back to
 * the caller. onCreate reads the limit, mode, label and colors from the launching intent, wires
 * the grid callbacks, and starts LoadTask. LoadTask gathers images on a worker thread and then, on
 * the main thread, fills albumImages and checks the preselected paths. Checks and unchecks go
 * through setChecked, which keeps checkedImages in tap order and refreshes the bottom bar through
 * updateBottom. confirm turns checkedImages into the result intent as both a path list and a
 * parcelable list; a photo taken from the camera cell is put at the front and checked at once.
 */
package com.android.sun.album;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.album.adapter.AlbumContentAdapter;
import com.android.sun.album.adapter.PreviewAdapter;
import com.android.sun.album.adapter.SelectImageRecyclerView;
import com.android.sun.album.entity.AlbumImage;
import com.android.sun.album.impl.OnCompatCompoundCheckListener;
import com.android.sun.album.impl.OnCompatItemClickListener;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.module.camera.activity.TakePictureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 相册选图：网格展示设备里的图片（首格为拍照），按勾选顺序返回选中的路径和图片实体，最多 limit 张
 */
public class AlbumActivity extends BaseActivity {

    /**
     * Used when the caller passes no limit; onCreate also raises any passed limit below 1 to 1.
     */
    private static final int DEFAULT_LIMIT = 9;
    /**
     * Request code for the camera shot; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_CAMERA = 101;

    private int limitCount;
    private boolean isMultiple;
    private String btnName;
    /**
     * Every image shown in the grid, newest first; the grid callbacks use their position as an
     * index into this list, so its order must match what the adapter was given.
     */
    private final ArrayList<AlbumImage> albumImages = new ArrayList<>();
    /**
     * Checked images in the order they were checked, which is also the order of both returned
     * lists. Only setChecked and the single-choice branch of the item click listener change it.
     */
    private final ArrayList<AlbumImage> checkedImages = new ArrayList<>();
    private AlbumContentAdapter contentAdapter;
    private RecyclerView contentRV;
    private SelectImageRecyclerView selectRV;
    private ViewPager previewVP;
    private TextView confirmTV;
    private CheckBox artworkCB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_layout);
        setTitle(R.string.album_title);
        Intent intent = getIntent();
        // Example: a passed limit of 0 or -3 becomes 1, and a missing extra gives 9.
        limitCount = Math.max(1, intent.getIntExtra(Album.KEY_INPUT_LIMIT_COUNT, DEFAULT_LIMIT));
        isMultiple = intent.getBooleanExtra(Album.KEY_IS_MULTIPLE, true);
        CharSequence name = intent.getCharSequenceExtra(Album.KEY_BUTTON_NAME);
        // A missing or empty label falls back to the send string; the label is the prefix of the
        // confirm text built in updateBottom.
        btnName = TextUtils.isEmpty(name) ? getString(R.string.album_send) : name.toString();
        int toolbarColor = intent.getIntExtra(Album.KEY_INPUT_TOOLBAR_COLOR, Color.parseColor("#2a7ee0"));
        // The status bar color defaults to the toolbar color, so passing only the toolbar color
        // sets both.
        int statusColor = intent.getIntExtra(Album.KEY_INPUT_STATUS_COLOR, toolbarColor);

        contentRV = (RecyclerView) findViewById(R.id.album_content_rv);
        selectRV = (SelectImageRecyclerView) findViewById(R.id.album_select_rv);
        previewVP = (ViewPager) findViewById(R.id.album_preview_vp);
        confirmTV = (TextView) findViewById(R.id.album_confirm_tv);
        artworkCB = (CheckBox) findViewById(R.id.album_artwork_cb);

        contentRV.setLayoutManager(new GridLayoutManager(this, 4));
        contentAdapter = new AlbumContentAdapter(this, toolbarColor, statusColor);
        // The same preselected path list is read again in LoadTask.onPostExecute, which is where
        // the matching images are actually checked.
        contentAdapter.setCheckedImgPathList(intent.getStringArrayListExtra(Album.KEY_OUTPUT_IMAGE_PATH_LIST));
        contentAdapter.setOnCheckListener(new OnCompatCompoundCheckListener() {
            @Override
            public void onCheck(View checkBox, int position, boolean isChecked) {
                // Positions outside albumImages are ignored. isChecked is only the requested
                // state, and setChecked may refuse it at the limit.
                if (position >= 0 && position < albumImages.size()) {
                    setChecked(albumImages.get(position), isChecked);
                }
            }
        });
        contentAdapter.setItemClickListener(new OnCompatItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position < 0 || position >= albumImages.size()) return;
                // In single mode a tap replaces the whole selection with this one image and
                // returns at once; in multiple mode it opens the pager preview instead.
                if (!isMultiple) {
                    checkedImages.clear();
                    checkedImages.add(albumImages.get(position));
                    confirm();
                } else {
                    showPreview(position);
                }
            }
        });
        contentAdapter.setAddPhotoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shot comes back in onActivityResult under REQUEST_CAMERA.
                TakePictureActivity.startSingleShoot(AlbumActivity.this, REQUEST_CAMERA);
            }
        });
        contentRV.setAdapter(contentAdapter);
        confirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // Runs before any image is loaded, so the confirm text starts at (0/limit) and the button
        // starts disabled.
        updateBottom();
        // Loading runs on an AsyncTask worker; its result is applied in onPostExecute on the main
        // thread.
        new LoadTask().execute();
    }

    /**
     * Returns the live field, not a copy. Callers that change it bypass setChecked and the bottom
     * bar refresh.
     */
    public List<AlbumImage> getCheckedImageList() {
        return checkedImages;
    }

    /**
     * 勾选或取消一张图片；超过上限时拒绝并提示
     */
    private void setChecked(AlbumImage image, boolean checked) {
        // Asking for the current state does nothing, so a repeated callback cannot add the same
        // image object twice.
        if (checked == image.isChecked()) return;
        // Only checking is limited; unchecking always goes through. With limit 9 and 9 checked, a
        // tenth check shows the toast and leaves the image unchecked.
        if (checked && checkedImages.size() >= limitCount) {
            showShortToast(String.format(Locale.getDefault(), getString(R.string.album_check_limit), limitCount));
            return;
        }
        image.setChecked(checked);
        if (checked) {
            checkedImages.add(image);
        } else {
            // Removal uses AlbumImage.equals, which compares paths.
            checkedImages.remove(image);
        }
        // The check may arrive while the grid is binding (preselection), so the refresh is posted.
        contentRV.post(new Runnable() {
            @Override
            public void run() {
                contentAdapter.notifyDataSetChanged();
            }
        });
        // Unlike the posted grid refresh, the bottom bar is updated right away.
        updateBottom();
    }

    private void updateBottom() {
        // Example: label "Send", 3 checked, limit 9 gives "Send(3/9)".
        confirmTV.setText(String.format(Locale.getDefault(), "%s(%d/%d)", btnName, checkedImages.size(), limitCount));
        // Confirm stays disabled while nothing is checked, matching the empty check in confirm.
        confirmTV.setEnabled(!checkedImages.isEmpty());
        // The strip is given checkedImages itself.
        selectRV.setList(checkedImages);
        selectRV.setVisibility(checkedImages.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void showPreview(int position) {
        // A new adapter over the full albumImages list is built for each preview, so a page index
        // equals the grid position. The pager height is passed as measured at this moment.
        previewVP.setAdapter(new PreviewAdapter(this, albumImages, previewVP.getHeight()));
        // false jumps straight to the page without a scroll animation.
        previewVP.setCurrentItem(position, false);
        previewVP.setVisibility(View.VISIBLE);
    }

    private void confirm() {
        // With nothing checked, only a toast is shown and the activity stays open.
        if (checkedImages.isEmpty()) {
            showShortToast(R.string.album_select_none);
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (AlbumImage image : checkedImages) {
            // The original-image checkbox is read at confirm time and stamped on every checked
            // image, so it applies to the whole selection.
            image.setArtwork(artworkCB.isChecked());
            paths.add(image.getPath());
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(Album.KEY_OUTPUT_IMAGE_PATH_LIST, paths);
        // The parcelable list is a new ArrayList built from checkedImages, in the same order as
        // the path list.
        data.putParcelableArrayListExtra(Album.KEY_OUTPUT_IMAGE_BEAN_LIST, new ArrayList<>(checkedImages));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open preview; only a second back cancels the picker with
        // RESULT_CANCELED.
        if (previewVP.getVisibility() == View.VISIBLE) {
            previewVP.setVisibility(View.GONE);
            return;
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this activity's camera request that carries data is used;
        // cancels and other requests are ignored.
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null) return;
        String path = data.getStringExtra(TakePictureActivity.EXTRA_SAVED_PICTURE_PATH);
        if (TextUtils.isEmpty(path)) return;
        // The capture time is now, so the new photo belongs at the front of the newest-first list.
        AlbumImage image = new AlbumImage(path, System.currentTimeMillis());
        // Inserting at index 0 keeps albumImages newest first but shifts every existing position
        // by one, which is why the adapter is refreshed before the check.
        albumImages.add(0, image);
        contentAdapter.notifyDataSetChanged(albumImages);
        // The new shot is checked right away. At the limit setChecked refuses, and the photo stays
        // in the grid unchecked.
        setChecked(image, true);
    }

    /**
     * 设备图片：系统媒体库，媒体库不可用时扫描相机和图片目录；按时间倒序
     */
    private List<AlbumImage> loadImages() {
        List<AlbumImage> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A failing query is caught and leaves cursor null, so the list stays empty and the
            // directory scan below takes over.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is DATA (the file path) and column 1 is DATE_ADDED, following the
                // projection order.
                String path = cursor.getString(0);
                // Rows whose file no longer exists are skipped.
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    // DATE_ADDED is in seconds. Multiplying by 1000 gives milliseconds, the unit
                    // of File.lastModified used by scan, so both sources sort on one scale.
                    // Example: 1000 s becomes 1000000 ms.
                    list.add(new AlbumImage(path, cursor.getLong(1) * 1000));
                }
            }
            cursor.close();
        }
        // The scan runs only when the media store produced nothing, including when every row was
        // skipped.
        if (list.isEmpty()) {
            scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), list);
            scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), list);
        }
        // Sorting again covers scanned images, which arrive in directory order; comparing b to a
        // puts the newest first.
        Collections.sort(list, new Comparator<AlbumImage>() {
            @Override
            public int compare(AlbumImage a, AlbumImage b) {
                return Long.compare(b.getAddTime(), a.getAddTime());
            }
        });
        return list;
    }

    private void scan(File dir, List<AlbumImage> into) {
        // A null directory, or one whose listFiles returns null, adds nothing.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            // Lowercased with Locale.ROOT so ".JPG" and ".Png" match regardless of the device
            // locale.
            String name = f.getName().toLowerCase(Locale.ROOT);
            if (f.isDirectory()) {
                // Subdirectories are scanned recursively.
                scan(f, into);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                into.add(new AlbumImage(f.getAbsolutePath(), f.lastModified()));
            }
        }
    }

    private class LoadTask extends AsyncTask<Void, Void, List<AlbumImage>> {
        @Override
        protected List<AlbumImage> doInBackground(Void... voids) {
            return loadImages();
        }

        @Override
        protected void onPostExecute(List<AlbumImage> images) {
            // A result that arrives after the activity started finishing is dropped.
            if (isFinishing()) return;
            albumImages.clear();
            albumImages.addAll(images);
            // Preselected paths start checked in the order they were passed in.
            ArrayList<String> preset = getIntent().getStringArrayListExtra(Album.KEY_OUTPUT_IMAGE_PATH_LIST);
            if (preset != null) {
                for (String path : preset) {
                    for (AlbumImage image : albumImages) {
                        // Matching is by exact path string, in the preset order. setChecked still
                        // applies the limit, so preset paths beyond limitCount stay unchecked, and
                        // a path not found on the device is skipped.
                        if (image.getPath().equals(path)) setChecked(image, true);
                    }
                }
            }
            contentAdapter.notifyDataSetChanged(albumImages);
        }
    }
}
