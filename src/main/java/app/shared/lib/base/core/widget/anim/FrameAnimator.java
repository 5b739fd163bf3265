package app.shared.lib.base.core.widget.anim;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

/**
 * Plays a sequence of drawables on an ImageView, starting at once; each frame shows for the given
 * number of milliseconds. Ids of -1 (array entries that are no resource) are skipped. Setting
 * another image on the view ends the animation.
 */
public class FrameAnimator {
    public final AnimationDrawable animation = new AnimationDrawable();

    public FrameAnimator(ImageView imageView, int[] frameIds, int frameDuration, boolean loop) {
        for (int id : frameIds) {
            Drawable frame = id == -1 ? null : ContextCompat.getDrawable(imageView.getContext(), id);
            if (frame != null) {
                animation.addFrame(frame, frameDuration);
            }
        }
        animation.setOneShot(!loop);
        imageView.setImageDrawable(animation);
        animation.start();
    }
}
