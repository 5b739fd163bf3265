/*
 * Converts a card list response into CardInfosBean objects, one per entry of cardInfos, as an
 * RxJava mapping step. Two response-level totals, total_easy_coin and eqTotalCoinNum, are copied
 * into every card alongside the card's own fields. All failures are caught, so the result holds
 * the cards parsed before the first failure, possibly none.
 */
package com.melrolix.wdbbw.kidsplace.module.order.manager;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.order.entity.QrCodeCardEntity;

import java.util.ArrayList;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

public class QrCodeFunction implements Function<String, ArrayList<QrCodeCardEntity.DataBean.CardInfosBean>> {
    public final String TAG = "QrCodeFunction";

    @Override
    public ArrayList<QrCodeCardEntity.DataBean.CardInfosBean> apply(String response) throws Exception {

        ArrayList<QrCodeCardEntity.DataBean.CardInfosBean> qrCodeCardEntityList = new ArrayList<>();
        try {
            ResponseEntity responseEntity = ResponseManager.parseResponse(response);
            if (responseEntity.isSuccess()) {
                JSONObject dataJO = responseEntity.getDataJO();


                // optInt gives 0 when a total is missing, and every card then carries 0.
                int totalEasyCoin = dataJO.optInt("total_easy_coin");
                int eqTotalCoin = dataJO.optInt("eqTotalCoinNum"); // --- 合并音符
                JSONArray cardInfos = dataJO.optJSONArray("cardInfos");


                // If cardInfos is absent, optJSONArray returns null and length() throws, and the
                // catch then leaves the list empty.
                for (int i = 0; i < cardInfos.length(); i++) {
                    String js = cardInfos.getJSONObject(i).toString();
                    JSONObject jsonObject = cardInfos.getJSONObject(i);
                    // getString and getInt make these fields required: a card missing any of them,
                    // or with a non-numeric status, throws and stops the loop. With three cards
                    // where the second lacks store_code, only the first is returned.
                    String storeName = jsonObject.getString("store_name");
                    String cardId = jsonObject.getString("card_id");
                    String codeUrl = jsonObject.getString("card_qr_code");
                    String barCodeUrl = jsonObject.getString("opposite_scan");
                    String storeCode = jsonObject.getString("store_code");
                    // The coin fields use optInt and default to 0 when absent.
                    int coin = jsonObject.optInt("easy_coin");
                    int dayCoin = jsonObject.optInt("day_coin");
                    int unActiveRemainAmount = jsonObject.optInt("unActiveRemainAmount");
                    int status = jsonObject.getInt("status");

                    QrCodeCardEntity.DataBean.CardInfosBean cardInfo = new QrCodeCardEntity.DataBean.CardInfosBean();
                    cardInfo.setCard_id(cardId);
                    cardInfo.setStatus(status);
                    cardInfo.setStore_code(storeCode);
                    cardInfo.setStore_name(storeName);
                    cardInfo.setCard_qr_code(codeUrl);
                    cardInfo.setOpposite_scan(barCodeUrl);
                    cardInfo.setEasy_coin(coin);
                    cardInfo.setDay_coin(dayCoin);
                    cardInfo.setUnActiveRemainAmount(unActiveRemainAmount); // --- 无效音符
                    cardInfo.setTotalCoin(totalEasyCoin); // --- 合并音符
                    cardInfo.setEqTotalCoinNum(eqTotalCoin); // --- 合并音符
                    qrCodeCardEntityList.add(cardInfo);
                }


            } else {
                String message = responseEntity.getMessage();
                // The catch just below handles this, so an unsuccessful response yields an empty
                // list rather than an error.
                throw new Exception(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return qrCodeCardEntityList;
    }


}
