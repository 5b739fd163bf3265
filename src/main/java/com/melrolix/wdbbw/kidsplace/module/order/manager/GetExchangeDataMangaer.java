package com.melrolix.wdbbw.kidsplace.module.order.manager;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.order.entity.ExchangeEnity;

import f.a.b.c_2;

import app.analytics.util.g_2;
import i.w.a.r.c.a_2;

import java.util.HashMap;
import java.util.Map;

import m.b.d0.b;
import m.b.p_2;

import org.json.JSONObject;

public class GetExchangeDataMangaer {
    public static final String TAG = "GetExchangeDataMangaer";


    /**
     * Fetches the packages that may be bought together with the current one and hands the parsed
     * entity to observer.
     */
    public static void getExchangeData(AppCompatActivity appCompatActivity, String goodsSkuSid, String goodsGroupCode, p_2<ExchangeEnity> observer) {
        // An exception while building or starting the request is only logged; observer is never
        // told about it.
        try {
            Map<String, Object> wrapMap = new HashMap<String, Object>();
            wrapMap.put("storeId", goodsSkuSid);
            wrapMap.put("goodsInputCode", goodsGroupCode);
            URLEntity urlEntity = URLManager.getURL("raisepricepay1001", wrapMap);
            g_2.a(TAG, "当前套餐可搭配购买的套餐：" + urlEntity.url + "  " + "当前套餐可搭配购买的套餐：" + urlEntity.jsonParams);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .b(b.b()).a(b.a())
                    .b(new m.b.y.g_2<String, ExchangeEnity>() {
                        @Override
                        public ExchangeEnity apply(String s) throws Exception {
                            g_2.a(TAG, "当前套餐可搭配购买的套餐：" + s);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                            // A failed response returns null and drops the server message, so no
                            // parsed entity reaches the observer in that case.
                            if (responseEntity.isSuccess()) {
                                JSONObject jsonObject = responseEntity.getDataJO();
                                Gson gson = new Gson();
                                // Gson maps the data object by field name onto ExchangeEnity; keys
                                // with no matching field are ignored.
                                ExchangeEnity exchangeEnity = gson.fromJson(jsonObject.toString(), ExchangeEnity.class);
                                g_2.a(TAG, "当前套餐可搭配购买的套餐：exchangeEnity" + ".toString" + exchangeEnity.toString());
                                return exchangeEnity;
                            } else {
                                return null;
                            }
                        }
                    }).a(m.b.v.c.a_2.a()).a(i.w.a.c_2.a(a_2.a(appCompatActivity, c_2.a_2.ON_DESTROY))).a(observer);
        } catch (Exception e) {
            e.printStackTrace();
            g_2.b(TAG, "当前套餐可搭配购买的套餐：" + e.getMessage());

        }

    }
}
