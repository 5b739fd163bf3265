/*
 * Sends a local image to Baidu's face detection endpoint: reads the file, Base64-encodes it, wraps
 * it in a JSON body with the requested face attributes, posts it with an access token, and returns
 * the raw JSON reply.
 */
package com.melrolix.wdbbw.ai.fcr;

import com.melrolix.wdbbw.ai.utils.FileUtils;
import com.melrolix.wdbbw.ai.utils.baidu.fcr.Base64Util;
import com.melrolix.wdbbw.ai.utils.baidu.fcr.GsonUtils;
import com.melrolix.wdbbw.ai.utils.baidu.fcr.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class BaiduDetect {
    /**
     * 人脸检测，返回接口结果 JSON，失败时返回 null
     */
    public String detect(String access_token,String filePath) {
        String result=null;
        // Any exception from reading, encoding or posting is caught and printed, so the method
        // returns null instead of throwing.
        try {
            byte[] byteArray = FileUtils.readFileByBytes(filePath);
            String imgStr = Base64Util.encode(byteArray);


            Map<String, Object> map = new HashMap<>();
            map.put("image", imgStr);
            map.put("face_field", "age,beauty,eye_status,expression,gender,emotion");

            map.put("image_type","BASE64");
            String url = "https://aip.baidubce.com/rest/2.0/face/v3/detect";
            String param = GsonUtils.toJson(map);

            result = HttpUtil.post(url, access_token, "application/json", param);
            System.out.println(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
