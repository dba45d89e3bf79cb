/*
 * Maps the string sent as a message body type to an enum constant and back. Each constant stores
 * its string, getBodyType() returns it, and the static getBodyType(String) switches on the literal
 * to find the constant. Strings with no match fall back to TXT, so the lookup never returns null.
 */
package com.android.sun.intelligence.module.chat.enumerate;

/**
 * 会话体的消息类型
 */
public enum BodyType {

    TXT("txt"), // 文本(含表情)
    TXTAT("txtAt"), // @消息（群组）
    AUDIO("audio"), // 语音
    IMAGE("image"),  // 图片
    FILE("file"), // 文件
    EVENT("event"), // 群组事件
    BUS_CARD("busCard"), // 名片
    TOP("top"), // 置顶
    SHARE("share"), // 聊天消息转发的分享信息
    REPEAL("repeal"), // 撤回操作
    PUBLIC_CHAT_JSON("pubChatJson"), // 公众号的类似json的消息体，客户端解析不同的key显示
    JSON("json"), // json
    ;

    private String bodyType;

    BodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public String getBodyType() {
        return bodyType;
    }

    /**
     * Enum constants are shared, so changing this field changes the value for every user of the
     * constant. The static lookup below still matches on the fixed literals, not on this field.
     */
    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    /**
     * A null argument throws NullPointerException, because a switch on a String dereferences it.
     * For example "busCard" gives BUS_CARD.
     */
    public static BodyType getBodyType(String bodyType) {
        switch (bodyType) {
            case "txt":
                return TXT;
            case "txtAt":
                return TXTAT;
            case "audio":
                return AUDIO;
            case "image":
                return IMAGE;
            case "file":
                return FILE;
            case "event":
                return EVENT;
            case "json":
                return JSON;
            case "top":
                return TOP;
            case "busCard":
                return BUS_CARD;
            case "share":
                return SHARE;
            case "pubChatJson":
                return PUBLIC_CHAT_JSON;
            case "repeal":
                return REPEAL;
            // Any string not listed, including "" or a different case such as "TXT", is treated as
            // TXT.
            default:
                return TXT;
        }
    }
}
