/*
 * Turns a card-list response body into one RechargeBannerEntity per element of data.cardInfos, in
 * response order, for use as an RxJava mapping step. Any exception, including the one raised for
 * an unsuccessful response, is printed and swallowed. The caller therefore receives a list instead
 * of an error. That list is empty when parsing fails before the first card, and it keeps the cards
 * already parsed when a later element fails.
 */
package com.melrolix.wdbbw.kidsplace.module.order.manager;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.order.entity.RechargeBannerEntity;

import java.util.ArrayList;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

//获取实体卡信息
public class RechargeCardFunction implements Function<String, ArrayList<RechargeBannerEntity>> {
    public final String TAG="RechargeCardFunction";

    public RechargeCardFunction() {

    }


    @Override
    public ArrayList<RechargeBannerEntity> apply(String s) throws Exception {

        ArrayList<RechargeBannerEntity> cardInfosList = new ArrayList<>();

        try {

            //解析数据
            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
            if(responseEntity.isSuccess()){

                JSONObject dataObject = responseEntity.getDataJO();


                // getJSONArray throws when cardInfos is missing or not an array, and the catch
                // below then returns the empty list.
                JSONArray cardInfos = dataObject.getJSONArray("cardInfos");


                for (int i = 0; i < cardInfos.length(); i++) {
                    JSONObject cardInfosJSONObject = cardInfos.getJSONObject(i);

                    //取出返回的数据
                    String createTime=cardInfosJSONObject.optString("createTime");   //创建时间
                    String id=cardInfosJSONObject.optString("id");                    //id
                    String leaguerCode=cardInfosJSONObject.optString("leaguerCode");          //leaguerCode 用户code
                    String ownedBusiness=cardInfosJSONObject.optString("ownedBusiness");  //所属业务
                    String status=cardInfosJSONObject.optString("status");     //状态
                    String storeName=cardInfosJSONObject.optString("storeName");   //门店名称
                    String storeCode=cardInfosJSONObject.optString("storeCode");  //门店code
                    // Numeric fields default to 0 when missing or non-numeric and reach the entity
                    // as decimal strings, e.g. remainAmount 150 becomes "150".
                    int remainAmount=cardInfosJSONObject.optInt("remainAmount",0);        //剩余金额
                    int totalCoin=cardInfosJSONObject.optInt("totalCoin",0);
                    int ckZs=cardInfosJSONObject.optInt("ckZs",0);
                    int qxkZs=cardInfosJSONObject.optInt("qxkZs",0);
                    // virtual defaults to false and long_coin to 0 when absent.
                    boolean virtual = cardInfosJSONObject.optBoolean("virtual");// 虚拟卡
                    int long_coin = cardInfosJSONObject.optInt("long_coin");
                    // oppositeScan stays empty unless the opposite_scan key is present.
                    String oppositeScan = "";
                    if(cardInfosJSONObject.has("opposite_scan")){
                        oppositeScan = cardInfosJSONObject.optString("opposite_scan");//反向扫码卡类型
                    }


                    // Argument order differs from the read order: status comes before leaguerCode,
                    // and the three count strings come last, after virtual and long_coin.
                    RechargeBannerEntity rechargeBannerEntity = new RechargeBannerEntity(createTime, id, status, leaguerCode,
                            ownedBusiness, storeName, storeCode, remainAmount + "",
                            oppositeScan,virtual,long_coin,
                            totalCoin + "", ckZs + "", qxkZs + "");
                    cardInfosList.add(rechargeBannerEntity);


                }

            }else{
                String message = responseEntity.getMessage();


               // The failure message is thrown only into the handler below, so an unsuccessful
               // response also ends with an empty list.
               throw new Exception(message);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

       return cardInfosList;
    }








}
