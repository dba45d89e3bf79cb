/*
 * Shows the signed-in user's profile screen: avatar, name, company and role, and a project
 * summary, and opens other screens from its click handlers. Every onResume calls updateInfoData.
 * Offline, it shows the MineInfoBean cached in the module Realm. Online, it requests the user's
 * details from the server. A successful reply is posted to the main-thread handler, which in one
 * Realm write transaction stores the profile, copies the avatar URL into address-book records and
 * fills the views through setData. A failed request falls back to the cached bean, or toasts the
 * server message when nothing is cached. The realm obtained in onCreate serves every query here.
 */
package com.android.sun.intelligence.module.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.activity.TestInputActivity;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.common.FileManagerActivity;
import com.android.sun.intelligence.module.main.bean.UserOrgInfoBean;
import com.android.sun.intelligence.module.mine.bean.MineInfoBean;
import com.android.sun.intelligence.module.mine.view.MyStyleDialog;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.utils.UserInfoUtils;
import com.android.sun.intelligence.module.addressbook.views.CircleImageView;

import io.realm.Realm;
import io.realm.RealmResults;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击图标-个人信息
 */
public class MineMainActivity extends CommonAfterLoginActivity {
    /**
     * Request code passed to HttpManager. onSuccess copies it into the message's what, and the
     * handler uses it to recognise the profile reply.
     */
    private final static int MINE_GET_PERSON_INFO = 100;
    public static final int REQUEST_CAMERA_PERMISSION = 1001;

    private CircleImageView infoIconIv;
    private TextView mineNameTv;
    private TextView companyNameTv;
    private TextView companyPositionTv;
    private TextView engineNameTv;
    private TextView enginePositionTv;
    private ViewGroup companyLayout;
    private ViewGroup engineLayout;
    private View dividerView;
    private Realm realm;
    private SPAgreement spAgreement;
    /**
     * Set true in onCreate and cleared on the first online refresh. The loading dialog is
     * therefore shown only for the first online load, not on every later resume.
     */
    private boolean isFirst;
    /**
     * Organisation id read once in onCreate. setData uses it to choose which UserOrgInfoBean to
     * show, and falls back to the first stored row when it is empty.
     */
    private String engineId;

    /**
     * Bound to the main looper, so the Realm writes and view updates triggered by onSuccess run on
     * the main thread. That is the thread where the activity's Realm instance was obtained, and
     * Realm instances are confined to their thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MINE_GET_PERSON_INFO) {
                // obj is the JSONObject passed to onSuccess. toString turns it back into JSON text
                // for getMainData to parse.
                String result = msg.obj.toString();
                // The transaction must be open before getMainData runs, because Realm allows its
                // insertOrUpdate calls and its setters on managed ContactDetailBean rows only
                // inside a write transaction. getMainData catches its own exceptions, so the
                // commit is still reached, and any writes made before a failure are committed too.
                realm.beginTransaction();
                getMainData(realm, result);
                dismissProgressDialog();
                realm.commitTransaction();
                MyApplication.getInstance().closeRealm(realm);
            }
        }
    };
    /**
     * Request code for the storage permission prompt, matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE_READ_PERMISSION = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_main);
        spAgreement = SPAgreement.getInstance(this);
        realm = DBHelper.getInstance(this).getModuleRealm();
        engineId = spAgreement.getCurSelectOrgId();
        isFirst = true;
        initView();
    }

    /**
     * Chooses between cache and network by connectivity. Offline with no cached bean for the
     * stored user name, the views keep whatever they already show.
     */
    private void updateInfoData() {

        if (!HttpUtils.isConnect(this)) {
            MineInfoBean bean = realm.where(MineInfoBean.class).equalTo("userName", spAgreement.getUserName()).findFirst();
            if (bean != null) {
                setData(bean);
            }
        } else {
            // Only the first online refresh shows the progress dialog. The success handler and
            // onFailed dismiss it.
            if (isFirst) {
                showProgressDialog(R.string.being_load);
                isFirst = false;
            }
            updatePersonInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return to the foreground, not only at creation, so profile changes
        // stored while the user was on another screen are shown.
        updateInfoData();
    }

    private void initView() {
        setTitle("我的");
        infoIconIv = (CircleImageView) findViewById(R.id.personal_headIcon);
        mineNameTv = (TextView) findViewById(R.id.personal_name);
        companyNameTv = (TextView) findViewById(R.id.company_name);
        companyPositionTv = (TextView) findViewById(R.id.company_position);
        engineNameTv = (TextView) findViewById(R.id.engine_name);
        enginePositionTv = (TextView) findViewById(R.id.engine_position);
        companyLayout = (ViewGroup) findViewById(R.id.id_company_layout);
        engineLayout = (ViewGroup) findViewById(R.id.id_engine_layout);
        dividerView = findViewById(R.id.divider_line);
    }

    /**
     * Does nothing without a current company id, because the request needs it as entId. Otherwise
     * it fetches the user's details for that company and user id.
     */
    private void updatePersonInfo() {
        String entId = spAgreement.getCurCompanyId();
        if (TextUtils.isEmpty(entId)) {
            return;
        }
        String url = Agreement.getImsInterf() + "user/getUserDetail.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("entId", entId);
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {

            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                dismissProgressDialog();
                MineMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MineInfoBean infoBean = realm.where(MineInfoBean.class).equalTo("userName", spAgreement.getUserName()).findFirst();
                        if (infoBean != null) {
                            setData(infoBean);
                        } else {
                            showShortToast(JSONUtils.getJsonInfo(result));
                        }
                    }
                });
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = requestCode;
                handler.sendMessage(msg);
            }
        }, MINE_GET_PERSON_INFO, true);
    }

    /**
     * Must run inside an open write transaction, as the handler provides. An empty result does
     * nothing. Any parse or write exception is printed and swallowed, which leaves the views
     * unchanged.
     */
    public void getMainData(Realm realm, String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                MineInfoBean bean = JSONUtils.parseObject(result, MineInfoBean.class);
                // Only these twelve fields are copied into a fresh bean and stored. Any other
                // field parsed from the reply is dropped.
                MineInfoBean infoBean = new MineInfoBean();
                infoBean.setRealName(bean.getRealName());
                infoBean.setUserName(bean.getUserName());
                infoBean.setMobile(bean.getMobile());
                infoBean.setSex(bean.getSex());
                infoBean.setEmail(bean.getEmail());
                infoBean.setTelephone(bean.getTelephone());
                infoBean.setTdCode(bean.getTdCode());
                infoBean.setEntName(bean.getEntName());
                infoBean.setHeadUrl(bean.getHeadUrl());
                infoBean.setEntRoleName(bean.getEntRoleName());
                infoBean.setIdCard(bean.getIdCard());
                infoBean.setEntId(bean.getEntId());

                realm.insertOrUpdate(infoBean);

                // 更新通讯录名片数据
                PersonCardBean pcb = PersonCardBean.findBeanByUserName(realm, spAgreement.getUserName());
                // Keeps the address-book card's avatar in step with the profile. Nothing is
                // written when the user has no card.
                if (pcb != null) {
                    pcb.setHeadURL(bean.getHeadUrl());
                    realm.insertOrUpdate(pcb);
                }

                // 更新通讯录列表的人员数据
                RealmResults<ContactDetailBean> cpb = realm.where(ContactDetailBean.class).equalTo("userName", spAgreement.getUserName()).findAll();
                // The results are managed rows, so each setter writes straight into the open
                // transaction. An empty result skips the loop and the write.
                if (!ListUtils.isEmpty(cpb)) {
                    for (ContactDetailBean detailBean : cpb) {
                        detailBean.setHeadUrl(bean.getHeadUrl());
                    }
                    realm.insertOrUpdate(cpb);
                }

                // 更新头像到本地
                UserInfoUtils infoUtils = new UserInfoUtils(this);
                // Also records the avatar URL under the login account through UserInfoUtils,
                // outside Realm.
                infoUtils.saveHeadUrl(bean.getHeadUrl(), spAgreement.getLoginAccount());

                // Fills the views from the same unmanaged copy that was just stored.
                setData(infoBean);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dismisses the dialog and toasts the reply's "info" field. A reply without "info" throws
     * JSONException, which is only printed, so no toast appears.
     */
    private void getFailData(JSONObject jsonObject) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            try {
                ToastManager.showShort(this, jsonObject.getString("info"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes each non-empty field into its view; an empty field leaves the previous text in place.
     * With no company name, the company row and the divider are hidden. The project section then
     * depends on how many UserOrgInfoBean rows are stored.
     */
    private void setData(MineInfoBean infoBean) {
        String headUrl = infoBean.getHeadUrl();
        if (!TextUtils.isEmpty(headUrl)) {
            // The avatar is loaded as a thumbnail, scaled to fit and centre-cropped into the round
            // image view.
            BitmapCreator.with(this).imageType(BitmapCreator.IMAGE_TYPE_THUMBNAIL_TWO).load(headUrl).fit().centerCrop().into(infoIconIv);
        }

        String personName = infoBean.getRealName();
        if (!TextUtils.isEmpty(personName)) {
            mineNameTv.setText(personName);
        }

        String companyName = infoBean.getEntName();
        if (!TextUtils.isEmpty(companyName)) {
            companyLayout.setVisibility(View.VISIBLE);
            companyNameTv.setText(companyName);
        } else {
            companyLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
        String companyPosition = infoBean.getEntRoleName();
        if (!TextUtils.isEmpty(companyPosition)) {
            companyPositionTv.setText(companyPosition);
        }

        UserOrgInfoBean orgInfoBean = null;
        // With a stored org id, the matching row is used; otherwise any first row is used, so the
        // section can appear even without a selection.
        if (!TextUtils.isEmpty(engineId)) {
            orgInfoBean = realm.where(UserOrgInfoBean.class).equalTo("orgId", engineId).findFirst();
        } else {
            orgInfoBean = realm.where(UserOrgInfoBean.class).findFirst();
        }
        if (orgInfoBean != null) {
            RealmResults<UserOrgInfoBean> results = realm.where(UserOrgInfoBean.class).findAll();
            // With several orgs, the name field shows their count instead of a name and the role
            // is hidden. For example, 3 stored rows give the text "3". With exactly one row, its
            // name and role are shown along with the layout and divider.
            if (!ListUtils.isEmpty(results) && results.size() > 1) {
                engineNameTv.setVisibility(View.VISIBLE);
                enginePositionTv.setVisibility(View.GONE);
                engineNameTv.setText(results.size() + "");
            } else {
                engineLayout.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                String engineName = orgInfoBean.getOrgName();
                if (!TextUtils.isEmpty(engineName)) {
                    engineNameTv.setText(engineName);
                }
                String enginePosition = orgInfoBean.getOrgRoleName();
                if (!TextUtils.isEmpty(enginePosition)) {
                    enginePositionTv.setText(enginePosition);
                }
            }
        } else {
            // No organisation row was found, so the project row and the divider are hidden.
            engineLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mine_main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.main_menu_code) {
            // findFirst returns null when no profile is cached, and that null is what
            // MyStyleDialog then receives.
            MineInfoBean infoBean = realm.where(MineInfoBean.class).equalTo("userName", spAgreement.getUserName()).findFirst();
            MyStyleDialog myStyle = new MyStyleDialog(this, infoBean);
            myStyle.setCancelable(true);
            myStyle.show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Click handlers like this take a View so they can be bound as view click callbacks. Each one
     * only starts another screen.
     */
    public void infoTitleClick(View view) {
        Intent intent = new Intent(this, MineInfoActivity.class);
        startActivity(intent);
    }

    public void companyClick(View view) {
        Intent intent = new Intent(this, MineEntActivity.class);
        startActivity(intent);
    }

    /**
     * Exactly one organisation opens its detail screen directly, passing its id as "EXTRA_ORG_ID".
     * Zero or several open the list screen, which shows an empty hint when there are none.
     */
    public void engineClick(View view) {
        RealmResults<UserOrgInfoBean> results = realm.where(UserOrgInfoBean.class).findAll();
        if (results.size() == 1) {
            Intent intent = new Intent(this, MineProjectDetailActivity.class);
            intent.putExtra("EXTRA_ORG_ID", results.get(0).getOrgId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MineProjectActivity.class);
            startActivity(intent);
        }
    }

    public void collectionClick(View view) {
        Intent intent = new Intent(this, CollectMsgActivity.class);
        startActivity(intent);
    }

    /**
     * Storage permission is requested at runtime only from Android M on. Earlier versions grant it
     * at install, so the file screen opens directly.
     */
    public void downloadFileClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            readFileWithPermissionsCheck();
        } else {
            clickToDownloadFile();
        }
    }

    private void clickToDownloadFile() {
        Intent intent = new Intent(this, MineFileManagerActivity.class);
        startActivity(intent);
    }

    private void readFileWithPermissionsCheck() {
        // Opens the screen at once if the permission is already granted. Otherwise the outcome
        // arrives later in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_STORAGE_READ_PERMISSION);
        } else {
            clickToDownloadFile();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_STORAGE_READ_PERMISSION:
                // An empty grant array counts as a denial, so only an explicit grant opens the
                // file screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    clickToDownloadFile();
                else
                    Toast.makeText(this, " READ EXTERNAL STORAGE PERMISSION DENIED", Toast.LENGTH_SHORT).show();
        }
    }

    public void localFileClick(View view) {
        startActivity(new Intent(this, FileManagerActivity.class));
    }

    public void helpClick(View view) {
        Intent intent = new Intent(this, OnlineHelpActivity.class);
        startActivity(intent);
    }

    public void settingClick(View view) {
        Intent intent = new Intent(this, MineSetActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending profile reply first, so the handler cannot touch the Realm or the
        // views after the activity is gone; only then is the Realm closed.
        handler.removeCallbacksAndMessages(null);
        DBHelper.closeRealm(realm);
    }

    public void clickWebView(View view) {
        Intent intent = new Intent(this, TestInputActivity.class);
        startActivity(intent);
    }
}
