/*
 * Pairs an integer event code with a PlayList so both travel as one object; the class neither
 * defines nor checks which codes are valid.
 */
package com.melrolix.wdbbw.kidsplace.module.video.entity;

import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.PlayList;

public class VPMiniEvent {
    public int eventCode;
    public PlayList playList;

    public int getEventCode() {
        return eventCode;
    }

    public PlayList getPlayList() {
        return playList;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public void setPlayList(PlayList playList) {
        this.playList = playList;
    }
}
