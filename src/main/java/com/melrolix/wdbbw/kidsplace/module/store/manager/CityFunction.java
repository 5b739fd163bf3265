/*
 * RxJava mapping step that turns the raw store1005 response into a list of CityEntity. It parses
 * the envelope through ResponseManager and, on success, reads each object in the data's
 * addressInfo array into an entity with uuid, name, pinyin and initials. A failed response is
 * logged with its message and a JSON error is printed. In both cases the caller gets the list
 * built so far instead of an exception.
 */
package com.melrolix.wdbbw.kidsplace.module.store.manager;

import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.store.entity.CityEntity;

import java.util.ArrayList;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityFunction implements Function<String, ArrayList<CityEntity>>
{
	public final String TAG = "CityFunction";

	@Override
	public ArrayList<CityEntity> apply(String entity)
	{
		Log.d(TAG, "store1005 报文:" + entity);
		ArrayList<CityEntity> cityList = new ArrayList<>();
		try
		{
			ResponseEntity responseEntity = ResponseManager.parseResponse(entity);

			boolean success = responseEntity.isSuccess();
			if (success)
			{
				JSONObject dataJO = responseEntity.getDataJO();

				// getJSONArray throws when addressInfo is missing or is not an array; the catch
				// below then returns an empty list.
				JSONArray listJA = dataJO.getJSONArray("addressInfo");
				if (null != listJA)
				{
					for (int i = 0; i < listJA.length(); i++)
					{
						CityEntity cityEntity = new CityEntity();
						JSONObject jsonItem = listJA.getJSONObject(i);
						// optString gives "" for a missing key, so absent fields become empty
						// strings, not null.
						cityEntity.setUuid(jsonItem.optString("uuid"));
						cityEntity.setName(jsonItem.optString("name"));
						cityEntity.setPinyin(jsonItem.optString("pinyin"));
						cityEntity.setInitials(jsonItem.optString("initials"));
						cityList.add(cityEntity);
					}
				}

			}
			else
			{
				String message = responseEntity.getMessage();
				Log.d(TAG, "store1005 解析错误:" + message);
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return cityList;
	}
}
