/*
 * Emptiness check for collections that treats null the same as empty.
 */
package com.xinlan.imageeditlibrary.editimage.utils;

import java.util.Collection;

/**
 * 集合工具
 */
public class ListUtil {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
