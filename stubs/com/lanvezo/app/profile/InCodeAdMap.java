// Stand-in for the video vendor SDK's InCodeAdMap: the ad ids built into the SDK, by AdKeys key.
// The ad service is not rebuilt, so none are built in; the shell fills it from an ad-id request.
package com.lanvezo.app.profile;

import java.util.HashMap;
import java.util.Map;

public class InCodeAdMap {
    public static Map<String, String> adIdMap = new HashMap<>();

    private InCodeAdMap() {
    }
}
