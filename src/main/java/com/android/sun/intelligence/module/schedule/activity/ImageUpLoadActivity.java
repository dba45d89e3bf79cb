/*
 * Lets the user pick photos, describe each one, tag the batch with one of three progress
 * categories ("1", "2" or "3"), upload the files, and then post the attachment ids with the
 * category fields to the schedule service. onCreate restores the selection last saved in Realm for
 * the current organisation and category, starts two unit-list requests and opens the album at
 * once. The picker dialog and the result handlers then change the shared selection fields (the
 * selectBean_* fields, selectQueryProjectBean, areaPartBean, is2SelectEdit and selectType) and
 * switch the finish button on or off. Pressing finish checks those fields and uploads every photo
 * that has no attachment id. It counts callbacks until each photo has succeeded or failed, and
 * only then calls submitImageToServer, which saves the selection and posts it. A successful post
 * returns result code 10003 with the category and closes the screen.
 */
package com.android.sun.intelligence.module.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.album.Album;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.main.activity.FileUtils;
import com.android.sun.intelligence.module.schedule.bean.AreaPartBean;
import com.android.sun.intelligence.module.schedule.bean.ImageProgressBean;
import com.android.sun.intelligence.module.schedule.bean.QueryProjectBean;
import com.android.sun.intelligence.module.schedule.bean.UpImageLastBean;
import com.android.sun.intelligence.module.schedule.views.PickerViewDialog;
import com.android.sun.intelligence.module.schedule.views.UpLoadImageListView;
import com.android.sun.intelligence.module.supervision.bean.UnitEngineerBean;
import com.android.sun.intelligence.module.supervision.bean.UnitFloorBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.utils.UploadFileUtils;
import com.android.sun.intelligence.utils.UploadImageUtils;
import com.android.sun.intelligence.view.ButtonDialog;
import com.android.sun.intelligence.view.ClearEditText;
import com.android.sun.intelligence.view.DoubleButtonDialog;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有进度计划模块图片上传
 */
public class ImageUpLoadActivity extends CommonAfterLoginActivity implements View
    .OnClickListener, UpLoadImageListView.OnItemControllListener {

  /**
   * Intent extra holding the category as "1", "2" or "3"; onCreate reads it into selectType, which
   * almost every branch below compares against.
   */
  public static final String EXTRA_TYPE = "EXTRA_TYPE";
  /**
   * Key under which the search screen returns the chosen QueryProjectBean, read in
   * onActivityResult for REQUEST_FOR_SEARCH.
   */
  public static final String EXTRA_SELECT_PROJECT = "EXTRA_SELECT_PROJECT";

  private TextView titleName;
  private ImageView ivBack;
  private TextView leftBtn;
  private TextView finishTv;
  private UpLoadImageListView imageUpListView;
  /**
   * twoLayout and threeLayout are shown or hidden to match the chosen category; clickFinish asks
   * for areaPartBean only while threeLayout is visible.
   */
  private ViewGroup twoLayout, threeLayout,threeSelectLayout, addImageBtn;
  private TextView textView,threeTv;
  private ClearEditText editQuText;
  private TextView projectItemTV;

  /**
   * Starts from the intent and is overwritten by the picker dialog; it is also half of the Realm
   * key orgId + "_" + selectType, so changing it changes which saved selection is read and
   * written.
   */
  private String selectType;//区分是哪个type
  /**
   * Scratch list rebuilt on each album result from the list view's current beans plus the new
   * paths, then handed back to the list view.
   */
  private ArrayList<ImageProgressBean> dataList;
  private SPAgreement spAgreement;
  /**
   * Stays false for the album opened from onCreate, so cancelling that first album closes the
   * screen; the add button sets it to true.
   */
  private boolean isClickToAddImage;//是否是添加图片按钮调起的相册

  /**
   * Units for category "2", filled by httpGetUnitEngineerInfo("2"); the picker offers "单位工程" only
   * when it has entries.
   */
  private List<UnitEngineerBean> unitEngineerList;
  /**
   * Units for category "3", filled by httpGetUnitEngineerInfo("3"); the picker lists their names
   * and then appends "地基与基础".
   */
  private List<UnitEngineerBean> unitEngineerList2;
  private List<UnitFloorBean> unitFloorList;
  /**
   * Floors of the last category-"3" unit requested; it is cleared when each floor request starts
   * and refilled on success, and its floorNum values are matched when the picker is confirmed.
   */
  private List<UnitFloorBean> unitFloorList2;
  /**
   * Named by category and level: _2_2 is the unit chosen under category "2", while _3_2 and _3_3
   * are the unit and floor under category "3"; confirming the picker nulls all of them before
   * setting the ones for the new choice.
   */
  private UnitEngineerBean selectBean_2_2;
  private UnitEngineerBean selectBean_3_2;
  /**
   * Assigned only null in this class, so submitting category "2" stores no floor.
   */
  private UnitFloorBean selectBean_2_3;
  private UnitFloorBean selectBean_3_3;
  /**
   * Sub-item returned by the project search screen; for category "3", clickFinish will not submit
   * while it is null.
   */
  private QueryProjectBean selectQueryProjectBean;
  /**
   * Section returned by SelectQuTypeActivity; it is sent as partId and partName only in the
   * is2SelectEdit path of submitImageToServer.
   */
  private AreaPartBean areaPartBean;

  /**
   * The picker last built by selectUpType; asynchronous floor responses write into it whenever it
   * is non-null.
   */
  private PickerViewDialog dialog;
  /**
   * Module Realm opened in onCreate and closed in onDestroy; it serves the saved-selection lookup
   * and the write in submitImageToServer.
   */
  private Realm realm;
  /**
   * Copy of the saved selection for orgId + "_" + selectType, or null when none exists;
   * initLastBeanData returns early for categories "2" and "3" when it is null.
   */
  private UpImageLastBean upImageLastBean;
  /**
   * Filled by getSelectMap with fixed id strings under single-character keys.
   */
  private HashMap<String, String> hashMap;
  /**
   * True when category "3" is used without a specific unit (the "地基与基础" entry, or no saved unit).
   * In that case the search opens without a unit filter, the section and position inputs are
   * shown, and the submit sends subId, part and position instead of units and floor.
   */
  private boolean is2SelectEdit;
  /**
   * Middle entry of unitEngineerList2; its floors are preloaded so the picker can show them when
   * no category-"3" unit has been chosen.
   */
  private UnitEngineerBean threeIndexUnitBean;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_image_up_load_acitivtiy);
    selectType = getIntent().getStringExtra(EXTRA_TYPE);

    spAgreement = SPAgreement.getInstance(this);
    realm = DBHelper.getInstance(this).getModuleRealm();
    unitEngineerList = new ArrayList<>();
    unitEngineerList2 = new ArrayList<>();
    unitFloorList = new ArrayList<>();
    unitFloorList2 = new ArrayList<>();

    // initView comes first because getLastSaveBean and initData call setCanFinishBtn and write to
    // the views it looks up.
    initView();
    getSelectMap();
    // Must run before initData, which restores the screen from upImageLastBean.
    getLastSaveBean();//获取最后保存的bean
    // Both requests run at the same time, and each fills its own list; until a response arrives,
    // the picker treats that list as empty.
    httpGetUnitEngineerInfo("2");//获取单位工程列表
    httpGetUnitEngineerInfo("3");//项目
    initData();
    // The album opens straight away with a limit of ten; if the user cancels, onActivityResult
    // finishes the screen because isClickToAddImage is still false.
    Album.with(this)
        .putBtnName(this.getString(R.string.determine))
        .putLimitCount(10)
        .putMultiple(true)
        .startActivityForResult(CODE_SELECT_IMAGE);
  }

  /**
   * 获取最后保存的bean
   */
  private void getLastSaveBean() {
    // The key combines organisation and category, so each organisation keeps one saved record per
    // category; for example, org id "A" with type "3" looks up "A_3".
    String curSelectOrgId = spAgreement.getCurSelectOrgId();
    UpImageLastBean result = realm.where(UpImageLastBean.class)
        .equalTo("id", curSelectOrgId + "_" + selectType).findFirst();
    if (result != null){
      // The top-level bean is a new, unmanaged object filled field by field; the nested beans are
      // assigned as the query returns them.
      upImageLastBean = new UpImageLastBean();
      upImageLastBean.setId(result.getId());
      upImageLastBean.setUnitFloorBean(result.getUnitFloorBean());
      upImageLastBean.setPosition(result.getPosition());
      upImageLastBean.setPartId(result.getPartId());
      upImageLastBean.setQueryProjectBean(result.getQueryProjectBean());
      upImageLastBean.setOrgId(result.getOrgId());
      upImageLastBean.setPartName(result.getPartName());
      upImageLastBean.setType(result.getType());
      upImageLastBean.setUnitEngineerBean(result.getUnitEngineerBean());
    } else{
      // With nothing saved, finish starts disabled; for category "1", initLastBeanData enables it
      // again.
      setCanFinishBtn(false);
    }
  }

  private void initData() {
    // Runs before the TextWatcher below is added, so setting the restored position text does not
    // trigger the watcher.
    initLastBeanData();
    dataList = new ArrayList<>();
    imageUpListView.setOnItemControllListener(this);
    // Tapping the category label opens the picker built by selectUpType.
    textView.setOnClickListener(this);
    editQuText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only category "3" ties the finish button to the position text.
        if(!selectType.equals("3")) return;

        // Finish is enabled only while both the sub-item label and the position text are
        // non-empty; clearing the position disables it again even if a section was chosen.
        if(!TextUtils.isEmpty(projectItemTV.getText()) && !TextUtils.isEmpty(s)){
          setCanFinishBtn(true);
        }else{
          setCanFinishBtn(false);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  /**
   * 初始化最后一次保存的图片bean
   */
  private void initLastBeanData() {
    String typeName = "";
    // The label depends on whether the current organisation's type id equals this fixed id;
    // selectUpType makes the same test.
    if(spAgreement.getCurSelectOrgTypeId().equals("cc077cc4e2024ea383a0fb14624e07f1")) {
      typeName = "工程全景";
    } else {
      typeName = "项目全景";
    }

    // Category "1" needs no further selection, so finish is enabled at once.
    if(selectType.equals("1")){
      textView.setText(typeName);
      setCanFinishBtn(true);
    } else if(selectType.equals("2")){
      // For "2" and "3", finish is enabled only when a saved selection exists; otherwise the
      // method returns before restoring anything.
      if(upImageLastBean != null){
        setCanFinishBtn(true);
      }else{
        setCanFinishBtn(false);
        return;
      }
      UnitEngineerBean unitEngineerBean = upImageLastBean.getUnitEngineerBean();
      if(unitEngineerBean != null) {
        // Copies name, id and hasFloor into a new bean, so selectBean_2_2 is not the object held
        // by upImageLastBean.
        selectBean_2_2 = new UnitEngineerBean();
        selectBean_2_2.setName(unitEngineerBean.getName());
        selectBean_2_2.setId(unitEngineerBean.getId());
        selectBean_2_2.setHasFloor(unitEngineerBean.getHasFloor());
        textView.setText("单位工程" + "-" + unitEngineerBean.getName());
      }
    } else if(selectType.equals("3")){
      if(upImageLastBean != null){
        setCanFinishBtn(true);
      }else{
        setCanFinishBtn(false);
        return;
      }
      UnitEngineerBean unitEngineerBean = upImageLastBean.getUnitEngineerBean();
      UnitFloorBean unitFloorBean = upImageLastBean.getUnitFloorBean();
      QueryProjectBean queryProjectBean = upImageLastBean.getQueryProjectBean();
      String partName = upImageLastBean.getPartName();
      String partId = upImageLastBean.getPartId();
      String position = upImageLastBean.getPosition();

      if(unitEngineerBean != null) {
        // A saved unit means specific-unit mode: the search is filtered by this unit and the
        // section layout stays hidden.
        is2SelectEdit = false;
        twoLayout.setVisibility(View.VISIBLE);
        selectBean_3_2 = new UnitEngineerBean();
        selectBean_3_2.setName(unitEngineerBean.getName());
        selectBean_3_2.setId(unitEngineerBean.getId());
        selectBean_3_2.setHasFloor(unitEngineerBean.getHasFloor());
        selectBean_3_2.setUnitTypeId(unitEngineerBean.getUnitTypeId());

        //如果是单位工程，则设置相关楼层信息
        httpGetProjectUnitFloor(unitEngineerBean.getId(), "2", false);//项目
        textView.setText("分部分项" + "-" + unitEngineerBean.getName());

        if (unitFloorBean != null) {//保存的有楼层
          selectBean_3_3 = new UnitFloorBean();//楼层
          selectBean_3_3.setId(unitFloorBean.getId());
          selectBean_3_3.setFloorNum(unitFloorBean.getFloorNum());

          // With a saved floor the label gains that floor; for example, unit "A" on floor "3"
          // gives "分部分项-A-3层".
          textView.setText("分部分项" + "-" + unitEngineerBean.getName() + "-" +
              unitFloorBean.getFloorNum() + "层");
        }
      } else{//没有上一次选中的单位工程
        //2 3界面都显示
            is2SelectEdit = true;
            twoLayout.setVisibility(View.VISIBLE);
            threeLayout.setVisibility(View.VISIBLE);
            textView.setText("分部分项-地基与基础");
      }

      //查询项目bean
      if(queryProjectBean != null){
        selectQueryProjectBean = new QueryProjectBean();
        selectQueryProjectBean.setBranchId(queryProjectBean.getBranchId());
        selectQueryProjectBean.setBranchName(queryProjectBean.getBranchName());
        selectQueryProjectBean.setId(queryProjectBean.getId());
        selectQueryProjectBean.setName(queryProjectBean.getName());
        selectQueryProjectBean.setSegmentInfo(queryProjectBean.getSegmentInfo());
        selectQueryProjectBean.setSubBranchId(queryProjectBean.getSubBranchId());
        selectQueryProjectBean.setSubBranchName(queryProjectBean.getSubBranchName());

        // The label shows segmentInfo; the TextWatcher checks that this label is non-empty, while
        // clickFinish checks selectQueryProjectBean.
        projectItemTV.setText(queryProjectBean.getSegmentInfo());
      }

      //三级区段块
      if(!TextUtils.isEmpty(partName)){
        // partId is copied only when non-empty; otherwise the new bean's id stays unset.
        areaPartBean = new AreaPartBean();
        areaPartBean.setName(partName);
        if(!TextUtils.isEmpty(partId)){
          areaPartBean.setId(partId);
        }

        threeTv.setText(partName);
      }

      //位置
      if(!TextUtils.isEmpty(position)){
        editQuText.setText(position);
        // Moves the cursor to the end of the restored text.
        editQuText.setSelection(position.length());
      }
    }
  }

  private void initView() {
    titleName = (TextView) findViewById(R.id.activity_base_title_name);
    ivBack = (ImageView) findViewById(R.id.id_back);
    leftBtn = (TextView) findViewById(R.id.id_select);
    // The back arrow is hidden and replaced by a "取消" text button that finishes the screen.
    ivBack.setVisibility(View.GONE);
    leftBtn.setVisibility(View.VISIBLE);
    leftBtn.setText("取消");

    finishTv = (TextView) findViewById(R.id.id_select_all);
    finishTv.setVisibility(View.VISIBLE);
    finishTv.setText("完成");
    // Finish starts in the disabled colour; setCanFinishBtn switches the colour and the listener
    // together.
    finishTv.setTextColor(getResources().getColor(R.color
        .white_ff436FB8));
    leftBtn.setOnClickListener(this);
    // The listener attached here is later removed or restored by setCanFinishBtn.
    finishTv.setOnClickListener(this);
    // Calls the String overload, which writes to titleName, so titleName must already be found.
    setTitle("输入文字");

    imageUpListView = (UpLoadImageListView) findViewById(R.id.swipe_listview);
    addImageBtn = (ViewGroup) findViewById(R.id.add_image_layout);
    twoLayout = (ViewGroup) findViewById(R.id.id_two_layout);
    threeLayout = (ViewGroup) findViewById(R.id.id_three_layout);
    threeSelectLayout = findViewById(R.id.id_three_select_layout);
    textView = (TextView) findViewById(R.id.up_load_album_item_tv);
    threeTv = findViewById(R.id.up_load_album_three_tv);
    editQuText = findViewById(R.id.id_three_edit_text);
    projectItemTV = (TextView) findViewById(R.id.id_edit);
    projectItemTV.setOnClickListener(this);
    threeSelectLayout.setOnClickListener(this);
    addImageBtn.setOnClickListener(this);
  }

  /**
   * Disabling removes the click listener, so taps on finish are ignored and the colour is the only
   * visual cue; passing true reattaches this activity as the listener.
   */
  private void setCanFinishBtn(boolean b) {
    if(b){
      finishTv.setTextColor(getResources().getColor(R.color.white));
      finishTv.setOnClickListener(this);
    }else{
      finishTv.setTextColor(getResources().getColor(R.color.white_ff436FB8));
      finishTv.setOnClickListener(null);
    }
  }

  @Override
  protected void initTitleView(boolean isShowTitleItem) {
    // Always forwards false to the base implementation, whatever argument it receives.
    super.initTitleView(false);
  }

  @Override
  public void setTitle(CharSequence title) {
    // Both setTitle overloads write straight to the custom titleName view.
    titleName.setText(title);
  }

  private void setTitle(String title) {
    titleName.setText(title);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.add_image_layout:
        isClickToAddImage = true;
        // With ten or fewer photos listed, the album allows ten more; above ten it allows
        // DEFAULT_MAX_IMG_NUM minus the count, so 14 listed photos leave 6.
        if(ListUtils.getCount(imageUpListView.getSelectImageList()) <= 10) {
          Album.with(this)
              .putBtnName(this.getString(R.string.determine))
              .putLimitCount(10)
              .putMultiple(true)
              .startActivityForResult(CODE_SELECT_IMAGE);
        } else{
          Album.with(this)
              .putBtnName(this.getString(R.string.determine))
              .putLimitCount(DEFAULT_MAX_IMG_NUM - ListUtils.getCount(imageUpListView
                  .getSelectImageList()))
              .putMultiple(true)
              .startActivityForResult(CODE_SELECT_IMAGE);
        }
        break;
        case R.id.id_select:
        finish();
        break;
      case R.id.id_select_all://完成
        clickFinish();
        break;
      case R.id.id_three_select_layout://三级分类选择
        // Passes the current section, or null when none has been chosen yet.
        if(areaPartBean != null) {
          SelectQuTypeActivity.enterActivity(this, areaPartBean,
            REQUEST_SELECT_CHECK_TYPE);
        }else {
          SelectQuTypeActivity.enterActivity(this, null,
              REQUEST_SELECT_CHECK_TYPE);
        }
        break;
      case R.id.up_load_album_item_tv:
        selectUpType();
        break;
      case R.id.id_edit:
        Intent intent = new Intent(ImageUpLoadActivity.this,
            ProjectSetItemSearchActivity.class);
        // The search is filtered by unit id only in specific-unit mode with a unit set; in "地基与基础"
        // mode no PROJECT_UNIT_ID extra is sent.
        if(!is2SelectEdit){
          if(selectBean_3_2 != null) {
            intent.putExtra("PROJECT_UNIT_ID",
                selectBean_3_2.getId());
          }
        }
        startActivityForResult(intent, REQUEST_FOR_SEARCH);
        break;
    }
  }

  private void clickFinish() {
    //判断项目字段是否已选择
    if(selectType.equals("3")){
      if(selectQueryProjectBean == null){
        showShortToast("请选择分项");
        return;
      }

      if (threeLayout.getVisibility() == View.VISIBLE){
        if(areaPartBean == null){
          showShortToast("请选择区段块轴线");
          return;
        }
      }
    }

    //判断拍摄内容描述
    if(HttpUtils.isConnect(this)) {
      final List<ImageProgressBean> selectImageList = imageUpListView.getSelectImageList();
      // With no photos the post still goes out, carrying a null attJson.
      if(ListUtils.isEmpty(selectImageList)) {
        showProgressDialog(R.string.being_submit);
        submitImageToServer(null);
      } else {
        boolean canUploadPicture = true;
        // Every photo needs a non-empty description; a single missing description blocks the whole
        // batch.
        for (ImageProgressBean imageProgressBean : selectImageList) {
          if(TextUtils.isEmpty(imageProgressBean.getDescription())) {
            canUploadPicture = false;
          }
        }

        if(canUploadPicture) {
          showProgressDialog(R.string.being_submit);
          // Passes the list view's own bean objects, so the ids written by the upload callbacks
          // land on the beans the list shows.
          uploadImage(selectImageList);
        } else {
          showShortToast(getString(R.string.schedule_up_image_1));
        }
      }
    } else {
      showShortToast(R.string.network_link_unavailable);
    }
  }

  public void selectUpType() {
    String name = "";
    if(spAgreement.getCurSelectOrgTypeId().equals("cc077cc4e2024ea383a0fb14624e07f1")){
      name = "工程全景";
    }else{
      name = "项目全景";
    }
    List<String> picker1Items = new ArrayList<>();
    final List<String> finalPicker1Items = picker1Items;
    // When neither unit list has entries, no dialog is shown and the screen falls back to category
    // "1".
    if(ListUtils.isEmpty(unitEngineerList) && ListUtils.isEmpty(unitEngineerList2)){
      showShortToast(this.getString(R.string.schedule_up_image_2));
      textView.setText(name);
      selectType = "1";
      setCanFinishBtn(true);
      return;
    }
    // First column: the panorama label, then "单位工程" and "分部分项", each only when its list has
    // entries.
    picker1Items.add(name);
    if(!ListUtils.isEmpty(unitEngineerList)){
      picker1Items.add("单位工程");
    }
    if(!ListUtils.isEmpty(unitEngineerList2)){
      picker1Items.add("分部分项");
    }

    List<String> picker2Items = new ArrayList<>();
    List<String> picker2Items2 = new ArrayList<>();
    // index, index2 and index3 stay -1 when the saved bean is not in the fetched list; matching
    // compares ids, and the last match wins.
    int index = -1;
    if(!ListUtils.isEmpty(unitEngineerList)){
      for (int i = 0; i < unitEngineerList.size(); i++) {
        UnitEngineerBean unitEngineerBean = unitEngineerList.get(i);
        picker2Items.add(unitEngineerBean.getName());
        if(selectBean_2_2 != null){
          if(selectBean_2_2.getId().equals(unitEngineerBean.getId())){
            index = i;
          }
        }
      }
    }
    int index2 = -1;
    if(!ListUtils.isEmpty(unitEngineerList2)){
      for (int i = 0; i < unitEngineerList2.size(); i++) {
        UnitEngineerBean unitEngineerBean = unitEngineerList2.get(i);
        picker2Items2.add(unitEngineerBean.getName());
        if(selectBean_3_2 != null){
          if(selectBean_3_2.getId().equals(unitEngineerBean.getId())){
            index2 = i;
          }
        }
      }
      // "地基与基础" always comes last in the category-"3" column, which is why is2SelectEdit
      // preselects size()-1; with three units it sits at index 3.
      picker2Items2.add("地基与基础");
    }

    final List<String> floorItems = new ArrayList<>();
    int index3 = -1;
    if(!ListUtils.isEmpty(unitFloorList2)){
      for (int i = 0; i < unitFloorList2.size(); i++) {
        UnitFloorBean unitFloorBean = unitFloorList2.get(i);
        // Floor labels append "层" to floorNum; the confirm handler strips the last character to
        // match them back.
        floorItems.add(unitFloorBean.getFloorNum() + "层");
        if(selectBean_3_3 != null){
          if (selectBean_3_3.getId().equals(unitFloorBean.getId())){
            index3 = i;
          }
        }
      }
    }

    //显示选中数据
    if(selectType.equals("1")){
      dialog = getPickerViewDialog(this,
          finalPicker1Items, 0, null, -1, null, -1);
    }else if(selectType.equals("2")){
      dialog = getPickerViewDialog(this,
          finalPicker1Items, 1, picker2Items, index,
          null, -1);
    }else{
      if(is2SelectEdit){
        dialog = getPickerViewDialog(this,
            finalPicker1Items, 2, picker2Items2, picker2Items2.size()-1,
            null, -1);
      }else{
        if(selectBean_3_2 != null) {
          // A unit with hasFloor "1" also gets the floor column, and a fresh floor request with
          // drawButton true replaces that column once its response arrives.
          if (selectBean_3_2.getHasFloor().equals("1")) {
            dialog = getPickerViewDialog(this, finalPicker1Items, 2,
                picker2Items2, index2,
                floorItems, index3);
            httpGetProjectUnitFloor(selectBean_3_2.getId(), "2", true);
          }else{
            dialog = getPickerViewDialog(this, finalPicker1Items, 2,
                picker2Items2, index2,
                null, -1);
          }
        }else{
          dialog = getPickerViewDialog(this, finalPicker1Items, 2,
              picker2Items2, -1,
              null, -1);
          // With no category-"3" unit chosen, the floor column is loaded for threeIndexUnitBean
          // when that unit has floors.
          if(threeIndexUnitBean != null && threeIndexUnitBean.getHasFloor().equals("1")){
            httpGetProjectUnitFloor(threeIndexUnitBean.getId(), "2", true);
          }
        }
      }
    }

    // Rebuilds columns two and three whenever the first column changes.
    dialog.setOnSelect1Listener(new PickerViewDialog.onSelectListener() {
      @Override
      public void onSelect(String res, int position) {
        switch (res){
          case "工程全景":
            dialog.setPicker3Visibility(false);
            dialog.setPicker2Data(null);
            dialog.setPicker3Data(null);
            break;
          case "项目全景":
            dialog.setPicker3Visibility(false);
            dialog.setPicker2Data(null);
            dialog.setPicker3Data(null);
            break;
          case "单位工程":
            dialog.setPicker3Visibility(false);
            List<String> picker2Items = new ArrayList<>();
            if(!ListUtils.isEmpty(unitEngineerList)){
              for (UnitEngineerBean unitEngineerBean : unitEngineerList) {
                picker2Items.add(unitEngineerBean.getName());
              }
            }
            List<String> picker3Items = new ArrayList<>();
            // Under "单位工程", column three holds a single empty string; the confirm handler writes
            // the label only when picker3Select is empty.
            picker3Items.add("");
            dialog.setPicker2Data(picker2Items);
            dialog.setPicker3Data(picker3Items);
            break;
          case "分部分项":
            dialog.setPicker3Visibility(true);
            List<String> data1 = new ArrayList<>();
            if(!ListUtils.isEmpty(unitEngineerList2)){
              for (UnitEngineerBean unitEngineerBean : unitEngineerList2) {
                data1.add(unitEngineerBean.getName());
              }
              data1.add("地基与基础");
            }

            dialog.setPicker2Data(data1);
            // Reuses the floor labels built when the dialog opened; later floor responses replace
            // them through setPicker3Data.
            dialog.setPicker3Data(floorItems);
            break;
        }
      }
    });
    dialog.setOnSelect2Listener(new PickerViewDialog.onSelectListener() {
      @Override
      public void onSelect(String res, int position) {
        // Changing the unit under "单位工程" resets column three to the single empty entry.
        if(dialog.getPicker1Select().equals("单位工程")){
          List<String> picker3Items = new ArrayList<>();
          picker3Items.add("");
          dialog.setPicker3Data(picker3Items);
        }
        if(dialog.getPicker1Select().equals("分部分项")){
          // "地基与基础" and floorless units clear column three at once, while a unit with hasFloor "1"
          // starts a request that fills it asynchronously.
          if(res.equals("地基与基础")){
            dialog.setPicker3Data(null);
          }else {
            if(!ListUtils.isEmpty(unitEngineerList2)){
              for (UnitEngineerBean unitEngineerBean : unitEngineerList2) {
                // Units are matched by name, so every unit with that name triggers its own
                // request.
                if(unitEngineerBean.getName().equals(res)){
                  if(unitEngineerBean.getHasFloor().equals("1")){
                    httpGetProjectUnitFloor(unitEngineerBean.getId(), "2", true);
                  }else{
                    dialog.setPicker3Data(null);
                  }
                }
              }
            }
          }


        }
      }
    });
    dialog.setOnSelect3Listener(new PickerViewDialog.onSelectListener() {
      @Override
      public void onSelect(String res, int position) {

      }
    });

    dialog.show();
    dialog.setOnButtonClickListener(new PickerViewDialog.OnButtonClickListener() {
      @Override
      public void onLeftButtonClick(View v) {
        dialog.dismiss();
      }

      @Override
      public void onRightButtonClick(View v, String picker1Select, String
          picker2Select, String picker3Select) {
        dialog.dismiss();
        //清除这些全局变量
        selectBean_2_2 = null;
        selectBean_2_3 = null;
        selectBean_3_2 = null;
        selectBean_3_3 = null;
        selectQueryProjectBean = null;

        switch (picker1Select) { //切换是哪个进度bean
          case "工程全景":
            selectType = "1";
            twoLayout.setVisibility(View.GONE);
            threeLayout.setVisibility(View.GONE);
            textView.setText(picker1Select);
            setCanFinishBtn(true);
            break;
          case "项目全景":
            selectType = "1";
            twoLayout.setVisibility(View.GONE);
            threeLayout.setVisibility(View.GONE);
            textView.setText(picker1Select);
            setCanFinishBtn(true);
            break;
          case "单位工程":
            selectType = "2";
            selectBean_2_2 = null;
            selectBean_2_3 = null;

            if(!TextUtils.isEmpty(picker2Select)){
              // Matched by name, and the last match wins; if nothing matches, selectBean_2_2 stays
              // null and the submit sends no units.
              for (UnitEngineerBean unitEngineerBean : unitEngineerList) {
                if(unitEngineerBean.getName().equals(picker2Select)){
                  selectBean_2_2 = unitEngineerBean;
                }
              }
            }else {
              selectBean_2_2 = null;
            }

            selectBean_2_3 = null;
            //根据选择的进行显示
            twoLayout.setVisibility(View.GONE);
            threeLayout.setVisibility(View.GONE);
            if(TextUtils.isEmpty(picker3Select)) {
              textView.setText(picker1Select + "-" + picker2Select);
            }
            setCanFinishBtn(true);
            break;
          case "分部分项":
            selectType = "3";
            selectBean_3_2 = null;
            selectBean_3_3 = null;

            // Choosing "分部分项" clears the sub-item, section and position and disables finish, so a
            // new sub-item must be picked; clearing editQuText also runs the TextWatcher, which
            // keeps finish disabled.
            setCanFinishBtn(false);
            projectItemTV.setText("");
            threeTv.setText("");
            editQuText.setText("");

            selectQueryProjectBean = null;
            areaPartBean = null;
            // An empty second column leaves category "3" with no unit and both layouts as they
            // were.
            if(TextUtils.isEmpty(picker2Select)) return;
            if(picker2Select.equals("地基与基础")){
              is2SelectEdit = true;
              twoLayout.setVisibility(View.VISIBLE);
              threeLayout.setVisibility(View.VISIBLE);
              textView.setText(picker1Select + "-" + picker2Select);
              break;
            }else {
              is2SelectEdit = false;
              //如果是分部分项，则设置相关信息
              for (UnitEngineerBean unitEngineerBean : unitEngineerList2) {
                if(unitEngineerBean.getName().equals(picker2Select)){
                  selectBean_3_2 = unitEngineerBean;
                }
              }
            }

            //获取第3级
            if(!TextUtils.isEmpty(picker3Select)) {
              for (UnitFloorBean unitFloorBean : unitFloorList2) {
                // The label loses its last character before matching; for example, "12层" becomes
                // "12" and is compared with floorNum.
                if(unitFloorBean.getFloorNum().equals(picker3Select.substring(0, picker3Select
                    .length() - 1))){
                  selectBean_3_3 = unitFloorBean;
                }
              }
            }
            //根据选择的进行显示
            twoLayout.setVisibility(View.VISIBLE);
            threeLayout.setVisibility(View.GONE);
            if(TextUtils.isEmpty(picker3Select)) {
              textView.setText(picker1Select + "-" + picker2Select);
            }else {
              textView.setText(picker1Select + "-" + picker2Select + "-" + picker3Select);
            }
            break;
        }
      }
    });
  }

  public void getSelectMap(){
    // Builds a fresh map with seven fixed entries on each call.
    hashMap = new HashMap<>();
    hashMap.put("区", "402881105dbc738a015dbc779f010000");
    hashMap.put("块", "402881105dbc738a015dbc779f550001");
    hashMap.put("段", "402881105dbc738a015dbc779f590002");
    hashMap.put("轴", "402881105dbc738a015dbc779f5e0003");
    hashMap.put("线", "402881105dbc738a015dbc779f630004");
    hashMap.put("根", "402881105dbc738a015dbc779f670005");
    hashMap.put("个", "402881105dbc738a015dbc779f6b0006");
  }

  private void submitImageToServer(String imgAttIdAndDesc) {
    final String url = Agreement.getImsInterf() + "shedule/savePhotos.do";
    RequestParams params = new RequestParams();

    // The selection is written to Realm before the request is sent, so it becomes the next default
    // even if the post fails.
    realm.beginTransaction();
    UpImageLastBean upImageLastBean = new UpImageLastBean();
    // Uses the same key format that getLastSaveBean queries, so insertOrUpdate replaces the
    // earlier record for this organisation and category.
    upImageLastBean.setId(spAgreement.getCurSelectOrgId() + "_" + selectType);
    params.addBodyParameter("userId", spAgreement.getUserId());
    params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
    upImageLastBean.setOrgId(spAgreement.getCurSelectOrgId());
    params.addBodyParameter("attJson", imgAttIdAndDesc);
    params.addBodyParameter("type", selectType);
    upImageLastBean.setType(selectType);

    // Also records the category per organisation in preferences.
    spAgreement.saveLastUPImageType(spAgreement.getCurSelectOrgId(), selectType);
    // Each branch sends only its own category's fields and nulls the rest in the saved record, so
    // a restore reads only the current category's fields.
    if(selectType.equals("1")){
      upImageLastBean.setUnitEngineerBean(null);
      upImageLastBean.setUnitFloorBean(null);
      upImageLastBean.setPartId(null);
      upImageLastBean.setPartName(null);
      upImageLastBean.setPosition(null);
      upImageLastBean.setQueryProjectBean(null);
    } else if(selectType.equals("2")){
      if(selectBean_2_2 != null) {
        params.addBodyParameter("units", selectBean_2_2.getId());
        upImageLastBean.setUnitEngineerBean(selectBean_2_2);
      }else {
        upImageLastBean.setUnitEngineerBean(null);
      }
      if(selectBean_2_3 == null) {
        upImageLastBean.setUnitFloorBean(null);
      }
      upImageLastBean.setPartName(null);
      upImageLastBean.setPosition(null);
      upImageLastBean.setPartId(null);
      upImageLastBean.setQueryProjectBean(null);
    }else if(selectType.equals("3")){
      //分部分项
      if(is2SelectEdit){
        // In "地基与基础" mode the post carries subId, part and position, and the saved record drops
        // unit and floor.
        if(selectQueryProjectBean != null) {
          params.addBodyParameter("subId", selectQueryProjectBean.getId());
          upImageLastBean.setQueryProjectBean(selectQueryProjectBean);
        }else{
          upImageLastBean.setQueryProjectBean(null);
        }

        if(areaPartBean != null){
          params.addBodyParameter("partId", areaPartBean.getId());
          params.addBodyParameter("partName", areaPartBean.getName());

          upImageLastBean.setPartId(areaPartBean.getId());
          upImageLastBean.setPartName(areaPartBean.getName());
        }else{
          upImageLastBean.setPartId(null);
          upImageLastBean.setPartName(null);
        }

        String position = editQuText.getText().toString();
        if(!TextUtils.isEmpty(position)){
          params.addBodyParameter("position", position);
          upImageLastBean.setPosition(position);
        }else{
          upImageLastBean.setPosition(null);
        }

        upImageLastBean.setUnitEngineerBean(null);
        upImageLastBean.setUnitFloorBean(null);
      }else{
        if(selectBean_3_2 != null){
          params.addBodyParameter("units", selectBean_3_2.getId());
          params.addBodyParameter("unitTypeId", selectBean_3_2.getUnitTypeId());
          upImageLastBean.setUnitEngineerBean(selectBean_3_2);
        }else {
          upImageLastBean.setUnitEngineerBean(null);
        }

        // The floor is sent and saved only when the chosen floor has a non-empty id.
        if(selectBean_3_3 != null){
          if(!TextUtils.isEmpty(selectBean_3_3.getId())){
            params.addBodyParameter("floor", selectBean_3_3.getId());
            upImageLastBean.setUnitFloorBean(selectBean_3_3);
          }
        }else{
          upImageLastBean.setUnitFloorBean(null);
        }

        if(selectQueryProjectBean != null){
          params.addBodyParameter("subId", selectQueryProjectBean.getId());
          upImageLastBean.setQueryProjectBean(selectQueryProjectBean);
        }else {
          upImageLastBean.setQueryProjectBean(null);
        }
        upImageLastBean.setPosition(null);
        upImageLastBean.setPartName(null);
        upImageLastBean.setPartId(null);
      }
    }

    realm.insertOrUpdate(upImageLastBean);
    realm.commitTransaction();

    HttpManager.httpPost(url, params, new HttpManager.RequestCallBack() {
      @Override
      public void onFailed(int code, JSONObject result, int requestCode) {
        // On failure the progress dialog closes and the screen stays open; the photos keep their
        // attachment ids, so pressing finish again skips the uploads already done.
        showFailureToast(result);
        dismissProgressDialog();
      }

      @Override
      public void onSuccess(JSONObject result, int requestCode) {
        dismissProgressDialog();
        // Finishing is posted to the UI thread; the caller receives result code 10003 with the
        // submitted category under EXTRA_BEAN_TYPE.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_BEAN_TYPE", selectType);
            setResult(10003, intent);
            finish();
          }
        });
      }

    });
  }

  /**
   * 获取单位工程信息
   */
  private void httpGetUnitEngineerInfo(final String selectType) {
    // The parameter selectType shadows the field of the same name, so the branches here depend
    // only on the argument: "3" targets unitEngineerList2 and any other value targets
    // unitEngineerList. The request itself always sends type "1".
    final String url = Agreement.getImsInterf() + "projSet/getProjectUnit.do";
    RequestParams params = new RequestParams();
    params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
    params.addBodyParameter("type", "1");

    //选中分部分项保存分项数据
    if(selectType.equals("3")) {
      // The target list is emptied before the request, so the picker sees it empty until the
      // response arrives.
      unitEngineerList2.clear();
    } else {
      unitEngineerList.clear();
    }
    HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {

      @Override
      public void onFailed(final int code, final JSONObject result, final int
          requestCode) {
        // On the main thread the error is shown directly; otherwise it is posted to the UI thread.
        if(getMainLooper() == Looper.myLooper()) {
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
        if(!TextUtils.isEmpty(result.toString())) {
          try {
            if(result.has("dataList")) {
              String resultData = JSONUtils.getJsonString(result, "dataList");
              if(!TextUtils.isEmpty(resultData)) {
                List<UnitEngineerBean> unitList = JSONUtils.parseArray(resultData,
                    UnitEngineerBean.class);
                //选中分部分项保存分项数据
                if(selectType.equals("3")) {
                  unitEngineerList2.addAll(unitList);
                } else {
                  unitEngineerList.addAll(unitList);
                }

                // Runs after either request succeeds, so it can run twice. It picks the middle of
                // unitEngineerList2: size 4 gives (4+1)/2 = 2, and size 3 also gives 2. Size 1
                // gives 1, which fails the bounds check and leaves threeIndexUnitBean unchanged.
                runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    if(!ListUtils.isEmpty(unitEngineerList2)){
                      int index1 = unitEngineerList2.size() + 1;
                      int index2 = index1/2;
                      if(index2 <= unitEngineerList2.size() - 1){
                        threeIndexUnitBean = unitEngineerList2.get(index2);
                        if(threeIndexUnitBean.getHasFloor().equals("1")){
                          // Preloads floors without touching any dialog, because drawButton is
                          // false.
                          httpGetProjectUnitFloor(threeIndexUnitBean.getId(), "2", false);
                        }
                      }
                    }
                  }
                });
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        // The progress dialog is dismissed after every successful response, even one that yields
        // no list.
        dismissProgressDialog();
      }
    });
  }

  private void httpGetProjectUnitFloor(String id, final String type, final boolean drawButton){
    // Only type "1" clears unitFloorList; every call in this class passes "2", which clears
    // unitFloorList2 and refills it on success.
    if(type.equals("1")){
      unitFloorList.clear();
    }else{
      unitFloorList2.clear();
    }
    final String url = Agreement.getImsInterf() + "projSet/getProjectUnitFloor.do";
    RequestParams params = new RequestParams();
    params.addBodyParameter("projectUnitId", id);

    HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {

      @Override
      public void onFailed(final int code, final JSONObject result, final int
          requestCode) {
        if(getMainLooper() == Looper.myLooper()) {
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
        if(!TextUtils.isEmpty(result.toString())) {
          try {
            if(result.has("dataList")) {
              String resultData = JSONUtils.getJsonString(result, "dataList");
              if(!TextUtils.isEmpty(resultData)) {
                List<UnitFloorBean> floorList = JSONUtils.parseArray(resultData,
                    UnitFloorBean.class);

                if(!type.equals("1")) {
                  unitFloorList2.addAll(floorList);
                }

                // With drawButton true the floor labels go to column three of the current picker,
                // if one has been built.
                if(drawButton) {
                  runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      List<String> picker3Items = new ArrayList<>();
                      if (!ListUtils.isEmpty(floorList)) {
                        for (UnitFloorBean unitFloorBean : floorList) {
                          picker3Items.add(unitFloorBean.getFloorNum() + "层");
                        }
                      }

                      if (dialog != null) {
                        if (!type.equals("1")) {
                          dialog.setPicker3Data(picker3Items);
                        }
                      }
                    }
                  });
                }
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        dismissProgressDialog();
      }
    });
  }

  /**
   * 获取失败的数据
   */
  private void getFailData(JSONObject jsonObject) {
    // Shows the "info" field of the error body; a body without it throws JSONException, which is
    // caught, so no toast appears.
    dismissProgressDialog();
    if(!TextUtils.isEmpty(jsonObject.toString())) {
      try {
        ToastManager.showShort(this, jsonObject.getString("info"));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  public PickerViewDialog getPickerViewDialog(Context content,
      List<String> options1Items, int status, List<String> options2Items, int index2,
      List<String> options3Items, int index3) {
    PickerViewDialog dialog = new PickerViewDialog(content, options1Items, status, options2Items,
        index2, options3Items, index3);
    Window window = dialog.getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // The width is 14/15 of the device width with integer division; for example, 1080 px gives
    // 1008.
    layoutParams.width = DeviceUtils.getDeviceWid(content) * 14 / 15;
    window.setAttributes(layoutParams);
    // Back presses and outside taps cannot close the picker, so only its buttons dismiss it.
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  @Override
  public void onDelete(View v, final int position) {
    // Asks for confirmation; the hint is empty, so the dialog's prompt body is hidden.
    showConfirmedDeleteDialog(v.getId(), getString(R.string.schedule_up_image_3),
        "", position);
  }

  @Override
  public void onImageItemClick(View view, int position) {
    // Ignores positions past the end of the selected list.
    if(position >= imageUpListView.getSelectImageList().size()) return;
    // handleEditorImage later writes the edited result back at this index.
    editPosition = position;
    editImageClick(imageUpListView.getSelectImageList().get(position).getAttURL());
  }

  private void editImageClick(String url) {
    // 启动编辑界面
    EditImageActivity.start(this, url, FileUtils.genEditFile().getAbsolutePath(),
      false, null, null, null, null, ACTION_REQUEST_EDITIMAGE);
  }

  /**
   * 确认删除图片
   */
  private void showConfirmedDeleteDialog(int viewId, String title, String hint, final int position) {
    final ButtonDialog resendDialog = DialogUtils.getButtonDialog(this, title, "");
    resendDialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
      @Override
      public void onLeftButtonClick(View v) {
        resendDialog.dismiss();
      }

      @Override
      public void onRightButtonClick(View v) {
        List<ImageProgressBean> selectImageList = imageUpListView.getSelectImageList();
        // The position is checked again against the current list when the user confirms.
        if(position >= 0 && position < ListUtils.getCount(selectImageList)) {
          imageUpListView.removeItem(position);
          // Dropping below the limit brings the add button back.
          if(imageUpListView.getSelectImageList().size() < DEFAULT_MAX_IMG_NUM) {
            addImageBtn.setVisibility(View.VISIBLE);
          }
        }
      }
    });

    // Every call passes an empty hint, so the prompt body is hidden.
    if(TextUtils.isEmpty(hint)) {
      resendDialog.hidePromptContent();
    }

    resendDialog.show();
  }

  // ============================================ 选择图片 ============================================
  private static final int DEFAULT_MAX_IMG_NUM = 20;
  /**
   * These request codes tell the album, search, section chooser and editor results apart in
   * onActivityResult; DEFAULT_MAX_IMG_NUM above caps the list at 20 for the add button.
   */
  private static final int CODE_SELECT_IMAGE = 100;
  private static final int REQUEST_FOR_SEARCH = 10004;
  private static final int REQUEST_SELECT_CHECK_TYPE = 10005;
  private static final int ACTION_REQUEST_EDITIMAGE = 10006;
  /**
   * Paths from the latest album result only; refreshImageView appends them to the list view's
   * beans. Local variables named selectImageList elsewhere hold the list view's beans, not this
   * field.
   */
  private List<String> selectImageList = new ArrayList<>();
  /**
   * Reset at the start of each uploadImage pass; it counts photos that already had, or have just
   * received, an attachment id.
   */
  private int uploadSuccessNum;
  private int editPosition;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 取消选择图片：非添加按钮调起的相册则关闭页面
    if(resultCode == RESULT_CANCELED && requestCode == CODE_SELECT_IMAGE) {
      // isClickToAddImage is never set back to false, so after one tap on the add button no later
      // cancel closes the screen.
      if(!isClickToAddImage) finish();
    }

    // Any other cancel, or a result without data, changes nothing.
    if(resultCode != RESULT_OK || data == null) return;
    switch (requestCode) {
      case CODE_SELECT_IMAGE: // 选择图片返回
        selectImageResult(data);
        break;
      case ACTION_REQUEST_EDITIMAGE:  // 图片编辑返回
        handleEditorImage(data);
        break;
      case REQUEST_FOR_SEARCH:
        hideSoftInputFromWindow();
        // The returned bean replaces the previous one; if the extra is absent, the field becomes
        // null while the label keeps its old text.
        selectQueryProjectBean = (QueryProjectBean) data.getSerializableExtra(EXTRA_SELECT_PROJECT);
        //设置分项名称

        if(selectQueryProjectBean != null){
          if(!TextUtils.isEmpty(selectQueryProjectBean.getSegmentInfo())) {
            projectItemTV.setText(selectQueryProjectBean.getSegmentInfo());
          }
          // In specific-unit mode the sub-item alone enables finish; in "地基与基础" mode the position
          // text and a section are also needed.
          if(!is2SelectEdit){
            setCanFinishBtn(true);
          }else{
            if(!TextUtils.isEmpty(editQuText.getText())
                && areaPartBean != null){
              setCanFinishBtn(true);
            }
          }
        }
        break;
      case REQUEST_SELECT_CHECK_TYPE: //选择第三级
        areaPartBean = (AreaPartBean) data.getSerializableExtra("RESULT_CHECK_NAME");
        threeTv.setText(areaPartBean.getName());
        // Finish is enabled once the sub-item, position and section are all set; this branch never
        // disables it.
        if(selectQueryProjectBean != null
            && !TextUtils.isEmpty(editQuText.getText())
            && areaPartBean != null){
          setCanFinishBtn(true);
        }
        break;
    }
  }

  private void handleEditorImage(Intent data) {
    String newFilePath = data.getStringExtra("extra_output");
    boolean isModified = data.getBooleanExtra("image_is_edit", false);
    // An edited photo takes the editor's new file; an unedited one takes the path from
    // "file_path".
    String outPutUrl = isModified ? newFilePath : data.getStringExtra("file_path");
    imageUpListView.getSelectImageList().get(editPosition).setAttURL(outPutUrl);
    if(isModified) {
      // Clearing the id makes uploadImage send the edited file again, while unedited photos keep
      // their id.
      imageUpListView.getSelectImageList().get(editPosition).setAttId(null);
    }
    imageUpListView.notifyDataSetChanged();
  }

  /**
   * 隐藏软件盘
   */
  private void hideSoftInputFromWindow() {
    InputMethodManager imm = (InputMethodManager) this.
        getSystemService(Context.INPUT_METHOD_SERVICE);
    if(imm.isActive()){
      imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
  }

  private void selectImageResult(Intent data) {
    // Each album result replaces the pending paths, and refreshImageView appends them to the
    // photos already listed, so earlier picks are kept.
    List<String> compressResult = Album.parsePathResult(data);

    selectImageList.clear();
    for (String mlsitCompressBean : compressResult) {
      selectImageList.add(mlsitCompressBean);
    }

    refreshImageView();
  }

  /**
   * 刷新图片，向集合添加图片
   */
  private void refreshImageView() {
    // Existing beans come first, then the new ones; for example, 15 listed plus 3 picked gives 18
    // and the add button stays visible, while 18 plus 5 gives 23 and hides it.
    dataList.clear();
    dataList.addAll(imageUpListView.getSelectImageList());

    for (String imgPath: selectImageList) {
      ImageProgressBean imgBean = new ImageProgressBean();
      imgBean.setAttURL(imgPath);
      dataList.add(imgBean);
    }

    if(dataList.size() >= DEFAULT_MAX_IMG_NUM) {
      addImageBtn.setVisibility(View.GONE);
    } else {
      addImageBtn.setVisibility(View.VISIBLE);
    }

    imageUpListView.setData(dataList);
  }

  /**
   * 开始上传图片
   */
  private void uploadImage(final List<ImageProgressBean> allImgList) {
    // A retry passes only the failed beans, so the counter and failure list restart and completion
    // is measured against that smaller list.
    uploadSuccessNum = 0;
    final ArrayList<ImageProgressBean> failureList = new ArrayList<>();
    for(final ImageProgressBean imgBean: allImgList) {
      // Photos with an attachment id are counted at once without uploading; if every photo has
      // one, the last of these synchronous checks triggers the submit.
      if(!TextUtils.isEmpty(imgBean.getAttId())) {
        uploadSuccessNum ++;
        isAllImgUploadSuccess(allImgList,failureList);
      } else {
        // Each upload gets a fresh UUID name, and the success callback writes the returned "id"
        // and "url" into the same bean.
        UploadImageUtils.getInstance(this).startUploadImage(imgBean.getAttURL(), StringUtils
                .getUUID(), "attachment", new UploadFileUtils.UploadCallBack() {
          @Override
          public void onLoading(long total, long current, boolean isUploading, String fileName) {

          }

          @Override
          public void onSuccess(Object result, String suc) {
            uploadSuccessNum ++;
            JSONObject jsonObject = (JSONObject) result;
            String imgPath = JSONUtils.getJsonString(jsonObject, "url");
            String imgId = JSONUtils.getJsonString(jsonObject, "id");
            imgBean.setAttId(imgId);
            imgBean.setAttURL(imgPath);
            isAllImgUploadSuccess(allImgList,failureList);
          }

          @Override
          public void onFailure(String fail) {
            // Failures are collected, and the retry dialog appears only after every photo has
            // reported.
            failureList.add(imgBean);
            isAllImgUploadSuccess(allImgList,failureList);
          }
        });
      }
    }
  }

  /**
   * 判断图片上传是否成功，上传失败的图片显示中，是否需要重新上传
   */
  private void isAllImgUploadSuccess(List<ImageProgressBean> allImgList,
      ArrayList<ImageProgressBean> failureList) {
    // Completes only when successes plus failures equal the list size. With three photos, one
    // already uploaded, one success and one failure give 1+1+1 = 3, which opens the failure dialog
    // instead of submitting.
    if(uploadSuccessNum + failureList.size() == allImgList.size()){
      if(failureList.size() == 0) {
        String imgAttIdAndDesc = getImgAttIdAndDesc();
        submitImageToServer(imgAttIdAndDesc);
      } else {
        showFailureDialog(failureList);
      }
    }
  }

  /**
   * 获取ImageProgressBean中附件的id以及描述，以JSON数组的形式返回
   */
  private String getImgAttIdAndDesc() {
    // Reads every photo in the list view, not just the batch just uploaded, so successes from
    // earlier passes are included; photos without an id are left out, and an empty list yields "".
    List<ImageProgressBean> imgList = imageUpListView.getSelectImageList();
    if(ListUtils.isEmpty(imgList)) return "";
    List<ImageProgressBean> uploadedList = new ArrayList<>();
    for(ImageProgressBean imgBean : imgList) {
      if(!TextUtils.isEmpty(imgBean.getAttId())) uploadedList.add(imgBean);
    }
    return javaToJson(uploadedList);
  }

  /**
   * Returns a JSON array with one object per bean holding attId and description, so two beans give
   * a two-element array; a JSONException leaves the result as "".
   */
  public String javaToJson(List<ImageProgressBean> list){
    String jsonString = "";
    try {
      JSONArray jsonArray = new JSONArray();
      for(int i=0;i<list.size();i++){
        ImageProgressBean imgBean = list.get(i);
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("attId", imgBean.getAttId());
        jsonObject.put("description", imgBean.getDescription());
        jsonArray.put(jsonObject);
      }
      jsonString = jsonArray.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonString;
  }


  /**
   * 图片上传失败dialog
   */
  private DoubleButtonDialog getFailureDialog(String message) {
    DoubleButtonDialog doubleButtonDialog = DialogUtils.getDoubleButtonDialog
        (this, "", message);
    // The dialog has no title; "否" is on the left and "是" on the right.
    doubleButtonDialog.hidePromptTitle();
    doubleButtonDialog.setLeftButton("否");
    doubleButtonDialog.setRightButton("是");
    return doubleButtonDialog;
  }


  /**
   * 显示上传失败dialog
   */
  private void showFailureDialog(final ArrayList<ImageProgressBean> failureList) {
    // Closes the progress dialog before asking; a retry opens a new one through
    // showProgressDialog.
    dismissProgressDialog();
    // The message carries the failure count; two failures give "有2张图片上传失败，是否重新上传?".
    final DoubleButtonDialog failureDialog = getFailureDialog(StringUtils.format(
        "有%s张图片上传失败，是否重新上传?", ListUtils.getCount(failureList)));
    failureDialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
      @Override
      public void onLeftButtonClick(View v) {
        // The left button is labelled "否". Choosing it submits at once with the images that
        // have an attachment id, without retrying the failed uploads.
        String imgAttIdAndDesc = getImgAttIdAndDesc();
        submitImageToServer(imgAttIdAndDesc);
      }

      @Override
      public void onRightButtonClick(View v) {
        showProgressDialog(R.string.being_save);
        // Uploads the failed beans again; the beans that already succeeded keep their ids and are
        // picked up again by getImgAttIdAndDesc.
        uploadImage(failureList);
      }
    });

    // Shown through runOnUiThread because this method can be reached from an upload callback.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        failureDialog.show();
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Closes the Realm opened in onCreate, so no Realm access may follow.
    DBHelper.closeRealm(realm);
  }
}
