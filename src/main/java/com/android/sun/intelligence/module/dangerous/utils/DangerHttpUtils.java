/*
 * Submits a hazardous-project safety check record to the server after making sure every image
 * attached to its check items has a server attachment id. submitCheckRecord(DangerousContentBean)
 * stores the record and starts uploadImage. uploadImage counts images that already have ids and
 * uploads the rest asynchronously, and every path calls isAllImgUploadSuccess to check the shared
 * counters. When all images succeed, the per-item attachment id strings are built, the record is
 * posted as form parameters plus a hand-built JSON string, and the hosting activity finishes. If
 * any image fails, a yes/no dialog lets the user rerun the upload pass over the same record.
 */
package com.android.sun.intelligence.module.dangerous.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.check.utils.CheckAgreement;
import com.android.sun.intelligence.module.dangerous.bean.DangerousContentBean;
import com.android.sun.intelligence.module.dangerous.bean.DangerousContentBean.CheckContentItemBean;
import com.android.sun.intelligence.module.dangerous.bean.ImageDangerBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.utils.UploadFileUtils;
import com.android.sun.intelligence.utils.UploadImageUtils;
import com.android.sun.intelligence.view.DoubleButtonDialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Holds per-submission state in instance fields, so one instance should drive one record at a
 * time; a new submitCheckRecord call replaces the stored record and resets the counters.
 */
public class DangerHttpUtils {

    /**
     * Cast to CommonAfterLoginActivity for dialogs, progress and finishing, so it must be that
     * activity type.
     */
    private Context context;
    /**
     * Images counted as done in the current pass: those that already had an id or attId, plus
     * those whose upload succeeded.
     */
    private int uploadSuccessNum;
    /**
     * Set after the record has been submitted, so the per-image checks in the loop stop calling
     * isAllImgUploadSuccess once submission has started.
     */
    private boolean isAllImgUploadSuccess;

    /**
     * The record being submitted; its image beans and item attId strings are changed in place
     * before posting.
     */
    private DangerousContentBean dangerousContentBean; // 上传数据

    public DangerHttpUtils(Context context) {
        this.context = context;
    }

    /**
     * 提交安全检查记录
     */
    public void submitCheckRecord(DangerousContentBean hazardousProject) {
        // The record must be stored before uploading, because the callbacks and submit step read
        // it from the field rather than from a parameter.
        this.dangerousContentBean = hazardousProject;
        uploadImage(hazardousProject.getCheckContents());
    }

    /**
     * 上传图片
     */
    private void uploadImage(final ArrayList<CheckContentItemBean> inputDatas) {
        // Reset on every pass, including a retry from the failure dialog, so counts never carry
        // over from an earlier pass.
        uploadSuccessNum = 0;
        isAllImgUploadSuccess = false;
        // Local to this pass; the callbacks capture it, and isAllImgUploadSuccess compares its
        // size with the total image count.
        final ArrayList<ImageDangerBean> uploadFailureImgList = new ArrayList<>();

        // 没有表单数据时直接提交
        if (inputDatas == null || ListUtils.isEmpty(inputDatas)) {
            // Nothing to upload, so no attIds are built and checkContents is left out of the
            // request.
            submitCheckRecord();
            return;
        }

        for (final CheckContentItemBean checkContentItemBean : inputDatas) {

            // 检查图片信息
            if (ListUtils.isEmpty(checkContentItemBean.getImgAttMaps())) {

                // 检查图片是否上传
                if (!isAllImgUploadSuccess) {
                    // For an item without images this check only matters when no item has images:
                    // the total count is then zero and the record is submitted at once.
                    isAllImgUploadSuccess(inputDatas, uploadFailureImgList);
                }
                continue;
            }

            for (final ImageDangerBean imgAtt : checkContentItemBean.getImgAttMaps()) {

                // Once any failure is recorded, the remaining images of the pass are counted as
                // failed without being uploaded, so the totals still reach the image count and the
                // dialog appears.
                if (!ListUtils.isEmpty(uploadFailureImgList)) {
                    uploadFailureImgList.add(imgAtt);
                    isAllImgUploadSuccess(inputDatas, uploadFailureImgList);
                    continue;
                }

                // 检查图片是否有id
                if (!TextUtils.isEmpty(imgAtt.getId())) {
                    // An image with an id is already on the server; it is counted as a success and
                    // its id is copied to attId, which updatePartImgAttIds reads.
                    uploadSuccessNum++;
                    imgAtt.setAttId(imgAtt.getId());
                    updatePartImgInfo(imgAtt, imgAtt.getUrl(), imgAtt.getId());

                    if (!isAllImgUploadSuccess) {
                        isAllImgUploadSuccess(inputDatas, uploadFailureImgList);
                    }
                    continue;
                }

                // 检查图片是否有附件编号
                if (!TextUtils.isEmpty(imgAtt.getAttId())) {
                    // An attId without an id comes from an earlier successful upload, for example
                    // before a retry, so the image is not sent again.
                    uploadSuccessNum++;

                    if (!isAllImgUploadSuccess) {
                        isAllImgUploadSuccess(inputDatas, uploadFailureImgList);
                    }
                    continue;
                }

                // 上传图片
                UploadImageUtils.getInstance(context).startUploadImage(imgAtt.getUrl(),
                        StringUtils.getUUID(),
                        CheckAgreement.getInstance().getCheckBelongSys(), new UploadFileUtils.UploadCallBack() {

                            @Override
                            public void onLoading(long total, long current, boolean isUploading, String message) {

                            }

                            // Runs once the upload finishes; result is expected to be a JSONObject
                            // carrying the server "url" and "id".
                            @Override
                            public void onSuccess(Object result, String message) {
                                uploadSuccessNum++;

                                // 更新表单数据, 图片信息
                                JSONObject attJson = (JSONObject) result;
                                String url = JSONUtils.getJsonString(attJson, "url");
                                String id = JSONUtils.getJsonString(attJson, "id");
                                // Must run before imgAtt.setUrl below, because updatePartImgInfo
                                // finds matching images by the old local url.
                                updatePartImgInfo(imgAtt, url, id);

                                imgAtt.setAttId(id);
                                imgAtt.setUrl(url);

                                isAllImgUploadSuccess(inputDatas, uploadFailureImgList);
                            }

                            @Override
                            public void onFailure(String exception) {
                                // A failed image is only recorded; the dialog appears when
                                // successes plus failures reach the total.
                                uploadFailureImgList.add(imgAtt);
                                isAllImgUploadSuccess(inputDatas, uploadFailureImgList);
                            }
                        });
            }
        }
    }

    /**
     * 判断是否所有图片上传完毕
     */
    private synchronized void isAllImgUploadSuccess(ArrayList<CheckContentItemBean> inputDatas,
                                                    ArrayList<ImageDangerBean> uploadFailureImgList) {

        // 获取表单图片数
        int imgsCount = 0;
        // The total is recounted on each call from the current item lists, so it is the number
        // every pass must reach.
        for (CheckContentItemBean dataBean : inputDatas) {
            if (!ListUtils.isEmpty(dataBean.getImgAttMaps())) {
                imgsCount += dataBean.getImgAttMaps().size();
            }
        }

        // 校验数据
        if (imgsCount == 0) {
            // Zero images overall: ids are joined (nothing changes) and the record is posted
            // directly.
            updatePartImgAttIds();
            submitCheckRecord();
            isAllImgUploadSuccess = true;

        } else if (uploadSuccessNum + uploadFailureImgList.size() == imgsCount) {

            // Example: 3 images, 2 uploaded and 1 failed gives 2 + 1 == 3, so the dialog is shown
            // with a count of 1; with 3 successes the record is submitted.
            if (uploadFailureImgList.size() == 0) {
                updatePartImgAttIds();
                submitCheckRecord();
                isAllImgUploadSuccess = true;

            } else {
                showFailureDialog(uploadFailureImgList);
            }
        }
    }

    /**
     * 显示上传失败后对话框
     */
    private void showFailureDialog(final ArrayList<ImageDangerBean> uploadFailureImgList) {
        // The cast requires the context to be a CommonAfterLoginActivity; the work is posted to
        // its UI thread because this can be reached from upload callbacks.
        final CommonAfterLoginActivity activity = (CommonAfterLoginActivity) context;
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                activity.dismissProgressDialog();

                // 显示对话框
                String failureNumStr = StringUtils.format("有%s张图片上传失败，是否重新上传?",
                        ListUtils.getCount(uploadFailureImgList));
                DoubleButtonDialog failureUploadDialog = getFailureDialog(failureNumStr);
                failureUploadDialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {

                    @Override
                    public void onRightButtonClick(View promptTitleView) {
                        // "Yes" restarts a full pass over the stored record; images that got an
                        // attId earlier are skipped, so only those still without one are uploaded
                        // again.
                        activity.showProgressDialog(R.string.being_submit);
                        uploadImage(dangerousContentBean.getCheckContents());
                    }

                    @Override
                    public void onLeftButtonClick(View promptTitleView) {
                    }
                });
                failureUploadDialog.show();
            }
        });
    }

    /**
     * 获取上传图片失败对话框
     */
    private DoubleButtonDialog getFailureDialog(String content) {
        // Builds with an empty title and hides the title; the left button is "no" (does nothing)
        // and the right is "yes" (retry).
        DoubleButtonDialog doubleButtonDialog = DialogUtils.getDoubleButtonDialog(context, "", content);
        doubleButtonDialog.hidePromptTitle();
        doubleButtonDialog.setLeftButton("否");
        doubleButtonDialog.setRightButton("是");
        return doubleButtonDialog;
    }

    /**
     * 更新部分图片信息
     */
    private synchronized void updatePartImgInfo(ImageDangerBean imgAtt, String imgUrl, String imgId) {

        // 校验图片信息
        ArrayList<CheckContentItemBean> inputDatas = dangerousContentBean.getCheckContents();
        // Walks every check item and, within each item, updates only the first image whose url
        // equals imgAtt's current url.
        if (ListUtils.isEmpty(inputDatas)) return;

        // 更新图片信息
        for (CheckContentItemBean dataBean : inputDatas) {

            // 校验图片信息
            if (dataBean == null || ListUtils.isEmpty(dataBean.getImgAttMaps())) {
                continue;
            }

            // 更新图片信息
            for (ImageDangerBean imgAtt2 : dataBean.getImgAttMaps()) {

                // 获取图片信息
                if (imgAtt.getUrl().equals(imgAtt2.getUrl())) {
                    // Because of the break, each item updates at most one image, but a matching
                    // image in several items is updated in each of them.
                    imgAtt2.setUrl(imgUrl);
                    imgAtt2.setAttId(imgId);
                    break;
                }
            }
        }
        // Sets the same list back on the record, which already holds the changes.
        dangerousContentBean.setCheckContents(inputDatas);
    }

    /**
     * 更新图片Id串
     */
    private synchronized void updatePartImgAttIds() {

        // 校验图片信息
        ArrayList<CheckContentItemBean> inputDatas = dangerousContentBean.getCheckContents();
        if (ListUtils.isEmpty(inputDatas)) return;

        // 更新图片信息
        for (CheckContentItemBean dataBean : inputDatas) {

            if (dataBean == null) {
                continue;
            }

            // 校验图片信息
            ArrayList<ImageDangerBean> imgAtts = dataBean.getImgAttMaps();
            if (ListUtils.isEmpty(imgAtts)) {
                continue;
            }

            // 组装图片id
            ArrayList<String> imgAttIds = new ArrayList<>();
            for (ImageDangerBean imgAtt : imgAtts) {
                // One entry per image in list order, including null attIds, so positions line up
                // with the item's images.
                imgAttIds.add(imgAtt.getAttId());
            }
            // The joined string goes into the "attIds" field of that item in getUpContentJson.
            dataBean.setAttIds(ListUtils.toStringBySeparator(imgAttIds, ","));
        }
        dangerousContentBean.setCheckContents(inputDatas);
    }

    /**
     * 提交安全检查记录, 需在所有图片上传成功后调用
     */
    private void submitCheckRecord() {

        // 登录类
        final SPAgreement spAgreement = SPAgreement.getInstance(context);

        // 提交参数
        RequestParams params = new RequestParams();
        params.addBodyParameter("hazardousProjectId", dangerousContentBean.getHazardousProjectId());
        params.addBodyParameter("checkBeginTime", dangerousContentBean.getCheckBeginTime());
        params.addBodyParameter("checkEndTime", dangerousContentBean.getCheckEndTime());
        params.addBodyParameter("constructionStage", dangerousContentBean.getConstructionStage());
        params.addBodyParameter("checkArea", dangerousContentBean.getCheckArea());
        params.addBodyParameter("mainProblem", dangerousContentBean.getMainProblem());
        params.addBodyParameter("handleSuggestion", dangerousContentBean.getHandleSuggestion());
        params.addBodyParameter("state", dangerousContentBean.getState());

        params.addBodyParameter("checkUserId", dangerousContentBean.getCheckUserId());
        params.addBodyParameter("orgId", dangerousContentBean.getOrgId());
        // The creator ids come from the logged-in user and the selected organization, not from the
        // record.
        params.addBodyParameter("createUserId", spAgreement.getUserId());
        params.addBodyParameter("createOrgId", spAgreement.getCurSelectOrgId());

        //记录  id 存在时为更新操作 不存在时为新增操作
        if (!TextUtils.isEmpty(dangerousContentBean.getId())) {
            params.addBodyParameter("id", dangerousContentBean.getId());
        }

        // 安全检查表格内容
        String checkContentJson = getUpContentJson(dangerousContentBean.getCheckContents());
        // checkContents is sent only when the record has check items; getUpContentJson returns ""
        // otherwise.
        if (!TextUtils.isEmpty(checkContentJson)) {
            params.addBodyParameter("checkContents", checkContentJson);
        }

        // 提交安全检查记录
        HttpManager.httpPost(Agreement.getImsInterf() + "hazardousProject/addOrUpdateCheckRecord.do", params, new HttpManager.RequestCallBack() {

            // On failure the activity stays open with the record kept, so the user can submit
            // again.
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                CommonAfterLoginActivity activity = (CommonAfterLoginActivity) context;
                activity.showFailureToast(result);
                activity.dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                CommonAfterLoginActivity activity = (CommonAfterLoginActivity) context;
                activity.dismissProgressDialog();
                // RESULT_OK tells the calling screen the record was saved before this activity
                // closes.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }

    /**
     * 获取上传安全检查字符串
     */
    private String getUpContentJson(ArrayList<CheckContentItemBean> checkContentItemBeans) {

        // 组装json数据
        if (ListUtils.isEmpty(checkContentItemBeans)) return "";

        // Builds a JSON-like string with single quotes by hand, in the form
        // {'data':[{item},{item}]}, writing a comma after every entry except the last.
        StringBuffer sBuffer = new StringBuffer();
        // Each item gives indexKey, checkOutState, inputValues, inputBeginIndexs, attIds and
        // fullContent, in that order.
        sBuffer.append("{'data':[");
        for (int i = 0; i < checkContentItemBeans.size(); i++) {

            CheckContentItemBean checkContentItemBean = checkContentItemBeans.get(i);
            sBuffer.append("{");
            {
                sBuffer.append("'indexKey':'").append(checkContentItemBean.getIndexKey()).append("',");
                sBuffer.append("'checkOutState':'").append(checkContentItemBean.getCheckOutState()).append("',");
                sBuffer.append("'inputValues':{");
                {
                    if (!ListUtils.isEmpty(checkContentItemBean.getInputValueList())) {
                        for (int j = 0; j < checkContentItemBean.getInputValueList().size(); j++) {
                            // Keys come from getInputKeys at the same index, so the key list must
                            // be at least as long as the value list; for example keys k1,k2 and
                            // values v1,v2 give {'k1':'v1','k2':'v2'}.
                            sBuffer.append("'").append(checkContentItemBean.getInputKeys().get(j)).append("':");
                            if (j == checkContentItemBean.getInputValueList().size() - 1) {
                                sBuffer.append("'").append(escapeValue(checkContentItemBean.getInputValueList().get(j))).append("'");
                            } else {
                                sBuffer.append("'").append(escapeValue(checkContentItemBean.getInputValueList().get(j))).append("',");
                            }
                        }
                    }
                }
                sBuffer.append("},");
                sBuffer.append("'inputBeginIndexs':{");
                {
                    if (!ListUtils.isEmpty(checkContentItemBean.getInputBeginIndexList())) {
                        for (int j = 0; j < checkContentItemBean.getInputBeginIndexList().size(); j++) {
                            // The begin indexes reuse the same input keys by position and are
                            // written without escaping.
                            sBuffer.append("'").append(checkContentItemBean.getInputKeys().get(j)).append("':");
                            if (j == checkContentItemBean.getInputBeginIndexList().size() - 1) {
                                sBuffer.append("'")
                                        .append(checkContentItemBean.getInputBeginIndexList().get(j)).append("'");
                            } else {
                                sBuffer.append("'")
                                        .append(checkContentItemBean.getInputBeginIndexList().get(j)).append("',");
                            }
                        }
                    }
                }
                sBuffer.append("},");
                sBuffer.append("'attIds':'").append(checkContentItemBean.getAttIds()).append("',");
                // Only fullContent and the input values are escaped; indexKey, checkOutState and
                // attIds are written as they are.
                if (i == checkContentItemBeans.size() - 1) {
                    sBuffer.append("'fullContent':'").append(escapeValue(checkContentItemBean.getFullContent())).append("'}");
                } else {
                    sBuffer.append("'fullContent':'").append(escapeValue(checkContentItemBean.getFullContent())).append("'},");
                }
            }
        }

        sBuffer.append("]").append("}");
        return sBuffer.toString();
    }

    /**
     * 转义字符串值中的反斜杠和引号
     */
    private static String escapeValue(Object value) {
        // String.valueOf turns null into "null". Backslashes are doubled first so the backslashes
        // added before quotes are not doubled again; for example it's becomes it\'s.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
    }
}
