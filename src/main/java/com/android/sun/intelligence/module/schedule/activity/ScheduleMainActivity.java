/*
 * Shows a schedule home screen with two sections: the latest memorabilia events (a project one and
 * an "our side" one) and four progress images with counts. onCreate reads the selected
 * organization, opens a Realm, binds the views and reads permission flags. onResume then either
 * requests the home data and the unit list over the network or, when offline, replays JSON cached
 * in Realm under a key built from the selected organization id. Successful home data goes through
 * a main-thread Handler, which writes the JSON to Realm before getMainData parses it into event
 * and picture beans and fills the views. The permission flags and the unit list gathered earlier
 * are passed as Intent extras when the user opens a detail screen.
 */
package com.android.sun.intelligence.module.schedule.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.schedule.bean.MemorabiliaBean;
import com.android.sun.intelligence.module.schedule.bean.ScheduleMainLocalBean;
import com.android.sun.intelligence.module.schedule.bean.SchedulePicBean;
import com.android.sun.intelligence.module.supervision.bean.FilterBean;
import com.android.sun.intelligence.module.supervision.bean.UnitEngineerBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.BitmapUtils;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.PermissionManager;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.utils.ToastManager;
import com.cpiz.android.bubbleview.BubbleImageView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 进度
 */
public class ScheduleMainActivity extends CommonAfterLoginActivity implements View.OnClickListener {

    /**
     * 工情大事记权限
     */
    private static final int MEMORABILIA_PERMISSION_GET_INFO = 10002;

    /**
     * 项目计划图片
     */
    private static final int SCHEDULE_DATA_GET_INFO = 10003;

    //传递机构Id
    public static final String SELECT_ENGINE_ID = "SELECT_ENGINE_ID";

    private boolean isStatisticians;

    //工情大事记编辑权限
    private boolean isEditableProjectSE,isEditableOurSE;

    //我方显示权限
    private boolean isShowOurSE;

    //项目计划图片编辑权限
    private boolean isUploadSchedulePic;

    /**
     * Selected organization id, read once in onCreate. It is sent with the home request and passed
     * to the detail screens, while the cache key and the unit request read the current id from
     * SPAgreement again.
     */
    private String orgId;

    private SPAgreement spAgreement;

    /**
     * Holds zero to two beans in a fixed order: the project event first, then our event.
     * setEventData picks indexes based on that order.
     */
    private List<MemorabiliaBean> eventList;

    //是否是首次
    private boolean isFirst;

    /**
     * Set only by getMainData; true when the response carried a non-empty myScheEvent.
     */
    private boolean hasOurData;

    /**
     * Set only by getMainData; true when the response carried a non-empty proScheEvent.
     */
    private boolean hasProjectData;

    /**
     * The "info" string from the unit request, passed to ImageMainActivity as EXTRA_UNIT_INFO; it
     * stays null until that request succeeds.
     */
    private String unitInfo;

    //进度总览是否显示所有标段
    private boolean isShowAll;

    /**
     * Primary key of the cached row: "ScheduleMainLocalBean" followed by the current organization
     * id, so each organization has its own cached home JSON.
     */
    private String localClassKey;

    /**
     * Module Realm opened in onCreate, used for both cache reads and cache writes, and closed in
     * onDestroy.
     */
    private Realm realm;

    private TextView projectTv;

    private TextView panoramicTv;

    private TextView unitTv;

    private TextView partialTv;

    private BubbleImageView projectIv;

    private BubbleImageView panoramicIv;

    private BubbleImageView unitIv;

    private BubbleImageView partialIv;

    private ImageView editEventIv;

    private ImageView editImageIv;

    private TextView newOurTv;

    private TextView newProjectTv;

    private List<SchedulePicBean> picList;

    /**
     * Side length in pixels of each square progress image. initDataView computes it and
     * setImageData uses it to size loaded and fallback bitmaps.
     */
    private int viewWidth;

    //左右标段传参intent
    private ArrayList<FilterBean> unitEngineerList;

    private ViewGroup memorabiliaLayout;

    private ViewGroup imageLayout;

    //大事记数据布局
    private ViewGroup eventDataLayout;

    private TextView eventNoDataTv;

    private Button ourBtn;

    private Button projectBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_main);
        // Makes only the first online onResume show the loading dialog; later resumes refresh
        // without it.
        isFirst=true;
        spAgreement= SPAgreement.getInstance(this);
        // The Realm must be open before onResume, because the offline branch and the Handler both
        // read or write it.
        realm=DBHelper.getInstance(this).getModuleRealm();
        orgId=spAgreement.getCurSelectOrgId();
        eventList=new ArrayList<>();
        picList = new ArrayList<>();
        unitEngineerList=new ArrayList<>();
        // initView must run before getPermission, which sets visibility and text on views that
        // initView looks up; reversing them would dereference null fields.
        initView();
        getPermission();
        setTitle("进度");
    }

    /**
     * 获取权限
     */
    public void getPermission() {
        // Visibility of the two sections and the edit or upload flags depend only on
        // PermissionManager and the organization type, so they are computed once per activity
        // instance.
        PermissionManager permissionManager = PermissionManager.getInstance(this);
        String partyType = spAgreement.getCurSelectOrgTypeId();

        //==大事记可显示权限==//
        if (permissionManager.isShowScheevent()) {
            memorabiliaLayout.setVisibility(View.VISIBLE);
        } else {
            memorabiliaLayout.setVisibility(View.GONE);
        }

        //项目机构
        if (partyType.equals("f396262ec56a4705909d4a3f320bbf70")) {
            // The organization type matches the fixed project-organization id. The hint text is
            // the project one, and only the project edit flag can be set; isShowOurSE keeps its
            // false default.
            eventNoDataTv.setText(getString(R.string.schedule_memorabilia_project_hint));
            //大事记
            if (permissionManager.isCanInsertsCheevent()) {
                isEditableProjectSE = true;
            } else {
                isEditableProjectSE = false;
            }
        } else {
            // Any other organization type shows the our-side event and button and may get the
            // our-side edit flag instead.
            eventNoDataTv.setText(getString(R.string.schedule_memorabilia_my_hint));
            //非项目机构,显示出我方大事记权限标识
            isShowOurSE = true;
            //大事记
            if (permissionManager.isCanInsertsCheevent()) {
                isEditableOurSE = true;
            } else {
                isEditableOurSE = false;
            }
        }

        //==进度总览可显示权限==//
        if (permissionManager.isShowScheimagePhoto()) {
            // The progress image section is shown or hidden as a whole. The upload flag below is
            // computed separately and is only forwarded to ImageMainActivity and used for the edit
            // icon.
            imageLayout.setVisibility(View.VISIBLE);
        } else {
            imageLayout.setVisibility(View.GONE);
        }
        //进度总览
        if (permissionManager.isCanInsertScheimagePhoto()) {
            isUploadSchedulePic = true;
        } else {
            isUploadSchedulePic = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Online, both requests are fired on every resume so the screen refreshes after returning
        // from a detail screen. Offline, the last cached JSON for this organization is rendered
        // instead.
        if (HttpUtils.isConnect(this)){
            if (isFirst){
                // The dialog is dismissed by the Handler on success or by the failure callback.
                showProgressDialog(R.string.being_load);
                isFirst=false;
            }
            // The two requests are independent and finish in either order; the unit list only
            // feeds the extras of getImageIntent.
            httpGetScheduleDataInfo();
            httpGetProjectUnitInfo();
        }else {
            // Same key format the Handler writes, so offline mode reads what the last successful
            // load stored. With no cached row the views keep their defaults.
            localClassKey="ScheduleMainLocalBean"+spAgreement.getCurSelectOrgId();
            ScheduleMainLocalBean localBean = ScheduleMainLocalBean.findBeanById(realm, localClassKey);
            if (localBean!=null){
                try {
                    // Malformed cached JSON is logged and ignored, and the screen stays as it was.
                    getMainData(new JSONObject(localBean.getContentJson()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs on every resume, online or not, using the flags getPermission set in onCreate.
        setEditResultView();
    }

    private void initView() {
        initMemorabiliaView();
        initImageProgressView();
    }

    /**
     * Exactly one of eventDataLayout and eventNoDataTv ends up visible. For example, with
     * hasOurData false and hasProjectData true, the project line and the data layout show and the
     * hint hides.
     */
    private void setEventResultView(boolean hasOurData, boolean hasProjectData) {
        //大事记
        //项目数据
        if (hasProjectData) {
            newProjectTv.setVisibility(View.VISIBLE);
        } else {
            newProjectTv.setVisibility(View.GONE);
        }
        //我方数据:我方可显示,别方不可显示(因不在布局中)
        if (isShowOurSE){
            // The our-side line and button exist only for non-project organizations. For project
            // organizations both are hidden even if our data arrived.
            if (hasOurData) {
                newOurTv.setVisibility(View.VISIBLE);
            } else {
                newOurTv.setVisibility(View.GONE);
            }
            ourBtn.setVisibility(View.VISIBLE);
        }else {
            newOurTv.setVisibility(View.GONE);
            ourBtn.setVisibility(View.GONE);
        }
        //有单位事件数据
        if (hasOurData || hasProjectData) {
            eventDataLayout.setVisibility(View.VISIBLE);
            eventNoDataTv.setVisibility(View.GONE);
        }
        //无单位事件数据
        if (!hasOurData && !hasProjectData){
            eventNoDataTv.setVisibility(View.VISIBLE);
            eventDataLayout.setVisibility(View.GONE);
        }
    }

    //region ==========================================初始化大事记相关的控件===========================================================

    private void initMemorabiliaView() {
        editEventIv = (ImageView) findViewById(R.id.id_memorabilia_edit_iv);
        eventDataLayout = (ViewGroup) findViewById(R.id.id_memorabilia_data_layout);
        newOurTv = (TextView) findViewById(R.id.id_new_our_memorabilia_tv);
        newProjectTv = (TextView) findViewById(R.id.id_new_project_memorabilia_tv);
        eventNoDataTv = (TextView) findViewById(R.id.id_memorabilia_no_data_hint);
        ourBtn = (Button) findViewById(R.id.bottom_our_btn);
        projectBtn = (Button) findViewById(R.id.bottom_project_btn);
        memorabiliaLayout = (ViewGroup) findViewById(R.id.id_schedule_memorabilia_layout);
        newProjectTv.setOnClickListener(this);
        newOurTv.setOnClickListener(this);
    }

    /**
     * Visibility is applied first, then text. If both events are present, the project bean is at
     * index 0 and ours at 1. If only ours is present it is at index 0, for example when the
     * response has myScheEvent but no proScheEvent.
     */
    private void setEventData(List<MemorabiliaBean> eventList) {
        setEventResultView(hasOurData, hasProjectData);
        //大事记(1个 ,or 2个)
        if (hasProjectData) {
            MemorabiliaBean projectBean = eventList.get(0);
            // An event with empty content leaves the TextView text unchanged, so the previous
            // content can still show.
            if (!TextUtils.isEmpty(projectBean.getContent())) {
                String content = projectBean.getContent();
                setEventList(newProjectTv, "项目", content);
            }
        }
        if (hasOurData) {
            MemorabiliaBean ourBean;
            if (hasProjectData) {
                ourBean = eventList.get(1);
            } else {
                ourBean = eventList.get(0);
            }
            if (!TextUtils.isEmpty(ourBean.getContent())) {
                String content = ourBean.getContent();
                setEventList(newOurTv, "我方", content);
            }
        }
    }

    private void setEventList(TextView textView, String flag, String content) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(StringUtils.format("[%s]%s", flag, content));
        // Colors only the first flag.length() + 2 characters, the label with its two brackets. For
        // the two-character flags used here that is characters 0 to 4, and the event content keeps
        // its default color.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ffFB963F")), 0, flag.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
    }

    //endregion

    //region =======================================初始化项目计划图片相关的控件========================================================

    /**
     * 初始化进度总览图片的控件
     */
    private void initImageProgressView() {

        // Each of the four categories has an image view and a count label, which setImageData
        // fills by type.
        editImageIv = (ImageView) findViewById(R.id.id_image_edit_iv);
        //项目S曲线
        projectIv = (BubbleImageView) findViewById(R.id.id_image_project_iv);
        projectTv = (TextView) findViewById(R.id.id_image_project_num_tv);

        //全景图
        panoramicIv = (BubbleImageView) findViewById(R.id.id_image_panoramic_iv);
        panoramicTv = (TextView) findViewById(R.id.id_image_panoramic_num_tv);

        //标段图片
        unitIv = (BubbleImageView) findViewById(R.id.id_image_unit_iv);
        unitTv = (TextView) findViewById(R.id.id_image_unit_num_tv);

        //分部图片
        partialIv = (BubbleImageView) findViewById(R.id.id_image_partial_iv);
        partialTv = (TextView) findViewById(R.id.id_image_partial_num_tv);

        imageLayout=(ViewGroup) findViewById(R.id.id_schedule_image_progress_layout);
        //初始化宽高
        initDataView(projectIv);
        initDataView(panoramicIv);
        initDataView(unitIv);
        initDataView(partialIv);
    }

    private void initDataView(BubbleImageView imageView) {
        int dataWid = DeviceUtils.getDeviceWid(this);
        // Two squares share a row: the screen width minus two sun_12 margins and one sun_11 gap,
        // halved. For example, a 1080 px screen with sun_12 = 36 and sun_11 = 30 gives (1080 - 72
        // - 30) / 2 = 489. The field is rewritten with the same value on each call.
        viewWidth = (dataWid - getResources().getDimensionPixelOffset(R.dimen.sun_12) * 2 - getResources().getDimensionPixelOffset(R.dimen.sun_11)) / 2;
        // The LayoutParams class must match the parent's type, so the parent is checked before
        // replacing them.
        if (imageView.getParent() instanceof LinearLayout) {
            imageView.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, viewWidth));
        } else {
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(viewWidth, viewWidth));
        }
        // The placeholder is scaled to the computed square so it fills the view before any network
        // image loads.
        Bitmap defaultBitmap = BitmapUtils.drawableToBitmap(getResources().getDrawable(R.mipmap.pic_three));
        imageView.setImageBitmap(BitmapUtils.scaleImage(defaultBitmap, viewWidth, viewWidth));
    }

    /**
     * 设置图片宽高
     */
    private void setImageWidthHeight(ImageView imageView, int width) {
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = width;
    }

    private void setImageData(List<SchedulePicBean> picList) {
        //设置图片 img view 大小
        int curWidth = viewWidth;
        //加载失败
        Drawable failDrawable;
        // One failure drawable, scaled to the square, is built per call and shared by all four
        // loads as their error image.
        Bitmap failBitmap = BitmapUtils.drawableToBitmap(getResources().getDrawable(R.mipmap.photo_small_fail));
        failBitmap = BitmapUtils.scaleImage(failBitmap, curWidth, curWidth);
        failDrawable = BitmapUtils.Bitmap2Drawable(this, failBitmap);

        // Beans with a type other than "1" to "4" are ignored. If two beans share a type, the
        // later one overwrites the image and count of the earlier one.
        for (SchedulePicBean changeBean : picList) {
            //项目计划图片：类型（1：全景图，2：标段图片，3：分部图片，4：项目S曲线）
            //全景图
            if (changeBean.getType().equals("1")) {
                // An empty URL skips loading and leaves the current image, either the placeholder
                // or a previous load.
                if (!TextUtils.isEmpty(changeBean.getUrl())) {
                    BitmapCreator.with(this)
                            .imageType(2)
                            .load(changeBean.getUrl())
                            .resize(curWidth, curWidth)
                            .centerCrop()
                            .error(failDrawable)
                            .into(panoramicIv);
                }
                // The count shows as userSum/orgSum, for example "3/10", only when both values are
                // non-empty; otherwise the previous label text stays.
                if (!TextUtils.isEmpty(changeBean.getOrgSum()) && !TextUtils.isEmpty(changeBean.getUserSum())) {
                    panoramicTv.setText(changeBean.getUserSum() + "/" + changeBean.getOrgSum());
                }
            }
            //标段图片
            if (changeBean.getType().equals("2")) {
                if (!TextUtils.isEmpty(changeBean.getUrl())) {
                    BitmapCreator.with(this)
                            .imageType(2)
                            .load(changeBean.getUrl())
                            .resize(curWidth, curWidth)
                            .centerCrop()
                            .error(failDrawable)
                            .into(unitIv);
                }
                if (!TextUtils.isEmpty(changeBean.getOrgSum()) && !TextUtils.isEmpty(changeBean.getUserSum())) {
                    unitTv.setText(changeBean.getUserSum() + "/" + changeBean.getOrgSum());
                }
            }
            //分部图片
            if (changeBean.getType().equals("3")) {
                if (!TextUtils.isEmpty(changeBean.getUrl())) {
                    BitmapCreator.with(this)
                            .imageType(2)
                            .load(changeBean.getUrl())
                            .resize(curWidth, curWidth)
                            .centerCrop()
                            .error(failDrawable)
                            .into(partialIv);
                }
                if (!TextUtils.isEmpty(changeBean.getOrgSum()) && !TextUtils.isEmpty(changeBean.getUserSum())) {
                    partialTv.setText(changeBean.getUserSum() + "/" + changeBean.getOrgSum());
                }
            }
            //项目S曲线
            if (changeBean.getType().equals("4")) {
                if (!TextUtils.isEmpty(changeBean.getUrl())) {
                    BitmapCreator.with(this)
                            .imageType(2)
                            .load(changeBean.getUrl())
                            .resize(curWidth, curWidth)
                            .centerCrop()
                            .error(failDrawable)
                            .into(projectIv);
                }
                if (!TextUtils.isEmpty(changeBean.getOrgSum()) && !TextUtils.isEmpty(changeBean.getUserSum())) {
                    projectTv.setText(changeBean.getUserSum() + "/" + changeBean.getOrgSum());
                }
            }
        }
    }

    //endregion


    /**
     * 新增大事记
     */
    public void clickToAddMemorabilia(View view) {
        //权限:是否有新增权限,这里不判断
        Intent i = new Intent(this, AddMemorabiliaActivity.class);
        // The extra is "2" when the our side is shown (non-project organization) and "1"
        // otherwise.
        if (isShowOurSE) {
            //外部传入标记
            i.putExtra("EXTERA_TYPE", "2");
        } else {
            i.putExtra("EXTERA_TYPE", "1");
        }
        startActivity(i);
    }

    /**
     * 大事记点击事件跳转
     */
    private void getMemorabiliaIntent(int selectType) {
        // Passes the organization and the three event permission flags so MemorabiliaMainActivity
        // can decide what to show and allow editing.
        Intent i = new Intent(this, MemorabiliaMainActivity.class);
        i.putExtra(SELECT_ENGINE_ID, orgId);
        //项目接受单位可以编辑
        i.putExtra("IS_EDIT_PROJECT_SE", isEditableProjectSE);
        //我方可以编辑
        i.putExtra("IS_EDIT_OUR_SE", isEditableOurSE);
        //是否显示我方
        i.putExtra("IS_SHOW_OUT_SE", isShowOurSE);
        // 0 comes from the our-side button or text and 1 from the project button or text.
        i.putExtra("SELECT_TYPE", selectType);
        startActivity(i);
    }



    /**
     * Takes a View so it can serve as a click handler; it opens the memorabilia screen on the
     * our-side selection.
     */
    public void clickToOurBtn(View view) {
        getMemorabiliaIntent(0);
    }

    /**
     * Same as the our-side handler, but with selection 1 for the project side.
     */
    public void clickToProjectBtn(View view) {
        getMemorabiliaIntent(1);
    }


    /*
     * =========================
     * =============以下为进度图片的点击事件===============
     * =========================
     */

    /**
     * 新增项目计划图片---分类型新增
     */
    public void clickToAddImage(View view) {
        // 按上次上传的类型打开上传界面
        String lastUPImageType = spAgreement.getLastUPImageType(orgId);
        // The last uploaded image type is stored per organization. Without one, the upload screen
        // opens on type "4", the project S curve in setImageData's mapping.
        if (!TextUtils.isEmpty(lastUPImageType)) {
            Intent i = new Intent(this, ImageNewUpLoadActivity.class);
            i.putExtra("EXTRA_TYPE", lastUPImageType);
            startActivity(i);
        } else {
            // 默认项目计划曲线上传界面
            Intent i = new Intent(this, ImageNewUpLoadActivity.class);
            i.putExtra("EXTRA_TYPE", "4");
            startActivity(i);
        }
    }

    /**
     * 打开进度总览
     */
    private void getImageIntent(int selectType) {
        // Forwards the organization, the upload flag and the unit data gathered by
        // httpGetProjectUnitInfo.
        Intent i = new Intent(this, ImageMainActivity.class);
        i.putExtra(SELECT_ENGINE_ID, orgId);
        i.putExtra("IS_UPLOAD_SCHEDULE_PIC", isUploadSchedulePic);
        i.putExtra("EXTRA_UNIT_INFO", unitInfo);
        // The list is filled asynchronously. If the unit request has not finished or has failed,
        // this passes an empty list or the list from an earlier load.
        i.putParcelableArrayListExtra("EXTRA_UNIT_BEAN", unitEngineerList);
        i.putExtra("IS_SHOW_ALL",isShowAll);
        i.putExtra("SELECT_TYPE", selectType);
        startActivity(i);
    }

    /**
     * The four image handlers pass selections 0 to 3: project S curve, panoramic, unit and
     * partial.
     */
    public void clickToImageProject(View view) {
        getImageIntent(0);
    }

    public void clickToImagePanoramic(View view) {
        getImageIntent(1);
    }

    public void clickToImageUnit(View view) {
        getImageIntent(2);
    }

    public void clickToImagePartial(View view) {
        getImageIntent(3);
    }

    //region ======================================请求网络数据============================================================


    /**
     * 请求项目计划图片接口及大事记接口
     */
    private void httpGetScheduleDataInfo() {
        String url = Agreement.getImsInterf() + "shedule/getHomeiInformations.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("orgId", orgId);
        // Success and failure are handled differently: success is posted to the main-thread
        // Handler, while failure renders from the cache on the UI thread.
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                // On failure the dialog is dismissed and the cached JSON for the current
                // organization is shown. Only when no cache exists does the server's "info"
                // message appear as a toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        localClassKey="ScheduleMainLocalBean"+spAgreement.getCurSelectOrgId();
                        ScheduleMainLocalBean localBean1 = ScheduleMainLocalBean.findBeanById(realm, localClassKey);
                        if (localBean1!=null){
                            try {
                                getMainData(new JSONObject(localBean1.getContentJson()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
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
                    }
                });
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // Passing requestCode as msg.what lets the Handler switch match
                // SCHEDULE_DATA_GET_INFO. The Realm write and the view updates then run on the
                // main looper.
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = requestCode;
                handler.sendMessage(msg);
            }
        }, SCHEDULE_DATA_GET_INFO, true);
    }

    private void httpGetProjectUnitInfo() {
        //标段下拉框内容,接口请求
        //userId  项目接收单位 传
        String url = Agreement.getImsInterf() + "shedule/getProjectUnits.do";
        RequestParams params = new RequestParams();

        // The unit title type is stored per organization and defaults to "1". Only type "0" adds
        // userId to the request; every other type sends the organization id alone.
        String curUnitType = spAgreement.getCurrentImageUnitTitleType(spAgreement.getCurSelectOrgId());
        if (TextUtils.isEmpty(curUnitType)) curUnitType = "1";
        if (!TextUtils.isEmpty(curUnitType)) {
            if (curUnitType.equals("0")) {
                //项目单位，参数为自己的用户。其他单位提交为空。
                params.addBodyParameter("userId", spAgreement.getUserId());
            }
        }
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        //不使用缓存
        HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                //汇总顶部标段名称
                unitEngineerList.clear();
                // The list is cleared on every successful callback before parsing, so units from
                // the previous load never mix with new ones.
                if (!TextUtils.isEmpty(result.toString())) {
                    try {
                        if (result.has("info")) {
                            unitInfo = JSONUtils.getJsonString(result, "info");
                        }
                        if (result.has("dataList")) {
                            String jSonString=JSONUtils.getJsonString(result, "dataList");
                            if (!TextUtils.isEmpty(jSonString)) {
                                final ArrayList<UnitEngineerBean> unitEngineerBeanList = JSONUtils.parseArray(jSonString, UnitEngineerBean.class);
                                // Beans are converted to FilterBean (id, name) on the UI thread,
                                // the thread that also reads unitEngineerList when building the
                                // image Intent.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        FilterBean filterBean;
                                        for (UnitEngineerBean bean : unitEngineerBeanList) {
                                            filterBean = new FilterBean(bean.getId(), bean.getName());
                                            unitEngineerList.add(filterBean);
                                        }

                                    }
                                });

                            }
                        }
                    } catch (Exception e) {
                        // A parse error leaves the list empty because it was already cleared,
                        // while unitInfo keeps whatever was assigned before the error.
                        e.printStackTrace();
                    }

                }
            }

            // A failed unit request is ignored; unitInfo and the list keep their values from the
            // previous load.
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
            }
        });
    }



    /**
     * Bound to the main looper, so the cache write and getMainData run on the UI thread no matter
     * which thread the network callback used.
     */
    private Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case SCHEDULE_DATA_GET_INFO:
                    dismissProgressDialog();
                    final JSONObject jsonObject=(JSONObject)msg.obj;
                    // Recomputed here because the selected organization may have changed since the
                    // last resume.
                    localClassKey="ScheduleMainLocalBean"+spAgreement.getCurSelectOrgId();
                    // Upserts the cache row: it updates the JSON of an existing row or creates one
                    // with localClassKey as its primary key. Offline resumes and failed requests
                    // then read the latest success.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            ScheduleMainLocalBean beanById = ScheduleMainLocalBean.findBeanById(realm, localClassKey);
                            if (beanById!=null){
                                beanById.setContentJson(jsonObject.toString());
                            }else {
                                beanById=realm.createObject(ScheduleMainLocalBean.class,localClassKey);
                                beanById.setContentJson(jsonObject.toString());
                            }
                        }
                    });
                    // Rendering happens only after the cache write has committed.
                    if (jsonObject!=null){
                        getMainData(jsonObject);
                    }
                    break;
            }
        }
    };


    /**
     * 获取大事记和进度统计图片数据
     */
    public void getMainData(JSONObject jsonObject){
        // The project and our-side flags are reset on each load. A flag is set only when its key
        // holds an event.
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            try {
                eventList.clear();
                picList.clear();
                hasProjectData = false;
                hasOurData = false;

                //项目
                if (jsonObject.has("proScheEvent")) {
                    // An empty value or "{}" counts as no event. If the key is missing, the flag
                    // stays at the false value set above.
                    String proScheEvent = jsonObject.getString("proScheEvent");
                    if (!TextUtils.isEmpty(proScheEvent) && !proScheEvent.equals("{}")) {
                        MemorabiliaBean projectBean = JSONUtils.parseObject(proScheEvent, MemorabiliaBean.class);
                        eventList.add(projectBean);
                        hasProjectData = true;
                    }else {
                        hasProjectData=false;
                    }
                }
                //我方
                if (jsonObject.has("myScheEvent")) {
                    String myScheEvent = jsonObject.getString("myScheEvent");
                    if (!TextUtils.isEmpty(myScheEvent) && !myScheEvent.equals("{}")) {
                        MemorabiliaBean ourBean = JSONUtils.parseObject(myScheEvent, MemorabiliaBean.class);
                        eventList.add(ourBean);
                        hasOurData = true;
                    }else {
                        hasOurData=false;
                    }
                }
                // Called even when neither event exists, so the no-data hint replaces any event
                // shown by a previous load.
                setEventData(eventList);

                //进度图片
                if (jsonObject.has("planPic")) {
                    // An empty value or "[]" resets all four views to the placeholder. If the key
                    // is missing, the images from the previous load stay, and so do the counts in
                    // both cases.
                    String planPic = JSONUtils.getJsonString(jsonObject,"planPic");
                    if (!TextUtils.isEmpty(planPic) && !planPic.equals("[]")) {
                        List<SchedulePicBean> schedulePicBeen = JSONUtils.parseArray(planPic, SchedulePicBean.class);
                        // A non-empty parsed list is required before any view changes, so an
                        // unparsable array leaves the images as they were.
                        if (!ListUtils.isEmpty(schedulePicBeen)) {
                            setImageData(schedulePicBeen);
                        }
                    }else {
                        panoramicIv.setImageResource(R.mipmap.pic_three);
                        unitIv.setImageResource(R.mipmap.pic_three);
                        partialIv.setImageResource(R.mipmap.pic_three);
                        projectIv.setImageResource(R.mipmap.pic_three);
                    }
                }
            }catch (Exception e){
                // Any exception stops the rest of the method. For example, a bad event object
                // means setEventData and the picture update are both skipped for this load.
                e.printStackTrace();
            }
        }
    }

    /**
     * The event edit icon shows when either edit flag is set, except when our-side editing is
     * allowed while the our side is hidden; in that case it hides even if project editing is
     * allowed.
     */
    private void setEditResultView() {
        //大事记编辑权限
        if (isEditableOurSE || isEditableProjectSE){
            editEventIv.setVisibility(View.VISIBLE);
            if (isEditableOurSE && !isShowOurSE){
                editEventIv.setVisibility(View.GONE);
            }
        }else {
            editEventIv.setVisibility(View.GONE);
        }

        //图片编辑
        if (isUploadSchedulePic) editImageIv.setVisibility(View.VISIBLE);
        else editImageIv.setVisibility(View.GONE);
    }

    /**
     * Shows the server's "info" text as a short toast. If the key is missing, getString throws and
     * the exception is only logged.
     */
    private void getFailData(JSONObject jsonObject) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(jsonObject.toString())){
            try {
                ToastManager.showShort(this, jsonObject.getString("info"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //endregion
    @Override
    public void onClick(View v) {
        // Tapping the latest event text opens the same memorabilia screen as the buttons, with the
        // matching selection: our side 0, project 1.
        switch (v.getId()){
            case R.id.id_new_our_memorabilia_tv:
                getMemorabiliaIntent(0);
                break;
            case R.id.id_new_project_memorabilia_tv:
                getMemorabiliaIntent(1);
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate; a cache read or write after this point would use a
        // closed instance.
        if (realm!=null)DBHelper.closeRealm(realm);
    }
}
