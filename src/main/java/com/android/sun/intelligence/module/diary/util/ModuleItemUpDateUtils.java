/*
 * Uploads the entries of a diary's modules one bean at a time. Each public method walks a list of
 * beans, configures a new DiaryLocalUpDateUtils per bean and starts its image upload with a
 * callback. Success and failure callbacks append the bean to caller-owned result lists. When the
 * two lists' combined size equals itemCount, the caller's CallBack.allUpload receives both lists.
 * Because the total is compared against whatever the lists already hold, one pair of lists can
 * gather results from several of these methods. The methods differ mainly in bean type and in the
 * boolean passed to uploadImageList.
 */
package com.android.sun.intelligence.module.diary.util;

import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.module.diary.activity.WriteDiaryMainNewActivity;
import com.android.sun.intelligence.module.diary.bean.InvestBean;
import com.android.sun.intelligence.module.diary.bean.ModuleContentBean;
import com.android.sun.intelligence.module.diary.bean.QualityAcceptResultBean;
import com.android.sun.intelligence.module.diary.bean.ReformSuggestionBean;
import com.android.sun.intelligence.module.diary.bean.SecurityAcceptBean;
import com.android.sun.intelligence.module.diary.bean.SuperVisionBean;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no upload progress of its own: every count lives in the lists the caller passes in, so the
 * same instance can serve several modules in a row.
 */
public class ModuleItemUpDateUtils {

    /**
     * Assigned only in the constructor and handed to every DiaryLocalUpDateUtils this class
     * creates.
     */
    private BaseActivity activity;

    /**
     * Stores the activity as given, with no null check, for the uploaders built later.
     */
    public ModuleItemUpDateUtils(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 特殊模块上传
     * 施工班组模块
     */
    public void upDateProductionBean(boolean isEdit, final WriteDiaryMainNewActivity.CallBack callBack
            , final List upDateSuccessItemList, final List upDateFailureItemList, final int itemCount,
                               String moduleKey, ArrayList<ModuleContentBean> mContents) {
        // itemCount is the total number of results the caller expects across everything that
        // writes into these two lists, not just this module's beans. The lists are raw List, so
        // one pair can hold beans of different types from several modules. For example, itemCount
        // 3 with two beans here and one in another module: allUpload runs when the third result of
        // the three arrives, whichever method produced it.
        if (mContents != null) {
            // The loop variable is final so the anonymous callback can capture it and record
            // exactly this bean in a result list.
            for (final ModuleContentBean sgCommonModuleBean : mContents) {//逐一调用上传方法上传
                // A new uploader per bean keeps each bean's key, flags and image list on its own
                // instance. One shared object is never reconfigured inside the loop.
                DiaryLocalUpDateUtils diaryLocalUpDateUtils = new DiaryLocalUpDateUtils(activity);
                // Ids beginning with local_ are treated as new entries, so edit type is false; any
                // other id counts as an edit. A null id throws a NullPointerException here and the
                // remaining beans in the list are never started.
                diaryLocalUpDateUtils.setIsEditType(!sgCommonModuleBean.getId()
                        .startsWith("local_"));//使用本地标志判断是编辑还是添加
                // The custom-diary-enter flag comes from each bean's own getEnter value, so beans
                // in one list can differ.
                diaryLocalUpDateUtils.setIsCustomDiaryEnter(sgCommonModuleBean.getEnter());
                diaryLocalUpDateUtils.setModuleKey(moduleKey);
                // The whole bean is handed over, and its attachment list is passed separately on
                // the next line.
                diaryLocalUpDateUtils.setUpDateBean(sgCommonModuleBean);
                diaryLocalUpDateUtils.setUploadImgList(sgCommonModuleBean.getAttsList());
                // getNeedUploadImageList is called only after every setter above has run on this
                // instance, and its result goes straight back into uploadImageList with false as
                // the second argument. The callback below is the only place this bean's result is
                // recorded.
                diaryLocalUpDateUtils.uploadImageList(diaryLocalUpDateUtils.getNeedUploadImageList(), false,
                        new DiaryLocalUpDateUtils.CallBack() {
                            @Override
                            public void onSuccess(boolean flag) {
                                // The flag argument is ignored, so any success counts the same.
                                // Adding before the check means the sum already includes this
                                // bean.
                                upDateSuccessItemList.add(sgCommonModuleBean);
                                // Example: itemCount 4 with 2 successes and 1 failure recorded,
                                // then this success makes 3 + 1 == 4 and allUpload runs. The test
                                // is equality, so results arriving after the total has been passed
                                // do not match it.
                                if (ListUtils.getCount(upDateSuccessItemList) + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                                    //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                                    callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
                                }
                            }

                            @Override
                            public void onFailure() {
                                // A failed bean still counts toward itemCount, so one failure
                                // cannot hold back the final allUpload; the caller finds it in the
                                // failure list.
                                upDateFailureItemList.add(sgCommonModuleBean);
                                // The same completion test as on success, so whichever callback
                                // records the last expected result raises allUpload.
                                if (ListUtils.getCount(upDateSuccessItemList) + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                                    //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                                    callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
                                }
                            }
                        });
            }
        } else {
            // With a null content list nothing is uploaded, but the total is still checked.
            // Example: itemCount 0 and both lists empty gives 0 + 0 == 0, so allUpload fires at
            // once with two empty lists.
            if (ListUtils.getCount(upDateSuccessItemList) + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
            }
        }
    }

    /**
     * 原材料进场模块
     */
    public void upDateMaterialEnterBean(boolean isEdit, final WriteDiaryMainNewActivity.CallBack callBack
            , final List upDateSuccessItemList, final List upDateFailureItemList, final int itemCount,
                                        String moduleKey, ArrayList<ModuleContentBean> mContents) {
        // Raw-material entries follow the production module's flow: one uploader per bean, edit or
        // add taken from the id prefix, false passed to uploadImageList, and results counted
        // against itemCount.
        if (mContents != null) {
            for (final ModuleContentBean sgCommonModuleBean : mContents) {//逐一调用上传方法上传
                // Created inside the loop, so a slow upload for one bean cannot have its settings
                // changed by the next iteration.
                DiaryLocalUpDateUtils diaryLocalUpDateUtils = new DiaryLocalUpDateUtils(activity);
                // A bean id such as local_ followed by anything is uploaded as an addition; the
                // isEdit parameter plays no part in this decision.
                diaryLocalUpDateUtils.setIsEditType(!sgCommonModuleBean.getId()
                        .startsWith("local_"));//使用本地标志判断是编辑还是添加
                // Every bean in this list gets the same caller-supplied moduleKey.
                diaryLocalUpDateUtils.setModuleKey(moduleKey);
                diaryLocalUpDateUtils.setIsCustomDiaryEnter(sgCommonModuleBean.getEnter());
                diaryLocalUpDateUtils.setUpDateBean(sgCommonModuleBean);
                diaryLocalUpDateUtils.setUploadImgList(sgCommonModuleBean.getAttsList());
                // The need-upload list is computed from this instance after its image list is set,
                // and false is passed as the second argument.
                diaryLocalUpDateUtils.uploadImageList(diaryLocalUpDateUtils.getNeedUploadImageList(), false,
                        new DiaryLocalUpDateUtils.CallBack() {
                            @Override
                            public void onSuccess(boolean flag) {
                                // The captured bean object itself goes into the success list, so
                                // the caller can match results back to its own entries.
                                upDateSuccessItemList.add(sgCommonModuleBean);
                                // Both counts are read again on every callback rather than kept in
                                // a counter, so results added by other methods sharing these lists
                                // are included.
                                if (ListUtils.getCount(upDateSuccessItemList) + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                                    //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                                    callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
                                }
                            }

                            @Override
                            public void onFailure() {
                                // The failure list receives the same bean object that was
                                // configured above.
                                upDateFailureItemList.add(sgCommonModuleBean);
                                if (ListUtils.getCount(upDateSuccessItemList) + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                                    //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                                    callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
                                }
                            }
                        });
            }
        } else {
            // A null list of raw-material entries contributes no results; if the shared lists
            // already hold itemCount entries, completion is reported from here.
            if (ListUtils.getCount(upDateSuccessItemList) + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
            }
        }
    }

    /**
     * 见证抽查模块
     */
    public void upDateWitnessCheckBean(boolean isEdit, final WriteDiaryMainNewActivity.CallBack callBack
            , final List upDateSuccessItemList, final List upDateFailureItemList, final int itemCount,
                                       String moduleKey, ArrayList<ModuleContentBean> mContents) {
        // Witness-check entries go through the same per-bean sequence. allUpload depends only on
        // the shared lists reaching itemCount, not on this loop finishing.
        if (mContents != null) {
            for (final ModuleContentBean sgCommonModuleBean : mContents) {//逐一调用上传方法上传
                // One uploader per witness-check bean, built with the stored activity.
                DiaryLocalUpDateUtils diaryLocalUpDateUtils = new DiaryLocalUpDateUtils(activity);
                // Prefix test on the id picks edit or add for this bean alone.
                diaryLocalUpDateUtils.setIsEditType(!sgCommonModuleBean.getId()
                        .startsWith("local_"));//使用本地标志判断是编辑还是添加
                diaryLocalUpDateUtils.setModuleKey(moduleKey);
                diaryLocalUpDateUtils.setIsCustomDiaryEnter(sgCommonModuleBean.getEnter());
                diaryLocalUpDateUtils.setUpDateBean(sgCommonModuleBean);
                diaryLocalUpDateUtils.setUploadImgList(sgCommonModuleBean.getAttsList());
                // false is passed to uploadImageList, as in every method here except the
                // quality-accept-result one.
                diaryLocalUpDateUtils.uploadImageList(diaryLocalUpDateUtils.getNeedUploadImageList(), false,
                        new DiaryLocalUpDateUtils.CallBack() {
                            @Override
                            public void onSuccess(boolean flag) {
                                // Recording precedes the check, so the bean that completes the set
                                // is already in the list handed to allUpload.
                                upDateSuccessItemList.add(sgCommonModuleBean);
                                // Example: itemCount 1 with empty lists, then this success makes 1
                                // + 0 == 1 and allUpload runs with a one-element success list.
                                if (ListUtils.getCount(upDateSuccessItemList)
                                        + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                                    //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                                    callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
                                }
                            }

                            @Override
                            public void onFailure() {
                                // Recorded as a failure; it still moves the combined count toward
                                // itemCount.
                                upDateFailureItemList.add(sgCommonModuleBean);
                                if (ListUtils.getCount(upDateSuccessItemList)
                                        + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                                    //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                                    callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
                                }
                            }
                        });
            }
        } else {
            // Reached only when the witness-check list is null; an empty but non-null list skips
            // this check because the loop body never runs.
            if (ListUtils.getCount(upDateSuccessItemList) + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
            }
        }
    }

    /**
     * 设备进场模块
     */
    public void upDateEquipmentEnterBean(boolean isEdit, final WriteDiaryMainNewActivity.CallBack callBack,
                                         final List upDateSuccessItemList, final List upDateFailureItemList, final int itemCount,
                                         String moduleKey, ArrayList<ModuleContentBean> mContents) {
        // Equipment entries use the same flow as the other ModuleContentBean modules, with
        // moduleKey telling the uploader which module the beans belong to.
        if (mContents != null) {
            for (final ModuleContentBean sgCommonModuleBean : mContents) {//逐一调用上传方法上传
                // A fresh uploader per equipment bean.
                DiaryLocalUpDateUtils diaryLocalUpDateUtils = new DiaryLocalUpDateUtils(activity);
                // An id starting with local_ means the entry is uploaded as new; otherwise it is
                // uploaded as an edit.
                diaryLocalUpDateUtils.setIsEditType(!sgCommonModuleBean.getId()
                        .startsWith("local_"));//使用本地标志判断是编辑还是添加
                diaryLocalUpDateUtils.setModuleKey(moduleKey);
                diaryLocalUpDateUtils.setIsCustomDiaryEnter(sgCommonModuleBean.getEnter());
                diaryLocalUpDateUtils.setUpDateBean(sgCommonModuleBean);
                diaryLocalUpDateUtils.setUploadImgList(sgCommonModuleBean.getAttsList());
                // The second argument is false here.
                diaryLocalUpDateUtils.uploadImageList(diaryLocalUpDateUtils.getNeedUploadImageList(), false,
                        new DiaryLocalUpDateUtils.CallBack() {
                            @Override
                            public void onSuccess(boolean flag) {
                                // The success flag is not inspected; the bean is simply listed as
                                // succeeded.
                                upDateSuccessItemList.add(sgCommonModuleBean);
                                // allUpload runs when successes plus failures, counted by
                                // ListUtils.getCount, equal the expected total.
                                if (ListUtils.getCount(upDateSuccessItemList) + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                                    //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                                    callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
                                }
                            }

                            @Override
                            public void onFailure() {
                                // Failures are listed too, so the sum can still reach itemCount.
                                upDateFailureItemList.add(sgCommonModuleBean);
                                if (ListUtils.getCount(upDateSuccessItemList) + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                                    //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                                    callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
                                }
                            }
                        });
            }
        } else {
            // A null equipment list only re-checks the shared totals.
            if (ListUtils.getCount(upDateSuccessItemList) + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
            }
        }
    }

    /**
     * 质量检查ResultBean
     */
    public void upDateQualityAcceptResultBean(boolean isEdit, final WriteDiaryMainNewActivity.CallBack callBack,
                                              final List upDateSuccessItemList, final List upDateFailureItemList, final int itemCount,
                                              String moduleKey, ArrayList<QualityAcceptResultBean> mContents) {
        // Handles QualityAcceptResultBean entries. This bean type provides getId, getEnter and
        // getAttsList just like the others, which is all the loop relies on.
        if (mContents != null) {
            for (final QualityAcceptResultBean sgCommonModuleBean : mContents) {//逐一调用上传方法上传
                // One uploader per quality result bean.
                DiaryLocalUpDateUtils diaryLocalUpDateUtils = new DiaryLocalUpDateUtils(activity);
                // The local_ prefix on the id again separates additions from edits.
                diaryLocalUpDateUtils.setIsEditType(!sgCommonModuleBean.getId()
                        .startsWith("local_"));//使用本地标志判断是编辑还是添加
                diaryLocalUpDateUtils.setModuleKey(moduleKey);
                diaryLocalUpDateUtils.setIsCustomDiaryEnter(sgCommonModuleBean.getEnter());
                diaryLocalUpDateUtils.setUpDateBean(sgCommonModuleBean);
                diaryLocalUpDateUtils.setUploadImgList(sgCommonModuleBean.getAttsList());
                // Unlike every other method in this class, true is passed as the second argument
                // to uploadImageList.
                diaryLocalUpDateUtils.uploadImageList(diaryLocalUpDateUtils.getNeedUploadImageList(), true,
                        new DiaryLocalUpDateUtils.CallBack() {
                            @Override
                            public void onSuccess(boolean flag) {
                                // A successful quality result is added to the shared success list
                                // alongside beans of other types.
                                upDateSuccessItemList.add(sgCommonModuleBean);
                                // Example: itemCount 5 with 3 successes and 1 failure recorded,
                                // then this success gives 4 + 1 == 5 and triggers allUpload.
                                if (ListUtils.getCount(upDateSuccessItemList) + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                                    //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                                    callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
                                }
                            }

                            @Override
                            public void onFailure() {
                                // A failed quality result is kept in the failure list for the
                                // caller to handle.
                                upDateFailureItemList.add(sgCommonModuleBean);
                                if (ListUtils.getCount(upDateSuccessItemList) + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                                    //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                                    callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
                                }
                            }
                        });
            }
        } else {
            // When there are no quality results at all, only the shared totals are compared.
            if (ListUtils.getCount(upDateSuccessItemList) + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
            }
        }
    }

    /**
     * 安全检查Bean
     */
    public void upDateSecurityAcceptBean(boolean isEdit, final WriteDiaryMainNewActivity.CallBack callBack,
                                         final List upDateSuccessItemList, final List upDateFailureItemList, final int itemCount,
                                         String moduleKey, ArrayList<SecurityAcceptBean> mContents) {
        // Security-check beans are processed exactly like the ModuleContentBean modules, including
        // false for uploadImageList's second argument.
        if (mContents != null) {
            for (final SecurityAcceptBean sgCommonModuleBean : mContents) {//逐一调用上传方法上传
                // A separate uploader for each security bean.
                DiaryLocalUpDateUtils diaryLocalUpDateUtils = new DiaryLocalUpDateUtils(activity);
                // Local ids select add and all other ids select edit.
                diaryLocalUpDateUtils.setIsEditType(!sgCommonModuleBean.getId()
                        .startsWith("local_"));//使用本地标志判断是编辑还是添加
                diaryLocalUpDateUtils.setModuleKey(moduleKey);
                diaryLocalUpDateUtils.setIsCustomDiaryEnter(sgCommonModuleBean.getEnter());
                diaryLocalUpDateUtils.setUpDateBean(sgCommonModuleBean);
                diaryLocalUpDateUtils.setUploadImgList(sgCommonModuleBean.getAttsList());
                // getNeedUploadImageList runs after setUploadImgList on the same instance, then is
                // passed back in.
                diaryLocalUpDateUtils.uploadImageList(diaryLocalUpDateUtils.getNeedUploadImageList(), false,
                        new DiaryLocalUpDateUtils.CallBack() {
                            @Override
                            public void onSuccess(boolean flag) {
                                // Adds the security bean to the success list before testing
                                // completion.
                                upDateSuccessItemList.add(sgCommonModuleBean);
                                // The sum is recomputed from both lists on every call, so the
                                // order in which callbacks arrive does not matter.
                                if (ListUtils.getCount(upDateSuccessItemList) + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                                    //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                                    callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
                                }
                            }

                            @Override
                            public void onFailure() {
                                // Failure is recorded and the same completion test follows.
                                upDateFailureItemList.add(sgCommonModuleBean);
                                if (ListUtils.getCount(upDateSuccessItemList) + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                                    //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                                    callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
                                }
                            }
                        });
            }
        } else {
            // A null security list only checks whether the shared total was already reached.
            if (ListUtils.getCount(upDateSuccessItemList) + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
            }
        }
    }

    /**
     * 监理单位模块SuperVisionBean
     */
    public void upDateSuperVisionBean(boolean isEdit, final WriteDiaryMainNewActivity.CallBack callBack,
                                      final List upDateSuccessItemList, final List upDateFailureItemList, final int itemCount,
                                      String moduleKey, ArrayList<SuperVisionBean> mContents) {
        // Supervision beans follow the same per-bean upload and result counting.
        if (mContents != null) {
            for (final SuperVisionBean sgCommonModuleBean : mContents) {//逐一调用上传方法上传
                // Each supervision bean gets its own uploader.
                DiaryLocalUpDateUtils diaryLocalUpDateUtils = new DiaryLocalUpDateUtils(activity);
                //使用本地标志判断是编辑还是添加
                diaryLocalUpDateUtils.setIsEditType(!sgCommonModuleBean.getId()
                        .startsWith("local_"));
                // The same moduleKey is applied to all supervision beans in this call.
                diaryLocalUpDateUtils.setModuleKey(moduleKey);
                diaryLocalUpDateUtils.setIsCustomDiaryEnter(sgCommonModuleBean.getEnter());
                diaryLocalUpDateUtils.setUpDateBean(sgCommonModuleBean);
                diaryLocalUpDateUtils.setUploadImgList(sgCommonModuleBean.getAttsList());
                // false is passed as the second argument, and completion is reported only through
                // the callback.
                diaryLocalUpDateUtils.uploadImageList(diaryLocalUpDateUtils.getNeedUploadImageList(), false,
                        new DiaryLocalUpDateUtils.CallBack() {
                            @Override
                            public void onSuccess(boolean flag) {
                                // Captured bean added to the success list.
                                upDateSuccessItemList.add(sgCommonModuleBean);
                                // allUpload is triggered when the combined count reaches
                                // itemCount.
                                if (ListUtils.getCount(upDateSuccessItemList) + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                                    //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                                    callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
                                }
                            }

                            @Override
                            public void onFailure() {
                                // The failed supervision bean is added to the failure list.
                                upDateFailureItemList.add(sgCommonModuleBean);
                                // The same equality test against itemCount as on success.
                                if (ListUtils.getCount(upDateSuccessItemList)
                                        + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                                    //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                                    callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
                                }
                            }
                        });
            }
        } else {
            // No supervision beans means no uploads, just the total check.
            if (ListUtils.getCount(upDateSuccessItemList) + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
            }
        }
    }

    /**
     * 整改意见ReformSuggestionBean
     */
    public void upDateReformSuggestionBean(boolean isEdit, final WriteDiaryMainNewActivity.CallBack callBack,
                                           final List upDateSuccessItemList, final List upDateFailureItemList, final int itemCount,
                                           String moduleKey, ArrayList<ReformSuggestionBean> mContents) {
        // Reform-suggestion beans are uploaded one by one, with their results merged into the
        // shared lists.
        if (mContents != null) {
            for (final ReformSuggestionBean sgCommonModuleBean : mContents) {//逐一调用上传方法上传
                // New uploader for each reform suggestion.
                DiaryLocalUpDateUtils diaryLocalUpDateUtils = new DiaryLocalUpDateUtils(activity);
                //使用本地标志判断是编辑还是添加
                diaryLocalUpDateUtils.setIsEditType(!sgCommonModuleBean.getId()
                        .startsWith("local_"));
                // moduleKey comes from the caller unchanged.
                diaryLocalUpDateUtils.setModuleKey(moduleKey);
                diaryLocalUpDateUtils.setIsCustomDiaryEnter(sgCommonModuleBean.getEnter());
                diaryLocalUpDateUtils.setUpDateBean(sgCommonModuleBean);
                diaryLocalUpDateUtils.setUploadImgList(sgCommonModuleBean.getAttsList());
                // false for the second argument; the attachment list was set just above.
                diaryLocalUpDateUtils.uploadImageList(diaryLocalUpDateUtils.getNeedUploadImageList(), false,
                        new DiaryLocalUpDateUtils.CallBack() {
                            @Override
                            public void onSuccess(boolean flag) {
                                // Successful suggestion recorded before the completion check.
                                upDateSuccessItemList.add(sgCommonModuleBean);
                                // Example: itemCount 2 with one failure already recorded from
                                // another module, then this success gives 1 + 1 == 2 and allUpload
                                // runs.
                                if (ListUtils.getCount(upDateSuccessItemList) + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                                    //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                                    callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
                                }
                            }

                            @Override
                            public void onFailure() {
                                // Failures count toward the total in the same way.
                                upDateFailureItemList.add(sgCommonModuleBean);
                                if (ListUtils.getCount(upDateSuccessItemList)
                                        + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                                    //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                                    callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
                                }
                            }
                        });
            }
        } else {
            // A null suggestion list contributes nothing and only re-checks the total.
            if (ListUtils.getCount(upDateSuccessItemList) + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
            }
        }
    }

    /**
     * 进度款支付投入情况InvestBean
     */
    public void upDateInvestBean(boolean isEdit, final WriteDiaryMainNewActivity.CallBack callBack,
                                 final List upDateSuccessItemList, final List upDateFailureItemList, final int itemCount,
                                 String moduleKey, ArrayList<InvestBean> mContents) {
        // Investment entries for progress payments go through the same loop, configuration and
        // completion counting.
        if (mContents != null) {
            for (final InvestBean sgCommonModuleBean : mContents) {//逐一调用上传方法上传
                // One uploader per investment bean.
                DiaryLocalUpDateUtils diaryLocalUpDateUtils = new DiaryLocalUpDateUtils(activity);
                // Id prefix test decides edit or add per bean.
                diaryLocalUpDateUtils.setIsEditType(!sgCommonModuleBean.getId()
                        .startsWith("local_"));//使用本地标志判断是编辑还是添加
                diaryLocalUpDateUtils.setModuleKey(moduleKey);
                diaryLocalUpDateUtils.setIsCustomDiaryEnter(sgCommonModuleBean.getEnter());
                diaryLocalUpDateUtils.setUpDateBean(sgCommonModuleBean);
                diaryLocalUpDateUtils.setUploadImgList(sgCommonModuleBean.getAttsList());
                // false is passed to uploadImageList, as in most methods here.
                diaryLocalUpDateUtils.uploadImageList(diaryLocalUpDateUtils.getNeedUploadImageList(), false,
                        new DiaryLocalUpDateUtils.CallBack() {
                            @Override
                            public void onSuccess(boolean flag) {
                                // Success recorded with the bean itself.
                                upDateSuccessItemList.add(sgCommonModuleBean);
                                // Completion is reached when both lists together hold itemCount
                                // entries.
                                if (ListUtils.getCount(upDateSuccessItemList) + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                                    //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                                    callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
                                }
                            }

                            @Override
                            public void onFailure() {
                                // A failed investment bean goes to the failure list.
                                upDateFailureItemList.add(sgCommonModuleBean);
                                // The same test, so a failure can be the result that completes the
                                // set.
                                if (ListUtils.getCount(upDateSuccessItemList)
                                        + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                                    //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                                    callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
                                }
                            }
                        });
            }
        } else {
            // With a null investment list only the total is compared.
            if (ListUtils.getCount(upDateSuccessItemList) + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
            }
        }
    }

    /**
     * 通用模块ModuleContentBean
     */
    public void upDateCommonModuleBean(boolean isEdit, final WriteDiaryMainNewActivity.CallBack callBack,
                                       final List upDateSuccessItemList, final List upDateFailureItemList, final int itemCount,
                                       String moduleKey, ArrayList<ModuleContentBean> mContents) {
        // A general entry point for ModuleContentBean modules, doing the same as the production,
        // material, witness and equipment methods with the module chosen by moduleKey.
        if (mContents != null) {
            for (final ModuleContentBean sgCommonModuleBean : mContents) {//逐一调用上传方法上传
                // A fresh uploader for each common-module bean.
                DiaryLocalUpDateUtils diaryLocalUpDateUtils = new DiaryLocalUpDateUtils(activity);
                // local_ ids become additions and all others become edits.
                diaryLocalUpDateUtils.setIsEditType(!sgCommonModuleBean.getId()
                        .startsWith("local_"));//使用本地标志判断是编辑还是添加
                diaryLocalUpDateUtils.setModuleKey(moduleKey);
                diaryLocalUpDateUtils.setIsCustomDiaryEnter(sgCommonModuleBean.getEnter());
                diaryLocalUpDateUtils.setUpDateBean(sgCommonModuleBean);
                diaryLocalUpDateUtils.setUploadImgList(sgCommonModuleBean.getAttsList());
                // Setters first, then getNeedUploadImageList and the upload with false.
                diaryLocalUpDateUtils.uploadImageList(diaryLocalUpDateUtils.getNeedUploadImageList(), false,
                        new DiaryLocalUpDateUtils.CallBack() {
                            @Override
                            public void onSuccess(boolean flag) {
                                // The bean goes into the success list before the count is taken.
                                upDateSuccessItemList.add(sgCommonModuleBean);
                                // allUpload receives the same two list objects the caller passed
                                // in, now filled.
                                if (ListUtils.getCount(upDateSuccessItemList) + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                                    //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                                    callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
                                }
                            }

                            @Override
                            public void onFailure() {
                                // A failed bean goes into the failure list and still advances the
                                // count.
                                upDateFailureItemList.add(sgCommonModuleBean);
                                // Equality against itemCount, checked the same way as on success.
                                if (ListUtils.getCount(upDateSuccessItemList)
                                        + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                                    //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                                    callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
                                }
                            }
                        });
            }
        } else {
            // A null common-module list only checks whether the shared totals already equal
            // itemCount.
            if (ListUtils.getCount(upDateSuccessItemList) + ListUtils.getCount(upDateFailureItemList) == itemCount) {
                //当全部上传完成时，则通知界面处理上传结果，跳出继续操作界面
                callBack.allUpload(upDateSuccessItemList, upDateFailureItemList);
            }
        }
    }

}
