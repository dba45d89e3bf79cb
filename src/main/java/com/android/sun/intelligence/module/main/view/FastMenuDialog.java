/*
 * Bottom sheet that shows the current user's quick-action menu for the selected project and sends
 * taps to the settings screen. Construction opens a Realm, inflates the layout and loads items
 * through getModelList. getModelList reads per-account, per-project flags from SPAgreement, clears
 * stored items when the saved app version differs from the running one, and seeds three default
 * entries when that reset or an empty state calls for it. Item taps and the settings button both
 * start FastMenuSetActivity and then dismiss the sheet, and the Realm opened in init is closed
 * when the dialog leaves the window.
 */
package com.android.sun.intelligence.module.main.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.main.activity.FastMenuSetActivity;
import com.android.sun.intelligence.module.main.bean.FastMenuBean;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class FastMenuDialog extends BottomSheetDialog implements BaseRecyclerView.OnItemClickListener {

    private TextView projectNameTV;
    private ImageView setIV;
    private ImageView closeIV;
    private FastMenuRecyclerView fastMenuRV;
    /**
     * Opened in init from DBHelper's module Realm and closed in onDetachedFromWindow; getModelList
     * reads and writes through it, so it must not be used after detach.
     */
    private Realm realm;

    /**
     * 是否第一次初始化（是否第一次打开快捷操作指令）
     */
    private static final String KEY_IS_FIRST_INIT = "%s_%s_KEY_IS_FIRST_INIT";

    /**
     * 是否有添加/更新/删除集合中的Item
     */
    private static final String KEY_IS_UPDATE_DB = "%s_%s_KEY_IS_UPDATE_DB";

    /**
     * Each constructor runs init right after the superclass, so the Realm, views and list are
     * ready before the dialog is shown.
     */
    public FastMenuDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FastMenuDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        init(context);
    }

    protected FastMenuDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the Realm opened in init; without this the instance would stay open after the
        // sheet is gone.
        MyApplication.getInstance().closeRealm(realm);
    }

    /**
     * Binds the layout, shows either the grid or the empty view depending on whether getModelList
     * returned any items, and wires the close and settings buttons.
     */
    private void init(final Context context) {
        realm = DBHelper.getInstance(context).getModuleRealm();

        View layout = View.inflate(context, R.layout.dialog_fast_menu_layout, null);
        View emptyView = layout.findViewById(R.id.dialog_fast_menu_emptyView);
        projectNameTV = (TextView) layout.findViewById(R.id.dialog_fast_menu_projectTV);
        setIV = (ImageView) layout.findViewById(R.id.dialog_fast_menu_setIV);
        fastMenuRV = (FastMenuRecyclerView) layout.findViewById(R.id.dialog_fast_menu_modelRV);
        closeIV = (ImageView) layout.findViewById(R.id.dialog_fast_menu_closeIV);
        setContentView(layout);

        fastMenuRV.setOnItemClickListener(this);

        SPAgreement spAgreement = SPAgreement.getInstance(context);
        projectNameTV.setText(spAgreement.getSelectSimpleProjectName());

        List<FastMenuBean> fastMenuBeanList = getModelList();
        if (ListUtils.isEmpty(fastMenuBeanList)) {
            fastMenuRV.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            fastMenuRV.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        // The list is passed even when empty, so the adapter is still created and getItem has
        // something to query.
        fastMenuRV.setList(fastMenuBeanList);

        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings screen with the context given to the constructor, then
                // dismisses the sheet.
                context.startActivity(new Intent(context, FastMenuSetActivity.class));
                dismiss();
            }
        });
    }

    /**
     * 获取快捷菜单数据
     *
     * @return 返回当前项目下的所有Item
     */
    private List<FastMenuBean> getModelList() {
        SPAgreement spAgreement = SPAgreement.getInstance(getContext());

        // Both flags are stored per login account and project through getStateKey; a missing
        // first-init flag reads as true and a missing update flag reads as false.
        boolean isFirstInit = spAgreement.getBoolean(getStateKey(KEY_IS_FIRST_INIT), true);
        boolean isUpdateDB = spAgreement.getBoolean(getStateKey(KEY_IS_UPDATE_DB), false);
        // Existing items for the selected org, the login account and the running app version.
        final List<FastMenuBean> dbModelList = FastMenuBean.findMyModelList(realm
                , spAgreement.getCurSelectOrgId(), spAgreement.getLoginAccount(), MyApplication.getInstance().getVersion());
        String spAppVersion = spAgreement.getAppVersion(spAgreement.getCurSelectOrgId());
        final String appVersion = MyApplication.getInstance().getVersion();
        // When no version has been saved for this org, or the saved one differs from the running
        // version, any stored items are deleted in a synchronous transaction and the call is
        // treated as a first init, so the defaults below are seeded again.
        if (TextUtils.isEmpty(spAppVersion)
                || (spAppVersion != null && !TextUtils.isEmpty(spAppVersion) && !spAppVersion.equals(appVersion))) {
            if (dbModelList != null && !ListUtils.isEmpty(dbModelList)) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        for (FastMenuBean oldBean : dbModelList) {
                            if (oldBean != null) {
                                oldBean.deleteFromRealm();
                            }
                        }
                    }
                });
            }
            isFirstInit = true;
        }

        // Seeding happens on first init, or when the list is empty and the update flag is still
        // false; once that flag is true an empty list is returned as is, so a user who removed
        // every item is not given the defaults again.
        if (isFirstInit || (!isUpdateDB && ListUtils.isEmpty(dbModelList))) {
            // The version and both flags are saved before the items are built, so the next open
            // takes the database path instead of seeding again.
            spAgreement.setAppVersion(spAgreement.getCurSelectOrgId(), appVersion);
            spAgreement.putBoolean(getStateKey(KEY_IS_FIRST_INIT), false);
            spAgreement.putBoolean(getStateKey(KEY_IS_UPDATE_DB), true);

            // Three default entries get fresh UUIDs and orders 0, 1 and 2, each tagged with the
            // same org id, login account and app version that findMyModelList is queried with.
            final List<FastMenuBean> newModelList = new ArrayList<>();
            FastMenuBean modelBean = new FastMenuBean();
            modelBean.setId(StringUtils.getUUID());
            modelBean.setMenuName(getContext().getString(R.string.picture_taken));
            modelBean.setProjectId(spAgreement.getCurSelectOrgId());
            modelBean.setOrder(0);
            modelBean.setLoginAccount(spAgreement.getLoginAccount());
            modelBean.setType(FastMenuBean.TYPE_MINE);
            modelBean.setAppVersion(appVersion);
            newModelList.add(modelBean);

            modelBean = new FastMenuBean();
            modelBean.setId(StringUtils.getUUID());
            modelBean.setMenuName(getContext().getString(R.string.small_tools));
            modelBean.setProjectId(spAgreement.getCurSelectOrgId());
            modelBean.setOrder(1);
            modelBean.setLoginAccount(spAgreement.getLoginAccount());
            modelBean.setType(FastMenuBean.TYPE_MINE);
            modelBean.setAppVersion(appVersion);
            newModelList.add(modelBean);

            modelBean = new FastMenuBean();
            modelBean.setId(StringUtils.getUUID());
            modelBean.setMenuName(getContext().getString(R.string.add_person_saosao));
            modelBean.setProjectId(spAgreement.getCurSelectOrgId());
            modelBean.setOrder(2);
            modelBean.setLoginAccount(spAgreement.getLoginAccount());
            modelBean.setType(FastMenuBean.TYPE_MINE);
            modelBean.setAppVersion(appVersion);
            newModelList.add(modelBean);

            // The insert runs asynchronously, so the in-memory list is returned and shown without
            // waiting for the write to finish.
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.insertOrUpdate(newModelList);
                }
            });
            return newModelList;
        }

        return dbModelList;
    }

    /**
     * 获取存储的SPKey
     *
     * @param key SPKey
     * @return 获取类似的SPKey
     */
    private String getStateKey(String key) {
        // Fills the two placeholders of a key template with the login account and then the
        // selected org id, so KEY_IS_FIRST_INIT becomes <account>_<orgId>_KEY_IS_FIRST_INIT and
        // each account and project pair keeps its own flags.
        SPAgreement spAgreement = SPAgreement.getInstance(getContext());
        return StringUtils.format(key, spAgreement.getLoginAccount(), spAgreement.getCurSelectOrgId());
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // getItem returns null when no adapter has been set, and such a tap is ignored.
        FastMenuBean fastMenuBean = fastMenuRV.getItem(position);
        if (fastMenuBean == null) {
            return;
        }

        // The view's context is cast to Activity, so the list must be shown from an Activity
        // context.
        FastMenuSetActivity.startActivity((Activity) view.getContext(), fastMenuBean);
        dismiss();
    }

}
