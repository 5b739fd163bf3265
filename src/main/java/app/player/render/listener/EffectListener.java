/*
 * Callback that applies a named effect to a VideoGLRenderer, given a time and a display flag.
 */
package app.player.render.listener;

import app.player.glrender.VideoGLRenderer;

public interface EffectListener {

    void applyEffect(VideoGLRenderer renderer,
                     String effectType,
                     int time,
                     boolean display);
}
