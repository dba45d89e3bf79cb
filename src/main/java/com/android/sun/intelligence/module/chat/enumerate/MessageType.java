/*
 * Converts the string that names a message's kind (single chat, group chat, receipts, commands,
 * notices, drafts) to an enum constant. getMessageType(String) switches on the fixed literals and
 * returns DEFAULT for anything else. isChat and isGroupChat compare a raw string against one
 * constant's stored string without building an enum value.
 */
package com.android.sun.intelligence.module.chat.enumerate;

/**
 * 会话消息类型
 * 在会话中的消息类型，即chat
 */
public enum MessageType {
    CHAT("chat"), // 单聊消息
    GROUP_CHAT("groupChat"), // 群聊消息
    PUBLIC_CHAT("publicChat"), // 公众号会话
    COMMAND("command"), // 命令消息
    MESSAGE_SEND("msgSended"), // 消息发送回执
    MESSAGE_RECEIVE("msgReceived"), // 消息接收回执
    MESSAGE_READ("msgReaded"),// 单聊消息已读回执
    MESSAGE_READ_SUCCESS("msgReadSuccess"),// 群聊消息已读回执
    DRAFT("draft"), // 会话草稿
    SYS_NOTICE("sysNotice"), // 系统通知
    SYS_MAIN_TAIN("sysMaintain"), // 系统维护
    DEFAULT("default"); // 默认值
    private String messageType;

    MessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * There is no default branch; unmatched strings drop out of the switch to the DEFAULT return.
     * The literal "default" itself is not a case, yet it still gives DEFAULT. A null argument
     * throws NullPointerException.
     */
    public static MessageType getMessageType(String type) {
        switch (type) {
            case "chat":
                return CHAT;
            case "groupChat":
                return GROUP_CHAT;
            case "msgSended":
                return MESSAGE_SEND;
            case "msgReceived":
                return MESSAGE_RECEIVE;
            case "msgReaded":
                return MESSAGE_READ;
            case "msgReadSuccess":
                return MESSAGE_READ_SUCCESS;
            case "command":
                return COMMAND;
            case "sysNotice":
                return SYS_NOTICE;
            case "sysMaintain":
                return SYS_MAIN_TAIN;
            case "publicChat":
                return PUBLIC_CHAT;
            case "draft":
                return DRAFT;
        }
        return DEFAULT;
    }

    /**
     * equals is called on the argument, so it must not be null. "groupChat" returns false here and
     * only "chat" returns true.
     */
    public static boolean isChat(String messageType) {
        return messageType.equals(CHAT.getMessageType());
    }

    /**
     * Same rule as isChat but against "groupChat"; the argument must be non-null.
     */
    public static boolean isGroupChat(String messageType) {
        return messageType.equals(GROUP_CHAT.getMessageType());
    }
}
