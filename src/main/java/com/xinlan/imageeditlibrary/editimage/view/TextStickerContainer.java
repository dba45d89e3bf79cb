/*
 * A FrameLayout that holds text stickers over an image, lets each be dragged, rotated and scaled,
 * and flattens them onto the activity's main bitmap. Taps drive a small state machine. With no
 * item being edited, a tap adds a new sticker at the tap point. Otherwise the tap ends editing of
 * the active item, and deletes it if its text is empty. Stickers draw ids from a pool of ten and
 * return them when deleted, so no more than ten exist at once. Sticker callbacks route drag and
 * rotate/scale gestures back here, where zero-duration animators apply them. setActivity must be
 * called before a tap adds a sticker or a save runs, because both dereference activity.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.task.StickerTask;
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils;
import com.xinlan.imageeditlibrary.editimage.utils.ListUtil;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 文字印章容器
 */
public class TextStickerContainer extends FrameLayout {
	
	public final static int MODE_INIT = 0;//初始状态，既不是只读模式，也不是textItem编辑模式
	public final static int MODE_READ_ONLY = 1;//item只读模式
	public final static int MODE_TEXT_EDIT = 2;//item文字编辑模式
	public final static int MODE_INPUT_EDIT = 3;//输入文字编辑模式
	
	private static final String TAG = "TextStickerContainer";
	private FrameLayout view;
    @IdRes
    private final int IdRes_01 = 1001;
    @IdRes
    private final int IdRes_02 = 1002;
    @IdRes
    private final int IdRes_03 = 1003;
    @IdRes
    private final int IdRes_04 = 1004;
    @IdRes
    private final int IdRes_05 = 1005;
    @IdRes
    private final int IdRes_06 = 1006;
    @IdRes
    private final int IdRes_07 = 1007;
    @IdRes
    private final int IdRes_08 = 1008;
    @IdRes
    private final int IdRes_09 = 1009;
    @IdRes
    private final int IdRes_10 = 1010;
    /**
     * Pool of free sticker ids, kept sorted ascending so addView always takes the smallest free
     * one. For example, with 1001 and 1002 in use, deleting 1001 gives [1001, 1003 … 1010], so the
     * next sticker gets 1001 again.
     */
    private ArrayList<Integer> IdResList;
    /**
     * Applied to each new sticker and, through setPaintColor, to the sticker whose edit button is
     * showing.
     */
    private int paintColor;
	private EditImageActivity activity;
	private int state = MODE_INIT;
	private ArrayList<CustomTextStickerItem> textLableList = new ArrayList<>();
	/**
	 * Scratch totals written by updateRotateAndScale and read right after by the rotate/scale
	 * callback; reloaded from the item on every step.
	 */
	public float mRotateAngle = 0;
	public float mScale = 1;
	private Context context;
	/**
	 * Snapshot of the container taken during a save; recycled by reset once the result is
	 * delivered.
	 */
	private Bitmap mDrawBit;
	private SaveCustomPaintTask mSavePaintImageTask;
	private CustomTextStickerItem curTextItem;

	public TextStickerContainer(Context context) {
		this(context, null);
	}

	public TextStickerContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextStickerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Kept so the inner save task can snapshot this container.
		view = this;
		IdResList = new ArrayList<>();
		IdResList.add(IdRes_01);
		IdResList.add(IdRes_02);
		IdResList.add(IdRes_03);
		IdResList.add(IdRes_04);
		IdResList.add(IdRes_05);
		IdResList.add(IdRes_06);
		IdResList.add(IdRes_07);
		IdResList.add(IdRes_08);
		IdResList.add(IdRes_09);
		IdResList.add(IdRes_10);
		sortList();
	}

	public void clear() {
		this.removeAllViews();
		textLableList.clear();
		invalidate();
	}

    /**
     * Returns the first item whose edit button is showing and caches it in curTextItem; returns
     * null when none is showing.
     */
    private CustomTextStickerItem getCurTextItem() {
        for (CustomTextStickerItem item : textLableList) {
            if (item.isShowEditBtn()) {
                this.curTextItem = item;
                return item;
            }
        }
        return null;
    }

    public void setPaintColor(int color) {
        this.paintColor = color;
        curTextItem = getCurTextItem();
        if (curTextItem != null) {
            curTextItem.setTextColor(color);
        }
    }

    private void sortList() {
		Collections.sort(IdResList);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Called first so FrameLayout's own handling still runs; its result is returned only for
		// actions other than DOWN, MOVE and UP.
		final boolean superHandled = super.onTouchEvent(event);
		boolean handledHere = true;

		final int action = event.getAction();

		final float x = event.getX();
		final float y = event.getY();

		// Masking drops the pointer-index bits, so multi-touch actions match the base action
		// codes.
		final int actionCode = action & MotionEvent.ACTION_MASK;

		switch (actionCode) {
		// DOWN and MOVE return true so the container keeps receiving the gesture through to UP.
		case MotionEvent.ACTION_DOWN: {
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			break;
		}
		case MotionEvent.ACTION_UP:
            // Input mode wins over text edit. A tap commits or drops the typing item, moves a
            // text-edit item to read-only, or, when nothing is being edited, adds a sticker at (x,
            // y).
            int stateMode = getStateMode();
            if (stateMode == MODE_INPUT_EDIT) {
                for (CustomTextStickerItem item : this.textLableList) {
                    if (item.getState() == CustomTextStickerItem.MODE_INPUT_EDIT) {
                        if (TextUtils.isEmpty(item.getText())) {
                            // delTextView removes from textLableList, so the break below is needed
                            // to stop this for-each loop before its iterator sees the change.
                            delTextView(item);
                        } else {
                            item.setState(CustomTextStickerItem.MODE_TEXT_EDIT);
                        }
                        break;
                    }
                }
            } else if (stateMode == MODE_TEXT_EDIT) {
                for (CustomTextStickerItem item : this.textLableList) {
                    if (item.getState() == CustomTextStickerItem.MODE_TEXT_EDIT) {
                        item.setState(CustomTextStickerItem.MODE_READ_ONLY);
                        break;
                    }
                }
            } else if (stateMode == MODE_READ_ONLY) {
                addView(x, y);
            }

            handledHere = false;
            break;
        default:
            handledHere = superHandled;
            break;
        }
		return handledHere;
	}

    /**
     * An empty list, or a list with no item in input or text-edit state, counts as read-only,
     * which makes the next tap add a sticker.
     */
    private int getStateMode() {
        if (ListUtil.isEmpty(textLableList)) {
            return MODE_READ_ONLY;
        } else {
            if (isTextItemInModeInput()) {
                return MODE_INPUT_EDIT;
            } else if (isTextItemInModeTextEdit()) {
                return MODE_TEXT_EDIT;
            }
        }
        return MODE_READ_ONLY;
    }

    private boolean isTextItemInModeInput() {
        for (CustomTextStickerItem item : this.textLableList) {
            if (item.getState() == CustomTextStickerItem.MODE_INPUT_EDIT) {
                return true;
            }
        }
        return false;
    }

    private boolean isTextItemInModeTextEdit() {
        for (CustomTextStickerItem item : this.textLableList) {
            if (item.getState() == CustomTextStickerItem.MODE_TEXT_EDIT) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns silently once all ten ids are taken.
     */
    private void addView(float x, float y) {
        if (IdResList.size() == 0) {
            return;
        }

        // Sets changeState to 3 while stickers exist; delTextView sets it back to 0 when the last
        // one is removed.
        activity.changeState = 3;
        final CustomTextStickerItem textSticker = new CustomTextStickerItem(context);
        int stickerId = IdResList.get(0);
        IdResList.remove(0);
        textSticker.setId(stickerId);
        textSticker.setTextColor(this.paintColor);
        textSticker.setOnClickListener(new CustomTextStickerItem.OnClickListener() {
            @Override
            public void onTextClick() {

            }

            @Override
            public void onDelClick(int id) {
                for (CustomTextStickerItem item : textLableList) {
                    if (item.getId() == id) {
                        delTextView(item);
                        break;
                    }
                }
            }

            @Override
            public void onRotateAndScaleUpdate(float offsetX, float offsetY, float x, float y, int id) {
                for (CustomTextStickerItem item : textLableList) {
                    if (item.getId() == id) {
                        updateRotateAndScale(item, offsetX, offsetY, x, y);
                        // Each animator starts from 0 or 1 and has zero duration, so it simply
                        // sets the absolute rotation and scale to the totals just computed. If
                        // updateRotateAndScale rejected the step, those totals equal the item's
                        // current values and nothing changes.
                        ObjectAnimator r = ObjectAnimator.ofFloat(item, "rotation", 0f, mRotateAngle);
                        ObjectAnimator sX = ObjectAnimator.ofFloat(item, "scaleX", 1f, mScale);
                        ObjectAnimator sY = ObjectAnimator.ofFloat(item, "scaleY", 1f, mScale);
                        AnimatorSet rs = new AnimatorSet();
                        rs.playTogether(r, sX, sY);
                        rs.setDuration(0);
                        rs.start();
                        break;
                    }
                }
            }

            @Override
            public void onPositionUpdate(float x, float y, int id) {
                for (CustomTextStickerItem item : textLableList) {
                    if (item.getId() == id) {
                        // The new position is the current one minus the reported delta. It is
                        // clamped so the item stays inside the container's height and width.
                        float l = item.getX() - x;
                        // For example, with a container 1000 high and an item 200 high at y 900, a
                        // delta of -50 gives t = 950, which is clamped to 800.
                        float t = item.getY() - y;
                        if (t < 0) {
                            t = 0;
                        } else if (t > TextStickerContainer.this.getHeight() - item.getHeight()) {
                            t = TextStickerContainer.this.getHeight() - item.getHeight();
                        }

                        if (l < 0) {
                            l = 0;
                        } else if (l > TextStickerContainer.this.getWidth() - item.getWidth()) {
                            l = TextStickerContainer.this.getWidth() - item.getWidth();
                        }

                        ObjectAnimator moveY = ObjectAnimator.ofFloat(item, "y",
                                new float[]{item.getY(), t});
                        ObjectAnimator moveX = ObjectAnimator.ofFloat(item, "x",
                                new float[]{item.getX(), l});
                        AnimatorSet rs = new AnimatorSet();
                        rs.playTogether(moveX, moveY);
                        rs.setDuration(0);
                        rs.start();
                    }
                }
            }
        });
        // A new sticker starts in input mode, so the next tap either commits it or, if its text is
        // empty, deletes it.
        textSticker.setState(CustomTextStickerItem.MODE_INPUT_EDIT);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        addView(textSticker, params);
        // The tap point is applied as translation. getX and getY include translation, so later
        // drag and rotate math sees this position.
        textSticker.animate().translationX(x).translationY(y).setDuration(1).start();
        this.textLableList.add(textSticker);
    }

    /**
     * offsetX/offsetY is the finger's movement from the touch point (x, y). The scale step is the
     * ratio of the finger's distance from the item centre after and before the move. For example,
     * with centre (100,100), touch (150,100) and offset (50,0), the distance goes from 50 to 100,
     * so scale is 2. The angle comes from the dot product of the two vectors: cos = 5000/5000 = 1,
     * so the angle is 0.
     */
    public void updateRotateAndScale(CustomTextStickerItem item, float offsetX, float offsetY, float x, float y) {
        float centerX = item.getX() + item.getWidth() / 2;
        float centerY = item.getY() + item.getHeight() / 2;
        //按下点距离中心点的距离
        float beforeLenght = (float) Math.sqrt((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY));
        float afterLenght = (float) Math.sqrt((offsetX + x - centerX) * (offsetX + x - centerX) + (offsetY + y - centerY) * (offsetY + y - centerY));
        float scale = afterLenght / beforeLenght;
        // mScale and mRotateAngle are reloaded from the item, so each sticker keeps its own
        // totals. A step is undone if the item would be narrower than 70 or mScale would
        // leave [1, 3).
        mScale = item.getScaleX();
        mRotateAngle = item.getRotation();
        mScale *= scale;
        // The test uses the unscaled layout width times this step's factor, not the accumulated
        // scale.
        if (item.getWidth() * scale < 70) {
            mScale /= scale;
            return;
        }
        if (mScale >= 3 || mScale < 1) {
            mScale /= scale;
            return;
        }

        // cosine of the angle between the start and end vectors
        double cosb = ((x - centerX) * (offsetX + x - centerX) + (y - centerY) * (offsetY + y - centerY)) / (beforeLenght * afterLenght);
        // Math.acos returns NaN outside [-1, 1], so such a step leaves the angle unchanged,
        // although mScale has already been updated.
        if (cosb > 1 || cosb < -1) {
            return;
        }
        // acos only yields 0 to 180 degrees, so the sign of the cross product picks the direction.
        // For example, before (50,0) and after (50,50) give a cross product of 2500, which is
        // positive, and cos ≈ 0.707, so the angle is +45.
        float tag = ((x - centerX) * (offsetY + y - centerY) - (offsetX + x - centerX) * (y - centerY)) > 0 ? 1 : -1;//1顺时针
        float angleB = tag * (float) Math.toDegrees(Math.acos(cosb));

        mRotateAngle += angleB;
	}

    /**
     * The freed id goes back into the pool and is re-sorted so the smallest id is reused first.
     */
    private void delTextView(CustomTextStickerItem textSticker) {
        this.textLableList.remove(textSticker);
        IdResList.add(textSticker.getId());
        sortList();
        this.removeView(textSticker);
        this.postInvalidate();

        if (this.textLableList.size() == 0) {
            activity.changeState = 0;
        }
	}

	/**
	 * Commits the first active item before saving. A typed item goes straight to read-only, unlike
	 * a tap, which moves it to text edit; an empty one is deleted. Any running save task is
	 * cancelled, and a new one runs on the activity's main bitmap.
	 */
	public void applySaveLabelTag() {

        for (CustomTextStickerItem item : this.textLableList) {
			if (item.getState() == CustomTextStickerItem.MODE_INPUT_EDIT) {
                if (TextUtils.isEmpty(item.getText())) {
                    this.delTextView(item);
                } else {
                    item.setState(CustomTextStickerItem.MODE_READ_ONLY);
                }
				break;
			} else if (item.getState() == CustomTextStickerItem.MODE_TEXT_EDIT) {
				item.setState(CustomTextStickerItem.MODE_READ_ONLY);
				break;
			}
		}

        if (this.mSavePaintImageTask != null && !this.mSavePaintImageTask.isCancelled()) {
            this.mSavePaintImageTask.cancel(true);
        }
        this.mSavePaintImageTask = new SaveCustomPaintTask(this.activity);
        this.mSavePaintImageTask.execute(this.activity.mainBitmap);
    }

    /**
     * The base StickerTask supplies a canvas and the image matrix. Only the matrix's translation
     * and scale are applied here, and translation is truncated to whole pixels.
     */
    private final class SaveCustomPaintTask extends StickerTask {
        public SaveCustomPaintTask(EditImageActivity activity) {
            super(activity);
        }

        @Override
        public void handleImage(Canvas canvas, Matrix m) {
            float[] f = new float[9];
            m.getValues(f);
            int dx = (int) f[Matrix.MTRANS_X];
            int dy = (int) f[Matrix.MTRANS_Y];
            float scale_x = f[Matrix.MSCALE_X];
            float scale_y = f[Matrix.MSCALE_Y];

            canvas.save();
            canvas.translate(dx, dy);
            canvas.scale(scale_x, scale_y);

            // The whole container is drawn at its origin in the image's transformed space, so
            // sticker positions line up with the displayed image.
            mDrawBit = BitmapUtils.getViewBitmap(view);
            if (null != mDrawBit && !mDrawBit.isRecycled()) {
                canvas.drawBitmap(mDrawBit, 0, 0, null);
            }
            canvas.restore();
        }

        @Override
        public void onPostResult(Bitmap result) {
            // The snapshot is recycled before the activity swaps in the new bitmap.
            reset();
            activity.changeMainBitmap(result);
        }
    }

    public void reset() {
        if (this.mDrawBit != null && !this.mDrawBit.isRecycled()) {
            this.mDrawBit.recycle();
        }
    }

    public void setActivity(final EditImageActivity activity) {
		this.activity = activity;
	}

	/**
	 * Builds a copy of the view's drawing cache over a transparent background, with caching forced
	 * on, then restores the view's cache flags and background colour.
	 */
	private Bitmap getViewBitmap(View view){
        view.clearFocus();
        view.setPressed(false);

        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);

        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(Color.TRANSPARENT);

        // A cache built with a non-transparent background is destroyed so that the rebuild uses
        // the transparent one.
        if (color != Color.TRANSPARENT) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }

        // The copy lets the drawing cache be destroyed below while the returned bitmap stays
        // valid.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        // Restore the view
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

}
