/*
 * Interactive video payload: a video with a list of RecordInfo entries, plus its own text, type,
 * start time and end time.
 */
package cn.obvevo.aicourse.model;

import java.util.List;

/**
 * 互动视频环节数据
 */
public class StepDataRecordVideo {

    public StepDataVideo video;

    public List<RecordInfo> list;

    public String infoStr;//文本信息
    public int type;//类型
    public int startTime;
    public int endTime;
}
