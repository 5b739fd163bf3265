/*
 * Serializable holder that pairs a code string with a list of TicketsEntity, exposed both as
 * public fields and through plain getters and setters.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.entity;

import java.io.Serializable;
import java.util.List;

public class AssetsBindEntity  implements Serializable {
    public String code;
    public List<TicketsEntity> list;

    public String getCode() {
        return code;
    }

    public List<TicketsEntity> getList() {
        return list;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setList(List<TicketsEntity> list) {
        this.list = list;
    }
}
