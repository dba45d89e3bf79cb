/*
 * Shows one folder level of a file cabinet in a list and lets the user open, download or inspect
 * its entries. The list comes from one of three server endpoints chosen by dataType. Each
 * non-search response is cached as JSON in Realm under a key built from the org id and request
 * filters, and that cache is shown when offline or when the request fails.
 * processServerSuccessData turns the dirList and fileList arrays into beans, reports the current
 * path id to the host and, when searching, updates the search history. Tapping a file opens a
 * local copy or starts a download through DownloadService, while task and mHandler poll the
 * DownLoadRealmObject every 100 ms to drive a progress dialog. realm is opened in onCreateView and
 * closed in onDestroy after the polling is stopped.
 */
package com.android.sun.intelligence.module.cabinet.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.fragment.BaseLazyFragment;
import com.android.sun.intelligence.module.cabinet.activity.CabinetFileDetailActivity;
import com.android.sun.intelligence.module.cabinet.activity.CabinetItemSearchActivity;
import com.android.sun.intelligence.module.cabinet.activity.service.DownloadService;
import com.android.sun.intelligence.module.cabinet.activity.service.MultipleFileActivity;
import com.android.sun.intelligence.module.cabinet.bean.BaseCabinetFileBean;
import com.android.sun.intelligence.module.cabinet.bean.CabinetDirBean;
import com.android.sun.intelligence.module.cabinet.bean.CabinetFilesBean;
import com.android.sun.intelligence.module.cabinet.bean.CabinetListLocalBean;
import com.android.sun.intelligence.module.cabinet.view.DataContentRecyclerView;
import com.android.sun.intelligence.module.download.DownloadManager;
import com.android.sun.intelligence.module.download.bean.DownLoadRealmObject;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.CacheTool;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;
import com.android.sun.intelligence.view.DoubleButtonDialog;
import com.android.sun.intelligence.view.DownloadProgressDialog;
import com.xinlan.imageeditlibrary.editimage.utils.ListUtil;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the item click listener and the detail listener of its own list view; fileListData
 * is the one list shown, and onItemClick indexes it by adapter position.
 */
public class CabinetListFragment extends BaseLazyFragment implements BaseRefreshRecyclerView.OnItemClickListener, DataContentRecyclerView.OnDetailListener {
    /**
     * Argument keys read back in onActivityCreated; the data type is stored under the literal key
     * "EXTRA_DATA_TYPE" instead of a constant.
     */
    public static final String EXTRA_START_ORG_ID = "EXTRA_START_ORG_ID";
    public static final String EXTRA_ARCHIVED_TYPE = "EXTRA_ARCHIVED_TYPE";
    public static final String EXTRA_ACCEPT_TYPE = "EXTRA_ACCEPT_TYPE";
    public static final String EXTRA_DIR_ID = "EXTRA_DIR_ID";
    public static final String EXTRA_SEARCH_KEY = "EXTRA_SEARCH_KEY";
    public static final String EXTRA_QUERY_ROOT = "EXTRA_QUERY_ROOT";
    public static final String EXTRA_QUERY_FILE_TYPE = "EXTRA_QUERY_FILE_TYPE";
    private final int REQUEST_CODE_GET_ARCHIVED_ROOT_PATH_FILES = 10002;//请求档案角路径
    private final int REQUEST_CODE_GET_PATH_FILES = 10003;//请求管理单位路径
    private DataContentRecyclerView contentRV;
    private View parentView;
    private View emptyView;
    /**
     * When true, onActivityCreated starts from the root with empty ids, and the archive and
     * management requests show a loading dialog.
     */
    private boolean isQueryRoot = true;

    /**
     * Lets a host follow navigation: every item click, the path id of the level just loaded, and
     * detail taps, which then skip the built-in detail screen.
     */
    public interface OnCallBackListener {
        void onListViewItemClick(int position);

        void onCurParentPathIdChanged(String pathId);

        void onClickDetail(String id);
    }

    /**
     * Compared against "TYPE_MANAGE_DATA" and "TYPE_MY_DATA"; any other value, including an
     * unrecognised one, selects the archived-file endpoint.
     */
    private String dataType;//我的资料，档案单位资料 等
    private String dirId;//路径id
    private String startOrgId;//起始单位id
    private String mArchivedMaterialType;//材料类型
    private String mAcceptMaterialType;//接收类型
    private DownloadManager downloadManager;
    private boolean isCancel;
    private Realm realm;
    private OnCallBackListener listener;
    /**
     * Realm cache keys, rebuilt before every lookup so that each folder and filter combination has
     * its own cached response row.
     */
    private String localGetOrgSlfFileListKey;
    private String localGetManagementDataFileListtKey;
    private String localGetArchiveFileListKey;
    private SPAgreement spAgreement;
    private String searchKey;//搜索用的关键字
    /**
     * Set by each request builder from whether its search key is empty and read by the callbacks
     * and the offline branches, so it always reflects the most recently issued request.
     */
    private boolean isSearch = false;//是否搜索
    private FragmentActivity mAttachActivity;
    /**
     * Cleared and refilled on each response, and the same instance is handed to contentRV, so its
     * contents and the adapter positions stay in step.
     */
    private ArrayList<BaseCabinetFileBean> fileListData = new ArrayList<>();

    public CabinetListFragment() {
    }

    /**
     * Root-level instance: query root is true and no data type is stored in the arguments, so
     * dataType has to be supplied through setDataType before onActivityCreated calls equals on it.
     */
    public static CabinetListFragment getInstance(int type) {
        CabinetListFragment fragment = new CabinetListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_QUERY_FILE_TYPE, type);
        bundle.putBoolean(EXTRA_QUERY_ROOT, true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sub-folder or search instance: all ids and the search key travel in the arguments and query
     * root is false, so loading starts directly at dirId.
     */
    public static CabinetListFragment getInstance(String dataType, String dirId, String startOrgId, String archivedType, String acceptType, String searchKey) {
        CabinetListFragment fragment = new CabinetListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_DATA_TYPE", dataType);
        bundle.putString(EXTRA_DIR_ID, dirId);
        bundle.putString(EXTRA_START_ORG_ID, startOrgId);
        bundle.putString(EXTRA_ARCHIVED_TYPE, archivedType);
        bundle.putString(EXTRA_ACCEPT_TYPE, acceptType);
        bundle.putString(EXTRA_SEARCH_KEY, searchKey);
        bundle.putBoolean(EXTRA_QUERY_ROOT, false);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both objects are used by every request and download path below, so they are obtained as
        // soon as the fragment is attached.
        spAgreement = SPAgreement.getInstance(attachContext);
        downloadManager = DownloadManager.getInstance();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.item_cabinets_list_fragment_layout, container, false);
        if (parentView == null) return container;
        // This Realm instance serves every cache read and write and every download record lookup
        // until onDestroy closes it.
        realm = DBHelper.getInstance(getMyApplication().getApplicationContext()).getModuleRealm();
        contentRV = (DataContentRecyclerView) parentView.findViewById(R.id.id_list_view);
        // Swipe and load-more are turned off because each level arrives complete in a single
        // response.
        contentRV.setSwipeEnable(false);
        contentRV.setEnableLoadMore(false);
        contentRV.setOnItemClickListener(this);
        contentRV.setOnDetailListener(this);
        emptyView = parentView.findViewById(R.id.id_empty_view);
        return parentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Polling is stopped and any pending message 1 is removed before realm is closed, so
        // handleMessage cannot query a closed Realm.
        mHandler.removeCallbacks(task);
        mHandler.removeMessages(1);
        if (realm != null) DBHelper.closeRealm(realm);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Kept so that the search branch of processServerSuccessData can cast the host activity.
        mAttachActivity = getActivity();

        if (getArguments() != null) {
            isQueryRoot = getArguments().getBoolean(EXTRA_QUERY_ROOT);
            dirId = getArguments().getString(EXTRA_DIR_ID);
            startOrgId = getArguments().getString(EXTRA_START_ORG_ID);
            dataType = getArguments().getString("EXTRA_DATA_TYPE");
            mArchivedMaterialType = getArguments().getString(EXTRA_ARCHIVED_TYPE);
            mAcceptMaterialType = getArguments().getString(EXTRA_ACCEPT_TYPE);
            searchKey = getArguments().getString(EXTRA_SEARCH_KEY);
            // A root load ignores the ids in the arguments and starts with empty strings; the init
            // methods also store those ids in the fields.
            if (isQueryRoot) {
                if (dataType.equals("TYPE_MANAGE_DATA")) {
                    initManagerFiles("", "", "");
                } else if (dataType.equals("TYPE_MY_DATA")) {
                    initSelfFiles("", "");
                } else {
                    initArchivedFiles("", "", "", "");
                }
            } else {
                // A sub-folder load passes the argument search key through, so a non-empty key
                // puts the fragment in search mode.
                if (dataType.equals("TYPE_MANAGE_DATA")) {
                    getServerManagerFileAndLocal(dirId, startOrgId, searchKey);
                } else if (dataType.equals("TYPE_MY_DATA")) {
                    getOrgSelfFileListAndLocal(dirId, searchKey);
                } else {
                    getServerArchivedFileAndLocal(dirId, startOrgId, mArchivedMaterialType, mAcceptMaterialType, searchKey);
                }
            }
        }
    }

    /**
     * Online it always asks the server. Offline it reads the cache, but only when the previous
     * request was not a search. A null startOrgId is concatenated as "null", so org "A", dir "d1"
     * and no start org give the key "getManagementDataFileListA d1null" without the space.
     */
    private void getServerManagerFileAndLocal(String dirId, String startOrgId, String searchKey) {
        if (HttpUtils.isConnect(getMyApplication().getApplicationContext())) {
            getServerManagerFile(dirId, startOrgId, searchKey);
        } else {
            localGetManagementDataFileListtKey = "getManagementDataFileList" + spAgreement.getCurSelectOrgId() + dirId + startOrgId;
            CabinetListLocalBean bean = CabinetListLocalBean.findBeanById(realm, localGetManagementDataFileListtKey);
            // isSearch still holds the flag of the last issued request here, because no request
            // was made on this path.
            if (!isSearch) {
                if (bean != null) {
                    try {
                        // Cached JSON goes through the same parser as a live response, with
                        // request code 0.
                        processServerSuccessData(new JSONObject(bean.getContentJson()), 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void getServerArchivedFileAndLocal(String dirId, String startOrgId, String mArchivedMaterialType, String mAcceptMaterialType, String searchKey) {
        if (HttpUtils.isConnect(getMyApplication().getApplicationContext())) {
            getServerArchivedFile(dirId, startOrgId, mArchivedMaterialType, mAcceptMaterialType, searchKey);
        } else {
            // The archive key also includes both material types, so the same folder filtered
            // differently is cached separately.
            localGetArchiveFileListKey = "getArchiveFileList" + spAgreement.getCurSelectOrgId() + dirId + startOrgId + mArchivedMaterialType + mAcceptMaterialType;
            CabinetListLocalBean bean = CabinetListLocalBean.findBeanById(realm, localGetArchiveFileListKey);
            if (!isSearch) {
                if (bean != null) {
                    try {
                        processServerSuccessData(new JSONObject(bean.getContentJson()), 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void getOrgSelfFileListAndLocal(String dirId, String searchKey) {
        if (HttpUtils.isConnect(getMyApplication().getApplicationContext())) {
            getOrgSelfFileList(dirId, searchKey);
        } else {
            // The my-data key uses only the org id and dirId, matching the two values that request
            // depends on.
            localGetOrgSlfFileListKey = "getOrgSlfFileList" + spAgreement.getCurSelectOrgId() + dirId;
            CabinetListLocalBean bean = CabinetListLocalBean.findBeanById(realm, localGetOrgSlfFileListKey);
            if (!isSearch) {
                if (bean != null) {
                    try {
                        processServerSuccessData(new JSONObject(bean.getContentJson()), 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void httpReLoadData() {
        switch (dataType) {
            case "TYPE_MANAGE_DATA":
                getServerManagerFileAndLocal(dirId, startOrgId, "");
                break;
            case "TYPE_MY_DATA":
                getOrgSelfFileListAndLocal(dirId, "");
                break;
            default:
                getServerArchivedFileAndLocal(dirId, startOrgId, mArchivedMaterialType, mAcceptMaterialType, "");
                break;
        }
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setSwitchToNewPage(boolean switchToNewPage) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-binds the expanded row on resume so that it shows changes made while another screen
        // was in front, such as download state.
        notifyExpandItem();
    }

    private void notifyExpandItem() {
        // A negative value means no row is expanded.
        int expandPosition = contentRV.getExpandPosition();
        if (expandPosition < 0) return;
        RecyclerView.Adapter adapter = contentRV.getAdapter();
        if (adapter == null) return;
        adapter.notifyItemChanged(expandPosition);
    }

    /**
     * Toggles the empty view based on the list handed in, so passing the cleared fileListData
     * shows it.
     */
    public void setList(ArrayList<BaseCabinetFileBean> fileList) {
        contentRV.setList(fileList);
        if (ListUtil.isEmpty(fileList)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    //刷新列表
    public void refreshListView() {
        // Redraws every row without changing the data; it is a no-op before an adapter is set.
        RecyclerView.Adapter adapter = contentRV.getAdapter();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Stores the ids used by later reloads and download paths, then loads the level and tells the
     * list view which folder it shows; only dirId is sent for this data type.
     */
    public void initSelfFiles(String dirId, String startOrgId) {
        this.dirId = dirId;
        this.startOrgId = startOrgId;
        getOrgSelfFileListAndLocal(dirId, "");
        contentRV.setDirId(dirId);
    }

    /**
     * The level is loaded with an empty search key whatever the third argument is, so the response
     * is cached as a plain listing.
     */
    public void initManagerFiles(String dirId, String startOrgId, String searchKey) {
        this.dirId = dirId;
        this.startOrgId = startOrgId;
        getServerManagerFileAndLocal(dirId, startOrgId, "");
        contentRV.setDirId(dirId);
    }

    /**
     * Stores both material types as well, since httpReLoadData and the cache key need them.
     */
    public void initArchivedFiles(String dirId, String startOrgId, String mArchivedMaterialType, String mAcceptMaterialType) {
        this.dirId = dirId;
        this.startOrgId = startOrgId;
        this.mArchivedMaterialType = mArchivedMaterialType;
        this.mAcceptMaterialType = mAcceptMaterialType;
        getServerArchivedFileAndLocal(dirId, startOrgId, mArchivedMaterialType, mAcceptMaterialType, "");
        contentRV.setDirId(dirId);
    }

    /**
     * Optional filters are added only when non-empty, so an empty start org or material type is
     * not sent at all. The search key decides isSearch before the request goes out.
     */
    public void getServerArchivedFile(final String dirId, final String startOrgId, final String mArchivedMaterialType, final String mAcceptMaterialType, String searchKey) {
        if (isQueryRoot)
            showProgressDialog(getResources().getString(R.string.being_load));
        String url = Agreement.getImsInterf() + "database/getArchiveFileList.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        params.addBodyParameter("dirId", dirId);
        if (!TextUtils.isEmpty(startOrgId)) {
            params.addBodyParameter("startOrgId", startOrgId);
        }
        if (!TextUtils.isEmpty(mArchivedMaterialType)) {
            params.addBodyParameter("belongType", mArchivedMaterialType);
        }
        if (!TextUtils.isEmpty(mAcceptMaterialType)) {
            params.addBodyParameter("type", mAcceptMaterialType);
        }
        if(!TextUtils.isEmpty(searchKey)){
            params.addBodyParameter("name",searchKey);
            isSearch=true;
        }else{
            isSearch=false;
        }
        HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(final int code, final JSONObject result, final int requestCode) {
                if (isDetached()) return;
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The key is rebuilt from the captured arguments because another
                            // request may have overwritten the field in the meantime.
                            localGetArchiveFileListKey = "getArchiveFileList" + spAgreement.getCurSelectOrgId() + dirId + startOrgId + mArchivedMaterialType+mAcceptMaterialType;
                            CabinetListLocalBean bean = CabinetListLocalBean.findBeanById(realm, localGetArchiveFileListKey);
                            if (isSearch) {
                                processServerFailedData(code, result, requestCode);
                                return;
                            }
                            if (bean != null) {
                                try {
                                    processServerSuccessData(new JSONObject(bean.getContentJson()), requestCode);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // isSearch is already known to be false here, so the refresh view
                                // is always shown on this path.
                                if (!isSearch) setFailRefresh(parentView);
                                processServerFailedData(code, result, requestCode);
                            }

                        }
                    });
                }
            }

            @Override
            public void onSuccess(final JSONObject result, final int requestCode) {
                if (isDetached()) return;
                if(!isSearch){
                    setHide(parentView);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                localGetArchiveFileListKey = "getArchiveFileList" + spAgreement.getCurSelectOrgId() + dirId + startOrgId + mArchivedMaterialType+mAcceptMaterialType;
                                // Upsert by primary key: the row is found or created, then its
                                // JSON is overwritten, so reloading a folder keeps a single cached
                                // row per key.
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        CabinetListLocalBean bean = CabinetListLocalBean.findBeanById(realm, localGetArchiveFileListKey);
                                        if (bean == null) {
                                            bean = realm.createObject(CabinetListLocalBean.class, localGetArchiveFileListKey);
                                        }
                                        bean.setContentJson(result.toString());
                                    }
                                });
                            }
                        });
                    }
                }
                // Search responses skip the cache but are still parsed and shown.
                processServerSuccessData(result, requestCode);
            }
        });
    }

    /**
     * The my-data list is fetched by POST and never shows a loading dialog, even at the root.
     */
    public void getOrgSelfFileList(final String dirId, String searchKey) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        params.addBodyParameter("dirId", dirId);
        if(!TextUtils.isEmpty(searchKey)){
            params.addBodyParameter("name",searchKey);
            isSearch=true;
        }else{
            isSearch=false;
        }
        HttpManager.httpPost(Agreement.getImsInterf() + "database/getOrgSlfFileList.do", params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(final int code, final JSONObject result, final int requestCode) {
                if (isDetached()) return;
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same fallback order as the archive request: search shows the error,
                            // otherwise cache first, then the refresh view and the error.
                            localGetOrgSlfFileListKey = "getOrgSlfFileList" + spAgreement.getCurSelectOrgId() + dirId;
                            CabinetListLocalBean bean = CabinetListLocalBean.findBeanById(realm, localGetOrgSlfFileListKey);
                            if (isSearch) {
                                processServerFailedData(code, result, requestCode);
                                return;
                            }
                            if (bean != null) {
                                try {
                                    processServerSuccessData(new JSONObject(bean.getContentJson()), requestCode);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                if (!isSearch) setFailRefresh(parentView);
                                processServerFailedData(code, result, requestCode);
                            }

                        }
                    });
                }
            }

            @Override
            public void onSuccess(final JSONObject result, final int requestCode) {
                if (isDetached()) return;
                if (!isSearch) {
                    setHide(parentView);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Caches under the my-data key, which depends only on org id and
                                // dirId.
                                localGetOrgSlfFileListKey = "getOrgSlfFileList" + spAgreement.getCurSelectOrgId() + dirId;
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        CabinetListLocalBean bean = CabinetListLocalBean.findBeanById(realm, localGetOrgSlfFileListKey);

                                        if (bean == null) {
                                            bean = realm.createObject(CabinetListLocalBean.class, localGetOrgSlfFileListKey);
                                        }
                                        bean.setContentJson(result.toString());

                                    }
                                });

                            }
                        });
                    }
                }
                processServerSuccessData(result, requestCode);
            }
        });
    }

    /**
     * Management listing: the same parameters as the archive request but without material types,
     * sent through httpGet with an extra argument of 0.
     */
    public void getServerManagerFile(final String dirId, final String startOrgId, String searchKey) {
        if (isQueryRoot)
            showProgressDialog(getResources().getString(R.string.being_load));
        String url = Agreement.getImsInterf() + "database/getManagementDataFileList.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        params.addBodyParameter("dirId", dirId);
        if (!TextUtils.isEmpty(startOrgId)) {
            params.addBodyParameter("startOrgId", startOrgId);
        }
        if(!TextUtils.isEmpty(searchKey)){
            params.addBodyParameter("name",searchKey);
            isSearch=true;
        }else{
            isSearch=false;
        }
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(final int code, final JSONObject result, final int requestCode) {
                if (isDetached()) return;
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Key built from captured values, matching what
                            // getServerManagerFileAndLocal uses offline.
                            localGetManagementDataFileListtKey = "getManagementDataFileList" + spAgreement.getCurSelectOrgId() + dirId + startOrgId;
                            CabinetListLocalBean bean = CabinetListLocalBean.findBeanById(realm, localGetManagementDataFileListtKey);
                            if (isSearch) {
                                processServerFailedData(code, result, requestCode);
                                return;
                            }
                            if (bean != null) {
                                try {
                                    processServerSuccessData(new JSONObject(bean.getContentJson()), requestCode);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                if (!isSearch) setFailRefresh(parentView);
                                processServerFailedData(code, result, requestCode);
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final JSONObject result, final int requestCode) {
                if (!isSearch) setHide(parentView);
                if (!isSearch) {
                    setHide(parentView);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Caches the response under the management key, replacing any
                                // earlier copy for the same folder and start org.
                                localGetManagementDataFileListtKey = "getManagementDataFileList" + spAgreement.getCurSelectOrgId() + dirId + startOrgId;
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        CabinetListLocalBean bean = CabinetListLocalBean.findBeanById(realm, localGetManagementDataFileListtKey);
                                        if (bean == null) {
                                            bean = realm.createObject(CabinetListLocalBean.class, localGetManagementDataFileListtKey);
                                        }
                                        bean.setContentJson(result.toString());
                                    }
                                });
                            }
                        });
                    }
                }
                processServerSuccessData(result, requestCode);
            }
        }, 0);
    }

    /**
     * Shows the server message from the JSON and then empties the list on the UI thread;
     * attachContext has to be an Activity for the cast to work.
     */
    private void processServerFailedData(final int statusCode, JSONObject jsonObject, int requestCode) {
        if (attachContext == null) return;
        showShortToast(JSONUtils.getJsonInfo(jsonObject));
        //下面的列表数据清空
        ((Activity) attachContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                fileListData.clear();
                contentRV.setList(fileListData);
            }
        });
    }

    /**
     * Directories are added before files, so folders are listed first. Each array is parsed inside
     * its own try, so a missing field stops the rest of that array but keeps the entries already
     * added.
     */
    private void processServerSuccessData(JSONObject jsonObject, int requestCode) {
        dismissProgressDialog();
        fileListData.clear();

        // Search results contain files only; any dirList in a search response is ignored.
        if (!isSearch) {
            if (jsonObject.has("dirList")) {
                JSONArray fileListArray = JSONUtils.getJsonArray(jsonObject, "dirList");
                if (fileListArray.length() > 0) {
                    try {
                        // The first directory's parentId is reported as the current path id.
                        String parentId = fileListArray.getJSONObject(0).getString("parentId");
                        if (listener != null) {
                            listener.onCurParentPathIdChanged(parentId);
                        }
                        for (int i = 0; i < fileListArray.length(); i++) {
                            JSONObject fileObj = fileListArray.getJSONObject(i);
                            CabinetDirBean dirBean = new CabinetDirBean();
                            dirBean.setId(fileObj.getString("id"));
                            dirBean.setName(fileObj.getString("name"));
                            dirBean.setCreateDate(fileObj.getString("createDate"));
                            dirBean.setCreateDateFmt(fileObj.getString("createDateFmt"));
                            dirBean.setParentId(fileObj.getString("parentId"));
                            // isEmpty is read strictly and throws if absent, while fileCount goes
                            // through JSONUtils.getJsonInt.
                            dirBean.setIsEmpty(fileObj.getInt("isEmpty"));
                            dirBean.setFileCount(JSONUtils.getJsonInt(fileObj, "fileCount"));
                            // This marker is what onItemClick compares against to skip opening
                            // directories.
                            dirBean.setFileType("directory");
                            fileListData.add(dirBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        if (jsonObject.has("fileList")) {
            JSONArray fileListArray = JSONUtils.getJsonArray(jsonObject, "fileList");
            // Search mode requires the host activity to be CabinetItemSearchActivity, or this cast
            // throws.
            if (isSearch) {
                ((CabinetItemSearchActivity)mAttachActivity).showCustomView();
                // The search history is kept most-recent first, without duplicates, up to 10
                // entries: searching "b" with history [a, b, c] saves [b, a, c], and with 11
                // entries only the first 10 are saved.
                List<String> saveStringList = spAgreement.getSaveStringList("key_cabinet_search_history");
                if (saveStringList.contains(searchKey)) {
                    saveStringList.remove(searchKey);
                }
                saveStringList.add(0, searchKey);
                if (saveStringList.size() > 10) {
                    List<String> strings = saveStringList.subList(0, 10);
                    spAgreement.saveStringList("key_cabinet_search_history", strings);
                } else {
                    spAgreement.saveStringList("key_cabinet_search_history", saveStringList);
                }
            }
            if (fileListArray.length() > 0) {
                try {
                    // When both arrays are non-empty the listener is called twice, and the file's
                    // orgDirectoryId is the value it is left with.
                    String orgDirectoryId = fileListArray.getJSONObject(0).getString("orgDirectoryId");
                    if (listener != null) {
                        listener.onCurParentPathIdChanged(orgDirectoryId);
                    }
                    for (int i = 0; i < fileListArray.length(); i++) {
                        JSONObject fileObj = fileListArray.getJSONObject(i);
                        CabinetFilesBean fileBean = new CabinetFilesBean();
                        fileBean.setId(fileObj.getString("id"));
                        fileBean.setName(fileObj.getString("name"));
                        fileBean.setCreateDate(fileObj.getString("createDate"));
                        fileBean.setCreateDateFmt(fileObj.getString("createDateFmt"));
                        fileBean.setStartOrgName(fileObj.getString("startOrgName"));
                        fileBean.setSize(fileObj.getString("size"));
                        fileBean.setFileFmt(fileObj.getString("fileFmt"));
                        fileBean.setFileType(fileObj.getString("fileType"));
                        fileBean.setDownLoadUrl(fileObj.getString("downLoadUrl"));
                        fileBean.setPreviewUrl(fileObj.getString("previewUrl"));
                        // mulitiFile decides in onItemClick whether the file opens
                        // MultipleFileActivity or is downloaded.
                        fileBean.setMulitiFile(fileObj.getInt("mulitiFile"));
                        fileListData.add(fileBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ((Activity) attachContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setList(fileListData);
            }
        });
    }

    /**
     * Returns the live list, so any change made by the caller also changes what the adapter shows.
     */
    public ArrayList<BaseCabinetFileBean> getFileListData() {
        return fileListData;
    }

    public void setListener(OnCallBackListener listener) {
        this.listener = listener;
    }

    /**
     * A leading dot is stripped from the type, so ".directory" is treated as a folder. Every other
     * item is cast to CabinetFilesBean. The listener is told about every click, folders included.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {
        BaseCabinetFileBean itemBean = fileListData.get(position);
        String fileType = itemBean.getFileType();
        if (!TextUtils.isEmpty(fileType) && fileType.startsWith(".")) {
            fileType = fileType.substring(1);
        }
        if (!"directory".equals(fileType)) {
            final CabinetFilesBean filesBean = (CabinetFilesBean) itemBean;
            if (filesBean.isMulitiFile()) {
                MultipleFileActivity.enterActivity(attachContext, filesBean.getId());
            } else {
                // This path uses the fragment's dirId through getDownloadPath(), the same
                // directory downloads are saved under, so an already downloaded file is found here.
                String filePath = getDownloadPath() + CabinetFilesBean.getFileName(filesBean, false);
                // If the file is already in this folder's download directory it opens straight
                // away, without contacting the server.
                if (FileUtils.exists(filePath)) {
                    FileUtils.openFile(attachContext, new File(filePath));
                } else {
                    previewFile(filesBean, position);
                }
            }
        }
        if (listener != null) {
            listener.onListViewItemClick(position);
        }
    }

    /**
     * Uses the download URL, treating an empty value or the text "null" as missing. It starts
     * nothing when the existing record's status is 5 or 2.
     */
    private void previewFile(CabinetFilesBean filesBean, int position) {
        String previewUrl = filesBean.getDownLoadUrl();
        // previewFileId is stored in the field because the polling handler and the cancel button
        // read it later.
        previewFileId = CabinetFilesBean.getFileId(filesBean, filesBean.isMulitiFile());
        if (TextUtils.isEmpty(previewUrl) || "null".equals(previewUrl)) {
            ToastManager.showShort(MyApplication.context, "文件下载链接不存在");
        } else {
            DownLoadRealmObject downLoadRealmObject = DownLoadRealmObject.findBeanById(realm, previewFileId);
            if (downLoadRealmObject == null || (downLoadRealmObject.getDownloadStatus() != 5 && downLoadRealmObject.getDownloadStatus() != 2)) {
                onClickDownload(position, previewFileId, previewUrl);
            }
        }
    }

    /**
     * With an existing record: status 2 shows the dialog and polls, status 6 resumes and polls,
     * any other status except 5 restarts the download with the stored name, type and directory; a
     * change listener is then attached. Without a record, one is created and a fresh download
     * starts.
     */
    public void onClickDownload(final int position, final String previewFileId, final String previewUrl) {
        DownLoadRealmObject downLoadRealmObject = DownLoadRealmObject.findBeanById(realm, previewFileId);
        if (downLoadRealmObject != null) {
            // position indexes contentRV's list, which is the same fileListData that was handed to
            // setList.
            previewFilesBean = (CabinetFilesBean) contentRV.getList().get(position);
            if (downLoadRealmObject.getDownloadStatus() == 2) {
                getDialog();
                mHandler.postDelayed(task, 0);
            } else if (downLoadRealmObject.getDownloadStatus() == 6) {
                downloadManager.resume(previewFileId);
                getDialog();
                mHandler.postDelayed(task, 0);
            } else if (downLoadRealmObject.getDownloadStatus() != 5) {
                startDownload(previewFileId, previewUrl, downLoadRealmObject.getFileName(), downLoadRealmObject.getFileType(), downLoadRealmObject.getSaveDirPath());
            }
            addChangeListener(previewFilesBean, downLoadRealmObject, position);
        } else {
            //保存到数据库
            List<BaseCabinetFileBean> list = contentRV.getList();
            // The bean is matched by file id rather than by position, and the loop stops at the
            // first match.
            for (int i = 0; i < list.size(); i++) {
                BaseCabinetFileBean filesBean = list.get(i);
                if (filesBean instanceof CabinetFilesBean) {
                    CabinetFilesBean fileBean = (CabinetFilesBean) filesBean;
                    if (fileBean != null && CabinetFilesBean.getFileId(fileBean, fileBean.isMulitiFile()).equals(previewFileId)) {
                        String fileName = CabinetFilesBean.getFileName(fileBean, fileBean.isMulitiFile());
                        String fileType = FileUtils.getFileType(fileName);
                        insertDownload(position, fileBean, fileName, fileType);
                        // The save directory comes from the current dirId, which is the same place
                        // onItemClick and updateDownloadState look for the file.
                        startDownload(previewFileId, previewUrl, fileName, fileType, getDownloadPath());
                        break;
                    }
                }
            }

        }
    }

    /**
     * Creates or resets the download record for this file with status 1, zero completed bytes and
     * the current time, then attaches the row refresh listener to it.
     */
    private void insertDownload(int position, final CabinetFilesBean fileBean, final String fileName, final String fileType) {
        final String fileId = CabinetFilesBean.getFileId(fileBean, fileBean.isMulitiFile());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                DownLoadRealmObject downloadRealmObject = DownLoadRealmObject.findBeanById(realm, fileId);
                if (downloadRealmObject == null) {
                    downloadRealmObject = realm.createObject(DownLoadRealmObject.class, fileId);
                }
                downloadRealmObject.setDownloadStatus(1);
                downloadRealmObject.setFileName(fileName);
                downloadRealmObject.setFileType(fileType);
                downloadRealmObject.setCompletedSize(0);
                // Size is multiplied by 1024, so "300" gives 307200. A non-numeric size makes
                // parseDouble throw inside the transaction.
                downloadRealmObject.setTotalSize(!TextUtils.isEmpty(fileBean.getSize()) ? (long) (Double.parseDouble(fileBean.getSize()) * 1024) : 0);
                downloadRealmObject.setUrl(fileBean.getDownLoadUrl());
                downloadRealmObject.setSaveDirPath(getDownloadPath());
                downloadRealmObject.setStartTime(System.currentTimeMillis());
                // dirId records which folder the download belongs to.
                downloadRealmObject.setDirId(dirId);
            }
        });
        // The record is looked up again after the transaction so that the listener is attached to
        // a managed object from this realm.
        final DownLoadRealmObject downLoadRealmObject = DownLoadRealmObject.findBeanById(realm, fileId);
        if (downLoadRealmObject == null) {
            return;
        }
        addChangeListener(fileBean, downLoadRealmObject, position);
    }

    /**
     * Existing listeners are removed first so that each record has only one, and every change to
     * the record redraws the row at the given position.
     */
    private void addChangeListener(CabinetFilesBean fileBean, final DownLoadRealmObject downLoadRealmObject, final int position) {
        previewFilesBean = fileBean;
        downLoadRealmObject.removeAllChangeListeners();
        downLoadRealmObject.addChangeListener(new RealmChangeListener<DownLoadRealmObject>() {
            @Override
            public void onChange(DownLoadRealmObject downLoadRealmObject) {
                contentRV.notifyItemChanged(position);
            }
        });
    }

    /**
     * Status 1, 2 or 6 keeps polling. Status 5 or 9 stops polling and opens the file if it is
     * present. A missing record, status 3, 4, 7, 8 or any other value stops polling and shows a
     * load failure.
     */
    private void updateDownloadState(CabinetFilesBean fileBean, DownLoadRealmObject downLoadRealmObject) {
        if (downLoadRealmObject == null) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            showShortToast("加载失败");
            mHandler.removeCallbacks(task);
        } else if (downLoadRealmObject.getDownloadStatus() == 3) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            showShortToast("加载失败");
            mHandler.removeCallbacks(task);
        } else if (downLoadRealmObject.getDownloadStatus() == 5 || downLoadRealmObject.getDownloadStatus() == 9) {
            mHandler.removeCallbacks(task);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The file is opened only if it exists at the download path. Otherwise the
            // dialog closes and nothing opens.
            String filePath = getDownloadPath() + CabinetFilesBean.getFileName(fileBean, false);// 保存的路径
            if (FileUtils.exists(filePath)) {
                FileUtils.openFile(attachContext, new File(filePath));
            }
        } else if (downLoadRealmObject.getDownloadStatus() == 1 || downLoadRealmObject.getDownloadStatus() == 2 || downLoadRealmObject.getDownloadStatus() == 6) {
            //下载中，进度由 mHandler 更新
        } else if (downLoadRealmObject.getDownloadStatus() == 4 || downLoadRealmObject.getDownloadStatus() == 8 || downLoadRealmObject.getDownloadStatus() == 7) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            showShortToast("加载失败");
            mHandler.removeCallbacks(task);
        } else {
            //其他失败
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            showShortToast("加载失败");
            mHandler.removeCallbacks(task);
        }
    }

    /**
     * An empty URL stops here with a toast. On mobile data the user must confirm first; on Wi-Fi
     * the dialog, the polling and the service all start at once.
     */
    private void startDownload(final String previewFileId, final String previewUrl, final String fileName, final String fileType, final String downloadPath) {
        if (TextUtils.isEmpty(previewUrl)) {
            ToastManager.showShort(MyApplication.context, "文件下载链接不存在");
            return;
        }
        HttpUtils.checkNetworkStatus(getContext(), new HttpUtils.DefaultNetworkCallBack() {
            @Override
            public void isMobile() {
                showMobileDownloadDialog(previewFileId, previewUrl, fileName, fileType, downloadPath);
            }

            @Override
            public void isWifi() {
                getDialog();
                mHandler.postDelayed(task, 0);
                DownloadService.startService(getContext(), previewFileId, previewUrl, fileName, fileType, downloadPath);
            }
        });

    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. Message 1 reads the record for previewFileId, moves the progress
     * bar, and then decides through updateDownloadState whether to keep polling.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    final DownLoadRealmObject downLoadRealmObject = DownLoadRealmObject.findBeanById(realm, previewFileId);
                    if (downLoadRealmObject == null) {
                        return;
                    }
                    if (progressDialog != null) {
                        // Completed size is cast to int and compared against the max set in
                        // getDialog, which is likewise the size times 1024.
                        progressDialog.setProgress((int) downLoadRealmObject.getCompletedSize());
                    }
                    updateDownloadState(previewFilesBean, downLoadRealmObject);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Reposts itself every 100 ms until removeCallbacks(task) is called from updateDownloadState,
     * the cancel button, or the start paths. Each run queues one message with what 1.
     */
    private Runnable task = new Runnable() {
        public void run() {
            mHandler.sendEmptyMessage(1);
            mHandler.postDelayed(this, 100);
        }
    };

    /**
     * The path depends on the current dirId, so each folder has its own save directory, and at the
     * root it is the one for an empty id.
     */
    private String getDownloadPath() {
        return CacheTool.getCabinetsSavePath(dirId);
    }

    /**
     * Only the right button starts the dialog, the polling and the service.
     */
    private void showMobileDownloadDialog(final String fileId, final String url, final String fileName, final String fileType, final String downloadPath) {
        final DoubleButtonDialog dialog = DialogUtils.getDoubleButtonDialog(getContext(), "", "您当前正在使用移动网络下载可能会产生费用，是否继续？");
        dialog.hidePromptTitle();
        dialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {

            }

            @Override
            public void onRightButtonClick(View view) {
                getDialog();
                mHandler.postDelayed(task, 0);
                DownloadService.startService(getContext(), fileId, url, fileName, fileType, downloadPath);
            }
        });
        dialog.show();
    }

    /**
     * Shared by the polling handler, the cancel button and the state checks; each holds the file
     * currently being opened.
     */
    private DownloadProgressDialog progressDialog;
    private CabinetFilesBean previewFilesBean;
    private String previewFileId;

    /**
     * Builds a new dialog on every call. Cancel pauses the download and stops polling. The max is
     * the size times 1024, so "2.5" gives 2560, and an empty size gives 0.
     */
    public void getDialog() {
        progressDialog = DialogUtils.getDownloadProgressDialog(attachContext, "打开文件", "正在尝试打开，请稍等...", new DownloadProgressDialog.OnCancelClickListener() {
            @Override
            public void onCancelButtonClick(View view) {
                downloadManager.pause(previewFileId);
                mHandler.removeCallbacks(task);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
        if (previewFilesBean != null) {
            progressDialog.setMax(TextUtils.isEmpty(previewFilesBean.getSize()) ? 0 : (int) (Double.parseDouble(previewFilesBean.getSize()) * 1024));
            progressDialog.setProgress(0);
        }
    }

    @Override
    public void onClickDetail(String id, String fileType) {
        if (listener != null) {
            listener.onClickDetail(id);
        } else {
            Intent intent = new Intent(attachContext, CabinetFileDetailActivity.class);
            intent.putExtra("file_id", id);
            intent.putExtra("EXTRA_ATT_ID", fileType);
            attachContext.startActivity(intent);
        }
    }
}
