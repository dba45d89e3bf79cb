/*
 * Measures and clears the app's cached data. getTotalCacheSize adds up the internal cache
 * directory and, when external storage is mounted, the external one, then formats the byte count.
 * clearAllCache deletes those directories and the H5 cache directory, then empties a fixed list of
 * Realm model classes in one transaction. The instance methods delete named subdirectories under
 * CacheTool's cache root, and deleteCache also clears the shared preferences.
 */
package com.android.sun.intelligence.module.mine.util;

import android.content.Context;
import android.os.Environment;

import com.android.sun.intelligence.module.cabinet.bean.CabinetListLocalBean;
import com.android.sun.intelligence.module.check.bean.AddInSpectionLocalBean;
import com.android.sun.intelligence.module.check.bean.ArrangementDetailLocalBean;
import com.android.sun.intelligence.module.check.bean.ArrangementListLocalBean;
import com.android.sun.intelligence.module.check.bean.CheckRecordListLocalBean;
import com.android.sun.intelligence.module.check.bean.ClassifyStatisticsLocalBean;
import com.android.sun.intelligence.module.check.bean.DailyInSpectionLocalBean;
import com.android.sun.intelligence.module.check.bean.OrgListLocalBean;
import com.android.sun.intelligence.module.check.bean.RectifyTrackingLocalBean;
import com.android.sun.intelligence.module.check.bean.TotalStatisticsLocalBean;
import com.android.sun.intelligence.module.check.bean.TroubleDetailsLocalBean;
import com.android.sun.intelligence.module.check.bean.UnitStatisticsLocalBean;
import com.android.sun.intelligence.module.check.bean.WeekStatisticsLocalBean;
import com.android.sun.intelligence.module.dangerous.bean.DangerousListLocalBean;
import com.android.sun.intelligence.module.diary.bean.DailyCountBean;
import com.android.sun.intelligence.module.diary.bean.DiaryCountBean;
import com.android.sun.intelligence.module.diary.bean.DiaryModuleSetLocalBean;
import com.android.sun.intelligence.module.diary.bean.DiaryStateListLocalBean;
import com.android.sun.intelligence.module.diary.bean.DiaryStateLocalBean;
import com.android.sun.intelligence.module.diary.bean.DiarySubDirListBean;
import com.android.sun.intelligence.module.diary.bean.DiarySubDirListLocalBean;
import com.android.sun.intelligence.module.diary.bean.DiarySubDirListWrapper;
import com.android.sun.intelligence.module.diary.bean.DiarySystemLocalBean;
import com.android.sun.intelligence.module.diary.bean.LotAreaLocalBean;
import com.android.sun.intelligence.module.diary.bean.MaterialUnitsLocalBean;
import com.android.sun.intelligence.module.diary.bean.SecurityInitDataLocalBean;
import com.android.sun.intelligence.module.diary.bean.ShiKuaiLocalBean;
import com.android.sun.intelligence.module.diary.bean.orgManagedByJianLiLocalBean;
import com.android.sun.intelligence.module.main.bean.IndexScheduleLocalBean;
import com.android.sun.intelligence.module.schedule.bean.MemorabiliaListLocalBean;
import com.android.sun.intelligence.module.schedule.bean.ScheduleMainLocalBean;
import com.android.sun.intelligence.module.supervision.bean.DiaryCountByOrgBean;
import com.android.sun.intelligence.module.supervision.bean.DiaryCountByOrgBeanListWrapper;
import com.android.sun.intelligence.module.supervision.bean.RecordDetailLocalBean;
import com.android.sun.intelligence.module.supervision.bean.SideSuperListLocalBean;
import com.android.sun.intelligence.module.todo.bean.AnnouncementLocalBean;
import com.android.sun.intelligence.module.todo.bean.MessageAlertLocalBean;
import com.android.sun.intelligence.module.todo.bean.TodoItemLocalBean;
import com.android.sun.intelligence.utils.CacheTool;
import com.android.sun.intelligence.utils.SPAgreement;

import io.realm.Realm;

import java.io.File;
import java.math.BigDecimal;

public class DataCleanManager {


    /**
     * @Description 获取应用内部及外部缓存目录的总大小.<br>
     */

    public static String getTotalCacheSize(Context context) throws Exception {
        // getFolderSize returns 0 for a directory it cannot list.
        long cacheSize = getFolderSize(context.getCacheDir());

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // A null external cache directory makes getFolderSize throw inside its own try block,
            // so it counts as 0.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * @Description 清除应用缓存目录、H5缓存和数据库缓存数据.<br>
     */
    public static void clearAllCache(Context context, Realm realm) {
        // Failures from deleteDir are ignored here and below, so a partly deleted directory still
        // lets the Realm step run.
        deleteDir(context.getCacheDir());
        File file = new File(CacheTool.getH5CachePath());
        if (file.exists()) {
            deleteDir(file);
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
        // Realm data is cleared last, after all file deletions.
        deleteAllCacheFromRealm(context,realm);
    }

    /**
     * @Description 清除数据库中缓存的模块数据.<br>
     */
    private static void deleteAllCacheFromRealm(Context context,Realm realm) {
        // executeTransaction runs synchronously on the calling thread and commits every delete
        // together, so realm must belong to that thread.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realmT) {
                // Each call removes every object of one class. Classes not listed here keep their
                // data.
                realmT.delete(DailyCountBean.class);
                realmT.delete(DiaryCountBean.class);
                realmT.delete(DiarySubDirListWrapper.class);
                realmT.delete(DiaryCountByOrgBeanListWrapper.class);
                realmT.delete(DiaryStateLocalBean.class);
                realmT.delete(DiaryStateListLocalBean.class);
                realmT.delete(DiaryModuleSetLocalBean.class);
                realmT.delete(orgManagedByJianLiLocalBean.class);
                realmT.delete(MaterialUnitsLocalBean.class);
                realmT.delete(LotAreaLocalBean.class);
                realmT.delete(SecurityInitDataLocalBean.class);
                realmT.delete(ShiKuaiLocalBean.class);
                realmT.delete(DiarySystemLocalBean.class);
                realmT.delete(DiarySubDirListBean.class);
                realmT.delete(DiaryCountByOrgBean.class);
                realmT.delete(MessageAlertLocalBean.class);
                realmT.delete(TodoItemLocalBean.class);
                realmT.delete(AnnouncementLocalBean.class);
                realmT.delete(DailyInSpectionLocalBean.class);
                realmT.delete(AddInSpectionLocalBean.class);
                realmT.delete(TroubleDetailsLocalBean.class);
                realmT.delete(ArrangementListLocalBean.class);
                realmT.delete(ArrangementDetailLocalBean.class);
                realmT.delete(CheckRecordListLocalBean.class);
                realmT.delete(RectifyTrackingLocalBean.class);
                realmT.delete(DiarySubDirListLocalBean.class);
                realmT.delete(OrgListLocalBean.class);
                realmT.delete(ClassifyStatisticsLocalBean.class);
                realmT.delete(TotalStatisticsLocalBean.class);
                realmT.delete(UnitStatisticsLocalBean.class);
                realmT.delete(WeekStatisticsLocalBean.class);
                realmT.delete(IndexScheduleLocalBean.class);
                realmT.delete(SideSuperListLocalBean.class);
                realmT.delete(RecordDetailLocalBean.class);
                realmT.delete(ScheduleMainLocalBean.class);
                realmT.delete(MemorabiliaListLocalBean.class);
                realmT.delete(CabinetListLocalBean.class);
                realmT.delete(DangerousListLocalBean.class);

            }
        });
    }

    /**
     * 递归删除文件或目录；空目录本身不删除
     */
    private static boolean deleteDir(File filePath) {
        // For a plain file it returns the result of deleting it. For a directory it deletes each
        // entry and then the directory itself. For example, with dir/a/b.txt and an empty dir/c,
        // b.txt and a are removed, c is left in place, and the final delete of dir fails and
        // returns false.
        if (filePath.exists()) {
            if (filePath == null || !filePath.isDirectory()) {
                return filePath.delete();
            } else {
                String[] tmpList = filePath.list();
                // An empty or unlistable directory returns true without being deleted. This leaves
                // its parent non-empty, so the parent's own delete fails.
                if (tmpList == null || tmpList.length == 0) {
                    return true;
                }
                for (int i = 0; i < tmpList.length; i++) {
                    // Stops at the first entry that cannot be deleted and leaves the later ones in
                    // place.
                    if (!deleteDir(new File(filePath, tmpList[i]))) {
                        return false;
                    }
                }

            }
        }
        // Reached for a directory whose entries were all removed, and for a path that does not
        // exist, where delete returns false.
        return filePath.delete();
    }

    /**
     * 删除所有拍照图片
     */
    private void deleteBozhanPicture() {
        // Removes the camera subdirectory under the cache root.
        deletePath("camera");
    }


    /**
     * Deletes ten fixed subdirectories under the cache root, ignoring failures, then clears the
     * shared preferences.
     */
    public void deleteCache(Context context) {
        deletePath("images");
        deletePath("headIcon");
        deletePath("email");
        deletePath("cabinets");
        deletePath("notification");
        deletePath("crash");
        deletePath("savephoto");
        deletePath("download");
        deletePath("temp");
        deletePath("idolcenter");

        SPAgreement.getInstance(context).deleteSharedPreferences();
    }


    private void deleteSessionLog() {
        // Removes the chatCache and voice subdirectories.
        deletePath("chatCache");
        deletePath("voice");
    }

    /**
     * 删除缓存根目录下的指定子目录
     */
    private void deletePath(String path) {
        String sdcardPath = CacheTool.getCacheRootPath();
        // No separator is inserted between the root and the name, so the path is right only when
        // the root already ends with one. For example, ".../cache/" + "images" gives
        // ".../cache/images/".
        path = sdcardPath + path + File.separator;
        File picture = new File(path);
        // A subdirectory that does not exist is skipped silently.
        if (picture.exists()) {
            delete(picture);
        }
    }

    private void delete(File file) {
        // Unlike deleteDir, this removes empty directories too and reports no result. A path that
        // is neither a file nor a directory is left untouched.
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }

            for (int i = 0; i < childFiles.length; i++) {
                delete(childFiles[i]);
            }
            // Runs after every child has been attempted, and fails silently if any child is still
            // there.
            file.delete();
        }
    }

    // 获取文件
    // Context.getExternalFilesDir() --> SDCard/Android/data/你的应用的包名/files/
    // 目录，一般放一些长时间保存的数据
    // Context.getExternalCacheDir() --> SDCard/Android/data/你的应用包名/cache/目录，一般存放临时缓存数据
    public static long getFolderSize(File file) throws Exception {
        // Recursively sums the lengths of regular files. Any exception is printed and the sum
        // reached so far is returned, so despite the throws clause nothing is thrown from here.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            if (fileList == null) {
                return 0;
            }
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    /**
     * @param size 字节
     * @return 转换KB/MB/GB/TB后缀.<br>
     * @Description 转换文件大小<br>
     */
    public static String getFormatSize(double size) {
        // Divides by 1024 until the value is below 1024 and rounds half up to two decimals. For
        // example, 500 bytes gives "0K", 1536 gives 1.5 and "1.50KB", and 5242880 gives 5.0 and
        // "5.00MB". The suffix is "0K" for the first case but "KB" otherwise.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Building the BigDecimal from Double.toString rounds the value as its shortest
            // decimal form rather than its exact binary expansion.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // Reached for sizes of 1024 GB or more. Here the BigDecimal is built from the double
        // itself.
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }
}
