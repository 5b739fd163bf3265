/*
 * Binds a list of shortcut entries to a paged grid. bindData stores the list and calls initData,
 * which splits it into pages of mPageSize items, makes one GridView per page backed by
 * MyGridViewAdpter, and hands those views to the pager adapter. The pager height is set to one or
 * two item rows scaled by screen density. A row of indicator dots is built only when there are
 * more than ten entries, and a page listener moves the highlighted dot. Tapping an entry that has
 * a store name, id and advertising key logs two analytics events and opens VajraDesignActivity.
 */
package com.melrolix.wdbbw.kidsplace.module.index;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.MyGridViewAdpter;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.MyViewPagerAdapter;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.VajraDesignAdapter;
import com.melrolix.wdbbw.kidsplace.module.index.entity.VajraDesignEntity;
import com.melrolix.wdbbw.kidsplace.module.index.view.VajraDesignViewPager;

import app.analytics.util.AnalyticsUtil;
import app.ui.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description ： 金刚区ViewHolder
 */
public class VajraDesignVH extends RVItemViewHolder {
    public static final String TAG = "VajraDesignVH";

    public int height;//高度

    /**
     * Also the divisor for totalPage, and passed to every MyGridViewAdpter together with its page
     * index.
     */
    public int mPageSize = 10;//每页模块显示数量
    public int totalPage;//一共页数
    public LinearLayout group;
    /**
     * Recreated with totalPage slots on every initData call, but the slots are filled only when
     * there are more than ten entries.
     */
    public ImageView[] ivPoints;// 小圆点图片的集合
    public int pointNumber = 0;

    /**
     * Compared by reference in bindData, so passing the same list instance again does not rebuild
     * the pages.
     */
    public Object realData;  // 用于内部U刷新，点击切换UI时判断使用。

    public List<View> viewPagerList;
    public MyViewPagerAdapter myViewPagerAdapter;
    public List<VajraDesignEntity> templateEntity;
    public VajraDesignViewPager viewPager;

    public VajraDesignVH(Activity activityContext, View itemView) {
        super(activityContext, itemView);
        viewPager = itemView.findViewById(R.id.imagecarousel_im);
        group = itemView.findViewById(R.id.ll_point);

        templateEntity = new ArrayList<>();
        // viewPagerList is still null at this point; initData later supplies the built pages
        // through setViewList.
        myViewPagerAdapter = new MyViewPagerAdapter(viewPagerList);
        viewPager.setAdapter(myViewPagerAdapter);
    }

    // 金刚区代码
    private void initData() {
        // 计算共显示几页
        totalPage = (int) Math.ceil(templateEntity.size() * 1.0 / mPageSize);

        // The ceiling division above gives 23 entries at 10 per page 3 pages (ceil of 2.3), and 10
        // entries exactly 1 page.
        viewPagerList = new ArrayList<View>();
        // 动态调整高度
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        float density = DisplayUtil.getDensity(activityContext);//获取设备密度
        // Densities below 1.0 are raised to 1.0, so the row height is never scaled below the
        // dimension's own pixel size.
        if (density < 1.0) {
            density = 1.0f;
        }
        int itemHeight = activityContext.getResources().getDimensionPixelSize(R.dimen.x172);
        // Height of one row, e.g. a 100 px dimension at density 2.0 gives 200.
        float aaa = density * itemHeight;

        // Ten or more entries get two rows, so exactly ten entries fill one page at double height.
        if (templateEntity.size() >= 10){
            lp.height = (int) (aaa * 2);
        } else {
            lp.height = (int) (aaa);
        }

        viewPager.setLayoutParams(lp);

        for (int i = 0; i < totalPage; i++) {
            // One GridView per page; its adapter gets the whole list with page index i and
            // mPageSize.
            GridView gridView = (GridView) View.inflate(activityContext, R.layout.indexjinchuan_gridview_item, null);
            final MyGridViewAdpter myGridViewAdpter = new MyGridViewAdpter(activityContext, templateEntity, i, mPageSize);
            gridView.setAdapter(myGridViewAdpter);
            myGridViewAdpter.setOnItemClickListener(new VajraDesignAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // position is used directly as an index into templateEntity. The tap acts only
                    // when store name, id and advertising key are all non-empty; otherwise it does
                    // nothing.
                    if (templateEntity != null && templateEntity.size() > 0 &&  templateEntity.get(position) != null) {
                        if (!TextUtils.isEmpty(templateEntity.get(position).getStoreName())) {
                            if (!TextUtils.isEmpty(templateEntity.get(position).getId())) {
                                if (!TextUtils.isEmpty(templateEntity.get(position).getAdvertisingKey())) {
                                    //统计金刚区旗舰店点击
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("index", position);
                                    map.put("id", templateEntity.get(position).getId());
                                    map.put("name", templateEntity.get(position).getStoreName());
                                    AnalyticsUtil.logWidgetClick("首页金刚区旗舰店点击", "p_home", "e_home_store", AnalyticsUtil.mapToJsonObject(map));

                                    // Static label on IndexFragment, set before the store screen
                                    // is opened.
                                    IndexFragment.changTabNameString = "旗舰店";
                                    //首页-推荐
                                    AnalyticsUtil.logResourceClick("首页-推荐", "金刚区",
                                            position, templateEntity.get(position).getId(), templateEntity.get(position).getStoreName());
                                    // Passes store name, id and advertising key, in that order.
                                    VajraDesignActivity.invoke(activityContext, templateEntity.get(position).getStoreName(),
                                            templateEntity.get(position).getId(), templateEntity.get(position).getAdvertisingKey());
                                }
                            }
                        }
                    }

                }
            });
            viewPagerList.add(gridView);
            myGridViewAdpter.notifyDataSetChanged();
        }

        // Swaps in the newly built grids as the pager's pages and refreshes it.
        myViewPagerAdapter.setViewList(viewPagerList);
        myViewPagerAdapter.notifyDataSetChanged();

        // 初始化原点
        ivPoints = new ImageView[totalPage];
        // Dots appear only above ten entries, that is, when there are at least two pages.
        if (templateEntity.size() > 10){
            group.removeAllViews(); //移除小圆点
            for (int i = 0; i < totalPage; i++) {
                ivPoints[i] = new ImageView(activityContext);
                if (i == 0) {
                    // The first dot starts highlighted to match page 0.
                    ivPoints[i].setImageResource(R.drawable.indexjingangquanchange);
                } else {
                    ivPoints[i].setImageResource(R.drawable.indexjingangquan);
                }
                ivPoints[i].setPadding(3, 0, 3, 0);
                group.addView(ivPoints[i]);
            }
            pointNumber = totalPage;
            // 设置页面的初始显示为第一张图片
            viewPager.setCurrentItem(0);
        }

        // On a page change, the selected index gets the highlighted image and every other dot the
        // plain one. The same size check as above guards ivPoints, which is filled only in that
        // case.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (templateEntity.size() > 10) {

                    for (int i = 0; i < totalPage; i++) {
                        if (i == position) {
                            ivPoints[i].setImageResource(R.drawable.indexjingangquanchange);
                        } else {
                            ivPoints[i].setImageResource(R.drawable.indexjingangquan);
                        }
                    }

                }
            }
        });

    }


    /**
     * 数据设置到View（框架会把数据对象传入进来，用户把数据对象转换成具体类型进行使用）
     *
     * @param obj 数据对象
     */
    @Override
    public void bindData(Object obj) {
        try {
            Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行bindData");

            // 如果现在内部U刷新重绘UI的数据对象与上次刷新构造目前自身所使用的数据一致的时候，要过滤掉该次重复重构UI
            if (obj == realData) {
                Log.d(TAG, ">>>>>>>>>>【" + TAG + "】不需要重复刷新内部U，中断");
                return;
            }
            // Set before the cast below, so even a failing bind marks this object as already
            // handled.
            realData = obj;

            // A null object after earlier data leaves the current pages and dots as they were.
            if (realData != null) {
                // An object that is not a List throws ClassCastException here, which the catch
                // logs.
                templateEntity = (List<VajraDesignEntity>) realData;
                if (templateEntity != null && templateEntity.size() > 0) {
                    viewPager.setVisibility(View.VISIBLE);
                    group.setVisibility(View.VISIBLE);

                    initData();
                    Log.i("lln", "金刚去数量==" + templateEntity.size());
                } else {
                    // An empty list hides both the pager and the dot row instead of building zero
                    // pages.
                    viewPager.setVisibility(View.GONE);
                    group.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            Log.i(TAG, "金刚区VH错误==" + e.getMessage());
        }


    }
}
