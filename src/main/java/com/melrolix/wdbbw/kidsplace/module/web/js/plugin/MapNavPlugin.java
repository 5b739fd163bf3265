/*
 * Starts driving directions to a target sent by the page. exec stores the caller's and the
 * target's coordinates and the target name, then tries the Baidu Maps app, falls back to the Gaode
 * map app, and finally to Baidu's web direction page in a browser. Whether the Baidu app is
 * installed is judged by the existence of its data directory. Nothing is reported back to the
 * page.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.module.web.js.BaseWebFragment;
import com.melrolix.wdbbw.kidsplace.module.web.js.YHXXJSPlugin;
import com.tencent.smtt.sdk.WebView;

import java.io.File;

import org.json.JSONObject;

public class MapNavPlugin extends YHXXJSPlugin {

    public Activity activityContext;
    public WebView wv;
    public int requestCode;
    public String action;//访问动作
    public JSONObject originConfigJO; //所有数据配置信息
    /**
     * These five values come from "parameter" as strings, empty when absent; the origin
     * coordinates are used only by the web fallback.
     */
    public String targetName;
    public String myLongitude;
    public String myLatitude;
    public String targetLatitude;
    public String targetLongitude;

    /**
     *  检测本地是否安装该APP
     */
    private boolean isInstallByread(String uri) {
        // Takes a package name and reports whether /data/data/<package> exists as seen from this
        // process.
        return new File("/data/data/" + uri).exists();
    }

    /**
     * 设置用百度地图app规划路线，启动百度地图实现
     */
    private void setUpBaiduAPPByMine(){
        try {
            // Empty or non-numeric target coordinates make parseDouble below throw. The catch at
            // the end only prints it, so neither the Gaode nor the web fallback runs.
            if(isInstallByread("com.baidu.BaiduMap")){
                Intent intent=new Intent();
                // 将通用坐标转换成百度坐标
                CoordinateConverter converter = new CoordinateConverter();
                // 待转换坐标类型
                converter.from(CoordinateConverter.CoordType.COMMON);
                // 待转换坐标
                converter.coord(new LatLng(Double.parseDouble(targetLatitude), Double.parseDouble(targetLongitude)));
                LatLng desLatLng = converter.convert();
                // The destination name and converted coordinates are joined into the URI
                // unencoded, the origin is left to the map app as the current position, and this
                // app's package goes in src.
                intent.setData(Uri.parse("baidumap://map/direction?" +
                        "origin=我的位置&" +
                        "destination=name:" + targetName + "|latlng:" +
                        desLatLng.latitude + "," + desLatLng.longitude+ "&" +
                        "mode=driving&" +
                        "src=" + activityContext.getPackageName()));
                activityContext.startActivity(intent);
            }else{
                // Only a missing Baidu data directory leads here; a failure while starting the
                // Baidu app does not.
                setUpGaodeAppByMine();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     *  设置用高德地图app导航，启动高德地图实现
     */
    private void setUpGaodeAppByMine(){
        try {
            // Target values are URI-encoded here. If no activity handles the androidamap URI,
            // startActivity throws and the web fallback below runs.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?sourceApplication="+activityContext.getPackageName()+"&sname=我的位置&dlat="+Uri.encode(targetLatitude)+"&dlon="+Uri.encode(targetLongitude)+"&dname="+Uri.encode(targetName)+"&dev=0&m=0&t=2"));
            activityContext.startActivity(intent);
        }catch(Exception e){
            e.printStackTrace();
            // The web page gets both endpoints, including the caller's position, with coordinates
            // marked as gcj02 and the target passed without the Baidu conversion.
            String uri ="http://api.map.baidu.com/direction?" +
                    "origin=name:我的位置" + "|latlng:" + myLatitude + "," + myLongitude + "&" +
                    "destination=name:" + targetName + "|latlng:" + targetLatitude + "," + targetLongitude + "&" +
                    "mode=driving&" +
                    "origin_region=北京&" +
                    "destination_region=北京&" +
                    "output=html&" +
                    "coord_type=gcj02" +
                    "&src=" + activityContext.getPackageName();
            Uri webUri = null;
            try {
                webUri = Uri.parse(uri);
                Intent webIntent = new Intent(Intent.ACTION_VIEW,webUri);
                activityContext.startActivity(webIntent);
            } catch (Exception ex) {
                ex.printStackTrace();
                // This toast appears when even the browser intent cannot be started.
                CustomToastManager.showCenterOnlyTextToast(activityContext, "系统没有安装浏览器");
            }
        }
    }


    @Override
    public void exec(AppCompatActivity activityContext, BaseWebFragment baseFragment,WebView wv, int requestCode, String config) {
        try {
            this.activityContext = activityContext;
            this.wv = wv;
            this.requestCode = requestCode;
            this.originConfigJO = new JSONObject(config);
            this.action = this.originConfigJO.getString("action");
            JSONObject paramter = originConfigJO.getJSONObject("parameter");
            myLongitude = paramter.optString("myLon");
            myLatitude = paramter.optString("myLat");
            targetName = paramter.optString("destinationName");
            targetLatitude = paramter.optString("destinationLat");
            targetLongitude = paramter.optString("destinationLon");
            // Errors in the navigation chain are handled inside the helpers, so the catch below
            // covers config errors.
            setUpBaiduAPPByMine();
        } catch (Exception e) {
            e.printStackTrace();
            CustomToastManager.showCenterOnlyTextToast(activityContext, "Native接口层异常："+e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
