/*
 * A text label view with a display TextView, an EditText and delete, rotate and scale icons,
 * switched between three modes: read-only, text edit with border and buttons, and input edit with
 * focus and keyboard. Taps seen in onInterceptTouchEvent step read-only to text edit to input
 * edit, and drags over 40px in text-edit mode report position deltas. onTouchEvent hit-tests the
 * icons for delete, rotate and scale. The view never moves, rotates or removes itself; it reports
 * each change with its view id through OnClickListener, and the owner applies it.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xinlan.imageeditlibrary.R;
import com.xinlan.imageeditlibrary.editimage.utils.Utils;

/**
 * 自定义文本控件,提供给文本标签模式
 */
public class CustomTextStickerItem extends RelativeLayout {

    private static final String TAG = "CustomTextStickerItem";
    /**
     * 外部监听器
     */
    private OnClickListener listener;

    /**
     * Public and not changed in this class; the owner keeps the applied rotation and scale here.
     */
    public float       mRotateAngle = 0.0f;
    public float       mScale       = 1.0f;
    /**
     * 当前模式
     */
    private int        state        = MODE_INPUT_EDIT;
    /**
     * 模式，只读
     */
    public static final int MODE_READ_ONLY  = 0;
    /**
     * 模式，显示边框和按钮，可以拖拽、缩放和删除
     */
    public static final int MODE_TEXT_EDIT  = 1;
    /**
     * 模式，获取焦点，弹出键盘输入文字
     */
    public static final int MODE_INPUT_EDIT = 2;

    private static int STATUS_IDLE   = 0;

    private static int  STATUS_MOVE   = 1;
    private static int  STATUS_DELETE = 2;
    private static int  STATUS_ROTATE = 3;
    private static int  STATUS_SCALE  = 4;
    private static int  STATUS_SELECT = 5;

    /**
     * 当前状态
     */
    private int currentStatus;
    /**
     * 根view
     */
    private View view;
    /**
     * 可编辑文本
     */
    private EditText editText;
    /**
     * 显示文本
     */
    private TextView      textView;
    /**
     * 关闭
     */
    private ImageView     ivDel;
    /**
     * 旋转
     */
    private ImageView     ivRotate;
    /**
     *  缩放
     */
    private ImageView     ivScale;
    /**
     * 文字控件
     */
    private View          container;

    /**
     * 上次接受的点位置
     */
    private float last_x     = 0;
    /**
     * 上次接受的点位置
     */
    private float lastInterceptX;
    private float lastInterceptY;
    /**
     * 上次接受的点位置
     */
    private float last_y     = 0;

    private Context context;

    /**
     * 各操作按钮的点击区域
     */
    private RectF rectfDel;
    private RectF rectfRotate;
    private RectF rectfScale;

    public CustomTextStickerItem(Context context) {
        this(context, null);
    }

    public CustomTextStickerItem(Context context,  AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_text_sticker_item, this, true);
        this.textView = (TextView) view.findViewById(R.id.id_text_content);
        this.editText = view.findViewById(R.id.id_text_edit);
        this.ivDel = view.findViewById(R.id.id_del);
        this.ivRotate = view.findViewById(R.id.id_rotate);
        this.ivScale = view.findViewById(R.id.id_scale);
        this.container = view.findViewById(R.id.ll_text_container);
        // Empty until the first down; each ACTION_DOWN in onTouchEvent refreshes them from the
        // icons' current bounds.
        rectfDel = new RectF(0, 0, 0, 0);
        rectfRotate = new RectF(0, 0, 0, 0);
        rectfScale = new RectF(0, 0, 0, 0);
        setState(state);
    }

    /**
     * 设置动作模式
     * @param state
     */
    public void setState(int state) {
        // Border, buttons, focus and keyboard are set together for each mode; any value other than
        // the three modes only stores the state.
        this.state = state;
        if (this.state == MODE_INPUT_EDIT) {
            //获取焦点，进入编辑状态
            showRectLine();//显示边框
            // Also hides the rotate icon, which showEditBtn does not make visible again.
            hideEditBtn();//隐藏多余的按钮
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            //显示键盘
            Utils.showSoftInput(context, editText);
        } else if (this.state == MODE_TEXT_EDIT) {
            //不在编辑状态，可以拖拽和移动
            showRectLine();//显示边框
            showEditBtn();//显示操作按钮
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            //隐藏键盘
            Utils.hideSoftInput(context, editText);
        } else if (this.state == MODE_READ_ONLY) {
            //只读状态，移除所有内容
            hideRectLine();//移除边框
            hideEditBtn();//隐藏多余的按钮
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            //隐藏键盘
            Utils.hideSoftInput(context, editText);
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Both views get the same text, but getText reads only the EditText, so typed input is
     * returned even if the TextView still shows older text.
     */
    public void setText(String text){
        textView.setText(text);
        editText.setText(text);
    }
    public String getText(){
        return editText.getText().toString();
    }

    public void setTextSize(int textSize){
        textView.setTextSize(textSize);
        editText.setTextSize(textSize);
    }

    public void setTextColor(int textColor){
        textView.setTextColor(textColor);
        editText.setTextColor(textColor);
    }

    /**
     * 显示边框
     */
    public void  showRectLine(){
        container.setBackgroundResource(R.drawable.shape_textview_lable_bg);
    }

    /**
     * 隐藏边框
     */
    public void hideRectLine(){
        container.setBackgroundColor(Color.TRANSPARENT);
    }

    public void showEditBtn(){
        ivDel.setVisibility(View.VISIBLE);
        ivScale.setVisibility(View.VISIBLE);
    }

    public boolean isShowEditBtn(){
        // isShown also needs every ancestor to be visible, so a hidden parent makes this false.
        return (ivDel.isShown() && ivScale.isShown());
    }

    public void hideEditBtn(){
        ivDel.setVisibility(View.GONE);
        ivRotate.setVisibility(View.GONE);
        ivScale.setVisibility(View.GONE);
    }

    /**
     * 在事件到达子控件之前先进行拦截，确定是不是自己的事件，
     * @param ev
     * @return
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录按下位置
                this.currentStatus = STATUS_SELECT;
                this.lastInterceptX = ev.getRawX();
                this.lastInterceptY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //处理点击事件
                if (this.currentStatus == STATUS_SELECT) {// 如果是选中状态，切换显示
                    if(state == MODE_READ_ONLY){
                        setState(MODE_TEXT_EDIT);
                    }else{
                        if(state == MODE_TEXT_EDIT){
                            //点击触发的事件，进入编辑模式
                            setState(MODE_INPUT_EDIT);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 编辑模式下，且处于处理Touch场景，拖动文字框移动
                if (this.state == MODE_TEXT_EDIT) { // 文字框状态
                    // 移动超过一定距离视为拖动
                    float d = Utils.getDistanceBetweenTwoPoint(ev.getRawX(), ev.getRawY(), this.lastInterceptX, this.lastInterceptY);
                    // Example: down at (100,100) and a move to (124,132) is exactly 40, not over
                    // 40, so still a tap; at (130,140) it is 50 and dragging starts. The status
                    // then stays MOVE, so later small steps are reported too.
                    if (d > 40.0f) {
                        this.currentStatus = STATUS_MOVE;
                    }
                    // 拖拽移动
                    if (this.currentStatus == STATUS_MOVE) {
                        // The delta is previous minus current, so a finger moving 10px right gives
                        // dx = -10; the first report after the threshold carries the whole
                        // distance from the down point.
                        float dx = this.lastInterceptX - ev.getRawX();
                        float dy = this.lastInterceptY - ev.getRawY();
                        if (listener != null) {
                            listener.onPositionUpdate(dx, dy, getId());
                        }
                        this.lastInterceptX = ev.getRawX();
                        this.lastInterceptY = ev.getRawY();
                    }
                }
                break;
            default:
                break;
        }
        // The decision to intercept is left to ViewGroup; this method only tracks taps and drags.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 只有编辑模式才能够操作
        if (state != MODE_TEXT_EDIT) {
            return super.onTouchEvent(event);
        }
        // 相对自己所在图层坐标系
        float x = event.getX();
        float y = event.getY();
        // 相对屏幕坐标系
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last_x = rawX;
                last_y = rawY;
                rectfDel.set(ivDel.getLeft(), ivDel.getTop(), ivDel.getRight(), ivDel.getBottom());
                rectfRotate.set(ivRotate.getLeft(), ivRotate.getTop(), ivRotate.getRight(), ivRotate.getBottom());
                rectfScale.set(ivScale.getLeft(), ivScale.getTop(), ivScale.getRight(), ivScale.getBottom());
                if (rectfDel.contains(x, y)) {
                    this.currentStatus = STATUS_DELETE;
                    if (listener != null) {
                        // Delete is reported on the down itself; removing the view is left to the
                        // listener.
                        listener.onDelClick(getId());
                    }
                } else if (rectfRotate.contains(x, y)) {
                    currentStatus = STATUS_ROTATE;
                } else if (rectfScale.contains(x, y)) {
                    currentStatus = STATUS_SCALE;
                }
                // Consuming the down keeps the following move events coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Rotate and scale send the same callback with current minus previous screen
                // coordinates, the opposite sign of onPositionUpdate, plus the current raw point.
                if (currentStatus == STATUS_ROTATE || currentStatus == STATUS_SCALE) {
                    // 缩放与旋转操作，使用屏幕坐标的偏移量
                    float dx = rawX - last_x;
                    float dy = rawY - last_y;
                    if (listener != null) {
                        listener.onRotateAndScaleUpdate(dx, dy, rawX, rawY, getId());
                    }
                    last_x = rawX;
                    last_y = rawY;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 设置外部监听器
     * @param listener
     */
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * 定义内部点击的回调
     */
    public interface OnClickListener {
        //点击更新位置
        void onPositionUpdate(float dX, float dY, int viewId);
        //内部按钮删除
        void onDelClick(int viewId);
        //旋转缩放更新
        void onRotateAndScaleUpdate(float dX, float dY, float rawX, float rawY, int viewId);
        //文本触发事件,用于切换模式
        void onTextClick();
    }

}
