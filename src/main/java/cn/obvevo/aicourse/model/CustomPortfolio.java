/*
 * Plain entry holding a sequence number, a type code and a data string.
 */
package cn.obvevo.aicourse.model;

public class CustomPortfolio {

    public int seq;
    public int pfType;
    public String data;

}
