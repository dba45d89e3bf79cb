/*
 * Maps the integer send/read state stored for a message to an enum constant. A static SparseArray
 * indexed by code is filled once from values(). valueOf(int) looks a code up there and falls back
 * to SEND_SENDING.
 */
package com.android.sun.intelligence.module.chat.enumerate;

import android.util.SparseArray;

/**
 * 当前消息的发送状态枚举类
 */
public enum MsgState {
    SEND_SUCCESS(1),    // 消息发送成功
    SEND_SENDING(0),    // 消息发送中
    SEND_FAILURE(-1),   // 消息发送失败
    READ(2),            // 群聊消息已读
    READ_RECEIPT(3);    // 单聊消息已读回执

    private int state;

    private static SparseArray<MsgState> stateArray = new SparseArray<>();

    static {
        for (MsgState value : MsgState.values()) {
            stateArray.put(value.getState(), value);
        }
    }

    MsgState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * Overloads the built-in valueOf(String) with an int lookup. For example -1 gives
     * SEND_FAILURE, while an unknown code such as 5 gives SEND_SENDING.
     */
    public static MsgState valueOf(int state) {
        MsgState value = stateArray.get(state);
        if (value == null) {
            value = SEND_SENDING;
        }
        return value;
    }

}
