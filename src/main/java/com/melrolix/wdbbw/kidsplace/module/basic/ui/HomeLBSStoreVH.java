/*
 * Shows a row of date tabs above a swipeable pager of activity cards that are fetched from the
 * server for the chosen date and store code. bindData fills dateList from the bound template's
 * default date, finds the selected tab and calls loadLBSStoreActivities; tapping a tab moves the
 * selection and calls it again. The request runs on an io thread, is parsed on a computation
 * thread and is delivered on the main thread. There it refills bannerAdvertiseList, which
 * BannerAdvertiseAdapter shares, and switches between showing the pager and showing contentLayout.
 * The subscription is tied to the activity's lifecycle and disposed at ON_DESTROY.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.LogUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateActivityEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.util.DateUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

//附近门店活动卡片
public class HomeLBSStoreVH extends RVItemViewHolder {

    public final String TAG = HomeLBSStoreVH.class.getSimpleName();

    /**
     * Last object passed to bindData, compared by reference to skip rebinding; it is stored before
     * the type check, so an object that is not a TemplateEntity is cached as well.
     */
    public Object realData;

    public TextView titleText, subTitleText;

    public LinearLayout contentLayout;

    public RecyclerView rvDateTab;

    public ViewPager bannerViewPager;

    /**
     * Shared by reference with DateApdater; each map carries the strings "day", "week", "jx_day"
     * and "is_sel", and the tap handler leaves exactly one "is_sel" set to "true".
     */
    public List<HashMap<String, String>> dateList;

    public BannerAdvertiseAdapter bannerAdvertiseAdapter;

    /**
     * The same list instance is handed to BannerAdvertiseAdapter, so it is cleared and refilled in
     * place rather than reassigned; a new list would not reach the adapter.
     */
    public List<TemplateActivityEntity> bannerAdvertiseList = null;

    public DateApdater dateApdater;

    /**
     * Index in dateList of the tab whose "is_sel" is "true"; bindData uses it to pick the day sent
     * in the request.
     */
    public int selDatePos;

    public String defaultBgUrl = "";
    public String defaultDate = "";

    /**
     * Screen metrics used to size each banner image to the screen width.
     */
    public DisplayMetrics cd;

    /**
     * Holds the last parsed response, assigned in the success subscriber.
     */
    public TemplateEntity templateEntityList;
    /**
     * Store code from the bound template; date-tab taps reload only when it is non-empty.
     */
    public String storeCodeValue;


    public HomeLBSStoreVH(Activity activityContext, View itemView) {
        super(activityContext, itemView);
        Log.i("lln","走几次");
        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行构造函数");

        cd = activityContext.getResources().getDisplayMetrics();

        titleText = itemView.findViewById(R.id.text_title);
        subTitleText = itemView.findViewById(R.id.text_slogan);

        contentLayout = itemView.findViewById(R.id.layout_content);

        rvDateTab = itemView.findViewById(R.id.rv_datetab);

        bannerViewPager = itemView.findViewById(R.id.banner_viewpager);
        // Keeps up to 100 pages on each side of the current one attached, so swiping back and
        // forth does not destroy and rebuild cards.
        bannerViewPager.setOffscreenPageLimit(100);

        bannerAdvertiseList = new ArrayList<>();
        bannerAdvertiseAdapter = new BannerAdvertiseAdapter(bannerAdvertiseList);
        bannerViewPager.setAdapter(bannerAdvertiseAdapter);

        dateList = new ArrayList<>();

        dateApdater = new DateApdater(dateList);
        // Tap handler for a date tab: moves the highlight to the tapped tab and queries that day.
        dateApdater.setOnDateClickListener(new DateApdater.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Clearing every flag before setting one keeps a single tab highlighted; tapping
                // position 2 leaves only map 2 with "true".
                for (int i = 0; i < dateList.size(); i++) {
                    dateList.get(i).put("is_sel", "false");
                }

                selDatePos = pos;

                dateList.get(pos).put("is_sel", "true");

                // Rebinds all tabs so the previously selected tab is redrawn with the unselected
                // style.
                dateApdater.notifyDataSetChanged();

                // With no store code, no request is made and the banner keeps its current content.
                if (!TextUtils.isEmpty(storeCodeValue)) {
                    loadLBSStoreActivities(dateList.get(pos).get("day"),storeCodeValue);
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvDateTab.setLayoutManager(linearLayoutManager);
        rvDateTab.setAdapter(dateApdater);

    }

    @Override
    public void bindData(Object realData) {
        try {
            Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行bindData");
            // Reference equality: when the same object is bound again, the views and the request
            // are skipped entirely.
            if (realData == this.realData) {
                Log.d(TAG, ">>>>>>>>>>【" + TAG + "】不需要重复刷新内部U，中断");
                return;
            }
            Log.i("lln","nikan这里还走吗");
            this.realData = realData;
            // Null or non-TemplateEntity input returns without touching any view.
            if (realData == null || !(realData instanceof TemplateEntity)) {
                return;
            }
            TemplateEntity templateEntity = (TemplateEntity) realData;
            //附近门店code
            storeCodeValue =templateEntity.getStoreCode();

            HashMap<String, String> map = templateEntity.getMap();
            defaultBgUrl = map.get("default_bg");
            defaultDate = map.get("default_date");
            //加载标签添加数据
            dateList.clear();
            dateList.addAll(DateUtils.getAfterFourData(defaultDate));
            // selDatePos takes the last index marked "true"; if none is marked, it keeps its
            // previous value. A map without "is_sel" throws here, and the catch below hides
            // contentLayout.
            for (int i = 0; i < dateList.size(); i++) {
                if (dateList.get(i).get("is_sel").equals("true")) {
                    selDatePos = i;
                }
            }
            dateApdater.notifyDataSetChanged();

            // The request is asynchronous, so the title and slogan below are set before its result
            // arrives.
            loadLBSStoreActivities(dateList.get(selDatePos).get("day"),storeCodeValue);

            // An empty title or slogan leaves whatever text the view already had.
            if (!TextUtils.isEmpty(templateEntity.getTitle())) {
                titleText.setText(templateEntity.getTitle());
            }
            if (!TextUtils.isEmpty(templateEntity.getSlogan())) {
                subTitleText.setText(templateEntity.getSlogan());
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, ">>>>>>>>>>【" + TAG + "】bindData过程异常：" + e.getMessage());
            // Any exception during binding hides contentLayout.
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 查询附近门店活动
     *
     * @param activityDate 要查询的日期
     * @param storeCodeValue 门店Code
     */
    private void loadLBSStoreActivities(String activityDate, String storeCodeValue) {
        try {
            String latitude = App.getSharePreference().getString("SP_Latitude");
            String longitude = App.getSharePreference().getString("SP_Longitude");

            // Request body: stored coordinates, a fixed listStatus, the queried day and the store
            // code.
            Map<String, Object> params = new HashMap<>();
            params.put("latitude", latitude);
            params.put("longitude", longitude);
            params.put("listStatus", "1");
            params.put("activityDate", activityDate);//日期
            params.put("storeCodeValue", storeCodeValue);//门店编号


            URLEntity URL = URLManager.getURL("activity1001", params);
            LogUtils.logDebugTag(TAG, "首页查询附近门店活动请求：" + URL.url + "  参数：" + URL.jsonParams);
            // The post is subscribed on the io scheduler, the response is parsed on the
            // computation scheduler, and the result is observed on the main thread so the
            // subscriber can touch views.
            App.getAsyncHttpClient()
                    .rxPost(URL.url, URL.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, TemplateEntity>() {
                        @Override
                        public TemplateEntity apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG, "首页查询附近门店活动返回报文：" + s);
                            // When the response is not a success, this empty entity is returned
                            // with no activity list set, and the subscriber then shows
                            // contentLayout instead of the pager.
                            TemplateEntity templateEntity = new TemplateEntity();
                            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                            if (responseEntity.isSuccess()) {
                                // Each element must hold "godetail" and an "activity" object.
                                // getString and getJSONObject throw on a missing key, which fails
                                // the whole stream and routes it to the error consumer.
                                JSONArray entityList = responseEntity.getDataJO().getJSONArray("list");
                                List<TemplateActivityEntity> activityList = new ArrayList<>();
                                for (int i = 0; i < entityList.length(); i++) {
                                    TemplateActivityEntity templateActivityEntity = new TemplateActivityEntity();
                                    String godetail = entityList.getJSONObject(i).getString("godetail");//活动详情
                                    JSONObject activity = entityList.getJSONObject(i).getJSONObject("activity");
                                    String activityId = activity.getString("activityId");//活动id
                                    String activityName = activity.getString("activityName");//活动名称
                                    String imageUrl = activity.getString("imageUrl");//活动图片
                                    String count = activity.getString("count");
                                    String startTime = activity.getString("startTime");//开始时间
                                    String stopTime = activity.getString("stopTime");//结束时间
                                    String mode = activity.getString("mode");
                                    String price = activity.getString("price");
                                    String storeName = activity.getJSONObject("storeInfo").getString("name");
                                    // optInt yields 0 when supplierDistance is absent or not
                                    // numeric and truncates fractions, so 1.6 becomes "1" and a
                                    // missing value becomes "0", which the card hides.
                                    String storeDistance = String.valueOf(activity.getJSONObject("storeInfo").optInt("supplierDistance"));//门店距离
                                    JSONArray tagnameJSObject = activity.getJSONArray("tagname");
                                    List<String> tagnameList = new ArrayList<>();
                                    for (int n = 0; n < tagnameJSObject.length(); n++) {
                                        tagnameList.add(tagnameJSObject.getString(n));
                                    }
                                    templateActivityEntity.setActivityId(activityId);
                                    templateActivityEntity.setActivityName(activityName);
                                    templateActivityEntity.setImageUrl(imageUrl);
                                    templateActivityEntity.setCount(count);
                                    templateActivityEntity.setStartTime(startTime);
                                    templateActivityEntity.setStopTime(stopTime);
                                    templateActivityEntity.setStoreName(storeName);
                                    templateActivityEntity.setStoreDistance(storeDistance);
                                    templateActivityEntity.setTagNameList(tagnameList);

                                    // mode is kept as the price mode; the card reacts to "0" and
                                    // "1".
                                    templateActivityEntity.setPriceMode(mode);
                                    templateActivityEntity.setPrice(price);

                                    // godetail becomes the link opened when the card is tapped.
                                    templateActivityEntity.setLinkUrl(godetail);
                                    activityList.add(templateActivityEntity);
                                }
                                templateEntity.setActivityList(activityList);
                            }
                            return templateEntity;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                            .from((LifecycleOwner) activityContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Consumer<TemplateEntity>() {
                        @Override
                        public void accept(TemplateEntity templateEntity) throws Exception {
                            templateEntityList = templateEntity;
                            // Cleared in place because the adapter reads this same list.
                            bannerAdvertiseList.clear();
                            // A non-empty result shows the pager and hides contentLayout; an empty
                            // or missing list does the reverse, so contentLayout stands in when
                            // there are no activities.
                            if (templateEntity.getActivityList() != null && templateEntity.getActivityList().size() > 0) {
                                bannerAdvertiseList.addAll(templateEntity.getActivityList());
                                bannerViewPager.setVisibility(View.VISIBLE);
                                contentLayout.setVisibility(View.GONE);
                            } else {
                                bannerViewPager.setVisibility(View.GONE);
                                contentLayout.setVisibility(View.VISIBLE);
                            }
                            Log.i("lln","bannersize=="+bannerAdvertiseList.size());
                            // Because getItemPosition returns POSITION_NONE, this rebuilds every
                            // page from the new list.
                            bannerAdvertiseAdapter.notifyDataSetChanged();
                            // Returns to the first card after each reload.
                            bannerViewPager.setCurrentItem(0);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Failures are only logged; the pager and contentLayout keep their
                            // previous state.
                            LogUtils.logErrorTag(TAG, "首页查询附近门店活动返回错误：" + throwable.getMessage());
                        }
                    });
        } catch (Exception e) {
            // Catches errors raised while building the request, such as the LifecycleOwner cast.
            e.printStackTrace();
        }
    }

    /**
     * Builds one card view per activity in dataList. Views are inflated fresh for each page and
     * removed in destroyItem, with no reuse.
     */
    public class BannerAdvertiseAdapter extends PagerAdapter {

        public List<TemplateActivityEntity> dataList;
        public int mChildCount = 0;

        public BannerAdvertiseAdapter(List<TemplateActivityEntity> dataList) {
            this.dataList = dataList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.i(TAG, "destroyItem position =" + position);
            // The page object is the inflated view itself, so it can be removed directly.
            if (object != null)
                container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @SuppressLint("CheckResult")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Log.i(TAG, "instantiateItem position =" + position);
            final RelativeLayout layout = (RelativeLayout) activityContext.getLayoutInflater().inflate(R.layout.zaojiao_module_basic_lbs_store_activity_banner_item, null);
            ImageView imgUrl = layout.findViewById(R.id.actImg);
            TextView activityNameTxt = layout.findViewById(R.id.actName);
            TextView activityTimeTxt = layout.findViewById(R.id.actTime);
            TextView priceTxt = layout.findViewById(R.id.price);
            TextView tvFree = layout.findViewById(R.id.tv_free);
            TagFlowLayout flowlayout = layout.findViewById(R.id.tagLay);
            TextView storeNameTxt = layout.findViewById(R.id.storeName);
            LinearLayout llKmLayout = layout.findViewById(R.id.llKm);
            TextView kmTxt = layout.findViewById(R.id.tv_km);

            imgUrl.setImageResource(0);
            activityNameTxt.setText("");
            activityTimeTxt.setText("");
            priceTxt.setText("");
            storeNameTxt.setText("");
            kmTxt.setText("");

            final TemplateActivityEntity activityEntity = dataList.get(position);

            ViewGroup.LayoutParams layoutParamsImgRight = imgUrl.getLayoutParams();
            int mm = activityContext.getResources().getDimensionPixelSize(R.dimen.zaojiao_module_basic_home_item_left_margin);
            // Image width is the screen width minus the left margin on both sides, and height is
            // width / 1.77 truncated. With a 1080 px screen and a 48 px margin, width is 984 and
            // height is 555.93, which becomes 555.
            int width = cd.widthPixels - mm * 2;
            Double height = width / 1.77;
            layoutParamsImgRight.width = width;
            layoutParamsImgRight.height = height.intValue();
            imgUrl.setLayoutParams(layoutParamsImgRight);

            // The same drawable serves as placeholder while loading and as the image on failure.
            GlideApp.with(activityContext)
                    .load(activityEntity.getImageUrl())
                    .placeholder(R.mipmap.zaojiao_module_basic_icon_loadfail_bg)
                    .error(R.mipmap.zaojiao_module_basic_icon_loadfail_bg)
                    .into(imgUrl);
            activityNameTxt.setText(activityEntity.getActivityName());
            activityTimeTxt.setText("活动时间 " + activityEntity.getStartTime() + " 至 " + activityEntity.getStopTime());

            // Mode "0" shows the free label with no price. Mode "1" with a price of "0", "0.0" or
            // "0.00" also shows free; any other price, such as "12.5", is shown as "¥12.5" with
            // the free label hidden. Other modes leave the price empty and tvFree as the layout
            // set it.
            if ("0".equals(activityEntity.getPriceMode())) {
                priceTxt.setText("");
                tvFree.setVisibility(View.VISIBLE);
            } else if ("1".equals(activityEntity.getPriceMode())) {
                if ("0".equals(activityEntity.getPrice()) || "0.0".equals(activityEntity.getPrice()) || "0.00".equals(activityEntity.getPrice())) {
                    tvFree.setVisibility(View.VISIBLE);
                    priceTxt.setText("");
                } else {
                    tvFree.setVisibility(View.GONE);
                    priceTxt.setText("¥" + activityEntity.getPrice());
                }
            }

            storeNameTxt.setText("适用门店 " + activityEntity.getStoreName());
            // The distance row is hidden when the text is empty, "null" or "0", which covers the 0
            // that optInt gives for a missing distance.
            if (!TextUtils.isEmpty(activityEntity.getStoreDistance()) && !activityEntity.getStoreDistance().equalsIgnoreCase("null") &&
                    !activityEntity.getStoreDistance().equalsIgnoreCase("0")) {
                llKmLayout.setVisibility(View.VISIBLE);
                kmTxt.setText(activityEntity.getStoreDistance() + "km");
            } else {
                llKmLayout.setVisibility(View.GONE);
            }
            if (activityEntity.getTagNameList() != null && activityEntity.getTagNameList().size() > 0) {

                // Tag styles cycle every three positions: 0, 3, 6… use the first colour and
                // background, 1, 4… the second, and 2, 5… the third.
                flowlayout.setAdapter(new TagAdapter<String>(activityEntity.getTagNameList()) {
                    @Override
                    public View getView(FlowLayout parent, final int tagpos, String o) {
                        TextView tv = (TextView) activityContext.getLayoutInflater()
                                .inflate(R.layout.zaojiao_module_basic_lbs_store_activity_tag_item,
                                        parent,
                                        false);
                        tv.setText(activityEntity.getTagNameList().get(tagpos));
                        if ((tagpos % 3) == 0) {
                            tv.setTextColor(0xfff19b38);
                            tv.setBackgroundResource(R.drawable.zaojiao_module_basic_tag_bg_1);
                        } else if ((tagpos % 3) == 1) {
                            tv.setTextColor(0xffa43dd0);
                            tv.setBackgroundResource(R.drawable.zaojiao_module_basic_tag_bg_2);
                        } else if ((tagpos % 3) == 2) {
                            tv.setTextColor(0xffec5f4f);
                            tv.setBackgroundResource(R.drawable.zaojiao_module_basic_tag_bg_3);
                        }
                        return tv;
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the tag row's space, so cards without tags keep
                // the same layout.
                flowlayout.setVisibility(View.INVISIBLE);
            }

            // throttleFirst lets through only the first click in each one-second window, so rapid
            // taps open the link once.
            RxView.clicks(layout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // position is the index captured when the page was built, so it is checked
                    // against the current list before use.
                    if (dataList != null && dataList.size() > 0 && dataList.get(position) != null) {

                        // Analytics payload for the click: a fixed card id and name, plus the
                        // tapped activity's id, name and index.
                        Map<String, Object> firstCardMap = new HashMap<>();
                        firstCardMap.put("attached_card_id", "0");
                        firstCardMap.put("attached_card_name", "会员活动");
                        firstCardMap.put("context_id", dataList.get(position).getActivityId());
                        firstCardMap.put("context_name", dataList.get(position).getActivityName());
                        firstCardMap.put("context_index", position);
                        AnalyticsUtil.logWidgetClick("乐园底部会员活动点击333", "p_ly", "e_ly_card_region", AnalyticsUtil.mapToJsonObject(firstCardMap));//点击事件统计
                        AnalyticsUtil.logResourceClick("乐园", "会员活动", position, dataList.get(position).getActivityId(), dataList.get(position).getActivityName());


                        // Opens the activity's godetail link.
                        WebIntentManager.routeURL(activityContext, dataList.get(position).getLinkUrl());
                    }
                }
            });

            container.addView(layout);

            return layout;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Matches instantiateItem, which returns the page view as its key.
            return (view == o);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale, so notifyDataSetChanged destroys and
            // re-creates them all and a date switch never shows old cards.
            return POSITION_NONE;
        }

    }

    // 定义适配器类
    public static class DateApdater extends RecyclerView.Adapter<DateApdater.ViewHolder> {
        /**
         * Same list instance as the outer dateList, so changes made there appear after
         * notifyDataSetChanged.
         */
        public List<HashMap<String, String>> mapList;
        /**
         * Receives the tapped view and the position read from its tag.
         */
        public OnItemClickListener onDateClickListener;

        // 自定义的ViewHolder，持有每个Item的的所有界面元素
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvWeek;
            public TextView tvDay;
            public RelativeLayout rlBg;


            public ViewHolder(@NonNull View view) {
                super(view);

                rlBg = view.findViewById(R.id.rl_bg);
                tvWeek = view.findViewById(R.id.tv_week);
                tvDay = view.findViewById(R.id.tv_day);
            }
        }

        public DateApdater(List<HashMap<String, String>> hashMapList) {

            mapList = hashMapList;

        }

        // 子项个数
        @Override
        public int getItemCount() {
            return mapList.size();
        }

        //定义子项点击监听
        public interface OnItemClickListener {
            void onItemClick(View view, int pos);
        }

        public void setOnDateClickListener(OnItemClickListener listener) {
            onDateClickListener = listener;
        }

        // 重写onBindViewHolder方法，为每个Item绑定相应数据
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // 为viewholder绑定pos
            holder.itemView.setTag(position);
            //设置选中背景
            String isSel = mapList.get(position).get("is_sel");
            // Only "false" and "true" are styled; any other value keeps the styling the recycled
            // view already had.
            if (isSel.equals("false")) {
                holder.rlBg.setBackgroundResource(R.drawable.zaojiao_module_basic_date_save_bg);
                holder.tvDay.setTextColor(Color.parseColor("#FF666666"));
                holder.tvWeek.setTextColor(Color.parseColor("#FF666666"));
            } else if (isSel.equals("true")) {
                holder.tvDay.setTextColor(Color.parseColor("#FFFFFF"));
                holder.tvWeek.setTextColor(Color.parseColor("#FFFFFF"));
                holder.rlBg.setBackgroundResource(R.drawable.zaojiao_module_basic_date_select_bg);
            }

            // The tab shows the "week" and "jx_day" strings; "day" is kept for the request.
            holder.tvWeek.setText(mapList.get(position).get("week"));
            holder.tvDay.setText(mapList.get(position).get("jx_day"));

            // The listener is set on each bind; it reads the tag instead of capturing position and
            // skips the call when no listener has been set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onDateClickListener != null) {
                        onDateClickListener.onItemClick(view, (Integer) view.getTag());
                    }
                }
            });

        }

        // 重写onCreateViewHolder方法，返回一个自定义的ViewHolder
        @Override
        @NonNull
        public DateApdater.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, so the RecyclerView supplies the
            // layout params and adds the view itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.zaojiao_module_basic_lbs_store_activity_date_item, parent, false);
            return new ViewHolder(view);
        }
    }

}
