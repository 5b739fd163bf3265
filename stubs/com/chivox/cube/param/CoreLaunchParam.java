// Stand-in for the Chivox SDK's CoreLaunchParam: what one scored recording is launched with (the
// core type, the reference text, the score's rank and whether interim sound intensities are sent).
package com.chivox.cube.param;

import com.chivox.core.CoreType;
import com.chivox.cube.pattern.Rank;

public class CoreLaunchParam {
    private final boolean online;
    private final CoreType coreType;
    private final String refText;
    private final Request request = new Request();
    private boolean vadEnable;
    private boolean soundIntensityEnable;

    public CoreLaunchParam(boolean online, CoreType coreType, String refText, boolean vadEnable) {
        this.online = online;
        this.coreType = coreType;
        this.refText = refText;
        this.vadEnable = vadEnable;
    }

    public Request getRequest() {
        return request;
    }

    public void setVadEnable(boolean vadEnable) {
        this.vadEnable = vadEnable;
    }

    public void setSoundIntensityEnable(boolean soundIntensityEnable) {
        this.soundIntensityEnable = soundIntensityEnable;
    }

    public boolean isSoundIntensityEnable() {
        return soundIntensityEnable;
    }

    public CoreType getCoreType() {
        return coreType;
    }

    public String getRefText() {
        return refText;
    }

    /** The scoring request inside the launch: the scale of its overall score. */
    public static class Request {
        private Rank rank = Rank.rank100;

        public void setRank(Rank rank) {
            this.rank = rank;
        }

        public Rank getRank() {
            return rank;
        }
    }
}
