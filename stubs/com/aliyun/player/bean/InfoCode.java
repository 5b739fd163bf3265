// Stand-in for the Aliyun player SDK's InfoCode: the kinds of playback info the player reports.
package com.aliyun.player.bean;

public enum InfoCode {
    CurrentPosition, BufferedPosition
}
