/*
 * Uploads local annotation images and drawing files through UploadImageUtils and tallies each
 * callback until every queued item has reported. Callers queue items with addImage, addPathList or
 * addAnnotate, may set belongSys and a listener, then call startUpload. Every success or failure
 * callback ends in showProgressDialog, which compares success plus failure against the queued
 * total. When all have reported with no failure the listener gets the success lists; with failures
 * a retry dialog is built, and reUpload resubmits only the failed items. The queues imgList and
 * drawingList are only ever added to here, so the total counts everything queued so far.
 */
package com.android.sun.intelligence.module.parallel.util;

import android.text.TextUtils;
import android.view.View;

import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.module.annotate.AnnotateImgBean;
import com.android.sun.intelligence.module.annotate.AnnotateResultBean;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.utils.UploadFileUtils;
import com.android.sun.intelligence.utils.UploadImageUtils;
import com.android.sun.intelligence.view.DoubleButtonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UploadAttUtils {
    /**
     * Receives the updated beans once every queued item has succeeded, or the empty queues at once
     * when startUpload finds nothing to send.
     */
    public interface UploadListener{
        void allUpload(List<AnnotateImgBean> successImageList, List<AnnotateResultBean> successDrawingList);
    }
    private UploadListener uploadListener;
    private DoubleButtonDialog.OnButtonClickListener buttonClickListener;
    private BaseActivity activity;
    private List<AnnotateResultBean> drawingList = new ArrayList<>();//批注list
    private List<AnnotateResultBean> drawingSuccessList = new ArrayList<>();//批注上传成功list
    private List<AnnotateResultBean> drawingFailureList = new ArrayList<>();//批注上传失败list
    private List<AnnotateImgBean> imgList = new ArrayList<>();//图片list
    private List<AnnotateImgBean> successList = new ArrayList<>();//上传成功List
    private List<AnnotateImgBean> failureList = new ArrayList<>();//上传失败list
    /**
     * Sent with each image upload and stamped on each successful image bean; drawings always
     * upload with "qua" instead.
     */
    private String belongSys="pua";

    /**
     * Maps the UUID passed as the upload's md5 argument back to its bean, so saveSuccessImage can
     * find the bean from the md5 the callback echoes.
     */
    private HashMap<String,AnnotateImgBean> cacheMap = new HashMap<>();

    public UploadAttUtils(BaseActivity activity){
        this.activity = activity;
    }

    public void addImage(AnnotateImgBean bean){
        // Only local files need uploading
        if(bean == null || FileUtils.isHttpFile(bean.getUrl()) )return;
        imgList.add(bean);
    }

    public void startUpload(){
        // Only the result lists are reset; the queues stay, so calling startUpload again resubmits
        // every queued item.
        successList.clear();
        failureList.clear();
        drawingSuccessList.clear();
        drawingFailureList.clear();
        cacheMap.clear();

        // With nothing queued and a listener set, it reports empty lists and returns; without a
        // listener the loops below simply find nothing to do.
        if(ListUtils.isEmpty(imgList) && ListUtils.isEmpty(drawingList)){
            if(uploadListener != null){
                uploadListener.allUpload(imgList,drawingList);
                return;
            }
        }

        if(!ListUtils.isEmpty(imgList)){
            for(AnnotateImgBean imgBean : imgList){
                if(imgBean == null)continue;
                submitImage(imgBean);
            }
        }
        if(ListUtils.isEmpty(drawingList))return;
        for(final AnnotateResultBean annotateBean : drawingList){
            if(annotateBean == null)continue;
            submitDrawing(annotateBean);
        }
    }

    public void addAnnotate(AnnotateResultBean annotateBean){
        if(annotateBean == null)return;
        // A drawing is queued only when its file is local, but its point images are always passed
        // on, and addImage filters those separately.
        if(!FileUtils.isHttpFile(annotateBean.getDrawingUrl())){
            drawingList.add(annotateBean);
        }
        addImageList(annotateBean.getPointList());
    }

    private void submitDrawing(final AnnotateResultBean annotateBean){
        UploadImageUtils.getInstance(activity).startUploadImage(annotateBean.getDrawingUrl(),
                StringUtils.getUUID(), "qua", new UploadFileUtils.UploadCallBack() {
                    @Override
                    public void onSuccess(Object response, String md5) {
                        JSONObject jsonObject = (JSONObject) response;
                        // The bean is updated in place, so drawingSuccessList holds the same
                        // objects the caller added, now carrying the server url and id.
                        annotateBean.setDrawingUrl(JSONUtils.getJsonString(jsonObject,"url"));
                        annotateBean.setDrawingId(JSONUtils.getJsonString(jsonObject,"id"));
                        drawingSuccessList.add(annotateBean);
                        showProgressDialog();
                    }

                    @Override
                    public void onFailure(String msg) {
                        drawingFailureList.add(annotateBean);
                        showProgressDialog();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDone, String md5) {

                    }
                });
    }

    public void setBelongSys(String belongSys) {
        this.belongSys = belongSys;
    }

    public void addImageList(List<AnnotateImgBean> list){
        if(ListUtils.isEmpty(list))return;
        for(AnnotateImgBean bean : list){
            addImage(bean);
        }
    }

    public void addPathList(List<String> list){
        if(ListUtils.isEmpty(list))return;
        for (String path : list){
            addImage(new AnnotateImgBean(path));
        }
    }

    /**
     * Looks up the bean by the echoed key, overwrites id, url, name and size from the response
     * JSON, sets guid to that key and belongSys, then counts it as a success.
     */
    private synchronized void saveSuccessImage(JSONObject response, String md5){
        AnnotateImgBean bean = cacheMap.get(md5);
        bean.setId(JSONUtils.getJsonString(response,"id"));
        bean.setUrl(JSONUtils.getJsonString(response,"url"));
        bean.setName(JSONUtils.getJsonString(response,"name"));
        bean.setSize(JSONUtils.getJsonString(response,"size"));
        bean.setGuid(md5);
        bean.setBelongSys(belongSys);
        successList.add(bean);
        showProgressDialog();
    }

    private void submitImage(final AnnotateImgBean imgBean){
        // A bean with no path is counted as a success without uploading, so the tally can still
        // reach the total.
        if(TextUtils.isEmpty(imgBean.getUrl())){
            successList.add(imgBean);
            showProgressDialog();
            return;
        }

        // A fresh key per submission, so a retried image gets a new cacheMap entry rather than
        // reusing the old one.
        String md5 = StringUtils.getUUID();
        cacheMap.put(md5,imgBean);
        UploadImageUtils.getInstance(activity).startUploadImage(imgBean.getUrl(),md5,belongSys,new UploadFileUtils.UploadCallBack(){
            @Override
            public void onSuccess(Object response, String md5) {
                saveSuccessImage((JSONObject)response,md5);
            }

            @Override
            public void onFailure(String msg) {
                failureList.add(imgBean);
                showProgressDialog();
            }

            @Override
            public void onLoading(long total, long current, boolean isDone, String md5) {
            }
        });
    }


    public int getSuccessNum(){
        return ListUtils.getCount(successList) + ListUtils.getCount(drawingSuccessList);
    }

    public int getFailureNum(){
        return ListUtils.getCount(failureList) + ListUtils.getCount(drawingFailureList);
    }

    public int getTotalNum(){
        // The denominator for progress: every queued image plus every queued drawing.
        return ListUtils.getCount(imgList) + ListUtils.getCount(drawingList);
    }

    public synchronized void showProgressDialog(){
        int successNum = getSuccessNum();
        int failureNum = getFailureNum();
        int totalNum = getTotalNum();
        // Example: 3 images and 1 drawing give a total of 4; after 2 successes and 1 failure, 3 <
        // 4 so the text shows 2/4; when the fourth reports, the sum reaches 4 and the else branch
        // runs.
        if(successNum + failureNum < totalNum){
            activity.showProgressDialog(StringUtils.format("" +
                    "已上传%1$d/%2$d照片",successNum,totalNum));
        }else{
            if(failureNum != 0){
                // Built inside runOnUiThread because the dialog touches views; the failure count
                // is captured as it stood at this moment.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFailureDialog(failureNum);
                    }
                });
            }else{
                if(uploadListener != null){
                    // The progress dialog is dismissed only when a listener is set to receive the
                    // results.
                    activity.dismissProgressDialog();
                    uploadListener.allUpload(successList,drawingSuccessList);
                }
            }
        }
    }

    /**
     * The left button ("否", no) only forwards to buttonClickListener; the right button ("是", yes)
     * first resubmits the failures, then forwards.
     */
    private void showFailureDialog(int failureNum){
        DoubleButtonDialog dialog = DialogUtils.getDoubleButtonDialog(activity, ""
                , StringUtils.format("有%1$d张图片上传失败", failureNum),"否","是");
        dialog.hidePromptTitle();
        dialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                if(buttonClickListener != null){
                    buttonClickListener.onLeftButtonClick(v);
                }
            }

            @Override
            public void onRightButtonClick(View view) {
                reUpload();
                if(buttonClickListener == null)return;
                buttonClickListener.onRightButtonClick(view);
            }
        });
    }

    public void reUpload(){
        if(!ListUtils.isEmpty(drawingFailureList)){
            // Retried items leave the failure list so they are not counted twice
            List<AnnotateResultBean> retryDrawings = new ArrayList<>(drawingFailureList);
            drawingFailureList.clear();
            for(AnnotateResultBean ad : retryDrawings){
                submitDrawing(ad);
            }
        }
        if(!ListUtils.isEmpty(failureList)){
            // Copied before clearing so failure callbacks that add back to failureList never
            // modify the list being iterated.
            List<AnnotateImgBean> retryImages = new ArrayList<>(failureList);
            failureList.clear();
            for(AnnotateImgBean imgBean : retryImages){
                submitImage(imgBean);
            }
        }

    }

    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }
}
