/*
 * Runs handwritten-text recognition on an image file through one of two back ends and reports a
 * JSON string, tagged "BAIDU" or "XFYUN", to one shared listener. Each call starts its own thread:
 * baiduOlcr gets a token from AuthService, calls BaiduHandwriting and converts the reply through
 * BaiduOlcrResult, while xunfeiOlcr calls XunfeiHandwriting and walks its data, block, line and
 * word levels by hand. Both build {code, msg, data:{num, result:[{words}]}}, so callers can treat
 * either tag the same way. The listener is read only after the reply arrives, and if it is null
 * then the outcome is dropped.
 */
package com.melrolix.wdbbw.ai.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrolix.wdbbw.ai.olcr.BaiduHandwriting;
import com.melrolix.wdbbw.ai.olcr.BaiduOlcrResult;
import com.melrolix.wdbbw.ai.olcr.XunfeiHandwriting;
import com.melrolix.wdbbw.ai.utils.baidu.token.AuthService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OlcrManager {

    public static final String TAG = "OlcrManager";

    /**
     * Created lazily by getInstance; volatile so the double-checked lock publishes a fully built
     * object to other threads.
     */
    public static volatile OlcrManager instance = null;

    /**
     * One listener serves both back ends; the second callback argument tells them apart.
     */
    public OnOlcrListener onOlcrListener;

    /**
     * 获取实例的方法（单例模式采用双重检测锁）
     */
    public static OlcrManager getInstance() {
        // The unlocked check skips locking once the instance exists; the inner check stops two
        // racing threads from each creating one.
        if (instance == null) {
            synchronized (OlcrManager.class) {
                if (instance == null) {
                    instance = new OlcrManager();
                }
            }
        }
        return instance;

    }

    /**
     * 百度手写文字识别
     */
    public void baiduOlcr(final String ak, final String sk,final String imgPath) {
        // The token fetch and recognition run off the caller's thread, so callbacks arrive on this
        // worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String token = AuthService.getAuth(ak, sk);
                BaiduHandwriting handwriting = new BaiduHandwriting();
                String result = handwriting.handwriting(token, imgPath);
                if (onOlcrListener != null) {
                    JSONObject resultObject = new JSONObject();
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            // Success fields are set first, so if fromJson yields null the reply
                            // still goes out as code 0 with an empty data object {}.
                            resultObject.put("code", "0");
                            resultObject.put("msg", "成功");
                            JSONObject dataObject = new JSONObject();
                            Gson gson = new Gson();
                            BaiduOlcrResult olcrResultBean = gson.fromJson(result, BaiduOlcrResult.class);
                            if (olcrResultBean != null) {
                                // num comes from the service's words_result_num field, whereas
                                // xunfeiOlcr counts the entries it collected.
                                dataObject.put("num", olcrResultBean.getWords_result_num());
                                JSONArray jsonArray = new JSONArray();
                                // Each recognised item becomes {"words": text}, kept in reply
                                // order.
                                for (int i = 0; i < olcrResultBean.getWords_result().size(); i++) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("words", olcrResultBean.getWords_result().get(i).getWords());
                                    jsonArray.put(jsonObject);
                                }
                                dataObject.put("result", jsonArray);
                            }
                            resultObject.put("data", dataObject);
                            // A success looks like
                            // {"code":"0","msg":"成功","data":{"num":2,"result":[{"words":"..."},{"words":"..."}]}}
                            // with the tag "BAIDU".
                            onOlcrListener.onOlcrResult(resultObject.toString(),"BAIDU");
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                            try {
                                resultObject.put("code", "-1");
                                resultObject.put("msg", jsonException.getMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // onOlcrError receives only the exception's message text.
                            onOlcrListener.onOlcrError(jsonException.getMessage(),"BAIDU");
                        }
                    } else {
                        try {
                            resultObject.put("code", "-1");
                            resultObject.put("msg", "结果为空");
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                        // The empty-reply case sends the full JSON with code -1 and "结果为空".
                        onOlcrListener.onOlcrError(resultObject.toString(),"BAIDU");
                    }
                }
            }
        }).start();

    }

    /**
     * 讯飞手写文字识别
     */
    public void xunfeiOlcr(final String ak, final String appid, final String imgPath) {
        // No token step here: ak and appid go straight to XunfeiHandwriting.
        new Thread(new Runnable() {
            @Override
            public void run() {
                XunfeiHandwriting handwriting = new XunfeiHandwriting();
                String result = handwriting.handwriting(ak, appid, imgPath);
                JSONObject resultObject = new JSONObject();
                if (onOlcrListener != null) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            resultObject.put("code", "0");
                            resultObject.put("msg", "成功");
                            JSONObject dataObject = new JSONObject();
                            JSONArray jsonArray = new JSONArray();
                            // Text that is not a JSON object makes this constructor throw, which
                            // lands in the catch below.
                            JSONObject jsonObject = new JSONObject(result);
                            // Every level is read with opt methods, so a missing data, block, line
                            // or word level yields zero words rather than an error; two blocks of
                            // one line with three words each give num 6.
                            JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                            if (jsonObject1 != null){
                                JSONArray jsonArray1 = jsonObject1.optJSONArray("block");
                                if (jsonArray1 != null && jsonArray1.length() > 0){
                                    for (int i =0;i < jsonArray1.length();i++){
                                        JSONObject jsonObject3 = jsonArray1.optJSONObject(i);
                                        if (jsonObject3 != null){
                                            JSONArray jsonArray2 = jsonObject3.optJSONArray("line");
                                            if (jsonArray2 != null && jsonArray2.length() > 0){
                                                for (int j = 0;j < jsonArray2.length();j++){
                                                    JSONObject jsonObject4 = jsonArray2.optJSONObject(j);
                                                    if (jsonObject4 != null){
                                                        JSONArray jsonArray3 = jsonObject4.optJSONArray("word");
                                                        if (jsonArray3 != null && jsonArray3.length() > 0){
                                                            for (int k = 0;k < jsonArray3.length();k++){
                                                                JSONObject jsonObject5 = jsonArray3.optJSONObject(k);
                                                                // Words are flattened in block, line, word order;
                                                                // optString gives an empty string when content is
                                                                // absent, and that entry still counts toward num.
                                                                String data = jsonObject5.optString("content");
                                                                JSONObject jb = new JSONObject();
                                                                jb.put("words",data);
                                                                jsonArray.put(jb);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                            // num is the count of collected word entries, so it always equals the
                            // length of result.
                            dataObject.put("num", jsonArray.length());
                            dataObject.put("result", jsonArray);

                            resultObject.put("data", dataObject);
                            // Results from this path carry the tag "XFYUN".
                            onOlcrListener.onOlcrResult(resultObject.toString(),"XFYUN");
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                            try {
                                resultObject.put("code", "-1");
                                resultObject.put("msg", jsonException.getMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // onOlcrError receives only the exception's message text.
                            onOlcrListener.onOlcrError(jsonException.getMessage(),"XFYUN");
                        }
                    } else {
                        try {
                            resultObject.put("code", "-1");
                            resultObject.put("msg", "结果为空");
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                        // The empty-reply case sends the full JSON with code -1 and "结果为空".
                        onOlcrListener.onOlcrError(resultObject.toString(),"XFYUN");
                    }
                }
            }
        }).start();

    }

    /**
     * 设置回调
     */
    public void setOnOlcrListener(OnOlcrListener onOlcrListener) {
        // Replaces any earlier listener; passing null stops delivery of replies that arrive
        // afterwards.
        this.onOlcrListener = onOlcrListener;
    }

    /**
     * 回调接口
     */
    public interface OnOlcrListener {
        //识别结果
        void onOlcrResult(String result,String company);

        /**
         * Receives either a JSON string with code -1 or a bare exception message, with company
         * naming the back end.
         */
        void onOlcrError(String error,String company);
    }

}
