// Stand-in for the renamed GSY player fork's GSYBaseActivityDetail: an activity with one detail
// player, which gets the player's events (VideoAllCallBack, all empty here for the subclass to
// override). initVideo makes the player's full-screen button open full screen and tell the
// subclass (clickForFullScreen); back leaves full screen first. The activity pauses the playback
// when it goes to the background and resumes it when it comes back, and releases it on destroy.
// The stand-in does not turn the screen, so getDetailOrientationRotateAuto is not asked.
package com.wanda.ijkplayer;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.wanda.ijkplayer.builder.GSYVideoOptionBuilder;
import com.wanda.ijkplayer.listener.VideoAllCallBack;
import com.wanda.ijkplayer.video.base.GSYBaseVideoPlayer;

public abstract class GSYBaseActivityDetail<T extends GSYBaseVideoPlayer> extends AppCompatActivity implements VideoAllCallBack {
    private boolean pausedByActivity;

    public abstract T getGSYVideoPlayer();

    public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();

    public abstract void clickForFullScreen();

    public abstract boolean getDetailOrientationRotateAuto();

    public void initVideo() {
        View fullscreen = getGSYVideoPlayer().getFullscreenButton();
        if (fullscreen != null) {
            fullscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getGSYVideoPlayer().startWindowFullscreen(GSYBaseActivityDetail.this, true, true);
                    clickForFullScreen();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        T player = getGSYVideoPlayer();
        if (player != null && player.getCurrentPlayer() != player) {
            player.clearFullscreenLayout();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        T player = getGSYVideoPlayer();
        if (player != null && player.getCurrentPlayer().getCurrentState() == GSYBaseVideoPlayer.STATE_PLAYING) {
            pausedByActivity = true;
            player.getCurrentPlayer().onVideoPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        T player = getGSYVideoPlayer();
        if (player != null && pausedByActivity) {
            pausedByActivity = false;
            player.getCurrentPlayer().onVideoResume(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        T player = getGSYVideoPlayer();
        if (player != null) {
            player.release();
        }
    }
}
