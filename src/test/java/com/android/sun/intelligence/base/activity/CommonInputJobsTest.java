/*
 * Tests of the two common one-value input screens, each started from the main screen. Every start
 * passes the title, the button label, the initial text, the maximum length, a flag and a request
 * code. The value entered comes back in the result intent's RESULT extra.
 */
package com.android.sun.intelligence.base.activity;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import com.android.sun.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.android.sun.album.SharedTestSupport.enterMain;
import static com.android.sun.album.SharedTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Entering one value on the common input screens. */
@RunWith(RobolectricTestRunner.class)
public class CommonInputJobsTest {

    @Test
    public void aRequiredValueCannotBeEmptyAndIsReturnedTrimmed() {
        // The null button label leaves the button reading 确定, as clicked below; the initial text
        // 旧名称 is 3 of at most 10 characters, so the counter reads 3/10.
        CommonInputActivity.startActivity(enterMain(), "群聊名称", null, "旧名称", 10, false, 3);
        Start.pump();
        Activity input = Start.top();
        // A missing counter view yields an empty string, so the assertion reports a mismatch
        // instead of a null dereference.
        assertEquals("3/10", Start.find("activity_common_input_countTV") == null ? "" :
                ((android.widget.TextView) Start.find("activity_common_input_countTV")).getText().toString());
        // Input of only spaces counts as empty: the screen stays open and shows a toast built from
        // its title.
        assertTrue(Start.type("activity_common_input_et", "   "));
        assertTrue(Start.click("确定"));
        assertEquals("请输入群聊名称", ShadowToast.getTextOfLatestToast());
        assertEquals("CommonInputActivity", top());

        // The leading and trailing spaces are trimmed from the returned value.
        assertTrue(Start.type("activity_common_input_et", " 一号楼项目群 "));
        assertTrue(Start.click("确定"));
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        assertEquals("一号楼项目群", shadowOf(input).getResultIntent().getStringExtra("RESULT"));
    }

    @Test
    public void anOptionalValueMayBeClearedAndTheLengthIsCapped() {
        // The maximum length is 5, and the button is labelled 保存; this screen lets an empty value
        // be saved.
        CommonInputCodeActivity.startActivity(enterMain(), "规格输入", "保存", "", 5, true, 4);
        Start.pump();
        Activity input = Start.top();
        EditText field = (EditText) Start.find("activity_common_input_et");
        // Masking with TYPE_MASK_VARIATION keeps only the variation bits, which must be the
        // visible-password variation.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, field.getInputType() & InputType.TYPE_MASK_VARIATION);
        assertTrue(Start.type("activity_common_input_et", "C30P8W"));
        // The six typed characters C30P8W are cut to the first five, C30P8.
        assertEquals("C30P8", field.getText().toString());
        assertTrue(Start.type("activity_common_input_et", ""));
        assertTrue(Start.click("保存"));
        // Clearing the field and saving returns an empty string, not a missing extra.
        assertEquals("", shadowOf(input).getResultIntent().getStringExtra("RESULT"));
    }
}
