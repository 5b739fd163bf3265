// Stand-in for the gesture-recognition SDK's GestureResponse: the hands found in an image, or the
// service's error message.
package thirdparty.gesture.sdk.client.model;

import java.util.List;

public class GestureResponse {
    private final List<QrCodeUtils> hands;
    private final String errorMsg;

    public GestureResponse(List<QrCodeUtils> hands, String errorMsg) {
        this.hands = hands;
        this.errorMsg = errorMsg;
    }

    public List<QrCodeUtils> getHands() {
        return hands;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "GestureResponse{hands=" + hands + ", errorMsg=" + errorMsg + "}";
    }
}
