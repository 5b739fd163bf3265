// Stand-in for Sensors Focus's SensorsFocusAPI (marketing campaigns and popups served by the
// vendor's campaign server): the service is not rebuilt, so starting it keeps the options and no
// campaign ever arrives.
package com.sensorsdata.sf.core;

import android.content.Context;

public class SensorsFocusAPI {
    private static SFConfigOptions options;

    public static void startWithConfigOptions(Context context, SFConfigOptions configOptions) {
        options = configOptions;
    }
}
