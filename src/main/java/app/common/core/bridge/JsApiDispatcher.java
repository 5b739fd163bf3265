package app.common.core.bridge;

import android.app.Activity;
import android.content.Context;

import app.bridge.MessageBridge;

import com.cocos.game.CocosGameHandle.GameCustomCommandHandle;

import org.json.JSONObject;

/**
 * Hands a game's message (audio state, OSS upload) to the app's MessageBridge and answers the
 * game's command handle with the bridge's reply.
 */
public class JsApiDispatcher {
    private static JsApiDispatcher instance;
    private final MessageBridge messageBridge;

    private JsApiDispatcher(Activity activity) {
        messageBridge = new MessageBridge(activity);
    }

    public static synchronized JsApiDispatcher getInstance(Context context) {
        if (instance == null || instance.messageBridge.activity != context) {
            instance = new JsApiDispatcher((Activity) context);
        }
        return instance;
    }

    public void dispatch(String type, JSONObject msg, GameCustomCommandHandle handle) {
        messageBridge.dispatch(type, msg, reply -> {
            handle.pushResult(reply);
            handle.success();
        });
    }
}
