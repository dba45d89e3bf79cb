/*
 * A singleton that remembers the last-modified time of each path it is asked about.
 */
package com.android.sun.album.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 记录每张图片文件第一次显示时的修改时间；文件之后被改写（例如编辑后覆盖保存）时需绕过图片缓存重新加载
 */
public class AlbumUtils {

    private static AlbumUtils instance;
    private final Map<String, Long> modifiedMap = new HashMap<>();

    public static synchronized AlbumUtils getInstance() {
        if (instance == null) {
            instance = new AlbumUtils();
        }
        return instance;
    }

    /**
     * The first call for a path returns false. Later calls return true only if the time has
     * changed, e.g. 100 then 200 gives true, and 200 again gives false.
     */
    public synchronized boolean isNeedInvalidate(String path) {
        if (path == null) return false;
        long modified = new File(path).lastModified();
        Long known = modifiedMap.put(path, modified);
        return known != null && known != modified;
    }
}
