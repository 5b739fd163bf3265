// Stand-in for the video vendor SDK's DeviceStore: the id the vendor's device registration gave
// this device (none here, as that server can't be had).
package com.lanvezo.app.device;

public class DeviceStore {
    public static String deviceId = "";

    private DeviceStore() {
    }
}
