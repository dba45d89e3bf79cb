/*
 * Shows the organizations of the current project as a filter list, grouped by organization type,
 * with a select-all toggle above it. On resume it loads the org list from the server when a
 * connection exists, or from a Realm cache otherwise. Each successful response is stored in that
 * cache under a key built from the current org id. setMainData rebuilds the groups and then
 * initListView attaches a new adapter. Select-all toggles and child clicks are passed to an
 * optional OnItemClickListener, and an org id given through setOrgId before the adapter exists is
 * kept and applied once the list is built.
 */
package com.android.sun.intelligence.module.cabinet.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.android.sun.R;
import com.android.sun.intelligence.base.customview.SelectLabelTextView;
import com.android.sun.intelligence.base.fragment.BaseFragment;
import com.android.sun.intelligence.module.cabinet.adapter.CabinetSearchFilterItemExpandableListAdapter;
import com.android.sun.intelligence.module.cabinet.bean.CabinetListLocalBean;
import com.android.sun.intelligence.module.cabinet.bean.FilterChildItemBean;
import com.android.sun.intelligence.module.cabinet.bean.FilterGroupItemBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc  : 材料管理-材料页面-材料做分类页面
 */
public class CabinetManageMaterialFilterFragment extends BaseFragment implements ExpandableListView.OnChildClickListener {


    /**
     * Optional receiver of filter choices; every use checks it for null, so leaving it unset just
     * makes clicks local.
     */
    private OnItemClickListener itemClickListener;
    private SelectLabelTextView mSelectAll;
    private ExpandableListView listView;
    private View parentView;
    private CabinetSearchFilterItemExpandableListAdapter adapter;
    /**
     * Groups built by setMainData; the same list object is handed to each new adapter, so it is
     * cleared and refilled in place rather than replaced.
     */
    private ArrayList<FilterGroupItemBean> listData = new ArrayList<>();

    /**
     * Opened in onCreateView and closed in onDestroy; used both to read the cached response and to
     * write new ones.
     */
    private Realm realm;
    /**
     * Recomputed before each cache access from the current selected org, so every org has its own
     * cached entry; an org id of "12" gives the key "getProjectOrgList12".
     */
    private String localGetProjectOrgListKey;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.item_cabinet_search_filter, container, false);
        // If inflation yields nothing, the container is returned and the realm, select-all view
        // and list are never set up.
        if (parentView == null) return container;

        realm = DBHelper.getInstance(getContext()).getModuleRealm();
        mSelectAll = (SelectLabelTextView) parentView.findViewById(R.id.id_select_all);
        // Starts selected to match the adapter state when no org id has been chosen.
        mSelectAll.setSelected(true);
        mSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped before the adapter is updated, so the adapter and the
                // listener both see the new value; without an adapter the listener is not called.
                mSelectAll.setSelected(!mSelectAll.isSelected());
                if (adapter == null) return;
                if (mSelectAll.isSelected()) {
                    adapter.setSelAll(true);

                } else {
                    adapter.setSelAll(false);
                }

                adapter.notifyDataSetChanged();

                if (itemClickListener != null) {
                    itemClickListener.onSelectAllClick();
                }
            }
        });
        listView = (ExpandableListView) parentView.findViewById(R.id.lv_list);
        return parentView;
    }

    /**
     * The value is stored first so initListView can apply it later when the adapter does not exist
     * yet. A null or empty id means select all; any other id selects that single org and clears
     * select-all.
     */
    public void setOrgId(String orgId) {
        this.orgId = orgId;
        if (adapter == null) return;

        if (TextUtils.isEmpty(orgId)) {
            adapter.setSelectOrgId(null);
            adapter.setSelAll(true);
            mSelectAll.setSelected(true);
        } else {
            adapter.setSelectOrgId(orgId);
            adapter.setSelAll(false);
            mSelectAll.setSelected(false);
        }

        adapter.notifyDataSetChanged();
    }

    private String orgId;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is reloaded each time the fragment comes back to the
        // foreground.
        if (HttpUtils.isConnect(attachContext)) {
            getServerData();
        } else {
            localGetProjectOrgListKey = "getProjectOrgList" + SPAgreement.getInstance(getContext()).getCurSelectOrgId();
            CabinetListLocalBean bean = CabinetListLocalBean.findBeanById(realm, localGetProjectOrgListKey);
            // With no connection and no cached entry the list is left as it was and no message is
            // shown.
            if (null != bean) {
                try {
                    setMainData(new JSONObject(bean.getContentJson()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void httpReLoadData() {
        showProgressDialog(R.string.being_load);
        getServerData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void getServerData() {
        String url = Agreement.getImsInterf() + "database/getProjectOrgList.do";
        RequestParams params = new RequestParams();
        // The request uses the stored current org selection, not the orgId field set through
        // setOrgId.
        params.addBodyParameter("orgId", SPAgreement.getInstance(getActivity()).getCurSelectOrgId());
        HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                dismissProgressDialog();
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        localGetProjectOrgListKey = "getProjectOrgList" + SPAgreement.getInstance(getContext()).getCurSelectOrgId();
                        CabinetListLocalBean bean = CabinetListLocalBean.findBeanById(realm, localGetProjectOrgListKey);
                        // On failure the cached response is used if there is one; the failure view
                        // and the server message appear only when nothing is cached.
                        if (null != bean) {
                            try {
                                setMainData(new JSONObject(bean.getContentJson()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            setFailRefresh(parentView);
                            showShortToast(JSONUtils.getJsonInfo(result));
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                dismissProgressDialog();
                setHide(parentView);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            localGetProjectOrgListKey = "getProjectOrgList" + SPAgreement.getInstance(getContext()).getCurSelectOrgId();
                            // Upserts the cache row: an existing row for the key is reused,
                            // otherwise one is created with the key as its id, then the JSON is
                            // overwritten, so there is one cached response per key.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    CabinetListLocalBean bean = CabinetListLocalBean.findBeanById(realm, localGetProjectOrgListKey);
                                    if (null == bean) {
                                        bean = realm.createObject(CabinetListLocalBean.class, localGetProjectOrgListKey);
                                    }
                                    bean.setContentJson(result.toString());
                                }
                            });
                            // setMainData runs on the UI thread and fills listData there, where
                            // the adapter reads it.
                            setMainData(result);
                        }
                    });
                }
            }
        });
    }

    /*设置列表主要数据*/
    private void setMainData(JSONObject jsonObject) {
        // Cleared first so a reload does not add entries to the groups of the previous load.
        listData.clear();
        // A response without "orgList" leaves the groups empty, and the list view is still
        // rebuilt, showing nothing.
        if (jsonObject.has("orgList")) {
            JSONArray resultArray = JSONUtils.getJsonArray(jsonObject, "orgList");
            if (resultArray.length() > 0) {
                for (int i = 0; i < resultArray.length(); i++) {
                    try {
                        // getString throws when a field is missing; the catch below then drops
                        // only that entry and the loop continues with the next one.
                        JSONObject jsonObject1 = resultArray.getJSONObject(i);
                        String id = jsonObject1.getString("id");
                        String showName = jsonObject1.getString("showName");
                        String orgTypeName = jsonObject1.getString("orgTypeName");
                        FilterChildItemBean filterChildItemBean = new FilterChildItemBean();
                        filterChildItemBean.setFilterName(showName);
                        filterChildItemBean.setOrgId(id);
                        filterChildItemBean.setOrgTypeName(orgTypeName);
                        // Groups keep first-seen order: entries typed A, B, A give groups A with
                        // the first and third entries and B with the second.
                        if (isOrgTypeExist(orgTypeName)) {
                            int orgTypeMatchedIndex = getOrgTypeMatchedIndex(orgTypeName);
                            listData.get(orgTypeMatchedIndex).getSonList().add(filterChildItemBean);
                        } else {
                            FilterGroupItemBean filterItemBean = new FilterGroupItemBean();
                            filterItemBean.setFilterGroupName(orgTypeName);
                            ArrayList<FilterChildItemBean> sonList = new ArrayList<>();
                            sonList.add(filterChildItemBean);
                            filterItemBean.setSonList(sonList);
                            listData.add(filterItemBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // After the fragment is detached or loses its context, the parsed data is kept but the
        // list is not rebuilt.
        if (isDetached()) return;
        if (attachContext == null) return;
        ((Activity) attachContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initListView();
            }
        });
    }

    /**
     * 初始化listView
     */
    private void initListView() {
        // A fresh adapter is built on every load over the shared listData.
        adapter = new CabinetSearchFilterItemExpandableListAdapter(attachContext, listData);
        listView.setAdapter(adapter);
        // Applies an org id that was stored before an adapter existed; setOrgId also refreshes the
        // select-all view.
        if (orgId != null) setOrgId(orgId);
        adapter.notifyDataSetChanged();
        // Every group is expanded, and the group click handler below keeps them open.
        for (int i = 0; i < listData.size(); i++) {
            listView.expandGroup(i);  //设置列表形式打开

        }
        listView.setGroupIndicator(null); //去掉分组指示图标
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so a tap on a header does not collapse
                // it.
                return true;//点击不会收起
            }
        });

        listView.setOnChildClickListener(this);
    }


    /**
     * 判断是否含有此分组名称
     *
     * @param orgTypeName 组织类型名称
     * @return true 已存在  false 不存在
     */
    private boolean isOrgTypeExist(String orgTypeName) {

        // An empty type name never matches, so each entry without a type gets a new group of its
        // own.
        if (TextUtils.isEmpty(orgTypeName)) return false;

        boolean result = false;
        // The loop does not stop at the first match; the result is the same either way.
        for (int i = 0; i < listData.size(); i++) {
            if (orgTypeName.equals(listData.get(i).getFilterGroupName())) {
                result = true;
            }

        }

        return result;
    }

    /**
     * 返回分组索引
     *
     * @param orgTypeName 组织类型名称
     * @return 索引值  默认-1
     */
    private int getOrgTypeMatchedIndex(String orgTypeName) {
        // The empty-name case is never reached from setMainData, because isOrgTypeExist already
        // returns false for empty names.
        if (TextUtils.isEmpty(orgTypeName)) return -1;
        int index = -1;
        // Returns the last matching index; since setMainData adds a group only when its name is
        // absent, group names are unique and the last match is the only one.
        for (int i = 0; i < listData.size(); i++) {
            if (orgTypeName.equals(listData.get(i).getFilterGroupName())) {
                index = i;
            }

        }

        return index;

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (itemClickListener != null) {
            // The clicked child is looked up through the adapter at the clicked group and child
            // positions, and its org id and type name are passed on.
            FilterChildItemBean filterChildItemBean = adapter.getChild(groupPosition, childPosition);
            itemClickListener.onItemClick(filterChildItemBean.getOrgId(),filterChildItemBean.getOrgTypeName());
        }
        // Always reports the click as handled, even when no listener is set.
        return true;
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * item点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(String orgId,String orgTypeName);

        void onSelectAllClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the realm opened in onCreateView; it is null when the layout could not be
        // inflated.
        if (realm != null)
            DBHelper.closeRealm(realm);
    }
}
