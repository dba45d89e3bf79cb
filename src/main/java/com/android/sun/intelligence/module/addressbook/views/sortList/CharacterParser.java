/*
 * Maps Chinese characters to Latin initials. Each character is encoded to GB2312, its two bytes
 * become a zone-position code, and that code is looked up in TABLE. getSelling applies this to
 * every character and keeps any that get no initial; getSpells trims the input first.
 */
package com.android.sun.intelligence.module.addressbook.views.sortList;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母。GB2312 一级汉字（16-55 区）按拼音排列，用各声母在区位码中的起点查表；
 * 其它字符（字母、数字、二级汉字等）原样保留。
 */
public class CharacterParser {
    /** 各首字母第一个汉字的区位码（区*100+位），最后一项为一级汉字的结尾 */
    private static final int[] TABLE = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472,
            3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * 23 letters, one for each range between neighbouring TABLE entries (24 entries); i, u and v
     * have no range.
     */
    private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();
    private static CharacterParser instance;

    /**
     * Created lazily under a lock; the parser has no instance fields, so one instance serves every
     * caller.
     */
    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /** 单个汉字的拼音首字母（小写），不是 GB2312 一级汉字时返回 0 */
    public char getInitial(char c) {
        // ASCII returns 0, so getSelling keeps letters and digits as they are.
        if (c < 0x80) {
            return 0;
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
        // Characters GB2312 cannot encode come out as a single replacement byte, which this length
        // check rejects.
        if (bytes.length != 2) {
            return 0;
        }
        // Each byte minus 0xA0 gives the zone and the position: bytes 0xB0 0xA1 give 16*100+1 =
        // 1601, the first TABLE entry, so the result is 'a'.
        int code = ((bytes[0] & 0xff) - 0xa0) * 100 + ((bytes[1] & 0xff) - 0xa0);
        for (int i = 0; i < LETTERS.length; i++) {
            // Ranges are half-open; codes at or beyond the last entry, 5590, fall through and
            // return 0.
            if (code >= TABLE[i] && code < TABLE[i + 1]) {
                return LETTERS[i];
            }
        }
        return 0;
    }

    /** 把字符串中的汉字换成拼音首字母（小写），如“张三abc”得到“zsabc”；null 返回 null */
    public String getSelling(String chs) {
        if (chs == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(chs.length());
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            char initial = getInitial(c);
            sb.append(initial == 0 ? c : initial);
        }
        return sb.toString();
    }

    /** 同 getSelling，去掉首尾空白后转换 */
    public String getSpells(String chs) {
        return chs == null ? null : getSelling(chs.trim());
    }
}
