/*
 * Turns a raw response string into a list of TicketsEntity. The body goes through
 * ResponseManager.parseResponse, the array under the data object's "ticketS" key is read, and each
 * element is mapped with Gson. Inside an RxJava operator such as map, an exception thrown here is
 * delivered as onError.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.function;

import android.util.Log;

import com.google.gson.Gson;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.entity.TicketsEntity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the "ticketS" array of the response data into a list of tickets.
 */
public class GrowthCourse1028Function implements Function<String, List<TicketsEntity>> {

    public final String TAG = "GrowthCourse1028";

    @Override
    public List<TicketsEntity> apply(String response) throws Exception {
        Log.d(TAG, "GrowthCourse1028Function==" + response);
        ResponseEntity responseEntity = ResponseManager.parseResponse(response);
        List<TicketsEntity> list = new ArrayList<>();
        // With no data object the method returns the empty list, never null.
        if (responseEntity.getDataJO() != null) {
            JSONArray ticketSs = responseEntity.getDataJO().optJSONArray("ticketS");
            // optJSONArray yields null when the key is missing or its value is not an array; that
            // case and an empty array both leave the list empty.
            if (ticketSs!=null && ticketSs.length()>0){
                for (int i = 0; i < ticketSs.length(); i++) {
                    JSONObject ticketSs_ = ticketSs.optJSONObject(i);
                    list.add(new Gson().fromJson(ticketSs_.toString(), TicketsEntity.class));
                }
            }


        }

        return list;
    }

}
