/*
 * Builds the filter panel for the parallel-inspection list and keeps one saved snapshot for the
 * finished tab and one for the unfinished tab, covering the state, checker and sub-item lists and
 * the chosen values. onCreateView and resetData fill the three recycler views from the construct
 * methods, which reuse the saved lists for the current isFinished key when one exists. Each
 * selection callback and loadSuccess overwrite that key's snapshot, and setFinished switches the
 * key and then either restores the snapshot or resets. The offered options depend on the user's
 * company type from PermissionManager, and for type YZ the checker list arrives later from a
 * network request.
 */
package com.android.sun.intelligence.module.parallel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.intelligence.module.parallel.bean.CheckPartyBean;
import com.android.sun.intelligence.module.parallel.bean.ParallelFilterBean;
import com.android.sun.intelligence.module.parallel.bean.ParallelState;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.PermissionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ParallelMainFilterFragment extends BaseFilterFragment {

    /**
     * Chooses which snapshot is read and written; it starts false, so the first build uses the
     * unfinished tab's key.
     */
    private boolean isFinished;
    /**
     * Keyed by the isFinished flag, so it holds at most two entries; the stored lists are the same
     * references the recycler views returned, not copies.
     */
    private HashMap<Boolean, FilterCacheBean> cacheMap = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // If the view is recreated on the same instance, the construct methods return the saved
        // lists for the current tab instead of building new ones.
        setList(constructStateList(), mStateRV);
        setList(constructCheckerList(), mCheckerRV);
        setList(constructSubItemsList(), mSubItemsRV);

        return view;
    }

    @Override
    public void selectState(int position) {
        super.selectState(position);
        // The snapshot is taken after super records the new state and after the checker list is
        // rebuilt, so the cache holds the selection just made.

        if (PermissionManager.isUserCompanyTypeJL(getContext()))
            mCheckerRV.setList(constructCheckerList());//检查单位需要根据不同的状态做筛选
        cacheMap.put(isFinished, constructCacheBean());
    }

    @Override
    public void selectCheck(int position) {
        super.selectCheck(position);
        // As with the state and sub-item selectors, the snapshot is taken after super applies the
        // choice, so it replaces the tab's earlier snapshot with the new selection.
        cacheMap.put(isFinished, constructCacheBean());
    }

    @Override
    public void selectSubItem(int position) {
        super.selectSubItem(position);
        cacheMap.put(isFinished, constructCacheBean());
    }

    /**
     * isFinished is assigned before anything else because resetData and the construct methods read
     * it to pick the cache key. With no snapshot for the new tab, resetData builds default lists;
     * otherwise the lists, highlighted ids and filter values are restored in that order.
     */
    public void setFinished(boolean finished) {
        isFinished = finished;

        FilterCacheBean cacheBean = cacheMap.get(isFinished);
        if (cacheBean == null) {
            resetData();
            return;
        }

        setList(cacheBean.getStateList(), mStateRV);
        setList(cacheBean.getCheckList(), mCheckerRV);
        setList(cacheBean.getSubItemList(), mSubItemsRV);

        // The sub-item view is highlighted with getSubId, which picks divisionId, subDivisionId or
        // subOptionId to match the saved subLevel.
        mStateRV.setSelectId(cacheBean.getSelectState());
        mCheckerRV.setSelectId(cacheBean.getSelectChecker());
        mSubItemsRV.setSelectId(cacheBean.getSubId());

        // Restoring these values means the next query for this tab uses the same filters that were
        // active when the tab was left.
        setSubLevel(cacheBean.getSubLevel());
        setSelectState(cacheBean.getSelectState());
        setSelectChecker(cacheBean.getSelectChecker());
        setDivisionId(cacheBean.getDivisionId());
        setSubDivisionId(cacheBean.getSubDivisionId());
        setSubOptionId(cacheBean.getSubOptionId());
    }

    @Override
    public void loadSuccess(JSONObject object) {
        // The response body is not used; a successful load only refreshes the snapshot for the
        // current tab.
        cacheMap.put(isFinished, constructCacheBean());
    }

    /**
     * Reads the chosen values through the base-class getters and the lists currently held by the
     * three recycler views.
     */
    public FilterCacheBean constructCacheBean() {
        FilterCacheBean cacheBean = new FilterCacheBean();
        cacheBean.setSubLevel(getSubLevel());//记录当前选中的二级单位属于几级
        cacheBean.setSelectState(getSelectState());
        cacheBean.setSelectChecker(getSelectChecker());
        cacheBean.setDivisionId(getDivisionId());
        cacheBean.setSubDivisionId(getSubDivisionId());
        cacheBean.setSubOptionId(getSubOptionId());

        //记录List，当返回时就无需重新计算
        cacheBean.setCheckList(mCheckerRV.getList());
        cacheBean.setStateList(mStateRV.getList());
        cacheBean.setSubItemList(mSubItemsRV.getList());

        return cacheBean;
    }

    public boolean isFinished() {
        return isFinished;
    }

    /**
     * Returns the saved list if the current tab has one. Otherwise the list always starts with an
     * "all" entry that has an empty id. For a JL user on the unfinished tab it then adds draft,
     * awaiting rectification and awaiting review, giving four entries. On the finished tab JL and
     * YZ users get check passed and review passed. SG users always get the same three states. Any
     * other user type sees only the "all" entry.
     */
    private List<ParallelFilterBean> constructStateList() {
        if (cacheMap.containsKey(isFinished))
            return cacheMap.get(isFinished).getStateList();

        List<ParallelFilterBean> stateList = new ArrayList<>();
        stateList.add(new ParallelFilterBean("", "全部"));

        FragmentActivity activity = getActivity();
        boolean isJl = PermissionManager.isUserCompanyTypeJL(activity);
        if (isJl && !isFinished())
            stateList.add(new ParallelFilterBean(ParallelState.DRAFT.getStateDes(), "草稿"));

        if (isJl || PermissionManager.isUserCompanyTypeYZ(activity)) {
            if (isFinished()) {
                stateList.add(new ParallelFilterBean(ParallelState.CHECH_PASS.getStateDes(), "检查合格"));
                stateList.add(new ParallelFilterBean(ParallelState.REVIEW_PASS.getStateDes(), "复查合格"));
            } else {
                stateList.add(new ParallelFilterBean(ParallelState.REPLY.getStateDes(), "待整改"));
                stateList.add(new ParallelFilterBean(ParallelState.REVIEW.getStateDes(), "待复查"));
            }
        } else if (PermissionManager.isUserCompanyTypeSG(activity)) {
            stateList.add(new ParallelFilterBean(ParallelState.WAIT_REFORM.getStateDes(), "待整改"));
            stateList.add(new ParallelFilterBean(ParallelState.WAIT_RECHECK.getStateDes(), "待复查"));
            stateList.add(new ParallelFilterBean(ParallelState.REFORM_FINISH.getStateDes(), "复查合格"));
        }

        return stateList;
    }

    /**
     * A JL user on the unfinished tab always gets a rebuilt list, because its contents depend on
     * the selected state. Every other case reuses the saved list when one exists. For example,
     * when a JL user has draft selected, the list holds only the "myself" entry. For YZ users the
     * method returns an empty list straight away and the request started by loadYZCheckerList
     * fills the view later.
     */
    private List<ParallelFilterBean> constructCheckerList() {
        boolean isJL = PermissionManager.isUserCompanyTypeJL(getContext());
        if ((!isJL || isFinished) && cacheMap.containsKey(isFinished))
            return cacheMap.get(isFinished).getCheckList();

        List<ParallelFilterBean> checkerList = new ArrayList<>();
        if (isJL) {
            checkerList.add(new ParallelFilterBean("myself", "本人"));
            if (!ParallelState.DRAFT.getStateDes().equals(getSelectState()))
                checkerList.add(new ParallelFilterBean("others", "其他人"));//草稿只需要查看本人的数据，无需其他人
        } else if (PermissionManager.isUserCompanyTypeSG(getContext())) {
            checkerList.add(new ParallelFilterBean("myself", "本人整改"));
            checkerList.add(new ParallelFilterBean("others", "他人整改"));
        } else if (PermissionManager.isUserCompanyTypeYZ(getContext()))
            loadYZCheckerList();

        return checkerList;
    }

    /**
     * Unless the tab has a saved list, this returns a fixed list of three entries: all, building
     * works and outdoor works.
     */
    private List<ParallelFilterBean> constructSubItemsList() {
        if (cacheMap.containsKey(isFinished))
            return cacheMap.get(isFinished).getSubItemList();

        List<ParallelFilterBean> typeList = new ArrayList<>();
        typeList.add(new ParallelFilterBean("", "全部"));
        typeList.add(new ParallelFilterBean("FWJZ", "建筑工程"));
        typeList.add(new ParallelFilterBean("SWHJ", "室外工程"));

        return typeList;
    }

    /**
     * Requests every organisation of type JL and replaces the checker view's list with an "all"
     * entry (empty id) followed by one entry per returned organisation, using its id and name.
     */
    private void loadYZCheckerList() {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("orgType", "JL");//查询所有的检查单位
        requestParams.addBodyParameter("needCurrent", "0");
        requestParams.addBodyParameter("needAll", "0");
        HttpManager.httpPost(Agreement.getJgUrl() + "api/contract/getCoo", requestParams, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                // A failed request only shows the server's message, and the checker view keeps the
                // empty list set earlier.
                showShortToast(JSONUtils.getJsonInfo(result));
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // Once the fragment is detached or has no activity the view is no longer shown,
                // so the response is dropped.
                final FragmentActivity activity = getActivity();
                if (isDetached() || activity == null)
                    return;

                List<CheckPartyBean> list = JSONUtils.parseArray(JSONUtils.getJsonString(result, "data"), CheckPartyBean.class);
                final List<ParallelFilterBean> filterList = new ArrayList<>(ListUtils.getCount(list));
                filterList.add(new ParallelFilterBean("", "全部"));
                if (!ListUtils.isEmpty(list)) {
                    for (CheckPartyBean bean : list)
                        filterList.add(new ParallelFilterBean(bean.getOrgId(), bean.getOrgName()));
                }

                // The view changes are posted to the activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ListUtils.isEmpty(filterList))
                            mCheckerRV.setVisibility(View.GONE);
                        else {
                            mCheckerRV.setList(filterList);
                            mCheckerRV.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets the heading of the second filter section from the company type; types that match none
     * of the checks fall back to the base class label.
     */
    @Override
    public String getTwoTypeName() {
        if (PermissionManager.isUserCompanyTypeJL(getContext()))
            return "检查人";
        else if (PermissionManager.isUserCompanyTypeSG(getContext()))
            return "整改人";
        else if (PermissionManager.isUserCompanyTypeYZ(getContext()))
            return "检查方";

        return super.getTwoTypeName();
    }

    @Override
    protected void clickResetBtn(View v) {
        // This tab's snapshot is removed before the base reset runs, so any construct call that
        // follows builds fresh lists instead of returning the saved ones.
        cacheMap.remove(isFinished);
        super.clickResetBtn(v);
    }

    @Override
    public void resetData() {
        // The lists are rebuilt after the base reset. If a snapshot still exists for the current
        // tab, its lists are reused.
        super.resetData();
        setList(constructStateList(), mStateRV);
        setList(constructCheckerList(), mCheckerRV);
        setList(constructSubItemsList(), mSubItemsRV);
    }

    @Override
    protected void clickDetermineBtn(View v) {
        super.clickDetermineBtn(v);
    }

    /**
     * Holds one tab's snapshot: the three option lists, the chosen state and checker, and the
     * sub-item selection as a level with one id per level.
     */
    private class FilterCacheBean {
        private List<ParallelFilterBean> stateList;
        private List<ParallelFilterBean> checkList;
        private List<ParallelFilterBean> subItemList;

        private String selectState;
        private String selectChecker;

        /**
         * Only the values 2, 3 and 4 select an id in getSubId; any other value means no sub-item
         * is selected.
         */
        private int subLevel;
        private String divisionId;
        private String subDivisionId;
        private String subOptionId;

        public int getSubLevel() {
            return subLevel;
        }

        public void setSubLevel(int subLevel) {
            this.subLevel = subLevel;
        }

        public List<ParallelFilterBean> getStateList() {
            return stateList;
        }

        public void setStateList(List<ParallelFilterBean> stateList) {
            this.stateList = stateList;
        }

        public String getSelectState() {
            return selectState;
        }

        public void setSelectState(String selectState) {
            this.selectState = selectState;
        }

        public String getSelectChecker() {
            return selectChecker;
        }

        public void setSelectChecker(String selectChecker) {
            this.selectChecker = selectChecker;
        }

        public String getDivisionId() {
            return divisionId;
        }

        public void setDivisionId(String divisionId) {
            this.divisionId = divisionId;
        }

        public String getSubDivisionId() {
            return subDivisionId;
        }

        public void setSubDivisionId(String subDivisionId) {
            this.subDivisionId = subDivisionId;
        }

        public String getSubOptionId() {
            return subOptionId;
        }

        public void setSubOptionId(String subOptionId) {
            this.subOptionId = subOptionId;
        }

        public List<ParallelFilterBean> getCheckList() {
            return checkList;
        }

        public void setCheckList(List<ParallelFilterBean> checkList) {
            this.checkList = checkList;
        }

        public List<ParallelFilterBean> getSubItemList() {
            return subItemList;
        }

        public void setSubItemList(List<ParallelFilterBean> subItemList) {
            this.subItemList = subItemList;
        }

        /**
         * Maps the level to its id. For example, level 3 returns subDivisionId, and level 0 or 5
         * returns an empty string.
         */
        public String getSubId() {
            if (subLevel == 2)
                return divisionId;
            if (subLevel == 3)
                return subDivisionId;
            if (subLevel == 4)
                return subOptionId;
            return "";
        }
    }
}
