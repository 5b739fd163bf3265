/*
 * Fetches three kinds of video catalogue data over HTTP and turns the JSON replies into
 * BabyJuJiEntity and BabyVideoEntity objects for an activity. Each public method gets a request
 * from URLManager using a key and parameters, posts it with rxPost on the io scheduler, parses the
 * reply on the computation scheduler, and hands the result to the caller's Observer on the Android
 * main thread. Subscriptions are bound to the activity through AutoDispose and end at its
 * ON_DESTROY event. A reply that is not a success, or whose JSON lacks a required key, reaches the
 * observer as onError. The methods keep no state between calls and may be called in any order.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.manager;

import android.arch.lifecycle.Lifecycle;
import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyJuJiEntity;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyVideoEntity;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import app.analytics.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoResourceManager {

	/**
	 * Tag passed to every LogUtils call here, so log lines from all three requests can be filtered
	 * together.
	 */
	public static final String TAG = "VideoResourceManager";

	/**
	 * 查询百视通视频列表
	 * @param act 上下文
	 * @param observer 结果通知
	 */
	public static void loadBestvList(final AppCompatActivity act, Observer<Object[]> observer){
		// Only exceptions thrown while building and subscribing the pipeline land in this catch;
		// it logs them and does not notify the observer, so the caller gets neither a result nor
		// an error for them.
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// This request sends no parameters, so the map stays empty and only the key selects
			// the endpoint.
			URLEntity urlEntity = URLManager.getURL("xingqiu2001", params);
			LogUtils.logDebugTag(TAG, "查询百视通视频列表请求：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
			// Network work runs on io and JSON parsing on computation; the later observeOn moves
			// delivery to the main thread so the observer can touch views.
			App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams, 1, 0).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
					.map(new Function<String, Object[]>() {
				@Override
				public Object[] apply(String resp) throws Exception {
					LogUtils.logDebugTag(TAG, "查询百视通视频列表请求报文：" + resp);
					// Slot 0 receives the BabyVideoEntity built from "play" and slot 1 the
					// List<BabyJuJiEntity> built from "items"; the observer must cast by position.
					Object[] object = new Object[2];
					List<BabyJuJiEntity> juJiList = new ArrayList<>();
					ResponseEntity response = ResponseManager.parseResponse(resp);
					// A failed response is turned into an exception below instead of an empty
					// result, so the observer sees onError rather than onNext.
					if(response.isSuccess()){
						JSONObject jo = response.getDataJO();
						// Every topic field is read with getString, so a missing key throws
						// JSONException inside map and also ends in onError.
						JSONObject topic = jo.getJSONObject("topic");
						String topicId = topic.getString("topic_id");
						String ipimg = topic.getString("ipimg");
						String bgImg = topic.getString("bgimg");
						String remark = topic.getString("remark");
						String name = topic.getString("name");
						JSONArray playlist = jo.getJSONArray("items");
						// Each item copies the shared topic name, remark and images, so every
						// entity carries its collection data on its own. An empty "items" array
						// yields an empty list, yet "play" is still required.
						for(int i = 0; i < playlist.length(); i ++){
							JSONObject playInfo = playlist.getJSONObject(i);
							//热点ID
							String topicItemId = playInfo.getString("topic_item_id");
							String vid = playInfo.getString("vid");
							String vimg = playInfo.getString("vimg");
							String title = playInfo.getString("title");
							String fdnCode = playInfo.getString("fdnCode");
							BabyJuJiEntity juJi = new BabyJuJiEntity();
							juJi.setJuJiId(vid);
							juJi.setFdnCode(fdnCode);
							juJi.setJuJiImg(vimg);
							juJi.setJuJiTitle(title);
							juJi.setTopicId(topicId);
							juJi.setTopicItemId(topicItemId);
							juJi.setHejiName(name);
							juJi.setHejiRemark(remark);
							juJi.setHejiIpImg(ipimg);
							juJi.setHejiBgImg(bgImg);
							juJiList.add(juJi);
						}
						JSONObject play = jo.getJSONObject("play");
						String vid = play.getString("vid");
						String fdncode = play.getString("fdncode");
						String vimg = play.getString("vimg");
						// Unlike the other fields, title is read with optString, so a reply
						// without it still parses.
						String title = play.optString("title");
						BabyVideoEntity video = new BabyVideoEntity();
						video.setVId(vid);
						video.setVFdnCode(fdncode);
						video.setVImg(vimg);
						video.setVTitle(title);
						object[0] = video;
						object[1] = juJiList;
						return object;
					}else{
						// The response message becomes the Throwable message given to
						// observer.onError.
						throw new RuntimeException(response.getMessage());
					}
				}
			}).observeOn(AndroidSchedulers.mainThread())
					.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(act, Lifecycle.Event.ON_DESTROY)))
					.subscribe(observer);
		}catch (Exception ex){
			// Only a stack trace and an error log; the observer is not told, as in the other
			// methods.
			ex.printStackTrace();
			LogUtils.logErrorTag(TAG, "查询百视通视频列表请求错误：" + ex.getMessage());
		}
	}

	/**
	 * 根据百视通topic_id查询相关剧集列表数据
	 * @param act 上下文
	 * @param topicID topic_id
	 * @param observer 结果通知
	 */
	public static void loadJujiList(AppCompatActivity act, String topicID, Observer<List<BabyJuJiEntity>> observer){
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// topic_id is the only request parameter and is handed to URLManager together with the
			// key.
			params.put("topic_id", topicID);
			URLEntity urlEntity = URLManager.getURL("xingqiu1001", params);
			LogUtils.logDebugTag(TAG, "查询剧集列表请求：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
			// Same threading and lifecycle binding as loadBestvList; only the key, parameter and
			// parsing differ.
			App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams, 1, 0).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
					.map(new Function<String, List<BabyJuJiEntity>>() {
				@Override
				public List<BabyJuJiEntity> apply(String resp) throws Exception {
					LogUtils.logDebugTag(TAG, "查询剧集列表请求报文：" + resp);
					List<BabyJuJiEntity> juJiList = new ArrayList<BabyJuJiEntity>();
					ResponseEntity response = ResponseManager.parseResponse(resp);
					if(response.isSuccess()){
						JSONObject jo = response.getDataJO();
						JSONObject topic = jo.getJSONObject("topic");
						String topicId = topic.getString("topic_id");
						String ipimg = topic.getString("ipimg");
						String bgImg = topic.getString("bgimg");
						String remark = topic.getString("remark");
						String name = topic.getString("name");
						JSONArray playlist = jo.getJSONArray("items");
						for(int i = 0; i < playlist.length(); i ++){
							JSONObject playInfo = playlist.getJSONObject(i);
							//热点ID
							String topicItemId = playInfo.getString("topic_item_id");
							String vid = playInfo.getString("vid");
							String vimg = playInfo.getString("vimg");
							String title = playInfo.getString("title");
							String fdnCode = playInfo.getString("fdnCode");
							// This parse also needs vtype, stored as the item type; one reply item
							// without it fails the whole list.
							String vtype = playInfo.getString("vtype");
							BabyJuJiEntity juJi = new BabyJuJiEntity();
							juJi.setJuJiId(vid);
							juJi.setJuJiImg(vimg);
							juJi.setJuJiTitle(title);
							juJi.setFdnCode(fdnCode);
							juJi.setItemType(vtype);
							juJi.setTopicId(topicId);
							juJi.setTopicItemId(topicItemId);
							juJi.setHejiName(name);
							juJi.setHejiRemark(remark);
							juJi.setHejiIpImg(ipimg);
							juJi.setHejiBgImg(bgImg);
							juJiList.add(juJi);
						}
						// No "play" object is read here, so the reply needs only "topic" and
						// "items".
						return juJiList;
					}else{
						throw new RuntimeException(response.getMessage());
					}
				}
			}).observeOn(AndroidSchedulers.mainThread())
					.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(act, Lifecycle.Event.ON_DESTROY)))
					.subscribe(observer);
		}catch (Exception ex){
			ex.printStackTrace();
			LogUtils.logErrorTag(TAG, "查询剧集列表请求错误：" + ex.getMessage());
		}
	}
	/**
	 * 根据百视通topic_item_id查询视频列表数据
	 * @param act 上下文
	 * @param topicItemID topic_item_id
	 * @param type 播放源的类型
	 * @param observer 结果通知
	 */
	public static void loadVideoList(AppCompatActivity act, String topicItemID, String type,
									 Observer<List<BabyVideoEntity>> observer){
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// topic_item_id is the only parameter sent.
			params.put("topic_item_id", topicItemID);
			URLEntity urlEntity = URLManager.getURL("xingqiu1002", params);
			LogUtils.logDebugTag(TAG, "查询视频列表请求：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
			App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams, 1, 0).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
					.map(new Function<String, List<BabyVideoEntity>>() {
				@Override
				public List<BabyVideoEntity> apply(String resp) throws Exception {
					LogUtils.logDebugTag(TAG, "查询视频列表请求报文：" + resp);
					List<BabyVideoEntity> videoList = new ArrayList<BabyVideoEntity>();
					ResponseEntity response = ResponseManager.parseResponse(resp);
					if(response.isSuccess()){
						JSONObject jo = response.getDataJO();
						// The "video" object describes the selected entry; its id, topicId, code,
						// ipimg and title are copied onto every entity built below.
						JSONObject video = jo.getJSONObject("video");
						String attr = video.getString("attr");
						String ipImg = video.getString("ipimg");
						String title = video.getString("title");
						String jujiId = video.getString("id");
						String topicId = video.getString("topicId");
						String cmCode = video.getString("code");
						// This branch takes vid and fdnCode from the video object itself, emits
						// exactly one entity and, unlike the episode branch, also stores the
						// caller's type as ip type. Any attr other than "1" goes to the episode
						// branch.
						if("1".equals(attr)){//单视频
							String vid = video.getString("vid");
							String fdnCode = video.getString("fdnCode");
							BabyVideoEntity videoEntity = new BabyVideoEntity();
							videoEntity.setTopicId(topicId);
							videoEntity.setJuJiId(jujiId);
							videoEntity.setJuJiIPIcon(ipImg);
							videoEntity.setJuJiTitle(title);
							videoEntity.setVId(vid);
							videoEntity.setCmCode(cmCode);
							videoEntity.setVNumber(1);
							videoEntity.setVFdnCode(fdnCode);
							videoEntity.setVTotalNum(1);//单视频的剧集总数为1
							videoEntity.setIpType(type);
							videoEntity.setListIndex(0);//单视频的Index为0
							videoEntity.setFirstOne(true);
							videoList.add(videoEntity);
						}else{
							// Episodes are read from the data object, beside "video" rather than
							// inside it, and each keeps the video's shared fields.
							JSONArray playlist = jo.getJSONArray("episodes");
							// With an empty array the loop is skipped and an empty list is emitted
							// through onNext, not onError.
							if(playlist.length() > 0) {
								for (int i = 0; i < playlist.length(); i++) {
									JSONObject playInfo = playlist.getJSONObject(i);
									String vid = playInfo.getString("vid");
									String vimg = playInfo.getString("vimg");
									String number = playInfo.getString("number");
									String fdncode = playInfo.getString("fdncode");
									BabyVideoEntity videoEntity = new BabyVideoEntity();
									videoEntity.setTopicId(topicId);
									videoEntity.setJuJiId(jujiId);
									videoEntity.setJuJiIPIcon(ipImg);
									videoEntity.setJuJiTitle(title);
									videoEntity.setVId(vid);
									videoEntity.setCmCode(cmCode);
									videoEntity.setVImg(vimg);
									// number must be a decimal integer string; anything else
									// throws NumberFormatException and the observer gets onError.
									videoEntity.setVNumber(Integer.parseInt(number));
									videoEntity.setVFdnCode(fdncode);
									// Total count and index come from the array, not from
									// "number": for three episodes every entity gets total 3 and
									// indices 0, 1 and 2, whatever their number values are.
									videoEntity.setVTotalNum(playlist.length());
									videoEntity.setListIndex(i);
									// The flags mark the ends of the list: with three episodes
									// index 0 is first and index 2 is last, while a single episode
									// gets both flags.
									if(i == 0){
										videoEntity.setFirstOne(true);
									}
									if(i == playlist.length() - 1){
										videoEntity.setLastOne(true);
									}
									videoList.add(videoEntity);
								}
							}
						}
						// Both branches return here, and the list keeps the order of the reply's
						// array.
						return videoList;
					}else{
						throw new RuntimeException(response.getMessage());
					}
				}
			}).observeOn(AndroidSchedulers.mainThread())
					.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(act, Lifecycle.Event.ON_DESTROY)))
					.subscribe(observer);
		}catch (Exception ex){
			// Errors before subscription are only logged, as in the other methods.
			ex.printStackTrace();
			LogUtils.logErrorTag(TAG, "查询视频列表请求错误：" + ex.getMessage());
		}
	}
}
