/*
 * Lets the user choose a floor and a free-text floor detail for an inspection part, and pick which
 * record images belong to that spot, then hands the choice back as an activity result.
 * enterActivity packs the part, the typed part name, the floor, the detail and the full image list
 * into extras. initData reads them back and fetches the part's floors. The image grid shows only
 * images that are unassigned or already assigned to this exact spot. Floor taps, typing and image
 * toggles update the shared fields and the grid. clickSubmitBtn stamps the current spot onto
 * ticked images, clears it from unticked ones, and returns everything under the same extra keys.
 */
package com.android.sun.intelligence.module.check;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.customview.BaseGridImageRecyclerView;
import com.android.sun.intelligence.module.check.bean.CheckRecordImgBean;
import com.android.sun.intelligence.module.check.bean.FloorBean;
import com.android.sun.intelligence.module.check.utils.CheckUtils;
import com.android.sun.intelligence.module.check.view.AddRecordImgRecyclerView;
import com.android.sun.intelligence.module.check.view.CheckFloorRecyclerView;
import com.android.sun.intelligence.module.check.view.CheckPartBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CheckFloorActivity extends CommonAfterLoginActivity implements BaseRecyclerView.OnItemClickListener, TextWatcher, BaseGridImageRecyclerView.OnSmallControlClickListener {


    private CheckFloorRecyclerView mCheckFloorRV;
    private FloorBean mFloorBean;
    /**
     * Free-text floor detail; starts from the intent extra and is overwritten on every edit of
     * inputET.
     */
    private String mFloorDetail;
    private TextView mFloorDesTV;
    private ViewGroup inputLayout;
    private EditText inputET;
    /**
     * Read from the intent and returned unchanged; no input on this screen edits it.
     */
    private String mInputPartName;
    private CheckPartBean mCheckPartBean;
    private AddRecordImgRecyclerView addRecordImgRV;

    /**
     * Full image list passed in by the caller; the grid may show only a subset, but this whole
     * list is what gets returned.
     */
    private ArrayList<CheckRecordImgBean> intentImgList;

    /**
     * The same keys are used for the launch extras and the result extras, so the caller reads
     * results with the keys it sent.
     */
    public final static String EXTRA_INPUT_PART_NAME = "EXTRA_INPUT_PART_NAME";
    public final static String RESULT_FLOOR_BEAN = "RESULT_FLOOR_BEAN";
    public final static String EXTRA_PART_BEAN = "EXTRA_PART_BEAN";
    public final static String RESULT_FLOOR_DETAIL = "RESULT_FLOOR_DETAIL";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_floor_layout);
        setTitle("所属部位");
        mCheckFloorRV = (CheckFloorRecyclerView) findViewById(R.id.activity_check_floor_floorRV);
        mFloorDesTV = (TextView) findViewById(R.id.activity_check_floor_desTV);
        inputLayout = (ViewGroup) findViewById(R.id.activity_check_floor_partsInputLayout);
        inputET = (EditText) findViewById(R.id.activity_check_floor_partsInputET);
        addRecordImgRV = (AddRecordImgRecyclerView) findViewById(R.id.activity_check_floor_floorImgRV);
        initData();
        initListener();
    }


    /**
     * 设置事件监听
     */
    private void initListener() {
        mCheckFloorRV.setOnItemClickListener(this);

        inputET.addTextChangedListener(this);

        addRecordImgRV.setOnSmallControlClickListener(this);
        addRecordImgRV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the image viewer over the grid's current list, starting at the tapped
                // image.
                TroubleDetailsImagesActivity.enterActivity(CheckFloorActivity.this, (ArrayList) addRecordImgRV.getList(), position);
            }
        });
    }


    @Override
    public void onControl(View view, int position) {
        updateCheckState(view, position);
    }

    /**
     * 更新点击条目的选中状态
     * @param view
     * @param position
     */
    private void updateCheckState(View view, int position) {
        // The view's selected flag is flipped first and then mirrored onto the bean; if no bean
        // exists at that position, only the view changes.
        view.setSelected(!view.isSelected());
        CheckRecordImgBean item = addRecordImgRV.getItem(position);
        if (item == null) {
            return;
        }
        if (view.isSelected()) {
            item.setSelected(true);
        } else {
            item.setSelected(false);
        }
    }

    /**
     * 将bean设为选中，并写入当前的部位与楼层信息
     * @param bean
     */
    private void resetImageBean(CheckRecordImgBean bean) {
        // Stamps the same four location fields that clickSubmitBtn writes, using null ids when no
        // part or floor is set.
        bean.setSelected(true);
        bean.setSelectPartId(mCheckPartBean == null ? null : mCheckPartBean.getId());
        bean.setSelectInputPartName(mInputPartName);
        bean.setSelectFloorDetail(mFloorDetail);
        bean.setSelectFloorId(mFloorBean == null ? null : mFloorBean.getId());
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mFloorBean = getIntent().getParcelableExtra(RESULT_FLOOR_BEAN);
        mFloorDetail = getIntent().getStringExtra(RESULT_FLOOR_DETAIL);
        mInputPartName = getIntent().getStringExtra(EXTRA_INPUT_PART_NAME);
        mCheckPartBean = getIntent().getParcelableExtra(EXTRA_PART_BEAN);

        // The grid gets the current location up front, and later floor taps and text edits keep it
        // in sync.
        addRecordImgRV.setInputPartName(mInputPartName);
        addRecordImgRV.setCheckPartBean(mCheckPartBean);
        addRecordImgRV.setFloorBean(mFloorBean);
        addRecordImgRV.setFloorDetails(mFloorDetail);

        // The literal key must match the ones in enterActivity and clickSubmitBtn.
        intentImgList = getIntent().getParcelableArrayListExtra("EXTRA_IMG_LIST");

        // initListener runs after this, so the prefill does not fire afterTextChanged, and
        // mFloorDetail already holds the same value.
        inputET.setText(mFloorDetail);
        loadData();
        updateImgList();
    }

    /**
     * 更新图片列表
     */
    private void updateImgList() {
        // With no images, the grid is simply given the empty or null list.
        if (ListUtils.isEmpty(intentImgList)) {
            addRecordImgRV.setList(intentImgList);
        } else {
            CheckUtils checkUtils = CheckUtils.getInstance();
            ArrayList<CheckRecordImgBean> list = new ArrayList<>();

            for (CheckRecordImgBean imgBean : intentImgList) {
                String selectPartId = imgBean.getSelectPartId();
                String selectInputPartName = imgBean.getSelectInputPartName();
                String selectFloorDetail = imgBean.getSelectFloorDetail();
                String selectFloorId = imgBean.getSelectFloorId();
                // Images that CheckUtils reports as unassigned are always shown so they can be
                // picked.
                if (!checkUtils.isImgSelected(selectPartId, selectInputPartName, selectFloorId, selectFloorDetail)) {
                    list.add(imgBean);
                } else {
                    // An assigned image is shown only when all four stamps match the current spot,
                    // and it is then forced to selected. Images assigned elsewhere are left out of
                    // the grid, but they stay in intentImgList.
                    if (checkUtils.isSamePart(selectPartId, mCheckPartBean)
                            && checkUtils.isSameInputPartName(selectInputPartName, mInputPartName)
                            && checkUtils.isSameFloor(selectFloorId, mFloorBean)
                            && checkUtils.isSameDetail(selectFloorDetail, mFloorDetail)) {
                        if (!imgBean.isSelected()) {
                            imgBean.setSelected(true);
                        }
                        list.add(imgBean);
                    }
                }
            }
            addRecordImgRV.setList(list);
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Without a part there is nothing to query, so the floor list, its caption and the detail
        // input are hidden and no request is made.
        if (mCheckPartBean == null) {
            mCheckFloorRV.setVisibility(View.GONE);
            mFloorDesTV.setVisibility(View.GONE);
            inputLayout.setVisibility(View.GONE);
        } else {
            showProgressDialog(R.string.being_load);


            RequestParams params = new RequestParams();
            // Floors are requested for the part, keyed by its id.
            params.addBodyParameter("projectUnitId", mCheckPartBean.getId());

            HttpManager.httpPost(Agreement.getImsInterf() + "projSet/getProjectUnitFloorWithGraph.do", params, new HttpManager.RequestCallBack() {
                @Override
                public void onFailed(int code, JSONObject result, int requestCode) {
                    showFailureToast(result);
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(JSONObject result, int requestCode) {
                    dismissProgressDialog();

                    final List<FloorBean> floorList = JSONUtils.parseArray(JSONUtils.getDataListString(result), FloorBean.class);
                    // The passed-in floor is swapped for the server's instance with the same id.
                    // This lets indexOf below compare against an element of floorList itself.
                    if (mFloorBean != null && !ListUtils.isEmpty(floorList)) {
                        for (FloorBean floor : floorList) {
                            if (floor.getId().equals(mFloorBean.getId())) {
                                mFloorBean = floor;
                            }
                        }
                    }


                    // View changes are posted with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ListUtils.isEmpty(floorList)) {
                                mCheckFloorRV.setVisibility(View.GONE);
                                mFloorDesTV.setVisibility(View.GONE);
                            } else {
                                mFloorDesTV.setVisibility(View.VISIBLE);
                                mCheckFloorRV.setVisibility(View.VISIBLE);
                                mCheckFloorRV.setList(floorList);
                                // If no floor matched, or none was passed in, indexOf yields -1.
                                mCheckFloorRV.setSelectPosition(floorList.indexOf(mFloorBean));
                            }
                        }
                    });


                }
            });


        }
    }

    /**
     * 返回
     * @param view
     */
    public void clickPreviousBtn(View view) {
        onBackPressed();
    }

    /**
     * 提交数据
     * @param view
     */
    public void clickSubmitBtn(View view) {

        // Validation applies only when the detail input is shown, which means a part exists. It
        // then needs either a chosen floor or some detail text.
        if (inputLayout.getVisibility() == View.VISIBLE && mFloorBean == null && TextUtils.isEmpty(inputET.getText())) {
            // The hint depends on whether a floor list was offered.
            if (mCheckFloorRV.getVisibility() == View.GONE) {
                showShortToast("请输入检查部位");
            } else {
                showShortToast("请选择楼层或输入检查部位");
            }
            return;
        }

        // Each grid image is written back into intentImgList at the entry with the same URL.
        // Ticked images get the current spot, and unticked ones get all four stamps cleared.
        // Example: intentImgList holds A, B and C, with C assigned elsewhere, so the grid shows A
        // and B; unticking B clears B's stamps, while C is left untouched.
        if (!ListUtils.isEmpty(intentImgList)) {
            for (CheckRecordImgBean imgBean : addRecordImgRV.getList()) {
                if (imgBean.isSelected()) {
                    imgBean.setSelectPartId(mCheckPartBean == null ? null : mCheckPartBean.getId());
                    imgBean.setSelectInputPartName(mInputPartName);
                    imgBean.setSelectFloorId(mFloorBean == null ? null : mFloorBean.getId());
                    imgBean.setSelectFloorDetail(mFloorDetail);

                    // Replacing by URL keeps the caller's order and length, because only existing
                    // positions are overwritten.
                    for (CheckRecordImgBean imgBean1 : intentImgList) {
                        if (imgBean.getUrl().equals(imgBean1.getUrl())) {
                            intentImgList.set(intentImgList.indexOf(imgBean1), imgBean);
                            break;
                        }
                    }
                } else {
                    for (CheckRecordImgBean imgBean1 : intentImgList) {
                        if (imgBean.getUrl().equals(imgBean1.getUrl())) {
                            imgBean.setSelectPartId(null);
                            imgBean.setSelectInputPartName(null);
                            imgBean.setSelectFloorId(null);
                            imgBean.setSelectFloorDetail(null);
                            intentImgList.set(intentImgList.indexOf(imgBean1), imgBean);
                            break;
                        }
                    }
                }
            }
        }

        // Results go out under the same keys the screen was launched with, including the literal
        // image-list key.
        Intent intent = new Intent();
        intent.putExtra(RESULT_FLOOR_BEAN, mFloorBean);
        intent.putExtra(RESULT_FLOOR_DETAIL, mFloorDetail);
        intent.putExtra(EXTRA_PART_BEAN, mCheckPartBean);
        intent.putExtra(EXTRA_INPUT_PART_NAME, mInputPartName);
        intent.putExtra("EXTRA_IMG_LIST", intentImgList);
        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * 进入选择检查部位页面
     * @param activity
     * @param checkPartBean 所属部位
     * @param mInputPartName 输入框部位
     * @param mFloorBean 所在楼层
     * @param mFloorDetail 楼层详细信息
     * @param requestCode
     */
    public static void enterActivity(BaseActivity activity, @Nullable CheckPartBean checkPartBean, @Nullable String mInputPartName, @Nullable FloorBean mFloorBean, @Nullable String mFloorDetail, ArrayList<CheckRecordImgBean> intentImgList,  int requestCode) {
        // Any argument may be null; initData and loadData handle a null part or floor by hiding
        // views or writing null ids.
        Intent intent = new Intent(activity, CheckFloorActivity.class);
        intent.putExtra(EXTRA_PART_BEAN, checkPartBean);
        intent.putExtra(EXTRA_INPUT_PART_NAME, mInputPartName);
        intent.putExtra("EXTRA_IMG_LIST", intentImgList);
        intent.putExtra(RESULT_FLOOR_BEAN, mFloorBean);
        intent.putExtra(RESULT_FLOOR_DETAIL, mFloorDetail);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Each edit updates the detail used for stamping images and the grid's copy of it.
        mFloorDetail = s.toString();
        addRecordImgRV.setFloorDetails(mFloorDetail);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {

        // The floor view's selection position decides the floor: -1 is treated as "no floor" and
        // clears it, otherwise the floor at the tapped position becomes current.
        if (mCheckFloorRV.getSelectPosition() == -1) {
            mFloorBean = null;
            addRecordImgRV.setFloorBean(null);
        } else {
            mFloorBean = mCheckFloorRV.getItem(position);
            addRecordImgRV.setFloorBean(mFloorBean);
        }
    }

    private void resetLastSelect() {

    }
}
