// Stand-in for the ad SDK's AdKeys: the keys of the pre-roll and pause ad slots in an ad-id map.
package ad.sdk.core.api.config.keys;

public class AdKeys {
    public static final String PRE_AD_KEY = "pre_ad";
    public static final String PAUSE_AD_KEY = "pause_ad";

    private AdKeys() {
    }
}
