// Stand-in for the gesture-recognition SDK's GestureCallback: answers GestureClient.recognize.
package thirdparty.gesture.sdk.client;

public interface GestureCallback<T> {
    void onSuccess(T response);

    void onFailed(String message);
}
