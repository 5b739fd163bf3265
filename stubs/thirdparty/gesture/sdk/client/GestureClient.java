// Stand-in for the gesture-recognition SDK's GestureClient (a cloud gesture API). The cloud
// service is not rebuilt: recognize answers onFailed on a background thread, as the client does
// for a failed request ("no image" when it is given none), so the caller's error path runs.
package thirdparty.gesture.sdk.client;

import thirdparty.gesture.sdk.client.model.GestureResponse;

import java.util.Map;

public class GestureClient {
    private final String apiKey;
    private final String apiSecret;

    public GestureClient(String apiKey, String apiSecret) {
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
    }

    public void recognize(Map<String, String> options, final byte[] image, final GestureCallback<GestureResponse> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (image == null || image.length == 0) {
                    callback.onFailed("no image");
                } else {
                    callback.onFailed("gesture recognition is not available in this build");
                }
            }
        }, "gesture-recognize").start();
    }
}
