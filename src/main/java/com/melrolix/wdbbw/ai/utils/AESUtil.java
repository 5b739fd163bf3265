/*
 * Symmetric AES helpers: encrypt turns UTF-8 text into one-line Base64 ciphertext, and decrypt
 * reverses it. Both use the key string's UTF-8 bytes directly as the raw key, so the key must be
 * 16, 24 or 32 bytes long, or init throws. Any failure, such as a bad key length, malformed Base64
 * or a padding error from a wrong key, is printed and returns null.
 */
package com.melrolix.wdbbw.ai.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5 with a 16-byte key, Base64 text in and out.
 */
public class AESUtil {
    public static String encrypt(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // The input must be Base64 of whole 16-byte blocks, exactly as encrypt produces it.
            return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
