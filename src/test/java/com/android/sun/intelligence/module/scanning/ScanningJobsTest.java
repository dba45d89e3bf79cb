/*
 * Tests that turn a QR code's content into a picture and scan it back through the scanner's album
 * button, under Robolectric with native graphics so bitmaps are really drawn and decoded. Each
 * test enters the main screen, writes its picture into the phone's camera folder, then opens
 * ScanningActivity and taps the first album image. The scanner is opened only after the picture
 * exists. The result is then judged by the screen that comes up or by the refusal toast.
 */
package com.android.sun.intelligence.module.scanning;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.android.sun.AppTestSupport;
import com.android.sun.Start;
import com.android.sun.backend.Backend;
import com.android.sun.intelligence.module.scanning.activity.ScanningActivity;
import com.android.sun.intelligence.utils.QrCodeUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import android.content.Intent;

import static com.android.sun.album.SharedTestSupport.enterMain;
import static com.android.sun.album.SharedTestSupport.picture;
import static com.android.sun.album.SharedTestSupport.top;
import static com.android.sun.album.SharedTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Making a QR code and scanning one from a picture: a PC's login code leads to the login confirmation, a card's to the person. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanningJobsTest {

    /**
     * Draws a 300 by 300 code of the content and writes it to DCIM/Camera/qr.jpg; every call uses
     * that same file name, and the returned path is its location.
     */
    private static String qrFile(String content) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // The result of mkdirs is not checked because the folder may already exist; the assertion
        // on createQRImage is what proves the file was written.
        dir.mkdirs();
        String path = new File(dir, "qr.jpg").getPath();
        assertTrue(QrCodeUtils.createQRImage(content, 300, 300, null, path));
        return path;
    }

    private static void scanFromAlbum() throws Exception {
        Start.top().startActivity(new Intent(Start.top(), ScanningActivity.class));
        Start.pump();
        assertEquals("ScanningActivity", top());
        assertTrue(Start.click("相册"));
        // The album fills its grid after it opens, so this polls until an image view is present
        // before tapping it.
        until(() -> Start.find("iv_album_content_image") != null);
        assertTrue(Start.click("iv_album_content_image"));
    }

    @Test
    public void aPcLoginCodeScannedFromAPictureOpensTheLoginConfirmation() throws Exception {
        enterMain();
        Backend b = AppTestSupport.backend();
        String content;
        // Asks the test backend for a fresh PC login code; the "\A" delimiter makes Scanner read
        // the whole response as one token, and the code's text is data.qrContent of that JSON.
        try (InputStream in = new URL(b.baseUrl("cas") + "login/qrcode").openStream()) {
            content = new JSONObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next())
                    .getJSONObject("data").getString("qrContent");
        }
        // Decoding the file first proves it is a readable picture of the requested width;
        // decodeByteArray returns null for bytes it cannot read, so getWidth would then throw.
        Bitmap made = decode(qrFile(content));
        assertEquals(300, made.getWidth());
        scanFromAlbum();
        until(() -> "LoginPCActivity".equals(top()));
        assertTrue(Start.click("id_scan_pc_login_send"));
        Start.waitFor(1, TimeUnit.SECONDS);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    /** A person's card code scanned from a picture opens the card; ZXing's QRCodeReader alone could not find this code. */
    @Test
    public void aCardCodeScannedFromAPictureOpensThePersonsCard() throws Exception {
        enterMain();
        // Only the written file matters here, so the returned path is ignored.
        qrFile("http://127.0.0.1:41074/imshtml/card?userName=zhangwei");
        scanFromAlbum();
        until(() -> "PersonalCardActivity".equals(top()));
        until(() -> Start.find("张伟") != null);
    }

    @Test
    public void aPictureWithoutACodeIsRefused() throws Exception {
        enterMain();
        // A picture with no code in it, for the refusal: the toast is shown and the scanner stays
        // on top.
        picture("plain.jpg", 0x808080, 0);
        scanFromAlbum();
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        assertEquals("ScanningActivity", top());
    }

    /** The picture in a file, decoded from its bytes. */
    private static Bitmap decode(String path) throws Exception {
        byte[] data = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
