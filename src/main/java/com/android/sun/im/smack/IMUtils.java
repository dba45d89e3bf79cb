/*
 * Builds message ids from the current time in yyyyMMddHHmmss form followed by a UUID string from
 * StringUtils, so ids sort by time.
 */
package com.android.sun.im.smack;

import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.StringUtils;

import java.util.Date;

/**
 * 某些小东西的自定义
 */
public class IMUtils {
    private static final String DEFAULT_DATE_FORMAT  = "yyyyMMddHHmmss";//消息编号格式
    /**
     * 获取消息编号
     * @return 消息编号
     */
    public static String getMessageId(){
        Date date = new Date();
        return DateTool.getTime(date, DEFAULT_DATE_FORMAT) + StringUtils.getUUID();
    }
}
