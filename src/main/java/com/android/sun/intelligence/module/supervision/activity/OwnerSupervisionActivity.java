/*
 * Loads the organizations available to the current user from the server, fills the title spinner
 * with them, and shows an OnRecordFragment for the selected organization. onCreate and
 * httpReLoadData both call getOrgIdList, which sends an HTTP GET. On success the JSON dataList is
 * parsed into JlOrgBean objects, and on the UI thread the spinner is set and setData replaces the
 * fragment. An empty list instead shows a single placeholder spinner entry and the empty-hint
 * view. switchItem, called on a spinner selection, routes back into setData. dataList is shared
 * between the callback and getCurrentSelectId.
 */
package com.android.sun.intelligence.module.supervision.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonSpinnerTitleActivity;
import com.android.sun.intelligence.module.supervision.bean.JlOrgBean;
import com.android.sun.intelligence.module.supervision.fragment.OnRecordFragment;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OwnerSupervisionActivity extends CommonSpinnerTitleActivity<JlOrgBean> {

    /**
     * Replaced wholesale by each response; getCurrentSelectId falls back to its first entry.
     */
    private ArrayList<JlOrgBean> dataList;
    private FrameLayout frameLayout;
    private OnRecordFragment onRecordFragment;
    private ViewGroup mHintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_supervision);
        dataList = new ArrayList<>();
        frameLayout = (FrameLayout) findViewById(R.id.add_record_fragment);
        mHintView = (ViewGroup) findViewById(R.id.activity_search_base_emptyHint);
        getOrgIdList(this);
    }

    /**
     * 设置数据
     * @param orgId
     */
    private void setData(String orgId) {
        // Each call builds a new fragment for the given org, and the previous one in the container
        // is replaced.
        onRecordFragment = OnRecordFragment.getInstance("2", null, orgId);
        repaceFragment(onRecordFragment);
    }

    @Override
    public void httpReLoadData() {
        getOrgIdList(this);
    }

    /**
     * 获取组织列表
     *
     * @param context
     */
    private void getOrgIdList(final BaseActivity context) {

        SPAgreement spAgreement = SPAgreement.getInstance(context);
        // The request carries the user id, the org currently selected in shared preferences, and
        // type "1".
        String url = Agreement.getImsInterf() + "org/getJLorgList.do";
        final RequestParams rp = new RequestParams();
        rp.addBodyParameter("userId",spAgreement.getUserId());
        rp.addBodyParameter("orgId", spAgreement.getCurSelectOrgId());
        rp.addBodyParameter("type","1");

        HttpManager.httpGet(url, rp, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                // On failure the error is toasted, the dialog closed and the refresh state shown;
                // httpReLoadData repeats this same request.
                showFailureToast(result);
                dismissProgressDialog();
                setFailRefresh();
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                try {
                    setHide();
                    // A response without "dataList" changes nothing on screen apart from the
                    // dialog, which the finally block dismisses.
                    if (result.has("dataList")) {
                        JSONArray obj = JSONUtils.getJsonArray(result, "dataList");
                        // Only a non-empty array is parsed; an empty one goes to the placeholder
                        // branch.
                        if (obj.length() > 0 && !obj.equals("[]")) {
                            String dataStr = obj.toString();
                            dataList = JSONUtils.parseArray(dataStr,JlOrgBean.class);
                            // Spinner and view updates are posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // When there is exactly one organization, its abbreviated
                                        // name is replaced with a fixed label before it is shown.
                                        if (dataList.size() == 1) {
                                            dataList.get(0).setAbbName("旁站监理");
                                        }
                                        setSpinnerList(dataList);
                                        // Uses the spinner's selected id, or the first org's id
                                        // when nothing is selected yet.
                                        String id = getCurrentSelectId();
                                        frameLayout.setVisibility(View.VISIBLE);
                                        mHintView.setVisibility(View.GONE);
                                        setData(id);
                                    } catch (IllegalAccessException e) {
                                    }
                                }
                            });

                        }else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Gives the spinner one placeholder entry with a null org
                                        // id, hides the fragment container and shows the empty
                                        // hint instead.
                                        dataList = new ArrayList<>();
                                        dataList.add(new JlOrgBean(null,"旁站监理",null,"旁站监理"));
                                        setSpinnerList(dataList);
                                        frameLayout.setVisibility(View.GONE);
                                        mHintView.setVisibility(View.VISIBLE);
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                    }
                } catch (Exception e) {
                    // A parse or UI failure is logged and shown as the refresh state.
                    e.printStackTrace();
                    setFailRefresh();
                } finally {
                    // Runs on every outcome of the success callback, so the dialog never stays
                    // open after a response.
                    context.dismissProgressDialog();
                }

            }
        }, 0);
    }

    /**
     * 获取当前底部弹出框选中项id
     *
     * @return
     */
    private String getCurrentSelectId() {
        String id = getSelectId();
        // An empty selection falls back to the first entry, so dataList must be non-empty when
        // this is called.
        return TextUtils.isEmpty(id) ? dataList.get(0).getOrgId() : id;
    }


    /**
     * 替换碎片
     *
     * @param fragment 碎片
     */
    private void repaceFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // commitAllowingStateLoss lets the replace run even if the response arrives after the
        // activity's state was saved; the cost is that this transaction can be lost when that
        // state is restored.
        transaction.replace(R.id.add_record_fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void switchItem(JlOrgBean selBean, Object extra) {
        // Picking another organization builds a fresh fragment for it.
        setData(selBean.getOrgId());
    }

    @Override
    protected String getGroupIdAttr() {
        // Attribute name given to the spinner base class as each item's id key.
        return "orgId";
    }

    @Override
    protected String getGroupNameAttr() {
        // Attribute name given to the spinner base class as each item's display text key.
        return "showName";
    }
}
