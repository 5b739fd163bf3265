/*
 * Runs hand-gesture recognition on an image file through one of two back ends and reports the
 * outcome as a string to one shared listener. baiduGsr gets a token from AuthService, calls
 * BaiduGesture on a new thread, parses the reply into BaiduGrsResult and rebuilds it as {code,
 * msg, data:{num, result[]}}. kuangshiGsr hands the file's bytes to GestureClient, whose callback
 * builds a similar map and serialises it with Gson. Both paths pass each class name through
 * changeGesture, so either back end yields the same gesture labels. The listener is read only when
 * a reply arrives; if it is null then, the outcome is discarded.
 */
package com.melrolix.wdbbw.ai.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melrolix.wdbbw.ai.base.ErrorResult;
import com.melrolix.wdbbw.ai.grs.BaiduGesture;
import com.melrolix.wdbbw.ai.grs.BaiduGrsResult;
import com.melrolix.wdbbw.ai.utils.BitmapUtil;
import com.melrolix.wdbbw.ai.utils.baidu.token.AuthService;

import thirdparty.gesture.sdk.client.GestureCallback;
import thirdparty.gesture.sdk.client.GestureClient;
import thirdparty.gesture.sdk.client.model.GestureResponse;
import thirdparty.gesture.sdk.client.model.QrCodeUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrsManager {

    public static final String TAG = "GrsManager";

    /**
     * Created lazily by getInstance; volatile so the double-checked lock publishes a fully built
     * object to other threads.
     */
    public static volatile GrsManager instance = null;

    /**
     * One listener is shared by both recognition paths and read from the worker thread or the
     * GestureClient callback; setOnGsrListener replaces it.
     */
    public OnGsrListener onGsrListener;

    /**
     * 获取实例的方法（单例模式采用双重检测锁）
     */
    public static GrsManager getInstance() {
        // The unlocked check skips locking once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (GrsManager.class) {
                if (instance == null) {
                    instance = new GrsManager();
                }
            }
        }
        return instance;

    }

    /**
     * 百度手势识别
     */
    public void baiduGsr(final String ak, final String sk,final String imgPath) {
        // The token fetch and recognition run on a new thread, so the caller returns at once and
        // the listener callbacks arrive on that worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String token = AuthService.getAuth(ak, sk);
                BaiduGesture gesture = new BaiduGesture();
                String result = gesture.gesture(token, imgPath);
                if (onGsrListener != null) {
                    JSONObject resultObject = new JSONObject();
                    // A null or empty reply skips parsing and reports code -1 with "结果为空".
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject dataObject = new JSONObject();
                            Gson gson = new Gson();
                            // If fromJson yields null, neither callback fires for this request.
                            BaiduGrsResult grsResultsBean = gson.fromJson(result, BaiduGrsResult.class);
                            if (grsResultsBean != null) {
                                dataObject.put("num", grsResultsBean.getResult_num());
                                JSONArray jsonArray = new JSONArray();
                                // The percent format uses no fraction digits by default, so a
                                // probability of 0.987 becomes 98.7 and is rounded to "99%" in a
                                // US-style locale.
                                NumberFormat percentInstance = NumberFormat.getPercentInstance();
                                // Only a non-empty result list counts as success; a null or empty
                                // list sends code -1 with the bean's error_msg to onGsrError.
                                if (grsResultsBean.getResult() != null && grsResultsBean.getResult().size() > 0) {
                                    for (int i = 0; i < grsResultsBean.getResult().size(); i++) {
                                        JSONObject jsonObject = new JSONObject();
                                        // Appending "" turns a null classname into the text
                                        // "null", which changeGesture maps to "unknow" instead of
                                        // failing.
                                        jsonObject.put("gesture", changeGesture(grsResultsBean.getResult().get(i).getClassname() + ""));
                                        jsonObject.put("probability", percentInstance.format(grsResultsBean.getResult().get(i).getProbability()));
                                        jsonArray.put(jsonObject);
                                    }
                                    resultObject.put("code", "0");
                                    resultObject.put("msg", "成功");
                                    dataObject.put("result", jsonArray);
                                    resultObject.put("data", dataObject);
                                    // A success looks like
                                    // {"code":"0","msg":"成功","data":{"num":1,"result":[{"gesture":"fist","probability":"99%"}]}}.
                                    onGsrListener.onGsrResult(resultObject.toString());
                                } else {
                                    resultObject.put("code", "-1");
                                    resultObject.put("msg", grsResultsBean.getError_msg());
                                    onGsrListener.onGsrError(resultObject.toString());
                                }

                            }
                        } catch (JSONException jsonException) {
                            // A JSONException from any put above lands here; onGsrError receives
                            // the exception's message text.
                            jsonException.printStackTrace();
                            try {
                                resultObject.put("code", "-1");
                                resultObject.put("msg", jsonException.getMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            onGsrListener.onGsrError(jsonException.getMessage());
                        }
                    } else {
                        try {
                            resultObject.put("code", "-1");
                            resultObject.put("msg", "结果为空");
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                        // The empty-reply case is delivered through onGsrResult, so listeners must
                        // check code for "-1" there too.
                        onGsrListener.onGsrResult(resultObject.toString());
                    }
                }
            }
        }).start();

    }


    /**
     * 将识别出的手势名称转换为统一的手势名称
     */
    private String changeGesture(String classname) {
        // Matching is case-sensitive: "heart_c" and "Heart_1" both become "heart_1", "victory"
        // becomes "two", while "Five" matches no branch and returns "unknow".
        if (classname.equals("Heart_1") || classname.equals("heart_c")) {
            return "heart_1";
        } else if (classname.equals("Heart_2") || classname.equals("heart_b")) {
            return "heart_2";
        } else if (classname.equals("Heart_3") || classname.equals("heart_a")) {
            return "heart_3";
        } else if (classname.equals("Heart_single") || classname.equals("heart_d")) {
            return "heart_4";
        } else if (classname.equals("OK")) {
            return "OK";
        } else if (classname.equals("Fist") || classname.equals("fist")) {
            return "fist";
        } else if (classname.equals("Prayer") || classname.equals("namaste")) {
            return "prayer";
        } else if (classname.equals("Congratulation") || classname.equals("beg")) {
            return "beg";
        } else if (classname.equals("Honour") || classname.equals("thanks")) {
            return "thanks";
        } else if (classname.equals("Thumb_up") || classname.equals("thumb_up")) {
            return "thumb_up";
        } else if (classname.equals("Thumb_down") || classname.equals("thumb_down")) {
            return "thumb_down";
        } else if (classname.equals("ILY") || classname.equals("rock")) {
            return "ily";
        } else if (classname.equals("Palm_up") || classname.equals("palm_up")) {
            return "palm_up";
        } else if (classname.equals("One") || classname.equals("index_finger_up")) {
            return "one";
        } else if (classname.equals("Two") || classname.equals("double_finger_up") || classname.equals("victory")) {
            return "two";
        } else if (classname.equals("five") || classname.equals("hand_open")) {
            return "five";
        } else {
            return "unknow";
        }
    }

    /**
     * 旷视手势识别
     */
    public void kuangshiGsr(String apiKey, String secret, String imgPath) {
        // A new client is built per call from the key and secret, and the empty option map adds no
        // extra request options.
        GestureClient client = new GestureClient(apiKey, secret);
        Map<String, String> optionMap = new HashMap<String, String>();
        byte[] bytes = BitmapUtil.File2byte(imgPath);
        // recognize reports through exactly one of the two callback methods below.
        client.recognize(optionMap, bytes, new GestureCallback<GestureResponse>() {
            @Override
            public void onSuccess(GestureResponse response) {
                Log.e(TAG, response.toString());
                if (onGsrListener != null) {
                    if (response != null) {
                        Map<String, Object> returnMap = new HashMap<>();
                        List<QrCodeUtils> hands = response.getHands();
                        // A null hands list reports code "1" with "手势识别hands为null"; all error
                        // cases in onSuccess go through onGsrResult as ErrorResult JSON.
                        if (hands != null) {
                            returnMap.put("code", "0");
                            returnMap.put("msg", "成功");
                            Map<String, Object> dataMap = new HashMap<>();
                            // num is the size of the hands list, not a count field from the
                            // response.
                            dataMap.put("num", hands.size());
                            List<Map<String, String>> resultArray = new ArrayList<>();
                            if (hands != null && hands.size() > 0) {
                                for (int i = 0; i < hands.size(); i++) {
                                    Map<String, String> itemMap = new HashMap<>();
                                    itemMap.put("gesture", changeGesture(hands.get(i).getClassname() + ""));
                                    itemMap.put("probability", hands.get(i).getClassname());
                                    resultArray.add(itemMap);
                                }
                                dataMap.put("result", resultArray);
                                returnMap.put("data", dataMap);
                                // The map is serialised to JSON with Gson, and its key order is
                                // unspecified.
                                onGsrListener.onGsrResult(new Gson().toJson(returnMap));
                            } else {
                                Gson gson = new Gson();
                                // An empty hands list reports code "1" with the response's own
                                // error message; the baiduGsr path uses "-1" for its errors.
                                ErrorResult errorResult = new ErrorResult("1", response.getErrorMsg());
                                onGsrListener.onGsrResult(gson.toJson(errorResult));
                            }
                        } else {
                            Gson gson = new Gson();
                            ErrorResult errorResult = new ErrorResult("1", "手势识别hands为null");
                            onGsrListener.onGsrResult(gson.toJson(errorResult));
                        }
                    } else {
                        Gson gson = new Gson();
                        ErrorResult errorResult = new ErrorResult("1", "识别结果为null");
                        onGsrListener.onGsrResult(gson.toJson(errorResult));
                    }

                }
            }

            @Override
            public void onFailed(String message) {
                if (onGsrListener != null) {
                    // Transport failures pass the client's message straight to onGsrError without
                    // wrapping it in JSON.
                    onGsrListener.onGsrError(message);
                }
            }

        });
    }

    /**
     * 设置回调
     */
    public void setOnGsrListener(OnGsrListener onGsrListener) {
        // Replaces any earlier listener; passing null stops delivery of replies that arrive
        // afterwards.
        this.onGsrListener = onGsrListener;
    }

    /**
     * 回调接口
     */
    public interface OnGsrListener {
        //识别结果
        void onGsrResult(String result);

        /**
         * Receives a JSON string with code -1, a bare exception message, or the client's failure
         * message, depending on the path that failed.
         */
        void onGsrError(String error);
    }

}
