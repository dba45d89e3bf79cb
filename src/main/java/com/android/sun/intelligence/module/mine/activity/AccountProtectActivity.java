/*
 * Lets the user turn account protection on or off and view or delete the devices tied to the
 * account. The starting switch state comes from the iS_START_ACCOUNT_PROTECT extra. Switch changes
 * send updatePrivacyInfo with "1" or "0", and turning protection on also fetches the device list.
 * The list and privacy requests report back through mUIHandler to runOnUiThread(Message), which
 * dismisses the progress dialog on every message and then fills the list or shows a toast. A
 * failed privacy update turns the switch back while isRestoringSwitch is set, so no second request
 * is sent. A long press on a device offers deletion.
 */
package com.android.sun.intelligence.module.mine.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.base.customview.SwitchButton;
import com.android.sun.intelligence.module.mine.bean.EquipmentBean;
import com.android.sun.intelligence.module.mine.view.MineEquipmentRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :帐号保护
 */
public class AccountProtectActivity extends CommonAfterLoginActivity implements BaseRecyclerView.OnItemLongClickListener {

    /**
     * Each code is both the HttpManager request code and the message what that
     * runOnUiThread(Message) switches on.
     */
    private static final int MINE_INFO_PRIVACY_SET_PROTECT = 1112;//开启/关闭帐号保护
    private static final int MINE_GET_CURRENT_EQUIPMENT_LIST = 1113;//设备列表
    private static final int MINE_GET_DELETE_EQUIPMENT_INFO = 1114;//删除设备

    private MineEquipmentRecyclerView contactRV;
    private SwitchButton protectSwitch;
    private ViewGroup mFragmentContainer;
    private TextView listTitle;
    private EquipmentBean equipmentBean;
    private SPAgreement spAgreement;
    private TextView mHintIV;
    private boolean isStart;
    /**
     * True only while the switch is set back after a failed update, so the change listener updates
     * the views without sending another request.
     */
    private boolean isRestoringSwitch;
    /**
     * Extra key read in onCreate and set by AccountSecurityActivity. When the extra is absent,
     * protection starts off.
     */
    public static String iS_START_ACCOUNT_PROTECT = "iS_START_ACCOUNT_PROTECT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_protect);
        spAgreement = SPAgreement.getInstance(this);
        isStart = getIntent().getBooleanExtra(iS_START_ACCOUNT_PROTECT,false);
        setTitle("帐号保护");
        initView();
        initData();
    }
    private void initData(){
        contactRV = new MineEquipmentRecyclerView(this);
        contactRV.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
        mFragmentContainer.addView(contactRV);
        contactRV.setOnItemLongClickListener(this);
        // Set before the listener is attached, so the initial state sends no request.
        protectSwitch.setChecked(isStart);
        protectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isRestoringSwitch) {
                    setResultView(isChecked);
                    return;
                }
                if (!isChecked){
                    setResultView(false);
                    updatePrivacyInfo(MINE_INFO_PRIVACY_SET_PROTECT,"0");
                }else {
                    setResultView(true);
                    updatePrivacyInfo(MINE_INFO_PRIVACY_SET_PROTECT,"1");
                    // Turning on also reloads the devices. Turning off only hides the list and
                    // leaves its items in place.
                    getEquipmentList();
                }
            }
        });

        setResultView(isStart);

        if (isStart){
            showProgressDialog(R.string.being_load);
            // The list is loaded at start only when protection is already on.
            getEquipmentList();
        }
    }

    @Override
    public void httpReLoadData() {
        showProgressDialog(R.string.being_load);
        getEquipmentList();
    }
    private void initView() {
        protectSwitch = (SwitchButton) findViewById(R.id.protect_select);
        mFragmentContainer = (ViewGroup) findViewById(R.id.activity_base_fragmentContainer);
        listTitle = (TextView) findViewById(R.id.title_list);
        mHintIV = (TextView) findViewById(R.id.activity_search_base_emptyHint);
        mHintIV.setText("无数据");
    }

    private void setResultView(Boolean visible) {
        if (!visible) {
            mFragmentContainer.setVisibility(View.GONE);
            listTitle.setVisibility(View.GONE);

        } else {
            listTitle.setVisibility(View.VISIBLE);
            mFragmentContainer.setVisibility(View.VISIBLE);

        }
    }


    /**
     * 获取设备列表
     */
    private void getEquipmentList(){
        // userId goes in the query string, and no body parameters are sent.
        String url = Agreement.getImsInterf() + "user/getEquipmentList.do?"
                + "userId=" + spAgreement.getUserId();
        HttpManager.httpGet(url, null, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result,int requestCode) {
                // Failure shows the fail-refresh state and the server info. It then sends an empty
                // message whose null obj only makes runOnUiThread(Message) dismiss the progress
                // dialog.
                setFailRefresh();
                showShortToast(JSONUtils.getJsonInfo(result));
                mUIHandler.sendEmptyMessage(MINE_GET_CURRENT_EQUIPMENT_LIST);
            }

            @Override
            public void onSuccess(JSONObject result,int requestCode) {
                setHide();
                mUIHandler.sendMessage(mUIHandler.obtainMessage(MINE_GET_CURRENT_EQUIPMENT_LIST,result));
            }
        }, MINE_GET_CURRENT_EQUIPMENT_LIST, true);

    }
    private void setImageSelected(String setData, ImageView imageView) {
        // An empty value leaves the views and the image unchanged; only "1" shows the list and
        // selects the image.
        if (!TextUtils.isEmpty(setData)) {
            if (setData.equals("1")) {
                    setResultView(true);
                imageView.setSelected(true);
            } else {
                    setResultView(false);
                imageView.setSelected(false);
            }
        }
    }
    /**
     * 更新个人隐私信息设置（0：关闭/1：开启）
     *
     * @param setData    开启或者关闭接口
     * @param currentRequestCode 代码
     */
    private void updatePrivacyInfo(final int currentRequestCode, final String setData) {
        String privacySetUrl = null;
        // Only this request code gets a parameter name here, and setData is appended after it. For
        // example, "1" gives a URL ending in &secure=1.
        if (currentRequestCode == MINE_INFO_PRIVACY_SET_PROTECT) {
            privacySetUrl = "&secure=";
        }
        String url = Agreement.getImsInterf() + "user/updateUserPrivacyPrivilege.do?" +
                "userId=" + spAgreement.getUserId() +
                privacySetUrl +
                setData;

        HttpManager.httpGet(url, null, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result,int requestCode) {
                // On failure the message is shown and the switch is turned back.
                showShortToast(JSONUtils.getJsonInfo(result));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isRestoringSwitch = true;
                        // Restores the state from before the change: a failed "1" sets the switch
                        // off, and a failed "0" sets it on.
                        protectSwitch.setChecked("0".equals(setData));
                        isRestoringSwitch = false;
                    }
                });
                // The empty message carries no obj, so it only dismisses the progress dialog.
                mUIHandler.sendEmptyMessage(currentRequestCode);
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                // setData travels as obj, so runOnUiThread(Message) can pick the on or off toast.
                mUIHandler.sendMessage(mUIHandler.obtainMessage(currentRequestCode, setData));
            }
        }, currentRequestCode, true);
    }

    @Override
    protected void runOnUiThread(Message msg) {
        super.runOnUiThread(msg);
        dismissProgressDialog();
        // Failure messages carry no obj and stop here, right after the dialog is dismissed.
        if (msg.obj == null) {
            return;
        }
        switch (msg.what) {
            case MINE_GET_CURRENT_EQUIPMENT_LIST:
                JSONObject obj = (JSONObject)msg.obj;
                try{
                    // A missing or malformed list field throws JSONException. The exception is
                    // only printed, and the list and hint stay as they were.
                    ArrayList<EquipmentBean> list = JSONUtils.parseArray(obj.getString("list"), EquipmentBean.class);
                    if (!ListUtils.isEmpty(list)) {
                        mHintIV.setVisibility(View.GONE);
                        contactRV.setList(list);
                    } else {
                        // An empty result hides the whole container and shows the no-data hint
                        // instead.
                        mFragmentContainer.setVisibility(View.GONE);
                        mHintIV.setVisibility(View.VISIBLE);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                break;
            case MINE_INFO_PRIVACY_SET_PROTECT:
                 String param = (String) msg.obj;
                if (param.equals("1")) {
                    showShortToast("开启帐号保护");
                } else {
                    showShortToast("关闭帐号保护");
                }
                break;
        }
    }
    /**
     * 删除设备
     *
     * @param id  bean的id
     */
    private void httpDeleteEquipment(final String id) {
        String url = Agreement.getImsInterf() + "user/deleteEquipment.do?" +
                "userId=" + spAgreement.getUserId() +
                "&id=" + id;
        // Each long press overwrites equipmentBean, so the bean is captured here. remove(Object)
        // later drops the first list element equal to it, and the adapter is told the whole data
        // set changed.
        final EquipmentBean deletedBean = equipmentBean;
        HttpManager.httpGet(url, null, new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result,int requestCode) {
                // A failed delete only sends an empty message, which dismisses the progress
                // dialog. No toast is shown and the list stays as it was.
                mUIHandler.sendEmptyMessage(MINE_GET_DELETE_EQUIPMENT_INFO);
            }

            @Override
            public void onSuccess(JSONObject result,int requestCode) {
                // Removes the device that was held in equipmentBean when the request was sent.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        contactRV.getList().remove(deletedBean);
                        contactRV.notifyDataSetChanged();
                        showShortToast("删除成功");
                    }
                });
            }
        }, MINE_GET_DELETE_EQUIPMENT_INFO, true);
    }
    /**
     * 点击开启/关闭帐号保护 触发
     *
     */
    public void clickAccountProtect(View view) {
        if (HttpUtils.isConnect(this)) {
            showProgressDialog(R.string.being_load);
            // Toggling fires the change listener, which sends the request. The progress dialog
            // shown here closes when that request's message arrives.
            protectSwitch.setChecked(!protectSwitch.isChecked());
        } else {
            showShortToast(R.string.network_link_unavailable);
        }
    }

    /**
     * 更新状态
     *
     * @param privacyInfoCode 开启或者关闭帐号保护
     */
    private void setImageSelected(int privacyInfoCode, SwitchButton checkView) {
        // Sends the opposite of the current checked state. Checked hides the list and sends "0";
        // unchecked shows the list, sends "1" and reloads the devices. The switch itself is not
        // changed here.
        if (checkView.isChecked()) {
            setResultView(false);
            updatePrivacyInfo(privacyInfoCode, "0");
        } else {
            setResultView(true);
            updatePrivacyInfo(privacyInfoCode, "1");
            getEquipmentList();
        }
    }

    @Override
    public void onItemLongClick(RecyclerView parent, View clickView, int position) {
        // The bean is kept in a field so the dialog's click can read its id. A null entry opens no
        // dialog.
        equipmentBean = contactRV.getList().get(position);
        if (equipmentBean == null) {
            return;
        }

        final String[] stringItem = {"删除"};
        AlertDialog dialog = new AlertDialog.Builder(this).setItems(stringItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the only item, the delete entry. Without a connection nothing is
                // sent, and a toast explains why.
                switch (which) {
                    case 0:
                        if (HttpUtils.isConnect(AccountProtectActivity.this)) {
                            httpDeleteEquipment(equipmentBean.getId());
                        } else {
                            showShortToast(R.string.network_link_unavailable);
                        }
                        break;
                }
            }
        }).create();
        dialog.show();
    }
}
