// Stand-in for the video vendor SDK's VideoDlnaListener: the shell's casting events.
package com.lanvezo.app.view;

public interface VideoDlnaListener {
    void onDlnaPlaySuccess();

    void onDlnaDeviceAdded(String name, String id);

    void onDlnaDeviceRemoved(String name);
}
