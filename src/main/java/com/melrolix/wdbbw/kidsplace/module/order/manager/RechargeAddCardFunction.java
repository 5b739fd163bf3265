/*
 * Maps a raw add-card response body to the new card's uuid for an RxJava chain, giving null when
 * the body is null or empty or when ResponseManager reports the response as unsuccessful.
 */
package com.melrolix.wdbbw.kidsplace.module.order.manager;

import android.text.TextUtils;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;

import io.reactivex.functions.Function;

import org.json.JSONObject;

/**
 * 充值页面 添加卡
 */
public class RechargeAddCardFunction implements Function<String,String> {



    /**
     * @param doWing 报文
     * @return 添加成功时返回 uuid，否则为 null
     */
    @Override
    public String apply(String doWing) throws Exception {

        String uuid=null;


        if(!TextUtils.isEmpty(doWing)){
            ResponseEntity responseEntity = ResponseManager.parseResponse(doWing);
            if(responseEntity.isSuccess()){

                JSONObject dataJO = responseEntity.getDataJO();

                // optString gives an empty string rather than null when the data object has no
                // uuid key, so a successful response without a uuid returns "".
                uuid = dataJO.optString("uuid");

            }
        }


        return uuid;
    }
}
