package cn.obvevo.aicourse.model;

/**
 * 语音跟读信息
 */
public class RecordInfo {

    /**
     * One read-along line: a text with its start and end time.
     */
    public int type;//类型
    public String infoStr;//文本信息
    public int startTime;//开始时间
    public int endTime;//结束时间
}
