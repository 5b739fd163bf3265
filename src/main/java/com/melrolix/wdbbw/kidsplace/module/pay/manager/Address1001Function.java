/*
 * Turns the raw address-list response into one AddressEntity, chosen by the id given to the
 * constructor. apply parses the text through ResponseManager and starts from a placeholder entity.
 * It then copies fields from the entry whose addressId equals selAddressId, or from the first
 * entry when none matches. An empty or missing list returns the placeholder, while a failed
 * response or any caught exception returns null.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.manager;

import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.pay.entity.AddressEntity;

import java.io.Serializable;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

public class Address1001Function implements Function<String, AddressEntity>, Serializable {
    /**
     * The id to select, compared with each entry's addressId by equals; a null value matches
     * nothing, so the first entry is used.
     */
    public String selAddressId;



    public Address1001Function(String selAddressId) {
        this.selAddressId = selAddressId;
    }
    @Override
    public AddressEntity apply(String response) throws Exception {
        Log.i("Address1001Function", "URL_ADDRESS_1001 报文----》："+ response);
        ResponseEntity responseEntity = ResponseManager.parseResponse(response);

        // Placeholder values: id "-1" marks that no entry has been copied yet, and the check after
        // the loop relies on it; every text field is "1" and default is false.
        AddressEntity addressEntity = new AddressEntity();
        addressEntity.setAddressId("-1");
        addressEntity.setAddress("1");
        addressEntity.setStreet("1");
        addressEntity.setDistrict("1");
        addressEntity.setCity("1");
        addressEntity.setProvince("1");
        addressEntity.setName("1");
        addressEntity.setMobile("1");
        addressEntity.setDefault(false);
        try {
            if(responseEntity.isSuccess()){

                JSONObject data = new JSONObject(responseEntity.getDataJO().toString());
                // 获取到地址列表
                JSONArray addressList = data.optJSONArray("addressList");
                // 列表为空时直接返回占位的地址实体
                if(addressList==null||addressList.length()<=0){
                    return addressEntity;
                }
                // 遍历地址列表
                for (int i = 0; i < addressList.length(); i++) {
                    JSONObject addressObj = addressList.optJSONObject(i);
                    // 获取到addressId
                    String addId = addressObj.optString("addressId");
                    // Every entry is scanned with no early exit, so if two entries carry the
                    // selected id the later one's values remain. Example: selAddressId "7" with
                    // ids "3","7" copies the second entry.
                    if(addId.equals(selAddressId)){
                        addressEntity.setAddressId(addressObj.optString("addressId"));
                        // A JSON null comes back from optString as the text "null", so address,
                        // street, district, city, province and name turn it into an empty string;
                        // mobile is copied as returned.
                        addressEntity.setAddress(addressObj.optString("address").equals("null")?"":addressObj.optString("address"));
                        addressEntity.setStreet(addressObj.optString("street").equals("null")?"":addressObj.optString("street"));
                        addressEntity.setDistrict(addressObj.optString("district").equals("null")?"":addressObj.optString("district"));
                        addressEntity.setCity(addressObj.optString("city").equals("null")?"":addressObj.optString("city"));
                        addressEntity.setProvince(addressObj.optString("province").equals("null")?"":addressObj.optString("province"));
                        addressEntity.setName(addressObj.optString("receiverName").equals("null")?"":addressObj.optString("receiverName"));
                        addressEntity.setMobile(addressObj.optString("receiverPhone"));
                        addressEntity.setDefault(addressObj.optBoolean("isDefault"));
                    }
                }
                // 如果上面的循环没有匹配到选中的地址，则取列表中的第一个地址
                if(addressEntity.getAddressId().equals("-1")){
                    JSONObject addressObj = addressList.optJSONObject(0);
                    addressEntity.setAddressId(addressObj.optString("addressId"));
                    addressEntity.setAddress(addressObj.optString("address").equals("null")?"":addressObj.optString("address"));
                    addressEntity.setStreet(addressObj.optString("street").equals("null")?"":addressObj.optString("street"));
                    addressEntity.setDistrict(addressObj.optString("district").equals("null")?"":addressObj.optString("district"));
                    addressEntity.setCity(addressObj.optString("city").equals("null")?"":addressObj.optString("city"));
                    addressEntity.setProvince(addressObj.optString("province").equals("null")?"":addressObj.optString("province"));
                    addressEntity.setName(addressObj.optString("receiverName").equals("null")?"":addressObj.optString("receiverName"));
                    addressEntity.setMobile(addressObj.optString("receiverPhone"));
                    addressEntity.setDefault(addressObj.optBoolean("isDefault"));
                }

            }else{
                String errorMsg = responseEntity.getMessage();
                Log.d("Address1001Function", "cart1008 解析错误:"+errorMsg);
                // Null here, unlike the placeholder, marks a failed request or a parse error
                // rather than an empty list.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        Log.d("Address1001Function", "cart1008 解析错误:"+e.getMessage());
            return null;
        }

        return addressEntity;
    }
}
