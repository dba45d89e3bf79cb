package com.android.sun.intelligence.module.parallel.bean;

import com.android.sun.intelligence.module.annotate.AnnotateImgBean;

import java.util.List;

/**
 * 整改反馈单（施工方查看与回复）：检验批与检查信息、整改要求（reformInfo）及已回复的记录
 */
public class FeedbackFormBean {

    private String id;
    private String title;
    private String lotName;
    private String checkUserName;
    private String checkDateFmt;
    private String status;
    private String statusDesc;
    private ReformInfoBean reformInfo;
    private List<ReplyBean> replyList;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLotName() {
        return lotName;
    }

    public String getCheckUserName() {
        return checkUserName;
    }

    public String getCheckDateFmt() {
        return checkDateFmt;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public ReformInfoBean getReformInfo() {
        return reformInfo;
    }

    public List<ReplyBean> getReplyList() {
        return replyList;
    }

    /**
     * 整改要求：整改人、整改期限与各整改项
     */
    public static class ReformInfoBean {

        private String reformUser;
        private String reformDateFmt;
        private List<ReformInfosBean> reformInfos;

        public String getReformUser() {
            return reformUser;
        }

        public String getReformDateFmt() {
            return reformDateFmt;
        }

        public List<ReformInfosBean> getReformInfos() {
            return reformInfos;
        }

        /**
         * 一个整改项：type 为 "OTHER" 时是其他整改（无图纸定位）；status 0 不合格 1 合格 2 关闭
         */
        public static class ReformInfosBean {

            private String id;
            private String name;
            private String comment;
            private String type;
            private String status;
            private String drawingPosition;
            private String createDateFmt;
            private List<AnnotateImgBean> attaList;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getComment() {
                return comment;
            }

            public String getType() {
                return type;
            }

            public String getStatus() {
                return status;
            }

            public String getDrawingPosition() {
                return drawingPosition;
            }

            public String getCreateDateFmt() {
                return createDateFmt;
            }

            public List<AnnotateImgBean> getAttaList() {
                return attaList;
            }
        }
    }
}
