/*
 * Android screen that creates or edits one security-acceptance entry of a diary module and hands
 * the result back to the calling activity. The two start overloads pack the intent extras;
 * onCreate reads them in initParam, loads the acceptance-type options from the server (caching the
 * JSON in Realm under a key per selected org) or from that cache when offline, and then initView
 * fills the form from the passed bean in edit mode. The type field opens a dialog of parent types,
 * and one parent opens a second dialog of child types; the choices live in acceptType and
 * acceptTypeChild until submit. submit builds the bean from either free text or the structured
 * fields, merges it into returnedList and beanArrayList, then uploads images when online or calls
 * saveDiarySuccess directly, which writes the result intent. The base-class hooks at the end
 * expose returnedList and beanArrayList to the shared save and image logic.
 */
package com.android.sun.intelligence.module.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.diary.base.AddNewBaseActivity;
import com.android.sun.intelligence.module.diary.bean.AttsListBean;
import com.android.sun.intelligence.module.diary.bean.KeyValueBean;
import com.android.sun.intelligence.module.diary.bean.ModuleContentBean;
import com.android.sun.intelligence.module.diary.bean.SecurityAcceptBean;
import com.android.sun.intelligence.module.diary.bean.SecurityAcceptTypeBean;
import com.android.sun.intelligence.module.diary.bean.SecurityInitDataLocalBean;
import com.android.sun.intelligence.module.diary.constant.DiaryConstant;
import com.android.sun.intelligence.module.diary.view.DiaryImgGridView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.ListViewDialog;
import com.xinlan.imageeditlibrary.editimage.utils.ListUtil;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全验收
 */
public class AddNewSecurityAcceptActivity extends AddNewBaseActivity implements View.OnClickListener {
    private EditText mTvAcceptType;
    private EditText mEtAcceptProject;
    private EditText mEtAcceptPosition;
    private DiaryImgGridView mGridViewMyPic;
    /**
     * Entry being edited; null for a new entry until submit creates one, and its presence is what
     * initParam uses to switch on edit mode.
     */
    private ModuleContentBean mSecurityAcceptBean;
    /**
     * Full list of entries passed in by the caller; submit changes it in place and
     * getDiaryModuleAllBeanList exposes it.
     */
    private ArrayList<ModuleContentBean> beanArrayList;
    private String moduleKey;
    private Realm realm;
    /**
     * Realm primary key of the cached type JSON, one row per selected org id.
     */
    private String localSecurityInitDataLocalBeanKey;
    /**
     * Chosen parent type; starts as an empty bean, so submitting without a choice stores whatever
     * an empty KeyValueBean returns.
     */
    private KeyValueBean acceptType = new KeyValueBean();
    /**
     * Chosen child type; replaced by an empty bean whenever a parent other than the scaffold type
     * is picked.
     */
    private KeyValueBean acceptTypeChild = new KeyValueBean();
    /**
     * Flat option lists for the two dialogs; the child list holds the children of every parent in
     * one sequence.
     */
    private ArrayList<KeyValueBean> acceptTypeList = new ArrayList<>();
    private ArrayList<KeyValueBean> acceptTypeChildrenList = new ArrayList<>();
    /**
     * Entries this screen returns: checked older entries plus the new or edited one, refilled on
     * each submit.
     */
    private ArrayList<ModuleContentBean> returnedList = new ArrayList<>();

    /**
     * Edit entry point: passes the bean and its list position, and fixes the module key to
     * "SECURITYACCEPT".
     */
    public static void start(Activity atv, ModuleContentBean moduleContentBean,
                             int listPosition, ArrayList<ModuleContentBean> beanArrayList, int requestCode) {
        Intent intent = new Intent(atv, AddNewSecurityAcceptActivity.class);
        intent.putExtra("EXTRA_DATA_BEAN", moduleContentBean);
        intent.putParcelableArrayListExtra("EXTRA_BEAN_LIST", beanArrayList);
        intent.putExtra("EXTRA_LIST_ITEM_POSITION", listPosition);
        intent.putExtra("EXTRA_MODULE_KEY", "SECURITYACCEPT");
        atv.startActivityForResult(intent, requestCode);
    }

    /**
     * Add entry point: no EXTRA_DATA_BEAN is put, so initParam does not turn on edit mode.
     */
    public static void start(Activity atv, String moduleKey, ArrayList<SecurityAcceptBean> beanArrayList, int requestCode) {
        Intent intent = new Intent(atv, AddNewSecurityAcceptActivity.class);
        intent.putExtra("EXTRA_MODULE_KEY", moduleKey);
        intent.putParcelableArrayListExtra("EXTRA_BEAN_LIST", beanArrayList);
        atv.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParam must run before initView, because it sets isEditType and mSecurityAcceptBean,
        // which initView reads to fill the form.
        initParam();
        setContentView(R.layout.activity_add_new_security_accept);
        if (HttpUtils.isConnect(this)) {
            enableShowSystemCollectionContent();
        }
        initView();
    }

    private void initParam() {
        mSecurityAcceptBean = getIntent().getParcelableExtra("EXTRA_DATA_BEAN");
        beanArrayList = getIntent().getParcelableArrayListExtra("EXTRA_BEAN_LIST");
        moduleKey = getIntent().getStringExtra("EXTRA_MODULE_KEY");
        realm = DBHelper.getInstance(this).getModuleRealm();

        // An intent without the list extra yields null; an empty list lets submit append without a
        // null case.
        if (beanArrayList == null) beanArrayList = new ArrayList<>();
        if (mSecurityAcceptBean != null) {
            isEditType = true;
            curEditedModuleDiaryId = mSecurityAcceptBean.getId();
        }

        // For the JL diary type the construction-org picker is shown and unit projects load once
        // an org is chosen; otherwise unit projects load for the currently selected org.
        if (DiaryConstant.isDiaryTypeJL(this)) {
            enableShowSgOrgNameSelect();
        } else {
            enableUnitProjectSelect(SPAgreement.getInstance(this).getCurSelectOrgId());
        }

        // Example: a selected org id of "12" gives the key "SecurityInitDataLocalBean12".
        localSecurityInitDataLocalBeanKey = "SecurityInitDataLocalBean"
                + SPAgreement.getInstance(this).getCurSelectOrgId();

        if (HttpUtils.isConnect(this)) {
            getAcceptTypeFromServer();
        } else {
            // Offline path: with no cached row, or JSON that fails to parse, both option lists
            // stay empty and the type dialog shows no items.
            SecurityInitDataLocalBean securityInitDataLocalBean = SecurityInitDataLocalBean.findBeanById(realm, localSecurityInitDataLocalBeanKey);
            if (securityInitDataLocalBean != null) {
                try {
                    JSONObject jsonObject = new JSONObject(securityInitDataLocalBean.getContentJson());
                    setSecurityInitDataLocalBeanData(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Flattens the type tree: each top-level type becomes one KeyValueBean in acceptTypeList, and
     * each son of every type is appended to acceptTypeChildrenList. The lists are appended to,
     * never cleared here.
     */
    private void setSecurityInitDataLocalBeanData(JSONObject jsonObject) {
        ArrayList<SecurityAcceptTypeBean> acceptTypeBeanList = JSONUtils.parseArray(JSONUtils.getDataListString(jsonObject), SecurityAcceptTypeBean.class);
        if (!ListUtil.isEmpty(acceptTypeBeanList)) {
            for (SecurityAcceptTypeBean securityAcceptTypeBean : acceptTypeBeanList) {
                KeyValueBean keyValueBean = new KeyValueBean();
                keyValueBean.setId(securityAcceptTypeBean.getId());
                keyValueBean.setValue(securityAcceptTypeBean.getName());
                acceptTypeList.add(keyValueBean);
                if (!ListUtil.isEmpty(securityAcceptTypeBean.getSonList())) {
                    for (SecurityAcceptTypeBean.SonListBean sonListBean : securityAcceptTypeBean.getSonList()) {
                        KeyValueBean childrenKeyValueBean = new KeyValueBean();
                        childrenKeyValueBean.setId(sonListBean.getId());
                        childrenKeyValueBean.setValue(sonListBean.getName());
                        acceptTypeChildrenList.add(childrenKeyValueBean);
                    }
                }
            }
        }
    }

    private void initView() {
        // The screen title depends on whether an existing bean was passed in.
        if (isEditType) {
            setTitle("编辑安全验收");
        } else {
            setTitle("新增安全验收");
        }
        mTvAcceptType = findViewById(R.id.tv_accept_type);
        mTvAcceptType.setOnClickListener(this);
        mEtAcceptProject = findViewById(R.id.et_accept_project);
        mEtAcceptPosition = findViewById(R.id.et_accept_position);
        mGridViewMyPic = findViewById(R.id.grid_view_my_pic);

        if (isEditType) {
            // An Enter value of "1" turns the custom-enter switch off; any other value leaves the
            // switch's default.
            if ("1".equals(mSecurityAcceptBean.getEnter())) {
                mCustomEnterSwitch.setChecked(false);
            }

            // WriteType "1" marks free input, so only the custom text is restored; otherwise every
            // structured field is restored instead.
            if ("1".equals(mSecurityAcceptBean.getWriteType())) {
                mFreeInputSwitch.setChecked(true);
                switchInputType(true);
                // The cursor is moved to the end of the restored text, but only when it is
                // non-empty, so setSelection gets a length that exists.
                mCommonInputEdt.setText(mSecurityAcceptBean.getDiyContent());
                if (!TextUtils.isEmpty(mSecurityAcceptBean.getDiyContent())) {
                    mCommonInputEdt.setSelection(mSecurityAcceptBean.getDiyContent().length());
                }
            } else {
                mFreeInputSwitch.setChecked(false);
                switchInputType(false);
                // For the JL type the saved construction org is restored, and unit projects are
                // reloaded for it when its id is non-empty.
                if (DiaryConstant.isDiaryTypeJL(this)) {
                    curSelectedSgEntName.setId(mSecurityAcceptBean.getOrgId());
                    curSelectedSgEntName.setValue(mSecurityAcceptBean.getEntName());
                    mTvEntName.setText(mSecurityAcceptBean.getEntName());
                    if (!TextUtils.isEmpty(curSelectedSgEntName.getId())) {
                        enableUnitProjectSelect(curSelectedSgEntName.getId());
                    }
                }
                acceptType.setId(mSecurityAcceptBean.getClassifiOne());
                acceptType.setValue(mSecurityAcceptBean.getDictionary1Name());
                acceptTypeChild.setId(mSecurityAcceptBean.getClassifiOneChildren());
                acceptTypeChild.setValue(mSecurityAcceptBean.getDictionary2Name());

                // Example: names "脚手架" and "null" give "脚手架 " with a trailing space; when both
                // names are empty or "null", the check below replaces the text with "".
                String acceptTypeInitText = getNoEmptyString(mSecurityAcceptBean.getDictionary1Name()) + " " + getNoEmptyString(mSecurityAcceptBean.getDictionary2Name());
                if ((TextUtils.isEmpty(mSecurityAcceptBean.getDictionary1Name()) || "null".equals(mSecurityAcceptBean.getDictionary1Name()))
                        && (TextUtils.isEmpty(mSecurityAcceptBean.getDictionary2Name()) || "null".equals(mSecurityAcceptBean.getDictionary2Name()))) {
                    acceptTypeInitText = "";
                }
                mTvAcceptType.setText(acceptTypeInitText);

                mEtAcceptProject.setText(mSecurityAcceptBean.getAcceptanceProject());
                if (!TextUtils.isEmpty(mSecurityAcceptBean.getAcceptanceProject())) {
                    mEtAcceptProject.setSelection(mSecurityAcceptBean.getAcceptanceProject().length());
                }
                curSelectedUnitProject.setId(mSecurityAcceptBean.getUnitId());
                curSelectedUnitProject.setValue(mSecurityAcceptBean.getUnitName());
                mTvUnitProjectName.setText(mSecurityAcceptBean.getUnitName());
                mEtAcceptPosition.setText(mSecurityAcceptBean.getAcceptancePosition());
                if (!TextUtils.isEmpty(mSecurityAcceptBean.getAcceptancePosition())) {
                    mEtAcceptPosition.setSelection(mSecurityAcceptBean.getAcceptancePosition().length());
                }
                // The check state and its description text are restored separately, the first
                // through the base class and the second straight into the view.
                setCheckState(mSecurityAcceptBean.getState());
                mTvCheckResult.setText(mSecurityAcceptBean.getStateDesc());
            }

            // Saved images are restored in both input modes.
            setAlreadyExistImageList(mSecurityAcceptBean.getAttsList());
        } else {
            //新增默认自由输入
            mFreeInputSwitch.setChecked(true);
            switchInputType(true);
        }
    }

    /**
     * Treats the literal text "null" like an empty string, so a stored "null" is never shown in a
     * field.
     */
    public String getNoEmptyString(String str) {
        if (TextUtils.isEmpty(str) || "null".equals(str)) {
            return "";
        } else {
            return str;
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; only the type field is handled here.
        super.onClick(v);
        if (v.getId() == R.id.tv_accept_type) {
            showAcceptTypeSelectList(mTvAcceptType);
        }
    }

    public void showAcceptTypeSelectList(final TextView textView) {
        final ListViewDialog listViewDialog = DialogUtils.getBeanListViewDialog(this, acceptTypeList);
        listViewDialog.setOnItemClickListener(new ListViewDialog.onListItemClickListener() {
            @Override
            public void onListItemClick(AdapterView<?> parent, View view, int position, long id, String selectValue) {
                listViewDialog.dismiss();
                // The position indexes acceptTypeList, which is the same list the dialog was built
                // from, so the order matches.
                acceptType = acceptTypeList.get(position);
                // Only the parent named "脚手架" opens the child dialog; acceptType is already
                // updated at this point, and the text changes only once a child is picked.
                if ("脚手架".equals(acceptType.getValue())) {
                    showAcceptTypeChildrenSelectList(textView);
                } else {
                    acceptTypeChild = new KeyValueBean();
                    textView.setText(acceptType.getValue());
                }
            }
        });
        listViewDialog.show();
    }

    public void showAcceptTypeChildrenSelectList(final TextView textView) {
        final ListViewDialog listViewDialog = DialogUtils.getBeanListViewDialog(this, acceptTypeChildrenList);
        listViewDialog.setOnItemClickListener(new ListViewDialog.onListItemClickListener() {
            @Override
            public void onListItemClick(AdapterView<?> parent, View view, int position, long id, String selectValue) {
                listViewDialog.dismiss();
                acceptTypeChild = acceptTypeChildrenList.get(position);
                // Shows the parent and child joined by a space, e.g. "脚手架 " followed by the child
                // name.
                textView.setText(acceptType.getValue() + " " + acceptTypeChild.getValue());
            }
        });
        listViewDialog.show();
    }

    @Override
    public void onSgEntNameSelected() {
        super.onSgEntNameSelected();
        //重置单位工程选项
        mTvUnitProjectName.setText("");
        curSelectedUnitProject = new KeyValueBean();
    }

    @Override
    protected void submit() {
        //填写内容
        if (DiaryConstant.isDiaryTypeJL(this)) {
            mTvEntName.getText().toString().trim();
        }
        mTvAcceptType.getText().toString().trim();
        String acceptProject = mEtAcceptProject.getText().toString().trim();//验收项目
        mTvUnitProjectName.getText().toString().trim();
        String acceptPosition = mEtAcceptPosition.getText().toString().trim();//验收部位
        String checkResult = mTvCheckResult.getText().toString().trim();//验收结果
        String content = mCommonInputEdt.getText().toString().trim();//自定义内容

        // Cleared first so that repeated submits do not pile up entries.
        returnedList.clear();
        // New entries only: each older entry whose checkbox is set is carried over as a structured
        // entry (writeType "0"). The checkbox index is used directly as the index into the adapter
        // data.
        if (!isEditType) {
            if (getAdapter() != null) {
                ArrayList<ModuleContentBean> oldBeans = getAdapter().getListData();
                for (int i = 0; i < checkBoxStateList.size(); i++) {
                    if (checkBoxStateList.get(i)) {
                        ModuleContentBean oldData = oldBeans.get(i);
                        oldData.setWriteType("0");
                        returnedList.add(oldData);
                    }
                }
            }

            // The id is the current milliseconds as a string online, or "local_" followed by the
            // milliseconds offline.
            if (mSecurityAcceptBean == null) {
                mSecurityAcceptBean = new ModuleContentBean();
                if (HttpUtils.isConnect(this)) {
                    mSecurityAcceptBean.setId(System.currentTimeMillis() + "");
                } else {
                    mSecurityAcceptBean.setId("local_" + System.currentTimeMillis());
                }

            }
        }

        // The timestamp is renewed on every submit, in both modes, with the same "local_" prefix
        // rule as the id.
        if (!HttpUtils.isConnect(this)) {
            mSecurityAcceptBean.setTimestamp("local_" + System.currentTimeMillis());
        } else {
            mSecurityAcceptBean.setTimestamp(System.currentTimeMillis() + "");
        }

        mSecurityAcceptBean.setEnter(isCustomDiaryEnter);
        mSecurityAcceptBean.setWriteType(isFreeInput);

        // In free-input mode only the custom text is written, so in edit mode the structured
        // fields keep their earlier values.
        if ("1".equals(isFreeInput)) {
            mSecurityAcceptBean.setDiyContent(content);
        } else {
            if (DiaryConstant.isDiaryTypeJL(this)) {
                mSecurityAcceptBean.setOrgId(curSelectedSgEntName.getId());
                mSecurityAcceptBean.setEntName(curSelectedSgEntName.getValue());
            }

            mSecurityAcceptBean.setClassifiOne(acceptType.getId());
            mSecurityAcceptBean.setDictionary1Name(acceptType.getValue());
            mSecurityAcceptBean.setClassifiOneChildren(acceptTypeChild.getId());
            mSecurityAcceptBean.setDictionary2Name(acceptTypeChild.getValue());

            mSecurityAcceptBean.setAcceptanceProject(acceptProject);
            mSecurityAcceptBean.setUnitId(curSelectedUnitProject.getId());
            mSecurityAcceptBean.setUnitName(curSelectedUnitProject.getValue());
            mSecurityAcceptBean.setAcceptancePosition(acceptPosition);
            mSecurityAcceptBean.setState(getCheckState());
            mSecurityAcceptBean.setStateDesc(checkResult);
        }

        // Attachments are taken from the image grid whatever the input mode.
        mSecurityAcceptBean.setAttsList(mGridViewMyPic.getAttsList());

        // The new or edited entry goes last, after any checked older entries.
        returnedList.add(mSecurityAcceptBean);
        if (beanArrayList != null) {
            if (isEditType) {
                // In edit mode the old entry is removed and the new version is appended, so it
                // moves to the end: [A,B,C] edited at position 1 becomes [A,C,B'].
                beanArrayList.remove(listItemPosition);//先移除
            }
            beanArrayList.addAll(returnedList);//再添加
        }

        // Online, the images are uploaded before the result is saved; offline, the screen finishes
        // at once with the local ids.
        if (HttpUtils.isConnect(this)) {
            uploadImageList(getNeedUploadImageList());
        } else {
            saveDiarySuccess();
        }

    }

    /**
     * Requests the type tree with the user id; the response is handled in one of the two callbacks
     * below.
     */
    private void getAcceptTypeFromServer() {
        String url = Agreement.getImsInterf() + "diary/getSecurityInitData.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", SPAgreement.getInstance(this).getUserId());
        HttpManager.httpGet(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(final int code, final JSONObject jsonObject, int requestCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();

                        SecurityInitDataLocalBean securityInitDataLocalBean = SecurityInitDataLocalBean.findBeanById(realm, localSecurityInitDataLocalBeanKey);
                        if (securityInitDataLocalBean != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(securityInitDataLocalBean.getContentJson());
                                setSecurityInitDataLocalBeanData(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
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

                        // The key is rebuilt from the org selected when the response arrives, and
                        // the cache row is written under that key.
                        localSecurityInitDataLocalBeanKey = "SecurityInitDataLocalBean"
                                + SPAgreement.getInstance(AddNewSecurityAcceptActivity.this).getCurSelectOrgId();

                        // Upsert in one transaction: the row keyed by the org-specific key is
                        // created when missing, then its JSON is replaced by the full response.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                SecurityInitDataLocalBean bean = SecurityInitDataLocalBean.findBeanById(realm, localSecurityInitDataLocalBeanKey);
                                if (bean == null) {
                                    bean = realm.createObject(SecurityInitDataLocalBean.class, localSecurityInitDataLocalBeanKey);
                                }
                                bean.setContentJson(result.toString());//本地缓存json为了离线使用
                            }
                        });

                        // The option lists are filled from the response only after it has been
                        // cached, so a later offline visit sees the same data.
                        setSecurityInitDataLocalBeanData(result);
                    }
                });
            }
        }, 0);
    }



    @Override
    protected void saveDiarySuccess() {
        super.saveDiarySuccess();
        Intent dataIntent = new Intent();
        dataIntent.putExtra("EXTRA_DATA_BEAN", mSecurityAcceptBean);
        dataIntent.putExtra("EXTRA_MODULE_KEY", moduleKey);
        dataIntent.putExtra("EXTRA_BEAN_LIST", returnedList);
        dataIntent.putExtra("EXTRA_IS_EDIT_TYPE", isEditType);
        dataIntent.putExtra("EXTRA_LIST_ITEM_POSITION", listItemPosition);
        setResult(RESULT_OK, dataIntent);
        AddNewSecurityAcceptActivity.this.finish();
    }

    @Override
    protected ArrayList<ModuleContentBean> getDiaryModuleBeanList() {
        return returnedList;
    }

    @Override
    protected ArrayList<ModuleContentBean> getDiaryModuleAllBeanList() {
        return beanArrayList;
    }

    @Override
    protected ArrayList<AttsListBean> getAttsListBean(int imagePosition) {
        return returnedList.get(imagePosition).getAttsList();
    }

    @Override
    protected ArrayList<AttsListBean> getAllAttsListBean(int imagePosition) {
        return beanArrayList.get(imagePosition).getAttsList();
    }

}
