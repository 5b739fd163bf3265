/*
 * Keeps one process-wide holder of an FSVideoReqDataDecrator, created on the first getInstance
 * call. The decorator is a public field that nothing in this class assigns, so getDecorator
 * returns null until a caller sets it.
 */
package app.video.request;

import android.content.Context;

import com.fun.xm.FSVideoReqDataDecrator;

public class RequestDecoratorHolder {

    public FSVideoReqDataDecrator decorator;
    /**
     * The context is not used, so the first caller's context leaves nothing behind.
     */
    public RequestDecoratorHolder(Context context) {
    }

    public FSVideoReqDataDecrator getDecorator() {
        return decorator;
    }

    public static  RequestDecoratorHolder instance;

    /**
     * Checks twice, outside and inside the class lock, so concurrent first calls create only one
     * holder; later contexts are ignored.
     */
    public static  RequestDecoratorHolder getInstance(Context context){
            if (instance == null) {
                synchronized (RequestDecoratorHolder.class) {
                    if(instance == null) {
                        instance = new RequestDecoratorHolder(context);
                    }
                }
            }
            return instance;
    }
}
