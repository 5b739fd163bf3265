/*
 * Holds two URL strings, firstUrl and lastUrl, with no behavior.
 */
package cn.obvevo.aicourse.model.status;

public class StudyDrawStatus {

    public String firstUrl;
    public String lastUrl;
}
