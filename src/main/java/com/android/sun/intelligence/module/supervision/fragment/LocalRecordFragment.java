/*
 * Lists locally stored supervision records of one type for the currently selected organization:
 * either all of them, or, inside a search screen, only those whose process description contains a
 * key. Records come from the module Realm and become display beans whose label joins the unit name
 * and the process description. setData pushes these beans into the recycler and swaps in the empty
 * hint when there are none. Tapping a row opens the edit screen for its id and reloads on return,
 * and a long press leads through a menu and a confirmation to deleting the Realm object. onAttach
 * must run before any query because it supplies the Realm and the preferences.
 */
package com.android.sun.intelligence.module.supervision.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseFragment;
import com.android.sun.intelligence.module.supervision.activity.AddRecordActivity;
import com.android.sun.intelligence.module.supervision.activity.RecordSearchActivity;
import com.android.sun.intelligence.module.supervision.activity.SideSupervisionActivity;
import com.android.sun.intelligence.module.supervision.bean.LocalRecordBean;
import com.android.sun.intelligence.module.supervision.bean.SideSuperBean;
import com.android.sun.intelligence.module.supervision.view.LocalSuperRecyclerView;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;
import com.android.sun.intelligence.view.ButtonDialog;
import com.android.sun.intelligence.view.HeaderSearchView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class LocalRecordFragment extends BaseFragment implements View.OnClickListener, BaseRefreshRecyclerView.OnItemClickListener, BaseRefreshRecyclerView.OnItemLongClickListener {
    /**
     * Argument keys written only by getInstance and read back in onCreateView.
     */
    private static final String EXTRA_TYPE = "EXTRA_TYPE", EXTRA_SEARCH_KEY = "EXTRA_SEARCH_KEY";
    /**
     * Request code for the edit screen; onActivityResult reloads only for this code and only when
     * a result intent is present.
     */
    public static final int REQUEST_FOR_EDIT = 10001;

    /**
     * Obtained in onAttach, so every query and the delete transaction depend on the fragment being
     * attached.
     */
    private Realm realm;
    private SPAgreement spAgreement;
    private LocalSuperRecyclerView recordRv;
    private View parentView;
    /**
     * Display rows. After initData, dataList lines up index by index with localDBList, which keeps
     * the Realm objects that deleteBean needs.
     */
    private List<SideSuperBean> dataList;
    private List<LocalRecordBean> localDBList;
    /**
     * Row chosen by the last long press, kept until the confirmation dialog calls deleteBean.
     */
    private SideSuperBean longClickBean;
    /**
     * Filters the Realm query by its type field; the value "1" also hides the search bar in
     * initView.
     */
    private String type;

    private ViewGroup mHintView, searchLayout;
    private TextView mHintTV;
    private HeaderSearchView searchView;
    private ImageView searchFilter;
    //    搜索内容
    private String searchKey;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        spAgreement = SPAgreement.getInstance(context);
        realm = DBHelper.getInstance(context).getModuleRealm();
    }

    /**
     * Stores type and search key as fragment arguments, which Android restores when it recreates
     * the fragment.
     */
    public static LocalRecordFragment getInstance(String type, String searchKey) {
        Bundle args = new Bundle();
        args.putString(EXTRA_TYPE, type);
        args.putString(EXTRA_SEARCH_KEY, searchKey);
        LocalRecordFragment fragment = new LocalRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_local_record_layout, container, false);
        dataList = new ArrayList<>();
        localDBList = new ArrayList<>();
        // Arguments are read before initView, because initView branches on type.
        type = getArguments().getString(EXTRA_TYPE);
        searchKey = getArguments().getString(EXTRA_SEARCH_KEY);
        initView();
        // Search mode needs both a non-empty key and a RecordSearchActivity host. It hides the
        // search bar, changes the empty-hint text and removes long press, so rows cannot be
        // deleted from search results.
        if (!TextUtils.isEmpty(searchKey) && attachContext instanceof RecordSearchActivity) {
            searchLayout.setVisibility(View.GONE);
            mHintTV.setText("暂无相关数据");
            recordRv.setOnItemLongClickListener(null);
            startSearch(searchKey);
        }
        return parentView;

    }


    /**
     * Rebuilds dataList from records of this type whose org id matches the current one and whose
     * process description contains key, keeping Realm order. For example, key "pour" keeps the
     * description "concrete pour". localDBList is not refilled here.
     */
    private void startSearch(String key) {
        dataList.clear();
        RealmResults<LocalRecordBean> realmResults = realm.where(LocalRecordBean.class).equalTo("type", type).findAll();
        if (realmResults != null) {
            for (LocalRecordBean bean : realmResults) {
                if (bean.getAppSelectOrgId().equals(spAgreement.getCurSelectOrgId())) {
                    if (bean.getProcessDesc().contains(key)) {
                        SideSuperBean temp = new SideSuperBean();
                        temp.setId(bean.getId());
                        // With no unit engineer, string concatenation puts the text null inside
                        // the brackets.
                        String unitName = bean.getUnitEngineerBean() != null ? bean.getUnitEngineerBean().getName() : null;
                        temp.setName("[" + unitName + "] [" + bean.getProcessDesc() + "] 旁站监理");
                        temp.setDate(bean.getStartTime());
                        temp.setUserRealName(spAgreement.getRealName());
                        dataList.add(temp);
                    }
                }
            }
        }
        setData(dataList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Search hosts are skipped, so returning to the screen does not replace search results
        // with the full list.
        if (!(attachContext instanceof RecordSearchActivity)) {
            initData();
        }
    }

    /**
     * 加载本地记录，最新的在前
     */
    public void initData() {
        // Both lists are cleared together so their indexes keep matching.
        dataList.clear();
        localDBList.clear();
        RealmResults<LocalRecordBean> realmResults = realm.where(LocalRecordBean.class).equalTo("type", type).findAll();
        if (realmResults != null) {
            // Walks the results from last to first, reversing Realm order: three matching records
            // A, B, C are shown as C, B, A.
            for (int i = realmResults.size() - 1; i >= 0; i--) {
                LocalRecordBean bean = realmResults.get(i);
                // Only records saved under the currently selected organization are kept.
                if (bean.getAppSelectOrgId().equals(spAgreement.getCurSelectOrgId())) {
                    SideSuperBean temp = new SideSuperBean();
                    temp.setId(bean.getId());
                    if (bean.getUnitEngineerBean() != null) {
                        temp.setName("[" + bean.getUnitEngineerBean().getName() + "][" + bean.getProcessDesc() + "]旁站监理");
                    } else {
                        temp.setName("[" + null + "][" + bean.getProcessDesc() + "]旁站监理");
                    }
                    temp.setDate(bean.getStartTime());
                    temp.setUserRealName(spAgreement.getRealName());
                    localDBList.add(bean);
                    dataList.add(temp);
                }
            }
        }
        setData(dataList);
    }


    private void initView() {
        recordRv = (LocalSuperRecyclerView) parentView.findViewById(R.id.fragment_on_record_recyclerView);
        recordRv.setOnItemClickListener(this);
        recordRv.setOnItemLongClickListener(this);
        recordRv.setSwipeEnable(false);
        recordRv.setEnableLoadMore(false);

        mHintView = (ViewGroup) parentView.findViewById(R.id.activity_search_base_emptyHint);
        mHintTV = (TextView) parentView.findViewById(R.id.id_no_data_hint_text);
        mHintView.setVisibility(View.GONE);
        searchLayout = (ViewGroup) parentView.findViewById(R.id.id_search_layout);
        searchView = (HeaderSearchView) parentView.findViewById(R.id.header_search);
        searchFilter = (ImageView) parentView.findViewById(R.id.id_search_filter);
        View searchDivider = parentView.findViewById(R.id.id_title_divider);
        // Type "1" shows the divider and hides the search bar; any other type shows the bar
        // without its filter icon.
        if (type.equals("1")) {
            searchDivider.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        } else {
            searchDivider.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            searchFilter.setVisibility(View.GONE);
        }
        searchLayout.setOnClickListener(this);
    }

    /**
     * 给RV设置数据
     */
    public void setData(List<SideSuperBean> dataList) {
        // Any progress dialog is closed first. When ListUtils reports the list empty, only the
        // hint is shown and setList is not called.
        dismissProgressDialog();
        if (ListUtils.isEmpty(dataList)) setResultView(false);
        else {
            setResultView(true);
            recordRv.setList(dataList);
        }
    }

    /**
     * 更新RV
     */
    public void notifyDataSetChanged() {
        recordRv.notifyDataSetChanged();
    }

    /**
     * 当页面有无数据的情况的处理
     *
     * @param hasData 是否有数据
     */
    private void setResultView(Boolean hasData) {
        if (!hasData) {//判断该页有无数据
            recordRv.setVisibility(View.GONE);
            mHintView.setVisibility(View.VISIBLE);
        } else {
            recordRv.setVisibility(View.VISIBLE);
            mHintView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // The row is looked up by position in dataList, so this relies on the recycler showing
        // dataList in the same order.
        SideSuperBean bean = dataList.get(position);
        if (bean == null) return;
        Intent intent = new Intent(attachContext, AddRecordActivity.class);
        // Only the record id and the type are put in the intent.
        intent.putExtra("EXTRA_BEAN_ID", bean.getId());
        intent.putExtra("EXTRA_BEAN_TYPE", type);
        startActivityForResult(intent, REQUEST_FOR_EDIT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing result intent skips the reload entirely.
        if (requestCode == REQUEST_FOR_EDIT && data != null) {
            boolean isSaveType = data.getBooleanExtra("EXTRA_SAVE_TYPE", false);
            // Reload first. Then, only inside SideSupervisionActivity, switch to page 1 unless the
            // result carries the save flag, and ask the activity to refresh.
            initData();
            if (!(getActivity() instanceof SideSupervisionActivity)) return;
            SideSupervisionActivity activity = (SideSupervisionActivity)getActivity();
            if (!isSaveType) {
                activity.setCurrentItem(1);
            }
            activity.refreshLocalFragmentData(1,0);
        }
    }

    @Override
    public void onItemLongClick(RecyclerView parent, View view, int position) {
        // Read from the recycler's own list rather than dataList, and kept in longClickBean for
        // the later confirmation.
        longClickBean = recordRv.getList().get(position);
        if (longClickBean == null) return;

        // One-item menu; index 0 is the delete entry.
        String[] items = {"删除"};
        AlertDialog.Builder builder = new AlertDialog.Builder(attachContext);
        AlertDialog alertDialog = builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        showDeleteDialog();
                        break;
                }
            }
        }).create();
        alertDialog.show();
    }

    private void deleteBean() {
        LocalRecordBean result = null;
        // The loop does not stop at the first hit, so if an id occurred twice the last match would
        // be the one deleted.
        for (LocalRecordBean dBbean : localDBList) {
            if (longClickBean.getId().equals(dBbean.getId())) {
                result = dBbean;
            }
        }
        if (result != null) {
            if (localDBList.contains(result)) {
                localDBList.remove(result);
            }
            // Realm writes must run inside a transaction; begin and commit bracket the single
            // delete.
            realm.beginTransaction();
            result.deleteFromRealm();
            realm.commitTransaction();
        }
        // The row is removed from the recycler's list and the view refreshed even when no Realm
        // object matched. An emptied list switches to the hint, and the toast is shown in both
        // cases.
        List<SideSuperBean> dbList = recordRv.getList();
        dbList.remove(longClickBean);
        recordRv.notifyDataSetChanged();
        if (dbList.size() == 0)
            setResultView(false);
        showShortToast("删除成功");
    }

    private void showDeleteDialog() {
        // The left button only dismisses the dialog; the right button runs deleteBean on
        // longClickBean.
        final ButtonDialog buttonDialog = DialogUtils.getButtonDialog(attachContext, "确定删除此现场记录？", "");
        buttonDialog.show();
        buttonDialog.hidePromptContent();//不显示提示内容
        buttonDialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                buttonDialog.dismiss();
            }

            @Override
            public void onRightButtonClick(View view) {
                deleteBean();
            }
        });
    }
}
