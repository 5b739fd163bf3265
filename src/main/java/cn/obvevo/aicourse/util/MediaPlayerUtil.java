/*
 * Builds a MediaPlayer from a raw resource or a URI and attaches one callback object that forwards
 * completion and errors, with the source that was used, to an optional caller callback. create
 * returns null instead of a player when the screen is off, when there is no source, or when setup
 * throws.
 */
package cn.obvevo.aicourse.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;

import com.google.common.base.Strings;

public class MediaPlayerUtil {

  // 创建Player，黑屏或无资源时返回null
  public static MediaPlayer create(Context context, int resId, String link, boolean looping,
      IMediaPlayCallback extraCallback) {
    PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    // A non-interactive screen is usually off, so no player is made.
    if (!power.isInteractive()) { // 屏幕黑屏不播放
      return null;
    }

    MediaPlayer result = null;

    try {
      // A positive resource id wins over the link; the link is used only when the id is 0 or
      // negative.
      if (resId > 0) {
        result = MediaPlayer.create(context, resId);
      } else if (!Strings.isNullOrEmpty(link)) {
        result = MediaPlayer.create(context, Uri.parse(link));
      } else {
        return null;
      }
      // If MediaPlayer.create returned null, this call throws, and the catch below makes create
      // return null.
      result.setLooping(looping);

      MediaPlayerCallback callback = new MediaPlayerCallback(resId, link, extraCallback);
      result.setOnCompletionListener(callback);
      result.setOnErrorListener(callback);
      return result;
    } catch (Exception e) {
      Log.d("Media", "create media", e);
    }

    return null;
  }


  public static class MediaPlayerCallback
      implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public final int resId;
    public final String url;
    public final IMediaPlayCallback callback;

    public MediaPlayerCallback(int resId, String url, IMediaPlayCallback extraCallback) {
      this.resId = resId;
      this.url = url;
      this.callback = extraCallback;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
      if (callback != null) {
        callback.onMediaPlayCallback(mp, resId, url, true, false);
      }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
      if (callback != null) {
        callback.onMediaPlayCallback(mp, resId, url, false, true);
      }
      // Returning true marks the error handled, so Android does not also call the completion
      // listener.
      return true;
    }
  }

  public interface IMediaPlayCallback {
    void onMediaPlayCallback(MediaPlayer mediaPlayer, int resId, String url, boolean complete,
        boolean error);
  }
}
