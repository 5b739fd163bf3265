/*
 * Serializable credential bundle holding an expiration value, a security token and two key pairs.
 */
package cn.obvevo.aicourse.model.common;

import java.io.Serializable;

public class VodCredential implements Serializable {

    public long expiration;
    public String securityToken;
    public String accessKeyId;
    public String accessKeySecret;

    public String chivoxKey;
    public String chivoxSecret;
}
