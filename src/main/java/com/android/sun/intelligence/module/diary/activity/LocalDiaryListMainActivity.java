/*
 * Lists the locally stored diary drafts for the currently selected organization and lets the user
 * open or delete them. On each resume, getMainData queries the module Realm for local
 * DiaryLocalBean rows, turns each into a LocalDiaryListBean marked as an unsubmitted draft, and
 * hands the list to the RecyclerView. Tapping an entry records its id, date and type in
 * SPAgreement and then launches the diary editor. Long pressing offers deletion, which removes the
 * matching Realm row and reloads the list. The Realm opened in onCreate is shared by all of these
 * steps and closed in onDestroy.
 */
package com.android.sun.intelligence.module.diary.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.diary.bean.DiaryLocalBean;
import com.android.sun.intelligence.module.diary.bean.LocalDiaryListBean;
import com.android.sun.intelligence.module.diary.bean.SGDiaryBean;
import com.android.sun.intelligence.module.diary.constant.DiaryConstant;
import com.android.sun.intelligence.module.diary.view.LocalDiaryListRecyclerView;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.BaseRecyclerView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class LocalDiaryListMainActivity extends CommonAfterLoginActivity implements BaseRecyclerView.OnItemLongClickListener {


    /**
     * Intent key for the diary type that the first start overload passes.
     */
    public static final String EXTRA_DIARY_TYPE = "EXTRA_DIARY_TYPE";
    /**
     * Opened in onCreate and closed in onDestroy. The queries and the delete transaction all run
     * on this instance from UI callbacks.
     */
    private Realm mRealm;

    private LocalDiaryListRecyclerView listView;
    private SPAgreement spAgreement;

    /**
     * Launches for a result and adds diaryType under EXTRA_DIARY_TYPE. The other overload sends no
     * extras.
     */
    public static void start(Activity activity, String diaryType, int requestCode) {
        Intent intent = new Intent(activity, LocalDiaryListMainActivity.class);
        intent.putExtra(EXTRA_DIARY_TYPE, diaryType);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LocalDiaryListMainActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_diary_list_main);
        setTitle("离线列表");
        // The Realm has to be open before onResume, since onResume calls getMainData.
        mRealm = DBHelper.getInstance(this).getModuleRealm();
        spAgreement = SPAgreement.getInstance(this);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after onCreate and each return from a
        // launched screen, so the list follows the current Realm content.
        getMainData();
    }

    private void initView() {
        listView = findViewById(R.id.rv_list_view);
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Taps are ignored when the adapter list is null or empty.
                List<LocalDiaryListBean> list = listView.getAdapter().getList();
                if (list != null && !ListUtils.isEmpty(list)) {
                    LocalDiaryListBean bean = list.get(position);

                    // The chosen draft's id, date and type go into SPAgreement before the editor
                    // starts. The intent itself carries only the title and the other start
                    // arguments.
                    SPAgreement.getInstance(LocalDiaryListMainActivity.this).saveCurSelectDiaryId(bean.getDiaryId());
                    SPAgreement.getInstance(LocalDiaryListMainActivity.this).saveCurSelectDiaryDate(bean.getDate());
                    SPAgreement.getInstance(LocalDiaryListMainActivity.this).saveCurSelectDiaryType(bean.getDiaryType());

                    String title = DiaryConstant.getDiaryTitle(bean.getDiaryType());
                    WriteDiaryMainNewActivity.start(LocalDiaryListMainActivity.this, title, DiaryConstant.checkIsDiaryType(bean.getDiaryType()), false,0);
                }
            }
        });
    }

    public void getMainData() {
        try {
            // Lists only rows flagged as local for the org currently selected in SPAgreement, so
            // drafts saved under another org are not shown.
            RealmResults<DiaryLocalBean> localBeanRealmResults = mRealm.where(DiaryLocalBean.class)
                    .equalTo("orgId", spAgreement.getCurSelectOrgId())
                    .equalTo("isLocalDiary", true)
                    .findAll();
            ArrayList<LocalDiaryListBean> listBeans = new ArrayList<>();
            if (localBeanRealmResults != null) {
                for (int i = 0; i < localBeanRealmResults.size(); i++) {
                    DiaryLocalBean localBean = localBeanRealmResults.get(i);
                    String contentJson = localBean.getContentJson();
                    // Unparsable JSON or a null parse result leaves the entry without a date or
                    // name, and the rest of the list is still shown.
                    SGDiaryBean sgDiaryBean = null;
                    try {
                        sgDiaryBean = JSONUtils.parseObject(contentJson, SGDiaryBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LocalDiaryListBean localDiaryListBean = new LocalDiaryListBean();
                    // The raw JSON is kept on the list bean because deletion later uses it,
                    // together with org and type, to find the Realm row again.
                    localDiaryListBean.setContentJson(contentJson);
                    String name = sgDiaryBean == null ? null : sgDiaryBean.getName();
                    if (!TextUtils.isEmpty(name)) {
                        // The name is split on spaces. "A B" gives date "A" and label "A(B)". A
                        // name with no space is used as both date and label.
                        String[] split = name.split(" ");
                        localDiaryListBean.setDate(split[0]);
                        localDiaryListBean.setName(split.length > 1 ? split[0] + "(" + split[1] + ")" : name);
                    }
                    localDiaryListBean.setDiaryId(localBean.getDiaryId());
                    localDiaryListBean.setDiaryType(localBean.getDiaryType());
                    // Every local entry is shown as an unsubmitted draft, whatever its content
                    // holds.
                    localDiaryListBean.setStatus("UNSUBMIT");
                    localDiaryListBean.setStatusDesc("草稿");

                    listBeans.add(localDiaryListBean);
                }
            }
            // An empty result still replaces the list, so the last deleted draft disappears from
            // view. If the query throws, the outer catch skips this line and the previous list
            // stays in place.
            listView.setList(listBeans);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRealm != null) {
            DBHelper.closeRealm(mRealm);
        }
    }


    @Override
    public void onItemLongClick(RecyclerView parent, View view, int position) {
        // The bean is read from the adapter's current list at the pressed position and captured
        // for the dialog callback.
        LocalDiaryListBean longClickBean = listView.getAdapter().getList().get(position);
        if (longClickBean == null) {
            return;
        }
        String[] items = new String[]{"删除"};
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // executeTransaction runs synchronously, so the reload below already sees the
                    // row removed.
                    mRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The list bean holds no Realm reference, so the row is looked up
                            // again by org, type, JSON text and local flag. If two drafts share
                            // identical JSON, findFirst removes only one of them.
                            DiaryLocalBean localBean = mRealm.where(DiaryLocalBean.class)
                                    .equalTo("orgId", spAgreement.getCurSelectOrgId())
                                    .equalTo("diaryType", longClickBean.getDiaryType())
                                    .equalTo("contentJson", longClickBean.getContentJson())
                                    .equalTo("isLocalDiary", true)
                                    .findFirst();
                            // When no row matches, nothing is deleted, yet the list is still
                            // reloaded and the success toast still shows.
                            if (localBean != null) {
                                localBean.deleteFromRealm();
                            }
                        }
                    });
                    getMainData();
                    showShortToast("删除成功");
                }
            }
        }).create().show();
    }
}
