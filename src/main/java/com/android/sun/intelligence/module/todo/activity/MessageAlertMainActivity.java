/*
 * Drives the message-reminder screen: it hosts a MessageAlertFragment that lists reminders for the
 * currently selected organization and lets the user mark them read or delete them, one at a time
 * or in batches. Taps on the title bar switch between normal and edit mode. In edit mode the
 * fragment's checkbox callbacks and the select-all button keep selectMsgList and the title count
 * in step. Each server action sends the reminder ids, and on success leaves edit mode, clears the
 * selection and asks the server for a fresh unread count to show in the title. Failures show the
 * server's "info" text as a toast.
 */
package com.android.sun.intelligence.module.todo.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.im.smack.IMReceivedMsgObservable;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.customview.SearchShowView;
import com.android.sun.intelligence.module.todo.bean.MessageAlertBean;
import com.android.sun.intelligence.module.todo.fragment.MessageAlertFragment;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageAlertMainActivity extends CommonAfterLoginActivity 
			implements View.OnClickListener, MessageAlertFragment.OnCheckBoxChangedListener{
	public static final String SELECT_ENGINE_ID = "SELECT_ENGINE_ID";
	public static final int REQUEST_FOR_MESSAGE_DETAIL = 1002;
	public static final int REQUEST_FOR_MESSAGE_SEARCH = 10003;
	
	private ImageView ivBack;
	private TextView selectAllTv, selectTv, cancelTv;
	private ImageView rightImage;
	private TextView titleName;
	private MessageAlertFragment messageAlertFragment;
	
	/**
	 * Never holds the same bean twice, because every add first checks contains; it is replaced
	 * with an empty list in repaceFragment and emptied by cancelAll.
	 */
	private ArrayList<MessageAlertBean> selectMsgList; // 选中的消息
	private LinearLayout bottomLayout;
	private Button readBtn, deleteBtn;
	private SearchShowView searchView;
	
	private SPAgreement spAgreement;
	private String orgId;
	private MessageAlertBean msgBean;
	/**
	 * Mirrors the select-all label: true while it reads "取消全选" (deselect all), false while it
	 * reads "全选" (select all).
	 */
	private boolean isSelectAll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_alert2);
		// Opening the screen clears this organization's remind flag and broadcasts
		// ACTION_MESSAGE_REMIND, so other screens listening for it can refresh their reminder
		// badge.
		spAgreement = SPAgreement.getInstance(this);
		orgId = spAgreement.getCurSelectOrgId();
		spAgreement.setRemindTag(orgId, false);
		sendBroadcast(new Intent("ACTION_MESSAGE_REMIND"));
		// initView must run before initData, because initData registers listeners on the views
		// that initView looks up.
		initView();
		initData();
		
		// Removes the pending reminder notification, since the user is now viewing the reminders;
		// onResume does the same each time the screen comes back.
		NotificationManager ntfMan = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		ntfMan.cancel(IMReceivedMsgObservable.ID_REMIND_NOTICE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		NotificationManager ntfMan = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		ntfMan.cancel(IMReceivedMsgObservable.ID_REMIND_NOTICE);
	}
	
	private void initData() {
		readBtn.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		rightImage.setOnClickListener(this);
		searchView.setOnClickListener(this);
		selectAllTv.setOnClickListener(this);
		selectTv.setOnClickListener(this);
		cancelTv.setOnClickListener(this);
		// The first argument is not read inside repaceFragment; only orgId decides which reminders
		// the fragment loads.
		repaceFragment(0, orgId);
	}
	
	private void initView() {
		searchView = (SearchShowView) findViewById(R.id.header_search);
		titleName = (TextView) findViewById(R.id.activity_base_title_name);
		ivBack = (ImageView) findViewById(R.id.id_back);
		rightImage = (ImageView) findViewById(R.id.right_image);
		selectAllTv = (TextView) findViewById(R.id.id_select);
		selectTv = (TextView) findViewById(R.id.id_select_all);
		cancelTv = (TextView) findViewById(R.id.id_cancel);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);
		readBtn = (Button) findViewById(R.id.bottom_read);
		deleteBtn = (Button) findViewById(R.id.bottom_delete);
		
		// The ids are crossed over: selectAllTv (id_select) is the select-all button and selectTv
		// (id_select_all) is the edit button.
		selectAllTv.setText("全选");
		selectTv.setVisibility(View.VISIBLE);
		selectTv.setText("编辑");
		rightImage.setVisibility(View.GONE);
		rightImage.setBackgroundResource(R.mipmap.more_operation);
		cancelTv.setText("取消");
		// A String literal picks the private setTitle(String) overload; both overloads write to
		// titleName, not to the activity's own title.
		setTitle("消息提醒");
	}

	@Override
	protected void initTitleView(boolean hasResidentMenu) {
		// Always passes false, whatever the caller asks, so this screen never gets the resident
		// menu.
		super.initTitleView(false);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		titleName.setText(title);
	}
	
	/**
	 * 设定标题
	 * @param title
	 */
	private void setTitle(String title) {
		titleName.setText(title);
	}
	
	/**
	 * Keeps the label and isSelectAll in agreement; true gives "取消全选" (deselect all), false gives
	 * "全选" (select all).
	 */
	public void setEditLeftBtn(boolean flag) {
		selectAllTv.setText(flag ? "取消全选" : "全选");
		this.isSelectAll = flag;
	}
	
	public boolean getIsSelectAll() {
		return this.isSelectAll;
	}
	
	/**
	 * Does nothing when nothing is selected or there is no network, and no message is shown in
	 * either case.
	 */
	public void clickSetReadBtn() {
		if(selectMsgList.size() > 0 &&  HttpUtils.isConnect(this)){
			showProgressDialog(R.string.being_change);
			httpUpdateMsgRemindInfo(selectMsgList);
		}
	}
	
	/**
	 * Same guard as clickSetReadBtn, but sends the selection to the batch delete call.
	 */
	public void clickHiddenBtn(View v) {
		if (selectMsgList.size() > 0 && HttpUtils.isConnect(this)) {
			showProgressDialog(R.string.being_delete);
			httpDeleteMsgRemind(selectMsgList);
		}
	}
	
	private void repaceFragment(int type, String orgId) {
		// selectMsgList is created only here, so this must run before any checkbox callback or
		// select-all tap, or those would hit a null list; a new fragment also starts with no
		// selection.
		selectMsgList = new ArrayList<MessageAlertBean>();
		messageAlertFragment = MessageAlertFragment.getInstance(orgId, null);
		messageAlertFragment.setOnCheckBoxChangedListener(this);
		getSupportFragmentManager().beginTransaction()
			.replace(R.id.address_orignization_fragment, messageAlertFragment)
			.commit();
	}

	/**
	 * 切换编辑模式下，标题和相关按钮的显示
	 * @param type false表示正常状态、true表示编辑模式
	 */
	private void setTitleBtnState(boolean type) {
		// Edit mode hides the back and edit buttons and shows cancel, select all and the bottom
		// action bar. Leaving edit mode also resets the select-all label to "全选".
		if (type) {
			setTitle("消息提醒");
			cancelTv.setVisibility(View.VISIBLE);
			selectAllTv.setVisibility(View.VISIBLE);
			selectTv.setVisibility(View.GONE);
			ivBack.setVisibility(View.GONE);
			rightImage.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			cancelTv.setVisibility(View.GONE);
			selectAllTv.setText("全选");
			selectAllTv.setVisibility(View.GONE);
			selectTv.setVisibility(View.VISIBLE);
			ivBack.setVisibility(View.VISIBLE);
			rightImage.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_read:
			// The label is set by setReadBtnState: "全部已读" (mark all read) when nothing is
			// selected, "标记已读" (mark read) once at least one item is checked. Only the first case
			// sends the whole loaded list.
			if (readBtn.getText().equals("全部已读")) {
				List<MessageAlertBean> mList = messageAlertFragment.getDataList();
				if (!ListUtils.isEmpty(mList) && HttpUtils.isConnect(this)) {
					showProgressDialog(R.string.being_change);
					httpUpdateAllMsgRemindInfo(mList);
				}
			} else {
				clickSetReadBtn();
			}
			break;
		case R.id.header_search:
			Intent intent = new Intent(this, MessageAlertSearchActivity.class);
			intent.putExtra(SELECT_ENGINE_ID, orgId);
			// onActivityResult reloads the list when the search screen returns RESULT_OK.
			startActivityForResult(intent, REQUEST_FOR_MESSAGE_SEARCH);
			break;
		case R.id.id_back:
			onBackPressed();
			break;
		case R.id.id_cancel: // 取消
			setTitleBtnState(false); // 切换编辑前标题和相关按钮的显示
			searchView.setClickable(true);
			messageAlertFragment.setIsSelect(false);
			this.isSelectAll = false;
			clickLeftBtn(false);
			// The unread count is taken from the fragment's loaded data; when it is 0 the title
			// stays plain "消息提醒" (message reminders) as set just above.
			if (messageAlertFragment.getUnReadNum() > 0) {
				setTitle("消息提醒(" + messageAlertFragment.getUnReadNum() + ")");
			}
			break;
		case R.id.id_select: // 全选
			// 根据按钮来判断是全选还是取消全选
			if (selectAllTv.getText().equals("全选")) {
				this.isSelectAll = true;
				clickLeftBtn(true);
			} else {
				this.isSelectAll = false;
				clickLeftBtn(false);
			}
			break;
		case R.id.id_select_all: // 编辑
			List<MessageAlertBean> list = messageAlertFragment.getDataList();
			// With no loaded messages there is nothing to select, so edit mode is not entered.
			if (ListUtils.isEmpty(list)) {
				return;
			}
			// 切换到编辑模式
			messageAlertFragment.setIsSelect(true);
			// The search header stays unclickable for as long as edit mode lasts; every path that
			// leaves edit mode makes it clickable again.
			searchView.setClickable(false);
			// 编辑前标题和相关按钮的显示
			setTitleBtnState(true);
			break;
		default:
			break;
		}
	}
	
	private void clickLeftBtn(boolean isSelect) {
		// The beans are changed in place and then handed back to the fragment through setData, so
		// the checkboxes redraw from the updated isChecked flags.
		List<MessageAlertBean> list = messageAlertFragment.getDataList();
		if (isSelect) {
			selectAll(list);
		} else {
			cancelAll(list);
		}
		// 刷新前临时把页数设为1，刷新后再恢复原页数
		int pageNum = messageAlertFragment.messageRV.getPageNum();
		messageAlertFragment.messageRV.setPageNum(1);
		messageAlertFragment.setData(list);
		messageAlertFragment.messageRV.setPageNum(pageNum);
	}
	
	/**
	 * 选择全部消息
	 */
	private void selectAll(List<MessageAlertBean> list) {
		selectAllTv.setText("取消全选");
		// Marks every loaded bean checked and adds only the ones not yet selected. Example: with 5
		// loaded and 2 already checked, 3 are added and the title shows the select_title text for
		// 5.
		if (!ListUtils.isEmpty(list)) {
			Iterator<MessageAlertBean> iterator = list.iterator();
			while (iterator.hasNext()) {
				MessageAlertBean next = iterator.next();
				next.setIsChecked(true);
				if (!selectMsgList.contains(next)) {
					selectMsgList.add(next);
				}
			}
		}
		// If the loaded list is empty the selection stays empty, and the title and buttons are
		// left as they were.
		if (selectMsgList.size() > 0) {
			setTitle(getString(R.string.select_title, selectMsgList.size()));
			setDeleteBtnState(true);
			setReadBtnState(true);
		}
	}
	
	/**
	 * 取消全选
	 */
	private void cancelAll(List<MessageAlertBean> list) {
		// Clears the selection before the loop, so even beans that are no longer in the loaded
		// list stop counting.
		selectMsgList.clear();
		selectAllTv.setText("全选");
		if (!ListUtils.isEmpty(list)) {
			Iterator<MessageAlertBean> iterator = list.iterator();
			while (iterator.hasNext()) {
				MessageAlertBean next = iterator.next();
				next.setIsChecked(false);
			}
		}
		setTitle("消息提醒");
		setDeleteBtnState(false);
		setReadBtnState(false);
	}
	
	/**
	 * 修改删除按钮的状态
	 * @param flag true为可用状态
	 */
	private void setDeleteBtnState(boolean flag) {
		if (flag) {
			deleteBtn.setEnabled(true);
			deleteBtn.setTextColor(getResources().getColor(R.color.blue_428ee8));
		} else {
			deleteBtn.setEnabled(false);
			deleteBtn.setTextColor(getResources().getColor(R.color.gray_ff8e8e8e));
		}
	}
	
	/**
	 * 修改已读按钮的状态
	 * @param flag true为选中状态
	 */
	private void setReadBtnState(boolean flag) {
		if (flag) {
			readBtn.setText("标记已读");
		} else {
			readBtn.setText("全部已读");
		}
	}
	
	/**
	 * 批量标记已读
	 */
	private void httpUpdateMsgRemindInfo(final List<MessageAlertBean> list) {
		// Sends comma-joined remind ids: ids 5, 7, 9 become "5,7,9", and one id has no comma. An
		// empty list sends an empty string.
		String httpURL = Agreement.getImsInterf() + "remind/updateMsgRemindStatus.do";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", spAgreement.getUserId());
		StringBuilder sb = new StringBuilder();
		if (!ListUtils.isEmpty(list)) {
			for (int i = 0; i < list.size(); i++) {
				MessageAlertBean reminBean = list.get(i);
				sb.append(reminBean.getRemindId());
				if (i != list.size() - 1) {
					sb.append(",");
				}
			}
		}
		params.addBodyParameter("remindIds", sb.toString());
		HttpManager.httpGetWithoutCache(httpURL, params, new HttpManager.RequestCallBack() {
			
			@Override
			public void onFailed(int code, final JSONObject result, int requestCode) {
				// When the callback already runs on the main thread, getFailData is called
				// directly; it dismisses the progress dialog itself.
				if (getMainLooper() == Looper.myLooper()) {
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
				// Always posted to the UI thread because it changes views and the fragment's data.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dismissProgressDialog();
						for(MessageAlertBean bean : list){
							// Sets the sent beans to status "1" locally, so the list shows them as
							// read without fetching it again.
							bean.setStatus("1");
						}
						messageAlertFragment.notifyDataSetChanged();
						setTitleBtnState(false); // 切换编辑前标题和相关按钮的显示
						searchView.setClickable(true);
						messageAlertFragment.setIsSelect(false);
						isSelectAll = false;
						clickLeftBtn(false);
						getUnReadNumFromServer();
					}
				});
			}
		});
	}
	
	/**
	 * 全部标记已读
	 */
	private void httpUpdateAllMsgRemindInfo(final List<MessageAlertBean> list) {
		// Sends only the user and organization, so the server marks all of them read; only the
		// beans loaded here get status "1" locally.
		String httpURL = Agreement.getImsInterf() + "remind/doReadAllRemindMsg.do";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", spAgreement.getUserId());
		params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
		HttpManager.httpGetWithoutCache(httpURL, params, new HttpManager.RequestCallBack() {
			
			@Override
			public void onFailed(int code, final JSONObject result, int requestCode) {
				if (getMainLooper() == Looper.myLooper()) {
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
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dismissProgressDialog();
						for(MessageAlertBean bean : list){
							bean.setStatus("1");
						}
						messageAlertFragment.notifyDataSetChanged();
						setTitleBtnState(false); // 切换编辑前标题和相关按钮的显示
						searchView.setClickable(true);
						messageAlertFragment.setIsSelect(false);
						isSelectAll = false;
						clickLeftBtn(false);
						getUnReadNumFromServer();
					}
				});
			}
		});
	}
	
	/**
	 * 批量删除
	 */
	private void httpDeleteMsgRemind(final List<MessageAlertBean> list) {
		// Unlike the read calls, this one also sends orgId.
		String httpURL = Agreement.getImsInterf() + "remind/batchDropRemindMsg.do";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", spAgreement.getUserId());
		params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
		StringBuilder sb = new StringBuilder();
		if (!ListUtils.isEmpty(list)) {
			for (int i = 0; i < list.size(); i++) {
				MessageAlertBean reminBean = list.get(i);
				sb.append(reminBean.getRemindId());
				if (i != list.size() - 1) {
					sb.append(",");
				}
			}
		}
		params.addBodyParameter("remindIds", sb.toString());
		HttpManager.httpGetWithoutCache(httpURL, params, new HttpManager.RequestCallBack() {
			
			@Override
			public void onFailed(int code, final JSONObject result, int requestCode) {
				if (getMainLooper() == Looper.myLooper()) {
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
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dismissProgressDialog();
						setTitleBtnState(false); // 切换编辑前标题和相关按钮的显示
						searchView.setClickable(true);
						messageAlertFragment.setIsSelect(false);
						isSelectAll = false;
						clickLeftBtn(false);
						getUnReadNumFromServer();
						
						// Deleted items are not removed locally; the fragment reloads the list
						// from the server so they disappear.
						messageAlertFragment.showProgressDialog(R.string.being_load);
						messageAlertFragment.httpGetMsgInfo();
					}
				});
			}
		});
	}
	
	/**
	 * 获取消息未读数量
	 */
	private void getUnReadNumFromServer() {
		String httpURL = Agreement.getImsInterf() + "remind/getWorkNum.do";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", spAgreement.getUserId());
		params.addBodyParameter("orgId", orgId);
		HttpManager.httpGetWithoutCache(httpURL, params, new HttpManager.RequestCallBack() {
			
			@Override
			public void onFailed(int code, JSONObject result, int requestCode) {
				dismissProgressDialog();
			}
			
			@Override
			public void onSuccess(JSONObject result, int requestCode) {
				if (result != null) {
					final String msgNum = JSONUtils.getJsonString(result, "msgNum");
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (!TextUtils.isEmpty(msgNum)
								&& Integer.parseInt(msgNum) > 0) {
								setTitle("消息提醒(" + msgNum + ")");
							}
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							setTitle("消息提醒");
						}
					});
				}
			}
		});
	}
	
	/**
	 * 获取到请求失败的结果后的处理方法
	 * @param jsonObject response携带的json对象parameter
	 */
	private void getFailData(JSONObject jsonObject) {
		// Shows the server's "info" field as a short toast; if that key is missing the
		// JSONException is printed and no toast appears.
		dismissProgressDialog();
		if (!TextUtils.isEmpty(jsonObject.toString())) {
			try {
				ToastManager.showShort(this, jsonObject.getString("info"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCheckBoxChanged(int position, MessageAlertBean remindBean,
			boolean isChecked) {
		// Reads the bean's own isChecked flag rather than the isChecked argument to decide whether
		// to add it or remove it.
		if (remindBean.isChecked()) {
			if (!selectMsgList.contains(remindBean)) {
				selectMsgList.add(remindBean);
			}
		} else {
			if (selectMsgList.contains(remindBean)) {
				selectMsgList.remove(remindBean);
			}
		}
		List<MessageAlertBean> list = messageAlertFragment.getDataList();
		// The select-all label follows the count. Example: with 4 loaded and 4 selected it reads
		// "取消全选"; unchecking one brings it back to "全选".
		if (selectMsgList.size() == list.size()) {
			selectAllTv.setText("取消全选");
			this.isSelectAll = true;
		} else {
			selectAllTv.setText("全选");
			this.isSelectAll = false;
		}
		if (selectMsgList.size() > 0) {
			setDeleteBtnState(true);
			setReadBtnState(true);
			setTitle(getString(R.string.select_title, selectMsgList.size()));
		} else {
			setTitle("消息提醒");
			setDeleteBtnState(false);
			setReadBtnState(false);
		}
	}

	@Override
	public void onChildItemLongClick(View view, int position) {
		// Kept in a field so the dialog listener below acts on the bean that was long-pressed; a
		// later long press replaces it.
		msgBean = messageAlertFragment.getDataList().get(position);
		// Long presses are ignored in edit mode, where taps toggle checkboxes instead.
		if (messageAlertFragment.isSelect() || msgBean == null) {
			return;
		}
		String[] modelArr = getModelArr(msgBean.getIsRead());
		new AlertDialog.Builder(this).setItems(modelArr, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Option indexes depend on getModelArr. A read message has only "删除" (delete) at
				// index 0, so case 0 deletes it. An unread message has "标为已读" (mark as read) at 0
				// and "删除" at 1.
				switch (which) {
				case 0: // 单条标记已读或者删除
					if (msgBean.getIsRead()) {
						List<MessageAlertBean> list = new ArrayList<MessageAlertBean>();
						list.add(msgBean);
						httpDeleteMsgRemind(list);
					} else {
						List<MessageAlertBean> list = new ArrayList<MessageAlertBean>();
						list.add(msgBean);
						httpUpdateMsgRemindInfo(list);
					}
					break;
				case 1: // 删除
					List<MessageAlertBean> list = new ArrayList<MessageAlertBean>();
					list.add(msgBean);
					httpDeleteMsgRemind(list);
					break;
				}
			}
		}).create().show();
	}

	@Override
	public void onChildItemClick(View view, int position) {
		MessageAlertBean msgBean = messageAlertFragment.getDataList().get(position);
		// Tapping a message that is already read does nothing; tapping an unread one marks just
		// that one read, and only while the network is connected.
		if (msgBean == null || msgBean.getIsRead()) {
			return;
		}
		List<MessageAlertBean> list = new ArrayList<MessageAlertBean>();
		list.add(msgBean);
		if (HttpUtils.isConnect(this)) {
			httpUpdateMsgRemindInfo(list);
		}
	}

	/**
	 * 返回弹框中的选项文字
	 * @param isRead 是否为已读消息
	 */
	public String[] getModelArr(boolean isRead) {
		// The order matters: onChildItemLongClick picks the action by the index of the option the
		// user taps.
		if (isRead) {
			return new String[] { "删除" };
		} else {
			return new String []{ "标为已读", "删除" };
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_FOR_MESSAGE_SEARCH
				&& resultCode == RESULT_OK) {
			messageAlertFragment.httpGetMsgInfo();
		}
	}
}
