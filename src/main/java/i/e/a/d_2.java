/*
 * Self-typed subclass of Glide's TransitionOptions with no members of its own, so its inherited
 * chained methods return d_2.
 */
package i.e.a;

import com.bumptech.glide.TransitionOptions;

public final class d_2<TranscodeType> extends TransitionOptions<d_2<TranscodeType>, TranscodeType> {
}
