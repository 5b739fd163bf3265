/*
 * A POST JSON parameter for RxHttp whose body is a single AES-encrypted string rather than the
 * collected fields: getRequestBody takes the plaintext and the key from two body entries and sends
 * the ciphertext as application/json.
 */
package com.melrolix.wdbbw.ai.base;

import android.util.Log;

import com.melrolix.wdbbw.ai.utils.AESUtil;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rxhttp.wrapper.param.JsonParam;
import rxhttp.wrapper.param.Method;

public class PostEncryptJsonParam extends JsonParam {

    public static final String TAG = "PostEncryptJsonParam";

    public MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

    public PostEncryptJsonParam(String url) {
        super(url, Method.POST);
    }

    @Override
    public RequestBody getRequestBody() {
        Map<String, Object> bodyParam = getBodyParam();
        RequestBody requestBody = null;

        // Needs String entries under "aseKey" and "aesJson" (the two key names are spelled
        // differently); a value of another type fails the cast.
        String aseKey = (String) bodyParam.get("aseKey");
        String aseJson = (String) bodyParam.get("aesJson");

        Log.d(TAG, "加密前入参==" + aseJson);
        String encrypt = AESUtil.encrypt(aseJson, aseKey);
        Log.d(TAG, "加密后入参==" + encrypt);

        // The decrypted text is only logged; the body is built from encrypt.
        String decrypt = AESUtil.decrypt(encrypt, aseKey);
        Log.d(TAG, "解密后入参==" + decrypt);

        requestBody = RequestBody.create(encrypt, mediaType);

        return requestBody;
    }
}
