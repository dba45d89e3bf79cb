/*
 * Wraps Picasso's request builder in a fluent API where each instance describes one image load. A
 * static factory binds a new instance to the process-wide Picasso. A load call creates the
 * underlying RequestCreator, the option methods forward to it, and an into call starts the load.
 * Every option method dereferences that RequestCreator, so a load must come first. load(String)
 * reads imageType to rewrite http and https URLs into size variants. Only the ImageView targets
 * add a default placeholder and error image when the caller set none, which two flags track.
 */
package com.android.sun.intelligence.bitmap;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BitmapCreator {
	/**
	 * Selects the suffix updateUrl inserts before the extension: DEFAULT leaves URLs unchanged,
	 * ORIGINAL adds "_", and the two thumbnails add "_1" or "_2".
	 */
	public static final int IMAGE_TYPE_DEFAULT = -1;
	public static final int IMAGE_TYPE_ORIGINAL = 0;
	public static final int IMAGE_TYPE_THUMBNAIL_ONE = 1;
	public static final int IMAGE_TYPE_THUMBNAIL_TWO = 2;
	private Picasso picasso;
	private RequestCreator requestCreator;
	/**
	 * Set when a caller supplies a non-zero id or non-null drawable; into(ImageView,
	 * BitmapCallBack) adds a default only while the matching flag is false.
	 */
	private boolean setErrorholder;
	private boolean setPlaceholder;
	private static final int DEFAULT_PLACEHOLDER = R.color.loading_background;
	private static final int DEFAULT_ERROR_HOLDER = R.mipmap.photo_small_fail;
	private Drawable defaultLoadingDrawable;
	private MyApplication context;
	private int imageType = IMAGE_TYPE_DEFAULT;
	/**
	 * Searched anywhere in the path, it detects names that already carry a _1 or _2 suffix before
	 * an extension of three or more letters, such as "a_2.jpg", so updateUrl returns those
	 * untouched.
	 */
	private Pattern pattern = Pattern.compile("[^/]*_[12].[a-zA-Z]{3,}");

	private BitmapCreator(Context context) {
		// Keeps the application context cast to MyApplication, so a ClassCastException follows if
		// the application is some other class.
		this.context = (MyApplication) context.getApplicationContext();
		init();
	}

	public static BitmapCreator builder(Context context) {
		return new BitmapCreator(context);
	}

	/**
	 * Replaces any earlier RequestCreator, so options applied to the previous request are dropped.
	 */
	public BitmapCreator load(Uri uri) {
		requestCreator = picasso.load(uri);
		return this;
	}

	public BitmapCreator load(@DrawableRes int resId) {
		requestCreator = picasso.load(resId);
		return this;
	}

	public static BitmapCreator with(Context context) {
		return new BitmapCreator(context);
	}

	public Picasso getPicasso() {
		return picasso;
	}

	/**
	 * A zero id counts as none: nothing is set and the flag stays false, so the default
	 * placeholder still applies for ImageView targets.
	 */
	public BitmapCreator placeholder(@DrawableRes int placeholderResId) {
		if (placeholderResId == 0) {
			return this;
		}
		requestCreator.placeholder(placeholderResId);
		setPlaceholder = true;
		return this;
	}

	public BitmapCreator transform(Transformation transformation) {
		requestCreator.transform(transformation);
		return this;
	}

	public BitmapCreator placeholder(Drawable placeholderDrawable) {
		if (placeholderDrawable == null) {
			return this;
		}
		requestCreator.placeholder(placeholderDrawable);
		setPlaceholder = true;
		return this;
	}

	public BitmapCreator skipCache() {
		requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
		return this;
	}

	public BitmapCreator skipStore() {
		requestCreator.memoryPolicy(MemoryPolicy.NO_STORE);
		return this;
	}

	public BitmapCreator error(@DrawableRes int errorResId) {
		if (errorResId == 0) {
			return this;
		}
		requestCreator.error(errorResId);
		setErrorholder = true;
		return this;
	}

	public BitmapCreator error(Drawable errorDrawable) {
		if (errorDrawable == null) {
			return this;
		}
		requestCreator.error(errorDrawable);
		setErrorholder = true;
		return this;
	}

	/**
	 * Non-positive sizes are ignored rather than passed on, so resize(0, 0) leaves the request
	 * unsized.
	 */
	public BitmapCreator resize(int targetWidth, int targetHeight) {
		if (0 < targetWidth && 0 < targetHeight) {
			requestCreator.resize(targetWidth, targetHeight);
		}
		return this;
	}

	public BitmapCreator resizeDimen(@DimenRes int targetWidthResId, @DimenRes int targetHeightResId) {
		requestCreator.resizeDimen(targetWidthResId, targetHeightResId);
		return this;
	}

	public BitmapCreator centerCrop() {
		requestCreator.centerCrop();
		return this;
	}

	public BitmapCreator centerInside() {
		requestCreator.centerInside();
		return this;
	}

	public BitmapCreator tag(Object tag) {
		requestCreator.tag(tag);
		return this;
	}

	/**
	 * Only flips the flag. Passing true clears it, so into(ImageView) will add the default
	 * placeholder. Passing false sets it and suppresses the default. A later placeholder call sets
	 * the flag again.
	 */
	public BitmapCreator showDefaultPlaceholder(boolean show) {
		this.setPlaceholder = !show;
		return this;
	}

	public BitmapCreator onlyScaleDown() {
		requestCreator.onlyScaleDown();
		return this;
	}

	public BitmapCreator config(Bitmap.Config config) {
		requestCreator.config(config);
		return this;
	}

	public BitmapCreator fit() {
		requestCreator.fit();
		return this;
	}

	/**
	 * This overload and the RemoteViews overloads start the load without any default placeholder
	 * or error image.
	 */
	public void into(Target target) {
		requestCreator.into(target);
	}

	public void into(ImageView target) {
		into(target, null);
	}

	public void into(RemoteViews remoteViews, int viewId, int notificationId, Notification notification) {
		requestCreator.into(remoteViews, viewId, notificationId, notification);
	}

	public void into(RemoteViews remoteViews, int viewId, int[] appWidgetIds) {
		requestCreator.into(remoteViews, viewId, appWidgetIds);
	}

	/**
	 * Defaults are applied at the last moment so they never replace holders chosen during the
	 * chain; the callback may be null, as into(ImageView) passes.
	 */
	public void into(ImageView target, BitmapCallBack callback) {
		if (!setPlaceholder) {
			requestCreator.placeholder(defaultLoadingDrawable);
		}
		if (!setErrorholder) {
			requestCreator.error(DEFAULT_ERROR_HOLDER);
		}
		requestCreator.into(target, callback);
	}

	public void resumeTag(Object tag) {
		picasso.resumeTag(tag);
	}

	public void pauseTag(Object tag) {
		picasso.pauseTag(tag);
	}

	public void shutDown() {
		// Picasso refuses to shut down its default instance (it throws), so that one stays running.
		if (picasso != Picasso.get()) picasso.shutdown();
	}

	/**
	 * Picasso.get() returns the process-wide instance, so pauseTag and resumeTag affect every
	 * builder, not just this one, and shutDown leaves it running.
	 */
	private void init() {
		picasso = Picasso.get();
		defaultLoadingDrawable = new ColorDrawable(ContextCompat.getColor(context, DEFAULT_PLACEHOLDER));
		this.setErrorholder = false;
		this.setPlaceholder = false;
	}

	/**
	 * Must be called before load(String), which applies it immediately; setting it afterwards does
	 * not change the current request.
	 */
	public BitmapCreator imageType(int imageType) {
		this.imageType = imageType;
		return this;
	}

	/**
	 * imageType must be set before this call, because updateUrl reads it now. Null or empty paths
	 * load nothing. Only http: and https: paths are rewritten; anything else is treated
	 * as a local file path.
	 */
	public BitmapCreator load(String path) {
		if (TextUtils.isEmpty(path)) {
			// Still assigns a RequestCreator, so chained option calls have a request to act on.
			requestCreator = picasso.load((Uri) null);
			return this;
		}
		// The prefix test is case-sensitive, so only lower-case http: and https: paths get the
		// size-variant rewrite.
		if (path.startsWith("http:") || path.startsWith("https:")) {
			load(Uri.parse(updateUrl(path)));
		} else {
			File f = new File(path);
			load(Uri.fromFile(f));
		}
		return this;
	}

	/**
	 * Builds the URL of a size variant. For ".../a.jpg", THUMBNAIL_TWO gives ".../a_2.jpg",
	 * ORIGINAL gives ".../a_.jpg", and DEFAULT returns the path unchanged. Other imageType values
	 * rebuild the same path, and a path whose last segment has no dot is returned as is.
	 */
	private String updateUrl(String path) {
		// 如果名字规则中有_和1或者2 则不改动path 直接返回path
		Matcher matcher = pattern.matcher(path);
		if (matcher.find()) {
			return path;
		}
		StringBuilder sb = new StringBuilder();
		if (path.lastIndexOf(".") > path.lastIndexOf("/")) {
			sb.append(path.substring(0, path.lastIndexOf(".")));
			switch (imageType) {
			case IMAGE_TYPE_DEFAULT:
				return path;
			case IMAGE_TYPE_ORIGINAL:
				sb.append("_");
				break;
			case IMAGE_TYPE_THUMBNAIL_ONE:
				sb.append("_1");
				break;
			case IMAGE_TYPE_THUMBNAIL_TWO:
				sb.append("_2");
				break;
			}
			// Re-appends the extension from the last dot; THUMBNAIL_ONE turns ".../a.jpg" into
			// ".../a_1.jpg".
			sb.append(path.substring(path.lastIndexOf("."), path.length()));
		} else {
			sb.append(path);
		}
		return sb.toString();
	}

	/**
	 * Typed alias of Picasso's Callback, accepted by into(ImageView, BitmapCallBack) and handed to
	 * Picasso as is.
	 */
	public interface BitmapCallBack extends Callback {
	}
}
