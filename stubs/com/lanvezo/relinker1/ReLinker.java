// Stand-in for the renamed ReLinker copy com.lanvezo.relinker1.ReLinker (no served artifact under
// this name): hands on to the served pl.droidsonroids.relinker.ReLinker.
package com.lanvezo.relinker1;

import android.content.Context;

public class ReLinker {

    private ReLinker() {
    }

    public static void loadLibrary(Context context, String library) {
        pl.droidsonroids.relinker.ReLinker.loadLibrary(context, library);
    }
}
