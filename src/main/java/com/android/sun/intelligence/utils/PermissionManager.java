/*
 * Answers feature-permission questions for the current user and selected organization, using a
 * string list stored through SPAgreement under the key "AppPermission" + user id + selected org
 * id. The list is read again on every getInstance and hasPermission call, so switching user or
 * organization takes effect without resetting the singleton. Each isCan/isShow method checks one
 * permission code. getModelName and getModelIconResId map the quick-menu codes in FAST_MENU_ARR to
 * a label and an icon. The static helpers compare the stored organization type id with the type
 * constants.
 */
package com.android.sun.intelligence.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;

import java.util.List;

/**
 * 权限控制工具类
 *
 */
public class PermissionManager {

    /* 企业类型ID */
    public static final String SG = "cc077cc4e2024ea383a0fb14624e07f1";//施工
    public static final String JL = "016adc2ba5c24589b04b400888e94f78";//监理
    public static final String YZ = "f396262ec56a4705909d4a3f320bbf70";//业主
    public static final String ZJ = "e3e93e9bb0c84fbebf0429206ee0c154";//造价
    public static final String SJ = "7b7206f510a34bde9819225e88b7b24e";//设计
    public static final String KC = "786c51d166f64f708421a065c8f0f4c1";//勘察
    public static final String AJ = "f47668c559de49dea802d4f49464dee6";//安监


    /**
     * Stores the application context rather than the caller's, because the instance is held in a
     * static field and outlives any one screen.
     */
    private MyApplication context;
    private static PermissionManager mPermissionManager;
    /**
     * Static cache overwritten by both getInstance and hasPermission; it only mirrors the last
     * SPAgreement read.
     */
    private static List<String> pmsList;
    /**
     * Every code here has a case in getModelName and getModelIconResId, which supply its
     * quick-menu label and icon.
     */
    public static final String[] FAST_MENU_ARR = new String[]{"insertScheimagePhoto",
            "insertsCheevent", "insertSide",
            "writeSGDiary", "writeJLDiary",
            "writeSafetyDiary"};//快捷菜单

    private PermissionManager(Context context) {
        this.context = (MyApplication) context.getApplicationContext();
    }

    public static PermissionManager getInstance(Context context) {
        SPAgreement spAgreement = SPAgreement.getInstance(context);
        pmsList = spAgreement.getSaveStringList("AppPermission" + spAgreement.getUserId() + spAgreement.getCurSelectOrgId());
        // The instance is rebuilt whenever the stored list is empty, not only on first use; with a
        // non-empty list the existing instance is reused.
        if (mPermissionManager == null || ListUtils.isEmpty(pmsList)) {
            mPermissionManager = new PermissionManager(context);
        }
        return mPermissionManager;
    }

    public boolean hasPermission(String permission) {
        SPAgreement spAgreement = SPAgreement.getInstance(context);
        pmsList = spAgreement.getSaveStringList("AppPermission" + spAgreement.getUserId() + spAgreement.getCurSelectOrgId());
        // False when nothing is stored for this user and organization; otherwise an exact,
        // case-sensitive match against the stored codes.
        return !ListUtils.isEmpty(pmsList) && pmsList.contains(permission);
    }

    public boolean isShowScheevent() {
        return hasPermission("scheevent");
    }

    public boolean isShowScheimagePhoto() {
        return hasPermission("scheimagePhoto");
    }

    public boolean isCanInsertsCheevent() {
        return hasPermission("insertsCheevent");
    }

    public boolean isCanInsertScheimagePhoto() {
        return hasPermission("insertScheimagePhoto");
    }

    public boolean isCanWriteSGDiary() {
        return hasPermission("writeSGDiary");
    }

    public boolean isCanWriteJLDiary() {
        return hasPermission("writeJLDiary");
    }

    public boolean isCanWriteSafeDiary() {
        return hasPermission("writeSafetyDiary");
    }

    public boolean isCanInsertSide() {
        return hasPermission("insertSide");
    }

    /* 根据权限获取资源ID元素文本信息 */
    public String getModelName(Context context, @NonNull String key) {
        // Unknown keys return ""; three labels come from string resources and three are fixed
        // strings.
        String modelName = "";
        switch (key) {
            case "writeJLDiary":
                modelName = context.getString(R.string.write_supervision_diary);
                break;
            case "writeSGDiary":
                modelName = context.getString(R.string.write_construction_diary);
                break;
            case "writeSafetyDiary":
                modelName = context.getString(R.string.write_safety_diary);
                break;
            case "insertsCheevent":
                modelName = "新增大事记";
                break;
            case "insertScheimagePhoto":
                modelName = "进度快照";
                break;
            case "insertSide":
                modelName = "新增旁站";
                break;
        }
        return modelName;
    }

    /* 根据权限获取资源ID的图标ID */
    public int getModelIconResId(@NonNull String key) {
        // All three diary codes share one icon; unknown keys return 0, which is not a valid
        // resource id.
        int resId = 0;
        switch (key) {
            case "writeJLDiary":
                resId = R.mipmap.quick_diary;
                break;
            case "writeSGDiary":
                resId = R.mipmap.quick_diary;
                break;
            case "writeSafetyDiary":
                resId = R.mipmap.quick_diary;
                break;
            case "insertsCheevent":
                resId = R.mipmap.quick_addto;
                break;
            case "insertScheimagePhoto":
                resId = R.mipmap.quick_camera_schedule;
                break;
            case "insertSide":
                resId = R.mipmap.quick_recording;
                break;
        }
        return resId;
    }

    /* 判断用户是否是施工类型的企业 */
    public static final boolean isUserCompanyTypeSG(Context context) {
        SPAgreement spAgreement = SPAgreement.getInstance(context);
        String companyTypeId = spAgreement.getCurSelectOrgTypeId();
        // Exact string comparison of the selected organization's type id with SG; the JL and YZ
        // checks below work the same way against their own constants.
        return companyTypeId.equals(SG);
    }

    /* 判断用户是否是监理类型的企业 */
    public static final boolean isUserCompanyTypeJL(Context context) {
        SPAgreement spAgreement = SPAgreement.getInstance(context);
        String companyTypeId = spAgreement.getCurSelectOrgTypeId();
        return companyTypeId.equals(JL);
    }

    /* 判断用户是否是业主类型的企业 */
    public static final boolean isUserCompanyTypeYZ(Context context) {
        SPAgreement spAgreement = SPAgreement.getInstance(context);
        String companyTypeId = spAgreement.getCurSelectOrgTypeId();
        return companyTypeId.equals(YZ);
    }
}
