/*
 * Lifecycle contract for presenters: subscribe starts their work and unsubscribe stops it.
 */
package com.melrolix.wdbbw.kidsplace.module.video.manager.audio;

public interface BasePresenter {

    void subscribe();

    void unsubscribe(boolean unbindService);

}
