package com.android.sun.intelligence.module.calculatetools;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sun.AppTestSupport;
import com.android.sun.R;
import com.android.sun.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The calculators, from the launcher with a saved login: "更多" -> "小工具" -> a shape. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorJobsTest {

    @Before
    public void setUp() {
        AppTestSupport.backend();
        AppTestSupport.loginAs("13800000001");
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        assertTrue(Start.click("更多"));
        assertTrue(Start.click("小工具"));
        assertEquals("CalculateItemMainActivity", Start.top().getClass().getSimpleName());
        assertTrue(Start.click("圆形"));
        assertEquals("CircleCalculateActivity", Start.top().getClass().getSimpleName());
    }

    /** Types into the first input field (its hint is a plain "请输入"). */
    private static void radius(String text) {
        View field = Start.top().findViewById(R.id.one_editText);
        ((EditText) field.findViewById(R.id.input_editText)).setText(text);
        Start.pump();
    }

    private static String area() {
        View row = Start.top().findViewById(R.id.result_1_text);
        return ((TextView) row.findViewById(R.id.input_editText)).getText().toString();
    }

    @Test
    public void theCircleAreaFollowsTheRadius() {
        radius("2");
        assertEquals(4 * Math.PI, Double.parseDouble(area()), 0.01);
    }

    @Test
    public void aZeroRadiusGivesNoArea() {
        radius("0");
        String a = area();
        assertTrue(a, a.isEmpty() || Double.parseDouble(a) == 0);
    }
}
