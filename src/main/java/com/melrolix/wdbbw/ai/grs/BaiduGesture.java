/*
 * Sends a local image to Baidu's gesture-recognition REST endpoint and returns the raw JSON reply,
 * or null if reading, encoding or the POST throws.
 */
package com.melrolix.wdbbw.ai.grs;

import com.melrolix.wdbbw.ai.utils.FileUtils;
import com.melrolix.wdbbw.ai.utils.baidu.fcr.Base64Util;
import com.melrolix.wdbbw.ai.utils.baidu.fcr.HttpUtil;

import java.net.URLEncoder;

/**
 * 手势识别
 */
public class BaiduGesture {


    public String gesture(String accessToken,String pathPic) {
        try {
            String url = "https://aip.baidubce.com/rest/2.0/image-classify/v1/gesture";

            byte[] imgData = FileUtils.readFileByBytes(pathPic);
            String imgStr = Base64Util.encode(imgData);
            // The Base64 text is URL-encoded because it goes in a form-style body, where '+' would
            // otherwise be read as a space.
            String imgParam = URLEncoder.encode(imgStr, "UTF-8");
            String param = "image=" + imgParam;

            String result = HttpUtil.post(url, accessToken, param);
            System.out.println(result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
