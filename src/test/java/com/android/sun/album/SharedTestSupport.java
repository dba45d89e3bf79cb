package com.android.sun.album;

import android.app.Activity;
import android.os.Environment;

import com.android.sun.AppTestSupport;
import com.android.sun.Start;

import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Shared components' test helpers: a logged-in app to open the screens from, pictures on the device, waiting. */
public final class SharedTestSupport {

    private SharedTestSupport() {
    }

    /**
     * Logged in on this phone, the app started from its launcher: the main screen on top. The phone's storage is
     * mounted and its media store lists the files on it.
     */
    public static Activity enterMain() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FakeMediaStore.install();
        AppTestSupport.backend();
        AppTestSupport.loginAs("13800000001");
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        assertEquals("AppMainActivity", Start.top().getClass().getSimpleName());
        return Start.top();
    }

    /**
     * Logged in as this phone's user and started from the launcher; a protected account (王强's) is verified on this
     * new device by the SMS code the stand-in sent.
     */
    public static void launchAs(String phone) throws Exception {
        AppTestSupport.loginAs(phone);
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        if ("LoginActivity".equals(top())) {
            assertTrue(Start.type("activity_login_passwordET", "abc12345"));
            assertTrue(Start.click("登录"));
            assertTrue(Start.type("activity_login_verification_code_ET",
                    AppTestSupport.backend().find("smsCodes", "mobile", phone).getString("code")));
            assertTrue(Start.click("确定"));
            Start.waitFor(4, TimeUnit.SECONDS);
        }
    }

    /** A picture in the device's camera folder (a plain image of one colour), written with the given age. */
    public static String picture(String name, int rgb, long ageMillis) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        ImageIO.write(image, "jpg", file);
        file.setLastModified(System.currentTimeMillis() - ageMillis);
        return file.getAbsolutePath();
    }

    /** Pumps the app until the condition holds (background threads included), at most 20 s. */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
            Start.pump();
        }
    }

    public static String top() {
        return Start.top() == null ? "" : Start.top().getClass().getSimpleName();
    }
}
