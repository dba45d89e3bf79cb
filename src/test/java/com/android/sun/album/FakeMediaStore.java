package com.android.sun.album;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The phone's media store for tests (Robolectric's own refuses rows that name their file, as the app's camera
 * screen writes them): the files under external storage and its public folders, less the app's own folders there
 * (its external cache and files, under Android/data on a phone, which the media store does not index), answered for
 * the DATA / DATE_ADDED columns, filtered by "DATA LIKE ?" (any of) or "DATA NOT LIKE ?" (none of) with "%.ext"
 * arguments, in the order "DATE_ADDED ASC|DESC" when asked (a file is added when last modified; within one second
 * the milliseconds, then the name, decide).
 */
public class FakeMediaStore extends ContentProvider {

    public static void install() {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(FakeMediaStore.class).create(info);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        boolean imagesOnly = uri.getPath() != null && uri.getPath().contains("images");
        boolean exclude = selection != null && selection.contains("NOT LIKE");
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), files);
        for (String dir : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES,
                Environment.DIRECTORY_DOCUMENTS, Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_MUSIC}) {
            File d = Environment.getExternalStoragePublicDirectory(dir);
            if (!d.getAbsolutePath().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) collect(d, files);
        }
        if (sortOrder != null && sortOrder.startsWith(MediaStore.MediaColumns.DATE_ADDED)) {
            Comparator<File> added = Comparator.comparingLong(File::lastModified).thenComparing(File::getName);
            files.sort(sortOrder.endsWith("DESC") ? added.reversed() : added);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File f : files) {
            String name = f.getName().toLowerCase(Locale.ROOT);
            if (imagesOnly && !(name.endsWith(".jpg") || name.endsWith(".png"))) continue;
            boolean matches = false;
            for (int i = 0; args != null && i < args.length; i++) matches |= name.endsWith(args[i].replace("%", ""));
            if (args != null && args.length > 0 && matches == exclude) continue;
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = projection[i].equals(MediaStore.MediaColumns.DATE_ADDED) ? f.lastModified() / 1000 : f.getAbsolutePath();
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private void collect(File dir, List<File> into) {
        File[] list = dir.listFiles();
        for (int i = 0; list != null && i < list.length; i++) {
            if (list[i].equals(getContext().getExternalCacheDir()) || list[i].equals(getContext().getExternalFilesDir(null))) continue;
            if (list[i].isDirectory()) collect(list[i], into);
            else into.add(list[i]);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The files are on storage already; the store lists whatever is there.
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
