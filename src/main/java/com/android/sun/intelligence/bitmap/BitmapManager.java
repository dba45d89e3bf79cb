/*
 * Static shortcuts that build a fresh BitmapCreator chain for each call and load a path into an
 * ImageView. The display overloads funnel into the six-argument one with zero resource ids and
 * sizes. BitmapCreator treats those as unset, so its default holders apply and no resize happens.
 * Each request is tagged with its path, so loads can be paused or resumed by path.
 */
package com.android.sun.intelligence.bitmap;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.sun.intelligence.module.addressbook.views.CircleImageView;

public class BitmapManager {

	/**
	 * 加载图片并显示。
	 */
	public static void display(String path, ImageView imageView, @DrawableRes int placeholderImage, @DrawableRes int errorImage) {
		if (TextUtils.isEmpty(path) || imageView == null) {
			return;
		} else {
			display(path, imageView, placeholderImage, errorImage, 0, 0);
		}
	}

	/**
	 * 加载图片并显示，宽高都大于0时按宽高裁剪。
	 */
	public static void display(String path, ImageView imageView, @DrawableRes int placeholderImage, @DrawableRes int errorImage, int width, int height) {
		if (TextUtils.isEmpty(path) || imageView == null) {
			return;
		} else {
			Context context = imageView.getContext();
			// Picasso rejects centerCrop without a target size from resize or fit, so cropping is
			// limited to this branch; in the other branch BitmapCreator ignores the non-positive
			// resize.
			if (width > 0 && height > 0) {
				BitmapCreator.with(context).load(path).placeholder(placeholderImage).error(errorImage).resize(width, height)
						.centerCrop()
						.tag(path).into(imageView);
			} else {
				BitmapCreator.with(context).load(path).placeholder(placeholderImage).error(errorImage).resize(width, height)
						.tag(path)
						.into(imageView);
			}
		}
	}

	/**
	 * 加载原图
	 * 
	 * @param path
	 * @param imageView
	 */
	public static void display(String path, ImageView imageView) {
		if (TextUtils.isEmpty(path) || imageView == null) {
			return;
		} else {
			display(path, imageView, 0, 0);
		}
	}

	/**
	 * 加载加压后图片
	 * 
	 * @param path
	 *            图片链接
	 * @param iv
	 *            imageview
	 * @param compressWidth
	 *            需要压缩的宽
	 * @param compressHeight
	 *            需要压缩的高
	 */
	public static void getBitmapFromPath(String path, ImageView iv, int compressWidth, int compressHeight) {
		// Unlike display there is no guard here: iv must be non-null, and an empty path reaches
		// BitmapCreator's empty-path load.
		BitmapCreator.with(iv.getContext()).load(path).tag(path).resize(compressWidth, compressHeight).into(iv);
	}

	public static void loadHeadIcon(@NonNull CircleImageView headIv, String headPath,@NonNull String trueName,@NonNull String companyName) {
		// Without a head image the view draws text from the two names instead; otherwise the "_2"
		// thumbnail variant is loaded, fitted to the measured view size.
		if (TextUtils.isEmpty(headPath)) {
			headIv.setText(trueName,companyName);
		} else {
			BitmapCreator.with(headIv.getContext()).imageType(BitmapCreator.IMAGE_TYPE_THUMBNAIL_TWO).load(headPath).fit().centerCrop().into
					(headIv);
		}
	}
}
