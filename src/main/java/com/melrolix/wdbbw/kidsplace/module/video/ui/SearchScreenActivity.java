/*
 * Lets the user pick a cast receiver found by LelinkSourceSDK and hands the chosen device back to
 * the activity that opened this screen. onCreate builds the views, creates the UIHandler and
 * starts browsing. SDK listeners turn browse, connect and player events into Runnables or Message
 * codes on mUiHandler. The handler fills the ScreenDeviceAdapter or shows toasts. mSelectInfo,
 * isPause and isConnect are shared by the item click, the SDK callbacks and the handler. Browsing
 * is restarted by the refresh button and stopped in onDestroy.
 */
package com.melrolix.wdbbw.kidsplace.module.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.video.adapter.ScreenDeviceAdapter;

import app.analytics.util.ClickUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Tapping a device ends the activity at once with RESULT_OK, so connecting and playing are not
 * needed to return a selection.
 */
public class SearchScreenActivity extends AppCompatActivity {

    public static final String TAG = "SearchScreenActivity";
    /**
     * Message codes that the SDK listeners send to UIHandler; handleMessage acts on the search,
     * connect-failure and connect-success codes and ignores any other code.
     */
    public static final int MSG_SEARCH_RESULT = 100;
    public static final int MSG_CONNECT_FAILURE = 101;
    public static final int MSG_CONNECT_SUCCESS = 102;
    public static final int MSG_UPDATE_PROGRESS = 103;
    public RecyclerView rvSearch;
    public LinearLayout llLoading;
    public Button btnConnect;
    public LinearLayout llBack;
    public TextView tvRefresh;
    public ImageView ivLoading;
    public ScreenDeviceAdapter adapter;
    public UIHandler mUiHandler;
    public TextView tvSelInfo;
    /**
     * Set by a list tap and also by a successful connect in UIHandler, so it holds whichever of
     * the two happened last; startPlayMedia refuses to run while it is null.
     */
    public LelinkServiceInfo mSelectInfo;
    /**
     * Set by the player's onPause and cleared by onStart and by startPlayMedia, so the next
     * startPlayMedia call resumes instead of starting a new play.
     */
    public boolean isPause;
    public RelativeLayout titleLayout;
    public boolean isConnect;
    public boolean isPlayMirror;
    // 浏览回调
    public IBrowseListener mBrowseListener = new IBrowseListener() {
        @Override
        public void onBrowse(int event, List<LelinkServiceInfo> list) {
            Log.i("lln", "-------------->list size : " + list.size());
            // The two negative events stop the loading view and show their own toast; every other
            // event sends the list to the handler, where MSG_SEARCH_RESULT hands it to
            // updateBrowseAdapter.
            if (event == -1) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        llLoading.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (event == -2) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        llLoading.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "授权失败次数超限", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (mUiHandler != null) {
                // The list is passed as the message object without copying, so the adapter
                // receives the same List instance the SDK delivered.
                mUiHandler.sendMessage(Message.obtain(null, MSG_SEARCH_RESULT, list));
            }
        }
    };
    /**
     * Player events are turned into toasts on the handler; only onPositionUpdate sends a Message,
     * and only onStop, onPause and onStart change activity state.
     */
    public ILelinkPlayerListener mLelinkPlayerListener = new ILelinkPlayerListener() {
        // Kept as a field of the listener rather than a local, so it keeps its value from one
        // onError call to the next.
        public String text = null;

        @Override
        public void onStop() {
            Log.i(TAG, "onStop");
            isPlayMirror = false;
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "播放停止", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onPause() {
            isPause = true;
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "暂停播放", Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * 播放器错误回调
         */
        @Override
        public void onError(int what, int extra) {
            Log.d(TAG, "onError what:" + what + " extra:" + extra);
            // what is the error group and extra the detail. A detail not listed leaves text
            // unchanged, so the previous message, or null, is shown again.
            if (what == 210000) {
                if (extra == 210001) {//文件不存在
                    text = "文件不存在";
                } else if (extra == 210004) {//IM TV不在线
                    text = "IM TV不在线";
                } else if (extra == 210002) {

                } else if (extra == 210003) {//IM 不支持的媒体类型
                    text = "IM不支持的媒体类型";
                } else {
                    text = "未知";
                }
            } else if (what == 211000) {
                if (extra == 211001) {//不支持镜像
                    text = "不支持镜像";
                } else if (extra == 211002) {//镜像权限拒绝
                    text = "镜像权限拒绝";
                } else if (extra == 211004) {//设备不支持镜像
                    text = "设备不支持镜像";
                } else if (extra == 211026) {
                    text = "请输入投屏码";
                }
            } else if (what == 211010) {
                if (extra == 211012) {//获取镜像信息出错
                    text = "获取镜像信息出错";
                } else if (extra == 211011) {//获取镜像端口出错
                    text = "获取镜像端口出错";
                } else if (extra == 211026) {
                    text = "请输入投屏码";
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else if (extra == 211027) {
                    text = "投屏码模式不支持抢占";
                }
            } else if (what == 210010) {
                if (extra == 210012) {
                    text = "播放无响应";
                } else if (extra == 211026) {
                    text = "请输入投屏码";
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else if (extra == 22100) {
                    text = "老乐联不支持数据透传,请升级接收端的版本！";
                } else if (extra == 211027) {
                    text = "投屏码模式不支持抢占";
                }
            } else if (what == 210030) {
                if (extra == 210012) {
                    text = "退出 播放无响应";
                }
            } else if (what == 210020) {
                if (extra == 210012) {
                    text = "暂停无响应";
                }
            } else if (what == 210040) {
                if (extra == 210012) {
                    text = "恢复无响应";
                }
            } else if (what == 211005) {
                if (extra == 211031) {//接收端断开
                    text = "接收端断开";
                } else if (extra == 211030) {//镜像被抢占
                    text = "镜像被抢占";
                }
            } else if (what == 211020) {
                if (extra == 211036) {//镜像网络断开
                    text = "镜像网络断开";
                }
            } else if (what == -1) {//授权失败
                text = "授权失败";
                if (extra == -2) {
                    text = "授权失败，授权次数超限";
                }
            }
            // The Runnable reads the text field when it runs, not when it is posted, so a second
            // onError that arrives before then decides what both toasts show.
            if (mUiHandler != null) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        @Override
        public void onCompletion() {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "播放完成", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onVolumeChanged(float v) {

        }

        @Override
        public void onInfo(final int what, final String s) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "当前倍率是：" + s, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onPositionUpdate(long duration, long position) {
            if (mUiHandler != null) {
                Message message = new Message();
                message.what = MSG_UPDATE_PROGRESS;
                // Both longs are narrowed to int for the Message args; a value above
                // Integer.MAX_VALUE wraps, for example 2147483648 becomes -2147483648.
                message.arg1 = (int) duration;
                message.arg2 = (int) position;
                mUiHandler.sendMessage(message);
            }
        }

        @Override
        public void onSeekComplete(int i) {

        }


        @Override
        public void onInfo(final int what, final int extra) {
            // Only group 300005 with detail 300007 or 300006 produces a toast; any other pair is
            // posted but shows nothing.
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (what == 300005) {//镜像
                        if (extra == 300007) {//恢复
                            Toast.makeText(getApplicationContext(), "镜像恢复", Toast.LENGTH_SHORT).show();
                        } else if (extra == 300006) {
                            Toast.makeText(getApplicationContext(), "镜像暂停", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        }

        @Override
        public void onLoading() {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "开始加载", Toast.LENGTH_SHORT).show();
                }
            });

        }

        @Override
        public void onStart() {
            isPause = false;
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "开始播放", Toast.LENGTH_SHORT).show();
                }
            });

        }
    };
    /**
     * Forwards connect results to UIHandler: success carries the status in arg1 and the device in
     * obj, and failure carries a message text.
     */
    public IConnectListener mConnectListener = new IConnectListener() {

        @Override
        public void onConnect(LelinkServiceInfo info, int status) {
            Log.d(TAG, "onConnect:" + info.getName() + '/' + status);
            if (mUiHandler != null) {
                mUiHandler.sendMessage(Message.obtain(null, MSG_CONNECT_SUCCESS, status, 0, info));
            }
        }

        @Override
        public void onDisconnect(LelinkServiceInfo info, int what, int extra) {
            Log.d(TAG, "onDisconnect:" + info.getName() + " disConnectType:" + what + " extra:" + extra);
            // Starts as null and stays null when what is not one of the three listed groups; the
            // handler skips the toast for a null object, so such disconnects are silent.
            String text = null;
            if (what == 212012) {//等待用户确认
                text = info.getName() + "等待用户确认";
            } else if (what == 212000) {
                switch (extra) {
                    case 212013://连接被拒绝
                        text = info.getName() + "连接被拒绝";
                        break;
                    case 212014://防骚扰响应超时
                        text = info.getName() + "防骚扰响应超时";
                        break;
                    case 212015://已被加入投屏黑名单
                        text = info.getName() + "已被加入投屏黑名单";
                        break;
                    default:
                        // A device with an empty name gets a fixed text instead of the name
                        // followed by the disconnect suffix.
                        if (TextUtils.isEmpty(info.getName())) {
                            text = "pin码连接断开";
                        } else {
                            text = info.getName() + "连接断开";
                        }
                        break;
                }
            } else if (what == 212010) {//连接失败
                switch (extra) {
                    case 212018://设备不在线
                        text = info.getName() + "不在线";
                        break;
                    default:
                        text = info.getName() + "连接失败";
                        break;
                }
            }
            if (mUiHandler != null) {
                mUiHandler.sendMessage(Message.obtain(null, MSG_CONNECT_FAILURE, text));
            }
        }
    };

    /**
     * Has to run after onCreate has found the views and created the adapter, because every
     * listener here is attached to those objects.
     */
    private void setListener() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LelinkSourceSDK.getInstance().setBrowseResultListener(mBrowseListener);
        // Stores the choice, marks it in the list, then returns it under the key "lebo_data" with
        // RESULT_OK; the caller receives it in onActivityResult after finish().
        adapter.setOnItemClickListener(new ScreenDeviceAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, LelinkServiceInfo info) {
                mSelectInfo = info;
                adapter.setSelectInfo(info);
                adapter.notifyDataSetChanged();
                tvSelInfo.setText(mSelectInfo.getName());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("lebo_data",mSelectInfo);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading view again and stops browsing before starting it, so a new
                // scan replaces the old one; the view is hidden once a non-empty list arrives.
                llLoading.setVisibility(View.VISIBLE);
                LelinkSourceSDK.getInstance().stopBrowse();
                LelinkSourceSDK.getInstance().startBrowse();
            }
        });
    }

    /**
     * 更新浏览到的结果列表
     */
    private void updateBrowseAdapter(List<LelinkServiceInfo> infos) {
        // An empty or null list leaves the loading view showing, but it is still passed to the
        // adapter, so the adapter decides what to show for that case.
        if (infos != null && infos.size() > 0) {
            llLoading.setVisibility(View.GONE);
        }
        adapter.updateDatas(infos);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_screen);
        ClickUtils.setTransparentStatusBar(this, true, true);
        titleLayout = findViewById(R.id.title_layout);
        // The status bar is made transparent just above, so the title is pushed down by exactly
        // the status bar height to keep it from sitting under it.
        titleLayout.setPadding(0,ClickUtils.getStatusBarHeight(this),0,0);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llLoading = (LinearLayout) findViewById(R.id.ll_loading);
        rvSearch = (RecyclerView) findViewById(R.id.rv_search);
        btnConnect = (Button) findViewById(R.id.btn_connect);
        tvRefresh = (TextView) findViewById(R.id.tv_refresh);
        ivLoading = (ImageView) findViewById(R.id.iv_loading);
        tvSelInfo = (TextView) findViewById(R.id.tv_sel_info);
        GlideApp.with(this)
                .load(R.drawable.design_loading)
                .into(ivLoading);
        adapter = new ScreenDeviceAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSearch.setLayoutManager(layoutManager);
        rvSearch.setAdapter(adapter);
        // Created before startBrowse so the browse listener finds a non-null handler; created on
        // the main thread, it uses the main looper and runs its work there.
        mUiHandler = new UIHandler(this);
        LelinkSourceSDK.getInstance().startBrowse();
        // The browse result listener is registered here, after startBrowse has already been called
        // a few lines above.
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the scan begun in onCreate or by refresh when the activity is destroyed.
        LelinkSourceSDK.getInstance().stopBrowse();
    }

    /**
     * 开始播放媒体
     */
    public void startPlayMedia() {
        // Takes one of three paths: with no device it only shows a toast; while paused it resumes;
        // otherwise it builds a new LelinkPlayerInfo for the selected device.
        if (mSelectInfo == null) {
            Toast.makeText(getApplicationContext(), "请选择接设备", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isPause) {
            isPause = false;
            LelinkSourceSDK.getInstance().resume();
            return;
        }
        String text = "NetVideo";
        Log.i(TAG, "start play type:" + text);
        LelinkPlayerInfo info = new LelinkPlayerInfo();
        // A fixed network stream address is played each time; the URL does not depend on the
        // selected device.
        info.setUrl("http://vod.example/video/voddrm.token.YOUR_DRM_TOKEN.adp.12.m3u8?t=YOUR_EXPIRY&sign=YOUR_SIGN");
        info.setType(102);
        info.setLelinkServiceInfo(mSelectInfo);
        LelinkSourceSDK.getInstance().startPlayMedia(info);
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep the activity alive;
     * once the activity has been collected, every message is dropped.
     */
    public static class UIHandler extends Handler {

        public WeakReference<SearchScreenActivity> mReference;

        public UIHandler(SearchScreenActivity activity) {
            mReference = new WeakReference<SearchScreenActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SearchScreenActivity activity = mReference.get();
            if (activity == null) {
                return;
            }
            String text = null;
            switch (msg.what) {
                case MSG_SEARCH_RESULT:
                    try {
                        if (msg.obj != null) {
                            // The object is cast without a type check; the surrounding try logs
                            // any exception from the cast or from updating the adapter instead of
                            // crashing the handler.
                            activity.updateBrowseAdapter((List<LelinkServiceInfo>) msg.obj);
                        }
                    } catch (Exception e) {
                        Log.w(TAG, e);
                    }
                    break;
                case MSG_CONNECT_FAILURE:
                    if (msg.obj != null) {
                        Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MSG_CONNECT_SUCCESS:
                    try {
                        if (msg.obj != null) {
                            LelinkServiceInfo info = (LelinkServiceInfo) msg.obj;
                            // Turns the connect status into a protocol label: 1 gives Lelink, 3
                            // DLNA, 5 NEW_LELINK, and any other value, for example 2, gives IM.
                            if (msg.arg1 == 1) {
                                text = "Lelink";
                            } else if (msg.arg1 == 3) {
                                text = "DLNA";
                            } else if (msg.arg1 == 5) {
                                text = "NEW_LELINK";
                            } else {
                                text = "IM";
                            }
                            Toast.makeText(activity, text + "  " + info.getName() + "连接成功", Toast.LENGTH_SHORT).show();
                            // A successful connect overwrites the current selection and marks the
                            // screen as connected, even when the user did not tap that device.
                            activity.mSelectInfo = info;
                            activity.isConnect = true;
                        }
                    } catch (Exception e) {
                        Log.w(TAG, e);
                    }
                    break;
                default:
                    break;
            }
            // The base Handler's handleMessage is still called after every case has been handled.
            super.handleMessage(msg);
        }
    }

}
