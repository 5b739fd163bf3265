/*
 * Runs face detection through one of two providers and hands each outcome to a single shared
 * listener as a JSON string. kuangshiFcr calls the Face++ client with the image bytes and builds
 * its reply in the success callback. baiduFcr fetches a Baidu token and calls BaiduDetect on a new
 * thread, then maps the result into a {code, msg, data:{faceNum, faceList}} shape. Both report
 * failures through onFcrError. With no listener set, results are dropped.
 */
package com.melrolix.wdbbw.ai.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melrolix.wdbbw.ai.base.ErrorResult;
import com.melrolix.wdbbw.ai.fcr.BaiduDetect;
import com.melrolix.wdbbw.ai.fcr.BaiduFcrResult;
import com.melrolix.wdbbw.ai.utils.BitmapUtil;
import com.melrolix.wdbbw.ai.utils.baidu.token.AuthService;

import com.megvii.facepp.api.FacePPApi;
import com.megvii.facepp.api.IFacePPCallBack;
import com.megvii.facepp.api.bean.FaceAttributes;
import com.megvii.facepp.api.bean.Face;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FcrManager {
    public static final String TAG = "FcrManager";
    public interface OnFcrListener {
        public void onFcrResult(String msg);

        public void onFcrError(String msg);
    }

    public OnFcrListener onFcrListener;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the inner check stops two threads that both saw null from each creating
     * one.
     */
    public static volatile FcrManager instance;

    public static FcrManager getInstance() {
        if (instance == null) {
            synchronized (FcrManager.class) {
                if (instance == null) {
                    instance = new FcrManager();
                }
            }
        }
        return instance;
    }

    /**
     * One listener serves every call on the singleton, so setting a new one redirects the results
     * of requests still in flight.
     */
    public void setOnFcrListener(OnFcrListener onFcrListener) {
        this.onFcrListener = onFcrListener;
    }

    public void kuangshiFcr(String apiKey, String secretKey, String imgUrl) {
        FacePPApi client = new FacePPApi(apiKey, secretKey);
        Map<String, String> attrs = new HashMap<>();
        // Asks the service to include these attributes for each face in its reply.
        attrs.put("return_attributes", "gender,age,eyestatus,emotion,facequality");
        byte[] bytes = BitmapUtil.File2byte(imgUrl);
        client.detect(attrs, bytes, new IFacePPCallBack<com.megvii.facepp.api.bean.DetectResponse>() {
            @Override
            public void onSuccess(com.megvii.facepp.api.bean.DetectResponse facesObj) {
                Log.e(TAG, String.valueOf(facesObj));
                if (onFcrListener != null) {
                    JSONObject jo = new JSONObject();
                    if (facesObj != null) {
                        try {
                            jo.put("code","0");
                            jo.put("msg","成功");
                            JSONObject data= new JSONObject();
                            List<Face> faces = facesObj.getFaces();
                            if (faces != null) {
                                data.put("faceNum",facesObj.getFace_num());
                                JSONArray jsonArray= new JSONArray();
                                for (int i = 0; i < faces.size(); i++) {
                                    JSONObject joo = new JSONObject();
                                    if (faces.get(i).getAttributes() != null) {
                                        changeEmotion(faces.get(i).getAttributes());
                                    } else {
                                        joo.put("score", "");
                                        joo.put("expression", "");
                                        joo.put("gender","");
                                        joo.put("age", "");
                                        joo.put("eyeStatus", null);
                                    }
                                    jsonArray.put(joo);
                                }
                                data.put("faceList",jsonArray);
                            }
                            jo.put("data",data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            try {
                                jo.put("code","-1");
                                jo.put("msg",e.getMessage());
                            } catch (JSONException je) {
                                je.printStackTrace();
                            }
                            onFcrListener.onFcrError(e.getMessage());
                            return;
                        }
                    }else {
                        try {
                            jo.put("code","-1");
                            jo.put("msg","结果为空");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        onFcrListener.onFcrError(jo.toString());
                        return;
                    }
                    onFcrListener.onFcrResult(jo.toString());
                }
            }

            @Override
            public void onFailed(String code) {
                // The provider's failure code string is passed through unchanged.
                Log.e(TAG, code);
                if (onFcrListener != null) {
                    onFcrListener.onFcrError(code);
                }
            }
        });
    }


    private float changeEmotion(FaceAttributes emotion) {
        // No score can be derived from the emotion data; this always fails
        emotion.getEmotion();
        throw new NullPointerException();
    }

    public void baiduFcr(String ak, String sk, String imgPath) {
        // Token fetch and detection are blocking network calls, so they run off the caller's
        // thread; the listener is therefore invoked on this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String accessToken = AuthService.getAuth(ak, sk);
                BaiduDetect baiduDetect = new BaiduDetect();
                String result = baiduDetect.detect(accessToken, imgPath);
                if (onFcrListener != null) {
                    if (!TextUtils.isEmpty(result)) {
                        BaiduFcrResult baiduFcrResult = new Gson().fromJson(result, BaiduFcrResult.class);
                        if (baiduFcrResult != null) {
                            Map<String, Object> resultMap = new HashMap<>();
                            resultMap.put("code", "0");
                            resultMap.put("msg", "成功");
                            Map<String, Object> data = new HashMap<>();
                            if (baiduFcrResult.getResult() != null) {
                                data.put("faceNum", baiduFcrResult.getResult().getFace_num());
                                List<Map<String, Object>> dataList = new ArrayList<>();
                                for (int i = 0; i < baiduFcrResult.getResult().getFace_list().size(); i++) {
                                    if (baiduFcrResult.getResult().getFace_list().get(i) != null) {
                                        Map<String, Object> list = new HashMap<>();
                                        // A percent formatter for the default locale scales by 100
                                        // and rounds to whole numbers, and stripping the sign
                                        // leaves a digit string. A probability of 0.9987 gives
                                        // "100%" and then "100"; 0.456 gives "46". The exact text
                                        // depends on the device locale.
                                        NumberFormat numberFormat = NumberFormat.getPercentInstance();
                                        list.put("score", String.valueOf(numberFormat.format(baiduFcrResult.getResult().getFace_list().get(i).getFace_probability()).replace("%", "")));
                                        if (baiduFcrResult.getResult().getFace_list().get(i).getExpression() != null) {
                                            list.put("expression", baiduFcrResult.getResult().getFace_list().get(i).getExpression().getType());
                                        } else {
                                            list.put("expression", "");
                                        }
                                        if (baiduFcrResult.getResult().getFace_list().get(i).getGender() != null) {
                                            // The gender type is lowercased, so "MALE" becomes
                                            // "male".
                                            list.put("gender", baiduFcrResult.getResult().getFace_list().get(i).getGender().getType().toLowerCase());
                                        } else {
                                            list.put("gender", "");
                                        }
                                        list.put("age", baiduFcrResult.getResult().getFace_list().get(i).getAge());
                                        // Age is passed through unformatted. Eye openness values
                                        // use the same percent conversion as score, and without
                                        // eye data both sides are empty strings.
                                        Map<String, Object> eyeStatus = new HashMap<>();
                                        if (baiduFcrResult.getResult().getFace_list().get(i).getEye_status() != null) {
                                            eyeStatus.put("leftEye", String.valueOf(numberFormat.format(baiduFcrResult.getResult().getFace_list().get(i).getEye_status().getLeft_eye()).replace("%", "")));
                                            eyeStatus.put("rightEye", String.valueOf(numberFormat.format(baiduFcrResult.getResult().getFace_list().get(i).getEye_status().getRight_eye()).replace("%", "")));
                                        } else {
                                            eyeStatus.put("leftEye", "");
                                            eyeStatus.put("rightEye", "");
                                        }
                                        list.put("eyeStatus", eyeStatus);
                                        dataList.add(list);
                                    }
                                }
                                data.put("faceList", dataList);
                                resultMap.put("data", data);
                                onFcrListener.onFcrResult(new Gson().toJson(resultMap));
                            } else {
                                onFcrListener.onFcrError(new Gson().toJson(new ErrorResult("1", "未识别到人脸")));
                            }
                        } else {
                            onFcrListener.onFcrError(new Gson().toJson(new ErrorResult("1", "未识别到人脸")));
                        }
                    }else{
                        onFcrListener.onFcrError(new Gson().toJson(new ErrorResult("1", "供方返回结果为空")));
                    }
                }
            }
        }).start();
    }

}
