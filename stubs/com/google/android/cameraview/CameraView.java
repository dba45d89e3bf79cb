package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in for Google's CameraView (library not published; the camera is a device). start()/stop()
 * report the camera opened/closed; takePicture() hands the callbacks a generated JPEG (a plain
 * sky-and-ground picture, portrait) through onPictureTaken(CameraView, byte[]) on the main thread.
 * Its size is the system property camera.picture.size ("WIDTHxHEIGHT"), else 1600 px high at the
 * current aspect ratio. The JPEG is encoded with the JVM's ImageIO, as this runs on a desktop JVM.
 * The system property camera.picture.file names an image file to hand over instead (e.g. a QR
 * code for the scanner).
 */
public class CameraView extends FrameLayout {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;
    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_AUTO = 3;

    private final List<Callback> callbacks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean opened;
    private int facing = FACING_BACK;
    private int flash = FLASH_AUTO;
    private AspectRatio aspectRatio = AspectRatio.of(4, 3);

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.DKGRAY);
    }

    public void start() {
        if (opened) return;
        opened = true;
        for (Callback c : new ArrayList<>(callbacks)) c.onCameraOpened(this);
    }

    public void stop() {
        if (!opened) return;
        opened = false;
        for (Callback c : new ArrayList<>(callbacks)) c.onCameraClosed(this);
    }

    public boolean isCameraOpened() {
        return opened;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public Set<AspectRatio> getSupportedAspectRatios() {
        return new LinkedHashSet<>(Arrays.asList(AspectRatio.of(4, 3), AspectRatio.of(16, 9)));
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(AspectRatio ratio) {
        aspectRatio = ratio;
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    /** This app's camera build resets the zoom; there is no zoom here. */
    public void relaxZoom() {
    }

    /** Ignored (logged) while the camera is not started. */
    public void takePicture() {
        if (!opened) {
            Log.w("CameraView", "takePicture before start()");
            return;
        }
        final byte[] jpeg = createPicture();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Callback c : new ArrayList<>(callbacks)) c.onPictureTaken(CameraView.this, jpeg);
            }
        });
    }

    private byte[] createPicture() {
        String file = System.getProperty("camera.picture.file");
        if (file != null) {
            try {
                return Files.readAllBytes(Paths.get(file));
            } catch (IOException e) {
                Log.w("CameraView", "cannot read " + file, e);
            }
        }
        int h = 1600, w = h * aspectRatio.getY() / aspectRatio.getX();
        String size = System.getProperty("camera.picture.size");
        if (size != null && size.matches("\\d+x\\d+")) {
            w = Integer.parseInt(size.substring(0, size.indexOf('x')));
            h = Integer.parseInt(size.substring(size.indexOf('x') + 1));
        }
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            Arrays.fill(row, y < h * 3 / 5 ? 0x87CEEB : 0x8B7D6B);
            if (y > h / 3 && y < h * 3 / 5) Arrays.fill(row, w / 3, w * 2 / 3, 0x9E9E9E);
            image.setRGB(0, y, w, 1, row, 0, w);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }
}
