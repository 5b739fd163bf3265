/*
 * Reads the transaction id from a successful response into a PayEntity. errorMsg gives the
 * outcome: null on success, the server message when the request fails, a fixed text when parsing
 * throws.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.manager;

import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.pay.entity.PayEntity;

import io.reactivex.functions.Function;

import org.json.JSONObject;

public class Pay1005Function implements Function<String, PayEntity> {

    @Override
    public PayEntity apply(String response) throws Exception {
        Log.i("Pay1005Function", "URL_PAY_1005 报文----》：" + response);
        ResponseEntity responseEntity = ResponseManager.parseResponse(response);

        PayEntity payEntity = new PayEntity();
        // Preset so the failure branch, which only logs, still hands back the server message.
        payEntity.setErrorMsg(responseEntity.getMessage());

        try {
            if (responseEntity.isSuccess()) {
                JSONObject data = new JSONObject(responseEntity.getDataJO().toString());
                payEntity.setTranId(data.optString("tranId"));
                payEntity.setErrorMsg(null);
                // Returns directly once errorMsg is cleared; the final return serves failure and
                // exception.
                return payEntity;
            } else {
                String errorMes = responseEntity.getMessage();
                Log.d("Pay1005Function", "URL_PAY_1005 请求失败:" + errorMes);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Pay1005Function", "URL_PAY_1005 解析错误:" + e.getMessage());
            payEntity.setErrorMsg("报文在解析的时候迷路了，需要找医生哦~");
        }

        return payEntity;
    }
}
