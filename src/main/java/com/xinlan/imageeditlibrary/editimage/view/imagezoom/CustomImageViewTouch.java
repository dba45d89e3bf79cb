/*
 * Lets the user place marker labels on a zoomable image and keeps them pinned to the image as it
 * is scaled and panned. addLabelPosition, which is given a MotionEvent, and addMapLabel turn a
 * view position into image coordinates through the inverse of the image matrix and append it to
 * pointsList. onDraw maps each stored point back through the same inverse and draws the label
 * bitmap there. transX, transY, scaleX and scaleY are shared state rewritten by every conversion,
 * so the getters report the values of the last conversion. setLabelBitmap has to be called before
 * any label is drawn.
 */
package com.xinlan.imageeditlibrary.editimage.view.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.xinlan.imageeditlibrary.editimage.utils.Matrix3;

import java.util.ArrayList;

/**
 * 能够监听点击地图，添加地图快速定位标签的自定义ImageViewTouch
 */
public class CustomImageViewTouch extends ImageViewTouch {
	/**
	 * Holds label positions in image coordinates, not view coordinates, so a label stays on the
	 * same spot of the image after a zoom or pan; list order is drawing order, so later labels are
	 * drawn on top of earlier ones.
	 */
	private ArrayList<MapLabelPoint> pointsList;// 地图标签
	private Bitmap mapLabelBitmap;// 画地图标签的图片
	/**
	 * Cached from the bitmap by setLabelBitmap and used to anchor each label; both stay 0 until
	 * then.
	 */
	private int labelWidth;// 标签的宽度
	private int labelHeight;// 标签高度

	/**
	 * Translation part of the inverse image matrix, truncated to whole pixels; rewritten by
	 * updateScaleAndTransInfo on every coordinate conversion.
	 */
	private int transX = 0;// 计算X偏移像素
	private int transY = 0;// 计算Y偏移像素
	/**
	 * Scale part of the same inverse matrix, so for an image shown at twice its size this is 0.5;
	 * it is the divisor when mapping a stored point back to the view.
	 */
	private float scaleX = 1.0f;// 缩放比例
	private float scaleY = 1.0f;

	/**
	 * Gates only addLabelPosition; addMapLabel adds labels whatever its value.
	 */
	private boolean singleTapEnabled = true;// 是否能添加标签
	private boolean showDragLabel = false;
	/**
	 * Top-left corner, in view pixels, at which onDraw draws the dragged label while showDragLabel
	 * is true; it is not converted through the matrix.
	 */
	private int dragX; // 拖动标签X位置
	private int dragY;

	public CustomImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void init() {
		super.init();
		// pointsList is created only here, so init has to have run before any add, delete or draw
		// touches the list.
		pointsList = new ArrayList<MapLabelPoint>();
	}

	/**
	 * Returns the value from the most recent conversion without recomputing it, so it can be stale
	 * after a zoom until another conversion or draw runs.
	 */
	public int getTransX() {
		return transX;
	}

	public int getTransY() {
		return transY;
	}

	public float getScaledX() {
		return scaleX;
	}

	public float getScaledY() {
		return scaleY;
	}

	public void setSingleTapEnabled(boolean singleTapEnabled) {
		this.singleTapEnabled = singleTapEnabled;
	}

	@Override
	public void setLabelBitmap(Bitmap labelBitmap) {
		// labelBitmap must not be null, since its size is read right away.
		this.mapLabelBitmap = labelBitmap;
		this.labelWidth = labelBitmap.getWidth();
		this.labelHeight = labelBitmap.getHeight();
	}

	@Override
	protected void addLabelPosition(MotionEvent e) {
		if (singleTapEnabled) {
			// The touch point is taken in view coordinates and stored in image coordinates; the
			// label gets an empty id, so addMapLabel and delLabelPoint(String) never match or
			// replace it.
			Point point = transferToViewPosFromScreenPos(new Point((int) e.getX(), (int) e.getY()));
			MapLabelPoint labelPoint = new MapLabelPoint(point.x, point.y);
			pointsList.add(labelPoint);

			// postInvalidate lets the redraw be requested from any thread.
			postInvalidate();
		}
	}

	public void addMapLabel(int x, int y, String id, boolean isSelect) {

		// x and y are view coordinates and are converted the same way as a tap.
		Point point = transferToViewPosFromScreenPos(x, y);
		MapLabelPoint labelPoint = new MapLabelPoint(point.x, point.y, id);
		labelPoint.setSelected(isSelect);
		// 判断同一个Id的左边情况，如果有同id点，则剔除原有点
		for (MapLabelPoint labelPoint2 : pointsList) {
			if (TextUtils.isEmpty(labelPoint2.getId())) {
				continue;
			} else {
				// Only the first point with the same non-empty id is replaced; a null id matches
				// nothing, so the new point is simply added alongside the others.
				if (labelPoint2.getId().equals(id)) {
					pointsList.remove(labelPoint2);
					// Breaking right after the remove keeps the for-each loop from using its
					// iterator again, which would throw ConcurrentModificationException.
					break;
				}
			}
		}

		// The new point goes to the end of the list, so it is drawn over earlier labels.
		pointsList.add(labelPoint);
		postInvalidate();
	}

	/**
	 * 根据ID删除标签
	 * 
	 * @param id
	 */
	public void delLabelPoint(String id) {
		// An empty or null id returns at once, so tap-added labels, whose id is empty, cannot be
		// deleted by id.
		if (TextUtils.isEmpty(id)) {
			return;
		}
		for (MapLabelPoint mapLabelPoint : pointsList) {
			if (id.equals(mapLabelPoint.getId())) {
				pointsList.remove(mapLabelPoint);
				postInvalidate();
				break;
			}
		}
	}

	/**
	 * 更新标签X，Y坐标
	 * @param x
	 * @param y
	 */
	public void updateDragingMapLabelPosition(int x, int y) {
		// dragX and dragY are used as the bitmap's top-left in view pixels; invalidate, unlike
		// postInvalidate, has to be called on the UI thread.
		this.dragX = x;
		this.dragY = y;
		invalidate();
	}

	public void setShowDragLabel(boolean isShowDragLabel) {
		this.showDragLabel = isShowDragLabel;
		postInvalidate();
	}

	public void delLabelPoint(int range_x, int range_y) {
		for (MapLabelPoint mapLabelPoint : pointsList) {
			// Point.equals(int, int) needs an exact match with the stored image coordinates, not
			// the tapped view position; only the first match is removed and no redraw is requested
			// here.
			if (mapLabelPoint.equals(range_x, range_y)) {
				pointsList.remove(mapLabelPoint);
				break;
			}
		}
	}

	/**
	 * 在整体中在新部件坐标
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public Point transferToViewPosFromScreenPos(int x, int y) {
		// Refreshes the cached inverse first so the result follows the current zoom and pan.
		// Example: with the image drawn at 2x and moved by (100, 50), the inverse gives scale 0.5
		// and translation (-50, -25), so view point (300, 150) becomes -50 + 150 = 100 and -25 +
		// 75 = 50.
		updateScaleAndTransInfo();

		Point point = new Point();

		// The product is cast to int before adding, so fractions of a pixel are dropped.
		point.x = transX + (int) (x * scaleX);
		point.y = transY + (int) (y * scaleY);

		return point;
	}

	/**
	 * 将界面中的坐标转成地图上的坐标
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public Point transferToScreenPosFromViewPos(int x, int y) {

		updateScaleAndTransInfo();

		Point point = new Point();

		// Undoes the mapping above: with the same numbers, (100 - (-50)) / 0.5 = 300 and (50 -
		// (-25)) / 0.5 = 150, which is the original view point.
		point.x = (int) ((x - transX) / scaleX);
		point.y = (int) ((y - transY) / scaleY);

		return point;
	}

	/**
	 * 根据图片矩阵的逆矩阵计算缩放比例和偏移量
	 */
	private void updateScaleAndTransInfo() {
		// Only the scale and translation entries of the inverse are kept, so any skew or rotation
		// in the image matrix is ignored.
		Matrix m = getImageViewMatrix();
		float[] values = new float[9];
		m.getValues(values);
		Matrix3 matrix3 = new Matrix3(values).inverseMatrix();
		Matrix matrix = new Matrix();
		// The inverse is put back into an Android Matrix and read as nine values, so indexes 0, 2,
		// 4 and 5 follow Matrix's MSCALE_X, MTRANS_X, MSCALE_Y and MTRANS_Y layout.
		matrix.setValues(matrix3.getValues());

		float[] mtx = new float[9];
		matrix.getValues(mtx);
		transX = (int) mtx[2];
		transY = (int) mtx[5];
		scaleX = mtx[0];
		scaleY = mtx[4];
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		for (MapLabelPoint point : pointsList) {
			// Each label runs a full conversion, so the cached fields end up matching this frame's
			// matrix. The bitmap is centred horizontally on the point with its bottom edge on it:
			// a 40 by 60 label at (300, 150) is drawn from (280, 90).
			Point p = transferToScreenPosFromViewPos(point.x, point.y);
			canvas.drawBitmap(mapLabelBitmap, p.x - labelWidth / 2, p.y - labelHeight, null);
    	}
		if (showDragLabel) {
			// The dragged label is drawn last, above all placed labels, at its raw top-left
			// position.
			canvas.drawBitmap(mapLabelBitmap, dragX, dragY, null);
		}
	}

}
