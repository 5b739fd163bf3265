/*
 * Shows one home-page section of bookable trial courses as a short list and handles taps on its
 * courses and teachers. The section entity and a flag come in through the fragment arguments.
 * initData trims the course list to one or two rows, binds the adapter and registers three click
 * callbacks. Course and booking taps first check login; signed-in users either open the course
 * page or get a full-screen dialog built by showDailog. That dialog's confirm and cancel buttons
 * post booking requests through setOkYuYue and setCancleYuYue, whose results are shown as tips and
 * broadcast on EventBus.
 */
package com.melrolix.wdbbw.kidsplace.module.index;

import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.BabyEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.UserManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.HomeFragment;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.IndexYuYueReclAdapter;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.ReclAddBabyAdapter;
import com.melrolix.wdbbw.kidsplace.module.index.entity.IndexYuYueTEntity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.analytics.util.AnalyticsUtil;

import io.objectbox.relation.ToMany;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * initData can run more than once: once from onCreateView and again from lazyLoad when the view
 * exists and the page becomes visible. Each run builds a new adapter and replaces the old one.
 */
public class IndexYuYueTiYanFragment extends Fragment {

        public RecyclerView mRecl_index;
        public TextView tvMore;
        public RelativeLayout rel_more;
        /**
         * Read from the "data" argument in onCreate. initData, every click handler and the dialog
         * index into its data list, so it must be set before the view is created.
         */
        public IndexYuYueTEntity indexYuYueTEntity;
        /**
         * Read from the "flag" argument; it selects how many rows the section shows (see
         * initData).
         */
        public boolean flag;
        public IndexYuYueReclAdapter adapter;
        /**
         * isViewCreated and isUIVisible together gate lazyLoad; both must be true at once for a
         * reload to happen.
         */
        public boolean isViewCreated;
        public boolean isUIVisible;
        public UserEntity userEntity;
        /**
         * Holds the most recently built booking dialog. The request callbacks dismiss whichever
         * dialog this field holds when the response arrives.
         */
        public Dialog dialog;
        public RecyclerView rel_dialog;
        public ReclAddBabyAdapter reclAdapter;
        public RadioButton rbyuyue;
        public RadioGroup rb;
        public RadioButton rbtineng;
        public Drawable drawable;
        public RadioButton rbgrowupTeacher;
        public boolean isRefresh = false;
        public View fragmentCacheView;
        public ViewPager vp;
        public String TAG = "";
        /**
         * Minimum gap in milliseconds between two teacher taps that both open the teacher page.
         */
        public static final int FAST_CLICK_DELAY_TIME = 1000;
        /**
         * Static, so the last teacher tap time is shared by every instance of this fragment, not
         * kept per section.
         */
        public static long lastClickTime;

        public IndexYuYueTiYanFragment() {
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Without arguments both fields keep their defaults: the entity stays null and flag
            // stays false.
            if (getArguments() != null) {
                indexYuYueTEntity = (IndexYuYueTEntity) getArguments().getSerializable("data");
                flag = getArguments().getBoolean("flag");

            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            // 如果已有缓存的View，先从原父布局中移除再复用
            if (fragmentCacheView != null) {
                ViewGroup parent = (ViewGroup) fragmentCacheView.getParent();
                if (parent != null) {
                    parent.removeView(fragmentCacheView);
                }
                return fragmentCacheView;
            }

            // The view is inflated detached from the container; the fragment manager attaches the
            // returned view itself.
            View view = inflater.inflate(R.layout.activity_index_yuyuetiyan, container, false);

            mRecl_index = (RecyclerView) view.findViewById(R.id.recl_index);
            tvMore = (TextView) view.findViewById(R.id.tv_more);
            rel_more = (RelativeLayout) view.findViewById(R.id.rel_more);
            // The layout manager must be set before initData attaches the adapter, or the
            // RecyclerView lays out nothing.
            mRecl_index.setLayoutManager(new LinearLayoutManager(getContext()));



            // Runs here because the list views are only found and bound once the layout above has
            // been inflated.
            initData();
            // throttleFirst passes the first tap and drops every other tap within the next second,
            // so a double tap opens only one list page.
            RxView.clicks(rel_more).throttleFirst(1L, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object object) throws Exception {
                            AnalyticsUtil.trackMoreClick(indexYuYueTEntity.getTitle());
                            Intent intent = new Intent(getActivity(), LoadMoreActivity.class);
                            // The title and code extras are added only when the section has a
                            // title; otherwise the list page opens with no extras.
                            if (indexYuYueTEntity.getTitle()!=null){
                                intent.putExtra("titile", indexYuYueTEntity.getTitle());
                                intent.putExtra("code", indexYuYueTEntity.getCode());
                            }
                            startActivity(intent);
                        }
                    });
            return view;
        }

        private void initData() {
            // Row count rule. With flag set, more than two courses shows the first two; two or
            // fewer shows them all and hides "more". Without flag, two or more shows only the
            // first; one or zero shows all and hides "more". For example, three courses with flag
            // gives two rows plus "more", and two courses without flag gives one row plus "more".
            if (flag) {
                // subList returns a view of the original list starting at index 0, so an adapter
                // position is also the index into getData() used by the click handlers.
                if (indexYuYueTEntity.getData().size() > 2) {
                    adapter = new IndexYuYueReclAdapter(indexYuYueTEntity.getData().subList(0, 2), indexYuYueTEntity.getCode(), getContext(), getActivity());
                }else {
                    adapter = new IndexYuYueReclAdapter(indexYuYueTEntity.getData(), indexYuYueTEntity.getCode(), getContext(), getActivity());
                    rel_more.setVisibility(View.GONE);
                }
            }else {
                if (indexYuYueTEntity.getData().size() >= 2) {
                    adapter = new IndexYuYueReclAdapter(indexYuYueTEntity.getData().subList(0, 1), indexYuYueTEntity.getCode(), getContext(), getActivity());
                }else {
                    adapter = new IndexYuYueReclAdapter(indexYuYueTEntity.getData(), indexYuYueTEntity.getCode(), getContext(), getActivity());
                    rel_more.setVisibility(View.GONE);
                }
            }
            // Rows appear only after the adapter is attached; the notify call after it forces them
            // to be drawn again.
            mRecl_index.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Registers three callbacks in this order: course tap, teacher tap, booking-button
            // tap.
            adapter.onItemsetOnItemClickListener(new IndexYuYueReclAdapter.onYuYueOnClik() {
                @Override
                public void setOnYuYueItemClick(int position, List<IndexYuYueTEntity.DataBean.BaByList> data1, List<IndexYuYueTEntity.DataBean.YkAuthorities> data2, String type) {

                    // The analytics course type comes from the project type name: an empty name is
                    // reported as grow_course, anything else as physical_course.
                    if (indexYuYueTEntity.getData().get(position).getProjectTypeName().equals("")){
                        AnalyticsUtil.trackCourseClick(indexYuYueTEntity.getTitle()+"",indexYuYueTEntity.getData().get(position).getCs_name(),indexYuYueTEntity.getData().get(position).getCr_id(),"grow_course");
                    }else {
                        AnalyticsUtil.trackCourseClick(indexYuYueTEntity.getTitle()+"",indexYuYueTEntity.getData().get(position).getCs_name(),indexYuYueTEntity.getData().get(position).getCr_id(),"physical_course");

                    }
                    // A signed-out user gets the one-key login flow instead of the course. If that
                    // flow reports SWITCH_LOGIN, the full login screen is opened.
                    if (!LoginManager.isLogined()) {
                        OneKeyLoginManager.getInstance().oneKeyLogin(getActivity(), new OneKeyLoginManager.OnOneKeyLoginResult() {
                            @Override
                            public void onResult(int code) {
                                if (code == SWITCH_LOGIN) {
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    getActivity().startActivity(intent);
                                }
                            }
                        });
                    } else {
                        // The user record is looked up by the signed-in member id. When no record
                        // is found, the tap does nothing further.
                        userEntity = UserManager.getUserEntity(LoginManager.getMemberId());
                        if (userEntity != null) {
                            // Users with at least one baby go straight to the course page, and
                            // only when the course has a URL. Users with no babies get the booking
                            // dialog in its add-baby state.
                            if (userEntity.getBabys().size() > 0) {
                                if (indexYuYueTEntity.getData().get(position).getCourseUrl() != null) {
                                    WebIntentManager.routeURL(getActivity(), indexYuYueTEntity.getData().get(position).getCourseUrl());
                                }
                            } else {
                                showDailog("立即预约", position, data1, data2);
                            }
                        }
                    }

                }
            }, new IndexYuYueReclAdapter.OnTeacherClick() {
                @Override
                public void setOnTearcherClick(int position) {

                    // Here the analytics label depends on whether the section title is empty, not
                    // on the course's project type.
                    if (indexYuYueTEntity.getTitle().equals("")) {
                        AnalyticsUtil.trackCourseClick("首页-成长老师",indexYuYueTEntity.getTitle(),indexYuYueTEntity.getData().get(position).getId(),"grow_course");
                    }else {
                        AnalyticsUtil.trackCourseClick("首页-体能教练",indexYuYueTEntity.getTitle(),indexYuYueTEntity.getData().get(position).getId(),"physical_course");

                    }
                    // 两次点击按钮之间的点击间隔不能少于1000毫秒
                    long currentTime = System.currentTimeMillis();
                    // Example: taps at 5000 ms and 5600 ms differ by 600, which is under 1000, so
                    // the second is ignored. lastClickTime still updates on an ignored tap, so a
                    // steady run of taps each under a second apart keeps being ignored.
                    boolean isFastClick = (currentTime - lastClickTime) < FAST_CLICK_DELAY_TIME;
                    lastClickTime = currentTime;
                    // The teacher page needs the course's extended user info, which supplies the
                    // teacher id; courses without it do nothing on a teacher tap.
                    if (!isFastClick && indexYuYueTEntity.getData().get(position).getUserExtendInfo() != null) {
                        LoadTeacherDetailsActivity.invoke(getActivity(), HomeFragment.PUBLIC_STORE_ID, indexYuYueTEntity.getData().get(position).getUserExtendInfo().getTeacherId(), indexYuYueTEntity.getData().get(position).getProjectType());
                    }
                }
            }, new IndexYuYueReclAdapter.OnYuYueDialogClick() {
                @Override
                public void setOnYuYueDialogClick(int position, String type, List<IndexYuYueTEntity.DataBean.BaByList> baByLists, List<IndexYuYueTEntity.DataBean.YkAuthorities> authorities) {
                    // Booking taps need a signed-in user, with the same one-key login fallback as
                    // course taps.
                    if (!LoginManager.isLogined()) {
                        OneKeyLoginManager.getInstance().oneKeyLogin(getActivity(), new OneKeyLoginManager.OnOneKeyLoginResult() {
                            @Override
                            public void onResult(int code) {
                                if (code == SWITCH_LOGIN) {
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    getActivity().startActivity(intent);
                                }
                            }
                        });
                    } else {
                        // The adapter-supplied type string decides which dialog state showDailog
                        // builds, and some types open no dialog at all.
                        showDailog(type,position,baByLists,authorities);
                    }

                }
            });
        }

        /**
         * The dialog is created and sized before the type is checked. For "去上课" and "" the method
         * returns early, so that dialog is never shown. Any other unlisted type falls through and
         * is shown with the layout's default visibility.
         */
        private void showDailog(String type, int position, List<IndexYuYueTEntity.DataBean.BaByList> mDataset, List<IndexYuYueTEntity.DataBean.YkAuthorities> authorities) {

            dialog = new Dialog(getActivity(), com.fun.sdk.R.style.CustomDialog);
            DisplayMetrics m = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(m);
            int screenWidth = m.widthPixels;
            int screenHeight = m.heightPixels;
            // Width and height are forced to MATCH_PARENT here. The final size is set again after
            // show() at the end of this method.
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.width = screenWidth * 1;
            p.height = ViewGroup.LayoutParams.MATCH_PARENT;
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.gravity = Gravity.CENTER;
            Window windows = dialog.getWindow();
            windows.setAttributes(p);
            // Dims whatever lies behind the dialog to 60 percent.
            windows.setDimAmount(0.6f);
            windows.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Feature requests must come before the content is set, and setContentView is only
            // called near the end of this method.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.activity_index_yuyuetiyan_add, null);

            TextView tv_title = inflate.findViewById(R.id.tv_title);
            LinearLayout lin_add_baby = inflate.findViewById(R.id.lin_add_baby);
            RelativeLayout rel1 = inflate.findViewById(R.id.rel1);


            rel_dialog = inflate.findViewById(R.id.rel_dialog);
            TextView tvConfirm = inflate.findViewById(R.id.tv_confirm);
            TextView tvYuYue = inflate.findViewById(R.id.tv_yuyue);
            TextView tvGuanbi = inflate.findViewById(R.id.tv_guanbi);
            rel_dialog.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            // The user is read again here, so the dialog reflects babies added since the list tap.
            userEntity = UserManager.getUserEntity(LoginManager.getMemberId());
            //空状态弹出
            if (type.equals("立即预约")) {
                try {
                    // The analytics timestamp joins the course date and start time with a space
                    // and parses them as "yyyy-MM-dd HH:mm" in the device's default time zone. The
                    // result is converted to epoch seconds by dividing the milliseconds by 1000. A
                    // parse failure only skips the tracking call; the dialog is still built.
                    String ptdate = indexYuYueTEntity.getData().get(position).getPtdate();
                    Log.d("", ptdate);
                    String start_time = indexYuYueTEntity.getData().get(position).getStart_time();
                    Log.d("", start_time);
                    String day_time = ptdate+" "+start_time;
                    Log.d("", day_time);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date date = format.parse(day_time);
                    long time = date.getTime()/1000;
                    Log.d("-----------time日历：",time+"");
                    AnalyticsUtil.trackAppointShow(indexYuYueTEntity.getData().get(position).getProjectTypeName(),indexYuYueTEntity.getData().get(position).getCr_id(),indexYuYueTEntity.getData().get(position).getCs_name(),"",time, HomeFragment.PUBLIC_STORE_ID, App.getSharePreference().getString("leyuan_storeName"),"");
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // A user with no babies, or with no user record, gets the add-baby prompt instead
                // of the booking area.
                if (userEntity == null || userEntity.getBabys() == null || userEntity.getBabys().isEmpty()) {
                    lin_add_baby.setVisibility(View.VISIBLE);
                    rel1.setVisibility(View.GONE);
                    //添加宝宝
                    tv_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Opens the add-baby web page and sets isFlag, so onResume reloads
                            // member info when the user returns.
                            WebIntentManager.routeURL(getActivity(), URLManager.URL_H5_Wode_Tianjiabaobao);
                            isFlag = true;
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                // Falls back to an empty list so the adapter never receives a null baby list.
                List<BabyEntity> babys = userEntity == null ? new ArrayList<>() : userEntity.getBabys();
                reclAdapter = new ReclAddBabyAdapter(type, getContext(), babys, mDataset, authorities);
                rel_dialog.setAdapter(reclAdapter);
                reclAdapter.notifyDataSetChanged();//刷新视图
                // Collects the baby ids the adapter reports for this dialog. Every non-null id is
                // appended, and nothing here removes or dedupes entries.
                List<String> selectedBaby = new ArrayList<>();
                reclAdapter.setOnClick(new ReclAddBabyAdapter.setOnClickListener() {
                    @Override
                    public void onsetBabyId(String id) {
                        if (id != null) {
                            selectedBaby.add(id);
                        }
                    }
                });
                // Confirm tracks the booking and then sends whatever ids selectedBaby holds at
                // that moment, including an empty list.
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        try {
                            String ptdate = indexYuYueTEntity.getData().get(position).getPtdate();
                            Log.d("", ptdate);
                            String start_time = indexYuYueTEntity.getData().get(position).getStart_time();
                            Log.d("", start_time);
                            String day_time = ptdate+" "+start_time;
                            Log.d("", day_time);
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            Date date = format.parse(day_time);
                            long time = date.getTime()/1000;
                            Log.d("-----------time日历：",time+"");
                            AnalyticsUtil.trackAppointConfirm(indexYuYueTEntity.getData().get(position).getProjectTypeName(),indexYuYueTEntity.getData().get(position).getCr_id(),indexYuYueTEntity.getData().get(position).getCs_name(),"",time,HomeFragment.PUBLIC_STORE_ID,App.getSharePreference().getString("leyuan_storeName"),"");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        setOkYuYue(position, selectedBaby);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // tvGuanbi only closes the dialog and sends no request.
                tvGuanbi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                //已经约了之后的弹窗
            } else if (type.equals("已预约")) {
                try {
                    String ptdate = indexYuYueTEntity.getData().get(position).getPtdate();
                    Log.d("", ptdate);
                    String start_time = indexYuYueTEntity.getData().get(position).getStart_time();
                    Log.d("", start_time);
                    String day_time = ptdate+" "+start_time;
                    Log.d("", day_time);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date date = format.parse(day_time);
                    long time = date.getTime()/1000;
                    Log.d("-----------time日历：",time+"");
                    AnalyticsUtil.trackAppointShow(indexYuYueTEntity.getData().get(position).getProjectTypeName(),indexYuYueTEntity.getData().get(position).getCr_id(),indexYuYueTEntity.getData().get(position).getCs_name(),"",time,HomeFragment.PUBLIC_STORE_ID,App.getSharePreference().getString("leyuan_storeName"),"");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Booked state: the booking area and the cancel button are shown and the confirm
                // button is hidden.
                lin_add_baby.setVisibility(View.GONE);
                rel1.setVisibility(View.VISIBLE);
                tvYuYue.setVisibility(View.VISIBLE);
                tvConfirm.setVisibility(View.GONE);
                // If the user, their babies or the booked list is missing, no adapter or cancel
                // listener is attached, but the dialog is still shown.
                if (userEntity != null && userEntity.getBabys() != null && mDataset != null) {
                    ToMany<BabyEntity> babys = userEntity.getBabys();
                    reclAdapter = new ReclAddBabyAdapter(type, getContext(), babys, mDataset, authorities);
                    rel_dialog.setAdapter(reclAdapter);
                    reclAdapter.notifyDataSetChanged();//刷新视图
                    tvYuYue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            try {
                                String ptdate = indexYuYueTEntity.getData().get(position).getPtdate();
                                Log.d("", ptdate);
                                String start_time = indexYuYueTEntity.getData().get(position).getStart_time();
                                Log.d("", start_time);
                                String day_time = ptdate+" "+start_time;
                                Log.d("", day_time);
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                Date date = format.parse(day_time);
                                long time = date.getTime()/1000;
                                Log.d("-----------time日历：",time+"");
                                AnalyticsUtil.trackAppointConfirm(indexYuYueTEntity.getData().get(position).getProjectTypeName(),indexYuYueTEntity.getData().get(position).getCr_id(),indexYuYueTEntity.getData().get(position).getCs_name(),"",time,HomeFragment.PUBLIC_STORE_ID,App.getSharePreference().getString("leyuan_storeName"),"");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // Cancels every booking in the booked list given to the dialog, not
                            // only selected ones.
                            setCancleYuYue(position, mDataset);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }else {
                // "去上课" tracks a course entry and opens the course URL, returning before the
                // dialog is shown.
                if (type.equals("去上课")) {
                    AnalyticsUtil.trackCourseEnter(indexYuYueTEntity.getData().get(position).getCs_name(), indexYuYueTEntity.getData().get(position).getCr_id(), indexYuYueTEntity.getData().get(position).getProjectTypeName(), App.getSharePreference().getString("leyuan_storeId"), App.getSharePreference().getString("leyuan_storeName"),"");
                    WebIntentManager.routeURL(getActivity(), indexYuYueTEntity.getData().get(position).getCourseUrl());
                    return;
                }
                if (type.equals("")) {
                    return;
                }
            }

            // The close icon is wired for every dialog state that reaches this point.
            ImageView imColose = inflate.findViewById(cn.jpush.client.android.R.id.image_close);
            imColose.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            dialog.setContentView(inflate);
            // Neither a tap outside nor cancel() closes the dialog; only the close controls and
            // the request callbacks do.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes back-key events whose repeat count is zero, so back never closes
                    // the dialog; events with a repeat count above zero are passed on.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            dialog.show();
            int NavigationBarHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.view_step_bottom_margin);
            // After show(), the window is resized to the full screen width and the screen height
            // minus a bottom margin dimension; this overrides the earlier MATCH_PARENT size.
            dialog.getWindow().setLayout(screenWidth, screenHeight - NavigationBarHeight);
        }

        /**
         * Set when the user leaves for the add-baby page; onResume uses it to decide whether to
         * reload member info.
         */
        public boolean isFlag = false;

        //取消预约日历
        private void setCancleYuYue(int position, List<IndexYuYueTEntity.DataBean.BaByList> mDataset) {
            // Gathers the appointment id of each entry in the booked list, in order, for the
            // cancel request.
            List<String> id = new ArrayList<>();
            for (int i = 0; i < mDataset.size(); i++) {
                id.add(mDataset.get(i).getCourseAppointId());
            }
            try {
                Map<String, Object> map = new HashMap<>();
                map.put("orgId", indexYuYueTEntity.getData().get(position).getStoreId());
                map.put("courseAppointId", id);
                map.put("planId", indexYuYueTEntity.getData().get(position).getPlan_id());
                // URLManager turns the endpoint key, service version and parameter map into the
                // request URL and JSON body.
                URLEntity url = URLManager.getURL("growthcourse1020", URLManager.SERVICE_VERSION_V2, map);
                // The post runs on the io scheduler, the response is parsed on computation, and
                // the callbacks run on the main thread. The subscription is disposed when the host
                // activity reaches ON_DESTROY, after which no callback runs.
                App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .map(new Function<String, ResponseEntity>() {
                            @Override
                            public ResponseEntity apply(String result) throws Exception {
                                Log.d("","URL_INDEX_1003 报文=>" + result);
                                return ResponseManager.parseResponse(result);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_DESTROY)))
                        .subscribe(new Observer<ResponseEntity>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(ResponseEntity value) {
                                // A non-empty message is shown in a tips dialog and posted on
                                // EventBus so other subscribers can react to the result.
                                if (!TextUtils.isEmpty(value.getMessage())) {
                                    String message = value.getMessage();
                                    CustomDialogManager.show(getActivity(), CustomDialogManager.TIPS, "", message, "", "", "", null);
                                    EventBus.getDefault().post(message);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any failure, in the network call or in parsing, shows an empty
                                // tips dialog and closes the booking dialog.
                                CustomDialogManager.show(getActivity(), CustomDialogManager.TIPS, "", "", "", "", "", null);
                                dialog.dismiss();
                            }

                            @Override
                            public void onComplete() {
                                // onComplete closes the booking dialog after a successful
                                // response; onError closes it after a failure.
                                dialog.dismiss();
                            }

                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //确认预约日历
        private void setOkYuYue(int position, List<String> selectedBaby) {
            try {
                // Builds the booking request from the course's store and plan ids, the selected
                // baby ids and a fixed audition type.
                Map<String, Object> map = new HashMap<>();
                map.put("orgId", indexYuYueTEntity.getData().get(position).getStoreId());
                map.put("", selectedBaby);
                map.put("planId", indexYuYueTEntity.getData().get(position).getPlan_id());
                map.put("type", "audition");
                // Same flow as the cancel request but against the booking endpoint key.
                URLEntity url = URLManager.getURL("growthcourse1019", URLManager.SERVICE_VERSION_V2, map);
                Log.d(TAG, "setOkBaby: " + url.url);
                Log.d(TAG, "setOkBaby: " + url.jsonParams);
                App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .map(new Function<String, ResponseEntity>() {
                            @Override
                            public ResponseEntity apply(String result) throws Exception {
                                Log.d("","URL_INDEX_1003 报文=>" + result);
                                return ResponseManager.parseResponse(result);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_DESTROY)))
                        .subscribe(new Observer<ResponseEntity>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(ResponseEntity value) {
                                if (!TextUtils.isEmpty(value.getMessage())) {
                                    String message = value.getMessage();
                                    // The message goes in a different argument position of the
                                    // tips dialog than in the cancel flow.
                                    CustomDialogManager.show(getActivity(), CustomDialogManager.TIPS, "", "", message, "", "", null);
                                    EventBus.getDefault().post(message);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the tips dialog is shown and the booking dialog is
                                // closed, as in the cancel flow.
                                CustomDialogManager.show(getActivity(), CustomDialogManager.TIPS, "", "", "", "", "", null);
                                dialog.dismiss();
                            }

                            @Override
                            public void onComplete() {
                                dialog.dismiss();
                            }

                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Asks UserManager to reload the member info for this activity. The observer ignores every
         * event, so this method itself changes no field here.
         */
        private void loadBabyList() {
            UserManager.loadUserMemberInfo((AppCompatActivity) getActivity(), new Observer<UserEntity>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(UserEntity value) {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }

        @Override
        @SensorsDataInstrumented
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Marks the view as ready and then tries the lazy load, which runs only if the page is
            // already visible.
            isViewCreated = true;
            lazyLoad();
            FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        }

        @Override
        @SensorsDataInstrumented
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint( isVisibleToUser);

            // Visibility may be reported before the view exists; lazyLoad then waits until
            // onViewCreated sets the other flag.
            if ( isVisibleToUser) {
                isUIVisible = true;
                lazyLoad();
            } else {
                isUIVisible = false;
            }
            FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);

        }
        /**
         * Runs initData once for each time both flags are true together. Example: visible first,
         * then view created, triggers one reload. Both flags are then cleared, and since nothing
         * here sets isViewCreated again, later visibility changes do not reload.
         */
        private void lazyLoad() {
            if ( isViewCreated &&  isUIVisible) {
                // 加载各种数据
                initData();
                //数据加载完毕,恢复标记,防止重复加载
                 isViewCreated =  false;
                 // Clearing both flags stops a second reload until they are both set again.
                 isUIVisible =  false;
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onResume() {
            super.onResume();
            // isFlag is checked and cleared only for a signed-in user; a signed-out resume leaves
            // it set for a later resume.
            if (LoginManager.isLogined()) {
                // Reloads member info only when the user is coming back from the add-baby page.
                if (isFlag) {
                    this.loadBabyList();

                }
                isFlag = false;
            }
            FragmentTrackHelper.trackFragmentResume(this);

        }

        @Override
        @SensorsDataInstrumented
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
        }

        @Override
        @SensorsDataInstrumented
        public void onPause() {
            // Forwards the pause to the analytics helper after the normal pause handling.
            super.onPause();
            FragmentTrackHelper.trackFragmentPause(this);
        }



}
