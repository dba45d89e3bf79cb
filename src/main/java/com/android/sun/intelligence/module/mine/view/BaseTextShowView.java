/*
 * A horizontal row with a label TextView, a value TextView, a divider and an image, inflated from
 * base_text_show_layout. init reads the styled attributes, applies them through the same setters
 * used later, and gives weight 1 and zero width to either the value or the label so that one fills
 * the rest of the row. setPadding is overridden so the row's padding can be moved onto the label
 * and value views. Each setter updates both its cached field and the matching child view, but
 * after init only drawableLeft, spacePadding and isShowParentPadding are read again.
 */
package com.android.sun.intelligence.module.mine.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sun.R;

/**
 * 底部显示TextView的判断层
 */

public class BaseTextShowView extends LinearLayout{
	/**
	 * 底部的加载文字内容
	 */
	private TextView mShowName;
	/**
	 * 底部的输入内容或者文字内容
	 */
	private TextView mResultText;
	/**
	 * 底部自定义View
	 */
	private View divider;
	private String showName,resultText;
	private boolean dividerVisit ;
	private Drawable drawableRight,drawableLeft;
	private int drawablePadding;
	//pading值
	private int spacePadding ;
	private int resultTextColor,showNameTextColor ;
	private int resultGravity;
	private int nameGravity;
	private float resultTextSize;
	private float showNameTextSize;
	private ImageView mImageShow;


	/**
	 * 当前的权重    true表示resultText.setweight=1  false表示showName.setweight = 1
	 */
	private boolean isRightWeight =  true;

	/**
	 * 是否当前自定义使用的parent的padding来控制左右
	 */
	private boolean isShowParentPadding;

	/**
	 * When true, init adds the input marker to the right of the label.
	 */
	private boolean isShowNeedInput;

	public BaseTextShowView(Context context) {
		super(context);
		// Without attributes, init uses the code defaults described there.
		init(context,null);
	}

	public BaseTextShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}

	public BaseTextShowView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context,attrs);
	}
	/**
	 * Must run before any setter, because the setters use the child views found here.
	 */
	private void init(Context context,AttributeSet attrs)
	{
		View.inflate(context, R.layout.base_text_show_layout,this);
		mShowName = (TextView) findViewById(R.id.base_show_name);
		mResultText = (TextView) findViewById(R.id.base_show_text);
		mImageShow = (ImageView)findViewById(R.id.id_drawing_annotate_show);

		divider = findViewById(R.id.divider);
		Resources resources = context.getResources();
		int dlPadding =resources.getDimensionPixelOffset(R.dimen.sun_12);

		/**
		 * 读取设置值
		 */
		if (attrs != null)
		{
			TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.BaseTextShowView);
			showName = typedArray.getString(R.styleable.BaseTextShowView_showName);
			resultText = typedArray.getString(R.styleable.BaseTextShowView_resultText);
			// The divider is shown by default only when attributes are present.
			dividerVisit  = typedArray.getBoolean(R.styleable.BaseTextShowView_dividerVisit,true);
			drawableRight = typedArray.getDrawable(R.styleable.BaseTextShowView_drawableRight);
			drawableLeft = typedArray.getDrawable(R.styleable.BaseTextShowView_drawableLeft);
			drawablePadding = typedArray.getDimensionPixelOffset(R.styleable.BaseTextShowView_drawablePadding,0);
			spacePadding =typedArray.getDimensionPixelOffset(R.styleable.BaseTextShowView_spacePadding,dlPadding);
			//gravity 需要看样式设置中是否有设置
			resultTextColor = typedArray.getColor(R.styleable.BaseTextShowView_resultTextColor, Color.parseColor("#8e8e8e"));
			showNameTextColor = typedArray.getColor(R.styleable.BaseTextShowView_showNameTextColor, Color.BLACK);
			resultGravity  = typedArray.getInt((R.styleable.BaseTextShowView_resultGravity),Gravity.RIGHT);
			nameGravity  = typedArray.getInt((R.styleable.BaseTextShowView_nameGravity),Gravity.LEFT);
			resultTextSize = typedArray.getDimensionPixelSize(R.styleable.BaseTextShowView_resultTextSize,resources.getDimensionPixelSize(R.dimen.sun_textSize_14));
			isRightWeight = typedArray.getBoolean(R.styleable.BaseTextShowView_isRightWeight,true);
			showNameTextSize = typedArray.getDimensionPixelSize(R.styleable.BaseTextShowView_showNameTextSize,resources.getDimensionPixelSize(R.dimen.sun_textSize_15));
			//默认不使用parent的padding
			isShowParentPadding  = typedArray.getBoolean(R.styleable.BaseTextShowView_isShowParentPadding,false);
			isShowNeedInput  = typedArray.getBoolean(R.styleable.BaseTextShowView_isShowNeedInput,false);

			// Recycled before the setters run; from here on they use only the fields just read.
			typedArray.recycle();
			setShowNameTextColor(showNameTextColor);
			setShowNameTextSize( showNameTextSize);
			setNameGravity(nameGravity);
			setResultTextColor(resultTextColor);
			setResultGravity(resultGravity);
			setResultTextSize(resultTextSize);
		}
		else
		{
			// Without attributes only spacePadding gets a default. dividerVisit stays false, so
			// the divider is hidden, and colors, sizes and gravity keep the layout's own values.
			spacePadding = dlPadding;
		}
		// Weight 1 with width 0 makes the chosen view take all the width the other one leaves.
		if (isRightWeight)
		{
			LinearLayout.LayoutParams rtParams = (LayoutParams) mResultText.getLayoutParams();
			rtParams.weight = 1;
			rtParams.width = 0;
			mResultText.setLayoutParams(rtParams);
		}
		else
		{
			LinearLayout.LayoutParams sn = (LayoutParams) mShowName.getLayoutParams();
			sn.weight = 1;
			sn.width = 0;
			mShowName.setLayoutParams(sn);
		}
		//设置默认
		setPadding(getPaddingLeft(),getPaddingTop(),getPaddingRight(),getPaddingBottom());
		//设置默认的值
		mShowName.setText(showName);
		mResultText.setText(resultText);
		divider.setVisibility(dividerVisit?VISIBLE:GONE);
		if (drawableLeft !=null)
		{
			//获取这个图片的宽和高
			drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(),drawableLeft.getIntrinsicHeight());
			mShowName.setCompoundDrawables(drawableLeft,null,null,null);
			// The drawable padding set from attributes applies to the label only when it has a
			// left drawable.
			mShowName.setCompoundDrawablePadding(drawablePadding);
		}
        // Runs after the left drawable is set, so the marker keeps that drawable alongside it.
        setIsShowNeedInputTv(isShowNeedInput);

	  if (drawableRight!= null)
	  {
		  //获取这个图片的宽和高
		  drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(),drawableRight.getIntrinsicHeight());
		  mResultText.setCompoundDrawables(null,null,drawableRight,null);
		  mResultText.setCompoundDrawablePadding(drawablePadding);
	  }
	}

	/**
	 * With parent padding, the row's left, top and bottom padding go to the label, and its right,
	 * top and bottom padding go to the value. For example, with left = 16 the label gets 16 on the
	 * left and spacePadding on the right, and the row itself ends with zero padding.
	 * setIsShowParentPadding takes effect only on the next call.
	 */
	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		// Returns early while the children are not yet inflated, such as before init has run.
		if (mShowName == null) {
			return;
		}
		if (isShowParentPadding)
		{
			//showName的底部已经使用了parent的padding
			mShowName.setPadding(left, top, spacePadding, bottom);
			mResultText.setPadding(0, top, right, bottom);
			//设置自己为空
			super.setPadding(0, 0, 0, 0);
		}
		else
		{
			// Otherwise the label keeps its own left, top and bottom padding and only its right
			// padding becomes spacePadding.
			mShowName.setPadding(mShowName.getPaddingLeft(),mShowName.getPaddingTop(), spacePadding, mShowName.getPaddingBottom());
			super.setPadding(left, top, right, bottom);
		}
	}

	public void setResultText(CharSequence cs)
	{
		mResultText.setText(cs);
	}
	public void setResultTextAndColor(CharSequence cs,int color){
		mResultText.setText(cs);
		mResultText.setTextColor(color);
	}
	public String getResultText()
	{
		return  mResultText.getText().toString();
	}

	public TextView getResultTextView() {
		return mResultText;
	}

	public void setIsShowParentPadding(boolean isShowParentPadding)
	{
		this.isShowParentPadding = isShowParentPadding;
	}

	/**
	 * Passing false removes nothing; a marker that is already shown stays.
	 */
	public void setIsShowNeedInputTv(boolean isShowIMGInput){
		if (isShowIMGInput){
			Resources resources = getResources();
			Drawable drawable = resources.getDrawable(R.mipmap.input_need);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
			if (drawableLeft != null){
				mShowName.setCompoundDrawables(drawableLeft,null,drawable,null);
			}else {
				mShowName.setCompoundDrawables(null,null,drawable,null);
			}
		}
	}

	public void setShowName(String name)
	{
		mShowName.setText(name);
	}
	public CharSequence getShowName()
	{
		return mShowName.getText();
	}

	public void setResultGravity(int gravity)
	{
		resultGravity  = gravity;
		mResultText.setGravity(gravity);
	}
	public void setNameGravity(int gravity)
	{
		nameGravity  = gravity;
		mShowName.setGravity(gravity);
	}
	public void setResultTextColor(int textColor)
	{
		resultTextColor = textColor;
		mResultText.setTextColor(textColor);
	}
	public void setShowNameTextColor(int textColor)
	{
		showNameTextColor = textColor;
		if (mShowName == null) {
			return;
		}
		mShowName.setTextColor(textColor);
	}
	public void setShowNameTextSize(float textSize)
	{
		showNameTextSize = textSize;
		// Sizes are taken as pixels, matching the values read in init.
		mShowName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}
	public void setResultTextSize(float textSize)
	{
		resultTextSize = textSize;
		mResultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	public void setShowDivider(boolean visit)
	{
		divider.setVisibility(visit?VISIBLE:GONE);
	}
	public void setDrawableRight(Drawable drawable)
	{
		drawableRight = drawable;
		// Replaces all of the value's compound drawables. setCompoundDrawables draws with the
		// drawable's current bounds, so the caller sets the bounds.
		mResultText.setCompoundDrawables(null,null,drawable,null);
	}

	public void setDrawableLeft(Drawable drawable)
	{
		drawableLeft = drawable;
		// This also drops an input marker on the label's right.
		mShowName.setCompoundDrawables(drawable,null,null,null);
	}
	public void setDrawablePadding(int padding)
	{
		drawablePadding = padding;
		// Applies only to the value view, whereas init applied the padding to both views.
		mResultText.setCompoundDrawablePadding(padding);
	}
	public void setResultTextMaxLines(int line){
		mResultText.setMaxLines(line);
	}

	public void setmImageShow(boolean mVisibility){
		// Shows or hides the image.
		mImageShow.setVisibility(mVisibility?VISIBLE:GONE);
	}
}
