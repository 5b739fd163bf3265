/*
 * Share payload fields; getId is inherited from BaseModel and returns 0.
 */
package cn.obvevo.aicourse.model.common;

public class ShareItem extends BaseModel {

    public String siteUrl;
    public String text;
    public String imageUrl;
    public String title;
    public String createDate;
    public String site;
    public String ref;
    public int shareType;
}
