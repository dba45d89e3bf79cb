/*
 * Shows a contact's personal card. onCreate uses the launch-source extra to decide how to find the
 * staff record and fills in what that record holds. It then requests fresh card data through
 * InfoUtils or, when offline, reads a cached PersonCardBean from Realm. Both onSuccess and the
 * cache fallbacks pass the data to setOnData, which fills the views and, through setSendBtnState,
 * sets the bottom button's mode: chat, agree to an apply, or send an apply. Button and VIP-mark
 * taps start AddressBookHttp requests whose results arrive as messages on the main-thread handler,
 * which updates Realm and the views. The module Realm opened in onCreate is shared by all of these
 * and closed in onDestroy.
 */
package com.android.sun.intelligence.module.addressbook.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.addressbook.bean.ContactApplyBean;
import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.module.addressbook.bean.GroupItem;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.addressbook.bean.StaffBean;
import com.android.sun.intelligence.module.addressbook.bean.StructureTypeBean;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookHttp;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookUtil;
import com.android.sun.intelligence.module.addressbook.views.CardProjectRecyclerView;
import com.android.sun.intelligence.module.addressbook.views.CircleImageView;
import com.android.sun.intelligence.module.chat.activity.SingleChatActivity;
import com.android.sun.intelligence.module.chat.util.InfoUtils;
import com.android.sun.intelligence.module.todo.bean.AccessoryBean;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.ButtonDialog;
import com.android.sun.intelligence.view.ListViewDialog;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCardActivity extends CommonAfterLoginActivity implements View.OnClickListener,
        InfoUtils.CallBack<PersonCardBean> {

    /**
     * Intent extra key for the launch source. Its value is compared against the SOURCE_ constants
     * below, and a missing extra is read as SOURCE_VIEW_PROFILE.
     */
    public static final String EXTRA_INTENT_SOURCE = "EXTRA_INTENT_SOURCE";
    public static final String EXTRA_STAFF_BEAN = "EXTRA_STAFF_BEAN";        //取值使用bundle
    /**
     * Intent extra key for the user name. Every source except SOURCE_PERSONAL_CARD reads it, and
     * the staff record and cached card are both looked up by this name.
     */
    public static final String EXTRA_STAFF_USERNAME = "extra_staff_username";
    public static final String EXTRA_STAFF_STRID = "extra_staff_strid";
    public static final int SOURCE_PERSONAL_CARD = 12;  //点击头像，查看名片
    public static final int SOURCE_VIEW_PROFILE = 10;  //查看个人信息最原始页面
    public static final int SOURCE_FROM_SEACH = 13;  //搜索列表点击跳入名片页面
    public static final int SOURCE_FROM_CODE = 14;  //扫码跳入名片页面
    public static final int SOURCE_VIEW_NEW_LIST = 15;  //新的联系人列表跳入名片页面
    /**
     * Nine header color resources, kept in this fixed order.
     */
    private static final int[] COLOR_ARR = {R.color.cloud_check_qualification_header_color_3838b3,
            R.color.cloud_check_qualification_header_color_9f5ea2,
            R.color.cloud_check_qualification_header_color_5ebea5,
            R.color.cloud_check_qualification_header_color_58b2d4,
            R.color.cloud_check_qualification_header_color_e6a43c,
            R.color.cloud_check_qualification_header_color_9f81b9,
            R.color.cloud_check_qualification_header_color_5877b5,
            R.color.cloud_check_qualification_header_color_d87e3d,
            R.color.cloud_check_qualification_header_color_5fb85a};
    /**
     * personalName first comes from the staff record and is replaced by the card's real name once
     * card data arrives. personalPhone is set only when the card carries a non-empty mobile.
     */
    private String personalName, personalPhone;
    private TextView person_position;
    private TextView person_company;
    private LinearLayout complanyLinear;
    private TextView personPhone;
    private TextView personQualify;
    private TextView sourceFromTv;
    private CircleImageView circleImageView;
    private TextView personal_name;
    private LinearLayout qualifyLinear;
    private LinearLayout sourceLinear;
    private LinearLayout phoneLinear;
    private TextView personSend;
    private ImageView isImport;
    private ImageView isCompanyUserFlag;
    /**
     * hasInfo is initialised to false.
     */
    private Boolean hasInfo = false;
    private AddressBookUtil addressBookUtil;
    /**
     * mStaffBean comes either from the intent parcel or from the local DB by user name, and may
     * stay null. Code that reads it checks for null first.
     */
    private StaffBean mStaffBean;
    /**
     * The parent structure of mStaffBean, looked up only when mStaffBean is non-null, and read by
     * setOnData and companyClick.
     */
    private StructureTypeBean parentStructure;
    /**
     * The user name the card is for. It keys the network request, the PersonCardBean cache, the
     * ContactApplyBean lookup and the chat that is opened.
     */
    private String extra_userName;
    /**
     * userId is the card id set by setOnData and sent with VIP and apply requests. While it is
     * empty, the VIP tap does nothing.
     */
    private String userId;
    /**
     * isVip holds "1" or "0" as received with the card, and the handler overwrites it after a
     * successful VIP change. onClick uses it to choose between setting and removing VIP.
     */
    private String isVip;
    private CardProjectRecyclerView contactRV;
    /**
     * mFragmentContainer shows the project list in contactRV; setOnData reveals it and adds
     * contactRV only when there are projects to show.
     */
    private ViewGroup mFragmentContainer;

    /**
     * 点击事件分类，先记录类型后进一步操作
     * 0-发送消息  1-同意好友申请  2-添加好友申请
     */
    private int sendAction = 0;
    /**
     * Each request is built with the handler, so every result is delivered as a message to
     * handleMessage.
     */
    private AddressBookHttp addressBookHttp;

    /**
     * 当前页面使用变量
     */
    private int whereFrom, sourceCode;
    /**
     * applyBean is assigned in sendBtnClick before the agree request goes out. The agree-success
     * branch of the handler writes its status back, so that order must hold.
     */
    private ContactApplyBean applyBean;
    private String extra_applyId;
    /**
     * headUrl is set only when a non-empty head URL arrives. The head-icon click listener is
     * attached at the same moment, so the preview case never runs without it.
     */
    private String headUrl;
    /**
     * realm is opened in onCreate and closed in onDestroy. All reads and write transactions here
     * use this instance on the main thread.
     */
    private Realm realm;
    private SPAgreement spAgreement;
    /**
     * Bound to the main looper, so the request results below can touch views and the main-thread
     * Realm directly. msg.what is the request code and msg.arg1 the status, and only 200 is acted
     * on.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AddressBookHttp.REQUEST_ADDRESS_DO_APPLY_USER: // 发送好友申请
                    if (msg.arg1 == 200) {
                        // Only a toast is shown; the button state and sendAction stay unchanged
                        // after an apply is sent.
                        showShortToast("\u5df2\u53d1\u9001\u6dfb\u52a0\u8bf7\u6c42");
                    }
                    break;
                case AddressBookHttp.REQUEST_ADDRESS_DEAL_APPLY_USER: // 同意好友申请
                    if (msg.arg1 == 200) {
                        // Marks the stored apply as accepted (status 1) inside a Realm
                        // transaction. The button then switches to the chat mode, sendAction 0,
                        // without reloading the card.
                        realm.beginTransaction();
                        applyBean.setStatus(1);
                        realm.insertOrUpdate(applyBean);
                        realm.commitTransaction();
                        personSend.setText("\u53d1\u9001\u6d88\u606f");
                        sendAction = 0;
                        showShortToast("\u5df2\u6dfb\u52a0\u5230\u5916\u90e8\u8054\u7cfb\u4eba");
                    }
                    break;
                case AddressBookHttp.REQUEST_ADDRESS_MAIN_PERSON_SET_VIP: // 设为重要联系人
                    if (msg.arg1 == 200) {
                        realm.beginTransaction();
                        // The local VIP change runs inside the open transaction; isVip is updated
                        // so the next tap sends a delete. invalidateOptionsMenu rebuilds the menu
                        // from the new state.
                        addressBookUtil.getMianSetVip(PersonalCardActivity.this, realm, mStaffBean);
                        isVip = "1";
                        realm.commitTransaction();
                        setIsVipState(true);
                        invalidateOptionsMenu();
                    }
                    break;
                case AddressBookHttp.REQUEST_ADDRESS_MAIN_PERSON_DELETE_VIP: // 取消重要联系人
                    if (msg.arg1 == 200) {
                        realm.beginTransaction();
                        // This mirrors the set-VIP branch: the local record is cleared, isVip
                        // becomes "0", and the mark and menu are refreshed.
                        addressBookUtil.getMianDeleteVip(PersonalCardActivity.this, realm, mStaffBean);
                        isVip = "0";
                        realm.commitTransaction();
                        setIsVipState(false);
                        invalidateOptionsMenu();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_card_layout);
        addressBookHttp = new AddressBookHttp(this, handler);
        addressBookUtil = AddressBookUtil.getInstance(this, false);
        realm = DBHelper.getInstance(PersonalCardActivity.this).getModuleRealm();
        spAgreement = SPAgreement.getInstance(PersonalCardActivity.this);
        Intent intent = getIntent();
        // Source selection. SOURCE_PERSONAL_CARD takes a parcelled StaffBean from the extras
        // bundle. Every other known source looks up the staff record in the DB by user name. A
        // scan launch skips the lookup when the name is empty, and an unknown source leaves
        // mStaffBean and extra_userName null.
        whereFrom = intent.getIntExtra(EXTRA_INTENT_SOURCE, SOURCE_VIEW_PROFILE);
        if (whereFrom == SOURCE_PERSONAL_CARD) {
            Bundle bundle = intent.getExtras();
            mStaffBean = bundle.getParcelable(EXTRA_STAFF_BEAN);
            extra_userName = mStaffBean.getUserName();
        } else if (whereFrom == SOURCE_VIEW_PROFILE) {
            extra_userName = intent.getStringExtra(EXTRA_STAFF_USERNAME);
            mStaffBean = addressBookUtil.getStaffFromDB(extra_userName, realm);
        } else if (whereFrom == SOURCE_FROM_SEACH) {
            sourceCode = 2;
            extra_userName = intent.getStringExtra(EXTRA_STAFF_USERNAME);
            mStaffBean = addressBookUtil.getStaffFromDB(extra_userName, realm);
        } else if (whereFrom == SOURCE_FROM_CODE) {
            sourceCode = 1;
            extra_userName = intent.getStringExtra(EXTRA_STAFF_USERNAME);
            if (!TextUtils.isEmpty(extra_userName)) {
                mStaffBean = addressBookUtil.getStaffFromDB(extra_userName, realm);
            }
        } else if (whereFrom == SOURCE_VIEW_NEW_LIST) {
            extra_userName = intent.getStringExtra(EXTRA_STAFF_USERNAME);
            mStaffBean = addressBookUtil.getStaffFromDB(extra_userName, realm);
        }
        if (mStaffBean != null) {
            // The parent structure is needed before setOnData, which reads it for the position
            // text, and companyClick reads it too.
            parentStructure = addressBookUtil.getParentStructureFromDB(mStaffBean, realm);
        }
        // initData and setOnData skip the parts that need a staff record when mStaffBean is null.
        initView();
        initData();
        // 有网络时请求数据，否则先读取本地缓存
        if (HttpUtils.isConnect(this)) {
            loadData();
        } else {
            if (!TextUtils.isEmpty(extra_userName)) {
                // The cached card written by onSuccess, matched by user name. When none exists,
                // loadData is tried anyway.
                PersonCardBean personCardBean = realm.where(PersonCardBean.class).equalTo("userName", extra_userName).findFirst();
                if (personCardBean != null) {
                    setOnData(personCardBean.getId(), personCardBean.getUserName(), personCardBean.getEntName(),
                            personCardBean.getRealName(), personCardBean.getMobile(), personCardBean.getSex(), personCardBean.getHeadURL(),
                            personCardBean.getIsRelation(), personCardBean.getSourceName(), personCardBean.getRoleName(), personCardBean.isCompanyUser(),
                            personCardBean.getInContact(), personCardBean.getIsVip());
                } else {
                    loadData();
                }
            }
        }
    }

    /**
     * Binds the view fields. It must run before initData and setOnData, which use every one of
     * them.
     */
    private void initView() {
        circleImageView = (CircleImageView) findViewById(R.id.origanizaiton_headIcon);
        personal_name = (TextView) findViewById(R.id.personal_name);
        isImport = (ImageView) findViewById(R.id.origanizaiton_personal_isImport);
        person_position = (TextView) findViewById(R.id.origanizaiton_position);
        person_company = (TextView) findViewById(R.id.origanizaiton_name);
        personPhone = (TextView) findViewById(R.id.person_phone);
        personQualify = (TextView) findViewById(R.id.person_qualification);
        sourceFromTv = (TextView) findViewById(R.id.person_source_from_tv);
        complanyLinear = (LinearLayout) findViewById(R.id.person_company);
        phoneLinear = (LinearLayout) findViewById(R.id.personal_card_phone);
        qualifyLinear = (LinearLayout) findViewById(R.id.personal_card_qualification);
        sourceLinear = (LinearLayout) findViewById(R.id.person_source_from);
        personSend = (TextView) findViewById(R.id.personal_card_send);
        isCompanyUserFlag = (ImageView) findViewById(R.id.origanizaiton_arrowFlag);
        mFragmentContainer = (ViewGroup) findViewById(R.id.activity_base_fragmentContainer);
    }

    /**
     * mStaffBean may be null here. Network or cached card data applied later in setOnData
     * overrides the name and icons set now.
     */
    private void initData() {
        // Hides the qualification row; no other method here makes it visible again.
        setTitle("\u4e2a\u4eba\u4fe1\u606f");
        qualifyLinear.setVisibility(View.GONE);
        personalName = mStaffBean != null ? mStaffBean.getName() : null; //有从网络请求过来的数据，也可能没有
        if (personalName != null) {
            personal_name.setText(personalName);
        }

        String isImportant = mStaffBean != null ? mStaffBean.getIsImportant() : null;
        // The VIP mark is hidden on the user's own card, found by comparing against the logged-in
        // name in SPAgreement. For other users it only shows a state when isImportant is
        // non-empty; "1" gives the marked icon.
        if (mStaffBean != null && !TextUtils.isEmpty(mStaffBean.getUserName())) {
            if (!mStaffBean.getUserName().equals(spAgreement.getUserName())) {
                if (!TextUtils.isEmpty(isImportant)) {
                    setIsVipState(isImportant.equals("1"));
                }
            } else {
                isImport.setVisibility(View.GONE);
            }
        }
        personSend.setOnClickListener(this);
        isImport.setOnClickListener(this);
        // The phone listeners are attached only if the phone row is visible at this point, because
        // no method here changes that row's visibility later.
        if (phoneLinear.getVisibility() == View.VISIBLE) {
            phoneLinear.setOnClickListener(this);
            personPhone.setOnClickListener(this);
        }

        // Created here but added to mFragmentContainer only by setOnData, and only when a project
        // list exists.
        contactRV = new CardProjectRecyclerView(this);
        contactRV.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
    }

    /**
     * Shows the marked icon for true and the unlabeled icon for false. The mark's visibility is
     * set elsewhere, by initData and setSendBtnState.
     */
    private void setIsVipState(boolean isVipState) {
        if (isVipState) {
            isImport.setImageResource(R.mipmap.mark);
        } else {
            isImport.setImageResource(R.mipmap.unlabeled);
        }
    }

    @NonNull
    private void setOnData(String id, String userName, String entName, String realName, String mobile,
                           String sex, String headURL, String isRelation, String sourceName,
                           String roleName, boolean isCompanyUser, String inContact, String isVip) {
        userId = id;
        this.isVip = isVip;
        if (!TextUtils.isEmpty(isVip)) {
            setIsVipState(isVip.equals("1"));
        }

        // Button mode is worked out only when the relation is known; an empty isRelation keeps
        // sendAction at its current value (0 unless changed earlier).
        if (!TextUtils.isEmpty(isRelation)) {
            setSendBtnState(id, isRelation, sourceName, isCompanyUser, inContact);
        }

        if (parentStructure != null) {
            person_position.setText(parentStructure.getName());
        }

        if (!TextUtils.isEmpty(entName)) {
            complanyLinear.setVisibility(View.VISIBLE);
            person_company.setText(entName);
        } else {
            complanyLinear.setVisibility(View.GONE);
        }

        // An empty mobile writes a placeholder string, and onClick compares against that same
        // string to refuse a phone action. Keep the two in step.
        if (TextUtils.isEmpty(mobile)) {
            personPhone.setText("\u65e0");
        } else {
            personalPhone = mobile;
            personPhone.setText(personalPhone);
        }

        if (!TextUtils.isEmpty(realName)) {
            personalName = realName;
            personal_name.setText(personalName);
        }

        if (!TextUtils.isEmpty(sex)) {
            setSexImage(sex);
        }

        if (!TextUtils.isEmpty(sourceName)) {
            sourceFromTv.setText(sourceName);
        }

        if (!TextUtils.isEmpty(roleName)) {
            person_position.setText(roleName);
        } else {
            person_position.setText("\u672a\u5206\u914d\u5c97\u4f4d");
        }

        // With a URL, the image loader fills the icon and the tap-to-preview listener is enabled.
        // Without a URL, a header image is built from realName and userName instead, and only when
        // realName is non-empty.
        if (!TextUtils.isEmpty(headURL)) {
            headUrl = headURL;
            circleImageView.setOnClickListener(this);
            BitmapCreator.with(PersonalCardActivity.this).imageType(2)
                    .load(headURL).into(circleImageView);
        } else {
            if (!TextUtils.isEmpty(realName)) {
                AddressBookUtil.getInstance(this).setStaffHeaderImage(circleImageView, realName, headURL, userName);
            }
        }

        // The project list is shown only when isRelation is "0" and a staff record with a
        // non-empty isImportant exists. A null or empty list leaves the container hidden.
        if (!TextUtils.isEmpty(isRelation) && mStaffBean != null && !TextUtils.isEmpty(mStaffBean.getIsImportant()) && isRelation.equals("0")) {
            List<GroupItem> cardPrjList = addressBookUtil.getProjectList(realm, extra_userName, mStaffBean);
            if (!ListUtils.isEmpty(cardPrjList)) {
                mFragmentContainer.setVisibility(View.VISIBLE);
                mFragmentContainer.addView(contactRV);
                contactRV.setList(cardPrjList, userName);
            }
        }
        dismissProgressDialog();
    }

    /**
     * "0" puts the male icon and "1" the female icon to the right of the name. setBounds is needed
     * because setCompoundDrawables draws nothing without bounds, and any other value leaves the
     * existing drawable.
     */
    private void setSexImage(String sex) {
        if (sex.equals("0")) {//0 男 1 女
            Drawable drawable = getResources().getDrawable(R.mipmap.male);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            personal_name.setCompoundDrawables(null, null, drawable, null);
        } else if (sex.equals("1")) {
            Drawable drawable = getResources().getDrawable(R.mipmap.female);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            personal_name.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * 设置发送按钮状态（0-发送消息  1-同意  2-添加为联系人）
     */
    private void setSendBtnState(String id, String isRelation, String sourceName, boolean isCompanyUser, String inContact) {
        if (whereFrom == SOURCE_VIEW_NEW_LIST) {
            if (isRelation.equals("1")) {
                sourceLinear.setVisibility(View.VISIBLE);
                personSend.setText("\u53d1\u9001\u6d88\u606f");
                sendAction = 0;
            } else {
                if ("1".equals(inContact)) {
                    personSend.setText("\u53d1\u9001\u6d88\u606f");
                    isImport.setVisibility(View.VISIBLE);
                    sendAction = 0;
                } else {
                    isImport.setVisibility(View.GONE);
                    personSend.setText("\u540c\u610f");
                    sendAction = 1;
                }
            }
        } else {
            // An isRelation other than "1" or "0" leaves the button text and sendAction as they
            // were.
            if (isRelation.equals("1")) {
                sourceLinear.setVisibility(View.VISIBLE);
                personSend.setText("\u53d1\u9001\u6d88\u606f");
                sendAction = 0;
            } else if (isRelation.equals("0")) {
                sourceLinear.setVisibility(View.GONE);
                // A local contact record with this userId counts as being in contacts, whatever
                // the server's inContact says.
                ContactDetailBean contactDetailBean = realm.where(ContactDetailBean.class).equalTo("userId", id).findFirst();  //根据id查询本地
                if (contactDetailBean != null) {
                    inContact = "1";
                } else {
                    // A null or empty inContact becomes "0", so the equals call below never runs
                    // on null.
                    if (TextUtils.isEmpty(inContact)) {
                        inContact = "0";
                    }
                }

                if (inContact.equals("1")) {
                    personSend.setText("\u53d1\u9001\u6d88\u606f");
                    sendAction = 0;
                } else {
                    if (!TextUtils.isEmpty(sourceName)) {
                        sourceLinear.setVisibility(View.VISIBLE);
                        isImport.setVisibility(View.GONE);
                        personSend.setText("\u540c\u610f");
                        sendAction = 1;
                    } else {
                        isImport.setVisibility(View.GONE);
                        personSend.setText("\u6dfb\u52a0\u4e3a\u8054\u7cfb\u4eba");
                        sendAction = 2;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The empty Intent is passed on to phoneClick; the other cases do not use it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.person_phone:
            case R.id.personal_card_phone:
                // Rejects both the placeholder that setOnData writes for a missing mobile and
                // empty text, and shows a toast instead of the menu.
                if (!personPhone.getText().equals("\u65e0") && !TextUtils.isEmpty(personPhone.getText())) {
                    phoneClick(intent);
                } else {
                    showShortToast("\u7535\u8bdd\u4e3a\u7a7a");
                }
                break;
            case R.id.origanizaiton_personal_isImport:
                if (HttpUtils.isConnect(this)) {
                    // Sends a request only after setOnData has supplied userId and isVip. The mark
                    // changes when the handler receives status 200, not on the tap itself.
                    if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(isVip)) {
                        if (isVip.equals("1")) {
                            addressBookHttp.httpGetDeleteVip(userId);
                        } else {
                            addressBookHttp.httpGetSetToVip(userId);
                        }
                    }
                } else {
                    showShortToast("\u60a8\u5904\u4e8e\u79bb\u7ebf\u72b6\u6001\uff0c\u65e0\u6cd5\u64cd\u4f5c");
                }
                break;
            case R.id.origanizaiton_headIcon:
                // 预览头像大图，去掉缩略图后缀
                AccessoryBean accessoryBean = new AccessoryBean();

                // Finds a thumbnail suffix of "_1" or "_2" before a three-or-more-letter extension
                // in the last path segment. For example, ".../abc_1.jpg" matches, cutting two
                // characters before the last dot gives ".../abc", and adding ".jpg" back yields
                // ".../abc.jpg" for the full-size preview.
                Pattern p = Pattern.compile("[^/]*_[12].[a-zA-Z]{3,}");
                Matcher matcher = p.matcher(headUrl);
                String newURL = headUrl;
                if (matcher.find()) {
                    StringBuilder stringBuilder = new StringBuilder();
                    if (headUrl.contains(".")) {
                        stringBuilder.append(headUrl.substring(0, headUrl.lastIndexOf(".") - 2)).
                                append(headUrl.substring(headUrl.lastIndexOf("."), headUrl.length()));
                    } else {
                        stringBuilder.append(headUrl);
                    }
                    newURL = stringBuilder.toString();
                }
                accessoryBean.setAttURL(newURL);
                ArrayList<AccessoryBean> attList = new ArrayList<>();
                attList.add(accessoryBean);
                // The preview activity gets a one-item list and opens at index 0.
                PersonHeaderLargeActivity.enterActivity(this, attList, 0);
                break;
            // Sends are blocked offline, because modes 1 and 2 both need the server and chat mode
            // leaves this screen.
            case R.id.personal_card_send:
                if (HttpUtils.isConnect(this)) {
                    sendBtnClick();
                } else {
                    showShortToast("\u60a8\u5904\u4e8e\u79bb\u7ebf\u72b6\u6001\uff0c\u65e0\u6cd5\u64cd\u4f5c");
                }
                break;
            default:
                break;
        }

    }

    /**
     * Builds a three-item menu, and the click position picks the action. Position 0 copies the
     * trimmed number to the clipboard. Position 1 opens the dialer with a tel: URI, which needs no
     * call permission. Position 2 opens a second menu that saves mStaffBean to the phone's
     * contacts, either as a new entry (false) or into an existing one (true).
     */
    private void phoneClick(final Intent intent) {
        List<String> list = new ArrayList<>();
        list.add("\u590d\u5236");
        list.add("\u62e8\u6253\u7535\u8bdd");
        list.add("\u6dfb\u52a0\u5230\u624b\u673a\u901a\u8baf\u5f55");

        ListViewDialog listViewDialog = DialogUtils.getListViewDialog(PersonalCardActivity.this, list);
        listViewDialog.show();
        listViewDialog.setOnItemClickListener(new ListViewDialog.onListItemClickListener() {
            @Override
            public void onListItemClick(AdapterView<?> parent, View view, int position, long id, String item) {
                // The dialog is dismissed before the action starts, so the dialer or second menu
                // opens over the card.
                listViewDialog.dismiss();

                switch (position) {
                    case 0:
                        // 调用系统复制
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(personPhone.getText().toString().trim());
                        personPhone.getText();
                        showShortToast("\u5df2\u590d\u5236");
                        break;
                    case 1:
                        String number = personPhone.getText().toString();
                        Intent dialintent = new Intent("android.intent.action.DIAL",
                                Uri.parse("tel:" + number));
                        startActivity(dialintent);
                        break;
                    case 2:
                        List<String> list2 = new ArrayList<String>();
                        list2.add("\u521b\u5efa\u65b0\u7684\u8054\u7cfb\u4eba");
                        list2.add("\u6dfb\u52a0\u5230\u73b0\u6709\u8054\u7cfb\u4eba");
                        ListViewDialog listViewDialog2 = DialogUtils.getListViewDialog(PersonalCardActivity.this, list2);
                        listViewDialog2.show();
                        listViewDialog2.setOnItemClickListener(new ListViewDialog.onListItemClickListener() {
                            @Override
                            public void onListItemClick(AdapterView<?> parent, View view, int position, long id, String item) {
                                listViewDialog2.dismiss();
                                switch (position) {
                                    case 0:
                                        // Passes mStaffBean as it is, which may be null when no
                                        // staff record was found.
                                        addressBookUtil.toExecuteSave(PersonalCardActivity.this, mStaffBean, false);
                                        break;
                                    case 1:
                                        addressBookUtil.toExecuteSave(PersonalCardActivity.this, mStaffBean, true);
                                        break;
                                }
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Places a call directly with ACTION_CALL, which needs CALL_PHONE. If that permission is
     * missing and was denied before, it opens this app's system settings page. Otherwise it asks
     * for the permission with request code 1, and the call is not placed on that tap.
     */
    private void clickPhone(String phone) {
        if (ContextCompat.checkSelfPermission(PersonalCardActivity.this,
                android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            //先判断有没有拨打电话的权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(PersonalCardActivity.this, android.Manifest.permission.CALL_PHONE)) {
                //拒绝过了
                showShortToast("\u8bf7\u6388\u6743\uff01");
                //引导用户到设置中去进行设置
                Intent intentPermission = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intentPermission.setData(uri);
                startActivity(intentPermission);
            } else {
                //进行权限请求
                ActivityCompat.requestPermissions(PersonalCardActivity.this, new String[]{android.Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {
            //已经拥有权限
            Intent intent2 = new Intent();
            intent2.setAction(Intent.ACTION_CALL);
            intent2.setData(Uri.parse("tel:" + phone));
            startActivity(intent2);
        }
    }

    /**
     * Request code sent with the CALL_PHONE permission request.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    private void sendBtnClick() {
        // sendAction is set by setSendBtnState and by a successful agree, so it reflects the
        // last data shown.
        if (sendAction == 0) {
            // Opens a chat with this user, then calls the base-class destroyActivitiesToMain after
            // starting it.
            SingleChatActivity.startActivity(PersonalCardActivity.this, extra_userName);
            destroyActivitiesToMain();
        } else if (sendAction == 2) {
            // Sends an add request carrying the launch sourceCode (1 for scan, 2 for search, 0
            // otherwise) and the card's userId.
            addressBookHttp.httpDoApplyUser(String.valueOf(sourceCode), userId);
        } else if (sendAction == 1) {
            // The apply record is found by user name and kept in applyBean, so the handler can
            // mark it accepted. Without a record, or when the apply is older than the limit, the
            // code falls to the re-apply dialog.
            applyBean = realm.where(ContactApplyBean.class).equalTo("userName", extra_userName).findFirst();
            if (applyBean != null && isCanClickAgree(applyBean.getCreateDate())) {
                // 进行同意操作
                addressBookHttp.httpDealApplyUser(applyBean.getId(), 1);
            } else {
                final ButtonDialog buttonDialog = DialogUtils.getButtonDialog(PersonalCardActivity.this,
                        "\u7533\u8bf7\u5df2\u8fc7\u671f\uff0c\u8bf7\u4e3b\u52a8\u6dfb\u52a0\u5bf9\u65b9\u4e3a\u597d\u53cb", "");
                buttonDialog.hidePromptContent();
                buttonDialog.setRightButton("\u6dfb\u52a0");
                buttonDialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftButtonClick(View v) {
                        buttonDialog.dismiss();
                    }

                    @Override
                    public void onRightButtonClick(View v) {
                        // The re-apply always sends source 2, whatever the launch source was. The
                        // dialog stays open after the right button.
                        addressBookHttp.httpDoApplyUser(String.valueOf(2), userId);
                    }
                });
                buttonDialog.show();
            }
        }
    }

    /**
     * 申请超过15天则不能再同意
     */
    private boolean isCanClickAgree(long createDate) {
        java.util.Date date = new java.util.Date(System.currentTimeMillis());
        long curTime = date.getTime();
        long oldTime = curTime - createDate;
        long day = oldTime / (1000 * 60 * 60 * 24);
        if (day > 15) {
            return false;
        }
        return true;
    }

    /**
     * Opens OrganizationActivity with the parent structure wrapped as a GroupItem under the
     * "groupBean" extra. Without a parent structure the extra is null.
     */
    private void companyClick(Intent intent) {
        GroupItem groupItem = null;
        if (parentStructure != null) {
            groupItem = new GroupItem(parentStructure.getId(), parentStructure.getName(), parentStructure.getParentId(),
                    parentStructure.getType(), false, parentStructure.getOrgType(), parentStructure.getOrgTypeName(), parentStructure.getMembers(), AddressBookUtil.MY_CONTACTS);
        }
        intent.setClass(this, OrganizationActivity.class);
        intent.putExtra("groupBean", groupItem);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm shared by every method here; nothing may read or write it after this
        // point.
        DBHelper.closeRealm(realm);
    }

    /**
     * Retry hook from the base activity; it repeats the same network load.
     */
    @Override
    public void httpReLoadData() {
        loadData();
    }

    /**
     * Shows the loading dialog, which setOnData or getFailData dismisses. Results return through
     * onSuccess or onFailure, because this activity is the InfoUtils callback.
     */
    private void loadData() {
        showProgressDialog(R.string.being_load);
        if (extra_userName != null) {
            InfoUtils.getInstance(this).displayUserInfo(extra_userName, true, this);
        }
    }

    /**
     * Caches the card in Realm before showing it, so later offline opens and failed requests can
     * fall back to this copy by user name. Fields are read into locals first and passed to
     * setOnData in its fixed argument order.
     */
    @Override
    public void onSuccess(PersonCardBean personBean) {
        setHide();
        String id = personBean.getId();
        String userName = personBean.getUserName();
        String entName = personBean.getEntName();
        String realName = personBean.getRealName();
        String mobile = personBean.getMobile();
        String sex = personBean.getSex();
        String headURL = personBean.getHeadURL();
        String isRelation = personBean.getIsRelation();
        String sourceName = personBean.getSourceName();
        String roleName = personBean.getRoleName();
        String inContact = personBean.getInContact();
        String userIsVip = personBean.getIsVip();
        boolean isCompanyUser = personBean.isCompanyUser();
        realm.beginTransaction();
        realm.insertOrUpdate(personBean);//保存到本地缓存
        realm.commitTransaction();
        setOnData(id, userName, entName, realName, mobile,
                sex, headURL, isRelation, sourceName, roleName, isCompanyUser, inContact, userIsVip);
    }

    @Override
    public void onFailure(int code, final JSONObject result, int requestCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(extra_userName)) {
                    PersonCardBean personCardBean = realm.where(PersonCardBean.class).equalTo("userName", extra_userName).findFirst();
                    if (personCardBean != null) {
                        setOnData(personCardBean.getId(), personCardBean.getUserName(), personCardBean.getEntName(),
                                personCardBean.getRealName(), personCardBean.getMobile(), personCardBean.getSex(), personCardBean.getHeadURL(),
                                personCardBean.getIsRelation(), personCardBean.getSourceName(), personCardBean.getRoleName(), personCardBean.isCompanyUser(),
                                personCardBean.getInContact(), personCardBean.getIsVip());
                    } else {
                        setFailInfo(result);
                    }
                } else {
                    setFailInfo(result);
                }
            }
        });
    }

    /**
     * Calls the base-class setFailRefresh first, then makes sure getFailData runs on the main
     * thread: directly when already on it, otherwise posted.
     */
    private void setFailInfo(final JSONObject errorInfo) {
        setFailRefresh();
        if (getMainLooper() == Looper.myLooper()) {
            getFailData(errorInfo);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getFailData(errorInfo);
                }
            });
        }
    }

    /**
     * Dismisses the loading dialog and toasts the error's "info" field. When that key is missing,
     * the JSONException is caught and only logged.
     */
    private void getFailData(JSONObject errorInfo) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(errorInfo.toString())) {
            try {
                ToastManager.showShort(PersonalCardActivity.this, errorInfo.getString("info"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
