/*
 * Keeps a list of shape items drawn over a canvas view and turns touch gestures into selecting,
 * moving, rotating, deleting or drawing a new shape, then merges all shapes into the activity's
 * main bitmap. onTouchEvent is a small state machine on currentStatus: ACTION_DOWN hit-tests the
 * items and picks a status, ACTION_MOVE applies it, and ACTION_UP or ACTION_CANCEL returns to
 * idle. The host view must call onDraw from its own draw pass and forward its touch events here.
 * setActivity must be called before a shape is added or saved, since both paths dereference
 * activity. applySaveLabelTag starts SaveStickersTask, whose result replaces the main bitmap and
 * empties the list.
 */
package com.xinlan.imageeditlibrary.editimage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.task.StickerTask;
import com.xinlan.imageeditlibrary.editimage.view.ShapeToolsItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shape drawing utils
 */
public class ShapeUtils {
    /**
     * Last touch point, used to turn each ACTION_MOVE into an incremental delta; only the move
     * branches advance it.
     */
    private float oldx;
    private float oldy;
    private View canvasView; // 主画布显示
    /**
     * 当前操作次数状态，比如旋转或移动
     */
    private static int STATUS_MOVE = 1;//移动
    private static int STATUS_DELETE = 2;//delete
    private static int STATUS_ROTATE = 3;//rotate
    private static int STATUS_SELECT = 4;//选中
    private static int STATUS_DRAW = 5;//绘制
    private static int STATUS_IDLE = 0;//空闲状态
    private int currentStatus;
    /**
     * Anchor of the gesture: the down point, or the item's fromX/fromY when a rotate handle was
     * hit; new or rotated shapes span from here to the finger.
     */
    private float oriX;
    private float oriY;

    private int paintColor;
    private Paint rectPaint = new Paint();

    /**
     * Shape that owns the visible help tool, or null when nothing is selected.
     */
    private ShapeToolsItem currentItem;
    /**
     * Drawing order: later entries are painted on top, which is why selection swaps items toward
     * the end.
     */
    private List<ShapeToolsItem> shapeItemList = new ArrayList<ShapeToolsItem>();
    private EditImageActivity activity;
    private SaveStickersTask mSaveTask;
    // 按下时是否点中了已有图形，在后续移动事件中使用
    private boolean isSelect = false;

    /**
     * Only affects shapes created after the call, because the mode is passed to item.init in
     * addBitImage.
     */
    public void setShapeMode(int shapeMode) {
        this.shapeMode = shapeMode;
    }

    private int shapeMode = 0;

    // 传入操作的画布view
    public ShapeUtils(@NonNull View canvasView) {
        this.canvasView = canvasView;
    }

    /**
     * Stored for the next new shape; the selected item is recolored too, but only while its help
     * tool is shown.
     */
    public void setPaintColor(int color) {
        this.paintColor = color;
        if (currentItem != null && currentItem.isShowHelpTool()) {
            currentItem.setPaintColor(color);
            this.canvasView.postInvalidate();
        }
    }

    /**
     * Clears the selected item's help-tool flag before merging, and cancels a save still in
     * progress so only the latest task delivers a result.
     */
    public void applySaveLabelTag() {// 保存编辑的标签内容
        if (currentItem != null && currentItem.isDrawHelpTool()) {
            currentItem.setDrawHelpTool(false);
            this.canvasView.invalidate();
        }
        if (mSaveTask != null) {
            mSaveTask.cancel(true);
        }
        mSaveTask = new SaveStickersTask(activity);
        mSaveTask.execute(activity.mainBitmap);
    }

    // 初始化
    public void init(Context context) {
        currentStatus = STATUS_IDLE;
        rectPaint.setColor(Color.RED);
        rectPaint.setAlpha(100);
    }

    /**
     * Initializes the item between the two points with the current shape mode and appends it, so
     * it draws above every existing shape; changeState 1 marks the image as edited.
     */
    public void addBitImage(ShapeToolsItem item, float oldx, float oldy, float x, float y) {
        item.init(shapeMode, oldx, oldy, x, y);
        shapeItemList.add(item);
        this.canvasView.invalidate();
        activity.changeState = 1;
    }

    public void onDraw(Canvas canvas) {
        for (ShapeToolsItem item : shapeItemList) {
            item.draw(canvas);
        }
    }

    /**
     * Returns isSelect, which is true only when the latest ACTION_DOWN hit an existing shape, and
     * stays at that value for the move and up events of the same gesture.
     */
    public boolean onTouchEvent(MotionEvent event, boolean isMultiSelect) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                oldx = x;
                oldy = y;
                oriX = x;
                oriY = y;
                // Index of a shape whose delete handle was hit; removal waits until after the loop
                // because removing inside a for-each would break the iteration.
                int cntRemove = -1;
                isSelect = false;
                // 点击事件
                if (currentItem != null && currentItem.isDrawHelpTool()) {
                    for (ShapeToolsItem item : shapeItemList) {
                        if (item.detectDeleteRect.contains(x, y)) {
                            cntRemove = shapeItemList.indexOf(item);
                            currentStatus = STATUS_DELETE;
                        } else if (item.detectRotateRect.contains(x, y)) {
                            if (currentItem != null) {
                                currentItem.setDrawHelpTool(false);
                            }
                            currentItem = item;
                            currentItem.setDrawHelpTool(true);
                            oriX = currentItem.fromX;
                            oriY = currentItem.fromY;
                            currentStatus = STATUS_ROTATE;
                        } else if (item.isHelpBoxContainsClickPoint(x, y)) {
                            isSelect = true;
                            // 多个操作的时候，仅移动
                            if (isMultiSelect) {
                                if (currentItem != null) {
                                    currentItem.setDrawHelpTool(false);
                                }
                                currentItem = item;
                            } else if (currentItem != null && currentItem != item) {
                                currentItem.setDrawHelpTool(false);
                                int currentIdx = shapeItemList.indexOf(currentItem);
                                int clickIdx = shapeItemList.indexOf(item);
                                // Example: selected item at index 3 and clicked item at index 1
                                // swap, putting the clicked item at 3 so it draws on top; if the
                                // clicked index is already higher, nothing moves.
                                if (currentIdx > clickIdx) {//旧值置顶
                                    Collections.swap(shapeItemList, currentIdx, clickIdx);
                                }
                                currentItem = item;
                            } else if (currentItem == null) {
                                currentItem = item;
                            }
                            currentItem.setDrawHelpTool(true);
                            // 多个操作的时候，仅移动
                            if (!isMultiSelect) {
                                currentStatus = STATUS_MOVE;
                            }
                            // 刷新绘图
                            this.canvasView.invalidate();
                            break;
                        }
                    }
                    // A tap on empty space clears the selection only if no delete or rotate handle
                    // set a status during the loop.
                    if (false == isSelect) {
                        if (currentItem != null && currentStatus == STATUS_IDLE) {
                            currentItem.setDrawHelpTool(false);
                            currentItem = null;
                            this.canvasView.invalidate();
                        }
                    }
                    // A removal that empties the list resets changeState to 0, marking the image
                    // as unedited again.
                    if (cntRemove >= 0 && currentStatus == STATUS_DELETE) {
                        shapeItemList.remove(cntRemove);
                        if (shapeItemList.size() == 0) {
                            activity.changeState = 0;
                        }
                        currentStatus = STATUS_IDLE;
                        // 刷新绘图
                        this.canvasView.invalidate();
                    }
                } else {
                    // No help tool is shown here; every shape containing the point is checked and
                    // the last match in list order becomes current.
                    for (ShapeToolsItem item : shapeItemList) {
                        if (item.isHelpBoxContainsClickPoint(x, y)) {
                            isSelect = true;
                            if (currentItem != null) {
                                currentItem.setDrawHelpTool(false);
                            }
                            if (currentItem == null) {
                                // With nothing selected before, the clicked shape is swapped to
                                // the end so it draws on top; example: size 4 and click at index 1
                                // swap indices 1 and 3.
                                int clickIdx = shapeItemList.indexOf(item);
                                if (clickIdx != shapeItemList.size() - 1) {//不是最后一个，最后一个刷新新图
                                    Collections.swap(shapeItemList, clickIdx, shapeItemList.size() - 1);
                                }
                            }
                            currentItem = item;
                            // SELECT defers showing the help tool until release, so a drag past
                            // the threshold can start a new shape instead.
                            currentStatus = STATUS_SELECT;
                        }
                        this.canvasView.invalidate();
                    }
                    if (false == isSelect) {
                        if (currentItem != null && currentStatus == STATUS_IDLE) {
                            currentItem.setDrawHelpTool(false);
                            currentItem = null;
                            this.canvasView.invalidate();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // In multi-select, a drag that did not start on a shape is ignored completely.
                if (isMultiSelect && !isSelect) {
                    break;
                }
                float dx = x - oldx;
                float dy = y - oldy;
                if (currentStatus == STATUS_MOVE) {
                    if (currentItem != null && isSelect) {
                        currentItem.updatePos(dx, dy);
                        // 刷新绘图
                        this.canvasView.invalidate();
                    }
                    oldx = x;
                    oldy = y;
                } else if (currentStatus == STATUS_ROTATE) {//旋转
                    // Keeps the start point at the item's fromX/fromY and moves the other end to
                    // the finger.
                    currentItem.setArrowPosition(oriX, oriY, x, y);
                    // 刷新绘图
                    this.canvasView.invalidate();
                } else if (currentStatus == STATUS_SELECT || currentStatus == STATUS_IDLE) {
                    //大于一定范围方向内绘制新图
                    if (Math.sqrt((x - oriX) * (x - oriX) + (y - oriY) * (y - oriY)) > 60) {
                        // 多个操作的时候，仅移动
                        if (!isMultiSelect) {
                            currentStatus = STATUS_DRAW;
                            // The new shape becomes currentItem and STATUS_DRAW, so each later
                            // move stretches its end point from the fixed down point.
                            currentItem = new ShapeToolsItem(canvasView.getContext(), paintColor);
                            addBitImage(currentItem, oriX, oriY, x, y);
                            currentItem.setArrowPosition(oriX, oriY, x, y);
                            // 刷新绘图
                            this.canvasView.invalidate();
                        }
                    } else {
                        // Below the threshold, any current item follows the finger by the
                        // incremental delta, even when the status is idle.
                        if (currentItem != null) {
                            currentItem.updatePos(dx, dy);
                            // 刷新绘图
                            this.canvasView.invalidate();
                        }
                        oldx = x;
                        oldy = y;
                    }
                } else if (currentStatus == STATUS_DRAW) {//绘图
                    currentItem.setArrowPosition(oriX, oriY, x, y);
                    // 刷新绘图
                    this.canvasView.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap that selected a shape without dragging past the threshold shows its help
                // tool on release.
                if (currentStatus == STATUS_SELECT) {
                    currentItem.setDrawHelpTool(true);
                    // 刷新绘图
                    this.canvasView.invalidate();
                }
                currentStatus = STATUS_IDLE;
                break;
            default:
                break;
        }
        return isSelect;
    }

    public ShapeToolsItem getCurrentItem() {
        return currentItem;
    }

    public List<ShapeToolsItem> getShapeItemList() {
        return shapeItemList;
    }

    /**
     * Unlike clear, this does not invalidate the view; the save task invalidates right after
     * calling it.
     */
    public void clearShapeList() {
        shapeItemList.clear();
    }

    public void clear() {
        shapeItemList.clear();
        this.canvasView.invalidate();
    }

    public void setActivity(EditImageActivity activity) {
        this.activity = activity;
    }

    /**
     * 贴纸保存任务
     */
    private final class SaveStickersTask extends StickerTask {

        public SaveStickersTask(final EditImageActivity activity) {
            super(activity);
        }

        @Override
        public void handleImage(final Canvas canvas, final Matrix m) {
            // Only the translation and scale entries of the matrix are read, translation truncated
            // to int; example: scale 0.5 and translation (20,40) map a shape point (100,100) to
            // (70,90) on the output canvas.
            float[] f = new float[9];
            m.getValues(f);
            int dx = (int) f[Matrix.MTRANS_X];
            int dy = (int) f[Matrix.MTRANS_Y];
            float scale_x = f[Matrix.MSCALE_X];
            float scale_y = f[Matrix.MSCALE_Y];
            // save and restore keep this transform from affecting later drawing on the same
            // canvas.
            canvas.save();
            canvas.translate(dx, dy);
            canvas.scale(scale_x, scale_y);
            for (ShapeToolsItem sticker : shapeItemList) {
                sticker.draw(canvas);
            }
            canvas.restore();
        }

        @Override
        public void onPostResult(Bitmap result) {
            clearShapeList();
            canvasView.invalidate();
            activity.changeMainBitmap(result);
            if (null != onMergeLayersListener) {
                onMergeLayersListener.onMergeLayersResult(result);
            }
        }
    }

    private OnMergeLayersListener onMergeLayersListener;

    public void setOnMergeLayersListener(OnMergeLayersListener onMergeLayersListener) {
        this.onMergeLayersListener = onMergeLayersListener;
    }
}
