// Stand-in for the vendor video SDK's FSVideoReqData: what a play-address request asks for (the
// media code, the definition, the user, the play flag and the content code).
package com.fun.xm;

public class FSVideoReqData {
    private final String mediaCode;
    private final Definition definition;
    private String uid;
    private int playFlag;
    private String cmCode;

    public FSVideoReqData(String mediaCode, Definition definition) {
        this.mediaCode = mediaCode;
        this.definition = definition;
    }

    public String getMediaCode() {
        return mediaCode;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPlayFlag(int playFlag) {
        this.playFlag = playFlag;
    }

    public void setCmCode(String cmCode) {
        this.cmCode = cmCode;
    }
}
