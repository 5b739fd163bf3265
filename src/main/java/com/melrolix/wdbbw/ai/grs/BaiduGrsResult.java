/*
 * This is the JSON mapping of a gesture recognition reply. result lists class names with their
 * probabilities and result_num gives their count, while error_code and error_msg carry a failure.
 */
package com.melrolix.wdbbw.ai.grs;

import java.util.List;

/**
 * Reply of Baidu's gesture recognition.
 */
public class BaiduGrsResult {
    public long log_id;
    public int result_num;
    public List<ResultBean> result;
    /**
     * There is no getter for this field or for log_id, so callers read these fields directly.
     */
    public int error_code;
    public String error_msg;

    public int getResult_num() {
        return result_num;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public String getError_msg() {
        return error_msg;
    }

    public static class ResultBean {
        public String classname;
        /**
         * probability is kept as the double the reply carries.
         */
        public double probability;

        public String getClassname() {
            return classname;
        }

        public double getProbability() {
            return probability;
        }
    }
}
