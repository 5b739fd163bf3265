/*
 * Fetches per-course AI capability settings from the backend and keeps them in a lookup keyed by
 * capability id. It also reports each capability call back to the server. init posts the course
 * id, and its success callback hands the reply to changeUserAI, which parses it with parseResponse
 * and fills the shared map. upLoadApi posts usage data and, when the reply's data says switched,
 * calls init again so the map is refreshed. The map is empty until init's request succeeds, so
 * lookups before then find nothing.
 */
package com.melrolix.wdbbw.ai.manager;

import android.content.Context;
import android.util.Log;

import com.melrolix.wdbbw.ai.base.Response;
import com.melrolix.wdbbw.ai.base.UrlConfig;
import com.melrolix.wdbbw.ai.entity.InItAiEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.wrapper.exception.HttpStatusCodeException;

public class AiManager {
    public static final String TAG = "AiManager";
    /**
     * Maps a capability id to its settings bean. changeUserAI only adds or overwrites entries, so
     * an id missing from a later reply keeps its old bean.
     */
    public HashMap<String, InItAiEntity.KidAiCourseCapabilityBean> map;
    public Context context;


    public AiManager(Context context) {
        this.context = context;
        map = new HashMap<String, InItAiEntity.KidAiCourseCapabilityBean>();
    }

    public void init(String courseId) {
        Log.i(TAG, "AiManager初始化接口地址==" + UrlConfig.BASE_URL);
        RxHttpManager rxHttp = new RxHttpManager();
        // This local map is only the request body; it shadows the capability map field, which the
        // callback fills via changeUserAI.
        Map<String, String> map = new HashMap<>();
        map.put("courseId", courseId);
        rxHttp.postRequest(map, "/kidsplace/ai-web/app/api/v1/init1001", new RxHttpManager.CallBack() {
            @Override
            public void success(String response) {
                // The response carries API keys and tokens, so only its size is logged
                Log.i(TAG, "AiManager初始化接口==" + (response == null ? 0 : response.length()));
                changeUserAI(response);
            }

            @Override
            public void fail(HttpStatusCodeException e) {
                // A failed request only logs, and the capability map keeps whatever it held
                // before.
                Log.i(TAG, "AiManager初始化接口exception==" + e.getMessage());
            }
        });
    }

    /**
     * Turns the init reply into beans. parseResponse supplies the data object, and each element of
     * its kidAiCourseCapability array becomes a bean built from string fields. Each bean is then
     * filed in map by capabilityId. A missing or empty array leaves map untouched.
     */
    public void changeUserAI(String result) {
        Response response = parseResponse(result);
        if (response != null) {
            // parseResponse always returns a Response; this cast relies on the data it stores
            // being a JSONObject, which it is whenever meta parses.
            JSONObject data = (JSONObject) response.getData();
            if (data != null) {
                InItAiEntity inItAi = new InItAiEntity();
                JSONArray jsonArray = data.optJSONArray("kidAiCourseCapability");
                List<InItAiEntity.KidAiCourseCapabilityBean> kidAiCourseCapability = null;
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        if (data != null) {
                            if (kidAiCourseCapability == null) {
                                kidAiCourseCapability = new ArrayList<>();
                            }
                            InItAiEntity.KidAiCourseCapabilityBean bean = new InItAiEntity.KidAiCourseCapabilityBean();
                            // optString yields "" for absent keys, so every bean field is non-null
                            // and the equals calls below never see a null id.
                            String courseCapabilityId = object.optString("courseCapabilityId");
                            String courseId = object.optString("courseId");
                            String courseName = object.optString("courseName");
                            String capabilityId = object.optString("capabilityId");
                            String capabilityName = object.optString("capabilityName");
                            String supplierId = object.optString("supplierId");
                            String supplierName = object.optString("supplierName");
                            String appId = object.optString("appId");
                            String apiKey = object.optString("apiKey");
                            String secretKey = object.optString("secretKey");
                            String token = object.optString("token");
                            String status = object.optString("status");
                            bean.setCourseCapabilityId(courseCapabilityId);
                            bean.setCourseId(courseId);
                            bean.setCourseName(courseName);
                            bean.setCapabilityId(capabilityId);
                            bean.setCapabilityName(capabilityName);
                            bean.setSupplierId(supplierId);
                            bean.setSupplierName(supplierName);
                            bean.setAppId(appId);
                            bean.setApiKey(apiKey);
                            bean.setSecretKey(secretKey);
                            bean.setToken(token);
                            bean.setStatus(status);
                            kidAiCourseCapability.add(bean);
                        }
                    }
                    // inItAi is local, so after this method returns only map keeps the parsed
                    // beans.
                    inItAi.setKidAiCourseCapability(kidAiCourseCapability);
                }
                // Example: beans with ids ASR, FPR, ASR and XYZ leave map holding the second ASR
                // bean only; FPR and unknown ids are skipped.
                if (kidAiCourseCapability != null && kidAiCourseCapability.size() > 0) {
                    for (int i = 0; i < kidAiCourseCapability.size(); i++) {
                        if (kidAiCourseCapability.get(i).getCapabilityId().equals("ASR")) {
                            map.put("ASR", kidAiCourseCapability.get(i));
                        } else if (kidAiCourseCapability.get(i).getCapabilityId().equals("GRS")) {
                            map.put("GRS", kidAiCourseCapability.get(i));
                        } else if (kidAiCourseCapability.get(i).getCapabilityId().equals("PSQM")) {
                            map.put("PSQM", kidAiCourseCapability.get(i));
                        } else if (kidAiCourseCapability.get(i).getCapabilityId().equals("FPR")) {
                            // FPR is not registered
                        } else if (kidAiCourseCapability.get(i).getCapabilityId().equals("OLCR")) {
                            map.put("OLCR", kidAiCourseCapability.get(i));
                        } else if (kidAiCourseCapability.get(i).getCapabilityId().equals("FCR")) {
                            map.put("FCR", kidAiCourseCapability.get(i));
                        }
                    }
                }
            }
        }
    }

    public HashMap<String, InItAiEntity.KidAiCourseCapabilityBean> getMap() {
        return map;
    }

    /**
     * Replacing the map makes later changeUserAI calls write into the new instance, while a
     * reference taken earlier from getMap keeps the old contents.
     */
    public void setMap(HashMap<String, InItAiEntity.KidAiCourseCapabilityBean> map) {
        this.map = map;
    }


    /**
     * Reports one use of a capability to the backend. Every value is sent as a string, so
     * callResult 1 becomes "1", and callTime is the current epoch time in milliseconds.
     */
    public void upLoadApi(InItAiEntity.KidAiCourseCapabilityBean bean, String memberId, String memberNickname,
                          String memberMobile, int callResult, String callResultDetail
            , String courseCode, String sectionId, String sectionName) {
        RxHttpManager rxHttp = new RxHttpManager();
        Map<String, String> map = new HashMap<>();
        map.put("capabilityId", bean.getCapabilityId());
        map.put("capabilityName", bean.getCapabilityName());
        map.put("supplierId", bean.getSupplierId());
        map.put("supplierName", bean.getSupplierName());
        map.put("memberId", memberId);
        map.put("memberNiciname", memberNickname);
        map.put("memberMobile", memberMobile);
        map.put("courseId", bean.getCourseId());
        map.put("courseName", bean.getCourseName());
        map.put("courseCode", courseCode);
        map.put("sectionId", sectionId);
        map.put("sectionName", sectionName);
        map.put("callTime", System.currentTimeMillis() + "");
        map.put("callResult", callResult + "");
        map.put("callResultDetail", callResultDetail);
        rxHttp.postRequest(map, "/kidsplace/ai-web/app/api/v1/dataupload1001", new RxHttpManager.CallBack() {

            @Override
            public void fail(HttpStatusCodeException e) {
                Log.i(TAG, "AiManager数据上报接口exception==" + e.getMessage());
            }

            @Override
            public void success(String result) {
                Log.i(TAG, "AiManager数据上报接口==" + result);
                Response response = parseResponse(result);
                if (response != null) {
                    JSONObject data = (JSONObject) response.getData();
                    if (data != null) {
                        // When data.switched is true, init reruns for the bean's course, and its
                        // callback refreshes map with the new capability settings.
                        if (data.optBoolean("switched")) {
                            init(bean.getCourseId());
                        }
                    }
                }
            }
        });
    }

    /**
     * Wraps the backend envelope in a Response whose data is the envelope's data object. meta must
     * hold code, message, time and success; otherwise getString throws and the catch returns a
     * bare Response with no data set. Those four values are read only as this presence check. A
     * missing or non-object data field becomes an empty JSONObject, so callers see no capabilities
     * rather than null.
     */
    public static Response parseResponse(String result) {
        Response response = null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            JSONObject metaObj = jsonObject.getJSONObject("meta");
            String code = metaObj.getString("code");
            String message = metaObj.getString("message");
            String time = metaObj.getString("time");
            String success = metaObj.getString("success");
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) data = new JSONObject();
            response = new Response();
            response.setData(data);
        } catch (JSONException e) {
            e.printStackTrace();
            response = new Response();
        }
        return response;
    }

}
