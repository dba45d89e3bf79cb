/*
 * Single-choice list of inspection lots that shows either lot names or lot parts, chosen by a flag
 * in the Intent. loadData posts the item and project ids. In names mode it sends an empty lotName;
 * in parts mode it sends the given lot name. It then reads lotNames or partNames from the
 * response. The current choice is matched by lot name in names mode and by id in parts mode, and
 * is set on the UI thread before the list.
 */
package com.android.sun.intelligence.module.parallel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.SimpleListChoiceActivity;
import com.android.sun.intelligence.module.parallel.bean.LotNameBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 选择检验批
 */
public class SelectLotActivity extends SimpleListChoiceActivity<LotNameBean> {
    private static final String EXTRA_PROJECT_ID = "EXTRA_PROJECT_ID";
    private static final String EXTRA_ITEM_ID = "EXTRA_ITEM_ID";
    private static final String EXTRA_LOT_NAME = "EXTRA_LOT_NAME";
    private static final String EXTRA_SELECT_ID = "EXTRA_SELECT_ID";
    private static final String EXTRA_IS_SELECT_NAME = "EXTRA_IS_SELECT_NAME"; // 是选择部位还是选择检验批名称

    /**
     * Defaults to true, which is names mode, when the extra is absent.
     */
    private boolean isSelectName;
    private String lotName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSelectName = getIntent().getBooleanExtra(EXTRA_IS_SELECT_NAME, true);
        setTitle(isSelectName ? "选择检验批名称" : "选择检验批部位");
        lotName = getIntent().getStringExtra(EXTRA_LOT_NAME);
        loadData();
    }

    @Override
    public CharSequence getShowText(int position) {
        LotNameBean bean = getList().get(position);
        return isSelectName ? bean.getLotName() : bean.getPartName();
    }

    @Override
    public void httpReLoadData() {
        loadData();
    }

    private void loadData() {
        showProgressDialog(R.string.being_load);
        RequestParams params = new RequestParams();
        params.addBodyParameter("itemId", getIntent().getStringExtra(EXTRA_ITEM_ID));
        params.addBodyParameter("orgId", getIntent().getStringExtra(EXTRA_PROJECT_ID));
        // Names mode always sends an empty lotName. Parts mode sends the lot name passed to enter.
        params.addBodyParameter("lotName", isSelectName ? "" : lotName);

        HttpManager.httpPost(Agreement.getJgUrl() + "api/quality/parrellel/getInspectionLot",
                params,
                new HttpManager.RequestCallBack() {
                    @Override
                    public void onFailed(int code, JSONObject result, int requestCode) {
                        dismissProgressDialog();
                        showFailureToast(result);
                        setFailRefresh();
                    }

                    @Override
                    public void onSuccess(JSONObject result, int requestCode) {
                        setHide();
                        dismissProgressDialog();
                        // The response field read depends on the mode: lotNames for names and
                        // partNames for parts.
                        final List<LotNameBean> list = JSONUtils.parseArray(
                                isSelectName ? JSONUtils.getJsonString(result, "lotNames") : JSONUtils.getJsonString(result, "partNames"),
                                LotNameBean.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The choice index is added before setList installs the list, as
                                // in the other choice screens.
                                addChoiceIndex(getSelectIndex(list));
                                setList(list);
                            }
                        });
                    }
                });
    }

    /**
     * Names mode matches the passed lotName against getLotName. Parts mode matches selectId
     * against getId. An empty key in the active mode gives -1, so parts mode with selectId ""
     * returns -1 without a search.
     */
    private int getSelectIndex(List<LotNameBean> list) {
        String selectId = getIntent().getStringExtra(EXTRA_SELECT_ID);
        if (isSelectName && TextUtils.isEmpty(lotName)) {
            return -1;
        }
        if (!isSelectName && TextUtils.isEmpty(selectId)) {
            return -1;
        }
        int size = ListUtils.getCount(list);
        for (int i = 0; i < size; ++i) {
            LotNameBean bean = list.get(i);
            if ((isSelectName && lotName.equals(bean.getLotName())) || (!isSelectName && bean.getId().equals(selectId))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * lotName is used both to mark the current name and, in parts mode, as a request parameter.
     * selectId only marks the current part.
     */
    public static void enter(@NonNull Activity activity, @NonNull String projectId, @NonNull String itemId,
                             @Nullable String lotName, String selectId, boolean isSelectName, int requestCode) {
        Intent intent = new Intent(activity, SelectLotActivity.class);
        intent.putExtra(EXTRA_PROJECT_ID, projectId);
        intent.putExtra(EXTRA_ITEM_ID, itemId);
        intent.putExtra(EXTRA_LOT_NAME, lotName);
        intent.putExtra(EXTRA_SELECT_ID, selectId);
        intent.putExtra(EXTRA_IS_SELECT_NAME, isSelectName);
        activity.startActivityForResult(intent, requestCode);
    }
}
