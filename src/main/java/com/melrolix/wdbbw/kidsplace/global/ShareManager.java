/*
 * Carries out the share the user picked in the share popup. It maps the clicked view's id either
 * to a ShareSDK platform (Weibo, WeChat, WeChat Moments, QQ or QZone) or to a copy to the
 * clipboard. Each platform case fills Platform.ShareParams from a content entity and calls share.
 * Which entity is available depends on the constructor: the two-argument one sets entity, read by
 * toShare, and the three-argument one sets entitys, read by toLeYuanShare. toLeYuanShare also
 * reports an analytics event through shareMD before each platform share. The view ids matched here
 * are the ones SharePopupWindowUtils passes to its listener.
 */
package com.melrolix.wdbbw.kidsplace.global;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.ShareEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.ShareLeYuanEntity;

import app.analytics.util.AnalyticsUtil;

import java.util.HashMap;
import java.util.Map;

public class ShareManager {



    /**
     * Used for the clipboard service and the toast in the copy case.
     */
    public Activity context;
    public ShareEntity entity;
    /**
     * Set only by the three-argument constructor. shareMD checks it for null before reporting.
     */
    public ShareLeYuanEntity entitys;

    public ShareManager(Activity context, ShareEntity entity) {
        this.entity = entity;
        this.context = context;
    }

    /**
     * Leaves entity null, so an instance built this way must be used with toLeYuanShare, not
     * toShare.
     */
    public ShareManager(Activity context, ShareLeYuanEntity entity, String ss) {
        this.entitys = entity;
        this.context = context;
    }

    public void toLeYuanShare(View view) {
        Log.e("eee", "启动分享乐园分享" + "else" + view.getId() );
        // Ids not listed below, such as the cancel button's, match no case and do nothing.
        switch (view.getId()) {
            case R.id.ll_sino:
                // The event is reported before the platform call, so it is logged even if sharing
                // then fails. The copy case makes no such report.
                shareMD("sino");
                // Only the Weibo and copy cases catch exceptions, and they just print them.
                // Exceptions thrown in the other cases reach the caller.
                try {
                    Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                    Platform.ShareParams sp = new Platform.ShareParams();
                    // Weibo gets no share type or URL field, so the link is appended straight onto
                    // the text with no separator: text "A" and url "B" give "AB".
                    sp.setText(entitys.getText() + entitys.getUrl());
                    sp.setImageUrl(entitys.getImageUrl());
                    sina.share(sp);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.ll_wechat:
                shareMD("wechat");
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                Platform.ShareParams weChatParams = new Platform.ShareParams();
                // The web-page type makes WeChat show a link built from the title, text, URL and
                // image set below.
                weChatParams.setShareType(Platform.SHARE_WEBPAGE);
                weChatParams.setTitle(entitys.getTitle());
                weChatParams.setText(entitys.getText());
                weChatParams.setUrl(entitys.getUrl());
                // Image data and path are set to null, leaving the image URL as the only image
                // source given here.
                weChatParams.setImageData(null);
                weChatParams.setImageUrl(entitys.getImageUrl());
                weChatParams.setImagePath(null);
                // Every callback is empty, so success, failure and cancel are ignored and the
                // caller gets no result.
                wechat.setPlatformActionListener(new PlatformActionListener() {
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
                wechat.share(weChatParams);
                break;
            case R.id.ll_moments:
                shareMD("moment");
                Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
                Platform.ShareParams momentsParams = new Platform.ShareParams();
                momentsParams.setShareType(Platform.SHARE_WEBPAGE);
                momentsParams.setTitle(entitys.getTitle());
                momentsParams.setText(entitys.getText());
                momentsParams.setImageUrl(entitys.getImageUrl());
                momentsParams.setUrl(entitys.getUrl());
                moments.setPlatformActionListener(new PlatformActionListener() {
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
                moments.share(momentsParams);
                break;
            case R.id.ll_qq:
                shareMD("qq");
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                Platform.ShareParams qqParams = new Platform.ShareParams();
                // QQ receives the entity URL twice, as the page URL and as the title link set a
                // few lines below.
                qqParams.setShareType(Platform.SHARE_WEBPAGE);
                qqParams.setTitle(entitys.getTitle());
                qqParams.setText(entitys.getText());
                qqParams.setUrl(entitys.getUrl());
                qqParams.setImageUrl(entitys.getImageUrl());
                qqParams.setTitleUrl(entitys.getUrl());
                qq.setPlatformActionListener(new PlatformActionListener() {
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
                qq.share(qqParams);
                break;
            case R.id.ll_qqzong:
                shareMD("qqzong");
                Platform qqzong = ShareSDK.getPlatform(QZone.NAME);
                // No share type is set for QZone. The site name and site URL are fixed strings,
                // not taken from the entity.
                Platform.ShareParams qqzongParams = new Platform.ShareParams();
                qqzongParams.setTitle(entitys.getTitle());
                qqzongParams.setTitleUrl(entitys.getUrl());
                qqzongParams.setImageUrl(entitys.getImageUrl());
                qqzongParams.setSite("示例站点");
                qqzongParams.setSiteUrl("https://www.site.example/");
                qqzongParams.setUrl(entitys.getUrl());
                qqzongParams.setText(entitys.getText());
                qqzong.setPlatformActionListener(new PlatformActionListener() {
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
                qqzong.share(qqzongParams);
                break;
            case R.id.ll_copy:
                try {
                    // Copies only the URL, not the title or text. If anything here throws, the
                    // toast is skipped and the exception is only printed.
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(entitys.getUrl());
                    CustomToastManager.showCenterOnlyTextToast(context, "已复制到剪切板");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Builds a map of id, date (from getData) and the platform tag passed in. It converts the map
     * to JSON and logs it under a fixed widget name, page and event id. It does nothing when
     * entitys is null, as on instances built with the two-argument constructor.
     */
    private void shareMD(String type) {
        if (entitys != null) {
            Map<String, String> map = new HashMap<>();
            map.put("id", entitys.getId());
            map.put("date", entitys.getData());
            map.put("share_type", type);
            AnalyticsUtil.logWidgetClick("乐园分享", "乐园-活动详情页", "e_ly_activity_detail_share", AnalyticsUtil.mapToJsonObject(map));
        }
    }

    /**
     * Same case-by-case sharing as toLeYuanShare, but it reads entity instead of entitys and
     * reports no analytics.
     */
    public void toShare(View view) {
        Log.e("eee", "启动分享乐园分享" + "else" + view.getId());

        switch (view.getId()) {
            case R.id.ll_sino:
                try {
                    Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                    Platform.ShareParams sp = new Platform.ShareParams();
                    // As in the other method, the URL is glued directly onto the text because
                    // Weibo gets no separate URL field.
                    sp.setText(entity.getText() + entity.getUrl());
                    sp.setImageUrl(entity.getImageUrl());
                    sina.share(sp);
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case R.id.ll_wechat:
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                Platform.ShareParams weChatParams = new Platform.ShareParams();
                weChatParams.setShareType(Platform.SHARE_WEBPAGE);
                weChatParams.setTitle(entity.getTitle());
                weChatParams.setText(entity.getText());
                weChatParams.setUrl(entity.getUrl());
                weChatParams.setImageData(null);
                weChatParams.setImageUrl(entity.getImageUrl());
                weChatParams.setImagePath(null);
                // Empty callbacks, as above: the outcome of the share is not observed.
                wechat.setPlatformActionListener(new PlatformActionListener() {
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
                wechat.share(weChatParams);
                break;
            case R.id.ll_moments:
                Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
                Platform.ShareParams momentsParams = new Platform.ShareParams();
                momentsParams.setShareType(Platform.SHARE_WEBPAGE);
                momentsParams.setTitle(entity.getTitle());
                momentsParams.setText(entity.getText());
                momentsParams.setImageUrl(entity.getImageUrl());
                momentsParams.setUrl(entity.getUrl());
                moments.setPlatformActionListener(new PlatformActionListener() {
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
                moments.share(momentsParams);
                break;
            case R.id.ll_qq:
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                Platform.ShareParams qqParams = new Platform.ShareParams();
                qqParams.setShareType(Platform.SHARE_WEBPAGE);
                qqParams.setTitle(entity.getTitle());
                qqParams.setText(entity.getText());
                qqParams.setUrl(entity.getUrl());
                qqParams.setImageUrl(entity.getImageUrl());
                qqParams.setTitleUrl(entity.getUrl());
                qq.setPlatformActionListener(new PlatformActionListener() {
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
                qq.share(qqParams);
                break;
            case R.id.ll_qqzong:
                Platform qqzong = ShareSDK.getPlatform(QZone.NAME);
                Platform.ShareParams qqzongParams = new Platform.ShareParams();
                qqzongParams.setTitle(entity.getTitle());
                // The title link and the URL set below both carry the entity URL.
                qqzongParams.setTitleUrl(entity.getUrl());
                qqzongParams.setImageUrl(entity.getImageUrl());
                qqzongParams.setSite("示例站点");
                qqzongParams.setSiteUrl("https://www.site.example/");
                qqzongParams.setUrl(entity.getUrl());
                qqzongParams.setText(entity.getText());
                qqzong.setPlatformActionListener(new PlatformActionListener() {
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
                qqzong.share(qqzongParams);
                break;
            case R.id.ll_copy:
                try {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Relies on context being non-null; any failure only prints the stack trace
                    // and shows no toast.
                    cmb.setText(entity.getUrl());
                    CustomToastManager.showCenterOnlyTextToast(context, "已复制到剪切板");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


}
