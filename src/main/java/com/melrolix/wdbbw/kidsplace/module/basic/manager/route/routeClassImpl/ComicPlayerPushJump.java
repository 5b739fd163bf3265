/*
 * Route handler that reads comic, album and play ids by position from a key=value&... string and
 * opens the comic player with the g_push source.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.text.TextUtils;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.comic.ui.ComicPlayerActivity;

public class ComicPlayerPushJump extends RouterUrlBaseCLass{
    //打开看动画
    @Override
    public void JumpToActivity(Activity mContext, String str) {

        super.JumpToActivity(mContext, str);

        String comicId = null;
        String albumId = null;
        String playId = null;
        String leyuan_order_no = "";

        String[] strArray;
        // Keys are ignored and only order counts: the first pair is the comic id, the second the
        // album id and the third the play id. Each value is everything after its key's length plus
        // one, so ?comicId=12 gives 12 and x=a=b gives a=b. Only a non-empty comic id launches the
        // player.
        strArray = str.split("&");
        if (strArray.length>0 && strArray[0].contains("=")) {
            String[] comicIdArr = strArray[0].split("=");
            comicId = strArray[0].substring(comicIdArr[0].length() + 1, strArray[0].length());
        }
        if (strArray.length>1 && strArray[1].contains("=")) {
            String[] albumIdArr = strArray[1].split("=");
            albumId = strArray[1].substring(albumIdArr[0].length() + 1, strArray[1].length());
        }
        if (strArray.length>2 && strArray[2].contains("=")) {
            String[] playIdArr = strArray[2].split("=");
            playId = strArray[2].substring(playIdArr[0].length() + 1, strArray[2].length());
        }

            if (!TextUtils.isEmpty(comicId)) {
                ComicPlayerActivity.onLauncher(mContext, comicId, albumId, playId, leyuan_order_no, "g_push");
            }

    }

}
