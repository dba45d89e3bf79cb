package com.hyphenate.chat;

import android.content.Context;

/**
 * Stand-in for the Hyphenate (Easemob) customer-service SDK's ChatClient (a hosted service that
 * can't be had): init() keeps the options and reports success.
 */
public class ChatClient {
    private static final ChatClient INSTANCE = new ChatClient();
    private Options options;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, Options options) {
        this.options = options;
        return true;
    }

    public static class Options {
        private String appkey;
        private String tenantId;

        public Options setAppkey(String appkey) {
            this.appkey = appkey;
            return this;
        }

        public Options setTenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }
    }
}
