/*
 * Checks the in-app camera through Robolectric with native graphics, so saved pictures can be
 * decoded and their pixels read. Each test enters the main screen, grants the camera, storage and
 * location permissions, starts TakePictureActivity through one of its static starters, and presses
 * the shutter by its view name with a wait before each tap. Results are read from the camera
 * activity's result intent and checked on disk. Private fields are read by reflection to get the
 * project name and the saved path list.
 */
package com.android.sun.intelligence.module.camera;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.android.sun.Start;
import com.android.sun.intelligence.module.camera.activity.TakePictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import static com.android.sun.album.SharedTestSupport.enterMain;
import static com.android.sun.album.SharedTestSupport.top;
import static com.android.sun.album.SharedTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taking pictures with the project watermark (the camera and the position are the stand-ins'). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakePictureJobsTest {

    /** The user allowed the camera, storage and location before. */
    private static Activity openedFrom() {
        Activity main = enterMain();
        // Permissions are granted on the application shadow before the camera starts, so the
        // activity's permission checks pass without a prompt.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return main;
    }

    private static void shoot() throws Exception {
        Thread.sleep(1100); // the shutter refuses a second tap within a second
        assertTrue(Start.click("take_picture"));
    }

    @Test
    public void oneShotIsWatermarkedAndEditedBeforeItIsReturned() throws Exception {
        TakePictureActivity.startSingleShoot(openedFrom(), 5);
        Start.pump();
        Activity camera = Start.top();
        // The wait gives the activity a second to fill its private httpProjectName field before
        // that field is read.
        Start.waitFor(1, java.util.concurrent.TimeUnit.SECONDS);
        Field project = TakePictureActivity.class.getDeclaredField("httpProjectName");
        project.setAccessible(true);
        assertEquals("滨江花园一期", project.get(camera));

        shoot();
        // One shot in single mode leads to the editor. 完成 there finishes the camera activity, and
        // its result then carries the saved path.
        until(() -> "EditImageActivity".equals(top()));
        assertTrue(Start.click("完成"));
        until(() -> camera.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        String path = shadowOf(camera).getResultIntent().getStringExtra(TakePictureActivity.EXTRA_SAVED_PICTURE_PATH);
        Bitmap picture = decode(path);
        // The stand-in's picture is plain ground at the bottom; the watermark puts white text on it.
        int white = 0, h = picture.getHeight();
        // Scans the bottom quarter of the rows and the left half of the columns. For a 400 × 300
        // picture that is rows 225 to 299 and columns 0 to 199, 15,000 pixels. A pixel counts as
        // white when each channel exceeds 230, and more than 50 must be white.
        for (int y = h * 3 / 4; y < h; y++) {
            for (int x = 0; x < picture.getWidth() / 2; x++) {
                int p = picture.getPixel(x, y);
                if (Color.red(p) > 230 && Color.green(p) > 230 && Color.blue(p) > 230) white++;
            }
        }
        assertTrue("watermark text pixels: " + white, white > 50);
    }

    @Test
    public void severalShotsComeBackTogetherWithinTheLimit() throws Exception {
        TakePictureActivity.start(openedFrom(), 8, 10, 6);
        Start.pump();
        Activity camera = Start.top();
        shoot();
        shoot();
        shoot();
        // The third shot is refused with the limit toast, so two pictures are expected.
        assertEquals("已超出当前功能对照片张数的限制", ShadowToast.getTextOfLatestToast());
        until(() -> Start.find("id_confirm") != null && Start.find("id_confirm").getVisibility() == View.VISIBLE);
        // Saving can finish after the tap, so the test waits until both paths are in the private
        // savedPicPathList before it confirms.
        until(() -> {
            Field list = TakePictureActivity.class.getDeclaredField("savedPicPathList");
            list.setAccessible(true);
            return ((ArrayList<?>) list.get(camera)).size() == 2;
        });
        assertTrue(Start.click("id_confirm"));

        // Confirm returns all saved paths in one list under EXTRA_SAVED_PICTURE_PATH_LIST, and
        // each file must be non-empty.
        ArrayList<String> paths = shadowOf(camera).getResultIntent()
                .getStringArrayListExtra(TakePictureActivity.EXTRA_SAVED_PICTURE_PATH_LIST);
        assertEquals(2, paths.size());
        for (String p : paths) assertTrue(new File(p).length() > 0);
    }

    /** The picture in a file, decoded from its bytes. */
    private static Bitmap decode(String path) throws Exception {
        // BitmapFactory returns null for bytes it cannot decode, and the pixel reads would then
        // fail with a NullPointerException.
        byte[] data = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
