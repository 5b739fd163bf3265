/*
 * Generic server reply; the callbacks treat code 0 as success and decrypt result into data.
 */
package cn.obvevo.aicourse.model.common;

import java.io.Serializable;

public class ResponseModel<T> implements Serializable {

    public int code;
    public String msg;
    public boolean res;
    public T data;
    public String result;
}
