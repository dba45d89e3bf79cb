package com.android.sun.intelligence.module.chat.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.fragment.BaseLazyFragment;
import com.android.sun.intelligence.module.addressbook.activity.SelectStaffActivity;
import com.android.sun.intelligence.module.chat.activity.GroupChatActivity;
import com.android.sun.intelligence.module.chat.activity.SearchActivity;
import com.android.sun.intelligence.module.chat.activity.SingleChatActivity;
import com.android.sun.intelligence.module.chat.activity.SubscribeMsgActivity;
import com.android.sun.intelligence.module.chat.enumerate.MessageType;
import com.android.sun.intelligence.module.chat.util.ChatManagerUtils;
import com.android.sun.intelligence.module.chat.view.MessageRecyclerView;
import com.android.sun.intelligence.module.main.activity.AppMainActivity;
import com.android.sun.intelligence.module.main.bean.MessageBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.BaseRecyclerView;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import org.json.JSONObject;

/**
 * Message list tab. It shows one row per chat from Realm, keeps the host's unread badge in step,
 * and opens the matching chat screen on tap.
 */
public class MessageFragment extends BaseLazyFragment implements BaseRecyclerView.OnItemClickListener, BaseRecyclerView.OnItemLongClickListener {

    private static final int REQUEST_CREATE_GROUP = 1;

    /**
     * Request code for chat screens. A group id returned with it is handled in onActivityResult.
     */
    public static final int REQUEST_ENTER_CHAT = 2;

    private MessageRecyclerView messageRV;
    private View emptyView;
    private TextView tvConnTips;

    private Realm realm = MyApplication.getInstance().getRealm();

    private SPAgreement spAgreement;

    /**
     * 处理是否首次加载
     */
    private boolean isFirstInit = true;

    public static MessageFragment getInstance() {
        return new MessageFragment();
    }

    /**
     * Updates the list's network state and the long-connection tip text. It is registered in
     * onResume and unregistered in onPause, so it only runs while the views from onCreateView
     * exist.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 网络变化监听广播
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    messageRV.setNetworkAvailable(true);
                } else {
                    messageRV.setNetworkAvailable(false);
                }
            } else if ("com.android.sun.conn_success".equals(intent.getAction())) {
                // 长连接链接成功
                String info = intent.getStringExtra("info");
                tvConnTips.setText(info);
            } else if ("com.android.sun.conn_failed".equals(intent.getAction())) {
                // 长连接链接失败
                String info = intent.getStringExtra("info");
                tvConnTips.setText(info);
            }
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_layout, container, false);
        messageRV = view.findViewById(R.id.fragment_message_messageRV);
        emptyView = view.findViewById(R.id.fragment_message_emptyViewVG);
        tvConnTips = view.findViewById(R.id.tv_conn_tips);
        messageRV.setOnItemClickListener(this);
        messageRV.setOnItemLongClickListener(this);
        // 点击创建群聊
        view.findViewById(R.id.fragment_chat_empty_view_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createGroupChat(getActivity());
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createGroupChat(getActivity());
            }
        });
        // 跳转到搜索界面
        view.findViewById(R.id.fragment_message_searchView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(attachContext, SearchActivity.class));
            }
        });
        spAgreement = SPAgreement.getInstance(attachContext);
        // Records whether a finger is on the list, so loadData can hold off refreshing. Returning
        // false lets the list handle the touch as usual.
        messageRV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    isInTouch = true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    isInTouch = false;
                }
                return false;
            }
        });
        return view;
    }

    private boolean isInTouch;

    public void loadData() {
        int state = messageRV.getScrollState();
        // Refreshing is skipped while a finger is on the list or the list is still scrolling, so
        // rows do not jump under the user. A scroll state of 0 is the idle state. An empty list is
        // always filled.
        if (!ListUtils.isEmpty(messageRV.getList()) && (isInTouch || state != RecyclerView.SCROLL_STATE_IDLE)) {
            return;
        }
        final RealmResults<MessageBean> beanList = messageRV.sort(realm.where(MessageBean.class).findAll());
        messageRV.setList(beanList);
        updateVisibility(beanList);
        // 获取勿扰模式的消息条数
        int notDisturbNum = 0;
        if (!ListUtils.isEmpty(beanList)) {
            for (MessageBean bean : beanList) {
                if (bean.isNotDisturb()) {
                    notDisturbNum = notDisturbNum + bean.getUnReadNum();
                }
            }
        }
        int sum = beanList.sum("unReadNum").intValue();
        ((AppMainActivity) attachContext).updateUnReadNum(sum >= notDisturbNum ? sum - notDisturbNum : sum);
        // Earlier listeners on this result set are cleared, so only one listener keeps updating
        // the list and the badge.
        beanList.removeAllChangeListeners();
        beanList.addChangeListener(new RealmChangeListener<RealmResults<MessageBean>>() {
            @Override
            public void onChange(RealmResults<MessageBean> messageBeen) {
                int notDisturbNum = 0;
                // 获取勿扰模式的消息条数
                if (!ListUtils.isEmpty(messageBeen)) {
                    for (MessageBean bean : messageBeen) {
                        if (bean.isNotDisturb()) {
                            notDisturbNum = notDisturbNum + bean.getUnReadNum();
                        }
                    }
                }
                // 赋值列表
                messageRV.setList(messageBeen);
                updateVisibility(messageBeen);
                Number unReadNum = messageBeen.sum("unReadNum");

                // The listener can fire after the fragment is detached. Without this check, the
                // cast below would fail on a null context. The host must be an AppMainActivity.
                if (attachContext == null) {
                    return;
                }

                int num = unReadNum == null ? 0 : unReadNum.intValue();
                ((AppMainActivity) attachContext).updateUnReadNum(num >= notDisturbNum ? num - notDisturbNum : num);
            }
        });
        // The company group lookup is tried at most once per fragment instance. Once SPAgreement
        // records it as fetched, it is skipped for good.
        if (!isFirstInit)
            return;
        isFirstInit = false;
        if (!spAgreement.getAlreadyGetCompanyGroupInfo()) {
            getCompanyGroupId();
        }
    }

    private void updateVisibility(final RealmResults<MessageBean> beanList) {
        if (ListUtils.isEmpty(beanList)) {
            emptyView.setVisibility(View.VISIBLE);
            messageRV.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            messageRV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.android.sun.conn_success");
        filter.addAction("com.android.sun.conn_failed");
        // Must stay paired with the unregister in onPause, because unregistering a receiver that
        // was never registered throws.
        attachContext.registerReceiver(networkReceiver, filter);
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        attachContext.unregisterReceiver(networkReceiver);
    }

    /**
     * 创建群聊
     */
    public void createGroupChat(Activity activity) {
        Intent intent = new Intent(new Intent(activity, SelectStaffActivity.class));
        intent.putExtra("is_can_select_self", false);
        intent.putExtra("IS_SELECT_GROUP_CHAT", true);
        intent.putExtra("IS_SELECT_TO_CREATE_GROUP_CHAT", true);
        startActivityForResult(intent, REQUEST_CREATE_GROUP);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int i) {
        MessageBean bean = messageRV.getItem(i);
        if (bean == null)
            return;
        MessageType messageType = MessageType.getMessageType(bean.getMsgType());
        // Message types other than the three below are ignored on tap.
        switch (messageType) {
            case CHAT:
                // 跳转到单聊界面
                SingleChatActivity.startActivityForResult(attachContext, bean.getId(), null, REQUEST_ENTER_CHAT);
                break;
            case GROUP_CHAT:
                // 跳转到群聊界面
                GroupChatActivity.startActivity(attachContext, bean.getId());
                break;
            case PUBLIC_CHAT:
                // 跳转到公众号聊天界面
                SubscribeMsgActivity.enterActivity(attachContext, bean.getId());
                break;
        }
    }

    @Override
    public void onItemLongClick(RecyclerView recyclerView, View view, final int position) {
        final MessageBean bean = messageRV.getItem(position);
        // The pinned state is read when the dialog opens. It sets the first item's label and
        // decides which action that item runs.
        final boolean isTop = bean.isTop();
        new AlertDialog.Builder(attachContext).setItems(new String[]{isTop ? "取消置顶" : "置顶", "移除"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Item 1 is the remove entry, and item 0 toggles pinning.
                if (i == 1) {
                    // 移除
                    messageRV.notifyItemRemoved(position);
                    updateVisibility(messageRV.getList());
                } else {
                    if (isTop) {
                        // 取消置顶
                        messageRV.cancelTop(position);
                    } else {
                        // 置顶
                        messageRV.placeTop(position);
                    }
                }
            }
        }).create().show();
    }

    public void restAwhile(boolean isRestAwhile) {
        // Calls made before the view is created are dropped.
        if (messageRV == null)
            return;
        messageRV.setRestAwhile(isRestAwhile);
    }

    /**
     * 处理创建群聊及聊天界面返回的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without extras are ignored.
        if (resultCode != Activity.RESULT_OK || data == null)
            return;

        Bundle bundle = data.getExtras();
        if (bundle == null) return;

        if (requestCode == REQUEST_CREATE_GROUP) {
            // 发起创建群聊
            ChatManagerUtils.getInstance().createGroup(attachContext, bundle.getStringArrayList("has_select_staff_list"), null);
        } else if (requestCode == REQUEST_ENTER_CHAT) {
            // 从某个聊天界面回来
            String groupId = bundle.getString("EXTRA_CREATE_GROUP_ID");
            // A chat screen returns a group id only when a new group was created from it.
            // Otherwise nothing happens.
            if (TextUtils.isEmpty(groupId))
                return;

            // 进入新建的群聊
            GroupChatActivity.startActivity(attachContext, groupId);
        }
    }

    /**
     * 获取公司群聊ID
     */
    private void getCompanyGroupId() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userName", spAgreement.getUserName());
        params.addBodyParameter("entId", spAgreement.getCurCompanyId());
        HttpManager.httpGet(Agreement.getImsInterf() + "group/getEntGroupId.do", params, new HttpManager.RequestCallBack() {

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                if (!result.has("id"))
                    return;
                String id;
                try {
                    id = result.getString("id");
                } catch (Exception e) {
                    id = "";
                    e.printStackTrace();
                }
                // A missing or empty id leaves the flag unset, so the lookup is tried again when a
                // new fragment instance first loads.
                if (TextUtils.isEmpty(id))
                    return;
                final String finalGroupId = id;
                ((Activity) attachContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resolveLoadGroupResult(finalGroupId);
                    }
                });
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
            }
        }, 0);
    }

    /**
     * 初始化群聊信息（添加了一个公司群聊，但是是虚拟的。例如：还没收到消息）
     */
    private void resolveLoadGroupResult(final String groupId) {
        // 标记已获取过公司群聊信息，只需获取一次
        spAgreement.setAlreadyGetCompanyGroupInfo(true);
        // 判断这个群聊是否已经存在在数据库
        MessageBean messageBean = MessageBean.findBeanById(realm, groupId);
        // The flag is already set before this check. A group that is already in the database
        // therefore also counts as fetched, and no placeholder is written.
        if (messageBean != null) return;

        // This writes a placeholder row holding only the id and the group chat type, so the
        // company group shows in the list before any message arrives. loadData runs after the
        // commit to read it back.
        realm.executeTransactionAsync(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                MessageBean bean = new MessageBean();
                bean.setId(groupId);
                bean.setMsgType(MessageType.GROUP_CHAT.getMessageType());
                realm.insertOrUpdate(bean);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                loadData();
            }
        });
    }
}
