/*
 * Drives the app's login flows end to end under Robolectric against the in-memory backend,
 * asserting on the top activity, the latest toast and the rows the backend stores. Most tests call
 * passGuide first, which launches the app and swipes through the guide to reach LoginActivity. The
 * automatic-login and device tests instead save a login with AppTestSupport.loginAs before
 * launching. All interaction goes through Start, which finds views by id name or visible text and
 * types, clicks and swipes on them. smsCode reads back the code the backend stored for a phone, so
 * the SMS steps can be finished without a real message.
 */
package com.android.sun.intelligence.module.login;

import com.android.sun.AppTestSupport;
import com.android.sun.Start;
import com.android.sun.backend.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.android.sun.album.SharedTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The login jobs of the start, each from the launcher as the start command runs them. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Backend whose tables the tests seed before launching and inspect afterwards; it is fetched
     * again before every test.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.backend();
    }

    /** First launch: the three guide pages, the last one's button leads to the login screen. */
    private void passGuide() {
        Start.launch();
        assertEquals("GuideActivity", top());
        // The entry button is expected to refuse the click on the first page, so click reports
        // false; two left swipes reach the last page, where the same click succeeds.
        assertFalse(Start.click("立即体验"));
        assertTrue(Start.swipe("left", null));
        assertTrue(Start.swipe("left", null));
        assertTrue(Start.click("立即体验"));
        assertEquals("LoginActivity", top());
    }

    /**
     * Returns the code field of the smsCodes row whose mobile equals phone, so call it only after
     * a send-code click has created that row.
     */
    private String smsCode(String phone) throws Exception {
        return backend.find("smsCodes", "mobile", phone).getString("code");
    }

    @Test
    public void firstLaunchShowsGuidePagesThenLogin() {
        passGuide();
    }

    @Test
    public void passwordLoginRefusesWrongPasswordThenEntersMainScreen() {
        passGuide();
        Start.type("activity_login_phoneET", "13800000001");
        // Phone 13800000001 logs in with abc12345 in the other tests, so this password fails and
        // must leave the user on LoginActivity with the error toast.
        Start.type("activity_login_passwordET", "wrong000");
        assertTrue(Start.click("登录"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("LoginActivity", top());
        Start.type("activity_login_passwordET", "abc12345");
        assertTrue(Start.click("登录"));
        assertEquals("AppMainActivity", top());
    }

    @Test
    public void aNewerReleaseIsMarkedAtLogin() throws Exception {
        // A release row with a high version is seeded before launch, so the check made at login
        // already sees it.
        backend.table("releases").put(new JSONObject().put("version", "9.9.9").put("content", "修复已知问题"));
        passGuide();
        // 赵敏 is in no organisation: the work tab makes no upgrade check of its own
        Start.type("activity_login_phoneET", "13800000004");
        Start.type("activity_login_passwordET", "abc12345");
        assertTrue(Start.click("登录"));
        assertTrue(Start.click("我的"));
        assertTrue(Start.click("设置"));
        // The red dot on the update entry under settings is the visible result of that login-time
        // check.
        assertNotNull(Start.find("about_version_update_new_red_point"));
    }

    @Test
    public void captchaIsAskedAfterThreeWrongPasswords() {
        passGuide();
        Start.type("activity_login_phoneET", "13800000001");
        Start.type("activity_login_passwordET", "wrong000");
        // The three click results are not checked, because only the captcha field that appears
        // afterwards matters.
        for (int i = 0; i < 3; i++) Start.click("登录");
        assertNotNull(Start.find("activity_login_captchaET"));
        Start.type("activity_login_passwordET", "abc12345");
        assertTrue(Start.click("登录"));
        // Once the captcha field is shown, even the right password is refused until the image code
        // is filled in.
        assertEquals("请输入图片验证码", ShadowToast.getTextOfLatestToast());
        assertEquals("LoginActivity", top());
    }

    @Test
    public void nextStartLogsInAutomaticallyThroughWelcome() throws Exception {
        AppTestSupport.loginAs("13800000001");
        // Ticket saved by loginAs, kept so the final assert can show that the automatic login
        // obtained a different one.
        String ticket = backend.find("users", "mobile", "13800000001").getString("tGt");
        Start.launch();
        assertEquals("WelcomeActivity", top());
        // Three seconds of simulated time let the welcome screen log in on its own and open the
        // main screen.
        Start.waitFor(3, TimeUnit.SECONDS);
        assertEquals("AppMainActivity", top());
        assertFalse(ticket.equals(backend.find("users", "mobile", "13800000001").getString("tGt")));
    }

    @Test
    public void smsCodeLogin() throws Exception {
        passGuide();
        assertTrue(Start.click("验证码登录"));
        assertEquals("VerificationCodeLoginActivity", top());
        Start.type("activity_verification_code_login_phoneET", "13800000001");
        assertTrue(Start.click("发送验证码"));
        Start.type("activity_verification_code_login_verificationCodeET", smsCode("13800000001"));
        assertTrue(Start.click("登录"));
        assertEquals("AppMainActivity", top());
    }

    @Test
    public void bindPhoneAfterLoginRefusesCodeOfWrongLength() throws Exception {
        passGuide();
        Start.type("activity_login_phoneET", "13800000002");
        Start.type("activity_login_passwordET", "abc12345");
        Start.click("登录");
        // Phone 13800000002 is sent to the verification screen after a correct password, which
        // asks for an SMS code before entering.
        assertEquals("MobileVerificationCodeActivity", top());
        Start.type("activity_login_verification_code_ET", "123");
        // A three-digit code is too short, so the confirm click is expected to report false.
        assertFalse(Start.click("确定"));
        Start.type("activity_login_verification_code_ET", smsCode("13800000002"));
        assertTrue(Start.click("确定"));
        assertEquals("AppMainActivity", top());
        // After confirmation the backend marks the phone as bound with the string "1".
        assertEquals("1", backend.find("users", "mobile", "13800000002").getString("isBoundMobile"));
    }

    @Test
    public void protectedAccountVerifiesThisDevice() throws Exception {
        passGuide();
        Start.type("activity_login_phoneET", "13800000003");
        Start.type("activity_login_passwordET", "abc12345");
        Start.click("登录");
        assertEquals("MobileVerificationCodeActivity", top());
        Start.type("activity_login_verification_code_ET", smsCode("13800000003"));
        assertTrue(Start.click("确定"));
        assertEquals("AppMainActivity", top());
        // Confirming the code registers this phone as a device of the protected account, so
        // exactly one device entry remains.
        assertEquals(1, backend.find("users", "mobile", "13800000003").getJSONArray("devices").length());
    }

    @Test
    public void aDeviceTheServerNoLongerKnowsIsVerifiedAgainAtTheNextStart() throws Exception {
        // Reads, through a reflective static call, the IMEI the app itself reports, so the seeded
        // device entry matches this phone.
        String imei = (String) AppTestSupport.call("com.android.sun.intelligence.utils.DeviceUtils", null, "getImei",
                org.robolectric.RuntimeEnvironment.getApplication());
        JSONObject user = backend.find("users", "mobile", "13800000003");
        user.getJSONArray("devices").put(new JSONObject().put("imei", imei));
        AppTestSupport.loginAs("13800000003");
        // The first device entry is removed after loginAs, so the saved login refers to a phone
        // the backend may no longer list.
        user.getJSONArray("devices").remove(0);
        Start.launch();
        Start.waitFor(3, TimeUnit.SECONDS);
        // The launch ends on the login screen, and the test types only the password, relying on
        // the phone field being filled in already.
        assertEquals("LoginActivity", top());
        Start.type("activity_login_passwordET", "abc12345");
        Start.click("登录");
        assertEquals("MobileVerificationCodeActivity", top());
    }

    @Test
    public void retrievePasswordThenTheNewOneLogsIn() throws Exception {
        passGuide();
        Start.type("activity_login_phoneET", "13800000001");
        // The phone typed on the login screen carries over, because the retrieval screen's send
        // step is clicked without typing it again.
        assertTrue(Start.click("忘记密码？"));
        assertEquals("RetrievePasswordActivity", top());
        assertTrue(Start.click("发送验证码"));
        Start.type("activity_retrieve_verificationCodeET", smsCode("13800000001"));
        assertTrue(Start.click("下一步"));
        Start.type("activity_retrieve_passwordET", "newpass99");
        assertTrue(Start.click("进入应用"));
        assertEquals("AppMainActivity", top());
        // The backend row keeps the password as plain text, so the new value can be compared
        // directly.
        assertEquals("newpass99", backend.find("users", "mobile", "13800000001").getString("password"));
    }
}
