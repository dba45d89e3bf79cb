/*
 * Drives a five-level cascading picker in which each level is a collapsible list under a header
 * text view. One of two POST requests seeds the tree: branch models fill level 1, or, when
 * isSelectRecord is set, unit models fill level 2 and level 1 is hidden. Choosing an item clears
 * every deeper level and fills the next one from that item's nested children, reached again by
 * indexing the parsed server lists with the stored per-level positions. Each level's chosen id and
 * code are kept in fields and passed to the host activity by the confirm button, while reset
 * returns to the top level. setIsSelectRecord has to be called before onActivityCreated, because
 * view setup and the choice of request both read the flag once there.
 */
package com.android.sun.intelligence.module.parallel.fragment;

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
import com.android.sun.intelligence.module.parallel.activity.InitiateParallelActivity;
import com.android.sun.intelligence.module.parallel.bean.NewParallelFilterBean;
import com.android.sun.intelligence.module.parallel.bean.NewParallelFilterListBean;
import com.android.sun.intelligence.module.parallel.bean.NewSelectRecordFilterBean;
import com.android.sun.intelligence.module.parallel.view.NewParallelFilterRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.xinlan.imageeditlibrary.editimage.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Keeps five parallel sets of fields, one per level: a list view, its table container, its item
 * list, a header text view, the chosen id and code, the chosen position and an open flag.
 */
public class NewParallelFilterFragment extends BaseFragment {
    private NewParallelFilterRecyclerView filter1Rv;
    private NewParallelFilterRecyclerView filter2Rv;
    private NewParallelFilterRecyclerView filter3Rv;
    private NewParallelFilterRecyclerView filter4Rv;
    private NewParallelFilterRecyclerView filter5Rv;

    private ViewGroup tableLayout1;
    private ViewGroup tableLayout2;
    private ViewGroup tableLayout3;
    private ViewGroup tableLayout4;
    private ViewGroup tableLayout5;

    private List<NewParallelFilterListBean> filterList1;
    private List<NewParallelFilterListBean> filterList2;
    private List<NewParallelFilterListBean> filterList3;
    private List<NewParallelFilterListBean> filterList4;
    private List<NewParallelFilterListBean> filterList5;

    private TextView showSelect1Tv;
    private TextView showSelect2Tv;
    private TextView showSelect3Tv;
    private TextView showSelect4Tv;
    private TextView showSelect5Tv;

    /**
     * Chosen id and code per level, copied from the list view by selectState; they start as null
     * and become "" once cleanSelect or resetData clears the level.
     */
    private String selectStateId1;
    private String selectSegCode1;
    private String selectStateId2;
    private String selectSegCode2;
    private String selectStateId3;
    private String selectSegCode3;
    private String selectStateId4;
    private String selectSegCode4;
    private String selectStateId5;
    private String selectSegCode5;

    /**
     * A value of -1 means nothing is chosen at that level, so the first click on any row always
     * gets past the same-position check; the header guards also test these values against zero.
     */
    private int selectPosition1 = -1;
    private int selectPosition2 = -1;
    private int selectPosition3 = -1;
    private int selectPosition4 = -1;
    private int selectPosition5 = -1;

    /**
     * Expanded state of each level's list; every header listener sets the other four to false, so
     * at most one list is open at a time.
     */
    private boolean isOpenVG1;
    private boolean isOpenVG2;
    private boolean isOpenVG3;
    private boolean isOpenVG4;
    private boolean isOpenVG5;

    /**
     * Parsed server trees; the item listeners index them with selectPosition1..3, which works only
     * because every display list is built in the same order as its source list.
     */
    private ArrayList<NewParallelFilterBean> branchModelList;
    private ArrayList<NewSelectRecordFilterBean> modelList;
    private SPAgreement spAgreement;

    private FragmentActivity mAttachActivity;
    private View mFragmentLayoutView;
    /**
     * Chooses between the two modes; it is read in initView, in the loading choice, in the
     * listeners and in the confirm handler.
     */
    private boolean isSelectRecord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept because initView and initData look up every child view through it.
        mFragmentLayoutView = inflater.inflate(R.layout.new_parallel_filter_fragment_layout, container, false);
        return mFragmentLayoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // spAgreement supplies the current org id sent with both requests.
        mAttachActivity = getActivity();
        spAgreement = SPAgreement.getInstance(mAttachActivity);

        // Order matters: initView binds the views that initData attaches listeners to, and
        // initData creates the empty lists that the loaders then append to.
        initView();
        initData();
        if (isSelectRecord) loadSelectRecordData();
        else loadDirectlyData();
    }

    private void initData() {
        // The lists do not take part in nested scrolling, so their scrolling is not dispatched to
        // a scrolling parent.
        filter1Rv.setNestedScrollingEnabled(false);
        filter2Rv.setNestedScrollingEnabled(false);
        filter3Rv.setNestedScrollingEnabled(false);
        filter4Rv.setNestedScrollingEnabled(false);
        filter5Rv.setNestedScrollingEnabled(false);

        filter1Rv.setOnItemClickListener(Item1ClickListener);
        filter2Rv.setOnItemClickListener(Item2ClickListener);
        filter3Rv.setOnItemClickListener(Item3ClickListener);
        filter4Rv.setOnItemClickListener(Item4ClickListener);
        filter5Rv.setOnItemClickListener(Item5ClickListener);

        showSelect1Tv.setOnClickListener(SelectTvClick1Listener);
        showSelect2Tv.setOnClickListener(SelectTvClick2Listener);
        showSelect3Tv.setOnClickListener(SelectTvClick3Listener);
        showSelect4Tv.setOnClickListener(SelectTvClick4Listener);
        showSelect5Tv.setOnClickListener(SelectTvClick5Listener);

        mFragmentLayoutView.findViewById(R.id.fragment_new_parallel_filter_resetTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickResetBtn(v);
            }
        });
        mFragmentLayoutView.findViewById(R.id.fragment_new_parallel_filter_determineTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDetermineBtn(v);
            }
        });

        // These list instances are created once and reused; loaders and item listeners append to
        // them, cleanSelect clears them, and setList hands them to the views again.
        filterList1 = new ArrayList<>();
        filterList2 = new ArrayList<>();
        filterList3 = new ArrayList<>();
        filterList4 = new ArrayList<>();
        filterList5 = new ArrayList<>();

        // All five lists start collapsed, with the closed arrow icon on each header.
        setSelectTvState(filter1Rv, showSelect1Tv, false);
        setSelectTvState(filter2Rv, showSelect2Tv, false);
        setSelectTvState(filter3Rv, showSelect3Tv, false);
        setSelectTvState(filter4Rv, showSelect4Tv, false);
        setSelectTvState(filter5Rv, showSelect5Tv, false);
    }

    private void initView() {
        filter1Rv = mFragmentLayoutView.findViewById(R.id.id_new_filter_1_RV);
        filter2Rv = mFragmentLayoutView.findViewById(R.id.id_new_filter_2_RV);
        filter3Rv = mFragmentLayoutView.findViewById(R.id.id_new_filter_3_RV);
        filter4Rv = mFragmentLayoutView.findViewById(R.id.id_new_filter_4_RV);
        filter5Rv = mFragmentLayoutView.findViewById(R.id.id_new_filter_5_RV);

        tableLayout1 = mFragmentLayoutView.findViewById(R.id.id_select_table_1_layout);
        tableLayout2 = mFragmentLayoutView.findViewById(R.id.id_select_table_2_layout);
        tableLayout3 = mFragmentLayoutView.findViewById(R.id.id_select_table_3_layout);
        tableLayout4 = mFragmentLayoutView.findViewById(R.id.id_select_table_4_layout);
        tableLayout5 = mFragmentLayoutView.findViewById(R.id.id_select_table_5_layout);

        // Title label of level 2, looked up here only so record mode can relabel it.
        TextView text2Tv = mFragmentLayoutView.findViewById(R.id.id_select_table_2_select_name_tv);
        showSelect1Tv = mFragmentLayoutView.findViewById(R.id.id_select_table_1_select_value_tv);
        showSelect2Tv = mFragmentLayoutView.findViewById(R.id.id_select_table_2_select_value_tv);
        showSelect3Tv = mFragmentLayoutView.findViewById(R.id.id_select_table_3_select_value_tv);
        showSelect4Tv = mFragmentLayoutView.findViewById(R.id.id_select_table_4_select_value_tv);
        showSelect5Tv = mFragmentLayoutView.findViewById(R.id.id_select_table_5_select_value_tv);

        // In record mode level 1 is hidden and level 2 gets a different title, because unit models
        // start at level 2.
        if (isSelectRecord) {
            tableLayout1.setVisibility(View.GONE);
            text2Tv.setText("单位工程");
        }
    }

    /**
     * Takes effect only if called before onActivityCreated; a later call does not redo view setup
     * or loading.
     */
    public void setIsSelectRecord(boolean isSelectRecord) {
        this.isSelectRecord = isSelectRecord;
    }

    //加载过滤数据
    private void loadDirectlyData() {
        // The progress dialog shown here is dismissed in onSuccess and in onFailed.
        showProgressDialog(R.string.being_load);
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        HttpManager.httpPost(Agreement.getImsInterf() + "parallel/getBranchModel.do", params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // If the fragment is detached or has no activity by the time the response arrives,
                // the callback stops before touching any views.
                final FragmentActivity activity = getActivity();
                if (isDetached() || activity == null) {
                    return;
                }
                dismissProgressDialog();
                // A missing key or an empty array leaves level 1 empty and shows no message.
                if (result.has("branchModelList")) {
                    branchModelList = JSONUtils.parseArray(JSONUtils.getJsonString(result, "branchModelList"), NewParallelFilterBean.class);
                    if (!ListUtil.isEmpty(branchModelList)) {
                        for (NewParallelFilterBean item : branchModelList) {
                            // Each branch model becomes a level-1 row built from its form model
                            // id, project type and form model name, in the same id, code, name
                            // order used for every other row.
                            filterList1.add(new NewParallelFilterListBean(item.getFormModelId(), item.getProjectType(), item.getFormModelName()));
                        }
                        // runOnUiThread is used because the thread the callback runs on is not
                        // known here; if it is already the UI thread, the runnable runs at once.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setList(filterList1, filter1Rv);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(int code, JSONObject result, final int requestCode) {
                // On failure the dialog is closed and the message taken from the response JSON is
                // shown as a toast.
                dismissProgressDialog();
                showShortToast(JSONUtils.getJsonInfo(result));
            }
        });
    }

    /**
     * Record mode request: it fills level 2 directly from unit models, and level 1 stays empty and
     * hidden.
     */
    private void loadSelectRecordData() {
        showProgressDialog(R.string.being_load);
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        HttpManager.httpPost(Agreement.getImsInterf() + "parallel/getUnitBranchModel.do", params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                final FragmentActivity activity = getActivity();
                if (isDetached() || activity == null) {
                    return;
                }
                dismissProgressDialog();
                if (result.has("modelList")) {
                    modelList = JSONUtils.parseArray(JSONUtils.getJsonString(result, "modelList"), NewSelectRecordFilterBean.class);
                    if (!ListUtil.isEmpty(modelList)) {
                        for (NewSelectRecordFilterBean item : modelList) {
                            // The code slot is set to "", so in record mode a level-2 row has no
                            // code, and the confirm handler sends ids instead of codes in this
                            // mode.
                            filterList2.add(new NewParallelFilterListBean(item.getId(), "", item.getName()));
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setList(filterList2, filter2Rv);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(int code, JSONObject result, final int requestCode) {
                dismissProgressDialog();
                showShortToast(JSONUtils.getJsonInfo(result));
            }
        });
    }

    /**
     * Clears every level deeper than level, from the bottom up, using early returns. For example,
     * level 1 clears 5, 4, 3 and 2; level 3 clears 5 and 4; level 4 clears only 5. No caller
     * passes 5.
     */
    private void cleanSelect(int level) {
        //清空选择表5
        selectPosition5 = -1;
        selectStateId5 = "";
        selectSegCode5 = "";
        showSelect5Tv.setText("");
        filter5Rv.setSelectId("");
        filterList5.clear();
        // Giving the view the now-empty list refreshes it so it shows no rows.
        setList(filterList5, filter5Rv);

        if (level > 3) return;

        //清空选择表4
        selectPosition4 = -1;
        selectStateId4 = "";
        selectSegCode4 = "";
        showSelect4Tv.setText("");
        filter4Rv.setSelectId("");
        filterList4.clear();
        setList(filterList4, filter4Rv);

        if (level > 2) return;

        //清空选择表3
        selectPosition3 = -1;
        selectStateId3 = "";
        selectSegCode3 = "";
        showSelect3Tv.setText("");
        filter3Rv.setSelectId("");
        filterList3.clear();
        setList(filterList3, filter3Rv);

        if (level > 1) return;

        //清空选择表2
        selectPosition2 = -1;
        selectStateId2 = "";
        selectSegCode2 = "";
        showSelect2Tv.setText("");
        filter2Rv.setSelectId("");
        filterList2.clear();
        setList(filterList2, filter2Rv);
    }

    /**
     * Level 1 choice: it fills level 2 with unit types, or jumps straight to level 3 with
     * segments.
     */
    private BaseRecyclerView.OnItemClickListener Item1ClickListener = new BaseRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View view, int position) {
            // selectState runs before the same-position check, so the header text and the stored
            // id refresh even when the current row is clicked again.
            selectState(filter1Rv, 1, position);
            // Position indexes branchModelList directly; this holds because filterList1 was built
            // from it one to one.
            NewParallelFilterBean bean = branchModelList.get(position);

            // Clicking the row that is already chosen returns here, so deeper selections stay in
            // place.
            if (selectPosition1 == position) return;

            //清空表格下面的,保证没有筛选数据
            cleanSelect(1);
            selectPosition1 = position;

            //被选表项的下级列表
            if (bean.getProjectUnitTypeList() != null && !ListUtils.isEmpty(bean.getProjectUnitTypeList())) {
                tableLayout2.setVisibility(View.VISIBLE);
                for (NewParallelFilterBean.ProjectUnitTypeListBean projectUnitTypeListBean : bean.getProjectUnitTypeList()) {
                    filterList2.add(new NewParallelFilterListBean(projectUnitTypeListBean.getProjectUnitTypeId(), projectUnitTypeListBean.getUnitTypeCode(), projectUnitTypeListBean.getProjectUnitTypeName()));
                }
                setList(filterList2, filter2Rv);
            } else if (bean.getSegList() != null && !ListUtils.isEmpty(bean.getSegList())) {
                tableLayout2.setVisibility(View.GONE);
                for (NewParallelFilterBean.SegListBean segListBean : bean.getSegList()) {
                    filterList3.add(new NewParallelFilterListBean(segListBean.getId(), segListBean.getSegCode(), segListBean.getName()));
                }
                setList(filterList3, filter3Rv);
            } else {
                tableLayout2.setVisibility(View.GONE);
                setList(filterList3, filter3Rv);
            }
        }
    };
    /**
     * Level 2 choice: it fills level 3 with the segments of the chosen unit type, or of the chosen
     * unit model in record mode.
     */
    private BaseRecyclerView.OnItemClickListener Item2ClickListener = new BaseRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View view, int position) {
            selectState(filter2Rv, 2, position);

            if (selectPosition2 == position) return;
            //清空表格下面的,保证没有筛选数据
            cleanSelect(2);
            selectPosition2 = position;

            if (!isSelectRecord) {
                //被选表项的下级列表
                NewParallelFilterBean bean = branchModelList.get(selectPosition1);
                NewParallelFilterBean.ProjectUnitTypeListBean projectUnitTypeListBean = bean.getProjectUnitTypeList().get(position);
                if (projectUnitTypeListBean.getSegList() != null && !ListUtils.isEmpty(projectUnitTypeListBean.getSegList())) {
                    for (NewParallelFilterBean.SegListBean segListBean : projectUnitTypeListBean.getSegList()) {
                        filterList3.add(new NewParallelFilterListBean(segListBean.getId(), segListBean.getSegCode(), segListBean.getName()));
                    }
                    setList(filterList3, filter3Rv);
                }
            } else {
                // In record mode position indexes modelList, matching how loadSelectRecordData
                // built filterList2.
                NewSelectRecordFilterBean bean = modelList.get(position);
                if (bean.getSegList() != null && !ListUtils.isEmpty(bean.getSegList())) {
                    for (NewParallelFilterBean.SegListBean segListBean : bean.getSegList()) {
                        filterList3.add(new NewParallelFilterListBean(segListBean.getId(), segListBean.getSegCode(), segListBean.getName()));
                    }
                    setList(filterList3, filter3Rv);
                }
            }
        }
    };
    /**
     * Level 3 choice: it finds the chosen segment by walking the same path that filled level 3,
     * then shows its children in level 4.
     */
    private BaseRecyclerView.OnItemClickListener Item3ClickListener = new BaseRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View view, int position) {
            selectState(filter3Rv, 3, position);

            if (selectPosition3 == position) return;

            //清空表格下面的,保证没有筛选数据
            cleanSelect(3);
            selectPosition3 = position;

            NewParallelFilterBean.SegListBean segListBean;
            if (!isSelectRecord) {
                // selectPosition2 is at least 0 only when level 2 was used; it stays -1 when
                // segments came straight from the branch model. Example: branch 0 with unit type 1
                // chosen and a click on row 2 reads branchModelList[0].unitTypes[1].segs[2].
                if (selectPosition2 >= 0) {
                    segListBean = branchModelList.get(selectPosition1).getProjectUnitTypeList()
                            .get(selectPosition2).getSegList().get(position);
                } else {
                    segListBean = branchModelList.get(selectPosition1).getSegList().get(position);
                }
            } else {
                segListBean = modelList.get(selectPosition2).getSegList().get(position);
            }

            // A segment with no children leaves level 4 empty, since cleanSelect(3) has already
            // cleared it.
            if (segListBean != null && segListBean.getChildrenList() != null && !ListUtils.isEmpty(segListBean.getChildrenList())) {
                for (NewParallelFilterBean.SegListBean item : segListBean.getChildrenList()) {
                    filterList4.add(new NewParallelFilterListBean(item.getId(), item.getSegCode(), item.getName()));
                }
                setList(filterList4, filter4Rv);
            }
        }
    };
    /**
     * Level 4 choice: the same path as level 3, extended by selectPosition3 and the children list,
     * and it fills level 5.
     */
    private BaseRecyclerView.OnItemClickListener Item4ClickListener = new BaseRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View view, int position) {
            selectState(filter4Rv, 4, position);

            if (selectPosition4 == position) return;

            //清空表格下面的,保证没有筛选数据
            cleanSelect(4);
            selectPosition4 = position;

            NewParallelFilterBean.SegListBean segListBean;
            if (!isSelectRecord) {
                // As on level 3, a level-2 position of -1 means the path skips unit types and
                // starts from the branch model's own segments.
                if (selectPosition2 >= 0) {
                    segListBean = branchModelList.get(selectPosition1)
                            .getProjectUnitTypeList().get(selectPosition2).getSegList()
                            .get(selectPosition3).getChildrenList().get(position);
                } else {
                    segListBean = branchModelList.get(selectPosition1).getSegList()
                            .get(selectPosition3).getChildrenList().get(position);
                }
            } else {
                segListBean = modelList.get(selectPosition2).getSegList()
                        .get(selectPosition3).getChildrenList().get(position);
            }

            if (segListBean != null && segListBean.getChildrenList() != null && !ListUtils.isEmpty(segListBean.getChildrenList())) {
                for (NewParallelFilterBean.SegListBean item : segListBean.getChildrenList()) {
                    filterList5.add(new NewParallelFilterListBean(item.getId(), item.getSegCode(), item.getName()));
                }
                setList(filterList5, filter5Rv);
            }
        }
    };
    private BaseRecyclerView.OnItemClickListener Item5ClickListener = new BaseRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View view, int position) {
            // Level 5 is the last level, so there is nothing deeper to clear or fill; only the
            // position is recorded.
            selectState(filter5Rv, 5, position);

            if (selectPosition5 == position) return;

            selectPosition5 = position;
        }
    };

    /**
     * Each header listener toggles its own list and collapses the other four; headers 2 to 5 first
     * check that the level above has been chosen.
     */
    private View.OnClickListener SelectTvClick1Listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isOpenVG1) {
                isOpenVG1 = false;
                setSelectTvState(filter1Rv, showSelect1Tv, false);
            } else {
                isOpenVG1 = true;
                setSelectTvState(filter1Rv, showSelect1Tv, true);
            }
            isOpenVG2 = false;
            isOpenVG3 = false;
            isOpenVG4 = false;
            isOpenVG5 = false;
            setSelectTvState(filter2Rv, showSelect2Tv, false);
            setSelectTvState(filter3Rv, showSelect3Tv, false);
            setSelectTvState(filter4Rv, showSelect4Tv, false);
            setSelectTvState(filter5Rv, showSelect5Tv, false);
        }
    };
    /**
     * Only normal mode needs a level-1 choice here; in record mode level 2 is the top level.
     */
    private View.OnClickListener SelectTvClick2Listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!isSelectRecord && selectPosition1 < 0) {
                showShortToast("请先选择统表目录");
                return;
            }

            if (isOpenVG2) {
                isOpenVG2 = false;
                setSelectTvState(filter2Rv, showSelect2Tv, false);
            } else {
                isOpenVG2 = true;
                setSelectTvState(filter2Rv, showSelect2Tv, true);
            }
            isOpenVG1 = false;
            isOpenVG3 = false;
            isOpenVG4 = false;
            isOpenVG5 = false;
            setSelectTvState(filter1Rv, showSelect1Tv, false);
            setSelectTvState(filter3Rv, showSelect3Tv, false);
            setSelectTvState(filter4Rv, showSelect4Tv, false);
            setSelectTvState(filter5Rv, showSelect5Tv, false);
        }
    };
    private View.OnClickListener SelectTvClick3Listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Level 3 needs whichever level feeds it: level 2 in record mode, level 2 in normal
            // mode when unit types exist (level 2 visible), and otherwise level 1.
            if (isSelectRecord && selectPosition2 < 0) {
                showShortToast("请先选择单位工程");
                return;
            }
            if (!isSelectRecord && tableLayout2.getVisibility() == View.VISIBLE && selectPosition2 < 0) {
                showShortToast("请先选择单位工程类型");
                return;
            }
            if (!isSelectRecord && tableLayout2.getVisibility() == View.GONE && selectPosition1 < 0) {
                showShortToast("请先选择统表目录");
                return;
            }

            if (isOpenVG3) {
                isOpenVG3 = false;
                setSelectTvState(filter3Rv, showSelect3Tv, false);
            } else {
                isOpenVG3 = true;
                setSelectTvState(filter3Rv, showSelect3Tv, true);
            }
            isOpenVG1 = false;
            isOpenVG2 = false;
            isOpenVG4 = false;
            isOpenVG5 = false;
            setSelectTvState(filter1Rv, showSelect1Tv, false);
            setSelectTvState(filter2Rv, showSelect2Tv, false);
            setSelectTvState(filter4Rv, showSelect4Tv, false);
            setSelectTvState(filter5Rv, showSelect5Tv, false);
        }
    };
    private View.OnClickListener SelectTvClick4Listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Level 4 needs a level-3 choice in both modes.
            if (selectPosition3 < 0) {
                showShortToast("请先选择分部");
                return;
            }

            if (isOpenVG4) {
                isOpenVG4 = false;
                setSelectTvState(filter4Rv, showSelect4Tv, false);
            } else {
                isOpenVG4 = true;
                setSelectTvState(filter4Rv, showSelect4Tv, true);
            }
            isOpenVG1 = false;
            isOpenVG2 = false;
            isOpenVG3 = false;
            isOpenVG5 = false;
            setSelectTvState(filter1Rv, showSelect1Tv, false);
            setSelectTvState(filter2Rv, showSelect2Tv, false);
            setSelectTvState(filter3Rv, showSelect3Tv, false);
            setSelectTvState(filter5Rv, showSelect5Tv, false);
        }
    };
    private View.OnClickListener SelectTvClick5Listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Level 5 needs a level-4 choice in both modes.
            if (selectPosition4 < 0) {
                showShortToast("请先选择子分部");
                return;
            }

            if (isOpenVG5) {
                isOpenVG5 = false;
                setSelectTvState(filter5Rv, showSelect5Tv, false);
            } else {
                isOpenVG5 = true;
                setSelectTvState(filter5Rv, showSelect5Tv, true);
            }
            isOpenVG1 = false;
            isOpenVG2 = false;
            isOpenVG3 = false;
            isOpenVG4 = false;
            setSelectTvState(filter1Rv, showSelect1Tv, false);
            setSelectTvState(filter2Rv, showSelect2Tv, false);
            setSelectTvState(filter3Rv, showSelect3Tv, false);
            setSelectTvState(filter4Rv, showSelect4Tv, false);
        }
    };

    /**
     * Shows or hides the list and sets the matching arrow icon at the right end of the header. It
     * does not change the isOpenVG flags.
     */
    private void setSelectTvState(NewParallelFilterRecyclerView filterRV, TextView showSelectTvView, boolean openState) {
        if (openState) {
            filterRV.setVisibility(View.VISIBLE);
        } else {
            filterRV.setVisibility(View.GONE);
        }
        // The open state uses list_down and the closed state uses list_go.
        Drawable drawable = getResources().getDrawable(openState ? R.mipmap.list_down : R.mipmap.list_go);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
        // setCompoundDrawables draws the drawable using its bounds, which is why setBounds is
        // called first.
        showSelectTvView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * ChooseType 1表示选择表1 2表示选择表2 3表示选择表3 4表示选择表4 5表示选择表5
     */
    public void selectState(NewParallelFilterRecyclerView filterRecyclerView, int chooseType, int position) {
        filterRecyclerView.notifySelectItem(position);
        switch (chooseType) {
            case 1:
                selectStateId1 = filterRecyclerView.getSelectId();
                selectSegCode1 = filterRecyclerView.getSegCode();
                showSelect1Tv.setText(filterRecyclerView.getSelectName());
                break;
            case 2:
                selectStateId2 = filterRecyclerView.getSelectId();
                selectSegCode2 = filterRecyclerView.getSegCode();
                showSelect2Tv.setText(filterRecyclerView.getSelectName());
                break;
            case 3:
                selectStateId3 = filterRecyclerView.getSelectId();
                selectSegCode3 = filterRecyclerView.getSegCode();
                showSelect3Tv.setText(filterRecyclerView.getSelectName());
                break;
            case 4:
                selectStateId4 = filterRecyclerView.getSelectId();
                selectSegCode4 = filterRecyclerView.getSegCode();
                showSelect4Tv.setText(filterRecyclerView.getSelectName());
                break;
            case 5:
                selectStateId5 = filterRecyclerView.getSelectId();
                selectSegCode5 = filterRecyclerView.getSegCode();
                showSelect5Tv.setText(filterRecyclerView.getSelectName());
                break;
        }
    }

    /**
     * Normal mode clears level 1 and everything below it, then reopens level 1. Record mode clears
     * level 2 and everything below it, then reopens level 2. Levels 3 to 5 end up collapsed in
     * both modes.
     */
    public void resetData() {
        if (!isSelectRecord) {
            //清空选择表1
            showSelect1Tv.setText("");
            selectStateId1 = "";
            selectSegCode1 = "";
            filter1Rv.setSelectId("");
            selectPosition1 = -1;
            //清空选择表1以下的子表
            cleanSelect(1);
            //重置筛选数据
            setList(filterList1, filter1Rv);
            setSelectTvState(filter1Rv, showSelect1Tv, true);
            setSelectTvState(filter2Rv, showSelect2Tv, false);
        } else {
            //清空选择表2以下的子表
            cleanSelect(2);
            //清空选择表2
            showSelect2Tv.setText("");
            selectStateId2 = "";
            selectSegCode2 = "";
            filter2Rv.setSelectId("");
            selectPosition2 = -1;
            //重置筛选数据
            setList(filterList2, filter2Rv);
            setSelectTvState(filter2Rv, showSelect2Tv, true);
        }
        setSelectTvState(filter3Rv, showSelect3Tv, false);
        setSelectTvState(filter4Rv, showSelect4Tv, false);
        setSelectTvState(filter5Rv, showSelect5Tv, false);
    }

    protected void clickResetBtn(View v) {
        resetData();
    }

    /**
     * Sends six values to the host. Record mode sends two "" values and then the ids of levels 2
     * to 5. Normal mode sends the level-1 id, the level-2 code, "" and the codes of levels 3 to 5.
     * A level never chosen or cleared sends null if untouched since creation, or "" after
     * cleanSelect.
     */
    protected void clickDetermineBtn(View view) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        // When the host is any other activity, the button does nothing.
        if (activity instanceof InitiateParallelActivity) {
            if (isSelectRecord) {
                ((InitiateParallelActivity) activity).clickFilterDetermineBtn("",""
                        , selectStateId2, selectStateId3, selectStateId4, selectStateId5);
            } else {
                ((InitiateParallelActivity) activity).clickFilterDetermineBtn(selectStateId1,selectSegCode2
                        , "", selectSegCode3, selectSegCode4, selectSegCode5);
            }
        }
    }

    /**
     * Gives the list to the view, which then shows it; every refresh in this class goes through
     * here.
     */
    public void setList(List<NewParallelFilterListBean> list, NewParallelFilterRecyclerView filterRecyclerView) {
        filterRecyclerView.setList(list);
    }
}
