/*
 * Drawing step payload with a video, a title, and picture and video strings.
 */
package cn.obvevo.aicourse.model;

/**
 * 绘图环节数据
 */
public class StepDataDraw {

    public StepDataVideo video;
    public String drawTitle;
    public String drawPic;
    public String drawVideo;

}
