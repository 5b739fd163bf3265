/*
 * Unit record holding an id, three name strings and a sequence number.
 */
package cn.obvevo.aicourse.model;

import cn.obvevo.aicourse.model.common.BaseModel;

public class CustomUnit extends BaseModel {

    public int id;
    public String name;
    public String eName;
    public String seqName;
    public int seq;
}
