package com.android.sun.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Backend stand-in, login part: the app config (every base URL on the stand-in), password and SMS-code login with
 * a picture captcha after 3 wrong passwords, SMS codes (not sent anywhere: kept per phone in table smsCodes and
 * printed), device verification, binding the phone, resetting a forgotten password, confirming a PC's QR login
 * (table qrLogins; the PC side asks cas login/qrcode for a token) and the XMPP address.
 * Passwords arrive AES-encrypted as the app's PasswordUtils does it; the server decrypts them with the same key.
 */
public class LoginRoutes implements Backend.Routes {

    /** The key the app's PasswordUtils encrypts with. */
    private static final String AES_KEY = "AES_KEY_16_BYTES";
    /** Wrong passwords after which a picture captcha is asked for. */
    static final int CAPTCHA_AFTER = 3;
    private static final long CODE_VALID_MS = 10 * 60 * 1000L, QR_VALID_MS = 5 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public Object handle(Backend b, Backend.Call c) throws Exception {
        switch (c.base + ":" + c.path) {
            case ":config/getAppConfig.do":
                return Backend.ok(config(b));
            case "ims:user/userLogin.do":
                return login(b, c);
            case "ims:verific/getImgCode.do":
                return captchaImage(b, c.get("mobile"));
            case "ims:verific/sendVerificationCodeToUser.do":
                return sendCode(b, c);
            case "ims:verific/checkVerificationCode.do":
                return codeMatches(b, c.get("mobile"), c.get("verificationCode"), false)
                        ? Backend.ok(null) : Backend.fail(1006, "验证码错误或已过期");
            case "ims:user/verifyEquipment.do":
                return verifyEquipment(b, c);
            case "ims:user/bondMobile.do":
                return bondMobile(b, c);
            case "ims:user/forgotPassword.do":
                return forgotPassword(b, c);
            case "cas:login/qrcode":
                return pcQrCode(b, c.get("tokenId"));
            case "cas:login/qrcodeLogin":
                return qrcodeLogin(b, c);
            case "cluster:chatRouter/getLoginIp.do":
                return b.find("users", "userName", c.get("userName")) == null ? Backend.fail(1001, "用户不存在")
                        : Backend.ok(new JSONObject().put("ip", "127.0.0.1").put("port", System.getProperty("xmpp.port", "5222")));
            default:
                return null;
        }
    }

    private static JSONObject config(Backend b) throws JSONException {
        String[][] names = {{"ofIp", "of"}, {"imsInterf", "ims"}, {"ofInterf", "of"}, {"cxappInterf", "cxapp"},
                {"kqnewInterf", "kqnew"}, {"clusterNodeInterf", "cluster"}, {"csInterf", "cs"}, {"fileUrl", "file"},
                {"busCardUrl", "buscard"}, {"jgUrl", "jg"}, {"imsHtml", "imshtml"}, {"attendanceNewGuidance", "guide"},
                {"casUrl", "cas"}};
        JSONObject config = new JSONObject();
        for (String[] n : names) config.put(n[0], b.baseUrl(n[1]));
        return config;
    }

    /**
     * passWord set: the (encrypted) password, with the captcha in randomCode once one is asked for. Else
     * verificationCode: the SMS code sent to the phone, or the saved password a previous login handed out (the
     * automatic login, which the app takes into the main screen: refused on a device that account protection has
     * not verified, so that the password login asks for the device's verification).
     */
    private static JSONObject login(Backend b, Backend.Call c) throws JSONException {
        String mobile = c.get("mobile");
        JSONObject u = b.find("users", "mobile", mobile);
        if (u == null) return Backend.fail(1001, "该账号不存在");
        if (!c.get("passWord").isEmpty()) {
            JSONObject f = b.find("loginFailures", "mobile", mobile);
            if (f == null) b.table("loginFailures").put(f = new JSONObject().put("mobile", mobile).put("count", 0));
            if (f.optBoolean("captchaRequired") && (f.optString("captcha").isEmpty()
                    || !f.optString("captcha").equalsIgnoreCase(c.get("randomCode")))) {
                return refused(b, f, c.get("randomCode").isEmpty() ? "请输入图片验证码" : "图片验证码错误");
            }
            if (!u.getString("password").equals(decrypt(c.get("passWord")))) {
                f.put("count", f.getInt("count") + 1);
                return refused(b, f, "账号或密码错误");
            }
            f.put("count", 0).remove("captchaRequired");
            f.remove("captcha");
        } else if (c.get("verificationCode").isEmpty()) {
            return Backend.fail(1003, "请输入密码");
        } else if (!codeMatches(b, mobile, c.get("verificationCode"), true)) {
            if (!u.getString("password").equals(decrypt(c.get("verificationCode")))) return Backend.fail(1006, "验证码错误或已过期");
            if (!isSecure(u, c.get("imei"))) return Backend.fail(1009, "本设备未经验证，请重新登录");
        }
        JSONObject data = loginData(b, u, c.get("imei"));
        JSONObject upgrade = MainRoutes.checkUpgrade(b, c.get("version")).getJSONObject("data");
        data.put("upgrade", upgrade.getString("upgrade")).put("upgradeContent", upgrade.getString("content"));
        c.setCookies.put("tGt", u.getString("tGt"));
        return Backend.ok(data);
    }

    /**
     * A wrong password or captcha; from the 3rd wrong password on, a captcha is asked for: its picture at imgPath
     * (each fetch of the picture draws a new captcha, a wrong one is used up).
     */
    private static JSONObject refused(Backend b, JSONObject f, String info) throws JSONException {
        int count = f.getInt("count");
        String mobile = f.getString("mobile");
        JSONObject answer = Backend.fail(1002, info).put("account", mobile).put("count", count);
        if (count >= CAPTCHA_AFTER || f.optBoolean("captchaRequired")) {
            f.put("captchaRequired", true).remove("captcha");
            answer.put("imgPath", b.baseUrl("ims") + "verific/getImgCode.do?mobile=" + mobile + "&t=" + System.nanoTime());
        }
        return answer;
    }

    /** The fields LoginUtils.saveLoginResult reads (login adds the upgrade check's); a new ticket (tGt) each login. */
    public static JSONObject loginData(Backend b, JSONObject u, String imei) throws JSONException {
        JSONObject ent = b.find("ents", "entId", u.optString("entId"));
        u.put("tGt", "TGT-" + UUID.randomUUID());
        return new JSONObject().put("userName", u.getString("userName")).put("password", savedPassword(u))
                .put("name", u.optString("name")).put("headURL", u.optString("headURL")).put("userId", u.getString("userId"))
                .put("entId", u.optString("entId")).put("entName", ent == null ? "" : ent.optString("entName"))
                .put("abbName", ent == null ? "" : ent.optString("abbName"))
                .put("cecUserName", u.optString("cecUserName")).put("cecPassword", u.optString("cecPassword"))
                .put("isBoundMobile", u.optString("isBoundMobile", "1")).put("isSecure", isSecure(u, imei) ? "1" : "0")
                .put("isMsgDetail", u.optString("isMsgDetail", "1"))
                .put("tGt", u.getString("tGt")).put("isCreditUser", u.optString("isCreditUser", "0"));
    }

    /** The password as handed out at login (and used for XMPP): the encrypted form the app sends. */
    public static String savedPassword(JSONObject user) {
        return encrypt(user.optString("password"));
    }

    /** With account protection on, only a verified device is secure. */
    private static boolean isSecure(JSONObject u, String imei) {
        if (!"1".equals(u.optString("isProtect"))) return true;
        JSONArray devices = u.optJSONArray("devices");
        for (int i = 0; devices != null && i < devices.length(); i++) {
            JSONObject d = devices.optJSONObject(i);
            if (d != null && imei.equals(d.optString("imei"))) return true;
        }
        return false;
    }

    /** type 1 login, 2 forgotten password, 4 device: a user's phone; 3 change phone: no other user's; 5 rebind. */
    private static JSONObject sendCode(Backend b, Backend.Call c) throws JSONException {
        String mobile = c.get("mobile"), type = c.get("type");
        if (!mobile.matches("1\\d{10}")) return Backend.fail(1005, "手机号码格式不正确");
        JSONObject owner = b.find("users", "mobile", mobile);
        if (("3".equals(type) || "5".equals(type)) && owner != null && !owner.getString("userId").equals(c.get("userId"))) {
            return Backend.fail(1008, "该手机号已被其他账号使用");
        }
        if (!"3".equals(type) && !"5".equals(type) && owner == null) return Backend.fail(1001, "该手机号未注册");
        JSONObject sent = b.find("smsCodes", "mobile", mobile);
        if (sent == null) b.table("smsCodes").put(sent = new JSONObject().put("mobile", mobile));
        sent.put("code", digits(4)).put("type", type).put("time", System.currentTimeMillis());
        Backend.log("短信验证码 " + mobile + ": " + sent.getString("code"));
        return Backend.ok(null);
    }

    /** The last code sent to the phone, if still valid; taken (used up) when take. */
    private static boolean codeMatches(Backend b, String mobile, String code, boolean take) {
        JSONObject sent = b.find("smsCodes", "mobile", mobile);
        boolean ok = sent != null && !code.isEmpty() && code.equals(sent.optString("code"))
                && System.currentTimeMillis() - sent.optLong("time") < CODE_VALID_MS;
        if (ok && take) sent.remove("code");
        return ok;
    }

    private static JSONObject verifyEquipment(Backend b, Backend.Call c) throws JSONException {
        JSONObject u = b.find("users", "userId", c.get("userId"));
        if (u == null) return Backend.fail(1001, "用户不存在");
        if (!codeMatches(b, u.getString("mobile"), c.get("verificationCode"), true)) {
            return Backend.fail(1006, "验证码错误或已过期");
        }
        if (!isSecure(u, c.get("imei"))) {
            JSONArray devices = u.optJSONArray("devices");
            if (devices == null) u.put("devices", devices = new JSONArray());
            devices.put(new JSONObject().put("imei", c.get("imei")).put("mobileName", c.get("mobileName"))
                    .put("mobileModel", c.get("mobileModel")).put("systemVersion", c.get("systemVersion"))
                    .put("time", System.currentTimeMillis()));
        }
        return Backend.ok(null);
    }

    private static JSONObject bondMobile(Backend b, Backend.Call c) throws JSONException {
        JSONObject u = b.find("users", "userId", c.get("userId")), owner = b.find("users", "mobile", c.get("mobile"));
        if (u == null) return Backend.fail(1001, "用户不存在");
        if (owner != null && owner != u) return Backend.fail(1008, "该手机号已被其他账号使用");
        if (!codeMatches(b, c.get("mobile"), c.get("verificationCode"), true)) return Backend.fail(1006, "验证码错误或已过期");
        u.put("mobile", c.get("mobile")).put("isBoundMobile", "1");
        return Backend.ok(null);
    }

    private static JSONObject forgotPassword(Backend b, Backend.Call c) throws JSONException {
        JSONObject u = b.find("users", "mobile", c.get("mobile"));
        if (u == null) return Backend.fail(1001, "该手机号未注册");
        String password = decrypt(c.get("newPwd"));
        if (password == null || password.length() < 8 || password.length() > 12) return Backend.fail(1007, "密码须为8-12位");
        if (!codeMatches(b, c.get("mobile"), c.get("verificationCode"), true)) return Backend.fail(1006, "验证码错误或已过期");
        u.put("password", password);
        JSONObject f = b.find("loginFailures", "mobile", c.get("mobile"));
        if (f != null) f.put("count", 0).remove("captchaRequired");
        return Backend.ok(null);
    }

    /** The PC side: without tokenId a new QR login (its QR content names tokenId and code), else its state. */
    private static JSONObject pcQrCode(Backend b, String tokenId) throws JSONException {
        if (!tokenId.isEmpty()) {
            JSONObject q = b.find("qrLogins", "tokenId", tokenId);
            return q == null ? Backend.fail(1010, "二维码已失效") : Backend.ok(new JSONObject().put("state", state(q)));
        }
        JSONObject q = new JSONObject().put("tokenId", UUID.randomUUID().toString()).put("code", digits(6))
                .put("state", "WAITING").put("time", System.currentTimeMillis());
        b.table("qrLogins").put(q);
        String content = b.baseUrl("cas") + "login/qrcodeLogin?tokenId=" + q.getString("tokenId") + "&code=" + q.getString("code");
        Backend.log("PC 扫码登录二维码: " + content);
        return Backend.ok(new JSONObject().put("tokenId", q.getString("tokenId")).put("code", q.getString("code"))
                .put("qrContent", content));
    }

    private static String state(JSONObject q) {
        String s = q.optString("state");
        return "WAITING".equals(s) && System.currentTimeMillis() - q.optLong("time") > QR_VALID_MS ? "EXPIRED" : s;
    }

    /** The phone confirms (or cancels) a PC's QR login with its login ticket. */
    private static JSONObject qrcodeLogin(Backend b, Backend.Call c) throws JSONException {
        JSONObject q = b.find("qrLogins", "tokenId", c.get("tokenId"));
        if (q == null || !q.getString("code").equals(c.get("code")) || !"WAITING".equals(state(q))) {
            return Backend.fail(1010, "二维码已失效");
        }
        JSONObject u = b.find("users", "tGt", c.get("tgtId"));
        if (u == null || !u.getString("userId").equals(c.get("imsUserId"))) return Backend.fail(1011, "登录已失效，请重新登录");
        q.put("state", "cancel".equals(c.get("type")) ? "CANCELED" : "SUCCESSFUL_AUTHENTICATION").put("userId", u.getString("userId"));
        return Backend.ok(new JSONObject().put("state", q.getString("state")));
    }

    /** A new captcha for this phone, as a picture. */
    private static Object captchaImage(Backend b, String mobile) throws Exception {
        JSONObject f = b.find("loginFailures", "mobile", mobile);
        if (f == null || !f.optBoolean("captchaRequired")) return Backend.fail(1010, "验证码已失效");
        f.put("captcha", digits(4));
        Backend.log("图片验证码 " + mobile + ": " + f.getString("captcha"));
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 44);
        g.setColor(new Color(0x2782D7));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 30));
        g.drawString(f.getString("captcha"), 22, 33);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return png.toByteArray();
    }

    private static String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(RANDOM.nextInt(10));
        return s.toString();
    }

    static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            StringBuilder hex = new StringBuilder();
            for (byte x : cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", x));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text of an encrypted (hex) value, or null when it is none. */
    static String decrypt(String hex) {
        try {
            if (hex.isEmpty() || hex.length() % 32 != 0) return null;
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
