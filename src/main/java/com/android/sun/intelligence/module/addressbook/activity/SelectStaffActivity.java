/*
 * Runs a contact picker that other screens start for a result, in single-select or multi-select
 * mode, with options passed as Intent extras. onCreate reads those extras, then getData either
 * builds the screen from the local Realm cache or loads the address book on a background thread
 * and builds it when the handler receives the data. initData then shows either SelectMainFragment
 * (the category menu) or an OrganizationFragment opened straight at the node named by
 * PARENT_ORG_ID. The selection lives in two places kept in step by hand: the mSelectStaffLV bar,
 * whose contents clickNextButton returns, and mSelectStaffList with its snapshot maps. mGroupList
 * is the navigation stack that backToForwardView pops. extraType picks which id (user name, user
 * id or busId) identifies a person in every comparison.
 */
package com.android.sun.intelligence.module.addressbook.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.activity.CommonInputActivity;
import com.android.sun.intelligence.module.addressbook.bean.AddressBookBaseBean;
import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.module.addressbook.bean.GroupItem;
import com.android.sun.intelligence.module.addressbook.bean.HistoryGroupBean;
import com.android.sun.intelligence.module.addressbook.bean.SelectGroupBean;
import com.android.sun.intelligence.module.addressbook.bean.SelectStaffBean;
import com.android.sun.intelligence.module.addressbook.bean.StaffBean;
import com.android.sun.intelligence.module.addressbook.bean.StructureTypeBean;
import com.android.sun.intelligence.module.addressbook.fragment.OrganizationFragment;
import com.android.sun.intelligence.module.addressbook.fragment.SelectMainFragment;
import com.android.sun.intelligence.module.addressbook.interfaces.OnAddressMainItemClickListener;
import com.android.sun.intelligence.module.addressbook.interfaces.OnOrganizationClickListener;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookHttp;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookUtil;
import com.android.sun.intelligence.module.addressbook.views.AddressBookBaseListView;
import com.android.sun.intelligence.module.addressbook.views.SelectStaffHListView;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.android.sun.intelligence.view.ButtonDialog;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Its listener methods receive checkbox and row clicks from the list fragments, taps on the main
 * menu entries, taps on people in the selected-people bar (registered through
 * mSelectStaffLV.setOnItemClickListener) and taps on the title-bar buttons.
 */
public class SelectStaffActivity extends CommonAfterLoginActivity implements OnOrganizationClickListener,
        BaseRecyclerView.OnItemClickListener, OnAddressMainItemClickListener, View.OnClickListener {

    /**
     * The three accepted values of HAS_EXTRA_SELECT_TYPE, stored in extraType. A non-empty value
     * outside these three matches no case in the switch statements, so those leave the id null;
     * getTypeId alone falls back to the user name.
     */
    public static final String TYPE_USER_NAME = "userName";
    public static final String TYPE_USER_ID = "userId";
    public static final String TYPE_BUS_ID = "busId";
    /**
     * When this extra is non-empty, initData opens the picker directly at that organization node
     * instead of the main menu, and clickNextButton returns busIds in HAS_SELECT_STAFF_LIST.
     */
    public static final String PARENT_ORG_ID = "PARENT_ORG_ID";  //传递进来的项目ID
    /**
     * Ids listed under this key count as people already present: initData and setGroupItemSelected
     * treat them as chosen, but addStaffLv, setStaffState and the search result keep them off the
     * bar, so they are never returned.
     */
    public static final String HAS_EXTRA_IN_GROUP = "HAS_EXTRA_IN_GROUP";
    public static final String EXTRA_CHAT_NAME = "EXTRA_CHAT_NAME";  //发送名片传递的标识
    /**
     * Ids listed under this key are preloaded onto the bar and into mSelectStaffList by initData,
     * so they start selected and are part of the returned result.
     */
    public static final String HAS_EXTRA_SELECT_IN_GROUP = "EXTRA_SELECT_IN_GROUP";  //选中的人
    public static final String HAS_EXTRA_SELECT_TYPE = "HAS_EXTRA_SELECT_TYPE";
    /**
     * Result keys. HAS_SELECT_STAFF_LIST holds one string per bar entry and
     * HAS_SELECT_STAFF_BEAN_LIST holds the StaffBean objects themselves, both written by
     * clickNextButton. HAS_SELECT_SINGLE_ITEM carries the single-select result.
     */
    public static final String HAS_SELECT_STAFF_LIST = "has_select_staff_list";
    public static final String HAS_SELECT_STAFF_BEAN_LIST = "has_select_staffBean_list";
    public static final String HAS_SELECT_SINGLE_ITEM = "has_select_single_item";
    public static final String HAS_SELECT_GROUP_CHAT = "has_select_group_chat";
    public static final String IS_FROM_GROUP_CHAT_LOOK = "IS_FROM_GROUP_CHAT_LOOK";
    public static final String IS_SINGLE_SELECT = "is_single_select";
    public static final String IS_CAN_SELECT_SELF = "is_can_select_self";
    public static final String IS_SINGLE_SELECT_FOR_CARD = "is_single_select_for_card";
    public static final String IS_SINGLE_SELECT_FOR_WARDING_HINT = "is_single_select_for_warding_hint";
    public static final String IS_SELECT_INPUT = "is_select_input"; //是否是点击输入进来
    public static final String IS_SELECT_GROUP_CHAT = "IS_SELECT_GROUP_CHAT";
    public static final String IS_SELECT_TO_CREATE_GROUP_CHAT = "IS_SELECT_TO_CREATE_GROUP_CHAT";  // 选择群成员去创建一个新群
    public static final String IS_SELECT_VIP = "is_select_vip";
    public static final String SELECT_STAFF_GROUP_ITEM = "SELECT_STAFF_GROUP_ITEM";
    public static final String SEARCH_SELECT = "SEARCH_SELECT";
    /**
     * Request codes handled in onActivityResult. A result for ADD_STAFF_SEARCH must carry the
     * chosen StaffBean under SEARCH_SELECT; REQUEST_SELECT_INPUT expects a typed name under
     * "RESULT".
     */
    public static final int ADD_STAFF_SEARCH = 3;
    private static final int REQUEST_SELECT_INPUT = 4;
    private static final int REQUEST_SELECT_GROUP_CHAT = 5;
    private AddressBookUtil addressBookUtil;
    private TextView titleName;
    private ImageView ivBack;  //左上角返回按钮
    private TextView backTv; //返回按钮文字
    private TextView cancelTv; //右上角取消按钮
    private LinearLayout showSelectSure;  //显示选择成员的确定按钮
    private TextView selectSure;  //显示选择的人
    private TextView selectAllTv;  //选择按钮文字
    private TextView cancelAllTv;  //取消按钮文字
    private ViewGroup showSelectClose;
    /**
     * Navigation stack. Each opened group pushes a HistoryGroupBean, and backToForwardView reads
     * its size to decide whether Back leaves the picker, returns to the main menu or reopens the
     * parent group, then pops the top entry.
     */
    private List<HistoryGroupBean> mGroupList = new ArrayList<>();
    /**
     * People chosen through the lists. addStaff rebuilds it from mSelectStaffHM and
     * getSingleStaffBeans removes duplicate ids. replaceFragment hands a copy to AddressBookUtil
     * and setGroupItemSelected reads it. It can differ from the bar: typed-in people with no id
     * only go on the bar.
     */
    private List<SelectStaffBean> mSelectStaffList = new ArrayList<>();
    private List<SelectGroupBean> mSelectGroupList = new ArrayList<>();
    /**
     * Keyed by the extraType id of the person whose checkbox changed. Each value is a copy of the
     * list view's select list taken at that click, and addStaff merges all the copies.
     */
    private HashMap<String, List<SelectStaffBean>> mSelectStaffHM = new HashMap<>();
    /**
     * Keyed by group id, with copies of the list view's selected-group list. addGroupStaff runs
     * its whole body once per entry, so it does nothing while this map is empty.
     */
    private HashMap<String, List<SelectGroupBean>> mSelectGroupHM = new HashMap<>();
    private String parentOrgId;
    private boolean isParentIdSelect; //输入进来的ID 还是 当前选择的ID
    private Realm realm;
    private String mainTitleName; //标题头
    private GroupItem mGroupItem;
    private AddressBookHttp mAddressBookHttp;
    private SPAgreement spAgreement;
    private OrganizationFragment mOrganizationFragment;
    private SelectStaffHListView mSelectStaffLV;
    private SelectMainFragment selectMainFragment;
    private ArrayList<AddressBookBaseBean> hasList;
    /**
     * After initData this holds extraType ids, not whatever the caller passed, and, when
     * canCheckSelf is false, the current user's id too. A null entry is possible if the current
     * user is not in Realm.
     */
    private ArrayList<String> hasNameList;
    private ArrayList<String> externalSelectList;
    private boolean isSelectInput;
    private boolean isSingleSelect; //单选
    private boolean isSelectPersonCard; //是否选择个人名片
    private boolean isSelectVip; //是否选择vip
    private boolean isSelectGroupChat; //是否选择群/群成员
    private boolean isSelectToCreateGroup; //是否选择群成员去创建一个新群

    private String SelectForWardingHint; //转发
    private boolean isFromGroupChat; //是否是看群名片进来的, --前面需要添加群名片里的人
    /**
     * True while SelectMainFragment is on screen. It decides which fragment's views and list view
     * are used, and setRightBtnState hides both select-all buttons while it is set.
     */
    private boolean isMainFragment = true; //是否是主界面
    private String extraType = TYPE_USER_NAME;
    private boolean canCheckSelf;

    /**
     * 单选
     * @param activity
     * @param requestCode
     */
    public static void startActivityForSingleSelect(BaseActivity activity, int requestCode) {
        // The result is a ContactDetailBean under HAS_SELECT_SINGLE_ITEM, read with
        // parseSingleResult. IS_CAN_SELECT_SELF is not set, so it defaults to false and tapping
        // your own entry only shows a toast.
        Intent intent = new Intent(activity, SelectStaffActivity.class);
        intent.putExtra(IS_SINGLE_SELECT, true);
        activity.startActivityForResult(intent, requestCode);
    }
    public static void startActivityForSingleSelect(BaseActivity activity, boolean isSelectInput, int requestCode) {
        Intent intent = new Intent(activity, SelectStaffActivity.class);
        intent.putExtra(IS_SINGLE_SELECT, true);
        // With isSelectInput true, preselected entries are matched by real name in getHasList, and
        // a multi-select result lists display names instead of ids.
        intent.putExtra(IS_SELECT_INPUT, isSelectInput);
        activity.startActivityForResult(intent, requestCode);
    }
    public static void startActivityForSingleSelect(BaseActivity activity, boolean isSelectInput, boolean canCheckSelf, int requestCode) {
        Intent intent = new Intent(activity, SelectStaffActivity.class);
        intent.putExtra(IS_SINGLE_SELECT, true);
        intent.putExtra(IS_SELECT_INPUT, isSelectInput);
        intent.putExtra(IS_CAN_SELECT_SELF, canCheckSelf);
        activity.startActivityForResult(intent, requestCode);
    }
    public static void startActivityForSingleSelect(BaseActivity activity, String parentOrgId, int requestCode) {
        Intent intent = new Intent(activity, SelectStaffActivity.class);
        intent.putExtra(IS_SINGLE_SELECT, true);
        // Opens straight at this organization node. Because mGroupList then starts with one entry,
        // Back from that level leaves the picker.
        intent.putExtra(PARENT_ORG_ID, parentOrgId);
        activity.startActivityForResult(intent, requestCode);
    }
    public static void startActivityForSingleSelect(BaseActivity activity, String parentOrgId, boolean canCheckSelf, int requestCode) {
        Intent intent = new Intent(activity, SelectStaffActivity.class);
        intent.putExtra(IS_SINGLE_SELECT, true);
        intent.putExtra(PARENT_ORG_ID, parentOrgId);
        intent.putExtra(IS_CAN_SELECT_SELF, canCheckSelf);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 普通选人
     * @param activity
     * @param requestCode 请求码
     */
    public static void startActivityForGroupSelect(BaseActivity activity, int requestCode) {
        // No extras: multi-select from the main menu, identified by user name, and the current
        // user cannot be picked.
        Intent intent = new Intent(activity, SelectStaffActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
    public static void startActivityForGroupSelect(BaseActivity activity, boolean isSelectInput, boolean canCheckSelf, int requestCode) {
        Intent intent = new Intent(activity, SelectStaffActivity.class);
        intent.putExtra(IS_SELECT_INPUT, isSelectInput);
        intent.putExtra(IS_CAN_SELECT_SELF, canCheckSelf);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForGroupSelect(BaseActivity activity, String parentOrgId, int requestCode) {
        Intent intent = new Intent(activity, SelectStaffActivity.class);
        intent.putExtra(PARENT_ORG_ID, parentOrgId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 普通选人页面去选择群成员去保存到其他类型
     * @param activity
     * @param parentOrgId 传递进来的组织id
     * @param hasInSelected 已经在组织里的人(选中状态)
     * @param isExternalSelect 是否是编辑永远选中的数据(不可编辑)
     * @param selectType 选择人员的返回类型
     * @param requestCode 请求码
     */
    public static void startActivityForGroupSelect(BaseActivity activity, String parentOrgId, ArrayList<String> hasInSelected,
                                                   boolean isExternalSelect, String selectType, int requestCode) {
        Intent intent = new Intent(activity, SelectStaffActivity.class);
        intent.putExtra(PARENT_ORG_ID, parentOrgId);
        intent.putExtra(HAS_EXTRA_SELECT_TYPE, selectType);
        // isExternalSelect decides the role of the ids: true preloads them as selected and
        // returned, false marks them as already present and excludes them. They should be of the
        // kind named by selectType, since initData looks them up by that field.
        if (isExternalSelect) {
            intent.putStringArrayListExtra(HAS_EXTRA_SELECT_IN_GROUP, hasInSelected);
        } else {
            intent.putStringArrayListExtra(HAS_EXTRA_IN_GROUP, hasInSelected);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForGroupSelect(BaseActivity activity, String parentOrgId, ArrayList<String> hasInSelected,
                                                   boolean isExternalSelect, String selectType, boolean canCheckSelf, int requestCode) {
        Intent intent = new Intent(activity, SelectStaffActivity.class);
        intent.putExtra(PARENT_ORG_ID, parentOrgId);
        intent.putExtra(HAS_EXTRA_SELECT_TYPE, selectType);
        intent.putExtra(IS_CAN_SELECT_SELF, canCheckSelf);
        if (isExternalSelect) {
            intent.putStringArrayListExtra(HAS_EXTRA_SELECT_IN_GROUP, hasInSelected);
        } else {
            intent.putStringArrayListExtra(HAS_EXTRA_IN_GROUP, hasInSelected);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForGroupSelect(BaseActivity activity, boolean isSelectInput, int requestCode) {
        Intent intent = new Intent(activity, SelectStaffActivity.class);
        intent.putExtra(IS_SELECT_INPUT, isSelectInput);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 普通选人页面去选择群成员去保存到其他类型
     * @param activity
     * @param hasInSelected 已经在组织里的人(选中状态)
     * @param isExternalSelect 是否是编辑永远选中的数据(不可编辑)
     * @param selectType 选择人员的返回类型
     * @param requestCode 请求码
     */
    public static void startActivityForGroupSelect(BaseActivity activity, ArrayList<String> hasInSelected,
                                                   boolean isExternalSelect, String selectType, int requestCode) {
        Intent intent = new Intent(activity, SelectStaffActivity.class);
        intent.putExtra(HAS_EXTRA_SELECT_TYPE, selectType);
        if (isExternalSelect) {
            intent.putStringArrayListExtra(HAS_EXTRA_SELECT_IN_GROUP, hasInSelected);
        } else {
            intent.putStringArrayListExtra(HAS_EXTRA_IN_GROUP, hasInSelected);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForGroupSelect(BaseActivity activity, ArrayList<String> hasInSelected,
                                                   boolean isExternalSelect, String selectType, boolean canCheckSelf, int requestCode) {
        Intent intent = new Intent(activity, SelectStaffActivity.class);
        intent.putExtra(HAS_EXTRA_SELECT_TYPE, selectType);
        intent.putExtra(IS_CAN_SELECT_SELF, canCheckSelf);
        if (isExternalSelect) {
            intent.putStringArrayListExtra(HAS_EXTRA_SELECT_IN_GROUP, hasInSelected);
        } else {
            intent.putStringArrayListExtra(HAS_EXTRA_IN_GROUP, hasInSelected);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForGroupSelect(BaseActivity activity, boolean isSelectInput,
                                             ArrayList<String> hasInSelected, boolean isExternalSelect, boolean canCheckSelf, int requestCode) {
        Intent intent = new Intent(activity, SelectStaffActivity.class);
        intent.putExtra(IS_SELECT_INPUT, isSelectInput);
        intent.putExtra(IS_CAN_SELECT_SELF, canCheckSelf);
        if (isExternalSelect) {
            intent.putStringArrayListExtra(HAS_EXTRA_SELECT_IN_GROUP, hasInSelected);
        } else {
            intent.putStringArrayListExtra(HAS_EXTRA_IN_GROUP, hasInSelected);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /*********************************************** 解析返回类型 ***********************************************/
    public static ContactDetailBean parseSingleResult(Intent intent) {
        // Results from the personal-card flow store the chosen user name as a String under this
        // same key, not a ContactDetailBean.
        return (ContactDetailBean) intent.getSerializableExtra(HAS_SELECT_SINGLE_ITEM);
    }

    public static ArrayList<StaffBean> parseMultipleResult(Intent intent) {
        // Returns the bar's StaffBean list written by clickNextButton, in bar order; the same
        // result's HAS_SELECT_STAFF_LIST holds matching strings.
        return intent.getParcelableArrayListExtra(HAS_SELECT_STAFF_BEAN_LIST);
    }

    /*********************************************** 解析返回类型 ***********************************************/


    /*********************************************** Activity 生命周期 ***********************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_staff);
        // The Realm instance is used on the main thread for every query and write here and is
        // closed in onDestroy. The handler is given to AddressBookHttp so network replies come
        // back through it.
        realm = DBHelper.getInstance(this).getModuleRealm();
        spAgreement = SPAgreement.getInstance(this);
        addressBookUtil = AddressBookUtil.getInstance(this,false);
        mAddressBookHttp = new AddressBookHttp(this, handler);
        //接受传递过来的值
        Intent intent = getIntent();
        // The lists were stored with putStringArrayListExtra. Reading them as Serializable works
        // because the stored value is an ArrayList.
        hasNameList = (ArrayList<String>) intent.getSerializableExtra(HAS_EXTRA_IN_GROUP);
        externalSelectList = (ArrayList<String>) intent.getSerializableExtra(HAS_EXTRA_SELECT_IN_GROUP);
        isSelectInput = intent.getBooleanExtra(IS_SELECT_INPUT, false);
        isSingleSelect = intent.getBooleanExtra(IS_SINGLE_SELECT, false);
        isSelectPersonCard = intent.getBooleanExtra(IS_SINGLE_SELECT_FOR_CARD, false);
        SelectForWardingHint = intent.getStringExtra(IS_SINGLE_SELECT_FOR_WARDING_HINT);
        isSelectVip = intent.getBooleanExtra(IS_SELECT_VIP, false);
        isFromGroupChat = intent.getBooleanExtra(IS_FROM_GROUP_CHAT_LOOK, false);
        isSelectGroupChat = intent.getBooleanExtra(IS_SELECT_GROUP_CHAT, false);
        isSelectToCreateGroup = intent.getBooleanExtra(IS_SELECT_TO_CREATE_GROUP_CHAT, false);
        canCheckSelf = intent.getBooleanExtra(IS_CAN_SELECT_SELF, false);
        parentOrgId = intent.getStringExtra(PARENT_ORG_ID);
        // An extra that is missing or empty falls back to user-name matching, so every later
        // switch sees one of the three known values.
        extraType = intent.getStringExtra(HAS_EXTRA_SELECT_TYPE);
        if (TextUtils.isEmpty(extraType)) {
            extraType = TYPE_USER_NAME;
        }
        // initView must run first, because initData (called directly or from the handler) sets
        // visibility on the views it finds.
        initView();
        getData();
    }

    private void getData() {
        // Any cached contact counts as a loaded address book. With none cached, a progress dialog
        // shows and the screen is built only after the handler stores the downloaded data and
        // calls initData.
        ContactDetailBean bean = realm.where(ContactDetailBean.class).findFirst();
        if (bean == null) {
            showProgressDialog(R.string.being_load);
            firstLoadingData();
        } else {
            initData();
        }
    }

    private void initView() {
        mainTitleName = "选择联系人";
        if (isFromGroupChat) {
            mainTitleName = "群成员";
        }
        mSelectStaffLV = (SelectStaffHListView) findViewById(R.id.activity_select_staff_selectLV);  //顶部显示选择的人
        selectSure = (TextView) findViewById(R.id.select_sure); //顶部显示选择人的确定按钮
        titleName = (TextView) findViewById(R.id.activity_base_title_name);
        ivBack = (ImageView) findViewById(R.id.id_back);
        backTv = (TextView) findViewById(R.id.id_select_back_tv);
        cancelTv = (TextView) findViewById(R.id.id_select);
        cancelTv.setText("取消");
        showSelectSure = (LinearLayout) findViewById(R.id.show_select_member);  //显示选择成员的确定按钮
        showSelectClose = (ViewGroup) findViewById(R.id.select_close_layout);
        TextView selectCloseTv = (TextView) findViewById(R.id.id_select_close);  //关闭选择器
        selectAllTv = (TextView) findViewById(R.id.id_select_all);
        cancelAllTv = (TextView) findViewById(R.id.id_cancel);
        // Limits the title width so long group names set by setTitle do not push the title-bar
        // buttons aside.
        titleName.setMaxEms(7);
        setTitle(mainTitleName);
        // Select-all and cancel-all make no sense with one pick, so single-select hides them from
        // the start; replaceOrganizationFragment hides them again on every level.
        if (isSingleSelect) {
            selectAllTv.setVisibility(View.GONE);
            cancelAllTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initTitleView(boolean isOption) {
        // Always passes false, whatever the base class requests.
        super.initTitleView(false);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Both overloads write only to the custom title view. For String arguments such as
        // mainTitleName or a group name, Java picks the private String version below.
        titleName.setText(title);
    }
    private void setTitle(String title) {
        titleName.setText(title);
    }

    private void initData() {
        //需要传递到mOrganizationFragment 中
        if (!ListUtils.isEmpty(hasNameList)) {
            //此处需要去数据库查询
            List<AddressBookBaseBean> list = getHasList(hasNameList);
            hasNameList = new ArrayList<>();
            for (AddressBookBaseBean baseBean : list) {
                // The cast holds because getHasList only creates StaffBean objects.
                StaffBean bean = (StaffBean) baseBean;
                switch (extraType) {
                    case TYPE_USER_NAME:
                        hasNameList.add(bean.getUserName());
                        break;
                    case TYPE_USER_ID:
                        hasNameList.add(bean.getUserId());
                        break;
                    case TYPE_BUS_ID:
                        hasNameList.add(bean.getBusId());
                        break;
                }
            }
        }
        // Putting the current user's id into hasNameList makes that entry count as already
        // present: ticked in group selections but never put on the bar, so it cannot be returned.
        if (!canCheckSelf) {
            //如果不能选择自己的话 就把自己加到已有列表
            ContactDetailBean contactDetailBean = realm.where(ContactDetailBean.class)
                    .equalTo("userName", spAgreement.getUserName()).findFirst();
            String id = null;
            if (contactDetailBean != null) {
                switch (extraType) {
                    case TYPE_USER_NAME:
                        id = contactDetailBean.getUserName();
                        break;
                    case TYPE_USER_ID:
                        id = contactDetailBean.getUserId();
                        break;
                    case TYPE_BUS_ID:
                        id = contactDetailBean.getBusId();
                        break;
                }
            }
            // ListUtils.isEmpty is taken to cover null here, since the else branch creates the
            // list. Either way, the id is appended.
            if (!ListUtils.isEmpty(hasNameList)) {
                hasNameList.add(id);
            } else {
                hasNameList = new ArrayList<>();
                hasNameList.add(id);
            }
        }
        if (!TextUtils.isEmpty(parentOrgId)) { //来自项目详情的选择人
            // In this mode the first screen is already an organization level, so the title bar
            // shows Cancel instead of Back and the close control is hidden.
            cancelTv.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
            backTv.setVisibility(View.GONE);
            showSelectClose.setVisibility(View.GONE);
            isParentIdSelect = true;
            // Builds the open group from the cached structure node. If the node is not cached, a
            // GroupItem with only the id and the project group type is used, so the fragment still
            // has an id to load.
            StructureTypeBean typeBean = realm.where(StructureTypeBean.class).equalTo("id", parentOrgId).findFirst();
            if (typeBean != null) {
                mGroupItem = new GroupItem(typeBean.getId(), typeBean.getName(), typeBean.getParentId(),
                        typeBean.getType(), false, typeBean.getOrgType(), typeBean.getOrgTypeName(), typeBean.getMembers(), AddressBookUtil.MY_ITEM_PROJECT);
            } else {
                mGroupItem = new GroupItem(parentOrgId, null, null, null, false, null,
                        null, null, AddressBookUtil.MY_ITEM_PROJECT);
            }
            isMainFragment = false;
            // Preselected people go both on the bar and into mSelectStaffList, then the bar,
            // confirm row and counter are updated from the bar size.
            if (!ListUtils.isEmpty(externalSelectList)) {
                List<AddressBookBaseBean> externalSelectlist = getHasList(externalSelectList);
                for (AddressBookBaseBean baseBeanStaff : externalSelectlist) {
                    StaffBean bean = (StaffBean) baseBeanStaff;
                    mSelectStaffList.add(new SelectStaffBean(bean, null));
                    mSelectStaffLV.addStaff(bean, extraType);
                }
                int selectListCount = ListUtils.getCount(mSelectStaffLV.getSelectList());
                mSelectStaffLV.setVisibility(selectListCount == 0 ? View.GONE : View.VISIBLE);
                showSelectSure.setVisibility(selectListCount == 0 ? View.GONE : View.VISIBLE);
                notifyTitleRightBtn(selectListCount);
            }
            // The node's current contents become the first history entry, so mGroupList has size 1
            // at this root level.
            List<AddressBookBaseBean> baseBeanList = addressBookUtil.getDataFromDB(mGroupItem, realm);
            if (isFromGroupChat) {
                cancelTv.setVisibility(View.GONE);
                ivBack.setVisibility(View.VISIBLE);
                replaceOrganizationFragment("群成员", true);
            } else {
                replaceOrganizationFragment(mainTitleName, true);
            }
            mGroupList.add(new HistoryGroupBean(mGroupItem, baseBeanList));
        } else { //去组织列表
            ivBack.setVisibility(View.GONE);
            backTv.setVisibility(View.GONE);
            cancelTv.setVisibility(View.VISIBLE);
            isParentIdSelect = false;
            // The main menu gets the same configuration through its arguments; "EXTRA_GROUP_LIST"
            // carries the converted hasNameList so existing members show as ticked.
            selectMainFragment = new SelectMainFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA_GROUP_LIST", hasNameList);
            bundle.putString("SELECT_TYPE", extraType);
            bundle.putBoolean("IS_SELECT_INPUT", isSelectInput);
            bundle.putBoolean("is_single_select", isSingleSelect);
            bundle.putBoolean("is_select_vip", isSelectVip);
            bundle.putBoolean("IS_SELECT_GROUP_CHAT", isSelectGroupChat);
            selectMainFragment.setArguments(bundle);
            // The fragment is added here and then swapped in again by replaceFragment below. At
            // that point isMainFragment is still true, so the second transaction re-shows
            // selectMainFragment and also publishes the current selection to AddressBookUtil.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.select_staff_fragmentContainer, selectMainFragment)
                    .commit();
            selectMainFragment.setOnAddressMainItemClickListener(this);
            selectMainFragment.setOnOrganizationClickListener(this);
            if (!ListUtils.isEmpty(externalSelectList)) {
                List<AddressBookBaseBean> externalSelectlist = getHasList(externalSelectList);
                for (AddressBookBaseBean baseBeanStaff : externalSelectlist) {
                    StaffBean bean = (StaffBean) baseBeanStaff;
                    mSelectStaffLV.addStaff(bean, extraType);
                    // Every preselected person goes on the bar, but only those with a non-empty id
                    // enter mSelectStaffList. This excludes input-mode placeholders, which
                    // getHasList creates with a null id.
                    String id = bean.getId();
                    if (!TextUtils.isEmpty(id)) {
                        mSelectStaffList.add(new SelectStaffBean(bean, null));
                    }
                }
                int selectListCount = ListUtils.getCount(mSelectStaffLV.getSelectList());
                mSelectStaffLV.setVisibility(selectListCount == 0 ? View.GONE : View.VISIBLE);
                showSelectSure.setVisibility(selectListCount == 0 ? View.GONE : View.VISIBLE);
                notifyTitleRightBtn(selectListCount);
            }

            replaceFragment(isMainFragment ? selectMainFragment : mOrganizationFragment);
        }
        mSelectStaffLV.setOnItemClickListener(this);
        // The listener is attached only if selectSure's own visibility flag is VISIBLE. Hiding
        // showSelectSure above does not change that flag.
        if (selectSure.getVisibility() == View.VISIBLE) {
            selectSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickNextButton();
                }
            });
        }
        ivBack.setOnClickListener(this);
        backTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        showSelectClose.setOnClickListener(this);
        selectAllTv.setOnClickListener(this);
        cancelAllTv.setOnClickListener(this);
        // On the main menu, setRightBtnState(false) hides both select-all and cancel-all.
        if (parentOrgId == null) {
            setRightBtnState(false);
        }
    }

    /**
     * Maps caller ids to StaffBean objects, all marked selected. In input mode each entry is a
     * real name: a cached match gives a full bean, otherwise a placeholder with a null id.
     * Otherwise the entry is matched against the field named by extraType, and unmatched entries
     * are skipped.
     */
    private List<AddressBookBaseBean> getHasList(List<String> hasList) {
        List<AddressBookBaseBean> hasListTemp = new ArrayList<>();
        for (String userName : hasList) {
            if (isSelectInput) {
                ContactDetailBean detailBean = realm.where(ContactDetailBean.class).equalTo("realName", userName).findFirst();
                if (detailBean != null) {
                    hasListTemp.add(new StaffBean(detailBean.getStrId(), detailBean.getRealName(), detailBean.getUserName(), true,
                            detailBean.getIsCompanyUser(), detailBean.getIsVip(), detailBean.getHeadUrl(), detailBean.getBusId(),
                            detailBean.getSex(), detailBean.getPinyin(), detailBean.getRoleName(), detailBean.getSourceFrom(), detailBean.getUserId(), AddressBookUtil.SELECT_INPUT));
                } else {
                    // The user name is set to a random number string, so placeholders for
                    // different typed names do not share a user name that could be confused with a
                    // real account.
                    hasListTemp.add(new StaffBean(null, userName, String.valueOf(Math.random()), true, null, null, null, null,
                            null, null, null,null,null, AddressBookUtil.SELECT_INPUT));
                }
            } else {
                ContactDetailBean detailBean = null;
                switch (extraType) {
                    case TYPE_USER_NAME:
                        detailBean = realm.where(ContactDetailBean.class).equalTo("userName", userName).findFirst();
                        break;
                    case TYPE_USER_ID:
                        detailBean = realm.where(ContactDetailBean.class).equalTo("userId", userName).findFirst();
                        break;
                    case TYPE_BUS_ID:
                        detailBean = realm.where(ContactDetailBean.class).equalTo("busId", userName).findFirst();
                        break;
                }
                if (detailBean != null) {
                    hasListTemp.add(new StaffBean(detailBean.getStrId(), detailBean.getRealName(), detailBean.getUserName(), true,
                            detailBean.getIsCompanyUser(), detailBean.getIsVip(), detailBean.getHeadUrl(), detailBean.getBusId(),
                            detailBean.getSex(), detailBean.getPinyin(), detailBean.getRoleName(), detailBean.getSourceFrom(), detailBean.getUserId(), AddressBookUtil.MY_ITEM_PROJECT));
                }
            }
        }
        return hasListTemp;
    }

    @Override
    public void httpReLoadData() {
        showProgressDialog(R.string.being_load);//加载对话框
        firstLoadingData();
    }

    private void firstLoadingData() {
        // Both requests run one after the other on one new thread, off the main thread. Their
        // replies reach the handler on the main looper, where Realm is used.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mAddressBookHttp.httpGetMainStructure();
                mAddressBookHttp.httpGetMainData();
            }
        }).start();
    }



    /**
     * Bound to the main looper so replies are processed on the thread that opened realm in
     * onCreate.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //解析组织结构
                case AddressBookHttp.REQUEST_ADDRESS_MAIN_STRUCTURE:
                    // The structure reply is parsed into shared preferences and storage. Only the
                    // main-list reply builds the screen.
                    String obj = msg.obj.toString();
                    addressBookUtil.getMianStructure(spAgreement,obj);
                    break;
                //解析请求到的数据
                case AddressBookHttp.REQUEST_ADDRESS_MAIN_LIST:
                    // A reply can arrive after onDestroy has closed realm; writing then would
                    // throw, so the message is dropped.
                    if (realm.isClosed()) {
                        break;
                    }
                    // arg1 carries the HTTP status. 200 means success, and any other value shows
                    // the retry view.
                    if (msg.arg1 == 200) {
                        setHide();
                        JSONObject json = (JSONObject) msg.obj;
                        // The parsed contacts are written in one transaction before initData runs,
                        // so initData's Realm queries see the new data.
                        realm.beginTransaction();
                        addressBookUtil.getMainData(realm, json);
                        realm.commitTransaction();
                        dismissProgressDialog();
                        initData();
                        // Records when the local cache was last refilled, as epoch milliseconds.
                        spAgreement.putLong("last_update_DB_data", System.currentTimeMillis());
                    } else {
                        dismissProgressDialog();
                        setFailRefresh(); //请求失败
                    }
                    break;
            }
        }
    };

    @Override
    public void onCheckBoxClick(AddressBookBaseListView listView, View view, AddressBookBaseBean baseBean) {
        // The list view has already flipped bean.isSelected() before this callback, so the flag is
        // the new state.
        if (baseBean != null && baseBean instanceof StaffBean ) {//选中状态 点击的是个人
            StaffBean bean = (StaffBean) baseBean;
            if (bean.isSelected()) {
                mSelectStaffLV.addStaff(bean, extraType);
            } else {
                // Removal from the bar is keyed by the extraType id. Unticking anyone also clears
                // the open group's flag, because the group is no longer fully selected.
                String typeId = null;
                switch (extraType) { //判断下标签类型 - 当外面传进来的是姓名的时候 里面就是姓名 用ID则是ID
                    case TYPE_USER_NAME:
                        typeId = bean.getUserName();
                        break;
                    case TYPE_USER_ID:
                        typeId = bean.getUserId();
                        break;
                    case TYPE_BUS_ID:
                        typeId = bean.getBusId();
                        break;
                }
                mSelectStaffLV.removeStaff(typeId, extraType);
                if (mGroupItem != null) {
                    mGroupItem.setSelected(false);
                }
            }
            int count = ListUtils.getCount(mSelectStaffLV.getSelectList());
            mSelectStaffLV.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
            showSelectSure.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
            // Stores a copy of the list view's current select list under the clicked person's id.
            // Entries are not removed when a person is unticked; addStaff filters them out by
            // their selected flag.
            List<SelectStaffBean> staffBeens = listView.getSelectStaffList();
            if (!ListUtils.isEmpty(staffBeens)) {
               ArrayList<SelectStaffBean> staffBeenList = new ArrayList<>(ListUtils.getCount(staffBeens));
                staffBeenList.addAll(staffBeens);
                String id = null;
                switch (extraType) {
                    case TYPE_USER_NAME:
                        id = bean.getUserName();
                        break;
                    case TYPE_USER_ID:
                        id = bean.getUserId();
                        break;
                    case TYPE_BUS_ID:
                        id = bean.getBusId();
                        break;
                }
                mSelectStaffHM.put(id, staffBeenList);
            }

            addStaff();
            notifyTitleRightBtn(count);

            // Only when an organization level exists: refresh its rows and recompute the open
            // group's flag, which decides whether select-all or cancel-all shows.
            if (mOrganizationFragment != null) {
                mOrganizationFragment.notifyDataSetChanged();
                setGroupItemSelected(mGroupItem);
                setRightBtnState(mGroupItem.isSelected());
            }
        } else {
            // Any non-staff row is a GroupItem. Its staff and subgroups are gathered recursively
            // from Realm before the whole group is ticked or unticked.
            GroupItem groupItem = (GroupItem) baseBean;
            ArrayList<StaffBean> staffBeanArrayList = new ArrayList<>();
            ArrayList<GroupItem> groupItemArrayList = new ArrayList<>();
            addressBookUtil.getAllSelectBean(realm, groupItem, staffBeanArrayList);
            addressBookUtil.getAllSelectGroup(realm, groupItem, groupItemArrayList);
            if (groupItem.isSelected()) { //点了选中
                // Both helpers skip bar changes for people in hasNameList, so existing members
                // stay ticked and stay off the bar.
                addStaffLv(staffBeanArrayList, hasNameList);
            } else {
                removeStaffLv(staffBeanArrayList, hasNameList);
            }
            int count = ListUtils.getCount(mSelectStaffLV.getSelectList());
            mSelectStaffLV.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
            showSelectSure.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
            List<SelectGroupBean> selectGroupBeen = listView.getSelectGroupList();
            if (!ListUtils.isEmpty(selectGroupBeen)) {
                ArrayList<SelectGroupBean> selectGroupBeanList = new ArrayList<>(ListUtils.getCount(selectGroupBeen));
                selectGroupBeanList.addAll(selectGroupBeen);
                mSelectGroupHM.put(groupItem.getId(), selectGroupBeanList);
            }
            // Brings mSelectStaffList in line with the group toggle. This only happens if
            // mSelectGroupHM has at least one entry.
            addGroupStaff(staffBeanArrayList, groupItem);
            notifyTitleRightBtn(count);
            setGroupItemSelected(mGroupItem);
            setRightBtnState(mGroupItem.isSelected());
            // A fresh fragment replaces the current one so every row redraws with the new flags.
            replaceOrganizationFragment(null, false);
            // Remembers the group whose checkbox was used; onItemClick clears this value when that
            // same group is opened.
            spAgreement.putString(SELECT_STAFF_GROUP_ITEM, mGroupItem.getId());
            isMainFragment = false;
        }
    }

    /**
     * Members listed in hasNameList are ticked but kept out of the bar, so they are not returned.
     * This check uses the id chosen by extraType.
     */
    private void addStaffLv(List<StaffBean> staffBeanArrayList, List<String> hasNameList) {
        for (StaffBean bean : staffBeanArrayList) {
            if (ListUtils.isEmpty(hasNameList)) {
                bean.setSelected(true);
                mSelectStaffLV.addStaff(bean, extraType);
            } else {
                // For example, with extraType userName and hasNameList holding the current user's
                // name, that user's row is ticked by the group toggle but does not appear on the
                // bar.
                if (!hasNameList.contains(getTypeId(bean))) {
                    bean.setSelected(true);
                    mSelectStaffLV.addStaff(bean, extraType);
                } else {
                    bean.setSelected(true);
                }
            }
        }
    }

    private void removeStaffLv(List<StaffBean> staffBeanArrayList, List<String> hasNameList) {
        for (StaffBean bean : staffBeanArrayList) {
            //不同维度挑选出
            String typeId = null;
            switch (extraType) {
                case TYPE_USER_NAME:
                    typeId = bean.getUserName();
                    break;
                case TYPE_USER_ID:
                    typeId = bean.getUserId();
                    break;
                case TYPE_BUS_ID:
                    typeId = bean.getBusId();
                    break;
            }
            if (ListUtils.isEmpty(hasNameList)) {
                bean.setSelected(false);
                mSelectStaffLV.removeStaff(typeId, extraType);
            } else {
                if (!hasNameList.contains(typeId)) {
                    bean.setSelected(false);
                    mSelectStaffLV.removeStaff(typeId, extraType);
                } else {
                    bean.setSelected(true);
                }
            }
        }
    }

    private void notifyTitleRightBtn(int count) {
        // Puts the count into the confirm button text through a string resource format.
        selectSure.setText(getString(R.string.determine_number_unlimt, count));
    }

    /**
     * Unlike the inline switches, which leave the id null for an unknown type, this falls back to
     * the user name.
     */
    private String getTypeId(StaffBean bean) {
        switch (extraType) {
            case TYPE_USER_ID:
                return bean.getUserId();
            case TYPE_BUS_ID:
                return bean.getBusId();
            default:
                return bean.getUserName();
        }
    }


    /**
     * The group currently open. It is null on the main menu until a group is opened, unless
     * PARENT_ORG_ID set it.
     */
    public GroupItem getGroupItem() {
        return mGroupItem;
    }


    /**
     * Rebuilds mSelectStaffList from every snapshot, keeping beans that are still selected and
     * whose extraType id is not already present. For example, snapshots {A:[a,b], B:[b,c]} with c
     * unticked give [a,b]. The order follows HashMap iteration, so it is not the click order.
     */
    private void addStaff() {
        mSelectStaffList.clear();
        for (Map.Entry<String, List<SelectStaffBean>> entry : mSelectStaffHM.entrySet()) {
            if (entry == null) {
                continue;
            }
            for (SelectStaffBean staffBean : entry.getValue()) {
                boolean isNoEqual = true;
                for (SelectStaffBean bean : mSelectStaffList) {
                    String id = null;
                    String id2 = null;
                    switch (extraType) {
                        case TYPE_USER_NAME:
                            id = staffBean.getStaffBean().getUserName();
                            id2 = bean.getStaffBean().getUserName();
                            break;
                        case TYPE_USER_ID:
                            id = staffBean.getStaffBean().getUserId();
                            id2 = bean.getStaffBean().getUserId();
                            break;
                        case TYPE_BUS_ID:
                            id = staffBean.getStaffBean().getBusId();
                            id2 = bean.getStaffBean().getBusId();
                            break;
                    }
                    // Every entry already in the list must have a non-null id of the current type
                    // for this comparison.
                    if (id2.equals(id)) {
                        isNoEqual = false;
                        break;
                    }
                }
                if (isNoEqual && staffBean.getStaffBean().isSelected()) {
                    mSelectStaffList.add(staffBean);
                }
            }
        }

    }

    /**
     * Merges the selected groups from all snapshots into mSelectGroupList, without repeating a
     * group id. Then it adds or removes groupItem's people in mSelectStaffList. All of this sits
     * inside the loop over mSelectGroupHM, so it repeats once per stored group.
     */
    private void addGroupStaff(List<StaffBean> staffBeanArrayList, GroupItem groupItem) {
        for (Map.Entry<String, List<SelectGroupBean>> entry : mSelectGroupHM.entrySet()) {
            if (entry == null) {
                continue;
            }
            for (SelectGroupBean selectGroupBean : entry.getValue()) {
                boolean isNoEqual = true;
                for (SelectGroupBean bean : mSelectGroupList) {
                    if (bean.getGroupItem().getId().equals(selectGroupBean.getGroupItem().getId())) {
                        isNoEqual = false;
                        break;
                    }
                }
                if (isNoEqual && selectGroupBean.getGroupItem().isSelected()) {
                    mSelectGroupList.add(selectGroupBean);
                }
            }

            // Ids already selected, taken before adding, so no one is appended twice in one pass.
            List<String> id2List = new ArrayList<>();
            for (SelectStaffBean bean : mSelectStaffList) {
                String id2 = null;
                switch (extraType) {
                    case TYPE_USER_NAME:
                        id2 = bean.getStaffBean().getUserName();
                        break;
                    case TYPE_USER_ID:
                        id2 = bean.getStaffBean().getUserId();
                        break;
                    case TYPE_BUS_ID:
                        id2 = bean.getStaffBean().getBusId();
                        break;
                }
                id2List.add(id2);
            }
            if (groupItem.isSelected()) {
                for (StaffBean staffBean : staffBeanArrayList) {
                    String id = null;
                    switch (extraType) {
                        case TYPE_USER_NAME:
                            id = staffBean.getUserName();
                            break;
                        case TYPE_USER_ID:
                            id = staffBean.getUserId();
                            break;
                        case TYPE_BUS_ID:
                            id = staffBean.getBusId();
                            break;
                    }
                    //已在列表中或已经选中的人不需要再进行选中
                    if (!ListUtils.isEmpty(hasNameList) && hasNameList.contains(id) || id2List.contains(id)) {
                        continue;
                    }
                    staffBean.setSelected(true);
                    List<SelectStaffBean> staffBeen;
                    // The snapshot comes from the list view of whichever fragment is showing,
                    // keyed by the person's id like the checkbox path.
                    if (isMainFragment) {
                        staffBeen = selectMainFragment.mOrganizationListView.getSelectStaffList();
                    } else {
                        staffBeen = mOrganizationFragment.mOrganizationListView.getSelectStaffList();
                    }
                    if (!ListUtils.isEmpty(staffBeen)) {
                        ArrayList<SelectStaffBean> staffBeenList = new ArrayList<>(ListUtils.getCount(staffBeen));
                        staffBeenList.addAll(staffBeen);
                        String id2 = null;
                        switch (extraType) {
                            case TYPE_USER_NAME:
                                id2 = staffBean.getUserName();
                                break;
                            case TYPE_USER_ID:
                                id2 = staffBean.getUserId();
                                break;
                            case TYPE_BUS_ID:
                                id2 = staffBean.getBusId();
                                break;
                        }
                        mSelectStaffHM.put(id2, staffBeenList);
                    }
                    mSelectStaffList.add(new SelectStaffBean(staffBean, null));
                }
                // Removes duplicate ids across passes, then pushes the result into the
                // organization fragment's list view so its rows match.
                getSingleStaffBeans(mSelectStaffList);
                mOrganizationFragment.mOrganizationListView.setSelectStaffList(mSelectStaffList);
            } else {
                // Loops over a copy so that removing from mSelectStaffList does not shift the
                // indexes being read. For each group member, every entry with the same extraType
                // id is removed.
                List<SelectStaffBean> staffBeans = new ArrayList<>();
                staffBeans.addAll(mSelectStaffList);
                for (StaffBean bean : staffBeanArrayList) {
                    bean.setSelected(false);
                    int size = staffBeans.size();
                    for (int i = 0; i < size; i++) {
                        SelectStaffBean staffBean = staffBeans.get(i);
                        String id = null;
                        String id2 = null;
                        switch (extraType) {
                            case TYPE_USER_NAME:
                                id = staffBean.getStaffBean().getUserName();
                                id2 = bean.getUserName();
                                break;
                            case TYPE_USER_ID:
                                id = staffBean.getStaffBean().getUserId();
                                id2 = bean.getUserId();
                                break;
                            case TYPE_BUS_ID:
                                id = staffBean.getStaffBean().getBusId();
                                id2 = bean.getBusId();
                                break;
                        }
                        if (id.equals(id2)) {
                            mSelectStaffList.remove(staffBean);
                        }
                    }
                }
                mOrganizationFragment.mOrganizationListView.setSelectStaffList(mSelectStaffList);
            }
        }
    }

    /**
     * Keeps the first entry for each extraType id, in order. For example [a, b, a'] with a and a'
     * sharing a user name gives [a, b]. It replaces mSelectStaffList's contents in place, so the
     * call has effect even when the returned list is ignored.
     */
    private List<SelectStaffBean> getSingleStaffBeans(List<SelectStaffBean> staffBeans) {
        List<SelectStaffBean> selectStaffBeanSingleList = new ArrayList<>();
        List<String> selectStaffBeanLoginIdList = new ArrayList<>();
        for (int i = 0; i < staffBeans.size(); i++) {
            String id = null;
            switch (extraType) {
                case TYPE_USER_NAME:
                    id = staffBeans.get(i).getStaffBean().getUserName();
                    break;
                case TYPE_USER_ID:
                    id = staffBeans.get(i).getStaffBean().getUserId();
                    break;
                case TYPE_BUS_ID:
                    id = staffBeans.get(i).getStaffBean().getBusId();
                    break;
            }
            if (!selectStaffBeanLoginIdList.contains(id)) {
                selectStaffBeanLoginIdList.add(id);
                selectStaffBeanSingleList.add(staffBeans.get(i));
            }
        }
        mSelectStaffList.clear();
        mSelectStaffList.addAll(selectStaffBeanSingleList);
        return selectStaffBeanSingleList;
    }


    /**
     * Cancel-all for the open level. Unticks every row, expands subgroups to their staff through
     * Realm, removes all of them from the bar, then lets addGroupStaff, with the open group now
     * unselected, remove them from mSelectStaffList.
     */
    private void cancelSelectAll() {
        mGroupItem.setSelected(false);
        List<StaffBean> staffBeanseArrayList = new ArrayList<>();
        List<AddressBookBaseBean> baseBeanList = new ArrayList<>();
        List<AddressBookBaseBean> baseBeans = new ArrayList<>();
        List<StaffBean> deltetStafffList = new ArrayList<>();
        List<AddressBookBaseBean> baseBeanList2 = new ArrayList<>();
        baseBeanList = mOrganizationFragment.getmOriganizationList();
        for (AddressBookBaseBean baseBean : baseBeanList) {
            if (baseBean.isStaff()) {
                staffBeanseArrayList.add((StaffBean) baseBean);
                baseBean.setSelected(false);
                baseBeans.add(baseBean);
                baseBeanList2.add(baseBean);
            } else {
                addressBookUtil.getAllSelectBean(realm, (GroupItem) baseBean, staffBeanseArrayList);
                baseBean.setSelected(false);
                baseBeans.add(baseBean);
                baseBeanList2.add(baseBean);
            }
        }
        setCancelStaffState(staffBeanseArrayList);
        int count = ListUtils.getCount(mSelectStaffLV.getSelectList());
        mSelectStaffLV.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        showSelectSure.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        addGroupStaff(staffBeanseArrayList, mGroupItem);

        notifyTitleRightBtn(count);
        setRightBtnState(mGroupItem.isSelected());
        // The fragment is reloaded with the same rows, now all unticked.
        mOrganizationFragment.initData(baseBeanList, false);
        mOrganizationFragment.notifyDataSetChanged();
    }  //一键取消


    /**
     * Select-all for the open level. Direct staff rows and every person inside subgroups are added
     * to the bar except those in hasNameList. The fragment is reloaded with direct staff first,
     * then the subgroups marked selected.
     */
    private void onSelectAllClick() {
        List<StaffBean> staffBeanseArrayList = new ArrayList<>();
        List<StaffBean> allStaffBeans = new ArrayList<>();
        ArrayList<GroupItem> groupItems = new ArrayList<>();
        ArrayList<AddressBookBaseBean> mlist = new ArrayList<>();
        List<AddressBookBaseBean> baseBeanList = mOrganizationFragment.getmOriganizationList();
        mGroupItem.setSelected(true);
        for (AddressBookBaseBean baseBean : baseBeanList) {
            if (baseBean.isStaff()) {
                StaffBean bean = (StaffBean) baseBean;
                staffBeanseArrayList.add(bean);
                allStaffBeans.add(bean);
            } else {
                addressBookUtil.getAllSelectBean(realm, (GroupItem) baseBean, allStaffBeans);
                groupItems.add((GroupItem) baseBean);
            }
        }
        setStaffState(allStaffBeans, staffBeanseArrayList, hasNameList, mlist);
        setGroupItemState(groupItems, mlist);
        mOrganizationFragment.initData(mlist, false);

        int count = ListUtils.getCount(mSelectStaffLV.getSelectList());
        mSelectStaffLV.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        showSelectSure.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        ArrayList<SelectGroupBean> selectGroupBeanArrayList = new ArrayList<>();
        // Storing a snapshot for the open group makes sure mSelectGroupHM has an entry, so the
        // addGroupStaff call below actually adds these people to mSelectStaffList.
        selectGroupBeanArrayList.add(new SelectGroupBean(mGroupItem, null));
        mSelectGroupHM.put(mGroupItem.getId(), selectGroupBeanArrayList);
        addGroupStaff(allStaffBeans, mGroupItem);
        notifyTitleRightBtn(count);
        setRightBtnState(mGroupItem.isSelected());
        mOrganizationFragment.mOrganizationListView.notifyDataSetChanged();
    }


    /**
     * Removes each person from the bar by extraType id. Ids that are not on the bar are passed to
     * removeStaff as well.
     */
    private void setCancelStaffState(List<StaffBean> staffBeanseArrayList) {
        List<StaffBean> deletestaffBeans = new ArrayList<>();
        for (StaffBean bean : staffBeanseArrayList) {
            String id = null;
            switch (extraType) {
                case TYPE_USER_NAME:
                    id = bean.getUserName();
                    break;
                case TYPE_USER_ID:
                    id = bean.getUserId();
                    break;
                case TYPE_BUS_ID:
                    id = bean.getBusId();
                    break;
            }
            mSelectStaffLV.removeStaff(id, extraType);
            if (!deletestaffBeans.contains(bean)) {
                deletestaffBeans.add(bean);
            }
        }
    }

    /**
     * Adds each bean to the bar unless its extraType id is in userNameList, then appends baseBeanList
     * to lists.
     */
    private void setStaffState(List<StaffBean> staffBeans, List<StaffBean> baseBeanList,
                               List<String> userNameList, List<AddressBookBaseBean> lists) {
        List<StaffBean> addedStaffBeans = new ArrayList<>();
        for (StaffBean bean : staffBeans) {
            if (ListUtils.isEmpty(userNameList)) {
                mSelectStaffLV.addStaff(bean, extraType);
                bean.setSelected(true);
                addedStaffBeans.add(bean);
            } else {
                if (!userNameList.contains(getTypeId(bean))) {
                    mSelectStaffLV.addStaff(bean, extraType);
                    bean.setSelected(true);
                    addedStaffBeans.add(bean);
                }
            }
        }

        // Direct staff rows go into lists whether or not they were added to the bar, so the
        // reloaded fragment still shows existing members.
        for (StaffBean bean : baseBeanList) {
            lists.add(bean);
        }
    }

    /**
     * Marks each subgroup selected and appends it after the staff rows that setStaffState already
     * placed in lists.
     */
    private void setGroupItemState(List<GroupItem> groupItems, List<AddressBookBaseBean> lists) {
        for (GroupItem groupItem : groupItems) {
            ArrayList<StaffBean> staffBeanArrayList = new ArrayList<>();
            addressBookUtil.getAllSelectBean(realm, groupItem, staffBeanArrayList);
            groupItem.setSelected(true);
            lists.add(groupItem);
        }
    }


    /*********************************************** 底部确定 Button ***********************************************/
    private void clickNextButton() {
        // The bar alone decides the result. An empty bar shows a toast and keeps the picker open.
        ArrayList<StaffBean> selectList = mSelectStaffLV.getSelectList();
        if (selectList.size() == 0) {
            Toast.makeText(this, "请选择通讯录成员", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> staffNameList = new ArrayList<>();
        // The string list ignores extraType: display names in input mode, busIds when
        // PARENT_ORG_ID was given, otherwise user names. For example, with a parent org and two
        // picked people, the result holds their two busIds.
        for (StaffBean bean : selectList) {
            if (isSelectInput) {
                staffNameList.add(bean.getName());
            } else {
                if (parentOrgId != null) {
                    staffNameList.add(bean.getBusId());
                } else {
                    staffNameList.add(bean.getUserName());
                }
            }
        }

        Intent data = new Intent();
        data.putParcelableArrayListExtra(HAS_SELECT_STAFF_BEAN_LIST, selectList);
        data.putStringArrayListExtra(HAS_SELECT_STAFF_LIST, staffNameList);

        // Both lists are returned together; HAS_SELECT_STAFF_BEAN_LIST is read by
        // parseMultipleResult.
        setResult(RESULT_OK, data);
        finish();
    }
    /*********************************************** 底部确定 Button ***********************************************/


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row taps from either fragment's list view. Multi-select only opens groups here; staff
        // rows are ticked through onCheckBoxClick.
        AddressBookBaseListView listView = (AddressBookBaseListView) parent;
        AddressBookBaseBean baseBean = listView.getBaseBean(position);

        if (isSingleSelect) { //单选
            if (!baseBean.isStaff()) {
                // Opening a group pushes the group together with the list it was tapped in, which
                // backToForwardView uses to rebuild the previous level.
                mGroupItem = (GroupItem) baseBean;
                List<AddressBookBaseBean> baseBeanList = new ArrayList<>();
                if (!ListUtils.isEmpty(listView.getList())) {
                    baseBeanList.addAll(listView.getList());
                }
                HistoryGroupBean bean = new HistoryGroupBean(mGroupItem, baseBeanList);
                mGroupList.add(bean);
                replaceOrganizationFragment(null, false);
                isMainFragment = false;
            } else {
                final StaffBean bean = (StaffBean) baseBean;
                // Viewing group members opens the person's card and leaves the picker open.
                if (isFromGroupChat) { //看群名片
                    Intent personalCardIntent = new Intent(this, PersonalCardActivity.class);
                    personalCardIntent.putExtra("extra_staff_username", bean.getUserName());
                    startActivity(personalCardIntent);
                } else if (isSelectPersonCard) { //选择个人名片
                    showDialogToSendCard(bean);
                } else if (!TextUtils.isEmpty(SelectForWardingHint)) { //转发
                    //防止自己点击自己
                    if (!canCheckSelf && bean.getUserName().equals(spAgreement.getUserName())) {
                        showShortToast("不可选择本人");
                        return;
                    }
                    showDialogToForwarding(this, bean);
                } else { //防止自己点击自己
                    if (!canCheckSelf && bean.getUserName().equals(spAgreement.getUserName())) {
                        showShortToast("不可选择本人");
                        return;
                    }
                    // The StaffBean is copied field by field into a ContactDetailBean, so the
                    // caller gets the same type that parseSingleResult reads.
                    Intent intent = new Intent();
                    ContactDetailBean singleBean = new ContactDetailBean();
                    singleBean.setStrId(bean.getId());
                    singleBean.setRealName(bean.getName());
                    singleBean.setUserName(bean.getUserName());
                    singleBean.setIsCompanyUser(bean.getIsCompanyUser());
                    singleBean.setIsVip(bean.getIsImportant());
                    singleBean.setHeadUrl(bean.getHeaderUrl());
                    singleBean.setBusId(bean.getBusId());
                    singleBean.setSex(bean.getSex());
                    singleBean.setPinyin(bean.getNamePinYin());
                    singleBean.setRoleName(bean.getRoleName());
                    singleBean.setSourceFrom(bean.getSourceFrom());
                    singleBean.setUserId(bean.getUserId());
                    intent.putExtra(HAS_SELECT_SINGLE_ITEM, singleBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } else {
            if (isMainFragment && !baseBean.isStaff()) {
                List<AddressBookBaseBean> baseBeanList = new ArrayList<>();
                baseBeanList.addAll(listView.getList());
                mGroupItem = (GroupItem) baseBean;
                mGroupList.add(new HistoryGroupBean(mGroupItem, baseBeanList));
                replaceOrganizationFragment(null, false);
                isMainFragment = false;
            } else if (!baseBean.isStaff()) {
                mGroupItem = (GroupItem) baseBean;
                List<AddressBookBaseBean> baseBeanList = new ArrayList<>();
                if (!ListUtils.isEmpty(listView.getList())) {
                    baseBeanList.addAll(listView.getList());
                }
                HistoryGroupBean bean = new HistoryGroupBean(mGroupItem, baseBeanList);
                mGroupList.add(bean);
                // If this group was the last one whose checkbox was used, the remembered id is
                // cleared.
                String selectedGroupId = spAgreement.getString(SELECT_STAFF_GROUP_ITEM);
                if (!TextUtils.isEmpty(selectedGroupId) && mGroupItem.getId().equals(selectedGroupId)) {
                    spAgreement.putString(SELECT_STAFF_GROUP_ITEM, "");

                }
                replaceOrganizationFragment(null, false);
                isMainFragment = false;
                setRightBtnState(mGroupItem.isSelected());
            }
        }
    }

    /**
     * 单选转发
     * @param staffBean 选中人
     */
    private void showDialogToForwarding(final Activity activity, final StaffBean staffBean) {
        // SelectForWardingHint is used as a format pattern with the person's name as its argument.
        // For example, a hint "Forward to %s?" with name N becomes "Forward to N?". The left
        // button only closes the dialog; the right one returns the same ContactDetailBean as a
        // direct pick.
        final ButtonDialog buttonDialog = DialogUtils.getButtonDialog(this,
                StringUtils.format(SelectForWardingHint, staffBean.getName()), "");
        buttonDialog.hidePromptContent();
        buttonDialog.setRightButton("确定");
        buttonDialog.show();
        buttonDialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                buttonDialog.dismiss();
            }

            @Override
            public void onRightButtonClick(View view) {
                buttonDialog.dismiss();

                Intent intent = new Intent();
                ContactDetailBean singleBean = new ContactDetailBean();
                singleBean.setStrId(staffBean.getId());
                singleBean.setRealName(staffBean.getName());
                singleBean.setUserName(staffBean.getUserName());
                singleBean.setIsCompanyUser(staffBean.getIsCompanyUser());
                singleBean.setIsVip(staffBean.getIsImportant());
                singleBean.setHeadUrl(staffBean.getHeaderUrl());
                singleBean.setBusId(staffBean.getBusId());
                singleBean.setSex(staffBean.getSex());
                singleBean.setPinyin(staffBean.getNamePinYin());
                singleBean.setRoleName(staffBean.getRoleName());
                singleBean.setSourceFrom(staffBean.getSourceFrom());
                singleBean.setUserId(staffBean.getUserId());
                intent.putExtra(HAS_SELECT_SINGLE_ITEM, singleBean);
                activity.setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 弹出弹框发送名片
     */
    private void showDialogToSendCard(final StaffBean bean) {
        Intent intent = getIntent();
        // The dialog message is the chat name, a blank line, then a card line with the person's
        // real name. The first name.length() characters get 15sp black text and the rest 14sp
        // grey. For example, a 4-character chat name styles offsets 0 to 3 as the heading.
        final String name = intent.getStringExtra(EXTRA_CHAT_NAME);
        SpannableStringBuilder builder = new SpannableStringBuilder(StringUtils.format("%s\n\n[个人名片]:%s\n", name, bean.getRealName()));
        builder.setSpan(new AbsoluteSizeSpan(15, true), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(14, true), name.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#8e8e8e")), name.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        final ButtonDialog buttonDialog = DialogUtils.getButtonDialog(this, "发送给：", builder);
        buttonDialog.setRightButton("发送");
        buttonDialog.show();
        buttonDialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                buttonDialog.dismiss();
            }

            @Override
            public void onRightButtonClick(View view) {
                buttonDialog.dismiss();
                //发送个人名片
                Intent intent = new Intent();
                // This result puts only the user name String under HAS_SELECT_SINGLE_ITEM.
                intent.putExtra(HAS_SELECT_SINGLE_ITEM, bean.getUserName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void replaceOrganizationFragment(String firstTitleName, boolean isFirstLevel) {
        // isFirstLevel false means a group was opened from another level, so Back and the close
        // control appear and Cancel hides. The first level keeps the buttons set by the caller.
        if (!isFirstLevel) {  //点进来
            if (isSingleSelect) {
                selectAllTv.setVisibility(View.GONE);
                cancelAllTv.setVisibility(View.GONE);
            }
            cancelTv.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            backTv.setVisibility(View.VISIBLE);
            showSelectClose.setVisibility(View.VISIBLE);
        }
        if (isFromGroupChat) { //如果是从 群名片 里的右侧人员进来了，就不需要显示关闭按钮
            showSelectClose.setVisibility(View.GONE);
        }

        // A new fragment is built on every call, so any state it holds is lost. What carries over
        // lives in this activity's fields, the arguments and AddressBookUtil.
        getNewOrganizationFragment(firstTitleName, isFirstLevel);
        replaceFragment(mOrganizationFragment);
    }

    public void getNewOrganizationFragment(String firstTitleName, boolean isFirstLevel) {
        // The configuration is added to the Bundle that getInstance stored as the fragment's
        // arguments; a null Bundle would throw here.
        mOrganizationFragment = OrganizationFragment.getInstance(mGroupItem,"",false,null);
        Bundle bundle = mOrganizationFragment.getArguments();
        bundle.putSerializable("EXTRA_GROUP_LIST", hasNameList);
        bundle.putSerializable("EXTRA_GROUP_SELECT_LIST", externalSelectList);
        bundle.putBoolean("IS_SINGLE_SELECT", isSingleSelect);
        bundle.putBoolean("IS_CAN_SELECT_SELF", canCheckSelf);
        bundle.putBoolean("IS_PARENT_ID_SELECT_SELF", isParentIdSelect);
        bundle.putString("EXTRA_FIRST_TITLE_NAME", firstTitleName);
        bundle.putString("SELECT_TYPE", extraType);
        mOrganizationFragment.setArguments(bundle);
        mOrganizationFragment.setOnOrganizationClickListener(this);
    }

    private void replaceFragment(Fragment fragment) {
        // Publishes a copy of mSelectStaffList to the shared AddressBookUtil before the swap, so
        // the selection is in place when the new fragment is created.
        AddressBookUtil.getInstance(this).setSelectStaffList(getSelectStaffList());
        getSupportFragmentManager().beginTransaction().replace(R.id.select_staff_fragmentContainer, fragment).commit();
    }

    public List<SelectStaffBean> getSelectStaffList() {
        // Returns a new list, so callers cannot add to or remove from mSelectStaffList. The
        // SelectStaffBean objects are shared, not copied.
        List<SelectStaffBean> selectStaffBeanList = new ArrayList<>();
        selectStaffBeanList.addAll(mSelectStaffList);
        return selectStaffBeanList;
    }

    public List<SelectGroupBean> getSelectGroupList() {
        List<SelectGroupBean> selectGroupBeanList = new ArrayList<>();
        selectGroupBeanList.addAll(mSelectGroupList);
        return selectGroupBeanList;
    }

    /**
     * Back acts on ACTION_DOWN only. Back key events are consumed, other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            backToForwardView();
        }
        // Returning true for Back keeps the default key handling, which would otherwise also call
        // onBackPressed, from popping a second level.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        backToForwardView();
    }


    /**
     * Pops one navigation level. Example in main-menu mode: menu, then Projects, then Team A gives
     * mGroupList [Projects, TeamA]. Back with size 2 reopens Projects and pops to [Projects]. Back
     * with size 1 restores the main menu and pops to empty. Back with size 0 leaves the picker.
     */
    private void backToForwardView() {
        int size = mGroupList.size();
        if (size == 0) {
            super.onBackPressed();
            return;
        } else if (size == 1) {
            // In PARENT_ORG_ID mode the single entry is the root level, so Back finishes the
            // picker. The entry is still removed at the end of this method.
            if (parentOrgId != null) {
                cancelTv.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.GONE);
                backTv.setVisibility(View.GONE);
                showSelectClose.setVisibility(View.GONE);
                setTitle(mainTitleName);
                super.onBackPressed();
            } else {
                isMainFragment = true;
                cancelTv.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.GONE);
                backTv.setVisibility(View.GONE);
                selectAllTv.setVisibility(View.GONE);
                showSelectClose.setVisibility(View.GONE);
                setTitle(mainTitleName);
                getSupportFragmentManager().beginTransaction().replace(R.id.select_staff_fragmentContainer, selectMainFragment).commit();
            }
            setRightBtnState(false);
            if (mGroupItem != null) {
                if (!isSingleSelect) { //如果选择的是多选
                    setRightBtnState(mGroupItem.isSelected());
                }
            }
        } else {
            // If the bar is empty, stale entries are dropped so the group flag recomputed below
            // does not count them.
            if (ListUtils.isEmpty(mSelectStaffLV.getSelectList())) { //如果请求选中的人数为空 手动清除一次
                mSelectStaffList.clear();
            }
            // The parent level is the second-to-last entry. The last entry is removed only at the
            // end, after the fragment is rebuilt.
            mGroupItem = mGroupList.get(size - 2).getGroupItem();
            setGroupItemSelected(mGroupItem);
            // Returning to the root level of PARENT_ORG_ID mode restores the first-level buttons.
            // In main-menu mode a second-level group still shows the close control.
            if (size == 2) {
                if (parentOrgId != null) {
                    cancelTv.setVisibility(View.VISIBLE);
                    ivBack.setVisibility(View.GONE);
                    backTv.setVisibility(View.GONE);
                    showSelectClose.setVisibility(View.GONE);
                    if (isFromGroupChat) { //群成员
                        cancelTv.setVisibility(View.GONE);
                        ivBack.setVisibility(View.VISIBLE);
                        replaceOrganizationFragment("群成员", true);
                    } else {
                        replaceOrganizationFragment(mainTitleName, true);
                    }
                } else {
                    showSelectClose.setVisibility(View.VISIBLE);
                    replaceOrganizationFragment(mainTitleName, false);
                }
            } else {
                showSelectClose.setVisibility(View.VISIBLE);
                replaceOrganizationFragment(null, false);
            }
            isMainFragment = false;
            setTitle(mGroupItem.getName());
            if (!isSingleSelect) {
                setRightBtnState(mGroupItem.isSelected());
            }
        }
        if (isFromGroupChat) { //如果是从 群名片 里的右侧人员进来了，就不需要显示关闭按钮
            showSelectClose.setVisibility(View.GONE);
        }
        mGroupList.remove(size - 1);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        List<StaffBean> beanList = mSelectStaffLV.getSelectList();
        if (position < 0 || position >= ListUtils.getCount(beanList)) {
            return;
        }

        StaffBean bean = beanList.get(position);
        if (bean == null) {
            return;
        }

        //lv中存的数据就是当前fragment 直接通过tag查找
        String id = null;
        switch (extraType) {
            case TYPE_USER_NAME:
                id = bean.getUserName();
                break;
            case TYPE_USER_ID:
                id = bean.getUserId();
                break;
            case TYPE_BUS_ID:
                id = bean.getBusId();
                break;
        }
        View viewWithTag;
        if (!isMainFragment) {
            viewWithTag = mOrganizationFragment.findViewWithTag(id);
        } else {
            viewWithTag = selectMainFragment.findViewWithTag(id);
        }
        if (viewWithTag != null) {
            viewWithTag.performClick();
        }

        mSelectStaffLV.removeItem(bean, extraType);
        removeSelectItem(bean);
        notifyTitleRightBtn(ListUtils.getCount(beanList));
        int count = ListUtils.getCount(mSelectStaffLV.getSelectList());
        mSelectStaffLV.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        showSelectSure.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        // On an organization level the open group's flag is recomputed and the fragment rebuilt so
        // its rows and buttons show the removal.
        if (!isMainFragment) {
            setGroupItemSelected(mGroupItem);
            replaceOrganizationFragment(null, false);
            if (!isSingleSelect) { //如果选择的是多选
                setRightBtnState(mGroupItem.isSelected());
            }
        }
    }

    /**
     * Removes at most one entry: the last one whose extraType id matches, since the loop does not
     * stop at the first match. If none matches, remove(null) changes nothing.
     */
    private void removeSelectItem(StaffBean bean) {
        if (ListUtils.isEmpty(mSelectStaffList) || bean == null) return;
        SelectStaffBean tar = null;
        for (SelectStaffBean selectStaffBean : mSelectStaffList) {
            switch (extraType) {
                case TYPE_USER_NAME:
                    if (selectStaffBean.getStaffBean().getUserName().equals(bean.getUserName())) {
                        tar = selectStaffBean;
                    }
                    break;
                case TYPE_USER_ID:
                    if (selectStaffBean.getStaffBean().getUserId().equals(bean.getUserId())) {
                        tar = selectStaffBean;
                    }
                    break;
                case TYPE_BUS_ID:
                    if (selectStaffBean.getStaffBean().getBusId().equals(bean.getBusId())) {
                        tar = selectStaffBean;
                    }
                    break;
            }
        }
        mSelectStaffList.remove(tar);
    }

    /**
     * Removes by object equality, not by id.
     */
    private void removeStaffFromList(SelectStaffBean bean) {
        if (ListUtils.isEmpty(mSelectStaffList) || bean == null) return;
        mSelectStaffList.remove(bean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADD_STAFF_SEARCH:
                    // In single-select mode a search pick is handled like a row tap. The card-view
                    // and card-send flows return early; otherwise the person is returned at once.
                    StaffBean staffBean = data.getParcelableExtra(SEARCH_SELECT);
                    if (isSingleSelect) { //单选
                        if (isFromGroupChat) { //看群名片
                            Intent personalCardIntent = new Intent(this, PersonalCardActivity.class);
                            personalCardIntent.putExtra("extra_staff_username", staffBean.getUserName());
                            startActivity(personalCardIntent);
                            return;
                        } else if (isSelectPersonCard) { //是否选择发个人名片
                            showDialogToSendCard(staffBean);
                            return;
                        }
                        Intent intent = new Intent();
                        ContactDetailBean singleBean = new ContactDetailBean();
                        singleBean.setStrId(staffBean.getId());
                        singleBean.setRealName(staffBean.getName());
                        singleBean.setUserName(staffBean.getUserName());
                        singleBean.setIsCompanyUser(staffBean.getIsCompanyUser());
                        singleBean.setIsVip(staffBean.getIsImportant());
                        singleBean.setHeadUrl(staffBean.getHeaderUrl());
                        singleBean.setBusId(staffBean.getBusId());
                        singleBean.setSex(staffBean.getSex());
                        singleBean.setPinyin(staffBean.getNamePinYin());
                        singleBean.setRoleName(staffBean.getRoleName());
                        singleBean.setSourceFrom(staffBean.getSourceFrom());
                        singleBean.setUserId(staffBean.getUserId());
                        // realName is set twice, and getRealName() is the value kept.
                        singleBean.setRealName(staffBean.getRealName());
                        intent.putExtra(HAS_SELECT_SINGLE_ITEM, singleBean);
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                    // For a person not yet on the bar, the matching row is tapped if it is
                    // visible, so the list updates the same way as a manual tick.
                    if (!mSelectStaffLV.getSelectList().contains(staffBean)) {
                        String id = null;
                        switch (extraType) {
                            case TYPE_USER_NAME:
                                id = staffBean.getUserName();
                                break;
                            case TYPE_USER_ID:
                                id = staffBean.getUserId();
                                break;
                            case TYPE_BUS_ID:
                                id = staffBean.getBusId();
                                break;
                        }
                        View viewWithTag;
                        if (isMainFragment) {
                            viewWithTag = selectMainFragment.findViewWithTag(id);
                        } else {
                            viewWithTag = mOrganizationFragment.findViewWithTag(id);
                        }
                        if (viewWithTag != null) {
                            viewWithTag.performClick();
                        }
                    }
                    // The bar is then filled directly as well, with the same hasNameList exclusion
                    // used by the group paths, in case no row was tapped.
                    if (ListUtils.isEmpty(hasNameList)) {
                        if (!mSelectStaffLV.getSelectList().contains(staffBean)) {
                            mSelectStaffLV.addStaff(staffBean, extraType);
                        }
                    } else {
                        // Adds to the bar unless the person is already there or their extraType id is
                        // in hasNameList.
                        if (!hasNameList.contains(getTypeId(staffBean))
                            && !mSelectStaffLV.getSelectList().contains(staffBean) ) {
                            mSelectStaffLV.addStaff(staffBean, extraType);
                        }
                    }
                    int count = ListUtils.getCount(mSelectStaffLV.getSelectList());
                    mSelectStaffLV.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                    showSelectSure.setVisibility(count == 0 ? View.GONE : View.VISIBLE);

                    List<SelectStaffBean> staffBeens;
                    if (isMainFragment) {
                        staffBeens = selectMainFragment.mOrganizationListView.getSelectStaffList();
                    } else {
                        staffBeens = mOrganizationFragment.mOrganizationListView.getSelectStaffList();
                    }
                    if (!ListUtils.isEmpty(staffBeens)) {
                        ArrayList<SelectStaffBean> staffBeenList = new ArrayList<>(ListUtils.getCount(staffBeens));
                        staffBeenList.addAll(staffBeens);
                        String id = null;
                        switch (extraType) {
                            case TYPE_USER_NAME:
                                id = staffBean.getUserName();
                                break;
                            case TYPE_USER_ID:
                                id = staffBean.getUserId();
                                break;
                            case TYPE_BUS_ID:
                                id = staffBean.getBusId();
                                break;
                        }
                        mSelectStaffHM.put(id, staffBeenList);
                    }

                    // The pick is appended and duplicates are removed by id, then the visible list
                    // view redraws.
                    mSelectStaffList.add(new SelectStaffBean(staffBean, null));
                    getSingleStaffBeans(mSelectStaffList);
                    notifyTitleRightBtn(count);
                    invalidateOptionsMenu();
                    if (!isMainFragment) {
                        mOrganizationFragment.mOrganizationListView.notifyDataSetChanged();
                    } else {
                        selectMainFragment.mOrganizationListView.notifyDataSetChanged();
                    }
                    break;
                case REQUEST_SELECT_INPUT:
                    // The typed name is returned as it is in single-select mode, with only the
                    // real name set.
                    String inputName = data.getStringExtra("RESULT");
                    if (TextUtils.isEmpty(inputName)) {
                        return;
                    }
                    if (isSingleSelect) { //单选
                        Intent intent = new Intent();
                        ContactDetailBean singleBean = new ContactDetailBean();
                        singleBean.setRealName(inputName);
                        intent.putExtra(HAS_SELECT_SINGLE_ITEM, singleBean);
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                    // The typed name is matched against cached real names. A match becomes a full
                    // StaffBean; otherwise a placeholder with a null id and a random user name is
                    // used.
                    ContactDetailBean detailBean = realm.where(ContactDetailBean.class).equalTo("realName", inputName).findFirst();
                    StaffBean inputBean;   //这个判断是为了 手动输入新增的数据 进行区分
                    if (detailBean != null) {
                        inputBean = new StaffBean(detailBean.getStrId(), detailBean.getRealName(), detailBean.getUserName(), true,
                                detailBean.getIsCompanyUser(), detailBean.getIsVip(), detailBean.getHeadUrl(), detailBean.getBusId(),
                                detailBean.getSex(), detailBean.getPinyin(), detailBean.getRoleName(), detailBean.getSourceFrom(), detailBean.getUserId(), mGroupItem != null ? mGroupItem.getGroupType() : AddressBookUtil.SELECT_INPUT);
                    } else {
                        inputBean = new StaffBean(null, inputName, String.valueOf(Math.random()), true, null, null, null, null,
                                null, null, null,null, null, AddressBookUtil.SELECT_INPUT);
                    }
                    //判断当前重复了 就不往 lv 中填了
                    boolean hasSameName = false;
                    // Duplicates are checked by display name against the bar. Placeholders without
                    // an id go only on the bar, so they are returned by clickNextButton but never
                    // reach mSelectStaffList.
                    for (StaffBean bean : mSelectStaffLV.getSelectList()) {
                        if (bean.getName().equals(inputBean.getName())) {
                            hasSameName = true;
                        }
                    }
                    if (!hasSameName) {
                        mSelectStaffLV.addStaff(inputBean, extraType);
                        if (!TextUtils.isEmpty(inputBean.getId())) {
                            mSelectStaffList.add(new SelectStaffBean(inputBean, null));
                        }
                    }
                    int inputCount = ListUtils.getCount(mSelectStaffLV.getSelectList());
                    mSelectStaffLV.setVisibility(inputCount == 0 ? View.GONE : View.VISIBLE);
                    showSelectSure.setVisibility(inputCount == 0 ? View.GONE : View.VISIBLE);
                    notifyTitleRightBtn(inputCount);
                    break;
                case REQUEST_SELECT_GROUP_CHAT: //群聊
                    // The chosen group chat id is passed through to the caller. With an empty id
                    // no result is set here, and the picker still finishes.
                    String id = data.getStringExtra(HAS_SELECT_GROUP_CHAT);
                    if (!TextUtils.isEmpty(id)) {
                        Intent intent = new Intent();
                        intent.putExtra(HAS_SELECT_GROUP_CHAT, id);
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                    break;
            }
        }
    }
    /*********************************************** Activity 生命周期 ***********************************************/

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing realm here is why the handler checks isClosed before writing replies that arrive
        // late.
        DBHelper.closeRealm(realm);
    }

    /*********************************************** Activity onClick ***********************************************/

    @Override
    public void onMainItemClick(View view) {
        // Copies the main menu's entries into a list used as the history entry for whichever
        // category is opened.
        ArrayList<AddressBookBaseBean> baseBeans = new ArrayList<>();
        for (Map.Entry<Integer, AddressBookBaseBean> entry : selectMainFragment.getMainList().entrySet()) {
            if (entry != null) {
                baseBeans.add(entry.getValue());
            }
        }
        switch (view.getId()) {
            case R.id.input_item:
                CommonInputActivity.startActivity(this, "输入名字", REQUEST_SELECT_INPUT);
                break;
            case R.id.vip_item:
                // Each category opens its GroupItem from the main list. The group's flag is
                // recomputed from the current selection before the level is pushed.
                mGroupItem = (GroupItem) selectMainFragment.getMainList().get(AddressBookUtil.MY_IMPORTANT);
                setGroupItemSelected(mGroupItem);
                mainSelectItemClick(baseBeans);
                break;
            case R.id.company_item:
                mGroupItem = (GroupItem) selectMainFragment.getMainList().get(AddressBookUtil.MY_CONTACTS);
                setGroupItemSelected(mGroupItem);
                mainSelectItemClick(baseBeans);
                break;
            case R.id.project_item:
                mGroupItem = (GroupItem) selectMainFragment.getMainList().get(AddressBookUtil.MY_PROJRECT);
                setGroupItemSelected(mGroupItem);
                mainSelectItemClick(baseBeans);
                break;
            case R.id.external_item:
                mGroupItem = (GroupItem) selectMainFragment.getMainList().get(AddressBookUtil.MY_EXRERNAL);
                setGroupItemSelected(mGroupItem);
                mainSelectItemClick(baseBeans);
                break;
            case R.id.group_chat_item:
                // Opens the group chat list for a result; the flag passed is the inverse of
                // isSelectToCreateGroup.
                AddressGroupChatActivity.startActivity(this, !isSelectToCreateGroup, REQUEST_SELECT_GROUP_CHAT);
                break;
        }
    }

    /**
     * A group counts as selected only if every person under it, by extraType id, is in
     * mSelectStaffList or hasNameList. For example, members [a,b] with a selected and b in
     * hasNameList gives true. An empty group is never selected.
     */
    private void setGroupItemSelected(GroupItem item) {
        List<StaffBean> staffBeenArrayList = new ArrayList<>();
        addressBookUtil.getGroupNextAllBean(item, staffBeenArrayList);
        if (ListUtils.isEmpty(staffBeenArrayList)) {
            item.setSelected(false);
        } else {
            List<String> id1List = new ArrayList<>();
            List<String> id2List = new ArrayList<>();
            if (!ListUtils.isEmpty(mSelectStaffList)) {
                for (SelectStaffBean bean : mSelectStaffList) {
                    StaffBean staffBean = bean.getStaffBean();
                    String id = null;
                    switch (extraType) {
                        case TYPE_USER_NAME:
                            id = staffBean.getUserName();
                            break;
                        case TYPE_USER_ID:
                            id = staffBean.getUserId();
                            break;
                        case TYPE_BUS_ID:
                            id = staffBean.getBusId();
                            break;
                    }
                    id2List.add(id);
                }
            }
            if (!ListUtils.isEmpty(staffBeenArrayList)) {
                for (StaffBean staffBean : staffBeenArrayList) {
                    String id = null;
                    switch (extraType) {
                        case TYPE_USER_NAME:
                            id = staffBean.getUserName();
                            break;
                        case TYPE_USER_ID:
                            id = staffBean.getUserId();
                            break;
                        case TYPE_BUS_ID:
                            id = staffBean.getBusId();
                            break;
                    }
                    id1List.add(id);
                }
            }

            if (hasNameList != null) {
                id2List.addAll(hasNameList);
            }
            if (id2List.containsAll(id1List)) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
    }

    /**
     * Pushes the opened category with the menu list as its parent, shows its level and, in
     * multi-select, sets the select-all/cancel-all button from its flag.
     */
    private void mainSelectItemClick(ArrayList<AddressBookBaseBean> baseBeans) {
        mGroupList.add(new HistoryGroupBean(mGroupItem, baseBeans));
        replaceOrganizationFragment(null, false);
        isMainFragment = false;
        if (!isSingleSelect) { //如果选择的是多选
            setRightBtnState(mGroupItem.isSelected());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_select_all: //选择
                // Select-all needs an open level with rows; with none the tap is ignored.
                if (ListUtils.isEmpty(mOrganizationFragment.getmOriganizationList())) {
                    return;
                }
                onSelectAllClick();
                break;
            case R.id.id_back:
            case R.id.id_select_back_tv:
                backToForwardView();
                break;
            case R.id.id_select:
                // Cancel finishes through the default Back handling without going through the
                // history.
                super.onBackPressed();
                break;
            case R.id.id_cancel:
                cancelSelectAll();
                break;
            case R.id.select_close_layout:
                // Closes the picker without setting a result.
                finish(); //完成
                break;
        }
    }

    /**
     * On the main menu both buttons hide. On a level exactly one shows: cancel-all when the group
     * is fully selected, select-all otherwise.
     */
    private void setRightBtnState(boolean selected) {
        if (isMainFragment) {
            selectAllTv.setVisibility(View.GONE);
            cancelAllTv.setVisibility(View.GONE);
        } else {
            if (selected) {
                cancelAllTv.setVisibility(View.VISIBLE);
                selectAllTv.setVisibility(View.GONE);
            } else {
                cancelAllTv.setVisibility(View.GONE);
                selectAllTv.setVisibility(View.VISIBLE);
            }
        }

    }
    /*********************************************** Activity onClick ***********************************************/
}
