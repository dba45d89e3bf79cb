/*
 * Submits a parallel inspection as an asynchronous chain. submitImage uploads the attachments of
 * every checked child. When all uploads finish, constructDrawingLocation collects the annotation
 * points and saveDrawingLocation posts them. updateDrawingId writes the drawing ids the server
 * returns back into the annotation beans, and submitParallel posts the form. The fields set in
 * submitImage are read by every later step, so it must be called first and an instance handles one
 * submission at a time.
 */
package com.android.sun.intelligence.module.parallel.util;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;

import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.module.annotate.AnnotateImgBean;
import com.android.sun.intelligence.module.annotate.AnnotateResultBean;
import com.android.sun.intelligence.module.parallel.activity.ParallelRecordActivity;
import com.android.sun.intelligence.module.parallel.bean.ChangeItem;
import com.android.sun.intelligence.module.parallel.bean.CheckItem;
import com.android.sun.intelligence.module.parallel.bean.CheckUserBean;
import com.android.sun.intelligence.module.parallel.bean.Child;
import com.android.sun.intelligence.module.parallel.bean.FormValueBean;
import com.android.sun.intelligence.module.parallel.bean.NewParallelBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitParallelUtil {
	private BaseActivity activity;
	private boolean isEnterDetail;
	private boolean isDirectly;
	private String parallelId;
	private String relateFileId;
	private String fileTemplateId;
	private NewParallelBean parallelBean;
	private boolean isDraft;
	
	/**
	 * isEnterDetail decides whether a successful submission opens the record detail screen before
	 * the activity finishes.
	 */
	public SubmitParallelUtil(BaseActivity activity, boolean isEnterDetail){
		this.activity = activity;
		this.isEnterDetail = isEnterDetail;
	}
	
    public void submitImage(NewParallelBean newParallelBean, boolean isDirectly, String parallelId, String relateFileId,
                            String fileTemplateId, boolean isDraft) {
		// The parameters are stored before the empty check so later callbacks see them. With no
		// check items the method returns before uploading or posting anything.
		this.isDirectly = isDirectly;
		this.parallelId = parallelId;
		this.relateFileId = relateFileId;
		this.fileTemplateId = fileTemplateId;
    	this.parallelBean = newParallelBean;
    	this.isDraft = isDraft;
    	
    	if(ListUtils.isEmpty(newParallelBean.getCheckItem()))
    		return;
    	
		UploadAttUtils uploadAttUtils = new UploadAttUtils(activity);
		
		// Each checked child adds either its annotation result or, if it has none, its change
		// item's attachment list. Unchecked children and children with neither add nothing.
		for (CheckItem checkItem : newParallelBean.getCheckItem()){
			List<Child> childList = checkItem.getChild();
			
			if(ListUtils.isEmpty(childList))
				continue;

			for(Child child : childList){
				if(!isNeedConstruct(child))
					continue;

				AnnotateResultBean annotateBean = child.getAnnotateBean();
				if (annotateBean == null) {
					if (child.getChangeItem() != null) {
						uploadAttUtils.addImageList(child.getChangeItem().getAttList());
					}
					continue;
				}

				uploadAttUtils.addAnnotate(annotateBean);
			}
		}

    	uploadAttUtils.setUploadListener(new UploadAttUtils.UploadListener() {
			@Override
			public void allUpload(List<AnnotateImgBean> imageList, List<AnnotateResultBean> annotateList) {
				// The dialog is shown here, after the uploads, and every later terminal path
				// dismisses it.
				activity.showProgressDialog("上传平行检验");

				try {
					// A JSONException while building the locations ends the chain, so the form is
					// not submitted.
					constructDrawingLocation();
				} catch (JSONException e) {
					e.printStackTrace();
					activity.dismissProgressDialog();
					activity.showShortToast("上传图纸失败");
				}
			}
		});

		// Uploading starts after every child has been queued and the listener has been set.
		uploadAttUtils.startUpload();
    }

    /**
     * 是否需要构造
     * @param child
     * @return
     */
    private boolean isNeedConstruct(Child child){
		// Null children and those with status TYPE_UNCHECK are left out of records, change items
		// and drawing locations alike.
		if(child == null)
			return false;

		int status = child.getStatus();

		return status != Child.TYPE_UNCHECK;
	}
    
    /**
     * 构造记录
     * @return
     */
    private JSONObject constructRecord(){
    	// Records are keyed by child id, and a repeated id overwrites the earlier record because
    	// JSONObject.put replaces the value. Unlike the drawing steps, items keyed "OTHER" are
    	// included here.
    	JSONObject recordsJO = new JSONObject();
    	
    	
    	int checkItemSize = ListUtils.getCount(parallelBean.getCheckItem());
    	
    	for(int i=0; i<checkItemSize; i++){
    		CheckItem checkItem = parallelBean.getCheckItem().get(i);
    		List<Child> childList = checkItem.getChild();
    		
    		if(ListUtils.isEmpty(childList))
    			continue;

    		for(Child child : childList){
				if(!isNeedConstruct(child))
					continue;

    			JSONObject recordJO = constructRecordJO(child);
    			
    			if(recordJO == null)
    				continue;
    			
    			try {
					recordsJO.put(child.getId(), recordJO);
				} catch (JSONException e) {
					e.printStackTrace();
				}
    		}
    	}

    	return recordsJO;
    }

    /**
     * 构造图纸定位
     */
    private void constructDrawingLocation() throws JSONException {
        // Only children that have an annotation result and are not under an "OTHER" item are sent.
        // The bean's toString value is the key that updateDrawingId looks up in the response, so
        // it must stay the same between the two steps.
        JSONArray dataArray = new JSONArray();
        int checkItemSize = ListUtils.getCount(parallelBean.getCheckItem());

        for(int i=0; i<checkItemSize; i++){
            CheckItem checkItem = parallelBean.getCheckItem().get(i);

            if(checkItem.getKey().equals("OTHER") || ListUtils.isEmpty(checkItem.getChild()))
                continue;

            List<Child> childList = checkItem.getChild();

            for(Child child : childList){
				if(!isNeedConstruct(child) || child.getAnnotateBean() == null)
					continue;

                AnnotateResultBean annotateBean = child.getAnnotateBean();

                JSONObject dataObject = new JSONObject();
                dataObject.put("key", annotateBean.toString());
                dataObject.put("picBaseId", annotateBean.getDrawingId());

                JSONArray locationArray = new JSONArray();

                // Images without a point are left out, but the child entry is still sent, possibly
                // with an empty picAddressArray.
                for(AnnotateImgBean imageBean : annotateBean.getPointList()){
                    if(imageBean.getPoint() == null)
                        continue;

                    JSONObject locationObject = new JSONObject();
                    locationObject.put("attaId", imageBean.getId());
                    Point point = imageBean.getPoint();
                    // Coordinates are sent as "x,y", so a point at 120, 45 becomes "120,45".
                    locationObject.put("picAddress", StringUtils.format("%1$d,%2$d", point.x, point.y));

                    locationArray.put(locationObject);
                }

                dataObject.put("picAddressArray", locationArray);

                dataArray.put(dataObject);
            }
        }

        saveDrawingLocation(dataArray);
    }

    /**
     * 保存图纸定位
     * @param dataArray
     */
    private void saveDrawingLocation(JSONArray dataArray){
        String saveLocationJson = dataArray.toString();

        // An empty array means no checked child has an annotation result, so the save request is
        // skipped and the form is submitted directly.
        if(TextUtils.isEmpty(saveLocationJson) || saveLocationJson.equals("[]")){
            submitParallel();
            return;
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("picAddrressInfo", saveLocationJson);

        // On failure the chain stops with a toast. On success the response is read as a map from
        // each key to a drawing id.
        HttpManager.httpPost(Agreement.getJgUrl() + "api/quality/parrellel/batchSavePicAddress", params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                activity.dismissProgressDialog();
                activity.showFailureToast(result);
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                updateDrawingId(result);
            }
        });
    }

    /**
     * 修改图纸id
     * @param jsonObject
     */
    private void updateDrawingId(JSONObject jsonObject){
        int checkItemSize = ListUtils.getCount(parallelBean.getCheckItem());

        for(int i=0; i<checkItemSize; i++){
            CheckItem checkItem = parallelBean.getCheckItem().get(i);

            if(checkItem.getKey().equals("OTHER") || ListUtils.isEmpty(checkItem.getChild()))
                continue;

            List<Child> childList = checkItem.getChild();

            for(Child child : childList){
				if(!isNeedConstruct(child) || child.getAnnotateBean() == null)
					continue;

                AnnotateResultBean annotateBean = child.getAnnotateBean();

                if(annotateBean == null)
                    continue;

                String key = annotateBean.toString();

                // A child whose key is absent from the response, or whose lookup throws, keeps its
                // previous drawing id.
                if(!jsonObject.has(key))
                    continue;

                try {
                    annotateBean.setDrawingId(jsonObject.getString(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Submission happens only after the ids are updated, because constructChangeItemJO falls
        // back to the drawing id for the location.
        submitParallel();
    }
    
    /**
     * 构造修改项
     * @return
     */
    private JSONArray constructChangeItem(){
    	JSONArray changeItemJA = new JSONArray();
    	
    	int checkItemSize = ListUtils.getCount(parallelBean.getCheckItem());
    	
    	for(int i=0; i<checkItemSize; i++){
    		CheckItem checkItem = parallelBean.getCheckItem().get(i);
    		List<Child> childList = checkItem.getChild();
    		
    		if(ListUtils.isEmpty(childList))
    			continue;

    		for(Child child : childList){
    			// Filtering is done in constructChangeItemJO; a null result means the child needs
    			// no change entry.
    			JSONObject changeItemJO = constructChangeItemJO(child);
    			
    			if(changeItemJO == null)
    				continue;

    			changeItemJA.put(changeItemJO);
    		}
    	}

    	return changeItemJA;
    }
    
    /**
     * 构造记录对象
     * @param child
     * @return
     */
    private JSONObject constructRecordJO(Child child){
    	if(child == null)
    		return null;
    	
    	JSONObject recordJO = new JSONObject();
    	
    	try {
			recordJO.put("id", child.getId());
			recordJO.put("sample", child.getSample());
			recordJO.put("record", child.getCheckContent());
			recordJO.put("standardDefine", child.getStandardTemp());
			recordJO.put("status", child.getStatus());
			
			ChangeItem changeItem = child.getChangeItem();
			// The record and the change item get the same ids from ParallelUtil.getAttIds, so
			// annotation points take precedence over change-item attachments.
			recordJO.put("attaIds", ParallelUtil.getAttIds(child.getAnnotateBean(), changeItem == null ? null : changeItem.getAttList()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	return recordJO;
    }
    
    /**
     * 构造修改项对象
     * @param child
     * @return
     */
    private JSONObject constructChangeItemJO(Child child){
		// Only checked children whose status is not TYPE_QUALIFIED get a change entry.
		if(!isNeedConstruct(child))
			return null;

    	if(child.getStatus() == Child.TYPE_QUALIFIED)
    		return null;
    	
    	ChangeItem changeItem = child.getChangeItem();
    	AnnotateResultBean annotateBean = child.getAnnotateBean();
    	
    	JSONObject changeItemJO = new JSONObject();
    	
    	try {
			changeItemJO.put("id", child.getId());
			changeItemJO.put("name", child.getName());
			changeItemJO.put("explain", changeItem == null ? "" : changeItem.getExplain());
			
			// A location entered in the change item wins. Otherwise the annotation's drawing id,
			// set by updateDrawingId, is used, and with neither the field is empty.
			String drawingPosition = "";
			if (changeItem != null && !TextUtils.isEmpty(changeItem.getDrawingPosition())) {
				drawingPosition = changeItem.getDrawingPosition();
			} else if (annotateBean != null) {
				drawingPosition = annotateBean.getDrawingId();
			}

			changeItemJO.put("dwgLocation", drawingPosition);
			changeItemJO.put("attIds", ParallelUtil.getAttIds(child.getAnnotateBean(), changeItem == null ? null : changeItem.getAttList()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

    	return changeItemJO;
    }
    
    /**
     * 构造表单值
     * @return
     * @throws JSONException
     */
    private JSONObject constructFormValue() throws JSONException{
    	JSONObject formValueJO = new JSONObject();
    	
    	// recordData is always present; when the form value is null it is the only field.
    	formValueJO.put("recordData", constructRecord());
    	
    	FormValueBean formValueBean = parallelBean.getFormValue();
    	
    	if(formValueBean == null)
    		return formValueJO;
    	
    	formValueJO.put("constructName", formValueBean.getConstructName());
    	formValueJO.put("constructComId", formValueBean.getConstructComId());
    	formValueJO.put("constructOrgId", formValueBean.getConstructOrgId());
    	formValueJO.put("orgName", formValueBean.getOrgName());
    	formValueJO.put("orgId", formValueBean.getOrgId());
    	formValueJO.put("branchId", formValueBean.getBranchId());
    	formValueJO.put("subBranchId", formValueBean.getSubBranchId());
    	formValueJO.put("itemId", formValueBean.getItemId());
    	formValueJO.put("projectUnitId", formValueBean.getProjectUnitId());
    	formValueJO.put("lotName", formValueBean.getLotName());
    	formValueJO.put("partName", formValueBean.getPartName());
    	formValueJO.put("checkUserIds", getCheckUserIds(formValueBean.getCheckUserList()));
    	formValueJO.put("checkDate", formValueBean.getCheckDateFmt());
    	formValueJO.put("oddNumber", formValueBean.getOddNumber());
    	formValueJO.put("conclusion", formValueBean.getConclusion());
    	formValueJO.put("lotId", formValueBean.getLotId());
    	
    	return formValueJO;
    }

    private String getCheckUserIds(List<CheckUserBean> checkUserBeanList) {
    	// The id comes from the activity; the list argument is not read.
    	return activity.getUserId_2();
    }
    
    /**
     * 提交平行检验
     */
    private void submitParallel(){
    	// The date and number fields are sent as null when the form value is missing.
    	FormValueBean formValueBean = parallelBean.getFormValue();
    	
    	RequestParams params = new RequestParams();
		params.addBodyParameter("busiId", parallelId);
		params.addBodyParameter("checkDate", formValueBean == null ? null : formValueBean.getCheckDateFmt());
		params.addBodyParameter("oddNumber", formValueBean == null ? null : formValueBean.getOddNumber());
		params.addBodyParameter("aprovalId", parallelBean.getAprovalId());
		params.addBodyParameter("relateFileId", relateFileId);
		params.addBodyParameter("reformUserId", parallelBean.getAprovalUserId());
		params.addBodyParameter("reformUserName", parallelBean.getAprovalUserName());
		params.addBodyParameter("reformDate", formValueBean == null ? null : formValueBean.getReformDateFmt());
		params.addBodyParameter("changeItem", constructChangeItem().toString());
		params.addBodyParameter("draftFlag", isDraft ? "true" : "false");
		
		// If the form value cannot be built or encoded, the error is logged and the request is
		// sent without the formValue field.
		try {
			JSONObject formValueJO = constructFormValue();
			// The JSON text is URL-encoded as UTF-8 before it is added as a body parameter.
			String urlEncodeStr = URLEncoder.encode(formValueJO.toString(), "utf-8");
			params.addBodyParameter("formValue", urlEncodeStr);
		
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// sendFlag is "1" for direct sending and "0" otherwise, while draftFlag above uses "true"
		// and "false".
		params.addBodyParameter("sendFlag", isDirectly ? "1" : "0");
		params.addBodyParameter("reformOrgId", parallelBean.getAprovalOrgId());
		params.addBodyParameter("fileTemplateId", fileTemplateId);

		HttpManager.httpPost(Agreement.getJgUrl() + "api/quality/parrellel/saveParrellelData", params, new HttpManager.RequestCallBack() {
			
			@Override
			public void onSuccess(JSONObject result, int requestCode) {
				activity.dismissProgressDialog();
				
				// The detail screen opens with the busiId from the response before this activity
				// reports RESULT_OK and finishes.
				if(isEnterDetail)
					ParallelRecordActivity.enter(activity, JSONUtils.getJsonString(result, "busiId"), -1);
				
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
			
			@Override
			public void onFailed(int code, JSONObject result, int requestCode) {
				// On failure the activity stays open and shows a failure toast built from the
				// response.
				activity.dismissProgressDialog();
				activity.showFailureToast(result);
			}
		});
    }
}
