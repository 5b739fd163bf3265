/*
 * Converts an order-history response into a list of RechargeOrderEntity, one per element of
 * data.orderArray in response order. Each entity gets sixteen string fields copied across by name.
 * An unsuccessful response is only logged with its message and yields an empty list. A
 * JSONException is printed and yields whatever orders were parsed before it. Other exceptions are
 * not caught here and reach the RxJava chain.
 */
package com.melrolix.wdbbw.kidsplace.module.order.manager;

import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.order.entity.RechargeOrderEntity;

import java.util.ArrayList;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//订单管理
public class RechargeOrderFunction implements Function<String, ArrayList<RechargeOrderEntity>> {


    /**
     * Log lines from this class appear under this tag value, not under the class name.
     */
    public final String TAG="ActiveOrderFunction"  ;


    public RechargeOrderFunction() {

    }

    @Override
    public ArrayList<RechargeOrderEntity> apply(String s) throws Exception {


        // The full response body goes to the debug log before parsing.
        Log.d(TAG,"recharge1001 报文"+ s);

        ArrayList<RechargeOrderEntity> rechargeOrderEntityList = new ArrayList<>();



        try {

            //解析数据
            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
            if(responseEntity.isSuccess()){

                //拿到data中的dataJsonObject


                JSONObject jsonObject = responseEntity.getDataJO();

                // getJSONArray throws JSONException when orderArray is missing or not an array,
                // and the catch then returns the empty list.
                JSONArray dataArray = jsonObject.getJSONArray("orderArray");
                if (dataArray != null) {
                    for (int i = 0; i < dataArray.length(); i++) {

                        // A new entity is made for each element and is added to the list only
                        // after all its setters have run.
                        RechargeOrderEntity rechargeOrderEntity = new RechargeOrderEntity();
                        //取出返回的数据
                        JSONObject dataArrayJSONObject = dataArray.getJSONObject(i);

                        // optString turns a missing key into an empty string and a number into its
                        // text, e.g. 12.5 becomes "12.5", so amounts stay strings and are not
                        // reformatted.
                        String price = dataArrayJSONObject.optString("price");//--- 订单价格
                        String order_title = dataArrayJSONObject.optString("order_title");//--- 订单标题
                        String amount = dataArrayJSONObject.optString("amount");//--- 金额
                        String realAmount = dataArrayJSONObject.optString("realAmount");//--- 实际金额
                        String payMethodName = dataArrayJSONObject.optString("payMethodName");//--- 订单支付方式
                        String store_name = dataArrayJSONObject.optString("store_name");//--- 门店名称
                        String order_time = dataArrayJSONObject.optString("order_time");//--- 订单时间
                        String card_id = dataArrayJSONObject.optString("card_id");//--- 关联卡号
                        String rtn_user_name = dataArrayJSONObject.optString("rtn_user_name");//--- 关联接收人
                        String rtnFlag = dataArrayJSONObject.optString("rtnFlag");//--- 是否允许退款
                        String shopId = dataArrayJSONObject.optString("shopId");
                        String state = dataArrayJSONObject.optString("state");//--- 订单状态

                        String uuid = dataArrayJSONObject.optString("uuid");//--- uuid
                        String inputName = dataArrayJSONObject.optString("inputName");

                        String invoiceMsg = dataArrayJSONObject.optString("invoiceMsg");//发票信息

                        String invoiceUrl = dataArrayJSONObject.optString("invoiceUrl");//发票链接
                        //把返回的数据放入实体类


                        rechargeOrderEntity.setPrice(price);
                        rechargeOrderEntity.setOrder_title(order_title);
                        rechargeOrderEntity.setAmount(amount);
                        rechargeOrderEntity.setRealAmount(realAmount);
                        rechargeOrderEntity.setPayMethodName(payMethodName);
                        rechargeOrderEntity.setStore_name(store_name);
                        rechargeOrderEntity.setOrder_time(order_time);
                        rechargeOrderEntity.setCard_id(card_id);
                        rechargeOrderEntity.setRtn_user_name(rtn_user_name);
                        rechargeOrderEntity.setRtnFlag(rtnFlag);
                        rechargeOrderEntity.setShopId(shopId);
                        rechargeOrderEntity.setState(state);
                        rechargeOrderEntity.setUuid(uuid);
                        rechargeOrderEntity.setInputName(inputName);
                        rechargeOrderEntity.setInvoiceMsg(invoiceMsg);
                        rechargeOrderEntity.setInvoiceUrl(invoiceUrl);


                        rechargeOrderEntityList.add(rechargeOrderEntity);
                    }
                }


            } else {
                //错误只记录日志
                String message = responseEntity.getMessage();
                // Unlike the card and package parsers, nothing is thrown here, so downstream
                // simply receives an empty list.
                Log.d(TAG,"recharge1001 解析错误:"+message);

            }
        } catch (JSONException e) {
            e.printStackTrace();

        }







        return rechargeOrderEntityList;
    }
}
