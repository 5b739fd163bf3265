/*
 * A horizontally scrolling frame that fetches a store's teacher list over HTTP and shows it,
 * hiding itself when there is nothing to show. Every constructor runs initView, which inflates the
 * layout and binds the RecyclerView to an adapter built over the shared list. Calling setStoreId
 * hides the view and starts loadTeacherInfo, which builds the request, posts it off the main
 * thread, maps the reply with Store1023Function and refills the list on the main thread. The
 * request is bound to the context's lifecycle, so the context is expected to be a LifecycleOwner.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.entity.Store1023Entity;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.function.Store1023Function;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class TeacherListView extends FrameLayout {
    public static final String TAG = "TeacherListView";
    public View view;
    /**带教老师列表**/
    public RecyclerView rvTeacher;
    public TeacherListAdapter adapter;
    public Context mContext;
    public List<Store1023Entity> list;
    /**
     * Last id passed to setStoreId; it keeps that value even when the request falls back to the
     * saved id.
     */
    public String storeId;

    public TeacherListView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TeacherListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TeacherListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TeacherListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){
        mContext = context;
        // The layout is inflated without a parent, so it is attached to this frame only by the
        // addView call at the end of initView.
        view = LayoutInflater.from(context).inflate(R.layout.zaojiao_teacher_list_layout,null,true);
        rvTeacher = (RecyclerView) view.findViewById(R.id.rv_teacher);
        list = new ArrayList<Store1023Entity>();
        // onNext later clears and refills this same list object before calling
        // notifyDataSetChanged, so the list reference must not be replaced.
        adapter = new TeacherListAdapter(list,context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Horizontal orientation lays the teachers out in one scrolling row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTeacher.setLayoutManager(manager);
        rvTeacher.setAdapter(adapter);

        addView(view);
    }

    private void loadTeacherInfo(String id){
        // The request uses the passed store id, or the one saved under "leyuan_storeId" when none is
        // passed. When that is empty, the view stays hidden and nothing is requested.
        String storeId = TextUtils.isEmpty(id) ? App.getSharePreference().getString("leyuan_storeId") : id;
        if(TextUtils.isEmpty(storeId)){
            view.setVisibility(GONE);
            return;
        }
        // The whole request sits in this try. If the context cannot be cast to LifecycleOwner for the
        // lifecycle binding, the cast throws and the catch below only logs it, so no teachers are
        // loaded.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("storeId", storeId);
            // Asks for the first page of at most ten entries, filtered by the same store id in
            // storeIdIn.
            params.put("page",0);
            params.put("pageSize",10);
            params.put("storeIdIn",storeId);
            params.put("projectTypeIn",401);
            params.put("fetchParts","userExtendInfo");
            // The "store10023" key and the params resolve to the url and JSON body that the post
            // below sends.
            URLEntity entity = URLManager.getURL("store10023", params);
            Log.d(TAG,"URL_STORE_10023 URL:"+entity.url);
            Log.d(TAG,"URL_STORE_10023 URL:"+entity.jsonParams);
            // Request on a background scheduler, map the result and deliver it on the main thread until ON_DESTROY
            App.getAsyncHttpClient()
                    .rxPost(entity.url, entity.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new Store1023Function())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from((LifecycleOwner) mContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.Observer<List<Store1023Entity>>() {
                        @Override
                        public void onError(Throwable e) {
                            // Errors are only logged; the list and visibility stay as they were,
                            // so after setStoreId the view remains hidden.
                            Log.e(TAG,String.valueOf(e.getMessage()));
                        }

                        @Override
                        public void onNext(List<Store1023Entity> value) {
                            Log.e(TAG,"数据长度=="+value.size());
                            // Clearing first makes each reply replace the previous teachers
                            // instead of appending, e.g. a reply of 3 entries after one of 5
                            // leaves 3 shown.
                            list.clear();
                            // Only a non-empty reply shows the view; an empty one leaves it hidden
                            // with an empty adapter.
                            if(null!=value&&value.size()>0){
                                list.addAll(value);
                                view.setVisibility(VISIBLE);
                            }else{
                                view.setVisibility(GONE);
                            }
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                    });
        } catch (Exception e) {
            // Catches failures while building or starting the request, such as the LifecycleOwner
            // cast; nothing is shown in that case.
            e.printStackTrace();
            Log.e(TAG, "URL_STORE_10023 获取错误：" + e.getMessage());
        }
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
        // Hidden up front so stale teachers from an earlier store are not visible while the new
        // request runs; onNext shows it again once data arrives.
        view.setVisibility(GONE);
        loadTeacherInfo(storeId);
    }
}
