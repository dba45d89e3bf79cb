/*
 * Shows the announcement list from AnnouncementsFragment under a custom title bar and marks
 * announcements read on the server. The edit button puts this screen and the fragment into
 * selection mode. The fragment then reports each checkbox change back, and selectList holds the
 * checked beans that the bottom button sends. httpSetRead posts their ids; on success for the
 * batch and long-press paths it leaves edit mode and reloads the list, while opening an item only
 * informs the server.
 */
package com.android.sun.intelligence.module.todo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.todo.bean.AnnouncementsBean;
import com.android.sun.intelligence.module.todo.fragment.AnnouncementsFragment;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通知公告：全部通知公告列表（AnnouncementsFragment），搜索，编辑模式下多选标为已读；
 * 点开一条（进入详情）或长按“标为已读”时把它标为已读。
 */
public class AnnouncementsMainActivity extends CommonAfterLoginActivity implements View.OnClickListener,
        AnnouncementsFragment.OnCheckBoxChangedListener {

    private static final int REQUEST_SEARCH = 10003;
    private static final String TITLE = "全部通知公告";

    private TextView titleName, selectAllTv, editTv, cancelTv;
    private View backIv, searchView, bottomLayout;
    private Button readBtn;
    private AnnouncementsFragment fragment;
    /**
     * Beans checked in edit mode; cleared whenever edit mode starts or ends, and rebuilt by
     * selectAll.
     */
    private final List<AnnouncementsBean> selectList = new ArrayList<>();
    /**
     * Whether the left button currently offers to cancel select-all; setEditLeftBtn keeps it in
     * step with the label.
     */
    private boolean isSelectAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_alert2);
        titleName = (TextView) findViewById(R.id.activity_base_title_name);
        backIv = findViewById(R.id.id_back);
        selectAllTv = (TextView) findViewById(R.id.id_select);
        // editTv is the id_select_all view and selectAllTv is the id_select view; onClick
        // dispatches by these ids, so id_select_all enters edit mode.
        editTv = (TextView) findViewById(R.id.id_select_all);
        cancelTv = (TextView) findViewById(R.id.id_cancel);
        searchView = findViewById(R.id.header_search);
        bottomLayout = findViewById(R.id.bottom_linear);
        readBtn = (Button) findViewById(R.id.bottom_read);
        // Only marking read is offered on this screen, so the delete button is hidden.
        findViewById(R.id.bottom_delete).setVisibility(View.GONE);
        editTv.setText("编辑");
        setTitle(TITLE);
        for (View v : new View[]{backIv, selectAllTv, editTv, cancelTv, searchView, readBtn}) {
            v.setOnClickListener(this);
        }
        fragment = AnnouncementsFragment.getInstance(null, null);
        fragment.setOnCheckBoxChangedListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.address_orignization_fragment, fragment).commit();
    }

    @Override
    protected void initTitleView(boolean hasTitleBar) {
        // Passes false whatever is asked; the title text goes to titleName from this layout
        // instead (see setTitle).
        super.initTitleView(false);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleName.setText(title);
    }

    public boolean getIsSelectAll() {
        return isSelectAll;
    }

    public void setEditLeftBtn(boolean selectAll) {
        isSelectAll = selectAll;
        selectAllTv.setText(selectAll ? "取消全选" : "全选");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_back) {
            onBackPressed();
        } else if (id == R.id.header_search) {
            startActivityForResult(new Intent(this, AnnouncementsSearchActivity.class), REQUEST_SEARCH);
        } else if (id == R.id.id_select_all) {
            // Edit mode is not entered on an empty or unloaded list.
            if (ListUtils.isEmpty(fragment.getDataList())) return;
            fragment.setIsSelect(true);
            setEditMode(true);
        } else if (id == R.id.id_cancel) {
            fragment.setIsSelect(false);
            setEditMode(false);
        } else if (id == R.id.id_select) {
            selectAll(!isSelectAll);
        } else if (id == R.id.bottom_read) {
            // 没有选中时“全部已读”：已载入的未读公告都标为已读
            List<AnnouncementsBean> list = new ArrayList<>();
            // With nothing selected, the button marks all loaded rows read; otherwise it sends
            // only the selection. Either way, only list rows that are still unread are sent. For
            // example, 3 selected rows of which 1 is already read sends 2.
            for (AnnouncementsBean bean : selectList.isEmpty() && fragment.getDataList() != null ? fragment.getDataList() : selectList) {
                if (bean.getViewType() == AnnouncementsFragment.VIEW_TYPE_LIST && !bean.getIsRead()) list.add(bean);
            }
            if (list.isEmpty()) {
                showShortToast("没有未读的通知公告");
            } else if (HttpUtils.isConnect(this)) {
                showProgressDialog(R.string.being_change);
                // With refresh true, success leaves edit mode and reloads the list.
                httpSetRead(list, true);
            } else {
                showShortToast(R.string.network_link_unavailable);
            }
        }
    }

    private void setEditMode(boolean edit) {
        // Starting from an empty selection on entry and on exit keeps selectList, the title count
        // and the left button in agreement.
        selectList.clear();
        setEditLeftBtn(false);
        readBtn.setText("全部已读");
        cancelTv.setVisibility(edit ? View.VISIBLE : View.GONE);
        selectAllTv.setVisibility(edit ? View.VISIBLE : View.GONE);
        editTv.setVisibility(edit ? View.GONE : View.VISIBLE);
        backIv.setVisibility(edit ? View.GONE : View.VISIBLE);
        bottomLayout.setVisibility(edit ? View.VISIBLE : View.GONE);
        searchView.setClickable(!edit);
        setTitle(TITLE);
    }

    private void selectAll(boolean select) {
        selectList.clear();
        List<AnnouncementsBean> list = fragment.getDataList();
        for (int i = 0; list != null && i < list.size(); i++) {
            AnnouncementsBean bean = list.get(i);
            // Rows of other view types are neither checked nor selected.
            if (bean.getViewType() != AnnouncementsFragment.VIEW_TYPE_LIST) continue;
            bean.setIsChecked(select);
            if (select) selectList.add(bean);
        }
        setEditLeftBtn(select);
        fragment.notifyDataSetChanged();
        onSelectChanged();
    }

    private void onSelectChanged() {
        readBtn.setText(selectList.isEmpty() ? "全部已读" : "标记已读");
        // For example, 3 selected gives select_title formatted with 3; an empty selection restores
        // the plain title.
        setTitle(selectList.isEmpty() ? TITLE : getString(R.string.select_title, selectList.size()));
    }

    @Override
    public void onCheckBoxChanged(int position, AnnouncementsBean bean, boolean isChecked) {
        // Reads the bean's own flag; the contains check keeps a bean from being listed twice.
        if (bean.isChecked() && !selectList.contains(bean)) selectList.add(bean);
        if (!bean.isChecked()) selectList.remove(bean);
        // Unchecking one row after select-all turns the left button back to select-all; checking
        // every row by hand does not switch it the other way.
        if (isSelectAll && !bean.isChecked()) setEditLeftBtn(false);
        onSelectChanged();
    }

    @Override
    public void onChildItemClick(View v, int position) {
        // There is no progress dialog and no reload here; the server is told only when connected,
        // and otherwise nothing is sent.
        AnnouncementsBean bean = fragment.getDataList().get(position);
        // 列表在点开时已把它显示为已读，这里告诉服务器
        if (HttpUtils.isConnect(this)) httpSetRead(Collections.singletonList(bean), false);
    }

    @Override
    public void onChildItemLongClick(View v, int position) {
        final AnnouncementsBean bean = fragment.getDataList().get(position);
        // Only unread list rows offer the menu.
        if (bean.getViewType() != AnnouncementsFragment.VIEW_TYPE_LIST || bean.getIsRead()) return;
        new AlertDialog.Builder(this).setItems(new String[]{"标为已读"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Connectivity is checked when the menu item is tapped, not when the menu opens.
                if (HttpUtils.isConnect(AnnouncementsMainActivity.this)) {
                    httpSetRead(Collections.singletonList(bean), true);
                } else {
                    showShortToast(R.string.network_link_unavailable);
                }
            }
        }).show();
    }

    /**
     * remind/updateMessageFileStatus.do 标为已读；refresh 时成功后刷新列表和标题的未读数
     */
    private void httpSetRead(final List<AnnouncementsBean> list, final boolean refresh) {
        StringBuilder ids = new StringBuilder();
        for (AnnouncementsBean bean : list) {
            // Ids are comma-joined, e.g. ids 7 and 9 give "7,9".
            ids.append(ids.length() == 0 ? "" : ",").append(bean.getId());
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", SPAgreement.getInstance(this).getUserId());
        params.addBodyParameter("messageIds", ids.toString());
        HttpManager.httpGetWithoutCache(Agreement.getImsInterf() + "remind/updateMessageFileStatus.do", params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                dismissProgressDialog();
                // Item opens pass refresh false and stop here.
                if (!refresh) return;
                // The bean and view updates are posted to the main thread, whatever thread the
                // callback runs on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Updates the sent beans locally, then leaves edit mode and asks the
                        // fragment to reload.
                        for (AnnouncementsBean bean : list) bean.setStatus("1");
                        fragment.setIsSelect(false);
                        setEditMode(false);
                        fragment.httpGetMsgInfo();
                    }
                });
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                // On failure, edit mode and the selection stay as they were, so the user can try
                // again.
                dismissProgressDialog();
                showFailureToast(result);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK) {
            fragment.httpGetMsgInfo();
        }
    }
}
