/*
 * Base for search screens. It builds the shared layout: a search box, cancel and back buttons, a
 * result container, a ViewStub empty view and a history list. It moves between three mutually
 * exclusive states through showCustomView, showEmptyView and showHistoryView. Subclasses supply
 * startSearch and getSearchType, and may override getEmptyViewId. Pressing Enter runs
 * clickSearchButton, which shows the result container and calls startSearch. The onSearch callback
 * only hides results when the text becomes empty. History keywords are saved per search type
 * through SPAgreement, newest first and capped at ten, and shown by setSearchListKeyWords.
 */
package com.android.sun.intelligence.module.addressbook.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.addressbook.views.SearchEditText;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面的基类
 */
public abstract class SearchBaseActivity<T> extends CommonAfterLoginActivity
		implements View.OnClickListener, SearchEditText.OnSearchListener {

	/**
	 * Subclasses read and configure this field, for example its input type and hint.
	 */
	protected SearchEditText mSearchET;
	/**
	 * Inflated from the stub in onCreate, so it is non-null afterwards.
	 */
	public View mEmptyView;
	private ViewGroup mFragmentContainer;

	/** 历史搜索记录的控件 */
	public View mHistoryLayout;
	/** 历史搜索记录的列表 */
	public ListView historySearchListView;


	public ViewGroup searchTypeLayout;//搜索类型布局

	/**
	 * Created by the first setSearchListKeyWords call and null before it, which onSearch checks.
	 */
	private SearchBaseActivity<T>.HistorySearchListAdapter adapter;

	/**
	 * 返回按钮
	 */
	private ImageView ivBack;
	private TextView tvClearHistoryRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_base_layout);

		mFragmentContainer = (ViewGroup) findViewById(R.id.activity_search_base_fragmentContainer);

		mSearchET = (SearchEditText) findViewById(R.id.activity_search_base_headSearchET);
		ViewStub emptyView = (ViewStub) findViewById(R.id.activity_search_base_emptyHint);
		// A ViewStub accepts its layout only before it is inflated. Because getEmptyViewId runs
		// inside onCreate, overrides must not rely on state a subclass sets after super.onCreate.
		emptyView.setLayoutResource(getEmptyViewId());
		mEmptyView = emptyView.inflate();

		TextView mCancalTV = (TextView) findViewById(R.id.activity_search_base_cancelBtn);
		mCancalTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickCancelBtn(v);
			}
		});

		mSearchET.setOnSearchListener(this);
		mSearchET.requestFocus();
		// Enter in the box runs clickSearchButton through SearchKeyListener.
		mSearchET.setOnKeyListener(new SearchKeyListener());

		ivBack = (ImageView) findViewById(R.id.activity_search_base_titleBack);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPrecessed();
			}
		});
		// The back button starts hidden; subclasses call showBackBtn to reveal it.
		hideBackBtn();

		searchTypeLayout = (ViewGroup) findViewById(R.id.id_search_type_layout);

		mHistoryLayout = findViewById(R.id.id_history_search_record_layout);
		historySearchListView = (ListView) findViewById(R.id.id_history_search_listview);
		tvClearHistoryRecord = (TextView) findViewById(R.id.tv_clear_history);
		tvClearHistoryRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClearHistoryRecord();
			}
		});
	}

	/**
	 * Default cancel closes the screen; subclasses override it to change that.
	 */
	protected void clickCancelBtn(View view) {
		finish();
	}

	protected void onBackPrecessed() {
		onBackPressed();
	}

	/**
	 * 显示返回按钮
	 */
	public void showBackBtn() {
		ivBack.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideBackBtn() {
		ivBack.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		// Only the cancel button's id is handled here.
		if (view.getId() == R.id.activity_search_base_cancelBtn) {
			clickCancelBtn(view);
		}
	}

	public void setSearchKey(String key) {
		mSearchET.setText(key);
	}

	protected void addFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.activity_search_base_fragmentContainer, fragment)
				.commit();
	}


	protected void replaceFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.activity_search_base_fragmentContainer, fragment)
				.commit();
	}

	/**
	 * Does nothing if the container is absent. SearchAddPersonActivity puts its result list in
	 * this way.
	 */
	protected void addView(View view) {
		ViewGroup layout = (ViewGroup)findViewById(R.id.activity_search_base_fragmentContainer);
		if(layout != null) {
			layout.addView(view);
		}
	}

	public String getSearchKey() {
		// Returns the key with surrounding whitespace removed.
		return mSearchET.getText().toString().trim();
	}

	public void clickSearchButton(View clickView) {
		Editable editable = mSearchET.getText();
		// Whitespace-only input, such as "  ", trims to empty, so a toast is shown and no search
		// runs.
		if (TextUtils.isEmpty(editable.toString().trim())) {
			ToastManager.showShort(SearchBaseActivity.this, R.string.input_search_key);
			return;
		}
		// The result container is shown before startSearch, so a subclass can still switch to the
		// empty view afterwards.
		switchListView(TYPE_SHOW_CUSTOM_VIEW);
		startSearch(clickView, editable.toString().trim());
	}

	@Override
	public void onSearch(EditText searchET, CharSequence s) {
		// Only empty text is handled here. History reappears only if the adapter exists and holds
		// at least one keyword.
		if (TextUtils.isEmpty(s)) {
			if (mFragmentContainer != null) {
				mFragmentContainer.setVisibility(View.GONE);
			}
			if(mEmptyView != null) {
				mEmptyView.setVisibility(View.GONE);
			}
			if (mHistoryLayout != null && adapter != null) {
				if (adapter.list.size() > 0) {
					mHistoryLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void showEmptyView() {
		// This method and showHistoryView dereference the views without null checks, so they need
		// onCreate to have run and must be called on the UI thread.
		if (mFragmentContainer.getVisibility() != View.GONE) {
			mFragmentContainer.setVisibility(View.GONE);
		}
		if (mHistoryLayout.getVisibility() != View.GONE) {
			mHistoryLayout.setVisibility(View.GONE);
		}
		if (mEmptyView.getVisibility() != View.VISIBLE) {
			mEmptyView.setVisibility(View.VISIBLE);
		}
	}

	protected void hideHistoryView() {
		if (mHistoryLayout.getVisibility() != View.GONE) {
			mHistoryLayout.setVisibility(View.GONE);
		}
	}

	public void showHistoryView() {
		if (mFragmentContainer.getVisibility() != View.GONE) {
			mFragmentContainer.setVisibility(View.GONE);
		}
		if (mHistoryLayout.getVisibility() != View.VISIBLE) {
			mHistoryLayout.setVisibility(View.VISIBLE);
		}
		if (mEmptyView.getVisibility() != View.GONE) {
			mEmptyView.setVisibility(View.GONE);
		}
	}

	public void showCustomView() {
		// Unlike the other show methods, this one can be called from any thread: off the main
		// thread, it posts the same changes through runOnUiThread.
		if (Looper.getMainLooper() != Looper.myLooper()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mFragmentContainer.getVisibility() != View.VISIBLE) {
						mFragmentContainer.setVisibility(View.VISIBLE);
					}
					if (mHistoryLayout.getVisibility() != View.GONE) {
						mHistoryLayout.setVisibility(View.GONE);
					}
					if (mEmptyView.getVisibility() != View.GONE) {
						mEmptyView.setVisibility(View.GONE);
					}
				}
			});
		} else {
			if (mFragmentContainer.getVisibility() != View.VISIBLE) {
				mFragmentContainer.setVisibility(View.VISIBLE);
			}
			if (mHistoryLayout.getVisibility() != View.GONE) {
				mHistoryLayout.setVisibility(View.GONE);
			}
			if (mEmptyView.getVisibility() != View.GONE) {
				mEmptyView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置search框里面的提示语
	 * 
	 * @param searchHint
	 *            提示语
	 */
	protected void setSearchETHint(CharSequence searchHint) {
		mSearchET.setSearchHint(searchHint);
	}

	/**
	 * 设置左、上、右、下的图标
	 */
	protected void setCompoundDrawables(Drawable left, Drawable top,
			Drawable right, Drawable bottom) {
		mSearchET.setCompoundDrawables(left, top, right, bottom);
	}

	/**
	 * 开始搜索,eg:网络请求相关内容
	 */
	protected abstract void startSearch(View clickView, String key);

	/**
	 * 切换显示不同的ListView
	 * 
	 * @param type
	 *            所要显示的view的类型
	 *            {@link SearchBaseActivity#TYPE_SHOW_CUSTOM_VIEW
	 *            SearchBaseActivity.TYPE_SHOW_CUSTOM_VIEW},
	 *            {@link SearchBaseActivity#TYPE_SHOW_EMPTY_VIEW
	 *            SearchBaseActivity.TYPE_SHOW_EMPTY_VIEW},
	 *            {@link SearchBaseActivity#TYPE_SHOW_HISTORY_VIEW
	 *            SearchBaseActivity.TYPE_SHOW_HISTORY_VIEW}
	 */
	public void switchListView(int type) {
		switch (type) {
		case TYPE_SHOW_CUSTOM_VIEW:
			showCustomView();
			break;
		case TYPE_SHOW_EMPTY_VIEW:
			showEmptyView();
			break;
		case TYPE_SHOW_HISTORY_VIEW:
			showHistoryView();
			break;
		default:
			break;
		}
	}

	public static final int TYPE_SHOW_CUSTOM_VIEW = 16;
	public static final int TYPE_SHOW_EMPTY_VIEW = 17;
	public static final int TYPE_SHOW_HISTORY_VIEW = 18;

	/**
	 * 保存搜索的关键字,最多保留10条
	 */
	public void saveSearchKey(String currentClassName, String key) {
		// Nothing is saved if either the storage key or the keyword is empty.
		if (TextUtils.isEmpty(currentClassName) || TextUtils.isEmpty(key)) {
			return;
		}
		SPAgreement spAgreement = SPAgreement.getInstance(getApplicationContext());
		List<String> historyList = new ArrayList<>();
		// The stored list is copied into a fresh ArrayList before being edited.
		historyList.addAll(spAgreement.getSaveStringList(currentClassName));
		// A repeated key moves to the front instead of appearing twice. For example, [b, a, c]
		// after saving "a" becomes [a, b, c].
		if (historyList.contains(key)) {
			historyList.remove(key);
		}
		historyList.add(0, key);
		// With ten stored keys and a new one, the list holds eleven; subList(0, 10) keeps the
		// newest ten and drops the oldest.
		if (historyList.size() > 10) {
			spAgreement.saveStringList(currentClassName,
					historyList.subList(0, 10));
		} else {
			spAgreement.saveStringList(currentClassName, historyList);
		}
	}

	public void saveSearchKey(String key) {
		// The subclass's getSearchType chooses which history list is written.
		saveSearchKey(getSearchType(), key);
	}

	/**
	 * 获取搜索的类型
	 */
	protected abstract String getSearchType();

	public void setSearchListKeyWords(List<String> historyList) {
		mEmptyView.setVisibility(View.GONE);
		// The adapter is built once and later only handed the new list reference.
		if (adapter == null) {
			adapter = new HistorySearchListAdapter(this, historyList);
			historySearchListView.setAdapter(adapter);
		} else {
			adapter.setListData(historyList);
			adapter.notifyDataSetChanged();
		}
		if (!ListUtils.isEmpty(historyList)) {
			mHistoryLayout.setVisibility(View.VISIBLE);
		} else {
			mHistoryLayout.setVisibility(View.GONE);
		}
	}

	public class HistorySearchListAdapter extends BaseAdapter {

		private LayoutInflater mLayoutInflater;

		public HistorySearchListAdapter(Context context, List<String> list) {
			mLayoutInflater = LayoutInflater.from(context);
			// Keeps a reference to the caller's list, not a copy.
			this.list = list;
		}

		public List<String> list;

		public void setListData(List<String> historyList) {
			list = historyList;
		}

		@Override
		public int getCount() {
			return ListUtils.getCount(list);
		}

		@Override
		public String getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			ViewHolder holder;
			// Rows are inflated only when there is no view to recycle; the holder is cached in the
			// view's tag.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.item_single_title_with_clear_layout, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final String title = list.get(i);
			if (!TextUtils.isEmpty(title)) {
				holder.tvTitle.setText(title);
			}
			// The listener is set again on every bind, so a recycled row clears its current title
			// rather than an old one.
			holder.ivClearIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClearItemHistoryRecord(title);
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public View rootView;
			public TextView tvTitle;
			public ImageView ivClearIcon;

			public ViewHolder(View rootView) {
				this.rootView = rootView;
				this.tvTitle = (TextView) rootView.findViewById(R.id.id_title);
				this.ivClearIcon = (ImageView) rootView
						.findViewById(R.id.id_clear_icon);
			}
		}

	}

	/**
	 * 清除单条历史记录
	 */
	public void onClearItemHistoryRecord(String title) {

	}

	/**
	 * 清除所有的历史记录
	 */
	public void onClearHistoryRecord() {

	}

	/**
	 * 监听搜索框的键盘事件,按下回车键时搜索
	 */
	private class SearchKeyListener implements View.OnKeyListener {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the key-down event of Enter is acted on, so one press gives one search;
			// returning true consumes it. clickSearchButton gets null as its click view.
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				clickSearchButton(null);
				return true;
			}
			return false;
		}

	}

	protected int getEmptyViewId() {
		// Default empty-state layout; SearchAddPersonActivity overrides it.
		return R.layout.no_data_hint_layout;
	}

}
