/*
 * A form screen for creating or editing one ShiKuai entry, returned to the caller as a
 * ModuleContentBean. onCreate reads the optional bean from the intent, prefills the fields in edit
 * mode, then loads the option lists either from the server or from a per-user JSON cache in Realm.
 * Tapping a field opens a list dialog, and each dialog writes its choice back into the form. The
 * shared fields shiKuaiType and keepType decide which intensity list is shown, whether the
 * impervious row is visible, and which unit label follows the number. submit copies the form into
 * the bean, builds a combined name, and finishes with RESULT_OK.
 */
package com.android.sun.intelligence.module.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.diary.base.AddNewBaseActivity;
import com.android.sun.intelligence.module.diary.bean.ModuleContentBean;
import com.android.sun.intelligence.module.diary.bean.ShiKuaiItemBean;
import com.android.sun.intelligence.module.diary.bean.ShiKuaiLocalBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.ListViewDialog;
import com.xinlan.imageeditlibrary.editimage.utils.ListUtil;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNewWitnessShiKuaiActivity extends AddNewBaseActivity implements View.OnClickListener{

    /**
     * Result extra holding the combined name that submit builds. It is sent next to the bean under
     * "EXTRA_DATA_BEAN".
     */
    public static final String EXTRA_CHANGE_NAME = "EXTRA_CHANGE_NAME";

    /**标养*/
    private static final String TYPE_KEEP_NORMAL = "标养";
    /**同条件养护*/
    private static final String TYPE_KEEP_SAME = "同条件";
    /**
     * Codes stored in the bean's pieceKeepType. NORMAL is paired with the "天" label and SAME with
     * "℃". Any other value, including an empty one, is treated like SAME when the label is chosen.
     */
    private static final String KEY_TYPE_KEEP_NORMAL = "NORMAL";
    private static final String KEY_TYPE_KEEP_SAME = "SAME";

    /**混凝土*/
    private static final String TYPE_HUN_NING_TU = "混凝土";
    /**砂浆*/
    private static final String TYPE_SHA_JIANG = "砂浆";

    private static final int TYPE_NONE = 0;

    private String clickTips;

    private EditText mEtShiKuaiPosition;
    private RelativeLayout mLlUnitShiKuaiType;
    private EditText mTvUnitShiKuaiType;
    private RelativeLayout mLlPieceKeepType;
    private EditText mTvPieceKeepType;
    private RelativeLayout mLlIntensity;
    private EditText mTvIntensity;
    private EditText mTvImpervious;
    private RelativeLayout mllImpervious;
    private EditText mEtNumber;
    private TextView mTvKeepDayNumAndTemp;

    /**
     * Null means a new entry. submit creates the bean lazily and fills it in place, so in edit
     * mode the caller's id is kept.
     */
    private ModuleContentBean mWitnessCheckBean;
    /**
     * Opened in onCreate and closed in onDestroy. The network callbacks check isClosed because a
     * response can arrive after the screen is destroyed.
     */
    private Realm realm;
    public boolean isEditType = false;
    /**
     * Per-user cache key. For example, user id "42" gives "ShiKuaiItemBean42", so each user has a
     * separate cached copy of the option lists.
     */
    private String localShiKuaiItemBeanKey;

    /**分别是混凝土、砂浆*/
    private String shiKuaiType = "";
    /**养护方式 NORMAL是标养，SAME是同条件*/
    private String keepType = "";
    /**
     * Display text of the chosen keep type. It is written to the bean alongside the keepType code.
     */
    private String keepTypeDesc = "";

    /**
     * Option lists filled only by getMainData. Until data arrives they are empty, and the dialogs
     * then show nothing. intensityListM is offered instead of intensityList whenever the genre is
     * not the concrete value.
     */
    private ArrayList<String> unitProjectArrayList = new ArrayList<>();
    private ArrayList<String> genreTypeList = new ArrayList<>();
    private ArrayList<String> pieceKeepTypeList = new ArrayList<>();
    private ArrayList<String> intensityList = new ArrayList<>();
    private ArrayList<String> intensityListM = new ArrayList<>();
    private ArrayList<String> imperviousList = new ArrayList<>();

    /**
     * A non-null bean opens the form in edit mode.
     */
    public static void start(Activity activity, String orgId, ModuleContentBean witnessCheckBean, int requestCode) {
        // These extra keys must match the ones read back in initParam and onCreate.
        Intent intent = new Intent(activity, AddNewWitnessShiKuaiActivity.class);
        intent.putExtra("EXTRA_DATA_BEAN", witnessCheckBean);
        intent.putExtra("EXTRA_DATA_ORG_ID", orgId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_witness_shi_kuai);

        // Realm must be ready before getData, because the offline branch reads the cache
        // synchronously. initParam must run before initView, because initView relies on
        // isEditType.
        realm = DBHelper.getInstance(this).getModuleRealm();
        initParam();
        initView();
        // The org id is optional. Only a non-empty one turns on unit project selection.
        String orgId = getIntent().getStringExtra("EXTRA_DATA_ORG_ID");
        if(!TextUtils.isEmpty(orgId)) {
            enableUnitProjectSelect(orgId);
        }

        getData();
    }

    /**
     * When online, fetches the option lists with type "0" and falls back to the cache only on
     * failure. When offline, reads the cached JSON directly. If there is no cache or the JSON is
     * bad, the lists stay empty.
     */
    public void getData() {
        // The key must be set before the request starts, because the failure callback reads it to
        // look up the cache.
        localShiKuaiItemBeanKey = "ShiKuaiItemBean" + SPAgreement.getInstance(this).getUserId();
        if(HttpUtils.isConnect(this)) {
            getDataFromServer("0");
        } else {
            ShiKuaiLocalBean shiKuaiLocalBean = ShiKuaiLocalBean.findBeanById(realm, localShiKuaiItemBeanKey);
            if(shiKuaiLocalBean != null) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(shiKuaiLocalBean.getContentJson());
                    getMainData(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a single "determine" action that is always shown. Returning true makes the menu
        // display.
        menu.add(R.string.determine).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    private void initParam(){
        clickTips = getResources().getString(R.string.click_and_select_tips);
        this.mWitnessCheckBean = getIntent().getParcelableExtra("EXTRA_DATA_BEAN");
        // Edit mode depends only on whether a bean was passed in.
        isEditType = mWitnessCheckBean != null;
    }
    private void initView(){
        setTitle("新增试块名称/规格");
        mEtShiKuaiPosition = (EditText) findViewById(R.id.et_shi_kuai_position);
        mLlUnitShiKuaiType = (RelativeLayout) findViewById(R.id.ll_unit_shi_kuai_type);
        mLlUnitShiKuaiType.setOnClickListener(this);
        mTvUnitShiKuaiType = (EditText) findViewById(R.id.tv_unit_shi_kuai_type);
        mTvUnitShiKuaiType.setOnClickListener(this);
        mLlPieceKeepType = (RelativeLayout) findViewById(R.id.ll_piece_keep_type);
        mLlPieceKeepType.setOnClickListener(this);
        mTvPieceKeepType = (EditText) findViewById(R.id.tv_piece_keep_type);
        mTvPieceKeepType.setOnClickListener(this);
        mLlIntensity = (RelativeLayout) findViewById(R.id.ll_intensity);
        mLlIntensity.setOnClickListener(this);
        mTvIntensity = (EditText) findViewById(R.id.tv_intensity);
        mTvIntensity.setOnClickListener(this);
        mTvImpervious = (EditText) findViewById(R.id.tv_impervious);
        mTvImpervious.setOnClickListener(this);
        mllImpervious = (RelativeLayout) findViewById(R.id.ll_impervious);
        mEtNumber = (EditText) findViewById(R.id.et_number);
        mTvKeepDayNumAndTemp = (TextView) findViewById(R.id.tv_keep_day_num_and_temp);

        // Edit mode restores both the visible texts and the hidden state (curSelectedUnitProject,
        // shiKuaiType, keepType, keepTypeDesc). submit reads that state rather than the texts, so
        // an unchanged form returns the same unit and keep type.
        if(isEditType) {
            curSelectedUnitProject.setId(mWitnessCheckBean.getUnitId());
            curSelectedUnitProject.setValue(mWitnessCheckBean.getUnitName());
            mTvUnitProjectName.setText(mWitnessCheckBean.getUnitName());
            mEtShiKuaiPosition.setText(mWitnessCheckBean.getPart());
            // Moves the cursor to the end of the restored text. The emptiness check avoids calling
            // length() on a null part.
            if(!TextUtils.isEmpty(mWitnessCheckBean.getPart())) {
                mEtShiKuaiPosition.setSelection(mWitnessCheckBean.getPart().length());
            }
            mTvUnitShiKuaiType.setText(mWitnessCheckBean.getGenre());
            mTvPieceKeepType.setText(mWitnessCheckBean.getPieceKeepTypeDesc());
            mTvIntensity.setText(mWitnessCheckBean.getIntensity());
            mTvImpervious.setText(mWitnessCheckBean.getImpervious());
            mEtNumber.setText(mWitnessCheckBean.getDaysTemp());
            if(!TextUtils.isEmpty(mWitnessCheckBean.getDaysTemp())) {
                mEtNumber.setSelection(mWitnessCheckBean.getDaysTemp().length());
            }

            // Restoring the genre decides whether the impervious row is visible and which
            // intensity list opens later.
            shiKuaiType = mWitnessCheckBean.getGenre();
            if(TYPE_HUN_NING_TU.equals(shiKuaiType)) {
                //混凝土才显示抗渗等级
                mllImpervious.setVisibility(View.VISIBLE);
            } else {
                //砂浆
                mllImpervious.setVisibility(View.GONE);
            }
            keepType = mWitnessCheckBean.getPieceKeepType();
            keepTypeDesc = mWitnessCheckBean.getPieceKeepTypeDesc();
            // Only the NORMAL code gets the "天" label. Any other stored code gets "℃".
            if (KEY_TYPE_KEEP_NORMAL.equals(keepType)) {
                mTvKeepDayNumAndTemp.setText("天");
            } else {
                mTvKeepDayNumAndTemp.setText("℃");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the inner text fields have cases here. Clicks on the row containers registered in
        // initView reach only super.onClick.
        switch (v.getId()) {
            case R.id.tv_unit_shi_kuai_type:
                showGenreTypeSelectList();
                break;
            case R.id.tv_piece_keep_type:
                showPieceKeepTypeSelectList();
                break;
            case R.id.tv_intensity:
                // An empty genre (nothing chosen yet) is not the concrete value, so it opens
                // intensityListM.
                if (TYPE_HUN_NING_TU.equals(shiKuaiType)) {
                    showIntensitySelectList();
                } else {
                    showIntensityMSelectList();
                }
                break;
            case R.id.tv_impervious:
                showImperviousSelectList();
                break;

        }
    }

    @Override
    protected void submit() {
        // Fields are trimmed, so text that is only spaces counts as empty, both for the bean and
        // for the unit suffix check below.
        String unitProjectName = mTvUnitProjectName.getText().toString().trim();
        String shiKuaiPosition = mEtShiKuaiPosition.getText().toString().trim();
        String unitShiKuaiType = mTvUnitShiKuaiType.getText().toString().trim();
        String pieceKeepTypeName = mTvPieceKeepType.getText().toString().trim();
        String numOfDaysOrTemp = mEtNumber.getText().toString().trim();
        String grade = mTvIntensity.getText().toString().trim();
        String impervious = mTvImpervious.getText().toString().trim();
        // A new entry gets a millisecond-timestamp id, with a "local_" prefix when offline. For
        // example, 123 becomes "123" online and "local_123" offline.
        if (mWitnessCheckBean == null) {
            mWitnessCheckBean = new ModuleContentBean();
            boolean isConnect = HttpUtils.isConnect(this);
            if(isConnect) {
                mWitnessCheckBean.setId("" + System.currentTimeMillis());   //为本地或者网络时相应的id
            } else {
                mWitnessCheckBean.setId("local_" + System.currentTimeMillis());   //为本地或者网络时相应的id
            }
        }

        mWitnessCheckBean.setUnitId(curSelectedUnitProject.getId());
        mWitnessCheckBean.setUnitName(curSelectedUnitProject.getValue());
        mWitnessCheckBean.setPart(shiKuaiPosition);
        mWitnessCheckBean.setGenre(unitShiKuaiType);
        // keepType and keepTypeDesc come from fields, not from the text box. They change only
        // through the keep type dialog or the edit-mode restore.
        mWitnessCheckBean.setPieceKeepType(keepType);   //养护方式
        mWitnessCheckBean.setPieceKeepTypeDesc(keepTypeDesc);
        mWitnessCheckBean.setIntensity(grade);
        mWitnessCheckBean.setImpervious(impervious);
        mWitnessCheckBean.setDaysTemp(numOfDaysOrTemp);

        // The name concatenates the values in a fixed order with no separators. For example, unit
        // "U", position "P", grade "G1", impervious "", genre "混凝土", number "28", label "天" and
        // keep "标养" give "UPG1混凝土28天标养试块".
        StringBuilder changeNameBuilder = new StringBuilder();
        changeNameBuilder.append(unitProjectName);
        changeNameBuilder.append(shiKuaiPosition);
        changeNameBuilder.append(grade);
        changeNameBuilder.append(impervious);
        changeNameBuilder.append(unitShiKuaiType);
        changeNameBuilder.append(numOfDaysOrTemp);
        // The unit label is appended only when a number was entered, so an empty number adds
        // neither value nor unit.
        changeNameBuilder.append(TextUtils.isEmpty(numOfDaysOrTemp) ? "" : mTvKeepDayNumAndTemp.getText().toString());
        changeNameBuilder.append(pieceKeepTypeName);
        changeNameBuilder.append("试块");
        String changeName = changeNameBuilder.toString();

        mWitnessCheckBean.setChangeName(changeName);
        // Both the updated bean and the combined name go back to the caller, and the screen
        // closes.
        Intent intent = new Intent();
        intent.putExtra("EXTRA_DATA_BEAN", mWitnessCheckBean);
        intent.putExtra(EXTRA_CHANGE_NAME, changeName);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showGenreTypeSelectList() {
        // Picking a genre always clears intensity and impervious, because the valid intensity list
        // depends on the genre. The impervious row is shown only for the concrete value.
        final ListViewDialog listViewDialog = DialogUtils.getListViewDialog(this, genreTypeList);
        listViewDialog.setOnItemClickListener(new ListViewDialog.onListItemClickListener() {
            @Override
            public void onListItemClick(AdapterView<?> parent, View view, int position, long id,
                                        String text) {
                listViewDialog.dismiss();
                String genreType = genreTypeList.get(position);
                mTvUnitShiKuaiType.setText(genreType);
                shiKuaiType = genreType;
                if(TYPE_HUN_NING_TU.equals(shiKuaiType)) {
                    //混凝土
                    mTvIntensity.setText("");
                    mTvImpervious.setText("");
                    mllImpervious.setVisibility(View.VISIBLE);
                } else {
                    //砂浆
                    mTvIntensity.setText("");
                    mTvImpervious.setText("");
                    mllImpervious.setVisibility(View.GONE);
                }
            }
        });
        listViewDialog.show();
    }

    private void showPieceKeepTypeSelectList() {
        // The chosen description is mapped to a code. "标养" gives NORMAL with "天", and any other
        // entry gives SAME with "℃".
        final ListViewDialog listViewDialog = DialogUtils.getListViewDialog(this, pieceKeepTypeList);
        listViewDialog.setOnItemClickListener(new ListViewDialog.onListItemClickListener() {
            @Override
            public void onListItemClick(AdapterView<?> parent, View view, int position, long id,
                                        String text) {
                listViewDialog.dismiss();
                String pieceKeepType = pieceKeepTypeList.get(position);
                mTvPieceKeepType.setText(pieceKeepType);
                keepTypeDesc = pieceKeepType;
                if (TYPE_KEEP_NORMAL.equals(keepTypeDesc)) {
                    keepType = KEY_TYPE_KEEP_NORMAL;
                    mTvKeepDayNumAndTemp.setText("天");
                } else {
                    keepType = KEY_TYPE_KEEP_SAME;
                    mTvKeepDayNumAndTemp.setText("℃");
                }
            }
        });
        listViewDialog.show();
    }

    /**
     * For the concrete genre, intensity and impervious exclude each other. Picking an intensity
     * clears the impervious text, and showImperviousSelectList clears intensity in the reverse
     * case.
     */
    private void showIntensitySelectList() {
        //强度等级
        final ListViewDialog listViewDialog = DialogUtils.getListViewDialog(this, intensityList);
        listViewDialog.setOnItemClickListener(new ListViewDialog.onListItemClickListener() {
            @Override
            public void onListItemClick(AdapterView<?> parent, View view, int position, long id,
                                        String text) {
                listViewDialog.dismiss();
                String intensity = intensityList.get(position);
                mTvIntensity.setText(intensity);
                if(TYPE_HUN_NING_TU.equals(shiKuaiType)) {
                    //混凝土，清空抗渗等级
                     mTvImpervious.setText("");
                }
            }
        });
        listViewDialog.show();
    }

    /**
     * Same flow as showIntensitySelectList, but it reads from intensityListM.
     */
    private void showIntensityMSelectList() {
        //强度等级
        final ListViewDialog listViewDialog = DialogUtils.getListViewDialog(this, intensityListM);
        listViewDialog.setOnItemClickListener(new ListViewDialog.onListItemClickListener() {
            @Override
            public void onListItemClick(AdapterView<?> parent, View view, int position, long id,
                                        String text) {
                listViewDialog.dismiss();
                String intensity = intensityListM.get(position);
                mTvIntensity.setText(intensity);
                if(TYPE_HUN_NING_TU.equals(shiKuaiType)) {
                    //混凝土，清空抗渗等级
                    mTvImpervious.setText("");
                }
            }
        });
        listViewDialog.show();
    }

    /**
     * For the concrete genre, choosing an impervious value empties the intensity field. Choosing
     * an intensity does the reverse.
     */
    private void showImperviousSelectList() {
        final ListViewDialog listViewDialog = DialogUtils.getListViewDialog(this, imperviousList);
        listViewDialog.setOnItemClickListener(new ListViewDialog.onListItemClickListener() {
            @Override
            public void onListItemClick(AdapterView<?> parent, View view, int position, long id,
                                        String text) {
                listViewDialog.dismiss();
                String impervious = imperviousList.get(position);
                mTvImpervious.setText(impervious);
                if(TYPE_HUN_NING_TU.equals(shiKuaiType)) {
                    //混凝土，清空强度等级
                    mTvIntensity.setText("");
                }
            }
        });

        listViewDialog.show();
    }

    /**
     * Sends a GET to diary/getPieceInitData.do with the user id and the given type. Both callbacks
     * move their work onto the UI thread before touching views or Realm.
     */
    private void getDataFromServer(final String type) {
        String url = Agreement.getImsInterf() + "diary/getPieceInitData.do";
        RequestParams requestParams = new RequestParams();

        requestParams.addBodyParameter("userId", SPAgreement.getInstance(this).getUserId());
        requestParams.addBodyParameter("type", type);

        HttpManager.httpGet(url, requestParams, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // Stops if onDestroy has already closed Realm, so the cache is never read
                        // from a closed instance.
                        if (realm == null || realm.isClosed()) {
                            return;
                        }
                        // On failure the cached lists are preferred. The server's error message is
                        // shown only when nothing is cached.
                        ShiKuaiLocalBean shiKuaiLocalBean = ShiKuaiLocalBean.findBeanById(realm, localShiKuaiItemBeanKey);
                        if(shiKuaiLocalBean != null) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(shiKuaiLocalBean.getContentJson());
                                getMainData(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // This runs inside a runOnUiThread runnable, so the check finds the
                            // main looper and getFailData is called directly.
                            if (getMainLooper() == Looper.myLooper()) {
                                getFailData(result);
                            } else {
                                runOnUiThread(new Runnable() {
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
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismisses the progress dialog first, then caches and parses the response
                        // in a second posted runnable.
                        dismissProgressDialog();
                        /*缓存数据*/
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (realm == null || realm.isClosed()) {
                                    return;
                                }
                                // The key is recomputed from the current user id, so the response
                                // is stored under whichever user is signed in at that moment.
                                localShiKuaiItemBeanKey = "ShiKuaiItemBean" + SPAgreement.getInstance(AddNewWitnessShiKuaiActivity.this).getUserId();
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        ShiKuaiLocalBean shiKuaiLocalBean = ShiKuaiLocalBean.findBeanById(realm, localShiKuaiItemBeanKey);
                                        if(shiKuaiLocalBean == null) {
                                            // There is at most one cache row per key. It is
                                            // created with the key as its id the first time, and
                                            // its content is overwritten afterward.
                                            shiKuaiLocalBean = realm.createObject(ShiKuaiLocalBean.class, localShiKuaiItemBeanKey);
                                        }
                                        shiKuaiLocalBean.setContentJson(result.toString());
                                    }
                                });
                                // Parsing happens after the cache write, so the lists always
                                // reflect the response that was just stored.
                                getMainData(result);
                            }
                        });
                    }
                });
            }
        }, 0);
    }

    @Override
    public void getMainData(JSONObject response) {
        try {
            if (response.has("genreList")) {
                String genre = JSONUtils.getJsonString(response, "genreList");
                ArrayList<ShiKuaiItemBean> genreList = JSONUtils.parseArray(genre, ShiKuaiItemBean.class);
                if (!ListUtil.isEmpty(genreList)) {
                    for(ShiKuaiItemBean shiKuaiItemBean : genreList) {
                        genreTypeList.add(shiKuaiItemBean.getDesc());
                    }
                }
            }
            if (response.has("pieceKeepTypeList")) {
                String pieceKeepTypeListJson = JSONUtils.getJsonString(response, "pieceKeepTypeList");
                ArrayList<ShiKuaiItemBean> pieceKeepTypeBeanList = JSONUtils.parseArray(pieceKeepTypeListJson, ShiKuaiItemBean.class);
                if (!ListUtil.isEmpty(pieceKeepTypeBeanList)) {
                    for(ShiKuaiItemBean shiKuaiItemBean : pieceKeepTypeBeanList) {
                        pieceKeepTypeList.add(shiKuaiItemBean.getDesc());
                    }
                }
            }
            if (response.has("intensityList")) {
                String intensityListJson = JSONUtils.getJsonString(response, "intensityList");
                ArrayList<ShiKuaiItemBean> intensityBeanList = JSONUtils.parseArray(intensityListJson, ShiKuaiItemBean.class);
                if (!ListUtil.isEmpty(intensityBeanList)) {
                    for(ShiKuaiItemBean shiKuaiItemBean : intensityBeanList) {
                        intensityList.add(shiKuaiItemBean.getDesc());
                    }
                }
            }
            if (response.has("intensityListM")) {
                String intensityListMJson = JSONUtils.getJsonString(response, "intensityListM");
                ArrayList<ShiKuaiItemBean> intensityBeanList = JSONUtils.parseArray(intensityListMJson, ShiKuaiItemBean.class);
                if (!ListUtil.isEmpty(intensityBeanList)) {
                    for(ShiKuaiItemBean shiKuaiItemBean : intensityBeanList) {
                        intensityListM.add(shiKuaiItemBean.getDesc());
                    }
                }
            }

            if (response.has("imperviousList")) {
                String imperviousListJson = JSONUtils.getJsonString(response, "imperviousList");
                ArrayList<ShiKuaiItemBean> imperviousBeanList = JSONUtils.parseArray(imperviousListJson, ShiKuaiItemBean.class);
                if (!ListUtil.isEmpty(imperviousBeanList)) {
                    for(ShiKuaiItemBean shiKuaiItemBean : imperviousBeanList) {
                        imperviousList.add(shiKuaiItemBean.getDesc());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getFailData(JSONObject jsonObject){
        dismissProgressDialog();
        if(!TextUtils.isEmpty(jsonObject.toString())) {
            try {
                ToastManager.showShort(this, jsonObject.getString("info"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes this screen's Realm. Any callback that arrives later sees isClosed and returns
        // early.
        if (realm != null) DBHelper.closeRealm(realm);
    }
}
