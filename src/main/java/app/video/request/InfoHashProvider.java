/*
 * Gives the info_hash of the current playback by reading it from the shared
 * RequestDecoratorHolder's decorator. The constructor requires a non-null Context to fetch that
 * singleton.
 */
package app.video.request;

import android.content.Context;

public class InfoHashProvider {

    public RequestDecoratorHolder holder;


    public InfoHashProvider(Context ctx) {
        try {
            if (null != ctx) {
                this.holder =  RequestDecoratorHolder.getInstance(ctx);
            } else {
                throw new Exception("param ctx must not be null");
            }
        } catch (Throwable pE) {
            // Rethrows whatever was caught, including the checked Exception for a null ctx,
            // without the constructor declaring it.
            throw sneakyThrow(pE);
        }
    }

    /**
     * @return 此方法可获取播放的info_hash
     */
    public String getInfoHash2() {
        if (holder!= null && holder.getDecorator() != null) {
            return holder.getDecorator().getInfoHash();
        }

        // Returns "" when there is no holder or no decorator yet, so callers never get null.
        return "";
    }

    // rethrows the caught exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
