/*
 * Text markers used to tag and split recipients and folder references inside chat message bodies.
 * The format string takes two values in order.
 */
package com.android.sun.intelligence.module.chat.util;

public interface ParseRule {

    /**
     * $为用户ID和昵称的分割标识
     * <p>
     * #为收件人之间的分割标识
     *
     * FolderServer:00000(全体成员)$全体成员)# FolderServer:501$501# FolderServer:101$101#
     */
    // 发给某个人消息时人的分割标识
    String SEND_INFO_SOMEBODY_CONTENT_FORMAT = "#:#15%s$%s #";
    // 发给某个人消息前缀
    String SEND_INFO_SOMEBODY_FLAG = "#:#15";
    // 发给某个人消息时分割
    String SEND_INFO_SOMEBODY_SPLIT_FLAG = "$";
    // 文件夹消息和浏览支持
    String FOLDER_INFO_SPLIT_FLAG = "#";
    String FOLDER_FLAG = "):)14";


    /**
     * Together with ALL_MEMBER_NUM, this stands for the whole group as a single recipient.
     */
    String ALL_MEMBER_NAME = "全体成员";
    String ALL_MEMBER_NUM = "00000";

}
