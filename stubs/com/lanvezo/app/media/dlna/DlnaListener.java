// Stand-in for the video vendor SDK's DlnaListener: what its casting manager reports.
package com.lanvezo.app.media.dlna;

public interface DlnaListener {
    void onPlaySuccess();

    void onPositionChanged(long positionMillis);

    void onDeviceAdded(String name, String id);

    void onDeviceRemoved(String name, String id);
}
