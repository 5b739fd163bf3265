package com.melrolix.wdbbw.kidsplace.module.video.manager.audio;

import com.melrolix.wdbbw.kidsplace.module.details.bean.DetailsBean;

public interface MusicPlayerContract {

    interface Presenter extends BasePresenter {

        void bindPlaybackService();

        void unbindPlaybackService();

        /**
         * When the last flag is true, the upload releases the player and clears the view when it ends.
         */
        void upWeek(DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean currentSong, String courseId, String sourceType, long nowProgress, boolean isPlayNext);
    }

    interface View extends BaseView<Presenter> {

        /**
         * Delivers the player after the view's window is already built.
         */
        void onPlaybackServiceBound(IPlayback playback);

        void onWeekSuccess(boolean bool);

    }
}
