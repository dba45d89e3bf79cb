/*
 * Submits a check record in stages: first the record's images are uploaded, then the drawing of
 * each position entry, and the record is posted once the drawing stage ends with no failures. The
 * stages share state on the instance (troubleBean, imgJSONArr, uploadSuccessNum), so one instance
 * handles one submission at a time. Each stage resets uploadSuccessNum, then compares successes
 * plus failures to its list length after every result to find when it is done. In module, failures
 * open retry dialogs on the activity passed as context. Offline (isInModule false), results go to
 * the locally stored record instead, which is deleted after a successful post.
 */
package com.android.sun.intelligence.module.check.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.check.AddCheckRecordActivity;
import com.android.sun.intelligence.module.check.bean.CheckRecordImgBean;
import com.android.sun.intelligence.module.check.bean.CheckRecordLocalBean;
import com.android.sun.intelligence.module.check.bean.TroubleDetailsBean;
import com.android.sun.intelligence.module.check.view.PartAndAnnotateRecyclerView;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.utils.UploadFileUtils;
import com.android.sun.intelligence.utils.UploadImageUtils;
import com.android.sun.intelligence.view.DoubleButtonDialog;
import com.google.gson.Gson;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckHttpUtils {

    /**
     * Used for database, upload and preference access; wherever isInModule leads to dialogs or
     * result handling it is cast to CommonAfterLoginActivity, so in-module callers must pass such
     * an activity.
     */
    private Context context;

    /**
     * True when driven from an open screen, where failures are collected and shown in retry
     * dialogs. False for offline submission, where a failed upload is not counted and goes to
     * updateOfflineUploadState instead.
     */
    private boolean isInModule = true;

    /**
     * Counts items finished in the current stage, including ones skipped because they were already
     * online; both uploadImage and updateDrawing reset it to zero, so the two stages reuse it in
     * turn.
     */
    private int uploadSuccessNum;
    private TroubleDetailsBean troubleBean;
    /**
     * Collects {"attId": id} objects for uploaded images. It is created lazily and is not cleared
     * here, so an image retry appends to entries from earlier attempts.
     */
    private JSONArray imgJSONArr;
    /**
     * Id of the local record; set only by the offline entry point and used to find the record when
     * its upload state changes.
     */
    private String taskId;
    /**
     * When non-null, receives the server result after a successful in-module post instead of the
     * activity being finished.
     */
    private AddCheckRecordActivity.CallBack callBack;
    /**
     * Safety-or-quality flag read from the stored record's type; submitCheckRecord() uses it in
     * place of CheckAgreement whenever isInModule is false.
     */
    private boolean isSafeCheck;

    public CheckHttpUtils(Context context) {
        this(context, true);
    }

    public CheckHttpUtils(Context context, boolean isInModule) {
        this.context = context;
        this.isInModule = isInModule;
    }

    public boolean isInModule() {
        return isInModule;
    }

    public void setInModule(boolean inModule) {
        isInModule = inModule;
    }

    /**
     * 提交检查记录
     */
    public void submitCheckRecord(String taskId) {
        // Offline entry point: it loads the stored record by id, decodes its contentJson into a
        // TroubleDetailsBean and starts the upload chain with no callback. An empty id or a
        // missing record ends it silently.
        this.taskId = taskId;
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        Realm realm = DBHelper.getInstance(context).getModuleRealm();
        CheckRecordLocalBean bean = CheckRecordLocalBean.findBeanById(realm, taskId);
        if (bean == null) {
            return;
        }
        Log.e("submitCheckRecord", bean.toString());

        String contentJson = bean.getContentJson();
        isSafeCheck = CheckAgreement.getTypeTag(true).equals(bean.getType());

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

            }
        });

        // The realm is closed before the uploads start; contentJson was already read into a
        // String, so decoding it below does not touch the closed realm.
        DBHelper.closeRealm(realm);

        TroubleDetailsBean detailsBean = new Gson().fromJson(contentJson, TroubleDetailsBean.class);
        submitCheckRecord(detailsBean, null);
    }

    /**
     * 提交检查记录
     */
    public void submitCheckRecord(final TroubleDetailsBean bean, final AddCheckRecordActivity.CallBack callBack) {
        // The bean is kept for the whole chain and changed in place as image and drawing uploads
        // return ids and URLs.
        this.troubleBean = bean;
        this.callBack = callBack;
        uploadImage(troubleBean.getImageList());
    }

    /**
     * 上传图片
     */
    private void uploadImage(List<CheckRecordImgBean> allImgList) {
        // Completion is judged against this list alone: a retry that passes 2 failed images out of
        // 5 completes once 2 results are in.
        uploadSuccessNum = 0;
        final ArrayList<CheckRecordImgBean> failureList = new ArrayList<>();
        // With no images the drawing stage starts at once, using the position list serialized
        // through Gson into a JSONArray, or an empty array when there is none.
        if (ListUtils.isEmpty(allImgList)) {
            try {
                updateDrawing(troubleBean.getPosJsonArr() == null ? new JSONArray()
                        : new JSONArray(new Gson().toJson(troubleBean.getPosJsonArr())));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        for (final CheckRecordImgBean imgBean : allImgList) {
            if (imgJSONArr == null) {
                imgJSONArr = new JSONArray();
            }
            if (!isInModule && !ListUtils.isEmpty(failureList)) {
                //离线上传图片失败，停止上传
                return;
            }
            // Images with an attId are already on the server: they count as successes without
            // re-uploading, and their id still goes into imgJSONArr. If every image is like this,
            // the check in the last iteration moves on to the drawings.
            if (!TextUtils.isEmpty(imgBean.getAttId())) {
                uploadSuccessNum++;
                putImageJSONInfo(imgBean.getAttId());
                isAllImgUploadSuccess(allImgList, failureList);
                continue;
            }
            // The loop does not wait on earlier uploads; completion is found by counting results
            // in the callbacks, not by loop position.
            UploadImageUtils.getInstance(context).startUploadImage(imgBean.getUrl(), StringUtils.getUUID(),
                    CheckAgreement.getInstance().getCheckBelongSys(), new UploadFileUtils.UploadCallBack() {
                        @Override
                        public void onSuccess(Object data, String message) {
                            uploadSuccessNum++;
                            JSONObject json = (JSONObject) data;
                            String url = JSONUtils.getJsonString(json, "url");
                            String attId = JSONUtils.getJsonString(json, "id");
                            // The same image may also sit in a position entry's image list, where
                            // it is matched by its old local URL, so updatePartImgInfo must run
                            // before imgBean's URL is overwritten below.
                            updatePartImgInfo(imgBean, url, attId);
                            imgBean.setAttId(attId);
                            imgBean.setUrl(url);
                            putImageJSONInfo(attId);
                            isAllImgUploadSuccess(allImgList, failureList);
                        }

                        @Override
                        public void onFailure(String message) {
                            // In module the failure counts toward completion. Offline it is not
                            // counted, so this stage cannot reach its total and the stored record
                            // stays in place.
                            if (isInModule) {
                                failureList.add(imgBean);
                                isAllImgUploadSuccess(allImgList, failureList);
                            } else {
                                updateOfflineUploadState(false, "图片上传失败");
                            }
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading, String message) {

                        }
                    });
        }
    }

    /**
     * 同步修改检查详情基本信息中图片的网址和ID
     *
     * @param bean  要修改的图片
     * @param url   图片的网址
     * @param attId 图片ID
     */
    private synchronized void updatePartImgInfo(CheckRecordImgBean bean, String url, String attId) {
        // An image with no part, custom part name, floor or floor detail selected belongs to no
        // position entry, so there is nothing to update.
        if (!CheckUtils.getInstance().isImgSelected(bean.getSelectPartId(), bean.getSelectInputPartName(),
                bean.getSelectFloorId(), bean.getSelectFloorDetail())) {
            return;
        }
        List<TroubleDetailsBean.PosJsonArrBean> posJsonArr = troubleBean.getPosJsonArr();
        if (ListUtils.isEmpty(posJsonArr)) {
            return;
        }
        for (TroubleDetailsBean.PosJsonArrBean posBean : posJsonArr) {
            if (posBean == null || ListUtils.isEmpty(posBean.getImageList())) {
                continue;
            }
            for (CheckRecordImgBean imgBean : posBean.getImageList()) {
                // Matching uses the image's pre-upload URL. The first match in each position entry
                // is updated, and the remaining entries are still scanned.
                if (!bean.getUrl().equals(imgBean.getUrl())) {
                    continue;
                }
                imgBean.setUrl(url);
                imgBean.setAttId(attId);
                break;
            }
        }
        troubleBean.setPosJsonArr(posJsonArr);
    }

    /**
     * 更改离线数据上传状态
     *
     * @param isSuccess 是否成功
     * @param message   失败时的提示信息
     */
    private void updateOfflineUploadState(final boolean isSuccess, String message) {
        Realm realm = DBHelper.getInstance(context).getModuleRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // On success the record found by taskId is deleted. On failure nothing is written,
                // so the record stays stored.
                CheckRecordLocalBean bean = CheckRecordLocalBean.findBeanById(realm, taskId);
                if (bean == null) {
                    return;
                }
                if (isSuccess) {
                    bean.deleteFromRealm();
                }
            }
        });
        DBHelper.closeRealm(realm);
    }

    /**
     * 拼接已上传图片id集合
     */
    private synchronized void putImageJSONInfo(String attId) {
        // Assumes imgJSONArr was already created by uploadImage or getImgJSONArr.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("attId", attId);
            imgJSONArr.put(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传全部图片是否完毕
     */
    private synchronized void isAllImgUploadSuccess(List<CheckRecordImgBean> allImgList, ArrayList<CheckRecordImgBean> failureList) {
        // Runs once results for every image are in, e.g. 3 successes plus 1 failure for 4 images.
        // With no failures the drawing stage starts; otherwise an in-module retry dialog is shown.
        if (uploadSuccessNum + failureList.size() == allImgList.size()) {
            if (failureList.size() == 0) {
                try {
                    updateDrawing(new JSONArray(new Gson().toJson(troubleBean.getPosJsonArr())));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (isInModule) {
                showFailureDialog(failureList);
            }
        }
    }

    /**
     * 图片上传失败对话框
     *
     * @param failureList 失败的图片集合
     */
    private void showFailureDialog(final ArrayList<CheckRecordImgBean> failureList) {
        // The cast throws ClassCastException unless context is a CommonAfterLoginActivity.
        final CommonAfterLoginActivity activity = (CommonAfterLoginActivity) context;
        if (isInModule) {
            activity.dismissProgressDialog();
        }
        // The dialog is created and shown through runOnUiThread, so this method can be called from
        // an upload callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DoubleButtonDialog dialog = getFailureDialog(StringUtils.format("有%s张图片上传失败，是否重新上传?", ListUtils.getCount(failureList)));
                dialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftButtonClick(View v) {
                        try {
                            // Choosing 否 skips the failed images and goes on to the drawings;
                            // those images keep no attId and are absent from imgJSONArr.
                            updateDrawing(new JSONArray(new Gson().toJson(troubleBean.getPosJsonArr())));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRightButtonClick(View v) {
                        if (isInModule) {
                            activity.showProgressDialog(R.string.being_save);
                        }
                        // Retries only the failed images. uploadImage resets the counter so the
                        // shorter list is the new total, while ids already in imgJSONArr are kept.
                        uploadImage(failureList);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 更新图纸
     *
     * @param partyJSONArr 封装修改过的所有图
     */
    private void updateDrawing(final JSONArray partyJSONArr) {
        // Reuses the image stage's counter, reset here. Each position entry's graphUrl is uploaded
        // unless it is already online or absent.
        uploadSuccessNum = 0;
        final JSONArray failureJSONArr = new JSONArray();
        int length = partyJSONArr.length();
        if (length == 0) {
            // An empty array gives 0 + 0 == 0 in the completion check, which goes straight to
            // posting.
            isAllDrawingSuccess(partyJSONArr, failureJSONArr);
            return;
        }
        for (int i = 0; i < length; i++) {
            final int index = i;
            final JSONObject jsonObject = partyJSONArr.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            if (failureJSONArr.length() > 0) {
                return;
            }
            String graphUrl = JSONUtils.getJsonString(jsonObject, "graphUrl");
            if (!TextUtils.isEmpty(JSONUtils.getJsonString(jsonObject, "graphId"))
                    && !TextUtils.isEmpty(graphUrl) && graphUrl.startsWith("http")) {
                // 当图片ID不为空并且图片网址不为空并且网址为http开头的是线上图片，说明已经上传过
                uploadSuccessNum++;
                isAllDrawingSuccess(partyJSONArr, failureJSONArr);
                continue;
            } else if (TextUtils.isEmpty(graphUrl)) {
                // 当图片网址为空的是没有图片，也是全部上传成功一部分
                uploadSuccessNum++;
                isAllDrawingSuccess(partyJSONArr, failureJSONArr);
                continue;
            }

            UploadImageUtils.getInstance(context).startUploadImage(graphUrl, StringUtils.getUUID(),
                    CheckAgreement.getInstance().getDrawingBelongSys(), new UploadFileUtils.UploadCallBack() {
                        @Override
                        public void onSuccess(Object data, String message) {
                            uploadSuccessNum++;
                            JSONObject json = (JSONObject) data;
                            try {
                                // The entry is updated in place with the server's id and URL, then
                                // the whole array is parsed back into the bean, so a later retry
                                // and getSubmitPosJSONArr see the uploaded drawing.
                                jsonObject.put("graphId", JSONUtils.getJsonString(json, "id"));
                                jsonObject.put("graphUrl", JSONUtils.getJsonString(json, "url"));
                                partyJSONArr.put(index, jsonObject);

                                List<TroubleDetailsBean.PosJsonArrBean> posJsonArr = JSONUtils.parseArray(partyJSONArr.toString(),
                                        TroubleDetailsBean.PosJsonArrBean.class);
                                troubleBean.setPosJsonArr(posJsonArr);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            isAllDrawingSuccess(partyJSONArr, failureJSONArr);
                        }

                        @Override
                        public void onFailure(String message) {
                            // As with images, only in-module failures are counted. Offline the
                            // stored record is left in place.
                            if (isInModule) {
                                failureJSONArr.put(jsonObject);
                                isAllDrawingSuccess(partyJSONArr, failureJSONArr);
                            } else {
                                updateOfflineUploadState(false, "图纸上传失败");
                            }
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading, String message) {

                        }
                    });
        }
    }

    /**
     * 全部图纸是否上传完毕
     */
    private void isAllDrawingSuccess(JSONArray partyJSONArr, JSONArray failureJSONArr) {
        // Drawings are complete when failures plus successes equal the array length, e.g. 2
        // uploaded, 1 already online and 0 failed for 3 entries posts the record; otherwise the
        // retry dialog opens.
        if (failureJSONArr.length() + uploadSuccessNum == partyJSONArr.length()) {
            if (failureJSONArr.length() == 0) {
                submitCheckRecord();
            } else {
                showDrawingFailureDialog(failureJSONArr);
            }
        }
    }

    /**
     * 图纸上传失败提示框
     *
     * @param failureJSONArr 上传失败的图纸JSONArr
     */
    private void showDrawingFailureDialog(final JSONArray failureJSONArr) {
        final CommonAfterLoginActivity activity = (CommonAfterLoginActivity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The progress dialog is dismissed without checking isInModule, since only
                // in-module failures are collected into failureJSONArr.
                activity.dismissProgressDialog();
                DoubleButtonDialog dialog = getFailureDialog(StringUtils.format("有%s张图纸上传失败，是否重新上传?", failureJSONArr.length()));
                dialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
                    // Choosing 否 ends the chain here and the record is not posted.
                    @Override
                    public void onLeftButtonClick(View v) {

                    }

                    @Override
                    public void onRightButtonClick(View v) {
                        activity.showProgressDialog(R.string.being_save);
                        try {
                            // The whole position list is passed so it stays complete; drawings
                            // already online are skipped by updateDrawing.
                            updateDrawing(new JSONArray(new Gson().toJson(troubleBean.getPosJsonArr())));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 获取检查详情 - 基本信息 - posJsonArr，返回字符串
     *
     * @return 检查详情 - 基本信息 - posJsonArr，返回字符串
     */
    private String getSubmitPosJSONArr() {
        // With no position entries an empty string is sent. Otherwise the bean is serialized with
        // Gson, and each non-null posJsonArr entry is reduced by
        // PartAndAnnotateRecyclerView.copySubmitJSONObj to the form that is posted.
        if (ListUtils.isEmpty(troubleBean.getPosJsonArr())) {
            return "";
        }
        JSONArray jsonArr = new JSONArray();
        try {
            JSONObject bean = new JSONObject(new Gson().toJson(troubleBean));
            JSONArray listPos = JSONUtils.getJsonArray(bean, "posJsonArr");
            int length = listPos.length();
            for (int i = 0; i < length; i++) {
                JSONObject obj = listPos.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                jsonArr.put(PartAndAnnotateRecyclerView.copySubmitJSONObj(obj));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArr.toString();
    }

    /**
     * 提交检查记录
     */
    private void submitCheckRecord() {
        // Builds the form body from troubleBean and from the user and organization stored in
        // preferences, then posts it.
        SPAgreement sp = SPAgreement.getInstance(context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", troubleBean.getId());
        params.addBodyParameter("checkUserId", sp.getUserId());
        params.addBodyParameter("orgId", sp.getCurSelectOrgId());
        params.addBodyParameter("checkId", troubleBean.getCheckId());
        params.addBodyParameter("checkTaskId", troubleBean.getCheckTaskId());
        // In module the safety/quality choice comes from CheckAgreement's current setting; offline
        // it comes from the stored record's type. Safety checks send deductionId, quality checks
        // send segmentItemId, and the flag also selects the submit URL.
        boolean isSafetyCheck = isInModule ? CheckAgreement.getInstance().isSafetyCheck() : isSafeCheck;
        if (isSafetyCheck) {
            params.addBodyParameter("deductionId", troubleBean.getDeductionId());
        } else {
            params.addBodyParameter("segmentItemId", troubleBean.getSegmentItemId());
        }
        params.addBodyParameter("checkContent", troubleBean.getCheckContent());
        params.addBodyParameter("preRequire", troubleBean.getPreRequire());
        params.addBodyParameter("checkResult", String.valueOf(troubleBean.getCheckResult()));
        // A qualified result sends the five improvement fields as empty strings whatever the bean
        // holds; improveOrgId and checkDeductionId are sent either way.
        boolean isQualified = troubleBean.getCheckResult() == CheckResult.QUALIFIED;
        String str = "";
        params.addBodyParameter("improveUserId", isQualified ? str : troubleBean.getImproveUserId());
        params.addBodyParameter("impOrgId", isQualified ? str : troubleBean.getImpOrgId());
        params.addBodyParameter("improveUserName", isQualified ? str : troubleBean.getImproveUserName());
        params.addBodyParameter("improveDesc", isQualified ? str : troubleBean.getImproveDesc());
        params.addBodyParameter("improveDate", isQualified ? str :troubleBean.getImproveDateFmt());
        params.addBodyParameter("improveOrgId", troubleBean.getImproveOrgId());
        params.addBodyParameter("checkDeductionId", troubleBean.getCheckDeductionId());

        params.addBodyParameter("posJsonArr", getSubmitPosJSONArr());
        // Sends the ids collected during image upload, or builds them from the image list if no
        // array was created.
        params.addBodyParameter("imgJsonArr", getImgJSONArr());
        HttpManager.httpPost(CheckAgreement.getInstance().getSubmitCheckRecordUrl(isSafetyCheck), params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // In module with a callback, the caller handles the result; without one, the
                // hosting activity is closed with RESULT_OK. Offline, success deletes the stored
                // record.
                if (isInModule) {
                    if (callBack != null) {
                        callBack.onSuccess(result);
                    } else {
                        CommonAfterLoginActivity activity = (CommonAfterLoginActivity) context;
                        activity.dismissProgressDialog();
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                } else {
                    updateOfflineUploadState(true, null);
                }
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                // In module the server's failure is shown as a toast and the progress dialog is
                // closed; offline the stored record is kept.
                if (isInModule) {
                    CommonAfterLoginActivity activity = (CommonAfterLoginActivity) context;
                    activity.showFailureToast(result);
                    activity.dismissProgressDialog();
                } else {
                    updateOfflineUploadState(false, "数据上传失败");
                }
            }
        });
    }

    /**
     * 获取已上传图片ID集合字符串
     *
     * @return 已上传图片ID集合
     */
    private String getImgJSONArr() {
        if (imgJSONArr != null) {
            return imgJSONArr.toString();
        }
        List<CheckRecordImgBean> imageList = troubleBean.getImageList();
        if (ListUtils.isEmpty(imageList)) {
            return "";
        }
        imgJSONArr = new JSONArray();
        for (CheckRecordImgBean bean : imageList) {
            putImageJSONInfo(bean.getAttId());
        }
        return imgJSONArr.toString();
    }

    /**
     * Yes/no prompt with the title hidden. The left button 否 skips or gives up, and the right
     * button 是 retries.
     */
    private DoubleButtonDialog getFailureDialog(String message) {
        DoubleButtonDialog dialog = DialogUtils.getDoubleButtonDialog(context, "", message);
        dialog.hidePromptTitle();
        dialog.setLeftButton("否");
        dialog.setRightButton("是");
        return dialog;
    }
}
