/*
 * Serves the address-book screens from a local Realm store. It saves contact rows
 * (ContactDetailBean) and organization-structure rows (StructureTypeBean) parsed from server JSON,
 * and rebuilds the top-level category list. It also builds the children of a tapped category,
 * searches contacts, raises or clears VIP flags, and routes taps to the matching activity.
 * Contacts hang under structure nodes through strId, and structure nodes form a tree through
 * parentId; the group-type constants choose the filter each query uses. One lazily created
 * instance holds the application context, preferences, the database helper and a four-thread pool
 * for background search. Methods taking a Realm leave it to the caller, and those that write need
 * the caller's open transaction.
 */
package com.android.sun.intelligence.module.addressbook.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.addressbook.activity.AddressGroupChatActivity;
import com.android.sun.intelligence.module.addressbook.activity.NewContactActivity;
import com.android.sun.intelligence.module.addressbook.activity.OrganizationActivity;
import com.android.sun.intelligence.module.addressbook.activity.PersonalCardActivity;
import com.android.sun.intelligence.module.addressbook.bean.AddressBookBaseBean;
import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.module.addressbook.bean.GroupItem;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.addressbook.bean.SelectStaffBean;
import com.android.sun.intelligence.module.addressbook.bean.StaffBean;
import com.android.sun.intelligence.module.addressbook.bean.StructureTypeBean;
import com.android.sun.intelligence.module.addressbook.bean.VipListBean;
import com.android.sun.intelligence.module.addressbook.views.CircleImageView;
import com.android.sun.intelligence.module.mine.bean.FileBean;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressBookUtil {
    //申请数据返回码
    public static final int Request_Code_Add_Member = 2;
    /**
     * Static and shared by every caller: each call to the two-argument getInstance overwrites it,
     * while the one-argument overload leaves the last value in place.
     */
    public static boolean isForwardSelectStaff = false;

    /**
     * Group-type codes. They tag GroupItem and StaffBean rows so queries and icons can pick their
     * branch. addDefaultCategory also turns some of them into strings such as "1101" and uses
     * those as the ids of the fixed top-level items, which is why getDataFromDB and
     * getGroupNextAllBean compare ids with String.valueOf of these constants.
     */
    public static final int MY_IMPORTANT = 1101;//重要联系人
    public static final int MY_PROJRECT = 1102;//重要项目
    public static final int MY_EXRERNAL = 1103;//外部联系人
    public static final int LATEST_CONTACTS = 1104;//最近联系人
    public static final int SELECT_INPUT = 1105;
    public static final int MY_GROUP_CHAT = 1106;//群组
    public static final int MY_CONTACTS = 1111;//同事
    public static final int MY_ITEM_PROJECT = 1112;//所属项目
    public static final int NEW_CONTACTS = 1113;//新的联系人
    /**
     * The single instance, created on the first getInstance call; later calls return it and ignore
     * the context they pass.
     */
    private static AddressBookUtil mAddressBookUtil;
    private final SPAgreement spAgreement;
    /**
     * Preference keys under which getMianStructure stores the isVIP, isProject and isOther flags
     * from the structure JSON.
     */
    public static final String ADDRESS_BOOK_MAIN_HAS_VIP = "address_book_main_has_vip";
    public static final String ADDRESS_BOOK_MAIN_HAS_PROJECT = "address_book_main_has_project";
    public static final String ADDRESS_BOOK_MAIN_HAS_OTHER = "address_book_main_has_other";
    /**
     * Selection shared between screens through the getter and setter; it stays null until
     * setSelectStaffList is called.
     */
    private List<SelectStaffBean> mSelectStaffList = null;
    public HashMap<Integer, List<FileBean>> fileHashMap = new HashMap<>();

    private DBHelper dbHelper;
    private MyApplication mContext;
    /**
     * Four worker threads, used here only by the database branch of searchFromDB.
     */
    private ExecutorService mExecutorService;

    /**
     * Keeps the application context rather than the one passed in, because the instance lives in a
     * static field for as long as the process does.
     */
    private AddressBookUtil(Context context) {
        mContext = (MyApplication) context.getApplicationContext();
        spAgreement = SPAgreement.getInstance(context);
        dbHelper = DBHelper.getInstance(mContext);
        mExecutorService = Executors.newFixedThreadPool(4);
    }

    /**
     * Creates the instance on first use, as the one-argument overload does, and then always
     * records the forward flag in the static field, even when the instance already exists.
     */
    public static AddressBookUtil getInstance(Context context, boolean isForwardSelectStaff) {
        if (mAddressBookUtil == null) {
            mAddressBookUtil = new AddressBookUtil(context);
        }
        AddressBookUtil.isForwardSelectStaff = isForwardSelectStaff;
        return mAddressBookUtil;
    }

    public static AddressBookUtil getInstance(Context context) {
        if (mAddressBookUtil == null) {
            mAddressBookUtil = new AddressBookUtil(context);
        }
        return mAddressBookUtil;
    }

    /**
     * @param mCircleImageView
     * @param name             姓名
     * @param headUrl          头像地址
     * @param fileName         用于创建唯一url文件夹
     */
    public void setStaffHeaderImage(CircleImageView mCircleImageView, String name, final String headUrl, String fileName) {
        // An avatar URL counts as missing when it is empty, the literal text "null" or a single
        // space. Only then is a text avatar drawn from the name, and nothing is drawn at all when
        // the name is empty too.
        if (TextUtils.isEmpty(headUrl) || headUrl.equals("null") || headUrl.equals(" ")) {
            if (!TextUtils.isEmpty(name)) {
                // Passes the whole name along with fileName; which characters and colour appear is
                // left to CircleImageView.setText.
                mCircleImageView.setText(name, fileName);
            }
        } else {
            // With a real URL the remote image is loaded through BitmapCreator, scaled to fit and
            // center-cropped into the circle view.
            BitmapCreator.with(mContext).imageType(2).load(headUrl).fit().centerCrop().into(mCircleImageView);
        }
    }

    /**
     * Same blank-URL test as the four-argument overload, but draws the text here: the last two
     * characters of the name, or the only character of a one-character name. For example "abc"
     * shows "bc" and "a" shows "a". The fill colour is picked at random from COLOR_ARR.
     */
    public void setStaffHeaderImage(CircleImageView mCircleImageView, String name, final String headUrl) {
        if (TextUtils.isEmpty(headUrl) || headUrl.equals("null") || headUrl.equals(" ")) {
            if (!TextUtils.isEmpty(name)) {
                if (name.length() >= 2) {
                    mCircleImageView.setText(name.substring(name.length() - 2, name.length()));
                    // nextInt(9) returns 0 to 8, matching the nine entries of COLOR_ARR. The
                    // colour is not tied to the name, so the same person may get a different
                    // colour each time the view is bound.
                    mCircleImageView.setFillColorResource(COLOR_ARR[(new Random().nextInt(9))]);
                } else {
                    mCircleImageView.setText(name.substring(name.length() - 1, name.length()));
                    mCircleImageView.setFillColorResource(COLOR_ARR[(new Random().nextInt(9))]);
                }
            }
        } else {
            BitmapCreator.with(mContext).imageType(2).load(headUrl).fit().centerCrop().into(mCircleImageView);
        }
    }

    /**
     * Nine fill colours for text avatars. The random index in setStaffHeaderImage assumes exactly
     * nine, so adding or removing an entry means changing nextInt(9) as well.
     */
    public static final int[] COLOR_ARR = new int[]{
            R.color.cloud_check_qualification_header_color_3838b3,//蓝色
            R.color.cloud_check_qualification_header_color_9f5ea2,//紫色
            R.color.cloud_check_qualification_header_color_5ebea5,//绿色
            R.color.cloud_check_qualification_header_color_58b2d4,//天蓝
            R.color.cloud_check_qualification_header_color_e6a43c,//橙色
            R.color.cloud_check_qualification_header_color_9f81b9,//淡紫色
            R.color.cloud_check_qualification_header_color_5877b5,//墨蓝
            R.color.cloud_check_qualification_header_color_d87e3d,//橙橘
            R.color.cloud_check_qualification_header_color_5fb85a//草绿
    };

    public List<SelectStaffBean> getSelectStaffList() {
        return mSelectStaffList;
    }

    /**
     * Stores the caller's list object itself, so later changes made through either reference are
     * seen by both.
     */
    public void setSelectStaffList(List<SelectStaffBean> mSelectStaffList) {
        this.mSelectStaffList = mSelectStaffList;
    }

    /**
     * Routes a tap on a category. The new-contacts item first clears the saved add-request state
     * and records CLICK_NEW_CONTACT in preferences. Group chat opens its own list, and every other
     * type opens OrganizationActivity with the GroupItem as the "groupBean" extra. The parameter
     * shadows the field, so the caller's context starts the activity.
     */
    public void clickGroupItem(Context mContext, GroupItem addressGroupBean) {
        if (addressGroupBean.getGroupType() == NEW_CONTACTS) {
            spAgreement.saveAddRequestState(false);
            spAgreement.putBoolean("CLICK_NEW_CONTACT", true);
            mContext.startActivity(new Intent(mContext, NewContactActivity.class));
        } else if (addressGroupBean.getGroupType() == MY_GROUP_CHAT) {
            mContext.startActivity(new Intent(mContext, AddressGroupChatActivity.class));
        } else {
            Intent intent = new Intent(mContext, OrganizationActivity.class);
            intent.putExtra("groupBean", addressGroupBean);
            mContext.startActivity(intent);
        }
    }

    /**
     * Top-level icons by group type. A code with no case leaves the view's current image
     * unchanged, which matters when list rows are recycled.
     */
    public static void setGroupIcon(CircleImageView icon, int groupType) {
        switch (groupType) {
            case MY_IMPORTANT:
                icon.setImageResource(R.mipmap.important);
                break;
            case MY_PROJRECT:
                icon.setImageResource(R.mipmap.project);
                break;
            case MY_EXRERNAL:
                icon.setImageResource(R.mipmap.external);
                break;
            case LATEST_CONTACTS:
                icon.setImageResource(R.mipmap.message_sun_information);
                break;
            case SELECT_INPUT:
                icon.setImageResource(R.mipmap.contacts_official_accounts);
                break;
            case MY_GROUP_CHAT:
                icon.setImageResource(R.mipmap.group);
                break;
            case MY_CONTACTS:
                icon.setImageResource(R.mipmap.company);
                break;
            case MY_ITEM_PROJECT:
                icon.setImageResource(R.mipmap.project);
                break;
            case NEW_CONTACTS:
                icon.setImageResource(R.mipmap.new_friends);
                break;
        }
    }

    /**
     * Icons for rows one level down. For MY_PROJRECT a periodId of "4" gets the project icon. Any
     * other periodId, and every MY_ITEM_PROJECT row, gets a text avatar, because headUrl is passed
     * as null and setStaffHeaderImage then always takes its text branch. A code with no case
     * leaves the image as it was.
     */
    public void setNextGroupIcon(CircleImageView icon, int groupType, String periodId, String name, String fileName) {
        switch (groupType) {
            case MY_IMPORTANT:
                icon.setImageResource(R.mipmap.contacts_official_accounts);
                break;
            case MY_PROJRECT:
                if (periodId.equals("4")) {
                    icon.setImageResource(R.mipmap.project);
                } else {
                    setStaffHeaderImage(icon, name, null, fileName);
                }
                break;
            case MY_EXRERNAL:
                icon.setImageResource(R.mipmap.message_customer_service);
                break;
            case LATEST_CONTACTS:
                icon.setImageResource(R.mipmap.message_sun_information);
                break;
            case SELECT_INPUT:
                icon.setImageResource(R.mipmap.contacts_official_accounts);
                break;
            case MY_CONTACTS:
                icon.setImageResource(R.mipmap.department);
                break;
            case MY_ITEM_PROJECT:
                setStaffHeaderImage(icon, name, null, fileName);
                break;
        }
    }

    /**
     * Results come back on mHandler as message what 8, with the list in obj. In select mode the
     * given list is filtered at once on the calling thread. Otherwise the whole contact table is
     * searched on the thread pool, so the handler receives the message later and on its own
     * looper.
     */
    public void searchFromDB(final Context context, final String searchKey, final Handler mHandler, final ArrayList<StaffBean> list, final boolean isSearchSelect) {
        if (isSearchSelect) {
            List<StaffBean> list_needSearch = new ArrayList<>();
            if (!ListUtils.isEmpty(list)) {
                for (StaffBean staffBean : list) {
                    // Case-sensitive substring test on real name or pinyin. Matching beans are
                    // changed in place (staff flag, display name, group type), so the caller's
                    // list carries these changes too.
                    if (staffBean.getRealName().contains(searchKey) || staffBean.getNamePinYin().contains(searchKey)) {
                        staffBean.setStaff(true);
                        staffBean.setName(staffBean.getRealName());
                        staffBean.setGroupType(staffBean.getType());
                        list_needSearch.add(staffBean);
                    }
                }
            }
            // Sent even when nothing matched; an empty list tells the handler there are no
            // results.
            Message message = mHandler.obtainMessage(8, 0, 0, list_needSearch);
            mHandler.sendMessage(message);
        } else {
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    List<AddressBookBaseBean> list_needSearch = new ArrayList<>();
                    // Realm instances are bound to the thread that opened them, so the worker
                    // opens its own through DBHelper and closes it at the end of run.
                    Realm realm = DBHelper.getInstance(context).getModuleRealm();
                    realm.beginTransaction();
                    // Substring match on realName, pinyin or fullPinYin. Each hit is copied into a
                    // plain StaffBean tagged MY_CONTACTS, so the list stays usable after this
                    // Realm is closed.
                    RealmResults<ContactDetailBean> mContactDetailBeans = realm.where(ContactDetailBean.class).contains("realName", searchKey).or().contains("pinyin", searchKey).or().contains("fullPinYin",searchKey).findAll();
                    for (ContactDetailBean bean : mContactDetailBeans) {
                        list_needSearch.add(new StaffBean(bean.getStrId(), bean.getRealName(), bean.getUserName(), true, bean.getIsCompanyUser(), bean.getIsVip(), bean.getHeadUrl(), bean.getBusId(), bean.getSex(), bean.getPinyin(), bean.getRoleName(), bean.getSourceFrom(), bean.getUserId(), MY_CONTACTS));
                    }

                    // One person can have several contact rows, one per structure node.
                    // getSingleStaffBeans keeps the first row for each userName.
                    List<AddressBookBaseBean> list = getSingleStaffBeans(list_needSearch);
                    Message message = mHandler.obtainMessage(8, 0, 0, list);
                    mHandler.sendMessage(message);

                    // The transaction opened above is committed only after the message has been
                    // sent.
                    realm.commitTransaction();
                    DBHelper.closeRealm(realm);
                }
            });
        }
    }

    /**
     * Finds the selected entry with the same userName; if several match, the last one is taken.
     * Removal waits until after the loop, because removing from a list during a for-each over it
     * throws ConcurrentModificationException.
     */
    public void removeSelectStaffBean(StaffBean staffBean, List<SelectStaffBean> mSelectStaffList) {
        SelectStaffBean removeStaffBean = null;
        for (SelectStaffBean selectStaffBean : mSelectStaffList) {
            if (selectStaffBean.getStaffBean().getUserName().equals(staffBean.getUserName())) {
                removeStaffBean = selectStaffBean;
            }
        }

        if (removeStaffBean != null) {
            // Clicking the entry's check view runs whatever click listener it carries before the
            // bean is unselected and dropped from the list.
            removeStaffBean.getCheckStateIV().performClick();
            removeStaffBean.getStaffBean().setSelected(false);
            mSelectStaffList.remove(removeStaffBean);
        }
    }

    /**
     * The context must be an Activity, because it is cast without a check. In select mode the bean
     * goes back as the parcelable "SEARCH_SELECT" through setResult, which the caller receives
     * only when this activity finishes. Otherwise the personal card screen opens with the bean and
     * SOURCE_PERSONAL_CARD.
     */
    public void clickStaffItem(final Context context, StaffBean staffBean, Boolean isSearchSelect) {
        Intent intent = new Intent();
        Activity activity = (Activity) context;
        if (isSearchSelect) {
            Bundle bundle = new Bundle();
            intent = new Intent();
            bundle.putParcelable("SEARCH_SELECT", staffBean);
            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            intent.setClass(context, PersonalCardActivity.class);
            intent.putExtra("EXTRA_STAFF_BEAN", staffBean);
            intent.putExtra("EXTRA_INTENT_SOURCE", PersonalCardActivity.SOURCE_PERSONAL_CARD);
            activity.startActivity(intent);
        }
    }

    public void updateSelectInfo(Context mContext, TextView tvSelectCount, final HorizontalScrollView horizontalScrollView, final LinearLayout outerLayout, Handler mHandler, List<SelectStaffBean> selectStaffBeen) {
        // A null list leaves every view untouched; an empty list clears the chip row and hides
        // both the scroll view and the counter.
        if (selectStaffBeen == null) return;
        if (selectStaffBeen.size() == 0) {
            outerLayout.removeAllViewsInLayout();
            horizontalScrollView.setVisibility(View.GONE);
            tvSelectCount.setVisibility(View.GONE);
            return;
        }

        horizontalScrollView.setVisibility(View.VISIBLE);
        tvSelectCount.setVisibility(View.VISIBLE);

        // Only the visibility depends on the count; no number is written to the text view here.
        updateSelectNum(tvSelectCount, selectStaffBeen.size());

        // The row is emptied before it is filled again, so repeated calls do not add duplicate
        // chips.
        outerLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < selectStaffBeen.size(); i++) {

        }

        // Scrolling waits 100 ms so the row has been laid out and getMeasuredWidth includes the
        // new children. Scrolling to that width brings the right-hand end, where the latest
        // selection sits, into view.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.scrollTo(outerLayout.getMeasuredWidth(), 0);
            }
        }, 100L);
    }

    /**
     * With count 0 the counter is hidden; with any other count it is shown. Its text is left as it
     * was.
     */
    private void updateSelectNum(TextView tvSelectCount, int count) {
        if (count == 0) {
            tvSelectCount.setVisibility(View.GONE);
        } else {
            tvSelectCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取数据
     *
     * @param currentGroupBean 父级GroupBean
     * @return 组织架构数据
     */
    public List<AddressBookBaseBean> getDataFromDB(GroupItem currentGroupBean, Realm realm) {
        // Builds the children of currentGroupBean in two passes over the whole tables: structure
        // rows become GroupItem sub-groups, and contact rows become StaffBean members. Each pass
        // is filtered by the group type. A null group or an empty table yields nothing for that
        // pass, and LATEST_CONTACTS always yields nothing. Staff come first in the result, then
        // sub-groups.
        List<GroupItem> preTypeGroupItemList = new ArrayList<>();
        List<AddressBookBaseBean> prNodeBeanList = new ArrayList<>();
        // The structure table is read once and reused below to look up office names for external
        // contacts.
        RealmResults<StructureTypeBean> mStructureTypeBeans = realm.where(StructureTypeBean.class).findAll();
        if (mStructureTypeBeans.size() != 0 && currentGroupBean != null) {
            for (StructureTypeBean structureTypeBean : mStructureTypeBeans) {
                switch (currentGroupBean.getGroupType()) {
                    case AddressBookUtil.MY_PROJRECT:
                        //设置我的项目
                        if (currentGroupBean.getId().equals(String.valueOf(AddressBookUtil.MY_PROJRECT))) {//特殊处理第一层
                            if (structureTypeBean.getType().equals("4")) {
                                preTypeGroupItemList.add(new GroupItem(structureTypeBean.getId(), structureTypeBean.getName(), structureTypeBean.getParentId(), structureTypeBean.getType(), false, structureTypeBean.getOrgType(), structureTypeBean.getOrgTypeName(), structureTypeBean.getMembers(), currentGroupBean.getGroupType()));
                            }
                        }

                        // At any level, the sub-groups are the structures whose parentId equals
                        // the current id. Each new GroupItem inherits the current group type, so
                        // deeper taps keep using the same branch of this switch.
                        if (currentGroupBean.getId().equals(structureTypeBean.getParentId())) {
                            preTypeGroupItemList.add(new GroupItem(structureTypeBean.getId(), structureTypeBean.getName(), structureTypeBean.getParentId(), structureTypeBean.getType(), false, structureTypeBean.getOrgType(), structureTypeBean.getOrgTypeName(), structureTypeBean.getMembers(), currentGroupBean.getGroupType()));
                        }


                        break;
                    case AddressBookUtil.LATEST_CONTACTS:
                        break;
                    case AddressBookUtil.MY_EXRERNAL:
                        //设置外部联系人
                        if (currentGroupBean.getId().equals(String.valueOf(AddressBookUtil.MY_EXRERNAL)) && structureTypeBean.getType().equals("1")) {
                            preTypeGroupItemList.add(new GroupItem(structureTypeBean.getId(), structureTypeBean.getName(), structureTypeBean.getParentId(), structureTypeBean.getType(), false, structureTypeBean.getOrgType(), structureTypeBean.getOrgTypeName(), structureTypeBean.getMembers(), currentGroupBean.getGroupType()));
                        }
                        if (currentGroupBean.getId().equals(structureTypeBean.getParentId())) {
                            preTypeGroupItemList.add(new GroupItem(structureTypeBean.getId(), structureTypeBean.getName(), structureTypeBean.getParentId(), structureTypeBean.getType(), false, structureTypeBean.getOrgType(), structureTypeBean.getOrgTypeName(), structureTypeBean.getMembers(), currentGroupBean.getGroupType()));
                        }
                        break;

                    case AddressBookUtil.MY_CONTACTS:
                        //设置我的同事
                        if (currentGroupBean.getId().equals(structureTypeBean.getParentId())) {
                            preTypeGroupItemList.add(new GroupItem(structureTypeBean.getId(), structureTypeBean.getName(), structureTypeBean.getParentId(), structureTypeBean.getType(), false, structureTypeBean.getOrgType(), structureTypeBean.getOrgTypeName(), structureTypeBean.getMembers(), currentGroupBean.getGroupType()));
                        }
                        break;
                    case AddressBookUtil.MY_ITEM_PROJECT:
                        //设置我的项目
                        if (currentGroupBean.getId().equals(structureTypeBean.getParentId())) {
                            preTypeGroupItemList.add(new GroupItem(structureTypeBean.getId(), structureTypeBean.getName(), structureTypeBean.getParentId(), structureTypeBean.getType(), false, structureTypeBean.getOrgType(), structureTypeBean.getOrgTypeName(), structureTypeBean.getMembers(), currentGroupBean.getGroupType()));
                        }
                        break;
                }
            }

        }

        //添加联系人
        RealmResults<ContactDetailBean> mContactDetailBeans = realm.where(ContactDetailBean.class).findAll();
        // Contacts are tied to a group through strId for project and colleague groups. External
        // groups take every contact with isCompanyUser "0", and important groups take every
        // contact with isVip "1", whatever the group id. MY_IMPORTANT has no case in the structure
        // pass, so it lists members only.
        if (mContactDetailBeans.size() != 0 && currentGroupBean != null) {
            for (ContactDetailBean contactDetailBean : mContactDetailBeans) {
                switch (currentGroupBean.getGroupType()) {
                    case AddressBookUtil.MY_PROJRECT:
                        //设置我的项目
                        if (currentGroupBean.getId().equals(contactDetailBean.getStrId())) {
                            prNodeBeanList.add(new StaffBean(contactDetailBean.getStrId(), contactDetailBean.getRealName(), contactDetailBean.getUserName(), true, contactDetailBean.getIsCompanyUser(), contactDetailBean.getIsVip(), contactDetailBean.getHeadUrl(), contactDetailBean.getBusId(), contactDetailBean.getSex(), contactDetailBean.getPinyin(), contactDetailBean.getRoleName(), contactDetailBean.getSourceFrom(), contactDetailBean.getUserId(), currentGroupBean.getGroupType()));
                        }

                        break;
                    case AddressBookUtil.LATEST_CONTACTS:
                        break;
                    case AddressBookUtil.MY_EXRERNAL:
                        if (contactDetailBean.getIsCompanyUser().equals("0")) {
                            prNodeBeanList.add(new StaffBean(contactDetailBean.getStrId(), contactDetailBean.getRealName(), contactDetailBean.getUserName(), true, contactDetailBean.getIsCompanyUser(), contactDetailBean.getIsVip(), contactDetailBean.getHeadUrl(), contactDetailBean.getBusId(), contactDetailBean.getSex(), contactDetailBean.getPinyin(), contactDetailBean.getRoleName(), contactDetailBean.getSourceFrom(), contactDetailBean.getUserId(), currentGroupBean.getGroupType()));
                        }
                        break;
                    case AddressBookUtil.MY_IMPORTANT:
                        if (contactDetailBean.getIsVip().equals("1")) {
                            prNodeBeanList.add(new StaffBean(contactDetailBean.getStrId(), contactDetailBean.getRealName(), contactDetailBean.getUserName(), true, contactDetailBean.getIsCompanyUser(), contactDetailBean.getIsVip(), contactDetailBean.getHeadUrl(), contactDetailBean.getBusId(), contactDetailBean.getSex(), contactDetailBean.getPinyin(), contactDetailBean.getRoleName(), contactDetailBean.getSourceFrom(), contactDetailBean.getUserId(), currentGroupBean.getGroupType()));
                        }
                        break;
                    case AddressBookUtil.MY_ITEM_PROJECT:
                        //添加项目下成员
                        if (currentGroupBean.getId().equals(contactDetailBean.getStrId())) {
                            prNodeBeanList.add(new StaffBean(contactDetailBean.getStrId(), contactDetailBean.getRealName(), contactDetailBean.getUserName(), true, contactDetailBean.getIsCompanyUser(), contactDetailBean.getIsVip(), contactDetailBean.getHeadUrl(), contactDetailBean.getBusId(), contactDetailBean.getSex(), contactDetailBean.getPinyin(), contactDetailBean.getRoleName(), contactDetailBean.getSourceFrom(), contactDetailBean.getUserId(), currentGroupBean.getGroupType()));
                        }
                        break;
                    case AddressBookUtil.MY_CONTACTS:
                        //添加同事
                        if (currentGroupBean.getId().equals(contactDetailBean.getStrId())) {
                            prNodeBeanList.add(new StaffBean(contactDetailBean.getStrId(), contactDetailBean.getRealName(), contactDetailBean.getUserName(), true, contactDetailBean.getIsCompanyUser(), contactDetailBean.getIsVip(), contactDetailBean.getHeadUrl(), contactDetailBean.getBusId(), contactDetailBean.getSex(), contactDetailBean.getPinyin(), contactDetailBean.getRoleName(), contactDetailBean.getSourceFrom(), contactDetailBean.getUserId(), currentGroupBean.getGroupType()));
                        }
                        break;
                }

            }

        }

        List<AddressBookBaseBean> list = new ArrayList<>();

        // Deduplicated by userName, so a person found under several nodes appears once.
        List<AddressBookBaseBean> staffList = getSingleStaffBeans(prNodeBeanList);

        // External contacts get an office label: the name of the structure whose id equals the
        // staff row's getId(). When no structure matches, the office stays unset.
        if (currentGroupBean != null && currentGroupBean.getGroupType() == AddressBookUtil.MY_EXRERNAL) {
            for (int i = 0; i < staffList.size(); i++) {
                for (StructureTypeBean structureTypeBean : mStructureTypeBeans) {
                    if (staffList.get(i).getId().equals(structureTypeBean.getId())) {
                        ((StaffBean) staffList.get(i)).setOffice(structureTypeBean.getName());
                    }
                }
            }
        }
        // Members before sub-groups. Adapters that rely on this order will change if these two
        // lines are swapped.
        list.addAll(staffList);
        list.addAll(preTypeGroupItemList);
        return list;

    }

    /**
     * 获取去重后的AddressBookBaseBean列表
     */
    private List<AddressBookBaseBean> getSingleStaffBeans(List<AddressBookBaseBean> prNodeBeanList) {
        // Keeps the first bean for each userName and drops later ones, preserving order; userNames
        // a, b, a, c give a, b, c. Every element must be a StaffBean because of the casts. The
        // lookup runs contains on a list, so the cost grows with the square of the list size.
        List<AddressBookBaseBean> staffList = new ArrayList<>();
        List<String> realNameList = new ArrayList<>();
        for (int i = 0; i < prNodeBeanList.size(); i++) {
            if (!realNameList.contains(((StaffBean) prNodeBeanList.get(i)).getUserName())) {
                realNameList.add(((StaffBean) prNodeBeanList.get(i)).getUserName());
                staffList.add(prNodeBeanList.get(i));
            }
        }
        return staffList;
    }


    public void getMainData(Realm realm, JSONObject jsonObject, List<AddressBookBaseBean> addressBookList, String addDepartmentGroupId, String addDepartmentGroupName) {
        // Writes with insertOrUpdate, so the caller must hold an open write transaction on realm.
        // The JSON arrays are "userList" for contacts and "structureList" for structure nodes.
        if (TextUtils.isEmpty(jsonObject.toString())) {
            return;
        }
        if (jsonObject.has("userList")) {
            String userListJson = JSONUtils.getJsonString(jsonObject, "userList");
            if(!TextUtils.isEmpty(userListJson)){
                // Each parsed contact is copied field by field into a new ContactDetailBean, so
                // busId can be filled in before the row is stored.
                List<ContactDetailBean> mList = JSONUtils.parseArray(userListJson, ContactDetailBean.class);
                for (int i = 0;i < mList.size();i++) {
                    ContactDetailBean item = mList.get(i);
                    ContactDetailBean mContactDetailBean = new ContactDetailBean();
                    mContactDetailBean.setIsVip(item.getIsVip());
                    mContactDetailBean.setRealName(item.getRealName());
                    if(!TextUtils.isEmpty(item.getBusId())){
                        mContactDetailBean.setBusId(item.getBusId());
                    }else{
                        // With no busId from the server, one is made from strId and userId; strId
                        // "12" and userId "34" give "12_34".
                        mContactDetailBean.setBusId(item.getStrId() + "_" + item.getUserId());
                    }
                    mContactDetailBean.setCompanyName(item.getCompanyName());
                    mContactDetailBean.setUserName(item.getUserName());
                    mContactDetailBean.setHeadUrl(item.getHeadUrl());
                    mContactDetailBean.setIsCompanyUser(item.getIsCompanyUser());
                    mContactDetailBean.setPinyin(item.getPinyin());
                    mContactDetailBean.setSex(item.getSex());
                    mContactDetailBean.setStrId(item.getStrId());
                    mContactDetailBean.setId(item.getId());
                    mContactDetailBean.setRoleName(item.getRoleName());
                    mContactDetailBean.setUserId(item.getUserId());
                    mContactDetailBean.setSourceFrom(item.getSourceFrom());
                    mContactDetailBean.setFullPinYin(item.getFullPinYin());
                    mContactDetailBean.setAbbName(item.getAbbName());
                    // insertOrUpdate replaces a stored row with the same primary key instead of
                    // adding a second one.
                    realm.insertOrUpdate(mContactDetailBean);
                }
            }

        }

        // Structure rows are stored as parsed, whether or not userList was present.
        String structureListJson = JSONUtils.getJsonString(jsonObject, "structureList");
        if(!TextUtils.isEmpty(structureListJson)){
            List<StructureTypeBean> mBeanList = JSONUtils.parseArray(structureListJson, StructureTypeBean.class);
            if(!ListUtils.isEmpty(mBeanList)){
                realm.insertOrUpdate(mBeanList);
            }
        }
        // The caller's list is replaced by the fixed categories plus the project nodes now in the
        // database. addDefaultCategory clears the list again itself.
        addressBookList.clear();
        addDefaultCategory(addressBookList, addDepartmentGroupId, addDepartmentGroupName, realm);

    }

    public void getMainData(Realm realm, JSONObject jsonObject) {
        // Same storage as the five-argument overload, but contacts are stored exactly as parsed,
        // without the busId fallback, and no category list is touched. It also needs an open write
        // transaction.
        if (TextUtils.isEmpty(jsonObject.toString())) {
            return;
        }
        if (jsonObject.has("userList")) {
            String userListJson = JSONUtils.getJsonString(jsonObject, "userList");
            if (!TextUtils.isEmpty(userListJson)) {
                List<ContactDetailBean> mList = JSONUtils.parseArray(userListJson, ContactDetailBean.class);
                if (!ListUtils.isEmpty(mList)) {
                    realm.insertOrUpdate(mList);
                }
            }

        }

        String structureListJson = JSONUtils.getJsonString(jsonObject, "structureList");
        if (!TextUtils.isEmpty(structureListJson)) {
            List<StructureTypeBean> mBeanList = JSONUtils.parseArray(structureListJson, StructureTypeBean.class);
            if (!ListUtils.isEmpty(mBeanList)) {
                realm.insertOrUpdate(mBeanList);
            }
        }
    }

    public void getMainVipData(String vipList) {
        // Opens and closes its own Realm and does all work in one transaction. An empty payload
        // commits an empty transaction.
        Realm realm = DBHelper.getInstance(mContext).getModuleRealm();
        realm.beginTransaction();
        if (!TextUtils.isEmpty(vipList)) {
            try {
                JSONObject jsonObject = new JSONObject(vipList);
                // The payload's "list" holds pairs of userId and touserId.
                String userListJson = jsonObject.getString("list");
                List<VipListBean> mVipListBeen = JSONUtils.parseArray(userListJson, VipListBean.class);


                RealmResults<ContactDetailBean> mRealmResults = realm.where(ContactDetailBean.class).findAll();
                for (ContactDetailBean item : mRealmResults) {
                    for (VipListBean vipListBean : mVipListBeen) {
                        // A contact gets isVip "1" when some pair has the id from
                        // spAgreement.getUserId() as userId and that contact's userId as touserId.
                        // Flags are only raised here, never cleared. A parse failure is printed
                        // and the transaction still commits, keeping whatever was changed before
                        // the failure.
                        if (vipListBean.getUserId().equals(spAgreement.getUserId()) && vipListBean.getTouserId().equals(item.getUserId())) {
                            item.setIsVip("1");
                        }
                    }
                }
                // The results are managed rows already changed in place inside the open
                // transaction; insertOrUpdate writes the list back once more.
                realm.insertOrUpdate(mRealmResults);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        realm.commitTransaction();
        DBHelper.closeRealm(realm);
    }

    /**
     * Stores the same three flags in the given preferences as the two-argument overload.
     */
    public void getMianStructure(SPAgreement spPersonUtil, Fragment mainFragment, String structureJson, List<AddressBookBaseBean> addressBookList, String addDepartmentGroupId, String addDepartmentGroupName, DBHelper dbHelper) {
        if (!TextUtils.isEmpty(structureJson)) {
            try {
                JSONObject jsonObject = new JSONObject(structureJson);
                // All three getBoolean calls run before any put. If any key is missing or not a
                // boolean, the JSONException is caught and none of the three flags is stored.
                boolean hasVip = jsonObject.getBoolean("isVIP");
                boolean hasProject = jsonObject.getBoolean("isProject");
                boolean hasOther = jsonObject.getBoolean("isOther");
                spPersonUtil.putBoolean(ADDRESS_BOOK_MAIN_HAS_VIP, hasVip);
                spPersonUtil.putBoolean(ADDRESS_BOOK_MAIN_HAS_PROJECT, hasProject);
                spPersonUtil.putBoolean(ADDRESS_BOOK_MAIN_HAS_OTHER, hasOther);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the isVIP, isProject and isOther flags under the three ADDRESS_BOOK_MAIN_HAS keys. An
     * empty string stores nothing, and a missing key stores none of the flags, because all reads
     * happen before the first put.
     */
    public void getMianStructure(SPAgreement spPersonUtil, String structureJson) {
        if (!TextUtils.isEmpty(structureJson)) {
            try {
                JSONObject jsonObject = new JSONObject(structureJson);
                boolean hasVip = jsonObject.getBoolean("isVIP");
                boolean hasProject = jsonObject.getBoolean("isProject");
                boolean hasOther = jsonObject.getBoolean("isOther");
                spPersonUtil.putBoolean(ADDRESS_BOOK_MAIN_HAS_VIP, hasVip);
                spPersonUtil.putBoolean(ADDRESS_BOOK_MAIN_HAS_PROJECT, hasProject);
                spPersonUtil.putBoolean(ADDRESS_BOOK_MAIN_HAS_OTHER, hasOther);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    //默认添加的类目
    public void addDefaultCategory(List<AddressBookBaseBean> addressBookList, String addDepartmentGroupId, String addDepartmentGroupName, Realm realm) {
        // Rebuilds the top-level list in a fixed order: new contacts, important, external, group
        // chat, then the department entry with the caller's id and name. One MY_ITEM_PROJECT item
        // follows for each type "4" structure. The fixed items use their group-type code as id,
        // for example "1101" for important.
        addressBookList.clear();
        RealmResults<StructureTypeBean> mStructureTypeBeanList = realm.where(StructureTypeBean.class)
                .equalTo("type", "4").findAll();
        addressBookList.add(new GroupItem(String.valueOf(AddressBookUtil.NEW_CONTACTS), "新的联系人", null, false, null, AddressBookUtil.NEW_CONTACTS));
        addressBookList.add(new GroupItem(String.valueOf(AddressBookUtil.MY_IMPORTANT), "重要联系人", null, false, null, AddressBookUtil.MY_IMPORTANT));
        addressBookList.add(new GroupItem(String.valueOf(AddressBookUtil.MY_EXRERNAL), "外部联系人", null, false, null, AddressBookUtil.MY_EXRERNAL));
        addressBookList.add(new GroupItem(String.valueOf(AddressBookUtil.MY_GROUP_CHAT), "群聊", null, false, null, AddressBookUtil.MY_GROUP_CHAT));
        // The department item takes the caller's id, which getDataFromDB later uses as the
        // parentId and strId to look up colleagues.
        addressBookList.add(new GroupItem(addDepartmentGroupId, addDepartmentGroupName, "3", false, null, AddressBookUtil.MY_CONTACTS));
        if (!ListUtils.isEmpty(mStructureTypeBeanList)) {
            for (StructureTypeBean item : mStructureTypeBeanList) {
                addressBookList.add(new GroupItem(item.getId(), item.getName(), item.getParentId(), item.getType(), false, item.getOrgType(), item.getOrgTypeName(), item.getMembers(), AddressBookUtil.MY_ITEM_PROJECT));
            }
        }
    }

    /**
     * Changes managed rows, so it needs an open write transaction on realm. Every contact row with
     * the bean's userName is flagged (one row per node the person belongs to), and then the bean
     * itself is marked important.
     */
    public void getMianSetVip(Context context, Realm realm, StaffBean bean) {
        try {
            RealmResults<ContactDetailBean> mRealmResults = realm.where(ContactDetailBean.class).findAll();
            if (bean != null && !ListUtils.isEmpty(mRealmResults)) {
                for (ContactDetailBean item : mRealmResults) {
                    if (item.getUserName().equals(bean.getUserName())) {
                        item.setIsVip("1");
                        realm.insertOrUpdate(item);
                    }
                }
                bean.setIsImportant("1");
            }
            // The toast appears even when bean is null and nothing changed. If an exception is
            // thrown earlier, it is printed and the toast is skipped.
            ToastManager.showShort(context, "已设为重要联系人");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entries in userNameList are matched against each contact's userName, not its userId. Changing
     * managed rows needs an open write transaction on realm.
     */
    public void getMianAddVip(Context context, Realm realm, List<String> userNameList) {
        try {

            // Each stored contact is checked against every name in the list, so the work grows
            // with rows times names. Names without a contact are skipped silently, and the toast
            // still shows.
            RealmResults<ContactDetailBean> mRealmResults = realm.where(ContactDetailBean.class).findAll();
            for (ContactDetailBean item : mRealmResults) {
                for (String userName : userNameList) {
                    if (item.getUserName().equals(userName)) {
                        item.setIsVip("1");
                        realm.insertOrUpdate(item);
                    }
                }
            }
            ToastManager.showShort(context, "添加成功");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of getMianSetVip: every row with the bean's userName gets isVip "0", and the bean is
     * marked not important. It needs the same open transaction and also shows its toast when bean
     * is null.
     */
    public void getMianDeleteVip(Context context, Realm realm, StaffBean bean) {
        try {
            RealmResults<ContactDetailBean> mRealmResults = realm.where(ContactDetailBean.class).findAll();
            if (bean != null && !ListUtils.isEmpty(mRealmResults)) {
                for (ContactDetailBean i : mRealmResults) {
                    if (i.getUserName().equals(bean.getUserName())) {
                        i.setIsVip("0");
                        realm.insertOrUpdate(i);
                    }
                }
                bean.setIsImportant("0");

            }
            ToastManager.showShort(context, "已取消重要联系人");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first walk in pre-order: each child is appended and then its own subtree, before the
     * next sibling. A tree with root children B (which has child D) and C gives B, D, C. Every
     * item takes the starting group's type. The walk relies on parentId links forming a tree; a
     * cycle would make it recurse without end.
     */
    public void getAllSelectGroup(Realm realm, GroupItem groupBean, List<GroupItem> list) {
        RealmResults<StructureTypeBean> mRealmResults = realm.where(StructureTypeBean.class).equalTo("parentId", groupBean.getId()).findAll();
        if (ListUtils.isEmpty(mRealmResults)) {
            return;
        }
        for (StructureTypeBean i : mRealmResults) {
            GroupItem mGroupItem = new GroupItem(i.getId(), i.getName(), i.getParentId(), i.getType(), false, i.getOrgType(), i.getOrgTypeName(), i.getMembers(), groupBean.getGroupType());
            list.add(mGroupItem);
            getAllSelectGroup(realm, mGroupItem, list);
        }
    }

    /**
     * Collects the contacts whose strId is the group id, then walks each child structure the same
     * way. A group's own members therefore come before those of its sub-groups. A person in
     * several nodes is added once per node, and nothing is deduplicated here.
     */
    public void getAllSelectBean(Realm realm, GroupItem groupBean, List<StaffBean> list) {
        RealmResults<ContactDetailBean> mRealmResults = realm.where(ContactDetailBean.class).equalTo("strId", groupBean.getId()).findAll();
        RealmResults<StructureTypeBean> mGroupRealmResults = realm.where(StructureTypeBean.class).equalTo("parentId", groupBean.getId()).findAll();
        if (!ListUtils.isEmpty(mRealmResults)) {
            for (ContactDetailBean i : mRealmResults) {
                StaffBean mStaffBean = new StaffBean(i.getStrId(), i.getRealName(), i.getUserName(), true, i.getIsCompanyUser(), i.getIsVip(), i.getHeadUrl(), i.getBusId(), i.getSex(), i.getPinyin(), i.getRoleName(), i.getSourceFrom(), i.getUserId(), groupBean.getGroupType());
                list.add(mStaffBean);
            }
        }
        if (!ListUtils.isEmpty(mGroupRealmResults)) {
            for (StructureTypeBean i : mGroupRealmResults) {
                GroupItem mGroupItem = new GroupItem(i.getId(), i.getName(), i.getParentId(), i.getType(), false, i.getOrgType(), i.getOrgTypeName(), i.getMembers(), groupBean.getGroupType());
                getAllSelectBean(realm, mGroupItem, list);
            }
        }
    }

    /**
     * Opens its own Realm on every call, recursive ones included, and closes it at the end. Nested
     * calls therefore hold several open instances at once. It always returns true, and the staff
     * are appended to list.
     */
    public boolean getGroupNextAllBean(GroupItem groupItem, List<StaffBean> list) {
        Realm realm = dbHelper.getModuleRealm();
        RealmResults<StructureTypeBean> mGroupRealmResults = null;
        RealmResults<ContactDetailBean> mRealmResults = null;
        // For the project root, id "1102", the children are all structures whose type equals the
        // item's type, instead of those with a matching parentId.
        if (groupItem.getId().equals(String.valueOf(AddressBookUtil.MY_PROJRECT))) {
            mGroupRealmResults = realm.where(StructureTypeBean.class).equalTo("type", groupItem.getType()).findAll();
        } else {
            mGroupRealmResults = realm.where(StructureTypeBean.class).equalTo("parentId", groupItem.getId()).findAll();

        }
        // The contact filter follows the group type: external takes isCompanyUser "0", important
        // takes isVIP "1", and any other type takes contacts whose strId is the group id.
        if (groupItem.getGroupType() == AddressBookUtil.MY_EXRERNAL) {
            mRealmResults = realm.where(ContactDetailBean.class).equalTo("isCompanyUser", "0").findAll();
        } else if (groupItem.getGroupType() == AddressBookUtil.MY_IMPORTANT) {
            mRealmResults = realm.where(ContactDetailBean.class).equalTo("isVIP", "1").findAll();
        } else {
            mRealmResults = realm.where(ContactDetailBean.class).equalTo("strId", groupItem.getId()).findAll();
        }

        if (!ListUtils.isEmpty(mRealmResults)) {
            for (ContactDetailBean i : mRealmResults) {
                StaffBean mStaffBean = new StaffBean(i.getStrId(), i.getRealName(), i.getUserName(), true, i.getIsCompanyUser(), i.getIsVip(), i.getHeadUrl(), i.getBusId(), i.getSex(), i.getPinyin(), i.getRoleName(), i.getSourceFrom(), i.getUserId(), groupItem.getGroupType());
                list.add(mStaffBean);
            }
        }
        if (!ListUtils.isEmpty(mGroupRealmResults)) {
            for (StructureTypeBean i : mGroupRealmResults) {
                GroupItem mGroupItem = new GroupItem(i.getId(), i.getName(), i.getParentId(), i.getType(), false, i.getOrgType(), i.getOrgTypeName(), i.getMembers(), groupItem.getGroupType());
                // The boolean result of the recursive call is ignored, since it is always true.
                getGroupNextAllBean(mGroupItem, list);
            }
        }
        DBHelper.closeRealm(realm);
        return true;

    }

    /**
     * Never returns null. A contact row is used first, then a cached person card, and otherwise a
     * bean holding only the userName with isCompanyUser "0". Every result is tagged MY_CONTACTS.
     * The person-card path leaves strId, busId, pinyin, roleName and userId null.
     */
    public StaffBean getStaffFromDB(String userName, Realm realm) {
        ContactDetailBean contactDetailBean = realm.where(ContactDetailBean.class).equalTo("userName", userName).findFirst();
        PersonCardBean personCardBean = realm.where(PersonCardBean.class).equalTo("userName", userName).findFirst();
        StaffBean bean = null;
        if (contactDetailBean != null) {
            bean = new StaffBean(contactDetailBean.getStrId(), contactDetailBean.getRealName(), contactDetailBean.getUserName(), true, contactDetailBean.getIsCompanyUser(), contactDetailBean.getIsVip(), contactDetailBean.getHeadUrl(), contactDetailBean.getBusId(), contactDetailBean.getSex(), contactDetailBean.getPinyin(), contactDetailBean.getRoleName(), contactDetailBean.getSourceFrom(), contactDetailBean.getUserId(), AddressBookUtil.MY_CONTACTS);
        } else if (personCardBean != null) {
            bean = new StaffBean(null, personCardBean.getRealName(), personCardBean.getUserName(), true, "0", personCardBean.getIsVip(), personCardBean.getHeadURL(), null, personCardBean.getSex(), null, null, null, null, AddressBookUtil.MY_CONTACTS);

        } else {
            bean = new StaffBean(null, null, userName, true, "0", null, null, null, null, null, null, null, null, AddressBookUtil.MY_CONTACTS);
        }

        return bean;
    }

    /**
     * Collects every structure whose id equals the strId of one of the user's contact rows. It
     * then picks by type priority 2, 3, 4, 5 and then 1, taking the first node of that type. A
     * user in a type "5" node and a type "3" node gets the type "3" one. It returns null when the
     * structure table is empty or no collected node has one of those five types.
     */
    public StructureTypeBean getParentStructureFromDB(StaffBean bean, Realm realm) {
        List<StructureTypeBean> mBeanList = new ArrayList<>();
        RealmResults<ContactDetailBean> mRealmResults = realm.where(ContactDetailBean.class).equalTo("userName", bean.getUserName()).findAll();
        RealmResults<StructureTypeBean> mStructureTypeBeans = realm.where(StructureTypeBean.class).findAll();
        // An empty structure table skips the search entirely and falls through to null.
        if (mStructureTypeBeans.size() != 0) {
            for (ContactDetailBean item : mRealmResults) {
                for (StructureTypeBean structureTypeBean : mStructureTypeBeans) {
                    if (structureTypeBean.getId() != null) {
                        if (item.getStrId().equals(structureTypeBean.getId())) {
                            mBeanList.add(structureTypeBean);
                        }
                    }
                }
            }
            for (StructureTypeBean structureTypeBean : mBeanList) {
                if (structureTypeBean.getType().equals("2")) {
                    return structureTypeBean;
                }
            }
            for (StructureTypeBean structureTypeBean : mBeanList) {
                if (structureTypeBean.getType().equals("3")) {
                    return structureTypeBean;
                }
            }
            for (StructureTypeBean structureTypeBean : mBeanList) {
                if (structureTypeBean.getType().equals("4")) {
                    return structureTypeBean;
                }
            }
            for (StructureTypeBean structureTypeBean : mBeanList) {
                if (structureTypeBean.getType().equals("5")) {
                    return structureTypeBean;
                }
            }
            for (StructureTypeBean structureTypeBean : mBeanList) {
                if (structureTypeBean.getType().equals("1")) {
                    return structureTypeBean;
                }
            }

        }
        return null;


    }

    /**
     * Goes two steps up the tree. The user's strIds are matched to type "5" structures, and those
     * nodes' parentIds are matched to type "4" structures; each type "4" node is listed once. Two
     * type "5" nodes both under project P give a single item for P. userName falls back to the
     * bean's only when it is empty, so bean may be null only when userName is given.
     */
    public List<GroupItem> getProjectList(Realm realm, String userName, StaffBean bean) {
        if (TextUtils.isEmpty(userName)) {
            userName = bean.getUserName();
        }
        RealmResults<ContactDetailBean> mRealmResults = realm.where(ContactDetailBean.class).equalTo("userName", userName).findAll();
        List<String> strIdList = new ArrayList<>();
        for (ContactDetailBean item : mRealmResults) {
            if (!TextUtils.isEmpty(item.getStrId())) {
                strIdList.add(item.getStrId());
            }
        }

        RealmResults<StructureTypeBean> mRealmResultsStructureTypeBean = realm.where(StructureTypeBean.class).equalTo("type", "5").findAll();
        List<StructureTypeBean> beanList = new ArrayList<>();
        for (String item : strIdList) {
            for (StructureTypeBean structureTypeBean : mRealmResultsStructureTypeBean) {
                if (!TextUtils.isEmpty(structureTypeBean.getId())) {
                    if (item.equals(structureTypeBean.getId())) {
                        beanList.add(structureTypeBean);
                    }
                }
            }
        }

        RealmResults<StructureTypeBean> mStructureTypeBeans = realm.where(StructureTypeBean.class).equalTo("type", "4").findAll();
        List<StructureTypeBean> mBeanList = new ArrayList<>();
        for (StructureTypeBean structureTypeBean : mStructureTypeBeans) {
            for (StructureTypeBean typeBean : beanList) {
                if (!TextUtils.isEmpty(typeBean.getParentId()) && !TextUtils.isEmpty(structureTypeBean.getId())) {
                    if (typeBean.getParentId().equals(structureTypeBean.getId())) {
                        // The contains check keeps a project from appearing once per matching
                        // sub-node.
                        if (!mBeanList.contains(structureTypeBean)) {
                            mBeanList.add(structureTypeBean);
                        }
                    }
                }
            }
        }

        List<GroupItem> list = new ArrayList<>();
        // The projects are returned as MY_ITEM_PROJECT items, so tapping one follows the
        // strId-based branch of getDataFromDB.
        for (StructureTypeBean structureTypeBean : mBeanList) {
            list.add(new GroupItem(structureTypeBean.getId(), structureTypeBean.getName(), structureTypeBean.getParentId(), structureTypeBean.getType(), false, structureTypeBean.getOrgType(), structureTypeBean.getOrgTypeName(), structureTypeBean.getMembers(), AddressBookUtil.MY_ITEM_PROJECT));
        }
        return list;
    }

    /**
     * Shows a dialog whose list holds one row with the company text. The view is inflated before
     * show, so it can be looked up and given its adapter after the dialog is already on screen.
     */
    public void showCompanyDialog(final Context context, final String company) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_look_formula_layout, null);
        builder.setView(view);
        builder.show();
        ListView mListView = (ListView) view.findViewById(R.id.listview);
        BaseAdapter mBaseAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Fixed at one row, so position is always 0 and getItem simply returns it.
                return 1;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder mViewHolder = null;
                // Inflates the row and caches its text views only when there is no recycled view;
                // a recycled row reuses its tagged holder.
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.alertdialog_list_layout, null);
                    mViewHolder = new ViewHolder();
                    mViewHolder.companyTitle = (TextView) convertView.findViewById(R.id.company_title);
                    mViewHolder.companyName = (TextView) convertView.findViewById(R.id.company_name);
                    convertView.setTag(mViewHolder);
                } else {
                    mViewHolder = (ViewHolder) convertView.getTag();
                }
                mViewHolder.companyName.setText(company);
                return convertView;
            }
        };
        mListView.setAdapter(mBaseAdapter);
    }

    /**
     * Holds the two text views of a dialog row, so a recycled row skips findViewById; only
     * companyName is written in getView.
     */
    class ViewHolder {
        TextView companyTitle;
        TextView companyName;
    }

    /**
     * Hands the user's card to the system contacts app: with isForward it opens insert-or-edit on
     * a single item, otherwise a plain insert. Fields come from the cached PersonCardBean for the
     * bean's userName, which must exist, except the job title, which comes from the bean's
     * roleName. Only non-empty values are added.
     */
    public void toExecuteSave(Context context, StaffBean bean, boolean isForward) {
        final Realm realm = DBHelper.getInstance(context).getModuleRealm();
        PersonCardBean mPersonCardBean = realm.where(PersonCardBean.class).equalTo("userName", bean.getUserName()).findFirst();
        Intent i = null;
        if (isForward) {
            // Intent.setType replaces any earlier type, so the last call decides which type the
            // intent carries.
            i = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            i.setType("vnd.android.cursor.item/person");
            i.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
            i.setType(ContactsContract.RawContacts.CONTENT_ITEM_TYPE);
        } else {
            i = new Intent(Intent.ACTION_INSERT);
            i.setType("vnd.android.cursor.dir/person");
            i.setType(ContactsContract.Contacts.CONTENT_TYPE);
            i.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        }
        if (!TextUtils.isEmpty(mPersonCardBean.getRealName())) {
            i.putExtra(ContactsContract.Intents.Insert.NAME, mPersonCardBean.getRealName());
        }
        if (!TextUtils.isEmpty(mPersonCardBean.getUserName())) {
            // The username goes into the contact's notes field.
            i.putExtra(ContactsContract.Intents.Insert.NOTES, mPersonCardBean.getUserName());
        }
        if (!TextUtils.isEmpty(bean.getRoleName())) {
            i.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, bean.getRoleName());
        }
        if (!TextUtils.isEmpty(mPersonCardBean.getEntName())) {
            i.putExtra(ContactsContract.Intents.Insert.COMPANY, mPersonCardBean.getEntName());
        }
        if (!TextUtils.isEmpty(mPersonCardBean.getEmail())) {
            // Email is tagged as work and mobile as work mobile. The landline goes into the
            // secondary phone slot, tagged as work.
            i.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
            i.putExtra(ContactsContract.Intents.Insert.EMAIL, mPersonCardBean.getEmail());
        }

        if (!TextUtils.isEmpty(mPersonCardBean.getMobile())) {
            i.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE);
            i.putExtra(ContactsContract.Intents.Insert.PHONE, mPersonCardBean.getMobile());
        }
        if (!TextUtils.isEmpty(mPersonCardBean.getTelephone())) {
            i.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
            i.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, mPersonCardBean.getTelephone());
        }

        context.startActivity(i);
        // The Realm is closed only after every value has been copied into the intent as a string.
        DBHelper.closeRealm(realm);

    }

    /**
     * Encodes the bitmap as PNG into a byte array. PNG is lossless, so the quality value 100 has
     * no effect on the output.
     */
    private byte[] getDrawableToByte(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Reads the device contacts: one query lists the raw contact ids, then one query per id reads
     * that contact's data rows. Reading this provider needs the contacts read permission.
     */
    public List<PersonCardBean> getContacts(Context context) {
        List<PersonCardBean> mList = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(Uri.parse("content://com.android.contacts/raw_contacts"), new String[]{ContactsContract.RawContacts._ID}, null, null, null);
        while (cursor.moveToNext()) {
            String contactId = cursor.getString(0);
            // Phone.NUMBER is the generic data1 column, which on email rows holds the address and
            // on name rows the display name. That lets one column serve all three kinds, with
            // MIMETYPE telling them apart.
            Cursor mCursor = resolver.query(Uri.parse("content://com.android.contacts/data"), new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Data.MIMETYPE}, ContactsContract.Data.RAW_CONTACT_ID + " = ?", new String[]{contactId}, null);
            String[] columnNames = mCursor.getColumnNames();//获取所有列名
            for (String i : columnNames) {
                System.out.println(i);
            }
            PersonCardBean mPersonCardBean = new PersonCardBean();
            // When a contact has several phones or emails, each later row overwrites the earlier
            // one, so only the last is kept. A raw contact with no matching rows still yields an
            // empty card in the list.
            while (mCursor.moveToNext()) {
                String data1 = mCursor.getString(0);
                String type = mCursor.getString(1);
                if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(type)) {//邮箱
                    mPersonCardBean.setEmail(data1);
                } else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(type)) {//电话
                    mPersonCardBean.setMobile(data1);
                } else if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(type)) {//姓名
                    mPersonCardBean.setRealName(data1);
                }
            }
            // Each inner cursor is closed before the next raw contact is read, so only two cursors
            // are open at any time.
            mCursor.close();
            System.out.println(mPersonCardBean.toString());
            mList.add(mPersonCardBean);
        }
        cursor.close();
        return mList;
    }

}
