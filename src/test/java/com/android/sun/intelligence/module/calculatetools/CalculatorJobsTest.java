/*
 * Drives the calculator screens through Robolectric. Each test starts from the launcher's tools
 * list, picks a group and a row in two lists, types into the visible input fields and reads the
 * result fields back as text. The helpers keep no state of their own: each call looks up views on
 * whatever activity Start.top() gives at that moment, so a pick must come before any field or
 * result lookup. Other tests check the sector's separate screen, a few exact formulas, and where
 * the send button's screenshot goes: back to a requesting chat, or on to forwarding.
 */
package com.android.sun.intelligence.module.calculatetools;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sun.AppTestSupport;
import com.android.sun.R;
import com.android.sun.Start;
import com.android.sun.intelligence.module.calculatetools.main.CalculateItemMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.android.sun.album.SharedTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calculators, from the launcher with a saved login: "更多" -> "小工具" -> a group -> a calculator. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorJobsTest {

    /**
     * Container ids of the up to eight input rows a calculator may show. Each container holds its
     * own input_editText, and the visible ones take VALUES in this order.
     */
    private static final int[] INPUTS = {R.id.one_editText, R.id.two_editText, R.id.three_editText, R.id.four_editText,
            R.id.five_editText, R.id.six_editText, R.id.seven_editText, R.id.eight_editText};
    /** Values typed into the visible fields, in order (a triangle's sides, a polygon's count, ...). */
    private static final String[] VALUES = {"3", "4", "5", "6", "2", "1", "7", "8"};

    /**
     * Every test starts on CalculateItemMainActivity. Storage is marked mounted, the backend is
     * set up and a login is saved before Start.launch(), and the 4 s wait lets the launcher settle
     * before the taps.
     */
    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // a phone's storage
        AppTestSupport.backend();
        AppTestSupport.loginAs("13800000001");
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        assertTrue(Start.click("更多"));
        assertTrue(Start.click("小工具"));
        assertEquals("CalculateItemMainActivity", top());
    }

    /** Picks a group in the left list, then a calculator in the right one, as a tap on the row does. */
    private static void pick(int group, int row) {
        // performItemClick passes the position as the id too. The pump between the two clicks lets
        // the right-hand list be refilled for the chosen group before its row is clicked.
        ListView groups = (ListView) Start.top().findViewById(R.id.listView1);
        groups.performItemClick(null, group, group);
        Start.pump();
        ListView rows = (ListView) Start.top().findViewById(R.id.listView2);
        rows.performItemClick(null, row, row);
        Start.pump();
    }

    /**
     * Returns the input boxes of the shown rows in INPUTS order and skips rows that are absent or
     * not VISIBLE, so a calculator with three inputs yields three boxes that take VALUES[0..2].
     */
    private static List<EditText> visibleInputs() {
        List<EditText> out = new ArrayList<>();
        for (int id : INPUTS) {
            View field = Start.top().findViewById(id);
            if (field != null && field.getVisibility() == View.VISIBLE) out.add((EditText) field.findViewById(R.id.input_editText));
        }
        return out;
    }

    /**
     * Each change is pumped so that whatever recomputes the results on a text change runs before
     * the next read.
     */
    private static void type(EditText field, String text) {
        field.setText(text);
        Start.pump();
    }

    /**
     * Result rows reuse the input row layout, so the number is the text of their inner
     * input_editText.
     */
    private static String result(int id) {
        return ((TextView) Start.top().findViewById(id).findViewById(R.id.input_editText)).getText().toString();
    }

    /**
     * True for an empty result or one that parses to 0. A result that is not a number makes
     * parseDouble throw, which fails the test.
     */
    private static boolean zero(String s) {
        return s.isEmpty() || Double.parseDouble(s) == 0;
    }

    /** Every calculator of a group computes its first result live, gives 0 for invalid input, and clears. */
    private static void eachCalculatorOf(int group, int from, String... classes) {
        // Row indexes match positions in classes, so classes[0] is listed even when from is 1 and
        // that row is tested elsewhere.
        for (int row = from; row < classes.length; row++) {
            pick(group, row);
            assertEquals(classes[row], top());
            List<EditText> fields = visibleInputs();
            for (int i = 0; i < fields.size(); i++) type(fields.get(i), VALUES[i]);
            // an inner size must be smaller than the outer one: the values the other way round
            for (int i = 0; i < fields.size() && zero(result(R.id.result_1_text)); i++) type(fields.get(i), VALUES[fields.size() - 1 - i]);
            // The loop above retries with the values reversed and stops as soon as the result is
            // non-zero. With two fields typed 3 and 4 that give 0, it sets field 0 to 4 and then
            // field 1 to 3; only after that must the first result differ from 0.
            assertFalse(classes[row], zero(result(R.id.result_1_text)));
            // A lone "." is not an accepted number, so the first result must drop to 0 or empty.
            type(fields.get(0), ".");
            assertTrue(classes[row], zero(result(R.id.result_1_text)));
            // A valid value is typed back so that the clear below has a non-zero result to reset.
            type(fields.get(0), VALUES[0]);
            // delete_all must empty the first input and reset the result; back must then return to
            // the tools list for the next pick.
            assertTrue(Start.click("delete_all"));
            assertEquals(classes[row], "", fields.get(0).getText().toString());
            assertTrue(classes[row], zero(result(R.id.result_1_text)));
            Start.back();
            assertEquals("CalculateItemMainActivity", top());
        }
    }

    @Test
    public void theShapeCalculatorsComputeLiveAndClear() {
        pick(0, 0);   // the sector has its own screen: radius and central angle
        assertEquals("SectorCalculateActivity", top());
        type((EditText) Start.top().findViewById(R.id.bottom_editText).findViewById(R.id.input_editText), "2");
        type((EditText) Start.top().findViewById(R.id.height_editText).findViewById(R.id.input_editText), "90");
        // A radius of 2 and a 90° angle give a quarter circle: π·2²/4 = π ≈ 3.1416.
        assertEquals(Math.PI, Double.parseDouble(result(R.id.area_text)), 0.001);
        assertTrue(Start.click("button_compulate"));   // its clear button
        assertTrue(zero(result(R.id.area_text)));
        Start.back();
        // Starts at row 1 because the sector has just been covered. The names are the expected
        // activity simple names, in list order.
        eachCalculatorOf(0, 1, "SectorCalculateActivity", "CircleCalculateActivity", "RightTriangleCalculateActivity",
                "TriangleCalculateActivity", "RectangularCalculateActivity", "ParallelogramCalculateActivity",
                "DiamondCalculateActivity", "QuadrilateralCalculateActivity", "TrapezoidalCalculateActivity",
                "PolygonCalculateActivity", "ParabolicCalculateActivity", "CrescentCalculateActivity",
                "RingCircleCalculateActivity", "EllipseCalculateActivity", "CubeCalculateActivity", "ConeCalculateActivity",
                "WedgeCalculateActivity", "CylinderCalculateActivity", "SlashCylinderActivity", "RoundTableCalculateActivity",
                "SphereCalculateActivity", "TableCalculateActivity", "BallFanCalculateActivity", "BallLackCalculateActivity",
                "TriangularPrismActivity", "PyramidCalculateActivity", "TrustumPyramidActivity", "TrapezoidCalculateActivity",
                "TriangularConeActivity", "TorusCalculateActivity", "BucketCalculateActivity", "EllipsoidCalculateActivity",
                "CrossCylinderActivity", "BodyBallActivity");
    }

    @Test
    public void theEarthworkAndReinforcementCalculatorsComputeLiveAndClear() {
        // Groups 1 and 2 hold the earthwork and reinforcement calculators, and each is checked
        // from row 0.
        eachCalculatorOf(1, 0, "BaseTankActivity", "ReinforcedActivity", "BackFillActivity");
        eachCalculatorOf(2, 0, "FrameBeamActivity", "ColumnReinforcedActivity");
    }

    @Test
    public void theCircleAreaFollowsTheRadius() {
        pick(0, 1);
        type(visibleInputs().get(0), "2");
        // π·r² with r = 2 gives 4π ≈ 12.566.
        assertEquals(4 * Math.PI, Double.parseDouble(result(R.id.result_1_text)), 0.01);
    }

    @Test
    public void theCuboidShowsItsVolumeSideAreaAndArea() {
        pick(0, 14);
        List<EditText> fields = visibleInputs();
        type(fields.get(0), "2");
        type(fields.get(1), "3");
        type(fields.get(2), "4");
        // For 2 × 3 × 4: the volume is 24, the side area is 2·(2+3)·4 = 40, and the total area is
        // 40 + 2·(2·3) = 52.
        assertEquals(24, Double.parseDouble(result(R.id.result_1_text)), 0.001);
        assertEquals(40, Double.parseDouble(result(R.id.result_2_text)), 0.001);
        assertEquals(52, Double.parseDouble(result(R.id.result_3_text)), 0.001);
    }

    @Test
    public void theFrustumFoundationTakesTheBaseThicknessForTheBase() {
        pick(1, 1);
        Start.click("锥台形基础");   // a radio button: performClick has no listener to report
        List<EditText> fields = visibleInputs();
        String[] values = {"2", "1", "2", "1", "1", "0.5"};   // a, a1, b, b1, frustum height h, base thickness h1
        // With a=2, a1=1, b=2, b1=1, h=1 and h1=0.5, the formula below gives 2·2·0.5 = 2 plus 1·(4
        // + 3·3 + 1)/6 = 14/6, about 4.333 in all.
        for (int i = 0; i < values.length; i++) type(fields.get(i), values[i]);
        // V = a*b*h1 + h*(a*b + (a+a1)*(b+b1) + a1*b1)/6
        assertEquals(2 + 14.0 / 6, Double.parseDouble(result(R.id.result_1_text)), 0.001);
    }

    @Test
    public void aResultScreenshotGoesBackToTheChatThatAskedForIt() {
        // The tools list reached in setUp is left with back and then used as the caller of a fresh
        // picker, started for a result with IS_CHAT_SEND and request code 10003.
        Activity main = Start.top();
        Start.back();
        // the chat's "+" panel opens the picker this way (BaseChatActivity)
        main.startActivityForResult(new Intent(main, CalculateItemMainActivity.class).putExtra("IS_CHAT_SEND", true), 10003);
        Start.pump();
        Activity picker = Start.top();
        pick(0, 1);
        // Before there is a result, the send tap returns false and the screen stays on the circle
        // calculator.
        assertFalse(Start.click("发送"));   // no result yet: send is not active
        assertEquals("CircleCalculateActivity", top());
        type(visibleInputs().get(0), "2");
        assertTrue(Start.click("发送"));
        // With a result, send finishes the picker with RESULT_OK and the image path under
        // RESULT_IMAGE_PATH, and that file must be non-empty.
        assertTrue(picker.isFinishing());
        String path = shadowOf(picker).getResultIntent().getStringExtra(CalculateItemMainActivity.RESULT_IMAGE_PATH);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void outsideAChatTheScreenshotIsSavedAndForwarded() {
        pick(0, 1);
        type(visibleInputs().get(0), "2");
        assertTrue(Start.click("发送"));
        // Without IS_CHAT_SEND, send opens ForwardingMainActivity and passes the saved image's
        // path as the first entry of EXTRA_LOCAL_PATH_LIST.
        assertEquals("ForwardingMainActivity", top());
        String path = Start.top().getIntent().getStringArrayListExtra("EXTRA_LOCAL_PATH_LIST").get(0);
        assertTrue(new File(path).length() > 0);
    }
}
