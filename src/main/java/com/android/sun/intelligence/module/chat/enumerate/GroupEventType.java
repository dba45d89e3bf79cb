/*
 * Wraps the numeric group event codes 201 to 206 plus a local default of 200. getEventType(int)
 * scans values() in declaration order and falls back to DEFAULT when no code matches.
 */
package com.android.sun.intelligence.module.chat.enumerate;

/**
 * 群聊事件类型
 * 201：创建群   202：群改名   203：群增加了成员   204：群删除了成员   205：当前用户被群主移除了群   206：当前用户退出群
 */
public enum GroupEventType {

    // 200类型为自定义的默认类型
    DEFAULT(200),
    CREATE_GROUP(201),
    RENAME_GROUP(202),
    ADD_MEMBER(203),
    DELETE_MEMBER(204),
    WAS_REMOVED(205),
    EXIT_GROUP(206);

    private int eventType;

    GroupEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    /**
     * Compares against the current field, so a value changed through setEventType changes what
     * matches. For example 203 gives ADD_MEMBER and 999 gives DEFAULT.
     */
    public static GroupEventType getEventType(int eventType) {
        for (GroupEventType type : GroupEventType.values()) {
            if (type.eventType == eventType) {
                return type;
            }
        }
        return DEFAULT;
    }

}
