/*
 * The WeChat message is built from the bitmap with a 150-pixel-wide JPEG thumbnail and sent
 * through the API object held by AiCourseContext. The method returns false when that API or the
 * bitmap is missing; otherwise it returns whatever sendReq reports.
 */
package cn.obvevo.aicourse.util;

import android.graphics.Bitmap;

import cn.obvevo.aicourse.context.AiCourseContext;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

/**
 * Shares a picture through WeChat: target 1 is a chat, 2 is Moments.
 */
public class ShareUtil {

    public static boolean sharePicToWechat(int target, Bitmap bitmap) {
        IWXAPI api = AiCourseContext.getInstance().getWxApi();
        if (api == null || bitmap == null) {
            return false;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail keeps the aspect ratio at width 150: a 600x400 bitmap gives a height of
        // 150 * 400 / 600 = 100. The Math.max guards stop a zero width from dividing by zero and
        // keep the height at least 1.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, Math.max(1, 150 * bitmap.getHeight() / Math.max(1, bitmap.getWidth())), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        msg.thumbData = out.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time makes the transaction id distinct for sends made in different
        // milliseconds.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        // Any target other than 2, including 1, goes to a chat.
        req.scene = target == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }
}
