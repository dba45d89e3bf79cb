/*
 * Lets the user switch diary modules on or off for the currently selected diary and saves that
 * choice to the server. Loading builds a cache key from the selected org, diary type and diary id.
 * It fetches the module list from the server, or reads the Realm copy when offline or when the
 * request fails. It then caches the JSON, binds the list and snapshots each item's isSet flag. The
 * menu's finish item compares the flags with that snapshot and posts the enabled module keys only
 * when something changed. The result goes back to the caller through setResult. Realm is opened in
 * onCreate and closed in onDestroy.
 */
package com.android.sun.intelligence.module.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.diary.adapter.DiaryModuleSettingAdapter;
import com.android.sun.intelligence.module.diary.bean.DiaryModuleSetLocalBean;
import com.android.sun.intelligence.module.diary.bean.DiarySettingsPreferenceBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日记模块设置 Activity
 */

public class DiaryModuleSettingActivity extends CommonAfterLoginActivity {
    private ListView listView;
    private DiaryModuleSettingAdapter adapter;
    private ArrayList<DiarySettingsPreferenceBean> dataList;

    public static final String  EXTRA_DIARY_TITLE = "EXTRA_DIARY_TITLE";
    public static final String  EXTRA_DATA_LIST = "EXTRA_DATA_LIST";
    public static final String  EXTRA_DIARY_TYPE = "EXTRA_DIARY_TYPE";
    public static final String  EXTRA_DIARY_ID = "EXTRA_DIARY_ID";
    public static final String  EXTRA_DIARY_DATE = "EXTRA_DIARY_DATE";


    /**
     * Holds each item's isSet value as it was at load time, in the same index order as dataList,
     * so checkDataListChanged can compare item by item.
     */
    private ArrayList<String> checkboxState = new ArrayList<>();//记录当前的开关状态
    private String diaryTitle;
    private String type;
    private SPAgreement spAgreement;
    private Realm realm;
    /**
     * Key of the cached Realm row, built as orgId_diaryType_diaryId; it is set in
     * getDataFromServer before any lookup or write uses it.
     */
    private String localSaveKey;

    /**
     * Opens the screen for a result. A successful save returns RESULT_OK with EXTRA_DATA_LIST, and
     * a failed save returns RESULT_CANCELED.
     */
    public static void start(Activity context, String diaryTitle, int requestCode) {
        Intent intent = new Intent(context, DiaryModuleSettingActivity.class);
        intent.putExtra(EXTRA_DIARY_TITLE, diaryTitle);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_module_setting);
        // Both fields must be set before initData: getDataFromServer reads spAgreement to build
        // the key, and getMainData writes through realm.
        spAgreement = SPAgreement.getInstance(this);
        realm = DBHelper.getInstance(this).getModuleRealm();
        initView();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dialog_album, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_gallery_finish:
                // Saving needs the network, so offline taps only show a toast and nothing is sent.
                if (!HttpUtils.isConnect(DiaryModuleSettingActivity.this)) {
                    ToastManager.showShort(DiaryModuleSettingActivity.this, "离线状态不能设置日记模块");
                    return false;
                }
                // The list is null or empty until a load has succeeded, and then there is nothing
                // to save.
                if (ListUtils.isEmpty(dataList)) {
                    return false;
                }
                // An all-off selection is refused: the tip is shown and the screen stays open.
                if (checkDataListAllClosed()) {
                    showShortToast(getString(R.string.diary_select_module_tips));
                    return true;
                }
                // Example: with a snapshot of ["1","0","1"] and current flags of ["1","1","0"], a
                // change is found, and if those items have keys K1, K2 and K3 the request sends
                // "K1,K2".
                if (checkDataListChanged()) {
                    ArrayList<String> moduleList = new ArrayList<>();
                    for (int i = 0; i < dataList.size(); i++) {
                        if ("1".equals(dataList.get(i).getIsSet())) {
                            moduleList.add(dataList.get(i).getModuleKey());
                        }
                    }
                    saveDiaryModuleToServer(ListUtils.toStringBySeparator(moduleList, ","));
                } else {
                    // With nothing changed the screen closes without a request and without calling
                    // setResult, so the caller gets Android's default RESULT_CANCELED.
                    super.onBackPressed();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initView() {
        setTitle("设置日记模块");
        listView = (ListView) findViewById(R.id.id_list_view);
    }

    private void initData() {
        type = SPAgreement.getInstance(this).getCurSelectDiaryType();
        diaryTitle = getIntent().getStringExtra(EXTRA_DIARY_TITLE);
        getDataFromServer();
    }

    @Override
    public void httpReLoadData() {
        getDataFromServer();
    }

    /**
     * 获取日记模块配置
     */
    private void getDataFromServer() {
        // The key is rebuilt on every load, including retries through httpReLoadData, so it
        // follows whatever org, type and id are currently stored in preferences.
        localSaveKey = spAgreement.getCurSelectOrgId()
                +"_" +spAgreement.getCurSelectDiaryType()
                +"_" +spAgreement.getCurSelectDiaryId();
        boolean isConnect = HttpUtils.isConnect(this);
        // Offline, the cached JSON is used if present; with no cached row only a toast is shown
        // and the list stays empty.
        if (!isConnect) {
            //使用本地数据
            DiaryModuleSetLocalBean moduleSetLocalBean = DiaryModuleSetLocalBean.findBeanById(realm, localSaveKey);
            if (moduleSetLocalBean != null) {
                try {
                    getMainData(new JSONObject(moduleSetLocalBean.getContentJson()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                showShortToast("无法连接服务器，请检查你的网络");
            }
            return;
        }
        showProgressDialog(getString(R.string.being_load));
        String url = Agreement.getImsInterf() + "diary/getDiaryModule.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", SPAgreement.getInstance(this).getUserId());
        params.addBodyParameter("orgId", SPAgreement.getInstance(this).getCurSelectOrgId());
        params.addBodyParameter("date", SPAgreement.getInstance(this).getCurSelectDiaryDate());
        params.addBodyParameter("diaryType", SPAgreement.getInstance(this).getCurSelectDiaryType());
        params.addBodyParameter("diaryId", SPAgreement.getInstance(this).getCurSelectDiaryId());

        // The callbacks can arrive off the main thread, so each one posts its view work through
        // runOnUiThread.
        HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(final int code, final JSONObject result, int requestCode) {
                final Activity activity = DiaryModuleSettingActivity.this;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // After onDestroy has closed the Realm a late failure callback would touch
                        // a closed instance, so it stops here.
                        if (realm == null || realm.isClosed()) {
                            return;
                        }
                        //使用本地数据
                        DiaryModuleSetLocalBean moduleSetLocalBean = DiaryModuleSetLocalBean.findBeanById(realm, localSaveKey);
                        // A failed request falls back to the cached copy, in the same way as the
                        // offline branch.
                        if (moduleSetLocalBean != null) {
                            try {
                                getMainData(new JSONObject(moduleSetLocalBean.getContentJson()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
                            // With neither a response nor a cache, setFailRefresh is called and
                            // getFailData toasts the "info" text from the failure result.
                            setFailRefresh();
                            Looper mainLooper = Looper.getMainLooper();
                            Looper myLooper = Looper.myLooper();
                            if (mainLooper == myLooper) {
                                getFailData(result);
                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                        getFailData(result);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                setHide();
                final Activity activity = DiaryModuleSettingActivity.this;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        getMainData(result);
                    }
                });
            }
        });
    }

    /**
     * 成功获取Diary模块配置数据
     */
    public void getMainData(final JSONObject jsonResult) {
        // Called for both server and cached JSON. The raw JSON is written under localSaveKey
        // first, which creates the row with that key if it is missing and overwrites its content
        // otherwise. It is then parsed into dataList and a new adapter is bound. Any exception
        // from the transaction or the parse is only printed, so a failure can leave the earlier
        // list and snapshot in place.
        try {
            //保存到本地
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    DiaryModuleSetLocalBean moduleSetLocalBean = DiaryModuleSetLocalBean.findBeanById(realm, localSaveKey);
                    if (moduleSetLocalBean == null) {
                        moduleSetLocalBean = realm.createObject(DiaryModuleSetLocalBean.class,localSaveKey);
                    }
                    moduleSetLocalBean.setContentJson(jsonResult.toString());
                }
            });
            dataList = JSONUtils.parseArray(JSONUtils.getDataListString(jsonResult), DiarySettingsPreferenceBean.class);
            adapter = new DiaryModuleSettingAdapter(dataList, this);
            listView.setAdapter(adapter);
            // The snapshot is cleared and refilled so that its indices line up with the new
            // dataList.
            checkboxState.clear();
            for (int i = 0; i < dataList.size(); i++) {
                checkboxState.add(dataList.get(i).getIsSet());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getFailData(JSONObject jsonObject) {
        dismissProgressDialog();
        // The toast shows the "info" field; if that key is missing, getString throws and no toast
        // appears.
        String info = jsonObject.toString();
        if (!TextUtils.isEmpty(info)) {
            String info1 = null;
            try {
                info1 = jsonObject.getString("info");
                ToastManager.showShort(DiaryModuleSettingActivity.this, info1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断当前的勾选状态是否发生了变化
     */
    private boolean checkDataListChanged() {
        // Compares each current isSet value with the snapshot by index. This relies on
        // checkboxState having dataList's size, which getMainData ensures by refilling both
        // together.
        boolean isChanged = false;
        for (int i = 0; i < dataList.size(); i++) {
            if (!checkboxState.get(i).equals(dataList.get(i).getIsSet())) {
                isChanged = true;
                break;
            }
        }
        return isChanged;
    }

    /**
     * Returns false as soon as any item has isSet "1", and true otherwise, which includes an empty
     * list.
     */
    private boolean checkDataListAllClosed() {
        boolean isClosed = false;
        for (int i = 0; i < dataList.size(); i++) {
            if ("1".equals(dataList.get(i).getIsSet())) {
                isClosed = false;
                return isClosed;
            }
        }
        isClosed = true;
        return isClosed;
    }

    /**
     * 保存采用的模块名称到服务器
     */
    private void saveDiaryModuleToServer(String moduleKeys) {
        // Posts the comma-joined keys together with the user, org, date and diary type taken from
        // preferences.
        showProgressDialog(getString(R.string.being_save));
        String url = Agreement.getImsInterf() + "diary/saveDiaryModule.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", SPAgreement.getInstance(this).getUserId());
        params.addBodyParameter("orgId", SPAgreement.getInstance(this).getCurSelectOrgId());
        params.addBodyParameter("date", SPAgreement.getInstance(this).getCurSelectDiaryDate());
        params.addBodyParameter("diaryType", SPAgreement.getInstance(this).getCurSelectDiaryType());
        params.addBodyParameter("moduleKeys", moduleKeys);

        HttpManager.httpPost(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                final Activity activity = DiaryModuleSettingActivity.this;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // A failed save still closes the screen, with RESULT_CANCELED and no data.
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                final Activity activity = DiaryModuleSettingActivity.this;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        Intent intent = new Intent();
                        // On success the caller receives the current dataList as a parcelable list
                        // under EXTRA_DATA_LIST.
                        intent.putParcelableArrayListExtra(EXTRA_DATA_LIST, dataList);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing here is what the isClosed check in the failure callback guards against.
        if (realm != null) {
            DBHelper.closeRealm(realm);
        }
    }
}
