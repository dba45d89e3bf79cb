/*
 * Collects an inspection-lot location and returns it in a QualityAcceptResultBean with a joined
 * display name: unit project, floors, a free-text position with an area unit picked from a list,
 * and a lot name. A bean passed in EXTRA_DATA_BEAN puts the screen in edit mode, where initView
 * refills the fields from the bean's first part. The unit project, floor and area pickers belong
 * to the base activity and are switched on in initParam. Choosing a new unit project clears the
 * floor choice. submit writes a single part into the bean and finishes with RESULT_OK.
 */
package com.android.sun.intelligence.module.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.sun.R;
import com.android.sun.intelligence.module.diary.base.AddNewBaseActivity;
import com.android.sun.intelligence.module.diary.bean.KeyValueBean;
import com.android.sun.intelligence.module.diary.bean.PartsBean;
import com.android.sun.intelligence.module.diary.bean.QualityAcceptResultBean;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.xinlan.imageeditlibrary.editimage.utils.ListUtil;

import java.util.ArrayList;

/**
 * 新增，编辑 验收部位（检验批）
 */

public class AddNewQualityAcceptLotPartActivity extends AddNewBaseActivity implements View.OnClickListener {

    private RelativeLayout mLlFloor;
    private RelativeLayout mLlPosition;
    private QualityAcceptResultBean mQualityAcceptBean;
    private EditText mTvFloorNum;
    private EditText mEtPosition;
    private EditText mTvPositionUnit;
    private EditText mEtLotName;


    /**
     * @param context        上下文
     * @param dataBean       编辑的验收部位信息、没有时为null
     * @param requestCodeExt 请求码
     */
    public static void start(Activity context, QualityAcceptResultBean dataBean, int requestCodeExt) {
        Intent intent = new Intent(context, AddNewQualityAcceptLotPartActivity.class);
        intent.putExtra("EXTRA_DATA_BEAN", dataBean);
        context.startActivityForResult(intent, requestCodeExt);
    }

    /**
     * @param context        上下文
     * @param dataBean       编辑的验收部位信息、没有时为null
     * @param orgId          项目id
     * @param requestCodeExt 请求码
     */
    public static void start(Activity context, QualityAcceptResultBean dataBean, String orgId, int requestCodeExt) {
        Intent intent = new Intent(context, AddNewQualityAcceptLotPartActivity.class);
        intent.putExtra("EXTRA_DATA_ORG_ID", orgId);
        intent.putExtra("EXTRA_DATA_BEAN", dataBean);
        context.startActivityForResult(intent, requestCodeExt);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParam runs before setContentView, so the three pickers are enabled and isEditType is
        // set before initView reads them.
        initParam();
        setContentView(R.layout.activity_add_new_quality_accept_lot_part);
        initView();
    }

    /**
     * The base hook is overridden with an empty body, so nothing extra happens here when a unit
     * project's floors have loaded.
     */
    @Override
    protected void getUnitProjectFloorsSuccess() {

    }

    private void initParam() {
        mQualityAcceptBean = getIntent().getParcelableExtra("EXTRA_DATA_BEAN");
        String orgId = getIntent().getStringExtra("EXTRA_DATA_ORG_ID");
        if (mQualityAcceptBean != null) {
            isEditType = true;
        }
        // A missing or empty org id falls back to the org stored in SPAgreement.
        if (orgId == null || TextUtils.isEmpty(orgId)) {
            orgId = SPAgreement.getInstance(this).getCurSelectOrgId();
        }
        enableUnitProjectSelect(orgId);
        enableUnitProjectFloorsSelect();
        enableLotAreaSelect();
    }


    private void initView() {
        if (isEditType) {
            setTitle("编辑验收部位");
        } else {
            setTitle("新增验收部位");
        }

        mLlFloor = (RelativeLayout) findViewById(R.id.ll_floor);
        mLlFloor.setOnClickListener(this);
        mTvFloorNum = (EditText) findViewById(R.id.tv_floor_num);
        mTvFloorNum.setOnClickListener(this);
        mEtPosition = (EditText) findViewById(R.id.et_position);
        mLlPosition = (RelativeLayout) findViewById(R.id.ll_position);
        mTvPositionUnit = (EditText) findViewById(R.id.tv_position_unit);
        mTvPositionUnit.setOnClickListener(this);
        mEtLotName = (EditText) findViewById(R.id.et_lot_name);

        // 编辑
        if (isEditType) {
            curSelectedUnitProject.setId(mQualityAcceptBean.getProjectUnitId());
            curSelectedUnitProject.setValue(mQualityAcceptBean.getProjectUnit());
            mTvUnitProjectName.setText(mQualityAcceptBean.getProjectUnit());
            // The floor picker is prepared for the saved unit project only when a unit project id
            // is stored.
            if (!TextUtils.isEmpty(mQualityAcceptBean.getProjectUnitId())) {
                enableUnitProjectFloorSelect(mQualityAcceptBean.getProjectUnitId());
            }

            // Only the first part is read back; submit always writes exactly one part.
            if (!ListUtil.isEmpty(mQualityAcceptBean.getParts())) {
                ArrayList<String> floorNames = mQualityAcceptBean.getParts().get(0).getFloorNames();
                if (ListUtil.isEmpty(floorNames)) {
                    mTvFloorNum.setText("");
                } else {
                    // Floor names are shown joined by commas with a floor suffix, e.g. ["3","4"]
                    // becomes "3,4 层". The saved ids and names then become the current floor
                    // selection.
                    String builderStr = ListUtils.toStringBySeparator(floorNames, ",");
                    mTvFloorNum.setText(builderStr + " 层");
                    // 楼层ids 和 名称
                    curSelectedUnitProjectFloorIds = mQualityAcceptBean.getParts().get(0).getFloorIds();
                    curSelectedUnitProjectFloorNames = mQualityAcceptBean.getParts().get(0).getFloorNames();
                }
                if (!ListUtils.isEmpty(mQualityAcceptBean.getParts())) {
                    // Position and area come from the same first part. The cursor moves to the end
                    // of the position text, or to 0 when it is empty, and curSelectedLotArea takes
                    // the stored area id and name, so submit returns them unchanged if the area is
                    // not re-picked.
                    mEtPosition.setText(mQualityAcceptBean.getParts().get(0).getPostion());
                    mEtPosition.setSelection(TextUtils.isEmpty(mQualityAcceptBean.getParts().get(0).getPostion()) ? 0 : mQualityAcceptBean.getParts().get(0).getPostion().length());
                    mTvPositionUnit.setText(mQualityAcceptBean.getParts().get(0).getQualityAreaName());
                    curSelectedLotArea.setId(mQualityAcceptBean.getParts().get(0).getQualityAreaId());
                    curSelectedLotArea.setValue(mQualityAcceptBean.getParts().get(0).getQualityAreaName());
                }

            }

            // The lot name is restored with the cursor placed after its last character.
            mEtLotName.setText(mQualityAcceptBean.getName());
            if (!TextUtils.isEmpty(mQualityAcceptBean.getName())) {
                mEtLotName.setSelection(!TextUtils.isEmpty(mQualityAcceptBean.getName()) ? mQualityAcceptBean.getName().length() : 0);
            }
        }
    }


    @Override
    protected void onUnitProjectSelected(KeyValueBean selectedUnitProject) {
        super.onUnitProjectSelected(selectedUnitProject);
        // Floors depend on the unit project, so after the base handling the floor text and both
        // floor lists are emptied.
        mTvFloorNum.setText("");
        curSelectedUnitProjectFloorIds.clear();
        curSelectedUnitProjectFloorNames.clear();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_floor:
            case R.id.tv_floor_num:
                // Floors belong to a unit project, so the floor list opens only once a unit
                // project is selected.
                if (TextUtils.isEmpty(curSelectedUnitProject.getId())) {
                    showShortToast("请选择单位工程");
                    return;
                }
                showUnitProjectFloorSelectList(mTvFloorNum);
                break;
            case R.id.tv_position_unit:
                // The area list needs no unit project and opens directly.
                showLotAreaSelectList(mTvPositionUnit);
                break;
        }
    }

    @Override
    protected void submit() {
        String curSelectedUnitProjectName = mTvUnitProjectName.getText().toString().trim();
        String floor = mTvFloorNum.getText().toString().trim();
        String position = mEtPosition.getText().toString().trim();
        String qualityArea = mTvPositionUnit.getText().toString().trim();
        String lotName = mEtLotName.getText().toString().trim();


        // Add mode creates the bean with a time-based id: the millisecond time as text when
        // online, or the same number prefixed with "local_" when offline.
        if (mQualityAcceptBean == null) {
            mQualityAcceptBean = new QualityAcceptResultBean();
            if (HttpUtils.isConnect(this)) {
                mQualityAcceptBean.setId(System.currentTimeMillis() + "");
            } else {
                mQualityAcceptBean.setId("local_" + System.currentTimeMillis());
            }
        }

        mQualityAcceptBean.setProjectUnit(curSelectedUnitProject.getValue());
        mQualityAcceptBean.setProjectUnitId(curSelectedUnitProject.getId());
        // parts is rebuilt as a one-element list from the current selections and replaces any
        // parts the bean had, so the edit path's read of element 0 finds it.
        ArrayList<PartsBean> parts = new ArrayList<>();
        PartsBean bean = new PartsBean();
        bean.setFloorIds(curSelectedUnitProjectFloorIds);
        bean.setFloorNames(curSelectedUnitProjectFloorNames);
        bean.setPostion(position);
        // The area id and name come from curSelectedLotArea rather than from the text field; the
        // display name below uses the field text instead.
        bean.setQualityAreaId(curSelectedLotArea.getId());
        bean.setQualityAreaName(curSelectedLotArea.getValue());
        parts.add(bean);
        mQualityAcceptBean.setParts(parts);

        mQualityAcceptBean.setName(lotName);

        // In the display name, the unit project, floor and lot name are separated by spaces, but
        // position and area unit are joined directly, e.g. "Block A", "3,4 层", "12", "m", "Lot1"
        // give "Block A 3,4 层 12m Lot1".
        String changeName = curSelectedUnitProjectName + " " + floor + " " + position + qualityArea + " " + lotName;
        Intent intent = new Intent();
        intent.putExtra("EXTRA_DATA_BEAN", mQualityAcceptBean);
        intent.putExtra("EXTRA_CHANGE_NAME", changeName);
        setResult(RESULT_OK, intent);
        finish();
    }


}
