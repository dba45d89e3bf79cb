/*
 * Builds the on-disk folder layout: a per-user root under external storage when it is mounted,
 * otherwise under the data directory, with one subfolder per feature. Each getter calls
 * getCacheRootPath, appends its folder name, creates the folders with mkdirs if they are missing
 * and returns the path. A few getters return a file name inside the folder instead. Because the
 * root includes the current user name from MyApplication, paths change when that name changes.
 * getXml and saveXml read and write whole text files directly under the root.
 */
package com.android.sun.intelligence.utils;

import android.os.Environment;

import com.android.sun.intelligence.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 缓存路径工具
 */
public class CacheTool {

    /**
     * The constant starts and ends with a separator, so it joins straight onto the storage path
     * and takes the user name right after it.
     */
    public static final String APP_ROOT_PATH = File.separator + "examplecorp"
            + File.separator + "easync" + File.separator;

    // 根路径
    public static String getCacheRootPath() {
        StringBuilder sb = new StringBuilder();

        // Every call rechecks the storage state, so the root can move between external storage and
        // the data directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sb.append(Environment.getExternalStorageDirectory().getPath());
        } else {
            sb.append(Environment.getDataDirectory().getPath());
        }
        sb.append(APP_ROOT_PATH);
        // A null user name would be appended by StringBuilder as the text "null".
        sb.append(MyApplication.getInstance().getUserName());
        sb.append(File.separator);
        String pathStr = sb.toString();
        File file = new File(pathStr);
        // The root is created here, before any getter appends a subfolder.
        if (!file.exists()) {
            file.mkdirs();
        }
        return pathStr;
    }

    // 图片存储路径
    public static String getImageSavePath() {
        String pathStr = getCacheRootPath() + "images" + File.separator;
        createFileIfNotExists(pathStr);
        return pathStr;
    }

    // 本地h5缓存路径
    public static String getH5CachePath() {
        String pathStr = getCacheRootPath() + "html" + File.separator;
        createFileIfNotExists(pathStr);
        return pathStr;
    }

    // 拍照图片文件(按照时间命名)
    public static File getCameraPictureSavePath() {
        // The file name is a timestamp with one-second resolution, so two calls in the same second
        // give the same name. Only the folder is created, not the file.
        return new File(getCameraPictureStringPath() + "EXAMPLECORP_"
                + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".jpg");
    }

    // 获取拍照后的图片存放的文件夹路径
    public static String getCameraPictureStringPath() {
        String pathStr = getCacheRootPath() + "camera" + File.separator;
        createFileIfNotExists(pathStr);
        return pathStr;
    }

    // 网络错误信息文件路径
    public static String getNetErrorFilePath() {
        String filePath = getCacheRootPath() + "error" + File.separator;
        createFileIfNotExists(filePath);  // 存储在error文件夹下
        // Only the error folder is created; the txt file is left for the writer to create.
        return filePath + "netErrorInfo.txt";
    }

    // 主线程耗时记录路径
    public static String getUIBlockFilePath() {
        String blockPath = getCacheRootPath() + "uiblock" + File.separator;
        createFileIfNotExists(blockPath);
        return blockPath;
    }

    // 网络异常信息简略文件记录
    public static String getHttpAbnormalityFilePath() {
        String filePath = getCacheRootPath() + "httpabnormality" + File.separator;
        createFileIfNotExists(filePath);  // 存储在httpabnormality文件夹下
        return filePath + "httpFailFile.txt";
    }

    // 获取用户头像的缓存文件路径
    public static String getHeadIconPath() {
        // Unlike the other getters, this path has no trailing separator, so callers must add one
        // before a file name.
        String headIconPath = getCacheRootPath() + "headIcon";
        createFileIfNotExists(headIconPath);
        return headIconPath;
    }

    // 获取日志录入图片存放的根路径
    public static String getWorkLogPicRootPath() {
        String pathStr = getCacheRootPath() + "worklog" + File.separator;
        createFileIfNotExists(pathStr);
        return pathStr;
    }

    // 邮件保存路径
    public static String getEmaiSavelPath() {
        String pathStr = getCacheRootPath() + "email" + File.separator;
        createFileIfNotExists(pathStr);
        return pathStr;
    }

    // 档案柜保存路径
    public static String getCabinetsSavePath(String filename) {
        String filePath = getCacheRootPath() + "cabinets" + File.separator;
        // filename becomes a folder level under cabinets, and that folder is created.
        filePath = filePath + filename + File.separator;
        createFileIfNotExists(filePath);
        return filePath;
    }

    // 知识中心保存路径
    public static String getIdolCenterSavePath() {
        String pathStr = getCacheRootPath() + "idolcenter" + File.separator;
        createFileIfNotExists(pathStr);
        return pathStr;
    }

    // 通知公告单独存放通知
    public static String getNotificationDownloadPath() {
        String pathStr = getCacheRootPath() + "notification" + File.separator;
        createFileIfNotExists(pathStr);
        return pathStr;
    }

    public static String getErrorWorkLogPath(String filename) {
        String filePath = getCacheRootPath() + "crash" + File.separator;
        createFileIfNotExists(filePath);
        return filePath + filename;
    }

    // 获取每条日志图片上传的存放路径
    public static String getWorkLogPicSavePath(String uuid, int photoNo) {
        // mkdirs creates the whole path as directories, including the photoNo level: uuid abc and
        // photoNo 2 give worklog/abc/2/ as a folder.
        String filePath = getWorkLogPicRootPath() + uuid + File.separator + photoNo;
        createFileIfNotExists(filePath);
        return filePath;
    }

    // 获取每条日志图片上传的存放路径
    public static File getWorkLogPicSaveFile(String uuid, int photoNo) {
        // Same path and folder creation as getWorkLogPicSavePath, wrapped in a File.
        String filePath = getWorkLogPicRootPath() + uuid + File.separator + photoNo;
        createFileIfNotExists(filePath);
        return new File(filePath);
    }

    // 获取现场拍照存放的路径
    public static String getSitePhotographsPath(String buildingcode, String unitcode, String buildingName, String roomCode) {
        // Each code and name becomes its own nested folder; a separator inside any argument adds
        // further levels.
        String pathStr = getCacheRootPath() + "building" + File.separator + buildingcode + File.separator + unitcode + File.separator + buildingName + File.separator + roomCode;
        createFileIfNotExists(pathStr);
        return pathStr;
    }

    // 获取现场拍照存放的路径
    public static String getSitePhotographsPathNoItem(String buildingcode, String unitcode, String buildingName) {
        String pathStr = getCacheRootPath() + "building" + File.separator + buildingcode + File.separator + unitcode + File.separator + buildingName;
        createFileIfNotExists(pathStr);
        return pathStr;
    }

    // 语音存储路径
    public static String getVoiceSavePath(String fileName) {
        String voiceRootPath = getVoiceSaveRootPath();
        // Only the voice folder is created; .amr is appended to fileName, and the file itself is
        // not created.
        return voiceRootPath + fileName + ".amr";
    }

    // 语音存储根路径
    public static String getVoiceSaveRootPath() {
        String pathStr = getCacheRootPath() + "voice" + File.separator;
        createFileIfNotExists(pathStr);
        return pathStr;
    }

    //聊天界面中预览大图的保存路径
    public static String getChatImageCachePaht() {
        String pathStr = getCacheRootPath() + "chatCache" + File.separator;
        createFileIfNotExists(pathStr);
        return pathStr;
    }

    //保存聊天图片路径
    public static String getChatImageSavePath() {
        String pathStr = getCacheRootPath() + "savephoto" + File.separator;
        createFileIfNotExists(pathStr);
        return pathStr;
    }

    //保存日程协同提交照片图片路径
    public static String getScheduleImageSavePath() {
        String pathStr = getCacheRootPath() + "scheduleImage" + File.separator;
        createFileIfNotExists(pathStr);
        return pathStr;
    }

    /**
     * Returns true only when it created the folders. It returns false both when they already exist
     * and when mkdirs fails, and no caller here checks the result.
     */
    private static boolean createFileIfNotExists(String filePath) {
        File file = new File(filePath);
        boolean isExists = file.exists();
        if (!isExists) {
            return file.mkdirs();
        }
        return false;
    }

    /**
     * 下载文件目录
     */
    public static String getDownloadPath() {
        String pathStr = getCacheRootPath() + "download" + File.separator;
        createFileIfNotExists(pathStr);
        return pathStr;
    }

    public static String getDownloadFilePath() {
        // Returns and creates the same download folder as getDownloadPath.
        String pathStr = getCacheRootPath() + "download" + File.separator;
        createFileIfNotExists(pathStr);
        return pathStr;
    }

    /**
     * Reads a text file under the root as one string, joining lines without their line breaks and
     * trimming the result. A missing file gives an empty string; a read error partway through
     * returns the text read so far, untrimmed.
     */
    public static String getXml(String filename) {
        BufferedReader reader = null;
        String configXML = "";
        try {
            String path = getCacheRootPath() + filename;
            reader = new BufferedReader(new FileReader(path));
            if (reader != null) {
                try {
                    String line;
                    while (((line = reader.readLine()) != null)) {
                        configXML += line;
                    }
                    configXML = configXML.trim();
                } catch (Exception e) {
                    e.getMessage();
                } finally {
                    reader.close();
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                // When FileReader fails, reader is still null, so this close throws and the empty
                // catch absorbs it. After a normal read it closes a reader that is already closed.
                reader.close();
            } catch (Exception e2) {
            }
        }
        return configXML;
    }

    /**
     * Replaces the file under the root with xml encoded in the platform default charset. Every
     * error is swallowed, so a failed save gives no signal to the caller.
     */
    public static void saveXml(String filename, String xml) {
        try {
            String path = getCacheRootPath() + filename;
            File configFile = new File(path);
            if (configFile.exists()) {
                configFile.delete();
            }
            FileOutputStream fos = new FileOutputStream(configFile);
            try {
                fos.write(xml.getBytes());
            } finally {
                // The stream is closed even when write throws.
                fos.close();
            }
        } catch (Exception e) {
        }
    }
}
