/*
 * Shows the logged-in user's QR code card. initData looks up the user's PersonCardBean in the
 * module Realm by the stored user name. initSetData renders the bean's code text into a 600x600
 * jpg on a worker thread, then on the UI thread shows that bitmap with the real name, current
 * company name and head image. The toolbar item opens a two-entry popup that either saves the card
 * header to the gallery or opens the scanner. The Realm obtained in onCreate serves the lookup and
 * is closed in onDestroy.
 */
package com.android.sun.intelligence.module.mine.old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.addressbook.views.CircleImageView;
import com.android.sun.intelligence.module.scanning.activity.ScanningActivity;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.QrCodeUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.ListPopupWindow;
import com.cpiz.android.bubbleview.BubbleStyle;

import io.realm.Realm;

import java.io.File;

public class MineCodeActivity extends CommonAfterLoginActivity {

    private TextView companyName;
    private TextView personName;
    private CircleImageView headImage;
    private ImageView codeImage;
    /**
     * Text from the bean's getTdCode that gets encoded into the QR image.
     */
    private String codeUrl;
    /**
     * Path of the generated QR jpg. It is only assigned in initSetData, so it stays null when no
     * card bean was found.
     */
    private String filePath;
    /**
     * Card of the current user, or null when the Realm has no bean for the stored user name.
     */
    private PersonCardBean mineInfoBean;
    private Realm realm;
    /**
     * Layout holding the card header, handed to QrCodeUtils.saveImageToGallery when the user saves
     * the card.
     */
    private ViewGroup headerView;
    private SPAgreement spAgreement;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_code);
        // This Realm is the one initData queries. It must stay open until onDestroy closes it.
        realm = DBHelper.getInstance(this).getModuleRealm();
        spAgreement = SPAgreement.getInstance(this);
        // Views must be looked up before initData, because the worker thread it starts writes into
        // them.
        initView();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.code_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.main_menu_message:
                // Icons and labels pair up by index, so row 0 is save and row 1 is scan. This
                // matches the positions handled in codeMenuItemClickListener, and any reordering
                // has to change both places.
                setPopupWindow(MineCodeActivity.this, new int[]{R.mipmap.new_group,
                                R.mipmap.new_scanning},
                        new String[]{getString(R.string.save_photo),
                                getString(R.string.scan_code)},
                        codeMenuItemClickListener, findViewById(R.id.main_menu_message));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Dispatches on the row position alone, not on the item id.
     */
    private AdapterView.OnItemClickListener codeMenuItemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            // 保存二维码名片到系统相册
                            FileUtils.delete(filePath);
                            QrCodeUtils.saveImageToGallery(MineCodeActivity.this, headerView,
                                    mineInfoBean.getRealName());
                            ToastManager.showShort(MineCodeActivity.this, "已保存到系统相册");
                            break;
                        case 1:
                            Intent scanningActivity = new Intent(MineCodeActivity.this,
                                    ScanningActivity.class);
                            startActivity(scanningActivity);
                            break;
                    }
                }
            };

    private void initData() {
        // With no bean for the stored user name the page stays blank and no QR image is generated.
        mineInfoBean = PersonCardBean.findBeanByUserName(realm, spAgreement.getUserName());
        if (mineInfoBean == null) {
            return;
        }
        initSetData(mineInfoBean);
    }

    private void initSetData(final PersonCardBean mineInfoBean) {
        codeUrl = mineInfoBean.getTdCode();
        // The file is named after the real name, giving FileUtils.getFileRoot(this) + separator +
        // "qr_" + name + ".jpg". Two users with the same real name share one file.
        filePath = FileUtils.getFileRoot(this) + File.separator + "qr_"
                + mineInfoBean.getRealName() + ".jpg";
        // Encoding and writing the image run off the main thread. Views are touched only through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Name, company and head image are set only when createQRImage reports success. On
                // failure the page shows none of them.
                if (QrCodeUtils.createQRImage(codeUrl, 600, 600, null, filePath)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Decodes the file that createQRImage has just written at filePath.
                            codeImage.setImageBitmap(BitmapFactory.decodeFile(filePath));
                            if (mineInfoBean != null) {
                                personName.setText(mineInfoBean.getRealName());
                                companyName.setText(spAgreement.getCurCompanyName());
                                setStaffHeaderImage(headImage, mineInfoBean.getRealName(),
                                        mineInfoBean.getHeadURL());
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void initView() {
        setTitle("我的二维码");
        companyName = (TextView) findViewById(R.id.code_company);
        personName = (TextView) findViewById(R.id.code_name);
        headImage = (CircleImageView) findViewById(R.id.head_image);
        codeImage = (ImageView) findViewById(R.id.code_image);
        headerView = (ViewGroup) findViewById(R.id.header_info_layout);
    }

    /**
     * Loads the head image through BitmapCreator only for a non-empty URL. Otherwise the view
     * keeps whatever the layout gives it.
     */
    private void setStaffHeaderImage(CircleImageView headImage, String realName, String headURL) {
        if (!TextUtils.isEmpty(headURL)) {
            BitmapCreator.with(this).load(headURL).into(headImage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DBHelper.closeRealm(realm);
    }

    private void setPopupWindow(Context context, final int[] resIdData, final String[]
            nameData, AdapterView.OnItemClickListener itemClickListener, View anchor) {
        int leftMargin = getResources().getDimensionPixelOffset(R.dimen.sun_20);
        int verticalMargin = getResources().getDimensionPixelOffset(R.dimen.sun_15);
        // The popup is two fifths of the device width, for example 1080 * 2 / 5 = 432 px with
        // integer division. The context is cast to Activity, so callers must pass an Activity.
        ListPopupWindow listPopupWindow = ListPopupWindow.getPopupWindow((Activity) context,
                resIdData, nameData, DeviceUtils.getDeviceWid(context) * 2 / 5);
        // Rows get a left inset and equal top and bottom insets from dimens, with no right inset.
        listPopupWindow.setItemPadding(leftMargin, verticalMargin, 0, verticalMargin);
        listPopupWindow.setPadding(getResources().getDimensionPixelOffset(R.dimen.sun_5));
        listPopupWindow.setOnItemClickListener(itemClickListener);
        listPopupWindow.setCancelOnTouch(true);
        // The popup is drawn as a bubble whose arrow points up at the anchor.
        listPopupWindow.showArrowTo(anchor, BubbleStyle.ArrowDirection.Up);
    }
}
