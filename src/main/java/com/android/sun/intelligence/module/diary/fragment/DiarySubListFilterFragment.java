/*
 * Implements a filter panel with one dropdown list, the second filter level, plus reset and
 * confirm buttons. When the host activity is created it looks up the views, wires the listeners,
 * starts the list collapsed, and posts the current organisation id to the branch-model endpoint
 * behind a progress dialog. Tapping the value label toggles the list's visibility and arrow icon.
 * Tapping an item marks it in the list and copies its id, segment code and name into fields and
 * the label, while selectPosition2 remembers the tapped position. Reset clears those fields, puts
 * filterList2 back on the list and leaves the list open.
 */
package com.android.sun.intelligence.module.diary.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseFragment;
import com.android.sun.intelligence.module.diary.activity.DiarySubDirListActivity;
import com.android.sun.intelligence.module.diary.bean.DiarySubListFilterListBean;
import com.android.sun.intelligence.module.diary.view.DiarySubListFilterRecyclerView;
import com.android.sun.intelligence.module.parallel.bean.NewParallelFilterBean;
import com.android.sun.intelligence.module.parallel.bean.NewSelectRecordFilterBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DiarySubListFilterFragment extends BaseFragment {
    private FragmentActivity mAttachActivity;
    private View mFragmentLayoutView;
    private SPAgreement spAgreement;
    private DiarySubListFilterRecyclerView filter2Rv;
    private List<DiarySubListFilterListBean> filterList2;
    /** 存放业务板块模型列表数据 */
    private ArrayList<NewParallelFilterBean> branchModelList;
    private ArrayList<NewSelectRecordFilterBean> modelList;
    private ViewGroup tableLayout2;
    private TextView showSelect2Tv;
    /**
     * True while the level-2 list is visible; the label click listener flips it, and isOpenVG3 to
     * isOpenVG5 are only ever set back to false there.
     */
    private boolean isOpenVG2;
    private boolean isOpenVG3;
    private boolean isOpenVG4;
    private boolean isOpenVG5;
    private String selectStateId2;
    private String selectSegCode2;
    /**
     * Position of the last tapped level-2 item, with -1 meaning nothing is selected; reset and
     * cleanSelect restore -1.
     */
    private int selectPosition2 = -1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentLayoutView = inflater.inflate(R.layout.diary_sub_list_filter_fragment_layout, container, false);
        return mFragmentLayoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAttachActivity = getActivity();
        spAgreement = SPAgreement.getInstance(mAttachActivity);
        // initView must run first because initData reads filter2Rv and showSelect2Tv, which stay
        // null until initView assigns them.
        initView();
        initData();
        loadDirectlyData();
    }

    private void initData() {
        filter2Rv.setNestedScrollingEnabled(false);
        filter2Rv.setOnItemClickListener(Item2ClickListener);
        showSelect2Tv.setOnClickListener(SelectTvClick2Listener);

        mFragmentLayoutView.findViewById(R.id.fragment_filter_resetTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickResetBtn(v);
            }
        });
        mFragmentLayoutView.findViewById(R.id.fragment_filter_determineTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDetermineBtn(v);
            }
        });

        // The same list instance is later passed to setList and cleared by cleanSelect, so the
        // recycler view is always refreshed from this one object.
        filterList2 = new ArrayList<>();

        // 设置下拉列表默认是收起状态
        setSelectTvState(filter2Rv, showSelect2Tv, false);
    }

    private void initView() {
        filter2Rv = (DiarySubListFilterRecyclerView) mFragmentLayoutView.findViewById(R.id.id_new_filter_2_RV);
        tableLayout2 = (ViewGroup) mFragmentLayoutView.findViewById(R.id.id_select_table_2_layout);
        TextView nameTv = (TextView) mFragmentLayoutView.findViewById(R.id.id_select_table_2_select_name_tv);
        showSelect2Tv = (TextView) mFragmentLayoutView.findViewById(R.id.id_select_table_2_select_value_tv);
    }

    private void loadDirectlyData() {
        showProgressDialog(R.string.being_load);
        RequestParams params = new RequestParams();
        // The organisation id comes from the current selection stored in SPAgreement, so the
        // request follows whichever organisation is active.
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        HttpManager.httpPost(Agreement.getImsInterf() + "parallel/getBranchModel.do", params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                dismissProgressDialog();
                showShortToast(JSONUtils.getJsonInfo(result));
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // If the fragment was detached before the response arrived, it returns without
                // touching the dialog; otherwise it only dismisses the progress dialog.
                if (isDetached()) return;
                dismissProgressDialog();
            }
        });
    }

    /**
     * Clears the level-2 selection fields, label and list only when i is 1 or less; any larger
     * index leaves all state unchanged.
     */
    private void cleanSelect(int i) {
        if (i <= 1) {
            selectPosition2 = -1;
            selectStateId2 = "";
            selectSegCode2 = "";
            showSelect2Tv.setText("");
            filter2Rv.setSelectId("");
            filterList2.clear();
            setList(filterList2, filter2Rv);
        }
    }

    private BaseRecyclerView.OnItemClickListener Item2ClickListener = new BaseRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View view, int position) {
            // selectState runs before the same-position check, so tapping an item that is already
            // chosen still refreshes the marked row and the label.
            selectState(filter2Rv, 2, position);
            if (selectPosition2 == position) return;
            cleanSelect(2);
            selectPosition2 = position;
        }
    };

    /**
     * Each tap inverts isOpenVG2 and applies it, so the list alternates between shown and hidden,
     * starting from the hidden state set in initData.
     */
    private View.OnClickListener SelectTvClick2Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isOpenVG2) {
                isOpenVG2 = false;
                setSelectTvState(filter2Rv, showSelect2Tv, isOpenVG2);
            } else {
                isOpenVG2 = true;
                setSelectTvState(filter2Rv, showSelect2Tv, isOpenVG2);
            }
            isOpenVG3 = false;
            isOpenVG4 = false;
            isOpenVG5 = false;
        }
    };

    /**
     * Shows or hides the list and sets the matching arrow icon on the right side of the label:
     * list_down while open and list_go while closed.
     */
    private void setSelectTvState(DiarySubListFilterRecyclerView filterRv, TextView selectValueTv,
                                  boolean state) {
        filterRv.setVisibility(state ? View.VISIBLE : View.GONE);
        int imgResId = !state ? R.mipmap.list_go : R.mipmap.list_down;
        Drawable arrowDrawable = getResources().getDrawable(imgResId);
        // setCompoundDrawables draws the drawable within its current bounds, so they are set here;
        // the intrinsic width is used for both sides, giving a square box.
        arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicWidth());
        selectValueTv.setCompoundDrawables(null, null, arrowDrawable, null);
    }

    /**
     * 选中状态改变后，刷新RecyclerView的选中项并记录选中的值
     *
     * @param index    筛选项的序号
     * @param position 选中的位置
     */
    public void selectState(DiarySubListFilterRecyclerView filterRv, int index, int position) {
        // The list is told about the new position first, so the getSelectId, getSegCode and
        // getSelectName calls below read the item just chosen.
        filterRv.notifySelectItem(position);
        switch (index) {
            case 2:
                selectStateId2 = filterRv.getSelectId();
                selectSegCode2 = filterRv.getSegCode();
                showSelect2Tv.setText(filterRv.getSelectName());
                break;
        }
    }

    /**
     * Sets the same fields that cleanSelect would clear and puts filterList2 back on the list, but
     * unlike initData it ends with the list expanded.
     */
    public void resetData() {
        cleanSelect(2);
        showSelect2Tv.setText("");
        selectStateId2 = "";
        selectSegCode2 = "";
        filter2Rv.setSelectId("");
        selectPosition2 = -1;
        setList(filterList2, filter2Rv);
        // Passing true opens the list, so after a reset the user sees the options straight away.
        setSelectTvState(filter2Rv, showSelect2Tv, true);
    }

    protected void clickResetBtn(View view) {
        resetData();
    }

    protected void clickDetermineBtn(View view) {
        FragmentActivity activity = getActivity();
        // getActivity returns null once the fragment is no longer attached, so it stops here in
        // that case.
        if (activity == null) return;
        if (activity instanceof DiarySubDirListActivity) {
        }
    }

    /**
     * Hands the given list to the recycler view; both callers pass filterList2 and filter2Rv.
     */
    public void setList(List<DiarySubListFilterListBean> filterList, DiarySubListFilterRecyclerView filterRv) {
        filterRv.setList(filterList);
    }
}
