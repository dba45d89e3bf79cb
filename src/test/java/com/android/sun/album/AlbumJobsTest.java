/*
 * Robolectric tests of the album picker as other screens open it: with startActivityForResult from
 * the logged-in main screen, reading back the result intent. Each test writes three pictures to
 * the camera folder, then openAlbum starts the screen and pumps until the grid holds them. check
 * ticks a picture by its place in the grid. The results are decoded with Album.parsePathResult and
 * Album.parseBeanResult.
 */
package com.android.sun.album;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.android.sun.R;
import com.android.sun.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static com.android.sun.album.SharedTestSupport.enterMain;
import static com.android.sun.album.SharedTestSupport.picture;
import static com.android.sun.album.SharedTestSupport.top;
import static com.android.sun.album.SharedTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking pictures in the album screen, as the screens that attach pictures open it. */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {

    private static RecyclerView grid() {
        return (RecyclerView) Start.find("album_content_rv");
    }

    /** The check box of the picture at this place in the grid (the camera cell comes first). */
    private static void check(int picture) {
        // Adapter position 0 is the camera cell, so picture n sits at position n + 1.
        grid().findViewHolderForAdapterPosition(picture + 1).itemView.findViewById(R.id.cb_album_check).performClick();
        // Pumping lets the click's effects, such as the toast and the new button label, land
        // before the next tap or assertion.
        Start.pump();
    }

    private static Activity openAlbum(Album album) throws Exception {
        album.startActivityForResult(1003);
        Start.pump();
        assertEquals("AlbumActivity", top());
        // The grid fills asynchronously, and until pumps the app until it is done; four items are
        // the camera cell plus the three pictures each test writes.
        until(() -> grid().getAdapter().getItemCount() == 4);
        return Start.top();
    }

    @Test
    public void picksUpToTheLimitInTheOrderTapped() throws Exception {
        String newest = picture("a.jpg", 0xff0000, 1000);
        String middle = picture("b.jpg", 0x00ff00, 2000);
        String oldest = picture("c.jpg", 0x0000ff, 3000);
        // taken within one second: its milliseconds tell the newest
        long second = System.currentTimeMillis() / 1000 * 1000 - 5000;
        for (String p : new String[]{oldest, middle, newest}) new File(p).setLastModified(second += 100);
        Activity album = openAlbum(Album.with(enterMain()).putLimitCount(2).putBtnName("确定"));

        // The result at the end expects place 1 to be middle and place 0 to be newest, so the grid
        // lists newest first; the taps pick middle, then newest, then oldest.
        check(1);
        check(0);
        check(2);
        // The third tap goes past the limit of 2, so it is refused with this toast and the count
        // stays at 2.
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        // The button label is the name given to putBtnName plus (checked/limit).
        assertTrue(Start.click("确定(2/2)"));

        Intent result = shadowOf(album).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // The paths come back in the order tapped, not in the grid's order.
        assertEquals(Arrays.asList(middle, newest), Album.parsePathResult(result));
        assertEquals(middle, Album.parseBeanResult(result).get(0).getPath());
        assertFalse("AlbumActivity".equals(top()));
    }

    @Test
    public void preselectedPicturesStartChecked() throws Exception {
        picture("a.jpg", 0xff0000, 1000);
        String middle = picture("b.jpg", 0x00ff00, 2000);
        picture("c.jpg", 0x0000ff, 3000);
        // The preselected path starts checked and counts toward the total; without putBtnName the
        // button reads 发送.
        Activity album = openAlbum(Album.with(enterMain()).putLimitCount(3)
                .putCheckedImgPathList(new ArrayList<>(Arrays.asList(middle))));

        assertTrue(Start.click("发送(1/3)"));
        assertEquals(Arrays.asList(middle), Album.parsePathResult(shadowOf(album).getResultIntent()));
    }

    @Test
    public void nothingCheckedReturnsNothing() throws Exception {
        picture("a.jpg", 0xff0000, 1000);
        picture("b.jpg", 0x00ff00, 2000);
        picture("c.jpg", 0x0000ff, 3000);
        Activity album = openAlbum(Album.with(enterMain()));
        // With no limit set the label shows /9, and the button stays disabled while nothing is
        // checked.
        assertFalse(Start.find("发送(0/9)").isEnabled());
        Start.back();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(album).getResultCode());
        // An intent with no extras parses to an empty list, not to null.
        assertTrue(Album.parsePathResult(new Intent()).isEmpty());
    }
}
