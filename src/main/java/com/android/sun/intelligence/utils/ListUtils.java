/*
 * Null-tolerant list helpers: conversions between lists, arrays and separator-joined strings,
 * unpacking of single-column database query rows, and copying between plain lists and Realm lists.
 * isEmpty and getCount underpin most of the others, so a null list is handled the same as an empty
 * one. clearList empties the given list in place.
 */
package com.android.sun.intelligence.utils;

import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一些工具帮助类
 *
 */
public class ListUtils {

    /**
     * 将数据库查询到的结果转换成 string 列表
     *
     * @param data
     * @return
     */
    public static ArrayList<String> getStringList(List<Object[]> data) {
        // A row is kept only when it has exactly one column holding a String; other rows are
        // skipped, and null or empty input yields an empty list, not null.
        ArrayList<String> strList = new ArrayList<>();

        if (data == null || data.size() <= 0)
            return strList;

        for (Object[] objs : data) {
            if (objs == null || objs.length != 1 || !(objs[0] instanceof String))
                continue;
            strList.add((String) objs[0]);
        }

        return strList;
    }

    /**
     * 将原有列表 转为 指定分隔符的字符串
     *
     * @param list      原有列表
     * @param separator 分隔符
     * @return
     */
    public static String toStringBySeparator(List<String> list, String separator) {
        // No trailing separator: ["a","b","c"] with "," gives "a,b,c"; a null or empty list gives
        // "".
        if (ListUtils.isEmpty(list)) return "";

        StringBuilder builder = new StringBuilder();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            builder.append(list.get(i));
            if (i != count - 1)
                builder.append(separator);
        }

        return builder.toString();
    }

    /**
     * 将唯一字符串，以指定分隔符，把其转为对应list
     *
     * @param str       唯一字符串
     * @param separator 分隔符
     * @return
     */
    public static ArrayList<String> toList(String str, String separator) {
        // split treats separator as a regular expression, so characters such as "|" or "." must be
        // escaped; trailing empty pieces are dropped, e.g. "a,b," gives [a, b].
        if (TextUtils.isEmpty(str)) return null;

        return ListUtils.toStringList(str.split(separator));
    }

    /**
     * 将list 转为String[]
     *
     * @return
     */
    public static String[] toStringArray(List<String> list) {
        String[] arrays = null;
        // A null list counts as size 0 and yields an empty array, never null.
        int size = ListUtils.getCount(list);
        arrays = new String[size];
        if(arrays.length==0) return arrays;
        for (int i = 0; i < size; i++) {
            arrays[i] = list.get(i);
        }

        return arrays;
    }

    /**
     * 将数据库查询到的byte数组列表转换成byte[]
     *
     * @param data
     * @return
     * @throws Exception
     */
    public static byte[] getByte(List<Object[]> data) throws Exception {
        byte[] buf = null;

        if (data != null && data.size() <= 0)
            return buf;

        if (data == null || data.size() <= 0)
            return buf;

        // Only the first row is read, and its single column must hold a byte[], or the cast throws
        // ClassCastException.
        Object[] obj = data.get(0);
        if (obj == null || obj.length != 1)
            return null;

        buf = (byte[]) obj[0];

        return buf;
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    public static ArrayList<String> toStringList(String[] str) {
        if (str == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        for (String tmp : str) {
            list.add(tmp);
        }
        return list;
    }

    public static int getCount(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * Returns null for a null or empty list, or for a position at or past the end.
     */
    public static Object getItem(List<?> list, int position) {
        if (isEmpty(list)) return null;

        if (getCount(list) <= position) return null;

        return list.get(position);
    }

    public static void clearList(List<?> list) {
        if (isEmpty(list)) return;

        list.clear();
    }

    /**
     * List<T> 转 RealmList<T>
     *
     * @param realm
     * @param list
     * @param <T>
     * @return
     */
    public static <T extends RealmObject> RealmList<T> toRealmList(Realm realm, final List<T> list) {
        // copyToRealm runs inside executeTransaction, so realmList holds the managed copies, not
        // the objects passed in; a null or empty list skips the transaction and returns an empty
        // RealmList.
        final RealmList<T> realmList = new RealmList<>();
        if (!isEmpty(list)) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realmList.addAll(realm.copyToRealm(list));
                }
            });
        }
        return realmList;
    }

    /**
     * RealmList<T> 转 List<T>
     *
     * @param realm
     * @param realmList
     * @param <T>
     * @return
     */
    public static <T extends RealmObject> List<T> toArrayList(Realm realm, final RealmList<T> realmList) {
        List<T> list = new ArrayList<>();

        if (!isEmpty(realmList)) {
            // copyFromRealm returns unmanaged copies detached from the Realm; null or empty input
            // gives an empty list.
            list.addAll(realm.copyFromRealm(realmList));
        }

        return list;
    }
}
