/*
 * Handcraft step payload: two picture strings and a list of videos, built on BaseModel.
 */
package cn.obvevo.aicourse.model;

import cn.obvevo.aicourse.model.common.BaseModel;

import java.util.List;

/**
 * 手工环节数据
 */
public class StepDataHand extends BaseModel {

    public String boxPic;
    public String backPic;
    public List<StepDataVideo> list;
}
