/*
 * Turns the response into a list of RechargeEntity options, one per element of "resultList". Each
 * holds currency quantity and sale price, plus munit and code read from the element's nested
 * "inputCodes" object. The returned list is never empty. An empty result, a failed request and a
 * caught exception each append one entity that carries only an errorMsg.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.manager;

import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.pay.entity.RechargeEntity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

public class Recharge1013Function implements Function<String, List<RechargeEntity>> {
    @Override
    public List<RechargeEntity> apply(String response) throws Exception {
        Log.i("Recharge1013Function", "URL_RECHARGE_1013 报文----》："+response);
        List<RechargeEntity> rechargeEntities = new ArrayList<>();
        ResponseEntity responseEntity = ResponseManager.parseResponse(response);
        try {
            if (responseEntity.isSuccess()){
                JSONObject data = new JSONObject(responseEntity.getDataJO().toString());
                // 获取到结果列表
                JSONArray resultList = data.optJSONArray("resultList");
                // A missing "resultList", or a missing "inputCodes" in an element, makes a call
                // throw NullPointerException, which the catch turns into the parse-error entity.
                for (int i = 0; i < resultList.length(); i++) {
                    JSONObject resultObj = resultList.optJSONObject(i);
                    RechargeEntity rechargeEntity = new RechargeEntity();
                    rechargeEntity.setCurrencyQty(resultObj.optString("currencyQty"));
                    rechargeEntity.setSalePrice(resultObj.optString("salePrice"));
                    rechargeEntity.setMunit(resultObj.optJSONObject("inputCodes").optString("munit"));
                    rechargeEntity.setCode(resultObj.optJSONObject("inputCodes").optString("code"));
                    rechargeEntities.add(rechargeEntity);
                }
                // Example: two elements give two entities and skip this; zero elements give a
                // single entity carrying this message.
                if(rechargeEntities.size()==0){
                    RechargeEntity rechargeEntity = new RechargeEntity();
                    rechargeEntity.setErrorMsg("无数据返回，请联系开发人员");
                    rechargeEntities.add(rechargeEntity);
                }
            }else{
                String errorMes = responseEntity.getMessage();
                Log.d("Recharge1013Function", "URL_RECHARGE_1013 请求失败:"+errorMes);
                RechargeEntity rechargeEntity = new RechargeEntity();
                rechargeEntity.setErrorMsg(errorMes);
                rechargeEntities.add(rechargeEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Recharge1013Function", "URL_RECHARGE_1013 解析错误:"+e.getMessage());
            // Entities added before the throw are kept, so a throw on the third element returns
            // two parsed entries followed by this error entry.
            RechargeEntity rechargeEntity = new RechargeEntity();
            rechargeEntity.setErrorMsg("报文在解析的时候迷路了，需要找医生哦~");
            rechargeEntities.add(rechargeEntity);
        }

        return rechargeEntities;
    }
}
