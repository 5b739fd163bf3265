/*
 * Turns a push message URL into a screen launch. The URL is split at its first "?". A header
 * naming one of the local- routes opens the matching screen, using values taken from the query
 * string by position. Any other header, including the empty header of a URL with no "?", goes to
 * WebIntentManager.routeURL together with the JSON object. The last activity and URL are kept
 * statically, so a later call that passes null for either can reuse them.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.comic.ui.ComicPlayerActivity;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.details.utils.CourseRouter;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.CourseOrderDetailActivity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.CourseOrderListActivity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.PlayOrderDetailActivity;
import com.melrolix.wdbbw.kidsplace.module.video.manager.FloatLayout;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import org.json.JSONObject;

/**
 * @Description 消息推送处理
 */
public class PushJumpManager {
    /**
     * Last activity (held weakly) and URL passed to pushJump. A later call passing null for either
     * reuses these.
     */
    private static WeakReference<Activity> sActivityRef;
    /**
     * The last URL passed to pushJump, read back when a later call passes a null URL.
     */
    public static String strUrl;

    /**
     * Hides the floating view found under R.id.MiniCourseLayout in the given activity, if that
     * view exists. A null activity or a missing view is ignored.
     */
    public static void closeMiniPlayer(Activity activity){
        if(activity!=null){
            FloatLayout mFloatLayout = (FloatLayout)activity.findViewById(R.id.MiniCourseLayout);
            if (mFloatLayout != null) {
                mFloatLayout.hide(false);
            }
        }

    }

    /**
     * Query values are read by position, not by key. Each &-separated part contributes only the
     * text after its first "=", so parameter order matters and key names do not. For example,
     * local-coursedetails?a=12&b=3 gives shopId "12" and type "3".
     */
    public static void pushJump(Activity activity, String strUrl, JSONObject jsonObject) {
        //优先当前页面的
        if (activity == null) {
            // A saved activity that is finishing is not reused, and activity then stays null.
            Activity saved = sActivityRef != null ? sActivityRef.get() : null;
            if (saved != null && !saved.isFinishing())
                activity = saved;
        }
        if (strUrl == null) {
            if (PushJumpManager.strUrl != null)
                strUrl = PushJumpManager.strUrl;
        }
        // The saved reference is replaced on every call, and it is cleared when no activity could
        // be found.
        sActivityRef = activity != null ? new WeakReference<>(activity) : null;
        PushJumpManager.strUrl = strUrl;
        final Activity fActivity = activity;
        String strHeader = "";
        // With no "?", strHeader stays empty, matches none of the local- routes, and falls through
        // to the web router at the end.
        if (strUrl.indexOf("?") != -1) {
            strHeader = strUrl.substring(0, strUrl.indexOf("?"));
        }
        if ("local-coursedetails".equals(strHeader)) {
            // Adding 1 to the header length skips the "?" itself.
            String strParams = strUrl.substring(strHeader.length() + 1, strUrl.length());
            String[] strs = strParams.split("&");
            String uStrs = strs[0].substring(0, strs[0].indexOf("="));
            String shopId = strs[0].substring(uStrs.length() + 1, strs[0].length());
            Log.e("indexHeader", shopId);
            uStrs = strs[1].substring(0, strs[1].indexOf("="));
            String type = strs[1].substring(uStrs.length() + 1, strs[1].length());
            Log.e("indexHeader", type);
            // Both values must be non-empty, or no screen is opened.
            if (!TextUtils.equals(type, "") && !TextUtils.equals(shopId, "")) {
                DetailsMainActivity.start(fActivity, type, shopId, "g_push");
            }
        } else if ("local-orderlist".equals(strHeader)) {
            String strParams = strUrl.substring(strHeader.length() + 1, strUrl.length());
            String[] strs = strParams.split("&");
            String uStrs = strs[0].substring(0, strs[0].indexOf("="));
            String statusName = strs[0].substring(uStrs.length() + 1, strs[0].length());
            Log.e("statusName", statusName);
            if (!TextUtils.equals(statusName, "")) {
                Intent intent = new Intent(fActivity, CourseOrderListActivity.class);
                intent.putExtra("statusName", statusName);
                fActivity.startActivity(intent);
            }
        } else if ("local-dongman".equals(strHeader)) {
            // Only program_id is required. collection_id stays null with fewer than two
            // parameters, and episode_id stays null with fewer than three.
            String strParams = strUrl.substring(strHeader.length() + 1, strUrl.length());
            String[] strs = strParams.split("&");
            String uStrs = strs[0].substring(0, strs[0].indexOf("="));
            String program_id = strs[0].substring(uStrs.length() + 1, strs[0].length());
            {
                String collection_id = null;
                String episode_id = null;
                if(strs.length>1) {
                    uStrs = strs[1].substring(0, strs[1].indexOf("="));
                    collection_id = strs[1].substring(uStrs.length() + 1, strs[1].length());
                }
                if(strs.length>2) {
                    uStrs = strs[2].substring(0, strs[2].indexOf("="));
                    episode_id = strs[2].substring(uStrs.length() + 1, strs[2].length());
                }
                if (!TextUtils.equals(program_id, "")) {
                    ComicPlayerActivity.onLauncher(fActivity,program_id,collection_id,episode_id,"","g_push");
                }
            }
        } else if ("local-courseorderdetails".equals(strHeader)) {
            String strParams = strUrl.substring(strHeader.length() + 1, strUrl.length());
            String[] strs = strParams.split("&");
            String uStrs = strs[0].substring(0, strs[0].indexOf("="));
            String contractId = strs[0].substring(uStrs.length() + 1, strs[0].length());
            Log.e("indexHeader", contractId);
            uStrs = strs[1].substring(0, strs[1].indexOf("="));
            String businessTypes = strs[1].substring(uStrs.length() + 1, strs[1].length());
            Log.e("indexHeader", businessTypes);
            if (!TextUtils.equals(businessTypes, "") && !TextUtils.equals(contractId, "")) {
                CourseOrderDetailActivity.invoke(fActivity, contractId, businessTypes);
            }
        } else if ("local-playorderdetails".equals(strHeader)) {
            String strParams = strUrl.substring(strHeader.length() + 1, strUrl.length());
            String[] strs = strParams.split("&");
            String uStrs = strs[0].substring(0, strs[0].indexOf("="));
            String template_id = strs[0].substring(uStrs.length() + 1, strs[0].length());
            Log.e("indexHeader", template_id);
            uStrs = strs[1].substring(0, strs[1].indexOf("="));
            String sub_order_no = strs[1].substring(uStrs.length() + 1, strs[1].length());
            Log.e("indexHeader", sub_order_no);
            if (!TextUtils.equals(sub_order_no, "") && !TextUtils.equals(template_id, "")) {
                PlayOrderDetailActivity.invoke(fActivity, template_id, sub_order_no, "N");
            }
        } else if ("local-gotoclass".equals(strHeader)) {
            // Expects three parameters in this order: type, contract id, top tab id. All three
            // must be non-empty.
            String strParams = strUrl.substring(strHeader.length() + 1, strUrl.length());
            String[] strs = strParams.split("&");
            String uStrs = strs[0].substring(0, strs[0].indexOf("="));
            String _type = strs[0].substring(uStrs.length() + 1, strs[0].length());
            Log.e("indexHeader", _type);
            uStrs = strs[1].substring(0, strs[1].indexOf("="));
            String contractId = strs[1].substring(uStrs.length() + 1, strs[1].length());
            Log.e("indexHeader", contractId);
            uStrs = strs[2].substring(0, strs[2].indexOf("="));
            String topTabId = strs[2].substring(uStrs.length() + 1, strs[2].length());
            Log.e("indexHeader", topTabId);
            if (!TextUtils.equals(contractId, "") && !TextUtils.equals(_type, "") && !TextUtils.equals(topTabId, "")) {
                // The type "maxen" has its own route. Every other type first closes the mini
                // player and then opens the lesson screen with the top tab id.
                if (_type.equals("maxen")) {
                    CourseRouter.invokeMaxen(fActivity, contractId);
                } else {
                    closeMiniPlayer(fActivity);
                    CourseRouter.invokeCourseLesson(fActivity, contractId, _type, topTabId);
                }
            }
        } else {
            // The full URL, not just its header, is handed on with the JSON object.
            WebIntentManager.routeURL(fActivity, strUrl, "",jsonObject);
        }
    }

    /**
     * Same as the three-argument form, with a null JSON object.
     */
    public static void pushJump(Activity activity, String strUrl) {
        pushJump(activity, strUrl, null);
    }

}
