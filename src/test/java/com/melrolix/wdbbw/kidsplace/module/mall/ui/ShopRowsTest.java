package com.melrolix.wdbbw.kidsplace.module.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.melrolix.wdbbw.kidsplace.global.templateholder.RVAdapter;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemEntity;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateGroupEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateItemEntity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A mall home row (Shop_Home_BaoBaoXiHuan) is built by its template name and a goods tile opens its link. */
@RunWith(RobolectricTestRunner.class)
public class ShopRowsTest {

    @Test
    public void aFavouriteGoodsTileOpensItsLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateItemEntity item = new TemplateItemEntity();
        item.setTitle("绘本");
        item.setLinkUrl("https://app.company.example/goods/7");
        item.setTargetType("2");
        TemplateGroupEntity group = new TemplateGroupEntity();
        group.setItemList(Collections.singletonList(item));
        TemplateEntity template = new TemplateEntity();
        template.setTitle("宝宝喜欢");
        template.setGroupList(Arrays.asList(group, group));

        RVAdapter adapter = new RVAdapter(activity, Collections.singletonList(new RVItemEntity("Shop_Home_BaoBaoXiHuan", template)));
        RVItemViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        assertTrue(holder instanceof ShopHomeFavVH);
        adapter.onBindViewHolder(holder, 0);
        RecyclerView goods = ((ShopHomeFavVH) holder).recyclerView;
        goods.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        goods.layout(0, 0, 1080, 1920);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        goods.getChildAt(0).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("https://app.company.example/goods/7", next.getStringExtra("entranceURL"));
    }
}
