// Stand-in for the result callback of com.ogh.library.photos.TakePhotoDialog (no served
// artifact): gets the chosen picture as a file, or null when none was chosen.
package com.ogh.library.photos;

import java.io.File;

public interface PhotoResultCallback {
    /** file: the picture copied into the app's cache, or null; src: the Uri it came from. */
    void onResult(File file, String src);
}
