/*
 * Opens the image editor on a generated picture and works it through Start. The tests draw a
 * rectangle, crop, finish without changes, and undo after a crop. They check the result intent,
 * the output file decoded by decode, or the tool layer's pixels. until polls a condition such as
 * the activity finishing or the editor mode returning to 0 before the checks read anything.
 */
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.android.sun.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static com.android.sun.album.SharedTestSupport.enterMain;
import static com.android.sun.album.SharedTestSupport.picture;
import static com.android.sun.album.SharedTestSupport.top;
import static com.android.sun.album.SharedTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing a picture: drawing on it, cropping it, leaving it unchanged. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageJobsTest {

    private static Activity open(String in, String out) {
        // Starts the editor from the main activity, pumps so it is created, and returns it for the
        // checks on its fields and result.
        EditImageActivity.start(enterMain(), in, out, false, null, null, null, null, 7);
        Start.pump();
        assertEquals("EditImageActivity", top());
        return Start.top();
    }

    @Test
    public void aRectangleDrawnOnThePictureIsSavedToTheOutput() throws Exception {
        String in = picture("edit.jpg", 0x404040, 0);
        // The output file is placed in the same folder as the input.
        String out = new File(new File(in).getParent(), "edited.jpg").getPath();
        Activity editor = open(in, out);
        assertTrue(Start.click("矩形"));
        assertTrue(Start.click("edit_image_color_yellow"));
        // A swipe over the tool layer draws the rectangle, after which changeState reads 1.
        assertTrue(Start.swipe("right", "edit_image_tools"));
        assertEquals(1, ((EditImageActivity) editor).changeState);

        assertTrue(Start.click("完成"));
        // Waits until the editor is finishing before reading its result intent and the output
        // file.
        until(editor::isFinishing);
        Intent result = shadowOf(editor).getResultIntent();
        assertTrue(result.getBooleanExtra(EditImageActivity.IMAGE_IS_EDIT, false));
        assertEquals(in, result.getStringExtra(EditImageActivity.FILE_PATH));
        assertEquals(out, result.getStringExtra(EditImageActivity.EXTRA_OUTPUT));
        Bitmap edited = decode(out);
        int changed = 0;
        for (int y = 0; y < edited.getHeight(); y++) {
            for (int x = 0; x < edited.getWidth(); x++) {
                // A pixel counts as drawn when its red byte is above 0x80, since the yellow stroke
                // is expected to have a high red byte. The threshold of more than 10 allows for
                // JPEG smoothing.
                if ((edited.getPixel(x, y) & 0xff0000) > 0x800000) changed++;
            }
        }
        assertTrue("yellow pixels: " + changed, changed > 10);
    }

    @Test
    public void cropMakesThePictureSmaller() throws Exception {
        String in = picture("crop.jpg", 0x336699, 0);
        String out = new File(new File(in).getParent(), "cropped.jpg").getPath();
        Activity editor = open(in, out);
        assertTrue(Start.click("裁剪"));
        assertTrue(Start.click("确定裁剪"));
        // Mode returns to 0 once the crop is applied, and only then is it safe to finish.
        until(() -> ((EditImageActivity) editor).mode == 0);
        assertTrue(Start.click("完成"));
        until(editor::isFinishing);
        Bitmap cropped = decode(out);
        // The crop must leave both sides below the bounds tested here.
        assertTrue(cropped.getWidth() < 64 && cropped.getHeight() < 48);
    }

    @Test
    public void anUntouchedPictureIsNotRewritten() throws Exception {
        String in = picture("same.jpg", 0x336699, 0);
        String out = new File(new File(in).getParent(), "same-out.jpg").getPath();
        Activity editor = open(in, out);
        assertTrue(Start.click("完成"));
        // The default passed in is true, so false shows that the editor set the flag itself. No
        // output file is written.
        assertFalse(shadowOf(editor).getResultIntent().getBooleanExtra(EditImageActivity.IMAGE_IS_EDIT, true));
        assertFalse(new File(out).exists());
        Start.pump();
        assertNotEquals("EditImageActivity", top());
    }

    @Test
    public void anUndoAfterACropDoesNotBringBackTheStrokesMergedByIt() throws Exception {
        // No output path is given, since this test only looks at the drawing layer.
        Activity editor = open(picture("undo.jpg", 0x404040, 0), null);
        assertTrue(Start.click("涂鸦"));
        assertTrue(Start.swipe("right", "edit_image_tools"));
        assertTrue(Start.click("裁剪"));
        assertTrue(Start.click("确定裁剪"));
        until(() -> ((EditImageActivity) editor).mode == 0);
        assertTrue(Start.click("涂鸦"));
        assertTrue(Start.swipe("right", "edit_image_tools"));
        assertTrue(Start.click("撤销"));
        View tools = Start.find("edit_image_tools");
        // Renders the tool layer into a bitmap and counts non-transparent pixels. The crop merged
        // the first strokes into the picture, so undoing afterwards must leave the layer empty.
        Bitmap layer = Bitmap.createBitmap(tools.getWidth(), tools.getHeight(), Bitmap.Config.ARGB_8888);
        tools.draw(new Canvas(layer));
        int drawn = 0;
        for (int y = 0; y < layer.getHeight(); y++) {
            for (int x = 0; x < layer.getWidth(); x++) {
                if (Color.alpha(layer.getPixel(x, y)) != 0) drawn++;
            }
        }
        assertEquals(0, drawn);
    }

    /** The picture in a file, decoded from its bytes. */
    private static Bitmap decode(String path) throws Exception {
        // Reads the whole file and decodes it; the result is null if the bytes are not an image.
        byte[] data = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
