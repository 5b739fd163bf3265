/*
 * Shows template rows kept by name in dataMap, whose insertion order fixes the order on screen.
 * onCreateView sets up placeholders and starts three requests, each with its own RowObserver. Each
 * observer replaces its rows and rebuilds dataSource, the list the RVAdapter draws. The view is
 * inflated once and cached, so coming back to the tab reuses the loaded rows instead of reloading.
 * Pull-to-refresh runs the same three requests again.
 */
package com.melrolix.wdbbw.kidsplace.module.index;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVAdapter;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.IndexTabEntity;
import com.melrolix.wdbbw.kidsplace.module.index.manager.GrowUpManager;
import com.melrolix.wdbbw.kidsplace.module.index.manager.LoadBannerManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The growth (成长园地) tab of the course tab: the page of GrowUpLessonActivity as a fragment.
 * Rows: header, banner, trial and AI classes (growthstamina1003), offline classes
 * (growthstamina1004), bottom line.
 */
@SuppressLint("ValidFragment")
public class IndexChildGrowUpLessonFragment extends Fragment {
    public static final String TAG = "IndexChildGrowUpLesson";

    public RecyclerView recyclerView;
    public PtrClassicFrameLayout ptr_frame;
    public View fragmentCacheView;
    /**
     * The adapter holds this same list object, so it is cleared and refilled but never reassigned.
     */
    public List<RVItemEntity> dataSource = new ArrayList<>();
    /**
     * Putting a key that already exists replaces its value but keeps its place, so rows never move
     * when a response arrives.
     */
    public LinkedHashMap<String, RVItemEntity> dataMap = new LinkedHashMap<>();
    public RVAdapter adapter;
    /**
     * The constructor value is overwritten in onCreate before any request uses it.
     */
    public String typeId;
    public int typePos;
    public String typeName;
    public List<IndexTabEntity> tabEntityList;
    /**
     * Endpoint keys handed to GrowUpManager. The first feeds the trial and AI rows, the second the
     * offline row.
     */
    public String stRecommendUrl = "growthstamina1003";
    public String stRecommendUrlXx = "growthstamina1004";

    /**
     * The system uses this constructor when it recreates the fragment. The tab fields then stay
     * null or 0, which loadData tolerates.
     */
    public IndexChildGrowUpLessonFragment() {
    }

    public IndexChildGrowUpLessonFragment(String typeId, List<IndexTabEntity> tabEntityList, int typePos, String typeName) {
        this.typeId = typeId;
        this.tabEntityList = tabEntityList;
        this.typePos = typePos;
        this.typeName = typeName;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As on the growth page, the store id replaces the tab id in every request.
        typeId = App.getSharePreference().getString("leyuan_storeId");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view is reused, and it is first detached from its old parent because a view
        // can have only one parent. In that case no request is made again.
        if (fragmentCacheView != null) {
            ViewGroup parent = (ViewGroup) fragmentCacheView.getParent();
            if (parent != null) {
                parent.removeView(fragmentCacheView);
            }
            return fragmentCacheView;
        }
        fragmentCacheView = inflater.inflate(R.layout.layout_course_health, container, false);
        recyclerView = fragmentCacheView.findViewById(R.id.recyclerView);
        ptr_frame = fragmentCacheView.findViewById(R.id.ptr_frame);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new RVAdapter(getActivity(), dataSource);
        recyclerView.setAdapter(adapter);
        // The header and banner rows start as null values. Nothing in this class fills the header.
        dataMap.put("App_HEAR", null);
        dataMap.put("App_Banner_COMMON2", null);
        // A placeholder with an empty Object stands in for each row until its response arrives.
        dataMap.put("Experience_Class", new RVItemEntity("Experience_Class", new Object()));
        dataMap.put("AIGrowUp_Class", new RVItemEntity("AIGrowUp_Class", new Object()));
        dataMap.put("XIANXIA_GROWUP_LESSON", new RVItemEntity("XIANXIA_GROWUP_LESSON", new Object()));
        dataMap.put("APP_Home_BottomLine_Change", new RVItemEntity("APP_Home_BottomLine_Change", new Object()));
        ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });
        loadData();
        return fragmentCacheView;
    }

    private void convertDataSource() {
        // Rebuilds the whole list in dataMap order after every response.
        dataSource.clear();
        dataSource.addAll(dataMap.values());
        adapter.notifyDataSetChanged();
    }

    private void loadData() {
        String adCode = "";
        // Guards against a missing tab list or an out-of-range position, as after recreation. The
        // ad code then stays "".
        if (tabEntityList != null && typePos >= 0 && typePos < tabEntityList.size() && tabEntityList.get(typePos).getAdvertisingKey() != null) {
            adCode = tabEntityList.get(typePos).getAdvertisingKey();
        }
        LoadBannerManager.loadClassTabData((AppCompatActivity) getActivity(), "index_new", adCode, new RowObserver("App_Banner_COMMON2") {
            @Override
            public TemplateEntity parse(String response) {
                TemplateEntity entity = LoadBannerManager.parseIndex3Data("index_new", response);
                // A banner with no items becomes null, which empties its row.
                return entity != null && entity.getItemList() != null && entity.getItemList().size() > 0 ? entity : null;
            }
        });
        // One response fills two rows, and both get the same parsed entity.
        GrowUpManager.loadClassTabData((AppCompatActivity) getActivity(), typeId, 0, stRecommendUrl, new RowObserver("Experience_Class", "AIGrowUp_Class") {
            @Override
            public TemplateEntity parse(String response) {
                TemplateEntity entity = GrowUpManager.growUpData(response, typeName);
                if (entity != null) {
                    entity.setMaiIdiantitle("课程_");
                    entity.setMaiIdianName("成长课");
                }
                return entity;
            }
        });
        GrowUpManager.loadClassTabData((AppCompatActivity) getActivity(), typeId, 0, stRecommendUrlXx, new RowObserver("XIANXIA_GROWUP_LESSON") {
            @Override
            public TemplateEntity parse(String response) {
                TemplateEntity entity = GrowUpManager.getXxGrowupData(response, typeName, 0, typePos);
                if (entity != null) {
                    entity.setMaiIdiantitle("课程_");
                    entity.setMingshiPage(0);
                }
                return entity;
            }
        });
    }

    /** Puts the parsed response under its rows (null hides them); a failed request keeps placeholders. */
    public abstract class RowObserver implements Observer<String> {
        /**
         * The dataMap keys this observer writes to.
         */
        public String[] rows;

        public RowObserver(String... rows) {
            this.rows = rows;
        }

        public abstract TemplateEntity parse(String response);

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(String response) {
            TemplateEntity entity = parse(response);
            for (String row : rows) {
                // A null entity sets the row's value to null but keeps its key, so a later refresh
                // can fill the row again.
                dataMap.put(row, entity == null ? null : new RVItemEntity(row, entity));
            }
            convertDataSource();
            // All three observers end the refresh, so the first response to arrive closes the
            // indicator.
            ptr_frame.refreshComplete();
        }

        @Override
        public void onError(Throwable e) {
            // Rows stay as they were. On a refresh that means the data last loaded, not only the
            // placeholders.
            ptr_frame.refreshComplete();
        }

        @Override
        public void onComplete() {
        }
    }
}
