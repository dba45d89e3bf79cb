/*
 * Holds one shape drawn on an image-editing canvas, either an arrow, a rectangle or an oval,
 * together with its selection box and two icon hotspots. The constructor sets up the paints, then
 * init creates the box and icon rectangles, which setArrowPosition, updatePos, draw and the hit
 * tests all need, so init must be called first. setArrowPosition stores the two endpoints and fits
 * the box to them, updatePos shifts everything by a delta, and draw paints the shape and then,
 * when enabled, the box and icons. The two icon bitmaps are static, so every instance shares them,
 * and only the first constructor to run decodes them.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import com.xinlan.imageeditlibrary.R;

public class ShapeToolsItem {
    /**
     * Half the side of each icon rectangle, so each icon is drawn 60 by 60 around its anchor
     * point.
     */
    private int BUTTON_WIDTH = 30;
    private final static int HELP_BOX_PAD = 25;//辅助框和item边界间的间隔

    public RectF helpBox;//辅助框
    public RectF deleteRect;//删除的icon位置
    public RectF rotateRect;//缩放的icon位置
    //用于点击检测的区域
    public RectF detectRotateRect, detectDeleteRect;
    public float fromX, fromY;
    /**
     * Never assigned in the shown code, so it stays 0.
     */
    private float initWidth;//初始时,辅助框的宽度

    private static Bitmap deleteBit;//删除的图标
    private static Bitmap rotateBit;//缩放的图标
    /**
     * 角度
     */
    private float rotateAngle = 0;

    public Bitmap bitmap;//该贴图对应的bitmap
    public Matrix matrix;

    /**
     * When false, draw paints only the shape, without the box or the icons.
     */
    boolean isDrawHelpTool = false;
    private Rect helpToolsRect;

    private Paint mArrowPaint = new Paint();
    private Paint helpBoxPaint = new Paint();

    private int shapeMode = 3;//1代表箭头，2代表矩形，3代表圆

    private float toX, toY;
    private Paint greenPaint = new Paint();

    /**
     * Half the height of the arrow's box before padding is added.
     */
    private int helpBoxWidth = 20;//初始化时的辅助宽度
    private float distance;

    private int paintColor;

    public ShapeToolsItem(Context context, int paintColor) {
        super();
        this.paintColor = paintColor;
        helpBoxPaint.setColor(Color.WHITE);
        helpBoxPaint.setStyle(Style.STROKE);
        helpBoxPaint.setAntiAlias(true);
        helpBoxPaint.setStrokeWidth(4);

        mArrowPaint = new Paint();
        //设置是否使用抗锯齿功能
        mArrowPaint.setAntiAlias(true);
        //设置颜色
        mArrowPaint.setColor(this.paintColor);
        //设置笔触类型
        mArrowPaint.setStrokeJoin(Paint.Join.ROUND);
        mArrowPaint.setStrokeCap(Paint.Cap.ROUND);
        //设置粗细度
        mArrowPaint.setStrokeWidth(10f);
        //设置样式为空心
        mArrowPaint.setStyle(Style.STROKE);

        greenPaint = new Paint();
        greenPaint.setColor(Color.GREEN);
        greenPaint.setAlpha(120);

        // The null checks make the decode happen once for all instances, because these fields are
        // static.
        if (deleteBit == null) {
            deleteBit = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_edit_del);
        }
        if (rotateBit == null) {
            rotateBit = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.pic_edit_scaling);
        }
    }

    public boolean isDrawHelpTool() {
        return isDrawHelpTool;
    }

    /**
     * Lays the box out horizontally from (x1,y1), as long as the segment to (x2,y2), and centres
     * the delete icon on the start and the rotate icon on the end. For example, (0,100) to
     * (60,180) has length 100, giving a box of (0,80,100,120) that padding grows to
     * (-25,55,125,145). fromX through toY are not set here; setArrowPosition sets them.
     */
    public void init(int shapeMode, float x1, float y1, float x2, float y2) {
        this.shapeMode = shapeMode;

        float distance = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));

        //创建拥有初始值的辅助框
        helpBox = new RectF(x1, y1 - helpBoxWidth, x1 + distance, y1 + helpBoxWidth);
        updateHelpBoxRect();

        isDrawHelpTool = true;

        // The source rectangle is the delete icon's full size, and draw uses it for both icons.
        helpToolsRect = new Rect(0, 0, deleteBit.getWidth(), deleteBit.getHeight());

        deleteRect = new RectF(x1 - BUTTON_WIDTH, y1 - BUTTON_WIDTH, x1 + BUTTON_WIDTH, y1 + BUTTON_WIDTH);
        rotateRect = new RectF(x2 - BUTTON_WIDTH, y2 - BUTTON_WIDTH, x2 + BUTTON_WIDTH, y2 + BUTTON_WIDTH);
        // The detect rectangles are separate copies, so hit areas can be moved without changing
        // the drawn icons.
        detectRotateRect = new RectF(rotateRect);
        detectDeleteRect = new RectF(deleteRect);
    }

    public boolean isShowHelpTool() {
        return isDrawHelpTool;
    }

    public void setDrawHelpTool(boolean drawHelpTool) {
        isDrawHelpTool = drawHelpTool;
    }

    public void setPaintColor(int color) {
        this.paintColor = color;
        // mArrowPaint draws every shape kind, so the new colour applies to arrows, rectangles and
        // ovals.
        this.mArrowPaint.setColor(this.paintColor);
    }

    /**
     * 更新选择框
     */
    private void updateHelpBoxRect() {
        // Grows each side by 25, making the box 50 wider and 50 taller than the shape. It must run
        // once after each set, or the padding would build up.
        helpBox.left -= HELP_BOX_PAD;
        helpBox.right += HELP_BOX_PAD;
        helpBox.top -= HELP_BOX_PAD;
        helpBox.bottom += HELP_BOX_PAD;
    }

    public void setShapeMode(int shapeMode) {
        this.shapeMode = shapeMode;
    }

    /**
     * 更新tool位置,在移动时候有效
     */
    public void updatePos(float x, float y) {
        // x and y are offsets, not positions: every rectangle and both endpoints move by the same
        // delta, so they stay aligned.
        helpBox.offset(x, y);

        deleteRect.offset(x, y);

        rotateRect.offset(x, y);

        detectRotateRect.offset(x, y);
        detectDeleteRect.offset(x, y);

        this.fromX += x;
        this.fromY += y;

        this.toX += x;
        this.toY += y;
    }

    /**
     * 根据箭头更新辅助框
     *
     * @param x1 箭头尾部的x坐标
     * @param y1 箭头尾部的y坐标
     * @param x2 箭头指向的顶部x坐标
     * @param y2 箭头指向的顶部y坐标
     */
    public void setArrowPosition(float x1, float y1, float x2, float y2) {
        this.fromX = x1;
        this.fromY = y1;

        this.toX = x2;
        this.toY = y2;

        // The arrow box is kept unrotated along the x axis and is only turned when drawn.
        // rotateAngle is the slope in degrees, so (0,0) to (0,100) gives atan2(100,0) = 90. The
        // rotate icon follows the tip, and the delete icon stays where it was.
        if (shapeMode == 1) {//箭头
            float distanceX = x2 - x1;
            float distanceY = y2 - y1;
            distance = (float) Math.sqrt((distanceX) * (distanceX) + (distanceY) * (distanceY));
            helpBox.set(x1, y1 - helpBoxWidth, distance + x1, y1 + helpBoxWidth);

            updateHelpBoxRect();
            rotateRect.offsetTo(x2 - BUTTON_WIDTH, y2 - BUTTON_WIDTH);
            detectRotateRect.set(rotateRect);
            rotateAngle = (float) (Math.atan2(distanceY, distanceX) * (180 / Math.PI));
        }else if (shapeMode == 2){
            setHelpBoxRect(x1, y1, x2, y2);
        }else if(shapeMode == 3){
            setHelpBoxRect(x1, y1, x2, y2);
        }

    }

    /**
     * 根据起始点设置辅助框
     */
    private void setHelpBoxRect(float x1, float y1, float x2, float y2) {
        // The offset of 50 puts the delete icon above and to the left of the box's top-left
        // corner.
        int iconWidth = BUTTON_WIDTH * 2 - 10;
        //第1象限
        if (x2 >= x1 && y2 <= y1) {
            helpBox.set(x1, y2, x2, y1);

            deleteRect.offsetTo(x1 - iconWidth, y2 - iconWidth);
            detectDeleteRect.set(deleteRect);

            rotateRect.offsetTo(x2, y1);
            detectRotateRect.set(rotateRect);
        } else if (x2 <= x1 && y2 <= y1) {//第2象限
            helpBox.set(x2, y2, x1, y1);

            deleteRect.offsetTo(x2 - iconWidth, y2 - iconWidth);
            detectDeleteRect.set(deleteRect);

            rotateRect.offsetTo(x1, y1);
            detectRotateRect.set(rotateRect);
        } else if (x2 <= x1 && y2 >= y1) {//第3象限
            helpBox.set(x2, y1, x1, y2);

            deleteRect.offsetTo(x2 - iconWidth, y1 - iconWidth);
            detectDeleteRect.set(deleteRect);

            rotateRect.offsetTo(x1, y2);
            detectRotateRect.set(rotateRect);
        } else if (x2 >= x1 && y2 >= y1) {//第4象限
            helpBox.set(x1, y1, x2, y2);

            deleteRect.offsetTo(x1 - iconWidth, y1 - iconWidth);
            detectDeleteRect.set(deleteRect);

            rotateRect.offsetTo(x2, y2);
            detectRotateRect.set(rotateRect);
        }
        updateHelpBoxRect();
    }

    /**
     * 绘制
     */
    public void draw(Canvas canvas) {
        if (shapeMode == 1) {
            drawArrow(canvas, fromX, fromY, toX, toY);
        } else if (shapeMode == 2) {
            // Uses the same corner ordering as setHelpBoxRect, so the rectangle and the oval fit
            // inside their unpadded box.
            if (toX >= fromX && toY <= fromY) {
                drawRect(canvas, fromX, toY, toX, fromY);
            } else if (toX <= fromX && toY <= fromY) {
                drawRect(canvas, toX, toY, fromX, fromY);
            } else if (toX <= fromX && toY >= fromY) {
                drawRect( canvas, toX, fromY, fromX, toY);
            } else if (toX >= fromX && toY >= fromY) {
                drawRect( canvas, fromX, fromY, toX, toY);
            }
        } else if (shapeMode == 3) {

            if (toX >= fromX && toY <= fromY) {
                drawCircle(canvas, fromX, toY, toX, fromY);
            } else if (toX <= fromX && toY <= fromY) {
                drawCircle(canvas, toX, toY, fromX, fromY);
            } else if (toX <= fromX && toY >= fromY) {
                drawCircle(canvas, toX, fromY, fromX, toY);
            } else if (toX >= fromX && toY >= fromY) {
                drawCircle(canvas, fromX, fromY, toX, toY);
            }
        }

        if (isDrawHelpTool) {
            if (shapeMode == 1) {
                // Only the arrow's box is turned, by rotateAngle around the tail, which is how its
                // horizontal box comes to line up with the arrow. The icons are drawn after
                // restore and are not rotated.
                canvas.save();
                canvas.rotate(rotateAngle, fromX, fromY);
                canvas.drawRoundRect(helpBox, 10, 10, helpBoxPaint);
                canvas.restore();
            } else if (shapeMode == 2 || shapeMode == 3) {
                canvas.save();
                canvas.drawRoundRect(helpBox, 10, 10, helpBoxPaint);
                canvas.restore();
            }

            canvas.drawBitmap(rotateBit, helpToolsRect, rotateRect, null);
            canvas.drawBitmap(deleteBit, helpToolsRect, deleteRect, null);
        }
    }

    private void drawCircle(Canvas canvas, float x1, float y1, float x2, float y2) {
        // On API 21 and later, the oval fills the bounds exactly. Below that, a circle is centred
        // in the bounds with a radius of half the diagonal, so (0,0,60,80) gives centre (30,40)
        // and radius 50, which reaches the corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawOval(x1, y1, x2, y2, mArrowPaint);
        } else {
            float distanceX = x2 - x1;
            float distanceY = y2 - y1;
            canvas.drawCircle(x1 + Math.abs(distanceX) / 2f,//x
                    y1 + Math.abs(distanceY) / 2f,//y
                    (float) Math.sqrt((distanceX) * (distanceX) + (distanceY) * (distanceY)) / 2f, mArrowPaint);
        }
    }

    private void drawRect(Canvas canvas, float startX, float startY, float endX, float endY) {
        canvas.drawRect(startX, startY, endX, endY, mArrowPaint);
    }

    private void drawArrow(Canvas canvas, float startX, float startY, float endX, float endY) {
        // Arrow head wings are 60 long at 30 degrees either side of the shaft, with a stroke of
        // 10.
        drawArrow(canvas, startX, startY, endX, endY, 30, 60, 10, paintColor);
    }

    float clickedX, clickedY, transferredClickedX, transferredClickedY;

    public String printRectInfo(Rect rect) {
        return "[" + rect.left + ", " + rect.top + ", " + rect.right + ", " + rect.bottom + "]";
    }

    public String printRectFInfo(RectF rect) {
        return "[" + rect.left + ", " + rect.top + ", " + rect.right + ", " + rect.bottom + "]";
    }

    private void drawArrow(Canvas canvas, float x0, float y0, float x1, float y1, int dertaAngle, int baseArrowLength, int strokeWidth, int color) {
        double x4 = x1;
        double y4 = y1;
        // This is the direction from the tip back to the tail, so the wings point backwards. For a
        // tail at (0,0) and a tip at (100,0), the angle is 180, the wings are at 150 and 210
        // degrees, and they end near (48,30) and (48,-30).
        double slopAngle = Math.atan2(y0 - y1, x0 - x1) * 180 / Math.PI;
        double p1, p2;
        //箭头两翼的角度
        p1 = (slopAngle + dertaAngle) * Math.PI / 180;
        p2 = (slopAngle - dertaAngle) * Math.PI / 180;
        double x2 = baseArrowLength * Math.cos(p1);
        double y2 = baseArrowLength * Math.sin(p1);

        double x3 = baseArrowLength * Math.cos(p2);
        double y3 = baseArrowLength * Math.sin(p2);
        // These calls change the shared paint, and every later shape drawn with it keeps these
        // values.
        mArrowPaint.setStrokeWidth(strokeWidth);
        mArrowPaint.setColor(color);
        canvas.drawLine(x0, y0, x1, y1, mArrowPaint);//主干道

        canvas.drawLine((float) (x4 + x2), (float) (y4 + y2), x1, y1, mArrowPaint);
        canvas.drawLine((float) (x4 + x3), (float) (y4 + y3), x1, y1, mArrowPaint);
    }

    public boolean isHelpBoxContainsClickPoint(float x, float y) {
        // Arrows need the rotation-aware test, because their box is stored unrotated. Other shapes
        // test the axis-aligned box directly.
        if (shapeMode == 1) {
            return isArrowBoxContainsClickPoint(x, y);
        } else {
            return helpBox.contains(x, y);
        }
    }

    public boolean isArrowBoxContainsClickPoint(float x, float y) {
        //点击点的坐标到(rx0,ry0)得距离
        double R = Math.sqrt((x - fromX) * (x - fromX) + (y - fromY) * (y - fromY));
        //点击点的坐标到(rx0,ry0)的直线斜率
        double slopAngle = Math.atan2(y - fromY, x - fromX) * 180 / Math.PI;
        //点击点以(rx0,ry0)为圆心转回原来位置的坐标即初始在辅助框里的点
        double beforeRotateAngle = slopAngle - rotateAngle;
        double beforeRotatePoints[] = getBeforeRotatePoint(x, y, fromX, fromY, beforeRotateAngle);
        double beforeRotate_x = fromX + Math.cos(Math.toRadians(beforeRotateAngle)) * R;
        double beforeRotate_y = fromY + Math.sin(Math.toRadians(beforeRotateAngle)) * R;

        // Keeps the raw click and the turned-back click in fields, which the shown code does not
        // read.
        clickedX = x;
        clickedY = y;

        transferredClickedX = (float) beforeRotate_x;
        transferredClickedY = (float) beforeRotate_y;

        return helpBox.contains((float) beforeRotate_x, (float) beforeRotate_y);
    }

    /**
     * 根据旋转矩阵计算一个点初始点的原始坐标
     *
     * @return 点坐标（x0,y0)以(rx0,ry0)为圆心旋转angle角度后的坐标点(from_x, from_y)
     */
    private double[] getBeforeRotatePoint(float x0, float y0, float rx0, float ry0, double angle) {
        double points[] = new double[2];
        // The standard 2D rotation of (x0,y0) about (rx0,ry0). Math.cos and Math.sin take radians,
        // so angle is treated as radians.
        double from_x = (x0 - rx0) * Math.cos(angle) - (y0 - ry0) * Math.sin(angle) + rx0;
        double from_y = (x0 - rx0) * Math.sin(angle) + (y0 - ry0) * Math.cos(angle) + ry0;
        points[0] = from_x;
        points[1] = from_y;
        return points;
    }


}
