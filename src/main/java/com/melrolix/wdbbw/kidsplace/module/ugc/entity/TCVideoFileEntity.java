package com.melrolix.wdbbw.kidsplace.module.ugc.entity;

/**
 * A video file on the device, as the media store lists it.
 */
public class TCVideoFileEntity {
    public String filePath;
    public String fileName;
    public long duration;

    public TCVideoFileEntity(String filePath, String fileName, long duration) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.duration = duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public long getDuration() {
        return duration;
    }
}
