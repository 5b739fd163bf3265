// Stand-in for the video vendor SDK's AppConfig: whether the shell plays through the SDK's P2P
// proxy items (com.lanvezo.app.proxy). That proxy is not rebuilt, so it plays the address directly.
package com.lanvezo.app.util;

public class AppConfig {
    public static boolean useVideoItems = false;

    private AppConfig() {
    }
}
