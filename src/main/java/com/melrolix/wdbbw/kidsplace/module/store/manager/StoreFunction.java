/*
 * RxJava mapping step that turns a raw server response into StoreEntity objects; the store tag
 * given to the constructor picks how the response is read. For store1019 it reads one storeResult
 * object plus the top-level cardStoreNum and returns a one-element list. For any other tag it
 * reads every item in storeInfo, marks the item whose id equals selId and sets view type 1. A
 * failed response is logged, and a JSON error is printed with the entities added before it
 * returned.
 */
package com.melrolix.wdbbw.kidsplace.module.store.manager;

import android.text.TextUtils;
import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.store.entity.StoreEntity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreFunction implements Function<String, ArrayList<StoreEntity>>
{
	public final String TAG = "StoreFunction";
	/**
	 * Chooses the parsing branch and prefixes log lines; it must not be null, because apply calls
	 * store.equals.
	 */
	public String store;
	/**
	 * Id of the store to mark as selected; the one-argument constructor leaves it null, so no item
	 * is marked.
	 */
	public String selId;

	public StoreFunction(String store)
	{
		this.store = store;
	}

	public StoreFunction(String store, String id)
	{
		this.store = store;
		this.selId = id;
	}

	@Override
	public ArrayList<StoreEntity> apply(String entity)
	{
		Log.d(TAG, store + " 报文:" + entity);
		ArrayList<StoreEntity> storeList = new ArrayList<>();
		try
		{
			ResponseEntity responseEntity = ResponseManager.parseResponse(entity);

			boolean success = responseEntity.isSuccess();
			if (success)
			{
				JSONObject dataJO = responseEntity.getDataJO();
				// store1019 carries a single store object; every other tag is read as a list under
				// storeInfo.
				if (store.equals("store1019"))
				{
					JSONObject jsonItem = dataJO.getJSONObject("storeResult");
					Log.d(TAG, "apply: " + jsonItem.toString());
					// Keeps view type 0 and leaves isSel, latitudeStore and longitudeStore unset,
					// unlike the list branch.
					StoreEntity storeEntity = new StoreEntity(0);
					storeEntity.setId(jsonItem.optString("id"));
					storeEntity.setName(jsonItem.optString("name"));
					storeEntity.setImage(jsonItem.optString("image"));
					storeEntity.setBusiness(jsonItem.optString("business"));
					storeEntity.setBusinessHour(jsonItem.optString("businessHour"));
					storeEntity.setPhoneNumber(jsonItem.optString("phoneNumber"));
					storeEntity.setStoreUrl(jsonItem.optString("storeUrl"));
					storeEntity.setDistance(jsonItem.optString("distance"));
					storeEntity.setHasBean(jsonItem.optString("hasBean"));
					storeEntity.setCode(jsonItem.optString("code"));
					storeEntity.setState(jsonItem.optString("state"));
					storeEntity.setOpenedQrCodePayment(jsonItem.optBoolean("isOpenedQrCodePayment"));

					//地址信息
					JSONObject locationJO = jsonItem.getJSONObject("location");
					// A missing or non-object location makes getJSONObject throw on the line
					// above, which drops this entity and returns an empty list from the catch.
					StoreEntity.LocationBean locationBean = new StoreEntity.LocationBean();
					if (null != locationJO)
					{
						locationBean.setAddress(locationJO.optString("address"));
						locationBean.setCity(locationJO.optString("city"));
					}
					storeEntity.setLocation(locationBean);

					//标签
					JSONArray tagsJA = jsonItem.getJSONArray("tags");
					List<String> tagsBeans = new ArrayList<>();
					if (null != tagsJA)
					{
						for (int i = 0; i < tagsJA.length(); i++)
						{
							// toString also keeps tags that are not strings; for example, the
							// number 5 becomes "5".
							tagsBeans.add(tagsJA.get(i).toString());
						}
					}
					storeEntity.setTags(tagsBeans);
					// cardStoreNum is read from the data object next to storeResult, not from
					// inside it.
					storeEntity.setCardStoreNum(dataJO.optString("cardStoreNum"));
					storeList.add(storeEntity);

					// Returns early, so only the list branch reaches the shared return at the end.
					return storeList;
				}
				else
				{
					JSONArray listJA = dataJO.getJSONArray("storeInfo");
					if (null != listJA)
					{
						for (int i = 0; i < listJA.length(); i++)
						{
							StoreEntity storeEntity = new StoreEntity(0);
							JSONObject jsonItem = listJA.getJSONObject(i);
							storeEntity.setId(jsonItem.optString("id"));
							// Example: with selId "42", each item whose id is "42" gets isSel 1. A
							// null or empty selId leaves every item at 0.
							if (!TextUtils.isEmpty(selId) && selId.equals(storeEntity.getId()))
							{
								storeEntity.setIsSel(1);
							}
							storeEntity.setName(jsonItem.optString("name"));
							storeEntity.setImage(jsonItem.optString("image"));
							storeEntity.setBusiness(jsonItem.optString("business"));
							storeEntity.setBusinessHour(jsonItem.optString("businessHour"));
							storeEntity.setPhoneNumber(jsonItem.optString("phoneNumber"));
							storeEntity.setStoreUrl(jsonItem.optString("storeUrl"));
							storeEntity.setDistance(jsonItem.optString("distance"));
							storeEntity.setHasBean(jsonItem.optString("hasBean"));
							storeEntity.setCode(jsonItem.optString("code"));
							storeEntity.setState(jsonItem.optString("state"));
							// Replaces the 0 passed to the constructor, so each list entry carries
							// view type 1.
							storeEntity.setViewType(1);
							storeEntity.setLatitudeStore(jsonItem.optString("latitudeStore"));
							storeEntity.setLongitudeStore(jsonItem.optString("longitudeStore"));
							storeEntity.setOpenedQrCodePayment(jsonItem.optBoolean("isOpenedQrCodePayment"));

							//地址信息
							JSONObject locationJO = jsonItem.getJSONObject("location");
							StoreEntity.LocationBean locationBean = new StoreEntity.LocationBean();
							if (null != locationJO)
							{
								locationBean.setAddress(locationJO.optString("address"));
								locationBean.setCity(locationJO.optString("city"));
							}
							storeEntity.setLocation(locationBean);

							//标签
							JSONArray tagsJA = jsonItem.getJSONArray("tags");
							List<String> tagsBeans = new ArrayList<>();
							if (null != tagsJA)
							{
								for (int j = 0; j < tagsJA.length(); j++)
								{
									tagsBeans.add(tagsJA.get(j).toString());
								}
							}
							storeEntity.setTags(tagsBeans);

							// An item is added only after all of its fields parse; a JSONException
							// on item n returns items 0 to n-1.
							storeList.add(storeEntity);
						}

					}
				}
			}
			else
			{
				String message = responseEntity.getMessage();
				Log.d(TAG, store + " 解析错误:" + message);
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return storeList;
	}
}
