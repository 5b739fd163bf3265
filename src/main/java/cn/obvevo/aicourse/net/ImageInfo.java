package cn.obvevo.aicourse.net;

import cn.obvevo.aicourse.model.common.BaseModel;

/**
 * File name and URL of one image, as parsed from upload replies.
 */
public class ImageInfo extends BaseModel {

    public String fileName;
    public String url;
}
