// Stand-in for the renamed ReLinker copy com.lanvezo.relinker1.ReLinker (no served artifact under
// this name): hands on to the served pl.droidsonroids.relinker.ReLinker. Its one caller loads the
// video vendor's codec (blcodec), which isn't shipped: the vendor's player view stand-in plays on
// the platform's MediaPlayer and needs no native code, so a library that isn't there is logged
// and skipped.
package com.lanvezo.relinker1;

import android.content.Context;
import android.util.Log;

import pl.droidsonroids.relinker.MissingLibraryException;

public class ReLinker {

    private ReLinker() {
    }

    public static void loadLibrary(Context context, String library) {
        try {
            pl.droidsonroids.relinker.ReLinker.loadLibrary(context, library);
        } catch (MissingLibraryException e) {
            Log.w("ReLinker", "not shipped: " + e.getMessage());
        }
    }
}
