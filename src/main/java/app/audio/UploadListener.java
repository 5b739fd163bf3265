/*
 * Receives an upload's outcome: the returned url, or a failure with no details.
 */
package app.audio;

public interface UploadListener {
    void onUploadSuccess(String url);
    void onUploadFailed();
}
