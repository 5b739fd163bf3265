/*
 * Answers a page's request for the device position. exec parses the JSON config, asks for coarse
 * and fine location permission through RxPermissions, and on grant starts location updates through
 * LocationManager with a listener that answers the page via callBack. The first GPS or network fix
 * sends a success payload with latitude and longitude and stops updates. A null location, another
 * fix type, a refused permission, a permission error or a bad config each send a failure with an
 * empty object. The isLocation flag, shared between exec and the listener, keeps a success from
 * being sent twice.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.melrolix.wdbbw.kidsplace.global.LocationManager;
import com.melrolix.wdbbw.kidsplace.module.web.js.BaseWebFragment;
import com.melrolix.wdbbw.kidsplace.module.web.js.YHXXJSPlugin;
import com.tencent.smtt.sdk.WebView;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

public class GPSLocationPlugin extends YHXXJSPlugin {
    public Activity activityContext;
    public WebView wv;
    public int requestCode;
    public String action;
    public JSONObject originConfigJO;
    /**
     * Reset by every exec and set by the first usable fix; while it is true, later GPS or network
     * fixes for the same request are ignored.
     */
    public boolean isLocation = false;


    @Override
    public void exec(final AppCompatActivity activityContext, final BaseWebFragment baseFragment, final WebView wv, int requestCode, String config) {
        try {
            this.activityContext = activityContext;
            this.wv = wv;
            this.requestCode = requestCode;
            // A config that is not valid JSON or lacks "action" throws here and falls to the catch
            // at the end, which sends a failure.
            originConfigJO = new JSONObject(config);
            action = originConfigJO.getString("action");
            isLocation = false;
            // The subscriber receives a single Boolean that is true only when both permissions are
            // granted.
            new RxPermissions(activityContext).request(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {//申请成功
                                LocationManager.startLocation(activityContext, new BDAbstractLocationListener() {
                                    @Override
                                    public void onReceiveLocation(BDLocation location) {
                                        if (location == null){
                                            callBack(wv, originConfigJO, STATUS_FAIL, new JSONObject());
                                        }else {
                                            int locType = location.getLocType();
                                            // Only these two fix types count as a position; any
                                            // other type sends a failure, and since stopping
                                            // happens only on success, updates keep arriving.
                                            if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation) {
                                                if (!isLocation){
                                                    isLocation = true;
                                                    // Stopping before the callback ends updates for this
                                                    // request once a position has been reported.
                                                    LocationManager.stopLocaiton();
                                                    double localLatitude = location.getLatitude();
                                                    double localLongitude = location.getLongitude();
                                                    JSONObject jsonObject = new JSONObject();
                                                    try {
                                                        jsonObject.put("latitude", localLatitude);
                                                        jsonObject.put("longitude", localLongitude);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    callBack(wv, originConfigJO, STATUS_SUCCESS, jsonObject);
                                                }
                                            } else {
                                                callBack(wv, originConfigJO, STATUS_FAIL, new JSONObject());
                                            }
                                        }
                                    }
                                });
                            } else {
                                callBack(wv, originConfigJO, STATUS_FAIL, new JSONObject());
                            }
                        }

                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            callBack(wv, originConfigJO, STATUS_FAIL, new JSONObject());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            callBack(wv, originConfigJO, STATUS_FAIL, new JSONObject());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
