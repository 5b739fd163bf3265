/*
 * Builds RechargeRecylerEntity items from the coinInfo array of a response, as an RxJava mapping
 * step. The store code given to the constructor is stamped on every item, and each item is marked
 * group type 1 with empty content. Every failure, including an unsuccessful response, ends in an
 * empty or partial list rather than an error.
 */
package com.melrolix.wdbbw.kidsplace.module.order.manager;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.order.entity.RechargeRecylerEntity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeyuanTocanFunction implements Function<String, List<RechargeRecylerEntity>> {


    public final String TAG = "RechargeComboFunction";
    public String storeCode;

    public LeyuanTocanFunction(String storeCode) {
        this.storeCode = storeCode;
    }

    @Override
    public List<RechargeRecylerEntity> apply(String response) throws Exception {
        List<RechargeRecylerEntity> rechargeEntityList = new ArrayList<>();
        try {
            ResponseEntity responseEntity = ResponseManager.parseResponse(response);
            if (responseEntity.isSuccess()) {
                JSONObject dataJO = responseEntity.getDataJO();
                JSONArray coinInfo = dataJO.optJSONArray("coinInfo");
                if (null != coinInfo) {
                    for (int i = 0; i < coinInfo.length(); i++) {
                        JSONObject jsonObject = coinInfo.getJSONObject(i);

                        String id = jsonObject.optString("id");
                        String name = jsonObject.optString("name");
                        // The sale price is what ends up in the entity's price field.
                        String oldPrice = jsonObject.optString("salePrice");
                        String image = jsonObject.optString("image");



                        RechargeRecylerEntity rechargeComboEntity = new RechargeRecylerEntity();
                        rechargeComboEntity.setImage(image);

                        rechargeComboEntity.setId(id);
                        // Only the name passes through notNull; other optString values keep the
                        // text null if the server sends a JSON null.
                        rechargeComboEntity.setTitle(notNull(name));
                        rechargeComboEntity.setCode(jsonObject.optString("code"));
                        rechargeComboEntity.setGroupType(1);
                        rechargeComboEntity.setStoreCode(storeCode);
                        rechargeComboEntity.setContent("");
                        rechargeComboEntity.setPrice(oldPrice);

                        rechargeEntityList.add(rechargeComboEntity);
                    }
                }
            } else {
                String message = responseEntity.getMessage();
                // Thrown inside the try, so the catch just below handles it and the caller gets an
                // empty list; the message is only printed.
                throw new Exception(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rechargeEntityList;
    }

    /**
     * Maps the literal text null, which Android's optString produces for a JSON null value, to an
     * empty string. An actual null argument is returned as is.
     */
    private String notNull(String string) {
        if ("null".equals(string)) {
            return "";
        }
        return string;
    }



}
