// Stand-in for the video vendor SDK's DeviceRegister: registering the device with the vendor's
// server, which can't be had; nothing is sent.
package com.lanvezo.app.device;

import android.content.Context;

public class DeviceRegister {

    private DeviceRegister() {
    }

    public static void register(Context context) {
    }
}
