/*
 * Filter option tables for check lists. In each two-row array, row 0 holds the labels shown and
 * row 1 the value at the same index, with an empty value for 全部 (all).
 */
package com.android.sun.intelligence.module.check.utils;

public interface FilterImpl {
    // 安全检查一级检查类型
    String[][] safetyInspectionTypeArr = {
            {"全部", "周安检", "月安检", "专项安检"},
            {"", "1", "2", "3"}
    };
    // 质量检查一级检查类型
    String[][] qualityInspectionTypeArr = {
            {"全部", "周质检", "月质检", "专项质检"},
            {"", "1", "2", "3"}
    };
    // 工作记录状态
    String[][] inspectionStateArr = {
            {"全部", "草稿", "取消", "待检查", "待确认", "待处理", "闭合"},
            {"", "0", "-1", "5", "10", "15", "20"}
    };
    // 排序常量
    String[][] orderArr = {
            {"发布时间", "开始时间", "结束时间"},
            {"createDate", "beginDate", "endDate"}
    };

    String[][] allArrangementArr = {
            {"全部", "参与的", "负责的", "发起的"},
            {"", "1", "2", "3"}
    };
}
