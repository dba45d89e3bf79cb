/*
 * Keeps one XMPP connection open for chat and turns broadcasts into login, logout, send and
 * receipt work. onCreate registers msgReceiver and, if the network is up, either logs in with the
 * saved server address or first fetches one over HTTP through getOpenFireInfoFromServer. When a
 * fetch returns a changed address, that method calls startLogin. startLogin queues getLogin on a
 * single-thread executor, so connect and login run one at a time away from the main thread, and a
 * failed getLogin starts a new address fetch. The connection, the changed-address flag and the
 * saved resource are shared by these paths, and connectionListener reports each state change as a
 * success or failure broadcast.
 */
package com.android.sun.im.smack;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.android.sun.album.task.Poster;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.module.chat.enumerate.MessageType;
import com.android.sun.intelligence.module.chat.enumerate.MsgState;
import com.android.sun.intelligence.module.chat.util.SendMsgUtils;
import com.android.sun.intelligence.module.login.VerificationCodeLoginActivity;
import com.android.sun.intelligence.module.main.bean.MessageBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import io.realm.Realm;

import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.ping.android.ServerPingWithAlarmManager;
import org.json.JSONObject;

/*
 * Service用于维护整个聊天功能的服务
 * 管理链接的建立与关闭，接收与发送消息
 */
public class IMService extends Service {
    public static final int GRAY_SERVICE_ID = 1001;

	/** 消息广播包名 */
	public final static String IM_broadcast_package = "com.android.sun";

	// 消息id
	public static final String EXTRA_MSG_ID = "EXTRA_MSG_ID";
	// 登录
	public static final String ACTION_IM_LOGIN = IM_broadcast_package
			+ ".login";
	// 注销
	public static final String ACTION_IM_LOGOUT = IM_broadcast_package
			+ ".loginout";
	// 发送消息
	public static final String ACTION_IM_SEND_MSG = IM_broadcast_package
			+ ".sendmsg";

	/**
	 * Sent by sendConnStatus with a short state text in the "info" extra: this action for failure
	 * events, the next one for success events.
	 */
	public static final String ACTION_OPEN_FIRE_CONN_FAILED = IM_broadcast_package
			+ ".conn_failed";
	public static final String ACTION_OPEN_FIRE_CONN_SUCCESS = IM_broadcast_package
			+ ".conn_success";

	// 已读回执与已接收回执
	public static final String ACTION_READ_RECEIPT = IM_broadcast_package
			+ ".readReceipt";
	public static final String ACTION_RECEIVE_RECEIPT = IM_broadcast_package
			+ ".receiveReceipt";

	public static final String EXTRA_RECEIPT_BEAN = "EXTRA_RECEIPT_BEAN";
    public static final String MSG_PROPERTY_LIST = "msg property list";

	public static final String domain = "@lx-pc";
	public static final String receipt_domain = "@msgsendreceipt.lx-pc";
	public static final String group_domain = "@msgsendgroup.lx-pc";
	public static final String sendread_domain = "@msgread.lx-pc";
    public static final String DOMAIN = "im";//openFire在配置文件中的域名


    /**
     * Handed to every bound client by onBind, so clients call getService and use this instance
     * directly.
     */
    private final IBinder mBinder = new LocalBinder();
    private Context context;
    /**
     * Created in onCreate with exactly one thread, so logins queued by startLogin run strictly one
     * after another; closeConnection shuts it down.
     */
    private ExecutorService mExecutorService;
    /**
     * Null until the first getLogin builds it and set back to null by closeConnection; getLogin
     * replaces it when the server address changed or it is no longer connected.
     */
    private AbstractXMPPConnection connection;
    private Chat myChat;
    /**
     * Set true after a complete getLogin run and false when closeConnection disconnects.
     */
    private boolean isAlreadyLogin = false;

	/**
	 * Read from preferences at each fresh connection so repeated logins keep the same resource; it
	 * is also passed to the handler of every received stanza.
	 */
	private String resource;

	private SPAgreement sp;
	/**
	 * userName and pwd start empty and are filled from preferences on first use by getUserName and
	 * getPassword; an empty stored value is read again on the next call.
	 */
	private String userName = "";
	private String pwd = "";

    public static final String CONN_STATUS_TAG = "conn_status_tag";
    // 与 Context.RECEIVER_NOT_EXPORTED 取值一致（API 33 起可用）
    private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;
    /**
     * True from the start of getLogin until its finally block; every connectionListener callback
     * except reconnectingIn also clears it.
     */
    private boolean isConnecting = false;
    /**
     * Written only by compareIpAndPort; while true, getLogin builds a new connection even if the
     * old one is still connected.
     */
    private boolean isOpenFireServerChanged = false;
    /**
     * Class used for the client Binder. Because we know this service always
     * runs in the same process as its clients, we don't need to deal with IPC.
     */
    public class LocalBinder extends Binder {
        public IMService getService() {
            return IMService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(CONN_STATUS_TAG, "IMService onCreate()");
        // Kept so the listener callbacks and closeConnection can reach the service.
        context = this;
        sp = SPAgreement.getInstance(this);
        mExecutorService = Executors.newFixedThreadPool(1);

        // On Android O and later the service runs in the foreground with an empty notification on
        // the channel id CHANNEL_ID_CHAT, which has to exist for the notification to show.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            /**
             * 以前台服务方式运行
             */
            Notification.Builder builder = new Notification.Builder(getApplicationContext(), "CHANNEL_ID_CHAT");
            Notification notification = builder.build();
            startForeground(1, notification);

        }

        // Holds the five service actions this receiver dispatches, plus system connectivity
        // changes.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_IM_SEND_MSG);
        intentFilter.addAction(ACTION_IM_LOGIN);
        intentFilter.addAction(ACTION_IM_LOGOUT);
        intentFilter.addAction(IMService.ACTION_RECEIVE_RECEIPT);
        intentFilter.addAction(IMService.ACTION_READ_RECEIPT);

        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // From API 33 the receiver is registered as not exported, so other apps cannot deliver
        // these actions to it; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(msgReceiver, intentFilter, RECEIVER_NOT_EXPORTED_FLAG);
        } else {
            registerReceiver(msgReceiver, intentFilter);
        }
        //默认第一次打开app 检查网络，若网络正常 尝试建立openfire链接
        if(HttpUtils.isConnect(this)){
            checkOpenFireIPExist();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the receiver is released here; the connection stays as it is unless logout closed
        // it first.
        unregisterReceiver(msgReceiver);
        Log.w("service", "---------------->>>onDestroy");
    }

    @Override
    public boolean onUnbind(Intent intent) {
    	return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is not read, and START_STICKY has the system recreate the service after it is
        // killed, which runs onCreate and its first login again.
        return START_STICKY;
    }

    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action maps to one method; the two receipt actions pass the current connection,
			// which is still null before the first getLogin.
			String action = intent.getAction();
			if (action.equals(ACTION_IM_SEND_MSG)) {
				startSendMsg(intent);
			} else if (action.equals(ACTION_IM_LOGIN)) {
				startLogin();
			} else if (action.equals(ACTION_IM_LOGOUT)) {
				logout();
			} else if (action.equals(IMService.ACTION_RECEIVE_RECEIPT)) {
				ReceiptHelper.getInstance(context).sendReceiveReceipt(
						connection);
			} else if (action.equals(IMService.ACTION_READ_RECEIPT)) {
				ReceiptHelper.getInstance(context).sendReadReceipt(connection);
            } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager != null) {
                        NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
                        if (netWorkInfo != null && netWorkInfo.isConnected() && netWorkInfo.isAvailable()) {
                            if (netWorkInfo.getState() == NetworkInfo.State.CONNECTED) {
                                //表示网络已连接
                                Log.e(CONN_STATUS_TAG, "CONNECTIVITY_ACTION and network connected");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
		}
	};

    //接收消息包的监听
    private StanzaListener stanzaListener = new StanzaListener()  {
        @Override
        public void processPacket(Stanza packet) throws SmackException.NotConnectedException {
            //packet是对方发过来的消息
            IMReceivedMsgObservable.getInstance(IMService.this).handlePacket(packet, resource);
        }
    };

    // 获取openFire地址连续失败的次数
    static private int failCount = 0;

    /**
     * 链接状态变化时执行的回调
     */
    ConnectionListener connectionListener = new ConnectionListener() {

        @Override
        public void connected(XMPPConnection connection) {
            isConnecting = false;
            //成功创建链接 （但并不代表成功登录）
            Log.e(CONN_STATUS_TAG, "connected : " + connection.toString());
            sp.setOpenFireConnStatus("open fire conn connected");
            sendConnStatus("connected", true);
        }

        @Override
        public void authenticated(XMPPConnection connection, boolean resumed) {
            isConnecting = false;
            Log.e(CONN_STATUS_TAG, "authenticated : " + connection.toString());
            sp.setOpenFireConnStatus("open fire conn authenticated");
            sendConnStatus("authenticated", true);

            // Below Android O, pings on an AlarmManager schedule start once the connection is
            // authenticated; connectionClosed and connectionClosedOnError stop them.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                //发送ping 数据包   app vs openFire
                ServerPingWithAlarmManager.onCreate(context);
            }
        }

        @Override
        public void connectionClosed() {
            // "Connection closed without error."
            isConnecting = false;
            Log.e(CONN_STATUS_TAG, "connectionClosed");
            sp.setOpenFireConnStatus("open fire conn connectionClosed");
            sendConnStatus("connectionClosed", false);
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                //当app和 openfire断开连接时，停止发送ping 数据包
                ServerPingWithAlarmManager.onDestroy();
            }
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            // "Connection closed due to an exception."
            isConnecting = false;
            e.printStackTrace();
            Log.e(CONN_STATUS_TAG, "connectionClosedOnError with info : " + e.toString());
            sendConnStatus("connectionClosedOnError", false);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                //当app和 openfire断开连接时，停止发送ping 数据包
                ServerPingWithAlarmManager.onDestroy();
            }

            // With the network still up, an error close starts a new address fetch, and that fetch
            // calls startLogin only when compareIpAndPort reports a changed or incomplete address.
            if (HttpUtils.isConnect(context)){
                //当和服务器失去联系，重新动态获取openFireIP地址 并链接
                getOpenFireInfoFromServer();
            }
        }

        @Override
        public void reconnectionSuccessful() {
            isConnecting = false;
            Log.e(CONN_STATUS_TAG, "reconnectionSuccessful");
            sp.setOpenFireConnStatus("open fire conn reconnectionSuccessful");
            sendConnStatus("reconnectionSuccessful", true);
        }

        @Override
        public void reconnectingIn(int seconds) {
            Log.e(CONN_STATUS_TAG, "reconnectingIn " + seconds + " seconds");
        }

        @Override
        public void reconnectionFailed(Exception e) {
            isConnecting = false;
            Log.e(CONN_STATUS_TAG, "reconnectionFailed with info : " + e.toString());
            sp.setOpenFireConnStatus("open fire conn reconnectionFailed");
            sendConnStatus("reconnectionFailed", false);
        }
    };

    /**
     * The action depends on isSuccess: sendConnStatus("connectionClosed", false) broadcasts
     * ACTION_OPEN_FIRE_CONN_FAILED with info "connectionClosed".
     */
    private void sendConnStatus(String info, boolean isSuccess) {
        Intent intent;
        if(isSuccess) {
            intent = new Intent(ACTION_OPEN_FIRE_CONN_SUCCESS);
        }else{
            intent = new Intent(ACTION_OPEN_FIRE_CONN_FAILED);
        }
        intent.putExtra("info", info);
        sendBroadcast(intent);
    }

    /**
     * 开始登录的方法
     */
    private void startLogin() {
        Log.e(CONN_STATUS_TAG, "startLogin()");
        // Automatic reconnection stays off from here until the queued getLogin enables it again on
        // the connection it ends up using.
        MyReconnectionManager.getInstanceFor(connection)
                .disableAutomaticReconnection();
        // Exceptions are caught inside the runnable so one failed login does not end the
        // executor's only thread.
        mExecutorService.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    getLogin();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 建立链接并登录
     * @return 1 表示登录失败，否则为 0
     */
    private int getLogin() {
        XMPPTCPConnectionConfiguration config;
        String openFireIP = "";
        int openFirePort = 0;
        boolean isFailed = false;
        isConnecting = true;
        try {
            // The in-memory address from the last HTTP fetch wins, and the saved preference values
            // are the fallback: an empty in-memory IP with port 0 uses both saved values.
            if(!TextUtils.isEmpty(Agreement.getOpenFireIP())){
                openFireIP = Agreement.getOpenFireIP();
            } else {
                openFireIP = sp.getServerOpenFireIp();
            }
            if(Agreement.getOpenFirePort() != 0){
                openFirePort = Agreement.getOpenFirePort();
            } else {
                openFirePort = sp.getServerOpenFirePort();
            }
            Log.e(CONN_STATUS_TAG, "getLogin() openFireIP = " + openFireIP + " openFirePort = " + openFirePort);
            //长连接地址改变，断开重连
            if (connection == null || isOpenFireServerChanged || !connection.isConnected()) {
                // With no saved IM password the user is sent to verification-code login and 0 is
                // returned, so neither the failure broadcast nor the address fetch in finally
                // runs.
                if(TextUtils.isEmpty(getPassword())){
                    Intent imLogin = new Intent(IMService.this, VerificationCodeLoginActivity.class);
                    imLogin.putExtra("EXTRA_OTHER_LOGIN", true);
                    startActivity(imLogin);
                    return 0;
                }
                // The saved resource is reused; a missing one becomes "myim" followed by the
                // current millisecond clock value, and it is saved before connecting.
                resource = SPAgreement.getInstance(this)
                        .getImServiceResource();
                if (TextUtils.isEmpty(resource)) {
                    resource = "myim" + System.currentTimeMillis();
                }
                // 保存登录resource
                SPAgreement.getInstance(this)
                        .saveImServiceResource(resource);
                // Uses the resolved host and port, a 10000 ms connect timeout and the fixed
                // service name "im", the same value as DOMAIN.
                config = XMPPTCPConnectionConfiguration.builder()
                        .setUsernameAndPassword(getUserName(), // username
                                getPassword())// password
                        .setHost(openFireIP)
                        .setPort(openFirePort)
                        .setConnectTimeout(10000)
                        .setResource(resource).setServiceName("im")
                        .build();
                // 长连接地址改变时旧连接仍连着，先断开
                if (connection != null && connection.isConnected()) {
                    connection.disconnect();
                }
                connection = new XMPPTCPConnection(config);
                Log.e(CONN_STATUS_TAG, "connection = new XMPPTCPConnection(config)");
            }
            // 设置重连配置
            MyReconnectionManager.getInstanceFor(connection)
                    .enableAutomaticReconnection();
            // 添加连接成功和链接失败后的回调
            connection.addConnectionListener(connectionListener);
            // connect 同步执行
            Log.e(CONN_STATUS_TAG, "connection.connect()" + connection.toString());
            // Blocks the executor thread for up to the 10000 ms connect timeout and throws on
            // failure. A connection that is still connected is reused as it is.
            if (!connection.isConnected()) {
                connection.connect();
            }
            // login runs only when the connection is not yet authenticated, so a reused
            // authenticated connection goes straight on to offline messages.
            if (!connection.isAuthenticated()) {
                Log.e(CONN_STATUS_TAG, "!connection.isAuthenticated() connection.login() " + connection.toString());
                connection.login();
            }else {
                Log.e(CONN_STATUS_TAG, "connection.isAuthenticated() " + connection.toString());
            }
            Log.e(CONN_STATUS_TAG, "connection.sendStanza : Presence.Type.unavailable");
            //server resolveOfflineMsg; client show unread msg
            IMReceivedMsgObservable.getInstance(this).resolveOfflineMsg(connection);

            // Removing before adding keeps a single registration of stanzaListener on a reused
            // connection; a null filter lets every stanza through.
            connection.removeAsyncStanzaListener(stanzaListener);
            connection.addAsyncStanzaListener(stanzaListener, null);
            sp.setOpenFireConnStatus("login success");
            isAlreadyLogin = true;
        } catch (IOException e) {
            e.printStackTrace();
            isFailed = true;
        } catch (SmackException e) {
            e.printStackTrace();
            isFailed = true;
            sp.setOpenFireConnStatus("login failed, info : " + e.toString());
            Log.e(CONN_STATUS_TAG, "SmackException : " + e.toString());
        } catch (XMPPException e) {
            e.printStackTrace();
            isFailed = true;
            // For SASL failures the error condition is read, but only the exception text is
            // logged.
            if (e instanceof SASLErrorException) {
                ((SASLErrorException) e).getSASLFailure().getSASLError();
                Log.i("", "IMServer Login fail, info = " + e.toString());
            }
            Log.e(CONN_STATUS_TAG, "XMPPException : " + e.toString());
            sp.setOpenFireConnStatus("login failed, info : " + e.toString());
        } finally {
            // Any IOException, SmackException or XMPPException counts as failure: a failure
            // broadcast goes out and a new address fetch starts, which stops retrying after the
            // third failed fetch in a row.
            isConnecting = false;
            if (isFailed) {
                sendConnStatus("openFire 服务器连接异常", false);
                //登录失败，重新获取openFire地址
                getOpenFireInfoFromServer();
            }
        }
        // startLogin does not read this value.
        return isFailed ? 1 : 0;
    }

    /**
     * Takes the message id from the intent, loads the matching ChatBean from Realm and sends it
     * over the current connection, or marks it failed.
     */
    private void startSendMsg(Intent intent) {
        Bundle data = intent.getExtras();
        String id = null;//发送的主键id   必须要有
        if(data != null) {
            id = data.getString(EXTRA_MSG_ID);
        }
        // A missing or empty id leaves the message as it is.
        if (TextUtils.isEmpty(id)) {
            //没有id不处理
            return;
        }
        // With no connection, a disconnected one, or no bound user, a login is queued and the
        // message is marked failed at once; this method does not resend it after the login.
        if (connection == null || !connection.isConnected() || TextUtils.isEmpty(connection.getUser())) {
            startLogin();
            Realm realmExc = MyApplication.getInstance().getRealm();
            final String msgId = id;
            realmExc.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    sendFailure(realm, getChatBean(realm, msgId));
                }
            });
            MyApplication.getInstance().closeRealm(realmExc);
            return;
        }
        // The lookup, the state change and the send share one manual transaction, and the finally
        // block commits it and closes the Realm on every path after the lookup, including a caught
        // send failure.
        Realm realm = MyApplication.getInstance().getRealm();
        realm.beginTransaction();
        ChatBean chatBean = getChatBean(realm, id);
        if(chatBean == null){
            realm.commitTransaction();
            MyApplication.getInstance().closeRealm(realm);
            return;
        }
        try {
            // The SENDING state is set before the send, so a NotConnectedException overwrites it
            // with the failure state in the same transaction.
            chatBean.setState(MsgState.SEND_SENDING.getState());
            SendMsgUtils.getInstance().sendMsg(connection, chatBean);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
            sendFailure(realm, chatBean);
        } finally {
            realm.commitTransaction();
            MyApplication.getInstance().closeRealm(realm);
        }
    }

    /**
     * 消息发送失败后的操作
     * @param realm realm
     * @param chatBean bean
     */
    private void sendFailure(Realm realm, ChatBean chatBean) {
        // Must run inside a Realm write transaction, as both callers ensure; a null bean changes
        // nothing.
        if(chatBean == null){
            return;
        }
        int state = MsgState.SEND_FAILURE.getState();
        chatBean.setState(state);
        String mId = null;
        MessageType type = MessageType.getMessageType(chatBean.getMessageType());
        // The chat list row is found by recipient id for CHAT and by group id for GROUP_CHAT;
        // other types and empty ids update only the bean itself.
        switch (type) {
            case CHAT:
                mId = chatBean.getTo();
                break;
            case GROUP_CHAT:
                mId = chatBean.getGroupId();
                break;
            default:
                break;
        }

        if (TextUtils.isEmpty(mId)) {
            return;
        }
        //修改聊天列表界面
        MessageBean messageBean = realm.where(MessageBean.class)
                .equalTo("id", mId)
                .findFirst();
        if (messageBean == null) {
            return;
        }
        // The list row gets the same failure state as the message, so the chat list shows the
        // failed send.
        messageBean.setState(state);
    }

    /**
     * 获取聊天消息bean
     * @param realm realm
     * @param id id
     * @return ChatBean
     */
    private ChatBean getChatBean(Realm realm, String id) {
        // Returns the first bean whose messageId equals id, or null when none matches.
        return realm.where(ChatBean.class)
                .equalTo("messageId", id)
                .findFirst();
    }

    //注销 并且断开服务器连接
    private void logout() {
        // onDestroy runs after stopSelf and unregisters the receiver.
        closeConnection();
        stopSelf();
    }

	/**
	 * 关闭连接
	 */
    private void closeConnection() {
        // Reconnection is disabled whenever a connection object exists, even if it is already
        // disconnected.
        if (connection != null) {
            MyReconnectionManager.getInstanceFor(connection)
                    .disableAutomaticReconnection();
        }
        if (connection != null && connection.isConnected()) {
            try {
                // Clearing the saved resource makes the next fresh connection build a new one;
                // shutdownNow interrupts running login work and drops queued work on the executor.
                SPAgreement.getInstance(context).saveImServiceResource("");
                mExecutorService.shutdownNow();
                if(stanzaListener != null){
                    connection.removeAsyncStanzaListener(stanzaListener);
                }
                connection.disconnect();
                connection = null;
                isAlreadyLogin = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (myChat != null) {
            myChat = null;
        }
	}

    @Nullable
    @Override
	public IBinder onBind(Intent intent) {
        return mBinder;
	}

    /**
     * Logs the current roster entries and adds a listener that only logs roster and presence
     * changes; it needs a non-null connection.
     */
    private void addRoster() {
        Roster roster = Roster.getInstanceFor(connection);
        for (RosterEntry entry : roster.getEntries()) {
            Log.i("chat test", "chat test Presence entries " + entry);
        }
        roster.addRosterListener(new RosterListener() {
            @Override
            public void entriesAdded(Collection<String> addresses) {
                Log.i("chat test", "chat test Presence entriesAdded");
            }

            @Override
            public void entriesUpdated(Collection<String> addresses) {
                Log.i("chat test", "chat test Presence entriesUpdated");
            }

            @Override
            public void entriesDeleted(Collection<String> addresses) {
                Log.i("chat test", "chat test Presence entriesDeleted");
            }

            @Override
            public void presenceChanged(Presence presence) {
                Log.i("chat test", "chat test Presence changed: " + presence.getFrom() + " " + presence);
            }
        });
    }

    /**
     * Returns the cached name, reading preferences again while the cache is empty.
     */
    private String getUserName() {
        if (TextUtils.isEmpty(userName)) {
            userName = sp.getUserName();
        }
        return userName;
    }

    private String getPassword() {
        if (TextUtils.isEmpty(pwd)) {
            pwd = sp.getIMPassword();
        }
        return pwd;
    }

    /**
     * 从服务器获取openFire的地址和端口
     */
    public void getOpenFireInfoFromServer() {
        // Asks the HTTP endpoint for this user's XMPP host and port; the callbacks either save the
        // new address and log in, or retry.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userName", MyApplication.getInstance().getUserName());
        HttpManager.httpGetWithoutCache(Agreement.getClusterNodeInterf() + "chatRouter/getLoginIp.do", params,
                new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                Log.e(CONN_STATUS_TAG, "getOpenFireInfoFromServer failed");
                // The in-memory address is cleared so getLogin falls back to preferences, and a
                // retry comes after 3000 ms while failCount is below 3: the first and second
                // failures retry, the third stops until a success resets the count.
                Agreement.setOpenFireIP("");
                Agreement.setOpenFirePort(0);
                failCount++;
                //失败后延时重试
                if (failCount < 3) {
                    Poster.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getOpenFireInfoFromServer();
                        }
                    }, 3000L);
                }
            }

            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                Log.e(CONN_STATUS_TAG, "getOpenFireInfoFromServer success");
                failCount = 0;
                String ip = "";
                String port = "";
                // A null body changes nothing: no address is saved and no login starts.
                if (result == null) {
                    return;
                }
                if (result.has("ip")) {
                    ip = JSONUtils.getJsonValue(result, "ip");
                }
                if (result.has("port")) {
                    port = JSONUtils.getJsonValue(result, "port");
                }
                //地址改变后重新登录
                if (!compareIpAndPort(ip, port)) {
                    SPAgreement.getInstance(context).saveImServiceResource("");
                    if (!TextUtils.isEmpty(ip)) {
                        Agreement.setOpenFireIP(ip);
                        sp.setServerOpenFireIp(ip);
                    } else {
                        Agreement.setOpenFireIP("");
                    }
                    if (!TextUtils.isEmpty(port)) {
                        Agreement.setOpenFirePort(Integer.valueOf(port));
                        sp.setServerOpenFirePort(Integer.valueOf(port));
                    } else {
                        Agreement.setOpenFirePort(0);
                    }
                    startLogin();
                }
            }
        });
    }

    /**
     * 比较服务器返回的地址与本地保存的是否一致
     * @return 一致返回 true
     */
    private boolean compareIpAndPort(String ip, String port) {
        // True only when both values are non-empty and equal the saved ones: ip equal to the saved
        // IP with port "5222" against a saved 5222 gives true; the flag getLogin reads is set to
        // the opposite.
        boolean isSame = false;
        if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port)) {
            boolean isSameIp = ip.equals(sp.getServerOpenFireIp());
            boolean isSamePort = sp.getServerOpenFirePort() == Integer.valueOf(port).intValue();
            Log.e(CONN_STATUS_TAG,
                    "getOpenFireInfoFromServer server ip : " + ip + " local ip = " + sp.getServerOpenFireIp());
            if (isSameIp && isSamePort) {
                isSame = true;
            }
        }
        isOpenFireServerChanged = !isSame;
        return isSame;
    }

    private void checkOpenFireIPExist() {
        // A saved IP with a positive port logs in directly unless already connected; otherwise the
        // address is fetched first, and that fetch starts the login.
        if (!TextUtils.isEmpty(sp.getServerOpenFireIp()) && sp.getServerOpenFirePort() > 0) {
            Log.e(CONN_STATUS_TAG, "checkOpenFireIPExist() and openFire ip exist");
            if (!isOpenFireServerConnected()) {
                startLogin();
            }
        } else {
            getOpenFireInfoFromServer();
        }
    }

    private boolean isOpenFireServerConnected() {
        // Checks only the transport, not whether the connection is authenticated.
        return connection != null && connection.isConnected();
    }

    private void printCurThreadInfo() {
        Thread thread = Thread.currentThread();
        Log.e(CONN_STATUS_TAG, "current thread name = " + thread.getName() + " ; id = " + thread.getId());
    }

}
