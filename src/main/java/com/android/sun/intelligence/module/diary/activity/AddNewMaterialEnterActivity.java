/*
 * Shows a form for adding or editing one material-entry diary record and returns the resulting
 * beans to the calling screen. The caller picks the mode through one of the two start methods:
 * passing a bean means edit mode, and passing none means add mode. The user either types free text
 * or fills structured fields, including a list of standard rows that each hold a spec and a
 * measurement unit. Units are fetched from the server and cached in Realm per org id, or read from
 * that cache when offline. submit builds the bean, then either uploads images or calls
 * saveDiarySuccess, which puts everything into the result intent and finishes.
 */
package com.android.sun.intelligence.module.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonInputCodeActivity;
import com.android.sun.intelligence.module.diary.base.AddNewBaseActivity;
import com.android.sun.intelligence.module.diary.bean.AttsListBean;
import com.android.sun.intelligence.module.diary.bean.MaterialUnitsLocalBean;
import com.android.sun.intelligence.module.diary.bean.ModuleContentBean;
import com.android.sun.intelligence.module.diary.bean.StandardBean;
import com.android.sun.intelligence.module.diary.constant.DiaryConstant;
import com.android.sun.intelligence.module.diary.view.ListStandardRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.ListViewDialog;
import com.xinlan.imageeditlibrary.editimage.utils.ListUtil;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 施工日志->材料进场新增/编辑界面
 *
 */
public class AddNewMaterialEnterActivity extends AddNewBaseActivity implements View.OnClickListener, ListStandardRecyclerView.OnStandardListener {

    /**
     * Null means add mode; submit creates it lazily, and saveDiarySuccess sends it back as
     * EXTRA_DATA_BEAN.
     */
    private ModuleContentBean mMaterialEnterBean;
    private EditText mEtName;
    private EditText mEtCompany;
    private RelativeLayout mStandardLayout;
    private EditText mEtStandard;
    private EditText mEtNum;
    /**
     * An EditText that acts as a clickable field; its text is only set from the unit picker
     * dialog.
     */
    private EditText mTvNumUnit;
    /**
     * Read from the intent and passed back unchanged in the result, so the caller can tell which
     * module the result belongs to.
     */
    private String moduleKey;

    /**
     * 规格输入请求码
     */
    private static final int REQUEST_INPUT_STANDARD = 1001;

    /**
     * Opens edit mode: the bean makes initParam set isEditType, and the module key is always
     * "MATERIALENTER" here.
     */
    public static void start(Activity context, ModuleContentBean moduleContentBean, int position, int REQUEST_CODE) {
        Intent intent = new Intent(context, AddNewMaterialEnterActivity.class);
        intent.putExtra("EXTRA_DATA_BEAN", moduleContentBean);
        intent.putExtra("EXTRA_MODULE_KEY", "MATERIALENTER");
        intent.putExtra("EXTRA_LIST_ITEM_POSITION", position);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Opens add mode: with no EXTRA_DATA_BEAN, initParam leaves the edit flag alone and submit
     * later creates a new bean.
     */
    public static void start(Activity context, String moduleKey, int REQUEST_CODE) {
        Intent intent = new Intent(context, AddNewMaterialEnterActivity.class);
        intent.putExtra("EXTRA_MODULE_KEY", moduleKey);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initParam must run before initView, because initView reads isEditType and
        // mMaterialEnterBean to choose the title and prefill the fields.
        super.onCreate(savedInstanceState);
        initParam();
        setContentView(R.layout.activity_add_new_material_enter);
        initView();
        if (HttpUtils.isConnect(this)) {
            enableShowSystemCollectionContent();
        }
        enableShowSgOrgNameSelect();
        SPAgreement instance = SPAgreement.getInstance(this);
        realm = DBHelper.getInstance(this).getModuleRealm();
        // The cache key is per org, e.g. org id "42" gives "MaterialUnitsLocalBean42", so
        // switching org never reuses another org's units.
        localMaterialUnitsLocalBeanKey = "MaterialUnitsLocalBean" + instance.getCurSelectOrgId();
        if (HttpUtils.isConnect(this)) {
            getMaterialUnitsFromServer();
        } else {
            // With no cached entry, unitsList stays empty and the unit picker shows its failure
            // toast.
            MaterialUnitsLocalBean bean = MaterialUnitsLocalBean.findBeanById(realm, localMaterialUnitsLocalBeanKey);
            if (bean != null) {
                try {
                    JSONObject jsonObject = new JSONObject(bean.getContentJson());
                    setMaterialUnitsLocalBeanData(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the launch extras; a present bean switches to edit mode and records its id as the one
     * being edited.
     */
    private void initParam() {
        clickUnitTips = getString(R.string.click_and_select_unit_tips);
        mMaterialEnterBean = getIntent().getParcelableExtra("EXTRA_DATA_BEAN");
        moduleKey = getIntent().getStringExtra("EXTRA_MODULE_KEY");
        if (mMaterialEnterBean != null) {
            isEditType = true;
            curEditedModuleDiaryId = mMaterialEnterBean.getId();

        }
    }

    /**
     * Binds the form views and prefills them. In edit mode, writeType "1" restores the free-text
     * content, and any other value restores the structured fields; new records start in free-input
     * mode.
     */
    private void initView() {
        if (isEditType) {
            setTitle("编辑材料进场");
        } else {
            setTitle("新增材料进场");
        }
        mEtName = (EditText) findViewById(R.id.et_value1);
        mEtCompany = (EditText) findViewById(R.id.et_value2);
        mStandardLayout = (RelativeLayout) findViewById(R.id.id_standard_layout);
        mEtStandard = (EditText) findViewById(R.id.et_value3);
        mEtNum = (EditText) findViewById(R.id.et_value4);
        mTvNumUnit = (EditText) findViewById(R.id.tv_num_unit);
        mTvNumUnit.setOnClickListener(this);
        mStandardLayout.setOnClickListener(this);
        mEtStandard.setOnClickListener(this);
        mEtStandard.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "code/ds.ttf"));
        findViewById(R.id.id_standard_add).setOnClickListener(this);
        listStandardRecyclerView = (ListStandardRecyclerView) findViewById(R.id.id_standard_list);
        List<StandardBean> dataList = new ArrayList<>();
        // Starts with one blank row so there is always a row for the spec and unit to be written
        // into; onDeleteClick refuses to remove the last row.
        dataList.add(new StandardBean("", "", ""));
        listStandardRecyclerView.setList(dataList);
        listStandardRecyclerView.setOnStandardListener(this);
        if (isEditType) {
            // An enter value of "1" turns the custom-enter switch off; any other value leaves the
            // switch as the base class set it.
            if ("1".equals(mMaterialEnterBean.getEnter())) {
                mCustomEnterSwitch.setChecked(false);
            }
            if ("1".equals(mMaterialEnterBean.getWriteType())) {
                mFreeInputSwitch.setChecked(true);
                switchInputType(true);
                mCommonInputEdt.setText(mMaterialEnterBean.getDiyContent());
                if (!TextUtils.isEmpty(mMaterialEnterBean.getDiyContent())) {
                    mCommonInputEdt.setSelection(mMaterialEnterBean.getDiyContent().length());
                }
            } else {
                mFreeInputSwitch.setChecked(false);
                switchInputType(false);
                // Only for the JL diary type is the selected construction enterprise (id and name)
                // restored; submit writes the same pair back only for that type.
                if (DiaryConstant.isDiaryTypeJL(this)) {
                    curSelectedSgEntName.setId(mMaterialEnterBean.getOrgId());
                    curSelectedSgEntName.setValue(mMaterialEnterBean.getEntName());
                    mTvEntName.setText(mMaterialEnterBean.getEntName());
                }
                mEtName.setText(mMaterialEnterBean.getName());
                if (!TextUtils.isEmpty(mMaterialEnterBean.getName())) {
                    mEtName.setSelection(mMaterialEnterBean.getName().length());
                }
                mEtCompany.setText(mMaterialEnterBean.getProducer());
                if (!TextUtils.isEmpty(mMaterialEnterBean.getProducer())) {
                    mEtCompany.setSelection(mMaterialEnterBean.getProducer().length());
                }
                // Replaces the placeholder row with the saved standard rows.
                listStandardRecyclerView.setList(mMaterialEnterBean.getMaterialStandardList());
                setCheckState(mMaterialEnterBean.getState());
                mTvCheckResult.setText(mMaterialEnterBean.getStateDesc());
            }
            setAlreadyExistImageList(mMaterialEnterBean.getAttsList());
        } else {
            mFreeInputSwitch.setChecked(true);
            switchInputType(true);
        }
    }

    /**
     * Index of the row whose spec or unit is being edited. It is set by onStandardClick and
     * onNumUnitClick, read when a result or a picked unit arrives, and clamped after a delete; it
     * is 0 until a row is clicked.
     */
    private int selectStandardPosition;
    private int selectUnitPosition;

    /**
     * super runs first so the base class can handle its own shared views before the cases here.
     */
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.et_value3:
            case R.id.id_standard_layout:
                String standardHint = "规格输入";
                String standardContent = mEtStandard.getText().toString();
                // Opening from the top-level spec field also writes the result into the row at
                // selectStandardPosition, which is row 0 unless a row was clicked earlier.
                CommonInputCodeActivity.startActivity(this, standardHint, "保存", standardContent, 50, true, REQUEST_INPUT_STANDARD);
                break;
            case R.id.tv_num_unit:
                showUnitSelectList();
                break;
            case R.id.id_standard_add:
                List<StandardBean> dataList = new ArrayList<>();
                dataList.add(new StandardBean("", "", ""));
                // Appends one blank row; the selected indexes are unchanged.
                listStandardRecyclerView.addStandardList(dataList);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed input returns early, so the existing spec text is kept.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_INPUT_STANDARD:
                String content = data.getStringExtra("RESULT");
                mEtStandard.setText(content);
                // The returned text is written both to the top-level field and to the selected
                // row, and the adapter is refreshed so the row shows it.
                listStandardRecyclerView.getList().get(selectStandardPosition).setStandard(content);
                listStandardRecyclerView.refreshAdapter();
                break;
            default:
                break;
        }
    }

    /**
     * 显示度量单位选择列表
     */
    private void showUnitSelectList() {
        // Only a toast is shown here; the dialog is still built and shown, even with an empty
        // list.
        if (ListUtil.isEmpty(unitsList)) {
            ToastManager.showShort(this, "获取度量单位失败");
        }
        final ListViewDialog listViewDialog = DialogUtils.getListViewDialog(this, unitsList);
        listViewDialog.setOnItemClickListener(new ListViewDialog.onListItemClickListener() {
            @Override
            public void onListItemClick(AdapterView<?> parent, View v, int position, long id, String item) {
                listViewDialog.dismiss();
                // The unit is taken from unitsList by the clicked position and stored on the row
                // at selectUnitPosition.
                String content = unitsList.get(position);
                mTvNumUnit.setText(content);
                listStandardRecyclerView.getList().get(selectUnitPosition).setMeasurementUnits(content);
                listStandardRecyclerView.refreshAdapter();
            }
        });
        listViewDialog.show();
    }

    @Override
    protected void submit() {
        boolean isDiaryTypeJL = DiaryConstant.isDiaryTypeJL(this);
        if (isDiaryTypeJL) {
            mTvEntName.getText().toString().trim();
        }
        String name = mEtName.getText().toString().trim();
        String producer = mEtCompany.getText().toString().trim();
        List<StandardBean> list = listStandardRecyclerView.getList();
        String stateDesc = mTvCheckResult.getText().toString().trim();
        String freeInputValue = mCommonInputEdt.getText().toString().trim();
        returnedList.clear();
        if (!isEditType) {
            if (getAdapter() != null) {
                ArrayList<ModuleContentBean> mCurentList = getAdapter().getListData();
                // checkBoxStateList is indexed in step with the adapter's list, so entry i is
                // returned only when checkbox i is checked; each such entry is marked writeType
                // "0".
                for (int i = 0; i < checkBoxStateList.size(); i++) {
                    if (checkBoxStateList.get(i)) {
                        ModuleContentBean bean = mCurentList.get(i);
                        bean.setWriteType("0");
                        returnedList.add(bean);
                    }
                }
            }
            // Created only once, so a second submit in add mode reuses the same bean and id.
            // Offline ids get a "local_" prefix, e.g. millis 12345 gives "local_12345" instead of
            // "12345".
            if (mMaterialEnterBean == null) {
                mMaterialEnterBean = new ModuleContentBean();
                if (HttpUtils.isConnect(this))
                    mMaterialEnterBean.setId("" + System.currentTimeMillis());
                else
                    mMaterialEnterBean.setId("local_" + System.currentTimeMillis());
            }
        }
        // The timestamp is refreshed on every submit in both modes, with the same "local_" prefix
        // rule as the id.
        if (!HttpUtils.isConnect(this))
            mMaterialEnterBean.setTimestamp("local_" + System.currentTimeMillis());
        else
            mMaterialEnterBean.setTimestamp("" + System.currentTimeMillis());
        mMaterialEnterBean.setEnter(isCustomDiaryEnter);
        mMaterialEnterBean.setWriteType(isFreeInput);
        // Free-input mode stores only diyContent; the structured fields on the bean keep whatever
        // values they already had.
        if ("1".equals(isFreeInput)) {
            mMaterialEnterBean.setDiyContent(freeInputValue);
        } else {
            if (isDiaryTypeJL) {
                mMaterialEnterBean.setOrgId(curSelectedSgEntName.getId());
                // An empty name or the literal text "null" is stored as "", so the string "null"
                // is never saved as an enterprise name.
                if (!TextUtils.isEmpty(curSelectedSgEntName.getValue()) && !"null".equals(curSelectedSgEntName.getValue())) {
                    mMaterialEnterBean.setEntName(curSelectedSgEntName.getValue());
                } else {
                    mMaterialEnterBean.setEntName("");
                }
            }
            mMaterialEnterBean.setName(name);
            mMaterialEnterBean.setProducer(producer);
            // The cast requires the recycler view to hold an ArrayList; the bean stores that list
            // object itself, with no copy made here.
            mMaterialEnterBean.setMaterialStandardList((ArrayList<StandardBean>) list);
            mMaterialEnterBean.setState(getCheckState());
            mMaterialEnterBean.setStateDesc(stateDesc);
        }
        // Attachments are taken from the image grid in both input modes.
        mMaterialEnterBean.setAttsList(mGridViewMyPic.getAttsList());
        returnedList.add(mMaterialEnterBean);
        // Offline, images are not uploaded and the result is returned at once through
        // saveDiarySuccess.
        if (HttpUtils.isConnect(this)) {
            uploadImageList(getNeedUploadImageList());
        } else {
            saveDiarySuccess();
        }
    }


    @Override
    protected void saveDiarySuccess() {
        super.saveDiarySuccess();
        Intent intent = new Intent();
        intent.putExtra("EXTRA_DATA_BEAN", mMaterialEnterBean);
        intent.putExtra("EXTRA_MODULE_KEY", moduleKey);
        intent.putExtra("EXTRA_BEAN_LIST", returnedList);
        intent.putExtra("EXTRA_IS_EDIT_TYPE", isEditType);
        intent.putExtra("EXTRA_LIST_ITEM_POSITION", listItemPosition);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Replaced as a whole by setMaterialUnitsLocalBeanData; it stays empty until a server reply or
     * the cache supplies units.
     */
    private ArrayList<String> unitsList = new ArrayList<>();
    /**
     * 提示标识：要先单击选择单位
     */
    private String clickUnitTips;

    /**
     * Requests the org's units with the user and org ids. Both callbacks move to the UI thread,
     * where the Realm instance and the views are used. On failure it falls back to the cached
     * JSON, and only if no cache exists does it report through getFailData.
     */
    private void getMaterialUnitsFromServer() {
        String url = Agreement.getImsInterf() + "diary/getMaterialUnits.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", SPAgreement.getInstance(this).getUserId());
        params.addBodyParameter("orgId", SPAgreement.getInstance(this).getCurSelectOrgId());
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, final JSONObject jsonObject, int requestCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // The callback can arrive after onDestroy has closed the Realm, so nothing
                        // is read from it then.
                        if (realm == null || realm.isClosed()) {
                            return;
                        }
                        MaterialUnitsLocalBean bean = MaterialUnitsLocalBean.findBeanById(realm, localMaterialUnitsLocalBeanKey);
                        if (bean != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(bean.getContentJson());
                                setMaterialUnitsLocalBeanData(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // This code already runs inside a runOnUiThread block, so the first
                            // branch is the one that normally runs.
                            if (getMainLooper() == Looper.myLooper()) {
                                getFailData(jsonObject);
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                        getFailData(jsonObject);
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
                        dismissProgressDialog();
                        AddNewMaterialEnterActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (realm == null || realm.isClosed()) {
                                    return;
                                }
                                // The key is rebuilt from the org id current at response time, so
                                // the cache entry belongs to the org selected at that moment.
                                localMaterialUnitsLocalBeanKey = "MaterialUnitsLocalBean" + SPAgreement.getInstance(AddNewMaterialEnterActivity.this).getCurSelectOrgId();
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // Inside the transaction the entry is created with the key
                                        // as its id if it is missing, then overwritten with the
                                        // raw response, so each org keeps one cached copy.
                                        MaterialUnitsLocalBean bean = MaterialUnitsLocalBean.findBeanById(realm, localMaterialUnitsLocalBeanKey);
                                        if (bean == null) {
                                            bean = realm.createObject(MaterialUnitsLocalBean.class, localMaterialUnitsLocalBeanKey);
                                        }
                                        bean.setContentJson(result.toString());
                                    }
                                });
                                // Parsing happens after the cache write, so the list shown and the
                                // list cached come from the same response.
                                setMaterialUnitsLocalBeanData(result);
                            }
                        });
                    }
                });
            }
        }, 0);
    }

    private void setMaterialUnitsLocalBeanData(JSONObject jsonObject) {
        // Without "dataArr", the previous list is kept rather than cleared.
        if (jsonObject.has("dataArr")) {
            unitsList = JSONUtils.parseArray(JSONUtils.getJsonString(jsonObject, "dataArr"), String.class);
        }
    }

    /**
     * Beans sent back to the caller; the base class also reads them through the two overrides
     * below, by index for attachments.
     */
    public ArrayList<ModuleContentBean> returnedList = new ArrayList<>();

    @Override
    protected ArrayList<ModuleContentBean> getDiaryModuleBeanList() {
        return returnedList;
    }

    @Override
    protected ArrayList<AttsListBean> getAttsListBean(int position) {
        return returnedList.get(position).getAttsList();
    }

    private ListStandardRecyclerView listStandardRecyclerView;
    private Realm realm;
    private String localMaterialUnitsLocalBeanKey;

    @Override
    public void onDeleteClick(int position) {
        List<StandardBean> list = listStandardRecyclerView.getList();
        if (ListUtils.isEmpty(list)) {
            return;
        }
        if (list.size() == 1) {
            return;
        }
        listStandardRecyclerView.remove(position);
        int size = listStandardRecyclerView.getList().size();
        if (selectUnitPosition >= size) {
            selectUnitPosition = size - 1;
        }
        if (selectStandardPosition >= size) {
            selectStandardPosition = size - 1;
        }
    }

    @Override
    public void onStandardClick(int position) {
        // The row index is stored before launching, so onActivityResult knows which row gets the
        // returned spec.
        selectStandardPosition = position;
        String standardHint = "规格输入";
        String standardContent = listStandardRecyclerView.getList().get(position).getStandard();
        CommonInputCodeActivity.startActivity(this, standardHint, "保存", standardContent, 50, true, REQUEST_INPUT_STANDARD);
    }

    @Override
    public void onNumUnitClick(int position) {
        // The row index is stored first, so the dialog's click callback writes the unit into this
        // row.
        selectUnitPosition = position;
        showUnitSelectList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing here is why the network callbacks check realm.isClosed() before using it.
        if (realm != null) {
            DBHelper.closeRealm(realm);
        }
    }
}
