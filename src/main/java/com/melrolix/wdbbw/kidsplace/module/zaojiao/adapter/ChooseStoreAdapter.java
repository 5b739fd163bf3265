/*
 * Binds StoreEntity items to rows from item_choose_store, showing name, address, hours, phone, an
 * optional distance and a selected or unselected mark taken from getIsSel. Tapping a row calls
 * OnItemClickListener with the position stored in the row's tag. Tapping the location icon calls
 * setUpGaodeAppByMine, which opens an androidamap route URI. If that fails, it opens a
 * map.baidu.com direction web page in a browser, and if that also fails it shows a toast.
 * setUpBaiduAPPByMine tests for the Baidu map package directory, converts the coordinates and
 * opens a baidumap URI, and otherwise hands over to setUpGaodeAppByMine.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.module.store.entity.StoreEntity;

import java.io.File;
import java.util.ArrayList;

/**
 * desc：选择门店
 */
public class ChooseStoreAdapter extends RecyclerView.Adapter<ChooseStoreAdapter.ViewHolder> {
    public ArrayList<StoreEntity> list;
    public Context context;


    public ChooseStoreAdapter(ArrayList<StoreEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Returns true only when a directory with the package name is found under /data/data.
     */
    private boolean isInstallByread(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }


    /**
     * 跳转到百度地图
     */
    private void setUpBaiduAPPByMine(Context context, String latitude, String longitude, String storeName) {
        try {
            //判断是否安装百度地图客户端
            if (isInstallByread("com.baidu.BaiduMap")) {
                Intent intent = new Intent();
                // The destination is converted from the COMMON coordinate type by the Baidu SDK
                // before it goes into the baidumap URI.
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.COMMON);
                // parseDouble throws on non-numeric text. The outer catch then prints the error
                // and no navigation starts.
                converter.coord(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
                LatLng desLatLng = converter.convert();


                // 这些地址是要在百度地图导航中使用到的
                String url = "baidumap://map/direction?origin=我的位置&destination=name:" + storeName + "|latlng:" + desLatLng.latitude + "," + desLatLng.longitude + "&mode=driving&src=" + context.getPackageName();
                intent.setData(Uri.parse(url));
                // The intent has only data and no action, so resolving it depends on an app
                // matching the baidumap scheme.
                context.startActivity(intent); // 启动调用
            } else {
                // 没有安装百度地图客户端的情况下,跳转到高德地图
                setUpGaodeAppByMine(context, latitude, longitude, storeName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 跳转到高德地图，失败时用浏览器打开百度地图网页版
     */
    private void setUpGaodeAppByMine(Context context, String latitude, String longitude, String storeName) {
        try {
            // Intent.getIntent parses the URI string. A parse error, or no app to handle it, goes
            // to the catch and the web fallback.
            context.startActivity(Intent.getIntent("androidamap://route?sourceApplication=" + context.getPackageName() + "&sname=我的位置&dlat=" + latitude + "&dlon=" + longitude + "&dname=" + storeName + "&dev=0&m=0&t=2"));
        } catch (Exception e) {
            e.printStackTrace();

            // The origin is the location saved under SP_Latitude and SP_Longitude in shared
            // preferences. The destination is the given coordinates, declared as gcj02.
            String uri = "http://api.map.baidu.com/direction?origin=name:我的位置|latlng:" + App.getSharePreference().getString("SP_Latitude") + "," + App.getSharePreference().getString("SP_Longitude") + "&destination=name:" + storeName + "|latlng:" + latitude + "," + longitude + "&mode=driving&origin_region=北京&destination_region=北京&output=html&coord_type=gcj02&src=" + context.getPackageName();
            try {
                Uri url = Uri.parse(uri);
                context.startActivity(new Intent(Intent.ACTION_VIEW, url));
            } catch (Exception r) {
                r.printStackTrace();

                // Reached only when no activity can open the web URL.
                CustomToastManager.showCenterOnlyTextToast(context, "系统没有安装浏览器");
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The tag is set before the listener so a click reads this bind's position.
        viewHolder.itemView.setTag(position);//保存位置供点击事件使用

        viewHolder.tvStoreName.setText(list.get(position).getName());
        viewHolder.tvStoreAds.setText(list.get(position).getLocation().getAddress());
        viewHolder.tvStoreTime.setText(list.get(position).getBusinessHour());
        viewHolder.tvStoreTel.setText(list.get(position).getPhoneNumber());
        // When the distance is empty, this view is cleared.
        if (!TextUtils.isEmpty(list.get(position).getDistance())) {
            viewHolder.tvStoreJuli.setText("距" + list.get(position).getDistance() + "km");
        } else {
            viewHolder.tvStoreJuli.setText("");
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Unlike the other adapter there is no null check, so setOnItemClickListener must
                // be called before any row can be tapped.
                onItemClickListener.onItemClick(v, (int) viewHolder.itemView.getTag());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Only the value 1 shows the selected icon; any other value shows unselected.
        if (list.get(position).getIsSel() == 1) {
            viewHolder.ivChoose.setImageResource(R.drawable.address_select);
        } else {
            viewHolder.ivChoose.setImageResource(R.drawable.address_unselect);
        }

        viewHolder.ivLbs.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Uses the position captured at bind time, unlike the row click, which reads the
                // tag.
                String latitudeStore = list.get(position).getLatitudeStore();
                String longitudeStore = list.get(position).getLongitudeStore();
                // Navigation starts only when both coordinates are non-empty; otherwise the tap is
                // only tracked.
                if (!TextUtils.isEmpty(latitudeStore) && !TextUtils.isEmpty(longitudeStore)) {
                    setUpGaodeAppByMine(context, latitudeStore, longitudeStore, list.get(position).getName());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_choose_store, viewGroup, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvStoreName, tvStoreAds, tvStoreTime, tvStoreTel, tvStoreJuli;
        public ImageView ivChoose, ivLbs;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvStoreName = itemView.findViewById(R.id.tv_store_name_cs);
            tvStoreAds = itemView.findViewById(R.id.tv_store_ads_cs);
            tvStoreTime = itemView.findViewById(R.id.tv_store_time_cs);
            tvStoreTel = itemView.findViewById(R.id.tv_store_tel_cs);
            tvStoreJuli = itemView.findViewById(R.id.tv_store_juli_cs);
            ivChoose = itemView.findViewById(R.id.iv_choose_cs);
            ivLbs = itemView.findViewById(R.id.iv_lbs_cs);
        }
    }
}
