/*
 * Builds the quick-menu settings screen, where a logged-in user moves entries between a personal
 * section and a recommended section. onCreate assembles one flat list and hands it to
 * FastMenuSetRecyclerView. The list holds a "mine" header, the saved entries, an optional "+"
 * placeholder, a "recommend" header and the recommended entries. onControl moves a tapped entry
 * across that list by swapping neighbours and notifying the adapter, and the "完成" menu item makes
 * updateSort write each entry's section and order to Realm and finish with RESULT_OK. One Realm
 * instance, opened in onCreate and closed in onDestroy, serves every query and write. The static
 * startActivity opens the screen that matches an entry's icon and can be called from other
 * activities.
 */
package com.android.sun.intelligence.module.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.calculatetools.main.CalculateItemMainActivity;
import com.android.sun.intelligence.module.calendar.activity.AddNewWorkEventActivity;
import com.android.sun.intelligence.module.camera.activity.TakePictureActivity;
import com.android.sun.intelligence.module.diary.activity.DiaryMainActivity;
import com.android.sun.intelligence.module.main.bean.FastMenuBean;
import com.android.sun.intelligence.module.main.view.FastMenuSetRecyclerView;
import com.android.sun.intelligence.module.scanning.activity.ScanningActivity;
import com.android.sun.intelligence.module.schedule.activity.AddMemorabiliaActivity;
import com.android.sun.intelligence.module.schedule.activity.ImageNewUpLoadActivity;
import com.android.sun.intelligence.module.supervision.activity.AddRecordActivity;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.PermissionManager;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.BaseRecyclerView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 快捷应用设置页面
 */
public class FastMenuSetActivity extends CommonAfterLoginActivity implements BaseRecyclerView.OnItemClickListener, FastMenuSetRecyclerView.OnControlClickListener {
    /** 数据库 */
    private Realm realm;

    /** 权限 */
    private PermissionManager permissionManager;

    /** 项目Id */
    private String projectId;

    /** 登录账户 */
    private String loginAccount;

    /** 快捷应用 */
    private FastMenuSetRecyclerView menuSetRV;

    /** 原先的菜单模块 */
    private List<FastMenuBean> modelList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // realm, projectId and loginAccount must be set before the queries below, because both
        // findMyModelList and getRecommendList filter by them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_menu_set_layout);
        setTitle("设置快捷应用");
        permissionManager = PermissionManager.getInstance(this);

        realm = DBHelper.getInstance(this).getModuleRealm();

        SPAgreement spAgreement = SPAgreement.getInstance(this);
        projectId = spAgreement.getCurSelectOrgId();
        loginAccount = spAgreement.getLoginAccount();
        menuSetRV = (FastMenuSetRecyclerView) findViewById(R.id.activity_fast_menu_set_recyclerView);
        menuSetRV.setOnItemClickListener(this);
        menuSetRV.setOnControlClickListener(this);

        // Kept as a field so that addCommonModel and getRecommendList can leave out beans the user
        // has already added.
        modelList = FastMenuBean.findMyModelList(realm, projectId, loginAccount, getVersion());

        List<FastMenuBean> list = new ArrayList<>();
        // 快捷应用标题
        list.add(new FastMenuBean(FastMenuBean.TYPE_MINE_HINT));
        if (!ListUtils.isEmpty(modelList)) {
            list.addAll(modelList);
        }
        // 添加"+"模块
        if (ListUtils.getCount(list) - 1 < FastMenuSetRecyclerView.DEFAULT_MAX_ADD_NUM) {
            // The minus one discounts the "mine" header. With N saved entries and a maximum of N,
            // the count minus one equals N and no placeholder is added. With N-1 entries, the "+"
            // is added.
            list.add(new FastMenuBean(FastMenuBean.TYPE_MINE_PLACEHOLDER));
        }
        // 推荐应用标题
        list.add(new FastMenuBean(FastMenuBean.TYPE_RECOMMEND_HINT));
        // 获取推荐应用内容
        list.addAll(getRecommendList());
        // Index 0 is always the "mine" header, which updateSort relies on when it derives orders
        // as position minus one.
        menuSetRV.setList(list);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This is the only item added here, and onOptionsItemSelected saves on any selection.
        MenuItem menuItem = menu.add("完成");
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // updateSort commits and calls finish, so super only runs after the order is already
        // stored.
        updateSort();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed after super.onDestroy, so no query or write may run on realm after this point.
        MyApplication.getInstance().closeRealm(realm);
    }

    /**
     * 获取推荐应用内容
     */
    private List<FastMenuBean> getRecommendList() {
        // A bean that already exists is recommended only if it is in this TYPE_RECOMMEND set and
        // not in modelList.
        List<FastMenuBean> allModelList = FastMenuBean.findModelList(realm, projectId, loginAccount, getVersion(), FastMenuBean.TYPE_RECOMMEND);
        ArrayList<FastMenuBean> list = new ArrayList<>();
        /** **********************************下面是推荐应用分类所有内容***************************************** */
        realm.beginTransaction();
        // 添加常用模块
        addCommonModel(list);
        /** ******************************* 添加权限模块 **************************/
        int length = PermissionManager.FAST_MENU_ARR.length;
        // The loop is one-based but reads index i - 1, so it visits every element of FAST_MENU_ARR
        // in array order.
        for(int i = 1; i <= length; i++) {
            String permission = PermissionManager.FAST_MENU_ARR[i - 1];
            // Only permissions the user holds yield an entry, so the recommended section differs
            // between users.
            if(permissionManager.hasPermission(permission)) {
                // Each stored bean is looked up by permission string, scoped to project, account
                // and app version.
                FastMenuBean curBean = FastMenuBean.findBeanByPermission(realm, projectId, loginAccount, getVersion(), permission);
                if(curBean != null) {
                    // 已经被添加到我的当前应用的，不再推荐
                    if (ListUtils.isEmpty(modelList) || !modelList.contains(curBean)) {
                        if (!ListUtils.isEmpty(allModelList) && allModelList.contains(curBean)) {
                            list.add(curBean);
                        }
                    }
                } else {
                    // createObject needs the transaction begun above. A permission with no stored
                    // bean gets a new TYPE_RECOMMEND bean, which is recommended without the
                    // modelList check.
                    curBean = realm.createObject(FastMenuBean.class, StringUtils.getUUID());
                    curBean.setProjectId(projectId);
                    curBean.setType(FastMenuBean.TYPE_RECOMMEND);
                    curBean.setPermission(permission);
                    curBean.setLoginAccount(loginAccount);
                    curBean.setMenuName(permissionManager.getModelName(this, permission));
                    curBean.setAppVersion(getVersion());
                    list.add(curBean);
                }
            }
        }
        // Commits both these creations and any schedule bean that getScheduleBean created inside
        // the same transaction.
        realm.commitTransaction();
        return list;
    }

    /**
     * 添加常用模块
     */
    private void addCommonModel(ArrayList<FastMenuBean> list) {
        // 添加日程
        FastMenuBean scheduleBean = getScheduleBean();
        // getScheduleBean creates the bean when it is missing, so schedule is recommended unless
        // the user already added it.
        if(scheduleBean != null && !modelList.contains(scheduleBean)) {
            list.add(scheduleBean);
        }
        // 添加拍照
        FastMenuBean takePhotoBean = FastMenuBean.findBeanByName(realm, projectId, getString(R.string.picture_taken), loginAccount, getVersion());
        // Photo, tools and scan are found by their localized names and, unlike schedule, are never
        // created here. When no stored bean exists, the entry is simply left out.
        if(takePhotoBean != null && !modelList.contains(takePhotoBean)) {
            list.add(takePhotoBean);
        }
        // 添加工具
        FastMenuBean toolsBean = FastMenuBean.findBeanByName(realm, projectId, getString(R.string.small_tools), loginAccount, getVersion());
        if(toolsBean != null && !modelList.contains(toolsBean)) {
            list.add(toolsBean);
        }
        // 添加扫一扫
        FastMenuBean scanBean = FastMenuBean.findBeanByName(realm, projectId, getString(R.string.add_person_saosao), loginAccount, getVersion());
        if(scanBean != null && !modelList.contains(scanBean)) {
            list.add(scanBean);
        }
    }

    /**
     * 获取日程快捷应用特殊处理
     */
    private FastMenuBean getScheduleBean() {
        // The bean is matched by the localized schedule name. This is called only from
        // getRecommendList, whose open transaction the creation below depends on.
        FastMenuBean bean = FastMenuBean.findBeanByName(realm, projectId, getString(R.string.schedule), loginAccount, getVersion());
        if(bean != null) {
            return bean;
        }
        bean = realm.createObject(FastMenuBean.class, StringUtils.getUUID());
        bean.setMenuName(getString(R.string.schedule));
        bean.setType(FastMenuBean.TYPE_RECOMMEND);
        bean.setLoginAccount(loginAccount);
        bean.setProjectId(projectId);
        bean.setAppVersion(getVersion());
        return bean;
    }
    
    /** 更新排序 */
    private void updateSort() {
        // The order written to Realm follows the list exactly as the user last arranged it.
        List<FastMenuBean> list = menuSetRV.getList();

        realm.beginTransaction();
        // The recommend header splits the list: items before it become mine and items after it
        // become recommended.
        int specialTypeIndex = menuSetRV.getSpecialTypeIndex(FastMenuBean.TYPE_RECOMMEND_HINT);
        for (int i = 0, size = list.size(); i < size; i++) {
            FastMenuBean bean = list.get(i);
            if(bean != null) {
                // Headers and the placeholder carry other temp types, so they are skipped and get
                // no order.
                if(bean.getTempType() == FastMenuBean.TYPE_MINE || bean.getTempType() == FastMenuBean.TYPE_RECOMMEND) {
                    bean.setAppVersion(getVersion());
                    if(i <specialTypeIndex) {
                        // The mine header sits at index 0, so the entry at index 1 gets order 0. A
                        // placeholder can only sit at the end of this section, so it never shifts
                        // these orders.
                        bean.setOrder(i - 1);
                        bean.setType(FastMenuBean.TYPE_MINE);
                    } else {
                        // The count restarts after the header. With the recommend header at index
                        // 5, the entry at index 6 gets order 0.
                        bean.setOrder(i - specialTypeIndex - 1);
                        bean.setType(FastMenuBean.TYPE_RECOMMEND);
                    }
                }
            }
        }
        realm.commitTransaction();
        // RESULT_OK signals the calling screen that stored orders may have changed.
        setResult(RESULT_OK);
        finish();
    }

    public static void startActivity(Activity activity, FastMenuBean item) {
        // The screen is chosen by icon resource id. An icon that matches no case opens nothing.
        switch (item.getIconResId()) {
            case R.mipmap.quick_camera:// 拍照
                TakePictureActivity.start(activity, 0, 10, 0);
                break;
            case R.mipmap.quick_calendar:// 日程
                activity.startActivity(new Intent(activity, AddNewWorkEventActivity.class));
                break;
            case R.mipmap.quick_recording:// 记录
                Intent intent = new Intent(activity, AddRecordActivity.class);
                // "0" is passed as EXTRA_BEAN_TYPE for records opened from the quick menu.
                intent.putExtra("EXTRA_BEAN_TYPE", "0");
                activity.startActivity(intent);
                break;
            case R.mipmap.quick_camera_schedule: // 便捷拍照
                startScheduleCamera(activity);
                break;
            case R.mipmap.quick_addto: // 大事记
                startAddMemorabilia(activity);
                break;
            case R.mipmap.quick_scan:// 添加人员扫一扫
                activity.startActivity(new Intent(activity, ScanningActivity.class));
                break;
            case R.mipmap.quick_diary:// 日记
                Intent diaryIntent = new Intent(activity, DiaryMainActivity.class);
                diaryIntent.putExtra("EXTRA_IS_FROM_FAST_MENU", true);
                // The diary type is chosen by comparing the entry's menu name with localized
                // strings.
                if(activity.getString(R.string.write_construction_diary).equals(item.getMenuName())) {
                    diaryIntent.putExtra("EXTRA_DIARY_TYPE", "SGDIARY");
                } else if(activity.getString(R.string.write_supervision_diary).equals(item.getMenuName())) {
                    diaryIntent.putExtra("EXTRA_DIARY_TYPE", "JLDIARY");
                } else if(activity.getString(R.string.write_safety_diary).equals(item.getMenuName())) {
                    // For the safety diary, the type depends on the current organization type id.
                    // If that id matches neither constant, no EXTRA_DIARY_TYPE is put.
                    SPAgreement spAgreement = SPAgreement.getInstance(activity);
                    String orgTypeId = spAgreement.getCurSelectOrgTypeId();
                    if(orgTypeId.equals("cc077cc4e2024ea383a0fb14624e07f1")) {
                        diaryIntent.putExtra("EXTRA_DIARY_TYPE", "SGSAFEDIARY");
                    } else if(orgTypeId.equals("016adc2ba5c24589b04b400888e94f78")) {
                        diaryIntent.putExtra("EXTRA_DIARY_TYPE", "JLSAFEDIARY");
                    }
                }
                activity.startActivity(diaryIntent);
                break;
            case R.mipmap.quick_calculator:// 计算器
                Intent calculateIntent = new Intent(activity, CalculateItemMainActivity.class);
                calculateIntent.putExtra("IS_CHAT_SEND", false);
                activity.startActivity(calculateIntent);
                break;
        }
    }

    private static void startAddMemorabilia(Activity mActivity) {
        SPAgreement spAgreement = SPAgreement.getInstance(mActivity);
        // canAdd is false only when the current org type id equals this one constant. That case
        // sends "1", and every other org type sends "2".
        boolean canAdd = !(spAgreement.getCurSelectOrgTypeId().equals("f396262ec56a4705909d4a3f320bbf70"));
        Intent intent = new Intent(mActivity, AddMemorabiliaActivity.class);
        if(canAdd)  {
            intent.putExtra("EXTERA_TYPE", "2");
        } else {
            intent.putExtra("EXTERA_TYPE", "1");
        }
        mActivity.startActivity(intent);
    }

    /**
     * 便捷拍照
     */
    private static void startScheduleCamera(Activity mActivity) {
        SPAgreement spAgreement = SPAgreement.getInstance(mActivity);
        String orgId = spAgreement.getCurSelectOrgId();
        // The last uploaded image type is stored per organization id. When none is stored, type
        // "4" is sent instead.
        String lastUPImageType = spAgreement.getLastUPImageType(orgId);
        if (!TextUtils.isEmpty(lastUPImageType)) {
            Intent intent = new Intent(mActivity,
                    ImageNewUpLoadActivity.class);
            intent.putExtra("EXTRA_TYPE", lastUPImageType);
            mActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(mActivity,
                    ImageNewUpLoadActivity.class);
            intent.putExtra("EXTRA_TYPE", "4");
            mActivity.startActivity(intent);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {

    }

    /**
     * 添加删除点击事件
     */
    @Override
    public void onControl(FastMenuSetRecyclerView parent, View view, int position) {
        // Every change below is made on the list returned by getList and then announced to the
        // adapter through notify calls, which keeps view and data in step.
        List<FastMenuBean> list = menuSetRV.getList();
        RecyclerView.Adapter adapter = menuSetRV.getAdapter();
        FastMenuBean curBean = list.get(position);
        int toPositon;
        // 删除
        if(curBean.getTempType() == FastMenuBean.TYPE_MINE) {
            // 当前列表中没有“＋”按钮,则增加
            if(menuSetRV.getSpecialTypeIndex(FastMenuBean.TYPE_MINE_PLACEHOLDER) == -1) {
                // The "+" may be missing because the mine section was full. After a removal it
                // goes back right before the recommend header, which pushes that header one slot
                // down.
                int index = menuSetRV.getSpecialTypeIndex(FastMenuBean.TYPE_RECOMMEND_HINT);
                list.add(index, new FastMenuBean(FastMenuBean.TYPE_MINE_PLACEHOLDER));
                adapter.notifyItemInserted(index);
            }
            // Moving the bean forward to the header's index leaves the header just before it. For
            // example, with header 0, A 1, B 2, "+" 3 and recommend header 4, removing A gives
            // header, B, "+", recommend header, A.
            toPositon = menuSetRV.getSpecialTypeIndex(FastMenuBean.TYPE_RECOMMEND_HINT);
            curBean.setTempType(FastMenuBean.TYPE_RECOMMEND);
        } else {
            int addNum = menuSetRV.getCurrentAddNum();
            // At the limit the user only sees a toast, and the list is left unchanged.
            if(addNum >= menuSetRV.getMaxAddNum()) {
                ToastManager.showShort(this, StringUtils.format("最多%d个快捷应用", menuSetRV.getMaxAddNum()));
                return;
            }
            int specialTypeIndex = menuSetRV.getSpecialTypeIndex(FastMenuBean.TYPE_MINE_PLACEHOLDER);
            // 当前列表中未添加的模块总数是否满了，若满了则删除“＋”号
            if(addNum == menuSetRV.getMaxAddNum() - 1 && specialTypeIndex != -1) {
                // This addition fills the last slot, so the "+" is dropped.
                list.remove(specialTypeIndex);
                adapter.notifyItemRemoved(specialTypeIndex);
                // The tapped bean lay after the removed "+", so its index moves back by one.
                position -= 1;
                // Moving backward to the recommend header's index makes the bean the last mine
                // entry, with the header right after it.
                toPositon = menuSetRV.getSpecialTypeIndex(FastMenuBean.TYPE_RECOMMEND_HINT);
            } else {
                // Moving to the "+" index puts the bean just before it. For example, with header
                // 0, B 1, "+" 2, recommend header 3, A 4, adding A gives header, B, A, "+",
                // recommend header.
                toPositon = menuSetRV.getSpecialTypeIndex(FastMenuBean.TYPE_MINE_PLACEHOLDER);
            }
            curBean.setTempType(FastMenuBean.TYPE_MINE);
        }
        // Repeated adjacent swaps carry the bean to toPositon while every item in between shifts
        // one step toward where the bean started.
        if(position < toPositon) {
            for(int i = position; i < toPositon; i++) {
                int next = i + 1;
                Collections.swap(list, i, next);
            }
        } else {
            for(int i = position; i > toPositon; i--) {
                int pre = i - 1;
                if(i == 0) {
                    pre = 0;
                }
                Collections.swap(list, i, pre);
            }
        }
        // The adapter is told of a single move from the start index to the end index, which
        // matches the swaps above.
        adapter.notifyItemMoved(position, toPositon);
        // Rows from the lower index onward are rebound so that each one shows its new section and
        // controls.
        adapter.notifyItemRangeChanged(Math.min(position, toPositon), list.size() - 1);
    }
}
