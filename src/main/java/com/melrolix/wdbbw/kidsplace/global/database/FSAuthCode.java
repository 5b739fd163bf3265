/*
 * Supplies the play SDK with an auth code fetched from a remote endpoint, and also offers an MD5
 * hex helper. getAuthCode builds the request parameters, posts them synchronously on an RxJava io
 * thread, parses the reply and passes the result to the SDK callback on the Android main thread. A
 * failed response and a thrown error both end in onSuccess with an empty string, so the caller
 * only ever hears back through that one callback method.
 */
package com.melrolix.wdbbw.kidsplace.global.database;

import android.text.TextUtils;

import com.funshion.playsdk.register.IAuthCodeGetter;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;

import app.analytics.util.LogUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FSAuthCode implements IAuthCodeGetter {


    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset. It
     * returns an empty string for null or empty input, or when MD5 is unavailable.
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff turns a signed byte into 0 to 255, so -1 becomes ff instead of
                // ffffffff. A one-digit result such as a for 10 is padded to 0a, which keeps every
                // byte at two characters and the whole digest at 32.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void getAuthCode(AuthCodeCallBack authCodeCallBack) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                try {
                    HashMap<String, Object> urlMap = new HashMap<>();
                    urlMap.put("appid", "YOUR_FUNSHION_APPID");
                    urlMap.put("secret", "YOUR_FUNSHION_SECRET");

                    URLEntity url = URLManager.getURL("funshion1001", urlMap);
                    // syncPost blocks, which is why this call runs inside subscribe on the io
                    // scheduler rather than on the caller's thread.
                    String urlResponse = App.getAsyncHttpClient().syncPost(url.url, url.jsonParams);
                    ResponseEntity responseEntity = ResponseManager.parseResponse(urlResponse);
                    // A code is emitted on a success response. A failed response emits an
                    // empty code.
                    if (responseEntity.isSuccess()) {
                        String code = responseEntity.getDataJO().optString("auth_code");
                        e.onNext(code);
                    } else {
                        e.onNext("");
                    }
                    LogUtils.logDebugTag("【风行SDK初始化】", "url=====" + url.url);
                    LogUtils.logDebugTag("【风行SDK初始化】", urlResponse);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    e.onError(null);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String code) {
                LogUtils.logDebugTag("【风行SDK初始化】", code);
                authCodeCallBack.onSuccess(code);
            }

            @Override
            public void onError(Throwable t) {
                // Errors are not passed on as failures: the SDK callback gets an empty code, the
                // same as it does for an unsuccessful response.
                authCodeCallBack.onSuccess("");
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
