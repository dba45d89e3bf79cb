package com.android.sun.intelligence.module.parallel.bean;

import java.util.List;

/**
 * 业务板块模型（parallel/getBranchModel.do 的 branchModelList 一项）：表单模型、单位工程类型及其分部分项
 */
public class NewParallelFilterBean {

    private String formModelId;
    private String formModelName;
    private String projectType;
    private List<ProjectUnitTypeListBean> projectUnitTypeList;
    private List<SegListBean> segList;

    public String getFormModelId() {
        return formModelId;
    }

    public String getFormModelName() {
        return formModelName;
    }

    public String getProjectType() {
        return projectType;
    }

    public List<ProjectUnitTypeListBean> getProjectUnitTypeList() {
        return projectUnitTypeList;
    }

    public List<SegListBean> getSegList() {
        return segList;
    }

    public static class ProjectUnitTypeListBean {
        private String projectUnitTypeId;
        private String projectUnitTypeName;
        private String unitTypeCode;
        private List<SegListBean> segList;

        public String getProjectUnitTypeId() {
            return projectUnitTypeId;
        }

        public String getProjectUnitTypeName() {
            return projectUnitTypeName;
        }

        public String getUnitTypeCode() {
            return unitTypeCode;
        }

        public List<SegListBean> getSegList() {
            return segList;
        }
    }

    public static class SegListBean {
        private String id;
        private String name;
        private String segCode;
        private List<SegListBean> childrenList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSegCode() {
            return segCode;
        }

        public List<SegListBean> getChildrenList() {
            return childrenList;
        }
    }
}
