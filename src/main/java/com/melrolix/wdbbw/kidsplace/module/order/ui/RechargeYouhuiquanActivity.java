/*
 * An Android screen for picking a coupon. onCreate reads a JSON array of coupon codes, a store
 * code, the currently applied code, a family id and a service type from the launching Intent.
 * getDataCoupon1008 posts the codes to "coupon1008". getList parses the reply off the main thread,
 * and MyAdapter lists the coupons. Tapping a row's button posts that code to "recharge1007" or
 * "recharge1008" through getDataRechargeYouhiquan; on success the result goes back under
 * "reduceEntity" with RESULT_OK and the screen finishes. sllectPosition is shared by the adapter
 * and both request callbacks, and previousPosition lets a failed request restore it.
 */
package com.melrolix.wdbbw.kidsplace.module.order.ui;

import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.order.entity.RechargeYouhuiquanEntity;
import com.melrolix.wdbbw.kidsplace.module.order.manager.RechargeReduceFunction;
import com.melrolix.wdbbw.kidsplace.utils.view.CustomePorgressDialog;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.LogUtils;
import app.analytics.util.ClickUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class RechargeYouhuiquanActivity extends AppCompatActivity {

    public RechargeYouhuiquanActivity context;

    public ImageView rechargeYouhuiBack;

    public RelativeLayout rechargeYouhuiTitleLayout;

    public ListView rechargeYouhuiListview;
    public MyAdapter myAdapter;
    public CustomePorgressDialog porgressDialog;

    /**
     * codeArray is the JSON array text from the Intent; it is parsed twice, with org.json in
     * onCreate and with fastjson when requesting the list.
     */
    public String codeArray,storeCode,currentCode;
    /**
     * Index of the row whose button shows the selected label, or -1 for none. onCreate sets it
     * from currentCode, and a click changes it before the request answers.
     */
    public int sllectPosition = -1;

    /**
     * Holds sllectPosition as it was just before the latest click, so either failure path can roll
     * the selection back.
     */
    private int previousPosition = -1;

    public List<RechargeYouhuiquanEntity> mList;

    public CustomLoadingView loadingView;

    /**
     * Replaced in onCreate by the "familyId" extra, which is null when the Intent lacks it; it is
     * sent as familyId.
     */
    public String FAMILY_ID = "";

    /**
     * Also replaced from the Intent; when null or empty, no orderType is sent.
     */
    public String serviceType="";


    //获取卡券列表
    private void getDataCoupon1008(){
        Map<String,Object> params=new HashMap<>();

        try {
            // Shown before parsing so that the catch below can swap it for the network-error
            // image.
            loadingView.showLoading();
            // A codeArray that fastjson cannot parse throws here and ends in the catch, which
            // shows the error image with a fixed message.
            params.put("coupon_codes",JSON.parseObject(codeArray,List.class));
            URLEntity urlEntity= URLManager.getURL("coupon1008",params);
           App.getAsyncHttpClient().rxPost(urlEntity.url,urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(this::getList)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(context, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(data -> {
                        // The field and the adapter now share the new list.
                        mList = data;
                        myAdapter.update(mList);
                        if(data.size() > 0){
                            loadingView.hideLoading();
                        }else{
                            loadingView.showImage(R.drawable.skeleton_list_item_default_icon);
                        }
                    }, e -> {
                        loadingView.showImage(R.drawable.skeleton_list_item_default_icon);
                    });


        } catch (Exception e) {
            e.printStackTrace();

            loadingView.showImageWithText(R.drawable.skeleton_common_net_error_icon, "\u7f51\u7edc\u98de\u5230\u5916\u661f\u7403\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u5427\uff01");
        }

    }

    //使用或撤回优惠券
    private void getDataRechargeYouhiquan(final String name, final String code,final String shopId, final boolean flag){
        // Only the one tapped code is sent, wrapped in a one-element codes array, along with
        // shopId (storeCode) and familyId.
        try {
            porgressDialog.show();
            Map<String,Object> params=new HashMap<>();
            JSONArray codeJSONArray = new JSONArray();
            codeJSONArray.add(code);
            params.put("codes",codeJSONArray);
            params.put("shopId",shopId);
            params.put("familyId",FAMILY_ID);
            if(!TextUtils.isEmpty(serviceType)){
                // "mixed" maps to MIXED_BUSINESS and any other non-empty value to DEPOSIT; for
                // example, "store" would send DEPOSIT.
                if (serviceType.equals("mixed")) {
                    params.put("orderType","MIXED_BUSINESS");
                }else{
                    params.put("orderType","DEPOSIT");
                }
            }
            URLEntity urlEntity;
            // flag is true when a new row was picked and false when the selected row was tapped
            // again.
            if(flag){
                urlEntity = URLManager.getURL("recharge1007",params);
            }else{
                urlEntity = URLManager.getURL("recharge1008",params);
            }
            App.getAsyncHttpClient().rxPost(urlEntity.url,urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new RechargeReduceFunction())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(data -> {
                        porgressDialog.dismiss();
                        // When a coupon is applied, the entity is given its code and name so the
                        // caller knows which one was used. When it is withdrawn, the code is
                        // blanked and the name is left as parsed.
                        if(flag){
                            data.setCode(code);
                            data.setName(name);
                        }else{
                            data.setCode("");
                        }
                        Intent intent = new Intent();
                        intent.putExtra("reduceEntity", data);
                        // setResult must come before finish for the caller to receive the entity.
                        setResult(RESULT_OK,intent);
                        context.finish();
                    }, e -> {
                        LogUtils.logDebug(e.getMessage());
                        // The click has already moved the selection and redrawn the list, so a
                        // failure restores the earlier row and redraws.
                        sllectPosition = previousPosition;
                        myAdapter.notifyDataSetChanged();
                        porgressDialog.dismiss();
                        CustomToastManager.showCenterOnlyTextToast(context, "\u4f7f\u7528\u4f18\u60e0\u5238\u5931\u8d25"+e.getMessage());
                    });

        } catch (Exception e) {
            // A synchronous failure, for example while building the parameters or URL, gets the
            // same rollback and toast as an asynchronous one.
            e.printStackTrace();
            sllectPosition = previousPosition;
            myAdapter.notifyDataSetChanged();
            porgressDialog.dismiss();
            CustomToastManager.showCenterOnlyTextToast(context, "\u4f7f\u7528\u4f18\u60e0\u5238\u5931\u8d25"+e.getMessage());
        }
    }


    //解析卡券数据
    private List<RechargeYouhuiquanEntity> getList(String json){

        Log.i("lln","\u5361\u5238\u62a5\u6587=="+json);

        List<RechargeYouhuiquanEntity> list = new ArrayList<>();

        try {
            ResponseEntity responseEntity = ResponseManager.parseResponse(json);
            // An unsuccessful response yields an empty list, with no error raised.
            if(responseEntity.isSuccess()){
                JSONObject jsonObject = responseEntity.getDataJO();
                // getJSONArray throws if "coupon_codes" is missing; the catch then returns the
                // still-empty list.
                org.json.JSONArray jsonArray = jsonObject.getJSONArray("coupon_codes");
                for(int i=0; i < jsonArray.length(); i++){
                    RechargeYouhuiquanEntity rechargeEntity = new RechargeYouhuiquanEntity();
                    // optJSONObject gives null for an element that is not an object. The next line
                    // then throws, and the catch returns only the entries parsed before it.
                    JSONObject data = jsonArray.optJSONObject(i);
                    rechargeEntity.setCode(data.optString("coupon_code"));
                    rechargeEntity.setJumpurl(data.optString("jump_url"));
                    rechargeEntity.setLogo(data.optString("coupon_logo"));
                    rechargeEntity.setName(data.optString("coupon_name"));
                    rechargeEntity.setTate(data.optString("coupon_state"));
                    rechargeEntity.setTitle(data.optString("coupon_title"));
                    rechargeEntity.setType(data.optString("coupon_type"));
                    // optString returns "" for a missing key, so missing dates leave just the
                    // fixed separator text.
                    String time = data.optString("begin_date")+"\u81f3"+data.optString("end_date");
                    rechargeEntity.setTimeLimit(time);
                    //限制门店
                    if (data.optJSONArray("limitStores") != null ) {
                      rechargeEntity.setLimitStores(data.optJSONArray("limitStores").toString());
                    }else {
                        rechargeEntity.setLimitStores("");
                    }

                    list.add(rechargeEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_youhuiquan);
        // This must be set before MyAdapter is built, because its constructor takes a
        // LayoutInflater from context.
        context = this;
        ClickUtils.setStatusBar(context, true, true);
        mList = new ArrayList<>();
        myAdapter = new MyAdapter(mList);

        loadingView = findViewById(R.id.all_order_loading);

        codeArray = getIntent().getStringExtra("codeArray");
        storeCode = getIntent().getStringExtra("storeCode");
        currentCode = getIntent().getStringExtra("currentCode");
        FAMILY_ID = getIntent().getStringExtra("familyId");
        serviceType = getIntent().getStringExtra("serviceType");

        // The index counts positions in codeArray, so it matches a list row only if the server
        // returns the coupons in the same order. If currentCode occurs twice, the last match wins.
        // If parsing fails, the selection stays at -1.
        try {
            org.json.JSONArray jsonArray = new org.json.JSONArray(codeArray);
            for(int i=0; i < jsonArray.length(); i++){
               if(jsonArray.optString(i).equals(currentCode)){
                   sllectPosition = i;
               }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        porgressDialog = new CustomePorgressDialog(context,true);

        rechargeYouhuiTitleLayout = (RelativeLayout)findViewById(R.id.recharge_youhui_title_layout);
        rechargeYouhuiBack = (ImageView) findViewById(R.id.recharge_youhui_back);

        rechargeYouhuiListview = (ListView)findViewById(R.id.recharge_youhui_listview);
        rechargeYouhuiListview.setAdapter(myAdapter);

        //标题栏下移状态栏高度
        rechargeYouhuiTitleLayout.setPadding(0, ClickUtils.getStatusBarHeight(context),0,0);
        // Finishing without setResult gives the caller RESULT_CANCELED, so the applied coupon is
        // left unchanged.
        rechargeYouhuiBack.setOnClickListener(v->{
            context.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Called last so that the loading view, adapter and list are all ready when the callbacks
        // run.
        getDataCoupon1008();

    }


    /**
     * An inner class because it reads and writes the activity's context, sllectPosition,
     * previousPosition and storeCode.
     */
    public class MyAdapter extends BaseAdapter {

        public List<RechargeYouhuiquanEntity> list;

        public LayoutInflater layoutInflater;

        public MyAdapter(List<RechargeYouhuiquanEntity> list) {
            this.list = list;
            layoutInflater = LayoutInflater.from(context);
        }

        /**
         * Replaces the list reference and redraws; getCount and getItem read whichever list was
         * set last.
         */
        public void update(List<RechargeYouhuiquanEntity> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; this list does not rely on stable ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the ViewHolder stored in the tag, and only new rows are
            // inflated.
            if(convertView == null){
                convertView = layoutInflater.inflate(R.layout.adapter_youhuiquan_item,parent,false);
                ViewHolder holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            RechargeYouhuiquanEntity rechargeYouhuiquanEntity = (RechargeYouhuiquanEntity) getItem(position);
            ViewHolder holder = (ViewHolder) convertView.getTag();
            initializeViews(position,rechargeYouhuiquanEntity, holder);
            return convertView;
        }

        private void initializeViews(final int position ,final RechargeYouhuiquanEntity rechargeYouhuiquanEntity, final ViewHolder holder) {
            holder.rechargeTitle.setText(rechargeYouhuiquanEntity.getName());
            holder.rechargeContent.setText(rechargeYouhuiquanEntity.getTitle());
            holder.rechargeTime.setText(rechargeYouhuiquanEntity.getTimeLimit());
            GlideApp.with(context).load(rechargeYouhuiquanEntity.getLogo())
                    .placeholder(R.drawable.default_load_exception)
                    .error(R.drawable.default_load_exception)
                    .into(holder.rechargeImage);

            // One fixed label marks the selected row and the other marks every other row, so
            // notifyDataSetChanged after each change relabels all visible rows.
            if(sllectPosition == position){
                holder.rechargeLingText.setText("\u64a4\u56de\u4f7f\u7528");
            }else{
                holder.rechargeLingText.setText("\u7acb\u5373\u4f7f\u7528");
            }

            // The tag and the listener are reset on every bind, so a recycled view always acts on
            // the position it currently shows.
            holder.rechargeLing.setTag(position);

            //再次点击已选中的优惠券则撤回使用
            holder.rechargeLing.setOnClickListener(v->{
              int p =  (int) holder.rechargeLing.getTag();
              // The selection is updated and redrawn optimistically before the request is sent,
              // and previousPosition keeps the value needed for rollback.
              previousPosition = sllectPosition;
              if(sllectPosition == p){
                  sllectPosition = -1;
                  notifyDataSetChanged();
                  getDataRechargeYouhiquan("",rechargeYouhuiquanEntity.getCode(),storeCode,false);
                }else{
                  sllectPosition = p;
                  notifyDataSetChanged();
                  getDataRechargeYouhiquan(rechargeYouhuiquanEntity.getName(),rechargeYouhuiquanEntity.getCode(),storeCode,true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

        }

        public class ViewHolder {

            public ImageView rechargeImage;
            public TextView rechargeTitle;
            public TextView rechargeContent;
            public TextView rechargeTime;
            public RelativeLayout rechargeLing;
            public TextView rechargeLingText;

            public ViewHolder(View view){
                rechargeImage = (ImageView)view.findViewById(R.id.recharge_image);
                rechargeTitle = (TextView)view.findViewById(R.id.recharge_title);
                rechargeContent = (TextView)view.findViewById(R.id.recharge_content);
                rechargeTime = (TextView)view.findViewById(R.id.recharge_time);
                rechargeLing = (RelativeLayout)view.findViewById(R.id.recharge_ling);
                rechargeLingText = (TextView)view.findViewById(R.id.recharge_ling_text);
            }

        }

    }
}
