// Stand-in for the ad SDK's AdPlayCallback: a pre-roll ad player's events.
package ad.sdk.core.api.player.widget;

import android.view.View;

public interface AdPlayCallback {
    void onPlayVideoAd();

    void onAdCountDown(int seconds);

    void onAdViewReady(View adView);

    void onFailedToPlayVideoAd();

    void onAdViewError(View adView);

    void onFinishVideo();

    void onAdClick();

    void onCloseButtonShow();
}
