/*
 * Lets the user pick a hazard description for a check and hands the choice back to the calling
 * activity. Loading fills a left list of score forms with a "无" entry on top. Picking a form fills
 * the right list with its items, and picking an item hides both lists and loads that item's
 * descriptions into troubleDesRV. Picking a description, or the "无" entry, puts the form, item and
 * description names plus the description id into the result and finishes. Each list comes from an
 * HTTP POST whose response is cached in Realm; offline or on failure the cache is read, and
 * offline with no cache the lists are dug out of a cached check-object response on a worker
 * thread.
 */
package com.android.sun.intelligence.module.check;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.customview.SelectableRecyclerView;
import com.android.sun.intelligence.module.check.bean.AllCheckScoreBean;
import com.android.sun.intelligence.module.check.bean.ArrangementDetailLocalBean;
import com.android.sun.intelligence.module.check.bean.OrgBean;
import com.android.sun.intelligence.module.check.bean.TroubleDesBean;
import com.android.sun.intelligence.module.check.utils.CheckAgreement;
import com.android.sun.intelligence.module.check.view.TroubleDesRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.spinner.OnBindDataListener;
import com.android.sun.intelligence.view.spinner.SimpleListView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐患说明界面
 */
public class TroubleDesActivity extends CommonAfterLoginActivity {

    /**
     * Score forms. Once a non-null list is loaded, position 0 holds the "无" entry added by
     * setDataList.
     */
    private SimpleListView<AllCheckScoreBean> leftSLV;
    /**
     * Items of the form selected on the left, set by updateRightList.
     */
    private SimpleListView<AllCheckScoreBean.ItemListBean> rightSLV;
    /**
     * Descriptions of the item in selectItemId, filled by setItemListData.
     */
    private TroubleDesRecyclerView troubleDesRV;
    /**
     * Sent as the "itemId" request parameter and appended to localItemKey. It is set to the first
     * item (or "") by updateRightList and to the clicked item by the right list.
     */
    private String selectItemId;
    /**
     * Form at the left selection. The offline walk in loadTroubleDes matches on its id and does
     * not start at all while this is null.
     */
    private AllCheckScoreBean selectscoreBean;
    /**
     * Its visibility is the screen state: visible means the form/item lists are showing, gone
     * means descriptions are. onBackPressed and onOptionsItemSelected branch on it.
     */
    private ViewGroup slvLayout;

    /**
     * These four values are what setResultData returns. The form name comes from updateRightList,
     * the item name from the right list, and the description name and id from the description list
     * or setItemListData's default.
     */
    private String evaluateFormName;
    private String evaluateItemName;
    private String deductMarksName;
    private String deductMarksId;
    /**
     * Read from the intent; it stays null when the activity is started through the overload
     * without an org id.
     */
    private String selectOrgId;
    private String checkId;

    private static final String EXTRA_CHECK_ID = "EXTRA_CHECK_ID";
    private static final String EXTRA_CHECK_ORG_ID = "EXTRA_CHECK_ORG_ID";
    /**
     * Cache key of the current score-list request, rebuilt on each loadFilterData call.
     */
    private String localStateKey;
    /**
     * Cache key of the current description request, rebuilt on each loadTroubleDes call; callbacks
     * compare against it to tell whether their item is still current.
     */
    private String localItemKey;
    /**
     * Realm instance of the UI thread, used for synchronous cache reads and for writes inside the
     * HTTP callbacks. Worker threads open their own.
     */
    private Realm realm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trouble_des_layout);
        setTitle("隐患说明");
        // Opened before loadFilterData because its offline path reads the cache through this field
        // at once.
        realm = DBHelper.getInstance(this).getModuleRealm();
        checkId = getIntent().getStringExtra(EXTRA_CHECK_ID);
        selectOrgId = getIntent().getStringExtra(EXTRA_CHECK_ORG_ID);
        leftSLV = (SimpleListView) findViewById(R.id.activity_trouble_des_leftSLV);
        rightSLV = (SimpleListView) findViewById(R.id.activity_trouble_des_rightSLV);
        troubleDesRV = (TroubleDesRecyclerView) findViewById(R.id.activity_trouble_des_troubleRV);
        slvLayout = (ViewGroup) findViewById(R.id.activity_trouble_des_slvLayout);
        rightSLV.setNormalBGColor(Color.parseColor("#f2f2f2"));
        rightSLV.setSelectBGColor(Color.parseColor("#e0e0e0"));
        loadFilterData();
        initListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Rebuilds the options menu only while the form/item lists are showing.
        if (slvLayout.getVisibility() == View.VISIBLE) {
            invalidateOptionsMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Packs the four chosen values under fixed extra keys, reports RESULT_OK and closes the
     * screen. Empty strings are returned for parts not chosen.
     */
    private void setResultData() {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_DEDUCT_MARKS_NAME", deductMarksName);
        intent.putExtra("EXTRA_EVALUATE_FORM_NAME", evaluateFormName);
        intent.putExtra("EXTRA_EVALUATE_ITEM_NAME", evaluateItemName);
        intent.putExtra("EXTRA_DEDUCT_MARKS_ITEM_ID", deductMarksId);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Switches from the form/item lists to the description list and starts loading descriptions
     * for selectItemId.
     */
    private void toNext() {
        slvLayout.setVisibility(View.GONE);
        troubleDesRV.setVisibility(View.VISIBLE);
        loadTroubleDes();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only from the form/item lists. From the description list it
        // returns to those lists and keeps the current selection.
        if (slvLayout.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            slvLayout.setVisibility(View.VISIBLE);
            troubleDesRV.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        leftSLV.setOnBindDataListener(new OnBindDataListener() {
            @Override
            public String getShowText(int position) {
                return leftSLV.getList().get(position).getName();
            }
        });
        rightSLV.setOnBindDataListener(new OnBindDataListener() {
            @Override
            public String getShowText(int position) {
                return rightSLV.getList().get(position).getName();
            }
        });
        leftSLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both checks are needed: position 0 alone could be a real form if setDataList got
                // a null list and added no placeholder. The "无" choice ends the screen at once,
                // with an empty item and description.
                if (position == 0 && "无".equals(leftSLV.getList().get(position).getName())) {
                    evaluateFormName = "无";
                    evaluateItemName = "";
                    deductMarksName = "";
                    deductMarksId = "";
                    setResultData();
                } else {
                    // Highlights the form and refreshes the right list, which also resets the item
                    // to the form's first one.
                    leftSLV.setSelectPosition(position);
                    updateRightList(position);
                }
            }
        });
        rightSLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the clicked item before toNext, because loadTroubleDes reads
                // selectItemId for both the request and the cache key.
                AllCheckScoreBean.ItemListBean bean = rightSLV.getList().get(position);
                selectItemId = bean.getId();
                evaluateItemName = bean.getName();
                rightSLV.setSelectPosition(position);
                toNext();
            }
        });
        // The description list is loaded in one piece, so paging and swipe are turned off.
        troubleDesRV.setHasMoreList(false);
        troubleDesRV.setEnableLoadMore(false);
        troubleDesRV.setSwipeEnable(false);
        troubleDesRV.setOnSingleClickListener(new SelectableRecyclerView.OnSingleClickListener() {
            @Override
            public void onItemClickAfter(RecyclerView parent, View view, int position) {
                // The choice is marked before the bean is read, so the row is highlighted even
                // when its bean is null and nothing is returned.
                troubleDesRV.addChoiceIndex(position);
                TroubleDesBean bean = troubleDesRV.getList().get(position);
                if (bean == null) {
                    return;
                }
                deductMarksName = bean.getName();
                deductMarksId = bean.getId();
                setResultData();
            }
        });
    }

    /**
     * Example: with left list ["无", Form A(items I1, I2)], position 1 sets evaluateFormName to
     * Form A, shows I1 and I2, and sets selectItemId and evaluateItemName from I1. An empty or
     * null left list changes nothing.
     */
    private void updateRightList(int position) {
        List<AllCheckScoreBean> list = leftSLV.getList();
        if (ListUtils.isEmpty(list)) {
            return;
        }
        selectscoreBean = list.get(position);
        if (selectscoreBean == null) {
            return;
        }
        evaluateFormName = selectscoreBean.getName();
        List<AllCheckScoreBean.ItemListBean> itemList = selectscoreBean.getItemList();
        rightSLV.setList(itemList);
        if (!ListUtils.isEmpty(itemList)) {
            AllCheckScoreBean.ItemListBean bean = itemList.get(0);
            selectItemId = bean.getId();
            evaluateItemName = bean.getName();
        } else {
            // A form without items clears the item choice, so a later description request is sent
            // with an empty itemId.
            selectItemId = "";
            evaluateItemName = "";
        }
        // The highlight is always put on the first row, matching the item just stored.
        rightSLV.setSelectPosition(0);
    }

     /**
     * 根据项ID获取数据
     *
     */
    private void loadTroubleDes() {
        // Online, it posts the item id and caches the reply. Offline, it reads the cache under
        // localItemKey and, if that is missing, searches the cached check-object response instead.
        showProgressDialog(R.string.being_load);
        RequestParams params = new RequestParams();
        params.addBodyParameter("itemId", selectItemId);
        // Example: with current org "A", type tag "T" and item "42", the key is
        // "check4Security/findCheckDedListByItemId.doAT42", so each org, type and item gets its
        // own cache entry.
        localItemKey = "check4Security/findCheckDedListByItemId.do" + SPAgreement.getInstance(this).getCurSelectOrgId() + CheckAgreement.getInstance().getTypeTag() + selectItemId;
        if (!HttpUtils.isConnect(this)) {
            ArrangementDetailLocalBean bean = ArrangementDetailLocalBean.findBeanById(realm, localItemKey);
            if (bean != null) {
                try {
                    setItemData(new JSONObject(bean.getContentJson()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The progress dialog is closed here, though setItemListData also closes it.
                dismissProgressDialog();
            } else {
                // When no form is selected no thread starts, so the progress dialog shown above is
                // not closed on this path.
                if (selectscoreBean != null) {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            List<TroubleDesBean> list = new ArrayList<>();
                            // A Realm instance may only be used on the thread that opened it, so
                            // the worker opens its own and closes it before returning to the UI
                            // thread.
                            Realm moduleRealm = DBHelper.getInstance(TroubleDesActivity.this).getModuleRealm();
                            // This key names the cached check-object response, which holds orgs,
                            // their forms, the forms' items and each item's descriptions.
                            ArrangementDetailLocalBean bean = ArrangementDetailLocalBean.findBeanById(moduleRealm, CheckAgreement.getInstance().getCheckObjectUrl(true) + SPAgreement.getInstance(TroubleDesActivity.this).getCurSelectOrgId() + CheckAgreement.getInstance().getTypeTag());
                            if (bean != null) {
                                JSONObject object = null;
                                try {
                                    object = new JSONObject(bean.getContentJson());
                                    ArrayList<OrgBean> orgBeen = JSONUtils.parseArray(JSONUtils.getDataListString(object), OrgBean.class);
                                    if (orgBeen != null && !ListUtils.isEmpty(orgBeen)) {
                                        for (OrgBean b : orgBeen) {
                                            // The walk goes org by selectOrgId, then form by
                                            // selectscoreBean's id, then item by selectItemId.
                                            // There are no breaks, so the last match at each level
                                            // wins, and with no match the list stays empty.
                                            if (selectOrgId != null && selectOrgId.equals(b.getId())) {
                                                List<AllCheckScoreBean> ssList = b.getSsList();
                                                if (ssList != null && !ListUtils.isEmpty(ssList)) {
                                                    for(AllCheckScoreBean bean1 : ssList) {
                                                        if (selectscoreBean.getId().equals(bean1.getId())) {
                                                            List<AllCheckScoreBean.ItemListBean> itemList = bean1.getItemList();
                                                            if (itemList != null && !ListUtils.isEmpty(itemList)) {
                                                                for(AllCheckScoreBean.ItemListBean b1 : itemList) {
                                                                    if (selectItemId.equals(b1.getId())) {
                                                                        list = b1.getSsiList();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            moduleRealm.close();
                            final List<TroubleDesBean> finalTroubleDesList = list;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null description list is skipped, leaving troubleDesRV as
                                    // it was. An empty one is still shown.
                                    if (finalTroubleDesList != null) {
                                        setItemListData(finalTroubleDesList);
                                    }
                                    dismissProgressDialog();
                                }
                            });
                        }
                    }).start();
                }
            }

            return;
        }
        // Keeps the key of this request so the reply is cached under it even if the user picks
        // another item before it arrives.
        final String itemKey = localItemKey;
        HttpManager.httpPost(Agreement.getImsInterf() + "check4Security/findCheckDedListByItemId.do",
                params, new HttpManager.RequestCallBack() {
                    @Override
                    public void onFailed(int code, final JSONObject result ,int requestCode) {
                        dismissProgressDialog();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (realm.isClosed()) {
                                    return;
                                }
                                // Reads the cache for whichever item is current when the callback
                                // runs, since it uses localItemKey rather than itemKey.
                                ArrangementDetailLocalBean bean = ArrangementDetailLocalBean.findBeanById(realm, localItemKey);
                                if (bean != null) {
                                    try {
                                        setItemData(new JSONObject(bean.getContentJson()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // The failure is reported only when no cached copy exists.
                                    showFailureToast(result);
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final JSONObject result, int requestCode) {
                        dismissProgressDialog();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (realm.isClosed()) {
                                    return;
                                }
                                // The response is stored under the key of its own request, replacing
                                // any earlier copy under that key; this copy is read when offline or
                                // when a later request fails. It is shown only if its item is still
                                // the current one. The transaction runs on the UI thread because
                                // realm belongs to it.
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        ArrangementDetailLocalBean bean = ArrangementDetailLocalBean.findBeanById(realm, itemKey);
                                        if (bean == null) {
                                            bean = realm.createObject(ArrangementDetailLocalBean.class, itemKey);
                                        }
                                        bean.setContentJson(result.toString());
                                    }
                                });
                                if (itemKey.equals(localItemKey)) {
                                    setItemData(result);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 解析获取的数据，显示到界面上
     *
     * @param jsonObject 获取的数据
     */
    private void setItemData(JSONObject jsonObject) {
        // Parses the response's data list into descriptions. runOnUiThread runs the display step
        // at once when already on the UI thread.
        final List<TroubleDesBean> troubleDesList = JSONUtils.parseArray(JSONUtils.getDataListString(jsonObject), TroubleDesBean.class);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setItemListData(troubleDesList);
            }
        });
    }

    /**
     * 显示数据
     *
     */
    private void setItemListData(List<TroubleDesBean> troubleDesList) {
        // The first description becomes the default choice, so the description fields are filled
        // before any row is clicked. An empty or null list leaves them unchanged.
        troubleDesRV.setList(troubleDesList);
        if (!ListUtils.isEmpty(troubleDesList)) {
            TroubleDesBean bean = troubleDesList.get(0);
            deductMarksName = bean.getName();
            deductMarksId = bean.getId();
        }
        dismissProgressDialog();
    }

    @Override
    public void httpReLoadData() {
        loadFilterData();
    }

    /**
     * Same online, cached and offline flow as loadTroubleDes, but it posts the org id and feeds
     * setFilterData/setDataList.
     */
    private void loadFilterData() {
        showProgressDialog(R.string.being_load);
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgId", selectOrgId);
        // With a null selectOrgId, string concatenation appends "null", so all calls without an
        // org share one key.
        localStateKey = "check4Security/findAllCheckScoreList.do" + SPAgreement.getInstance(this).getCurSelectOrgId() + CheckAgreement.getInstance().getTypeTag() + selectOrgId;
        if (!HttpUtils.isConnect(this)) {
            ArrangementDetailLocalBean bean = ArrangementDetailLocalBean.findBeanById(realm, localStateKey);
            if (bean != null) {
                try {
                    setFilterData(new JSONObject(bean.getContentJson()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgressDialog();
            } else {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        List<AllCheckScoreBean> list = new ArrayList<>();
                        Realm moduleRealm = DBHelper.getInstance(TroubleDesActivity.this).getModuleRealm();
                        ArrangementDetailLocalBean bean = ArrangementDetailLocalBean.findBeanById(moduleRealm, CheckAgreement.getInstance().getCheckObjectUrl(true) + SPAgreement.getInstance(TroubleDesActivity.this).getCurSelectOrgId() + CheckAgreement.getInstance().getTypeTag());
                        if (bean != null) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(bean.getContentJson());
                                ArrayList<OrgBean> orgBeen = JSONUtils.parseArray(JSONUtils.getDataListString(object), OrgBean.class);
                                if (orgBeen != null && !ListUtils.isEmpty(orgBeen)) {
                                    for (OrgBean b : orgBeen) {
                                        // A null selectOrgId matches no org, so the list stays
                                        // empty and the left list shows only the "无" entry.
                                        if (selectOrgId != null && selectOrgId.equals(b.getId())) {
                                            list = b.getSsList();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        moduleRealm.close();
                        final List<AllCheckScoreBean> finalScoreList = list;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A matched org whose form list is null gives null here.
                                // setDataList is then skipped, and the left list is left as it
                                // was.
                                if (finalScoreList != null) {
                                    setDataList(finalScoreList);
                                }
                                dismissProgressDialog();
                            }
                        });
                    }
                }).start();
            }
            return;
        }
        HttpManager.httpPost(Agreement.getImsInterf() + "check4Security/findAllCheckScoreList.do",
                params, new HttpManager.RequestCallBack() {
                    @Override
                    public void onFailed(int code, final JSONObject result ,int requestCode) {
                        dismissProgressDialog();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (realm.isClosed()) {
                                    return;
                                }
                                ArrangementDetailLocalBean bean = ArrangementDetailLocalBean.findBeanById(realm, localStateKey);
                                if (bean != null) {
                                    try {
                                        setFilterData(new JSONObject(bean.getContentJson()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // With no cached copy, the error is shown and the screen is
                                    // switched to its retry state, so httpReLoadData can be
                                    // triggered.
                                    showFailureToast(result);
                                    setFailRefresh();
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final JSONObject result, int requestCode) {
                        setHide();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (realm.isClosed()) {
                                    return;
                                }
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // Unlike the description request, this uses the field at
                                        // callback time, so the reply is stored under the most
                                        // recently built score-list key.
                                        ArrangementDetailLocalBean bean = ArrangementDetailLocalBean.findBeanById(realm, localStateKey);
                                        if (bean == null) {
                                            bean = realm.createObject(ArrangementDetailLocalBean.class, localStateKey);
                                        }
                                        bean.setContentJson(result.toString());
                                    }
                                });
                                setFilterData(result);
                            }
                        });
                    }
                });
    }
    /**
     * 解析获取的数据，显示到界面上
     *
     * @param jsonObject 获取的数据
     */
    private void setFilterData(JSONObject jsonObject) {
        // Parses the response's data list into score forms, then shows them on the UI thread.
        final List<AllCheckScoreBean> scoreList = JSONUtils.parseArray(JSONUtils.getDataListString(jsonObject), AllCheckScoreBean.class);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setDataList(scoreList);
            }
        });
    }

    /**
     * 显示数据
     *
     */
    private void setDataList(List<AllCheckScoreBean> scoreList) {
        // The "无" entry is added to the given list itself, only when it is non-null.
        if (scoreList != null) {
            AllCheckScoreBean bean = new AllCheckScoreBean();
            bean.setName("无");
            scoreList.add(0, bean);
        }
        leftSLV.setList(scoreList);
        // Selects row 0 for the right list, which is the "无" entry whenever a list was given, so
        // evaluateFormName starts as "无".
        updateRightList(0);
        dismissProgressDialog();
    }

    /**
     * Starts the screen for a result without an org id, so selectOrgId stays null.
     */
    public static void enterActivity(BaseActivity activity, String checkId, int requestCode) {
        Intent intent = new Intent(activity, TroubleDesActivity.class);
        intent.putExtra(EXTRA_CHECK_ID, checkId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the screen for a result. The org id decides which org's forms are requested and which
     * cached org is searched offline.
     */
    public static void enterActivity(BaseActivity activity, String checkId, String orgId, int requestCode) {
        Intent intent = new Intent(activity, TroubleDesActivity.class);
        intent.putExtra(EXTRA_CHECK_ID, checkId);
        intent.putExtra(EXTRA_CHECK_ORG_ID, orgId);
        activity.startActivityForResult(intent, requestCode);
    }
}
