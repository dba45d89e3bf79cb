/*
 * Base screen for check statistics that keeps three filters (check type, general-contract project
 * and date range) and calls the subclass's loadData each time one of them changes. setContentView
 * runs initView right after the layout is inflated, which finds the spinners and attaches their
 * listeners. Each spinner filter is stored as an id string taken from a parallel two-row array:
 * row 0 holds the labels shown, and row 1 holds the id at the same position. Subclasses read the
 * current choices through the getters when loading, and pass the project list in through
 * resolveLoadTotalWorksResult.
 */
package com.android.sun.intelligence.module.check;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.check.bean.OrgBean;
import com.android.sun.intelligence.module.check.view.BaseStatisticsRecyclerView;
import com.android.sun.intelligence.module.check.view.TimeSpinner;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.spinner.NiceSpinner;

import java.util.List;

import org.json.JSONObject;

public abstract class BaseStatisticsActivity extends CommonAfterLoginActivity implements TimeSpinner.OnDateSelectListener {
	
	NiceSpinner checkTypeNS;
	
	private NiceSpinner totalWorksNS;
	
	private TimeSpinner timeSpinner;
	
	/**
	 * Row 0 holds the spinner labels and row 1 the matching ids at the same index, so choosing
	 * position 2 ("日常巡检") stores "4".
	 */
	final String[][] ARR_CHECK_TYPE = {{"全部", "周月检查", "日常巡检"}, {"", "1", "4"}};
	
	final String[] ARR_RECTIFY_TYPE = {"手动关闭", "已整改", "未整改"};
	
	private String[][]totalWorksArr;
	
	private String selectCheckType = "";
	
	private String selectTotalWorks = "";
	
	private String startTime, endTime;
	
	//***************************** 基本流程*************************************************//
	
	@Override
	public void setContentView(@LayoutRes int layoutResID) {
		super.setContentView(layoutResID);
		// initView must run after super.setContentView, because findViewById returns views only
		// once the layout exists; a subclass layout needs the three common_statistics spinner ids.
		initView();
	}
	
	protected void initView(){
		totalWorksNS = (NiceSpinner) findViewById(R.id.common_statistics_totalWorksNS);
		checkTypeNS = (NiceSpinner) findViewById(R.id.common_statistics_checkTypeNS);
		timeSpinner = (TimeSpinner) findViewById(R.id.common_statistics_timeSpinner);
		timeSpinner.setBindActivity(this);
		checkTypeNS.attachDataSource(ListUtils.toStringList(ARR_CHECK_TYPE[0]));
		timeSpinner.setText("时间段筛选");
		totalWorksNS.addOnItemClickListener(totalWorksItemListener);
		checkTypeNS.addOnItemClickListener(checkTypeItemListener);
		if(timeSpinner != null){
			timeSpinner.setOnDateSelectListener(BaseStatisticsActivity.this);
		}
	}
	
	/**
	 * Called after every filter change; implementations read the current selection through
	 * getSelectCheckType, getSelectTotalWorks, getStartTime and getEndTime.
	 */
	abstract void loadData();
	
	@Override
	public void onDateSelected(String startTime, String endTime) {
		// Both bounds are replaced together before reloading, so loadData always sees the pair
		// picked in one selection.
		this.startTime = startTime;
		this.endTime = endTime;
		loadData();
	}
	
	void updateStartTime(int year, int month, int day) {
		// Numbers are not zero-padded, so month 3 and day 5 end in "-3-5" rather than "-03-05".
		startTime = StringUtils.format("%1$d-%2$d-%3$d", year, month, day);
	}
	
	private AdapterView.OnItemClickListener totalWorksItemListener = new AdapterView.OnItemClickListener(){
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The spinner position indexes row 1 of totalWorksArr, which is filled in
			// resolveLoadTotalWorksResult before its labels are attached to this spinner.
			selectTotalWorks = totalWorksArr[1][position];
			loadData();
		}
	};
	
	public String getSelectTotalWorks(){return selectTotalWorks;}
	
	void updateEndTime(int year, int month, int day) {
		endTime = StringUtils.format("%1$d-%2$d-%3$d", year, month, day);
	}
	
	public void setStatisticsName(CharSequence name) {
		TextView tv = (TextView) findViewById(R.id.common_check_statistics_nameTV);
		if (tv != null) {
			tv.setText(name);
		}
	}
	
	private AdapterView.OnItemClickListener checkTypeItemListener = new AdapterView.OnItemClickListener(){
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectCheckType = ARR_CHECK_TYPE[1][position];
			loadData();
		}
	};
	
	public String getSelectCheckType(){
		return selectCheckType;
	}
	
	public String getStartTime(){
		return startTime;
	}
	
	public String getEndTime(){
		return endTime;
	}
	
	public String[][] getTotalWorksArr(){
		return totalWorksArr;
	}
	
	public void setTotalWorksVGVisibility(int visibility){
		findViewById(R.id.common_statistics_totalWorksVG).setVisibility(visibility);
	}
	
	public void setTimeVGVisibility(int visibility){
		findViewById(R.id.common_statistics_timeSpinnerVG).setVisibility(visibility);
	}
	
	protected void resolveLoadTotalWorksResult(final BaseStatisticsRecyclerView checkStatisticsRV, JSONObject obj, boolean isSuccess) {
		// The progress dialog is closed here once the list view already holds data, and again on
		// failure below.
		if (checkStatisticsRV.getList() != null) {
			dismissProgressDialog();
		}
		if (!isSuccess) {
			dismissProgressDialog();
			showFailureToast(obj);
			return;
		}
		// Projects come from the data list in the JSON response; an empty or unparsable list shows
		// a toast and leaves any earlier totalWorksArr unchanged.
		List<OrgBean>totalWorksList = JSONUtils.parseArray(JSONUtils.getDataListString(obj), OrgBean.class);
		if (ListUtils.isEmpty(totalWorksList)) {
			showShortToast("未获取到总包工程数据");
			return;
		}
		// 第0行为显示名称，第1行为对应的id，首项为“全部”
		totalWorksArr = new String[totalWorksList.size() + 1][totalWorksList.size() + 1];
		totalWorksArr[0][0] = "全部";
		totalWorksArr[1][0] = "";
		int size = totalWorksList.size();
		// Each project fills column i + 1; a null bean leaves that column null in both rows.
		for (int i = 0; i < size; i++) {
			OrgBean bean = totalWorksList.get(i);
			if (bean != null) {
				totalWorksArr[0][i + 1] = bean.getShowName();
				totalWorksArr[1][i + 1] = bean.getId();
			}
		}
		// The new labels are attached on the UI thread because the call changes a view.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				totalWorksNS.attachDataSource(ListUtils.toStringList(totalWorksArr[0]));
			}
		});
	}
	
}
