/*
 * Shop screen with a bottom bar of four buttons that drive a tab host. onCreate sets the layout,
 * stores this activity and the shared preferences, initialises click tracking, and then builds the
 * tabs. The Home and category tabs are native fragments, while the cart and Wode tabs load
 * X5WebFragment with different entry URLs. A button tap changes the current tab, and the cart and
 * Wode buttons do so only after a login check. Every tab change runs a listener that repaints the
 * four button icons and reports the tab to Sensors analytics.
 */
package com.melrolix.wdbbw.kidsplace.module.mall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.global.database.SharePreferenceUtil;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.store.ui.ShopSortFragment;
import com.melrolix.wdbbw.kidsplace.module.web.X5WebFragment;
import com.melrolix.wdbbw.kidsplace.utils.view.MyFragmentTabHost;

import app.analytics.util.ClickUtils;

public class ShopActivity extends AppCompatActivity {


    /**
     * Set to this in onCreate so the anonymous listeners can run login and start activities with
     * it.
     */
    public ShopActivity activityContext;
    public SharePreferenceUtil preference;


    public final String TAG = "ShopActivity";
    /**
     * The tab tags also serve as indicator labels, and they are the keys compared in the click
     * handlers and in changeTabUI.
     */
    public static final String Fragment_Home = "Fragment_Home";
    public static final String Fragment_Fenlei = "Fragment_Fenlei";
    public static final String Fragment_Cart = "Fragment_Cart";
    public static final String Fragment_Wode = "Fragment_Wode";

    public MyFragmentTabHost mTabHost;

    public LinearLayout homeButtonLayout, fenleiButtonLayout, cartButtonLayout, wodeButtonLayout;

    public ImageView homeButtonImage, fenleiButtonImage, cartButtonImage, wodeButtonImage;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTabHost, because its findViewById calls read views
        // from this layout.
        setContentView(R.layout.activity_shop);

        activityContext = this;
        preference = App.getSharePreference();

        ClickUtils.init(activityContext, true, true);

        // Called last, after activityContext is set, because the login listeners created inside
        // use that field.
        initTabHost();

    }

    private void initTabHost() {
        homeButtonLayout = (LinearLayout) findViewById(R.id.activity_shop_home_button_layout);
        fenleiButtonLayout = (LinearLayout) findViewById(R.id.activity_shop_fenlei_button_layout);
        cartButtonLayout = (LinearLayout) findViewById(R.id.activity_shop_cart_button_layout);
        wodeButtonLayout = (LinearLayout) findViewById(R.id.activity_shop_wode_button_layout);

        homeButtonImage = (ImageView) findViewById(R.id.activity_shop_home_button_icon);
        fenleiButtonImage = (ImageView) findViewById(R.id.activity_shop_fenlei_button_icon);
        cartButtonImage = (ImageView) findViewById(R.id.activity_shop_cart_button_icon);
        wodeButtonImage = (ImageView) findViewById(R.id.activity_shop_wode_button_icon);


        // The host is looked up by the framework id android.R.id.tabhost, so the layout must give
        // the host that id.
        mTabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
        // setup is called before any addTab call.
        mTabHost.setup(getApplicationContext(), this.getSupportFragmentManager(), 2131297523);

        // Tabs are added in the order Home, category, cart, Wode, and each tag is reused as its
        // own indicator.
        mTabHost.addTab(mTabHost.newTabSpec(Fragment_Home).setIndicator(Fragment_Home), ShopHomeFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(Fragment_Fenlei).setIndicator(Fragment_Fenlei), ShopSortFragment.class, null);
        // Both web tabs use X5WebFragment and differ only in the entranceURL and from values of
        // their argument bundles.
        Bundle bundle = new Bundle();
        bundle.putString("entranceURL", URLManager.URL_H5_AppHome_ShopCart);
        bundle.putString("from", "ShopCart");
        mTabHost.addTab(mTabHost.newTabSpec(Fragment_Cart).setIndicator(Fragment_Cart), X5WebFragment.class, bundle);
        Bundle bundle2 = new Bundle();
        bundle2.putString("entranceURL", URLManager.URL_H5_AppHome_ShopWode);
        bundle2.putString("from", "ShopWode");
        mTabHost.addTab(mTabHost.newTabSpec(Fragment_Wode).setIndicator(Fragment_Wode), X5WebFragment.class, bundle2);


        // Every tab change, whether from a button or from elsewhere, repaints the icons through
        // changeTabUI and then records the tab with Sensors analytics.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabChanged(String tabId) {
                changeTabUI(tabId);
                SensorsDataAutoTrackHelper.trackTabHost(tabId);
            }
        });

        // The screen opens on the Home tab.
        mTabHost.setCurrentTabByTag(Fragment_Home);

        homeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The tab is switched only when it differs, so tapping the current tab does
                // nothing except the tracking call.
                if (!mTabHost.getCurrentTabTag().equals(Fragment_Home)) {
                    mTabHost.setCurrentTabByTag(Fragment_Home);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        fenleiButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!mTabHost.getCurrentTabTag().equals(Fragment_Fenlei)) {
                    mTabHost.setCurrentTabByTag(Fragment_Fenlei);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cartButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Cart needs login. When the user is not logged in, the tab stays where it is and
                // one-key login is tried. A result of SWITCH_LOGIN falls back to LoginActivity, and other
                // results do nothing here. A successful login does not switch the tab; the user
                // taps again.
                if (LoginManager.isLogined()) {
                    if (!mTabHost.getCurrentTabTag().equals(Fragment_Cart)) {
                        mTabHost.setCurrentTabByTag(Fragment_Cart);
                    }
                } else {
                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int loginResult) {
                            if (loginResult == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                }
                // Tracking runs on every tap, whether the tab changed, stayed the same, or login
                // was started.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Uses the same gate as the cart button: Wode opens only for a logged-in user; otherwise
        // one-key login runs, and a SWITCH_LOGIN result opens LoginActivity.
        wodeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (LoginManager.isLogined()) {
                    if (!mTabHost.getCurrentTabTag().equals(Fragment_Wode)) {
                        mTabHost.setCurrentTabByTag(Fragment_Wode);
                    }
                } else {
                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int loginResult) {
                            if (loginResult == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Each branch sets all four icons, so no icon keeps an image from the previous selection. The
     * selected button gets its own image, and the other three get the image they share across the
     * other branches; e.g. for Fragment_Cart, home gets 2131232011 and cart gets 2131232006
     * instead of 2131232007. A tag that matches no branch leaves every icon as it was.
     */
    private void changeTabUI(String selectedTabTag) {
        if (selectedTabTag.equals(Fragment_Home)) {
            homeButtonImage.setImageDrawable(getResources().getDrawable(2131232010));
            fenleiButtonImage.setImageResource(2131232009);
            cartButtonImage.setImageDrawable(getResources().getDrawable(2131232007));
            wodeButtonImage.setImageDrawable(getResources().getDrawable(2131232013));
        } else if (selectedTabTag.equals(Fragment_Fenlei)) {
            homeButtonImage.setImageDrawable(getResources().getDrawable(2131232011));
            fenleiButtonImage.setImageDrawable(getResources().getDrawable(2131232008));
            cartButtonImage.setImageDrawable(getResources().getDrawable(2131232007));
            wodeButtonImage.setImageDrawable(getResources().getDrawable(2131232013));
        } else if (selectedTabTag.equals(Fragment_Cart)) {
            homeButtonImage.setImageDrawable(getResources().getDrawable(2131232011));
            fenleiButtonImage.setImageResource(2131232009);
            cartButtonImage.setImageDrawable(getResources().getDrawable(2131232006));
            wodeButtonImage.setImageDrawable(getResources().getDrawable(2131232013));
        } else if (selectedTabTag.equals(Fragment_Wode)) {
            homeButtonImage.setImageDrawable(getResources().getDrawable(2131232011));
            fenleiButtonImage.setImageResource(2131232009);
            cartButtonImage.setImageDrawable(getResources().getDrawable(2131232007));
            wodeButtonImage.setImageDrawable(getResources().getDrawable(2131232012));
        }
    }


    /**
     * Only forwards to super, which still delivers results to the fragments hosted by this
     * activity.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



}
