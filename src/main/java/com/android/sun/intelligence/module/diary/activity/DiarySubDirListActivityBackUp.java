/*
 * Shows a paged list of diary or daily-record entries for the current organization, grouped under
 * month headers. The rows come from one of four server endpoints, picked by diaryListType, with
 * Realm used as a fallback cache when the device is offline or a first-page request fails. Every
 * successful page is written to a DiarySubDirListLocalBean, then passed to getMainData, which
 * builds the rows for the list view. For the personal diary list with status ALL or UNSUBMIT,
 * locally edited drafts are first merged in by date. With status MYVIEW, a menu item switches the
 * list into checkbox mode for batch review. Tapping a local-only entry looks up that date's state,
 * which leads to the writing screen or to a calendar dialog whose days are marked from a cached
 * month state list.
 */
package com.android.sun.intelligence.module.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.diary.bean.DiaryCalendarItemStateBean;
import com.android.sun.intelligence.module.diary.bean.DiaryLocalBean;
import com.android.sun.intelligence.module.diary.bean.DiaryStateListLocalBean;
import com.android.sun.intelligence.module.diary.bean.DiaryStateLocalBean;
import com.android.sun.intelligence.module.diary.bean.DiarySubDirListBean;
import com.android.sun.intelligence.module.diary.bean.DiarySubDirListLocalBean;
import com.android.sun.intelligence.module.diary.bean.SGDiaryBean;
import com.android.sun.intelligence.module.diary.constant.DiaryConstant;
import com.android.sun.intelligence.module.diary.view.CalendarViewDialog;
import com.android.sun.intelligence.module.diary.view.DiarySubDirListRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elrolin.calendar.widget.calendar.CalendarUtils;
import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;
import com.elrolin.calendar.widget.calendar.month.MonthCalendarView;
import com.elrolin.calendar.widget.calendar.month.MonthView;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;
import com.xinlan.imageeditlibrary.editimage.utils.ListUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiarySubDirListActivityBackUp extends CommonAfterLoginActivity {
	/**
	 * Intent extra keys, read back once in initView. Status and type are plain strings compared
	 * against server codes such as ALL, UNSUBMIT, MYVIEW and SGDIARY.
	 */
	public static final String EXTRA_DIARY_TYPE = "EXTRA_DIARY_TYPE";
	public static final String EXTRA_DIARY_STATUS = "EXTRA_DIARY_STATUS";
	public static final String EXTRA_DIARY_LIST_TYPE = "EXTRA_DIARY_LIST_TYPE";
	public static final String EXTRA_PROJECT_ORG_ID = "EXTRA_PROJECT_ORG_ID";
	/**
	 * 列表类型
	 * */
	public static final int DIARY_LIST_TYPE_JOURNAL = 0;
	/**
	 * Values of diaryListType. initData and onLoadMore map them to loaders: 0 getDailyRrcordList,
	 * 1 getOrgDailyRecordList, 2 getUserDiaryList, 3 getProjectPersonDiaryList. Value 2 with
	 * status ALL or UNSUBMIT is the one case that merges local drafts.
	 */
	public static final int DIARY_LIST_TYPE_JOURNAL_ORG_PARTNER = 1;
	public static final int DIARY_LIST_TYPE_DIARY = 2;
	public static final int DIARY_LIST_TYPE_DIARY_PROJECT = 3;

	/**
	 * Delegates with an empty projectOrgId and request code 0.
	 */
	public static void start(Activity activity, String status, String type, String title, int diaryListType) {
		start(activity, status, type, title, diaryListType, "", 0);
	}
	/**
	 * Uses startActivityForResult, so the caller receives requestCode back. The projectOrgId extra
	 * is sent to the server only by the org-partner list type, as cjfOrgId.
	 */
	public static void start(Activity activity, String status, String type, String title, int diaryListType, String projectOrgId, int requestCode) {
		Intent intent = new Intent(activity, DiarySubDirListActivityBackUp.class);
		intent.putExtra(EXTRA_DIARY_STATUS, status);
		intent.putExtra(EXTRA_DIARY_TYPE, type);
		intent.putExtra(EXTRA_DIARY_LIST_TYPE, diaryListType);
		intent.putExtra(EXTRA_PROJECT_ORG_ID, projectOrgId);
		activity.startActivityForResult(intent, requestCode);
	}

	private DiarySubDirListRecyclerView listView;
	private TextView mBtnPass;
	/**
	 * 全选后，进行得操作
	 */
	private ArrayList<Boolean> checkedList = new ArrayList<>();

	private Context context;
	private String projectOrgId;

	private String type;
	/**
	 * Page number of the request in progress. It is set before each request is sent and again on
	 * success. The failure callbacks read it (1 means show the cache), saveLocalData reads it (1
	 * replaces the cache, otherwise appends), and insertLocalToList reads it to order the first
	 * row.
	 */
	private int page;
	private String status;
	private int diaryListType = DIARY_LIST_TYPE_DIARY;//默认
	/***
	 * 按月份缓存数据，每次跳转到最下面，判断是否存在title标签，不存在则添加
	 */
	private Set<String> monthCategorySet = new HashSet<>();
	/**
	 * Cleared together with monthCategorySet in onResume.
	 */
	private ArrayList<DiarySubDirListBean> currentAllList = new ArrayList<>();

	// 是否显示复选框的标记
	private boolean isShowCheckBox = false;
	/**
	 * Holds the last selected menu item so resetMenuBtn and setMenuItemTitle can change its title.
	 * resetMenuBtn calls setTitle on it without a null check, so an item must have been selected
	 * first.
	 */
	private MenuItem menuItem;
	/**
	 * Set only when status is MYVIEW; checkOptionMenu does nothing while it is null.
	 */
	private Menu aMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mRealm and spAgreement are set before initView, and onResume runs after onCreate, so
		// every cache lookup and key built later can use them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diary_sub_dir_list);

		context = this;

		mRealm = DBHelper.getInstance(this).getModuleRealm();
		spAgreement = SPAgreement.getInstance(this);
		initView();
	}
	/**
	 * Passed as the last argument of HttpManager.httpGet by three of the list loaders; it stays
	 * true because nothing in the class reassigns it.
	 */
	private boolean cacheRefresh = true;
	private MonthCalendarView calendarView;
	private CalendarViewDialog dialog;
	/**
	 * Filled by setStateListData. The calendar click handler returns early while it is empty.
	 */
	private ArrayList<DiaryCalendarItemStateBean> diaryStateList;
	/**
	 * Key of the form org_type_start_end. It is set before each month request so the network
	 * result and the offline lookup use the same DiaryStateListLocalBean.
	 */
	private String stateListKey;
	/**
	 * Built without separators from org, type, list type and status. For example, org A1, type
	 * SGDIARY, list type 2 and status ALL give A1SGDIARY2ALL.
	 */
	private String localStateKey;
	/**
	 * Per-day state cache key of the form org_date_type, shared by getDiaryState and
	 * getLocalStateData.
	 */
	private String localDiaryStateKey;
	/**
	 * Date of the tapped entry. It is kept here because setStateData runs later, in a callback,
	 * and needs that date to save it.
	 */
	private String stateClickDate;
	private Realm mRealm;
	private SPAgreement spAgreement;

	@Override
	protected void onResume() {
		// Reloads from page 1 each time the screen comes back, for example after
		// WriteDiaryMainNewActivity returns.
		super.onResume();
		listView.resetPageNum();
		// Clearing the month set lets getMainData add the month headers again for the fresh first
		// page.
		monthCategorySet.clear();
		currentAllList.clear();
		page = 1;
		if (HttpUtils.isConnect(this)) {
			initData();
		} else {
			// Offline path: shows whatever is cached under this key. After load-more, that can
			// include pages appended by saveLocalData.
			localStateKey = spAgreement.getCurSelectOrgId() + type + diaryListType + status;
			DiarySubDirListLocalBean bean = DiarySubDirListLocalBean.findBeanById(mRealm, localStateKey);
			if (bean != null) {
				try {
					JSONObject jsonObject = new JSONObject(bean.getContentJson());
					// Drafts are merged only for the personal diary list with ALL or UNSUBMIT, the
					// same condition used in saveLocalData.
					if (diaryListType == DIARY_LIST_TYPE_DIARY
							&& ("ALL".equals(status) || "UNSUBMIT".equals(status))) {
						JSONObject responseJson = getServerAndLocalData(jsonObject);
						getMainData(responseJson);
					} else {
						getMainData(jsonObject);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// With no cached copy, hands over to setFailRefresh instead of drawing the list.
				setFailRefresh();
			}
		}
	}

	/**
	 * Computed by getMainData: true only for status MYVIEW with a non-empty adapter list.
	 */
	private boolean showOptionMenu = false;
	/**
	 * Shows and enables, or hides and disables, every item in aMenu to match showOptionMenu. It
	 * runs from onPrepareOptionsMenu and after each getMainData.
	 */
	public void checkOptionMenu() {
		if (aMenu != null) {
			if (showOptionMenu) {
				for (int i = 0; i < aMenu.size(); i++) {
					aMenu.getItem(i).setVisible(true);
					aMenu.getItem(i).setEnabled(true);
				}
			} else {
				for (int i = 0; i < aMenu.size(); i++) {
					aMenu.getItem(i).setVisible(false);
					aMenu.getItem(i).setEnabled(false);
				}
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if ("MYVIEW".equals(status)) {
			checkOptionMenu();
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if ("MYVIEW".equals(status)) {
			// The single item is later recognised by its title text rather than an id, so
			// onOptionsItemSelected toggles it by swapping the title between batch_pass and
			// cancel.
			MenuItem menuItem = menu.add(getResources().getString(R.string.batch_pass));
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			aMenu = menu;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// The item's title acts as the mode flag. A batch_pass title enters checkbox mode and
		// becomes cancel. Any other title, cancel included, goes to resetMenuBtn.
		menuItem = item;
		if (getResources().getString(R.string.batch_pass).equals(item.getTitle())) {
			item.setTitle(R.string.cancel);
			listView.setShowCheckbox(true);
			isShowCheckBox = true;
			listView.getAdapter().notifyDataSetChanged();
			// The position from the adapter indexes checkedList directly, so the two lists must
			// stay aligned with the adapter rows, category headers included.
			listView.setListener(new DiarySubDirListRecyclerView.OnCheckBoxClickListener() {
				@Override
				public void onCheckBoxClicked(int position, boolean isChecked) {
					checkedList.set(position, isChecked);
					// With no box ticked the button reads all_pass. The click handler below
					// compares against that text to decide the scope.
					if (isAllUnChecked()) {
						mBtnPass.setText(getResources().getString(R.string.all_pass));
					} else {
						mBtnPass.setText(getResources().getString(R.string.pass));
					}
				}
			});
			mBtnPass.setVisibility(View.VISIBLE);
			mBtnPass.setText(getResources().getString(R.string.all_pass));
			mBtnPass.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ArrayList<String> idList = new ArrayList<String>();
					ArrayList<DiarySubDirListBean> dataList = new ArrayList<>(listView.getAdapter().getList());
					// The button text chooses what is sent. all_pass sends the id of every row
					// whose view type is VIEW_TYPE_LIST, which skips month headers; pass sends the
					// ids at the ticked positions.
					if (getResources().getString(R.string.all_pass).equals(mBtnPass.getText().toString())) {
						// 选中listView的全部条目
						for (int i = 0; i < dataList.size(); i++) {
							if (DiaryConstant.VIEW_TYPE_LIST == dataList.get(i).getViewType()) {
								idList.add(dataList.get(i).getId());
							}
						}
					} else {
						// 只取已勾选的条目
						for (int i = 0; i < dataList.size(); i++) {
							if (checkedList.get(i)) {
								idList.add(dataList.get(i).getId());
							}
						}
					}
					// Ids are joined with commas, so rows a and b give "a,b".
					String diaryIds = ListUtils.toStringBySeparator(idList, ",");
					batchReviewDiary(diaryIds);
				}
			});
		} else {
			resetMenuBtn();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Leaves checkbox mode and clears every tick, but keeps checkedList at the same length so
	 * positions stay valid.
	 */
	private void resetMenuBtn() {
		listView.setShowCheckbox(false);
		isShowCheckBox = false;
		listView.getAdapter().notifyDataSetChanged();
		mBtnPass.setVisibility(View.GONE);
		menuItem.setTitle(R.string.batch_pass);
		//重置数据
		for (int i = 0; i < checkedList.size(); i++) {
			checkedList.set(i, false);
		}
	}

	/**
	 * Does nothing until an item has been selected.
	 */
	public void setMenuItemTitle(String titleStr) {
		if (menuItem != null) {
			menuItem.setTitle(titleStr);
		}
	}

	/**
	 * Also returns true for an empty list.
	 */
	private boolean isAllUnChecked() {
		for (int i = 0; i < checkedList.size(); i++) {
			if (checkedList.get(i)) {
				return false;
			}
		}
		return true;
	}

	private void setTitle() {
		// Maps the type code to a fixed label; the SG and JL safety codes of each family share one
		// label. An unknown type produces only the parentheses. This no-argument overload is
		// separate from setTitle(CharSequence), which getMainData calls with the server's title.
		StringBuilder sb = new StringBuilder();
		if ("SGDIARY".equals(type)) {
			sb.append("施工日记");
		} else if ("JLDIARY".equals(type)) {
			sb.append("监理日记");
		} else if ("SGSAFEDIARY".equals(type)
				|| "JLSAFEDIARY".equals(type)) {
			sb.append("安全日记");
		} else if ("SGDAILY".equals(type)) {
			sb.append("施工日志");
		} else if ("JLDAILY".equals(type)) {
			sb.append("监理日志");
		} else if ("SGSAFEDAILY".equals(type)
				|| "JLSAFEDAILY".equals(type)) {
			sb.append("安全日志");
		}
		String title = sb.append("(").append(")").toString();
		setTitle(title);
	}

	private void initView() {
		type = getIntent().getStringExtra(EXTRA_DIARY_TYPE);
		status = getIntent().getStringExtra(EXTRA_DIARY_STATUS);
		// Falls back to DIARY_LIST_TYPE_DIARY when the extra is absent, matching the field's
		// default.
		diaryListType = getIntent().getIntExtra(EXTRA_DIARY_LIST_TYPE, DIARY_LIST_TYPE_DIARY);
		projectOrgId = getIntent().getStringExtra(EXTRA_PROJECT_ORG_ID);

		mBtnPass = (TextView) findViewById(R.id.id_pass_btn);
		listView = (DiarySubDirListRecyclerView) findViewById(R.id.rv_list_view);
		listView.setDiaryListType(diaryListType);
		listView.setOnItemClickListener(new BaseRefreshRecyclerView.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView parent, View view, int position) {
				//存在勾选框状态时，不可跳转
				if (isShowCheckBox) {
					// While checkboxes are shown, a tap only ticks a box and does not open the
					// entry.
					return;
				}
				DiarySubDirListBean item = listView.getAdapter().getList().get(position);
				if (item.getViewType() == DiaryConstant.VIEW_TYPE_CATEGORY) {
					return; //分类不可跳转
				}
				String diaryState = item.getStatus();
				// Local-only drafts are opened through a state lookup by date: the server when
				// online, otherwise the per-day cache, after saving the date.
				if (item.isLocalDiary()) {
					if (HttpUtils.isConnect(DiarySubDirListActivityBackUp.this)) {
						getDiaryState(type, item.getDate());
					} else {
						spAgreement.saveCurSelectDiaryDate(item.getDate());
						getLocalStateData(item.getDate());
					}
				} else {
					// Server entries save their id and date through SPAgreement before
					// WriteDiaryMainNewActivity starts.
					SPAgreement.getInstance(context).saveCurSelectDiaryId(item.getId());
					SPAgreement.getInstance(context).saveCurSelectDiaryDate(item.getDate());
					String title = DiaryConstant.getDiaryTitle(type);
					String recordUserId = item.getRecordUserId();
					// The start overload with the extra true argument is used only when the entry
					// is in a review state (UNVIEWED, MYVIEW or OTHERVIEW) and was recorded by the
					// current user.
					if (("UNVIEWED".equals(diaryState) || "MYVIEW".equals(diaryState) || "OTHERVIEW".equals(diaryState))
							&& SPAgreement.getInstance(context).getUserId().equals(recordUserId)) {
						WriteDiaryMainNewActivity.start(DiarySubDirListActivityBackUp.this, title, DiaryConstant.checkIsDiaryType(type), false, true, 0);
					} else {
						WriteDiaryMainNewActivity.start(DiarySubDirListActivityBackUp.this, title, DiaryConstant.checkIsDiaryType(type), false, 0);
					}
				}
			}
		});
		// Pull-to-refresh is off; reloads come from onResume and from a successful batch review.
		listView.setSwipeEnable(false);
		listView.setLoadMoreCount(DiaryConstant.PAGE_ITEM_COUNT);
		listView.setOnLoadMoreListener(new BaseRefreshRecyclerView.OnLoadMoreListener() {
			@Override
			public void onLoadMore(PullToRefreshRecyclerView view, int loadNext) { //注意根据回调参数判断，否则可能会出现上拉一页加载多页数据
				if (HttpUtils.isConnect(context)) {
					showProgressDialog(R.string.being_load);
					switch (diaryListType) {
					case DIARY_LIST_TYPE_JOURNAL:
						getDailyRrcordList(loadNext);
						break;
					case DIARY_LIST_TYPE_JOURNAL_ORG_PARTNER:
						// The local type is "2" for SGDAILY and SGSAFEDAILY and "1" for every
						// other type; initData uses the same rule.
						String localType = "";
						if ("SGDAILY".equals(type) || "SGSAFEDAILY".equals(type)) {
							localType = "2";
						} else {
							localType = "1";
						}
						getOrgDailyRecordList(loadNext, localType, projectOrgId);
						break;
					case DIARY_LIST_TYPE_DIARY:
						getUserDiaryList(loadNext);
						break;
					case DIARY_LIST_TYPE_DIARY_PROJECT:
						getProjectPersonDiaryList(loadNext);
						break;
					}
				} else {
					// Offline load-more shows a toast and ends the load-more state at once.
					ToastManager.showShort(context, R.string.network_link_unavailable);
					listView.setOnLoadMoreComplete();
				}
			}
		});
	}

	@Override
	public void httpReLoadData() {
		// Reloads page 1 without clearing monthCategorySet or the list's page counter, unlike
		// onResume, so month headers already recorded are not added again.
		initData();
	}

	private void initData() {
		// Always starts from page 1; further pages come through onLoadMore.
		switch (diaryListType) {
		case DIARY_LIST_TYPE_JOURNAL:
			getDailyRrcordList(1);
			break;
		case DIARY_LIST_TYPE_JOURNAL_ORG_PARTNER:
			String localType = "";
			if ("SGDAILY".equals(type) || "SGSAFEDAILY".equals(type)) {
				localType = "2";
			} else {
				localType = "1";
			}
			getOrgDailyRecordList(1, localType, projectOrgId);
			break;
		case DIARY_LIST_TYPE_DIARY:
			getUserDiaryList(1);
			break;
		case DIARY_LIST_TYPE_DIARY_PROJECT:
			getProjectPersonDiaryList(1);
			break;
		}
	}

	/**
	 * 获取用户日记列表
	 */
	private void getUserDiaryList(final int loadNextPage) {
		// diaryType is read from SPAgreement rather than the type extra, while the cache key is
		// built from type.
		showProgressDialog(getResources().getString(R.string.being_load));
		final String url = Agreement.getImsInterf() + "diary/getUserDiaryList.do";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", SPAgreement.getInstance(context).getUserId());
		params.addBodyParameter("orgId", SPAgreement.getInstance(context).getCurSelectOrgId());
		params.addBodyParameter("state", status);
		params.addBodyParameter("page", String.valueOf(loadNextPage));
		params.addBodyParameter("diaryType", SPAgreement.getInstance(context).getCurSelectDiaryType());
		// Set before sending so onFailed can tell a first-page failure from a load-more failure.
		page = loadNextPage;
		HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
			@Override
			public void onFailed(int code, final JSONObject jsonObject, int requestCode) {
				dismissProgressDialog();
				// A first-page failure shows the cached copy (merged with drafts when the
				// condition holds). A later-page failure only ends load-more, so rows already
				// shown stay in place.
				if (page == 1) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							localStateKey = spAgreement.getCurSelectOrgId() + type + diaryListType + status;
							DiarySubDirListLocalBean bean = DiarySubDirListLocalBean.findBeanById(mRealm, localStateKey);
							if (bean != null) {
								try {
									JSONObject jsonObject = new JSONObject(bean.getContentJson());
									if (diaryListType == DIARY_LIST_TYPE_DIARY
											&& ("ALL".equals(status) || "UNSUBMIT".equals(status))) {
										JSONObject responseJson = getServerAndLocalData(jsonObject);
										getMainData(responseJson);
									} else {
										getMainData(jsonObject);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								setFailRefresh();
								// This runs inside a runOnUiThread task, so the main-thread branch
								// is taken and getFailData shows the server's info field.
								if (Looper.getMainLooper() == Looper.myLooper()) {
									getFailData(jsonObject);
								} else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											dismissProgressDialog();
											getFailData(jsonObject);
										}
									});
								}
							}
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listView.setOnLoadMoreComplete();
						}
					});
				}
			}

			@Override
			public void onSuccess(final JSONObject result, int requestCode) {
				setHide();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						// Set again on the UI thread because saveLocalData reads the shared page
						// field to choose between replace and append, and another request may have
						// changed it meanwhile.
						page = loadNextPage;
						saveLocalData(result);
					}
				});
			}
		}, 0, cacheRefresh);
	}

	/**
	 * 获取项目部人员的日记列表
	 */
	private void getProjectPersonDiaryList(final int loadNextPage) {
		// Same flow as getUserDiaryList against a different endpoint. List type 3 is part of the
		// cache key, so this list is cached apart from the personal one.
		showProgressDialog(getResources().getString(R.string.being_load));
		final String url = Agreement.getImsInterf() + "diary/getProjectPersonDiaryList.do";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", SPAgreement.getInstance(context).getUserId());
		params.addBodyParameter("orgId", SPAgreement.getInstance(context).getCurSelectOrgId());
		params.addBodyParameter("state", status);
		params.addBodyParameter("page", String.valueOf(loadNextPage));
		params.addBodyParameter("diaryType", SPAgreement.getInstance(context).getCurSelectDiaryType());
		page = loadNextPage;
		HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
			@Override
			public void onFailed(int code, final JSONObject jsonObject, int requestCode) {
				dismissProgressDialog();
				// Same split as getUserDiaryList: cache or error on page 1, end of load-more on
				// later pages.
				if (page == 1) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							localStateKey = spAgreement.getCurSelectOrgId() + type + diaryListType + status;
							DiarySubDirListLocalBean bean = DiarySubDirListLocalBean.findBeanById(mRealm, localStateKey);
							if (bean != null) {
								try {
									JSONObject jsonObject = new JSONObject(bean.getContentJson());
									if (diaryListType == DIARY_LIST_TYPE_DIARY
											&& ("ALL".equals(status) || "UNSUBMIT".equals(status))) {
										JSONObject responseJson = getServerAndLocalData(jsonObject);
										getMainData(responseJson);
									} else {
										getMainData(jsonObject);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								setFailRefresh();
								if (Looper.getMainLooper() == Looper.myLooper()) {
									getFailData(jsonObject);
								} else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											dismissProgressDialog();
											getFailData(jsonObject);
										}
									});
								}
							}
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listView.setOnLoadMoreComplete();
						}
					});
				}
			}

			@Override
			public void onSuccess(final JSONObject result, int requestCode) {
				setHide();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						page = loadNextPage;
						saveLocalData(result);
					}
				});
			}
		}, 0, cacheRefresh);
	}

	/**
	 * 获取日志列表
	 */
	private void getDailyRrcordList(final int loadNextPage) {
		// An empty projectOrgId makes the two-argument overload send the current organization.
		getDailyRrcordList(loadNextPage, "");
	}

	/**
	 * 获取组织日志列表
	 */
	private void getOrgDailyRecordList(final int loadNextPage, String localType, String orgId) {
		// Checks connectivity itself and returns before showing a progress dialog when offline.
		if (!HttpUtils.isConnect(this)) {
			ToastManager.showShort(this, R.string.network_link_unavailable);
			return;
		}
		showProgressDialog(R.string.being_load);
		final String url = Agreement.getImsInterf() + "diary/getOrgDailyRrcordList.do";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", SPAgreement.getInstance(this).getUserId());
		params.addBodyParameter("orgId", SPAgreement.getInstance(this).getCurSelectOrgId());
		params.addBodyParameter("page", String.valueOf(loadNextPage));
		//本级还是非本级
		params.addBodyParameter("type", localType);
		// cjfOrgId carries the projectOrgId extra. dailyType is the type extra here, while the
		// other loaders read the type from SPAgreement.
		params.addBodyParameter("cjfOrgId", orgId);
		params.addBodyParameter("dailyType", type);
		page = loadNextPage;
		HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
			@Override
			public void onFailed(int code, final JSONObject jsonObject, int requestCode) {
				dismissProgressDialog();
				if (page == 1) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The cache key includes status even though this request does not send
							// it.
							localStateKey = spAgreement.getCurSelectOrgId() + type + diaryListType + status;
							DiarySubDirListLocalBean bean = DiarySubDirListLocalBean.findBeanById(mRealm, localStateKey);
							if (bean != null) {
								try {
									JSONObject jsonObject = new JSONObject(bean.getContentJson());
									if (diaryListType == DIARY_LIST_TYPE_DIARY
											&& ("ALL".equals(status) || "UNSUBMIT".equals(status))) {
										JSONObject responseJson = getServerAndLocalData(jsonObject);
										getMainData(responseJson);
									} else {
										getMainData(jsonObject);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								setFailRefresh();
								if (Looper.getMainLooper() == Looper.myLooper()) {
									getFailData(jsonObject);
								} else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											dismissProgressDialog();
											getFailData(jsonObject);
										}
									});
								}
							}
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listView.setOnLoadMoreComplete();
						}
					});
				}
			}

			@Override
			public void onSuccess(final JSONObject result, int requestCode) {
				setHide();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						page = loadNextPage;
						saveLocalData(result);
					}
				});
			}
		}, 0);
	}

	private void showHttpFailedInfo(final JSONObject jsonObject) {
		// Shows the failure on the main thread directly when already there; otherwise posts it
		// together with closing the progress dialog.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			getFailData(jsonObject);
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissProgressDialog();
					getFailData(jsonObject);
				}
			});
		}
	}

	/**
	 * 获取日志列表
	 */
	private void getDailyRrcordList(final int page, String projectOrgId) {
		// The parameter page shadows the field, hence the explicit this.page below.
		showProgressDialog(getResources().getString(R.string.being_load));
		final String url = Agreement.getImsInterf() + "diary/getDailyRrcordList.do";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", SPAgreement.getInstance(context).getUserId());
		// An empty or null projectOrgId falls back to the current organization.
		if (TextUtils.isEmpty(projectOrgId)) {
			params.addBodyParameter("orgId", SPAgreement.getInstance(context).getCurSelectOrgId());
		} else {
			params.addBodyParameter("orgId", projectOrgId);
		}
		params.addBodyParameter("state", status);
		params.addBodyParameter("page", String.valueOf(page));
		params.addBodyParameter("dailyType", SPAgreement.getInstance(context).getCurSelectDiaryType());
		this.page = page;
		HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
			@Override
			public void onFailed(int code, final JSONObject jsonObject, int requestCode) {
				dismissProgressDialog();
				// Reads the field, not the parameter, so a newer request's page number decides
				// which failure path runs.
				if (DiarySubDirListActivityBackUp.this.page == 1) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							localStateKey = spAgreement.getCurSelectOrgId() + type + diaryListType + status;
							DiarySubDirListLocalBean bean = DiarySubDirListLocalBean.findBeanById(mRealm, localStateKey);
							if (bean != null) {
								try {
									JSONObject jsonObject = new JSONObject(bean.getContentJson());
									if (diaryListType == DIARY_LIST_TYPE_DIARY
											&& ("ALL".equals(status) || "UNSUBMIT".equals(status))) {
										JSONObject responseJson = getServerAndLocalData(jsonObject);
										getMainData(responseJson);
									} else {
										getMainData(jsonObject);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								setFailRefresh();
								if (Looper.getMainLooper() == Looper.myLooper()) {
									getFailData(jsonObject);
								} else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											dismissProgressDialog();
											getFailData(jsonObject);
										}
									});
								}
							}
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listView.setOnLoadMoreComplete();
						}
					});
				}
			}

			@Override
			public void onSuccess(final JSONObject result, int requestCode) {
				setHide();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						DiarySubDirListActivityBackUp.this.page = page;
						saveLocalData(result);
					}
				});
			}
		}, 0, cacheRefresh);
	}

	private void saveLocalData(final JSONObject jsonObject) {
		// Realm's executeTransaction runs the block on the calling thread, here the UI thread,
		// before the list is drawn.
		localStateKey = spAgreement.getCurSelectOrgId() + type + diaryListType + status;
		mRealm.executeTransaction(new Realm.Transaction() {
			@Override
			public void execute(Realm realm) {
				DiarySubDirListLocalBean bean = DiarySubDirListLocalBean.findBeanById(realm, localStateKey);
				if (bean == null) {
					// Creates the cache row with localStateKey as its primary key the first time
					// this list is stored.
					bean = realm.createObject(DiarySubDirListLocalBean.class, localStateKey);
				}
				if (page == 1) {
					// Page 1 replaces the whole cached response, including dataListTitle.
					bean.setContentJson(jsonObject.toString());
				} else {
					// Later pages append: stored rows are parsed, the new page's rows added at the
					// end, and all rows serialized back into the stored object. For example, 20
					// stored rows plus a 20-row page 2 leave 40.
					ArrayList<DiarySubDirListBean> dataList = null;
					try {
						if (jsonObject != null && jsonObject.has("dataList")) {
							String dataListStr = JSONUtils.getJsonString(jsonObject, "dataList");
							if (!TextUtils.isEmpty(dataListStr)) {
								dataList = JSONUtils.parseArray(dataListStr, DiarySubDirListBean.class);
							}
						}
						String localJson = bean.getContentJson();
						if (localJson != null && !TextUtils.isEmpty(localJson)) {
							JSONObject jsonObject1 = new JSONObject(localJson);
							ArrayList<DiarySubDirListBean> localList = new ArrayList<>();
							if (jsonObject1.has("dataList")) {
								String dataListStr = JSONUtils.getJsonString(jsonObject1, "dataList");
								if (!TextUtils.isEmpty(dataListStr)) {
									localList = JSONUtils.parseArray(dataListStr, DiarySubDirListBean.class);
								}
							}
							// serializeNulls keeps null fields as explicit keys in each
							// re-serialized row.
							Gson gson = new GsonBuilder().serializeNulls().create();
							if (dataList != null) {
								localList.addAll(dataList);
							}
							JSONArray jsonArray = new JSONArray();
							if (!ListUtils.isEmpty(localList)) {
								for (DiarySubDirListBean dataBean : localList) {
									jsonArray.put(new JSONObject(gson.toJson(dataBean)));
								}
							}
							jsonObject1.put("dataList", jsonArray);
							bean.setContentJson(jsonObject1.toString());
						} else {
							// With no stored content yet, the new page is stored as received.
							bean.setContentJson(jsonObject.toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// Only the page just received is drawn. The cache receives server rows only, and drafts
		// are merged fresh on each render.
		if (diaryListType == DIARY_LIST_TYPE_DIARY
				&& ("ALL".equals(status) || "UNSUBMIT".equals(status))) {
			JSONObject responseJson = getServerAndLocalData(jsonObject);
			getMainData(responseJson);
		} else {
			getMainData(jsonObject);
		}
	}

	public void getMainData(JSONObject jsonObject) {
		try {
			// The title comes from the response's dataListTitle, or is empty when the key is
			// absent.
			String dataBeanTitle = jsonObject.has("dataListTitle") ? JSONUtils.getJsonString(jsonObject, "dataListTitle") : "";
			setTitle(dataBeanTitle);
			JSONArray subDirArray = JSONUtils.getJsonArray(jsonObject, "dataList");
			if (subDirArray != null) {
				ArrayList<DiarySubDirListBean> dataList = new ArrayList<>();
				for (int i = 0; i < subDirArray.length(); i++) {
					JSONObject whichDirJson = subDirArray.getJSONObject(i);
					String date = "";
					// Diary types read diaryDate and the other types read dailyDate;
					// getServerAndLocalData and getLocalChangeBeanList fill the same choice.
					if (DiaryConstant.checkIsDiaryType(type)) {
						date = JSONUtils.getJsonString(whichDirJson, "diaryDate");
					} else {
						date = JSONUtils.getJsonString(whichDirJson, "dailyDate");
					}
					if (!TextUtils.isEmpty(date)) {
						Calendar calendar = DateTool.getCalendarByStringTime(date);
						String dateCategory = "";
						if (calendar != null) {
							// A parsed date gives a label of year, 年, unpadded month, 月. When
							// parsing fails, the label is the text before the last dash, so a
							// yyyy-MM-dd string becomes yyyy-MM.
							dateCategory = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
						} else {
							dateCategory = date.substring(0, date.lastIndexOf("-"));
						}
						//缓存中是否已包含，未包含，则添加分类标题
						if (!monthCategorySet.contains(dateCategory)) {
							monthCategorySet.add(dateCategory);
							DiarySubDirListBean titleBean = new DiarySubDirListBean();
							titleBean.setOrgId(SPAgreement.getInstance(context).getCurSelectOrgId() + type + dateCategory);
							titleBean.setId("123");
							titleBean.setName(dateCategory);
							// The header row is dated to the last day of its month.
							titleBean.setDate(DateTool.getTime(DateTool.getMonthEndDay(calendar), "yyyy-MM-dd"));
							titleBean.setViewType(DiaryConstant.VIEW_TYPE_CATEGORY);
							dataList.add(titleBean);
						}
					}
					DiarySubDirListBean bean = new DiarySubDirListBean();
					// The org id field of each row holds the current org, the type and the row id
					// joined together.
					bean.setOrgId(SPAgreement.getInstance(context).getCurSelectOrgId() + type + JSONUtils.getJsonString(whichDirJson, "id"));
					bean.setId(JSONUtils.getJsonString(whichDirJson, "id"));
					bean.setName(JSONUtils.getJsonString(whichDirJson, "name"));
					bean.setStatus(JSONUtils.getJsonString(whichDirJson, "state"));
					bean.setStatusDesc(JSONUtils.getJsonString(whichDirJson, "stateDesc"));
					bean.setDate(date);
					bean.setRecordUserName(JSONUtils.getJsonString(whichDirJson, "recordUserName"));
					bean.setRecordUserId(JSONUtils.getJsonString(whichDirJson, "recordUserId"));
					bean.setAddFlag(JSONUtils.getJsonString(whichDirJson, "addFlag"));
					bean.setViewType(DiaryConstant.VIEW_TYPE_LIST);
					bean.setReadType(JSONUtils.getJsonInt(whichDirJson, "readType"));
					bean.setIsLocalChange(JSONUtils.getJsonString(whichDirJson, "isLocalChange")); //本地存储时，添加了含义
					bean.setLocalDiary(JSONUtils.getJsonBoolean(whichDirJson, "isLocalDiary"));
					dataList.add(bean);
				}
				// setList receives the rows of this response only, with any new headers in front
				// of their first row.
				listView.setList(dataList);
				listView.setCategoryStatus(status);
				listView.setOnLoadMoreComplete();
				// Adds one false per adapter row on each call, keeping checkedList at least as
				// long as the adapter list so position lookups stay in range.
				for (int j = 0; j < listView.getAdapter().getList().size(); j++) {
					checkedList.add(false);
				}
				if ("MYVIEW".equals(status)
						&& listView.getAdapter() != null && !ListUtil.isEmpty(listView.getAdapter().getList())) {
					showOptionMenu = true;
				} else {
					showOptionMenu = false;
				}
				// Applies the new flag to the menu if the menu already exists.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						checkOptionMenu();
					}
				});
			} else {
				// A response without dataList leaves the rows untouched and only ends load-more.
				listView.setOnLoadMoreComplete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private JSONObject getServerAndLocalData(JSONObject jsonObject) {
		// Rebuilds the server rows as beans, merges the local drafts into them by date, and writes
		// the result back into the same object's dataList. The argument is changed in place and
		// returned.
		try {
			JSONArray subDirArray = JSONUtils.getJsonArray(jsonObject, "dataList");
			ArrayList<DiarySubDirListBean> dataList = new ArrayList<>();
			if (subDirArray != null) {
				for (int i = 0; i < subDirArray.length(); i++) {
					JSONObject whichDirJson = subDirArray.getJSONObject(i);
					String date = "";
					if (DiaryConstant.checkIsDiaryType(type)) {
						date = JSONUtils.getJsonString(whichDirJson, "diaryDate");
					} else {
						date = JSONUtils.getJsonString(whichDirJson, "dailyDate");
					}
					DiarySubDirListBean bean = new DiarySubDirListBean();
					bean.setOrgId(SPAgreement.getInstance(context).getCurSelectOrgId() + type + JSONUtils.getJsonString(whichDirJson, "id"));
					bean.setId(JSONUtils.getJsonString(whichDirJson, "id"));
					bean.setName(JSONUtils.getJsonString(whichDirJson, "name"));
					bean.setStatus(JSONUtils.getJsonString(whichDirJson, "state"));
					bean.setStatusDesc(JSONUtils.getJsonString(whichDirJson, "stateDesc"));
					bean.setDate(date);
					bean.setRecordUserName(JSONUtils.getJsonString(whichDirJson, "recordUserName"));
					bean.setRecordUserId(JSONUtils.getJsonString(whichDirJson, "recordUserId"));
					bean.setAddFlag(JSONUtils.getJsonString(whichDirJson, "addFlag"));
					bean.setViewType(DiaryConstant.VIEW_TYPE_LIST);
					bean.setReadType(JSONUtils.getJsonInt(whichDirJson, "readType"));
					// Copies the date into diaryDate or dailyDate according to the type, the same
					// choice getMainData makes when reading.
					if (DiaryConstant.checkIsDiaryType(type)) {
						bean.setDiaryDate(date);
					} else {
						bean.setDailyDate(date);
					}
					dataList.add(bean);
				}
			}

			//获取本地的日记列表
			ArrayList<DiarySubDirListBean> localList = getLocalChangeBeanList();
			// The merge takes only the server rows; month headers are added later by getMainData.
			ArrayList<DiarySubDirListBean> resultList = insertLocalToList(dataList, localList);
			JSONArray jsonArray = new JSONArray();
			Gson gson = new GsonBuilder().serializeNulls().create();
			if (!ListUtils.isEmpty(resultList)) {
				for (DiarySubDirListBean dataBean : resultList) {
					jsonArray.put(new JSONObject(gson.toJson(dataBean)));
				}
			}
			jsonObject.put("dataList", jsonArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	//接口返回得数据（且不包含有离线编辑的数据）已经完全符合需求，所以进行比对
	private ArrayList<DiarySubDirListBean> insertLocalToList(ArrayList<DiarySubDirListBean> serverList, ArrayList<DiarySubDirListBean> localList) {
		ArrayList<DiarySubDirListBean> resultList = new ArrayList<DiarySubDirListBean>();
		if (localList != null && !ListUtils.isEmpty(localList) && ListUtils.isEmpty(serverList)) {
			resultList.addAll(localList);
			return resultList;
		} else if (serverList != null && !ListUtils.isEmpty(serverList)
				&& ListUtils.isEmpty(localList)) {
			resultList.addAll(serverList);
			return resultList;
		} else if (localList != null && !ListUtils.isEmpty(localList) && !ListUtils.isEmpty(serverList)) {
			resultList.addAll(serverList);
			for (int i = 0; i < serverList.size(); i++) {
				DiarySubDirListBean serverListBean = serverList.get(i);
				for (int j = 0; j < localList.size(); j++) {
					DiarySubDirListBean localListBean = localList.get(j);
					String localTime = localListBean.getDate();
					String serverTime = serverListBean.getDate();
					//当第一页时,第一项的处理
					if (page == 1 && i == 0) {
						//判断大于直接add
						if (DateTool.isBigTo(localTime, serverTime)) {
							resultList.add(0, localListBean);
						} else if (localTime.equals(serverTime)) {
							//这种情况是服务器返回的数据id相同的，本地时间相同新增的不处理，依然显示服务器返回的数据。
							resultList.get(resultList.indexOf(serverListBean)).setIsLocalChange("未同步");
						}
						// Page 1's first row is compared only against the front and equal cases,
						// because there is no earlier row to bound it.
						continue;
					}
					String otherListTime = "";
					if (page != 1 && i == 0) {
						// On later pages, the row before the first server row is the last row
						// already in the list view.
						otherListTime = listView.getItem(listView.getAdapter().getList().size() - 1).getDate();
					} else {
						otherListTime = serverList.get(i - 1).getDate();
					}
					//不是第一页的第一项的处理
					if (localTime.equals(serverTime)) {
						resultList.get(resultList.indexOf(serverListBean)).setIsLocalChange("未同步");
						continue;
					}
					if (DateTool.isBigTo(localTime, serverTime) && DateTool.isBigTo(otherListTime, localTime)) {
						resultList.add(resultList.indexOf(serverListBean), localListBean);
					}
				}
			}
			return resultList;
		}
		return resultList;
	}

	/**
	 * Reads drafts from Realm for the current org and this type with state "1", and turns each
	 * into a list row marked UNSUBMIT with the draft description.
	 */
	private ArrayList<DiarySubDirListBean> getLocalChangeBeanList() {
		String orgId = SPAgreement.getInstance(this).getCurSelectOrgId();
		RealmResults<DiaryLocalBean> allList = mRealm.where(DiaryLocalBean.class)
				.equalTo("orgId", orgId)
				.equalTo("diaryType", type)
				.equalTo("state", "1")
				.findAll();
		ArrayList<DiarySubDirListBean> resultList = new ArrayList<>();
		if (allList != null) {
			for (int i = 0; i < allList.size(); i++) {
				DiaryLocalBean localBean = allList.get(i);
				SGDiaryBean sgDiaryBean = JSONUtils.parseObject(localBean.getContentJson(), SGDiaryBean.class);
				DiarySubDirListBean subDirListBean = new DiarySubDirListBean();
				// The name holds a date, a space and the weekday, for example yyyy-MM-dd W. That
				// gives the date yyyy-MM-dd and the row name MM月dd日(W), with the month and day
				// text kept as split.
				String str = sgDiaryBean.getName(); //名字字段存储的为日期-星期
				if (!TextUtils.isEmpty(str)) {
					String[] dateStrList = str.split(" ");
					subDirListBean.setDate(dateStrList[0]);
					String[] monthDay = dateStrList[0].split("-");
					subDirListBean.setName(monthDay[1] + "月" + monthDay[2] + "日" + "(" + dateStrList[1] + ")");
				}
				if (DiaryConstant.checkIsDiaryType(type)) {
					subDirListBean.setDiaryDate(subDirListBean.getDate());
				} else {
					subDirListBean.setDailyDate(subDirListBean.getDate());
				}
				subDirListBean.setIsLocalChange("未同步");
				// The row id is the draft's stored diary id rather than anything from the server.
				subDirListBean.setId(localBean.getDiaryId());
				subDirListBean.setViewType(DiaryConstant.VIEW_TYPE_LIST);
				subDirListBean.setStatus("UNSUBMIT");
				subDirListBean.setLocalDiary(localBean.isLocalDiary());
				subDirListBean.setStatusDesc("草稿"); //本地数据没有记录状态，增加默认值，分别未离线编辑状态
				resultList.add(subDirListBean);
			}
		}
		return resultList;
	}

	private void getFailData(JSONObject jsonObject) {
		dismissProgressDialog();
		// A response without an info field throws JSONException, which is caught, so no toast is
		// shown.
		if (!TextUtils.isEmpty(jsonObject.toString())) {
			try {
				String info = jsonObject.getString("info");
				ToastManager.showShort(context, info);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 批量通过
	 *
	 * @param diaryIds 以逗号分隔的id字符串
	 */
	private void batchReviewDiary(String diaryIds) {
		// Diary types post diaryIds to batchReviewDiary.do; every other type posts dailyIds to
		// batchReviewDaily.do.
		showProgressDialog(R.string.being_submit);
		RequestParams params = new RequestParams();
		String url = "";
		if (DiaryConstant.checkIsDiaryType(type)) {
			url = Agreement.getImsInterf() + "diary/batchReviewDiary.do";
			params.addBodyParameter("diaryIds", diaryIds);
		} else {
			url = Agreement.getImsInterf() + "diary/batchReviewDaily.do";
			params.addBodyParameter("dailyIds", diaryIds);
		}
		params.addBodyParameter("userId", SPAgreement.getInstance(this).getUserId());
		HttpManager.httpPost(url, params, new HttpManager.RequestCallBack() {
			@Override
			public void onFailed(int code, final JSONObject result, int requestCode) {
				// The callback thread is not fixed, so the failure is shown directly when already
				// on the main thread and posted otherwise; checkbox mode stays on.
				if (Looper.getMainLooper() == Looper.myLooper()) {
					getFailData(result);
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissProgressDialog();
							getFailData(result);
						}
					});
				}
			}

			@Override
			public void onSuccess(JSONObject result, int requestCode) {
				// On success, leaves checkbox mode and reloads page 1 so reviewed entries show
				// their new state.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						resetMenuBtn();
						initData();
					}
				});
			}
		});
	}

	public void getDiaryState(String diaryType, final String clickDate) {
		String url = Agreement.getImsInterf() + "diary/getDiaryState.do";
		// Recorded before the request so setStateData can save the tapped date whichever path
		// delivers the state.
		stateClickDate = clickDate;
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", SPAgreement.getInstance(this).getUserId());
		params.addBodyParameter("orgId", SPAgreement.getInstance(this).getCurSelectOrgId());
		params.addBodyParameter("date", clickDate);
		params.addBodyParameter("diaryType", diaryType);
		HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {
			@Override
			public void onFailed(int code, final JSONObject result, int requestCode) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						// A failed request falls back to the per-day state cached for this org,
						// date and type, and shows the server info only when nothing is cached.
						localDiaryStateKey = spAgreement.getCurSelectOrgId() + "_" + clickDate + "_" + type;
						DiaryStateLocalBean bean = DiaryStateLocalBean.findBeanById(mRealm, localDiaryStateKey);
						if (bean != null) {
							try {
								JSONObject jsonObject = new JSONObject(bean.getContentJson());
								setStateData(jsonObject);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							showShortToast(JSONUtils.getJsonInfo(result));
							dismissProgressDialog();
						}
					}
				});
			}

			@Override
			public void onSuccess(final JSONObject result, int requestCode) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						localDiaryStateKey = spAgreement.getCurSelectOrgId() + "_" + clickDate + "_" + type;
						// Stores the state under the per-day key so an offline tap on the same
						// date can reuse it through getLocalStateData.
						mRealm.executeTransaction(new Realm.Transaction() {
							@Override
							public void execute(Realm realm) {
								DiaryStateLocalBean bean = DiaryStateLocalBean.findBeanById(realm, localDiaryStateKey);
								if (bean == null) {
									bean = realm.createObject(DiaryStateLocalBean.class, localDiaryStateKey);
								}
								bean.setContentJson(result.toString());
							}
						});
						setStateData(result);
					}
				});
			}
		});
	}

	private void getLocalStateData(String date) {
		// The offline counterpart of getDiaryState.
		stateClickDate = date;
		localDiaryStateKey = spAgreement.getCurSelectOrgId() + "_" + date + "_" + type;
		DiaryStateLocalBean bean = DiaryStateLocalBean.findBeanById(mRealm, localDiaryStateKey);
		if (bean != null) {
			try {
				JSONObject jsonObject = new JSONObject(bean.getContentJson());
				setStateData(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// With no cached state for the date, the writing screen opens directly with the same
			// arguments as the EDIT target.
			WriteDiaryMainNewActivity.start(this, DiaryConstant.getDiaryTitle(type), true, false, 0);
		}
	}

	private void setStateData(JSONObject stateBean) {
		// A response without target does nothing. SHEDULE opens the calendar dialog when online,
		// or shows a toast when offline. FETCH and EDIT save the date and id, then open the
		// writing screen, differing only in the fourth start argument. Any other target does
		// nothing.
		if (stateBean.has("target")) {
			// The date saved is the date of the clicked entry.
			String date = stateClickDate;
			String targetStr = JSONUtils.getJsonString(stateBean, "target");
			String targetId  = JSONUtils.getJsonString(stateBean, "id");
			if ("SHEDULE".equals(targetStr)) {
				if (!HttpUtils.isConnect(DiarySubDirListActivityBackUp.this)) {
					showShortToast("当天日记已提交");
				} else {
					showCalendarViewDialog();
				}
			} else if ("FETCH".equals(targetStr)) {
				spAgreement.saveCurSelectDiaryDate(date);
				spAgreement.saveCurSelectDiaryId(targetId);
				WriteDiaryMainNewActivity.start(this, DiaryConstant.getDiaryTitle(type), true, true, 0);
			} else if ("EDIT".equals(targetStr)) {
				spAgreement.saveCurSelectDiaryDate(date);
				spAgreement.saveCurSelectDiaryId(targetId);
				WriteDiaryMainNewActivity.start(this, DiaryConstant.getDiaryTitle(type), true, false, 0);
			}
		}
	}

	//获取日期状态
	private void showCalendarViewDialog() {
		dialog = DialogUtils.getCalendarViewDialog(this, 2, new OnCalendarClickListener() {
			@Override
			public void onClickDate(int year, int month, int day) {
				// The match below assumes createReadableTime produces the same text as
				// getDiaryDateFmt; setStateListData parses that field as yyyy-MM-dd.
				Calendar calendar = createSelectDate(year, month, day);
				String clickDate = CalendarUtils.createReadableTime(calendar);
				if (ListUtils.isEmpty(diaryStateList)) {
					return;
				}
				for (int i = 0; i < diaryStateList.size(); i++) {
					if (clickDate.equals(diaryStateList.get(i).getDiaryDateFmt())) {
						// Checks run in order: a future day (outDate "1") is refused first, then
						// noNeed "0" with an UNWROTE, UNSUBMIT or UNPASSED state opens the writer.
						// Any other state with noNeed "0" counts as submitted, and noNeed other
						// than "0" means no diary is needed. A day missing from the list does
						// nothing.
						if ("1".equals(diaryStateList.get(i).getOutDate())) {
							ToastManager.showShort(DiarySubDirListActivityBackUp.this, "不能写未来的日记");
							return;
						} else if ("0".equals(diaryStateList.get(i).getNoNeed())) {
							String state = diaryStateList.get(i).getState();
							if ("UNWROTE".equals(state) || "UNSUBMIT".equals(state) || "UNPASSED".equals(state)) {
								spAgreement.saveCurSelectDiaryDate(clickDate);
								spAgreement.saveCurSelectDiaryId(diaryStateList.get(i).getId());
								WriteDiaryMainNewActivity.start(DiarySubDirListActivityBackUp.this, DiaryConstant.getDiaryTitle(type), true, false, 0);
								// The dialog closes only on the path that opens the writer, so the
								// refusal toasts leave it open.
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								return;
							} else {
								ToastManager.showShort(DiarySubDirListActivityBackUp.this, "当天日记已提交");
								return;
							}
						} else {
							ToastManager.showShort(DiarySubDirListActivityBackUp.this, "当天无需写日记");
							return;
						}
					}
				}
			}

			@Override
			public void onPageChange(int year, int month, int day) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, year);
				// The month is passed straight to Calendar.MONTH, which counts from 0.
				calendar.set(Calendar.MONTH, month);
				// The day is set to 1 before any field is read, so a current day such as the 31st
				// cannot roll a shorter month over into the next one.
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				String startTime = CalendarUtils.createReadableTime(calendar);
				calendar.set(Calendar.DAY_OF_MONTH, CalendarUtils.getMonthDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)));
				String endTime = CalendarUtils.createReadableTime(calendar);
				// The key changes with each page turn so every month has its own cached state
				// list.
				stateListKey = spAgreement.getCurSelectOrgId() + "_" + type + "_" + startTime + "_" + endTime;
				if (HttpUtils.isConnect(DiarySubDirListActivityBackUp.this)) {
					getDiaryStateList(startTime, endTime);
				} else {
					getLocalStateListData();
				}
			}
		});
		// Kept so setStateListData can reach the month view currently shown.
		calendarView = dialog.getCalendarView();
		dialog.show();
		// The first load covers the current month, built the same way as in onPageChange.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		String startTime = CalendarUtils.createReadableTime(calendar);
		calendar.set(Calendar.DAY_OF_MONTH, CalendarUtils.getMonthDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)));
		String endTime = CalendarUtils.createReadableTime(calendar);
		stateListKey = spAgreement.getCurSelectOrgId() + "_" + type + "_" + startTime + "_" + endTime;
		if (HttpUtils.isConnect(DiarySubDirListActivityBackUp.this)) {
			getDiaryStateList(startTime, endTime);
		} else {
			getLocalStateListData();
		}
	}

	private void getLocalStateListData() {
		// Uses the stateListKey of the month last requested.
		DiaryStateListLocalBean bean = DiaryStateListLocalBean.findBeanById(mRealm, stateListKey);
		if (bean != null) {
			try {
				JSONObject jsonObject = new JSONObject(bean.getContentJson());
				setStateListData(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// With no cached month state, the writing screen opens directly with the same
			// arguments as an EDIT target.
			WriteDiaryMainNewActivity.start(this, DiaryConstant.getDiaryTitle(type), true, false, 0);
		}
	}

	private Calendar createSelectDate(int year, int month, int day) {
		// Starts from the current time, so the time of day is kept; only the date fields are
		// replaced.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		return calendar;
	}

	private void getDiaryStateList(String startTime, String endTime) {
		String url = Agreement.getImsInterf() + "diary/getDiaryStateList.do";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", SPAgreement.getInstance(this).getUserId());
		params.addBodyParameter("orgId", SPAgreement.getInstance(this).getCurSelectOrgId());
		params.addBodyParameter("diaryType", type);
		params.addBodyParameter("beginDate", startTime);
		params.addBodyParameter("endDate", endTime);
		// stateListKey is read when the response arrives, not when the request is sent, so the
		// result is stored under the key of the most recent page turn.
		HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {
			@Override
			public void onFailed(int code, final JSONObject result, int requestCode) {
				dismissProgressDialog();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DiaryStateListLocalBean bean = DiaryStateListLocalBean.findBeanById(mRealm, stateListKey);
						if (bean != null) {
							try {
								JSONObject jsonObject = new JSONObject(bean.getContentJson());
								setStateListData(jsonObject);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// Without a cached copy, only the server's info text is shown and the
							// calendar keeps its current marks.
							showShortToast(JSONUtils.getJsonInfo(result));
						}
					}
				});
			}

			@Override
			public void onSuccess(final JSONObject result, int requestCode) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						mRealm.executeTransaction(new Realm.Transaction() {
							@Override
							public void execute(Realm realm) {
								DiaryStateListLocalBean bean = DiaryStateListLocalBean.findBeanById(realm, stateListKey);
								if (bean == null) {
									bean = realm.createObject(DiaryStateListLocalBean.class, stateListKey);
								}
								bean.setContentJson(result.toString());
							}
						});
						setStateListData(result);
					}
				});
			}
		});
	}

	private void setStateListData(JSONObject rJson) {
		// Replaces diaryStateList, which the click handler then checks against.
		diaryStateList = JSONUtils.parseArray(this, JSONUtils.getJsonString(rJson, "dataList"), DiaryCalendarItemStateBean.class);
		if (!ListUtil.isEmpty(diaryStateList)) {
			//UNWROTE 未写
			//UNSUBMIT 草稿
			//UNPASSED 未通过
			List<Integer> unWroteList = new ArrayList<>();
			List<Integer> stateList = new ArrayList<>();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Calendar calendar = Calendar.getInstance();
			for (int i = 0; i < diaryStateList.size(); i++) {
				try {
					calendar.setTime(format.parse(diaryStateList.get(i).getDiaryDateFmt()));
					int day = calendar.get(Calendar.DAY_OF_MONTH);
					// A day is writable when it is not in the future, needs a diary (noNeed "0"),
					// and is UNWROTE, UNSUBMIT or UNPASSED. For example, day 5 with UNSUBMIT,
					// noNeed "0" and outDate "0" is in both lists, while an UNWROTE day appears
					// only in the writable list.
					if (!"1".equals(diaryStateList.get(i).getOutDate()) && "0".equals(diaryStateList.get(i).getNoNeed())) {
						if ("UNWROTE".equals(diaryStateList.get(i).getState()) || "UNSUBMIT".equals(diaryStateList.get(i).getState())
								|| "UNPASSED".equals(diaryStateList.get(i).getState())) {
							unWroteList.add(day);
						}
					}
					// Every state other than UNWROTE marks the day as having a diary, regardless
					// of outDate or noNeed.
					if (!"UNWROTE".equals(diaryStateList.get(i).getState())) {
						stateList.add(day);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			// Only day numbers are stored, so they apply to whichever month view is current when
			// the response arrives; with no view, nothing is marked.
			MonthView currentMonthView = calendarView.getCurrentMonthView();
			if (currentMonthView == null) {
				return;
			}
			currentMonthView.setDiaryStateCanWriteList(unWroteList);
			currentMonthView.setDiaryStateHasDiaryList(stateList);
			currentMonthView.postInvalidate();
		}
	}
}
