/*
 * Runs a keyword search over check records and shows the result pages in a swipe-enabled list
 * whose rows open each record's details. The keyword travels through the fragment arguments from
 * newInstance to onAttach. Every load, whether first, retry, refresh or load-more, goes through
 * loadData with a page number taken from the list view.
 */
package com.android.sun.intelligence.module.check.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseFragment;
import com.android.sun.intelligence.module.check.TroubleDetailsActivity;
import com.android.sun.intelligence.module.check.bean.CheckRecordBean;
import com.android.sun.intelligence.module.check.utils.CheckAgreement;
import com.android.sun.intelligence.module.check.view.TroubleListRecyclerView;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

import java.util.List;

import org.json.JSONObject;

public class CheckRecordSearchFragment extends BaseFragment implements BaseRefreshRecyclerView.OnItemClickListener {
    /**
     * Key under which newInstance stores the search keyword and onAttach reads it back.
     */
    private static final String ARG_KEYWORD = "arg_keyword";
    private TroubleListRecyclerView mRecyclerView;
    private View mRootView;
    private String keyword;
    private SPAgreement spAgreement;

    /**
     * Keeping the keyword in the arguments bundle rather than a constructor means it is still
     * there when the system recreates the fragment.
     */
    public static CheckRecordSearchFragment newInstance(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEYWORD, keyword);
        CheckRecordSearchFragment checkRecordSearchFragment = new CheckRecordSearchFragment();
        checkRecordSearchFragment.setArguments(bundle);
        return checkRecordSearchFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments is null for a fragment created without arguments, and this line would then
        // throw, so instances should come from newInstance.
        keyword = getArguments().getString(ARG_KEYWORD);
        spAgreement = SPAgreement.getInstance(attachContext);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_check_record_search, container, false);
        mRecyclerView = (TroubleListRecyclerView) mRootView.findViewById(R.id.check_search_recycler_view);
        mRecyclerView.setLoadMoreCount(10);
        mRecyclerView.setShowCheck(true);
        mRecyclerView.setSwipeEnable(true);
        mRecyclerView.setOnLoadMoreListener(new BaseRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullToRefreshRecyclerView pullToRefreshRecyclerView, int page) {
                // Refresh and load-more both pass the page number the list view supplies, so the
                // view, not this fragment, decides which page to fetch.
                loadData(page, keyword);
            }
        });
        mRecyclerView.setOnRefreshListener(new BaseRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshRecyclerView pullToRefreshRecyclerView, int page) {
                loadData(page, keyword);
            }
        });
        mRecyclerView.setOnItemClickListener(this);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first search runs once the activity exists and uses the list's current page number;
        // httpReLoadData repeats the same call on retry.
        loadData(mRecyclerView.getPageNum(), keyword);
    }

    @Override
    public void httpReLoadData() {
        loadData(mRecyclerView.getPageNum(), keyword);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {
        CheckRecordBean checkRecordBean = mRecyclerView.getItem(position);
        TroubleDetailsActivity.enterActivity(attachContext, checkRecordBean.getId());
    }

    private void loadData(int pageNum, String keyword) {
        // Each call shows the progress dialog; both callbacks dismiss it, except a success that
        // arrives after detach, which returns first.
        showProgressDialog(R.string.being_load);
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("pageNum", String.valueOf(pageNum));
        params.addBodyParameter("keyWord", keyword);
        // Replies carry no sequence check, so every reply that arrives while attached is applied
        // to the list, even if a newer request is pending.
        HttpManager.httpPost(CheckAgreement.getInstance().getCheckRecordListUrl(), params, new HttpManager.RequestCallBack() {

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                // On failure the server message is toasted and the failure view is shown over the
                // list.
                showShortToast(JSONUtils.getJsonInfo(result));
                dismissProgressDialog();
                setFailRefresh(mRootView);
            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                // A response that arrives after detach, or after the fragment was removed from its
                // activity, is dropped, because the code below uses getActivity() and the list view.
                if (isDetached() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                // Records are parsed before posting, and setList runs on the UI thread together
                // with ending the refresh indicator.
                final List<CheckRecordBean> CheckRecordBeans = JSONUtils.parseArray(JSONUtils.getDataListString(result), CheckRecordBean.class);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.setOnRefreshComplete();
                        mRecyclerView.setList(CheckRecordBeans);
                    }
                });
            }
        });
    }
}
