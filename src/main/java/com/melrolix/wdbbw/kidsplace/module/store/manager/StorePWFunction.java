/*
 * RxJava mapping step for the store1006 response. It parses the envelope with ResponseManager and,
 * on success, turns each object in the data's addressInfo array into a StorePWEntity with level,
 * name, uuid and isLastevelL. The flow matches CityFunction but catches every Exception, not only
 * JSONException, so any failure still returns the entries collected so far.
 */
package com.melrolix.wdbbw.kidsplace.module.store.manager;

import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.store.entity.StorePWEntity;

import java.util.ArrayList;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

public class StorePWFunction implements Function<String, ArrayList<StorePWEntity>>
{
	public final String TAG = "StorePWFunction";

	@Override
	public ArrayList<StorePWEntity> apply(String entity)
	{
		Log.d(TAG, "store1006 报文:" + entity);
		ArrayList<StorePWEntity> cityList = new ArrayList<>();
		try
		{
			ResponseEntity responseEntity = ResponseManager.parseResponse(entity);

			boolean success = responseEntity.isSuccess();
			if (success)
			{
				JSONObject dataJO = responseEntity.getDataJO();

				JSONArray listJA = dataJO.getJSONArray("addressInfo");
				if (null != listJA)
				{
					for (int i = 0; i < listJA.length(); i++)
					{
						StorePWEntity cityEntity = new StorePWEntity();
						JSONObject jsonItem = listJA.getJSONObject(i);
						// optInt gives 0 when level is missing or not numeric; for example, "abc"
						// becomes 0.
						cityEntity.setLevel(jsonItem.optInt("level"));
						cityEntity.setName(jsonItem.optString("name"));
						cityEntity.setUuid(jsonItem.optString("uuid"));
						// optString gives "" for a missing key, so an absent isLastevelL is stored
						// as an empty string.
						cityEntity.setIsLastevelL(jsonItem.optString("isLastevelL"));
						cityList.add(cityEntity);
					}
				}
			}
			else
			{
				String message = responseEntity.getMessage();
				Log.d(TAG, "store1006 解析错误:" + message);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return cityList;
	}
}
