/*
 * AES helpers: aesEncrypt encrypts UTF-8 text in ECB mode with PKCS5 padding and Base64-encodes
 * the output. aesDecrypt Base64-decodes its input and decrypts it in CBC mode with a caller-given
 * IV, and this is how the network callbacks unpack encrypted results. Keys and IVs are the
 * default-charset bytes of strings, so a key must be 16, 24 or 32 bytes and an IV 16 bytes. getKey
 * returns a random 128-bit key as hex.
 */
package cn.obvevo.aicourse.net;

import android.util.Base64;

import com.google.common.base.Strings;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {
    public static final String ALGORITHMSTR = "AES/ECB/PKCS5Padding";

    public static String getKey() throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(128);

        SecretKey secretKey = kgen.generateKey();
        byte[] enCodeFormat = secretKey.getEncoded();
        return byteToHexString(enCodeFormat);
    }


    /**
     * The key string's bytes are used directly: 16, 24 or 32 bytes select AES-128, 192 or 256, and
     * any other length makes init throw.
     */
    public static byte[] aesEncryptToBytes(String content, String key) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(128);

        Cipher cipher = Cipher.getInstance(ALGORITHMSTR);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));

        byte[] byteContent = content.getBytes("utf-8");

        return cipher.doFinal(byteContent);
    }


    public static String aesEncrypt(String content, String key) throws Exception {
        return base64Encode(aesEncryptToBytes(content, key));
    }

    public static String aesDecrypt(String base64, String key, String iv) throws Exception {
        // Null or empty input returns null instead of throwing.
        if (Strings.isNullOrEmpty(base64)) return null;

        return aesDecryptByBytes(base64Decode(base64), key, iv);
    }

    public static String aesDecryptByBytes(byte[] bytes, String key, String iv) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(128);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV must be exactly 16 bytes, the AES block size, or init throws.
        byte[] byteContent = iv.getBytes();
        IvParameterSpec ivParameterSpec = new IvParameterSpec(byteContent);

        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), ivParameterSpec);
        byte[] result = cipher.doFinal(bytes);
        return new String(result, Charset.forName("utf-8"));
    }

    public static byte[] base64Decode(String s) {
        return Strings.isNullOrEmpty(s) ? null : Base64.decode(s, Base64.DEFAULT);
    }

    public static String base64Encode(byte[] bytes) {
        // DEFAULT flags add a line break every 76 output characters when encoding.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Turns each byte into exactly two hex digits. Integer.toHexString sign-extends a negative
     * byte, so -128 gives ffffff80, and substring(6) keeps 80. A small value such as 5 gives 5 and
     * is padded to 05.
     */
    public static String byteToHexString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String strHex = Integer.toHexString(bytes[i]);
            if (strHex.length() > 3) {
                sb.append(strHex.substring(6));
            } else {
                if (strHex.length() < 2) {
                    sb.append("0" + strHex);
                } else {
                    sb.append(strHex);
                }
            }
        }
        return sb.toString();
    }

}
