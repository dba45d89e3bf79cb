/*
 * Shows a centred dialog with a QR code, a real name, the current company name and an avatar, all
 * built from a MineInfoBean. onCreate first sizes the window and finds the views, then initData
 * renders the bean's code string to an image file on a background thread. If that succeeds,
 * initData posts back to the UI thread to show the image and fill in the name, company and avatar.
 * Tapping the header area or the close icon dismisses the dialog. The download icon saves an image
 * of the header area to the gallery, and the scan icon opens ScanningActivity.
 */
package com.android.sun.intelligence.module.mine.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.addressbook.views.CircleImageView;
import com.android.sun.intelligence.module.mine.bean.MineInfoBean;
import com.android.sun.intelligence.module.scanning.activity.ScanningActivity;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.QrCodeUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;

import java.io.File;

public class MyStyleDialog extends Dialog implements View.OnClickListener {
    /**
     * Besides starting activities, this is cast to Activity to reach the UI thread in initData, so
     * the dialog must be built with an Activity context.
     */
    private Context mContext;
    private TextView companyName, personName;
    private ImageView closeImage;
    private ImageView codeImage;
    private ImageView downloadImage;
    private ImageView scanImage;
    private CircleImageView headImage;
    /**
     * Set in initData, then read by the worker thread.
     */
    private String codeUrl;
    /**
     * Where the QR image is written; the worker thread and the download handler both read it.
     */
    private String filePath;
    private MineInfoBean mineInfoBean;
    private ViewGroup headerView;

    public MyStyleDialog(Context context, MineInfoBean mineInfoBean) {
        super(context, R.style.dialog);
        this.mineInfoBean = mineInfoBean;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after initView, because initData uses the views found there.
        initView();
        initData();
    }

    private void initView() {
        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置内容布局
        setContentView(R.layout.dialog_mine_code);
        // 获取屏幕宽读
        int width = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay().getWidth() * 7 / 8;
        WindowManager.LayoutParams layoutParams;
        layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = width;
        getWindow().setAttributes(layoutParams);

        companyName = (TextView) findViewById(R.id.code_company);
        personName = (TextView) findViewById(R.id.code_name);
        headImage = (CircleImageView) findViewById(R.id.head_image);
        codeImage = (ImageView) findViewById(R.id.code_image);
        downloadImage = (ImageView) findViewById(R.id.mine_code_download);
        scanImage = (ImageView) findViewById(R.id.mine_code_scan);
        closeImage = (ImageView) findViewById(R.id.mine_code_close);
        headerView = (ViewGroup) findViewById(R.id.header_info_layout);
    }

    private void initData() {
        headerView.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        // The dismiss listeners are attached before this check, so a dialog with no bean can still
        // be closed; the download and scan icons are wired only when a bean exists.
        if (mineInfoBean == null)
            return;
        codeUrl = mineInfoBean.getTdCode();
        filePath = FileUtils.getFileRoot(mContext) + File.separator + "qr_" + mineInfoBean.getRealName() + ".jpg";

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean flag = false;
                if (!TextUtils.isEmpty(codeUrl)) {
                    // Draws a 600 by 600 QR image of codeUrl into filePath. An empty code leaves
                    // flag false, and the views then stay as the layout left them.
                    flag = QrCodeUtils.createQRImage(codeUrl, 600, 600, null, filePath);
                }
                if (flag) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Decodes the file the worker thread has just written, so this runs
                            // only after createQRImage has returned true.
                            codeImage.setImageBitmap(BitmapFactory.decodeFile(filePath));
                            if (mineInfoBean != null) {
                                personName.setText(mineInfoBean.getRealName());
                                companyName.setText(SPAgreement.getInstance(mContext).getCurCompanyName());
                                setStaffHeaderImage(headImage, mineInfoBean.getHeadUrl());
                            }
                        }
                    });
                }
            }
        }).start();
        downloadImage.setOnClickListener(this);
        scanImage.setOnClickListener(this);
    }

    private void setStaffHeaderImage(CircleImageView image, String url) {
        // An empty URL skips loading, leaving the avatar as the layout sets it.
        if (!TextUtils.isEmpty(url)) {
            BitmapCreator.with(getContext())
                    .imageType(BitmapCreator.IMAGE_TYPE_THUMBNAIL_TWO)
                    .load(url).fit().centerCrop().into(image);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Falls through, so tapping the header area and tapping the close icon both dismiss
            // the dialog.
            case R.id.header_info_layout:
            case R.id.mine_code_close:
                dismiss();
                break;
            case R.id.mine_code_download:
                // Passes filePath to FileUtils.delete, then saves an image of headerView to the
                // gallery, named from the real name.
                FileUtils.delete(filePath);
                QrCodeUtils.saveImageToGallery(getContext(), headerView, mineInfoBean.getRealName());
                ToastManager.showShort(mContext, "已保存到系统相册");
                break;
            case R.id.mine_code_scan:
                Intent intent = new Intent(mContext, ScanningActivity.class);
                mContext.startActivity(intent);
                break;
        }
    }
}
