// Stand-in for the video vendor SDK's PlayerMode: the SDK build's variant. The shell's branches
// test versionType against these modes; this build is the plain main variant (no service, local,
// third-party, VIP-check or context-ad variant).
package com.lanvezo.app.mode;

public class PlayerMode {
    public static final int modeMain = 0;
    public static final int modeLocal = 1;
    public static final int modeService = 2;
    public static final int modeVipCheck = 3;
    public static final int modeThirdParty = 4;
    public static final int modeContextAd = 5;
    public static final int modeAdTime = 6;
    public static final int modePreAdStop = 7;
    public static final int modeLiveError = 8;

    public static int versionType = modeMain;

    private PlayerMode() {
    }
}
