// Stand-in for the ad SDK's PauseAdListener: a pause ad's events.
package ad.sdk.core.api.player.widget;

import android.view.View;

public interface PauseAdListener {
    void onAdShow();

    void onAdViewReady(View adView);

    void onCloseButtonClick();

    void onAdViewError(View adView);

    void onAdHide();

    void onAdClose();

    void onAdClick();
}
