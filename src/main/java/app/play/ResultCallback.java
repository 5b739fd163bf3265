/*
 * Single-method callback reporting success or failure together with an error message.
 */
package app.play;

public interface ResultCallback {
    void onResult(boolean success, String errorMessage);
}
