/*
 * Image step payload pairing a cover URL with an audio URL.
 */
package cn.obvevo.aicourse.model;

/**
 * 图片环节数据
 */
public class StepDataImage {

    public String coverUrl;
    public String audioUrl;
}
