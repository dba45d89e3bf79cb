/*
 * One manager per connection, kept in a weak map; a null connection gets the shared NONE object,
 * which never starts a thread. The constructor registers a listener on the connection: an error
 * close starts the reconnect thread unless the stream error is a conflict, and a normal close
 * stops it. The thread sleeps, connects if needed and logs in if needed, and repeats while
 * enabled, not interrupted and not authenticated. disableAutomaticReconnection clears the flag and
 * interrupts the thread, and the loop rechecks the flag after each sleep.
 */
package com.android.sun.im.smack;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;

/**
 * 长连接断开（出错）后的自动重连：每个连接一个实例，按 5、10、20 ... 最长 60 秒的间隔重新连接并登录，
 * 直到成功或被关闭。IMService 在手动登录和注销前关闭它，登录后再打开。
 * 连接为空时（首次登录之前）得到的实例什么也不做。
 */
public class MyReconnectionManager {
    private static final String TAG = IMService.CONN_STATUS_TAG;
    private static final int MAX_DELAY_SECONDS = 60;
    /**
     * Weak keys let a dropped connection be collected. Each value is a WeakReference because a
     * strong one would keep its key alive through the manager's connection field.
     */
    private static final Map<AbstractXMPPConnection, WeakReference<MyReconnectionManager>> INSTANCES = new WeakHashMap<>();
    private static final MyReconnectionManager NONE = new MyReconnectionManager(null);

    private final AbstractXMPPConnection connection;
    /**
     * volatile because the reconnect thread reads it while other threads change it.
     */
    private volatile boolean enabled;
    private Thread reconnectThread;

    /**
     * synchronized so concurrent callers for one connection receive the same manager.
     */
    public static synchronized MyReconnectionManager getInstanceFor(AbstractXMPPConnection connection) {
        if (connection == null) {
            return NONE;
        }
        WeakReference<MyReconnectionManager> ref = INSTANCES.get(connection);
        MyReconnectionManager manager = ref == null ? null : ref.get();
        if (manager == null) {
            manager = new MyReconnectionManager(connection);
            INSTANCES.put(connection, new WeakReference<>(manager));
        }
        return manager;
    }

    private MyReconnectionManager(AbstractXMPPConnection connection) {
        this.connection = connection;
        if (connection == null) {
            return;
        }
        connection.addConnectionListener(new AbstractConnectionListener() {
            @Override
            public void connectionClosedOnError(Exception e) {
                // 同一账号在别处登录（conflict）时不再重连
                if (e instanceof XMPPException.StreamErrorException
                        && ((XMPPException.StreamErrorException) e).getStreamError().getCondition()
                        == StreamError.Condition.conflict) {
                    return;
                }
                reconnect();
            }

            @Override
            public void connectionClosed() {
                stopReconnect();
            }
        });
    }

    public void enableAutomaticReconnection() {
        enabled = true;
    }

    public void disableAutomaticReconnection() {
        enabled = false;
        stopReconnect();
    }

    public boolean isAutomaticReconnectEnabled() {
        return enabled;
    }

    private synchronized void stopReconnect() {
        if (reconnectThread != null) {
            reconnectThread.interrupt();
            reconnectThread = null;
        }
    }

    private synchronized void reconnect() {
        // Does not start when disabled, when there is no connection, or while a previous thread is
        // still alive, so a second error close during a running loop starts nothing new.
        if (!enabled || connection == null || (reconnectThread != null && reconnectThread.isAlive())) {
            return;
        }
        reconnectThread = new Thread("im reconnect") {
            @Override
            public void run() {
                // Delays run 5, 10, 20, 40, 60, 60 seconds: each failure doubles the delay, and
                // the cap keeps it at 60.
                int delay = 5;
                while (enabled && !isInterrupted() && !connection.isAuthenticated()) {
                    Log.e(TAG, "reconnecting in " + delay + " seconds");
                    try {
                        Thread.sleep(delay * 1000L);
                        // Rechecked after sleeping, because disabling can happen during the wait.
                        if (!enabled) {
                            return;
                        }
                        // Connects only when the connection is down and logs in only when not yet
                        // authenticated, so a pass that connected but failed to log in retries
                        // just the login.
                        if (!connection.isConnected()) {
                            connection.connect();
                        }
                        if (!connection.isAuthenticated()) {
                            connection.login();
                        }
                    } catch (InterruptedException e) {
                        // An interrupt from stopReconnect during the sleep ends the thread.
                        return;
                    } catch (Exception e) {
                        Log.e(TAG, "reconnect failed: " + e);
                        // The delay grows only after a failure; a successful login ends the loop
                        // through the isAuthenticated check.
                        delay = Math.min(delay * 2, MAX_DELAY_SECONDS);
                    }
                }
            }
        };
        // Daemon, so this thread alone does not keep the process's JVM running.
        reconnectThread.setDaemon(true);
        reconnectThread.start();
    }
}
