/*
 * Decodes, downsamples, rotates, scales and converts images, mostly from file paths and byte
 * arrays. Decoding usually takes two passes. A bounds-only pass fills BitmapFactory.Options with
 * the source size, calculateInSampleSize turns that into a power-of-two factor, and a second pass
 * decodes at the reduced size. The EXIF orientation from getBitmapDegree decides whether
 * rotateBitmapByDegree runs and whether getBitmapSize swaps width and height. rotateBitmapByDegree
 * and scaleImage recycle their input bitmap when they create a new one, so callers must keep only
 * the returned bitmap.
 */
package com.android.sun.intelligence.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    // 图片适配时使用:横图时图片最大宽度占设备宽度的比例为MAX_IMAGE_WIDTH_PERCENT_1，竖图为MAX_IMAGE_WIDTH_PERCENT_2
    private static final float MAX_IMAGE_WIDTH_PERCENT_1 = (float) 0.6;
    private static final float MAX_IMAGE_WIDTH_PERCENT_2 = (float) 0.3;
    // 图片适配时使用:图像适配后图片的最小宽度占设备宽度比例
    private static final float MIN_IMAGE_WIDTH_PERCENT = (float) 0.2;
    // 图片适配时使用：图片高度为屏幕高度的0.33f
    private static final float MAX_IMAGE_HEIGHT_PERCENT = (float) 0.33;

    /**
     * With isNormal the size is the file's length on disk. Otherwise it is the length of the
     * re-encoded JPEG from fileToInputStream, so it measures the compressed result rather than the
     * original. If decoding fails, fileToInputStream returns null, available() throws, and the
     * catch leaves the size at 0.
     */
    public static long getImageSize(boolean isNormal, String path) {
        long imageSize = 0;
        if (isNormal) {
            imageSize = FileUtils.getFileSize(path);
        } else {
            try {
                InputStream inputStream = fileToInputStream(path);
                // available() on a ByteArrayInputStream is the count of unread bytes, which here
                // is the whole buffer.
                imageSize = inputStream.available();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imageSize;
    }

    /**
     * Decodes the image toward a fixed 480x800 target and re-encodes it as JPEG at quality 50. It
     * returns the bytes as an in-memory stream, or null when the file cannot be decoded.
     */
    public static InputStream fileToInputStream(String imgPath) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int deviceWid = 480;
        int deviceHei = 800;
        Bitmap bitmap = getSmallBitmap(imgPath, deviceWid, deviceHei);
        if (bitmap == null)
            return null;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        // The bitmap is recycled only after compress has copied its pixels into baos.
        recycle(bitmap);
        byte[] bytes = baos.toByteArray();
        InputStream mInputStream = new ByteArrayInputStream(bytes);
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mInputStream;
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Decodes a file downsampled toward reqWidth x reqHeight. When EXIF reports a rotation, the
     * image is also turned upright.
     */
    public static Bitmap getSmallBitmap(String imgPath, int reqWidth, int reqHeight) {
        // BitMap 参数
        BitmapFactory.Options options = new BitmapFactory.Options();
        int degree = getBitmapDegree(imgPath);
        if (degree != 0) {
            // The rotated branch skips its own bounds pass by filling outWidth/outHeight from
            // getBitmapSize. The 90/270 swap that method does cannot change the factor, because
            // calculateInSampleSize only looks at the longer and shorter sides.
            int[] size = getBitmapSize(imgPath);
            options.outWidth = size[0];
            options.outHeight = size[1];
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
            // rotateBitmapByDegree recycles the decoded bitmap when it produces a rotated copy.
            bitmap = rotateBitmapByDegree(bitmap, degree);
            return bitmap;
        } else {
            // 只获取bitmap信息
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call returns no bitmap and only fills
            // outWidth/outHeight, which calculateInSampleSize reads next.
            BitmapFactory.decodeFile(imgPath, options);
            // 路径加载的图片过大时，如果宽高同时大与目标宽高，采用以前的压缩策略不成立，这时候使用比例压缩
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            // This must be cleared, or the second decode would also return only bounds.
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(imgPath, options);
        }
    }

    /**
     * 根据输入流获取缩略图
     *
     * @param inputStream 文件流
     * @return 缩略图
     */
    public static Bitmap getSmallBitmap(InputStream inputStream, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The stream is always decoded at 1/8 size, whatever size is requested.
        options.inSampleSize = 8;
        // extractThumbnail scales and center-crops the 1/8 bitmap to exactly reqWidth x reqHeight.
        // OPTIONS_RECYCLE_INPUT frees that intermediate bitmap.
        return ThumbnailUtils.extractThumbnail(BitmapFactory.decodeStream(inputStream, null, options), reqWidth, reqHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Two-pass decode of encoded bytes toward outWidth x outHeight. The result is mutable and in
     * RGB_565, which uses 2 bytes per pixel and has no alpha.
     */
    public static Bitmap getNormalBitmap(byte[] data, int outWidth, int outHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // 设置图片宽高，可在此修改压缩大小
        // inMutable makes the returned bitmap drawable-on and editable.
        options.inMutable = true;
        options.inSampleSize = calculateInSampleSize(options, outWidth, outHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Same two-pass decode as the byte-array overload, but the target is the device screen size
     * from DeviceUtils, and the result is not made mutable.
     */
    public static Bitmap getNormalBitmap(Context context, byte[] data) {
        int deviceWid = DeviceUtils.getDeviceWid(context);
        int deviceHei = DeviceUtils.getDeviceHei(context);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = calculateInSampleSize(options, deviceWid, deviceHei);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public final static InputStream byte2Input(byte[] buf) {
        return new ByteArrayInputStream(buf);
    }

    /**
     * 计算保存时的宽和高的倍数
     * @param options 位图解析选项
     * @param reqWidth 要求的宽
     * @param reqHeight 要求的高
     * @return 返回压缩倍数
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // The longer side is always checked against reqHeight and the shorter side against
        // reqWidth, so landscape and portrait images with the same dimensions get the same factor.
        int height = Math.max(options.outHeight, options.outWidth);
        int width = Math.min(options.outHeight, options.outWidth);
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {

            int halfHeight = height / 2;
            int halfWidth = width / 2;

            // Doubling continues only while halving again would still leave both sides at or above
            // their targets. Example: 4000x3000 with reqWidth 480 and reqHeight 800 gives halves
            // 2000 and 1500. Factors 1 and 2 pass; at 4 the check 500 >= 800 fails, so 4 is
            // returned and the decode is 1000x750.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    // 计算图像适配后的宽度和高度大小

    /**
     * 图像适配后的宽度和高度大小
     * @param context context
     * @param width 原图宽度
     * @param height 原图高度
     * @return 适配后的宽度和高度
     */
    public static int[] getChatImageSize(Context context, int width, int height) {
        // Computes a display size. Width is kept between 20% of the device width and either 60%
        // (wider than tall) or 30% (portrait or square), and height follows the same factor. After
        // that, height alone is capped at 33% of the device height, which can change the aspect
        // ratio. Example on a 1080x1920 screen: a 600x1200 image gets maxWidth 324 and factor
        // 0.54, giving 324x648, and the height is then capped to 633.
        int[] widhei = new int[2];
        float deviceHei = DeviceUtils.getDeviceHei(context);// 获取设备高度
        float maxHeight = deviceHei * MAX_IMAGE_HEIGHT_PERCENT;// 取得设备最大图片高度
        float factor;
        float max_image_width_percent;
        if (width > height) {  // 横图
            max_image_width_percent = MAX_IMAGE_WIDTH_PERCENT_1;
        } else {    // 竖图
            max_image_width_percent = MAX_IMAGE_WIDTH_PERCENT_2;
        }

        // 获取设备宽度
        float deviceWid = DeviceUtils.getDeviceWid(context);
        float maxWidth = deviceWid * max_image_width_percent;
        float minWidth = deviceWid * MIN_IMAGE_WIDTH_PERCENT;
        if (width > maxWidth) {
            factor = maxWidth * 1.0f / width;
        } else if (width < minWidth) {
            // Narrow images are enlarged: width 100 with minWidth 216 gives factor 2.16.
            factor = minWidth / width;
        } else {
            factor = 1.0f;
        }
        // Factor 1 keeps the exact input size; any other factor truncates both products to int.
        if (factor == 0 || factor == 1) {
            widhei[0] = width;
            widhei[1] = height;
        } else {
            widhei[0] = (int) (width * factor);
            widhei[1] = (int) (height * factor);
        }
        if (widhei[1] > maxHeight) {    //超过高度，则设置为最大高度
            widhei[1] = (int) maxHeight;
        }
        return widhei;
    }

    // 判断图片是否需要旋转

    /**
     * 获取图片的旋转角度
     * @param imgPath imgPath
     * @return int
     */
    public static int getBitmapDegree(String imgPath) {
        // Paths starting with http are not read and count as unrotated.
        if (imgPath.startsWith("http")) {
            return 0;
        }
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imgPath);
            // A missing tag defaults to NORMAL. Flip and transpose orientations also give 0, and
            // an unreadable file is caught and reports 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static int getBitmapDegree(InputStream inputStream) {
        int degree = 0;
        try {
            // The platform ExifInterface constructor that takes an InputStream exists only from
            // API 24 (N), so older devices always get 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ExifInterface exifInterface = new ExifInterface(inputStream);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    case ExifInterface.ORIENTATION_NORMAL:
                    default:
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    // 获取按旋转角度校正后的原图

    /**
     * 解析图片文件，并按其旋转角度校正
     * @param path path
     * @return bitmap
     */
    public static Bitmap getArtworkBitmap(String path) {
        // Decodes at full resolution with no sampling, so large photos need memory for every
        // pixel.
        int degree = getBitmapDegree(path);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (degree == 0) {
            return bitmap;
        } else {
            bitmap = rotateBitmapByDegree(bitmap, degree);
            return bitmap;
        }
    }

    public static InputStream getArtworkInputStream(String path) {
        Bitmap bitmap = getArtworkBitmap(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encodes as JPEG at quality 100. The rotated bitmap is recycled once its bytes are in
        // baos.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        recycle(bitmap);
        byte[] bytes = baos.toByteArray();
        return new ByteArrayInputStream(bytes);
    }

    // 将图片按照某个角度进行旋转
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // On OutOfMemoryError the source bitmap is returned unrotated.
        if (returnBm == null) {
            returnBm = bm;
        }
        // createBitmap may return the source itself, for example when the matrix leaves it
        // unchanged. Recycling it in that case would destroy the result, so only a distinct copy
        // triggers recycling of the source.
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    // 获取位图的实际宽度和高度

    /**
     *  获取位图的实际宽度和高度
     * @param imgPath imgPath
     * @return int[]
     */
    public static int[] getBitmapSize(String imgPath) {
        // Reports width and height as the image will appear after EXIF rotation.
        int degree = getBitmapDegree(imgPath);
        return getBitmapSize(imgPath, degree);
    }

    /**
     * 获取图片宽度和高度
     * @param imgPath 图片路径
     * @param degree 图片的旋转角度
     * @return [width, height]
     */
    public static int[] getBitmapSize(String imgPath, int degree) {
        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only decode, so no pixel memory is allocated.
        BitmapFactory.decodeFile(imgPath, options);

        // For 90 or 270 the stored width and height are swapped: a 4000x3000 file tagged 90
        // reports [3000, 4000].
        if (degree == 90 || degree == 270) {
            size[0] = options.outHeight;
            size[1] = options.outWidth;
        } else {
            size[0] = options.outWidth;
            size[1] = options.outHeight;
        }
        return size;
    }

    /**
     * 刷新系统相册，使保存的图片立即显示
     *
     * @param path 图片路径
     */
    public static void refreshSystemAlbum(String path, Context context) {
        // Asks the media scanner to index the single file at path.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    /**
     * byte[]转换为Bimap
     *
     * @param bytes
     * @return
     */
    public static Bitmap bytes2Bimap(byte[] bytes) {
        // An empty array returns null without decoding; bytes that cannot be decoded also give
        // null from decodeByteArray.
        if (bytes.length != 0) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            return null;
        }

    }

    /**
     * drawable 转换为bitmap
     *
     * @return
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The bitmap takes the drawable's intrinsic size. Opaque drawables use RGB_565 (no alpha,
        // half the memory of ARGB_8888); anything else uses ARGB_8888 to keep transparency.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // 取drawable的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE
                ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        // 建立对应bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        // 建立对应bitmap的画布
        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the bitmap so draw fills the whole canvas at the intrinsic size.
        drawable.setBounds(0, 0, width, height);
        // 把drawable内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * bitmap 转换为drawable
     *
     * @param bitmap
     * @return
     */
    public static Drawable Bitmap2Drawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * 重新设置图片宽高
     *
     * @param bitmap  待修改的bitmap
     * @param width   要修改到的宽度
     * @param height  要修改到的高度
     * @return 修改后的bitmap
     */
    public static Bitmap scaleImage(Bitmap bitmap, int width, int height) {
        // A null input gives a null result.
        if (bitmap == null)
            return null;
        // 获得图片的宽高
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The two axes scale independently, so the aspect ratio is not kept: 200x100 to 100x100
        // gives sx 0.5 and sy 1.0.
        Matrix mtx = new Matrix();
        // 计算缩放比例
        float sx = (float) width / w;
        float sy = (float) height / h;
        // 设置缩放
        mtx.postScale(sx, sy);
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
        // The source is recycled unless createBitmap returned it unchanged, so callers must keep
        // only the returned bitmap.
        if (bitmap1 != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return bitmap1;
    }
}
