/*
 * Shows a plain text list that starts empty and posts the store1005 request with no parameters.
 * Once the response is mapped to CityEntity objects, the list fills with the city names. The
 * cities field and the adapter must stay in step: a click looks up the tapped row's position in
 * cities, and the success callback replaces cities, then rebuilds the adapter in the same order. A
 * failed request or mapping only prints the stack trace, leaving the list empty.
 */
package com.melrolix.wdbbw.kidsplace.module.store.ui.city;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.store.entity.CityEntity;
import com.melrolix.wdbbw.kidsplace.module.store.manager.CityFunction;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * City choice for the store list: lists the cities of store1005 and hands the tapped one back
 * to the store list (result code 666, extra cityName).
 */
public class StoreCitySelectActivity extends AppCompatActivity {
    /**
     * Replaced as a whole by each result; its indexes match the adapter's rows one for one.
     */
    public ArrayList<CityEntity> cities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_city_select);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ListView list = findViewById(R.id.city_list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            // The result code is 666, not RESULT_OK, so a receiver that tests for RESULT_OK will
            // not match it.
            setResult(666, new Intent().putExtra("cityName", cities.get(position).getName()));
            finish();
        });
        // This catch only covers exceptions thrown while building or starting the request. Errors
        // inside the stream, including those from CityFunction, go to the error consumer instead.
        try {
            URLEntity urlEntity = URLManager.getURL(URLManager.URL_Store1005, new HashMap<>());
            // The request and the CityFunction mapping both run on an io thread. observeOn moves
            // the result to the main thread before the adapter is touched.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .map(new CityFunction())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ArrayList<CityEntity>>() {
                        @Override
                        public void accept(ArrayList<CityEntity> result) {
                            // Both updates happen in one main-thread callback, so a click never
                            // sees cities and the rows out of step.
                            cities = result;
                            adapter.clear();
                            for (CityEntity city : result) {
                                adapter.add(city.getName());
                            }
                        }
                    }, Throwable::printStackTrace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
