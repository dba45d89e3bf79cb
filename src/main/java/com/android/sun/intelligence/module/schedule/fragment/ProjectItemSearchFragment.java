/*
 * Looks up project-set items for a search key taken from the fragment arguments, and returns the
 * item the user picks to the calling screen. Once the activity exists, the fragment reads its
 * arguments and posts the key to the queryProjectSetmentItem endpoint. The parsed dataList then
 * fills the list, or the empty hint shows when there is nothing to list. Network callbacks can
 * arrive off the main thread, so view changes are posted to the UI thread. A tap saves the key
 * through the host activity, sets RESULT_OK with the chosen bean and finishes the activity. The
 * host must be a ProjectSetItemSearchActivity, because the fragment casts to that type.
 */
package com.android.sun.intelligence.module.schedule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseFragment;
import com.android.sun.intelligence.module.schedule.activity.ProjectSetItemSearchActivity;
import com.android.sun.intelligence.module.schedule.bean.QueryProjectBean;
import com.android.sun.intelligence.module.schedule.views.QueryProjectRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectItemSearchFragment extends BaseFragment implements BaseRecyclerView.OnItemClickListener {
    /**
     * Bundle keys that getInstance writes and onActivityCreated reads back, so the two must stay
     * in step.
     */
    private static final String EXTRA_SEARCH_KEY = "EXTRA_SEARCH_KEY";
    private static final String EXTRA_TOTAL_ORG_ID = "EXTRA_TOTAL_ORG_ID";
    private static final String EXTRA_UNIT_ID = "EXTRA_UNIT_ID";
    // 显示空提示View
    private TextView mHintIV;

    // 公用View
    private QueryProjectRecyclerView inputHintRv;


    private String searchKey;
    private String unitId;
    private String totalOrgId;
    private FragmentActivity mAttachActivity;
    private View mFragmentLayoutView;
    /**
     * Set to true in onActivityCreated. While true, a tapped result makes the host activity store
     * the current search key in its history.
     */
    private boolean isSearch;
    /**
     * 搜索记录
     */

    private List<String> searchHistoryList = new ArrayList<>();
    // 数据库解析类
    private DBHelper dbHelper;
    private SPAgreement spAgreement;

    /**
     * Builds the fragment with its arguments. Use this instead of the constructor, because
     * onActivityCreated calls getArguments() without a null check.
     */
    public static ProjectItemSearchFragment getInstance(String orgId,String unitId, String key) {
        ProjectItemSearchFragment fragment = new ProjectItemSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SEARCH_KEY, key);
        bundle.putString(EXTRA_TOTAL_ORG_ID, orgId);
        bundle.putString(EXTRA_UNIT_ID, unitId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept, because onActivityCreated finds its views here rather than
        // through getView().
        mFragmentLayoutView = inflater.inflate(R.layout.project_set_item_fragment_layout, container, false);
        return mFragmentLayoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cached activity is used later for runOnUiThread, toasts and the casts to
        // ProjectSetItemSearchActivity.
        mAttachActivity = getActivity();
        dbHelper = DBHelper.getInstance(mAttachActivity);
        spAgreement = SPAgreement.getInstance(mAttachActivity);
        mHintIV = (TextView) mFragmentLayoutView.findViewById(R.id.activity_search_base_emptyHint);
        mHintIV.setText("无数据");
        inputHintRv = (QueryProjectRecyclerView) mFragmentLayoutView.findViewById(R.id.id_recycler_view_add_input_hint);
        inputHintRv.setOnItemClickListener(this);
        searchKey = getArguments().getString(EXTRA_SEARCH_KEY);
        unitId = getArguments().getString(EXTRA_UNIT_ID);
        totalOrgId = getArguments().getString(EXTRA_TOTAL_ORG_ID);
        isSearch = true;
        // 获取搜索记录
        searchHistoryList.addAll(spAgreement.getSaveStringList("ProjectSetItem"));
        // The search starts at once with the key passed in. An empty key sends no request and
        // leaves the views as laid out.
        startSearch(searchKey);
    }


    /**
     * Must run on the UI thread. A null or empty list only swaps the list for the empty hint and
     * does not clear the old adapter data. A non-empty list is shown in full.
     */
    public void setData(List<QueryProjectBean> list) {
        dismissProgressDialog();
        if (ListUtils.isEmpty(list)) {
            setResultView(false);
        } else {
            setResultView(true);
            inputHintRv.setList(list);
        }
    }

    /**
     * 获取 项目设定名称
     */
    private void httpQueryProjectSetmentItemInfo() {
        String url = Agreement.getImsInterf() + "projSet/queryProjectSetmentItem.do";
        RequestParams params = new RequestParams();
        // The org id passed in wins when it is non-empty; otherwise the currently selected org id
        // is taken from preferences. For example, getInstance(null, "u1", "abc") sends the
        // preference org id with projectUnitId "u1" and name "abc".
        if (!TextUtils.isEmpty(totalOrgId)) {
            params.addBodyParameter("orgId", totalOrgId);
        } else {
            params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        }
        params.addBodyParameter("name", searchKey);
        params.addBodyParameter("cooProjectId", spAgreement.getSelectCooProjectId());

        // projectUnitId is left out of the request entirely when no unit id was given.
        if (!TextUtils.isEmpty(unitId)) {
            params.addBodyParameter("projectUnitId", unitId);
        }
        HttpManager.httpPost(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(final int code, final JSONObject result, int requestCode) {
                // When the callback already runs on the main looper, getFailData is called
                // directly, and it dismisses the progress dialog itself. Otherwise the same work
                // is posted to the UI thread.
                if (mAttachActivity.getMainLooper() == Looper.myLooper()) {
                    getFailData(result);
                } else {
                    mAttachActivity.runOnUiThread(new Runnable() {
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

                // Only a response with a dataList key changes the views. Without that key, only
                // the progress dialog is dismissed. Parse errors are caught and printed, so a
                // malformed list leaves the views unchanged.
                if (!TextUtils.isEmpty(result.toString())) {
                    try {
                        if (result.has("dataList")) {
                            String data = JSONUtils.getJsonString(result, "dataList");
                            if (!TextUtils.isEmpty(data)) {
                                final List<QueryProjectBean> list = JSONUtils.parseArray(data, QueryProjectBean.class);
                                // Parsing happens on the callback thread; the list is then shown,
                                // filled through setData, and the host's custom view is displayed,
                                // all on the UI thread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        inputHintRv.setVisibility(View.VISIBLE);
                                        setData(list);
                                        ((ProjectSetItemSearchActivity) mAttachActivity).showCustomView();
                                        ListUtils.isEmpty(list);
                                    }
                                });
                            } else {
                                // An empty dataList shows the empty hint and also clears the
                                // adapter, so old results cannot be tapped.
                                mAttachActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setData(null);
                                        inputHintRv.setVisibility(View.GONE);
                                        inputHintRv.setList(null);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs on whichever thread delivered the callback, after the UI work has only been
                // posted, not finished.
                dismissProgressDialog();
            }
        });
    }


    /**
     * Shows the "info" text from the error JSON as a toast. When that key is missing, the
     * JSONException is caught and no toast appears.
     */
    private void getFailData(JSONObject object) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(object.toString())) {
            try {
                String msg = object.getString("info");//提示信息
                ToastManager.showShort(mAttachActivity, msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 开始进行查询
     *
     * @param searchKey 关键字
     */
    private void startSearch(String searchKey) {
        // A null or empty key returns with no request and no progress-dialog change.
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }
        // When offline, a toast appears and no request is sent, so the list keeps whatever it
        // showed before.
        if (HttpUtils.isConnect(mAttachActivity)) {
            httpQueryProjectSetmentItemInfo();
        } else {
            ToastManager.showShort(mAttachActivity, R.string.network_link_unavailable);
        }
    }

    /**
     * 设置结果显示界面
     *
     * @param isDisplayData 是否有数据显示
     */
    private void setResultView(Boolean isDisplayData) {
        // Exactly one of the result list and the empty hint is visible after this call.
        if (!isDisplayData) {
            inputHintRv.setVisibility(View.GONE);
            mHintIV.setVisibility(View.VISIBLE);
        } else {
            inputHintRv.setVisibility(View.VISIBLE);
            mHintIV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        List<QueryProjectBean> inputHintList = inputHintRv.getList();
        // Taps past the end of the current list are ignored.
        if (position > inputHintList.size() - 1) {
            return;
        }
        // The host supplies the history type key, so this fragment never names the preference key
        // itself.
        if (isSearch) {
            ((ProjectSetItemSearchActivity)mAttachActivity).saveSearchKey(((ProjectSetItemSearchActivity)mAttachActivity).getSaveSearchHistoryTypeKey(), searchKey);
        }
        Intent data = new Intent();
        // The caller gets the bean under EXTRA_SELECT_PROJECT through onActivityResult, because
        // the host finishes right after setResult.
        data.putExtra("EXTRA_SELECT_PROJECT", inputHintList.get(position));
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
