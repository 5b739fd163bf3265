/*
 * Plain user record whose public fields are filled directly, with two getters that decide what to
 * show as avatar and name.
 */
package cn.obvevo.aicourse.model.common;

import com.google.common.base.Strings;

import java.util.Date;

public class GoUser {

    public long ggId;
    public String telnum;
    public boolean hasWechat;
    public String uName;
    public String uGender;
    public String wxName;
    public String uHeadUrl;
    public String wxHeadUrl;
    public Integer status;
    public String credential;
    public String inviteCode;
    public Integer age = 0;
    public String uBirthday;
    public Integer uType;

    public Integer score;
    public Date createTime;
    public String uSignature;

    public String getShowAvatar() {
        return uHeadUrl;
    }

    /**
     * An empty or null name falls back to a fixed prefix plus the phone number from index 8
     * onward, and a null phone counts as empty. Math.min keeps substring in range, so an 11-digit
     * number keeps its last 3 digits and 8 or fewer digits leave the prefix alone.
     */
    public String getShowName() {
        if (Strings.isNullOrEmpty(uName)) {
            String tel = Strings.nullToEmpty(telnum);
            return "小学员" + tel.substring(Math.min(8, tel.length()));
        } else {
            return uName;
        }
    }

}
