/*
 * A bottom pop-up that lets a user pick a location of up to four levels and submit it with a
 * chosen business type and a free-text remark. The constructor inflates the layout, wires the
 * views, and requests the first level of places. Each tap on a place updates the province, city,
 * district and street fields and the tab titles in tabList, then requests the next level for the
 * page under the next tab. The submit button checks that every open tab has a pick before sending
 * the location. Both requests are tied to the host Activity's lifecycle, so the host must be a
 * LifecycleOwner.
 */
package com.melrolix.wdbbw.kidsplace.module.store.ui.popwindow;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.store.entity.StorePWEntity;
import com.melrolix.wdbbw.kidsplace.module.store.manager.StorePWFunction;
import com.melrolix.wdbbw.kidsplace.utils.view.CustomePorgressDialog;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import org.json.JSONObject;

/**
 * The pop-up is also its own click listener for the close icon and the submit button; see onClick.
 */
public class StoreSponsorPopWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Root of the inflated pop-up layout; initControl looks up every top-level view from it, so it
     * must be inflated before initControl runs.
     */
    public View contentView;

    public ImageView mQuit;
    public EditText mEditText;
    public TabLayout mTablayout;
    public ViewPager mViewpager;
    /**
     * Pager adapter whose page count and titles come straight from tabList.
     */
    public ViewPagerAdapter mViewPagerAdapter;
    public RelativeLayout mInitiate;
    public RadioGroup mRadioGroup;
    public ScrollView mScrollView;
    /**
     * Loading indicator; each place request shows it on subscribe and hides it on result or error.
     */
    public LinearLayout mLoading;

    /**
     * One list per location level, each living in one of the four pre-inflated pages held in
     * views; level n's results always go to mRecyclerView n.
     */
    public RecyclerView mRecyclerView1;
    public RecyclerView mRecyclerView2;
    public RecyclerView mRecyclerView3;
    public RecyclerView mRecyclerView4;

    /**
     * Titles of the visible tabs, one per open level, from 1 up to 4 entries; its size sets how
     * many pages the pager shows and how many fields onClick requires.
     */
    public List<String> tabList;

    /**
     * The four page views, created once in initControl; pages are indexed by position, so tabList
     * must never have more than four entries.
     */
    public List<View> views;

    /**
     * Latest result for each level; getData1006 replaces the matching list and installs a fresh
     * adapter on it.
     */
    public ArrayList<StorePWEntity> addressBeans1;
    public ArrayList<StorePWEntity> addressBeans2;
    public ArrayList<StorePWEntity> addressBeans3;
    public ArrayList<StorePWEntity> addressBeans4;

    /**
     * Business type sent with the submit request; the radio group switches it between two values,
     * and this default matches one of them.
     */
    public String businessEq = "早教";
    /**
     * Level of the next place request; the constructor uses 1 for the top level, and a tap on tab
     * 0, 1 or 2 sets it to 2, 3 or 4.
     */
    public int lecelEq = 1;
    /**
     * Parent id for the next place request; empty for the top level.
     */
    public String upperEq = "";
    /**
     * Names of the picked places, sent as the location object; an empty string means that level
     * has no pick yet.
     */
    public String province = "";
    public String city = "";
    public String district = "";
    public String street = "";

    /**
     * Host Activity; it supplies inflaters and the window that gets dimmed, and it is cast to
     * LifecycleOwner for both requests.
     */
    public Activity activityContext;
    /**
     * Shown while the submit request runs and dismissed on its success or error.
     */
    public CustomePorgressDialog mPorgressDialog;

    public final String TAG = "StoreSponsorPopWindow";

    /**
     * Order matters: the lists must exist before initControl adds the first tab and pages, and the
     * views must be bound before getData1006, whose callbacks touch mLoading and the
     * RecyclerViews.
     */
    public StoreSponsorPopWindow(Activity activityContext) {
        this.activityContext = activityContext;
        // A null root means the layout gets no parent LayoutParams here; setContentView in
        // initPopWindow attaches it.
        contentView = activityContext.getLayoutInflater().inflate(2131493369, null);
        tabList = new ArrayList<>();
        views = new ArrayList<>();
        addressBeans1 = new ArrayList<>();
        addressBeans2 = new ArrayList<>();
        addressBeans3 = new ArrayList<>();
        addressBeans4 = new ArrayList<>();
        // Binds views and the pager first, then configures the window, so the pop-up is ready
        // before the first request's callbacks can arrive.
        initControl();
        initPopWindow();
        //请求第一层级的省份
        getData1006(lecelEq, upperEq);
        // Returning false from this listener leaves the touch to the EditText, so it still takes
        // focus and places the cursor.
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A zero-distance smooth scroll leaves the position unchanged; it only stops any
                // scroll already in flight.
                mScrollView.smoothScrollBy(0, 0);
                return false;
            }
        });
    }

    /**
     * 点亮接口
     */
    private void getData10010(String remark){
        // Sends the submit request; on success it closes the pop-up and shows a thank-you dialog,
        // otherwise it toasts the server message or the parse error.
        try {
            Map<String, Object> param = new HashMap<>();
            param.put("businessEq",businessEq);
            // fastjson's own object: URLManager serializes the params with fastjson, which writes an
            // Android org.json.JSONObject as null.
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            // Always holds the four keys province, city and district and street, each possibly an
            // empty string for an unpicked level.
            Map<String, String> parmas1 = new HashMap<>();
            parmas1.put("province", province);
            parmas1.put("city", city);
            parmas1.put("district", district);
            parmas1.put("street", street);
            if (parmas1.size() > 0) {
                for (Map.Entry<String, String> entry : parmas1.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
            // The location goes into the body as a nested object next to businessEq and remark.
            param.put("location", jsonObject);
            param.put("remark",remark);

            // URLManager turns the key and params into a URL plus a JSON body; both are logged
            // below.
            URLEntity urlEntity = URLManager.getURL("store10010", param);
            Log.d(TAG,"store10010 URL:"+urlEntity.url);
            Log.d(TAG,"store10010 jsonParams:"+urlEntity.jsonParams);

            // activityContext must also be a LifecycleOwner. If it is not, the cast throws, the outer catch
            // logs it, and no request is sent.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activityContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String response) throws Exception {
                            Log.d(TAG, "store10010 报文:" + response);
                            // The dialog shown on subscribe is dismissed before parsing, so a
                            // parse failure still clears it.
                            mPorgressDialog.dismiss();
                            try {
                                final ResponseEntity result = ResponseManager.parseResponse(response);
                                // On success the pop-up closes first, which restores the window
                                // alpha before the dialog appears.
                                if (result.isSuccess()) {
                                    close();
                                    result.getCode();
                                    result.getMessage();

                                    // The dialog's ok and cancel callbacks are empty; it is
                                    // informational only.
                                    CustomDialogManager.show(activityContext, CustomDialogManager.SUCCESS, "", "感谢你的点亮", "", "", "好的", new CustomDialogManager.DialogListener() {//显示提示对话框
                                        @Override
                                        public void ok() {
                                        }
                                        @Override
                                        public void cancel() {
                                        }
                                    });
                                } else {
                                    // On a failed result the server message is logged and shown in
                                    // a centered toast; the pop-up stays open so the user can
                                    // retry.
                                    String message = result.getMessage();
                                    Log.e(TAG, "store10010 解析错误:" + message);
                                    CustomToastManager.showCenterOnlyTextToast(activityContext, "点亮失败:" + message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                CustomToastManager.showCenterOnlyTextToast(activityContext, "点亮失败:" + e.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            Log.e(TAG, "store10010 Error：" + e.getMessage());
                            // A network error only logs and dismisses the progress dialog; the
                            // user gets no toast.
                            mPorgressDialog.dismiss();
                            //网络错误
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            //完成
                        }
                    }, new Consumer<Disposable>() {
                        // Runs on subscription, before the request is sent, so the progress dialog
                        // is up for the whole request.
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            //开始请求
                            mPorgressDialog.show();
                        }
                    });
        } catch (Exception e) {
            // Catches failures while building or subscribing, such as the LifecycleOwner cast;
            // nothing is sent then.
            e.printStackTrace();
            Log.e(TAG, "store10010 获取错误：" + e.getMessage());
        }
    }

    /**
     * 地址选择接口
     */
    private void getData1006(final int levelEq, String upperEq) {
        // Fetches the child places of upperEq at level levelEq and puts them on that level's list;
        // levelEq is final because the observer below reads it.
        try {
            Map<String, Object> param = new HashMap<>();
            // The parameters shadow the fields of the same names; the constructor passes the field
            // values 1 and "" for the top level.
            param.put("levelEq", levelEq);
            param.put("upperEq", upperEq);

            URLEntity urlEntity = URLManager.getURL("store1006", param);
            Log.d(TAG,"store1006 URL:"+urlEntity.url);

            // The response is fetched on an IO thread, parsed into StorePWEntity items on a
            // computation thread by StorePWFunction, and delivered on the main thread so the views
            // can be touched.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new StorePWFunction())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activityContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<ArrayList<StorePWEntity>>() {
                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "store1006 onError：" + e.getMessage());
                            mLoading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Fires when the subscription starts, so the loading view shows before
                            // the request leaves.
                            mLoading.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onNext(ArrayList<StorePWEntity> resultBeans) {
                            Log.d(TAG, "store1006 onNext:"+resultBeans.size());
                            // Each level only handles levels 1 to 4; any other levelEq hides the
                            // loader and drops the result.
                            mLoading.setVisibility(View.GONE);
                            if (levelEq==1){
                                // The old list is emptied before the field is pointed at the new
                                // one; the adapter built next holds the new list.
                                addressBeans1.clear();
                                addressBeans1 = resultBeans;
                                recyclerView1();
                            }else if (levelEq==2){
                                addressBeans2.clear();
                                addressBeans2 = resultBeans;
                                recyclerView2();
                            }else if (levelEq==3){
                                addressBeans3.clear();
                                addressBeans3 = resultBeans;
                                recyclerView3();
                            }else if (levelEq==4){
                                addressBeans4.clear();
                                addressBeans4 = resultBeans;
                                recyclerView4();
                            }
                        }

                        @Override
                        public void onComplete() {
                            //完成
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "store1006 获取错误：" + e.getMessage());
        }
    }

    /**
     * Creates the progress dialog, the first tab and the four page views, finds all widgets, and
     * connects the pager to the tab strip; the constructor relies on all of these existing before
     * the first request.
     */
    private void initControl() {
        mPorgressDialog = new CustomePorgressDialog(activityContext);

        // The pop-up starts with a single placeholder tab, so only the first page and province
        // list are visible.
        tabList.add("请选择");

        // All four pages use the same layout, created without a parent because the pager adapter
        // adds and removes them itself.
        View view1 = LayoutInflater.from(activityContext).inflate(2131493360, null, false);
        View view2 = LayoutInflater.from(activityContext).inflate(2131493360, null, false);
        View view3 = LayoutInflater.from(activityContext).inflate(2131493360, null, false);
        View view4 = LayoutInflater.from(activityContext).inflate(2131493360, null, false);

        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);

        // Every id here is looked up in contentView; the list views are looked up later inside
        // each page view.
        mLoading = (LinearLayout) contentView.findViewById(2131297270);
        mEditText = (EditText) contentView.findViewById(2131296643);
        mScrollView = (ScrollView) contentView.findViewById(2131297885);
        mQuit = (ImageView) contentView.findViewById(2131297506);
        mQuit.setOnClickListener(this);
        mTablayout = (TabLayout) contentView.findViewById(2131297920);
        mViewpager = (ViewPager) contentView.findViewById(2131298519);
        mInitiate = (RelativeLayout) contentView.findViewById(2131296811);
        mInitiate.setOnClickListener(this);

        // The adapter must be set before setupWithViewPager, which builds the tabs from its page
        // titles.
        mViewPagerAdapter = new ViewPagerAdapter();
        mViewpager.setAdapter(mViewPagerAdapter);
        // After this, each notifyDataSetChanged on the pager adapter makes the TabLayout rebuild
        // its tabs from tabList.
        mTablayout.setupWithViewPager(mViewpager);

        mRadioGroup = (RadioGroup) contentView.findViewById(2131297511);
        // Maps the two radio buttons to the two business types; any other id leaves businessEq as
        // it was.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {//单选框按钮回调
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {//checkedId是被选中的radiobutton的id值
                switch (checkedId) {
                    case 2131297508:
                        businessEq = "乐园";
                        break;
                    case 2131297509:
                        businessEq = "早教";
                        break;
                    default:
                        break;
                }
                // Forwards the change to the analytics helper after businessEq is updated.
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });

        // Each page holds a RecyclerView with the same id, so each lookup must be done on its own
        // page view rather than on contentView.
        mRecyclerView1 = (RecyclerView) view1.findViewById(2131297587);
        mRecyclerView2 = (RecyclerView) view2.findViewById(2131297587);
        mRecyclerView3 = (RecyclerView) view3.findViewById(2131297587);
        mRecyclerView4 = (RecyclerView) view4.findViewById(2131297587);

    }

    /**
     * Sets up the window: full width, content height, focusable so the EditText can receive
     * keyboard input, and closed by a touch outside.
     */
    private void initPopWindow() {
        setContentView(contentView);
        // 宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // 动画效果
        this.setAnimationStyle(2131755562);
        // Applies the size and flags set above to the window.
        this.update();

        // 关闭事件
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal, including a touch outside or back, restores the window alpha
                // lowered by show.
                backgroundAlpha(1f);
                dismiss();
            }
        });
    }

    /**
     * Gives the level-1 list a vertical layout and a new adapter over the latest addressBeans1;
     * called each time level-1 results arrive.
     */
    private void recyclerView1(){
        // 设置布局管理器
        mRecyclerView1.setLayoutManager(new LinearLayoutManager(activityContext));
        // 设置适配器
        recyclerViewAdapter1 recyclerViewAdapter1 = new recyclerViewAdapter1(addressBeans1);
        mRecyclerView1.setAdapter(recyclerViewAdapter1);
    }

    /**
     * Same as recyclerView1 for level 2 and addressBeans2.
     */
    private void recyclerView2(){
        // 设置布局管理器
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(activityContext));
        // 设置适配器
        recyclerViewAdapter2 recyclerViewAdapter2 = new recyclerViewAdapter2(addressBeans2);
        mRecyclerView2.setAdapter(recyclerViewAdapter2);
    }

    /**
     * Same as recyclerView1 for level 3 and addressBeans3.
     */
    private void recyclerView3(){
        // 设置布局管理器
        mRecyclerView3.setLayoutManager(new LinearLayoutManager(activityContext));
        // 设置适配器
        recyclerViewAdapter3 recyclerViewAdapter3 = new recyclerViewAdapter3(addressBeans3);
        mRecyclerView3.setAdapter(recyclerViewAdapter3);
    }

    /**
     * Same as recyclerView1 for level 4 and addressBeans4.
     */
    private void recyclerView4(){
        // 设置布局管理器
        mRecyclerView4.setLayoutManager(new LinearLayoutManager(activityContext));
        // 设置适配器
        recyclerViewAdapter4 recyclerViewAdapter4 = new recyclerViewAdapter4(addressBeans4);
        mRecyclerView4.setAdapter(recyclerViewAdapter4);
    }

    /**
     * 设置背景颜色变化
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the host Activity's whole window: show passes 0.5 to dim it, and
        // close and the dismiss listener pass 1 to undo that.
        WindowManager.LayoutParams lp = activityContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        activityContext.getWindow().setAttributes(lp);
    }

    /**
     * 关闭popupwindow
     */
    public void close() {
        // Restores the alpha before dismissing; the dismiss listener does the same for other ways
        // out.
        backgroundAlpha(1f);
        dismiss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the close icon and the submit button are registered with this listener; other ids
        // fall through to the analytics call.
        switch (v.getId()) {
            case 2131297506:
                close();
                break;
            case 2131296811:
                // When not logged in, a one-key login starts. Status SWITCH_LOGIN opens LoginActivity; other
                // statuses do nothing here.
                if (LoginManager.isLogined()) {
                    // The remark is sent as typed, including an empty string.
                    String remark = mEditText.getText().toString();
                    // The number of open tabs decides how many levels must be picked: with n tabs,
                    // the first n of province, city, district and street must be non-empty. For
                    // tabs "A", "B", "请选择" (size 3) district is still "", so a toast is shown and
                    // nothing is sent.
                    if (tabList.size() == 1) {
                        if (!province.equals("")) {
                            getData10010(remark);
                        } else {
                            CustomToastManager.showCenterOnlyTextToast(activityContext, "请选择城市");
                        }
                    } else if (tabList.size() == 2) {
                        if (!province.equals("") && !city.equals("")) {
                            getData10010(remark);
                        } else {
                            CustomToastManager.showCenterOnlyTextToast(activityContext, "请选择城市");
                        }
                    } else if (tabList.size() == 3) {
                        if (!province.equals("") && !city.equals("") && !district.equals("")) {
                            getData10010(remark);
                        } else {
                            CustomToastManager.showCenterOnlyTextToast(activityContext, "请选择城市");
                        }
                    } else if (tabList.size() == 4) {
                        if (!province.equals("") && !city.equals("") && !district.equals("") && !street.equals("")) {
                            getData10010(remark);
                        } else {
                            CustomToastManager.showCenterOnlyTextToast(activityContext, "请选择城市");
                        }
                    }
                } else {
                    //一键登录
                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        // Any status other than SWITCH_LOGIN leaves the pop-up as it is.
                        @Override
                        public void onResult(int status) {
                            // 状态为SWITCH_LOGIN时转到登录页
                            if (status == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
        // Runs for every click, after the case handling.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Page count and titles come from tabList, while the pages themselves come from views, so the
     * pager shows only as many of the four pages as there are tabs.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        private ViewPagerAdapter() {
        }

        @Override
        public int getCount() {
            // Growing or shrinking tabList changes this count; the pager only picks that up on
            // notifyDataSetChanged.
            return tabList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are removed from the container but kept in views, so the same view and its
            // RecyclerView come back when the page is re-created.
            container.removeView(views.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The page must not already have a parent; destroyItem removes it before it can be
            // added again.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Either a picked place name or the placeholder for the level still to be chosen.
            return tabList.get(position);
        }
    }

    /**
     * Lists the places of one level; a tap acts on the pager's current tab, not on which list was
     * tapped, fixing the tabs for the new pick and then storing the name and requesting the next
     * level.
     */
    public class recyclerViewAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        public ArrayList<StorePWEntity> list;

        public recyclerViewAdapter1(ArrayList<StorePWEntity> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activityContext).inflate(2131493359, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            MyHolder holder1 = (MyHolder) holder;
            // The click listener captures the position at bind time and reads the item from list
            // when tapped.
            holder1.text.setText(list.get(position).getName());
            holder1.text.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The current tab tells which level this pick belongs to: 0 province, 1 city,
                    // 2 district, 3 street.
                    int tabIndex = mViewpager.getCurrentItem();
                    // An item whose getIsLastevelL() is "2" opens a placeholder tab after the
                    // current one and drops any deeper tabs; for other items the tabs are left as
                    // they are.
                    if (list.get(position).getIsLastevelL().equals("2")){
                        // With one tab, a pick at tab 0 adds a second placeholder tab.
                        if (tabList.size()==1){
                            tabList.add("请选择");
                        }else if (tabList.size()==2&&tabIndex==1){
                            tabList.add("请选择");
                        }else if (tabList.size()==3&&tabIndex==0){
                            // The page views stay in views; only the title list shrinks, and the
                            // pager drops the extra page on notify.
                            tabList.remove(2);
                            tabList.set(1,"请选择");
                            mViewPagerAdapter.notifyDataSetChanged();
                        }else if (tabList.size()==3&&tabIndex==1){
                            tabList.set(2,"请选择");
                            mViewPagerAdapter.notifyDataSetChanged();
                        }else if (tabList.size()==3&&tabIndex==2){
                            tabList.add("请选择");
                        }else if (tabList.size()==4&&tabIndex==0){
                            // Index 3 is removed before index 2 so that the second removal still
                            // points at the intended entry.
                            tabList.remove(3);
                            tabList.remove(2);
                            tabList.set(1,"请选择");
                            mViewPagerAdapter.notifyDataSetChanged();
                        }else if (tabList.size()==4&&tabIndex==1){
                            tabList.remove(3);
                            tabList.set(2,"请选择");
                            mViewPagerAdapter.notifyDataSetChanged();
                        }else if (tabList.size()==4&&tabIndex==2){
                            tabList.set(3,"请选择");
                            mViewPagerAdapter.notifyDataSetChanged();
                        }
                    }
                    // The branches that only added a tab skipped notifyDataSetChanged; each branch
                    // here calls it after renaming the current tab, which also publishes the added
                    // tab.
                    if (tabIndex==0){
                        lecelEq = 2;
                        // The request for the next level goes out for every pick on tabs 0 to 2,
                        // whatever getIsLastevelL() returns.
                        getData1006(lecelEq,list.get(position).getUuid());
                        // The current tab now shows the picked name instead of the placeholder.
                        tabList.set(0,list.get(position).getName());
                        mViewPagerAdapter.notifyDataSetChanged();
                        if (list.get(position).getIsLastevelL().equals("2")){
                            // The pager only moves to the next tab when one was opened above.
                            mViewpager.setCurrentItem(1);
                        }
                        // A new province voids the lower picks, so city, district and street are
                        // cleared here.
                        province = list.get(position).getName();
                        city = "";
                        district = "";
                        street = "";
                    }else if (tabIndex==1){
                        lecelEq = 3;
                        getData1006(lecelEq,list.get(position).getUuid());
                        tabList.set(1,list.get(position).getName());
                        mViewPagerAdapter.notifyDataSetChanged();
                        if (list.get(position).getIsLastevelL().equals("2")){
                            mViewpager.setCurrentItem(2);
                        }
                        city = list.get(position).getName();
                    }else if (tabIndex==2){
                        lecelEq = 4;
                        getData1006(lecelEq,list.get(position).getUuid());
                        tabList.set(2,list.get(position).getName());
                        mViewPagerAdapter.notifyDataSetChanged();
                        if (list.get(position).getIsLastevelL().equals("2")){
                            mViewpager.setCurrentItem(3);
                        }
                        district = list.get(position).getName();
                    }else if (tabIndex==3){
                        tabList.set(3,list.get(position).getName());
                        mViewPagerAdapter.notifyDataSetChanged();
                        street = list.get(position).getName();
                    }
                    // Reports the tap to the analytics helper after the selection is applied.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * Counts the list the adapter was built with; a later request builds a new adapter rather
         * than changing this one.
         */
        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holds the single TextView that shows a place name and takes the tap.
         */
        public class MyHolder extends RecyclerView.ViewHolder{
            public final TextView text;

            public MyHolder(@NonNull View itemView) {
                super(itemView);
                text = (TextView) itemView.findViewById(2131297956);
            }
        }
    }

    /**
     * Same tab and request rules as recyclerViewAdapter1, except that a pick at tab 0 sets
     * province without clearing city, district and street.
     */
    public class recyclerViewAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        public ArrayList<StorePWEntity> list;

        public recyclerViewAdapter2(ArrayList<StorePWEntity> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activityContext).inflate(2131493359, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            MyHolder holder2 = (MyHolder) holder;
            holder2.text.setText(list.get(position).getName());
            holder2.text.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    int tabIndex = mViewpager.getCurrentItem();
                    if (list.get(position).getIsLastevelL().equals("2")){
                        if (tabList.size()==1){
                            tabList.add("请选择");
                        }else if (tabList.size()==2&&tabIndex==1){
                            tabList.add("请选择");
                        }else if (tabList.size()==3&&tabIndex==0){
                            tabList.remove(2);
                            tabList.set(1,"请选择");
                            mViewPagerAdapter.notifyDataSetChanged();
                        }else if (tabList.size()==3&&tabIndex==1){
                            tabList.set(2,"请选择");
                            mViewPagerAdapter.notifyDataSetChanged();
                        }else if (tabList.size()==3&&tabIndex==2){
                            tabList.add("请选择");
                        }else if (tabList.size()==4&&tabIndex==0){
                            tabList.remove(3);
                            tabList.remove(2);
                            tabList.set(1,"请选择");
                            mViewPagerAdapter.notifyDataSetChanged();
                        }else if (tabList.size()==4&&tabIndex==1){
                            tabList.remove(3);
                            tabList.set(2,"请选择");
                            mViewPagerAdapter.notifyDataSetChanged();
                        }else if (tabList.size()==4&&tabIndex==2){
                            tabList.set(3,"请选择");
                            mViewPagerAdapter.notifyDataSetChanged();
                        }
                    }
                    // As in recyclerViewAdapter1, the branch is chosen by the pager's current tab.
                    if (tabIndex==0){
                        lecelEq = 2;
                        getData1006(lecelEq,list.get(position).getUuid());
                        tabList.set(0,list.get(position).getName());
                        mViewPagerAdapter.notifyDataSetChanged();
                        if (list.get(position).getIsLastevelL().equals("2")){
                            mViewpager.setCurrentItem(1);
                        }
                        // Only province is written here; the lower fields keep their values.
                        province = list.get(position).getName();
                    }else if (tabIndex==1){
                        lecelEq = 3;
                        getData1006(lecelEq,list.get(position).getUuid());
                        tabList.set(1,list.get(position).getName());
                        mViewPagerAdapter.notifyDataSetChanged();
                        if (list.get(position).getIsLastevelL().equals("2")){
                            mViewpager.setCurrentItem(2);
                        }
                        city = list.get(position).getName();
                    }else if (tabIndex==2){
                        lecelEq = 4;
                        getData1006(lecelEq,list.get(position).getUuid());
                        tabList.set(2,list.get(position).getName());
                        mViewPagerAdapter.notifyDataSetChanged();
                        if (list.get(position).getIsLastevelL().equals("2")){
                            mViewpager.setCurrentItem(3);
                        }
                        district = list.get(position).getName();
                    }else if (tabIndex==3){
                        tabList.set(3,list.get(position).getName());
                        mViewPagerAdapter.notifyDataSetChanged();
                        street = list.get(position).getName();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class MyHolder extends RecyclerView.ViewHolder{

            public final TextView text;

            public MyHolder(@NonNull View itemView) {
                super(itemView);
                text = (TextView) itemView.findViewById(2131297956);
            }
        }
    }

    /**
     * Same tab and request rules as recyclerViewAdapter1, except that a pick at tab 0 sets
     * province without clearing city, district and street.
     */
    public class recyclerViewAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        public ArrayList<StorePWEntity> list;

        /**
         * The adapter keeps the list passed in, which is addressBeans3 at the time recyclerView3
         * runs.
         */
        public recyclerViewAdapter3(ArrayList<StorePWEntity> addressBeans3) {
            this.list = addressBeans3;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activityContext).inflate(2131493359, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            MyHolder holder3 = (MyHolder) holder;
            holder3.text.setText(list.get(position).getName());
            holder3.text.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    int tabIndex = mViewpager.getCurrentItem();
                    if (list.get(position).getIsLastevelL().equals("2")){
                        if (tabList.size()==1){
                            tabList.add("请选择");
                        }else if (tabList.size()==2&&tabIndex==1){
                            tabList.add("请选择");
                        }else if (tabList.size()==3&&tabIndex==0){
                            tabList.remove(2);
                            tabList.set(1,"请选择");
                            mViewPagerAdapter.notifyDataSetChanged();
                        }else if (tabList.size()==3&&tabIndex==1){
                            tabList.set(2,"请选择");
                            mViewPagerAdapter.notifyDataSetChanged();
                        }else if (tabList.size()==3&&tabIndex==2){
                            tabList.add("请选择");
                        }else if (tabList.size()==4&&tabIndex==0){
                            tabList.remove(3);
                            tabList.remove(2);
                            tabList.set(1,"请选择");
                            mViewPagerAdapter.notifyDataSetChanged();
                        }else if (tabList.size()==4&&tabIndex==1){
                            tabList.remove(3);
                            tabList.set(2,"请选择");
                            mViewPagerAdapter.notifyDataSetChanged();
                        }else if (tabList.size()==4&&tabIndex==2){
                            tabList.set(3,"请选择");
                            mViewPagerAdapter.notifyDataSetChanged();
                        }
                    }
                    if (tabIndex==0){
                        lecelEq = 2;
                        getData1006(lecelEq,list.get(position).getUuid());
                        tabList.set(0,list.get(position).getName());
                        mViewPagerAdapter.notifyDataSetChanged();
                        if (list.get(position).getIsLastevelL().equals("2")){
                            mViewpager.setCurrentItem(1);
                        }
                        province = list.get(position).getName();
                    }else if (tabIndex==1){
                        lecelEq = 3;
                        getData1006(lecelEq,list.get(position).getUuid());
                        tabList.set(1,list.get(position).getName());
                        mViewPagerAdapter.notifyDataSetChanged();
                        if (list.get(position).getIsLastevelL().equals("2")){
                            mViewpager.setCurrentItem(2);
                        }
                        city = list.get(position).getName();
                    }else if (tabIndex==2){
                        lecelEq = 4;
                        getData1006(lecelEq,list.get(position).getUuid());
                        tabList.set(2,list.get(position).getName());
                        mViewPagerAdapter.notifyDataSetChanged();
                        if (list.get(position).getIsLastevelL().equals("2")){
                            mViewpager.setCurrentItem(3);
                        }
                        district = list.get(position).getName();
                    }else if (tabIndex==3){
                        tabList.set(3,list.get(position).getName());
                        mViewPagerAdapter.notifyDataSetChanged();
                        street = list.get(position).getName();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class MyHolder extends RecyclerView.ViewHolder{
            public final TextView text;

            public MyHolder(@NonNull View itemView) {
                super(itemView);
                text = (TextView) itemView.findViewById(2131297956);
            }
        }
    }

    /**
     * Same tab and request rules as recyclerViewAdapter1, except that a pick at tab 0 sets
     * province without clearing city, district and street.
     */
    public class recyclerViewAdapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        public ArrayList<StorePWEntity> list;

        /**
         * The adapter keeps the list passed in, which is addressBeans4 at the time recyclerView4
         * runs.
         */
        public recyclerViewAdapter4(ArrayList<StorePWEntity> addressBeans4) {
            this.list = addressBeans4;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activityContext).inflate(2131493359, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            MyHolder holder4 = (MyHolder) holder;
            holder4.text.setText(list.get(position).getName());
            holder4.text.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    int tabIndex = mViewpager.getCurrentItem();
                    if (list.get(position).getIsLastevelL().equals("2")){
                        if (tabList.size()==1){
                            tabList.add("请选择");
                        }else if (tabList.size()==2&&tabIndex==1){
                            tabList.add("请选择");
                        }else if (tabList.size()==3&&tabIndex==0){
                            tabList.remove(2);
                            tabList.set(1,"请选择");
                            mViewPagerAdapter.notifyDataSetChanged();
                        }else if (tabList.size()==3&&tabIndex==1){
                            tabList.set(2,"请选择");
                            mViewPagerAdapter.notifyDataSetChanged();
                        }else if (tabList.size()==3&&tabIndex==2){
                            tabList.add("请选择");
                        }else if (tabList.size()==4&&tabIndex==0){
                            tabList.remove(3);
                            tabList.remove(2);
                            tabList.set(1,"请选择");
                            mViewPagerAdapter.notifyDataSetChanged();
                        }else if (tabList.size()==4&&tabIndex==1){
                            tabList.remove(3);
                            tabList.set(2,"请选择");
                            mViewPagerAdapter.notifyDataSetChanged();
                        }else if (tabList.size()==4&&tabIndex==2){
                            tabList.set(3,"请选择");
                            mViewPagerAdapter.notifyDataSetChanged();
                        }
                    }
                    if (tabIndex==0){
                        lecelEq = 2;
                        getData1006(lecelEq,list.get(position).getUuid());
                        tabList.set(0,list.get(position).getName());
                        mViewPagerAdapter.notifyDataSetChanged();
                        if (list.get(position).getIsLastevelL().equals("2")){
                            mViewpager.setCurrentItem(1);
                        }
                        province = list.get(position).getName();
                    }else if (tabIndex==1){
                        lecelEq = 3;
                        getData1006(lecelEq,list.get(position).getUuid());
                        tabList.set(1,list.get(position).getName());
                        mViewPagerAdapter.notifyDataSetChanged();
                        if (list.get(position).getIsLastevelL().equals("2")){
                            mViewpager.setCurrentItem(2);
                        }
                        city = list.get(position).getName();
                    }else if (tabIndex==2){
                        lecelEq = 4;
                        getData1006(lecelEq,list.get(position).getUuid());
                        tabList.set(2,list.get(position).getName());
                        mViewPagerAdapter.notifyDataSetChanged();
                        if (list.get(position).getIsLastevelL().equals("2")){
                            mViewpager.setCurrentItem(3);
                        }
                        district = list.get(position).getName();
                    }else if (tabIndex==3){
                        tabList.set(3,list.get(position).getName());
                        mViewPagerAdapter.notifyDataSetChanged();
                        street = list.get(position).getName();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class MyHolder extends RecyclerView.ViewHolder{

            public final TextView text;

            public MyHolder(@NonNull View itemView) {
                super(itemView);
                text = (TextView) itemView.findViewById(2131297956);
            }
        }
    }

    /**
     * Toggles the pop-up: a call while it is hidden shows it, a call while it is showing closes
     * it.
     */
    public void show(View view) {
        // Dims the host window to half alpha before showing, so the pop-up stands out against the
        // Activity.
        if (!isShowing()) {
            backgroundAlpha(0.5f);
            // The anchor view only supplies the window to attach to; Gravity.BOTTOM with zero
            // offsets places the pop-up at the bottom of the screen.
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            // Closing here also restores the window alpha.
            close();
        }
    }
}
