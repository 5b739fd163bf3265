/*
 * Picture-book step payload: a cover, a name and an ordered list of items, each holding audio, a
 * picture and two text strings.
 */
package cn.obvevo.aicourse.model;

import java.util.List;

/**
 * 绘本动画环节数据
 */
public class StepDataPicBook {

    public String coverUrl;
    public String name;
    public List<PicBookItem> list;

    public static final class PicBookItem {
        public String audio;
        public String pic;
        public String pbText;
        public String pbTextCn;
    }
}
