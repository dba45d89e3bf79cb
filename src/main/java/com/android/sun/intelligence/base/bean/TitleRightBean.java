/*
 * Holds the label, icon and callback of a title-bar button, plus an optional list of drop-down
 * entries. It has getters only, so any field not filled when the object was built stays null;
 * check getOptList before iterating.
 */
package com.android.sun.intelligence.base.bean;

import java.util.List;

/**
 * 网页通知的标题栏右侧按钮（json中的"right"）：图标或文字，点击执行callback；
 * 有optList时点击弹出下拉选项，每项有自己的callback。
 */
public class TitleRightBean {
    private String icon;
    private String name;
    private String callback;
    private List<OptListBean> optList;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getCallback() {
        return callback;
    }

    public List<OptListBean> getOptList() {
        return optList;
    }

    /**
     * One drop-down entry, with its own label and callback string.
     */
    public static class OptListBean {
        private String name;
        private String callback;

        public String getName() {
            return name;
        }

        public String getCallback() {
            return callback;
        }
    }
}
