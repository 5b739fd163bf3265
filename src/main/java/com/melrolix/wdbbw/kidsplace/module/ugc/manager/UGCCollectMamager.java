/*
 * Sends a favourite or unfavourite request for one video and hands the server's answer to a
 * caller-supplied Observer. The choice between the two requests depends only on whether the
 * video's favId is empty. The reply is parsed off the main thread, reduced to a single string, and
 * delivered on the main thread. Delivery stops once the owning fragment reaches ON_DESTROY.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.manager;

import android.arch.lifecycle.Lifecycle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.UGCVideoEntity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

public class UGCCollectMamager {
    public AndroidLifecycleScopeProvider from;
    public UGCCollectMamager(Fragment fragment) {
        // The scope is built once from the fragment, so every request made through this manager is
        // disposed when that fragment is destroyed.
        this.from = AndroidLifecycleScopeProvider.from(fragment, Lifecycle.Event.ON_DESTROY);
    }

    public void getUGCCollect(UGCVideoEntity entity, Observer<String> observer) {
        Map<String,Object> params=new HashMap<>();
        try {
            URLEntity urlEntity;
            // TextUtils.isEmpty treats both null and "" as empty, so either value leads to the
            // like1002 branch.
            if(TextUtils.isEmpty(entity.getFavId())){
                params.put("favType","4");
                params.put("favItemId",entity.getId());
                urlEntity = URLManager.getURL("like1002",params);
            }else {
                params.put("favId",entity.getFavId());
                urlEntity = URLManager.getURL("like1003",params);
            }
            App.getAsyncHttpClient()
                    .rxPost(urlEntity.url,urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map((Function<String, String>) response ->{
                        ResponseEntity responseEntity = ResponseManager.parseResponse(response);
                        // A failed response reaches the observer as an empty string rather than as
                        // an error, so the observer must check for "".
                        return responseEntity.isSuccess() ? responseEntity.getDataJO().optString("data") : "";
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(from))
                    .subscribe(observer);
        } catch (Exception e) {
            // Exceptions raised while building the request are only printed; the observer is never
            // called in that case. The entity's favId is not changed anywhere in this method.
            e.printStackTrace();
        }
    }

}
