package com.android.sun.intelligence.module.common.utils;

import android.content.Context;

import com.android.sun.intelligence.module.chat.activity.ServiceChatActivity;

/**
 * 在线客服：进入客服会话（与首页客服入口同一个客服号）
 */
public class CustomerUtils {

    private static final String SERVICE_IM_NUMBER = "10333-0";
    private static final CustomerUtils instance = new CustomerUtils();

    public static CustomerUtils getInstance() {
        return instance;
    }

    public void loginCustomer(Context context) {
        ServiceChatActivity.startActivity(context, SERVICE_IM_NUMBER);
    }
}
