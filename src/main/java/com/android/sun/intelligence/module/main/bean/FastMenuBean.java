/*
 * Describes one quick-menu entry that is stored in Realm, with each row scoped by project, login
 * account and app version. The static finders all filter on that scope, plus either type,
 * permission or menu name. type is persisted and decides which list an entry belongs to. tempType
 * is an override that is not stored; it falls back to type the first time it is read. The icon is
 * not read from the stored field: getIconResId works it out from the menu name or, failing that,
 * from the permission.
 */
package com.android.sun.intelligence.module.main.bean;

import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.utils.PermissionManager;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.List;

/**
 * 快捷菜单
 */
public class FastMenuBean extends RealmObject {
    /**
     * Realm primary key, so no two stored rows can share an id.
     */
    @PrimaryKey
    private String id;
    private String projectId;
    private String menuName;
    private String loginAccount;
    private String appVersion;
    //类型，取值见TYPE_*常量
    private int type;
    //未设置时取type的值
    @Ignore
    private int tempType = -1;
    /**
     * Values stored in type; findModelList matches on them exactly.
     */
    public static final int TYPE_MINE = 1;
    public static final int TYPE_RECOMMEND = 2;
    public static final int TYPE_MINE_HINT = 3;
    public static final int TYPE_RECOMMEND_HINT = 4;
    public static final int TYPE_MINE_PLACEHOLDER = 5;//占位符
    //权限名称
    private String permission;
    private int iconResId;
    /**
     * findModelList sorts its results by this value, ascending.
     */
    private int order;

    public FastMenuBean() {
        this.tempType = -1;
    }

    public FastMenuBean(int type) {
        this.tempType = -1;
        this.type = type;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Fills tempType from type lazily, on the first read where it is still -1. After that, later
     * setType calls no longer show through here: with type 2, a first read returns 2, and after
     * setType(1) it still returns 2. Only setTempType(-1) brings the fallback back.
     */
    public int getTempType() {
        if (tempType == -1){
            tempType = type;
        }
        return tempType;
    }

    public void setTempType(int tempType) {
        this.tempType = tempType;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 获取图标资源id，固定菜单按名称取图标，其余按权限取图标
     */
    public int getIconResId() {
        // A null or empty name returns 0 straight away, and permission is not consulted. The four
        // fixed names map to fixed mipmap icons.
        String name = menuName;
        if (TextUtils.isEmpty(name)) return 0;
        int iconResId;
        switch (name) {
            case "小工具":
                iconResId = R.mipmap.quick_calculator;
                break;
            case "扫一扫":
                iconResId = R.mipmap.quick_scan;
                break;
            case "拍照":
                iconResId = R.mipmap.quick_camera;
                break;
            case "日程安排":
                iconResId = R.mipmap.quick_calendar;
                break;
            default:
                // Every other name takes its icon from PermissionManager, keyed by permission,
                // through the application instance.
                PermissionManager manager = PermissionManager.getInstance(MyApplication.getInstance());
                iconResId = manager.getModelIconResId(permission);
                break;
        }
        return iconResId;
    }

    @Deprecated
    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public FastMenuBean setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    /**
     * 获取我的工作台列表
     *
     * @param realm
     * @return
     */
    public static List<FastMenuBean> findMyModelList(Realm realm, String projectId, String loginAccount, String appVersion) {
        // Same as findModelList with type fixed to TYPE_MINE.
        return findModelList(realm, projectId, loginAccount, appVersion, TYPE_MINE);
    }

    /**
     * 查询模块列表
     *
     * @param realm
     * @return
     */
    public static List<FastMenuBean> findModelList(Realm realm, String projectId, String loginAccount, String appVersion, int type) {
        // All four filters must match exactly, and results come back sorted by order, ascending.
        return realm
                .where(FastMenuBean.class)
                .equalTo("projectId", projectId)
                .equalTo("type", type)
                .equalTo("loginAccount", loginAccount)
                .equalTo("appVersion", appVersion)
                .sort("order", Sort.ASCENDING)
                .findAll();
    }

    /**
     * 根据权限名称查询bean
     *
     * @param realm
     * @param permission
     * @return
     */
    public static FastMenuBean findBeanByPermission(Realm realm, String projectId, String loginAccount, String appVersion, String permission) {
        // Type is not filtered here, so a row of any type may match. findFirst returns null when
        // nothing matches, and no sort is applied.
        return realm
                .where(FastMenuBean.class)
                .equalTo("projectId", projectId)
                .equalTo("permission", permission)
                .equalTo("loginAccount", loginAccount)
                .equalTo("appVersion", appVersion)
                .findFirst();
    }

    /**
     * Unlike the other finders, menuName comes before loginAccount in the parameter list, so
     * callers must keep that order. Returns null when no row matches.
     */
    public static FastMenuBean findBeanByName(Realm realm, String projectId, String menuName, String loginAccount, String appVersion) {
        return realm
                .where(FastMenuBean.class)
                .equalTo("projectId", projectId)
                .equalTo("menuName", menuName)
                .equalTo("loginAccount", loginAccount)
                .equalTo("appVersion", appVersion)
                .findFirst();
    }

}
