package com.hyphenate.chat;

/** Stand-in for the Hyphenate (Easemob) IM SDK's EMClient (a hosted service that can't be had): nobody is logged in. */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Returns 0 (success): there is no session to end. */
    public int logout(boolean unbindToken) {
        return 0;
    }
}
