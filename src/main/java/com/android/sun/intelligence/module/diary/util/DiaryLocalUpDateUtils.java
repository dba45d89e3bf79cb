/*
 * Sends one diary entry, either a work problem or a quality acceptance record, to the server once
 * its images have attachment ids. A caller first sets the image list, the entry bean, the module
 * key, the edit flag and the enter value. It then calls getNeedUploadImageList, which sorts the
 * images into those that already have ids and those that still need uploading, and passes the
 * second group to uploadImageList. Uploads go through UploadImageUtils. The collected ids are then
 * joined with commas and given to the work-problem or quality-acceptance builder, which turns the
 * bean into JSON and posts it through UpDateTheDairyContent. Failed uploads open a retry dialog
 * that calls uploadImageList again with only the failed paths, and CallBack reports the result.
 */
package com.android.sun.intelligence.module.diary.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.module.diary.bean.AttsListBean;
import com.android.sun.intelligence.module.diary.bean.QualityAcceptBean;
import com.android.sun.intelligence.module.diary.bean.QualityAcceptResultBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.utils.UploadImageUtils;
import com.android.sun.intelligence.view.DoubleButtonDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description:工作问题、质量验收、判断是否上传图片结果类
 */

public class DiaryLocalUpDateUtils {

    /**
     * Used for progress dialogs, toasts, UI-thread posting and as the context for SPAgreement
     * lookups.
     */
    private BaseActivity activity;
    /**
     * Image beans of the entry; after an upload, each matching bean gets its server id and is
     * marked as no longer local.
     */
    private List<AttsListBean> uploadImgList;
    /**
     * Attachment ids that are sent. getNeedUploadImageList fills it with ids that already exist,
     * and new upload ids are appended to it before it is joined into atta_ids.
     */
    private ArrayList<String> uploadImgIdList = new ArrayList<>();
    /**
     * Serialized into the request JSON; the quality-acceptance path casts it to
     * QualityAcceptResultBean.
     */
    private Object upDateBean;
    /**
     * Starts true, is set false when uploadImageList begins, and is set true again only when the
     * server post succeeds.
     */
    private boolean isUpDateSucess = true;
    /**
     * Chooses between the edit and save endpoints and decides how the JSON payload is shaped.
     */
    private boolean isEditType;
    /**
     * Written into each entry's "enter" field by getJsonObjectFromBean.
     */
    private String isCustomDiaryEnter;
    /**
     * Sent as the module parameter and used as the key under moduleContent.
     */
    private String moduleKey;

    public DiaryLocalUpDateUtils(BaseActivity activity) {
        this.activity = activity;
    }

    public void setUploadImgList(List<AttsListBean> uploadImgList) {
        this.uploadImgList = uploadImgList;
    }

    public void setIsEditType(boolean isEditType) {
        this.isEditType = isEditType;
    }

    public void setUpDateBean(Object upDateBean) {
        this.upDateBean = upDateBean;
    }

    public void setIsCustomDiaryEnter(String isCustomDiaryEnter) {
        this.isCustomDiaryEnter = isCustomDiaryEnter;
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    public boolean isUpDateSucess() {
        return isUpDateSucess;
    }

    /**
     * uploadList should come from getNeedUploadImageList, so that uploadImgIdList already holds
     * the ids of images that needed no upload. If uploadList is empty those ids are posted at
     * once; if uploadImgList is null an empty id string is posted.
     */
    public void uploadImageList(List<String> uploadList, final boolean isQualityAccept, final DiaryLocalUpDateUtils.CallBack callBack) {
        isUpDateSucess = false;
        if (uploadImgList != null && uploadImgList.size() >= 0) {
            if (ListUtils.isEmpty(uploadList)) {
                // For example, ids "a1" and "b2" become "a1,b2".
                String atta_ids = ListUtils.toStringBySeparator(uploadImgIdList, ",");//图片附件id
                if (isQualityAccept) {
                    QualityAcceptuploadImageSuccess(atta_ids, callBack);
                } else {
                    uploadImageSuccess(atta_ids, callBack);
                }
            } else {
                UploadImageUtils.getInstance(activity).startUploadImage(uploadList, "attachment", new UploadImageUtils.CallBack() {

                    @Override
                    public void allUpload(final ArrayList<String> urlList, ArrayList<String> idList, final ArrayList<String> failureList) {
                        // Matches each uploaded path back to its bean by index. For example, if
                        // urlList[0] is local path P and idList[0] is "9", the bean whose url is P
                        // gets id "9" and stops being local, so a later getNeedUploadImageList
                        // call skips it.
                        if (!ListUtils.isEmpty(idList)) {
                            for (int i = 0; i < urlList.size(); i++) {
                                for (int j = 0; j < uploadImgList.size(); j++) {
                                    String url = urlList.get(i);
                                    if (!TextUtils.isEmpty(url) && url.equals(uploadImgList.get(j).getUrl())) {
                                        uploadImgList.get(j).setId(idList.get(i));
                                        uploadImgList.get(j).setLocalFile(false);//是否本地上传的图片
                                        break;
                                    }
                                }
                            }
                            // New ids go after the ids that existed before, so a retry adds to the
                            // list rather than replacing it.
                            uploadImgIdList.addAll(idList);
                        }
                        // Any failed image stops the submit; the retry dialog is posted to the UI
                        // thread through runOnUiThread.
                        if (!ListUtils.isEmpty(failureList)) {
                            String atta_ids = ListUtils.toStringBySeparator(idList, ",");
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showFailureDialog(failureList, callBack, isQualityAccept);
                                }
                            });
                        } else {
                            String atta_ids = ListUtils.toStringBySeparator(uploadImgIdList, ",");
                            if (isQualityAccept) {
                                QualityAcceptuploadImageSuccess(atta_ids, callBack);
                            } else {
                                uploadImageSuccess(atta_ids, callBack);
                            }
                        }
                    }
                });
            }
        } else {
            // A null image list means the entry has no attachments, so attaIds is sent empty.
            if (isQualityAccept) {
                QualityAcceptuploadImageSuccess("", callBack);
            } else {
                uploadImageSuccess("", callBack);
            }
        }
    }

    /**
     * Clears the id list first so that repeated calls do not duplicate ids. Beans with an empty id
     * give back their url for upload, and beans with an id add it to uploadImgIdList.
     */
    public ArrayList<String> getNeedUploadImageList() {
        if (uploadImgIdList != null) {
            uploadImgIdList.clear();
        }
        ArrayList<String> needUploadImgList = new ArrayList<>();
        if (uploadImgList != null && !ListUtils.isEmpty(uploadImgList)) {
            for (AttsListBean bean : uploadImgList) {
                if (TextUtils.isEmpty(bean.getId())) {
                    needUploadImgList.add(bean.getUrl());
                } else {
                    uploadImgIdList.add(bean.getId());
                }
            }
        }
        return needUploadImgList;
    }

    /**
     * The left button only closes the dialog: the progress dialog stays dismissed and callBack is
     * not called. The right button shows progress again and retries just the failed paths with the
     * same mode and callback.
     */
    private void showFailureDialog(final ArrayList<String> failureImgList, final CallBack callBack, final boolean isQualityAccept) {
        if (ListUtils.isEmpty(failureImgList)) {
            return;
        }
        activity.dismissProgressDialog();
        final DoubleButtonDialog failureDialog = DialogUtils.getDoubleButtonDialog(activity, "\u5931\u8d25\u63d0\u9192", StringUtils.format("\u4e0a\u4f20\u5931\u8d25\uff0c\u662f\u5426\u7ee7\u7eed\u4e0a\u4f20?"));
        failureDialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {

            @Override
            public void onLeftButtonClick(View view) {
                failureDialog.dismiss();
            }

            @Override
            public void onRightButtonClick(View view) {
                failureDialog.dismiss();
                activity.showProgressDialog(R.string.being_submit);
                uploadImageList(failureImgList, isQualityAccept, callBack);
            }
        });
        // The dialog is shown only while this activity is the top activity of the running task.
        if (activity != null && isForeground(activity)) {
            failureDialog.show();
        }

    }

    public static boolean isForeground(Activity activity) {
        return isForeground(activity, activity.getClass().getName());
    }

    /**
     * Compares the top activity of the first running task with className. It returns false for a
     * null context, an empty name or an empty task list.
     */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 上传工作问题
     *
     * @param atta_ids 用,号隔开
     */
    protected void uploadImageSuccess(String atta_ids, DiaryLocalUpDateUtils.CallBack callBack) {
        // Exceptions, including a null JSONObject from getJsonObjectFromBean, are printed, the
        // progress dialog is dismissed and callBack.onFailure() is called.
        try {
            // In edit mode the entry object itself is posted. Otherwise it is wrapped in an array
            // under moduleKey.
            if (isEditType) {
                JSONObject jsonObject = getJsonObjectFromBean(upDateBean, atta_ids, isCustomDiaryEnter);
                String timestamp = null;
                if (jsonObject.has("timestamp")) {
                    timestamp = jsonObject.getString("timestamp");
                }
                if (timestamp != null && !TextUtils.isEmpty(timestamp) && !timestamp.startsWith("local_")) {
                    // 证明已经是在服务端生成的日志, 不需要上传了
                    callBack.onSuccess(true);
                } else {
                    // Strips the "local_" prefix before sending, so "local_123" becomes "123". A
                    // null or empty timestamp is posted unchanged.
                    if (timestamp != null && !TextUtils.isEmpty(timestamp) && timestamp.startsWith("local_")) {
                        jsonObject.put("timestamp", timestamp.substring("local_".length(), timestamp.length()));
                    }
                    UpDateTheDairyContent(jsonObject.toString(), callBack);
                }
            } else {
                // Builds {"module":key,"moduleContent":{key:[entry]},"updateDiary":false}.
                JSONObject moduleContentJson = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                JSONArray problemArray = new JSONArray();
                JSONObject workProblemJson = getJsonObjectFromBean(upDateBean, atta_ids, isCustomDiaryEnter);
                String timestamp = null;
                if (workProblemJson.has("timestamp")) {
                    timestamp = workProblemJson.getString("timestamp");
                }
                if (timestamp != null && !TextUtils.isEmpty(timestamp) && !timestamp.startsWith("local_")) {
                    // 证明已经是在服务端生成的日志, 不需要上传了
                    callBack.onSuccess(true);
                } else {
                    if (timestamp != null && !TextUtils.isEmpty(timestamp) && timestamp.startsWith("local_")) {
                        workProblemJson.put("timestamp", timestamp.substring("local_".length(), timestamp.length()));
                    }
                    problemArray.put(workProblemJson); //将Json字符串添加到Json数组中
                    moduleContentJson.put(moduleKey, problemArray);
                    jsonObject.put("module", moduleKey);
                    jsonObject.put("moduleContent", moduleContentJson);
                    jsonObject.put("updateDiary", false);
                    UpDateTheDairyContent(jsonObject.toString(), callBack);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.dismissProgressDialog();
            callBack.onFailure();
        }
    }

    /**
     * 上传质量验收
     *
     * @param atta_ids
     */
    protected void QualityAcceptuploadImageSuccess(String atta_ids, DiaryLocalUpDateUtils.CallBack callBack) {
        // Only one of these two arrays gets the entry; in the save path the other is sent empty.
        JSONArray lotAcceptArray = new JSONArray();
        JSONArray itemAcceptArray = new JSONArray();
        try {
            if (isEditType) {
                // If upDateBean is not a QualityAcceptResultBean the cast throws, and the catch
                // below reports onFailure.
                QualityAcceptResultBean resultBean = (QualityAcceptResultBean) this.upDateBean;
                JSONObject acceptUpdateObj;
                String timestamp = resultBean.getTimestamp();
                if (timestamp != null && !TextUtils.isEmpty(timestamp) && !timestamp.startsWith("local_")) {
                    // 证明已经是在服务端生成的日志, 不需要上传了
                    callBack.onSuccess(true);
                } else {
                    if (timestamp != null && !TextUtils.isEmpty(timestamp) && timestamp.startsWith("local_")) {
                        // The prefix is stripped on the bean itself, so the converted lot or item
                        // bean carries the stripped timestamp, and the caller's bean changes too.
                        resultBean.setTimestamp(timestamp.substring("local_".length(), timestamp.length()));
                    }
                    // A type value of 1000 selects the lot form; any other value selects the item
                    // form.
                    if (resultBean.getAcceptType() == 1000) {
                        acceptUpdateObj = getJsonObjectFromBean(transferResultBean2LotAcceptBean(resultBean), atta_ids, isCustomDiaryEnter);
                        lotAcceptArray.put(acceptUpdateObj);
                    } else {
                        acceptUpdateObj = getJsonObjectFromBean(transferResultBean2ItemAcceptBean(resultBean), atta_ids, isCustomDiaryEnter);
                        itemAcceptArray.put(acceptUpdateObj);
                    }
                    // The edit endpoint gets the single converted entry, not the arrays.
                    UpDateTheDairyContent(acceptUpdateObj.toString(), callBack);
                }
            } else {
                JSONObject jsonObject = new JSONObject();

                QualityAcceptResultBean resultBean = (QualityAcceptResultBean) this.upDateBean;
                String timestamp = resultBean.getTimestamp();
                if (timestamp != null && !TextUtils.isEmpty(timestamp) && !timestamp.startsWith("local_")) {
                    // 证明已经是在服务端生成的日志, 不需要上传了
                    callBack.onSuccess(true);
                } else {
                    if (timestamp != null && !TextUtils.isEmpty(timestamp) && timestamp.startsWith("local_")) {
                        resultBean.setTimestamp(timestamp.substring("local_".length(), timestamp.length()));
                    }
                    if (resultBean.getAcceptType() == 1000) {
                        lotAcceptArray.put(getJsonObjectFromBean(transferResultBean2LotAcceptBean(resultBean), atta_ids, isCustomDiaryEnter));
                    } else {
                        itemAcceptArray.put(getJsonObjectFromBean(transferResultBean2ItemAcceptBean(resultBean), atta_ids, isCustomDiaryEnter));
                    }
                    // Builds
                    // {"diaryId":..,"module":key,"moduleContent":{key:{"lotAccept":[..],"itemAccept":[..]}},"updateDiary":true},
                    // with diaryId taken from SPAgreement.
                    JSONObject payloadObj = new JSONObject();
                    payloadObj.put("lotAccept", lotAcceptArray);
                    payloadObj.put("itemAccept", itemAcceptArray);

                    JSONObject mainJsonObj = new JSONObject();
                    mainJsonObj.put(moduleKey, payloadObj);

                    jsonObject.put("diaryId", SPAgreement.getInstance(activity).getCurSelectDiaryId());
                    jsonObject.put("module", moduleKey);
                    jsonObject.put("moduleContent", mainJsonObj);
                    jsonObject.put("updateDiary", true);
                    UpDateTheDairyContent(jsonObject.toString(), callBack);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.dismissProgressDialog();
            callBack.onFailure();
        }
    }

    /**
     * 转换结果bean为LotAcceptBean,用于上传
     *
     * @param resultBean
     * @return
     */
    private QualityAcceptBean.LotAcceptBean transferResultBean2LotAcceptBean(QualityAcceptResultBean resultBean) {
        // A null input gives an empty bean, not null.
        QualityAcceptBean.LotAcceptBean lotAcceptBean = new QualityAcceptBean.LotAcceptBean();
        if (resultBean == null) {
            return lotAcceptBean;
        }
        lotAcceptBean.setId(resultBean.getId());
        lotAcceptBean.setEnter(resultBean.getEnter());
        lotAcceptBean.setProjectUnitId(resultBean.getProjectUnitId());
        lotAcceptBean.setProjectUnitName(resultBean.getProjectUnit());
        lotAcceptBean.setName(resultBean.getName());
        lotAcceptBean.setState(resultBean.getState());
        lotAcceptBean.setStateDesc(resultBean.getStateDes());
        lotAcceptBean.setReformName(resultBean.getReformName());
        lotAcceptBean.setChangeName(resultBean.getChangeName());
        lotAcceptBean.setParts(resultBean.getParts());
        lotAcceptBean.setAttsList(resultBean.getAttsList());
        lotAcceptBean.setSgzId(resultBean.getSgzId());
        lotAcceptBean.setSgzEntName(resultBean.getSgzEntName());
        lotAcceptBean.setSgfId(resultBean.getSgfId());
        lotAcceptBean.setSgfEntName(resultBean.getSgfEntName());
        lotAcceptBean.setTimestamp(resultBean.getTimestamp());
        lotAcceptBean.setWriteType(resultBean.getWriteType());
        lotAcceptBean.setContent(resultBean.getContent());

        return lotAcceptBean;
    }

    /**
     * 转换结果bean为ItemAcceptBean,用于上传
     *
     * @param resultBean
     * @return
     */
    private QualityAcceptBean.ItemAcceptBean transferResultBean2ItemAcceptBean(QualityAcceptResultBean resultBean) {
        QualityAcceptBean.ItemAcceptBean itemAcceptBean = new QualityAcceptBean.ItemAcceptBean();
        if (resultBean == null) {
            return itemAcceptBean;
        }
        itemAcceptBean.setId(resultBean.getId());
        itemAcceptBean.setEnter(resultBean.getEnter());
        // The item form stores the project unit under unitId and unitName and adds branch,
        // sub-branch and item ids. It leaves out the name, parts, reform name and contractor
        // fields that the lot form copies.
        itemAcceptBean.setUnitId(resultBean.getProjectUnitId());
        itemAcceptBean.setUnitName(resultBean.getProjectUnit());
        itemAcceptBean.setBranchId(resultBean.getBranchId());
        itemAcceptBean.setSubBranchId(resultBean.getSubBranchId());
        itemAcceptBean.setItemId(resultBean.getItemId());
        itemAcceptBean.setState(resultBean.getState());
        itemAcceptBean.setStateDesc(resultBean.getStateDes());
        itemAcceptBean.setChangeName(resultBean.getChangeName());
        itemAcceptBean.setAttsList(resultBean.getAttsList());
        itemAcceptBean.setTimestamp(resultBean.getTimestamp());
        itemAcceptBean.setWriteType(resultBean.getWriteType());
        itemAcceptBean.setContent(resultBean.getContent());

        return itemAcceptBean;
    }

    /**
     * 为上传拼接Json对象
     *
     * @param bean
     * @param atta_ids
     * @return
     */
    public JSONObject getJsonObjectFromBean(Object bean, String atta_ids, String isCustomDiaryEnter) {
        // Serializes the bean, drops attsList and puts the comma-joined ids in attaIds along with
        // the enter value. It returns null if the JSON cannot be parsed.
        String infoJsonStr = JSONUtils.parseBean2Str(bean);
        Log.i("*******adddiary******", "=======>>>" + infoJsonStr);
        try {
            JSONObject jsonObject = new JSONObject(infoJsonStr);
            jsonObject.remove("attsList");
            jsonObject.put("attaIds", atta_ids);
            jsonObject.put("enter", isCustomDiaryEnter);
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void UpDateTheDairyContent(String jsonData, final CallBack callBack) {
        // The failure callback dismisses this dialog, but onSuccess does not, so dismissing it
        // there is left to the caller.
        activity.showProgressDialog(R.string.being_submit);
        RequestParams requestParams = new RequestParams();
        String requestUrl;
        // Edit mode posts to editDiaryDetail with the diary id and module. Save mode posts to
        // saveDairyContent with the diary date and type. userId and orgId come from SPAgreement in
        // both cases.
        if (isEditType) {
            requestUrl = Agreement.getImsInterf() + "diary/editDiaryDetail.do";
            requestParams.addBodyParameter("userId", SPAgreement.getInstance(activity).getUserId());
            requestParams.addBodyParameter("orgId", SPAgreement.getInstance(activity).getCurSelectOrgId());
            requestParams.addBodyParameter("diaryId", SPAgreement.getInstance(activity).getCurSelectDiaryId());
            requestParams.addBodyParameter("module", moduleKey);
            requestParams.addBodyParameter("isUpdateDiary", "0");
            requestParams.addBodyParameter("jsonData", jsonData);
        } else {
            requestUrl = Agreement.getImsInterf() + "diary/saveDairyContent.do";
            requestParams.addBodyParameter("userId", SPAgreement.getInstance(activity).getUserId());
            requestParams.addBodyParameter("orgId", SPAgreement.getInstance(activity).getCurSelectOrgId());
            requestParams.addBodyParameter("date", SPAgreement.getInstance(activity).getCurSelectDiaryDate());
            requestParams.addBodyParameter("diaryType", SPAgreement.getInstance(activity).getCurSelectDiaryType());
            requestParams.addBodyParameter("jsonData", jsonData);
            Log.i("**saveTheDairyContent**", "=======>>>" + jsonData);
        }
        HttpManager.httpPost(requestUrl, requestParams, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                // Shows the server's message from result, then reports failure.
                activity.showShortToast(JSONUtils.getJsonInfo(result));
                activity.dismissProgressDialog();
                callBack.onFailure();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                isUpDateSucess = true;
                // Always passes true, whatever isEditType is.
                callBack.onSuccess(true);
            }
        });
    }

    /**
     * Both methods are empty defaults; subclasses override only the ones they need.
     */
    public static abstract class CallBack {

        public void onSuccess(boolean isEditType) {
        }

        public void onFailure() {
        }
    }
}
