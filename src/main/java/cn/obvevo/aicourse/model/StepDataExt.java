/*
 * Extension step payload holding a type code and two videos.
 */
package cn.obvevo.aicourse.model;

/**
 * 拓展课数据实体
 */
public class StepDataExt {

    public int type;//数据类型
    public StepDataVideo video;
    public StepDataVideo slowVideo;//慢动作视频

}
