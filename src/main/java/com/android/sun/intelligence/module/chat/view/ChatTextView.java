/*
 * Chat bubble text view that turns emoji codes in a message into animated GIF spans loaded from
 * assets. setGifText records the text and clears earlier state. When the view attaches to a
 * window, the text is either set directly or, if it contains a code, parsed on a background
 * AsyncTask whose result is applied only if that task is still the current one. GIF drawables are
 * shared through a soft-reference cache, guarded by synchronizing on the map, and their frame
 * updates trigger redraws only after the spanned text has been set. Detaching stops the animation
 * callbacks and empties both caches.
 */
package com.android.sun.intelligence.module.chat.view;

import android.content.Context;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.sun.intelligence.module.chat.util.ParseRule;
import com.android.sun.intelligence.module.chat.view.gif.AnimatedGifDrawable;
import com.android.sun.intelligence.module.chat.view.gif.AnimatedImageSpan;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.cpiz.android.bubbleview.BubbleTextView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description : 主要用于接收消息时，加载表情
 * Gif resolve
 */
public class ChatTextView extends BubbleTextView implements ParseRule {

	/**
	 * 表情编码：以 "):_" 开头，后跟三位数字加一个空格，或两位数字
	 */
	private final Pattern pattern = Pattern.compile("\\):_(\\d{3}\\s|\\d{2})", Pattern.CASE_INSENSITIVE);

	/**
	 * Shared GIF cache keyed by asset path. The background task reads and writes it, so every
	 * access synchronizes on this map.
	 */
	private WeakHashMap<String, SoftReference<AnimatedGifDrawable>> mWeakHashMap = new WeakHashMap<>();
	/**
	 * Spans currently on screen, which switchGifState walks to start or stop their animation.
	 */
	private HashMap<String, AnimatedImageSpan> mSpanHashMap = new HashMap<>();
	private int maxWid;
	private String mText ;
	private ResolveGifTask mTask;

	public ChatTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ChatTextView(Context context) {
		super(context);
	}

	@Override
	public void init(Context context, AttributeSet attrs) {
		super.init(context, attrs);
		// Bubbles are capped at 60 percent of the device width; a width of 1080 pixels gives 648.
		maxWid = (int) (DeviceUtils.getDeviceWid(getContext()) * 0.6);
		setMaxWidth(maxWid);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		clearData();

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (TextUtils.isEmpty(mText)) {
			setText(mText);
			return;
		}

		Matcher matcher = pattern.matcher(mText);
		// Only text containing at least one code pays for a background task; this find only checks
		// whether any code is present.
		if (matcher.find()) {
			mTask = new ResolveGifTask();
			mTask.execute(mText);
		}else
		{
			setText(mText);
		}
	}

	//停止gif播放并清空缓存
	private void clearData() {
		// Clearing mTask makes any task still running discard its result in onPostExecute.
		mTask = null;
		switchGifState(false);
		mSpanHashMap.clear();
		synchronized (mWeakHashMap) {
			mWeakHashMap.clear();
		}
	}

	public void setGifText(String text) {
		// The same non-empty text is ignored, so a rebind with unchanged content keeps its spans
		// and animation.
		if (!TextUtils.isEmpty(mText) && mText.equals(text) )return;
		if (TextUtils.isEmpty(text)){
			setText(text);
		}
		mText = text;
		// isEnd is reset so that redraws requested by GIF updates stay suppressed until a new
		// result is set.
		isEnd = false;
		clearData();
	}


	private boolean isEnd;
	@Override
	public void postInvalidate() {
		// GIF frame callbacks arrive here; before the parsed text is set there is nothing to
		// redraw.
		if (!isEnd) return;
		super.postInvalidate();
	}

	private void switchGifState(boolean isStart) {
		Iterator<Map.Entry<String, AnimatedImageSpan>> iterator = mSpanHashMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, AnimatedImageSpan> next = iterator.next();
			AnimatedImageSpan span = next.getValue();
			if (span == null) continue;
			if (isStart)
				span.start();
			else
				span.removeCallBack();
		}
	}

	private class ResolveGifTask extends AsyncTask<String, Void, SpannableString> {

		private boolean isContainEmoji ;
		private final HashMap<String, AnimatedImageSpan> mSpans = new HashMap<>();
		private AnimatedGifDrawable.UpdateListener updateListener = new AnimatedGifDrawable.UpdateListener() {
			@Override
			public void update() {
				postInvalidate();
			}
		};

		@Override
		protected void onPostExecute(SpannableString spannableString) {
			super.onPostExecute(spannableString);
			// A task that was replaced or cleared after it started is stale, and its spans must
			// not be applied.
			if (mTask != this) return;
			mSpanHashMap.putAll(mSpans);
			ChatTextView.this.setText(spannableString);
			isEnd = true;
			if (isContainEmoji)
				switchGifState(true);
		}

		@Override
		protected SpannableString doInBackground(String... params) {
			try {
				// Nickname markup is rewritten first, then emoji codes are turned into spans. On
				// any failure the raw text is returned with no spans.
				return resolveExpression(dealReceiveString(params[0]));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return new SpannableString(params[0]);
		}

		private SpannableString resolveExpression(String str) throws Exception {
			SpannableString spannableStr = new SpannableString(str);

			Matcher matcher = pattern.matcher(spannableStr);

			while (matcher.find()) {
				String p = matcher.group();
				if(matcher.start() < 0 ) continue;
				isContainEmoji = true;
				// ':' is at index 1, so colonIndex + 2 skips to the digits; "):_012 " becomes "012 ", then
				// "012" and "emoji/e_012.gif". Two-digit codes get no span.
				int colonIndex = p.indexOf(':');
				if (colonIndex != -1) {
					p = p.substring(colonIndex + 2);
					if (p.contains(" ")) {
						p = p.substring(0, p.length() - 1);
						handler(spannableStr, matcher, "emoji/e_" + p + ".gif");// 获取到gif表情的路径，再获取

					} else {
						continue;
					}
				}
			}
			return spannableStr;
		}

		/**
		 * 处理消息回复昵称（@）的解析
		 */
		public String dealReceiveString(String content) {

			if (TextUtils.isEmpty(content)) return content;

			String result = "";
			if (content.contains("#:#15")) {
				if (content.contains("$")) {
					// Each match runs from the marker up to the next " #". The name is taken from
					// index 5, just past the five-character marker, up to the first "$" in the
					// match, and the whole match is replaced by "@name ". For example "#:#15abc$x
					// #" becomes "@abc ".
					Pattern pattern = Pattern.compile("#:#15[^ #]+ #");
					Matcher matcher = pattern.matcher(content);
					while (matcher.find()) {
						String nameStr = matcher.group();
						String name = nameStr.subSequence(5, nameStr.indexOf("$")).toString();
						content = content.replace(nameStr, "@" + name + " ");
					}
					result = content;
				} else {
					// Without a "$", the marker simply becomes "@" and every " #" is removed.
					result = content.replaceAll("#:#15", "@").replaceAll(" #", "");
				}
			} else {
				result = content;
			}
			return result;
		}

		/**
		 * A cached drawable is reused while its soft reference is live, so repeated codes share
		 * one GIF, and each occurrence gets a span over its full matched code. mSpans is keyed by
		 * path, so for repeated codes only the last span is kept for start and stop. Failures are
		 * logged and leave that code as plain text.
		 */
		private void handler(SpannableString spannableStr, Matcher matcher, String assetPath) {
			try {
				AnimatedGifDrawable drawable = getCacheGifDrawable(assetPath);
				if (drawable == null) {
					drawable = getNewGifDrawable(assetPath);
				}
				AnimatedImageSpan span = new AnimatedImageSpan(drawable);

				mSpans.put(assetPath, span);
				spannableStr.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private AnimatedGifDrawable getNewGifDrawable(String assetPath) throws IOException {
			InputStream inputStream = getContext().getAssets().open(assetPath);
			AnimatedGifDrawable drawable = new AnimatedGifDrawable(inputStream, updateListener);
			synchronized (mWeakHashMap) {
				mWeakHashMap.put(assetPath, new SoftReference<>(drawable));
			}
			inputStream.close();
			return drawable;
		}

		/**
		 * Returns null when the path was never cached or its soft reference has been cleared, and
		 * handler then builds a new drawable.
		 */
		private AnimatedGifDrawable getCacheGifDrawable(String assetPath) {
			synchronized (mWeakHashMap) {
				if (mWeakHashMap.containsKey(assetPath)) {
					SoftReference<AnimatedGifDrawable> drawableRef = mWeakHashMap.get(assetPath);
					if (drawableRef != null) {
						return drawableRef.get();
					}
				}
			}
			return null;
		}// end func
	}

}// end class
