/*
 * Hosts four editing modules (shapes, graffiti, text and crop) on one view and routes drawing,
 * touches, measuring and setter calls to whichever module editType selects. setEditType creates
 * each module once and keeps it, so a later mode still draws, and may hit-test, layers left by
 * earlier ones. Setters for a mode other than the current one are ignored, and setEditType for a
 * mode must run before that mode's setters. Saving runs mergeLayers as a chain in which each
 * module's merge callback starts the next stage: shapes, then graffiti, then text, then crop. A
 * bottom popup with an EditText offers text entry that is passed to the text module.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.xinlan.imageeditlibrary.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.utils.CropUtils;
import com.xinlan.imageeditlibrary.editimage.utils.GraffitiUtils;
import com.xinlan.imageeditlibrary.editimage.utils.InputView;
import com.xinlan.imageeditlibrary.editimage.utils.ListUtil;
import com.xinlan.imageeditlibrary.editimage.utils.OnMergeLayersListener;
import com.xinlan.imageeditlibrary.editimage.utils.ShapeUtils;
import com.xinlan.imageeditlibrary.editimage.utils.TextUtils;

/**
 * 形状绘制控件
 */
public class ShapeToolsView extends View {
    public static final int TYPE_SHAPE = 10;//画图
    public static final int TYPE_GRAFFITI = 11;//涂鸦模式
    public static final int TYPE_CROP = 13;//剪切模式
    public static final int TYPE_TEXT = 12;//文字模式

    /**
     * -1 matches none of the TYPE_ constants, so until setEditType runs, every mode-gated method
     * does nothing, onDraw draws no module and touches go to View's default handling.
     */
    private int editType = -1;

    private ShapeUtils shapeUtils;
    private GraffitiUtils graffitiUtils;
    private CropUtils cropUtils;
    private TextUtils textUtils;

    private InputView inputView;

    private PopupWindow popupWindow;
    private EditText input;
    private Button sure;
    /**
     * Set true each time crop mode is entered and cleared by applySaveLabelTag and cancelCrop; it
     * is passed to the crop module's drawing, gates crop touch handling, and decides whether the
     * last merge stage crops.
     */
    private boolean isCrop;

    public ShapeToolsView(Context context) {
        super(context);
    }

    public ShapeToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeToolsView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called lazily from showInputView the first time, so the popup and its views are built once
     * and reused; the popup spans the full width and takes its content's height.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.editable_text_view_input, null);
        input = (EditText) view.findViewById(R.id.editable_textview_input);
        sure = (Button) view.findViewById(R.id.editable_textview_sure);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditText inside can take keyboard input; ADJUST_RESIZE lets the window
        // resize for the keyboard, and the transparent background goes with outside touches
        // closing the popup.
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);//点击边界外布局消失
    }

    public void showInputView() {
        if (popupWindow == null) {
            init(getContext());
        }
        // Prefills with the text module's current text, or an empty string when no text module
        // exists yet, and puts the cursor after the last character.
        this.input.setText(getOldText());
        this.input.setSelection(this.input.length());
        popupWindow.showAtLocation(this, Gravity.BOTTOM, 0, 0);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's visibility rather than forcing it open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // The listener is set again on every show; it sends the whole EditText content to
        // updateText but does not close the popup, which hiddenKeyboard does.
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateText(input.getText());
            }
        });
    }

    /**
     * 设置编辑模式Type
     */
    public void setEditType(int editType) {
        // Each non-text branch builds its module on first use and then switches the text module
        // away, if one exists; entering text mode switches no other module.
        this.editType = editType;
        if (editType == TYPE_SHAPE) {
            if (shapeUtils == null) {
                shapeUtils = new ShapeUtils(this);
                shapeUtils.init(getContext());
            }
            if (textUtils != null) {
                textUtils.switchOtherModule();
            }
        } else if (editType == TYPE_GRAFFITI) {
            if (graffitiUtils == null) {
                graffitiUtils = new GraffitiUtils(this);
                graffitiUtils.init(getContext());
            }
            if (textUtils != null) {
                textUtils.switchOtherModule();
            }
            // requestLayout forces a new measure pass so onMeasure hands the current specs to the
            // graffiti module.
            this.requestLayout();
        } else if (editType == TYPE_CROP) {
            isCrop = true;//进入剪切模式，开启裁剪
            if (cropUtils == null) {
                cropUtils = new CropUtils(this);
                cropUtils.init(getContext());
            }
            if (textUtils != null) {
                textUtils.switchOtherModule();
            }
        } else if (editType == TYPE_TEXT) {
            if (textUtils == null) {
                textUtils = new TextUtils(this);
                textUtils.init();
            }
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Lets this view itself be an input-method target: the InputView is created once, but its
        // listener is replaced on each call and drops text while no text module exists.
        if (inputView == null) {
            inputView = new InputView(this, false);
        }
        inputView.setOnReceiveInputListener(new InputView.OnReceiveInputListener() {
            @Override
            public void onReceiveText(CharSequence text, int newCursorPosition) {
                if (textUtils == null) return;
                textUtils.updateText(text, newCursorPosition);
            }
        });
        return inputView;
    }

    /**
     * 更新文字输入
     */
    public void updateText(CharSequence text) {
        if (textUtils != null) {
            textUtils.updateText(text);
        }
    }

    /**
     * Returns an empty string instead of null before text mode has ever been entered, so callers
     * such as showInputView can use it directly.
     */
    public String getOldText() {
        if (textUtils == null) return "";
        return textUtils.getOldText();
    }

    /**
     * Hides the keyboard through the text module and closes the popup if it is showing; either
     * part is skipped when its object was never created.
     */
    public void hiddenKeyboard() {
        if (textUtils != null) {
            textUtils.hiddenKeyboard(this);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void deleteText() {
        if (editType == TYPE_TEXT) {
            textUtils.deleteText();
        }
    }

    /**
     * 初始化裁剪的默认大小
     */
    public void setCropRect(RectF cropRect) {
        // Ignored outside crop mode; in crop mode cropUtils already exists because setEditType
        // created it.
        if (editType == TYPE_CROP) {
            cropUtils.setCropRect(cropRect);
        }
    }

    /**
     * 初始化裁剪的默认大小
     */
    public void setRatioCropRect(RectF cropRect, float ratio) {
        if (editType == TYPE_CROP) {
            cropUtils.setRatioCropRect(cropRect, ratio);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so the view's own measured size is set before the graffiti module sees
        // the specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (editType == TYPE_GRAFFITI) {
            graffitiUtils.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 设置画图模式的图型
     */
    public void setShapeMode(int mode) {
        if (editType == TYPE_SHAPE) {
            shapeUtils.setShapeMode(mode);
        }
    }

    /**
     * 画笔图标颜色
     */
    public void setColor(int color) {
        if (editType == TYPE_GRAFFITI) {
            graffitiUtils.setColor(color);
        }
    }

    /**
     * 设置画笔大小
     */
    public void setWidth(float width) {
        if (editType == TYPE_GRAFFITI) {
            graffitiUtils.setWidth(width);
        }
    }

    /**
     * 设置画笔颜色
     */
    public void setPaintColor(int color) {
        if (editType == TYPE_SHAPE) {
            shapeUtils.setPaintColor(color);
        } else if (editType == TYPE_GRAFFITI) {
            graffitiUtils.setPaintColor(color);
        } else if (editType == TYPE_TEXT) {
            textUtils.setPaintColor(color);
        }
    }

    /**
     * 应用保存画图
     */
    public void applySaveLabelTag() {
        // Clearing isCrop before merging means the final crop stage only finishes the chain
        // without cropping; applyCropImage leaves isCrop as it is, so there the last stage does
        // crop.
        isCrop = false;
        mergeLayers(1);
    }

    /**
     * 获取当前画图实体对象
     */
    public ShapeToolsItem getCurrentItem() {
        // Null outside shape mode, even if shape items exist from earlier.
        if (editType == TYPE_SHAPE) {
            return shapeUtils.getCurrentItem();
        }
        return null;
    }

    /**
     * 清干净所有画图实体
     */
    public void clear() {
        // Only the shape, graffiti and text modules are cleared; the crop module and isCrop are
        // left unchanged.
        if (shapeUtils != null) {
            shapeUtils.clear();
        }
        if (graffitiUtils != null) {
            graffitiUtils.clear();
        }
        if (textUtils != null) {
            textUtils.clear();
        }
    }

    /**
     * 取消裁剪保存
     */
    public void cancelCrop() {
        isCrop = false;
        // invalidate makes onDraw pass the new false isCrop to the crop module.
        invalidate();
    }

    /**
     * 进入编辑模式画图
     *
     * @return 是否有内容
     */
    public boolean isInEditMoudle() {
        // True when any drawing module has content: shape items, a graffiti bitmap or text
        // entries; crop adds nothing to this test.
        if (shapeUtils != null && !ListUtil.isEmpty(shapeUtils.getShapeItemList())) {
            return true;
        }
        if (graffitiUtils != null && graffitiUtils.getPaintBit() != null) {
            return true;
        }
        if (textUtils != null && !ListUtil.isEmpty(textUtils.getTextList())) {
            return true;
        }
        return false;
    }

    /**
     * 应用裁剪
     */
    public void applyCropImage() {
        // Outside crop mode nothing is merged at all.
        if (editType != TYPE_CROP) return;
        mergeLayers(1);
    }

    private void mergeLayers(int mergeType) {
        // Cases fall through when their module is null, so a stage with no module goes straight on
        // to the next. Example: mergeLayers(1) with no shape module but a graffiti module fails
        // the case 1 test, drops into case 2, merges graffiti and breaks; the graffiti callback
        // then calls mergeLayers(3). Case 4 always breaks.
        switch (mergeType) {
            case 1:
                if (shapeUtils != null) {
                    shapeUtils.setOnMergeLayersListener(onShapeMergeLayersListener);
                    shapeUtils.applySaveLabelTag();
                    break;
                }
            case 2:
                if (graffitiUtils != null) {
                    graffitiUtils.setOnMergeLayersListener(onGraffitiMergeListener);
                    graffitiUtils.applySaveLabelTag();
                    break;
                }
            case 3:
                if (textUtils != null) {
                    textUtils.setOnMergeLayersListener(onTextMergeListener);
                    textUtils.applySaveLabelTag();
                    break;
                }
            case 4:
                if (cropUtils != null) {
                    // The chain ends here, and the image is cropped only while isCrop is still
                    // true.
                    if (isCrop)
                        cropUtils.applyCropImage();
                }
                break;
        }
    }

    /**
     * 回到主页
     */
    public void backToMain() {
        // backToMain, setOnScaleListener, scaleRect and getCropRect act only in crop mode;
        // getCropRect returns null in any other mode.
        if (editType != TYPE_CROP) return;
        cropUtils.backToMain();
    }

    public void setOnScaleListener(CropUtils.OnScaleListener onScaleListener) {
        if (editType != TYPE_CROP) return;
        cropUtils.setOnScaleListener(onScaleListener);
    }

    public void setActivity(EditImageActivity activity) {
        if (editType == TYPE_SHAPE) {
            shapeUtils.setActivity(activity);
        } else if (editType == TYPE_GRAFFITI) {
            graffitiUtils.setActivity(activity);
        } else if (editType == TYPE_CROP) {
            cropUtils.setActivity(activity);
        } else if (editType == TYPE_TEXT) {
            textUtils.setActivity(activity);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layers are painted bottom to top, with the active mode's module last so it sits above
        // the others; modules never created are skipped.
        if (editType == TYPE_SHAPE) {//画图模式处理逻辑
            if (graffitiUtils != null) {
                graffitiUtils.onDraw(canvas);
            }
            if (textUtils != null) {
                textUtils.onDraw(canvas);
            }
            shapeUtils.onDraw(canvas);
        } else if (editType == TYPE_GRAFFITI) {//涂鸦模式处理逻辑
            drawShapeView(canvas);
            if (textUtils != null) {
                textUtils.onDraw(canvas);
            }
            graffitiUtils.onDraw(canvas);
        } else if (editType == TYPE_CROP) {//剪切模式处理逻辑
            drawShapeView(canvas);
            if (graffitiUtils != null) {
                graffitiUtils.onDraw(canvas);
            }
            if (textUtils != null) {
                textUtils.onDraw(canvas);
            }
            // The crop overlay is drawn last, and isCrop tells it whether cropping is active.
            cropUtils.onDraw(canvas, isCrop);
        } else if (editType == TYPE_TEXT) {//文字模式处理逻辑
            drawShapeView(canvas);
            if (graffitiUtils != null) {
                graffitiUtils.onDraw(canvas);
            }
            textUtils.onDraw(canvas);
        }
    }

    private void drawShapeView(Canvas canvas) {
        // While cropping, the current shape item's helper lines are switched off before drawing;
        // nothing here switches them back on.
        if (shapeUtils != null) {//裁剪中绘制之前需要隐藏帮助线
            ShapeToolsItem item = shapeUtils.getCurrentItem();
            if (item != null && isCrop)
                item.setDrawHelpTool(false);
            shapeUtils.onDraw(canvas);
        }
    }

    public void scaleRect(RectF originRect, float seekBarFactor) {
        if (editType != TYPE_CROP) return;
        cropUtils.scaleRect(originRect, seekBarFactor);
    }

    public RectF getCropRect() {
        if (editType != TYPE_CROP) return null;
        return cropUtils.getCropRect();
    }

    public void undo() {
        if (editType == TYPE_GRAFFITI) {
            graffitiUtils.undo();
        }
    }

    public void reset() {
        if (editType == TYPE_GRAFFITI) {
            graffitiUtils.reset();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (editType == TYPE_GRAFFITI) {
            graffitiUtils.onDetachedFromWindow();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In shape mode, text entries get the first chance at the touch; if they claim it, the
        // shape item's helper lines are hidden and the view redrawn, otherwise the text module is
        // switched away and the shape module takes the event. Shape mode consumes every event.
        if (editType == TYPE_SHAPE) {
            if (textUtils != null && textUtils.onTouchEvent(event, true)) {
                if (shapeUtils != null) {
                    ShapeToolsItem item = shapeUtils.getCurrentItem();
                    if (item != null) {
                        item.setDrawHelpTool(false);
                        invalidate();
                    }
                }
                return true;
            } else if (textUtils != null) {
                textUtils.switchOtherModule();
            }
            shapeUtils.onTouchEvent(event, false);
            return true;
        } else if (editType == TYPE_GRAFFITI) {//绘制上层，优先判断
            // super.onTouchEvent runs before the graffiti module and its result is passed in, so
            // View's default handling still happens.
            return graffitiUtils.onTouchEvent(event, super.onTouchEvent(event));
        } else if (editType == TYPE_CROP) {
            // While cropping, the crop module gets every touch; otherwise shapes, then text, may
            // claim it, and unclaimed events reach the final super call.
            if (isCrop) {//在编辑模式判断裁剪touch事件
                return cropUtils.onTouchEvent(event, super.onTouchEvent(event));
            } else if (shapeUtils != null && shapeUtils.onTouchEvent(event, true)) {//再判断画图逻辑的touch事件
                return true;
            } else if (textUtils != null && textUtils.onTouchEvent(event, true)) {//再判断文字逻辑的touch事件
                return true;
            }
        } else if (editType == TYPE_TEXT) {//文字在图层之上
            // In text mode, shapes are tested first; a claimed touch switches the text module
            // away, and an unclaimed one hides the current shape's helper lines.
            if (shapeUtils != null && shapeUtils.onTouchEvent(event, true)) {
                if (textUtils == null) return true;
                textUtils.switchOtherModule();//switch ShapeUtils Module
                return true;
            } else if (shapeUtils != null) {
                ShapeToolsItem item = shapeUtils.getCurrentItem();
                if (item != null) {
                    item.setDrawHelpTool(false);
                    invalidate();
                }
            }
            // The text module always receives the event, with View's default result, and text mode
            // consumes it whatever happens.
            textUtils.onTouchEvent(event, super.onTouchEvent(event));
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 涂鸦合成回调
     */
    private OnMergeLayersListener onGraffitiMergeListener = new OnMergeLayersListener() {
        @Override
        public void onMergeLayersResult(Bitmap bitmap) {
            // Graffiti merge finished; its bitmap is not used here, and the chain continues with
            // the text stage.
            mergeLayers(3);
        }
    };

    /**
     * TEXT合成回调
     */
    private OnMergeLayersListener onTextMergeListener = new OnMergeLayersListener() {
        @Override
        public void onMergeLayersResult(Bitmap bitmap) {
            // Text merge finished; the chain moves to the crop stage, which ends it.
            mergeLayers(4);
        }
    };

    /**
     * 画图合成回调
     */
    private OnMergeLayersListener onShapeMergeLayersListener = new OnMergeLayersListener() {
        @Override
        public void onMergeLayersResult(Bitmap bitmap) {
            // Shape merge finished; the chain continues with graffiti, or falls through to later
            // stages if there is no graffiti module.
            mergeLayers(2);
        }
    };
}
