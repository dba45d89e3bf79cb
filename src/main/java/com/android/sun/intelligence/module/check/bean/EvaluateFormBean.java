package com.android.sun.intelligence.module.check.bean;

import java.util.List;

/**
 * 检查任务的评分表
 */
public class EvaluateFormBean {
    private String id;
    private String checkId;
    private String name;
    private int status;//0-未提交
    private int inPlanDate;//是否在计划检查时间内(0-false;1-true)
    private String checkUserId;
    private String checkType;//"1"为其他表，不计分
    private String score;
    private String totalScore;
    private List<ItemListBean> itemList;

    public String getId() {
        return id;
    }

    public String getCheckId() {
        return checkId;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public boolean isInPlanDate() {
        return inPlanDate == 1;
    }

    public String getCheckUserId() {
        return checkUserId;
    }

    public String getCheckType() {
        return checkType;
    }

    public String getScore() {
        return score;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    /**
     * 评分表中的检查项
     */
    public static class ItemListBean {
        private String id;
        private String name;
        private int needNotCheck;//1-缺项
        private String score;
        private String totalScore;
        private String type;
        private List<DedListBean> dedList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getNeedNotCheck() {
            return needNotCheck;
        }

        public void setNeedNotCheck(int needNotCheck) {
            this.needNotCheck = needNotCheck;
        }

        public String getScore() {
            return score;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public List<DedListBean> getDedList() {
            return dedList;
        }
    }
}
