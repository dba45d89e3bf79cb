/*
 * Collects progress photos, a photo category and a chain of project selections, then uploads each
 * photo and posts the resulting attachment ids and per-photo descriptions to the server. onCreate
 * restores the last selection saved in Realm for the current org and category, fetches the
 * area-section list and opens the album picker at once. Each selector result comes back through
 * onActivityResult, which clears every choice below it, shows the next selector and calls
 * setCanFinishBtn to enable or disable the upload button. clickFinish validates the visible
 * selectors and descriptions, and uploadImage sends each photo without an attachment id.
 * isAllImgUploadSuccess waits for every callback before submitImageToServer saves the selection to
 * Realm and posts the batch.
 */
package com.android.sun.intelligence.module.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.album.Album;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.customview.BaseGridImageRecyclerView;
import com.android.sun.intelligence.module.main.activity.FileUtils;
import com.android.sun.intelligence.module.main.bean.OrgFormType;
import com.android.sun.intelligence.module.mine.view.BaseTextShowView;
import com.android.sun.intelligence.module.schedule.bean.AreaPartBean;
import com.android.sun.intelligence.module.schedule.bean.ImageProgressBean;
import com.android.sun.intelligence.module.schedule.bean.QueryProjectBean;
import com.android.sun.intelligence.module.schedule.bean.TotalOrgBean;
import com.android.sun.intelligence.module.schedule.bean.UpImageLastBean;
import com.android.sun.intelligence.module.schedule.views.BottomGridViewMenu;
import com.android.sun.intelligence.module.schedule.views.CommonLinearLayout;
import com.android.sun.intelligence.module.schedule.views.UpLoadNewImageListView;
import com.android.sun.intelligence.module.supervision.bean.UnitEngineerBean;
import com.android.sun.intelligence.module.supervision.bean.UnitFloorBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.utils.UploadFileUtils;
import com.android.sun.intelligence.utils.UploadImageUtils;
import com.android.sun.intelligence.view.ButtonDialog;
import com.android.sun.intelligence.view.DoubleButtonDialog;
import com.obrovio.common.util.DeviceUtils;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the selectors, the back arrow and the upload button.
 * It also listens to BottomGridViewMenu for a chosen or custom-typed area section.
 */
public class ImageNewUpLoadActivity extends CommonAfterLoginActivity implements View.OnClickListener,
        BottomGridViewMenu.OnMenuItemClickListener {

    /**
     * Holds the ImageProgressBean entries shown in the grid. Its getList() is read directly for
     * editing, descriptions, validation and upload, so changes made through it show up everywhere.
     */
    private UpLoadNewImageListView imageUpListView;
    private ImageView ivBack;
    private TextView leftBtn;
    private TextView finishTv;
    private TextView titleName;

    private BaseTextShowView selectTypeShowTv;
    /**
     * Category code "1" to "4". It comes from the intent extra, is replaced by a restored saved
     * record, and is replaced again by the category picker. It decides which selectors are visible
     * and which request keys the saved record.
     */
    private String selectType;

    // 点击上传控件标示
    private boolean isClickToAddImage;

    private final static String TAG = "ImageNewUploadActivity";
    // 上传图片最大张数
    private final static int DEFAULT_MAX_IMG_NUM = 20;

    private BaseTextShowView totalProjectShowTv;
    private BaseTextShowView unitProjectShowTv;
    private BaseTextShowView dividerProjectShowTv;
    private BaseTextShowView selectFloorShowTv;

    /**
     * The current selection chain, from total project down to floor. A null field means nothing is
     * chosen. Whenever an upstream choice changes, the clear* methods reset the field together
     * with its selector text.
     */
    private TotalOrgBean selectTotalProject;
    private UnitEngineerBean selectUnitProject;
    private QueryProjectBean selectQueryProjectBean;
    private UnitFloorBean selectFloor;
    /**
     * Opened in onCreate and closed in onDestroy. It is used to read the last saved record and to
     * write a new one before submitting.
     */
    private Realm realm;

    // 部位描述数据
    private ViewGroup positionDescLayout;
    // 部位描述
    private EditText positionDescEdt;
    // 区段轴线
    private EditText positionQuTv;
    private ImageView quDown;
    /**
     * The chosen area section. An entry picked from the fetched list carries an id; a custom name
     * from onSureClick carries only a name. clickFinish requires it whenever the position layout
     * is visible.
     */
    private AreaPartBean areaPartBean;

    private SPAgreement spAgreement;

    /**
     * Set once in initView from the stored org form type. When either flag is true, a total
     * project must be picked before a unit or sub-item can be chosen, and that project's id scopes
     * those lists.
     */
    private boolean isYeZhu;
    private boolean isJianLi;

    /**
     * hintColor marks a selector still showing the placeholder; resultColor marks a real choice.
     */
    private int hintColor;
    private int resultColor;

    /**
     * Each code tags one child screen and is dispatched in onActivityResult. The codes are
     * distinct from each other and from CODE_SELECT_IMAGE, so every result reaches exactly one
     * case.
     */
    private static final int REQUEST_FOR_SELECT_TOTAL_PROJECT = 10008;
    private static final int REQUEST_FOR_SELECT_UNIT = 10009;
    private static final int REQUEST_FOR_SELECT_TYPE = 10007;
    private static final int REQUEST_FOR_SELECT_FLOOR = 10001;
    private static final int REQUEST_FOR_SEARCH = 10004;
    private static final int REQUEST_SELECT_CHECK_TYPE = 10005;
    private static final int ACTION_REQUEST_EDITIMAGE = 10006;
    /**
     * Filled by the asynchronous area-part request and null until that response arrives. When the
     * response has data, a custom entry is added at the end. The bottom menu receives this list.
     */
    private ArrayList<AreaPartBean> areaPartBeanList;
    /**
     * 点击编辑图片位置
     */
    private int editPosition;
    /**
     * Index of the image whose description overlay is open; -1 when none is open. The keyboard
     * listener writes text back only while this index is within the list.
     */
    private int editContentPosition = -1;

    // 编辑图片
    private ViewGroup inputContentLayout;
    private EditText contentEdt;
    private CommonLinearLayout roodView;
    /**
     * True while the position description field has focus. It tells the keyboard listener not to
     * show the image description overlay for that keyboard. It is cleared again when an image
     * description is opened.
     */
    private boolean isInputPositionDesc;

    private final static int CODE_SELECT_IMAGE = 100;
    /**
     * Reused buffer for the paths of the latest album result only. It is cleared before each
     * result so earlier picks are not added twice.
     */
    private List<String> selectImageList = new ArrayList<>();
    /**
     * Count of images finished without error in the current upload round, including those skipped
     * because they already have an attachment id.
     */
    private int uploadSuccessNum;
    /**
     * Copy of the saved Realm record, or null when none exists. initLastBeanData fills the form
     * from it.
     */
    private UpImageLastBean upImageLastBean;

    public static final String EXTRA_TYPE = "EXTRA_TYPE";

    /**
     * getLastSaveBean must run before initData, because initLastBeanData reads the bean it loads.
     * initView must run first because both of them touch the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_image_up_load_acitivtiy);
        selectType = getIntent().getStringExtra(EXTRA_TYPE);

        spAgreement = SPAgreement.getInstance(this);
        realm = DBHelper.getInstance(this).getModuleRealm();
        hintColor = getResources().getColor(R.color.gray_ff8e8e8e);
        resultColor = getResources().getColor(R.color.black);
        initView();

        getLastSaveBean();

        httpGetScheAreaPartList();

        initData();

        // The picker opens as soon as the screen opens. isClickToAddImage is still false at this
        // point, so cancelling this first picker finishes the activity in onActivityResult.
        Album.with(ImageNewUpLoadActivity.this)
                .putBtnName(getString(R.string.determine))
                .putLimitCount(10) // Max selectable count.
                .putMultiple(true) // Multiple choices can be taken.
                .startActivityForResult(CODE_SELECT_IMAGE);

    }

    /**
     * Looks up the record keyed "<orgId>_<type>"; for example, org "A" and type "2" give "A_2".
     * Each field is then set onto a fresh UpImageLastBean, so later code works with that bean and
     * not with the query result.
     */
    private void getLastSaveBean() {
        String curSelectOrgId = spAgreement.getCurSelectOrgId();
        UpImageLastBean upImageLastBean = realm.where(UpImageLastBean.class).equalTo("id", curSelectOrgId + "_" + selectType).findFirst();
        if (upImageLastBean != null) {
            this.upImageLastBean = new UpImageLastBean();
            this.upImageLastBean.setId(upImageLastBean.getId());
            this.upImageLastBean.setUnitFloorBean(upImageLastBean.getUnitFloorBean());
            this.upImageLastBean.setPosition(upImageLastBean.getPosition());
            this.upImageLastBean.setPartId(upImageLastBean.getPartId());
            this.upImageLastBean.setQueryProjectBean(upImageLastBean.getQueryProjectBean());
            this.upImageLastBean.setOrgId(upImageLastBean.getOrgId());
            this.upImageLastBean.setPartName(upImageLastBean.getPartName());
            this.upImageLastBean.setType(upImageLastBean.getType());
            this.upImageLastBean.setUnitEngineerBean(upImageLastBean.getUnitEngineerBean());
            this.upImageLastBean.setTotalOrgBean(upImageLastBean.getTotalOrgBean());
        }
    }

    /**
     * Registers listeners and restores the saved form. The restore runs before the text watchers
     * are added, so its setText calls do not run the upload-button rules below.
     */
    private void initData() {
        selectTypeShowTv.setOnClickListener(this);
        totalProjectShowTv.setOnClickListener(this);
        unitProjectShowTv.setOnClickListener(this);
        dividerProjectShowTv.setOnClickListener(this);
        selectFloorShowTv.setOnClickListener(this);
        positionQuTv.setOnClickListener(this);

        quDown.setOnClickListener(this);

        initLastBeanData();

        imageUpListView.setOnControlClickListener(new BaseGridImageRecyclerView.OnControlClickListener() {
            @Override
            public void onControl(View view) {
                clickAddImage();
            }
        });

        // The small control on an image removes that entry. Positions outside the list are
        // ignored.
        imageUpListView.setOnSmallControlClickListener(new BaseGridImageRecyclerView.OnSmallControlClickListener() {
            @Override
            public void onControl(View view, final int position) {
                final List<ImageProgressBean> allImageData = imageUpListView.getList();
                if (position < 0 || position >= ListUtils.getCount(allImageData)) {
                    return;
                }
                imageUpListView.remove(position);
                // The images after it move up one place, so the description index is dropped.
                editContentPosition = -1;
            }
        });

        // Taps at or past the end of the list (for example, a trailing add tile) are ignored.
        // editPosition is recorded so handleEditorImage knows which entry to update when the
        // editor returns.
        imageUpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= imageUpListView.getList().size()) {
                    return;
                }
                editPosition = position;
                editImageClick(imageUpListView.getList().get(position).getAttURL());
            }
        });

        // Opens the description overlay for one image. Focus and the flag move away from the
        // position field, so the keyboard listener treats the coming keyboard as the overlay's.
        // Existing text is loaded with the cursor at its end.
        imageUpListView.setOnContentClickListener(new BaseGridImageRecyclerView.OnContentClickListener() {
            @Override
            public void onContentClick(View view, int position, String content) {
                positionDescEdt.clearFocus();
                isInputPositionDesc = false;

                editContentPosition = position;
                ImageNewUpLoadActivity.this.inputContentLayout.setVisibility(View.VISIBLE);
                contentEdt.requestFocus();
                if (!TextUtils.isEmpty(content)) {
                    contentEdt.setText(content);
                    contentEdt.setSelection(content.length());
                } else {
                    contentEdt.setText("");
                }
                DeviceUtils.openSoftInput(ImageNewUpLoadActivity.this, contentEdt);
            }
        });

        positionDescEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher runs only while the position layout is shown. Upload is enabled when
                // both the description and the section are non-empty and, if the floor selector is
                // visible, it no longer shows the placeholder. For example, "east wall" plus
                // section "A" with an unchosen visible floor leaves upload disabled.
                if (positionDescLayout.getVisibility() != View.VISIBLE) return;
                // 部位描述和区段轴线都有值时完成按钮才可以点击
                if (!TextUtils.isEmpty(positionQuTv.getText()) && !TextUtils.isEmpty(s)) {
                    setCanFinishBtn(true);
                    if (selectFloorShowTv.getVisibility() == View.VISIBLE) {
                        if (selectFloorShowTv.getResultText().equals("请选择")) {
                            setCanFinishBtn(false);
                        } else {
                            setCanFinishBtn(true);
                        }
                    }
                } else {
                    setCanFinishBtn(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        positionQuTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Applies the same rule as the description watcher, seen from the section field.
                // Either field changing gives the same result for the same contents.
                if (positionDescLayout.getVisibility() != View.VISIBLE) return;
                if (!TextUtils.isEmpty(positionDescEdt.getText()) && !TextUtils.isEmpty(s)) {
                    setCanFinishBtn(true);
                    if (selectFloorShowTv.getVisibility() == View.VISIBLE) {
                        if (selectFloorShowTv.getResultText().equals("请选择")) {
                            setCanFinishBtn(false);
                        } else {
                            setCanFinishBtn(true);
                        }
                    }
                } else {
                    setCanFinishBtn(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tapping the overlay background closes it and the keyboard. The keyboard-hidden callback
        // then saves the text.
        inputContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideContentLayout();
                DeviceUtils.closeSoftInput(ImageNewUpLoadActivity.this, contentEdt);
            }
        });

        positionDescEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only sets the flag. It is cleared when an image description is opened, not when
                // this field loses focus.
                if (hasFocus) {
                    isInputPositionDesc = true;
                }
            }
        });

        roodView.setVisibilityListener(new CommonLinearLayout.KeyboardVisibilityListener() {

            @Override
            public void onVisibilityChanged(boolean b) {
                // When the keyboard hides, the overlay text is saved as the description of the
                // image being edited, and the overlay closes. When it shows, the overlay appears
                // only if the keyboard is not for the position field.
                if (!b) {
                    Editable text = contentEdt.getText();
                    String content = "";
                    if (text != null) {
                        content = text.toString();
                    }
                    // Nothing is written before a description is opened, or once its image is
                    // deleted.
                    if (null != imageUpListView.getList() && !ListUtils.isEmpty(imageUpListView.getList())
                            && editContentPosition >= 0 && editContentPosition < imageUpListView.getList().size()) {
                        imageUpListView.getList().get(editContentPosition).setDescription(content);
                    }
                    imageUpListView.notifyDataSetChanged();
                    hideContentLayout();
                } else {
                    if (isInputPositionDesc) {
                        ImageNewUpLoadActivity.this.inputContentLayout.setVisibility(View.GONE);
                    } else {
                        contentEdt.requestFocus();
                        ImageNewUpLoadActivity.this.inputContentLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    /**
     * Only hides the overlay. The text is saved by the keyboard listener.
     */
    private void hideContentLayout() {
        ImageNewUpLoadActivity.this.inputContentLayout.setVisibility(View.GONE);
    }

    /**
     * With a saved record, the category is replaced by the saved type. Each saved selection is
     * copied into a new bean, its selector is made visible with resultColor, and upload is
     * enabled. Without a record, setShowSelectType builds the form from the intent's category.
     */
    private void initLastBeanData() {
        if (upImageLastBean != null) {

            selectType = upImageLastBean.getType();

            TotalOrgBean totalOrgBean = upImageLastBean.getTotalOrgBean();
            UnitEngineerBean unitEngineerBean = upImageLastBean.getUnitEngineerBean();
            QueryProjectBean queryProjectBean = upImageLastBean.getQueryProjectBean();
            UnitFloorBean unitFloorBean = upImageLastBean.getUnitFloorBean();
            String partId = upImageLastBean.getPartId();
            String partName = upImageLastBean.getPartName();
            String position = upImageLastBean.getPosition();

            if (totalOrgBean != null) {
                totalProjectShowTv.setVisibility(View.VISIBLE);
                totalProjectShowTv.setResultTextAndColor(totalOrgBean.getOrgName(), resultColor);
                selectTotalProject = new TotalOrgBean();
                selectTotalProject.setId(totalOrgBean.getId());
                selectTotalProject.setEntCompanyName(totalOrgBean.getEntCompanyName());
                selectTotalProject.setOrgName(totalOrgBean.getOrgName());
                selectTotalProject.setOrgTypeId(totalOrgBean.getOrgTypeId());
                selectTotalProject.setOrgTypeName(totalOrgBean.getOrgTypeName());
                selectTotalProject.setShowName(totalOrgBean.getShowName());
            }

            if (unitEngineerBean != null) {
                unitProjectShowTv.setVisibility(View.VISIBLE);
                unitProjectShowTv.setResultTextAndColor(unitEngineerBean.getName(), resultColor);
                selectUnitProject = new UnitEngineerBean();
                selectUnitProject.setName(unitEngineerBean.getName());
                selectUnitProject.setId(unitEngineerBean.getId());
                selectUnitProject.setHasFloor(unitEngineerBean.getHasFloor());
                selectUnitProject.setUnitTypeId(unitEngineerBean.getUnitTypeId());
            }

            if (queryProjectBean != null) {
                dividerProjectShowTv.setVisibility(View.VISIBLE);
                dividerProjectShowTv.setResultTextAndColor(queryProjectBean.getSegmentInfo(), resultColor);
                selectQueryProjectBean = new QueryProjectBean();
                selectQueryProjectBean.setBranchId(queryProjectBean.getBranchId());
                selectQueryProjectBean.setBranchName(queryProjectBean.getBranchName());
                selectQueryProjectBean.setId(queryProjectBean.getId());
                selectQueryProjectBean.setName(queryProjectBean.getName());
                selectQueryProjectBean.setSegmentInfo(queryProjectBean.getSegmentInfo());
                selectQueryProjectBean.setSubBranchId(queryProjectBean.getSubBranchId());
                selectQueryProjectBean.setSubBranchName(queryProjectBean.getSubBranchName());
                // The source getter returns a boolean, and it is stored here as "1" or "0".
                selectQueryProjectBean.setIsFoundation(queryProjectBean.getIsFoundation() ? "1" : "0");
            }

            if (unitFloorBean != null) {
                selectFloorShowTv.setVisibility(View.VISIBLE);
                // The floor label is the floor number followed by the floor suffix.
                // REQUEST_FOR_SELECT_FLOOR uses the same format.
                selectFloorShowTv.setResultTextAndColor(unitFloorBean.getFloorNum() + "层", resultColor);
                selectFloor = new UnitFloorBean();
                selectFloor.setId(unitFloorBean.getId());
                selectFloor.setFloorNum(unitFloorBean.getFloorNum());
            }

            // The section id is set only when one was saved. A custom section typed in the menu
            // has a name but no id.
            if (!TextUtils.isEmpty(partName)) {
                positionDescLayout.setVisibility(View.VISIBLE);
                areaPartBean = new AreaPartBean();
                areaPartBean.setName(partName);

                if (!TextUtils.isEmpty(partId)) {
                    areaPartBean.setId(partId);
                }

                positionQuTv.setText(partName);
            }

            if (!TextUtils.isEmpty(position)) {
                positionDescLayout.setVisibility(View.VISIBLE);
                positionDescEdt.setText(position);
                positionDescEdt.setSelection(position.length());
            }

            // Maps the restored category code to its label. Any other code leaves the selector
            // text as it was.
            switch (selectType) {
                case "4":
                    // 项目全景
                    selectTypeShowTv.setResultTextAndColor("项目全景", resultColor);
                    break;
                case "1":
                    // 工程全景
                    selectTypeShowTv.setResultTextAndColor("工程全景", resultColor);
                    break;
                case "2":
                    // 单位工程
                    selectTypeShowTv.setResultTextAndColor("单位工程", resultColor);
                    break;
                case "3":
                    // 分部分项
                    selectTypeShowTv.setResultTextAndColor("分部分项", resultColor);
                    break;
            }

            // A restored form is treated as complete without running the validation rules.
            // clickFinish still checks every visible field before uploading.
            setCanFinishBtn(true);

        } else {
            setShowSelectType();
        }

    }

    /**
     * Finds the views and sets up the title bar: back arrow shown, cancel button hidden, upload
     * button in its pale color. It also works out the role flags. It must run before anything that
     * touches these fields.
     */
    private void initView() {
        titleName = (TextView) findViewById(R.id.activity_base_title_name);
        ivBack = (ImageView) findViewById(R.id.id_back);
        leftBtn = (TextView) findViewById(R.id.id_select);
        ivBack.setVisibility(View.VISIBLE);
        leftBtn.setVisibility(View.GONE);
        leftBtn.setText("取消");
        finishTv = (TextView) findViewById(R.id.id_select_all);
        finishTv.setVisibility(View.VISIBLE);
        finishTv.setText("上传");
        finishTv.setTextColor(getResources().getColor(R.color.white_ff436FB8));

        ivBack.setOnClickListener(this);
        finishTv.setOnClickListener(this);

        setTitle("新建形象进度");

        imageUpListView = (UpLoadNewImageListView) findViewById(R.id.swipe_listview);

        selectTypeShowTv = (BaseTextShowView) findViewById(R.id.activity_add_image_select_type);

        totalProjectShowTv = (BaseTextShowView) findViewById(R.id.activity_add_image_select_total_project);
        unitProjectShowTv = (BaseTextShowView) findViewById(R.id.activity_add_image_select_unit_project);
        dividerProjectShowTv = (BaseTextShowView) findViewById(R.id.activity_add_image_select_divider_project);
        selectFloorShowTv = (BaseTextShowView) findViewById(R.id.activity_add_image_select_floor);

        positionDescLayout = (ViewGroup) findViewById(R.id.activity_add_image_input_position_desc_layout);
        positionDescEdt = (EditText) findViewById(R.id.activity_add_image_input_position_desc);
        positionQuTv = (EditText) findViewById(R.id.activity_add_image_input_position_qu);
        quDown = (ImageView) findViewById(R.id.id_image_select);

        inputContentLayout = (ViewGroup) findViewById(R.id.id_input_content_layout);
        contentEdt = (EditText) findViewById(R.id.common_id_edit);

        roodView = (CommonLinearLayout) findViewById(R.id.id_up_image_parent_layout);

        // Only the owner and supervisor org form types set a flag. Every other type leaves both
        // flags false.
        OrgFormType downOrgFormType = OrgFormType.getItem(spAgreement.getCurOrgFormType());
        if (downOrgFormType == OrgFormType.TYPE_YZ) {
            // 如果是业主
            isYeZhu = true;
        } else if (downOrgFormType == OrgFormType.TYPE_JL) {
            // 如果是监理
            isJianLi = true;
        }

        // The layout takes focus at startup, so neither edit field gets focus and the position
        // flag stays false until the user taps the field.
        positionDescLayout.setFocusable(true);
        positionDescLayout.setFocusableInTouchMode(true);
        positionDescLayout.requestFocus();
    }


    @Override
    protected void initTitleView(boolean canChangeOrg) {
        // Passes false whatever the caller asks for.
        super.initTitleView(false);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Both setTitle overloads write straight to the custom title view.
        titleName.setText(title);
    }

    private void setTitle(String title) {
        titleName.setText(title);
    }

    @Override
    public void onBackPressed() {
        // Closes the keyboard, then asks for confirmation. Only the right button leaves, through
        // the superclass back handling; the left button only dismisses the dialog.
        DeviceUtils.closeSoftInput(ImageNewUpLoadActivity.this, contentEdt);
        final ButtonDialog buttonDialog = DialogUtils.getButtonDialog(ImageNewUpLoadActivity.this, "提示", "要放弃当前上传内容吗？");
        buttonDialog.setRightButton("确定");
        buttonDialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                buttonDialog.dismiss();
            }

            @Override
            public void onRightButtonClick(View view) {
                ImageNewUpLoadActivity.super.onBackPressed();
            }
        });
        buttonDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_image_layout:
                // 添加图片按钮
                clickAddImage();
                break;

            case R.id.id_back:
                onBackPressed();
                break;

            // The section field and its arrow both open the bottom menu with the fetched list and
            // the current section. areaPartBeanList is null if the list request has not returned
            // yet.
            case R.id.activity_add_image_input_position_qu:
            case R.id.id_image_select:
                // 选择区段轴线
                BottomGridViewMenu bottomGridViewMenu = new BottomGridViewMenu(ImageNewUpLoadActivity.this, areaPartBeanList, areaPartBean);
                bottomGridViewMenu.setOnMenuItemClickListener(ImageNewUpLoadActivity.this);
                bottomGridViewMenu.showAtLocation((View) findViewById(R.id.id_up_image_parent_layout), Gravity.BOTTOM, 0, 0);
                break;

            case R.id.activity_add_image_select_type:
                AddImageSelectTypeActivity.enterActivity(this, selectType, REQUEST_FOR_SELECT_TYPE);
                break;

            case R.id.activity_add_image_select_total_project:
                // A total project can be picked only after a category is set.
                if (TextUtils.isEmpty(selectType)) {
                    showShortToast("请先选择照片分类");
                    return;
                }
                String totalProjectId = null;
                if (selectTotalProject != null) {
                    totalProjectId = selectTotalProject.getId();
                }
                AddImageSelectTotalProjectActivity.enterActivity(this, totalProjectId, REQUEST_FOR_SELECT_TOTAL_PROJECT);
                break;

            case R.id.activity_add_image_select_unit_project:
                final String curSelectOrgId;
                String projectUnitId = null;
                if (selectUnitProject != null) {
                    projectUnitId = selectUnitProject.getId();
                }
                // 如果是业主或者监理先选总包再选单位
                curSelectOrgId = spAgreement.getCurSelectOrgId();
                // Owners and supervisors list the units of the chosen total project. Other roles
                // list the units of the current org.
                if (isJianLi || isYeZhu) {
                    if (selectTotalProject == null) {
                        showShortToast("请选择总包工程");
                        return;
                    } else {
                        ImageSelectUnitActivity.enterActivity(ImageNewUpLoadActivity.this, projectUnitId, null, true, selectTotalProject.getId(), REQUEST_FOR_SELECT_UNIT);
                    }
                } else {
                    ImageSelectUnitActivity.enterActivity(ImageNewUpLoadActivity.this,
                            projectUnitId, null, true, curSelectOrgId, REQUEST_FOR_SELECT_UNIT);
                }
                break;

            case R.id.activity_add_image_select_divider_project:
                Intent intent = new Intent(ImageNewUpLoadActivity.this, ProjectSetItemSearchActivity.class);
                String curSelectZbOrgId;
                // A unit is required first. The org id sent is the chosen total project's for
                // owners and supervisors, and the current org's for everyone else.
                if (selectUnitProject == null) {
                    showShortToast("请先选择单位工程");
                    return;
                } else {
                    curSelectZbOrgId = spAgreement.getCurSelectOrgId();
                }
                if (isJianLi || isYeZhu) {
                    if (selectTotalProject == null) {
                        showShortToast("请选择总包工程");
                        return;
                    } else {
                        curSelectZbOrgId = selectTotalProject.getId();
                    }
                }
                intent.putExtra("PROJECT_UNIT_ID", selectUnitProject.getId());
                intent.putExtra("TOTAL_PROJECT_ID", curSelectZbOrgId);
                startActivityForResult(intent, REQUEST_FOR_SEARCH);
                break;

            case R.id.activity_add_image_select_floor:
                String floorId = null;
                if (selectFloor != null) {
                    floorId = selectFloor.getId();
                }
                // A floor can be picked only once a unit is chosen, because the floor list is
                // requested for that unit.
                if (selectUnitProject == null) {
                    showShortToast("请选择单位工程");
                    return;
                }
                AddImageSelectFloorActivity.enterActivity(
                        ImageNewUpLoadActivity.this, floorId, selectUnitProject.getId(), REQUEST_FOR_SELECT_FLOOR);
                break;

            case R.id.id_select_all:
                clickFinish();
                break;
        }
    }

    /**
     * 点击添加图片
     */
    private void clickAddImage() {
        // From now on, cancelling the picker only returns to the form and does not close the
        // screen.
        isClickToAddImage = true;
        // Up to 10 images are allowed per pick while the list holds 10 or fewer; above that, only
        // the rest of the 20-image cap is allowed. For example, 14 images give a limit of 20 - 14
        // = 6.
        if (ListUtils.getCount(imageUpListView.getList()) <= (DEFAULT_MAX_IMG_NUM / 2)) {
            Album.with(ImageNewUpLoadActivity.this)
                    .putBtnName(getString(R.string.determine))
                    .putLimitCount(10) // Max selectable count.
                    .putMultiple(true) // Multiple choices can be taken.
                    .startActivityForResult(CODE_SELECT_IMAGE);
        } else {
            Album.with(ImageNewUpLoadActivity.this)
                    .putBtnName(getString(R.string.determine))
                    .putLimitCount(DEFAULT_MAX_IMG_NUM - ListUtils.getCount(imageUpListView.getList()))
                    .putMultiple(true) // Multiple choices can be taken.
                    .startActivityForResult(CODE_SELECT_IMAGE);
        }
    }

    private void httpGetScheAreaPartList() {
        // Requests the area sections for the current org and user. A failure shows the server
        // message and closes any progress dialog.
        final String url = Agreement.getImsInterf() + "shedule/getScheAreaPartList.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        params.addBodyParameter("userId", spAgreement.getUserId());
        HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                showFailureToast(result);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // An empty response returns without parsing.
                if (TextUtils.isEmpty(result.toString()))
                    return;
                try {
                    if (result.has("dataList")) {
                        final String dataJson = JSONUtils.getJsonString(result, "dataList");
                        {
                            if (!TextUtils.isEmpty(dataJson)) {
                                areaPartBeanList = JSONUtils.parseArray(dataJson, AreaPartBean.class);
                                ImageNewUpLoadActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The custom entry is added on the UI thread, after the
                                        // parsed list is assigned. It has a name but no id.
                                        AreaPartBean areaPartBean = new AreaPartBean();
                                        areaPartBean.setName("自定义");
                                        areaPartBeanList.add(areaPartBean);
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dismissProgressDialog();
                }
            }
        });
    }

    /**
     * Checks fields in a fixed order and stops at the first problem. The category must be chosen,
     * and each visible selector must not show the placeholder. A visible position layout needs a
     * non-blank description and a section. After that come the network, a non-empty list and a
     * description on every image.
     */
    private void clickFinish() {
        if (selectTypeShowTv.getResultText().equals("请选择")) {
            showShortToast("请选择照片分类");
            return;

        } else {

            if (totalProjectShowTv.getVisibility() == View.VISIBLE && totalProjectShowTv.getResultText().equals("请选择")) {
                showShortToast("请选择总包工程");
                return;
            }

            if (unitProjectShowTv.getVisibility() == View.VISIBLE && unitProjectShowTv.getResultText().equals("请选择")) {
                showShortToast("请选择单位工程");
                return;
            }

            if (dividerProjectShowTv.getVisibility() == View.VISIBLE && dividerProjectShowTv.getResultText().equals("请选择")) {
                showShortToast("请选择分部分项");
                return;
            }

            if (selectFloorShowTv.getVisibility() == View.VISIBLE && selectFloorShowTv.getResultText().equals("请选择")) {
                showShortToast("请选择总包工程");
                return;
            }

            if (positionDescLayout.getVisibility() == View.VISIBLE) {
                String resultText = positionDescEdt.getText().toString().trim();
                if (TextUtils.isEmpty(resultText)) {
                    showShortToast("请输入部位描述");
                    return;
                }
                if (areaPartBean == null) {
                    showShortToast("请选择区段块轴线");
                    return;
                }
            }
        }

        // Both the image checks and the upload happen only with a network connection; without one,
        // only a toast is shown.
        if (HttpUtils.isConnect(this)) {

            List<ImageProgressBean> allImgList = imageUpListView.getList();

            if (ListUtils.isEmpty(allImgList)) {
                showShortToast("请添加照片");
                return;
            }

            // An image with an empty description clears the flag. The loop does not stop early,
            // and the result is the same.
            boolean isAllImgHasDesc = true;
            for (ImageProgressBean imageProgressBean : allImgList) {
                if (TextUtils.isEmpty(imageProgressBean.getDescription())) {
                    isAllImgHasDesc = false;
                }
            }
            // 如果所有图片描述不等于空提交图片
            if (isAllImgHasDesc) {
                // The progress dialog stays open until the post finishes or the retry dialog
                // closes it.
                showProgressDialog(R.string.being_submit);
                uploadImage(allImgList);
            } else {
                showShortToast(getString(R.string.schedule_up_image_1));
            }
        } else {
            showShortToast(R.string.network_link_unavailable);
        }
    }


    /**
     * Builds the save request and, in the same pass, writes the selection to Realm under the key
     * getLastSaveBean reads. The write is committed before the post, so the next visit restores it
     * even if the post fails.
     */
    private void submitImageToServer(String sendAttJson) {

        String url = Agreement.getImsInterf() + "shedule/savePhotos.do";

        RequestParams params = new RequestParams();

        realm = DBHelper.getInstance(this).getModuleRealm();

        realm.beginTransaction();
        final UpImageLastBean upImageLastBean = new UpImageLastBean();
        upImageLastBean.setId(spAgreement.getCurSelectOrgId() + "_" + selectType);
        params.addBodyParameter("userId", spAgreement.getUserId());

        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        upImageLastBean.setOrgId(spAgreement.getCurSelectOrgId());

        params.addBodyParameter("attJson", sendAttJson);
        params.addBodyParameter("type", selectType);
        upImageLastBean.setType(selectType);
        // The category is also kept in shared preferences for the current org.
        spAgreement.saveLastUPImageType(spAgreement.getCurSelectOrgId(), selectType);

        // Without a chosen total project, the stored total-contract org id is sent instead. Unit,
        // sub-item and floor parameters are sent only when chosen.
        if (selectTotalProject != null) {
            params.addBodyParameter("zbOrgId", selectTotalProject.getId());
            upImageLastBean.setTotalOrgBean(selectTotalProject);
        } else {
            params.addBodyParameter("zbOrgId", spAgreement.getCurSelectZbOrgId());
            upImageLastBean.setTotalOrgBean(null);
        }

        if (selectUnitProject != null) {
            params.addBodyParameter("units", selectUnitProject.getId());
            params.addBodyParameter("unitTypeId", selectUnitProject.getUnitTypeId());
            upImageLastBean.setUnitEngineerBean(selectUnitProject);
        } else {
            upImageLastBean.setUnitEngineerBean(null);
        }

        if (selectQueryProjectBean != null) {
            params.addBodyParameter("subId", selectQueryProjectBean.getId());
            upImageLastBean.setQueryProjectBean(selectQueryProjectBean);
        } else {
            upImageLastBean.setQueryProjectBean(null);
        }

        // A floor is sent and saved only when it has a non-empty id.
        if (selectFloor != null) {
            if (!TextUtils.isEmpty(selectFloor.getId())) {
                params.addBodyParameter("floor", selectFloor.getId());
                upImageLastBean.setUnitFloorBean(selectFloor);
            } else {
                upImageLastBean.setUnitFloorBean(null);
            }
        } else {
            upImageLastBean.setUnitFloorBean(null);
        }

        // Position and section are sent and saved only while the position layout is shown.
        // Otherwise they are saved as null, so a stale value is not restored later.
        if (positionDescLayout.getVisibility() == View.VISIBLE) {
            String resultText = positionDescEdt.getText().toString().trim();
            if (!TextUtils.isEmpty(positionDescEdt.getText().toString().trim())) {
                params.addBodyParameter("position", resultText);
                upImageLastBean.setPosition(resultText);
            } else {
                upImageLastBean.setPosition(null);
            }

            if (areaPartBean != null) {
                params.addBodyParameter("partId", areaPartBean.getId());
                params.addBodyParameter("partName", areaPartBean.getName());
                upImageLastBean.setPartId(areaPartBean.getId());
                upImageLastBean.setPartName(areaPartBean.getName());
            } else {
                upImageLastBean.setPartName(null);
                upImageLastBean.setPartId(null);
            }
        } else {
            upImageLastBean.setPartName(null);
            upImageLastBean.setPartId(null);
            upImageLastBean.setPosition(null);
        }

        // A record with the same id is replaced, so each org and category pair keeps only its
        // latest selection.
        realm.insertOrUpdate(upImageLastBean);
        realm.commitTransaction();

        HttpManager.httpPost(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                showFailureToast(result);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                dismissProgressDialog();
                // On success the caller gets result code 10003 with the category under
                // "EXTRA_BEAN_TYPE", and the screen closes.
                ImageNewUpLoadActivity.this.runOnUiThread(new Runnable() {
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

    private void editImageClick(String urlPath) {
        // The editor writes to a new file from genEditFile and reports back under
        // ACTION_REQUEST_EDITIMAGE.
        EditImageActivity.start(this, urlPath, FileUtils.genEditFile().getAbsolutePath(), false, null, null, null, null, ACTION_REQUEST_EDITIMAGE);
    }

    private void showConfirmedDeleteDialog(int requestType, String title, String content, final int position) {
        // Asks before deleting. The right button removes the image at the given position if it is
        // still within the list. A dialog with empty content hides its prompt text.
        final ButtonDialog resendDialog = DialogUtils.getButtonDialog(ImageNewUpLoadActivity.this, title, content);
        resendDialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                resendDialog.dismiss();
            }

            @Override
            public void onRightButtonClick(View view) {
                final List<ImageProgressBean> mDataList = imageUpListView.getList();
                if (position < 0 || position >= ListUtils.getCount(mDataList)) {
                    return;
                }
                imageUpListView.remove(position);
            }
        });
        if (TextUtils.isEmpty(content)) resendDialog.hidePromptContent();
        resendDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelling the album opened by onCreate, before any add-image tap, closes the screen.
        // Later cancellations fall through to the check below and return.
        if (resultCode == RESULT_CANCELED && requestCode == CODE_SELECT_IMAGE) {
            if (!isClickToAddImage) {
                finish();
            }
        }

        if (resultCode != RESULT_OK) {
            return;
        }

        if (data == null) {
            return;
        }

        switch (requestCode) {
            case REQUEST_FOR_SELECT_TOTAL_PROJECT:
                // 选择总包工程
                selectTotalProject = (TotalOrgBean) data.getSerializableExtra("RESULT_CHECK_BEAN_ID");
                totalProjectShowTv.setResultTextAndColor(selectTotalProject.getOrgName(), resultColor);

                clearUnitSelectData();
                clearDividerSelectData();
                clearFloorSelectData();
                clearPositionDescData();

                switch (selectType) {
                    // 工程全景
                    case "1":
                        unitProjectShowTv.setVisibility(View.GONE);
                        dividerProjectShowTv.setVisibility(View.GONE);
                        selectFloorShowTv.setVisibility(View.GONE);
                        positionDescLayout.setVisibility(View.GONE);
                        break;
                    // 单位工程
                    case "2":
                        // 分部分项
                    case "3":
                        unitProjectShowTv.setVisibility(View.VISIBLE);
                        dividerProjectShowTv.setVisibility(View.GONE);
                        selectFloorShowTv.setVisibility(View.GONE);
                        positionDescLayout.setVisibility(View.GONE);
                        break;
                }

                if (selectType.equals("1")) {
                    setCanFinishBtn(true);
                } else if (selectType.equals("2") || selectType.equals("3")) {
                    setCanFinishBtn(false);
                }

                break;

            case REQUEST_FOR_SELECT_UNIT:
                // 选择单位工程
                selectUnitProject = (UnitEngineerBean) data.getSerializableExtra("RESULT_CHECK_BEAN_ID");
                unitProjectShowTv.setResultTextAndColor(selectUnitProject.getName(), resultColor);

                clearDividerSelectData();
                clearFloorSelectData();
                clearPositionDescData();
                switch (selectType) {
                    // 单位工程
                    case "2":
                        dividerProjectShowTv.setVisibility(View.GONE);
                        selectFloorShowTv.setVisibility(View.GONE);
                        positionDescLayout.setVisibility(View.GONE);
                        break;
                    // 分部分项
                    case "3":
                        dividerProjectShowTv.setVisibility(View.VISIBLE);
                        selectFloorShowTv.setVisibility(View.GONE);
                        positionDescLayout.setVisibility(View.GONE);
                        break;
                }

                if (selectType.equals("2")) {
                    setCanFinishBtn(true);
                } else if (selectType.equals("3")) {
                    setCanFinishBtn(false);
                }

                break;

            case REQUEST_FOR_SELECT_TYPE:
                // 选择上传图片分类
                selectType = data.getStringExtra("RESULT_CHECK_BEAN_ID");
                setShowSelectType();

                break;

            case REQUEST_FOR_SEARCH:
                // 选择分部分项
                hideSoftInputFromWindow();
                selectQueryProjectBean = (QueryProjectBean) data.getSerializableExtra("EXTRA_SELECT_PROJECT");
                if (selectQueryProjectBean != null) {
                    if (!TextUtils.isEmpty(selectQueryProjectBean.getSegmentInfo())) {
                        dividerProjectShowTv.setResultTextAndColor(selectQueryProjectBean.getSegmentInfo(), resultColor);
                    }
                    // The floor selector appears when the unit has floors ("1") and the sub-item
                    // is not a foundation item, or when the unit and the foundation item both have
                    // floors. For example, a unit with floors and a non-foundation item shows it
                    // and disables upload.
                    if (!selectQueryProjectBean.getIsFoundation()) {
                        if (selectUnitProject.getHasFloor().equals("1")) {
                            selectFloorShowTv.setVisibility(View.VISIBLE);
                            setCanFinishBtn(false);
                        } else {
                            selectFloorShowTv.setVisibility(View.GONE);
                            setCanFinishBtn(true);
                        }
                    } else {
                        if (selectUnitProject.getHasFloor().equals("1") && selectQueryProjectBean.getHasFloor().equals("1")) {
                            selectFloorShowTv.setVisibility(View.VISIBLE);
                            setCanFinishBtn(false);
                        } else {
                            selectFloorShowTv.setVisibility(View.GONE);
                            setCanFinishBtn(true);
                        }
                    }

                    // This block runs after the floor block and sets the final button state. A
                    // foundation item shows the position layout and disables upload. Otherwise
                    // upload waits only on a visible floor selector.
                    if (selectQueryProjectBean.getIsFoundation()) {
                        positionDescLayout.setVisibility(View.VISIBLE);
                        setCanFinishBtn(false);
                    } else {
                        positionDescLayout.setVisibility(View.GONE);
                        if (selectFloorShowTv.getVisibility() == View.VISIBLE) {
                            setCanFinishBtn(false);
                        } else {
                            setCanFinishBtn(true);
                        }
                    }
                }
                // Floor and position data are cleared after the visibility is set, so a newly
                // chosen sub-item always starts with an empty floor and an empty position.
                clearFloorSelectData();
                clearPositionDescData();

                break;

            case REQUEST_FOR_SELECT_FLOOR:
                // 选择楼层
                selectFloor = (UnitFloorBean) data.getSerializableExtra("RESULT_CHECK_BEAN_ID");
                selectFloorShowTv.setResultTextAndColor(selectFloor.getFloorNum() + "层", resultColor);
                // After a floor is chosen, upload is enabled unless the position layout is shown
                // with an empty description or an empty section.
                if (positionDescLayout.getVisibility() == View.VISIBLE) {
                    if (!TextUtils.isEmpty(positionDescEdt.getText().toString().trim()) && !TextUtils.isEmpty(positionQuTv.getText())) {
                        setCanFinishBtn(true);
                    } else {
                        setCanFinishBtn(false);
                    }
                } else {
                    setCanFinishBtn(true);
                }

                break;

            case ACTION_REQUEST_EDITIMAGE:
                handleEditorImage(data);
                break;

            case CODE_SELECT_IMAGE:
                selectImageResult(data);
                break;
        }
    }

    /**
     * Turning upload off removes the click listener, so taps do nothing, and switches to the pale
     * color. Turning it on restores the listener and white text.
     */
    private void setCanFinishBtn(boolean isHasAllParamas) {
        if (isHasAllParamas) {
            finishTv.setTextColor(getResources().getColor(R.color.white));
            finishTv.setOnClickListener(this);
        } else {
            finishTv.setTextColor(getResources().getColor(R.color.white_ff436FB8));
            finishTv.setOnClickListener(null);
        }
    }

    // 开始设置基础文本
    private void setShowSelectType() {
        // Every selection is reset and the lower selectors are hidden. Only the category decides
        // which of the total project and unit selectors appear.
        clearTotalSelectData();
        clearUnitSelectData();
        clearDividerSelectData();
        clearFloorSelectData();
        clearPositionDescData();

        dividerProjectShowTv.setVisibility(View.GONE);
        selectFloorShowTv.setVisibility(View.GONE);
        positionDescLayout.setVisibility(View.GONE);

        // Stays the placeholder for an unknown category, and is forced back to it by the role
        // checks below.
        String resultText = "请选择";

        // Owners and supervisors see the total project selector for categories 1 to 3, and other
        // roles see the unit selector for 2 and 3. Category "1" for other roles and category "4"
        // need no selector, so upload is enabled at once.
        switch (selectType) {
            case "4":
                resultText = "项目全景";
                // 项目全景
                totalProjectShowTv.setVisibility(View.GONE);
                unitProjectShowTv.setVisibility(View.GONE);
                setCanFinishBtn(true);
                break;
            case "1":
                resultText = "工程全景";
                // 工程全景
                if (isYeZhu || isJianLi) {
                    setCanFinishBtn(false);
                    totalProjectShowTv.setVisibility(View.VISIBLE);
                } else {
                    setCanFinishBtn(true);
                    totalProjectShowTv.setVisibility(View.GONE);
                }
                unitProjectShowTv.setVisibility(View.GONE);
                break;
            case "2":
                resultText = "单位工程";
                // 单位工程
                if (isYeZhu || isJianLi) {
                    totalProjectShowTv.setVisibility(View.VISIBLE);
                    unitProjectShowTv.setVisibility(View.GONE);
                } else {
                    totalProjectShowTv.setVisibility(View.GONE);
                    unitProjectShowTv.setVisibility(View.VISIBLE);
                }
                setCanFinishBtn(false);
                break;
            case "3":
                resultText = "分部分项";
                // 分部分项
                if (isYeZhu || isJianLi) {
                    totalProjectShowTv.setVisibility(View.VISIBLE);
                    unitProjectShowTv.setVisibility(View.GONE);
                } else {
                    totalProjectShowTv.setVisibility(View.GONE);
                    unitProjectShowTv.setVisibility(View.VISIBLE);
                }
                setCanFinishBtn(false);
                break;
        }

        // 如果不是业主并且选中项目全景，则清空选中并不能上传
        OrgFormType orgFormType = OrgFormType.getItem(SPAgreement.getInstance(this).getCurOrgFormType());
        if (orgFormType != OrgFormType.TYPE_YZ && selectType.equals("4")) {
            resultText = "请选择";
            setCanFinishBtn(false);
        }

        // 如果是分包单位或者施工单位
        if (orgFormType == OrgFormType.TYPE_SG_FB &&
                (selectType.equals("4") || selectType.equals("1"))) {
            // The TYPE_SG_FB form type may not use categories "4" or "1". The label reverts and
            // upload is disabled.
            resultText = "请选择";
            setCanFinishBtn(false);
        }

        // The placeholder label uses hintColor, which marks the category as unchosen for
        // clickFinish.
        if (resultText.equals("请选择")) {
            selectTypeShowTv.setResultTextAndColor(resultText, hintColor);
        } else {
            selectTypeShowTv.setResultTextAndColor(resultText, resultColor);
        }
    }

    private void handleEditorImage(Intent data) {
        // An edited image takes the editor's output path and loses its attachment id, so the next
        // upload sends the new file. An unedited image keeps the path returned under "file_path".
        String newFilePath = data.getStringExtra("extra_output");
        boolean isImageEdit = data.getBooleanExtra("image_is_edit", false);
        String imagePath = isImageEdit ? newFilePath : data.getStringExtra("file_path");
        imageUpListView.getList().get(editPosition).setAttURL(imagePath);
        if (isImageEdit) {
            imageUpListView.getList().get(editPosition).setAttId(null);
        }
        imageUpListView.notifyDataSetChanged();
    }

    private void clearTotalSelectData() {
        // Each clear* method sets the placeholder text that clickFinish and the watchers compare
        // against, and nulls the matching selection.
        totalProjectShowTv.setResultTextAndColor("请选择", hintColor);
        selectTotalProject = null;
    }

    private void clearUnitSelectData() {
        unitProjectShowTv.setResultTextAndColor("请选择", hintColor);
        selectUnitProject = null;
    }

    private void clearDividerSelectData() {
        dividerProjectShowTv.setResultTextAndColor("请选择", hintColor);
        selectQueryProjectBean = null;
    }

    private void clearFloorSelectData() {
        selectFloorShowTv.setResultTextAndColor("请选择", hintColor);
        selectFloor = null;
    }

    private void clearPositionDescData() {
        // Clears the section and both text fields. The section must be chosen again before a
        // visible position layout passes clickFinish.
        areaPartBean = null;
        positionDescEdt.setText(null);
        positionQuTv.setText(null);
    }

    /**
     * 输入法隐藏
     */

    private void hideSoftInputFromWindow() {
        // The window's decor view token is used, so the keyboard closes whichever field opened it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is hidden unless the input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void selectImageResult(Intent data) {
        // Paths from this pick are added after the images already in the list, not in their place.
        List<String> pathList = Album.parsePathResult(data);

        selectImageList.clear();

        for (String path : pathList) {
            selectImageList.add(path);
        }

        refreshImageView();
    }

    /**
     * New entries carry only a local path and no attachment id, so uploadImage uploads them.
     */
    private void refreshImageView() {
        ImageProgressBean imageProgressBean;
        List<ImageProgressBean> allImageData = new ArrayList<>();
        for (String path : selectImageList) {
            imageProgressBean = new ImageProgressBean();
            imageProgressBean.setAttURL(path);
            allImageData.add(imageProgressBean);
        }
        imageUpListView.addImageList(allImageData);
    }

    private void uploadImage(final List<ImageProgressBean> allImgList) {
        // The counter resets on each round. On a retry only the failed entries are passed in, so
        // the completion check compares against that shorter list.
        uploadSuccessNum = 0;
        final ArrayList<ImageProgressBean> failureList = new ArrayList<>();
        for (final ImageProgressBean imgBean : allImgList) {
            if (TextUtils.isEmpty(imgBean.getAttId())) {
                // Each image without an attachment id is uploaded under a random UUID name. On
                // success the server id and url replace the local path, and on failure the entry
                // joins failureList. Every callback counts toward completion.
                UploadImageUtils.getInstance(ImageNewUpLoadActivity.this).
                        startUploadImage(imgBean.getAttURL(), StringUtils.getUUID(), "attachment", new UploadFileUtils.UploadCallBack() {
                    @Override
                    public void onSuccess(Object object, String filePath) {
                        uploadSuccessNum++;
                        JSONObject result = (JSONObject) object;
                        String fileUrl = JSONUtils.getJsonString(result, "url");
                        String id = JSONUtils.getJsonString(result, "id");
                        imgBean.setAttId(id);
                        imgBean.setAttURL(fileUrl);
                        isAllImgUploadSuccess(allImgList, failureList);
                    }

                    @Override
                    public void onFailure(String filePath) {
                        // 失败添加到重传
                        failureList.add(imgBean);
                        isAllImgUploadSuccess(allImgList, failureList);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading, String filePath) {

                    }
                });
            } else {
                // Images that already have an id count as done at once. For example, 3 images with
                // 1 uploaded before give a count of 1 before any callback.
                uploadSuccessNum++;
                isAllImgUploadSuccess(allImgList, failureList);
            }
        }
    }

    // 所有图片上传完成回调
    private void isAllImgUploadSuccess(List<ImageProgressBean> allImgList, final ArrayList<ImageProgressBean> failureList) {
        //所有图片上传完毕执行提交功能
        if (uploadSuccessNum + failureList.size() == allImgList.size()) {
            // Nothing happens until successes plus failures equal the list size. For example, 4
            // successes and 1 failure out of 5 show the retry dialog, while 5 successes submit
            // straight away.
            if (failureList.size() == 0) {
                // 图片全部上传成功去保存图片
                submitImageToServer(getImgAttIdAndDesc());
            } else {
                // The retry dialog is posted to the UI thread from the upload callback path.
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFailureDialog(failureList);
                    }
                });
            }
        }
    }

    /**
     * Builds the attJson body from every image in the list that has an attachment id. An empty
     * list gives "".
     */
    private String getImgAttIdAndDesc() {
        // Reads the full grid list, not the round's list, and keeps only images with an attachment
        // id. If the user declines a retry, the failed images are left out of the post.
        List<ImageProgressBean> allImgList = imageUpListView.getList();
        if (ListUtils.isEmpty(allImgList)) {
            return "";
        }
        List<ImageProgressBean> uploadedList = new ArrayList<>();
        for (ImageProgressBean imgBean : allImgList) {
            if (!TextUtils.isEmpty(imgBean.getAttId())) {
                uploadedList.add(imgBean);
            }
        }
        return javaToJson(uploadedList);
    }


    /**
     * Produces an array of objects with "attId" and "description" keys, one per bean, in list
     * order. A JSONException leaves the result as "".
     */
    public String javaToJson(List<ImageProgressBean> beans) {
        String jsonString = "";
        try {
            JSONArray attJsonArray = new JSONArray();
            for (int i = 0; i < beans.size(); i++) {
                ImageProgressBean imgBean = beans.get(i);
                JSONObject imgJsonObject = new JSONObject();
                imgJsonObject.put("attId", imgBean.getAttId());
                imgJsonObject.put("description", imgBean.getDescription());
                attJsonArray.put(imgJsonObject);
            }
            jsonString = attJsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    private DoubleButtonDialog getFailureDialog(String title) {
        // The title row is hidden, so the message is the only text. Left is "no" and right is
        // "yes".
        DoubleButtonDialog doubleButtonDialog = DialogUtils.getDoubleButtonDialog(ImageNewUpLoadActivity.this, "", title);
        doubleButtonDialog.hidePromptTitle();
        doubleButtonDialog.setLeftButton("否");
        doubleButtonDialog.setRightButton("是");
        return doubleButtonDialog;
    }

    private void showFailureDialog(final ArrayList<ImageProgressBean> failureList) {
        // Closes the progress dialog first, and shows the number of failed images in the message.
        // "No" submits only the images already uploaded. "Yes" shows progress again and retries
        // just the failed ones.
        dismissProgressDialog();
        String failureText = StringUtils.format("有%s张图片上传失败，是否重新上传?", ListUtils.getCount(failureList));
        final DoubleButtonDialog failureDialog = getFailureDialog(failureText);
        failureDialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                submitImageToServer(getImgAttIdAndDesc());
            }

            @Override
            public void onRightButtonClick(View view) {
                showProgressDialog(R.string.being_save);
                uploadImage(failureList);
            }
        });

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                failureDialog.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the realm that onCreate opened; the form does not read Realm after this.
        DBHelper.closeRealm(realm);
    }

    @Override
    public void onSureClick(String name) {
        AreaPartBean areaPartBean = new AreaPartBean();
        areaPartBean.setName(name);
        ImageNewUpLoadActivity.this.areaPartBean = areaPartBean;
        positionQuTv.setText(areaPartBean.getName());
        DeviceUtils.closeSoftInput(ImageNewUpLoadActivity.this, positionDescEdt);
    }

    @Override
    public void onMenuItemClickListener(int i, AreaPartBean areaPartBean) {
        // A section picked from the fetched list is stored as given, id included, and its name
        // fills the section field, which runs the upload-button watcher.
        this.areaPartBean = areaPartBean;
        positionQuTv.setText(areaPartBean.getName());
    }
}
