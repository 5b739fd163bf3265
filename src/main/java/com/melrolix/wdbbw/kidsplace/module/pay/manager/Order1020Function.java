/*
 * Reads the order uuid and its paid flag from the response into an Order1020Entity. errorMsg is
 * set only on failure (server message) or on a caught exception (fixed text). A success leaves it
 * at whatever value the entity starts with.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.manager;

import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.pay.entity.Order1020Entity;

import io.reactivex.functions.Function;

import org.json.JSONObject;

public class Order1020Function implements Function<String, Order1020Entity> {

    @Override
    public Order1020Entity apply(String response) throws Exception {
        Log.i("Order1020Function", "URL_ORDER_1020 报文----》："+response);
        ResponseEntity responseEntity = ResponseManager.parseResponse(response);
        Order1020Entity orderEntity = new Order1020Entity();
        try {
            if (responseEntity.isSuccess()){
                JSONObject data = new JSONObject(responseEntity.getDataJO().toString());
                // 设置订单uuid
                orderEntity.setUuid(data.optString("uuid"));
                // optBoolean gives false when "isPay" is absent or cannot be read as a boolean, so
                // a missing flag reads as unpaid.
                orderEntity.setPay(data.optBoolean("isPay"));
            }else{
                String errorMes = responseEntity.getMessage();
                Log.d("Order1020Function", "URL_ORDER_1020 请求失败:"+errorMes);
                orderEntity.setErrorMsg(errorMes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Order1020Function", "URL_ORDER_1020 解析错误:"+e.getMessage());
            orderEntity.setErrorMsg("报文在解析的时候迷路了，需要找医生哦~");
        }

        return orderEntity;
    }
}
