/*
 * Loads the "my page" navigation menu as groups of MenuEntity items, showing cached data first and
 * fresh server data after it. loadWodeMenuList parses the cached JSON with parseWodeMenuData and
 * emits it, posts to the given URL code, caches the new data and emits it again. All of this runs
 * on io, and the results are delivered on the main thread until the activity's ON_DESTROY. The
 * cache key combines a prefix, the URL code and the member id, so each user and menu endpoint
 * keeps its own entry.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager;

import android.arch.lifecycle.Lifecycle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.global.database.MapCacheBox;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.MenuEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.MenuGroupEntity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.analytics.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * APP导航菜单管理类   用来解析导航菜单数据，并转成对象数据
 */
public class MenuManager {
    public static final String TAG="MenuManager";
    /**
     * Key example: URL code menu01 with member id 123 gives WoDeMenuCachePrefix_menu01_123; when
     * signed out the key ends in _0 because getMemberId falls back to "0".
     */
    public static final String WoDeMenuCachePrefix="WoDeMenuCachePrefix_";    //"我的页面"导航菜单缓存数据key的前缀

    /**
     * 获取"我的页面"导航菜单列表数据
     */
    public static void loadWodeMenuList(final AppCompatActivity activityContext, final String URLCode, Observer<List<MenuGroupEntity>> observer){

        // The observer can get onNext twice: first the cached list, which is empty when nothing is
        // cached, then the server list on success.
        Observable.create(new ObservableOnSubscribe<List<MenuGroupEntity>>(){

            @Override
            public void subscribe(ObservableEmitter<List<MenuGroupEntity>> emitter) throws Exception {
                //读取缓存数据
                try{
                    // A failure while reading the cache is logged and swallowed, so the network
                    // request still goes ahead.
                    String cacheJsonData= MapCacheBox.get(WoDeMenuCachePrefix+URLCode+"_"+LoginManager.getMemberId());
                    LogUtils.logDebugTag(TAG,"从缓存中读取个人中心导航菜单数据："+cacheJsonData);
                    List<MenuGroupEntity> menuList = MenuManager.parseWodeMenuData(cacheJsonData);
                    emitter.onNext(menuList);
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtils.logErrorTag(TAG,"从缓存中读取个人中心导航菜单错误："+e.getMessage());
                }

                //请求最新导航菜单数据
                Map<String, Object> jsonParams = new HashMap<>();
                URLEntity urlEntity = URLManager.getURL(URLCode, jsonParams);
                LogUtils.logDebugTag(TAG,"个人中心导航菜单请求入参："+urlEntity.url+"  参数："+urlEntity.jsonParams);
                // syncPost blocks the io thread; if it or the parsing throws, Observable.create
                // routes the exception to the observer's onError and no fresh list is emitted.
                String responseStr = App.getAsyncHttpClient().syncPost(urlEntity.url, urlEntity.jsonParams);
                LogUtils.logDebugTag(TAG,"个人中心导航菜单请求报文："+responseStr);
                ResponseEntity responseEntity = ResponseManager.parseResponse(responseStr);
                // On a non-success response the cache is left as it is, and the stream completes
                // after only the cached emission.
                if (responseEntity.isSuccess()) {
                    //缓存数据
                    JSONObject dataJO = responseEntity.getDataJO();
                    // The cache stores dataJO as text, the same form that parseWodeMenuData reads
                    // back from it.
                    MapCacheBox.put(WoDeMenuCachePrefix+URLCode+"_"+LoginManager.getMemberId(),dataJO.toString());
                    emitter.onNext(MenuManager.parseWodeMenuData(dataJO.toString()));
                }
                emitter.onComplete();

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext,Lifecycle.Event.ON_DESTROY)))
                .subscribe(observer);

    }

    /**
     * 解析配置数据，并进行分类
     * 返回一个分组列表
     */
    public static List<MenuGroupEntity> parseWodeMenuData(String configData){
        List<MenuGroupEntity> menuGroupEntities = new ArrayList<>();
        // Any JSON error stops parsing and returns the groups finished so far. A group is added
        // only after all of its nodes parse, so one bad node drops that group and every later one.
        try{
            // Null or empty input returns an empty list rather than throwing.
            if(!TextUtils.isEmpty(configData)) {
                JSONObject dataJO = new JSONObject(configData);
                // Each area needs nav_id, title and nodes, and each node needs title,
                // icon_large_url, page_url, menu_id and is_login, because getString throws on a
                // missing key.
                JSONArray areas = dataJO.getJSONArray("areas");
                for(int i=0;i<areas.length();i++){
                    JSONObject group = areas.getJSONObject(i);
                    MenuGroupEntity menuGroupEntity = new MenuGroupEntity();
                    String groupId = group.getString("nav_id");             //分组id
                    String groupTitle = group.getString("title");           //分组标题
                    JSONArray nodes = group.getJSONArray("nodes");
                    List<MenuEntity> menuList = new ArrayList<>();
                    for(int j=0;j<nodes.length();j++){
                        JSONObject nodeJO = nodes.getJSONObject(j);
                        String menuTitle = nodeJO.getString("title");                     //菜单标题
                        String menuImgUrl = nodeJO.getString("icon_large_url");           //菜单图标url
                        String menuLinkUrl = nodeJO.getString("page_url");                //菜单点击后的链接url
                        String menuId =nodeJO.getString("menu_id");
                        String isLogin =nodeJO.getString("is_login");
                        MenuEntity menuEntity = new MenuEntity();
                        menuEntity.setMenuId(menuId);
                        menuEntity.setMenuTitle(menuTitle);
                        menuEntity.setMenuImgUrl(menuImgUrl);
                        menuEntity.setMenuLinkUrl(menuLinkUrl);
                       // An is_login of Y or y marks the menu as needing login; any other value,
                       // such as N or an empty string, does not.
                       if("Y".equalsIgnoreCase(isLogin)){
                           menuEntity.setMenuReuqestLogin(true);
                       }else{
                           menuEntity.setMenuReuqestLogin(false);
                       }
                        menuList.add(menuEntity);
                    }
                    menuGroupEntity.setGroupTitle(groupTitle);
                    menuGroupEntity.setGroupId(groupId);
                    menuGroupEntity.setMenuList(menuList);
                    menuGroupEntities.add(menuGroupEntity);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The list is never null; callers get an empty or partial list instead of an exception.
        return menuGroupEntities;
    }
}
