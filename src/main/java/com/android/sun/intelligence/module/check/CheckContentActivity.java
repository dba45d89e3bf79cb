/*
 * Lets the user assign check content items to one target user and returns the edited assignment
 * list to the calling screen. The caller passes the target user id, an org id used to load the
 * items, an org id stamped onto new entries, and the task list. Items are loaded from the server
 * when a connection exists, with the response cached in Realm, and from that cache when offline or
 * when the request fails. Each tap edits the task list in place, and the items' selected users are
 * rebuilt from it. Submitting puts the list back into the result intent.
 */
package com.android.sun.intelligence.module.check;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.BaseInterActivity;
import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.module.check.bean.ArrangeCheckContentBean;
import com.android.sun.intelligence.module.check.bean.ArrangementDetailLocalBean;
import com.android.sun.intelligence.module.check.bean.CheckDetailsBean;
import com.android.sun.intelligence.module.check.bean.OrgBean;
import com.android.sun.intelligence.module.check.utils.CheckAgreement;
import com.android.sun.intelligence.module.check.view.CheckContentRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.android.sun.intelligence.view.DoubleButtonDialog;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 选择检查内容页面
 */
@SuppressWarnings("ALL")
public class CheckContentActivity extends BaseInterActivity<ArrangeCheckContentBean> {
    /**
     * Read only by loadData; the short enterActivity overload never sets it, so that entry path
     * loads no items.
     */
    private final static String EXTRA_ORG_ID = "EXTRA_ORG_ID";
    public final static String EXTRA_ORG_USER_ID = "EXTRA_ORG_USER_ID";
    public final static String EXTRA_TASK_JSON_LIST = "EXTRA_TASK_JSON_LIST"; //上次已经保存的关联对象
    private final static String EXTRA_STR_ORG_ID = "EXTRA_STR_ORG_ID";

    private CheckContentRecyclerView checkContentRV;
    private TextView checkContentNoteTV;
    /**
     * Compared against each item's selected user id and stamped as the user id on every task entry
     * this screen creates.
     */
    private String orgUserId; //进入该页面需要分配给的对象
    private String strOrgId; //检查项所属机构
    /**
     * Shared record of assignments: an entry whose score id is set assigns that content to its
     * user, and an entry with an empty score id is a placeholder for its user. The click handlers
     * change it in place, and the submit handler returns it.
     */
    private ArrayList<CheckDetailsBean.CheckTaskJsonBean> taskJSONList; //已经引用的信息
    /**
     * Opened in onCreate and closed in onDestroy; the success callback checks isClosed before
     * using it, because it may run after the screen is gone.
     */
    private Realm realm;
    private ArrayList<String> cacheList = new ArrayList<>(); //缓存选中的检查内容
    private SPAgreement spAgreement;
    /**
     * Realm cache key built from the endpoint path, the current selected org id, the type tag and
     * the requested org id; every read and write of the cached response rebuilds it the same way
     * so the lookups match.
     */
    private String localStateKey;
    private ContactDetailBean currentDetailBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_content_layout);

        setTitle(getString(R.string.check_content));

        realm = DBHelper.getInstance(this).getModuleRealm();
        spAgreement = SPAgreement.getInstance(this);

        checkContentRV = (CheckContentRecyclerView) findViewById(R.id.activity_check_content_RV);
        checkContentNoteTV = (TextView) findViewById(R.id.activity_check_content_noteTV);

        String noteStr = getString(R.string.check_content_note);

        // Colours the last six characters of the note text; the whole note opens another screen
        // when tapped.
        SpannableStringBuilder builder = new SpannableStringBuilder(noteStr);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#428eeb")), noteStr.length() - 6, noteStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        checkContentNoteTV.setText(builder);

        orgUserId = getIntent().getStringExtra(EXTRA_ORG_USER_ID);
        strOrgId = getIntent().getStringExtra(EXTRA_STR_ORG_ID);
        taskJSONList = getIntent().getParcelableArrayListExtra(EXTRA_TASK_JSON_LIST);

        // Resolves the target user's contact record once, so getRealName can prefer it over the
        // stored name.
        currentDetailBean = ContactDetailBean.findBeanByBusId(realm, orgUserId);

        // Called after the extras are read because both loadData and setDataList depend on them,
        // and setDataList uses taskJSONList to restore earlier assignments.
        loadData();

        checkContentNoteTV.setOnClickListener(mNoteClickListener);

        checkContentRV.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, final int position) {
                final ArrangeCheckContentBean contentBean = checkContentRV.getItem(position);
                if (null == contentBean) return;

                // There are three cases. If the item already belongs to the target user, the tap
                // unassigns it. If it has no user, it is assigned at once. If it belongs to
                // someone else, the assignment waits for confirmation in a dialog.
                if (orgUserId.equals(contentBean.getSelectUserId())) {
                    //表示点击之前为选中状态，点击之后需要取消
                    assignedInComeUser(contentBean, true);
                    checkContentRV.notifyItemChanged(position);
                } else {
                    String selectId = contentBean.getSelectUserId();
                    if (TextUtils.isEmpty(selectId)) {
                        //表示目前是未指派，需要进行指派
                        assignedInComeUser(contentBean, false);
                        checkContentRV.notifyItemChanged(position);
                    } else {
                        //目前指派的对象不是选中的对象
                        if (!selectId.equals(orgUserId)) {
                            // Only the right button reassigns; the left button leaves both the
                            // item and the task list unchanged.
                            final DoubleButtonDialog doubleButtonDialog = DialogUtils.getDoubleButtonDialog(CheckContentActivity.this, "提醒", "该检查内容已分派给" + contentBean.getName() + ",是否指派给" + getRealName());
                            doubleButtonDialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
                                @Override
                                public void onRightButtonClick(View view) {
                                    assignedInComeUser(contentBean, false);
                                    checkContentRV.notifyItemChanged(position);
                                }

                                @Override
                                public void onLeftButtonClick(View view) {
                                }
                            });
                            doubleButtonDialog.show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.submit).
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The selected item's id is never checked, so any menu item returns RESULT_OK with the current
     * task list and then closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TASK_JSON_LIST, taskJSONList);
        this.setResult(RESULT_OK, intent);
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Prefers the contact record found for the target user and falls back to the name held by
     * SPAgreement when no record exists.
     */
    private String getRealName() {
        if (currentDetailBean == null) {
            return SPAgreement.getInstance(this).getRealName();
        } else {
            return currentDetailBean.getRealName();
        }
    }

    /**
     * Keeps an item's selected user and the task list consistent. If no entry references the item,
     * the target user's first placeholder is filled, or cleared when unselecting; when selecting
     * with no placeholder, a new entry is appended. If an entry already references the item, its
     * content moves to the target user's placeholder, or to a new entry when none exists and the
     * item is being selected. The old entry is then emptied and kept only if its user has no other
     * assigned content.
     */
    private void assignedInComeUser(ArrangeCheckContentBean arrangeBean, boolean isUnSelect) {
        CheckDetailsBean.CheckTaskJsonBean taskBean;
        if (isUnSelect) {
            //表示现在是需要取消指派
            arrangeBean.setSelectUserId(null);
            cacheList.remove(arrangeBean.getId());
        } else {
            cacheList.add(arrangeBean.getId());
            //表示选中，重新指派
            arrangeBean.setSelectUserId(orgUserId);
        }

        // The lookup must follow the selectUserId change above, because it searches taskJSONList
        // by score id and not by the item's selected user.
        taskBean = getTaskJsonBean(arrangeBean.getId());
        if (taskBean == null) {
            boolean isFind = false;
            for (CheckDetailsBean.CheckTaskJsonBean jsonBean : taskJSONList) {
                if (TextUtils.isEmpty(jsonBean.getSecurityScoreId()) && orgUserId.equals(jsonBean.getUserId())) {
                    jsonBean.setSecurityScoreId(isUnSelect ? null : arrangeBean.getId());
                    jsonBean.setSecurityScoreName(isUnSelect ? null : arrangeBean.getName());
                    isFind = true;
                    break;
                }
            }
            if ((!isFind) && (!isUnSelect)) {
                //原来没有，需要添加
                CheckDetailsBean.CheckTaskJsonBean bean = new CheckDetailsBean.CheckTaskJsonBean();
                bean.setUserId(orgUserId);
                bean.setOrgId(strOrgId);
                bean.setCheckUserName(getRealName());
                bean.setSecurityScoreId(arrangeBean.getId());
                bean.setSecurityScoreName(arrangeBean.getName());
                taskJSONList.add(bean);
            }
        } else {
            // Example: the list is [{A, X}], the target is B, and the user confirms X. No
            // placeholder exists for B, so {B, X} is appended and A's entry becomes {A, null}. A
            // has no other content, so that placeholder stays: [{A, null}, {B, X}].
            CheckDetailsBean.CheckTaskJsonBean userTaskBean = null;
            for (CheckDetailsBean.CheckTaskJsonBean jsonBean : taskJSONList) {
                if (jsonBean.getUserId().equals(orgUserId) && TextUtils.isEmpty(jsonBean.getSecurityScoreId())) {
                    userTaskBean = jsonBean;
                    break;
                }
            }
            if (!isUnSelect) {
                if (userTaskBean == null) {
                    userTaskBean = new CheckDetailsBean.CheckTaskJsonBean();
                    taskJSONList.add(userTaskBean);
                }
                userTaskBean.setUserId(orgUserId);
                userTaskBean.setOrgId(strOrgId);
                userTaskBean.setCheckUserName(getRealName());
                userTaskBean.setSecurityScoreId(taskBean.getSecurityScoreId());
                userTaskBean.setSecurityScoreName(taskBean.getSecurityScoreName());
            }
            // Runs for both select and unselect, so the content is never referenced by the old
            // entry afterwards; when unselecting it just turns the entry into a placeholder.
            taskBean.setSecurityScoreId(null);
            taskBean.setSecurityScoreName(null);

            //执行之后，需要检查taskBean，如果该用户已经有分配的存在，需要删除这条未分配的
            removeUnassignedBean(taskBean);
        }
    }

    /**
     * The passed entry's score id has already been cleared, so it never matches itself in this
     * loop. It is removed only when another entry of the same user still holds content. The loop
     * returns straight after the remove, so iteration never continues over the changed list.
     */
    private void removeUnassignedBean(CheckDetailsBean.CheckTaskJsonBean jsonBean) {
        for (CheckDetailsBean.CheckTaskJsonBean bean : taskJSONList) {
            if (jsonBean.getUserId().equals(bean.getUserId()) && !TextUtils.isEmpty(bean.getSecurityScoreId())) {
                //说明已经有存在了，需要删除obj
                taskJSONList.remove(jsonBean);
                return;
            }
        }
    }

    private View.OnClickListener mNoteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(CheckContentActivity.this, OtherTableActivity.class));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().closeRealm(realm);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // With no org id the screen shows a toast and no items, and the progress dialog is never
        // opened.
        final String orgId = getIntent().getStringExtra(EXTRA_ORG_ID);
        if (TextUtils.isEmpty(orgId)) {
            showShortToast("未获取到对应的检查对象");
            return;
        }

        showProgressDialog(R.string.being_load);

        // Offline, the first choice is this org's cached score list response; if there is none,
        // the cached check-object list is searched on a background thread.
        if (!HttpUtils.isConnect(this)) {
            localStateKey = "check4Security/findCheckScoreListByOrgId.do" + spAgreement.getCurSelectOrgId()
                    + CheckAgreement.getInstance().getTypeTag() + orgId;

            ArrangementDetailLocalBean localBean = ArrangementDetailLocalBean.findBeanById(realm, localStateKey);
            if (localBean != null) {
                try {
                    resolveLoadResult(new JSONObject(localBean.getContentJson()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Opens and closes its own Realm instance because Realm instances are confined to
                // the thread that opened them, and the activity's instance belongs to the UI
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Realm moduleRealm = DBHelper.getInstance(CheckContentActivity.this).getModuleRealm();
                        ArrangementDetailLocalBean localBean = ArrangementDetailLocalBean.findBeanById(moduleRealm,
                                CheckAgreement.getInstance().getCheckObjectUrl(false)
                                        + SPAgreement.getInstance(CheckContentActivity.this).getCurSelectOrgId()
                                        + CheckAgreement.getInstance().getTypeTag() + "4KDd");
                        List<ArrangeCheckContentBean> scoreList = new ArrayList<>();
                        if (localBean != null) {
                            try {

                                // Searches the cached org list for the org whose id equals orgId
                                // and takes that org's content list. The loop has no break, so the
                                // last match wins; with no match the list stays empty.
                                ArrayList<OrgBean> orgList = JSONUtils.parseArray(JSONUtils.getDataListString(new JSONObject(localBean.getContentJson())), OrgBean.class);

                                if (orgList != null && !ListUtils.isEmpty(orgList)) {
                                    for (OrgBean bean : orgList) {
                                        if (orgId != null && !TextUtils.isEmpty(orgId) && orgId.equals(bean.getId())) {
                                            scoreList = bean.getCheckContentList();
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Closed before the hand-off, since the parsed list is only handed to the
                        // UI thread and this thread's Realm is not used again.
                        moduleRealm.close();

                        final List<ArrangeCheckContentBean> finalScoreList = scoreList;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list can still be null here if the matched org had no
                                // content list; the progress dialog is dismissed either way.
                                if (finalScoreList != null) {
                                    setDataList(finalScoreList);
                                }
                                dismissProgressDialog();
                            }
                        });
                    }
                }).start();
            }
        } else {
            RequestParams params = new RequestParams();
            params.addBodyParameter("orgId", orgId);
            // Online path: the response is written to the cache before it is shown, so later
            // offline or failed loads can reuse it.
            HttpManager.httpPost(Agreement.getImsInterf() + "check4Security/findCheckScoreListByOrgId.do",
                    params, new HttpManager.RequestCallBack() {
                        @Override
                        public void onFailed(int code, final JSONObject result, int requestCode) {
                            //请求失败之后需要从数据库中找，如果没有，则显示失败
                            dismissProgressDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    localStateKey = "check4Security/findCheckScoreListByOrgId.do" + spAgreement.getCurSelectOrgId()
                                            + CheckAgreement.getInstance().getTypeTag() + orgId;

                                    ArrangementDetailLocalBean localBean = ArrangementDetailLocalBean.findBeanById(realm, localStateKey);
                                    if (localBean != null) {
                                        try {
                                            resolveLoadResult(new JSONObject(localBean.getContentJson()));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        showFailure(checkContentRV, result);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess(final JSONObject result, int requestCode) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips everything once onDestroy has closed the Realm,
                                    // because writing through a closed instance would fail.
                                    if (realm.isClosed()) return;
                                    localStateKey = "check4Security/findCheckScoreListByOrgId.do" + spAgreement.getCurSelectOrgId()
                                            + CheckAgreement.getInstance().getTypeTag() + orgId;
                                    // Upsert: the cache row is created under localStateKey on the
                                    // first success and overwritten with the raw response after
                                    // that.
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            ArrangementDetailLocalBean localBean = ArrangementDetailLocalBean.findBeanById(realm, localStateKey);
                                            if (localBean == null) {
                                                localBean = realm.createObject(ArrangementDetailLocalBean.class, localStateKey);
                                            }
                                            localBean.setContentJson(result.toString());
                                        }
                                    });

                                    dismissProgressDialog();
                                    resolveLoadResult(result);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Parses the response's data list into items; a missing or empty list is handled in
     * setDataList.
     */
    private void resolveLoadResult(JSONObject jsonObj) {
        setDataList(JSONUtils.parseArray(JSONUtils.getDataListString(jsonObj), ArrangeCheckContentBean.class));
    }

    /**
     * A null list becomes empty so the view is still cleared. Each item takes the user id of the
     * task entry that references it, which restores assignments from the list passed in by the
     * caller; items with no entry keep the selected user they were parsed with.
     */
    private void setDataList(List<ArrangeCheckContentBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }

        for (ArrangeCheckContentBean bean : list) {
            //检查content指派情况处理
            CheckDetailsBean.CheckTaskJsonBean taskBean = getTaskJsonBean(bean.getId());
            if (taskBean == null) continue;
            bean.setSelectUserId(taskBean.getUserId());
        }
        dismissProgressDialog();
        setList(checkContentRV, list);
    }

    /**
     * 根据checkcontent，检查反显数据
     */
    private CheckDetailsBean.CheckTaskJsonBean getTaskJsonBean(String id) {
        // Returns the first entry whose score id equals the given id, and null for an empty id or
        // an empty list. Placeholders never match, because their score id is empty.
        if (TextUtils.isEmpty(id) || ListUtils.isEmpty(taskJSONList)) return null;

        for (CheckDetailsBean.CheckTaskJsonBean taskBean : taskJSONList) {
            if (id.equals(taskBean.getSecurityScoreId())) {
                return taskBean;
            }
        }
        return null;
    }

    /**
     * Passes only the target user, so the org ids and task list are absent and loadData stops at
     * its missing org id check.
     */
    public static void enterActivity(BaseActivity activity, String orgUserId, int requestCode) {
        Intent intent = new Intent(activity, CheckContentActivity.class);
        intent.putExtra(EXTRA_ORG_USER_ID, orgUserId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Full entry point: orgId selects the items to load, strOrgId is written onto new task
     * entries, and taskJSONList holds the earlier assignments that this screen edits and returns
     * in its result.
     */
    public static void enterActivity(BaseActivity activity, String orgUserId, String orgId, String strOrgId, @NonNull ArrayList<CheckDetailsBean.CheckTaskJsonBean> taskJSONList, int requestCode) {
        Intent intent = new Intent(activity, CheckContentActivity.class);
        intent.putExtra(EXTRA_ORG_USER_ID, orgUserId);
        intent.putExtra(EXTRA_ORG_ID, orgId);
        intent.putExtra(EXTRA_STR_ORG_ID, strOrgId);
        intent.putExtra(EXTRA_TASK_JSON_LIST, taskJSONList);
        activity.startActivityForResult(intent, requestCode);
    }
}
