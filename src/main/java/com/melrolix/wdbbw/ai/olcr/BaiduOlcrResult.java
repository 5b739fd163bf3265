/*
 * Holds a parsed handwriting reply: a log id, a count and the recognised lines, each carrying its
 * text in words.
 */
package com.melrolix.wdbbw.ai.olcr;

import java.util.List;

/**
 * Reply of Baidu's handwriting recognition.
 */
public class BaiduOlcrResult {
    /**
     * Field names mirror the reply's JSON keys, so a field-name-based mapper such as Gson can fill
     * them directly.
     */
    public long log_id;
    public int words_result_num;
    public List<WordsResultBean> words_result;

    public int getWords_result_num() {
        return words_result_num;
    }

    public List<WordsResultBean> getWords_result() {
        return words_result;
    }

    public static class WordsResultBean {
        public String words;

        public String getWords() {
            return words;
        }
    }
}
