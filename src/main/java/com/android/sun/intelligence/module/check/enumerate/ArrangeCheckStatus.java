/*
 * Defines the status codes an arrangement can have and maps each constant to and from the string
 * code used for that status.
 */
package com.android.sun.intelligence.module.check.enumerate;

/**
 * 安排信息的筛选条件
 */

public enum ArrangeCheckStatus {
    STATUS_DRAFT("0"),              // 草稿
    STATUS_CANCEL("-1"),            // 取消
    STATUS_WAIT_CHECK("5"),         // 待检查
    STATUS_WAIT_FEEDBACK("10"),      // 待反馈
    STATUS_WAIT_DEAL("15"),         // 待处理
    STATUS_CLOSE("20");             // 关闭

    ArrangeCheckStatus(String status) {
        this.status = status;
    }

    private String status;

    public String getStatus(){
        return status;
    };

    /**
     * Turns a status code back into its constant. Any unrecognised code, such as "7", falls back
     * to STATUS_DRAFT. Because the switch is on a String, a null code throws NullPointerException.
     */
    public static ArrangeCheckStatus valueOfStatus(String status) {
        switch (status) {
            case "-1":
                return STATUS_CANCEL;
            case "0":
                return STATUS_DRAFT;
            case "5":
                return STATUS_WAIT_CHECK;
            case "10":
                return STATUS_WAIT_FEEDBACK;
            case "15":
                return STATUS_WAIT_DEAL;
            case "20":
                return STATUS_CLOSE;
            default:
                return STATUS_DRAFT;
        }
    }
}
