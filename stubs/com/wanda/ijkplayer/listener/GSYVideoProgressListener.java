// Stand-in for the renamed GSY player fork's progress listener: progress in percent of the
// duration, the buffered percent, then position and duration in milliseconds.
package com.wanda.ijkplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
