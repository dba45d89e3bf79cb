/*
 * Base screen for adding or editing one entry of a diary module: a subclass sets its layout, and
 * this class wires whatever shared widgets that layout contains, loads pick lists, and turns the
 * subclass's beans into the save request. Pick lists come from the server through getCachedList
 * and CachedCallBack, which write the response into Realm before use and read Realm back when
 * there is no network. Selections chain in order: the general contractor feeds the subcontractor
 * list and, if enabled, the unit project list, and a chosen unit project can trigger a floor
 * fetch. Saving runs getNeedUploadImageList, then uploadImageList, then uploadImageSuccess, then a
 * POST, then saveDiarySuccess. State shared across these steps lives in fields such as
 * uploadImgIdList, systemDiaryEnterList and checkBoxStateList.
 */
package com.android.sun.intelligence.module.diary.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.android.sun.R;
import com.android.sun.album.Album;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.check.bean.FloorBean;
import com.android.sun.intelligence.module.diary.adapter.DiarySubModuleKeyValueItemListAdapter;
import com.android.sun.intelligence.module.diary.bean.AttsListBean;
import com.android.sun.intelligence.module.diary.bean.DiarySystemLocalBean;
import com.android.sun.intelligence.module.diary.bean.KeyValueBean;
import com.android.sun.intelligence.module.diary.bean.LotAreaLocalBean;
import com.android.sun.intelligence.module.diary.bean.ModuleContentBean;
import com.android.sun.intelligence.module.diary.bean.ModulesContentListBean;
import com.android.sun.intelligence.module.diary.bean.orgManagedByJianLiLocalBean;
import com.android.sun.intelligence.module.diary.constant.DiaryConstant;
import com.android.sun.intelligence.module.diary.util.DiaryUtils;
import com.android.sun.intelligence.module.diary.util.WriteModuleUtils;
import com.android.sun.intelligence.module.diary.view.DiaryImgGridView;
import com.android.sun.intelligence.module.supervision.bean.OrgListBean;
import com.android.sun.intelligence.module.supervision.bean.SubcontractBean;
import com.android.sun.intelligence.module.supervision.bean.UnitEngineerBean;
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
import com.android.sun.intelligence.utils.UploadImageUtils;
import com.android.sun.intelligence.view.DoubleButtonDialog;
import com.android.sun.intelligence.view.ListViewDialog;
import com.android.sun.intelligence.view.ListViewMultiSelectDialog;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日记模块条目新增/编辑页的基类。
 * <p>
 * 子类先在 onCreate 中 setContentView 自己的布局；布局里可含公共部分（自定义日志开关、自由录入开关与输入框、
 * 结构化内容区、施工/分包单位、单位工程、验收结果、图片、系统收集内容列表），这里按 id 找到后接好。
 * 选择项（单位、单位工程、楼层、部位）数据在线时取服务端并缓存到 Realm，离线时用缓存。
 * 提交：子类 submit() 填好 bean 后，在线时 uploadImageList(getNeedUploadImageList()) 先传图片，
 * 再由 uploadImageSuccess 拼出 jsonData，新增走 diary/saveDairyContent.do，编辑走 diary/editDiaryDetail.do，
 * 成功后 saveDiarySuccess()；离线时子类直接 saveDiarySuccess()，由写日记页存为本地草稿。
 */
public abstract class AddNewBaseActivity extends CommonAfterLoginActivity implements View.OnClickListener {

    /**
     * Intent keys: the module key is read again on every getModuleKey call, and the list position
     * is read once in onCreate and defaults to 0.
     */
    public static final String EXTRA_MODULE_KEY = "EXTRA_MODULE_KEY";
    public static final String EXTRA_LIST_ITEM_POSITION = "EXTRA_LIST_ITEM_POSITION";

    /**
     * Check result values; CHOOSE is the fallback whenever setCheckState gets null or an empty
     * string, so getCheckState never returns an empty value.
     */
    private static final String CHECK_STATE_CHOOSE = "CHOOSE";
    private static final String CHECK_STATE_PASS = "PASS";
    private static final String CHECK_STATE_NOT_PASS = "NOT_PASS";

    /** 是否是编辑已有条目 */
    protected boolean isEditType = false;
    /** 编辑中的条目id */
    protected String curEditedModuleDiaryId;
    /** 条目在模块列表中的位置，原样带回 */
    protected int listItemPosition;
    /** "1" 自由录入，"0" 按字段录入 */
    protected String isFreeInput = "1";
    /** "0" 自定义日志（不进入日志），"1" 进入日志 */
    protected String isCustomDiaryEnter = "0";
    /** 保存后是否同时更新日记 */
    protected boolean isUpdateDiary = false;
    /**
     * Loaded from resources in onCreate, so it is null until super.onCreate has run in the
     * subclass.
     */
    protected String clickTips;

    protected CompoundButton mCustomEnterSwitch;
    protected CompoundButton mFreeInputSwitch;
    protected EditText mCommonInputEdt;
    protected DiaryImgGridView mGridViewMyPic;
    protected EditText mTvEntName;
    protected EditText mTvSubEntName;
    protected EditText mTvUnitProjectName;
    protected EditText mTvCheckResult;
    /**
     * These layouts are only toggled for visibility, and any of them may be null when the subclass
     * layout lacks the id.
     */
    private View mStructuredLayout;
    private View mEntNameLayout;
    private View mSubEntNameLayout;
    private View mUnitProjectLayout;
    private View mSystemCollectLayout;
    private ListView mSystemCollectListView;

    /** 施工（总包）单位、分包单位、工程（组织）、单位工程、检验批部位 */
    protected KeyValueBean curSelectedSgEntName = new KeyValueBean();
    protected KeyValueBean curSelectedSgSubEntName = new KeyValueBean();
    protected KeyValueBean curSelectedSgOrgName = new KeyValueBean();
    protected KeyValueBean curSelectedUnitProject = new KeyValueBean();
    protected KeyValueBean curSelectedLotArea = new KeyValueBean();
    protected ArrayList<String> curSelectedUnitProjectFloorIds = new ArrayList<>();
    protected ArrayList<String> curSelectedUnitProjectFloorNames = new ArrayList<>();

    /** 系统收集内容列表每行是否勾选；勾选行的是否进入日志（与勾选行顺序一致） */
    protected ArrayList<Boolean> checkBoxStateList = new ArrayList<>();
    protected ArrayList<String> systemDiaryEnterList = new ArrayList<>();

    /**
     * Starts as CHOOSE and changes only through setCheckState, for example after a pick in
     * showCheckResultSelectList.
     */
    private String checkState = CHECK_STATE_CHOOSE;
    /**
     * Visibility flags read by applySelectVisibility; all start false, so the selector rows stay
     * hidden until a subclass calls the matching enable method.
     */
    private boolean showSgOrgNameSelect;
    private boolean showUnitProjectSelect;
    private boolean unitProjectFloorsSelect;
    /**
     * Org whose unit projects were last requested; showUnitProjectSelectList refuses to open while
     * it is empty.
     */
    private String unitProjectOrgId;
    /**
     * Pick-list data replaced wholesale by the setters below; they are never null, because each
     * setter falls back to an empty list.
     */
    private ArrayList<OrgListBean> orgList = new ArrayList<>();
    private ArrayList<KeyValueBean> unitProjectList = new ArrayList<>();
    private ArrayList<KeyValueBean> floorList = new ArrayList<>();
    private ArrayList<KeyValueBean> lotAreaList = new ArrayList<>();
    private DiarySubModuleKeyValueItemListAdapter systemAdapter;
    /** 已上传图片的服务端id */
    private ArrayList<String> uploadImgIdList = new ArrayList<>();
    /**
     * Opened in onCreate and closed in onDestroy; CachedCallBack writes the cache through it on
     * the main thread.
     */
    private Realm baseRealm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Realm must be open before setContentView, because the subclass calls setContentView
        // after super.onCreate, and pick-list requests made from there may read the cache offline.
        baseRealm = DBHelper.getInstance(this).getModuleRealm();
        clickTips = getString(R.string.click_and_select_tips);
        if (getIntent() != null) {
            listItemPosition = getIntent().getIntExtra(EXTRA_LIST_ITEM_POSITION, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DBHelper.closeRealm(baseRealm);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mCustomEnterSwitch = findViewById(R.id.sw_custom_enter);
        mFreeInputSwitch = findViewById(R.id.sw_free_input);
        mCommonInputEdt = findViewById(R.id.et_common_input);
        mGridViewMyPic = findViewById(R.id.grid_view_my_pic);
        mStructuredLayout = findViewById(R.id.ll_structured_content);
        mEntNameLayout = findViewById(R.id.ll_ent_name);
        mSubEntNameLayout = findViewById(R.id.ll_sub_ent_name);
        mUnitProjectLayout = findViewById(R.id.ll_unit_project);
        mTvEntName = findViewById(R.id.tv_ent_name);
        mTvSubEntName = findViewById(R.id.tv_sub_ent_name);
        mTvUnitProjectName = findViewById(R.id.tv_unit_project_name);
        mTvCheckResult = findViewById(R.id.tv_check_result);
        mSystemCollectLayout = findViewById(R.id.ll_system_collect);
        mSystemCollectListView = findViewById(R.id.lv_system_collect);
        // Every lookup above may return null when the subclass layout omits that section, so each
        // hookup below is guarded.
        if (mCustomEnterSwitch != null) {
            mCustomEnterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isCustomDiaryEnter = isChecked ? "0" : "1";
                }
            });
            // Syncs the flag with the switch's initial state, because the listener fires only on
            // later changes; checked means "0", which is the value that keeps the entry out of the
            // diary.
            isCustomDiaryEnter = mCustomEnterSwitch.isChecked() ? "0" : "1";
        }
        if (mFreeInputSwitch != null) {
            mFreeInputSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    switchInputType(isChecked);
                }
            });
        }
        if (mGridViewMyPic != null) {
            mGridViewMyPic.setShowAddBtn(true);
            mGridViewMyPic.setData(new ArrayList<AttsListBean>());
        }
        // Only these four fields route through onClick; the other selectors (org, lot area,
        // floors) must be wired by the subclass with the matching show*SelectList call.
        for (View v : new View[]{mTvEntName, mTvSubEntName, mTvUnitProjectName, mTvCheckResult}) {
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
        // Runs once here with every flag false, so the selector rows start hidden;
        // enableShowSgOrgNameSelect and enableUnitProjectSelect run it again after setting their
        // flag.
        applySelectVisibility();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the confirm action with the fixed id menu_diary_submit, always shown in the action
        // bar.
        menu.add(0, R.id.menu_diary_submit, 0, R.string.determine).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Witness adds its own untitled item, so any item counts as the confirm button.
        submit();
        return true;
    }

    /** 点击确定：子类收集输入并保存 */
    protected abstract void submit();

    @Override
    public void onClick(View v) {
        if (v == mTvEntName && mTvEntName != null) {
            showSgEntNameSelectList(mTvEntName);
        } else if (v == mTvSubEntName && mTvSubEntName != null) {
            showSgSubEntNameSelectList(mTvSubEntName);
        } else if (v == mTvUnitProjectName && mTvUnitProjectName != null) {
            showUnitProjectSelectList(mTvUnitProjectName);
        } else if (v == mTvCheckResult && mTvCheckResult != null) {
            showCheckResultSelectList(mTvCheckResult);
        }
    }

    /**
     * 切换自由录入与按字段录入
     */
    public void switchInputType(boolean isFree) {
        // The field switch and the two views stay in step: free input shows the single text box
        // and hides the structured block, and field input does the reverse.
        isFreeInput = isFree ? "1" : "0";
        if (mCommonInputEdt != null) {
            mCommonInputEdt.setVisibility(isFree ? View.VISIBLE : View.GONE);
        }
        if (mStructuredLayout != null) {
            mStructuredLayout.setVisibility(isFree ? View.GONE : View.VISIBLE);
        }
    }

    protected void setCheckState(String state) {
        checkState = TextUtils.isEmpty(state) ? CHECK_STATE_CHOOSE : state;
    }

    protected String getCheckState() {
        return checkState;
    }

    protected String getModuleKey() {
        // No null check on the extra, so a caller that omits EXTRA_MODULE_KEY makes this return
        // null, and requests and JSON keys then carry null.
        return getIntent().getStringExtra(EXTRA_MODULE_KEY);
    }

    protected String getDiaryId() {
        return SPAgreement.getInstance(this).getCurSelectDiaryId();
    }

    /** 编辑时已有的图片 */
    protected void setAlreadyExistImageList(ArrayList<AttsListBean> list) {
        if (mGridViewMyPic == null) {
            return;
        }
        // Copies the incoming list so later appends from the image picker do not change the
        // caller's list; null becomes an empty grid.
        mGridViewMyPic.setData(list == null ? new ArrayList<AttsListBean>() : new ArrayList<>(list));
    }

    protected DiarySubModuleKeyValueItemListAdapter getAdapter() {
        return systemAdapter;
    }

    /** 本次提交的条目（勾选的系统收集条目在前，页面编辑的条目在最后） */
    protected ArrayList<?> getDiaryModuleBeanList() {
        // Default is null, which uploadImageSuccess treats as empty and goes straight to
        // saveDiarySuccess without any request; subclasses override it to return system-collected
        // beans first and their own edited bean last.
        return null;
    }

    /** 模块的全部条目（打开页面时带入的列表加本次结果） */
    protected ArrayList<?> getDiaryModuleAllBeanList() {
        // Defaults to the submitted beans; subclasses that carry entries from the opening list
        // override it.
        return getDiaryModuleBeanList();
    }

    protected ArrayList<AttsListBean> getAttsListBean(int position) {
        return null;
    }

    protected ArrayList<AttsListBean> getAllAttsListBean(int position) {
        return getAttsListBean(position);
    }

    // ---------------------------------------------------------------- 选择项

    private void applySelectVisibility() {
        // The contractor and subcontractor rows need both the flag and a JL diary type; the unit
        // project row needs only its own flag.
        boolean jl = DiaryConstant.isDiaryTypeJL(this);
        if (mEntNameLayout != null) {
            mEntNameLayout.setVisibility(showSgOrgNameSelect && jl ? View.VISIBLE : View.GONE);
        }
        if (mSubEntNameLayout != null) {
            mSubEntNameLayout.setVisibility(showSgOrgNameSelect && jl ? View.VISIBLE : View.GONE);
        }
        if (mUnitProjectLayout != null) {
            mUnitProjectLayout.setVisibility(showUnitProjectSelect ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 监理可管理的施工单位（及其分包）列表，用于选择施工单位、分包单位和工程
     */
    protected void enableShowSgOrgNameSelect() {
        // Shows the rows first, then loads the org list; until the response arrives, orgList is
        // empty and the pickers show the no-data toast.
        showSgOrgNameSelect = true;
        applySelectVisibility();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", SPAgreement.getInstance(this).getUserId());
        params.addBodyParameter("orgId", SPAgreement.getInstance(this).getCurSelectOrgId());
        params.addBodyParameter("findAll", "1");
        // Cache key is per current org, so switching orgs offline never reuses another org's list.
        getCachedList("org/getJurisdictionOrgList.do", params, "orgManagedByJianLiLocalBean" + SPAgreement.getInstance(this).getCurSelectOrgId(),
                false, new CachedCallBack(null) {
            @Override
            void use(JSONObject json) {
                setOrgList(json);
            }
        });
    }

    /**
     * 取 ims 接口 path 的列表，结果缓存在 key 下（lotArea 时存 LotAreaLocalBean，否则 orgManagedByJianLiLocalBean）
     * 交给 callBack.use；无网络时只用缓存
     */
    private void getCachedList(String path, RequestParams params, final String key, final boolean lotArea, final CachedCallBack callBack) {
        // Offline: only one of the two bean types is looked up, chosen by lotArea; with no cached
        // row the callback is never invoked and the list keeps its previous content.
        if (!HttpUtils.isConnect(this)) {
            LotAreaLocalBean lotBean = lotArea ? LotAreaLocalBean.findBeanById(baseRealm, key) : null;
            orgManagedByJianLiLocalBean orgBean = lotArea ? null : orgManagedByJianLiLocalBean.findBeanById(baseRealm, key);
            if (lotBean != null || orgBean != null) {
                callBack.use(JSONUtils.getJsonObject(lotBean != null ? lotBean.getContentJson() : orgBean.getContentJson()));
            }
            return;
        }
        // Wraps the caller's callback in one that has the key, so a successful response is written
        // into the cache inside a Realm transaction before the caller's use runs.
        HttpManager.httpGet(Agreement.getImsInterf() + path, params, new CachedCallBack(key) {
            @Override
            void save(Realm realm, String json) {
                // Upsert: the row for this key is created on first fetch and overwritten
                // afterwards, so the cache always holds the latest response.
                if (lotArea) {
                    LotAreaLocalBean bean = LotAreaLocalBean.findBeanById(realm, key);
                    (bean == null ? realm.createObject(LotAreaLocalBean.class, key) : bean).setContentJson(json);
                } else {
                    orgManagedByJianLiLocalBean bean = orgManagedByJianLiLocalBean.findBeanById(realm, key);
                    (bean == null ? realm.createObject(orgManagedByJianLiLocalBean.class, key) : bean).setContentJson(json);
                }
            }

            @Override
            void use(JSONObject json) {
                callBack.use(json);
            }
        }, 0);
    }

    private void setOrgList(JSONObject json) {
        // A missing or unparsable dataList yields an empty list rather than null, so
        // getOrgKeyValues and the subcontractor loop can iterate safely.
        ArrayList<OrgListBean> list = json == null ? null : JSONUtils.parseArray(JSONUtils.getDataListString(json), OrgListBean.class);
        orgList = list == null ? new ArrayList<OrgListBean>() : list;
    }

    private ArrayList<KeyValueBean> getOrgKeyValues() {
        ArrayList<KeyValueBean> beans = new ArrayList<>();
        for (OrgListBean org : orgList) {
            // The label adds the short name in brackets when present: entName "A" with simpleName
            // "B" shows "A(B)", and an empty simpleName shows just "A".
            beans.add(keyValue(org.getOrgId(), TextUtils.isEmpty(org.getSimpleName()) ? org.getEntName()
                    : org.getEntName() + "(" + org.getSimpleName() + ")"));
        }
        return beans;
    }

    /** 选择施工（总包）单位 */
    protected void showSgEntNameSelectList(final EditText editText) {
        final ArrayList<KeyValueBean> beans = getOrgKeyValues();
        showSelectList(beans, new OnSelectListener() {
            @Override
            public void onSelect(KeyValueBean bean) {
                curSelectedSgEntName = bean;
                editText.setText(bean.getValue());
                onSgEntNameSelected();
            }
        });
    }

    /** 选择分包单位：所选施工单位的分包 */
    protected void showSgSubEntNameSelectList(final EditText editText) {
        ArrayList<KeyValueBean> beans = new ArrayList<>();
        for (OrgListBean org : orgList) {
            // Subcontractors come only from the org whose id matches the chosen contractor; a
            // contractor with a null fbList contributes nothing.
            if (org.getOrgId() != null && org.getOrgId().equals(curSelectedSgEntName.getId()) && org.getFbList() != null) {
                for (SubcontractBean sub : org.getFbList()) {
                    beans.add(keyValue(sub.getOrgId(), sub.getEntName()));
                }
            }
        }
        // The empty-contractor check comes after the loop, which then matched nothing; either way
        // no dialog opens until a contractor is chosen.
        if (TextUtils.isEmpty(curSelectedSgEntName.getId())) {
            showShortToast("请选择总包单位");
            return;
        }
        showSelectList(beans, new OnSelectListener() {
            @Override
            public void onSelect(KeyValueBean bean) {
                curSelectedSgSubEntName = bean;
                editText.setText(bean.getValue());
            }
        });
    }

    /** 选择工程（施工单位组织） */
    protected void showSgOrgNameSelectList(final EditText editText) {
        showSelectList(getOrgKeyValues(), new OnSelectListener() {
            @Override
            public void onSelect(KeyValueBean bean) {
                curSelectedSgOrgName = bean;
                editText.setText(bean.getValue());
            }
        });
    }

    /** 施工单位改变后，子类清空依赖它的选择 */
    public void onSgEntNameSelected() {
        // The old subcontractor belonged to the previous contractor, so it is cleared in both the
        // bean and the text box.
        curSelectedSgSubEntName = new KeyValueBean();
        if (mTvSubEntName != null) {
            mTvSubEntName.setText("");
        }
        // When unit projects are enabled, they are reloaded for the new contractor, which also
        // moves unitProjectOrgId to that contractor's id.
        if (showUnitProjectSelect && !TextUtils.isEmpty(curSelectedSgEntName.getId())) {
            enableUnitProjectSelect(curSelectedSgEntName.getId());
        }
    }

    /**
     * 单位工程选择：orgId 组织的单位工程
     */
    protected void enableUnitProjectSelect(String orgId) {
        showUnitProjectSelect = true;
        // Stored before the request so the picker can open right away; it shows the no-data toast
        // until the list arrives.
        unitProjectOrgId = orgId;
        applySelectVisibility();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgId", orgId);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("projectUnitType", "");
        // lotArea is false, so this list is cached as an orgManagedByJianLiLocalBean row under a
        // key that includes the org id.
        getCachedList("projSet/getProjectUnit.do", params, "UnitProjectBean" + orgId, false, new CachedCallBack(null) {
            @Override
            void use(JSONObject json) {
                setUnitProjectList(json);
            }
        });
    }

    private void setUnitProjectList(JSONObject json) {
        unitProjectList = new ArrayList<>();
        ArrayList<UnitEngineerBean> list = json == null ? null : JSONUtils.parseArray(JSONUtils.getDataListString(json), UnitEngineerBean.class);
        if (list != null) {
            for (UnitEngineerBean unit : list) {
                unitProjectList.add(keyValue(unit.getId(), unit.getName()));
            }
        }
    }

    protected void showUnitProjectSelectList(final EditText editText) {
        // Guards against opening before any org was given to enableUnitProjectSelect;
        // unitProjectList would be empty anyway.
        if (TextUtils.isEmpty(unitProjectOrgId)) {
            showShortToast("请选择总包单位");
            return;
        }
        showSelectList(unitProjectList, new OnSelectListener() {
            @Override
            public void onSelect(KeyValueBean bean) {
                curSelectedUnitProject = bean;
                editText.setText(bean.getValue());
                onUnitProjectSelected(bean);
                // The floor fetch happens only after a subclass has called
                // enableUnitProjectFloorsSelect, and it runs after onUnitProjectSelected so the
                // subclass can first clear its old floor choice.
                if (unitProjectFloorsSelect) {
                    enableUnitProjectFloorSelect(bean.getId());
                }
            }
        });
    }

    /** 单位工程改变后，子类清空依赖它的选择 */
    protected void onUnitProjectSelected(KeyValueBean selectedUnitProject) {
    }

    /** 选了单位工程后自动取它的楼层 */
    protected void enableUnitProjectFloorsSelect() {
        unitProjectFloorsSelect = true;
    }

    /** 取单位工程的楼层 */
    protected void enableUnitProjectFloorSelect(String unitProjectId) {
        // Cleared before the connectivity check, so floors of a previously chosen unit project are
        // never offered for a new one, even offline, where nothing is fetched or cached.
        floorList = new ArrayList<>();
        if (!HttpUtils.isConnect(this)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("projectUnitId", unitProjectId);
        HttpManager.httpGet(Agreement.getImsInterf() + "projSet/getProjectUnitFloorWithGraph.do", params, new CachedCallBack(null) {
            @Override
            void use(JSONObject json) {
                // The key is null, so nothing is cached; use only runs with a non-null result
                // because CachedCallBack drops null responses.
                ArrayList<FloorBean> floors = JSONUtils.parseArray(JSONUtils.getDataListString(json), FloorBean.class);
                floorList = new ArrayList<>();
                if (floors != null) {
                    for (FloorBean floor : floors) {
                        floorList.add(keyValue(floor.getId(), floor.getFloorNum()));
                    }
                }
                getUnitProjectFloorsSuccess();
            }
        }, 0);
    }

    /** 楼层取到后 */
    protected void getUnitProjectFloorsSuccess() {
    }

    /** 楼层多选，显示为 "1,2 层" */
    protected void showUnitProjectFloorSelectList(final EditText editText) {
        List<ListViewMultiSelectDialog.MultiSelectListBean> beans = new ArrayList<>();
        for (KeyValueBean floor : floorList) {
            ListViewMultiSelectDialog.MultiSelectListBean bean = new ListViewMultiSelectDialog.MultiSelectListBean();
            bean.setId(floor.getId());
            bean.setValue(floor.getValue());
            // Pre-checks floors already chosen, so reopening the dialog shows the current
            // selection.
            bean.setChecked(curSelectedUnitProjectFloorIds.contains(floor.getId()));
            beans.add(bean);
        }
        final ListViewMultiSelectDialog dialog = DialogUtils.getMultiSelBeanListDialog(this, beans);
        dialog.setOnConfirmBtnClickListener(new ListViewMultiSelectDialog.onConfirmBtnClickListener() {
            @Override
            public void onClick(boolean hasId, ArrayList<String> id, ArrayList<String> value) {
                dialog.dismiss();
                // Replaces the selection with the dialog's result, and null lists become empty
                // ones.
                curSelectedUnitProjectFloorIds = id == null ? new ArrayList<String>() : id;
                curSelectedUnitProjectFloorNames = value == null ? new ArrayList<String>() : value;
                // Names ["1","2"] render as "1,2 层"; an empty selection clears the field instead
                // of showing " 层".
                editText.setText(ListUtils.isEmpty(curSelectedUnitProjectFloorNames) ? ""
                        : ListUtils.toStringBySeparator(curSelectedUnitProjectFloorNames, ",") + " 层");
            }
        });
        dialog.show();
    }

    /** 检验批部位（区段）选择 */
    protected void enableLotAreaSelect() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", SPAgreement.getInstance(this).getUserId());
        params.addBodyParameter("orgId", SPAgreement.getInstance(this).getCurSelectOrgId());
        getCachedList("diary/getLotArea.do", params, "LotAreaLocalBean" + SPAgreement.getInstance(this).getCurSelectOrgId(), true, new CachedCallBack(null) {
            @Override
            void use(JSONObject json) {
                setLotAreaList(json);
            }
        });
    }

    private void setLotAreaList(JSONObject json) {
        ArrayList<KeyValueBean> list = json == null ? null : JSONUtils.parseArray(JSONUtils.getDataListString(json), KeyValueBean.class);
        // Lot areas are parsed straight into KeyValueBean, so the server's item fields map to id
        // and value directly.
        lotAreaList = list == null ? new ArrayList<KeyValueBean>() : list;
    }

    protected void showLotAreaSelectList(final EditText editText) {
        // No prerequisite check here; before enableLotAreaSelect has loaded data, the list is
        // empty and showSelectList shows the no-data toast.
        showSelectList(lotAreaList, new OnSelectListener() {
            @Override
            public void onSelect(KeyValueBean bean) {
                curSelectedLotArea = bean;
                editText.setText(bean.getValue());
            }
        });
    }

    /** 验收结果：合格 PASS / 不合格 NOT_PASS */
    protected void showCheckResultSelectList(final EditText editText) {
        ArrayList<KeyValueBean> beans = new ArrayList<>();
        // Only two choices are offered, and their ids become the check state, so CHOOSE can only
        // come back through setCheckState with an empty value.
        beans.add(keyValue(CHECK_STATE_PASS, getString(R.string.diary_check_result_pass)));
        beans.add(keyValue(CHECK_STATE_NOT_PASS, getString(R.string.diary_check_result_not_pass)));
        showSelectList(beans, new OnSelectListener() {
            @Override
            public void onSelect(KeyValueBean bean) {
                setCheckState(bean.getId());
                editText.setText(bean.getValue());
            }
        });
    }

    private interface OnSelectListener {
        void onSelect(KeyValueBean bean);
    }

    private void showSelectList(final List<KeyValueBean> beans, final OnSelectListener listener) {
        // Every picker funnels through here, so an empty or unloaded list gives the same no-data
        // toast and never an empty dialog.
        if (ListUtils.isEmpty(beans)) {
            showShortToast(getString(R.string.diary_no_select_data));
            return;
        }
        final ListViewDialog dialog = DialogUtils.getBeanListViewDialog(this, beans);
        dialog.setOnItemClickListener(new ListViewDialog.onListItemClickListener() {
            @Override
            public void onListItemClick(AdapterView<?> parent, View view, int position, long id, String value) {
                dialog.dismiss();
                // The clicked position indexes the same list the dialog was built from, so the
                // listener receives the original bean with its id.
                listener.onSelect(beans.get(position));
            }
        });
        dialog.show();
    }

    private static KeyValueBean keyValue(String id, String value) {
        KeyValueBean bean = new KeyValueBean();
        bean.setId(id);
        bean.setValue(value);
        return bean;
    }

    // ---------------------------------------------------------------- 系统收集内容

    /**
     * 显示系统当天自动收集的本模块内容（如质量、安全巡检记录），勾选的随本次提交一起保存
     */
    protected void enableShowSystemCollectionContent() {
        // Cache key joins org, diary date, diary type and module key with underscores, so each
        // day, diary type and module gets its own cached copy.
        final String key = SPAgreement.getInstance(this).getCurSelectOrgId() + "_" + SPAgreement.getInstance(this).getCurSelectDiaryDate()
                + "_" + SPAgreement.getInstance(this).getCurSelectDiaryType() + "_" + getModuleKey();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", SPAgreement.getInstance(this).getUserId());
        params.addBodyParameter("orgId", SPAgreement.getInstance(this).getCurSelectOrgId());
        params.addBodyParameter("date", SPAgreement.getInstance(this).getCurSelectDiaryDate());
        params.addBodyParameter("diaryType", SPAgreement.getInstance(this).getCurSelectDiaryType());
        params.addBodyParameter("module", getModuleKey());
        // Unlike getCachedList, this always tries the network first and falls back to the cache in
        // fail, so the cache is read only after a failed request.
        HttpManager.httpGet(Agreement.getImsInterf() + "diary/getSystemDiaryContent.do", params, new CachedCallBack(key) {
            @Override
            void save(Realm realm, String json) {
                DiarySystemLocalBean bean = DiarySystemLocalBean.findBeanById(realm, key);
                if (bean == null) {
                    bean = realm.createObject(DiarySystemLocalBean.class, key);
                }
                bean.setContentJson(json);
            }

            @Override
            void use(JSONObject json) {
                getMainData(json);
            }

            @Override
            void fail(JSONObject json) {
                // Offline fallback: the last saved response for this exact key is parsed again;
                // with no saved row the section stays hidden.
                DiarySystemLocalBean bean = DiarySystemLocalBean.findBeanById(baseRealm, key);
                if (bean != null) {
                    getMainData(JSONUtils.getJsonObject(bean.getContentJson()));
                }
            }
        }, 0);
    }

    /**
     * 系统收集内容：dataList 为本模块的条目（质量验收为 qualityItemAcceptList、qualityLotAcceptList）
     */
    public void getMainData(JSONObject response) {
        if (response == null || mSystemCollectListView == null) {
            return;
        }
        String moduleKey = getModuleKey();
        ArrayList list;
        // The quality-accept module gets two lists, item and lot, merged by WriteModuleUtils;
        // every other module reads the plain dataList.
        if (DiaryConstant.MODULE_KEY_SG_QUALITYACCEPT.equals(moduleKey)) {
            ModulesContentListBean contentListBean = new ModulesContentListBean()
                            .setQualityItemAcceptList(JSONUtils.parseArray(JSONUtils.getJsonString(response, "qualityItemAcceptList"), ModuleContentBean.class))
                            .setQualityLotAcceptList(JSONUtils.parseArray(JSONUtils.getJsonString(response, "qualityLotAcceptList"), ModuleContentBean.class));
            list = new WriteModuleUtils(this).getQualityAcceptResultBean(contentListBean);
        } else {
            list = JSONUtils.parseArray(JSONUtils.getDataListString(response), ModuleContentBean.class);
        }
        // An empty result leaves the previous adapter and layout visibility untouched, and the
        // section is never shown.
        if (ListUtils.isEmpty(list)) {
            return;
        }
        // One entry per row: checkboxes start unchecked and each row's diary-entry flag starts at
        // "1". The rowEnter list lives only in these listeners and is never reset by a later
        // getMainData call.
        checkBoxStateList.clear();
        final ArrayList<String> rowEnter = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            checkBoxStateList.add(false);
            rowEnter.add("1");
        }
        // getModuleType maps the module key to the adapter's row-layout index.
        systemAdapter = new DiarySubModuleKeyValueItemListAdapter(this, list, getModuleType(moduleKey));
        systemAdapter.setState(DiarySubModuleKeyValueItemListAdapter.STATE_SELECT);
        systemAdapter.setCheckBoxChangedListener(new DiarySubModuleKeyValueItemListAdapter.OnCheckBoxChangedListener() {
            @Override
            public void onCheckBoxChanged(boolean isChecked, int position) {
                // The adapter position indexes both lists, which were sized to the row count
                // above, so set never goes out of range.
                checkBoxStateList.set(position, isChecked);
                refreshSystemEnterList(rowEnter);
            }
        });
        systemAdapter.setOnSwitchChangedListener(new DiarySubModuleKeyValueItemListAdapter.OnSwitchChangedListener() {
            @Override
            public void onSwitchChanged(boolean isChecked, int position) {
                // The switch updates the row's flag even when the row is unchecked; the flag only
                // reaches systemDiaryEnterList once the row is checked.
                rowEnter.set(position, isChecked ? "1" : "0");
                refreshSystemEnterList(rowEnter);
            }
        });
        mSystemCollectListView.setAdapter(systemAdapter);
        if (mSystemCollectLayout != null) {
            mSystemCollectLayout.setVisibility(View.VISIBLE);
        }
    }

    private void refreshSystemEnterList(ArrayList<String> rowEnter) {
        // Rebuilt from scratch on every change, keeping only checked rows in row order: rows 1 and
        // 3 checked with flags ["1","0","1","0"] give ["0","0"], which uploadImageSuccess pairs
        // with bean 0 and bean 1.
        systemDiaryEnterList.clear();
        for (int i = 0; i < checkBoxStateList.size(); i++) {
            if (checkBoxStateList.get(i)) {
                systemDiaryEnterList.add(rowEnter.get(i));
            }
        }
    }

    private static int getModuleType(String moduleKey) {
        String[] keys = {DiaryConstant.MODULE_KEY_SG_SGENVIRONMENT, DiaryConstant.MODULE_KEY_SG_QUALITYCHECK,
                DiaryConstant.MODULE_KEY_SG_SECURITYCHECK, DiaryConstant.MODULE_KEY_SG_PRODUCTION,
                DiaryConstant.MODULE_KEY_SG_MATERIALENTER, DiaryConstant.MODULE_KEY_SG_WITNESSCHECK,
                DiaryConstant.MODULE_KEY_SG_EQUIPMENTENTER, DiaryConstant.MODULE_KEY_SG_QUALITYACCEPT,
                DiaryConstant.MODULE_KEY_SG_SECURITYACCEPT, DiaryConstant.MODULE_KEY_SG_OTHER,
                DiaryConstant.MODULE_KEY_SG_SAFE_DANGERSOURCE, DiaryConstant.MODULE_KEY_SG_SAFE_MANAGE,
                DiaryConstant.MODULE_KEY_SG_SAFE_SGPROBLEM, DiaryConstant.MODULE_KEY_SG_SAFE_SGMEASURE,
                DiaryConstant.MODULE_KEY_JL_SGPROGRESS, DiaryConstant.MODULE_KEY_JL_SUPERVISION,
                DiaryConstant.MODULE_KEY_JL_QUALITYVIEWCHECK, DiaryConstant.MODULE_KEY_JL_SECURITYVIEWCHECK,
                DiaryConstant.MODULE_KEY_JL_INVEST, DiaryConstant.MODULE_KEY_JL_PROGRESSVIEWCHECK,
                DiaryConstant.MODULE_KEY_JL_SAFE_SGCONTENT, DiaryConstant.MODULE_KEY_JL_SAFE_REFORMSUGGESTION};
        // The position in the keys array is the type: MODULE_KEY_SG_QUALITYCHECK is index 1, so it
        // returns 1.
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals(moduleKey)) {
                return i;
            }
        }
        // A null or unlisted module key falls back to the environment-influence type.
        return DiaryConstant.MODULE_TYPE_ENVIRONMENT_INFLUENCE;
    }

    public void getFailData(JSONObject jsonObject) {
        dismissProgressDialog();
        // Always hides the progress dialog, but shows a toast only when the response carries a
        // non-empty info message.
        String info = JSONUtils.getJsonInfo(jsonObject);
        if (!TextUtils.isEmpty(info)) {
            ToastManager.showShort(this, info);
        }
    }

    /**
     * 取数据的回调：成功时（可选）写入 Realm 缓存再使用，失败时交给 fail；都在主线程执行
     */
    private abstract class CachedCallBack implements HttpManager.RequestCallBack {
        /**
         * A null key means the response is used without being cached.
         */
        private final String key;

        CachedCallBack(String key) {
            this.key = key;
        }

        void save(Realm realm, String json) {
        }

        abstract void use(JSONObject json);

        void fail(JSONObject json) {
        }

        @Override
        public void onSuccess(final JSONObject result, int requestCode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Drops responses that arrive after the screen started finishing, and null
                    // bodies, so use never receives null.
                    if (isFinishing() || result == null) {
                        return;
                    }
                    // The Realm write happens first and synchronously, so the cache already holds
                    // this response when use runs.
                    if (key != null) {
                        baseRealm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                save(realm, result.toString());
                            }
                        });
                    }
                    // use runs after the transaction completes; an exception thrown inside save
                    // would stop the call before use.
                    use(result);
                }
            });
        }

        @Override
        public void onFailed(int code, final JSONObject result, int requestCode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // fail is a no-op by default; only the system-collection request overrides it
                    // to fall back to the cache.
                    if (!isFinishing()) {
                        fail(result);
                    }
                }
            });
        }
    }

    // ---------------------------------------------------------------- 图片与保存

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results with data are handled; new paths become beans without server ids and
        // are appended after the existing images.
        if (requestCode == DiaryConstant.REQUEST_ADD_IMAGE && resultCode == RESULT_OK && data != null && mGridViewMyPic != null) {
            ArrayList<AttsListBean> list = mGridViewMyPic.getAttsList();
            list.addAll(DiaryUtils.transferUrlList2BeanList(Album.parsePathResult(data)));
            mGridViewMyPic.setData(list);
        }
    }

    /**
     * 页面图片中还没有服务端id的（本地新选的）地址；已有id的记入已上传列表
     */
    protected ArrayList<String> getNeedUploadImageList() {
        // Resets the uploaded id list on every submit, then refills it with the images that
        // already have ids; it must run before uploadImageList, which appends the new ids to it.
        uploadImgIdList.clear();
        ArrayList<String> needUpload = new ArrayList<>();
        if (mGridViewMyPic == null) {
            return needUpload;
        }
        for (AttsListBean bean : mGridViewMyPic.getAttsList()) {
            // An empty id marks a local picture not yet uploaded; its url is what the uploader
            // receives.
            if (TextUtils.isEmpty(bean.getId())) {
                needUpload.add(bean.getUrl());
            } else {
                uploadImgIdList.add(bean.getId());
            }
        }
        return needUpload;
    }

    /**
     * 上传图片后保存条目；有失败的图片时询问是否重传失败的
     */
    protected void uploadImageList(List<String> uploadList) {
        showProgressDialog(R.string.being_submit);
        // Nothing new to upload: the ids of existing images go straight to saving, joined by
        // commas.
        if (ListUtils.isEmpty(uploadList)) {
            uploadImageSuccess(ListUtils.toStringBySeparator(uploadImgIdList, ","));
            return;
        }
        UploadImageUtils.getInstance(this).startUploadImage(uploadList, "attachment",
                new UploadImageUtils.CallBack() {
                    @Override
                    public void allUpload(final ArrayList<String> urlList, final ArrayList<String> idList, final ArrayList<String> failureList) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Results return by url: each uploaded url is matched to the first
                                // grid bean with that url and no id yet, so a retry never re-marks
                                // an already uploaded picture.
                                ArrayList<AttsListBean> atts = mGridViewMyPic.getAttsList();
                                for (int i = 0; i < urlList.size() && i < idList.size(); i++) {
                                    for (AttsListBean bean : atts) {
                                        // The inner loop stops at the first matching bean; urlList
                                        // and idList are walked in step up to the shorter of the
                                        // two.
                                        if (urlList.get(i).equals(bean.getUrl()) && TextUtils.isEmpty(bean.getId())) {
                                            bean.setId(idList.get(i));
                                            bean.setLocalFile(false);
                                            break;
                                        }
                                    }
                                }
                                // New ids are appended after the existing ones, so the saved
                                // attaIds keep the already-present images first.
                                uploadImgIdList.addAll(idList);
                                // Any failure stops the save and asks the user; the ids of images
                                // that did upload stay in uploadImgIdList for the retry.
                                if (!ListUtils.isEmpty(failureList)) {
                                    showUploadFailureDialog(failureList);
                                } else {
                                    uploadImageSuccess(ListUtils.toStringBySeparator(uploadImgIdList, ","));
                                }
                            }
                        });
                    }
                });
    }

    private void showUploadFailureDialog(final ArrayList<String> failureList) {
        // The progress dialog is hidden while the user chooses; a retry shows it again through
        // uploadImageList.
        dismissProgressDialog();
        final DoubleButtonDialog dialog = DialogUtils.getDoubleButtonDialog(this, "失败提醒", "上传失败，是否继续上传?");
        dialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                // Cancelling just closes the dialog, and nothing is saved.
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(View view) {
                dialog.dismiss();
                // Retries only the failed urls; the ids gathered so far stay in uploadImgIdList,
                // so a retry that succeeds saves the union.
                uploadImageList(failureList);
            }
        });
        dialog.show();
    }

    /**
     * 图片都已上传：拼出条目 json 保存。最后一条是页面编辑的条目，用本次的图片id与进入日志标志；
     * 之前的是勾选的系统收集条目，用它们自己的图片与各自的进入日志标志
     */
    protected void uploadImageSuccess(String pictureIds) {
        ArrayList<?> beans = getDiaryModuleBeanList();
        // An empty or null bean list (including the base default) ends the flow as a success
        // without any request.
        if (ListUtils.isEmpty(beans)) {
            saveDiarySuccess();
            return;
        }
        try {
            // Editing sends only the last bean, the page's own entry, as a single JSON object,
            // with no array or wrapper.
            if (isEditType) {
                editTheDairyContent(getJsonObjectFromBean(beans.get(beans.size() - 1), pictureIds, isCustomDiaryEnter).toString());
                return;
            }
            JSONArray array = new JSONArray();
            for (int i = 0; i < beans.size(); i++) {
                // The last bean is the page's entry and uses this upload's ids and the page's
                // diary-entry flag; earlier beans are checked system rows.
                if (i == beans.size() - 1) {
                    array.put(getJsonObjectFromBean(beans.get(i), pictureIds, isCustomDiaryEnter));
                } else {
                    // System beans pair by index with systemDiaryEnterList; an index past its end
                    // defaults to "1".
                    String enter = i < systemDiaryEnterList.size() ? systemDiaryEnterList.get(i) : "1";
                    array.put(getJsonObjectFromBean(beans.get(i), getPictureIdsFromBean(getAttsListBean(i)), enter));
                }
            }
            JSONObject param = new JSONObject();
            param.put("diaryId", getDiaryId());
            param.put("module", getModuleKey());
            // The array is nested under the module key inside moduleContent, for example
            // {"moduleKey":[...]}, and the module key is also sent on its own.
            param.put("moduleContent", new JSONObject().put(getModuleKey(), array));
            param.put("updateDiary", isUpdateDiary);
            saveTheDairyContent(param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * 条目转 json：附件换成以逗号分隔的 attaIds
     */
    protected JSONObject getJsonObjectFromBean(Object bean, String attaIds, String enter) {
        try {
            // The bean is serialized to a string and parsed back, so its fields become top-level
            // keys.
            JSONObject jsonObject = new JSONObject(JSONUtils.parseBean2Str(bean));
            // Attachment objects are replaced by the comma-joined attaIds, and the entry flag is
            // added as enter.
            jsonObject.remove("attsList");
            jsonObject.put("attaIds", attaIds);
            jsonObject.put("enter", enter);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse error the entry is sent as an empty object, and saving still proceeds.
            return new JSONObject();
        }
    }

    protected String getPictureIdsFromBean(ArrayList<AttsListBean> atts) {
        ArrayList<String> ids = new ArrayList<>();
        if (atts != null) {
            for (AttsListBean bean : atts) {
                // Only attachments that already have server ids are kept; local-only pictures are
                // skipped.
                if (!TextUtils.isEmpty(bean.getId())) {
                    ids.add(bean.getId());
                }
            }
        }
        return ListUtils.toStringBySeparator(ids, ",");
    }

    /** 新增条目：diary/saveDairyContent.do */
    protected void saveTheDairyContent(String jsonData) {
        SPAgreement sp = SPAgreement.getInstance(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", sp.getUserId());
        params.addBodyParameter("orgId", sp.getCurSelectOrgId());
        params.addBodyParameter("date", sp.getCurSelectDiaryDate());
        params.addBodyParameter("diaryType", sp.getCurSelectDiaryType());
        params.addBodyParameter("jsonData", jsonData);
        // Add and edit share saveCallBack, so both end in saveDiarySuccess on success and
        // getFailData on failure.
        HttpManager.httpPost(Agreement.getImsInterf() + "diary/saveDairyContent.do", params, saveCallBack);
    }

    /** 编辑条目：diary/editDiaryDetail.do */
    protected void editTheDairyContent(String jsonData) {
        SPAgreement sp = SPAgreement.getInstance(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", sp.getUserId());
        params.addBodyParameter("orgId", sp.getCurSelectOrgId());
        params.addBodyParameter("diaryId", sp.getCurSelectDiaryId());
        params.addBodyParameter("module", getModuleKey());
        // The edit request sends the flag as "1"/"0", while the add request puts the boolean
        // inside jsonData as updateDiary.
        params.addBodyParameter("isUpdateDiary", isUpdateDiary ? "1" : "0");
        params.addBodyParameter("jsonData", jsonData);
        HttpManager.httpPost(Agreement.getImsInterf() + "diary/editDiaryDetail.do", params, saveCallBack);
    }

    private final HttpManager.RequestCallBack saveCallBack = new HttpManager.RequestCallBack() {
        @Override
        public void onFailed(int code, final JSONObject result, int requestCode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The failure path does not check isFinishing and always hides the progress
                    // dialog.
                    getFailData(result);
                }
            });
        }

        @Override
        public void onSuccess(JSONObject result, int requestCode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Success is ignored once the screen is finishing, so a subclass's
                    // saveDiarySuccess never runs on a closing screen.
                    if (!isFinishing()) {
                        saveDiarySuccess();
                    }
                }
            });
        }
    };

    /** 保存完成（离线时为本地完成）；子类带回结果并关闭 */
    protected void saveDiarySuccess() {
        // Subclasses override this and call super so the progress dialog is hidden before they
        // return results.
        dismissProgressDialog();
    }
}
