// Stand-in for the Chivox speech-scoring SDK's AIConfig: the settings shared by every engine. It
// only holds what it is given; the scoring stand-in (core.CoreService) reads the folder for the
// recordings from it.
package com.chivox;

public class AIConfig {
    private static final AIConfig INSTANCE = new AIConfig();

    private String appKey;
    private String secretKey;
    private String userId;
    private boolean debugEnable;
    private String logPath;
    private String provisionFile;
    private String vadRes;
    private String recordFilePath;
    private String resdirectory;

    public static AIConfig getInstance() {
        return INSTANCE;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDebugEnable(boolean debugEnable) {
        this.debugEnable = debugEnable;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public void setProvisionFile(String provisionFile) {
        this.provisionFile = provisionFile;
    }

    public void setVadRes(String vadRes) {
        this.vadRes = vadRes;
    }

    public void setRecordFilePath(String recordFilePath) {
        this.recordFilePath = recordFilePath;
    }

    public String getRecordFilePath() {
        return recordFilePath;
    }

    public void setResdirectory(String resdirectory) {
        this.resdirectory = resdirectory;
    }
}
