/*
 * Tests of the full-screen picture viewers. CommonPathPageActivity pages through a list of local
 * paths under a 1-based "n/total" title. In edit mode it offers a delete control and returns the
 * paths left. PersonHeaderLargeActivity pages through pictures given as a JSON array of attURL
 * objects. Every picture is written fresh at age 0, and each viewer is opened from the main screen
 * that enterMain returns.
 */
package com.android.sun.intelligence.base.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.android.sun.Start;
import com.android.sun.intelligence.module.addressbook.activity.PersonHeaderLargeActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.android.sun.album.SharedTestSupport.enterMain;
import static com.android.sun.album.SharedTestSupport.picture;
import static com.android.sun.album.SharedTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Viewing pictures large and swiping through them; deleting one in edit mode; a dragged-photo view shrinks away. */
@RunWith(RobolectricTestRunner.class)
public class BigPictureJobsTest {

    /**
     * The title shows the current place, counted from 1, over the number of pictures.
     */
    private static String title() {
        return ((TextView) Start.find("common_big_picture_titleTV")).getText().toString();
    }

    @Test
    public void swipesThroughThePicturesFromTheOneTapped() throws Exception {
        List<String> paths = Arrays.asList(picture("1.jpg", 0xff0000, 0), picture("2.jpg", 0x00ff00, 0), picture("3.jpg", 0x0000ff, 0));
        // Start index 1 opens the second of three pictures, hence the title 2/3.
        CommonPathPageActivity.enterActivity(enterMain(), paths, 1);
        Start.pump();
        assertEquals("CommonPathPageActivity", top());
        assertEquals("2/3", title());
        // Swiping left moves to the next picture.
        assertTrue(Start.swipe("left", null));
        assertEquals("3/3", title());
        // view-only: no delete button
        assertNull(Start.find("common_big_picture_controlIV"));
    }

    @Test
    public void inEditModeADeletedPictureIsLeftOutOfTheResult() throws Exception {
        List<String> paths = Arrays.asList(picture("1.jpg", 0xff0000, 0), picture("2.jpg", 0x00ff00, 0), picture("3.jpg", 0x0000ff, 0));
        // Start index 2 opens the last picture, and the true turns on the edit mode whose delete
        // control is tapped below.
        CommonPathPageActivity.enterActivity(enterMain(), paths, 2, true, 8);
        Start.pump();
        Activity viewer = Start.top();
        assertEquals("3/3", title());
        assertTrue(Start.click("common_big_picture_controlIV"));
        // Once the deletion is confirmed, the pager holds two pictures and stays on the last one,
        // so the title reads 2/2.
        assertTrue(Start.click("确定"));
        assertEquals("2/2", title());
        Start.back();
        // The result is set when the viewer is left with back; it lists the paths still present,
        // in their original order.
        ArrayList<String> left = shadowOf(viewer).getResultIntent().getStringArrayListExtra(CommonPathPageActivity.EXTRA_PATH_LIST);
        assertEquals(paths.subList(0, 2), left);
    }

    @Test
    public void headerPicturesSwipeAndShrinkAwayOnBack() throws Exception {
        String json = new JSONArray().put(new JSONObject().put("attURL", picture("h1.jpg", 0xff0000, 0)))
                .put(new JSONObject().put("attURL", picture("h2.jpg", 0x00ff00, 0))).toString();
        // enterActivity takes a BaseActivity, so the main screen is cast; index 1 opens the second
        // header picture.
        PersonHeaderLargeActivity.enterActivity((BaseActivity) enterMain(), json, 1);
        Start.pump();
        ViewPager pager = (ViewPager) Start.find("activity_drag_photo_viewPager");
        assertEquals(1, pager.getCurrentItem());
        assertTrue(Start.swipe("right", null));
        assertEquals(0, pager.getCurrentItem());
        Start.back(); // the picture shrinks back to its thumbnail, then the screen closes
        // The wait gives the shrink animation time to finish before the screen closes.
        Start.waitFor(1, TimeUnit.SECONDS);
        assertEquals("AppMainActivity", top());
    }
}
