/*
 * Encrypts a string with AES under a fixed key held in the class, and returns the ciphertext as
 * hex text, or null if any step throws.
 */
package com.android.sun.intelligence.module.login.util;

import com.android.sun.intelligence.utils.StringUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.internal.Util;

public class PasswordUtils {

    private final static String AES_KEY = "AES_KEY_16_BYTES";

    public static String encrypt(String str) {
        try {
            // The key bytes come from the platform default charset.
            SecretKeySpec skeySpec = new SecretKeySpec(AES_KEY.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");// 创建密码器
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);// 初始化
            // The plaintext is encoded as UTF-8.
            byte[] result = cipher.doFinal(str.getBytes(Util.UTF_8));
            return StringUtils.binaryString2hexString(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
