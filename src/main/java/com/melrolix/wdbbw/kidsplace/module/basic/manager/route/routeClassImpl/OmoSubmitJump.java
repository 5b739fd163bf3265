/*
 * Turns JSON route params into a SubmitOrderEntity and opens SubmitOrderActivity with it. Flat
 * string fields are copied first. Then a list of OmoOrderEntity rows is built and attached to the
 * entity before the hand-off; its shape depends on whether serviceType is "mixed".
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.text.TextUtils;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.order.entity.OmoOrderEntity;
import com.melrolix.wdbbw.kidsplace.module.order.entity.SubmitOrderEntity;
import com.melrolix.wdbbw.kidsplace.module.order.ui.SubmitOrderActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OmoSubmitJump extends RouterUrlBaseCLass {
    public JSONObject paramJO;
    @Override
    public void JumpToActivity(Activity activity, String params) {
        super.JumpToActivity(activity, params);
        try {
            if (!TextUtils.isEmpty(params)) {
                paramJO = new JSONObject(params);
            } else {
                // Empty or null params open nothing.
                return;
            }
            SubmitOrderEntity submitOrderEntity = new SubmitOrderEntity();
            // Every field uses optString, so absent keys become "". Some JSON keys differ from the
            // setter names: storeId feeds StoreCode and serviceType feeds OrderType.
            submitOrderEntity.setTitle(paramJO.optString("comboName"));// 套餐名称
            submitOrderEntity.setIsTeacher(paramJO.optString("isTeachingAids"));// 是否含教辅
            submitOrderEntity.setStoreCode(paramJO.optString("storeId"));
            submitOrderEntity.setPackageId(paramJO.optString("packageId"));// 套餐编号
            submitOrderEntity.setIsInvite(paramJO.optString("isInvite"));
            submitOrderEntity.setStoreName(paramJO.optString("storeName"));
            submitOrderEntity.setFamilyId(paramJO.optString("familyId"));
            // The key here is the all lower-case counponcode, while LeyuanRechargeJump reads
            // counponCode.
            submitOrderEntity.setCounponCode(paramJO.optString("counponcode"));// 兑换券号
            submitOrderEntity.setWithGroup(paramJO.optString("withGroup"));
            submitOrderEntity.setGroupNo(paramJO.optString("groupNo"));// 拼团号
            submitOrderEntity.setCardNum(paramJO.optString("cardNum"));// 卡币数量
            submitOrderEntity.setOrderType(paramJO.optString("serviceType"));
            submitOrderEntity.setFissionType(paramJO.optString("fissionType"));
            submitOrderEntity.setShareRecordUuid(paramJO.optString("shareRecordUuid"));// 分享uuid
            submitOrderEntity.setRefers(paramJO.optString("refers"));
            // Rows built with 1 as the first argument take an int and a heading string. Rows built
            // with 2 take a label and a value.
            List<OmoOrderEntity> omoOrderEntities = new ArrayList<>();
            // Example: serviceType "mixed" with a two-item playList and no courseList yields five
            // rows. These are heading 1, two numbered item rows, the store row and the no-goods
            // heading 2.
            if ("mixed".equals(submitOrderEntity.getOrderType())) {
                JSONArray playArray = paramJO.optJSONArray("playList");
                if(playArray != null && playArray.length() > 0){
                    omoOrderEntities.add(new OmoOrderEntity(1,1,"套餐信息"));
                    for (int i = 0; i < playArray.length(); i++) {
                        // getJSONObject throws JSONException when an element is not an object,
                        // which drops to the catch and opens nothing.
                        JSONObject itemJO = playArray.getJSONObject(i);
                        // Labels are numbered from 1 through i+1, so the first item gets suffix 1.
                        omoOrderEntities.add(new OmoOrderEntity(2,"商品"+(i+1),itemJO.optString("name")));
                    }
                    // In the mixed case, the store row follows only a non-empty playList.
                    omoOrderEntities.add(new OmoOrderEntity(2,"适用门店",submitOrderEntity.getStoreName()));

                }else{
                    omoOrderEntities.add(new OmoOrderEntity(1,1,"套餐信息（套餐无商品）"));

                }
                JSONArray courseArray = paramJO.optJSONArray("courseList");
                if(courseArray != null && courseArray.length() > 0){

                    omoOrderEntities.add(new OmoOrderEntity(1,2,"套餐信息"));
                    for (int i = 0; i < courseArray.length(); i++) {
                        JSONObject itemJO = courseArray.getJSONObject(i);
                        omoOrderEntities.add(new OmoOrderEntity(2,"课程"+(i+1),itemJO.optString("name")));
                    }

                }else{
                    omoOrderEntities.add(new OmoOrderEntity(1,2,"套餐信息（套餐无商品）"));
                }
            }else{
                // Any other serviceType, including "", gets a fixed three rows: heading, title and
                // store.
                omoOrderEntities.add(new OmoOrderEntity(1,1,"套餐信息"));
                omoOrderEntities.add(new OmoOrderEntity(2,"商品名称",submitOrderEntity.getTitle()));
                omoOrderEntities.add(new OmoOrderEntity(2,"适用门店",submitOrderEntity.getStoreName()));
            }
            submitOrderEntity.setOmoOrderEntities(omoOrderEntities);
            SubmitOrderActivity.invoke(activity,submitOrderEntity);

        }catch (JSONException r){
            r.printStackTrace();
        }




    }
}
