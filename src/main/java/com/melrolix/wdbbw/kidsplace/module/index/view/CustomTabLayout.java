package com.melrolix.wdbbw.kidsplace.module.index.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A tab bar whose tabs are added by title and follow a ViewPager: a tapped tab shows its page,
 * and setCurrentItem selects the tab of a page. countPadding spreads the free width of the screen
 * over the tabs.
 */
public class CustomTabLayout extends FrameLayout {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public int tabPadding;

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabLayout = new TabLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (viewPager != null && viewPager.getCurrentItem() != tab.getPosition()) {
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void addTab(String title) {
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setPadding(tabPadding, 0, tabPadding, 0);
        tabLayout.addTab(tabLayout.newTab().setText(title).setCustomView(textView), false);
        if (tabLayout.getTabCount() == 1) {
            setCurrentItem(0);
        }
    }

    public void setCurrentItem(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
    }

    /** Splits the screen width left over by all titles into equal side paddings of count tabs. */
    public void countPadding(String allTitles, int count) {
        Paint paint = new Paint();
        paint.setTextSize(new TextView(getContext()).getTextSize());
        int free = getResources().getDisplayMetrics().widthPixels - (int) paint.measureText(allTitles);
        tabPadding = count > 0 ? Math.max(0, free / (count * 2)) : 0;
    }
}
