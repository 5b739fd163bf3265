// Stand-in for the renamed GSY player fork's ListGSYVideoPlayer: a GSYBaseVideoPlayer over a list
// of GSYVideoModel entries and the index of the one playing. At the end of an entry it asks the
// OnPlayNextAesListener for the next one when one is set (the fork's way: the caller fetches the
// next address, adds it to the list and calls playNext), else it plays the next entry of the list;
// at the end of the list, or on autoEnd, it reports the end as the base player does.
package com.wanda.ijkplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.wanda.ijkplayer.model.GSYVideoModel;
import com.wanda.ijkplayer.video.base.GSYBaseVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public abstract class ListGSYVideoPlayer extends GSYBaseVideoPlayer {
    protected List<GSYVideoModel> mUriList = new ArrayList<>();
    protected int mPlayPosition;
    /** When the subclass last changed to another entry (System.currentTimeMillis); nothing reads it. */
    protected long mSaveChangeViewTIme;
    private OnPlayNextAesListener onPlayNextAesListener;

    public interface OnPlayNextAesListener {
        void onPlayNextAesUrl();
    }

    public ListGSYVideoPlayer(Context context) {
        super(context);
    }

    public ListGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ListGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the list (kept, not copied) and the entry at position as the source. */
    public boolean setUp(List<GSYVideoModel> url, boolean cacheWithPlay, int position) {
        mUriList = url;
        mPlayPosition = position;
        GSYVideoModel model = url.get(position);
        return setUp(model.getUrl(), cacheWithPlay, model.getTitle());
    }

    public List<GSYVideoModel> getmUriList() {
        return mUriList;
    }

    public void setOnPlayNextAesListener(OnPlayNextAesListener listener) {
        onPlayNextAesListener = listener;
    }

    /** Plays the next entry of the list; false when there is none. */
    public boolean playNext() {
        if (mUriList == null || mPlayPosition >= mUriList.size() - 1) {
            return false;
        }
        mPlayPosition++;
        GSYVideoModel model = mUriList.get(mPlayPosition);
        onVideoReset();
        setUp(model.getUrl(), false, model.getTitle());
        startPlayLogic();
        return true;
    }

    /** Ends the playback of the list where it stands. */
    public void autoEnd() {
        super.onAutoCompletion();
    }

    @Override
    public void onAutoCompletion() {
        if (onPlayNextAesListener != null) {
            onPlayNextAesListener.onPlayNextAesUrl();
        } else if (!playNext()) {
            super.onAutoCompletion();
        }
    }

    @Override
    protected void handOverTo(GSYBaseVideoPlayer other) {
        if (other instanceof ListGSYVideoPlayer) {
            ((ListGSYVideoPlayer) other).mUriList = mUriList;
            ((ListGSYVideoPlayer) other).mPlayPosition = mPlayPosition;
            ((ListGSYVideoPlayer) other).onPlayNextAesListener = onPlayNextAesListener;
        }
        super.handOverTo(other);
    }
}
