/*
 * Parses a discount-calculation response into a RechargeDiscountEntity. It holds four amounts
 * formatted as plain decimal strings, the payment type, the first coupon's name or a placeholder,
 * and the gift list. An unsuccessful response is thrown with its message, so callers see it
 * through the RxJava error path.
 */
package com.melrolix.wdbbw.kidsplace.module.order.manager;

import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.order.entity.RechargeDiscountEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 直接抵扣费用信息
 */
public class RechargeReduceFunction implements Function<String,RechargeDiscountEntity> {
    @Override
    public RechargeDiscountEntity apply(String payMesssage) throws Exception {
        Log.i("lln","sss="+payMesssage);
        RechargeDiscountEntity discountEntity = new RechargeDiscountEntity();
        //解析数据
        ResponseEntity responseEntity = ResponseManager.parseResponse(payMesssage);
        if (responseEntity.isSuccess()) {

           JSONObject dataJO = responseEntity.getDataJO();

            // Each amount defaults to 0 when absent and is formatted without grouping or trailing
            // zeros, e.g. couponAmt 10.0 becomes "10" and 10.25 stays "10.25".
            DecimalFormat df = new DecimalFormat("###################.###########");

            double couponAmt = dataJO.optDouble("couponAmt",0);
            discountEntity.setCouponAmt(df.format(couponAmt));//抵扣金额


            double remainAmount = dataJO.optDouble("remainAmount",0);
            discountEntity.setRemainAmount(df.format(remainAmount));//剩余金额

            double favAmount = dataJO.optDouble("favAmount",0);
            discountEntity.setFavAmount(df.format(favAmount));

            double amount = dataJO.optDouble("amount",0);
            discountEntity.setAmount(df.format(amount));//支付金额

            JSONArray coupons = dataJO.optJSONArray("coupons");
            // optString leaves payType as an empty string when the key is missing.
            discountEntity.setPayType(dataJO.optString("payType"));//支付类型

            //取第一张优惠券的名称
            if(coupons!=null&&coupons.length()>0){
                // Only the first coupon's name is used and later coupons are ignored; without
                // coupons the placeholder 未选择优惠券 is set instead.
                String name1 ;
                JSONObject jSONObject1 = coupons.getJSONObject(0);
                name1 = jSONObject1.optString("name");
                discountEntity.setName(name1);
            }else {
                discountEntity.setName("未选择优惠券");
            }



            /**
             * 赠送的物品
             */
            List<RechargeDiscountEntity.Gift> gifts = new ArrayList<>();
            // A missing or empty gift array leaves the list empty, and the list is set on the
            // entity either way, so it is never null.
            JSONArray giftArray = dataJO.optJSONArray("gift");
            if(giftArray!=null&&giftArray.length()>0){
                for (int i = 0; i < giftArray.length(); i++) {
                    JSONObject giftJsonObject = giftArray.getJSONObject(i);
                    String name = giftJsonObject.optString("name");
                    // count falls back to 0 when the key is absent or non-numeric.
                    int count = giftJsonObject.optInt("count");
                    RechargeDiscountEntity.Gift gift = new RechargeDiscountEntity.Gift();
                    gift.setName(name);
                    gift.setCount(count);
                    gifts.add(gift);
                }
            }


            discountEntity.setGifts(gifts);

        }else{
            throw new Exception(responseEntity.getMessage());
        }
        return discountEntity;
    }
}
