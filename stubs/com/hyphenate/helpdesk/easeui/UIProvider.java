package com.hyphenate.helpdesk.easeui;

import android.content.Context;

/** Stand-in for Hyphenate's customer-service EaseUI UIProvider (a hosted service that can't be had): no UI to set up. */
public class UIProvider {
    private static final UIProvider INSTANCE = new UIProvider();

    public static UIProvider getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
