package com.melrolix.wdbbw.kidsplace.module.lessonorder.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The logistics parts of one playground order, as one intent extra.
 */
public class PlayOrderInfoListEntity implements Serializable {
    public List<PlayOrderInfoEntity> list;

    public List<PlayOrderInfoEntity> getList() {
        return list;
    }

    public void setList(List<PlayOrderInfoEntity> list) {
        this.list = list;
    }
}
