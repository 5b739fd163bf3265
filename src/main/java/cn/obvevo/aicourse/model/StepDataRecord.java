/*
 * Recording step payload: a type code, an audio link, text in two fields, three picture strings
 * and an optional video.
 */
package cn.obvevo.aicourse.model;

/**
 * 语音制作环节数据
 */
public class StepDataRecord {

    public int type;//类型
    public String audioUrl;
    public String infoStr;
    public String backPic;
    public String infoPic;
    public String videoPic;
    public String infoStrCn;

    public StepDataVideo video;
}
