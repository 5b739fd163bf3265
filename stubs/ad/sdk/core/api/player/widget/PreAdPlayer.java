// Stand-in for the ad SDK's pre-roll ad player. The ad service is not rebuilt: start shows no ad
// and reports the pre-roll as finished (on the main thread, as the SDK answers later), so the
// video plays; pause, resume, click, size and release have no ad to act on.
package ad.sdk.core.api.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class PreAdPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdPlayCallback playCallback;
    private boolean released;

    public PreAdPlayer(Context context, String adId, String requestParams) {
    }

    public void setAdSource(String source) {
    }

    public void setTimeout(int seconds) {
    }

    public void setMaxRetries(int retries) {
    }

    public void setPlayCallback(AdPlayCallback callback) {
        playCallback = callback;
    }

    public void setAdCallback(PreAdCallback callback) {
    }

    public void setAdTimeClickListener(View.OnClickListener listener) {
    }

    public void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && playCallback != null) {
                    playCallback.onFinishVideo();
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void click() {
    }

    public void setSize(int width, int height) {
    }

    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
    }
}
