// Stand-in for the video vendor SDK's LocalVideoView, the player view of its local variant
// (PlayerMode.modeLocal): the same platform player as OPQTextureView, listening to its own surface.
package com.lanvezo.app.view;

import android.content.Context;

public class LocalVideoView extends OPQTextureView {

    public LocalVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }
}
