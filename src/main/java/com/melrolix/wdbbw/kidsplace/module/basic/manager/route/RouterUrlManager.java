/*
 * Turns a push route string into a screen launch. pushJump stores the raw route in the static
 * routerUrl, and praseData splits it into a host and a parameter string. RouterUrlPraseFactory
 * then maps the host to a RouterUrlPushJump handler, which receives the parameters. Routes come
 * either as a JSON object with a url field and an optional data object, or as a plain host?params
 * string. Full http or https links go straight to WebIntentManager. When no handler matches the
 * host, an update check runs instead.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.CheckUpdateManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlPraseFactory;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlPushJump;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterUrlManager {

    public static final String TAG = "RouterUrlManager";
    public static String routerUrl="";                                     //推送路由原始内容
    public String routeUrlHost;                                         //推送路由host
    public String routeUrlParams = "";                                  //推送路由参数
    /**
     * This field is shared by every instance, and the constructor replaces it only for a non-null
     * context, so a null argument keeps the Activity from an earlier instance.
     */
    public static Activity mContext;
    public JSONObject dataJO;

    public RouterUrlManager(Activity context) {
        if (context != null) {
            mContext = context;
        }

    }

    /**
     * Compares the two dotted versions segment by segment and returns true when the minimum is
     * greater than or equal to the current one. With 3.7.3 and 4.5.2 the first segment gives 4 >
     * 3, so it returns true. A current version that does not split into three parts returns false.
     */
    private boolean CheckAppVersion() {
        String kidsplace_version = "3.7.3";                                     // 当前app版本
        String minVersion = "4.5.2";                                            // 推送中兼容的最低版本
        String[] verion1Array = kidsplace_version.split("\\.");             //注意此处为正则匹配，不能用"."；
        String[] verion2Array = minVersion.split("\\.");
        if (verion1Array.length == 3) {
            for (int i = 0; i < verion1Array.length; i++) {
                if (Integer.valueOf(verion2Array[i]) > Integer.valueOf(verion1Array[i])
                        ) {
                    return true;//当前版本小于最低版本
                } else if (Integer.valueOf(verion2Array[i]) == Integer.valueOf(verion1Array[i])) {
                    if (i == 2) {
                        // 版本号一致，证明相等
                        return true;
                    }
                } else if (Integer.valueOf(verion2Array[i]) < Integer.valueOf(verion1Array[i])) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * @Description : 处理路由数据
     */
    private void praseData(String routeUrl) {
        if (routeUrl == null || routeUrl.isEmpty()) {
            return  ;
        }
        routeUrl = routeUrl.replaceAll("kidsapp://", "");
        if (routeUrl.contains("{")) {
            //新版出现对象
            JSONObject jo = null;
            try {
                jo = new JSONObject(routeUrl);
                routeUrlHost = jo.optString("url");
                // 直接打开链接
                if (routeUrlHost.contains("https://") || routeUrlHost.contains("http://")) {
                    WebIntentManager.routeURL(mContext, routeUrlHost, "", null);
                    return;
                }
                int index = routeUrlHost.indexOf("?");
                //保证链接中地址后面有params参数而不是只有域名或者端口之类的
                if (-1 != index) {
                    routeUrlParams = routeUrlHost.substring(index, routeUrlHost.length());
                    routeUrlHost = routeUrlHost.substring(0, index);
                }

                // The data object is used only when the url carried no query part; its JSON text
                // then becomes the parameter string that the JSON-reading handlers parse.
                if (TextUtils.isEmpty(routeUrlParams)) {
                    dataJO = jo.optJSONObject("data");
                    if (dataJO != null)
                        routeUrlParams = dataJO.toString();
                }


            } catch (JSONException e) {
                //解析出错
            }

        } else {
            //老版路由
            if (routeUrl.contains("https://") || routeUrl.contains("http://")) {
                //直接打开链接
                WebIntentManager.routeURL(mContext, routeUrl, "", null);
                return;
            }
            int index = routeUrl.indexOf("?");
            //保证链接中地址后面有params参数而不是只有域名或者端口之类的
            if (-1 != index) {
                // The parameter string keeps its leading question mark, so comic?comicId=12 gives
                // host comic and params ?comicId=12. Handlers that split on = still get 12,
                // because the ? ends up in the key part.
                routeUrlHost = routeUrl.substring(0, index);
                routeUrlParams = routeUrl.substring(index, routeUrl.length());
            } else {
                routeUrlHost =routeUrl;
            }

        }
    }

    /**
     * 依照路由打开对应页面，找不到对应页面时检查更新
     *
     * @param str         推送路由内容（如kidsapp://...），为空时使用上次保存的路由
     */
    public void pushJump(String str) {

        Log.e(TAG,"str="+str);
        // A non-empty argument replaces the stored route, while an empty or null one replays the
        // last route kept in the static field.
        if (str != null && !str.isEmpty()) {
            routerUrl = str;
        }
        if (routerUrl == null || routerUrl.isEmpty()) {
            return;

        }
        praseData(routerUrl);
        RouterUrlPushJump obj = RouterUrlPraseFactory.parseConfig(mContext, routeUrlHost);
        if (obj != null) {
            obj.JumpToActivity(mContext, routeUrlParams);
        }else{
            CheckUpdateManager.checkUpdate(mContext);
        }
    }
}
