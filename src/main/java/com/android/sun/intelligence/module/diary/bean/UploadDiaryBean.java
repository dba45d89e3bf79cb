/*
 * Groups a diary id, a module string, that module's content and a flag for whether the diary is
 * being updated into one upload object; it has no logic beyond plain getters and setters.
 */
package com.android.sun.intelligence.module.diary.bean;

/**
 * @Description:    上传日志
 */

public class UploadDiaryBean {
    private String diaryId;
    private String module;
    /**
     * Holds the content lists for this upload; null until setModuleContent is called.
     */
    private UploadModuleContentBean moduleContent;
    private boolean updateDiary; //是否更新事件

    public String getDiaryId() {
        return diaryId;
    }

    public void setDiaryId(String diaryId) {
        this.diaryId = diaryId;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public boolean isUpdateDiary() {
        return updateDiary;
    }

    public void setUpdateDiary(boolean updateDiary) {
        this.updateDiary = updateDiary;
    }

    public UploadModuleContentBean getModuleContent() {
        return moduleContent;
    }

    public void setModuleContent(UploadModuleContentBean moduleContent) {
        this.moduleContent = moduleContent;
    }
}
