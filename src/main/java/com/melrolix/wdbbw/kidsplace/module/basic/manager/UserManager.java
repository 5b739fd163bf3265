/*
 * Loads member data for the logged-in user from a local ObjectBox store and from server endpoints,
 * and delivers it to an Observer on the Android main thread. getUserEntity is a plain synchronous
 * lookup by member id. loadHuiyuanErweima posts one request and turns its reply into a QR code
 * bitmap plus a refresh interval. loadUserMemberInfo emits the cached row first, then runs two
 * requests in sequence on an io thread, merging each reply into that same entity, saving it and
 * emitting it again. Both async methods tie their subscription to the activity, so it is disposed
 * at ON_DESTROY.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager;

import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.BabyEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.ErweimaEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity_;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.DeviceHelper;
import app.analytics.util.LogUtils;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.objectbox.Box;
import io.objectbox.exception.NonUniqueResultException;
import io.objectbox.query.QueryBuilder;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 用户信息管理工具类
 */

public class UserManager {

    public static final String TAG = "UserManager";

    /**
     * Returns the stored user whose memberId equals the argument, or null when none matches.
     * findUnique throws when more than one row matches; that case is logged and also yields null.
     * Runs on the calling thread.
     */
    public static UserEntity getUserEntity(String memberId) {
        Box usersBox = ObjectBox.getBoxStore().boxFor(UserEntity.class);
        UserEntity user = null;
        try {
            QueryBuilder builder = usersBox.query();
            builder.equal(UserEntity_.memberId, memberId);
            user = (UserEntity) builder.build().findUnique();
        } catch (NonUniqueResultException e) {
            LogUtils.logErrorTag(TAG, "ObjectBox中存储的会员有重复数据");
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Fetches the QR code for LoginManager's current member. On a success reply the observer gets
     * one ErweimaEntity. On a failure reply, the RuntimeException thrown inside map carries the
     * server message and reaches the observer's onError, not the catch block below.
     */
    public static void loadHuiyuanErweima(final AppCompatActivity activity, Observer<ErweimaEntity> observer) {

        try {
            Map<String, Object> params = new HashMap<>();
            params.put("memberId", LoginManager.getMemberId());

            URLEntity urlE = URLManager.getURL("user1000", params);
            Log.d(TAG, "刷新二维码请求：" + urlE.url + "  参数：" + urlE.jsonParams);
            // The map stage comes after observeOn(mainThread), so parsing and the bitmap built by
            // DeviceHelper.createLogoQrCode run on the main thread; only the post itself is
            // subscribed on io.
            App.getAsyncHttpClient().rxPost(urlE.url, urlE.jsonParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Function<String, ErweimaEntity>() {
                @Override
                public ErweimaEntity apply(String s) throws Exception {
                    Log.d(TAG, "刷新二维码报文：" + s);

                    ErweimaEntity result = new ErweimaEntity();

                    ResponseEntity response = ResponseManager.parseResponse(s);
                    if (response.isSuccess()) {
                        JSONObject data = response.getDataJO();
                        // getString throws JSONException if text or refresh is missing, and that
                        // also goes to onError. The refresh value is kept as a string and is not
                        // parsed.
                        String text = data.getString("text");
                        String refreshInterval = data.getString("refresh");
                        Bitmap bitmap = DeviceHelper.createLogoQrCode(text);

                        result.setText(text);
                        result.setRefreshInterval(refreshInterval);
                        result.setBitmap(bitmap);
                    } else {
                        throw new RuntimeException("" + response.getMessage());
                    }

                    return result;
                }
            }).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))).subscribe(observer);
        } catch (Exception e) {
            // Only synchronous failures while building the request or chain land here, for example
            // from URLManager.getURL. They are shown as a toast, and the chain is never
            // subscribed, so the observer gets no callback.
            e.printStackTrace();
            Log.e(TAG, "刷新二维码错误：" + e.getMessage());
            CustomToastManager.showCenterOnlyTextToast(activity, e.getMessage());
        }
    }

    /**
     * Emits the current member's UserEntity up to three times: the cached row, then the row
     * updated from user1001, then the row updated from user1006. Each step has its own try/catch,
     * so a failure in one is logged and the next step still runs. The same instance is emitted
     * each time and is changed in place by the later steps.
     */
    public static void loadUserMemberInfo(final AppCompatActivity activity, Observer<UserEntity> observer) {

        Observable.create(new ObservableOnSubscribe<UserEntity>() {
            @Override
            public void subscribe(ObservableEmitter<UserEntity> e) throws Exception {

                // Opening the box is outside every try, so a failure here reaches the observer's
                // onError through Observable.create.
                Box usersBox = ObjectBox.getBoxStore().boxFor(UserEntity.class);
                UserEntity localUser = null;
                try {
                    QueryBuilder builder = usersBox.query();
                    builder.equal(UserEntity_.memberId, LoginManager.getMemberId());
                    // Unlike findUnique in getUserEntity, findFirst does not throw on duplicate
                    // member rows. It returns one of them, or null.
                    localUser = (UserEntity) builder.build().findFirst();
                    if (localUser != null) {
                        LogUtils.logDebugTag(TAG, "ObjectBox中查询会员信息：" + localUser.getMemberId() + " " + localUser.getMemberId() + " " + localUser.getNickName());
                        // The cached row is pushed before any request, so the observer has data
                        // even if both requests fail.
                        e.onNext(localUser);
                    }
                } catch (Exception ee) {
                    LogUtils.logErrorTag(TAG, "ObjectBox中查询会员信息错误：" + ee.getMessage());
                    ee.printStackTrace();
                }


                try {

                    Map<String, Object> params = new HashMap<>();

                    URLEntity urlE = URLManager.getURL("user1001", params);
                    LogUtils.logDebugTag(TAG, "查询会员信息请求：" + urlE.url + "  参数：" + urlE.jsonParams);
                    // syncPost blocks this io thread until the reply arrives, which keeps the
                    // three steps in order.
                    String s = App.getAsyncHttpClient().syncPost(urlE.url, urlE.jsonParams);
                    LogUtils.logDebugTag(TAG, "查询会员信息报文：" + s);
                    ResponseEntity response = ResponseManager.parseResponse(s);
                    if (response.isSuccess()) {
                        // With no cached row a new entity is created; its memberId is later
                        // overwritten by the memberId the server returns.
                        if (localUser == null) {
                            localUser = new UserEntity();
                            localUser.setMemberId(LoginManager.getMemberId());
                        }

                        JSONObject d = response.getDataJO();
                        String memberId = d.getString("memberId");
                        String mobile = d.getString("mobile");
                        // nickName uses optString, so a missing value becomes an empty string.
                        // Each getString field throws JSONException when missing, which aborts
                        // this whole step without saving or emitting.
                        String nickName = d.optString("nickName");
                        String headImageUrl = d.getString("headImagesUrl");
                        String haveBabyStr = d.getString("have_baby");

                        List<BabyEntity> babyList = new ArrayList<>();

                        // optJSONArray returns null when babyInfos is absent or is not an array.
                        // babyList then stays empty, and the stored babies are cleared below.
                        JSONArray jotsArray = d.optJSONArray("babyInfos");
                        if (jotsArray != null && jotsArray.length() > 0) {
                            for (int k = 0; k < jotsArray.length(); k++) {
                                JSONObject jots = jotsArray.getJSONObject(k);

                                BabyEntity babyE = new BabyEntity();

                                String id = jots.getString("id");
                                String nick_name = jots.getString("nickName");
                                String gender = jots.getString("gender");
                                String birth = jots.getString("birth");
                                String babyAge = jots.getString("sequance");
                                String headImage = jots.getString("headImage");
                                String headerImageURL = jots.getString("babyAge");

                                babyE.setBabyId(id);
                                babyE.setBabyName(nick_name);
                                babyE.setBabyGender(gender);
                                babyE.setBabyBirthday(birth);
                                babyE.setBabySequance(babyAge);
                                babyE.setBabyHeaderIamgeUrl(headImage);
                                babyE.setBabyAge(headerImageURL);


                                babyList.add(babyE);
                            }
                        }

                        localUser.setMemberId(memberId);
                        localUser.setMobile(mobile);
                        localUser.setNickName(nickName);
                        localUser.setHeaderImageUrl(headImageUrl);
                        localUser.setBabyDesc(haveBabyStr);
                        // Clearing before addAll replaces the baby list instead of appending to
                        // it, so repeated loads do not pile up copies.
                        localUser.getBabys().clear();
                        localUser.getBabys().addAll(babyList);
                        // put inserts a new entity and updates an existing one, so the next call's
                        // cache lookup finds this row.
                        usersBox.put(localUser);
                        e.onNext(localUser);


                    }

                } catch (Exception ee) {
                    LogUtils.logErrorTag(TAG, "查询会员信息错误：" + ee.getMessage());
                }


                try {
                    Map<String, Object> p1004Params = new HashMap<>();
                    // If both earlier steps left localUser null, this call throws
                    // NullPointerException. The catch below swallows it, so this step is skipped.
                    p1004Params.put("memberId", localUser.getMemberId());
                    p1004Params.put("phone", localUser.getMobile());

                    // The request carries the memberId and mobile held by localUser; after a
                    // successful user1001 step these are the server's values.
                    URLEntity url = URLManager.getURL("user1006", p1004Params);
                    LogUtils.logDebugTag(TAG, "查询卡币券数量请求：" + url.url + "  参数：" + url.jsonParams);
                    String s = App.getAsyncHttpClient().syncPost(url.url, url.jsonParams);
                    LogUtils.logDebugTag(TAG, "查询卡币券数量报文：" + s);

                    ResponseEntity response = ResponseManager.parseResponse(s);
                    if (response.isSuccess()) {

                        if (localUser == null) {
                            localUser = new UserEntity();
                            localUser.setMemberId(LoginManager.getMemberId());
                        }

                        JSONObject data = response.getDataJO();
                        // cardNum, coinNum and couponNum are required: if any is missing,
                        // getString throws and nothing from this reply is stored. The other fields
                        // use optString and become empty strings when absent.
                        String ka = data.getString("cardNum");
                        String kaURL = data.optString("cardPageckeUrl");
                        String bi = data.getString("coinNum");
                        String biURL = data.optString("coinUrl");
                        String quan = data.getString("couponNum");
                        String quanURL = data.optString("couponUrl");
                        String ticket = data.optString("ticketNum");
                        String ticketURL = data.optString("ticketUrl");
                        String classPackage = data.optString("classPagckeNum");
                        String classPackageURL = data.optString("classPagckeUrl");
                        String balance = data.optString("balanceNum");
                        String balanceURL = data.optString("balanceUrl");
                        String yigouURL = data.optString("purchasedUrl");
                        String appointURL = data.optString("appointUrl");
                        String familyId = data.optString("isJoinFamily");

                        localUser.setKa(ka);
                        localUser.setKaUrl(kaURL);
                        localUser.setBi(bi);
                        localUser.setBiUrl(biURL);
                        localUser.setQuan(quan);
                        localUser.setQuanUrl(quanURL);
                        localUser.setTicket(ticket);
                        localUser.setTicketUrl(ticketURL);
                        localUser.setClassPackageNum(classPackage);
                        localUser.setClassPackageUrl(classPackageURL);
                        localUser.setBalanceNum(balance);
                        localUser.setBalanceUrl(balanceURL);
                        localUser.setYigouUrl(yigouURL);
                        localUser.setAppointUrl(appointURL);
                        localUser.setIsJoinFamily(familyId);
                        usersBox.put(localUser);
                        e.onNext(localUser);
                    }

                } catch (Exception ee) {
                    ee.printStackTrace();
                }

                // Called after all three steps whatever their outcome, unless an exception escaped
                // outside the try blocks.
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))).subscribe(observer);

    }

}
