// Stand-in for the ad SDK's pause ad. The ad service is not rebuilt: show shows no ad and reports
// it hidden at once, so the paused video stays as it is; hide, size and release have no ad to act on.
package ad.sdk.core.api.player.widget;

import android.content.Context;

public class PauseAdView {
    private PauseAdListener listener;

    public PauseAdView(Context context, String adId, String requestParams) {
    }

    public void setAdSource(String source) {
    }

    public void setTimeout(int seconds) {
    }

    public void setMaxRetries(int retries) {
    }

    public void setPauseAdListener(PauseAdListener listener) {
        this.listener = listener;
    }

    public void setAdCallback(PreAdCallback callback) {
    }

    public void show() {
        if (listener != null) {
            listener.onAdHide();
        }
    }

    public void hide() {
    }

    public void setSize(int width, int height) {
    }

    public void release() {
    }
}
