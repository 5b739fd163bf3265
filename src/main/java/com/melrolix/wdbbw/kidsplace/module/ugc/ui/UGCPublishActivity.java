/*
 * Lets a user publish or save as a draft a video handed over by Intent extras: the video path,
 * duration, caption and theme id. The cover image path is derived from the video path. The theme
 * list arrives as a sticky EventBus event and is drawn as selectable chips. The user's city is
 * filled in by a location listener once location permission is granted. Publishing builds a
 * UGCVideoEntity for UGCPublishManager.startUpload, and the ITXVideoPublishListener callbacks
 * drive a progress dialog. Saving writes a DraftEntity to ObjectBox. Both actions first route the
 * user through one-key login or the full login screen when not logged in.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.LocationManager;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.DraftEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.DraftEntity_;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.PlayerEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.UGCFlagEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.UGCFlagEvent;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.UGCPublishEvent;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.UGCVideoEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.manager.TXUGCPublish;
import com.melrolix.wdbbw.kidsplace.module.ugc.manager.TXUGCPublishTypeDef;
import com.melrolix.wdbbw.kidsplace.module.ugc.manager.UGCPublishManager;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCConstants;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.UGCIntentManager;
import com.melrolix.wdbbw.kidsplace.module.ugc.view.FlowLayout;
import com.melrolix.wdbbw.kidsplace.module.ugc.view.VideoWorkProgressFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.analytics.util.ClickUtils;
import app.analytics.util.result.ActivityResultHelper;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UGCPublishActivity extends AppCompatActivity implements View.OnClickListener, TXUGCPublishTypeDef.ITXVideoPublishListener {

    /**
     * Holds this activity itself, so anonymous listeners and callbacks can reach it without
     * qualifying the outer class.
     */
    public AppCompatActivity context;
    public ImageView backImage;
    public RelativeLayout titleLayout;
    public ImageView coverImage;
    public TextView publishTextView, saveDraftTextView;
    public EditText editText;
    public CheckBox checkBox;
    /**
     * Read once from the Intent in onCreate. It identifies the video for upload and playback, and
     * it is the key that matches drafts of the same video.
     */
    public String videoPath;
    /**
     * Left null when videoPath is empty; Glide and the saved entities then receive null.
     */
    public String coverPath;
    public FlowLayout themeLayout;
    public UGCPublishManager publishManager;
    public List<UGCFlagEntity> flagEntityList;
    public int flagPosition;//选中的话题索引
    public VideoWorkProgressFragment mWorkProgressFragment;
    public Box<DraftEntity> boxStore;//草稿箱的表
    public long mDuration;
    public TXUGCPublish mVideoPublish;
    /**
     * Subscription to the location permission request, disposed in onDestroy.
     */
    public Disposable locateSubscribe;
    public TextView addressText;
    public RxPermissions mRxPermissions;


    /**
     * Rebuilds every chip from scratch, highlighting the one at flagPosition. A chip click stores
     * its index from the view tag and calls this method again so the highlight moves. Example:
     * with three themes and flagPosition 0, tapping the second chip sets flagPosition to 1, and
     * the redraw paints that chip selected and the other two normal.
     */
    private void initFlag(final List<UGCFlagEntity> list) {
        themeLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            UGCFlagEntity flagEntity = list.get(i);
            View theme = LayoutInflater.from(this).inflate(R.layout.ugc_theme_item, themeLayout, false);
            TextView tv = ((TextView) theme.findViewById(R.id.tv_theme));
            tv.setText(flagEntity.getThemeName());
            if (flagPosition == i) {
                tv.setBackgroundResource(R.drawable.bg_topic_selected);
                tv.setTextColor(0xFFFFBA00);
            } else {
                tv.setBackgroundResource(R.drawable.bg_topic_normal);
                tv.setTextColor(0xFFCACCD5);
            }
            tv.setTag(i);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flagPosition = (int) tv.getTag();
                    initFlag(list);
                }
            });
            themeLayout.addView(theme);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_publish);
        context = this;
        ClickUtils.setStatusBar(context, true, false);
        // Registering before the theme lookup below matters: a sticky UGCFlagEvent already posted
        // is delivered to receviveFlag during register, so flagEntityList is filled before it is
        // searched.
        EventBus.getDefault().register(this);
        mRxPermissions= new RxPermissions(this);
        videoPath = getIntent().getStringExtra(TCConstants.VIDEO_EDITER_PATH);
        // Falls back to 3000 when the caller passes no duration; the value is stored with a draft
        // and sent with the published video.
        mDuration = getIntent().getLongExtra(TCConstants.VIDEO_DURATION, 3000);
        String content = getIntent().getStringExtra(TCConstants.VIDEO_CONTENT);
        String flagId = getIntent().getStringExtra(TCConstants.VIDEO_THEME);//话题id
        // Selects the theme whose id equals the id passed in the Intent. With no match or no id,
        // flagPosition keeps its default 0, so the first theme is preselected. If several themes
        // share the id, the last one wins. The try catches exceptions from the comparison, for
        // example a theme with a null id.
        try {
            if (flagEntityList != null && flagEntityList.size() > 0) {
                for (int i = 0; i < flagEntityList.size(); i++) {
                    if (flagEntityList.get(i).getId().equals(flagId)) {
                        flagPosition = i;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Expects the cover image next to the video under the same name, e.g. "/x/clip.mp4"
        // becomes "/x/clip.jpg". String.replace changes every ".mp4" occurrence, not just the
        // extension.
        if (!TextUtils.isEmpty(videoPath)) {
            coverPath = videoPath.replace(".mp4", ".jpg");
        }

        publishManager = new UGCPublishManager(UGCPublishActivity.this, this);
        backImage = ((ImageView) findViewById(R.id.iv_back));
        coverImage = ((ImageView) findViewById(R.id.iv_cover_pic));
        publishTextView = (TextView) findViewById(R.id.tv_publish);
        saveDraftTextView = (TextView) findViewById(R.id.tv_save);
        themeLayout = (FlowLayout) findViewById(R.id.ll_topic);
        editText = (EditText) findViewById(R.id.et_input);
        editText.setText(content);

        addressText = (TextView) findViewById(R.id.tv_address);
        checkBox = (CheckBox) findViewById(R.id.cb);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        titleLayout.setPadding(0, ClickUtils.getStatusBarHeight(context), 0, 0);
        backImage.setOnClickListener(this);
        publishTextView.setOnClickListener(this);
        saveDraftTextView.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        boxStore = ObjectBox.getBoxStore().boxFor(DraftEntity.class);
        // Without a sticky theme event, no chips are drawn, and publish and draft carry no theme.
        if (flagEntityList != null) {
            initFlag(flagEntityList);
        }

        Glide.with(context).load(coverPath).into(coverImage);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    addressText.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the address text's space in the layout. The
                    // text is still sent with the video; only the showAddress flag records the
                    // choice.
                    addressText.setVisibility(View.INVISIBLE);
                }
            }
        });
        try {
           // RxPermissions emits true only when both location permissions are granted. Location
           // starts only in that case, otherwise the address text keeps its layout value.
           locateSubscribe= mRxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (aBoolean) {
                        LocationManager.startLocation(context,new MyLocationListenner());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives location fixes and writes the city into addressText. It stops location once a city
     * is found, on any exception, or after its third callback, whichever comes first.
     */
    public class MyLocationListenner extends BDAbstractLocationListener {
        public int count = 0;

        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                if (location != null) {
                    // Fixes with a latitude of zero or less are ignored and only counted, so they
                    // never change the address text.
                    if (location.getLatitude() > 0) {
                        String city = location.getAddress().city;
                        if (!TextUtils.isEmpty(city)) {
                            addressText.setText(city);
                            LocationManager.stopLocaiton();
                        } else {
                            // A fix without a city shows this placeholder text but keeps location
                            // running, so a later fix can still replace it.
                            addressText.setText("暂无地址");
                        }
                    }
                }
                // Counts every callback, including null and ignored ones. On the third call count
                // becomes 3 and location is stopped.
                count++;
                if (count > 2) {
                    LocationManager.stopLocaiton();
                }
            } catch (Exception e) {
                LocationManager.stopLocaiton();
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
           // Exceptions from unregistering or disposing are printed and not rethrown, so a failure
           // here does not break the activity's destruction.
           locateSubscribe.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses one progress fragment across uploads, resetting it to 0 and making it non-cancellable
     * before showing it under the tag "work_progress".
     */
    private void initWorkLoadingProgress() {
        if (mWorkProgressFragment == null) {
            mWorkProgressFragment = VideoWorkProgressFragment.newInstance("视频上传中...");
        }
        mWorkProgressFragment.setCanCancel(false);
        mWorkProgressFragment.setProgress(0);
        mWorkProgressFragment.show(getSupportFragmentManager(), "work_progress");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_publish:
                UGCVideoEntity ugcVideoEntity = new UGCVideoEntity();
                ugcVideoEntity.setVideoUrl(videoPath);
                ugcVideoEntity.setVideoCover(coverPath);
                ugcVideoEntity.setDuration(mDuration);
                ugcVideoEntity.setTitle(editText.getText().toString());
                // The theme is attached only when the list exists and flagPosition is a valid
                // index. An empty list therefore uploads with no theme.
                if (flagEntityList != null && flagEntityList.size() > flagPosition) {
                    UGCFlagEntity ugcFlagEntity = flagEntityList.get(flagPosition);
                    ugcVideoEntity.setThemeId(ugcFlagEntity.getId());
                    ugcVideoEntity.setThemeName(ugcFlagEntity.getThemeName());
                }
                ugcVideoEntity.setVideoAddress(addressText.getText().toString());//定位位置
                // The city text is always sent; "1" or "0" records whether the user chose to show
                // it.
                ugcVideoEntity.setShowAddress(checkBox.isChecked() ? "1" : "0");
                // With no login, the one-key flow runs first. SWITCH_LOGIN opens the full login
                // screen, and LOGIN_SUCCESS means the one-key login finished. Any other result drops
                // the upload. Both paths check the login again before uploading.
                if(!LoginManager.isLogined()){
                    OneKeyLoginManager.getInstance().oneKeyLogin(context, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {
                                new ActivityResultHelper(context).startForResult(LoginActivity.class, new ActivityResultHelper.Callback() {
                                    @Override
                                    public void onActivityResult(int resultCode, Intent data) {
                                        if(LoginManager.isLogined()){
                                            publishManager.startUpload(ugcVideoEntity);
                                        }
                                    }
                                });
                            } else if (result == LOGIN_SUCCESS) {
                                if(LoginManager.isLogined()){
                                    publishManager.startUpload(ugcVideoEntity);
                                }
                            }
                        }
                    });
                }else{
                    publishManager.startUpload(ugcVideoEntity);
                }
                break;
            case R.id.iv_back:
                context.finish();
                break;

            case R.id.tv_save:
                // This local variable shadows the field, but both name the same Box. The login
                // callbacks below use the field through UGCPublishActivity.this.
                Box<DraftEntity> boxStore = this.boxStore;
                // Finds existing drafts with the same video path so they can be removed before the
                // new draft is stored, leaving one draft per video.
                QueryBuilder<DraftEntity> builder = boxStore.query();
                builder.equal(DraftEntity_.videoUrl, videoPath);
                List<DraftEntity> oldDrafts = builder
                        .build()
                        .find();
                DraftEntity draftEntity = new DraftEntity();
                draftEntity.setShowAddress(checkBox.isChecked() ? "1" : "0");
                draftEntity.setTitle(editText.getText().toString());
                draftEntity.setVideoUrl(videoPath);
                draftEntity.setVideoCover(coverPath);
                draftEntity.setDuration(mDuration);
                draftEntity.setVideoAddress(addressText.getText().toString());
                if (flagEntityList != null && flagEntityList.size() > flagPosition) {
                    UGCFlagEntity ugcFlagEntity = flagEntityList.get(flagPosition);
                    draftEntity.setThemeId(ugcFlagEntity.getId());
                    draftEntity.setThemeName(ugcFlagEntity.getThemeName());
                }
                // The draft is stored with an empty type string.
                draftEntity.setType("");
                // Same login routing as publishing. The old drafts and the new draft are captured
                // now and written only after the login is confirmed. On success the user is taken
                // to the draft box and this screen closes; if login fails, nothing is saved.
                if(!LoginManager.isLogined()){
                    OneKeyLoginManager.getInstance().oneKeyLogin(context, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {
                                new ActivityResultHelper(context).startForResult(LoginActivity.class, new ActivityResultHelper.Callback() {
                                    @Override
                                    public void onActivityResult(int resultCode, Intent data) {
                                        if(LoginManager.isLogined()){
                                            UGCPublishActivity.this.boxStore.remove(oldDrafts);
                                            UGCPublishActivity.this.boxStore.put(draftEntity);
                                            Intent intent = new Intent(context, UGCMyVideoActivity.class);
                                            intent.putExtra(TCConstants.FROME, TCConstants.MYVIDO_DRAFBOX);
                                            startActivity(intent);
                                            context.finish();
                                        }
                                    }
                                });
                            } else if (result == LOGIN_SUCCESS) {
                                if(LoginManager.isLogined()){
                                    UGCPublishActivity.this.boxStore.remove(oldDrafts);
                                    UGCPublishActivity.this.boxStore.put(draftEntity);
                                    Intent intent = new Intent(context, UGCMyVideoActivity.class);
                                    intent.putExtra(TCConstants.FROME, TCConstants.MYVIDO_DRAFBOX);
                                    startActivity(intent);
                                    context.finish();
                                }
                            }
                        }
                    });
                }else{
                    UGCPublishActivity.this.boxStore.remove(oldDrafts);
                    UGCPublishActivity.this.boxStore.put(draftEntity);
                    Intent intent = new Intent(context, UGCMyVideoActivity.class);
                    intent.putExtra(TCConstants.FROME, TCConstants.MYVIDO_DRAFBOX);
                    startActivity(intent);
                    context.finish();
                }

                break;

            // Previews the video by handing the player a one-item list that starts at position 0
            // and carries only the video path.
            case R.id.iv_cover_pic:
                PlayerEntity playerEntity = new PlayerEntity();
                playerEntity.setPosition(0);
                playerEntity.setPlayerType(0);
                ArrayList<UGCVideoEntity> list = new ArrayList<>();
                UGCVideoEntity ugcVideoEntity2 = new UGCVideoEntity();
                ugcVideoEntity2.setVideoUrl(videoPath);
                list.add(ugcVideoEntity2);
                playerEntity.setList(list);
                UGCIntentManager.GoToPlayerActivity(context, playerEntity);
                break;

            default:
                break;
        }
    }


    /**
     * Sticky delivery on the main thread also covers events posted before this activity
     * registered; each delivery replaces the whole list without redrawing the chips.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receviveFlag(UGCFlagEvent ugcFlagEvent) {
        flagEntityList = ugcFlagEvent.getList();
    }

    /**
     * Progress may arrive off the main thread, so the update is posted to the UI thread. The
     * percentage uses long arithmetic before the cast, e.g. 512 of 2048 bytes gives 512*100/2048 =
     * 25.
     */
    @Override
    public void onPublishProgress(final long uploadBytes, final long totalBytes) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWorkProgressFragment.setProgress((int) (uploadBytes * 100 / totalBytes));
            }
        });
    }

    @Override
    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
        mWorkProgressFragment.dismiss();

        // A retCode of 0 means success. The user then goes to the video list, this screen closes,
        // and a UGCPublishEvent is posted. Any other code shows descMsg in a toast and keeps the
        // screen open, so publishing can be tried again.
        if (result.retCode == 0) {
            publishManager.porgressDialogDissmiss();
            Intent intent = new Intent(context, UGCMyVideoActivity.class);
            startActivity(intent);
            context.finish();
            EventBus.getDefault().post(new UGCPublishEvent("发布成功"));
        } else {
            CustomToastManager.showCenterOnlyTextToast(context.getApplicationContext(), "视频上传失败," + result.descMsg);
        }
    }

    /**
     * Shows the progress dialog at 0 before any onPublishProgress update arrives.
     */
    @Override
    public void onPublishStart() {
        initWorkLoadingProgress();
    }
}
