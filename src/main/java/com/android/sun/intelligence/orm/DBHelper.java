package com.android.sun.intelligence.orm;

import android.content.Context;
import android.text.TextUtils;

import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.utils.SPAgreement;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Opens the Realm database. Each login name has its own file (before any login: default.realm),
 * at SCHEMA_VERSION, upgraded by Migration.
 */
public class DBHelper {
    /**
     * The last step that Migration applies.
     */
    public static final long SCHEMA_VERSION = 6;
    private static DBHelper instance;
    private final Context context;

    private DBHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context);
        }
        return instance;
    }

    /**
     * A new instance for the current user; the caller closes it.
     */
    public Realm getRealm() {
        String userName = SPAgreement.getInstance(context).getUserName();
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name((TextUtils.isEmpty(userName) ? "default" : userName) + ".realm")
                .schemaVersion(SCHEMA_VERSION)
                .migration(Migration.getInstance())
                .build();
        return Realm.getInstance(config);
    }

    /**
     * The application's instance: shared on the main thread, a new one on other threads.
     */
    public Realm getModuleRealm() {
        return MyApplication.getInstance().getRealm();
    }

    /**
     * Closes an instance from getModuleRealm when that is safe (see MyApplication.closeRealm).
     */
    public static void closeRealm(Realm realm) {
        if (realm != null) {
            MyApplication.getInstance().closeRealm(realm);
        }
    }
}
