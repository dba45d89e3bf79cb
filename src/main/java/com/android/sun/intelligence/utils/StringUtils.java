package com.android.sun.intelligence.utils;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Text checks and helpers.
 */
public class StringUtils {
    /**
     * Mainland mobile number: 11 digits starting with 13-19.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    /**
     * A random id of 32 hex digits (a UUID without dashes).
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean isMobileNumber(CharSequence text) {
        return text != null && MOBILE.matcher(text.toString().trim()).matches();
    }

    /**
     * True when text is non-empty and only digits.
     */
    public static boolean isNumber(String text) {
        return text != null && text.matches("[0-9]+");
    }

    /**
     * True when text is non-empty and only Latin letters.
     */
    public static boolean isCharacter(String text) {
        return text != null && text.matches("[a-zA-Z]+");
    }

    /**
     * Removes spaces, tabs and line breaks; null gives "".
     */
    public static String replaceBlank(String text) {
        return text == null ? "" : text.replaceAll("\\s", "");
    }

    /**
     * null and "null" (as the server sends a missing value) give "".
     */
    public static String toStringNull(String text) {
        return text == null || "null".equals(text) ? "" : text;
    }

    public static String toUpperCase(String text) {
        return text == null ? "" : text.toUpperCase();
    }

    /**
     * Bytes as upper-case hex, two digits each, e.g. {0x0f, 0x10} gives "0F10".
     */
    public static String binaryString2hexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
