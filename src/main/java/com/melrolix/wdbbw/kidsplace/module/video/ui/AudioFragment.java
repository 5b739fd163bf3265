/*
 * Drives an audio playback screen for a course play list that arrives through the fragment
 * arguments. initData creates and subscribes a MusicPlayerPresenter, and the player arrives later
 * through onPlaybackServiceBound, which registers this fragment as the player's callback. After
 * that, player status codes sent to onPlayStatusChanged redraw the title, icons, total time and
 * seek bar. A Handler runnable polls the player position once a second while playing, and seek-bar
 * drags, lifecycle callbacks and status changes start or stop that polling. Pausing or finishing a
 * song saves the list to FloatLayout and reports the position through the presenter.
 */
package com.melrolix.wdbbw.kidsplace.module.video.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.details.bean.DetailsBean;
import com.melrolix.wdbbw.kidsplace.module.video.manager.FloatLayout;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.IPlayback;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.MusicPlayerContract;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.MusicPlayerPresenter;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.PlayList;
import com.melrolix.wdbbw.kidsplace.module.video.utils.TimeUtils;
import com.melrolix.wdbbw.kidsplace.module.video.utils.VideoOrAudioLoadingView;

import app.analytics.util.AnalyticsUtil;
import analytics.tracker.Tracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioFragment extends Fragment implements View.OnClickListener, MusicPlayerContract.View, IPlayback.Callback {

    /**
     * videoSpeed and videoSpeedShow are parallel arrays, and speedTag indexes both, so a rate and
     * its label always stay paired; the tag starts at 0 until status 2 or 3 syncs it from the
     * player.
     */
    public float videoSpeed[] = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};
    public String videoSpeedShow[] = {"0.75X", "1.0X", "1.25X", "1.5X", "2.0X"};
    public int speedTag = 0;
    public PlayList mPlayerList;
    public IPlayback mPlayer;
    public MusicPlayerContract.Presenter mPresenter;
    public ImageView mVideoPre;
    public ImageView mVideoNext;
    public ImageView video_control_play;
    public TextView video_control_speed;
    public TextView tv_vplayer_label;
    public TextView mCurrentTime;
    public TextView video_control_all_time;
    public TextView video_title;
    public ImageView video_title_image;
    public SeekBar mSeekBar;
    public VideoOrAudioLoadingView loading;
    /**
     * The single Handler that all polling goes through; mProgressCallback is only ever posted and
     * removed through it.
     */
    public Handler mHandler = new Handler();
    /**
     * Each tick scales the player position to the seek bar as max * position / duration and
     * updates the time text. Example: max 240000, position 60000, duration 240000 gives progress
     * 60000. The next tick is scheduled only while playing and while the value lies in [0, max],
     * so the loop ends by itself, and statuses 3 and 5, onStart and seek release must post it
     * again.
     */
    public Runnable mProgressCallback = new Runnable() {
        @Override
        public void run() {
            // Stops the chain once the fragment is detached, so no tick touches the player or
            // views afterwards.
            if (isDetached()) {
                return;
            }
            if (mPlayer.isPlaying()) {
                int progress = (int) (mSeekBar.getMax()
                        * ((float) mPlayer.getProgress() / (float) getCurrentSongDuration()));
                updateProgressTextWithDuration(mPlayer.getProgress());
                if (progress >= 0 && progress <= mSeekBar.getMax()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mSeekBar.setProgress(progress, true);
                    } else {
                        mSeekBar.setProgress(progress);
                    }

                    // Rescheduling sits inside the range check, so an out-of-range value also ends
                    // polling.
                    mHandler.postDelayed(this, 1000);
                }

            }
        }
    };

    /**
     * Returns 0 when the player has no playing song; otherwise it returns the player's duration.
     */
    private long getCurrentSongDuration() {
        long duration = 0;
        if (mPlayer.getPlayingSong() == null) {
            return duration;
        }
        duration = mPlayer.getDuration();
        return duration;
    }

    /**
     * Converts a seek-bar value back to a player position as duration * progress / max. Example:
     * duration 180000, max 1000, progress 250 gives 45000. Once max equals the duration, as
     * statuses 2 and 3 set it, the value comes back unchanged.
     */
    private int getDuration(int progress) {
        return (int) (getCurrentSongDuration() * ((float) progress / mSeekBar.getMax()));
    }

    /**
     * Must run after initView because it writes to views; refreshPlayerButtonState does nothing
     * while mPlayer is still null.
     */
    private void initData() {
        mPlayerList = (PlayList) getArguments().getSerializable("resource");
        MusicPlayerPresenter musicPlayerPresenter = new MusicPlayerPresenter(this);
        musicPlayerPresenter.subscribe();
        refreshPlayerButtonState();
        // When FloatLayout.isMain is set, the total time and seek bar are filled from the saved
        // list before the player reports anything.
        if (FloatLayout.isMain) {
            setChange();
        }
    }

    private void initView(View view) {
        tv_vplayer_label = view.findViewById(R.id.tv_vplayer_label);
        video_control_speed = view.findViewById(R.id.video_control_speed);
        video_control_play = view.findViewById(R.id.video_control_play);
        mCurrentTime = view.findViewById(R.id.video_control_current_time);
        mSeekBar = view.findViewById(R.id.video_control_seekBar);
        video_control_all_time = view.findViewById(R.id.video_control_all_time);
        mVideoPre = view.findViewById(R.id.video_control_to_pre);
        mVideoPre.setOnClickListener(this);
        mVideoNext = view.findViewById(R.id.video_control_to_next);
        mVideoNext.setOnClickListener(this);
        video_control_play.setOnClickListener(this);
        video_control_speed.setOnClickListener(this);

        video_title = view.findViewById(R.id.video_title);
        video_title_image = view.findViewById(R.id.iv_vplayer_icon);
        loading = view.findViewById(R.id.video_loading);

        // The total-time label reads zero until a duration is known.
        video_control_all_time.setText("00:00");

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the text here; polling ticks already set the text from
                // the player position directly.
                if (fromUser) {
                    updateProgressTextWithProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Polling is halted during a drag so ticks do not move the thumb under the user's
                // finger.
                mHandler.removeCallbacks(mProgressCallback);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mPlayerList != null) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", mPlayer.getPlayList().getCourseId());
                    params.put("name", mPlayer.getPlayList().getCourseName());
                    AnalyticsUtil.logWidgetClick("中音播放seek播放暂停:", "p_play_xq_audio", "e_play_xq_audio_seek", AnalyticsUtil.mapToJsonObject(params));
                }
                // The player seeks only when prepared; otherwise the drag changes just the bar.
                if (mPlayer.isPrepare()) {
                    seekTo(getDuration(seekBar.getProgress()));
                }
                // Polling restarts after the drag; removing first keeps two tick chains from
                // running at once.
                if (mPlayer.isPlaying()) {
                    mHandler.removeCallbacks(mProgressCallback);
                    mHandler.post(mProgressCallback);
                }
            }
        });
    }

    /**
     * Stores the list under "resource", the key initData reads back, so the PlayList must be
     * Serializable.
     */
    public static AudioFragment newInstance(PlayList resource) {
        AudioFragment fragment = new AudioFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("resource", resource);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null list is ignored, so nothing starts playing.
     */
    private void playSong(PlayList playerList) {
        if (playerList == null) {
            return;
        }
        mPlayer.play(playerList);
    }

    /**
     * Picks the normal or "no_" icon for next and previous from the player's list; it is skipped
     * when there is no player or list.
     */
    private void refreshPlayerButtonState() {
        if (mPlayer != null && mPlayer.getPlayList() != null) {
            if (mPlayer.getPlayList().hasNext()) {
                mVideoNext.setImageResource(R.mipmap.video_control_next);
            } else {
                mVideoNext.setImageResource(R.mipmap.no_video_control_next);
            }
            if (mPlayer.getPlayList().hasPre()) {
                mVideoPre.setImageResource(R.mipmap.video_control_to_pre);
            } else {
                mVideoPre.setImageResource(R.mipmap.no_video_control_to_pre);
            }
        }
    }

    private void seekTo(int position) {
        mPlayer.seekTo(position);
    }

    /**
     * Restores a saved position from the playing song's string fields before the player reports.
     * Example: totalTime "300000" and currentPlay "120000" give max 300000, progress 300000 * 0.4
     * = 120000, and a time label of 120000. Parse errors, a bad index or null fields fall into the
     * empty catch, which leaves the screen at its defaults.
     */
    private void setChange() {
        try {
            int playingIndex = 0;
            if (mPlayerList != null) {
                playingIndex = mPlayerList.getPlayingIndex();
                if (playingIndex > -1) {
                    List<DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean> songs = mPlayerList.getSongs();
                    if (songs != null && songs.size() > 0) {
                        DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean resourceInfoVoListBean = songs.get(playingIndex);
                        if (resourceInfoVoListBean != null) {
                            long totalTime = Long.parseLong(resourceInfoVoListBean.getTotalTime());
                            video_control_all_time.setText(TimeUtils.formatDuration(totalTime));
                            mSeekBar.setMax((int) totalTime);
                            Log.d("缓存进度", resourceInfoVoListBean.getId() + "----" + ">" + resourceInfoVoListBean.getCurrentPlay() + "----" + ">" + mSeekBar.getMax());
                            int progress = (int) (mSeekBar.getMax() * (Float.parseFloat(resourceInfoVoListBean.getCurrentPlay()) / (float) totalTime));
                            Log.d("缓存进度", "进度条进度" + progress);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                mSeekBar.setProgress(progress, true);
                            } else {
                                mSeekBar.setProgress(progress);
                            }
                            // With max equal to totalTime, this works out to the same value as
                            // progress.
                            long currentProgress = (int) (totalTime * ((float) progress / totalTime));
                            mCurrentTime.setText(TimeUtils.formatDuration(currentProgress));
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Formats a raw player position.
     */
    private void updateProgressTextWithDuration(long duration) {
        mCurrentTime.setText(TimeUtils.formatDuration(duration));
    }

    /**
     * Formats a seek-bar value, first mapped through getDuration.
     */
    private void updateProgressTextWithProgress(int progress) {
        int targetDuration = getDuration(progress);
        mCurrentTime.setText(TimeUtils.formatDuration(targetDuration));
    }

    /**
     * Static, so the value outlives this instance; both buttons of the status 9 dialog set it to
     * true.
     */
    public static boolean isPaid = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_control_play:
                if (mPlayer == null) {
                    break;
                }
                // The analytics type is read before the toggle: "2" when pausing and "1" when
                // starting.
                if (mPlayerList != null) {
                    Map<String, String> params = new HashMap<String, String>();
                    if (mPlayer.isPlaying())
                        params.put("type", "2");
                    else
                        params.put("type", "1");
                    params.put("id", mPlayer.getPlayList().getCourseId());
                    params.put("name", mPlayer.getPlayList().getCourseName());
                    AnalyticsUtil.logWidgetClick("中音播放播放暂停:", "p_play_xq_audio", "e_play_xq_audio_play_pause", AnalyticsUtil.mapToJsonObject(params));
                }
                // Pausing saves the float list and reports the current song and position through
                // the presenter's upWeek with false.
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    saveAudioList(null);
                    mPresenter.upWeek(mPlayer.getPlayingSong(), mPlayerList.getCourseId(), mPlayerList.getSourceType(), mPlayer.getProgress(), false);
                } else {
                    mPlayer.play();
                }

                break;
            case R.id.video_control_to_next:
                if (mPlayer == null) {
                    break;
                }
                // Logged before moving, so the record describes the song being left.
                uploadCoursePlayLog(mPlayerList);
                mPlayer.playNext();
                break;
            case R.id.video_control_to_pre:
                if (mPlayer == null) {
                    break;
                }
                uploadCoursePlayLog(mPlayerList);
                mPlayer.playLast();
                break;
            case R.id.video_control_speed:
                // Cycles forward and wraps, so from tag 4 (2.0X) the next click gives tag 0
                // (0.75X).
                if (speedTag == (videoSpeed.length - 1)) {
                    speedTag = 0;
                } else {
                    speedTag = speedTag + 1;
                }

                if (mPlayer != null && mPlayer.getPlayList() != null) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", mPlayer.getPlayList().getCourseId());
                    params.put("name", mPlayer.getPlayList().getCourseName());
                    AnalyticsUtil.logWidgetClick("中音播放seek播放暂停:", "p_play_xq_audio", "e_play_xq_audio_seek", AnalyticsUtil.mapToJsonObject(params));
                }

                mPlayer.setPlayerSpeed(videoSpeed[speedTag]);
                video_control_speed.setText(videoSpeedShow[speedTag]);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must come before initData, which writes to the views it binds.
        View inflate = inflater.inflate(R.layout.vplayer_audio_play_fragment, container, false);
        initView(inflate);
        initData();
        return inflate;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before clearing mPlayer stops the service from calling back into a
        // destroyed view.
        mPlayer.unregisterCallback(this);
        mPlayer = null;
        super.onDestroyView();
    }

    @Override
    public void onError(String msg, Exception e) {
        Log.e("AudioFragment", "msg");
    }

    /**
     * Sends the course name, id, playing index as text, current song name and total time to the
     * Tracker; nothing is sent without a list and a current song.
     */
    private void uploadCoursePlayLog(PlayList list) {
        if (list != null && list.getCurrentSong() != null) {
            Tracker.getInstance().logCoursePlay(list.getCourseName(), "course", list.getCourseId(), String.valueOf(list.getPlayingIndex()), list.getCurrentSong().getResourseName(), list.getCurrentSong().getTotalTime());
        }
    }

    @Override
    public void onPlayStatusChanged(int status) {
        // The song is read once up front and shared by every branch below.
        DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean song = mPlayer.getPlayingSong();
        switch (status) {
            // Status 1 shows loading, refreshes the next and previous icons, passes the song's id,
            // sell type, price and state to AudioActivity, shows the label for state "1", loads
            // the title and image, and resets the total time.
            case 1:
                if (loading != null) {
                    loading.showLoading();
                }
                refreshPlayerButtonState();
                if (getActivity() instanceof AudioActivity) {
                    ((AudioActivity) getActivity()).onUpComment(song.getId(), mPlayer.getPlayList().getSellType(), mPlayer.getPlayList().getPrice(), song.getState());
                }
                if ("1".equals(song.getState())) {
                    tv_vplayer_label.setVisibility(View.VISIBLE);
                } else {
                    tv_vplayer_label.setVisibility(View.GONE);
                }
                video_title.setText(song.getResourseName());
                GlideApp.with(getActivity())
                        .load(song.getImgUrl())
                        .placeholder(R.mipmap.icon_error)
                        .into(video_title_image);
                video_control_play.setImageResource(R.mipmap.audio_control_stop);
                video_control_all_time.setText("00:00");
                break;
            // Status 2 rebuilds the whole screen from the player's state without starting
            // playback; onPlaybackServiceBound uses it when the service is already on this song.
            // Polling stops here and is not restarted in this branch.
            case 2:
                if (getActivity() instanceof AudioActivity) {
                    ((AudioActivity) getActivity()).onUpComment(song.getId(), mPlayer.getPlayList().getSellType(), mPlayer.getPlayList().getPrice(), song.getState());
                }
                if ("1".equals(song.getState())) {
                    tv_vplayer_label.setVisibility(View.VISIBLE);
                } else {
                    tv_vplayer_label.setVisibility(View.GONE);
                }
                video_title.setText(song.getResourseName());
                GlideApp.with(getActivity())
                        .load(song.getImgUrl())
                        .placeholder(R.mipmap.icon_error)
                        .into(video_title_image);
                mHandler.removeCallbacks(mProgressCallback);
                video_control_all_time.setText(TimeUtils.formatDuration(mPlayer.getDuration()));
                // Setting max to the duration makes bar values and player positions share units.
                mSeekBar.setMax((int) mPlayer.getDuration());
                int progress = (int) (mSeekBar.getMax()
                        * ((float) mPlayer.getProgress() / (float) getCurrentSongDuration()));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mSeekBar.setProgress(progress, true);
                } else {
                    mSeekBar.setProgress(progress);
                }
                updateProgressTextWithProgress(progress);
                // Exact == match against the five rates; if none matches, speedTag keeps its
                // previous value.
                for (int i = 0; i < videoSpeed.length; i++) {
                    if (videoSpeed[i] == mPlayer.getSpeed()) {
                        speedTag = i;
                        break;
                    }
                }
                video_control_speed.setText(videoSpeedShow[speedTag]);
                if (mPlayer.isPlaying()) {
                    video_control_play.setImageResource(R.mipmap.audio_control_start);
                } else {
                    video_control_play.setImageResource(R.mipmap.audio_control_stop);
                }
                break;
            // Status 3 hides loading, starts polling and sets max to the duration. With no saved
            // currentPlay it shows the player's own position; otherwise it restores the saved one
            // and seeks there. Example: saved "60000" with duration 240000 gives 60000, which goes
            // straight to seekTo because max equals duration.
            case 3:
                AnalyticsUtil.logCoursePlayStart("中音音频播放");
                if (loading != null) {
                    loading.dissMiss();
                }
                mHandler.post(mProgressCallback);
                video_control_all_time.setText(TimeUtils.formatDuration(mPlayer.getDuration()));
                mSeekBar.setMax((int) mPlayer.getDuration());
                if (TextUtils.isEmpty(song.getCurrentPlay())) {
                    int progressNow = (int) (mSeekBar.getMax() * (Float.valueOf(mPlayer.getProgress()) / (float) getCurrentSongDuration()));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mSeekBar.setProgress(progressNow, true);
                    } else {
                        mSeekBar.setProgress(progressNow);
                    }
                    updateProgressTextWithProgress(progressNow);
                } else {
                    Log.d("缓存进度", song.getId() + "----" + ">" + song.getCurrentPlay() + "----" + ">" + mSeekBar.getMax());
                    int progressHis = (int) (mSeekBar.getMax() * (Float.valueOf(song.getCurrentPlay()) / (float) getCurrentSongDuration()));
                    Log.d("缓存进度", "进度条进度" + progressHis);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mSeekBar.setProgress(progressHis, true);
                    } else {
                        mSeekBar.setProgress(progressHis);
                    }
                    updateProgressTextWithProgress(progressHis);
                    seekTo(progressHis);
                }

                for (int i = 0; i < videoSpeed.length; i++) {
                    if (videoSpeed[i] == mPlayer.getSpeed()) {
                        speedTag = i;
                        break;
                    }
                }
                video_control_speed.setText(videoSpeedShow[speedTag]);
                video_control_play.setImageResource(R.mipmap.audio_control_start);
                break;
            // Statuses 4 and 6 both stop polling and show the stop icon.
            case 4:
            case 6:
                AnalyticsUtil.logCoursePlayPause("中音音频播放暂停");
                mHandler.removeCallbacks(mProgressCallback);
                video_control_play.setImageResource(R.mipmap.audio_control_stop);
                break;
            // Status 5 resumes polling and shows the start icon.
            case 5:
                AnalyticsUtil.logCoursePlayResume("中音音频播放ReStart");
                mHandler.post(mProgressCallback);
                video_control_play.setImageResource(R.mipmap.audio_control_start);
                break;
            // Status 7 logs the play, saves the float list and reports position 0 for the song
            // through upWeek.
            case 7:
                if (mPlayerList != null && mPlayerList.getCurrentSong() != null) {
                    uploadCoursePlayLog(mPlayerList);
                }
                if (mPlayerList != null) {
                    saveAudioList(null);
                    mPresenter.upWeek(song, mPlayerList.getCourseId(), mPlayerList.getSourceType(), 0, false);
                }
                break;
            // Status 8 uses mPlayerList rather than the player's list for the icons, resets the
            // bar and player to 0, stops polling, and shows a tips dialog whose OK finishes the
            // activity.
            case 8:
                if (mPlayerList.hasNext()) {
                    mVideoNext.setImageResource(R.mipmap.video_control_next);
                } else {
                    mVideoNext.setImageResource(R.mipmap.no_video_control_next);
                }
                if (mPlayerList.hasPre()) {
                    mVideoPre.setImageResource(R.mipmap.video_control_to_pre);
                } else {
                    mVideoPre.setImageResource(R.mipmap.no_video_control_to_pre);
                }
                video_title.setText(song.getResourseName());
                GlideApp.with(getActivity())
                        .load(song.getImgUrl())
                        .placeholder(R.mipmap.icon_error)
                        .into(video_title_image);
                video_control_play.setImageResource(R.mipmap.audio_control_stop);
                mSeekBar.setProgress(0);
                updateProgressTextWithProgress(0);
                seekTo(0);
                mHandler.removeCallbacks(mProgressCallback);
                video_control_all_time.setText("00:00");
                CustomDialogManager.show(getActivity(), CustomDialogManager.TIPS, "提示",
                        "当前播放为视频文件，请切换至视频界面播放!", "", "", "确定", new CustomDialogManager.DialogListener() {
                            @Override
                            public void ok() {
                                ((AudioActivity) getActivity()).onFinish();
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                break;
            // Status 9 shows a confirm dialog; both buttons unsubscribe the presenter with true,
            // set isPaid and finish the activity, and OK first opens the purchase flow.
            case 9:
                CustomDialogManager.show(getActivity(), CustomDialogManager.QUEREN, "", "该资源未购买，请购买后观看", "",
                        "再想想", "去购买", new CustomDialogManager.DialogListener() {
                            @Override
                            public void ok() {
                                AudioActivity activity = (AudioActivity) getActivity();
                                activity.toBuyCourse();
                                onFinish(true);
                                isPaid = true;
                                activity.onFinish();
                            }

                            @Override
                            public void cancel() {
                                onFinish(true);
                                AudioActivity activity = (AudioActivity) getActivity();
                                isPaid = true;
                                activity.onFinish();
                            }
                        });

                break;
        }
    }

    /**
     * Passes the flag straight to the presenter's unsubscribe.
     */
    public void onFinish(boolean isBuy) {
        mPresenter.unsubscribe(isBuy);
    }

    /**
     * Stores and registers with the service. If the service's playing song has the same id as the
     * list's current song, only the screen is rebuilt through status 2, so playback is not
     * restarted; otherwise the list starts through playSong.
     */
    @Override
    public void onPlaybackServiceBound(IPlayback service) {

        mPlayer = service;
        mPlayer.registerCallback(this);

        DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean song = mPlayer.getPlayingSong();
        if (song != null && !TextUtils.isEmpty(song.getId()) && song.getId().equals(mPlayerList.getCurrentSong().getId())) {
            onPlayStatusChanged(2);
        } else {
            playSong(mPlayerList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the player to close its floating view while this screen is shown.
        if (mPlayer != null) {
            mPlayer.closeFloatView(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts polling if playing, removing first to avoid a duplicate chain; otherwise the
        // bar is zeroed.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mHandler.removeCallbacks(mProgressCallback);
            mHandler.post(mProgressCallback);
        } else {
            mSeekBar.setProgress(0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // No ticks run while the fragment is not visible.
        mHandler.removeCallbacks(mProgressCallback);
    }

    @Override
    public void onWeekSuccess(boolean isWeek) {
        // The presenter reports back here; true closes the hosting AudioActivity.
        if (isWeek) {
            ((AudioActivity) getActivity()).onFinish();
        }
    }

    /**
     * Saves from the player when FloatLayout.saveAudio accepts it, otherwise falls back to the
     * given list if it is non-null; both calls in this class pass null.
     */
    public void saveAudioList(PlayList playerList) {
        if (FloatLayout.saveAudio(mPlayer)) {
            FloatLayout.saveAudioList(mPlayer);
        } else if (playerList != null) {
            FloatLayout.saveAudioListPlayList(playerList);
        }
    }

    /**
     * Needs a bound player, because it calls mPlayer directly.
     */
    public void showFloatView() {
        mPlayer.createFloatView(getActivity());
    }

    /**
     * Keeps the presenter that upWeek and unsubscribe calls go through.
     */
    @Override
    public void setPresenter(MusicPlayerContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
