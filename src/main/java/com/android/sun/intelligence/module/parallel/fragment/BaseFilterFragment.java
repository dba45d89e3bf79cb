/*
 * Drives a filter panel with three lists: record states, checkers, and a category list that drills
 * down one level at a time through the getSegment endpoint. Clicking one of the two top-level ids
 * records it and loads the next level. Each deeper click stores its id as division, sub-division
 * or sub-option according to subLevel and loads the level below, up to MAX_LEVEL. The confirm
 * button hands the chosen state, checker and three ids to ParallelMainActivity when that activity
 * is the host, and subclasses can change the second list's label and hook loadSuccess and both
 * buttons.
 */
package com.android.sun.intelligence.module.parallel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseFragment;
import com.android.sun.intelligence.module.parallel.activity.ParallelMainActivity;
import com.android.sun.intelligence.module.parallel.bean.ParallelFilterBean;
import com.android.sun.intelligence.module.parallel.view.ParallelFilterRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 跳转筛选界面的基类Fragment
 */
public abstract class BaseFilterFragment extends BaseFragment {

    /**
     * Filled by subclasses through setList; each click reads the selection back with getSelectId.
     */
    protected ParallelFilterRecyclerView  mStateRV;      // 状态
    protected ParallelFilterRecyclerView  mCheckerRV;    // 检查人
    protected ParallelFilterRecyclerView  mSubItemsRV;   // 二级分类

    /**
     * Header of the second list, set once from getTwoTypeName.
     */
    private TextView twoTypeNameTV;         // 二级菜单类型名称

    private String selectState;             // 选中的状态
    private String selectChecker;           // 选中的检查人
    /**
     * Top-level id chosen first; requestSubItems reads the child entries under this key in every
     * response.
     */
    private String selectSubFirst;          // 2级分类的第一个id

    private String divisionId;              // 分部ID
    private String subDivisionId;           // 分项ID
    private String subOptionId;             // 子项ID

    /**
     * Starts at 1 before any level is loaded, and each non-empty getSegment response raises it by
     * one.
     */
    private int subLevel = 1;                // 子项的等级：2为分部一级，3为分项二级，4为子项三级
    private static final int MAX_LEVEL = 4;

    /**
     * The click handler treats these two ids as top-level categories; any other non-empty id is an
     * entry on a lower level.
     */
    protected static final String ID_JZGC = "FWJZ";
    protected static final String ID_SWGC = "SWHJ";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.fragment_base_filter_layout, container, false);
        mStateRV = baseView.findViewById(R.id.fragment_base_filter_stateRV);
        mCheckerRV = baseView.findViewById(R.id.fragment_base_filter_checkerRV);
        mSubItemsRV = baseView.findViewById(R.id.fragment_base_filter_subItemsRV);
        twoTypeNameTV = baseView.findViewById(R.id.fragment_base_filter_twoTypeName);

        // item布局点击事件
        mStateRV.setNestedScrollingEnabled(false);
        mCheckerRV.setNestedScrollingEnabled(false);
        mSubItemsRV.setNestedScrollingEnabled(false);
        mStateRV.setOnItemClickListener(stateItemClickListener);
        mCheckerRV.setOnItemClickListener(checkerItemClickListener);
        mSubItemsRV.setOnItemClickListener(subItemClickListener);
        // The label is set only here, so an override of getTwoTypeName cannot depend on state that
        // is set later.
        twoTypeNameTV.setText(getTwoTypeName());

        // 重置按钮
        baseView.findViewById(R.id.fragment_base_filter_resetTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickResetBtn(v);
            }
        });

        // 确定按钮
        baseView.findViewById(R.id.fragment_base_filter_determineTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDetermineBtn(v);
            }
        });

        return baseView;
    }

    // 状态item的点击
    private BaseRecyclerView.OnItemClickListener stateItemClickListener = new BaseRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View itemView, int position) {
            selectState(position);
        }
    };

    // 检查人item点击
    private BaseRecyclerView.OnItemClickListener checkerItemClickListener = new BaseRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View itemView, int position) {
            selectCheck(position);
        }
    };

    // 二级分类item点击
    private BaseRecyclerView.OnItemClickListener subItemClickListener = new BaseRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View itemView, int position) {
            ParallelFilterBean bean = mSubItemsRV.getItem(position);
            // A position with no bean is ignored.
            if (null == bean) {
                return;
            }
            String id = bean.getId();
            // An empty id marks the 全部 entry: it is highlighted and clears the id for the current
            // level without loading more; at subLevel 1 nothing is cleared.
            if (TextUtils.isEmpty(id)) {
                selectSubItem(position);
                if (subLevel == 2) {
                    divisionId = "";
                } else if (subLevel == 3) {
                    subDivisionId = "";
                } else if (subLevel == 4) {
                    subOptionId = "";
                }
                return;
            }
            if (!id.equals(ID_JZGC) && !id.equals(ID_SWGC)) {   // 下级分类
                selectSubItem(position);

                if (TextUtils.isEmpty(id)) {
                    return;
                }
                // Trace: from level 1, picking FWJZ loads level 2. Picking X there sets divisionId
                // to X and loads level 3, Y sets subDivisionId and loads level 4, and Z sets
                // subOptionId and stops because 4 is MAX_LEVEL.
                if (subLevel == 2) {        // 2级分类
                    divisionId = id;
                } else if (subLevel == 3) { // 3级分类
                    subDivisionId = id;
                } else if (subLevel == 4) { // 4级分类
                    subOptionId = id;
                }
                if (subLevel == MAX_LEVEL) {
                    return;
                }
                requestSubItems(id);

            } else {    // 1级分类
                // A top-level click does not highlight the entry, and it requests with an empty
                // selectId.
                selectSubFirst = id;
                requestSubItems("");
            }
        }
    };

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public void setSubDivisionId(String subDivisionId) {
        this.subDivisionId = subDivisionId;
    }

    public void setSubOptionId(String subOptionId) {
        this.subOptionId = subOptionId;
    }

    public void setSubLevel(int subLevel) {
        this.subLevel = subLevel;
    }

    public void setSelectState(String selectState) {
        this.selectState = selectState;
    }

    public void setSelectChecker(String selectChecker) {
        this.selectChecker = selectChecker;
    }

    public int getSubLevel() {
        return subLevel;
    }

    public String getSelectState() {
        return selectState;
    }

    public String getSelectChecker() {
        return selectChecker;
    }

    public String getSelectSubFirst() {
        return selectSubFirst;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public String getSubDivisionId() {
        return subDivisionId;
    }

    public String getSubOptionId() {
        return subOptionId;
    }

    // 二级分类选择
    public void selectSubItem(int position) {
        mSubItemsRV.notifySelectItem(position);
    }

    // 检查人选择
    public void selectCheck(int position) {
        mCheckerRV.notifySelectItem(position);
        // The selected id is read only after the list has updated its selection.
        selectChecker = mCheckerRV.getSelectId();
    }

    // 状态选择
    public void selectState(int position) {
        mStateRV.notifySelectItem(position);
        selectState = mStateRV.getSelectId();
    }

    // 请求下级菜单列表
    private void requestSubItems(String param) {
        // The dialog is dismissed in both callbacks.
        showProgressDialog(R.string.being_load);
        RequestParams params = new RequestParams();
        params.addBodyParameter("clientTag", "APP");
        params.addBodyParameter("selectId", param);
        HttpManager.httpGet(Agreement.getJgUrl() + "api/quality/parrellel/getSegment",
                params, new HttpManager.RequestCallBack() {
                    @Override
                    public void onFailed(int code, JSONObject result, int requestCode) {
                        showShortToast(JSONUtils.getJsonInfo(result));
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(final JSONObject result, int requestCode) {
                        dismissProgressDialog();
                        // segInfos maps top-level ids to arrays of entries; when it is absent,
                        // nothing changes.
                        JSONObject obj = JSONUtils.getJsonObject(result, "segInfos");
                        if (obj == null) {
                            return;
                        }
                        try {
                            // getString throws when selectSubFirst is not a key; the catch below
                            // logs it, and the list and level stay unchanged.
                            List<ParallelFilterBean> subList = JSONUtils.parseArray(obj.getString(selectSubFirst),
                                    ParallelFilterBean.class);
                            // An empty child list leaves subLevel unchanged, so the current level
                            // becomes the last one.
                            if (ListUtils.isEmpty(subList)) {
                                return;
                            }
                            subLevel++;
                            final FragmentActivity activity = getActivity();
                            if (null == activity || isDetached()) {
                                return;
                            }
                            // The "全部" entry has an empty id, so clicking it selects the entry
                            // and clears the id stored for the current level.
                            subList.add(0, new ParallelFilterBean("", "全部"));
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mSubItemsRV.setList(subList);
                                    // Runs on the UI thread after the list has been replaced.
                                    loadSuccess(result);
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, 0);
    }

    /**
     * Returns to level 1 and clears the stored selections; selectSubFirst and what the lists show
     * are not changed here.
     */
    public void resetData() {
        subLevel = 1;
        divisionId = subDivisionId = subOptionId = "";
        selectState = selectChecker = "";
    }

    // 重置按钮
    protected void clickResetBtn(View clickView) {
        resetData();
    }

    // 确定按钮
    protected void clickDetermineBtn(View clickView) {
        final FragmentActivity activity = getActivity();
        if (null == activity) {
            return;
        }
        // The checker is re-read from its list, while the state uses the value stored by the last
        // click.
        selectChecker = mCheckerRV.getSelectId();

        // Other host activities receive no callback unless a subclass overrides this method.
        if (activity instanceof ParallelMainActivity) {  // 首页筛选
            ((ParallelMainActivity) activity).clickFilterDetermineBtn(selectState,
                    selectChecker, divisionId, subDivisionId, subOptionId);
        }
    }

    /**
     * Helper that lets subclasses fill any of the three lists.
     */
    public void setList(List<ParallelFilterBean> list, ParallelFilterRecyclerView recyclerView) {
        recyclerView.setList(list);
    }

    /**
     * Default header text; subclasses override it for a different second list.
     */
    public String getTwoTypeName() {
        return "检查人";
    }

    /**
     * Empty hook that receives the full getSegment response after each non-empty level is shown.
     */
    public void loadSuccess(JSONObject obj) {

    }

}
