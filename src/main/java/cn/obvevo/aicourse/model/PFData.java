/*
 * Portfolio payload: three URL strings plus a list of WordData entries, each pairing a picture URL
 * with an audio URL.
 */
package cn.obvevo.aicourse.model;

import java.util.List;

/**
 * 作品集数据实体
 */
public class PFData {

    public String picUrl;
    public String audioUrl;
    public String backUrl;
    public List<WordData> wordList;

    public static class WordData {
        public String picUrl;
        public String audioUrl;
    }

}
