// Stand-in for the video vendor SDK's VideorateInfo: one rate of the playing video as the shell
// lists it (its index, bit rate in kbps and display name).
package com.lanvezo.app.view;

public class VideorateInfo {
    public int index;
    public int bitrate;
    public String name;
}
