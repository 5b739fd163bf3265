/*
 * Turns a raw response string into a list of ActivityGoods1001Entity for an RxJava Function,
 * choosing one of two parse paths by the fragmentType fixed at construction. Mode 0 hands the
 * goodList array to Gson and then stamps the constructor's openIng on each entry. Mode 1 walks
 * dataList and copies selected keys one by one into new entities. Empty input, a failed response,
 * a missing list and any other fragmentType all return the same empty, non-null list.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.function;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.entity.ActivityGoods1001Entity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityGoods1001Function implements Function<String, List<ActivityGoods1001Entity>> {

    public int fragmentType;//0普通的课程；1：秒杀课程
    /**
     * Copied onto every returned entity, whatever the payload holds.
     */
    public boolean openIng;

    public ActivityGoods1001Function(int fragmentType, boolean openIng) {
        this.fragmentType = fragmentType;
        this.openIng = openIng;
    }

    @Override
    public List<ActivityGoods1001Entity> apply(String t) throws Exception {
        List<ActivityGoods1001Entity> activityGoods1001Entities = new ArrayList<>();

        // Null or empty text returns before any parsing.
        if (TextUtils.isEmpty(t)) return activityGoods1001Entities;
        ResponseEntity responseEntity = ResponseManager.parseResponse(t);
        // An unsuccessful response also gives an empty list, so callers cannot tell a failure from
        // an empty result.
        if (!responseEntity.isSuccess()) return activityGoods1001Entities;

        JSONObject jsonObject = responseEntity.getDataJO();

        if (fragmentType == 0) {
            // optString returns the array as its JSON text, or an empty string when the key is
            // missing. Gson turns an empty string into null, which the check below catches.
            String goodListStr = jsonObject.optString("goodList");
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type, so Gson builds ActivityGoods1001Entity
            // objects rather than maps.
            List<ActivityGoods1001Entity> goodList = gson.fromJson(goodListStr, new TypeToken<List<ActivityGoods1001Entity>>() {
            }.getType());
            if (goodList == null) return activityGoods1001Entities;
            for (int i = 0; i < goodList.size(); i++) {
                ActivityGoods1001Entity activityGoods1001Entity = goodList.get(i);
                activityGoods1001Entity.setOpenIng(openIng);
            }
            activityGoods1001Entities.addAll(goodList);
            return activityGoods1001Entities;
        } else if (fragmentType == 1) {
            // optJSONArray is null when dataList is missing or is not an array.
            JSONArray dataArray = jsonObject.optJSONArray("dataList");
            if (dataArray == null || dataArray.length() <= 0) return activityGoods1001Entities;
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject dataJSONObject = dataArray.optJSONObject(i);
                String image = dataJSONObject.optString("image");
                String name = dataJSONObject.optString("name");
                String courseId = dataJSONObject.optString("courseId");

                String sourceType = dataJSONObject.optString("sourceType");
                // optDouble yields NaN, not 0, when salePrice is absent or not numeric.
                double salePrice = dataJSONObject.optDouble("salePrice");
                // In this mode secKillPrice is what ends up in groupPrice.
                double groupPrice = dataJSONObject.optDouble("secKillPrice");
                // optInt gives 0 for a missing key, here and on the next line.
                int maxTimesPerPlanStore = dataJSONObject.optInt("perPlanStoreLimit");
                int usedTimesPerPlanStore = dataJSONObject.optInt("perPlanStoreLimitRemains");

                String remindMe = dataJSONObject.optString("remindMe");
                int remindCount = dataJSONObject.optInt("remindCount");//提醒人数
                String jumpUrl = dataJSONObject.optString("jumpUrl");
                String sellPercent = dataJSONObject.optString("sellPercent");
                String inputCode = dataJSONObject.optString("inputCode");


                String skuId = dataJSONObject.optString("skuId");
                JSONObject plan = dataJSONObject.optJSONObject("plan");
                // Defaults to an empty string, so planName is never null in this mode, even
                // without a plan object.
                String name_plan = "";
                if (plan != null) {
                    name_plan = plan.optString("activityName");
                }


                // code, commodityType, classNameType, summary, groupPersonQty, label and
                // storeRange are not set here and keep their defaults.
                ActivityGoods1001Entity activityGoods1001Entity = new ActivityGoods1001Entity();
                activityGoods1001Entity.setInputCode(inputCode);
                activityGoods1001Entity.setImage(image);
                activityGoods1001Entity.setName(name);
                activityGoods1001Entity.setCourseId(courseId);
                activityGoods1001Entity.setSourceType(sourceType);
                activityGoods1001Entity.setSalePrice(salePrice);
                activityGoods1001Entity.setGroupPrice(groupPrice);
                activityGoods1001Entity.setMaxTimesPerPlanStore(maxTimesPerPlanStore);
                activityGoods1001Entity.setUsedTimesPerPlanStore(usedTimesPerPlanStore);
                activityGoods1001Entity.setOpenIng(openIng);
                activityGoods1001Entity.setRemindMe(remindMe);
                activityGoods1001Entity.setRemindCount(remindCount);
                activityGoods1001Entity.setJumpUrl(jumpUrl);
                activityGoods1001Entity.setSellPercent(sellPercent);

                activityGoods1001Entity.setSkuId(skuId);
                activityGoods1001Entity.setPlanName(name_plan);
                activityGoods1001Entities.add(activityGoods1001Entity);
            }
            return activityGoods1001Entities;
        }

        // Any fragmentType other than 0 or 1 arrives here and returns the empty list.
        return activityGoods1001Entities;
    }
}
