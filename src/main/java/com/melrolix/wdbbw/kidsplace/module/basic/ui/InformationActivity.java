/*
 * Shows the news list for the store saved in shared preferences. onCreate builds a RecyclerView
 * whose adapter reads the items list, then calls load. load posts the store id off the main
 * thread. show runs back on the main thread, swaps in the response's channelVoList and redraws. A
 * tapped row hands its url and title to WebIntentManager.routeURL.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.arch.lifecycle.Lifecycle;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 首页资讯“更多”：当前门店的全部资讯（mationchannel1001），点一条打开它的网页。
 */
public class InformationActivity extends AppCompatActivity {
    /**
     * The adapter's only data. show changes it on the main thread and then calls
     * notifyDataSetChanged, so the adapter never sees a half-filled list.
     */
    public final List<JSONObject> items = new ArrayList<>();
    public RecyclerView list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        findViewById(R.id.information_back).setOnClickListener(v -> finish());
        list = findViewById(R.id.information_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Each row is a plain TextView built in code, with no layout file. The holder is
                // an empty anonymous subclass because RecyclerView.ViewHolder is abstract.
                TextView tv = new TextView(parent.getContext());
                tv.setPadding(32, 24, 32, 24);
                tv.setTextColor(0xFF333333);
                return new RecyclerView.ViewHolder(tv) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                JSONObject item = items.get(position);
                ((TextView) holder.itemView).setText(item.optString("title"));
                // The listener is set again on every bind, so a recycled row opens the item now at
                // its position rather than the one it showed before.
                holder.itemView.setOnClickListener(v -> WebIntentManager.routeURL(InformationActivity.this,
                        item.optString("url"), item.optString("title")));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        load();
    }

    private void load() {
        Map<String, Object> map = new HashMap<>();
        map.put("storeId", App.getSharePreference().getString("leyuan_storeId"));
        try {
            // Any exception from building the URL or starting the request is only printed in the
            // catch below, and the list then stays empty.
            URLEntity url = URLManager.getURL(URLManager.MATIONCHANNEL1001, URLManager.SERVICE_VERSION_V1, map);
            // The post and the parse into a ResponseEntity both run on the io scheduler, because
            // map comes before observeOn. Only show runs on the main thread. AutoDispose drops the
            // result after ON_DESTROY.
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .map(ResponseManager::parseResponse)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::show, Throwable::printStackTrace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void show(ResponseEntity response) {
        JSONObject data = response.getDataJO();
        // A response without data or without the array gives a null array, and the loop below then
        // adds nothing.
        JSONArray array = data == null ? null : data.optJSONArray("channelVoList");
        // Clearing first makes every load replace the list instead of appending to it, and an
        // empty answer empties the screen.
        items.clear();
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(array.optJSONObject(i));
        }
        list.getAdapter().notifyDataSetChanged();
    }
}
