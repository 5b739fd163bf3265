/*
 * Sends one image file to Baidu's handwriting recognition endpoint as a single form field and
 * returns the raw JSON reply text, leaving parsing to the caller.
 */
package com.melrolix.wdbbw.ai.olcr;

import com.melrolix.wdbbw.ai.utils.FileUtils;
import com.melrolix.wdbbw.ai.utils.baidu.fcr.Base64Util;
import com.melrolix.wdbbw.ai.utils.baidu.fcr.HttpUtil;

import java.net.URLEncoder;

/**
 * 百度手写文字识别
 */
public class BaiduHandwriting {
    /** The raw reply, or null when reading, encoding or posting fails. */
    public String handwriting(String accessToken, String imgPath) {
        try {
            String url = "https://aip.baidubce.com/rest/2.0/ocr/v1/handwriting";
            String imgStr = Base64Util.encode(FileUtils.readFileByBytes(imgPath));
            // Base64 output can hold '+', '/' and '=', which would be misread in a form body, so
            // the encoded image is URL-encoded too.
            String param = "image=" + URLEncoder.encode(imgStr, "UTF-8");
            return HttpUtil.post(url, accessToken, param);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
