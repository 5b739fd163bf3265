// Stand-in for the ad SDK's PreAdCallback: an ad request's events.
package ad.sdk.core.api.player.widget;

public interface PreAdCallback {
    void onAdRequest();

    void onAdFailed();

    void onAdShow();

    void onAdComplete();

    void onAdClick();
}
