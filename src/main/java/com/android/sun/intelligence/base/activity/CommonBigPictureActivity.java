package com.android.sun.intelligence.base.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.view.DoubleButtonDialog;

/**
 * 大图浏览的通用标题栏：返回、"当前/总数" 标题、右侧按钮。EXTRA_CONTROL_TYPE 为 1 时是编辑模式，右侧按钮删除当前图片
 * （子类在 startDeletePhoto 中删除数据后调用 notifyAfterDelete），为 2 时只看。
 */
public abstract class CommonBigPictureActivity extends BaseBigPictureActivity {

    public static final String EXTRA_CONTROL_TYPE = "EXTRA_CONTROL_TYPE";
    public static final int CONTROL_TYPE_EDIT = 1;
    public static final int CONTROL_TYPE_VIEW = 2;

    private View titleLayout;
    private ImageView backBtn;
    private ImageView controlBtn;
    private TextView titleTV;
    private int pictureCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleLayout.setBackgroundColor(getTitleBackgroundColor());
        if (isInEditMode()) {
            setTitleControlBtnRes(R.mipmap.big_picture_delete);
        }
    }

    @Override
    int getTitleLayoutRes() {
        return R.layout.common_big_picture_title_layout;
    }

    @Override
    void initTitleView(View view) {
        titleLayout = view;
        backBtn = (ImageView) view.findViewById(R.id.common_big_picture_backIV);
        controlBtn = (ImageView) view.findViewById(R.id.common_big_picture_controlIV);
        titleTV = (TextView) view.findViewById(R.id.common_big_picture_titleTV);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        controlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClick(v, getCurrentItem());
            }
        });
    }

    @Override
    public int getBottomLayoutRes() {
        return 0;
    }

    @Override
    public void initBottomView(View view) {
    }

    public int getTitleBackgroundColor() {
        return Color.BLACK;
    }

    public boolean isInEditMode() {
        return getIntent().getIntExtra(EXTRA_CONTROL_TYPE, CONTROL_TYPE_VIEW) == CONTROL_TYPE_EDIT;
    }

    public void setTitleBackBtnVisibility(int visibility) {
        backBtn.setVisibility(visibility);
    }

    public void setTitleControlBtnRes(int resId) {
        controlBtn.setImageResource(resId);
        controlBtn.setVisibility(View.VISIBLE);
    }

    public void setTitleName(CharSequence title) {
        titleTV.setText(title);
    }

    /**
     * 右侧按钮：编辑模式下确认后删除当前图片
     */
    public void onMoreClick(View moreBtnView, final int position) {
        if (!isInEditMode() || position < 0 || position >= pictureCount) {
            return;
        }
        final DoubleButtonDialog dialog = DialogUtils.getDoubleButtonDialog(this, "", getString(R.string.big_picture_delete_confirm));
        dialog.hidePromptTitle();
        dialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(View v) {
                dialog.dismiss();
                startDeletePhoto(position);
            }
        });
        dialog.show();
    }

    /** 删除 position 处的图片数据，删除后调用 notifyAfterDelete */
    public void startDeletePhoto(int position) {
    }

    /**
     * 删除后刷新：停在被删位置（删的是最后一张时停在新的最后一张）；删光时关闭
     */
    public void notifyAfterDelete(int newCount, int deletePosition) {
        if (newCount <= 0) {
            onBackPressed();
            return;
        }
        setAdapter(newCount);
        setCurrentItem(Math.min(deletePosition, newCount - 1));
        updateIndexTitle();
    }

    @Override
    public void setAdapter(int size) {
        pictureCount = size;
        super.setAdapter(size);
        updateIndexTitle();
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        updateIndexTitle();
    }

    @Override
    public void onPageSelected(int position) {
        updateIndexTitle();
    }

    private void updateIndexTitle() {
        if (titleTV == null || pictureCount == 0) return;
        setTitle((getCurrentItem() + 1) + "/" + pictureCount);
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitleName(title);
    }

}
