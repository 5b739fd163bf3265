/*
 * Builds share menu data and starts content shares through ShareSDK. invokeShare is the entry
 * point: it parses the bean's params as a JSON array and, when that array has items, calls toShare
 * with the caller's title, text and icon, each falling back to the bean's value. Otherwise it
 * calls handleShare with the bean's own values. handleShare sends straight to the Wechat platform
 * when the channel is Wechat, and for any other or empty channel opens the app's share popup,
 * whose click hands a ShareEntity to ShareManager. coverData turns a JSON array of platform names
 * into one map per name for a menu.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.global.ShareManager;
import com.melrolix.wdbbw.kidsplace.global.SharePopupWindowUtils;
import com.melrolix.wdbbw.kidsplace.module.details.bean.CourseShareBean;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.ShareEntity;

import app.analytics.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Every member is static and the only field is TAG, so no instance state is shared between calls.
 */
public class CourseRouterPresent {

    /**
     * Prefix for the debug log written when invokeShare catches an exception.
     */
    public static final String TAG = "CourseRouterPresent-";



    /**
     * 封装分享菜单数据
     */
    public static List<HashMap<String, Object>> coverData(JSONArray arrayShareMenu){
        // One map is added per array entry, in order, so the list size always equals
        // arrayShareMenu.length(); an empty array gives an empty list.
        List<HashMap<String, Object>> list = new ArrayList<>();

        for(int i =0 ;i <  arrayShareMenu.length(); i++){
            // optString turns a non-string entry into text instead of failing, so name is not null
            // and the equalsIgnoreCase checks below cannot throw.
            String name = arrayShareMenu.optString(i);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("name",name);

            // Names match ignoring case; e.g. "wechat" gives name "wechat", target_id 3 and alias
            // 微信. ShortMessage and any name matching no branch give a map holding only the name
            // key.
            if(name.equalsIgnoreCase("QQ")){
                map.put("icon",2131231995);
                map.put("target_id",Integer.valueOf(1));
                map.put("alias","QQ");
            }else if(name.equalsIgnoreCase("QZone")){
                map.put("icon",2131231996);
                map.put("target_id",Integer.valueOf(2));
                map.put("alias","QQ空间");
            }else if(name.equalsIgnoreCase("Wechat")){
                map.put("icon",2131231999);
                map.put("target_id",Integer.valueOf(3));
                map.put("alias","微信");
            }else if(name.equalsIgnoreCase("WechatMoments")){
                map.put("icon",2131231994);
                map.put("target_id",Integer.valueOf(4));
                map.put("alias","朋友圈");
            }else if(name.equalsIgnoreCase("SinaWeibo")){
                map.put("icon",2131231997);
                map.put("target_id",Integer.valueOf(5));
                map.put("alias","微博");
            }else if(name.equalsIgnoreCase("ShortMessage")){
                // 短信只保留名称
            }else if(name.equalsIgnoreCase("Copy")){
                map.put("icon",2131231992);
                map.put("target_id",Integer.valueOf(7));
                map.put("alias","复制链接");
            }

            list.add(map);
        }

        return list;
    }


    /**
     * Only a channel equal to Wechat, ignoring case, takes the direct path and returns; a null,
     * empty or other channel falls through to the popup.
     */
    public static void handleShare(Activity activityContext, String shareChannel , String shareTitle , String shareContent , String shareURL , String shareIconURL){
        if(!TextUtils.isEmpty(shareChannel)){
            if(shareChannel.equalsIgnoreCase("Wechat")){
                Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                Platform.ShareParams params = new Platform.ShareParams();

                // The share is sent as a web page linking to shareURL. Image data and image path
                // are set to null, which leaves shareIconURL as the only image source given.
                params.setShareType(Platform.SHARE_WEBPAGE);
                params.setTitle(shareTitle);
                params.setText(shareContent);
                params.setUrl(shareURL);
                params.setImageData(null);
                params.setImageUrl(shareIconURL);
                params.setImagePath(null);

                weixin.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                    }
                });

                // 执行图文分享
                weixin.share(params);
                return ;
            }
        }

        // The popup keeps the values passed to this call. Each click copies them into a fresh
        // ShareEntity, passes the tapped view to ShareManager, and then reports the click to
        // Sensors analytics.
        SharePopupWindowUtils.getSharePopupWindow(activityContext, new android.view.View.OnClickListener(){

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ShareEntity entity = new ShareEntity();
                entity.setImageUrl(shareIconURL);
                entity.setText(shareContent);
                entity.setTitle(shareTitle);
                entity.setUrl(shareURL);
                new ShareManager(activityContext, entity).toShare(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * A null bean returns at once with no share and no log.
     */
    public static void invokeShare(Activity activityContext , CourseShareBean shareBean , String shareTitle , String shareContent , String shareIconURL){

        if(shareBean == null){
            return ;
        }

        try {
            // getParams must hold JSON array text; if parsing fails, the exception is caught below
            // and nothing is shared.
            JSONArray array = new JSONArray(shareBean.getParams());

            if(array.length() > 0){
                String title = shareTitle;
                // Only an exact empty string falls back to the bean; a null argument stays null,
                // because TextUtils.equals(null, "") is false. E.g. shareTitle "" takes the bean's
                // getShareTile() value, while shareTitle "Math" is kept.
                if(TextUtils.equals(title,"")){//如果空 根据配置
                    title = shareBean.getShareTile();
                }

                String content = shareContent;
                if(TextUtils.equals(content,"")){//如果空 根据配置
                    content = shareBean.getShareDesc();
                }


                String itemImage = shareIconURL;
                if(TextUtils.equals(itemImage,"")){//如果空 根据配置
                    itemImage = shareBean.getShareIcon();
                }
                toShare(activityContext , array , itemImage  , content , title , shareBean.getShareUrl());
            }else {
                // With an empty params array the caller's title, content and icon are ignored, and
                // the bean's own values and channel go to handleShare.
                handleShare(activityContext, shareBean.getShareChannel(), shareBean.getShareTile(), shareBean.getShareDesc(), shareBean.getShareUrl(), shareBean.getShareIcon());
            }

        }catch (Exception e){
            // Any exception from parsing or sharing ends here after a debug log, so callers get no
            // error signal.
            LogUtils.logDebugTag(TAG,"分享调用=="+e.getMessage());
        }
    }

    /**
     * Always targets the Wechat platform and sends a web-page share, building the same parameters
     * as the Wechat path in handleShare.
     */
    public static void toShare(Activity activity, JSONArray arrayShareMenu , String imageURL , String content  , String title , String url){
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams params = new Platform.ShareParams();

        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(content);
        params.setUrl(url);
        params.setImageData(null);
        params.setImageUrl(imageURL);
        params.setImagePath(null);

        weixin.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });

        // 执行图文分享
        weixin.share(params);
    }
}
