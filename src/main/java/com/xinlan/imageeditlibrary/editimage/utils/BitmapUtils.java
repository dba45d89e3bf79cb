/*
 * Bitmap helpers for the editor: whole files are read into memory, decoded with a power-of-two
 * downsample, views are drawn into fresh bitmaps, and bitmaps are written as JPEG at quality 90.
 */
package com.xinlan.imageeditlibrary.editimage.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 编辑器的位图读写
 */
public class BitmapUtils {

    /**
     * 视图当前内容的快照；未测量的视图返回 null
     */
    public static Bitmap getViewBitmap(View view) {
        // Bitmap.createBitmap rejects a zero width or height, hence the early return.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 按最长边不超过 maxSide 解码，保持比例；读不到或不是图片时返回 null
     */
    public static Bitmap loadImage(String path, int maxSide) {
        byte[] data;
        try {
            data = readFile(path);
        } catch (IOException e) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        // Doubles the sample until the longest side fits; e.g. 4000x3000 with maxSide 1024 goes
        // 4000, 2000, then 1000, so sample is 4. For data that is not an image outWidth is -1, the
        // loop stops at once and the second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inMutable = true;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static byte[] readFile(String path) throws IOException {
        try (FileInputStream in = new FileInputStream(path); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        // A bare file name has no parent; if the directory can't be made, opening the stream fails
        // and the method returns false.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
