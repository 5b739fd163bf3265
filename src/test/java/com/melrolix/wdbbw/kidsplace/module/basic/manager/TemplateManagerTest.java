/*
 * Loads the LEYUAN template for store S1 through TemplateManager and checks the result end to end.
 * The request must name the page code and the store. The banner floor of the response must become
 * a row keyed App_Banner_COMMON that holds a TemplateEntity. RVAdapter must be able to give that
 * row a view type. Results arrive through an Observer whose completion or error sets a flag that
 * SessionTest.waitFor polls.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVAdapter;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A template list: the server's floors become rows whose templates the holder factory knows. */
@RunWith(RobolectricTestRunner.class)
public class TemplateManagerTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void leyuanFloorsBecomeRowsWithTheirHolders() throws Exception {
        server.respond("nav1001", SessionTest.ok("{\"msg\":{\"kids_banner\":[{\"dataList\":[{\"images\":[{\"title\":\"fresh\",\"imgSrc\":\"x.png\"}]}]}]}}"));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Keeps every emitted map, but only the last emission is read below.
        final List<LinkedHashMap<String, RVItemEntity>> got = new ArrayList<>();
        // A one-element array, so the anonymous observer can set it. onError sets it too, so a
        // failed load ends the wait and then fails at the lookups below.
        final boolean[] done = {false};

        TemplateManager.loadTemplateData(activity, TemplateManager.Template_LEYUAN, "S1", new Observer<LinkedHashMap<String, RVItemEntity>>() {
            public void onSubscribe(Disposable d) { }
            public void onNext(LinkedHashMap<String, RVItemEntity> map) { got.add(map); }
            public void onError(Throwable e) { done[0] = true; }
            public void onComplete() { done[0] = true; }
        });

        SessionTest.waitFor(() -> done[0]);
        LinkedHashMap<String, RVItemEntity> rows = got.get(got.size() - 1);
        // Follows kids_banner, then dataList, then images[0].title, down to the row's first item.
        assertEquals("fresh", ((TemplateEntity) rows.get("App_Banner_COMMON").realData).getItemList().get(0).getTitle());
        String body = server.request("nav1001").getBody().readUtf8();
        // WD_KIDS_INDEX2 is the page code that Template_LEYUAN must send, alongside the store id
        // S1.
        assertTrue(body.contains("WD_KIDS_INDEX2") && body.contains("S1"));
        // A non-negative type means the holder factory recognises the template of the first row.
        assertTrue(new RVAdapter(activity, new ArrayList<>(rows.values())).getItemViewType(0) >= 0);
    }
}
