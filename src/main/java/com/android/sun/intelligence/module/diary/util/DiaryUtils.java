/*
 * Converts between AttsListBean attachment lists and plain URL lists, and treats the literal text
 * "null" as empty.
 */
package com.android.sun.intelligence.module.diary.util;

import android.text.TextUtils;

import com.android.sun.intelligence.module.diary.bean.AttsListBean;
import com.xinlan.imageeditlibrary.editimage.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class DiaryUtils {

    /**
     * 从数据bean中获取图片Url列表
     *
     * @param atts
     * @return
     */
    public static ArrayList<String> getAttsUrlList(List<AttsListBean> atts) {
        // A null or empty input gives a new empty list, not null.
        if (ListUtil.isEmpty(atts)) {
            return new ArrayList<String>();
        }

        ArrayList<String> urlList = new ArrayList<>();
        for (int i = 0; i < atts.size(); i++) {
            AttsListBean bean = atts.get(i);
            urlList.add(bean.getUrl());
        }
        return urlList;
    }

    /**
     * 从URL列表构建BeanList
     *
     * @param urlList
     * @return
     */
    public static List<AttsListBean> transferUrlList2BeanList(List<String> urlList) {
        if (ListUtil.isEmpty(urlList)) {
            return new ArrayList<AttsListBean>();
        }

        List<AttsListBean> beanList = new ArrayList<>();
        for (int i = 0; i < urlList.size(); i++) {
            // New beans have an empty id and are marked local, so getNeedUploadImageList in
            // DiaryLocalUpDateUtils selects them for upload.
            AttsListBean bean = new AttsListBean();
            bean.setId("");
            bean.setUrl(urlList.get(i));
            bean.setLocalFile(true);
            beanList.add(bean);
        }

        return beanList;
    }

    /**
     * For example, null, "" and "null" give true, and "x" gives false.
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    /**
     * Returns "" for null, "" or "null", and str itself otherwise.
     */
    public static String getString(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str) ? "" : str;
    }
}
