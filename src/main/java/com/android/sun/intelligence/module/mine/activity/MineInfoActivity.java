/*
 * Shows the logged-in user's profile and lets them change the header image. The profile record is
 * looked up in the module Realm by the user name from SPAgreement, and it fills the name, sex,
 * phone and ID views. Tapping the header opens UpHeaderImageActivity, after a storage permission
 * check on API 23 and up. The returned image path is then loaded into the header view. The Realm
 * opened in onCreate is closed in onDestroy.
 */
package com.android.sun.intelligence.module.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.addressbook.views.CircleImageView;
import com.android.sun.intelligence.module.mine.bean.MineInfoBean;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.SPAgreement;

import io.realm.Realm;

/**
 * 个人资料
 */

public class MineInfoActivity extends CommonAfterLoginActivity implements View.OnClickListener {

    public static final String MINE_INFO_CURRENT_SEX = "mine_info_current_sex";
    private RelativeLayout headerLayout;
	private TextView infoName;
	private TextView infoSex;
	private TextView infoPhone;
	private TextView infoIdCard;
	private CircleImageView headerView;
    /**
     * Request code checked in onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE_READ_PERMISSION = 1000;
    /**
     * Request code that onActivityResult uses to pick out the UpHeaderImageActivity result.
     */
    private static final int SET_HEADER_IMAGE = 8;
    /**
     * Extra key under which UpHeaderImageActivity's result carries the image path.
     */
    public static final String UP_SET_HEADER_IMAGE = "UP_SET_HEADER_IMAGE";
    private Realm realm;
    private MineInfoBean mineInfoBean;
    private SPAgreement spAgreement;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        realm = DBHelper.getInstance(this).getModuleRealm();
        spAgreement = SPAgreement.getInstance(this);
		// findFirst returns null when no record matches. In that case initData is skipped, the
		// views keep their layout defaults, and the header click listeners are never set.
		mineInfoBean = realm.where(MineInfoBean.class).equalTo("userName", spAgreement.getUserName()).findFirst();
		initView();
		if (mineInfoBean != null) {
        	initData();
        }
    }

    private void initData() {
	    if (!TextUtils.isEmpty(mineInfoBean.getHeadUrl())) {
	    	setStaffHeaderImage(headerView,mineInfoBean.getHeadUrl());
		}
		
		if (!TextUtils.isEmpty(mineInfoBean.getRealName())) {
			infoName.setText(mineInfoBean.getRealName());
		}
		if (!TextUtils.isEmpty(mineInfoBean.getSex())) {
			// "0" shows 男; any other non-empty value shows 女. An empty value leaves the view
			// unchanged.
			if (mineInfoBean.getSex().equals("0")) {
				infoSex.setText("男");
			} else {
				infoSex.setText("女");
			}
		}
		if (!TextUtils.isEmpty(mineInfoBean.getMobile())) {
			infoPhone.setText(mineInfoBean.getMobile());
		} else {
			// An empty mobile shows "无", while empty name, sex or ID fields are left as they are.
			infoPhone.setText("无");
		}
		if (!TextUtils.isEmpty(mineInfoBean.getIdCard())) {
			infoIdCard.setText(mineInfoBean.getIdCard());
		}
		headerLayout.setOnClickListener(this);
		headerView.setOnClickListener(this);
	}

    private void initView() {
        setTitle("个人资料");
        headerLayout = (RelativeLayout) findViewById(R.id.mine_info_header);
        headerView = (CircleImageView) findViewById(R.id.mine_info_headIcon);
        infoName = (TextView) findViewById(R.id.activity_set_my_name);
		infoSex = (TextView) findViewById(R.id.activity_set_my_sex);
		infoPhone = (TextView) findViewById(R.id.activity_set_my_phone);
		infoIdCard = (TextView) findViewById(R.id.activity_set_my_id_card);
    }
    private void setStaffHeaderImage(CircleImageView imageView, String headUrl) {
        BitmapCreator.with(this).imageType(BitmapCreator.IMAGE_TYPE_THUMBNAIL_TWO).load(headUrl).fit().centerCrop().into(imageView);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_info_headIcon:
            case R.id.mine_info_header:
                // Runtime permissions exist only from API 23. Below that, the picker opens
                // directly.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    readFileWithPermissionsCheck();
                } else {
                    clickToDownloadFile();
                }
                break;

        }
    }
    private void clickToDownloadFile() {
        Intent intent = new Intent(this, UpHeaderImageActivity.class);
        startActivityForResult(intent, SET_HEADER_IMAGE);
    }
    private void readFileWithPermissionsCheck() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult with
            // REQUEST_STORAGE_READ_PERMISSION.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_STORAGE_READ_PERMISSION);
        } else {
            clickToDownloadFile();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_STORAGE_READ_PERMISSION:
                // An empty grantResults array, which happens when the request is interrupted, is
                // treated the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    clickToDownloadFile();
                } else {
                    Toast.makeText(this, " 拒绝后将不能获取拍摄的照片设置头像",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The header changes only for a RESULT_OK reply that carries a non-empty path. The stored
        // mineInfoBean is not updated here.
        if (requestCode == SET_HEADER_IMAGE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                    String imagePath = data.getStringExtra(UP_SET_HEADER_IMAGE);
                   if (!TextUtils.isEmpty(imagePath)) {
                	   setStaffHeaderImage(headerView,imagePath);                }
            }
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the Realm opened in onCreate. After this, mineInfoBean, which came from that
		// Realm, should not be read.
		DBHelper.closeRealm(realm);
	}
}
