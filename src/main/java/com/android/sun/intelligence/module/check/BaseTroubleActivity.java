/*
 * Base for hazard-record screens that defines the numeric record states and the lookups built on
 * them. getTroubleStateMap pairs each state with its status icon resource. The array methods
 * return parallel two-row tables for filter spinners: labels in row 0 and state codes as strings
 * in row 1, both starting with "全部" and an empty code. The codes rise in steps of five from draft
 * (0) to close (35), with cancel at -1.
 */
package com.android.sun.intelligence.module.check;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;

import java.util.HashMap;

public abstract class BaseTroubleActivity extends CommonAfterLoginActivity {
	
	//隐患记录状态，草稿
	public static final int TYPE_STATE_DRAFT = 0;
	
	//隐患记录状态，待确认
	protected static final int TYPE_STATE_CONFIRM = 5;
	
	//隐患记录状态，待整改
	protected static final int TYPE_STATE_RECTIFIED = 10;
	
	//隐患记录状态，待复核
	protected static final int TYPE_STATE_REVIEW = 15;
	
	//隐患记录状态，未通过
	protected static final int TYPE_STATE_NOT_PASS = 20;
	
	//隐患记录状态，通过
	protected static final int TYPE_STATE_PASS = 25;
	
	//隐患记录状态，合格
	protected static final int TYPE_STATE_QUALIFIED = 30;
	
	//隐患记录状态，关闭
	protected static final int TYPE_STATE_CLOSE = 35;
	
	//隐患记录状态，取消
	protected static final int TYPE_STATE_CANCEL = -1;
	
	/**
	 * 隐患状态集合
	 */
	public HashMap<Integer, Integer> getTroubleStateMap() {
		// A new map is built on each call, with one entry for each of the nine state constants.
		HashMap<Integer, Integer> stateMap = new HashMap<>();
		stateMap.put(TYPE_STATE_CANCEL, R.mipmap.record_state_cancel);
		stateMap.put(TYPE_STATE_DRAFT, R.mipmap.record_state_draft);
		stateMap.put(TYPE_STATE_CONFIRM, R.mipmap.record_state_confirm);
		stateMap.put(TYPE_STATE_RECTIFIED, R.mipmap.record_state_rectified);
		stateMap.put(TYPE_STATE_REVIEW, R.mipmap.record_state_review);
		stateMap.put(TYPE_STATE_NOT_PASS, R.mipmap.record_state_not_pass);
		stateMap.put(TYPE_STATE_PASS, R.mipmap.record_state_pass);
		stateMap.put(TYPE_STATE_QUALIFIED, R.mipmap.record_state_qualified);
		stateMap.put(TYPE_STATE_CLOSE, R.mipmap.record_state_close);
		return stateMap;
	}
	
	/**
	 * With hasDraft the table has 10 columns and includes 草稿 with code "0"; without it there are
	 * 9, so every later state moves one position left and callers must read row 1 at the same
	 * position they show from row 0.
	 */
	public String[][] getTroubleStateArr(boolean hasDraft) {
		if (hasDraft) {
			return new String[][]{
					{"全部", "取消", "草稿", "待确认", "待整改", "待复核", "未通过", "通过", "合格", "关闭"},
					{"", String.valueOf(TYPE_STATE_CANCEL), String.valueOf(TYPE_STATE_DRAFT), String.valueOf(TYPE_STATE_CONFIRM), String.valueOf(TYPE_STATE_RECTIFIED), String.valueOf(TYPE_STATE_REVIEW),
							String.valueOf(TYPE_STATE_NOT_PASS), String.valueOf(TYPE_STATE_PASS), String.valueOf(TYPE_STATE_QUALIFIED), String.valueOf(TYPE_STATE_CLOSE)}
			};
		}
		return new String[][]{
				{"全部", "取消", "待确认", "待整改", "待复核", "未通过", "通过", "合格", "关闭"},
				{"", String.valueOf(TYPE_STATE_CANCEL), String.valueOf(TYPE_STATE_CONFIRM), String.valueOf(TYPE_STATE_RECTIFIED), String.valueOf(TYPE_STATE_REVIEW),
						String.valueOf(TYPE_STATE_NOT_PASS), String.valueOf(TYPE_STATE_PASS), String.valueOf(TYPE_STATE_QUALIFIED), String.valueOf(TYPE_STATE_CLOSE)}
		};
	}
	
	/**
	 * Defaults to the table that includes the draft state.
	 */
	public String[][] getTroubleStateArr() {
		return getTroubleStateArr(true);
	}
	
	public String[][] getCheckRecordStateArray() {
		// Only states from 待整改 onward are offered, seven columns in all, so position 1 maps to
		// "10".
		return new String[][]{{"全部", "待整改", "待复核", "未通过", "通过", "合格", "关闭"},
				{"", String.valueOf(TYPE_STATE_RECTIFIED), String.valueOf(TYPE_STATE_REVIEW), String.valueOf(TYPE_STATE_NOT_PASS),
						String.valueOf(TYPE_STATE_PASS), String.valueOf(TYPE_STATE_QUALIFIED), String.valueOf(TYPE_STATE_CLOSE)}
		};
	}
	
	public String[][] getRectifyTroubleStateArr() {
		// Like getCheckRecordStateArray but without 合格, so position 5 here maps to 关闭 ("35")
		// rather than 合格.
		return new String[][]{{"全部", "待整改", "待复核", "未通过", "通过", "关闭"},
				{"", String.valueOf(TYPE_STATE_RECTIFIED), String.valueOf(TYPE_STATE_REVIEW), String.valueOf(TYPE_STATE_NOT_PASS),
						String.valueOf(TYPE_STATE_PASS), String.valueOf(TYPE_STATE_CLOSE)}
		};
	}
}
