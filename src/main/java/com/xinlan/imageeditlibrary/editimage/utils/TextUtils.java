/*
 * Lets the user place text labels over a view, type into them, move, rotate, scale and delete
 * them, and finally merge them into the main bitmap. Touches enter onTouchEvent: ACTION_DOWN
 * hit-tests textList and either creates a label at the finger or picks what to do with an existing
 * one (delete, rotate, scale or drag), storing that choice in currentType. ACTION_MOVE then
 * applies that mode to clickItem, the one shared selection that updateText and deleteText also
 * edit. onDraw reflows each label's rectangle to its text and recomputes the button rectangles
 * that later hit tests read, so button hits reflect the last draw. init must run before drawing or
 * touching, and setActivity before applySaveLabelTag or a non-keyboard ACTION_UP, both of which
 * use the activity.
 */
package com.xinlan.imageeditlibrary.editimage.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.xinlan.imageeditlibrary.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.task.StickerTask;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves one canvas view; the gesture mode in currentType and the selection in
 * clickItem persist between touch events until the next ACTION_DOWN changes them.
 */
public class TextUtils {
    /**
     * 创建新的文本
     */
    private static final int TYPE_CREATE = 0;
    /**
     * 选中文本
     */
    private static final int TYPE_SELECT = 1;
    /**
     * 删除文本
     */
    private static final int TYPE_DELETE = 2;
    /**
     * 文本旋转
     */
    private static final int TYPE_ROTATE = 3;
    /**
     * 文本缩放
     */
    private static final int TYPE_SCALE = 4;

    /**
     * Drawn in white inside a selected label whose text is empty; it is never stored in the label,
     * so getOldText still returns an empty string for it.
     */
    private final String HINT_TEXT = "单击输入文本..";
    private View canvasView;
    private EditImageActivity activity;
    /**
     * Order matters twice: onDraw paints later labels on top, while getClickItem returns the first
     * match, so where labels overlap the earlier, lower one receives the touch.
     */
    private List<TextBean> textList = new ArrayList<TextBean>();
    /**
     * 边框和光标
     */
    private Paint framePaint = new Paint();
    /**
     * 文本画笔
     */
    private TextPaint textPaint = new TextPaint();
    /**
     * 文本上的矩形宽度
     */
    private float rectWid;
    /**
     * 文本上的矩形高度
     */
    private float rectHei;
    /**
     * 文本在矩形中的内边距
     */
    private int padding;
    /**
     * 绘制删除旋转缩放按钮，距离矩形的间距
     */
    private float drawablePadding;
    /**
     * 按钮大小
     */
    private int btnSize;
    /**
     * 文本颜色
     */
    private int textColor;
    //文本的光标
    private Path cursorPath = new Path();
    //默认创建文本类型
    private int currentType = TYPE_CREATE;
    //隐藏和显示光标
    private Handler cursorHandler = new Handler(Looper.getMainLooper());
    //当前选中的文本
    private TextBean clickItem;
    /**
     * Previous finger position for dragging; a zero pair means no anchor yet, so the first move of
     * a drag only records the point. Both are zeroed on ACTION_UP when the keyboard flag is false.
     */
    private float lastPointX;
    private float lastPointY;
    //生成bitmap任务
    private SaveStickersTask mSaveTask;
    private OnMergeLayersListener onMergeLayersListener;

    /**
     * Button images decoded in init; btnSize comes from deleteBitmap's width and is used as both
     * width and height for all three button rectangles.
     */
    private Bitmap deleteBitmap;
    private Bitmap rotateBitmap;
    private Bitmap scaleBitmap;

    /**
     * Only stores the view; init must follow before any draw because btnSize, the bitmaps and the
     * paints are set up there.
     */
    public TextUtils(View canvasView) {
        this.canvasView = canvasView;
    }

    /**
     * Reads sizes from dimension resources, configures the shared text and frame paints, and
     * decodes the three button bitmaps.
     */
    public void init() {
        Resources resources = canvasView.getResources();
        rectWid = resources.getDimension(R.dimen.image_edit_text_rectWid);
        rectHei = resources.getDimension(R.dimen.image_edit_text_rectHei);

        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.image_edit_text_size));

        framePaint.setAntiAlias(true);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);

        padding = resources.getDimensionPixelOffset(R.dimen.image_edit_text_padding);

        deleteBitmap = BitmapFactory.decodeResource(resources, R.drawable.pic_edit_del);
        rotateBitmap = BitmapFactory.decodeResource(resources, R.drawable.pic_edit_rotate);
        scaleBitmap = BitmapFactory.decodeResource(resources, R.drawable.pic_edit_scaling);

        drawablePadding = resources.getDimension(R.dimen.image_edit_text_drawablePadding);

        btnSize = deleteBitmap.getWidth();
    }

    /**
     * Removes the last character of the selected label, for example "abc" becomes "ab"; does
     * nothing when there is no selection or its text is empty.
     */
    public void deleteText() {
        if (clickItem == null || android.text.TextUtils.isEmpty(clickItem.getText())) {
            return;
        }
        String oldText = clickItem.getText().toString();
        oldText = oldText.substring(0, oldText.length() - 1);
        clickItem.setText(oldText);
        canvasView.invalidate();
    }

    /**
     * The colour is kept for labels created later (updateCurrentClickItem copies textColor into
     * each new bean) and applied to the current selection; drawText sets the paint colour per
     * label, so existing unselected labels keep theirs.
     */
    public void setPaintColor(@ColorInt int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        if (clickItem != null) {
            clickItem.setTextColor(textColor);
        }
        canvasView.invalidate();
    }

    /**
     * Size is not stored per label, so it changes every label on the next draw, and updateTextRect
     * reflows each rectangle to the new text width.
     */
    public void setTextSize(float textRectSize) {
        textPaint.setTextSize(textRectSize);
        canvasView.invalidate();
    }

    public void clear() {
        textList.clear();
        canvasView.invalidate();
    }

    /**
     * 切换其他模块
     */
    public void switchOtherModule() {
        // Only acts on a selected label: stops the blink loop, then clears select, focus and
        // cursor so the frame, buttons and cursor disappear on redraw.
        if (clickItem == null || !clickItem.isSelect()) {
            return;
        }
        cursorHandler.removeCallbacks(cursorRunnable);
        clickItem.setSelect(false);
        clickItem.setFocusable(false);
        clickItem.setShowCursor(false);
        canvasView.invalidate();
        clickItem = null;
    }


    /**
     * Each run flips cursor visibility and redraws, then reschedules itself while the label is
     * focusable, giving a 700 ms blink; removeCallbacks elsewhere ends the loop.
     */
    private Runnable cursorRunnable = new Runnable() {
        @Override
        public void run() {
            if (clickItem == null) {
                return;
            }
            clickItem.setShowCursor(!clickItem.isShowCursor());
            canvasView.invalidate();
            if (clickItem.isFocusable) {
                showCursor();
            }
        }
    };

    private void showCursor() {
        cursorHandler.postDelayed(cursorRunnable, 700);
    }

    /**
     * Returns whether the event was consumed. When showKeyboard is true, a down on empty space
     * creates nothing, a down on a label passes isFirst=true so the cursor and keyboard are left
     * alone, and an up only reports consumption.
     */
    public boolean onTouchEvent(MotionEvent event, boolean showKeyboard) {
        canvasView.setFocusableInTouchMode(true);
        boolean consume = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any pending blink before the hit test so a queued toggle does not fire
                // against a label that is about to be replaced or deselected.
                cursorHandler.removeCallbacks(cursorRunnable);
                consume = updateCurrentClickItem(event, showKeyboard);
                break;
            case MotionEvent.ACTION_MOVE:
                if (showKeyboard && clickItem != null) {
                    consume = true;
                }
                // Move handling runs regardless of the consume result.
                onMoveEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                if (showKeyboard) {
                    if (clickItem != null) {
                        consume = true;
                    }
                    break;
                }
                // Rotated or scaled labels drop back to TYPE_CREATE. A label that is rotated but
                // not scaled also takes the else branch, so it both resets the mode and sets the
                // activity state.
                if (isRotate(clickItem)) {
                    currentType = TYPE_CREATE;
                }
                if (isScale(clickItem)) {
                    currentType = TYPE_CREATE;
                } else {
                    canvasView.invalidate();
                    activity.changeState = 3;
                }
                lastPointX = lastPointY = 0;
                break;
            default:
                break;
        }
        return consume;
    }

    private void onMoveEvent(MotionEvent event) {
        if (clickItem == null) {
            return;
        }
        float pointCurrX = event.getX();
        float pointCurrY = event.getY();
        // Rotation: the finger's angle around the label's horizontal center and top edge becomes
        // the absolute angle, so a finger straight right of that pivot gives 0 degrees and
        // straight below gives 90.
        if (currentType == TYPE_ROTATE) {
            //旋转
            double rotateAngle = getRotateAngle(pointCurrX, pointCurrY, clickItem.getCenterX(), clickItem.getOriginY());
            clickItem.setRotateAngle((float) rotateAngle);
            canvasView.invalidate();
        } else if (currentType == TYPE_SCALE) {
            //缩放 根据点击点和当前点，以旋转中心为原点的夹角，获取去除旋转角的点
            float pointX = clickItem.getPointX();
            float pointY = clickItem.getPointY();

            //判断间距是否小于60，避免点击抖动导致缩放过小
            double length = Math.sqrt(Math.pow(pointCurrX - pointX, 2) + Math.pow(pointCurrY - pointY, 2));
            // Ignores fingers within 60 px of the recorded scale anchor, keeping a tiny jitter
            // near the button from collapsing the scale.
            if (length < 60) {
                return;
            }

            // The current finger is rotated back by the angle between it and the anchor so both
            // lie on one ray from the center, and scale is the ratio of their distances; anchor
            // 100 px from center and finger 150 px away gives 1.5. The result replaces the scale
            // rather than multiplying it.
            double x1Angle = getRotateAngle(pointX, pointY, clickItem.getCenterX(), clickItem.getOriginY());
            double currentAngle = getRotateAngle(pointCurrX, pointCurrY, clickItem.getCenterX(), clickItem.getOriginY());
            double orderlyAngle = currentAngle - x1Angle;

            double[] currentPoints = getBeforeRotatePoint(pointCurrX, pointCurrY, clickItem.getCenterX(), clickItem.getCenterY(), Math.toRadians(360 - orderlyAngle));
            double originLength = Math.sqrt(Math.pow(pointX - clickItem.getCenterX(), 2) + Math.pow(pointY - clickItem.getCenterY(), 2));
            double len = Math.sqrt(Math.pow(currentPoints[0] - clickItem.getCenterX(), 2) + Math.pow(currentPoints[1] - clickItem.getCenterY(), 2));
            float scale = (float) (len / originLength);
            clickItem.setScale(scale);
            canvasView.invalidate();
        } else if (currentType == TYPE_SELECT) {
            //文本移动
            if (lastPointX != 0 && lastPointY != 0) {
                RectF textRect = clickItem.getTextRect();
                float dx = pointCurrX - lastPointX;
                float dy = pointCurrY - lastPointY;
                if (isCrossLeftBorder(textRect.left + dx) || isCrossRightBorder(textRect.right + dx, canvasView.getWidth())) {
                    dx = 0;
                }
                if (isCrossTopBorder(textRect.top + dy) || isCrossBottomBorder(textRect.bottom + dy, canvasView.getHeight())) {
                    dy = 0;
                }
                if (dx == 0 && dy == 0) {
                    return;
                }
                // Moving textRect in place is enough: center, hit tests and button positions are
                // all derived from it on the next draw.
                textRect.offset(dx, dy);
                canvasView.invalidate();
            }
            lastPointX = pointCurrX;
            lastPointY = pointCurrY;
        }
    }

    /**
     * atan2 converted to degrees, range -180 to 180; screen y grows downward, so positive angles
     * turn clockwise.
     */
    public double getRotateAngle(double pointX, double pointY, double centerX, double centerY) {
        return Math.atan2(pointY - centerY, pointX - centerX) * 180 / Math.PI;
    }


    /**
     * Clears cursor, focus and selection of the label losing focus and stops its blink.
     */
    private void updateLastClickItem(TextBean lastClickItem) {
        if (lastClickItem == null) {
            return;
        }
        lastClickItem.setShowCursor(false);
        lastClickItem.setFocusable(false);
        lastClickItem.setSelect(false);
        cursorHandler.removeCallbacks(cursorRunnable);
    }

    /**
     * Button hits count only on a selected label, since buttons are drawn only then; the rectangle
     * tested is the one computed during the last draw.
     */
    private boolean isClickDeleteBtn(TextBean textBean, float pointX, float pointY) {
        if (!textBean.isSelect()) {
            return false;
        }
        return textBean.getDeleteRect().contains(pointX, pointY);
    }

    /**
     * Plain containment for an untransformed label; otherwise isContains undoes rotation and
     * applies scale about the label's center.
     */
    private boolean isClickTextRect(TextBean textBean, float pointX, float pointY) {
        RectF rectF = textBean.getTextRect();
        if (isRotate(textBean) || isScale(textBean)) {
            return isContains(rectF, pointX, pointY, textBean.getCenterX(), textBean.getCenterY(), textBean.getRotateAngle(), textBean.getScale());
        } else {
            return rectF.contains(pointX, pointY);
        }
    }

    private boolean isClickRotateBtn(TextBean textBean, float pointX, float pointY) {
        if (!textBean.isSelect()) {
            return false;
        }
        return textBean.getRotateRect().contains(pointX, pointY);
    }

    private boolean isClickScaleBtn(TextBean textBean, float pointX, float pointY) {
        if (!textBean.isSelect()) {
            return false;
        }
        return textBean.getScaleRect().contains(pointX, pointY);
    }

    /**
     * @param rect     校验的矩形框
     * @param pointX   x
     * @param pointY   y
     * @param centerX  文本中心x
     * @param centerY  文本中心y
     * @param rotate   文本旋转角度
     * @param scaleVal 文本缩放大小
     * @return True if in rect range, otherwise false.
     */
    public boolean isContains(RectF rect, float pointX, float pointY, float centerX, float centerY, float rotate, float scaleVal) {
        // Turning the touch point by 360 minus the angle undoes the drawing rotation, leaving a
        // test against an unrotated rectangle.
        if (rotate != 0) {
            double[] currentPoints = getBeforeRotatePoint(pointX, pointY, centerX, centerY, Math.toRadians(360 - rotate));
            pointX = (float) currentPoints[0];
            pointY = (float) currentPoints[1];
        }
        // Scaling about the same center as draw: rect 0..100 by 0..40 with center (50,20) at scale
        // 2 becomes -50..150 by -20..60.
        if (scaleVal != 1) {
            RectF rectF = new RectF(rect);
            Matrix matrix = new Matrix();
            matrix.setScale(scaleVal, scaleVal, centerX, centerY);
            matrix.mapRect(rectF);
            return rectF.contains(pointX, pointY);
        } else {
            return rect.contains(pointX, pointY);
        }
    }


    /**
     * 绕xy轴中点旋转 计算原始点位置
     *
     * @param x          要计算的x点
     * @param y          要计算的y点
     * @param centerX    旋转x轴中点
     * @param centerY    旋转y轴中点
     * @param radians    旋转弧度
     * @return 返回原始坐标xy值
     */
    private double[] getBeforeRotatePoint(float x, float y, float centerX, float centerY, double radians) {
        double[] resArray = new double[2];
        resArray[0] = (x - centerX) * Math.cos(radians) - (y - centerY) * Math.sin(radians) + centerX;
        resArray[1] = (x - centerX) * Math.sin(radians) + (y - centerY) * Math.cos(radians) + centerY;
        return resArray;
    }

    /**
     * Priority is delete, then rotate, then scale, then the text body; isFirst is the caller's
     * keyboard flag.
     */
    private void clickSelectedItem(TextBean textBean, float pointX, float pointY, boolean isFirst) {
        if (isClickDeleteBtn(textBean, pointX, pointY)) {
            currentType = TYPE_DELETE;
            // Removed from the list but still referenced by clickItem until the next ACTION_DOWN
            // replaces it.
            textList.remove(textBean);
            canvasView.invalidate();
            hiddenKeyboard(canvasView);
        } else if (isClickRotateBtn(textBean, pointX, pointY)) {
            currentType = TYPE_ROTATE;
        } else if (isClickScaleBtn(textBean, pointX, pointY)) {
            // The anchor is recorded only while the label is unscaled, so later scale drags stay
            // measured against that first press.
            if (!isScale(textBean)) {
                //记录第一次点击的位置，第一次为缩放中点
                textBean.setPointX(pointX);
                textBean.setPointY(pointY);
            }
            currentType = TYPE_SCALE;
        } else {
            currentType = TYPE_SELECT;
            textBean.setFocusable(true);
            textBean.setSelect(true);
            // toggleSoftInput flips the keyboard, so it is called only when the cursor is not
            // already shown; the blink loop then starts.
            if (!isFirst) {
                if (!textBean.isShowCursor()) {
                    showKeyboard();
                }
                showCursor();
                textBean.setShowCursor(true);
            }
        }
    }

    public void hiddenKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hit-tests the touch, deselects the previous label if a different one (or none) was hit, then
     * either handles the hit or creates a new label. Returns false on creation or a keyboard-mode
     * miss, so those downs are not consumed.
     */
    private boolean updateCurrentClickItem(MotionEvent event, boolean showKeyboard) {
        final float pointX = event.getX();
        final float pointY = event.getY();
        final TextBean lastClickItem = clickItem;
        clickItem = getClickItem(event);
        if (lastClickItem != clickItem) {
            updateLastClickItem(lastClickItem);
        }
        if (clickItem == null) {
            if (showKeyboard) {
                return false;
            }
            // A miss creates a rectWid by rectHei rectangle centered on the finger; TextBean
            // starts selected and focusable, so it gets a frame, buttons and cursor.
            RectF rectF = new RectF(pointX - rectWid / 2f, pointY - rectHei / 2f, pointX + rectWid / 2f,
                    pointY + rectHei / 2f);
            clickItem = new TextBean();
            clickItem.setTextRect(rectF);
            // An empty delete rectangle lets updateDeleteBtnRect fill it on the first draw; the
            // rotate and scale rectangles are created there too.
            clickItem.setDeleteRect(new RectF());
            clickItem.setTextColor(textColor);
            textList.add(clickItem);
            showCursor();
            showKeyboard();
            return false;
        }
        clickSelectedItem(clickItem, pointX, pointY, showKeyboard);
        return true;
    }

    /**
     * 更新文本
     */
    public void updateText(CharSequence text, int newCursorPosition) {
        if (clickItem == null) {
            return;
        }
        String oldText = android.text.TextUtils.isEmpty(clickItem.getText()) ? "" : clickItem.getText().toString();
        clickItem.setText(oldText + text.toString());
        canvasView.invalidate();
    }

    /**
     * 获取以前的文本
     */
    public String getOldText() {
        if (clickItem == null) {
            return "";
        }
        return android.text.TextUtils.isEmpty(clickItem.getText()) ? "" : clickItem.getText().toString();
    }

    /**
     * 更新文本
     */
    public void updateText(CharSequence text) {
        if (clickItem == null) {
            return;
        }
        String oldText = android.text.TextUtils.isEmpty(clickItem.getText()) ? "" : clickItem.getText().toString();
        clickItem.setText(text.toString());
        canvasView.invalidate();
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) canvasView.getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Tests the text body first, then the rotate, delete and scale buttons; the first label
     * matching any of them wins.
     */
    private TextBean getClickItem(MotionEvent event) {
        final float pointX = event.getX();
        final float pointY = event.getY();
        for (TextBean textBean : textList) {
            if (isClickTextRect(textBean, pointX, pointY) || isClickRotateBtn(textBean, pointX, pointY) || isClickDeleteBtn(textBean, pointX, pointY) || isClickScaleBtn(textBean, pointX, pointY)) {
                return textBean;
            }
        }
        return null;
    }

    public void onDraw(Canvas canvas) {
        for (TextBean textBean : textList) {
            draw(canvas, textBean);
        }
    }

    /**
     * Scale and rotation share the label's center, so their order does not change the result. Text
     * and frame are drawn in that transformed space, while the buttons are drawn after restore in
     * screen space.
     */
    private void draw(Canvas canvas, TextBean textBean) {
        final int saveCount = canvas.save();
        if (isScale(textBean)) {
            canvas.scale(textBean.getScale(), textBean.getScale(), textBean.getCenterX(), textBean.getCenterY());
        }
        if (isRotate(textBean)) {
            canvas.rotate(textBean.getRotateAngle(), textBean.getCenterX(), textBean.getCenterY());
        }
        drawText(canvas, textBean);
        RectF textRect = textBean.getTextRect();
        // The rectangle scaled about its center but not rotated; the button updaters rotate their
        // own positions, so this gives them the label's visible size.
        RectF scaleTextRect = textRect;
        if(isScale(textBean)){
            // Shared matrix and tempRect avoid per-frame allocation; the button updaters copy
            // values out, so later draws may reuse tempRect.
            matrix.reset();
            tempRect.set(textRect);
            matrix.postScale(textBean.getScale(), textBean.getScale(), textBean.getCenterX(), textBean.getCenterY());
            matrix.mapRect(tempRect);
            scaleTextRect = tempRect;
        }
        if (textBean.isSelect()) {
            canvas.drawRect(textRect, framePaint);
            canvas.restoreToCount(saveCount);
            updateDeleteBtnRect(textBean, scaleTextRect);
            drawDeleteBtn(canvas, textBean);
            updateRotateBtnRect(textBean, scaleTextRect);
            drawRotateBtn(canvas, textBean);
            updateScaleBtnRect(textBean, scaleTextRect);
            drawScaleBtn(canvas, textBean);
        } else {
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Exact comparison: only a scale of exactly 1 counts as unscaled, and isRotate likewise treats
     * only 0 as unrotated.
     */
    private boolean isScale(TextBean textBean) {
        return textBean != null && textBean.getScale() != 1;
    }

    private boolean isRotate(TextBean textBean) {
        return textBean != null && textBean.getRotateAngle() != 0;
    }

    /**
     * An empty unselected label draws nothing; an empty selected one shows the hint in white, and
     * real text uses the label's own colour on the shared paint.
     */
    private void drawText(Canvas canvas, TextBean textBean) {
        CharSequence text;
        if (!android.text.TextUtils.isEmpty(textBean.getText())) {
            text = textBean.getText();
            textPaint.setColor(textBean.getTextColor());
        } else if (textBean.isSelect()) {
            text = HINT_TEXT;
            textPaint.setColor(Color.WHITE);
        } else {
            return;
        }
        RectF textRect = textBean.getTextRect();

        // updateTextRect resizes textRect to fit the text before layout; the translate pads the
        // left edge and centers the layout vertically.
        StaticLayout staticLayout = updateTextRect(canvas, text, textRect, textPaint.measureText(text, 0, text.length()));
        final int saveCount = canvas.save();
        canvas.translate(textRect.left + padding, textRect.top + (textRect.bottom - textRect.top - staticLayout.getHeight()) / 2f);
        staticLayout.draw(canvas);
        drawCursor(canvas, textBean, text, staticLayout);
        canvas.restoreToCount(saveCount);
    }

    /**
     * 画游标
     */
    private void drawCursor(Canvas canvas, TextBean textBean, CharSequence text, StaticLayout staticLayout) {
        if (!textBean.isShowCursor()) {
            return;
        }
        // For real text the cursor goes after the last character; with empty text, -1 is passed
        // instead of the hint's length.
        int length = android.text.TextUtils.isEmpty(textBean.getText()) ? -1 : text.length();
        //游标
        staticLayout.getCursorPath(length, cursorPath, text);
        canvas.drawPath(cursorPath, framePaint);
    }

    /**
     * Delete button sits left of the rectangle, centered on its top edge: left 100, top 50,
     * drawablePadding 10 and btnSize 40 give (50,30,90,70). A rotated label places the same corner
     * point and rotates it about the center. btnSize / 2 is integer division, so odd sizes round
     * down.
     */
    private void updateDeleteBtnRect(TextBean textBean, RectF textRect) {
        RectF deleteRect = textBean.getDeleteRect();
        if (deleteRect == null) {
            textBean.setDeleteRect(new RectF());
            return;
        }
        if (!isRotate(textBean)) {
            float pointY = textRect.top;
            deleteRect.set(textRect.left - drawablePadding - btnSize, pointY - btnSize / 2, textRect.left - drawablePadding, pointY + btnSize / 2);
        } else {
            float pointX = textBean.getCenterX();
            float pointY = textBean.getCenterY();
            double[] x1y1 = getBeforeRotatePoint(pointX - (textRect.width()) / 2f - drawablePadding - btnSize / 2, pointY - textRect.height() / 2f, pointX, pointY, Math.toRadians(textBean.getRotateAngle()));
            double centerX = x1y1[0];
            double centerY = x1y1[1];
            deleteRect.set((float) centerX - btnSize / 2, (float) centerY - btnSize / 2, (float) centerX + btnSize / 2, (float) centerY + btnSize / 2);
        }
    }

    /**
     * Scale button sits right of the rectangle, centered on its bottom edge, and follows the
     * bottom-right corner when rotated; a missing rectangle is created and filled in the same
     * call.
     */
    private void updateScaleBtnRect(TextBean textBean, RectF textRect) {
        RectF scaleRect = textBean.getScaleRect();
        if (scaleRect == null) {
            scaleRect = new RectF();
            textBean.setScaleRect(scaleRect);
        }
        if (!isRotate(textBean)) {
            float pointY = textRect.bottom;
            scaleRect.set(textRect.right + drawablePadding, pointY - btnSize / 2, textRect.right + drawablePadding + btnSize, pointY + btnSize / 2);
        } else {
            float pointX = textBean.getCenterX();
            float pointY = textBean.getCenterY();
            double[] x2y2 = getBeforeRotatePoint(pointX + textRect.width() / 2f + drawablePadding + btnSize / 2, pointY + (textRect.height()) / 2f, pointX, pointY, Math.toRadians(textBean.getRotateAngle()));
            double centerX = x2y2[0];
            double centerY = x2y2[1];
            scaleRect.set((float) centerX - btnSize / 2, (float) centerY - btnSize / 2, (float) centerX + btnSize / 2, (float) centerY + btnSize / 2);
        }
    }

    /**
     * Rotate button sits right of the rectangle, centered on its top edge, and follows the
     * top-right corner when rotated.
     */
    private void updateRotateBtnRect(TextBean textBean, RectF textRect) {
        RectF rotateRect = textBean.getRotateRect();
        if (rotateRect == null) {
            rotateRect = new RectF();
            textBean.setRotateRect(rotateRect);
        }
        if (!isRotate(textBean)) {
            float pointY = textRect.top;
            rotateRect.set(textRect.right + drawablePadding, pointY - btnSize / 2, textRect.right + drawablePadding + btnSize, pointY + btnSize / 2);
        } else {
            float pointX = textBean.getCenterX();
            float pointY = textBean.getCenterY();
            double[] x3y3 = getBeforeRotatePoint(pointX + textRect.width() / 2f + drawablePadding + btnSize / 2, pointY - textRect.height() / 2f, pointX, pointY, Math.toRadians(textBean.getRotateAngle()));
            double centerX = x3y3[0];
            double centerY = x3y3[1];
            rotateRect.set((float) centerX - btnSize / 2, (float) centerY - btnSize / 2, (float) centerX + btnSize / 2, (float) centerY + btnSize / 2);
        }
    }

    private void drawScaleBtn(Canvas canvas, TextBean textBean) {
        RectF scaleBtnRect = textBean.getScaleRect();
        canvas.drawBitmap(scaleBitmap, scaleBtnRect.left, scaleBtnRect.top, null);
    }

    private void drawRotateBtn(Canvas canvas, TextBean textBean) {
        RectF rotateRect = textBean.getRotateRect();
        canvas.drawBitmap(rotateBitmap, rotateRect.left, rotateRect.top, null);
    }

    private void drawDeleteBtn(Canvas canvas, TextBean textBean) {
        RectF deleteRect = textBean.getDeleteRect();
        canvas.drawBitmap(deleteBitmap, deleteRect.left, deleteRect.top, null);
    }

    private Matrix matrix = new Matrix();
    private RectF tempRect = new RectF();

    /**
     * Edge checks reserve room for the buttons: the left keeps space for the delete button, the
     * right for the rotate and scale buttons, and top and bottom keep half a button.
     */
    private boolean isCrossLeftBorder(float left) {
        return left - drawablePadding - btnSize < 0;
    }

    private boolean isCrossBottomBorder(float bottom, float canvasHeight) {
        return bottom + btnSize / 2 > canvasHeight;
    }

    private boolean isCrossTopBorder(float top) {
        return top - btnSize / 2 < 0;
    }

    private boolean isCrossRightBorder(float right, float canvasWidth) {
        return right + drawablePadding + btnSize > canvasWidth;
    }

    /**
     * Sets the rectangle's width to the text width plus padding, kept around its current center,
     * then pushes it inside the edges. If text and buttons cannot fit (canvas 1080, btnSize 40,
     * drawablePadding 10, padding 20, text 1100 px), the rectangle spans 50..1030, the layout
     * width is 940 and the text wraps.
     */
    private StaticLayout updateTextRect(Canvas canvas, CharSequence text, RectF textRect, float textWidth) {
        float textRectHei = textRect.bottom - textRect.top;
        float textRectWid = textRect.right - textRect.left;
        if (textRectWid != textWidth + padding * 2) {
            float centerX = (textRect.right - textRect.left) / 2 + textRect.left;
            float textRectLeft = centerX - textWidth / 2 - padding;
            float textRectRight = centerX + textWidth / 2 + padding;
            float canvasWidth = canvas.getWidth();
            float currentWid = (textRectRight - textRectLeft) + drawablePadding * 2 + btnSize * 2;
            if (currentWid < canvasWidth) {
                if (isCrossLeftBorder(textRectLeft)) {
                    textRectLeft = drawablePadding + btnSize;
                    textRectRight = textRectLeft + textWidth + padding * 2;
                }
                if (isCrossRightBorder(textRectRight, canvasWidth)) {
                    textRectRight = canvasWidth - btnSize - drawablePadding;
                    textRectLeft = textRectRight - textWidth - padding * 2;
                }
            } else if (currentWid > canvasWidth) {
                textRectLeft = btnSize + drawablePadding;
                textRectRight = canvasWidth - btnSize - drawablePadding;
            }
            textRect.set(textRectLeft, textRect.top, textRectRight, textRect.bottom);
        }
        // Lays the text out at the rectangle's inner width, with line spacing multiplier 1, no
        // extra spacing and font padding included.
        StaticLayout staticLayout = new StaticLayout(text, textPaint, (int) (textRect.right - textRect.left - padding *
                2), Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        int height = staticLayout.getHeight();
        // The height is then matched to the wrapped layout plus padding, kept around the current
        // vertical center; height / 2 is integer division.
        if (textRectHei != height + padding * 2) {
            float centerY = textRect.top + (textRect.bottom - textRect.top) / 2;
            float textRectTop = centerY - height / 2 - padding;
            float textRectBottom = centerY + height / 2 + padding;
            textRect.set(textRect.left, textRectTop, textRect.right, textRectBottom);
        }
        return staticLayout;
    }

    public void setActivity(EditImageActivity mActivity) {
        activity = mActivity;
    }

    /**
     * Draws the labels again onto the bitmap handed to the inherited task and returns the merged
     * result.
     */
    private final class SaveStickersTask extends StickerTask {

        public SaveStickersTask(EditImageActivity activity) {
            super(activity);
        }

        @Override
        public void handleImage(Canvas canvas, Matrix m) {
            // Only the translation and scale entries of the given matrix are applied; translation
            // is truncated to whole pixels.
            float[] f = new float[9];
            m.getValues(f);
            int dx = (int) f[Matrix.MTRANS_X];
            int dy = (int) f[Matrix.MTRANS_Y];
            float scale_x = f[Matrix.MSCALE_X];
            float scale_y = f[Matrix.MSCALE_Y];
            canvas.save();
            canvas.translate(dx, dy);
            canvas.scale(scale_x, scale_y);
            // applySaveLabelTag deselects before this runs, so frame, buttons, cursor and hint
            // text are kept out of the merged image.
            for (TextBean textBean : textList) {
                draw(canvas, textBean);
            }
            canvas.restore();
        }

        @Override
        public void onPostResult(Bitmap result) {
            // The labels now live in the result bitmap, so the list is emptied before the activity
            // swaps its main bitmap and the listener is told.
            textList.clear();
            canvasView.invalidate();
            activity.changeMainBitmap(result);
            if (onMergeLayersListener != null) {
                onMergeLayersListener.onMergeLayersResult(result);
            }
        }
    }

    public void applySaveLabelTag() {
        // Deselection must happen before execute because the task draws through the same draw
        // method, which renders selection decorations.
        if (clickItem != null && clickItem.isSelect()) {
            cursorHandler.removeCallbacks(cursorRunnable);
            clickItem.setSelect(false);
            clickItem.setFocusable(false);
            clickItem.setShowCursor(false);
            canvasView.invalidate();
        }
        // Cancels an earlier merge still in flight so only the latest one delivers a result.
        if (mSaveTask != null) {
            mSaveTask.cancel(true);
        }
        mSaveTask = new SaveStickersTask(activity);
        mSaveTask.execute(activity.mainBitmap);
    }

    /**
     * Returns the live list, so changes made by callers show up on the next draw and merge.
     */
    public List<TextBean> getTextList() {
        return textList;
    }

    public void setOnMergeLayersListener(OnMergeLayersListener onMergeLayersListener) {
        this.onMergeLayersListener = onMergeLayersListener;
    }

    /**
     * Per-label state: starts selected and focusable, with scale 1 and angle 0; textRect is
     * mutated in place by dragging and by updateTextRect, and every derived position is read from
     * it.
     */
    private class TextBean {
        boolean isSelect = true;
        boolean isFocusable = true;
        boolean isShowCursor;
        RectF textRect;
        CharSequence text;
        RectF deleteRect;
        //旋转角度
        private float rotateAngle;
        //旋转按钮
        private RectF rotateRect;
        //缩放大小
        private float scale = 1.0f;
        //缩放按钮
        private RectF scaleRect;
        //文本颜色
        private int textColor;
        //缩放点X
        private float pointX;
        //缩放点Y
        private float pointY;
        //文本 rect 宽度
        private float textRectWid;

        public float getTextRectWid() {
            return textRectWid;
        }

        public void setTextRectWid(float textRectWid) {
            this.textRectWid = textRectWid;
        }

        public float getScale() {
            return scale;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public float getRotateAngle() {
            return rotateAngle;
        }

        public void setRotateAngle(float rotateAngle) {
            this.rotateAngle = rotateAngle;
        }

        /**
         * Centers are computed from textRect each call, so they track moves and reflows; they
         * require textRect to be set.
         */
        public float getCenterX() {
            return (textRect.right - textRect.left) / 2 + textRect.left;
        }

        public float getCenterY() {
            return (textRect.bottom - textRect.top) / 2 + textRect.top;
        }

        /**
         * Top edge used as the pivot's y in the rotate gesture; 0 when no rectangle is set.
         */
        public float getOriginY() {
            if (textRect == null) {
                return 0f;
            }
            return textRect.top;
        }

        public RectF getDeleteRect() {
            return deleteRect;
        }

        public void setDeleteRect(RectF deleteRect) {
            this.deleteRect = deleteRect;
        }

        public RectF getRotateRect() {
            return rotateRect;
        }

        public void setRotateRect(RectF rotateRect) {
            this.rotateRect = rotateRect;
        }

        public RectF getScaleRect() {
            return scaleRect;
        }

        public void setScaleRect(RectF scaleRect) {
            this.scaleRect = scaleRect;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public float getPointX() {
            return pointX;
        }

        public void setPointX(float pointX) {
            this.pointX = pointX;
        }

        public float getPointY() {
            return pointY;
        }

        public void setPointY(float pointY) {
            this.pointY = pointY;
        }

        public boolean isFocusable() {
            return isFocusable;
        }

        public void setFocusable(boolean focusable) {
            isFocusable = focusable;
        }

        public boolean isShowCursor() {
            return isShowCursor;
        }

        public void setShowCursor(boolean showCursor) {
            isShowCursor = showCursor;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public CharSequence getText() {
            return text;
        }

        public void setText(CharSequence text) {
            this.text = text;
        }

        public RectF getTextRect() {
            return textRect;
        }

        public void setTextRect(RectF textRect) {
            this.textRect = textRect;
        }
    }
}
