/*
 * Fetches the top and bottom navigation configuration from the server, stores it as JSON in shared
 * preferences, and applies it to navigation views. loadPreData only writes the JSON.
 * parseNavConfig turns the stored JSON into the static navConfigEntity, and the three view methods
 * read that field directly, so parseNavConfig has to run before them for the remote config to take
 * effect. When the entity is missing or has too few areas, the view methods fall back to the
 * built-in images, texts and colours held in the static fields. Remote images are loaded with
 * Glide, so they appear some time after the call returns.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.NavConfigEntity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.analytics.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * @Description 类的描述--导航栏配置管理类
 */
public class NavConfigManager {

    public static String TAG = "NavConfigManager";

    //底部导航栏按钮切换状态列表顺序：首页、课程、动漫、我的
    public static int[] defaultSelImgs = {2131231611, 2131231605, 2131231607, 2131231617};
    /**
     * Images for the unselected state, in the same tab order as defaultSelImgs. Index i of both
     * arrays, defaultTexts and tagMap all refer to the same tab.
     */
    public static int[] defaultNorImgs = {2131231610, 2131231604, 2131231606, 2131231616};
    public static String[] defaultTexts = {"首页", "课程", "动漫", "我的"};
    /**
     * Both colours go through Color.parseColor on every update, so they must stay in a form that
     * method accepts, such as #RRGGBB.
     */
    public static String selTextColor = "#FA6400";
    public static String norTextColor = "#5B5336";
    /**
     * In-memory copy of the parsed config, filled by parseNavConfig and read by the three view
     * methods. While it is null, those methods use the defaults.
     */
    public static NavConfigEntity navConfigEntity;

    /**
     * Posts the menu1003 request. Only when the response reports success with the string code
     * "200" and carries a data object is that object written as a string under the "nav_config"
     * preference key. navConfigEntity is not touched here, so fetched data is used only once
     * parseNavConfig reads it while that field is still null. The context is cast to
     * LifecycleOwner so the subscription is disposed on ON_DESTROY. A context that is not a
     * LifecycleOwner throws at that cast and ends in the catch block below.
     */
    public static void loadPreData(Context context) {
        try {
            Map<String, Object> params = new HashMap<>();
            URLEntity urlEntity = URLManager.getURL("menu1003", URLManager.SERVICE_VERSION_V1, params);
            LogUtils.logDebugTag(TAG, "app顶导底导请求：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            // The network call runs on the io scheduler, and parsing and the preference write run
            // on the computation scheduler. Only the observer callbacks reach the main thread.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String t) throws Exception {
                            LogUtils.logDebugTag(TAG, "app顶导底导请求返回报文：" + t);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(t);
                            // Both checks must pass. Any other response leaves the previously
                            // stored config as it was.
                            if (responseEntity.isSuccess() && responseEntity.getCode().equals("200")) {
                                JSONObject responseJO = responseEntity.getDataJO();
                                if (responseJO != null) {
                                    App.getSharePreference().putString("nav_config", responseJO.toString());
                                }
                            }
                            // onNext ignores the mapped value. The stream exists for the storage
                            // side effect and for error logging.
                            return "";
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) context, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(String s) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures from the request or from the map step, such as a parse
                            // exception, end here and are only logged. Nothing is retried.
                            LogUtils.logErrorTag(TAG, "app顶导底导请求错误：" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        } catch (Exception e) {
            // Catches exceptions thrown while building or subscribing the request. Errors raised
            // later in the stream go to onError instead.
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "app顶导底导请求异常：" + e.getMessage());
        }
    }

    /**
     * Parses the stored JSON with Gson on first use. Once the field is non-null, later calls
     * return it without rereading preferences, so JSON stored afterwards by loadPreData is not
     * picked up while the field stays set. Returns null when nothing has been stored yet.
     */
    public static NavConfigEntity parseNavConfig() {
        if (navConfigEntity == null) {
            String config = App.getSharePreference().getString("nav_config");
            if (!TextUtils.isEmpty(config)) {
                navConfigEntity = new Gson().fromJson(config, NavConfigEntity.class);
            }
        }
        return navConfigEntity;
    }

    public static void setBottomNavBackground(Context mContext, ImageView imageView) {
        // The literal text "null" is treated the same as an empty URL, and both show the fallback
        // image.
        if (navConfigEntity == null || TextUtils.isEmpty(navConfigEntity.getButton_url()) || "null".equals(navConfigEntity.getButton_url())) {
            imageView.setImageResource(2131231266);
        } else {
            GlideApp.with(mContext)
                    .load(navConfigEntity.getButton_url())
                    .into(imageView);
        }
    }

    /**
     * Chooses an area by fragment tag (Fragment_Home uses index 0, Fragment_Class 1,
     * Fragment_Comic 2, Fragment_Wode 3) and sets that area's head image as the layout background.
     * With no config or an empty area list it returns at once and leaves the background unchanged.
     * A tag outside those four also changes nothing.
     */
    public static void setTopNavBackground(Context mContext, LinearLayout bgLayout, String fragTag) {
        if (navConfigEntity == null || navConfigEntity.getAreas() == null || navConfigEntity.getAreas().size() <= 0)
            return;
        int areaSize = navConfigEntity.getAreas().size();
        if ("Fragment_Home".equals(fragTag)) {
            // This is always true after the early return above.
            if (areaSize > 0) {
                String picUrl = navConfigEntity.getAreas().get(0).getHead_url();
                if (TextUtils.isEmpty(picUrl) || "null".equals(picUrl)) {
                    bgLayout.setBackgroundResource(2131231239);
                } else {
                    // The bitmap arrives asynchronously. Until then the layout keeps its current
                    // background, and a failed load leaves that background in place.
                    Glide.with(mContext).asBitmap().load(picUrl).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Drawable drawable = new BitmapDrawable(resource);
                            bgLayout.setBackground(drawable);
                        }
                    });
                }
            } else {
                bgLayout.setBackgroundResource(2131231239);
            }
        } else if ("Fragment_Class".equals(fragTag)) {
            // For example, with two areas Fragment_Class uses areas.get(1). With only one area it
            // falls back to the built-in background.
            if (areaSize > 1) {
                String picUrl = navConfigEntity.getAreas().get(1).getHead_url();
                if (TextUtils.isEmpty(picUrl) || "null".equals(picUrl)) {
                    bgLayout.setBackgroundResource(2131231233);
                } else {
                    Glide.with(mContext).asBitmap().load(picUrl).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Drawable drawable = new BitmapDrawable(resource);
                            bgLayout.setBackground(drawable);
                        }
                    });
                }
            } else {
                bgLayout.setBackgroundResource(2131231233);
            }
        } else if ("Fragment_Comic".equals(fragTag)) {
            if (areaSize > 2) {
                String picUrl = navConfigEntity.getAreas().get(2).getHead_url();
                if (TextUtils.isEmpty(picUrl) || "null".equals(picUrl)) {
                    bgLayout.setBackgroundResource(2131231228);
                } else {
                    Glide.with(mContext).asBitmap().load(picUrl).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Drawable drawable = new BitmapDrawable(resource);
                            bgLayout.setBackground(drawable);
                        }
                    });
                }
            } else {
                bgLayout.setBackgroundResource(2131231228);
            }
        } else if ("Fragment_Wode".equals(fragTag)) {
            if (areaSize > 3) {
                String picUrl = navConfigEntity.getAreas().get(3).getHead_url();
                if (TextUtils.isEmpty(picUrl) || "null".equals(picUrl)) {
                    bgLayout.setBackgroundResource(2131232323);
                } else {
                    Glide.with(mContext).asBitmap().load(picUrl).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Drawable drawable = new BitmapDrawable(resource);
                            bgLayout.setBackground(drawable);
                        }
                    });
                }

            } else {
                bgLayout.setBackgroundResource(2131232323);
            }
        }
    }

    //底导对应按钮的tag
    public static Map<Integer, String> tagMap;

    /**
     * Redraws every bottom tab. The tab whose tagMap entry equals fragTag gets the selected image
     * and colour, and the others get the normal ones. Titles and icons from the config are used
     * only when it has at least four areas. The loop index comes from navIVs, so navTVs must be at
     * least as long.
     */
    public static void upDateNavUI(Activity context, ImageView[] navIVs, TextView[] navTVs, String fragTag) {
        // The index-to-tag map is built on the first call and shared statically. Its order must
        // match the default arrays and the area order.
        if (tagMap == null) {
            tagMap = new HashMap<>();
            tagMap.put(0, "Fragment_Home");
            tagMap.put(1, "Fragment_Class");
            tagMap.put(2, "Fragment_Comic");
            tagMap.put(3, "Fragment_Wode");
        }
        // With fewer than four areas, the whole bar uses the defaults, so remote and built-in tabs
        // are never mixed.
        if (navConfigEntity == null || navConfigEntity.getAreas() == null || navConfigEntity.getAreas().size() < 4) {
            for (int i = 0; i < navIVs.length; i++) {
                navTVs[i].setText(defaultTexts[i]);
                if (tagMap.get(i).equals(fragTag)) {
                    navIVs[i].setImageResource(defaultSelImgs[i]);
                    navTVs[i].setTextColor(Color.parseColor(selTextColor));
                } else {
                    navIVs[i].setImageResource(defaultNorImgs[i]);
                    navTVs[i].setTextColor(Color.parseColor(norTextColor));
                }
            }

        } else {
            for (int i = 0; i < navIVs.length; i++) {
                navTVs[i].setText(navConfigEntity.getAreas().get(i).getTitle());
                if (tagMap.get(i).equals(fragTag)) {
                    // The selected tab loads the large icon, and the default selected image is
                    // shown as a placeholder until it arrives.
                    GlideApp.with(context)
                            .load(navConfigEntity.getAreas().get(i).getIcon_large_url())
                            .placeholder(defaultSelImgs[i])
                            .into(navIVs[i]);

                    navTVs[i].setTextColor(Color.parseColor(selTextColor));
                } else {
                    // Unselected tabs load the small icon, with the default normal image as the
                    // placeholder.
                    GlideApp.with(context)
                            .load(navConfigEntity.getAreas().get(i).getIcon_small_url())
                            .placeholder(defaultNorImgs[i])
                            .into(navIVs[i]);
                    navTVs[i].setTextColor(Color.parseColor(norTextColor));
                }
            }

        }

    }
}
