/*
 * A mini-player bar that shows the current play list's item name, cover and progress, and opens
 * the course player when tapped. The view is empty until init(Activity) inflates the layout, finds
 * the child views, restores the last list and wires the clicks. setMiniData writes to those child
 * views, so it needs init to have run first. The preference key "sp_mini_video_list" holds the
 * play list as JSON and is shared state: setHidden(false) writes it, setHidden(true) clears it to
 * an empty string, and coldLauncher reads it back at init.
 */
package com.melrolix.wdbbw.kidsplace.module.video;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.PlayList;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.Player;
import com.melrolix.wdbbw.kidsplace.module.video.ui.CourseVideoPlayActivity;
import com.melrolix.wdbbw.kidsplace.utils.view.CircleProgressBarAndImageView;

public class VPlayerMiniLayout extends FrameLayout {
    /**
     * The tap handler compares this against the details activity's type. Equal sends "yes" to the
     * player, anything else sends "no", and a host that is not a details activity always sends
     * "yes".
     */
    public final String BIG_COURSE_PACK = "8";
    public View inflate;
    /**
     * The host activity used for inflating and for launching the player. The tap handler reads it
     * each time, so setmContext changes later taps.
     */
    public Activity mContext;
    /**
     * The last list given to setMiniData. It stays null until then, and taps are ignored while it
     * is null.
     */
    public PlayList playList;
    public ImageView ivClose;
    public TextView tvResName;
    public CircleProgressBarAndImageView cPbIv;

    public VPlayerMiniLayout(@NonNull Context context) {
        super(context);
    }

    public VPlayerMiniLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VPlayerMiniLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VPlayerMiniLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void init(Activity activity) {
        mContext = activity;
        // Because this layout is passed as the root, the XML is attached to this FrameLayout and
        // inflate() returns this same view. Hiding `inflate` therefore hides the whole bar.
        inflate = LayoutInflater.from(mContext).inflate(R.layout.vplayer_mini, this);
        ivClose = (ImageView) inflate.findViewById(R.id.vplayer_mini_close);
        tvResName = (TextView) inflate.findViewById(R.id.vplayer_mini_name);
        cPbIv = (CircleProgressBarAndImageView) inflate.findViewById(R.id.cpb_cover);
        // This must follow the findViewById calls, because restoring data goes through
        // setMiniData, which sets text and an image on those views.
        coldLauncher();
        setListener();
    }

    /**
     * This only hides the bar when the user is logged out. It never shows the bar again, and
     * hiding also wipes the saved list.
     */
    public void onMiniResume() {
        if (!LoginManager.isLogined()) {
            setHidden(true);
        }
    }

    /**
     * 冷启动判断是否存有数据
     */
    private void coldLauncher() {
        // When logged out nothing runs here, so the bar keeps the visibility from its layout until
        // onMiniResume hides it.
        if (LoginManager.isLogined()) {
            String videoList = App.getSharePreference().getString("sp_mini_video_list");
            // An empty value is exactly what setHidden(true) stores, so a bar closed in an earlier
            // session stays hidden after a restart.
            if (TextUtils.isEmpty(videoList)) {
                setHidden(true);
            } else {
                Gson gson = new Gson();
                PlayList playList = gson.fromJson(videoList, PlayList.class);
                if (playList != null) {
                    setMiniData(playList);
                    // Showing re-serialises the list just restored and writes it back to the same
                    // key, which leaves the stored value effectively unchanged.
                    setHidden(false);
                } else {
                    setHidden(true);
                }
            }
        }
    }

    private void setListener() {

        inflate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playList == null) {
                    return;
                } else {
                    // Example: hosted by DetailsMainActivity whose type is "8" gives "yes", type
                    // "3" gives "no", and any other host gives "yes".
                    if (mContext instanceof DetailsMainActivity) {
                        String bIgType = ((DetailsMainActivity) mContext).getBIgType();
                        if (!BIG_COURSE_PACK.equals(bIgType)) {
                            CourseVideoPlayActivity.invokePlayActivity(mContext, playList, "no");
                        } else {
                            CourseVideoPlayActivity.invokePlayActivity(mContext, playList, "yes");
                        }
                    } else {
                        CourseVideoPlayActivity.invokePlayActivity(mContext, playList, "yes");
                    }

                }
            }
        });
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is handed to Player. This listener does not hide the bar or clear the
                // saved list itself.
                Player.getInstance().closePostVpMini();
            }
        });
    }

    /**
     * 控制是否显示
     */
    public void setHidden(boolean hidden) {
        // Before init there is no inflated view, so calls do nothing at all, including no change
        // to the saved preference.
        if (inflate != null) {
            if (hidden) {
                inflate.setVisibility(View.GONE);
                App.getSharePreference().putString("sp_mini_video_list", "");
            } else {
                // Player's float view is closed, with false as its argument, before this bar is
                // made visible.
                Player.getInstance().closeFloatView(false);
                inflate.setVisibility(View.VISIBLE);
                // With no list yet, the bar becomes visible but the stored JSON keeps whatever
                // value it had before.
                if (playList != null) {
                    String str = new Gson().toJson(playList);
                    App.getSharePreference().putString("sp_mini_video_list", str);
                }
            }
        }

    }

    /**
     * 设置显示数据
     */
    public void setMiniData(PlayList playList) {
        if (playList == null)
            return;
        this.playList = playList;
        // getPlayingIndex() must be a valid index into getSongs(), otherwise get() throws before
        // any view is updated.
        tvResName.setText(playList.getSongs().get(playList.getPlayingIndex()).getResourseName());
        int progress = playList.getCurrentProgress();
        if (progress > 0) {
            // Example: progress 30 of max 120 gives 0.25, so the ring shows 25. The int cast
            // truncates, so 0.999 gives 99.
            float v1 = progress / (float) playList.getMaxProgress();
            int p = (int) (v1 * 100f);
            cPbIv.setProgress(p);
        } else {
            // Zero or negative progress always shows an empty ring.
            cPbIv.setProgress(0);
        }
        cPbIv.loadImage(playList.getSongs().get(playList.getPlayingIndex()).getImgUrl());
    }

    /**
     * This only swaps the activity the tap handler uses. It does not inflate again or reload any
     * data.
     */
    public void setmContext(Activity mContext) {
        this.mContext = mContext;
    }
}
