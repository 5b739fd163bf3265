/*
 * Generic view contract through which a presenter hands itself to the view it drives.
 */
package com.melrolix.wdbbw.kidsplace.module.video.manager.audio;

public interface BaseView<T> {

    void setPresenter(T presenter);

}
