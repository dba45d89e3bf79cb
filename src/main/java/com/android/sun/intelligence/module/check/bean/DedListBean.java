package com.android.sun.intelligence.module.check.bean;

/**
 * 评分表检查项下的扣分项，scoreStr 为已扣分数的显示文字
 */
public class DedListBean {
    private String id;
    private String name;
    private String dedRuleDesc;
    private String scoreStr;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDedRuleDesc() {
        return dedRuleDesc;
    }

    public String getScoreStr() {
        return scoreStr;
    }
}
