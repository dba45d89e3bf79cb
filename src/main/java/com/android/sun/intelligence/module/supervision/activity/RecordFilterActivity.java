/*
 * Provides a filter screen where the user narrows a record list by a date range and by three
 * multi-select tag groups: organizations, subcontractors and single projects. onCreate reads the
 * caller's earlier filter from the intent, builds the views and sends two requests. The
 * organization response goes through a main-thread Handler into getMainData, which fills the first
 * two groups. The unit-project response fills the third group through runOnUiThread. Each tag tap
 * goes through FlowLayoutItemClickListener, which keeps three selection lists in step with the
 * tags' selected state. Confirm checks the dates and returns the selections under the same extra
 * keys it received, while reset clears everything and redraws the groups from the cached response
 * data.
 */
package com.android.sun.intelligence.module.supervision.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.bean.BottomToolBarBean;
import com.android.sun.intelligence.base.customview.BottomToolBar;
import com.android.sun.intelligence.module.supervision.bean.FilterBean;
import com.android.sun.intelligence.module.supervision.bean.OrgListBean;
import com.android.sun.intelligence.module.supervision.bean.SubcontractBean;
import com.android.sun.intelligence.module.supervision.bean.UnitEngineerBean;
import com.android.sun.intelligence.module.supervision.view.FlowLayout;
import com.android.sun.intelligence.module.weather.view.LunarCalendar;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.TimePickerView.DatePickerDialogView;
import com.android.sun.intelligence.view.TimePickerView.data.PickerTimeType;
import com.android.sun.intelligence.view.TimePickerView.listener.OnDateSetListener;
import com.elrolin.calendar.widget.calendar.CalendarUtils;
import com.xinlan.imageeditlibrary.editimage.utils.DensityUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns its result through setResult; the caller reads dates and selected FilterBean lists back
 * under the EXTRA_ keys declared below.
 */
public class RecordFilterActivity extends CommonAfterLoginActivity {
    //筛选开始时间
    private TextView startTimeTv;
    //筛选结束时间
    private TextView endTimeTv;
    //全部展开按钮
    private ImageView totalAllIv;
    //分包单位展开按钮
    private ImageView divEntAllIv;
    //单项工程展开按钮
    private ImageView divOrgAllIv;
    //全部流式布局
    private FlowLayout totalLv;
    //分包单位
    private FlowLayout dividerEntLv;
    //单项工程
    private FlowLayout dividerOrgLv;
    /**
     * Parents of the three flow layouts, in group order. setClickState toggles their height
     * between a fixed collapsed value and wrap_content.
     */
    private LinearLayout oneLayout;
    private LinearLayout twoLayout;
    private LinearLayout threeLayout;
    private BottomToolBar bottomToolBar;

    //全部数据
    private ArrayList<FilterBean> totalList;
    //已选择的全部数据
    private ArrayList<FilterBean> totalSelect;

    //单项工程数据
    private ArrayList<FilterBean> divOrgList;
    //单项工程已选择数据
    private ArrayList<FilterBean> divOrgSelect;

    //分包单位数据
    private ArrayList<FilterBean> divEntList;
    //分包单位已选择数据
    private ArrayList<FilterBean> divEntSelect;


    /**
     * Supplies the user id and the currently selected organization id, used when sideId is empty.
     */
    private SPAgreement spAgreement;
    //单位工程数据
    private List<FilterBean> unitEngineerList;

    /**
     * Tags for the first group, built from the organization response in getMainData; clickReSetBtn
     * redraws from this list without a new request.
     */
    private List<FilterBean> orgList;


    //分包单位
    private List<FilterBean> dividerEntList;
    /**
     * Raw subcontract entries gathered from every organization's fb list before they are turned
     * into FilterBeans in dividerEntList.
     */
    private List<SubcontractBean> dividerEntDataList;
    /**
     * Organization id passed in by the caller; when it is empty, both requests fall back to the
     * stored current organization id.
     */
    private String sideId;


    //具体必填参上一级页面传来
    //sideId  filterStartTime  filterEndTime
    public static final String EXTRA_SIDE_ID = "EXTRA_SIDE_ID";
    /**
     * These keys are read in onCreate and written again by clickSureBtn, so a caller can feed the
     * returned intent straight back in to restore the filter.
     */
    public static final String EXTRA_START_TIME = "EXTRA_START_TIME";
    public static final String EXTRA_END_TIME = "EXTRA_END_TIME";
    public static final String EXTRA_TOTAL_DATA = "EXTRA_TOTAL_DATA";
    public static final String EXTRA_DIVIDER_ENT_DATA = "EXTRA_DIVIDER_ENT_DATA";
    public static final String EXTRA_DIVIDER_ORG_DATA = "EXTRA_DIVIDER_ORG_DATA";

    /**
     * Shown in the date views only when both are non-empty; otherwise the layout's placeholder
     * text stays.
     */
    private String filterStartTime;
    private String filterEndTime;

    //判断用户是否点击过重置按钮
    private boolean isClickReSetBtn;


    /**
     * Passed to HttpManager as the request code and copied into Message.what, so the handler can
     * tell the organization response apart.
     */
    private static final int RECORD_DATA_GET_INFO = 10006;

    private static final String DATE_FORMATE = "yyyy-MM-dd";
    /**
     * Shared by the end-date picker, which parses the start view's text, and the picker callback,
     * which formats the chosen millis. Both sides therefore use yyyy-MM-dd.
     */
    SimpleDateFormat sf = new SimpleDateFormat(DATE_FORMATE);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_filter);
        spAgreement = SPAgreement.getInstance(this);

        Intent intent = getIntent();
        sideId = intent.getStringExtra(EXTRA_SIDE_ID);
        filterStartTime = intent.getStringExtra(EXTRA_START_TIME);
        filterEndTime = intent.getStringExtra(EXTRA_END_TIME);
        // These are the caller's earlier selections. They are only used to preselect tags when the
        // responses render, and they may be null when the caller sent nothing.
        totalList = intent.getParcelableArrayListExtra(EXTRA_TOTAL_DATA);
        divEntList = intent.getParcelableArrayListExtra(EXTRA_DIVIDER_ENT_DATA);
        divOrgList = intent.getParcelableArrayListExtra(EXTRA_DIVIDER_ORG_DATA);

        // Filled by the response handlers; they start empty so reset before any response simply
        // draws nothing.
        orgList = new ArrayList<>();
        dividerEntList = new ArrayList<>();
        dividerEntDataList = new ArrayList<>();
        unitEngineerList = new ArrayList<>();

        // Views must exist before the requests start, because the response handlers add tags to
        // the flow layouts.
        initView();

        //获取组织及分包数据
        httpGetOrgListInfo();
        //单位工程数据获取
        httpGetUnitEngineerInfo();
        // setFlowLayoutData and the click listener both add to the selection lists, so those lists
        // have to exist before any response is drawn.
        initData();
    }

    private void initData(){
        totalSelect = new ArrayList<>();
        divEntSelect = new ArrayList<>();
        divOrgSelect = new ArrayList<>();

    }

    private void initView() {
        //设置Title
        setTitle("筛选");

        startTimeTv = findViewById(R.id.id_filter_start_time);
        endTimeTv = findViewById(R.id.id_filter_end_time);
        totalAllIv = findViewById(R.id.id_total_all_iv);
        divEntAllIv = findViewById(R.id.id_divider_ent_all_iv);
        divOrgAllIv = findViewById(R.id.id_divider_project_all_iv);

        totalLv = findViewById(R.id.id_total_ent_flow_layout);
        dividerEntLv = findViewById(R.id.id_divider_ent_flow_layout);
        dividerOrgLv = findViewById(R.id.id_divider_project_flow_layout);

        oneLayout = findViewById(R.id.id_one_layout);
        twoLayout = findViewById(R.id.id_two_layout);
        threeLayout = findViewById(R.id.id_three_layout);

        bottomToolBar = findViewById(R.id.id_bottom_bar_filter);

        // The second value, 20, is the collapsed spacing; setClickState switches it to 8 when a
        // group is expanded and back to 20 when it collapses.
        totalLv.setSpace(getResources().getDimensionPixelSize(R.dimen.sun_8),getResources().getDimensionPixelSize(R.dimen.sun_20));
        dividerEntLv.setSpace(getResources().getDimensionPixelSize(R.dimen.sun_8),getResources().getDimensionPixelSize(R.dimen.sun_20));
        dividerOrgLv.setSpace(getResources().getDimensionPixelSize(R.dimen.sun_8),getResources().getDimensionPixelSize(R.dimen.sun_20));
        // A selected arrow image means its group is expanded, so every group starts collapsed.
        totalAllIv.setSelected(false);
        divEntAllIv.setSelected(false);
        divOrgAllIv.setSelected(false);

        //控件赋值
        if(!TextUtils.isEmpty(filterStartTime) && !TextUtils.isEmpty(filterEndTime)) {
            // Black text marks a real date; the gray placeholder text is what the other methods
            // compare against to treat a date as unset.
            startTimeTv.setText(filterStartTime);
            endTimeTv.setText(filterEndTime);
            startTimeTv.setTextColor(getResources().getColor(R.color.black));
            endTimeTv.setTextColor(getResources().getColor(R.color.black));
        }

        // The tab order is reset, then confirm; the listener below dispatches on the label, not on
        // the position.
        ArrayList<BottomToolBarBean> barBeans = new ArrayList<>();
        barBeans.add(new BottomToolBarBean("重置",0));
        barBeans.add(new BottomToolBarBean("确定",0));
        bottomToolBar.setTabData(barBeans);
        bottomToolBar.setOnTabClickListener(new BottomToolBar.OnTabClickListener() {
            @Override
            public void onTabClick(int position, String itemName) {
                // Any tab label other than the reset label confirms.
                if (itemName.equals("重置")){
                    clickReSetBtn();
                }else{
                    clickSureBtn();
                }
            }
        });
    }

    /**
     * 设置流式布局数据
     * @param flowLayout 流式布局控件
     * @param dataList 渲染的数据
     * @param formerSelectList 赋值时之前已经选择的数据
     * @param parentPos 所属分组：1全部，2分包单位，3单项工程
     */
    private void setFlowLayoutData(FlowLayout flowLayout,List<FilterBean> dataList,ArrayList<FilterBean> formerSelectList,int parentPos){

        // Appends one tag per item without clearing the layout first; clickReSetBtn calls
        // removeAllViews before redrawing so tags are not doubled.
        for (int i = 0; i < dataList.size(); i++) {
            GradientDrawable shapeN = new GradientDrawable();
            shapeN.setCornerRadius(DensityUtil.dip2px(this, 42));
            shapeN.setColor(Color.WHITE);
            shapeN.setStroke(getResources().getDimensionPixelSize(R.dimen.sun_1), getResources().getColor(R.color.gray_ff8e8e8e));
            GradientDrawable shapeS = new GradientDrawable();
            shapeS.setCornerRadius(DensityUtil.dip2px(this, 42));
            shapeS.setColor(Color.WHITE);
            shapeS.setStroke(getResources().getDimensionPixelSize(R.dimen.sun_1), getResources().getColor(R.color.blue_428ee8));
            // The selected state picks the blue-stroked shape and any other state falls back to
            // the gray one, so toggling setSelected alone switches the outline.
            StateListDrawable sd = new StateListDrawable();
            sd.addState(new int[]{android.R.attr.state_selected}, shapeS);//selected
            sd.addState(new int[]{}, shapeN);//default
            TextView tv = new TextView(this);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setBackgroundDrawable(sd);
            tv.setText(dataList.get(i).getName());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            tv.setClickable(true);
            // The click listener reads the bean back from this tag to find which item to add to or
            // remove from a selection list.
            tv.setTag(dataList.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(getResources().getDimensionPixelSize(R.dimen.sun_12), getResources().getDimensionPixelSize(R.dimen.sun_9), getResources().getDimensionPixelSize(R.dimen.sun_12), getResources().getDimensionPixelSize(R.dimen.sun_9));
            tv.setTextColor(getResources().getColor(R.color.gray_ff8e8e8e));
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            //此处进行判断是否已经被选择了
            if (!ListUtils.isEmpty(formerSelectList)){
                // Earlier selections are matched by id, not by object identity. For example,
                // earlier ids a and c against items a, b and c preselect a and c.
                ArrayList<String> formerSelectIds = new ArrayList<>();
                for (FilterBean bean: formerSelectList){
                    formerSelectIds.add(bean.getId());
                }
                if (formerSelectIds.contains(dataList.get(i).getId())){
                    //证明是被选中的
                    tv.setSelected(true);
                    tv.setTextColor(getResources().getColor(R.color.blue_428ee8));
                    // Preselected items are also put into the group's live selection list, so
                    // confirming without any tap returns them again. A parentPos outside 1 to 3
                    // only marks the view as selected.
                    switch (parentPos){
                        case 1://全部
                            totalSelect.add(dataList.get(i));
                            break;
                        case 2://分包单位
                            divEntSelect.add(dataList.get(i));
                            break;
                        case 3://单项工程
                            divOrgSelect.add(dataList.get(i));
                            break;
                    }
                }
            }
            // Each listener keeps its flow layout so onClick can route the tap to the matching
            // selection list by the layout's id.
            tv.setOnClickListener(new FlowLayoutItemClickListener(RecordFilterActivity.this,flowLayout));
            flowLayout.addView(tv);
        }
    }


    /**
     * 设置文本框时间
     * @param timeView 设置的控件
     * @param time 设置的日期
     */
    private void setTime(TextView timeView,String time){
        timeView.setText(time);
        timeView.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * 点击改变控件的状态
     * @param flowLayout 流式布局
     * @param layout 流式布局的父布局
     * @param imageView 操作的控件
     */
    private void setClickState(FlowLayout flowLayout,LinearLayout layout,ImageView imageView){
        // The arrow's selected flag is the only record of whether the group is expanded, so this
        // branch opens a collapsed group.
        if (!imageView.isSelected()){
            //展开的状态
            flowLayout.setSpace(getResources().getDimensionPixelSize(R.dimen.sun_8),getResources().getDimensionPixelSize(R.dimen.sun_8));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layout.setLayoutParams(params);
            imageView.setImageResource(R.mipmap.list_up);
            imageView.setSelected(true);
        }else{
            //收起的状态
            flowLayout.setSpace(getResources().getDimensionPixelSize(R.dimen.sun_8),getResources().getDimensionPixelSize(R.dimen.sun_20));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            // The collapsed group is clipped to the fixed sun_55 height, so only about one row of
            // tags is visible.
            params.height = getResources().getDimensionPixelSize(R.dimen.sun_55);
            layout.setLayoutParams(params);
            imageView.setImageResource(R.mipmap.list_down);
            imageView.setSelected(false);
        }
    }

    /**
     * 全部点击展开按钮
     * @param view
     */
    public void clickTotalAllBtn(View view) {
        setClickState(totalLv,oneLayout,totalAllIv);
        // The two other groups are asked to lay out again after this group's height changes.
        dividerEntLv.requestLayout();
        dividerOrgLv.requestLayout();
    }

    /**
     * 分包单位点击展开按钮
     * @param view
     */
    public void clickDivEntAllBtn(View view) {
        setClickState(dividerEntLv,twoLayout,divEntAllIv);
        totalLv.requestLayout();
        dividerOrgLv.requestLayout();
    }

    /**
     * 单项工程点击展开按钮
     * @param view
     */
    public void clickOrgAllBtn(View view) {
        setClickState(dividerOrgLv,threeLayout,divOrgAllIv);
        totalLv.requestLayout();
        dividerEntLv.requestLayout();
    }

    //筛选开始时间
    public void clickToSelectStartTime(View view) {
        // The start date may be any day from time 0 on; the picker opens on now.
        createDateDialog(0, System.currentTimeMillis(), startTimeTv);
    }

    //筛选结束时间
    public void clickToSelectEntTime(View view) {
        // Until a start date is chosen, the end picker is not opened and a toast asks for the
        // start date first.
        if (startTimeTv.getText().equals("开始日期")){
            showShortToast("请先选择开始日期");
        }else{
            try {
                Date date = sf.parse(startTimeTv.getText().toString());
                // The parsed start date is the picker's minimum and its opening value; the maximum
                // is DialogUtils' default. If parsing fails, only a trace is printed and no dialog
                // opens.
                createDateDialog(date.getTime(), date.getTime(), endTimeTv);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends its two millisecond values to DialogUtils unchanged; the callback writes the chosen
     * day as yyyy-MM-dd into the target view and turns it black to mark it as set.
     */
    private void createDateDialog(long startTime, long endTime, final TextView baseTextShowView) {

        DialogUtils.getDatePickerDialogView(this, "请选择日期", startTime, endTime, PickerTimeType.YEAR_MONTH_DAY, new OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialogView view, long millseconds) {
                Date date = new Date(millseconds);
                String agreementDate = sf.format(date);
                baseTextShowView.setText(agreementDate);
                baseTextShowView.setTextColor(getResources().getColor(R.color.black));
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Only looks at the start date and the three selection lists; the end date alone does not
        // count as a choice.
        boolean isChoose = false;
        //判断开始时间是否改变
        if (!startTimeTv.getText().equals("开始日期")){
            isChoose = true;
        }
        //判断总指标是否有改变
        if (!ListUtils.isEmpty(totalSelect)){
            isChoose = true;
        }
        //判断分包单位是否有改变
        if (!ListUtils.isEmpty(divEntSelect)){
            isChoose = true;
        }
        //判断单项工程是否有改变
        if (!ListUtils.isEmpty(divOrgSelect)){
            isChoose = true;
        }
        // When the user reset and then left everything empty, RESULT_OK with no extras tells the
        // caller to drop its filter. Otherwise no result is set here and the caller receives the
        // default.
        if (!isChoose && isClickReSetBtn){
            Intent intent = new Intent();
            setResult(RESULT_OK,intent);
        }
        super.onBackPressed();
    }

    /**
     * 重置按钮
     */
    public void clickReSetBtn() {
        // Read later by onBackPressed to decide whether backing out should report the cleared
        // filter.
        isClickReSetBtn = true;

        totalLv.removeAllViews();
        dividerEntLv.removeAllViews();
        dividerOrgLv.removeAllViews();

        totalSelect.clear();
        divEntSelect.clear();
        divOrgSelect.clear();

        startTimeTv.setText("开始日期");
        endTimeTv.setText("结束日期");
        startTimeTv.setTextColor(getResources().getColor(R.color.gray_ff8e8e8e));
        endTimeTv.setTextColor(getResources().getColor(R.color.gray_ff8e8e8e));

        //渲染页面
        setFlowLayoutData(totalLv,orgList,null,1);
        setFlowLayoutData(dividerEntLv,dividerEntList,null,2);
        setFlowLayoutData(dividerOrgLv,unitEngineerList,null,3);
        showShortToast("重置成功");
    }

    /**
     * 确定按钮
     */
    public void clickSureBtn() {
        //将数据存储，
        Intent intent = new Intent();
        // The dates are only sent when a start date is set. That requires an end date, and the
        // pair is rejected with a hint when DateTool.isBig, given the end first and the start
        // second, returns true.
        if (!startTimeTv.getText().equals("开始日期")){
            if (endTimeTv.getText().equals("结束日期")){
                showShortToast("请选择结束日期");
                return;
            }else{
                //判断日期是否选择正确
                if (DateTool.isBig(endTimeTv.getText().toString(),startTimeTv.getText().toString())) {
                    showShortToast(R.string.record_select_time_hint);
                    return;
                }
            }
            intent.putExtra(EXTRA_START_TIME,startTimeTv.getText());
            intent.putExtra(EXTRA_END_TIME,endTimeTv.getText());
        }
        // Empty groups are left out of the intent instead of being sent as empty lists, so the
        // caller sees a missing extra for them.
        if (!ListUtils.isEmpty(totalSelect)){
            intent.putParcelableArrayListExtra(EXTRA_TOTAL_DATA,totalSelect);
        }
        if (!ListUtils.isEmpty(divEntSelect)){
            intent.putParcelableArrayListExtra(EXTRA_DIVIDER_ENT_DATA,divEntSelect);
        }
        if (!ListUtils.isEmpty(divOrgSelect)){
            intent.putParcelableArrayListExtra(EXTRA_DIVIDER_ORG_DATA,divOrgSelect);
        }
        setResult(RESULT_OK,intent);
        finish();
    }


    /**
     * 单位工程数据获取
     */
    private void httpGetUnitEngineerInfo() {
        String projectUnitListInterfUrl = Agreement.getImsInterf() + "projSet/getProjectUnit.do";
        RequestParams params = new RequestParams();
        // The request is keyed by sideId when present, else by the stored current organization;
        // type is sent as 1.
        if (!TextUtils.isEmpty(sideId)) {
            params.addBodyParameter("orgId", sideId);
        } else {
            params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        }
        params.addBodyParameter("type", "1");
        HttpManager.httpGet(projectUnitListInterfUrl, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                // The failure may arrive on the main thread or on another thread. Only the posted
                // path dismisses the dialog here, but getFailData dismisses it on both paths.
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

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // A response without a non-empty dataList is ignored silently, and parse errors
                // are only printed.
                if (!TextUtils.isEmpty(result.toString())) {
                    try {
                        if (result.has("dataList")) {
                            String dataListString = JSONUtils.getJsonString(result, "dataList");
                            if (!TextUtils.isEmpty(dataListString)) {
                                final ArrayList<UnitEngineerBean> list = JSONUtils.parseArray(dataListString, UnitEngineerBean.class);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Conversion and drawing run on the UI thread because they
                                        // touch unitEngineerList and the third flow layout. The
                                        // caller's divOrgList preselects matching ids.
                                        for (UnitEngineerBean bean : list) {
                                            unitEngineerList.add(new FilterBean(bean.getId(), bean.getName()));
                                        }
                                        setFlowLayoutData(dividerOrgLv, unitEngineerList, divOrgList,3);
                                    }
                                });

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 0);
    }


    private void httpGetOrgListInfo() {

        // The progress dialog opened here is closed by getMainData on success, or by getFailData
        // on failure.
        showProgressDialog(R.string.being_load);
        String url = Agreement.getImsInterf() + "org/getJurisdictionOrgList.do";

        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        if (!TextUtils.isEmpty(sideId)) {
            params.addBodyParameter("orgId", sideId);
        } else {
            params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        }
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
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

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // The success result is handed to the main-thread handler instead of being drawn
                // here, with the request code carried in what.
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = requestCode;
                handler.sendMessage(msg);
            }
        }, RECORD_DATA_GET_INFO);
    }

    /**
     * Bound to the main looper, so getMainData always runs on the UI thread. Only messages tagged
     * with RECORD_DATA_GET_INFO and carrying a non-null object are processed.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == RECORD_DATA_GET_INFO) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                if (jsonObject != null) {
                    getMainData(jsonObject);
                }
            }
        }
    };

    public void getMainData(JSONObject jsonDate) {

        // Each organization adds one tag to the first group, and all of its fb entries are pooled
        // for the subcontractor group.
        if (!TextUtils.isEmpty(jsonDate.toString())) {
            try {
                if (jsonDate.has("dataList")) {
                    String dataListString = JSONUtils.getJsonString(jsonDate, "dataList");
                    if (!TextUtils.isEmpty(dataListString)) {
                        ArrayList<OrgListBean> list = JSONUtils.parseArray(dataListString, OrgListBean.class);
                        if (!ListUtils.isEmpty(list)) {
                            for (OrgListBean bean : list) {
                                dividerEntDataList.addAll(bean.getFbList());
                                // The label is entName alone, or entName followed by simpleName in
                                // parentheses; for example, entName A and simpleName B give A(B).
                                if (TextUtils.isEmpty(bean.getSimpleName())){
                                    orgList.add(new FilterBean(bean.getOrgId(), bean.getEntName()));
                                }else{
                                    orgList.add(new FilterBean(bean.getOrgId(), bean.getEntName()+"("+ bean.getSimpleName()+")"));
                                }
                            }
                            for (SubcontractBean subcontractBean : dividerEntDataList) {
                                dividerEntList.add(new FilterBean(subcontractBean.getOrgId(), subcontractBean.getEntName()));
                            }
                            //设置总指标
                            setFlowLayoutData(totalLv,orgList,totalList,1);
                            //设置分包单位
                            setFlowLayoutData(dividerEntLv,dividerEntList,divEntList,2);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached even after a parse error, so the loading dialog always closes once the
        // organization response is handled.
        dismissProgressDialog();
    }

    private void getFailData(JSONObject jsonObject) {
        dismissProgressDialog();
        // Shows the response's info field as a short toast; when info is missing, the
        // JSONException is only printed.
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            try {
                ToastManager.showShort(this, jsonObject.getString("info"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One instance serves each tag. The flow layout's view id decides which of the three selection
     * lists a tap updates.
     */
    private class FlowLayoutItemClickListener implements View.OnClickListener{
        private Context context;
        private FlowLayout flowLayout;

        public FlowLayoutItemClickListener(Context context,FlowLayout flowLayout){
            this.context = context;
            this.flowLayout = flowLayout;
        }

        @Override
        public void onClick(View v) {
            TextView textView = (TextView)v;
            FilterBean bean = (FilterBean)textView.getTag();
            // The selected state is flipped before setGroupResult runs, so that method reads the
            // new state to decide whether to add or remove.
            if (!textView.isSelected()){
                textView.setSelected(true);
                textView.setTextColor(getResources().getColor(R.color.blue_428ee8));
            }else{
                textView.setSelected(false);
                textView.setTextColor(getResources().getColor(R.color.gray_ff8e8e8e));
            }
            switch (flowLayout.getId()){
                case R.id.id_total_ent_flow_layout:
                    setGroupResult(textView,bean, totalSelect);
                    break;
                case R.id.id_divider_ent_flow_layout:
                    setGroupResult(textView,bean, divEntSelect);
                    break;
                case R.id.id_divider_project_flow_layout:
                    setGroupResult(textView,bean, divOrgSelect);
                    break;
            }
        }

        /**
         * 保存数据
         * @param view 点击的控件
         * @param bean 点击的控件携带的数据
         * @param selectList 存取点击选择数据的集合
         */
        private void setGroupResult(TextView view, FilterBean bean,List<FilterBean> selectList) {
            //判断是选中状态还是未选中状态
            if (view.isSelected()){
                //选中状态，将值存入集合中
                int index = -1;
                // Searches by id and keeps the last match, so a bean is added only if no entry
                // with its id exists yet, which keeps the list free of duplicates.
                if (!ListUtils.isEmpty(selectList)){
                    for (int i = 0; i < selectList.size(); i++) {
                        if (selectList.get(i).getId().equals(bean.getId())){
                            index = i;
                        }
                    }
                }
                if (index<0){
                    selectList.add(bean);
                }
            }else{
                //未选中状态
                //先判断是否存在，存在则删除
                int index = -1;
                // Deselecting removes one entry with the same id. For example, list ids a and b
                // with tapped id b leave just a, and a missing id leaves the list unchanged.
                if (!ListUtils.isEmpty(selectList)){
                    for (int i = 0; i < selectList.size(); i++) {
                        if (selectList.get(i).getId().equals(bean.getId())){
                            index = i;
                        }
                    }
                }
                if (index>=0){
                    selectList.remove(index);
                }
            }
        }

    }

    //查询下一天
    private String getNextTime(String time) {
        // Expects yyyy-MM-dd text and splits it into a 1-based year, month and day.
        int year = Integer.parseInt(time.split("-")[0]);
        int month = Integer.parseInt(time.split("-")[1]);
        int day = Integer.parseInt(time.split("-")[2]);
        String rDate = "";

        int monthDays = LunarCalendar.getMonthDays(year, month);
        // Calendar months are 0-based, so month - 1 keeps the same month and month itself is the
        // next one. For example, month 5 day 10 gives Calendar month 4 day 11, and day equal to
        // the month's count rolls to the 1st of month 5 (June).
        if (day < monthDays) {
            rDate = CalendarUtils.createReadableTime(createSelectDate(year, month - 1, day + 1));
        } else if (month < 12) {
            rDate = CalendarUtils.createReadableTime(createSelectDate(year, month, 1));
        } else {
            // The last day of month 12 rolls over to Calendar month 0, day 1, of the next year.
            rDate = CalendarUtils.createReadableTime(createSelectDate(year + 1, 0, 1));
        }
        return rDate;
    }

    //查询前一天
    private String getFrontTime(String time) {
        int year = Integer.parseInt(time.split("-")[0]);
        int month = Integer.parseInt(time.split("-")[1]);
        int day = Integer.parseInt(time.split("-")[2]);
        String rDate = "";

        int monthDays = LunarCalendar.getMonthDays(year, month);
        // Any day other than the 1st steps back within the month. The 1st steps to the previous
        // month's last day, counted by getMonthDays for that 1-based month.
        if (day != 1) {
            rDate = CalendarUtils.createReadableTime(createSelectDate(year, month - 1, day - 1));
        } else if (month != 1) {
            rDate = CalendarUtils.createReadableTime(createSelectDate(year, month - 2, LunarCalendar.getMonthDays(year, month - 1)));
        } else {
            // The 1st of month 1 goes to Calendar month 11 of the previous year, on the day count
            // returned for month 12.
            rDate = CalendarUtils.createReadableTime(createSelectDate(year - 1, 11, LunarCalendar.getMonthDays(year - 1, 12)));
        }
        return rDate;
    }

    private Calendar createSelectDate(int year, int month, int day) {
        // Starts from the current moment, so only year, month and day are replaced and the time of
        // day stays current; month must be 0-based.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);
        mCalendar.set(Calendar.DAY_OF_MONTH, day);
        return mCalendar;
    }
}
