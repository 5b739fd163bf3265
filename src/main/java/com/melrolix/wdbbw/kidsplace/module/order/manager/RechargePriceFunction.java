/*
 * Parses a price-and-coupon response into one RechargePriceEntity. The entity holds the formatted
 * price and discount, uuid, shopId, the coupon flag and a CouponsBean per element of data.coupons.
 * Nothing here is caught. An unsuccessful response is rethrown with its message, and a missing
 * coupons array throws, so both reach the RxJava chain's error path.
 */
package com.melrolix.wdbbw.kidsplace.module.order.manager;

import app.analytics.util.LogUtils;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.order.entity.RechargePriceEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 获取商品信息和优惠券信息
 */
public class RechargePriceFunction implements Function<String,RechargePriceEntity> {
    @Override
    public RechargePriceEntity apply(String doWing) throws Exception {


        // The raw response is logged at error level before parsing.
        LogUtils.logError("报文=="+doWing);


        ResponseEntity responseEntity = ResponseManager.parseResponse(doWing);

        RechargePriceEntity rechargePriceEntity = new RechargePriceEntity();

        if (responseEntity.isSuccess()) {
            JSONObject dataJO = responseEntity.getDataJO();

            String uuid = dataJO.optString("uuid");
            // Missing amounts default to 0 and format as "0". The pattern drops trailing zeros and
            // grouping, so 88.00 becomes "88" and 88.5 stays "88.5".
            double price = dataJO.optDouble("price",0);
            DecimalFormat df = new DecimalFormat("###################.###########");
            String pricestr = df.format(price);



            double favAmount = dataJO.optDouble("favAmount",0);
            String favAmountstr = df.format(favAmount);
            rechargePriceEntity.setFavAmount(favAmountstr);



            String shopId = dataJO.optString("shopId");

            boolean coupon = dataJO.optBoolean("coupon");

            rechargePriceEntity.setUuid(uuid);
            rechargePriceEntity.setPrice(pricestr);
            rechargePriceEntity.setShopId(shopId);
            rechargePriceEntity.setCoupon(coupon);


            // Unlike optJSONArray, getJSONArray throws when coupons is missing, so a successful
            // response must carry the array, even if it is empty.
            JSONArray coupons = dataJO.getJSONArray("coupons");

            List<RechargePriceEntity.CouponsBean> couponsBeanList = new ArrayList<>();
            for (int i = 0; i < coupons.length(); i++) {
                JSONObject couponsJSONObject = coupons.getJSONObject(i);
                RechargePriceEntity.CouponsBean couponsBean = new RechargePriceEntity.CouponsBean();

                String code = couponsJSONObject.optString("code");//券code
                String name = couponsJSONObject.optString("name");//券名称
                String couponPic = couponsJSONObject.optString("couponPic");//券图片url
                String couponTitle = couponsJSONObject.optString("couponTitle");//券title
                // Each coupon's own isCoupon defaults to false when absent and is read
                // independently of the top-level coupon flag.
                boolean isCoupon = couponsJSONObject.optBoolean("isCoupon");

                couponsBean.setCode(code);
                couponsBean.setName(name);
                couponsBean.setCouponPic(couponPic);
                couponsBean.setCouponTitle(couponTitle);
                couponsBean.setCoupon(isCoupon);
                couponsBeanList.add(couponsBean);


            }
            // The coupon list is set even when it is empty, so after a successful parse the entity
            // always holds a non-null list.
            rechargePriceEntity.setCoupons(couponsBeanList);
        }else{
            throw new Exception(responseEntity.getMessage());
        }



        return rechargePriceEntity;
    }
}
