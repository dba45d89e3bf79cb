/*
 * Full-screen image editor. It loads the image at the path in its launch intent, lets the user
 * draw shapes, scribble, add text or crop through ShapeToolsView, and returns result extras to the
 * caller. Tool buttons go through switchMode, which sets up the shared tool view, records each
 * non-crop layer mode used and shows or hides the crop-apply, undo and text controls. On save, an
 * untouched image returns at once. Otherwise save counts the recorded layer modes and calls
 * applySaveLabelTag. Each non-null bitmap passed to changeMainBitmap counts one down, and at zero
 * the bitmap is written to outputPath and the activity finishes with RESULT_OK.
 */
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.xinlan.imageeditlibrary.BaseActivity;
import com.xinlan.imageeditlibrary.R;
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils;
import com.xinlan.imageeditlibrary.editimage.view.CircleColorTipsView;
import com.xinlan.imageeditlibrary.editimage.view.ShapeToolsView;
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.CustomImageViewTouch;

import java.util.HashSet;
import java.util.Set;

/**
 * 图片编辑：画图（箭头、矩形、圆）、涂鸦、文字、裁剪，完成时把各图层合成到图片上并保存到输出路径。
 * 返回 file_path（原图）、extra_output（输出路径）和 image_is_edit（是否改动过）。
 */
public class EditImageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * FILE_PATH and EXTRA_OUTPUT are read at launch and returned again in the result.
     */
    public static final String FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT = "extra_output";
    public static final String IMAGE_IS_EDIT = "image_is_edit";
    private static final String EXTRA_FROM_CAMERA = "extra_from_camera";
    private static final String EXTRA_SINGLE_SHOT = "extra_single_shot";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_LEFT_NAME = "extra_left_name";
    private static final String EXTRA_RIGHT_NAME = "extra_right_name";
    private static final String EXTRA_HINT = "extra_hint";

    /** 0 未改动，1 画图，2 涂鸦，3 文字（由各图层工具设置） */
    public int changeState;
    /** 0 主界面，1 裁剪中 */
    public int mode;
    public Bitmap mainBitmap;
    public CustomImageViewTouch mainImage;
    public ShapeToolsView mShapeToolsView;

    private String filePath;
    private String outputPath;
    private boolean isCropped;
    /** 进入过的、保存时需要合成的图层模式 */
    private final Set<Integer> layerModes = new HashSet<>();
    /** 保存时还在等待合成结果的图层数 */
    private int pendingMerges;
    private int paintColor = Color.RED;
    private View cropApplyBtn, undoBtn;
    private EditText textInput;
    private View[] colorViews;
    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.BLACK, Color.WHITE};

    /**
     * 拍照后编辑：结果覆盖原文件。单张拍照时左键为“重拍”，连拍时为“删除”
     */
    public static void start(Activity activity, String editImagePath, boolean isFromCamera, boolean isSingleShot, int requestCode) {
        Intent intent = new Intent(activity, EditImageActivity.class);
        intent.putExtra(FILE_PATH, editImagePath);
        // The camera flow writes back over the source file, because input and output are the same
        // path.
        intent.putExtra(EXTRA_OUTPUT, editImagePath);
        intent.putExtra(EXTRA_FROM_CAMERA, isFromCamera);
        intent.putExtra(EXTRA_SINGLE_SHOT, isSingleShot);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 编辑已有图片，结果写入 outputPath；标题、左右按钮文字和提示为空时用默认值
     */
    public static void start(Activity activity, String editImagePath, String outputPath, boolean isFromCamera,
                             String title, String leftName, String rightName, String hint, int requestCode) {
        Intent intent = new Intent(activity, EditImageActivity.class);
        intent.putExtra(FILE_PATH, editImagePath);
        intent.putExtra(EXTRA_OUTPUT, outputPath);
        intent.putExtra(EXTRA_FROM_CAMERA, isFromCamera);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_LEFT_NAME, leftName);
        intent.putExtra(EXTRA_RIGHT_NAME, rightName);
        intent.putExtra(EXTRA_HINT, hint);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image_layout);
        filePath = getIntent().getStringExtra(FILE_PATH);
        outputPath = getIntent().getStringExtra(EXTRA_OUTPUT);
        // A missing output path falls back to the input path, so the edit overwrites the original.
        if (TextUtils.isEmpty(outputPath)) outputPath = filePath;
        mainImage = (CustomImageViewTouch) findViewById(R.id.edit_image_main);
        mShapeToolsView = (ShapeToolsView) findViewById(R.id.edit_image_tools);
        cropApplyBtn = findViewById(R.id.edit_image_crop_apply);
        undoBtn = findViewById(R.id.edit_image_undo);
        textInput = (EditText) findViewById(R.id.edit_image_text_input);
        ((TextView) findViewById(R.id.edit_image_title)).setText(textOr(EXTRA_TITLE, getString(R.string.edit_image_title)));
        TextView cancelTv = (TextView) findViewById(R.id.edit_image_cancel);
        boolean fromCamera = getIntent().getBooleanExtra(EXTRA_FROM_CAMERA, false);
        // From the camera the left button reads "retake" for a single shot and "delete" otherwise;
        // a non-empty EXTRA_LEFT_NAME still takes precedence.
        String cancelName = fromCamera ? getString(getIntent().getBooleanExtra(EXTRA_SINGLE_SHOT, false)
                ? R.string.edit_image_retake : R.string.edit_image_delete) : getString(R.string.cancel);
        cancelTv.setText(textOr(EXTRA_LEFT_NAME, cancelName));
        TextView saveTv = (TextView) findViewById(R.id.edit_image_save);
        saveTv.setText(textOr(EXTRA_RIGHT_NAME, getString(R.string.edit_image_done)));
        textInput.setHint(textOr(EXTRA_HINT, getString(R.string.edit_image_text_hint)));
        for (int id : new int[]{R.id.edit_image_cancel, R.id.edit_image_save, R.id.edit_image_shape_arrow,
                R.id.edit_image_shape_rect, R.id.edit_image_shape_circle, R.id.edit_image_graffiti,
                R.id.edit_image_text, R.id.edit_image_crop, R.id.edit_image_crop_apply, R.id.edit_image_undo}) {
            findViewById(id).setOnClickListener(this);
        }
        colorViews = new View[]{findViewById(R.id.edit_image_color_red), findViewById(R.id.edit_image_color_yellow),
                findViewById(R.id.edit_image_color_green), findViewById(R.id.edit_image_color_blue),
                findViewById(R.id.edit_image_color_black), findViewById(R.id.edit_image_color_white)};
        for (View v : colorViews) v.setOnClickListener(this);
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only changes made while the field has focus reach the tool view.
                if (textInput.hasFocus()) mShapeToolsView.updateText(s);
            }
        });

        int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        // The size argument is the longer screen side; Math.max keeps it at least 1 if the metrics
        // report zero.
        mainBitmap = TextUtils.isEmpty(filePath) ? null : BitmapUtils.loadImage(filePath, Math.max(maxSide, 1));
        // A null bitmap, from an empty path or a failed load, ends the screen; the return skips
        // setup that would use the missing bitmap.
        if (mainBitmap == null) {
            Toast.makeText(this, R.string.edit_image_load_failed, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mainImage.setImageBitmap(mainBitmap);
        // Starting in shape mode already records that mode as a layer to merge on save; colour
        // index 0 is red.
        switchMode(ShapeToolsView.TYPE_SHAPE);
        selectColor(0);
    }

    private String textOr(String key, String def) {
        String s = getIntent().getStringExtra(key);
        return TextUtils.isEmpty(s) ? def : s;
    }

    private void switchMode(int type) {
        // Leaving crop for another tool first returns the tool view to its main state; mode still
        // holds the previous tool's value here.
        if (mode == 1 && type != ShapeToolsView.TYPE_CROP) {
            mShapeToolsView.backToMain();
        }
        mShapeToolsView.setVisibility(View.VISIBLE);
        mShapeToolsView.setEditType(type);
        mShapeToolsView.setActivity(this);
        mShapeToolsView.setPaintColor(paintColor);
        // Crop is never added, so it never adds to the merge count; the set keeps repeated visits
        // to one tool at a single count.
        if (type != ShapeToolsView.TYPE_CROP) layerModes.add(type);
        mode = type == ShapeToolsView.TYPE_CROP ? 1 : 0;
        mainImage.setScaleEnabled(type != ShapeToolsView.TYPE_CROP);
        if (type == ShapeToolsView.TYPE_CROP) {
            mShapeToolsView.setCropRect(mainImage.getBitmapRect());
        }
        cropApplyBtn.setVisibility(type == ShapeToolsView.TYPE_CROP ? View.VISIBLE : View.GONE);
        undoBtn.setVisibility(type == ShapeToolsView.TYPE_GRAFFITI ? View.VISIBLE : View.GONE);
        textInput.setVisibility(type == ShapeToolsView.TYPE_TEXT ? View.VISIBLE : View.GONE);
    }

    private void selectColor(int index) {
        paintColor = COLORS[index];
        // Only the chosen swatch is marked selected; colorViews and COLORS share the same index
        // order.
        for (int i = 0; i < colorViews.length; i++) colorViews[i].setSelected(i == index);
        mShapeToolsView.setPaintColor(paintColor);
        mShapeToolsView.setColor(paintColor);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Swatches share this listener with the tool buttons, so they are matched first by
        // identity.
        for (int i = 0; i < colorViews.length; i++) {
            if (v == colorViews[i]) {
                selectColor(i);
                return;
            }
        }
        if (id == R.id.edit_image_cancel) {
            onBackPressed();
        } else if (id == R.id.edit_image_save) {
            save();
        } else if (id == R.id.edit_image_shape_arrow || id == R.id.edit_image_shape_rect || id == R.id.edit_image_shape_circle) {
            switchMode(ShapeToolsView.TYPE_SHAPE);
            // Shape kinds passed on are 1 for arrow, 2 for rectangle and 3 for circle.
            mShapeToolsView.setShapeMode(id == R.id.edit_image_shape_arrow ? 1 : id == R.id.edit_image_shape_rect ? 2 : 3);
        } else if (id == R.id.edit_image_graffiti) {
            switchMode(ShapeToolsView.TYPE_GRAFFITI);
        } else if (id == R.id.edit_image_text) {
            switchMode(ShapeToolsView.TYPE_TEXT);
        } else if (id == R.id.edit_image_crop) {
            switchMode(ShapeToolsView.TYPE_CROP);
        } else if (id == R.id.edit_image_crop_apply) {
            // Marks the image as changed even if nothing was drawn, so save skips the untouched
            // shortcut.
            isCropped = true;
            mShapeToolsView.applyCropImage();
            cropApplyBtn.setVisibility(View.GONE);
        } else if (id == R.id.edit_image_undo) {
            mShapeToolsView.undo();
        }
    }

    /**
     * 各图层合成任务完成后都会调用这里；保存时等所有图层合成完毕再写文件
     */
    public void changeMainBitmap(Bitmap newBit) {
        // Null bitmaps are ignored and do not count toward pendingMerges.
        if (newBit == null) return;
        mainBitmap = newBit;
        mainImage.setImageBitmap(newBit);
        // Outside a save pendingMerges is 0, so the bitmap is only shown. E.g. after using shapes
        // and text the count starts at 2, and the file is written on the second merge.
        if (pendingMerges > 0 && --pendingMerges == 0) {
            writeAndFinish();
        }
    }

    private void save() {
        // No change and no crop: the result reports IMAGE_IS_EDIT false and no file is written.
        if (changeState == 0 && !isCropped) {
            Intent intent = new Intent();
            intent.putExtra(FILE_PATH, filePath);
            intent.putExtra(EXTRA_OUTPUT, outputPath);
            intent.putExtra(IMAGE_IS_EDIT, false);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        mShapeToolsView.hiddenKeyboard();
        if (mode == 1) mShapeToolsView.backToMain();
        // One expected merge per recorded layer mode, including the shape mode recorded in
        // onCreate.
        pendingMerges = layerModes.size();
        if (pendingMerges == 0) {
            writeAndFinish();
        } else {
            mShapeToolsView.applySaveLabelTag();
        }
    }

    private void writeAndFinish() {
        // If the write fails the activity stays open with a toast; the count is already 0, so a
        // later save starts the countdown again.
        if (!BitmapUtils.saveBitmap(mainBitmap, outputPath)) {
            Toast.makeText(this, R.string.edit_image_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(FILE_PATH, filePath);
        intent.putExtra(EXTRA_OUTPUT, outputPath);
        intent.putExtra(IMAGE_IS_EDIT, true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always cancels, even after edits, and writes no file.
        setResult(RESULT_CANCELED);
        finish();
    }
}
