/*
 * Maps a successful response to an Order1002Entity holding uuid, created and realAmount. errorMsg
 * gives the outcome: null on success, the server message on a failed request, a fixed parse-error
 * text when an exception is caught.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.manager;

import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.pay.entity.Order1002Entity;

import io.reactivex.functions.Function;

import org.json.JSONObject;

public class Order1002Function implements Function<String, Order1002Entity> {

    @Override
    public Order1002Entity apply(String response) throws Exception {
        Log.i("Order1002Function", "URL_ORDER_1002 报文----》："+response);
        ResponseEntity responseEntity = ResponseManager.parseResponse(response);

        Order1002Entity order1002Entity = new Order1002Entity();
        // Preset so the failure branch, which only logs, still returns the server message.
        order1002Entity.setErrorMsg(responseEntity.getMessage());
        try {
            if (responseEntity.isSuccess()){

                JSONObject data = new JSONObject(responseEntity.getDataJO().toString());
                // 设置uuid
                order1002Entity.setUuid(data.optString("uuid"));
                // 设置创建时间
                order1002Entity.setCreated(data.optString("created"));
                // 实际付款价格
                order1002Entity.setRealAmount(data.optString("realAmount"));
                order1002Entity.setErrorMsg(null);
                // Returns early after clearing errorMsg; the trailing return serves the failure
                // and exception paths.
                return order1002Entity;
            }else{
                Log.d("Order1002Function", "URL_ORDER_1002 请求失败:"+responseEntity.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Order1002Function", "URL_ORDER_1002 解析错误:"+e.getMessage());
            // Fields set before the throw stay on the entity alongside this text.
            order1002Entity.setErrorMsg("报文在解析的时候迷路了，需要找医生哦~");
        }
        return order1002Entity;
    }
}
