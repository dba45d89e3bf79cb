/*
 * Gathers file helpers around a few shared pieces: getFileName and getFileType give the names and
 * lower-case extensions that isBitmap, openFile and the device-file queries rely on; getUriPath
 * turns picked Uris into paths through queryData; and getFragmentCount with the two fragment
 * readers cut a file into FRAGMENT_SIZE pieces for upload. Folders come from CacheTool or the
 * app's own storage, and saveFile tells the media scanner about each file it writes.
 * readFromInputStream keeps no position of its own, so fragments come out in order only when it is
 * called repeatedly on the same open stream.
 */
package com.android.sun.intelligence.utils;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Files: names, types, sizes, paths, opening, fragments for the chunked upload.
 */
public class FileUtils {
    /**
     * Bytes per upload fragment (file/doFragmentUpload.do).
     */
    public static final int FRAGMENT_SIZE = 1024 * 1024;
    /**
     * Extensions are kept lower case without a dot, so isBitmap compares them against lowered
     * input.
     */
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    /**
     * Extension in lower case without the dot ("a/b.JPG" gives "jpg"); "" when there is none.
     */
    public static String getFileType(String path) {
        // The name is taken first, so a dot in a folder name is not read as an extension: "a.b/c"
        // gives "", while "x/y.PDF" gives "pdf".
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static String getFileName(String path) {
        if (path == null) return "";
        // lastIndexOf gives -1 when there is no slash, and adding 1 then keeps the whole text as
        // the name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Last path segment of a url, without its query.
     */
    public static String getFileNameFromUrl(String url) {
        if (url == null) return "";
        // The query is cut off before the name is taken, so "x/y.pdf?t=1" gives "y.pdf" rather
        // than "y.pdf?t=1".
        int query = url.indexOf('?');
        return getFileName(query < 0 ? url : url.substring(0, query));
    }

    public static long getFileSize(String path) {
        // File.length gives 0 for a file that is not there, so a missing file and an empty one
        // both read 0.
        return TextUtils.isEmpty(path) ? 0 : new File(path).length();
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * For a path or a bare type ("jpg", ".png").
     */
    public static boolean isBitmap(String pathOrType) {
        if (TextUtils.isEmpty(pathOrType)) return false;
        String type = getFileType(pathOrType);
        // A bare type has no extension of its own, so the whole lowered text is tried instead:
        // "JPG" becomes "jpg" and matches, while ".png" already has extension "png" because its
        // dot is found at index 0.
        return IMAGE_TYPES.contains(type.isEmpty() ? pathOrType.toLowerCase(Locale.ROOT) : type);
    }

    public static boolean isImage(String path) {
        return isBitmap(path);
    }

    public static boolean isHttpFile(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    /**
     * e.g. 512 gives "512B", 1536 gives "1.5KB", 3145728 gives "3MB".
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.##");
        // DecimalFormat "0.##" drops trailing zeros, so 1536 bytes gives 1.5 and "1.5KB", and
        // 3145728 bytes gives exactly 3 and "3MB"; the GB threshold 1073741824 still fits in an
        // int.
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return df.format(size / 1024.0) + "KB";
        if (size < 1024 * 1024 * 1024) return df.format(size / (1024.0 * 1024)) + "MB";
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * A size given in KB.
     */
    public static String formatKBSize(long sizeKB) {
        return formatFileSize(sizeKB * 1024);
    }

    /**
     * The file's size in KB below 1 MB ("0KB" for an empty file), else in MB.
     */
    public static String setFileSize(String path) {
        long size = getFileSize(path);
        DecimalFormat df = new DecimalFormat("0.##");
        // Unlike formatFileSize there is no B or GB unit: 512 bytes gives "0.5KB" and a 3 GB file
        // is shown as "3072MB".
        return size < 1024 * 1024 ? df.format(size / 1024.0) + "KB" : df.format(size / (1024.0 * 1024)) + "MB";
    }

    public static void delete(String path) {
        if (!TextUtils.isEmpty(path)) delete(new File(path));
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void delete(File file) {
        if (file == null || !file.exists()) return;
        // Children are deleted first because File.delete fails on a folder that is not empty;
        // listFiles gives null for a plain file, which ends the recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }

    public static String getFileRoot(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir can give null when shared storage is not available, and the internal
        // files folder is used in that case.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /**
     * Download folder of one module, e.g. ".../download/cabinet/".
     */
    public static String getModuleDownloadFilePath(String module) {
        String path = CacheTool.getDownloadPath() + module + File.separator;
        // mkdirs also creates any missing parent folders, so a caller can write straight into the
        // returned path.
        new File(path).mkdirs();
        return path;
    }

    /**
     * Appends one line to the file of failed requests.
     */
    public static void saveHttpAbnormalityInfo(String info) {
        // The second argument opens the file for appending, so earlier lines are kept; any failure
        // is only printed, so recording a failed request never throws to the caller.
        try (FileWriter writer = new FileWriter(CacheTool.getHttpAbnormalityFilePath(), true)) {
            writer.write(info + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads url (or copies a local path) to savePath and lets the gallery know of it.
     */
    public static void saveFile(Context context, String url, String savePath) throws IOException {
        // The input is opened before the try, so a failure to open it leaves nothing to close.
        InputStream in = isHttpFile(url) ? new URL(url).openStream() : new java.io.FileInputStream(url);
        OutputStream out = null;
        try {
            out = new FileOutputStream(savePath);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
        } finally {
            try {
                // The nested finally closes the input even when closing the output throws.
                if (out != null) out.close();
            } finally {
                in.close();
            }
        }
        // The scanner broadcast is sent only after both streams are closed, so the gallery reads
        // the whole file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(savePath))));
    }

    /**
     * Opens the file in an app that can show its type.
     */
    public static void openFile(Context context, File file) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileType(file.getName()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider7.getUriForFile(context, file), mime == null ? "*/*" : mime);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastManager.showShort(context, "没有可以打开此文件的应用");
        }
    }

    public static int getFragmentCount(long fileSize) {
        // This is a ceiling division: a 2621440-byte file gives (2621440 + 1048575) / 1048576 = 3
        // fragments, an empty file gives 0 and exactly 1048576 bytes gives 1.
        return (int) ((fileSize + FRAGMENT_SIZE - 1) / FRAGMENT_SIZE);
    }

    /**
     * The next fragment of the stream (fragments are read in order, fragmentNum counting from 1).
     *
     * @return up to FRAGMENT_SIZE bytes, or null at the end of the stream
     */
    public static byte[] readFromInputStream(InputStream in, int fragmentNum) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        // Each read asks for no more than the room left in the fragment, so a fragment never grows
        // past FRAGMENT_SIZE; with 1044480 bytes already held, the next read asks for at most
        // 4096.
        while (out.size() < FRAGMENT_SIZE
                && (len = in.read(buffer, 0, Math.min(buffer.length, FRAGMENT_SIZE - out.size()))) != -1) {
            out.write(buffer, 0, len);
        }
        // An empty result means the stream was already at its end, which callers see as null.
        return out.size() == 0 ? null : out.toByteArray();
    }

    /**
     * Fragment fragmentNum (from 1) of the file, or null when the file has no such fragment.
     */
    public static byte[] readFileByRandomAccess(String path, int fragmentNum) throws IOException {
        RandomAccessFile file = new RandomAccessFile(path, "r");
        try {
            // The cast to long comes before the multiplication, so fragment numbers from 2049 up
            // do not overflow int; fragment 3 starts at 2097152.
            long start = (long) (fragmentNum - 1) * FRAGMENT_SIZE;
            // A fragment past the end gives null: for a 3145728-byte file, fragment 4 starts at
            // 3145728, which equals the file's length.
            if (start >= file.length()) return null;
            // The last fragment is shorter: a 2621440-byte file gives 524288 bytes for fragment 3.
            byte[] bytes = new byte[(int) Math.min(FRAGMENT_SIZE, file.length() - start)];
            file.seek(start);
            file.readFully(bytes);
            return bytes;
        } finally {
            // Closing in finally releases the file handle on every path, including the early null
            // return.
            file.close();
        }
    }

    /**
     * Path of a picked file (file:// or content:// of the media store or a documents provider).
     */
    public static String getUriPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids have the form "type:rest"; split[0] is the part before the first colon
            // and split[1] the part after it.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority) && split.length > 1) {
                // For external storage documents, split[1] is taken as a path relative to the
                // external storage root.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                String id = DocumentsContract.getDocumentId(uri);
                // A "raw:" download id carries the file path itself after its four-character
                // prefix.
                if (id.startsWith("raw:")) return id.substring(4);
                try {
                    return queryData(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(id)), null, null);
                } catch (NumberFormatException e) {
                    // An id that is not a number makes Long.parseLong throw, and the document Uri
                    // itself is then queried instead.
                    return queryData(context, uri, null, null);
                }
            }
            if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                // split[0] picks the media table and split[1] is matched against that table's _ID
                // column.
                Uri content = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Files.getContentUri("external");
                return queryData(context, content, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            // Documents from any other provider resolve to no path.
            return null;
        }
        // Other content Uris are asked directly for their DATA column.
        return queryData(context, uri, null, null);
    }

    public static String getRealPathFromUri(Context context, Uri uri) {
        return getUriPath(context, uri);
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            // Only the first row is read; a null cursor or an empty result gives null, and any
            // query exception also gives null.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Files on the device with one of the extensions (".pdf", ...), by extension (".pdf").
     */
    public static HashMap<String, ArrayList<String>> getSpecificTypeOfFile(Context context, String[] extensions) {
        StringBuilder selection = new StringBuilder();
        for (int i = 0; i < extensions.length; i++) {
            // Each extension adds one "DATA LIKE ?" term joined by OR, so a file matching any one
            // of them is returned.
            selection.append(i == 0 ? "" : " OR ").append(MediaStore.Files.FileColumns.DATA).append(" LIKE ?");
        }
        return queryFiles(context, selection.toString(), likeArgs(extensions));
    }

    /**
     * Files on the device with none of the extensions, by extension ("" for none).
     */
    public static HashMap<String, ArrayList<String>> getOtherTypeOfFile(Context context, String[] extensions) {
        // The terms are joined by AND, so a file is returned only when it misses every extension
        // and also has a MIME type.
        StringBuilder selection = new StringBuilder(MediaStore.Files.FileColumns.MIME_TYPE + " IS NOT NULL");
        for (String ignored : extensions) {
            selection.append(" AND ").append(MediaStore.Files.FileColumns.DATA).append(" NOT LIKE ?");
        }
        return queryFiles(context, selection.toString(), likeArgs(extensions));
    }

    private static String[] likeArgs(String[] extensions) {
        String[] args = new String[extensions.length];
        // The leading "%" makes each pattern match paths that end with the extension, so ".pdf"
        // becomes "%.pdf".
        for (int i = 0; i < extensions.length; i++) args[i] = "%" + extensions[i];
        return args;
    }

    private static HashMap<String, ArrayList<String>> queryFiles(Context context, String selection, String[] args) {
        HashMap<String, ArrayList<String>> map = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    new String[]{MediaStore.Files.FileColumns.DATA}, selection, args, null);
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                String type = getFileType(path);
                // Keys carry a leading dot in the same style as the extensions callers pass, such
                // as ".pdf"; a file with no extension is filed under "".
                String key = type.isEmpty() ? "" : "." + type;
                ArrayList<String> list = map.get(key);
                // A list is created the first time a key is seen, and later paths with the same
                // key are added to it.
                if (list == null) {
                    list = new ArrayList<>();
                    map.put(key, list);
                }
                list.add(path);
            }
        } catch (Exception e) {
            // On failure, the map returns whatever paths were collected before the error.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return map;
    }
}
