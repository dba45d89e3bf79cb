/*
 * Static helpers that turn parallel-inspection beans and strings into display or request text.
 * getAttIds and isAnnotated read an annotation result's point list. getCheckUser, getCheckContent
 * and formatRecord join list items with separators. resolveStandard cuts a standard template down
 * to its text part, which getStandard then fills from a JSON definition. setCheckState picks a
 * seal image for a status code.
 */
package com.android.sun.intelligence.module.parallel.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.sun.R;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.annotate.AnnotateImgBean;
import com.android.sun.intelligence.module.annotate.AnnotateResultBean;
import com.android.sun.intelligence.module.parallel.bean.CheckUserBean;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ParallelUtil {
	public static Pattern pattern = Pattern.compile("[a-zA-Z]");
	
	/**
	 * 获取附件id字符串
	 * @param annotateResultBean
	 * @param attachments
	 * @return
	 */
	public static String getAttIds(AnnotateResultBean annotateResultBean, List<AnnotateImgBean> attachments){
		if(annotateResultBean == null && ListUtils.isEmpty(attachments))
			return "";

		StringBuilder sb = new StringBuilder();

		// A non-null annotation result takes priority: its point ids are used and the attachments
		// list is ignored. Blank ids are skipped, so ids "a", "", "b" give "a,b".
		if(annotateResultBean == null){
			for(AnnotateImgBean attachment : attachments){
				if(TextUtils.isEmpty(attachment.getId()))
					continue;

				// The comma is decided by how many ids were actually appended.
				if(sb.length() > 0)
					sb.append(",");
				sb.append(attachment.getId());
			}

			return sb.toString();
		}

		List<AnnotateImgBean> annotateImages = annotateResultBean.getPointList();
		
		for(AnnotateImgBean attachment : annotateImages){
			if(TextUtils.isEmpty(attachment.getId()))
				continue;

			if(sb.length() > 0)
				sb.append(",");
			sb.append(attachment.getId());
		}

		return sb.toString();
	}

	/**
	 * * 校核人
	 * @param checkUserList
	 * @return
	 */
	public static String getCheckUser(List<CheckUserBean> checkUserList){
		if(ListUtils.isEmpty(checkUserList))
			return "";

		StringBuilder sb = new StringBuilder();

		// Real names are joined with commas, so users A, B, C give "A,B,C".
		for(CheckUserBean bean : checkUserList){
			sb.append(bean.getRealName());

			if(checkUserList.indexOf(bean) != checkUserList.size() - 1)
				sb.append(",");
		}

		return sb.toString();
	}
	
	/**
	 * 校核内容
	 * @param type 0单选输入  1下拉多选 
	 * @param recordObj 记录对象
	 * @return
	 */
	public static String getCheckContent(int type, Object recordObj){
		if(recordObj == null)
			return "";
		
		// Type 0 expects recordObj to be a String and returns it unchanged; any other object here
		// throws ClassCastException. Other types need a List.
		if(type == 0)
			return (String) recordObj;
		
		if(!(recordObj instanceof List<?>))
			return "";
		
		List<?> recordList = (List<?>) recordObj;
		
		if(ListUtils.isEmpty(recordList))
			return "";
		
		StringBuilder sb = new StringBuilder();
		int size = recordList.size();
		
		for(int i=0; i<size; i++){
			// String.valueOf turns a null element into "null", which is blanked, so [x, null, y]
			// gives "x;;y".
			String itemStr = String.valueOf(recordList.get(i));
			
			if(itemStr.equals("null"))
				itemStr = "";
			
			sb.append(itemStr);
			if(i != size - 1)
				sb.append(";");
		}
		
		return sb.toString();
	}

	/**
	 * 获取内容
	 * @param standard
	 * @param standardDefine
	 * @return
	 */
	public static String getStandard(String standard, String standardDefine){
		// The standard is reduced to its text part first; if that is empty, "" is returned even
		// when a definition is given.
		String standardStr = resolveStandard(standard);
		
		if(TextUtils.isEmpty(standardStr))
			return "";
		
		if(TextUtils.isEmpty(standardDefine))
			return standardStr;
		
		try {
			// Keys are applied in the order JSONObject returns them, so a value that contains a
			// later key is replaced again. Malformed JSON is logged and the text comes back
			// unsubstituted.
			JSONObject jsonObject = new JSONObject(standardDefine);
			Iterator<String> iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				if(TextUtils.isEmpty(key))
					continue;
				
				if(standardStr.contains(key)){
					// The key is used as literal text and is replaced at every occurrence.
					standardStr = standardStr.replace(key, jsonObject.optString(key));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return standardStr;
	}
	
	/**
	 * 解析标准
	 * @param standard
	 * @return
	 */
	public static String resolveStandard(String standard){
		if(TextUtils.isEmpty(standard))
			return standard;
		
		// Newlines are removed before matching, because "." in the patterns below does not match a
		// line break.
		if(standard.contains("\n"))
			standard = standard.replaceAll("\\n", "");
		
		if(!standard.contains("###text="))
			return standard;
		
		standard = standard.replaceAll("\\n", "");
		
		// The greedy group runs from the first "###text=" to the last "###", so
		// "a###text=x###y###" yields "x###y". Without a closing marker, the second pattern takes
		// the rest of the string.
		Pattern p = Pattern.compile("###text=(.*)###");
		Matcher m = p.matcher(standard);
		
		if(m.find())
			return m.group(1);
		
		p = Pattern.compile("###text=(.*)");
		m = p.matcher(standard);
		
		if(m.find())
			return m.group(1);
		else
			return standard;
	}

	/**
	 * 获取Json内容
	 * @param content
	 * @param jsonObject
	 * @return
	 */
	public static String getStandard(String content, JSONObject jsonObject) {
		// content must be non-null whenever a definition is given; keys are replaced in iteration
		// order.
		if (jsonObject == null || TextUtils.isEmpty(jsonObject.toString()))
			return content;

		Iterator<String> iterator = jsonObject.keys();

		while (iterator.hasNext()) {
			String key = iterator.next();
			content = content.replace(key, jsonObject.optString(key));
		}

		return content;
	}

	/**
	 * 设置校核状态
	 * @param ivCheckState
	 * @param state
	 */
	public static void setCheckState(ImageView ivCheckState,int state){
		// -1 hides the view; other codes only set the image. Codes other than 0, 1 and 2 fall back
		// to the pass image, so 5 shows public_seal_pass_muster.
		if(state == -1){
			ivCheckState.setVisibility(View.GONE);
			return;
		}

		int stateRes = R.mipmap.public_seal_pass_muster;
		switch (state){
			case 0:
				stateRes = R.mipmap.public_seal_unqualified;break;
			case 1:
				stateRes = R.mipmap.public_seal_pass_muster;break;
			case 2:
				stateRes = R.mipmap.public_seal_close;break;
		}
		
		BitmapCreator.with(ivCheckState.getContext())
				.load(stateRes)
				.into(ivCheckState);
	}
	
	/**
	 * 是否是标准化模式
	 * @param standard
	 * @param isRecord
	 * @return
	 */
	public static boolean isStandardInput(String standard, boolean isRecord){
		// Record mode is never standard input; otherwise at least one character must follow
		// "###define=".
		if(isRecord)
			return false;
		
		if (TextUtils.isEmpty(standard))
	    	return false;

	    Pattern pattern = Pattern.compile("###define=(.+)");
	    Matcher matcher = pattern.matcher(standard);
	    return matcher.find();
	}
	
	/**
	 * 格式化平行记录
	 * @param recordList
	 * @return
	 */
	public static String formatRecord(List<String> recordList){
		if(ListUtils.isEmpty(recordList))
			return "[]";
		
		// Items are appended without quotes, so ["1", null, "2"] gives "[1,,2]".
		StringBuilder recordFmt = new StringBuilder("[");
		
		int recordSize = recordList.size();
		
		for(int i=0; i<recordSize; i++){
			String record = recordList.get(i);
			
			if(TextUtils.isEmpty(record))
				record = "";
			
			recordFmt.append(record);
			
			if(i != recordSize - 1)
				recordFmt.append(",");
		}
		
		recordFmt.append("]");
		
		return recordFmt.toString();
	}
	
	/**
	 * 是否已标注
	 * @param annotateBean
	 * @return
	 */
	public static boolean isAnnotated(AnnotateResultBean annotateBean){
		if(annotateBean == null 
				|| ListUtils.isEmpty(annotateBean.getPointList()))
			return false;
		
		// True as soon as any image carries a point; images without one do not count as annotated.
		for(AnnotateImgBean imgBean : annotateBean.getPointList()){
			if(imgBean.getPoint() != null)
				return true;
		}
		
		return false;
	}
	
}
